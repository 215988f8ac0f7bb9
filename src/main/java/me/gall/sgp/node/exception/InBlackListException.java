/*
 * SgpException subtype with only no-argument and message constructors, so neither a code nor a
 * cause can be supplied.
 */
package me.gall.sgp.node.exception;

public class InBlackListException extends SgpException {

    private static final long serialVersionUID = 8937494749022758443L;

    public InBlackListException() {
        super();
    }

    public InBlackListException(String msg) {
        super(msg);
    }

}
