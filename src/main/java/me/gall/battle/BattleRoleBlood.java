/*
 * Draws a role's overhead bars by hand each frame. These are the health bar, a grey damage bar
 * that shrinks after a hit, a three-stage combo bar with a pulsing highlight for the own team
 * only, and a kind icon. init loads every piece from the Battle atlas at sizes scaled by the role.
 * bloodBar starts a timed shrink of the grey bar, and act moves it toward current health. draw
 * places every piece relative to the role's current position. The z methods support
 * AutoSortedActor depth sorting.
 */
package me.gall.battle;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;

import me.gall.action.AutoSortedActor;
import me.gall.action.Scene;
import me.gall.zuma.utils.Const;

public class BattleRoleBlood extends WidgetGroup implements Const,AutoSortedActor{

	/**
	 * These images are never added as children, so draw renders them directly and act must advance
	 * any action they carry.
	 */
	private Image image_lifeBar; // 血条绿色部分
	private Image image_lifeBar_bg; // 血条底下
	private Image image_lifeBar_Sub;
	private Image[] commonAck_bar; // 连击蓝条 1/2/3
	private Image commonAck_bar_white; // 连击蓝条闪烁层
	
	private TextureRegion region_kind;
	private TextureAtlas atlasBar;
	private TextureAtlas.AtlasRegion[] commonAck_bar_front;
	private boolean isOurTeam = true;

	/**
	 * Length in seconds of the current grey-bar shrink; 0 means no shrink is running and act
	 * leaves the grey width alone.
	 */
	float subtime; // 必须大于0
	float z;
	float totalSumtime;
	float subBloodBarWidth; // 血灰条真实宽度--当前宽度值
	float subBloodBarWidth2; // 血灰条移动到的位置--原始值
	private float offsetY;
	private BattleRole role;
	
	/**
	 * Scaled base lengths. At scale 1 they are 128, 125 and 113; at 0.8 they are 102, 100 and 88,
	 * after the int truncation.
	 */
	private int region_lifeBar_bg_def_length=0,region_lifeBar_def_length=0,region_commonAck_def_length=0;

	public BattleRoleBlood(BattleRole role) {
		super();
		this.commonAck_bar_front = new TextureAtlas.AtlasRegion[3];
		this.commonAck_bar = new Image[3];
		this.commonAck_bar_white = null;
		this.role = role;
		// Camp type 0 marks the own team, which gets the combo bar and a different background.
		this.isOurTeam = role.getCampType() == 0;
		init();
	}

	public void init() {
		atlasBar = Scene.getScene().getAsset("ui/Battle.atlas",TextureAtlas.class);
		offsetY = role.getBloodOffsetY() * role.getScaleX();
		region_lifeBar_bg_def_length = (int) (128*role.getScaleX());
		region_lifeBar_def_length = (int) (125*role.getScaleX());
		subBloodBarWidth = region_lifeBar_def_length * role.getCurHealth() / role.getMaxHealth(); // 血灰条真实宽度--当前宽度值
		region_commonAck_def_length = region_lifeBar_def_length-12;
		//创建血条--start
		TextureAtlas.AtlasRegion region ;
		if(this.isOurTeam){
			region = atlasBar.findRegion("SPandAOEBar_Bg");
		}else{
			region = atlasBar.findRegion("LifeBar_Bg");
		}
		// The four split values from the atlas region set the NinePatch's left, right, top and
		// bottom borders; a region without "split" data fails here.
		NinePatch patch = new NinePatch(region,region.findValue("split")[0],region.findValue("split")[1],region.findValue("split")[2],region.findValue("split")[3]);
		image_lifeBar_bg = new Image(new NinePatchDrawable(patch));
		image_lifeBar_bg.setHeight(region.getRegionHeight());
		// The scale is applied twice here, once in the base length and again now, so scale 0.8
		// gives 102 × 0.8 = 81.6.
		image_lifeBar_bg.setWidth(region_lifeBar_bg_def_length*role.getScaleX());	
		region = atlasBar.findRegion("LifeBar");
		patch = new NinePatch(region,region.findValue("split")[0],region.findValue("split")[1],region.findValue("split")[2],region.findValue("split")[3]);
		image_lifeBar = new Image(new NinePatchDrawable(patch));
		image_lifeBar.setHeight(region.getRegionHeight());
		region = atlasBar.findRegion("LifeBar_Sub");
		patch = new NinePatch(region,region.findValue("split")[0],region.findValue("split")[1],region.findValue("split")[2],region.findValue("split")[3]);
		image_lifeBar_Sub = new Image(new NinePatchDrawable(patch));
		image_lifeBar_Sub.setHeight(region.getRegionHeight());		
		if(isOurTeam){
			for(int i=0;i<commonAck_bar.length;i++){
				region = atlasBar.findRegion("AOEBar_Lv"+(i+1));
				patch = new NinePatch(region,region.findValue("split")[0],region.findValue("split")[1],region.findValue("split")[2],region.findValue("split")[3]);
				commonAck_bar[i] = new Image(patch);
				commonAck_bar[i].setHeight(region.getRegionHeight());
			}
			for(int i=0;i<commonAck_bar_front.length;i++){
				commonAck_bar_front[i] = atlasBar.findRegion("AOEBar_Lv"+(i+1)+"_Front");
			}
			region = atlasBar.findRegion("AOEBar_Sine");
			patch = new NinePatch(region,region.findValue("split")[0],region.findValue("split")[1],region.findValue("split")[2],region.findValue("split")[3]);
			commonAck_bar_white = new Image(new NinePatchDrawable(patch));
			commonAck_bar_white.setHeight(region.getRegionHeight());		
			commonAck_bar_white.getColor().a = 0f;	
			// Starts invisible, then loops forever: alpha rises to 0.75 over 0.5 s and falls back
			// to 0 over 0.5 s.
			commonAck_bar_white.addAction(Actions.forever(Actions.sequence(Actions.alpha(0.75f,0.5f),Actions.alpha(0f,0.5f))));
		}
		// ROLEKIND is indexed from kind 1, so kind 1 maps to entry 0.
		region_kind = atlasBar.findRegion(ROLEKIND[role.getKind()-1]);		
	}

