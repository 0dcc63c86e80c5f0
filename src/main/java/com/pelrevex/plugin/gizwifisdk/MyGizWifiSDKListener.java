package com.pelrevex.plugin.gizwifisdk;

import com.alibaba.fastjson.JSONObject;
import com.gizwits.gizwifisdk.api.GizWifiBleDevice;
import com.gizwits.gizwifisdk.api.GizWifiDevice;
import com.gizwits.gizwifisdk.enumration.GizWifiErrorCode;
import com.gizwits.gizwifisdk.listener.GizWifiSDKListener;
import com.pelrevex.plugin.gizwifisdk.model.Result;

import io.dcloud.feature.uniapp.bridge.UniJSCallback;

import java.util.List;

/**
 * Forwards the SDK's events to the callbacks that GizWifiSDKModule stores in these static slots,
 * one slot for each kind of request; the latest caller of a kind owns its slot. An event whose slot
 * is null is silently dropped.
 */
public class MyGizWifiSDKListener extends GizWifiSDKListener {

    /**
     * Gets every didNotifyEvent, not only the one that answers initSDK.
     */
    protected static UniJSCallback initCallback;
    protected static UniJSCallback sendPhoneSMSCodeCallback;
    protected static UniJSCallback registerUserCallback;
    /** Serves userLogin, loginWithThirdAccount and userLoginAnonymous. */
    protected static UniJSCallback userLoginCallback;
    /** Serves resetPassword, changeUserPassword and changeUserInfo. */
    protected static UniJSCallback changeUserPasswordCallback;
    protected static UniJSCallback transAnonymousUserCallback;
    protected static UniJSCallback setDeviceOnboardingCallback;
    protected static UniJSCallback didDiscoveredCallback;
    protected static UniJSCallback didDiscoverBleDeviceCallback;
    /** Serves bindRemoteDevice and bindDeviceByQRCode. */
    protected static UniJSCallback bindRemoteDeviceCallback;
    protected static UniJSCallback unbindDeviceCallback;

    /**
     * Sends the result code and the event's values, given as key, value, key, value..., in a Result
     * named after the event. The callback is kept alive, as in XmGizDeviceSharingListener.
     */
    static void forward(UniJSCallback callback, String event, GizWifiErrorCode result, Object... keysAndValues) {
        // A null slot means no JS call is waiting. The event is dropped rather than thrown.
        if (callback != null) {
            JSONObject responseData = new JSONObject();
            // getResult gives the code as a number. The tests take "result":0 as success.
            responseData.put("result", result.getResult());
            // keysAndValues must come in pairs with String keys. An odd count throws
            // ArrayIndexOutOfBoundsException, and a non-String key throws ClassCastException. For
            // example, ("uid", u, "token", t) gives {"result":0,"uid":u,"token":t}.
            for (int i = 0; i < keysAndValues.length; i += 2) {
                responseData.put((String) keysAndValues[i], keysAndValues[i + 1]);
            }
            // success is true even when the result code is an error, so JS must read data.result.
            // Keeping the callback alive lets one caller get repeated events.
            callback.invokeAndKeepAlive(new Result<>(true, event, responseData));
        }
    }

    @Override
    public void didNotifyEvent(GizWifiErrorCode result, String message) {
        forward(initCallback, "didNotifyEvent", result, "message", message);
    }

    @Override
    public void didRequestSendPhoneSMSCode(GizWifiErrorCode result, String phone) {
        forward(sendPhoneSMSCodeCallback, "didRequestSendPhoneSMSCode", result, "phone", phone);
    }

    @Override
    public void didRegisterUser(GizWifiErrorCode result, String uid, String token) {
        forward(registerUserCallback, "didRegisterUser", result, "uid", uid, "token", token);
    }

    @Override
    public void didUserLogin(GizWifiErrorCode result, String uid, String token) {
        forward(userLoginCallback, "didUserLogin", result, "uid", uid, "token", token);
    }

    @Override
    public void didChangeUserPassword(GizWifiErrorCode result) {
        forward(changeUserPasswordCallback, "didChangeUserPassword", result);
    }

    @Override
    public void didTransAnonymousUser(GizWifiErrorCode result) {
        forward(transAnonymousUserCallback, "didTransAnonymousUser", result);
    }

    @Override
    public void didChangeUserInfo(GizWifiErrorCode result) {
        // Shares changeUserPasswordCallback with two other requests. Only the event name tells the
        // answers apart.
        forward(changeUserPasswordCallback, "didChangeUserInfo", result);
    }

    @Override
    public void didSetDeviceOnboarding(GizWifiErrorCode result, GizWifiDevice device) {
        forward(setDeviceOnboardingCallback, "didSetDeviceOnboarding", result, "device", device);
    }

    @Override
    public void didDiscovered(GizWifiErrorCode result, List<GizWifiDevice> deviceList) {
        forward(didDiscoveredCallback, "didDiscovered", result, "deviceList", deviceList);
    }

    /**
     * Also keeps the list as GizWifiSDKModule.bleDevices, so that the mac-based methods find the
     * Bluetooth devices.
     */
    @Override
    public void didDiscoverBleDevice(GizWifiErrorCode result, List<GizWifiBleDevice> bleDeviceList) {
        // Stored before forwarding and whatever the result, so the cache is filled even when no
        // callback waits.
        GizWifiSDKModule.bleDevices = bleDeviceList;
        // Uses the same "deviceList" key as didDiscovered, so JS reads both lists alike.
        forward(didDiscoverBleDeviceCallback, "didDiscoverBleDevice", result, "deviceList", bleDeviceList);
    }

    @Override
    public void didBindDevice(GizWifiErrorCode result, String did) {
        forward(bindRemoteDeviceCallback, "didBindDevice", result, "did", did);
    }

    @Override
    public void didUnbindDevice(GizWifiErrorCode result, String did) {
        forward(unbindDeviceCallback, "didUnbindDevice", result, "did", did);
    }
}
