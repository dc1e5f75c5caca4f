package com.cyralin.eastfirst.business.search.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyralin.eastfirst.business.search.data.ComPositeWords;
import com.cyralin.eastfirst.business.search.data.NewsSearchInfo;
import com.cyralin.eastfirst.business.search.data.SearchCompsiteWordsInfo;
import com.cyralin.eastfirst.business.search.view.activity.NewsSearchActivity;

/** Related-words row (compositeType 3): one chip per word, a tap searches that word. */
class CompositeBigPicBuilder {

    static View build(final Activity activity, NewsSearchInfo.NewsData data, int position, View view, ViewGroup parent) {
        LinearLayout row = new LinearLayout(activity);
        row.setOrientation(LinearLayout.HORIZONTAL);
        row.setPadding(20, 20, 20, 20);
        Object sug = data.getOtherObject();
        if (sug instanceof SearchCompsiteWordsInfo.SearchSug && ((SearchCompsiteWordsInfo.SearchSug) sug).getResult() != null) {
            for (ComPositeWords words : ((SearchCompsiteWordsInfo.SearchSug) sug).getResult()) {
                final String word = words.getWord();
                TextView chip = new TextView(activity);
                chip.setText(word);
                chip.setPadding(20, 10, 20, 10);
                chip.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(activity, NewsSearchActivity.class);
                        intent.putExtra("key", word);
                        intent.putExtra("from", 3);
                        intent.putExtra("type", 0);
                        activity.startActivity(intent);
                    }
                });
                row.addView(chip);
            }
        }
        return row;
    }
}
