/*
 * Shows a sealed pet's card and lets the player unseal it, either free once its open time has
 * passed or early by paying ingots. Card content comes from the lock data row selected by the edid
 * passed to setData, while the open time comes from the player's pet found by token. Callers set
 * the server time first, then call setData, which starts a one-second countdown task when time
 * remains, then refresh(), which fills the widgets and picks which unlock buttons show.
 * sureOpenPet unseals the pet and, after a one-second delay, replaces this pane with the matching
 * unlocked detail pane.
 */
package me.gall.zuma.jsonUI.petbuild;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.ObjectMap;
import com.badlogic.gdx.utils.Timer;
import com.esotericsoftware.spine.Skeleton;

import me.gall.action.ParticlesActor;
import me.gall.cocos.gdx.CCPane;
import me.gall.gdx.text.GLabel;
import me.gall.gdxx.Dialog;
import me.gall.zuma.BaseScreen;
import me.gall.zuma.CoverScreen;
import me.gall.zuma.MainScreen;
import me.gall.zuma.OurGame;
import me.gall.zuma.database.po.Database;
import me.gall.zuma.database.po.Type.Hero;
import me.gall.zuma.database.po.Type.Race;
import me.gall.zuma.database.po.data.PetLockData;
import me.gall.zuma.entity.PetEntity;
import me.gall.zuma.jsonUI.charge.Charge;
import me.gall.zuma.jsonUI.maincity.MainCity;
import me.gall.zuma.jsonUI.maincity.RoleBar;
import me.gall.zuma.state.dao.DaoFactory;
import me.gall.zuma.utils.Const;
import me.gall.zuma.utils.SoundEngine;
import me.gall.zuma.utils.TimeUtilsExt;

public class LockPetInfo extends CCPane implements Const {
	MainScreen screen;
	Skin skin;

	private int curPetToken;

	/**
	 * Server time in milliseconds; the countdown task advances this local copy by 1000 per tick
	 * instead of reading a clock again.
	 */
	private long curSeverTime;
	/**
	 * True once the open time is reached; selects the free button over the paid one in refresh and
	 * stops countdown updates.
	 */
	private boolean timeOver;
	private Timer.Task timeTask;
	private PetLockData petLockData;
	private GLabel timeLable;
	private GLabel yuanbaoLable;
	private Button freeUnlock;
	private Button ingotUnlock;
	private Image yuanbaoImage;

	ObjectMap<String, Object> refreshMap = new ObjectMap<String, Object>();
	private String petLockEdid = "";
	private PetEntity curPet;
	/**
	 * Reused buffer for getLockTime, reset on every call.
	 */
	private com.badlogic.gdx.utils.StringBuilder time = new com.badlogic.gdx.utils.StringBuilder();

	public LockPetInfo(Skin skin, MainScreen screen) {
		super(skin, "Json/Reopened.json");

		this.screen = screen;
		this.skin = skin;

		PetBuild petBuild = (PetBuild) ((BaseScreen) OurGame.getInstance().getScreen()).getMainLayer().findActor("petBuild");
		petBuild.getPanel_bg().setVisible(false);

		// 倒计 时布局
		timeLable = (GLabel) this.findActor("Label_countdown");
	}

