/*
 * Shows a dropdown of fixed reasons under an anchor view. Picking one closes the popup and passes
 * the reason text to the listener given to setDeleteNewsListener. initData fills the rows and must
 * run before showPopupWindow; it clears the old rows each time, so repeated calls do not stack
 * duplicates.
 */
package com.cyralin.eastfirst.common.view.widget;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cyralin.eastfirst.common.domain.model.NewsEntity;

/**
 * "Not interested" popup of a news row: the user picks a reason and the listener deletes the row.
 */
public class CloseNewsPopupView extends PopupWindow {

    public interface DeleteNewsListener {
        void deleteNews(String reason);
    }

    private static final String[] REASONS = {"不感兴趣", "看过了", "内容质量差"};

    private Activity activity;
    private LinearLayout content;
    private DeleteNewsListener deleteNewsListener;

    public CloseNewsPopupView(Activity activity) {
        super(activity);
        this.activity = activity;
        content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(Color.WHITE);
        setContentView(content);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Together with the focusable and outside-touchable flags below, a set background lets
        // taps outside the popup and the back key close it.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setFocusable(true);
        setOutsideTouchable(true);
    }

    /** Lists the reasons for the news item about to be closed. */
    public void initData(NewsEntity newsEntity) {
        content.removeAllViews();
        for (final String reason : REASONS) {
            TextView item = new TextView(activity);
            item.setText(reason);
            item.setPadding(24, 16, 24, 16);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Closing first means the popup is gone before the listener changes the list.
                    closePopupWindow();
                    // With no listener set, a tap only closes the popup.
                    if (deleteNewsListener != null) {
                        deleteNewsListener.deleteNews(reason);
                    }
                }
            });
            content.addView(item);
        }
    }

    public void setDeleteNewsListener(DeleteNewsListener listener) {
        deleteNewsListener = listener;
    }

    public void showPopupWindow(View anchor) {
        // Showing a window on a finishing activity fails, so the call is skipped then.
        if (!activity.isFinishing()) {
            showAsDropDown(anchor);
        }
    }

    public void closePopupWindow() {
        // Dismiss is only called while the popup shows, so closing twice does nothing.
        if (isShowing()) {
            dismiss();
        }
    }
}
