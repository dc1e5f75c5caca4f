/*
 * Keeps one url set per cache name in the private preferences file praise_cache, and sends praise
 * or trample requests without waiting for or checking the reply.
 */
package com.cyralin.eastfirst.common.cache.praise;

import android.content.SharedPreferences;

import com.cyralin.eastfirst.common.network.api.ApiServiceFactory;
import com.cyralin.eastfirst.common.network.api.NewsApiService;
import com.cyralin.eastfirst.utils.AppContextHolder;

import java.util.HashSet;
import java.util.Set;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Remembers which news the user praised or trampled (one set of urls per cache name) and sends a
 * praise or trample of a news item to the server.
 */
public class PraiseCache {

    private SharedPreferences prefs() {
        return AppContextHolder.getContext().getSharedPreferences("praise_cache", 0);
    }

    public boolean isCached(String url, String cacheName) {
        // A cache name that was never saved yields an empty set, so the answer is false.
        return prefs().getStringSet(cacheName, new HashSet<String>()).contains(url);
    }

    public void save(String url, String cacheName) {
        // The stored set is copied before adding, since a set returned by getStringSet must not be
        // modified; adding a url that is already present leaves the set unchanged.
        Set<String> urls = new HashSet<>(prefs().getStringSet(cacheName, new HashSet<String>()));
        urls.add(url);
        prefs().edit().putStringSet(cacheName, urls).apply();
    }

    public void upload(String apiUrl, String rowkey) {
        // Asynchronous; both callbacks are empty, so a failed upload leaves no trace and is not
        // retried.
        ApiServiceFactory.create(NewsApiService.class).getRowkeyParam(apiUrl, rowkey, null)
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                    }
                });
    }
}
