/*
 * Provides static helpers for the game's screens. It builds and draws the loading tip, shows
 * banners and confirmation dialogs that spend ingots on fatigue or on resetting daily fight
 * counts, builds stage and section IDs, and computes damage, experience and silver formulas. It
 * also checks evolution, master-power, shop-alert and daily-reset conditions. Most helpers read
 * and change the shared player state held in CoverScreen (player, mainbattleWayEntity,
 * fairylandEntity) and look up static tables in Database; purchase paths change that state in
 * memory, pass it to DaoFactory.update, then refresh the RoleBar. loadTeachImg must run before
 * drawTeachImg draws anything, and releaseTeachImg clears what it built.
 */
package me.gall.zuma.utils;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;
import com.esotericsoftware.spine.Skeleton;

import java.util.Calendar;
import java.util.GregorianCalendar;

import me.gall.battle.BattleRole;
import me.gall.cocos.gdx.CCPane;
import me.gall.cocos.gdx.CCWindow;
import me.gall.cocos.gdx.Widget;
import me.gall.game.zuma.xmj.entities.RoleInfo;
import me.gall.gdx.graphics.font.DistanceFieldFont;
import me.gall.gdx.sgt.RouterSvc;
import me.gall.gdx.sgt.po.RewardItem;
import me.gall.gdx.text.GLabel;
import me.gall.gdxx.Dialog;
import me.gall.gdxx.GGdx;
import me.gall.gdxx.TipBanner;
import me.gall.zuma.BaseScreen;
import me.gall.zuma.CoverScreen;
import me.gall.zuma.MainScreen;
import me.gall.zuma.OurGame;
import me.gall.zuma.database.po.Database;
import me.gall.zuma.database.po.Type.Hero;
import me.gall.zuma.database.po.Type.PetStarType;
import me.gall.zuma.database.po.data.ActivityEnemyPackData;
import me.gall.zuma.database.po.data.EnemyData;
import me.gall.zuma.database.po.data.EnemyTeamsData;
import me.gall.zuma.database.po.data.ItemData;
import me.gall.zuma.database.po.data.MainBattleWayData;
import me.gall.zuma.database.po.data.PetData;
import me.gall.zuma.database.po.data.PetSkillData;
import me.gall.zuma.database.po.data.PlayerData;
import me.gall.zuma.database.po.data.SoundConfigData;
import me.gall.zuma.database.po.data.StrengthData;
import me.gall.zuma.database.po.data.StringData;
import me.gall.zuma.database.po.data.VipData;
import me.gall.zuma.entity.CRoleInfo;
import me.gall.zuma.entity.PackEntity;
import me.gall.zuma.entity.PetEntity;
import me.gall.zuma.jsonUI.charge.Charge;
import me.gall.zuma.jsonUI.checkin.ItemTip;
import me.gall.zuma.jsonUI.cover.UpdateGameVersionRpc;
import me.gall.zuma.jsonUI.lottery.LotteryUtils;
import me.gall.zuma.jsonUI.lottery.ShowCardWorld;
import me.gall.zuma.jsonUI.mainBattleWay.SectionInfo;
import me.gall.zuma.jsonUI.maincity.MainCity;
import me.gall.zuma.jsonUI.maincity.RoleBar;
import me.gall.zuma.jsonUI.petbuild.PetBuild;
import me.gall.zuma.state.dao.DaoFactory;

/**
 * Implementing Const lets the code use its constants unqualified, such as FAIRYLAND_NAME and
 * CONST_STRING_PETBUILD_ADD_SILVER; every member here is static.
 */
public class KUtils implements Const {
    /**
     * Font for the two loading labels, taken from CoverScreen.assetCommon, which must already hold
     * data/1.fnt when loadTeachImg runs; releaseTeachImg only drops this reference.
     */
    public static DistanceFieldFont font;
    /**
     * imgIndex is drawn from 0..LoadNum-1 and picks an entry of the '|'-separated Tips_Const_11
     * text, so that text needs at least LoadNum entries, here 11.
     */
    public static int LoadNum = 11;
    /**
     * Built by loadTeachImg and cleared by releaseTeachImg; drawTeachImg skips whichever of these
     * is null.
     */
    public static Image      loadingTipImg;
    public static Texture    loadingTip;
    public static GLabel loadTittle;
    public static GLabel loadText;
	/**
	 * Picks one random tip and builds a picture, a title label and a text label for the loading
	 * screen; it creates a new Texture each call that releaseTeachImg later disposes.
	 */
	public static void loadTeachImg() {
	    // One index chooses both the text entry and, after the remap below, the picture.
	    imgIndex = getRandom(0,LoadNum - 1);
	    font = CoverScreen.assetCommon.get("data/1.fnt", DistanceFieldFont.class);
	    // Lets the bundle strings drawn with this font carry libGDX color markup tags.
	    font.getData().markupEnabled = true;
	    Label.LabelStyle style = new Label.LabelStyle(font, Color.WHITE);
        loadTittle = null;
        loadText= null;
        loadingTip= null;
        loadingTipImg= null;
	    loadTittle = new GLabel(OurGame.bundle.get("Tips_Const_10"), style);
		// Takes entry imgIndex of the tips text split on a literal pipe; with imgIndex 4 that is
		// the fifth entry.
		loadText = new GLabel(SplitString(OurGame.bundle.get("Tips_Const_11"), "|")[imgIndex], style);

		// Text entry 10 has no picture of its own and reuses picture 3, so only LoadingTips0..9
		// are ever loaded; imgIndex 10 loads data/LoadingTips3.png and imgIndex keeps the value 3
		// afterwards.
		if(imgIndex == 10){
		    imgIndex = 3;
		}
        loadingTip = new Texture(Gdx.files.internal("data/LoadingTips" + imgIndex + ".png"));
		loadingTipImg = new Image(loadingTip);
		if(loadingTipImg != null){
		    // Places the picture half its width from the left and three quarters of its height
		    // below y 320 plus its height; a 400x200 picture lands at (200, 270).
		    loadingTipImg.setPosition(loadingTipImg.getWidth()/2,320 - loadingTipImg.getHeight()/4);
		}
		
		loadTittle.setFontScale(1);
		// The title is placed from the picture's size, so this must follow the image creation: a
		// 400x200 picture puts the title at (600, 430) and the text 140 lower at (600, 290).
		loadTittle.setPosition(loadingTipImg.getWidth() +200,loadingTipImg.getHeight()+230);
		loadText.setFontScale(0.75f);
		loadText.setPosition(loadTittle.getX(),loadTittle.getY()-140);
		loadText.setAlignment(Align.left | Align.top);
	}
	/**
	 * Disposes the tip texture and clears every reference, so drawTeachImg then draws nothing and
	 * a later loadTeachImg starts from nothing.
	 */
	public static void releaseTeachImg(){
	    if(loadingTip != null){
	        loadingTip.dispose();
	        loadingTip = null;
	    }
	    if(font != null){
	        font = null;
	    }
	    
        loadingTip= null;
        loadingTipImg= null;
        loadTittle = null;
        loadText= null;
	}
	/**
	 * Draws picture, title and text in that order at full alpha into a batch the caller has
	 * already begun; any part that is null is skipped.
	 */
	public static void drawTeachImg(Batch spriteBatch) {
	    if(loadingTipImg != null){
            loadingTipImg.draw(spriteBatch, 1.0f);
        }
		
        if(loadTittle != null){
            loadTittle.draw(spriteBatch, 1.0f);
        }

        if(loadText != null){
            loadText.draw(spriteBatch, 1.0f);
        }

		
	}
	/**
	 * Index from the last loadTeachImg; after that call it holds the picture index, so a drawn 10
	 * reads back as 3.
	 */
	public static int imgIndex= 0;
	/**
	 * Values for getRandomName's sex argument; any other value yields a name made of the first
	 * part only.
	 */
	public final static int SEX_MALE = 0;
	public final static int SEX_FEMALE = 1;
	/**
	 * Both bounds are inclusive through MathUtils.random; (0, 1) returns 0 or 1.
	 */
	public static int getRandom(int tmin,int tmax){
		int returnRan = 0;
		returnRan = MathUtils.random(tmin, tmax);
		return returnRan;
	} 
	/**
	 * Returns null for null src. A separator ending in '|' is replaced by an escaped pipe, because
	 * String.split takes a regex; any other separator goes to split as a regex unchanged. Trailing
	 * empty pieces are dropped as String.split does: "a||b||" gives [a, "", b].
	 */
	public static String[] SplitString(String src,String ch) { 
		 
		if (src == null) {		
			
			return null; 

		}else{
			
			if(ch.endsWith("|")){
				return src.split("\\|");
			}else{
				return src.split(ch);
			}			
			 
		}
	}
	/**
	 * Maps angles above 180 into the negative half: 270 becomes -90 and 180 stays 180; only one
	 * 360 is subtracted.
	 */
	public static float correctDegree(float d){
		if(d > 180) return d-360;
		else return d;
	}
	/**
	 * Results of judgePointLineDir.
	 */
	public final static int POINTTOLINE_LEFT = 0;
	public final static int POINTTOLINE_RIGHT = 1;
	public final static int POINTTOLINE_ONLINE = 2;
	/**
	 * Uses the sign of the 2D cross product of AB and AP. A(0,0), B(1,0), P(0,1) gives f = 1*1 -
	 * 0*0 = 1, so LEFT in a y-up frame; P(0,-1) gives -1, RIGHT. ONLINE needs an exact zero.
	 */
	public static int judgePointLineDir(double xp,double yp, double xa,double ya, double xb,double yb){		//A,B是线段上两点，P是要判断的点
		//	判断P是在AB的左侧还是右侧
		int pos = 0;
		double f = (xb-xa) * (yp-ya) - (xp-xa)*(yb-ya);
		if(f > 0) pos = POINTTOLINE_LEFT;
		else if(f == 0) pos = POINTTOLINE_ONLINE;
		else pos = POINTTOLINE_RIGHT;
		return pos;
	}

