package me.gall.sgp.sdk.service;

import java.util.Map;

import me.gall.sgp.sdk.entity.Server;

/**
 * Routing and server lookup. The String constants at the end name the keys for the params map
 * passed to route, so build that map with them rather than with literals. These constants are
 * implicitly public static final even without the modifiers.
 */
public interface RouterService {
    /**
     * SGP平台对于任何的用户请求，检查用户级别，转发指定服务器。
     *
     * <p>路由将根据SgpInfo中的游戏id，登录用户的等级，用户等级限制等来选择合适的服务器并返回，
     * 游戏可根据返回结果引导用户至服务器进行游戏。</p>
     * <p>路由在判断玩家对应的区服时，会将玩家创建角色的渠道信息和玩家角色进行路由至对应的区服。
     * 玩家创建角色前默认会进入默认的游戏区服。</p>
     * <p>路由会按照列表ID的顺序依次检查ServerList的等级限制、模块的屏蔽、渠道的屏蔽
     * （如果某ID类型的某ID有被屏蔽，会检查相应的屏蔽表）等情况，直到符合条件的服务器被找到。</p>
     * <p>路由的返回结果仅包含单一服务器节点。服务器存在用户数量限制和游戏模块的开启状态控制。
     * 如果符合条件的有多个，系统仅会随机返回其中一组。</p>
     *
     * @param userId 作为路由判断的用WebNode的ID。
     * @param params 路由计算参数，包含渠道Id，版本号，路由算法使用md5。
     * @return 返回根据路由算法指定的服务器。
     * @throws SgpException 路由等异常路由返回默认地址。
     */
    public Server route(String userId, Map<String, String> params) throws Throwable;

    /**
     * 获取当前服务器时间
     *
     * @return 当前服务器的的时间
     */
    public long getCurrentTimestamp();

    /**
     * 获取新用户注册服务器
     * <p>新用户注册有专门用来注册的SGP后台,这里读取这部分配置,默认命名规则为new-</p>
     *
     * <p>新用户注册的SGP集群专门存放新用户数据</p>
     * @param userId Server list ID.
     * @return 新用户注册服务器
     */
    public Server getRegisterServer(String userId) throws Throwable;

    /**
     * 获取服务器列表
     * <p>注意:未设置的区服等级会被标记为可见</p>
     *
     * @param userId Server ID.
     * @return 返回区服列表
     */
    public Server[] getServerList(String userId);

    /**
     * 用户Id
     *
     */
    static final String USER_ID = "userId";

    /**
     * 用户创建时间
     *
     */
    static final String CREATE_TIME = "createTime";

    /**
     * 渠道Id
     *
     */
    static final String CHANNEL_ID = "channelId";

    /**
     * 签名
     *
     */
    static final String APP_SIGN = "AppSign";

}
