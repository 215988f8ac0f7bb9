/*
 * Shows and edits the player's battle formation: the five slots of the active team, previews of up
 * to five saved teams, the leader skill, total fight power and master points. The constructor
 * copies the team arrays from CoverScreen.player and derives an unlock level for each slot from
 * playerData. It then builds the team tabs, notice animations, slot contents and the delayed entry
 * particles. refreshData fills refreshMap with values keyed by widget name, applies them with
 * refresh(skin) and clears the map. Slot clicks open FightTeamChoose, tab changes switch the
 * player's active team, and removeWidget saves the team and restores the main city.
 */
package me.gall.zuma.jsonUI.fightteam;

import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.ButtonGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;
import com.esotericsoftware.spine.Skeleton;

import me.gall.action.ParticlesActor;
import me.gall.action.SpineActor;
import me.gall.cocos.gdx.CCWindow;
import me.gall.gdx.sgt.RankSvc;
import me.gall.gdx.sgt.RoleSvc;
import me.gall.gdxx.Dialog;
import me.gall.zuma.BaseScreen;
import me.gall.zuma.CoverScreen;
import me.gall.zuma.MainScreen;
import me.gall.zuma.OurGame;
import me.gall.zuma.database.po.Database;
import me.gall.zuma.database.po.Type.PetStarType;
import me.gall.zuma.database.po.data.PetSkillData;
import me.gall.zuma.database.po.data.PlayerData;
import me.gall.zuma.entity.PetEntity;
import me.gall.zuma.entity.PlayerEntity;
import me.gall.zuma.jsonUI.charge.Charge;
import me.gall.zuma.jsonUI.maincity.MainCity;
import me.gall.zuma.jsonUI.petbuild.PetBuild;
import me.gall.zuma.state.dao.DaoFactory;
import me.gall.zuma.state.po.type.FiveElement;
import me.gall.zuma.utils.Const;
import me.gall.zuma.utils.KUtils;

public class FightTeam extends CCWindow implements Const {
	public MainScreen sceen;
	/**
	 * Holds widget-name keys mapped to visibility flags, texts or drawables for one refresh pass;
	 * it is cleared right after refresh(skin), so each pass starts empty.
	 */
	ObjectMap<String, Object> refreshMap = new ObjectMap<String, Object>();
	/* 精灵图 */
	private SpineActor[] petSpine = new SpineActor[5];
	/**
	 * Unlock player level per slot as decimal strings, sized to the current team's slot count and
	 * filled by the constructor.
	 */
	private String[] limitLev;
	/**
	 * Stays true until the first delayed showLiZi has run; after that, tab changes show the
	 * particles at once.
	 */
	boolean isDelay = true;
	Skin skin;
	/**
	 * A value of 2 makes removeWidget call mainCity.slideBtn().
	 */
	int type;
	/* 精灵 */
	SpineActor SpineImage_1;
	SpineActor SpineImage_2;
	SpineActor SpineImage_3;
	SpineActor SpineImage_4;
	/* 激活特效 */
	ParticlesActor[] addParticle;

