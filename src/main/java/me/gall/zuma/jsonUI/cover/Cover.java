/*
 * Runs the title screen's startup and entry flow. The first show() creates the network client and
 * starts a chain of calls in which each onSucceed starts the next step: maintenance announcement,
 * saved-data check, game version, data version and data update, resource update, then asset
 * loading in loadData. LoadingBar and LoadingFrame are passed with each call to hide the buttons
 * and show progress while it runs. Pressing start either fades to role creation or logs in with
 * stored credentials and builds the shared CoverScreen state in initRole. act() sets the black
 * mask's alpha from the FloatAction at the head of the sequence that each fade adds to this pane.
 */
package me.gall.zuma.jsonUI.cover;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.FloatAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.actions.SizeToAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.I18NBundle;
import com.badlogic.gdx.utils.ObjectMap;

import java.util.Map;

import me.gall.cocos.gdx.CCPane;
import me.gall.gdx.graphics.font.DistanceFieldFont;
import me.gall.gdx.graphics.font.DistanceFieldFontLoader;
import me.gall.gdx.sgt.FriendSvc;
import me.gall.gdx.sgt.Loading;
import me.gall.gdx.sgt.NetLoadingUI;
import me.gall.gdx.sgt.RankSvc;
import me.gall.gdx.sgt.RoleSvc;
import me.gall.gdx.sgt.SGT;
import me.gall.gdxx.Dialog;
import me.gall.gdxx.GGdx;
import me.gall.gdxx.ScaleButton;
import me.gall.sgp.sdk.entity.User;
import me.gall.sgp.sdk.entity.app.Announcement;
import me.gall.sgp.sdk.service.SgpPlayerService;
import me.gall.sgt.libgdx.core.SGPManager;
import me.gall.zuma.BaseScreen;
import me.gall.zuma.CoverScreen;
import me.gall.zuma.LoadCoverScreen;
import me.gall.zuma.OurGame;
import me.gall.zuma.RoleCreatScreen;
import me.gall.zuma.database.po.data.UpdateResourcesData;
import me.gall.zuma.effectManage.SingleParticle;
import me.gall.zuma.entity.FairylandEntity;
import me.gall.zuma.entity.MainBattleWayEntity;
import me.gall.zuma.entity.PlayerEntity;
import me.gall.zuma.entity.TaskEntity;
import me.gall.zuma.state.dao.DaoFactory;
import me.gall.zuma.tutorial.Phase;
import me.gall.zuma.tutorial.Tutorial;
import me.gall.zuma.utils.KUtils;
import me.gall.zuma.utils.MusicEngine;
import me.gall.zuma.utils.SoundEngine;

public class Cover extends CCPane {
  boolean start = false;

  PlayerEntity role;
  /**
   * Set by the first show() so the startup chain runs only once for this pane, even if show() is
   * called again.
   */
  private boolean isUpdata = false;
  /**
   * Holds the result of the saved-data check in updataRms; while false, showRmsErrorDialog shows
   * an error and offers login, and initRole clears it when no stored role is found.
   */
  public boolean isRmsEnable = false;
  /**
   * Created on first use and shared by the announcement request and the data-version request.
   */
  LoadingFrame ui;
  /**
   * A full-screen black overlay. It is added just before a screen change and faded from
   * transparent to opaque, then removed once the fade ends.
   */
  Image MaskImage;
  private Skin skin;

  /**
   * Hidden whenever a loading UI is active and shown again when loading ends; released in
   * dispose().
   */
  SingleParticle addParticle;

  public Cover(Skin s) {
    super(s, "Json/cover.json");
    skin = s;
    Group mainPanel = (Group) findActor("Panel_bg");
    addParticle = new SingleParticle("EdgeLight.pe");
    // The particle is placed 7 units right of and 47 units below the center of the panel's second
    // child, so the panel needs at least two children.
    addParticle.setPosition((mainPanel.getChildren().get(1).getX(Align.center) + 7), mainPanel.getChildren().get(1).getY(Align.center) - 47);
    // The particle is inserted at child index 7 rather than appended, which sets its drawing depth
    // among the panel's actors.
    mainPanel.addActorAt(7, addParticle);
  }

