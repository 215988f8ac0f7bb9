/*
 * Tutorial phase with queue number 5 that leads the player from the main city through a chain of
 * highlighted buttons and bundle dialogs, adds a batch of pets to the player partway through, and
 * stores player, task and battle-way data when it ends. Each step calls end() once its condition
 * holds. Most steps use the tutorial's shared callback field as a mailbox: onBegin clears it, then
 * onUpdate polls it each frame until it holds an actor that isActorSplashed approves, and only
 * then highlights it or shows a dialog. Other steps advance on Gdx.input.justTouched(), and two
 * read callback as an Integer counter or a Boolean flag.
 */
package me.gall.zuma.tutorial.phases;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Array;

import me.gall.gdx.sgt.TaskSvc;
import me.gall.zuma.BaseScreen;
import me.gall.zuma.CoverScreen;
import me.gall.zuma.LoadCoverScreen;
import me.gall.zuma.MainScreen;
import me.gall.zuma.OurGame;
import me.gall.zuma.entity.PetEntity;
import me.gall.zuma.entity.PlayerEntity;
import me.gall.zuma.jsonUI.mainBattleWay.MainBattleWay;
import me.gall.zuma.state.dao.DaoFactory;
import me.gall.zuma.state.dao.StoreDao;
import me.gall.zuma.tutorial.Step;

