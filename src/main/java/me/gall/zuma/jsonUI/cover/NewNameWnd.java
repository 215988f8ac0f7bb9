/*
 * Name-entry window for a new character, built from Json/randomname.json and filled with a random
 * name. Confirm validates the name, writes fresh player, battle-way, fairyland and task entities
 * into CoverScreen statics, and then chains a quick login and a full login. The login success
 * handler gives the player a first pet chosen by state and sex, saves everything through
 * DaoFactory, uploads the role, and either begins the tutorial or switches to LoadCoverScreen.
 */
package me.gall.zuma.jsonUI.cover;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;

import me.gall.cocos.gdx.CCWindow;
import me.gall.gdx.sgt.RPC;
import me.gall.gdx.sgt.RoleSvc;
import me.gall.gdx.sgt.SGT;
import me.gall.gdx.text.GTextField;
import me.gall.sgp.sdk.entity.User;
import me.gall.sgp.sdk.entity.app.SgpPlayer;
import me.gall.sgt.libgdx.core.SGPManager;
import me.gall.zuma.CoverScreen;
import me.gall.zuma.LoadCoverScreen;
import me.gall.zuma.OurGame;
import me.gall.zuma.database.po.Database;
import me.gall.zuma.database.po.data.PlayerData;
import me.gall.zuma.database.po.data.StringData;
import me.gall.zuma.entity.FairylandEntity;
import me.gall.zuma.entity.MainBattleWayEntity;
import me.gall.zuma.entity.PetEntity;
import me.gall.zuma.entity.PlayerEntity;
import me.gall.zuma.entity.TaskEntity;
import me.gall.zuma.state.dao.DaoFactory;
import me.gall.zuma.tutorial.Phase;
import me.gall.zuma.tutorial.Tutorial;
import me.gall.zuma.utils.KUtils;
import me.gall.zuma.utils.StringUtilExt;
import me.gall.zuma.utils.TimeUtilsExt;

public class NewNameWnd extends CCWindow {

	/**
	 * Index into createRoleWithNanPet or createRoleWithNvPet when the first pet is chosen, so it
	 * must stay within those arrays.
	 */
	public int state = 0;
	PetEntity firstPet;
	OurGame game;
	public Skin skin;
	AssetManager assetManager;

	public NewNameWnd(final Skin skin, int state, OurGame game) {
		super(skin, "Json/randomname.json");
		this.state = state;
		this.game = game;
		this.skin = skin;
		assetManager = CoverScreen.assetManager;
		refresh(skin);
	}

	@Override
	public ObjectMap<String, Object> initData(Table table, final Skin skin) {
		ObjectMap<String, Object> map = new ObjectMap<String, Object>();
		EventListener listener = new ClickListener() {

			@Override
			public void clicked(InputEvent event, float x, float y) {
				name.setText(getRondomName());
			}
		};
		map.put("ScaleButton_random", listener);
		
		listener = new ClickListener() {

			@Override
			public void clicked(InputEvent event, float x, float y) {
				String str = name.getText();
				int index = str.indexOf(" ");
				// The checks run in the order empty, then sensitive word or space, then length, so
				// each name gets exactly one message; a name containing a space is refused before
				// its length is looked at.
				if (str.equals("")) {
					KUtils.showDialog(getStage(), skin, OurGame.getInstance().bundle.get("Tips_Cover_8"));
				} else if (StringUtilExt.isSensitiveWord(str) || (index != -1)) {
					KUtils.showDialog(getStage(), skin, OurGame.getInstance().bundle.get("Tips_Cover_9"));
				} else {
					// The length bounds are inclusive: "ab" and a six-character name pass, while a
					// single character fails. setMaxLength(6) below already stops typing beyond
					// six characters.
					if (2 <= str.length() && str.length() <= 6) {
						initRole();
						creatSgt();
					} else {
						KUtils.showDialog(getStage(), skin, OurGame.getInstance().bundle.get("Tips_Cover_10"));
					}
				}
			}
		};
		map.put("ScaleButton_confirm", listener);
		name = (GTextField) findActor("TextField_name");
		name.setMaxLength(6);
		return map;
	}

	@Override
	public ObjectMap<String, Object> refreshData(Table table, final Skin skin) {
		name.setText(getRondomName());
		return null;
	}

	@Override
	public ObjectMap<String, Object> clearData(Table table, Skin skin) {
		return null;
	}

	@Override
	public void setData(Object data) {
	}

	private GTextField name;
	private Array<StringData> firstName;
	private Array<StringData> lastName;

	/**
	 * Starts from a fixed prefix plus KUtils.getRandom(0, 100) and keeps that value if any lookup
	 * throws, for example when a name table is empty, because random() then returns null.
	 */
	private String getRondomName() {
		String name = "威武" + KUtils.getRandom(0, 100);
		try {
			if (firstName == null) {
				firstName = Database.fristName.values().toArray();
			}
			// lastName is a pool drawn without replacement: each call removes the entry it picked,
			// and the pool is reloaded for the current sex only once it is empty, so a change of
			// sex takes effect after the pool runs out. firstName is loaded once and never
			// shrinks.
			if (lastName == null || lastName.size <= 0) {
				if ("woman".equals(RoleCreat.getSexType())) {
					lastName = Database.femaleName.values().toArray();
				} else {
					lastName = Database.maleName.values().toArray();
				}

			}
			StringData nameEx = lastName.random();
			lastName.removeValue(nameEx, true);
			String first = firstName.random().getString();
			name = first + nameEx.getString();
		} catch (Exception e) {
			// ignore
		}
		return name;
	}

