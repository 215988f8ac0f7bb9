/*
 * Shows the player's mail in a window built from the Json/mails.json layout. The player can open
 * each mail, collect its reward attachments, or answer a friend mail. The constructor wraps the
 * server's mails in mailArray, sizes one list row per mail and puts the row buttons in one
 * ButtonGroup, then calls refresh. refreshData gives each row a click listener: types 1 and 2 take
 * the system path, every other type the friend path. A click stores the selection in bMail,
 * curMailIndex and itemArray, which the receive button, the reward panels, the friend buttons and
 * deleteMail all read afterwards, so a row must be clicked before those controls act.
 */
package me.gall.zuma.jsonUI.mail;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.ButtonGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;

import java.util.Iterator;

import me.gall.cocos.gdx.CCWindow;
import me.gall.gdx.sgt.FriendSvc;
import me.gall.gdx.sgt.NotificationSvc;
import me.gall.gdx.sgt.RouterSvc;
import me.gall.gdx.sgt.po.RewardItem;
import me.gall.gdx.sgt.po.RewardItemType;
import me.gall.sgp.sdk.entity.app.Mail;
import me.gall.sgp.sdk.service.MailService;
import me.gall.zuma.OurGame;
import me.gall.zuma.database.po.Database;
import me.gall.zuma.database.po.Type.PetStarType;
import me.gall.zuma.database.po.data.PetData;
import me.gall.zuma.database.po.data.PetSkillData;
import me.gall.zuma.entity.PetEntity;
import me.gall.zuma.jsonUI.common.ItemInfo;
import me.gall.zuma.jsonUI.friend.FriendList;
import me.gall.zuma.jsonUI.maincity.MainCity;
import me.gall.zuma.state.po.type.FiveElement;
import me.gall.zuma.utils.KUtils;
import me.gall.zuma.utils.TimeUtilsExt;

public class MailList extends CCWindow {
   /**
    * Matches the three Panel_reward_N actors and the loop bound of 3 in addListen_systemMail, so a
    * mail shows at most three rewards.
    */
   public static final int REWARDITEM_MAX = 3;
   /**
    * Reward panel coordinates for one, two or three rewards; addListen_systemMail uses the same
    * numbers as literals, so a change here must be repeated there.
    */
   public static final int REWARDPOS_ONE_ONEX = 124;
   public static final int REWARDPOS_ONE_ONEY = 50;
   public static final int REWARDPOS_TWO_ONEX = 50;
   public static final int REWARDPOS_TWO_ONEY = 50;
   public static final int REWARDPOS_TWO_TWOX = 200;
   public static final int REWARDPOS_TWO_TWOY = 50;
   public static final int REWARDPOS_THREE_ONEX = 20;
   public static final int REWARDPOS_THREE_ONEY = 50;
   public static final int REWARDPOS_THREE_TWOX = 124;
   public static final int REWARDPOS_THREE_TWOY = 50;
   public static final int REWARDPOS_THREE_THREEX = 228;
   public static final int REWARDPOS_THREE_THREEY = 50;
   private final int mailMaxLen = 10;
   public MainCity mainCity;
   FriendList friendlist;
   /**
    * Row i of ListPanel_8 shows mailArray[i], so the order of this array must match the order of
    * the rows.
    */
   public Array<Mail> mailArray;
   /**
    * Holds one button per row so that checking one row's button unchecks the others.
    */
   ButtonGroup bg;
   public int UReadConut = 0;
   private int status;
   private String playerId;
   /**
    * The selected mail, or null when nothing is selected; the receive button and the reward panels
    * do nothing while it is null, and deleteMail sets it back to null.
    */
   Mail bMail;
   /**
    * When true, the receive button and the reward panels only show the Tips_MailList_1 dialog.
    */
   private boolean isReceive;
   /**
    * Rewards parsed from the selected system mail's attachment; null when the attachment is the
    * empty string.
    */
   Array<RewardItem> itemArray;
   /**
    * Row index of the selection; deleteMail removes this index from mailArray, so it must point at
    * bMail's row.
    */
   int curMailIndex;
   private Skin skin;
   /**
    * Field initializers run after the super constructor has loaded the layout, so this lookup
    * finds the mail content scroll view.
    */
   private ScrollPane scrollPane = (ScrollPane)this.findActor("ScrollView_31");

