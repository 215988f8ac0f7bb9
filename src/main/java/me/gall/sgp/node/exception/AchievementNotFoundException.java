/*
 * SgpException subtype that adds no state; every constructor forwards its arguments unchanged to
 * the matching SgpException constructor, including the one taking an explicit error code.
 */
package me.gall.sgp.node.exception;

public class AchievementNotFoundException extends SgpException {
    
    private static final long serialVersionUID = 1L;
    
    public AchievementNotFoundException() {
        super();
    }
    
    public AchievementNotFoundException(String message, int code) {
        super(message, code);
    }

    public AchievementNotFoundException(String message, Throwable t) {
        super(message, t);
    }
    
    public AchievementNotFoundException(String message) {
        super(message);
    }
    
    public AchievementNotFoundException(Throwable t) {
        super(t);
    }
    
}
