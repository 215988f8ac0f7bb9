/*
 * Stand-in for an exception of the maker's platform SDK, which is not available. Written from the
 * callers in this project, which only test for its type.
 */
package me.gall.sgp.node.exception;

public class AlreadyFriendException extends SgpException {

    private static final long serialVersionUID = 1L;

    public AlreadyFriendException() {
        super();
    }

    public AlreadyFriendException(String message) {
        super(message);
    }
}
