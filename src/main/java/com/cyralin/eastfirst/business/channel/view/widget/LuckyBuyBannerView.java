/*
 * Inflates the lucky-buy banner layout straight into this LinearLayout, with no view lookups or
 * theme handling. Both constructors end in the same inflation.
 */
package com.cyralin.eastfirst.business.channel.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.cyralin.eastnews.R;

public class LuckyBuyBannerView extends LinearLayout {
    private Context context;

    public LuckyBuyBannerView(Context context) {
        this(context, null);
    }

    public LuckyBuyBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        inflateLayout(context);
    }
    private void inflateLayout(Context context){
        LayoutInflater inflater=(LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Passing this with attachToRoot set to true makes the layout's views children of the
        // banner itself.
        inflater.inflate(R.layout.lucky_buy_banner_layout, this, true);
    }
}
