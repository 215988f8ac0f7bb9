/*
 * Wraps each friend operation in an anonymous RPC.DefaultRPC and hands it to OurGame.sgt. The call
 * method does the server work against the SGPManager, and onSucceed updates the cached player's
 * friend list (CoverScreen.player.getFriendArr), saves it through DaoFactory.update("role"), and
 * refreshes the UI table that was passed in. All methods but updateMyFriends run through synCall.
 * Most failure handlers show a dialog whose confirm button calls the same method again with the
 * same arguments. Battle-assist selection chains getBattleRoleList into getMyFriendsForBattle,
 * which appends friends outside a 24-hour cooldown to the recommended strangers.
 */
package me.gall.gdx.sgt;

import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Array;

import java.util.List;

import me.gall.game.zuma.xmj.entities.RoleInfo;
import me.gall.game.zuma.xmj.services.FriendService;
import me.gall.gdxx.Dialog;
import me.gall.sgp.node.exception.AlreadyFriendException;
import me.gall.sgp.sdk.entity.app.Mail;
import me.gall.sgp.sdk.service.FriendshipService;
import me.gall.sgp.sdk.service.SgpPlayerService;
import me.gall.sgt.libgdx.core.SGPManager;
import me.gall.zuma.BaseScreen;
import me.gall.zuma.CoverScreen;
import me.gall.zuma.OurGame;
import me.gall.zuma.entity.CRoleInfo;
import me.gall.zuma.entity.FriendEntity;
import me.gall.zuma.entity.PetEntity;
import me.gall.zuma.jsonUI.charge.Charge;
import me.gall.zuma.jsonUI.common.BattlePause;
import me.gall.zuma.jsonUI.common.ChooseBattleFriend;
import me.gall.zuma.jsonUI.friend.FriendInfo;
import me.gall.zuma.jsonUI.friend.FriendList;
import me.gall.zuma.jsonUI.mail.MailList;
import me.gall.zuma.jsonUI.mainBattleWay.SectionInfo;
import me.gall.zuma.jsonUI.maincity.MainCity;
import me.gall.zuma.state.dao.DaoFactory;
import me.gall.zuma.utils.Const;
import me.gall.zuma.utils.KUtils;

/**
 * Has no fields and only static methods; every method casts its Table arguments to a specific UI
 * class, so callers must pass that class or a ClassCastException follows.
 */
public class FriendSvc implements Const{
	/**
	 * 跟新好友列表
	 */
	public static void updateMyFriends(){
		// Fetches friends for the current platform player with arguments 0 and 100, and rebuilds
		// the locally cached FriendEntity list from the result.
		RPC<List<RoleInfo>> getFriend = new RPC.DefaultRPC<List<RoleInfo>>() {

			@Override
			public List<RoleInfo> call(SGPManager sgp) throws Throwable {
				List<RoleInfo> friendList = sgp.getService(FriendService.class).getFriends(OurGame.sgt.getCurrentPlayer().getId(), 0, 100);
				return friendList;
			}

			@Override
			public void onSucceed(List<RoleInfo> friendList) {
				// The old entries are copied out before the array is cleared, so a friend still on
				// the server can get its previous entry back with its cooldown time.
				Array<FriendEntity> friendArray = CoverScreen.player.getFriendArr();
				Array<FriendEntity> oldFriends = new Array<FriendEntity>();
				if(friendArray!=null){
					oldFriends.addAll(friendArray);
					friendArray.clear();
				}else{
					// A newly created array reaches the player only when the server list is
					// non-empty, because setFriendArr is called only inside that branch.
					friendArray= new Array<FriendEntity>();
				}
				if(friendList !=null && friendList.size()!=0 ){
					for (RoleInfo roleInfo : friendList) {
						// A friend already stored locally keeps its entry and assist cooldown;
						// new friends get 0 as their end cooldown time.
						FriendEntity newFriend = null;
						// This is a linear search by SGP player id for each server friend, so the
						// cost grows as server count times local count. With at most 100 server
						// friends this stays small.
						for (int i = 0; i < oldFriends.size; i++) {
							if (roleInfo.getPlayerId().equals(oldFriends.get(i).getSgpPlayerID())) {
								newFriend = oldFriends.get(i);
								break;
							}
						}
						if (newFriend == null) {
							newFriend = new FriendEntity(roleInfo.getPlayerId(),0L);
						}
						friendArray.add(newFriend);
					}
					CoverScreen.player.setFriendArr(friendArray);
					DaoFactory.update("role", CoverScreen.player);
				}
			}

			@Override
			public void onFailed(Throwable error) {

			}

		};
		// This is the only method here that runs its RPC through asynCall rather than synCall.
		OurGame.sgt.asynCall(getFriend);
	}

