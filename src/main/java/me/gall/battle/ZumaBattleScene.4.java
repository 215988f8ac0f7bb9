package me.gall.battle;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.MoveToAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pools;
import com.esotericsoftware.spine.Animation;
import com.esotericsoftware.spine.Skeleton;

import me.gall.action.Actor3;
import me.gall.action.BattleLayer;
import me.gall.action.MoveTo3Action;
import me.gall.action.SpineEffect;
import me.gall.gdx.graphics.font.DistanceFieldFont;
import me.gall.zuma.BattleScreen;
import me.gall.zuma.CoverScreen;
import me.gall.zuma.OurGame;
import me.gall.zuma.ball.Ball;
import me.gall.zuma.ball.BallQueueManager;
import me.gall.zuma.database.po.data.PetData;
import me.gall.zuma.database.po.data.PetSkillData;
import me.gall.zuma.effectManage.AbsEffect;
import me.gall.zuma.effectManage.CommonEffect;
import me.gall.zuma.effectManage.EffectManager;
import me.gall.zuma.jsonUI.common.BattlePause;
import me.gall.zuma.utils.Const;
import me.gall.zuma.utils.MusicEngine;
import me.gall.zuma.utils.SoundEngine;
import me.gall.zuma.utils.TimeUtilsExt;

/**
 * Zuma battle scene that listens to its own battle events. It builds both teams and the ball UI in
 * prepare(), handles wave and round switching in onEnd(), and frees everything in dispose().
 */
public class ZumaBattleScene extends BattleScene<BattleRole> implements BattleListener  , Const
{
	 
	private BattleUILayer uiLayer;		 

 
	private BallQueueManager queueManager;

	private boolean isFireSkill =false;
	private BattleScreen battleScreen;

	public TextureAtlas battleUIAtlas;
	public boolean isEnemyTime;
	public SkillButton[] skillButton;
	private Long soundStartTime;
	public boolean isSwitchWave;
	Runnable switchWave;
	
	
	@Override
	public void onBegin()
	{
	}

	 
 

