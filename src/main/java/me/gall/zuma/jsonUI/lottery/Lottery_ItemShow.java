/*
 * Reveals the results of a lottery draw one entry at a time and then offers a repeat draw or a way
 * back. The counter curIndex selects the entry that refreshData shows. Pets (id / 10000000 == 2)
 * appear either as a large spinning card (flyCard) or as a small head panel (patCard); items (==
 * 6) appear through refreshItemPanel. A small-panel reveal ends by advancing curIndex and calling
 * refresh. A card reveal instead sets isClick, and the next background click calls patCard for the
 * same entry. When curIndex equals result.length, the final state shows the price and the
 * again/return buttons for the draw mode in type.
 */
package me.gall.zuma.jsonUI.lottery;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.ObjectMap;
import com.esotericsoftware.spine.Skeleton;

import me.gall.action.ParticlesActor;
import me.gall.action.SpineActor;
import me.gall.cocos.gdx.CCWindow;
import me.gall.gdx.sgt.TaskSvc;
import me.gall.gdxx.Dialog;
import me.gall.zuma.BaseScreen;
import me.gall.zuma.CoverScreen;
import me.gall.zuma.OurGame;
import me.gall.zuma.database.po.Database;
import me.gall.zuma.database.po.Type.PetStarType;
import me.gall.zuma.database.po.data.ItemData;
import me.gall.zuma.database.po.data.PetData;
import me.gall.zuma.entity.PackEntity;
import me.gall.zuma.entity.PetEntity;
import me.gall.zuma.jsonUI.charge.Charge;
import me.gall.zuma.jsonUI.common.ItemInfo;
import me.gall.zuma.state.dao.DaoFactory;
import me.gall.zuma.state.po.type.FiveElement;
import me.gall.zuma.utils.Const;
import me.gall.zuma.utils.KUtils;
import me.gall.zuma.utils.MusicEngine;
import me.gall.zuma.utils.SoundEngine;

public class Lottery_ItemShow extends CCWindow implements Const {
	Group listPanel;
	Group panelBg;
	Actor oneImg, tenImg, giveImg;
	Actor chengHaoImg;
	Actor petState;
	/**
	 * One particle actor per result slot, indexed like result. All entries are cleared and set to
	 * null one second after the final state is reached.
	 */
	ParticlesActor[] addParticle;
	Skin skin;
	LotteryWnd lotteryWnd;
	/**
	 * Edit ids as decimal strings. Integer division by 10000000 gives the category, and the first
	 * character gives the same split in getNumFormOwn.
	 */
	String[] result;
	Image Image_light;
	/**
	 * Draw mode: 0 and 3 are paid from friendBox with friendship points, and 1, 2 and 4 from
	 * tokenBox with ingots. Modes 3 and 4 use the continuous price and count ten draws toward
	 * tasks.
	 */
	int type;
	/**
	 * Set true only when a flyCard mask has faded out. A background click is then accepted once,
	 * and patCard resets it.
	 */
	public boolean isClick = false;
	/**
	 * Becomes true only in the final state, so head icons open ItemInfo only after every result
	 * has been shown.
	 */
	public boolean canClickIcon = false;
	public boolean isFix = true;
	/**
	 * Index of the entry being revealed. Reaching result.length switches refreshData into the
	 * final state.
	 */
	int curIndex = 0;
	int selsectIndex;
	int itemID;
	/**
	 * Counts parallel to result, shown on item panels as Num[i].
	 */
	int[] Num;
	Lottery_eff lottery_eff;
	ObjectMap<String, Object> map = new ObjectMap<String, Object>();
	/**
	 * Full-screen white overlay. flyCard recreates it on each card reveal, and it is removed and
	 * set to null when its fade-out ends.
	 */
	Image MaskImage;
	SpineActor petSpine;

