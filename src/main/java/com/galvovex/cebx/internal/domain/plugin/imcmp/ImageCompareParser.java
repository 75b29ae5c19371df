/*
 * Maps a plugin attribute map onto an ImageCompare: image size, orientation and the starting ratio
 * are parsed as numbers and flags, while the slider image path and the image directory are both
 * built with the inherited journalDataPath. Image_Name is kept as bare split names; unlike the
 * frame-sequence parser, they are not joined to the directory here.
 */
package com.galvovex.cebx.internal.domain.plugin.imcmp;

import com.galvovex.cebx.internal.domain.plugin.PluginParser;
import com.galvovex.cebx.internal.utils.TypeConverter;

import java.util.Map;

/**
 * 插件：对比图片的实现。例如图像编辑前后的对比。
 * <p>
 * 插件名：Plugin.imcmp
 * </p>
 *
 */
public class ImageCompareParser extends PluginParser<ImageCompare> {
    private static ImageCompareParser INSTANCE = new ImageCompareParser();

    public static ImageCompareParser getInstance() {
        return INSTANCE;
    }

    @Override
    public ImageCompare parseDocument(Map<String, Object> map) throws Exception {
        ImageCompare imageCompare = new ImageCompare();
        imageCompare.setId(TypeConverter.parseInt(map.get("ID")));
        imageCompare.setBoundBox(TypeConverter.parseBox(map.get("Bound_Box"), pixelValue));
        imageCompare.setImageWidth(TypeConverter.parseInt(map.get("Image_Width")));
        imageCompare.setImageHeight(TypeConverter.parseInt(map.get("Image_Height")));
        imageCompare.setHorizontal(TypeConverter.parseBoolean(map.get("Horizontal"), true/*default*/));
        imageCompare.setInitRatio(TypeConverter.parseFloat(map.get("Init_Ratio"), 0.5F/*default*/));
        //左右对比的滑块图片的地址
        imageCompare.setSliderImgPath(TypeConverter.parseFilePath(map.get("Slider_Img_Path"), journalDataPath));
        imageCompare.setImageDirectory(TypeConverter.parseFilePath(map.get("Image_Directory"), journalDataPath));
        // Split on commas with String.split, so "before.png,after.png" gives two entries; the
        // count is not checked here, and trailing empty entries are dropped.
        imageCompare.setImageNames(TypeConverter.parseString(map.get("Image_Name"))
                .split(","));//两张图片的名称，使用半角逗号分割
        setAnimations(imageCompare, map);
        return imageCompare;
    }
}
