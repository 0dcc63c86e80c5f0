/*
 * Stand-in for the Gizwits SDK (stubs/, see README): the result codes that its listeners receive.
 */
package com.gizwits.gizwifisdk.enumration;

public enum GizWifiErrorCode {
    /**
     * Only four codes here; the real SDK defines many more.
     */
    GIZ_SDK_SUCCESS(0),
    GIZ_SDK_ONBOARDING_STOPPED(8001),
    GIZ_SDK_DEVICE_NOT_BOUND(8002),
    GIZ_SDK_ID_UNKNOWN(8003);

    private final int result;

    GizWifiErrorCode(int result) {
        this.result = result;
    }

    public int getResult() {
        return result;
    }
}
