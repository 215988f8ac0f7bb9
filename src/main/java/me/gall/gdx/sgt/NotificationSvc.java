/*
 * Keeps the game's red-dot state in static fields and refreshes it from the server's
 * latest-notification map. The static initializer registers a MessageManager listener so that a
 * 20002 message sets isCheckin. getNotification resolves the current player, and
 * getLatestNotification fetches the map asynchronously, copies the known counts into the fields,
 * then asks the friend list, main city and its menu to redraw their markers.
 */
package me.gall.gdx.sgt;

import com.badlogic.gdx.ai.msg.MessageManager;
import com.badlogic.gdx.ai.msg.Telegram;
import com.badlogic.gdx.ai.msg.Telegraph;

import java.util.Map;
import java.util.Set;

import me.gall.sgp.sdk.entity.app.SgpPlayer;
import me.gall.sgp.sdk.service.NotificationService;
import me.gall.sgt.libgdx.core.SGPManager;
import me.gall.zuma.BaseScreen;
import me.gall.zuma.OurGame;
import me.gall.zuma.jsonUI.friend.FriendList;
import me.gall.zuma.jsonUI.maincity.MainCity;

public class NotificationSvc {
	/**
	 * Flags and counters default to zero or false, except isReward, which starts true; only
	 * isCheckin, mailCount, datlyTaskCount and achievementCount are written in this class.
	 */
	public static  boolean isCheckin = false;
	public static  int mailCount = 0;
	public static  int datlyTaskCount = 0;
	public static  int achievementCount = 0;
	public static  boolean isYueKa = false;
	public static  boolean isLiTi = false;
	
	public static  boolean isLottery = false;
	public static  boolean isReward = true;
	public static  boolean isShop = false;

    static {
        // Runs once when the class is first initialized, so the listener exists from the first use
        // of NotificationSvc; it claims only message 20002 and reports every other code as
        // unhandled.
        Telegraph telegraph = new Telegraph() {
            @Override
            public boolean handleMessage(Telegram msg) {
                boolean handled=true;
                switch (msg.message) {
                    case 20002:
                    	isCheckin = true;
                        break;
                    default:
                        handled=false;
                }
                return handled;
            }
        };
        MessageManager mm = MessageManager.getInstance();

        mm.addListener(telegraph, 20002);
    }

	public static void getNotification(MainCity mainCity) {
		SgpPlayer player = OurGame.sgt.getCurrentPlayer();
		// Without a current player no request is sent, and the fields keep their values.
		if(player != null)
			getLatestNotification(player.getId(),mainCity);
	}

	public static void getLatestNotification(String playerId, final MainCity mainCity) {
		RPC<Map<String,Object>> getLatestNotificationRpc = new RPC.DefaultRPC<Map<String,Object>>() {			
			@Override
			public Map<String,Object> call(SGPManager sgp) throws Throwable {
				NotificationService notificationService = sgp.getService(NotificationService.class);
				return notificationService.getLatestNotification(playerId);			
			}

			@Override
			public void onSucceed(Map<String,Object> result) {
				// Each key is matched on its own, and keys absent from the map leave their field
				// untouched; values are cast to Integer, so a non-Integer value makes onSucceed
				// throw.
				Set<Map.Entry<String,Object>> entrySet = result.entrySet();
				for(Map.Entry<String,Object> entry : entrySet) {
					String key = entry.getKey();
					if("notification-announcement".equals(key)) {
						// ignored
					} else if("notification-campaign".equals(key)) {
						// ignored
					} else if("notification-checkin".equals(key)) {
						// Only a value of exactly 1 counts as checked in; 0 or any other number
						// clears the flag.
						NotificationSvc.isCheckin = (Integer) entry.getValue() == 1;
					} else if("notification-private_message".equals(key)) {
						// ignored
					} else if("notification-public_message".equals(key)) {
						// ignored
					} else if("notification-unread_mail".equals(key)) {
						NotificationSvc.mailCount = (Integer) entry.getValue();
					} else if("notification-dailytask".equals(key)) {
						NotificationSvc.datlyTaskCount = (Integer) entry.getValue();
					} else if("notification-achievement".equals(key)) {
						NotificationSvc.achievementCount = (Integer) entry.getValue();
					}
				}

				// The current screen is cast to BaseScreen, and the friend list is looked up by
				// actor name and refreshed only when it is present in the main layer.
				FriendList friendlist = (FriendList) ((BaseScreen) OurGame.getInstance().getScreen()).getMainLayer().findActor("FriendList");
				if(friendlist != null){
					friendlist.refreshMailPoint();
				}
				// mainCity is used without a null check, while its menu is refreshed only when
				// present.
				mainCity.refreshRedPoint();
				mainCity.setWightPos();
		        if(mainCity.getMenu() != null){
		        	mainCity.getMenu().refreshRedPoint();
		        }
			}

			// Failures are ignored, so the fields keep their last values until the next successful
			// poll.
			@Override
			public void onFailed(Throwable error) {
			}
		};
		OurGame.sgt.asynCall(getLatestNotificationRpc);
	}

	

	
	
}
