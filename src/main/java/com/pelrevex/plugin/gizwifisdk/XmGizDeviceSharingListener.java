/*
 * Passes Gizwits SDK device-sharing events to uni-app JavaScript callbacks, with one field for
 * each event type, except that the binding-user and unbind events share the first field. Each
 * handler puts the SDK result value and the event's data into a JSONObject and wraps it in a
 * successful Result tagged with the event name. It sends that Result with invokeAndKeepAlive, so
 * the same callback keeps getting later events. A handler whose field is null drops its event. No
 * constructor here sets the fields, so they must be assigned before the SDK reports.
 */
package com.pelrevex.plugin.gizwifisdk;

import android.graphics.Bitmap;

import com.alibaba.fastjson.JSONObject;
import com.gizwits.gizwifisdk.api.GizDeviceSharingInfo;
import com.gizwits.gizwifisdk.api.GizUserInfo;
import com.gizwits.gizwifisdk.enumration.GizWifiErrorCode;
import com.gizwits.gizwifisdk.listener.GizDeviceSharingListener;
import com.pelrevex.plugin.gizwifisdk.model.Result;

import io.dcloud.feature.uniapp.bridge.UniJSCallback;

import java.util.List;

public class XmGizDeviceSharingListener extends GizDeviceSharingListener {

    /**
     * Serves didGetBindingUsers and didUnbindUser, as getBindingUsers and unbindUser share it.
     */
    protected UniJSCallback callback;
    /**
     * Gets didSharingOwnerTransfer replies. Like the other per-event fields, it stays null, and
     * its events are ignored, until something assigns it.
     */
    protected UniJSCallback didSharingOwnerTransferCallback;
    protected UniJSCallback didSharingDeviceCallback;
    protected UniJSCallback didRevokeDeviceSharingCallback;
    protected UniJSCallback didGetDeviceSharingInfosCallback;
    protected UniJSCallback didAcceptDeviceSharingCallback;

    @Override
    public void didGetBindingUsers(GizWifiErrorCode result, String deviceID,
                                   List<GizUserInfo> bindUsers) {
        if (callback != null) {
            JSONObject responseData = new JSONObject();
            responseData.put("result", result.getResult());
            responseData.put("deviceID", deviceID);
            responseData.put("bindUsers", bindUsers);
            // With keep-alive, one callback can serve every later binding-user and unbind reply,
            // not just the first.
            callback.invokeAndKeepAlive(new Result<>(true, "didGetBindingUsers", responseData));
        }
    }

    @Override
    public void didUnbindUser(GizWifiErrorCode result, String deviceID, String guestUID) {
        if (callback != null) {
            JSONObject responseData = new JSONObject();
            responseData.put("result", result.getResult());
            responseData.put("deviceID", deviceID);
            responseData.put("guestUID", guestUID);
            callback.invokeAndKeepAlive(new Result<>(true, "didUnbindUser", responseData));
        }
    }

    @Override
    public void didSharingOwnerTransfer(GizWifiErrorCode result,
                                        String deviceID, String guestUID) {
        if (didSharingOwnerTransferCallback != null) {
            JSONObject responseData = new JSONObject();
            responseData.put("result", result.getResult());
            responseData.put("deviceID", deviceID);
            responseData.put("guestUID", guestUID);
            // The payload has the same shape as didUnbindUser's: result, deviceID and guestUID.
            // The event-name tag is what tells the JS side which one it got.
            didSharingOwnerTransferCallback.invokeAndKeepAlive(new Result<>(true, "didSharingOwnerTransfer", responseData));
        }
    }

    @Override
    public void didSharingDevice(GizWifiErrorCode result, String deviceID, int sharingID, Bitmap QRCode) {
        if (didSharingDeviceCallback != null) {
            JSONObject responseData = new JSONObject();
            responseData.put("result", result.getResult());
            responseData.put("deviceID", deviceID);
            responseData.put("sharingID", sharingID);
            // The payload carries only the result, device ID and sharing ID.
            didSharingDeviceCallback.invokeAndKeepAlive(new Result<>(true, "didSharingDevice", responseData));
        }
    }

    @Override
    public void didRevokeDeviceSharing(GizWifiErrorCode result, int sharingID) {
        if (didRevokeDeviceSharingCallback != null) {
            JSONObject responseData = new JSONObject();
            responseData.put("result", result.getResult());
            responseData.put("sharingID", sharingID);
            didRevokeDeviceSharingCallback.invokeAndKeepAlive(new Result<>(true, "didRevokeDeviceSharing", responseData));
        }
    }

    @Override
    public void didGetDeviceSharingInfos(GizWifiErrorCode result, String deviceID, List<GizDeviceSharingInfo> deviceSharingInfos) {
        if (didGetDeviceSharingInfosCallback != null) {
            JSONObject responseData = new JSONObject();
            responseData.put("result", result.getResult());
            responseData.put("deviceID", deviceID);
            responseData.put("deviceSharingInfos", deviceSharingInfos);
            // deviceSharingInfos goes into the JSON object as the SDK's list, unchanged.
            didGetDeviceSharingInfosCallback.invokeAndKeepAlive(new Result<>(true, "didGetDeviceSharingInfos", responseData));
        }
    }

    @Override
    public void didAcceptDeviceSharing(GizWifiErrorCode result, int sharingID) {
        if (didAcceptDeviceSharingCallback != null) {
            JSONObject responseData = new JSONObject();
            responseData.put("result", result.getResult());
            responseData.put("sharingID", sharingID);
            didAcceptDeviceSharingCallback.invokeAndKeepAlive(new Result<>(true, "didAcceptDeviceSharing", responseData));
        }
    }
}
