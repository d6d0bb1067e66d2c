/*
 * Feeds an expandable list with one group row per name in groupList. Under each group come as many
 * "channel N" rows as the Integer at the same index of childTreeList. Group and child objects and
 * IDs are simply their positions. With isSetting true, each group row shows a button that selects
 * the device of that name and opens ChildAddDialog in edit mode.
 */
package com.QualeVia.NewUI;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.QualeVia.Device.Record;
import com.QualeVia.R;
import com.QualeVia.StreamData;

import java.util.List;

public class ExpandableTreeAdapter extends BaseExpandableListAdapter {

	private Context context;
	private List<String> groupList;
	private List<Integer> childTreeList;
	private LayoutInflater inflater;
	boolean isSetting;
	public ExpandableTreeAdapter(Context context ,List<String> groupList, List<Integer> childTreeList, boolean isSetting)
	{
		this.context=context;
		this.groupList=groupList;
		this.childTreeList=childTreeList;
		inflater=LayoutInflater.from(context);
		this.isSetting = isSetting;
	}
	
	/**
	 * This constructor leaves groupList and childTreeList unset, and isSetting keeps its default
	 * of false.
	 */
	public ExpandableTreeAdapter(Context context)
	{
		this.context=context;
		inflater=LayoutInflater.from(context);
	}
	
	
	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,boolean isLastChild, View convertView, ViewGroup parent) {

		// A new row is inflated on every call and convertView is not reused; the 50 pixel left
		// padding indents channels under their device.
		View channelview= inflater.inflate(R.layout.expand_child_item,null);
		String channelName = context.getString(R.string.channel);
		TextView tvchild=(TextView) channelview.findViewById(R.id.tvchild);
		
		channelview.setPadding(50, 0, 0, 0);
		// Channel numbers are 1-based: childPosition 0 shows as the channel text followed by " 1".
		tvchild.setText(channelName+" "+(childPosition+1));
		return channelview;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// The count comes straight from childTreeList, so [4, 16] gives 4 children under group 0
		// and 16 under group 1. The two lists must have the same length and order.
		return  childTreeList.get(groupPosition);
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groupPosition;
	}

	@Override
	public int getGroupCount() {
		return groupList.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(final int groupPosition, boolean isExpanded,View convertView, ViewGroup parent) {
		
			View grouview= inflater.inflate(R.layout.sub_device_item,null);
			TextView tvdeviceName=(TextView) grouview.findViewById(R.id.tvdeviceName);
			ImageView btnSubAdd=(ImageView)grouview.findViewById(R.id.btnSubAdd);
							
			tvdeviceName.setText(groupList.get(groupPosition));
			if (isSetting) {
				btnSubAdd.setVisibility(View.VISIBLE);
				// Opens the device screen in edit mode, passing the group position. ChildAddDialog
				// edits ListAdapter.selectRecord, so the saved device of the tapped name is put there.
				btnSubAdd.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// If several records share this name, the last match in the list is
						// selected; if none matches, selectRecord keeps its previous value.
						for (Record record : StreamData.myHistoryRecList) {
							if (record.getSn().equals(groupList.get(groupPosition))) {
								ListAdapter.selectRecord = record;
							}
						}
						Intent intent=new Intent(context, ChildAddDialog.class);
						intent.putExtra("iseditchild", true);
						intent.putExtra("groupposition", groupPosition);
						context.startActivity(intent);
					}
				});
			}else {
				btnSubAdd.setVisibility(View.GONE);
			}
		return grouview;
	
	}

	@Override
	public boolean hasStableIds() {
		// Stable IDs are reported although the IDs are positions, which hold only while the lists
		// keep their order.
		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
}