	/**
	 * Overwrites CoverScreen.player and the three world entities with fresh state. Fatigue comes
	 * from the playerData row for the player's level, and the recovery clock starts at the current
	 * time.
	 */
	public void initRole() {
		CoverScreen.player = new PlayerEntity(name.getText(), "1");
		// 读表设置体力
		PlayerData expData = Database.playerData.get(CoverScreen.player.getLv());
		CoverScreen.player.setFatigue(expData.getFatigue());
		CoverScreen.player.setLastFatigueRecoverTime(String.valueOf(TimeUtilsExt.getCurrentTime()));
		CoverScreen.player.setSilver("2000");
		CoverScreen.player.setIngot("0");
		CoverScreen.player.setChargeAmount(0);
		CoverScreen.mainbattleWayEntity = new MainBattleWayEntity();
		CoverScreen.mainbattleWayEntity.refreshLockState();
		CoverScreen.fairylandEntity = new FairylandEntity();
		CoverScreen.task = new TaskEntity();
	}
	/**
	 * quickLogin creates a user, then SGT.LoginRPC logs in as that user name with a fixed
	 * password, and only that handler ties the role to the current player. initRole must run
	 * first, because the handler reads CoverScreen.player.
	 */
	public void creatSgt(){
		OurGame.sgt.synCall(new RPC.CommonRPC<User>(skin,false,true,true) {

			@Override
			public User call(SGPManager sgp,SgpPlayer player) throws Throwable {
				return sgp.quickLogin();
			}
			@Override
			public void onSucceed(User result) {
				OurGame.sgt.synCall(new SGT.LoginRPC(NewNameWnd.this.skin,result.getUserName(),"000000",true) {
					@Override
					public void onSucceed(User result) {
						super.onSucceed(result);
						// The player's creation time becomes both the static nextCheckineTime and
						// the role's initial online time.
						NewNameWnd.nextCheckineTime = OurGame.sgt.getCurrentPlayer().getCreateTime();
						String selectPetEdid;
						CoverScreen.player.setPlayerId(OurGame.sgt.getCurrentPlayer().getId());
						OurGame.sgt.getCurrentPlayer().setName(CoverScreen.player.getName());
						if (RoleCreat.getSexType().equals("man")) {
							selectPetEdid = createRoleWithNanPet[NewNameWnd.this.state];
						} else {
							selectPetEdid = createRoleWithNvPet[NewNameWnd.this.state];
						}
						firstPet = new PetEntity(selectPetEdid, "1");
						firstPet.setBattling(true);
						CoverScreen.player.addPet(firstPet);
						Array<Integer> fightTeam = CoverScreen.player.getFightTeam();
						// The new pet's token goes into slot 0 of the current team and of every
						// team in fightTeams. battingCount ends up as the number of teams; for
						// example, 3 teams give a count of 3.
						fightTeam.set(0, firstPet.getPetToken());
						Array<Array<Integer>> fightTeams = CoverScreen.player.getFightTeams();
						int battingCount = 0;
						for (Array<Integer> team : fightTeams) {
							team.set(0, fightTeam.get(0));
							battingCount ++;
	                    }
						
						firstPet.setBattingCount(battingCount);
						fightTeams.set(CoverScreen.player.getCurrentTeamIndex(), fightTeam);
						CoverScreen.player.setInitiallyOnlineTime(NewNameWnd.nextCheckineTime);
						// Everything is saved before the upload and before the screen change, so
						// the stored role already has its pet and player id.
						DaoFactory.update("role", CoverScreen.player);
						DaoFactory.update("mainbattleway", CoverScreen.mainbattleWayEntity);
						DaoFactory.update("fairyland", CoverScreen.fairylandEntity);
						DaoFactory.update("task", CoverScreen.task);
						RoleSvc.justUploadRoleInfo();
						
						// A tutorial starts only when one is available and the player's
						// completeness maps to a phase. Otherwise the window switches to
						// LoadCoverScreen and drops its name pools.
						boolean willTutorial = false;
		                Tutorial tutorial = Tutorial.getAvailableTutorial();
		                if (tutorial != null) {
		                    OurGame.tutorial = tutorial;
		                    Phase phase = CoverScreen.player.getTutorialCompleteness().toCurPhase();
		                    if (phase != null) {
		                        tutorial.setStage(NewNameWnd.this.getStage());
		                        tutorial.begin(phase);
		                        willTutorial = true;
		                    }
		                }
		                if (!willTutorial) {
		                	game.setScreen(new LoadCoverScreen()); 
		                	NewNameWnd.this.dispose();
		                }
					}

				});
			}

		});
		
	}
	@Override
	public void dispose() {
		firstName = null;
		lastName = null;
	}
	public static long nextCheckineTime;
}
