package me.gall.battle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.badlogic.gdx.scenes.scene2d.utils.DragListener;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pools;
import com.badlogic.gdx.utils.SnapshotArray;
import com.esotericsoftware.spine.Animation;
import me.gall.action.MoveTo3Action;
import me.gall.action.ParticlesEffect;
import me.gall.gdx.text.GLabel;
import me.gall.zuma.BaseScreen;
import me.gall.zuma.CoverScreen;
import me.gall.zuma.OurGame;
import me.gall.zuma.ball.Ball;
import me.gall.zuma.ball.BallQueueManager;
import me.gall.zuma.database.po.Database;
import me.gall.zuma.database.po.data.PetData;
import me.gall.zuma.database.po.data.PetSkillData;
import me.gall.zuma.effectManage.CommonEffect;
import me.gall.zuma.tutorial.State;
import me.gall.zuma.utils.Const;
import me.gall.zuma.utils.KUtils;
import me.gall.zuma.utils.SoundEngine;

public class ZumaBattleScene extends BattleScene<BattleRole> implements BattleListener, Const{
	private boolean isFireSkill = false;	
	public TextureAtlas battleUIAtlas;
	private BallQueueManager queueManager;
	private CommonEffect skillArrayEffect;
	private Skin skin;
	public boolean is ;	
	public boolean isSwitchWave;
		
	public class SkillButton extends WidgetGroup{
		public int index;
		private boolean active = false;//是否可以施放技能
		private boolean isHasSuperSkill = true;
		private TextureAtlas.AtlasRegion superSKill_bg,superSKill_bar = null;
		private Image commonAck_bar_gray = null;
		private boolean isPowerFull = false;//怒气是否充满
		
		private AtlasRegion icon_bg,icon,kuang,kindRegion;
		CommonEffect iconFire;
		AroundEffect aroundEffect;
		private BattleRole role;

