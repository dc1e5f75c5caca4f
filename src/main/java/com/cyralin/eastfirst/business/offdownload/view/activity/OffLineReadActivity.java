/*
 * Shows the names of the channels passed in the launching intent as a plain list, one line per
 * name, inside a titled page.
 */
package com.cyralin.eastfirst.business.offdownload.view.activity;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.cyralin.eastfirst.common.domain.model.TitleInfo;
import com.cyralin.eastfirst.common.view.activity.TitledActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Offline reading: the reader's channels ("userChannelList" extra).
 */
public class OffLineReadActivity extends TitledActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        List<String> names = new ArrayList<>();
        // Null when the extra is absent, so the list stays empty. Every element must be a
        // TitleInfo, or the cast below throws ClassCastException.
        List<?> channels = (List<?>) getIntent().getSerializableExtra("userChannelList");
        if (channels != null) {
            for (Object channel : channels) {
                names.add(((TitleInfo) channel).getName());
            }
        }
        ListView listView = new ListView(this);
        // The adapter wraps the names list as built, so the rows show exactly the order of the
        // extra.
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        showTitledPage("离线阅读").addView(listView);
    }
}
