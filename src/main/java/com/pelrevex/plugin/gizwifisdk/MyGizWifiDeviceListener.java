package com.pelrevex.plugin.gizwifisdk;

import com.gizwits.gizwifisdk.api.GizWifiDevice;
import com.gizwits.gizwifisdk.enumration.GizWifiErrorCode;
import com.gizwits.gizwifisdk.listener.GizWifiDeviceListener;

import io.dcloud.feature.uniapp.bridge.UniJSCallback;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Installed on a device by GizWifiSDKModule.setSubscribe. Forwards the device's events to the
 * callbacks that the module stores in these fields; an event whose field is null is dropped.
 */
public class MyGizWifiDeviceListener extends GizWifiDeviceListener {

    /** Serves setSubscribe. */
    protected UniJSCallback callback;
    /**
     * One slot for each kind of request. A later request of the same kind replaces the callback,
     * and the earlier caller gets no more events.
     */
    protected UniJSCallback didSetCustomInfoCallback;
    protected UniJSCallback didGetHardwareInfoCallback;
    /** Serves getDeviceStatus, and every data report of the device after it. */
    protected UniJSCallback didReceiveDataCallback;

    /**
     * The constructor fills only the setSubscribe slot. The other slots stay null, and their
     * events are dropped until GizWifiSDKModule sets them.
     */
    public MyGizWifiDeviceListener(UniJSCallback callback) {
        this.callback = callback;
    }

    @Override
    public void didSetSubscribe(GizWifiErrorCode result, GizWifiDevice device, boolean isSubscribed) {
        MyGizWifiSDKListener.forward(callback, "didSetSubscribe", result, "device", device, "isSubscribed", isSubscribed);
    }

    @Override
    public void didSetCustomInfo(GizWifiErrorCode result, GizWifiDevice device) {
        MyGizWifiSDKListener.forward(didSetCustomInfoCallback, "didSetCustomInfo", result, "device", device);
    }

    @Override
    public void didGetHardwareInfo(GizWifiErrorCode result, GizWifiDevice device, ConcurrentHashMap<String, String> hardwareInfo) {
        MyGizWifiSDKListener.forward(didGetHardwareInfoCallback, "didGetHardwareInfo", result, "device", device, "hardwareInfo", hardwareInfo);
    }

    @Override
    public void didReceiveData(GizWifiErrorCode result, GizWifiDevice device, ConcurrentHashMap<String, Object> dataMap, int sn) {
        // The same callback gets every later report, so it must stay open, which forward's
        // invokeAndKeepAlive ensures.
        MyGizWifiSDKListener.forward(didReceiveDataCallback, "didReceiveData", result, "device", device, "dataMap", dataMap, "sn", sn);
    }
}
