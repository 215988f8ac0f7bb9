/*
 * Builds the gacha window with two draw panels, one paid with friendship points and one with
 * ingots, each with a card preview world and delayed particle effects. The constructor parses each
 * box's custom JSON into card lists and wires the friendship ten-draw button when enabled. It also
 * seeds the two static countdowns from the server time, starts a one-second Timer task, and renews
 * the daily free-draw count when the date has changed. initData supplies click listeners keyed by
 * actor name, and every draw listener first locks all four draw buttons, unlocking them only when
 * the player cannot pay. refreshData redraws prices, free counts and countdowns, and dispose
 * releases the particles, worlds and timer.
 */
package me.gall.zuma.jsonUI.lottery;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.ObjectMap;
import com.badlogic.gdx.utils.Timer;

import me.gall.cocos.gdx.CCPane;
import me.gall.game.zuma.xmj.entities.GachaBoxExt;
import me.gall.gdx.sgt.NotificationSvc;
import me.gall.gdx.sgt.RouterSvc;
import me.gall.gdx.sgt.TaskSvc;
import me.gall.gdxx.Dialog;
import me.gall.zuma.BaseScreen;
import me.gall.zuma.CoverScreen;
import me.gall.zuma.MainScreen;
import me.gall.zuma.OurGame;
import me.gall.zuma.database.po.Database;
import me.gall.zuma.database.po.data.LotteryData;
import me.gall.zuma.effectManage.SingleParticle;
import me.gall.zuma.jsonUI.charge.Charge;
import me.gall.zuma.jsonUI.maincity.MainCity;
import me.gall.zuma.jsonUI.maincity.Menu;
import me.gall.zuma.state.dao.DaoFactory;
import me.gall.zuma.utils.Const;
import me.gall.zuma.utils.KUtils;
import me.gall.zuma.utils.MusicEngine;
import me.gall.zuma.utils.TimeUtilsExt;

public class LotteryWnd extends CCPane implements Const {

	/**
	 * Kept as a string and parsed with Integer.valueOf at each use; it is both the daily free
	 * friendship draw allowance and the total shown in Tips_Lottery_4.
	 */
	public static String MaxFreeCount = "5";
	public static int XianMoJian_Free_Quality;
	/**
	 * Never assigned in this class; the constructor subtracts the server time in seconds from it
	 * to seed YiShiremainder, and XianMoJian_NEXT seeds XianMoremainder the same way.
	 */
	public static int YiShiJian_NEXT;
	public static int XianMoJian_NEXT;
	public static int XianMoJian_Quality;
	public static int YiShiJian_Quality;
	public MainScreen screen;
	public Skin skin;
	public int type;
	/**
	 * Only read in the constructor, where it decides whether the friendship ten-draw button is
	 * wired or hidden.
	 */
	private boolean openTen;
	/**
	 * Their prices feed both the labels in refreshData and the affordability checks in the
	 * listeners, and their custom data holds the card list JSON.
	 */
	public GachaBoxExt friendBox, tokenBox;
	private ShowCardWorld world1, world2;
	/** 两个特效 */
	SingleParticle addParticle1, addParticle2;
	/** 两个次级特效 */
	SingleParticle shineStarParticle1, shineStarParticle2;
	Menu menu;
	/**
	 * Six hours in milliseconds (6 × 3,600,000); subtracting it from the server time means the
	 * stored date, and so the free count, rolls over six hours after the formatter's midnight.
	 */
	Long resetTime = 21600000L;

	/**
	 * Seconds until the free friendship draw; the timer lowers it by one each tick, and any value
	 * at or below zero counts as a free draw being ready.
	 */
	public static int YiShiremainder = 0;

	/**
	 * Seconds until the free ingot draw, with the same rule that zero or below means ready.
	 */
	public static int XianMoremainder = 0;

