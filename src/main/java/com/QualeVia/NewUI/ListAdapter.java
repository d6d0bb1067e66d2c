/*
 * Backs an expandable list in which each group is one Record from the supplied list, and each
 * group holds numbered channel rows whose count is that record's MaxChannel. Group rows show the
 * record's name with its channel count. When setting mode is on, each group row's add button
 * stores that record in the static selectRecord and opens ChildAddDialog for a result.
 */
package com.QualeVia.NewUI;

import android.app.Activity;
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

import java.util.ArrayList;
import java.util.List;

public class ListAdapter extends BaseExpandableListAdapter {

    private LayoutInflater inflater;
    public List<Record> chilNamesList = new ArrayList<Record>();
    private boolean isSetting;
    /**
     * Static, so every adapter instance shares it and it holds the record of the last tapped add
     * button.
     */
    public static Record selectRecord;
    Context context;

    public ListAdapter(Context con, List<Record> chilName, boolean isSetting) {
        context = con;
        chilNamesList = chilName;
        this.isSetting = isSetting;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return null;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        View v = inflater.inflate(R.layout.expand_child_item, null);
        String channel = context.getString(R.string.channel);
        TextView tv = (TextView) v.findViewById(R.id.tvchild);
        v.setPadding(50, 0, 0, 0);
        // childPosition is zero-based, so the first row's label ends in 1 and the third row's
        // label ends in 3.
        tv.setText(channel + " " + (childPosition + 1));
        return v;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // The number of child rows equals the record's MaxChannel, so a value of 4 gives four
        // channel rows.
        return Integer.valueOf(chilNamesList.get(groupPosition).MaxChannel);
    }

    @Override
    public Object getGroup(int groupPosition) {
        return null;
    }

    @Override
    public int getGroupCount() {
        // One group per record, so an empty list shows no rows.
        return chilNamesList.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return 0;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        Record record = chilNamesList.get(groupPosition);
        View v = inflater.inflate(R.layout.sub_device_item, null);
        TextView tv = (TextView) v.findViewById(R.id.tvdeviceName);
        ImageView img = (ImageView) v.findViewById(R.id.btnSubAdd);
        tv.setText(record.ShowName + "  (" + chilNamesList.get(groupPosition).MaxChannel + ")");

        if (isSetting) {
            img.setVisibility(View.VISIBLE);
            img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The record is read from the list when the button is clicked, not when the
                    // row is built.
                    selectRecord = chilNamesList.get(groupPosition);
                    Intent intent = new Intent(context, ChildAddDialog.class);
                    intent.putExtra("iseditchild", true);
                    // The extras mark the dialog as editing this group, and request code 11
                    // identifies the result; the cast below needs the context to be an Activity.
                    intent.putExtra("groupposition", groupPosition);
                    ((Activity) context).startActivityForResult(intent, 11);
                }
            });
        } else {
            // GONE rather than INVISIBLE, so the button takes no space outside setting mode.
            img.setVisibility(View.GONE);
        }
        return v;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

}
