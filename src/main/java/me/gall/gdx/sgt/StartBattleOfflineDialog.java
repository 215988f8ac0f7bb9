/*
 * Dialog shown when StartBattleRPC fails. It keeps every argument of that RPC, so confirming
 * repeats the strength check and battle start with the same values.
 */
package me.gall.gdx.sgt;

import com.badlogic.gdx.scenes.scene2d.ui.Skin;

import me.gall.gdxx.Dialog;
import me.gall.zuma.jsonUI.common.ChooseBattleFriend;

/**
 * Offline dialog for the battle start. Only the confirm action is overridden.
 */
class StartBattleOfflineDialog extends Dialog.ShowOfflineDialog {
    final StartBattleRPC outer;
    private final ChooseBattleFriend chooseBattleFriend;
    private final int type;
    /**
     * True chooses the main-battle path and false the activity path, as in StartBattleRPC.
     */
    private final boolean BattleType;
    private final String editID;

    /**
     * Only dialogSkin goes to the superclass; the rest is held for surePressed.
     */
    StartBattleOfflineDialog(StartBattleRPC outer, Skin dialogSkin, ChooseBattleFriend friend, int type, boolean battleType, String editID) {
        super(dialogSkin);
        this.outer = outer;
        chooseBattleFriend = friend;
        this.type = type;
        BattleType = battleType;
        this.editID = editID;
    }

    protected void surePressed() {
        // Retries with the same friend, type, battle flag and edit id.
        RouterSvc.checkStrength(chooseBattleFriend, type, BattleType, editID);
    }
}
