/*
 * Converts a NoteRecord to and from a flat JSON string with one snake_case key per field. For a
 * non-null record, writing emits all sixteen keys and replaces each null field with an empty
 * string. Reading uses optString, so missing keys also become empty strings. A record therefore
 * comes back from a round trip with every null field turned into an empty string.
 */
package org.oblefen.epub;

import com.galvovex.dps.utils.LogTag;

import org.oblefen.db.NoteRecord;
import org.json.JSONObject;

/**
 * 存储阅读笔记相关用途
 *
 */
public class NoteRecordUtil {
    public static String EPUB_NOTE = "epubNote.txt";

    /**
     * Builds the JSON field by field and returns its string form. A null record gives "{}", and a
     * record with every field null gives all sixteen keys mapped to "".
     */
    public static String noteRecordToJson(NoteRecord noteRecord) {
        JSONObject object = new JSONObject();
        try {
            // When the record is null, nothing is put and the empty object falls through to the
            // return.
            if (noteRecord != null) {
                // Each field follows the same pattern: a null value is written as "" so the key is
                // always present. The key names here must match those read in jsonToNoteRecord, or
                // the value is lost on the way back.
                if (noteRecord.getUserId() == null) {
                    object.put("user_id", "");
                } else {
                    object.put("user_id", noteRecord.getUserId());
                }
                if (noteRecord.getTextBookId() == null) {
                    object.put("textbook_id", "");
                } else {
                    object.put("textbook_id", noteRecord.getTextBookId());
                }
                if (noteRecord.getUri() == null) {
                    object.put("uri", "");
                } else {
                    object.put("uri", noteRecord.getUri());
                }
                if (noteRecord.getHtColor() == null) {
                    object.put("ht_color", "");
                } else {
                    object.put("ht_color", noteRecord.getHtColor());
                }
                if (noteRecord.getSerializedHighlights() == null) {
                    object.put("serialized_highlights", "");
                } else {
                    object.put("serialized_highlights", noteRecord.getSerializedHighlights());
                }
                if (noteRecord.getIndex() == null) {
                    object.put("note_index", "");
                } else {
                    // The key is note_index even though the accessor is getIndex; jsonToNoteRecord
                    // reads the same key.
                    object.put("note_index", noteRecord.getIndex());
                }
                if (noteRecord.getCls() == null) {
                    object.put("cls", "");
                } else {
                    object.put("cls", noteRecord.getCls());
                }
                if (noteRecord.getMark() == null) {
                    object.put("mark", "");
                } else {
                    object.put("mark", noteRecord.getMark());
                }
                if (noteRecord.getCreatetime() == null) {
                    object.put("create_time", "");
                } else {
                    object.put("create_time", noteRecord.getCreatetime());
                }
                if (noteRecord.getHtContent() == null) {
                    object.put("ht_content", "");
                } else {
                    object.put("ht_content", noteRecord.getHtContent());
                }
                if (noteRecord.getHtParContent() == null) {
                    object.put("ht_parcontent", "");
                } else {
                    object.put("ht_parcontent", noteRecord.getHtParContent());
                }
                if (noteRecord.getHtStartIndex() == null) {
                    object.put("ht_startindex", "");
                } else {
                    object.put("ht_startindex", noteRecord.getHtStartIndex());
                }
                if (noteRecord.getLandLeft() == null) {
                    object.put("land_left", "");
                } else {
                    object.put("land_left", noteRecord.getLandLeft());
                }
                if (noteRecord.getLandTop() == null) {
                    object.put("land_top", "");
                } else {
                    object.put("land_top", noteRecord.getLandTop());
                }
                if (noteRecord.getPortLeft() == null) {
                    object.put("port_left", "");
                } else {
                    object.put("port_left", noteRecord.getPortLeft());
                }
                if (noteRecord.getPortTop() == null) {
                    object.put("port_top", "");
                } else {
                    object.put("port_top", noteRecord.getPortTop());
                }
            }
        } catch (Exception e) {
            // Only the message is logged, and no exception reaches the caller; the keys put before
            // the failure are still returned.
            LogTag.i("NoteRecordUtil", e.getMessage());
        }
        return object.toString();
    }

    /**
     * 根据json获取NoteRecord
     */
    public static NoteRecord jsonToNoteRecord(String json) {
        NoteRecord noteRecord = new NoteRecord();
        JSONObject object = null;
        try {
            // A parse failure leaves object null, which skips every setter below.
            object = new JSONObject(json);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (object != null) {
            // optString returns "" for a missing key and the string form of a non-string value, so
            // a numeric note_index of 3 is stored as "3".
            noteRecord.setUserId(object.optString("user_id"));
            noteRecord.setTextBookId(object.optString("textbook_id"));
            noteRecord.setUri(object.optString("uri"));
            noteRecord.setHtColor(object.optString("ht_color"));
            noteRecord.setSerializedHighlights(object.optString("serialized_highlights"));
            noteRecord.setIndex(object.optString("note_index"));
            noteRecord.setCls(object.optString("cls"));
            noteRecord.setMark(object.optString("mark"));
            noteRecord.setCreatetime(object.optString("create_time"));
            noteRecord.setHtContent(object.optString("ht_content"));
            noteRecord.setHtParContent(object.optString("ht_parcontent"));
            noteRecord.setHtStartIndex(object.optString("ht_startindex"));
            noteRecord.setLandLeft(object.optString("land_left"));
            noteRecord.setLandTop(object.optString("land_top"));
            noteRecord.setPortLeft(object.optString("port_left"));
            noteRecord.setPortTop(object.optString("port_top"));
        }
        return noteRecord;
    }
}
