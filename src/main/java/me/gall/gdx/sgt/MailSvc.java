/*
 * Wraps the mail calls of the game's server SDK in RPC objects and hands each to OurGame.sgt, for
 * listing, counting, reading and deleting a player's mails. Each method builds an anonymous
 * RPC.DefaultRPC whose call runs the service request and whose onSucceed or onFailed then updates
 * the UI. The list and notice methods go through synCall, while reads and deletes go through
 * asynCall with empty callbacks. Merged lists put every unread mail before every read one.
 * getMailListForNotice chains into getMailList1 when the player confirms its dialog, and both list
 * methods re-issue themselves when the network dialog's confirm button is pressed.
 */
package me.gall.gdx.sgt;

import com.badlogic.gdx.scenes.scene2d.ui.Skin;

import me.gall.cocos.gdx.DataAdapter;
import me.gall.gdxx.Dialog;
import me.gall.sgp.sdk.entity.app.Mail;
import me.gall.sgp.sdk.entity.app.MailsCollection;
import me.gall.sgp.sdk.service.MailService;
import me.gall.sgp.sdk.service.SgpPlayerService;
import me.gall.sgt.libgdx.core.SGPManager;
import me.gall.zuma.CoverScreen;
import me.gall.zuma.MainScreen;
import me.gall.zuma.OurGame;
import me.gall.zuma.jsonUI.friend.FriendList;
import me.gall.zuma.jsonUI.mail.MailList;
import me.gall.zuma.jsonUI.maincity.MainCity;
import me.gall.zuma.utils.KUtils;

public class MailSvc
{

    /**
     * Fills dataAdapter with the player's mails. start, limit and status matter only when the
     * fallback receive call runs, and mailList is touched only when the user cancels after a
     * failure.
     */
    public static void getMailList(DataAdapter dataAdapter, int start, int limit, String playerId, int status, MailList
            mailList)
    {
        RPC<Mail[]> getRivalsRpc = new RPC.DefaultRPC<Mail[]>()
        {
            @Override
            public Mail[] call(SGPManager sgp) throws Throwable
            {
                MailService mailService = sgp.getMailService();
                MailsCollection mailsCollection = mailService.getReadedAndUnreadedMails(playerId);
                Mail[] readMails = null;
                Mail[] unReadMails = null;
                Mail[] mails = null;
                // Empty arrays become null so that the branches below can tell which lists have
                // content.
                readMails = mailsCollection.getReadedMails().length == 0 ? null : mailsCollection.getReadedMails();
                unReadMails = mailsCollection.getUnreadMails().length == 0 ? null : mailsCollection.getUnreadMails();
                if (readMails != null && unReadMails != null)
                {
                    // Unread mails come first, then read ones: with 2 unread and 3 read the result
                    // has 5 entries, unread at 0-1 and read at 2-4.
                    mails = new Mail[readMails.length + unReadMails.length];
                    for (int i = 0; i < unReadMails.length; i++)
                    {
                        mails[i] = unReadMails[i];
                    }
                    for (int k = 0; k < readMails.length; k++)
                    {
                        mails[k + unReadMails.length] = readMails[k];
                    }
                }
                else if (readMails != null && unReadMails == null)
                {
                    // Only read mails exist, so the collection's array is returned as is.
                    mails = readMails;
                }
                else
                {
                    // This branch is reached whenever there are no read mails, whether or not
                    // unread ones exist. The friend cap is pushed for the logged-in player, then
                    // the page is fetched with receive(start, limit, playerId, status) instead of
                    // from the collection.
                    SgpPlayerService playSvc = OurGame.sgt.sgp.getService(SgpPlayerService.class);
                    int myFriendLimit = KUtils.getMaxFriendNumWithVIP();
                    //设置好友的上限
                    playSvc.setFriendsMaxNumber(CoverScreen.player.getPlayerId(), myFriendLimit);
                    mails = mailService.receive(start, limit, playerId, status);
                }
                return mails;
            }

            @Override
            public void onFailed(Throwable error)
            {
                // Confirm retries the whole request with the same arguments; cancel removes
                // mailList from its parent.
                new Dialog.NetworkAbnormalDialog(MainScreen.skin)
                {
                    @Override
                    protected void surePressed()
                    {
                        getMailList(dataAdapter, start, limit, playerId, status, mailList);
                    }

                    @Override
                    protected void cancelPressed()
                    {
                        mailList.remove();
                    }
                }.show();
            }

            @Override
            public void onSucceed(Mail[] result)
            {
                // Hands the merged or fetched array straight to the adapter.
                dataAdapter.setData(result);
            }
        };
        OurGame.sgt.synCall(getRivalsRpc);
    }

