/*
 * Reports whether push is on from the is_open_push preference, treating an unset value as on.
 */
package com.netease.epay.util;

import com.common.prefs.PrefsManager;

public class PushSettings {
    public static boolean isPushOpen() {
        PrefsManager prefsManager = PrefsManager.getInstance();
        return prefsManager.getBoolean("is_open_push", true);
    }
}
