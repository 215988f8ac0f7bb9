/*
 * Shows one pet's detail panel inside the pet-building screen, laid out from Json/pet_info.json.
 * The constructor loads the pet's assets synchronously and hides the PetBuild background; the
 * return button shows it again, refreshes PetBuild and removes this pane. refresh() fills the
 * shared refreshMap with stats, skill texts, star and card art, sets up the spine figure and the
 * button tints, applies the map through refresh(skin) and then empties it. The upgrade and evolve
 * buttons lead to sureUpGradeBtn and sureEvloveBtn, which open PetUpGrade or PetEvolve as a child
 * pane and move the tutorial highlight when the tutorial is at the matching step.
 */
package me.gall.zuma.jsonUI.petbuild;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.ObjectMap;
import com.esotericsoftware.spine.Skeleton;

import me.gall.action.SpineActor;
import me.gall.cocos.gdx.CCPane;
import me.gall.gdx.text.GLabel;
import me.gall.gdxx.Dialog;
import me.gall.zuma.BaseScreen;
import me.gall.zuma.CoverScreen;
import me.gall.zuma.MainScreen;
import me.gall.zuma.OurGame;
import me.gall.zuma.database.po.Database;
import me.gall.zuma.database.po.data.PetData;
import me.gall.zuma.database.po.data.PetSkillData;
import me.gall.zuma.entity.PetEntity;
import me.gall.zuma.utils.Const;
import me.gall.zuma.utils.KUtils;

/**
 * 宠物的基础信息的显示窗口
 *
 */
public class NormalPetInfo extends CCPane implements Const {
    private SpineActor petSpine;
    /**
     * Filled by refresh() and returned by refreshData; it is cleared after each refresh(skin), so
     * entries from one pass do not carry into the next.
     */
    ObjectMap<String, Object> refreshMap = new ObjectMap<String, Object>();
    /**
     * The Image_type actor, looked up in initData; refresh() hides it when the pet state is not 1,
     * 2 or 3.
     */
    Actor petState;
    private PetEntity pet;
    MainScreen screen;
    Skin skin;

    public NormalPetInfo(Skin skin, MainScreen screen, final PetEntity _pet) {
        super(skin, "Json/pet_info.json");
        pet = _pet;
        this.screen = screen;
        this.skin = skin;
        // finishLoading blocks until the pet's assets are in, so refresh() can build the skeleton
        // at once; dispose() unloads the spine path again.
        pet.loadFromAssetManager(CoverScreen.assetManager);
        CoverScreen.assetManager.finishLoading();
        // 隐藏培养界面的背景面板
        PetBuild petBuild = (PetBuild) ((BaseScreen) OurGame.getInstance().getScreen()).getMainLayer().findActor("petBuild");
        petBuild.getPanel_bg().setVisible(false);
    }