public class PetAdvancePhase extends QueuePhase
{
    public PetAdvancePhase()
    {
        // Queue number 5, so QueuePhase.onEnd records phase 6 as the player's current tutorial
        // phase when this phase finishes.
        super(5);
        // Entry step accepts any BaseScreen because it may start on the cover screen. Its update
        // ignores every screen other than MainScreen, so it simply waits out loading.
        add(new Step<BaseScreen>()
        {
            // Sub-stage within this step: 0 inspects the open panel, 1 waits for the main city to
            // be clear and faded in.
            private int index;

            @Override
            protected void onBegin(BaseScreen screen)
            {
                if (screen instanceof CoverScreen)
                {
                    // Leaving the cover screen for the loading screen; onUpdate keeps polling
                    // until a MainScreen is current.
                    OurGame.instance.setScreen(new LoadCoverScreen());
                }
                // Called for every starting screen, including right after the screen switch above.
                OurGame.tutorial.forbidTouch();
            }

            @Override
            protected void onUpdate(BaseScreen screen, Batch batch, float delta)
            {
                if (screen instanceof MainScreen)
                {
                    if (index == 0)
                    {
                        // The tutorial stage is bound to the MainScreen once, on the first
                        // MainScreen frame seen at sub-stage 0.
                        OurGame.tutorial.setStage(screen);
                        Table table = ((MainScreen) screen).mainCity.getChild();
                        if (table != null && table instanceof MainBattleWay)
                        {
                            // A MainBattleWay panel left open has its close button highlighted, so
                            // the player dismisses it before continuing.
                            OurGame.tutorial.showHighlightTouchBounds((Actor) table.findActor("ScaleButton_Close"));
                            index++;
                        }
                        else
                        {
                            // With no panel, or a different one, the step moves straight to
                            // sub-stage 1. For example, a non-null panel of another type leaves
                            // getChild() non-null, so sub-stage 1 keeps waiting until that panel
                            // is gone.
                            index++;
                        }
                    }
                    else if (index == 1 && ((MainScreen) screen).mainCity.getChild() == null && ((MainScreen) screen).mainCity.isFadedIn())
                    {
                        // Reached only when mainCity has no child panel and has faded in, so the
                        // formation button is highlighted on a settled screen.
                        OurGame.tutorial.showHighlightTouchBounds((Actor) ((MainScreen) screen).mainCity.findActor("ScaleButton_formation"));
                        OurGame.tutorial.showDialog(OurGame.bundle.get("Tutorial_49"), 200);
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
                // Clearing callback first means a value left by the previous step cannot satisfy
                // this step's wait.
                OurGame.tutorial.callback = null;
            }

            @Override
            protected void onUpdate(MainScreen screen, Batch batch, float delta)
            {
                if (OurGame.tutorial.callback != null)
                {
                    Actor actor = (Actor) OurGame.tutorial.callback;
                    // The wait lasts until isActorSplashed approves the actor, not merely until
                    // callback is set; until then the step re-checks every frame.
                    if (isActorSplashed(actor))
                    {
                        OurGame.tutorial.showHighlightTouchBounds(actor);
                        OurGame.tutorial.showDialog(OurGame.bundle.get("Tutorial_50"), 100);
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
                        // Unlike the step before, the dialog here is shown before the highlight
                        // and with the extra false argument.
                        OurGame.tutorial.showDialog(OurGame.bundle.get("Tutorial_51"), 150, false);
                        OurGame.tutorial.showHighlightTouchBounds(actor);
                        end();
                    }
                }
            }
        });

        add(new Step<MainScreen>()
        {
            // 0 waits for the callback actor, 1 waits for a touch.
            private int index;

            @Override
            protected void onBegin(MainScreen screen)
            {
                OurGame.tutorial.callback = null;
            }

            @Override
            protected void onUpdate(MainScreen screen, Batch batch, float delta)
            {
                if (index == 0)
                {
                    if (OurGame.tutorial.callback != null)
                    {
                        Actor actor = (Actor) OurGame.tutorial.callback;
                        if (isActorSplashed(actor))
                        {
                            // Nothing is highlighted at sub-stage 0; only the dialog appears, and
                            // the step moves on to waiting for a touch.
                            OurGame.tutorial.showDialog(OurGame.bundle.get("Tutorial_52"), 400);
                            index++;
                        }
                    }
                }
                else if (index == 1)
                {
                    // Any touch anywhere counts, as justTouched is not tied to an actor.
                    if (Gdx.input.justTouched())
                    {
                        OurGame.tutorial.showDialog(OurGame.bundle.get("Tutorial_53"), 400);
                        // callback was not cleared since sub-stage 0, so this highlights the same
                        // actor that passed the isActorSplashed check.
                        OurGame.tutorial.showHighlightTouchBounds((Actor) OurGame.tutorial.callback);
                        end();
                    }
                }
            }
        });

        add(new Step<MainScreen>()
        {
            // Holds the delivered actor list. It stays null until the first non-null callback
            // arrives, which must be an Array of at least three actors, since indices 0 to 2 are
            // read.
            private Array<Actor> actors;

            @Override
            protected void onBegin(MainScreen screen)
            {
                OurGame.tutorial.callback = null;
            }

            @Override
            protected void onUpdate(MainScreen screen, Batch batch, float delta)
            {
                // callback first delivers the actor list, then serves as a progress counter
                if (actors == null && OurGame.tutorial.callback != null)
                {
                    Object o = OurGame.tutorial.callback;
                    actors = (Array<Actor>) o;
                    // From here on callback must hold an Integer, because the switch below unboxes
                    // it; null or any other type throws.
                    OurGame.tutorial.callback = 0;
                }
                else if (actors != null)
                {
                    // Only even values act: 0 and 2 each bump the counter to an odd value, and 1
                    // and 3 match no case, so the step idles until the counter is advanced outside
                    // this step. Trace: 0 highlights actor 0 and sets 1; once it becomes 2, actor
                    // 1 is highlighted and it becomes 3; once it becomes 4, actor 2 is highlighted
                    // and the step ends.
                    switch ((Integer) OurGame.tutorial.callback)
                    {
                        case 0:
                            // Every case gates on the first actor passing isActorSplashed, even
                            // when a later actor is the one highlighted.
                            if (isActorSplashed(actors.first()))
                            {
                                OurGame.tutorial.showHighlightTouchBounds(actors.first());
                                OurGame.tutorial.showDialog(OurGame.bundle.get("Tutorial_54"), 100);
                                OurGame.tutorial.callback = (Integer) OurGame.tutorial.callback + 1;
                            }
                            break;
                        case 2:
                            if (isActorSplashed(actors.first()))
                            {
                                OurGame.tutorial.showHighlightTouchBounds(actors.get(1));
                                OurGame.tutorial.callback = (Integer) OurGame.tutorial.callback + 1;
                            }
                            break;
                        case 4:
                            if (isActorSplashed(actors.first()))
                            {
                                OurGame.tutorial.showHighlightTouchBounds(actors.get(2));
                                end();
                            }
                            break;
                    }
                }
            }
        });

        // Plain form of the mailbox pattern: highlight the approved actor without a dialog.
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
                        OurGame.tutorial.showDialog(OurGame.bundle.get("Tutorial_55"), 150);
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
            // 0 waits for the approved callback actor and shows a dialog, 1 waits for a touch and
            // then grants pets.
            private int index;

            @Override
            protected void onBegin(MainScreen screen)
            {
                OurGame.tutorial.callback = null;
            }

            @Override
            protected void onUpdate(MainScreen screen, Batch batch, float delta)
            {
                if (index == 0 && OurGame.tutorial.callback != null)
                {
                    Actor actor = (Actor) OurGame.tutorial.callback;
                    if (isActorSplashed(actor))
                    {
                        OurGame.tutorial.showDialog(OurGame.bundle.get("Tutorial_56"), 200);
                        index++;
                    }
                }
                else if (index == 1 && Gdx.input.justTouched())
                {
                    // callback still holds the actor approved at sub-stage 0, since this step
                    // clears it only in onBegin.
                    OurGame.tutorial.showHighlightTouchBounds((Actor) OurGame.tutorial.callback);
                    OurGame.tutorial.showDialog(OurGame.bundle.get("Tutorial_57"), 200);
                    PlayerEntity player = CoverScreen.player;
                    PetEntity.getPetFromToken(player.getPetArr(), (Integer) player.getFightTeam().get(0)).getEditID();
                    // Nine pets are added to the in-memory player here; they reach storage only
                    // when onEnd writes the role record.
                    player.addPet(new PetEntity("22002021", "1"));
                    player.addPet(new PetEntity("22002022", "1"));
                    player.addPet(new PetEntity("22002023", "1"));
                    player.addPet(new PetEntity("22002024", "1"));
                    player.addPet(new PetEntity("22001121", "1"));
                    player.addPet(new PetEntity("22001221", "1"));
                    player.addPet(new PetEntity("22001321", "1"));
                    player.addPet(new PetEntity("22001421", "1"));
                    player.addPet(new PetEntity("22001521", "1"));
                    end();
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
                        // This step shows only a dialog and no highlight; the next step supplies
                        // the highlight after a touch.
                        OurGame.tutorial.showDialog(OurGame.bundle.get("Tutorial_58"), 80);
                        end();
                    }
                }
            }
        });


