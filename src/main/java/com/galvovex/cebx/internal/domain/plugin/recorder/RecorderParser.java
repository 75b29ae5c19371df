/*
 * Builds a Record from a recorder field map in three stages. Scalar fields and the accompaniment
 * path come first. Percussion_List then becomes a list of three-slot string arrays. Last, getArray
 * expands comma-separated speed and tone audio names into full paths under their folders. File
 * locations resolve against the inherited journalDataPath and the box against pixelValue, both
 * held on the shared singleton.
 */
package com.galvovex.cebx.internal.domain.plugin.recorder;

import com.galvovex.cebx.internal.domain.plugin.PluginParser;
import com.galvovex.cebx.internal.utils.TypeConverter;

import java.io.File;
import java.util.ArrayList;
import java.util.Map;

public class RecorderParser extends PluginParser<Record> {

    private static RecorderParser rpInstance=new RecorderParser();

    public static RecorderParser getInstance(){
        return rpInstance;
    }

    @Override
    public Record parseDocument(Map<String, Object> doc) throws Exception{
        Record record = new Record();

        record.setId(TypeConverter.parseInt(doc.get("ID")));
        record.setBoundBox(TypeConverter.parseBox(doc.get("Bound_Box"), pixelValue));

        record.setBarStyle(TypeConverter.parseInt(doc.get("Bar_Style"), 0));
        record.setAccompanimentPath(TypeConverter.parseFilePath(doc.get("Accompaniment_Loc"), journalDataPath));

        ArrayList<Map<String, Object>> percussionList = TypeConverter.parseArrayList(doc.get("Percussion_List"));
        // A missing list leaves the Record's percussion list null instead of empty.
        if(percussionList != null){
            ArrayList<String[]> percussionNames = new ArrayList<>();
            for(int i=0; i<percussionList.size(); i++){
                // Slot order is fixed: 0 name, 1 image path, 2 audio path.
                String[] percussionArray = new String[3];
                Map<String, Object> item = percussionList.get(i);
                percussionArray[0] = TypeConverter.parseString(item.get("Percussion_Name"));
                percussionArray[1] = TypeConverter.parseFilePath(item.get("Percussion_Image_Path"), journalDataPath);
                percussionArray[2] = TypeConverter.parseFilePath(item.get("Percussion_Audio_Path"), journalDataPath);
                percussionNames.add(percussionArray);
            }
            record.setPercussionList(percussionNames);
        }

        String changeSpeedLoc = TypeConverter.parseFilePath(doc.get("Modified_Speed_Folder_Loc"), journalDataPath);
        record.setChangeSpeedLoc(changeSpeedLoc);
        String changeToneLoc = TypeConverter.parseFilePath(doc.get("Modified_Tone_Folder_Loc"), journalDataPath);
        record.setChangeToneLoc(changeToneLoc);
        String audioSpeedName = TypeConverter.parseString(doc.get("Modified_Speed_Audio_name"));
        // The folder path is resolved first because getArray prefixes every name with it.
        String[] speedArray = getArray(audioSpeedName, changeSpeedLoc);
        record.setAudioSpeedName(speedArray);
        String audioToneName = TypeConverter.parseString(doc.get("Modified_Tone_Audio_name"));
        String[] toneArray = getArray(audioToneName, changeToneLoc);
        record.setAudioToneNames(toneArray);

        setAnimations(record, doc);

        return record;
    }

    /**
     * Splits a comma-separated name list and prefixes each piece with the folder and
     * File.separator. For "a.mp3,b.mp3" with folder /x/speed and a "/" separator, the result is
     * /x/speed/a.mp3 and /x/speed/b.mp3. A null list yields null, and spaces after commas stay
     * part of the names.
     */
    private String[] getArray(String audioName, String pathPrefix){
        String[] audioArray = null;
        if(audioName != null){
            audioArray = audioName.split(",");
            for(int j=0; j<audioArray.length; j++){
                audioArray[j] = pathPrefix + File.separator + audioArray[j];
            }
        }
        return audioArray;
    }
}