	/**
	 * 获取我的好友
	 */
	public static void getMyFriends(final Table table) {
		RPC<Array<CRoleInfo>> getFriend = new RPC.DefaultRPC<Array<CRoleInfo>>() {
			@Override
			public Array<CRoleInfo> call(SGPManager sgp) throws Throwable {
				final FriendService friendService = sgp.getService(FriendService.class);
				// Before building the list, this pushes the VIP-based friend cap to the server, so
				// the server limit matches the client's rule each time the list is opened.
				List<RoleInfo> friendList = friendService.getFriends(OurGame.sgt.getCurrentPlayer().getId(), 0,100);
				SgpPlayerService playSvc = OurGame.sgt.sgp.getService(SgpPlayerService.class);
				int myFriendLimit = KUtils.getMaxFriendNumWithVIP();
				final String playerId = CoverScreen.player.getPlayerId();
				playSvc.setFriendsMaxNumber(playerId, myFriendLimit);
				Array<CRoleInfo> friendArr = new Array<CRoleInfo>();
				for (final RoleInfo roleInfo : friendList) {
					CRoleInfo CRole = new CRoleInfo();
					// A role that CRoleInfo.init rejects is unfriended on the server in a nested
					// synCall, and its local entry is dropped. The continue then keeps it out of
					// the returned list. For example, if 3 friends come back and one fails init,
					// the UI gets 2.
					if (!CRole.init(roleInfo)) {
						if (roleInfo != null) {
							OurGame.sgt.synCall(new RPC.DefaultRPC<String>() {

								@Override
								public String call(SGPManager sgp)
										throws Throwable {
									friendService.unfriend(playerId,
											roleInfo.getPlayerId());
									return roleInfo.getPlayerId();
								}

								@Override
								public void onSucceed(String result) {
									Array<FriendEntity> friendArr = CoverScreen.player
											.getFriendArr();
									if (friendArr != null) {
										int len = friendArr.size;
										// Only the first local entry with the removed id is
										// deleted, and the loop breaks right after removeIndex, so
										// no shifted index is ever read. The save then runs
										// whether or not a match was found.
										for (int i = 0; i < len; i++) {
											FriendEntity friend = friendArr
													.get(i);
											if (result.equals(friend
													.getSgpPlayerID())) {
												CoverScreen.player
														.getFriendArr()
														.removeIndex(i);
												break;
											}
										}
										DaoFactory
												.update("role",
														CoverScreen.player);
									}
								}

								@Override
								public void onFailed(Throwable error) {

								}
							});
						}
						continue;
					}
					// Marking the role as a friend separates it from the stranger and robot
					// entries that the battle lists build with setFriend(false).
					CRole.setFriend(true);
					friendArr.add(CRole);
				}

				return friendArr;
			}

			@Override
			public void onSucceed(Array<CRoleInfo> friendArr) {
				// The table must be a FriendList.
				FriendList friendListUI = (FriendList) table;
				// This only adds local entries for server friends it is missing, each with a
				// cooldown time of 0. It never removes local entries that are absent from the
				// server.
				if (friendArr != null && friendArr.size > 0) {
					for (CRoleInfo roleInfo : friendArr) {
						boolean isHasFriend = false;
						for (FriendEntity friend : CoverScreen.player.getFriendArr()) {
							if (roleInfo.getPlayerId().equals(friend.getSgpPlayerID())) {
								isHasFriend = true;
								break;
							}
						}
						if(!isHasFriend){
							FriendEntity newFriend = new FriendEntity(roleInfo.getPlayerId(),0L);
							CoverScreen.player.getFriendArr().add(newFriend);
						}
					}
					DaoFactory.update("role", CoverScreen.player);
				}
				
				// The list is sorted after the data is set and before refreshData, so the view
				// renders in sorted order.
				friendListUI.setFriendListDate(friendArr);
				CRoleInfo.sort(friendListUI.getFriendList());
				friendListUI.refreshData();
			}

			@Override
			public void onFailed(Throwable error) {

				// The retry button reloads the list. Cancel and back both show the main city
				// background again; cancel calls removeWidget while back calls remove.
				Dialog.NetworkAbnormalDialog dialog = new Dialog.NetworkAbnormalDialog(((FriendList)table).getSkin()) {
					protected void surePressed() {
						getMyFriends(table);
					}
					protected void cancelPressed() {
						MainCity maincity = (MainCity) ((BaseScreen) OurGame.getInstance().getScreen()).getMainLayer().findActor("MainCity");
						maincity.getPanel_bg().setVisible(true);
						((FriendList) table).removeWidget();
					}
					@Override
					protected void backPressed() {
						MainCity maincity = (MainCity) ((BaseScreen) OurGame.getInstance().getScreen()).getMainLayer().findActor("MainCity");
						maincity.getPanel_bg().setVisible(true);
						((FriendList) table).remove();
					}
				};
				dialog.show();
			}
		};
		OurGame.sgt.synCall(getFriend);
	}

