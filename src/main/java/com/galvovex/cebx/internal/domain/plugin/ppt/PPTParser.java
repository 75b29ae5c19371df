/*
 * Builds a PPT plugin model from a map of document fields keyed by names such as "ID" and
 * "Bound_Box". Box scaling uses the inherited pixelValue and file locations use the inherited
 * journalDataPath. Both live on the shared singleton, so they must be set before parseDocument
 * runs.
 */
package com.galvovex.cebx.internal.domain.plugin.ppt;

import com.galvovex.cebx.internal.domain.plugin.PluginParser;
import com.galvovex.cebx.internal.utils.TypeConverter;

import java.util.Map;

public class PPTParser extends PluginParser<PPT> {

    /**
     * Single eager instance, so its inherited state is shared by every caller of getInstance.
     */
    private static PPTParser ppInstance = new PPTParser();

    public static PPTParser getInstance() {
        return ppInstance;
    }

    public PPT parseDocument(Map<String, Object> doc) throws Exception {
        PPT ppt = new PPT();
        ppt.setId(TypeConverter.parseInt(doc.get("ID")));
        ppt.setBoundBox(TypeConverter.parseBox(doc.get("Bound_Box"), pixelValue));
        // The same pixel scale used to read Bound_Box is also stored on the model.
        ppt.setmPixelValue(pixelValue);
        ppt.setLogoLoc(TypeConverter.parseFilePath(doc.get("Logo_Loc"), journalDataPath));
        // "CENTER" is passed as the fallback value for Logo_Pos.
        ppt.setLogoPos(TypeConverter.parseString(doc.get("Logo_Pos"), "CENTER"));
        ppt.setBoundBox(TypeConverter.parseBox(doc.get("Bound_Box"), pixelValue));
        ppt.setPptPackageLoc(TypeConverter.parseFilePath(doc.get("PPT_PACKAGE_Loc"), journalDataPath));
        ppt.setFpoContentImage(TypeConverter.parseFilePath(doc.get("FPO_Content_Image"), journalDataPath));
        // Animation settings are read from the same map by the inherited helper once the plugin
        // fields are set.
        setAnimations(ppt, doc);
        return ppt;
    }
}