		public SkillButton() {
			AtlasRegion dikuang = CoverScreen.assetCommon.get("ui/icon.atlas",TextureAtlas.class).findRegion("icon/head/bai");
			setSize(dikuang.getRegionWidth(), dikuang.getRegionHeight());
			setTouchable(Touchable.enabled);
			addListener(new DragListener(){
				float start_x,start_y,end_x,end_y;
				public boolean touchDown (InputEvent event, float x, float y, int pointer, int button) {
					if((queueManager.isRuning() || (OurGame.tutorial!=null && OurGame.tutorial.getState()==State.OnGoing)) 
						&& !isFireSkill && !queueManager.isShootedFiveNum&&!queueManager.isExit() && !isHasFlyBall() && !isSwitchWave){//召唤技是否正在释放,没有球正在飞，发射了5颗球
						if(isHasSuperSkill){
							if(active){
								SoundEngine.playSound("SkillPre");
								iconFire.setPosition(getX()+50, getY()+30);
							}
							showSkillHit(index, role.getSkillData(), active);
							start_x = x;
							// Start and end begin equal, so a tap with no drag gives a difference
							// of 0 and never fires. Only an upward drag of more than 50 units
							// fires on release.
							start_y = end_y = y;
						}else{
							PetData data = Database.petData.get(role.getId());
							showSkillHit(index, data, role.getSkillData(), active);
							start_x = x;
							start_y = end_y = y;
						}
					}
					// Always claims the touch, even when the gate fails, so this listener still
					// receives touchDragged and touchUp for the same press.
					return true;
				}
				public void touchDragged (InputEvent event, float x, float y, int pointer) {
					if((queueManager.isRuning() || (OurGame.tutorial!=null && OurGame.tutorial.getState()==State.OnGoing)) 
						&&!isFireSkill&&!queueManager.isExit()&&!queueManager.isShootedFiveNum&& isHasSuperSkill){
							end_x = x;
							end_y = y;
					}
				};
				public void touchUp (InputEvent event, float x, float y, int pointer, int button) {
					// Closed before any gating so the hint opened in touchDown always goes away,
					// even when the skill is refused.
					closeSkillHit();
					boolean tutorial = false;
					if(OurGame.tutorial!=null && OurGame.tutorial.getState() == State.OnGoing && OurGame.tutorial.callback instanceof Integer){
						tutorial = true;
					}
					if((queueManager.isRuning() || tutorial) && !isFireSkill&&!queueManager.isShootedFiveNum && !isSwitchWave){//召唤技是否正在释放,没有球正在飞，发射了5颗球
						if(isHasSuperSkill){
							// Moved to 1000,1000, the same spot init uses, rather than removed,
							// because the effect is reused on the next press.
							iconFire.setPosition(1000, 1000);
							if(end_y - start_y>50){
								// Resetting the start to the end means a later release with no new
								// drag sees a difference of 0 and cannot fire the skill twice.
								start_y = end_y;
								if (!queueManager.isExit()) {
									if(tutorial){
										// The tutorial counts qualifying swipes by incrementing
										// its Integer callback, even when the skill itself is not
										// fired.
										OurGame.tutorial.callback = ((Integer)OurGame.tutorial.callback)+1; 
									}
									if(active){
										if (canFireSkill(role.getSkillData()))
											skillLogic(role.getSkillData());
									}else{
										KUtils.showDialogForBattle((BaseScreen) OurGame.getInstance().getScreen(), skin, OurGame.bundle.get("String_noEnough_superSkill"));
									}
								}
							}
						}else{
							PetData data = Database.petData.get(role.getId());
							PetData hasSKillPetData = KUtils.getSuperSKillPetData(data);
							// The star ordinal is 0-based, so the message shows it plus one.
							KUtils.showDialogForBattle((BaseScreen) OurGame.getInstance().getScreen(), skin, OurGame.bundle.format( "String_pet_hasSuperSKill_alert",(hasSKillPetData.getstarType().ordinal()+1)));
						}
					}
				};	
			});

			this.superSKill_bg = battleUIAtlas.findRegion("PowerBar_Bg");
			this.superSKill_bar = battleUIAtlas.findRegion("PowerBar");
			AtlasRegion region = battleUIAtlas.findRegion("PowerBar_gray");			
			// The gray bar stretches as a nine-patch, so the atlas region must carry split data.
			NinePatch bar = new NinePatch(region,region.splits[0],region.splits[1],region.splits[2],region.splits[3]);
			commonAck_bar_gray = new Image(new NinePatchDrawable(bar));
			commonAck_bar_gray.setWidth(superSKill_bg.getRegionWidth());
			commonAck_bar_gray.setHeight(region.getRegionHeight());
		}

		/**
		 * setRole, setHasSuperSkill and setPosition must come before this. The effects are created
		 * only for super-skill buttons and placed from the current x and y. Later moves do not
		 * reposition them.
		 */
		public void init(){
			PetData data = Database.petData.get(role.getId());
			icon_bg = (AtlasRegion) ZumaBattleScene.this.skin.getRegion("common/icon_bg");
			icon = CoverScreen.assetCommon.get("ui/icon.atlas",TextureAtlas.class).findRegion(role.getHeadPath());
			kuang = CoverScreen.assetCommon.get("ui/icon.atlas",TextureAtlas.class).findRegion(qualityPath[data.getstarType().ordinal()]);
			// Role kind is 1-based; kind 1 reads ROLEKIND[0].
			kindRegion = CoverScreen.assetCommon.get("ui/icon.atlas",TextureAtlas.class).findRegion("icon/head/"+ROLEKIND[role.getKind()-1]);
			float x = getX();
			float y = getY();
			if(isHasSuperSkill){
				iconFire = new CommonEffect();
				iconFire.setRes("particle/", "IconFire");
				iconFire.setPosition(1000,1000);
				aroundEffect = new AroundEffect();
				aroundEffect.setSize(90, 90);
				aroundEffect.setPosition(x+5, y+15);
			}else{
				commonAck_bar_gray.setPosition(x+8,y);				
			}
		}
		
		public void setActive(boolean is){
			this.active = is;
		}
		
		public BattleRole getRole() {
			return role;
		}

