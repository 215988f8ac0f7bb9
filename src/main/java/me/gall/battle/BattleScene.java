/*
 * Plays back a recorded battle on a scene whose two teams, actives and passives, are arrays of the
 * same actor type. It registers two Lua globals on the scene's Lua state, addEvent and getBuff, so
 * scripts run through setScript can queue delayed events and look up buff entries. playBattle
 * turns the report's rounds into a BattleAction queued on the scene. replay and toEnd first reset
 * every actor to the layout toSetup picks from the BattleSetting, and toEnd then applies the final
 * round's health and the outcome. The setting, report and listener must be set before the playback
 * methods run, since those methods use them without checks.
 */
package me.gall.battle;

import com.badlogic.gdx.assets.AssetLoaderParameters;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.ObjectMap;
import com.badlogic.gdx.utils.Pools;

import me.gall.action.Context;
import me.gall.action.EventType;
import me.gall.action.Scene;

import org.keplerproject.luajava.JavaFunction;
import org.keplerproject.luajava.LuaException;
import org.keplerproject.luajava.LuaState;

public class BattleScene<T extends BattleSpineActor> extends Scene {
    
    /**
     * These are the two teams; toSetup picks a layout by each team's size, so each team must hold
     * between one and six actors.
     */
    protected Array<T> actives, passives;
    
    protected BattleListener battleListener;
    
    BattleSetting setting;
    
    public void setSetting(BattleSetting setting) {
        this.setting = setting;
    }

    public BattleSetting getSetting() {
        return setting;
    }

    public void setBattleListener(BattleListener listener) {
        this.battleListener = listener;
    }

    public BattleListener getBattleListener() {
        return battleListener;
    }

    @Override
    protected Context initContext() {
        Context ctx = super.initContext();
        
        LuaState L = ctx.getLuaState();
        // addEvent(target, delay, type, params) reads its Lua arguments from stack slot 2 onward,
        // and the params table sits in slot 5. Each element fetched with rawGetI therefore lands
        // in slot 6 until it is popped.
        L.pushJavaFunction(new JavaFunction(L) {
            @SuppressWarnings("unchecked")
            @Override
            public int execute() throws LuaException {
                T target = (T)L.getObjectFromUserdata(2);
                float delay = (float)L.toNumber(3);
                EventType eventType = (EventType)L.getObjectFromUserdata(4);
                ActionEvent event = Pools.obtain(ActionEvent.class);
                event.setTarget(target);
                event.setType(eventType);
                
                // Elements 1 to n are copied in table order, and popping each one keeps the table
                // at slot 5 for the next fetch. For params {10, "x"} the event receives the
                // converted 10 and then "x".
                int length = L.LgetN(5);
                for(int i=1; i<=length; i++) {
                    L.rawGetI(5, i);
                    Object param = L.toJavaObject(6);
                    event.addParam(param);
                    L.pop(1);
                }
                
                ActionEventAction action = ActionEventAction.get(event);
                // The action is wrapped in a delay on the scene, so a delay of 0.5 fires it half a
                // second of scene time later; returning 0 gives Lua no results.
                addAction(Actions.delay(delay, action));
                return 0;
            }  
        });
        L.setGlobal("addEvent");
        
        // getBuff(obj, field, name) pushes obj[field] into slot 5 and then walks that table with
        // next, which leaves each key in slot 6 and its value in slot 7.
        L.pushJavaFunction(new JavaFunction(L) {
            @Override
            public int execute() throws LuaException {
                L.getField(2, L.toString(3));
                String table = L.toString(4);
                L.pushNil();
                ObjectMap<String, String> buffRefs = setting.buffRefs;
                while(L.next(5) != 0) {
                    String k = L.toString(6);
                    // An entry matches when its key is the name itself or when buffRefs maps the
                    // key to that name. For example, if buff_ref maps "burn2" to "burn", asking
                    // for "burn" also matches key "burn2". Returning 1 hands back the top of the
                    // stack, which is the matched value.
                    if(k.equals(table) || buffRefs.get(k).equals(table)) {
                        return 1;
                    }
                    // Only the value is popped, so the key stays on the stack for the next call to
                    // next.
                    L.pop(1);
                }
                
                // When next runs out it has already popped the key, so nil is pushed as the single
                // result.
                L.pushNil();
                return 1;
            }
        });
        L.setGlobal("getBuff");
        
        return ctx;
    }
    
    BattleReport<T> report;
    public void setReport(BattleReport<T> report) {
        this.report = report;
    }

    public BattleReport<T> getReport() {
        return report;
    }

    FileHandle script;
    /**
     * The file is read as UTF-8 and executed at once on the scene's Lua context; the handle itself
     * is kept only for getScript.
     */
    public void setScript(FileHandle file) throws LuaException {
        script = file;
        getContext().run(file.readString("UTF-8"));
    }

    public FileHandle getScript() {
        return script;
    }

    @Override
    public void act(float delta) {
        super.act(delta);
    }

    @Override
    public <E> E getAsset(String path, Class<E> type) {
        return getAssetManager().get(path, type);
    }

    /**
     * The loader parameters are ignored, because both overloads only fetch from the asset manager,
     * so the asset must already be loaded.
     */
    @Override
    public <E> E getAsset(String path, Class<E> type, AssetLoaderParameters<E> param) {
        return getAssetManager().get(path, type);
    }

    public Array<T> getActives() {
        return actives;
    }

    public Array<T> getPassives() {
        return passives;
    }

