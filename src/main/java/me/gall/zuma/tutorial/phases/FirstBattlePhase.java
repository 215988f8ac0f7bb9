/*
 * Scripts a main-city tutorial as a queue of steps, where each step calls end() to let the next
 * one run. The first step leaves the cover screen if needed, blocks touch, and pages through a
 * masked scene dialog on each tap before pointing at "ScaleButton_cg". The later steps share
 * OurGame.tutorial.callback with the UI: they reset it, then wait for it to hold an actor, or a
 * Boolean true, before moving on. When the phase ends, player state is saved and IngotLotteryPhase
 * is started on a later frame.
 */
package me.gall.zuma.tutorial.phases;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;

import me.gall.zuma.BaseScreen;
import me.gall.zuma.CoverScreen;
import me.gall.zuma.LoadCoverScreen;
import me.gall.zuma.MainScreen;
import me.gall.zuma.OurGame;
import me.gall.zuma.state.dao.DaoFactory;
import me.gall.zuma.state.dao.StoreDao;
import me.gall.zuma.tutorial.Step;

public class FirstBattlePhase extends QueuePhase {

    public FirstBattlePhase() {
        super(1);
        add(new Step<BaseScreen>() {

            // Page counter. It stays 0 until the city has faded in, then runs 1 to 5 as pages are
            // shown, and its value picks what the next tap displays.
            private int id;

            @Override
            protected void onBegin(BaseScreen screen) {
                // Starting from the cover screen goes through LoadCoverScreen, and onUpdate waits
                // for the MainScreen that follows it.
                if (screen instanceof CoverScreen) {
                    OurGame.instance.setScreen(new LoadCoverScreen());
                }
                OurGame.tutorial.forbidTouch();
            }

            @Override
            protected void onUpdate(BaseScreen screen, Batch batch, float deltaTime) {
                // setStage repeats every frame until the fade-in finishes, so the mask and the
                // first dialog only appear over a visible city.
                if (screen instanceof MainScreen && id == 0) {
                    OurGame.tutorial.setStage(screen);
                    if (((MainScreen) screen).mainCity.isFadedIn()) {
                        OurGame.tutorial.showMask(0, 0, 0, 0.4F);
                        OurGame.tutorial.showSceneDialog(OurGame.bundle.get("Tutorial_11"), true, 4);
                        ++id;
                    }
                }
                // Each tap advances one page. For example, at id 2 a tap shows "Tutorial_13" and
                // id becomes 3. At id 5 a tap closes the scene dialog instead of opening another
                // page.
                if (id > 0 && Gdx.input.justTouched()) {
                    switch (id) {
                        case 1:
                            OurGame.tutorial.showSceneDialog(OurGame.bundle.get("Tutorial_12"), true, 4);
                            ++id;
                            break;
                        case 2:
                            OurGame.tutorial.showSceneDialog(OurGame.bundle.get("Tutorial_13"), true, 4);
                            ++id;
                            break;
                        case 3:
                            OurGame.tutorial.showSceneDialog(OurGame.bundle.get("Tutorial_14"), true, 4);
                            ++id;
                            break;
                        case 4:
                            OurGame.tutorial.showSceneDialog(OurGame.bundle.get("Tutorial_15"), true, 4);
                            ++id;
                            break;
                        case 5:
                            OurGame.tutorial.hideSceneDialog();
                            OurGame.tutorial.hideMask();
                            // The cast relies on id having left 0 only while on a MainScreen.
                            Actor cg = ((MainScreen) screen).mainCity.findActor("ScaleButton_cg");
                            OurGame.tutorial.showHighlightTouchBounds(cg);
                            OurGame.tutorial.showDialog(OurGame.bundle.get("Tutorial_16"), 250, false);
                            end();
                            break;
                    }
                }
            }
        });
        add(new Step<MainScreen>() {
            @Override
            protected void onBegin(MainScreen screen) {
                // Clearing the callback first keeps an actor reported during an earlier step from
                // ending this step at once.
                OurGame.tutorial.callback = null;
            }

            @Override
            protected void onUpdate(MainScreen screen, Batch batch, float deltaTime) {
                if (OurGame.tutorial.callback != null) {
                    Actor actor = (Actor) OurGame.tutorial.callback;
                    // The actor is highlighted only once isActorSplashed accepts it, and waiting
                    // continues until then.
                    if (isActorSplashed(actor)) {
                        OurGame.tutorial.showHighlightTouchBounds(actor);
                        OurGame.tutorial.showDialog(OurGame.bundle.get("Tutorial_17"), 200);
                        end();
                    }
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
                        OurGame.tutorial.showHighlightTouchBounds(actor);
                        OurGame.tutorial.showDialog(OurGame.bundle.get("Tutorial_18"), 200);
                        end();
                    }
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
                        OurGame.tutorial.showHighlightTouchBounds(actor);
                        OurGame.tutorial.showDialog(OurGame.bundle.get("Tutorial_20"), 200);
                        end();
                    }
                }
            }
        });
        add(new Step<MainScreen>() {
            @Override
            protected void onBegin(MainScreen screen) {
                // From here the callback holds a Boolean: false is set on begin, and the step ends
                // once the UI sets it to true. It then removes the highlight, hides the dialog and
                // resets the callback to null.
                OurGame.tutorial.callback = false;
            }

            @Override
            protected void onUpdate(MainScreen screen, Batch batch, float deltaTime) {
                if ((Boolean) OurGame.tutorial.callback) {
                    OurGame.tutorial.hideHighlightTouchBounds(true);
                    OurGame.tutorial.hideDialog();
                    OurGame.tutorial.callback = null;
                    end();
                }
            }
        });
        add(new Step<BaseScreen>() {
            @Override
            protected void onUpdate(BaseScreen screen, Batch batch, float deltaTime) {
                // Ends on its first update, so this step only delays the next one by a frame.
                end();
            }
        });
        add(new Step<BaseScreen>() {
            @Override
            protected void onBegin(BaseScreen screen) {
                // Waits for a second true in the callback, this time with no change to the UI.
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
        // Saves the task, main battle way and role records to the store before the next phase
        // starts.
        dao.update("task", CoverScreen.task);
        dao.update("mainbattleway", CoverScreen.mainbattleWayEntity);
        dao.update("role", CoverScreen.player);
        // postRunnable runs the begin call on the render thread on a later frame, rather than
        // starting IngotLotteryPhase from inside onEnd.
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                OurGame.tutorial.begin(new IngotLotteryPhase());
            }
        });
    }
}
