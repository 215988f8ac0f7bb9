/*
 * Stand-in for a service interface of the maker's platform SDK, which is not available. Written from
 * the callers in this project (CheckinUtils): only the methods they call.
 */
package me.gall.sgp.sdk.service;

import me.gall.sgp.sdk.entity.app.CheckinBoard;
import me.gall.sgp.sdk.entity.app.CheckinResult;

public interface CheckinBoardService {

    CheckinBoard[] getAvailableChekinboards() throws Throwable;

    CheckinBoard getCheckinboardByChekinboardId(String checkinBoardId) throws Throwable;

    /** Check-ins of this player on this board in the current period. */
    int accumlateCount(String playerId, String checkinBoardId) throws Throwable;

    /** True while the player may still check in today (CheckinUtils passes its negation as "checked in"). */
    boolean validateCheckin(String playerId, String checkinBoardId) throws Throwable;

    /** Throws CoolingDownException when the player has already checked in today. */
    CheckinResult checkin(String playerId, String checkinBoardId) throws Throwable;

    int setCheckinTimes(String playerId, String checkinBoardId, int times) throws Throwable;
}
