/*
 * SgpException subtype offering just the empty and message constructors; no error code or cause
 * can be passed in.
 */
package me.gall.sgp.node.exception;

public class InvalidVipStatusException extends SgpException {

    private static final long serialVersionUID = -4112751937238100730L;

    public InvalidVipStatusException() {
        super();
    }

    public InvalidVipStatusException(String msg) {
        super(msg);
    }

}
