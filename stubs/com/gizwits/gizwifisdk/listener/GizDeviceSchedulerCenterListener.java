/*
 * Stand-in for the Gizwits SDK (stubs/, see README): the event of GizDeviceSchedulerCenter. It
 * does nothing until a subclass overrides it.
 */
package com.gizwits.gizwifisdk.listener;

import com.gizwits.gizwifisdk.api.GizDeviceSchedulerSuper;
import com.gizwits.gizwifisdk.api.GizWifiDevice;
import com.gizwits.gizwifisdk.enumration.GizWifiErrorCode;

import java.util.List;

public class GizDeviceSchedulerCenterListener {

    public void didUpdateSchedulers(GizWifiDevice device, GizWifiErrorCode result, List<GizDeviceSchedulerSuper> schedulerList) {
    }
}