	/**
	 * 删除好友
	 */
	public static void delectMyFriends(final Table table,
			final String deleteFriendID) {
		RPC<Void> deleteFriend = new RPC.DefaultRPC<Void>() {
			@Override
			public Void call(SGPManager sgp) throws Throwable {
				// After unfriending, the platform player's friend cap is reset from the locally
				// stored number, so the server-side limit stays in step with the client.
				sgp.getFriendshipService().unfriend(OurGame.sgt.getCurrentPlayer().getId(), deleteFriendID);
				OurGame.sgt.getCurrentPlayer().setFriendsMaxNumber(CoverScreen.player.getFriendsMaxNumber());
				return null;
			}

			@Override
			public void onSucceed(Void result) {
				// -1 means the id was not found locally, in which case the local list is left
				// unchanged.
				int friendIndex = -1;
				for (int i = 0;i<CoverScreen.player.getFriendArr().size;i++ ) {
					FriendEntity friend = CoverScreen.player.getFriendArr().get(i);
					if(friend.getSgpPlayerID().equals(deleteFriendID)){
						friendIndex = i;
						break;
					}
				}
				if(friendIndex!=-1){
					CoverScreen.player.getFriendArr().removeIndex(friendIndex);
				}
				FriendInfo friendInfoUI = (FriendInfo) table;
				
				// The info table's parent must be the FriendList. The list is then reloaded from
				// the server, so it reflects the deletion.
				FriendList listUI = (FriendList) friendInfoUI.getParent();
				
				FriendSvc.getMyFriends(listUI);
				
				// Both the task and role records are saved before the info panel is removed from
				// the stage.
				DaoFactory.update("task", CoverScreen.task);
				DaoFactory.update("role", CoverScreen.player);
				table.remove();
			}

			@Override
			public void onFailed(final Throwable error) {

				// The retry button repeats the deletion with the same table and friend id.
				Dialog.NetworkAbnormalDialog dialog = new Dialog.NetworkAbnormalDialog(((FriendInfo)table).getSkin()) {
					protected void surePressed() {
						delectMyFriends(table,deleteFriendID);
					}
					
				};
				dialog.show();
			}

		};

		OurGame.sgt.synCall(deleteFriend);

	}
	/**
	 * 获取推荐的陌生人，再加上可助战的好友
	 */
	public static void getBattleRoleList(final Table table1,final Table table,final int type,final String editID) {
		RPC<List<RoleInfo>> getFriend = new RPC.DefaultRPC<List<RoleInfo>>() {
			@Override
			public List<RoleInfo> call(SGPManager sgp) throws Throwable {
				int playLv = Integer.parseInt(CoverScreen.player.getLv());
				// This builds a level window of two levels each side, clamped to 1 and 59. A
				// player at level 58 searches 56 to 59, and one at level 2 searches 1 to 4.
				int minLv = Math.max(1, playLv-2);
				int maxLv = Math.min(Integer.parseInt("59"), playLv+2);
				// Asks for up to 4 strangers in that level window.
				List<RoleInfo> noFriendList = sgp.getService(FriendService.class).recommendStrengers(OurGame.sgt.getCurrentPlayer().getId(), minLv, maxLv, 4);
				return noFriendList;
			}
			
			@Override
			public void onSucceed(List<RoleInfo> result) {
				Array<CRoleInfo> friendArr = new Array<CRoleInfo>();
				// An empty stranger result is replaced by four robot roles from
				// KUtils.creatRobort, and the battle-friend list is not touched or saved in that
				// case.
				if(result.size()==0){
					for(int i = 0;i<4;i++){
						friendArr.add(KUtils.creatRobort());
					}
				}else{
					for (RoleInfo roleInfo : result) {
						CRoleInfo CRole = new CRoleInfo();
						if (CRole.init(roleInfo)) {
							CRole.setFriend(false);
							friendArr.add(CRole);
						}
					}
					// The ids of the accepted strangers are appended to the player's battle-friend
					// list and saved. Ids already present are not checked, so repeated calls can
					// add duplicates.
					Array<String> battleRoleArr = CoverScreen.player.getBattleFriendArr();
					for (int i = 0; i < friendArr.size; i++) {
						battleRoleArr.add(friendArr.get(i).getPlayerId());
					}
					DaoFactory.update("role", CoverScreen.player);
				}
				// Continues by adding eligible friends to the same array, which then fills the
				// ChooseBattleFriend table.
				FriendSvc.getMyFriendsForBattle(table1,table,friendArr,type,editID);
			}
			
			@Override
			public void onFailed(Throwable error) {
			
				// This uses the offline dialog rather than the network dialog. Retry repeats the
				// stranger lookup, and back closes the choose table.
				Dialog.ShowOfflineDialog dialog = new Dialog.ShowOfflineDialog(((ChooseBattleFriend)table).getSkin()) {
					protected void surePressed() {
						FriendSvc.getBattleRoleList(table1,table, type, editID);
					}
					
					@Override
					protected void backPressed() {
						table.remove();
					}
					
				};
				dialog.show();
			}
		};
		OurGame.sgt.synCall(getFriend);
	}
	
