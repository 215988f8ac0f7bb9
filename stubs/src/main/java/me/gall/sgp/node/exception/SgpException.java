/*
 * Stand-in for the base exception of the maker's platform SDK, which is not available. Written from
 * its subclasses and callers in this project: a checked exception carrying an error code.
 */
package me.gall.sgp.node.exception;

public class SgpException extends Exception {

    private static final long serialVersionUID = 1L;

    private int code;

    public SgpException() {
        super();
    }

    public SgpException(String message) {
        super(message);
    }

    public SgpException(String message, int code) {
        super(message);
        this.code = code;
    }

    public SgpException(String message, Throwable t) {
        super(message, t);
    }

    public SgpException(Throwable t) {
        super(t);
    }

    public int getCode() {
        return code;
    }
}
