/*
 * Shows a window where the player picks up to six spare pets to feed into upgrading one target
 * pet, and displays the experience they would give and the silver it would cost. setData builds
 * the candidate list from the player's pets, seeds the picks the parent already holds, computes
 * the totals, sorts, and fills the rows through refreshData. Each row's click listener toggles the
 * pet in selectList, recomputes the totals, pushes the values through refreshMap into
 * refresh(skin), then dims or re-enables the rows. Confirm hands the sorted picks back to the
 * parent PetUpGrade. dispose stores the chosen sort order on the player, and the constructor reads
 * it back.
 */
package me.gall.zuma.jsonUI.petbuild;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;

import java.util.Comparator;
import java.util.Iterator;

import me.gall.cocos.gdx.CCWindow;
import me.gall.gdxx.ClickedTable;
import me.gall.zuma.CoverScreen;
import me.gall.zuma.MainScreen;
import me.gall.zuma.OurGame;
import me.gall.zuma.database.po.Type.Hero;
import me.gall.zuma.entity.PetEntity;
import me.gall.zuma.state.dao.DaoFactory;
import me.gall.zuma.utils.Const;
import me.gall.zuma.utils.KUtils;

public class PetCollect extends CCWindow implements Const {

	/**
	 * Holds widget-name to value entries (drawables, label text, booleans, listeners) for the next
	 * refresh(skin) call, and is cleared right after each call so old entries are not pushed
	 * again. refreshData(Table, Skin) returns this same map.
	 */
	ObjectMap<String, Object> refreshMap = new ObjectMap<String, Object>();
	MainScreen screen;
	/**
	 * Candidate pets in display order. Row i of ListPanel_choose is tied to collectList.get(i)
	 * both here and in refreshItemColor, so the list must be sorted before the rows are built.
	 */
	Array<PetEntity> collectList = new Array<PetEntity>();
	/**
	 * Picked pets keyed by pet token, so picking the same pet twice keeps one entry.
	 * isSelectEnough caps the map at six.
	 */
	ObjectMap<Integer, PetEntity> selectList = new ObjectMap<Integer, PetEntity>();
	Skin skin;
	/**
	 * Token of the pet being upgraded. It excludes that pet from the candidates, and its element
	 * is looked up by sortStarDown, sortRace and both resertDate methods. setData must set it
	 * before any of those run.
	 */
	private int curPetToken;
	private Order order = null;
	private String collectExp = "0";
	private String costSilver = "0";
	/**
	 * The Panel_order group, found in initData; refreshData casts it to Group and greys it when
	 * there is nothing to pick, so initData has to run first.
	 */
	Actor actor;

	public PetCollect(Skin skin, MainScreen screen) {
		super(skin, "Json/pet_upgradechoose.json");
		this.screen = screen;
		this.skin = skin;
		// The player stores the order as an ordinal, which dispose writes back. A stored value
		// outside the Order range would throw here.
		order = Order.values()[CoverScreen.player.getUpPetOrder()];
	}

	/**
	 * The array holds the parent's current picks and may contain null slots. This method appends
	 * to collectList without clearing it, so it is meant to be called once per window.
	 */
	public void setData(PetEntity[] selectList, int curPetToken) {
		this.curPetToken = curPetToken;
		for (int i = 0; i < CoverScreen.player.getPetArr().size; i++) {
			PetEntity pet = CoverScreen.player.getPetArr().get(i);
			// Only pets that are outside the fight team, are not the target itself, and are
			// neither unopened nor unknown can be fed.
			if (!pet.isInFightTeam() && pet.getPetToken() != curPetToken && !pet.isUnOpen() && !pet.isUnknown()) {
				collectList.add(pet);
			}
		}

		// Null slots are skipped. A pet appearing twice collapses into one entry because the key
		// is its token.
		for (int i = 0; i < selectList.length; i++) {
			PetEntity selectPet = selectList[i];
			if (selectPet != null)
				this.selectList.put(selectPet.getPetToken(), selectPet);
		}
		// Totals come from the incoming array here. After clicks they are recomputed from the
		// selectList map instead.
		resertDate(selectList);
		// Sorting before refreshData keeps row indices aligned with collectList.
		sort(order, collectList);
		refreshData(true);
	}

