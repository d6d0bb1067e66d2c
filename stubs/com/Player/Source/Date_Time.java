package com.Player.Source;

// Stand-in for the DVR player SDK's Date_Time: a calendar time given to a recording search.
public class Date_Time {
    public int year;
    public int month;
    public int day;
    public int hour;
    public int minute;
    public int second;
}
