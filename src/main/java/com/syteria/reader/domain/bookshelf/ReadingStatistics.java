/*
 * Wraps a total reading time and converts it to and from a JSON object string under the key
 * total_reading_time.
 */
package com.syteria.reader.domain.bookshelf;

import org.json.JSONException;
import org.json.JSONObject;

public class ReadingStatistics {

    public long mTotalReadingTime;

    public ReadingStatistics(String json) {
        try {
            JSONObject object = new JSONObject(json);
            // A missing key gives 0. Malformed JSON throws and is swallowed, which also leaves the
            // field at 0.
            mTotalReadingTime = object.optLong("total_reading_time");
        } catch (JSONException e) {
        }
    }

    public ReadingStatistics(long totalReadingTime) {
        mTotalReadingTime = totalReadingTime;
    }

    @Override
    public String toString() {
        JSONObject object = new JSONObject();
        try {
            object.put("total_reading_time", mTotalReadingTime);
        } catch (JSONException e) {
        }
        return object.toString();
    }
}
