/*
 * Stand-in for the Gizwits SDK (stubs/, see README): how a device is shared.
 */
package com.gizwits.gizwifisdk.enumration;

public enum GizDeviceSharingWay {
    GizDeviceSharingByNormal,
    GizDeviceSharingByQRCode
}
