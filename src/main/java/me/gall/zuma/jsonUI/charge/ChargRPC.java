/*
 * Runs a purchase in two server round trips. call creates a delegate id from the current server,
 * user and player ids. onSucceed passes that id to the MM purchase as the order reference. When
 * the purchase completes, a second RPC polls the charge service once per second until the order
 * status is no longer ORDER_STATUS_NO_CALLBACKS; ORDER_STATUS_SUCCESSFUL_PAYMENT runs finish, and
 * any other status or a failed purchase shows a tip dialog.
 */
package me.gall.zuma.jsonUI.charge;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;

import me.gall.game.zuma.xmj.services.ChargeService;
import me.gall.gdx.charge.ChargeListener;
import me.gall.gdx.sgt.Loading;
import me.gall.gdx.sgt.RPC;
import me.gall.gdxx.Dialog;
import me.gall.gdxx.GGdx;
import me.gall.sgp.sdk.entity.app.SgpPlayer;
import me.gall.sgp.sdk.service.DelegateDidService;
import me.gall.sgt.libgdx.core.SGPManager;
import me.gall.zuma.CoverScreen;
import me.gall.zuma.OurGame;
import me.gall.zuma.utils.Const;

public class ChargRPC extends RPC.CommonRPC<String> implements Const {

	private String name;
	private String des;
	private String price;
	private Skin skin;
	private Runnable finish;
	/**
	 * Polling keeps looping while the status equals this value.
	 */
	public static int ORDER_STATUS_NO_CALLBACKS=-1; //order has no callback yet
	public static int ORDER_STATUS_SUCCESSFUL_PAYMENT=1; //支付成功
	private String smsCode;
	public ChargRPC(Skin skin,String name, String price,String smsCode,String des, Runnable finish) {
		this.name = name;
		this.des = des;
		this.price = price;
		this.skin = skin;
		this.finish = finish;
		this.smsCode=smsCode;
	}

	@Override
	public void onSucceed(String result) {
		if ("MM".equals("MM")) {
			// Integer.valueOf throws NumberFormatException if price is not a whole number, and
			// then pay is never reached; result is the delegate id that is later polled.
			GGdx.mmPurchase.pay(smsCode, Integer.valueOf(price), des, result, new ChargeListener() {
				@Override
				public void onComplete() {
					
					// Polling runs through synCall with a loading overlay shown while it waits.
					OurGame.sgt.synCall(new RPC.CommonRPC<Integer>() {

						@Override
						public void onSucceed(Integer result) {
							// result is unboxed for this comparison, so a null status would throw
							// NullPointerException.
							if(ORDER_STATUS_SUCCESSFUL_PAYMENT == result){
								
								finish.run();
							}else{
								Dialog.showMessageDialog(skin,OurGame.getInstance().bundle.get("Tips_Charge_5"));
							}
						}

						@Override
						public Integer call(SGPManager sgp, SgpPlayer player)
								throws Throwable {
							int status =ORDER_STATUS_NO_CALLBACKS;
							// The sleep comes before each query, so the first check happens at
							// least one second after completion; the loop has no attempt limit.
							do {
								try {
									Thread.sleep(1000);
								} catch (Exception e) {
									e.printStackTrace();
								}
								//if is desktop  continue game
								if(Application.ApplicationType.Desktop == Gdx.app.getType()){
									// On desktop this returns success after the first sleep
									// without querying the service.
									return ORDER_STATUS_SUCCESSFUL_PAYMENT;
								}
								// Looks up the order by the delegate id returned from call.
								status=sgp.getService(ChargeService.class).getOrderStatus(result);
							} while (status ==ORDER_STATUS_NO_CALLBACKS);
							return status;
						}

						
					}, new Loading(CoverScreen.loadingSkin));	
						
				}

				@Override
				public void onFail() {
					// 支付失败
					Dialog.showMessageDialog(skin,OurGame.getInstance().bundle.get("Tips_Charge_4"));
				}

				@Override
				public void onCancel() {
					// 用户取消
				}
			});
		}
		
		
	}

	@Override
	public String call(SGPManager sgp, SgpPlayer player) throws Throwable {
		// The delegate id built here becomes the result handed to onSucceed.
		String did = sgp.getService(DelegateDidService.class).createDid(
				sgp.getCurrentServer().getId(), sgp.getCurrentUser()
				.getUserid(), player.getId());
		return did;
	}

}
