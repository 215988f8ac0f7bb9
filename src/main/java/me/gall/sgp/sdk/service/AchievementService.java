package me.gall.sgp.sdk.service;

import java.util.List;

import me.gall.sgp.node.exception.AchievementNotFoundException;
import me.gall.sgp.node.exception.LevelTooLowException;
import me.gall.sgp.node.exception.PreAchievementNotCompleteException;
import me.gall.sgp.node.exception.SgpException;
import me.gall.sgp.node.exception.SgpPlayerNotFoundException;
import me.gall.sgp.sdk.entity.app.Achievement;

/**
 * 成就系统
 */

public interface AchievementService {

    /**
     * 设置成就进度
     *
     * @param player   SgpPlayer
     * @param taskId   String
     * @param progress int
     * @throws SgpPlayerNotFoundException     找不到该玩家
     * @throws AchievementNotFoundException   找不到该成就
     * @throws LevelTooLowException           等级不够
     * @throws PreAchievementNotCompleteException 前置成就尚未完成
     */
    public Achievement setAchievementProgress(String player, String taskId, int progress)
            throws SgpPlayerNotFoundException, AchievementNotFoundException, LevelTooLowException, PreAchievementNotCompleteException;


    /**
     * 根据类型批量设置成就进度
     *
     * @param player   被评估的SgpPlayer
     * @param type   成就类型
     * @param progress 进度
     * @return 返回设置成功的成就
     * @throws SgpPlayerNotFoundException 找不到该玩家
     */
    public List<Achievement> setAchievementsProgressByType(String player, String type, int progress)
            throws SgpPlayerNotFoundException;


    /**
     * 根据成就ID执行该成就。
     * <p>执行成就将会按照该成就的定义来检查成就完成情况。如果成就已经完成，更新成就状态，并发放奖励。</p>
     *
     * @param player   被评估的SgpPlayer
     * @param taskId   成就id
     * @throws SgpPlayerNotFoundException 玩家没有检查到
     * @throws AchievementNotFoundException 找不到该成就
     * @throws LevelTooLowException 等级不够
     * @throws PreAchievementNotCompleteException 前置成就尚未完成
     */
    public void achieve(String player, String taskId)
            throws SgpException;

    /**
     * 完成并领取成就
     *
     * @param player   被评估的SgpPlayer
     * @param taskId   成就id
     * @return 成就所携带的奖励的id
     * @throws SgpPlayerNotFoundException 找不到该玩家。
     * @throws AchievementNotFoundException 找不到该成就。
     * @throws LevelTooLowException 等级太低。
     * @throws PreAchievementNotCompleteException 前置成就尚未完成。
     */
    public String complete(String player, String taskId)
            throws SgpException;

    /**
     * 根据类型执行成就
     *
     * <p>评估各种类型的成就。如果成就已经完成并且没有被领取，则单个成就不会被评估</p>
     *
     * @param type   成就类型
     * @param player 待评估的SgpPlayer的数据库id
     * @return 达成的成就列表
     * @throws SgpPlayerNotFoundException SgpPlayer不存在
     */
    public List<Achievement> excuteAchievementsByType(String type, String player)
            throws SgpPlayerNotFoundException;

    /**
     * 根据类型执行成就
     *
     * <p>评估各种类型的成就。如果成就已经完成并且没有被领取，则单个成就不会被评估</p>
     * <p>等级差异大于一定等级的情况下，成就不会被评定</p>
     * <p>等级差异由参数levelDiff提供</p>
     *
     * @param type   成就类型
     * @param player 待评估的SgpPlayer的玩家id
     * @param levelDiff 等级差异，可以为0
     * @return 达成的成就列表
     * @throws SgpPlayerNotFoundException SgpPlayer不存在
     */
    public List<Achievement> excuteAchievementsByType(String type, String player, int levelDiff)
            throws SgpPlayerNotFoundException;

    /**
     * 根据成就id获取成就
     *
     * @param taskId 成就id
     * @return 成就
     */
    public Achievement getAchievementById(String taskId)
            throws SgpException;

    /**
     *  获取所有/部分成就
     *  <p>根据游戏id, SgpPlayer id，成就类型获取成就列表。如果游戏id无效则返回空列表，其他参数为null时
     *  成就的该属性不会被筛选</p>
     *
     * @param type 成就类型。
     * @param player 角色id
     * @return 返回指定类型和玩家的全部成就情况。
     * @throws SgpPlayerNotFoundException 找不到该玩家。
     */
    public List<Achievement> getAchievementsByType(String type, String player)
            throws SgpPlayerNotFoundException;

    /**
     * 获取所有成就
     *
     * <p>游戏id无效则返回空列表。</p>
     *
     * @return 当前游戏的所有成就列表。
     */
    public List<Achievement> getAllAchievements()
            throws SgpException;

    /**
     * 根据id获取player所有可领取的成就
     *
     * @param player   待查询的玩家的数据库id
     * @return 返回所有等级可达的并且处于可领取状态的成就列表
     */
    public List<Achievement> getAvailableAchievements(String player)
            throws SgpException;

    /**
     * 获取玩家已经完成/可领取的成就
     *
     * @param player 玩家
     * @return 已经完成/可领取的成就
     */
    public List<Achievement> getCompleteAchievements(String player)
            throws SgpException;

    /**
     * 获取玩家已经领取的成就
     *
     * @param player 玩家
     * @return 已经领取的成就
     */
    public List<Achievement> getDoneAchievements(String player)
            throws SgpException;

}
