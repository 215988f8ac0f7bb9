/*
 * Shakes the view by moving the stage camera back and forth along a direction angle. A plain Actor
 * serves as a tween: its origin holds the camera's resting position and its position holds the
 * current offset, driven by a repeating move sequence. beforeDraw shifts the camera by the offset
 * and afterDraw puts it back, so the shift applies only to that draw. update advances the tween
 * and reports completion once the duration is reached.
 */
package me.gall.action;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

/**
 * 震荡效果。<br>
 * (x, y)=(All)amplitude*(cos, sin);
 */
public class QuakeEffect extends SceneEffect {

    private Actor camera;
    private float amplitude;
    private float cycle;
    private float duration;
    private float degree;// 震荡方向角度

    private float time;

    public QuakeEffect() {
        // It is never added to a stage, so update must call act on it for its actions to run.
        this.camera=new Actor();
    }

    /**
     * 振幅。
     * @param amplitude
     */
    public void setAmplitude(float amplitude) {
        this.amplitude=amplitude;
    }

    /**
     * 周期。
     * @param cycle
     */
    public void setCycle(float cycle) {
        this.cycle=cycle;
    }

    public float getAmplitude() {
        return amplitude;
    }

    public float getCycle() {
        return cycle;
    }

    public void setDuration(float duration) {
        this.duration=duration;
    }

    public float getDuration() {
        return duration;
    }

    public void setDegree(float degree) {
        this.degree=degree;
    }

    public float getDegree() {
        return degree;
    }

    @Override
    public void begin() {
        Vector3 old=scene.getStage().getCamera().position;
        camera.setOrigin(old.x, old.y);

        // Example: amplitude 10 and degree 90 give dx 0 and dy 10.
        float dx=amplitude*MathUtils.cosDeg(degree);
        float dy=amplitude*MathUtils.sinDeg(degree);

        // Each cycle moves to +d over a quarter, then to -d over a half, then back to rest over
        // the last quarter; a cycle of 0.4 gives 0.1, 0.2 and 0.1 seconds.
        Action action=Actions.forever(
                Actions.sequence(
                        // 稍微安排一个不均匀，以模拟正弦曲线
                        Actions.moveBy(dx, dy, cycle/4),
                        Actions.moveBy(-2*dx, -2*dy, cycle/2),
                        Actions.moveTo(0, 0, cycle/4)));
        camera.addAction(action);
    }

    @Override
    public boolean update(float delta) {
        camera.act(delta);

        time+=delta;
        return time>=duration;
    }

    @Override
    public void beforeDraw(Batch batch) {
        Camera stageCamera=scene.getStage().getCamera();
        stageCamera.position.set(camera.getOriginX()+camera.getX(), camera.getOriginY()+camera.getY(), 0);
        stageCamera.update(false);
        // update(false) recomputes the matrices but skips the frustum, which drawing does not need
        // here.
        batch.setProjectionMatrix(stageCamera.combined);
    }

    @Override
    public void afterDraw(Batch batch) {
        Camera stageCamera=scene.getStage().getCamera();
        stageCamera.position.set(camera.getOriginX(), camera.getOriginY(), 0);
        stageCamera.update(false);
        batch.setProjectionMatrix(stageCamera.combined);
    }

    @Override
    public void end() {
        camera.clearActions();
        // Clears the loop and zeroes the offset so a reused instance starts from rest.
        camera.setPosition(0, 0);
    }

    @Override
    public void reset() {
        duration=0;
        time=0;
        cycle=0;
        amplitude=0;
        degree=0;
    }

}
