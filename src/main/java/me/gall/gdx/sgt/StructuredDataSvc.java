/*
 * Fetches server-stored values through RPC objects that `OurGame.sgt` runs. `getValue` goes
 * through `synCall` and shows the returned string as an `AboutCwnd` inside the given `SystemSet`.
 * On failure it offers a network dialog that can retry. `getMonthCardAwardInfo` goes through
 * `asynCall`, reads the "monthCard_AwardPet" hash and records this month's entry in `MoonCard`'s
 * static fields.
 */
package me.gall.gdx.sgt;

import com.badlogic.gdx.Gdx;

import java.util.Map;

import me.gall.gdxx.Dialog;
import me.gall.sgp.sdk.service.StructuredDataService;
import me.gall.sgt.libgdx.core.SGPManager;
import me.gall.zuma.MainScreen;
import me.gall.zuma.OurGame;
import me.gall.zuma.jsonUI.maincity.MoonCard;
import me.gall.zuma.jsonUI.system.AboutCwnd;
import me.gall.zuma.jsonUI.system.SystemSet;
import me.gall.zuma.utils.TimeUtilsExt;

public class StructuredDataSvc {

	public static void getValue(final SystemSet table, final String key) {
		RPC<String> getVauleRpc = new RPC.DefaultRPC<String>() {

			@Override
			public String call(SGPManager sgp) throws Throwable {
				StructuredDataService structuredDataService = sgp.getService(StructuredDataService.class);
				return structuredDataService.getValue(key);
			}

			@Override
			public void onSucceed(String result) {
				table.setChild(new AboutCwnd(table.skin, result));
			}

			@Override
			public void onFailed(Throwable error) {
				new Dialog.NetworkAbnormalDialog(MainScreen.skin) {

					@Override
					protected void surePressed() {
						// Retrying calls `getValue` again with the same table and key, so each
						// further failure opens a new dialog; cancelling leaves the table
						// unchanged.
						StructuredDataSvc.getValue(table, key);

					}

					@Override
					protected void cancelPressed() {

					}
				}.show();
			}

		};

		OurGame.sgt.synCall(getVauleRpc);
	}

	public static void getMonthCardAwardInfo(final Long serverTime) {
		RPC<Map<String, String>> getVauleRpc = new RPC.DefaultRPC<Map<String, String>>() {

			@Override
			public Map<String, String> call(SGPManager sgp) throws Throwable {
				Gdx.app.log("dev-月卡", "取当月奖励的宠物ID");
				return sgp.getService(StructuredDataService.class).getHashValue("monthCard_AwardPet");
			}

			@Override
			public void onSucceed(Map<String, String> result) {
				StringBuffer curMonth = new StringBuffer();
				curMonth.append(TimeUtilsExt.getDate(serverTime, 1));
				curMonth.append(TimeUtilsExt.getDate(serverTime, 2) + 1);
				// The key is the two `getDate` values joined with no separator or padding, the
				// second one plus one.
				String awardInfo = result.get(curMonth.toString());
				// A stored literal "null" counts the same as a missing entry.
				if (awardInfo != null && !awardInfo.equals("null")) {
					MoonCard.awardInfo = awardInfo;
				} else {
					MoonCard.noAward = true;
				}
				Gdx.app.log("dev - 月卡当月奖励物品是", MoonCard.noAward ? "空" : awardInfo);
			}

			@Override
			public void onFailed(Throwable error) {
			}

		};

		OurGame.sgt.asynCall(getVauleRpc);
	}
}
