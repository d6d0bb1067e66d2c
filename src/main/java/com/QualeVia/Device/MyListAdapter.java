/*
 * Shows a flat list of saved devices, one row per Record. Each row has the show name as title, the
 * address beneath it, a selection mark and an icon picked by channel count. Rows come straight
 * from the list given to the constructor, and every getView call inflates a new row.
 */
package com.QualeVia.Device;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.QualeVia.R;

import java.util.HashMap;
import java.util.List;

public class MyListAdapter extends BaseAdapter {

	private final int FAVORITE = 3 ;
	private final int DEVICELIST = 1 ;
	
	private final int EDITFAVORITE = 2;
	
	private LayoutInflater inflater;
	private List<Record> records;

	private int mChannel = 0;
	private int  isEdit;
	
	HashMap<Integer, View> views;

	public MyListAdapter(Activity activity, List<Record> list) {
		this.inflater = LayoutInflater.from(activity);
		this.records = list;
	}
	
	public MyListAdapter(Activity activity, List<Record> list,int isEdit) {
		this.inflater = LayoutInflater.from(activity);
		this.records = list;
		this.isEdit=isEdit;
	}

	@Override
	public int getCount() {
		return records.size();
	}

	@Override
	public Object getItem(int position) {
		return records.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The item id is the position, so it changes if the records are reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = inflater.inflate(R.layout.devicelist_item_new, null);
		
		TextView itemtitle = (TextView) view.findViewById(R.id.itemtitle_new);
		TextView itemaddress = (TextView) view.findViewById(R.id.itemAddress_new);
		
		RelativeLayout myListItem=(RelativeLayout)view.findViewById(R.id.mylistItem_new);
		ImageView selected=(ImageView)view.findViewById(R.id.itemselected_new);
		// The selection marker is made visible on every row, whatever its position.
		selected.setVisibility(View.VISIBLE);
		
		ImageView itemImage = (ImageView) view.findViewById(R.id.itemicon_new);
		// Rows read the constructor's list, not StreamData, unlike MyExpandableAdapter's group
		// views.
		Record record = (Record) getItem(position);
		
		itemtitle.setText(record.getSn());
		itemaddress.setText(record.getAd());
		// Maps MaxChannel text to an icon, and unmatched values such as "64" fall through to
		// dvr_32. getMC() must not return null here, and the no-argument Record constructor
		// guarantees that by starting at "4".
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
		else if (record.getMC().equalsIgnoreCase("24"))
		{
			itemImage.setBackgroundResource(R.drawable.dvr_32);
		} 
		else {
			itemImage.setBackgroundResource(R.drawable.dvr_32);
		}
		return view;
	}

}
