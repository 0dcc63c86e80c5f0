/*
 * Stand-in for the Gizwits SDK (stubs/, see README): one sharing record, kept by
 * GizDeviceSharing. Its fields are public, so that it reaches JS as JSON.
 */
package com.gizwits.gizwifisdk.api;

public class GizDeviceSharingInfo {

    public int id;
    public String did;
    /** The user that the device is shared with, as the sharer named them. */
    public String guestUser;
    /** "waiting" until the guest answers, then "accepted" or "refused". */
    public String status = "waiting";
}
