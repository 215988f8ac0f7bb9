/*
 * Shows the offline-mode intro window with the saved best score. Its enter button puts a new
 * OfflineGame in OurGame.offlineGame and starts the first round right away.
 */
package me.gall.zuma.jsonUI.offlineGame;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.ObjectMap;

import me.gall.cocos.gdx.CCWindow;
import me.gall.zuma.CoverScreen;
import me.gall.zuma.OurGame;

/**
 * 离线模式说明界面
 */
public class OfflineModeWnd extends CCWindow {

	public OfflineModeWnd(Skin skin) {
		super(skin, "Json/offline.json");
	}

	@Override
	public ObjectMap<String, Object> initData(Table table, Skin skin) {
		ObjectMap<String, Object> datas = new ObjectMap<String, Object>();
		datas.put("Label_number", CoverScreen.getOfflineEntity().getBestScore()
				+ "");
		datas.put("ScaleButton_enter", new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// 创建OfflineGame
				OurGame.offlineGame = new OfflineGame();
				
				// The OfflineGame constructor has already released the tutorial and the cover
				// screen's asset managers before this call switches to the battle loading screen.
				OurGame.offlineGame.startNewRound();
			}
		});

		((Label) findActor("Label_desc")).setWrap(true);
		return datas;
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