	public FightTeam(Skin skin, MainScreen screen, int _type) {
		super(skin, "Json/formation.json");
		this.skin = skin;
		this.sceen = screen;
		this.type = _type;
		this.setName("FightTeam");
		fightTeam = CoverScreen.player.getFightTeam();
		fightTeams = CoverScreen.player.getFightTeams();
		currentTeam = CoverScreen.player.getCurrentTeamIndex();

		// Walks playerData rows keyed "1".."N"; each time the formation count rises above the
		// highest seen so far, the next slot unlocks at that row's level. Example: if rows 1-4
		// have formation 1 and row 5 has formation 2, slot 0 unlocks at row 1's level and slot 1
		// at row 5's level.
		limitLev = new String[fightTeam.size];
		int index = 0;
		int tempFormation = 0;
		for (int i = 0; i < Database.playerData.size; i++) {
			PlayerData data = Database.playerData.get(String.valueOf(i + 1));
			if (i == 0) {
				tempFormation = data.getFormation();
				setLimitLevel(index, data.getLevel());
			} else {
				if (data.getFormation() > tempFormation) {
					tempFormation = data.getFormation();
					index++;
					setLimitLevel(index, data.getLevel());
				}
			}
		}

		initGroup();
		// initRedPoint must run before showRedPoint, which only toggles the visibility of the
		// notice actors it binds.
		initRedPoint();
		refreshData();
		showRedPoint();
		// The entry particles appear one second after opening.
		if (isDelay) {
			addAction(Actions.delay(1f, Actions.run(new Runnable() {
				@Override
				public void run() {
					showLiZi();
					isDelay = false;
				}
			})));
		}
		/* 隐藏弹幕入口 */
		sceen.hideBarrageEntrance();
		// The main city background is hidden while this window is open; removeWidget and the buy
		// dialog's confirm show it again.
		MainCity maincity = (MainCity) ((BaseScreen) (OurGame.getInstance().getScreen())).getMainLayer().findActor("MainCity");
		maincity.getPanel_bg().setVisible(false);
	}

	@Override
	public ObjectMap<String, Object> initData(Table table, final Skin skin) {
		ObjectMap<String, Object> map = new ObjectMap<String, Object>();
		// During tutorial step (3,6) the back button releases the tutorial highlight. It submits
		// the total fight power as the "rank" score, uploads role info and closes through
		// removeWidget, which saves the team.
		EventListener backlistener = new ClickListener() {
			public void clicked(InputEvent event, float x, float y) {
				if (OurGame.tutorial != null && OurGame.tutorial.isInQueue(3, 6)) {
					OurGame.tutorial.hideHighlightTouchBounds(false);
					OurGame.tutorial.callback = true;
				}
				RankSvc.submitScore("rank", OurGame.sgt.getCurrentPlayer().getId(),
						Integer.parseInt(CoverScreen.player.getFightPowSum()));
				RoleSvc.justUploadRoleInfo();
				removeWidget();
			}
		};
		map.put("ScaleButton_back", backlistener);
		// One click listener per slot, registered under "Panel_position_<slot>".
		for (int i = 0; i < CoverScreen.player.getFightTeam().size; i++) {
			final int index = i;
			EventListener clickLis = new ClickListener() {
				public void clicked(InputEvent event, float x, float y) {

					// A slot opens the chooser only when the player's level has reached its unlock
					// level; otherwise a dialog shows the required level.
					if (Integer.valueOf(CoverScreen.player.getLv()).intValue() >= getLimitLevel(index)) {
						/* 调取过去添加 */
						FightTeamChoose choose = new FightTeamChoose(skin, sceen, FightTeam.this);
						/* 调整层级 添加UI */
						setChild(choose);
						// Master power still available is the VIP maximum minus the master sum of
						// the current team. Example: a maximum of 100 and a team sum of 70 pass 30
						// to the chooser.
						int havaMasterPower = KUtils.getMaxMasterPowerWithVIP()
								- Integer.valueOf(KUtils.getMasterSum(CoverScreen.player.getFightTeam(), false)).intValue();
						// Mode 1 is passed only for an occupied non-leader slot; slot 0 always
						// gets mode 0, even when occupied.
						if (fightTeam.get(index) > -1 && index != 0) {
							choose.setData(index, 1, havaMasterPower);
						} else {
							choose.setData(index, 0, havaMasterPower);
						}
						// 判断是否教学引导中
						if (OurGame.tutorial != null
								&& (OurGame.tutorial.isInQueue(3, 2) || OurGame.tutorial.isInQueue(3, 4))) {
							OurGame.tutorial.hideDialog();
							OurGame.tutorial.hideHighlightTouchBounds(false);
						}
					} else {
						KUtils.showDialog(getStage(), skin,
								OurGame.getInstance().bundle.format("Tips_FightTeam_1", limitLev[index]));
					}
				}
			};
			map.put("Panel_position_" + i, clickLis);
		}

		/* 购买按钮 */
		EventListener addListener = new ClickListener() {
			public void clicked(InputEvent event, float x, float y) {
				Dialog dialog = new Dialog(skin, OurGame.getInstance().bundle.get("Tips_FightTeam_4"),
						OurGame.getInstance().bundle.get("Tips_Vip_Confirm"), "取消", 3) {
					@Override
					protected void surePressed() {
						MainCity maincity = (MainCity) ((BaseScreen) (OurGame.getInstance().getScreen())).getMainLayer()
								.findActor("MainCity");
						maincity.getPanel_bg().setVisible(true);
						maincity.setChild(new Charge(skin, sceen.rolebar));
						sceen.rolebar.refreshData();
					}
				};
				dialog.show();
			}
		};
		map.put("ScaleButton_vip", addListener);
		// The team list entries pop in one after another. Each starts hidden at scale 0, waits
		// 0.2, 0.3, 0.4 s and so on, then scales to 1 over 0.2 s with swingOut. Tables need
		// transform enabled for the scale to show.
		Group teams = (Group) findActor("ListPanel_team");
		if (teams != null) {
			Array<Actor> teamGroup = teams.getChildren();
			if (teamGroup != null) {
				int i = 2;
				for (Actor team : teamGroup) {
					team.setVisible(false);
					if (team instanceof Table) {
						((Table) team).setTransform(true);
					}
					team.setScale(0);
					team.addAction(Actions.sequence(Actions.delay(i * 0.1f), Actions.show(),
							Actions.scaleTo(1f, 1f, 0.2f, Interpolation.swingOut)));
					i++;
				}
			}
		}
		return map;
	}

