/*
 * Shows the recharge window built from Json/recharge1.json in two modes: a list of ingot packages
 * with VIP progress, and a paged VIP privilege description. initData finds the layout actors and
 * binds click listeners to them by actor name. refreshData(int) switches mode, fills refreshMap
 * with values keyed by actor name (list rows get an index suffix), calls refresh(skin) and then
 * clears the map; refreshData(Table, Skin) returns that same map. Buying a package goes through a
 * confirm dialog, a ChargRPC call and a completion runnable that credits and saves the player.
 * Privilege page turns are a timed action sequence, and turnPageing keeps clicks from overlapping.
 */
package me.gall.zuma.jsonUI.charge;

import java.util.Iterator;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;

import me.gall.cocos.gdx.CCWindow;
import me.gall.gdx.sgt.ChargeSvc;
import me.gall.gdx.text.GLabel;
import me.gall.gdx.text.TQGLabel;
import me.gall.gdxx.Dialog;
import me.gall.gdxx.GGdx;
import me.gall.sgp.sdk.entity.app.ChargePoint;
import me.gall.zuma.CoverScreen;
import me.gall.zuma.OurGame;
import me.gall.zuma.database.po.DataCompartor;
import me.gall.zuma.database.po.Database;
import me.gall.zuma.database.po.data.CashData;
import me.gall.zuma.database.po.data.VipData;
import me.gall.zuma.jsonUI.maincity.RoleBar;
import me.gall.zuma.state.dao.DaoFactory;
import me.gall.zuma.utils.KUtils;
import me.gall.zuma.utils.SoundEngine;
import me.gall.zuma.utils.Vips;

public class Charge extends CCWindow {
	public static final String CHARGE_TYPE_MONTHCARD = "0";// 月卡
	public static final String CHARGE_TYPE_NORMAL = "1";
	
	Skin skin;
	Group chargePanel;
	Group VipDscPanel;

	Actor goChargeBtn;// 返回充值界面按钮
	Actor goVipDscBtn;// 跳转到特权界面按钮
	Actor leftBtn;
	Actor rightBtn;
	String[] cashArr;
	RoleBar roleBar;

	private Array<ChargePoint> chargePoints;

	private Rectangle rect;
	/**
	 * VIP level whose privileges are shown. It starts at 1 and the arrow buttons move it;
	 * refreshData(REFRESH_TYPE_VIPDES) hides the left arrow at 1 and the right arrow at the
	 * player's maximum VIP level.
	 */
	private int seeVipNum = 1;
	private TQGLabel desc1;
	private TQGLabel desc2;
	private int curPanelIndex = 1;// 当前显示的是1还是2
	/**
	 * Set for the whole backPage sequence and cleared in its last step. Arrow clicks are ignored
	 * while it is set, so seeVipNum changes only once per page turn.
	 */
	private boolean turnPageing = false;// 是否正翻页中

	/**
	 * Reused map from actor name to value. refreshData(int) fills it, refreshData(Table, Skin)
	 * hands it back, and it is cleared after each refresh.
	 */
	private ObjectMap<String, Object> refreshMap = new ObjectMap<String, Object>();

	@Override
	public void setData(Object data) {

	}

