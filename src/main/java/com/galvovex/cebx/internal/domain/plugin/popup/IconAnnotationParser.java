/*
 * Builds an IconAnnotation from one plugin entry in two stages. First comes the icon list, where
 * each icon has a box, a size, normal and highlight image paths, an action and an action index.
 * Then comes the multi-status popup tree, a list of statuses each holding a list of objects, which
 * becomes MultiStatusInfo holding PopupObjects holding PopupItems in list order. The annotation's
 * bound box is the first icon's box.
 */
package com.galvovex.cebx.internal.domain.plugin.popup;

import com.galvovex.cebx.internal.domain.plugin.PluginParser;
import com.galvovex.cebx.internal.utils.TypeConverter;

import java.util.ArrayList;
import java.util.Map;

public class IconAnnotationParser extends PluginParser<IconAnnotation> {
    private static final IconAnnotationParser INSTANCE=new IconAnnotationParser();

    public static IconAnnotationParser getInstance(){return  INSTANCE;}

    @Override
    public IconAnnotation parseDocument(Map<String, Object> map) throws Exception {
        IconAnnotation m=new IconAnnotation();
        m.setId(TypeConverter.parseInt(map.get("ID")));
        m.setIcoFlash(TypeConverter.parseBoolean(map.get("ICO_Flash"),false));
        m.setIcoNum(TypeConverter.parseInt(map.get("ICO_Num")));

        ArrayList<Map<String, Object>> icoArray = TypeConverter.parseArrayList(map.get("ICO_Array"));
        ArrayList<IconBox> iconBoxes = new ArrayList<>();
        for(Map<String, Object> iconBox : icoArray){
            IconBox box = new IconBox();
            box.setBox(TypeConverter.parseBox(iconBox.get("ICO_Box"), pixelValue));
            box.setWidth(TypeConverter.parseInt(iconBox.get("ICO_Width")));
            box.setHeight(TypeConverter.parseInt(iconBox.get("ICO_Height")));
            box.setIconPath(TypeConverter.parseFilePath(iconBox.get("ICO_Path"),journalDataPath));
            box.setHightlightIconPath(TypeConverter.parseFilePath(iconBox.get("Highlight_ICO_Path"),journalDataPath));
            box.setIcoAction(TypeConverter.parseString(iconBox.get("ICO_Action")));
            box.setActionPosIndex(TypeConverter.parseInt(iconBox.get("Action_Pos_Index"),0));
            iconBoxes.add(box);
        }
        // With no icons the entry yields null instead of an annotation, before animations or popup
        // statuses are read, so callers must handle a null result.
        if(iconBoxes.size()<=0)
            return null;
        m.setIconBoxs(iconBoxes);
        m.setBoundBox(iconBoxes.get(0).getBox());

        setAnimations(m, map);
        //开始解析复杂部分

        Map<String, Object> Multi_Status_Info = (Map<String, Object>) map.get("Multi_Status_Info");
        // Multi_Status_Info must be present with a Status_Array list, and each status needs an
        // Object_Array list. These are cast directly, so a missing one throws NullPointerException
        // and a wrong type throws ClassCastException out of parseDocument.
        MultiStatusInfo multiStatusInfo = new MultiStatusInfo();
        multiStatusInfo.setMutex(TypeConverter.parseBoolean(Multi_Status_Info.get("Is_Mutex"),true));
        multiStatusInfo.setCloseByButton(TypeConverter.parseBoolean(Multi_Status_Info.get("Close_By_Button"),false));
        multiStatusInfo.setShowFirstStatus(TypeConverter.parseBoolean(Multi_Status_Info.get("Show_First_Status"),false));
        // Status_Num is stored as given; the loop below follows the actual length of Status_Array,
        // not this count.
        multiStatusInfo.setStatusNum(TypeConverter.parseInt(Multi_Status_Info.get("Status_Num")));
        ArrayList<PopupObjects> popupObjectsList = new ArrayList<>();
        ArrayList<Map<String, Object>> Status_Array = (ArrayList<Map<String, Object>>) Multi_Status_Info.get("Status_Array");
        int SASize = Status_Array.size();
        for (int index = 0; index < SASize; index++) {
            Map<String, Object> tmpStatus_Array = Status_Array.get(index);
            PopupObjects popupObjects = new PopupObjects();
            // Object_Num is likewise kept as given, independent of the Object_Array length that is
            // iterated below.
            popupObjects.setObjectNum(TypeConverter.parseInt(tmpStatus_Array.get("Object_Num")));
            ArrayList<PopupItems> popupItemsList = new ArrayList<>();
            ArrayList<Map<String, Object>> Object_Array = (ArrayList<Map<String, Object>>) tmpStatus_Array.get("Object_Array");
            int OASize = Object_Array.size();
            for (int j = 0; j < OASize; j++) {
                Map<String, Object> tmpObject_Array = Object_Array.get(j);
                PopupItems popupItems = new PopupItems();
                popupItems.setObjectType(TypeConverter.parseString(tmpObject_Array.get("Object_Type")));
                popupItems.setAllowType(TypeConverter.parseBoolean(tmpObject_Array.get("Allow_Tap"), false));
                popupItems.setViewType(TypeConverter.parseInt(tmpObject_Array.get("View_Type"), 0));
                // An object's ICO_Path is read only when taps are allowed; otherwise the lyrics
                // path is left untouched.
                if (popupItems.isAllowType()) {
                    popupItems.setLyricsPath(TypeConverter.parseFilePath(tmpObject_Array.get("ICO_Path"),journalDataPath));
                }
                popupItems.setObjectPath(TypeConverter.parseFilePath(tmpObject_Array.get("Object_Path"),journalDataPath));
                popupItems.setObjectBox(TypeConverter.parseBox(tmpObject_Array.get("Object_Box"),pixelValue));
                popupItemsList.add(popupItems);
            }
            popupObjects.setPopupItems(popupItemsList);
            popupObjectsList.add(popupObjects);
        }
        multiStatusInfo.setPopupObjects(popupObjectsList);
        // Attached last, so a non-null result always carries the icons, the animations and this
        // popup tree together.
        m.setMuliStatusInfo(multiStatusInfo);
        return m;
    }
}