	@Override
	public ObjectMap<String, Object> initData(Table mainPanel, final Skin skin) {
		ObjectMap<String, Object> listener = new ObjectMap<String, Object>();
		actor = findActor("Panel_order");

		final EventListener petlistener = new ClickListener() {
			public void clicked(InputEvent event, float x, float y) {
				// With no candidates a tip is shown instead of opening the order chooser. The
				// chooser receives the current order.
				if (collectList.size == 0)
					KUtils.showDialog(getStage(), skin, OurGame.bundle.get("Tips_PetCollect_3"));
				else
					PetCollect.this.setChild(new PetOrder(skin, screen, order, 2));
			}
		};
		listener.put("Panel_order", petlistener);

		listener.put("ScaleButton_return", new ChangeListener() {

			@Override
			public void changed(ChangeEvent event, Actor actor) {
				removeWidget();
			}
		});

		listener.put("ScaleButton_confirm", new ChangeListener() {

			@Override
			public void changed(ChangeEvent event, Actor actor) {
				// Picks are returned sorted by the current order. getParent() is cast to
				// PetUpGrade, so this window only works as a child of that screen.
				PetEntity[] selectArr = backSelectList(order);
				((PetUpGrade) getParent()).setUpGradeItem(selectArr);
				((PetUpGrade) getParent()).refreshData();

				// 引导 6.确认后，回调升级按钮
				if (OurGame.tutorial != null && OurGame.tutorial.isInQueue(5, 6)) {
					OurGame.tutorial.hideDialog();
					OurGame.tutorial.hideHighlightTouchBounds(false);
					OurGame.tutorial.callback = getParent().findActor("ScaleButton_upgrade");
				}

				// The window is removed only after the parent has received and refreshed the
				// picks.
				removeWidget();
			}
		});

		return listener;
	}

	@Override
	public ObjectMap<String, Object> refreshData(Table mainPanel, final Skin skin) {
		return refreshMap;
	}

