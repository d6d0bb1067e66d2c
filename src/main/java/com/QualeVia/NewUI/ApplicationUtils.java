/*
 * Static helpers that check connectivity and check for a newer app version. netState caches its
 * answer in netOK. Update starts a background thread that reads one JSON line from an update
 * server and maps it to a Urlentity. It compares that version with the installed versionCode and
 * posts the outcome to the caller's handler: -1 for no update or any failure, and 1 or 0, carrying
 * the Urlentity, as its flag says. The shared havereturn flag lets a message go only while it is
 * false and sets it after sending.
 */
package com.QualeVia.NewUI;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.alibaba.fastjson.JSON;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class ApplicationUtils {
	/**
	 * Last result of netState, readable without a new lookup; it is true before any check runs.
	 */
	public static boolean netOK = true;
	// 检查网络状态 
	public static boolean netState(Context context){  
	    //获得手机所有连接管理对象（包括对wi-fi,net等连接的管理）  
	    ConnectivityManager connManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);  
	       //获取网络连接的信息  
	    NetworkInfo state = connManager.getActiveNetworkInfo();    
	    //判断网络是否已经连接  
	    if(state!=null){  
	        netOK = state.isAvailable();
	    }
	    else {
	    	netOK = false;
	    }
	    return netOK;
	}
	public static boolean havereturn = false;
	/**
	 * Returns true at once; the real outcome arrives later as a message on handler.
	 */
	public static boolean Update(final Activity context , final Handler handler)
	{
		new Thread(){
			public void run() {
				String strurl = "http://updates.example:8080/getVersion.shtml?vender=eseenet_plus&os=2";
				try {
					PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
					int versionCode =  info.versionCode;
					URL url = new URL(strurl);
					HttpURLConnection conn = (HttpURLConnection)url.openConnection();
					// Only connecting is bounded, to 10 seconds; reading uses the connection's
					// default timeout.
					conn.setConnectTimeout(10*1000);
					conn.connect();
					InputStream is = conn.getInputStream();
					BufferedReader br = new BufferedReader(new InputStreamReader(is));
					// Only the first line of the response is read, so the JSON must fit on one
					// line.
					String str = br.readLine();
					br.close();
					conn.disconnect();
					JSON json = JSON.parseObject(str);
					Urlentity urlentity = JSON.toJavaObject(json, Urlentity.class);
					if (urlentity != null)
					{
						Log.i("updateInfo", "" + urlentity.getDis());
						// Example: a reply with version 5 and flag "1" against versionCode 4 sends
						// what 1 with urlentity as obj. A reply with version 4 or lower sends -1.
						if(urlentity.version<=versionCode)
						{
							if(!havereturn)
							{
								handler.sendEmptyMessage(-1);
								havereturn = true;
							}
							
						}
						else
						{
							// A non-numeric flag throws NumberFormatException, caught below and
							// reported as -1. Numeric values other than 0 or 1 send no message.
							if(Integer.parseInt(urlentity.flag)==1){
								if(!havereturn)
								{
									handler.sendMessage(Message.obtain(handler, 1, urlentity));
									havereturn = true;
								}
								
							}else if(Integer.parseInt(urlentity.flag)==0){
								if(!havereturn)
								{
									handler.sendMessage(Message.obtain(handler, 0, urlentity));
									havereturn = true;
								}							
							}
						}
					}
				} catch (PackageManager.NameNotFoundException e) {
					if(!havereturn)
					{
						handler.sendEmptyMessage(-1);
						havereturn = true;
					}
					e.printStackTrace();
				} catch (IOException | RuntimeException e) {
					if(!havereturn)
					{
						handler.sendEmptyMessage(-1);
						havereturn = true;
					}
					e.printStackTrace();
				}
				super.run();
			}
		}.start();
		return true;
		
	}
}
