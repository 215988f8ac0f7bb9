/*
 * A message window built from a JSON layout, with up to two labelled buttons and a close button
 * whose arrangement depends on an option type. The constructor stores the message and button
 * texts, calls refresh and plays an alert sound. initData gives each button a listener that runs
 * an overridable hook and then removes the window; refreshData fills in the texts and places the
 * buttons. show adds the window to the current screen's main layer and raises a static counter,
 * which setParent lowers on detach. The nested subclasses pause the tutorial while they are
 * attached; one of them opens an offline-mode child window from its cancel button.
 */
package me.gall.gdxx;

import static com.badlogic.gdx.math.Interpolation.pow2Out;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.alpha;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.moveBy;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.parallel;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.ObjectMap;
import com.esotericsoftware.spine.Skeleton;

import me.gall.action.SpineActor;
import me.gall.cocos.gdx.CCWindow;
import me.gall.zuma.BaseScreen;
import me.gall.zuma.CoverScreen;
import me.gall.zuma.OurGame;
import me.gall.zuma.jsonUI.offlineGame.OfflineModeWnd;
import me.gall.zuma.utils.SoundEngine;

public class Dialog extends CCWindow
{
  /**
   * These constants choose the layout in refreshData; OK_CANCEL_OPTION, and any unmatched value,
   * leave both buttons where the layout puts them.
   */
  public static final int OK_CANCEL_OPTION = 2;
  public static final int OK_MIDDLE_OPTION = 3;
  public static final int TWOBUTTON_BLUE_YELLOW_OPTION = 4;
  public static final int NONE_OPTION = 5;
  public static final int DEFAULT_OPTION_WITHOUT_X = 6;
  public static final int DEFAULT_OPTION = -1;

  private String message;
  private int optionType;
  /**
   * Count of dialogs added through show that have not been detached yet; it is read through
   * getCount.
   */
  private static int count;
  /**
   * The button texts are static, so refreshData uses the texts of the most recently constructed
   * dialog.
   */
  private static String leftButton;
  private static String rightButton;

  public Dialog(Skin skin, String message, String leftButton, String rightButton, int optionType)
  {
    super(skin, "Json/window1.json");
    this.message = message;
    this.optionType = optionType;
    Dialog.leftButton = leftButton;
    Dialog.rightButton = rightButton;
    refresh(skin);
    // On the cover screen, the alert sound is loaded by path from CoverScreen's asset manager; on
    // other screens, it is played by name.
    if (OurGame.getInstance().getScreen() instanceof CoverScreen) {
      SoundEngine.playSoundFromAsset(CoverScreen.assetManager, "battle/sound/" + CoverScreen.Path[4]);
    } else {
      SoundEngine.playSound("Attention");
    }
  }

  @Override
  public void dispose() {
  }

  @Override
  public ObjectMap<String, Object> initData(Table table, final Skin skin) {
    ObjectMap<String, Object> map = new ObjectMap<>();
    SpineActor grilSpine = findActor("SpineImage_girl");
    Actor bgfActor = findActor("Panel_bgf");
    // The skeleton comes from CoverScreen's asset manager, so that asset must be loaded before any
    // dialog is built.
    grilSpine.setSkeleton(new Skeleton(CoverScreen.assetManager.get("battle/yindaoyuan.json", Skeleton.class)));
    // The panel and the girl both start 50 units higher and slide down 50 over a quarter second,
    // ending at their layout positions; the girl also fades in from alpha 0.
    bgfActor.setPosition(bgfActor.getX(), bgfActor.getY() + 50);
    grilSpine.setColor(1, 1, 1, 0);
    grilSpine.setPosition(grilSpine.getX(), grilSpine.getY() + 50);
    grilSpine.addAction(parallel(Actions.moveBy(0, -50, 0.25f, pow2Out), alpha(1, 0.25f)));
    bgfActor.addAction(sequence((parallel(Actions.moveBy(0, -50, 0.25f, pow2Out), alpha(1, 0.25f)))));
    grilSpine.setCurAnim("yindaoyuan", true);
    // Each button runs its hook and then calls remove, which detaches the dialog and so lowers
    // count through setParent.
    map.put("ScaleButton_get", new ChangeListener() {
      @Override
      public void changed(ChangeEvent event, Actor actor) {
        surePressed();
        remove();
      }
    });
    map.put("ScaleButton_confirm", new ChangeListener() {
      @Override
      public void changed(ChangeEvent event, Actor actor) {
        cancelPressed();
        remove();
      }
    });
    map.put("ScaleButton_Close", new ChangeListener() {
      @Override
      public void changed(ChangeEvent event, Actor actor) {
        backPressed();
        remove();
      }
    });
    return map;
  }

