/*
 * SgpException subtype with no state of its own; all constructors pass a message, an error code, a
 * cause or a message with cause unchanged to SgpException.
 */
package me.gall.sgp.node.exception;

public class RepeatRedeemLimitException extends SgpException {
    
    private static final long serialVersionUID = 1L;
    
    public RepeatRedeemLimitException() {
        super();
    }
    
    public RepeatRedeemLimitException(String message, int code) {
        super(message, code);
    }

    public RepeatRedeemLimitException(String message, Throwable t) {
        super(message, t);
    }
    
    public RepeatRedeemLimitException(String message) {
        super(message);
    }
    
    public RepeatRedeemLimitException(Throwable t) {
        super(t);
    }
    
}
