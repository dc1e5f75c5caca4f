/*
 * Works out the user's province and city and pushes them into AppState and the local-area channel
 * list. A lazily created singleton bound to the application context, it reads any cached JSON
 * LocationResponse from preferences when it is built. start() takes one of two paths. On the first
 * run it clears the "first_location_key" flag and queries a position API, first obtaining a user
 * ID if none exists. On later runs it starts the Baidu LocationClient, whose listener fills
 * AppState and falls back to the API when it gets no location. The API path saves a timestamped
 * response under "location_key" and reuses it until cacheDuration elapses; failures fall back to
 * that cache, and both paths end in applyCity.
 */
package com.cyralin.eastfirst.business.location;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.cyralin.common.base.RetrySubscriber;
import com.cyralin.common.utils.ThreadPoolManager;
import com.cyralin.common.utils.prefs.PreferenceUtils;
import com.cyralin.eastfirst.AppState;
import com.cyralin.eastfirst.api.AppConfig;
import com.cyralin.eastfirst.api.ApiUrls;
import com.cyralin.eastfirst.business.channel.columns.ChannelListManager;
import com.cyralin.eastfirst.business.channel.columns.ChannelUtils;
import com.cyralin.eastfirst.business.location.model.LocationResponse;
import com.cyralin.eastfirst.common.data.local.cache.city.GpsCityCodeSource;
import com.cyralin.eastfirst.common.network.api.ApiServiceFactory;
import com.cyralin.eastfirst.common.network.api.NewsApiService;
import com.cyralin.eastfirst.common.domain.interactor.helper.LoginHelper;
import com.cyralin.eastfirst.common.domain.interactor.user.UserManager;
import com.cyralin.eastfirst.utils.AppContextHolder;
import com.cyralin.eastfirst.utils.DeviceInfoUtils;
import com.cyralin.eastfirst.utils.helper.CityCacheParser;
import com.cyralin.eastnews.R;

