/*
 * Lists the files of the snapshot or recording folder from Config, chosen by the isImage extra,
 * sorted newest first. The sorted array is kept in a field, so a tapped row's position indexes the
 * same File, which is handed to another app through ACTION_VIEW.
 */
package com.QualeVia.NewUI;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.QualeVia.Config;
import com.QualeVia.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

/**
 * Lists the snapshots (extra "isImage" true) or the recordings, newest first; a tap opens one.
 */
public class AcMediaList extends Activity implements AdapterView.OnItemClickListener {
	private boolean isImage;
	private File[] files;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_media_list);
		// A missing extra defaults to true, so the screen shows snapshots.
		isImage = getIntent().getBooleanExtra("isImage", true);
		((TextView) findViewById(R.id.tvMediaTitle)).setText(isImage ? R.string.snapshots : R.string.recordings);

		files = new File(isImage ? Config.ReadyImage : Config.ReadyVideo).listFiles();
		// listFiles gives null when the folder is missing or unreadable; an empty array keeps the
		// sort and adapter working and lets the empty view show.
		if (files == null) {
			files = new File[0];
		}
		Arrays.sort(files, new Comparator<File>() {
			@Override
			public int compare(File a, File b) {
				// Arguments are reversed for descending order: a file modified at 200 sorts before
				// one modified at 100.
				return Long.compare(b.lastModified(), a.lastModified());
			}
		});
		List<String> names = new ArrayList<String>();
		for (File f : files) {
			names.add(f.getName());
		}
		ListView lvMedia = (ListView) findViewById(R.id.lvMedia);
		lvMedia.setEmptyView(findViewById(R.id.tvMediaEmpty));
		lvMedia.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
		lvMedia.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(files[position]), isImage ? "image/*" : "video/*");
		startActivity(intent);
	}
}
