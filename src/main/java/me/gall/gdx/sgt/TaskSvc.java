/*
 * Wraps every daily-task and achievement call to the game server in an RPC object and hands it to
 * OurGame.sgt, using synCall for calls that drive a screen and asynCall for background progress
 * updates. Each RPC fetches its service inside call(SGPManager), and the result comes back to
 * onSucceed, which updates MissionUI, AchieveMissionUI, the RoleBar actor or the local player
 * record. When a UI-facing call fails, a NetworkAbnormalDialog offers a retry, which re-invokes
 * the same static method with the same arguments, or closes the mission panel. Reward claims end
 * in MissionRewardSave, which applies the reward to CoverScreen.player and persists it through
 * DaoFactory.
 */
package me.gall.gdx.sgt;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.Array;
import com.googlecode.jsonrpc4j.JsonRpcClientException;

import java.util.List;

import me.gall.battle.ZumaBattleScene;
import me.gall.gdx.sgt.po.RewardItem;
import me.gall.gdxx.Dialog;
import me.gall.sgp.sdk.entity.app.Achievement;
import me.gall.sgp.sdk.entity.app.DailyTask;
import me.gall.sgp.sdk.service.AchievementService;
import me.gall.sgp.sdk.service.DailyTaskService;
import me.gall.sgt.libgdx.core.SGPManager;
import me.gall.zuma.BaseScreen;
import me.gall.zuma.CoverScreen;
import me.gall.zuma.OurGame;
import me.gall.zuma.entity.PetEntity;
import me.gall.zuma.jsonUI.maincity.MainCity;
import me.gall.zuma.jsonUI.maincity.RoleBar;
import me.gall.zuma.jsonUI.mission.AchieveMissionUI;
import me.gall.zuma.jsonUI.mission.MissionUI;
import me.gall.zuma.state.dao.DaoFactory;
import me.gall.zuma.utils.KUtils;

/**
 * Stateless holder of static helpers; shared state lives in CoverScreen.player, CoverScreen.task
 * and the actors of the current BaseScreen main layer.
 */
public class TaskSvc {

    /**
     * 获取任务信息
     */
    public static void getDailyTasks(final MissionUI missionUI,
                                     final AchieveMissionUI achieveUI, final String playerId, final int type) {
        // The anonymous RPC captures every argument, so a retry from the failure dialog can
        // rebuild the identical request.
        RPC<List<DailyTask>> getDailyTasksRpc = new RPC.DefaultRPC<List<DailyTask>>() {

            @Override
            public List<DailyTask> call(SGPManager sgp) throws Throwable {
                DailyTaskService dailyTaskService = sgp.getService(DailyTaskService.class);
                return dailyTaskService.getDailyTasks(playerId);
            }

            @Override
            public void onSucceed(List<DailyTask> result) {

                // Type 1 means the panel is being opened from the achievement page: missionUI is
                // attached under the "RoleBar" actor of the current screen and any open
                // achievement panel is removed; with type 0 the caller keeps its own placement.
                if (type == 1) {
                    Group role_bar = (Group) ((BaseScreen) OurGame
                            .getInstance().getScreen()).getMainLayer()
                            .findActor("RoleBar");
                    role_bar.addActor(missionUI);
                    if (achieveUI != null) {
                        achieveUI.remove();
                    }

                }
                // Page type 0 is passed both to setData and setPageType, matching the daily-task
                // page, while the achievement paths below use 1; refreshData runs last, so it sees
                // the new list.
                missionUI.setData(result, 0);
                missionUI.setPageType(0);
                missionUI.refreshData();
            }

            @Override
            public void onFailed(Throwable error) {
                // Either branch shows the same choice: sure retries getDailyTasks with the
                // original arguments, while cancel and back detach missionUI.
                if (error instanceof JsonRpcClientException) {
                    new Dialog.NetworkAbnormalDialog(missionUI.getSkin()) {

                        @Override
                        protected void surePressed() {
                            getDailyTasks(missionUI, achieveUI, playerId, type);
                        }

                        @Override
                        protected void cancelPressed() {
                            missionUI.remove();
                        }

                        @Override
                        protected void backPressed() {
                            missionUI.remove();
                        }
                    }.show();
                } else {
                    new Dialog.NetworkAbnormalDialog(missionUI.getSkin()) {

                        @Override
                        protected void surePressed() {
                            getDailyTasks(missionUI, achieveUI, playerId, type);
                        }

                        @Override
                        protected void cancelPressed() {
                            missionUI.remove();

                        }

                        @Override
                        protected void backPressed() {
                            missionUI.remove();
                        }
                    }.show();
                }

            }
        };
        // Sent through synCall, like the other calls here that update the panel.
        OurGame.sgt.synCall(getDailyTasksRpc);
    }

