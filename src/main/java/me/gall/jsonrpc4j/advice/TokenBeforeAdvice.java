/*
 * Echoes the client's X-SGT-Token request header back on the response before the target method
 * runs. It holds the request and response of one exchange and adds the header only when the
 * response has none yet and the client sent a non-blank token.
 */
package me.gall.jsonrpc4j.advice;

import java.lang.reflect.Method;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class TokenBeforeAdvice implements MethodBeforeAdvice {

    private HttpServletRequest request;
    private HttpServletResponse response;

    public TokenBeforeAdvice(HttpServletRequest request, HttpServletResponse response) {
        this.request = request;
        this.response = response;
    }

    @Override
    public void beforeAdvice(Method method, Object[] params, Object instance) throws Throwable {
        String clientToken = request.getHeader("X-SGT-Token");//客户端生成的Token

        String currentToken = response.getHeader("X-SGT-Token");//当前请求已经生成的Token
        // Checking the response first stops repeated calls from adding duplicate token headers; a
        // value of only spaces is ignored because trim leaves length 0.
        if (currentToken == null && clientToken != null && clientToken.trim().length() > 0) {
            response.addHeader("X-SGT-Token", clientToken);
        }
    }
}