    /**
     * Each ball beyond three adds 20 percent and the combo factor is (combo-1)*0.25, and the
     * product is truncated; srcHit 100, 5 balls, combo 3 gives 100*1.4*0.5 = 70, and combo 1 gives
     * 0.
     */
    public static int judegHitSum(float srcHit,int BallSize,int combo){return (int) (srcHit * (1 + (BallSize - 3) * 0.2) * ((combo - 1) * 0.25));}
    /**
     * Same ball bonus without combo: 100 with 4 balls gives 120, and 2 balls lower it to 80.
     */
    public static int judegHitSum(float srcHit,int BallSize){return (int) (srcHit * (1 + (BallSize - 3) * 0.2));}
	/**
	 * One plus the share of double balls: 10 balls with 2 doubles give 1.2; ballSize must be
	 * non-zero.
	 */
	public static float judegDoubleHitAdd(int ballSize,int doubleSize){
		return 1 + (float)doubleSize/ballSize;
	}

    /**
     * Scales HPSum by 20 percent per ball beyond three, truncated: 200 with 6 balls gives 280.
     */
    public static int judegHPSum(int HPSum,int BallSize,float buff){return (int) (HPSum * (1 + (BallSize - 3) * 0.2));}

	/**
	 * Shows a centered TipBanner on layer; the two 1.0 values are passed straight to
	 * TipBanner.show.
	 */
	public static void showDialog(Stage layer,Skin skin,CharSequence content){
		TipBanner tip = new TipBanner(content, skin);
		tip.toCenter().show(layer, 1.0f, 1.0f);
	}

    /**
     * The vertical shift is applied after toCenter, so offsetY is relative to the centered
     * position.
     */
    public static void showDialog(Stage layer,Skin skin,String content,int offsetY){
        TipBanner tip = new TipBanner(content, skin);
        tip.toCenter().moveBy(0,offsetY);
        tip.show(layer, 1.0f, 1.0f);
    }

	/**
	 * Blinks the banner red and white every 0.3 s while a parallel sequence waits 1 s, fades it
	 * out over 1 s and removes it; the removal ends the endless blink.
	 */
	public static void showDialogForBattle(Stage layer,Skin skin,String content){
		TipBanner tip = new TipBanner(content, skin);
		tip.toCenter().show(layer, Actions.parallel(Actions.forever(Actions.sequence(Actions.color(Color.RED,0.3f),Actions.color(Color.WHITE,0.3f))),
				Actions.sequence(Actions.delay(1),
						Actions.fadeOut(1, Interpolation.fade),
						Actions.removeActor())));
	}



	/**
	 * Dialog with only the left button labelled; the -1 style code and the empty right label are
	 * handled by Dialog.
	 */
	public static void showDialogWithQianQian(Skin skin,String leftText,String content){
		Dialog dialog = new Dialog(skin,content,leftText, "",-1);
		dialog.show();
    }
    /**
     * Confirming puts a Charge view tied to roleBar into parent as its child and refreshes the
     * bar; skin is captured by the anonymous class, so it must stay unassigned after entry.
     */
    public static void showDialogVipWithQianQian(Skin skin,String content,final Widget parent,final RoleBar roleBar){
        Dialog dialog = new Dialog(skin,content,OurGame.bundle.get("Tips_Vip_Confirm"), "取消",3){
            @Override
            protected void surePressed() {
                parent.setChild(new Charge(skin,roleBar));
                roleBar.refreshData();
            }
        };
        dialog.show();
    }
    /**
     * Same VIP prompt, but roleBar itself hosts the Charge view.
     */
    public static void showDialogVipWithQianQian(Skin skin,String content,final RoleBar roleBar){
        Dialog dialog = new Dialog(skin,content,OurGame.bundle.get("Tips_Vip_Confirm"), "取消",3){
            @Override
            protected void surePressed() {
                roleBar.setChild(new Charge(skin,roleBar));
                roleBar.refreshData();
            }
        };
        dialog.show();
    }



    /**
     * Same as showDialogWithQianQian with style code 3.
     */
    public static void showMidlteDialogWithQianQian(Skin skin,String leftText,String content){
        Dialog dialog = new Dialog(skin,content,leftText, "",3);
        dialog.show();
    }

	/**
	 * Adds an ItemTip for the reward list to the current screen's main layer; the current screen
	 * must be a BaseScreen or the cast throws ClassCastException.
	 */
	public static void showItemTipDialog(Skin skin, Table parent, Array<RewardItem> array){
	    ItemTip tp = new ItemTip(skin, array);
        ((BaseScreen)OurGame.getInstance().getScreen()).getMainLayer().addActor(tp);
	}
	/**
	 * Same as above, passing parentUIIndex on to ItemTip.
	 */
	public static void showItemTipDialog(Skin skin, Array<RewardItem> array ,int parentUIIndex){
	    ItemTip tp = new ItemTip(skin, array,parentUIIndex);
		((BaseScreen)OurGame.getInstance().getScreen()).getMainLayer().addActor(tp);
	}
    /**
     * Same as above, passing rolebar, the page and otherInfo on to ItemTip.
     */
    public static void showItemTipDialog(Skin skin, RoleBar rolebar, Array<RewardItem> array ,int CurPage,Object otherInfo){
        ItemTip tp = new ItemTip(skin, rolebar,array,CurPage,otherInfo);
        ((BaseScreen)OurGame.getInstance().getScreen()).getMainLayer().addActor(tp);
    }
	/**
	 * Looks up the actor named "RoleBar" on the current screen's main layer and delegates to the
	 * overload below.
	 */
	public static void showDialogForAddPower(Skin skin, int conut, boolean isLackFatigue) {
	
	RoleBar roleBar = (RoleBar)((BaseScreen) OurGame.getInstance().getScreen()).getMainLayer().findActor("RoleBar");
        showDialogForAddPower(skin, roleBar, conut, isLackFatigue);
        }

