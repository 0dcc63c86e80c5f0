/*
 * Stand-in for the Gizwits SDK (stubs/, see README): who a sharing record was made by or for.
 */
package com.gizwits.gizwifisdk.enumration;

public enum GizDeviceSharingType {
    GizDeviceSharingByMe,
    GizDeviceSharingToMe
}
