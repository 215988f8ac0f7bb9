/*
 * Callback invoked with a method's return value after it returns.
 */
package me.gall.jsonrpc4j.advice;

/**
 * Runs on the server after a JSON-RPC method has returned, with its result.
 */
public interface MethodAfterAdvice {

    void afterAdvice(Object result);
}
