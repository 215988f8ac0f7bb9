/*
 * Plays the sword-reveal animation between a gacha draw and its item display. `initData` looks up
 * the two swords and the light image, then adds a hint particle and a swipe listener.
 * `refreshData` shows the sword that matches the draw type. An upward swipe longer than 40 units
 * removes the hint and flies the sword up. The light then grows and spins under a full-screen
 * white flash, after which the pane is disposed and Lottery_ItemShow opens with the stored
 * results. The particle field doubles as a one-shot flag: the swipe only runs while it is
 * non-null, and both the swipe and `dispose` clear it.
 */
package me.gall.zuma.jsonUI.lottery;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.ObjectMap;

import me.gall.cocos.gdx.CCPane;
import me.gall.zuma.BaseScreen;
import me.gall.zuma.OurGame;
import me.gall.zuma.effectManage.SingleParticle;
import me.gall.zuma.utils.MusicEngine;
import me.gall.zuma.utils.SoundEngine;

public class Lottery_eff extends CCPane {
    
    /**
     * `startY` is recorded on touch down and compared on touch up.
     */
    private float startY;
    
    /**
     * A drag must move upward by more than this distance to trigger the reveal.
     */
    private float maxOffset = 40;
    
    Group mainPanel;
    
    Skin skin;
    
    Actor sword1, sword2;
    Image img, MaskImage;
    LotteryWnd lotteryWnd;
    
    /**
     * `result`, `type` and `Num` are passed on unchanged to Lottery_ItemShow when the animation
     * ends.
     */
    String [] result;
    int type;
    int [] Num;
    String petId;
    SingleParticle addParticle;
    
    public Lottery_eff(Skin skin, LotteryWnd lotteryWnd, String [] result, int type, int [] Num) {
        super(skin, "Json/lottery_eff.json");
        this.skin = skin;
        this.lotteryWnd = lotteryWnd;
        this.result = result;
        this.type = type;
        this.Num = Num;
        // The sound starts and the music stops as soon as the pane is created, before any swipe.
        SoundEngine.playSound("GachaSwordApear");
        MusicEngine.clearMusic();
        // `refreshData` dereferences `sword1` and `sword2`, which only `initData` assigns, so
        // `initData` must run before it.
        refresh(skin);
        lotteryWnd.screen.mainCity.rolebar.refreshData();
    }
    
