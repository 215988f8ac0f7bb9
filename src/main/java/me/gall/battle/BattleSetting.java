/*
 * Holds the battle's presentation data read from JSON: position layouts, which way each side
 * faces, asset path lists for players, pets and other items, buff attachment data and buff name
 * aliases. read fills a part only when its section is present, so a part with no section stays
 * null and its getters return null or fail. BattleScene reads posSetting, the flip flags and
 * buffRefs from it when it lays out actors and resolves buff clips. PosConfig implementations
 * reorder position lists so actors of certain types land in fixed slots.
 */
package me.gall.battle;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.IntMap;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.ObjectMap;

import me.gall.zuma.utils.Const;

public class BattleSetting implements Json.Serializable, Const {
    
    PosConfig posConfig;
    PosSetting posSetting;

    public void setPosSetting(PosSetting posSetting) {
        this.posSetting = posSetting;
    }

    public PosSetting getPosSetting() {
        return posSetting;
    }

    public boolean activeFlip;
    public void setActiveFlip(boolean flip) {
        this.activeFlip = flip;
    }

    public boolean isActiveFlip() {
        return activeFlip;
    }

    public boolean passiveFlip;
    public void setPassiveFlip(boolean flip) {
        this.passiveFlip = flip;
    }

    public boolean isPassiveFlip() {
        return passiveFlip;
    }

    /**
     * Entries are keyed by type * 10 + gender, the same number that names each entry in the
     * "player" section.
     */
    private IntMap<String[]> players;
    public void setPlayer(int type, String... assets) {
        players.put(type, assets);
    }
    
    /**
     * Type 3 with gender 1 looks up key 31, and a missing entry throws rather than returning null.
     */
    public String[] getPlayer(int type, int gender) {
        String[] paths = players.get(type*10 + gender);
        if(paths == null) {
            throw new RuntimeException("can't find the player with type " + type + " in BattleSetting");
        }
        return paths;
    }
    
    private ObjectMap<String, String[]> pets;
    public void setPet(String pet, String[] path) {
        pets.put(pet, path);
    }
    
    public String[] getPet(String pet) {
        String[] path = pets.get(pet);
        if(path == null) {
            throw new RuntimeException("can't find the pet named " + pet + " in BattleSetting");
        }
        return path;
    }
    
    private String[] others;
    public String[] getOther() {
        return others;
    }
    
    private ObjectMap<String, BuffEffect.BuffData> buffs;
    public void setBuff(String buff, BuffEffect.BuffData data) {
        buffs.put(buff, data);
    }
    
    public BuffEffect.BuffData getBuff(String buff) {
        BuffEffect.BuffData data = buffs.get(buff);
        if(data == null) {
            throw new RuntimeException("can't find the BuffData named " + buff + " in BattleSetting");
        }
        return data;
    }
    
    /**
     * Unlike getBuff, a missing name yields null instead of an exception.
     */
    public BuffEffect.BuffData optionBuff(String buff) {
        return buffs.get(buff);
    }
    
    /**
     * Maps one buff name to another buff name; BattleScene follows it in getBuffMc and matches
     * through it in the Lua getBuff.
     */
    ObjectMap<String, String> buffRefs;
    public String getBuffRef(String buff) {
        return buffRefs.get(buff);
    }
    
    @Override
    public void write(Json json) {
        
    }

    /**
     * Each section is optional, and each present section builds a fresh collection that replaces
     * the matching field.
     */
    @Override
    public void read(Json json, JsonValue jsonData) {
        JsonValue value = jsonData.get("pos");
        if(value != null) {
            posSetting = json.readValue(PosSetting.class, value);
        }
        
        value = jsonData.get("flip");
        if(value != null) {
            activeFlip = value.getBoolean("active");
            passiveFlip = value.getBoolean("passive");
        }
        
        value = jsonData.get("player");
        if(value != null) {
            // Each child is named by its numeric key, such as "31", which Integer.parseInt turns
            // into the map key. Its array of asset path strings is copied in order.
            players = new IntMap<String[]>(value.size);
            JsonValue child = value.child;
            while(child != null) {
                String[] paths = new String[child.size];
                JsonValue v = child.child;
                int i=0;
                while(v != null) {
                    paths[i++] = v.asString();
                    v = v.next;
                }
                
                players.put(Integer.parseInt(child.name), paths);
                child = child.next;
            }
        }
        
        value = jsonData.get("pet");
        if(value != null) {
            // Pets use the same layout as players, but each entry is keyed by the child's name as
            // given.
            pets = new ObjectMap<String, String[]>(value.size);
            JsonValue child = value.child;
            while(child != null) {
                String[] paths = new String[child.size];
                JsonValue v = child.child;
                int i=0;
                while(v != null) {
                    paths[i++] = v.asString();
                    v = v.next;
                }
                
                pets.put(child.name, paths);
                child = child.next;
            }
        }
        
        value = jsonData.get("other");
        if(value != null) {
            // The "other" section is a flat array of strings copied in order.
            others = new String[value.size];
            JsonValue child = value.child;
            int i=0;
            while(child != null) {
                others[i++] = child.asString();
                child = child.next;
            }
        }
        
        value = jsonData.get("buff");
        if(value != null) {
            // Each entry is an object whose bone, path and anim strings are copied into a new
            // BuffData stored under the entry's name.
            buffs = new ObjectMap<String, BuffEffect.BuffData>(value.size);
            JsonValue child = value.child;
            while(child != null) {
                BuffEffect.BuffData data = new BuffEffect.BuffData();
                data.bone = child.getString("bone");
                data.path = child.getString("path");
                data.anim = child.getString("anim");
                buffs.put(child.name, data);
                child = child.next;
            }
        }
        
        value = jsonData.get("buff_ref");
        if(value != null) {
            // Each entry maps its name to a single string value.
            buffRefs = new ObjectMap<String, String>(value.size);
            JsonValue child = value.child;
            while(child != null) {
                buffRefs.put(child.name, child.asString());
                child = child.next;
            }
        }
    }
    
