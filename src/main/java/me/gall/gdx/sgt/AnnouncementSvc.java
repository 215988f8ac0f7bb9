/*
 * Fetches an announcement of a given type through OurGame.sgt and shows it as the child of the
 * given widget. The RPC first reads the structured-data value stored under announcementKey. When
 * that value equals "Offline", no announcement is requested. A failure shows a network dialog:
 * confirming re-enters getAnnouncement with the same arguments, while cancel or back mark the
 * current step of the shared sequence queue finished.
 */
package me.gall.gdx.sgt;

import com.badlogic.gdx.scenes.scene2d.ui.Skin;

import me.gall.cocos.gdx.Widget;
import me.gall.gdxx.Dialog;
import me.gall.sgp.sdk.entity.app.Announcement;
import me.gall.sgt.libgdx.core.SGPManager;
import me.gall.zuma.MainScreen;
import me.gall.zuma.OurGame;
import me.gall.zuma.jsonUI.announcement.AnnouncementWnd;
import me.gall.zuma.jsonUI.maincity.MainCity;

public class AnnouncementSvc {
    public static Announcement announcement;
    public static final String announcementKey = "announcementType";
    public static final String ANNOUNCEMENT_TYPE_LOCAL = "Offline";
    public static boolean isShowed = false;

    public static void getAnnouncement(final Skin skin, final Widget table, final int type, final MainCity mainCity) {
        RPC<Announcement> getAnnouncementRpc = new RPC.DefaultRPC<Announcement>() {
            @Override
            public Announcement call(SGPManager sgp) throws Throwable {
                String value = sgp.getStructuredDataService().getValue(announcementKey);
                Announcement a = null;
                // With the "Offline" value the call returns null without querying the announcement
                // service.
                if (!ANNOUNCEMENT_TYPE_LOCAL.equals(value)) {
                    a = sgp.getAnnouncementService().getAnnounceByType(type);
                }
                return a;
            }

            @Override
            public void onFailed(Throwable error) {
                new Dialog.NetworkAbnormalDialog(MainScreen.skin) {
                    @Override
                    protected void surePressed() {
                        getAnnouncement(skin, table, type,mainCity);

                    }

                    @Override
                    protected void cancelPressed() {
                        // Finishing the current queued step lets SequenceRunnables.update move on
                        // when the player gives up on the announcement.
                        OurGame.getRunnablesInstance().setFinish(true);
                    }

                    @Override
                    protected void backPressed() {
                        OurGame.getRunnablesInstance().setFinish(true);
                    }
                }.show();
            }

            @Override
            public void onSucceed(Announcement result) {
                table.setChild(new AnnouncementWnd(skin, result, mainCity));
            }
        };
        OurGame.sgt.synCall(getAnnouncementRpc);
    }
}
