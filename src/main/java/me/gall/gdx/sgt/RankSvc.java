/*
 * Wraps leaderboard calls to the SGP server as anonymous RPC objects and hands them to OurGame.sgt
 * to run. getLeaderBoard and getTheFirst read top entries through ExtensionLeaderBoardService,
 * getListByPlayerId reads one player's entries, and submitScore writes a score through
 * LeaderBoardService. Results become CRoleInfo arrays for a RankUI or are compared with the
 * current player. Failure dialogs retry by calling the same static method again with its original
 * arguments, which builds a fresh RPC. getLeaderBoard goes through synCall, while the other three
 * use asynCall.
 */
package me.gall.gdx.sgt;

import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.Array;
import com.googlecode.jsonrpc4j.JsonRpcClientException;

import java.util.List;

import me.gall.game.zuma.xmj.entities.PlayerPowerRankingInfo;
import me.gall.game.zuma.xmj.services.ExtensionLeaderBoardService;
import me.gall.gdxx.Dialog;
import me.gall.sgp.sdk.entity.app.SgpPlayer;
import me.gall.sgp.sdk.service.LeaderBoardService;
import me.gall.sgt.libgdx.core.SGPManager;
import me.gall.zuma.BaseScreen;
import me.gall.zuma.MainScreen;
import me.gall.zuma.OurGame;
import me.gall.zuma.entity.CRoleInfo;
import me.gall.zuma.jsonUI.Rank.RankUI;
import me.gall.zuma.jsonUI.maincity.Menu;

public class RankSvc
{

    //获取排行榜
    public static void getLeaderBoard(final MainScreen screen, final int start, final int limit, final int type)
    {
        RPC<List<PlayerPowerRankingInfo>> getLeaderBoardRpc = new RPC.DefaultRPC<List<PlayerPowerRankingInfo>>()
        {
            @Override
            public List<PlayerPowerRankingInfo> call(SGPManager sgpManager) throws Throwable
            {
                ExtensionLeaderBoardService RankService = sgpManager.getService(ExtensionLeaderBoardService.class);
                // Always reads the leaderboard with id "rank", whatever type the caller passed;
                // start and limit go straight to the service.
                List<PlayerPowerRankingInfo> resultList = RankService.getTopPowerLeaderBoardInfo("rank", start, limit);
                return resultList;
            }

            @Override
            public void onSucceed(List<PlayerPowerRankingInfo> result)
            {


                // A null or empty list leaves the screen unchanged, with no dialog and no retry.
                if (result == null || result.size() == 0)
                {

                    return;
                }

                RankUI rankUi = new RankUI(MainScreen.skin, screen);

                Array<CRoleInfo> rankArray = new Array<CRoleInfo>();

                for (PlayerPowerRankingInfo roleInfo : result)
                {
                    CRoleInfo CRole = new CRoleInfo();

                    // Entries whose init returns false are dropped, so the UI can list fewer rows
                    // than the service returned; for example, 10 results with 2 rejected give 8
                    // rows.
                    if (CRole.init(roleInfo))
                    {
                        rankArray.add(CRole);
                    }
                }

                rankUi.setRankData(rankArray);
                rankUi.refreshData(0);
                // A type of 2 attaches the list to the main city. Any other value looks up the
                // actor named Menu on the current screen's main layer, and if that actor is absent
                // the RankUI just built is never shown.
                if (type == 2)
                {
                    screen.mainCity.setChild(rankUi);
                }
                else
                {
                    BaseScreen bscreen = (BaseScreen) OurGame.getInstance().getScreen();

                    Menu menu = (Menu) bscreen.getMainLayer().findActor("Menu");
                    if (menu != null)
                        menu.setChild(rankUi);

                }

            }

            @Override
            public void onFailed(Throwable error)
            {
                // Both branches retry by calling getLeaderBoard again with the same start, limit
                // and type. A JsonRpcClientException gets the network-abnormal dialog, and any
                // other error gets a Dialog built from three bundle texts. Cancel and back are
                // overridden to do nothing further.
                if (error instanceof JsonRpcClientException)
                {
                    Skin skin = MainScreen.skin;
                    new Dialog.NetworkAbnormalDialog(skin)
                    {
                        @Override
                        protected void surePressed()
                        {
                            getLeaderBoard(screen, start, limit, type);
                        }

                        @Override
                        protected void cancelPressed()
                        {

                        }

                        @Override
                        protected void backPressed()
                        {

                        }
                    }.show();
                }
                else
                {
                    Skin skin = MainScreen.skin;
                    new Dialog(skin, OurGame.bundle.get("Tips_RankSvc_2"), OurGame.bundle.get("Tips_RankSvc_3"), OurGame.bundle.get("Tips_RankSvc_4"), 2)
                    {
                        @Override
                        protected void surePressed()
                        {
                            getLeaderBoard(screen, start, limit, type);
                        }

                        @Override
                        protected void cancelPressed()
                        {

                        }

                        @Override
                        protected void backPressed()
                        {

                        }
                    }.show();

                }

            }
        };

        OurGame.sgt.synCall(getLeaderBoardRpc);
    }