		public void setRole(BattleRole role) {
			this.role = role;
			// A role that starts full is marked full here, so act does not double its balls on the
			// first frame.
			if(role.getCurPower()>=BattleRole.getMAX_POWER()){
				isPowerFull = true;
			}
		}
		
		public void setPosition(float x, float y) {
			super.setPosition(x, y);
		}
		
		@Override
		public void act(float delta) {
			super.act(delta);
			if (role.isDead()) {
				//可以优化一下，只执行一次，不需要每一帧都检查
				setColor(Color.GRAY);
				setActive(false);//死了就不能放技能了
			} else {
				if (!isPowerFull && role.getCurPower()>=BattleRole.getMAX_POWER()) {
					isPowerFull = true;
					// Runs once per fill, on the false-to-true edge of isPowerFull. It doubles
					// every ball whose class equals the role kind. Every child of the queue group
					// is assumed to be a Ball.
					SnapshotArray<Actor> list = queueManager.getMainBallQueue().getGroup().getChildren();
					for(Actor actor : list){
						Ball ball = (Ball) actor;
						if (ball.getBallClass() == role.getKind())
							ball.setBallDouble();
					}
				}
				if(isHasSuperSkill){
					aroundEffect.act(delta);
					iconFire.act(delta);
					if(role.getCurPower()>=BattleRole.getMAX_POWER()){
						// Sound only on the inactive-to-active edge. If buttons A and B fill in
						// the same frame, A counts 2 and stays silent, then B counts 1 and plays,
						// so the sound plays once.
						if(!active && canPlayEnergySound()){
							SoundEngine.playSound("EnergyFull");
						}
						setActive(true);
					}else{
						setActive(false);
					}
				}
				if(getColor() != Color.WHITE){
					setColor(Color.WHITE);
				}
			}
		}
		
		@Override
		public void draw(Batch batch, float parentAlpha) {
			// Tinting the batch first lets the gray set on a dead role darken every region drawn
			// below.
			batch.setColor(getColor());
			super.draw(batch,parentAlpha);
			float px = getX();
			float py = getY();
			if(isHasSuperSkill){
				if(active){
					iconFire.draw(batch, parentAlpha);
				}
				batch.draw(icon_bg, px+10, py+18);
				batch.draw(icon, px+10, py+18);
				batch.draw(kuang, px, 12+py);
				batch.draw(kindRegion, px+8, 79+py);
				batch.draw(superSKill_bg, 5+px, py-2);
				// Bar width scales with power, e.g. an 80-pixel region at 30 of a maximum of 60
				// draws 40 wide.
				batch.draw(superSKill_bar, px+6, py-2, superSKill_bar.getRegionWidth() * role.getPowerCache() / BattleRole.getMAX_POWER(), superSKill_bar.getRegionHeight());				
				if(active){
					aroundEffect.draw(batch, parentAlpha);
				}
			}else{
				batch.draw(icon_bg, px+10, py+18);
				batch.draw(icon, px+10, py+18);
				batch.draw(kuang, px, 12+py);
				batch.draw(kindRegion, px+8, 79+py);
				batch.draw(superSKill_bg, px+8, py-2);
				batch.draw(superSKill_bar, px+6, py-2, superSKill_bar.getRegionWidth() * role.getPowerCache() / BattleRole.getMAX_POWER(), superSKill_bar.getRegionHeight());
			}
		}
		
