package me.gall.sgp.sdk.service;

import java.util.List;

import me.gall.sgp.node.exception.DailyTaskNotFoundException;
import me.gall.sgp.node.exception.LevelTooLowException;
import me.gall.sgp.node.exception.PreTaskNotCompleteException;
import me.gall.sgp.node.exception.SgpException;
import me.gall.sgp.node.exception.SgpPlayerNotFoundException;
import me.gall.sgp.node.exception.TaskNotCompleteException;
import me.gall.sgp.sdk.entity.app.DailyTask;

/**
 * Daily tasks for one player. The two excuteTasksByType overloads take their String arguments in
 * opposite order: the two-argument form takes the type first and the player second, while the
 * three-argument form takes the player first. Because both are Strings, a swapped call still
 * compiles. setTaskProgress can also fail with LevelTooLowException or
 * PreTaskNotCompleteException. getReward fails with TaskNotCompleteException until the task is
 * finished. excuteTaskByType returns a single task even when a type maps to several, so use
 * excuteTasksByType instead.
 */
public interface DailyTaskService {
    /**
     * 根据玩家id获取当前玩家的所有可用日常任务
     *
     * <p>日常任务的进度会根据其时区被保存和统计，
     * 因此如果两个玩家的时区差异较大，
     * 其得到的可用日行任务可能不一致</p>
     *
     * @param playerId 玩家id
     * @return 日常任务列表
     *
     * @throws DailyTaskNotFoundException 任务不存在异常
     */
    List<DailyTask> getDailyTasks(String playerId) throws Exception;


    /**
     * 根据玩家id获取指定类型的日常任务
     *
     * @param playerId 玩家id
     * @return  日常任务
     * @throws SgpPlayerNotFoundException 玩家未找到。
     */
    public List<DailyTask> getDailyTasksByType(String playerId, String type) throws SgpPlayerNotFoundException;



    /**
     * 设置日常任务进度
     *
     * @param playerId   String
     * @param taskId   String
     * @param progress int
     * @return 任务
     * @throws SgpPlayerNotFoundException     找不到玩家
     * @throws DailyTaskNotFoundException         找不到任务
     */
    public DailyTask setTaskProgress(String playerId, String taskId, int progress)
            throws SgpPlayerNotFoundException, DailyTaskNotFoundException, LevelTooLowException, PreTaskNotCompleteException;

    /**
     * 批量设置任务进度
     *
     * @param playerId   String
     * @param type   任务类型
     * @param progress 进度
     * @return 任务
     * @throws SgpPlayerNotFoundException 玩家未找到
     */
    public List<DailyTask> setTasksProgressByType(String playerId, String type, int progress)
            throws SgpPlayerNotFoundException;



    /**
     * 根据玩家id和任务类型执行该类型的任务
     *
     * @param dailyTaskType   类型
     * @param player   SgpPlayer
     * @return 完成情况
     * @throws SgpPlayerNotFoundException 玩家未找到
     */
    public List<DailyTask> excuteTasksByType(String dailyTaskType, String player)
            throws SgpPlayerNotFoundException;


    /**
     * 根据玩家id和任务类型执行该类型的任务
     *
     * @param player    SgpPlayer
     * @param type 任务类型
     * @param levelDiff  执行的任务的最小等级
     * @return 完成情况
     * @throws SgpPlayerNotFoundException 玩家未找到
     */
    public List<DailyTask> excuteTasksByType(String player, String type, int levelDiff)
            throws SgpPlayerNotFoundException;


    /**
     * 根据玩家id和任务类型执行该类型的任务
     *
     * @param player      SgpPlayer
     * @param dailyTaskId 任务id
     * @return 完成情况
     */
    public DailyTask excuteTask(String player, String dailyTaskId)
            throws Exception;

    /**
     * 根据玩家id和任务类型执行该类型的任务
     *
     * <p>一种类型会随着配置而返回多个任务，请使用方法@see excuteTasksByType(String type, String player) </p>
     *
     * @param type      类型
     * @param player SgpPlayer
     * @return 完成情况, 最好判断一下getId()..
     */
    @Deprecated
    public DailyTask excuteTaskByType(String type, String player)
            throws Exception;

    /**
     * 领取日常任务的奖励
     *
     * @param playerId        SgpPlayer
     * @param dailyTaskId 任务id
     * @return 奖励内容
     * @throws TaskNotCompleteException 任务未完成
     */
    public String getReward(String playerId, String dailyTaskId)
            throws TaskNotCompleteException, SgpException;
}