    /**
     * 按类型执行一次任务
     *
     * @param type
     * @param playerId
     */
    public static void setExcuteTaskByType(final String type,
                                           final String playerId) {
        // Fire-and-forget increment of every daily task of the given type; both callbacks are
        // empty, so the result and any error are dropped.
        RPC<List<DailyTask>> getExcuteTaskByType = new RPC.DefaultRPC<List<DailyTask>>() {

            @Override
            public List<DailyTask> call(SGPManager sgp) throws Throwable {
                DailyTaskService dailyTaskService = sgp
                        .getService(DailyTaskService.class);
                return dailyTaskService.excuteTasksByType(type, playerId);
            }

            @Override
            public void onSucceed(List<DailyTask> result) {

            }

            @Override
            public void onFailed(Throwable error) {

            }
        };
        // Dispatched with asynCall, like the other progress updates that have no UI to refresh.
        OurGame.sgt.asynCall(getExcuteTaskByType);
    }

    /**
     * 设置任务进度
     *
     * @param type
     * @param playerId
     * @param progress
     */
    public static void setTasksProgressByType(final String type,
                                              final String playerId, final int progress) {
        // Sets (rather than adds to) the progress of the tasks of this type, with no feedback to
        // the caller.
        RPC<List<DailyTask>> getExcuteTaskS = new RPC.DefaultRPC<List<DailyTask>>() {

            @Override
            public List<DailyTask> call(SGPManager sgp) throws Throwable {
                DailyTaskService dailyTaskService = sgp
                        .getService(DailyTaskService.class);
                return dailyTaskService.setTasksProgressByType(type, playerId,
                        progress);
            }

            @Override
            public void onSucceed(List<DailyTask> result) {

            }

            @Override
            public void onFailed(Throwable error) {

            }
        };
        OurGame.sgt.asynCall(getExcuteTaskS);
    }

    /**
     * 设置任务进度
     *
     * @param type
     * @param playerId
     * @param progress
     */
    public static void setTasksProgressByType(final MissionUI missionUI,
                                              final String type, final String playerId, final int progress) {
        // Same server call as the overload above, but bound to a panel: success reloads the list
        // and failure offers a retry.
        RPC<List<DailyTask>> getExcuteTaskS = new RPC.DefaultRPC<List<DailyTask>>() {

            @Override
            public List<DailyTask> call(SGPManager sgp) throws Throwable {
                DailyTaskService dailyTaskService = sgp
                        .getService(DailyTaskService.class);
                return dailyTaskService.setTasksProgressByType(type, playerId,
                        progress);
            }

            @Override
            public void onSucceed(List<DailyTask> result) {
                // Reloads with type 0 and a null achieveUI, so the panel is not re-parented and no
                // achievement panel is touched; the player id comes from the current player, not
                // from the playerId argument.
                getDailyTasks(missionUI, null, OurGame.sgt.getCurrentPlayer()
                        .getId(), 0);

            }

            @Override
            public void onFailed(Throwable error) {
                // Retry resends the same progress value; cancel and back remove the panel.
                new Dialog.NetworkAbnormalDialog(missionUI.getSkin()) {

                    @Override
                    protected void surePressed() {
                        setTasksProgressByType(missionUI, type, playerId,
                                progress);
                    }

                    @Override
                    protected void cancelPressed() {
                        missionUI.remove();
                    }

                    @Override
                    protected void backPressed() {
                        missionUI.remove();
                    }
                }.show();
            }
        };
        OurGame.sgt.synCall(getExcuteTaskS);
    }

    /**
     * 添加任务进度
     *
     * @param type
     * @param playerId
     * @param progress
     */
    public static void addTasksByType(final String type, final String playerId,
                                      final int progress) {
        // Uses the three-argument excuteTasksByType, which passes progress along, whereas
        // setExcuteTaskByType calls the two-argument form; results and errors are ignored.
        RPC<List<DailyTask>> getExcuteTaskS = new RPC.DefaultRPC<List<DailyTask>>() {

            @Override
            public List<DailyTask> call(SGPManager sgp) throws Throwable {
                DailyTaskService dailyTaskService = sgp
                        .getService(DailyTaskService.class);
                return dailyTaskService.excuteTasksByType(type, playerId,
                        progress);
            }

            @Override
            public void onSucceed(List<DailyTask> result) {

            }

            @Override
            public void onFailed(Throwable error) {

            }
        };
        OurGame.sgt.asynCall(getExcuteTaskS);
    }