  @Override
  public ObjectMap<String, Object> initData(Table table, final Skin skin) {
    ObjectMap<String, Object> map = new ObjectMap<String, Object>();
    MaskImage = new Image();
    // The overlay takes no input, so taps pass through it during the fade, and its zero alpha
    // keeps it invisible until act() raises it.
    MaskImage.setTouchable(Touchable.disabled);
    MaskImage.setColor(0, 0, 0, 0);
    MaskImage.setFillParent(true);
    MaskImage.setDrawable(skin.getDrawable("white/black"));
    map.put("Button_start", new ChangeListener() {

      @Override
      public void changed(ChangeEvent event, Actor actor) {

        SoundEngine.playSound("GameStart");
        GGdx.logger.send("Launch");

        // The role is loaded from storage once and kept for later presses.
        if (role == null) {
          role = DaoFactory.get("role", PlayerEntity.class);
        }
        // With no stored role, the screen fades out, the pane is disposed, and role creation
        // opens. With a stored role, creatSgt logs in first.
        if (role == null) {
          ((BaseScreen) OurGame.instance.getScreen()).getMainLayer().addActor(MaskImage);
          // The FloatAction's value, not the mask itself, drives the fade: act() copies it into
          // the alpha, so 0.125s into the 0.25s run the mask is at alpha 0.5.
          FloatAction floatAcion = new FloatAction(0f, 1f);
          floatAcion.setDuration(0.25f);
          SequenceAction sequence = new SequenceAction(floatAcion, Actions.run(new Runnable() {
            @Override
            public void run() {
              MaskImage.remove();
              dispose();
              OurGame.instance.setScreen(new RoleCreatScreen());
            }
          }));
          // The sequence goes on this pane, not the mask, because act() reads only this pane's
          // first action.
          addAction(sequence);
        } else {
          creatSgt(role);
        }
      }
    });

    map.put("ScaleButton_login", new ChangeListener() {
      @Override
      public void changed(ChangeEvent event, Actor actor) {
        // The login window becomes this pane's child and does not replace the screen.
        setChild(new LoginWnd(skin));
      }
    });

    return map;

  }

  @Override
  public void act(float delta) {
    super.act(delta);
    // Every action this class adds is a SequenceAction whose first step is a FloatAction, and
    // act() depends on that shape for its casts. When the sequence finishes and is removed, the
    // mask keeps its last alpha until the run step removes it.
    if (getActions().size >= 1) {
      SequenceAction action = (SequenceAction) getActions().get(0);
      FloatAction floatAcion = (FloatAction) action.getActions().get(0);
      float temp = floatAcion.getValue();
      MaskImage.setColor(0, 0, 0, temp);
    }
  }

  @Override
  public ObjectMap<String, Object> refreshData(Table table, Skin skin) {
    return null;
  }

  @Override
  public ObjectMap<String, Object> clearData(Table table, Skin skin) {
    return null;
  }

  @Override
  public void setData(Object data) {

  }

  @Override
  public Skin getSkin() {
    return this.skin;
  }

  @Override
  public void setSkin(Skin skin) {
    this.skin = skin;
  }

  /**
   * Same fade as the start button, but the mask goes on the screen's root, and the pane is not
   * disposed before LoadCoverScreen opens. Music is cleared after the screen switch.
   */
  public void enterGame() {
    ((BaseScreen) OurGame.getInstance().getScreen()).addActor(MaskImage);
    FloatAction floatAcion = new FloatAction(0f, 1f);
    floatAcion.setDuration(0.25f);
    SequenceAction sequence = new SequenceAction(floatAcion, Actions.run(new Runnable() {
      @Override
      public void run() {
        MaskImage.remove();
        OurGame.instance.setScreen(new LoadCoverScreen());
        MusicEngine.clearMusic();

      }
    }));
    addAction(sequence);
  }

