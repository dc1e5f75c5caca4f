/*
 * Binds a list of RewardDynamicInfo entries into RecyclerView rows inflated from one layout, with
 * one DynamicViewHolder per row. onCreateViewHolder and onBindViewHolder hand off to
 * createItemHolder and bindItem. bindItem fills text and images, wires click handlers and applies
 * the day or night palette from AppState.nightMode. Article opens and isdy toggles are not handled
 * here; they go to the RewardDynamicListener along with the row position. Every bind shares the
 * same list, LoginInfo and hideLine flag.
 */
package com.cyralin.eastfirst.business.reward.view.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.compat.view.ViewAlphaUtils;
import com.cyralin.common.image.ImageLoader;
import com.cyralin.eastfirst.AppState;
import com.cyralin.eastfirst.business.reward.presenter.RewardDynamicListener;
import com.cyralin.eastfirst.business.reward.bean.RewardDynamicInfo;
import com.cyralin.eastfirst.common.domain.model.LoginInfo;
import com.cyralin.eastfirst.common.view.widget.EastMarkSubscribeView;
import com.cyralin.eastfirst.utils.stats.EventReporter;
import com.cyralin.eastnews.R;

import java.util.List;

/**
 * 打赏动态
 */
public class RewardDynamicAdapter extends RecyclerView.Adapter {

    private Context context;
    private LayoutInflater inflater;
    private List<RewardDynamicInfo> dataList;
    private RewardDynamicListener listener;
    /**
     * Read only in bindItem: when true, a row whose isdy is "1" hides zhuozeLayout. It defaults to
     * true, so such rows start hidden until setHideLine(false) is called.
     */
    private boolean hideLine = true;
    /**
     * Supplies the avatar URL and nickname for every row, so all rows show the same user. It must
     * be non-null before the first bind, because bindItem calls its getters directly.
     */
    private LoginInfo loginInfo;

