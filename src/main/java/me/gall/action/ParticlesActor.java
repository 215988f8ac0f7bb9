package me.gall.action;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Group;

/**
 * 播放指定粒子。<br>
 * 默认播放结束后不会自动移除，需要时用{@code setRemovedWhenCompleted}开启，或自行{@code remove}。<br>
 * Plays the given particle effect. By default it is not removed when the effect completes;
 * enable it with {@code setRemovedWhenCompleted} or call {@code remove} manually.
 */
public class ParticlesActor extends Actor3 {

    private ParticleEffect effect;
    /** 默认关闭自动回收 */
    private boolean removedWhenCompleted;
    private boolean flipX;

    public ParticlesActor(ParticleEffect effect) {
        // Restarts the given effect. The effect is used as is, so whoever else holds it sees the
        // same state.
        this.effect=effect;
        effect.reset();
    }

    public ParticleEffect getEffect() {
        return effect;
    }

    /**
     * 翻转效果。
     * @param flip
     */
    public void setFlipX(boolean flip) {
        flipX=flip;
    }

    @Override
    protected void setParent(Group parent) {
        super.setParent(parent);
        // Places the emitter on attach; Z is added to y, so Z lifts the particles on screen.
        if (null!=parent)
            effect.setPosition(getX(), getY()+getZ());
    }

    @Override
    public void setOrientation(Orientation orientation) {
        super.setOrientation(orientation);
        // Facing left mirrors the effect; any other orientation draws it unmirrored.
        if (orientation==Orientation.left)
            setFlipX(true);
        else
            setFlipX(false);
    }

    @Override
    protected void positionChanged() {
        // Keeps the emitter at (x, y + z) whenever the actor moves.
        effect.setPosition(getX(), getY()+getZ());
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // 世界坐标系下的绘制。记录旧transformMatrix
        Matrix4 old = batch.getTransformMatrix();
        // The batch matrix is changed in place below, so a copy is kept for restoring.
        // Scene.tmpMatrix is shared, so nothing drawn in between may use it.
        Scene.tmpMatrix.set(old);// 绘制后用于恢复

        float x = getX();
        float y = getY();
        // Translating to (x, y), mirroring and rotating, then translating back makes the flip and
        // rotation pivot on the actor's position, not on its origin.
        old.translate(x, y, 0);

        if (flipX)
            old.scale(-1, 1, 1);

        old.rotate(Vector3.Z, getRotation())
        .translate(-x, -y, 0);

        batch.setTransformMatrix(old);
        Color color=getColor();
        batch.setColor(color.r, color.g, color.b, color.a*parentAlpha);
        effect.draw(batch);
        batch.setTransformMatrix(Scene.tmpMatrix);
    }

    @Override
    public void act(float delta) {
        // Actions run before the particles update, so moves made by actions apply in the same
        // frame.
        super.act(delta);
        effect.update(delta);
        // Without the flag, a finished effect stays attached and keeps being updated.
        if (removedWhenCompleted && effect.isComplete())
            remove();
    }

    /**
     * 当播放完成时是否执行{@code remove}。<br>
     * if {@code setRemovedWhenCompleted} to true, the actor will removed automatically when the {@code effect} completed.
     */
    public void setRemovedWhenCompleted(boolean removedWhenCompleted) {
        this.removedWhenCompleted=removedWhenCompleted;
    }

    public boolean isRemovedWhenCompleted() {
        return removedWhenCompleted;
    }

}
