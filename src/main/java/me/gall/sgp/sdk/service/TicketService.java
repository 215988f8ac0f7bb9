package me.gall.sgp.sdk.service;

import me.gall.sgp.sdk.entity.app.Ticket;

/**
 * 工单账户
 */

public interface TicketService {

    /**
     * 发送工单记录。
     *
     * @param message 发送的消息结构体
     * @return 是否发送成功。
     */
    public boolean sendTicket(Ticket message) throws Throwable;


    /**
     * 获取申诉历史TICKET记录
     *
     * @param player   谁发送的。
     * @param offset 起始位置。
     * @param limit  查询的数目。
     * @param status   获取tick的状态
     * @return 获取TICK列表
     */
    public Ticket[] getTicketsBySenderPlayerId(String player, int offset, int limit, int status) throws Throwable;
}
