/*
 * Stand-in for the Gizwits SDK (stubs/, see README): the events of GizDeviceSharing. Each does
 * nothing until a subclass overrides it.
 */
package com.gizwits.gizwifisdk.listener;

import android.graphics.Bitmap;

import com.gizwits.gizwifisdk.api.GizDeviceSharingInfo;
import com.gizwits.gizwifisdk.api.GizUserInfo;
import com.gizwits.gizwifisdk.enumration.GizWifiErrorCode;

import java.util.List;

public class GizDeviceSharingListener {

    public void didGetBindingUsers(GizWifiErrorCode result, String deviceID, List<GizUserInfo> bindUsers) {
    }

    public void didUnbindUser(GizWifiErrorCode result, String deviceID, String guestUID) {
    }

    public void didSharingOwnerTransfer(GizWifiErrorCode result, String deviceID, String guestUID) {
    }

    public void didSharingDevice(GizWifiErrorCode result, String deviceID, int sharingID, Bitmap QRCode) {
    }

    public void didRevokeDeviceSharing(GizWifiErrorCode result, int sharingID) {
    }

    public void didGetDeviceSharingInfos(GizWifiErrorCode result, String deviceID, List<GizDeviceSharingInfo> deviceSharingInfos) {
    }

    public void didAcceptDeviceSharing(GizWifiErrorCode result, int sharingID) {
    }
}
