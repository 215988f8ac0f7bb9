package me.gall.game.zuma.xmj.services;

import java.util.List;

import me.gall.game.zuma.xmj.entities.RoleInfo;
import me.gall.sgp.sdk.service.FriendshipService;

/**
 * Extends the SDK FriendshipService, so implementations must provide all of its methods too. In
 * each list call, start and count page through the results.
 */
public interface FriendService extends FriendshipService {

	/**
	 * 获取好友列表
	 * 
	 * @param playerId
	 * @param start
	 * @param count
	 * @return
	 */
	public List<RoleInfo> getFriends(String playerId, int start, int count);

	/**
	 * 获取好友&陌生人列表
	 * 
	 * @param start
	 *            起始下标
	 * @param count
	 *            条数
	 * @param type
	 *            1 好友 2 好友 + 陌生人
	 * @return
	 */
	public List<RoleInfo> getStrengersAndFriends(String playerId, int start,
			int count, int type);

	/**
	 * 获取陌生人列表
	 * 
	 * @param playerId
	 * @param start
	 * @param count
	 * @param type
	 *            1 未申请过好友关系的 2 未申请过关系 + 已经申请过关系
	 * @return
	 */
	public List<RoleInfo> recommendStrengers(String playerId, int start,
			int count, int type);

}
