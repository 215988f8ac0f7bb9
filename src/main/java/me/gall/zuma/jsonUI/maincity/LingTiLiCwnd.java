/*
 * Runs the stamina claim window. The constructor stores the passed time in the static RoterTime.
 * It compares the player's saved date, in yyyy.MM.dd form, with that time's date. On first use it
 * only records the date; on a new day it sets both claim flags, so stamina can be claimed again,
 * and persists. A Timer task refreshes the window every second while tiliIsShow is true. The OK
 * button hands the claim to RouterSvc.getLingTiLiTime, and the close button stops the timer and
 * removes the window.
 */
package me.gall.zuma.jsonUI.maincity;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.ObjectMap;
import com.badlogic.gdx.utils.Timer;
import com.esotericsoftware.spine.Skeleton;

import me.gall.action.SpineActor;
import me.gall.cocos.gdx.CCWindow;
import me.gall.gdx.sgt.NotificationSvc;
import me.gall.gdx.sgt.RouterSvc;
import me.gall.zuma.CoverScreen;
import me.gall.zuma.state.dao.DaoFactory;
import me.gall.zuma.utils.TimeUtilsExt;

// 领取体力界面
public class LingTiLiCwnd extends CCWindow {

	SpineActor grilSpine;
	MainCity mainCity;
	Long curTime;
	/**
	 * Static, so the time is shared by all instances and read through getTime.
	 */
	public static Long RoterTime;
	/**
	 * Six hours in milliseconds; the constructor subtracts it from the passed time for the curTime
	 * field.
	 */
	Long resetTime = 6 * 60 * 60 * 1000L;
	private Timer.Task refresh;
	/**
	 * Gates the timer task, so ticks that arrive after closing do nothing.
	 */
	boolean tiliIsShow =true;
	public LingTiLiCwnd(MainCity mainCity, Skin skin, Long curTime) {
		super(skin, "Json/lingtili.json");
		this.mainCity = mainCity;
		RoterTime = curTime;
		this.curTime = curTime - resetTime;
		if (CoverScreen.player.getTiLITime() == null) {
			CoverScreen.player.setTiLITime(TimeUtilsExt.getFormatTime(curTime,
					"yyyy.MM.dd"));
			DaoFactory.update("role", CoverScreen.player);
		} else {

			// Compares the dates as strings. Any other day sets both claim flags to true and saves
			// them once.
			if (!CoverScreen.player.getTiLITime().equals(
					TimeUtilsExt.getFormatTime(curTime, "yyyy.MM.dd"))) {
				CoverScreen.player.setTiLITime(TimeUtilsExt.getFormatTime(
						curTime, "yyyy.MM.dd"));
				CoverScreen.player.setGetNinghtTiLI(true);
				CoverScreen.player.setGetTiLI(true);
				DaoFactory.update("role", CoverScreen.player);
			}

		}
		
		refresh = new Timer.Task() {
			@Override
			public void run() {
				if(tiliIsShow)
				refresh(skin);
			}
		};
		// Starts at once and repeats every second until cancelled.
		Timer.schedule(refresh, 0, 1);

	}
	public Long getTime() {
		return RoterTime;
	}
	public void setTime(Long curTime) {
		RoterTime = curTime;
	}
	@Override
	public ObjectMap<String, Object> initData(Table root, Skin skin) {
		ObjectMap<String, Object> map = new ObjectMap<String, Object>();

		if (grilSpine == null) {
			grilSpine = (SpineActor) findActor("SpineImage_girl");
			grilSpine.setSkeleton(new Skeleton(CoverScreen.assetManager
					.get("battle/yindaoyuan.json", Skeleton.class)));
			grilSpine.setPosition(findActor("SpineImage_girl").getX(),
					findActor("SpineImage_girl").getY());
			grilSpine.setCurAnim("yindaoyuan", true);

		}
		map.put("ScaleButton_ok", new ChangeListener() {

			@Override
			public void changed(ChangeEvent event, Actor actor) {

				RouterSvc.getLingTiLiTime(mainCity, LingTiLiCwnd.this);

			}

		});
		map.put("ScaleButton_Close", new ChangeListener() {

			@Override
			public void changed(ChangeEvent event, Actor actor) {
				// The flag is cleared before cancelling, so a tick that is already queued skips
				// the refresh.
				tiliIsShow =false;
				refresh.cancel();
				removeWidget();

			}

		});
		return map;
	}

	@Override
	public ObjectMap<String, Object> refreshData(Table root, Skin skin) {

		// OK shows only when at least one claim flag is true and NotificationSvc.isLiTi is true.
		// For example, flags true and false with isLiTi false falls through to the inner else,
		// which shows Label_button2.
		if ((!CoverScreen.player.isGetTiLI() && !CoverScreen.player
				.isGetNinghtTiLI()) || !NotificationSvc.isLiTi) {

			if (CoverScreen.player.isGetNinghtTiLI()
					&& CoverScreen.player.isGetTiLI()) {
				findActor("ScaleButton_ok").setVisible(false);
				findActor("Label_button2").setVisible(false);
			} else {
				findActor("Label_button2").setVisible(true);
				findActor("Label_button1").setVisible(false);
				findActor("ScaleButton_ok").setVisible(false);

			}

		} else {

			findActor("Label_button2").setVisible(false);
			findActor("Label_button1").setVisible(false);
			findActor("ScaleButton_ok").setVisible(true);
		}

		// Returns no map, so this refresh only changes which actors are visible.
		return null;
	}

	@Override
	public ObjectMap<String, Object> clearData(Table root, Skin skin) {
		return null;
	}

	@Override
	public void setData(Object data) {

	}

	public static void main(String[] args) {
	}
 @Override
public void dispose() {
	 // The null check lets dispose run even if the constructor never created the task.
	 if(refresh!=null){
		 refresh.cancel();
	 }
	
}
}