	@Override
	public void onEnd(boolean isWin)
	{
		{
			// Stays true for an empty team, so a loss with no active roles still counts as lost.
			boolean isLost = true;
			Array<BattleRole> actives = getActives();
			ForItem: for (int i = 0; i < actives.size; i++)
			{
				if (actives.get(i).getCurHealth() > 0)
				{
					isLost = false;
					break ForItem;
				}
			}
			if (isLost&&isWin == false)
			{
				// After 3.5s the shooter is disabled and the lost screen shown; returning here
				// skips the wave and round logic below.
				addAction(Actions.delay(3.5f, Actions.run(new Runnable()
				{

					@Override
					public void run()
					{
						queueManager.getShooter().setEnable(false);
						int b = getBattleStageInfo().getBattleType();
						// battle type 4 is the offline mode
						if(b == 4){
							showLostOffline();
							return; 
						}						
						showLostWin();
						
					}
					
				})));			
				return;
			}
		}
		
		// True unless this was a win on the last wave (isWin and getWaveCount() ==
		// getMaxWaveCount()); the first test adds nothing the third doesn't cover.
		if (getWaveCount() < getMaxWaveCount() || (isWin == false || getWaveCount() != getMaxWaveCount()))
		{
			float delatTime;
			if (isWin)
			{
				
				isSwitchWave = true;	
				SequenceAction sequence = Actions.sequence();
				sequence.addAction(Actions.delay(2.5f, Actions.run(new Runnable()
				{
					@Override
					public void run()
					{
						BattleLayer layer = getBattleLayer();
						// getChildren() is a SnapshotArray; iterating the snapshot from begin()
						// lets removeActor run inside the loop.
						for (Actor roleActor : layer.getChildren().begin())
						{
							if (roleActor instanceof BattleRole)
							{
								BattleRole r1 = (BattleRole) roleActor;
								for (int k = 0; k < getReport().getPassiveTeam().size; k++)
								{
									BattleRole r2 = getReport().getPassiveTeam().get(k);
									if (r1 == r2 && r1.getCurHealth() <= 0)
									{
										layer.removeActor(r1);
									}
								}
							}
						}
					}
				})));
				if (getWaveCount() == getMaxWaveCount() - 1)
				{
					sequence.addAction(Actions.run(new Runnable()
					{
						@Override
						public void run()
						{
							SoundEngine.playSound("BossCome");
							soundStartTime = TimeUtilsExt.getCurrentTime();
							// soundInterval is an int, so soundInterval / 1000 counts whole
							// seconds: 2500 gives a 2 second delay before the boss music.
							addAction(Actions.delay(soundInterval / 1000, Actions.run(new Runnable()
							{
								@Override
								public void run()
								{
									MusicEngine.playMusic("BattleBoss", true);
								}
							})));
							CommonEffect eff = new CommonEffect();
							eff.setRes("particle/", "Annc_BossWarning");
							eff.setPosition(480f, 320f);
							EffectManager.getInstance().addEffect(eff);
						}
					}));
					delatTime = 4.5f;
					sequence.addAction(Actions.delay(delatTime));
					addAction(sequence);
				}
				else
				{ 
					// On a non-boss wave switch, switchWave runs after 2.5s while the player-turn
					// banner flies in.
					delatTime = 2.5f;
					SoundEngine.playSound("PlayerTurn");
					String[] fonts =
					{ "wofanghuihe1", "wofanghuihe2", "wofanghuihe3", "wofanghuihe4" };
					isEnemyTime=false;
					fontEffectFlyInFlyOut(fonts);
				}
				if (isFireSkill)
				{
					queueManager.getShooter().resetBallNumber();
				}
				SequenceAction sequence1 = Actions.sequence();
				// This runs alongside the sequence above, and both start now: on the boss wave
				// switchWave fires at 4.5s while the boss warning plays at 2.5s.
				sequence1.addAction(Actions.delay(delatTime, Actions.run(switchWave))); 
				addAction(sequence1);
			}
			else
			{
				if( isFireSkill==false)
				{
					SoundEngine.playSound("PlayerTurn"); 
					String[] fonts =
					{ "wofanghuihe1", "wofanghuihe2", "wofanghuihe3", "wofanghuihe4" };
					isEnemyTime=false;
					fontEffectFlyInFlyOut(fonts);
				}
			 
			}
			
			// Uses the actives field; the local of the same name above is out of scope here.
			for (int i = 0; i < actives.size; i++)
			{
				actives.get(i).getBlood().bloodBar(0.5f);
				
			}
		 
			for (int i = 0; i < passives.size; i++)
			{
				passives.get(i).getBlood().bloodBar(0.5f);
			}
			float delay =1.2f;
			// The boss-wave switch waits 5s before resetting the round; other rounds wait 1.2s.
			if (getWaveCount() == getMaxWaveCount() - 1 && isWin)
			{
				delay =5f;
			}
			if( isFireSkill==false)
			{
				queueManager.getShooter().resetBallNumber();
				// This local shadows the field with the same getActives() result; the avoid-injury
				// buff is cleared from every active role when the round resets.
				Array<BattleRole> actives = getActives();
				 for (BattleRole role : actives)
				 {
					 role.getBuffs().remove(BattleBuff.AVOID_INJURY_ID);
				 }
			 
				addAction(Actions.delay(delay,Actions.run(new Runnable()
				{
 
					@Override
					public void run()
					{
						resertRound(); 
					}
				})));
			}
		}
		else
		{ 
			getUILayer().getPauseIma().clearListeners();
			 
		}
	}



	@Override
	public void onRoundBegin(Round round)
	{

	}

 
	@Override
	public void onRoundEnd(Round round)
	{

	}

	@Override
	public void onException(Exception e)
	{

	}