	@Override
	public ObjectMap<String, Object> refreshData(Table table, Skin skin) {
		// Returns the shared map as it stands; refreshData() fills it just before refresh(skin)
		// and clears it afterwards.
		return refreshMap;
	}

	public void refreshData() {
		/* 如果未加载就预先加载*/
		for(int i  = 0;i < CoverScreen.player.getFightTeam().size;i++){
			if(CoverScreen.player.getFightTeam().get(i)!=-1){
				PetEntity curPet = PetEntity.getPetFromToken(CoverScreen.player.getPetArr(), CoverScreen.player.getFightTeam().get(i));
				if(!CoverScreen.assetManager.isLoaded(curPet.getSpinePath(),Skeleton.class)){
					curPet.loadFromAssetManager(CoverScreen.assetManager);
					CoverScreen.assetManager.finishLoading();
				}
			}
		}
		for (int i = 0; i < fightTeam.size; i++) {
			// Slot tokens are -1 when empty; occupied slots show the on-image, element icon,
			// skeleton, stars and level.
			if (fightTeam.get(i) != -1) {
				PetEntity curPet = PetEntity.getPetFromToken(CoverScreen.player.getPetArr(), fightTeam.get(i));
				refreshMap.put("Image_position_" + i + "_on", true);
				refreshMap.put("Image_position_" + i + "_off", false);
				refreshMap.put("Image_shadow_" + i, false);
				FiveElement ele = curPet.getElement();
				int element = ele.ordinal();
				// elementPath is indexed by the element's ordinal.
				refreshMap.put("Image_element_" + i, skin.getDrawable(elementPath[element]));
				refreshMap.put("Image_click_" + i, false);
				refreshMap.put("Image_lock_" + i, false);
				refreshMap.put("Label_unlock_" + i, false);
				petSpine[i] = (SpineActor) findActor("SpineImage_" + i);
				// A new Skeleton is built on each refresh, so every slot gets its own pose state
				// over the shared loaded data.
				petSpine[i].setSkeleton(
						new Skeleton(CoverScreen.assetManager.get(curPet.getSpinePath(), Skeleton.class)));
				petSpine[i].setPosition(petSpine[i].getX(), petSpine[i].getY());
				petSpine[i].setFlipX(true);
				petSpine[i].setScale(0.8f);
				// Pets with a star ordinal of at least 2 loop "Wait_1". The exception is edit IDs
				// starting "2100" whose fifth character is '1' to '8', which keep "Wait". Example:
				// "21003…" plays "Wait" and "21000…" plays "Wait_1"; lower stars always play
				// "Wait".
				if (curPet.getstarType() != null && curPet.getstarType().ordinal() >= 2) {
					if (curPet.getEditID().startsWith("2100")) {
						char index = curPet.getEditID().charAt(4);
						if (index > '0' && index < '9') {
							petSpine[i].setCurAnim("Wait", true);
						} else {
							petSpine[i].setCurAnim("Wait_1", true);
						}
					} else {
						petSpine[i].setCurAnim("Wait_1", true);
					}
				} else {
					petSpine[i].setCurAnim("Wait", true);
				}
				refreshMap.put("SpineImage_" + i, true);
				// Six star positions: a frame shows for j below getStarMax, and a filled star for
				// j up to the star ordinal. Example: starMax 4 and ordinal 2 show frames 0-3 and
				// stars 0-2.
				for (int j = 0; j < 6; j++) {
					if (j >= curPet.getStarMax()) {
						refreshMap.put("Image_starframe_" + i + "_" + j, false);
					} else {
						refreshMap.put("Image_starframe_" + i + "_" + j, true);
					}
					if (j > curPet.getstarType().ordinal()) {
						refreshMap.put("Image_star_" + i + "_" + j, false);
					} else {
						refreshMap.put("Image_star_" + i + "_" + j, true);
					}
				}
				refreshMap.put("Label_lv_" + i, "Lv." + curPet.getLv());
				String path = curPet.getStateIconPath();
				if (path != null) {
					refreshMap.put("Image_type_" + i, skin.getDrawable(path));
				}
			} else {
				refreshMap.put("Image_position_" + i + "_on", false);
				refreshMap.put("Image_position_" + i + "_off", true);
				refreshMap.put("Image_shadow_" + i, true);
				refreshMap.put("Image_element_" + i, false);
				// An empty slot shows a click hint once unlocked; otherwise it shows a lock and a
				// label with the unlock level followed by the "Tips_FightTeam_2" text.
				if (Integer.valueOf(CoverScreen.player.getLv()).intValue() >= getLimitLevel(i)) {
					refreshMap.put("Label_unlock_" + i, false);
					refreshMap.put("Image_lock_" + i, false);
					refreshMap.put("Image_click_" + i, true);
				} else {
					refreshMap.put("Label_unlock_" + i, limitLev[i] + OurGame.getInstance().bundle.get("Tips_FightTeam_2"));
					refreshMap.put("Image_lock_" + i, true);
					refreshMap.put("Image_click_" + i, false);
				}
				refreshMap.put("SpineImage_" + i, false);
				for (int j = 0; j < 6; j++) {
					refreshMap.put("Image_starframe_" + i + "_" + j, false);
					refreshMap.put("Image_star_" + i + "_" + j, false);
				}
				refreshMap.put("Label_starplus_" + i, false);
				refreshMap.put("Label_lv_" + i, false);
				refreshMap.put("Image_type_" + i, false);
			}
		}

		/* 战斗力总和 */
		refreshMap.put("ColorLabel_16_capacitynumber", getFightPowSum());
		/* 队长技描述 */
		refreshMap.put("Label_information", KUtils.getLeaderSkillDsc(fightTeam));
		/* 队长技名称 */
		refreshMap.put("Label_skillname", getLeaderSkillName());
		/* 主宰点数 */
		refreshMap.put("Label_controlpoint", OurGame.getInstance().bundle.get("Tips_FightTeam_3")
				+ KUtils.getMasterSum(CoverScreen.player.getFightTeam(), false) + "/" + KUtils.getMaxMasterPowerWithVIP());

		// Fills the tab previews for at most five teams of five members. Keys join the team and
		// member index with no separator, so team 2, member 3 gives "Panel_head23". Each member
		// lock uses the unlock level of that slot position, and unknown pet tokens hide the head.
		for (int i = 0, len = Math.min(fightTeams.size, 5); i < len; i++) {
			Array<Integer> team = fightTeams.get(i);
			if (team != null) {
				for (int j = 0, teamSize = Math.min(team.size, 5); j < teamSize; j++) {
					int petToken = team.get(j);
					refreshMap.put("Image_itemslock" + i + j,
							Integer.valueOf(CoverScreen.player.getLv()).intValue() < getLimitLevel(j));
					if (petToken == -1) {
						refreshMap.put("Panel_head" + i + j, false);
					} else {
						PetEntity curPet = PetEntity.getPetFromToken(CoverScreen.player.getPetArr(), petToken);
						if (curPet == null) {
							refreshMap.put("Panel_head" + i + j, false);
						} else {
							refreshMap.put("Panel_head" + i + j, true);
							String path = curPet.getIconPath();
							if (path != null) {
								refreshMap.put("Image_head" + i + j, skin.getRegion(path));
							}
							PetStarType starType = curPet.getstarType();
							int star = starType.ordinal();
							refreshMap.put("Image_headframe" + i + j, skin.getRegion(qualityPath[star]));
							FiveElement ele = curPet.getElement();
							int element = ele.ordinal();
							refreshMap.put("Image_headelement" + i + j, skin.getRegion(elementPath[element]));
						}
					}
				}
			}
		}
		// The buy button is hidden when isVipMaxAlert() is true.
		refreshMap.put("ScaleButton_vip", !CoverScreen.player.isVipMaxAlert());

		// refresh(skin) consumes the map; clearing it afterwards keeps keys from one pass out of
		// the next.
		refresh(skin);
		refreshMap.clear();

	}

