/*
 * Parses a timed lyric file into LrcElement rectangles, each with a start and end time. The
 * constructor reads the file twice through one marked reader. The first pass, readTimes, collects
 * one millisecond start time per accepted line. After reset(), readLrc scales each line's
 * rectangles into the Box and gives each rectangle the span between consecutive collected times.
 * Both passes filter lines through checkLrcFormat and share its wrong-format counter, so the
 * counter can stop either pass early.
 */
package com.galvovex.dps.view.plugins.clickplay.lrc;

import com.galvovex.cebx.internal.domain.plugin.Box;
import com.galvovex.dps.utils.LogTag;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LrcSets {

    /**
     * Number of lines with text but no '@' or '|' after which both reading loops stop and
     * lrcIsAvailable() turns false.
     */
    private static final int ALLOW_MAX_WRONG_RORMAT_LRC = 10;

    private List<LrcElement> lrcList = null;
    private float mScaleWidth, mScaleHeight;
    private Box mBox;
    private boolean mLrcExist = true;
    /**
     * Start times in milliseconds, one per accepted line in file order; readLrc indexes it by its
     * own count of accepted lines, so both passes must accept the same lines.
     */
    private ArrayList<Integer> times = new ArrayList<Integer>();
    /**
     * Shared by both passes and never reset, so marker-less lines counted during readTimes still
     * count while readLrc runs.
     */
    private int mCurrentWrongFormatLRCCount = 0;

    public LrcSets(String path, Box box) {
        File file = new File(path);
        mBox = box;
        // A missing file leaves lrcList null, so getLrcSets() returns null in that case.
        if (!file.exists()) {
            mLrcExist = false;
            return;
        }
        FileInputStream fis = null;
        BufferedReader reader = null;
        try {
            fis = new FileInputStream(file);
            reader = new BufferedReader(new InputStreamReader(fis, "UTF-8"));
            // The read-ahead limit is in chars, and a UTF-8 file's byte length is at least its
            // char count, so reset() can still return to the start after readTimes reads to the
            // end.
            reader.mark((int) file.length() + 1);
            lrcList = new ArrayList<LrcElement>();
            readTimes(reader);
            reader.reset();
            readLrc(reader);
            mLrcExist = true;
        } catch (Exception e) {
            LogTag.i("LrcSets", "读取歌词文件失败！");
            e.printStackTrace();
            mLrcExist = false;
        } finally {
            try {
                if (reader != null)
                    reader.close();
                if (fis != null)
                    fis.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public boolean lrcExist() {
        return mLrcExist;
    }

    private void readTimes(BufferedReader br) {
        try {
            String line = null;
            while ((line = br.readLine()) != null && mCurrentWrongFormatLRCCount < ALLOW_MAX_WRONG_RORMAT_LRC) {
                LogTag.i("readLine", line);
                if (!checkLrcFormat(line))
                    continue;
                // Only the first bracket pair is read; any parse exception is caught below and
                // ends the loop, keeping the times gathered so far.
                int timeBegin = line.indexOf("[") + 1;
                int timeEnd = line.indexOf("]");
                String myTime = line.substring(timeBegin, timeEnd);
                // [mm:ss.xx] -> mm, ss, xx
                String[] timeArr = myTime.replace(".", ":").split(":");
                // Example: [01:02.50] gives 1 * 60 + 2 = 62 seconds, then 62 * 1000 + 50 * 10 =
                // 62500 ms, so the third field is hundredths.
                int timeInt = Integer.parseInt(timeArr[0]) * 60 + Integer.parseInt(timeArr[1]);
                times.add(timeInt * 1000 + Integer.parseInt(timeArr[2]) * 10);
            }
        } catch (Exception e) {
            LogTag.w("readTimes", "读取时间失败，" + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Returns false only for empty lines and for bare tags that are not exactly [dd:dd.dd]; every
     * other line is accepted, and a line whose text lacks both '@' and '|' is also counted as
     * wrong format.
     */
    private boolean checkLrcFormat(String line) {
        if ("".equals(line))
            return false;

        line = line.trim();
        // The first ']' is the last character, so the line is a bare time tag and must match the
        // full pattern.
        if (line.indexOf("]") == line.length() - 1) {
            return startCheck(line);
        }
        String text = line.substring(line.indexOf("]") + 1, line.length());
        if (text.length() == 0)
            return true;
        if (!text.contains("@") && !text.contains("|"))
            mCurrentWrongFormatLRCCount++;
        return true;
    }

    public boolean startCheck(String lrc) {
        // Compiled on every call; matches() requires the whole string to be one tag such as
        // [01:02.50].
        Pattern pattern = Pattern.compile("\\[\\d{2}\\:\\d{2}\\.\\d{2}\\]");
        Matcher matcher = pattern.matcher(lrc);
        boolean isFound = matcher.matches();
        return isFound;
    }

    /**
     * Each accepted line carries comma-separated segments after its last '@'. Each segment holds
     * four integers separated by '|' or '@': left, top, right, bottom.
     */
    private void readLrc(BufferedReader br) {
        try {
            String line = null;
            LrcElement myLd = null;
            int count = 0;

            while ((line = br.readLine()) != null && mCurrentWrongFormatLRCCount < ALLOW_MAX_WRONG_RORMAT_LRC) {
                LogTag.i("readLrc", line);
                // 判断是否符合格式
                if (!checkLrcFormat(line))
                    continue;

                // Stops before times.get(++count) can pass the end. With 4 times, the reference
                // line and two element lines are read, giving elements spanning times[1]-times[2]
                // and times[2]-times[3].
                if (count == times.size() - 1)
                    break;
                myLd = new LrcElement();
                String text = line.substring(line.lastIndexOf("@") + 1);
                String[] strArr = text.split(",");
                for (int i = 0; i < strArr.length; i++) {
                    strArr[i] = strArr[i].replace("|", "@");
                    String[] aStrArr = strArr[i].split("@");

                    if (count == 0) {
                        // 第一行给出原始尺寸，用于计算缩放比例
                        int bx = Integer.parseInt(aStrArr[2]);
                        int by = Integer.parseInt(aStrArr[3]);
                        // Example: a 600-wide box over a 1200-wide source gives mScaleWidth 0.5,
                        // so a source x of 400 later maps to 200.
                        mScaleWidth = (float) mBox.getWidth() / bx;
                        mScaleHeight = (float) mBox.getHeight() / by;
                        count++;
                    } else if (i == 0) {
                        // The first segment of each later line becomes a new element in box
                        // coordinates, spanning from this line's time to the next one.
                        myLd.leftX = (int) (Integer.parseInt(aStrArr[0]) * mScaleWidth);
                        myLd.topY = (int) (Integer.parseInt(aStrArr[1]) * mScaleHeight);
                        myLd.rightX = (int) (Integer.parseInt(aStrArr[2]) * mScaleWidth);
                        myLd.bottomY = (int) (Integer.parseInt(aStrArr[3]) * mScaleHeight);
                        myLd.startTime = times.get(count);
                        myLd.endTime = times.get(++count);
                        lrcList.add(myLd);
                    } else {
                        LrcElement cutEle = new LrcElement();
                        cutEle.leftX = (int) (Integer.parseInt(aStrArr[0]) * mScaleWidth);
                        cutEle.topY = (int) (Integer.parseInt(aStrArr[1]) * mScaleHeight);
                        cutEle.rightX = (int) (Integer.parseInt(aStrArr[2]) * mScaleWidth);
                        cutEle.bottomY = (int) (Integer.parseInt(aStrArr[3]) * mScaleHeight);
                        int totalTime = (myLd.endTime - myLd.startTime);
                        cutEle.endTime = myLd.endTime;
                        // Extra segments split the line's time by width. With 1000–3000 ms and
                        // widths 100 and 300, the cut starts at 1000 + 2000 * 100 / 400 = 1500,
                        // and the previous element now ends there.
                        cutEle.startTime = myLd.startTime + totalTime * (myLd.leftX - myLd.rightX)
                                / ((myLd.leftX - myLd.rightX) + (cutEle.leftX - cutEle.rightX));
                        myLd.endTime = cutEle.startTime;
                        lrcList.add(cutEle);
                        // Chaining lets a third segment split the second segment's time, and so
                        // on.
                        myLd = cutEle;
                    }
                }
            }
        } catch (IOException e) {
            LogTag.i("LrcSets", "readLrc 解析歌词失败");
            e.printStackTrace();
        }
    }

    /**
     * Returns the live list, not a copy; UpdateUIHandler reorders it in place.
     */
    public List<LrcElement> getLrcSets() {
        return lrcList;
    }

    public boolean lrcIsAvailable() {
        return mCurrentWrongFormatLRCCount < ALLOW_MAX_WRONG_RORMAT_LRC;
    }

}
