/*
 * Turns one plugin attribute map into a CircuitBrowseScroll: scalar keys go through TypeConverter,
 * several with fallbacks, and the comma-separated Image_Name list is split and joined to the image
 * directory to build the full frame paths. A single shared parser is handed out by getInstance,
 * and each parse reads the inherited pixelValue and journalDataPath as they stand at call time.
 */
package com.galvovex.cebx.internal.domain.plugin.frameseq;

import com.galvovex.cebx.internal.domain.plugin.PluginParser;
import com.galvovex.cebx.internal.utils.TypeConverter;

import java.io.File;
import java.util.ArrayList;
import java.util.Map;

/**
 * 循环滚动浏览
 * <p>
 * 插件名：Plugin.frameseq.group
 * </p>
 *
 */

public class CircuitBrowseScrollParser extends PluginParser<CircuitBrowseScroll> {
    private static CircuitBrowseScrollParser INSTANCE = new CircuitBrowseScrollParser();

    /**
     * Private, so getInstance is the only way to reach this parser, and INSTANCE is built once
     * when the class loads.
     */
    private CircuitBrowseScrollParser() {
    }

    public static CircuitBrowseScrollParser getInstance() {
        return INSTANCE;
    }

    @Override
    public CircuitBrowseScroll parseDocument(Map<String, Object> map) throws Exception {
        CircuitBrowseScroll circuitBrowseScroll = new CircuitBrowseScroll();
        circuitBrowseScroll.setId(TypeConverter.parseInt(map.get("ID")));
        circuitBrowseScroll.setBoundBox(TypeConverter.parseBox(map.get("Bound_Box"), pixelValue));
        circuitBrowseScroll.setImageDirectory(TypeConverter.parseFilePath(map.get("Image_Directory"), journalDataPath));
        circuitBrowseScroll.setSpeed(TypeConverter.parseInt(map.get("Speed"), 5/*default*/));
        circuitBrowseScroll.setWidth(TypeConverter.parseInt(map.get("Image_Width")));
        circuitBrowseScroll.setHeight(TypeConverter.parseInt(map.get("Image_Height")));
        circuitBrowseScroll.setImageNum(TypeConverter.parseInt(map.get("Image_Num")));
        circuitBrowseScroll.setDelayTime(TypeConverter.parseInt(map.get("Delay_Time"), 0/*default*/));
        circuitBrowseScroll.setAutoPlay(TypeConverter.parseBoolean(map.get("Auto_Play"), false/*default*/));
        circuitBrowseScroll.setAllowSwipe(TypeConverter.parseBoolean(map.get("Allow_Swipe"), true/*default*/));
        circuitBrowseScroll.setReverseImageOrder(TypeConverter.parseBoolean(map.get("Reverse_Image_Order"), false/*default*/));
        circuitBrowseScroll.setAllowTap(TypeConverter.parseBoolean(map.get("Allow_Tap"), false/*default*/));

        //Image_Name中为文件名称，使用分割符（半角逗号）
        String imageNames = TypeConverter.parseString(map.get("Image_Name"));
        // String.split drops trailing empty entries and keeps spaces, so "a.png, b.png," yields
        // "a.png" and " b.png", and an empty value yields one empty name.
        String[] imageName = imageNames.split(",");
        circuitBrowseScroll.setImageNames(imageName);
        //将Image_Directory和Image_Name这两个字段的值结合起来以得到这个帧的地址。
        ArrayList<String> images = new ArrayList<>();
        for (String name : imageName) {
            // Frame order follows Image_Name order; with directory d and names a.png,b.png this
            // gives d/a.png then d/b.png where the separator is a slash, using the directory set
            // above from Image_Directory and journalDataPath.
            images.add(circuitBrowseScroll.getImageDirectory() + File.separator + name);
        }
        circuitBrowseScroll.setImages(images);

        setAnimations(circuitBrowseScroll, map);
        return circuitBrowseScroll;
    }
}
