package me.gall.sgp.sdk.service;

import me.gall.sgp.node.exception.SgpException;
import me.gall.sgp.sdk.entity.app.Mail;
import me.gall.sgp.sdk.entity.app.SgpPlayer;

/**
 * Friend invitations and the friend list. The acting player's position changes between methods:
 * invite takes playerId0 first, while acceptInvite and refuse take it second.
 */
public interface FriendshipService {

    /**
     * Invites a single friendId. Use the Mail overload to attach a private message.
     */
    public void invite(String playerId0, String friendId) throws Throwable;


    /**
     * Batch form of invite, with one inviter and many invitees.
     */
    public void  invite(String playerId0, String[] friendId) throws Throwable;

    /**
     * 邀请某人为好友并发送私信消息
     *
     * @param player1SgpId 邀请对象
     * @param player2SgpId 被邀请对象
     * @param mail 要发送的私信信息
     * @throws SgpException
     * @see #invite(String, String)
     */
    public void invite(String player1SgpId, String player2SgpId, Mail mail) throws SgpException;

    /**
     * 邀请多个人为好友并发送个性化私信消息
     *
     * @param player1SgpId 邀请对象
     * @param player2SgpId 被邀请对象
     * @param mails mails指定了发送给对应被邀请人的信息，其大小与player2SgpId一一对应
     * @throws SgpException
     * @see #invite(String, String[])
     */
    public void invite(String player1SgpId, String[] player2SgpId, Mail[] mails) throws SgpException;

    /**
     * Here playerId0 comes second, the reverse of invite. Both arguments are Strings, so swapping
     * them still compiles.
     */
    public void acceptInvite(String friendId, String playerId0) throws Throwable;


    /**
     * The array comes first in this overload. The deprecated acceptInvite(String, String[]) puts
     * the array second, so a call with the arguments swapped still compiles but resolves to the
     * deprecated method.
     */
    public void acceptInvite(String[] friendId, String playerId0) throws Throwable;


    /**
     * 已经废弃。
     *
     * @param playerId0
     * @param friendIds
     * @throws Throwable
     */
    @Deprecated
    public void acceptInvite(String playerId0, String[] friendIds) throws Throwable;


    /**
     * 接受好友邀请，并发送私信消息
     *
     * @param friendId
     * @param playerId0
     * @param mail
     * @throws Throwable
     */
    public void acceptInvite(String friendId, String playerId0, Mail mail) throws Throwable;

    /**
     * 接受好友邀请，并发送私信消息
     *
     * @param friendId
     * @param playerId0
     * @param mail
     * @throws Throwable
     */
    public void acceptInvite(String[] friendId, String playerId0, Mail mail) throws Throwable;

    /**
     * 已经废弃。
     *
     * @param playerId0
     * @param friendIds
     * @param mail
     * @throws Throwable
     */
    @Deprecated
    public void acceptInvite(String playerId0, String[] friendIds, Mail mail) throws Throwable;

    /**
     *  返回一定数目的已经被拒绝玩家。
     *
     * @param offset 获取动作起始位。
     * @param limit  获取元素的数目。
     * @param playerId SGP玩家Id
     * @return 拒绝邀请的玩家列表
     * @throws Throwable
     */
    public SgpPlayer[] getDenied(int offset, int limit, String playerId) throws Throwable;


    /**
     *  返回一定数目的好友请求，并将邀请人的请求状态设置为已经处理。
     *  <p>请求玩家置为已经处理后，将不能再重复调用该接口获取到请求玩家;</p>
     *  <p>此方法不会按照批处理真正执行.批处理会在每一次迭代出相同的结果</p>
     *
     * @param playerId SGP玩家Id
     * @return 好友邀请的玩家列表
     * @throws Throwable
     */
    public SgpPlayer[] getInvite(String playerId) throws Throwable;


    /**
     *  返回一定数目的好友请求，并将邀请人的请求状态设置为未处理。
     *  <p>此方法不会按照批处理真正执行.批处理会在每一次迭代出相同的结果</p>
     *
     * @param playerId SGP玩家Id
     * @return 好友邀请的玩家列表
     * @throws Throwable
     */
    public SgpPlayer[] getNotConfirm(String playerId) throws Throwable;


    /**
     *  获取好友列表。
     *
     * @param offset 获取动作起始位。
     * @param limit  获取元素的数目。
     * @param playerId SGP玩家Id
     * @return 朋友的玩家数组。
     * @throws Throwable
     */
    public SgpPlayer[] getMyFriends(int offset, int limit, String playerId) throws Throwable;


    /**
     *  返回目标玩家的朋友数目。
     *
     * @param playerId SGP玩家Id
     * @return 朋友数目
     * @throws Throwable
     */
    public int getFrindsCount(String playerId) throws Throwable;



    /**
     *  查询玩家请求与当前sgpPlayer是否是好友关系
     *
     * @param playerId SGP玩家Id
     * @param friendsCID 目标玩家的id
     * @return 如果是则返回TRUE，否则返回FALSE。
     * @throws Throwable
     */
    public boolean isMyfriend(String playerId, String friendsCID) throws Throwable;


    /**
     * 开始解除好友关系。
     *
     * @param myCID SGP玩家Id
     * @param friendId 要删除的好友Id。
     * @throws Throwable
     */
    public void unfriend(String myCID, String friendId) throws Throwable;


    /**
     * 开始解除好友关系。
     *
     * @param myCID SGP玩家Id
     * @param friendId 被删除好友列表
     * @throws Throwable
     */
    public void unfriend(String myCID, String[] friendId) throws Throwable;

    /**
     *  返回朋友关系检查状态。
     *
     * @param myCID SGP玩家Id
     * @param friendId 待检查的好友Id。
     * @throws Throwable
     */
    public boolean[] isMyfriend(String myCID, String[] friendId) throws Throwable;



    /**
     * 拒绝加好友邀请。
     *
     *
     * @param friendId 拒绝人id。
     * @param playerId0 拒绝人的SGP玩家Id。
     * @throws Throwable
     */
    public void refuse(String friendId,String playerId0) throws Throwable;


    /**
     * 拒绝好友邀请。
     *
     *
     * @param friendId 拒绝人id列表。
     * @param playerId0 拒绝人的SGP玩家Id。
     * @throws Throwable
     */
    public void refuse(String[] friendId, String playerId0) throws Throwable;



}
