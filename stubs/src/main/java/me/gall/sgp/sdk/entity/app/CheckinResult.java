/*
 * Stand-in for a class of the maker's platform SDK, which is not available. Written from the
 * callers in this project (only the properties they use), not from the original.
 */
package me.gall.sgp.sdk.entity.app;

import java.io.Serializable;

public class CheckinResult implements Serializable {

    private static final long serialVersionUID = 1L;

    private String checkinBoardId;
    private int accumlateCount;

    public String getCheckinBoardId() {
        return checkinBoardId;
    }

    public void setCheckinBoardId(String checkinBoardId) {
        this.checkinBoardId = checkinBoardId;
    }

    public int getAccumlateCount() {
        return accumlateCount;
    }

    public void setAccumlateCount(int accumlateCount) {
        this.accumlateCount = accumlateCount;
    }

}
