/*
 * Reads a device hardware identifier through TelephonyManager and returns null when
 * READ_PHONE_STATE is not granted, the service is missing, or no usable value exists. Below API 26
 * it uses getDeviceId; from API 26 it prefers getImei and falls back to getMeid.
 */
package com.evsanor.util.deprecated;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;

public class IMEI {
    //===============================
    // IMEI
    //===============================

    /**
     * 获取设备IMEI标识, 如果用户未开启 READ_PHONE_STATE 权限,则返回空.
     *
     * @param context 上下文
     * @return IMEI
     */
    @SuppressLint("NewApi")
    public static String getIMEI(Context context) {
        // The permission check runs first, so the TelephonyManager reads below only happen once
        // the permission is granted.
        if (PackageManager.PERMISSION_GRANTED != ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE)) {
            return null;
        }
        TelephonyManager phoneManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (null == phoneManager) {
            return null;
        }
        // Android O 之前的版本使用 getDeviceId
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            String deviceId = phoneManager.getDeviceId();
            // Only values of 1 to 256 characters are accepted; an empty string gives null, just
            // like a null result.
            if (null == deviceId || deviceId.length() == 0 || deviceId.length() > 256) {
                return null;
            } else {
                return deviceId;
            }
        }
        // Android O 及以上优先使用 IMEI, 其次使用 MEID
        String imei = phoneManager.getImei();
        // Both values are read before checking, so getMeid is called even when the IMEI is usable.
        String meid = phoneManager.getMeid();
        if (null != imei && imei.length() != 0 && imei.length() <= 256) {
            return imei;
        } else if (null != meid && meid.length() != 0 && meid.length() <= 256) {
            return meid;
        } else {
            return null;
        }
    }
}