   /**
    * Needs the window's skin, the server's mails, the main city (for the role bar and
    * notifications), the player id and the friend list passed on to FriendSvc.
    */
   public MailList(Skin skin, Mail[] result, MainCity mainCity, String playerId, FriendList _friendlist) {
      super(skin, "Json/mails.json");
      this.scrollPane.setSmoothScrolling(false);
      this.skin = skin;
      this.mainCity = mainCity;
      this.friendlist = _friendlist;
      if (this.bg == null) {
         this.bg = new ButtonGroup();
      }

      this.status = 0;
      this.playerId = playerId;
      this.mailArray = new Array(result);
      Group listPanel = (Group)this.actors.get("ListPanel_8");
      // Sets the row count to the mail count; the loop below reads child i of the list panel, so
      // there must be at least as many rows as mails.
      uiEditor.listPanelSetItemCount(listPanel, this.mailArray.size);

      // Adds the first child button of each row to the group, so only one row appears selected at
      // a time.
      for(int i = 0; i < this.mailArray.size; ++i) {
         Group Panel_size = (Group)listPanel.getChildren().get(i);
         Button moreButton_mission = (Button)Panel_size.getChildren().get(0);
         this.bg.add(moreButton_mission);
      }

      // Starts with no row checked; bMail is still null, so refreshData hides the detail panels
      // until the player picks a mail.
      this.bg.uncheckAll();
      this.refresh(skin);
   }

