/*
 * Shows the player's pets as a scrollable list for choosing one to evolve, built from the layout
 * in Json/pet_envolutionchoose.json. init copies the player's pets into petArray and sorts them by
 * the saved order. refreshData(boolean) then fills one list row per pet by putting widget-name
 * keys into refreshMap and calling refresh, and the overridden refreshData(Table, Skin) returns
 * that same map. Each comparator returns -1 to put pet1 first and 1 otherwise, walking a fixed
 * chain of keys until one differs. init must run before refreshData(boolean), which reads
 * petArray.size.
 */
package me.gall.zuma.jsonUI.maincity;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;
import com.esotericsoftware.spine.Skeleton;

import java.util.Comparator;

import me.gall.action.SpineActor;
import me.gall.cocos.gdx.CCPane;
import me.gall.zuma.CoverScreen;
import me.gall.zuma.MainScreen;
import me.gall.zuma.OurGame;
import me.gall.zuma.database.po.Type.PetStarType;
import me.gall.zuma.entity.PetEntity;
import me.gall.zuma.jsonUI.petbuild.PetEvolve;
import me.gall.zuma.jsonUI.petbuild.PetOrder;
import me.gall.zuma.state.po.type.FiveElement;
import me.gall.zuma.utils.Const;
import me.gall.zuma.utils.KUtils;

/**
 * The lookup arrays orderName, qualityPath and elementPath used below are indexed by enum
 * ordinals, so their lengths must cover every constant of Order, PetStarType and FiveElement.
 */
public class MainEvolve extends CCPane implements Const {
   
   /**
    * Working copy of the player's pets in display order: row i of the list shows petArray.get(i).
    * It is null until the first init call.
    */
   Array<PetEntity> petArray;
   Skin skin;
   MainScreen screen;
   /**
    * Maps widget names to values that refreshData(boolean) fills and refreshData(Table, Skin)
    * hands back; depending on the key, a value is label text, a visibility flag, a drawable or a
    * listener.
    */
   ObjectMap<String, Object> refreshMap;
   private Group panel_bg;
   /** 上次排序保存 */
   Order order;
   
   /**
    * Loads the layout, then sorts with ORDER_STARUP. petArray is still null here, so the sort call
    * is skipped by its null guard and the real ordering happens in init.
    */
   public MainEvolve (Skin skin, MainScreen screen) {
      super(skin, "Json/pet_envolutionchoose.json");
      this.skin = skin;
      this.screen = screen;
      refreshMap = new ObjectMap<String, Object>();
      panel_bg = (Group)findActor("Panel_bg");
      order = Order.ORDER_STARUP;
      sort(order, true);
      setName("MainEvovle");
   }
   
   /**
    * Rebuilds petArray from CoverScreen.player's pet list, reusing the same Array after the first
    * call, then sorts it by the saved order with battle members first. Pet entities are added by
    * reference, so later changes to a pet show on the next refresh without another init.
    */
   public void init(){
      if(petArray == null){
         petArray = new Array<PetEntity>();
      }else{
         petArray.clear();
      }
      int petNum = CoverScreen.player.getPetArr().size;
      for(int i = 0 ; i < petNum; i ++){
         PetEntity pet = CoverScreen.player.getPetArr().get(i);
         petArray.add(pet);
      }
      sort(order,true);
   }
   
