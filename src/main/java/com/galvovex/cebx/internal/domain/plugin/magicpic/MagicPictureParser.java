/*
 * Turns one plugin entry, given as a string-keyed map, into a MagicPicture by reading each known
 * key through TypeConverter. Each style key gets its own default text, and the inherited
 * setAnimations then reads the animation keys. The private constructor keeps the one shared
 * instance from getInstance as the only one, and parseDocument reads the inherited pixelValue and
 * journalDataPath.
 */
package com.galvovex.cebx.internal.domain.plugin.magicpic;

import com.galvovex.cebx.internal.domain.plugin.PluginParser;
import com.galvovex.cebx.internal.utils.TypeConverter;

import java.util.Map;

public class MagicPictureParser extends PluginParser<MagicPicture> {
    private static final MagicPictureParser INSTANCE = new MagicPictureParser();
    private MagicPictureParser() {}

    public static MagicPictureParser getInstance() {
        return INSTANCE;
    }

    @Override
    public MagicPicture parseDocument(Map<String, Object> map) throws Exception {
        MagicPicture m = new MagicPicture();
        m.setId(TypeConverter.parseInt(map.get("ID")));


        m.setBoundBox(TypeConverter.parseBox(map.get("Bound_Box"), pixelValue));
        m.setImageLoc(TypeConverter.parseFilePath(map.get("Image_Loc"), journalDataPath));
        m.setElementLoc(TypeConverter.parseFilePath(map.get("Element_Loc"), journalDataPath));

        m.setAnimationPath(TypeConverter.parseString(map.get("Animation_Path"), "FROM_CENTER"));
        m.setAnimationSpeed(TypeConverter.parseString(map.get("Animation_Speed"), "NORMAL"));
        m.setElementRotateStyle(TypeConverter.parseString(map.get("Element_Rotate_Style"), "LOOP"));
        m.setElementPathStyle(TypeConverter.parseString(map.get("Element_Path_Style"), "LINE"));
        m.setInteractionStyle(TypeConverter.parseString(map.get("Interaction_Style"), "NONE"));

        m.setElementNum(TypeConverter.parseInt(map.get("Element_Num")));
        // Both range arrays fall back to whatever the new MagicPicture already holds, so an absent
        // key keeps the object's own default range.
        m.setElementSizeRange(TypeConverter.parseFloatArray(map.get("Element_Size_Range"), m.getElementSizeRange()));
        m.setElementRotateRange(TypeConverter.parseFloatArray(map.get("Element_Rotate_Range"), m.getElementRotateRange()));

        setAnimations(m, map);
        return m;
    }
}
