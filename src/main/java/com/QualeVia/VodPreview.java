/*
 * Builds a PlayerCore from the device and file in StreamData.VODPlayInfo, starts playback into the
 * screen's image view and shows the player state as text, polled every 500 ms. The poll
 * reschedules itself, so onDestroy must remove it before stopping the player, or it would keep
 * running after the activity is gone.
 */
package com.QualeVia;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.Player.Core.PlayerCore;
import com.SearchSource.FileInfoSearchRet;

/**
 * Plays the remote file that VideoSearch put in StreamData.VODPlayInfo and shows the player's
 * state; leaving the screen stops it.
 */
public class VodPreview extends Activity {
	private PlayerCore player;
	private TextView tvVodState;
	private Handler handler = new Handler();

	private Runnable showState = new Runnable() {
		@Override
		public void run() {
			// Only codes 1 to 4 and -1 change the text; any other state leaves the last message on
			// screen.
			switch (player.GetPlayerState()) {
			case 1:
				tvVodState.setText(R.string.play);
				break;
			case 2:
				tvVodState.setText(R.string.stop);
				break;
			case 3:
				tvVodState.setText(R.string.connectserverfail);
				break;
			case 4:
				tvVodState.setText(R.string.connectserver);
				break;
			case -1:
				tvVodState.setText(R.string.passworderro);
				break;
			default:
				break;
			}
			handler.postDelayed(this, 500);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.vod_preview);
		tvVodState = (TextView) findViewById(R.id.tvVodState);
		StreamData.PlayInfo info = StreamData.VODPlayInfo;
		FileInfoSearchRet file = info.fileInfoSearchRet;
		((TextView) findViewById(R.id.tvVodTitle)).setText(file.getFileName());

		player = new PlayerCore(this, StreamData.StreamParserType);
		player.InitParam(info.address, info.port, info.username, info.password, 0);
		// The same parser choice as the search: a device ID or a negative port is a P2P device.
		player.SetStreamParserType(info.port < 0 || !info.address.contains(".") ? 24 : 27);
		player.PlayFile(file.getChannel(), file.getFileName(), (ImageView) findViewById(R.id.vodImage));
		// Posted rather than run directly, so the first read of the state happens on a later
		// main-loop turn, after onCreate returns.
		handler.post(showState);

		findViewById(R.id.btnVodBack).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected void onDestroy() {
		handler.removeCallbacks(showState);
		player.Stop();
		super.onDestroy();
	}
}