   @Override
   public ObjectMap<String, Object> initData (Table table, final Skin skin) {
      ObjectMap<String, Object> map = new ObjectMap<String, Object>();
      map.put("ScaleButton_return", new ChangeListener() {
         public void changed (ChangeEvent event, Actor actor) {
           removeWidget();
         }
      });
      EventListener petListener = new ClickListener() {
         public void clicked (InputEvent event, float x, float y) {
            // The order field is read when the click happens, not when the listener is built, so
            // the child gets any order set later with setOrder.
            setChild(new PetOrder(skin, screen, order, 3));
         }
      };
      map.put("Panel_order", petListener);
      return map;
   }
   
   
   /**
    * 排序
    * 
    * @param _order 排序字段
    * @param firstBattle 是否出战优先
    */
   public void sort (final Order _order, final boolean firstBattle) {
      // 排序
      if(petArray != null){
         // Sorts in place with a comparator that picks the chain from _order on every comparison.
         // An Order constant without a case leaves sortIndex at 0 for every pair. firstBattle only
         // has an effect with ORDER_STARUP.
         petArray.sort(new Comparator<PetEntity>() {
            @Override
            public int compare (PetEntity pet1, PetEntity pet2) {
               int sortIndex = 0;
               switch (_order) {
               case ORDER_STARUP:
                  sortIndex = sortStarUp(pet1, pet2, firstBattle);
                  break;
               case ORDER_STARDOWN:
                  sortIndex = sortStarDown(pet1, pet2);
                  break;
               case ORDER_LEVUP:
                  sortIndex = sortLevUp(pet1, pet2);
                  break;
               case ORDER_LEVDOWN:
                  sortIndex = sortLevDown(pet1, pet2);
                  break;
               case ORDER_FIGHTPOWUP:
                  sortIndex = sortFightPowerUp(pet1, pet2);
                  break;
               case ORDER_FIGHTPOWDOWN:
                  sortIndex = sortFightPowerDown(pet1, pet2);
                  break;
               case ORDER_RACE:
                  sortIndex = sortRace(pet1, pet2);
                  break;
               case ORDER_GETTIME:
                  sortIndex = sortGetTime(pet1, pet2);
                  break;
               }
               return sortIndex;
            }
         });
      }
     
   }
   
   /**
    * Sorts without putting battle members first; in this class only init and the constructor pass
    * true.
    */
   public void sort (Order _order) {
      sort(_order, false);
   }
   /**
    * Only stores the order; the list is not re-sorted until init or sort is called.
    */
   public void setOrder (Order order) {
      this.order = order;
   }
   public Order getOrder () {
      return order;
   }
   