    /**
     * 获取当前任务进度
     *
     * @param playerId
     * @param type
     */
    public static int getDailyTasksByType(final String playerId,
                                          final String type) {
        // The int return value does not carry the progress: the RPC is queued and the method
        // returns 0 at once; the fetched value is only used in onSucceed.
        RPC<Integer> getTaskByType = new RPC.DefaultRPC<Integer>() {

            @Override
            public Integer call(SGPManager sgp) throws Throwable {
                DailyTaskService dailyTaskService = sgp
                        .getService(DailyTaskService.class);
                // Only the first task returned for this type is read; its current progress becomes
                // the RPC result.
                int x = dailyTaskService.getDailyTasksByType(playerId, type)
                        .get(0).getCurrentProgress();
                return x;
            }

            @Override
            public void onFailed(Throwable error) {

            }

            @Override
            public void onSucceed(Integer result) {
                // The catch-up is skipped while the tutorial is running.
                if (OurGame.isInTutorial() == false) {
                    int oldMaxMaxNum = -1;
                    oldMaxMaxNum = ZumaBattleScene.getOldMaxEliminateNum();
                    // If the locally stored best elimination count beats the server's progress,
                    // the local value wins, e.g. local 12 against server 9 sets the task's max to
                    // "12" and pushes 12 as "crazycombo" progress; with local 9 against server 12
                    // nothing happens.
                    if (oldMaxMaxNum > result) {
                        CoverScreen.task.setMaxEliminateNum(String
                                .valueOf(oldMaxMaxNum));
                        setTasksProgressByType("crazycombo",
                                OurGame.sgt.getCurrentPlayer().getId(),

                                oldMaxMaxNum);
                    }
                }
            }
        };
        OurGame.sgt.asynCall(getTaskByType);
        // Every caller gets 0 here, whatever the server later returns.
        return 0;
    }

    /**
     * 领取任务奖励
     *
     * @param taskId
     * @param playerId
     * @param skin
     * @param dailyTask
     * @param missionUI
     * @param index
     */
    public static void getReward(final String taskId, final String playerId,
                                 final Skin skin, final DailyTask dailyTask,
                                 final MissionUI missionUI, final int index, final String edit,
                                 final int num, final MainCity mainCity) {
        // Claims the reward for one daily task; edit is the item id and num the amount granted.
        RPC<String> getReward = new RPC.DefaultRPC<String>() {

            @Override
            public String call(SGPManager sgp) throws Throwable {
                DailyTaskService dailyTaskService = sgp
                        .getService(DailyTaskService.class);
                return dailyTaskService.getReward(taskId, playerId);
            }

            @Override
            public void onSucceed(String result) {
                // The reward is applied to the local player before the UI changes, so the later
                // notification and dialog run after the player record is saved.
                MissionRewardSave(edit, num);
                // Status 2 is set on the local DailyTask before refreshDataForBtn(index), so the
                // refresh of that row runs after the change.
                dailyTask.setStatus(2);
                missionUI.refreshDataForBtn(index);

                NotificationSvc.getNotification(mainCity);
                // The tip dialog lists exactly one RewardItem, built from the same id and amount
                // that MissionRewardSave just applied.
                Array<RewardItem> list = new Array<RewardItem>();
                RewardItem item = new RewardItem(edit, 1, num);
                list.add(item);
                KUtils.showItemTipDialog(skin, missionUI, list);

            }

            @Override
            public void onFailed(Throwable error) {
                // Retry repeats the whole claim with the same nine arguments; cancel and back
                // close the panel.
                new Dialog.NetworkAbnormalDialog(missionUI.getSkin()) {

                    @Override
                    protected void surePressed() {
                        getReward(taskId, playerId, skin, dailyTask, missionUI,
                                index, edit, num, mainCity);
                    }

                    @Override
                    protected void cancelPressed() {
                        missionUI.remove();
                    }

                    @Override
                    protected void backPressed() {
                        missionUI.remove();
                    }
                }.show();
            }
        };
        OurGame.sgt.synCall(getReward);
    }

