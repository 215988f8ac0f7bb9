/*
 * Shows a masked scene dialog over the main city once no child window is open and the fade-in is
 * done, then removes the mask on the next tap. onEnd records completeness entry 3 and saves only
 * the role. It then binds the soft finger to "ScaleButton_menu", makes it visible and starts it in
 * MysteriousStore mode.
 */
package me.gall.zuma.tutorial.phases;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;

import me.gall.zuma.CoverScreen;
import me.gall.zuma.MainScreen;
import me.gall.zuma.OurGame;
import me.gall.zuma.state.dao.DaoFactory;
import me.gall.zuma.state.dao.StoreDao;
import me.gall.zuma.tutorial.Phase;
import me.gall.zuma.tutorial.SoftFinger;
import me.gall.zuma.tutorial.Step;

public class MysteriousStorePhase extends Phase {

    public MysteriousStorePhase() {

        //引导点击神秘商店
        add(new Step<MainScreen>() {
            @Override
            protected void onBegin(MainScreen screen) {
                OurGame.tutorial.forbidTouch();
                OurGame.tutorial.setStage(screen);
            }

            @Override
            protected void onUpdate(MainScreen screen, Batch batch, float deltaTime) {
                // Waits until any child window has closed and the city has finished fading in
                // before masking the screen.
                if(screen.mainCity.getChild() == null && screen.mainCity.isFadedIn()) {
                    OurGame.tutorial.showMask(0, 0, 0, 0.4F);
                    OurGame.tutorial.showSceneDialog(OurGame.bundle.get("Tutorial_78"), true, 4);
                    end();
                }
            }
        });

        //触发手指引导复位
        add(new Step<MainScreen>() {
            @Override
            protected void onUpdate(MainScreen screen, Batch batch, float deltaTime) {
                if(Gdx.input.justTouched()){
                    OurGame.tutorial.hideMask();
                    // Clears any highlight left from earlier guidance before the soft finger takes
                    // over.
                    OurGame.tutorial.hideHighlightTouchBounds(true);
                    end();
                }
            }
        });
    }

    @Override
    protected void onEnd() {
        CoverScreen.player.getTutorialCompleteness().trigger(3);
        StoreDao dao = DaoFactory.getStorInstance();
        dao.update("role", CoverScreen.player);
        SoftFinger finger = OurGame.getSoftFinger();
        // The cast assumes the current screen is still a MainScreen when the phase ends.
        finger.bind(((MainScreen)(OurGame.instance.getScreen())).mainCity.findActor("ScaleButton_menu"));
        finger.setVisible(true);
        finger.begin(SoftFinger.Type.MysteriousStore);
        OurGame.getRunnablesInstance().setFinish(true);
    }
}
