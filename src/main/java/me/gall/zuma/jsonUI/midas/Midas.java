/*
 * Runs a daily exchange of ingots for silver. The constructor resets or restores the player's
 * remaining exchange count, time, for a day that starts six hours after midnight. initData wires
 * the exchange and VIP buttons, and refreshData shows the price of the next exchange from
 * Database.midasData. Each successful exchange decrements time, saves the player through
 * DaoFactory and sets isEnd and isClick, so the next refresh plays a silver particle effect and
 * re-enables the exchange panel 1.5 seconds later.
 */
package me.gall.zuma.jsonUI.midas;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.ObjectMap;
import com.esotericsoftware.spine.Skeleton;

import me.gall.action.SpineActor;
import me.gall.cocos.gdx.CCWindow;
import me.gall.gdx.sgt.TaskSvc;
import me.gall.gdxx.ClickedTable;
import me.gall.gdxx.Dialog;
import me.gall.gdxx.GGdx;
import me.gall.zuma.CoverScreen;
import me.gall.zuma.OurGame;
import me.gall.zuma.database.po.Database;
import me.gall.zuma.database.po.data.MidasData;
import me.gall.zuma.database.po.data.VipData;
import me.gall.zuma.effectManage.TouchEffect;
import me.gall.zuma.jsonUI.charge.Charge;
import me.gall.zuma.jsonUI.maincity.RoleBar;
import me.gall.zuma.state.dao.DaoFactory;
import me.gall.zuma.utils.KUtils;
import me.gall.zuma.utils.SoundEngine;
import me.gall.zuma.utils.TimeUtilsExt;

public class Midas extends CCWindow {
	// 卖币时间
	int time;
	// 最大限制次数
	int maxTime = 3;
	SpineActor grilSpine;
	boolean isEnd = false;
	boolean isClick = false;
	TouchEffect addParticle;
	/**
	 * 24*60*60*1000/4 = 21,600,000 ms, which is six hours. Subtracting it from the router time
	 * moves the formatted date change to 06:00, so 05:30 on one day still maps to the previous
	 * date.
	 */
	Long resetTime = 24 * 60 * 60 * 1000 / 4l;// 距离前一天早上6点的毫秒数

	Skin skin;
	RoleBar roleBar;
	Long routertime;

	/**
	 * 
	 * @param skin
	 * @param Routertime
	 *            系统时间
	 */
	public Midas(Skin skin, Long Routertime, RoleBar roleBar) {
		super(skin, "Json/exchange.json");
		this.skin = skin;
		this.roleBar = roleBar;
		Long tempRoutertime = Routertime - resetTime;
		this.routertime = tempRoutertime;
		// A missing or different stored date starts a new day. The limit becomes the VIP level's
		// exchangeCoinTimes plus 3, the remaining count is reset to that limit, and the player is
		// saved.
		if (CoverScreen.player.getMidasRouterTime() == null) {
			CoverScreen.player.setMidasRouterTime(TimeUtilsExt.getFormatTime(routertime, "yyyy.MM.dd"));
			VipData vipData = Database.vipData.get(String.valueOf(CoverScreen.player.getVipLevel()));
			int midasTime = vipData.getExchangeCoinTimes()+3;
			CoverScreen.player.setMaxMidasTime(midasTime);
			CoverScreen.player.setMidasTime(midasTime);
			DaoFactory.update("role", CoverScreen.player);
		} else {
			// On the same day only the limit is recomputed, so a VIP upgrade raises the cap while
			// the remaining count keeps today's value. This branch does not save the player.
			if (CoverScreen.player.getMidasRouterTime().equals(TimeUtilsExt.getFormatTime(routertime, "yyyy.MM.dd"))) {
				VipData vipData = Database.vipData.get(String.valueOf(CoverScreen.player.getVipLevel()));
				int midasTime = vipData.getExchangeCoinTimes()+3;
				CoverScreen.player.setMaxMidasTime(midasTime);
			} else {
				CoverScreen.player.setMidasRouterTime(TimeUtilsExt.getFormatTime(routertime, "yyyy.MM.dd"));
				VipData vipData = Database.vipData.get(String.valueOf(CoverScreen.player.getVipLevel()));
				int midasTime = vipData.getExchangeCoinTimes()+3;
				CoverScreen.player.setMaxMidasTime(midasTime);
				CoverScreen.player.setMidasTime(midasTime);
				DaoFactory.update("role", CoverScreen.player);
			}
		}
		time = CoverScreen.player.getMidasTime();
		// Clamps the remaining count so it never shows more exchanges than the recomputed limit.
		if (time > CoverScreen.player.getMaxMidasTime()) {
			time = CoverScreen.player.getMaxMidasTime();
		}
		refresh(skin);
	}

