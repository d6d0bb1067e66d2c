package com.Player.Core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.Player.Source.TAlarmFrame;
import com.QualeVia.Config;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

// Stand-in for the DVR player SDK's PlayerCore: plays one channel of a DVR into an ImageView.
// There are no DVRs here; a device is the folder $DVR_ROOT/<address or device ID>/. The folder
// missing means no connection (state 3); a "password" file in it that differs from the given
// password means a wrong password (state -1); else the channel plays (state 1) and the view shows
// the folder's ch<N>.png (N = channel + 1). PTZ commands go to the folder's ptz.log, and an
// "alarm" file holding "channel type" is reported through LastAlarmFrame.
public class PlayerCore {

    public static final int FMT_RGB565 = 1;

    public static TAlarmFrame LastAlarmFrame = new TAlarmFrame();

    public int MediaStreamType;
    public boolean IsPausing;

    private static final int STATE_PLAYING = 1;
    private static final int STATE_STOPPED = 2;
    private static final int STATE_CONNECT_FAILED = 3;
    private static final int STATE_PAUSED = 6;
    private static final int STATE_WRONG_PASSWORD = -1;

    private static final int PPT_OFF = 0;
    private static final int PPT_ON = 1;
    private static final int PPT_PAUSED = 3;

    private static final Object PTZ_LOG_LOCK = new Object();

    private int streamParserType;
    private String address;
    private int port;
    private String user;
    private String password;
    private int playModel;
    private boolean pptMode;
    private boolean cleanLastView;
    private int fmtRgb;

    private volatile int state;
    private int channel = -1;
    private ImageView view;
    private Bitmap picture;
    private volatile boolean audioOpen;
    private volatile boolean ppt;
    private volatile int pptState = PPT_OFF;
    private volatile File recording;

    public PlayerCore(Context context, int streamParserType) {
        this.streamParserType = streamParserType;
    }

    public void InitParam(String address, int port, String user, String password, int mediaStreamType) {
        this.address = address;
        this.port = port;
        this.user = user;
        this.password = password;
        this.MediaStreamType = mediaStreamType;
    }

    public void SetStreamParserType(int streamParserType) {
        this.streamParserType = streamParserType;
    }

    public void SetPlayModel(int playModel) {
        this.playModel = playModel;
    }

    public void SetPPtMode(boolean pptMode) {
        this.pptMode = pptMode;
    }

    /** When true, Stop also clears the picture from the view; when false (the default) it stays. */
    public void SetbCleanLastView(boolean cleanLastView) {
        this.cleanLastView = cleanLastView;
    }

    /** FMT_RGB565 decodes the pictures as RGB_565; any other value as ARGB_8888. */
    public void SetFMT_RGB(int fmtRgb) {
        this.fmtRgb = fmtRgb;
    }

    public void Play(int channel, ImageView view) {
        if (open(channel, view, null) == STATE_PLAYING) {
            readAlarm();
        }
    }

    /** Plays the recording fileName of the channel (a file in the device's ch<N> folder). */
    public void PlayFile(int channel, String fileName, ImageView view) {
        open(channel, view, fileName == null ? "" : "ch" + (channel + 1) + File.separator + fileName);
    }

    /** Connects and shows the channel; with a recording (a path in the device) that the device lacks, it fails. */
    private int open(int channel, ImageView view, String file) {
        this.channel = channel;
        this.view = view;
        IsPausing = false;
        int connect = connect();
        if (connect == STATE_PLAYING && file != null && !new File(deviceDir(), file).isFile()) {
            connect = STATE_CONNECT_FAILED;
        }
        if (connect != STATE_PLAYING) {
            picture = null;
            state = connect;
            return state;
        }
        show(new File(deviceDir(), "ch" + (channel + 1) + ".png"));
        state = STATE_PLAYING;
        return state;
    }

    public void Stop() {
        recording = null;
        ppt = false;
        pptState = PPT_OFF;
        IsPausing = false;
        state = STATE_STOPPED;
        if (cleanLastView && view != null) {
            final ImageView shown = view;
            onMainThread(new Runnable() {
                @Override
                public void run() {
                    shown.setImageDrawable(null);
                }
            });
        }
    }

    /** Pauses a playing channel (state 6); talk, when on, is paused too (PPT state 3). */
    public void Pause() {
        if (state != STATE_PLAYING) {
            return;
        }
        IsPausing = true;
        state = STATE_PAUSED;
        if (ppt) {
            pptState = PPT_PAUSED;
        }
    }

    /** Resumes a paused channel (state 1); a channel that is not paused stays as it is. */
    public void Resume() {
        if (state != STATE_PAUSED) {
            return;
        }
        IsPausing = false;
        state = STATE_PLAYING;
    }

    public int GetPlayerState() {
        return state;
    }

    public void SetDisplayImageView(ImageView newView) {
        ImageView old = view;
        view = newView;
        if (old != null && old != newView) {
            old.setImageDrawable(null);
        }
        if (newView != null && picture != null && (state == STATE_PLAYING || state == STATE_PAUSED)) {
            newView.setImageBitmap(picture);
        }
    }