	public Lottery_ItemShow(final Skin skin, final LotteryWnd lotteryWnd, String[] result, int type, Lottery_eff lottery_eff, int[] Num, String petId) {

		// Both particle effects are loaded synchronously, since finishLoading blocks, because they
		// are fetched with get a few lines later.
		super(skin, "Json/lottery_itemshow.json");
		this.lotteryWnd = lotteryWnd;
		this.result = result;
		this.skin = skin;
		this.lottery_eff = lottery_eff;
		this.Num = Num;
		listPanel = (Group) actors.get("ListPanel_1");
		uiEditor.listPanelSetItemCount(listPanel, result.length, false, true, false);
		CoverScreen.assetManager.load("battle/particle/CashTitle.pe", ParticleEffect.class);
		CoverScreen.assetManager.load("battle/particle/GachaItemGet.pe", ParticleEffect.class);
		CoverScreen.assetManager.finishLoading();
		Image img = (Image) findActor("Image_congratulation");
		ParticlesActor stars = new ParticlesActor(CoverScreen.assetManager.get("battle/particle/CashTitle.pe", ParticleEffect.class));
		stars.setPosition(img.getX(1), img.getY(1));
		stars.setRemovedWhenCompleted(true);
		panelBg = (Group) findActor("Panel_bg");
		// The title stars go in at child index 8 of the background group so they sit at that depth
		// among its children.
		panelBg.addActorAt(8, stars);
		addParticle = new ParticlesActor[result.length];
		ParticleEffect effect = CoverScreen.assetManager.get("battle/particle/GachaItemGet.pe", ParticleEffect.class);
		// A single result moves slot 0 to the middle of the list: x grows by half the list width,
		// less half the panel width, less 25. For example, a 600 wide list and a 100 wide panel
		// move it by 300 - 50 - 25 = 225. The later particle offsets of -200 and -190 account for
		// this shift.
		if (result.length == 1) {
			Actor actor = findActor("Panel_10");
			actor.setPosition(actor.getX() + listPanel.getWidth() / 2 - actor.getWidth() / 2 - 25f, actor.getY());
			addParticle[0] = new ParticlesActor(effect);
		} else {
			for (int i = 0; i < result.length; i++) {
				findActor("Panel_1" + i).setVisible(false);
				// Each slot gets its own copy of the effect so several bursts can run
				// independently. The single-result case uses the loaded effect directly.
				addParticle[i] = new ParticlesActor(new ParticleEffect(effect));
			}
		}
		// The buttons, currency icon and price stay hidden until refreshData reaches the final
		// state.
		findActor("ScaleButton_again").setVisible(false);
		findActor("ScaleButton_return").setVisible(false);
		findActor("Image_yuanbao").setVisible(false);
		findActor("Label_price").setVisible(false);
		this.type = type;
		// Starts the reveal chain at curIndex 0.
		refresh(skin);
	}

