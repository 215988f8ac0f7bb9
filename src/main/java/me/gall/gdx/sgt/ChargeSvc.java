/*
 * Looks up the player's total charge amount on the current server and turns it into a VIP level,
 * capped at the player's maximum VIP level. The first method needs the shared service to already
 * be set, so the second method must run earlier, because only its call fills it in. On success
 * each method updates the shared CoverScreen.player and saves it through DaoFactory. On failure
 * each shows a network dialog whose confirm button repeats the same request.
 */
package me.gall.gdx.sgt;

import me.gall.gdxx.Dialog;
import me.gall.sgt.libgdx.core.SGPManager;
import me.gall.zuma.CoverScreen;
import me.gall.zuma.MainScreen;
import me.gall.zuma.OurGame;
import me.gall.zuma.database.po.data.VipData;
import me.gall.zuma.entity.PlayerEntity;
import me.gall.zuma.jsonUI.maincity.RoleBar;
import me.gall.zuma.state.dao.DaoFactory;
import me.gall.zuma.utils.Const;
import me.gall.zuma.utils.Vips;

public class ChargeSvc implements Const{
	/**
	 * Assigned only inside getVipByChargeAmount's call, so it stays null until that method has run
	 * once.
	 */
	public static VipAmountService s_vipAmountService;
	public static  int chargeNum=0;
	public static void getVipTotalChargeAmount(final String playerId,final MainScreen mainScreen
			,final RoleBar rolebar,final int curPage){
		// Same request with no extra info passed through to the role upload.
		getVipTotalChargeAmount(playerId, mainScreen, rolebar, curPage, null);
		
	}
	public static void getVipTotalChargeAmount(final String playerId,final MainScreen mainScreen
			,final RoleBar rolebar,final int curPage,final Object otherInfo){
		   RPC<Integer> getTotalChargeAmountRpc = new RPC.DefaultRPC<Integer>() {
			@Override
			public Integer call(SGPManager sgp) throws Throwable {
				String serverID = sgp.getCurrentServer().getId();
				// The total is looked up per server and per player, using the manager's current
				// server ID.
				final int result = s_vipAmountService.getTotalAmountByPlayerId(serverID, playerId);
				return result;
			}
			@Override
			public void onSucceed(Integer result) {
				int maxVip=CoverScreen.player.getViplvMax();
				CoverScreen.player.setVipUpLevel(CoverScreen.player.getVipUpLevel());
				DaoFactory.update("role", CoverScreen.player);
				CoverScreen.player.setTotalChargeAmoun(result);
                VipData vipData = Vips.getVipData(result);
                
                // The level from the charge table is capped at the player's maximum. For example,
                // if the table gives 8 and the maximum is 6, the VIP level becomes 6 and a higher
                // VIP-up level is lowered to 6.
                if(vipData.getVipLevel()>maxVip)
                {
                	CoverScreen.player.setVipLevel(maxVip);
                	if(maxVip<CoverScreen.player.getVipUpLevel())
                	{
                		CoverScreen.player.setVipUpLevel(maxVip);
                	}
                	// Both branches end with the same role upload, and the caller's screen, bar,
                	// page and extra info pass through unchanged.
                	RoleSvc.uploadRoleInfo2(null, mainScreen, rolebar, curPage,otherInfo);
                }
                else
                {
                	int vip = vipData .getVipLevel();
                	// Keeps the VIP-up level from ever being above the newly set VIP level.
                	if(vip < CoverScreen.player.getVipUpLevel()){
                		CoverScreen.player.setVipUpLevel(vip);
                	}
                	CoverScreen.player.setVipLevel(vip);
                	RoleSvc.uploadRoleInfo2(null, mainScreen, rolebar, curPage,otherInfo);
                }


			}
			@Override
			public void onFailed(Throwable error) {
				new Dialog.NetworkAbnormalDialog(MainScreen.skin, true) {
					@Override
					protected void surePressed() {
						// Retries with exactly the original arguments, so the dialog can repeat
						// for as long as the request keeps failing.
						getVipTotalChargeAmount(playerId, mainScreen, rolebar, curPage,otherInfo);
					}
				}.show();
			}
		};
		OurGame.sgt.asynCall(getTotalChargeAmountRpc);
	}
	
	public static void getVipByChargeAmount(final String playerId){
		RPC<Integer> getTotalChargeAmountRpc = new RPC.DefaultRPC<Integer>() {
			@Override
			public Integer call(SGPManager sgp) throws Throwable {
				s_vipAmountService = sgp.getService(VipAmountService.class);
				String serverID = sgp.getCurrentServer().getId();
				final int result = s_vipAmountService.getTotalAmountByPlayerId(serverID, playerId);
				return result;
			}
			@Override
			public void onSucceed(Integer result) {
				PlayerEntity player = CoverScreen.player;
                VipData vipData = Vips.getVipData(result);
                player.setTotalChargeAmoun(result);
                int  maxVip= CoverScreen.player.getViplvMax();
                // Caps the level in the same way as the other method, but leaves the VIP-up level
                // untouched.
                int vip = Math.min(vipData.getVipLevel(), maxVip);
                player.setVipLevel(vip);
                DaoFactory.update("role", player);
				// Sets the finish flag only after the player has been saved, so whatever waits on
				// it sees the stored VIP level.
				OurGame.getRunnablesInstance().setFinish(true);
			}
			@Override
			public void onFailed(Throwable error) {
				new Dialog.NetworkAbnormalDialog(MainScreen.skin, true) {
					@Override
					protected void surePressed() {
						getVipByChargeAmount(playerId);
					}
				}.show();
				
			}
		};
		// Sent with synCall, whereas the total-amount request above uses asynCall.
		OurGame.sgt.synCall(getTotalChargeAmountRpc);
	}
	
}