	@Override
	public ObjectMap<String, Object> initData(Table table, final Skin skin) {
		ObjectMap<String, Object> map = new ObjectMap<String, Object>();
		grilSpine = (SpineActor) findActor("SpineImage_girl");
		grilSpine.setSkeleton(new Skeleton(CoverScreen.assetManager.get(
				"battle/yindaoyuan.json", Skeleton.class)));
		grilSpine.setPosition(findActor("SpineImage_girl").getX(),
				findActor("SpineImage_girl").getY());
		grilSpine.setCurAnim("yindaoyuan", true);
		// While the VIP max alert flag is set, the VIP button gets false instead of a listener, so
		// no VIP prompt is wired to it.
		if(CoverScreen.player.isVipMaxAlert()){
			 map.put("ScaleButton_vip", false);
		}else {
			 map.put("ScaleButton_vip", new ChangeListener() {
					@Override
					public void changed(ChangeEvent event, Actor actor) {
						KUtils.showDialogVipWithQianQian(skin,
								OurGame.bundle.get("Tips_Midas_4"), Midas.this, roleBar);
					}
				});
		}
		map.put("Button_gray", new ChangeListener() {

			@Override
			public void changed(ChangeEvent event, Actor actor) {
				// With no exchanges left, players flagged at max VIP get a plain notice, and
				// others are told that VIP raises the count.
				if (time == 0) {
					if (CoverScreen.player.isVipMaxAlert()) {
						KUtils.showDialog(getStage(), skin, OurGame.bundle.get("Tips_Midas_1"));
					} else {
						KUtils.showDialogVipWithQianQian(skin,
								OurGame.bundle.get("Tips_Midas_4"), roleBar);
						// 提示vip提升会次数提升
					}
				} else {
					// The key is the number of today's next exchange. With a limit of 5 and 5 left
					// it gives "1"; after two exchanges (3 left) it gives "3".
					MidasData data = Database.midasData.get(String
							.valueOf(CoverScreen.player.getMaxMidasTime()
									- time + 1));
					// Ingots are stored as a string and parsed on each tap. Too few ingots opens a
					// dialog whose confirm opens the Charge window in the role bar.
					if (Integer.parseInt(CoverScreen.player.getIngot()) < data
							.getYuanBao()) {
						Dialog dialog = new Dialog(skin,
								OurGame.bundle.get("Tips_Ingot_Not_Enough"),
								OurGame.bundle.get("Tips_Ingot_Charge_Confirm"), "取消",
								-1) {
							@Override
							protected void surePressed() {
								roleBar.setChild(new Charge(skin,roleBar));
								roleBar.refreshData();
							}
						};
						dialog.show();
					} else {
						if (CoverScreen.player.isSilverExceedLimit(data.getYinBi())) {
							KUtils.showDialogWithQianQian(skin,
									OurGame.bundle.get("Tips_MainBattleWay_4"),
									OurGame.bundle.format("Dialog_Exceed_Limit",
											OurGame.bundle.get("String_Silver.bundle")));
						} else {
							// isClick stays true from here until the delayed action queued in
							// refreshData resets it, and the panel is disabled for that span. Taps
							// during those 1.5 seconds therefore cannot spend twice.
							if (time > 0 && !isClick) {
								((ClickedTable) findActor("ClickedPanel_exchange"))
										.setUseFul(false);
								CoverScreen.player.addSilver(data
										.getYinBi());
								CoverScreen.player
										.setIngot(String.valueOf(Integer
												.parseInt(CoverScreen.player
														.getIngot())
												- data.getYuanBao()));
								roleBar.refreshData();
								KUtils.showDialog(
										getStage(),
										skin,
										OurGame.bundle.format(
												"Tips_Midas_2",
												data.getYinBi()));
								GGdx.logger.buy(OurGame.bundle.get("Tips_Midas_3"), 1,
										data.getYuanBao());
								time--;
								CoverScreen.player.setMidasTime(time);
								GGdx.logger.send("Exchange_SilverCoin");
								DaoFactory.update("role", CoverScreen.player);
								if (!OurGame.isInTutorial())// 引导中任务不完成
								{
									int process = CoverScreen.player
											.getMaxMidasTime() - time;
									TaskSvc.setTasksProgressByType(
											"exchange",
											OurGame.sgt.getCurrentPlayer()
													.getId(), process);
								}
								isEnd = true;
								isClick = true;
								refresh(skin);
								SoundEngine.playSound("TokenToCoin");
							}
						}

					}
				}
			}

		});
		return map;
	}

