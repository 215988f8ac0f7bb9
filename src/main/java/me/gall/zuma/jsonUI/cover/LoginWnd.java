/*
 * Login window built from Json/login.json. Its OK button runs an RPC that logs in with the typed
 * account and password, looks up the player for that user, and stores the user name, password and
 * player id in the zmzs_lastLogin preferences. On success, when the window sits inside a Cover,
 * the Cover downloads the save using those preferences and the window removes itself. Removing the
 * window while the cover's isRmsEnable is still false shows the cover's save error dialog.
 */
package me.gall.zuma.jsonUI.cover;

import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.ObjectMap;
import com.googlecode.jsonrpc4j.JsonRpcClientException;

import me.gall.cocos.gdx.CCWindow;
import me.gall.gdx.sgt.RPC;
import me.gall.gdx.text.GTextField;
import me.gall.gdxx.Dialog;
import me.gall.gdxx.GGdx;
import me.gall.sgp.node.exception.UserNotExistsException;
import me.gall.sgp.sdk.entity.User;
import me.gall.sgp.sdk.entity.app.SgpPlayer;
import me.gall.sgt.libgdx.core.SGPManager;
import me.gall.zuma.OurGame;
import me.gall.zuma.utils.KUtils;

public class LoginWnd extends CCWindow {
	private GTextField account;
	private GTextField password;
	private Preferences pref;
	private Cover cover;

	/**
	 * The cover is used only for the isRmsEnable flag and the error dialog. The one-argument
	 * constructor leaves it null, which skips both.
	 */
	public LoginWnd(Skin skin,Cover cover) {

		super(skin, "Json/login.json");
		this.cover = cover;

	}
	public LoginWnd(Skin skin) {

		super(skin, "Json/login.json");

	}
	@Override
	public ObjectMap<String, Object> initData(Table table, final Skin skin) {
		ObjectMap<String, Object> map = new ObjectMap<String, Object>();
		account = (GTextField) findActor("TextField_name");
		password = (GTextField) findActor("TextField_key2");
		password.setPasswordCharacter('*');
		password.setPasswordMode(true);
		pref = GGdx.appUtils.getPreferences("zmzs_lastLogin");
		map.put("ScaleButton_ok", new ClickListener() {
			
			@Override
			public void clicked(InputEvent event, float x, float y) {
				OurGame.sgt.synCall(new RPC.DefaultRPC<Preferences>() {

					@Override
					public Preferences call(SGPManager sgp) throws Throwable {
						User   user = sgp.login(account.getText(), password.getText());
						SgpPlayer player = sgp.getSgpPlayerService().getOneByUserId(user.getUserid());
						// A user with no player is signalled by throwing NullPointerException,
						// which onFailed maps to the Tips_Cover_7 message; in that case nothing is
						// written to the preferences.
						if(player == null){
							throw new NullPointerException();
						}
						pref.putString("un", user.getUserName());
						pref.putString("pass", password.getText());
						pref.putString("pid", player.getId());
						pref.flush();
						return pref;
					}

					@Override
					public void onSucceed(final Preferences result) {
						if(LoginWnd.this.getParent() instanceof Cover){
							((Cover)LoginWnd.this.getParent()).downloadRms(result);
							// The flag is set before removeWidget below, so the removal does not
							// show the cover's save error dialog.
							if(cover != null ) cover.isRmsEnable = true;
							LoginWnd.this.removeWidget();
						}
						
					}

					@Override
					public void onFailed(Throwable error) {
						// Each known error type maps to one message. Any other error gets the
						// network dialog, whose confirm resubmits this same RPC instance; because
						// call reads the text fields again, the retry uses whatever is typed at
						// that moment.
						if (error instanceof UserNotExistsException) {
							KUtils.showDialog(LoginWnd.this.getStage(), skin, OurGame.bundle.get("Tips_Cover_6"));
						} else if (error instanceof NullPointerException){
							KUtils.showDialog(LoginWnd.this.getStage(), skin, OurGame.bundle.get("Tips_Cover_7"));
						} else if (error instanceof JsonRpcClientException){
							KUtils.showDialog(LoginWnd.this.getStage(), skin, error.getMessage());
						} else {
							final RPC.DefaultRPC o1 = this;
							new Dialog.NetworkAbnormalDialog(skin) {

								@Override
								protected void surePressed() {
									OurGame.sgt.synCall(o1);
								}
							}.show();
						}
						
					}
				});
			}
		});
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
	public void removeWidget() {
		super.removeWidget();
		if(cover!=null && !cover.isRmsEnable) cover.showRmsErrorDialog();
	}
	@Override
	public void dispose() {
	}
}
