package me.gall.sgp.sdk.service;

import java.util.List;

import me.gall.sgp.node.exception.InvalidCodeException;
import me.gall.sgp.node.exception.InvalidVipStatusException;
import me.gall.sgp.node.exception.LevelTooLowException;
import me.gall.sgp.node.exception.OverDueCodeException;
import me.gall.sgp.node.exception.RepeatRedeemLimitException;
import me.gall.sgp.node.exception.SgpException;
import me.gall.sgp.sdk.entity.app.Gift;
import me.gall.sgp.sdk.entity.app.GiftRecord;

/**
 * 兑换码系统
 */

public interface GiftCodeService {

    /**
     * 返回所有可用礼品。
     *
     * <p>获取服务器上所有可用礼品。</p>
     *
     * @return 获取可用礼品的列表
     */
    public List<Gift> getGifts()
            throws SgpException;

    /**
     * 根据礼品码获取指定的礼品
     *
     * <p>根据礼品码获取指定的礼品信息。</p>
     *
     * @param code 兑换码code
     * @return 返回等级礼包信息。
     * @throws InvalidCodeException 礼品码不存在。
     * @throws SgpException 请检查gameId
     */
    public Gift getGiftByCode(String code)
            throws SgpException;

    /**
     * 获取玩家的礼品兑换记录
     *
     * @param playerId  SgpPlayer编号
     * @param offset  起始index
     * @param limit 最大长度
     * @param giftName 礼包名称
     */
    public List<GiftRecord> getRecord(String playerId, String giftName, Integer offset, Integer limit)
            throws SgpException;

    /**
     * 兑换
     *
     * @param player 待校验的player
     * @param gift   礼物兑换码
     * @param channelId   玩家渠道信息
     * @return 将兑换后的礼品内容以字符串方式返回
     * @throws InvalidCodeException 无效code
     * @throws OverDueCodeException 已过期
     */
    public String redeem(String player, String gift, String channelId)
            throws InvalidCodeException, OverDueCodeException, SgpException;


    /**
     * 兑换礼品，并以邮件的方式发送兑换道具。
     * 直接以邮件方式返回道具的兑换方式来完成礼品的发放。
     *
     * @param gift     礼品兑换码
     * @param player   待校验的SgpPlayer对象
     * @return 返回已经兑换的礼品激活码。
     * @throws InvalidCodeException     无效礼品
     * @throws OverDueCodeException     无效礼品
     * @throws LevelTooLowException    玩家级别太低，不能领取该等级所属的礼品。
     * @throws InvalidVipStatusException 玩家VIP级别错误，不能领取该VIP等级所属的礼品。
     * @see #redeem(java.lang.String, java.lang.String, String)
     */
    public Gift redeemGiftByCodeOverMail(String gift, String player)
            throws InvalidCodeException, OverDueCodeException, LevelTooLowException, InvalidVipStatusException, RepeatRedeemLimitException;

    /**
     * 兑换礼品
     * @param gift
     *            礼品兑换码
     * @param player
     *            玩家
     * @param channelId
     *            玩家渠道信息
     * @throws LevelTooLowException
     *             玩家级别太低，不能领取该等级所属的礼品。
     * @throws InvalidCodeException
     *             无效礼品
     */
    public void redeemOverMail(String gift, String player,String channelId)
            throws InvalidCodeException, OverDueCodeException, LevelTooLowException, InvalidVipStatusException, RepeatRedeemLimitException;


}