	/**
	 * Freezes the current grey width as the start point; act then shrinks it to the health ratio
	 * over time seconds. A time of 0 or less starts no shrink.
	 */
	public void bloodBar(float time) { // 灰条时间进度 减血
		subtime = time;
		totalSumtime = 0;
		subBloodBarWidth2 = subBloodBarWidth;
	}
	
	@Override
	public void act(float delta) {
		// A dead role's bars stop animating entirely, including the super.act call.
		if( role.isDead() ) return;		
		//闪烁效果
		if( commonAck_bar_white != null ){
			// Advanced by hand because the highlight is not a child of this group.
			commonAck_bar_white.act(delta);
		}	
		//血条效果
		if (subtime > 0) {
			this.totalSumtime = this.totalSumtime + delta;
			float percent = this.totalSumtime / this.subtime;
			if (percent >= 1) {
				// Once the duration is reached, this frame still applies percent ≥ 1, and later
				// frames skip the update.
				this.subtime = 0;
			}
			// The target is recomputed every frame from current health, so further damage during a
			// shrink moves the end point. For example, start 125, health 50/100 and percent 0.4
			// give 125 − 0.4 × 62.5 = 100.
			float decrease = this.subBloodBarWidth2- role.getCurHealth() * region_lifeBar_def_length / role.getMaxHealth();
			this.subBloodBarWidth =  this.subBloodBarWidth2 - percent* decrease;
			subBloodBarWidth = Math.max(0, subBloodBarWidth);
			subBloodBarWidth = Math.min(subBloodBarWidth, region_lifeBar_def_length);
		}					
		super.act(delta);		
	}