   /**
    * Fills refreshMap for every pet row and applies it through refresh(skin); needEffect is only
    * passed on to the list sizing call.
    */
   public void refreshData(boolean needEffect){
      // The label text comes from orderName indexed by the saved order's ordinal.
      refreshMap.put("Label_order", orderName[order.ordinal()]);
      Group listPanel = (Group)actors.get("ListPanel_choose");
      // Called before the loop, which then reads child i of the list panel for each pet, so the
      // row count must match petArray.size.
      uiEditor.listPanelSetItemCount(listPanel, petArray.size, true, true, needEffect);
      for(int i = 0 ; i < petArray.size; i ++){
         final PetEntity pet = petArray.get(i);
         Group panel = (Group)listPanel.getChildren().get(i);
         // The first child of each row is the head panel; its name later serves as the key for
         // that row's click listener.
         Group headPanel = (Group)panel.getChildren().get(0);
         // The evolve indicator is found by a name with the row index appended. A fresh Skeleton
         // is built from battle/Tanhao.json on every refresh, and AssetManager.get throws if that
         // asset is not already loaded.
         SpineActor point = (SpineActor)findActor("SpineImage_evovle" + i);
         headPanel.setTransform(true);
         point.setSkeleton(new Skeleton(
               CoverScreen.assetManager.get("battle/Tanhao.json", Skeleton.class)
               ));
         point.setPosition(point.getX(), point.getY());
         point.setCurAnim("Skill", true);
         // The looping indicator is visible only for pets that KUtils.canPetEvolveInBattle accepts
         // by token.
         if (KUtils.canPetEvolveInBattle(pet.getPetToken())) {
            point.setVisible(true);
         } else {
            point.setVisible(false);
         }
         String path = null;
         // Unknown pets get a placeholder head and the plain frame, with no quality frame or
         // element badge. Known pets hide the plain frame and take both images from ordinals: for
         // example, a star type with ordinal 2 uses qualityPath[2].
         if (pet.isUnknown()) {
            path = "icon/head/wenhao";
            refreshMap.put("Image_frame" + i, true);
            refreshMap.put("Image_headframe" + i, false);
            refreshMap.put("Image_headelement" + i, false);
         } else {
            path = pet.getIconPath();
            refreshMap.put("Image_frame" + i, false);
            PetStarType starType = pet.getstarType();
            int star = starType.ordinal();
            refreshMap.put("Image_headframe" + i, skin.getDrawable(qualityPath[star]));
            FiveElement ele = pet.getElement();
            int element = ele.ordinal();
            refreshMap.put("Image_headelement" + i, skin.getDrawable(elementPath[element]));
         }
         if(path != null){
            refreshMap.put("Image_head" + i, skin.getDrawable(path));
         }
         
         // The battle marker follows isInFightTeam, and the level and master-power labels are
         // prefixed with localized text from OurGame.bundle.
         refreshMap.put("Image_inbattle" + i, pet.isInFightTeam());
         refreshMap.put("Label_headlv" + i, "" + OurGame.bundle.get("Tips_PetBuild_7") + pet.getLv());
         refreshMap.put("Label_master" + i, "" + OurGame.bundle.get("Tips_FightTeamChoose_2") + pet.getMasterPower());
         // 无法继续进化的精灵显示遮罩
         refreshMap.put("Image_hei" + i, pet.getNextStarType() == null);
         // A new listener is built for each row and captures that row's pet, so each head panel
         // acts on its own pet.
         EventListener petListener = new ClickListener() {
            public void clicked (InputEvent event, float x, float y) {
               if (pet.isUnknown()) {
                  KUtils.showDialogUpdate(skin, 0);
               } else {
                  // Except for races with values 5 and 6, the pet loads through the asset manager,
                  // and finishLoading blocks the click until all queued assets are done.
                  if (pet.getRace().getValue() != 5 && pet.getRace().getValue() != 6) {
                     pet.loadFromAssetManager(CoverScreen.assetManager);
                     CoverScreen.assetManager.finishLoading();
                  }
                  // A pet with no upgrade condition or no next star type only gets a tip dialog.
                  // Otherwise a PetEvolve pane is built with this pane as an argument, given the
                  // pet token, refreshed and shown as a child.
                  if (pet.getUpgradeCondition() == null || pet.getNextStarType() == null) {
                     KUtils.showDialog(screen, skin, OurGame.bundle.get("Tips_MainEvovle"));
                  } else {
                     PetEvolve evolve = new PetEvolve(skin, screen, 3, MainEvolve.this, null);
                     evolve.setDate(pet.getPetToken());
                     evolve.refreshData();
                     setChild(evolve);
                  }
               }
            }
         };
         refreshMap.put(headPanel.getName(), petListener);
      }
      // refresh(skin) runs before the clear because refreshData(Table, Skin) returns this very
      // map. Clearing afterwards drops the per-row keys, so a shorter list next time starts from
      // an empty map.
      refresh(skin);
      refreshMap.clear();
   }
   
   @Override
   public ObjectMap<String, Object> refreshData(Table table, Skin skin) {
      return refreshMap;
   }
   
   @Override
   public ObjectMap<String, Object> clearData(Table table, Skin skin) {
      return null;
   }
   
   @Override
   public void setData(Object data) {}
   
