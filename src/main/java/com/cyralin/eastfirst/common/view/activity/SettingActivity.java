package com.cyralin.eastfirst.common.view.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyralin.common.utils.prefs.PreferenceUtils;
import com.cyralin.eastfirst.AppState;
import com.cyralin.eastfirst.common.domain.interactor.helper.LoginHelper;
import com.cyralin.eastfirst.utils.AppContextHolder;
import com.cyralin.eastfirst.utils.ThemeHelper;
import com.cyralin.eastfirst.utils.helper.NotifyCenter;
import com.cyralin.eastnews.R;

/**
 * Settings screen; the mine page starts it for a result. Rows in the mine page's style: night mode
 * ("mode", code 17), news title size ("text_size", code 11), clear the cache (code 166) and, when
 * signed in, sign out (LoginHelper.logout, code 2). The screens listening for the codes do the rest.
 */
public class SettingActivity extends TitledActivity {

    public static final int REQUEST_CODE = 100;
    /** Title sizes in sp around the default 18; a tap on the row moves to the next one. */
    private static final int[] TEXT_SIZES = {16, 18, 20, 22};
    private static final String[] TEXT_SIZE_NAMES = {"小", "中", "大", "特大"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showRows();
    }

    /** The title bar over the rows, in the current theme. */
    private void showRows() {
        LinearLayout rows = new LinearLayout(this);
        rows.setOrientation(LinearLayout.VERTICAL);
        rows.setBackgroundResource(AppState.nightMode ? R.color.layout_bg_night_color : R.color.color_f4f4f4);
        addRow(rows, "夜间模式", AppState.nightMode ? "开" : "关", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PreferenceUtils.put(SettingActivity.this, "mode", AppState.nightMode ? "day" : "night");
                ThemeHelper.applyTheme(SettingActivity.this);
                showRows();
                NotifyCenter.getInstance().notifyCode(17);
            }
        });
        int level = 1;
        for (int i = 0; i < TEXT_SIZES.length; i++) {
            if (TEXT_SIZES[i] == AppContextHolder.fontSize) {
                level = i;
            }
        }
        final int size = TEXT_SIZES[(level + 1) % TEXT_SIZES.length];
        addRow(rows, "字体大小", TEXT_SIZE_NAMES[level], new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PreferenceUtils.put(SettingActivity.this, "text_size", size);
                AppContextHolder.initTheme();
                showRows();
                NotifyCenter.getInstance().notifyCode(11);
            }
        });
        addRow(rows, "清除缓存", "", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NotifyCenter.getInstance().notifyCode(166);
            }
        });
        if (LoginHelper.getInstance(this).isLogin()) {
            addRow(rows, "退出登录", "", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LoginHelper.getInstance(SettingActivity.this).logout();
                    finish();
                }
            });
        }
        showTitledPage("设置").addView(rows);
    }

    /** A 48 dp row with its name on the left and its value on the right, and a line under it. */
    private void addRow(LinearLayout rows, String name, String value, View.OnClickListener listener) {
        boolean night = AppState.nightMode;
        int textColor = AppContextHolder.getColor(night ? R.color.font_list_item_title_night : R.color.font_list_item_title_day2);
        RelativeLayout row = new RelativeLayout(this);
        row.setPadding(AppContextHolder.dip2px(16), 0, AppContextHolder.dip2px(16), 0);
        row.setBackgroundResource(night ? R.drawable.bg_item_selector_night : R.drawable.bg_item_selector);
        row.setOnClickListener(listener);
        TextView nameView = new TextView(this);
        nameView.setText(name);
        nameView.setTextColor(textColor);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.CENTER_VERTICAL);
        row.addView(nameView, lp);
        TextView valueView = new TextView(this);
        valueView.setText(value);
        valueView.setTextColor(textColor);
        lp = new RelativeLayout.LayoutParams(lp);
        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        row.addView(valueView, lp);
        rows.addView(row, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, AppContextHolder.dip2px(48)));
        View line = new View(this);
        line.setBackgroundResource(night ? R.color.mine_line_night : R.color.mine_line_day);
        rows.addView(line, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));
    }
}