	/**
	 * Draws an atlas region centred vertically on the actor's y, in white regardless of the batch
	 * tint.
	 */
	static class FontActor extends Actor
	{
		TextureAtlas.AtlasRegion font;
		Color oldColor = null;
		@Override
		public void draw(Batch batch, float parentAlpha)
		{
			super.draw(batch, parentAlpha);
			if(oldColor == null){
				oldColor  = batch.getColor();
			}
			batch.setColor(Color.WHITE);
			batch.draw(font, getX(), getY() - font.getRegionHeight() / 2);
			batch.setColor(oldColor);
		}
	}

	 
	/**
	 * Flies the given battle atlas regions in from the right and out to the left.
	 * 
	 * @param fonts
	 *            region names in the battle atlas
	 * 
	 */
	public void fontEffectFlyInFlyOut(String[] fonts)
	{
		// Each region starts at x = 1360 and reaches its slot in 0.2s plus 0.05s per index. It
		// holds for 0.5s, leaves to x = -400 in 0.2s and is then removed from the scene.
		float delay = 0.2f;
		Actions.parallel();
		float yy = 320f;
		for (int i = 0; i < fonts.length; i++)
		{
			// The name must exist in Battle.atlas; findRegion returns null for a missing one.
			TextureAtlas.AtlasRegion tt = ((TextureAtlas) getAsset("ui/Battle.atlas", TextureAtlas.class)).findRegion(fonts[i]);
			float fontWidth = tt.getRegionWidth();
			final FontActor fact = new FontActor();
			fact.font = tt;
			
			fact.setPosition(1360f, yy);
			addActor(fact);
			MoveToAction mv;
			if (fonts.length == 1){
				mv   = Actions.moveTo(480f - fontWidth / 2f, yy, delay);
			}else			
			{
			  // Slots spread around x = 480 using integer fonts.length / 2; with four regions 60
			  // wide, i = 0..3 land at 360, 420, 480, 540. Each region uses its own width, so
			  // uneven widths overlap or leave gaps.
			  mv = Actions.moveTo(480f + (i - (fonts.length / 2)) * (fontWidth), yy, delay + 0.05f * i);
			}
			MoveToAction mv2 = Actions.moveTo(-400, yy, delay);
			
			SequenceAction sequence = Actions.sequence(mv, Actions.delay(0.5f), mv2);
			sequence.addAction(Actions.run(new Runnable()
			{
				@Override
				public void run()
				{
					getScene().removeActor(fact);
				}
			}));
			fact.addAction(sequence);
		}
	}
 
	private void disposeCurPassiveTeam()
	{

		BattleReport<BattleRole> report = getReport();
		Array<BattleRole> roles = report.getPassiveTeam();
		for (int i = 0; i < roles.size; i++)
		{
			roles.get(i).dispose();
		}
	}
	
	
	private void disposeActivesTeam()
	{

		BattleReport<BattleRole> report = getReport();
		Array<BattleRole> roles = report.getActiveTeam();
		for (int i = 0; i < roles.size; i++)
		{
			roles.get(i).dispose();
		}
	}

	/**
	 * Expects prepare() to have run, since skillButton is read without a null check.
	 */
	@Override
	public void dispose()
	{
		disposeCurPassiveTeam();
		disposeActivesTeam();
		for (int i = 0; i < skillButton.length; i++)
		{
			skillButton[i].clear();
		}
		if (font != null)
		{
			  
			font = null;
		}	
		battleUIAtlas=null;
		headPanelBack=null;
		BallQueueManager.clearInstance();
		getAssetManager().dispose();
		getAssetManager().clear();
		if (skin != null)
		{
			skin.dispose();
			skin = null;
		}
		
		AbsEffect.clearPools();
		Pools.get(SpineEffect.class).clear();
		EffectManager.clearAllEffect(); 
		
		if (getStage() != null)
		{
			getStage().dispose();
		}
		// Music named "MainCity" is left playing; any other track is cleared.
		if (MusicEngine.getName().equals("MainCity") == false)
		{
			MusicEngine.clearMusic();
		}
		
		clear();
		Ball.free();
		super.dispose();
	}

