/*
 * Runs the in-app charge flow and keeps a purchase receipt on local storage until the server
 * confirms it. showCharge first calls handleUnfinished to replay any saved receipt; otherwise it
 * loads charge points through GetChargePointRPC and shows the panel. purchase runs inside an RPC
 * worker call: it lists the charge points into a PurchaseManagerConfig and starts an IAP purchase.
 * It then waits for the listener to set a state, saving the Order as JSON to ".MonthCard" or
 * ".CommonCharge" on success. VerifyRPC then checks the transaction with PurchaseService,
 * dispatches message 10001 with the order when confirmed, and deletes that file.
 */
package me.gall.zuma.jsonUI.charge;

import com.badlogic.gdx.Application.ApplicationType;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.ai.msg.MessageManager;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.pay.Offer;
import com.badlogic.gdx.pay.OfferType;
import com.badlogic.gdx.pay.PurchaseManagerConfig;
import com.badlogic.gdx.pay.Transaction;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.async.ThreadUtils;

import java.util.Collection;

import me.gall.cocos.gdx.Widget;
import me.gall.gdx.charge.IAP;
import me.gall.gdx.charge.PurchaseListener;
import me.gall.gdx.sgt.RPC;
import me.gall.gdxx.Dialog;
import me.gall.sgp.sdk.entity.app.ChargePoint;
import me.gall.sgp.sdk.entity.app.SgpPlayer;
import me.gall.sgp.sdk.service.PurchaseService;
import me.gall.sgt.libgdx.core.SGPManager;
import me.gall.zuma.BaseScreen;
import me.gall.zuma.MainScreen;
import me.gall.zuma.OurGame;
import me.gall.zuma.jsonUI.maincity.RoleBar;
import me.gall.zuma.utils.KUtils;

public class ChargeUtils {

	/**
	 * Compared with ChargePoint.getType(); "0" also picks the ".MonthCard" receipt file and, on
	 * iOS, a SUBSCRIPTION offer.
	 */
	public static final String CHARGE_TYPE_MONTHCARD = "0";
	public static final String CHARGE_TYPE_NORMAL = "1";

	public final static void showCharge(final Skin skin, Widget parent,
			RoleBar bar) {
		final Charge charge = new Charge(skin, bar);
		parent.setChild(charge);

		// Hidden until the charge point request ends, whether it succeeds or fails.
		charge.setVisible(false);
		// When a receipt is pending, only its verification runs, so the panel is never refreshed
		// or made visible in this call.
		if (!handleUnfinished(skin, false)) {
			// iOS passes a null type, which keeps every charge point; other platforms keep only
			// CHARGE_TYPE_NORMAL.
			OurGame.sgt.synCall(new GetChargePointRPC(skin, false,
					Gdx.app.getType() == ApplicationType.iOS ? null
							: CHARGE_TYPE_NORMAL) {

				@Override
				public void onSucceed(Array<ChargePoint> result) {
					charge.setVisible(true);
					charge.refresh(result);
				}

				@Override
				public void onFailed(Throwable error) {
					super.onFailed(error);
					charge.setVisible(true);
					// After the base failure handling, the panel is still shown, refreshed with no
					// points.
					charge.refresh((Array) null);
				}

			});
		}
	}

	/**
	 * Buys the first available month card point; an empty result starts no purchase.
	 */
	public final static void purchaseMonthCard(final Skin skin) {
		OurGame.sgt.synCall(new GetChargePointRPC(skin, false,
				CHARGE_TYPE_MONTHCARD) {

			@Override
			public void onSucceed(Array<ChargePoint> result) {
				if (result.size > 0) {
					purchase(skin, result.first().getBillingCode());
				}
			}

		});
	}

	/**
	 * Returns true as soon as a receipt file exists; verification finishes later, so the result
	 * says nothing about whether it passed.
	 */
	public static boolean handleUnfinished(final Skin skin, boolean monthCard) {
		FileHandle file = Gdx.files.local(monthCard ? ".MonthCard" : ".CommonCharge");
		boolean flag = false;
		if (file.exists()) {
			flag = true;
			final Order order = new Json().fromJson(Order.class, file);
			OurGame.sgt.synCall(new VerifyRPC(order) {
				
				@Override
				public void onSucceed(Boolean result) {
					super.onSucceed(result);
					if (result) {
						KUtils.showDialog(OurGame.instance
								.getScreen(BaseScreen.class), skin,
								OurGame.bundle.get("Tips_Charge_2"));
					}
				}
				
			});
		}
		return flag;
	}

