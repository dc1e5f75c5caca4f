/*
 * Shows a bottom popup that lists the readers who rewarded an article, loaded from
 * RewardReaderModel in pages of 20 for the id taken from the article URL. The constructor starts
 * the first load, and its NORMAL-typed subscriber creates the adapter. Pull-to-refresh and
 * load-more from the XRecyclerView each send a new request with a subscriber typed REFRESH or
 * LOAD_MORE, and that type decides how the result is merged into the list. The shared page field
 * moves ahead before a load-more and goes back when it fails. A response with keystatus 0
 * refreshes the user once and then repeats the request.
 */
package com.cyralin.eastfirst.business.reward.view.reader;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.nineoldandroids.view.ViewHelper;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.cyralin.common.base.BaseSubscriber;
import com.cyralin.common.image.ImageLoaderUtils;
import com.cyralin.eastfirst.AppState;
import com.cyralin.eastfirst.business.reward.bean.ResponseDataRewReaderList;
import com.cyralin.eastfirst.business.reward.bean.RewardReaderInfo;
import com.cyralin.eastfirst.business.reward.model.RewardReaderModel;
import com.cyralin.eastfirst.common.domain.interactor.user.UserManager;
import com.cyralin.eastfirst.common.domain.model.LoginInfo;
import com.cyralin.eastfirst.common.view.activity.PersonageCentreActivity;
import com.cyralin.eastfirst.utils.AppContextHolder;
import com.cyralin.eastnews.R;

import rx.Subscriber;

import java.util.List;

public class RewardReadersPopup extends PopupWindow implements XRecyclerView.LoadingListener{

    private Context context;
    private String articleUrl;

    private View contentView;
    private TextView titleView;
    private ImageView closeButton;
    private XRecyclerView recyclerView;

    private RewardReaderModel rewardModel;

    private ReaderAdapter adapter;
    /**
     * One-based page number shared by every subscriber: reset to 1 on refresh, incremented before
     * a load-more and decremented when that load-more fails.
     */
    private int page = 1;

    private Resources resources;

    public RewardReadersPopup(final Context context, String articleUrl){
        super(context);
        this.context = context;
        this.articleUrl = articleUrl;
        initView();
    }

    private void initView(){
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        resources = context.getResources();
        contentView = inflater.inflate(R.layout.pop_reward_readers, null);
        closeButton = (ImageView) contentView.findViewById(R.id.iv_close);
        recyclerView = (XRecyclerView)contentView.findViewById(R.id.recyclerview);
        titleView = (TextView)contentView.findViewById(R.id.pop_reward_readers_tv_title);

        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setLoadingListener(this);

        rewardModel = new RewardReaderModel();
        // Type 0 is NORMAL, the only type whose successful response creates and attaches the
        // adapter.
        ReaderSubscriber subscriber = new ReaderSubscriber(0);

        rewardModel.loadReaders(context, extractArticleId(articleUrl), 20, 1, subscriber);

        applyTheme();

        setContentView(contentView);

        // The popup gets a non-null background and outside touches are enabled, so touches outside
        // it can close the popup.
        setBackgroundDrawable(new BitmapDrawable());
        setOutsideTouchable(true);

        // Full screen width, and a height of 284 dp converted to pixels.
        int width = resources.getDisplayMetrics().widthPixels;
        setWidth(width);
        setHeight(AppContextHolder.dpToPx(284));
        setAnimationStyle(R.style.AnimBottom);


        bindCloseButton();
    }

    /**
     * Can be called again after the day or night mode changes; notifying the adapter rebinds every
     * row, and onBindViewHolder picks its colors from AppState.nightMode.
     */
    public void applyTheme(){
        if (AppState.nightMode) {
            contentView.setBackgroundResource(R.color.color_212121);
            titleView.setTextColor(resources.getColor(R.color.color_4));
            closeButton.setImageResource(R.drawable.news_close_night);
            recyclerView.c(true);
        } else {
            contentView.setBackgroundResource(R.color.color_f4f4f4);
            titleView.setTextColor(resources.getColor(R.color.font_list_item_title_day2));
            closeButton.setImageResource(R.drawable.news_close_day);
            recyclerView.c(false);
        }
        if(adapter != null){
            adapter.notifyDataSetChanged();
        }
    }

    private void bindCloseButton(){
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }


    @Override
    public void onRefresh() {
        page = 1;
        ReaderSubscriber subscriber = new ReaderSubscriber(ReaderSubscriber.REFRESH);
        rewardModel.loadReaders(context, extractArticleId(articleUrl), 20, page, subscriber);
    }

