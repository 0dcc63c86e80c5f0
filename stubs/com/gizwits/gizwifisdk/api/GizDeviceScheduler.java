/*
 * Stand-in for the Gizwits SDK (stubs/, see README): a scheduler, what a device is to do and
 * when.
 */
package com.gizwits.gizwifisdk.api;

import com.gizwits.gizwifisdk.enumration.GizScheduleWeekday;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class GizDeviceScheduler extends GizDeviceSchedulerSuper {

    private String date;
    private String time;
    private String remark;
    private ConcurrentHashMap<String, Object> attrs;
    private List<GizScheduleWeekday> weekdays;
    private List<Integer> monthDays;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public ConcurrentHashMap<String, Object> getAttrs() {
        return attrs;
    }

    public void setAttrs(ConcurrentHashMap<String, Object> attrs) {
        this.attrs = attrs;
    }

    public List<GizScheduleWeekday> getWeekdays() {
        return weekdays;
    }

    public void setWeekdays(List<GizScheduleWeekday> weekdays) {
        this.weekdays = weekdays;
    }

    public List<Integer> getMonthDays() {
        return monthDays;
    }

    public void setMonthDays(List<Integer> monthDays) {
        this.monthDays = monthDays;
    }
}
