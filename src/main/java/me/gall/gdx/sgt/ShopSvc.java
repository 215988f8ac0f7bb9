/*
 * Builds the secret store from the mystery store service and saves bought goods. getShop runs one
 * RPC through synCall. Its call gathers the fixed goods, then a fresh draw, into one Array of
 * ShopEntity. Its onSucceed charges a paid refresh, builds a SecretStore from that array and
 * places it under the main layer's Menu actor. A failure offers a retry that calls getShop again
 * with the same arguments, so a paid refresh is charged only once the fetch finally succeeds.
 * RewardSave is separate and only grants and saves.
 */
package me.gall.gdx.sgt;

import java.util.HashMap;
import java.util.List;

import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.Array;

import me.gall.game.zuma.xmj.services.MysteryStoreService;
import me.gall.gdx.sgt.po.RewardItem;
import me.gall.gdxx.Dialog;
import me.gall.sgp.sdk.entity.app.Item;
import me.gall.sgt.libgdx.core.SGPManager;
import me.gall.zuma.CoverScreen;
import me.gall.zuma.MainScreen;
import me.gall.zuma.OurGame;
import me.gall.zuma.entity.ShopEntity;
import me.gall.zuma.jsonUI.maincity.Menu;
import me.gall.zuma.jsonUI.shop.SecretStore;
import me.gall.zuma.state.dao.DaoFactory;
import me.gall.zuma.utils.Const;

/**
 * The secret store: fetches its goods from the mystery store service and saves bought goods.
 */
public class ShopSvc {

    /**
     * The one mystery store the game sells from.
     */
    static final int STORE_ID = 1;

    /**
     * Fetches a fresh list (the fixed goods, then newly drawn ones) and opens the store on the
     * menu with it. Type 0 is the paid refresh: on success it costs Const.costMoney for the day's
     * refresh count (the fifth price for every later one) and counts one more refresh. Type 1 is
     * the timed refresh and costs nothing.
     */
    public static void getShop(final Skin skin, final MainScreen screen, final String playerId, final int type) {
        RPC<Array<ShopEntity>> getShopRpc = new RPC.DefaultRPC<Array<ShopEntity>>() {
            @Override
            public Array<ShopEntity> call(SGPManager sgp) throws Throwable {
                MysteryStoreService service = sgp.getService(MysteryStoreService.class);
                Array<ShopEntity> arr = new Array<ShopEntity>();
                addItems(arr, service.getFixedItems(STORE_ID));
                // The refresh is requested with an empty map, and its drawn goods follow the fixed
                // ones in the list.
                addItems(arr, service.refresh(playerId, String.valueOf(STORE_ID), new HashMap<Integer, Integer>()));
                return arr;
            }

            @Override
            public void onSucceed(Array<ShopEntity> arr) {
                if (type == 0) {
                    int count = CoverScreen.player.getRefreshShopCount();
                    // The index is capped at 4. A count of 0 charges costMoney[0], while counts of
                    // 4, 5 or 9 all charge costMoney[4].
                    CoverScreen.player.addIngot(-Const.costMoney[Math.min(count, 4)]);
                    CoverScreen.player.setRefreshShopCount(count + 1);
                    // The new ingot total and refresh count are written to the role store at once,
                    // and only then does the role bar redraw.
                    DaoFactory.update("role", CoverScreen.player);
                    screen.rolebar.refreshData();
                }
                SecretStore shop = new SecretStore(skin, screen);
                shop.setShopData(arr, 0);
                shop.refreshData();
                // The cast expects the main layer to hold an actor named Menu of type Menu, and
                // the store becomes its child.
                Menu menu = (Menu) screen.getMainLayer().findActor("Menu");
                menu.setChild(shop);
            }

            @Override
            public void onFailed(Throwable error) {
                new Dialog.NetworkAbnormalDialog(skin) {
                    @Override
                    protected void surePressed() {
                        getShop(skin, screen, playerId, type);
                    }

                    @Override
                    protected void cancelPressed() {
                    }
                }.show();
            }
        };
        OurGame.sgt.synCall(getShopRpc);
    }

    private static void addItems(Array<ShopEntity> arr, List<Item> items) {
        // A null list leaves arr untouched, so a store without fixed goods still yields the drawn
        // ones.
        if (items == null) {
            return;
        }
        for (Item item : items) {
            ShopEntity entity = new ShopEntity();
            entity.init(item);
            arr.add(entity);
        }
    }

    /**
     * Gives the player amount of the bought goods (pet, currency or pack item, by id) and saves.
     */
    public static void RewardSave(String customId, int amount) {
        new RewardItem(customId, 0, amount).handleAndSave();
    }
}
