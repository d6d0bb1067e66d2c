/*
 * Stores the DemoConfigure overlay flags as JSON in a per-version file, keeps the last loaded copy
 * in the static demoConfigure, and shows tap-to-dismiss overlays. readConfigure must run first,
 * because it sets configPath and demoConfigure, which writeConfigure and the overlay click
 * handlers use. Dismissing an overlay writes the shared configuration, so any flag a caller has
 * cleared in memory is saved as cleared.
 */
package com.QualeVia.NewUI;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.ant.liao.GifView;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

public class FlashUtils {
    /**
     * Built once per process from the package name and versionCode, so a new versionCode reads a
     * different file and every flag starts true again.
     */
    public static String configPath;
    public static DemoConfigure demoConfigure = null;

    //读取配置文件
    public static DemoConfigure readConfigure(Context context)
    {
        if(TextUtils.isEmpty(configPath))
        {
            try {
                PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                int versionCode = info.versionCode;

                //叠加版本号
                configPath = "//data//data//"+context.getPackageName()+"//demoConfig"+versionCode;
            } catch (Exception e) { }
        }

        // An empty or missing file leaves this new DemoConfigure with every flag true; otherwise
        // fastjson fills it from the text.
        DemoConfigure demoConfigure = new DemoConfigure();
        String jsonString = readFile(configPath);
        if(!TextUtils.isEmpty(jsonString))
        {
            demoConfigure = JSON.parseObject(jsonString,DemoConfigure.class);
            Log.d("demoConfigure","readNodeList size:" + demoConfigure.toString());
        }
        FlashUtils.demoConfigure = demoConfigure;
        return demoConfigure;
    }

    //写入配置文件
    public static boolean writeConfigure(DemoConfigure demoConfigure)
    {
        // Passing null gives an empty string, which makes writeFile delete the file, so the next
        // read returns the defaults.
        String jsonString = (demoConfigure == null ? "" : JSON.toJSONString(demoConfigure));
        return writeFile(configPath,jsonString);
    }

    public static GifView setGIF(Activity context, int gifImageViewid, int drawableID,final Handler.Callback callback) {

        //设置GIF动图
        final GifView gifImageView = (GifView) context.findViewById(gifImageViewid);
        gifImageView.setGifImage(drawableID);

        gifImageView.setVisibility(View.VISIBLE);

        gifImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.setVisibility(View.GONE);

                writeConfigure(demoConfigure);

                final GifView gifImageView = (GifView) v;
                gifImageView.stop();


                // The callback, when given, runs 2000 ms after the tap with an empty Message.
                v.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if(callback != null)
                            callback.handleMessage(Message.obtain());
                    }
                },2000);
            }
        });

        return gifImageView;
    }

    public static ImageView setDemoImage(Activity context,int gifImageViewid)
    {
        ImageView gifImageView = (ImageView)context.findViewById(gifImageViewid);
        gifImageView.setVisibility(View.VISIBLE);

        gifImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.setVisibility(View.GONE);
                writeConfigure(demoConfigure);
            }
        });

        return gifImageView;
    }

    /**
     * Creates the file if it is missing, then either deletes it for empty content or overwrites it
     * as UTF-8 text. Returns false only when an exception is caught.
     */
    public static boolean writeFile(String xmlName,String contentString) 
	{
		File f = new File(xmlName);
		try {
			if(!f.exists())
			{
				f.createNewFile();
			}

            if(TextUtils.isEmpty(contentString))
			{
				f.delete();
			}
			else
			{
				OutputStreamWriter write = new OutputStreamWriter(new FileOutputStream(f),"UTF-8");
				BufferedWriter writer = new BufferedWriter(write);
				writer.write(contentString);
				writer.close();
			}
			return true;
		} 
		catch (Exception e) 
		{
			System.out.println("保存记录出错");
			e.printStackTrace();
			return false;
		} 
	}

	public static String readFile(String xmlName)
	{
		StringBuilder sb = new StringBuilder("");
		File f = new File(xmlName);
		try
		{
			if (!f.exists())
			{
				// A missing file is created empty, so the first read returns "".
				f.createNewFile();
			}
			BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(f), "UTF-8"));
			String temp = reader.readLine();
			while (temp != null)
			{
				// readLine drops line breaks, so the lines are joined with nothing between them.
				sb.append(temp);
				temp = reader.readLine();
			}
			reader.close();
		}
		catch (Exception e)
		{
			System.out.println("读取记录出错");
			e.printStackTrace();
		}
		// Read errors are swallowed and give whatever text was read so far.
		return sb.toString();
	}
}
