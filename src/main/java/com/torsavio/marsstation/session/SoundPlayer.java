/*
 * Plays short sound effects from a SoundPool. loadSounds must run first to fill slot 0, and
 * playSound stays silent for unloaded slots or while the user's mute flag is nonzero.
 */
package com.torsavio.marsstation.session;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import com.torsavio.marsstation.R;

public class SoundPlayer {
    private static SoundPool pool;
    private static int[] soundIds = new int[32];

    public static void loadSounds(Context context){
        pool = new SoundPool(10, AudioManager.STREAM_SYSTEM, 0);
        soundIds[0] = pool.load(context, R.raw.diamond_sound,1);
    }

    public static void playSound(int index){
        // An unloaded slot holds 0, so this check also keeps pool from being used before
        // loadSounds; indexes outside 0..31 are ignored.
        if(index >= 0 && index < 32 && soundIds[index] > 0) {
            // getMute returns 0 when no user is logged in, so sounds still play for guests.
            if(UserSession.getMute() == 0) {
                pool.play(soundIds[index], 1, 1, 1, 0, 1);
            }
        }
    }
}
