/*
 * Lets the player feed up to six collected pets into one chosen pet to raise its level, previews
 * the outcome, then plays an animated level-up. refreshData looks up the pet by its token and sums
 * the experience of the filled upGradeItem slots. expTransFormLv turns that sum into the goal
 * level and goal exp fields, and the values are pushed into refreshMap, which refresh(skin)
 * applies to the named widgets before the map is cleared. The upgrade listener runs its
 * confirmation checks and then calls sureUpGradeBtn. That method rolls a result, writes the final
 * level and exp to the real pet at once, removes the consumed pets, charges silver and saves.
 * Meanwhile a separate copy, upGradePet, is stepped frame by frame in act() until it reaches the
 * same goal, and a touch skips straight to the end.
 */
package me.gall.zuma.jsonUI.petbuild;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;
import com.badlogic.gdx.utils.Scaling;
import com.esotericsoftware.spine.Skeleton;

import me.gall.action.ParticlesActor;
import me.gall.action.ScaleGLabeAction;
import me.gall.action.SpineActor;
import me.gall.cocos.gdx.CCPane;
import me.gall.gdx.sgt.TaskSvc;
import me.gall.gdx.text.GLabel;
import me.gall.gdxx.Dialog;
import me.gall.gdxx.GGdx;
import me.gall.gdxx.ScaleButton;
import me.gall.zuma.BaseScreen;
import me.gall.zuma.CoverScreen;
import me.gall.zuma.MainScreen;
import me.gall.zuma.OurGame;
import me.gall.zuma.database.po.Database;
import me.gall.zuma.database.po.Type.Hero;
import me.gall.zuma.database.po.Type.PetStarType;
import me.gall.zuma.database.po.Type.Race;
import me.gall.zuma.database.po.data.PetData;
import me.gall.zuma.effectManage.TouchEffect;
import me.gall.zuma.entity.PetEntity;
import me.gall.zuma.jsonUI.maincity.MainUpGrade;
import me.gall.zuma.jsonUI.maincity.RoleBar;
import me.gall.zuma.state.dao.DaoFactory;
import me.gall.zuma.state.po.type.FiveElement;
import me.gall.zuma.utils.Const;
import me.gall.zuma.utils.KUtils;
import me.gall.zuma.utils.MusicEngine;
import me.gall.zuma.utils.SoundEngine;

/**
 * Built from the pet_upgrade layout. Const supplies the Order type used for sorting.
 */
public class PetUpGrade extends CCPane implements Const{
	/**
	 * Result codes index effUpGradeResult and soundPath, so they must stay 0, 1 and 2.
	 */
	private static final int	UPGRADERESULTNOR=0;
	private static final int	UPGRADERESULTGREAT=1;
	private static final int	UPGRADERESULTSUPER=2;

	/**
	 * One particle actor per head slot, created in initData and placed inside each slot group.
	 */
	ParticlesActor[]	addParticles;
	/**
	 * Pending widget updates keyed by actor name, with booleans, drawables, strings or rectangles
	 * as values. Every method that fills it calls refresh(skin) and then clear(), so stale entries
	 * are not applied again.
	 */
	private ObjectMap<String,Object> refreshMap=new ObjectMap<String,Object>() ;;
	/**
	 * One crash effect per slot, shown when that slot's flying card reaches the crash point.
	 */
	TouchEffect[] effCrashCard = new TouchEffect[6];
	/**
	 * Stage coordinates of the point the fly panels move to in startFlyPanel.
	 */
	private final int crashPosx=205;
	private final int crashposy=215;
	/**
	 * upGradeIng blocks opening the collection pane while an upgrade runs. upGradeBarIng makes
	 * act() advance the exp bar each frame.
	 */
	boolean upGradeIng=false,upGradeBarIng=false;
	/**
	 * Exp needed to fill upGradePet's current level, used as the denominator of the animated bar.
	 */
	int gradebarMax=0;
	int time=3; 
	/**
	 * Result rolled by computerResult. It selects the effect, the sound and the result image.
	 */
	private int upGradeResult=UPGRADERESULTNOR;
	/**
	 * These numbers are stored as strings and read back through the parsing getters at the end of
	 * the class. expTransFormLv writes the goal fields, and refreshData writes collectExp and
	 * costSilver.
	 */
	private String collectExp="0";
	private String costSilver="0";
	private String goalGrade="0";
	private String goalGradeExp="0";
	private String goalGradeMax="0";
	/**
	 * Suffix appended to "Combo" to pick the sound for each result index.
	 */
	private String[] soundPath={"2","5","6"};																						//保存音效的路径

	/**
	 * Type icon, hidden while the bar animates and shown again by the confirm button.
	 */
	Actor petState;
	ScaleButton success;
	/**
	 * Blinking prompt shown while the bar fills. It is set to null when the bar finishes, and the
	 * next use looks it up again.
	 */
	Actor pass;
	GLabel label_lv;
	GLabel label_fight;
	Image resultImg;
	GLabel label_atc;
	GLabel label_def;
	GLabel label_hp;
	GLabel label_sec;
	private SpineActor petSpine; 

	/**
	 * 当前经验宠物培养
	 */
	PetEntity upGradePet;

	private MainScreen screen;
	private Skin skin;

	int type;
	MainUpGrade mainUpGrade;

	/**
	 * Used by the return button when type is 3.
	 */
	PetEvolve petEvovle;
	
	/**
	 * Fixed six slots shared with PetCollect. Null means an empty slot.
	 */
	private PetEntity[] upGradeItem;
	/**
	 * rect1 holds the current bar fraction and rect2 the preview fraction. Both objects are reused
	 * and passed by reference into refreshMap.
	 */
	private Rectangle rect1;
	private Rectangle rect2;
	TouchEffect effUpGrade;
	TouchEffect[]	effUpGradeResult;
	private Order sort;
	/**
	 * Original positions of the six fly panels, so they can be put back after they fly to the
	 * crash point.
	 */
	Vector2[] flyPanel;

	/**
	 * 区分它是一个实例
	 */
	private int curPetToken;
	/**
	 * Disabled when an upgrade starts and re-enabled by the confirm button when the pet is still
	 * below its cap.
	 */
	private ScaleButton upgradeBtn;
	
