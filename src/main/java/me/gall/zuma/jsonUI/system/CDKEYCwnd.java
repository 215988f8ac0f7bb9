/*
 * Lets the player enter a gift code. initData sets the title, hides the Label_word, Label_word1
 * and Image_yuanbao actors, and maps a change listener to ScaleButton_ok. On change, the listener
 * reads the code field and hands the code, together with this window, the skin and the current
 * player's id, to CDkeySvc.getRedeemGiftByCodeOverMail.
 */
package me.gall.zuma.jsonUI.system;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.ObjectMap;

import me.gall.cocos.gdx.CCWindow;
import me.gall.gdx.sgt.CDkeySvc;
import me.gall.zuma.OurGame;
import me.gall.zuma.jsonUI.maincity.MainCity;

public class CDKEYCwnd extends CCWindow {

	ObjectMap<String, Object> refreshMap;
	MainCity mainCity;
	public Skin skin;

	public CDKEYCwnd(Skin skin, MainCity mainCity) {
		super(skin, "Json/invitecode.json");
		this.skin = skin;
		this.mainCity = mainCity;
	}

	@Override
	public ObjectMap<String, Object> initData(Table table, final Skin skin) {
		ObjectMap<String, Object> map = new ObjectMap<String, Object>();
		map.put("Label_title", OurGame.getInstance().bundle.get("Tips_CDKEY_1"));
		findActor("Label_word").setVisible(false);
		findActor("Label_word1").setVisible(false);
		findActor("Image_yuanbao").setVisible(false);

		map.put("ScaleButton_ok", new ChangeListener() {

			@Override
			public void changed(ChangeEvent event, Actor actor) {

				TextField textfield = (TextField) findActor("TextField_code");
				// The code is passed on exactly as typed, with no empty or length check in this
				// class.
				String code = textfield.getText();
				CDkeySvc.getRedeemGiftByCodeOverMail(CDKEYCwnd.this, skin, OurGame.sgt.getCurrentPlayer().getId(), code);
			}

		});
		return map;
	}

	@Override
	public ObjectMap<String, Object> refreshData(Table table, Skin skin) {
		return null;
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