   /**
    * 先按是否出战（firstBattle 时）、再按星级（高到低）、再按精灵本身的精灵等级（高到低）、再按精灵的战斗力（高到低），然后五行、再按精灵的Token 。
    */
   public int sortStarUp (PetEntity pet1, PetEntity pet2, boolean firstBattle) {
      int sortIndex = 0;
      // With firstBattle, compareByBattleState decides first. The star chain runs only when it
      // returns 0; any non-zero result is returned unchanged.
      if (firstBattle) {
         sortIndex = PetEntity.compareByBattleState(pet1, pet2);
         if (sortIndex == 0) {
            // Star order uses the starType ordinal, then getStarSub, higher first. Example:
            // ordinals 3 vs 2 give -1, so pet1 comes first; equal ordinals with starSub 1 vs 2
            // fall to the final else and give 1.
            if (pet1.getstarType().ordinal() > pet2.getstarType().ordinal()) {
               sortIndex = -1;
            } else if (pet1.getstarType().ordinal() == pet2.getstarType().ordinal()) {
               if (pet1.getStarSub() > pet2.getStarSub()) {
                  sortIndex = -1;
               } else if (pet1.getstarType().ordinal() == pet2.getstarType().ordinal() && pet1.getStarSub() == pet2.getStarSub()) {
                  // Level and fight power are strings, parsed again on every comparison; a
                  // non-numeric value throws NumberFormatException out of the sort.
                  if (Integer.parseInt(pet1.getLv()) > Integer.parseInt(pet2.getLv())) {
                     sortIndex = -1;
                  } else if (Integer.parseInt(pet1.getLv()) == Integer.parseInt(pet2.getLv())) {
                     if (Integer.valueOf(pet1.getFightPow()) > Integer.valueOf(pet2.getFightPow())) {
                        sortIndex = -1;
                     } else if (Integer.parseInt(pet1.getFightPow()) == Integer.parseInt(pet2.getFightPow())) {
                        // Element breaks the tie with the lowest ordinal first, then token with
                        // the lowest first.
                        if (pet1.getElement().ordinal() < pet2.getElement().ordinal()) {
                           sortIndex = -1;
                        } else if (pet1.getElement().ordinal() == pet2.getElement().ordinal()) {
                           if (pet1.getPetToken() < pet2.getPetToken()) {
                              sortIndex = -1;
                           } else {
                              sortIndex = 1;
                           }
                        } else {
                           sortIndex = 1;
                        }
                     } else {
                        sortIndex = 1;
                     }
                  } else {
                    sortIndex = 1;
                  }
               } else {
                  sortIndex = 1;
               }
            } else {
               sortIndex = 1;
            }
         }
      } else {
         // Same key chain as the branch above, without the battle-state step.
         if (pet1.getstarType().ordinal() > pet2.getstarType().ordinal()) {
            sortIndex = -1;
         } else if (pet1.getstarType().ordinal() == pet2.getstarType().ordinal()) {
            if (pet1.getStarSub() > pet2.getStarSub()) {
               sortIndex = -1;
            } else if (pet1.getstarType().ordinal() == pet2.getstarType().ordinal() && pet1.getStarSub() == pet2.getStarSub()) {
               if (Integer.parseInt(pet1.getLv()) > Integer.parseInt(pet2.getLv())) {
                  sortIndex = -1;
               } else if (Integer.parseInt(pet1.getLv()) == Integer.parseInt(pet2.getLv())) {
                  if (Integer.valueOf(pet1.getFightPow()) > Integer.valueOf(pet2.getFightPow())) {
                     sortIndex = -1;
                  } else if (Integer.parseInt(pet1.getFightPow()) == Integer.parseInt(pet2.getFightPow())) {
                     if (pet1.getElement().ordinal() < pet2.getElement().ordinal()) {
                        sortIndex = -1;
                     } else if (pet1.getElement().ordinal() == pet2.getElement().ordinal()) {
                        if (pet1.getPetToken() < pet2.getPetToken()) {
                           sortIndex = -1;
                        } else {
                           sortIndex = 1;
                        }
                     } else {
                        sortIndex = 1;
                     }
                  } else {
                     sortIndex = 1;
                  }
               } else {
                sortIndex = 1;
               }
            } else {
               sortIndex = 1;
            }
         } else {
            sortIndex = 1;
         }
      }
      return sortIndex;
   }
   
   /**
    * Two-argument form, the same as passing firstBattle false.
    */
   public int sortStarUp (PetEntity pet1, PetEntity pet2) {
      int sortIndex = sortStarUp(pet1, pet2, false);
      return sortIndex;
   }
   
