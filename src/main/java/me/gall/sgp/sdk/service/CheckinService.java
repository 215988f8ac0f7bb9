/*
 * Declares a check-in board contract marked deprecated. Board-only lookups take just the board id,
 * and player-scoped calls take the player id first and the board id second: validateCheckin,
 * checkin, the last-time and count reads, and setCheckinTimes.
 */
package me.gall.sgp.sdk.service;

import me.gall.sgp.sdk.entity.app.CheckinBox;

@Deprecated
public interface CheckinService {

    public CheckinBox getCheckinboardByChekinboardId(String checkinboardId)
            throws Throwable;

    public boolean validateCheckin(String player, String checkinboardId)
            throws Throwable;

    public int checkin(String player, String checkinboardId)
            throws Throwable;

    public String getRewardByChekinboardId(String checkinboardId)
            throws Throwable;

    public long getLastCheckinTime(String player, String checkinboardId)
            throws Throwable;

    public int accumlateCount(String player, String checkinboardId)
            throws Throwable;

    public int countinuousCount(String player, String checkinboardId)
            throws Throwable;

    /**
     * Sets the count directly from the times argument, whereas checkin takes no count.
     */
    public int setCheckinTimes(String player, String checkinboardId, int times)
            throws Throwable;
}
