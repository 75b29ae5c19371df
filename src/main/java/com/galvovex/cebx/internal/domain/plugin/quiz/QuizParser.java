/*
 * Turns a quiz field map into a QUIZ model with its id, scaled bound box, logo file and position,
 * index file location and animations. Paths resolve against the inherited journalDataPath and
 * sizes against pixelValue on the shared singleton.
 */
package com.galvovex.cebx.internal.domain.plugin.quiz;

import com.galvovex.cebx.internal.domain.plugin.PluginParser;
import com.galvovex.cebx.internal.utils.TypeConverter;

import java.util.Map;

public class QuizParser extends PluginParser<QUIZ> {

    private static QuizParser INSTANCE = new QuizParser();

    public static QuizParser getInstance() {
        return INSTANCE;
    }

    public QUIZ parseDocument(Map<String, Object> doc) throws Exception{
        QUIZ quiz=new QUIZ();
        quiz.setId(TypeConverter.parseInt(doc.get("ID")));
        quiz.setBoundBox(TypeConverter.parseBox(doc.get("Bound_Box"), pixelValue));

        quiz.setLogoLoc(TypeConverter.parseFilePath(doc.get("Logo_Loc"), journalDataPath));
        // "CENTER" is the fallback for Logo_Pos, as in the other plugin parsers.
        quiz.setLogoPos(TypeConverter.parseString(doc.get("Logo_Pos"), "CENTER"));
        quiz.setIndex_Loc(TypeConverter.parseFilePath(doc.get("Index_Loc"), journalDataPath));

        setAnimations(quiz, doc);

        return quiz;
    }
}