	@Override
	public ObjectMap<String, Object> clearData(Table table, Skin skin) {
		return null;
	}

	@Override
	public void setData(Object data) {

	}

	/**
	 * Adds the parsed fight power of each occupied slot and returns the total as a string, "0" for
	 * an empty team.
	 */
	public String getFightPowSum() {
		int sum = 0;
		for (int i = 0; i < fightTeam.size; i++) {
			if (fightTeam.get(i) != -1) {
				PetEntity pet = PetEntity.getPetFromToken(CoverScreen.player.getPetArr(), fightTeam.get(i));
				sum += Integer.valueOf(pet.getFightPow()).intValue();
			}
		}
		return String.valueOf(sum);
	}

	/**
	 * The leader is slot 0. The name is empty when that slot is empty, the "Tips_normal_1" text
	 * when the pet has no captain skill, and otherwise the skill name from petSkillData.
	 */
	public String getLeaderSkillName() {
		String src = "";
		if (fightTeam.get(0) != -1) {
			PetEntity pet = PetEntity.getPetFromToken(CoverScreen.player.getPetArr(), fightTeam.get(0));
			String capTain = pet.getSkillCaptain();
			if (capTain.equals("")) {
				src = OurGame.getInstance().bundle.get("Tips_normal_1");
			} else {
				PetSkillData petTeamSkillData = Database.petSkillData.get(capTain);
				src = petTeamSkillData.getName();
			}
		}
		return src;
	}