	/**
	 * 获取可助战的好友（跳过冷却中的好友）
	 */
	public static void getMyFriendsForBattle(final Table table1,final Table table, final Array<CRoleInfo> noFriendList, final int type,final String editID) {
		RPC<Array<CRoleInfo>> deleteFriend = new RPC.DefaultRPC<Array<CRoleInfo>>() {
			@Override
			public Array<CRoleInfo> call(SGPManager sgp) throws Throwable {
				// Server time is used instead of the device clock, so the cooldown check does not
				// depend on the local time setting.
				long serverTime = sgp.getRouterService().getCurrentTimestamp(); 
				List<RoleInfo> friendList = sgp.getService(FriendService.class).getFriends(OurGame.sgt.getCurrentPlayer().getId(), 0,100);
				
				if(friendList!=null && friendList.size()!=0){
					Array<String> indexArr = new Array<String>();
					for (int i = 0; i < friendList.size(); i++) {
						RoleInfo cRoleInfo = friendList.get(i);
						for (int j = 0;j<CoverScreen.player.getFriendArr().size;j++ ) {
							FriendEntity friend = CoverScreen.player.getFriendArr().get(j);
							if(friend.getSgpPlayerID().equals(cRoleInfo.getPlayerId())){
								// A friend is skipped when less than 86,400,000 ms have passed
								// since its stored time. For example, with server time 100,000,000
								// and a stored time of 50,000,000 the gap is 50,000,000, so the
								// friend is left out. A stored time of 0 never blocks.
								if(serverTime - friend.getEndCDTime() < 24*60*60*1000){
									indexArr.add(friend.getSgpPlayerID());
								}
							}
						}
					}
					
					// Each pending id is removed only after its matching role is removed. The
					// break right after friendList.remove stops the for-each loop before it can
					// hit a concurrent-modification error on the mutated list.
					while(indexArr.size!=0){
						String friendID = indexArr.get(0);
						for (RoleInfo friend : friendList) {
							if(friend.getPlayerId().equals(friendID)){
								friendList.remove(friend);
								indexArr.removeIndex(0);
								break;
							}
						}
					}
				}
				
				
				
				if(friendList!=null && friendList.size()!=0 ){
					for (RoleInfo roleInfo : friendList) {
						CRoleInfo CRole = new CRoleInfo();
						if (CRole.init(roleInfo)) {
							CRole.setFriend(true);
							// Friends are appended to the caller's array, so strangers come first
							// and friends after them in the final list.
							noFriendList.add(CRole);
						}
					}
				}
				return noFriendList;
			}

			@Override
			public void onSucceed(Array<CRoleInfo> result) {
				// If neither strangers nor friends are left, four robot roles fill the list, so
				// the chooser is never empty.
				if(result.size ==0){
					for (int i = 0; i < 4; i++) {
						result.add(KUtils.creatRobort());
					}
				}
				// The type value picks which SectionInfo class hosts the chooser: 1 is
				// mainBattleWay, 2 is fairyland, and 3 is activity, which also receives editID.
				// Any other value attaches nothing but still fills the list.
				if(type==1){
					((SectionInfo) table1).setChild(table);
				}else if(type ==2){
					((me.gall.zuma.jsonUI.fairyland.SectionInfo) table1).setChild(table);
				}else if(type ==3){
					((me.gall.zuma.jsonUI.activity.SectionInfo) table1).setChild(table);
					((ChooseBattleFriend)table).setEditID(editID);
				}
				((ChooseBattleFriend) table).setBattleFriendList(result);
				((ChooseBattleFriend) table).refreshData();
			}

			@Override
			public void onFailed(Throwable error) {
				Dialog.NetworkAbnormalDialog dialog = new Dialog.NetworkAbnormalDialog(((ChooseBattleFriend)table).getSkin()) {
					
					// The retry passes the same noFriendList array again, including any friends
					// already appended to it.
					protected void surePressed() {
						getMyFriendsForBattle(table1,table,noFriendList, type,editID);
					}
					protected void cancelPressed() {
						table.remove();
					}
					@Override
					protected void backPressed() {
						table.remove();
					}
				};
				dialog.show();
			}

		};

		OurGame.sgt.synCall(deleteFriend);
	
	}
	
