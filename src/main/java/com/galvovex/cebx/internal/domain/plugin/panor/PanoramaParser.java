/*
 * Builds a Panorama from one plugin entry: border, logo, image size, poster and four view limits,
 * then a table from direction to image path taken from the entry's image list. Each limit falls
 * back to the value a new Panorama already holds, so only the limits present in the entry change
 * it.
 */
package com.galvovex.cebx.internal.domain.plugin.panor;

import com.galvovex.cebx.internal.domain.plugin.PluginParser;
import com.galvovex.cebx.internal.utils.TypeConverter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class PanoramaParser extends PluginParser<Panorama> {
    private static PanoramaParser INSTANCE=new PanoramaParser();
    public static PanoramaParser getInstance()
    {
        return INSTANCE;
    }
    @Override
    public Panorama parseDocument(Map<String, Object> map) throws Exception {
        Panorama m=new Panorama();
        m.setId(TypeConverter.parseInt(map.get("ID")));
        m.setBoundBox(TypeConverter.parseBox(map.get("Bound_Box"), pixelValue));
        m.setBorder(TypeConverter.parseString(map.get("Border"), "NONE"));

        m.setLogoLoc(TypeConverter.parseFilePath(map.get("Logo_Loc"),journalDataPath));
        m.setLogoPos(TypeConverter.parseString(map.get("Logo_Pos"), "CENTER"));
        m.setImageWidth(TypeConverter.parseInt(map.get("Image_Width")));
        m.setImageHeight(TypeConverter.parseInt(map.get("Image_Height")));
        m.setTopLimit(TypeConverter.parseInt(map.get("Top_Limit"),m.getTopLimit()));
        m.setBottomLimit(TypeConverter.parseInt(map.get("Bottom_Limit"),m.getBottomLimit()));
        m.setLeftLimit(TypeConverter.parseInt(map.get("Left_Limit"),m.getLeftLimit()));
        m.setRightLimit(TypeConverter.parseInt(map.get("Right_Limit"),m.getRightLimit()));
        m.setPosterLoc(TypeConverter.parseFilePath(map.get("Poster_Loc"),journalDataPath));

        // Each list item is a map with an Image_Direction and an Image_Loc. The direction becomes
        // the key and the resolved path the value, so when two items share a direction, only the
        // later path is kept.
        ArrayList<Map<String,Object>> images = TypeConverter.parseArrayList(map.get("Image_List"));
        HashMap<String,String> imagesMap = new HashMap<>();
        for (Map<String,Object> image_info : images){
            imagesMap.put(TypeConverter.parseString(image_info.get("Image_Direction")),
                    TypeConverter.parseFilePath(image_info.get("Image_Loc"), journalDataPath));
        }
        m.setImages(imagesMap);
        setAnimations(m, map);
        return m;
    }
}
