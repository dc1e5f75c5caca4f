/*
 * Retrofit interface for a form-encoded POST of a banner click to a url supplied by the caller.
 */
package com.cyralin.eastfirst.common.data.net.api;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * Reports a click on a feed banner.
 */
public interface BannerApi {

    /**
     * Each argument is sent as the named form field; the returned Call does nothing until it is
     * executed or enqueued.
     */
    @FormUrlEncoded
    @POST
    Call<String> reportBannerClick(@Url String url, @Field("appinfo") String appinfo, @Field("appver") String appver,
                                   @Field("os") String os, @Field("osver") String osver, @Field("deviceid") String deviceid,
                                   @Field("bannerurl") String bannerurl, @Field("title") String title);
}