   /**
    * 星级（低到高）、等级（低到高）、战斗力（低到高）、五行、Token 排列。
    */
   public int sortStarDown (PetEntity pet1, PetEntity pet2) {
      int sortIndex = 0;
      // Mirrors sortStarUp for star type, sub-star, level and fight power, all lowest first.
      // Element and token stay lowest first, as in sortStarUp.
      if (pet1.getstarType().ordinal() < pet2.getstarType().ordinal()) {
         sortIndex = -1;
      } else if (pet1.getstarType().ordinal() == pet2.getstarType().ordinal()) {
         if (pet1.getStarSub() < pet2.getStarSub()) {
            sortIndex = -1;
         } else if (pet1.getstarType().ordinal() == pet2.getstarType().ordinal() && pet1.getStarSub() == pet2.getStarSub()) {
            if (Integer.parseInt(pet1.getLv()) < Integer.parseInt(pet2.getLv())) {
               sortIndex = -1;
            } else if (Integer.parseInt(pet1.getLv()) == Integer.parseInt(pet2.getLv())) {
               if (Integer.valueOf(pet1.getFightPow()) < Integer.valueOf(pet2.getFightPow())) {
                  sortIndex = -1;
               } else if (Integer.parseInt(pet1.getFightPow()) == Integer.parseInt(pet2.getFightPow())) {
                  if (pet1.getElement().ordinal() < pet2.getElement().ordinal()) {
                     sortIndex = -1;
                  } else if (pet1.getElement().ordinal() == pet2.getElement().ordinal()) {
                     if (pet1.getPetToken() < pet2.getPetToken()) {
                        sortIndex = -1;
                     } else {
                        sortIndex = 1;
                     }
                  } else {
                     sortIndex = 1;
                  }
               } else {
                  sortIndex = 1;
               }
            } else {
               sortIndex = 1;
            }
         } else {
            sortIndex = 1;
         }
      } else {
         sortIndex = 1;
      }
      return sortIndex;
   }
   
   /**
    * 升序排列，先按精灵等级（高到低）、再按稀有度（高到低）、星级（高到低）、战斗力（高到低）、再按五行顺序、Token（低到高）来排序（倒序）。
    */
   public int sortLevUp (PetEntity pet1, PetEntity pet2) {
      int sortIndex = 0;
      // Level decides first, highest first. For example, levels "30" and "25" give -1 at once;
      // only equal levels fall through to star type, sub-star, fight power, element and token.
      if (Integer.parseInt(pet1.getLv()) > Integer.parseInt(pet2.getLv())) {
         sortIndex = -1;
      } else if (Integer.parseInt(pet1.getLv()) == Integer.parseInt(pet2.getLv())) {
         if (pet1.getstarType().ordinal() > pet2.getstarType().ordinal()) {
            sortIndex = -1;
         } else if (pet1.getstarType().ordinal() == pet2.getstarType().ordinal()) {
            if (pet1.getStarSub() > pet2.getStarSub()) {
               sortIndex = -1;
            } else if (pet1.getstarType().ordinal() == pet2.getstarType().ordinal() && pet1.getStarSub() == pet2.getStarSub()) {
               if (Integer.valueOf(pet1.getFightPow()) > Integer.valueOf(pet2.getFightPow())) {
                  sortIndex = -1;
               } else if (Integer.parseInt(pet1.getFightPow()) == Integer.parseInt(pet2.getFightPow())) {
                  if (pet1.getElement().ordinal() < pet2.getElement().ordinal()) {
                     sortIndex = -1;
                  } else if (pet1.getElement().ordinal() == pet2.getElement().ordinal()) {
                     if (pet1.getPetToken() < pet2.getPetToken()) {
                        sortIndex = -1;
                     } else {
                        sortIndex = 1;
                     }
                  } else {
                     sortIndex = 1;
                  }
               } else {
                  sortIndex = 1;
               }
            } else {
               sortIndex = 1;
            }
         } else {
            sortIndex = 1;
         }
      } else {
         sortIndex = 1;
      }
      return sortIndex;
   }
   
