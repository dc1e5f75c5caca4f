/*
 * Sets up the live SDK, logs in a fixed account and lists that account's rooms, each opening
 * either a live view or a replay view. onCreate configures LiveApi and calls login. On success,
 * login stores the response in preferences and calls loadUserRooms, which reads the account id
 * back from that stored JSON before fetchRooms requests the rooms. parseRooms appends every
 * returned room to the shared rooms list and attaches the inner adapter. The adapter turns each
 * room map into a labelled tile whose click route depends on livestatus.
 */
package com.cyralin.eastfirst.business.eastlive.view.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import aym.util.json.JsonMap;
import aym.util.json.JsonUtil;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.httpcore.net.HttpRequest;
import com.httpkit.client.core.callback.StringCallback;
import com.live.api.LiveApi;
import com.live.sdk.api.config.AppConfigHolder;
import com.cyralin.eastfirst.business.eastlive.view.adapter.BaseListAdapter;
import com.cyralin.eastfirst.business.eastlive.view.widge.NetworkUtil;
import com.cyralin.eastfirst.business.eastlive.view.widge.PreferencesUtil;
import com.cyralin.eastfirst.business.live.view.activity.LivePlayCreateRoomActivity;
import com.cyralin.eastfirst.utils.AppContextHolder;
import com.cyralin.eastnews.R;

import java.util.ArrayList;
import java.util.List;