	/**
	 * When conut equals the player's maximum purchase count, only a limit banner or a VIP upsell
	 * is shown. Otherwise row conut+1 of strengthData gives the ingot price and fatigue amount.
	 * Confirming checks ingots at that moment, asks again when fatigue would reach 9999, then
	 * calls RouterSvc.addFatigue, whose callback deducts the ingots, counts the purchase, logs it,
	 * passes the role to DaoFactory.update and refreshes the bar.
	 */
	public static void showDialogForAddPower(final Skin skin, final RoleBar roleBar, int conut, boolean isLackFatigue) {
        if(conut == CoverScreen.player.getMaxFatigueCount()){
            // isVipMaxAlert chooses between a plain limit banner and the VIP upsell dialog.
            if(CoverScreen.player.isVipMaxAlert()){
                KUtils.showDialog(roleBar.getStage(),skin,OurGame.bundle.get("Tips_Fatigue_Buy_Limit"));
            }else{
                KUtils.showDialogVipWithQianQian(skin, OurGame.bundle.get("Tips_KUtils_22"), roleBar);
            }

        }else {
            // The price table is keyed by the 1-based purchase number: after 2 purchases row "3"
            // is used.
            final StrengthData strengthData = Database.strengthData.get(String.valueOf(conut + 1));
            String info;
            // When opened because fatigue ran short, a lead-in message goes before the price text.
            if (isLackFatigue) {
                info = OurGame.bundle.get("Tips_KUtils_3") + OurGame.bundle.format("Tips_Const_12",strengthData.getYuanBao(),strengthData.getTiLI());
            } else {
                info = OurGame.bundle.format("Tips_Const_12",strengthData.getYuanBao(),strengthData.getTiLI());
            }
            Dialog dialog = new Dialog(skin, info, OurGame.bundle.get("Tips_KUtils_4"), OurGame.bundle.get("Tips_KUtils_5"), 0) {

                @Override
                protected void surePressed() {
                    // Wraps the server call so the direct path and the warn-then-confirm path run
                    // the same purchase.
                    Runnable addFatigueRun = new Runnable() {
                        @Override
                        public void run() {
                            // Local state changes only inside the callback given to addFatigue;
                            // the ingot field is a string, so it is parsed, reduced by the price
                            // and stored back as text.
                            RouterSvc.addFatigue(strengthData.getTiLI(),new Runnable() {

                                @Override
                                public void run() {
                                    CoverScreen.player.setIngot((Integer.parseInt(CoverScreen.player.getIngot()) - strengthData.getYuanBao()) + "");
                                    CoverScreen.player.setBuyFatigueCount(CoverScreen.player.getBuyFatigueCount() + 1);
                                    GGdx.logger.buy(OurGame.bundle.get("Tips_KUtils_19"), 1, strengthData.getYuanBao());
                                    GGdx.logger.send("Exchange_Energy");
                                    // Runs after both fields change, so the role given to
                                    // DaoFactory.update carries the new ingots and purchase count.
                                    DaoFactory.update("role", CoverScreen.player);
									roleBar.refreshData();

                                }
                                         });
                        }
                    };

                    // Ingots are compared when the button is pressed, not when the dialog was
                    // opened.
                    if (Integer.parseInt(CoverScreen.player.getIngot()) >= strengthData.getYuanBao()) {

                        // With 9950 fatigue and a 60 purchase the total is 10010, so the extra
                        // confirmation dialog is shown first.
                        if (CoverScreen.player.getFatigue() + strengthData.getTiLI() >= 9999) { // 最大疲劳度
                            Dialog dialog = new Dialog(skin, OurGame.bundle.get("Tips_KUtils_6"), OurGame.bundle.get("Tips_KUtils_7"), OurGame.bundle.get("Tips_KUtils_5"), 2) {

                                @Override
                                protected void surePressed() {
                                    addFatigueRun.run();
                                }
                            };
                            dialog.show();
                        } else {
                            addFatigueRun.run();
                        }
                } else {
                    // Too few ingots: offers to open the Charge view in roleBar instead.
                    Dialog dialog = new Dialog(skin, OurGame.bundle.get("Tips_Ingot_Not_Enough"), OurGame.bundle.get("Tips_Ingot_Charge_Confirm"), "取消", -1) {
                            @Override
                            protected void surePressed() {
                                roleBar.setChild(new Charge(skin, roleBar));
                            }

                        };
                    dialog.show();
                }
                // Refreshes on every confirm; the addFatigue callback refreshes again once it
                // runs.
                roleBar.refreshData();

                }
            };
            dialog.show();
            SoundEngine.playSound("UIOpen");
        }
    }


	/**
	 * battleType 0 resets a main battle way stage given by caption, seciton and difficl; 1 resets
	 * a fairyland section; any other value only plays the sound. With no resets left the player
	 * sees an upsell or a notice; with 0 fights used, a notice; otherwise a paid reset costing
	 * (resets so far + 1) * 50 ingots. parent must be the matching SectionInfo for the casts in
	 * the confirm handlers.
	 */
	public static void showDialogForResetBattleNum(final Skin skin, final CCWindow parent, final int battleType,final int caption, final int seciton, final int difficl, final int editID) {
        // A RoleBar actor must be on the main layer, since every confirm path refreshes it.
        final RoleBar roleBar = (RoleBar)((BaseScreen) OurGame.getInstance().getScreen()).getMainLayer().findActor("RoleBar");
        int vipLv = CoverScreen.player.getVipLevel();
        if(battleType == 0){

            // No resets left: VIP levels below the maximum get an upsell, the top level a plain
            // notice.
            if(!canClearfightnumforday(battleType,caption,seciton,difficl)){
                if(vipLv < CoverScreen.player.getViplvMax()){
                    new Dialog(skin,OurGame.bundle.get("Vip_alert_clearFightNum"),OurGame.bundle.get("Tips_Vip_Confirm"), "取消",3){
                        @Override
                        protected void surePressed() {
                            parent.setChild(new Charge(skin,roleBar));
                            roleBar.refreshData();
                        }
                    }.show();
                }else{
                    showDialogWithQianQian(skin, OurGame.bundle.get("Tips_KUtils_1"), OurGame.bundle.get("Tips_KUtils_8"));
                }
            }else{
                // Flattens chapter, section and difficulty with 10 sections per chapter and 3
                // difficulties: caption 1, seciton 2, difficl 1 gives (10+2)*3+1 = 37.
                final int sectionIndex = (caption*10+seciton)*3 + difficl;
                final int curClearNum = CoverScreen.mainbattleWayEntity.getClearFightNumForDayWithVip()[sectionIndex];
                int curNum =  CoverScreen.mainbattleWayEntity.getFightNumForDay(sectionIndex);
                // The daily fight limit comes from the stage row found by getStageID.
                MainBattleWayData data = Database.mainBattleWayData.get(getStageID(caption, seciton, difficl));
                final int fightLimitNum = data.getLimitNum();
                // The price rises with each reset that day: 50, then 100, then 150.
                final int cost = (curClearNum + 1) * 50;
                // No fights used yet, so there is nothing to reset and only a notice is shown.
                if(curNum == 0){
                    showDialogWithQianQian(skin, OurGame.bundle.get("Tips_KUtils_9"),OurGame.bundle.get("Tips_KUtils_10"));
                }else if(curNum >= fightLimitNum){
                    // At the limit, confirming spends the ingots, zeroes the day's fight count,
                    // raises the reset count, passes role and mainbattleway to DaoFactory.update,
                    // then refreshes the SectionInfo view and the bar.
                    Dialog dialog =  new Dialog(skin,OurGame.bundle.format("Tips_KUtils_11", cost) ,OurGame.bundle.get("Tips_KUtils_7"), OurGame.bundle.get("Tips_KUtils_5"),0){
                        @Override
                        protected void surePressed() {
                           // Ingots are checked again on press; when short, this dialog is removed
                           // and a charge offer takes its place.
                           if(Integer.parseInt(CoverScreen.player.getIngot()) >= cost){
                               CoverScreen.player.addIngot(-cost);
                               CoverScreen.mainbattleWayEntity.setFightNumForDay(sectionIndex,0);
                               CoverScreen.mainbattleWayEntity.getClearFightNumForDayWithVip()[sectionIndex] = curClearNum + 1;
                               GGdx.logger.send("Reset_" + (caption+1) + "-10");
                               GGdx.logger.buy(OurGame.bundle.get("Tips_KUtils_20") + (caption+1) + "_" + (seciton+1) , 1, cost);
                               DaoFactory.update("role", CoverScreen.player);
                               DaoFactory.update("mainbattleway", CoverScreen.mainbattleWayEntity);
                                ((SectionInfo)parent).refreshData();
                               roleBar.refreshData();
                                // The screen is passed as the Stage argument, so BaseScreen is a
                                // Stage and the success banner goes onto the screen itself.
                                KUtils.showDialog((BaseScreen) OurGame.getInstance().getScreen(),skin,OurGame.bundle.get("Tips_KUtils_12"));
                           }else{
                               remove();
                               Dialog dialog = new Dialog(skin, OurGame.bundle.get("Tips_Ingot_Not_Enough"), OurGame.bundle.get("Tips_Ingot_Charge_Confirm"), "取消", -1) {
                                   @Override
                                   protected void surePressed() {
                                       roleBar.setChild(new Charge(skin, roleBar));
                                   }

                               };
                               dialog.show();
                           }
                        }
                    };
                    dialog.show();
                }else{
                    // Below the limit the same reset is sold with a different prompt; on success
                    // only the Label_times label on parent is set, to limit/limit such as 5/5.
                    new Dialog(skin, OurGame.bundle.format("Tips_KUtils_13",cost), OurGame.bundle.get("Tips_KUtils_7"), OurGame.bundle.get("Tips_KUtils_5"), 0) {
                        @Override
                        protected void surePressed() {

                            // Same formula as the outer cost, so the amount charged matches the
                            // prompt.
                            int cost = (curClearNum + 1) * 50;
                            if (Integer.parseInt(CoverScreen.player.getIngot()) >= cost) {
                                CoverScreen.player.addIngot(-cost);
                                CoverScreen.mainbattleWayEntity.setFightNumForDay(sectionIndex,0);
                                CoverScreen.mainbattleWayEntity.getClearFightNumForDayWithVip()[sectionIndex] = curClearNum + 1;
                                GGdx.logger.send("Reset_" + (caption + 1) + "-10");
                                GGdx.logger.buy(OurGame.bundle.get("Tips_KUtils_20") + (caption + 1) + "_" + (seciton + 1), 1, cost);
                                DaoFactory.update("role", CoverScreen.player);
                                DaoFactory.update("mainbattleway", CoverScreen.mainbattleWayEntity);
                                ((GLabel) parent.findActor("Label_times")).setText(fightLimitNum + "/" + fightLimitNum);
                                roleBar.refreshData();
                                KUtils.showDialog((BaseScreen) OurGame.getInstance().getScreen(), skin, OurGame.bundle.get("Tips_KUtils_12"));
                            } else {
                                remove();
                                Dialog dialog = new Dialog(skin, OurGame.bundle.get("Tips_Ingot_Not_Enough"), OurGame.bundle.get("Tips_Ingot_Charge_Confirm"), "取消", -1) {
                                    @Override
                                    protected void surePressed() {
                                        roleBar.setChild(new Charge(skin, roleBar));
                                    }

                                };
                                dialog.show();
                            }
                        }
                    }.show();
                }
            }
        }else if(battleType == 1){

            // Fairyland has no chapters, so caption is passed as 0 and the index is seciton*3 +
            // difficl: section 2, difficulty 1 gives 7.
            if(!canClearfightnumforday(battleType, 0, seciton, difficl)){
                if(vipLv < CoverScreen.player.getViplvMax()){
                    new Dialog(skin,OurGame.bundle.get("Vip_alert_clearFightNum"),OurGame.bundle.get("Tips_Vip_Confirm"), "取消",3){
                        @Override
                        protected void surePressed() {
                            parent.setChild(new Charge(skin,roleBar));
                            roleBar.refreshData();
                        }
                    }.show();
                }else{
                    showDialogWithQianQian(skin, OurGame.bundle.get("Tips_KUtils_1"), OurGame.bundle.get("Tips_KUtils_8"));
                }
            }else{
                final int curNum =  CoverScreen.fairylandEntity.getFightNumForDay(seciton*3 + difficl);
                final int curClearNum = CoverScreen.fairylandEntity.getClearFightNumForDayWithVip()[seciton*3 + difficl];
                // The fairyland limit is stored as text and parsed here.
                final int fightLimitNum = Integer.parseInt(Database.fairylandData.get(getFairylandSectionID(seciton, difficl)).getNumLimit());
                final int cost = (curClearNum + 1) * 50;
                if(curNum == 0){
                    showDialogWithQianQian(skin, OurGame.bundle.get("Tips_KUtils_9"),OurGame.bundle.get("Tips_KUtils_10"));
                }else if(curNum >= fightLimitNum){
                    // At the limit the fairyland reset updates the Label_times label on parent
                    // after saving, instead of refreshing the section.
                    Dialog dialog =  new Dialog(skin,OurGame.bundle.format("Tips_KUtils_11", cost) ,OurGame.bundle.get("Tips_KUtils_7"), OurGame.bundle.get("Tips_KUtils_5"),0){
                        @Override
                        protected void surePressed() {
                            if(Integer.parseInt(CoverScreen.player.getIngot()) >= cost){
                                CoverScreen.player.addIngot(-cost);
                                CoverScreen.fairylandEntity.setFightNumForDay(seciton*3 + difficl,0);
                                CoverScreen.fairylandEntity.getClearFightNumForDayWithVip()[seciton*3 + difficl] = curClearNum + 1;
                                GGdx.logger.send("Reset_Wonderland_" + (seciton+1));
                                // FAIRYLAND_NAME is indexed by seciton, so seciton must lie within
                                // that array.
                                GGdx.logger.buy(OurGame.bundle.get("Tips_KUtils_21") + FAIRYLAND_NAME[seciton] , 1, cost);
                                DaoFactory.update("role", CoverScreen.player);
                                DaoFactory.update("fairyland", CoverScreen.fairylandEntity);
                                ((GLabel)parent.findActor("Label_times")).setText(fightLimitNum + "/" + fightLimitNum);
                                roleBar.refreshData();
                                KUtils.showDialog((BaseScreen) OurGame.getInstance().getScreen(),skin,OurGame.bundle.get("Tips_KUtils_12"));
                            }else{
                                remove();
                                Dialog dialog = new Dialog(skin, OurGame.bundle.get("Tips_Ingot_Not_Enough"), OurGame.bundle.get("Tips_Ingot_Charge_Confirm"), "取消", -1) {
                                    @Override
                                    protected void surePressed() {
                                        roleBar.setChild(new Charge(skin, roleBar));
                                    }

                                };
                                dialog.show();
                            }
                        }
                    };
                    dialog.show();
                }else{
                    // Below the limit the fairyland reset refreshes the fairyland SectionInfo, so
                    // parent must be that type here.
                    new Dialog(skin, OurGame.bundle.format("Tips_KUtils_13",cost), OurGame.bundle.get("Tips_KUtils_7"), OurGame.bundle.get("Tips_KUtils_5"), 0) {
                        @Override
                        protected void surePressed() {
                            if (Integer.parseInt(CoverScreen.player.getIngot()) >= cost) {
                                CoverScreen.player.addIngot(-cost);
                                CoverScreen.fairylandEntity.setFightNumForDay(seciton * 3 + difficl, 0);
                                CoverScreen.fairylandEntity.getClearFightNumForDayWithVip()[seciton * 3 + difficl] = curClearNum + 1;
                                GGdx.logger.send("Reset_Wonderland_" + (seciton + 1));
                                GGdx.logger.buy(OurGame.bundle.get("Tips_KUtils_21") + FAIRYLAND_NAME[seciton], 1, cost);
                                DaoFactory.update("role", CoverScreen.player);
                                DaoFactory.update("fairyland", CoverScreen.fairylandEntity);
                                ((me.gall.zuma.jsonUI.fairyland.SectionInfo) parent).refreshData();
                                roleBar.refreshData();
                                KUtils.showDialog((BaseScreen) OurGame.getInstance().getScreen(), skin, OurGame.bundle.get("Tips_KUtils_12"));
                            } else {
                                remove();
                                Dialog dialog = new Dialog(skin, OurGame.bundle.get("Tips_Ingot_Not_Enough"), OurGame.bundle.get("Tips_Ingot_Charge_Confirm"), "取消", -1) {
                                    @Override
                                    protected void surePressed() {
                                        roleBar.setChild(new Charge(skin, roleBar));
                                    }

                                };
                                dialog.show();
                            }
                        }
                    }.show();
                }
            }
        }
        // Plays on every call, including the paths that only show a notice.
        SoundEngine.playSound("UIOpen");
	}

