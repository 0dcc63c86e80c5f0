/*
 * Stand-in for the Gizwits SDK (stubs/, see README): the cloud's schedulers, kept in memory per
 * device. Each change is answered through the listener, on the calling thread.
 */
package com.gizwits.gizwifisdk.api;

import com.gizwits.gizwifisdk.enumration.GizWifiErrorCode;
import com.gizwits.gizwifisdk.listener.GizDeviceSchedulerCenterListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GizDeviceSchedulerCenter {

    private static GizDeviceSchedulerCenterListener listener = new GizDeviceSchedulerCenterListener();
    /** The schedulers of each device, by did. */
    private static final Map<String, List<GizDeviceScheduler>> schedulers = new HashMap<>();
    private static int lastID;

    public static void setListener(GizDeviceSchedulerCenterListener listener) {
        GizDeviceSchedulerCenter.listener = listener;
    }

    public static List<GizDeviceScheduler> getSchedulerListCloud(GizWifiDevice device) {
        return new ArrayList<>(of(device));
    }

    /**
     * This stub ignores uid and token and keeps the scheduler in memory under a counted id, while
     * the Gizwits SDK creates it in the cloud for that user.
     */
    public static void createScheduler(String uid, String token, GizWifiDevice device, GizDeviceScheduler scheduler) {
        scheduler.setSchedulerID(String.valueOf(++lastID));
        of(device).add(scheduler);
        report(device, GizWifiErrorCode.GIZ_SDK_SUCCESS);
    }

    public static void updateSchedulers(String uid, String token, GizWifiDevice device) {
        report(device, GizWifiErrorCode.GIZ_SDK_SUCCESS);
    }

    public static void deleteScheduler(String uid, String token, GizWifiDevice device, String schedulerID) {
        boolean deleted = of(device).removeIf(scheduler -> scheduler.getSchedulerID().equals(schedulerID));
        report(device, deleted ? GizWifiErrorCode.GIZ_SDK_SUCCESS : GizWifiErrorCode.GIZ_SDK_ID_UNKNOWN);
    }

    private static List<GizDeviceScheduler> of(GizWifiDevice device) {
        return schedulers.computeIfAbsent(device.getDid(), did -> new ArrayList<>());
    }

    private static void report(GizWifiDevice device, GizWifiErrorCode result) {
        listener.didUpdateSchedulers(device, result, new ArrayList<>(of(device)));
    }
}
