/*
 * Wraps the invitation-code service calls as RPC callbacks run through OurGame.sgt: fetching the
 * player's own code, claiming the invitee reward for an entered code, reading how many invites
 * succeeded, and redeeming the inviter reward. getInviteCode stores the code in InviteGiftCwnd
 * and, when noWnd is set, chains into getSuccessNum, which stores the count, opens InviteGiftCwnd
 * and may grant the pet. Confirming the invitee-reward dialog can chain into sendInviteGift.
 * Shared state is CoverScreen.player, saved with DaoFactory.update("role", ...), the
 * InviteGiftCwnd statics and isOpen. Network failures offer a retry that calls the same method
 * again with the same arguments.
 */
package me.gall.gdx.sgt;

import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.Array;
import com.googlecode.jsonrpc4j.JsonRpcClientException;

import me.gall.cocos.gdx.CCWindow;
import me.gall.gdx.sgt.po.RewardItem;
import me.gall.gdxx.Dialog;
import me.gall.sgp.node.exception.AlreadRewardedException;
import me.gall.sgp.node.exception.InvalidCodeException;
import me.gall.sgt.libgdx.core.SGPManager;
import me.gall.zuma.CoverScreen;
import me.gall.zuma.OurGame;
import me.gall.zuma.entity.PetEntity;
import me.gall.zuma.jsonUI.system.InviteGiftCwnd;
import me.gall.zuma.state.dao.DaoFactory;
import me.gall.zuma.utils.KUtils;

/**
 * Gates the one-time pet grant for reaching 10 invites. It is cleared after the first grant, and
 * the role save keeps it (PlayerEntity writes and reads it under "inviteNum").
 */
public class InviteSvc {
	/**
	 * Static, so one value is shared by every call in the process; only getSuccessNum reads and
	 * clears it.
	 */
	public static boolean isOpen = true;

	/**
	 * Runs through synCall, as do the other lookups here, while sendInviteGift uses asynCall.
	 */
	public static void getInviteCode(final CCWindow window, final Skin skin, final String playerId,
			final boolean noWnd) {
		RPC<String> getInviteRpc = new RPC.DefaultRPC<String>() {

			@Override
			public String call(SGPManager sgp) throws Throwable {
				String code = sgp.getInvitationCodeService().getInvitationCode(playerId);
				// A null or empty code becomes a plain Exception, so onFailed shows the generic
				// network dialog instead of storing an empty code.
				if (code == null || code.length() == 0) {
					throw new Exception();
				}
				return code;
			}

			@Override
			public void onSucceed(String result) {
				InviteGiftCwnd.setInviteCode(result);
				if (noWnd) {
					// The count is fetched for the current player's id, not for playerId.
					getSuccessNum(window, skin, OurGame.sgt.getCurrentPlayer().getId());
				}

			}

			@Override
			public void onFailed(Throwable error) {
				// JsonRpcClientException gets the network-abnormal dialog, any other error the
				// Tips_Network dialog; in both, confirm retries with the same arguments and cancel
				// or back run no code of their own.
				if (error instanceof JsonRpcClientException) {
					Dialog dialog = new Dialog.NetworkAbnormalDialog(skin) {
						@Override
						protected void surePressed() {
							InviteSvc.getInviteCode(window, skin, playerId, noWnd);
						}

						@Override
						protected void cancelPressed() {

						}

						@Override
						protected void backPressed() {

						}
					};
					dialog.show();
				} else {
					Dialog dialog = new Dialog(skin, OurGame.bundle.get("Tips_Network"),
							OurGame.bundle.get("Tips_Network_Confirm"), OurGame.bundle.get("Tips_Network_Cancel"),
							2) {
						@Override
						protected void surePressed() {
							InviteSvc.getInviteCode(window, skin, playerId, noWnd);
						}

						@Override
						protected void cancelPressed() {

						}

						@Override
						protected void backPressed() {

						}
					};
					dialog.show();
				}
			}
		};
		OurGame.sgt.synCall(getInviteRpc);
	}

