/*
 * SgpException subtype that adds no behaviour: each constructor forwards its arguments to the
 * SgpException constructor with the same parameters, so message, explicit error code and cause are
 * stored there.
 */
package me.gall.sgp.node.exception;

/**
 * 前置成就未完成
 * 
 */
public class PreAchievementNotCompleteException extends SgpException {

    private static final long serialVersionUID = 780886316528634972L;

    public PreAchievementNotCompleteException() {
        super();
    }

    public PreAchievementNotCompleteException(String message, int code) {
        super(message, code);
    }

    public PreAchievementNotCompleteException(String message, Throwable t) {
        super(message, t);
    }

    public PreAchievementNotCompleteException(String message) {
        super(message);
    }

    public PreAchievementNotCompleteException(Throwable t) {
        super(t);
    }

}