    @Override
    public ObjectMap<String, Object> initData(Table root, Skin skin) {
        ObjectMap<String, Object> dataMap = new ObjectMap<String, Object>();
        petState = findActor("Image_type");
        // Order matters: the PetBuild background is shown and its data refreshed before this pane
        // removes itself; at tutorial step (5, 13) the next highlight target becomes PetBuild's
        // ScaleButton_Close.
        dataMap.put("ScaleButton_return", new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                PetBuild petBuild = (PetBuild) ((BaseScreen) OurGame.getInstance().getScreen()).getMainLayer().findActor("petBuild");
                petBuild.getPanel_bg().setVisible(true);
                petBuild.refreshData(false);
                NormalPetInfo.this.removeWidget();
                // 宠物升级引导
                if (OurGame.tutorial != null && OurGame.tutorial.isInQueue(5, 13)) {
                    OurGame.tutorial.hideHighlightTouchBounds(false);
                    OurGame.tutorial.callback = petBuild.findActor("ScaleButton_Close");
                }
            }
        });

        dataMap.put("ScaleButton_upgrade", new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // getLv is parsed with Integer.valueOf, so it must be a numeric string. At max
                // level this button never upgrades: with no next star type it shows a tip, at the
                // last star (ordinal + 1 equals getStarMax, e.g. ordinal 4 with max 5) it shows
                // the max-star tip, otherwise it asks for confirmation and evolves. Below max
                // level it opens the upgrade pane.
                if (Integer.valueOf(pet.getLv()) >= pet.getlvmax()) {
                    if (pet.getNextStarType() == null || pet.getNextStarType().equals("")) {
                        KUtils.showDialog(getStage(), skin, OurGame.bundle.get("Tips_ExpPetInfo_1"));
                    } else {
                        // 已经达到最大星级不能进化
                        if (pet.getstarType().ordinal() + 1 == pet.getStarMax()) {
                            KUtils.showDialogWithQianQian(skin, OurGame.bundle.get("Tips_ExpPetInfo_2"), OurGame.bundle.get("Tips_ExpPetInfo_3"));
                        } else {
                            // 可进化
                            new Dialog(skin, OurGame.bundle.get("Tips_ExpPetInfo_4"), OurGame.bundle.get("Tips_ExpPetInfo_5"), OurGame.bundle.get("Tips_ExpPetInfo_6"), 2) {
                                @Override
                                protected void surePressed() {
                                    sureEvloveBtn();
                                }
                            }.show();
                        }
                    }
                } else {
                    sureUpGradeBtn();
                }
            }
        });

        dataMap.put("ScaleButton_evole", new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                sureEvloveBtn();
            }
        });

        Label teamLeaderSkillDec = (Label) findActor("MarkColorLabel_capskilldesc");
        teamLeaderSkillDec.setWrap(true);
        // 左上对齐
        teamLeaderSkillDec.setAlignment(10);
        Label killSkillDec = (Label) findActor("MarkColorLabel_superskilldesc");
        killSkillDec.setWrap(true);
        killSkillDec.setAlignment(10);
        return dataMap;
    }

    @Override
    public ObjectMap<String, Object> refreshData(Table root, Skin skin) {
        // Hands back the map that refresh() fills; it is empty outside a refresh() call.
        return refreshMap;
    }

    @Override
    public ObjectMap<String, Object> clearData(Table root, Skin skin) {
        return null;
    }

    @Override
    public void setData(Object obj) {
    }

    /**
     * Rebuilds the whole panel from the current pet: every label, star, button tint and a fresh
     * spine skeleton are set here, so run it again after the pet changes.
     */
    public void refresh() {
        PetSkillData petTeamSkillData = null;

        String captainIndex = pet.getSkillCaptain();
        // An empty captain ID skips the lookup, leaving petTeamSkillData null so the name is
        // hidden and the fallback text is used.
        if (!captainIndex.equals("")) {
            petTeamSkillData = Database.petSkillData.get(pet.getSkillCaptain());
        }
        PetSkillData petSuperSkillData = KUtils.getSuperSKillData(pet.getPetData());

        // Pet state strings 1, 2 and 3 each pick a badge drawable; any other value hides the
        // Image_type actor instead.
        if (pet.getPetState().equals("1")) {
            refreshMap.put("Image_type", skin.getDrawable("common/gong"));
        }else if(pet.getPetState().equals("2")){
            refreshMap.put("Image_type", skin.getDrawable("common/fang"));
        }else if(pet.getPetState().equals("3")){
            refreshMap.put("Image_type", skin.getDrawable("common/hui"));
        }
        else {

            petState.setVisible(false);
        }
        refreshMap.put("Label_attacknumber", pet.getAtk());
        refreshMap.put("Label_defencenumber", pet.getDefense());
        refreshMap.put("Label_heathnumber", pet.getHp());
        refreshMap.put("Label_recovernumber", pet.getRevert());
        // 队长技
        GLabel capName = (GLabel) findActor("Label_capskillname");
        capName.setColor(Color.GREEN);
        if (petTeamSkillData != null) {
            capName.setText(petTeamSkillData.getName());
            // An empty description also falls back to the Tips_normal_1 text.
            refreshMap.put("MarkColorLabel_capskilldesc", petTeamSkillData.getDescription().equals("") ? OurGame.bundle.get("Tips_normal_1") : petTeamSkillData.getDescription());
        } else {
            capName.setVisible(false);
            refreshMap.put("MarkColorLabel_capskilldesc", OurGame.bundle.get("Tips_normal_1"));
        }
        // 超强技能
        GLabel supName = (GLabel) findActor("Label_superskillname");

        if (petSuperSkillData != null) {
            String superIndex = pet.getSkillSuper();
            PetSkillData curPetSuperSkillData = null;
            if (!superIndex.equals("")) {
                curPetSuperSkillData = Database.petSkillData.get(pet.getSkillSuper());
            }
            // The name is green only when the pet's own super skill has the same EditID as the one
            // KUtils returns for its PetData; otherwise it turns red and the text is formatted
            // with ordinal + 1 of the PetData from getSuperSKillPetData, e.g. ordinal 3 formats as
            // 4.
            if (curPetSuperSkillData != null && petSuperSkillData.getEditID().equals(curPetSuperSkillData.getEditID())) {
                supName.setColor(Color.GREEN);
                supName.setText(petSuperSkillData.getName());
            } else {
                supName.setColor(Color.RED);
                PetData hasSuperSkillData = KUtils.getSuperSKillPetData(pet.getPetData());
                supName.setText(OurGame.bundle.format("String_pet_hasSuperSKill_alert", hasSuperSkillData.getstarType().ordinal() + 1));
            }
            refreshMap.put("MarkColorLabel_superskilldesc", petSuperSkillData.getDescription());
        } else {
            supName.setColor(Color.GREEN);
            supName.setText(OurGame.bundle.get("Tips_normal_1"));
            refreshMap.put("MarkColorLabel_superskilldesc", false);
        }

        // Gives text such as Lv.12/40 from getLv and getlvmax.
        StringBuffer lv = new StringBuffer("Lv.");
        lv.append(pet.getLv() + "/" + pet.getlvmax());
        refreshMap.put("Label_cardname", pet.getName());
        refreshMap.put("Label_cardlv", lv.toString());
        int star = pet.getstarType().ordinal();
        // Card frame and element art are picked from the Const path arrays by enum ordinal, so
        // each ordinal must be a valid index into them.
        refreshMap.put("Panel_card", skin.getDrawable(qualityCardPath[star]));
        int elemelt = pet.getElement().ordinal();
        refreshMap.put("Image_cardelement", skin.getDrawable(bigElementPath[elemelt]));
        petSpine = (SpineActor) findActor("SpineImage_rolebody");
        // Reloads synchronously if the skeleton data was unloaded since construction, because
        // AssetManager.get throws for an asset that is not loaded.
        if (!CoverScreen.assetManager.isLoaded(pet.getSpinePath(), Skeleton.class)) {
            pet.loadFromAssetManager(CoverScreen.assetManager);
            CoverScreen.assetManager.finishLoading();
        }
        // A new Skeleton instance is built from the cached asset on every refresh, then flipped
        // horizontally and scaled by 1.4.
        petSpine.setSkeleton(new Skeleton(CoverScreen.assetManager.get(pet.getSpinePath(), Skeleton.class)));
        petSpine.setPosition(petSpine.getX(), petSpine.getY());
        petSpine.setFlipX(true);
        petSpine.setScale(1.4f);
        // Pets with star ordinal 2 or more play Wait_1, except EditIDs starting with 2100 whose
        // fifth character is 1 to 8, which play Wait; e.g. an ID whose fifth character is 3 plays
        // Wait, while 0 or 9 plays Wait_1. Lower stars play Wait.
        if (pet.getstarType() != null && pet.getstarType().ordinal() >= 2) {
            if (pet.getEditID().startsWith("2100")) {
                char index = pet.getEditID().charAt(4);
                if (index > '0' && index < '9') {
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

        // Six star slots: frames at index getStarMax and beyond get false, and star i gets true
        // only while i is at most the star ordinal; e.g. max 4 and ordinal 2 turn off frames 5 and
        // 6 and show stars 1 to 3.
        for (int i = 0; i < 6; i++) {
            if (i >= pet.getStarMax()) {
                refreshMap.put("Image_starframe" + (i + 1), false);
            }
            if (i > pet.getstarType().ordinal()) {
                refreshMap.put("Image_star" + (i + 1), false);
            } else {
                refreshMap.put("Image_star" + (i + 1), true);
            }
        }
        refreshMap.put("Label_16_capacitynumber", pet.getFightPow());

        // 进化按钮
        Button EvolveBtn = (Button) findActor("ScaleButton_evole");
        // The evolve button is dimmed to half grey when there is no next star type and set back to
        // white otherwise; the children are tinted one by one because scene2d passes only alpha,
        // not colour, from a group to its children.
        if (pet.getNextStarType() == null || pet.getNextStarType().equals("")) {
            EvolveBtn.setColor(0.5f, 0.5f, 0.5f, 1);
            for (int j = 0; j < EvolveBtn.getChildren().size; j++) {
                Actor actor = EvolveBtn.getChildren().get(j);
                actor.setColor(0.5f, 0.5f, 0.5f, 1);
            }
        } else {
            EvolveBtn.setColor(1, 1, 1, 1);
            for (int j = 0; j < EvolveBtn.getChildren().size; j++) {
                Actor actor = EvolveBtn.getChildren().get(j);
                actor.setColor(1, 1, 1, 1);
            }
        }
        // 强化按钮
        Button upGradeBtn = (Button) findActor("ScaleButton_upgrade");
        // Same tinting for the upgrade button, dimmed once the numeric level reaches getlvmax.
        if (Integer.valueOf(pet.getLv()) >= pet.getlvmax()) {
            upGradeBtn.setColor(0.5f, 0.5f, 0.5f, 1);
            for (int j = 0; j < upGradeBtn.getChildren().size; j++) {
                Actor actor = upGradeBtn.getChildren().get(j);
                actor.setColor(0.5f, 0.5f, 0.5f, 1);
            }
        } else {
            upGradeBtn.setColor(1, 1, 1, 1);
            for (int j = 0; j < upGradeBtn.getChildren().size; j++) {
                Actor actor = upGradeBtn.getChildren().get(j);
                actor.setColor(1, 1, 1, 1);
            }
        }

        SpineActor point = (SpineActor) findActor("SpineImage_evovle_button");
        point.setSkeleton(new Skeleton(CoverScreen.assetManager.get("battle/Tanhao.json", Skeleton.class)));
        point.setPosition(point.getX(), point.getY());
        point.setCurAnim("Skill", true);
        // The Tanhao marker loops its Skill animation but is shown only when KUtils reports that
        // this pet token can evolve.
        if (KUtils.canPetEvolveInBattle(pet.getPetToken())) {
            point.setVisible(true);
        } else {
            point.setVisible(false);
        }

        // Applies the collected map, then clears it so the next refresh starts empty.
        refresh(skin);
        refreshMap.clear();
    }

    /** 确定进化 */
    public void sureEvloveBtn() {
        // Checked again here because the evolve button calls this directly. The PetEvolve pane
        // gets the pet token and its data before it is attached as a child; at tutorial step (5,
        // 9) the tutorial dialog is hidden and its callback set to the pane's ScaleButton_evolve.
        if (pet.getNextStarType() != null && !pet.getNextStarType().equals("")) {
            PetEvolve evolve = new PetEvolve(skin, screen, 1, null, null);
            evolve.setDate(pet.getPetToken());
            evolve.refreshData();
            this.setChild(evolve);
            // 宠物升级引导
            if (OurGame.tutorial != null && OurGame.tutorial.isInQueue(5, 9)) {
                OurGame.tutorial.hideDialog();
                OurGame.tutorial.hideHighlightTouchBounds(false);
                OurGame.tutorial.callback = evolve.findActor("ScaleButton_evolve");
            }
        } else {
            KUtils.showDialog(getStage(), skin, OurGame.bundle.get("Tips_ExpPetInfo_7"));
        }
    }

    /** 确定强化 */
    public void sureUpGradeBtn() {
        // Opens the upgrade pane without a level check; that check lives in the upgrade listener.
        // At tutorial step (5, 3) the callback target becomes the pane's ClickedPanel_head_0
        // actor.
        PetUpGrade upGrade = new PetUpGrade(skin, screen, 1, null, null);
        upGrade.setDate(pet.getPetToken());
        upGrade.refreshData();
        this.setChild(upGrade);
        // 宠物升级引导
        if (OurGame.tutorial != null && OurGame.tutorial.isInQueue(5, 3)) {
            OurGame.tutorial.hideDialog();
            OurGame.tutorial.hideHighlightTouchBounds(false);
            OurGame.tutorial.callback = upGrade.findActor("ClickedPanel_head_0");
        }
    }

    @Override
    public void dispose() {
        // Releases the spine asset loaded in the constructor and in refresh().
        CoverScreen.assetManager.unload(pet.getSpinePath());
    }
}
