/*
 * Holds the shared SGPManager, one daemon worker thread, a queue of loading UIs and the logged-in
 * player. The constructor registers the instance as NetRun.sgt so pooled runs can reach it.
 * synCall and asynCall both go through call, which first moves to the render thread and then lets
 * the RPC's init veto the request before anything is queued. LoginRPC logs in on the worker, sets
 * the current player, and on success signs local saves and can remember the login.
 */
package me.gall.gdx.sgt;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pools;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import me.gall.gdxx.GGdx;
import me.gall.sgp.sdk.entity.User;
import me.gall.sgp.sdk.entity.app.SgpPlayer;
import me.gall.sgp.sdk.service.SgpPlayerService;
import me.gall.sgt.libgdx.core.SGPManager;
import me.gall.zuma.OurGame;
import me.gall.zuma.state.dao.DaoFactory;
import me.gall.zuma.state.dao.Impl.FileWithTimestampStoreDaoImpl;

/**
 * The game's link to the platform server. Every RPC runs on one worker thread, in the order it was
 * handed in, through a pooled NetRun, which posts onSucceed/onFailed back to the render thread. A
 * syn call shows a loading UI and counts as loading (BaseScreen drops touches) until NetRun calls
 * stopLoading. Must be created on the render thread; calls from other threads are moved there.
 */
public class SGT {

    /**
     * The single manager that the RPCs in this package reach through OurGame.sgt.sgp.
     */
    public final SGPManager sgp = new SGPManager();

    /**
     * Field initialisers run in the constructor, so this captures the thread that constructed the
     * object.
     */
    private final Thread renderThread = Thread.currentThread();
    /**
     * One thread keeps requests from overlapping. As a daemon it does not keep the process alive
     * on exit.
     */
    private final ExecutorService worker = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "SGT");
            thread.setDaemon(true);
            return thread;
        }
    });
    /** UIs of the syn calls still running, oldest first (null where a call has none). */
    private final Array<NetLoadingUI> loadingUIs = new Array<NetLoadingUI>();
    /**
     * Null until setDefaultLoadingUI is called. A synCall(rpc) with a null UI still counts as
     * loading.
     */
    private NetLoadingUI defaultLoadingUI;
    /**
     * volatile because LoginRPC writes it on the worker and the render thread reads it.
     */
    private volatile SgpPlayer currentPlayer;

    public SGT() {
        // A static hook, so the most recently constructed SGT is the one NetRun uses.
        NetRun.sgt = this;
    }

    /** Null until a LoginRPC has succeeded. */
    public SgpPlayer getCurrentPlayer() {
        return currentPlayer;
    }

    public void setDefaultLoadingUI(NetLoadingUI ui) {
        defaultLoadingUI = ui;
    }

    public void synCall(RPC<?> rpc) {
        call(rpc, true, defaultLoadingUI);
    }

    public void synCall(RPC<?> rpc, NetLoadingUI ui) {
        call(rpc, true, ui);
    }

    public void asynCall(RPC<?> rpc) {
        call(rpc, false, null);
    }

    public boolean isLoading() {
        // Null entries count too, so a syn call without a UI still makes this true.
        return loadingUIs.size > 0;
    }

    /** Ends the oldest pending syn call's loading UI; calls finish in the order they started. */
    public void stopLoading() {
        if (loadingUIs.size > 0) {
            // For example, with syn calls A then B pending, the first stopLoading ends A's UI and
            // leaves B's.
            NetLoadingUI ui = loadingUIs.removeIndex(0);
            if (ui != null) {
                ui.end();
            }
        }
    }

    public void dispose() {
        // Interrupts the running task, and queued runs never start.
        worker.shutdownNow();
    }

    private void call(final RPC<?> rpc, final boolean isSyn, final NetLoadingUI ui) {
        // Reposting means init, the loadingUIs list and the NetRun pool are only used on the
        // render thread.
        if (Thread.currentThread() != renderThread) {
            Gdx.app.postRunnable(new Runnable() {
                @Override
                public void run() {
                    call(rpc, isSyn, ui);
                }
            });
            return;
        }
        // A false init drops the request: no loading entry is added and nothing reaches the
        // worker.
        if (!rpc.init(this)) {
            return;
        }
        if (isSyn) {
            // The entry is added even when ui is null, so each syn call's stopLoading removes
            // exactly one entry.
            loadingUIs.add(ui);
            if (ui != null) {
                ui.begain();
            }
        }
        // Runs come from a pool rather than being allocated each time. The isSyn flag travels with
        // the run.
        NetRun run = Pools.obtain(NetRun.class);
        run.set(rpc, isSyn);
        worker.execute(run);
    }

    /**
     * Logs an account in and makes its player (created on first login) the current player. With
     * remember set, the login is kept in the "zmzs_lastLogin" preferences that Cover reads to log in
     * again at start.
     */
    public static class LoginRPC extends RPC.CommonRPC<User> {
        private final String userName;
        private final String password;
        private final boolean remember;

        public LoginRPC(Skin skin, String userName, String password, boolean remember) {
            super(skin, false);
            this.userName = userName;
            this.password = password;
            this.remember = remember;
        }

        @Override
        public User call(SGPManager sgp, SgpPlayer player) throws Throwable {
            // Runs on the worker. The player is looked up by the user id the login returns.
            User user = sgp.login(userName, password);
            SgpPlayerService players = sgp.getSgpPlayerService();
            SgpPlayer current = players.getOneByUserId(user.getUserid());
            if (current == null) {
                current = new SgpPlayer();
                current.setUserId(user.getUserid());
                // First login: a player carrying only the user id is created, and the server's
                // returned object replaces the local one.
                current = players.create(current);
            }
            // Set before returning, so onSucceed on the render thread already sees the player.
            OurGame.sgt.currentPlayer = current;
            return user;
        }

        @Override
        public void onSucceed(User result) {
            // From login on, the local saves are signed with the account's player id, the id the
            // next start checks them against (UpdateRMSRpc).
            if (DaoFactory.getStorInstance() instanceof FileWithTimestampStoreDaoImpl) {
                ((FileWithTimestampStoreDaoImpl) DaoFactory.getStorInstance()).setPlayerId(OurGame.sgt.currentPlayer.getId());
            }
            if (remember) {
                Preferences pref = GGdx.appUtils.getPreferences("zmzs_lastLogin");
                // The stored name comes from the server's User, while the password is the one
                // typed in.
                pref.putString("un", result.getUserName());
                pref.putString("pass", password);
                pref.putString("pid", OurGame.sgt.currentPlayer.getId());
                // flush writes the three keys to storage; without it they might not persist.
                pref.flush();
            }
        }
    }
}
