/*
 * Shown by OpenLockPetInfoRPC when the server-time request fails. It keeps the PetBuild and pet so
 * that confirming can call RouterSvc.getServerTimeForLockPet with them.
 */
package me.gall.gdx.sgt;

import com.badlogic.gdx.scenes.scene2d.ui.Skin;

import me.gall.gdxx.Dialog;
import me.gall.zuma.entity.PetEntity;
import me.gall.zuma.jsonUI.petbuild.PetBuild;

/**
 * Retry prompt for the pet-lock time request.
 */
class OpenLockPetInfoRetryDialog extends Dialog.NetworkAbnormalDialog {
    final OpenLockPetInfoRPC outer;
    private final PetEntity pet;
    private final PetBuild petBuild;

    /**
     * The constructor takes petBuild before pet, matching OpenLockPetInfoRPC's constructor order.
     */
    OpenLockPetInfoRetryDialog(OpenLockPetInfoRPC outer, Skin dialogSkin, PetBuild petBuild, PetEntity pet) {
        super(dialogSkin);
        this.outer = outer;
        this.petBuild = petBuild;
        this.pet = pet;
    }

    protected void surePressed() {
        // Retries with the same build screen and pet. Cancelling leaves the lock panel unopened.
        RouterSvc.getServerTimeForLockPet(this.petBuild, this.pet);
    }

    protected void cancelPressed() {
    }
}
