/*
 * SgpException subtype with no fields; each constructor forwards a message, an explicit error
 * code, a cause, or a message and cause to SgpException.
 */
package me.gall.sgp.node.exception;

public class UserNotExistsException extends SgpException {
    
    private static final long serialVersionUID = 1L;
    
    public UserNotExistsException() {
        super();
    }
    
    public UserNotExistsException(String message, int code) {
        super(message, code);
    }

    public UserNotExistsException(String message, Throwable t) {
        super(message, t);
    }
    
    public UserNotExistsException(String message) {
        super(message);
    }
    
    public UserNotExistsException(Throwable t) {
        super(t);
    }
    
}