	/**
	 * Allowed resets per day are the VIP row's reset times plus one: with 2 extra, clear counts 0,
	 * 1 and 2 pass and the fourth attempt is refused. Any other battleType returns false.
	 */
	public static boolean canClearfightnumforday(int battleType,int caption,int seciton,int difficl){
		boolean isCan = false;
		int vipLv = CoverScreen.player.getVipLevel();
		VipData data = Database.vipData.get(String.valueOf(vipLv));
		int addClearNum = data.getResetStageTimes();
		int clearMaxNum = addClearNum + 1;
		if(battleType == 0){
			int sectionIndex = (caption*10+seciton)*3 + difficl;
			int curClearNum = CoverScreen.mainbattleWayEntity.getClearFightNumForDayWithVip()[sectionIndex];
			if(curClearNum < clearMaxNum){
				isCan = true;
			}
		}else if(battleType == 1){
			int curClearNum = CoverScreen.fairylandEntity.getClearFightNumForDayWithVip()[seciton * 3 + difficl];
			if(curClearNum < clearMaxNum){
				isCan = true;
			}
		}
		return isCan;
	}

    /**
     * Confirming logs the open event and calls RouterSvc.getMidasRouterTime with the RoleBar found
     * on the main layer at that moment.
     */
    public static void showDialogForAddSilver(final Skin skin) {
        Dialog dialog = new Dialog(skin, Const.CONST_STRING_PETBUILD_ADD_SILVER, OurGame.bundle.get("Tips_KUtils_14"), OurGame.bundle.get("Tips_KUtils_5"), 0) {
            @Override
            protected void surePressed() {
                GGdx.logger.send("Exchange_SilverCoin_Open");
                RoleBar roleBar = (RoleBar)((BaseScreen)OurGame.getInstance().getScreen()).getMainLayer().findActor("RoleBar");
                RouterSvc.getMidasRouterTime(roleBar);
            }
        };
        dialog.show();
        SoundEngine.playSound("UIOpen");
    }
    /**
     * mainCity must be a MainCity. Confirming enters the lottery window with argument 3;
     * cancelling sets a new PetBuild with argument 2 as the main city's child. Both clear
     * CoverScreen.isComeFromItemGuide.
     */
    public static void showDialogForPetBuild(CCPane mainCity) {
        final Skin skin = ((MainCity)mainCity).getSkin();
        Dialog dialog = new Dialog(skin, Const.CONST_STRING_PETBUILD_NEED_UPGRADE, OurGame.bundle.get("Tips_KUtils_15"), OurGame.bundle.get("Tips_KUtils_16"), 0) {
            @Override
            protected void surePressed() {
                GGdx.logger.send("Gatcha_Open");
                MainCity.isShow = false;
                LotteryUtils.enterLotteryWnd((MainScreen) OurGame.getInstance().getScreen(), 3);
                SoundEngine.playSound("EnterStucture");
                CoverScreen.isComeFromItemGuide = false;

            }

            @Override
            protected void cancelPressed() {
                PetBuild petBuild = new PetBuild(skin,(MainScreen)OurGame.getInstance().getScreen(),2);
                ((MainCity)mainCity).setChild(petBuild);
                CoverScreen.isComeFromItemGuide = false;
            }
        };
        dialog.show();
        SoundEngine.playSound("UIOpen");
    }