   /**
    * Sets the first state of the window and attaches the listeners that read the shared selection
    * fields. The returned map is keyed by actor name and holds visibility flags or listeners.
    */
   public ObjectMap<String, Object> initData(Table table, Skin skin) {
      ObjectMap<String, Object> map = new ObjectMap();
      // The first six children of Panel_receive make up the system mail detail view; they stay
      // hidden here until addListen_systemMail makes them visible.
      Group Panel_receive = (Group)this.actors.get("Panel_receive");
      if(this.mailArray != null && this.mailArray.size > 0) {
         map.put("Label_nomails", Boolean.valueOf(false));
      } else {
         map.put("Label_nomails", Boolean.valueOf(true));
      }

      ((Actor)Panel_receive.getChildren().get(0)).setVisible(false);
      ((Actor)Panel_receive.getChildren().get(1)).setVisible(false);
      ((Actor)Panel_receive.getChildren().get(2)).setVisible(false);
      ((Actor)Panel_receive.getChildren().get(3)).setVisible(false);
      ((Actor)Panel_receive.getChildren().get(4)).setVisible(false);
      ((Actor)Panel_receive.getChildren().get(5)).setVisible(false);

      map.put("Panel_reward_0", Boolean.valueOf(false));
      map.put("Panel_reward_1", Boolean.valueOf(false));
      map.put("Panel_reward_2", Boolean.valueOf(false));
      map.put("Label_nomails", Boolean.valueOf(false));
      // Asks for the server time for the main city, then closes this window.
      map.put("ScaleButton_Close", new ChangeListener() {
         public void changed(ChangeEvent event, Actor actor) {
            RouterSvc.getServerTimeForTask(MailList.this.mainCity);
            MailList.this.removeWidget();
         }
      });
      // Checks run in this order: already received shows a dialog; no attachment shows
      // Tips_MailList_2; any unknown ITEM reward shows an update dialog; any reward that cannot be
      // added shows a limit dialog with that item's name. Only after all of that is the mail
      // deleted and the rewards granted.
      this.findActor("ScaleButton_receive").addListener(new ChangeListener() {
         public void changed(ChangeEvent event, Actor actor) {
            if(MailList.this.mailArray.size > 0 && MailList.this.bMail != null) {
               if(MailList.this.isReceive) {
                  KUtils.showDialog(MailList.this.getStage(), skin, OurGame.bundle.get("Tips_MailList_1"));
               } else {
                  if(MailList.this.itemArray != null) {
                     // The first pass stops at the first unknown ITEM reward, because one such
                     // reward blocks the whole mail.
                     boolean hasUnknownItem = false;
                     Iterator iterator = MailList.this.itemArray.iterator();

                     RewardItem item;
                     while(iterator.hasNext()) {
                        item = (RewardItem)iterator.next();
                        if(item != null && item.getType() == RewardItemType.ITEM && item.isUnknown()) {
                           hasUnknownItem = true;
                           break;
                        }
                     }

                     if(hasUnknownItem) {
                        KUtils.showDialogUpdate(skin, 1);
                        return;
                     }

                     // Every reward is checked before any is granted, so a blocked item stops the
                     // collection before a partial grant.
                     iterator = MailList.this.itemArray.iterator();

                     while(iterator.hasNext()) {
                        item = (RewardItem)iterator.next();
                        if(item != null && !item.enableAddItem()) {
                           KUtils.showDialogWithQianQian(skin, OurGame.bundle.get("Tips_MainBattleWay_4"), OurGame.bundle.format("Dialog_Exceed_Limit", new Object[]{item.getItemName()}));
                           return;
                        }
                     }

                     // deleteMail sets bMail to null only when the server delete succeeds; on
                     // failure bMail stays set and this returns, so rewards are granted only once
                     // the mail has been deleted.
                     MailList.this.deleteMail(MailList.this.bMail);
                     if(MailList.this.bMail != null) {
                        return;
                     }

                     // Grants and saves each reward in the order of the attachment.
                     iterator = MailList.this.itemArray.iterator();

                     while(iterator.hasNext()) {
                        RewardItem rewardItem = (RewardItem)iterator.next();
                        rewardItem.handleAndSave();
                     }

                     // Updates the role bar with the new totals, hides the receive button and
                     // lists the granted rewards in a tip dialog.
                     MailList.this.mainCity.rolebar.refreshData();
                     MailList.this.findActor("ScaleButton_receive").setVisible(false);
                     KUtils.showItemTipDialog(skin, MailList.this, MailList.this.itemArray);
                  } else {
                     KUtils.showDialog(MailList.this.getStage(), skin, OurGame.bundle.get("Tips_MailList_2"));
                  }
               }
            }

         }
      });
      // Stays hidden until a system mail with a non-empty attachment is selected.
      this.findActor("ScaleButton_receive").setVisible(false);
      // Clicking reward panel 0 opens ItemInfo for reward 0, filled with the edit id and the
      // player's current count of that item; listener1 and listener2 do the same for indexes 1 and
      // 2.
      EventListener listener0 = new ClickListener() {
         public void clicked(InputEvent event, float x, float y) {
            if(MailList.this.mailArray.size > 0 && MailList.this.bMail != null) {
               if(MailList.this.isReceive) {
                  KUtils.showDialog(MailList.this.getStage(), skin, OurGame.bundle.get("Tips_MailList_1"));
               } else if(MailList.this.itemArray == null) {
                  KUtils.showDialog(MailList.this.getStage(), skin, OurGame.bundle.get("Tips_MailList_2"));
               } else {
                  // Panel N is only made visible when itemArray has more than N entries, so this
                  // get does not go past the end.
                  RewardItem rewardItem = (RewardItem)MailList.this.itemArray.get(0);
                  ItemInfo register = new ItemInfo(skin);
                  // The count passed on is the player's current holding from KUtils.getItemNum,
                  // not the amount in the mail.
                  int amount = KUtils.getItemNum(rewardItem.getEditId());
                  register.setData(Integer.valueOf(rewardItem.getEditId()).intValue(), amount);
                  register.refreshData();
                  MailList.this.setChild(register);
               }

            }
         }
      };
      this.findActor("Panel_reward_0").addListener(listener0);
      this.findActor("Panel_reward_0").setVisible(false);
      EventListener listener1 = new ClickListener() {
         public void clicked(InputEvent event, float x, float y) {
            if(MailList.this.mailArray.size > 0 && MailList.this.bMail != null) {
               if(MailList.this.isReceive) {
                  KUtils.showDialog(MailList.this.getStage(), skin, OurGame.bundle.get("Tips_MailList_1"));
               } else if(MailList.this.itemArray == null) {
                  KUtils.showDialog(MailList.this.getStage(), skin, OurGame.bundle.get("Tips_MailList_2"));
               } else {
                  RewardItem rewardItem = (RewardItem)MailList.this.itemArray.get(1);
                  ItemInfo register = new ItemInfo(skin);
                  int amount = KUtils.getItemNum(rewardItem.getEditId());
                  register.setData(Integer.valueOf(rewardItem.getEditId()).intValue(), amount);
                  register.refreshData();
                  MailList.this.setChild(register);
               }

            }
         }
      };
      this.findActor("Panel_reward_1").addListener(listener1);
      this.findActor("Panel_reward_1").setVisible(false);
      EventListener listener2 = new ClickListener() {
         public void clicked(InputEvent event, float x, float y) {
            if(MailList.this.mailArray.size > 0 && MailList.this.bMail != null) {
               if(MailList.this.isReceive) {
                  KUtils.showDialog(MailList.this.getStage(), skin, OurGame.bundle.get("Tips_MailList_1"));
               } else if(MailList.this.itemArray == null) {
                  KUtils.showDialog(MailList.this.getStage(), skin, OurGame.bundle.get("Tips_MailList_2"));
               } else {
                  RewardItem rewardItem = (RewardItem)MailList.this.itemArray.get(2);
                  ItemInfo register = new ItemInfo(skin);
                  int amount = KUtils.getItemNum(rewardItem.getEditId());
                  register.setData(Integer.valueOf(rewardItem.getEditId()).intValue(), amount);
                  register.refreshData();
                  MailList.this.setChild(register);
               }

            }
         }
      };
      this.findActor("Panel_reward_2").addListener(listener2);
      this.findActor("Panel_reward_2").setVisible(false);
      // Apply and refuse pass the selected mail to FriendSvc, which acts on the friend request it
      // carries.
      this.findActor("scaleButton_apply").addListener(new ChangeListener() {
         public void changed(ChangeEvent event, Actor actor) {
            FriendSvc.addFriendsForMail(MailList.this, MailList.this.bMail, MailList.this.friendlist);
         }
      });
      this.findActor("ScaleButton_refuse").addListener(new ChangeListener() {
         public void changed(ChangeEvent event, Actor actor) {
            FriendSvc.deleteFriendsForMail(MailList.this, MailList.this.bMail);
         }
      });
      return map;
   }