	/**
	 * 向对方发送好友邀请邮件
	 */		
	public static void inviteRoleToFriend(final Table table) {
		RPC<Void> getFriend = new RPC.DefaultRPC<Void>() {
			@Override
			public Void call(SGPManager sgp) throws Throwable {
				// The table must be a BattlePause. The invite target comes from getWinInfo first
				// and then from winInfoNew. If both are null, nothing is sent and onSucceed runs
				// with no effect.
				BattlePause addFriendUI = (BattlePause)table;
				CRoleInfo role;
				if(addFriendUI.getWinInfo()!=null){
					role = addFriendUI.getWinInfo().getBattleInfo().getFriend();
				}else{
					if(addFriendUI.winInfoNew==null){
						return null;
					}
					role = addFriendUI.winInfoNew.getBattleInfo().getFriend();
				}
	            // The title and body text come from the resource bundle, and the body is prefixed
	            // with the sender's name.
	            Mail mail = new Mail();  
	            mail.setTitle(OurGame.bundle.get("Tips_FriendSvc_1"));
	            mail.setContent(CoverScreen.player.getName()+OurGame.bundle.get("Tips_FriendSvc_2"));  
	            mail.setFromId(OurGame.sgt.getCurrentPlayer().getId());  
	            mail.setFromName(CoverScreen.player.getName());  
	            mail.setToId(role.getPlayerId());  
	            mail.setToName(role.getName());
	            // The attachment is "editID|level" of the pet in the first fight-team slot, so
	            // that team must have at least one member.
	            PetEntity leaderPet = PetEntity.getPetFromToken(CoverScreen.player.getPetArr(), CoverScreen.player.getFightTeam().get(0));
	            mail.setAttachment(leaderPet.getEditID()+"|"+leaderPet.getLv());
	            mail.setType(0);
				// The mail goes to the platform with the invite, and the friend cap is then reset
				// from the local value, as in delectMyFriends.
				sgp.getFriendshipService().invite(OurGame.sgt.getCurrentPlayer().getId(), role.getPlayerId(), mail);
				OurGame.sgt.getCurrentPlayer().setFriendsMaxNumber(CoverScreen.player.getFriendsMaxNumber());
				return null;
			}

			@Override
			public void onSucceed(Void result) {
				// Success and failure both return to the game the same way, so a failed invite
				// gives the player no message.
				BattlePause addFriendUI = (BattlePause)table;
				if(addFriendUI.getWinInfo()!=null){
					addFriendUI.getWinInfo().backGame();
				}else if(addFriendUI.winInfoNew!=null){
					addFriendUI.winInfoNew.backGame();
				}
			}

			@Override
			public void onFailed(final Throwable error) {
				BattlePause addFriendUI = (BattlePause)table;
				if(addFriendUI.getWinInfo()!=null){
					addFriendUI.getWinInfo().backGame();
				}else if(addFriendUI.winInfoNew!=null){
					addFriendUI.winInfoNew.backGame();
				}
			}
			
		};
		OurGame.sgt.synCall(getFriend);
	}

