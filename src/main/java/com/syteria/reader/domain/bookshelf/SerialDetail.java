/*
 * Holds a serial book's update and pricing details and converts them to and from a JSON object
 * string with the keys newly_updates, entire_price, has_ads, ad_duration and update_time. The
 * string constructor and toString use the same keys, so toString output parses back into the same
 * field values.
 */
package com.syteria.reader.domain.bookshelf;

import android.text.TextUtils;

import org.json.JSONObject;

public class SerialDetail {

    public int mNewlyUpdates = 0;
    /**
     * -1 is the "no value" marker for both price and ad duration, and the same values serve as the
     * JSON fallbacks below.
     */
    public float mEntirePrice = -1.0f;
    public boolean mHasAds = false;
    public int mAdDuration = -1;
    public long mUpdateTime = 0;

    public SerialDetail() {
    }

    public SerialDetail(int newlyUpdates, long updateTime, float entirePrice, boolean hasAds, int adDuration) {
        mNewlyUpdates = newlyUpdates;
        mUpdateTime = updateTime;
        mEntirePrice = entirePrice;
        mHasAds = hasAds;
        mAdDuration = adDuration;
    }

    public SerialDetail(String detailStr) {
        // A null or empty string skips parsing and leaves every field at its default.
        if (!TextUtils.isEmpty(detailStr)) {
            try {
                JSONObject object = new JSONObject(detailStr);
                mNewlyUpdates = object.optInt("newly_updates", 0);
                mEntirePrice = (float) object.optDouble("entire_price", -1.0);
                mHasAds = object.optBoolean("has_ads", false);
                // has_ads must be read before this line because the fallback depends on it.
                // {"has_ads":true} gives 1, while an empty object gives -1.
                mAdDuration = object.optInt("ad_duration", mHasAds ? 1 : -1);
                mUpdateTime = object.optLong("update_time", 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public String toString() {
        JSONObject object = new JSONObject();
        try {
            object.put("newly_updates", mNewlyUpdates);
            object.put("entire_price", mEntirePrice);
            object.put("has_ads", mHasAds);
            object.put("ad_duration", mAdDuration);
            object.put("update_time", mUpdateTime);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return object.toString();
    }
}
