/*
 * A battle character on a libGDX scene2d stage. It draws its Spine animation together with
 * particle effects, buff effects, cooldown digits and a floating attack-count label. While the
 * role is alive, act advances all of these each call and draw renders them in a fixed order; once
 * it is dead, only the death effect is advanced and drawn. Buffs live in a lazily created map
 * keyed by buff id. On death, died plays a sound, scatters coin and chest loot that flies to the
 * UI icons, and may schedule the victory flag. addRemoveBallForRound counts toward tiers at 10, 17
 * and 22 and plays an upgrade effect whenever the tier rises.
 */
package me.gall.battle;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.DelayAction;
import com.badlogic.gdx.scenes.scene2d.actions.ParallelAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;
import com.badlogic.gdx.utils.Pools;
import com.esotericsoftware.spine.Skeleton;

import java.util.ArrayList;

import me.gall.action.FloatTextEffect;
import me.gall.action.MoveTo3Action;
import me.gall.action.Scene;
import me.gall.action.SpineActor;
import me.gall.zuma.actions.ThrowingAction;
import me.gall.zuma.effectManage.CommonEffect;
import me.gall.zuma.effectManage.EffectManager;
import me.gall.zuma.effectManage.FloatLableEffect;
import me.gall.zuma.entity.LootItem;
import me.gall.zuma.utils.Const;
import me.gall.zuma.utils.KUtils;
import me.gall.zuma.utils.SoundEngine;

public class BattleRole extends BattleSpineActor implements Const{
	private CommonEffect effect0;
	CommonEffect effect_addATK;
	private CommonEffect deadEffect;
	private TextureAtlas atlasBar;
	private BattleRoleBlood blood;
	/**
	 * hpDecreased grants the kill bonus only when this is 1, and died checks for victory whenever
	 * it is not 0.
	 */
	protected int campType = 0;
	private boolean isBattleFriend = false;
	private int teamIndex = 0;
	/**
	 * Value shown by the floating attack label, which draw renders only while this is non-zero.
	 */
	private int hitSum = 0;
	private int hitSumWithBuf = 0;
	private ObjectMap<String, BattleBuff> buffs;
	private float bloodOffsetY = 0;
	private boolean addATK = false;
	private float addATK_rate = 1f;
	private int region_lifeBar_def_length = 0;
	private int region_commonAckBar_bg_def_length = 0;
	/**
	 * Stays within 0..22 after each addRemoveBallForRound call, and maps to tiers 0..3 at the
	 * thresholds 10, 17 and 22.
	 */
	private int removeBallForRound = 0;
	private FloatLableEffect showATKNumLable;
	private ZumaBattleScene.SkillButton skillButton = null;
	//队长技是否触发了addATK
	private boolean isTriggerCaptianSkillForAddATK = false;
	//援助好友技能是否触发了addATK
	private boolean isTriggerFriendSkillForAddATK = false;
	private Image imaCdBg;
	/**
	 * draw shows the charging effect and cooldown digits only while getX() equals this value
	 * exactly, so they are hidden whenever the role is away from that x.
	 */
	public float oldX;
	public float orPos_x;
	public float orPos_y;
	
	public BattleRole(){
		this.setScale(0.8f);
	}
	
	/**
	 * Must run before the first draw that reaches the cooldown digits, because imaCdBg is only
	 * created here.
	 */
	public void init(){
		atlasBar = Scene.getScene().getAsset("ui/Battle.atlas",TextureAtlas.class);
		imaCdBg = new Image(atlasBar.findRegion("EnemyCD_Bg"));
	}
	@Override
	public void act(float delta){
		if(!isDead()){
			if(effect0 != null){
				effect0.act(delta);
			}
			if(effect_addATK != null){
				effect_addATK.act(delta);
			}
			// Buff effects are moved to the role's x and y plus z every frame, so they stay
			// attached to the role.
			Array<BattleBuff> buffs = getBuffs().values().toArray();
			for (BattleBuff buff : buffs) {
				buff.getBuffEffect().setPosition(getX(), getY()+getZ());
				buff.getBuffEffect().act(delta);
			}
			super.act(delta);
			if(cdLabel != null){
				for(int i =0; i < cdLabel.length; i++){
					cdLabel[i].act(delta);
				}
			}
			// The label is built on the first live act call, using a font chosen by kind.
			// setHitSum with a non-zero value uses this label, so act must have run at least once
			// while the role was alive before that call.
			if(showATKNumLable == null){
				BitmapFont font = Scene.getScene().getAsset("ui/AttackNum_" + getKind() + ".fnt", BitmapFont.class);
				Label.LabelStyle style = new Label.LabelStyle(font, font.getColor());
				showATKNumLable = new FloatLableEffect(hitSum + "", style);
				//centered
				showATKNumLable.setAlignment(1);
			}
			showATKNumLable.act(delta);
		}else{
			if(deadEffect != null){
				deadEffect.act(delta);
			}
		}
	}
	
