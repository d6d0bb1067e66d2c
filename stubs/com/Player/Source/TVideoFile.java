package com.Player.Source;

// Stand-in for the DVR player SDK's TVideoFile: one recording file found on a device, with its
// start (s*) and end (e*) times.
public class TVideoFile {
    public String FileName;
    public int nFileSize;
    public int nFileType;
    public int Channel;
    public int syear;
    public int smonth;
    public int sday;
    public int shour;
    public int sminute;
    public int ssecond;
    public int eyear;
    public int emonth;
    public int eday;
    public int ehour;
    public int eminute;
    public int esecond;
    public int nParam1;
    public int nParam2;
}
