/*
 * Builds a signature from appKey, appSecret and an object's JSON, in that order, and returns the
 * digest produced by Md5.md5. Properties are sorted alphabetically by the shared mapper, so equal
 * beans give equal JSON and equal signatures on both sides.
 */
package me.gall.jsonrpc4j.utils;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.MapperFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.googlecode.jsonrpc4j.JsonRpcConstants;

import java.util.logging.Logger;

/**
 * 签名工具类
 *
 */
public final class SignatureUtils {

    private static final Logger LOGGER = Logger.getLogger(SignatureUtils.class.getName());

    /**
     * Configured once in the static block and shared by every call; Jackson's ObjectMapper may be
     * used from many threads once configuration is finished.
     */
    private static ObjectMapper mapper;

    static {
        mapper = new ObjectMapper();
        //设置当java对象的属性在json格式中找不到匹配的时候，json解析忽略这个变量，不抛异常
        mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
        //设置输出时对属性按字母排序
        mapper.configure(MapperFeature.SORT_PROPERTIES_ALPHABETICALLY, true);
    }

    /**
     * 获取签名
     */
    public static String getSignature(String appKey, String appSecret, Object obj) {
        String signature;//签名
        try {
            String json = mapper.writeValueAsString(obj);
            // With appKey "k", appSecret "s" and a bean whose properties are b=2 and a=1, the
            // input is ks{"a":1,"b":2}; a null key or secret is concatenated as the text null.
            String input = appKey + appSecret + json;
            signature = Md5.md5(input);
            // 日志中不输出appSecret
            LOGGER.log(JsonRpcConstants.DEFAULT_LOG_LEVEL, "jsonrpc4j--签名为【" + signature + "】生成签名的原始数据为[" + appKey + json + "]");
        } catch (Exception e) {
            System.out.println("生成签名出错：" + e.getMessage());
            // On any failure the method returns an empty string instead of throwing.
            signature = "";
            e.printStackTrace();
        }
        return signature;
    }

}
