/*
 * A plain holder for three public fields filled from JSON by name.
 */
package com.mm.update.bean;

import com.mm.basic.INoProGuard;

public class UpdateModel implements INoProGuard {
    public boolean force;
    public String info;
    public String link;
}