	public NinePatchDrawable headPanelBack;
 
	private BattlePause pauseWindow;
	private Skin skin;
	private DistanceFieldFont font;

	/**
	 * Only queues assets. Loading must finish before prepare(), which reads Battle.atlas and the
	 * role skeletons through getAsset.
	 */
	public void setLoadResourse()
	{
		AssetManager manager = getAssetManager();
		// 加载字体
		manager.load("ui/gongjishuzi.fnt", BitmapFont.class);
		 
		 

		// 加载砖块图集
		
		for (int i = 1; i <= 6; i++)
		{
			manager.load("ui/ballsheet_" + i + ".png", Texture.class);
		}
		// 加载ui图集
		manager.load("ui/Battle.atlas", TextureAtlas.class);
		/**
		 * 加载粒子
		 */
		/** 命中特效 */
		manager.load("HitSpark_1.pe", ParticleEffect.class);
		// i + 1 gives files 1..6, one per ball class.
		for (int i = 0; i < 6; i++)
		{
			manager.load("particle/" + "BallBreak_" + (i + 1) + ".pe", ParticleEffect.class);

			manager.load("particle/" + "BallPower_" + (i + 1) + ".pe", ParticleEffect.class);
			manager.load("particle/" + "PowerAbsorb_" + (i + 1) + ".pe", ParticleEffect.class);
			// 顶层、尾部
			manager.load("particle/" + "BallTail_" + (i + 1) + ".pe", ParticleEffect.class);
		}
		for (int i = 0; i < 5; i++)
		{
			// 充能
			manager.load("particle/" + "Charging_" + (i + 1) + ".pe", ParticleEffect.class);
			// 危机爆发
			manager.load("particle/" + "BallChance_Out_" + (i + 1) + ".pe", ParticleEffect.class);
			// 充能满爆炸
			manager.load("particle/" + "AOEPower_" + (i + 1) + ".pe", ParticleEffect.class);
			manager.load("particle/" + "AOEPower_Absorb_" + (i + 1) + ".pe", ParticleEffect.class); 
			// 人物特效
			manager.load("particle/" + "EFF_Human_" + (i + 1) + ".pe", ParticleEffect.class); 
		}
		// 开始挑战
		manager.load("particle/" + "Annc_StartAttack.pe", ParticleEffect.class);
		// 战斗准备
		manager.load("particle/" + "Annc_Prepare_Fight.pe", ParticleEffect.class);
		// boss 来啦
		manager.load("particle/" + "Annc_BossWarning.pe", ParticleEffect.class);
		 
		manager.load("particle/" + "BallChange.pe", ParticleEffect.class);
		
		manager.load("particle/" + "SkillHint.pe", ParticleEffect.class);

		manager.load("particle/" + "SkillHint_Fail.pe", ParticleEffect.class);
		
		
		manager.load("particle/" + "SuroundingLight.pe", ParticleEffect.class);
		
		
		manager.load("particle/" + "IconFire.pe", ParticleEffect.class);
		
		manager.load("particle/" + "Superpause.pe", ParticleEffect.class);
		
		
		manager.load("particle/" + "Slash.pe", ParticleEffect.class);
		
		
		manager.load("particle/" + "Resurrect.pe", ParticleEffect.class);
		/** 加载超级弹子 */
		manager.load("particle/" + "SuperBall_1.pe", ParticleEffect.class);
		manager.load("particle/" + "SuperBall_2.pe", ParticleEffect.class);
		manager.load("particle/" + "SuperBall_3.pe", ParticleEffect.class);
		manager.load("particle/" + "SuperBall_4.pe", ParticleEffect.class);
		manager.load("particle/" + "SuperBall_5.pe", ParticleEffect.class);
		manager.load("particle/" + "SuperBall_Create.pe", ParticleEffect.class);
		
		
		
		manager.load("Petdie.pe", ParticleEffect.class);
		
		
		manager.load("particle/" + "Coin_Get.pe", ParticleEffect.class);
	
		// These files are numbered 0..2, unlike the 1-based sets above.
		for (int i = 0; i < 3; i++)
		{
			// 充能满爆炸
			manager.load("BecomeAOE_" + i + ".pe", ParticleEffect.class);
		}
		manager.load("ui/1.fnt", BitmapFont.class);
		
		for (int i = 1; i < 6; i++)
		{
			manager.load("ui/AttackNum_" + i + ".fnt", BitmapFont.class); 
		}
		for (int i = 1; i <= 6; i++)
		{
			manager.load("Lighting_" + i + ".json", Skeleton.class);
		}

		manager.load("Kuaijin.json", Skeleton.class);
		manager.load("GoldCoin.json", Skeleton.class); 
	}

