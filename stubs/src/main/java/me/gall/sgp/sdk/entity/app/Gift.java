/*
 * Stand-in for a class of the maker's platform SDK, which is not available. The game only passes it
 * on; the stand-in server names the redeemed code in it.
 */
package me.gall.sgp.sdk.entity.app;

public class Gift {
    private String code;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