	/**
	 * type picks the follow-up screen on exit: 2 refreshes MainUpGrade and 3 refreshes _petEvovle.
	 */
	public PetUpGrade(Skin skin,MainScreen screen,int _type,MainUpGrade _mainUpGrade,PetEvolve _petEvovle) {
		super(skin,"Json/pet_upgrade.json");
		
		this.screen=screen;
		this.skin=skin;
		this.type=_type;
		this.mainUpGrade=_mainUpGrade;
		this.petEvovle=_petEvovle;

		upGradeItem=new PetEntity[6];
		rect1=new Rectangle();
		rect2=new Rectangle();

		// Default ordering, handed back to MainUpGrade when this pane closes.
		setSort(me.gall.zuma.utils.Const.Order.ORDER_STARDOWN);
		setName("petUp");
		
		// All six crash effects start hidden at the crash point. startFlyPanel moves each one when
		// it plays.
		for(int i=0;i<effCrashCard.length;i++){
			effCrashCard[i]=new TouchEffect("Touch.pe");
			effCrashCard[i].setPosition(crashPosx, crashposy);
			addActor(effCrashCard[i]);
			effCrashCard[i].setVisible(false);
		}
		
		effUpGrade=new TouchEffect("Pet_Levelup.pe");
		effUpGrade.setPosition(250, 150);
		addActor(effUpGrade);
		effUpGrade.setVisible(false);
		
		effUpGradeResult=new TouchEffect[3];
		effUpGradeResult[0]=new TouchEffect("LevelUp_Normal.pe");
		// The three result effects share one position, and only the rolled one is made visible.
		effUpGradeResult[0].setPosition(1145-480, 498-320);
		addActor(effUpGradeResult[0]);
		effUpGradeResult[0].setVisible(false);
		effUpGradeResult[1]=new TouchEffect("LevelUp_Great.pe");
		effUpGradeResult[1].setPosition(1145-480, 498-320);
		addActor(effUpGradeResult[1]);
		effUpGradeResult[1].setVisible(false);
		effUpGradeResult[2]=new TouchEffect("LevelUp_Super.pe");
		effUpGradeResult[2].setPosition(1145-480, 498-320);
		addActor(effUpGradeResult[2]);
		effUpGradeResult[2].setVisible(false);
		
		// Records the starting position of each Panel_fly_i. The fly animation moves these groups,
		// and sureUpGradeBtn restores them from these vectors.
		flyPanel=new Vector2[6];
		for(int i=0;i<flyPanel.length;i++){
			Group head=(Group) findActor("Panel_fly_"+i);
			flyPanel[i]=new Vector2(head.getX(),head.getY());
		}
			    upgradeBtn=(ScaleButton) findActor("ScaleButton_upgrade");
			
				// pass must already hold the Label_Pase actor here. Its fade loop goes to alpha 0
				// and back over two seconds and is attached once for the pane's life.
				pass.addAction(Actions.forever(Actions.sequence(Actions.alpha(0, 1), Actions.alpha(1,1))));
		
	}
	
	
	/**
	 * Selects the pet by token. It must be set before refreshData, the upgrade listener or
	 * isOverFlowExp run, because each of them looks the pet up by curPetToken.
	 */
	public void setDate(int _curPetToken){
		this.curPetToken=_curPetToken;
	}
	
	
	/**
	 * Drives the exp bar animation on the upGradePet copy. The real pet already holds the final
	 * values.
	 */
	public void act(float delta){
		super.act(delta);
		

		if(pass!=null)
		{
			// pass is also a descendant acted by super.act, so its actions advance twice per
			// frame.
			pass.act(delta);
		}
		// A touch during the animation jumps the copy straight to the goal level and exp, the same
		// values sureUpGradeBtn committed to the real pet.
		if(upGradeBarIng && Gdx.input.justTouched()){
			
			
			upGradePet.setLv(getGoalGradeForString());//最终的等级
			upGradePet.setExp(getGoalGradeExpForString());//最终等级剩余的经验
			upGradePet.refreshAttri(upGradePet.getEditID(), upGradePet.getLv());
			
			
			// Recomputes the bar size for the final level so the exp ratio shown is against the
			// right maximum.
			int lv=Integer.parseInt(upGradePet.getLv());
			gradebarMax=KUtils.getPetLvMaxExp(lv, upGradePet.getstarType());
			upGradeBarIng=false;
			upGradeIng=false;
			refreshMap.put("ScaleButton_success_confirm",true);//显示确定成功按钮
			effUpGradeResult[upGradeResult].setVisible(false);
	    	    
	    	    // This path sets the result drawable on the cached field directly. The other
	    	    // finish paths go through refreshMap.
	    	    resultImg.setScaling(Scaling.none);
	    	    if (upGradeResult==UPGRADERESULTNOR) 
	    	    {
	    	    	resultImg.setDrawable(skin.getDrawable("shengjichenggong"));
	    	    }else if(upGradeResult==UPGRADERESULTGREAT)
	    	    {	
	    	    	resultImg.setDrawable(skin.getDrawable("dachenggong"));
	    	    }else 
	    	    {
	    	    	resultImg.setDrawable(skin.getDrawable("chaochenggong"));
	    	    }
	    	    resultImg.setVisible(true);
		    	// During the tutorial step, points the tutorial at the confirm button.
		    	if (OurGame.tutorial != null && OurGame.tutorial.isInQueue(5, 7)) {//新手教程宠物升级点击确定
					OurGame.tutorial.callback  = success;
				}

				// The animation is over. Set to null so the next upgrade looks Label_Pase up
				// again.
				pass.setVisible(false);
				pass=null;
				refreshDataForBarOverFlow();
				// The evolve prompt appears only outside the tutorial, at the level cap, and when
				// a next star type exists.
				if(!OurGame.isInTutorial()&&Integer.parseInt(upGradePet.getLv())==upGradePet.getlvmax())//判断此宠物是否已经到达等级上限
				{
					if(!(upGradePet.getNextStarType()==null||upGradePet.getNextStarType().equals("")))//判断此宠物有没有进化选项
						showToEvolve();
				}
		}
		if(upGradeBarIng){
			int exp=Integer.valueOf(upGradePet.getExp());
			// The step is gradebarMax*2*delta, truncated, so a full level bar takes about half a
			// second. For example, gradebarMax 200 at delta 0.016 gives 6 exp per frame. The step
			// is then capped by the total collected exp.
			int offsetExp=(int) (gradebarMax/(0.5/delta));
			offsetExp=Math.min(offsetExp, getCollectExp());
			exp+=offsetExp;
			// A level is gained. The bar restarts at 0, the level and attributes go up, the new
			// level's bar size is fetched and the stat labels pulse.
			if(exp>=gradebarMax){
				effUpGrade.setVisible(true);
				effUpGrade.addParticle();
				exp=0;
				int lv=Integer.valueOf(upGradePet.getLv());
				lv++;
				upGradePet.setLv(String.valueOf(lv));
				upGradePet.refreshAttri(upGradePet.getEditID(), upGradePet.getLv());
				gradebarMax=KUtils.getPetLvMaxExp(lv, upGradePet.getstarType());
				
				label_lv.addAction(Actions.sequence(getScaleLabelAction(2,2,0.1f),getScaleLabelAction(0.5f,0.5f,0.1f)));//升级动画效果
				label_fight.addAction(Actions.sequence(getScaleLabelAction(2,2,0.1f),getScaleLabelAction(0.5f,0.5f,0.1f)));
				label_atc.addAction(Actions.sequence(getScaleLabelAction(2,2,0.1f),getScaleLabelAction(0.5f,0.5f,0.1f)));
				label_def.addAction(Actions.sequence(getScaleLabelAction(2,2,0.1f),getScaleLabelAction(0.5f,0.5f,0.1f)));
				label_hp.addAction(Actions.sequence(getScaleLabelAction(2,2,0.1f),getScaleLabelAction(0.5f,0.5f,0.1f)));
				label_sec.addAction(Actions.sequence(getScaleLabelAction(2,2,0.1f),getScaleLabelAction(0.5f,0.5f,0.1f)));
				
				// On reaching the goal level, the animation ends once exp plus one full-rate step
				// reaches the goal exp. The exp is then clamped to that value, so with a goal exp
				// of 0 it finishes on the level-up frame itself.
				if(Integer.valueOf(upGradePet.getLv()).intValue()==getGoalGrade()&&exp+gradebarMax/(1/delta)>=getGoalGradeExp()){
					exp=getGoalGradeExp();
					if(getGoalGrade()>=getGoalGradeMax()){
						gradebarMax=KUtils.getPetLvMaxExp(lv, upGradePet.getstarType());
					}
					upGradeBarIng=false;
					upGradeIng=false;
					effUpGradeResult[upGradeResult].setVisible(false);
					refreshMap.put("ScaleButton_success_confirm",true);
					// A local lookup of the same actor as the resultImg field. Its drawable is set
					// through refreshMap when refreshDataForBarOverFlow runs below.
					Image resultImg=(Image) findActor("Image_position");
					resultImg.setScaling(Scaling.none);
					if(upGradeResult==UPGRADERESULTNOR){
						refreshMap.put("Image_position",skin.getDrawable("shengjichenggong"));
					}else if(upGradeResult==UPGRADERESULTGREAT){
						refreshMap.put("Image_position",skin.getDrawable("dachenggong"));
					}else {
						refreshMap.put("Image_position",skin.getDrawable("chaochenggong"));
					}
					if (OurGame.tutorial != null && OurGame.tutorial.isInQueue(5, 7)) {
						OurGame.tutorial.callback = findActor("ScaleButton_success_confirm");
					}
					pass.setVisible(false);
					pass=null;
					if(Integer.parseInt(upGradePet.getLv())==upGradePet.getlvmax()&&!OurGame.isInTutorial()&&upGradePet.getNextStarType()!=null&&!upGradePet.getNextStarType().equals("")){
						showToEvolve();
					}
				}
				
				// Each level gained plays the level-up sound and refreshes the level and stat
				// labels along with the bar.
				upGradePet.setExp(String.valueOf(exp));
				SoundEngine.playSound("PetLvUp");
				MusicEngine.playMusic("MainCity",true);
				refreshDataForBarOverFlow();
			}else{
				// A frame with no level-up. It finishes when the copy is at or past the goal level
				// and the next step would reach the goal exp. For example, goal exp 30, exp 25 and
				// step 6 give 31, which is clamped to 30.
				int offsetExp1=(int) (gradebarMax/(0.5/delta));
				offsetExp1=Math.min(offsetExp1, getCollectExp());
				if(Integer.valueOf(upGradePet.getLv()).intValue()>=getGoalGrade()&&exp+offsetExp1>=getGoalGradeExp()){
					exp=getGoalGradeExp();
					upGradeBarIng=false;
					upGradeIng=false;
					effUpGradeResult[upGradeResult].setVisible(false);
					refreshMap.put("ScaleButton_success_confirm",true);
					Image resultImg=(Image) findActor("Image_position");
					resultImg.setScaling(Scaling.none);
					if(upGradeResult==UPGRADERESULTNOR){
						refreshMap.put("Image_position",skin.getDrawable("shengjichenggong"));
					}else if(upGradeResult==UPGRADERESULTGREAT){
						refreshMap.put("Image_position",skin.getDrawable("dachenggong"));
					}else {
						refreshMap.put("Image_position",skin.getDrawable("chaochenggong"));
					}
					if (OurGame.tutorial != null && OurGame.tutorial.isInQueue(5, 7)) {
						OurGame.tutorial.callback = findActor("ScaleButton_success_confirm");
					}
					pass.setVisible(false);
					pass=null;
					if(Integer.parseInt(upGradePet.getLv())==upGradePet.getlvmax()&&!OurGame.isInTutorial()&&upGradePet.getNextStarType()!=null&&!upGradePet.getNextStarType().equals("")){
						showToEvolve();
					}
				}
				upGradePet.setExp(String.valueOf(exp));
				// Updates only the bar and its text. Level and stat labels are left as they are.
				refreshDataForBar();
			}
		}
	}
	