  @Override
  public ObjectMap<String, Object> refreshData(Table table, Skin skin) {
    ObjectMap<String, Object> map = new ObjectMap<>();
    ((Label)(findActor("Label_desc"))).setWrap(true);
    map.put("Label_desc", message);
    // Each button's caption is a Label named after its button with a _1 suffix.
    Label LeftButton = findActor("ScaleButton_get_1");
    LeftButton.setText(leftButton);
    Label RightButton = findActor("ScaleButton_confirm_1");
    RightButton.setText(rightButton);

    Actor get = findActor("ScaleButton_get");
    Actor confirm = findActor("ScaleButton_confirm");
    // The single-button layouts move get to confirm's spot and hide confirm; this one also sets
    // the close entry to false.
    if (DEFAULT_OPTION_WITHOUT_X == optionType) {
      map.put("ScaleButton_Close", false);
      get.setPosition(confirm.getX(), get.getY());
      confirm.setVisible(false);
    }
    else if (DEFAULT_OPTION == optionType){
      get.setPosition(confirm.getX(), get.getY());
      confirm.setVisible(false);
    }
    else if (OK_MIDDLE_OPTION == optionType){
      // The middle layout places get 120 units left of where confirm sits.
      get.setPosition(confirm.getX() - 120, get.getY());
      confirm.setVisible(false);
    } else if (TWOBUTTON_BLUE_YELLOW_OPTION == optionType) {
      // temp keeps get's original position, so the two buttons trade places.
      Vector2 temp = new Vector2(get.getX(), get.getY());
      get.setPosition(confirm.getX(), get.getY());
      confirm.setPosition(temp.x, temp.y);
    } else if (OK_MIDDLE_OPTION == optionType) {
      get.setPosition(confirm.getX() - 120, get.getY());
      confirm.setVisible(false);
    } else if (optionType == NONE_OPTION) {
      // With both buttons hidden, only the close button can dismiss the dialog.
      get.setVisible(false);
      confirm.setVisible(false);
    }
    return map;
  }

  @Override
  public ObjectMap<String, Object> clearData(Table table, Skin skin) {
    return null;
  }

  @Override
  public void setData(Object data) {

  }

  /**
   * These hooks run before the dialog removes itself; subclasses override them to act on each
   * button.
   */
  protected void surePressed() {}
  protected void cancelPressed() {}
  protected void backPressed() {}

  @Override
  public void show()
  {
    // The current screen must be a BaseScreen, or this cast throws.
    BaseScreen stage = (BaseScreen)OurGame.getInstance().getScreen();
    stage.getMainLayer().addActor(this);
    count++;
  }

  public void show(boolean showBack)
  {
    // The close button is hidden before the dialog is shown, when showBack is false.
    if (!showBack)
      findActor("ScaleButton_Close").setVisible(false);
    show();
  }
  @Override
  protected void setParent(Group newParent){
    super.setParent(newParent);
    // Any detach lowers count, including one caused by a button's remove call.
    if(newParent == null) {
      count--;
    }
  }
  public static int getCount() {
    return count;
  }
  public class Characters {
    public String message;
    public String leftButton;
    public String rightButton;
    public String middleButton;
  }

  /**
   * 显示错误信息
   * @param skin
   * @param message
   */
  public static void showMessageDialog(Skin skin, String message)
  {
    // Both captions are the same, and DEFAULT_OPTION hides confirm, so the player sees a single
    // button.
    Dialog dialog = new Dialog(skin, message, OurGame.bundle.get("Tips_Dialog"), OurGame.bundle.get("Tips_Dialog"), DEFAULT_OPTION);
    dialog.show();
  }


  public static class NetworkAbnormalDialog extends Dialog {

    public NetworkAbnormalDialog(Skin skin) {
      this(skin, OurGame.isInTutorial());
    }