	@Override
	public ObjectMap<String, Object> initData(Table table, Skin skin) {
		ObjectMap<String, Object> map = new ObjectMap<String, Object>();
		goChargeBtn = findActor("ScaleButton_back");
		goVipDscBtn = findActor("ScaleButton_see");
		leftBtn = findActor("ScaleButton_arrowleft");
		rightBtn = findActor("ScaleButton_arrowright");
		chargePanel = (Group) findActor("ListPanel_charge");
		VipDscPanel = (Group) findActor("Panel_tequan");
		rect = new Rectangle();

		EventListener myTQListener = new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// A player at VIP 0 keeps seeVipNum's current value, which is 1 at first; any
				// other player starts on their own level.
				if (CoverScreen.player.getVipLevel() != 0) {
					seeVipNum = CoverScreen.player.getVipLevel();
				}
				// The description label is made only on the first open. The layout's
				// MarkColorLabel_desc1 is taken off the window, and its text and style are copied
				// into a 310x300 TQGLabel at 0.7 font scale.
				if (desc1 == null) {
					GLabel tmp = (GLabel) findActor("MarkColorLabel_desc1");
					removeActor(tmp);
					desc1 = desc2 = new TQGLabel(tmp.getText(), tmp.getStyle());
					desc1.setSize(310, 300);
					desc2.setSize(310, 300);

					desc1.setFontScale(0.7F);
					desc2.setFontScale(0.7F);
					// top | left
					desc1.setAlignment(10);
					desc2.setAlignment(10);
					addActor(desc1);
					addActor(desc2);
				}
				// Put back at the resting x of 350, which is also where backPage slides pages to.
				desc1.setPosition(350, 100);
				desc2.setPosition(350, 100);

				refreshData(REFRESH_TYPE_VIPDES);
			}
		};
		map.put("ScaleButton_see", myTQListener);

		EventListener goRechargeListener = new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// desc1 exists here because this button is shown only in privilege mode, and that
				// mode is first reached through ScaleButton_see, whose listener creates the label.
				desc1.setVisible(false);
				desc2.setVisible(false);
				refreshData(REFRESH_TYPE_CHARGE);
			}
		};
		map.put("ScaleButton_back", goRechargeListener);

		EventListener leftListener = new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// seeVipNum is decremented first so that the refreshData call inside backPage's
				// second step shows the new level.
				if (!turnPageing) {
					seeVipNum--;
					backPage(true);
				}
			}
		};
		map.put("ScaleButton_arrowleft", leftListener);

		EventListener rightListener = new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				if (!turnPageing) {
					seeVipNum++;
					backPage(false);
				}
			}

		};
		map.put("ScaleButton_arrowright", rightListener);

		return map;
	}
	/**
	 * Mode values for refreshData(int).
	 */
	public final int REFRESH_TYPE_CHARGE = 0;
	public final int REFRESH_TYPE_VIPDES = 1;
	public int index = 0;

	@Override
	public ObjectMap<String, Object> refreshData(Table table, Skin skin) {

		return refreshMap;
	}

	public Charge(Skin skin , final RoleBar roleBar) {
		// The base window loads this layout file.
		super(skin, "Json/recharge1.json");

		this.skin = skin;
		this.roleBar = roleBar;
		
		// Fills the package list right away, then calls CompleteOrderRPC; on a true result a
		// notice is shown and the role bar is redrawn.
		refreshData(REFRESH_TYPE_CHARGE);
		OurGame.sgt.synCall(new CompleteOrderRPC() {
			@Override
			public void onSucceed(Boolean completeOrder) {
				if (completeOrder) {
					KUtils.showDialogWithQianQian(skin, OurGame.getInstance()
							.bundle.get("Tips_Charge_1"), OurGame.getInstance()
							.bundle.get("Tips_Charge_2"));
					roleBar.refresh(skin);
				}
			}
		});
	}

	/**
	 * Stores the charge points and redraws the package mode.
	 */
	public void refresh(Array<ChargePoint> data) {
		this.chargePoints = data;
		refreshData(REFRESH_TYPE_CHARGE);
	}

	@SuppressWarnings("unchecked")
	public void refreshData(int refrshType) {
		if (refrshType == REFRESH_TYPE_CHARGE) {
			chargePanel.setVisible(true);
			goVipDscBtn.setVisible(true);
			VipDscPanel.setVisible(false);
			goChargeBtn.setVisible(false);

			int curVipLevel = CoverScreen.player.getVipLevel();
			int TotalChargeAmount = CoverScreen.player.getTotalChargeAmoun();

			// Below the top VIP level, the bar measures progress toward the next level. Example:
			// with 30 charged and 100 needed, the clip rect width is 0.3, and the hint reports 70
			// more for level curVipLevel+1.
			if (curVipLevel < CoverScreen.player.getViplvMax()) {
				VipData nextVipData = Database.vipData.get(String.valueOf(curVipLevel + 1+""));
				int curMaxMoney = (int) nextVipData.getNeedMoney();

				refreshMap.put(
						"Image_viplevel",
						skin.getDrawable("recharge/" + curVipLevel));
				refreshMap.put("Label_money", TotalChargeAmount + "");
				refreshMap.put("Label_num", curMaxMoney + "");

				rect.set(0, 0, (float) TotalChargeAmount / (float) curMaxMoney,
						1);
				refreshMap.put("ClipImage_vip", rect);

				int nextNeedToCharge = curMaxMoney - TotalChargeAmount;
				refreshMap.put("MarkColorLabel_zaichong",
						OurGame.bundle.format("Tips_Charge_6",
								nextNeedToCharge, curVipLevel + 1));
			} else {
				// At the top level the bar is full, the top level's amount is shown as the target,
				// and the hint label gets false instead of text.
				VipData nextVipData = Database.vipData.get(Integer.toString(CoverScreen.player.getViplvMax()));
				int curMaxMoney = (int) nextVipData.getNeedMoney();
				refreshMap.put(
						"Image_viplevel",
						skin.getDrawable("recharge/"
								+ CoverScreen.player.getViplvMax()));
				refreshMap.put("Label_money", TotalChargeAmount + "");
				refreshMap.put("Label_num", curMaxMoney + "");
				rect.set(0, 0, 1, 1);
				refreshMap.put("ClipImage_vip", rect);
				refreshMap.put("MarkColorLabel_zaichong", false);

			}
			// Packages are sorted before filtering, so the ones that are kept stay in sorted
			// order.
			Array<CashData> cashArray = (Array<CashData>) Database.cashData
					.values().toArray();
			cashArray.sort(new DataCompartor());

			if (cashArray != null && cashArray.size > 0) {
				// 只获取元宝数据
				int len = cashArray.size;
				// Keeps only token-type entries. After a removal at i, both i and len step back so
				// that the element that shifted into slot i is checked too.
				for (int i = 0; i < len; i++) {
					CashData cashData = cashArray.get(i);
					if (cashData == null
							|| cashData.getType().intValue() != CashData.CASH_TYPE_TOKEN) {
						cashArray.removeIndex(i);
						i--;
						len--;
					}
				}

				// Drops packages the player already bought; ids are added to this array on
				// purchase only for one-time packages (getOnce() == 1). Removal by identity
				// matches because both sides come from Database.cashData.
				Array<String> charges = CoverScreen.player.getChargeArray();
				if (charges != null) {
					Iterator<String> cI = charges.iterator();
					while (cI.hasNext()) {
						String cId = cI.next();
						CashData cData = Database.cashData.get(cId);
						if (cData != null) {
							cashArray.removeValue(cData, true);
						}
					}
				}
				Group list = (Group) actors.get("ListPanel_charge");
				// Sizes the list to the remaining packages; the per-row keys below end in the row
				// index i.
				uiEditor.listPanelSetItemCount(list, cashArray.size);
				for (int i = 0, rlen = cashArray.size; i < rlen; i++) {
					final CashData cashData = cashArray.get(i);
					refreshMap
							.put("Image_once" + i, cashData.getOnce() == 1
									? true
									: false);
					refreshMap.put("Image_worthy" + i, cashData.getHot() == 1
							? true
							: false);
					refreshMap.put("Label_yuanbao" + i, cashData.getToken() + "");
					// Below 100, the price shows as "0." followed by the value divided by 10;
					// otherwise it shows the value divided by 100. With integer values, 50 shows
					// as 0.5 and 600 as 6.
					refreshMap
							.put("Label_cost" + i,
									(cashData.getRmb() < 100
											? "0." + (cashData.getRmb() / 10)
											: (cashData.getRmb() / 100)) + "");
					refreshMap.put("Image_icon" + i, new TextureRegionDrawable(
							skin.getRegion(cashData.getIcon())));
					// After the loop this holds the last row's index.
					index = i;

					EventListener petListener = new ClickListener() {
						@Override
						public void clicked(InputEvent event, float x, float y) {
							// Asks for confirmation with the package's SMS tip text from the
							// bundle before any charge is made.
							final String tip = cashData.getSmsTips();
							Dialog dialog = new Dialog(Charge.this.skin, OurGame
									.bundle.get(tip), OurGame.bundle
									.get("Tips_Ingot_Charge_Confirm"), "取消",
									-1) {
								@Override
								protected void surePressed() {
									GGdx.logger.send("Cash_" + cashData.getEditID() + "_Try");
									// Passed to ChargRPC as the completion step. It credits the
									// ingots, marks one-time packages as bought, logs the payment
									// as rmb/1000, saves the role, then shows a success dialog.
									Runnable finish = new Runnable() {
										@Override
										public void run() {
											CoverScreen.player
													.addIngot(cashData
															.getToken());
											if (cashData.getOnce() == 1) {
												CoverScreen.player
														.addCharge(cashData
																.getId());
											}
											float rmb = cashData.getRmb();
											GGdx.logger.pay(
													rmb / 1000 , cashData.getToken());
											// The charge amount grows by the token count, not by
											// the price.
											CoverScreen.player
													.setChargeAmount(CoverScreen.player
															.getChargeAmount()
															+ cashData
																	.getToken());
											DaoFactory
													.update("role",
															CoverScreen.player);
											if (cashData.getOnce() == 1) {
												Charge.this.refresh(Charge.this.skin);
											}
											Charge.this.roleBar.refreshData();
											
											GGdx.logger.send("Cash_"+cashData.getEditID());

											SoundEngine
													.playSound("ChargeSucc");

											Dialog dialog = new Dialog(
													Charge.this.skin,
													OurGame.getInstance().bundle
															.format("Tips_Charge_3",
																	cashData.getToken()),
													OurGame.getInstance().bundle
															.get("Tips_Dialog"),
													OurGame.getInstance().bundle
															.get("Tips_Dialog"),
													-1) {
												// Both ways of closing the success dialog re-query
												// the VIP total charge amount, passing the role bar
												// and this window; this is skipped during the
												// tutorial.
												@Override
												protected void surePressed() {
													if (!OurGame
															.isInTutorial()) {
														ChargeSvc
																.getVipTotalChargeAmount(
																		CoverScreen.player
																				.getPlayerId(),
																		null,
																		Charge.this.roleBar,
																		4,
																		Charge.this);
													}
												}

												@Override
												protected void backPressed() {
													if (!OurGame
															.isInTutorial()) {
														ChargeSvc
																.getVipTotalChargeAmount(
																		CoverScreen.player
																				.getPlayerId(),
																		null,
																		Charge.this.roleBar,
																		4,
																		Charge.this);
													}
												}
											};
											dialog.show();
										}
									};
									String smsSuffix = OurGame.bundle
											.get(cashData.getSmsCode());
									// The order text joins the package name and id with "|", and
									// the price is sent as the raw rmb value in string form.
									OurGame.sgt.synCall(new ChargRPC(
											Charge.this.skin,
											cashData.getName() + "|"
													+ cashData.getId(),
											cashData.getRmb() + "",
											smsSuffix, cashData
													.getDescription(),
											finish));
								}
							};
							dialog.show();

						}
					};
					refreshMap.put("ClickedPanel_gold" + i, petListener);
				}
			}

		} else if (refrshType == REFRESH_TYPE_VIPDES) {
			chargePanel.setVisible(false);
			VipDscPanel.setVisible(true);
			goChargeBtn.setVisible(true);
			goVipDscBtn.setVisible(false);
			Label tequan = (Label) findActor("Label_tequan");
			tequan.setText(OurGame.bundle.format("Tips_Charge_7",
					seeVipNum));
			// At level 1 the left arrow and its label are hidden; at the maximum level the right
			// ones are. Middle levels label both neighbours, level-1 and level+1.
			if (seeVipNum == 1) {
				leftBtn.setVisible(false);
				refreshMap.put("Label_seeleft", "");
				refreshMap.put("Label_seeright", OurGame.bundle
						.format("Tips_Charge_8", seeVipNum + 1));
			} else if (seeVipNum == CoverScreen.player.getViplvMax()) {
				rightBtn.setVisible(false);
				refreshMap.put("Label_seeright", "");
				refreshMap.put("Label_seeleft", OurGame.bundle
						.format("Tips_Charge_8", seeVipNum - 1));
			} else {
				leftBtn.setVisible(true);
				refreshMap.put("Label_seeleft", OurGame.bundle
						.format("Tips_Charge_8", seeVipNum - 1));
				rightBtn.setVisible(true);
				refreshMap.put("Label_seeright", OurGame.bundle
						.format("Tips_Charge_8", seeVipNum + 1));
			}

			// The text goes to whichever label curPanelIndex marks, so during a page turn it lands
			// on the label sliding in.
			descText = Vips.getDesc(String.valueOf(seeVipNum));
			if (curPanelIndex == 1) {
				desc1.setText(descText);
				desc1.setVisible(true);
			} else {
				desc2.setText(descText);
				desc2.setVisible(true);
			}
		}
		refresh(skin);
		refreshMap.clear();
	}

	/**
	 * Static, so the last description text is shared by all instances.
	 */
	public static CharSequence descText;

	@Override
	public ObjectMap<String, Object> clearData(Table table, Skin skin) {

		return null;
	}

	@Override
	public void dispose() {

	}

	/**
	 * Animates a page turn in three steps, 0.2s apart. First the current label slides out, to x
	 * 700 when backPage is true and to 200 otherwise. Next curPanelIndex flips, the other label is
	 * placed on the opposite side and slides to 350, and refreshData writes the new level's text
	 * into it. Last, curPanelIndex flips again, one label is hidden and turnPageing is cleared, so
	 * curPanelIndex ends with the value it had before the turn.
	 */
	public void backPage(final boolean backPage) {
		turnPageing = true;
		addAction(Actions.sequence(Actions.run(new Runnable() {
					@Override
					public void run() {
						switch (curPanelIndex) {
						case 1:
							desc1.setVisible(true);
							if (backPage == true) {
								desc1.addAction(Actions.moveTo(700, 100, 0.2f));
							} else {
								desc1.addAction(Actions.moveTo(200, 100, 0.2f));
							}
							break;
						case 2:
							desc2.setVisible(true);
							if (backPage == true) {
								desc2.addAction(Actions.moveTo(700, 100, 0.2f));
							} else {
								desc2.addAction(Actions.moveTo(200, 100, 0.2f));
							}
							break;

						default:
							break;
						}
					}
				}),

				Actions.delay(0.2f), Actions.run(new Runnable() {
					@Override
					public void run() {
						curPanelIndex = (curPanelIndex == 1 ? 2 : 1);
						switch (curPanelIndex) {
						case 1:

							if (backPage == true) {
								desc1.setPosition(200, 100);
							} else {
								desc1.setPosition(700, 100);
							}
							desc1.addAction(Actions.moveTo(350, 100, 0.2f));
							break;
						case 2:
							if (backPage == true) {
								desc2.setPosition(200, 100);
							} else {
								desc2.setPosition(700, 100);
							}
							desc2.addAction(Actions.moveTo(350, 100, 0.2f));
							break;

						default:
							break;
						}
						refreshData(REFRESH_TYPE_VIPDES);

					}
				}), Actions.delay(0.2f), Actions.run(new Runnable() {
					@Override
					public void run() {
						curPanelIndex = (curPanelIndex == 1 ? 2 : 1);
						if (curPanelIndex == 1) {
							desc1.setVisible(false);
							desc2.setVisible(true);
						} else if (curPanelIndex == 2) {
							desc1.setVisible(true);
							desc2.setVisible(false);
						}

						turnPageing = false;
					}
				})));

	}
	/**
	 * Acts only when the player is not yet marked able to pay. Confirming sets the flag and saves
	 * the role; cancel or back closes this whole window.
	 */
	public void showYearConformDialog() {
		if (!CoverScreen.player.isAbleToPay()) {
			Dialog dialog = new Dialog(this.skin, OurGame.bundle
					.get("Tips_Charge_10"), OurGame.bundle
					.get("Tips_Charge_1"), OurGame.bundle
					.get("Tips_Charge_9"), 2) {

				@Override
				protected void surePressed() {
					CoverScreen.player.setAbleToPay(true);
					DaoFactory.update("role",
							CoverScreen.player);
				}
				@Override
				protected void cancelPressed() {
					Charge.this.removeWidget();
				}
				@Override
				protected void backPressed() {
					Charge.this.removeWidget();
				}
			};
			dialog.show();

		}
	}
	

	@Override
	protected void setStage(Stage stage) {
		super.setStage(stage);
	}
}
