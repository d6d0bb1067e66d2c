/*
 * Feeds an ExpandableListView with one group per saved device and one child row per channel. The
 * constructor builds child-label arrays from StreamData.myHistoryRecList. Group count and getGroup
 * come from the list passed in, while group rows and icons are drawn from
 * StreamData.myHistoryRecList again, so both lists must hold the same records in the same order.
 * Each view is inflated fresh on every call instead of reusing convertView.
 */
package com.QualeVia.Device;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.QualeVia.R;
import com.QualeVia.StreamData;

import java.util.List;

public class MyExpandableAdapter extends BaseExpandableListAdapter
{
	private Activity activity;
	private LayoutInflater inflater;
	private String  groups[]; 
	/**
	 * Child labels per group, with the second dimension fixed at 64. A record's MaxChannel must
	 * therefore parse to 64 or less, or the constructor throws ArrayIndexOutOfBoundsException.
	 */
	private String children[][]; 
	/**
	 * Parsed MaxChannel per group, returned by getChildrenCount.
	 */
	private int childrenCount[]; 
	private List<Record> records;

	public MyExpandableAdapter(Activity activity, List<Record> list) 
	{
		System.out.println("list:"+list.size());
		inflater = LayoutInflater.from(activity);
		records = list;
		int i = 0;
		// The arrays are sized from the shared history list, not from list, so group positions
		// must stay within that list here and in getGroupView.
		groups = new String[StreamData.myHistoryRecList.size()];
		childrenCount = new int[StreamData.myHistoryRecList.size()];
		children = new String[StreamData.myHistoryRecList.size()][64]; 
		for (i = 0; i < StreamData.myHistoryRecList.size(); i++) 
		{
			String Sn = StreamData.myHistoryRecList.get(i).getSn();
			// The group label falls back to the address when a record has no show name.
			if(Sn != null)
			{
				groups[i] = StreamData.myHistoryRecList.get(i).getSn();
			}
			else
			{
				groups[i] = StreamData.myHistoryRecList.get(i).getAd();
			}
			// MaxChannel is stored as text and must parse as an int, otherwise
			// NumberFormatException escapes the constructor.
			childrenCount[i] = Integer.parseInt(StreamData.myHistoryRecList.get(i).getMC());
			for(int j = 0; j < Integer.parseInt(StreamData.myHistoryRecList.get(i).getMC()); j++)
			{
				// Each channel starts with a generic label, which a saved channel name at that
				// index replaces. For example, MaxChannel "4" with saved names [Door, Yard] gives
				// Door, Yard, Channel 3, Channel 4.
				children[i][j] = "Channel "+(j+1);
				if(StreamData.myHistoryRecList.get(i).getChannels() != null && StreamData.myHistoryRecList.get(i).getChannels().size() > j)
				{
					children[i][j] = StreamData.myHistoryRecList.get(i).getChannels().get(j);
				}
			}
		}
	} 
	@Override 
	public Object getChild(int groupPosition, int childPosition) { 
		return children[groupPosition][childPosition]; 
	} 
	@Override 
	public long getChildId(int groupPosition, int childPosition) { 
		return childPosition; 
	} 
	@Override 
	public int getChildrenCount(int groupPosition) { 
		return childrenCount[groupPosition]; 
	} 
	@Override 
	public View getChildView(int groupPosition, int childPosition, 
			boolean isLastChild, View convertView, ViewGroup parent) 
	{ 
		View view = inflater.inflate(R.layout.childlistitem, null);
		TextView mTextView = (TextView) view.findViewById(R.id.cTextView);
		mTextView.setText(getChild(groupPosition, childPosition).toString()); 
		return view; 
	} 
	@Override 
	public Object getGroup(int groupPosition) { 
		// Returns the Record from the constructor's list, while getGroupView reads
		// StreamData.myHistoryRecList at the same position.
		return records.get(groupPosition);
	} 
	@Override
	public int getGroupCount() { 
		return records.size();
	} 
	@Override 
	public long getGroupId(int groupPosition) 
	{
		return groupPosition; 
	} 

	@Override 
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) 
	{ 
		View view = inflater.inflate(R.layout.devicelist_item, null);
		TextView itemtitle = (TextView) view.findViewById(R.id.itemtitle);
		TextView itemaddress = (TextView) view.findViewById(R.id.itemAddress);
		ImageView itemImage = (ImageView) view.findViewById(R.id.itemicon);
		Record record = StreamData.myHistoryRecList.get(groupPosition);
		itemtitle.setText(record.getSn());
		itemaddress.setText(record.getAd());
		// The icon is chosen by channel count text. Values other than 4, 16, 32, 8 and 24 leave
		// the icon background unset by this code.
		if (record.getMC().equalsIgnoreCase("4"))
		{
			itemImage.setBackgroundResource(R.drawable.dvr_4);
		} else if (record.getMC().equalsIgnoreCase("16")) 
		{
			itemImage.setBackgroundResource(R.drawable.dvr_16);
		} else if (record.getMC().equalsIgnoreCase("32"))
		{
			itemImage.setBackgroundResource(R.drawable.dvr_32);
		} 
		else if (record.getMC().equalsIgnoreCase("8"))
		{
			itemImage.setBackgroundResource(R.drawable.dvr_8);
		} 
		else if (record.getMC().equalsIgnoreCase("24"))
		{
			itemImage.setBackgroundResource(R.drawable.dvr_24);
		} 
		return view; 
	} 

	@Override 
	public boolean isChildSelectable(int groupPosition, int childPosition)
	{ 
		return true; 
	} 

	@Override 
	public boolean hasStableIds() 
	{  
		return true; 
	} 

}
