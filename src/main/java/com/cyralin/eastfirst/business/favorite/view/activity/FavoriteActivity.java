/*
 * Shows the favourites held by FavoritesManager in a plain ListView built in code, with each row
 * showing the item's topic. onResume reloads the list every time the screen returns, so changes
 * made on other screens appear here. A tap passes the TopNewsInfo, its row position as a string,
 * its type and the source tag "favorite" to NewsNavigator.openNews.
 */
package com.cyralin.eastfirst.business.favorite.view.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.cyralin.eastfirst.business.hotnews.data.model.TopNewsInfo;
import com.cyralin.eastfirst.utils.NewsNavigator;
import com.cyralin.eastfirst.utils.helper.FavoritesManager;

import java.util.ArrayList;
import java.util.List;

/** The user's favourite news; a tap opens the news again. Refreshed each time the screen shows. */
public class FavoriteActivity extends Activity {
    /**
     * Backing list of the adapter; it is refilled in place and never reassigned.
     */
    private final List<TopNewsInfo> favorites = new ArrayList<>();
    private ArrayAdapter<TopNewsInfo> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ListView listView = new ListView(this);
        adapter = new ArrayAdapter<TopNewsInfo>(this, android.R.layout.simple_list_item_1, favorites) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView view = (TextView) super.getView(position, convertView, parent);
                view.setText(getItem(position).getTopic());
                return view;
            }
        };
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                TopNewsInfo info = favorites.get(position);
                // The position becomes text by concatenation, e.g. the third row gives "2".
                NewsNavigator.openNews(FavoriteActivity.this, info, position + "", info.getType(), "favorite");
            }
        });
        setContentView(listView);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clearing first stops repeated resumes from stacking duplicate rows.
        favorites.clear();
        favorites.addAll(FavoritesManager.getInstance().getFavorites());
        adapter.notifyDataSetChanged();
    }
}
