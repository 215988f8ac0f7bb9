/*
 * SgpException subtype adding nothing beyond its constructors, which hand message, code or cause
 * directly to the matching SgpException constructor.
 */
package me.gall.sgp.node.exception;

public class UserExistsException extends SgpException {
    
    private static final long serialVersionUID = 1L;
    
    public UserExistsException() {
        super();
    }
    
    public UserExistsException(String message, int code) {
        super(message, code);
    }

    public UserExistsException(String message, Throwable t) {
        super(message, t);
    }
    
    public UserExistsException(String message) {
        super(message);
    }
    
    public UserExistsException(Throwable t) {
        super(t);
    }
    
}