	@Override
	public void draw (Batch batch, float parentAlpha) {
		if(!isDead()){
			batch.setColor(Color.WHITE);
			super.draw(batch,parentAlpha);
			
			// The add-attack particle is created on the first frame addATK is true and drawn from
			// the next frame on; once the flag turns false, it is cleared, freed and nulled.
			if(isAddATK() ){
				if(effect_addATK == null){
					effect_addATK =new CommonEffect();
					effect_addATK.setRes("particle/", "EFF_Human_4");
					effect_addATK.setPosition(getX(), getY()+getZ());
				}else{
					effect_addATK.draw(batch, parentAlpha);
				}
			}else{
				if(effect_addATK != null){
					effect_addATK.clear();
					effect_addATK.free();
					effect_addATK = null;
				}
			}
			Array<BattleBuff> buffs = getBuffs().values().toArray();
			for (BattleBuff buff : buffs) {
				buff.getBuffEffect().draw(batch, parentAlpha);
			}
			if(effect0 != null && getX() == oldX){
				effect0.draw(batch, parentAlpha);
			}
			// Cooldown digits are hidden while the Attack animation plays or while the role is off
			// oldX. With one label, that digit sits on a single background. With two labels, the
			// first label's text is parsed as an integer, so non-numeric text would throw here.
			if(this.getCurAnim() != this.getAnimation("Attack") && getX() == oldX){
				if(cdLabel != null){
					if(cdLabel.length == 1){
						imaCdBg.setPosition(getX() + 15 - imaCdBg.getWidth(),getY() + getZ() - 4);
						imaCdBg.draw(batch,parentAlpha);
						// Subtracting a quarter of the scaled label width shifts the digit left so
						// it sits inside the background plate.
						cdLabel[0].setPosition(getX() + 16- imaCdBg.getWidth() +11-  cdLabel[0].getWidth()*cdLabel[0].getScaleX()/4,getY()  + getZ() - 3);
						cdLabel[0].draw(batch,parentAlpha);
					}else{
						// Above 100 only the second label is drawn, on one plate; otherwise each
						// of the two digits gets its own plate, at x minus the plate width and at
						// x.
						if(Integer.valueOf(cdLabel[0].getText().toString()) > 100){
							//cd 百位和其他不是同一个背景板
							imaCdBg.setPosition(getX() + 15 - imaCdBg.getWidth(),getY() + getZ() - 4);
							imaCdBg.draw(batch,parentAlpha);
							cdLabel[1].setPosition(getX()  + 16- imaCdBg.getWidth() +8, getY()  + getZ() - 3);
							cdLabel[1].draw(batch,parentAlpha);
						}else{
							//cd显示两个数字
							imaCdBg.setPosition(getX() - imaCdBg.getWidth(),getY() + getZ() - 4);
							imaCdBg.draw(batch,parentAlpha);
							imaCdBg.setPosition(getX(),getY() + getZ() - 4 );
							imaCdBg.draw(batch,parentAlpha);
							cdLabel[0].setPosition(getX()  - imaCdBg.getWidth() +11 -  cdLabel[0].getWidth()*cdLabel[0].getScaleX()/4,getY() + getZ() - 3);
							cdLabel[0].draw(batch,parentAlpha);
							cdLabel[1].setPosition(getX() + 11 -  cdLabel[1].getWidth()*cdLabel[1].getScaleX()/4,getY() + getZ() - 3);
							cdLabel[1].draw(batch,parentAlpha);
						}
					}
				}
			}
			if(showATKNumLable != null && hitSum != 0){
				showATKNumLable.draw(batch, parentAlpha);
				showATKNumLable.setScale(showATKNumLable.getScaleX(), showATKNumLable.getScaleY());
			}
		}else{
			if(deadEffect != null){
				deadEffect.draw(batch, parentAlpha);
			}
		}
	}
	/**
	 * These position overrides keep the floating label at the role's x and at y plus z, so the
	 * label follows the role's height as well as its ground position.
	 */
	@Override
	public void setX(float x){
		super.setX(x);
		if(showATKNumLable != null){
			showATKNumLable.setX(x);
		}
	}
	@Override
	public void setY(float y){
		super.setY(y);
		if(showATKNumLable != null){
			showATKNumLable.setY(y + getZ());
		}
	}
	@Override
	public void setZ(float z){
		super.setZ(z);
		if(showATKNumLable != null){
			showATKNumLable.setY(getY() + z);
		}
	}
	@Override
	public void setPosition(float x,float y){
		super.setPosition(x, y);
		if(showATKNumLable != null){
			showATKNumLable.setPosition(x, getZ() + y);
		}
	}
	@Override
	public void setPosition(float x,float y ,float z){
		super.setPosition(x, y, z);
		if(showATKNumLable != null){
			showATKNumLable.setPosition(x, y + z);
		}
	}