public class ZhiBoZheActivity extends Activity {
    private ListView listView;
    /**
     * Stays empty until loadUserRooms reads it from the stored login response. fetchRooms runs
     * only when it is non-empty.
     */
    private String userAccid = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zhi_bo_zhe);
        ButterKnife.bind(this);
        listView = (ListView) findViewById(R.id.listview);
        // The SDK is initialised and given its id, token and base URL from string resources before
        // login, because the LiveApi calls depend on them.
        AppConfigHolder.init(getApplicationContext());
        LiveApi.setAccId(AppContextHolder.getContext().getString(R.string.east_live_app_id));
        LiveApi.setUserToken(AppContextHolder.getContext().getString(R.string.east_live_app_key));
        LiveApi.setBaseUrl(AppContextHolder.getContext().getString(R.string.east_live_base_url));
        login();
        findViewById(R.id.creat).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ZhiBoZheActivity.this, LivePlayCreateRoomActivity.class);
                startActivity(intent);

            }
        });
    }

    private void login() {
        // Logs in with fixed account arguments. Only stat 0 stores the raw response under
        // "saveuserinfo" and continues to loadUserRooms. Any other stat, or an error, leaves the
        // list empty without notice.
        LiveApi.login("100000000", "13800000000", "测试用户", "http", 1, 15, "", "", new StringCallback() {
            @Override
            public void onResponse(String response) {
                JsonMap results = JsonUtil.parse(response);
                int stat = results.getInt("stat");
                if (stat == 0) {
                    PreferencesUtil.put(ZhiBoZheActivity.this, "saveuserinfo", response);
                    loadUserRooms();
                }
            }

            @Override
            public void onError(HttpRequest request, Exception exception) {
            }
        });
    }

    /**
     * Reads the account id from the stored JSON at userinfo.accid, not from the callback argument.
     * It returns silently when there is no id or no network connection.
     */
    protected void loadUserRooms() {
        String userinfo = PreferencesUtil.get(this, "saveuserinfo", "");
        if (!TextUtils.isEmpty(userinfo)) {
            // 说明本地注册过用户
            userAccid = JsonUtil.getObject(userinfo, "userinfo").getString("accid");
        }

        if (TextUtils.isEmpty(userAccid) || !NetworkUtil.isConnected(this)) {
            return;
        }
        fetchRooms();

    }

    private void fetchRooms() {
        LiveApi.getRooms(userAccid, new StringCallback() {
            @Override
            public void onError(HttpRequest request, Exception exception) {

            }

            @Override
            public void onResponse(String response) {
                parseRooms(response);
            }
        });
    }

    /**
     * The "rooms" array holds groups, and each group has a "data" list of rooms. Each group's list
     * is appended to rooms, and a fresh adapter is set after each group. For example, groups of 3
     * and 2 rooms end with an adapter over 5 rows.
     */
    private void parseRooms(String response) {
        List<JsonMap<String, Object>> roomsList = JsonUtil.getList(response, "rooms");
        int tagSize = roomsList.size();

        for (int i = 0; i < tagSize; i++) {
            JsonMap<String, Object> maps = roomsList.get(i);
            String tagName = maps.getString("tagName");
            String tagid = maps.getString("tagid");
            String jsonStr = maps.toString();
            List<JsonMap<String, Object>> data = JsonUtil.getList(jsonStr, "data");
            rooms.addAll(data);
            adapter = new HomeGridviewItemAdapter(this, rooms);
            listView.setAdapter(adapter);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.bind(this).unbind();
    }

    /**
     * This is the list the adapter receives at construction. Nothing here clears it, so every
     * parsed response adds to it.
     */
    List<JsonMap<String, Object>> rooms = new ArrayList<JsonMap<String, Object>>();
    HomeGridviewItemAdapter adapter = null;

    class HomeGridviewItemAdapter extends BaseListAdapter<JsonMap<String, Object>> {

        /**
         * Scratch list for parseFlvUrl, cleared at the start of each parse.
         */
        private List<String> urlList = new ArrayList<>();

        public HomeGridviewItemAdapter(Context context, List<JsonMap<String, Object>> datas) {
            super(context, datas);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view;
            ViewHolder holder= null;
            if (convertView == null) {
                view = inflater.inflate(R.layout.item_home_gridview, null);
                holder = new ViewHolder(view);
                view.setTag(holder);

            } else {
                view = convertView;
                holder = (ViewHolder) view.getTag();
            }

            JsonMap<String, Object> maps = dataList.get(position);

            // These values are final so the click listener below can capture the values of this
            // row.
            final String nickname = maps.getString("nickname");
            final int livestatus = maps.getInt("livestatus");
            final String title = maps.getString("title");
            String tags = maps.getString("tag");
            int actual = maps.getInt("actual");
            final String roomid = maps.getString("roomid");
            final String roomkey = maps.getString("roomkey");
            final String accid = maps.getString("accid");
            final String flvurl = maps.getString("flvurl");
            final String headpic = maps.getString("headpic");
            final String recordingurl = maps.getString("recordingurl");
            final int sex = maps.getInt("sex");
            final String coverpic = maps.getString("coverpic");
            // Loads the cover into the tile, using the default user image both while loading and
            // on error.
            com.bumptech.glide.Glide.with(context).load(maps.getString("coverpic"))
                    .placeholder(R.drawable.image_usr_default)
                    .centerCrop()
                    .error(R.drawable.image_usr_default)
                    .dontAnimate()
                    .into(holder.ivHome);
            // A livestatus of 0 is labelled live and 1 is labelled ended. Every other value is
            // labelled replay.
            if (livestatus == 0) {
                holder.tvLivestatus.setText("直播");
            } else if (1 == livestatus) {
                holder.tvLivestatus.setText("已结束");
            } else {
                holder.tvLivestatus.setText("回看");
            }
            holder.tvTopic.setText(title);
            holder.llItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Status 0 opens RoomActivity with the raw flvurl. Any other status opens
                    // LookBackActivity with an flv URL taken from the recording list.
                    if (livestatus == 0) {

                        Intent intent = new Intent(context, RoomActivity.class);
                        intent.putExtra("roomid", roomid);
                        intent.putExtra("roomkey", roomkey);
                        intent.putExtra("nickname", nickname);
                        intent.putExtra("anchorid", accid);
                        intent.putExtra("flvurl", flvurl);
                        intent.putExtra("headpic", headpic);
                        intent.putExtra("sex", sex);
                        intent.putExtra("title", title);
                        intent.putExtra("livestatus", livestatus);
                        intent.putExtra("coverpic", coverpic);
                        context.startActivity(intent);
                    } else {
                        Intent intent = new Intent(context,LookBackActivity.class);
                        intent.putExtra("roomid", roomid);
                        intent.putExtra("roomkey", roomkey);
                        intent.putExtra("nickname", nickname);
                        intent.putExtra("anchorid", accid);
                        //回看地址
                        String flvstringurl = parseFlvUrl(recordingurl);
                        intent.putExtra("flvurl", flvstringurl);
                        intent.putExtra("headpic", headpic);
                        intent.putExtra("sex", sex);
                        intent.putExtra("title", title);
                        intent.putExtra("livestatus", livestatus);
                        intent.putExtra("coverpic", coverpic);
                        context.startActivity(intent);

                    }
                }
            });

            return view;
        }

        /**
         * Strips brackets, quotes and backslashes from the JSON-like list text and splits it on
         * commas. For example, ["a.mp4","b.flv"] becomes a.mp4 and b.flv and returns "b.flv".
         * Empty input, or no entry ending in .flv, returns "".
         */
        private String parseFlvUrl(String surl) {
            String flvstringurl = "";
            if (TextUtils.isEmpty(surl)) {
                return "";
            }
            urlList.clear();
            surl = surl.replace("[", "").replace("]", "");
            surl = surl.replace("\"", "").replace("\\", "");
            String[] infos = surl.split(",");
            for (int i = 0; i < infos.length; i++) {
                urlList.add(infos[i]);
            }
            if (urlList.size() > 0) {
                for (int i = 0; i < urlList.size(); i++) {
                    // Keeps overwriting the result, so the last entry ending in .flv wins.
                    if (urlList.get(i).endsWith(".flv")) {
                        flvstringurl = urlList.get(i);
                    }
                }
            }
            return flvstringurl;
        }

        /**
         * Row holder whose views ButterKnife binds from the inflated row in the constructor.
         */
        class ViewHolder {
            @BindView(R.id.iv_home)
            ImageView ivHome;
            @BindView(R.id.tv_livestatus)
            TextView tvLivestatus;
            @BindView(R.id.iv_state)
            ImageView ivState;
            @BindView(R.id.ll_state)
            LinearLayout llState;
            @BindView(R.id.tv_topic)
            TextView tvTopic;
            @BindView(R.id.ll_item)
            LinearLayout llItem;
            ViewHolder(View view) {
                ButterKnife.bind(this, view);
            }
        }
    }

}
