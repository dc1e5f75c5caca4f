/*
 * A larger download button that keeps all of ADShowBtnView's logic. setAdEntity rebinds through
 * bindNews, and setButtonState sets a label through updateState using the same 1 to 5 states.
 */
package com.cyralin.eastfirst.business.ad.layout;

import android.content.Context;
import android.util.AttributeSet;

import com.cyralin.eastfirst.common.domain.model.NewsEntity;

/** The large download button of the ad landing page. */
public class LargerADShowBtnView extends ADShowBtnView {

    public LargerADShowBtnView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdEntity(NewsEntity news) {
        bindNews(news);
    }

    public void setButtonState(int state) {
        updateState(state);
    }
}