    /**
     * 查询可领成就
     *
     * @param playerId
     */
    public static void getTasks(final MissionUI missionUI,
                                final String playerId, final MainCity mainCity, final RoleBar roleBar) {
        // Switches from the daily-task panel to a new achievement panel, filled with the
        // achievements the server reports as available for the current player.
        RPC<List<Achievement>> getDailyTasksRpc = new RPC.DefaultRPC<List<Achievement>>() {

            @Override
            public List<Achievement> call(SGPManager sgp) throws Throwable {
                AchievementService achimentService = sgp
                        .getService(AchievementService.class);
                List<Achievement> list = achimentService
                        .getAvailableAchievements(OurGame.sgt
                                .getCurrentPlayer().getId());
                // A null or empty list throws a plain Exception, so the empty result never reaches
                // onSucceed; that exception is not a JsonRpcClientException.
                if (list == null || list.size() == 0) {
                    throw new Exception();
                }
                return list;
            }

            @Override
            public void onSucceed(List<Achievement> result) {
                // The new panel reuses missionUI's skin and is attached under the "RoleBar" actor;
                // missionUI is removed only after the new panel has its data.
                AchieveMissionUI ach = new AchieveMissionUI(missionUI.getSkin(),
                        mainCity, roleBar);
                Group role_bar = (Group) ((BaseScreen) OurGame.getInstance()
                        .getScreen()).getMainLayer().findActor("RoleBar");
                role_bar.addActor(ach);
                ach.setData(result, 1);
                ach.setPageType(1);
                ach.refreshData();
                missionUI.remove();
            }

            @Override
            public void onFailed(Throwable error) {
                if (error instanceof JsonRpcClientException) {
                    // Either branch offers the same retry of getTasks, and cancel or back close
                    // missionUI.
                    new Dialog.NetworkAbnormalDialog(missionUI.getSkin()) {

                        @Override
                        protected void surePressed() {
                            getTasks(missionUI, playerId, mainCity, roleBar);
                        }

                        @Override
                        protected void cancelPressed() {
                            missionUI.remove();
                        }

                        @Override
                        protected void backPressed() {
                            missionUI.remove();
                        }
                    }.show();
                } else {
                    new Dialog.NetworkAbnormalDialog(missionUI.getSkin()) {

                        @Override
                        protected void surePressed() {
                            getTasks(missionUI, playerId, mainCity, roleBar);
                        }

                        @Override
                        protected void cancelPressed() {
                            missionUI.remove();
                        }

                        @Override
                        protected void backPressed() {
                            missionUI.remove();
                        }
                    }.show();
                }
            }
        };
        OurGame.sgt.synCall(getDailyTasksRpc);
    }

    public static void getAchiveTasks(final Skin skin, final String playerId,
                                      final MainCity mainCity, final RoleBar roleBar) {
        // Unlike getTasks, this builds the achievement panel from a bare skin and places it with
        // mainCity.setChild instead of the RoleBar group.
        RPC<List<Achievement>> getRedTasksRpc = new RPC.DefaultRPC<List<Achievement>>() {

            @Override
            public List<Achievement> call(SGPManager sgp) throws Throwable {
                AchievementService achimentService = sgp
                        .getService(AchievementService.class);
                List<Achievement> list = achimentService
                        .getAvailableAchievements(OurGame.sgt
                                .getCurrentPlayer().getId());
                // An empty or null list is raised as an exception here as well, so no empty panel
                // is built.
                if (list == null || list.size() == 0) {
                    throw new Exception();
                }
                return list;
            }

            @Override
            public void onSucceed(List<Achievement> result) {
                // Any panel already registered under the actor name "mission_achieve" is removed
                // first, so that reopening does not stack a second panel on the main layer.
                AchieveMissionUI _ach = (AchieveMissionUI) ((BaseScreen) OurGame
                        .getInstance().getScreen()).getMainLayer()
                        .findActor("mission_achieve");
                if (_ach != null) {
                    _ach.remove();
                }
                AchieveMissionUI ach = new AchieveMissionUI(skin, mainCity,
                        roleBar);
                // The panel is attached before setData and refreshData run, the same order as in
                // getTasks.
                mainCity.setChild(ach);
                ach.setData(result, 1);
                ach.setPageType(1);
                ach.refreshData();
            }

            @Override
            public void onFailed(Throwable error) {
                if (error instanceof JsonRpcClientException) {
                    // Only sure does anything, retrying with the same arguments; cancel and back
                    // just close the dialog, since no panel exists yet.
                    new Dialog.NetworkAbnormalDialog(skin) {

                        @Override
                        protected void surePressed() {
                            getAchiveTasks(skin, playerId, mainCity, roleBar);
                        }

                        @Override
                        protected void cancelPressed() {
                        }

                        @Override
                        protected void backPressed() {
                        }
                    }.show();
                } else {
                    new Dialog.NetworkAbnormalDialog(skin) {

                        @Override
                        protected void surePressed() {
                            getAchiveTasks(skin, playerId, mainCity, roleBar);
                        }

                        @Override
                        protected void cancelPressed() {
                        }

                        @Override
                        protected void backPressed() {
                        }
                    }.show();
                }
            }
        };
        OurGame.sgt.synCall(getRedTasksRpc);
    }