	public ZumaBattleScene.SkillButton getSkillButton() {
		return skillButton;
	}
	public void setSkillButton(ZumaBattleScene.SkillButton skillButton) {
		this.skillButton = skillButton;
	}
	public int getRegion_commonAckBar_bg_def_length() {
		return region_commonAckBar_bg_def_length;
	}
	public void setRegion_commonAckBar_bg_def_length(
			int region_commonAckBar_bg_def_length) {
		this.region_commonAckBar_bg_def_length = region_commonAckBar_bg_def_length;
	}
	public int getHitSum() {
		return hitSum;
	}
	/**
	 * Zero resets the count and frees the charging particle. A non-zero value creates the particle
	 * "Charging_" plus kind if it is absent, then tweens the label and plays a 0.4 second bob and
	 * scale pulse.
	 */
	public void setHitSum(int hitSum) {
		if(hitSum == 0){
			this.hitSum = hitSum;
			if(effect0 != null){
				effect0.clear();
				effect0.free();
				effect0 = null;
			}
		}else{
			if(effect0 == null){
				effect0 = new CommonEffect();
				effect0.setRes("particle/","Charging_" + getKind());
				effect0.setPosition(getX(),getY() + getZ());
			}
			// The old value is passed before the field is overwritten, so the label can count from
			// the previous hit sum to the new one over 0.6 seconds.
			showATKNumLable.setText(this.hitSum,hitSum,0.6f);
			this.hitSum = hitSum;
			showATKNumLable.addAction(Actions.sequence(Actions.moveBy(10,30,0.2f),Actions.moveBy(-10, -30, 0.2f)));
			showATKNumLable.addAction(Actions.sequence(Actions.scaleTo(2, 2, 0.2f),Actions.scaleTo(1, 1, 0.2f)));
		}
	}
	public int getHitSumWithBuf() {
		return hitSumWithBuf;
	}
	public void setHitSumWithBuf(int hit) {
		hitSumWithBuf = hit;
	}
	public void  resertHitSumWithBuf() {
		hitSumWithBuf = 0;
	}
	public int getTeamIndex() {
		return teamIndex;
	}
	public void setTeamIndex(int teamIndex) {
		this.teamIndex = teamIndex;
	}
	/**
	 * The death effect is created once, at the role's position, when the role dies; reviving frees
	 * it.
	 */
	@Override
	public void setDead(boolean dead){
		if(dead){
			if(deadEffect == null){
				deadEffect  = new CommonEffect();
				deadEffect.setRes("", "Petdie");
				deadEffect.setPosition(getX(), getY() + getZ());
			}
		}else{
			if(deadEffect != null){
				deadEffect.free();
				deadEffect = null;
			}
		}
		super.setDead(dead);
	}

	@Override
	protected void hpDrawed(Batch batch) {
			
	}

	@Override
	protected void hpDecreased(float amount) {
		
	}
	