	@Override
	public ObjectMap<String, Object> initData(Table contentTable, Skin skin) {
		ObjectMap<String,Object> map=new ObjectMap<String, Object>();
		
		 petState=findActor("Image_type");
		 if (pass==null) {
			 pass=findActor("Label_Pase");
		}
		 pass.setVisible(false);
		
		 if(resultImg==null)
		 {
			 resultImg=(Image) findActor("Image_position");
		 }
		  if (label_lv==null) {
			  label_lv=(GLabel) findActor("Label_success_lvnumber");
		}
		  if (label_fight==null) {
			  label_fight=(GLabel) findActor("Label_success_battlepointnumber");
		}
		  if (label_atc==null) {
			  label_atc =(GLabel) findActor("Label_success_attacknumber");
		}
		  if (label_def==null) {
			  label_def=(GLabel) findActor("Label_success_defencenumber");
		}
		  if (label_hp==null) {
			  label_hp=(GLabel) findActor("Label_success_healthnumber");
		}
		  if (label_sec==null) {
			  label_sec=(GLabel) findActor("Label_success_recovernumber");
		}
		  if (success==null) {
			  success = (ScaleButton) findActor("ScaleButton_success_confirm");
		}
				
		// Return button: refreshes the parent info pane if it is one of the two known types,
		// disposes and removes this pane, then refreshes MainUpGrade (type 2) or the PetEvolve for
		// this pet (type 3).
		map.put("ScaleButton_return", new ChangeListener() {
			@Override
			public void changed(ChangeListener.ChangeEvent event, Actor actor) {
				upGradeIng=false;
				CCPane panel=(CCPane)getParent();
				if(panel instanceof NormalPetInfo){
					((NormalPetInfo)getParent()).refresh();
				}else if(panel instanceof ExpPetInfo){
					((ExpPetInfo)getParent()).refresh();
				}
				dispose();
				remove();
				if(type==2){//仓库 -- 刷新主界面
					MainUpGrade up = (MainUpGrade) ((BaseScreen) OurGame.getInstance().getScreen()).getMainLayer().findActor("MainUpGrade");
					up.init();
					up.setOrder(sort);
					up.sort(sort);
					up.refreshData(false);
				}else if(type==3){
					petEvovle.setDate(curPetToken);
					petEvovle.refreshData();
				}
			}
		});
		
		// The particle asset is loaded synchronously once per instance. dispose unloads it and
		// sets addParticles to null, so the next initData loads it again.
		if(addParticles==null){
			CoverScreen.assetManager.load("battle/particle/AddResource.pe",ParticleEffect.class);
			CoverScreen.assetManager.finishLoading();
			addParticles=new ParticlesActor[6];
		}
		ParticleEffect effect=CoverScreen.assetManager.get("battle/particle/AddResource.pe",ParticleEffect.class);
		for(int i=0;i<6;i++){
			Group head=(Group) findActor("ClickedPanel_head_"+i);
			// Only each slot's first child stays visible at start. The particle is centred on that
			// child.
			for(int j=0;j<head.getChildren().size;j++){
				if(j!=0){
					head.getChildren().get(j).setVisible(false);
				}
			}
			// Each slot gets its own copy of the effect so the six animate independently.
			addParticles[i]=new ParticlesActor(new ParticleEffect(effect));
			addParticles[i].setPosition(head.getChildren().get(0).getX()+head.getChildren().get(0).getWidth()/2, head.getChildren().get(0).getY()+head.getChildren().get(0).getHeight()/2);
			// Inserted at child index 2, which is the index sureUpGradeBtn hides and restores
			// around the animation.
			head.addActorAt(2, addParticles[i]);
			// Clicking a slot opens PetCollect on the shared upGradeItem array, unless an upgrade
			// animation is running.
			EventListener openListener=new ClickListener() {
				public void clicked(InputEvent event, float x, float y) {
					if(!upGradeIng){
						PetCollect choose = new PetCollect(skin,screen);
						choose.setData(upGradeItem,curPetToken);
						setChild(choose);
						if (OurGame.tutorial != null&&OurGame.tutorial.isInQueue(5, 4)) {
				    		OurGame.tutorial.hideDialog();
				    		OurGame.tutorial.hideHighlightTouchBounds(false);
						}
					}
				}
			};

			// The listener is keyed by the head group's own name so the layout binds it to that
			// slot.
			map.put(head.getName(), openListener);
		}
		
		EventListener upGradeListener=getUpGradeListen();
		map.put("ScaleButton_upgrade", upGradeListener);
		// Confirm after the animation. If the goal level reached the cap, the pane closes like the
		// return button. Otherwise the collection panel comes back, the upgrade button is
		// re-enabled, the result image is hidden and the preview is recomputed.
		map.put("ScaleButton_success_confirm", new ChangeListener() {
			public void changed(ChangeListener.ChangeEvent event, Actor actor) {
				upGradeIng=false;
				if(getGoalGrade()>=getGoalGradeMax()){
					CCPane panel=(CCPane)getParent();
					if(panel instanceof NormalPetInfo){
						((NormalPetInfo)getParent()).refresh();
					}else if(panel instanceof ExpPetInfo){
						((ExpPetInfo)getParent()).refresh();
					}
					dispose();
					remove();
					if(type==2){
						MainUpGrade up = (MainUpGrade) ((BaseScreen) OurGame.getInstance().getScreen()).getMainLayer().findActor("MainUpGrade");
						up.init();
						up.setOrder(sort);
						up.sort(sort);
						up.refreshData(false);
					}
					if (OurGame.tutorial != null && OurGame.tutorial.isInQueue(5, 8)) {
						OurGame.tutorial.hideDialog();
						OurGame.tutorial.hideHighlightTouchBounds(false);
						OurGame.tutorial.callback=panel.findActor("ScaleButton_evole");
					}
				}else{
					Group collectPanel=(Group) findActor("Panel_unit");
					Group SuccPanel=(Group) findActor("Panel_success");
					collectPanel.setVisible(true);
					SuccPanel.setVisible(false);
					upgradeBtn.setTouchable(Touchable.enabled);
					refreshMap.put("Image_position",false);
					refreshData();
				}
				petState.setVisible(true);
			}
		});
		
		// Start with the collection panel shown and the success panel hidden.
		map.put("Panel_unit",true);
		map.put("Panel_success", false);
		return map;
	}
	@Override
	public ObjectMap<String, Object> refreshData(Table contentTable, Skin skin) {
		return refreshMap;
	}

