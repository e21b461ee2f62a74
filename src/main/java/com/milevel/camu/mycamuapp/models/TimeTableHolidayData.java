package com.milevel.camu.mycamuapp.models;

/**
 * Element of TimeTableData.Holiday. Nothing in the app reads its members.
 */
public class TimeTableHolidayData {
}
