/*
 * Dims the scene behind a filled colour rectangle while only chosen actors stay shown. begin hides
 * the back and fore layers and every actor in the center layer, then unhides the added actors.
 * beforeDraw paints the rectangle before the scene draws, and end shows everything again. update
 * adds up time until the duration is reached.
 */
package me.gall.action;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer.ShapeType;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Disposable;

/**
 * 高亮显示符合条件的actor。
 */
public class HighlightEffect extends SceneEffect implements Disposable {
    ShapeRenderer shapeRenderer;
    Array<Actor3> actors;

    float time;
    float duration;
    Color color;

    public HighlightEffect() {
        color=new Color();
        actors=new Array<>(6);
        // Eight vertices are enough for the single filled rectangle drawn each frame.
        shapeRenderer=new ShapeRenderer(8);
    }

    /** 添加需要显示的对象 */
    public void addException(Actor3 actor) {
        actors.add(actor);
    }

    public Array<Actor3> getException() {
        return actors;
    }

    public void setDuration(float duration) {
        this.duration=duration;
    }

    public void setColor(float r, float g, float b, float a) {
        color.set(r, g, b, a);
    }

    public void setColor(Color color) {
        this.color.set(color);
    }

    public void setColor(int color) {
        this.color.set(color);
    }

    @Override
    public void begin() {
        scene.back.setVisible(false);
        scene.fore.setVisible(false);
        // The cast requires every child of the center layer to be an Actor3; hiding all of them
        // before unhiding the added actors is what leaves those actors shown.
        for (Actor actor: scene.center.getChildren())
            ((Actor3)actor).setHiding(true);
        for (Actor3 actor: actors)
            actor.setHiding(false);
    }

    @Override
    public boolean update(float delta) {
        time+=delta;
        return time>=duration;
    }

    @Override
    public void beforeDraw(Batch batch) {
        // The batch must end so the shape renderer can draw with the same projection, then restart
        // for the scene.
        batch.end();
        shapeRenderer.setProjectionMatrix(batch.getProjectionMatrix());
        shapeRenderer.begin(ShapeType.Filled);
        shapeRenderer.setColor(color);
        shapeRenderer.rect(0, 0, scene.getWidth(), scene.getHeight());
        shapeRenderer.end();
        batch.begin();
    }

    @Override
    public void afterDraw(Batch batch) {
    }

    @Override
    public void end() {
        scene.back.setVisible(true);
        scene.fore.setVisible(true);
        for (Actor actor: scene.center.getChildren())
            ((Actor3)actor).setHiding(false);
    }

    @Override
    public void reset() {
        // The colour stays across resets, and only dispose releases the renderer.
        actors.clear();
        duration=0;
        time=0;
    }

    @Override
    public void dispose() {
        shapeRenderer.dispose();
    }

}
