/*
 * Runs the first scripted battle tutorial as a chain of steps that the constructor queues with
 * add; each step's onUpdate is called with the current screen and hands over by calling end(). The
 * steps load a fixed battle, fade in intro text, walk the player through three guided shots and
 * three skill casts, then fade to white and load another screen. They share state through
 * OurGame.tutorial, mostly its mask, dialogs, ball running flag and the callback field. That field
 * holds a Boolean in the shooting steps and an Integer in the skill step, so each step sets it
 * before reading it. onEnd logs the level finish, saves progress and starts FirstBattlePhase.
 */
package me.gall.zuma.tutorial.phases;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pools;

import me.gall.action.QuakeEffect;
import me.gall.action.Scene;
import me.gall.action.SceneEffectAction;
import me.gall.battle.BattleRole;
import me.gall.battle.ZumaBattleScene;
import me.gall.gdx.graphics.font.DistanceFieldFont;
import me.gall.gdx.graphics.shaders.DistanceFieldShader;
import me.gall.gdxx.GGdx;
import me.gall.zuma.BaseScreen;
import me.gall.zuma.BattleScreen;
import me.gall.zuma.CoverScreen;
import me.gall.zuma.LoadBackBattleScreen;
import me.gall.zuma.LoadBattleScreen;
import me.gall.zuma.OurGame;
import me.gall.zuma.ball.Ball;
import me.gall.zuma.ball.BallQueue;
import me.gall.zuma.ball.BallQueueManager;
import me.gall.zuma.ball.Shooter;
import me.gall.zuma.database.po.Database;
import me.gall.zuma.database.po.data.EnemyTeamsData;
import me.gall.zuma.database.po.data.MainBattleWayData;
import me.gall.zuma.entity.BattleStageEntity;
import me.gall.zuma.entity.BattleWaveEntity;
import me.gall.zuma.entity.EnemyEntity;
import me.gall.zuma.entity.LootItem;
import me.gall.zuma.entity.PetEntity;
import me.gall.zuma.jsonUI.common.ChooseBattleFriend;
import me.gall.zuma.state.dao.DaoFactory;
import me.gall.zuma.state.dao.StoreDao;
import me.gall.zuma.tutorial.Step;
import me.gall.zuma.utils.Const;
import me.gall.zuma.utils.MusicEngine;

/**
 * 战斗教程
 */
