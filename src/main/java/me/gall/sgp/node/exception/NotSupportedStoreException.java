/*
 * SgpException subtype that carries no state of its own; its constructors mirror SgpException's,
 * forwarding a message, an explicit code, a cause, or a message with a cause.
 */
package me.gall.sgp.node.exception;

public class NotSupportedStoreException extends SgpException {
    
    private static final long serialVersionUID = 5633878415406050780L;

    public NotSupportedStoreException() {
        super();
    }
    
    public NotSupportedStoreException(String message, int code) {
        super(message, code);
    }

    public NotSupportedStoreException(String message, Throwable t) {
        super(message, t);
    }
    
    public NotSupportedStoreException(String message) {
        super(message);
    }
    
    public NotSupportedStoreException(Throwable t) {
        super(t);
    }
    
}
