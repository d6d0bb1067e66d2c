/*
 * Shows a menu screen with the app's version and three rows (about, help, settings), each opening
 * another screen. onCreate inflates the layout, finds the two title views and attaches the click
 * handlers. The help and settings rows share one OnClick instance, and the about row gets its own
 * listener. Each row starts its screen with request code 110. onDestroy unregisters the receiver
 * field only when it is non-null.
 */
package com.QualeVia.NewUI;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.QualeVia.About;
import com.QualeVia.AcOption;
import com.QualeVia.R;

public class AcMore extends Activity{
    private RelativeLayout llAbout;
    private RelativeLayout llHelp;
    private RelativeLayout lltSet;

	private View mAbout;
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.ac_more);
		OnClick myOnClick = new OnClick();
		maintitle = (TextView)findViewById(R.id.moretitle);
		versiontitle = (TextView)findViewById(R.id.versiontitle);

		mAbout = findViewById(R.id.llAbout);
        llHelp = (RelativeLayout)findViewById(R.id.llHelp);
        llHelp.setOnClickListener(myOnClick);

        lltSet = (RelativeLayout)findViewById(R.id.lltSet);
        lltSet.setOnClickListener(myOnClick);
        // If the package lookup fails, the exception is swallowed and the version label keeps
        // whatever text the layout gave it.
        try{
			// getPackageName() names this app, so versionName is the installed version, appended
			// after the localized label and a space.
			PackageInfo pinfo = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_CONFIGURATIONS);
			versiontitle.setText(getResources().getString(R.string.version)+" "+pinfo.versionName);
		}catch(PackageManager.NameNotFoundException e1)
		{
			
		}
		// 关于

		mAbout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {

					Intent intent = new Intent(AcMore.this, About.class);
					// The same request code 110 is used by the help and settings rows too, so a
					// result cannot be told apart by code alone.
					startActivityForResult(intent, 110);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
    /**
     * One listener serves both the settings and help rows and picks the target by view id; any
     * other id does nothing.
     */
    public class OnClick implements View.OnClickListener{
        @Override
        public void onClick(View v) {

            switch(v.getId())
            {
                case R.id.lltSet:
                    Intent intentset = new Intent(AcMore.this,AcOption.class);
                    startActivityForResult(intentset, 110);

                    break;
                case R.id.llHelp:
                    Intent intenthelp = new Intent(AcMore.this,AcHelp.class);
                    startActivityForResult(intenthelp, 110);
                    break;


            }
        }
    }
	public  TextView maintitle;
	public  TextView versiontitle;

	@Override
	protected void onDestroy() {
		// The guard skips unregistering when no receiver is held.
		if (receiver != null) {
			unregisterReceiver(receiver);
		}
		super.onDestroy();
	}
	/**
	 * onReceive ignores every broadcast it gets.
	 */
	class OnBackReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {

		}
	}
	private OnBackReceiver receiver;
}
