/*
 * Guides the player from the main city to the "Button_gray" control, then through five more actors
 * that the UI reports in OurGame.tutorial.callback, with dialogs at two of them. If a LotteryWnd
 * is still open over the city, the first step highlights its close button first. Steps two to six
 * each reset the callback, wait for an actor that isActorSplashed accepts, and highlight it. The
 * last step waits for a Boolean true, after which onEnd saves state and starts SecondBattlePhase
 * on a later frame.
 */
package me.gall.zuma.tutorial.phases;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

import me.gall.zuma.BaseScreen;
import me.gall.zuma.CoverScreen;
import me.gall.zuma.LoadCoverScreen;
import me.gall.zuma.MainScreen;
import me.gall.zuma.OurGame;
import me.gall.zuma.jsonUI.lottery.LotteryWnd;
import me.gall.zuma.state.dao.DaoFactory;
import me.gall.zuma.state.dao.StoreDao;
import me.gall.zuma.tutorial.Step;

public class JoinTeamPhase extends QueuePhase {

    public JoinTeamPhase() {
        super(3);
        add(new Step<BaseScreen>() {
            // The counter is 0 while checking the main screen and 1 while waiting for an open
            // LotteryWnd to close.
            private int index;

            @Override
            protected void onBegin(BaseScreen screen) {
                if (screen instanceof CoverScreen) {
                    OurGame.instance.setScreen(new LoadCoverScreen());
                }
                OurGame.tutorial.forbidTouch();
            }

            @Override
            protected void onUpdate(BaseScreen screen, Batch batch, float deltaTime) {
                if (index == 0 && screen instanceof MainScreen) {
                    // setStage repeats each frame at stage 0 until either a LotteryWnd is found or
                    // the city finishes fading in.
                    OurGame.tutorial.setStage(screen);
                    Table table = ((MainScreen) screen).mainCity.getChild();
                    // An open LotteryWnd is handled first, so the player closes it before being
                    // pointed at "Button_gray".
                    if(table != null && table instanceof LotteryWnd){
                        OurGame.tutorial.showHighlightTouchBounds((Actor) table.findActor("ScaleButton_Close"));
                        ++index;
                    } else if(((MainScreen) screen).mainCity.isFadedIn()) {
                        OurGame.tutorial.showHighlightTouchBounds((Actor) ((MainScreen) screen).mainCity.findActor("Button_gray"));
                        OurGame.tutorial.showDialog(OurGame.bundle.get("Tutorial_33"), 400);
                        end();
                    }
                } else if(index == 1 && ((MainScreen) screen).mainCity.getChild() == null && ((MainScreen) screen).mainCity.isFadedIn()) {
                    OurGame.tutorial.showHighlightTouchBounds((Actor) ((MainScreen) screen).mainCity.findActor("Button_gray"));
                    OurGame.tutorial.showDialog(OurGame.bundle.get("Tutorial_33"), 400);
                    end();
                }
            }
        });
        add(new Step<BaseScreen>() {
            @Override
            protected void onBegin(BaseScreen screen) {
                // Each actor step resets the callback on begin, so an actor reported during the
                // previous step cannot end it at once.
                OurGame.tutorial.callback = null;
            }

            @Override
            protected void onUpdate(BaseScreen screen, Batch batch, float deltaTime) {
                if (OurGame.tutorial.callback != null) {
                    Actor actor = (Actor) OurGame.tutorial.callback;
                    if (isActorSplashed(actor)) {
                        OurGame.tutorial.showHighlightTouchBounds(actor);
                        // The numeric dialog argument differs by step: 80 here and 30 for
                        // "Tutorial_67". Steps that do not call showDialog only move the
                        // highlight.
                        OurGame.tutorial.showDialog(OurGame.bundle.get("Tutorial_34"), 80);
                        end();
                    }
                }
            }
        });
        add(new Step<BaseScreen>() {
            @Override
            protected void onBegin(BaseScreen screen) {
                OurGame.tutorial.callback = null;
            }

            @Override
            protected void onUpdate(BaseScreen screen, Batch batch, float deltaTime) {
                if (OurGame.tutorial.callback != null) {
                    Actor actor = (Actor) OurGame.tutorial.callback;
                    if (isActorSplashed(actor)) {
                        OurGame.tutorial.showHighlightTouchBounds(actor);
                        end();
                    }
                }
            }
        });
        add(new Step<BaseScreen>() {
            @Override
            protected void onBegin(BaseScreen screen) {
                OurGame.tutorial.callback = null;
            }

            @Override
            protected void onUpdate(BaseScreen screen, Batch batch, float deltaTime) {
                if (OurGame.tutorial.callback != null) {
                    Actor actor = (Actor) OurGame.tutorial.callback;
                    if (isActorSplashed(actor)) {
                        OurGame.tutorial.showHighlightTouchBounds(actor);
                        OurGame.tutorial.showDialog(OurGame.bundle.get("Tutorial_67"), 30);
                        end();
                    }
                }
            }
        });
        add(new Step<BaseScreen>() {
            @Override
            protected void onBegin(BaseScreen screen) {
                OurGame.tutorial.callback = null;
            }

            @Override
            protected void onUpdate(BaseScreen screen, Batch batch, float deltaTime) {
                if (OurGame.tutorial.callback != null) {
                    Actor actor = (Actor) OurGame.tutorial.callback;
                    if (isActorSplashed(actor)) {
                        OurGame.tutorial.showHighlightTouchBounds(actor);
                        end();
                    }
                }
            }
        });
        add(new Step<BaseScreen>() {
            @Override
            protected void onBegin(BaseScreen screen) {
                OurGame.tutorial.callback = null;
            }

            @Override
            protected void onUpdate(BaseScreen screen, Batch batch, float deltaTime) {
                if (OurGame.tutorial.callback != null) {
                    Actor actor = (Actor) OurGame.tutorial.callback;
                    if (isActorSplashed(actor)) {
                        OurGame.tutorial.showHighlightTouchBounds(actor);
                        end();
                    }
                }
            }
        });
        add(new Step<BaseScreen>() {
            @Override
            protected void onBegin(BaseScreen screen) {
                // Switches the callback to a Boolean, and the phase finishes when it becomes true.
                OurGame.tutorial.callback = false;
            }

            @Override
            protected void onUpdate(BaseScreen screen, Batch batch, float deltaTime) {
                if ((Boolean) OurGame.tutorial.callback) {
                    end();
                }
            }
        });
    }

    @Override
    protected void onEnd() {
        super.onEnd();
        StoreDao dao = DaoFactory.getStorInstance();
        dao.update("task", CoverScreen.task);
        dao.update("mainbattleway", CoverScreen.mainbattleWayEntity);
        dao.update("role", CoverScreen.player);
        // Queues SecondBattlePhase on the render thread after the store updates.
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                OurGame.tutorial.begin(new SecondBattlePhase());
            }
        });
    }
}
