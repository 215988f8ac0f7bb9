/*
 * One-shot action that hands a SceneEffect to the Scene it runs on and finishes in one act.
 */
package me.gall.action;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Pools;

/**
 * 将特效添加到执行此动作的Scene上
 *
 */
public class SceneEffectAction extends Action {

	private SceneEffect effect;

	public void setEffect(SceneEffect effect) {
		this.effect = effect;
	}
	
	@Override
	public boolean act (float delta) {
		((Scene)actor).addEffect(effect);
    	// Clearing the field passes ownership to the scene, so reset only returns an effect to its
    	// pool if it was never handed over.
    	effect = null;
    	return true;
	}

	@Override
	public void reset() {
		if (effect != null) {
			Pools.free(effect);
			effect = null;
		}
	}

	public static SceneEffectAction get(SceneEffect effect) {
		SceneEffectAction action = Actions.action(SceneEffectAction.class);
		action.setEffect(effect);
		return action;
	}

}
