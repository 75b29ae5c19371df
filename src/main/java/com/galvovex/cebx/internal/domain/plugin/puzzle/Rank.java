/*
 * Holds the ranking settings for a puzzle game: how many entries to rank, the order as a string
 * and an optional deadline. It is Parcelable. writeToParcel writes the count, then the order, then
 * the deadline behind a presence flag, and CREATOR reads the same sequence back.
 */
package com.galvovex.cebx.internal.domain.plugin.puzzle;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

public class Rank implements Parcelable{
    private static final String RANK_ORDER_ASCENDING = "ASCENDING";

    /**
     * Zero until set.
     */
    private int rankNum;

    /**
     * A new Rank reports ASCENDING until setRankOrder or CREATOR replaces it.
     */
    private String rankOrder = RANK_ORDER_ASCENDING;

    /**
     * Null when no deadline is set, in which case writeToParcel writes only a 0 flag and no long.
     */
    private Date rankDeadLine;

    public int getRankNum() {
        return rankNum;
    }

    public void setRankNum(int rankNum) {
        this.rankNum = rankNum;
    }

    public String getRankOrder() {
        return rankOrder;
    }

    public void setRankOrder(String rankOrder) {
        this.rankOrder = rankOrder;
    }

    public Date getRankDeadLine() {
        return rankDeadLine;
    }

    public void setRankDeadLine(Date rankDeadLine) {
        this.rankDeadLine = rankDeadLine;
    }

    /**
     * Each parcel read creates a new Rank and fills its fields directly rather than through the
     * setters.
     */
    public static final Creator CREATOR = new Creator() {
        @Override
        public Object[] newArray(int size) {
            return null;
        }

        @Override
        public Object createFromParcel(Parcel source) {
            Rank rank = new Rank();
            rank.rankNum = source.readInt();
            rank.rankOrder = source.readString();
            // The deadline travels as a presence flag, then epoch milliseconds when present.
            // The read order must match writeToParcel: int, string, int, long.
            rank.rankDeadLine = source.readInt() != 0 ? new Date(source.readLong()) : null;
            return rank;
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(rankNum);
        dest.writeString(rankOrder);
        // rankDeadLine may be unset, so a presence flag precedes its value.
        dest.writeInt(getRankDeadLine() != null ? 1 : 0);
        if (getRankDeadLine() != null) {
            dest.writeLong(getRankDeadLine().getTime());
        }
    }
}
