/*
 * Handles a time-limited recharge reward. The static chargeReward picks one outcome in order: the
 * offer has expired, the reward was already claimed, the charge threshold is met (grant a pet,
 * mark it claimed, persist, refresh the main city), or it opens this window after loading its
 * atlas into the skin. The window counts down to seven days after the player's first login and
 * shows charge progress toward 1280. A Timer task moves the local clock on by one second each
 * second and refreshes the window. The OK button opens the Charge window when the parent is
 * MainCity and then closes this one.
 */
package me.gall.zuma.jsonUI.maincity;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;
import com.badlogic.gdx.utils.Timer;

import java.util.Calendar;

import me.gall.cocos.gdx.CCWindow;
import me.gall.cocos.gdx.Widget;
import me.gall.gdx.sgt.NotificationSvc;
import me.gall.gdx.sgt.po.RewardItem;
import me.gall.zuma.CoverScreen;
import me.gall.zuma.OurGame;
import me.gall.zuma.entity.PetEntity;
import me.gall.zuma.jsonUI.charge.Charge;
import me.gall.zuma.state.dao.DaoFactory;
import me.gall.zuma.utils.KUtils;
import me.gall.zuma.utils.TimeUtilsExt;

public class ChargeReward extends CCWindow {
	/**
	 * Static, so chargeReward can load it before the window exists; dispose removes its regions
	 * from the skin and frees it.
	 */
	private static TextureAtlas iconAtlas;

	/**
	 * Local clock in milliseconds. It starts from the value passed in and is advanced by the timer
	 * task, not re-read.
	 */
	private long onlineTime;

	private Rectangle progressBar;
	private Skin skin;
	private Timer.Task refresh;
	/// 第一次登陆时间
	private long initiallyTime;

	/**
	 * Seven days is 604,800,000 ms, which fits in an int, so the int multiplication does not
	 * overflow.
	 */
	private static final long chargeRewardTimeLimit = 7 * 24 * 60 * 60 * 1000;
	/**
	 * Parsed to an int on every call to getChargerewardvalue.
	 */
	private static final String chargeRewardValue = "1280";
	/**
	 * Used both as the pet ID granted and as the ID of the reward item shown in the tip.
	 */
	private static final String rewardId = "21023411";

	public ChargeReward(Skin skin, long onlineTime) {

		super(skin, "Json/recharge_timelimit.json");
		this.skin = skin;
		this.onlineTime = onlineTime;
		initiallyTime = CoverScreen.player.getInitiallyOnlineTime();
		refresh = new Timer.Task() {
			@Override
			public void run() {
				// Adds one second per tick so the countdown keeps moving without asking for a new
				// time.
				ChargeReward.this.onlineTime += 1000;
				refresh(skin);
			}
		};
		// First run has no delay, then it repeats every second until dispose cancels it.
		Timer.schedule(refresh, 0, 1);
		progressBar = new Rectangle();
		refresh(skin);
	}