	@Override
	public void removeWidget() {
		super.removeWidget();
		sceen.mainCity.isShow = true;
		PlayerEntity player = CoverScreen.player;
		CoverScreen.getOfflineEntity().setPetArray(player.getCurrentTeamMembers());
		DaoFactory.saveOfflineData();
		DaoFactory.update("role", player);
		sceen.mainCity.refreshData();
		sceen.mainCity.getPanel_bg().setVisible(true);
		if (type == 2) {
			sceen.mainCity.slideBtn();
		}
		/* 刷新出售界面 */
		PetBuild petBuild = (PetBuild) ((BaseScreen) (OurGame.getInstance().getScreen())).getMainLayer().findActor("petBuild");
		if (petBuild != null) {
			petBuild.isSell = false;
			if (petBuild.selectList != null) {
				petBuild.selectList.clear();
			}
			petBuild.refreshPoint();
			petBuild.sort(Order.ORDER_STARUP, true);
			petBuild.refreshData(true);
		}
		sceen.showBarrageEntrance();
	}

	/**
	 * Each notice actor is bound only once, guarded by the null checks. All four share the
	 * "battle/Tanhao.json" skeleton data and loop "Skill"; the asset must already be loaded.
	 */
	public void initRedPoint() {
		if (SpineImage_1 == null) {
			SpineImage_1 = (SpineActor) findActor("SpineImage_notice_1");
			SpineImage_1.setSkeleton(new Skeleton(CoverScreen.assetManager.get("battle/Tanhao.json", Skeleton.class)));
			SpineImage_1.setPosition(SpineImage_1.getX(), SpineImage_1.getY());
			SpineImage_1.setCurAnim("Skill", true);
		}
		if (SpineImage_2 == null) {
			SpineImage_2 = (SpineActor) findActor("SpineImage_notice_2");
			SpineImage_2.setSkeleton(new Skeleton(CoverScreen.assetManager.get("battle/Tanhao.json", Skeleton.class)));
			SpineImage_2.setPosition(SpineImage_2.getX(), SpineImage_2.getY());
			SpineImage_2.setCurAnim("Skill", true);
		}
		if (SpineImage_3 == null) {
			SpineImage_3 = (SpineActor) findActor("SpineImage_notice_3");
			SpineImage_3.setSkeleton(new Skeleton(CoverScreen.assetManager.get("battle/Tanhao.json", Skeleton.class)));
			SpineImage_3.setPosition(SpineImage_3.getX(), SpineImage_3.getY());
			SpineImage_3.setCurAnim("Skill", true);
		}
		if (SpineImage_4 == null) {
			SpineImage_4 = (SpineActor) findActor("SpineImage_notice_4");
			SpineImage_4.setSkeleton(new Skeleton(CoverScreen.assetManager.get("battle/Tanhao.json", Skeleton.class)));
			SpineImage_4.setPosition(SpineImage_4.getX(), SpineImage_4.getY());
			SpineImage_4.setCurAnim("Skill", true);
		}
	}

