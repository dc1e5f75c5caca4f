/*
 * Closes the soft keyboard of the input field given to setmSoftEditText whenever a touch starts on
 * the list. The list's own scrolling and clicks are left unchanged.
 */
package com.cyralin.eastfirst.common.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.cyralin.eastfirst.common.view.widget.xlistview.XListView;

/**
 * XListView of a chat page: touching the list closes the soft keyboard of the input field.
 */
public class CompactSoftKeyboardXListView extends XListView {

    private EditText softEditText;

    public CompactSoftKeyboardXListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setmSoftEditText(EditText editText) {
        softEditText = editText;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Only the touch-down acts, and nothing happens before a field is set. The intercept step
        // sees every touch-down, including those aimed at rows, and the event still goes on to the
        // parent's handling below.
        if (ev.getAction() == MotionEvent.ACTION_DOWN && softEditText != null) {
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(softEditText.getWindowToken(), 0);
        }
        return super.onInterceptTouchEvent(ev);
    }
}
