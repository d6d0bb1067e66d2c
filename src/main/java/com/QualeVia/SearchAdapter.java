/*
 * BaseAdapter over a fixed array of search results. Each row shows the start as a full date and
 * time, the end as a time of day only and a one-based channel label, and is tinted when the
 * result's selected flag is 1.
 */
package com.QualeVia;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.SearchSource.FileInfoSearchRet;

/**
 * VideoSearch's result rows: start and end time and channel of each file found. A row whose file
 * was opened is marked.
 */
public class SearchAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private FileInfoSearchRet[] files;

	public SearchAdapter(Context context, FileInfoSearchRet[] files) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.files = files;
	}

	@Override
	public int getCount() {
		return files.length;
	}

	@Override
	public Object getItem(int position) {
		return files[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused as is; every text and the background are set below, so nothing
		// from its previous position survives.
		View view = convertView != null ? convertView : inflater.inflate(R.layout.search_item, null);
		// Values are zero-padded, and the channel is shown one-based: channel 0 appears as the
		// channel label followed by 01.
		FileInfoSearchRet file = files[position];
		((TextView) view.findViewById(R.id.tvStartTime)).setText(String.format("%04d-%02d-%02d %02d:%02d:%02d",
				file.getStart_year(), file.getStart_month(), file.getStart_day(),
				file.getStart_hour(), file.getStart_min(), file.getStart_sec()));
		((TextView) view.findViewById(R.id.tvEndTime)).setText(String.format("%02d:%02d:%02d",
				file.getEnd_hour(), file.getEnd_min(), file.getEnd_sec()));
		((TextView) view.findViewById(R.id.tvSearchChannel)).setText(
				context.getString(R.string.channel_CH) + String.format("%02d", file.getChannel() + 1));
		// Selected rows get an opaque light blue; the others are set transparent explicitly so a
		// recycled row loses an earlier highlight.
		view.setBackgroundColor(file.getSelected() == 1 ? 0xFFCCE0FF : Color.TRANSPARENT);
		return view;
	}
}
