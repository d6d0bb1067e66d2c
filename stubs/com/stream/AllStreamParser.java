package com.stream;

import com.Player.Source.Date_Time;
import com.Player.Source.TVideoFile;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

// Stand-in for the DVR SDK's AllStreamParser, used here to search a device's recordings. A device
// is the folder $DVR_ROOT/<address or device ID>/ (a "password" file there must match the given
// password); the recordings of channel c are the files of its folder ch<c+1>/, named
// yyyyMMddHHmmss-yyyyMMddHHmmss-T.ext (start, end, recording type T).
public class AllStreamParser {

    /** The type that takes recordings of every type. */
    private static final int TYPE_ALL = 3;

    private static final Pattern RECORDING = Pattern.compile("(\\d{14})-(\\d{14})-(\\d+)\\.[^.]+");

    private final int parserType;
    private String companyIdentity = "";
    private File deviceDir;
    private final List<TVideoFile> found = new ArrayList<TVideoFile>();
    private int next;

    public AllStreamParser(int parserType) {
        this.parserType = parserType;
    }

    public void SetCompanyIdentity(String companyIdentity) {
        this.companyIdentity = companyIdentity == null ? "" : companyIdentity;
    }

    /** 1 when the device answers and takes the password, 0 when it is missing, -1 on a wrong password. */
    public int Prepare(String address, int port, String user, String password, int channel, int streamType,
            String imsi) {
        deviceDir = null;
        String root = System.getenv("DVR_ROOT");
        if (root == null || root.isEmpty() || address == null || address.isEmpty()) {
            return 0;
        }
        File dir = new File(root, address);
        if (!dir.isDirectory()) {
            return 0;
        }
        File passwordFile = new File(dir, "password");
        if (passwordFile.isFile()) {
            String expected;
            try {
                expected = new String(Files.readAllBytes(passwordFile.toPath()), StandardCharsets.UTF_8).trim();
            } catch (IOException e) {
                return 0;
            }
            if (!expected.equals(password == null ? "" : password)) {
                return -1;
            }
        }
        deviceDir = dir;
        return 1;
    }

    /**
     * Finds the recordings of the channel whose time overlaps [start, end] (both inclusive), of the
     * given type (3: all types), sorted by name; returns how many there are.
     */
    public int SearchVideoFile(Date_Time start, Date_Time end, int channel, int type) {
        found.clear();
        next = 0;
        if (deviceDir == null || start == null || end == null) {
            return 0;
        }
        String[] names = new File(deviceDir, "ch" + (channel + 1)).list();
        if (names == null) {
            return 0;
        }
        Arrays.sort(names);
        long from = stamp(start);
        long to = stamp(end);
        for (String name : names) {
            Matcher m = RECORDING.matcher(name);
            if (!m.matches()) {
                continue;
            }
            long fileStart = Long.parseLong(m.group(1));
            long fileEnd = Long.parseLong(m.group(2));
            int fileType;
            try {
                fileType = Integer.parseInt(m.group(3));
            } catch (NumberFormatException e) {
                continue;
            }
            if (fileStart > to || fileEnd < from || (type != TYPE_ALL && fileType != type)) {
                continue;
            }
            File file = new File(deviceDir, "ch" + (channel + 1) + File.separator + name);
            if (!file.isFile()) {
                continue;
            }
            TVideoFile video = new TVideoFile();
            video.FileName = name;
            video.nFileSize = (int) Math.min(Integer.MAX_VALUE, file.length());
            video.nFileType = fileType;
            video.Channel = channel;
            String s = m.group(1);
            video.syear = field(s, 0, 4);
            video.smonth = field(s, 4, 6);
            video.sday = field(s, 6, 8);
            video.shour = field(s, 8, 10);
            video.sminute = field(s, 10, 12);
            video.ssecond = field(s, 12, 14);
            String e = m.group(2);
            video.eyear = field(e, 0, 4);
            video.emonth = field(e, 4, 6);
            video.eday = field(e, 6, 8);
            video.ehour = field(e, 8, 10);
            video.eminute = field(e, 10, 12);
            video.esecond = field(e, 12, 14);
            found.add(video);
        }
        return found.size();
    }

    /** The next recording the last search found, or null when all were given. */
    public TVideoFile GetOneVideoFile() {
        if (next >= found.size()) {
            return null;
        }
        return found.get(next++);
    }

    public void Stop() {
        deviceDir = null;
    }

    public void Cleanup() {
        found.clear();
        next = 0;
    }

    private static long stamp(Date_Time t) {
        return ((((t.year * 100L + t.month) * 100L + t.day) * 100L + t.hour) * 100L + t.minute) * 100L + t.second;
    }

    private static int field(String digits, int from, int to) {
        return Integer.parseInt(digits.substring(from, to));
    }
}