    public void OpenAudio() {
        audioOpen = true;
    }

    public void CloseAudio() {
        audioOpen = false;
    }

    /** Talk starts only on a playing channel. */
    public void StartPPTAudio() {
        if (state != STATE_PLAYING) {
            return;
        }
        ppt = true;
        pptState = PPT_ON;
    }

    public void StopPPTAudio() {
        ppt = false;
        pptState = PPT_OFF;
    }

    public boolean GetIsPPT() {
        return ppt;
    }

    public int GetPlayerPPTState() {
        return pptState;
    }

    public void SetPtz(int command, int param) {
        logPtz(command, param);
    }

    public void SetPtzEx(int command, int param) {
        logPtz(command, param);
    }

    /** With true, saves the shown channel's picture into the snapshots folder that the app's Config names. */
    public void SetSnapPicture(boolean snap) {
        if (!snap || channel < 0 || (state != STATE_PLAYING && state != STATE_PAUSED)) {
            return;
        }
        File source = new File(deviceDir(), "ch" + (channel + 1) + ".png");
        if (!source.isFile()) {
            return;
        }
        File dir = new File(Config.ReadyImage);
        dir.mkdirs();
        try {
            Files.copy(source.toPath(), new File(dir, captureName(".png")).toPath());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** With true, starts a recording file of the playing channel in the app's recordings folder. */
    public void SetSnapVideo(boolean snap) {
        if (!snap) {
            recording = null;
            return;
        }
        if (recording != null || state != STATE_PLAYING) {
            return;
        }
        File dir = new File(Config.ReadyVideo);
        dir.mkdirs();
        File file = new File(dir, captureName(".mp4"));
        try {
            if (file.createNewFile() || file.isFile()) {
                recording = file;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public boolean GetIsSnapVideo() {
        return recording != null;
    }

    private File deviceDir() {
        String root = System.getenv("DVR_ROOT");
        if (root == null || root.isEmpty() || address == null || address.isEmpty()) {
            return null;
        }
        return new File(root, address);
    }

    /** 1 when the device answers and takes the password, 3 when it is missing, -1 on a wrong password. */
    private int connect() {
        File dir = deviceDir();
        if (dir == null || !dir.isDirectory()) {
            return STATE_CONNECT_FAILED;
        }
        File passwordFile = new File(dir, "password");
        if (passwordFile.isFile()) {
            String expected;
            try {
                expected = new String(Files.readAllBytes(passwordFile.toPath()), StandardCharsets.UTF_8).trim();
            } catch (IOException e) {
                return STATE_CONNECT_FAILED;
            }
            if (!expected.equals(password == null ? "" : password)) {
                return STATE_WRONG_PASSWORD;
            }
        }
        return STATE_PLAYING;
    }

    private void show(File pictureFile) {
        picture = null;
        if (pictureFile.isFile()) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = fmtRgb == FMT_RGB565 ? Bitmap.Config.RGB_565 : Bitmap.Config.ARGB_8888;
            picture = BitmapFactory.decodeFile(pictureFile.getPath(), options);
        }
        if (view == null) {
            return;
        }
        if (picture != null) {
            view.setImageBitmap(picture);
        } else {
            view.setImageDrawable(null);
        }
    }

    private void readAlarm() {
        File alarm = new File(deviceDir(), "alarm");
        if (!alarm.isFile()) {
            return;
        }
        String[] parts;
        try {
            parts = new String(Files.readAllBytes(alarm.toPath()), StandardCharsets.UTF_8).trim().split("\\s+");
        } catch (IOException e) {
            return;
        }
        if (parts.length < 2) {
            return;
        }
        int alarmChannel;
        int alarmType;
        try {
            alarmChannel = Integer.parseInt(parts[0]);
            alarmType = Integer.parseInt(parts[1]);
        } catch (NumberFormatException e) {
            return;
        }
        TAlarmFrame frame = LastAlarmFrame;
        synchronized (frame) {
            frame.Port = port;
            frame.Channel = alarmChannel;
            frame.nAlarmType = alarmType;
            // Set last: readers take a non-null Address as "an alarm is there".
            frame.Address = address;
        }
    }

    private void logPtz(int command, int param) {
        File dir = deviceDir();
        if (dir == null || !dir.isDirectory()) {
            return;
        }
        synchronized (PTZ_LOG_LOCK) {
            try (Writer out = new FileWriter(new File(dir, "ptz.log"), StandardCharsets.UTF_8, true)) {
                out.write(command + " " + param + "\n");
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private String captureName(String extension) {
        String time = new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.US).format(new Date());
        return address + "_ch" + (channel + 1) + "_" + time + extension;
    }

    private static void onMainThread(Runnable action) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            action.run();
        } else {
            new Handler(Looper.getMainLooper()).post(action);
        }
    }
}
