/*
 * Stand-in for the Gizwits SDK (stubs/, see README): the cloud's device sharing, kept in memory.
 * It keeps the sharing records by id and the guests bound to each did, and answers each call from
 * them through the listener, on the calling thread, with an error code for an unknown id.
 */
package com.gizwits.gizwifisdk.api;

import com.gizwits.gizwifisdk.enumration.GizDeviceSharingType;
import com.gizwits.gizwifisdk.enumration.GizDeviceSharingWay;
import com.gizwits.gizwifisdk.enumration.GizUserAccountType;
import com.gizwits.gizwifisdk.enumration.GizWifiErrorCode;
import com.gizwits.gizwifisdk.listener.GizDeviceSharingListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GizDeviceSharing {

    private static final GizWifiErrorCode SUCCESS = GizWifiErrorCode.GIZ_SDK_SUCCESS;
    private static final GizWifiErrorCode UNKNOWN = GizWifiErrorCode.GIZ_SDK_ID_UNKNOWN;

    private static GizDeviceSharingListener listener = new GizDeviceSharingListener();
    private static final Map<Integer, GizDeviceSharingInfo> sharings = new HashMap<>();
    /** The uids of the guests bound to each did. */
    private static final Map<String, List<String>> guests = new HashMap<>();
    private static int lastID;

    public static void setListener(GizDeviceSharingListener listener) {
        GizDeviceSharing.listener = listener;
    }

    public static void sharingDevice(String token, String deviceID, GizDeviceSharingWay sharingWay, String guestUser,
                                     GizUserAccountType guestUserType) {
        GizDeviceSharingInfo sharing = new GizDeviceSharingInfo();
        sharing.id = ++lastID;
        sharing.did = deviceID;
        sharing.guestUser = guestUser;
        sharings.put(sharing.id, sharing);
        // The QR code is always null here, even for GizDeviceSharingByQRCode; the real SDK gives a
        // QR image for that way.
        listener.didSharingDevice(SUCCESS, deviceID, sharing.id, null);
    }

    public static void acceptDeviceSharing(String token, int sharingID, boolean accept) {
        GizDeviceSharingInfo sharing = sharings.get(sharingID);
        if (sharing != null) {
            sharing.status = accept ? "accepted" : "refused";
            String uid = GizWifiSDK.uidOf(sharing.guestUser);
            if (accept && !guestsOf(sharing.did).contains(uid)) {
                guestsOf(sharing.did).add(uid);
            }
        }
        listener.didAcceptDeviceSharing(sharing == null ? UNKNOWN : SUCCESS, sharingID);
    }

    /** Drops the record, and unbinds the guest that accepted it. */
    public static void revokeDeviceSharing(String token, int sharingID) {
        GizDeviceSharingInfo sharing = sharings.remove(sharingID);
        if (sharing != null) {
            guestsOf(sharing.did).remove(GizWifiSDK.uidOf(sharing.guestUser));
        }
        listener.didRevokeDeviceSharing(sharing == null ? UNKNOWN : SUCCESS, sharingID);
    }

    /** The records of this did, or of every did when it is null. */
    public static void getDeviceSharingInfos(String token, GizDeviceSharingType sharingType, String deviceID) {
        List<GizDeviceSharingInfo> infos = new ArrayList<>();
        // sharingType is ignored here, so records by and to the user come together; the real SDK
        // lists only the asked type.
        for (GizDeviceSharingInfo sharing : sharings.values()) {
            if (deviceID == null || deviceID.equals(sharing.did)) {
                infos.add(sharing);
            }
        }
        listener.didGetDeviceSharingInfos(SUCCESS, deviceID, infos);
    }

    public static void getBindingUsers(String token, String deviceID) {
        List<GizUserInfo> users = new ArrayList<>();
        for (String uid : guestsOf(deviceID)) {
            GizUserInfo user = new GizUserInfo();
            user.uid = uid;
            users.add(user);
        }
        listener.didGetBindingUsers(SUCCESS, deviceID, users);
    }

    public static void unbindUser(String token, String deviceID, String guestUID) {
        listener.didUnbindUser(guestsOf(deviceID).remove(guestUID) ? SUCCESS : UNKNOWN, deviceID, guestUID);
    }

    public static void sharingOwnerTransfer(String token, String deviceID, String guestUID) {
        listener.didSharingOwnerTransfer(guestsOf(deviceID).contains(guestUID) ? SUCCESS : UNKNOWN, deviceID, guestUID);
    }

    private static List<String> guestsOf(String deviceID) {
        return guests.computeIfAbsent(deviceID, did -> new ArrayList<>());
    }
}