    /**
     * 获取当前成就进度
     *
     * @param playerId
     * @param type
     */
    public static int getAchiveTasksByType(final String playerId,
                                           final String type) {
        // Achievement counterpart of getDailyTasksByType: it also returns 0 at once and does its
        // work in onSucceed.
        RPC<Integer> getTaskByType = new RPC.DefaultRPC<Integer>() {

            @Override
            public Integer call(SGPManager sgp) throws Throwable {
                AchievementService achimentService = sgp
                        .getService(AchievementService.class);
                // Reads the current progress of the first achievement returned for the type.
                int x = achimentService.getAchievementsByType(playerId, type)
                        .get(0).getCurrentProgress();
                return x;
            }

            @Override
            public void onFailed(Throwable error) {

            }

            @Override
            public void onSucceed(Integer result) {
                if (OurGame.isInTutorial() == false) {
                    int oldMaxMaxNum = -1;
                    oldMaxMaxNum = ZumaBattleScene.getOldMaxEliminateNum();
                    // Same rule as the daily task: local best 15 against server 10 stores "15",
                    // saves it and sends 15 as "combo" achievement progress.
                    if (oldMaxMaxNum > result) {
                        CoverScreen.task.setMaxEliminateNum(String
                                .valueOf(oldMaxMaxNum));
                        // Unlike the daily-task version, the updated task record is also written
                        // through DaoFactory under "task".
                        DaoFactory.update("task",
                                CoverScreen.task);
                        setAchiveProgressByType("combo",
                                OurGame.sgt.getCurrentPlayer().getId(),
                                oldMaxMaxNum);
                    }
                }
            }
        };
        OurGame.sgt.asynCall(getTaskByType);
        return 0;
    }

    /**
     * 按类型执行成就
     *
     * @param type
     * @param playerId
     */
    public static void setAchiveTaskByType(final String type,
                                           final String playerId) {
        // Fire-and-forget increment of the achievements of the given type; the result is discarded
        // and errors are silent.
        RPC<List<Achievement>> getAchiveTaskByType = new RPC.DefaultRPC<List<Achievement>>() {

            @Override
            public List<Achievement> call(SGPManager sgp) throws Throwable {
                AchievementService achimentService = sgp
                        .getService(AchievementService.class);
                // Two-argument form; addAchiveTasksByType below uses the overload that also passes
                // a progress amount.
                return achimentService.excuteAchievementsByType(type, playerId);
            }

            @Override
            public void onSucceed(List<Achievement> result) {

            }

            @Override
            public void onFailed(Throwable error) {

            }
        };
        OurGame.sgt.asynCall(getAchiveTaskByType);
    }

    /**
     * 设置成就进度
     *
     * @param type
     * @param playerId
     * @param progress
     */
    public static void setAchiveProgressByType(final String type,
                                               final String playerId, final int progress) {
        // Overwrites achievement progress for the type; called by getAchiveTasksByType with the
        // local best count.
        RPC<List<Achievement>> getExcuteTaskS = new RPC.DefaultRPC<List<Achievement>>() {

            @Override
            public List<Achievement> call(SGPManager sgp) throws Throwable {
                AchievementService achimentService = sgp
                        .getService(AchievementService.class);
                return achimentService.setAchievementsProgressByType(type,
                        playerId, progress);
            }

            @Override
            public void onSucceed(List<Achievement> result) {

            }

            @Override
            public void onFailed(Throwable error) {

            }
        };
        OurGame.sgt.asynCall(getExcuteTaskS);
    }