	/**
	 * Claims the reward for a player who entered invitationCode; on success a Tips_InviteGift_3
	 * dialog is shown.
	 */
	public static void getInviteReward_1(final Skin skin, final String playerId, final String invitationCode,
			final int playerLV) {
		RPC<Void> getExcuteTask = new RPC.DefaultRPC<Void>() {
			@Override
			public Void call(SGPManager sgp) throws Throwable {
				// get invitation reward
				sgp.getInvitationCodeService().getInviteeReward(playerId, invitationCode);
				return null;
			}

			@Override
			public void onSucceed(Void result) {
				Dialog dialog = new Dialog(skin, OurGame.bundle.get("Tips_InviteGift_3"),
						OurGame.bundle.get("Tips_InviteGift_6"), OurGame.bundle.get("Tips_Network_Cancel"), -1) {

					@Override
					protected void surePressed() {
						// The inviter reward is requested only from this confirm handler: at
						// playerLV 15 with the flag unset it calls sendInviteGift, at playerLV 14
						// or with the flag set nothing is sent.
						if (playerLV >= 15 && !CoverScreen.player.GetSendInviteReward()) {
							sendInviteGift(playerId);
						}

					}

					@Override
					protected void cancelPressed() {
					}

					@Override
					protected void backPressed() {
					}
				};
				dialog.show();
			}

			@Override
			public void onFailed(Throwable error) {
				if (error instanceof JsonRpcClientException) {
					Dialog dialog = new Dialog.NetworkAbnormalDialog(skin) {
						@Override
						protected void surePressed() {
							InviteSvc.getInviteReward_1(skin, playerId, invitationCode, playerLV);
						}

						@Override
						protected void cancelPressed() {
						}

						@Override
						protected void backPressed() {
						}
					};
					dialog.show();
				} else if (error instanceof InvalidCodeException) {
					Dialog dialog = new Dialog(skin, OurGame.bundle.get("Tips_InviteGift_4"),
							OurGame.bundle.get("Tips_InviteGift_6"), OurGame.bundle.get("Tips_Network_Cancel"), -1) {

						@Override
						protected void surePressed() {

						}

						@Override
						protected void cancelPressed() {
						}

						@Override
						protected void backPressed() {
						}
					};
					dialog.show();
				} else if (error instanceof AlreadRewardedException) {
					Dialog dialog = new Dialog(skin, OurGame.bundle.get("Tips_InviteGift_4"),
							OurGame.bundle.get("Tips_InviteGift_6"), OurGame.bundle.get("Tips_Network_Cancel"), -1) {

						@Override
						protected void surePressed() {

						}

						@Override
						protected void cancelPressed() {
						}

						@Override
						protected void backPressed() {
						}
					};
					dialog.show();
				}
			}
		};
		OurGame.sgt.synCall(getExcuteTask);

	}

	/**
	 * Always returns 0; the real count reaches the UI only through onSucceed, which stores it in
	 * InviteGiftCwnd.
	 */
	public static int getSuccessNum(final CCWindow window, final Skin skin, final String playerId) {
		RPC<Integer> getExcuteTask = new RPC.DefaultRPC<Integer>() {

			@Override
			public Integer call(SGPManager sgp) throws Throwable {
				return sgp.getInvitationCodeService().getInviteCount(playerId);
			}

			@Override
			public void onSucceed(Integer result) {

				InviteGiftCwnd.setInviteSuccessNum(result);
				window.setChild(new InviteGiftCwnd(skin));
				// With result 12 and isOpen true, the pet is added to the player, shown in a tip
				// dialog, isOpen is cleared and the role saved; a second call with 12 grants
				// nothing, and a result of 9 grants nothing.
				if (result >= 10 && isOpen) {
					MissionRewardSave("21013211", 1);
					RewardItem pet = new RewardItem("21013211", 1, 1);
					Array<RewardItem> petArray = new Array<RewardItem>();
					petArray.add(pet);
					KUtils.showItemTipDialog(skin, null, petArray);
					isOpen = false;
					// Saving after addPet and the flag change keeps both in the stored role.
					DaoFactory.update("role", CoverScreen.player);
				}

			}

			@Override
			public void onFailed(Throwable error) {
				// Any Exception shows Tips_InviteGift_2 without a retry; a Throwable that is not
				// an Exception shows nothing.
				if (error instanceof Exception) {
					Dialog dialog = new Dialog(skin, OurGame.bundle.get("Tips_InviteGift_2"),
							OurGame.bundle.get("Tips_Network_Confirm"), OurGame.bundle.get("Tips_Network_Cancel"),
							2) {
						@Override
						protected void surePressed() {

						}

						@Override
						protected void cancelPressed() {

						}

						@Override
						protected void backPressed() {

						}
					};
					dialog.show();
				}

			}

		};
		OurGame.sgt.synCall(getExcuteTask);
		return 0;
	}

	/**
	 * Redeems the inviter reward on the server, then sets the player's send flag and saves the
	 * role, so the check in getInviteReward_1 blocks a second request; on failure no dialog is
	 * shown for any error.
	 */
	public static void sendInviteGift(final String playerId) {
		RPC<Void> getInviteRpc = new RPC.DefaultRPC<Void>() {
			@Override
			public Void call(SGPManager sgp) throws Throwable {
				sgp.getInvitationCodeService().redeemInviterReward(playerId);
				return null;
			}

			@Override
			public void onSucceed(Void result) {
				CoverScreen.player.setSendInviteReward(true);
				DaoFactory.update("role", CoverScreen.player);
			}

			@Override
			public void onFailed(Throwable error) {
				if (error instanceof AlreadRewardedException) {
				}
			}
		};
		OurGame.sgt.asynCall(getInviteRpc);
	}

	/**
	 * Builds a PetEntity from itemID and "1" and adds it to CoverScreen.player; storing the role
	 * is left to the caller, as getSuccessNum does right after.
	 */
	public static void MissionRewardSave(String itemID, int itemNum) {

		PetEntity pet = new PetEntity(itemID, "1");
		CoverScreen.player.addPet(pet);

	}

}
