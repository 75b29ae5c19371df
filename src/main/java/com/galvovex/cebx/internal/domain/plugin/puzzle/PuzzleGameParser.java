/*
 * Converts a puzzle-game field map into a PuzzleGame in three stages: scalar fields first, then
 * one PuzzleImageItem per entry of Puzzle_Image_List, then a Rank built from the nested Rank_Param
 * map. The inherited animation settings are added last. File locations are resolved against
 * journalDataPath and the box against pixelValue. Both are inherited state on the shared
 * singleton.
 */
package com.galvovex.cebx.internal.domain.plugin.puzzle;

import com.galvovex.cebx.internal.domain.plugin.PluginParser;
import com.galvovex.cebx.internal.utils.TypeConverter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PuzzleGameParser extends PluginParser<PuzzleGame> {

    private static PuzzleGameParser INSTANCE = new PuzzleGameParser();

    public static PuzzleGameParser getInstance() {
        return INSTANCE;
    }

    public PuzzleGame parseDocument(Map<String, Object> doc) throws Exception {
        PuzzleGame puzzleGame = new PuzzleGame();
        puzzleGame.setId(TypeConverter.parseInt(doc.get("ID")));
        puzzleGame.setBoundBox(TypeConverter.parseBox(doc.get("Bound_Box"), pixelValue));
        puzzleGame.setPosterLoc(TypeConverter.parseFilePath(doc.get("Poster_Loc"), journalDataPath));
        puzzleGame.setLogoLoc(TypeConverter.parseFilePath(doc.get("Logo_Loc"), journalDataPath));
        puzzleGame.setLogoPos(TypeConverter.parseString(doc.get("Logo_Pos"), "CENTER"));
        // Logo_Scale is given 1f as its fallback value.
        puzzleGame.setLogoScal(TypeConverter.parseFloat(doc.get("Logo_Scale"), 1f));

        // Each entry is a map holding Image_Loc and Puzzle_Num, and the loop keeps the list order.
        List<Map<String, Object>> puzzleList = TypeConverter.parseArrayList(doc.get("Puzzle_Image_List"));

        List<PuzzleImageItem> puzzleImageList = new ArrayList<PuzzleImageItem>();
        for (Map<String, Object> puzzle : puzzleList) {
            PuzzleImageItem item = new PuzzleImageItem();
            item.setImageLoc(TypeConverter.parseFilePath(puzzle.get("Image_Loc"), journalDataPath));
            item.setPuzzleNum(TypeConverter.parseInt(puzzle.get("Puzzle_Num")));
            puzzleImageList.add(item);
        }
        puzzleGame.setPuzzleimage(puzzleImageList);

        Rank rank = new Rank();
        Map<String, Object> rankParam = TypeConverter.parseMap(doc.get("Rank_Param"));
        // The pattern yyyy-MM-dd-HH means the text carries year, month, day and hour separated by
        // hyphens, with no minutes.
        rank.setRankDeadLine(TypeConverter.parseDate(rankParam.get("Rank_Dead_Line"), "yyyy-MM-dd-HH"));
        rank.setRankNum(TypeConverter.parseInt(rankParam.get("Rank_Num")));
        // "ASCENDING" is the fallback here, the same value Rank starts with.
        rank.setRankOrder(TypeConverter.parseString(rankParam.get("Rank_Order"), "ASCENDING"));
        puzzleGame.setRankParam(rank);

        setAnimations(puzzleGame, doc);
        return puzzleGame;
    }
}