public class StoryPhase extends QueuePhase {
	public StoryPhase(){
		super(0);
		// 初始化场景
		add(new Step(){
			@Override
			protected void onBegin(BaseScreen screen) {
				// Stage info is assembled locally from the database rows for stage 31000301 before
				// the loading screen is shown.
				LoadBattleScreen s = new LoadBattleScreen();
				s.setBattleStageInfo(getBattleStageEntity());
				
				// Paired with finishLevel for the same id in onEnd.
				GGdx.logger.startLevel("31000301");
				
				OurGame.instance.setScreen(s);
				
				// 禁止触摸屏幕
				OurGame.tutorial.forbidTouch();
			}
			@Override
			protected void onUpdate(BaseScreen screen, Batch batch,
					float delta) {
				// Polled every frame until loading is done; the exact class comparison means a
				// subclass of BattleScreen would not end this step.
				if(screen.getClass()==BattleScreen.class){

					// Caps shots at 3 for the tutorial; the last step sets it back to 5.
					Shooter.setShootMaxNum(3);
					OurGame.tutorial.setStage((BattleScreen)screen);
					
					((BattleScreen)screen).getBattleScene().is = false;
					// A fully opaque black mask hides the battle until the intro text step removes
					// it in its onEnd.
					OurGame.tutorial.showMask(0f,0f,0f,1.0f);
					end();
				}
			}
			
			/**
			 * 拼数据，更新接口后也要改这里
			 */
			private BattleStageEntity getBattleStageEntity(){
				BattleStageEntity entity = new BattleStageEntity();
				// Fills a BattleStageEntity by hand with the same fields the regular battle setup
				// fills, so it must change whenever BattleStageEntity or the stage table changes.
				entity.setBattleType(2);
				
				Array<PetEntity> ours = new Array<PetEntity>();
				// Our team is a fixed set of three pets chosen by id, not the player's own team.
				ours.add(new PetEntity("21004216","1"));
				ours.add(new PetEntity("21002116","1"));
				ours.add(new PetEntity("21003216","1"));
				entity.setOurTeam(ours);
				
				MainBattleWayData stageData = Database.mainBattleWayData.get("31000301");
				
				
				//battleWaveArr 波次  entityEntityArr个体敌人迭代  长度为6的entityEntityArr
				Array<String> group = stageData.getEnemyGroup();
				// One wave is built for each entry of the stage's enemy group list.
				Array<BattleWaveEntity> battleWaveArr = new Array<BattleWaveEntity>(group.size);
				for(int i = 0;i<group.size;i++){
					BattleWaveEntity wave = new BattleWaveEntity();
					
					Array<EnemyEntity> entityEntityArr = new Array<EnemyEntity>();
					
					String groupIndex = group.get(i);
					
					// Six null slots are created first so that each enemy can be placed by set at
					// its location; location 1 goes to index 0, and slots with no enemy stay null.
					for(int j = 0;j<6;j++)
						entityEntityArr.add(null);
					
					Array<String> enemyTeamsEditArr = ChooseBattleFriend.getEnemyEdidFromGroup(groupIndex);
					for(int j = 0;j<enemyTeamsEditArr.size;j++){
						EnemyTeamsData enemyTeamsData = Database.enemyTeamsData.get(enemyTeamsEditArr.get(j));
						EnemyEntity enemyEntity = new EnemyEntity(enemyTeamsData.getEnemyEdid(),String.valueOf(enemyTeamsData.getLevel()));
						enemyEntity.setLootWeight(enemyTeamsData.getEnemyWeight());
						enemyEntity.setScale(enemyTeamsData.getScale());
						// The table stores the boss flag as an int, and only the value 1 marks a
						// boss.
						enemyEntity.setBoss(enemyTeamsData.getIsBoss()==1);
						entityEntityArr.set(enemyTeamsData.getLocation()-1, enemyEntity);
					}
					wave.setEntityTeam(entityEntityArr);

					
					battleWaveArr.add(wave);
				}
				entity.setWaveInfo(battleWaveArr);
				// The background file name is the table value with ".jpg" appended.
				entity.setBattleBgName(stageData.getBattleBg()+".jpg");
				
				//分配战利品给野怪
				Array<LootItem> loot = new Array<LootItem>();
				LootItem money = new LootItem(0);
				money.setNum(String.valueOf(stageData.getMoney()));
				loot.add(money);
				LootItem exp = new LootItem(1);
				exp.setNum(String.valueOf(stageData.getExp()));
				loot.add(exp);
				// The stage loot list is money, then exp, then the item drops parsed from the
				// stage's loot field.
				Array<LootItem> itemArr = ChooseBattleFriend.getLootItem(stageData.getLoot());
				loot.addAll(itemArr);
				
				// Flattens every wave, null slots included, so three waves give 18 entries.
				Array<EnemyEntity> entityAll = new Array<EnemyEntity>();
				for(int i = 0;i<battleWaveArr.size;i++)
					entityAll.addAll(battleWaveArr.get(i).getEntityTeam());
				// Only the item drops are spread over the enemies here; the money is given out by
				// amount on the next line.
				ChooseBattleFriend.putRewardToEnemy(entityAll,itemArr);	
				ChooseBattleFriend.putSilverToEnemy(entityAll,stageData.getMoney());
				entity.setLoot(loot);
				
				//球状态（柱球数和珠子颜色）
				entity.setColorPriority(stageData.getColorPriority());
				entity.setContinueFactor(stageData.getContinueFactor());
				entity.setPatryFactor(stageData.getPatryFactor());
				entity.setFixedQueue(stageData.getFixedQueue());
				
				//发射器球状态 
				entity.setLaucherColorPriority(stageData.getLaucherColorPriority());
				entity.setFixedLauncher(stageData.getFixedLauncher());
				
				//进战斗场景后播放的声音
				entity.setBattleBgMusicName(stageData.getBattleBgMusicName());
				//球速度
				entity.setBallSpeed(stageData.getBallSpeed());
				
				//激活连锁技能发动条件
				entity.initCheckCaptionSkillForCombo();
				
				return entity;
			}
		});
		
		// 显示开场文字
		add(new Step<BattleScreen>() {
			private DistanceFieldFont font;
			// Seconds since this step began; drives the fade and ends the step after 4.
			private float time ;//计时
			
			@Override
			protected void onBegin(BattleScreen screen) {
				font = CoverScreen.assetCommon.get("data/1.fnt", DistanceFieldFont.class);
			}
			
			@Override
			protected void onUpdate(BattleScreen screen, Batch batch, float delta) {
				// 字体显示与大小
				if(time<1){
					font.setColor(1, 1, 1, time);
				} else if(time>3){
					font.setColor(1, 1, 1, 4-time);
				} else {
					font.setColor(1, 1, 1, 1);
				}
				// The font is a shared asset, so the scale and color changed here are reset after
				// drawing.
				font.getData().setScale(1.3333334f);
				// Draws the text centered in a 960-wide band at y 320 with the distance field
				// shader.
				font.draw(OurGame.graContext.getShader(DistanceFieldShader.class),
						batch, OurGame.bundle.get("Tutorial_1"), 0, 320, 960, 
						Align.center, false, Const.FONT_OUTLINED);
				
				// 设置回原本
				font.setColor(Color.WHITE);
				font.getData().setScale(1.0f);
				
				time += delta;
				if(time>4){
					end();
				}
			}
			
			@Override
			protected void onEnd(BattleScreen screen) {
				// Clears the black mask set in the first step; touch stays forbidden.
				OurGame.tutorial.hideMask();

				OurGame.tutorial.forbidTouch();
			}
		});
		

		
		// 讲解最基本的对话框
		add(new Step<BattleScreen>() {
			// Counts taps: the first tap shows Tutorial_3, the second Tutorial_4, the third closes
			// the dialog and starts the balls.
			private byte id;
			
			@Override
			protected void onBegin(BattleScreen screen) {
				OurGame.tutorial.showMask(0, 0, 0, 0.4f);
				OurGame.tutorial.showSceneDialog(OurGame.bundle.get("Tutorial_2"), false, 1);
			}
			
			@Override
			protected void onUpdate(BattleScreen screen, Batch batch, float delta) {
				if(Gdx.input.justTouched()){
					switch(id){
					case 0:
						OurGame.tutorial.showSceneDialog(OurGame.bundle.get("Tutorial_3"), true, 0);
						id++;
						break;
					case 1:
						OurGame.tutorial.showSceneDialog(OurGame.bundle.get("Tutorial_4"), false, 1);
						id++;
						break;
					case 2:
						/** 关闭对话框 **/
						OurGame.tutorial.hideMask();
						OurGame.tutorial.hideSceneDialog();
						
						/** 球开始奔跑 **/
						OurGame.tutorial.setBallsRunning(true);
						
						// 播放音乐文件
						MusicEngine.playMusic(((ZumaBattleScene)ZumaBattleScene.getScene()).getBattleStageInfo().getBattleBgMusicName(),true);
						
						end();
						break;
					}
				}
			}
		});
		
		
		// 讲解各种发射气泡情况
		add(new Step<BattleScreen>() {
			// Odd values wait for a tap inside the shoot region, and even values wait for a
			// condition in the block below; 0 waits for the queue to slow, and 2 and 4 wait for
			// the previous shot's ball to break.
			int id;
			
			@Override
			protected void onUpdate(BattleScreen screen, Batch batch, float delta) {
				if(Gdx.input.justTouched()){
					switch(id){
					case 1:
					case 3:
					case 5:
						// A tap outside the region is ignored and id stays the same, so the prompt
						// remains.
						if(OurGame.tutorial.isTouchInShootRegion){
							/** 关闭对话框 与 发射区域框 **/
							OurGame.tutorial.hideDialog();
							OurGame.tutorial.hideShootRegion();
							
							/** 球可继续滚动 **/
							OurGame.tutorial.setBallsRunning(true);
							/** 发射球 **/
							Ball ball = OurGame.tutorial.shoot(1);
							
							// The third shot gets no break listener; the next step resets callback
							// and waits on its own.
							if(id==5){ // 第三个发射后结束该阶段
								end();
								break;
							}
							
							// The listener sets callback to true when this shot's ball breaks, and
							// callback is cleared right after so the id 2 or 4 branch waits for
							// that break.
							ball.addBallListenner(new Ball.BallAdapter(){
								@Override
								public void onBallBreak(Ball ball) {
									OurGame.tutorial.callback = true;
								}
							});
							id++;
							OurGame.tutorial.callback = false;
							break;
						}
					}
				}
				
				// 球队列减速后暂停并提示发射
				if(id==0 && !((BallQueue)BallQueueManager.getInstance().getSubBallQueues().first()).isQueueMoveFast){
					OurGame.tutorial.setBallsRunning(false);
					OurGame.tutorial.showDialog(OurGame.bundle.get("Tutorial_5"), 250);
					OurGame.tutorial.showShootRegion(0, 2);
					id++;
				} else if(id==2 && (boolean)OurGame.tutorial.callback){
					OurGame.tutorial.showDialog(OurGame.bundle.get("Tutorial_6"), 250);
					OurGame.tutorial.setBallsRunning(false);
					OurGame.tutorial.showShootRegion(0, 2);
					id++;
				} else if(id==4 && (boolean)OurGame.tutorial.callback){
					OurGame.tutorial.showDialog(OurGame.bundle.get("Tutorial_6"), 250);
					OurGame.tutorial.setBallsRunning(false);
					OurGame.tutorial.showShootRegion(0, 2);
					id++;
				} 
			}
		});
		
		// 等待回调
		add(new Step<BattleScreen>() {
			@Override
			protected void onBegin(BattleScreen screen) {
				// Cleared on entry; the step ends as soon as callback is set to true.
				OurGame.tutorial.callback = false;
			}
			
			@Override
			protected void onUpdate(BattleScreen screen, Batch batch, float delta) {
				if((boolean)OurGame.tutorial.callback){
					end();
				}
			}
		});
		
		// 敌方回合开始后暂停并提示
		add(new Step<BattleScreen>() {
			private float time;
			
			@Override
			protected void onUpdate(BattleScreen screen, Batch batch, float delta) {
				// Time is counted only during the enemy turn, and the scene is paused 1.5 seconds
				// into it.
				if(screen.getBattleScene().isEnemyTime){
					time+=delta*1;
					if(time>1.5f){
						screen.getBattleScene().setPlay(false);
						OurGame.tutorial.showMask(0, 0, 0, 0.4f);
						OurGame.tutorial.showSceneDialog(OurGame.bundle.get("Tutorial_7"), true, 0);
						end();
					}
				}
			}
		});
		
		// 点击后关闭对话框，继续战斗
		add(new Step<BattleScreen>() {
			@Override
			protected void onUpdate(BattleScreen screen, Batch batch, float delta) {
				if(Gdx.input.justTouched()){
					OurGame.tutorial.hideSceneDialog();
					OurGame.tutorial.hideMask();
					// Resumes the scene that the previous step paused.
					screen.getBattleScene().setPlay(true);
					end();
				}
			}
		});
		
		// 我方回合且球队列正常运行时，充满能量并提示释放技能
		add(new Step<BattleScreen>() {
			@Override
			protected void onUpdate(BattleScreen screen, Batch batch, float delta) {
				// Waits for our turn with the ball queue running and not moving fast; only then
				// does it fill every active role's power so the skills can be used.
				if(screen.getBattleScene().isEnemyTime||
						!BallQueueManager.getInstance().isRuning()||
						((BallQueue)BallQueueManager.getInstance().getSubBallQueues().first()).isQueueMoveFast){
					
				}else{
					Array<BattleRole> actives = screen.getBattleScene().getActives();
					for(BattleRole role : actives){
						role.setCurPower(BattleRole.getMAX_POWER());//添加能量
					}
					
					OurGame.tutorial.setBallsRunning(false);
					OurGame.tutorial.showMask(0, 0, 0, 0.4f);
					OurGame.tutorial.showSceneDialog(OurGame.bundle.get("Tutorial_8"), false, 1);
					end(); 
				}
			}
		});
				
		
		// 高亮第一个技能按钮
		add(new Step<BattleScreen>() {
			@Override
			protected void onUpdate(BattleScreen screen, Batch batch, float delta) {
				if(Gdx.input.justTouched()){
					OurGame.tutorial.hideMask();
					OurGame.tutorial.hideSceneDialog();
					// The highlight stays on the first skill button until the next step reacts to
					// callback.
					OurGame.tutorial.showHighlightTouchBounds(((ZumaBattleScene)Scene.getScene()).skillButton[0]);
					end();
				}
			}
		});
		
		// 依次引导释放三个技能
		add(new Step<BattleScreen>() {
			private float time;
			
			@Override
			protected void onBegin(BattleScreen screen) {
				// From here callback is an Integer state; nothing in this step moves it from 0, 4
				// or 8, so the step idles until callback changes elsewhere.
				OurGame.tutorial.callback = 0;
			}
			
			@Override
			protected void onUpdate(BattleScreen screen, Batch batch, float delta) {
				// Each skill runs the same cycle: 1, 5 and 9 clear the highlight and dialog; 2, 6
				// and 10 let the scene play for 7, 6 and 6.5 seconds; 3 and 7 highlight the next
				// button and stop the balls; 11 ends the step.
				switch((int)OurGame.tutorial.callback){
				case 1:
				case 5:
				case 9:
					OurGame.tutorial.hideHighlightTouchBounds(false);
					OurGame.tutorial.hideDialog();
					OurGame.tutorial.callback = (int)OurGame.tutorial.callback + 1;
					break;
				case 2:
					// 这个阶段不做处理，交给战斗场景来执行，但在时间上由教程控制
					time += delta; 
					if(time>7.0f){
						OurGame.tutorial.callback = (int)OurGame.tutorial.callback + 1;
						// Resetting time lets the next timed wait start counting from zero.
						time = 0;
					}
					break;	
				case 3:
					/** 显示第二个技能 **/
					OurGame.tutorial.showHighlightTouchBounds(
							((ZumaBattleScene)Scene.getScene()).skillButton[1]);
					OurGame.tutorial.setBallsRunning(false);
					
					OurGame.tutorial.callback = (int)OurGame.tutorial.callback + 1;
					break;
				case 6:
					// 这个阶段不做处理，交给战斗场景来执行，但在时间上由教程控制
					time += delta;
					
					if(time>6.0f){
						OurGame.tutorial.callback = (int)OurGame.tutorial.callback + 1;
						time = 0;
					}
					break;
				case 7:
					/** 显示第三个技能 **/
					OurGame.tutorial.showHighlightTouchBounds(
							((ZumaBattleScene)Scene.getScene()).skillButton[2]);
					OurGame.tutorial.setBallsRunning(false);
					
					OurGame.tutorial.callback = (int)OurGame.tutorial.callback + 1;
					break;
				case 10:
					// 这个阶段不做处理，交给战斗场景来执行，但在时间上由教程控制
					time += delta;
					
					if(time>6.5f){
						OurGame.tutorial.callback = (int)OurGame.tutorial.callback + 1;
						time = 0;
					}
					break;
				case 11:
					// Leaving callback at 0 keeps it an Integer for any later reader.
					OurGame.tutorial.callback = 0;
					OurGame.tutorial.setBallsRunning(false);
					OurGame.tutorial.showMask(0, 0, 0, 0.4f);
					OurGame.tutorial.showSceneDialog(OurGame.bundle.get("Tutorial_9"), true, 0);
					end();
					break;
				}
			}
		});
		
		// 点击后显示下一段对话
		add(new Step<BattleScreen>() {
			@Override
			protected void onUpdate(BattleScreen screen, Batch batch, float delta) {
				if(Gdx.input.justTouched()){
					// Replaces the dialog text; the mask from the skill step stays until the next
					// tap.
					OurGame.tutorial.showSceneDialog(OurGame.bundle.get("Tutorial_10"), true, 0);
					end();
				}
			}
		});
		
		// 点击后抖屏，Boss怒吼
		add(new Step<BattleScreen>() {
			@Override
			protected void onUpdate(BattleScreen screen, Batch batch, float delta) {
				if(Gdx.input.justTouched()){
					OurGame.tutorial.hideSceneDialog();
					OurGame.tutorial.hideMask();
					
					// 抖屏
					QuakeEffect effect = Pools.obtain(QuakeEffect.class);
					effect.setDuration(3);
					effect.setDegree(90);
					effect.setAmplitude(5);
					effect.setCycle(0.05f);
					SceneEffectAction action =  SceneEffectAction.get(effect);
					screen.getBattleScene().addAction(action);
					
					// Boss怒吼
					for(BattleRole role : screen.getBattleScene().getPassives()){
						// Only the boss roles among the passives play the roar animation.
						if(role.isBoss()){
							role.setCurAnim("SkillEFF2", false);
						}
					}
					end();
				}
			}
		});
		
		add(new Step<BattleScreen>() {
			private float time;
			
			@Override
			protected void onUpdate(BattleScreen screen, Batch batch, float delta) {
				// boss怒吼后，停顿1秒
				time += delta;
				if(time > 1){
					// A white mask with alpha 0 is invisible at first; the next step raises its
					// alpha.
					OurGame.tutorial.showMask(1, 1, 1, 0);
					end();
				}
			}
		});
		
		// 白屏渐显后切换场景
		add(new Step<BattleScreen>() {
			private float time;
			
			@Override
			protected void onUpdate(BattleScreen screen, Batch batch, float delta) {
				time+=delta;
				// Alpha is time / 2, so it is 0.5 after one second and reaches 1 at two seconds,
				// when the screen switches.
				OurGame.tutorial.setMaskColor(1, 1, 1, time/2);
				if(time > 2){
					OurGame.tutorial.hideMask();
					
					LoadBackBattleScreen load = new LoadBackBattleScreen(2);
					OurGame.instance.setScreen(load);
					
					// The old battle scene is disposed after the new loading screen has been set.
					screen.getBattleScene().dispose();
					
					Shooter.setShootMaxNum(5);
					end();
				}
			}
		});
	}
	
	@Override
	protected void onEnd() {
		// The parent's onEnd runs first, then the level is logged as finished.
		super.onEnd();
		GGdx.logger.finishLevel("31000301");
		
		/** 保存数据 **/
		StoreDao dao = DaoFactory.getStorInstance();
		// Saves the task, main battle way and player role records under their keys.
		dao.update("task", CoverScreen.task);
		dao.update("mainbattleway", CoverScreen.mainbattleWayEntity);
		dao.update("role", CoverScreen.player);
		
		// Starting FirstBattlePhase is deferred to a runnable that Gdx runs on the render thread,
		// so it does not begin inside this phase's onEnd.
		Gdx.app.postRunnable(new Runnable(){  
			  
		    @Override  
		    public void run() { 
		    	OurGame.tutorial.begin(new FirstBattlePhase());

		    }  
		     
		}); 
	}
}
