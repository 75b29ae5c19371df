/*
 * Holds a book's descriptive fields and converts them to and from JSON text for storage. The JSON
 * constructor reads the same keys that toString writes.
 */
package com.syteria.reader.domain.bookshelf;

import org.json.JSONObject;

/** 书的详情; toString为JSON, 存在books.book_detail */
public class BookDetail {
    public String mIntro = "";
    public String mPublisher = "";
    public String mCopyrights = "";
    public String mIsbn = "";
    public String mEditor = "";
    public boolean mHasAds = false;
    /**
     * -1 is the default, and the JSON constructor keeps it when the key is missing.
     */
    public int mAdDuration = -1;
    public boolean mMiCloudBookInfoUpdated = false;

    public BookDetail() {
    }

    public BookDetail(String intro, String publisher, String copyrights, String isbn, String editor) {
        mIntro = intro;
        mPublisher = publisher;
        mCopyrights = copyrights;
        mIsbn = isbn;
        mEditor = editor;
    }

    public BookDetail(String json) {
        // Null or empty text leaves every field at its default.
        if (json == null || json.length() == 0)
            return;
        try {
            JSONObject jo = new JSONObject(json);
            mIntro = jo.optString("intro");
            mPublisher = jo.optString("publisher");
            mCopyrights = jo.optString("copyrights");
            mIsbn = jo.optString("isbn");
            mEditor = jo.optString("editor");
            mHasAds = jo.optBoolean("has_ads");
            mAdDuration = jo.optInt("ad_duration", -1);
            mMiCloudBookInfoUpdated = jo.optBoolean("cloud_info_updated");
        } catch (Exception e) {
            // Only the JSONObject constructor can throw here, since the opt getters don't, so
            // unparsable text also leaves all defaults.
            e.printStackTrace();
        }
    }

    @Override
    public String toString() {
        JSONObject jo = new JSONObject();
        try {
            jo.put("intro", mIntro);
            jo.put("publisher", mPublisher);
            jo.put("copyrights", mCopyrights);
            jo.put("isbn", mIsbn);
            jo.put("editor", mEditor);
            jo.put("has_ads", mHasAds);
            jo.put("ad_duration", mAdDuration);
            jo.put("cloud_info_updated", mMiCloudBookInfoUpdated);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jo.toString();
    }
}