	public void draw(Batch batch, float parentAlpha) {		
		super.draw(batch, parentAlpha);
		if (role.isDead()){
			return;
		}
		// Bars are hidden while the attack animation plays and while the role is away from its
		// recorded x.
		if(role.getCurAnim() == role.getAnimation("Attack")){
			return;
		}
		if(role.getX() != role.oldX){
			//被击运动到最右边了  不画血条效果
			return;
		}
		int px = (int) role.getX();
		int py = (int) (role.getZ()+role.getY());
		// At scale 1 this is 113/2 − 10 = 46 (integer division), which centres the bars on the
		// role's x.
		int role_offsetX = region_commonAck_def_length/2 - 10 ;
		if(isOurTeam){
			image_lifeBar_bg.setPosition( px - role_offsetX, py  + offsetY);
		}else{
			// Enemy backgrounds sit 4 px higher than own-team ones.
			image_lifeBar_bg.setPosition( px - role_offsetX, py + 4 + offsetY);
		}			
		image_lifeBar_bg.draw(batch, parentAlpha);
		
		image_lifeBar_Sub.setWidth( subBloodBarWidth * role.getScaleX());
		image_lifeBar_Sub.setPosition( px - role_offsetX + 2, py + 6 + offsetY);
		image_lifeBar_Sub.draw(batch, parentAlpha);
		
		float temp_Life_width = 0F;
		float tempCurHp = Math.min(role.getMaxHealth(), role.getCurHealth());
		tempCurHp = Math.max(0, tempCurHp);
		// Health is clamped to 0..max before scaling, so 150/100 still draws the full 125.
		float tempW = Math.min(region_lifeBar_def_length, region_lifeBar_def_length*tempCurHp/role.getMaxHealth());
		temp_Life_width = tempW * role.getScaleX();
		image_lifeBar.setWidth(temp_Life_width);
		image_lifeBar.setPosition( px - role_offsetX + 2, py + 6 + offsetY);
		image_lifeBar.draw(batch, parentAlpha);
		
		// 画连击蓝条
		if(isOurTeam){
			// Combo ranges are 0 (empty frame only), 1–10 for stage 1 over 10 steps, 11–17 for
			// stage 2 over 7, and 18–22 for stage 3 over 5. Values outside these draw no stage
			// bar, and the highlight keeps its last size and position.
			int removeBall = role.getRemoveBallForRound();
			int temp_offset_x = -30;
			int temp_offset_y = -2;
			if (removeBall == 0) {// 连击条未走多远
				batch.draw( commonAck_bar_front[0], px+temp_offset_x, py-temp_offset_y+offsetY);
			} else if (removeBall > 0 && removeBall <= 10) {// 第1状态
				commonAck_bar[0].setWidth(region_commonAck_def_length*(removeBall)/10 * role.getScaleX());
				commonAck_bar[0].setPosition( px - role_offsetX + 2, py + 2 + offsetY);
				commonAck_bar[0].draw(batch, parentAlpha);
				batch.draw(commonAck_bar_front[0], px+temp_offset_x, py-temp_offset_y+offsetY);				
				commonAck_bar_white.setWidth(commonAck_bar[0].getWidth());
				commonAck_bar_white.setPosition(commonAck_bar[0].getX(),commonAck_bar[0].getY());				
			} else if (removeBall > 10 && removeBall <= 17) {// 第2状态
				// Integer arithmetic: removeBall 14 gives 113 × 4 / 7 = 64 before scaling.
				commonAck_bar[1].setWidth(region_commonAck_def_length * (removeBall - 10) / 7* role.getScaleX());
				commonAck_bar[1].setPosition( px - role_offsetX + 2, py + 2 + offsetY);
				commonAck_bar[1].draw(batch, parentAlpha);
				batch.draw(commonAck_bar_front[1], px+temp_offset_x+4, py-temp_offset_y+offsetY);
				commonAck_bar_white.setWidth(commonAck_bar[1].getWidth());
				commonAck_bar_white.setPosition(commonAck_bar[1].getX(),commonAck_bar[1].getY());
			} else if (removeBall > 17 && removeBall <= 22) {// 第3状态
				commonAck_bar[2].setWidth(region_commonAck_def_length * (removeBall - 10 - 7) / 5* role.getScaleX());
				commonAck_bar[2].setPosition( px - role_offsetX + 2, py + 2 + offsetY);
				commonAck_bar[2].draw(batch, parentAlpha);
				batch.draw(commonAck_bar_front[2], px+temp_offset_x+5+3, py-temp_offset_y+offsetY);	
				commonAck_bar_white.setWidth(commonAck_bar[2].getWidth());
				commonAck_bar_white.setPosition(commonAck_bar[2].getX(),commonAck_bar[2].getY());
			}
			float alpha = this.commonAck_bar_white.getColor().a;
			if ( alpha != 0 ){				
				// The highlight uses its own pulsing alpha instead of parentAlpha.
				commonAck_bar_white.draw(batch, alpha );
			}		
		}
		
		// Resets the batch colour to this actor's colour at full alpha before the icon.
		batch.setColor(getColor().r,getColor().g, getColor().b, 1);
		//绘制类型
		if(isOurTeam){
			// The icon is drawn at 0.8 scale with this actor's rotation; the own-team icon sits 2
			// px lower.
			batch.draw(region_kind, px - role_offsetX-20, offsetY + py-4, 0.0F, 0.0F, region_kind.getRegionWidth(), region_kind.getRegionHeight(), 0.8F, 0.8F, getRotation());
		}else{
			batch.draw(region_kind, px - role_offsetX-20, offsetY + py-2, 0.0F, 0.0F, region_kind.getRegionWidth(), region_kind.getRegionHeight(), 0.8F, 0.8F, getRotation());
		}
		
	}

	public Image getCommonAck_bar_white() {
		return commonAck_bar_white;
	}

	public void setCommonAck_bar_white(Image commonAck_bar_white) {
		this.commonAck_bar_white = commonAck_bar_white;
	}

	@Override
	public float getZ() {
		return z;
	}

	@Override
	public void setZ(float z) {
		// positionChanged fires only on a real change, which avoids needless re-sorting.
		if (this.z != z) {
			this.z = z;
			positionChanged();
		}
	}

	@Override
	public void moveBy(float x, float y, float z) {
		moveBy(x, y);
		if (z != 0) {
			this.z += z;
			positionChanged();
		}
	}

	@Override
	public void setPosition(float x, float y, float z) {
		setPosition(x, y);
		setZ(z);		
	}
}
