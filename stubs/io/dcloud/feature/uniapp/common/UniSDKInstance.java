/*
 * Stand-in for the uni-app host's page instance (stubs/, see README): it gives a module the
 * context that it runs in.
 */
package io.dcloud.feature.uniapp.common;

import android.content.Context;

public class UniSDKInstance {

    private final Context context;

    public UniSDKInstance(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }
}
