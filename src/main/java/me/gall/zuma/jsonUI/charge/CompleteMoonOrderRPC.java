/*
 * Settles the player's unfinished server orders that map to card-type cash entries. Each order's
 * charge info is split on "|", and the second field is the key into Database.cashData. Card
 * entries are marked received and counted, and the count is returned. Subclasses supply the
 * callbacks.
 */
package me.gall.zuma.jsonUI.charge;

import java.util.List;

import me.gall.game.zuma.xmj.entities.ChargeInfo;
import me.gall.game.zuma.xmj.services.ChargeService;
import me.gall.gdx.sgt.RPC;
import me.gall.sgp.sdk.entity.app.SgpPlayer;
import me.gall.sgt.libgdx.core.SGPManager;
import me.gall.zuma.database.po.Database;
import me.gall.zuma.database.po.data.CashData;

public abstract class CompleteMoonOrderRPC extends RPC.CommonRPC<Integer> {
	
	@Override
	public Integer call(SGPManager sgp, SgpPlayer player) throws Throwable {
		ChargeService service = sgp.getService(ChargeService.class);
		List<ChargeInfo> chargeInfoList = service.getUnfilishedOrder(player.getId());
		if (chargeInfoList != null && chargeInfoList.size() > 0) {
			int count = 0;
			for (ChargeInfo info : chargeInfoList) {
				if (info == null) continue;
				String id = info.getChargeInfo();
				if (id == null) continue;
				try {
					// For example "a|b" splits to ["a","b"] and "b" becomes the lookup key; a
					// string without "|" yields one field and is ignored.
					String[] ids = id.split("\\|");
					if (ids != null && ids.length > 1) {
						id = ids[1];
						CashData data = Database.cashData.get(id);
						if (data.getType() == CashData.CASH_TYPE_CARD) {
							service.updateOrderStatus2Receive(info.getDid());
							count++;
						}
					}
				} catch (Throwable t) {
					// malformed orders are skipped
				}
			}
			return count;
		}
		return 0;
	}

}
