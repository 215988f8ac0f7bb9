/*
 * Stand-in for an exception of the maker's platform SDK, which is not available. Written from the
 * callers in this project, which only test for its type.
 */
package me.gall.sgp.node.exception;

public class DailyTaskNotFoundException extends SgpException {

    private static final long serialVersionUID = 1L;

    public DailyTaskNotFoundException() {
        super();
    }

    public DailyTaskNotFoundException(String message) {
        super(message);
    }
}
