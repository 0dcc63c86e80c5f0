/*
 * Stand-in for the Gizwits SDK (stubs/, see README): the third-party accounts that can log in, numbered from 0.
 */
package com.gizwits.gizwifisdk.enumration;

public enum GizThirdAccountType {
    GizThirdBAIDU,
    GizThirdSINA,
    GizThirdQQ,
    GizThirdWeChat,
    GizThirdFacebook,
    GizThirdTwitter;

    /**
     * The account kind with this number, or null for a number out of range.
     */
    public static GizThirdAccountType valueOf(int type) {
        return type >= 0 && type < values().length ? values()[type] : null;
    }
}
