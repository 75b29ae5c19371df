/*
 * Maps one plugin entry onto this package's Map type, which shadows java.util.Map in this file, so
 * the input parameter is written with its full name. Box and annotation image go through the
 * inherited pixelValue and journalDataPath. The centre coordinates and region size are read as
 * doubles, and setAnimations then reads the animation keys.
 */
package com.galvovex.cebx.internal.domain.plugin.map;

import com.galvovex.cebx.internal.domain.plugin.PluginParser;
import com.galvovex.cebx.internal.utils.TypeConverter;

public class MapParser extends PluginParser<Map> {
    private static final MapParser INSTANCE=new MapParser();
    public static MapParser getInstance(){return INSTANCE;}
    @Override
    public Map parseDocument(java.util.Map<String, Object> map) throws Exception {
        Map m=new Map();
        m.setId(TypeConverter.parseInt(map.get("ID")));
        m.setBoundBox(TypeConverter.parseBox(map.get("Bound_Box"),pixelValue));

        m.setMapType(TypeConverter.parseString(map.get("Map_Type")));
        m.setAnnotationText(TypeConverter.parseString(map.get("Annotation_Text")));
        m.setAnnotationImage(TypeConverter.parseFilePath(map.get("Annotation_Image"),journalDataPath));
        m.setCenterLatitude(TypeConverter.parseDouble(map.get("Center_Latitude")));
        m.setCenterLongitude(TypeConverter.parseDouble(map.get("Center_Longitude")));
        m.setRegionSizeInKM(TypeConverter.parseDouble(map.get("Region_Size_In_KM")));

        setAnimations(m, map);
        return m;
    }
}