	/**
	 * Key 2 holds the message and key 0, when present, a URI the confirm button opens; without it
	 * both buttons share one label and nothing is opened. Both dialogs override remove to return
	 * false without removing themselves, so a call to remove leaves them attached.
	 */
	public static void showDialogUpdateVersion(Skin skin,final ObjectMap<Integer, String> versionPrompt) {
        if (versionPrompt.containsKey(0)) {
            new Dialog(skin, versionPrompt.get(2), OurGame.bundle.get("Tips_KUtils_17"), OurGame.bundle.get("Tips_KUtils_18") , 6) {
                @Override
                protected void surePressed() {
                    Gdx.net.openURI(versionPrompt.get(0));
                }
                @Override
                public boolean remove() {
                    return false;
                };
            }.show();
        } else {
            new Dialog(skin, versionPrompt.get(2), OurGame.bundle.get("Tips_KUtils_18"), OurGame.bundle.get("Tips_KUtils_18") , 6) {
                @Override
                public boolean remove() {
                    return false;
                };
            }.show();
        }
	}

    /**
     * Returns false when any enemy team entry is null or points to enemy data that is missing or
     * marked unknown; id 3 reads teams from activiTeamsMap, any other id from enemyTeamsMap.
     * Rewards whose ID divided by 10000000 equals 6 must have known item data: "60000123" gives 6
     * and is checked, "20000123" gives 2 and is not. A non-numeric reward throws
     * NumberFormatException.
     */
    public static boolean isEnableFight(Array<String> enemy,Array<String> reward,int id){
        boolean z = true;

        if(id == 3){
            for (String s : enemy){

                Array<ActivityEnemyPackData> ArenaData = Database.activiTeamsMap.get(s);
                for(ActivityEnemyPackData data : ArenaData){
                    if(data == null){return false;}
                    EnemyData enemyData = Database.enemyData.get(data.getEnemyEdid());
                    if(enemyData == null || enemyData.isUnknown()){return false;}
                }

            }

        }
        else{
            for (String s : enemy){
                Array<EnemyTeamsData> team = Database.enemyTeamsMap.get(s);
                for(EnemyTeamsData data : team){
                    if(data == null){return false;}
                    EnemyData enemyData = Database.enemyData.get(data.getEnemyEdid());
                    if(enemyData == null || enemyData.isUnknown()){return false;}
                }
            }
        }



        for (String string : reward){
            int type = Integer.parseInt(string) / 10000000;
            switch (type) {
                case 6:
                    ItemData item = Database.itemData.get(string);
                    if (item == null || item.isUnknown()){return false;}
                    break;
            }
        }

        return z;
    }

    /**
     * Types 1 to 6 pick a specific message and any other value the show-pet one; confirming opens
     * key 0 of UpdateGameVersionRpc.versionPrompt, which must be set by then.
     */
    public static void showDialogUpdate(Skin skin,int type){
        String content = "";
        switch(type){
            case 1:
                content = OurGame.bundle.get("Compatible_update_to_reward");
                break;
            case 2:
                content = OurGame.bundle.get("Compatible_update_to_battle");
                break;
            case 3:
                content = OurGame.bundle.get("Compatible_update_to_fight");
                break;
            case 4:
                content = OurGame.bundle.get("Compatible_update_to_invite");
                break;
            case 5:
                content = OurGame.bundle.get("Compatible_update_to_get_pet");
                break;
            case 6:
                content = OurGame.bundle.get("Compatible_update_to_buy_item");
                break;
            default:
                content = OurGame.bundle.get("Compatible_update_to_show_pet");
        }
        new Dialog(skin, content,OurGame.bundle.get("Compatible_update_game"), OurGame.bundle.get("Compatible_cancle"),2){
            @Override
            protected void surePressed() {
                Gdx.net.openURI(UpdateGameVersionRpc.versionPrompt.get(0));
            }
        }.show();
    }

    /**
     * Uses message key 1. finish runs after confirm and back in both variants, and after cancel in
     * the variant with a link, so the caller's flow goes on whichever button is pressed.
     */
    public static void showDialogUpdateSuggest(Skin skin,final ObjectMap<Integer, String> versionPrompt, final Runnable finish) {
        if (versionPrompt.containsKey(0)) {
            new Dialog(skin, versionPrompt.get(1), OurGame.bundle.get("Tips_KUtils_17"), OurGame.bundle.get("Tips_KUtils_18") , 2) {
                @Override
                protected void surePressed() {
                    Gdx.net.openURI(versionPrompt.get(0));
                    finish.run();
                }
                @Override
                protected void backPressed() {
                    finish.run();
                }

                @Override
                protected void cancelPressed() {
                    finish.run();
                }
            }.show();
        } else {
            new Dialog(skin, versionPrompt.get(1), OurGame.bundle.get("Tips_KUtils_18"), OurGame.bundle.get("Tips_KUtils_18") , -1) {
                @Override
                protected void surePressed() {
                    finish.run();
                }
                @Override
                protected void backPressed() {
                    finish.run();
                }
            }.show();
        }
    }


    /**
     * Shorthand for section 0 and difficulty 0.
     */
    public static String getStageID(int chapter){
		return getStageID(chapter, 0, 0);
	}

	/**
	 * Shorthand for difficulty 0.
	 */
	public static String getStageID(int chapter,int section){
		return getStageID(chapter, section, 0);
	}

	/**
	 * Each chapter spans 30 IDs (10 sections times 3 difficulties): chapter 1, section 2,
	 * difficulty 1 gives 31000001 + 30 + 6 + 1 = 31000038.
	 */
	public static String getStageID(int chapter,int section,int diffcult){          //chapter-章编号（0开始）  section-节编号（0开始）
		int id = 31000001 + chapter * 30 + section * 3 + diffcult;
		return String.valueOf(id);
	}

	/**
	 * Three IDs per section: section 2, difficulty 1 gives 32000001 + 6 + 1 = 32000008.
	 */
	public static String getFairylandSectionID(int section,int diffcult){
		int id = 32000001 + section * 3 + diffcult;
		return String.valueOf(id);
	}

    /**
     * Same base and spacing as getStageID with chapter 0: section 4, difficulty 2 gives 31000015.
     */
    public static String getActiviSectionID(int section,int diffcult){
        int id = 31000001 + section * 3 + diffcult;
        return String.valueOf(id);
    }

	/**
	 * Includes the leader.
	 */
	public static String getMasterSum(Array<Integer> fightTeam){
		return getMasterSum(fightTeam,true);
	}

	/**
	 * Skips -1 slots and, when includeLeader is false, slot 0; every other token must resolve to a
	 * pet in the player's pet array. Tokens {5, -1, 9} with powers 30 and 20 give "50", or "20"
	 * without the leader.
	 */
	public static String getMasterSum(Array<Integer> fightTeam,boolean includeLeader){
		int sum = 0;
		for(int i = 0;i < fightTeam.size;i ++){
			if(fightTeam.get(i) != -1 && (i != 0 || (i == 0 && includeLeader))){
				PetEntity pet = PetEntity.getPetFromToken(CoverScreen.player.getPetArr(), fightTeam.get(i));
				sum += Integer.valueOf(pet.getMasterPower());
			}
		}
		return String.valueOf(sum);
	}

    /**
     * Same sum as getMasterSum, returned as an int.
     */
    public static int getMasterSum_integer(Array<Integer> fightTeam,boolean includeLeader){
        int sum = 0;
        for(int i = 0;i < fightTeam.size;i ++){
            if(fightTeam.get(i) != -1 && (i != 0 || (i == 0 && includeLeader))){
                PetEntity pet = PetEntity.getPetFromToken(CoverScreen.player.getPetArr(), fightTeam.get(i));
                sum += Integer.valueOf(pet.getMasterPower());
            }
        }
        return sum;
    }

    /**
     * Daily data resets at 06:00 in TimeUtilsExt's calendar, and a lastClearTime of 0 always
     * resets. Before 06:00 the boundary is yesterday 06:00, otherwise today 06:00, and data resets
     * when lastClearTime is earlier. With the last clear at 07:00 yesterday, now 05:30 gives false
     * and now 06:10 gives true.
     */
    public static boolean isClearData(long nowServerTime,long lastClearTime){
        boolean clear = false;
        if(lastClearTime == 0){
            clear = true;
        }else{
            int curYear = TimeUtilsExt.getDate(nowServerTime, Calendar.YEAR);
            int curMonth = TimeUtilsExt.getDate(nowServerTime, Calendar.MONTH);
            int curDayOfMonth = TimeUtilsExt.getDate(nowServerTime, Calendar.DAY_OF_MONTH);

            int curHour = TimeUtilsExt.getDate(nowServerTime, Calendar.HOUR_OF_DAY);
            // The clone keeps the calendar's time zone while clear and set leave the shared
            // instance untouched.
            GregorianCalendar calendar = (GregorianCalendar) TimeUtilsExt.getCalendar().clone();
            calendar.clear();
            calendar.set(curYear,curMonth,curDayOfMonth,6,0);
            // 86400000 ms is one day, so this is the previous day's 06:00.
            Long yesterDaySix = calendar.getTimeInMillis() - 86400000L;
            if(curHour < 6){
                if(lastClearTime < yesterDaySix){
                    clear = true;
                }
            }else{
                if(lastClearTime < calendar.getTimeInMillis()){
                    clear = true;
                }
            }
        }
        return clear;
    }