   /**
    * Fills every row from mailArray and attaches that row's click listener. With no mails it shows
    * only the empty label and sets the notification mail count to zero.
    */
   public ObjectMap<String, Object> refreshData(Table table, Skin skin) {
      ObjectMap map = new ObjectMap();
      if(this.mailArray != null && this.mailArray.size > 0) {
         Group listItem = (Group)this.findActor("ListPanel_8");

         // Loops over the rows, relying on listPanelSetItemCount having made the row count equal
         // mailArray.size.
         for(int i = 0; i < listItem.getChildren().size; ++i) {
            Group panel_size = (Group)listItem.getChildren().get(i);
            Button panel_golb = (Button)panel_size.getChildren().get(0);
            Mail curMail = (Mail)this.mailArray.get(i);
            // This also removes the button's own click handling, which is why the row listeners
            // call setChecked themselves. It also stops listeners from piling up when refresh runs
            // again.
            panel_golb.clearListeners();
            // Example: a mail of type 2 goes to the system path with read and unread icons; a mail
            // of type 3 goes to the friend path with the friend icon.
            if(curMail.getType().intValue() != 1 && curMail.getType().intValue() != 2) {
               this.refreshData_userMail(panel_golb, map, curMail, i);
               map.put(panel_golb.getName(), this.addListen_userMail(curMail, i));
            } else {
               this.refreshData_systemMail(panel_golb, map, curMail, i);
               map.put(panel_golb.getName(), this.addListen_systemMail(curMail, i));
            }
         }

         // With no selection the detail area is blank: the friend panel, the content panel, both
         // friend buttons, the content scroll view and the receive button are all hidden.
         if(this.bMail == null) {
            map.put("Panel_bg5", Boolean.valueOf(false));
            map.put("Panel_bg4", Boolean.valueOf(false));
            map.put("scaleButton_apply", Boolean.valueOf(false));
            map.put("ScaleButton_refuse", Boolean.valueOf(false));
            this.scrollPane.setVisible(false);
            this.findActor("ScaleButton_receive").setVisible(false);
         }
      } else {
         map.put("Label_nomails", Boolean.valueOf(true));
         map.put("Panel_bg5", Boolean.valueOf(false));
         map.put("Panel_bg4", Boolean.valueOf(false));
         map.put("scaleButton_apply", Boolean.valueOf(false));
         map.put("ScaleButton_refuse", Boolean.valueOf(false));
         this.findActor("ScaleButton_receive").setVisible(false);
         this.scrollPane.setVisible(false);
         // With no mails left, the pending mail count kept by the notification service is set to
         // zero.
         NotificationSvc.mailCount = 0;
      }

      return map;
   }

