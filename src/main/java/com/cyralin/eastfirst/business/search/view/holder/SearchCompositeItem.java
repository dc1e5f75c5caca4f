/*
 * Binds a composite search result row whose layout comes prebuilt inside the result data, themes
 * it for day or night mode, and shows its title as highlighted HTML. getView keeps the child views
 * in a SearchCompositeItem holder stored as the row's tag, so a recycled row skips the lookups.
 * highlightKeyword wraps matches in font tags for Html.fromHtml. Taps on the title or on the
 * more-content area both go through openSearchDetail, which starts SearchDetailActivity with the
 * title and an encoded query string.
 */
package com.cyralin.eastfirst.business.search.view.holder;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Html;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyralin.eastfirst.AppState;
import com.cyralin.eastfirst.business.newsstream.util.ResourceUtils;
import com.cyralin.eastfirst.business.search.data.NewsSearchInfo;
import com.cyralin.eastfirst.business.search.view.activity.SearchDetailActivity;
import com.cyralin.eastfirst.utils.AppContextHolder;
import com.cyralin.eastfirst.utils.DimenUtils;
import com.cyralin.eastnews.R;

import java.net.URLEncoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SearchCompositeItem {

    /**
     * Child views found once when the row is first bound and reached later through the row's tag;
     * every field is set together in getView before setTag, so a holder read back from a tag is
     * fully populated.
     */
    private TextView titleView;
    private View spaceView1;
    private View spaceView2;
    private View nightShadeView;
    private View lineView;
    private View moreContentLayout;
    private LinearLayout webContainer;
    private TextView moreContentView;
    private ImageView moreIconView;

    /**
     * Returns the row for one composite result. The row is taken from the data rather than
     * inflated, then re-themed and re-bound on every call, because a recycled row may carry
     * another result's title and an older theme.
     */
    public static View getView(final Context context, final NewsSearchInfo.NewsData data, int position, View view,
                               ViewGroup parent) {

        final SearchCompositeItem viewHolder;

        // With no row to recycle, the row must already exist as the data's other object; otherwise
        // an empty LinearLayout is returned with no holder and no content.
        if (view == null) {
            viewHolder = new SearchCompositeItem();
            Object o = data.getOtherObject();
            if (!(o instanceof View)) {
                return new LinearLayout(context);
            } else {
                view = (View) o;
                viewHolder.titleView = (TextView) view.findViewById(R.id.search_composite_title);
                viewHolder.spaceView1 = view.findViewById(R.id.view_space1);
                viewHolder.spaceView2 = view.findViewById(R.id.view_space2);
                viewHolder.nightShadeView = view.findViewById(R.id.view_night_shade);
                viewHolder.lineView = view.findViewById(R.id.view_line);
                viewHolder.moreContentLayout = view.findViewById(R.id.rel_more_content);
                viewHolder.webContainer = (LinearLayout) view.findViewById(R.id.nativeWebcontent);
                viewHolder.moreContentView = (TextView) view.findViewById(R.id.tv_more_content);
                viewHolder.moreIconView = (ImageView) view.findViewById(R.id.iv_more_content);
                view.setTag(viewHolder);
            }
        } else {
            // A recycled row carries the holder set by setTag below, so the lookups are not
            // repeated.
            viewHolder = (SearchCompositeItem) view.getTag();
        }

        // Only the container's first child is checked for a WebView; when found, it is used just
        // to match its background to the theme below.
        WebView web = null;
        if (viewHolder.webContainer.getChildCount() > 0) {
            View webView = viewHolder.webContainer.getChildAt(0);
            if (webView instanceof WebView) {
                web = (WebView) webView;
                Object webHeight = web.getTag(R.id.html_web_height_key);
                if (webHeight instanceof Integer) {
                    int height = (Integer) webHeight;
                }
            }
        }
        if (AppState.nightMode) {
            viewHolder.spaceView1.setBackgroundColor(ResourceUtils.getColor(R.color.video_item_gap_night));
            viewHolder.spaceView2.setBackgroundColor(ResourceUtils.getColor(R.color.video_item_gap_night));
            viewHolder.titleView.setTextColor(context.getResources().getColor(R.color.night_tv_topic));
            viewHolder.nightShadeView.setVisibility(View.VISIBLE);
            viewHolder.lineView.setBackgroundResource(R.drawable.night_line_backgroud);
            viewHolder.moreIconView.setImageResource(R.drawable.ic_usr_page_item_forward_night);
            viewHolder.moreContentView.setTextColor(AppContextHolder.getAppContext().getResources().getColor(R.color.night_source));
            if (web != null) {
                // A color of 0 is fully transparent, so in night mode whatever lies behind the web
                // content shows through it.
                web.setBackgroundColor(0);
            }
        } else {
            viewHolder.spaceView1.setBackgroundColor(ResourceUtils.getColor(R.color.video_item_gap_day));
            viewHolder.spaceView2.setBackgroundColor(ResourceUtils.getColor(R.color.video_item_gap_day));
            viewHolder.titleView.setTextColor(Color.BLACK);
            viewHolder.nightShadeView.setVisibility(View.GONE);
            viewHolder.lineView.setBackgroundResource(R.drawable.line_backgroud);
            viewHolder.moreIconView.setImageResource(R.drawable.ic_usr_page_item_forward);
            viewHolder.moreContentView.setTextColor(AppContextHolder.getAppContext().getResources().getColor(R.color.day_source));
            if (web != null) {
                web.setBackgroundColor(AppContextHolder.getColorById(R.color.color_19));
            }
        }
        // The size is applied in raw pixels on every bind, so a row recycled after the user
        // changes text size picks up the current level.
        viewHolder.titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DimenUtils.getTextSize(AppContextHolder.getAppContext(), AppContextHolder.textSizeLevel));
        String title = data.getTitle();
        // The title is matched against itself, so a title of "abc" in day mode becomes "<font
        // color=red>abc</font>" and the whole title is coloured. A null title becomes the text
        // "null" through the string concatenation.
        viewHolder.titleView.setText(Html.fromHtml(highlightKeyword("" + title, title)));
        // Listeners are replaced on each bind so that they capture this bind's title and a
        // recycled row never opens the previous result.
        viewHolder.moreContentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openSearchDetail(title, context);
            }
        });
        viewHolder.titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openSearchDetail(title, context);
            }
        });
        return view;
    }

    /**
     * Builds the detail request from the title and hands it to SearchDetailActivity through intent
     * extras.
     */
    private static void openSearchDetail(String title, Context context) {
        // The single-argument URLEncoder.encode uses the platform default charset; spaces become
        // "+" and non-ASCII characters become percent escapes before the fixed query parameters
        // are appended.
        String url = "" + URLEncoder.encode(title) + "&src=home&srcg=newsapp_1";
        url = "" + url;
        Intent intent = new Intent(context, SearchDetailActivity.class);
        intent.putExtra("from", 0);
        intent.putExtra("key", 0);
        intent.putExtra("word", title);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    /**
     * Wraps every match of the keyword in a colored font tag, depending on the current theme.
     */
    public static String highlightKeyword(String text, String keyword) {

        // The keyword is compiled as a regular expression, not as a literal, so regex syntax in it
        // is interpreted. A pattern that fails to compile, or a replacement that fails, is caught,
        // and the text is returned unchanged.
        try {
            String regex = "" + keyword;
            StringBuffer highlighted = new StringBuffer();
            Pattern pattern = Pattern.compile(regex);
            Matcher matcher = pattern.matcher(text);
            // appendReplacement copies the text between matches, then the wrapped match. For "a b
            // a" with keyword "a" in day mode, the result becomes "<font color=red>a</font> b
            // <font color=red>a</font>". A "$" or "\" in the matched text is read as replacement
            // syntax and can throw, which the catch below absorbs.
            while (matcher.find()) {
                if (AppState.nightMode) {
                    matcher.appendReplacement(highlighted, "<font color=#55A9EA>" + matcher.group() + "</font>");
                } else {
                    matcher.appendReplacement(highlighted, "<font color=red>" + matcher.group() + "</font>");
                }
            }
            // Copies the part after the last match; with no match at all, the result equals the
            // original text.
            matcher.appendTail(highlighted);
            text = highlighted.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return text;
    }
}