    @Override
    public void onLoadMore() {
        // For example, after the first load page is 1, so this requests page 2; if that request
        // fails, onRequestFailed sets page back to 1.
        page++;
        ReaderSubscriber subscriber = new ReaderSubscriber(ReaderSubscriber.LOAD_MORE);
        rewardModel.loadReaders(context, extractArticleId(articleUrl), 20, page, subscriber);
    }


    /**
     * One instance per request. type (NORMAL, REFRESH or LOAD_MORE) selects how a successful
     * result changes the adapter and which loading indicator is ended.
     */
    class ReaderSubscriber extends BaseSubscriber {

        private final static int NORMAL = 0;
        private final static int REFRESH = 1;
        private final static int LOAD_MORE = 2;
        int type;

        public ReaderSubscriber(int type){
            this.type = type;
        }

        ResponseDataRewReaderList response;

        /**
         * Limits the keystatus-0 user refresh to once per subscriber; the retried request reuses
         * this subscriber, so a second keystatus 0 falls through to the status check.
         */
        private int retryCount = 0;

        @Override
        public boolean checkResponse(Object newResponse) {
            // Sends the untyped check to the typed overload, which accepts every response.
            return checkResponse((ResponseDataRewReaderList) newResponse);
        }

        @Override
        public void onNext(Object newResponse) {
            handleResponse((ResponseDataRewReaderList) newResponse);
        }

        public boolean checkResponse(ResponseDataRewReaderList newResponse) {
            return true;
        }

        @Override
        public void onCompleted() {

        }

        @Override
        public void onError(Throwable e) {
            onRequestFailed();
        }

        /**
         * A NORMAL load has no indicator to end, so a failed first load leaves the list without an
         * adapter.
         */
        private void onRequestFailed() {
            if (type == REFRESH) {
                recyclerView.refreshComplete();
            } else if (type == LOAD_MORE) {
                recyclerView.loadMoreComplete();
                page--;
            }
        }