	@Override
	public ObjectMap<String, Object> initData(Table table, final Skin skin) {
		ObjectMap<String, Object> map = new ObjectMap<String, Object>();
		petState = findActor("Image_type");
		// The light is looked up once and centred on its own origin so that the rotation in act
		// spins it in place.
		if (Image_light == null) {
			Image_light = (Image) findActor("Image_light");
			Image_light.setOrigin(Image_light.getWidth() / 2, Image_light.getHeight() / 2);
		}
		map.put("ScaleButton_return", new ChangeListener() {

			@Override
			public void changed(ChangeEvent event, Actor actor) {
				// Closing removes this window and the effect layer, signals tutorial step (2,3),
				// rebuilds the lottery window, restores the Gacha music and releases the particle
				// assets through dispose.
				remove();
				lottery_eff.remove();
				if (OurGame.tutorial != null && OurGame.tutorial.isInQueue(2, 3)) {
					OurGame.tutorial.callback = true;
				}
				lotteryWnd.refresh(Lottery_ItemShow.this.skin);
				MusicEngine.playMusic("Gacha", true);
				dispose();
			}
		});
		EventListener bgBtnlistener = new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// Clicks count only after a card reveal has finished. patCard then swaps the card
				// for the small panel and continues the chain.
				if (isClick) {
					patCard(result[curIndex], curIndex);
				}
			}
		};
		map.put("Panel_bg", bgBtnlistener);
		map.put("ScaleButton_again", new ChangeListener() {

			@Override
			public void changed(ChangeEvent event, Actor actor) {
				// Each branch checks the balance against the price for this mode before removing
				// both windows and drawing again. Modes 1 and 2 both draw with mode 2.
				switch (type) {
				case 0:
					if (CoverScreen.player.getFriendShipValue() >= lotteryWnd.friendBox.getPrice()) {
						remove();
						lottery_eff.remove();
						LotteryUtils.draw(lotteryWnd, lotteryWnd.friendBox, type, 0);
						if (!OurGame.isInTutorial())// 非新手引导
						{
							// The task counter is kept as a string, so it is parsed, incremented
							// and written back, then persisted under "task".
							CoverScreen.task.setLotteryYSJNum(String.valueOf(Integer.parseInt(CoverScreen.task.getLotteryYSJNum()) + 1));
							DaoFactory.update("task", CoverScreen.task);
							TaskSvc.setExcuteTaskByType("lottery", OurGame.sgt.getCurrentPlayer().getId());
							TaskSvc.setAchiveTaskByType("wake", OurGame.sgt.getCurrentPlayer().getId());
						}
					} else {
						KUtils.showDialog(getStage(), skin, OurGame.bundle.get("Tips_Lottery_1"));
					}
					break;
				case 1:
				case 2:
					// The ingot balance is also a string and is parsed before the comparison.
					if (Integer.parseInt(CoverScreen.player.getIngot()) >= lotteryWnd.tokenBox.getPrice()) {
						remove();
						lottery_eff.remove();
						LotteryUtils.draw(lotteryWnd, lotteryWnd.tokenBox, 2, 0);
						if (!OurGame.isInTutorial())// 非新手引导
						{
							CoverScreen.task.setLotteryXMJNum(String.valueOf(Integer.parseInt(CoverScreen.task.getLotteryXMJNum()) + 1));
							DaoFactory.update("task", CoverScreen.task);
							TaskSvc.setAchiveTaskByType("wake1", OurGame.sgt.getCurrentPlayer().getId());
						}
					} else {
						// When ingots are short, confirming the dialog opens the charge window as
						// a child of this one.
						Dialog dialog = new Dialog(skin, OurGame.bundle.get("Tips_Ingot_Not_Enough"), OurGame.bundle.get("Tips_Ingot_Charge_Confirm"), OurGame.bundle.get("String_delete_friend_3"), -1) {
							@Override
							protected void surePressed() {
								Lottery_ItemShow.this.setChild(new Charge(skin, lotteryWnd.screen.mainCity.rolebar));
							}
						};
						dialog.show();
					}
					break;
				case 3:
					if (CoverScreen.player.getFriendShipValue() >= lotteryWnd.friendBox.getContinuousPrice()) {
						remove();
						lottery_eff.remove();
						LotteryUtils.draw(lotteryWnd, lotteryWnd.friendBox, type, 0);
						if (!OurGame.isInTutorial()) {
							// A continuous draw adds 10 to the counter and reports 10 units of
							// task progress in one call.
							CoverScreen.task.setLotteryYSJNum(String.valueOf(Integer.parseInt(CoverScreen.task.getLotteryYSJNum()) + 10));
							DaoFactory.update("task", CoverScreen.task);
							TaskSvc.addTasksByType("lottery", OurGame.sgt.getCurrentPlayer().getId(), 10);
							TaskSvc.addAchiveTasksByType("wake", OurGame.sgt.getCurrentPlayer().getId(), 10);
						}
					} else {
						KUtils.showDialog(getStage(), skin, OurGame.bundle.get("Tips_Lottery_1"));
					}
					break;
				case 4:
					if (Integer.parseInt(CoverScreen.player.getIngot()) >= lotteryWnd.tokenBox.getContinuousPrice()) {
						remove();
						lottery_eff.remove();
						LotteryUtils.draw(lotteryWnd, lotteryWnd.tokenBox, type, 0);
						if (!OurGame.isInTutorial()) {
							CoverScreen.task.setLotteryXMJNum(String.valueOf(Integer.parseInt(CoverScreen.task.getLotteryXMJNum()) + 10));
							DaoFactory.update("task", CoverScreen.task);
							TaskSvc.addAchiveTasksByType("wake1", OurGame.sgt.getCurrentPlayer().getId(), 10);
						}
					} else {
						Dialog dialog = new Dialog(skin, OurGame.bundle.get("Tips_Ingot_Not_Enough"), OurGame.bundle.get("Tips_Ingot_Charge_Confirm"), OurGame.bundle.get("String_delete_friend_3"), -1) {
							@Override
							protected void surePressed() {
								Lottery_ItemShow.this.setChild(new Charge(skin, lotteryWnd.screen.mainCity.rolebar));
							}
						};
						dialog.show();
					}
					break;
				}
			}
		});
		return map;
	}

	@Override
	public ObjectMap<String, Object> refreshData(final Table table, final Skin skin) {
		ObjectMap<String, Object> map = new ObjectMap<String, Object>();
		if (curIndex < result.length) {
			itemID = Integer.parseInt(result[curIndex]);
			switch (itemID / 10000000) {
			case 2:
				refreshPetPanel(String.valueOf(itemID), curIndex);
				break;
			case 6:
				refreshItemPanel(String.valueOf(itemID), curIndex);
				break;
			default:
				break;
			}
		}
		// Final phase. Skeletons loaded for the card view are unloaded: all pets during the
		// tutorial, and otherwise only pets whose rotate flag is "1".
		if (curIndex == result.length) {
			for (int i = 0; i < result.length; i++) {
				itemID = Integer.parseInt(result[i]);
				switch (itemID / 10000000) {
				case 2:
					PetData petData = Database.petData.get(result[i]);
					if (OurGame.isInTutorial()) {
						if (petData.getSpinePath() != null && CoverScreen.assetManager.isLoaded("battle/" + petData.getSpinePath() + ".json", Skeleton.class)) {
							CoverScreen.assetManager.unload("battle/" + petData.getSpinePath() + ".json");// 卸载模型
						}
					} else {
						if (petData.getIsRotat().equals("1"))
						{
							if (petData.getSpinePath() != null && CoverScreen.assetManager.isLoaded("battle/" + petData.getSpinePath() + ".json", Skeleton.class)) {
								CoverScreen.assetManager.unload("battle/" + petData.getSpinePath() + ".json");// 卸载模型
							}
						}
					}
					break;

				default:
					break;
				}
			}
			final int num = result.length;
			// Particles are released after a one-second delay so that the last burst can finish
			// playing.
			addAction(Actions.delay(1.0f, new RunnableAction() {
				@Override
				public void run() {
					for (int i = 0; i < num; i++) {
						addParticle[i].clear();
						addParticle[i] = null;
					}
				}
			}));
			findActor("ScaleButton_again").setVisible(true);
			findActor("ScaleButton_return").setVisible(true);
			findActor("Image_yuanbao").setVisible(true);
			findActor("Label_price").setVisible(true);
			// Removing the background listener stops further clicks from calling patCard.
			panelBg.clearListeners();
			canClickIcon = true;
			// The price label and the again-button text follow the same mode split as the again
			// handler: single or continuous price, friendship or ingot icon.
			switch (type) {
			case 0:
				findActor("Image_yuanbao").setVisible(false);
				findActor("Image_friendpoint").setVisible(true);
				((Label) findActor("Label_price")).setText(new StringBuilder(String.valueOf(lotteryWnd.friendBox.getPrice().intValue())).toString());
				((Label) findActor("ScaleButton_again_1")).setText(OurGame.bundle.get("Tips_Lottery_7"));
				break;
			case 1:
			case 2:
				findActor("Image_yuanbao").setVisible(true);
				findActor("Image_friendpoint").setVisible(false);
				((Label) findActor("Label_price")).setText(new StringBuilder(String.valueOf(lotteryWnd.tokenBox.getPrice().intValue())).toString());
				((Label) findActor("ScaleButton_again_1")).setText(OurGame.bundle.get("Tips_Lottery_7"));
				break;
			case 3:
				findActor("Image_yuanbao").setVisible(false);
				findActor("Image_friendpoint").setVisible(true);
				((Label) findActor("Label_price")).setText(new StringBuilder(String.valueOf(lotteryWnd.friendBox.getContinuousPrice().intValue())).toString());
				((Label) findActor("ScaleButton_again_1")).setText(OurGame.bundle.get("Tips_Lottery_8"));
				break;
			case 4:
				findActor("Image_yuanbao").setVisible(true);
				findActor("Image_friendpoint").setVisible(false);
				((Label) findActor("Label_price")).setText(new StringBuilder(String.valueOf(lotteryWnd.tokenBox.getContinuousPrice().intValue())).toString());
				((Label) findActor("ScaleButton_again_1")).setText(OurGame.bundle.get("Tips_Lottery_8"));
				break;
			}
			// 新手引导
			if (OurGame.tutorial != null && OurGame.tutorial.isInQueue(2, 2)) {
				OurGame.tutorial.callback = findActor("ScaleButton_return");
			}
		}
		return map;
	}

	@Override
	public ObjectMap<String, Object> clearData(Table table, Skin skin) {
		return null;
	}

	@Override
	public void setData(Object item) {

	}

	@Override
	public void act(float delta) {
		// The light turns a fixed 3 degrees per frame, so its speed follows the frame rate.
		super.act(delta);
		if (Image_light != null) {
			Image_light.rotateBy(3f);
		}
	}

	/**
	 * In the tutorial every pet gets the card reveal. Otherwise a rotate flag of "0" gives the
	 * small panel directly, and any other value gives the card.
	 */
	public void refreshPetPanel(String petEdid, int i) {
		PetData petData = Database.petData.get(petEdid);
		if (OurGame.isInTutorial()) {
			flyCard(petEdid, i);
		} else {
			if (petData.getIsRotat().equals("0"))
			{
				patCard(petEdid, i);
			} else {
				flyCard(petEdid, i);
			}
		}
	}

	/**
	 * The pet-only parts are hidden and the item frame is filled with Num[i], the icon and the
	 * name. The panel then starts at scale 5 and alpha 0 and shrinks to 1 while fading in over
	 * 0.25 s before the particle burst plays.
	 */
	public void refreshItemPanel(String itmeEdid, final int i) {
		ItemData itemData = Database.itemData.get(itmeEdid);
		findActor("Panel_card").setVisible(false);
		findActor("Panel_1" + i).setVisible(true);
		findActor("Image_headframe" + i).setVisible(false);
		findActor("Image_headelement" + i).setVisible(false);
		findActor("Image_numberbg" + i).setVisible(false);
		findActor("Label_number" + i).setVisible(false);
		((Label) findActor("Label_itemnumber" + i)).setText(new StringBuilder(String.valueOf(Num[i])).toString());
		findActor("Image_itemframe" + i).setVisible(true);
		String path = itemData.getIcon();
		if (path != null) {
			final Image img = (Image) findActor("Image_head" + i);
			img.setDrawable(skin.getDrawable(path));
		}
		((Label) findActor("Label_name" + i)).setText(itemData.getName());

		final Group Panel_10 = (Group) findActor("Panel_1" + i);
		Panel_10.setScale(5);
		Panel_10.setColor(1, 1, 1, 0);
		Panel_10.setOrigin(Panel_10.getWidth() / 2, Panel_10.getHeight() / 2);
		Panel_10.setPosition(Panel_10.getX(), Panel_10.getY());
		Panel_10.setTransform(true);

		SequenceAction sequence = new SequenceAction(Actions.parallel(Actions.scaleTo(1, 1, 0.25f), Actions.alpha(1.0f, 0.25f)), Actions.run(new Runnable() {

			@Override
			public void run() {
				SoundEngine.playSound("PetLvUp");
				addParticle[i].setVisible(true);
				if (result.length == 1) {
					// The -200 offset compensates for the slot being centred in the constructor
					// when there is only one result.
					addParticle[i].setPosition(Panel_10.getX(1) - 200f, Panel_10.getY(1) - 20f);
				} else {
					addParticle[i].setPosition(Panel_10.getX(1), Panel_10.getY(1) - 20f);
				}
				// The particle goes in at child index 4 so it sits at that depth within the panel.
				Panel_10.addActorAt(4, addParticle[i]);
			}
		}), Actions.run(new Runnable() {

			@Override
			public void run() {
				// Before the last entry the chain advances at once. After the last entry it waits
				// 0.2 s, then sets curIndex to result.length so refresh reaches the final state.
				if (curIndex < (result.length - 1)) {
					curIndex++;
					refresh(skin);
				} else {
					SequenceAction sequence = new SequenceAction(Actions.delay(0.2f), Actions.run(new Runnable() {
						@Override
						public void run() {
							curIndex = result.length;
							refresh(skin);
						}
					}));
					Panel_10.addAction(sequence);
				}

			}
		}));
		Panel_10.addAction(sequence);
	}

	/**
	 * Returns i only when result[i] equals id and i is selsectIndex. In every other case it
	 * returns 0, so a 0 result does not tell a match at index 0 apart from no match.
	 */
	public int selectKuang(String id) {
		for (int i = 0; i < result.length; i++) {
			if (id.equals(result[i])) {
				if (i == selsectIndex) {
					return i;
				}
			}
		}
		return 0;
	}

	public void patCard(final String petEdid, final int i) {
		findActor("Panel_card").setVisible(false);
		// The card and light are hidden, and isClick is cleared so a repeated background click
		// does nothing until the next card reveal.
		Image_light.setVisible(false);
		isClick = false;
		findActor("Panel_1" + i).setVisible(true);
		PetData petData = Database.petData.get(petEdid);
		findActor("Image_itemframe" + i).setVisible(false);
		findActor("Label_itemnumber" + i).setVisible(false);
		// 头像按钮
		Table headPanel = (Table) findActor("ClickedPanel_head" + i);
		headPanel.setBackground(skin.getDrawable(petData.getIconPath()));
		// Each call adds a further listener to the head panel. It opens ItemInfo with the owned
		// count, but only after canClickIcon is set in the final state.
		EventListener returnBtnlistener = new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				if (canClickIcon) {
					ItemInfo itemInfo = new ItemInfo(skin);
					itemInfo.setData(Integer.valueOf(petEdid), getNumFormOwn(petEdid));
					itemInfo.refreshData();
					setChild(itemInfo);
				}
			}
		};
		headPanel.addListener(returnBtnlistener);
		PetStarType starType = petData.getstarType();
		int star = starType.ordinal();
		Image roleFrame = (Image) findActor("Image_headframe" + i);
		// The star ordinal selects the quality frame drawable, and the element ordinal below
		// selects the element icon in the same way.
		roleFrame.setDrawable(skin.getDrawable(qualityPath[star]));
		roleFrame.setTouchable(Touchable.disabled);

		FiveElement ele = petData.getElement();
		int element = ele.ordinal();
		((Image) findActor("Image_headelement" + i)).setDrawable(skin.getDrawable(elementPath[element]));
		((Label) findActor("Label_name" + i)).setText(petData.getName());

		final Group Panel_10 = (Group) findActor("Panel_1" + i);
		Panel_10.setScale(5);
		Panel_10.setColor(1, 1, 1, 0);
		Panel_10.setOrigin(Panel_10.getWidth() / 2, Panel_10.getHeight() / 2);
		Panel_10.setPosition(Panel_10.getX(), Panel_10.getY());
		Panel_10.setTransform(true);

		// Same entry animation and chain advance as refreshItemPanel, with the particle placed at
		// child index 10 and different offsets.
		SequenceAction sequence = Actions.sequence(Actions.parallel(Actions.scaleTo(1, 1, 0.25f), Actions.alpha(1.0f, 0.25f)), Actions.run(new Runnable() {

			@Override
			public void run() {
				SoundEngine.playSound("PetLvUp");
				addParticle[i].setVisible(true);
				if (result.length == 1) {
					addParticle[i].setPosition(Panel_10.getX(1) - 190f, Panel_10.getY() + 20f);
				} else {
					addParticle[i].setPosition(Panel_10.getX(1) - 5f, Panel_10.getY() + 25f);
				}
				Panel_10.addActorAt(10, addParticle[i]);
			}
		}), Actions.run(new Runnable() {

			@Override
			public void run() {
				if (curIndex < (result.length - 1)) {
					curIndex++;
					refresh(skin);
				} else {
					SequenceAction sequence = Actions.sequence(Actions.delay(0.2f), Actions.run(new Runnable() {
						@Override
						public void run() {
							curIndex = result.length;
							refresh(skin);
						}
					}));
					Panel_10.addAction(sequence);
				}

			}
		}));
		Panel_10.addAction(sequence);
	}

	public void flyCard(final String petEdid, int i) {
		// The card view needs the pet's skeleton to be loaded already, because assetManager.get
		// fails for an asset that is not loaded.
		findActor("Panel_1" + i).setVisible(false);
		PetData petData = Database.petData.get(petEdid);
		findActor("Panel_card").setVisible(true);
		// Pet state "1", "2" or "3" selects an icon. Any other value hides the type image.
		if (petData.getPetState().equals("1")) {
			((Image) findActor("Image_type")).setDrawable(skin.getDrawable("common/gong"));
		} else if (petData.getPetState().equals("2")) {
			((Image) findActor("Image_type")).setDrawable(skin.getDrawable("common/fang"));
		} else if (petData.getPetState().equals("3")) {
			((Image) findActor("Image_type")).setDrawable(skin.getDrawable("common/hui"));
		} else {
			petState.setVisible(false);
		}

		((Label) findActor("Label_cardname")).setText(petData.getName());
		int star = petData.getstarType().ordinal();
		((Table) findActor("Panel_card")).setBackground(skin.getDrawable(qualityCardPath[star]));
		String path;
		if (petData.getSpinePath() != null)
		{
			findActor("SpineImage_rolebody").setVisible(true);
			findActor("Image_role").setVisible(false);
			petSpine = (SpineActor) findActor("SpineImage_rolebody");
			petSpine.setSkeleton(new Skeleton(CoverScreen.assetManager.get("battle/" + petData.getSpinePath() + ".json", Skeleton.class)));
			petSpine.setScale(1.4f);
			petSpine.setPosition(petSpine.getX(), petSpine.getY());
			petSpine.setFlipX(true);
			// Pets with a star ordinal of 2 or more use Wait_1, except ids starting "2100" whose
			// fifth character is '1' to '8'. For example "21003..." gives c = '3' and plays Wait,
			// while a '0' or '9' there falls to Wait_1.
			if (petData.getstarType() != null && petData.getstarType().ordinal() >= 2) {
				if (petData.getEditID().startsWith("2100")) {
					char c = petData.getEditID().charAt(4);
					if (c > '0' && c < '9') {
						petSpine.setCurAnim("Wait", true);
					} else {
						petSpine.setCurAnim("Wait_1", true);
					}
				} else {
					petSpine.setCurAnim("Wait_1", true);
				}
			} else {
				petSpine.setCurAnim("Wait", true);
			}
			petSpine.setVisible(true);
		} else {
			findActor("SpineImage_rolebody").setVisible(false);
			findActor("Image_role").setVisible(true);
			path = petData.getImagePath();
			if (path != null) {
				Image petSpine = (Image) findActor("Image_role");
				petSpine.setDrawable(skin.getDrawable(path));
			}
		}

		int element = petData.getElement().ordinal();
		((Image) findActor("Image_cardelement")).setDrawable(skin.getDrawable(bigElementPath[element]));
		// The label reads "Lv.1/" followed by the level cap, for example "Lv.1/60".
		StringBuffer lv = new StringBuffer("Lv.");
		lv.append("1/" + petData.getlvmax());
		((Label) findActor("Label_cardlv")).setText((lv));
		// 升阶星
		for (int j = 0; j < 6; j++) {
			findActor("Image_starframe" + (j + 1)).setVisible(true);
			findActor("Image_star" + (j + 1)).setVisible(true);
		}
		for (int k = 0; k < 6; k++) {
			if (k >= petData.getStarMax()) {
				findActor("Image_starframe" + (k + 1)).setVisible(false);
			}
			if (k > petData.getstarType().ordinal()) {
				findActor("Image_star" + (k + 1)).setVisible(false);
			} else {
				findActor("Image_star" + (k + 1)).setVisible(true);
			}
		}

		findActor("Panel_card").setVisible(true);
		// The mask fades to white over 0.5 s, then the light appears at scale 4. Meanwhile the
		// card grows from 0 to 1 while turning to 720 degrees, pauses 0.2 s, and then the mask
		// fades out and enables isClick.
		if (MaskImage == null) {
			MaskImage = new Image();
		}
		MaskImage.setTouchable(Touchable.enabled);
		MaskImage.setColor(1.0f, 1.0f, 1.0f, 0.0f);
		MaskImage.setFillParent(true);
		MaskImage.setDrawable(skin.getDrawable("white/white"));
		((BaseScreen) OurGame.getInstance().getScreen()).getMainLayer().addActor(MaskImage);
		Image_light.setOrigin(Image_light.getWidth() / 2, Image_light.getHeight() / 2);
		Image_light.setPosition(Image_light.getX(), Image_light.getY());
		MaskImage.addAction(new SequenceAction(Actions.alpha(1, 0.5f), Actions.run(new Runnable() {
			@Override
			public void run() {
				Image_light.setScale(4.0f);
				Image_light.setVisible(true);
			}
		})));
		SequenceAction sequence = new SequenceAction(Actions.run(new Runnable() {

			@Override
			public void run() {
				SoundEngine.playSound("PlayerLvUp");
			}
		}), Actions.parallel(Actions.scaleTo(1, 1, 0.5f), Actions.rotateTo(360 * 2, 0.5f)), Actions.delay(0.2f), Actions.run(new Runnable() {

			@Override
			public void run() {
				MaskImage.addAction(new SequenceAction(Actions.alpha(0, 0.25f), Actions.run(new Runnable() {
					@Override
					public void run() {
						findActor("Panel_card").setVisible(true);
						MaskImage.remove();
						MaskImage = null;
						isClick = true;
					}
				})));

			}
		}));
		final Group Panel_1 = (Group) findActor("Panel_card");
		Panel_1.setTouchable(Touchable.enabled);
		Panel_1.setScale(0f);
		Panel_1.setRotation(0f);
		Panel_1.setOrigin(Panel_1.getWidth() / 2, Panel_1.getHeight() / 2);
		Panel_1.setPosition(Panel_1.getX(), Panel_1.getY());
		Panel_1.setTransform(true);
		Panel_1.addAction(sequence);
	}

	/**
	 * The first character of the id picks the source. '2' counts the player's pets with that id
	 * that are not unopened. '6' returns the stack size of the first matching pack entry. Any
	 * other character returns 0.
	 */
	public int getNumFormOwn(String _edid) {
		int num = 0;
		switch (_edid.charAt(0)) {
		case '2':// 宠物类
			for (PetEntity pet : CoverScreen.player.getPetArr()) {
				if (pet.getEditID().equals(_edid) && !pet.isUnOpen()) {
					num++;
				}
			}
			break;
		case '6':// 道具类
			for (PackEntity item : CoverScreen.player.getPackArr()) {
				if (item != null) {
					if (item.getEditID().equals(_edid)) {
						num = item.getNum();
						break;
					}
				}
			}
			break;
		}
		return num;
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);
	}

	@Override
	public void dispose() {
		CoverScreen.assetManager.unload("battle/particle/CashTitle.pe");
		CoverScreen.assetManager.unload("battle/particle/GachaItemGet.pe");
		if (Image_light != null) {
			Image_light = null;
		}
	}
}