    @Override
    public ObjectMap<String, Object> initData(Table table, Skin skin) {
        ObjectMap<String, Object> map = new ObjectMap<String, Object>();
        // The swords are looked up once and start hidden; `refreshData` later reveals one of them.
        if(sword1 == null) {
            sword1 = findActor("Image_sword1");
            sword1.setVisible(false);
        }
        if(sword2 == null){
            sword2 = findActor("Image_sword2");
            sword2.setVisible(false);
        }
        if(img == null) {
            img = (Image) findActor("Image_light");
        }
        Group mainPanel = (Group) actors.get("Panel_bg");
        // A new hint particle is created each time `initData` runs and inserted at child index 5
        // of Panel_bg, at (590, 380), which sets its draw order among the panel's children.
        addParticle = new SingleParticle("GachaHint.pe");
        addParticle.setVisible(true);
        addParticle.setPosition(590, 380);
        mainPanel.addActorAt(5, addParticle);
        // A capture listener sees touches on Panel_bg before its children do, so the swipe
        // registers anywhere on the panel.
        mainPanel.addCaptureListener(new InputListener() {
            
            @Override
            public void touchDragged(InputEvent event, float x, float y, int pointer) {
                
            }
            
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // Returning true keeps this listener receiving the matching `touchUp`.
                startY = y;
                return true;
            }
            
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                // In scene2d, y grows upward, so a positive `y - startY` means an upward drag.
                // Example: down at 100 and up at 150 gives 50, which triggers; up at 130 gives 30,
                // which does not.
                if ((y - startY) > maxOffset) {// 往上滑窗口
                    // Nulling `addParticle` here makes every later swipe do nothing, so the
                    // animation runs once.
                    if (addParticle != null) {
                        addParticle.dispose();
                        addParticle.remove();
                        addParticle = null;
                        SoundEngine.playSound("SwordUp");
                        // The sword flies 300 units up over 0.8 s, accelerating (pow4In), and only
                        // then does the flash start.
                        SequenceAction sequence = new SequenceAction(Actions.moveBy(0, 300, 0.8f, Interpolation.pow4In), Actions.run(new Runnable() {
                            @Override
                            public void run() {
                                SoundEngine.playSound("GachaLight");
                                if(MaskImage == null) {
                                    MaskImage = new Image();
                                }
                                // The mask fills the screen and is touchable, so it takes input
                                // while the flash plays. It starts transparent and fades to opaque
                                // white over 1 s.
                                MaskImage.setTouchable(Touchable.enabled);
                                MaskImage.setColor(1, 1, 1, 0);
                                MaskImage.setFillParent(true);
                                MaskImage.setDrawable(skin.getDrawable("white/white"));
                                
                                // The light is reset to normal scale and rotation, with its origin
                                // at its centre, so the parallel 8x scale and 360-degree turn over
                                // 1 s pivot around the middle.
                                img.setScale(1);
                                img.setRotation(0);
                                img.setOrigin(img.getWidth() / 2, img.getHeight() / 2);
                                img.setPosition(img.getX(), img.getY());
                                img.setVisible(true);
                                ((BaseScreen)OurGame.getInstance().getScreen()).addActor(MaskImage);
                                MaskImage.addAction(Actions.alpha(1, 1));
                                SequenceAction sequence = new SequenceAction(
                                        Actions.parallel(Actions.scaleTo(8, 8, 1), Actions.rotateTo(360, 1)),
                                        Actions.run(new Runnable() {
                                            @Override
                                            public void run() {
                                                img.setVisible(false);
                                                // The mask is forced fully opaque before its 0.25 s
                                                // fade-out, whatever alpha its fade-in had reached.
                                                MaskImage.setColor(1, 1, 1, 1);
                                                MaskImage.addAction(new SequenceAction(Actions.alpha(0, 0.25f), Actions.run(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        // After the fade, the mask is removed and its field
                                                        // cleared, the particle cleanup runs, and `setChild`
                                                        // opens Lottery_ItemShow with the draw results.
                                                        MaskImage.remove();
                                                        MaskImage = null;
                                                        dispose();
                                                        setChild(new Lottery_ItemShow(skin, lotteryWnd, result, type, Lottery_eff.this, Num, petId));
                                                    }
                                                })));
                                            }
                                        }));
                                img.addAction(sequence);
                            }
                        }));
                        // Types 0 and 3 animate `sword2`, and types 1, 2 and 4 animate `sword1`,
                        // matching the sword `refreshData` made visible. Any other type starts no
                        // animation, even though the particle is already removed.
                        switch (type) {
                            case 0:
                                sword2.addAction(sequence);
                                break;
                            case 1:
                                sword1.addAction(sequence);
                                break;
                            case 2:
                                sword1.addAction(sequence);
                                break;
                            case 3:
                                sword2.addAction(sequence);
                                break;
                            case 4:
                                sword1.addAction(sequence);
                                break;
                        }
                    }
                }
            }
        });
        return map;
    }

    @Override
    public ObjectMap<String, Object> refreshData(Table table, Skin skin) {
        ObjectMap<String, Object> map = new ObjectMap<String, Object>();
        // A type outside 0 to 4 leaves both swords hidden, as `initData` left them.
        switch (type) {
            case 0:
            case 3:
                sword1.setVisible(false);
                sword2.setVisible(true);
                break;
            case 1:
            case 2:
            case 4:
                sword2.setVisible(false);
                sword1.setVisible(true);
                break;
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
    
    @Override
    public void act(float delta) {
        super.act(delta);
    }
    
    @Override
    public void dispose() {
        // The particle is freed only if the swipe has not already done so, and nulling it also
        // disables the swipe.
        if (addParticle != null) {
            addParticle.dispose();
            addParticle = null;
        }
    }
    
}