	private int soundInterval;

	public BattlePause getPauseWindow()
	{
		return pauseWindow;
	}

	public void setPauseWindow(BattlePause pauseWindow)
	{
		this.pauseWindow = pauseWindow;
	}

	public BattleUILayer getUILayer()
	{
		return uiLayer;
	}

	/**
	 * Needs CoverScreen.assetCommon and the queued battle assets already loaded.
	 */
	public void prepare()
	{
		skin = new Skin();
		font = CoverScreen.assetCommon.get("data/1.fnt", DistanceFieldFont.class);
		skin.add("font", font, BitmapFont.class);
		skin.addRegions(CoverScreen.assetCommon.get("ui/common.atlas", TextureAtlas.class));
		skin.addRegions(CoverScreen.assetCommon.get("ui/common2.atlas", TextureAtlas.class));
		skin.addRegions(CoverScreen.assetCommon.get("ui/pet.atlas", TextureAtlas.class));
		skin.addRegions(CoverScreen.assetCommon.get("ui/icon.atlas", TextureAtlas.class));
		skin.addRegions(CoverScreen.assetCommon.get("ui/tips.atlas", TextureAtlas.class));
		battleUIAtlas = getAsset("ui/Battle.atlas", TextureAtlas.class);
		skin.addRegions(battleUIAtlas);
		skin.add("dialogDim", skin.newDrawable("common/white", 0.5f, 0.5f, 0.5f, 0.5f), Drawable.class);
		// Only the 5px left and right borders stay fixed; the panel stretches to 770 wide between
		// them.
		NinePatch ninePatch = new NinePatch(battleUIAtlas.findRegion("BlackBG"), 5, 5, 0, 0);
		headPanelBack = new NinePatchDrawable(ninePatch);
		setTouchable(Touchable.enabled);
		Image imaPanel = new Image();
		imaPanel.setSize(770f, 80f);
		imaPanel.setDrawable(headPanelBack);
		imaPanel.setPosition(96f, 0f);
		BattleLayer centerLayer = getBattleLayer();
		centerLayer.clear();
		actives = getReport().getActiveTeam();
		// restore the team's saved health and power when continuing an offline game
		if (OurGame.isOfflineGameMode() && !OurGame.offlineGame.isNewGame())
		{
			// Saved values are read by team index, so each list needs at least actives.size
			// entries. A role saved at zero health or less is marked dead without playing the
			// death effect.
			Array<Float> membersHp = OurGame.offlineGame.getTeamMemberHp();
			Array<Float> membersPower = OurGame.offlineGame.getTeamMemberPower();
			for (int i = 0, len = actives.size; i < len; i++)
			{
				BattleRole role = actives.get(i);
				role.setCurHealth(membersHp.get(i));
				role.setCurPower(membersPower.get(i));
				if (membersHp.get(i) <= 0)
				{
					role.setDeadWithoutEffect(true);
				}
			}
		}
		passives = getReport().getPassiveTeam();
		// Both teams use position layout 5.
		Array<Vector2> posActives = getSetting().getPosSetting().actives[5];
		Array<Vector2> posPassives = getSetting().getPosSetting().passives[5];
		if (getSetting().getPosConfig() != null)
		{
			getSetting().getPosConfig().config(actives, passives, posActives, posPassives);
		}
		for (int i = 0; i < actives.size; i++)
		{
			BattleRole actor = actives.get(i);
			actor.setSkeleton(new Skeleton(getAsset(actor.getSpinePath() + ".json", Skeleton.class)));
			// Positions are fractions of the scene size, with y mapped to depth z: (0.25, 0.4) in
			// a 960 x 640 scene targets x = 240, z = 256 and starts at x = -360.
			Vector2 pos = posActives.get(actor.getPosInTeam());
			MoveTo3Action mv = new MoveTo3Action();
			mv.setX(pos.x * getWidth());
			mv.setY(0);
			mv.setZ(pos.y * getHeight());
			mv.setDuration(0.5f);
			// start off screen to the left and move in
			actor.setPosition(pos.x * getWidth() - 600, 0, pos.y * getHeight());
			actor.addAction(mv);
			actor.oldX = mv.getX();
			actor.setFlipX(getSetting().activeFlip);
			// Roles right of centre face left, the others face right.
			actor.setOrientation(pos.x > 0.5f ? Actor3.Orientation.left : Actor3.Orientation.right);
			BattleRoleBlood blood = new BattleRoleBlood(actor);
			blood.setZ(-0.001f);
			actor.setBlood(blood);
			centerLayer.addActor(blood);
			centerLayer.addActor(actor);
		}
		for (int i = 0; i < passives.size; i++)
		{
			BattleRole actor = passives.get(i);
			actor.setSkeleton(new Skeleton(getAsset(actor.getSpinePath() + ".json", Skeleton.class)));
			Vector2 pos = posPassives.get(actor.getPosInTeam());
			MoveTo3Action mv = new MoveTo3Action();
			mv.setX(pos.x * getWidth());
			mv.setY(0);
			mv.setZ(pos.y * getHeight());
			mv.setDuration(0.5f);
			// start off screen to the right and move in
			actor.setPosition(pos.x * getWidth() + 600, 0, pos.y * getHeight());
			actor.oldX = mv.getX();
			actor.addAction(mv);
			actor.setFlipX(getSetting().passiveFlip);
			actor.setOrientation(pos.x > 0.5f ? Actor3.Orientation.left : Actor3.Orientation.right);
			BattleRoleBlood blood = new BattleRoleBlood(actor);
			blood.setZ(-0.001f);
			actor.setBlood(blood);
			centerLayer.addActor(blood);
			centerLayer.addActor(actor);
		}
		// Children draw in the order added, so the panel sits under the ball queue, UI layer,
		// skill buttons and effects, and the fast button is on top.
		addActor(imaPanel);
		addActor(queueManager);
		uiLayer = new BattleUILayer();
		addActor(uiLayer);
		skillButton = new SkillButton[actives.size];
		for (int i = 0; i < actives.size; i++)
		{
			BattleRole role = actives.get(i);
			skillButton[i] = new SkillButton();
			skillButton[i].setRole(role);
			skillButton[i].setHasSuperSkill(role.isHasSuperSkill());
			// Buttons sit 94 apart from x = 98, with a 197 gap after the third: i = 2 sits at 286,
			// i = 3 at 577.
			float offset = 0;
			if (i >= 3)
			{
				offset = 197;
			}
			skillButton[i].index = i;
			skillButton[i].setPosition(98 + offset + i * 94, 10);
			skillButton[i].init();
			addActor(skillButton[i]);
			role.setSkillButton(skillButton[i]);
		}
		addActor(EffectManager.getInstance());
		FastButton fastButton = new FastButton();
		addActor(fastButton);
	}