	/**
	 * An avoid-injury buff whose duration has reached 0 or less is dropped first. The bonus below
	 * fires once per kill: the role must be in camp 1, not yet dead, at zero or less health, and
	 * have no killer recorded yet.
	 */
	@Override
	protected void hpDecreased(float curHealth, ArrayList<BattleSpineActor> actList,float delayTime) {
		BattleBuff buff = getBuffs().get(BattleBuff.AVOID_INJURY_ID);
		if(buff != null){
			if(buff.getBuffDuration() <= 0){
				getBuffs().remove(BattleBuff.AVOID_INJURY_ID);
			}
		}
		//killing blow on an enemy: share a power bonus among the attackers
		if(campType == 1 && !isDead() && curHealth <= 0 && killerRole == null){
			// The bonus totals 10000 * 30 / 100 = 3000 and is split evenly among the attackers.
			// With 3 attackers each gets 1000, and the label reads n+10%. An empty list gives no
			// bonus because the loop never runs.
			float addPower = Integer.parseInt("10000") * 30 / 100;
			addPower /= (float) actList.size();
			for(int i = 0; i < actList.size(); i++){
				BattleSpineActor role = actList.get(i);
				role.addPower(addPower);
				// Each pass overwrites this, so the last attacker in the list ends up recorded as
				// the killer.
				killerRole = role;
				FloatTextEffect effect1 = Pools.obtain(FloatTextEffect.class);
				effect1.setAtlas("Num/Number4.atlas");
				effect1.setText("j");
				effect1.setActor(this);
				float x = role.getX();
				float z = role.getZ() + role.getY();
				// After delayTime, both texts appear above the attacker (100 and 70 up). They rise
				// by a further 100 over 2 seconds, start fading at delayTime plus 1 over 2
				// seconds, and are removed at delayTime plus 3.
				effect1.addAction(Actions.delay(delayTime, Actions.sequence(MoveTo3Action.get(x, 100 + z, 0, 0, null), Actions.visible(true))));
				effect1.addAction(Actions.delay(1 + delayTime, Actions.alpha(0, 2)));
				effect1.addAction(Actions.delay(delayTime, MoveTo3Action.get(x, 200 + z, 0, 2, null)));
				effect1.addAction(Actions.delay(3 + delayTime, Actions.removeActor()));
				FloatTextEffect effect2 = Pools.obtain(FloatTextEffect.class);
				effect2.setAtlas("Num/Number4.atlas");
				effect2.setText("n+" + (int) (100 * addPower / Integer.parseInt("10000")) + "%");
				effect2.setActor(this);
				x = role.getX();
				z = role.getZ() + role.getY();
				effect2.addAction(Actions.delay(delayTime, Actions.sequence(MoveTo3Action.get(x, 70 + z, 0, 0, null), Actions.visible(true))));
				effect2.addAction(Actions.delay(1 + delayTime, Actions.alpha(0, 2)));
				effect2.addAction(Actions.delay(delayTime, MoveTo3Action.get(x, 170 + z, 0, 2, null)));
				effect2.addAction(Actions.delay(3 + delayTime, Actions.removeActor()));
			}
		}
	}