    /**
     * Performs the same merge as getMailList, but builds a new MailList panel from the result and
     * attaches it under friendlist when type is 2, or under mainCity otherwise. dataAdapter,
     * start, limit and status are only carried into the retry.
     */
    public static void getMailList1(DataAdapter dataAdapter, int start, int limit, String playerId, int status, MainCity
            mainCity, FriendList friendlist, int type)
    {
        RPC<Mail[]> getRivalsRpc = new RPC.DefaultRPC<Mail[]>()
        {
            @Override
            public Mail[] call(SGPManager sgp) throws Throwable
            {
                // Unlike in getMailList, the friend cap is pushed on every call, before the mails
                // are read.
                SgpPlayerService playSvc = OurGame.sgt.sgp.getService(SgpPlayerService.class);
                int myFriendLimit = KUtils.getMaxFriendNumWithVIP();
                //设置好友的上限
                playSvc.setFriendsMaxNumber(CoverScreen.player.getPlayerId(), myFriendLimit);
                MailService mailService = sgp.getMailService();
                MailsCollection mailsCollection = mailService.getReadedAndUnreadedMails(playerId);
                Mail[] readMails = null;
                Mail[] unReadMails = null;
                Mail[] mails = null;
                // Empty lists are replaced by zero-length arrays, so both stay non-null and the
                // concatenation below handles every count; with no mails at all the result is an
                // empty array.
                readMails = mailsCollection.getReadedMails().length == 0 ? new Mail[0] : mailsCollection.getReadedMails();
                unReadMails = mailsCollection.getUnreadMails().length == 0 ? new Mail[0] : mailsCollection.getUnreadMails();
                if (readMails != null && unReadMails != null)
                {
                    mails = new Mail[readMails.length + unReadMails.length];
                    for (int i = 0; i < unReadMails.length; i++)
                    {
                        mails[i] = unReadMails[i];
                    }
                    for (int k = 0; k < readMails.length; k++)
                    {
                        mails[k + unReadMails.length] = readMails[k];
                    }
                }
                else if (readMails != null && unReadMails == null)
                {
                    mails = readMails;
                }
                else
                {
                    mails = unReadMails;
                }
                return mails;
            }

            @Override
            public void onSucceed(Mail[] result)
            {
                // Type 2 opens the panel over the friend list, which must then be non-null;
                // getMailListForNotice passes type 1 with a null friendlist, so its panel goes to
                // mainCity.
                if (type == 2)
                {
                    friendlist.setChild(new MailList(MainScreen.skin, result, mainCity, playerId, friendlist));
                }
                else
                {
                    mainCity.setChild(new MailList(MainScreen.skin, result, mainCity, playerId, friendlist));
                }
            }

            @Override
            public void onFailed(Throwable error)
            {
                // Confirm retries with identical arguments; cancel and back only mark the shared
                // runnables instance finished.
                new Dialog.NetworkAbnormalDialog(MainScreen.skin)
                {
                    @Override
                    protected void surePressed()
                    {
                        getMailList1(dataAdapter, start, limit, playerId, status, mainCity, friendlist, type);
                    }

                    @Override
                    protected void cancelPressed()
                    {
                        OurGame.getRunnablesInstance().setFinish(true);
                    }

                    @Override
                    protected void backPressed()
                    {
                        OurGame.getRunnablesInstance().setFinish(true);
                    }
                }.show();
            }
        };
        OurGame.sgt.synCall(getRivalsRpc);
    }