        add(new Step<MainScreen>()
        {
            // No onBegin here, so callback keeps whatever the previous step left in it.
            @Override
            protected void onUpdate(MainScreen screen, Batch batch, float delta)
            {
                if (Gdx.input.justTouched())
                {
                    // Requires mainCity to have a child panel at this point; a null getChild()
                    // would throw when looking up the evolve button.
                    OurGame.tutorial.showHighlightTouchBounds((Actor) screen.mainCity.getChild()
                        .findActor("ScaleButton_evolve"));
                    OurGame.tutorial.showDialog(OurGame.bundle.get("Tutorial_59"), 80);
                    end();
                }
            }
        });

        add(new Step<MainScreen>()
        {
            // Three sub-stages: approved actor then dialog, touch then second dialog, touch then
            // hide the dialog and restore full touch bounds.
            private int index;

            @Override
            protected void onBegin(MainScreen screen)
            {
                OurGame.tutorial.callback = null;
            }

            @Override
            protected void onUpdate(MainScreen screen, Batch batch, float delta)
            {
                if (index == 0 && OurGame.tutorial.callback != null)
                {
                    Actor actor = (Actor) OurGame.tutorial.callback;
                    if (isActorSplashed(actor))
                    {
                        OurGame.tutorial.showDialog(OurGame.bundle.get("Tutorial_60"), 60);
                        index++;
                    }
                }
                else if (index == 1 && Gdx.input.justTouched())
                {
                    OurGame.tutorial.showDialog(OurGame.bundle.get("Tutorial_61"), 60, false);
                    index++;
                }
                else if (index == 2 && Gdx.input.justTouched())
                {
                    OurGame.tutorial.hideDialog();
                    OurGame.tutorial.setFullTouchBounds();
                    end();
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
                    // This step and the next highlight the callback actor as soon as it is set,
                    // without the isActorSplashed check the earlier steps use.
                    OurGame.tutorial.showHighlightTouchBounds((Actor) OurGame.tutorial.callback);
                    end();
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
                    OurGame.tutorial.showHighlightTouchBounds((Actor) OurGame.tutorial.callback);
                    end();
                }
            }
        });
		
		add(new Step<MainScreen>()
        {
            @Override
            protected void onBegin(MainScreen screen)
            {
                // Seeded with false rather than null because onUpdate unboxes it as a Boolean; a
                // null or non-Boolean value would throw there.
                OurGame.tutorial.callback = false;
            }

            @Override
            protected void onUpdate(MainScreen screen, Batch batch, float delta)
            {
                // Both the flag and the main city's fade-in are needed, so the mask and dialog
                // appear only on a settled screen.
                if ((Boolean) OurGame.tutorial.callback && screen.mainCity.isFadedIn())
                {
                    OurGame.tutorial.showMask();
                    OurGame.tutorial.showDialog(OurGame.bundle.get("Tutorial_77"), 200);
                    end();
                }
			}
        });
		
		add(new Step<MainScreen>()
        {
            @Override
            protected void onUpdate(MainScreen screen, Batch batch, float delta)
            {
                if (Gdx.input.justTouched())
                {
                    // Final step added: a touch removes the mask and dialog and restores full
                    // touch bounds.
                    OurGame.tutorial.hideMask();
                    OurGame.tutorial.hideDialog();
                    OurGame.tutorial.setFullTouchBounds();
                    end();
                }
            }
        });
    }

    @Override
    protected void onEnd()
    {
        // super.onEnd runs first, so the player's tutorial phase is already set to 6 when the role
        // record is written below.
        super.onEnd();
        // Sets progress 1 on the "guide" achievement type for the current player's id.
        TaskSvc.setAchiveProgressByType("guide", OurGame.sgt.getCurrentPlayer().getId(), 1);
        StoreDao _storeDao = DaoFactory.getStorInstance();
        // Each store update writes one shared CoverScreen object under its key, including the pets
        // added earlier in this phase.
        _storeDao.update("task", CoverScreen.task);
        _storeDao.update("mainbattleway", CoverScreen.mainbattleWayEntity);
        _storeDao.update("role", CoverScreen.player);
    }
}
