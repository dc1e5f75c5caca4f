/*
 * Lays out related search words as tappable text chips. The chips are packed left to right into
 * horizontal rows inside a vertical box, and a new row starts when the next chip's natural width
 * would overflow the remaining space. A tap opens the news search screen with that word as the
 * query. The row's other object must be a SearchSug with a result list, or the box comes back
 * empty.
 */
package com.cyralin.eastfirst.business.search.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyralin.eastfirst.business.search.data.ComPositeWords;
import com.cyralin.eastfirst.business.search.data.NewsSearchInfo;
import com.cyralin.eastfirst.business.search.data.SearchCompsiteWordsInfo;
import com.cyralin.eastfirst.business.search.view.activity.NewsSearchActivity;
import com.cyralin.eastfirst.utils.AppContextHolder;

/** Related-words row (compositeType 3): one chip per word, wrapped over as many lines as they take; a tap searches that word. */
class CompositeBigPicBuilder {

    static View build(final Activity activity, NewsSearchInfo.NewsData data, int position, View view, ViewGroup parent) {
        LinearLayout box = new LinearLayout(activity);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setPadding(20, 20, 20, 20);
        // The box pads 20 px on each side, so 40 is subtracted. Example: a parent width of 1080
        // gives room 1040. Before the parent is laid out its width is 0, so the screen width is
        // used instead.
        int room = (parent.getWidth() > 0 ? parent.getWidth() : activity.getResources().getDisplayMetrics().widthPixels) - 40;
        LinearLayout row = null;
        int used = 0;
        Object sug = data.getOtherObject();
        // Any other type, or a null result list, skips the loop and returns the padded, empty box.
        if (sug instanceof SearchCompsiteWordsInfo.SearchSug && ((SearchCompsiteWordsInfo.SearchSug) sug).getResult() != null) {
            for (ComPositeWords words : ((SearchCompsiteWordsInfo.SearchSug) sug).getResult()) {
                final String word = words.getWord();
                TextView chip = new TextView(activity);
                chip.setText(word);
                chip.setPadding(20, 10, 20, 10);
                chip.setGravity(Gravity.CENTER);
                // Short words still get at least a 48 dp square tap area.
                chip.setMinHeight(AppContextHolder.dp2px(48));
                chip.setMinWidth(AppContextHolder.dp2px(48));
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
                // a word that does not fit beside the others starts the next line
                chip.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
                // With room 1040 and chips 400, 500 and 300 wide: the first chip opens a row (used
                // 400), 900 fits, 1200 does not, so 300 starts a second row. A chip wider than
                // room gets a row of its own.
                if (row == null || used + chip.getMeasuredWidth() > room) {
                    row = new LinearLayout(activity);
                    box.addView(row);
                    used = 0;
                }
                row.addView(chip);
                used += chip.getMeasuredWidth();
            }
        }
        return box;
    }
}
