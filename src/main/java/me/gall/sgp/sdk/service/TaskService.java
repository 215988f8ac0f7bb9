package me.gall.sgp.sdk.service;

import java.util.List;
import java.util.Map;

import me.gall.sgp.node.exception.SgpException;
import me.gall.sgp.sdk.entity.app.Task;

/**
 * Task queries covering both achievements and daily tasks. The getTasks overloads differ in more
 * than arity. When called with exactly three arguments, Java always binds the fixed-arity
 * getTasks(player, type, flag) and never the varargs form. The varargs form is reached only when
 * at least one int is passed. The two forms also expect different flag vocabularies, so a flag
 * meant for one is not interchangeable with the other. complete and getReward take the task id
 * first and the player second, while the query methods take the player first. All these parameters
 * are Strings, so swapped arguments compile without complaint. getReward is meant to follow
 * complete for the same task and player. getActionCount and the two addActionCount overloads
 * return an untyped Map<String, Object>, so callers must cast values. getAchievementById,
 * getTaskById and getDailyTaskById declare no checked exception. Every other method declares
 * SgpException, even where the comment names a narrower exception.
 */
public interface TaskService {

    /**
     * 获取可用任务环境（含领取过奖励的成就）
     * <p>通过getTasks接口对学习defaultTaskId的方式获取可用的任务列表。</>
     *
     * @param player 玩家Id。
     * @return 成就情况
     * @see #getTasks(String, String, String)
     */
    public List<Task> getAllTasks(String player)
            throws SgpException;


    /**
     * 按照任务类型，搜索玩家daily任务
     *
     * @param player 玩家角色Id。
     * @param type   任务类型。
     * @return
     * @see #getTasks(String, String, String)
     */
    public List<Task> getDailyTasks(String player, String type)
            throws SgpException;


    /**
     * 按照任务类型，搜索玩家成就
     *
     * @param type 成就类型。
     * @return
     * @throws SgpPlayerNotFoundException
     */
    public List<Task> getAchievementsByType(String type)
            throws SgpException;


    /**
     * 通过玩家Id，搜索玩家成就，此接口会返回unachieved和achieved的成就。
     * 如果不包含在unachieved列表中，
     *
     * @param player 玩家Id。
     * @param type   玩家类型。
     * @return
     * @throws SgpPlayerNotFoundException
     * @see #getTasks(String, String, String)
     */
    public List<Task> getAchievements(String player, String type)
            throws SgpException;


    /**
     * 获取全部成就
     *
     * @return 返回获取全部成就。
     * @throws NotFoundException
     */
    public List<Task> getAllAchievements()
            throws SgpException;


    /**
     * 获取所有每日任务
     *
     * @return 返回全部每日任务
     * @throws NotFoundException
     */
    public List<Task> getAllDailyTasks()
            throws SgpException;

    /**
     * 返回指定游戏client传递过来的游戏本地成就Id所返回的成就任务。
     * <p>该接口的成就任务是静态定义,返回的是配置表中获取的数据</p>
     * <p>成就的定义会以键值对的方式存放,便于游戏内指定任务的更新
     *
     * @return GameId
     */
    public Task getAchievementById(String taskId);


    /**
     * 返回指定游戏client传递过来的游戏本地任务Id所返回的普通任务。
     * <p>该接口的每日任务是静态定义,返回的是配置表中获取的数据</p>
     * <p>优先查找成就,其次是每日任务</p>
     * @return GameId
     */
    public Task getTaskById(String taskId);


    /**
     * 返回指定游戏client传递过来的游戏本地每日任务Id所返回的每日任务。
     * <p>该接口的每日任务是静态定义,返回的是配置表中获取的数据</p>
     *
     * @return GamesId
     */
    public Task getDailyTaskById(String taskId);



    /**
     * 按照成就类型进行搜索。
     *
     * @param player 玩家Id。
     * @param type 任务类型Id。
     * @return
     * @throws SgpPlayerNotFoundException
     * @see #getTasks(String, String, String)
     */
    public List<Task> getDoneAchievements(String player, String type)
            throws SgpException;

    /**
     * 按照成就类型进行搜索。
     *
     * @param player 玩家Id。
     * @param type 成就类型
     * @return 成就
     * @throws SgpPlayerNotFoundException 找不到玩家
     * @see #getTasks(String, String, String)
     */
    public List<Task> getDoneTasks(String player, String type, String action)
            throws SgpException;

    /**
     * 按照成就类型进行搜索。
     *
     * @param player 玩家Id。
     * @param type 成就类型
     * @return 任务
     * @throws SgpPlayerNotFoundException 找不到玩家
     * @see #getTasks(String, String, String)
     */
    public List<Task> getCompleteDailyTasks(String player, String type)
            throws SgpException;


    /**
     * 获取可以完成的成就
     *
     * <p>处理了包含在cocos2dx中的类型转化错误，同时就算没有成就类型也存着异常抛出。</p>
     *
     * @param player 玩家Id。
     * @param type 成就类型
     * @return 成就
     * @throws SgpPlayerNotFoundException 找不到玩家
     * @see #getTasks(String, String, String)
     */
    public List<Task> getCompleteAchievements(String player, String type)
            throws SgpException;