   /**
    * Status 0 shows the unread icon and any other status shows the read icon. The sender is always
    * the Tips_MailList_3 text, and the send time is shown as yyyy.MM.dd.
    */
   public void refreshData_systemMail(Button panel_golb, ObjectMap<String, Object> map, Mail _mail, int index) {
      Mail curMail = _mail;
      if(_mail.getStatus().intValue() == 0) {
         map.put("Image_unread" + index, Boolean.valueOf(true));
         map.put("Image_read" + index, Boolean.valueOf(false));
         map.put("Image_friend" + index, Boolean.valueOf(false));
      } else {
         map.put("Image_unread" + index, Boolean.valueOf(false));
         map.put("Image_read" + index, Boolean.valueOf(true));
         map.put("Image_friend" + index, Boolean.valueOf(false));
      }

      // The title is set directly on the label with ellipsis, so a long title is cut off instead
      // of spilling over the row.
      Label title = (Label)this.findActor("Label_mail_title" + index);
      title.setEllipsis(true);
      title.setText(curMail.getTitle());
      map.put("Label_mail_sender" + index, OurGame.bundle.get("Tips_MailList_3"));
      map.put("Label_sendtime" + index, TimeUtilsExt.getFormatTime(curMail.getSendTime().longValue(), "yyyy.MM.dd"));
   }

   /**
    * Friend mails always show the friend icon, whatever their status, and name their sender with
    * getFromName.
    */
   public void refreshData_userMail(Button panel_golb, ObjectMap<String, Object> map, Mail _mail, int index) {
      Mail curMail = _mail;
      map.put("Image_unread" + index, Boolean.valueOf(false));
      map.put("Image_read" + index, Boolean.valueOf(false));
      map.put("Image_friend" + index, Boolean.valueOf(true));
      Label title = (Label)this.findActor("Label_mail_title" + index);
      title.setEllipsis(true);
      title.setText(curMail.getTitle());
      map.put("Label_mail_sender" + index, curMail.getFromName());
      map.put("Label_sendtime" + index, TimeUtilsExt.getFormatTime(curMail.getSendTime().longValue(), "yyyy.MM.dd"));
   }