    public NetworkAbnormalDialog(Skin skin, boolean tutorial) {
      // During the tutorial, the dialog has one button and no close button, so the only way out is
      // to confirm.
      super(skin, OurGame.bundle.get("Tips_Network"), OurGame.bundle.get("Tips_Network_Confirm"),OurGame.bundle.get("Tips_Network_Give_Up"), tutorial ? DEFAULT_OPTION : OK_CANCEL_OPTION);
      if (tutorial) {
        findActor("ScaleButton_Close").setVisible(false);
      }
    }

    @Override
    protected void setParent(Group newParent){
      // The check comes before super.setParent and runs on both attach and detach: attaching
      // pauses the tutorial and detaching resumes it.
      if (OurGame.isInTutorial()) {
        if (newParent == null) {              //如果是dialog消失要继续进行教学
          OurGame.tutorial.resume();
        } else {
          OurGame.tutorial.pause();
        }
      }
      super.setParent(newParent);
    }
  }

  public static class ShowOfflineDialog extends Dialog {

    /**
     * The skin is kept so that cancelPressed can build the offline window.
     */
    Skin skin;
    public ShowOfflineDialog(Skin skin) {
      this(skin, OurGame.isInTutorial());
    }

    public ShowOfflineDialog(Skin skin, boolean tutorial) {
      // This constructor always uses OK_CANCEL_OPTION; the tutorial flag only hides the close
      // button.
      super(skin, OurGame.bundle.get("Tips_Network"), OurGame.bundle.get("Tips_Network_Confirm"),OurGame.bundle.get("Tips_Network_Offline"), OK_CANCEL_OPTION);
      this.skin = skin;
      if (tutorial) {
        findActor("ScaleButton_Close").setVisible(false);
      }
    }

    public ShowOfflineDialog(Skin skin, String message, String leftButton, String rightButton) {
      super(skin, message, leftButton, rightButton, OurGame.isInTutorial() ? DEFAULT_OPTION : OK_CANCEL_OPTION);
      this.skin = skin;
      if (OurGame.isInTutorial()) {
        findActor("ScaleButton_Close").setVisible(false);
      }
    }

    @Override
    public ObjectMap<String, Object> initData(Table table, final Skin skin) {
      ObjectMap<String, Object> map = new ObjectMap<>();
      SpineActor grilSpine = findActor("SpineImage_girl");
      Actor bgfActor = findActor("Panel_bgf");
      grilSpine.setSkeleton(new Skeleton(CoverScreen.assetManager.get("battle/yindaoyuan.json", Skeleton.class)));
      bgfActor.setPosition(bgfActor.getX(), bgfActor.getY() + 50);
      grilSpine.setColor(1, 1, 1, 0);
      grilSpine.setPosition(grilSpine.getX(), grilSpine.getY() + 50);
      grilSpine.addAction(parallel(Actions.moveBy(0, -50, 0.25f, pow2Out), alpha(1, 0.25f)));
      bgfActor.addAction(sequence((parallel(Actions.moveBy(0, -50, 0.25f, pow2Out), alpha(1, 0.25f)))));
      grilSpine.setCurAnim("yindaoyuan", true);
      map.put("ScaleButton_get", new ChangeListener() {
        @Override
        public void changed(ChangeEvent event, Actor actor) {
          surePressed();
          // A surePressed that opened the offline window keeps the dialog that holds it.
          if (getChild() == null) remove();
        }
      });
      map.put("ScaleButton_confirm", new ChangeListener() {
        @Override
        public void changed(ChangeEvent event, Actor actor) {
          // Cancel does not remove the dialog; the offline window opens as its child instead.
          cancelPressed();
        }
      });
      map.put("ScaleButton_Close", new ChangeListener() {
        @Override
        public void changed(ChangeEvent event, Actor actor) {
          backPressed();
          remove();
        }
      });
      return map;
    }

    @Override
    protected void cancelPressed() {
      // The new offline window is set as this dialog's child on each press, and the confirm
      // listener checks it.
      setChild(new OfflineModeWnd(skin));
    }

    @Override
    protected void setParent(Group newParent){
      if (OurGame.isInTutorial()) {
        if (newParent == null) {              //如果是dialog消失要继续进行教学
          OurGame.tutorial.resume();
        } else {
          OurGame.tutorial.pause();
        }
      }
      super.setParent(newParent);
    }

  }
}
