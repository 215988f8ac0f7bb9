/*
 * Binds a user name and password to the current account. initData masks both password fields and
 * maps a click listener to ScaleButton_regist. On click, the input is checked in this order: the
 * name needs at least 6 characters, the two passwords must match, and the password must be 6 to 12
 * characters long. The first failed check shows a dialog and stops. If all checks pass, an RPC
 * updates the credentials on the server. On success, the player is marked as bound and saved,
 * achievement progress is recorded, the credentials are stored in the zmzs_lastLogin preferences,
 * and a second RPC runs. Only when that second RPC succeeds does the window show a confirmation
 * and close.
 */
package me.gall.zuma.jsonUI.system;

import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.ObjectMap;
import com.googlecode.jsonrpc4j.JsonRpcClientException;

import me.gall.cocos.gdx.CCWindow;
import me.gall.gdx.sgt.RPC;
import me.gall.gdx.sgt.TaskSvc;
import me.gall.gdx.text.GTextField;
import me.gall.gdxx.GGdx;
import me.gall.sgp.node.exception.UserExistsException;
import me.gall.sgp.sdk.entity.app.SgpPlayer;
import me.gall.sgt.libgdx.core.SGPManager;
import me.gall.zuma.CoverScreen;
import me.gall.zuma.OurGame;
import me.gall.zuma.jsonUI.cover.UpdateRMSRpc;
import me.gall.zuma.state.dao.DaoFactory;
import me.gall.zuma.utils.KUtils;

public class BindingEmailWnd extends CCWindow {

	private GTextField userName, password, password2;

	public BindingEmailWnd(Skin skin) {
		super(skin, "Json/emailregist.json");
	}

	@Override
	public ObjectMap<String, Object> initData(Table table, final Skin skin) {
		ObjectMap<String, Object> map = new ObjectMap<String, Object>();
		userName = (GTextField) this.findActor("TextField_name");
		password = (GTextField) this.findActor("TextField_key");
		password.setPasswordCharacter('*');
		password.setPasswordMode(true);
		// 确认密码
		password2 = (GTextField) this.findActor("TextField_key2");
		password2.setPasswordCharacter('*');
		password2.setPasswordMode(true);
		ClickListener listener = new ClickListener() {

			@Override
			public void clicked(InputEvent event, float x, float y) {
				final String userStr = userName.getText();
				final String passwordStr = password.getText();
				// The name is checked only for length. Because the match check comes before the
				// password length check, mismatched short passwords get the mismatch message.
				if (userStr.length() < 6) {
					KUtils.showDialog(getStage(), skin, OurGame.getInstance().bundle.get("Tips_BindingEmail_4"));
				} else if (!passwordStr.equals(password2.getText())) {
					KUtils.showDialog(getStage(), skin, OurGame.getInstance().bundle.get("Tips_BindingEmail_1"));
				} else if (passwordStr.length() < 6 || passwordStr.length() > 12) {
					KUtils.showDialog(getStage(), skin, OurGame.getInstance().bundle.get("Tips_BindingEmail_5"));
				} else {
					OurGame.sgt.synCall(new RPC.CommonRPC<Void>() {
						@Override
						public void onSucceed(Void result) {
							Preferences pref = GGdx.appUtils.getPreferences("zmzs_lastLogin");
							CoverScreen.player.setBanding(true);
							DaoFactory.update("role", CoverScreen.player);
							// 绑定账号
							TaskSvc.setAchiveProgressByType("BoundAccount", OurGame.sgt.getCurrentPlayer().getId(), 1);
							pref.putString("un", userStr);
							pref.putString("pass", passwordStr);
							// flush writes the stored name and password to the preferences store.
							pref.flush();
							// The window is removed only when this second call succeeds as well.
							OurGame.sgt.synCall(new UpdateRMSRpc(skin) {
								@Override
								public void onSucceed(Boolean result) {
									KUtils.showDialog(BindingEmailWnd.this.getStage(), this.skin, OurGame.getInstance().bundle.get("Tips_BindingEmail_2"));
									BindingEmailWnd.this.remove();

								}
							});
						}

						@Override
						public Void call(SGPManager sgp, SgpPlayer player) throws Throwable {
							// The user id is taken from the player passed in by synCall, not from
							// CoverScreen.player.
							sgp.getUserService().updateUserNameAndPassword(player.getUserId(), userStr, passwordStr);
							return null;
						}

						@Override
						public void onFailed(Throwable error) {
							// A name already taken and a JSON-RPC client error each get their own
							// dialog. Every other failure goes to the default handling in
							// RPC.CommonRPC.
							if (error instanceof UserExistsException) {
								KUtils.showDialog(BindingEmailWnd.this.getStage(), skin, OurGame.getInstance().bundle.get("Tips_BindingEmail_3"));
							} else if (error instanceof JsonRpcClientException) {
								KUtils.showDialog(BindingEmailWnd.this.getStage(), skin, error.getMessage());
							} else {
								super.onFailed(error);
							}
						}
					});

				}

			}
		};
		map.put("ScaleButton_regist", listener);
		return map;
	}

	@Override
	public ObjectMap<String, Object> refreshData(Table table, Skin skin) {

		return null;
	}

	@Override
	public ObjectMap<String, Object> clearData(Table table, Skin skin) {
		return null;
	}

	@Override
	public void setData(Object data) {

	}

	@Override
	public void dispose() {

	}
}
