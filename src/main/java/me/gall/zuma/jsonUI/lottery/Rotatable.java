/*
 * Contract for objects holding one angle value that callers can read and replace.
 */
package me.gall.zuma.jsonUI.lottery;

public interface Rotatable {
    float getDegree();
    void setDegree(float degree);
}
