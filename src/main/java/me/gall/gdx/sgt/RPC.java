/*
 * Defines a server call as a contract of four steps: init decides whether the call may go ahead,
 * call does the remote work through an SGPManager, and onSucceed or onFailed receives the outcome.
 * CommonRPC fills in init with a check that a player is selected, and onFailed with localized
 * error dialogs. It also narrows call to a variant that is handed the current player from
 * OurGame.sgt. DefaultRPC only makes init always pass, leaving the rest to subclasses. Instances
 * are run through OurGame.sgt.synCall or asynCall, and retry buttons pass the same instance back
 * to synCall.
 */
package me.gall.gdx.sgt;

import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.googlecode.jsonrpc4j.JsonRpcClientException;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import me.gall.gdxx.Dialog;
import me.gall.sgp.node.exception.SgpException;
import me.gall.sgp.node.exception.SgpPlayerNotFoundException;
import me.gall.sgp.sdk.entity.app.SgpPlayer;
import me.gall.sgt.java.core.NetworkNotAvailableException;
import me.gall.sgt.libgdx.core.SGPManager;
import me.gall.zuma.BaseScreen;
import me.gall.zuma.MainScreen;
import me.gall.zuma.OurGame;
import me.gall.zuma.utils.KUtils;

public interface RPC<T>
{
    /**
     * Gate checked against the SGT state; CommonRPC returns false when a player is required but
     * none is selected, after showing the Tips_RPC_1 dialog.
     */
    boolean init(SGT sgt);

    T call(SGPManager sgpManager) throws Throwable;

    /**
     * @param ret from call
     */
    void onSucceed(T ret);

    void onFailed(Throwable throwable);

    /**
     * 默认实现
     */
    abstract class CommonRPC<T> implements RPC<T>
    {
        /**
         * When true, init refuses to proceed unless sgt has a current player; the no-argument
         * constructor sets it true.
         */
        private boolean mustPlayer;
        /**
         * Controls whether onFailed reacts at all: when false, failures are dropped with no
         * dialog. Constructors that do not take this flag set it to true.
         */
        private boolean syn;
        /**
         * Optional; getSkin falls back to MainScreen.skin when this is null, so dialogs built from
         * getSkin always get a skin.
         */
        private Skin skin;
        /**
         * Chooses ShowOfflineDialog instead of NetworkAbnormalDialog for network and generic
         * failures; only the four-argument constructor can set it, otherwise it stays false.
         */
        private boolean useOfflineMode;
        private Stage stage;

        public CommonRPC()
        {
            this.mustPlayer = true;
            this.syn = true;
        }

        public CommonRPC(boolean mustPlayer)
        {
            this.mustPlayer = mustPlayer;
            this.syn = true;
        }

        public CommonRPC(boolean mustPlayer, boolean syn)
        {
            this.mustPlayer = mustPlayer;
            this.syn = syn;
        }

        public CommonRPC(Skin skin, boolean mustPlayer)
        {
            this.skin = skin;
            this.mustPlayer = mustPlayer;
            this.syn = true;
        }

        public CommonRPC(Skin skin, boolean mustPlayer, boolean syn)
        {
            this.skin = skin;
            this.mustPlayer = mustPlayer;
            this.syn = syn;
        }

        public CommonRPC(Skin skin, boolean mustPlayer, boolean syn, boolean useOfflineMode)
        {
            this.skin = skin;
            this.mustPlayer = mustPlayer;
            this.syn = syn;
            this.useOfflineMode = useOfflineMode;
        }

        @Override
        public boolean init(SGT sgt)
        {
            //检查是否选定角色
            boolean flag = true;
            if (mustPlayer)
            {
                if (sgt.getCurrentPlayer() == null)
                {
                    flag = false;

                    KUtils.showDialog(stage, skin, OurGame.bundle.get("Tips_RPC_1"));
                }
            }

            return flag;
        }

        /**
         * Subclass hook; player comes from OurGame.sgt and can be null when mustPlayer is false,
         * since init then lets the call through without checking for a player.
         */
        public abstract T call(SGPManager sgpManager, SgpPlayer player) throws Throwable;

        @Override
        public T call(SGPManager sgpManager) throws Throwable
        {
            return call(sgpManager, OurGame.sgt.getCurrentPlayer());
        }

        @Override
        public void onFailed(Throwable error)
        {
            // The chain stops at the first match, so the order of the instanceof tests decides
            // which message appears when an error fits several types. Lost networks and timeouts
            // offer a retry that reruns this same instance synchronously, keeping its flags.
            if (syn)
            {

                final Skin sk = getSkin();
                BaseScreen screen = (BaseScreen) OurGame.getInstance().getScreen();

                if ((error instanceof NetworkNotAvailableException) || (error instanceof SocketTimeoutException))
                {
                    if (useOfflineMode)
                    {
                        new Dialog.ShowOfflineDialog(sk)
                        {
                            @Override
                            protected void surePressed()
                            {
                                OurGame.sgt.synCall(CommonRPC.this);
                            }
                        }.show();
                    }
                    else
                    {
                        new Dialog.NetworkAbnormalDialog(sk)
                        {
                            @Override
                            protected void surePressed()
                            {
                                OurGame.sgt.synCall(CommonRPC.this);
                            }
                        }.show();
                    }
                }
                else if (error instanceof SgpPlayerNotFoundException)
                {
                    KUtils.showDialog(screen, sk, OurGame.bundle.get("Tips_RPC_2"));
                }
                else if (error instanceof SgpException)
                {
                    KUtils.showDialog(screen, sk, OurGame.bundle.get("Tips_RPC_3"));
                }
                else if (error instanceof UnknownHostException)
                {
                    KUtils.showDialog(screen, sk, OurGame.bundle.get("Tips_RPC_4"));
                }
                else if (error instanceof JsonRpcClientException)
                {
                    KUtils.showDialog(screen, sk, OurGame.bundle.get("Tips_RPC_3"));
                }
                else if (error instanceof Exception)
                {
                    if (useOfflineMode)
                    {
                        new Dialog.ShowOfflineDialog(sk)
                        {
                            @Override
                            protected void surePressed()
                            {
                                OurGame.sgt.synCall(CommonRPC.this);
                            }
                        }.show();
                    }
                    else
                    {
                        new Dialog.NetworkAbnormalDialog(sk)
                        {
                            @Override
                            protected void surePressed()
                            {
                                OurGame.sgt.synCall(CommonRPC.this);
                            }
                        }.show();
                    }
                }
                else
                {
                    KUtils.showDialog(screen, skin, error.getMessage());
                }
            }
        }

        public Skin getSkin()
        {
            return skin == null ? MainScreen.skin : skin;
        }
    }

    /**
     * 默认RPC
     */
    abstract class DefaultRPC<T> implements RPC<T>
    {
        @Override
        public boolean init(SGT sgt)
        {
            // No player check, so subclasses run even before a player is chosen; they must still
            // supply call, onSucceed and onFailed.
            return true;
        }
    }
}
