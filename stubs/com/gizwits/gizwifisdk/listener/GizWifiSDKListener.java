/*
 * Stand-in for the Gizwits SDK (stubs/, see README): the events of GizWifiSDK. Each does nothing
 * until a subclass overrides it.
 */
package com.gizwits.gizwifisdk.listener;

import com.gizwits.gizwifisdk.api.GizWifiBleDevice;
import com.gizwits.gizwifisdk.api.GizWifiDevice;
import com.gizwits.gizwifisdk.enumration.GizWifiErrorCode;

import java.util.List;

public class GizWifiSDKListener {

    public void didNotifyEvent(GizWifiErrorCode result, String message) {
    }

    public void didRequestSendPhoneSMSCode(GizWifiErrorCode result, String phone) {
    }

    public void didRegisterUser(GizWifiErrorCode result, String uid, String token) {
    }

    public void didUserLogin(GizWifiErrorCode result, String uid, String token) {
    }

    public void didChangeUserPassword(GizWifiErrorCode result) {
    }

    public void didTransAnonymousUser(GizWifiErrorCode result) {
    }

    public void didChangeUserInfo(GizWifiErrorCode result) {
    }

    public void didSetDeviceOnboarding(GizWifiErrorCode result, GizWifiDevice device) {
    }

    public void didDiscovered(GizWifiErrorCode result, List<GizWifiDevice> deviceList) {
    }

    public void didDiscoverBleDevice(GizWifiErrorCode result, List<GizWifiBleDevice> bleDeviceList) {
    }

    public void didBindDevice(GizWifiErrorCode result, String did) {
    }

    public void didUnbindDevice(GizWifiErrorCode result, String did) {
    }
}
