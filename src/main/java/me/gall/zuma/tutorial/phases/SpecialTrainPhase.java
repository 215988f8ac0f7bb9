/*
 * Single-step tutorial phase, not queued, that greets the player on the main city, makes sure any
 * open MainBattleWay panel is closed, and then points a soft finger at the menu button. Unlike the
 * queued phases, its onEnd records progress with trigger(2) and stores only the player record. The
 * step's index moves from greeting, to a touch check on the faded-in city, to waiting for the
 * panel to close.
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
import me.gall.zuma.tutorial.Phase;
import me.gall.zuma.tutorial.SoftFinger;
import me.gall.zuma.tutorial.Step;

public class SpecialTrainPhase extends Phase
{

    public SpecialTrainPhase()
    {
        add(new Step<BaseScreen>()
        {
            private int index;

            @Override
            protected void onBegin(BaseScreen screen)
            {
                if (screen instanceof CoverScreen)
                {
                    OurGame.instance.setScreen(new LoadCoverScreen());
                }
                OurGame.tutorial.forbidTouch();
            }

            @Override
            protected void onUpdate(BaseScreen screen, Batch batch, float delta)
            {
                // Sub-stage 0 binds the stage and shows the greeting on the first MainScreen
                // frame.
                if (index == 0 && screen instanceof MainScreen)
                {
                    OurGame.tutorial.setStage(screen);
                    OurGame.tutorial.showDialog(OurGame.bundle.get("Tutorial_76"), 250);
                    index++;
                }
                else if (index == 1 && ((MainScreen) screen).mainCity.isFadedIn() && Gdx.input.justTouched())
                {
                    // After a touch on the faded-in city, an open MainBattleWay panel gets its
                    // close button highlighted; otherwise the step ends at once, skipping
                    // sub-stage 2.
                    Table table = ((MainScreen) screen).mainCity.getChild();
                    if (table != null && table instanceof MainBattleWay)
                    {
                        OurGame.tutorial.showHighlightTouchBounds((Actor) table.findActor("ScaleButton_Close"));
                        index++;
                    }
                    else if (((MainScreen) screen).mainCity.isFadedIn())
                    {
                        end();
                    }
                }
                else if (index == 2 && ((MainScreen) screen).mainCity.getChild() == null && ((MainScreen) screen).mainCity.isFadedIn())
                {
                    // Ends once the panel is gone and the city has faded in.
                    this.end();
                }
            }
        });
    }

    @Override
    protected void onEnd()
    {
        OurGame.tutorial.setFullTouchBounds();
        // trigger(2) takes the place of the queue-based setCurPhase used by QueuePhase, and only
        // the role record is stored.
        CoverScreen.player.getTutorialCompleteness().trigger(2);
        StoreDao _storeDao = DaoFactory.getStorInstance();
        _storeDao.update("role", CoverScreen.player);
        SoftFinger softFinger = OurGame.getSoftFinger();
        // Assumes the current screen is still a MainScreen; the cast would fail otherwise.
        softFinger.bind(((MainScreen) OurGame.instance.getScreen()).mainCity.findActor("ScaleButton_menu"));
        softFinger.setVisible(true);
        softFinger.begin(SoftFinger.Type.SpecailTrain);
    }
}
