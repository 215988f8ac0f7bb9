/*
 * Builds a numbered list of VIP benefits from VipData and bundle strings, and finds VIP levels by
 * money spent or by sweep ability. The two sweep lookups cache their result in multiSweep and
 * onceSweep, where -1 means not looked up yet.
 */
package me.gall.zuma.utils;

import com.badlogic.gdx.utils.I18NBundle;
import com.badlogic.gdx.utils.StringBuilder;

import java.util.MissingResourceException;

import me.gall.zuma.OurGame;
import me.gall.zuma.database.po.Database;
import me.gall.zuma.database.po.data.PetData;
import me.gall.zuma.database.po.data.VipData;

public class Vips {

	public static int multiSweep = -1;

	public static int onceSweep = -1;

	/**
	 * Each positive value, or an enabled multi-sweep, adds a line such as "2.<text>", numbered
	 * only across the lines shown. Only the master-power line has no leading newline. Throws
	 * NullPointerException when vip or its present pet has no data.
	 */
	public static StringBuilder getDesc(String vip) {
		VipData data = Database.vipData.get(vip);
		if (data == null) {
			throw new NullPointerException("can't find the VipData with level "
					+ vip);
		}

		int index = 1;

		StringBuilder builder = new StringBuilder();
		I18NBundle bundle = OurGame.bundle;
		if (data.getMasterPower() > 0) {
			builder.append(index++).append('.')
					.append(bundle.format("Vip_MasterAddition", (int) data.getMasterPower()));
		}
		if (data.getExchangeCoinTimes() > 0) {
			builder.append('\n')
					.append(index++)
					.append('.')
					.append(bundle.format("Vip_ExchangeCoinTimes",
							data.getExchangeCoinTimes()));
		}
		if (data.getBuyFatigueTimes() > 0) {
			builder.append('\n')
					.append(index++)
					.append('.')
					.append(bundle.format("Vip_BuyFatigueTimes",
							data.getBuyFatigueTimes()));
		}
		if (data.getFriendsLimit() > 0) {
			builder.append('\n').append(index++)
			.append('.').append(bundle.format("Vip_FriendsLimit",data.getFriendsLimit()));
		}
		if (data.getResetStageTimes() > 0) {
			builder.append('\n')
					.append(index++)
					.append('.')
					.append(bundle.format("Vip_ResetStageTimes",
							data.getResetStageTimes()));
		}
		if (data.getCheckinAddition() > 0) {
			builder.append('\n').append(index++)
			.append('.').append(bundle.format("Vip_CheckinAddition",(int)data.getCheckinAddition()));
		}
		if (data.canMultiSweep()) {
			builder.append('\n').append(index++)
			.append('.').append(bundle.get("Vip_MultiSweep"));
		}
		if (data.getSweepTimes() > 0) {
			builder.append('\n').append(index++)
			.append('.').append(bundle.format("Vip_SweepTimes",data.getSweepTimes()));
		}
		if (data.getRefreshStoreTimes() > 0) {
			builder.append('\n').append(index++)
			.append('.').append(bundle.format("Vip_RefreshStoreTimes",data.getRefreshStoreTimes()));
		}
		if (data.getPresentCoin() > 0) {
			builder.append('\n').append(index++)
			.append('.').append(bundle.format("Vip_PresentCoin",data.getPresentCoin()));
		}
		String pet = data.getPresentPet();
		if (pet != null && pet.length() > 0) {
			PetData petData = Database.petData.get(pet);
			if(petData == null){
				throw new NullPointerException("can't find the PetData with id "+pet);
			}
			builder.append('\n')
					.append(index++)
					.append('.')
					.append(bundle.format("Vip_PresentPet", petData.getstarType().ordinal() + 1, petData.getName()));
			// Appends extra pet text when the bundle has the key Vip_Pet_<id>; a missing key is
			// skipped.
			try{
			builder.append(bundle.get("Vip_Pet_"+ pet));
			}catch(MissingResourceException e){
				
			}
		}

		return builder;
	}

	/**基于需要的钱数nextMoney,返回对应VipData**/
	public static VipData getVipData(float nextMoney) {
		VipData result = null;
		// In the map's iteration order, stops at the first level needing more than nextMoney and
		// returns the last level at or below it, or null. For example, needs of 0, 100 and 500
		// with nextMoney 250 give the 100 level.
		for (VipData data : Database.vipData.values()) {
			float money = data.getNeedMoney();
			if (money == nextMoney) {
				result = data;
				break;
			} else if (money > nextMoney) {
				break;
			} else if (money < nextMoney) {
				result = data;
			}
		}
		return result;
	}

	/**返回可一键扫荡的vip等级**/
	public static int getMultiSweepLevel() {
		// Tries keys "0", "1" and so on until a level can multi-sweep, then caches its level
		// number.
		if (multiSweep < 0) {
			for (int i = 0;;i++) {
				VipData data = Database.vipData.get(i + "");
				if (data != null && data.canMultiSweep()) {
					multiSweep = data.getVipLevel();
					break;
				}
			}
		}
		return multiSweep;
	}

	/**返回可扫荡的vip等级**/
	public static int getOnceSweepLevel() {
		// Runs the same search for the first level with a positive sweep count.
		if (onceSweep < 0) {
			for (int i = 0;; i++) {
				VipData data = Database.vipData.get(i + "");
				if (data != null && data.getSweepTimes() > 0) {
					onceSweep = data.getVipLevel();
					break;
				}
			}
		}
		return onceSweep;
	}
}
