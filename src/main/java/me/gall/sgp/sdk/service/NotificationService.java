/*
 * Declares lookup of a player's recent notifications as one map whose keys are the string
 * constants below, one per category such as achievements, mails or messages. Both lookup forms
 * take the player id, and one also takes an explicit timestamp.
 */
package me.gall.sgp.sdk.service;

import java.util.Map;

import me.gall.sgp.node.exception.SgpException;

public interface NotificationService {

    /**
     * 支持的消息类型的键
     * <pre>
     * {@code
     *  Map<String, Object> notifications = getLatestNotification(player);
     *  // get achievement from notification
     *  notifications.get(ACHIEVEMENT);
     *  // get mails
     *  notifications.get(UNREAD_MAIL);
     * }
     * </pre>
     */
    public static final String ACHIEVEMENT = "notification-achievement";
    /**
     * Every key is the notification- prefix followed by a distinct category suffix, so no two
     * constants are equal.
     */
    public static final String ANNOUNCEMENT = "notification-announcement";
    public static final String CAMPAIGN = "notification-campaign";
    public static final String CHECKIN = "notification-checkin";
    public static final String DAILYTASK = "notification-dailytask";
    public static final String PRIVATE_MESSAGE = "notification-private_message";
    public static final String PUBLIC_MESSAGE = "notification-public_message";
    public static final String UNREAD_MAIL = "notification-unread_mail";


    /**
     * 获取自上次登录开始后的最新通知集合
     *
     * @param playerId 玩家SGPId
     */
    public Map<String, Object> getLatestNotification(String playerId) throws SgpException;

    /**
     * Takes an explicit timestamp in place of the starting point that the single-argument form
     * chooses on its own.
     */
    public Map<String, Object> getLatestNotification(String playerId, long timestamp) throws SgpException;
}