   /**
    * 降序排列
    */
   public int sortLevDown (PetEntity pet1, PetEntity pet2) {
      int sortIndex = 0;
      // Reverse of sortLevUp for level, star type, sub-star and fight power, all lowest first.
      // Element ordinal and token still go lowest first.
      if (Integer.parseInt(pet1.getLv()) < Integer.parseInt(pet2.getLv())) {
         sortIndex = -1;
      } else if (Integer.parseInt(pet1.getLv()) == Integer.parseInt(pet2.getLv())) {
         if (pet1.getstarType().ordinal() < pet2.getstarType().ordinal()) {
            sortIndex = -1;
         } else if (pet1.getstarType().ordinal() == pet2.getstarType().ordinal()) {
            if (pet1.getStarSub() < pet2.getStarSub()) {
               sortIndex = -1;
            } else if (pet1.getstarType().ordinal() == pet2.getstarType().ordinal() && pet1.getStarSub() == pet2.getStarSub()) {
               if (Integer.valueOf(pet1.getFightPow()) < Integer.valueOf(pet2.getFightPow())) {
                  sortIndex = -1;
               } else if (Integer.parseInt(pet1.getFightPow()) == Integer.parseInt(pet2.getFightPow())) {
                  if (pet1.getElement().ordinal() < pet2.getElement().ordinal()) {
                     sortIndex = -1;
                  } else if (pet1.getElement().ordinal() == pet2.getElement().ordinal()) {
                     if (pet1.getPetToken() < pet2.getPetToken()) {
                        sortIndex = -1;
                     }else {
                        sortIndex = 1;
                     }
                  } else {
                     sortIndex = 1;
                  }
               } else {
                  sortIndex = 1;
               }
            } else {
               sortIndex = 1;
            }
         } else {
            sortIndex = 1;
         }
      } else {
         sortIndex = 1;
      }
      return sortIndex;
   }
   
   /**
    * 战斗力（高到低）、再星级（高到低）、再五行、再等级（高到低）、再Token。
    */
   public int sortFightPowerUp (PetEntity pet1, PetEntity pet2) {
      int sortIndex = 0;
      // Fight power comes first, highest first. Ties go to star type and sub-star (highest first),
      // then element (lowest ordinal first), then level (highest first), then token (lowest
      // first). Example: with equal power and star, element ordinals 0 vs 1 give -1 before level
      // is compared.
      if (Integer.valueOf(pet1.getFightPow()) > Integer.valueOf(pet2.getFightPow())) {
         sortIndex = -1;
      } else if (Integer.parseInt(pet1.getFightPow()) == Integer.parseInt(pet2.getFightPow())) {
         if (pet1.getstarType().ordinal() > pet2.getstarType().ordinal()) {
            sortIndex = -1;
         } else if (pet1.getstarType().ordinal() == pet2.getstarType().ordinal()) {
            if (pet1.getStarSub() > pet2.getStarSub()) {
               sortIndex = -1;
            } else if (pet1.getstarType().ordinal() == pet2.getstarType().ordinal() && pet1.getStarSub() == pet2.getStarSub()) {
               if (pet1.getElement().ordinal() < pet2.getElement().ordinal()) {
                  sortIndex = -1;
               } else if (pet1.getElement().ordinal() == pet2.getElement().ordinal()) {
                  if (Integer.parseInt(pet1.getLv()) > Integer.parseInt(pet2.getLv())) {
                     sortIndex = -1;
                  } else if (Integer.parseInt(pet1.getLv()) == Integer.parseInt(pet2.getLv())) {
                     if (pet1.getPetToken() < pet2.getPetToken()) {
                        sortIndex = -1;
                     } else {
                        sortIndex = 1;
                     }
                  } else {
                     sortIndex = 1;
                  }
               } else {
                  sortIndex = 1;
               }
            } else {
               sortIndex = 1;
            }
         } else {
            sortIndex = 1;
         }
      } else {
         sortIndex = 1;
      }
      return sortIndex;
   }
   
