/*
 * Sign-in window built from the Json/signin.json layout. refresh paints each weekday panel from a
 * CheckinInfo, and the sign-in and make-up buttons start CheckinUtils.checkin or infuse. Results
 * come back as messages 20002 and 20003, which the window receives only while it is on a stage.
 * handleMessage grants the reward, updates task data and animates the stamp, then refreshes with
 * the returned CheckinResult, which replaces the stored info. Widget names carry the weekday
 * index, so rewards.get(i) fills the panel for day i.
 */
package me.gall.zuma.jsonUI.checkin;

import com.badlogic.gdx.ai.msg.MessageManager;
import com.badlogic.gdx.ai.msg.Telegram;
import com.badlogic.gdx.ai.msg.Telegraph;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;

import me.gall.cocos.gdx.CCWindow;
import me.gall.gdx.sgt.RouterSvc;
import me.gall.gdx.sgt.TaskSvc;
import me.gall.gdx.sgt.po.RewardItem;
import me.gall.gdx.sgt.po.RewardItemType;
import me.gall.gdxx.ClickedTable;
import me.gall.gdxx.Dialog;
import me.gall.gdxx.GGdx;
import me.gall.zuma.BaseScreen;
import me.gall.zuma.CoverScreen;
import me.gall.zuma.MainScreen;
import me.gall.zuma.OurGame;
import me.gall.zuma.database.po.Database;
import me.gall.zuma.database.po.data.PetData;
import me.gall.zuma.database.po.data.VipData;
import me.gall.zuma.jsonUI.charge.Charge;
import me.gall.zuma.jsonUI.common.ItemInfo;
import me.gall.zuma.jsonUI.maincity.MainCity;
import me.gall.zuma.state.dao.DaoFactory;
import me.gall.zuma.utils.Const;
import me.gall.zuma.utils.KUtils;

public class CheckinWnd extends CCWindow implements Telegraph, Const {

	/**
	 * Latest state, replaced by every refresh; the button listeners read it at click time instead
	 * of capturing it at construction.
	 */
	private CheckinInfo checkinInfo;

	public CheckinWnd(final Skin skin, final CheckinInfo checkinInfo) {
		super(skin, "Json/signin.json");
		this.setSkin(skin);
		// Paints the initial state and sets checkinInfo, which the button listeners below depend
		// on.
		this.refresh(checkinInfo);
		int size = checkinInfo.rewards.size;
		for (int i = 0; i < size; i++) {
			ClickedTable panel = findActor("ClickedPanel_icon_" + i);
			if (panel != null) {
				// Each icon listener gets its reward through setReward when it is created, because
				// the anonymous class cannot capture the changing loop index. The binding stays on
				// the constructor's rewards even after refresh replaces checkinInfo.
				panel.addListener(new ClickListener() {
					private CheckinReward reward;

					@Override
					public void clicked(InputEvent event, float x, float y) {
						if (reward != null) {
							ItemInfo itemInfo = new ItemInfo(getSkin());
							// Opens an item detail window showing the player's current count of
							// that item.
							int num = KUtils.getItemNum(reward.getEditId());
							itemInfo.setData(Integer.parseInt(reward.getEditId()), num);
							itemInfo.refreshData();
							setChild(itemInfo);
						}
					}

					public ClickListener setReward(CheckinReward reward) {
						this.reward = reward;
						return this;
					}
				}.setReward(checkinInfo.rewards.get(i)));
			}
		}

		Button sign = findActor("ScaleButton_signin");
		if (sign != null) {
			sign.addListener(new ChangeListener() {
				@Override
				public void changed(ChangeEvent event, Actor actor) {
					// 在此处连接服务器领取签到
					CheckinReward rewardItem = CheckinWnd.this.checkinInfo.rewards.get(CheckinWnd.this.checkinInfo.getCheckinAble());
					if (rewardItem != null) {
						// An unknown item reward shows the update dialog and returns, so no
						// sign-in request is sent.
						if (rewardItem.getType() == RewardItemType.ITEM && rewardItem.isUnknown()) {
							KUtils.showDialogUpdate(getSkin(), 1);
							return;
						}
					}
					CheckinUtils.checkin(CheckinWnd.this.checkinInfo.checkboard.getCheckinBoardId());
				}
			});
		}

		Button resign = findActor("ScaleButton_resign");
		if (resign != null) {
			resign.addListener(new ChangeListener() {
				@Override
				public void changed(ChangeEvent event, Actor actor) {
					// 在此补签
					GGdx.logger.send("Signin_Retrieve_Try");
					CheckinReward rewardItem = CheckinWnd.this.checkinInfo.rewards.get(CheckinWnd.this.checkinInfo.getCheckinAble());
					if (rewardItem != null) {
						if (rewardItem.getType() == RewardItemType.ITEM && rewardItem.isUnknown()) {
							KUtils.showDialogUpdate(getSkin(), 1);
							return;
						}
					}

					// Confirmation dialog for a make-up priced at 50 ingots; the same 50 is
					// checked here and deducted in handleMessage.
					new Dialog(getSkin(), OurGame.bundle.format("Tips_CheckinWnd_3", 50), OurGame.bundle.get("Tips_CheckinWnd_4"),
							OurGame.bundle.get("Tips_CheckinWnd_5"), 2) {
						@Override
						protected void surePressed() {
							// 处理确认按钮按下的方法
							if (Integer.parseInt(CoverScreen.player.getIngot()) >= 50) {
								CheckinUtils.infuse(CheckinWnd.this.checkinInfo.checkboard.getCheckinBoardId());
							} else {
								new Dialog(CheckinWnd.this.getSkin(), OurGame.bundle.get("Tips_Ingot_Not_Enough"),
										OurGame.bundle.get("Tips_Ingot_Charge_Confirm"),
										OurGame.bundle.get("Tips_Network_Cancel"), -1) {
									@Override
									protected void surePressed() {
										CheckinWnd.this.setChild(new Charge(CheckinWnd.this.getSkin(), OurGame.instance.getScreen(MainScreen.class).rolebar));
									}
								}.show();
							}
						}
					}.show();
				}
			});
		}

		Button back = findActor("ScaleButton_back");
		if (back != null) {
			back.addListener(new ChangeListener() {
				@Override
				public void changed(ChangeEvent event, Actor actor) {
					// After closing, RouterSvc is asked for server time for MainCity, but only
					// when that actor is found on the main layer.
					removeWidget();
					MainCity maincity = ((BaseScreen) OurGame.getInstance().getScreen()).getMainLayer()
							.findActor("MainCity");
					if (maincity != null) {
						RouterSvc.getServerTimeForTask(maincity);
					}
				}
			});
		}
	}