	@Override
	public ObjectMap<String, Object> clearData(Table contentTable, Skin skin) {
		return null;
	}

	@Override
	public void setData(Object data) {

	}
	

	
	/**
	 * 刷新数据---从收纳单位过来
	 */
	public void refreshData(){
		PetEntity pet=PetEntity.getPetFromToken(CoverScreen.player.getPetArr(), curPetToken);
		
		int curPetLV=Integer.valueOf(pet.getLv());
		int curExp=Integer.valueOf(pet.getExp());
		int expForCurLv=KUtils.getPetLvMaxExp(curPetLV, pet.getstarType());
		int expPetNum=0;//收集单位个数
		
		setCostSilver(0);//需要银币
		
		setCollectExp(0);//消耗的经验单位
		for(int i=0;i<upGradeItem.length;i++){
			PetEntity expPet=upGradeItem[i];
			// A pet of the same element gives 1.5 times its exp and others give 1 times. For
			// example, two 100-exp pets, one matching, give 100 + 150 = 250. The running total is
			// truncated after each bonus.
			if(expPet!=null){
				//同属性宠物经验加成
				if(!expPet.getElement().equals(pet.getElement())){
					setCollectExp(getCollectExp()+KUtils.getPetTransformExp(expPet));
				}else{
					setCollectExp((int) (getCollectExp()+KUtils.getPetTransformExp(expPet)*1.5));
				}
				expPetNum++;
			}
		}
		// Cost depends on the pet and the number of filled slots, not on the exp.
		setCostSilver(KUtils.getCostSilverForUpGrade(pet,expPetNum));
		// Fills the goal grade and goal exp fields used for the preview below.
		expTransFormLv(pet, getCollectExp());
		
		// States "1", "2" and "3" choose an icon. Any other state hides it, and this method does
		// not show it again.
		if(pet.getPetState().equals("1")){
			refreshMap.put("Image_type",skin.getDrawable("common/gong"));
		}else if(pet.getPetState().equals("2")){
			refreshMap.put("Image_type",skin.getDrawable("common/fang"));
		}else if(pet.getPetState().equals("3")){
			refreshMap.put("Image_type",skin.getDrawable("common/hui"));
		}else{
			petState.setVisible(false);
		}
		
		refreshMap.put("Label_cardname", pet.getName());
		StringBuffer lv=new StringBuffer("Lv.");
		lv.append(pet.getLv()+"/"+pet.getlvmax());
		refreshMap.put("Label_lv",true);
		refreshMap.put("Label_cardlv", lv.toString());
		
		// Star and element ordinals index the path tables, so an enum beyond a table's length
		// would fail here.
		int star=pet.getstarType().ordinal();
		refreshMap.put("Panel_card",skin.getDrawable(qualityCardPath[star]));
		
		int elemelt=pet.getElement().ordinal();
		refreshMap.put("Image_cardelement",skin.getDrawable(bigElementPath[elemelt]));
		
		//spine动画
		petSpine=(SpineActor) findActor("SpineImage_rolebody");
		Image Image_rolebody =(Image) findActor("Image_rolebody");
		Race race = pet.getRace();
		// Exp and item pets show a static image. Others use a spine skeleton whose data must
		// already be in the asset manager.
		if (Hero.ExpPet == race || Hero.ItemPet == race) {
			refreshMap.put("Image_rolebody",skin.getDrawable(pet.getImagePath()));
			Image_rolebody.setVisible(true);
			petSpine.setVisible(false);
		}else{
			petSpine.setSkeleton(new Skeleton(CoverScreen.assetManager.get(pet.getSpinePath(), Skeleton.class)));
			petSpine.setPosition(petSpine.getX(), petSpine.getY());
			petSpine.setFlipX(true);
			petSpine.setScale(1.4f);
			// Pets of star ordinal 2 or higher use "Wait_1". The exception is an editID starting
			// with "2100" whose fifth character is 1 to 8, which uses "Wait". Lower stars use
			// "Wait".
			if (pet.getstarType()!=null&&pet.getstarType().ordinal()>=2) {
				if (pet.getEditID().startsWith("2100")) {
					char index = pet.getEditID().charAt(4);
					if (index>'0'&&index<'9') {
						petSpine.setCurAnim("Wait", true);
					}else{
						petSpine.setCurAnim("Wait_1", true);
					}
				}else{
					petSpine.setCurAnim("Wait_1", true);
				}
			}else{
				petSpine.setCurAnim("Wait", true);
			}
			petSpine.setVisible(true);
			Image_rolebody.setVisible(false);
		}
		
		// Only hides: frames at or beyond getStarMax and stars above the current ordinal. For
		// example, starMax 4 and ordinal 2 hide frames 5 and 6 and stars 4, 5 and 6.
		for(int i=0;i<6;i++){
			
			//刷新可升最大星级的星将框
			if(i>=pet.getStarMax()){
				refreshMap.put("Image_starframe"+(i+1),false);
			}
			//刷新已有星级的星将状态
			if(i>pet.getstarType().ordinal()){
				refreshMap.put("Image_star"+(i+1),false);
			}
		}
		
		refreshMap.put("Label_currentlv",pet.getLv());
		refreshMap.put("Label_exppreview_point",String.valueOf(getCollectExp()));
		refreshMap.put("Label_costpreview_point",String.valueOf(getCostSilver()));
		
		refreshMap.put("Label_expnumber",String.valueOf(pet.getExp())+"/"+expForCurLv);
		refreshMap.put("Label_nextlvpoint",String.valueOf(expForCurLv-curExp));

		// Clip fraction of the current bar. For example, exp 40 of 200 gives 0.2.
		rect1.set(0, 0, Float.valueOf(curExp).floatValue()/Float.valueOf(expForCurLv).floatValue(), 1);
		refreshMap.put("ClipImage_expbar",rect1);//原色的经验条长度
		
		// Preview fraction is goal exp over the current level's maximum, or a full bar when the
		// goal level is higher. For example, 150 of 200 at the same level gives 0.75.
		rect2.set(0, 0, Float.valueOf(getGoalGradeExp()).floatValue()/Float.valueOf(expForCurLv).floatValue(), 1);
		
		if(getGoalGrade()>curPetLV){
			rect2.set(0, 0, 1, 1);
		}
		
		
		// The preview bar, arrow and next level appear only when at least one slot is filled.
		if(expPetNum>0){
			refreshMap.put("AlphaImage_expbar",rect2);//增长的经验条长度
			refreshMap.put("Label_nextlv",String.valueOf(getGoalGrade()));
			refreshMap.put("Image_arrow",true);
		}else{
			refreshMap.put("AlphaImage_expbar",false);
			refreshMap.put("Image_arrow",false);
			refreshMap.put("Label_nextlv",false);
		}
		// Fills whichever panel is visible. Both sets of keys are applied by the same refresh
		// call.
		Group sucessPanel=(Group) findActor("Panel_success");
		if(sucessPanel.isVisible()){
			refreshDataSuccessPanel(pet);
		}else{
			refreshDataCollectPanel();
		}
		refresh(skin);
		refreshMap.clear();
	}
	