    /**
     * Stores the listener, wraps all of the report's rounds in one BattleAction and starts
     * playback; the report must be set first.
     */
    public void playBattle(BattleListener l) {
        if(l == null) {
            throw new NullPointerException("BattleListener can't be null");
        }
        battleListener = l;
        BattleAction action = BattleAction.get(report.getRounds());
        addAction(action);
        setPlay(true);
    }
    
    /**
     * Works like the overload above, except that the battle action waits delay seconds of scene
     * time before it starts.
     */
    public void playBattle(BattleListener l, float delay) {
        if(l == null) {
            throw new NullPointerException("BattleListener can't be null");
        }
        battleListener = l;
        BattleAction action = BattleAction.get(report.getRounds());
        addAction(Actions.delay(delay, action));
        setPlay(true);
    }
    
    /**
     * The report must still be set here, because the action is first built from the report's
     * rounds before setRounds passes in the given ones.
     */
    public void playBattle(BattleListener l, Array<Round> rounds) {
        BattleAction action = BattleAction.get(report.getRounds());
        action.setRounds(rounds);
        addAction(action);
        setPlay(true);
    }
    
    /**
     * Stops scene, effect and battle-layer actions and returns everyone to the setup layout. It
     * then revives all actors at full health and queues the report's rounds again, but it does not
     * call setPlay itself.
     */
    public void replay() {
        clearActions();
        clearEffect();
        getBattleLayer().clearActions();
        toSetup();
        
        for(T active : actives) {
            if(active.isDead()) {
                active.setDead(false);
            }
            active.setCurHealth(active.getMaxHealth());
        }
        
        for(T passive : passives) {
            if(passive.isDead()) {
                passive.setDead(false);
            }
            passive.setCurHealth(passive.getMaxHealth());
        }
        BattleAction action = BattleAction.get(report.getRounds());
        addAction(action);
    }
    
    /**
     * The layout is chosen by team size, so three actives use posSetting.actives[2]. Stored
     * positions are fractions of the scene: a stored (0.25, 0.5) in a 960 by 640 scene places an
     * actor at x 240, with 320 passed as the third coordinate.
     */
    public void toSetup() {
        final Array<Vector2> 
        posActives = setting.posSetting.actives[actives.size - 1], 
        posPassives = setting.posSetting.passives[passives.size - 1];
        
        int i;
        for(i=0; i<actives.size; i++) {
            T active = actives.get(i);
            // Actions are cleared first so nothing still queued on an actor moves it after it has
            // been placed.
            active.clearActions();
            Vector2 pos = posActives.get(i);
            active.setPosition(pos.x * getWidth(), 0, pos.y * getHeight());
            active.setFlipX(setting.activeFlip);
            active.setRotation(0);
        }
        
        for(i=0; i<passives.size; i++) {
            T passive = passives.get(i);
            passive.clearActions();
            Vector2 pos = posPassives.get(i);
            passive.setPosition((pos.x) * getWidth(), 0, pos.y * getHeight());
            passive.setFlipX(setting.passiveFlip);
            passive.setRotation(0);
        }
    }
    
    /**
     * Jumps straight to the final state: positions are reset, then the last round's "hc" entry
     * supplies health. Its first array is read in order into actives and the following sibling
     * array into passives. For example, [[120, 0], [0]] gives active 0 a health of 120, active 1
     * zero and passive 0 zero.
     */
    public void toEnd() {
        clearActions();
        getBattleLayer().clearActions();
        toSetup();
        Round round = report.getRounds().peek();
        JsonValue hp = round.json.getChild("hc");
        JsonValue value;
        int i = 0;
        for(value = hp.child; value != null; value = value.next) {
            actives.get(i).setCurHealth(value.asFloat());
            i++;
        }
        value = hp.next;
        i = 0;
        for(value = value.child; value != null; value = value.next) {
            passives.get(i).setCurHealth(value.asFloat());
            i++;
        }
        
        // On the winning side, survivors play their win state and the fallen are marked dead. On
        // the losing side only the fallen are marked, and survivors are left untouched.
        if(report.isWin) {
            for(T active : actives) {
                if(active.getCurHealth() > 0) {
                    active.won();
                } else {
                    active.setDead(true);
                }
            }
            
            for(T passive : passives) {
                if(passive.getCurHealth() <= 0) {
                    passive.setDead(true);
                }
            }
        } else {
            for(T active : passives) {
                if(active.getCurHealth() > 0) {
                    active.won();
                } else {
                    active.setDead(true);
                }
            }
            
            for(T passive : actives) {
                if(passive.getCurHealth() <= 0) {
                    passive.setDead(true);
                }
            }
        }
        
        // The listener is told the battle has ended, so it must already be set, as playBattle
        // does.
        battleListener.onEnd(true);
    }
    
    float roundInterval;
    public void setRoundInterval(float val) {
        roundInterval = val;
    }

    public float getRoundInterval() {
        return roundInterval;
    }
    
    /**
     * Builds the clip name "buff_" + path + suffix and, if the Lua context has no such clip,
     * retries with the alias from buffRefs. For example, path "burn2" and suffix "_a" try
     * "buff_burn2_a" and then "buff_burn_a" when burn2 maps to burn. Null is returned once no
     * alias is left.
     */
    public String getBuffMc(String path, String suffix) {
        String mc = "buff_".concat(path).concat(suffix);
        if(!getContext().isMovieclipExists(mc)) {
            if(setting.buffRefs != null) {
                String ref = setting.getBuffRef(path);
                if(ref == null) {
                    mc = null;
                } else {
                    mc = getBuffMc(ref, suffix);
                }
            } else {
                mc = null;
            }
        }
        
        return mc;
    }
}