   /**
    * 战斗力（低到高）、再星级（低到高）、再五行、再等级（低到高）、再Token。
    */
   public int sortFightPowerDown (PetEntity pet1, PetEntity pet2) {
      int sortIndex = 0;
      // Like sortFightPowerUp, but power, star type, sub-star and level are lowest first; element
      // and token stay lowest first.
      if (Integer.valueOf(pet1.getFightPow()) < Integer.valueOf(pet2.getFightPow())) {
         sortIndex = -1;
      } else if (Integer.parseInt(pet1.getFightPow()) == Integer.parseInt(pet2.getFightPow())) {
         if (pet1.getstarType().ordinal() < pet2.getstarType().ordinal()) {
            sortIndex = -1;
         } else if (pet1.getstarType().ordinal() == pet2.getstarType().ordinal()) {
            if (pet1.getStarSub() < pet2.getStarSub()) {
               sortIndex = -1;
            } else if (pet1.getstarType().ordinal() == pet2.getstarType().ordinal() && pet1.getStarSub() == pet2.getStarSub()) {
               
               if (pet1.getElement().ordinal() < pet2.getElement().ordinal()) {
                  sortIndex = -1;
               } else if (pet1.getElement().ordinal() == pet2.getElement().ordinal()) {
                  if (Integer.parseInt(pet1.getLv()) < Integer.parseInt(pet2.getLv())) {
                     sortIndex = -1;
                  } else if (Integer.parseInt(pet1.getLv()) == Integer.parseInt(pet2.getLv())) {
                     if (pet1.getPetToken() < pet2.getPetToken()) {
                        sortIndex = -1;
                     } else {
                        sortIndex = 1;
                     }
                  } else {
                     sortIndex = 1;
                  }
               } else {
                  sortIndex = 1;
               }
            } else {
               sortIndex = 1;
            }
         } else {
            sortIndex = 1;
         }
      } else {
         sortIndex = 1;
      }
      return sortIndex;
   }
   
   
   /**
    * 五行升序，再星级、等级、战斗力、Token
    */
   public int sortRace (PetEntity pet1, PetEntity pet2) {
      int sortIndex = 0;
      // Called for ORDER_RACE, but the first key is the element ordinal, lowest first. After it
      // come star type, sub-star, level and fight power, highest first, and then token, lowest
      // first.
      if (pet1.getElement().ordinal() < pet2.getElement().ordinal()) {
         sortIndex = -1;
      } else if (pet1.getElement().ordinal() == pet2.getElement().ordinal()) {
         if (pet1.getstarType().ordinal() > pet2.getstarType().ordinal()) {
            sortIndex = -1;
         } else if (pet1.getstarType().ordinal() == pet2.getstarType().ordinal()) {
            if (pet1.getStarSub() > pet2.getStarSub()) {
               sortIndex = -1;
            } else if (pet1.getstarType().ordinal() == pet2.getstarType().ordinal() && pet1.getStarSub() == pet2.getStarSub()) {
               if (Integer.parseInt(pet1.getLv()) > Integer.parseInt(pet2.getLv())) {
                  sortIndex = -1;
               } else if (Integer.parseInt(pet1.getLv()) == Integer.parseInt(pet2.getLv())) {
                  if (Integer.valueOf(pet1.getFightPow()) > Integer.valueOf(pet2.getFightPow())) {
                     sortIndex = -1;
                  } else if (Integer.parseInt(pet1.getFightPow()) == Integer.parseInt(pet2.getFightPow())) {
                     if (pet1.getPetToken() < pet2.getPetToken()) {
                        sortIndex = -1;
                     } else {
                        sortIndex = 1;
                     }
                  } else {
                     sortIndex = 1;
                  }
               } else {
                  sortIndex = 1;
               }
            } else {
               sortIndex = 1;
            }
         } else {
            sortIndex = 1;
         }
      } else {
         sortIndex = 1;
      }
      return sortIndex;
   }
   
   /**
    * 时间降序
    */
   public int sortGetTime (PetEntity pet1, PetEntity pet2) {
      int sortIndex = 0;
      // Orders by token only, highest first: tokens 12 and 7 give -1, which puts 12 ahead.
      if (pet1.getPetToken() > pet2.getPetToken()) {
         sortIndex = -1;
      } else {
         sortIndex = 1;
      }
      return sortIndex;
   }
   
   public Group getPanel_bg () {
      return panel_bg;
   }
   
   public void setPanel_bg (Group panel_bg) {
      this.panel_bg = panel_bg;
   }
   
   @Override
   public void dispose () {
      // Sets the static MainCity.isShow flag back to true when this pane is disposed; nothing else
      // is released here.
      MainCity mainCity = screen.mainCity;
      MainCity.isShow = true;
   }
 
}