	/**
	 * needEffect is passed straight to listPanelSetItemCount, which sets one row per candidate.
	 */
	public void refreshData(boolean needEffect) {
		// An empty list dims the order panel and its children to half brightness and shows
		// Label_nothing. Nothing here restores them if the list later has items.
		if (collectList.size == 0) {
			actor.setColor(0.5f, 0.5f, 0.5f, 1.0f);
			for (int i = 0; i < ((Group) actor).getChildren().size; i++) {
				((Group) actor).getChildren().get(i).setColor(0.5f, 0.5f, 0.5f, 1.0f);
			}
			findActor("Label_nothing").setVisible(true);
		}

		refreshMap.put("Label_order", orderName[order.ordinal()]);

		final Group listPanel = (Group) actors.get("ListPanel_choose");
		uiEditor.listPanelSetItemCount(listPanel, collectList.size, true, true, needEffect);

		// 引导 4.收集可选宠物按钮
		if (OurGame.tutorial != null && OurGame.tutorial.isInQueue(5, 4))
			OurGame.tutorial.callback = new Array<Object>(3);

		// While tutorial queue 5 is at step 4, the callback starts as an Array, and the buttons of
		// the first three rows are added to it below.
		for (int i = 0; i < collectList.size; i++) {
			final PetEntity pet = collectList.get(i);

			Group panel_size = (Group) listPanel.getChildren().get(i);
			final ClickedTable headPanel = (ClickedTable) panel_size.getChildren().get(0);
			// Row children are read by fixed index: 1 is the head icon, 2 the quality frame, 3 the
			// element icon, 4 the level label, 5 the power label, 7 the selected flag and 8 the
			// click target. The widget layout loaded from the JSON must keep this order.
			for (int k = 0; k < headPanel.getChildren().size; k++) {

				Image kuangImg = (Image) headPanel.getChildren().get(2);
				{
					// The star ordinal indexes qualityPath, so that table needs an entry for every
					// star type.
					int star = pet.getstarType().ordinal();
					refreshMap.put(kuangImg.getName(), skin.getDrawable(qualityPath[star]));
				}

				Image headImg = (Image) headPanel.getChildren().get(1);
				String path = pet.getIconPath();
				// A pet with no icon path queues no drawable, so the head image keeps whatever it
				// showed before.
				if (path != null)
					refreshMap.put(headImg.getName(), skin.getDrawable(path));

				Image elementImg = (Image) headPanel.getChildren().get(3);
				{
					int element = pet.getElement().ordinal();
					refreshMap.put(elementImg.getName(), skin.getDrawable(elementPath[element]));
				}
				// 武力
				refreshMap.put(headPanel.getChildren().get(5).getName(),
						String.valueOf(OurGame.bundle.get("Tips_FightTeamChoose_2")) + String.valueOf(pet.getMasterPower()));
				// 等级
				refreshMap.put(headPanel.getChildren().get(4).getName(),
						String.valueOf(OurGame.bundle.get("Tips_PetCollect_1")) + String.valueOf(pet.getLv()));
				// 选中
				boolean isSelect = isContain(pet.getPetToken());
				// The boolean entry drives the row's selected mark, taken from the current picks.
				refreshMap.put(headPanel.getChildren().get(7).getName(), isSelect);
			}

			// Each row gets its own listener that captures its pet and headPanel, so a click
			// always acts on the pet shown in that row.
			EventListener petlistener = new ClickListener() {
				public void clicked(InputEvent event, float x, float y) {
					// Deselecting always works. It removes the pet, flips the mark, recomputes the
					// totals from the map, refreshes the labels and then re-enables all rows.
					boolean isSelect = isContain(pet.getPetToken());
					if (isSelect == true) {
						removeItem(pet.getPetToken());
						refreshMap.put(headPanel.getChildren().get(7).getName(), !isSelect);
						resertDate(selectList);
						refreshMap.put("Label_message2", collectExp);
						refreshMap.put("Label_message4", costSilver);
						refresh(skin);
						refreshMap.clear();
						refreshItemColor(listPanel);
					} else if (isSelectEnough() == false) {
						addItem(pet.getPetToken(), pet);
						// isSelect is false in this branch, so the mark is always set to true.
						refreshMap.put(headPanel.getChildren().get(7).getName(), isSelect ? false : true);
						resertDate(selectList);
						refreshMap.put("Label_message2", collectExp);
						refreshMap.put("Label_message4", costSilver);
						refresh(skin);
						refreshMap.clear();
						refreshItemColor(listPanel);

						// 引导 4.成功选中次数递增 && 5.选中后，回调确认按钮
						if (OurGame.tutorial != null) {
							// Step 4 adds one to the tutorial callback for each pick. At step 5 a
							// pick hides the dialog and points the callback at the confirm button.
							if (OurGame.tutorial.isInQueue(5, 4)) {
								OurGame.tutorial.callback = (Integer) OurGame.tutorial.callback + 1;
							} else if (OurGame.tutorial.isInQueue(5, 5)) {
								OurGame.tutorial.hideDialog();
								OurGame.tutorial.hideHighlightTouchBounds(false);
								OurGame.tutorial.callback = findActor("ScaleButton_confirm");
							}
						}
					} else {
						KUtils.showDialog(getStage(), skin, OurGame.bundle.get("Tips_PetCollect_2"));
					}
				}
			};
			// The listener is queued under child 8's name, so refresh(skin) attaches it to that
			// child.
			refreshMap.put(headPanel.getChildren().get(8).getName(), petlistener);

			// 引导 4.前三个宠物按钮
			if (i < 3 && OurGame.tutorial != null && OurGame.tutorial.isInQueue(5, 4))
				((Array<Object>) OurGame.tutorial.callback).add(headPanel.getChildren().get(8));
		}

		// The totals labels are set after all rows are queued, so one refresh call applies
		// everything. The map is then cleared and the row tint is applied.
		refreshMap.put("Label_message2", collectExp);
		refreshMap.put("Label_message4", costSilver);
		refresh(skin);
		refreshMap.clear();
		refreshItemColor(listPanel);
	}

	@Override
	public ObjectMap<String, Object> clearData(Table mainPanel, final Skin skin) {
		// This window never supplies clear data.
		return null;
	}