	@Override
	public ObjectMap<String, Object> initData(Table root, Skin skin) {
		ObjectMap<String, Object> map = new ObjectMap<String, Object>();
		ChangeListener listener = new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				// The Charge window opens only when this window sits directly in a MainCity;
				// otherwise the button just closes it.
				Group group = getParent();
				if (group != null && group instanceof MainCity) {
					MainCity mainCity = (MainCity) group;
					mainCity.setChild(new Charge(mainCity.skin,
							mainCity.rolebar));
				}
				removeWidget();
			}
		};

		map.put("ScaleButton_ok", listener);
		return map;
	}

	@Override
	public ObjectMap<String, Object> refreshData(Table root, Skin skin) {
		ObjectMap<String, Object> map = new ObjectMap<String, Object>();
		// Milliseconds left. For example, a first login at T with onlineTime at T plus one day
		// leaves six days.
		long times = (initiallyTime + chargeRewardTimeLimit) - onlineTime;
		if (times > 0) {
			Calendar calendar = TimeUtilsExt.getNormalClendar(times);
			// DAY_OF_YEAR starts at 1, so one is subtracted to get whole days remaining.
			String dayText = String.valueOf(calendar.get(Calendar.DAY_OF_YEAR) - 1);
			map.put("Label_day", dayText);
			String hourText = String.valueOf(calendar.get(Calendar.HOUR_OF_DAY));
			map.put("Label_hour", hourText);
			String minuteText = String.valueOf(calendar.get(Calendar.MINUTE));
			map.put("Label_minute", minuteText);
			String secondText = String.valueOf(calendar.get(Calendar.SECOND));
			map.put("Label_second", secondText);
		} else {
			// Once no time is left, every field shows zero instead of a negative countdown.
			map.put("Label_day", "0");
			map.put("Label_hour", "0");
			map.put("Label_minute", "0");
			map.put("Label_second", "0");
		}

		int chargeAmount = CoverScreen.player.getChargeAmount();
		// For example, 640 charged gives 640 / 1280 = 0.5 of the bar. Amounts above 1280 give a
		// fraction above 1.
		progressBar.set(0, 0, ((float) chargeAmount) / ((float) getChargerewardvalue()), 1);
		map.put("ClipImage_uncharge", progressBar);

		String chargedText = String.valueOf((OurGame.bundle.get("Tips_ChargeReward_4")));
		map.put("Label_charged", chargedText + chargeAmount);
		String unchargedText = String.valueOf((OurGame.bundle.get("Tips_ChargeReward_5")));
		// Remaining amount is 1280 minus what was charged; it goes negative once the player passes
		// the threshold.
		map.put("Label_unchaged", unchargedText + (getChargerewardvalue() - chargeAmount));

		return map;
	}

	@Override
	public ObjectMap<String, Object> clearData(Table root, Skin skin) {
		return null;
	}

	@Override
	public void setData(Object data) {

	}

	@Override
	public void dispose() {
		// Regions are removed from the skin before the atlas is disposed, so the skin keeps no
		// regions from a freed atlas.
		if (iconAtlas != null) {
			Array<TextureAtlas.AtlasRegion> regions = iconAtlas.getRegions();
			for (TextureAtlas.AtlasRegion region : regions) {
				skin.remove(region.name, TextureRegion.class);
			}
			iconAtlas.dispose();
			refresh.cancel();
		}

	}

	public static void chargeReward(Widget wight, Skin skin, long onlineTime) {
		// Clears the notification flag each time the reward is checked, whichever branch follows.
		NotificationSvc.isReward = false;
		// Expiry is checked first, so a player who has met the threshold still gets the expiry tip
		// once the seven days are over.
		if (isRewardTimeOut(onlineTime)) {
			KUtils.showDialogWithQianQian(skin, OurGame.bundle.get("Tips_ChargeReward_1"),
					OurGame.bundle.get("Tips_ChargeReward_2"));
		} else if (CoverScreen.player.isGetReward()) {
			KUtils.showDialogWithQianQian(skin, OurGame.bundle.get("Tips_ChargeReward_1"),
					OurGame.bundle.get("Tips_ChargeReward_3"));
		} else if (CoverScreen.player.getChargeAmount() >= getChargerewardvalue()) {
			PetEntity pet = new PetEntity(rewardId, "1");
			CoverScreen.player.addPet(pet);
			Array<RewardItem> array = new Array<RewardItem>();
			RewardItem item = new RewardItem(rewardId, Integer.valueOf(1), 1);
			array.add(item);
			// wight is cast to Table here and to MainCity below, so callers must pass a MainCity
			// on this branch.
			KUtils.showItemTipDialog(skin, (Table) wight, array);
			// Setting and persisting the flag sends any later call to the already-claimed branch.
			CoverScreen.player.setGetReward(true);
			DaoFactory.update("role", CoverScreen.player);
			wight.refresh(skin);
			MainCity mainCity = (MainCity) wight;
			mainCity.refreshRedPoint();
			mainCity.setWightPos();
		} else {
			// The atlas regions are put into the skin before the window is built, and
			// ChargeReward.dispose later removes them.
			iconAtlas = new TextureAtlas(KUtils.getFileHandleByAddress("ui/timelimit.atlas"));
			skin.addRegions(iconAtlas);
			wight.setChild(new ChargeReward(skin, onlineTime));
		}
	}

	public static int getChargerewardvalue() {
		return Integer.valueOf(chargeRewardValue);
	}

	public static boolean isRewardTimeOut(long onlineTime) {

		long initiallyTime = CoverScreen.player.getInitiallyOnlineTime();

		long startTime = initiallyTime;
		long endTime = startTime + chargeRewardTimeLimit;

		// Expired when no time is left; this uses the same boundary as the zero branch in
		// refreshData.
		return endTime - onlineTime <= 0;

	}

}
