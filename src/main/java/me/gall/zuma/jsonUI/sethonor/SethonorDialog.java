/*
 * Shows a tip window built from Json/window1.json: a Spine guide character and the background
 * panel slide down 50 pixels into place while fading in, the description label gets localized tip
 * text, and both the confirm and close buttons dismiss the window. initData wires the actors it
 * finds by name and starts the animations; refreshData fills the label and hides the get button.
 */
package me.gall.zuma.jsonUI.sethonor;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.ObjectMap;
import com.esotericsoftware.spine.Skeleton;

import me.gall.action.SpineActor;
import me.gall.cocos.gdx.CCWindow;
import me.gall.zuma.CoverScreen;
import me.gall.zuma.OurGame;

public class SethonorDialog extends CCWindow {
	SpineActor grilSpine;
	Skin skin;
    public SethonorDialog(Skin _skin) {
    	    super(_skin, "Json/window1.json");
    	    this.skin = _skin;
        refresh(skin);
    }

    @Override
    public ObjectMap<String, Object> initData(Table table, Skin skin) {
        ObjectMap<String, Object> map = new ObjectMap<>();
        grilSpine = (SpineActor) findActor("SpineImage_girl");
        // Copies the skeleton held by the asset manager so this dialog poses its own instance; the
        // asset must already be loaded, since AssetManager.get does not load it.
        grilSpine.setSkeleton(new Skeleton(CoverScreen.assetManager.get("battle/yindaoyuan.json", Skeleton.class)));
        // The panel and the girl both start 50 above their layout spot, and the moveBy of -50
        // below brings them back, so the offset and the move must change together.
        findActor("Panel_bgf").setPosition(findActor("Panel_bgf").getX(), findActor("Panel_bgf").getY()+50);
        // Starts fully transparent so the alpha action can fade it in over the same 0.25 s as the
        // slide.
        grilSpine.setColor(1, 1, 1, 0);
        grilSpine.setPosition(findActor("SpineImage_girl").getX(), findActor("SpineImage_girl").getY() + 50);
        grilSpine.addAction(Actions.parallel(Actions.moveBy(0, -50, 0.25f, Interpolation.pow2Out),Actions.alpha(1, 0.25f)));
        findActor("Panel_bgf").addAction(Actions.sequence(Actions.parallel(Actions.moveBy(0, -50, 0.25f, Interpolation.pow2Out),Actions.alpha(1, 0.25f))));
        grilSpine.setCurAnim("yindaoyuan",true);

        // One listener serves both buttons, so confirm and close behave the same way.
        EventListener OutListener = new ClickListener(){
  		    @Override
  			public void clicked(InputEvent event, float x, float y) {
  		    	removeWidget();
  			}
  		};
  		map.put("ScaleButton_confirm",OutListener);
  		map.put("ScaleButton_Close",OutListener);
  		Label lable=(Label)findActor("Label_desc");
  		// Wrapping lets the long tip text set in refreshData break across lines instead of running
  		// past the panel.
  		lable.setWrap(true);
        return map;


    }

    @Override
    public ObjectMap<String, Object> refreshData(Table table, Skin skin) {
        ObjectMap<String, Object> map = new ObjectMap<>();
		map.put("Label_desc", OurGame.getInstance().bundle.get("Tips_Sethonor_1"));
		findActor("ScaleButton_get").setVisible(false);
        return map;
    }

    @Override
    public ObjectMap<String, Object> clearData(Table table, Skin skin) {
        return null;
    }

    @Override
    public void setData(Object data) {
    }

    @Override
    public void dispose() {

    }
}