	public void refresh(CheckinInfo checkinInfo) {
		this.checkinInfo = checkinInfo;
		int size = checkinInfo.rewards.size;
		// Index i stands for weekday i, with 0 as Sunday; panels missing from the layout are
		// skipped.
		for (int i = 0; i < size; i++) {
			Table table = findActor("Panel_daybyday_" + i);
			if (table != null) {
				// 给本次签到状态持有者根据当前日期判断改变状态
				Image done = findActor("Image_done_" + i);
				Image left = table.findActor("Image_daybydayframe_left_" + i);
				// Enable shows only the left frame, Done shows only the stamp, and Disable hides
				// both.
				switch (checkinInfo.getState(i)) {
				case Enable:
					if (done != null) {
						done.setVisible(false);
					}
					if (left != null) {
						left.setVisible(true);
					}
					break;
				case Disable:
					if (done != null) {
						done.setVisible(false);
					}
					if (left != null) {
						left.setVisible(false);
					}
					break;
				case Done:
					if (done != null) {
						done.setVisible(true);
					}
					if (left != null) {
						left.setVisible(false);
					}
					break;
				default:
					break;
				}
				CheckinReward reward = checkinInfo.rewards.get(i);
				ClickedTable icon = table.findActor("ClickedPanel_icon_" + i);
				if (icon != null) {
					icon.setBackground(reward.getItemIcon());
				}

				Label desc = table.findActor("Label_daybyday_number_" + i);
				if (desc != null) {
					desc.setText(reward.name + "x" + reward.getAmount());
				}
				Image kuangImg = table.findActor("Image_frame_" + i);
				Image elementImg = table.findActor("Image_element_" + i);
				// The frame and element overlays are hidden first and shown again only for pet
				// rewards, so overlays from an earlier refresh do not remain.
				if (kuangImg != null) {
					kuangImg.setVisible(false);
				}
				if (elementImg != null) {
					elementImg.setVisible(false);
				}
				// Known rewards whose numeric id divided by 10000000 gives 2 are looked up in
				// Database.petData; e.g. 20000005 / 10000000 = 2 qualifies.
				if (reward.isUnknown() == false && Integer.parseInt(reward.getEditId()) / 10000000 == 2) {
					PetData data = Database.petData.get(reward.getEditId());
					if (data != null) {
						if (kuangImg != null) {
							kuangImg.setVisible(true);
							// Star type and element ordinals index the drawable name arrays.
							kuangImg.setDrawable(getSkin(), qualityPath[data.getstarType().ordinal()]);
						}
						if (elementImg != null) {
							elementImg.setVisible(true);
							elementImg.setDrawable(getSkin(), elementPath[data.getElement().ordinal()]);
						}
					}
				}
			}
		}

		// 给签到和补签按钮赋值
		Button infuse = findActor("ScaleButton_resign");
		Button checkin = findActor("ScaleButton_signin");
		Label already = findActor("Label_already");
		// With checkined set and today still Enable, only the make-up button shows. With checkined
		// set and today Done, only the already label shows. Otherwise only the sign-in button
		// shows.
		if (checkinInfo.checkined) {
			if (checkinInfo.getState(checkinInfo.dayOfWeek) == CheckinState.Enable) {
				// 已签到 未领奖
				if (infuse != null) {
					infuse.setVisible(true);
				}
				if (checkin != null) {
					checkin.setVisible(false);
				}
				if (already != null) {
					already.setVisible(false);
				}
			} else {
				// 已签到 已领奖
				if (infuse != null) {
					infuse.setVisible(false);
				}
				if (checkin != null) {
					checkin.setVisible(false);
				}
				if (already != null) {
					already.setVisible(true);
				}
			}
		} else {
			// 未签到
			if (infuse != null) {
				infuse.setVisible(false);
			}
			if (checkin != null) {
				checkin.setVisible(true);
			}
			if (already != null) {
				already.setVisible(false);
			}
		}
	}

