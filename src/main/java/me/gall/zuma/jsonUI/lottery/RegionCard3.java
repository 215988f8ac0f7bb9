/*
 * Builds a flat card from a pet's skin image and exposes it through the shared rotatable card
 * contract. initRegionCard looks up the pet, sizes a quad at two thirds of the image and centres
 * it on the origin; initMultiModeRegionActor then halves it through the world transform. The other
 * members hold per-card state (angle, pet, description, image path) for callers.
 */
package me.gall.zuma.jsonUI.lottery;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;

import me.gall.zuma.database.po.Database;
import me.gall.zuma.database.po.data.PetData;

public class RegionCard3 extends RegionRenderable implements RotatableRnderable {

    private String path;

    /**
     * Returns null whenever initRegionCard does; otherwise it multiplies the world transform by a
     * matrix with 0.5 on the x and y diagonal, so the card draws at half size.
     */
    public static RegionCard3 initMultiModeRegionActor(Skin skin,String petId){
        RegionCard3 actor = initRegionCard(skin, petId);
        if(actor != null) {
            Matrix4 scale = new Matrix4(new float[]{0.5f, 0, 0, 0, 0, 0.5f, 0, 0, 0, 0, 0, 1, 0, 0, 0, 1});
            actor.worldTransform.mul(scale);
        }
        return actor;
    }
    public static RegionCard3 initRegionCard(Skin skin,String petId){
        RegionCard3 card3;
        PetData pet = Database.petData.get(petId);
        if(skin != null && pet !=null && pet.getImagePath() != null) {
            String imagePath = pet.getImagePath();
            TextureRegion image = skin.getRegion(imagePath);
            // The multiply and divide are integer arithmetic before the float conversion: a 300 px
            // wide region gives 200, a 100 px one gives 66, not 66.67.
            float w = image.getRegionWidth() * 2/3;
            float h = image.getRegionHeight() * 2/3;
            // An origin of minus half the size centres the quad; width 200 puts its left edge at
            // -100.
            card3 = new RegionCard3(image, -w/2, -h/2, w, h,pet);
            card3.setPath(imagePath);
        }else {
            card3 = null;
        }
        return card3;
    }

    public RegionCard3(TextureRegion image, float x, float y, float width, float height,PetData pet) {
        super(image, x, y, width, height);
        setPet(pet);
    }

    private float degree;
    private PetData pet;
    private String des;

    public float getDegree() {
        return degree;
    }

    public void setDegree(float degree) {
        this.degree = degree;
    }

    public PetData getPet() {
        return pet;
    }

    public void setPet(PetData pet) {
        this.pet = pet;
    }

    public String getDes() {
        return des;
    }

    public void setDes(String des) {
        this.des = des;
    }

    @Override
    public Matrix4 getWorldTransform() {
        return worldTransform;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    @Override
    public void setPosition(float x, float y) {
        this.x = x;
        this.y  = y;
    }
}