    /**
     * Picks sex 0 or 1 at random.
     */
    public static String getRandomName(){
        return getRandomName(getRandom(0,1));
    }

    /**
     * Joins a random fristName entry with a random male or female entry; any other sex value
     * leaves the second part empty.
     */
    public static String getRandomName(int sex){
        String firstName = ((StringData)Database.fristName.values().toArray().random()).getString();
        String lastName = "";
        if(sex == SEX_MALE) {
            lastName = ((StringData) Database.maleName.values().toArray().random()).getString();
        }else if(sex == SEX_FEMALE){
            lastName = ((StringData) Database.femaleName.values().toArray().random()).getString();
        }
        return firstName + lastName;
    }

    /**
     * Builds a CRoleInfo with player id -1, a random name, a level from 1 to the player's level
     * and a random captain pet. The captain is known, of neither ExpPet nor ItemPet race, and not
     * above the player's leader in star type, or at equal star type not above its sub-star.
     * Captain info is "editID|level", with a pet level from 1 to the leader's level; fight power
     * comes from PetEntity.getFightPow with the role level.
     */
    public static CRoleInfo creatRobort(){
        CRoleInfo robort = new CRoleInfo();
        robort.setPlayerId("-1");
        robort.setName(getRandomName());
        int playerLV = Integer.parseInt(CoverScreen.player.getLv());
        int robortLV = getRandom(1,playerLV);
        robort.setLevel(String.valueOf(robortLV));
        // Slot 0 of the fight team is the leader and must hold a valid token.
        int captainToken = (CoverScreen.player.getFightTeam().get(0));
        PetEntity leaderPet = PetEntity.getPetFromToken(CoverScreen.player.getPetArr(), captainToken);
        int playerStar = leaderPet.getstarType().ordinal();
        int playerStar_sub = leaderPet.getStarSub();
        PetData robortData = Database.petData.values().toArray().random();
        // Draws again until a pet qualifies, so petData must hold at least one qualifying pet or
        // the loop does not end.
        while(robortData.isUnknown() ||(robortData.getstarType().ordinal() > playerStar
                || (robortData.getstarType().ordinal() == playerStar && robortData.getStarSub() > playerStar_sub)) || robortData.getRace() == Hero.ExpPet || robortData.getRace() == Hero.ItemPet ){
            robortData = Database.petData.values().toArray().random();
        }
        String robortID = robortData.getEditID();
        robort.setCaptainInfo(robortID + "|" + getRandom(1, Integer.parseInt(leaderPet.getLv())));
        String fightPow = String.valueOf(PetEntity.getFightPow(robortID, robortLV));
        robort.setFightPowSum(fightPow);
        robort.setLineUpInfo("");
        robort.setOtherInfo("");
        robort.setStatus(RoleInfo.STATUS_ENABLE);
        robort.setFriend(false);
        return robort;
    }

    /**
     * Queues UI atlases, a font, the fight-team pets' assets, two Spine skeletons, battle sounds
     * and lottery actors; the AssetManager loads them only as the caller updates or finishes it.
     * invite.atlas is skipped on iOS.
     */
    public static void Load(AssetManager assetManager){

        assetManager.load("ui/top_bar.atlas", TextureAtlas.class);
        assetManager.load("ui/maincity.atlas", TextureAtlas.class);
        assetManager.load("ui/settings.atlas", TextureAtlas.class);
        assetManager.load("ui/recharge.atlas", TextureAtlas.class);
        assetManager.load("ui/shop.atlas", TextureAtlas.class);
        assetManager.load("ui/mission.atlas", TextureAtlas.class);
        assetManager.load("ui/mails.atlas", TextureAtlas.class);
        assetManager.load("ui/raid.atlas", TextureAtlas.class);
        assetManager.load("ui/fairyland.atlas", TextureAtlas.class);
        assetManager.load("ui/formation.atlas", TextureAtlas.class);
        assetManager.load("ui/signin.atlas", TextureAtlas.class);
        assetManager.load("ui/fade.atlas", TextureAtlas.class);
        assetManager.load("data/16.fnt", BitmapFont.class);
        assetManager.load("ui/lottery.atlas", TextureAtlas.class);
        assetManager.load("ui/friends.atlas", TextureAtlas.class);
        assetManager.load("ui/rank.atlas", TextureAtlas.class);

        if(Gdx.app.getType() != Application.ApplicationType.iOS){
            assetManager.load("ui/invite.atlas", TextureAtlas.class);
        }

        // Only filled slots are queued; each token must resolve to a pet.
        for(int i = 0 ;i < CoverScreen.player.getFightTeam().size;i ++){
            if(CoverScreen.player.getFightTeam().get(i) != -1){
                PetEntity curPet = PetEntity.getPetFromToken(CoverScreen.player.getPetArr(), CoverScreen.player.getFightTeam().get(i));
                curPet.loadFromAssetManager(assetManager);
            }
        }

        assetManager.load("battle/Tanhao.json", Skeleton.class);
        assetManager.load("battle/yindaoyuan.json", Skeleton.class);
        // Queues every sound whose type is not 2, plus those whose name ends in Combo2, Combo5 or
        // Combo6 even when their type is 2.
        for(ObjectMap.Entry<String,SoundConfigData> data : Database.soundConfigData.iterator()){
            if(data.value.getType() != 2){
                String name = data.value.getPath();
                assetManager.load("battle/sound/"+name, Sound.class);
            }
			if(data.value.getName().endsWith("Combo2") ||data.value.getName().endsWith("Combo5") || data.value.getName().endsWith("Combo6") ){
				String name = data.value.getPath();
				assetManager.load("battle/sound/"+name, Sound.class);
			}
        }
        ShowCardWorld.loadSpineActor(Database.lotteryData.values().toArray());
        assetManager.load("ui/barrage.atlas", TextureAtlas.class);
        assetManager.load("ui/announcement.atlas", TextureAtlas.class);

        // Hands the manager to SoundEngine once the sounds are queued.
        SoundEngine.setAssetManager(assetManager,1);

    }

	/**
	 * Counts the player's pets with edit ID petID, leaving out the pet with the given token, so a
	 * pet never counts as its own material.
	 */
	public static int getPetNum(int token,String petID){
		int petNum = 0;
		for(PetEntity pet : CoverScreen.player.getPetArr()){
			if(pet.getEditID().equals(petID)){
				if(pet.getPetToken() != token){
					petNum ++;
				}
			}
		}

		return petNum;
	}
    /**
     * The first character picks the source: '6' reads silver, ingot or friendship for IDs ending
     * in 60000001, 60000002 or 60000003, otherwise the first non-null pack entry with that ID; '2'
     * counts owned pets with that ID; anything else gives 0. An empty _edid throws from charAt.
     */
    public static int getItemNum(String _edid){
        int num = 0;
        switch(_edid.charAt(0)){
            case '6':
                if(_edid.endsWith(String.valueOf(60000001))){
                    num = Integer.parseInt(CoverScreen.player.getSilver());
                }else if(_edid.endsWith(String.valueOf(60000002))){
                    num = Integer.parseInt(CoverScreen.player.getIngot());
                }else if(_edid.endsWith(String.valueOf(60000003))){
                    num = CoverScreen.player.getFriendShipValue();
                }else{
                    for(PackEntity item : CoverScreen.player.getPackArr()){
                        if(item != null){
                            if(item.getEditID().equals(_edid)){
                                num = item.getNum();
                                break;
                            }
                        }
                    }
                }
                break;
            case '2':
                for(PetEntity pet : CoverScreen.player.getPetArr()){
                    if(pet.getEditID().equals(_edid)){
                        num ++;
                    }
                }
                break;
        }

        return num;
    }

	/**
	 * A battling pet at max level can evolve when each "id|count" pair in its upgrade condition is
	 * covered by spare copies from getPetNum, and it either leads the current team or no saved
	 * team lacks master power. A condition "X|2" needs two other pets with edit ID X.
	 */
	public static boolean canPetEvolveInBattle(int petToken){
		boolean canEvolve = false;
		PetEntity pet = PetEntity.getPetFromToken(CoverScreen.player.getPetArr(),petToken);
		if(pet == null || !pet.isBattling()){
			return false;
		}
		int maxLv = pet.getlvmax();
		int petlv = Integer.valueOf(pet.getLv());
		if(petlv == maxLv){
			String conditionTemp = pet.getUpgradeCondition();
			// SplitString gives null for null input; the array is used only after the empty check
			// below.
			String[] condition = SplitString(conditionTemp, "|");
			if(conditionTemp == null || conditionTemp.equals("")){
				return canEvolve;
			}
			boolean isEnough = true;
			// Pairs are read two at a time, so an odd trailing entry is ignored.
			for(int i = 0;i < condition.length / 2;i ++){
				String itemID = condition[i * 2];
				int itemNeedNum = Integer.valueOf(condition[i * 2 + 1]);
				int itemCurNum = getPetNum(petToken, itemID);

				if(itemCurNum < itemNeedNum){
					isEnough = false;
					break;
				}
			}
			if(isEnough){
				Array<Integer> teams = getEvolveLackMasterTeams(pet);
				// The current leader passes whatever the master-power result.
				if(petToken == CoverScreen.player.getFightTeam().get(0) || teams == null || teams.size <= 0){
					canEvolve = true;
				}
			}
		}
		return canEvolve;
	}

