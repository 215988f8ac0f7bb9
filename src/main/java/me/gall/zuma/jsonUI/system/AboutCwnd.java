/*
 * Displays the about screen. The constructor stores the description text before calling refresh,
 * and refreshData then puts that text into a wrapping label and sets Label_11 to a message built
 * from the player id and the app version. A tap on Image_title rewrites Label_11 with another
 * message from the same values. A long press replaces it with the data version and the address of
 * the current server.
 */
package me.gall.zuma.jsonUI.system;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;
import com.badlogic.gdx.utils.ObjectMap;

import me.gall.cocos.gdx.CCWindow;
import me.gall.gdx.text.GLabel;
import me.gall.zuma.CoverScreen;
import me.gall.zuma.OurGame;

public class AboutCwnd extends CCWindow {

	String text;

	public AboutCwnd(Skin skin, String text) {
		super(skin, "Json/about.json");
		this.text = text;
		refresh(skin);
	}

	@Override
	public ObjectMap<String, Object> initData(Table table, Skin skin) {
		ObjectMap<String, Object> map = new ObjectMap<String, Object>();
		map.put("Image_title", new ActorGestureListener() {

			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				Label label = (Label) AboutCwnd.this.findActor("Label_11");
				label.setText(OurGame.bundle.format("Tips_About_1", CoverScreen.player.getPlayerId(), OurGame.appVersion));
			}

			@Override
			public boolean longPress(Actor actor, float x, float y) {
				Label label = (Label) AboutCwnd.this.findActor("Label_11");
				// The data version and the server address are joined by "\n\r" and passed as a
				// single argument to the Tips_About_2 message.
				String content = OurGame.getInstance().dataVersion + "\n\r" + "serverURL:" + OurGame.sgt.sgp.getCurrentServer().getAddress();
				label.setText(OurGame.bundle.format("Tips_About_2", content));
				return false;
			}
		});
		return map;
	}

	@Override
	public ObjectMap<String, Object> refreshData(Table table, Skin skin) {
		ObjectMap<String, Object> map = new ObjectMap<String, Object>();

		GLabel gLabel = (GLabel) findActor("MarkColorLabel_desc");
		gLabel.setWrap(true);
		gLabel.setText(this.text);
		Label label = (Label) this.findActor("Label_11");
		label.setText(OurGame.bundle.format("String_pid_alert_1", CoverScreen.player.getPlayerId(), OurGame.appVersion));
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
