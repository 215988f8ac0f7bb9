/*
 * Redeems a player's gift code through a synchronous RPC and reports the outcome in a dialog tied
 * to the given code window. Success and each known rejection show a message dialog in which every
 * button, including back, removes the window. The rejections are an invalid code, the
 * repeat-redeem limit and a level that is too low. A JSON-RPC client error and any unrecognised
 * error instead offer a retry that re-runs the whole method with the same player and code.
 * Cancelling either of those removes the window.
 */
package me.gall.gdx.sgt;

import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.googlecode.jsonrpc4j.JsonRpcClientException;

import me.gall.gdxx.Dialog;
import me.gall.sgp.node.exception.InvalidCodeException;
import me.gall.sgp.node.exception.LevelTooLowException;
import me.gall.sgp.node.exception.RepeatRedeemLimitException;
import me.gall.sgp.sdk.entity.app.Gift;
import me.gall.sgt.libgdx.core.SGPManager;
import me.gall.zuma.OurGame;
import me.gall.zuma.jsonUI.system.CDKEYCwnd;

public class CDkeySvc {

    public static void getRedeemGiftByCodeOverMail(final CDKEYCwnd table, final Skin skin, final String playerId, final String code) {
        // A new RPC object is built on each invocation, so every retry issues a fresh call with
        // the captured final arguments.
        RPC<Gift> getDailyTasksRpc = new RPC.DefaultRPC<Gift>() {
            @Override
            public Gift call(SGPManager sgp) throws Throwable {
                Gift gift = sgp.getGiftCodeService().redeemGiftByCodeOverMail(playerId, code);
                return gift;
            }

            @Override
            public void onSucceed(Gift result) {
                // Every choice in the success dialog removes the code window, ending the
                // redemption flow.
                new Dialog(skin, OurGame.bundle.get("Tips_CDKEY_2"), OurGame.bundle.get("Tips_CDKEY_5"), "", -1) {
                    @Override
                    protected void surePressed() {
                        table.remove();
                    }

                    @Override
                    protected void cancelPressed() {
                        table.remove();
                    }

                    @Override
                    protected void backPressed() {
                        table.remove();
                    }
                }.show();

            }

            @Override
            public void onFailed(Throwable error) {
                // A JsonRpcClientException is treated as a network problem. Confirming the dialog
                // retries with unchanged arguments, and each retry can fail and show a new dialog.
                if (error instanceof JsonRpcClientException) {
                    new Dialog.NetworkAbnormalDialog(skin) {
                        @Override
                        protected void surePressed() {
                            getRedeemGiftByCodeOverMail(table, skin, playerId, code);
                        }

                        @Override
                        protected void cancelPressed() {
                            table.remove();
                        }

                        @Override
                        protected void backPressed() {
                            table.remove();
                        }
                    }.show();
                } else if (error instanceof InvalidCodeException) {
                    // An invalid code shows its message and then closes the window, with no retry
                    // offered.
                    new Dialog(skin, OurGame.bundle.get("Tips_CDKEY_3"), OurGame.bundle.get("Tips_CDKEY_5"), "", -1) {
                        @Override
                        protected void surePressed() {
                            table.remove();
                        }

                        @Override
                        protected void cancelPressed() {
                            table.remove();
                        }

                        @Override
                        protected void backPressed() {
                            table.remove();
                        }
                    }.show();
                } else if (error instanceof RepeatRedeemLimitException) {
                    // Hitting the repeat-redeem limit likewise ends the flow with a message only.
                    new Dialog(skin, OurGame.bundle.get("Tips_CDKEY_4"), OurGame.bundle.get("Tips_CDKEY_5"), "", -1) {
                        @Override
                        protected void surePressed() {
                            table.remove();
                        }

                        @Override
                        protected void cancelPressed() {
                            table.remove();
                        }

                        @Override
                        protected void backPressed() {
                            table.remove();
                        }
                    }.show();
                }else if (error instanceof LevelTooLowException) {
                    // A player whose level is too low gets a message, and the window closes.
                    new Dialog(skin, OurGame.bundle.get("Tips_CDKEY_9"), OurGame.bundle.get("Tips_CDKEY_5"), "", -1) {
                        @Override
                        protected void surePressed() {
                            table.remove();
                        }

                        @Override
                        protected void cancelPressed() {
                            table.remove();
                        }

                        @Override
                        protected void backPressed() {
                            table.remove();
                        }
                    }.show();
                } else {
                    // This fallback dialog supplies both confirm and cancel texts. Its confirm
                    // button retries the redemption, unlike the message dialogs above.
                    new Dialog(skin, OurGame.bundle.get("Tips_CDKEY_6"), OurGame.bundle.get("Tips_CDKEY_7"), OurGame.bundle.get("Tips_CDKEY_8"), 2) {
                        @Override
                        protected void surePressed() {
                            getRedeemGiftByCodeOverMail(table, skin, playerId, code);
                        }

                        @Override
                        protected void cancelPressed() {
                            table.remove();
                        }

                        @Override
                        protected void backPressed() {
                            table.remove();
                        }
                    }.show();
                }
            }
        };
        OurGame.sgt.synCall(getDailyTasksRpc);
    }

}
