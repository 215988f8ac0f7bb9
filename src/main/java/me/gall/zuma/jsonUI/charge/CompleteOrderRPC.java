/*
 * Settles the player's unfinished server orders that map to token-type cash entries, crediting
 * them to the local player. Each order's charge info is split on "|", and the second field keys
 * Database.cashData. Token entries are marked received, their tokens are added as ingots and to
 * the charge amount, and the player is saved.
 */
package me.gall.zuma.jsonUI.charge;

import java.util.List;

import me.gall.game.zuma.xmj.entities.ChargeInfo;
import me.gall.game.zuma.xmj.services.ChargeService;
import me.gall.gdx.sgt.RPC;
import me.gall.sgp.sdk.entity.app.SgpPlayer;
import me.gall.sgt.libgdx.core.SGPManager;
import me.gall.zuma.CoverScreen;
import me.gall.zuma.database.po.Database;
import me.gall.zuma.database.po.data.CashData;
import me.gall.zuma.state.dao.DaoFactory;

public abstract class CompleteOrderRPC extends RPC.CommonRPC<Boolean> {
	
	@Override
	public Boolean call(SGPManager sgp, SgpPlayer player) throws Throwable {
		ChargeService service = sgp.getService(ChargeService.class);
		List<ChargeInfo> chargeInfoList = service.getUnfilishedOrder(player.getId());
		if (chargeInfoList != null && chargeInfoList.size() > 0) {
			int count = 0;
			for (ChargeInfo info : chargeInfoList) {
				if (info == null) continue;
				String id = info.getChargeInfo();
				if (id == null) continue;
				try {
					String[] ids = id.split("\\|");
					if (ids != null && ids.length > 1) {
						id = ids[1];
						CashData data = Database.cashData.get(id);
						if (data.getType() == CashData.CASH_TYPE_TOKEN) {
							service.updateOrderStatus2Receive(info.getDid());
							// The same token value is added both as ingots and, at the next step,
							// to the cumulative charge amount.
							CoverScreen.player.addIngot(data.getToken());;
							// A once value of 1 records the cash id in the player's charges.
							if (data.getOnce() == 1) {
								CoverScreen.player.addCharge(data.getId());
							}
							CoverScreen.player.setChargeAmount(CoverScreen.player.getChargeAmount() + data.getToken());
							DaoFactory.update("role", CoverScreen.player);
						}
						// Counted for every order with two fields and a known entry, token type or
						// not, so the result can be true without any credit.
						count += 1;
					}
				} catch (Throwable t) {
					// malformed orders are skipped
				}
			}
			return count > 0 ? true : false;
		}
		return false;
	}

}
