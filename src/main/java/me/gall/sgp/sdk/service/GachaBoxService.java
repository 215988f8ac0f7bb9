package me.gall.sgp.sdk.service;

import me.gall.sgp.node.exception.SgpException;
import me.gall.sgp.sdk.entity.app.GachaBox;
import me.gall.sgp.sdk.entity.app.GachaBoxResult;
import me.gall.sgp.sdk.entity.app.Lottery;

/**
 * 扭蛋相关服务
 */

public interface GachaBoxService {

    /**
     * 查询扭蛋信息
     *
     * @param gachaBoxId 由getLotteriesByGachaBoxId()获取的GachaBox ID
     *
     * @return list
     */
    public GachaBox getGachaBoxByName(String gachaBoxId);


    /**
     * 查询所有可用的扭蛋池
     *
     * @return 返回当前服务器时间可用的扭蛋池
     */
    public GachaBox[] getAvailableGachaBox();

    /**
     *  查询扭蛋池里面的扭蛋信息
     * @param gachaBoxId 扭蛋池id
     * @return 扭蛋池信息
     */
    public Lottery[] getLotteriesByGachaBoxId(Integer gachaBoxId);

    /**
     * 在扭蛋池中抽取物品
     * @param player 谁抽取
     * @param gachaBox 扭蛋池id
     * @param times 抽取次数
     * @return 返回抽取的结果
     */
    public String draw(String player, int gachaBox, int times)throws Throwable;


    /**
     * 在扭蛋池中抽取物品
     * @param player 谁抽取
     * @param gachaBox 扭蛋池id
     * @param drawIds 想要抽到的物品
     * @return 返回抽取的结果
     */
    public String[] draw(String player, int gachaBox, int[] drawIds)throws Throwable;

    /**
     * 保底方案
     *
     * 在扭蛋池中抽取物品
     * @param player 谁抽取
     * @param gachaBox 扭蛋池id
     * @param stdCount 保底的最小次数
     * @return 返回抽取的结果
     */
    public String[] limitDraw(String player, int gachaBox,int stdCount) throws SgpException;

    /**
     * 均衡方案
     *
     * 在扭蛋池中抽取物品
     * @param player 谁抽取
     * @param gachaBox 扭蛋池id
     * @param livingVariance 能接受的标准差
     * @return 返回抽取的结果
     */
    public String[] autobalanceDraw(String player, int gachaBox, int livingVariance) throws SgpException;

    /**
     * 保底方案
     *
     * 在扭蛋池中抽取物品
     * @param player 谁抽取
     * @param gachaBox 扭蛋池id
     * @param stdCount 保底的最小次数
     * @param badLuckStd 低于该标准则认为非常衰
     * @param rampUpLuckTimes 增加概率的关键需要几次
     * @return 返回抽取的结果
     */
    public GachaBoxResult autobalanceDraw(String player, int gachaBox, int stdCount, int badLuckStd, int rampUpLuckTimes) throws SgpException;


    /**
     * 保底方案
     *
     * 在扭蛋池中抽取物品
     * @param player 谁抽取
     * @param gachaBox 扭蛋池id
     * @param stdCount 保底的最小次数
     * @param badLuckStd 低于该标准则认为非常衰
     * @return 返回抽取的结果
     */
    public GachaBoxResult autobalanceDraw(String player, int gachaBox, int stdCount, int badLuckStd) throws SgpException;


}
