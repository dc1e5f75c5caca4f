/*
 * Network request that posts device and ad-slot data as a JSON body to a conversion endpoint and
 * passes the JSON reply to a callback. buildParams assembles the body from DeviceInfo, the
 * NetManager singleton's app key and default ad-zone id, and an optional AliMMEntity. The header
 * and parameter overrides return the parent's values unchanged.
 */
package com.telnenor.tunion.core.trade;

import android.text.TextUtils;

import com.telnenor.tunion.core.coreservice.net.NetManager;
import com.telnenor.tunion.core.coreservice.net.callback.JsonResponseCallback;
import com.telnenor.tunion.core.coreservice.net.base.AuthFailureException;
import com.telnenor.tunion.core.coreservice.net.request.AliMMEntity;
import com.telnenor.tunion.core.coreservice.net.request.JsonObjectRequest;
import com.telnenor.tunion.core.util.CookieHelper;
import com.telnenor.tunion.core.util.DeviceInfo;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ConvertRequest extends JsonObjectRequest {
    DeviceInfo provider;

    public ConvertRequest(final DeviceInfo provider, String url, final JSONObject jsonRequest, final JsonResponseCallback listener) {
        super(1, url, jsonRequest, listener);

        this.provider = provider;
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureException {
        Map<String,String> headers = super.getHeaders();
        return headers;
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureException {
        Map<String, String> params = (HashMap<String, String>) super.getParams();
        return params;
    }

    /**
     * Values go through CookieHelper.putParam into a string map that becomes the JSON object's
     * string fields.
     */
    public static JSONObject buildParams(final DeviceInfo deviceInfo, final AliMMEntity entity) {
        HashMap<String, String> map = new HashMap<>();
        CookieHelper.putParam(map, "aliapp", deviceInfo.getAliApp());
        CookieHelper.putParam(map, "acookie", deviceInfo.getACookie());
        CookieHelper.putParam(map, "mcid", deviceInfo.getMcid());
        CookieHelper.putParam(map, "clientId", deviceInfo.getClientId());
        CookieHelper.putParam(map, "os", "android" + DeviceInfo.getOsVersion());
        CookieHelper.putParam(map, "deviceModel", DeviceInfo.getDeviceModel());
        CookieHelper.putParam(map, "packageName", deviceInfo.getPackageName());
        CookieHelper.putParam(map, "sdkVersion", "0.2.15");
        CookieHelper.putParam(map, "appVersion", deviceInfo.getAppVersion());
        // appkey is sent only when NetManager holds a non-empty key.
        if (!TextUtils.isEmpty(NetManager.getInstance().getAppKey())) {
            CookieHelper.putParam(map, "appkey", NetManager.getInstance().getAppKey());
        }
        // With a null entity only device fields are sent, so no adzoneid goes out even when
        // NetManager has one.
        if (entity != null) {
            // The entity's own adzoneid takes precedence; NetManager's default is used only when
            // the entity's is empty.
            if (!TextUtils.isEmpty(entity.adzoneid)) {
                CookieHelper.putParam(map, "adzoneid", entity.adzoneid);
            } else if (!TextUtils.isEmpty(NetManager.getInstance().adzoneId)) {
                CookieHelper.putParam(map, "adzoneid", NetManager.getInstance().getAdzoneId());
            }
            CookieHelper.putParam(map, "subpid", entity.subpid);
            CookieHelper.putParam(map, "unid", entity.unid);
            // Extra parameters are merged last with putAll, bypassing putParam, so a key such as
            // url from TradeJumper.open replaces any earlier value of the same name.
            if (entity.extraParams != null && entity.extraParams.size()>0) {
                map.putAll(entity.extraParams);
            }
        }
        return new JSONObject(map);
    }
}