    /**
     * 添加成就进度
     *
     * @param type
     * @param playerId
     * @param progress
     */
    public static void addAchiveTasksByType(final String type,
                                            final String playerId, final int progress) {
        // Adds progress to the achievements of the type through the three-argument
        // excuteAchievementsByType; the outcome is ignored.
        RPC<List<Achievement>> getExcuteTaskS = new RPC.DefaultRPC<List<Achievement>>() {

            @Override
            public List<Achievement> call(SGPManager sgp) throws Throwable {
                AchievementService achimentService = sgp
                        .getService(AchievementService.class);
                return achimentService.excuteAchievementsByType(type, playerId,
                        progress);
            }

            @Override
            public void onSucceed(List<Achievement> result) {

            }

            @Override
            public void onFailed(Throwable error) {

            }
        };
        OurGame.sgt.asynCall(getExcuteTaskS);
    }

    /**
     * 领取成就奖励
     *
     * @param taskId
     * @param playerId
     */
    public static void setComplete(final String taskId, final String playerId,
                                   final Skin skin, final Achievement achive,
                                   final AchieveMissionUI achiveUI, final int index,
                                   final String itemId, final int num, final MainCity mainCity,
                                   final RoleBar roleBar) {
        // Claims an achievement reward; itemId and num describe the reward to apply locally once
        // the server accepts.
        RPC<String> setComplete = new RPC.DefaultRPC<String>() {

            @Override
            public String call(SGPManager sgp) throws Throwable {
                AchievementService achimentService = sgp
                        .getService(AchievementService.class);
                // This service takes playerId first and taskId second, the opposite order to the
                // daily-task getReward call.
                return achimentService.complete(playerId, taskId);
            }

            @Override
            public void onSucceed(String result) {
                // Status 3 is written to the local Achievement object as soon as the server call
                // succeeds.
                achive.setStatus(3);
                // The role bar is looked up by actor name on the current screen; the roleBar
                // parameter is only passed on when a retry is made.
                RoleBar rolebar = (RoleBar) ((BaseScreen) OurGame.getInstance()
                        .getScreen()).getMainLayer().findActor("RoleBar");
                Array<RewardItem> list = new Array<RewardItem>();
                RewardItem item = new RewardItem(itemId, 1, num);
                list.add(item);
                // This showItemTipDialog overload takes the list and a 1 instead of a parent
                // panel.
                KUtils.showItemTipDialog(skin, list, 1);
                // The reward is saved before rolebar.refreshData(), so the refresh runs after the
                // player record has been updated.
                MissionRewardSave(itemId, num);
                rolebar.refreshData();
                NotificationSvc.getNotification(mainCity);
            }

            @Override
            public void onFailed(Throwable error) {
                // Retry repeats the claim with every original argument; cancel and back remove the
                // achievement panel.
                new Dialog.NetworkAbnormalDialog(skin) {

                    @Override
                    protected void surePressed() {
                        setComplete(taskId, playerId, skin, achive, achiveUI,
                                index, itemId, num, mainCity, roleBar);
                    }

                    @Override
                    protected void cancelPressed() {
                        achiveUI.remove();
                    }

                    @Override
                    protected void backPressed() {
                        achiveUI.remove();
                    }
                }.show();
            }
        };
        OurGame.sgt.synCall(setComplete);
    }

    /**
     * 保存任务奖励
     *
     * @param itemID
     */
    public static void MissionRewardSave(String itemID, int itemNum) {
        // Four fixed ids are handled by their own branch, each adding to one player counter; any
        // other id is treated as a pet id.
        if (itemID.equals("60000001")) {
            CoverScreen.player.addSilver(itemNum);
        } else if (itemID.equals("60000002")) {
            CoverScreen.player.addIngot(itemNum);
        } else if (itemID.equals("60000003")) {
            CoverScreen.player.addFriendshipValue(itemNum);
        } else if (itemID.equals("60000004")) {
            // Experience is stored as a string, so it is parsed, added and turned back to text,
            // e.g. "150" plus 20 becomes "170"; a value that is not numeric would make parseInt
            // throw.
            CoverScreen.player.setExp(""
                    + (Integer.parseInt(CoverScreen.player.getExp()) + itemNum));
        } else {
            // A pet reward of num n creates n separate PetEntity objects, each built with "1" as
            // its second argument; with 0 or a negative num, none are added.
            for (int i = 0; i < itemNum; i++) {
                PetEntity pet = new PetEntity(itemID, "1");
                CoverScreen.player.addPet(pet);
            }
        }
        // Whichever branch ran, the whole player record is then written back under "role".
        DaoFactory.update("role", CoverScreen.player);
    }
}
