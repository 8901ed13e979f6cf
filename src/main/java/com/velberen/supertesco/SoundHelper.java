package com.velberen.supertesco;

import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;

/**
 * Plays the device's default notification sound when a push arrives (SealNotificationReceiver).
 */
public class SoundHelper {

    private static SoundHelper sInstance;

    private SoundHelper() {
    }

    public static synchronized SoundHelper get() {
        if (sInstance == null) {
            sInstance = new SoundHelper();
        }
        return sInstance;
    }

    public void palyOrder() {
        Uri uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        Ringtone ringtone = RingtoneManager.getRingtone(SApplication.getInstance(), uri);
        // getRingtone returns null when the sound cannot be opened.
        if (ringtone != null) {
            ringtone.play();
        }
    }
}