  public void creatSgt(final PlayerEntity role) {
    // Reads the last successful login. Without both a user name and a player id nothing happens,
    // so a start press with a stored role but no saved login has no visible effect.
    Preferences pref = GGdx.appUtils.getPreferences("zmzs_lastLogin");
    final String username = pref.getString("un", null);
    final String password = pref.getString("pass", "000000");
    final String playerid = pref.getString("pid", null);
    if (username != null && playerid != null) {
      // On login success, super.onSucceed runs first, then the fade. The pane is disposed only if
      // initRole finds a stored role; otherwise initRole has already shown the error dialog and
      // the pane must stay alive for it.
      OurGame.sgt.synCall(new SGT.LoginRPC(skin, username, password, true) {
        @Override
        public void onSucceed(User result) {
          super.onSucceed(result);
          ((BaseScreen) OurGame.getInstance().getScreen()).getMainLayer().addActor(MaskImage);
          FloatAction floatAcion = new FloatAction(0f, 1f);
          floatAcion.setDuration(0.25f);
          SequenceAction sequence = new SequenceAction(floatAcion, Actions.run(new Runnable() {
            @Override
            public void run() {
              MaskImage.remove();
              if (initRole()) {
                dispose();
              }
            }
          }));
          addAction(sequence);

        }
      });
    }

  }

  /**
   * Loads the stored role into CoverScreen's static fields. A missing battle-way record is created
   * and saved at once; missing fairyland and task records are created in memory only. The role is
   * saved back before the server-side role request. Returns true exactly when a stored role
   * existed, even if the tutorial or friend-limit steps do nothing.
   */
  public boolean initRole() {
    boolean success = false;
    PlayerEntity role = DaoFactory.get("role", PlayerEntity.class);
    if (role != null) {
      CoverScreen.player = role;
      CoverScreen.player.initVipMaxLv();
      CoverScreen.player.refreshActivity();
      CoverScreen.mainbattleWayEntity = DaoFactory.get("mainbattleway", MainBattleWayEntity.class);
      if (CoverScreen.mainbattleWayEntity == null) {
        CoverScreen.mainbattleWayEntity = new MainBattleWayEntity();
        DaoFactory.update("mainbattleway", CoverScreen.mainbattleWayEntity);
      }
      CoverScreen.mainbattleWayEntity.refreshtState();
      CoverScreen.mainbattleWayEntity.refreshLockState();
      CoverScreen.fairylandEntity = DaoFactory.get("fairyland", FairylandEntity.class);
      if (CoverScreen.fairylandEntity == null) {
        CoverScreen.fairylandEntity = new FairylandEntity();
      }
      CoverScreen.task = DaoFactory.get("task", TaskEntity.class);
      if (CoverScreen.task == null) {
        CoverScreen.task = new TaskEntity();
      }
      DaoFactory.update("role", CoverScreen.player);
      RoleSvc.getRoleInfo(this);

      boolean willTutorial = false;
      Tutorial tutorial;

      // A tutorial starts on this stage only if one is available and the player's completion
      // record yields a current phase. In that case the screen stays, and otherwise
      // LoadCoverScreen opens.
      if ((tutorial = Tutorial.getAvailableTutorial()) != null) {
        OurGame.tutorial = tutorial;
        Phase phase;
        if ((phase = CoverScreen.player.getTutorialCompleteness().toCurPhase()) != null) {
          tutorial.setStage(getStage());
          tutorial.begin(phase);
          willTutorial = true;
        }
      }

      if (!willTutorial) {
        OurGame.instance.setScreen(new LoadCoverScreen());
      }

      // These server requests are issued after the screen switch has been requested.
      RankSvc.getTheFirst("rank", 0, 0);

      // 获取好友列表
      FriendSvc.updateMyFriends();

      // 更新好友最大数
      try {
        // The friend limit depends on VIP level. Any failure here, including a missing service, is
        // only printed, so success is still reported.
        SgpPlayerService playSvc = OurGame.sgt.sgp.getService(SgpPlayerService.class);
        int myFriendLimit = KUtils.getMaxFriendNumWithVIP();
        playSvc.setFriendsMaxNumber(CoverScreen.player.getPlayerId(), myFriendLimit);
      } catch (Throwable e) {
        e.printStackTrace();
      }
      success = true;
    } else {
      // No stored role means the saved data cannot be used, so the error dialog offers a fresh
      // login.
      isRmsEnable = false;
      showRmsErrorDialog();
    }
    return success;
  }