        /**
         * A null response is ignored completely, so a pending refresh or load-more indicator stays
         * active.
         */
        public void handleResponse(ResponseDataRewReaderList newResponse) {
            response = newResponse;

            if (response != null) {
                // Example: the first response with keystatus 0 and retryCount 0 refreshes the user
                // and reloads; any later response goes to the branches below.
                if(response.getKeystatus() == 0 && retryCount < 1) {
                    Subscriber subscriber = new Subscriber() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onNext(Object s) {
                            retryLoad((String) s);
                        }

                        public void retryLoad(String s){
                            if (!TextUtils.isEmpty(s)) {
                                // The reload asks for the current page on load-more and page 1
                                // otherwise, and reuses this subscriber, so
                                // its type and retryCount carry over. An empty string from the
                                // user info fetch skips the reload.
                                rewardModel.loadReaders(context, extractArticleId(articleUrl), 20, type == LOAD_MORE ? page : 1, ReaderSubscriber.this);
                            }
                        }
                    };
                    // retryCount is raised right after the refresh is requested, so the reload
                    // that follows cannot start a second user refresh.
                    UserManager.getInstance().refreshUser(subscriber);
                    retryCount++;
                } else if (response.getStatus()==1 && response.getData()!=null) {

                    // Only a status of 1 with non-null data changes the list. Any other response
                    // only ends the pending refresh or load-more.
                    switch (type){
                        case NORMAL:
                            // 初次加载
                            adapter = new ReaderAdapter(context, response.getData());
                            recyclerView.setAdapter(adapter);
                            break;
                        case REFRESH:
                            recyclerView.refreshComplete();
                            // The refreshed page replaces the list reference; page was already
                            // reset to 1 in onRefresh.
                            adapter.setReaders(response.getData());
                            adapter.notifyDataSetChanged();
                            break;
                        case LOAD_MORE:
                            recyclerView.loadMoreComplete();
                            // An empty page turns off further loading, and page stays at the
                            // number just requested.
                            if (response.getData().size() == 0) {
                                recyclerView.setNoMore(true);
                            } else {
                                adapter.getReaders().addAll(response.getData());
                                adapter.notifyDataSetChanged();
                            }
                            break;
                    }
                } else {
                    onRequestFailed();
                }
            }
        }
    }





    /**
     * Binds RewardReaderInfo items to rows and colors each row for the current mode. It reads the
     * popup's resources field for colors.
     */
    class ReaderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

        private LayoutInflater inflater;
        private Context context;
        private List<RewardReaderInfo> readers;

        public ReaderAdapter(Context context, List<RewardReaderInfo> readerList){
            this.readers = readerList;
            this.context = context;
            inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = inflater.inflate(R.layout.item_reward_readers, parent, false);

            return new ReaderViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
            ReaderViewHolder holder = (ReaderViewHolder)viewHolder;
            // Loads the avatar from the reader's image URL and shows headicon_default as the
            // placeholder.
            ImageLoaderUtils.display(context, holder.avatar, readers.get(position).getImg(), R.drawable.headicon_default);
            holder.nameView.setText(readers.get(position).getUsername());
            holder.dateView.setText(readers.get(position).getRewarddate());

            // Shows, for example, "¥ 2" when paymoney is 2. With no amount the text is cleared so
            // a recycled row keeps no old value.
            if(readers.get(position).getPaymoney() != null){
                holder.moneyView.setText("¥ " + readers.get(position).getPaymoney());
            } else {
                holder.moneyView.setText("");
            }

            // Colors are set on every bind, not once when the holder is created, so rebinding
            // after applyTheme recolors existing rows; night mode also dims the avatar to alpha
            // 0.8.
            if (AppState.nightMode) {
                holder.nameView.setTextColor(resources.getColor(R.color.text_night_color_one));
                holder.articleView.setTextColor(resources.getColor(R.color.text_night_color_two));
                holder.dateView.setTextColor(resources.getColor(R.color.sub_catalog_detail_night));
                holder.moneyView.setTextColor(resources.getColor(R.color.text_night_color_one));
                holder.divider.setBackgroundResource(R.color.line_night_color);
                // 显示黑夜模式的图片
                ViewHelper.setAlpha(holder.avatar,0.8f);
            } else {
                holder.nameView.setTextColor(resources.getColor(R.color.font_list_item_title_day2));
                holder.articleView.setTextColor(resources.getColor(R.color.font_list_item_title_day1));
                holder.dateView.setTextColor(resources.getColor(R.color.font_list_item_title1_day));
                holder.moneyView.setTextColor(resources.getColor(R.color.text_color2));
                holder.divider.setBackgroundResource(R.color.color_20);
                // 显示白天模式的图片
                ViewHelper.setAlpha(holder.avatar,1.0f);
            }

            // Opens PersonageCentreActivity with a LoginInfo filled from this reader's accid,
            // username and image under the key "loginInfo"; position is captured when the row is
            // bound.
            View.OnClickListener listener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, PersonageCentreActivity.class);
                    LoginInfo loginData = new LoginInfo();
                    loginData.setAccid(readers.get(position).getAccid());
                    loginData.setNickname(readers.get(position).getUsername());
                    loginData.setFigureurl(readers.get(position).getImg());
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("loginInfo", loginData);
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }
            };

            holder.nameView.setOnClickListener(listener);
            holder.avatar.setOnClickListener(listener);

        }

        @Override
        public int getItemCount() {
            // A null list counts as zero items.
            return readers == null || readers.size()==0 ?  0 : readers.size();
        }

        public List<RewardReaderInfo> getReaders() {
            return readers;
        }

        public void setReaders(List<RewardReaderInfo> readers) {
            this.readers = readers;
        }

        class ReaderViewHolder extends RecyclerView.ViewHolder{

            private ImageView avatar;
            private TextView nameView;
            private TextView articleView;
            private TextView dateView;
            private TextView moneyView;
            /**
             * Declared as a TextView but used only for its background color as a row separator.
             */
            private TextView divider;

            public ReaderViewHolder(View itemView) {
                super(itemView);
                avatar = (ImageView) itemView.findViewById(R.id.iv_user_photo);
                nameView = (TextView) itemView.findViewById(R.id.tv_name);
                dateView = (TextView) itemView.findViewById(R.id.tv_date);
                moneyView = (TextView) itemView.findViewById(R.id.tv_money);
                articleView = (TextView) itemView.findViewById(R.id.tv_reward_article);
                divider = (TextView) itemView.findViewById(R.id.tv_line);
            }
        }
    }

    /**
     * Returns the last path segment of the URL, cut before ".html". Example:
     * ".../news/20200101/abc123.html" splits on "/" to "abc123.html", then to "abc123". split
     * takes a regex, so the dot matches any character. Trailing empty segments are dropped, so
     * "a/b/" gives "b", and a null URL gives "".
     */
    private String extractArticleId(String url){
        String id = "";
        try{
            if(url!=null){
                String[] arr = url.split("/");
                if(arr.length > 0){
                    String hh = arr[arr.length-1];
                    String[] gg = hh.split(".html");
                    if(gg.length > 0){
                        id = gg[0];
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return id;
    }
}