	/**
	 * Fills each slot from its PetData: frame by star, icon, element and leader and level text.
	 * Empty slots hide their fly panel and show placeholder text.
	 */
	public void refreshDataCollectPanel(){
		for(int i=0;i<upGradeItem.length;i++){
			Group flyPanel=(Group) findActor("Panel_fly_"+i);
			PetEntity petItem=upGradeItem[i];
			if(petItem!=null){
				flyPanel.setVisible(true);
				PetData petItemData=(PetData) Database.petData.get(petItem.getEditID());
				refreshMap.put("Image_headb_"+i, true);//头像底板
				int starItem=petItemData.getstarType().ordinal();
				refreshMap.put("Image_headframe_"+i,skin.getDrawable(qualityPath[starItem]));//将框
				String path = petItemData.getIconPath();
				// The icon is set only when the data has a path.
				if (path!=null) {
					refreshMap.put("Image_head_"+i,skin.getDrawable(path));//头像
				}
				FiveElement ele=petItemData.getElement();
				int element=ele.ordinal();
				refreshMap.put("Image_headelement_"+i,skin.getDrawable(elementPath[element]));//五行
				refreshMap.put("Label_master_"+i,OurGame.bundle.get("Tips_FightTeamChoose_2")+petItem.getMasterPower());//队长属性
				refreshMap.put("Label_headlv_"+i,OurGame.bundle.get("Tips_PetUpGrade_1")+petItem.getLv());//头像等级
			}else{
				flyPanel.setVisible(false);
				refreshMap.put("Label_headlv_"+i,OurGame.bundle.get("Tips_PetUpGrade_2"));//头像等级
				refreshMap.put("Label_master_"+i,"");//队长属性
			}
		}
		refreshMap.put("Label_nextlvexp", true);
	}
	
	/**
	 * Writes the given pet's stats into the success panel and hides the preview bar and next-level
	 * labels.
	 */
	public void refreshDataSuccessPanel(PetEntity _curPet){
		PetEntity pet=_curPet;
		refreshMap.put("Label_success_lvnumber", pet.getLv());
		refreshMap.put("Label_success_battlepointnumber", pet.getFightPow());
		refreshMap.put("Label_success_attacknumber", pet.getAtk());
		refreshMap.put("Label_success_defencenumber", pet.getDefense());
		refreshMap.put("Label_success_healthnumber", pet.getHp());
		refreshMap.put("Label_success_recovernumber", pet.getRevert());
		refreshMap.put("AlphaImage_expbar",false);
		refreshMap.put("Label_nextlvexp", false);
		refreshMap.put("Label_nextlvpoint", false);
	}
	
	public void refreshDataForBar(){
		refreshMap.put("Label_expnumber", String.valueOf(upGradePet.getExp())+"/"+gradebarMax);
		rect1.set(0, 0, Float.valueOf(upGradePet.getExp()).floatValue()/Float.valueOf(gradebarMax).floatValue(), 1);
		refreshMap.put("ClipImage_expbar",rect1);//原色的经验条长度
		refresh(skin);
		refreshMap.clear();
	}
	
	/**
	 * Used on each animated level-up and on finish. It refreshes the bar plus the level and stat
	 * labels of upGradePet, and applies any pending confirm or result-image entries.
	 */
	public void refreshDataForBarOverFlow(){
		refreshMap.put("Label_expnumber", String.valueOf(upGradePet.getExp())+"/"+gradebarMax);
		rect1.set(0, 0, Float.valueOf(upGradePet.getExp()).floatValue()/Float.valueOf(gradebarMax).floatValue(), 1);
		refreshMap.put("ClipImage_expbar",rect1);//原色的经验条长度
		refreshMap.put("Label_currentlv", upGradePet.getLv());
		refreshMap.put("Label_success_lvnumber", upGradePet.getLv());
		refreshMap.put("Label_success_battlepointnumber", upGradePet.getFightPow());
		refreshMap.put("Label_success_attacknumber", upGradePet.getAtk());
		refreshMap.put("Label_success_defencenumber", upGradePet.getDefense());
		refreshMap.put("Label_success_healthnumber", upGradePet.getHp());
		refreshMap.put("Label_success_recovernumber", upGradePet.getRevert());
		refreshMap.put("Label_nextlvexp", false);
		refreshMap.put("Label_nextlvpoint", false);
		refresh(skin);
		refreshMap.clear();
	}
	