	@Override
	public ObjectMap<String, Object> initData(Table table, Skin skin) {
		// The layout is not data-bound: these hooks return null, and all painting goes through
		// refresh.
		return null;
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
		// Closing sets the finish flag on the shared runnables instance.
		OurGame.getRunnablesInstance().setFinish(true);
	}

	protected void setStage(Stage stage) {
		super.setStage(stage);
		// Listening starts when the window joins a stage and stops when it leaves, so results that
		// arrive after it closes are not handled here.
		if (stage == null) {
			MessageManager.getInstance().removeListener(this, 20002, 20003);
		} else {
			MessageManager.getInstance().addListeners(this, 20002, 20003);
		}
	}

	@Override
	public boolean handleMessage(Telegram msg) {
		switch (msg.message) {
		case 20002:
		case 20003:
			// Both ids carry a CheckinResult. 20002 logs the accumulate count; 20003 also takes 50
			// ingots from CoverScreen.player.
			final CheckinInfo.CheckinResult info = (CheckinInfo.CheckinResult) msg.extraInfo;
			if (msg.message == 20002) {
				GGdx.logger.send("Signin_" + info.accumlate);
			} else {
				CoverScreen.player.setIngot(Integer.parseInt(CoverScreen.player.getIngot()) - 50 + "");
				GGdx.logger.send("Signin_Retrieve");
			}
			VipData vipData = CoverScreen.player.getVipData();
			// lastCheckin picks the day just claimed; e.g. start 2 with an accumulate count of 3
			// gives reward index 4.
			CheckinReward reward = info.rewards.get(info.lastCheckin);
			// The amount doubles when the player's VIP data grants a check-in addition and the
			// reward has a vip value. The change is made on this result's own rewards, which are
			// parsed fresh for each result, so it does not stack across messages.
			if (vipData.getCheckinAddition() > 0 && reward.vip > 0) {
				reward.setAmount(reward.getAmount() * 2);
			}
			// handleAndSave receives the possibly doubled amount, and the tip dialog shows the
			// same reward in a one-item array.
			reward.handleAndSave();
			StringBuilder tip = new StringBuilder();
			tip.append(OurGame.bundle.get("Tips_CheckinWnd_7"));
			tip.append(reward.name);
			tip.append("x");
			tip.append(reward.getAmount());
			tip.append("。");
			Array<RewardItem> array = new Array<RewardItem>();
			array.add(reward);
			KUtils.showItemTipDialog(getSkin(), this, array);

			// The task sign count, stored as a string, is incremented and written back through
			// DaoFactory before the login achievement is updated.
			CoverScreen.task.setSignNum(String.valueOf(Integer.parseInt(CoverScreen.task.getSignNum()) + 1));
			DaoFactory.update("task", CoverScreen.task);
			// 改变任务状态
			TaskSvc.setAchiveTaskByType("login", OurGame.sgt.getCurrentPlayer().getId());
			Image done = findActor("Image_done_" + info.lastCheckin);
			if (done != null) {
				done.setVisible(true);
				// The stamp starts five times larger and transparent, then scales to 1 and fades
				// in over 0.3 seconds around its centre.
				done.setScale(5f);
				done.setColor(1, 1, 1, 0);
				done.setOrigin(done.getWidth() * 0.5f, done.getHeight() * 0.5f);
				done.addAction(Actions.sequence(
						Actions.parallel(Actions.scaleTo(1, 1, 0.3f), Actions.alpha(1, 0.3f)),
						Actions.run(new Runnable() {

							@Override
							public void run() {
								refresh(info);
							}
						})));
			}
			// The MainScreen role bar is refreshed so it reflects the changed player data.
			OurGame.instance.getScreen(MainScreen.class).rolebar.refreshData();
			return true;
		default:
			// Other message ids are left unhandled here.
			return false;
		}
	}
}
