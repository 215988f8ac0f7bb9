/*
 * Contract for reading and writing a player's role data, keyed by player id. It offers a
 * whole-record upload and fetch, a batch fetch by id list, and single-field getters.
 */
package me.gall.game.zuma.xmj.services;

import java.util.List;

import me.gall.game.zuma.xmj.entities.RoleInfo;
import me.gall.sgp.node.exception.SgpPlayerNotFoundException;

public interface RoleService {

	/**
	 * 设置dolmen player extension 角色version
	 * 
	 * @param playerId
	 * @param version
	 */
	public void updateVersion(String playerId, Integer version);

	/**
	 * 更新
	 * 
	 * @param roleInfo
	 *            loginRequest中的roleInfo
	 */
	public void uploadRoleInfo(RoleInfo roleInfo)
			throws SgpPlayerNotFoundException;

	/**
	 * This fetch declares SgpPlayerNotFoundException, while the batch fetch and the single-field
	 * getters declare no checked exception.
	 */
	RoleInfo getRoleInfo(String playerId) throws SgpPlayerNotFoundException;

	/**
	 * 获取角色信息
	 * 
	 * @param playerIds
	 * @return
	 */
	List<RoleInfo> getRoleInfoList(List<String> playerIds);

	Integer getStatus(String playerId);

	Integer getLevel(String playerId);

	String getName(String playerId);

	Long getMonthCardExpiredTime(String playerId);

	Integer getToken(String playerId);

	Integer getMoney(String playerId);

	Integer getVip(String playerId);

	String getLineUpInfo(String playerId);

	String getOtherInfo(String playerId);

	String getCaptainInfo(String playerId);

}
