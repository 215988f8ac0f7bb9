/*
 * Signs a non-null method result and attaches the signature to the HTTP response as a header. The
 * constructor captures the key, the secret and one response, so each instance serves a single
 * exchange. afterAdvice has SignatureUtils.getSignature digest the result's sorted JSON and adds
 * the outcome as X-SGT-Sign.
 */
package me.gall.jsonrpc4j.advice;

import com.googlecode.jsonrpc4j.JsonRpcConstants;

import java.util.logging.Logger;

import javax.servlet.http.HttpServletResponse;

import me.gall.jsonrpc4j.utils.SignatureUtils;

/**
 * 为服务器响应数据对象生成签名
 *
 */
public class ServerSignatureAfterAdvice implements MethodAfterAdvice {

    private static final Logger LOGGER = Logger.getLogger(ServerSignatureAfterAdvice.class.getName());

    private String appKey;

    private String appSecret;

    private HttpServletResponse response;

    public ServerSignatureAfterAdvice(String appKey, String appSecret, HttpServletResponse response) {
        this.appKey = appKey;
        this.appSecret = appSecret;
        this.response = response;
    }

    @Override
    public void afterAdvice(Object result) {
        // A null result is skipped, so no X-SGT-Sign header is added for it.
        if (result != null) {
            try {
                String signature = SignatureUtils.getSignature(appKey, appSecret, result);
                //添加响应签名
                LOGGER.log(JsonRpcConstants.DEFAULT_LOG_LEVEL, "jsonrpc4j--服务器生成的响应签名为=" + signature);
                // addHeader appends rather than replaces, so two calls on one response leave two
                // values; a failed signing returns an empty string, and that is still added.
                response.addHeader("X-SGT-Sign", signature);
            } catch (Exception e) {
                // Exceptions are printed and not rethrown out of afterAdvice.
                e.printStackTrace();
            }
        }
    }

}
