/*
 * Stand-in for the Gizwits SDK (stubs/, see README): the days of the week of a scheduler, numbered from 0 for Sunday.
 */
package com.gizwits.gizwifisdk.enumration;

public enum GizScheduleWeekday {
    GizScheduleSunday,
    GizScheduleMonday,
    GizScheduleTuesday,
    GizScheduleWednesday,
    GizScheduleThursday,
    GizScheduleFriday,
    GizScheduleSaturday;

    /**
     * The day with this number, or null for a number out of range.
     */
    public static GizScheduleWeekday valueOf(int day) {
        return day >= 0 && day < values().length ? values()[day] : null;
    }
}
