/*
 * Plays a particle effect taken from a per-path pool and removes itself when the effect completes.
 * A static map keeps one ParticleEffectPool per asset path, and setParticles obtains a copy from
 * it. Position changes keep the copy at (x, y+z), and draw mirrors and rotates it about the
 * actor's position. Removal frees the actor to Pools, and its reset gives the particle copy back
 * to its own pool, so both objects are recycled together.
 */
package me.gall.action;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.utils.ObjectMap;
import com.badlogic.gdx.utils.Pool;

/**
 * 使用缓存池的粒子效果，播放完毕后自动移除
 *
 * @see ParticlesActor
 */
public class ParticlesEffect extends EffectActor {

    /**
     * Shared by every instance and emptied only by clearPool; copies obtained before clearing
     * still go back to their old pool through free.
     */
    private static final ObjectMap<String, ParticleEffectPool> pools=new ObjectMap<>();

    public static void clearPool() {
        pools.clear();
    }

    public static class ParticleEffectPool extends Pool<ParticleEffectPool.PooledParticles> {
        private final ParticleEffect effect;

        public ParticleEffectPool(ParticleEffect effect, int initialCapacity, int max) {
            super(initialCapacity, max);
            this.effect=effect;
        }

        @Override
        protected PooledParticles newObject() {
            // Each pooled object is a copy of the loaded template, so instances play
            // independently.
            return new PooledParticles(effect);
        }

        public class PooledParticles extends ParticleEffect {
            public PooledParticles(ParticleEffect effect) {
                super(effect);
            }

            public void free() {
                // As an inner class, each copy returns to the exact pool that made it.
                ParticleEffectPool.this.free(this);
            }
        }
    }

    private ParticleEffectPool.PooledParticles effect;
    private boolean flipX;

    public ParticlesEffect() {
        // act only runs playback while touchable is enabled, so a caller must enable it to start
        // the effect.
        setTouchable(Touchable.disabled);
    }

    /** 从对应路径的缓存池中获取粒子效果，缓存池不存在时创建 */
    public static ParticleEffectPool.PooledParticles getPooledParticles(String pef) {
        ParticleEffectPool pool=pools.get(pef);
        if (null==pool) {
            ParticleEffect effect=Scene.getScene().getAsset(pef, ParticleEffect.class);
            if (null==effect)
                throw new NullPointerException("can't find the particles in: "+pef);
            // The pool starts with room for 1 and keeps at most 16 idle copies; copies freed
            // beyond that are dropped.
            pool=new ParticleEffectPool(effect, 1, 16);
            pools.put(pef, pool);
        }
        return pool.obtain();
    }

    /** 给定粒子资源的路径 */
    public void setParticles(String pef) {
        effect=ParticlesEffect.getPooledParticles(pef);
        // Places the copy at once, since positionChanged runs only on later moves.
        effect.setPosition(getX(), getY()+getZ());
    }

    /**
     * 给定粒子是否反转。<br>
     * 对符合正反表现的粒子而言{@code Actor.setOrientation}也可以。
     * @param flip
     */
    public void setFlipX(boolean flip) {
        flipX=flip;
        // The reset restarts the effect and needs setParticles first; setOrientation checks for
        // that.
        effect.reset();
    }

    public ParticleEffect getParticles() {
        return effect;
    }

    @Override
    public void setOrientation(Orientation orientation) {
        super.setOrientation(orientation);
        if (null==effect)
            return;

        if (orientation==Orientation.left)
            setFlipX(true);
        else
            setFlipX(false);
    }

    @Override
    protected void positionChanged() {
        if (null!=effect)
            effect.setPosition(getX(), getY()+getZ());
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        if (null==effect)
            return;

        // 世界坐标系下的绘制。记录旧transformMatrix
        Matrix4 old = batch.getTransformMatrix();
        Scene.tmpMatrix.set(old);// 绘制后用于恢复

        float x = getX();
        float y = getY();
        // Translating to the actor, mirroring and rotating, then translating back makes the flip
        // mirror about the actor's x instead of the world origin.
        old.translate(x, y, 0);

        if (flipX)
            old.scale(-1, 1, 1);

        old.rotate(Vector3.Z, getRotation())
        .translate(-x, -y, 0);

        batch.setTransformMatrix(old);
        Color color=getColor();
        batch.setColor(color.r, color.g, color.b, color.a*parentAlpha);
        effect.draw(batch);
        // Restores the matrix saved in the shared Scene.tmpMatrix, so the flip and rotation do not
        // carry over to later actors.
        batch.setTransformMatrix(Scene.tmpMatrix);
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        if (null==effect || getTouchable()!=Touchable.enabled)
            return;

        effect.update(delta);
        // Removal gives this actor back to its pool through EffectActor.remove.
        if (effect.isComplete())  // 播放完毕后执行移除自身
            remove();
    }

    /**
     * 若没有回收则回收
     */
    @Override
    public void reset() {
        // Runs when remove frees this actor; the particles return to their pool and the field is
        // cleared so a second reset cannot free them again.
        super.reset();
        flipX=false;
        setTouchable(Touchable.disabled);
        if (null!=effect) {
            effect.free();
            effect=null;
        }
    }

}
