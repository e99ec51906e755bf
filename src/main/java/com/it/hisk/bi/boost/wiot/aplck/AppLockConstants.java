package com.it.hisk.bi.boost.wiot.aplck;

import com.it.hisk.bi.boost.mnai.StringDecoder;

/*
 * Keys and actions used by the app lock functionality
 */
public class AppLockConstants {

    /**
     * Property used to set the {@link com.it.hisk.bi.boost.wiot.aplck.AppLockService} status
     */
    public static final String LOCK_ENABLED_KEY  = StringDecoder.decode("");

    /**
     * Property used to store the app lock password
     */
    public static final String PASSWORD_KEY      = StringDecoder.decode("");


    /**
     *  Flag telling whether the password is being set up or verified
     */
    public static final String SETUP_MODE_KEY    = StringDecoder.decode("");

    /**
     * Broadcast action sent when a locked app has been unlocked
     */
    public static final String ACTION_UNLOCK_SUCCESS = StringDecoder.decode("");
    /**
     * Flag for getting package name from {@link android.content.Intent } objects.
     */
    public static final String EXTRA_PACKAGE_NAME = StringDecoder.decode("");

    /**
     * Flag that stays true until the lock list has been shown once; until then the app lock opens on setting a password
     */
    public static final String FIRST_RUN_KEY  = StringDecoder.decode("");

}
