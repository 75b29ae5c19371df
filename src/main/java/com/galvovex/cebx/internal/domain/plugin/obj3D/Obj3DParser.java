/*
 * Builds an Obj3D from one plugin entry, reading the model file and logo paths against the
 * inherited journalDataPath and the bound box with the inherited pixelValue, which is also stored
 * on the object. Rotate style, initial angle and initial scale stay as raw strings, null when
 * absent, so interpreting them is left to whoever uses the Obj3D. Scaling is allowed unless the
 * entry says otherwise.
 */
package com.galvovex.cebx.internal.domain.plugin.obj3D;

import com.galvovex.cebx.internal.domain.plugin.PluginParser;
import com.galvovex.cebx.internal.utils.TypeConverter;

import java.util.Map;

public class Obj3DParser extends PluginParser<Obj3D> {
    private static Obj3DParser Obj3DInstance=new Obj3DParser();

    public static Obj3DParser getInstance()
    {
        return Obj3DInstance;
    }
    @Override
    public Obj3D parseDocument(Map<String, Object> map) throws Exception {
        Obj3D m=new Obj3D();
        m.setId(TypeConverter.parseInt(map.get("ID")));
        m.setBoundBox(TypeConverter.parseBox(map.get("Bound_Box"), pixelValue));
        m.setmPixelValue(pixelValue);
        m.setLogoLoc(TypeConverter.parseFilePath(map.get("Logo_Loc"),journalDataPath));
        m.setLogoPos(TypeConverter.parseString(map.get("Logo_Pos"), "CENTER"));
        m.setBoundBox(TypeConverter.parseBox(map.get("Bound_Box"), pixelValue));
        m.setObj3DFilePath(TypeConverter.parseFilePath(map.get("3DFilePath"),journalDataPath));
        m.setRotateStyle(TypeConverter.parseString(map.get("RotateStyle"), null));
        m.setAllowScale(TypeConverter.parseBoolean(map.get("AllowScale"),true));
        m.setInitAngleDegree(TypeConverter.parseString(map.get("InitAngleDegree"), null));
        m.setInitScale(TypeConverter.parseString(map.get("InitScale"), null));
        setAnimations(m, map);
        return m;
    }
}
