/*
 * Runs a character-creation screen where three race figures stand in a three-slot carousel (front,
 * middle, back). The player turns the carousel with a swipe on Panel_bg or with two arrow buttons,
 * picks a sex with two grouped buttons, and confirms with a start button. initData looks up the
 * layout's actors, sets their starting scale and tint, and returns click listeners keyed by widget
 * name; those handlers change state, curDir, isShow and sexType and then call refresh(skin).
 * refreshData reads those fields: when isShow is 0 it tweens both sexes' figures into their new
 * slots, crossfades the description panels and swaps the name and element images by visibility.
 * Input is locked while a change plays and reopened by delayed actions, with canClick and
 * leftOrRightBtnClick gating rotation until refreshData's 0.5 s unlock fires.
 */
package me.gall.zuma.jsonUI.cover;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.*;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.ButtonGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.ObjectMap;

import me.gall.cocos.gdx.CCPane;
import me.gall.zuma.CoverScreen;
import me.gall.zuma.OurGame;
import me.gall.zuma.utils.Const;
import me.gall.zuma.utils.SoundEngine;

/**
 * Every listener built in initData is an inner class that reads and writes these instance fields
 * directly, so the fields below are the state shared between touch handling and the animation code
 * in refreshData.
 */
public class RoleCreat extends CCPane implements Const  {
	
	/**
	 * The order 0,1,2 also fixes the carousel layout: the front figure belongs to state, the
	 * middle one to (state+1) mod 3 and the back one to (state+2) mod 3. initData starts in the
	 * state-0 arrangement (yao front, mo middle, xian back) while state starts at 1, so a
	 * refreshData pass with curDir 0 is what rotates that layout to put the mo figures in front.
	 */
	public int state = 1;//0-妖,1-魔,2-仙
	/**
	 * With 0 the front figure leaves through the fade-out point and wraps round to the back slot;
	 * with 1 the back figure leaves through the fade-in point and re-enters at the front.
	 * refreshData picks one of these two animation shapes for each case of state.
	 */
	public int curDir = 0;//0-下一个,1-上一个
	
	//动作耗时
	public float dealy = 0.2f;
	/**
	 * Exit-and-return moves are built from two halves of dealyhalf, for example 0.1 s out plus 0.1
	 * s back in, so they end together with the 0.2 s (dealy) slides of the other two figures.
	 */
	public float dealyhalf = 0.1f;
	/**
	 * Tints for the three slots, front to back: full white, 60 % grey and 33 % grey. Actor colour
	 * multiplies the texture, so the lower values darken figures that stand further back.
	 */
	Color firstColor = new Color(1,1,1,1);
	Color secondColor = new Color(0.6f,0.6f,0.6f,1);
	Color thirdColor = new Color(0.33f,0.33f,0.33f,1);
	
	//位置三个点，(760,200),(560,288),(425,348)
	public int firstX = 760,firstY = 200;
	/**
	 * These points are used as centres: each moveTo and setPosition subtracts half of the actor's
	 * unscaled getWidth and getHeight. For example, a 200x300 figure sent to the front slot gets
	 * its lower-left corner at (760-100, 200-150) = (660, 50).
	 */
	public int secondX = 560,secondY = 288;
	public int thirdX = 425,thirdY = 348;	
	
	//淡入点(330,390),淡出点(920,130)
	public int fadeOutX = 920, fadeOutY = 130;
	/**
	 * A forward turn sends the old front figure out toward the fade-out point (past the front
	 * slot) and brings it back from the fade-in point (behind the back slot); a backward turn runs
	 * the same two points the other way round.
	 */
	public int fadeInX = 330, fadeInY = 390;
	
	//人物等
	Actor xianZuNan;Actor moZuNan;Actor yaoZuNan;
	/**
	 * There is one figure per race and sex. refreshData animates both sets on every turn, even the
	 * hidden set, so both sets always share the same slots and a later sex switch only has to fade
	 * one set out and the other in.
	 */
	Actor xianZuNv;Actor moZuNv;Actor yaoZuNv;
	/**
	 * sexType is static, so every instance shares it. refreshData only acts on "man" and "woman";
	 * any other value skips both animation branches, though the trailing unlock at the end of
	 * refreshData still runs.
	 */
	private static String sexType = "man";

	/**
	 * Name images are not tweened: refreshData shows only the one for the front race of the
	 * current sex and hides the others at once.
	 */
	Actor xianNanName;Actor moNanName;Actor yaoNanName;
	Actor xianNvName;Actor moNvName;Actor yaoNvName;

	/**
	 * There is one element image per race, shared by both sexes, and it is shown for the front
	 * race only.
	 */
	Actor xianZuElement;Actor moZuElement;Actor yaoZuElement;

	/**
	 * Each description panel fades out over dealyhalf, then a runnable swaps visibility and fades
	 * the next panel in over another dealyhalf.
	 */
	Actor xianNanDesc;Actor moNanDesc;Actor yaoNanDesc;
	Actor xianNvDesc;Actor moNvDesc;Actor yaoNvDesc;
	
	/**
	 * The group makes the two sex buttons mutually exclusive. Its insertion order decides which
	 * button is get(0) and which is get(1).
	 */
	ButtonGroup<Button> bg;
	/**
	 * refreshData disables whichever of these two buttons belongs to the other sex while a turn
	 * plays, and re-enables it from a delayed action.
	 */
	Button manBtn;
	Button womanBtn;

	/**
	 * Holds the touch-down timestamp in milliseconds until touchUp, which overwrites it with the
	 * elapsed time of the gesture.
	 */
	private Long turnTime = 0l;
	/**
	 * The x of touch-down in Panel_bg's local coordinates, compared with the touch-up x to get the
	 * swipe direction and distance.
	 */
	private float dragTouchX;

	/** 是否允许左右切换 */
	boolean canClick = false;
	/** 1-刚切换性别,2-可左右切换 */
	int leftOrRightBtnClick = 1;
	OurGame game;
	/** 0-播放切换动画,1-选男,2-选女 */
	int isShow = 0;
	AssetManager assetManager = CoverScreen.assetManager;
	
	/**
	 * The layout file path goes to the superclass. The refresh call then starts the same update
	 * path the handlers use after they change state.
	 */
	public RoleCreat(Skin skin) {
		super(skin, "Json/role_creat.json");
		refresh(skin);
	}