	@Override
	public ObjectMap<String, Object> refreshData(Table table, final Skin skin) {
		ObjectMap<String, Object> map = new ObjectMap<String, Object>();
		map.put("Label_desc2", time + "/" + CoverScreen.player.getMaxMidasTime());
		MidasData data = Database.midasData.get(String
				.valueOf(CoverScreen.player.getMaxMidasTime() - time + 1));
		Group mainPanel = (Group) actors.get("Panel_bg");
		addParticle = new TouchEffect("SilverFountain.pe");
		addParticle.setVisible(true);
		// A new particle is created on every refresh and placed at the centre of child 18 of
		// Panel_bg. It is inserted at index 19 only when isEnd is set.
		addParticle.setPosition(mainPanel.getChildren().get(18).getX(1),
				mainPanel.getChildren().get(18).getY(1));
		if (time > 0) {
			map.put("Label_yuanbao", "" + data.getYuanBao());
			map.put("Label_yinbi", "" + data.getYinBi());
			if (isEnd) {
				mainPanel
						.addActorAt(
								19,
								addParticle);
				isEnd = false;
				mainPanel.addAction(Actions.sequence(Actions.delay(1.5f),
						Actions.run(new Runnable() {
							@Override
							public void run() {
								((ClickedTable) findActor("ClickedPanel_exchange"))
										.setUseFul(true);
								isClick = false;
							}
						})));
			}
		} else {
			if (isEnd) {
				mainPanel
						.addActorAt(
								19,
								addParticle);
				isEnd = false;
				mainPanel.addAction(Actions.sequence(Actions.delay(1.5f),
						Actions.run(new Runnable() {
							@Override
							public void run() {
								((ClickedTable) findActor("ClickedPanel_exchange"))
										.setUseFul(true);
								isClick = false;
							}
						})));
			}
			// With no exchanges left, the price labels and icons are hidden and the _out labels
			// are shown in their place.
			findActor("Label_yuanbao").setVisible(false);
			findActor("Label_yinbi").setVisible(false);
			findActor("Image_yinbi_small").setVisible(false);
			findActor("Image_yuanbao_small").setVisible(false);
			findActor("Label_yuanbao_out").setVisible(true);
			findActor("Label_yinbi_out").setVisible(true);
		}
		return map;
	}

	@Override
	public ObjectMap<String, Object> clearData(Table table, Skin skin) {
		return null;
	}

	@Override
	public void setData(Object data) {

	}

	public void rest() {

	}

	@Override
	public void dispose() {
		// Clears the last particle created in refreshData and drops the reference to it.
		if (addParticle != null)
		{
		    addParticle.clear();
		    addParticle = null;
		}
	}
}