	public ObjectMap<String, Object> initData(Table t, Skin skin) {
		ObjectMap<String, Object> objectMap = new ObjectMap<String, Object>();
		// 返回按钮事件
		objectMap.put("ScaleButton_return", new ChangeListener() {
			public void changed(ChangeEvent event, Actor actor) {
				PetBuild petBuild = (PetBuild) ((BaseScreen) OurGame.getInstance().getScreen()).getMainLayer().findActor("petBuild");
				petBuild.getPanel_bg().setVisible(true);
				petBuild.refreshData(false);
				LockPetInfo.this.removeWidget();
			}
		});

		// 宠物元宝解封按钮
		ingotUnlock = (Button) this.findActor("ScaleButton_evole");
		ingotUnlock.addListener(new ChangeListener() {
			public void changed(ChangeEvent event, Actor actor) {

				// 原石
				int curIngot = Integer.parseInt(CoverScreen.player.getIngot());

				// 假如不够原石 弹出框 是否充值
				int leftNeedIngot = petLockData.getUnLockGold();
				// The ingot balance is held as a string and parsed, so a non-numeric value throws
				// NumberFormatException. Enough ingots unseal at once, with the price deducted
				// later in sureOpenPet's delayed action; otherwise a dialog offers to open the
				// charge pane as a child of this pane.
				if ((curIngot >= leftNeedIngot)) {

					sureOpenPet(false);

				} else {
					new Dialog(skin, OurGame.getInstance().bundle.get("Tips_Ingot_Not_Enough"), OurGame.getInstance().bundle.get("Tips_Ingot_Charge_Confirm"), "", -1) {
						@Override
						protected void surePressed() {
							RoleBar role_bar = (RoleBar) ((BaseScreen) OurGame.getInstance().getScreen()).getMainLayer().findActor("RoleBar");
							LockPetInfo.this.setChild(new Charge(skin, role_bar));
						}
					}.show();
				}
			}
		});

		// 宠物技能描述文本自动换行
		Label teamLeaderSkillDec = (Label) this.findActor("Label_desc");
		teamLeaderSkillDec.setWrap(true);

		Label killSkillDec = (Label) this.findActor("Label_featuresdesc");
		killSkillDec.setWrap(true);

		yuanbaoLable = (GLabel) this.findActor("Label_yuanbao");
		yuanbaoImage = (Image) this.findActor("Image_yuanbao");
		yuanbaoLable.clearActions();

		// The price label and icon ignore touches; only the two buttons react to presses.
		yuanbaoLable.setTouchable(Touchable.disabled);
		yuanbaoImage.setTouchable(Touchable.disabled);

		// 免费解封
		freeUnlock = (Button) this.findActor("ScaleButton_reopen");
		freeUnlock.addListener(new ChangeListener() {
			public void changed(ChangeEvent event, Actor actor) {
				sureOpenPet(true);
			}
		});
		return objectMap;
	}

	/**
	 * 设定基本的数据，是否到达解封时间
	 */
	public void setData(int currPetToken, String petLockEdid) {

		// Order matters: curSeverTime must already be set, since the remaining time is the pet's
		// open time minus it; left at 0, the remaining time equals the whole open time.
		this.curPetToken = currPetToken;
		this.petLockEdid = petLockEdid;
		this.petLockData = Database.petLockData.get(petLockEdid);

		this.curPet = PetEntity.getPetFromToken(CoverScreen.player.getPetArr(), this.curPetToken);

		long isLocktime = curPet.getPetOpenTime() - curSeverTime;

		Gdx.app.log("lyn", "道具解封时间" + TimeUtilsExt.getFormatTime(curPet.getPetOpenTime(), "yyyyy.MMMMM.dd GGG hh:mm aaa"));
		Gdx.app.log("lyn", "现在服务器时间" + TimeUtilsExt.getFormatTime(curSeverTime, "yyyyy.MMMMM.dd GGG hh:mm aaa"));

		// Example: an open time 10 000 ms after the server time starts a task that shows the
		// countdown each second and, once the difference is no longer positive, switches to the
		// free button and hides the price and countdown.
		if (isLocktime > 0) {
			timeOver = false;

			timeTask = new Timer.Task() {
				@Override
				public void run() {
					// The first run happens immediately, so the clock is already one second ahead
					// on the first display.
					curSeverTime += 1000;

					if (!timeOver) {
						long isLocktime = curPet.getPetOpenTime() - curSeverTime;
						if (isLocktime > 0) {
							timeOver = false;
							timeLable.setText(getLockTime(curPet.getPetOpenTime() - curSeverTime));

						} else {
							timeOver = true;
							freeUnlock.setVisible(true);
							ingotUnlock.setVisible(false);
							yuanbaoLable.setVisible(false);
							yuanbaoImage.setVisible(false);
							timeLable.setVisible(false);

						}

					}

				}
			};
			// 立即执行，间隔一秒执行
			Timer.schedule(timeTask, 0, 1);
		} else {
			timeOver = true;
		}

	}

