/*
 * Lists message-center entries about comments and likes. Each row shows the act_ avatar and name,
 * the get_pinglun_content text and a trimmed time; in reply mode it shows the reply text in place
 * of the like icon. Taps on the comment, reply or time open CommentDetailActivity with a
 * CommentInfo and a TopNewsInfo. Taps on the avatar or name open the profile screen, and only
 * entries whose is_real_user is not "0" offer this. The news info is read from the JSON in
 * ex_value when present, with the flat news_ fields as fallback.
 */
package com.cyralin.eastfirst.common.presentation.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyralin.common.image.ImageLoader;
import com.cyralin.eastfirst.AppState;
import com.cyralin.eastfirst.business.commentary.bean.CommentInfo;
import com.cyralin.eastfirst.business.commentary.view.activity.CommentDetailActivity;
import com.cyralin.eastfirst.business.hotnews.data.model.TopNewsInfo;
import com.cyralin.eastfirst.business.message.bean.CommentOrZanInfo;
import com.cyralin.eastfirst.common.domain.model.Image;
import com.cyralin.eastfirst.common.domain.model.LoginInfo;
import com.cyralin.eastfirst.common.domain.model.NewsEntity;
import com.cyralin.eastfirst.common.view.activity.PersonageCentreActivity;
import com.cyralin.eastnews.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CommentOrZanAdapter extends BaseAdapter {
    private Context context;
    private List<CommentOrZanInfo.Data> comments;
    /**
     * false shows the like icon; true shows the act_pinglun_content reply text. It is read on
     * every bind, so changing it needs a refresh.
     */
    private boolean replyMode;

    public CommentOrZanAdapter(Context context, List<CommentOrZanInfo.Data> comments) {
        this.context = context;
        this.comments = comments;

    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return (comments == null) ? 0 : comments.size();
    }

    @Override
    public Object getItem(int i) {
        // Always null, so callers read entries from their own list.
        return null;
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(final int i, View convertView, ViewGroup viewGroup) {
        CommentHolder holder;
        if (convertView == null) {
            holder = new CommentHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.comment_or_zan_item, viewGroup, false);
            holder.avatar = (ImageView) convertView.findViewById(R.id.iv_avatar);
            holder.zan = (ImageView) convertView.findViewById(R.id.iv_zan);
            holder.nickname = (TextView) convertView.findViewById(R.id.tv_nickname);
            holder.comment = (TextView) convertView.findViewById(R.id.tv_comment);
            holder.commentReply = (TextView) convertView.findViewById(R.id.tv_comment_reply);
            holder.date = (TextView) convertView.findViewById(R.id.tv_date);
            holder.space = convertView.findViewById(R.id.view_space);
            convertView.setTag(holder);
        } else {
            holder = (CommentHolder) convertView.getTag();
        }

        // The theme is applied before the content on every bind, since rows are recycled.
        applyTheme(holder, convertView);
        CommentOrZanInfo.Data comment = comments.get(i);
        holder.comment.setText(comment.getGet_pinglun_content());
        // "0" in is_real_user shows the app_user string and the default avatar instead of the act_
        // name and image.
        if ("0".equals(comment.getIs_real_user())) {
            holder.nickname.setText(context.getString(R.string.app_user));
            holder.avatar.setImageResource(R.drawable.image_usr_default);
        } else {
            holder.nickname.setText(comment.getAct_name());
            // The image loader shows image_usr_default as the placeholder for this avatar.
            ImageLoader.load(context, holder.avatar, comment.getAct_img(), R.drawable.image_usr_default);
        }
        if (replyMode) {
            holder.commentReply.setVisibility(View.VISIBLE);
            holder.zan.setVisibility(View.GONE);
            holder.commentReply.setText(comment.getAct_pinglun_content());
        } else {
            holder.commentReply.setVisibility(View.GONE);
            holder.zan.setVisibility(View.VISIBLE);
        }

        // For a time of 16 or more characters whose first four characters equal the current year,
        // characters 5 to 15 remain, dropping the year and the character after it. A different
        // year keeps the first 16 characters, and shorter strings are shown unchanged.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy");
        final String dateTime = sdf.format(new Date());
        String time = comment.getTime();
        if (time.length() >= 16) {
            if (dateTime.equals(time.substring(0, 4))) {
                time = time.substring(5, 16);
            } else {
                time = time.substring(0, 16);
            }
        }
        holder.date.setText(time);

        // Listeners are cleared for these entries so a recycled row cannot keep a profile link
        // from an earlier bind.
        if ("0".equals(comment.getIs_real_user())) {
            holder.avatar.setOnClickListener(null);
            holder.nickname.setOnClickListener(null);
        } else {
            holder.avatar.setOnClickListener(new CommentClickListener(i));
            holder.nickname.setOnClickListener(new CommentClickListener(i));
        }

        // Detail taps are wired for every entry, and each listener captures this row's index.
        holder.comment.setOnClickListener(new CommentClickListener(i));
        holder.commentReply.setOnClickListener(new CommentClickListener(i));
        holder.date.setOnClickListener(new CommentClickListener(i));
        return convertView;

    }

    private void applyTheme(CommentHolder holder, View convertView) {
        if (AppState.nightMode) {
            holder.nickname.setTextColor(context.getResources().getColor(R.color.color_3));
            holder.comment.setTextColor(context.getResources().getColor(R.color.color_3));
            holder.commentReply.setTextColor(context.getResources().getColor(R.color.color_6));
            holder.date.setTextColor(context.getResources().getColor(R.color.color_3));
            holder.zan.setImageResource(R.drawable.user_comment_has_zan_night);
            holder.space.setBackgroundColor(context.getResources().getColor(R.color.common_line_night));
            // Night mode dims the avatar to 70% alpha through nineoldandroids; day mode restores
            // full opacity.
            com.nineoldandroids.view.ViewHelper.setAlpha(holder.avatar, 0.7f);
            convertView.setBackgroundColor(context.getResources().getColor(R.color.color_212121));
        } else {
            holder.nickname.setTextColor(context.getResources().getColor(R.color.color_4));
            holder.comment.setTextColor(context.getResources().getColor(R.color.color_7));
            holder.commentReply.setTextColor(context.getResources().getColor(R.color.color_0));
            holder.date.setTextColor(context.getResources().getColor(R.color.color_7));
            holder.zan.setImageResource(R.drawable.user_comment_has_zan_day);
            holder.space.setBackgroundColor(context.getResources().getColor(R.color.common_line_day));
            com.nineoldandroids.view.ViewHelper.setAlpha(holder.avatar, 1f);
            convertView.setBackgroundColor(context.getResources().getColor(R.color.white));
        }
    }

    private void openUserProfile(CommentOrZanInfo.Data data) {
        // The profile screen receives a serialized LoginInfo, built from the act_ fields, under
        // the key loginInfo.
        Intent mIntent = new Intent(context, PersonageCentreActivity.class);
        LoginInfo loginInfo = new LoginInfo();
        loginInfo.setAccid(data.getAct_accid());
        loginInfo.setNickname(data.getAct_name());
        loginInfo.setFigureurl(data.getAct_img());
        Bundle mBundle = new Bundle();
        mBundle.putSerializable("loginInfo", loginInfo);
        mIntent.putExtras(mBundle);
        context.startActivity(mIntent);
    }

    private void openCommentDetail(CommentOrZanInfo.Data data) {
        // The detail screen gets the commented item from the get_ fields and the news from
        // buildNewsInfo. The extras mark it as opened from the message center, with comments not
        // banned and the comment body shown.
        CommentInfo commentInfo = new CommentInfo();
        commentInfo.setRowkey(data.getGet_pinglun_id());
        commentInfo.setUserid(data.getGet_accid());
        commentInfo.setUsername(data.getGet_name());
        commentInfo.setUserpic(data.getGet_img());
        commentInfo.setContent(data.getGet_pinglun_content());
        commentInfo.setNews_type(data.getNews_type());
        Intent detail = new Intent(context, CommentDetailActivity.class);
        detail.putExtra("comment_data_comment", commentInfo);
        detail.putExtra("comment_data_newsinfo", buildNewsInfo(data));
        detail.putExtra("comment_review_ban", false);
        detail.putExtra("comment_news_type", commentInfo.getNews_type());
        detail.putExtra("show_comment_body", true);
        detail.putExtra("from_message_center", true);
        context.startActivity(detail);
    }

    private TopNewsInfo buildNewsInfo(CommentOrZanInfo.Data data) {
        TopNewsInfo info = new TopNewsInfo();
        // An empty ex_value goes straight to the flat news_ fields.
        if (TextUtils.isEmpty(data.getEx_value())) {
            setNewsFields(info, data);
        } else {
            try {
                // The JSON is parsed as a NewsEntity, and its fields are copied one by one into
                // the TopNewsInfo.
                com.google.gson.Gson jsonParser = new com.google.gson.Gson();
                NewsEntity newsEntity = jsonParser.fromJson(data.getEx_value(), NewsEntity.class);
                info.setUrl(newsEntity.getUrl());
                info.setTopic(newsEntity.getTopic());
                info.setPreload(newsEntity.getPreload());
                info.setIsadv(newsEntity.getIsadv());
                info.setIstuji(newsEntity.getIstuji());
                info.setPicnums(newsEntity.getPicnums());
                info.setComment_count(newsEntity.getComment_count());
                info.setEast(newsEntity.getEast());
                info.setVideo_link(newsEntity.getVideo_link());
                info.setVideonews(newsEntity.getVideonews());
                // parseInt throws on a null or non-numeric value. isvideo is then left unset and
                // the remaining fields are still copied.
                try {
                    info.setIsvideo(Integer.parseInt(newsEntity.getIsvideo()));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                info.setVideoalltime(newsEntity.getVideoalltime());
                info.setComment_count(newsEntity.getComment_count());
                info.setRecommendtype(newsEntity.getRecommendtype());
                info.setRowkey(newsEntity.getRowkey());
                info.setMiniimg(newsEntity.getMiniimg());
                info.setLbimg(newsEntity.getLbimg());
                String uid = newsEntity.getDfh_uid();
                // A non-empty dfh_uid adds the dfh_ author fields and the date, and sets east to
                // 1, replacing the value copied earlier.
                if (!TextUtils.isEmpty(uid)) {
                    info.setDfh_uid(uid);
                    info.setDfh_nickname(newsEntity.getDfh_nickname());
                    info.setDfh_headpic(newsEntity.getDfh_headpic());
                    info.setDate(newsEntity.getDate());
                    info.setEast(1);
                }
            } catch (Exception e) {
                // Any exception while parsing or copying falls back to the flat fields. Those
                // overwrite topic, url, rowkey and miniimg, while other fields already copied stay
                // set.
                e.printStackTrace();
                setNewsFields(info, data);
            }
        }
        return info;
    }

    /** The flat news_ fields, with the single thumbnail, for an empty or unreadable ex_value. */
    private static void setNewsFields(TopNewsInfo info, CommentOrZanInfo.Data data) {
        info.setTopic(data.getNews_content());
        info.setUrl(data.getNews_url());
        info.setRowkey(data.getNews_key());
        // Wraps news_img as a one-element image list, because TopNewsInfo holds thumbnails as a
        // list.
        List<Image> miniimg = new ArrayList<>();
        Image image = new Image();
        image.setSrc(data.getNews_img());
        miniimg.add(image);
        info.setMiniimg(miniimg);
    }

    public void setReplyMode(boolean replyMode) {
        this.replyMode = replyMode;
    }

    class CommentHolder {
        ImageView avatar;
        ImageView zan;
        TextView nickname;
        TextView comment;
        TextView commentReply;
        TextView date;
        View space;
    }

    /**
     * Holds the row index fixed at bind time and routes each tap by the id of the tapped view.
     */
    private class CommentClickListener implements View.OnClickListener {
        private int position;

        CommentClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // The comment, reply and date views open the detail screen; the avatar and nickname
            // open the profile; any other id does nothing.
            switch (v.getId()) {
                case R.id.tv_comment:
                    openCommentDetail(comments.get(position));
                    break;
                case R.id.iv_avatar:
                case R.id.tv_nickname:
                    openUserProfile(comments.get(position));
                    break;

                case R.id.tv_comment_reply:
                case R.id.tv_date:
                    openCommentDetail(comments.get(position));
                    break;
                default:
                    break;
            }
        }
    }
}