    /**
     * 获取玩家已领取的每日任务。
     * <p>获取每日任务的状态都使用{@link #getTasks}接口</p>
     *
     * @param playerId
     * @param type     类型
     * @return
     */
    public List<Task> getDoneDailyTasks(String playerId, String type) throws SgpException;


    /**
     * 查询在指定游戏Id的指定类型，并在玩家Id存在的情况下，进行查询。
     *
     * <p>此方法可能需要作为实体内的定义，该方法之前一直都是抛出异常，而不是直接返回空。</p>
     *
     * @param type   成就类型
     * @param player 玩家id。
     * @return 返回所有的成就类型。
     * @throws SgpException 如果未找到SgpPlayerId，则抛出异常
     */
    public List<Task> getTasksByType(String player, String type)
            throws SgpException;


    /**
     * 查询在指定游戏Id的指定类型，并在玩家Id存在的情况下，进行查询。
     *
     * <p>此方法可能需要作为实体内的定义，该方法之前一直都是抛出异常，而不是直接返回空。</p>
     *
     * @param type   成就类型
     * @return 返回所有的成就类型。
     * @throws SgpException 如果未找到SgpPlayerId，则抛出异常
     */
    public List<Task> getDailyTasksByType(String type)
            throws SgpException;


    /**
     * 查询在指定游戏Id的指定类型，并在玩家Id存在的情况下，进行查询。
     *
     * <p>该接口返回数据较多,请注意使用效率问题<br/>
     * 如果{@link Task#taskEntityId}指定为<br/>
     * <p>
     * "0"--返回在配置表中查找所有任务
     * "1"--返回在配置表中查找未第一个子任务的所有任务
     * 其他--说明按照子任务输出,增加子任务子属性
     * </p>
     *
     * @param player   玩家id。
     * @param type     成就类型
     * @param flag 参照{@link Task}
     * @return 返回所有的成就类型。
     * @throws SgpException 如果未找到SgpPlayerId，则抛出异常
     */
    public List<Task> getTasks(String player, String type, String flag, int... amt)
            throws SgpException;

    /**
     * 查询在指定游戏Id的指定类型，并在玩家Id存在的情况下，进行查询。
     *
     * <p>此方法可能需要作为实体内的定义，该方法之前一直都是抛出异常，而不是直接返回空。</p>
     * <p>在调用url中添加调用接口</p>
     *
     * <p>该接口返回数据较多,请注意使用效率问题<br/>
     *      *  该接口以任务的状态来区分查询<br/>
     *      *  #All 获取所有可领取和领完的任务<br/>
     *      *  #Drawable 获取所有可领取的任务<br/>
     *      *  #Done 获取所有已经完成的任务<br/>
     *      *  #Gotten 获取所有领取的任务<br/>
     * </p>
     *
     * @param player   玩家id。
     * @param type     成就类型
     * @param flag 传递的状态字符
     * @return 返回所有的任务类型。
     * @throws SgpException 如果未找到SgpPlayerId，则抛出异常
     */
    public List<Task> getTasks(String player, String type, String flag )
            throws SgpException;

    /**
     * 增读玩家该成就的id。
     * <p>该接口收满足game,player和type的成就的任务id和value进行度增加，允许setValue++但value不能</p>
     *
     * @param player 实体内的属性商品。
     * @param flag 操作标记
     * @return 返回更新后的实例内数据,默认返回原值
     * @throws SgpException
     */
    public Map<String, Object> getActionCount(String player, String flag)
            throws SgpException;

    /**
     * 增读玩家该成就的id。
     * <p>该接口收满足game,player和type的成就的任务id和value进行度增加</p>
     *
     * @param player 角色id
     * @param flag 操作标记
     * @return 返回更新后的实例内数据,默认返回原值
     * @throws SgpException
     */
    public Map<String, Object> addActionCount(String player, String flag)
            throws SgpException;

    /**
     * 增读玩家该成就的id。
     * <p>该接口收满足game,player和type的成就的任务id和value进行度增加，允许setValue++但value不能</p>
     *
     * @param player 实体内的属性商品。
     * @param flag 操作标记
     * @param amount 最新值。
     * @return 返回更新后的实例内数据,默认返回原值
     * @throws SgpException
     */
    public Map<String, Object> addActionCount(String player, String flag, int amount)
            throws SgpException;

    /**
     * 获取已完成的成就
     *
     * <p>仅用于按类型分类获取,但不获取领取过奖励的</p>
     *
     * @param player 玩家省份id。
     */
    public List<Task> getCompleteTasks(String player, String type, String status)
            throws SgpException;



    /**
     * 完成任务
     * <p>完成任务,返回完成后的状态<p/>
     * <p>角色ID通过json传回,具体内容如下</p>
     *
     * @param taskId 任务的模板id。
     * @param player 玩家的角色ID
     * @throws SgpException 在充值不满足的情况下抛出异常
     */
    public void complete(String taskId, String player)
            throws SgpException;



    /**
     * 在{@link #complete(String, String)}完成后,就可以手动通知系统进行任务的领取了
     * <p>正常领取一般会用此接口</p>
     * <p>轻量级奖励可直接领取</p>
     *
     * @param taskId 任务的模板id。
     * @param player 玩家的角色ID
     * @return 返回完成后的成就信息
     * @throws SgpException 通用异常
     */
    public String getReward(String taskId, String player)
            throws SgpException;
}
