/*
 * Init data holding an optional update model and optional ad settings.
 */
package com.mm.supercamera.init;

import com.mm.basic.INoProGuard;
import com.mm.update.bean.UpdateModel;

public class InitBean implements INoProGuard {
    public UpdateModel update;
    public AdMobModel admob;
}
