/*
 * Stand-in for an exception of the maker's platform SDK, which is not available. Written from its
 * callers in this project: SGPManager's services throw it when the server cannot be reached, and
 * RPC.CommonRPC answers it with the retry dialog. Unchecked, as service methods without a throws
 * clause must be able to throw it.
 */
package me.gall.sgt.java.core;

public class NetworkNotAvailableException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public NetworkNotAvailableException(Throwable cause) {
        super(cause);
    }
}
