/*
 * Shows a city name in a padded TextView and updates it from local broadcasts. The receiver is
 * registered with LocalBroadcastManager on attach and removed on detach, so updates arrive only
 * while the view is in a window.
 */
package com.cyralin.eastfirst.common.view.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Weather row at the top of the city channel. It shows the city and follows the local
 * "update_weather" broadcast, whose "cityName" extra names the city to show.
 */
public class WeatherHeaderView extends LinearLayout {

    private TextView cityView;
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A broadcast without this extra leaves the current name unchanged.
            String city = intent.getStringExtra("cityName");
            if (city != null) {
                cityView.setText(city);
            }
        }
    };

    public WeatherHeaderView(Context context, String cityName) {
        super(context);
        cityView = new TextView(context);
        cityView.setText(cityName);
        // Padding is in raw pixels, not dp, so its size on screen varies with density.
        cityView.setPadding(24, 16, 24, 16);
        addView(cityView);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(receiver, new IntentFilter("update_weather"));
    }

    @Override
    protected void onDetachedFromWindow() {
        // Balances the registration in onAttachedToWindow. Broadcasts sent while the view is
        // detached are not replayed, so the name may stay stale until the next one arrives.
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(receiver);
        super.onDetachedFromWindow();
    }
}
