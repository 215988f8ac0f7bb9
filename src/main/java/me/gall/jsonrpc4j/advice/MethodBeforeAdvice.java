/*
 * Callback given the method, its arguments and its target before invocation.
 */
package me.gall.jsonrpc4j.advice;

import java.lang.reflect.Method;

/**
 * Runs on the server before a JSON-RPC method is invoked; throwing stops the call.
 */
public interface MethodBeforeAdvice {

    void beforeAdvice(Method method, Object[] params, Object instance) throws Throwable;
}
