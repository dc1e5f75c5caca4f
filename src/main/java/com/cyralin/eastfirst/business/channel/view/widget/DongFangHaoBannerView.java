/*
 * Inflates the subscription banner row and styles its divider, add icon and title text for the
 * current theme. The three views are looked up once after inflation and kept in fields. That lets
 * applyTheme restyle them in place whenever AppState.nightMode changes. The constructor calls
 * applyTheme once, so a new banner starts in the matching theme.
 */
package com.cyralin.eastfirst.business.channel.view.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyralin.eastfirst.AppState;
import com.cyralin.eastnews.R;

public class DongFangHaoBannerView extends LinearLayout {
    private ImageView locationIcon;
    private View divider;
    private TextView titleText;
    private Context context;

    public DongFangHaoBannerView(Context context) {
        this(context, null);
    }

    public DongFangHaoBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews(context);
    }

    /**
     * The lookups come after inflating with attachToRoot set to true, because the children only
     * exist under this view once the layout is attached to it.
     */
    private void initViews(Context context) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.subscribe_dongfang_hao_banner_layout, this, true);
        locationIcon = (ImageView) findViewById(R.id.location_img);
        divider = findViewById(R.id.line);
        titleText = (TextView) findViewById(R.id.text);
        applyTheme();
    }

    public void applyTheme() {
        if (AppState.nightMode) {
            divider.setBackgroundColor(Color.parseColor("#292929"));
            locationIcon.setImageResource(R.drawable.dongfanghao_add_night);
            titleText.setTextColor(context.getResources().getColor(R.color.common_text_red_night));
        } else {
            divider.setBackgroundColor(Color.parseColor("#e3e3e3"));
            locationIcon.setImageResource(R.drawable.dongfanghao_add);
            titleText.setTextColor(Color.parseColor("#f44b50"));
        }
    }
}