    //是否有新邮件，显示一个新邮件打开提示框
    public static void getMailListForNotice(String playerId, Skin skin, MainCity mainCity)
    {
        RPC<Integer> getRivalsRpc = new RPC.DefaultRPC<Integer>()
        {
            @Override
            public Integer call(SGPManager sgp) throws Throwable
            {
                // Returns the unread count, or 0 when the unread array is empty; length only
                // supplies that zero.
                MailService mailService = sgp.getMailService();
                MailsCollection mailsCollection = mailService.getReadedAndUnreadedMails(playerId);
                int unReadMails = 0;
                int length = 0;
                unReadMails = mailsCollection.getUnreadMails().length == 0 ? length : mailsCollection.getUnreadMails().length;
                return unReadMails;
            }

            @Override
            public void onSucceed(Integer length)
            {
                // With unread mail, a dialog built from three bundle strings around the count
                // offers to open the list.
                if (length != 0)
                {
                    new Dialog(skin, OurGame.bundle.get("Tips_NewMail_alert0") + String.valueOf(length) + OurGame.bundle.get("Tips_NewMail_alert1"), OurGame.bundle.get("Tips_NewMail_alert2"), "", -1)
                    {

                        @Override
                        protected void surePressed()
                        {
                            // Takes the id from CoverScreen.player rather than from the playerId
                            // whose mails were counted.
                            String playerId = CoverScreen.player.getPlayerId();
                            // Type 1 with a null friendlist makes getMailList1 attach the new
                            // MailList panel to mainCity.
                            getMailList1(null, 0, 10, playerId, 0, mainCity, null, 1);
                        }

                        @Override
                        protected void backPressed()
                        {
                            OurGame.getRunnablesInstance().setFinish(true);
                        }

                    }.show();
                }
                else
                {
                    // With no unread mail, the runnables instance is marked finished straight
                    // away, as it also is on back and on failure.
                    OurGame.getRunnablesInstance().setFinish(true);
                }
                // Set after either branch, so the flag records that the check completed, not that
                // a dialog was shown.
                MainCity.isFirstForShowMailed = true;
            }

            @Override
            public void onFailed(Throwable error)
            {
                OurGame.getRunnablesInstance().setFinish(true);
            }
        };
        OurGame.sgt.synCall(getRivalsRpc);
    }

    /**
     * Marks one mail read on the server through asynCall; both callbacks are empty, so a failure
     * is neither shown nor retried.
     */
    public static void readMail(int mailId)
    {
        RPC<Void> readMailRpc = new RPC.DefaultRPC<Void>()
        {
            @Override
            public Void call(SGPManager sgp) throws Throwable
            {
                MailService mailService = sgp.getMailService();
                mailService.read(mailId);
                return null;
            }

            @Override
            public void onFailed(Throwable error)
            {
            }

            @Override
            public void onSucceed(Void result)
            {
            }
        };
        OurGame.sgt.asynCall(readMailRpc);
    }

    /**
     * Deletes one mail in the same way readMail marks one read, and failures are likewise dropped
     * without notice.
     */
    public static void deleteMail(int mailId)
    {
        RPC<Void> deleteMailRpc = new RPC.DefaultRPC<Void>()
        {
            @Override
            public Void call(SGPManager sgp) throws Throwable
            {
                MailService mailService = sgp.getMailService();
                mailService.delete(mailId);
                return null;
            }

            @Override
            public void onFailed(Throwable error)
            {

            }

            @Override
            public void onSucceed(Void result)
            {

            }
        };
        OurGame.sgt.asynCall(deleteMailRpc);
    }
}
