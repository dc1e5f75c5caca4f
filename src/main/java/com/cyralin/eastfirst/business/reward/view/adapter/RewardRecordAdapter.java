/*
 * Shows a list of RewardRecordInfo orders as RecyclerView rows, each bound by bindItem into a
 * RecordViewHolder. Paystatus picks one of four row states, and only the unpaid state shows a pay
 * button and a deadline one hour after rewarddate. A pay tap reports an event, passes the order id
 * to RewardRecordListener.payOrder and stores the tapped row in clickedPosition, which callers
 * read through getClickedPosition. Name taps open EastMarkCenterActivity with the row's Dfh
 * fields, and title taps go to listener.openArticle. Colours follow AppState.nightMode at bind
 * time.
 */
package com.cyralin.eastfirst.business.reward.view.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.cyralin.eastfirst.AppState;
import com.cyralin.eastfirst.business.eastmark.view.activity.EastMarkCenterActivity;
import com.cyralin.eastfirst.business.hotnews.data.model.TopNewsInfo;
import com.cyralin.eastfirst.business.reward.presenter.RewardRecordListener;
import com.cyralin.eastfirst.business.reward.bean.RewardRecordInfo;
import com.cyralin.eastfirst.business.reward.view.RewardPayDialog;
import com.cyralin.eastfirst.utils.stats.EventReporter;
import com.cyralin.eastnews.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 打赏记录
 */
public class RewardRecordAdapter extends RecyclerView.Adapter {
    private Context context;
    private LayoutInflater inflater;
    private List<RewardRecordInfo> dataList;
    private RewardRecordListener listener;
    /**
     * Stays -1 until a pay button is tapped, then holds the position of the last tapped row.
     * Nothing in this adapter resets it.
     */
    private int clickedPosition = -1;
    /**
     * Cached once from the constructor's context and used for every colour lookup in bindItem.
     */
    private Resources resources;

    public int getClickedPosition() {
        return clickedPosition;
    }