	public LotteryWnd(Skin skin, MainScreen screen, long routerTime,
			boolean openTen, GachaBoxExt friendBox, GachaBoxExt tokenBox,
			int _type) {
		// The layout, including every ClickedPanel_* button and label looked up by name below,
		// comes from this JSON.
		super(skin, "Json/lottery.json");
		this.screen = screen;
		this.skin = skin;
		type = _type;
		// Final copy so the anonymous listener and the timer task can capture the skin.
		final Skin skin1 = skin;
		// Example: a server time five hours past the formatter's midnight becomes 23:00 on the
		// previous date, so the free count is not renewed until six hours into the day.
		Long tempRoutertime = routerTime - resetTime;
		this.openTen = openTen;
		this.friendBox = friendBox;
		this.tokenBox = tokenBox;
		if (openTen) {
			// Locks all four draw buttons first so a second tap cannot start another draw; they
			// are unlocked again only when friendship points fall short of the ten-draw price.
			EventListener youQingtentimeslistener = new ClickListener() {
				@Override
				public void clicked(InputEvent event, float x, float y) {
					findActor("ClickedPanel_wakeup_yuanbaoonce").setTouchable(
							Touchable.disabled);
					findActor("ClickedPanel_tentimes").setTouchable(
							Touchable.disabled);
					findActor("ClickedPanel_wakeup_youqing").setTouchable(
							Touchable.disabled);
					findActor("ClickedPanel_youqing_tentimes").setTouchable(
							Touchable.disabled);
					// Checks against the continuous price, then draws with type 3 from the
					// friendship box.
					if (CoverScreen.player.getFriendShipValue() >= LotteryWnd.this.friendBox
							.getContinuousPrice()) {
						LotteryUtils.draw(LotteryWnd.this, LotteryWnd.this.friendBox, 3, 0);
						// Counters are skipped during the tutorial; the stored count is a string,
						// so it is parsed, raised by ten and written back before DaoFactory
						// persists it.
						if(!OurGame.isInTutorial()){
							CoverScreen.task.setLotteryYSJNum(String.valueOf(Integer
									.parseInt(CoverScreen.task.getLotteryYSJNum()) + 10));
							DaoFactory.update("task", CoverScreen.task);
							TaskSvc.addTasksByType("lottery", OurGame.sgt
									.getCurrentPlayer().getId(), 10);
							TaskSvc.addAchiveTasksByType("wake", OurGame.sgt
									.getCurrentPlayer().getId(), 10);
						}
					} else {
						KUtils.showDialog(getStage(), skin1, OurGame.bundle.get("Tips_Lottery_1"));
						findActor("ClickedPanel_wakeup_yuanbaoonce")
								.setTouchable(Touchable.enabled);
						findActor("ClickedPanel_tentimes").setTouchable(
								Touchable.enabled);
						findActor("ClickedPanel_wakeup_youqing").setTouchable(
								Touchable.enabled);
						findActor("ClickedPanel_youqing_tentimes")
								.setTouchable(Touchable.enabled);
					}

				}
			};
			
			findActor("ClickedPanel_youqing_tentimes").addListener(
					youQingtentimeslistener);

		} else {
			// Without the ten-draw option, the single friendship button is moved to fill the freed
			// spot.
			findActor("ClickedPanel_youqing_tentimes").setVisible(false);
			findActor("ClickedPanel_wakeup_youqing").setPosition(134, 24);
		}

		Array<LotteryData> friendCards, tokenCards;
		// One reader serves both boxes.
		JsonReader reader = new JsonReader();
		try {
			// Each child of the root keeps its card data in its own first child; a missing child
			// or any parse error lands in the catch.
			JsonValue data = reader.parse(friendBox.getCustomData());
			friendCards = new Array<LotteryData>(data.size);
			for (JsonValue node = data.child; node != null; node = node.next) {
				LotteryData lottery = new LotteryData();
				lottery.load(node.child);
				friendCards.add(lottery);
			}
		} catch (Exception e) {
			e.printStackTrace();
			// A null list makes the preview world below fall back to Database.lotteryCard1, and
			// the ingot side falls back to lotteryCard2 the same way.
			friendCards = null;
		}

		try {
			JsonValue data = reader.parse(tokenBox.getCustomData());
			tokenCards = new Array<LotteryData>(data.size);
			for (JsonValue node = data.child; node != null; node = node.next) {
				LotteryData lottery = new LotteryData();
				lottery.load(node.child);
				tokenCards.add(lottery);
			}
		} catch (Exception e) {
			e.printStackTrace();
			tokenCards = null;
		}

		// childrenOnly lets taps reach the buttons and world inside while the panel itself takes
		// none.
		final Group mainPanel0 = (Group) actors.get("Panel_youqing");
		mainPanel0.setTouchable(Touchable.childrenOnly);
		// The friendship preview uses multi-card mode, and the ingot preview below uses
		// single-card mode.
		world1 = new ShowCardWorld(skin, this, 90, 135, 325, 355, true);
		world1.initMultiCardMode(friendCards != null ? friendCards
				: Database.lotteryCard1);
		// Effects and the world are inserted after a 0.2 s delay (0.3 s for the ingot panel);
		// indices 1 to 3 place them above the panel's first child, with the world on top of both
		// particles here.
		mainPanel0.addAction(Actions.sequence(Actions.delay(0.2f),
				Actions.run(new Runnable() {

					@Override
					public void run() {
						addParticle1 = new SingleParticle("Gacha_Bg_1.pe");
						addParticle1.setVisible(true);
						addParticle1.setPosition(200, 320);
						shineStarParticle1 = new SingleParticle("Gacha_Bf_1.pe");
						shineStarParticle1.setVisible(true);
						shineStarParticle1.setPosition(200, 320);

						mainPanel0.addActorAt(1, addParticle1);
						mainPanel0.addActorAt(2, shineStarParticle1);
						mainPanel0.addActorAt(3, world1);
					}
				})));

		final Group mainPanel = (Group) actors.get("Panel_yuanbao");
		mainPanel.setTouchable(Touchable.childrenOnly);
		world2 = new ShowCardWorld(skin, this, 505, 145, 325, 355, false);
		world2.initSingleCardMode(tokenCards != null ? tokenCards
				: Database.lotteryCard2);
		mainPanel.addAction(Actions.sequence(Actions.delay(0.3f),
				Actions.run(new Runnable() {

					@Override
					public void run() {
						addParticle2 = new SingleParticle("Gacha_Bg_2.pe");
						addParticle2.setVisible(true);
						addParticle2.setPosition(200, 350);
						shineStarParticle2 = new SingleParticle("GachaShining.pe");
						shineStarParticle2.setVisible(true);
						shineStarParticle2.setPosition(200, 320);
						mainPanel.addActorAt(1, addParticle2);
						// On this panel the world sits between the background particle and the
						// shine particle.
						mainPanel.addActorAt(2, world2);
						mainPanel.addActorAt(3, shineStarParticle2);
					}
				})));

		MusicEngine.playMusic("Gacha", true);
		// Dividing routerTime by 1000 puts both remainders in seconds; for example, a NEXT of 1000
		// with a server time of 400000 ms leaves 1000 − 400 = 600 seconds.
		long remainderTime = routerTime / 1000;
		YiShiremainder = (int) (YiShiJian_NEXT - remainderTime);
		XianMoremainder = (int) (XianMoJian_NEXT - remainderTime);
		// Runs at once and then every second; after the close button clears isLotteryShow the
		// countdowns stop, though the task stays scheduled until dispose cancels it.
		refresh = new Timer.Task() {
			@Override
			public void run() {
				if (isLotteryShow) {
					YiShiremainder--;
					XianMoremainder--;
					refresh(skin1);
				}
			}
		};
		Timer.schedule(refresh, 0, 1);

		// On the first visit, the shifted date and a full free count are stored and saved.
		if (CoverScreen.player.getFreeCountTime() == null) {
			CoverScreen.player.setFreeCountTime(TimeUtilsExt.getFormatTime(tempRoutertime, "yyyy.MM.dd"));
			CoverScreen.player.setFreeCount(Integer.valueOf(MaxFreeCount));
			DaoFactory.update("role", CoverScreen.player);
		} else if (CoverScreen.player.getFreeCountTime().equals(
				TimeUtilsExt.getFormatTime(tempRoutertime, "yyyy.MM.dd"))) {
			// A full free count on the same date means no free friendship draw has been used, so
			// the countdown is cleared and a free draw is offered at once.
			if (CoverScreen.player.getFreeCount() == Integer.valueOf(MaxFreeCount)) {
				YiShiremainder = 0;
			}
		} else {
			// On a new date this check reads the count before the reset below, and then the date
			// and count are renewed and saved.
			if (CoverScreen.player.getFreeCount() == Integer.valueOf(MaxFreeCount)) {
				YiShiremainder = 0;
			}
			CoverScreen.player.setFreeCountTime(TimeUtilsExt.getFormatTime(tempRoutertime,
					"yyyy.MM.dd"));
			CoverScreen.player.setFreeCount(Integer.valueOf(MaxFreeCount));
			DaoFactory.update("role", CoverScreen.player);
		}
	}

