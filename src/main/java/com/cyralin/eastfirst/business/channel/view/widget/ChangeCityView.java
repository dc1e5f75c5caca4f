/*
 * Inflates the change-city row into this LinearLayout and colours it for the current day or night
 * theme. The constructor inflates the layout, looks up the location icon and divider, and applies
 * the theme right away. applyTheme can be called again later, after AppState.nightMode changes, to
 * restyle the same views in place.
 */
package com.cyralin.eastfirst.business.channel.view.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.cyralin.eastfirst.AppState;
import com.cyralin.eastnews.R;

public class ChangeCityView extends LinearLayout {
    private ImageView locationIcon;
    private View divider;
    private Context context;
    public ChangeCityView(Context context) {
        this(context, null);
    }

    public ChangeCityView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews(context);
    }

    private void initViews(Context context){
        LayoutInflater inflater=(LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.change_city_view_layout, this, true);
        locationIcon = (ImageView) findViewById(R.id.location_img);
        divider = findViewById(R.id.line);
        applyTheme();
    }

    /**
     * Night mode only swaps the icon, so the divider keeps the background from the inflated
     * layout. Day mode also paints the divider a light grey.
     */
    public void applyTheme() {
        if (AppState.nightMode) {
            locationIcon.setImageResource(R.drawable.weather_location_night);
        } else {
            divider.setBackgroundColor(Color.parseColor("#e8e8e8"));
            locationIcon.setImageResource(R.drawable.weather_location_day);
        }
    }
}