	public ObjectMap<String, Object> refreshData(Table t, Skin skin) {
		return refreshMap;
	}

	/**
	 * Needs setData and initData to have run, since it reads petLockData, curPet and the button
	 * fields.
	 */
	public void refresh() {

		// 宠物描述与名称
		refreshMap.put("Label_desc", petLockData.getDescription());

		refreshMap.put("Label_featuresdesc", petLockData.getPetDescription());
		refreshMap.put("Label_rolename", petLockData.getName());

		// 对应品级卡牌背景图
		int starType = petLockData.getstarType().ordinal();
		refreshMap.put("Panel_card", skin.getDrawable(qualityCardPath[starType]));
		// 宠物图片
		refreshMap.put("Image_rolebody", skin.getDrawable(petLockData.getImagePath()));

		// 宠物元素
		int element = petLockData.getElement().ordinal();
		Drawable soureceDrawable = skin.getDrawable(bigElementPath[element]);
		refreshMap.put("Image_element", soureceDrawable);

		refreshMap.put("Image_feng", skin.getRegion("common/feng_token"));

		// 显示多余的星星数量
		for (int i = 0; i < 6; i++) {
			// Same star rule as the unlocked card: frames beyond the maximum are hidden, stars 1
			// through ordinal + 1 are shown.
			if (i >= petLockData.getStarMax()) {
				refreshMap.put("Image_starframe" + (i + 1), false);
			}
			if (i > petLockData.getstarType().ordinal()) {
				refreshMap.put("Image_star" + (i + 1), false);
			} else {
				refreshMap.put("Image_star" + (i + 1), true);

			}
		}

		// 是否可以免费解封
		if (timeOver) {
			freeUnlock.setVisible(true);
			ingotUnlock.setVisible(false);
			yuanbaoLable.setVisible(false);
			yuanbaoImage.setVisible(false);
			timeLable.setVisible(false);

		} else {
			// While still sealed, the paid button shows the unlock price, and the countdown shows
			// the time left until the open time.
			freeUnlock.setVisible(false);
			ingotUnlock.setVisible(true);
			yuanbaoImage.setVisible(true);
			yuanbaoLable.setVisible(true);
			yuanbaoLable.setText(Integer.toString(petLockData.getUnLockGold()));

			timeLable.setVisible(true);
			timeLable.setText(getLockTime(curPet.getPetOpenTime() - curSeverTime));

		}

		refresh(skin);
		refreshMap.clear();

	}

