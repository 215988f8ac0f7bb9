/*
 * Fetches the server time and builds a LockPetInfo panel for one pet of a PetBuild screen. The
 * panel gets the time and the pet's data, is refreshed, and is then attached to the PetBuild. On
 * failure, OpenLockPetInfoRetryDialog keeps the build and pet for a retry.
 */
package me.gall.gdx.sgt;

import me.gall.sgp.sdk.service.RouterService;
import me.gall.sgt.libgdx.core.SGPManager;
import me.gall.zuma.MainScreen;
import me.gall.zuma.OurGame;
import me.gall.zuma.entity.PetEntity;
import me.gall.zuma.jsonUI.petbuild.LockPetInfo;
import me.gall.zuma.jsonUI.petbuild.PetBuild;

/**
 * Builds the pet-lock panel with the server time.
 */
class OpenLockPetInfoRPC extends RPC.DefaultRPC<Long> {
    private final PetEntity pet;
    private final PetBuild petBuild;

    OpenLockPetInfoRPC(PetBuild petBuild, PetEntity pet) {
        this.petBuild = petBuild;
        this.pet = pet;
    }

    public Long call(SGPManager sgp) throws Throwable {
        RouterService routerService = OurGame.sgt.sgp.getService(RouterService.class);
        return routerService.getCurrentTimestamp();
    }

    public void onSucceed(Long result) {
        // The panel takes its skin and screen from the PetBuild, not from MainScreen.
        LockPetInfo lockPetInfo = new LockPetInfo(this.petBuild.getSkin(), this.petBuild.getScreen());
        // The time and the pet data are both set before refresh(). The panel is attached only once
        // it has been filled.
        lockPetInfo.setCurSeverTime(result);
        // getPetToken and getUnOpenEdid are passed in that order.
        lockPetInfo.setData(this.pet.getPetToken(), this.pet.getUnOpenEdid());
        lockPetInfo.refresh();
        this.petBuild.setChild(lockPetInfo);
    }

    public void onFailed(Throwable error) {
        // The retry dialog uses the main skin.
        new OpenLockPetInfoRetryDialog(this, MainScreen.skin, this.petBuild, this.pet).show();
    }
}