  @Override
  public void show() {
    super.show();
    if (!isUpdata) {
      isUpdata = true;
      // A new client is created here, and every later synCall in this class uses it with this
      // default loading UI.
      OurGame.sgt = new SGT();
      OurGame.sgt.setDefaultLoadingUI(new Loading(CoverScreen.loadingSkin));
      getMaintainAnnouncement();
    }

  }

  public void getMaintainAnnouncement() {
    if (ui == null) {
      ui = new LoadingFrame(CoverScreen.loadingSkin);
    }
    OurGame.sgt.synCall(new GetMaintainAnnounce() {
      @Override
      public void onSucceed(Announcement result) {
        // No announcement, or one with no content, means no maintenance, so the chain continues.
        // Otherwise the content is shown and its confirm button only cancels, so the startup chain
        // stops there.
        if (result == null || result.getContent() == null) {
          updataRms();
        } else {
          new Dialog.ShowOfflineDialog(skin, result.getContent(), OurGame.bundle.get("Tips_Network_Offline"), "") {
            @Override
            protected void surePressed() {
              cancelPressed();
            }
          }.show();
        }
      }

      @SuppressWarnings("unchecked")
      @Override
      public void onFailed(Throwable error) {
        // The same request object is resent on retry, so a repeat failure shows this dialog again.
        final GetMaintainAnnounce o = this;
        new Dialog.ShowOfflineDialog(skin, true) {
          @Override
          protected void surePressed() {
            OurGame.sgt.synCall(o, ui);
          }
        }.show();

      }
    }, ui);

  }

  public void updataRms() {
    // A one-step bar: update(10) snaps the width to the 20 px minimum and animates to full width
    // over 10 seconds while the request runs.
    final LoadingBar loadingBar = new LoadingBar(1);
    OurGame.sgt.synCall(new UpdateRMSRpc(skin, loadingBar) {

      @Override
      public Boolean call(SGPManager sgp) throws Throwable {
        loadingBar.update(10);
        return super.call(sgp);
      }

      @Override
      public void onSucceed(Boolean result) {
        // The result is stored for the checks in loadData and initRole, and the chain continues
        // whatever its value.
        isRmsEnable = result;
        updateGameVersion();
      }

      @Override
      public void onFailed(Throwable error) {
        super.onFailed(error);
      }
    }, loadingBar);

  }

  public void downloadRms(final Preferences pref) {

    final LoadingBar loadingBar = new LoadingBar(1);
    OurGame.sgt.synCall(new DownloadRMSRPC(pref, skin, loadingBar) {

      @Override
      public Boolean call(SGPManager sgp) throws Throwable {
        loadingBar.update(10);
        return super.call(sgp);
      }

      @Override
      public void onSucceed(Boolean result) {
        // On false, the preferences are cleared before the flush, so the bad data is not kept.
        if (result == false) {
          pref.clear();
          pref.flush();
          KUtils.showDialog(getStage(), skin, OurGame.bundle.get("Tips_Cover_5"));
        } else {
          pref.flush();
        }
      }

      @Override
      public void onFailed(Throwable error) {
        super.onFailed(error);
      }
    }, loadingBar);
  }