	@Override
	protected void hpAdded(float amount) {
		
	}
	@Override
	protected void buffDrawed(Batch batch, Array<BuffEffect> effects) {
		
	}
	@Override
	protected void buffAdded(BuffEffect effect) {
		
	}
	@Override
	protected void buffRemoved(BuffEffect effect) {
		
	}
	/**
	 * type 0 is a coin pile whose actor name carries the amount, type 1 is a small chest and type
	 * 2 is a big chest. The type must be 0, 1 or 2, since any other value leaves no actor to
	 * animate. Coins fly toward the coin icon and chests toward the box icon, each target offset
	 * by 10.
	 */
	public void dropItemAnim(float delaytime, final int type, final int num) {
		final ZumaBattleScene scene = (ZumaBattleScene) Scene.getScene();
		float tx = scene.getUILayer().getCoinIma().getX();
		float ty = scene.getUILayer().getCoinIma().getY();
		if (type == 1 || type == 2) {
			tx = scene.getUILayer().getBoxIma().getX();
			ty = scene.getUILayer().getBoxIma().getY();
		}
		final float targetX = tx + 10;
		final float targetY = ty + 10;
		// Picks -1 or 1, so each item is thrown left or right at random, and its bounce goes the
		// same way.
		int random = KUtils.getRandom(0, 1);
		final int[] dirs = new int[] { -1, 1 };
		final int dir = dirs[random];
		Actor imaItem = null;
		if (type == 0) {
			imaItem = new SpineActor(new Skeleton(Scene.getScene().getAsset("GoldCoin.json", Skeleton.class)));
			((SpineActor)imaItem).setCurAnim("GoldCoin", true);
			imaItem.setName(num + "");
		}else if(type == 1){
			final SpineActor box = new SpineActor(new Skeleton(Scene.getScene()
					.getAsset("Chests.json", Skeleton.class)));
			box.setCurAnim("Smallbox", false);
			box.setName("1");
			imaItem = box;
		}else if(type == 2){
			final SpineActor box = new SpineActor(new Skeleton(Scene.getScene()
					.getAsset("Chests.json", Skeleton.class)));
			box.setCurAnim("Bigbox", false);
			box.setName("1");
			imaItem = box;
		}
		
		final Actor lootItem = imaItem;
		lootItem.setVisible(false);
		// The item starts hidden at the role's x, with its height taken from z plus a random 0 to
		// 40.
		lootItem.setPosition(getX(), getZ() + KUtils.getRandom(0, 40));
		SequenceAction sq = Actions.sequence();
		sq.addAction(Actions.delay(delaytime));
		sq.addAction(Actions.visible(true));
		ThrowingAction mv = new ThrowingAction(lootItem.getX(), lootItem.getY(),
				KUtils.getRandom(0, 90) * dir, KUtils.getRandom(80, 100), 0.4f);
		sq.addAction(mv);
		sq.addAction(Actions.run(new Runnable() {
			@Override
			public void run() {
				// After the first throw arc, the item makes a smaller bounce. It then pauses 0.5
				// seconds for coins or 2 seconds for chests, flies to the icon while shrinking to
				// half size, and hides.
				ThrowingAction mv = new ThrowingAction(lootItem.getX(),
						lootItem.getY(), 30 * dir, 45, 0.2f);
				DelayAction dl = Actions.delay(0.5f);
				if(type == 1 || type == 2){
					dl = Actions.delay(2f);
				}
				Action mv2 = MoveTo3Action.get(targetX + 12, 0, targetY, 0.5f, null); 
				if(type == 0){
					mv2 =	MoveTo3Action.get(targetX + 10 + 10, 0, targetY + 15, 0.5f, null); 
				}
				ParallelAction pa = Actions.parallel();
				SequenceAction sq = Actions.sequence();
				sq.addAction(mv);
				sq.addAction(dl);
				pa.addAction(mv2);
				pa.addAction(Actions.scaleTo(0.5f, 0.5f, 0.5f));
				sq.addAction(pa);
				sq.addAction(Actions.visible(false));
				sq.addAction(Actions.run(new Runnable() {

					@Override
					public void run() {
						// Once the item arrives, the target icon plays a collect particle and a
						// 0.1 second scale pulse. The item's name is then added to the UI count, a
						// sound plays, and the item is removed from the scene's collect list.
						SequenceAction sq = Actions.sequence();
						switch (type) {
						case 0:
							sq.addAction(Actions.run(new Runnable(){

								@Override
								public void run() {
									CommonEffect eff = new CommonEffect();
									eff.setRes("particle/", "Coin_Get");
									eff.setPosition(targetX + 14, targetY + 17);
									EffectManager.getInstance().addEffect(eff);
								}
								
							}));
							sq.addAction(Actions.scaleTo(1.2f, 1.2f, 0.05f));
							sq.addAction(Actions.scaleTo(1f, 1f, 0.05f));
							sq.addAction(Actions.run(new Runnable() {
								@Override
								public void run() {
									scene.getUILayer().addCoinLableNum(lootItem.getName());
									SoundEngine.playSound("GetCoin");
									scene.getCollectItem().removeValue(lootItem, true);
								}
							}));
							scene.getUILayer().getCoinIma().addAction(sq);
							break;
						case 1:
						case 2:
							sq.addAction(Actions.run(new Runnable(){

								@Override
								public void run() {
									CommonEffect eff = new CommonEffect();
									eff.setRes("particle/", "Coin_Get");
									eff.setPosition(targetX + 14, targetY + 8);
									EffectManager.getInstance().addEffect(eff);
								}
								
							}));
							sq.addAction(Actions.scaleTo(1.2f, 1.2f, 0.05f));
							sq.addAction(Actions.scaleTo(1f, 1f, 0.05f));
							sq.addAction(Actions.run(new Runnable() {
								@Override
								public void run() {
									scene.getUILayer().addBoxLableNum(lootItem.getName());
									SoundEngine.playSound("GetItem");
									scene.getCollectItem().removeValue(lootItem, true);
								}
							}));
							scene.getUILayer().getBoxIma().addAction(sq);
							break;
						default:
							break;
						}

					}
				}));
				lootItem.addAction(sq);
			}
		}));
		lootItem.addAction(sq);
		// The item is added to the UI layer and also registered with the scene, which removes it
		// again when the pickup completes.
		scene.getUILayer().addActor(lootItem);
		scene.addCollectItem(lootItem);
	}

