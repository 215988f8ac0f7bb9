package me.gall.sgp.sdk.service;

import me.gall.sgp.node.exception.SgpPlayerNotFoundException;
import me.gall.sgp.sdk.entity.app.Save;
import me.gall.sgp.sdk.entity.app.SgpPlayer;

/**
 * SGPID相关操作
 */

public interface SgpPlayerService {


    /**
     * The created player is the returned SgpPlayer. The interface does not promise that the passed
     * object is updated.
     */
    public SgpPlayer create(SgpPlayer player) throws Throwable;


    /**
     * 选择多个SgpPlayer文档。
     *
     * @param userId 用户id。
     * @return Id对象的结果集。
     */
    public SgpPlayer[] getByUserId(String userId) throws Throwable;


    /**
     * Declares Throwable, so callers must catch or rethrow it even for ordinary failures.
     */
    public void deleteSgpPlayerByPlayerId(String playerId) throws Throwable;


    /**
     * 更新SGP玩家
     *
     * @param sgpPlayer SGPId
     * @return Id
     * @throws Throwable
     */
    public SgpPlayer update(SgpPlayer sgpPlayer) throws Throwable;


    /**
     * 根据 SgpPlayer Id获取玩家
     *
     * @param key SgpPlayer key
     * @return SGPID
     * @throws Throwable
     */
    public SgpPlayer getSgpPlayerById(String key) throws Throwable;


    /**
     * 上传存档。
     *
     * @param save 存档
     * @return 存档。
     */
    public Save uploadSave(Save save) throws Throwable;


    /**
     * 根据id下载存档。
     *
     * @param player SgpPlayer.id
     * @return 存档。
     */
    public Save downloadSave(String player) throws Throwable;

    /**
     * 根据用户id获取用户Id。
     *
     * @param userId 用户名称
     * @return SGPID
     * @throws Throwable
     */
    public SgpPlayer getOneByUserId(String userId) throws Throwable;



    /**
     * Looks a player up by custom id. getByUserId returns every player under one user id, while
     * getOneByUserId returns a single one. In the lookups below, getByName takes offset before
     * size, but getByLastLoginTime takes size before offset.
     */
    public SgpPlayer getSgpPlayerByCustomId(String customId) throws Throwable;



    /**
     * 根据用户名模糊查询
     *
     * @param size     查询结果大小
     * @param offset   查询上一页偏移的id
     * @param username 查询前后比较
     * @return 返回查询到的对象
     * @throws Throwable
     */
    public SgpPlayer[] getByName(String username, int offset, int size) throws Throwable;


    /**
     * 根据最后登录时间查询
     *
     * @param size     查询结果大小
     * @param offset   查询上一页偏移的id
     * @param lastTime 查询前后比较
     * @return 返回查询到的对象
     * @throws Throwable
     */
    public SgpPlayer[] getByLastLoginTime(long lastTime, int size, int offset) throws Throwable;

    /**
     * 设置好友数量上限
     * @param player SGPID
     * @param max 最大上限
     * @throws SgpPlayerNotFoundException SGP ID不存在
     */
    public void setFriendsMaxNumber(String player, int max)  throws SgpPlayerNotFoundException;


    /**
     * 获取好友数量上限
     * @param player SGPID
     *  @return 返回好友数目上限。
     * @throws SgpPlayerNotFoundException SGP ID不存在
     */
    public int getFriendsMaxNumber(String player) throws SgpPlayerNotFoundException;

    /**
     * 按照活跃玩家等级查找玩家。
     * <p>测试结果更改的项目，接口有效性验证</p>
     *
     * @param lastLoginTime 上次玩家登录时间
     * @param max 返回最大的个数
     * @param filter 指定一些查询需要的字段用{@code new String[]{"userId", "nickName", "avatarUri"}}, 表示只返回对应字段的信息
     * @return 返回GROOVY指定地字段的玩家信息
     * @throws Exception 普通异常, 中断使用发送时间会少于结束时间
     */
    public SgpPlayer[] searchPlayersByLastLogin(long lastLoginTime, int max, String[] filter) throws Exception;


    /**
     * 按照活跃玩家等级查找玩家。
     * <p>测试结果更改的项目，接口有效性验证，一次查找最近几天登入过的玩家</p>
     *
     * @param loginDays 上次玩家登录的时间可以为正值
     * @return 返回GROOVY指定地字段的玩家信息
     * @throws Exception 普通异常, 中断使用发送时间会少于结束时间
     */
    public SgpPlayer[] searchPlayersByLastLogin(int loginDays) throws Exception;

}
