/*
 * Keeps one play position per course in the audio_player preferences, under a key made of
 * play_position_ plus the course number. Until init runs, saves are dropped and reads return 0.
 */
package cn.com.lorrania.edu.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Player preferences (last played track number per course); init once with any context.
 */
public class Preferences {
    private static SharedPreferences sp;

    public static void init(Context context) {
        sp = context.getApplicationContext().getSharedPreferences("audio_player", Context.MODE_PRIVATE);
    }

    public static void savePlayPosition(String courseNo, int position) {
        if (sp != null) sp.edit().putInt("play_position_" + courseNo, position).apply();
    }

    public static int getPlayPosition(String courseNo) {
        return sp == null ? 0 : sp.getInt("play_position_" + courseNo, 0);
    }
}