		public void skillLogic(PetSkillData skillData){
			// Table ids are parsed as numbers; a non-numeric value throws NumberFormatException.
			int skillEffect_type = Integer.parseInt(skillData.getEffectId_1());
			int anim = skillData.getAnim_skillIndex();
			int skillEdid = Integer.parseInt(skillData.getEditID());
			// Skills with a skill animation dispatch on the edit id right away. Power is reset
			// even when no case matches.
			if(anim != 0){
				queueManager.setRuning(false);
				isFireSkill = true;
				switch (skillEdid) {
				case 41000101:
					freeSkill_ren_nan(index, role, skillData);	
					break;
				case 41000201:
					freeSkill_ren_nv(index, role);
					break;
				case 41000301:
					fireSkill_xian_nv(index, role);
					break;
				case 41000401:
					fireSkill_mo_nan(index, role);
					break;
				case 41000501:
					freeSkill_ji_shi(index, role, skillData);
					break;
				case 41000601:
					freeSkill_xian_nan(index, role);
					break;
				case 41000701:
					freeSkill_mo_nv(index, role);
					break;
				case 41000801:
					freeSkill_elf_male(index, role, skillData);
					break;
				case 41002101://龙斩锋--秦婆婆
				case 41002501://龙斩锋--夜月
				case 41002601://龙斩锋--毒龙
				case 41002701://龙斩锋--露克斯
				case 41002801://龙斩锋--密斯特尔
					freeSkill_long(index, role, skillData);
					break;
				case 41003901://刀瑟兰--索兰
				case 41004001://刀瑟兰--梅尼
				case 41004101://刀瑟兰--结衣
				case 41004201://刀瑟兰--隼人
				case 41004301://刀瑟兰--丸丸
					fireSkill_dao(null,index, 0, role, role.getSkillData(), true, null, null);
					break;
				case 41004401://- 人泽-男-海伦			
					fireSkill_renZe_nan(null,index, 0, role, role.getSkillData(), true, null, null);
					break;
				case 41004501://人泽 -希亚
					freeSkill_renZe_nv(null,index, 0, role, role.getSkillData(), true, null, null);
					break;
				}			
				role.setCurPower(0);
				isPowerFull = false;
			}else{
				final Animation skillAn = role.getAnimation("Common");
				SequenceAction sa = Actions.sequence();
				sa.addAction(Actions.run(new Runnable() {						
					@Override
					public void run() {
						String particles = "particle/Superpause.pe";
						Actor actor = role;
						float start = 0;
						float x = role.getX();
						float y = role.getY()+50;
						float z = role.getZ();
						ParticlesEffect effect = Pools.obtain(ParticlesEffect.class);
						effect.setParticles(particles);
						effect.setActor(actor);
						effect.addAction(Actions.delay(start, Actions.sequence(MoveTo3Action.get(x, y,z,0,null), Actions.visible(true), Actions.touchable(Touchable.enabled))));
						role.setCurAnim(skillAn, false);
						queueManager.setRuning(false);
					}
				}));
				// The second runnable waits 1.2 seconds after the Common animation starts, so the
				// colour effect lands after the pose. SkillStart below plays immediately, before
				// this delay.
				sa.addAction(Actions.delay(1.2f));
				sa.addAction(Actions.run(new Runnable() {						
					@Override
					public void run() {
						switch (skillEffect_type) {
						case 50000001://加色技能
							SoundEngine.playSound("BallExchange");
							freeSkill_change_color(skillData,role);							
							break;
						case 50000002://着色攻击技能
							SoundEngine.playSound("BallExchange");
							freeSkill_colorBall_to_attack(skillData, role);
							role.setCurPower(0);
							break;
						}
						// Clearing the flag here lets the next fill double the balls again.
						isPowerFull = false;
					}
				}));
				addAction(sa);
			}
			SoundEngine.playSound("SkillStart");
		}
		
		public void clear() {
			super.clear();
			if(isHasSuperSkill){
				aroundEffect.clear();
				iconFire.free();
			}
		}

		public boolean isHasSuperSkill() {
			return isHasSuperSkill;
		}

		public void setHasSuperSkill(boolean isHasSuperSkill) {
			this.isHasSuperSkill = isHasSuperSkill;
		}

		public boolean canFireSkill(PetSkillData skillData){
			boolean canFire = true;
			int skillEffect_type = Integer.parseInt(skillData.getEffectId_1());
			if(skillEffect_type == 50000001){
				int ballClass = skillData.getValue1_1();
				if(!skillCondition_containColor(ballClass)){
					KUtils.showDialogForBattle((BaseScreen) OurGame.getInstance().getScreen(), skin, skillData.getSkillAlert());
					canFire = false;
				}
			}else if(skillEffect_type == 50000002){
				int ballClass = skillData.getValue1_1();
				// A value of 0 means no colour is required, so the skill is allowed without
				// checking the queue.
				if(ballClass!=0){
					if(!skillCondition_containColor(ballClass)){
						KUtils.showDialogForBattle((BaseScreen) OurGame.getInstance().getScreen(), skin, skillData.getSkillAlert());
						canFire = false;
					}
				}
			}
			// Effect types other than the two checked are always allowed.
			return canFire;
		}
		
