/*
 * Hosts a bottom tab bar whose four buttons each load a child activity into one container through
 * the ActivityGroup's local activity manager. onCreate first fills the shared StreamData paths and
 * version, then loads the tab icons, then marks the device-list tab as selected and loads
 * AcDeviceList. A click looks up the target class from the button id, swaps the container content,
 * and then re-highlights the clicked tab. The back key is intercepted to show an exit dialog that
 * saves history records before killing the process.
 */
package com.QualeVia.NewUI;

import android.app.ActivityGroup;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.QualeVia.Device.SaveRecord;
import com.QualeVia.R;
import com.QualeVia.StreamData;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

public class AcMainDevice extends ActivityGroup {
    public static final String ACTION_DEVICE_LIST_BACK = "action_device_list_back";
    public static final String ACTION_FILE_MANAGER_BACK = "action_file_manager_back";
    public static final String ACTION_HELP_BACK = "action_help_back";
    /**
     * Holds the class name used as the local activity id of the child now shown; it is set in
     * LoadNewActivity.
     */
    private String currentId = null;//标记当前显示的子Activity

    private Drawable playbackDrawable_0, playbackDrawable_1;
    private Drawable devicelistDrawable_0, devicelistDrawable_1;
    private Drawable filelibDrawable_0, filelibDrawable_1;
    private Drawable helpDrawable_0, helpDrawable_1;

    private Button Btndevicelist;
    private Button Btnfilelib;
    private Button Btnhelp;
    private Button Btnplayback;

    private LinearLayout lldevice;
    private LinearLayout llfilelib;
    private LinearLayout llhelp;
    private LinearLayout llplayback;