	/**
	 * Plays the die sound, scatters silver as coin piles and each loot item as a chest, then, for
	 * roles outside camp 0, may schedule the win screen.
	 */
	@Override
	protected void died() {
		SoundEngine.playSoundFromAsset(Scene.getScene().getAssetManager(), "sound/" + this.getDieSoundPath());
		float dd = 0.05f;
		if(getLootSilverNum() > 0){
			int silverNum = getLootSilverNum();
			// Silver is split into at most 5 piles, or 10 for a boss. The quotient goes to every
			// pile and the remainder adds one each to the first piles. Example: 12 silver, not a
			// boss gives 5 piles, kk 2, tt 2, so 3,3,2,2,2. With 3 silver there are 3 piles of 1.
			int M = Math.min(5, silverNum);
			if (isBoss()) {
				M = Math.min(10, silverNum);
			}
			int[] silver = new int[M];
			int kk = silverNum / M;
			if(kk > 0){
				for (int i = 0 ;i<M;i++) {
					silver[i] += kk;
				}
			}
			int tt = silverNum % M;
			if(tt != 0){
				for(int i=0;i<tt;i++){
					silver[i] += 1; 
				}
			}
			for(int i=0;i<M;i++){
				// Coin piles are staggered 0.08 seconds apart.
				dropItemAnim(0.08f * i, 0, silver[i]);
				dd += 0.08f * i;
			}
		}
		// Loot items are staggered 0.01 seconds apart, with big boxes using type 2 and the rest
		// type 1.
		for (int i = 0; i < getLootItem().size; i++) {
			LootItem item = getLootItem().get(i);
			if(item.isBigBox()){
				dropItemAnim(0.01f * i,2,1);
			}else{
				dropItemAnim(0.01f * i,1,1);
			}
		}
		if(this.campType != 0){
			final ZumaBattleScene sence = (ZumaBattleScene) ZumaBattleScene.getScene();
			// The win flag is set one second later, but only on the last wave, with no enemy left
			// alive and the win not already shown.
			if(sence.isShowBattleWin() == false && sence.getWaveCount() == sence.getMaxWaveCount() && sence.isHasEnemyNoDead() == false){
				sence.addAction(Actions.delay(1, Actions.run(new Runnable(){
					@Override
					public void run() {
						sence.setShowBattleWin(true);
					}
					
				})));
			}
		}
	}

