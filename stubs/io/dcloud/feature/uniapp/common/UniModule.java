/*
 * Stand-in for the uni-app host's module base class (stubs/, see README). The host fills both
 * instance fields before it dispatches a JS call, and passes the system's permission answers on.
 */
package io.dcloud.feature.uniapp.common;

public class UniModule {

    public UniSDKInstance mUniSDKInstance;
    public UniSDKInstance mWXSDKInstance;

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }
}