	/**
	 * Every looked-up name must exist in the layout: findActor returns null when a name is
	 * missing, and the cast value would throw at its first method call. The returned map links the
	 * widget names Button_star, Button_gray1, Button_gray, MoreButton_0 and MoreButton_1 to their
	 * click listeners.
	 */
	@Override
	public ObjectMap<String, Object> initData(Table ui, final Skin skin) {

		ObjectMap<String, Object> buttonListeners = new ObjectMap<String, Object>();
		// The group is created once, so a repeated initData call adds the buttons to the same
		// group again instead of replacing it.
		if (bg == null) {
			bg = new ButtonGroup<Button>();
		}
		// i runs over 0 and 1, which adds MoreButton_0 and then MoreButton_1; that order is what
		// makes get(0) the man button and get(1) the woman button in the sex listeners below.
		for (int i = 0; i < 2; i++) {
			Button moreButton_male = (Button) findActor("MoreButton_" + i);
			bg.add(moreButton_male);
		}
		manBtn = bg.getButtons().get(0);
		womanBtn = bg.getButtons().get(1);
		// Checking the man button here matches the default sexType of "man".
		manBtn.setChecked(true);
		
		// This sets the starting look of the state-0 arrangement: the front figure at scale 1 in
		// full colour, the middle one at 0.6 with 0.5 grey, and the back one at 0.5 with 0.1 grey.
		// refreshData's tweens later carry figures to the slot values 1, 0.7 and 0.5.
		yaoZuNan = (Actor) findActor("Image_yaozunan ");
		yaoZuNan.setScale(1f);
		moZuNan = (Actor) findActor("Image_mozunan");
		moZuNan.setScale(0.6f);
		moZuNan.setColor(0.5f,0.5f,0.5f,1);
		xianZuNan = (Actor) findActor("Image_xianzunan");
		xianZuNan.setScale(0.5f);
		xianZuNan.setColor(0.1f,0.1f,0.1f,1);
		
		// The female set gets exactly the same starting scales and tints, so both sets begin in
		// matching slots.
		yaoZuNv = (Actor) findActor("Image_yaozunv");
		yaoZuNv.setScale(1f);
		moZuNv = (Actor) findActor("Image_mozunv");
		moZuNv.setScale(0.6f);
		moZuNv.setColor(0.5f,0.5f,0.5f,1);
		xianZuNv = (Actor) findActor("Image_xianzunv");
		xianZuNv.setScale(0.5f);
		xianZuNv.setColor(0.1f,0.1f,0.1f,1);
		
		// The name, element and description actors are only looked up here; refreshData and the
		// sex listeners change their visibility and alpha later.
		yaoNanName = (Actor) findActor("Image_char_yaozunan");
		yaoNvName = (Actor) findActor("Image_char_yaozunv");
		moNanName = (Actor) findActor("Image_char_mozunan");
		moNvName = (Actor) findActor("Image_char_mozunv");
		xianNanName = (Actor) findActor("Image_char_xianzunan");
		xianNvName = (Actor) findActor("Image_char_xianzunv");
		
		yaoZuElement = (Actor) findActor("Image_element_yaozu");
		moZuElement = (Actor) findActor("Image_element_mozu");
		xianZuElement = (Actor) findActor("Image_element_xianzu");

		yaoNanDesc = (Actor) findActor("Panel_yaozunandesc");
		yaoNvDesc = (Actor) findActor("Panel_yaozunvdesc");
		moNanDesc = (Actor) findActor("Panel_mozunandesc");
		moNvDesc = (Actor) findActor("Panel_mozunvdesc");
		xianNanDesc = (Actor) findActor("Panel_xianzunandesc");
		xianNvDesc = (Actor) findActor("Panel_xianzunvdesc");

		// The two arrow images only bob to draw attention. The rotation listeners belong to
		// Button_gray1 and Button_gray, and these images are locked and unlocked together with
		// those buttons.
		Image arrowRight = (Image) findActor("Image_arrowright");
		Image arrowLeft = (Image) findActor("Image_arrowleft");
		
		// getX() is read once, when the action is built, so the arrow swings between two fixed
		// points 24 px apart. With x = 500 it eases to 512 over 0.8 s, snaps to 488 in 0.1 s, and
		// repeats.
		arrowRight.addAction(forever(sequence(moveTo(arrowRight.getX()+12,arrowRight.getY(),0.8f,Interpolation.sineOut),moveTo(arrowRight.getX()-12,arrowRight.getY(),0.1f))));
		arrowLeft.addAction(forever(sequence(moveTo(arrowLeft.getX()-12,arrowLeft.getY(),0.8f,Interpolation.sineOut),moveTo(arrowLeft.getX()+12,arrowLeft.getY(),0.1f))));

		// Only the state-0 male labels get wrapping here. The other description labels get
		// setWrap(true) inside refreshData's runnables just before their panel fades in.
		Label l1 = (Label) findActor("Label_yaozunandesc1"); 
        l1.setWrap(true);   
		Label l2 = (Label) findActor("Label_yaozunandesc2"); 
        l2.setWrap(true);  

        // Panel_bg is both the surface that takes swipes and the parent whose child order
        // refreshData rearranges with addActorAt to restack the figures.
        final Group curPanel = (Group) findActor("Panel_bg");
		// A capture listener gets touch events before the children under the pointer do, so a
		// swipe counts even when it starts on a figure or a label inside the panel.
		curPanel.addCaptureListener(new InputListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				// Returning true claims the touch, which makes libGDX deliver the matching touchUp
				// for this pointer to the listener.
				dragTouchX = x;
				turnTime = System.currentTimeMillis();
				return true;
			}

			@Override
			public void touchUp(InputEvent event, float x, float y,
					int pointer, int button) {
				// Rotation needs both flags: canClick stays false until refreshData's first
				// delayed unlock, and leftOrRightBtnClick is set back to 1 by each sex switch
				// until the next unlock sets it to 2.
				if (canClick) {
					if (leftOrRightBtnClick == 2) {
						// This turns the stored start timestamp into the gesture's duration in
						// milliseconds.
						turnTime = System.currentTimeMillis() - turnTime;
						
						// The test requires a speed above 0.96 px per ms. For example, 150 px in
						// 120 ms gives 1.25 and counts as a swipe, while 150 px in 200 ms gives
						// 0.75 and is ignored. The long duration is promoted to float, so a 0 ms
						// gesture gives Infinity for any nonzero distance and passes the test, and
						// zero distance never passes.
						if (Math.abs(x- dragTouchX ) / turnTime > 0.96) {
							//判断往左往右
							if (x - dragTouchX > 0) {
								// state 0~2，0-妖,1-魔,2-仙
								isShow = 0;
								
								// A rightward swipe is a forward turn, the same as the right arrow
								// button.
								curDir = 0;
								// state wraps round: 0 becomes 1, 1 becomes 2, and 2 becomes 0.
								if (state == 2) {
									state = 0;
								}else {
									state++;
								}
								
								// The sound and refresh run before the lock below, but all of it
								// happens in this single touchUp call, so no further input arrives
								// in between.
								SoundEngine.playSound("UIOpen");
								
								refresh(skin);

								// All six interactive widgets are locked, so no second swipe or
								// tap can start a turn while this one is tweening.
								curPanel.setTouchable(Touchable.disabled);
								findActor("Image_arrowright").setTouchable(Touchable.disabled);
								findActor("Image_arrowleft").setTouchable(Touchable.disabled);
								findActor("Button_star").setTouchable(Touchable.disabled);
								findActor("Button_gray1").setTouchable(Touchable.disabled);
								findActor("Button_gray").setTouchable(Touchable.disabled);
								
								// The delayed unlock is attached to curPanel. Making an actor
								// untouchable does not stop its actions, so the unlock still fires
								// after dealy (0.2 s).
								curPanel.addAction(sequence(delay(dealy),run(new Runnable() {
									@Override
									public void run() {
										findActor("Image_arrowright").setTouchable(Touchable.enabled);
										findActor("Image_arrowleft").setTouchable(Touchable.enabled);
										findActor("Button_star").setTouchable(Touchable.enabled);
										curPanel.setTouchable(Touchable.enabled);
										findActor("Button_gray1").setTouchable(Touchable.enabled);
										findActor("Button_gray").setTouchable(Touchable.enabled);
									}
								})));
								
							} else if (x - dragTouchX < 0){
								// state 0~2，0-妖,1-魔,2-仙
								isShow = 0;
								// A leftward swipe is a backward turn, the same as the left arrow
								// button.
								curDir = 1;
								// The backward wrap: 0 becomes 2, and otherwise state drops by one
								// (2 becomes 1, 1 becomes 0).
								if (state == 0) {
									state = 2;
								}else {
									state--;
								}

								SoundEngine.playSound("UIOpen");
								
								refresh(skin);

								curPanel.setTouchable(Touchable.disabled);
								findActor("Image_arrowright").setTouchable(Touchable.disabled);
								findActor("Image_arrowleft").setTouchable(Touchable.disabled);
								findActor("Button_star").setTouchable(Touchable.disabled);
								findActor("Button_gray1").setTouchable(Touchable.disabled);
								findActor("Button_gray").setTouchable(Touchable.disabled);
								
								curPanel.addAction(sequence(delay(dealy),run(new Runnable() {
									@Override
									public void run() {
										findActor("Image_arrowright").setTouchable(Touchable.enabled);
										findActor("Image_arrowleft").setTouchable(Touchable.enabled);
										findActor("Button_star").setTouchable(Touchable.enabled);
										curPanel.setTouchable(Touchable.enabled);
										findActor("Button_gray1").setTouchable(Touchable.enabled);
										findActor("Button_gray").setTouchable(Touchable.enabled);
									}
								})));
							}
						}
					}
				}
			}

			@Override
			public void touchDragged(InputEvent event, float x, float y,
					int pointer) {
			}
		});

		// Opens the naming window and passes the front race as state. The sex is not passed here;
		// it stays reachable through the static getSexType.
		EventListener startBtnlistener = new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				setChild(new NewNameWnd(skin, state, OurGame.getInstance()));
			}
		};

		buttonListeners.put("Button_star", startBtnlistener);

		// Registered under Button_gray1, this does the same forward turn as a right swipe. Its
		// unlock waits dealy + 0.2 = 0.4 s instead of the swipe's 0.2 s.
		EventListener arrowrightBtnlistener = new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				if (canClick) {
			if (leftOrRightBtnClick == 2) {
				// state 0~2，0-妖,1-魔,2-仙
				isShow = 0;
				
				// The lock comes before state changes, so a second tap that arrives while this
				// turn plays finds the buttons untouchable.
				curPanel.setTouchable(Touchable.disabled);
				findActor("Button_gray1").setTouchable(Touchable.disabled);
				findActor("Button_gray").setTouchable(Touchable.disabled);
				findActor("Button_star").setTouchable(Touchable.disabled);
				findActor("Image_arrowright").setTouchable(Touchable.disabled);
				findActor("Image_arrowleft").setTouchable(Touchable.disabled);
				
				curDir = 0;
				// This is the same forward wrap as the swipe handler: 2 goes to 0, and otherwise
				// state rises by one.
				if (state == 2) {
					state = 0;
				} else {
					state++;
				}

				SoundEngine.playSound("UIOpen");
				
				refresh(skin);

				// The unlock action is attached to Button_gray1 itself; it re-enables all six
				// widgets together once the 0.4 s delay ends.
				findActor("Button_gray1").addAction(sequence(delay(dealy + 0.2f),run(new Runnable() {
					@Override
					public void run() {
						findActor("Button_gray1").setTouchable(Touchable.enabled);
						findActor("Button_gray").setTouchable(Touchable.enabled);
						findActor("Button_star").setTouchable(Touchable.enabled);
						findActor("Image_arrowright").setTouchable(Touchable.enabled);
						findActor("Image_arrowleft").setTouchable(Touchable.enabled);
						curPanel.setTouchable(Touchable.enabled);
					}
				})));
			}
		}
	}
		};
		
		buttonListeners.put("Button_gray1", arrowrightBtnlistener);

		// Registered under Button_gray, this does the same backward turn as a left swipe, with the
		// same 0.4 s relock time as the right arrow.
		EventListener arrowleftBtnlistener = new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
			if (canClick) {
			if (leftOrRightBtnClick == 2) {
				// state 0~2，0-妖,1-魔,2-仙
				isShow = 0;
				
				curPanel.setTouchable(Touchable.disabled);
				findActor("Image_arrowright").setTouchable(Touchable.disabled);
				findActor("Image_arrowleft").setTouchable(Touchable.disabled);
				findActor("Button_gray1").setTouchable(Touchable.disabled);
				findActor("Button_gray").setTouchable(Touchable.disabled);
				findActor("Button_star").setTouchable(Touchable.disabled);
				
				curDir = 1;
				// This is the backward wrap: 0 goes to 2, and otherwise state drops by one.
				if (state == 0) {
					state = 2;
				} else {
					state--;
				}

				SoundEngine.playSound("UIOpen");
				
				refresh(skin);

				// The unlock rides on Button_gray, the button that was tapped, and restores touch
				// on the same six widgets.
				findActor("Button_gray").addAction(sequence(delay(dealy + 0.2f),run(new Runnable() {
					@Override
					public void run() {
						findActor("Button_gray1").setTouchable(Touchable.enabled);
						findActor("Button_gray").setTouchable(Touchable.enabled);
						findActor("Button_star").setTouchable(Touchable.enabled);
						findActor("Image_arrowright").setTouchable(Touchable.enabled);
						findActor("Image_arrowleft").setTouchable(Touchable.enabled);
						curPanel.setTouchable(Touchable.enabled);
					}
				})));
			}
		}
			}
		};

		buttonListeners.put("Button_gray", arrowleftBtnlistener);

		// Switches the carousel to the male set without rotating it. Setting isShow to 1 makes
		// refreshData skip its whole rotation block, so only the fades started here play, plus
		// refreshData's trailing unlock.
		EventListener manBtnlistener = new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// This checks the man button through the group, which unchecks the woman button.
				bg.getButtons().get(0).setChecked(true);
				// Setting this to 1 blocks swipes and arrow turns until the delayed unlock in
				// refreshData sets it back to 2, 0.5 s after the refresh below.
				leftOrRightBtnClick = 1;
				sexType = "man";
				isShow = 1;
				
				// The male figures are made visible before they fade in, because an earlier turn
				// in the woman branch of refreshData hid them with setVisible(false).
				xianZuNan.setVisible(true);
				moZuNan.setVisible(true);
				yaoZuNan.setVisible(true);
				// For the current front race, this case fades out the female figures and that
				// race's female name and description, makes the male name and description visible,
				// and fades every male figure in over 0.2 s. Panels of races that are not in front
				// also get alpha 1, but they stay invisible because only visibility decides
				// whether they draw.
				switch (state) {
				case 0:
					xianZuNv.addAction(Actions.alpha(0f,0.2f));
					moZuNv.addAction(Actions.alpha(0f,0.2f));
					yaoZuNv.addAction(Actions.alpha(0f,0.2f));
					yaoNvDesc.addAction(Actions.alpha(0f,0.2f));
					yaoNvName.addAction(Actions.alpha(0f,0.2f));
					yaoNanDesc.setVisible(true);
					yaoNanName.setVisible(true);
					xianZuNan.addAction(Actions.alpha(1f,0.2f));
					moZuNan.addAction(Actions.alpha(1f,0.2f));
					yaoZuNan.addAction(Actions.alpha(1f,0.2f));
					yaoNanDesc.addAction(Actions.alpha(1f,0.2f));
					yaoNanName.addAction(Actions.alpha(1f,0.2f));
					xianNanDesc.addAction(Actions.alpha(1f,0.2f));
					xianNanName.addAction(Actions.alpha(1f,0.2f));
					moNanDesc.addAction(Actions.alpha(1f,0.2f));
					moNanName.addAction(Actions.alpha(1f,0.2f));
					break;
				case 1:					
					xianZuNv.addAction(Actions.alpha(0f,0.2f));
					moZuNv.addAction(Actions.alpha(0f,0.2f));
					moNvDesc.addAction(Actions.alpha(0f,0.2f));
					moNvName.addAction(Actions.alpha(0f,0.2f));
					yaoZuNv.addAction(Actions.alpha(0f,0.2f));
					moNanDesc.setVisible(true);
					moNanName.setVisible(true);
					xianZuNan.addAction(Actions.alpha(1f,0.2f));
					moZuNan.addAction(Actions.alpha(1f,0.2f));
					yaoZuNan.addAction(Actions.alpha(1f,0.2f));
					xianNanDesc.addAction(Actions.alpha(1f,0.2f));
					xianNanName.addAction(Actions.alpha(1f,0.2f));
					moNanDesc.addAction(Actions.alpha(1f,0.2f));
					moNanName.addAction(Actions.alpha(1f,0.2f));
					yaoNanDesc.addAction(Actions.alpha(1f,0.2f));
					yaoNanName.addAction(Actions.alpha(1f,0.2f));
					break;
				case 2:					
					xianZuNv.addAction(Actions.alpha(0f,0.2f));
					xianNvDesc.addAction(Actions.alpha(0f,0.2f));
					xianNvName.addAction(Actions.alpha(0f,0.2f));
					moZuNv.addAction(Actions.alpha(0f,0.2f));
					yaoZuNv.addAction(Actions.alpha(0f,0.2f));
					xianNanDesc.setVisible(true);
					xianNanName.setVisible(true);
					xianZuNan.addAction(Actions.alpha(1f,0.2f));
					moZuNan.addAction(Actions.alpha(1f,0.2f));
					yaoZuNan.addAction(Actions.alpha(1f,0.2f));
					xianNanDesc.addAction(Actions.alpha(1f,0.2f));
					xianNanName.addAction(Actions.alpha(1f,0.2f));
					moNanDesc.addAction(Actions.alpha(1f,0.2f));
					moNanName.addAction(Actions.alpha(1f,0.2f));
					yaoNanDesc.addAction(Actions.alpha(1f,0.2f));
					yaoNanName.addAction(Actions.alpha(1f,0.2f));
					break;
				}
				
				// isShow is 1 at this point, so the refresh shows no rotation; it only queues
				// refreshData's trailing unlock.
				refresh(skin);				
			}
		};
		buttonListeners.put("MoreButton_0", manBtnlistener);
				
		// Mirror of the man listener: it sets isShow to 2, fades the male set out and the female
		// set in, and skips any rotation.
		EventListener womanBtnlistener = new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// get(1) is the woman button because MoreButton_1 was added to the group second.
				bg.getButtons().get(1).setChecked(true);
				leftOrRightBtnClick = 1;
				sexType = "woman";
				isShow = 2;
				
				moZuNv.setVisible(true);
				yaoZuNv.setVisible(true);
				xianZuNv.setVisible(true);
				// This is the same per-race split as the man listener, with the two sexes swapped:
				// the male figures and the front race's male name and description fade out, and
				// the female ones fade in over 0.2 s.
				switch (state) {
				case 0:
					xianZuNan.addAction(Actions.alpha(0f,0.2f));
					moZuNan.addAction(Actions.alpha(0f,0.2f));
					yaoZuNan.addAction(Actions.alpha(0f,0.2f));
					yaoNanDesc.addAction(Actions.alpha(0f,0.2f));
					yaoNanName.addAction(Actions.alpha(0f,0.2f));
					yaoNvDesc.setVisible(true);
					yaoNvName.setVisible(true);
					xianZuNv.addAction(Actions.alpha(1f,0.2f));
					moZuNv.addAction(Actions.alpha(1f,0.2f));
					yaoZuNv.addAction(Actions.alpha(1f,0.2f));
					xianNvDesc.addAction(Actions.alpha(1f,0.2f));
					xianNvName.addAction(Actions.alpha(1f,0.2f));
					moNvDesc.addAction(Actions.alpha(1f,0.2f));
					moNvName.addAction(Actions.alpha(1f,0.2f));
					yaoNvDesc.addAction(Actions.alpha(1f,0.2f));
					yaoNvName.addAction(Actions.alpha(1f,0.2f));
					break;
				case 1:					
					xianZuNan.addAction(Actions.alpha(0f,0.2f));
					moZuNan.addAction(Actions.alpha(0f,0.2f));
					moNanDesc.addAction(Actions.alpha(0f,0.2f));
					moNanName.addAction(Actions.alpha(0f,0.2f));
					yaoZuNan.addAction(Actions.alpha(0f,0.2f));
					moNvDesc.setVisible(true);
					moNvName.setVisible(true);
					xianZuNv.addAction(Actions.alpha(1f,0.2f));
					moZuNv.addAction(Actions.alpha(1f,0.2f));
					yaoZuNv.addAction(Actions.alpha(1f,0.2f));
					xianNvDesc.addAction(Actions.alpha(1f,0.2f));
					xianNvName.addAction(Actions.alpha(1f,0.2f));
					moNvDesc.addAction(Actions.alpha(1f,0.2f));
					moNvName.addAction(Actions.alpha(1f,0.2f));
					yaoNvDesc.addAction(Actions.alpha(1f,0.2f));
					yaoNvName.addAction(Actions.alpha(1f,0.2f));
					break;
				case 2:
					xianZuNan.addAction(Actions.alpha(0f,0.2f));
					xianNanDesc.addAction(Actions.alpha(0f,0.2f));
					xianNanName.addAction(Actions.alpha(0f,0.2f));
					moZuNan.addAction(Actions.alpha(0f,0.2f));
					yaoZuNan.addAction(Actions.alpha(0f,0.2f));
					xianNvDesc.setVisible(true);
					xianNvName.setVisible(true);
					xianZuNv.addAction(Actions.alpha(1f,0.2f));
					moZuNv.addAction(Actions.alpha(1f,0.2f));
					yaoZuNv.addAction(Actions.alpha(1f,0.2f));
					xianNvDesc.addAction(Actions.alpha(1f,0.2f));
					xianNvName.addAction(Actions.alpha(1f,0.2f));
					moNvDesc.addAction(Actions.alpha(1f,0.2f));
					moNvName.addAction(Actions.alpha(1f,0.2f));
					yaoNvDesc.addAction(Actions.alpha(1f,0.2f));
					yaoNvName.addAction(Actions.alpha(1f,0.2f));
					break;
				}
				
				// As with the man button, this refresh only leads to the trailing unlock, because
				// isShow is not 0.
				refresh(skin);
			}
		};
		
		buttonListeners.put("MoreButton_1", womanBtnlistener);

		return buttonListeners;
	}

	/**
	 * Plays one carousel turn from the fields set by the handlers: state is the race now in front,
	 * curDir is the direction, sexType chooses which set is visible, and isShow must be 0 for any
	 * of it to run. Both branches build their tweens from the same slot points and colours, so
	 * both sex sets move in step. The method ends by queuing the delayed unlock that reopens
	 * rotation and the sex buttons.
	 */
	@Override
	public ObjectMap<String, Object> refreshData(Table ui, final Skin skin) {

		ObjectMap<String, Object> buttonListeners = new ObjectMap<String, Object>();
		
		// Figures are restacked inside this group with addActorAt so that the one arriving at the
		// back slot draws behind the others.
		final Group panel_bg = (Group) findActor("Panel_bg");	
		// Only a swipe or arrow turn sets isShow to 0; the sex listeners set 1 or 2, and in that
		// case this method only queues the trailing unlock.
		if (isShow == 0) {
		// In this branch the female figures, names and descriptions are hidden at once, but their
		// tweens below still run so they keep matching the male slots.
		if (sexType.equals("man")) {
			//隐藏另一性别的美术
			xianZuNv.setVisible(false);
			moZuNv.setVisible(false);
			yaoZuNv.setVisible(false);
			
			xianNvDesc.setVisible(false);
			yaoNvDesc.setVisible(false);
			moNvDesc.setVisible(false);
			xianNvName.setVisible(false);
			moNvName.setVisible(false);
			yaoNvName.setVisible(false);
			
			// The woman button stays locked until the unlock queued at the end of this branch, 0.5
			// s later.
			womanBtn.setTouchable(Touchable.disabled);
			// 根据种族切图
			switch (state) {
			// For state 0 the yao figures end up in front, mo in the middle and xian at the back.
			case 0:
				// Forward turn from state 2: xian leaves the front, mo moves from the back to the
				// middle, and yao moves from the middle to the front.
				if (curDir == 0) {
					xianZuNan.setColor(1,1,1,1);
					// Over the first 0.1 s the old front figure grows to 1.2, slides to the
					// fade-out point and fades to alpha 0. The runnable then jumps it to the
					// fade-in point at scale 0.4 with dark, transparent colour, and over the next
					// 0.1 s it slides into the back slot at scale 0.5 and alpha 1.
					xianZuNan.addAction(sequence(
							parallel(
									scaleTo(1.2f,1.2f,dealyhalf),
									moveTo(fadeOutX - xianZuNan.getWidth() / 2,fadeOutY - xianZuNan.getHeight() / 2,dealyhalf),
									alpha(0f,dealyhalf))
							,run(new Runnable() {
								@Override
								public void run() {
									xianZuNan.setScale(0.4f);
									xianZuNan.setPosition(fadeInX - xianZuNan.getWidth() / 2,fadeInY - xianZuNan.getHeight() / 2);									xianZuNan.setColor(0.2f,0.2f,0.2f,0f);
									// addActorAt puts xian at the child index mo has at that
									// moment, which restacks it so the figure now at the back is
									// not drawn over the middle one.
									panel_bg.addActorAt(moZuNan.getZIndex(), xianZuNan);
								}
							})
							,parallel(
									moveTo(thirdX - xianZuNan.getWidth() / 2,thirdY - xianZuNan.getHeight() / 2,dealyhalf),
									alpha(1,dealyhalf),
									scaleTo(0.5f,0.5f,dealyhalf)
									)
							));
					
					xianZuNv.setColor(1,1,1,1);
					xianZuNv.addAction(sequence(
							parallel(
									scaleTo(1.2f,1.2f,dealyhalf),
									moveTo(fadeOutX - xianZuNv.getWidth() / 2,fadeOutY - xianZuNv.getHeight() / 2,dealyhalf),
									alpha(0f,dealyhalf))
							,run(new Runnable() {
								@Override
								public void run() {
									xianZuNv.setScale(0.4f);
									xianZuNv.setPosition(fadeInX - xianZuNv.getWidth() / 2,fadeInY - xianZuNv.getHeight() / 2);
									xianZuNv.setColor(0.2f,0.2f,0.2f,0f);
									panel_bg.addActorAt(moZuNv.getZIndex(), xianZuNv);
								}
							})
							,parallel(
									moveTo(thirdX - xianZuNv.getWidth() / 2,thirdY - xianZuNv.getHeight() / 2,dealyhalf),
									alpha(1,dealyhalf),
									scaleTo(0.5f,0.5f,dealyhalf)
									)
									));

					//设置值
					moZuNan.setScale(0.5f);
					// mo starts from the back-slot look (scale 0.5, 0.2 grey) and over 0.2 s
					// brightens to secondColor, grows to 0.7 and moves to the middle point.
					moZuNan.setColor(0.2f,0.2f,0.2f,1);
					moZuNan.addAction(sequence(parallel(
							color(secondColor,dealy),scaleTo(0.7f, 0.7f, dealy),moveTo(secondX - moZuNan.getWidth() / 2,secondY - moZuNan.getHeight() / 2,dealy)
							)));

					moZuNv.setScale(0.5f);
					moZuNv.setColor(0.2f,0.2f,0.2f,1);
					moZuNv.addAction(sequence(parallel(
							color(secondColor,dealy),scaleTo(0.7f, 0.7f, dealy),moveTo(secondX - moZuNv.getWidth() / 2,secondY - moZuNv.getHeight() / 2,dealy)
							)));

					//设置值
					yaoZuNan.setColor(0.5f,0.5f,0.5f,1);
					// yao starts at 0.5 grey and over the same 0.2 s reaches full colour, scale 1
					// and the front point, ending at the same moment as xian's two-part move.
					yaoZuNan.addAction(sequence(parallel(
							color(firstColor,dealy),scaleTo(1, 1, dealy),moveTo(firstX - yaoZuNan.getWidth() / 2,firstY - yaoZuNan.getHeight() / 2,dealy)
							)));
					
					yaoZuNv.setColor(0.5f,0.5f,0.5f,1);
					yaoZuNv.addAction(sequence(parallel(
							color(firstColor,dealy),scaleTo(1, 1, dealy),moveTo(firstX - yaoZuNv.getWidth() / 2,firstY - yaoZuNv.getHeight() / 2,dealy)
							)));

					// Crossfade of the description: the old front panel fades out over 0.1 s, then
					// the runnable swaps visibility, turns on wrapping for the incoming labels,
					// resets that panel to alpha 0 and fades it in over another 0.1 s.
					xianNanDesc.setColor(1,1,1,1);
					xianNanDesc.addAction(sequence(			
							alpha(0f,dealyhalf)
							,run(new Runnable() {
								@Override
								public void run() {
									yaoNanDesc.setVisible(true);
									xianNanDesc.setVisible(false);
									Label l1 = (Label) findActor("Label_yaozunandesc1"); 
							        l1.setWrap(true);   
									Label l2 = (Label) findActor("Label_yaozunandesc2"); 
							        l2.setWrap(true);  
									yaoNanDesc.setColor(1,1,1,0);
									yaoNanDesc.addAction(sequence(			
											alpha(1f,dealyhalf)
											));
								}
							})
							));
					
					// The hidden-sex description gets the same sequence, but its runnable leaves
					// both female panels invisible and only resets the incoming panel's alpha,
					// ready for a later sex switch.
					xianNvDesc.setColor(1,1,1,1);
					xianNvDesc.addAction(sequence(			
							alpha(0f,dealyhalf)
							,run(new Runnable() {
								@Override
								public void run() {
									yaoNvDesc.setVisible(false);
									xianNvDesc.setVisible(false);
									Label l1 = (Label) findActor("Label_yaozunvdesc1"); 
							        l1.setWrap(true);   
									Label l2 = (Label) findActor("Label_yaozunvdesc2"); 
							        l2.setWrap(true);  
									yaoNvDesc.setColor(1,1,1,0);
									yaoNvDesc.addAction(sequence(			
											alpha(1f,dealyhalf)
											));
								}
							})
							));
				} else {
					//设置值
					panel_bg.addActorAt(moZuNan.getZIndex(), yaoZuNan);
					// Backward turn from state 1: mo leaves the front for the middle, xian drops
					// from the middle to the back, and yao leaves the back and re-enters at the
					// front. yao was restacked at mo's index first, so the change in draw order
					// happens before the slides start.
					xianZuNan.addAction(sequence(parallel(
							color(thirdColor,dealy),scaleTo(0.5f,0.5f,dealy),moveTo(thirdX - xianZuNan.getWidth() / 2,thirdY - xianZuNan.getHeight() / 2,dealy)
							)));
					panel_bg.addActorAt(moZuNv.getZIndex(), yaoZuNv);
					xianZuNv.addAction(sequence(parallel(
							color(thirdColor,dealy),scaleTo(0.5f,0.5f,dealy),moveTo(thirdX - xianZuNv.getWidth() / 2,thirdY - xianZuNv.getHeight() / 2,dealy)
							)));
					//设置值
					moZuNan.setScale(1);
					// The middle figure jumps to scale 1 and then shrinks to 0.7. Once the tween
					// finishes, the runnable sets its tint to 0.5 grey, which replaces the
					// secondColor value the tween just reached.
					moZuNan.addAction(sequence(parallel(
							color(secondColor,dealy),scaleTo(0.7f,0.7f,dealy),moveTo(secondX - moZuNan.getWidth() / 2,secondY - moZuNan.getHeight() / 2,dealy)
							)
							,run(new Runnable() {
									@Override
									public void run() {
										moZuNan.setColor(0.5f,0.5f,0.5f,1);
									}
								})
							));
					moZuNv.setScale(1);
					moZuNv.addAction(sequence(parallel(
							color(secondColor,dealy),scaleTo(0.7f,0.7f,dealy),moveTo(secondX - moZuNv.getWidth() / 2,secondY - moZuNv.getHeight() / 2,dealy)
							)
							,run(new Runnable() {
									@Override
									public void run() {
										moZuNv.setColor(0.5f,0.5f,0.5f,1);
									}
								})
							));
					//设置值
					yaoZuNan.setColor(0.2f,0.2f,0.2f,1);
					// The old back figure fades out toward the fade-in point over 0.1 s. It then
					// reappears at the fade-out point at scale 1.2 with alpha 0, and over the next
					// 0.1 s slides to the front point at scale 1 while fading in.
					yaoZuNan.setScale(0.5f);
					yaoZuNan.addAction(sequence(
							parallel(
									alpha(0f,dealyhalf),
									scaleTo(0.4f,0.4f,dealyhalf),
									moveTo(fadeInX - yaoZuNan.getWidth() / 2,fadeInY - yaoZuNan.getHeight() / 2,dealyhalf)
									)
							,run(new Runnable() {
								@Override
								public void run() {
									yaoZuNan.setScale(1.2f);
									yaoZuNan.setColor(1,1,1,0);
									yaoZuNan.setPosition(fadeOutX - yaoZuNan.getWidth() / 2,fadeOutY - yaoZuNan.getHeight() / 2);
								}
							})
							,parallel(
									alpha(1,dealyhalf),
									moveTo(firstX - yaoZuNan.getWidth() / 2,firstY - yaoZuNan.getHeight() / 2,dealyhalf),
									scaleTo(1,1,dealyhalf))
									));					
					
					yaoZuNv.setColor(0.2f,0.2f,0.2f,1);
					yaoZuNv.setScale(0.5f);
					yaoZuNv.addAction(sequence(
							parallel(
									alpha(0f,dealyhalf),
									scaleTo(0.4f,0.4f,dealyhalf),
									moveTo(fadeInX - yaoZuNv.getWidth() / 2,fadeInY - yaoZuNv.getHeight() / 2,dealyhalf)
									)
							,run(new Runnable() {
								@Override
								public void run() {
									yaoZuNv.setScale(1.2f);
									yaoZuNv.setColor(1,1,1,0);
									yaoZuNv.setPosition(fadeOutX - yaoZuNv.getWidth() / 2,fadeOutY - yaoZuNv.getHeight() / 2);
								}
							})
							,parallel(
									alpha(1,dealyhalf),
									moveTo(firstX - yaoZuNv.getWidth() / 2,firstY - yaoZuNv.getHeight() / 2,dealyhalf),
									scaleTo(1,1,dealyhalf))
									));
					
					// In a backward turn the panel that fades out belongs to the race leaving the
					// front, here mo, and the panel that fades in is yao's.
					moNanDesc.setColor(1,1,1,1);
					moNanDesc.addAction(sequence(			
							alpha(0f,dealyhalf)
							,run(new Runnable() {
								@Override
								public void run() {
									yaoNanDesc.setVisible(true);
									moNanDesc.setVisible(false);
									Label l1 = (Label) findActor("Label_yaozunandesc1"); 
							        l1.setWrap(true);   
									Label l2 = (Label) findActor("Label_yaozunandesc2"); 
							        l2.setWrap(true);  
									yaoNanDesc.setColor(1,1,1,0);
									yaoNanDesc.addAction(sequence(			
											alpha(1f,dealyhalf)
											));
								}
							})
							));
					
					moNvDesc.setColor(1,1,1,1);
					moNvDesc.addAction(sequence(			
							alpha(0f,dealyhalf)
							,run(new Runnable() {
								@Override
								public void run() {
									yaoNvDesc.setVisible(false);
									moNvDesc.setVisible(false);
									Label l1 = (Label) findActor("Label_yaozunvdesc1"); 
							        l1.setWrap(true);   
									Label l2 = (Label) findActor("Label_yaozunvdesc2"); 
							        l2.setWrap(true);  
									yaoNvDesc.setColor(1,1,1,0);
									yaoNvDesc.addAction(sequence(			
											alpha(1f,dealyhalf)
											));
								}
							})
							));
				}
				
				// The element and name for the new front race switch at once, without waiting for
				// the 0.2 s tweens.
				xianZuElement.setVisible(false);
				moZuElement.setVisible(false);
				yaoZuElement.setVisible(true);
				
				xianNanName.setVisible(false);
				moNanName.setVisible(false);
				yaoNanName.setVisible(true);
			
				break;
			// For state 1 the mo figures end up in front, xian in the middle and yao at the back;
			// the animation pattern is the same as in case 0.
			case 1:
				// Forward turn from state 0: yao leaves the front and wraps to the back, xian
				// moves up to the middle, and mo moves up to the front.
				if (curDir == 0) {
					yaoZuNan.setColor(1,1,1,1);
					yaoZuNan.addAction(sequence(
							parallel(
									scaleTo(1.2f,1.2f,dealyhalf),
									moveTo(fadeOutX - yaoZuNan.getWidth() / 2,fadeOutY - yaoZuNan.getHeight() / 2,dealyhalf),
									alpha(0f,dealyhalf))
							,run(new Runnable() {
								@Override
								public void run() {
									yaoZuNan.setScale(0.4f);
									yaoZuNan.setPosition(fadeInX - yaoZuNan.getWidth() / 2,fadeInY - yaoZuNan.getHeight() / 2);									yaoZuNan.setColor(0.2f,0.2f,0.2f,0f);
									// yao is restacked at xian's current index, so the figure
									// arriving at the back is drawn beneath the middle figure.
									panel_bg.addActorAt(xianZuNan.getZIndex(), yaoZuNan);
								}
							})
							,parallel(
									color(thirdColor,dealyhalf),
									moveTo(thirdX - yaoZuNan.getWidth() / 2,thirdY - yaoZuNan.getHeight() / 2,dealyhalf),
									alpha(1,dealyhalf),
									scaleTo(0.5f,0.5f,dealyhalf)
									)
							));
					
					yaoZuNv.setColor(1,1,1,1);
					yaoZuNv.addAction(sequence(
							parallel(
									scaleTo(1.2f,1.2f,dealyhalf),
									moveTo(fadeOutX - yaoZuNv.getWidth() / 2,fadeOutY - yaoZuNv.getHeight() / 2,dealyhalf),
									alpha(0f,dealyhalf))
							,run(new Runnable() {
								@Override
								public void run() {
									yaoZuNv.setScale(0.4f);
									yaoZuNv.setPosition(fadeInX - yaoZuNv.getWidth() / 2,fadeInY - yaoZuNv.getHeight() / 2);
									yaoZuNv.setColor(0.2f,0.2f,0.2f,0f);
									panel_bg.addActorAt(xianZuNv.getZIndex(), yaoZuNv);
								}
							})
							,parallel(
									color(thirdColor,dealyhalf),
									moveTo(thirdX - yaoZuNv.getWidth() / 2,thirdY - yaoZuNv.getHeight() / 2,dealyhalf),
									alpha(1,dealyhalf),
									scaleTo(0.5f,0.5f,dealyhalf)
									)
									));

					xianZuNan.setScale(0.5f);
					xianZuNan.addAction(sequence(parallel(
							color(secondColor,dealy),scaleTo(0.7f,0.7f,dealy),moveTo(secondX - xianZuNan.getWidth() / 2,secondY - xianZuNan.getHeight() / 2,dealy)
							)));
					xianZuNv.setScale(0.5f);
					xianZuNv.addAction(sequence(parallel(
							color(secondColor,dealy),scaleTo(0.7f,0.7f,dealy),moveTo(secondX - xianZuNv.getWidth() / 2,secondY - xianZuNv.getHeight() / 2,dealy)
							)));

					// mo starts from 0.5 grey at its current scale and ends in full colour at
					// scale 1 in the front slot.
					moZuNan.setColor(0.5f,0.5f,0.5f,1);
					moZuNan.addAction(sequence(parallel(
							color(firstColor,dealy),scaleTo(1, 1, dealy),moveTo(firstX - moZuNan.getWidth() / 2,firstY - moZuNan.getHeight() / 2,dealy)
							)));
					moZuNv.setColor(0.5f,0.5f,0.5f,1);
					moZuNv.addAction(sequence(parallel(
							color(firstColor,dealy),scaleTo(1, 1, dealy),moveTo(firstX - moZuNv.getWidth() / 2,firstY - moZuNv.getHeight() / 2,dealy)
							)));

					// This panel sequence does not call setColor first, so the fade starts from
					// whatever alpha yaoNanDesc already has.
					yaoNanDesc.addAction(sequence(			
							alpha(0f,dealyhalf)
							,run(new Runnable() {
								@Override
								public void run() {
									yaoNanDesc.setVisible(false);
									moNanDesc.setVisible(true);
									Label l1 = (Label) findActor("Label_mozunandesc1"); 
							        l1.setWrap(true);   
									Label l2 = (Label) findActor("Label_mozunandesc2"); 
							        l2.setWrap(true);  
									moNanDesc.setColor(1,1,1,0);
									moNanDesc.addAction(sequence(			
											alpha(1f,dealyhalf)
											));
								}
							})
							));
					
					yaoNvDesc.addAction(sequence(			
							alpha(0f,dealyhalf)
							,run(new Runnable() {
								@Override
								public void run() {
									yaoNvDesc.setVisible(false);
									moNvDesc.setVisible(false);
									Label l1 = (Label) findActor("Label_mozunvdesc1"); 
							        l1.setWrap(true);   
									Label l2 = (Label) findActor("Label_mozunvdesc2"); 
							        l2.setWrap(true);  
									moNvDesc.setColor(1,1,1,0);
									moNvDesc.addAction(sequence(			
											alpha(1f,dealyhalf)
											));
								}
							})
							));
				} else {
					//设置值
					panel_bg.addActorAt(xianZuNan.getZIndex(), moZuNan);
					// Backward turn from state 2: yao drops from the middle to the back, xian
					// moves from the front to the middle, and mo leaves the back and re-enters at
					// the front. mo is restacked at xian's index before the slides start.
					yaoZuNan.addAction(sequence(parallel(
							color(thirdColor,dealy),scaleTo(0.5f,0.5f,dealy),moveTo(thirdX - yaoZuNan.getWidth() / 2,thirdY - yaoZuNan.getHeight() / 2,dealy)
							)));
					panel_bg.addActorAt(xianZuNv.getZIndex(), moZuNv);
					yaoZuNv.addAction(sequence(parallel(
							color(thirdColor,dealy),scaleTo(0.5f,0.5f,dealy),moveTo(thirdX - yaoZuNv.getWidth() / 2,thirdY - yaoZuNv.getHeight() / 2,dealy)
							)));
					//设置值
					xianZuNan.setScale(1);
					xianZuNan.addAction(sequence(parallel(
							color(secondColor,dealy),scaleTo(0.7f,0.7f,dealy),moveTo(secondX - xianZuNan.getWidth() / 2,secondY - xianZuNan.getHeight() / 2,dealy)
							)
							,run(new Runnable() {
									@Override
									public void run() {
										xianZuNan.setColor(0.5f,0.5f,0.5f,1);
									}
								})
							));
					xianZuNv.setScale(1);
					xianZuNv.addAction(sequence(parallel(
							color(secondColor,dealy),scaleTo(0.7f,0.7f,dealy),moveTo(secondX - xianZuNv.getWidth() / 2,secondY - xianZuNv.getHeight() / 2,dealy)
							)
							,run(new Runnable() {
									@Override
									public void run() {
										xianZuNv.setColor(0.5f,0.5f,0.5f,1);
									}
								})
							));
					//设置值
					moZuNan.setColor(0.2f,0.2f,0.2f,1);
					// mo starts as a dim back figure at scale 0.5. It shrinks toward the fade-in
					// point while fading out, then comes in from the fade-out point at scale 1.2
					// and settles in the front slot.
					moZuNan.setScale(0.5f);
					moZuNan.addAction(sequence(
							parallel(
									alpha(0f,dealyhalf),
									scaleTo(0.4f,0.4f,dealyhalf),
									moveTo(fadeInX - moZuNan.getWidth() / 2,fadeInY - moZuNan.getHeight() / 2,dealyhalf)
									)
							,run(new Runnable() {
								@Override
								public void run() {
									moZuNan.setScale(1.2f);
									moZuNan.setColor(1,1,1,0);
									moZuNan.setPosition(fadeOutX - moZuNan.getWidth() / 2,fadeOutY - moZuNan.getHeight() / 2);
								}
							})
							,parallel(
									alpha(1,dealyhalf),
									moveTo(firstX - moZuNan.getWidth() / 2,firstY - moZuNan.getHeight() / 2,dealyhalf),
									scaleTo(1,1,dealyhalf))
									));
					
					moZuNv.setColor(0.2f,0.2f,0.2f,1);
					moZuNv.setScale(0.5f);
					moZuNv.addAction(sequence(
							parallel(
									alpha(0f,dealyhalf),
									scaleTo(0.4f,0.4f,dealyhalf),
									moveTo(fadeInX - moZuNv.getWidth() / 2,fadeInY - moZuNv.getHeight() / 2,dealyhalf)
									)
							,run(new Runnable() {
								@Override
								public void run() {
									moZuNv.setScale(1.2f);
									moZuNv.setColor(1,1,1,0);
									moZuNv.setPosition(fadeOutX - moZuNv.getWidth() / 2,fadeOutY - moZuNv.getHeight() / 2);
								}
							})
							,parallel(
									alpha(1,dealyhalf),
									moveTo(firstX - moZuNv.getWidth() / 2,firstY - moZuNv.getHeight() / 2,dealyhalf),
									scaleTo(1,1,dealyhalf))
									));

					xianNanDesc.setColor(1,1,1,1);
					xianNanDesc.addAction(sequence(			
							alpha(0f,dealyhalf)
							,run(new Runnable() {
								@Override
								public void run() {
									xianNanDesc.setVisible(false);
									moNanDesc.setVisible(true);
									Label l1 = (Label) findActor("Label_mozunandesc1"); 
							        l1.setWrap(true);   
									Label l2 = (Label) findActor("Label_mozunandesc2"); 
							        l2.setWrap(true);  
									moNanDesc.setColor(1,1,1,0);
									moNanDesc.addAction(sequence(			
											alpha(1f,dealyhalf)
											));
								}
							})
							));
					
					xianNvDesc.setColor(1,1,1,1);
					xianNvDesc.addAction(sequence(			
							alpha(0f,dealyhalf)
							,run(new Runnable() {
								@Override
								public void run() {
									xianNvDesc.setVisible(false);
									moNvDesc.setVisible(false);
									Label l1 = (Label) findActor("Label_mozunvdesc1"); 
							        l1.setWrap(true);   
									Label l2 = (Label) findActor("Label_mozunvdesc2"); 
							        l2.setWrap(true);  
									moNvDesc.setColor(1,1,1,0);
									moNvDesc.addAction(sequence(			
											alpha(1f,dealyhalf)
											));
								}
							})
							));
				}

				// mo's element and name become the visible ones as soon as this case runs.
				xianZuElement.setVisible(false);
				moZuElement.setVisible(true);
				yaoZuElement.setVisible(false);
				
				xianNanName.setVisible(false);
				moNanName.setVisible(true);
				yaoNanName.setVisible(false);
				
				
				break;
			// For state 2 the xian figures end up in front, yao in the middle and mo at the back.
			case 2:
				// Forward turn from state 1: mo leaves the front and wraps to the back, yao moves
				// from the back to the middle, and xian moves from the middle to the front.
				if (curDir == 0) {					
					moZuNan.setColor(1,1,1,1);
					moZuNan.addAction(sequence(
							parallel(
									scaleTo(1.2f,1.2f,dealyhalf),
									moveTo(fadeOutX - moZuNan.getWidth() / 2,fadeOutY - moZuNan.getHeight() / 2,dealyhalf),
									alpha(0f,dealyhalf))
							,run(new Runnable() {
								@Override
								public void run() {
									moZuNan.setScale(0.4f);
									moZuNan.setPosition(fadeInX - moZuNan.getWidth() / 2,fadeInY - moZuNan.getHeight() / 2);									moZuNan.setColor(0.2f,0.2f,0.2f,0f);
									// mo is restacked at yao's index so it draws beneath the
									// figures ahead of it.
									panel_bg.addActorAt(yaoZuNan.getZIndex(), moZuNan);
								}
							})
							,parallel(
									moveTo(thirdX - moZuNan.getWidth() / 2,thirdY - moZuNan.getHeight() / 2,dealyhalf),
									alpha(1,dealyhalf),
									scaleTo(0.5f,0.5f,dealyhalf)
									)
							));

					moZuNv.setColor(1,1,1,1);
					moZuNv.addAction(sequence(
							parallel(
									scaleTo(1.2f,1.2f,dealyhalf),
									moveTo(fadeOutX - moZuNv.getWidth() / 2,fadeOutY - moZuNv.getHeight() / 2,dealyhalf),
									alpha(0f,dealyhalf))
							,run(new Runnable() {
								@Override
								public void run() {
									moZuNv.setScale(0.4f);
									moZuNv.setPosition(fadeInX - moZuNv.getWidth() / 2,fadeInY - moZuNv.getHeight() / 2);
									moZuNv.setColor(0.2f,0.2f,0.2f,0f);
									panel_bg.addActorAt(yaoZuNv.getZIndex(), moZuNv);
								}
							})
							,parallel(
									moveTo(thirdX - moZuNv.getWidth() / 2,thirdY - moZuNv.getHeight() / 2,dealyhalf),
									alpha(1,dealyhalf),
									scaleTo(0.5f,0.5f,dealyhalf)
									)
									));
					
					yaoZuNan.setScale(0.5f);
					yaoZuNan.setColor(0.5f,0.5f,0.5f,1);
					yaoZuNan.addAction(sequence(parallel(
							color(secondColor,dealy),scaleTo(0.7f, 0.7f, dealy),moveTo(secondX - yaoZuNan.getWidth() / 2,secondY - yaoZuNan.getHeight() / 2,dealy)
							)));

					yaoZuNv.setScale(0.5f);
					yaoZuNv.setColor(0.5f,0.5f,0.5f,1);
					yaoZuNv.addAction(sequence(parallel(
							color(secondColor,dealy),scaleTo(0.7f, 0.7f, dealy),moveTo(secondX - yaoZuNv.getWidth() / 2,secondY - yaoZuNv.getHeight() / 2,dealy)
							)));
					
					// xian gets full colour at once, and the tween to firstColor then only changes
					// its scale and position.
					xianZuNan.setColor(1,1,1,1);
					xianZuNan.addAction(sequence(parallel(
							color(firstColor,dealy),scaleTo(1, 1, dealy),moveTo(firstX - xianZuNan.getWidth() / 2,firstY - xianZuNan.getHeight() / 2,dealy)
							)));
					
					xianZuNv.setColor(1,1,1,1);
					xianZuNv.addAction(sequence(parallel(
							color(firstColor,dealy),scaleTo(1, 1, dealy),moveTo(firstX - xianZuNv.getWidth() / 2,firstY - xianZuNv.getHeight() / 2,dealy)
							)));
					
					moNanDesc.setColor(1,1,1,1);
					moNanDesc.addAction(sequence(			
							alpha(0f,dealyhalf)
							,run(new Runnable() {
								@Override
								public void run() {
									xianNanDesc.setVisible(true);
									moNanDesc.setVisible(false);
									Label l1 = (Label) findActor("Label_xianzunandesc1"); 
							        l1.setWrap(true);   
									Label l2 = (Label) findActor("Label_xianzunandesc2"); 
							        l2.setWrap(true);  
									xianNanDesc.setColor(1,1,1,0);
									xianNanDesc.addAction(sequence(			
											alpha(1f,dealyhalf)
											));
								}
							})
							));
					
					moNvDesc.setColor(1,1,1,1);
					moNvDesc.addAction(sequence(			
							alpha(0f,dealyhalf)
							,run(new Runnable() {
								@Override
								public void run() {
									xianNvDesc.setVisible(false);
									moNvDesc.setVisible(false);
									Label l1 = (Label) findActor("Label_xianzunvdesc1"); 
							        l1.setWrap(true);   
									Label l2 = (Label) findActor("Label_xianzunvdesc2"); 
							        l2.setWrap(true);  
									xianNvDesc.setColor(1,1,1,0);
									xianNvDesc.addAction(sequence(			
											alpha(1f,dealyhalf)
											));
								}
							})
							));
				} else {
					
					//设置值
					panel_bg.addActorAt(yaoZuNan.getZIndex(), xianZuNan);
					// Backward turn from state 0: mo drops from the middle to the back and is set
					// to 0.2 grey once the tween ends, yao moves from the front to the middle, and
					// xian returns from the back to the front.
					moZuNan.addAction(sequence(parallel(
							color(thirdColor,dealy),scaleTo(0.5f,0.5f,dealy),moveTo(thirdX - moZuNan.getWidth() / 2,thirdY - moZuNan.getHeight() / 2,dealy)
							)
							,run(new Runnable() {
								@Override
								public void run() {
									moZuNan.setColor(0.2f,0.2f,0.2f,1);
								}
							})
							));
					panel_bg.addActorAt(yaoZuNv.getZIndex(), xianZuNv);
					moZuNv.addAction(sequence(parallel(
							color(thirdColor,dealy),scaleTo(0.5f,0.5f,dealy),moveTo(thirdX - moZuNv.getWidth() / 2,thirdY - moZuNv.getHeight() / 2,dealy)
							)
							,run(new Runnable() {
								@Override
								public void run() {
									moZuNv.setColor(0.2f,0.2f,0.2f,1);
								}
							})
							));
					//设置值
					yaoZuNan.setScale(1);
					// An empty parallel() finishes on its first update, so in practice the slide
					// to the middle slot starts at once.
					yaoZuNan.addAction(sequence(parallel(
							),parallel(
									color(secondColor,dealy),scaleTo(0.7f,0.7f,dealy),moveTo(secondX - yaoZuNan.getWidth() / 2,secondY - yaoZuNan.getHeight() / 2,dealy)
									)
							,run(new Runnable() {
								@Override
								public void run() {
									yaoZuNan.setColor(0.5f,0.5f,0.5f,1);
								}
							})
							));
					
					yaoZuNv.setScale(1);
					yaoZuNv.addAction(sequence(parallel(
							),parallel(
							color(secondColor,dealy),scaleTo(0.7f,0.7f,dealy),moveTo(secondX - yaoZuNv.getWidth() / 2,secondY - yaoZuNv.getHeight() / 2,dealy)
							)
							,run(new Runnable() {
									@Override
									public void run() {
										yaoZuNv.setColor(0.5f,0.5f,0.5f,1);
									}
								})
							));
					
					//设置值
					yaoNanDesc.setColor(1,1,1,1);
					yaoNanDesc.addAction(sequence(			
							alpha(0f,dealyhalf)
							,run(new Runnable() {
								@Override
								public void run() {
									xianNanDesc.setVisible(true);
									yaoNanDesc.setVisible(false);
									Label l1 = (Label) findActor("Label_xianzunandesc1"); 
							        l1.setWrap(true);   
									Label l2 = (Label) findActor("Label_xianzunandesc2"); 
							        l2.setWrap(true);  
									xianNanDesc.setColor(1,1,1,0);
									xianNanDesc.addAction(sequence(			
											alpha(1f,dealyhalf)
											));
								}
							})
							));
					
					yaoNvDesc.setColor(1,1,1,1);
					yaoNvDesc.addAction(sequence(			
							alpha(0f,dealyhalf)
							,run(new Runnable() {
								@Override
								public void run() {
									xianNvDesc.setVisible(false);
									yaoNvDesc.setVisible(false);
									Label l1 = (Label) findActor("Label_xianzunvdesc1"); 
							        l1.setWrap(true);   
									Label l2 = (Label) findActor("Label_xianzunvdesc2"); 
							        l2.setWrap(true);  
									xianNvDesc.setColor(1,1,1,0);
									xianNvDesc.addAction(sequence(			
											alpha(1f,dealyhalf)
											));
								}
							})
							));

					// xian is the back figure here, so it takes the leave-through-fade-in and
					// re-enter-at-fade-out path to the front slot.
					xianZuNan.setColor(0.2f,0.2f,0.2f,1);
					xianZuNan.setScale(0.5f);
					xianZuNan.addAction(sequence(
							parallel(
									alpha(0f,dealyhalf),
									scaleTo(0.4f,0.4f,dealyhalf),
									moveTo(fadeInX - xianZuNan.getWidth() / 2,fadeInY - xianZuNan.getHeight() / 2,dealyhalf)
									)
							,run(new Runnable() {
								@Override
								public void run() {
									xianZuNan.setScale(1.2f);
									xianZuNan.setColor(1,1,1,0);
									xianZuNan.setPosition(fadeOutX - xianZuNan.getWidth() / 2,fadeOutY - xianZuNan.getHeight() / 2);
								}
							})
							,parallel(
									alpha(1,dealyhalf),
									moveTo(firstX - xianZuNan.getWidth() / 2,firstY - xianZuNan.getHeight() / 2,dealyhalf),
									scaleTo(1,1,dealyhalf))
									));
					
					xianZuNv.setColor(0.2f,0.2f,0.2f,1);
					xianZuNv.setScale(0.5f);
					xianZuNv.addAction(sequence(
							parallel(
									alpha(0f,dealyhalf),
									scaleTo(0.4f,0.4f,dealyhalf),
									moveTo(fadeInX - xianZuNv.getWidth() / 2,fadeInY - xianZuNv.getHeight() / 2,dealyhalf)
									)
							,run(new Runnable() {
								@Override
								public void run() {
									xianZuNv.setScale(1.2f);
									xianZuNv.setColor(1,1,1,0);
									xianZuNv.setPosition(fadeOutX - xianZuNv.getWidth() / 2,fadeOutY - xianZuNv.getHeight() / 2);
								}
							})
							,parallel(
									alpha(1,dealyhalf),
									moveTo(firstX - xianZuNv.getWidth() / 2,firstY - xianZuNv.getHeight() / 2,dealyhalf),
									scaleTo(1,1,dealyhalf))
									));

				}

				// The xian element and name show immediately, alongside the 0.2 s figure tweens.
				xianZuElement.setVisible(true);
				moZuElement.setVisible(false);
				yaoZuElement.setVisible(false);
				
				xianNanName.setVisible(true);
				moNanName.setVisible(false);
				yaoNanName.setVisible(false);
				
				break;
			}
			// This unlocks 0.5 s after the 0.2 s animations start, leaving 0.3 s of margin.
			// canClick is set true here and by the unlock at the end of the method, and nothing
			// shown sets it back to false.
			addAction(Actions.delay(0.5f, new RunnableAction() {
				// This inner unlock reopens the woman button that this branch locked, and it sets
				// the same rotation flags as the trailing unlock after the branches.
				public void run() {
					leftOrRightBtnClick = 2;
					canClick = true;
					womanBtn.setTouchable(Touchable.enabled);
				}
			}));
		} else if (sexType.equals("woman")) {
			//隐藏另一性别的美术
			xianZuNan.setVisible(false);
			moZuNan.setVisible(false);
			yaoZuNan.setVisible(false);
			
			xianNanDesc.setVisible(false);
			yaoNanDesc.setVisible(false);
			moNanDesc.setVisible(false);
			xianNanName.setVisible(false);
			moNanName.setVisible(false);
			yaoNanName.setVisible(false);
			
			// The man button stays locked until the trailing unlock at the end of the method.
			manBtn.setTouchable(Touchable.disabled);
			// 根据种族切图
			switch (state) {
			// Same slot roles as the male case 0, with each female actor animated first and its
			// male twin right after.
			case 0:
				// Forward turn from state 2: xian leaves the front and wraps to the back, mo moves
				// up to the middle, and yao moves up to the front.
				if (curDir == 0) {
					xianZuNv.setColor(1,1,1,1);
					xianZuNv.addAction(sequence(
							parallel(
									scaleTo(1.2f,1.2f,dealyhalf),
									moveTo(fadeOutX - xianZuNv.getWidth() / 2,fadeOutY - xianZuNv.getHeight() / 2,dealyhalf),
									alpha(0f,dealyhalf))
							,run(new Runnable() {
								@Override
								public void run() {
									xianZuNv.setScale(0.4f);
									xianZuNv.setPosition(fadeInX - xianZuNv.getWidth() / 2,fadeInY - xianZuNv.getHeight() / 2);									xianZuNv.setColor(0.2f,0.2f,0.2f,0f);
									panel_bg.addActorAt(moZuNv.getZIndex(), xianZuNv);
								}
							})
							,parallel(
									moveTo(thirdX - xianZuNv.getWidth() / 2,thirdY - xianZuNv.getHeight() / 2,dealyhalf),
									alpha(1,dealyhalf),
									scaleTo(0.5f,0.5f,dealyhalf)
									)
							));
					
					xianZuNan.setColor(1,1,1,1);
					xianZuNan.addAction(sequence(
							parallel(
									scaleTo(1.2f,1.2f,dealyhalf),
									moveTo(fadeOutX - xianZuNan.getWidth() / 2,fadeOutY - xianZuNan.getHeight() / 2,dealyhalf),
									alpha(0f,dealyhalf))
							,run(new Runnable() {
								@Override
								public void run() {
									xianZuNan.setScale(0.4f);
									xianZuNan.setPosition(fadeInX - xianZuNan.getWidth() / 2,fadeInY - xianZuNan.getHeight() / 2);									xianZuNan.setColor(0.2f,0.2f,0.2f,0f);
									panel_bg.addActorAt(moZuNan.getZIndex(), xianZuNan);
								}
							})
							,parallel(
									moveTo(thirdX - xianZuNan.getWidth() / 2,thirdY - xianZuNan.getHeight() / 2,dealyhalf),
									alpha(1,dealyhalf),
									scaleTo(0.5f,0.5f,dealyhalf)
									)
									));

					//设置值
					yaoZuNv.setColor(0.5f,0.5f,0.5f,1);
					yaoZuNv.addAction(sequence(parallel(
							color(firstColor,dealy),scaleTo(1, 1, dealy),moveTo(firstX - yaoZuNv.getWidth() / 2,firstY - yaoZuNv.getHeight() / 2,dealy)
							)));

					//设置值
					yaoZuNan.setColor(0.5f,0.5f,0.5f,1);
					yaoZuNan.addAction(sequence(parallel(
							color(firstColor,dealy),scaleTo(1, 1, dealy),moveTo(firstX - yaoZuNan.getWidth() / 2,firstY - yaoZuNan.getHeight() / 2,dealy)
							)));

					moZuNv.setScale(0.5f);
					moZuNv.setColor(0.2f,0.2f,0.2f,1);
					moZuNv.addAction(sequence(parallel(
							color(secondColor,dealy),scaleTo(0.7f, 0.7f, dealy),moveTo(secondX - moZuNv.getWidth() / 2,secondY - moZuNv.getHeight() / 2,dealy)
							)));

					moZuNan.setScale(0.5f);
					moZuNan.setColor(0.2f,0.2f,0.2f,1);
					moZuNan.addAction(sequence(parallel(
							color(secondColor,dealy),scaleTo(0.7f,0.7f,dealy),moveTo(secondX - moZuNan.getWidth() / 2,secondY - moZuNan.getHeight() / 2,dealy)
							)));

					xianNvDesc.setColor(1,1,1,1);
					xianNvDesc.addAction(sequence(			
							alpha(0f,dealyhalf)
							,run(new Runnable() {
								@Override
								public void run() {
									yaoNvDesc.setVisible(true);
									xianNvDesc.setVisible(false);
									Label l1 = (Label) findActor("Label_yaozunvdesc1"); 
							        l1.setWrap(true);   
									Label l2 = (Label) findActor("Label_yaozunvdesc2"); 
							        l2.setWrap(true);  
									yaoNvDesc.setColor(1,1,1,0);
									yaoNvDesc.addAction(sequence(			
											alpha(1f,dealyhalf)
											));
								}
							})
							));
					xianNanDesc.setColor(1,1,1,1);
					xianNanDesc.addAction(sequence(			
							alpha(0f,dealyhalf)
							,run(new Runnable() {
								@Override
								public void run() {
									yaoNanDesc.setVisible(false);
									xianNanDesc.setVisible(false);
									Label l1 = (Label) findActor("Label_yaozunandesc1"); 
							        l1.setWrap(true);   
									Label l2 = (Label) findActor("Label_yaozunandesc2"); 
							        l2.setWrap(true);  
									yaoNanDesc.setColor(1,1,1,0);
									yaoNanDesc.addAction(sequence(			
											alpha(1f,dealyhalf)
											));
								}
							})
							));
				} else {
					//设置值
					panel_bg.addActorAt(moZuNv.getZIndex(), yaoZuNv);
					// Backward turn from state 1: xian drops to the back, mo moves from the front
					// to the middle, and yao leaves the back and re-enters at the front.
					xianZuNv.addAction(sequence(parallel(
							color(thirdColor,dealy),scaleTo(0.5f,0.5f,dealy),moveTo(thirdX - xianZuNv.getWidth() / 2,thirdY - xianZuNv.getHeight() / 2,dealy)
							)));
					panel_bg.addActorAt(moZuNan.getZIndex(), yaoZuNan);
					xianZuNan.addAction(sequence(parallel(
							color(thirdColor,dealy),scaleTo(0.5f,0.5f,dealy),moveTo(thirdX - xianZuNan.getWidth() / 2,thirdY - xianZuNan.getHeight() / 2,dealy)
							)));
					//设置值
					yaoZuNv.setColor(0.2f,0.2f,0.2f,1);
					yaoZuNv.setScale(0.5f);
					yaoZuNv.addAction(sequence(
							parallel(
									alpha(0f,dealyhalf),
									scaleTo(0.4f,0.4f,dealyhalf),
									moveTo(fadeInX - yaoZuNv.getWidth() / 2,fadeInY - yaoZuNv.getHeight() / 2,dealyhalf)
									)
							,run(new Runnable() {
								@Override
								public void run() {
									yaoZuNv.setScale(1.2f);
									yaoZuNv.setColor(1,1,1,0);
									yaoZuNv.setPosition(fadeOutX - yaoZuNv.getWidth() / 2,fadeOutY - yaoZuNv.getHeight() / 2);
								}
							})
							,parallel(
									alpha(1,dealyhalf),
									moveTo(firstX - yaoZuNv.getWidth() / 2,firstY - yaoZuNv.getHeight() / 2,dealyhalf),
									scaleTo(1,1,dealyhalf))
									));					
					
					//设置值
					yaoZuNan.setColor(0.2f,0.2f,0.2f,1);
					yaoZuNan.setScale(0.5f);
					yaoZuNan.addAction(sequence(
							parallel(
									alpha(0f,dealyhalf),
									scaleTo(0.4f,0.4f,dealyhalf),
									moveTo(fadeInX - yaoZuNan.getWidth() / 2,fadeInY - yaoZuNan.getHeight() / 2,dealyhalf)
									)
							,run(new Runnable() {
								@Override
								public void run() {
									yaoZuNan.setScale(1.2f);
									yaoZuNan.setColor(1,1,1,0);
									yaoZuNan.setPosition(fadeOutX - yaoZuNan.getWidth() / 2,fadeOutY - yaoZuNan.getHeight() / 2);
								}
							})
							,parallel(
									alpha(1,dealyhalf),
									moveTo(firstX - yaoZuNan.getWidth() / 2,firstY - yaoZuNan.getHeight() / 2,dealyhalf),
									scaleTo(1,1,dealyhalf))
									));					
										
					moZuNv.setScale(1);
					moZuNv.addAction(sequence(parallel(
							color(secondColor,dealy),scaleTo(0.7f,0.7f,dealy),moveTo(secondX - moZuNv.getWidth() / 2,secondY - moZuNv.getHeight() / 2,dealy)
							)
							,run(new Runnable() {
									@Override
									public void run() {
										moZuNv.setColor(0.5f,0.5f,0.5f,1);
									}
								})
							));
					moZuNan.setScale(1);
					moZuNan.addAction(sequence(parallel(
							color(secondColor,dealy),scaleTo(0.7f,0.7f,dealy),moveTo(secondX - moZuNan.getWidth() / 2,secondY - moZuNan.getHeight() / 2,dealy)
							)
							,run(new Runnable() {
									@Override
									public void run() {
										moZuNan.setColor(0.5f,0.5f,0.5f,1);
									}
								})
							));
					
					moNvDesc.setColor(1,1,1,1);
					moNvDesc.addAction(sequence(			
							alpha(0f,dealyhalf)
							,run(new Runnable() {
								@Override
								public void run() {
									yaoNvDesc.setVisible(true);
									moNvDesc.setVisible(false);
									Label l1 = (Label) findActor("Label_yaozunvdesc1"); 
							        l1.setWrap(true);   
									Label l2 = (Label) findActor("Label_yaozunvdesc2"); 
							        l2.setWrap(true);  
									yaoNvDesc.setColor(1,1,1,0);
									yaoNvDesc.addAction(sequence(			
											alpha(1f,dealyhalf)
											));
								}
							})
							));
					moNanDesc.setColor(1,1,1,1);
					moNanDesc.addAction(sequence(			
							alpha(0f,dealyhalf)
							,run(new Runnable() {
								@Override
								public void run() {
									yaoNanDesc.setVisible(false);
									moNanDesc.setVisible(false);
									Label l1 = (Label) findActor("Label_yaozunandesc1"); 
							        l1.setWrap(true);   
									Label l2 = (Label) findActor("Label_yaozunandesc2"); 
							        l2.setWrap(true);  
									yaoNanDesc.setColor(1,1,1,0);
									yaoNanDesc.addAction(sequence(			
											alpha(1f,dealyhalf)
											));
								}
							})
							));
				}
				
				xianZuElement.setVisible(false);
				moZuElement.setVisible(false);
				yaoZuElement.setVisible(true);
				
				xianNvName.setVisible(false);
				moNvName.setVisible(false);
				yaoNvName.setVisible(true);
			
				break;
			// For state 1 the mo figures end up in front, as in the male case 1.
			case 1:
				// Forward turn from state 0: yao wraps from the front to the back, xian moves to
				// the middle, and mo moves to the front.
				if (curDir == 0) {
					yaoZuNv.setColor(1,1,1,1);
					yaoZuNv.addAction(sequence(
							parallel(
									scaleTo(1.2f,1.2f,dealyhalf),
									moveTo(fadeOutX - yaoZuNv.getWidth() / 2,fadeOutY - yaoZuNv.getHeight() / 2,dealyhalf),
									alpha(0f,dealyhalf))
							,run(new Runnable() {
								@Override
								public void run() {
									yaoZuNv.setScale(0.4f);
									yaoZuNv.setPosition(fadeInX - yaoZuNv.getWidth() / 2,fadeInY - yaoZuNv.getHeight() / 2);									yaoZuNv.setColor(0.2f,0.2f,0.2f,0f);
									panel_bg.addActorAt(xianZuNv.getZIndex(), yaoZuNv);
								}
							})
							,parallel(
									color(thirdColor,dealyhalf),
									moveTo(thirdX - yaoZuNv.getWidth() / 2,thirdY - yaoZuNv.getHeight() / 2,dealyhalf),
									alpha(1,dealyhalf),
									scaleTo(0.5f,0.5f,dealyhalf)
									)
									));

					yaoZuNan.setColor(1,1,1,1);
					yaoZuNan.addAction(sequence(
							parallel(
									scaleTo(1.2f,1.2f,dealyhalf),
									moveTo(fadeOutX - yaoZuNan.getWidth() / 2,fadeOutY - yaoZuNan.getHeight() / 2,dealyhalf),
									alpha(0f,dealyhalf))
							,run(new Runnable() {
								@Override
								public void run() {
									yaoZuNan.setScale(0.4f);
									yaoZuNan.setPosition(fadeInX - yaoZuNan.getWidth() / 2,fadeInY - yaoZuNan.getHeight() / 2);									yaoZuNv.setColor(0.2f,0.2f,0.2f,0f);
									panel_bg.addActorAt(xianZuNan.getZIndex(), yaoZuNan);
								}
							})
							,parallel(
									color(thirdColor,dealyhalf),
									moveTo(thirdX - yaoZuNan.getWidth() / 2,thirdY - yaoZuNan.getHeight() / 2,dealyhalf),
									alpha(1,dealyhalf),
									scaleTo(0.5f,0.5f,dealyhalf)
									)
									));

					moZuNv.setColor(0.5f,0.5f,0.5f,1);
					moZuNv.addAction(sequence(parallel(
							color(firstColor,dealy),scaleTo(1, 1, dealy),moveTo(firstX - moZuNv.getWidth() / 2,firstY - moZuNv.getHeight() / 2,dealy)
							)));
					moZuNan.setColor(0.5f,0.5f,0.5f,1);
					moZuNan.addAction(sequence(parallel(
							color(firstColor,dealy),scaleTo(1, 1, dealy),moveTo(firstX - moZuNan.getWidth() / 2,firstY - moZuNan.getHeight() / 2,dealy)
							)));

					xianZuNv.setScale(0.5f);
					xianZuNv.addAction(sequence(parallel(
							color(secondColor,dealy),scaleTo(0.7f, 0.7f, dealy),moveTo(secondX - xianZuNv.getWidth() / 2,secondY - xianZuNv.getHeight() / 2,dealy)
							)));
					xianZuNan.setScale(0.5f);
					xianZuNan.addAction(sequence(parallel(
							color(secondColor,dealy),scaleTo(0.7f, 0.7f, dealy),moveTo(secondX - xianZuNan.getWidth() / 2,secondY - xianZuNan.getHeight() / 2,dealy)
							)));

					yaoNvDesc.addAction(sequence(			
							alpha(0f,dealyhalf)
							,run(new Runnable() {
								@Override
								public void run() {
									yaoNvDesc.setVisible(false);
									moNvDesc.setVisible(true);
									Label l1 = (Label) findActor("Label_mozunvdesc1"); 
							        l1.setWrap(true);   
									Label l2 = (Label) findActor("Label_mozunvdesc2"); 
							        l2.setWrap(true);  
									moNvDesc.setColor(1,1,1,0);
									moNvDesc.addAction(sequence(			
											alpha(1f,dealyhalf)
											));
								}
							})
							));
					
					yaoNanDesc.addAction(sequence(			
							alpha(0f,dealyhalf)
							,run(new Runnable() {
								@Override
								public void run() {
									yaoNanDesc.setVisible(false);
									moNanDesc.setVisible(false);
									Label l1 = (Label) findActor("Label_mozunandesc1"); 
							        l1.setWrap(true);   
									Label l2 = (Label) findActor("Label_mozunandesc2"); 
							        l2.setWrap(true);  
									moNanDesc.setColor(1,1,1,0);
									moNanDesc.addAction(sequence(			
											alpha(1f,dealyhalf)
											));
								}
							})
							));
				} else {
					//设置值
					panel_bg.addActorAt(xianZuNv.getZIndex(), moZuNv);
					// Backward turn from state 2: yao drops to the back, xian moves from the front
					// to the middle, and mo leaves the back and re-enters at the front.
					yaoZuNv.addAction(sequence(parallel(
							color(thirdColor,dealy),scaleTo(0.5f,0.5f,dealy),moveTo(thirdX - yaoZuNv.getWidth() / 2,thirdY - yaoZuNv.getHeight() / 2,dealy)
							)));
					panel_bg.addActorAt(xianZuNan.getZIndex(), moZuNan);
					yaoZuNan.addAction(sequence(parallel(
							color(thirdColor,dealy),scaleTo(0.5f,0.5f,dealy),moveTo(thirdX - yaoZuNan.getWidth() / 2,thirdY - yaoZuNan.getHeight() / 2,dealy)
							)));
					//设置值
					moZuNv.setColor(0.2f,0.2f,0.2f,1);
					moZuNv.setScale(0.5f);
					moZuNv.addAction(sequence(
							parallel(
									alpha(0f,dealyhalf),
									scaleTo(0.4f,0.4f,dealyhalf),
									moveTo(fadeInX - moZuNv.getWidth() / 2,fadeInY - moZuNv.getHeight() / 2,dealyhalf)
									)
							,run(new Runnable() {
								@Override
								public void run() {
									moZuNv.setScale(1.2f);
									moZuNv.setColor(1,1,1,0);
									moZuNv.setPosition(fadeOutX - moZuNv.getWidth() / 2,fadeOutY - moZuNv.getHeight() / 2);
								}
							})
							,parallel(
									alpha(1,dealyhalf),
									moveTo(firstX - moZuNv.getWidth() / 2,firstY - moZuNv.getHeight() / 2,dealyhalf),
									scaleTo(1,1,dealyhalf))
									));					
					
					moZuNan.setColor(0.2f,0.2f,0.2f,1);
					moZuNan.setScale(0.5f);
					moZuNan.addAction(sequence(
							parallel(
									alpha(0f,dealyhalf),
									scaleTo(0.4f,0.4f,dealyhalf),
									moveTo(fadeInX - moZuNan.getWidth() / 2,fadeInY - moZuNan.getHeight() / 2,dealyhalf)
									)
							,run(new Runnable() {
								@Override
								public void run() {
									moZuNan.setScale(1.2f);
									moZuNan.setColor(1,1,1,0);
									moZuNan.setPosition(fadeOutX - moZuNan.getWidth() / 2,fadeOutY - moZuNan.getHeight() / 2);
								}
							})
							,parallel(
									alpha(1,dealyhalf),
									moveTo(firstX - moZuNan.getWidth() / 2,firstY - moZuNan.getHeight() / 2,dealyhalf),
									scaleTo(1,1,dealyhalf))
									));							
					
					//设置值
					xianZuNv.setScale(1);
					xianZuNv.addAction(sequence(parallel(
							color(secondColor,dealy),scaleTo(0.7f,0.7f,dealy),moveTo(secondX - xianZuNv.getWidth() / 2,secondY - xianZuNv.getHeight() / 2,dealy)
							)
							,run(new Runnable() {
									@Override
									public void run() {
										xianZuNv.setColor(0.5f,0.5f,0.5f,1);
									}
								})
							));
					xianZuNan.setScale(1);
					xianZuNan.addAction(sequence(parallel(
							color(secondColor,dealy),scaleTo(0.7f,0.7f,dealy),moveTo(secondX - xianZuNan.getWidth() / 2,secondY - xianZuNan.getHeight() / 2,dealy)
							)
							,run(new Runnable() {
									@Override
									public void run() {
										xianZuNan.setColor(0.5f,0.5f,0.5f,1);
									}
								})
							));
					
					xianNvDesc.setColor(1,1,1,1);
					xianNvDesc.addAction(sequence(			
							alpha(0f,dealyhalf)
							,run(new Runnable() {
								@Override
								public void run() {
									xianNvDesc.setVisible(false);
									moNvDesc.setVisible(true);
									Label l1 = (Label) findActor("Label_mozunvdesc1"); 
							        l1.setWrap(true);   
									Label l2 = (Label) findActor("Label_mozunvdesc2"); 
							        l2.setWrap(true);  
									moNvDesc.setColor(1,1,1,0);
									moNvDesc.addAction(sequence(			
											alpha(1f,dealyhalf)
											));
								}
							})
							));
					xianNanDesc.setColor(1,1,1,1);
					xianNanDesc.addAction(sequence(			
							alpha(0f,dealyhalf)
							,run(new Runnable() {
								@Override
								public void run() {
									xianNanDesc.setVisible(false);
									moNanDesc.setVisible(false);
									Label l1 = (Label) findActor("Label_mozunandesc1"); 
							        l1.setWrap(true);   
									Label l2 = (Label) findActor("Label_mozunandesc2"); 
							        l2.setWrap(true);  
									moNanDesc.setColor(1,1,1,0);
									moNanDesc.addAction(sequence(			
											alpha(1f,dealyhalf)
											));
								}
							})
							));
				}

				xianZuElement.setVisible(false);
				moZuElement.setVisible(true);
				yaoZuElement.setVisible(false);
				
				xianNvName.setVisible(false);
				moNvName.setVisible(true);
				yaoNvName.setVisible(false);
				
				break;
			// For state 2 the xian figures end up in front, as in the male case 2.
			case 2:
				// Forward turn from state 1: mo wraps from the front to the back, yao moves up to
				// the middle, and xian moves up to the front.
				if (curDir == 0) {					
					moZuNv.setColor(1,1,1,1);
					moZuNv.addAction(sequence(
							parallel(
									scaleTo(1.2f,1.2f,dealyhalf),
									moveTo(fadeOutX - moZuNv.getWidth() / 2,fadeOutY - moZuNv.getHeight() / 2,dealyhalf),
									alpha(0f,dealyhalf))
							,run(new Runnable() {
								@Override
								public void run() {
									moZuNv.setScale(0.4f);
									moZuNv.setPosition(fadeInX - moZuNv.getWidth() / 2,fadeInY - moZuNv.getHeight() / 2);									moZuNv.setColor(0.2f,0.2f,0.2f,0f);
									panel_bg.addActorAt(yaoZuNv.getZIndex(), moZuNv);
								}
							})
							,parallel(
									moveTo(thirdX - moZuNv.getWidth() / 2,thirdY - moZuNv.getHeight() / 2,dealyhalf),
									alpha(1,dealyhalf),
									scaleTo(0.5f,0.5f,dealyhalf)
									)
							));

					moZuNan.setColor(1,1,1,1);
					moZuNan.addAction(sequence(
							parallel(
									scaleTo(1.2f,1.2f,dealyhalf),
									moveTo(fadeOutX - moZuNan.getWidth() / 2,fadeOutY - moZuNan.getHeight() / 2,dealyhalf),
									alpha(0f,dealyhalf))
							,run(new Runnable() {
								@Override
								public void run() {
									moZuNan.setScale(0.4f);
									moZuNan.setPosition(fadeInX - moZuNan.getWidth() / 2,fadeInY - moZuNan.getHeight() / 2);									moZuNan.setColor(0.2f,0.2f,0.2f,0f);
									panel_bg.addActorAt(yaoZuNan.getZIndex(), moZuNan);
								}
							})
							,parallel(
									moveTo(thirdX - moZuNan.getWidth() / 2,thirdY - moZuNan.getHeight() / 2,dealyhalf),
									alpha(1,dealyhalf),
									scaleTo(0.5f,0.5f,dealyhalf)
									)
							));
					xianZuNv.setColor(1,1,1,1);
					xianZuNv.addAction(sequence(parallel(
							color(firstColor,dealy),scaleTo(1, 1, dealy),moveTo(firstX - xianZuNv.getWidth() / 2,firstY - xianZuNv.getHeight() / 2,dealy)
							)));
					xianZuNan.setColor(1,1,1,1);
					xianZuNan.addAction(sequence(parallel(
							color(firstColor,dealy),scaleTo(1, 1, dealy),moveTo(firstX - xianZuNan.getWidth() / 2,firstY - xianZuNan.getHeight() / 2,dealy)
							)));					
					
					yaoZuNv.setScale(0.5f);
					yaoZuNv.setColor(0.5f,0.5f,0.5f,1);
					yaoZuNv.addAction(sequence(parallel(
							color(secondColor,dealy),scaleTo(0.7f, 0.7f, dealy),moveTo(secondX - yaoZuNv.getWidth() / 2,secondY - yaoZuNv.getHeight() / 2,dealy)
							)));
					yaoZuNan.setScale(0.5f);
					yaoZuNan.setColor(0.5f,0.5f,0.5f,1);
					yaoZuNan.addAction(sequence(parallel(
							color(secondColor,dealy),scaleTo(0.7f, 0.7f, dealy),moveTo(secondX - yaoZuNan.getWidth() / 2,secondY - yaoZuNan.getHeight() / 2,dealy)
							)));		
					
					moNvDesc.setColor(1,1,1,1);
					moNvDesc.addAction(sequence(			
							alpha(0f,dealyhalf)
							,run(new Runnable() {
								@Override
								public void run() {
									xianNvDesc.setVisible(true);
									moNvDesc.setVisible(false);
									Label l1 = (Label) findActor("Label_xianzunvdesc1"); 
							        l1.setWrap(true);   
									Label l2 = (Label) findActor("Label_xianzunvdesc2"); 
							        l2.setWrap(true);  
									xianNvDesc.setColor(1,1,1,0);
									xianNvDesc.addAction(sequence(			
											alpha(1f,dealyhalf)
											));
								}
							})
							));
					
					moNanDesc.setColor(1,1,1,1);
					moNanDesc.addAction(sequence(			
							alpha(0f,dealyhalf)
							,run(new Runnable() {
								@Override
								public void run() {
									xianNanDesc.setVisible(false);
									moNanDesc.setVisible(false);
									Label l1 = (Label) findActor("Label_xianzunandesc1"); 
							        l1.setWrap(true);   
									Label l2 = (Label) findActor("Label_xianzunandesc2"); 
							        l2.setWrap(true);  
									xianNanDesc.setColor(1,1,1,0);
									xianNanDesc.addAction(sequence(			
											alpha(1f,dealyhalf)
											));
								}
							})
							));
					
				} else {
					
					//设置值
					panel_bg.addActorAt(yaoZuNv.getZIndex(), xianZuNv);
					// Backward turn from state 0: mo drops to the back and is set to 0.2 grey
					// after its tween, while xian was restacked at yao's index before it comes
					// back to the front.
					moZuNv.addAction(sequence(parallel(
							color(thirdColor,dealy),scaleTo(0.5f,0.5f,dealy),moveTo(thirdX - moZuNv.getWidth() / 2,thirdY - moZuNv.getHeight() / 2,dealy)
							)
							,run(new Runnable() {
								@Override
								public void run() {
									moZuNv.setColor(0.2f,0.2f,0.2f,1);
								}
							})
							));
					panel_bg.addActorAt(yaoZuNan.getZIndex(), xianZuNan);
					moZuNan.addAction(sequence(parallel(
							color(thirdColor,dealy),scaleTo(0.5f,0.5f,dealy),moveTo(thirdX - moZuNan.getWidth() / 2,thirdY - moZuNan.getHeight() / 2,dealy)
							)
							,run(new Runnable() {
								@Override
								public void run() {
									moZuNan.setColor(0.2f,0.2f,0.2f,1);
								}
							})
							));
					//设置值
					xianZuNv.setColor(0.2f,0.2f,0.2f,1);
					xianZuNv.setScale(0.5f);
					xianZuNv.addAction(sequence(
							parallel(
									alpha(0f,dealyhalf),
									scaleTo(0.4f,0.4f,dealyhalf),
									moveTo(fadeInX - xianZuNv.getWidth() / 2,fadeInY - xianZuNv.getHeight() / 2,dealyhalf)
									)
							,run(new Runnable() {
								@Override
								public void run() {
									xianZuNv.setScale(1.2f);
									xianZuNv.setColor(1,1,1,0);
									xianZuNv.setPosition(fadeOutX - xianZuNv.getWidth() / 2,fadeOutY - xianZuNv.getHeight() / 2);
								}
							})
							,parallel(
									alpha(1,dealyhalf),
									moveTo(firstX - xianZuNv.getWidth() / 2,firstY - xianZuNv.getHeight() / 2,dealyhalf),
									scaleTo(1,1,dealyhalf))
									));					
					
					xianZuNan.setColor(0.2f,0.2f,0.2f,1);
					xianZuNan.setScale(0.5f);
					xianZuNan.addAction(sequence(
							parallel(
									alpha(0f,dealyhalf),
									scaleTo(0.4f,0.4f,dealyhalf),
									moveTo(fadeInX - xianZuNan.getWidth() / 2,fadeInY - xianZuNan.getHeight() / 2,dealyhalf)
									)
							,run(new Runnable() {
								@Override
								public void run() {
									xianZuNan.setScale(1.2f);
									xianZuNan.setColor(1,1,1,0);
									xianZuNan.setPosition(fadeOutX - xianZuNan.getWidth() / 2,fadeOutY - xianZuNan.getHeight() / 2);
								}
							})
							,parallel(
									alpha(1,dealyhalf),
									moveTo(firstX - xianZuNan.getWidth() / 2,firstY - xianZuNan.getHeight() / 2,dealyhalf),
									scaleTo(1,1,dealyhalf))
									));					
															
					//设置值
					yaoZuNv.setScale(1);
					yaoZuNv.addAction(sequence(parallel(
							),parallel(
							color(secondColor,dealy),scaleTo(0.7f,0.7f,dealy),moveTo(secondX - yaoZuNv.getWidth() / 2,secondY - yaoZuNv.getHeight() / 2,dealy)
							)
							,run(new Runnable() {
									@Override
									public void run() {
										yaoZuNv.setColor(0.5f,0.5f,0.5f,1);
									}
								})
							));
					
					yaoZuNan.setScale(1);
					yaoZuNan.addAction(sequence(parallel(
							),parallel(
							color(secondColor,dealy),scaleTo(0.7f,0.7f,dealy),moveTo(secondX - yaoZuNan.getWidth() / 2,secondY - yaoZuNan.getHeight() / 2,dealy)
							)
							,run(new Runnable() {
									@Override
									public void run() {
										yaoZuNan.setColor(0.5f,0.5f,0.5f,1);
									}
								})
							));	
					
					yaoNvDesc.setColor(1,1,1,1);
					yaoNvDesc.addAction(sequence(			
							alpha(0f,dealyhalf)
							,run(new Runnable() {
								@Override
								public void run() {
									xianNvDesc.setVisible(true);
									yaoNvDesc.setVisible(false);
									Label l1 = (Label) findActor("Label_xianzunvdesc1"); 
							        l1.setWrap(true);   
									Label l2 = (Label) findActor("Label_xianzunvdesc2"); 
							        l2.setWrap(true);  
									xianNvDesc.setColor(1,1,1,0);
									xianNvDesc.addAction(sequence(			
											alpha(1f,dealyhalf)
											));
								}
							})
							));
					
					yaoNanDesc.setColor(1,1,1,1);
					yaoNanDesc.addAction(sequence(			
							alpha(0f,dealyhalf)
							,run(new Runnable() {
								@Override
								public void run() {
									xianNanDesc.setVisible(false);
									yaoNanDesc.setVisible(false);
									Label l1 = (Label) findActor("Label_xianzunandesc1"); 
							        l1.setWrap(true);   
									Label l2 = (Label) findActor("Label_xianzunandesc2"); 
							        l2.setWrap(true);  
									xianNanDesc.setColor(1,1,1,0);
									xianNanDesc.addAction(sequence(			
											alpha(1f,dealyhalf)
											));
								}
							})
							));
				}
								
				xianZuElement.setVisible(true);
				moZuElement.setVisible(false);
				yaoZuElement.setVisible(false);
				
				xianNvName.setVisible(true);
				moNvName.setVisible(false);
				yaoNvName.setVisible(false);

				break;
			}
		}
		}
		// This unlock sits outside the isShow check, so every refreshData call queues it,
		// including the ones that follow a sex switch. 0.5 s later it reopens swipes and arrow
		// turns and makes the man button touchable again.
		addAction(Actions.delay(0.5f, new RunnableAction() {
			public void run() {
				leftOrRightBtnClick = 2;
				canClick = true;
				manBtn.setTouchable(Touchable.enabled);
			}
		}));
		
		// The map stays empty, so refreshData contributes no listeners; all click handling is
		// registered in initData.
		return buttonListeners;
	}
	
	/**
	 * Static accessor for the shared sex choice. It holds "man" unless a caller has changed it
	 * through a sex button or setSexType.
	 */
	public static String getSexType() {
		return sexType;
	}

	/**
	 * Because the field is static, this changes the branch that refreshData takes on every
	 * instance's next refresh; values other than "man" and "woman" skip the rotation animation
	 * entirely.
	 */
	public static void setSexType(String _sexType){
		sexType = _sexType;
	}

	@Override
	public ObjectMap<String, Object> clearData(Table ui, final Skin skin) {
		return null;
	}

	@Override
	public void setData(Object data) {
		
	}

	@Override
	public void dispose() {
		
	}
	
	
}
