/*
 * Calls OurGame.route() and then asks the announcement service for the announcement of type
 * MAINTAIN; subclasses supply the success and failure handling.
 */
package me.gall.zuma.jsonUI.cover;

import me.gall.gdx.sgt.RPC;
import me.gall.sgp.sdk.entity.app.Announcement;
import me.gall.sgp.sdk.service.AnnouncementService;
import me.gall.sgt.libgdx.core.SGPManager;
import me.gall.zuma.OurGame;
import me.gall.zuma.utils.Const;

public abstract class GetMaintainAnnounce extends RPC.DefaultRPC<Announcement> implements Const{
	public static final int MAINTAIN = 3;
	@Override
	public Announcement call(SGPManager sgp) throws Throwable {
		OurGame.route();
		return sgp.getService(AnnouncementService.class).getAnnounceByType(MAINTAIN);
	}
}
