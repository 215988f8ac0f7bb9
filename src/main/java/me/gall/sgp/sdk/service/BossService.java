package me.gall.sgp.sdk.service;

import me.gall.sgp.sdk.entity.app.Boss;
import me.gall.sgp.sdk.entity.app.SgpPlayer;

/**
 * Boss系统
 * <p>有时我们有对boss攻防作战的需求，我们会需要统计boss当前的血量，所以我们把boss的血量交给sgp后台进行统一管理。</p>
 * <p>有些游戏里，我们会对血量做一些防御的作战，或者节假日，有大的促销活动，或者节假日增大或减少boss的血量，</p>
 * <p>这样我们都不需要更新游戏客户端，我们统一由后台来操作boss的属性值。</p>
 */

public interface BossService {

    /**
     * Delimiter for the string form of getByBossIds: bosses 3, 7 and 12 are passed as "3,7,12".
     * Build such strings with this constant so the format is defined in one place. As an interface
     * constant, its value is copied into calling classes, so changing it means recompiling them.
     */
    public static final String ID_SEPARATOR = ",";

    /**
     * boss被伤害
     * <p>如果更新成功（每当有伤血的时候，会更新boss的HP）则返回最新的hp。</p>
     *
     * @param bossId       bossId
     * @param hurtPoint 伤血值
     * @param player   谁攻击的boss
     * @return boss当前生命值
     */
    public int attack(int bossId, int hurtPoint, String player) throws Throwable;

    /**
     * 根据id获取boss
     * <p>根据id获取boss的属性值。</p>
     *
     * @param bossId boss id
     * @return boss
     */
    public Boss getByBossId(int bossId) throws Throwable;

    /**
     * 根据boss id获取boss
     *
     * <p>根据boss Id获取boss信息。</p>
     *
     * @param bossIds boss ids
     * @return 返回boss数组。
     */
    public Boss[] getByBossIds(int[] bossIds) throws Throwable;

    /**
     * 根据boss id获取boss
     *
     * <p>根据boss Id获取boss信息。</p>
     *
     * @param idStr ids: id1,id2,d3
     * @return 返回boss数组。
     *
     */
    public Boss[] getByBossIds(String idStr) throws Throwable;


    /**
     * 获取最后攻击玩家
     * <p>根据bossId获取最后一个攻击者，
     * 如果被其他玩家攻击或者玩家离开游戏需要重置最后一次攻击者的id为空。
     * 如果是自己攻击则不重置最后一次攻击者的id。</p>
     *
     * @param bossId bossId
     * @return SgpPlayer
     */
    public SgpPlayer getLastAttackPlayer(int bossId) throws Throwable;

    /**
     * 获取boss当前生命值
     * <p>根据游戏和bossId获取boss当前生命值。</p>
     *
     * @param bossId   bossId
     * @param oldHp 获取boss当前血量的server密钥
     * @return boss当前生命值
     */
    public int getCurrentHP(int bossId, String oldHp) throws Throwable;
}