    private OnClickButton oClickButton;
    AdView mAdView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_main_device);
        // The order matters: InitView sets the selected device-list icon, which getDrawable must
        // already have loaded.
        InitAppData();
        getDrawable();
        InitView();
        LoadNewActivity(AcDeviceList.class);

        //--BEGIN Google AD
        MobileAds.initialize(getApplicationContext(), "ca-app-pub-0000000000000000~0000000000");
        mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        //--END Google AD
    }

    /**
     * 载入Tab图标
     */
    private void getDrawable() {
        // Each icon gets its intrinsic size as bounds because setCompoundDrawables draws with the
        // drawable's existing bounds, and without bounds the icons would have zero size. The _0
        // variants are the unselected icons and the _1 variants the selected ones.
        devicelistDrawable_0 = getResources().getDrawable(
                R.drawable.main_devicelist_0);
        devicelistDrawable_1 = getResources().getDrawable(
                R.drawable.main_devicelist_1);
        devicelistDrawable_0.setBounds(0, 0,
                devicelistDrawable_0.getIntrinsicWidth(),
                devicelistDrawable_0.getIntrinsicHeight());
        devicelistDrawable_1.setBounds(0, 0,
                devicelistDrawable_1.getIntrinsicWidth(),
                devicelistDrawable_1.getIntrinsicHeight());

        playbackDrawable_0 = getResources().getDrawable(
                R.drawable.main_remote_0);
        playbackDrawable_1 = getResources().getDrawable(
                R.drawable.main_remote_1);
        playbackDrawable_0.setBounds(0, 0,
                playbackDrawable_0.getIntrinsicWidth(),
                playbackDrawable_0.getIntrinsicHeight());
        playbackDrawable_1.setBounds(0, 0,
                playbackDrawable_1.getIntrinsicWidth(),
                playbackDrawable_1.getIntrinsicHeight());

        filelibDrawable_0 = getResources().getDrawable(
                R.drawable.main_filelib_0);
        filelibDrawable_1 = getResources().getDrawable(
                R.drawable.main_filelib_1);
        filelibDrawable_0.setBounds(0, 0,
                filelibDrawable_0.getIntrinsicWidth(),
                filelibDrawable_0.getIntrinsicHeight());
        filelibDrawable_1.setBounds(0, 0,
                filelibDrawable_1.getIntrinsicWidth(),
                filelibDrawable_1.getIntrinsicHeight());

        helpDrawable_0 = getResources().getDrawable(R.drawable.main_help_0);
        helpDrawable_1 = getResources().getDrawable(R.drawable.main_help_1);
        helpDrawable_0.setBounds(0, 0, helpDrawable_0.getIntrinsicWidth(),
                helpDrawable_0.getIntrinsicHeight());
        helpDrawable_1.setBounds(0, 0, helpDrawable_1.getIntrinsicWidth(),
                helpDrawable_1.getIntrinsicHeight());
    }

    /**
     * 加载子Activity
     */
    public void LoadNewActivity(Class<?> cls) {

        // The container is emptied first so that only the newly started child's window is visible.
        // The class name doubles as the activity id, letting the local activity manager match a
        // repeat request to the child it already started for that tab.
        System.out.println("加载新的Activity");

        // 用Intent得到一个对应的intent(ID等于目标Activity的class范形)
        Intent intent = new Intent(this, cls);

        // 設置FLAG
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

        // 得到我们预留的存放AreaTab内容的容器
        RelativeLayout container = (RelativeLayout) findViewById(R.id.llContainer);
        // 先清空容器，然后载入新内容
        container.removeAllViews();

        // 在容器里放入一个用该intent启动的Activity（它的内容会显示在容器里）
        Window win = getLocalActivityManager().startActivity(cls.getName(),
                intent);

        // 获得Decorview ，再添加到容器中
        currentId = cls.getName();
        // Adds the child's whole decor view, so the child's layout fills the container area below
        // or above the tab bar as the layout defines.
        container.addView(win.getDecorView());

    }

    /**
     * 把程序的目录和版本信息放到StreamData中
     */
    private void InitAppData() {
        //获取程序录音和配置文件的地址
        StreamData.RecordXmlname = "//data//data//" + AcMainDevice.this.getPackageName()
                + "//" + StreamData.RecordXmlname_1;
        // Each path joins the app's private data folder with a stored file name; for example, a
        // package named p and a name of r.xml give "//data//data//p//r.xml".
        StreamData.ConfigXmlname = "//data//data//" + AcMainDevice.this.getPackageName()
                + "//" + StreamData.ConfigXmlname_1;
        StreamData.PlaybacksXmlname = "//data//data//" + AcMainDevice.this.getPackageName()
                + "//" + StreamData.PlaybacksXmlname_1;


        //获取版本信息
        try {
            //获取包管理器
            PackageManager pm = getPackageManager();
            //获取包信息
            PackageInfo packageInfo = pm.getPackageInfo(getPackageName(), PackageManager.GET_CONFIGURATIONS);
            //获取版本号
            StreamData.versionName = packageInfo.versionName;

        } catch (PackageManager.NameNotFoundException e) {
        }

    }

    /**
     * 初始化主页面
     */
    private void InitView() {

        // Keeps references to the four tab buttons and their surrounding layouts so SelectButton
        // and ResetAll can restyle them later.
        Btndevicelist = (Button) findViewById(R.id.btndevicelist);
        Btnplayback = (Button) findViewById(R.id.btnplayback);
        Btnfilelib = (Button) findViewById(R.id.btnfilelib);
        Btnhelp = (Button) findViewById(R.id.btnhelp);

        lldevice = (LinearLayout) findViewById(R.id.lldevice);
        llplayback = (LinearLayout) findViewById(R.id.llplayback);
        llfilelib = (LinearLayout) findViewById(R.id.llfilelib);
        llhelp = (LinearLayout) findViewById(R.id.llhelp);

        // Matches the first child loaded in onCreate, so the device-list tab starts out
        // highlighted.
        Btndevicelist.setCompoundDrawables(null, devicelistDrawable_1, null,
                null);
        lldevice.setBackgroundResource(R.drawable.main_select_bg);
    }

    /**
     * Clears every tab first, so exactly one tab is highlighted afterwards; equals compares the
     * clicked view against the stored button references.
     */
    private void SelectButton(Button ibtn) {
        ResetAll();

        if (ibtn.equals(Btndevicelist)) {
            ibtn.setCompoundDrawables(null, devicelistDrawable_1, null, null);
            lldevice.setBackgroundResource(R.drawable.main_select_bg);
        } else if (ibtn.equals(Btnplayback)) {
            ibtn.setCompoundDrawables(null, playbackDrawable_1, null, null);
            llplayback.setBackgroundResource(R.drawable.main_select_bg);
        } else if (ibtn.equals(Btnfilelib)) {
            ibtn.setCompoundDrawables(null, filelibDrawable_1, null, null);
            llfilelib.setBackgroundResource(R.drawable.main_select_bg);
        } else if (ibtn.equals(Btnhelp)) {
            ibtn.setCompoundDrawables(null, helpDrawable_1, null, null);
            llhelp.setBackgroundResource(R.drawable.main_select_bg);
        }
    }

    /**
     * Puts every tab back into its unselected state: the _0 icon and no background.
     */
    private void ResetAll() {
        Btndevicelist
                .setCompoundDrawables(null, devicelistDrawable_0, null, null);
        Btnplayback.setCompoundDrawables(null, playbackDrawable_0, null, null);
        Btnfilelib.setCompoundDrawables(null, filelibDrawable_0, null, null);
        Btnhelp.setCompoundDrawables(null, helpDrawable_0, null, null);

        // A null background removes the main_select_bg highlight that SelectButton sets.
        lldevice.setBackgroundDrawable(null);
        llplayback.setBackgroundDrawable(null);
        llfilelib.setBackgroundDrawable(null);
        llhelp.setBackgroundDrawable(null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ad view lifecycle calls mirror the activity's, so the ad pauses, resumes and is released
        // along with it.
        if (mAdView != null) {
            mAdView.destroy();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mAdView != null) {
            mAdView.pause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A new listener is attached on each resume and replaces the previous one on all four
        // buttons.
        oClickButton = new OnClickButton();
        Btndevicelist.setOnClickListener(oClickButton);
        Btnplayback.setOnClickListener(oClickButton);
        Btnfilelib.setOnClickListener(oClickButton);
        Btnhelp.setOnClickListener(oClickButton);

        if (mAdView != null) {
            mAdView.resume();
        }
    }

    class OnClickButton implements View.OnClickListener {
        public void onClick(View v) {
            // Stays null for an id not listed in the switch.
            Class<?> cls = null;

            Button ibtn = (Button) v;

            switch (v.getId()) {
                case R.id.btndevicelist:
                    cls = AcDeviceList.class;
                    System.out.println("跳转到设备列表");
                    break;
                case R.id.btnplayback:
                    cls = VideoSearch.class;
                    System.out.println("跳转到远程回放");
                    break;
                case R.id.btnfilelib:
                    cls = AcFileLib.class;
                    System.out.println("跳转到文件库");
                    break;
                case R.id.btnhelp:
                    cls = AcMore.class;
                    System.out.println("跳转到帮助");
                    break;
                default:
                    break;
            }

            // The child is loaded before the tab is restyled, so the highlight changes only after
            // LoadNewActivity returns.
            LoadNewActivity(cls);
            SelectButton(ibtn);
        }
    }

    /**
     * 退出对话框
     */
    public void ExitDialog() {
        // Confirming saves the history list and then ends the process; cancelling only closes the
        // dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getResources().getString(R.string.ExitMessage));
        builder.setTitle(getResources().getString(R.string.message));
        builder.setPositiveButton(getResources().getString(R.string.Okao),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Writes the record file only when there is at least one history entry, so
                        // an empty or null list leaves the file untouched.
                        if (StreamData.myHistoryRecList != null && StreamData.myHistoryRecList.size() > 0)
                            SaveRecord.saveRecordXml(StreamData.RecordXmlname, StreamData.myHistoryRecList);    //若干存储

                        // Kills the whole process instead of finishing activities, so child
                        // activities in the group get no further lifecycle calls.
                        android.os.Process.killProcess(android.os.Process.myPid());
                    }
                });
        builder.setNegativeButton(getResources().getString(R.string.Cancel),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
        builder.create().show();
    }

    /**
     * Returning true for the back key's down event stops it from reaching the default handling, so
     * back shows the exit dialog instead of closing the group.
     */
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean result = true;
        // Only the key-down event opens the dialog, so one press shows one dialog; every other key
        // event goes to the default dispatch.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            ExitDialog();
        } else {
            result = super.dispatchKeyEvent(event);
        }
        return result;
    }
}
