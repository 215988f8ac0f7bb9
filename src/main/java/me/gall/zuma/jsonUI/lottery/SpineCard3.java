/*
 * Builds animated pet cards from Spine skeletons and supplies the animation names used with them.
 * initSpineActor loads the pet's skeleton data through the shared asset manager when it is not yet
 * cached, creates a mirrored skeleton and starts an idle animation chosen from the pet's star type
 * and edit ID; initMultiModeSpineActor then halves it. The static helpers join a position prefix
 * with an element or card suffix, and the instance members carry angle, pet, description and path.
 */
package me.gall.zuma.jsonUI.lottery;

import com.badlogic.gdx.math.Matrix4;
import com.esotericsoftware.spine.Skeleton;

import me.gall.action.SkeletonLoader;
import me.gall.zuma.CoverScreen;
import me.gall.zuma.database.po.Database;
import me.gall.zuma.database.po.Type.PetStarType;
import me.gall.zuma.database.po.data.PetData;

public class SpineCard3 extends SpineRenderable implements RotatableRnderable {

    public static SpineCard3 initMultiModeSpineActor(String petId){
        SpineCard3 actor = initSpineActor(petId);
        if(actor != null) {
            // Column-major matrix with 0.5 on the x and y diagonal and 1 on z, so the card draws
            // at half size.
            Matrix4 scale = new Matrix4(new float[]{0.5f, 0, 0, 0, 0, 0.5f, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1});
            actor.worldTransform.mul(scale);
        }
        return actor;
    }
    public static SpineCard3 initSpineActor(String petId){
        SpineCard3 card3;
        PetData pet = Database.petData.get(petId);
        if(pet !=null && pet.getSpinePath() != null) {
            String spinePath = "battle/"+pet.getSpinePath() + ".json";
            // Loading is synchronous: finishLoading blocks until the queued skeleton, with its
            // atlas when a path is given, is available for the get below.
            if(!CoverScreen.assetManager.isLoaded(spinePath,Skeleton.class)) {
                String atlasPath = pet.getAtlasPath();
                if (atlasPath == null) {
                    CoverScreen.assetManager.load(spinePath, Skeleton.class);
                } else {
                    CoverScreen.assetManager.load(spinePath, Skeleton.class, new SkeletonLoader.SkeletonParameter("battle/"+atlasPath + ".atlas", 1));
                }
                CoverScreen.assetManager.finishLoading();
            }
            // Copies the cached skeleton so each card has its own pose and position.
            Skeleton skeleton = new Skeleton(CoverScreen.assetManager.get(spinePath, Skeleton.class));
            skeleton.setY(skeleton.getY() - 100);
            // Flipping X mirrors the bones, giving the negative determinant that SpineRenderable
            // answers with its alternate quad index order.
            skeleton.setFlipX(true);
            card3 = new SpineCard3(skeleton,pet);
            String defaultName = "Wait";
            PetStarType starType = pet.getstarType();
            String editID = pet.getEditID();

            // Star types from the third ordinal onward change the idle choice: an edit ID like
            // 21003 (fifth character 1 to 8) keeps Wait, while 21009, 21000 or any ID not starting
            // with 2100 gets Wait_1; lower or missing star types keep Wait.
            if(starType != null && starType.ordinal()>=2) {
                if(editID.startsWith("2100")){
                    char stage = editID.charAt(4);
                    if(stage>'0' && stage<'9') {
                        defaultName = "Wait";
                    }else{
                        defaultName = "Wait_1";
                    }
                }else{
                    defaultName = "Wait_1";
                }
            }
            card3.playAnim(defaultName);
        }else {
            card3 = null;
        }
        return card3;
    }
    public static SpineCard3 initSpineCard(Skeleton skeleton){
        SpineCard3 card3 = new SpineCard3(skeleton);
        return card3;
    }
    public static String getCardName(){
        return "Card";
    }
    /**
     * Positions outside 0 to 3 fall back to the position 0 prefix.
     */
    public static String getAnimNameByPosition(int postion){
        String name;
        switch (postion) {
            case 0:
                name = "Leftlow_";
                break;
            case 1:
                name = "Leftup_";
                break;
            case 2:
                name = "Rightlow_";
                break;
            case 3:
                name = "Rightup_";
                break;
            default:
                name = "Leftlow_";
                break;
        }
        return name;
    }

    /**
     * Example: a Fire pet at position 2 gives Rightlow_fire; getCardAnimName(1) gives Leftup_card.
     */
    public static String getStarAnimName(PetData pet,int postion){
        String anim = getAnimNameByPosition(postion);
        return anim + getAnimNameElement(pet).toLowerCase();
    }
    public static String getCardAnimName(int postion){
        String anim = getAnimNameByPosition(postion);
        return anim + getCardName().toLowerCase();
    }
    public static String getStarAnimName(PetData pet){
        return getAnimNameElement(pet);
    }
    public static String getCardAnimName(){
        return getCardName();
    }

    public static String getAnimNameElement(PetData pet){
        String name;
        // A null pet maps to Water, the Month element maps to Moon, and any element without a case
        // maps to Wu.
        if(pet == null){
            name = "Water";
        }else {
           switch (pet.getElement()){
               case Water:
                   name = "Water";
                   break;
               case Fire:
                   name = "Fire";
                   break;
               case Wood:
                   name = "Wood";
                   break;
               case Sun:
                   name = "Sun";
                   break;
               case Month:
                   name = "Moon";
                   break;
               default:
                   name = "Wu";
                   break;
           }
        }
        return name;
    }

    /**
     * Replaces the pet and restarts the named animation from time zero without rebuilding the
     * skeleton.
     */
    public void setAnimation(PetData pet,String animName){
        setPet(pet);
        playAnim(animName);
    }

    private float degree;

    public float getDegree() {
        return degree;
    }

    public void setDegree(float degree) {
        this.degree = degree;
    }

    private PetData pet;
    private  String des;
    private String path;

    public PetData getPet() {
        return pet;
    }

    public void setPet(PetData data) {
        pet = data;
    }

    public String getDes() {
        return des;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public SpineCard3(Skeleton skeleton) {
        super(skeleton);

    }

    public SpineCard3(Skeleton skeleton, String petId) {
        super(skeleton);
        setPet(Database.petData.get(petId));
    }
    public SpineCard3(Skeleton skeleton,PetData pet) {
        super(skeleton);
        setPet(pet);
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
    @Override
    public void dispose() {
        super.dispose();
    }

    public Matrix4 getWorldTransform() {
        return worldTransform;
    }

    @Override
    public void setPosition(float x, float y) {
        getSkeleton().setPosition(x,y);
    }
}
