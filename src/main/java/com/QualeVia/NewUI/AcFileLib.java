/*
 * Media menu whose two tiles both open AcMediaList: the camera tile passes isImage true and the
 * video tile passes isImage false.
 */
package com.QualeVia.NewUI;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.QualeVia.R;

public class AcFileLib extends Activity{
	
	private RelativeLayout rlcamera,rlvideo;
	private OnClick onClick;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.device_file_lib);
		rlcamera = (RelativeLayout) findViewById(R.id.rlcamera);
		rlvideo = (RelativeLayout) findViewById(R.id.rlvideo);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// One listener instance serves both tiles and tells them apart by view id; it is rebuilt
		// and reattached on every resume.
		onClick = new OnClick();
		rlcamera.setOnClickListener(onClick);
		rlvideo.setOnClickListener(onClick);
	}

	private class OnClick implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.rlcamera:
				Intent intent_camera = new Intent(AcFileLib.this,AcMediaList.class);
				intent_camera.putExtra("isImage", true);
				startActivity(intent_camera);
				break;
				
			case R.id.rlvideo:
				Intent intent_video = new Intent(AcFileLib.this,AcMediaList.class);
				intent_video.putExtra("isImage", false);
				startActivity(intent_video);
				break;
			default:
				break;
			}
		}
		
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
