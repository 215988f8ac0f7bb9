/*
 * Stand-in for an exception of the maker's platform SDK, which is not available. Written from the
 * callers in this project, which only test for its type.
 */
package me.gall.sgp.node.exception;

public class AlreadRewardedException extends SgpException {

    private static final long serialVersionUID = 1L;

    public AlreadRewardedException() {
        super();
    }

    public AlreadRewardedException(String message) {
        super(message);
    }
}