   /**
    * Splits the attachment on "|". Field 0 is the pet key into Database.petData and field 1 is the
    * level. For example, "p|12" shows level 12 and a power of getFightPow("p", 12).
    */
   public void refreshData_userMail_deatil(Mail _mail) {
      Mail curMail = _mail;
      String[] captainInfo = KUtils.SplitString(curMail.getAttachment(), "|");
      // Friend mails offer no reward, so the receive button left over from an earlier system mail
      // is hidden.
      this.findActor("ScaleButton_receive").setVisible(false);
      if(captainInfo != null) {
         PetData petData = (PetData)Database.petData.get(captainInfo[0]);
         Image kuangImg = (Image)this.findActor("Image_iconframe");
         PetStarType starType = petData.getstarType();
         int star = starType.ordinal();
         // The star type's ordinal picks the frame drawable from qualityPath, and further down the
         // element's ordinal picks from elementPath, so the order of those enums must match those
         // arrays.
         kuangImg.setDrawable(this.skin.getDrawable(qualityPath[star]));
         Image headImg = (Image)this.findActor("Image_icon");
         String path = petData.getIconPath();
         if(path != null) {
            headImg.setDrawable(this.skin.getDrawable(path));
         }

         Image elementImg = (Image)this.findActor("Image_element");
         FiveElement ele = petData.getElement();
         int element = ele.ordinal();
         elementImg.setDrawable(this.skin.getDrawable(elementPath[element]));
         Label friendName = (Label)this.findActor("Label_friendname");
         friendName.setText(curMail.getFromName());
         Label captainLv = (Label)this.findActor("Label_friendLvnumber");
         captainLv.setText(captainInfo[1]);
         Label fightPow = (Label)this.findActor("Label_capacitynumber");
         int pow = PetEntity.getFightPow(captainInfo[0], Integer.parseInt(captainInfo[1]));
         fightPow.setText(String.valueOf(pow));
         // A pet with an empty captain skill key gets a blank skill name and the Tips_normal_2
         // text, centred (alignment 1 is centre).
         String captionIndex = petData.getSkillCaptain();
         if(!captionIndex.equals("")) {
            PetSkillData petTeamSkillData = (PetSkillData)Database.petSkillData.get(petData.getSkillCaptain());
            Label captainSkillName = (Label)this.findActor("Label_friendcapskill");
            captainSkillName.setText(petTeamSkillData.getName());
            Label captainSkillDsc = (Label)this.findActor("Label_skilldesc");
            captainSkillDsc.setText(petTeamSkillData.getDescription());
            captainSkillDsc.setWrap(true);
            captainSkillDsc.setWidth(captainSkillDsc.getWidth());
         } else {
            Label captainSkillName = (Label)this.findActor("Label_friendcapskill");
            captainSkillName.setText("");
            Label captainSkillDsc = (Label)this.findActor("Label_skilldesc");
            captainSkillDsc.setAlignment(1);
            captainSkillDsc.setText(OurGame.bundle.get("Tips_normal_2"));
         }
      }

   }

