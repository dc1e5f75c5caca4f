/*
 * Fills a news result row: the title with split words highlighted, a source line with an optional
 * suffix, and up to three image slots. The public build caps images at one. The other row builders
 * call bind with their own cap and suffix, such as a play time or a picture count.
 */
package com.cyralin.eastfirst.business.search.view.holder;

import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyralin.common.image.ImageLoader;
import com.cyralin.eastfirst.business.search.data.NewsSearchInfo;
import com.cyralin.eastfirst.common.domain.model.Image;
import com.cyralin.eastfirst.utils.AppContextHolder;
import com.cyralin.eastnews.R;

import java.util.List;
import java.util.regex.Pattern;

/** Search result row with title (split words highlighted), source line and up to one image. */
public class SingleImageItemBuilder {

    /**
     * Shows at most one image; listStyle does not affect the row.
     */
    public static View build(int listStyle, NewsSearchInfo.NewsData data, View view, List<String> splitWords) {
        return bind(view, data, splitWords, 1, null);
    }

    /** Shared by the result row builders: fills the row with at most maxImages images. */
    static View bind(View view, NewsSearchInfo.NewsData data, List<String> splitWords, int maxImages, String extra) {
        if (view == null) {
            view = AppContextHolder.inflate(R.layout.item_search_news);
        }
        // A null title becomes empty, so highlighting and Html.fromHtml always get a string.
        String title = data.getTitle() == null ? "" : data.getTitle();
        // Each non-empty split word is highlighted in turn on the running title. Pattern.quote
        // makes regex characters in a word match literally.
        if (splitWords != null) {
            for (String word : splitWords) {
                if (!TextUtils.isEmpty(word)) {
                    title = SearchCompositeItem.highlightKeyword(title, Pattern.quote(word));
                }
            }
        }
        ((TextView) view.findViewById(R.id.tv_search_title)).setText(Html.fromHtml(title));
        // Source and date are joined by two spaces, with a missing part left empty. A suffix adds
        // two more spaces: source "A", null date and suffix "01:05" give "A    01:05".
        String source = (data.getSource() == null ? "" : data.getSource()) + "  " + (data.getDate() == null ? "" : data.getDate());
        ((TextView) view.findViewById(R.id.tv_search_source)).setText(extra == null ? source : source + "  " + extra);
        // Slot i is shown only if i is below maxImages and an image exists at i. With maxImages 1
        // and three images, slots two and three are hidden. Hidden slots are set GONE every time
        // because rows are recycled.
        int[] ids = {R.id.iv_search_img1, R.id.iv_search_img2, R.id.iv_search_img3};
        List<Image> images = data.getImgstr();
        for (int i = 0; i < ids.length; i++) {
            ImageView iv = (ImageView) view.findViewById(ids[i]);
            if (i < maxImages && images != null && i < images.size()) {
                iv.setVisibility(View.VISIBLE);
                // detail_backgroud is the placeholder shown while the image loads.
                ImageLoader.loadImage(view.getContext(), iv, images.get(i).getSrc(), R.drawable.detail_backgroud);
            } else {
                iv.setVisibility(View.GONE);
            }
        }
        return view;
    }
}