	/**
	 * Slot 0 is skipped. Slots 1 onward show their notice only when KUtils.limit() holds, the
	 * player has reached the slot's unlock level and the slot is empty.
	 */
	public void showRedPoint() {
		for (int i = 0; i < fightTeam.size; i++) {
			if (i != 0) {
				if (KUtils.limit() && Integer.valueOf(CoverScreen.player.getLv()).intValue() >= getLimitLevel(i)
						&& fightTeam.get(i) == -1) {
					findActor("SpineImage_notice_" + i).setVisible(true);
				} else {
					findActor("SpineImage_notice_" + i).setVisible(false);
				}
			}
		}
	}

	/**
	 * Loads the particle effect synchronously on the first call. For each of slots 1-4 that is
	 * unlocked and empty, it creates a ParticlesActor with a copy of the effect once, centred on
	 * "Image_click_<slot>" in stage coordinates, and inserts it at child index 9 of Panel_bg.
	 * Later calls only toggle visibility, hiding slots that no longer qualify.
	 */
	public void showLiZi() {
		if (addParticle == null) {
			addParticle = new ParticlesActor[5];
			CoverScreen.assetManager.load("battle/particle/enterstage.pe", ParticleEffect.class);
			CoverScreen.assetManager.finishLoading();
		}

		ParticleEffect effect = CoverScreen.assetManager.get("battle/particle/enterstage.pe", ParticleEffect.class);
		Vector2 tmp = new Vector2();
		Group list = (Group) findActor("Panel_bg");
		for (int i = 1; i < 5; i++) {
			if (!KUtils.limit() || CoverScreen.player.getLvAsInt() < getLimitLevel(i) || fightTeam.get(i) != -1) {
				if (addParticle[i] != null) {
					addParticle[i].setVisible(false);
				}
				continue;
			}
			if (addParticle[i] == null) {
				addParticle[i] = new ParticlesActor(new ParticleEffect(effect));
				Image img = (Image) findActor("Image_click_" + i);
				tmp.set(img.getWidth() * 0.5f, img.getHeight() * 0.5f);
				img.localToStageCoordinates(tmp);
				addParticle[i].setPosition(tmp.x, tmp.y);
				list.addActorAt(9, addParticle[i]);
			} else {
				addParticle[i].setVisible(true);
			}
		}
	}