	@Override
	public void setData(Object obj) {
	}

	/**
	 * Copies the picked pets out of the map and sorts them by the given order. For example, tokens
	 * 7 and 3 under ORDER_GETTIME come back as [3, 7].
	 */
	public PetEntity[] backSelectList(Order order) {
		// The component class makes toArray return a PetEntity[] rather than an Object[]. The
		// initial capacity of 6 matches the pick cap.
		Array<PetEntity> tempList = new Array<PetEntity>(true, 6, PetEntity.class);

		Iterator<ObjectMap.Entry<Integer, PetEntity>> iter = selectList.entries().iterator();
		while (iter.hasNext()) {
			ObjectMap.Entry<Integer, PetEntity> entry = iter.next();
			tempList.add((PetEntity) entry.value);
		}
		sort(order, tempList);
		return tempList.toArray();
	}

	public void sort(final Order _order) {
		sort(_order, collectList);
	}

	/**
	 * A null array is left alone. An order without a case makes every comparison return 0.
	 */
	public void sort(final Order _order, Array<PetEntity> _petArr) {
		final Array<PetEntity> petArr = _petArr;
		if (petArr != null) {
			petArr.sort(new Comparator<PetEntity>() {
				public int compare(PetEntity pet1, PetEntity pet2) {
					int sortIndex = 0;
					switch (_order) {
					case ORDER_STARUP:
						sortIndex = sortStarUp(pet1, pet2);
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
					default:
						break;
					}
					return sortIndex;
				}
			});
		}
	}

