/*
 * A base class for one step of a tutorial phase. Phase calls begin and setState, and the step ends
 * itself through end. begin, update and end each fetch the game's current screen, cast it to T and
 * pass it to the matching hook for the subclass.
 */
package me.gall.zuma.tutorial;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;

import me.gall.gdxx.Logic;
import me.gall.zuma.BaseScreen;
import me.gall.zuma.OurGame;

/**
 * 关卡引导任务步骤，一个阶段完成前必须完成所有步骤。
 */
public abstract class Step<T extends BaseScreen> implements Logic{

    private State state;

    public final State getState() {
        return state;
    }

    void setState(State state){
        this.state = state;
    }

    /**
     * 开始
     */
    protected final void begin(){
        state = State.OnGoing;
        // The generic cast only checks against BaseScreen; a screen of another subclass fails
        // inside the subclass's hook.
        onBegin((T) OurGame.instance.getScreen());
    }

    protected void onBegin(T screen){}

    public final void update(Batch batch, float delta){
        onUpdate((T) OurGame.instance.getScreen(), batch, delta);
    }

    protected void onUpdate(T screen, Batch batch, float delta){}

    /**
     * 结束
     */
    protected final void end(){
        state = State.Ended;
        onEnd((T) OurGame.instance.getScreen());
    }

    protected void onEnd(T screen){}

    /**
     * 若当前演员和父系连续性缩放都为1则返回true
     */
    public static final boolean isActorSplashed(Actor actor){
        // Walks up from the actor while scaleX is exactly 1 and returns true on reaching an actor
        // with no parent. Only scaleX is checked, so an actor inside a parent with scaleX 0.5
        // gives false.
        Actor tmp = actor;
        while (tmp.getScaleX() == 1){
            if((tmp = tmp.getParent()) == null) return true;
        }
        return false;
    }

}