    public void setPosConfig(PosConfig config) {
        this.posConfig = config;
    }
    
    public PosConfig getPosConfig() {
        return posConfig;
    }
    
    /**
     * Receives both teams and the position lists that match their sizes, and reorders those lists
     * in place to assign slots.
     */
    public interface PosConfig {
        void config(Array<? extends BattleSpineActor> battleActives, Array<? extends BattleSpineActor> battlePassives, Array<Vector2> posActives, Array<Vector2> posPassives);
    }
    
    /**
     * For each team, the first actor of type 1 ends up owning position slot 0, and then the first
     * later actor of type 0 owns slot 1. The actor arrays keep their order; only the working copy
     * and the position lists change.
     */
    public static class DefaultPosConfig implements PosConfig {

        @Override
        public void config(Array<? extends BattleSpineActor> battleActives, Array<? extends BattleSpineActor> battlePassives, Array<Vector2> posActives, Array<Vector2> posPassives) {
            // tmp is a working copy that tracks which actor currently owns each slot.
            Array<BattleSpineActor> tmp = new Array<BattleSpineActor>(battleActives);
            int i, len = tmp.size;
            // move the first actor of type 1 to slot 0, then the first of type 0 to slot 1
            for(i=0; i<len; i++) {
                if(tmp.get(i).getType() == 1) {
                    tmp.swap(i, 0);
                    posActives.swap(i, 0);
                    break;
                }
            }
            
            // After tmp.swap(i, 1), tmp.get(i) is the actor displaced from slot 1 and tmp.get(1)
            // is the found type-0 actor. The positions to swap are found by where these two sit in
            // the unchanged input array. For types [1, 2, 0], the first loop swaps slot 0 with
            // itself, then the type-0 actor at index 2 takes slot 1 and posActives swaps entries 1
            // and 2.
            for(i=1; i<len; i++) {
                if(tmp.get(i).getType() == 0) {
                    tmp.swap(i, 1);
                    posActives.swap(indexOf(battleActives, tmp.get(i)), indexOf(battleActives, tmp.get(1)));
                    break;
                }
            }
            
            // The copy is emptied and reused for the passive team.
            tmp.clear();
            
            len = battlePassives.size;
            tmp.addAll(battlePassives, 0, len);
            for(i=0; i<len; i++) {
                if(tmp.get(i).getType() == 1) {
                    tmp.swap(i, 0);
                    posPassives.swap(i, 0);
                    break;
                }
            }
            
            for(i=1; i<len; i++) {
                if(tmp.get(i).getType() == 0) {
                    tmp.swap(i, 1);
                    posPassives.swap(indexOf(battlePassives, tmp.get(i)), indexOf(battlePassives, tmp.get(1)));
                    break;
                }
            }
        }
        
        /**
         * Matches by identity rather than equals, and returns -1 when the actor is absent.
         */
        private static int indexOf(Array<? extends BattleSpineActor> actors, BattleSpineActor actor) {
            for(int j=0; j<actors.size; j++) {
                if(actors.get(j) == actor) {
                    return j;
                }
            }
            return -1;
        }
        
    }
    
    /**
     * Holds six layouts per side, where index i is the layout for a team of i + 1 actors;
     * BattleScene.toSetup picks it by team size.
     */
    public static class PosSetting implements Json.Serializable {
        
        public Array<Vector2>[] 
        actives = new Array[6];
        public Array<Vector2>[] 
        passives;
        
        public PosSetting() {
            for(int i=0; i<actives.length; i++) {
                actives[i] = new Array<Vector2>(i+1);
            }
            
            passives = new Array[6];
            for(int i=0; i<passives.length; i++) {
                passives[i] = new Array<Vector2>(i+1);
            }
        }

        @Override
        public void write(Json json) {
            
        }

        /**
         * Keys "1" to "6" fill the layouts for teams of one to six actors. Entries are appended to
         * the lists made in the constructor, so reading twice into one instance adds a second set
         * behind the first.
         */
        @Override
        public void read(Json json, JsonValue jsonData) {
            
            readPos(actives[0], passives[0], jsonData.get("1"));
            readPos(actives[1], passives[1], jsonData.get("2"));
            readPos(actives[2], passives[2], jsonData.get("3"));
            readPos(actives[3], passives[3], jsonData.get("4"));
            readPos(actives[4], passives[4], jsonData.get("5"));
            readPos(actives[5], passives[5], jsonData.get("6"));
            
        }
        
        /**
         * Each entry under "active" and "passive" is an [x, y] pair in pixels of a 960 by 640
         * layout and is stored as fractions. For example, [480, 160] becomes (0.5, 0.25), which
         * toSetup scales back by the scene size.
         */
        private void readPos(Array<Vector2> active, Array<Vector2> passive, JsonValue pos) {
            
            JsonValue temp = pos.get("active");
            JsonValue array, value;
            for(array = temp.child; array != null; array = array.next) {
                value = array.child;
                float 
                x = value.asFloat() / 960f, 
                y = value.next.asFloat() / 640;
                active.add(new Vector2(x, y));
            }
            
            temp = pos.get("passive");
            for(array = temp.child; array != null; array = array.next) {
                value = array.child;
                float 
                x = value.asFloat() / 960f, 
                y = value.next.asFloat() / 640;
                passive.add(new Vector2(x, y));
            }
        }
        
    }
}
