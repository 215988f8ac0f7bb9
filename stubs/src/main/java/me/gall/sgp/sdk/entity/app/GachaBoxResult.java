/*
 * Stand-in for a class of the maker's platform SDK, which is not available. Written from the
 * callers in this project (only the properties they use), not from the original.
 */
package me.gall.sgp.sdk.entity.app;

import java.io.Serializable;

public class GachaBoxResult implements Serializable {

    private static final long serialVersionUID = 1L;

    private String[] prizes;
    private int quality;

    public String[] getPrizes() {
        return prizes;
    }

    public void setPrizes(String[] prizes) {
        this.prizes = prizes;
    }

    public int getQuality() {
        return quality;
    }

    public void setQuality(int quality) {
        this.quality = quality;
    }

}