  public void updateGameVersion() {
    OurGame.sgt.synCall(new UpdateGameVersionRpc(skin) {

      @Override
      public void onSucceed(Void result) {
        int versionNumber = GGdx.appUtils.getVersionCode();
        // Missing "min" or "max" entries default to 0, so any version code of 0 or more passes.
        // For example, with min 5 and max 8, version 4 must update and the chain stops; version 6
        // gets a suggestion and continues when dismissed; version 8 continues at once.
        if (versionNumber < versionNum.get("min", 0)) {

          KUtils.showDialogUpdateVersion(skin, versionPrompt);
        } else if (versionNumber < versionNum.get("max", 0)) {
          KUtils.showDialogUpdateSuggest(skin, versionPrompt, new Runnable() {

            @Override
            public void run() {

              updateDataVersion();

            }
          });
        } else {
          updateDataVersion();
        }
      }

    }, new LoadingFrame(CoverScreen.loadingSkin));
  }

  public void updateDataVersion() {
    if (ui == null) {
      ui = new LoadingFrame(CoverScreen.loadingSkin);
    }
    OurGame.sgt.synCall(new UpdateDataVersionRpc(skin, Cover.this, ui) {

      @Override
      public void onSucceed(Map<String, String> result) {

        // The number of changed data entries sets the bar's step count. A null map gives 0 steps,
        // where update() does nothing and begain() shows the bar at full width.
        int i = result == null ? 0 : result.size();
        final LoadingBar loadingBar = new LoadingBar(i);
        OurGame.sgt.synCall(new UpdateDataRpc(skin, result, loadingBar) {

          @Override
          public void onSucceed(Void result) {
            updateResources();
          }

        }, loadingBar);
      }
    }, ui);

  }

  public void updateResources() {
    Gdx.app.log("debug", "updateResources start");
    final LoadingBar loadingBar = new LoadingBar(0);
    OurGame.sgt.synCall(new CheckUpdateResources() {
      @Override
      public void onSucceed(Array<UpdateResourcesData> result) {
        // Only a non-empty list triggers downloads. The bar is rebuilt with one step per resource,
        // and its label starts with 1 and the total count. The checking request itself is handed
        // to UpdateResources.
        if (result != null && result.size > 0) {

          int size = result.size;
          LoadingBar loadingBar = new LoadingBar(size);
          loadingBar.setText(OurGame.bundle.format("UpdateResources", 1, size));
          OurGame.sgt.synCall(new UpdateResources(skin, loadingBar, this, result) {

            @Override
            public void onSucceed(Void result) {
              loadData();
            }

          }, loadingBar);
        } else {
          loadData();
        }
      }
    }, loadingBar);

  }

