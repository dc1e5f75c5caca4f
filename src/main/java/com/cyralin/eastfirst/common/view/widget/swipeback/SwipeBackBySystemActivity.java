package com.cyralin.eastfirst.common.view.widget.swipeback;

import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;

/**
 * Base of every screen: a support FragmentActivity. A swipe that starts at the left edge and
 * crosses a third of the width closes the screen, unless supportSlideBack() says no.
 */
public class SwipeBackBySystemActivity extends FragmentActivity {

    private float downX = -1;

    public boolean supportSlideBack() {
        return true;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (supportSlideBack()) {
            float edge = 20 * getResources().getDisplayMetrics().density;
            if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                downX = ev.getX() < edge ? ev.getX() : -1;
            } else if (ev.getAction() == MotionEvent.ACTION_UP && downX >= 0) {
                boolean back = ev.getX() - downX > getWindow().getDecorView().getWidth() / 3;
                downX = -1;
                if (back) {
                    onBackPressed();
                    return true;
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }
}
