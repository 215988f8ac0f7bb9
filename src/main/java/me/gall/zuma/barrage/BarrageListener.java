/*
 * Callbacks fired when the barrage window finishes opening and after it has closed.
 */
package me.gall.zuma.barrage;

public interface BarrageListener {

    void onStart();

    void onStop();

}
