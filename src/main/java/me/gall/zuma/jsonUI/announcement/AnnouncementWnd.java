/*
 * Shows one announcement's text in a scrolling label inside a window laid out from JSON, or a
 * "none" label when no announcement is given. The constructor picks the layout file and fills the
 * content right away only when an announcement exists. initData binds the close button, and
 * refreshData toggles between the content view and the empty view. Closing the window marks the
 * announcement service as shown and sets the game's runnables instance to finished.
 */
package me.gall.zuma.jsonUI.announcement;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.ObjectMap;

import me.gall.cocos.gdx.CCWindow;
import me.gall.gdx.sgt.AnnouncementSvc;
import me.gall.gdx.text.GLabel;
import me.gall.sgp.sdk.entity.app.Announcement;
import me.gall.zuma.OurGame;
import me.gall.zuma.jsonUI.maincity.MainCity;

public class AnnouncementWnd extends CCWindow {
	Skin skin;
	Announcement announcement;
	MainCity mainCity;
	/**
	 * Builds the empty variant, which loads the no-announcement layout and skips the initial
	 * refresh.
	 */
	public AnnouncementWnd(Skin skin,MainCity mainCity) {
		this(skin,null,mainCity);
		
	}
	public AnnouncementWnd(Skin skin,Announcement announcement,MainCity mainCity) {
		// The layout path is chosen inside the super call, before any field is assigned, so it can
		// depend only on the argument and not on this.announcement.
		super(skin,announcement==null? "Json/announcement.json": "Json/announcement0.json");
		this.skin= skin;
		this.announcement= announcement;
		this.mainCity= mainCity;
		// Refreshes only when content exists; refreshData reads the announcement field, which is
		// assigned just above.
		if(announcement!=null){
			refresh(skin);
		}
	}
	
	@Override
	public void setData(Object data) {
	}

	@Override
	public ObjectMap<String, Object> initData(Table root, Skin skin) {

		ObjectMap<String, Object> resultMap = new ObjectMap<String, Object>();
		ChangeListener closeBtnlistener=new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				removeWidget();
				//open this once only
				AnnouncementSvc.isShowed=true;
			}
		};

		resultMap.put("ScaleButton_Close", closeBtnlistener);
		return resultMap;
	}

	@Override
	public ObjectMap<String, Object> refreshData(Table root, Skin skin) {
		ObjectMap<String, Object> resultMap = new ObjectMap<String, Object>();
		// The first child of ScrollView_1 is cast to GLabel, so the layout must place the text
		// label first in the scroll pane.
		ScrollPane scroll = (ScrollPane) actors.get("ScrollView_1");
		if (announcement==null) {
			scroll.setVisible(false);
			actors.get("Label_none").setVisible(true);
			// In the empty case this returns null rather than the empty map.
			resultMap=null;
		}else{
			actors.get("Label_none").setVisible(false);
			((GLabel) scroll.getChildren().get(0)).setWrap(true);
			((GLabel) scroll.getChildren().get(0)).setText(announcement.getContent());
		}
		return resultMap;
	}
	

	@Override
	public ObjectMap<String, Object> clearData(Table root, Skin skin) {
		ObjectMap<String, Object> resultMap = null;
		return resultMap;
	}

	@Override
	public void dispose() {
	}
	@Override
	public void removeWidget() {
		// After the base removal, sets the game's runnables instance to finished.
		super.removeWidget();
		OurGame.getRunnablesInstance().setFinish(true);
	}
}