	/**
	 * Lists indexes among the first five saved teams that contain the pet and whose free master
	 * power, the VIP-raised cap minus the team sum without its leader, is below what the evolved
	 * form adds. With cap 100, team sum 90 and an increase of 15, 10 < 15 lists that team. A pet
	 * with no next form gives an empty list.
	 */
	public static Array<Integer> getEvolveLackMasterTeams(PetEntity pet){
		Array<Integer> teamsIndex = new Array<Integer>();

		int playerMaster = KUtils.getMaxMasterPowerWithVIP();
		int petToken = pet.getPetToken();
		int masterOff;
		String tempPetEdit = pet.getNextStarType();
		if(tempPetEdit == null || tempPetEdit.equals("")){
			return teamsIndex;
		}
		PetData nextPetData = Database.petData.get(tempPetEdit);
		masterOff = nextPetData.getMasterPower() - pet.getMasterPower();
		Array<Array<Integer>> teams = CoverScreen.player.getFightTeams();
		int len = Math.min(teams.size, 5);
		for(int i=0; i<len; i++){
			Array<Integer> team = teams.get(i);
			String master = KUtils.getMasterSum(team,false);
			if(team.contains(petToken,false) && playerMaster - Integer.valueOf(master)< masterOff){
				teamsIndex.add(i);
			}
		}
		return teamsIndex;
	}

	/**
	 * Like the in-battle check, but materials are counted with getItemNum, and the evolved form's
	 * whole master power must fit in the cap minus the current team's sum without its leader: cap
	 * 100, sum 70, evolved power 30 passes.
	 */
	public static boolean canPetEvolveOutBattle(PetEntity pet){
		boolean canEvolve = false;

		if(pet == null){
			return canEvolve;
		}
		int maxLv = pet.getlvmax();
		int petlv = Integer.valueOf(pet.getLv());
		if(petlv == maxLv) {
			String conditionTemp = pet.getUpgradeCondition();
			String[] condition = SplitString(conditionTemp, "|");
			boolean isEnough = true;
			if(conditionTemp == null || conditionTemp.equals("")){
				return canEvolve;
			}
			for(int i = 0;i < condition.length / 2;i ++){
				String itemID = condition[i * 2];
				int itemNeedNum = Integer.valueOf(condition[i * 2 + 1]);
				int itemCurNum = KUtils.getItemNum(itemID);
				if(itemCurNum < itemNeedNum){
					isEnough = false;
					break;
				}
			}
			if(isEnough){
				int maxMaster = KUtils.getMaxMasterPowerWithVIP();
				int curMaster = Integer.parseInt(KUtils.getMasterSum(CoverScreen.player.getFightTeam(), false));
				int tempMaster = maxMaster - curMaster;
				String nextPetEdid = pet.getNextStarType();
				if(nextPetEdid == null || nextPetEdid.equals("")){
					return canEvolve;
				}
				PetData nextPetData = Database.petData.get(nextPetEdid);
				if(nextPetData.getMasterPower() <= tempMaster){
					canEvolve = true;
				}
			}
		}
		return canEvolve;
	}


	/**
	 * True when the current team has an open slot and some idle pet, other than ExpPet or ItemPet
	 * race, fits in the cap minus the team's non-leader master power. Open slots are 5 minus
	 * filled slots minus empty slots still locked by level: 2 filled and 1 locked leave 2 open.
	 */
	public static boolean limit(){
		int indexSum = 0;
		int indexSum1 = 0;
		int sum1 = 0;
		int sum = KUtils.getMaxMasterPowerWithVIP();
		Array<Integer> fightTeam = CoverScreen.player.getFightTeam();
		PlayerData data;
		int tempFormation = 0;
		// One unlock level per team slot; each rise of the formation value across playerData rows
		// 1..n starts the next slot at that row's level.
		int[] limitLev = new int[fightTeam.size];
		int index = 0;
		for(int i = 0; i < Database.playerData.size;i++){
			data = Database.playerData.get(String.valueOf(i+1));
			if(i == 0){
				tempFormation = data.getFormation();
				limitLev[index] = data.getLevel();
			}else if(data.getFormation() > tempFormation){
				tempFormation = data.getFormation();
				index ++;
				limitLev[index] = data.getLevel();
			}
		}

		for(int i = 0;i < fightTeam.size;i ++){
			PetEntity pet;

			if(fightTeam.get(i) != -1){
				indexSum++;
				// The leader counts as a filled slot but its master power is left out of sum1.
				if(i==0){
					continue;
				}
				pet = PetEntity.getPetFromToken(CoverScreen.player.getPetArr(), fightTeam.get(i));
				sum1+= Integer.valueOf(pet.getMasterPower());
			}else{
				// An empty slot whose unlock level the player has not reached counts as locked.
				if(CoverScreen.player.getLvAsInt() >= limitLev[i]){

				}else{
					indexSum1++;
				}
			}
		}
		if((5-indexSum-indexSum1)>0){
			for(int i=0; i < CoverScreen.player.getPetArr().size;i++){
				PetEntity pet = CoverScreen.player.getPetArr().get(i);
				if(!pet.isBattling()){
					if(pet.getRace() != Hero.ExpPet && pet.getRace() != Hero.ItemPet){
						if(sum - sum1 >= pet.getMasterPower()){
							return true;
						}
					}
				}
			}
		}
		return false;
	}



	//the exp when lvup
	public static int getPetLvMaxExp(int lv,PetStarType star){
		// Grows with (lv-1)^2.5 and 20 percent per star ordinal, truncated: lv 5 at ordinal 1
		// gives 100 + 1.8*32*1.2 = 169.12, so 169.
		return (int)(100 + 1.8*Math.pow((lv - 1),2.5) * (1 + star.ordinal()*0.2));
	}

	/**
	 * Uses the pet's stored value when set; null or the text "null" falls back to 100 +
	 * (ordinal+1)*(lv-1)^2*16, so lv 3 at ordinal 0 gives 164. A null pet gives 0.
	 */
	public static int getPetTransformExp(PetEntity pet){
		int exp = 0;
		if(pet != null){
			if(pet.getPetTransformExp() == null || pet.getPetTransformExp().equals("null")){
				int lv = Integer.parseInt(pet.getLv());
				exp = (int) (100 + ((pet.getstarType().ordinal() + 1) * Math.pow((lv - 1),2)) * 16);
			}else{
				exp = Integer.parseInt(pet.getPetTransformExp());
			}
		}
		return exp;
	}

	public static int getCostSilverForUpGrade(PetEntity curPet,int expPetNum){
		// Per experience pet the cost is 100 + (lv-1)^2*(ordinal+1)*0.5, truncated, then
		// multiplied: lv 5, ordinal 1 and 3 pets give 116*3 = 348.
		return (int) (100 + Math.pow((Integer.valueOf(curPet.getLv()) - 1), 2) * (curPet.getstarType().ordinal() + 1) * 0.5) * expPetNum;
	}

	/**
	 * Parses a '|'-separated team string into up to five [id, following piece] pairs. A piece of
	 * six or more characters fills the current slot, an empty piece leaves the slot null and moves
	 * on, and shorter pieces are skipped. "123456|7||654321|9" gives slot 0 {123456, 7}, slot 1
	 * empty and slot 2 {654321, 9}.
	 */
	public static String[][] getPetNumFromInfo(String fightTemaInfo){
		String[][] fightTeam = new String[5][2];
		String[] temp = SplitString(fightTemaInfo, "|");
		int index = 0;

		for(int i = 0;i < temp.length;i ++){
			String str = temp[i];
			if(!str.equals("") && str.length() >= 6){
				fightTeam[index][0] = str;
				fightTeam[index][1] = temp[i + 1];
				index ++;
			}else if(str.equals("")){
				index ++;
			}
		}
		return fightTeam;
	}

	/**
	 * True as soon as any role has the attack bonus; an empty array gives false.
	 */
	public static boolean isAddAttackBuf(Array<BattleRole> roleArr){
		boolean isHas = false;
		for(int i = 0; i < roleArr.size;i++){
			if(roleArr.get(i).isAddATK()){
				isHas = true;
				break;
			}
		}
		return isHas;
	}

