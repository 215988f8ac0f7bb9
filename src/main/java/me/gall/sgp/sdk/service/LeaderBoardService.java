package me.gall.sgp.sdk.service;

import java.util.List;

import me.gall.sgp.node.exception.SgpException;
import me.gall.sgp.sdk.entity.app.LeaderBoard;
import me.gall.sgp.sdk.entity.app.LeaderBoardScore;
import me.gall.sgp.sdk.entity.app.SgpPlayer;

/**
 * 排行榜系统
 */

public interface LeaderBoardService {

    /**
     * get leaderBoard by leaderBoardId;
     *
     * @param leaderBoardId leaderBoard key
     * @return leaderBoard
     */
    public LeaderBoard getLeaderBoardByLeaderId(String leaderBoardId);

    /**
     * submit leaderBoard score to a player
     *
     * @param leaderBoardId leaderBoard key
     * @param playerId    sgpPlayer key
     * @param score         leaderBoard score
     * @return boolean
     * @throws Throwable
     */
    public boolean submitLeaderBoardScore(String leaderBoardId, String playerId, int score) throws Throwable;

    /**
     * submit LeaderBoardScore to batch players
     *
     * @param leaderBoardId  leaderBoard key
     * @param playerIds    playerIds(sgp player key)
     * @param scores         int scores
     * @return boolean
     * @throws Throwable
     */
    public boolean[] submitLeaderBoardScore(String leaderBoardId, String[] playerIds, int[] scores) throws Throwable;


    /**
     * get all top score by leaderBoard
     *
     * @param leaderBoardId leaderBoard key
     * @param offset         int
     * @param limit          int
     * @return LeaderBoardItem list
     * @throws Throwable
     */
    public List<LeaderBoardScore> getTopLeaderBoardScoreByLeaderId(String leaderBoardId, int offset, int limit) throws Throwable;


    /**
     * 根据分数条件获取玩家列表
     *
     * <p>根据条件中的分数诸如排行成绩，获取{@link me.gall.sgp.sdk.entity.app.SgpPlayer}
     * 的列表。</p>
     * <p>条件中的文档id无效。</p>
     *
     * @param player 要查询的玩家
     * @param leaderBoardId 要查询的排行榜
     * @return 满足分数条件的玩家列表
     */
    public List<LeaderBoardScore> getLeaderBoardScoreByExample(String leaderBoardId, SgpPlayer player) throws Throwable;

    /**
     * get  LeaderBoardScore by leaderBoard key and sgpPlayer key
     *
     * @param leaderBoardId leaderBoard key
     * @param playerId    sgpPlayer key
     * @return LeaderBoardScore
     * @throws Throwable
     */
    public LeaderBoardScore getLeaderBoardScoreByLeaderIdAndPlayerId(String leaderBoardId, String playerId) throws Throwable;

    /**
     * 根据玩家id和排行榜Id等获取LeaderboardismReference。
     *
     * @param leaderBoardId 排行榜Id
     * @param playerId      玩家id
     * @return 该player的排行榜成绩
     */
    public List<LeaderBoardScore> getLeaderBoardScoresByLeaderIdAndPlayerId(String leaderBoardId, String playerId)
            throws SgpException;

    /**
     * add up score to player leaderBoard
     *
     * @param leaderBoardId leaderBoard key
     * @param playerId    sgpPlayer key
     * @param score         leaderBoard score ,may be negative
     * @return boolean
     * @throws Throwable
     */
    public boolean addUpLeaderBoardScore(String leaderBoardId, String playerId, int score) throws Throwable;


    /**
     * add up leaderBoard Score to batch players
     *
     * @param leaderBoardId  leaderBoard key
     * @param playerIds    playerIds(sgp player key)
     * @param scores         int scores
     * @return boolean
     * @throws Throwable
     */
    public boolean[] addUpLeaderBoardScore(String leaderBoardId, String[] playerIds, int[] scores) throws Throwable;

}
