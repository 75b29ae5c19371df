/*
 * Builds a PanImage from one plugin entry. The image and logo paths, image size, scroll and scale
 * switches and speed strings come through TypeConverter, while the two optional view frame offsets
 * are parsed by hand. For a frame, the value is turned to text, the part between its first '[' and
 * ']' is split on single spaces, and each piece is read as a float.
 */
package com.galvovex.cebx.internal.domain.plugin.panim;

import com.galvovex.cebx.internal.domain.plugin.PluginParser;
import com.galvovex.cebx.internal.utils.TypeConverter;

import java.util.Map;

public class PanImageParser extends PluginParser<PanImage> {
    private static final PanImageParser INSTANCE=new PanImageParser();
    public static PanImageParser getInstance(){return INSTANCE;}
    @Override
    public PanImage parseDocument(Map<String, Object> map) throws Exception {
        PanImage m=new PanImage();
        m.setId(TypeConverter.parseInt(map.get("ID")));
        m.setBoundBox(TypeConverter.parseBox(map.get("Bound_Box"), pixelValue));
        m.setmPixelValue(pixelValue);
        m.setLogoLoc(TypeConverter.parseFilePath(map.get("Logo_Loc"),journalDataPath));
        m.setLogoPos(TypeConverter.parseString(map.get("Logo_Pos"), "CENTER"));
        m.setImagePath(TypeConverter.parseFilePath(map.get("Image_Path"),journalDataPath));
        m.setAnimationSpeed(TypeConverter.parseString(map.get("Animation_Speed"), "NORMAL"));
        m.setImageWidth(TypeConverter.parseInt(map.get("Image_Width")));
        m.setImageHeight(TypeConverter.parseInt(map.get("Image_Height")));
        m.setTouchToScale(TypeConverter.parseBoolean(map.get("Touch_To_Scale"),true));
        m.setShowScroll(TypeConverter.parseBoolean(map.get("Show_Scroll"),true));
        m.setNeedAutoScroll(TypeConverter.parseBoolean(map.get("Need_Auto_Scroll"),false));
        m.setAutoScrollLoop(TypeConverter.parseBoolean(map.get("Auto_Scroll_Loop"),false));
        m.setAutoScrollSpeed(TypeConverter.parseString(map.get("Auto_Scroll_Speed"), "NORMAL"));
        // The printed flag is set only when the key exists, so an absent key leaves PanImage's own
        // default rather than forcing false.
        if (map.get("Use_As_Printed_Page") != null)
            m.setPrinted(TypeConverter.parseBoolean(map.get("Use_As_Printed_Page"), false));
        if(map.get("Begin_View_Frame") != null){
            String offsets = (String) map.get("Begin_View_Frame").toString();
            // For example "[0 0.5 1 1]" gives "0 0.5 1 1" and then {0, 0.5, 1, 1}; the array
            // length follows the value, and no count is checked here.
            offsets = offsets.substring(offsets.indexOf("[")+1, offsets.indexOf("]"));
            // Two spaces in a row give an empty piece, on which Float.parseFloat throws
            // NumberFormatException out of parseDocument.
            String []offset = offsets.split(" ");
            float[] float_offset = new float[offset.length];
            for (int i = 0; i < float_offset.length; i++) {
                float_offset[i] = Float.parseFloat(offset[i]);
            }
            m.setBeginViewFrameOffset(float_offset);
        }
        // Parsed exactly like the begin frame, and stored as the end offset.
        if(map.get("End_View_Frame") != null){
            String offsets = (String) map.get("End_View_Frame").toString();
            offsets = offsets.substring(offsets.indexOf("[")+1, offsets.indexOf("]"));
            String []offset = offsets.split(" ");
            float[] float_offset = new float[offset.length];
            for (int i = 0; i < float_offset.length; i++) {
                float_offset[i] = Float.parseFloat(offset[i]);
            }
            m.setEndViewFrameOffset(float_offset);
        }
        setAnimations(m, map);
        return m;
    }
}
