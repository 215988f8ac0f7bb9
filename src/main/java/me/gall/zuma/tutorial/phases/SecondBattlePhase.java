/*
 * Tutorial phase with queue number 4 that highlights a sequence of main-city buttons through the
 * shared tutorial callback, then hands over to PetAdvancePhase. Its first step waits out the move
 * from the cover screen to MainScreen; later steps clear callback on begin and wait either for an
 * actor isActorSplashed approves or for a true Boolean. When it ends it records phase 5 through
 * QueuePhase, stores task, battle-way and player data, and queues the start of the next phase.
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

public class SecondBattlePhase extends QueuePhase
{
    public SecondBattlePhase()
    {
        // Queue number 4, so super.onEnd sets the current phase to 5.
        super(4);
        add(new Step<BaseScreen>()
        {
            @Override
            protected void onBegin(BaseScreen screen)
            {
                if (screen instanceof CoverScreen)
                {
                    OurGame.instance.setScreen(new LoadCoverScreen());
                }
                // Called on every starting screen, so touch is forbidden even while loading.
                OurGame.tutorial.forbidTouch();
            }

            @Override
            protected void onUpdate(BaseScreen screen, Batch batch, float delta)
            {
                if (screen instanceof MainScreen)
                {
                    // setStage is called on every MainScreen frame until the fade-in completes,
                    // not just once.
                    OurGame.tutorial.setStage(screen);
					if (((MainScreen) screen).mainCity.isFadedIn())
                    {
                        OurGame.tutorial.showHighlightTouchBounds((Actor) ((MainScreen) screen).mainCity.findActor("ScaleButton_cg"));
                        OurGame.tutorial.showDialog(OurGame.bundle.get("Tutorial_35"), 250);
                        this.end();
                    }
                }
            }
        });

        add(new Step<MainScreen>()
        {
            @Override
            protected void onBegin(MainScreen screen)
            {
                // Cleared so a value from an earlier step cannot satisfy this wait.
                OurGame.tutorial.callback = null;
            }

            @Override
            protected void onUpdate(MainScreen screen, Batch batch, float delta)
            {
                if (OurGame.tutorial.callback != null)
                {
                    Actor actor = (Actor) OurGame.tutorial.callback;
                    if (isActorSplashed(actor))
                    {
                        // Same mailbox pattern as the two following steps: wait for an actor
                        // isActorSplashed approves, then highlight it.
                        OurGame.tutorial.showHighlightTouchBounds(actor);
                        OurGame.tutorial.showDialog(OurGame.bundle.get("Tutorial_36"), 250);
                        end();
                    }
                }
            }
        });

        add(new Step<MainScreen>()
        {
            @Override
            protected void onBegin(MainScreen screen)
            {
                OurGame.tutorial.callback = null;
            }

            @Override
            protected void onUpdate(MainScreen screen, Batch batch, float delta)
            {
                if (OurGame.tutorial.callback != null)
                {
                    Actor actor = (Actor) OurGame.tutorial.callback;
                    if (isActorSplashed(actor))
                    {
                        OurGame.tutorial.showHighlightTouchBounds(actor);
                        end();
                    }

                }
            }
        });

        add(new Step<MainScreen>()
        {
            @Override
            protected void onBegin(MainScreen screen)
            {
                OurGame.tutorial.callback = null;
            }

            @Override
            protected void onUpdate(MainScreen screen, Batch batch, float delta)
            {
                if (OurGame.tutorial.callback != null)
                {
                    Actor actor = (Actor) OurGame.tutorial.callback;
                    if (isActorSplashed(actor))
                    {
                        OurGame.tutorial.showHighlightTouchBounds(actor);
                        end();
                    }
                }
            }
        });

        add(new Step<MainScreen>()
        {
            @Override
            protected void onBegin(MainScreen screen)
            {
                // Seeded with false because the update unboxes callback as a Boolean; a null there
                // would throw.
                OurGame.tutorial.callback = false;
            }

            @Override
            protected void onUpdate(MainScreen screen, Batch batch, float delta)
            {
                if ((Boolean) OurGame.tutorial.callback)
                {
                    // On true, the highlight and dialog are removed and callback is reset to null
                    // before ending.
                    OurGame.tutorial.hideHighlightTouchBounds(true);
                    OurGame.tutorial.hideDialog();
                    OurGame.tutorial.callback = null;
                    end();
                }
            }
        });

        add(new Step<BaseScreen>()
        {
            @Override
            protected void onUpdate(BaseScreen screen, Batch batch, float delta)
            {
                // Ends on its first update, giving a one-frame step between the two Boolean waits.
                end();
            }
        });

        add(new Step<BaseScreen>()
        {
            @Override
            protected void onBegin(BaseScreen screen)
            {
                // This last step waits, on any screen, for callback to become true again.
                OurGame.tutorial.callback = false;
            }

            @Override
            protected void onUpdate(BaseScreen screen, Batch batch, float delta)
            {
                if ((Boolean) OurGame.tutorial.callback)
                {
                    end();
                }
            }
        });
    }

    @Override
    protected void onEnd()
    {
        // super.onEnd runs first, so the role record written below already carries phase 5.
        super.onEnd();
        StoreDao _storeDao = DaoFactory.getStorInstance();
        _storeDao.update("task", CoverScreen.task);
        _storeDao.update("mainbattleway", CoverScreen.mainbattleWayEntity);
        _storeDao.update("role", CoverScreen.player);
        // postRunnable defers starting PetAdvancePhase to the next frame on the render thread,
        // after this end handling has returned.
        Gdx.app.postRunnable(new Runnable()
        {
            @Override
            public void run()
            {
                OurGame.tutorial.begin(new PetAdvancePhase());
            }
        });
    }
}