    public RewardDynamicAdapter(Context context, List<RewardDynamicInfo> dataList, RewardDynamicListener listener, LoginInfo loginInfo) {
        this.context = context;
        this.dataList = dataList;
        this.listener = listener;
        this.loginInfo = loginInfo;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * No notify call is made here, so rows already on screen pick up the new value only when they
     * are bound again.
     */
    public void setHideLine(boolean hideLine) {
        this.hideLine = hideLine;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored and every row uses item_reward_dynamic, which is what keeps the
        // DynamicViewHolder cast in onBindViewHolder valid.
        return createItemHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((DynamicViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so bindItem is never reached with a null dataList.
        return dataList == null ? 0 : dataList.size();
    }

    public DynamicViewHolder createItemHolder(ViewGroup parent, int viewType) {
        View view = this.inflater.inflate(R.layout.item_reward_dynamic, parent, false);
        return new DynamicViewHolder(view);
    }

    public void bindItem(final DynamicViewHolder holder, final int position) {
        ImageLoader.loadAvatar(context, holder.userAvatar, loginInfo.getFigureurl(), R.drawable.headicon_default);
        holder.nameText.setText(loginInfo.getNickname());
        // The first miniimg entry is loaded only when the list exists, is non-empty and its first
        // element is non-null. Otherwise the drawable is cleared, so a recycled row does not keep
        // the previous row's picture.
        if (dataList.get(position).getMiniimg() != null && dataList.get(position).getMiniimg().size() > 0
                && dataList.get(position).getMiniimg().get(0) != null) {
            ImageLoader.loadImage(context, holder.articlePic, dataList.get(position).getMiniimg().get(0).getSrc(), R.drawable.headicon_default);
        } else {
            holder.articlePic.setImageDrawable(null);
        }
        holder.dateText.setText(dataList.get(position).getRewarddate());
        holder.titleText.setText(dataList.get(position).getTitle());
        ImageLoader.loadAvatar(context, holder.zhuozePic, dataList.get(position).getDfhimg(), R.drawable.headicon_default);
        holder.zhuozeName.setText(dataList.get(position).getDfhname());
        holder.subscribeView.scrollBackgroundColor(true);
        // Only "0" and "1" are handled. Any other isdy leaves the subscribe view as it was last
        // bound, and the same holds for the visibility block further down.
        if ("0".equals(dataList.get(position).getIsdy())) {
            holder.subscribeView.setSubscribe(false);
        } else if ("1".equals(dataList.get(position).getIsdy())) {
            holder.subscribeView.setSubscribe(true);
        }
        // Both the title and the picture open the article through the listener. position is fixed
        // when the row is bound, and dataList is read at that index when the click happens.
        holder.titleText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.openArticle(context,dataList.get(position));
            }
        });
        holder.articlePic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.openArticle(context,dataList.get(position));
            }
        });
        // With isdy "1", zhuozeLayout follows hideLine; with "0" it is always visible.
        // setIsSubscribe receives the same flag that setSubscribe received above.
        if ("1".equals(dataList.get(position).getIsdy())) {
            if (hideLine) {
                holder.zhuozeLayout.setVisibility(View.GONE);
            } else {
                holder.zhuozeLayout.setVisibility(View.VISIBLE);
            }
            holder.subscribeView.setIsSubscribe(true);
        } else if ("0".equals(dataList.get(position).getIsdy())) {
            holder.zhuozeLayout.setVisibility(View.VISIBLE);
            holder.subscribeView.setIsSubscribe(false);
        }
        // isCheck is not used. The request always asks for the opposite of the current isdy: "0"
        // reports an event and asks for "1", while "1" asks for "0". dataList is not changed here;
        // the listener gets the position so it can update the row.
        holder.subscribeView.setEaseMarkClick(new EastMarkSubscribeView.EaseMarkClickListener() {
            @Override
            public void onMarkChange(View view2, boolean isCheck) {
                if ("0".equals(dataList.get(position).getIsdy())) {
                    EventReporter.report("281",null);
                    listener.changeSubscribe(dataList.get(position).getDfhid(), "1", position);
                } else if ("1".equals(dataList.get(position).getIsdy())) {
                    listener.changeSubscribe(dataList.get(position).getDfhid(), "0", position);
                }
            }
        });
        // Fetched once per bind for the colour lookups below. updateNightView runs before either
        // palette branch, in both modes.
        Resources resources = context.getResources();
        holder.subscribeView.updateNightView();
        // When AppState.nightMode is true, the night palette is applied and the three images are
        // dimmed to 0.8 alpha. The else branch restores day colours and full alpha. Both branches
        // must set the same views, or a recycled row keeps the other theme.
        if (AppState.nightMode) {
            holder.articleLayout.setBackgroundColor(resources.getColor(R.color.channel_btn_bg_solid_night2));
            holder.nameText.setTextColor(resources.getColor(R.color.text_night_color_one));
            holder.titleText.setTextColor(resources.getColor(R.color.text_night_color_two));
            holder.zhuozeName.setTextColor(resources.getColor(R.color.text_night_color_one));
            holder.articleText.setTextColor(resources.getColor(R.color.text_night_color_two));
            holder.divider.setBackgroundColor(resources.getColor(R.color.line_night_color));
            holder.dateText.setTextColor(resources.getColor(R.color.text_night_color_two));
            ViewAlphaUtils.setAlpha(holder.userAvatar,0.8f);
            ViewAlphaUtils.setAlpha(holder.articlePic,0.8f);
            ViewAlphaUtils.setAlpha(holder.zhuozePic,0.8f);
        } else {
            holder.articleLayout.setBackgroundColor(resources.getColor(R.color.color_f4f4f4));
            holder.nameText.setTextColor(resources.getColor(R.color.font_list_item_title_day2));
            holder.titleText.setTextColor(resources.getColor(R.color.font_list_item_title_day1));
            holder.zhuozeName.setTextColor(resources.getColor(R.color.header_offline_title_day));
            holder.articleText.setTextColor(resources.getColor(R.color.font_list_item_title_day1));
            holder.divider.setBackgroundColor(resources.getColor(R.color.line_color));
            holder.dateText.setTextColor(resources.getColor(R.color.font_list_item_title1_day));
            ViewAlphaUtils.setAlpha(holder.userAvatar,1.0f);
            ViewAlphaUtils.setAlpha(holder.articlePic,1.0f);
            ViewAlphaUtils.setAlpha(holder.zhuozePic,1.0f);
        }
    }

    /**
     * Looks up each child view once, when the row is inflated, so every later rebind of this
     * holder reuses the same references.
     */
    class DynamicViewHolder extends RecyclerView.ViewHolder {

        private ImageView userAvatar;
        private TextView nameText;
        /**
         * bindItem only sets this view's colour, never its text.
         */
        private TextView articleText;
        private LinearLayout articleLayout;
        private ImageView articlePic;
        private TextView titleText;
        private ImageView zhuozePic;
        private TextView zhuozeName;
        private TextView dateText;
        private EastMarkSubscribeView subscribeView;
        /**
         * Shown or hidden in bindItem according to isdy and hideLine.
         */
        private RelativeLayout zhuozeLayout;
        private View divider;

        public DynamicViewHolder(View itemView) {
            super(itemView);
            userAvatar = (ImageView) itemView.findViewById(R.id.img_reward_dynamic_user);
            nameText = (TextView) itemView.findViewById(R.id.tv_reward_dynamic_name);
            articleText = (TextView) itemView.findViewById(R.id.tv_reward_dynamic_wenzang);
            articlePic = (ImageView) itemView.findViewById(R.id.img_wenzang_pic);
            titleText = (TextView) itemView.findViewById(R.id.tv_reward_dynamic_title);
            zhuozePic = (ImageView) itemView.findViewById(R.id.img_zhuoze_pic);
            zhuozeName = (TextView) itemView.findViewById(R.id.tv_reward_dynamic_zhuze_name);
            articleLayout = (LinearLayout) itemView.findViewById(R.id.ll_wenzang);
            subscribeView = (EastMarkSubscribeView) itemView.findViewById(R.id.ease_subscribe);
            zhuozeLayout = (RelativeLayout) itemView.findViewById(R.id.rl_zhuze);
            dateText = (TextView) itemView.findViewById(R.id.tv_reward_dynamic_date);
            divider = itemView.findViewById(R.id.line);
        }
    }
}