   /**
    * Builds the click listener for a system mail row. It selects the mail, lays out its rewards,
    * shows its text, and marks it read on the first open.
    */
   public EventListener addListen_systemMail(final Mail mail, final int index) {
      final Group Panel_receive = (Group)this.actors.get("Panel_receive");
      EventListener clickListen = new ClickListener() {
         public void clicked(InputEvent event, float x, float y) {
            MailList.this.findActor("Panel_bg5").setVisible(false);
            MailList.this.findActor("scaleButton_apply").setVisible(false);
            MailList.this.findActor("ScaleButton_refuse").setVisible(false);
            MailList.this.findActor("Panel_bg4").setVisible(true);
            ((Button)MailList.this.findActor("MoreButton_mission" + index)).setChecked(true);
            MailList.this.bMail = mail;
            MailList.this.curMailIndex = index;
            // An empty attachment sets itemArray to null, which makes the receive button and the
            // reward panels answer with Tips_MailList_2.
            if("".equals(mail.getAttachment())) {
               MailList.this.itemArray = null;
            } else {
               // The receive button is shown here; if parsing gives an empty array, the else
               // branch below hides it again.
               MailList.this.itemArray = RewardItem.GetItem(mail.getAttachment());
               MailList.this.findActor("ScaleButton_receive").setVisible(true);
            }

            if(MailList.this.itemArray != null && MailList.this.itemArray.size > 0) {
               MailList.this.findActor("Panel_reward_0").setVisible(false);
               MailList.this.findActor("Panel_reward_1").setVisible(false);
               MailList.this.findActor("Panel_reward_2").setVisible(false);

               // Places panels by reward count: one reward sits at x 124; two rewards at 50 and
               // 200; three rewards at 20, 124 and 228, all at y 50. Rewards past the third are
               // not shown.
               for(int reward = 0; reward < 3; ++reward) {
                  if(reward < MailList.this.itemArray.size) {
                     RewardItem rewardItem = (RewardItem)MailList.this.itemArray.get(reward);
                     Group panelReward;
                     if(MailList.this.itemArray.size == 1) {
                        panelReward = (Group)MailList.this.findActor("Panel_reward_" + reward);
                        panelReward.setVisible(true);
                        panelReward.setPosition(124.0F, 50.0F);
                     } else if(MailList.this.itemArray.size == 2) {
                        if(reward == 0) {
                           MailList.this.findActor("Panel_reward_" + reward).setPosition(50.0F, 50.0F);
                        } else if(reward == 1) {
                           MailList.this.findActor("Panel_reward_" + reward).setPosition(200.0F, 50.0F);
                        }

                        MailList.this.findActor("Panel_reward_" + reward).setVisible(true);
                     } else if(MailList.this.itemArray.size == 3) {
                        if(reward == 0) {
                           MailList.this.findActor("Panel_reward_" + reward).setPosition(20.0F, 50.0F);
                        } else if(reward == 1) {
                           MailList.this.findActor("Panel_reward_" + reward).setPosition(124.0F, 50.0F);
                        } else if(reward == 2) {
                           MailList.this.findActor("Panel_reward_" + reward).setPosition(228.0F, 50.0F);
                        }

                        MailList.this.findActor("Panel_reward_" + reward).setVisible(true);
                     }

                     ((Label)MailList.this.findActor("Label_rewardname_" + reward)).setText(rewardItem.name);
                     ((Table)MailList.this.findActor("ClickedPanel_rewardicon_" + reward)).setBackground(rewardItem.getItemIcon());
                     // Caps the amount at 99 when the edit id divided by 10000000 is 2; for
                     // example, id 20000001 with amount 150 becomes 99. The cap is written into
                     // the RewardItem itself, which is the object the receive handler later passes
                     // to handleAndSave.
                     if(Integer.parseInt(rewardItem.getEditId()) / 10000000 == 2 && rewardItem.getAmount() > 99) {
                        rewardItem.setAmount(99);
                     }

                     ((Label)MailList.this.findActor("Label_rewardnumber_" + reward)).setText("x" + rewardItem.getAmount());
                  }
               }
            } else {
               MailList.this.findActor("ScaleButton_receive").setVisible(false);
               MailList.this.findActor("Panel_reward_0").setVisible(false);
               MailList.this.findActor("Panel_reward_1").setVisible(false);
               MailList.this.findActor("Panel_reward_2").setVisible(false);
            }

            ((Actor)Panel_receive.getChildren().get(0)).setVisible(true);
            ((Actor)Panel_receive.getChildren().get(1)).setVisible(true);
            ((Actor)Panel_receive.getChildren().get(2)).setVisible(true);
            ((Actor)Panel_receive.getChildren().get(3)).setVisible(true);
            ((Actor)Panel_receive.getChildren().get(4)).setVisible(true);
            ((Actor)Panel_receive.getChildren().get(5)).setVisible(true);
            Label receiveSenderLable1 = (Label)MailList.this.findActor("Label_receive_sendername");
            receiveSenderLable1.setText(OurGame.bundle.get("Tips_MailList_3"));
            Label receiveTitleLable = (Label)MailList.this.findActor("Label_receive_titlename");
            receiveTitleLable.setEllipsis(true);
            receiveTitleLable.setText(mail.getTitle());
            Label receiveContentLable = (Label)MailList.this.findActor("Label_receive_contentdesc");
            receiveContentLable.setWrap(true);
            receiveContentLable.setText(mail.getContent());
            // Sizes the label and the scroll content to the text. With a pane 300 high and text
            // 120 high, the label's y is 180, so short text sits at the top; text taller than the
            // pane starts at y 0.
            receiveContentLable.setHeight(receiveContentLable.getPrefHeight());
            Group scrollPanel_mail = (Group)MailList.this.findActor("ScrollPanel_mail");
            scrollPanel_mail.setHeight(receiveContentLable.getPrefHeight());
            receiveContentLable.setY(Math.max(0.0F, MailList.this.scrollPane.getHeight() - receiveContentLable.getHeight()));
            MailList.this.scrollPane.setVisible(true);
            MailList.this.scrollPane.setOriginY(0.0F);
            MailList.this.scrollPane.layout();
            // The status is set to read locally before the server call, so the row shows as read
            // even if the call throws. refresh then redraws the rows with the read icon.
            if(mail.getStatus().intValue() == 0) {
               mail.setStatus(1);

               try {
                  MailService mailService = OurGame.sgt.sgp.getMailService();
                  mailService.read(mail.getId().intValue());
               } catch (Throwable e) {
                  e.printStackTrace();
               }

               MailList.this.refresh(MailList.this.skin);
            }

         }
      };
      return clickListen;
   }

