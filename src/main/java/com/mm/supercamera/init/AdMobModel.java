/*
 * Ad settings from init data, whose type sets banner visibility.
 */
package com.mm.supercamera.init;

import com.mm.basic.INoProGuard;

public class AdMobModel implements INoProGuard {
    public int type;
    public int is_show;

    public static int ADMOB_SHOW = 1;
    public static int ADMOB_BANNER;
}