	/**
	 * Plays the unseal effect, marks the pet unsealed at once (empty edid, open time -1) and
	 * blocks all input for one second before finishing.
	 */
	public void sureOpenPet(boolean isFree) {

		SoundEngine.playSound("BallExchange");

		RoleBar role_bar = (RoleBar) ((BaseScreen) OurGame.getInstance().getScreen()).getMainLayer().findActor("RoleBar");

		// The particle file is loaded synchronously; the subclass below unloads it when the actor
		// is detached, which happens after the effect completes because it is removed when done.
		CoverScreen.assetManager.load("battle/particle/Dispelling.pe", ParticleEffect.class);
		CoverScreen.assetManager.finishLoading();
		ParticlesActor particle = new ParticlesActor(CoverScreen.assetManager.get("battle/particle/Dispelling.pe", ParticleEffect.class)) {
			@Override
			protected void setParent(Group parent) {
				super.setParent(parent);
				if (parent == null) {
					CoverScreen.assetManager.unload("battle/particle/Dispelling.pe");
				}
			}
		};
		particle.setPosition(350, 400);
		particle.setRemovedWhenCompleted(true);
		OurGame.instance.getScreen(MainScreen.class).getMainLayer().addActor(particle);

		final PetEntity pet = PetEntity.getPetFromToken(CoverScreen.player.getPetArr(), curPetToken);
		pet.setUnOpen(false);
		pet.setUnOpenEdid("");
		pet.setPetOpenTime(-1l);

		// Input stays off until the delayed action restores the screen as processor, so no second
		// press can arrive meanwhile; the countdown is cancelled so it cannot change buttons on a
		// pane about to be replaced.
		Gdx.input.setInputProcessor(null);
		if (timeTask != null) {
			timeTask.cancel();
			timeTask = null;
		}
		role_bar.addAction(Actions.delay(1, Actions.run(new Runnable() {
			@Override
			public void run() {
				Gdx.input.setInputProcessor(screen);
				// A paid unlock subtracts the price from the balance, saves the role through
				// DaoFactory and refreshes the role bar. Example: 500 ingots and a price of 120
				// leave 380.
				if (!isFree) {
					int curIngot = Integer.valueOf(CoverScreen.player.getIngot());
					int leftNeedIngot = petLockData.getUnLockGold();
					curIngot -= leftNeedIngot;

					CoverScreen.player.setIngot(String.valueOf(curIngot));
					DaoFactory.update("role", CoverScreen.player);
					role_bar.refreshData();
				}

				// The parent is taken before removeWidget so the replacement pane can be attached
				// where this one was.
				CCPane petBuile = (CCPane) getParent();
				Race race = pet.getRace();

				removeWidget();

				// Experience and item pets get ExpPetInfo; other races get NormalPetInfo, whose
				// spine skeleton is loaded synchronously if absent before refresh.
				if (Hero.ExpPet.equals(race) || Hero.ItemPet.equals(race)) {
					ExpPetInfo expPetInfo = new ExpPetInfo(skin, screen);
					expPetInfo.setCurPetCreateTime(pet.getPetToken());
					expPetInfo.refresh();
					petBuile.setChild(expPetInfo);
				} else {
					NormalPetInfo normalPetDetail = new NormalPetInfo(skin, screen, pet);
					if (!CoverScreen.assetManager.isLoaded(pet.getSpinePath(), Skeleton.class)) {
						pet.loadFromAssetManager(CoverScreen.assetManager);
						CoverScreen.assetManager.finishLoading();
					}
					normalPetDetail.refresh();
					petBuile.setChild(normalPetDetail);
				}
				// Recomputes the main-city flag for whether any locked pet can now be opened.
				MainCity.isHasOpenPet = CoverScreen.player.isHasOpenLockPet(MainCity.serverTimeForLockPet);

			}
		})));
	}

	public ObjectMap<String, Object> clearData(Table t, Skin skin) {
		return null;
	}

	@Override
	public void setData(Object data) {
	}

	@Override
	public void dispose() {
		// Stops the countdown so it no longer updates this pane's widgets.
		if (timeTask != null) {
			timeTask.cancel();
			timeTask = null;
		}
	}

	public Long getCurSeverTime() {
		return curSeverTime;
	}

	/**
	 * Unboxes the argument, so null throws NullPointerException.
	 */
	public void setCurSeverTime(Long curSeverTime) {
		this.curSeverTime = curSeverTime;
	}

	/**
	 * 未到达解封时间时的倒计时文本
	 */
	public String getLockTime(Long between) {
		// Formats milliseconds as zero-padded HH:MM:SS with hours not wrapped at 24. Example: 3
		// 725 000 ms gives 01:02:05, and 90 000 000 ms gives 25:00:00. Zero or negative input
		// leaves the text empty before it is put into the bundle format.
		time.setLength(0);// 置空
		if (between > 0) {
			int temp = (int) (between / (3600 * 1000));

			if (temp < 10) {
				time.append("0");
			}
			time.append(temp);

			time.append(":");

			int temp1 = (int) ((between % (3600 * 1000)) / (60 * 1000));// 剩几分
			if (temp1 < 10) {
				time.append("0");
			}
			time.append(temp1);

			time.append(":");

			int temp2 = (int) ((between % (3600 * 1000)) % (60 * 1000)) / 1000;// 剩几秒
			if (temp2 < 10) {
				time.append("0");
			}
			time.append(temp2);
		}
		return OurGame.bundle.format("Tips_Reopen_countdown", time.toString());
	}

}