	public Skin getSkin()
	{
		return skin;
	}
	
	public void showSkillHit(int index, PetSkillData skillData)
	{
		showSkillHit(index, skillData,true);
	}
	
	SkillHintDialog skillDialog;
	public void showSkillHit(int index, PetSkillData skillData,   boolean isActive )
	{
		// The dialog is rebuilt only for a different index; a repeat call with the same index
		// keeps the current dialog even if skillData differs. Removing a null actor on the first
		// call does nothing.
		if(skillDialog == null || this.skillDialog.index != index)
		{ 
			removeActor(skillDialog);			
			skillDialog = new SkillHintDialog(index, skillData,  isActive);
			addActor(skillDialog);
		}
		
	}

	public void showSkillHit(int index, PetData petData, PetSkillData skillData, boolean isActive)
	{
		if(skillDialog == null || this.skillDialog.index != index)
		{ 
			removeActor(skillDialog);			
			skillDialog = new SkillHintDialog(index, petData, skillData , isActive);
			addActor(skillDialog);
		}
		
	}
	
	public void closeSkillHit()
	{
		removeActor(skillDialog);			
		skillDialog = null;
	}

	public BattleScreen getBattleScreen()
	{
		return battleScreen;
	}

	public void setBattleScreen(BattleScreen battleScreen)
	{
		this.battleScreen = battleScreen;
	}
	