   /**
    * Builds the click listener for a friend mail row. Clicking the mail that is already selected
    * does nothing. Otherwise it shows the friend panel and buttons, hides the content view, and
    * fills in the sender's captain details.
    */
   public EventListener addListen_userMail(final Mail mail, final int index) {
      EventListener clickListen = new ClickListener() {
         public void clicked(InputEvent event, float x, float y) {
            if(MailList.this.bMail == null || MailList.this.bMail != mail) {
               MailList.this.findActor("Panel_bg5").setVisible(true);
               MailList.this.findActor("scaleButton_apply").setVisible(true);
               MailList.this.findActor("ScaleButton_refuse").setVisible(true);
               MailList.this.findActor("Panel_bg4").setVisible(false);
               ((Button)MailList.this.findActor("MoreButton_mission" + index)).setChecked(true);
               MailList.this.scrollPane.setVisible(false);
               MailList.this.bMail = mail;
               MailList.this.curMailIndex = index;
               MailList.this.refreshData_userMail_deatil(mail);
            }
         }
      };
      return clickListen;
   }

   public ObjectMap<String, Object> clearData(Table table, Skin skin) {
      return null;
   }

   /**
    * Accepts only a Mail[]; any other type throws. It replaces the list, resizes the rows and
    * redraws them.
    */
   public void setData(Object data) {
      if(!(data instanceof Mail[])) {
         throw new RuntimeException("Wrong data type!");
      } else {
         this.mailArray = new Array((Mail[])data);
         Group listPanel = (Group)this.actors.get("ListPanel_8");
         uiEditor.listPanelSetItemCount(listPanel, this.mailArray.size);
         this.refresh(this.skin);
      }
   }

   public void removeChild() {
      super.removeChild();
   }

   public Skin getSkin() {
      return this.skin;
   }

   public void setSkin(Skin skin) {
      this.skin = skin;
   }

   /**
    * Deletes on the server first. If that throws, the error is caught and printed and nothing
    * local changes, so bMail stays set. On success it removes the row at curMailIndex and rebuilds
    * the button group over the smaller row count. For example, deleting index 1 of four mails
    * leaves three rows, and the mail that was at index 2 moves to row 1.
    */
   public void deleteMail(Mail mail) {
      try {
         MailService mailService = OurGame.sgt.sgp.getMailService();
         mailService.delete(mail.getId().intValue());
         // The group is emptied before the rows are re-added, so no button is held twice and none
         // from a removed row stays in the group.
         this.bg.getButtons().clear();
         this.mailArray.removeIndex(this.curMailIndex);
         this.bMail = null;
         Group listPanel = (Group)this.actors.get("ListPanel_8");
         uiEditor.listPanelSetItemCount(listPanel, this.mailArray.size);

         for(int i = 0; i < this.mailArray.size; ++i) {
            Group Panel_size = (Group)listPanel.getChildren().get(i);
            Button moreButton_mission = (Button)Panel_size.getChildren().get(0);
            this.bg.add(moreButton_mission);
         }

         this.bg.uncheckAll();
         this.refresh(this.skin);
      } catch (Throwable e) {
         e.printStackTrace();
      }

   }

   /**
    * Asks for the main city's notifications again and marks the game's shared runnables as
    * finished.
    */
   public void dispose() {
      NotificationSvc.getNotification(this.mainCity);
      OurGame.getRunnablesInstance().setFinish(true);
   }
}
