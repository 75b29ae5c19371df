/*
 * Holds one puzzle picture: its resolved file location and the piece count read from Puzzle_Num.
 * It implements Parcelable so items can travel in an Android Parcel. writeToParcel and CREATOR
 * must keep the same field order, string then int, or the fields come back shifted.
 */
package com.galvovex.cebx.internal.domain.plugin.puzzle;

import android.os.Parcel;
import android.os.Parcelable;

public class PuzzleImageItem implements Parcelable {
    /**
     * Named values for the piece count; the parser stores whatever Puzzle_Num holds and does not
     * compare it with these.
     */
    public static final int PUZZLE_NUMBER_TWELVE = 12;

    public static final int PUZZLE_NUMBER_TWENTY = 20;

    public static final int PUZZLE_NUMBER_THRITY_FIVE = 35;

    public static final int PUZZLE_NUMBER_FOURTY_EIGHT = 48;

    private String imageLoc;
    private int puzzleNum;

    public String getImageLoc() {
        return imageLoc;
    }

    public void setImageLoc(String imageLoc) {
        this.imageLoc = imageLoc;
    }

    public int getPuzzleNum() {
        return puzzleNum;
    }

    public void setPuzzleNum(int puzzleNum) {
        this.puzzleNum = puzzleNum;
    }

    public static final Creator<PuzzleImageItem> CREATOR = new Creator<PuzzleImageItem>() {
        @Override
        public PuzzleImageItem[] newArray(int size) {
            return new PuzzleImageItem[size];
        }

        @Override
        public PuzzleImageItem createFromParcel(Parcel source) {
            PuzzleImageItem item = new PuzzleImageItem();
            item.imageLoc = source.readString();
            item.puzzleNum = source.readInt();
            return item;
        }
    };

    @Override
    public int describeContents() {
        // No file descriptors are written, so no special content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(imageLoc);
        dest.writeInt(puzzleNum);
    }

}
