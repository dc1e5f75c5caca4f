/*
 * Each public call builds one okhttp request: a GET with query parameters, a POST with a form
 * body, or, for portraits, a multipart upload. send enqueues it and posts the outcome back to the
 * main thread. A status outside 2xx reaches the callback as an IOException reading "HTTP " plus
 * the code. StringCallback users are adapted to b_2 through wrap. Parameters are given as
 * name/value pairs, and a null value is sent as an empty string.
 */
package com.live.api;

import android.os.Handler;
import android.os.Looper;

import com.cyralin.eastfirst.api.AppConstants;
import com.f.a.x;
import com.httpcore.net.HttpRequest;
import com.httpkit.client.core.callback.StringCallback;
import com.j.a.a.b.b_2;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Stand-in for the live SDK's HTTP API (not served by a registry): each call is one okhttp request
 * to the live server, answered on the main thread with the body text. The server is the base URL
 * set by the app when it is an http(s) URL, else the app's live host (AppConstants.liveShow).
 * Every request also carries the app's live account id and token (app_accid, app_token).
 */
public class LiveApi {
    private static final OkHttpClient client = new OkHttpClient();
    private static final Handler main = new Handler(Looper.getMainLooper());
    static String accId = "";
    static String userToken = "";
    static String baseUrl;

    public static void setAccId(String id) {
        accId = id;
    }

    public static void setUserToken(String token) {
        userToken = token;
    }

    public static void setBaseUrl(String url) {
        baseUrl = url;
    }

    public static String getAccId() {
        return accId;
    }

    public static String getUserToken() {
        return userToken;
    }

    public static void getLiveRooms(String accid, String colParam, int markId, int size, int page, b_2 cb) {
        get("liveshow/liveRooms", cb, "accid", accid, "colparam", colParam, "markid", "" + markId, "size", "" + size, "page", "" + page);
    }

    public static void getHistory(String accid, int roomId, String cursor, int size, b_2 cb) {
        get("liveshow/history", cb, "accid", accid, "roomid", "" + roomId, "colparam", cursor, "size", "" + size);
    }

    public static void deleteVisitorHistory(String playerId, int uid, int srcType, String mid, b_2 cb) {
        post("liveshow/deletevisitor", form("playerid", playerId, "uid", "" + uid, "srctype", "" + srcType, "mid", mid), cb);
    }

    public static void uploadPortrait(String path, String playerId, String accid, b_2 cb) {
        File file = new File(path);
        RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("app_accid", accId).addFormDataPart("app_token", userToken)
                .addFormDataPart("playerid", playerId).addFormDataPart("accid", accid)
                .addFormDataPart("file", file.getName(), RequestBody.create(MediaType.parse("image/*"), file))
                .build();
        send(new Request.Builder().url(url("liveshow/uploadportrait").build()).post(body).build(), cb);
    }

    public static void registerLiveUser(String accid, String account, String nickname, String headpic, int sex, int age,
                                        String introduce, String address, b_2 cb) {
        post("liveshow/registlive", form("accid", accid, "account", account, "nickname", nickname, "headpic", headpic,
                "sex", "" + sex, "age", "" + age, "introduce", introduce, "address", address), cb);
    }

    public static void getLiveUserInfo(String accid, String account, String nickname, String figureurl, int sex, b_2 cb) {
        post("liveshow/getliveuserinfo", form("accid", accid, "account", account, "nickname", nickname, "figureurl", figureurl,
                "sex", "" + sex), cb);
    }

    public static void login(String accid, String account, String nickname, String headpic, int sex, int age,
                             String introduce, String address, StringCallback cb) {
        post("liveshow/login", form("accid", accid, "account", account, "nickname", nickname, "headpic", headpic,
                "sex", "" + sex, "age", "" + age, "introduce", introduce, "address", address), wrap(cb));
    }

    public static void getRooms(String accid, StringCallback cb) {
        get("liveshow/getrooms", wrap(cb), "accid", accid);
    }

    private static HttpUrl.Builder url(String path) {
        String base = baseUrl != null && baseUrl.matches("(?i)https?://.+") ? baseUrl : "http://" + AppConstants.liveShow;
        return HttpUrl.parse(base.replaceAll("/+$", "") + "/" + path).newBuilder();
    }

    private static void get(String path, b_2 cb, String... params) {
        HttpUrl.Builder url = url(path).addQueryParameter("app_accid", accId).addQueryParameter("app_token", userToken);
        for (int i = 0; i < params.length; i += 2) {
            url.addQueryParameter(params[i], params[i + 1] == null ? "" : params[i + 1]);
        }
        send(new Request.Builder().url(url.build()).build(), cb);
    }

    private static FormBody form(String... params) {
        FormBody.Builder form = new FormBody.Builder().add("app_accid", accId).add("app_token", userToken);
        for (int i = 0; i < params.length; i += 2) {
            form.add(params[i], params[i + 1] == null ? "" : params[i + 1]);
        }
        return form.build();
    }

    private static void post(String path, FormBody body, b_2 cb) {
        send(new Request.Builder().url(url(path).build()).post(body).build(), cb);
    }

    private static void send(final Request request, final b_2 cb) {
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        cb.a(new x(request), e);
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) {
                String text = null;
                IOException error = null;
                try {
                    if (response.isSuccessful()) {
                        text = response.body().string();
                    } else {
                        error = new IOException("HTTP " + response.code());
                    }
                } catch (IOException e) {
                    error = e;
                } finally {
                    response.close();
                }
                final String body = text;
                final IOException failure = error;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (failure != null) {
                            cb.a(new x(request), failure);
                        } else {
                            cb.a(body);
                        }
                    }
                });
            }
        });
    }

    private static b_2 wrap(final StringCallback cb) {
        return new b_2() {
            @Override
            public void a(x request, Exception e) {
                cb.onError(new HttpRequest(request.request), e);
            }

            @Override
            public void a(String response) {
                cb.onResponse(response);
            }
        };
    }
}
