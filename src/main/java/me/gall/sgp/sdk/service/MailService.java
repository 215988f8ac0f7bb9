package me.gall.sgp.sdk.service;

import me.gall.sgp.node.exception.SgpException;
import me.gall.sgp.sdk.entity.app.Mail;
import me.gall.sgp.sdk.entity.app.MailsCollection;

/**
 * 邮件系统
 */

public interface MailService {

    /**
     * 获取有序收信箱。
     * <p>返回一定目数的最新有序收信箱的内容，支持分页。</p>
     *
     * @param offset 获取动作起始位。
     * @param limit  获取元素的数目。
     * @param toCID  收信人Id。
     * @param progress  获取邮件的阅读状态。可以为-1,0,1 分别表示全部,未读,已读。
     * @return 返回可读收信箱集合。
     * @throws Throwable
     */
    public Mail[] receive(int offset, int limit, String toCID, int progress) throws Throwable;


    /**
     *获取有序的未读收信箱。
     * <p>返回一定目数的最新有序未读收信箱的内容，不支持分页。</p>
     *
     * @param roofTime =0,返回全部
     *                 >0,返回在该时间之前发送的未读邮件.
     * @param toCID    收信人Id。
     * @return 返回可读收信箱集合。
     * @throws Throwable
     */
    public Mail[] receiveUnread(long roofTime, String toCID) throws Throwable;

    /**
     * 读取指定的信件并把阅读状态设置为已读。
     *
     * @param posId 用save接口返回的id作为参数传入实现分片写入。
     */
    public void read(int posId) throws Throwable;


    /**
     * 批量读取指定的信件并把阅读状态设置为已读。
     *
     * @param ids 用save接口返回的id作为参数传入实现分片写入。
     */
    public void read(int[] ids) throws Throwable;


    /**
     * Identifies one mail by the same int id used by read and delete. It declares SgpException
     * rather than Throwable, so callers can catch that type directly.
     */
    public void pickAttachment(int postId) throws SgpException;


    /**
     * Single-mail form only. Unlike read and delete, there is no int[] batch overload.
     */
    public void readAndPickAttachment(int postId) throws SgpException;


    /**
     *  获取已读和未读两种邮件
     *
     * @param playerId 待查询的玩家id
     * @return 已读和未读邮件集合。
     * @throws SgpException
     */
    public MailsCollection getReadedAndUnreadedMails(String playerId) throws SgpException;


    /**
     * 删除已经阅读过的信件，此删除为镜像删除，不会影响对方的收信箱。
     *
     * @param id 根据id删除保存的邮件。
     */
    public void delete(int id) throws Throwable;



    /**
     * 批量删除已经阅读过的信件，此删除为镜像删除，不会影响对方的收信箱。
     *
     * @param ids 根据id删除保存的邮件。
     */
    public void delete(int[] ids) throws Throwable;


    /**
     * 发送邮件
     * @param mail
     */
    public Mail send(Mail mail) throws Throwable;
}
