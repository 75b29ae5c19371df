/*
 * Builds a Hyperlink from a plugin attribute map: ID and Bound_Box give its place, URL is read as
 * a string, and the four flags Local_File, Allow_Safari, Scale_To_Fit and Need_Nav_Bar are given
 * false as their TypeConverter fallback, before animations from the same map are attached.
 */
package com.galvovex.cebx.internal.domain.plugin.hylnk;

import com.galvovex.cebx.internal.domain.plugin.PluginParser;
import com.galvovex.cebx.internal.utils.TypeConverter;

import java.util.Map;

/**
 * 插件名：Plugin.hylnk
 *
 */
public class HyperLinkParser extends PluginParser<Hyperlink> {
    /**
     * Shared instance returned by getInstance; Bound_Box parsing uses its inherited pixelValue.
     */
    private static HyperLinkParser INSTANCE = new HyperLinkParser();

    public static HyperLinkParser getInstance() {
        return INSTANCE;
    }

    @Override
    public Hyperlink parseDocument(Map<String, Object> map) throws Exception {
        Hyperlink hyperlink = new Hyperlink();
        hyperlink.setId(TypeConverter.parseInt(map.get("ID")));
        hyperlink.setBoundBox(TypeConverter.parseBox(map.get("Bound_Box"), pixelValue));
        hyperlink.setLocalFile(TypeConverter.parseBoolean(map.get("Local_File"), false));
        hyperlink.setUrl(TypeConverter.parseString(map.get("URL")));
        hyperlink.setAllowSafari(TypeConverter.parseBoolean(map.get("Allow_Safari"), false));
        hyperlink.setScaleToFit(TypeConverter.parseBoolean(map.get("Scale_To_Fit"), false));
        hyperlink.setNeedNavBar(TypeConverter.parseBoolean(map.get("Need_Nav_Bar"), false));
        setAnimations(hyperlink, map);
        return hyperlink;
    }

}
