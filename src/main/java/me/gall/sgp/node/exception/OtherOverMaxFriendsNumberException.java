/*
 * SgpException subtype whose getCode always answers 102 from its own field, whatever the
 * superclass was given.
 */
package me.gall.sgp.node.exception;

/**
 * 被邀请者的好友数量超过系统允许的最大值
 * 
 */
public class OtherOverMaxFriendsNumberException extends SgpException {

    private static final long serialVersionUID = 1L;

    /**
     * No constructor changes this field, so every instance reports 102 through getCode.
     */
    private int code = 102;

    public OtherOverMaxFriendsNumberException() {
        super();
    }

    public OtherOverMaxFriendsNumberException(String msg) {
        super(msg);
    }

    @Override
    public int getCode() {
        return this.code;
    }

}
