package me.gall.sgp.sdk.service;

/**
 * 玩家黑名单服务
 */

public interface BlacklistService {
    /**
     * 黑名单id（内测玩家）
     */
    public static final String TESTER_CUSTOM_BLACKLIST_ID = "tester";

    /**
     * 添加玩家至黑名单
     * <p>添加至黑名单会直接影响玩家是否可以正常启动游戏</p>
     *
     * @param blacklistId 黑名单id
     * @param playerId  待添加的玩家id
     * @return 添加成功则返回true，已经在黑名单内则返回false
     */
    public boolean addPlayerIntoBlacklist(String blacklistId, String playerId);

    /**
     * 检查玩家是否在黑名单中
     * <p>根据玩家ID和黑名单id查询玩家是否在黑名单内</p>
     *
     * @param blacklistId 黑名单id
     * @param playerId  待检查的玩家id
     * @return 玩家在黑名单内则返回true，反之则返回false
     */
    public boolean isInBlacklist(String blacklistId, String playerId);
}
