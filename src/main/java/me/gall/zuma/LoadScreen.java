/*
 * Abstract base for loading screens: subclasses queue assets in setLoad, report progress in update
 * and act in finished, while their render walks state from LOADING to FINISHED.
 */
package me.gall.zuma;

/**
 * 资源加载类
 * 
 * @ClassName: LoadScreen
 * 
 * @Description: 设置要加载的资源
 * 
 */
public abstract class LoadScreen extends BaseScreen {
	/**
	 * 初始加载
	 */
	protected static final byte STATE_LOADING = 0;
	/**
	 * 加载完第一波资源
	 */
	protected static final byte STATE_FINISHING = 1;
	/**
	 * 加载结束
	 */
	protected static final byte STATE_FINISHED = 2;

	/**
	 * 当前加载状态
	 */
	protected byte state;

	/**
	 * 设置要加载的资源
	 */
	public abstract void setLoad();

	/**
	 * 更新加载信息
	 */
	public abstract void update(float delta, float percent);

	/**
	 * 当加载完成时
	 */
	public abstract void finished();

	/**
	 * Only forwards to BaseScreen; subclasses call it before advancing state.
	 */
	@Override
	public void render(float delta) {
		super.render(delta);
	}
}