	public Order getSort() {
		return sort;
	}

	public void setSort(Order sort) {
		this.sort = sort;
	}

	public PetEntity[] getUpGradeItem() {
		return upGradeItem;
	}

	/**
	 * Copies into the existing six-slot array so references shared with PetCollect stay valid.
	 * Missing entries become null and entries beyond six are ignored.
	 */
	public void setUpGradeItem(PetEntity[] upGradeItem) {
		for(int i=0;i<this.upGradeItem.length;i++){
			this.upGradeItem[i]=null;
			if(i<upGradeItem.length){
				this.upGradeItem[i]=upGradeItem[i];
			}
		}
	}
	public int getCurPetToken() {
		return curPetToken;
	}

	/**
	 * Sets the same token as setDate.
	 */
	public void setCurPetCreateTime(int curPetToken) {
		this.curPetToken = curPetToken;
	}

	public void setResultData(int rate){
	}
	
	/**
	 * Builds one ScaleGLabeAction step with the given amounts and duration.
	 */
	public Action getScaleLabelAction(float amountX,float amountY,float durTime){
		ScaleGLabeAction action=new ScaleGLabeAction();
		action.setAmount(amountX, amountY);
		action.setDuration(durTime);
		return action;
	}
	
	/**
	 * 根据升级结果计算等级
	 * @param lev
	 */
	public void setResultLev(PetEntity pet,int lev){
	
		switch (lev) {
		case UPGRADERESULTNOR:
			expTransFormLv(pet, getCollectExp());
			break;
		case UPGRADERESULTGREAT:
			expTransFormLv(pet,(int)(getCollectExp()*1.5));
			break;
		case UPGRADERESULTSUPER:
			expTransFormLv(pet,getCollectExp()<<1);
			break;

		default:
			break;
		}
	}

	/**
	 * 经验转换为等级
	 * @param pet
	 * @param _collectExp
	 */
	public void expTransFormLv(PetEntity pet,int _collectExp){
		
		int curPetLV = Integer.valueOf(pet.getLv());
		int expForCurLv = KUtils.getPetLvMaxExp(curPetLV, pet.getstarType());
		int curExp = Integer.valueOf(pet.getExp());
		int expForNextGrade = expForCurLv;
		/**
		 * 本级需要的经验
		 */
		expForNextGrade -= curExp;
		
		
		setGoalGrade(curPetLV);
		/**
		 * 提升成功后可获取的总经验--会是负数没问题
		 */
		int collectExp_temp=_collectExp;
		while(collectExp_temp >= expForNextGrade){
			collectExp_temp -= expForNextGrade;
			setGoalGrade(getGoalGrade()+1);
			expForNextGrade = KUtils.getPetLvMaxExp(this.getGoalGrade(), pet.getstarType());
		}
		
		/**
		 * 升级后只保留剩余经验
		 */
		if(getGoalGrade()>curPetLV){
			setGoalGradeExp(collectExp_temp);
		}else{
			setGoalGradeExp(curExp+collectExp_temp);
		}
		
		setGoalGradeMax(pet.getlvmax());
		
		// Clamps at the cap: level lvmax with 0 exp, dropping any overflow.
		if(getGoalGrade()>=getGoalGradeMax()){
			setGoalGrade(getGoalGradeMax());
			setGoalGradeExp(0);
		}
	}
	
	/**
	 * 开始升级动画
	 */
	public void sureUpGradeBtn(PetEntity curPet){
		upGradeIng=true;
		final Group collectPanel=(Group) findActor("Panel_unit");
		final Group SuccPanel=(Group) findActor("Panel_success");
		// Hides each slot's particle (child index 2) during the fly animation. The fade callback
		// restores it.
		for(int i=0;i<6;i++){
			Group head=(Group) findActor("ClickedPanel_head_"+i);
			head.getChildren().get(2).setVisible(false);
		}
		// After 1s the collection panel fades over 0.5s, then it is hidden with alpha reset to 1
		// so it shows fully when made visible again. The fly panels return to their recorded
		// positions.
		collectPanel.addAction(new SequenceAction(Actions.delay(1),Actions.fadeOut(0.5f),Actions.run(new Runnable(){
			@Override
			public void run() {
				collectPanel.setVisible(false);
				collectPanel.getColor().a=1.0f;
				for(int i=0;i<6;i++){
					Group head=(Group) findActor("ClickedPanel_head_"+i);
					head.getChildren().get(2).setVisible(true);
				}
				
				for(int i=0;i<flyPanel.length;i++){
					Group head=(Group) findActor("Panel_fly_"+i);
					head.setVisible(true);
					head.setPosition(flyPanel[i].x, flyPanel[i].y);
				}
			}
		})));
		startFlyPanel();
		computerResult();
		
		// Success panel timeline: fade in from 1s to 1.5s, then the result effect and sound, the
		// blinking prompt and bar start 0.8s later, and the result image 0.5s after that.
		SuccPanel.setVisible(true);
		SuccPanel.getColor().a=0;
		SuccPanel.addAction(new SequenceAction(Actions.delay(1),Actions.fadeIn(0.5f),Actions.run(new Runnable() {
			@Override
			public void run() {
				effUpGradeResult[upGradeResult].setVisible(true);
				effUpGradeResult[upGradeResult].clearPool();
				effUpGradeResult[upGradeResult].addParticle();
				SoundEngine.playSound("Combo"+soundPath[upGradeResult]);
			}
		}),Actions.delay(0.8f,Actions.run(new Runnable() {//强化结果变大动画
			
			@Override
			public void run() {
				//显示确定动画
				if (pass==null) {
					pass=findActor("Label_Pase");
				}
				pass.setVisible(true);
				petState.setVisible(false);
				upGradeBarIng=true;
			}
		})),Actions.delay(0.5f,Actions.run(new Runnable() {//强化结果字体动画
			
			@Override
			public void run() {
				Image resultImg=(Image) findActor("Image_position");
				resultImg.setScaling(Scaling.none);
				if(upGradeResult==UPGRADERESULTNOR){
					resultImg.setDrawable(skin.getDrawable("shengjichenggong"));
				}else if(upGradeResult==UPGRADERESULTGREAT){
					resultImg.setDrawable(skin.getDrawable("dachenggong"));
				}else {
					resultImg.setDrawable(skin.getDrawable("chaochenggong"));
				}
			
			}
		}))));
		
		if(upGradePet!=null){
			upGradePet=null;
		}
		// A fresh entity from editID and level, with exp copied, so the animated copy has its own
		// attributes.
		upGradePet=new PetEntity(curPet.getEditID(),curPet.getLv());
		upGradePet.setExp(curPet.getExp());
		gradebarMax=KUtils.getPetLvMaxExp(Integer.parseInt(upGradePet.getLv()), upGradePet.getstarType());
		// The confirm button stays hidden until act() finishes the bar.
		refreshMap.put("ScaleButton_success_confirm", false);
		
		refreshMap.put("Image_arrow",false);
		refreshMap.put("Label_nextlv",false);
		refreshMap.put("Label_cardlv",false);
		
		refreshDataSuccessPanel(upGradePet);
		refresh(skin);
		refreshMap.clear();
		
		// Computes the goal from curPet's old level and exp, which must happen before the lines
		// below overwrite them.
		setResultLev(curPet, upGradeResult);
		
		int oldLvNum=Integer.parseInt(curPet.getLv());//原来的等级
		curPet.setLv(getGoalGradeForString());//最终的等级
		curPet.refreshAttri(curPet.getEditID(), curPet.getLv());
		curPet.setExp(getGoalGradeExpForString());//最终等级剩余的经验
		// Levels gained, reported to the task counter. It can be 0.
		int lvUpNum=getGoalGrade()-oldLvNum;//等级之差
		
		//移除被消耗的宠物
		Array<PetEntity> list=CoverScreen.player.getPetArr();
		// Consumed pets are removed from the player's list by identity, and their slots are
		// emptied.
		for(int i=0;i<upGradeItem.length;i++){
			if(upGradeItem[i]!=null){
				list.removeValue(upGradeItem[i], true);
				upGradeItem[i]=null;
			}
		}
		//消耗银币
		CoverScreen.player.addSilver(-getCostSilver());
		setCostSilver(0);
		
		RoleBar roleBar=( RoleBar) ((BaseScreen) OurGame.getInstance().getScreen()).getMainLayer().findActor("RoleBar");
		roleBar.refreshData();
		GGdx.logger.send("Pet_LvUp");
		// Persists the player after the level, pet list and silver change, then saves the current
		// team as offline data.
		DaoFactory.update("role", CoverScreen.player);
		CoverScreen.getOfflineEntity().setPetArray(CoverScreen.player.getCurrentTeamMembers());
		DaoFactory.saveOfflineData();
		if(!OurGame.isInTutorial()){
			//添加任务次数
			TaskSvc.addTasksByType("petlvup",OurGame.sgt.getCurrentPlayer().getId(),lvUpNum);
		}
	}
	