  public void loadData() {
    Actor startButton = findActor("Button_start");
    Actor changeAccount = findActor("ScaleButton_login");
    Actor promptBg = findActor("Image_text");
    Label updataPrompt = (Label) findActor("Label_text");
    Actor loadingBar = findActor("Image_exp");
    Actor loadingBarBg = findActor("Image_expbar");

    // Buttons and the particle are hidden and the bar shown while assets load; all of this is
    // reversed once loading completes.
    startButton.setVisible(false);
    changeAccount.setVisible(false);
    promptBg.setVisible(false);
    updataPrompt.setVisible(false);
    loadingBar.setVisible(true);
    loadingBarBg.setVisible(true);
    addParticle.setVisible(false);

    // Unloading first makes the font load again through the loader set below instead of reusing
    // the loaded copy.
    if (CoverScreen.assetCommon.isLoaded("data/1.fnt", DistanceFieldFont.class)) {
      CoverScreen.assetCommon.unload("data/1.fnt");
    }
    CoverScreen.assetCommon.setLoader(DistanceFieldFont.class, new DistanceFieldFontLoader(CoverScreen.resolver));
    CoverScreen.assetCommon.load("data/1.fnt", DistanceFieldFont.class);
    CoverScreen.assetCommon.load("ui/common.atlas", TextureAtlas.class);
    CoverScreen.assetCommon.load("ui/common2.atlas", TextureAtlas.class);
    CoverScreen.assetCommon.load("ui/icon.atlas", TextureAtlas.class);
    CoverScreen.assetCommon.load("ui/tips.atlas", TextureAtlas.class);
    CoverScreen.assetCommon.load("ui/pet.atlas", TextureAtlas.class);

    // update(30) is called until it reports completion, so this method returns only after every
    // queued asset is loaded.
    while (!CoverScreen.assetCommon.update(30)) {
    }

    // The text bundle is rebuilt from the updated files and replaces the one used by earlier
    // dialogs.
    OurGame.bundle = I18NBundle.createBundle(KUtils.getFileHandleBase("data/textRes/text", ".properties"));

    CoverScreen.loadingSkin.dispose();
    CoverScreen.loadingSkin = new Skin();
    // ui/loadingex.atlas is not queued here, so it must already be loaded in assetCommon or this
    // get fails.
    CoverScreen.loadingSkin.addRegions(CoverScreen.assetCommon.get("ui/loadingex.atlas", TextureAtlas.class));
    CoverScreen.loadingSkin.add("font", CoverScreen.assetCommon.get("data/1.fnt", DistanceFieldFont.class), BitmapFont.class);

    skin.addRegions(CoverScreen.assetCommon.get("ui/common.atlas", TextureAtlas.class));
    skin.add("font", CoverScreen.assetCommon.get("data/1.fnt", DistanceFieldFont.class), BitmapFont.class);

    startButton.setVisible(true);
    changeAccount.setVisible(true);
    addParticle.setVisible(true);
    promptBg.setVisible(false);
    updataPrompt.setVisible(false);
    loadingBar.setVisible(false);
    loadingBarBg.setVisible(false);

    // The prompt label is rebuilt with the new font and keeps its current color.
    updataPrompt.setStyle(new Label.LabelStyle(skin.getFont("font"), updataPrompt.getStyle().fontColor));

    // Last step of the chain: if the saved-data check failed, the error dialog is shown over the
    // title screen.
    showRmsErrorDialog();
  }

  public void showRmsErrorDialog() {
    if (isRmsEnable == false) {
      new Dialog(skin, OurGame.bundle.get("Tips_Cover_3"), OurGame.bundle.get("Cover_Rms_Error"), "", -1) {
        @Override
        protected void surePressed() {
          // The login window gets this pane as well as the skin.
          Cover.this.setChild(new LoginWnd(Cover.this.skin, Cover.this));
        }
      }.show(false);
    }

  }

  @Override
  public void dispose() {
    // Only the particle owns resources released here; the mask reference is dropped, and the skin
    // is left to its owner.
    if (addParticle != null) {
      addParticle.dispose();
      addParticle = null;
    }
    if (MaskImage != null) {
      MaskImage = null;
    }
  }

  /**
   * Progress display for network calls. It hides the start and login buttons and grows the bar
   * image in equal steps from its width at begain() toward that full width.
   */
  public class LoadingBar implements NetLoadingUI {

    private SizeToAction barAction;
    private ImageButton startButton;
    private ScaleButton changeAccount;
    private Image promptBg;
    private Label updataPrompt;
    private Image loadingBar;
    private Image loadingBarBg;
    private float srcWidth;
    private int loadSteps;
    private int currentStep;

    /**
     * Widgets are looked up by layout name and cast to fixed types, so the layout must provide
     * those actor types.
     */
    public LoadingBar(int steps) {
      this.loadSteps = steps;
      startButton = (ImageButton) findActor("Button_start");
      changeAccount = (ScaleButton) findActor("ScaleButton_login");
      promptBg = (Image) findActor("Image_text");
      updataPrompt = (Label) findActor("Label_text");
      loadingBar = (Image) findActor("Image_exp");
      loadingBarBg = (Image) findActor("Image_expbar");
    }