    public RewardRecordAdapter(Context context, List<RewardRecordInfo> dataList, RewardRecordListener listener) {
        this.context = context;
        this.dataList = dataList;
        this.listener = listener;
        this.inflater = LayoutInflater.from(context);
        this.resources = context.getResources();
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored and every row uses item_reward_record, which keeps the
        // RecordViewHolder cast in onBindViewHolder valid.
        return createItemHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((RecordViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so bindItem never runs against a null dataList.
        return dataList == null ? 0 : dataList.size();
    }

    public RecordViewHolder createItemHolder(ViewGroup parent, int viewType) {
        View view = this.inflater.inflate(R.layout.item_reward_record, parent, false);
        return new RecordViewHolder(view);
    }

    public void bindItem(RecordViewHolder holder, final int position) {
        holder.nameText.setText(dataList.get(position).getDfhname());
        // The amount is shown after a currency sign, and paymoney is concatenated exactly as
        // returned, with no number formatting.
        holder.moneyText.setText("\u00A5"+dataList.get(position).getPaymoney());
        holder.titleText.setText(dataList.get(position).getTitle());
        holder.dateText.setText(dataList.get(position).getRewarddate());
        // This is the default status colour for every row. The unpaid branch replaces it only
        // after a successful parse, and the other three branches set their own colour.
        holder.statusText.setTextColor(resources.getColor(AppState.nightMode ? R.color.text_night_color_two : R.color.setting_alt_text_normal));
        // A String switch throws NullPointerException on a null paystatus, so paystatus must be
        // set. A value other than "0" to "3" matches no case and leaves statusText and payButton
        // as the recycled row had them.
        switch (dataList.get(position).getPaystatus()) {
            case "0": //未支付
                try {
                    // rewarddate is parsed as yyyy-MM-dd HH:mm and one hour is added. For example,
                    // 09:30 gives 10:30 and 23:30 gives 00:30; because only HH:mm is formatted,
                    // the change of day is not shown.
                    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                    Date date = dateFormat.parse(dataList.get(position).getRewarddate());
                    Calendar c = Calendar.getInstance();
                    c.setTime(date);
                    c.add(Calendar.HOUR, 1);
                    dateFormat = new SimpleDateFormat("HH:mm");
                    String time = dateFormat.format(c.getTime());
                    holder.statusText.setText("请在" + time + "前完成支付");
                    holder.statusText.setTextColor(resources.getColor(R.color.get_rewards_night));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                holder.payButton.setVisibility(View.VISIBLE);
                holder.payButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        EventReporter.report("282",null);
                        // context must be both a RewardPayDialog and an Activity, or these casts
                        // throw ClassCastException. A new, empty TopNewsInfo is passed together
                        // with the row's order id.
                        listener.payOrder((RewardPayDialog) context, (Activity) context, new TopNewsInfo(), dataList.get(position).getOrderid(),1,1);
                        // This is set only after payOrder returns, so code reading
                        // getClickedPosition during payOrder still sees the previous value.
                        clickedPosition = position;
                    }
                });
                break;
            case "1": //已完成
                // Completed, expired and paying rows hide the button so that a recycled unpaid row
                // does not keep it.
                holder.payButton.setVisibility(View.GONE);
                holder.statusText.setText("已完成");
                if (AppState.nightMode) {
                    holder.statusText.setTextColor(resources.getColor(R.color.text_night_color_two));
                } else {
                    holder.statusText.setTextColor(resources.getColor(R.color.text_color3));
                }
                break;
            case "2": //订单已失效
                holder.payButton.setVisibility(View.GONE);
                holder.statusText.setText("订单已失效");
                if (AppState.nightMode) {
                    holder.statusText.setTextColor(resources.getColor(R.color.text_night_color_two));
                } else {
                    holder.statusText.setTextColor(resources.getColor(R.color.text_color3));
                }
                break;
            case "3": //支付中
                holder.payButton.setVisibility(View.GONE);
                // Unlike the completed and expired states, the paying state uses a blue tone at
                // night and text_color2 by day.
                if (AppState.nightMode) {
                    holder.statusText.setTextColor(resources.getColor(R.color.blue_night1));
                } else {
                    holder.statusText.setTextColor(resources.getColor(R.color.text_color2));
                }
                holder.statusText.setText("支付中");
                break;
        }
        holder.nameText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Extras carry the row's Dfh name, image and id. The subscribe-state extra is
                // added only for isdy "0" (false) or "1" (true); any other value sends no such
                // extra.
                Intent intent = new Intent(context, EastMarkCenterActivity.class);
                intent.putExtra("east_name", dataList.get(position).getDfhname());
                intent.putExtra("east_url", dataList.get(position).getDfhimg());
                intent.putExtra("east_id", dataList.get(position).getDfhid());
                if ("0".equals(dataList.get(position).getIsdy())) {
                    intent.putExtra("east_subscri_state", false);
                } else if ("1".equals(dataList.get(position).getIsdy())) {
                    intent.putExtra("east_subscri_state", true);
                }
                context.startActivity(intent);
            }
        });
        holder.titleText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Title taps hand the whole row record to the listener, read from dataList at the
                // position captured at bind time.
                listener.openArticle(context,dataList.get(position));
            }
        });
        // This block runs after the switch and sets the remaining theme colours; statusText keeps
        // the colour chosen above.
        if (AppState.nightMode) {
            holder.articleText.setTextColor(resources.getColor(R.color.text_night_color_one));
            holder.rewardText.setTextColor(resources.getColor(R.color.text_night_color_one));
            holder.titleText.setTextColor(resources.getColor(R.color.text_night_color_one));
            holder.nameText.setTextColor(resources.getColor(R.color.btg_global_text_blue));
            holder.moneyText.setTextColor(resources.getColor(R.color.btg_global_text_blue));
            holder.dateText.setTextColor(resources.getColor(R.color.text_night_color_two));
            // payButton is restyled even when hidden, so its look is already correct if the row is
            // later rebound as unpaid.
            holder.payButton.setBackgroundResource(R.drawable.sharp_eastmark_centre_night);
            holder.payButton.setTextColor(resources.getColor(R.color.blue_night));
            holder.divider.setBackgroundColor(resources.getColor(R.color.layout_bg_night_color));
        } else {
            holder.articleText.setTextColor(resources.getColor(R.color.font_list_item_title_day2));
            holder.rewardText.setTextColor(resources.getColor(R.color.font_list_item_title_day2));
            holder.titleText.setTextColor(resources.getColor(R.color.font_reward_record_title));
            holder.nameText.setTextColor(resources.getColor(R.color.main_red_day));
            holder.moneyText.setTextColor(resources.getColor(R.color.main_red_day));
            holder.dateText.setTextColor(resources.getColor(R.color.hint_text_color));
            holder.payButton.setBackgroundResource(R.drawable.sharp_reward_dynamic_bl_already);
            holder.payButton.setTextColor(resources.getColor(R.color.main_red_day));
            holder.divider.setBackgroundColor(resources.getColor(R.color.color_f4f4f4));
        }
    }

    /**
     * Looks up each child view once, when the row is inflated, so that rebinding reuses the same
     * references.
     */
    class RecordViewHolder extends RecyclerView.ViewHolder {

        private TextView nameText;
        private TextView rewardText;
        private TextView articleText;
        private TextView moneyText;
        private TextView titleText;
        private TextView dateText;
        private TextView statusText;
        private Button payButton;
        private View divider;

        public RecordViewHolder(View itemView) {
            super(itemView);
            nameText = (TextView) itemView.findViewById(R.id.tv_reward_record_item_name);
            rewardText = (TextView) itemView.findViewById(R.id.tv_reward_record_item_reward);
            articleText = (TextView) itemView.findViewById(R.id.tv_reward_record_item_wenzhang);
            moneyText = (TextView) itemView.findViewById(R.id.tv_reward_record_item_money);
            titleText = (TextView) itemView.findViewById(R.id.tv_reward_record_item_title);
            dateText = (TextView) itemView.findViewById(R.id.tv_reward_record_item_date);
            statusText = (TextView) itemView.findViewById(R.id.tv_reward_record_item_order_statu);
            payButton = (Button) itemView.findViewById(R.id.btn_reward_record_item_pay);
            // A plain View used as a divider; bindItem changes only its background colour.
            divider = itemView.findViewById(R.id.view_kongxi);
        }
    }
}
