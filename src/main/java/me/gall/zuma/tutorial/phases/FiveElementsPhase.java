/*
 * Runs a battle-screen tutorial that freezes the balls, pages through three dialogs on taps, and
 * shows a flash with the third one. It then restores ball movement and full touch. Unlike the
 * queued phases, it starts no follow-up phase. onEnd records completeness entry 0, saves state and
 * resets the shooter's finger timer.
 */
package me.gall.zuma.tutorial.phases;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;

import me.gall.zuma.BaseScreen;
import me.gall.zuma.BattleScreen;
import me.gall.zuma.CoverScreen;
import me.gall.zuma.OurGame;
import me.gall.zuma.ball.BallQueue;
import me.gall.zuma.ball.BallQueueManager;
import me.gall.zuma.state.dao.DaoFactory;
import me.gall.zuma.state.dao.StoreDao;
import me.gall.zuma.tutorial.Phase;
import me.gall.zuma.tutorial.Step;

public class FiveElementsPhase extends Phase {

    public FiveElementsPhase() {
        add(new Step<BaseScreen>() {
            @Override
            protected void onUpdate(BaseScreen screen, Batch batch, float deltaTime) {
                // Waits for the battle screen, then blocks touch and attaches the tutorial overlay
                // to that screen.
                if (screen instanceof BattleScreen) {
                    OurGame.tutorial.forbidTouch();
                    OurGame.tutorial.setStage(screen);
                    end();
                }
            }
        });
        add(new Step<BattleScreen>() {
            private int index;

            @Override
            protected void onUpdate(BattleScreen screen, Batch batch, float deltaTime) {
                // The else-if chain lets at most one stage advance per frame. Stage 0 waits until
                // the first sub ball queue stops moving fast, and only then freezes the balls.
                if (index == 0 && !((BallQueue) BallQueueManager.getInstance().getSubBallQueues().first()).isQueueMoveFast) {
                    OurGame.tutorial.setBallsRunning(false);
                    OurGame.tutorial.showDialog(OurGame.bundle.get("Tutorial_63"), 250);
                    ++index;
                } else if (index == 1 && Gdx.input.justTouched()) {
                    OurGame.tutorial.showDialog(OurGame.bundle.get("Tutorial_64"), 250);
                    ++index;
                } else if (index == 2 && Gdx.input.justTouched()) {
                    OurGame.tutorial.showFlash(800, 480, 80, 90);
                    OurGame.tutorial.showDialog(OurGame.bundle.get("Tutorial_65"), 250);
                    ++index;
                } else if (index == 3 && Gdx.input.justTouched()) {
                    OurGame.tutorial.hideFlash();
                    // Passing false here leaves this last dialog for the next step to dismiss.
                    OurGame.tutorial.showDialog(OurGame.bundle.get("Tutorial_66"), 250, false);
                    end();
                }
            }
        });
        add(new Step<BattleScreen>() {
            @Override
            protected void onUpdate(BattleScreen screen, Batch batch, float deltaTime) {
                // Any tap ends the tutorial: the balls resume, and touch is opened across the
                // whole screen.
                if (Gdx.input.justTouched()) {
                    OurGame.tutorial.setBallsRunning(true);
                    OurGame.tutorial.hideDialog();
                    OurGame.tutorial.hideFlash();
                    OurGame.tutorial.setFullTouchBounds();
                    end();
                }
            }
        });
    }

    @Override
    protected void onEnd() {
        // The completeness entry is set before the role is saved, so the stored role includes it.
        CoverScreen.player.getTutorialCompleteness().trigger(0);
        StoreDao dao = DaoFactory.getStorInstance();
        dao.update("task", CoverScreen.task);
        dao.update("mainbattleway", CoverScreen.mainbattleWayEntity);
        dao.update("role", CoverScreen.player);
        BallQueueManager.getInstance().getShooter().fingerTimer = 0;
    }
}
