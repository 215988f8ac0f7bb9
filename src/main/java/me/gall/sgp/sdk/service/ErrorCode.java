/*
 * Holds integer error codes numbered 201 through 212 for account checks on usernames, passwords,
 * device identifiers and phone numbers. Callers compare returned codes against these constants.
 */
package me.gall.sgp.sdk.service;

/**
 * sgp_account云逻辑的相关错误码
 *
 */
public interface ErrorCode {

    public static final int USERNAME_BAD_CHAR = 201;

    public static final int USERNAME_BAD_LENGTH = 202;

    public static final int USERNAME_EXISTS = 203;

    public static final int PASSWORD_BAD_CHAR = 204;

    public static final int PASSWORD_BAD_LENGTH = 205;

    public static final int USERNAME_NOT_EXISTS = 206;

    public static final int PASSWORD_NOT_MATCH = 207;

    public static final int BAD_IMEI = 208;

    public static final int BAD_ICCID = 209;

    public static final int BAD_MAC = 210;

    /**
     * Stands apart from 208 to 210, each of which names one identifier.
     */
    public static final int IMEI_ICCID_MAC_NULL = 211;

    public static final int BAD_CELLPHONENUMBER = 212;
}
