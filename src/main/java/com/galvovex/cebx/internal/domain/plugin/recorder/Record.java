/*
 * Data holder for a recorder plugin that RecorderParser fills. It keeps the bar style, the
 * accompaniment file, the percussion entries, and the folders and file lists for speed- and
 * tone-modified audio. The constructor hands a fixed value to AbsPlugin.
 */
package com.galvovex.cebx.internal.domain.plugin.recorder;

import com.galvovex.cebx.internal.domain.plugin.AbsPlugin;

import java.util.ArrayList;

public class Record extends AbsPlugin {

    /**
     * Read from Bar_Style with 0 as the fallback.
     */
    private int barStyle;

    private String accompanimentPath;

    /**
     * Each array has three slots in the order RecorderParser fills them: name, image path, audio
     * path. Null when Percussion_List is absent.
     */
    private ArrayList<String[]> percussionList;

    private String changeSpeedLoc; //变速原始文件位置

    /**
     * Each entry already starts with changeSpeedLoc joined by File.separator; null when no names
     * were given.
     */
    private String[] audioSpeedNames; // 变速文件列表

    private String changeToneLoc; // 变调原始文件位置

    /**
     * Same form as the speed list, but prefixed with changeToneLoc.
     */
    private String[] audioToneNames; // 变调文件列表

    public Record() {
        super(19);
    }

    public int getBarStyle() {
        return barStyle;
    }

    public void setBarStyle(int barStyle) {
        this.barStyle = barStyle;
    }

    public String getAccompanimentPath() {
        return accompanimentPath;
    }

    public void setAccompanimentPath(String accompanimentPath) {
        this.accompanimentPath = accompanimentPath;
    }

    public ArrayList<String[]> getPercussionList() {
        return percussionList;
    }

    public void setPercussionList(ArrayList<String[]> percussionList) {
        this.percussionList = percussionList;
    }

    public String getChangeSpeedLoc() {
        return changeSpeedLoc;
    }

    public void setChangeSpeedLoc(String changeSpeedLoc) {
        this.changeSpeedLoc = changeSpeedLoc;
    }

    public String[] getAudioSpeedName() {
        return audioSpeedNames;
    }

    public void setAudioSpeedName(String[] audioSpeedNames) {
        this.audioSpeedNames = audioSpeedNames;
    }

    public String getChangeToneLoc() {
        return changeToneLoc;
    }

    public void setChangeToneLoc(String changeToneLoc) {
        this.changeToneLoc = changeToneLoc;
    }

    public String[] getAudioToneNames() {
        return audioToneNames;
    }

    public void setAudioToneNames(String[] audioToneNames) {
        this.audioToneNames = audioToneNames;
    }

}
