/*
 * Stand-in for the Gizwits SDK (stubs/, see README): a device, made by GizWifiSDK. It keeps what
 * it is told and answers through its listener, on the calling thread.
 */
package com.gizwits.gizwifisdk.api;

import com.gizwits.gizwifisdk.enumration.GizWifiErrorCode;
import com.gizwits.gizwifisdk.listener.GizWifiDeviceListener;

import java.util.concurrent.ConcurrentHashMap;

public class GizWifiDevice {

    private static final GizWifiErrorCode SUCCESS = GizWifiErrorCode.GIZ_SDK_SUCCESS;

    private final String macAddress;
    private final String did;
    private final String productKey;
    private String remark;
    private String alias;
    private boolean subscribed;
    boolean bind;
    /** The data points written so far. */
    private final ConcurrentHashMap<String, Object> dataPoints = new ConcurrentHashMap<>();
    /** transient, so that a device sent to JS leaves its listener out. */
    private transient GizWifiDeviceListener listener;

    GizWifiDevice(String macAddress, String productKey) {
        this.macAddress = macAddress;
        // The did is built from the mac address in this stub, whereas the real SDK uses the did
        // that its cloud assigned to the device.
        this.did = "did-" + macAddress;
        this.productKey = productKey;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public String getDid() {
        return did;
    }

    public String getProductKey() {
        return productKey;
    }

    public String getRemark() {
        return remark;
    }

    public String getAlias() {
        return alias;
    }

    public boolean isSubscribed() {
        return subscribed;
    }

    public boolean isBind() {
        return bind;
    }

    public GizWifiDeviceListener getListener() {
        return listener;
    }

    public void setListener(GizWifiDeviceListener listener) {
        this.listener = listener;
    }

    private GizWifiDeviceListener listener() {
        return listener == null ? new GizWifiDeviceListener() : listener;
    }

    public void setSubscribe(boolean subscribed, boolean autoGetDeviceStatus) {
        this.subscribed = subscribed;
        listener().didSetSubscribe(SUCCESS, this, subscribed);
        if (subscribed && autoGetDeviceStatus) {
            getDeviceStatus();
        }
    }

    public void setCustomInfo(String remark, String alias) {
        this.remark = remark;
        this.alias = alias;
        listener().didSetCustomInfo(SUCCESS, this);
    }

    public void getHardwareInfo() {
        ConcurrentHashMap<String, String> hardwareInfo = new ConcurrentHashMap<>();
        hardwareInfo.put("macAddress", macAddress);
        hardwareInfo.put("did", did);
        if (productKey != null) {
            hardwareInfo.put("productKey", productKey);
        }
        listener().didGetHardwareInfo(SUCCESS, this, hardwareInfo);
    }

    public void write(ConcurrentHashMap<String, Object> data, int sn) {
        // No device receives the data in this stub: it is kept and echoed straight back as a
        // report, whereas the real SDK sends it to the device.
        dataPoints.putAll(data);
        listener().didReceiveData(SUCCESS, this, new ConcurrentHashMap<>(data), sn);
    }

    public void getDeviceStatus() {
        listener().didReceiveData(SUCCESS, this, new ConcurrentHashMap<>(dataPoints), 0);
    }
}