	/**
	 * 判断是否拥有拟态宠
	 */
	public boolean isIncludeUpGradeItem(){
		boolean isClude=false;
		for(int i=0;i<upGradeItem.length;i++){
			if(upGradeItem[i]!=null) {
				PetData petData=(PetData) Database.petData.get(upGradeItem[i].getEditID());
				int edid= Integer.parseInt(petData.getEditID());
				if (edid>=22001111&&edid<=22002064) {
					return true;
				}
			}
			
		}
		return isClude;
	}
	/**
	 * 判断是否有三星宠
	 */
	public boolean isInclude3Star(){
		boolean isClude=false;
		for(int i=0;i<upGradeItem.length;i++){
			if(upGradeItem[i]!=null){
				PetData petData=(PetData) Database.petData.get(upGradeItem[i].getEditID());
				if(petData.getstarType().ordinal()>=PetStarType.ThreeStar.ordinal()){
							return true;
				}
				
			}
		}
		return isClude;
	}
	
	
	/**
	 * 判断是否溢出本身经验
	 */
	public boolean isOverFlowExp(int collectExp){
		
		PetEntity pet=PetEntity.getPetFromToken(CoverScreen.player.getPetArr(), curPetToken);
		
		boolean isOverFlow=false;
		int curPetLV = Integer.valueOf(pet.getLv());
		int expForCurLv = KUtils.getPetLvMaxExp(curPetLV, pet.getstarType());
		int curExp = Integer.valueOf(pet.getExp());
		//本级需要的经验
		int expForNextGrade = expForCurLv-curExp;
		
		
		int goalGrade = curPetLV;
		/**
		 * 提升成功后可获取的总经验--会是负数没问题
		 */
		int collectExp_temp=collectExp;
		while(collectExp_temp >= expForNextGrade){
			collectExp_temp -= expForNextGrade;
			goalGrade++;
			expForNextGrade = KUtils.getPetLvMaxExp(goalGrade, pet.getstarType());
		}
		int goalGradeMax = pet.getlvmax();
		/**
		 * 升级上限后还有多余经验
		 */
		if(goalGrade>=goalGradeMax && collectExp_temp>0){
			isOverFlow = true;
		}
		
		return isOverFlow;
	}
	
	/**
	 * 将6个单位飞向背景框
	 */
	public void startFlyPanel(){
		for(int i=0;i<flyPanel.length;i++){
			if(upGradeItem[i]!=null){
				final int index=i;
				final Group head=(Group) findActor("Panel_fly_"+index);
				final Vector2 ralative=head.stageToLocalCoordinates(new Vector2(crashPosx,crashposy));
				RunnableAction crash=Actions.run(new Runnable(){
					@Override
					public void run() {
						head.setVisible(false);
						effCrashCard[index].setVisible(true);
						// The first play adds a particle, and later plays restart the existing
						// one.
						if(effCrashCard[index].getParticlelist().size==0){
							effCrashCard[index].addParticle();
						}else{
							effCrashCard[index].getParticle().start();
						}
						
						effCrashCard[index].setPosition(250, 230);
					}
				});
				float delay=(float)(KUtils.getRandom(4, 8)/10f);
				head.addAction(new SequenceAction(Actions.moveTo(ralative.x, ralative.y, delay),crash));
			}
		}
	}
	
	/**
	 * 随机一个结果
	 */
	public void computerResult(){
		int random=KUtils.getRandom(0, 100);
		if(random<5){
			upGradeResult=UPGRADERESULTSUPER;
		}else if(random>=5&&random<25){
			upGradeResult=UPGRADERESULTGREAT;
		}else{
			upGradeResult=UPGRADERESULTNOR;
		}
	}
	
	@Override
	public void dispose() {
		if(effCrashCard!=null){
			for(int i=0;i<effCrashCard.length;i++){
				effCrashCard[i].clear();
			}
		}
		if(effUpGrade!=null){
			effUpGrade.clear();
		}
		if(effUpGradeResult!=null){
			for(int i=0;i<effUpGradeResult.length;i++){
				effUpGradeResult[i].clear();
			}
		}
		if(addParticles!=null){
			CoverScreen.assetManager.unload("battle/particle/AddResource.pe");
			addParticles=null;
		}
	}
	
	/**
	 * These accessors convert between int and the string-backed fields. The getters parse with
	 * Integer.valueOf.
	 */
	private void setCostSilver(int costSilver) {
		this.costSilver = String.valueOf(costSilver);
	}
	private int getCostSilver() {
		return Integer.valueOf(costSilver);
	}
	private void setCollectExp(int collectExp) {
		this.collectExp = String.valueOf(collectExp);
	}
	private int getCollectExp() {
		return Integer.valueOf(collectExp);
	}
	private void setGoalGrade(int goalGrade) {
		this.goalGrade = String.valueOf(goalGrade);
	}
	private int getGoalGrade() {
		return Integer.valueOf(goalGrade);
	}
	/**
	 * Returns the raw string so it can be passed straight to setLv.
	 */
	private String getGoalGradeForString(){
		
		return goalGrade;
	}
	private void setGoalGradeForString(String goalGrade) {
		this.goalGrade = goalGrade;
	}
	private void setGoalGradeExp(int goalGradeExp) {
		this.goalGradeExp = String.valueOf(goalGradeExp);
	}
	private int getGoalGradeExp() {
		return Integer.valueOf(goalGradeExp);
	}
	private void setGoalGradeExpForString(String goalGradeExp) {
		this.goalGradeExp = goalGradeExp;
	}
	private String getGoalGradeExpForString() {
		return goalGradeExp;
	}
	private void setGoalGradeMax(int goalGradeMax) {
		this.goalGradeMax = String.valueOf(goalGradeMax);
	}
	private int getGoalGradeMax() {
		return Integer.valueOf(goalGradeMax);
	}
	
