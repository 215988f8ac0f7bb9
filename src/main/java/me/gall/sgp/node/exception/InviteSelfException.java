/*
 * SgpException subtype with no fields of its own; each of its five constructors passes message,
 * code or cause straight through to SgpException.
 */
package me.gall.sgp.node.exception;

public class InviteSelfException extends SgpException {
    
    private static final long serialVersionUID = 1L;
    
    public InviteSelfException() {
        super();
    }
    
    public InviteSelfException(String message, int code) {
        super(message, code);
    }

    public InviteSelfException(String message, Throwable t) {
        super(message, t);
    }
    
    public InviteSelfException(String message) {
        super(message);
    }
    
    public InviteSelfException(Throwable t) {
        super(t);
    }
    
}
