/*
 * Sends the SMS login request: it builds a NewsApiService call to the login SMS URL with the
 * phone, the code and a signature computed from the phone, then enqueues it so the callback
 * receives the raw response body.
 */
package com.cyralin.eastfirst.common.domain.interactor.helper;

import com.cyralin.eastfirst.api.ApiUrls;
import com.cyralin.eastfirst.common.network.api.ApiServiceFactory;
import com.cyralin.eastfirst.common.network.api.NewsApiService;
import com.cyralin.eastfirst.utils.DeviceInfoUtils;

import retrofit2.Callback;

public class ApiRequestHelper {

  public void postSigned(String cityPhone, String code, Callback<okhttp3.ResponseBody> callback) {
    String url = ApiUrls.loginGetSmsUrl;
    ApiServiceFactory.create(NewsApiService.class)
      .sendMobileSign(url, cityPhone, code, DeviceInfoUtils.getSign(cityPhone))
      .enqueue(callback);
  }

}
