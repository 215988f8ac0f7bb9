/*
 * Guides the player from the main city to the lottery button, then through the actors that the
 * lottery UI reports in OurGame.tutorial.callback. If a MainBattleWay window is still open over
 * the city, the first step makes the player close it before pointing at the lottery. The later
 * steps wait first for actors and then for a Boolean true in the shared callback. onEnd saves
 * state and starts JoinTeamPhase on a later frame.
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
import me.gall.zuma.jsonUI.mainBattleWay.MainBattleWay;
import me.gall.zuma.state.dao.DaoFactory;
import me.gall.zuma.state.dao.StoreDao;
import me.gall.zuma.tutorial.Step;

public class IngotLotteryPhase extends QueuePhase {

    public IngotLotteryPhase() {
        super(2);
        add(new Step<BaseScreen>() {
            // Stage counter. It is 0 before the main screen appears, 1 after the first dialog, and
            // 2 while waiting for an open MainBattleWay window to close.
            private int index;

            @Override
            protected void onBegin(BaseScreen screen) {
                // Starting from the cover screen goes through LoadCoverScreen, and stage 0 waits
                // for the MainScreen that follows it.
                if (screen instanceof CoverScreen) {
                    OurGame.instance.setScreen(new LoadCoverScreen());
                }
                OurGame.tutorial.forbidTouch();
            }

            @Override
            protected void onUpdate(BaseScreen screen, Batch batch, float deltaTime) {
                if (index == 0 && screen instanceof MainScreen) {
                    OurGame.tutorial.setStage(screen);
                    OurGame.tutorial.showDialog(OurGame.bundle.get("Tutorial_30"), 200);
                    ++index;
                } else if (index == 1 && ((MainScreen) screen).mainCity.isFadedIn() && Gdx.input.justTouched()) {
                    OurGame.tutorial.showDialog(OurGame.bundle.get("Tutorial_31"), 200, false);
                    Table table = ((MainScreen) screen).mainCity.getChild();
                    // If a MainBattleWay window is open, its close button is highlighted and stage
                    // 2 waits for it to close. Otherwise the lottery button is highlighted at once
                    // and the step ends.
                    if(table != null && table instanceof MainBattleWay){
                        OurGame.tutorial.showHighlightTouchBounds((Actor) table.findActor("ScaleButton_Close"));
                        ++index;
                    } else if(((MainScreen) screen).mainCity.isFadedIn()) {
                        OurGame.tutorial.showHighlightTouchBounds((Actor) ((MainScreen) screen).mainCity.findActor("ScaleButton_lottery"));
                        end();
                    }
                } else if(index == 2 && ((MainScreen) screen).mainCity.getChild() == null && ((MainScreen) screen).mainCity.isFadedIn()) {
                    OurGame.tutorial.showHighlightTouchBounds((Actor) ((MainScreen) screen).mainCity.findActor("ScaleButton_lottery"));
                    end();
                }
            }
        });
        add(new Step<MainScreen>() {
            @Override
            protected void onBegin(MainScreen screen) {
                // Reset so that only an actor reported after this step began can end it.
                OurGame.tutorial.callback = null;
            }

            @Override
            protected void onUpdate(MainScreen screen, Batch batch, float deltaTime) {
                if (OurGame.tutorial.callback != null && isActorSplashed((Actor) OurGame.tutorial.callback)) {
                    OurGame.tutorial.showHighlightTouchBounds((Actor) OurGame.tutorial.callback);
                    OurGame.tutorial.showDialog(OurGame.bundle.get("Tutorial_32"), 250);
                    end();
                }
            }
        });
        add(new Step<MainScreen>() {
            @Override
            protected void onBegin(MainScreen screen) {
                OurGame.tutorial.callback = null;
            }

            @Override
            protected void onUpdate(MainScreen screen, Batch batch, float deltaTime) {
                if (OurGame.tutorial.callback != null) {
                    Actor actor = (Actor) OurGame.tutorial.callback;
                    if (isActorSplashed(actor)) {
                        // Highlights the reported actor without showing a dialog.
                        OurGame.tutorial.showHighlightTouchBounds((Actor) OurGame.tutorial.callback);
                        end();
                    }
                }
            }
        });
        add(new Step<MainScreen>() {
            @Override
            protected void onBegin(MainScreen screen) {
                // The callback switches to a Boolean here, and the phase finishes once the UI sets
                // it to true.
                OurGame.tutorial.callback = false;
            }

            @Override
            protected void onUpdate(MainScreen screen, Batch batch, float deltaTime) {
                if ((Boolean) OurGame.tutorial.callback) {
                    OurGame.tutorial.hideHighlightTouchBounds(false);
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
        // Defers the start of JoinTeamPhase to the render thread instead of starting it inside
        // onEnd.
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                OurGame.tutorial.begin(new JoinTeamPhase());
            }
        });
    }
}
