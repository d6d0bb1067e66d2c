/*
 * Shows a splash screen while an update check runs, then opens the main device screen or offers an
 * update. onCreate hands one Handler both to ApplicationUtils.Update and to CheckUpdateTimeOver,
 * so every outcome arrives as a message code in handleMessage. The timeout thread and
 * ApplicationUtils share the static flag ApplicationUtils.havereturn, and the thread posts the
 * fallback code -1 only while that flag is still false. Code 0 offers an optional update, code 1 a
 * required one, and -1 goes straight to AcMainDevice after one second.
 */
package com.QualeVia.NewUI;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.ImageView;

import com.QualeVia.R;
import com.alibaba.fastjson.JSON;
import com.google.android.gms.ads.MobileAds;

import java.util.List;
import java.util.Locale;

public class AcLogo extends Activity {
    ImageView anim;
    AnimationDrawable animDrawable;
    /**
     * Runs on the thread that created the activity, so the timeout thread's sendEmptyMessage and
     * the dialogs built here all end up on the UI thread.
     */
    private Handler handler = new Handler(){
        // Parses pa as a JSON array of LunInfo and returns the context text of the first entry
        // whose name matches the device language: "zh_hans" for Chinese, "en" for anything else.
        public String getContext(String pa) {
            Log.i("getContext", ""+pa);
            List<LunInfo> array = JSON.parseArray(pa, LunInfo.class);
            String info = "";
            // Read once before the loop, so every entry is compared against the same language
            // choice.
            boolean code = isZh(AcLogo.this);
            for(int i=0; i<array.size();i++){
                LunInfo lun = array.get(i);
                if(code){
                    if("zh_hans".equals(lun.name)){
                        info = lun.context;
                        break;
                    }
                } else {
                    if("en".equals(lun.name)){
                        info = lun.context;
                        break;
                    }
                }
            }
            // Stays "" when the array is empty or no entry carries the wanted name, so the dialog
            // then shows an empty message.
            return info;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Fallback path from the timeout thread; the one-second delay keeps the splash visible
            // briefly before AcMainDevice replaces it.
            if (msg.what == -1) {
                //直接启动主界面
                handler.postDelayed(new Runnable(){
                    public void run() {
                        startActivity(new Intent(AcLogo.this, AcMainDevice.class));
                        finish();
                    }
                }, 1000);
            } else if (msg.what == 0) {
                // Code 0 is the optional update: msg.obj must hold a Urlentity whose dis is the
                // JSON description list and whose url is the download page.
                final Urlentity urlInfo = (Urlentity) msg.obj;
                // With a null object no dialog appears and nothing navigates on, so the splash
                // stays on screen.
                if (urlInfo != null) {
                    AlertDialog.Builder dialog = new AlertDialog.Builder(AcLogo.this);
                    dialog.setTitle(R.string.want_update);
                    dialog.setMessage(getContext(urlInfo.dis));
                    dialog.setPositiveButton(R.string.sure,
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface arg0, int arg1) {
                                    Intent intent = new Intent();
                                    intent.setAction(Intent.ACTION_VIEW);
                                    Uri content_url = Uri.parse(urlInfo.url);
                                    intent.setData(content_url);
                                    startActivity(intent);
                                    finish();
                                }
                            });
                    // Declining the optional update continues to the main screen with the same
                    // one-second delay as code -1.
                    dialog.setNegativeButton(R.string.cancel,
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface arg0, int arg1) {
                                    handler.postDelayed(new Runnable(){
                                        public void run() {
                                            startActivity(new Intent(AcLogo.this, AcMainDevice.class));
                                            finish();
                                        }
                                    }, 1000);
                                }
                            });
                    dialog.create().show();
                }
            } else if (msg.what == 1) {
                // Code 1 builds the same dialog as code 0; only the cancel button behaves
                // differently.
                final Urlentity urlInfo = (Urlentity) msg.obj;
                if (urlInfo != null) {
                    AlertDialog.Builder dialog = new AlertDialog.Builder(AcLogo.this);
                    dialog.setTitle(R.string.want_update);
                    dialog.setMessage(getContext(urlInfo.dis));
                    dialog.setPositiveButton(R.string.sure,
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface arg0, int arg1) {
                                    Intent intent = new Intent();
                                    intent.setAction(Intent.ACTION_VIEW);
                                    Uri content_url = Uri.parse(urlInfo.url);
                                    intent.setData(content_url);
                                    startActivity(intent);
                                    finish();
                                }
                            });
                    dialog.setNegativeButton(R.string.cancel,
                            new DialogInterface.OnClickListener() {
                                // Declining here ends the activity and kills the whole process, so
                                // the app cannot be used without updating.
                                public void onClick(DialogInterface arg0, int arg1) {
                                    finish();
                                    android.os.Process.killProcess(android.os.Process.myPid());
                                }
                            });
                    AlertDialog alertdialog = dialog.create();
                    alertdialog.show();
                }
            }
        }
    };

    /**
     * Compares only the language part of the configured locale; for example, a locale of zh_CN
     * gives "zh" and returns true, while en_US gives "en" and returns false.
     */
    public static boolean isZh(Context con) {
        Locale locale = con.getResources().getConfiguration().locale;
        return locale.getLanguage().endsWith("zh");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_logo);
        anim = (ImageView) findViewById(R.id.loading_img);
        MobileAds.initialize(getApplicationContext(), "ca-app-pub-0000000000000000~0000000000");
        // Receives the same handler that the timeout thread posts to, so its results and the
        // fallback share one dispatch point.
        ApplicationUtils.Update(AcLogo.this, handler);
        // Started after Update so that a check with no reply still leads to the main screen.
        CheckUpdateTimeOver(AcLogo.this, handler);
        FlashUtils.readConfigure(AcLogo.this);
        ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(mi);
        // Converts available bytes to kilobytes for the log; for example, 2,097,152 bytes becomes
        // 2048.
        long MEM_UNUSED = mi.availMem/1024;
        Log.e("Memory is ", "Memory is " + MEM_UNUSED);
    }

    /**
     * Starts a background thread and returns true at once; the boolean says nothing about whether
     * the update check finished.
     */
    boolean CheckUpdateTimeOver(final Activity context,
                                final Handler handler) {
        new Thread() {
            public void run() {
                try {
                    Thread.sleep(8000);
                    Log.e("CheckUpdateTimeOver", "CheckUpdateTimeOver");
                    // Setting the flag before sending means this thread posts -1 at most once, and
                    // only when the flag was still false after the 8-second wait.
                    if (ApplicationUtils.havereturn == false) {
                        Log.e("handler.sendEmptyMessage(-1)",
                                "handler.sendEmptyMessage(-1)");
                        ApplicationUtils.havereturn = true;
                        handler.sendEmptyMessage(-1);
                    }

                } catch (Exception e) {
                    // If the sleep is interrupted, the same fallback is sent early rather than
                    // leaving the splash without a next step.
                    if (ApplicationUtils.havereturn == false) {
                        ApplicationUtils.havereturn = true;
                        handler.sendEmptyMessage(-1);
                        Log.e("Exception handler.sendEmptyMessage(-1)",
                                "Exception handler.sendEmptyMessage(-1)");
                    }
                    e.printStackTrace();
                }
                super.run();
            }
        }.start();
        return true;
    }

    @Override
    protected void onPause() {
        // Clears any view animation on the loading image when the splash leaves the foreground.
        anim.clearAnimation();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
