/*
 * Pairs a list of TimeTablePeriodsData with a list of TimeTableHolidayData. Each setter stores the
 * caller's list itself, and both lists read null until set.
 */
package com.milevel.camu.mycamuapp.models;

import java.util.List;

public class TimeTableData {

    private List<TimeTablePeriodsData> Periods;

    public List<TimeTablePeriodsData> getPeriods() {
        return Periods;
    }

    public void setPeriods(List<TimeTablePeriodsData> periods) {
        Periods = periods;
    }

    public List<TimeTableHolidayData> getHoliday() {
        return Holiday;
    }

    public void setHoliday(List<TimeTableHolidayData> holiday) {
        Holiday = holiday;
    }

    private List<TimeTableHolidayData> Holiday;

}