	@Override
	public void act(float delta) {
		// While a Lottery_ItemShow is the child, the base act is not called, so the pane and its
		// actions pause; with no child or any other child it updates normally.
		if (getChild() == null || !(getChild() instanceof Lottery_ItemShow)) {
			super.act(delta);
		}
	}
	
	@Override
	public void draw(Batch batch, float parentAlpha) {
		// Matches act by skipping the base draw for the same child type.
		if (getChild() == null || !(getChild() instanceof Lottery_ItemShow)) {
			super.draw(batch, parentAlpha);
		}
	}
	
	@Override
	public ObjectMap<String, Object> initData(Table table, final Skin skin) {
		// Both free-time labels start hidden; refreshData later sets their text and visibility.
		findActor("Label_youqing_freetime_times").setVisible(false);
		findActor("Label_youqing_freetime").setVisible(false);
		ObjectMap<String, Object> map = new ObjectMap<String, Object>();
		// With no free draws left, the count label shows the exhausted message.
		if(CoverScreen.player.getFreeCount()<=0){
			((Label) findActor("Label_youqing_freetime_times"))
			.setText(OurGame.bundle.get("Tips_Lottery_2"));
			findActor("Label_youqing_freetime").setVisible(false);
		}
		// Checks run in order: a free draw needs both a remaining free count and an expired
		// countdown; failing that, a paid single draw of type 0 needs the single friendship price;
		// otherwise the buttons are unlocked and a tip is shown.
		EventListener youqinglistener = new ClickListener() {

			@Override
			public void clicked(InputEvent event, float x, float y) {
				findActor("ClickedPanel_wakeup_yuanbaoonce").setTouchable(
						Touchable.disabled);
				findActor("ClickedPanel_tentimes").setTouchable(
						Touchable.disabled);
				findActor("ClickedPanel_wakeup_youqing").setTouchable(
						Touchable.disabled);
				findActor("ClickedPanel_youqing_tentimes").setTouchable(
						Touchable.disabled);
				if ((CoverScreen.player.getFreeCount()) > 0
						&& YiShiremainder <= 0) {
					// Free draws go through getClickRouterTime, with 0 for friendship and 1 for
					// ingots, instead of draw.
					LotteryUtils.getClickRouterTime(LotteryWnd.this, 0);
					if(!OurGame.isInTutorial()){
						CoverScreen.task.setLotteryYSJNum(String.valueOf(Integer.parseInt(CoverScreen.task
								.getLotteryYSJNum()) + 1));
						DaoFactory.update("task", CoverScreen.task);
						TaskSvc.setExcuteTaskByType("lottery", OurGame.sgt
								.getCurrentPlayer().getId());
						TaskSvc.setAchiveTaskByType("wake", OurGame.sgt
								.getCurrentPlayer().getId());
					}
				} else if (CoverScreen.player.getFriendShipValue() >= friendBox
						.getPrice()) {
					LotteryUtils.draw(LotteryWnd.this, friendBox, 0, 0);
					// Unlike the free branch, this counter update is not gated on the tutorial.
					CoverScreen.task.setLotteryYSJNum(String.valueOf(Integer.parseInt(CoverScreen.task
							.getLotteryYSJNum()) + 1));
					DaoFactory.update("task", CoverScreen.task);
					TaskSvc.setExcuteTaskByType("lottery", OurGame.sgt
							.getCurrentPlayer().getId());
					TaskSvc.setAchiveTaskByType("wake", OurGame.sgt
							.getCurrentPlayer().getId());
				} else {
					KUtils.showDialog(getStage(), skin, OurGame.bundle.get("Tips_Lottery_1"));
					findActor("ClickedPanel_wakeup_yuanbaoonce").setTouchable(
							Touchable.enabled);
					findActor("ClickedPanel_tentimes").setTouchable(
							Touchable.enabled);
					findActor("ClickedPanel_wakeup_youqing").setTouchable(
							Touchable.enabled);
					findActor("ClickedPanel_youqing_tentimes").setTouchable(
							Touchable.enabled);
				}
			}
		};
		map.put("ClickedPanel_wakeup_youqing", youqinglistener);


		// An ingot single draw is free whenever XianMoremainder is at or below zero, with no count
		// involved; otherwise it is paid with type 2 if the ingot balance, parsed from a string,
		// covers the price.
		EventListener yuanbaooncelistener = new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				findActor("ClickedPanel_wakeup_yuanbaoonce").setTouchable(
						Touchable.disabled);
				findActor("ClickedPanel_tentimes").setTouchable(
						Touchable.disabled);
				findActor("ClickedPanel_wakeup_youqing").setTouchable(
						Touchable.disabled);
				findActor("ClickedPanel_youqing_tentimes").setTouchable(
						Touchable.disabled);
				/*新手引导*/
				if (OurGame.tutorial != null) {
					// Clears the tutorial prompt and highlight before the draw starts.
					OurGame.tutorial.hideDialog();
					OurGame.tutorial.hideHighlightTouchBounds(true);
				}
				if (XianMoremainder <= 0) {
					LotteryUtils.getClickRouterTime(LotteryWnd.this, 1);
					if(!OurGame.isInTutorial()){
						CoverScreen.task.setLotteryXMJNum(String.valueOf(Integer
								.parseInt(CoverScreen.task.getLotteryXMJNum()) + 1));
						DaoFactory.update("task", CoverScreen.task);
						TaskSvc.setAchiveTaskByType("wake1", OurGame.sgt
								.getCurrentPlayer().getId());
					}
				} else if (Integer
						.parseInt(CoverScreen.player.getIngot()) >= tokenBox.getPrice()) {
					LotteryUtils.draw(LotteryWnd.this, tokenBox, 2, 0);
					if(!OurGame.isInTutorial()){
						CoverScreen.task.setLotteryXMJNum(String.valueOf(Integer
								.parseInt(CoverScreen.task.getLotteryXMJNum()) + 1));
						DaoFactory.update("task", CoverScreen.task);
						TaskSvc.setAchiveTaskByType("wake1", OurGame.sgt
								.getCurrentPlayer().getId());
					}
				} else {
					findActor("ClickedPanel_wakeup_yuanbaoonce").setTouchable(
							Touchable.enabled);
					findActor("ClickedPanel_tentimes").setTouchable(
							Touchable.enabled);
					findActor("ClickedPanel_wakeup_youqing").setTouchable(
							Touchable.enabled);
					findActor("ClickedPanel_youqing_tentimes").setTouchable(
							Touchable.enabled);
					// When the player is short, a confirm dialog offers to open the Charge pane as
					// this window's child.
					Dialog dialog = new Dialog(skin,
							OurGame.bundle.get("Tips_Ingot_Not_Enough"),
							OurGame.bundle.get("Tips_Ingot_Charge_Confirm"),
							"\u53d6\u6d88", -1) {
						@Override
						protected void surePressed() {
							LotteryWnd.this.setChild(new Charge(skin, LotteryWnd.this.screen.mainCity.rolebar));
						}
					};
					dialog.show();
					// здесь при невозможности покупки
				}

			}

		};
		map.put("ClickedPanel_wakeup_yuanbaoonce", yuanbaooncelistener);

		// The ingot ten-draw uses type 4 and the continuous price; it has no free path and raises
		// the task counter by ten without a tutorial check.
		EventListener tentimeslistener = new ClickListener() {

			@Override
			public void clicked(InputEvent event, float x, float y) {
				findActor("ClickedPanel_wakeup_yuanbaoonce").setTouchable(
						Touchable.disabled);
				findActor("ClickedPanel_tentimes").setTouchable(
						Touchable.disabled);
				findActor("ClickedPanel_wakeup_youqing").setTouchable(
						Touchable.disabled);
				findActor("ClickedPanel_youqing_tentimes").setTouchable(
						Touchable.disabled);
				if (Integer
						.parseInt(CoverScreen.player.getIngot()) >= tokenBox
						.getContinuousPrice()) {
					LotteryUtils.draw(LotteryWnd.this, tokenBox, 4, 0);
					CoverScreen.task.setLotteryXMJNum(String
							.valueOf(Integer.parseInt(CoverScreen.task
									.getLotteryXMJNum()) + 10));
					DaoFactory.update("task", CoverScreen.task);
					TaskSvc.addAchiveTasksByType("wake1", OurGame.sgt
							.getCurrentPlayer().getId(), 10);
				} else {
					findActor("ClickedPanel_wakeup_yuanbaoonce").setTouchable(
							Touchable.enabled);
					findActor("ClickedPanel_tentimes").setTouchable(
							Touchable.enabled);
					findActor("ClickedPanel_wakeup_youqing").setTouchable(
							Touchable.enabled);
					findActor("ClickedPanel_youqing_tentimes").setTouchable(
							Touchable.enabled);
					Dialog dialog = new Dialog(skin,
							OurGame.bundle.get("Tips_Ingot_Not_Enough"),
							OurGame.bundle.get("Tips_Ingot_Charge_Confirm"),
							"\u53d6\u6d88", -1) {
						@Override
						protected void surePressed() {
							LotteryWnd.this.setChild(new Charge(skin, LotteryWnd.this.screen.mainCity.rolebar));
						}
					};
					dialog.show();
				}
			}

		};

		map.put("ClickedPanel_tentimes", tentimeslistener);

		// Restores and refreshes the main city panels before this pane is removed; clearing
		// isLotteryShow stops the countdown ticks.
		map.put("ScaleButton_Close", new ChangeListener() {

			@Override
			public void changed(ChangeEvent event, Actor actor) {
				MainCity maincity = (MainCity) ((BaseScreen) OurGame
						.getInstance().getScreen()).getMainLayer()
						.findActor("MainCity");
				maincity.getPanel_bg().setVisible(true);
				maincity.refreshData();
				maincity.findActor("Panel_functions").setVisible(true);
				maincity.findActor("Panel_signin").setVisible(true);
				if(type != 2){
					maincity.slideBtn();
				}
				isLotteryShow = false;
				removeWidget();
				// Returning to the item guide takes precedence over the type 2 menu return; the
				// Menu is created once and reused on later closes.
				if (CoverScreen.isComeFromItemGuide) {
					screen.buileUIToPetEvolve();
				} else if (type == 2) {
					if (menu == null) {
						menu = new Menu(skin, screen);
					}
					screen.mainCity.setChild(menu);
					MainCity.redPoindShow = true;
				}
				/*新手引导*/
				if (OurGame.isInTutorial()) {
					OurGame.tutorial.hideDialog();
					OurGame.tutorial.hideHighlightTouchBounds(false);
				}

			}
		});
				return map;
			}

	@Override
	public ObjectMap<String, Object> refreshData(Table table, Skin skin) {
		// The returned map stays empty, because this method works only by updating labels; prices
		// are shown as whole numbers through intValue.
		ObjectMap<String, Object> map = new ObjectMap<String, Object>();
		findActor("Image_yuanbao1").setVisible(true);
		findActor("Label_oncecost").setVisible(true);
		findActor("Label_oncecost_free").setVisible(true);
		((Label) findActor("Label_oncecost")).setText(tokenBox.getPrice().intValue()
				+ "");
		((Label) findActor("Label_tentimescost")).setText(tokenBox
				.getContinuousPrice().intValue() + "");
		int currentyouqing = CoverScreen.player.getFriendShipValue();
		((Label) findActor("Label_currentyouqing")).setText(OurGame.bundle.get("Tips_Lottery_3")+currentyouqing);
		((Label) findActor("Label_youqing_number"))
				.setText(friendBox.getPrice().intValue() + "");
		((Label) findActor("Label_youqing_number_tentimes"))
				.setText(friendBox.getContinuousPrice().intValue() + "");

		// With no free draws, the friendship price is shown and the free label and countdown are
		// hidden; clearActions also stops any action running on the countdown label.
		if(CoverScreen.player.getFreeCount()<=0){
			((Label) findActor("Label_youqing_freetime_times"))
			.setText(OurGame.bundle.get("Tips_Lottery_2"));
			((Label) findActor("Label_youqing_freetime")).clearActions();
			((Label) findActor("Label_youqing_freetime")).setVisible(false);
			findActor("Label_youqingpoint").setVisible(true);
			findActor("Label_youqing_number").setVisible(true);
			findActor("Label_youqing_free").setVisible(false);
		}else{
			((Label) findActor("Label_youqing_freetime_times"))
			.setText(OurGame.bundle.format("Tips_Lottery_4", CoverScreen.player.getFreeCount(),MaxFreeCount));
			// Once the countdown is over, the free label is shown in place of the price.
			if(YiShiremainder<=0){
				((Label) findActor("Label_youqing_freetime")).setText(OurGame.bundle.get("Tips_Lottery_5"));
				findActor("Label_youqingpoint").setVisible(false);
				findActor("Label_youqing_number").setVisible(false);
				findActor("Label_youqing_free").setVisible(true);
			}else{
				((Label) findActor("Label_youqing_freetime")).setVisible(true);
				// ShowGoodsStateTime splits the seconds into three parts, which are joined with
				// colons.
				String[] temp = TimeUtilsExt
						.ShowGoodsStateTime(YiShiremainder);
				((Label) findActor("Label_youqing_freetime"))
						.setText(temp[0] + ":" + temp[1] + ":" + temp[2] +OurGame.bundle.get("Tips_Lottery_6"));
				findActor("Label_currentyouqing").setVisible(true);
				findActor("Label_youqing_number").setVisible(true);
				findActor("Label_youqing_free").setVisible(false);
				findActor("Label_youqingpoint").setVisible(true);
			}
		}
		// The ingot free state depends only on its countdown, not on any free count.
		if (XianMoremainder <= 0) {

			((Label) findActor("Label_yuanbao_freetime")).setText(OurGame.bundle.get("Tips_Lottery_5"));
			findActor("Image_yuanbao1").setVisible(false);
			findActor("Label_oncecost").setVisible(false);
			findActor("Label_oncecost_free").setVisible(true);
		} else {
			((Label) findActor("Label_yuanbao_freetime")).setVisible(true);
			String[] temp = TimeUtilsExt.ShowGoodsStateTime(XianMoremainder);
			((Label) findActor("Label_yuanbao_freetime")).setText(temp[0]
					+ ":" + temp[1] + ":" + temp[2] + OurGame.bundle.get("Tips_Lottery_6"));
			findActor("Label_oncecost_free").setVisible(false);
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

	@Override
	public void removeWidget() {
		super.removeWidget();
		MusicEngine.playMusic("MainCity", true);
		// Flags a pending free draw for notifications: it is set when the friendship countdown is
		// done with free draws left, or when the ingot countdown is done.
		if (((YiShiremainder <= 0) && (CoverScreen.player
				.getFreeCount()) > 0)
				|| XianMoremainder <= 0) {
			NotificationSvc.isLottery=true;
		}else{
			NotificationSvc.isLottery=false;
		}
	}
	
	@Override
	public void dispose() {
		// Each effect is created only by the delayed actions, so it can still be null if the
		// window closes within 0.2–0.3 s; setting it to null after dispose stops a repeated call
		// from disposing it twice.
		if (addParticle1 != null) {
			addParticle1.dispose();
			addParticle1 = null;
		}
		if (addParticle2 != null) {
			addParticle2.dispose();
			addParticle2 = null;
		}
		if (shineStarParticle1 != null) {
			shineStarParticle1.dispose();
			shineStarParticle1 = null;
		}
		if (shineStarParticle2 != null) {
			shineStarParticle2.dispose();
			shineStarParticle2 = null;
		}
		// Cancelling removes the once-per-second task; without this it would stay scheduled and
		// keep a reference to this pane.
		if(refresh != null){
			refresh.cancel();
		}
		MainCity.isShow = true;
		if(world1 != null){
			world1.dispose();
		}
		if(world2 != null){
			world2.dispose();
		}
		RouterSvc.getServerTimeForTask(screen.mainCity);
	}


	/**
	 * The scheduled countdown task; it shares its name with the refresh(skin) method that the task
	 * calls.
	 */
	private Timer.Task refresh;
	/**
	 * Gate for the countdown ticks; only the close button clears it.
	 */
	boolean isLotteryShow = true;

	

}
