/*
 * Checked exception signalling a failed signature check, with an optional message and no extra
 * state.
 */
package me.gall.jsonrpc4j.exception;

/**
 * 签名验证不通过
 *
 */
public class SignatureFailureException extends Exception {

    private static final long serialVersionUID = -4681913590838116476L;

    public SignatureFailureException() {
        super();
    }

    public SignatureFailureException(String msg) {
        super(msg);
    }

}