	// 保存上阵的宠物信息
	private Array<Integer> fightTeam;
	// 保存队伍信息 每次上下阵后修改改着三个即可
	private Array<Array<Integer>> fightTeams;
	// 保存当前操作的是哪只队伍

	private int currentTeam;

	/**
	 * Holds the five team tabs.
	 */
	private ButtonGroup<Button> teamGroup;

	private int getLimitLevel(int index) {
		// An index outside the slot range yields 0, so it counts as unlocked.
		return index >= 0 && index < limitLev.length ? Integer.valueOf(limitLev[index]).intValue() : 0;
	}

	private void setLimitLevel(int index, int value) {
		// Indices beyond the slot count are ignored, so extra formation steps in playerData are
		// dropped.
		if(index >= 0 && index < limitLev.length) {
			limitLev[index] = String.valueOf(value);
		}
	}
	
	@Override
	public void dispose() {
		// addParticle is non-null only after showLiZi has loaded the effect, so the unload pairs
		// with that load.
		if(addParticle != null){
			CoverScreen.assetManager.unload("battle/particle/enterstage.pe");
		}
	}

	/**
	 * Binds the tabs "MoreButton_team0".."4" and labels them from the "BattleTeams_<i>" bundle
	 * text. The label and decoration actors are made untouchable so touches reach the button.
	 * Checking a tab makes its saved team the player's active team, refreshes the view and role
	 * bar, and moves the check mark.
	 */
	public void initGroup() {
		teamGroup = new ButtonGroup<Button>();
		for (int i = 0; i < 5; i++) {
			final int index = i;
			Button button = (Button) findActor("MoreButton_team" + i);
			Label teamName = (Label)findActor("Label_zhan" + i);
			teamName.setText(OurGame.getInstance().bundle.get("BattleTeams_" + i));
			teamName.setTouchable(Touchable.disabled);
			findActor("Image_di" + i).setTouchable(Touchable.disabled);
			findActor("ListPanel_team" + i).setTouchable(Touchable.disabled);
			teamGroup.add(button);

			button.addListener(new ChangeListener() {
				@Override
				public void changed(ChangeEvent event, Actor actor) {
					if (actor instanceof Button) {
						if (((Button) actor).isChecked()) {
							currentTeam = index;
							CoverScreen.player.setCurrentTeamIndex(index);
							// Sets the player's fight team from the saved team, then re-reads the
							// field so this window and the player hold the same array.
							CoverScreen.player.setFightTeam(fightTeams.get(index));
							fightTeam = CoverScreen.player.getFightTeam();
							showRedPoint();
							refreshData();
							sceen.rolebar.refreshData();
							findActor("Image_duigou" + index).setVisible(true);
							if (isDelay) {
								addAction(Actions.delay(1f, Actions.run(new Runnable() {
									@Override
									public void run() {
										showLiZi();
										isDelay = false;
									}
								})));
							} else {
								showLiZi();
							}
						} else {
							findActor("Image_duigou" + index).setVisible(false);
						}
					}
				}
			});
		}
		((Button) teamGroup.getButtons().get(currentTeam)).setChecked(true);
		// The tab of the player's saved current team is checked first; its check mark is also
		// shown here directly.
		findActor("Image_duigou" + currentTeam).setVisible(true);
	}

}
