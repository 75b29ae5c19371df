/*
 * Reads a text label's attributes from the map into a TextLabel: text, font name, color,
 * alignment, font size and the scroll flag, with bound box and animations handled through the
 * inherited helpers. Text_Color, Alignment and Show_Scroll have fallbacks, while Text_Content,
 * Font_Name and Font_Size are parsed without one.
 */
package com.galvovex.cebx.internal.domain.plugin.label;

import com.galvovex.cebx.internal.domain.plugin.PluginParser;
import com.galvovex.cebx.internal.utils.TypeConverter;

import java.util.Map;

/**
 * 标签 <br>
 * 插件名：Plugin.label
 */

public class TextLabelParser extends PluginParser<TextLabel> {
    private static TextLabelParser INSTANCE = new TextLabelParser();

    public static TextLabelParser getInstance() {
        return INSTANCE;
    }

    @Override
    public TextLabel parseDocument(Map<String, Object> map) throws Exception {
        TextLabel textLabel = new TextLabel();
        textLabel.setId(TypeConverter.parseInt(map.get("ID")));
        textLabel.setBoundBox(TypeConverter.parseBox(map.get("Bound_Box"), pixelValue));
        textLabel.setTextContent(TypeConverter.parseString(map.get("Text_Content")));
        textLabel.setFontName(TypeConverter.parseString(map.get("Font_Name")));
        // 默认黑色 (0xFF000000)
        textLabel.setTextColor(TypeConverter.parseRGBColor(map.get("Text_Color"), -16777216));
        // Alignment stays a string such as the fallback "LEFT"; it is not checked against a fixed
        // set here.
        textLabel.setAlignment(TypeConverter.parseString(map.get("Alignment"), "LEFT"/*default*/));
        textLabel.setFontSize(TypeConverter.parseInt(map.get("Font_Size")));
        textLabel.setShowScroll(TypeConverter.parseBoolean(map.get("Show_Scroll"), true/*default*/));
        setAnimations(textLabel, map);
        return textLabel;
    }
}