	/**
	 * Offers to go to evolution. On confirm, the parent info pane is refreshed. Type 3 removes
	 * this pane and refreshes the existing pet_evolve actor. Other types replace this pane with a
	 * new PetEvolve for the same pet, set on the parent. Exceptions are printed.
	 */
	private void showToEvolve(){
		new Dialog(skin,OurGame.bundle.format("Tips_PetBuild_15"),OurGame.bundle.get("Tips_ExpPetInfo_5"),OurGame.bundle.get("Tips_PetBuild_4"),-1) {
			
			@Override
			protected void surePressed() {
				try {
					upGradeIng=false;
					CCPane panel=(CCPane)PetUpGrade.this.getParent();
					if(panel instanceof NormalPetInfo){
						((NormalPetInfo)PetUpGrade.this.getParent()).refresh();
					}else if(panel instanceof ExpPetInfo){
						((ExpPetInfo)PetUpGrade.this.getParent()).refresh();
					}

					if(PetUpGrade.this.type==3){
						PetUpGrade.this.remove();
						PetUpGrade.this.dispose();
						PetEvolve evolve = (PetEvolve) ((BaseScreen) OurGame.getInstance().getScreen()).getMainLayer().findActor("pet_evolve");//获得进化界面
						evolve.refreshData();
					}else{
						PetUpGrade.this.dispose();
						PetUpGrade.this.remove();
						PetEvolve evolve=new PetEvolve(PetUpGrade.this.skin,PetUpGrade.this.screen,PetUpGrade.this.type,null,PetUpGrade.this.mainUpGrade);
						evolve.setDate(curPetToken);
						evolve.refreshData();
						panel.setChild(evolve);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.show();
	}
	
	/**
	 * Requires at least one filled slot. Outside the tutorial, the checks run in order: the
	 * special-range dialog, whose cancel continues to the later checks, then a three-star
	 * confirmation, then the overflow check, which proceeds without a dialog. Each path compares
	 * the cost with silver, then disables the button and calls sureUpGradeBtn.
	 */
	private EventListener getUpGradeListen(){
		EventListener upGradeListener = new ChangeListener() {
			public void changed(ChangeListener.ChangeEvent event, Actor actor) {
				int upGradeItemNum=0;
				for(int i=0;i<upGradeItem.length;i++){
					if(upGradeItem[i]!=null){
						upGradeItemNum++;
					}
				}
				if(upGradeItemNum>0){
					// Silver and the pet are captured at click time and reused inside the later
					// dialog callbacks.
					final int curSilver=Integer.valueOf(CoverScreen.player.getSilver());
					final PetEntity curPet=PetEntity.getPetFromToken(CoverScreen.player.getPetArr(), curPetToken);
					
					if (isIncludeUpGradeItem()&&!OurGame.isInTutorial()) {//判断有没有可以换拟态的宠物
						new Dialog(skin,OurGame.bundle.get("Tips_PetUpGrade_8"),OurGame.bundle.get("Tips_PetUpGrade_10"),OurGame.bundle.get("Tips_PetUpGrade_9"),4) {
							// Only the cancel choice of this dialog leads on toward the upgrade in
							// this listener.
							@Override
							protected void cancelPressed() {
								//判断有无三星
								if(isInclude3Star()&&!OurGame.isInTutorial()){
									new Dialog(PetUpGrade.this.skin,OurGame.bundle.get("Tips_PetUpGrade_3"),OurGame.bundle.get("Tips_PetUpGrade_4"),OurGame.bundle.get("Tips_PetUpGrade_5"),2) {
										@Override
										protected void surePressed() {
											//判断银币
											if(getCostSilver()>curSilver){
												KUtils.showDialogForAddSilver(PetUpGrade.this.skin);
											}else{
												upgradeBtn.setTouchable(Touchable.disabled);
												sureUpGradeBtn(curPet);
											}
										}
									}.show();
									//判断经验是否溢出
								}else if(isOverFlowExp(getCollectExp())&&!OurGame.isInTutorial()){
									if(getCostSilver()>curSilver){
										KUtils.showDialogForAddSilver(PetUpGrade.this.skin);
									}else{
										upgradeBtn.setTouchable(Touchable.disabled);
										sureUpGradeBtn(curPet);
									}	
								}else{
									if(getCostSilver()>curSilver){
										KUtils.showDialogForAddSilver(PetUpGrade.this.skin);
									}else{
										upgradeBtn.setTouchable(Touchable.disabled);
										sureUpGradeBtn(curPet);
									}
									
									if (OurGame.tutorial != null && OurGame.tutorial.isInQueue(5, 7)) {
							    		OurGame.tutorial.hideDialog();
							    		OurGame.tutorial.hideHighlightTouchBounds(false);
									}
								}
							}
						}.show();
					}else if(isInclude3Star()&&!OurGame.isInTutorial()){//判断有无三星
						new Dialog(skin,OurGame.bundle.get("Tips_PetUpGrade_3"),OurGame.bundle.get("Tips_PetUpGrade_4"),OurGame.bundle.get("Tips_PetUpGrade_5"),2) {
							@Override
							protected void surePressed() {
								//判断银币
								if(getCostSilver()>curSilver){
									KUtils.showDialogForAddSilver(PetUpGrade.this.skin);
								}else{
									upgradeBtn.setTouchable(Touchable.disabled);
									sureUpGradeBtn(curPet);
								}
							}
						}.show();
					}else if(isOverFlowExp(getCollectExp())&&!OurGame.isInTutorial()){//判断经验是否溢出
						if(getCostSilver()>curSilver){
							KUtils.showDialogForAddSilver(skin);
						}else{
							upgradeBtn.setTouchable(Touchable.disabled);
							sureUpGradeBtn(curPet);
						}	
					}else{
						// The plain path, also taken throughout the tutorial. It additionally
						// clears the tutorial highlight for that step.
						if(getCostSilver()>curSilver){
							KUtils.showDialogForAddSilver(skin);
						}else{
							upgradeBtn.setTouchable(Touchable.disabled);
							sureUpGradeBtn(curPet);
						}
						
						if (OurGame.tutorial != null && OurGame.tutorial.isInQueue(5, 7)) {
				    		OurGame.tutorial.hideDialog();
				    		OurGame.tutorial.hideHighlightTouchBounds(false);
						}
					}
				}else{
					// Shown when no slot is filled.
					KUtils.showDialog( getStage(), skin, OurGame.bundle.get("Tips_PetUpGrade_7"));
				}
			}
		};
		return upGradeListener;
	}
}
