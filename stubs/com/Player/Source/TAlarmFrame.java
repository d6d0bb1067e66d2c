package com.Player.Source;

// Stand-in for the DVR player SDK's TAlarmFrame: the last alarm a device reported (which device,
// which channel, which kind of alarm).
public class TAlarmFrame {
    public String Address;
    public int Port;
    public int Channel;
    public int nAlarmType;
}