	@Override
	protected void won() {
	}
	public boolean isAddATK() {
		return addATK;
	}
	public void setAddATK(boolean addATK) {
		this.addATK = addATK;
	}
	public float getAddATK_rate(){
		return addATK_rate;
	}
	public void setAddATK_rate(float addATK_rate) {
		this.addATK_rate = addATK_rate;
	}
	public CommonEffect getEffect_addATK() {
		return effect_addATK;
	}
	public void setEffect_addATK(CommonEffect effect_addATK) {
		this.effect_addATK = effect_addATK;
	}
	public int getRemoveBallForRound(){
		return removeBallForRound;
	}
	public void setRemoveBallForRound(int removeBallForRound) {
		this.removeBallForRound = removeBallForRound;
	}
	/**
	 * Tiers are 0 below 10, 1 for 10 to 16, 2 for 17 to 21 and 3 from 22 on. Only a tier rise
	 * plays "BecomeAOE_" plus the new tier minus 1. Example: 8 plus 5 gives 13, moving from tier 0
	 * to 1, so BecomeAOE_0 plays. A jump from 8 to 23 plays only BecomeAOE_2.
	 */
	public void addRemoveBallForRound(int addNum){
		int oldLv = 0;
		if(removeBallForRound < 10){
			oldLv = 0;
		}else if(removeBallForRound >= 10 && removeBallForRound < 17){
			oldLv = 1;
		}else if(removeBallForRound < 22){
			oldLv = 2;
		}else {
			oldLv = 3;
		}
		removeBallForRound += addNum;
		int curLv = 0;
		if(removeBallForRound < 10){
			curLv = 0;
		}else if(removeBallForRound >= 10 && removeBallForRound < 17){
			curLv = 1;
		}else if(removeBallForRound < 22){
			curLv = 2;
		}else {
			curLv = 3;
		}
		if(curLv > oldLv){
			//是否是触发上升，才有效果
			//进化显示
			CommonEffect effect_hasCommonAck = new CommonEffect();
			effect_hasCommonAck.setRes("", "BecomeAOE_" + (curLv-1));
			effect_hasCommonAck.setPosition(getX(), getZ() + 40);
			EffectManager.getInstance().addEffect(effect_hasCommonAck);
		}
		final Image commonAckBar_white = getBlood().getCommonAck_bar_white();
		float alpha = commonAckBar_white.getColor().a;
		// Clearing first stops any earlier forever-pulse. The fade-in lasts 0.2 * (1 - alpha), so
		// a bar that is already partly lit reaches full brightness sooner. The bar then fades out,
		// waits 1 second, and pulses forever between 0.75 and 0.
		commonAckBar_white.clearActions();
		commonAckBar_white.addAction(Actions.sequence(Actions.alpha(1, 0.2f * (1-alpha)),Actions.alpha(0, 0.2f),Actions.delay(1),Actions.run(new Runnable(){

			@Override
			public void run() {
				commonAckBar_white.addAction(Actions.forever(Actions.sequence(Actions.alpha(.75f, .5f),Actions.alpha(0, .5f))));
			}
			
		})));
		// Clamping happens after the tiers are computed, so 20 plus 5 still counts as tier 3 and
		// is stored as 22; a negative addNum cannot take the count below 0.
		removeBallForRound = MathUtils.clamp(removeBallForRound, 0, 22);
	}
	public int getCampType() {
		return campType;
	}
	public void setCampType(int campType) {
		this.campType = campType;
	}
	
	/**
	 * Only the death effect is freed here.
	 */
	@Override
	public void dispose() {
		if(deadEffect != null){
			deadEffect.free();
			deadEffect = null;
		}
	}
	
	/**
	 * A buff with an id that is already present replaces the stored one.
	 */
	public void addBuff(BattleBuff buff){
		getBuffs().put(buff.getBuffId(), buff);
	}
	
	public BattleBuff getBuffById(String buffId){
		return getBuffs().get(buffId);
	}
	
	public void removeBuff(BattleBuff buff){
		getBuffs().remove(buff.getBuffId());
	}

	/**
	 * The map is created on first use, so setBuffs(null) leaves an empty map for the next caller.
	 */
	public ObjectMap<String, BattleBuff> getBuffs() {
		if(buffs == null){
			buffs = new ObjectMap<String, BattleBuff>();
		}
		return buffs;
	}

	public void setBuffs(ObjectMap<String, BattleBuff> buffs) {
		this.buffs = buffs;
	}

	public float getBloodOffsetY() {
		return bloodOffsetY;
	}

	public void setBloodOffsetY(float bloodOffsetY) {
		this.bloodOffsetY = bloodOffsetY;
	}

	public BattleRoleBlood getBlood() {
		return blood;
	}

	public void setBlood(BattleRoleBlood blood) {
		this.blood = blood;
	}

	public boolean isBattleFriend() {
		return isBattleFriend;
	}

	public void setBattleFriend(boolean isBattleFriend) {
		this.isBattleFriend = isBattleFriend;
	}

	public boolean isTriggerCaptianSkillForAddATK() {
		return isTriggerCaptianSkillForAddATK;
	}

	public void setTriggerCaptianSkillForAddATK(boolean isTriggerCaptianSkillForAddATK) {
		this.isTriggerCaptianSkillForAddATK = isTriggerCaptianSkillForAddATK;
	}

	public boolean isTriggerFriendSkillForAddATK() {
		return isTriggerFriendSkillForAddATK;
	}

	public void setTriggerFriendSkillForAddATK(boolean isTriggerFriendSkillForAddATK) {
		this.isTriggerFriendSkillForAddATK = isTriggerFriendSkillForAddATK;
	}

}
