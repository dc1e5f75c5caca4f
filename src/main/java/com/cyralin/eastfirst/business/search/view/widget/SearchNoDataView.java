/*
 * Shows a placeholder for searches that return nothing: a layout with an image and a message.
 * showNotFound or showMessage sets the text and makes the view visible, hide removes it from the
 * layout, and updateTheme recolours it for night or day mode.
 */
package com.cyralin.eastfirst.business.search.view.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyralin.eastfirst.AppGlobal;
import com.cyralin.eastfirst.business.newsstream.util.ResourceUtils;
import com.cyralin.eastnews.R;

public class SearchNoDataView extends LinearLayout {

    private Context context;
    private LinearLayout container;
    private ImageView noResultImage;
    private TextView noResultText;

    public SearchNoDataView(Context context) {
        this(context, null);
    }

    public SearchNoDataView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors chain here, so the layout is inflated exactly once per instance.
     */
    public SearchNoDataView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }


    /**
     * 初始化控件
     */
    private void initView(Context context) {
        this.context = context;
        // Inflating with this view as root adds the layout's views as its children, so the
        // findViewById calls below find them.
        inflate(context, R.layout.view_search_nodata_view, this);

        container = (LinearLayout) findViewById(R.id.linear_no_result);
        noResultImage = (ImageView) findViewById(R.id.image_no_result);
        noResultText = (TextView) findViewById(R.id.text_no_result);
    }

    /**
     * 显示空界面错误
     */
    public void showNotFound() {
        showMessage(ResourceUtils.getString(R.string.not_found_news_info));
    }

    /**
     * 显示异常内容
     */
    public void showMessage(String textHint) {
        // Makes the view visible itself, so callers only need to pass the text.
        setVisibility(VISIBLE);
        noResultText.setText(textHint);
    }

    /**
     * 隐藏控件
     */
    public void hide() {
        setVisibility(GONE);
    }

    /**
     * 更新颜色
     */
    public void updateTheme() {
        // Reads the global night-mode flag at call time, so the view must be updated again after a
        // mode change; night mode also dims the image to 80% alpha.
        if (AppGlobal.isNightMode) {
            container.setBackgroundColor(Color.parseColor("#212121"));
            com.nineoldandroids.view.ViewHelper.setAlpha(noResultImage, 0.8f);
            noResultText.setTextColor(ResourceUtils.getColor(R.color.color_3));
        } else {
            container.setBackgroundColor(Color.parseColor("#ffffff"));
            com.nineoldandroids.view.ViewHelper.setAlpha(noResultImage, 1.0f);
            noResultText.setTextColor(ResourceUtils.getColor(R.color.color_7));
        }
    }


}
