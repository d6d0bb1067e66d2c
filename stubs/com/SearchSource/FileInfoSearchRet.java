package com.SearchSource;

// Stand-in for the search SDK's FileInfoSearchRet: one row of a recording search (file name, size,
// recording type, channel, start and end time), plus whether the user picked it.
public class FileInfoSearchRet implements Cloneable {

    private String fileName;
    private int fileSize;
    private int recType;
    private int channel;
    private int start_year;
    private int start_month;
    private int start_day;
    private int start_hour;
    private int start_min;
    private int start_sec;
    private int end_year;
    private int end_month;
    private int end_day;
    private int end_hour;
    private int end_min;
    private int end_sec;
    private int nParam1;
    private int nParam2;
    private int selected;

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileSize(int fileSize) {
        this.fileSize = fileSize;
    }

    public void setRecType(int recType) {
        this.recType = recType;
    }

    public int getRecType() {
        return recType;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public int getChannel() {
        return channel;
    }

    public void setStart_year(int start_year) {
        this.start_year = start_year;
    }

    public int getStart_year() {
        return start_year;
    }

    public void setStart_month(int start_month) {
        this.start_month = start_month;
    }

    public int getStart_month() {
        return start_month;
    }

    public void setStart_day(int start_day) {
        this.start_day = start_day;
    }

    public int getStart_day() {
        return start_day;
    }

    public void setStart_hour(int start_hour) {
        this.start_hour = start_hour;
    }

    public int getStart_hour() {
        return start_hour;
    }

    public void setStart_min(int start_min) {
        this.start_min = start_min;
    }

    public int getStart_min() {
        return start_min;
    }

    public void setStart_sec(int start_sec) {
        this.start_sec = start_sec;
    }

    public int getStart_sec() {
        return start_sec;
    }

    public void setEnd_year(int end_year) {
        this.end_year = end_year;
    }

    public int getEnd_year() {
        return end_year;
    }

    public void setEnd_month(int end_month) {
        this.end_month = end_month;
    }

    public int getEnd_month() {
        return end_month;
    }

    public void setEnd_day(int end_day) {
        this.end_day = end_day;
    }

    public int getEnd_day() {
        return end_day;
    }

    public void setEnd_hour(int end_hour) {
        this.end_hour = end_hour;
    }

    public int getEnd_hour() {
        return end_hour;
    }

    public void setEnd_min(int end_min) {
        this.end_min = end_min;
    }

    public int getEnd_min() {
        return end_min;
    }

    public void setEnd_sec(int end_sec) {
        this.end_sec = end_sec;
    }

    public int getEnd_sec() {
        return end_sec;
    }

    public void setnParam1(int nParam1) {
        this.nParam1 = nParam1;
    }

    public void setnParam2(int nParam2) {
        this.nParam2 = nParam2;
    }

    public void setSelected(int selected) {
        this.selected = selected;
    }

    public int getSelected() {
        return selected;
    }

    @Override
    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            // Cannot happen: this class is Cloneable.
            throw new AssertionError(e);
        }
    }
}