import rx.Observable;
import rx.schedulers.Schedulers;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LocationManager {

    /**
     * volatile so that the double-checked lock in getInstance publishes a fully constructed
     * instance to other threads.
     */
    private static volatile LocationManager instance;

    /**
     * Always the application context, because getInstance passes context.getApplicationContext().
     */
    private Context context;
    private LocationClient locationClient;
    /**
     * Kept so stopLocating can unregister the same listener object that start registered.
     */
    private LocationReceiver locationListener;
    // 接口重试次数
    private int retryCount = 0;

    /**
     * 私有化构造方法
     **/
    private LocationManager(Context context) {
        this.context = context;
        // Parsing the cache eagerly gives AppState.imei the last known province before any new fix
        // arrives. Note that the raw province is used here, without normalizeProvince.
        String cachedLocation = PreferenceUtils.getString(this.context, "location_key", "");
        if (!TextUtils.isEmpty(cachedLocation)) {
            Gson parser = new Gson();
            LocationResponse response = parser.fromJson(cachedLocation, LocationResponse.class);
            if (response.getLocation() != null) {
                AppState.imei = response.getLocation().getProvince();
            }
        }
    }

    /**
     * 提供对外获取LocationManager实例的方法
     */
    public static LocationManager getInstance(Context context) {
        // The first check avoids locking once the instance exists. The second check, inside the
        // lock, stops two racing threads from both constructing it. The context passed on later
        // calls is ignored.
        if (instance == null) {
            synchronized (LocationManager.class) {
                if (instance == null) {
                    instance = new LocationManager(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    /**
     * 定位入口
     */
    public void start() {
        // 是否第一次定位
        boolean isFirstLocation = PreferenceUtils.getBoolean(context, "first_location_key", true);
        if (isFirstLocation) {
            // The flag is cleared before the request finishes, so the API-first path runs at most
            // once even if that request fails. Later starts use Baidu.
            PreferenceUtils.putBoolean(context, "first_location_key", false);
            // 如果UserID为空，则还要先获取UserID
            String userId = UserManager.getInstance().getUserId();
            if (TextUtils.isEmpty(userId)) {
                // fetchLocation is deferred until the user ID exists, because the position request
                // sends it.
                UserManager.getInstance().requestUserId(new UserManager.UserIdCallback() {
                    @Override
                    public void onUserIdReady() {
                        fetchLocation();
                    }
                });
            } else {

                fetchLocation();
            }
        } else {
            try {
                // The client is created and the listener registered on the calling thread, while
                // configuration and start() run on a pool thread. The null checks there cover
                // stopLocating clearing the field in the meantime.
                locationClient = new LocationClient(context);
                locationListener = new LocationReceiver();
                locationClient.registerLocationListener(locationListener);
                ThreadPoolManager.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        if (locationClient != null) {
                            configureClient(locationClient);
                            if (locationClient != null) {
                                locationClient.start();
                            }
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 配置百度定位
     */
    private void configureClient(LocationClient client) {
        // Options must be set before start(). An exception is printed and swallowed, leaving the
        // client with whatever options it already had.
        try {
            LocationClientOption option = new LocationClientOption();
            option.setOpenGps(true);// 打开gps
            option.setServiceName("com.baidu.location.service_v2.9");
            option.setAddrType("all");
            option.setPriority(2); // 设置定位优先级
            option.setPriority(1);
            option.setIgnoreKillProcess(false);
            option.disableCache(true);
            client.setLocOption(option);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Unregisters before stopping, then drops both references so the next start builds fresh ones.
     * It does nothing when already stopped.
     */
    private void stopLocating() {
        if (locationClient != null) {
            locationClient.unRegisterLocationListener(locationListener);
            locationClient.stop();
            locationListener = null;
            locationClient = null;
        }
    }

    private void fetchLocation() {
        // The network is used only when the cache is missing or stale. Otherwise the cached
        // location is applied directly.
        boolean cacheExpired = isCacheExpired();
        if (cacheExpired) {
            // An asynchronous call sending the account, user, device and app identifiers; the
            // callback runs later.
            ApiServiceFactory.create(NewsApiService.class).getResultFromAppKey(
                    ApiUrls.toutiaoPositionUrl,
                    LoginHelper.getInstance(AppContextHolder.getContext()).getAccountId(),
                    UserManager.getInstance().getUserId(),
                    DeviceInfoUtils.getDeviceId(),
                    AppConfig.appType,
                    AppConfig.appName,
                    DeviceInfoUtils.getAppVersion(),
                    DeviceInfoUtils.getOsType(),
                    DeviceInfoUtils.getOsVersion(),
                    DeviceInfoUtils.getChannel(),
                    DeviceInfoUtils.getDeviceBrand(),
                    DeviceInfoUtils.getDeviceModel()
            ).enqueue(new Callback<LocationResponse>() {
                @Override
                public void onResponse(Call<LocationResponse> call, Response<LocationResponse> response) {
                    // A missing body returns without falling back to the cache, so AppState keeps
                    // its current values.
                    if (response == null || response.body() == null) {
                        return;
                    }
                    LocationResponse locationResponse = response.body();
                    // Status 0 is treated as a bad user ID. The ID is refreshed and the whole
                    // fetch repeated, but only while retryCount is below 1, and the count is never
                    // reset. For example, a first 0 refreshes and sets the count to 1; any later 0
                    // goes to useCachedLocation instead.
                    if (locationResponse.getStatus() == 0 && retryCount < 1) {
                        // 未获取到正确的UserID
                        UserManager.getInstance().refreshUserId(new RetrySubscriber<String>() {
                            @Override
                            public void onCompleted() {
                                fetchLocation();
                            }

                            @Override
                            public void onError(Throwable e) {
                                // 使用本地缓存的数据
                                useCachedLocation();
                            }
                        });
                        retryCount++;
                        return;
                    }
                    // Only status 1 counts as success. Any other status, including 0 after the
                    // retry is used up, falls back to the cache.
                    if (locationResponse.getStatus() == 1) {
                        // 获取成功
                        AppState.imei = normalizeProvince(locationResponse.getLocation().getProvince());
                        AppState.city = locationResponse.getLocation().getCity();
                        applyCity(AppState.imei, AppState.city);
                        // Stamped with the local receive time, so isCacheExpired measures age from
                        // when this copy was saved.
                        locationResponse.setTimestamp(System.currentTimeMillis());
                        Gson parser = new Gson();
                        String locationJson = parser.toJson(locationResponse);
                        PreferenceUtils.putString(context, "location_key", locationJson);
                    } else {
                        // 获取失败，使用本地缓存
                        useCachedLocation();
                    }
                }

                @Override
                public void onFailure(Call<LocationResponse> call, Throwable t) {
                    // 使用本地缓存的数据
                    useCachedLocation();
                }
            });
        } else {
            // 使用本地缓存的数据
            useCachedLocation();
        }
    }

    /**
     * Stale means the cache is absent, or that now minus timestamp, in milliseconds, exceeds
     * cacheDuration. For example, timestamp 1,000,000, cacheDuration 600,000 and now 1,700,000
     * gives 700,000 > 600,000, so it is expired. A cached copy without a timestamp reads as 0 and
     * is almost always expired.
     */
    private boolean isCacheExpired() {
        // 判断本地缓存是否过期
        boolean expired;
        String cachedLocation = PreferenceUtils.getString(context, "location_key", "");
        if (TextUtils.isEmpty(cachedLocation)) {
            // 本地缓存为空
            expired = true;
        } else {
            // 判断本地缓存是否过期
            Gson parser = new Gson();
            LocationResponse response = parser.fromJson(cachedLocation, LocationResponse.class);
            expired = System.currentTimeMillis() - response.getTimestamp()
                    > response.getCacheDuration();
        }
        return expired;
    }

    private void useCachedLocation() {
        // 是否已经缓存了定位数据
        String cachedLocation = PreferenceUtils.getString(context, "location_key", "");
        // With no cache, nothing changes and AppState keeps its previous values.
        if (!TextUtils.isEmpty(cachedLocation)) {
            // 使用本地缓存数据
            Gson parser = new Gson();
            LocationResponse response = parser.fromJson(cachedLocation, LocationResponse.class);
            // Unlike the constructor, this path normalizes the province before storing it.
            AppState.imei = normalizeProvince(response.getLocation().getProvince());
            AppState.city = response.getLocation().getCity();
            applyCity(AppState.imei, AppState.city);
        }
    }

    /**
     * 正常化省份名称，内蒙古、黑龙江保留前三个字，其余保留前两个字
     */
    private String normalizeProvince(String province) {
        // 正常化定位的省份名称
        if (TextUtils.isEmpty(province)) {
            // Null makes applyCity skip both the preference write and the channel load.
            province = null;
        } else if (province.startsWith(AppContextHolder.getString(R.string.neimenggu))
                || province.startsWith(AppContextHolder.getString(R.string.heilongjiang))) {
            // The two provinces named by these string resources keep three characters. Any other
            // name longer than two characters is cut to two, and names of two or fewer characters
            // are kept as they are.
            province = province.substring(0, 3);
        } else if (province.length() > 2) {
            province = province.substring(0, 2);
        }
        return province;
    }

    private void applyCity(String province, String city) {
        // 将定位的城市存储到配置文件，并加载该城市的频道
        if (!TextUtils.isEmpty(province)) {
            // The province is cached unless ChannelUtils.hasAreaProvinceName() is true and a city
            // is known. In that case the city is cached instead, cut to its first two characters.
            String cityName = province; // 省级地区名称缓存
            if (ChannelUtils.hasAreaProvinceName() && !TextUtils.isEmpty(city)) {
                cityName = city; // 省级|市级地区名称缓存
                if (city.length() > 2) {
                    cityName = city.substring(0, 2);
                }
            }
            // Written before the channel load starts, so the stored name is updated even if that
            // load fails.
            PreferenceUtils.putString(context, "gps_city_cache_key", cityName);

            // 加载同城频道
            Observable.just(cityName).subscribeOn(Schedulers.newThread()).observeOn(Schedulers.computation()).unsubscribeOn(Schedulers.computation()).subscribe(new RetrySubscriber() {
                @Override
                public void onNext(Object o) {
                    // Maps the short name to a city code using the GPS city-code table, then asks
                    // ChannelListManager to load that channel. This runs on a computation thread,
                    // off the caller's thread.
                    loadChannelsForCity((String) o);
                }

                public void loadChannelsForCity(String cityName) {
                    String cityCode = CityCacheParser.getCityCode(cityName, GpsCityCodeSource.load(context));
                    ChannelListManager.getInstance(context).loadChannelByType(cityCode, false);
                }
            });
        }
    }

    private class LocationReceiver implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            // A null fix falls back to the API, which may still use the cache.
            if (bdLocation != null) {
                AppState.imei = normalizeProvince(bdLocation.getProvince());
                AppState.city = bdLocation.getCity();
                AppState.district = bdLocation.getDistrict();
                applyCity(AppState.imei, AppState.city);
                AppState.longitude = bdLocation.getLongitude();
                AppState.latitude = bdLocation.getLatitude();
                AppState.lastTimestamp = System.currentTimeMillis();
            } else {
                // 定位失败，改用接口定位
                fetchLocation();
            }
            // Runs after every callback, so each start yields a single fix. When the fallback was
            // taken, fetchLocation has only queued its request before the client is stopped.
            stopLocating();
        }
    }
}
