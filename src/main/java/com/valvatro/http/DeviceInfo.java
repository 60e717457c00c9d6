/*
 * Collects device, app and channel details into a flat string map of request parameters, stamped
 * with a timestamp and a signature. State lives in static fields. getInstance builds a new
 * instance whenever the Activity passed differs from the stored one. Each construction with an
 * Activity overwrites the shared activity and deviceUtils, so buildParams reads from the most
 * recent Activity given.
 */
package com.valvatro.http;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

import com.valvatro.api.ApiConfig;
import com.valvatro.util.CommonUtils;
import com.valvatro.util.DeviceUtils;
import com.valvatro.util.ManifestUtils;
import com.valvatro.util.SignUtils;
import com.valvatro.util.TimeUtils;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class DeviceInfo {

    private static Activity activity;
    private static DeviceInfo instance;
    private static DeviceUtils deviceUtils;

    /**
     * Leaves the static fields untouched, so buildParams on such an instance uses whatever an
     * earlier construction stored, and throws a NullPointerException if none did.
     */
    public DeviceInfo() {
    }

    public DeviceInfo(Activity act) {
        activity = act;
        deviceUtils = DeviceUtils.getInstance(act);
    }

    public static DeviceInfo getInstance(Activity activity) {
        if (instance == null) {
            instance = new DeviceInfo(activity);
        } else if (DeviceInfo.activity != activity) {
            instance = new DeviceInfo(activity);
        }
        return instance;
    }

    public static String getVersionName(Context context) {
        // Stays empty if the package lookup throws, so callers get an empty string rather than
        // null.
        String versionName = "";
        try {
            versionName = context.getApplicationContext().getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            Log.d("TAG", "本软件的版本名：" + versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return versionName;
    }

    public static int getVersionCode(Activity context) {
        // Falls back to 0 when the package cannot be found.
        int versionCode = 0;
        try {
            versionCode = context.getApplicationContext().getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
            Log.d("TAG", "本软件的版本号：" + versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return versionCode;
    }

    public Map<String, String> buildParams() {
        Map<String, String> map = new HashMap<>();
        // One timestamp feeds both "ts" and the signature, so the sent "ts" matches the value
        // passed to SignUtils.getSign.
        long ts = TimeUtils.toTimestamp(new Date());
        map.put("packagename", deviceUtils.getPackageName());
        map.put("imei", deviceUtils.getImei());
        map.put("mac", deviceUtils.getMac());
        map.put("model", DeviceUtils.getModel());
        // Sizes are turned into strings by concatenation, because every map value must be a
        // String.
        map.put("screenwidth", deviceUtils.getScreenWidth() + "");
        map.put("screenheight", deviceUtils.getScreenHeight() + "");
        map.put("manufacturer", DeviceUtils.getManufacturer());
        map.put("osver", DeviceUtils.getOsVersion());
        map.put("imsi", deviceUtils.getImsi());
        map.put("platform", "2");
        // Kept in a local because the same uuid is both sent and passed into the signature.
        String uuid = CommonUtils.getUuid(activity);
        map.put("uuid", uuid);
        map.put("userip", DeviceUtils.getIpAddress());
        map.put("channelid", String.valueOf(ManifestUtils.getMetaData(activity, "com.yzx.channelid")));
        map.put("gameid", String.valueOf(ManifestUtils.getMetaData(activity, "com.yzx.gameid")));
        map.put("sdkverid", ApiConfig.sdkIndex);
        map.put("gameverid", String.valueOf(getVersionCode(activity)));
        map.put("ts", ts + "");
        map.put("sign", SignUtils.getSign(activity, ts, uuid));
        return map;
    }

}
