/*
 * Lists the player's pets, leaving out experience and item pets, in a sortable grid from which one
 * pet is picked to level up or evolve. init copies the pets from the player into petArray and
 * sorts them by the held Order. refreshData then fills refreshMap with per-row images, labels and
 * click listeners, calls refresh and clears the map, so init must run before it. A row click opens
 * a PetUpGrade pane, or at max level a PetEvolve pane after a confirm dialog, as this pane's
 * child. The sort methods are comparators that rank pets by a chain of keys, and the Order picks
 * which chain is used.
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

import me.gall.cocos.gdx.CCPane;
import me.gall.gdxx.Dialog;
import me.gall.zuma.CoverScreen;
import me.gall.zuma.MainScreen;
import me.gall.zuma.OurGame;
import me.gall.zuma.database.po.Type.Hero;
import me.gall.zuma.database.po.Type.Race;
import me.gall.zuma.entity.PetEntity;
import me.gall.zuma.jsonUI.petbuild.PetEvolve;
import me.gall.zuma.jsonUI.petbuild.PetOrder;
import me.gall.zuma.jsonUI.petbuild.PetUpGrade;
import me.gall.zuma.utils.Const;
import me.gall.zuma.utils.KUtils;

public class MainUpGrade extends CCPane implements Const {

	/**
	 * Pets shown, in display order; null until init first runs, and row i of the list panel shows
	 * element i.
	 */
	Array<PetEntity> petArray;
	Skin skin;
	MainScreen screen;
	/**
	 * Scratch map from widget name to value or listener, filled by refreshData(boolean), returned
	 * by the refreshData(Table, Skin) override, and cleared after each refresh so entries from an
	 * earlier, longer list do not carry over.
	 */
	ObjectMap<String, Object> refreshMap;
	private Group panel_bg;
	/**
	 * Current sort order; starts at ORDER_STARUP, is handed to PetOrder and PetUpGrade, and its
	 * ordinal picks the order label text.
	 */
	Order order;

	public MainUpGrade(Skin skin, MainScreen screen) {
		super(skin, "Json/pet_levelupchoose.json");
		this.skin = skin;
		this.screen = screen;
		this.refreshMap = new ObjectMap<String, Object>();
		this.panel_bg = (Group) findActor("Panel_bg");
		order = Order.ORDER_STARUP;
		// petArray is still null here, so this call does nothing; the list is filled and sorted in
		// init.
		sort( order, true );
		setName( "MainUpGrade" );
	}

	/**
	 * Rebuilds petArray from the player's current pets, reusing the array after the first call, so
	 * it can run each time the pane is shown.
	 */
	public void init() {
		// 选择界面，去掉货币宠物
		if (petArray == null)
			petArray = new Array<PetEntity>();
		else
			petArray.clear();
		 

		int petNum = CoverScreen.player.getPetArr().size;
		for (int i = 0; i < petNum; i++) {
			PetEntity pet = CoverScreen.player.getPetArr().get(i);
			Race race = pet.getRace();
			// Race is compared by reference with the two Hero constants; any pet of another race
			// is kept.
			if (Hero.ExpPet != race && Hero.ItemPet != race) {
				petArray.add(pet);
			}
		}
		// firstBattle is true, so under ORDER_STARUP pets are first grouped by
		// PetEntity.compareByBattleState before the star keys apply.
		sort(order, true);
	}

	/**
	 * 事件一次初始化，子类通过重写改方法，获取到每个Actor，注册事件
	 */
	@Override
	public ObjectMap<String, Object> initData(Table table, final Skin skin) {
		// Keys are widget names from the layout file; values are the listeners bound to those
		// widgets.
		ObjectMap<String, Object> map = new ObjectMap<String, Object>();
		map.put("ScaleButton_return", new ChangeListener() {
			public void changed(ChangeEvent event, com.badlogic.gdx.scenes.scene2d.Actor actor) {
				removeWidget();
			}
		});

		EventListener petListener = new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// A new PetOrder is built on each click with the order current at that moment and
				// set as this pane's child.
				setChild(new PetOrder(skin, screen, order, 4));
			}
		};
		map.put("Panel_order", petListener);

		return map;
	}

	/**
	 * Sorts petArray in place and does nothing before init has run. Each Order case hands the pair
	 * to one comparator; an Order with no case leaves sortIndex at 0, so such pairs compare equal.
	 * firstBattle matters only for ORDER_STARUP.
	 */
	public void sort(final Order _order, final boolean firstBattle) {
		if (petArray != null) {

			petArray.sort(new Comparator<PetEntity>() {
				@Override
				public int compare(PetEntity pet1, PetEntity pet2) {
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
	 * Only stores the order; the list is not re-sorted until sort or init runs.
	 */
	public void setOrder(Order order) {
		this.order = order;
	}

	/**
	 * Same as sort with firstBattle true.
	 */
	public void sort(final Order _order) {
		sort(_order, true);
	}

	public Order getOrder() {
		return this.order;
	}

	/**
	 * Reads petArray.size, so init must have run first. Sets one list row per pet, then stores
	 * values under widget names suffixed with the row index, e.g. "Image_head0" and
	 * "Label_headlv0" for the first pet, which refresh applies to that row.
	 */
	public void refreshData(boolean needEffect) {
		refreshMap.put("Label_order", orderName[order.ordinal()]);

		Group listPanel = (Group) actors.get("ListPanel_choose");

		uiEditor.listPanelSetItemCount(listPanel, petArray.size, true, true, needEffect);
		for (int i = 0; i < petArray.size; i++) {
			final PetEntity pet = petArray.get(i);
			Race race = pet.getRace();
			// Level is held as a string and parsed, so a non-numeric value throws
			// NumberFormatException. The click listener captures these final copies, so it tests
			// the level as it was at refresh time, not at click time.
			final int lv = Integer.parseInt(pet.getLv());
			final int maxLv = pet.getlvmax();
			if (Hero.ExpPet != race && Hero.ItemPet != race) {
				Group panel = (Group) listPanel.getChildren().get(i);
				Group headPanel = (Group) panel.getChildren().get(0);
				String path;
				// An unknown pet gets a fixed head icon with Image_frame shown and the quality
				// frame and element badge hidden; a known pet gets the reverse.
				if (pet.isUnknown()) {
					path = "icon/head/wenhao";
					refreshMap.put("Image_frame" + i, true);

					refreshMap.put("Image_headframe" + i, false);

					refreshMap.put("Image_headelement" + i, false);
				} else {
					path = pet.getIconPath();
					refreshMap.put("Image_frame" + i, false);
					// Star and element ordinals index qualityPath and elementPath, so each array
					// needs an entry for every enum constant.
					int star = pet.getstarType().ordinal();
					refreshMap.put("Image_headframe" + i, skin.getDrawable(qualityPath[star]));

					int element = pet.getElement().ordinal();
					refreshMap.put("Image_headelement" + i, skin.getDrawable(elementPath[element]));

				}

				// When the pet yields no icon path, no Image_head entry is put for that row.
				if (path != null) {
					refreshMap.put("Image_head" + i, skin.getDrawable(path));
				}
				refreshMap.put("Image_inbattle" + i, pet.isInFightTeam());

				// At or above max level the row is dimmed via Image_hei and the level label turns
				// red: Tips_MainUpGrade_5 when there is no next star type, Tips_MainUpGrade_0
				// otherwise. E.g. lv 60 with maxLv 60 takes this branch; lv 59 shows the plain
				// level text.
				if (lv >= maxLv) {
					refreshMap.put("Image_hei" + i, true);
					if (pet.getNextStarType() == null) {
						refreshMap.put("Label_headlv" + i, "[#ff0000]" + OurGame.bundle.get("Tips_MainUpGrade_5"));
					} else {
						refreshMap.put("Label_headlv" + i, "[#ff0000]" + OurGame.bundle.get("Tips_MainUpGrade_0"));
					}
				} else {
					refreshMap.put("Image_hei" + i, false);
					refreshMap.put("Label_headlv" + i, OurGame.bundle.get("Tips_PetBuild_7") + pet.getLv());
				}
				refreshMap.put("Label_master" + i, OurGame.bundle.get("Tips_FightTeamChoose_2") + pet.getMasterPower());

				// One listener per row, capturing that row's pet, lv and maxLv.
				EventListener petListener= new ClickListener(){
					@Override
					public void clicked(InputEvent event, float x, float y) {
						if(pet.isUnknown()){
							KUtils.showDialogUpdate(skin, 0);
						}else{
							
							// Loads the pet's spine skeleton synchronously; finishLoading blocks
							// until every queued asset is done, so the pane opened below finds it
							// loaded.
							if (!CoverScreen.assetManager.isLoaded(pet.getSpinePath(),
									Skeleton.class)) {
								pet.loadFromAssetManager(CoverScreen.assetManager);				    	    
								CoverScreen.assetManager.finishLoading();
							}
							
							// Follows the row display: max level with no next star only shows a
							// message, max level with a next star asks for confirmation before
							// PetEvolve, and below max opens PetUpGrade directly.
							if (lv >= maxLv) {

								if (pet.getNextStarType() == null) {
									KUtils.showDialog(screen, skin, OurGame.bundle.get("Tips_MainUpGrade_4"));
								} else {

									Dialog dialog = new Dialog(skin, OurGame.bundle.get("Tips_MainUpGrade_1"),
											OurGame.bundle.get("Tips_MainUpGrade_2"),
											OurGame.bundle.get("Tips_MainUpGrade_3"), 2) {

										@Override
										protected void surePressed() {
											remove();
											// MainUpGrade.this is needed inside the anonymous
											// Dialog so the outer skin and screen are used rather
											// than any same-named members inherited from Dialog.
											// The token is set before refreshData so the new pane
											// shows this pet.
											PetEvolve petEvovle = new PetEvolve(MainUpGrade.this.skin, MainUpGrade.this.screen, 2, null, MainUpGrade.this);
											petEvovle.setDate(pet.getPetToken());
											petEvovle.refreshData();
											MainUpGrade.this.setChild(petEvovle);
										}
									};
									dialog.show();

								}
							} else {
								// 宠物属性-升级
								PetUpGrade upGrade = new PetUpGrade(skin, screen, 2, MainUpGrade.this, null);
								// The token and sort order are set before refreshData, and the
								// pane is shown only after it is filled.
								upGrade.setDate(pet.getPetToken());
								upGrade.setSort(order);
								upGrade.refreshData();
								MainUpGrade.this.setChild(upGrade);

							}
						}
					}
				};
				
				// The listener is keyed by the head panel's own name rather than an indexed name.
				refreshMap.put(headPanel.getName(), petListener);

			}
		}

		// refresh applies the filled map; clearing it afterwards means each call starts from an
		// empty map.
		this.refresh(skin);
		this.refreshMap.clear();
	}

	@Override
	public ObjectMap<String, Object> refreshData(Table table, final Skin skin) {
		// Holds entries only during refreshData(boolean); at any other time the map is empty.
		return refreshMap;
	}

 
	 
	@Override
	public ObjectMap<String, Object> clearData(Table table, Skin skin) {
		// Returns null, so no clear entries are supplied.
		return null;
		
	}

	
	@Override
	public void setData(Object data) {
	}

	/***
	 * 宠物排序（星级降序）
	 * 
	 * @param firstBattle 仅用于第一次进入排序时，若为false则跟普通星级排序效果一样
	 */
	public int sortStarUp(PetEntity pet1, PetEntity pet2, boolean firstBattle) {
		int sortIndex;

		if (firstBattle) {
			sortIndex = PetEntity.compareByBattleState(pet1, pet2);
			if (sortIndex == 0) {
				if (pet1.getstarType().ordinal() > pet2.getstarType().ordinal()) {
					sortIndex = -1;
				} else if ((pet1.getstarType().ordinal() == pet2.getstarType().ordinal())
						&& pet1.getStarSub() > pet2.getStarSub()) {
					sortIndex = -1;
				} else {
					if ((pet1.getstarType().ordinal() == pet2.getstarType().ordinal())
							&& pet1.getStarSub() == pet2.getStarSub()) {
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
				}
			}

		} else {

			if (pet1.getstarType().ordinal() > pet2.getstarType().ordinal()) {
				sortIndex = -1;
			} else if ((pet1.getstarType().ordinal() == pet2.getstarType().ordinal())
					&& pet1.getStarSub() > pet2.getStarSub()) {
				sortIndex = -1;
			} else {
				if ((pet1.getstarType().ordinal() == pet2.getstarType().ordinal())
						&& pet1.getStarSub() == pet2.getStarSub()) {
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
			}

		}

		return sortIndex;
	}

	/***
	 * 宠物排序（星级降序）
	 */
	public int sortStarUp(PetEntity pet1, PetEntity pet2) {
		// The same chain without battle-state grouping.
		int sortIndex = sortStarUp(pet1, pet2, false);
		return sortIndex;
	}

	/***
	 * 宠物排序（星级升序）
	 */
	public int sortStarDown(PetEntity pet1, PetEntity pet2) {
		// Star type, star sub, level and fight power all ascending; element and pet token stay
		// ascending as in the descending version. Never returns 0.
		int sortIndex;
		if (pet1.getstarType().ordinal() < pet2.getstarType().ordinal()) {
			sortIndex = -1;
		} else if ((pet1.getstarType().ordinal() == pet2.getstarType().ordinal())
				&& pet1.getStarSub() < pet2.getStarSub()) {
			sortIndex = -1;
		} else {
			if ((pet1.getstarType().ordinal() == pet2.getstarType().ordinal())
					&& pet1.getStarSub() == pet2.getStarSub()) {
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
		}
		return sortIndex;
	}

	/***
	 * 宠物排序（等级降序）
	 */
	public int sortLevUp(PetEntity pet1, PetEntity pet2) {
		// Level descending first, then star type, star sub and fight power descending, element and
		// pet token ascending. E.g. lv "30" against "25" gives -1, so the level-30 pet comes
		// first.
		int sortIndex;
		if (Integer.parseInt(pet1.getLv()) > Integer.parseInt(pet2.getLv())) {
			sortIndex = -1;
		} else if (Integer.parseInt(pet1.getLv()) == Integer.parseInt(pet2.getLv())) {
			if (pet1.getstarType().ordinal() > pet2.getstarType().ordinal()) {
				sortIndex = -1;
			} else if ((pet1.getstarType().ordinal() == pet2.getstarType().ordinal())
					&& pet1.getStarSub() > pet2.getStarSub()) {
				sortIndex = -1;
			} else {
				if ((pet1.getstarType().ordinal() == pet2.getstarType().ordinal())
						&& pet1.getStarSub() == pet2.getStarSub()) {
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
			}
		} else {
			sortIndex = 1;
		}
		return sortIndex;
	}

	/***
	 * 宠物排序（等级升序）
	 */
	public int sortLevDown(PetEntity pet1, PetEntity pet2) {
		// Mirror of sortLevDown's partner: level, star type, star sub and fight power ascending,
		// then element and pet token ascending.
		int sortIndex;
		if (Integer.parseInt(pet1.getLv()) < Integer.parseInt(pet2.getLv())) {
			sortIndex = -1;
		} else if (Integer.parseInt(pet1.getLv()) == Integer.parseInt(pet2.getLv())) {
			if (pet1.getstarType().ordinal() < pet2.getstarType().ordinal()) {
				sortIndex = -1;
			} else if ((pet1.getstarType().ordinal() == pet2.getstarType().ordinal())
					&& pet1.getStarSub() < pet2.getStarSub()) {
				sortIndex = -1;
			} else {
				if ((pet1.getstarType().ordinal() == pet2.getstarType().ordinal())
						&& pet1.getStarSub() == pet2.getStarSub()) {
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
			}
		} else {
			sortIndex = 1;
		}
		return sortIndex;
	}

	/***
	 * 宠物排序（战力降序）
	 */
	public int sortFightPowerUp(PetEntity pet1, PetEntity pet2) {
		// Fight power descending, then star type and sub descending; here element is checked
		// before level, then pet token ascending. E.g. "1200" against "900" gives -1.
		int sortIndex;
		if (Integer.valueOf(pet1.getFightPow()) > Integer.valueOf(pet2.getFightPow())) {
			sortIndex = -1;
		} else if (Integer.parseInt(pet1.getFightPow()) == Integer.parseInt(pet2.getFightPow())) {
			if (pet1.getstarType().ordinal() > pet2.getstarType().ordinal()) {
				sortIndex = -1;
			} else if ((pet1.getstarType().ordinal() == pet2.getstarType().ordinal())
					&& pet1.getStarSub() > pet2.getStarSub()) {
				sortIndex = -1;
			} else {
				if ((pet1.getstarType().ordinal() == pet2.getstarType().ordinal())
						&& pet1.getStarSub() == pet2.getStarSub()) {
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
			}
		} else {
			sortIndex = 1;
		}
		return sortIndex;
	}

	/***
	 * 宠物排序（战力升序）
	 */
	public int sortFightPowerDown(PetEntity pet1, PetEntity pet2) {
		// Fight power, star type and sub ascending, then element, level and pet token ascending.
		int sortIndex;
		if (Integer.valueOf(pet1.getFightPow()) < Integer.valueOf(pet2.getFightPow())) {
			sortIndex = -1;
		} else if (Integer.parseInt(pet1.getFightPow()) == Integer.parseInt(pet2.getFightPow())) {
			if (pet1.getstarType().ordinal() < pet2.getstarType().ordinal()) {
				sortIndex = -1;
			} else if ((pet1.getstarType().ordinal() == pet2.getstarType().ordinal())
					&& pet1.getStarSub() < pet2.getStarSub()) {
				sortIndex = -1;
			} else {
				if ((pet1.getstarType().ordinal() == pet2.getstarType().ordinal())
						&& pet1.getStarSub() == pet2.getStarSub()) {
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
			}
		} else {
			sortIndex = 1;
		}
		return sortIndex;
	}

	/***
	 * 宠物排序（种族，即：元素）
	 */
	public int sortRace(PetEntity pet1, PetEntity pet2) {
		// Element ordinal ascending groups pets by element; within an element, star type, star
		// sub, level and fight power descending, then pet token ascending.
		int sortIndex;
		if (pet1.getElement().ordinal() < pet2.getElement().ordinal()) {
			sortIndex = -1;
		} else if (pet1.getElement().ordinal() == pet2.getElement().ordinal()) {
			if (pet1.getstarType().ordinal() > pet2.getstarType().ordinal()) {
				sortIndex = -1;
			} else if ((pet1.getstarType().ordinal() == pet2.getstarType().ordinal())
					&& pet1.getStarSub() > pet2.getStarSub()) {
				sortIndex = -1;
			} else {
				if ((pet1.getstarType().ordinal() == pet2.getstarType().ordinal())
						&& pet1.getStarSub() == pet2.getStarSub()) {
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
			}
		} else {
			sortIndex = 1;
		}
		return sortIndex;
	}

	/***
	 * 宠物排序（获得时间）
	 */
	public int sortGetTime(PetEntity pet1, PetEntity pet2) {
		int sortIndex;
		// Larger pet token ranks first; equal tokens give 1 rather than 0.
		if (pet1.getPetToken() > pet2.getPetToken()) {
			sortIndex = -1;
		} else {
			sortIndex = 1;
		}
		return sortIndex;
	}

	public Group getPanel_bg() {
		return panel_bg;
	}

	public void setPanel_bg(Group panel_bg) {
		this.panel_bg = panel_bg;
	}

	@Override
	public void dispose() {
		// Closing this pane sets the main city's isShow flag back to true on the screen.
		screen.mainCity.isShow = true;
	}
	
}