	// 将指定颜色（或数量最多的颜色）每段连续球的第一个设为攻击球
		public void freeSkill_colorBall_to_attack(PetSkillData skill, final BattleRole role)
		{
			int value1 = skill.getValue1_1();   //颜色
			int value2 = skill.getValue1_2(); //攻击加成
			Array balls = queueManager.getMainBallQueueChildren();
			if (balls.size == 0)
			{
				// An empty queue returns before the delayed action, so the queue is not set
				// running and the role's animation is not restored.
				return;
			}
			int colorNumber =0;
			if(value1 ==0)
			{ 
				int []ballClass=new int[6];
			
				for(int i=0;i<balls.size;i++)
				{
					Ball ball = (Ball) balls.get(i);
					// Ball classes must lie in 1..6 to index this array.
					ballClass[ball.getBallClass()-1]++;
 				}
				int temp =ballClass[0];
				int ballCalss=1;
				// Strict < keeps the lowest class on a tie.
				for(int i=1;i<ballClass.length;i++)
				{
					 if(temp<ballClass[i])
					 {
						 temp =ballClass[i];
						 ballCalss=i+1;
					 }
				}
				
				value1 =ballCalss; //   最多的颜色
 			}	
			boolean isSetFact = true;
			// Marks only the first on-screen ball of each run of the chosen colour. A run ends
			// only at an on-screen ball of another colour, because off-screen balls are skipped
			// without resetting isSetFact.
			for (int i = 0; i < balls.size; i++)
			{
				Ball ball = (Ball) balls.get(i);
 				if (ball.isInScreen() == false)
				{
					continue;
				}
				
				if (ball.getBallClass() == value1&&isSetFact)
				{
					ball.setTimerCount(10,1);
					// value2 is a percentage: 150 gives an attack factor of 1.5.
					ball.setAttFact(value2/100f);
 					isSetFact = false;
					// Only the first marked ball keeps adding combo.
					if(colorNumber>0)
					{
						ball.setAddCombo(false);
					} 
					colorNumber++;
				}
				else if (ball.getBallClass() != value1)
				{
					isSetFact = true;
				}
			}

			
			
			Animation old1Ani =role.getAnimationEx("Wait");
			// After 1.6s the ball queue runs again and the role returns to its Wait animation.
			addAction(Actions.delay(1.6f, Actions.run(new Runnable()
			{
				public void run()
				{ 
					queueManager.setRuning(true);
					role.setCurAnim(old1Ani, true);
				}
			})) );
		 
		}

		
}