	/**
	 * Sorts by star ordinal descending, then starSub descending, level descending, fight power
	 * descending, element ordinal ascending and token ascending. For example, two pets with equal
	 * star and sub at levels 10 and 12 return 1, so level 12 comes first. The method never returns
	 * 0; equal tokens give 1.
	 */
	public int sortStarUp(PetEntity pet1, PetEntity pet2) {
		int sortIndex = -1;
		// 首先星级比较
		if (pet1.getstarType().ordinal() > pet2.getstarType().ordinal()
				|| pet1.getstarType().ordinal() == pet2.getstarType().ordinal()
						&& pet1.getStarSub().intValue() > pet2.getStarSub().intValue()) {
			sortIndex = -1;
		} else {
			if (pet1.getstarType().ordinal() == pet2.getstarType().ordinal() && pet1.getStarSub() == pet2.getStarSub()) {
				if (Integer.parseInt(pet1.getLv()) > Integer.parseInt(pet2.getLv())) {
					sortIndex = -1;
				} else if (Integer.parseInt(pet1.getLv()) == Integer.parseInt(pet2.getLv())) {
					// 武力
					if (Integer.valueOf(pet1.getFightPow()).intValue() > Integer.valueOf(pet2.getFightPow()).intValue()) {
						sortIndex = -1;
					} else if (Integer.parseInt(pet1.getFightPow()) == Integer.parseInt(pet2.getFightPow())) {
						// 系别
						if (pet1.getElement().ordinal() < pet2.getElement().ordinal()) {
							sortIndex = -1;
						} else if (pet1.getElement().ordinal() == pet2.getElement().ordinal()) {
							// 染色体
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

	/**
	 * Packs the keys into one weight, and higher weight sorts first. A lower star ordinal, then a
	 * match with the target's element, then a lower element ordinal, then a non-item pet, then
	 * lower power rank earlier. For example, star 2, same element, power 40 gives
	 * 1+800000000+10000000+60=810000061, while star 2, element 3, power 20 gives 800700081, so the
	 * first comes first.
	 */
	public int sortStarDown(PetEntity pet1, PetEntity pet2) {
		int sortIndex = 0;
		// The target pet is looked up again on every comparison, so curPetToken must name one of
		// the player's pets.
		PetEntity curPet = PetEntity.getPetFromToken(CoverScreen.player.getPetArr(), curPetToken);
		int weight1 = 1;
		int weight2 = 1;

		{
			// 星级权值
			{
				weight1 += (10 - pet1.getstarType().ordinal()) * 100000000;
				// 系别权值
				{
					if (pet1.getElement().equals(curPet.getElement())) {
						weight1 += 10000000;
					} else {
						weight1 += (10 - pet1.getElement().ordinal()) * 100000;
					}
				}
				// 是否为道具
				{
					if (pet1.getRace() == Hero.ItemPet)
						weight1 -= 9000;
				}
				// 武力权值
				{
					weight1 += 100 - Integer.valueOf(pet1.getFightPow()).intValue();
				}
			}
		}

		{
			// 星级权值
			{
				weight2 += (10 - pet2.getstarType().ordinal()) * 100000000;
				// 系别权值
				{
					if (pet2.getElement().equals(curPet.getElement())) {
						weight2 += 10000000;
					} else {
						weight2 += (10 - pet2.getElement().ordinal()) * 100000;
					}
				}
				// 是否为道具
				{
					if (pet2.getRace() == Hero.ItemPet)
						weight2 -= 9000;
				}
				// 武力权值
				{
					weight2 += 100 - Integer.valueOf(pet2.getFightPow()).intValue();
				}
			}
		}

		// Equal weights return 0, unlike the chained comparators, which never tie.
		if (weight1 > weight2) {
			sortIndex = -1; // 权值大在前
		} else if (weight1 == weight2) {
			sortIndex = 0;
		} else {
			sortIndex = 1; // 权值小在后
		}

		return sortIndex;
	}

	/**
	 * Sorts by level descending, then star and starSub descending, power descending, element
	 * ascending and token ascending. Level and power are strings parsed on every call, so a
	 * non-numeric value throws NumberFormatException.
	 */
	public int sortLevUp(PetEntity pet1, PetEntity pet2) {
		int sortIndex = -1;
		// 首先等级比较
		if (Integer.parseInt(pet1.getLv()) > Integer.parseInt(pet2.getLv())) {
			sortIndex = -1;
		} else if (Integer.parseInt(pet1.getLv()) == Integer.parseInt(pet2.getLv())) {
			if (pet1.getstarType().ordinal() > pet2.getstarType().ordinal()
					|| pet1.getstarType().ordinal() == pet2.getstarType().ordinal()
							&& pet1.getStarSub().intValue() > pet2.getStarSub().intValue()) {
				sortIndex = -1;// 星级高的在前
			} else {
				if (pet1.getstarType().ordinal() == pet2.getstarType().ordinal() && pet1.getStarSub() == pet2.getStarSub()) {
					if (Integer.valueOf(pet1.getFightPow()).intValue() > Integer.valueOf(pet2.getFightPow()).intValue()) {
						sortIndex = -1;
					} else if (Integer.parseInt(pet1.getFightPow()) == Integer.parseInt(pet2.getFightPow())) {
						// 系别
						if (pet1.getElement().ordinal() < pet2.getElement().ordinal()) {
							sortIndex = -1;
						} else if (pet1.getElement().ordinal() == pet2.getElement().ordinal()) {
							// 染色体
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

	/**
	 * Sorts by level ascending, then star and starSub ascending, power ascending, element
	 * ascending and token ascending, which mirrors sortLevUp except that element and token stay
	 * ascending.
	 */
	public int sortLevDown(PetEntity pet1, PetEntity pet2) {
		int sortIndex = -1;
		// 首先等级比较
		if (Integer.parseInt(pet1.getLv()) < Integer.parseInt(pet2.getLv())) {
			sortIndex = -1;
		} else if (Integer.parseInt(pet1.getLv()) == Integer.parseInt(pet2.getLv())) {
			if (pet1.getstarType().ordinal() < pet2.getstarType().ordinal()
					|| pet1.getstarType().ordinal() == pet2.getstarType().ordinal()
							&& pet1.getStarSub().intValue() < pet2.getStarSub().intValue()) {
				sortIndex = -1;
			} else {
				if (pet1.getstarType().ordinal() == pet2.getstarType().ordinal() && pet1.getStarSub() == pet2.getStarSub()) {
					if (Integer.valueOf(pet1.getFightPow()).intValue() < Integer.valueOf(pet2.getFightPow()).intValue()) {
						sortIndex = -1;
					} else if (Integer.parseInt(pet1.getFightPow()) == Integer.parseInt(pet2.getFightPow())) {
						// 系别
						if (pet1.getElement().ordinal() < pet2.getElement().ordinal()) {
							sortIndex = -1;
						} else if (pet1.getElement().ordinal() == pet2.getElement().ordinal()) {
							// 染色体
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

	/**
	 * Sorts by power descending, then star and starSub descending, element ascending, level
	 * descending and token ascending.
	 */
	public int sortFightPowerUp(PetEntity pet1, PetEntity pet2) {
		int sortIndex = -1;

		// 首先武力比较
		if (Integer.valueOf(pet1.getFightPow()).intValue() > Integer.valueOf(pet2.getFightPow()).intValue()) {
			sortIndex = -1;
		} else if (Integer.parseInt(pet1.getFightPow()) == Integer.parseInt(pet2.getFightPow())) {
			if (pet1.getstarType().ordinal() > pet2.getstarType().ordinal()
					|| pet1.getstarType().ordinal() == pet2.getstarType().ordinal()
							&& pet1.getStarSub().intValue() > pet2.getStarSub().intValue()) {
				sortIndex = -1;
			} else {
				if (pet1.getstarType().ordinal() == pet2.getstarType().ordinal() && pet1.getStarSub() == pet2.getStarSub()) {
					// 系别
					if (pet1.getElement().ordinal() < pet2.getElement().ordinal()) {
						sortIndex = -1;
					} else if (pet1.getElement().ordinal() == pet2.getElement().ordinal()) {
						// 等级
						if (Integer.parseInt(pet1.getLv()) > Integer.parseInt(pet2.getLv())) {
							sortIndex = -1;
						} else if (Integer.parseInt(pet1.getLv()) == Integer.parseInt(pet2.getLv())) {
							// 染色体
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

	/**
	 * Sorts by power ascending, then star and starSub ascending, element ascending, level
	 * ascending and token ascending.
	 */
	public int sortFightPowerDown(PetEntity pet1, PetEntity pet2) {
		int sortIndex = -1;
		// 首先武力比较
		if (Integer.valueOf(pet1.getFightPow()).intValue() < Integer.valueOf(pet2.getFightPow()).intValue()) {
			sortIndex = -1;
		} else if (Integer.parseInt(pet1.getFightPow()) == Integer.parseInt(pet2.getFightPow())) {
			if (pet1.getstarType().ordinal() < pet2.getstarType().ordinal()
					|| pet1.getstarType().ordinal() == pet2.getstarType().ordinal()
							&& pet1.getStarSub().intValue() < pet2.getStarSub().intValue()) {
				sortIndex = -1;
			} else {
				if (pet1.getstarType().ordinal() == pet2.getstarType().ordinal() && pet1.getStarSub() == pet2.getStarSub()) {
					// 系别
					if (pet1.getElement().ordinal() < pet2.getElement().ordinal()) {
						sortIndex = -1;
					} else if (pet1.getElement().ordinal() == pet2.getElement().ordinal()) {
						// 等级
						if (Integer.parseInt(pet1.getLv()) < Integer.parseInt(pet2.getLv())) {
							sortIndex = -1;
						} else if (Integer.parseInt(pet1.getLv()) == Integer.parseInt(pet2.getLv())) {
							// 染色体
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

	/**
	 * Because the weight starts at 1, a match with the target's element multiplies it to
	 * 100000000, which beats any other element's at most 1+10000000. For example, same element
	 * with power 30 gives 100000071, while element ordinal 0 with power 30 gives 10000071. Items
	 * lose 9000 and lower power ranks higher.
	 */
	public int sortRace(PetEntity pet1, PetEntity pet2) {
		int sortIndex = 0;
		PetEntity curPet = PetEntity.getPetFromToken(CoverScreen.player.getPetArr(), curPetToken);
		int weight1 = 1;
		int weight2 = 1;

		{
			// 系别权值
			{
				if (pet1.getElement().equals(curPet.getElement())) {
					weight1 *= 100000000;
				} else {
					weight1 += (10 - pet1.getElement().ordinal()) * 1000000;
				}
			}
			// 是否为道具
			{
				if (pet1.getRace() == Hero.ItemPet)
					weight1 -= 9000;
			}
			// 武力权值
			{
				weight1 += 100 - Integer.valueOf(pet1.getFightPow()).intValue();
			}
		}

		{
			// 系别权值
			{
				if (pet2.getElement().equals(curPet.getElement())) {
					weight2 *= 100000000;
				} else {
					weight2 += (10 - pet2.getElement().ordinal()) * 1000000;
				}
			}
			// 是否为道具
			{
				if (pet2.getRace() == Hero.ItemPet)
					weight2 -= 9000;
			}
			// 武力权值
			{
				weight2 += 100 - Integer.valueOf(pet2.getFightPow()).intValue();
			}
		}

		if (weight1 > weight2) {
			sortIndex = -1; // 权值大在前
		} else if (weight1 == weight2) {
			sortIndex = 0;
		} else {
			sortIndex = 1; // 权值小在后
		}

		return sortIndex;
	}

	/**
	 * Sorts by token ascending and never returns 0.
	 */
	public int sortGetTime(PetEntity pet1, PetEntity pet2) {
		int sortIndex = -1;

		if (pet1.getPetToken() < pet2.getPetToken()) {
			sortIndex = -1;
		} else {
			sortIndex = 1;
		}
		return sortIndex;
	}

	/**
	 * Scans every entry and returns true if any key equals the token.
	 */
	public boolean isContain(int petToken) {
		boolean isContain = false;
		for (ObjectMap.Entry<Integer, PetEntity> entry : selectList.entries()) {
			if (entry.key.equals(petToken)) {
				isContain = true;
			}
		}
		return isContain;
	}

	public void removeItem(int petToken) {
		selectList.remove(petToken);
	}

	public void addItem(int petToken, PetEntity pet) {
		selectList.put(petToken, pet);
	}

	/**
	 * Exactly six picks counts as full. refreshItemColor and the click listener use this to lock
	 * out further picks.
	 */
	public boolean isSelectEnough() {
		boolean isEnough = false;
		if (selectList.size == 6)
			isEnough = true;
		return isEnough;
	}

	/**
	 * Counts the levels the target pet reaches by adding exp. The first step costs (lv-1)^2+100
	 * minus its current exp, and each later step costs goalGrade^2+100 at the new grade. For
	 * example, level 5 with exp 20 and a gain of 200: 200≥96 leaves 104 at level 6, which needs
	 * 136, so the result is 6.
	 */
	public static int getGoalGrade(int exp, int curPetToken) {
		PetEntity curPet = PetEntity.getPetFromToken(CoverScreen.player.getPetArr(), curPetToken);
		int goalGrade = Integer.valueOf(curPet.getLv());
		int curExp = Integer.valueOf(curPet.getExp());
		int expForCurLv = (int) (Math.pow(Integer.valueOf(curPet.getLv()) - 1, 2) + 100);
		expForCurLv = expForCurLv - curExp;
		while (exp >= expForCurLv) {
			exp = exp - expForCurLv;
			goalGrade++;
			expForCurLv = (int) (Math.pow(goalGrade, 2) + 100);
		}
		return goalGrade;
	}

	/**
	 * Uses the same stepping as getGoalGrade but with KUtils.getPetLvMaxExp costs for the pet's
	 * star type, and returns the experience left over after the last level reached rather than the
	 * level.
	 */
	public static int getGoalGrade_exp(int exp, int curPetToken) {
		PetEntity curPet = PetEntity.getPetFromToken(CoverScreen.player.getPetArr(), curPetToken);
		int goalGrade_exp = exp;
		int goalGrade = Integer.valueOf(curPet.getLv());
		int curExp = Integer.valueOf(curPet.getExp());
		int expForCurLv = KUtils.getPetLvMaxExp(goalGrade, curPet.getstarType());
		expForCurLv = expForCurLv - curExp;
		while (goalGrade_exp >= expForCurLv) {
			goalGrade_exp = goalGrade_exp - expForCurLv;
			goalGrade++;
			expForCurLv = KUtils.getPetLvMaxExp(goalGrade, curPet.getstarType());
		}
		return goalGrade_exp;
	}

	/**
	 * Sums the transform exp of the non-null pets. A pet sharing the target's element counts 1.5
	 * times, and the int cast truncates the running total at each step: 100 plus 35 at 1.5 is
	 * 152.5, which becomes 152. Silver depends on the target and the count of pets.
	 */
	public void resertDate(PetEntity[] selectList) {
		PetEntity curPet = PetEntity.getPetFromToken(CoverScreen.player.getPetArr(), curPetToken);

		collectExp = "0";
		costSilver = "0";
		int petNum = 0;
		for (int i = 0; i < selectList.length; i++) {
			PetEntity petItem = selectList[i];
			if (petItem != null) {
				if (!petItem.getElement().equals(curPet.getElement())) {
					collectExp = String.valueOf(Integer.valueOf(collectExp) + KUtils.getPetTransformExp(petItem));
				} else {
					collectExp = String
							.valueOf((int) (Integer.valueOf(collectExp) + KUtils.getPetTransformExp(petItem) * 1.5));
				}
				petNum++;
			}
		}
		costSilver = String.valueOf(KUtils.getCostSilverForUpGrade(curPet, petNum));
	}

	/**
	 * Does the same as the array form but reads the selectList map, and is used after each click.
	 */
	public void resertDate(ObjectMap<Integer, PetEntity> selectList) {
		PetEntity curPet = PetEntity.getPetFromToken(CoverScreen.player.getPetArr(), curPetToken);

		collectExp = "0";
		costSilver = "0";
		int petNum = 0;
		for (ObjectMap.Entry<Integer, PetEntity> entry : selectList.entries()) {
			PetEntity petItem = entry.value;
			if (petItem != null) {
				if (!petItem.getElement().equals(curPet.getElement())) {
					collectExp = String.valueOf(Integer.valueOf(collectExp) + KUtils.getPetTransformExp(petItem));
				} else {
					collectExp = String
							.valueOf((int) (Integer.valueOf(collectExp) + KUtils.getPetTransformExp(petItem) * 1.5));
				}
				petNum++;
			}
		}
		costSilver = String.valueOf(KUtils.getCostSilverForUpGrade(curPet, petNum));
	}

	/**
	 * With six picks, every unpicked row is disabled with setUseFul(false) and dimmed to half
	 * brightness. Otherwise every row is re-enabled at full color. Row i is read against
	 * collectList.get(i), so the row count must not exceed the list size.
	 */
	public void refreshItemColor(Group listPanel) {
		if (isSelectEnough()) {
			for (int i = 0; i < listPanel.getChildren().size; i++) {
				Group panel_size = (Group) listPanel.getChildren().get(i);
				final ClickedTable headPanel = (ClickedTable) panel_size.getChildren().get(0);

				PetEntity pet = collectList.get(i);
				boolean isSelect = isContain(pet.getPetToken());

				if (isSelect == false) {
					headPanel.setUseFul(false);
					for (int k = 0; k < headPanel.getChildren().size; k++) {
						Actor actor = headPanel.getChildren().get(k);
						actor.setColor(0.5f, 0.5f, 0.5f, 1.0f);
					}
				}
			}
		} else {
			for (int i = 0; i < listPanel.getChildren().size; i++) {
				Group panel_size = (Group) listPanel.getChildren().get(i);
				final ClickedTable headPanel = (ClickedTable) panel_size.getChildren().get(0);

				PetEntity pet = collectList.get(i);
				isContain(pet.getPetToken());

				headPanel.setUseFul(true);
				for (int k = 0; k < headPanel.getChildren().size; k++) {
					Actor actor = headPanel.getChildren().get(k);
					actor.setColor(1.0F, 1.0F, 1.0F, 1.0F);
				}
			}
		}
	}

	public Order getOrder() {
		return order;
	}

	/**
	 * Only stores the order. The rows are not resorted here.
	 */
	public void setOrder(Order order) {
		this.order = order;
	}

	/**
	 * Saves the order's ordinal on the player and persists the role, so the constructor restores
	 * it the next time the window opens.
	 */
	@Override
	public void dispose() {
		CoverScreen.player.setUpPetOrder(order.ordinal());
		DaoFactory.update("role", CoverScreen.player);
	}
}