		public boolean canPlayEnergySound(){
			int canPlayNum = 0;
			Array<BattleRole> activeArr = getActives();
			for(BattleRole battleRole : activeArr){
				if(!battleRole.isDead()){
					if(battleRole.isHasSuperSkill && battleRole.getCurPower()>=BattleRole.getMAX_POWER()){
						if(!battleRole.getSkillButton().active){
							canPlayNum++;
						}
					}
				}
			}
			return canPlayNum == 1;
		}
		
		public boolean isHasFlyBall(){
			boolean isHas = false;
			Ball flyBall = queueManager.getShooter().getFlyBall();
			// Only state 1 counts as flying; a shooter with no fly ball counts as none.
			if(flyBall!=null && flyBall.getState()==1){
				isHas = true;
			}
			return isHas;
		}
	}

		
	class SkillHintDialog extends Group{ 
		public int index;
		
		public SkillHintDialog(int index,PetSkillData skillData,boolean isActive) {
			this(index,null,skillData,isActive);
		}
		
		/**
		 * @param petData:用于获取超级技能
		 * **/
		public SkillHintDialog(int index,PetData petData,PetSkillData skillData,boolean isActive) {
			this.index = index;
			String name = "";
			String desc = "";
			PetSkillData superSKillData;
			if(skillData!=null){
				// Colour markup in the label text: an available skill's name shows green, the
				// super-skill requirement shows red.
				name = "[#00ff00]"+skillData.getName();
				desc = skillData.getDescription();
			}else{
				superSKillData = KUtils.getSuperSKillData(petData);
				PetData hasSKillPetData = KUtils.getSuperSKillPetData(petData);
				if(hasSKillPetData!=null){
					name = "[#ff0000]"+OurGame.bundle.format( "String_pet_hasSuperSKill_alert",(hasSKillPetData.getstarType().ordinal()+1));
					desc = superSKillData.getDescription();
				}
			}
			
			Image imaKuang = new Image(new NinePatch(battleUIAtlas.findRegion("SkillDesc_Bg"),30,30,30,30));
			imaKuang.setSize(370, 120);
			// index picks a row in the position tables, so it must be within their bounds.
			float kuang_x = BATTLE_SKILLBUTTON_ALERT_KUANGPOS[index][0];
			float kuang_y = BATTLE_SKILLBUTTON_ALERT_KUANGPOS[index][1];
			imaKuang.setPosition(kuang_x,kuang_y);
			
			// This local shadows the field of the same name; it lives only inside this dialog.
			CommonEffect skillArrayEffect = new CommonEffect();
			skillArrayEffect.setRes("particle/", isActive?"SkillHint":"SkillHint_Fail");
			skillArrayEffect.setPosition(BATTLE_SKILLBUTTON_ALERT_ARRAYPOS[index][0],BATTLE_SKILLBUTTON_ALERT_ARRAYPOS[index][1]);
			
			LabelStyle style = new LabelStyle(skin.getFont("font"), Color.WHITE);
			GLabel nameLabel = new GLabel(name, style);
			nameLabel.setFontScale(1);
			nameLabel.setPosition(kuang_x+14, kuang_y+70);
			GLabel decsLabel = new GLabel(desc, style);
			decsLabel.setFontScale(0.8333333f);
			decsLabel.setWrap(true);
			// A 350 wide label starting 14 in ends at 364, inside the 370 wide box.
			decsLabel.setWidth(350);
			// Puts the description 50 below the name, at kuang_y + 20.
			decsLabel.setPosition(kuang_x+14, nameLabel.getY()-50);
			
			addActor(imaKuang);
			addActor(nameLabel);
			addActor(decsLabel);
			addActor(skillArrayEffect);
		}
	}

}
