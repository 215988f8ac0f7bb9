/*
 * Lets a record report whether it is unknown and its version.
 */
package me.gall.zuma.database.po;

public interface NeedCompatible {
    public boolean isUnknown();

    public String getVersion();
}