	public static void purchase(final Skin skin, final String payCode) {
		OurGame.sgt.synCall(new RPC.CommonRPC<Void>() {

			// Fields of the anonymous RPC, shared by call, the purchase listener and onSucceed;
			// state 0 means pending, 1 canceled, 2 paid, 3 failed.
			private IAP iap;
			int state = 0;
			Order order = new Order();

			@Override
			public void onSucceed(Void result) {
				// Released only after call has returned, that is, after the listener has set a
				// state.
				if (iap != null) {
					iap.dispose();
				}
				switch (state) {
				case 1:
					break;
				case 2:
					// Desktop skips the store and server check and hands the order straight to
					// message 10001.
					if (Gdx.app.getType() == ApplicationType.Desktop) {
						MessageManager.getInstance().dispatchMessage(null,
								10001, order);
					} else {
						OurGame.sgt.synCall(new VerifyRPC(order) {

							@Override
							public void onSucceed(Boolean result) {
								super.onSucceed(result);
								if (!result) {
									Dialog.showMessageDialog(skin,
											OurGame.bundle.get("Tips_Charge_5"));
								}
							}

						});
					}
					break;
				case 3:
					Dialog.showMessageDialog(skin,
							OurGame.bundle.get("Tips_Charge_5"));
					break;
				}
			}

			@Override
			public Void call(SGPManager sgp, SgpPlayer player) throws Throwable {
				Collection<ChargePoint> points = sgp
						.getService(PurchaseService.class)
						.getVisibleChargePoints(player.getId());
				final PurchaseManagerConfig config = new PurchaseManagerConfig();
				for (ChargePoint p : points) {
					if (Gdx.app.getType() == ApplicationType.iOS) {
						config.addOffer(new Offer()
								.setType(
										p.getType().equals(CHARGE_TYPE_MONTHCARD) ? OfferType.SUBSCRIPTION
												: OfferType.CONSUMABLE)
								.setIdentifier(p.getBillingCode()));
					} else {
						config.addOffer(new Offer().setType(
								OfferType.CONSUMABLE).setIdentifier(
								p.getBillingCode()));
					}
					// Keeps the first point whose billing code equals payCode; order.point must be
					// set here because the purchase call and the receipt file name read it.
					if (order.point == null && p.getBillingCode().equals(payCode)) {
						order.point = p;
					}
				}

				// Desktop counts as paid at once; order.transaction stays null.
				if (Gdx.app.getType() == ApplicationType.Desktop) {
					state = 2;
				} else {
					config.addStoreParam(
							"GooglePlay",
							"YOUR_GOOGLE_PLAY_PUBLIC_KEY");
					iap = new IAP();
					iap.purchase(new PurchaseListener() {

						@Override
						public void onSucceed(Transaction transaction) {
							state = 2;
							order.transaction = transaction;
							// The saved receipt lets handleUnfinished verify this purchase on a
							// later showCharge if it is not confirmed now.
							new Json()
									.toJson(order,
											Gdx.files
													.local(order.point
															.getType()
															.equals(CHARGE_TYPE_MONTHCARD) ? ".MonthCard"
															: ".CommonCharge"));
						}

						@Override
						public void onFailed(Throwable e) {
							e.printStackTrace();
							state = 3;
						}

						@Override
						public void onCanceled() {
							state = 1;
						}

					}, config, order.point.getBillingCode());

					// wait until the purchase listener reports a result
					while (state == 0) {
						ThreadUtils.yield();
					}
				}
				return null;
			}
		});
	}

	/**
	 * Checks a saved order with the server and clears its receipt file; subclasses supply any
	 * extra UI in onSucceed.
	 */
	public static abstract class VerifyRPC extends RPC.CommonRPC<Boolean> {

		private Order order;

		public VerifyRPC(Order order) {
			this.order = order;
		}

		@Override
		public Boolean call(SGPManager sgp, SgpPlayer player) throws Throwable {
			Boolean b;
			if (Gdx.app.getType() == ApplicationType.Desktop) {
				b = true;
			} else {
				Gdx.app.log("iap", "VerifyRPC");
				// Desktop always reports success; elsewhere the server decides from player id and
				// transaction.
				b = sgp.getService(PurchaseService.class).getPaymentResult(
						player.getId(), order.transaction);
			}
			return b;
		}

		@Override
		public void onFailed(Throwable error) {
			new Dialog.NetworkAbnormalDialog(MainScreen.skin, true) {
				@Override
				protected void surePressed() {
					// Retrying resubmits this same instance, so the same order is verified again.
					OurGame.sgt.synCall(VerifyRPC.this);
				};
			}.show();
		}

		@Override
		public void onSucceed(Boolean result) {
			if (result) {
				MessageManager.getInstance().dispatchMessage(null,
						10001, order);
			}
			// The file is deleted even when the result is false, so a rejected order is not
			// retried by handleUnfinished.
			FileHandle file = Gdx.files.local(order.point.getType().equals(
					CHARGE_TYPE_MONTHCARD) ? ".MonthCard" : ".CommonCharge");
			if (file.exists()) {
				file.delete();
			}
		}

	}

	/**
	 * Loads the player's charge points, optionally filtered by type, and leaves onSucceed to
	 * subclasses.
	 */
	public static abstract class GetChargePointRPC extends
			RPC.CommonRPC<Array<ChargePoint>> {
		private boolean all;
		private String type;

		public GetChargePointRPC(Skin skin) {
			super(skin, true);
		}

		public GetChargePointRPC(Skin skin, boolean all, String type) {
			this(skin);
			this.all = all;
			this.type = type;
		}

		@Override
		public Array<ChargePoint> call(SGPManager sgp, SgpPlayer player)
				throws Throwable {
			Collection<ChargePoint> points = null;
			// all selects visible points; otherwise available points.
			if (all) {
				points = sgp.getService(PurchaseService.class)
						.getVisibleChargePoints(player.getId());
			} else {
				points = sgp.getService(PurchaseService.class)
						.getAvailableChargePoints(player.getId());
			}
			Array<ChargePoint> array = new Array<ChargePoint>(points.size());
			for (ChargePoint point : points) {
				// A null type keeps every point.
				if (type != null && !point.getType().equals(type))
					continue;
				array.add(point);
			}
			return array;
		}

	}
}
