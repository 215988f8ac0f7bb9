/*
 * Server calls for the sign-in board, each run through OurGame.sgt.synCall. call() queries
 * CheckinBoardService and builds a CheckinInfo or CheckinResult, and onSucceed broadcasts it
 * through MessageManager. Id 20001 carries the board state, 20002 a normal sign-in and 20003 a
 * paid make-up. CheckinWnd listens for the last two, and inSameWeek supplies the week test used by
 * CheckinInfo.
 */
package me.gall.zuma.jsonUI.checkin;

import com.badlogic.gdx.ai.msg.MessageManager;

import java.util.Calendar;

import me.gall.gdx.sgt.RPC;
import me.gall.sgp.node.exception.CoolingDownException;
import me.gall.sgp.sdk.entity.app.CheckinBoard;
import me.gall.sgp.sdk.entity.app.CheckinResult;
import me.gall.sgp.sdk.entity.app.SgpPlayer;
import me.gall.sgp.sdk.service.CheckinBoardService;
import me.gall.sgt.libgdx.core.SGPManager;
import me.gall.zuma.BaseScreen;
import me.gall.zuma.OurGame;
import me.gall.zuma.utils.KUtils;
import me.gall.zuma.utils.TimeUtilsExt;

public class CheckinUtils {

	/**
	 * Subtracted from every timestamp before calendar fields are read, so day and week boundaries
	 * fall that many milliseconds after midnight.
	 */
	public static final long OFFSET = 108000000L;

	public static void getCheckinInfo() {
		OurGame.sgt.synCall(new RPC.CommonRPC<CheckinInfo>() {

			@Override
			public void onSucceed(CheckinInfo result) {
				MessageManager.getInstance().dispatchMessage(null, 20001, result);
			}

			@Override
			public CheckinInfo call(SGPManager sgp, SgpPlayer player) throws Throwable {
				CheckinBoardService checkinService = sgp.getCheckinBoardService();
				// Only the first available board is used, so the call needs at least one to exist.
				CheckinBoard cb = checkinService.getAvailableChekinboards()[0];// 获取可用签到版
				int accumlate = checkinService.accumlateCount(player.getId(), cb.getCheckinBoardId());
				// Becomes the CheckinInfo checkined flag: the negation of validateCheckin's
				// answer.
				boolean canCheckin = ! checkinService.validateCheckin(player.getId(), cb.getCheckinBoardId());
				return new CheckinInfo(cb, sgp.getTimestampService().getCurrentTimestamp(), accumlate, canCheckin);
			}

			@Override
			public void onFailed(Throwable error) {
				super.onFailed(error);
			}});
	}

	public static boolean inSameWeek(long time0, long time1) {
		// Clone so that setTimeInMillis changes a copy and not the Calendar that getCalendar
		// returns.
		Calendar calendar0 = (Calendar) TimeUtilsExt.getCalendar().clone();
		calendar0.setTimeInMillis(time0 - OFFSET);
		Calendar calendar1 = (Calendar) TimeUtilsExt.getCalendar().clone();
		calendar1.setTimeInMillis(time1 - OFFSET);

		boolean ret = false;
		// Positive when time0 falls in a later year than time1.
		int subYear = calendar0.get(Calendar.YEAR) - calendar1.get(Calendar.YEAR);
		if (subYear == 0) {
			if (calendar0.get(Calendar.WEEK_OF_YEAR) == calendar1.get(Calendar.WEEK_OF_YEAR)) {
				ret = true;
			}
		} else if (subYear == 1 && calendar1.get(Calendar.MONTH) == 11) {
			if (calendar0.get(Calendar.WEEK_OF_YEAR) == calendar1.get(Calendar.WEEK_OF_YEAR)) {
				ret = true;
			}
		} else if (subYear == -1 && calendar0.get(Calendar.MONTH) == 11) {
			if (calendar0.get(Calendar.WEEK_OF_YEAR) == calendar1.get(Calendar.WEEK_OF_YEAR)) {
				ret = true;
			}
		}
		return ret;
	}

	public static void checkin(final String checkinBoardId) {
		OurGame.sgt.synCall(new RPC.CommonRPC<CheckinInfo.CheckinResult>() {

			@Override
			public void onSucceed(CheckinInfo.CheckinResult result) {
				MessageManager.getInstance().dispatchMessage(null, 20002, result);
			}

			@Override
			public CheckinInfo.CheckinResult call(SGPManager sgp, SgpPlayer player) throws Throwable {
				CheckinBoardService service = sgp.getCheckinBoardService();
				// The server performs the sign-in, and the board is then fetched by the id it
				// returns; the result's accumulate count sets lastCheckin.
				CheckinResult result = service.checkin(player.getId(), checkinBoardId);
				CheckinBoard cb = service.getCheckinboardByChekinboardId(result.getCheckinBoardId());
				return new CheckinInfo.CheckinResult(cb, sgp.getTimestampService().getCurrentTimestamp(), result.getAccumlateCount());
			}

			@Override
			public void onFailed(Throwable error) {
				// A cooling-down error shows a localized tip instead of the default failure
				// handling.
				if (error instanceof CoolingDownException) {
					KUtils.showDialog(OurGame.instance.getScreen(BaseScreen.class) , getSkin(),
							OurGame.bundle.get("Tips_CheckinWnd_2"));
				} else {
					super.onFailed(error);
				}
			}
		});
	}

	public static void infuse(final String checkinBoardId) {
		OurGame.sgt.synCall(new RPC.CommonRPC<CheckinInfo.CheckinResult>() {

			@Override
			public void onSucceed(CheckinInfo.CheckinResult result) {
				MessageManager.getInstance().dispatchMessage(null, 20003, result);
			}

			@Override
			public CheckinInfo.CheckinResult call(SGPManager sgp, SgpPlayer player) throws Throwable {
				CheckinBoardService service = sgp.getCheckinBoardService();
				CheckinBoard cb = service.getCheckinboardByChekinboardId(checkinBoardId);
				// Records the make-up with setCheckinTimes, then reads the accumulate count again
				// so lastCheckin in the result points at the newly done day. The 50-ingot charge
				// is applied locally by CheckinWnd when 20003 arrives.
				service.setCheckinTimes(player.getId(), checkinBoardId, 1);// 添加签到次数
				return new CheckinInfo.CheckinResult(cb, sgp.getTimestampService().getCurrentTimestamp(),
						service.accumlateCount(player.getId(), checkinBoardId));
			}
		});
	}
}
