/*
 * Holds one saved device as text fields: connection details, display name, group, channel count,
 * current channel, optional channel names and a save-time string. A record is built by ReadXML
 * field by field, from explicit values, or from a demo descriptor. It is Serializable and sorts by
 * its time string.
 */
package com.QualeVia.Device;

import com.nordatra.eseedemos.HDemo;

import java.io.Serializable;
import java.util.ArrayList;

public class Record implements Serializable,Comparable<Object> {
    private static final long serialVersionUID = 1L;
    public String  Address;
    /**
     * Field initialisers run before every constructor body, so Port and CurrentC start as "0" even
     * in constructors that don't assign them, such as the demo one.
     */
    public String  Port = "0";
    public String  ShowName;
    public String  UserName;
    public String  Password;
    public String  GroupName;
    public String MaxChannel;
    public String CurrentC = "0";
    public boolean isIdaddress = false;
    public boolean isDemo = false;
    /**
     * Per-channel names, null until set; setChannels(String) creates the list on first use.
     */
    private ArrayList<String> channels;
    public String time;

    public Record()
    {
    	Address = "";
    	Port = "0" ;
    	ShowName = "";
    	UserName  = "";
    	Password = "";
    	CurrentC = "0";
    	// This channel count applies when the XML has no MaxChannel element.
    	MaxChannel = "4";
    }
    
    /**
     * GroupName and channels stay null in this constructor.
     */
    public Record(int first,String Ad,String Pt,String SN,String UN,String PW,String MC,String CC,String time)
    {
    	Address = Ad;
    	Port = Pt ;
    	ShowName = SN;
    	UserName  = UN;
    	Password = PW;
    	MaxChannel = MC;
    	CurrentC = CC;
    	this.time = time;
    	this.isDemo = false;
    }
    
    public Record(int first,String Ad,String Pt,String SN,String UN,String PW,String GN,String MC,String CC,String time)
    {
    	Address = Ad;
    	Port = Pt ;
    	ShowName = SN;
    	UserName  = UN;
    	Password = PW;
    	GroupName = GN;
    	MaxChannel = MC;
    	CurrentC = CC;
    	this.time = time;
    	this.isDemo = false;
    }
    
    public Record(int first,String Ad,String Pt,String SN,String UN,String PW,String MC,String CC,ArrayList<String> channels,String time)
    {
    	Address = Ad;
    	Port = Pt ;
    	ShowName = SN;
    	UserName  = UN;
    	Password = PW;
    	MaxChannel = MC;
    	CurrentC = CC;
    	this.channels = channels;
    	this.time = time;
    	this.isDemo = false;
    }
    
    public Record(HDemo.DemoDesc demoDesc,String GN)
    {
    	Address = demoDesc.eseeId;
    	Port = "0";
    	ShowName = demoDesc.deviceName;
    	UserName  = demoDesc.userName;
    	Password = demoDesc.password;
    	GroupName = GN;
    	// The count is converted to text, for example 8 becomes "8", which the adapters compare
    	// against "4", "8", "16", "24" and "32".
    	MaxChannel = String.valueOf(demoDesc.uiChannelCount);
    	this.isDemo = true;
    }
    
	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getAd() {
		return Address;
	}

	public void setAd(String address) {
		this.Address = address;
	}
	
	public String getPt() {
		return Port;
	}

	public void setPt(String port) {
		this.Port = port;
	}

	public void setSn(String SN) {
		this.ShowName = SN;
	}
	
	public String getSn() {
		return ShowName;
	}
	
	public void SetUn(String UN) {
		this.UserName = UN;
	}
	
	public String getUn() {
		return UserName;
	}

	public void setPw(String PW) {
		this.Password = PW;
	}
	
	public String getPw() {
		return Password;
	}
	
	public void setMC(String MC) {
		this.MaxChannel = MC;
	}
	public String getMC() {
		return MaxChannel;
	}
	
	public void setCurrentC(String CC) {
		this.CurrentC = CC;
	}
	public String getCurrentC() {
		return CurrentC;
	}

	public ArrayList<String> getChannels() {
		return channels;
	}

	public void setChannels(ArrayList<String> channels) {
		this.channels = channels;
	}
	
    /**
     * Appends one name instead of replacing the list, and ReadXML calls it once per Channel
     * element.
     */
    public void setChannels(String channel) {
        if(this.channels == null)
    	{
    		this.channels = new ArrayList<String>();
    	}
    	this.channels.add(channel);
	}

    public boolean isDemo() {
		return isDemo;
	}

    public void setDemo(boolean isDemo) {
		this.isDemo = isDemo;
	}

	@Override
	public String toString() {
		return "Record [Address=" + Address + ", Port=" + Port
				+ ", ShowName=" + ShowName +", MaxChannel=" + MaxChannel +  ", CurrentC=" + CurrentC
				+ ", UserName=" + UserName + ", Password=" + Password
				+ ", GroupName=" + GroupName + ", isIdaddress=" + isIdaddress + ", channels=" + channels + ", time=" + time +"]";
	}

	@Override
	public int compareTo(Object o) {
		Record c2 = ( Record)o; 
		return (this.getTime().compareTo(c2.getTime()));
	}

	public String getGroupName() {
		return GroupName;
	}

	public void setGroupName(String groupName) {
		GroupName = groupName;
	}
}