    //获取某个玩家的战力
  public static void getListByPlayerId(final  RankUI rankUI,final String playerId)
  {
    // Results refill the rankUI that was passed in instead of building a new one.
    RPC<List<PlayerPowerRankingInfo>> getPlayerScoreRpc = new RPC.DefaultRPC<List<PlayerPowerRankingInfo>>()
    {
      @Override
      public List<PlayerPowerRankingInfo> call(SGPManager sgpManager) throws Throwable
      {
        ExtensionLeaderBoardService RankService = sgpManager.getService(ExtensionLeaderBoardService.class);
        List<PlayerPowerRankingInfo> resultList = RankService.getLeaderBoardScoresByLeaderIdAndPlayerId("rank", playerId);
        if (resultList != null)
        {
          int size = resultList.size();
        }
          return resultList;
      }

      @Override
      public void onSucceed(List<PlayerPowerRankingInfo> result)
      {
          Array<CRoleInfo> rankArray = new Array<CRoleInfo>();

          for (PlayerPowerRankingInfo roleInfo : result)
          {
            CRoleInfo CRole = new CRoleInfo();

            if (CRole.init(roleInfo))
            {
              rankArray.add(CRole);
            }
          }
          // setRankData replaces the data before refreshData(1) redraws; getLeaderBoard passes 0
          // at the same step.
          rankUI.setRankData(rankArray);
          rankUI.refreshData(1);
       }

      @Override
      public void onFailed(Throwable error)
      {
          // Both branches show the same dialog. Retry reissues the query asynchronously, while
          // cancel or back remove rankUI from its parent.
          if (error instanceof JsonRpcClientException)
          {

              new Dialog.NetworkAbnormalDialog(rankUI.getSkin())
              {
                  @Override
                  protected void surePressed()
                  {
                      getListByPlayerId(rankUI,playerId);
                  }

                  @Override
                  protected void cancelPressed()
                  {
                      rankUI.remove();
                  }

                  @Override
                  protected void backPressed()
                  {
                      rankUI.remove();
                  }
              }.show();

          }
          else
          {
              new Dialog.NetworkAbnormalDialog(rankUI.getSkin())
              {
                  @Override
                  protected void surePressed()
                  {
                      getListByPlayerId(rankUI,playerId);
                  }

                  @Override
                  protected void cancelPressed()
                  {
                      rankUI.remove();
                  }

                  @Override
                  protected void backPressed()
                  {
                      rankUI.remove();
                  }
              }.show();
          }


      }
    };
    OurGame.sgt.asynCall(getPlayerScoreRpc);
  }


    //提交分数


    public static void submitScore(final String leaderId, final String playerid, final int score)
    {
        // Uses CommonRPC's no-argument constructor, so init requires a selected player and shows
        // the Tips_RPC_1 dialog when none is set. Call itself submits for the playerid argument
        // rather than the player it receives.
        RPC.CommonRPC<Boolean> submitScoreRpc = new RPC.CommonRPC<Boolean>()
        {
            @Override
            public Boolean call(SGPManager sgpManager, SgpPlayer player) throws Throwable
            {
                LeaderBoardService RankService1 = sgpManager.getService(LeaderBoardService.class);

                final Boolean result = RankService1.submitLeaderBoardScore(leaderId, playerid, score);
                return result;
            }

            @Override
            public void onSucceed(Boolean result)
            {

            }

            // This empty override replaces CommonRPC's error dialogs, so a failed submission shows
            // nothing to the user.
            @Override
            public void onFailed(Throwable error)
            {

            }
        };

        OurGame.sgt.asynCall(submitScoreRpc);
    }

    //看是否是战力第一
    public static void getTheFirst(final String leaderId, final int start, final int end)
    {
        RPC<List<PlayerPowerRankingInfo>> getPowerFistRpc = new RPC.DefaultRPC<List<PlayerPowerRankingInfo>>()
        {
            @Override
            public List<PlayerPowerRankingInfo> call(SGPManager sgpManager) throws Throwable
            {
                ExtensionLeaderBoardService RankService = sgpManager.getService(ExtensionLeaderBoardService.class);
                // end goes into the same argument position that getLeaderBoard fills with its
                // limit.
                List<PlayerPowerRankingInfo> resultList = RankService.getTopPowerLeaderBoardInfo(leaderId, start, end);
                if (resultList != null)
                {
                    int size = resultList.size();
                }
                return resultList;
            }

            @Override
            public void onSucceed(List<PlayerPowerRankingInfo> result)
            {

            String playerName=OurGame.sgt.getCurrentPlayer().getName();

              String powerFirstTxt=OurGame.bundle.format("Tips_RankSvc_1", playerName);
              // Only the first entry counts: if its player id equals the current player's id, the
              // Tips_RankSvc_1 text formatted with that player's name is posted to the channel
              // named TestChannel. An empty list, or any other leader, posts nothing.
              if (result.size() != 0)
                {
                    String firstPlayerId = result.get(0).getPlayerId();
                    if (OurGame.sgt.getCurrentPlayer().getId().equals(firstPlayerId))
                    {
                        ChannelSvc.setChannelTask("TestChannel", powerFirstTxt.toString());
                    }

                }
            }

            // Failures are ignored, with no dialog and no retry.
            @Override
            public void onFailed(Throwable error)
            {

            }
        };
        OurGame.sgt.asynCall(getPowerFistRpc);
    }
}