    /**
     * Friend cap is the level row's base plus the VIP bonus that Vips.getVipData picks from the
     * total charge amount.
     */
    public static int getMaxFriendNumWithVIP(){
        PlayerData curRole = Database.playerData.get(CoverScreen.player.getLv());
        int myFriendLimit = curRole.getFriendsMaxNumber();
        VipData vipDate = Vips.getVipData(CoverScreen.player.getTotalChargeAmoun());
        int addFriendNum = vipDate.getFriendsLimit();
        return  myFriendLimit + addFriendNum;
    }

    /**
     * Same, for the given level key instead of the player's.
     */
    public static int getMaxFriendNumWithVIP(String lv){
        PlayerData curRole = Database.playerData.get(lv);
        int myFriendLimit = curRole.getFriendsMaxNumber();
        VipData vipDate = Vips.getVipData(CoverScreen.player.getTotalChargeAmoun());
        int addFriendNum = vipDate.getFriendsLimit();
        return  myFriendLimit + addFriendNum;
    }

    /**
     * Master-power cap is the level row's base plus the row for the player's VIP level, with the
     * VIP value cast to int.
     */
    public static int getMaxMasterPowerWithVIP(){
        PlayerData curRole = Database.playerData.get(CoverScreen.player.getLv());
        int myMasterPowerLimit = curRole.getMasterPower();
        VipData vipDate = Database.vipData.get(String.valueOf(CoverScreen.player.getVipLevel()));
        int addMaxMasterPower = (int) vipDate.getMasterPower();
        return  myMasterPowerLimit + addMaxMasterPower;
    }

    public static boolean UtilHasPrevVIPLv(int curLv){
        return false;
    }

    public static int UtilGetPrevVIPLv(int curLv){
        return 0;
    }

	/**
	 * Empty string when slot 0 is -1; otherwise the leader's captain skill description, or a
	 * default text when it has none.
	 */
	public static String getLeaderSkillDsc(Array<Integer> fightTeam){
		String src = "";
		if(fightTeam.get(0) != -1){
			PetEntity pet = PetEntity.getPetFromToken(CoverScreen.player.getPetArr(), fightTeam.get(0));
			String captianIndex = pet.getSkillCaptain();
			if(!captianIndex.equals("")){
				PetSkillData petTeamSkillData = Database.petSkillData.get(captianIndex);
                src = petTeamSkillData.getDescription();
			}else{
				src = OurGame.bundle.get("Tips_normal_1");
			}
		}
		return src;
	}

	/**
	 * Picks an index by weight using cumulative sums. Example: {2, 0, 3} gives {2, 2, 5}; a mark
	 * of 1..2 picks 0 and 3..5 picks 2. A mark landing on a zero weight is rerolled. weight must
	 * be non-empty with at least one positive entry.
	 */
	public static int getRandomByWeight(int[] weight){
		int[] tempWeight= new int[weight.length];
		int sumCount = 0;
		int index = 0;
		int mark;
		for(int i=0;i<weight.length;i++){
			sumCount += weight[i];
			if(i!=0){
				tempWeight[i] = weight[i] + tempWeight[i-1];
			}else{
				tempWeight[i] = weight[i];
			}
		}
		// MathUtils.random is inclusive, so marks run from 1 to sumCount and a mark equal to a
		// running sum picks that index.
		mark = MathUtils.random(1, sumCount);
		while(mark > tempWeight[index]){index++;}
		while(weight[index] == 0){
			index = 0;
			mark = MathUtils.random(1, sumCount);
			while(mark > tempWeight[index]){index++;}
		}
		return index;
	}

    /**
     * Prefers a copy under OurGame.resourceAddress in local storage and falls back to the internal
     * asset with the same path.
     */
    public static FileHandle getFileHandleByAddress(String address){//资源热更新
        String localAddress = OurGame.resourceAddress + address;
        FileHandle fileHandle = Gdx.files.local(localAddress);
        if(!fileHandle.exists()){
            fileHandle = Gdx.files.internal(address);
        }
        return fileHandle;
    }
    /**
     * Tests whether the local path plus suffix exists but returns the local handle without the
     * suffix; otherwise the internal path.
     */
    public static FileHandle getFileHandleBase(String address,String suffix){//资源热更新
        FileHandle fileHandle;
        String localAddress = OurGame.resourceAddress + address;
        if(Gdx.files.local(localAddress + suffix).exists()){
            fileHandle = Gdx.files.local(localAddress);
        }else{
            fileHandle = Gdx.files.internal(address);
        }
        return fileHandle;
    }
	/**
	 * Five red-white blinks, each step waiting 0.1 s and then changing color at once, 1 s in total
	 * and ending white.
	 */
	public static SequenceAction highlightAction(){
		SequenceAction sa = Actions.sequence();
		for(int i=0;i<5;i++){
			sa.addAction(Actions.delay(0.1f, Actions.color(Color.RED,0.0f)));
			sa.addAction(Actions.delay(0.1f, Actions.color(Color.WHITE,0.0f)));
		}
		return sa;
	}

	/**
	 * Turns on scene2d debug drawing for the actor and every ancestor up to the root.
	 */
	public static void debug(Actor actor){
		while(actor !=null){
			actor.debug();
			actor = actor.getParent();
		}
	}

	/**
	 * Splits the day into periods 09-11 as 1, 12-17 as 2, 18-20 as 3, and any other hour, 21
	 * included, as 0. A lastEnterShopTime of 0 always alerts. On the same day, it alerts when the
	 * current period is later than the last visit's; across days, unless both times fall in period
	 * 0. A visit at 10:00 and a check at 13:00 the same day gives 1 < 2, so alert.
	 */
	public static boolean isAlertForShop(Long curServer,Long lastEnterShopTime){
		boolean isAlert = false;
		int curYear = 0;
		int curMonth = 0;
		int curDay  = 0;
		int curLv = 0;
		int oldLv = 0;
		int hour = 0;
		int lastYear = 0;
		int lastMonth = 0;
		int lastDay = 0;
		GregorianCalendar serverTime;
		if(lastEnterShopTime == 0){
			isAlert = true;
		}else{
			// One clone serves both timestamps and leaves the shared calendar untouched.
			serverTime = (GregorianCalendar) TimeUtilsExt.getCalendar().clone();
			serverTime.setTimeInMillis(curServer);
			curYear = serverTime.get(Calendar.YEAR);
			curMonth = serverTime.get(Calendar.MONTH);
			curDay = serverTime.get(Calendar.DAY_OF_MONTH);
			hour = serverTime.get(Calendar.HOUR_OF_DAY);
			if(hour >= 9 && hour <=21){
				if(hour >= 9 && hour < 12){
					curLv = 1;
				}else if(hour >= 12 && hour < 18){
					curLv = 2;
				}else if(hour >= 18 && hour < 21){
					curLv = 3;
				}
			}else{
				curLv = 0;
			}
			serverTime.setTimeInMillis(lastEnterShopTime);
			lastYear = serverTime.get(Calendar.YEAR);
			lastMonth = serverTime.get(Calendar.MONTH);
			lastDay = serverTime.get(Calendar.DAY_OF_MONTH);
			hour = serverTime.get(Calendar.HOUR_OF_DAY);
			if(hour >= 9 && hour <=21){
				if(hour >= 9 && hour < 12){
					oldLv = 1;
				}else if(hour >= 12 && hour < 18){
					oldLv = 2;
				}else if(hour >= 18 && hour < 21){
					oldLv = 3;
				}
			}else{
				oldLv = 0;
			}
			boolean isSameDay = false;
			if(curYear == lastYear && curMonth == lastMonth && curDay == lastDay){
				isSameDay = true;
			}
			if(isSameDay){
				if(curLv > oldLv){
					isAlert = true;
				}
			}else{
				if(oldLv == 0  && curLv == 0){

				}else{
					isAlert = true;
				}
			}
		}
		return isAlert;
	}

	/**
	 * Follows the next-star chain until a form has a super skill and returns that skill, or null
	 * when the chain ends first; each next form must exist in petData.
	 */
	public static PetSkillData getSuperSKillData(PetData data){
		PetSkillData superSKillData = null;
		if(!data.getSkillSuper().equals("")){
			superSKillData = Database.petSkillData.get(data.getSkillSuper());

		}else{
			String nextStarPet = data.getNextStarType();
			if(nextStarPet != null && !nextStarPet.equals("")){
				PetData nextData = Database.petData.get(nextStarPet);
				superSKillData = getSuperSKillData(nextData);
			}
		}
		return superSKillData;
	}

	/**
	 * Same walk, returning the pet form that owns the super skill instead of the skill.
	 */
	public static PetData getSuperSKillPetData(PetData data){
		PetData petData = null;
		if(!data.getSkillSuper().equals("")){
			petData = data;
		}else{
			String nextStarPet = data.getNextStarType();
			if(nextStarPet != null && !nextStarPet.equals("")){
				PetData nextData = Database.petData.get(nextStarPet);
				petData = getSuperSKillPetData(nextData);
			}
		}
		return petData;
	}
}
