/*
 * Stand-in for the Gizwits SDK (stubs/, see README): what every scheduler has, its id, which
 * GizDeviceSchedulerCenter gives it when it is created.
 */
package com.gizwits.gizwifisdk.api;

public class GizDeviceSchedulerSuper {

    private String schedulerID;

    public String getSchedulerID() {
        return schedulerID;
    }

    void setSchedulerID(String schedulerID) {
        this.schedulerID = schedulerID;
    }
}