    @Override
    public void begain() {
      currentStep = 0;
      startButton.setVisible(false);
      changeAccount.setVisible(false);
      promptBg.setVisible(true);
      updataPrompt.setVisible(true);
      loadingBar.setVisible(true);
      // The bar's width at this moment is taken as its full width and restored in end(), so the
      // bar must be at full width when loading begins.
      srcWidth = loadingBar.getWidth();
      if (loadSteps == 0) {
        loadingBar.setWidth(srcWidth);
      } else {
        loadingBar.setWidth(20);// 设置一个初始化宽度
      }
      loadingBarBg.setVisible(true);
      // An animation left over from an earlier run is removed so it cannot resize the bar again.
      if (barAction != null) {
        loadingBar.removeAction(barAction);
      }
      if (addParticle != null) {
        addParticle.setVisible(false);
      }
    }

    @Override
    public void render(Batch batch, float delta) {
    }

    @Override
    public void end() {
      startButton.setVisible(true);
      changeAccount.setVisible(true);
      addParticle.setVisible(true);
      updataPrompt.setVisible(false);
      if (barAction != null) {
        loadingBar.removeAction(barAction);
      }
      loadingBar.setWidth(srcWidth);
      loadingBar.setVisible(false);
      loadingBarBg.setVisible(false);

      promptBg.setVisible(false);
    }

    /**
     * Each call jumps to the current step's width, at least 20 px, then animates to the next
     * step's width over the given duration. For example, with 4 steps and a 200 px bar, the first
     * call goes from 20 to 50, the second from 50 to 100, and calls after the fourth set 200.
     */
    public void update(float duration) {
      if (loadingBar == null || loadSteps <= 0) {
        return;
      }
      if (currentStep >= loadSteps) {
        loadingBar.setWidth(srcWidth);
        return;
      }
      float width = currentStep * srcWidth / loadSteps;
      if (barAction != null) {
        loadingBar.removeAction(barAction);
      }
      loadingBar.setWidth(width < 20 ? 20 : width);
      barAction = Actions.sizeTo(srcWidth * (currentStep + 1) / loadSteps, loadingBar.getHeight(), duration);
      loadingBar.addAction(barAction);
      currentStep++;

    }

    public void setText(String text) {
      updataPrompt.setText(text);
    }

  }

  /**
   * Loading display that hides every title widget, including the bar, and leaves the display
   * itself to Loading. end() restores only the buttons and the particle, so the prompt and bar
   * stay hidden afterwards.
   */
  public class LoadingFrame extends Loading {

    private ImageButton startButton;
    private ScaleButton changeAccount;
    private Image promptBg;
    private Label updataPrompt;
    private Image loadingBar;
    private Image loadingBarBg;

    public LoadingFrame(Skin defaultSkin) {
      super(defaultSkin);
      startButton = (ImageButton) Cover.this.findActor("Button_start");
      changeAccount = (ScaleButton) Cover.this.findActor("ScaleButton_login");
      promptBg = (Image) Cover.this.findActor("Image_text");
      updataPrompt = (Label) Cover.this.findActor("Label_text");
      loadingBar = (Image) Cover.this.findActor("Image_exp");
      loadingBarBg = (Image) Cover.this.findActor("Image_expbar");
    }

    @Override
    public void begain() {
      if (addParticle != null) {
        addParticle.setVisible(false);
      }
      startButton.setVisible(false);
      changeAccount.setVisible(false);
      promptBg.setVisible(false);
      updataPrompt.setVisible(false);
      loadingBar.setVisible(false);
      loadingBarBg.setVisible(false);
      super.begain();
    }

    @Override
    public void render(Batch batch, float delta) {
    }

    @Override
    public void end() {
      startButton.setVisible(true);
      changeAccount.setVisible(true);
      if (addParticle != null) {
        addParticle.setVisible(true);
      }
      super.end();
    }

  }

}
