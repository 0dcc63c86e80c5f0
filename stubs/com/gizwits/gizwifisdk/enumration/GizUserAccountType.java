/*
 * Stand-in for the Gizwits SDK (stubs/, see README): the kinds of user account, numbered from 0.
 */
package com.gizwits.gizwifisdk.enumration;

public enum GizUserAccountType {
    GizUserNormal,
    GizUserPhone,
    GizUserEmail,
    GizUserOther;

    /**
     * The kind with this number, or null for a number out of range.
     */
    public static GizUserAccountType valueOf(int type) {
        return type >= 0 && type < values().length ? values()[type] : null;
    }
}
