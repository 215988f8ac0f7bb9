package me.gall.game.zuma.xmj.services;

import java.util.List;

import me.gall.game.zuma.xmj.entities.PlayerPowerRankingInfo;

/**
 * 排行榜接口
 */
public interface ExtensionLeaderBoardService {

	/**
	 * 战力排行榜
	 * @param playerId玩家id
	 */
	public List<PlayerPowerRankingInfo> getMyPowerLeaderBoardInfo(String leaderId,String playerId);
	
	/**
	 * 前n名战力
	 * @param count需要获取多少条数据
	 * @param leaderId排行榜id
	 */
	public List<PlayerPowerRankingInfo> getTopPowerLeaderBoardInfo(String leaderId,int start,int count);
	
	/**
	 * 根据leaderId和playerid获取玩家战力
	 * @param point
	 * @param playerId
	 */
	public List<PlayerPowerRankingInfo> getLeaderBoardScoresByLeaderIdAndPlayerId(
			String point, String playerId);
	
}