	/**
	 * 接受好友
	 * @param table ： mailList layer
	 */
	public static void addFriendsForMail(final MailList table,final Mail mail,final FriendList friendlist){
		RPC<Integer> deleteFriend = new RPC.DefaultRPC<Integer>() {
			@Override
			public Integer call(SGPManager sgp) throws Throwable {
				// 0：已接受，1：我的好友已满，2：对方好友已满
				int state = 0;
				FriendshipService friendShipService = sgp.getFriendshipService();
				SgpPlayerService playSvc = OurGame.sgt.sgp.getService(SgpPlayerService.class);
				int myFriendLimit = KUtils.getMaxFriendNumWithVIP();
				int myCurFriendNum = friendShipService.getFrindsCount(OurGame.sgt.getCurrentPlayer().getId());
				int heFrientLimit = playSvc.getFriendsMaxNumber(mail.getFromId());
				int heCurFriendNum = friendShipService.getFrindsCount(mail.getFromId());
				// Sender-full is checked before receiver-full. If both sides are full, for example
				// me at 50 of 50 and the sender at 30 of 30, the state is 2, not 1.
				if(myCurFriendNum<myFriendLimit && heCurFriendNum<heFrientLimit){
					friendShipService.acceptInvite(mail.getFromId(), mail.getToId());
				}else if(heCurFriendNum>=heFrientLimit){
					state = 2;
				}else{
					state = 1;
				}
				return state;
			}
			@Override
			public void onSucceed(Integer result) {
				if(result==0){
					table.deleteMail(mail);
					// The new local friend starts with cooldown 0, so it is available for assist
					// at once. No duplicate check is made before adding.
					FriendEntity friend = new FriendEntity();
					friend.setSgpPlayerID(mail.getFromId());
					friend.setEndCDTime(0L);
					CoverScreen.player.getFriendArr().add(friend);
					// The open friend list, if there is one, is reloaded from the server.
					if(friendlist!=null){
						getMyFriends(friendlist);
					}
					KUtils.showDialog(table.getStage(),table.getSkin(), OurGame.bundle.get("Tips_FriendSvc_3"));
					DaoFactory.update("role", CoverScreen.player);
					// The cap update runs inside onSucceed rather than in call. Any error is only
					// printed and does not undo the accepted friendship.
					try {
						SgpPlayerService playSvc = OurGame.sgt.sgp.getService(SgpPlayerService.class);
						playSvc.setFriendsMaxNumber(CoverScreen.player.getPlayerId(), KUtils.getMaxFriendNumWithVIP());
					} catch (Throwable e) {
						e.printStackTrace();
					}
				}else if(result==2){
					table.deleteMail(mail);
					KUtils.showDialog(table.getStage(),table.getSkin(), OurGame.bundle.get("Tips_FriendSvc_4"));
				}else if(result ==1){
					// Players who have already hit the VIP cap limit just see a message. Others
					// get a dialog whose confirm opens the Charge screen and refreshes the role
					// bar.
					if(CoverScreen.player.isVipMaxAlert()){
						KUtils.showDialog(table.getStage(),table.getSkin(), OurGame.bundle.get("Tips_FriendSvc_5"));
					}else{
						Dialog dialog = new Dialog(table.getSkin(), OurGame.bundle.get("Tips_FriendSvc_10"), OurGame.bundle.get("Tips_Vip_Confirm"), OurGame.bundle.get("Tips_Network_Cancel"),3) {		//设置弹出框 
							@Override
							protected void surePressed() {
						        table.mainCity.setChild(new Charge(table.getSkin(), table.mainCity.rolebar));
						        table.mainCity.rolebar.refreshData();
							}
						};
						dialog.show();
					}
				}
			}

			@Override
			public void onFailed(Throwable error) {
				// An AlreadyFriendException is handled like a finished request: the mail is
				// deleted and a notice is shown, with no retry.
				if(error instanceof AlreadyFriendException){
					table.deleteMail(mail);
					KUtils.showDialog(table.getStage(),table.getSkin(), OurGame.bundle.get("Tips_FriendSvc_6"));
				}else{
					Dialog dialog = new Dialog(table.getSkin(), OurGame.bundle.get("Tips_Network"), OurGame.bundle.get("Tips_Network_Confirm"), OurGame.bundle.get("Tips_Network_Cancel"), 2) {

						protected void surePressed() {
							FriendSvc.addFriendsForMail(table,mail,friendlist);
						}

						protected void cancelPressed() {
							table.remove();
						}

						@Override
						protected void backPressed() {
							table.remove();
						}
					};
					dialog.show();
				}
			}
		};

		OurGame.sgt.synCall(deleteFriend);
	}
	/**
	 * 拒绝好友
	 * @param table ： mailList layer
	 */
	public static void deleteFriendsForMail(final MailList table,final Mail mail){
		RPC<Void> deleteFriend = new RPC.DefaultRPC<Void>() {
			@Override
			public Void call(SGPManager sgp) throws Throwable {
				// Refusal takes the sender and receiver ids in the same order as acceptInvite, and
				// the mail is deleted only after the server confirms.
				sgp.getFriendshipService().refuse(mail.getFromId(), mail.getToId());
				OurGame.sgt.getCurrentPlayer().setFriendsMaxNumber(CoverScreen.player.getFriendsMaxNumber());
				return null;
			}

			@Override
			public void onSucceed(Void result) {
				table.deleteMail(mail);
			}

			@Override
			public void onFailed(final Throwable error) {
				// The retry button repeats the refusal. Cancel and back close the mail list.
				Dialog dialog = new Dialog(table.getSkin(), OurGame.bundle.get("Tips_FriendSvc_7"), OurGame.bundle.get("Tips_FriendSvc_8"), OurGame.bundle.get("Tips_FriendSvc_9"), 2) {

					protected void surePressed() {
						FriendSvc.deleteFriendsForMail(table,mail);
					}

					protected void cancelPressed() {
						table.remove();
					}

					@Override
					protected void backPressed() {
						table.remove();
					}
				};
				dialog.show();
			}
		};

		OurGame.sgt.synCall(deleteFriend);
	}

}
