/*
 * A pager built on ScrollPane. act watches for the end of a pan, drag or fling, then takes the
 * page from the scroll position, runs the page listener if the page changed, and scrolls to that
 * page. currentPage is always clamped to 0 through pageSize - 1. With the default pageSize of 1,
 * every page clamps to 0.
 */
package me.gall.gdxx;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;

/**
 * A horizontal pager: the content is pageSize pages, each as wide as the pane. After a drag or
 * fling ends the pane snaps to the nearest page; addPage/reducePage step one page.
 */
public class ScrollPage extends ScrollPane {
	private int pageSize = 1;
	private int currentPage;
	private Runnable pageChanged;
	/**
	 * True while the user is moving the pane; the frame on which it turns false is the one that
	 * snaps.
	 */
	private boolean moving;

	public ScrollPage(Actor content, ScrollPageStyle style) {
		super(content, style);
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		if (isPanning() || isDragging() || isFlinging()) {
			moving = true;
		} else if (moving) {
			// The user let go: the page under the middle of the view becomes current.
			moving = false;
			float width = getScrollWidth();
			// Before layout the width is 0 and the page stays as it is. Example: width 480 with
			// scrollX 700 gives 1.46, page 1, while scrollX 730 gives 1.52, page 2.
			if (width > 0) {
				setCurrentPage(Math.round(getScrollX() / width));
			}
			autoAdsorb();
		}
	}

	public int getPageSize() {
		return pageSize;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public int getCurrentPage() {
		return currentPage;
	}

	/**
	 * Shows the page at once, without scrolling there and without calling the page listener.
	 */
	public void initCurrentPage(int page) {
		currentPage = MathUtils.clamp(page, 0, pageSize - 1);
		// Layout runs first so that getScrollWidth has its value before the target x is computed.
		validate();
		setScrollX(currentPage * getScrollWidth());
		// Moves the visual scroll to the target at once, so no scroll animation plays.
		updateVisualScroll();
	}

	public void addPage() {
		setCurrentPage(currentPage + 1);
	}

	public void reducePage() {
		setCurrentPage(currentPage - 1);
	}

	/**
	 * Scrolls smoothly to the current page.
	 */
	public void autoAdsorb() {
		setScrollX(currentPage * getScrollWidth());
	}

	public void setPageChanged(Runnable pageChanged) {
		this.pageChanged = pageChanged;
	}

	private void setCurrentPage(int page) {
		page = MathUtils.clamp(page, 0, pageSize - 1);
		if (page != currentPage) {
			currentPage = page;
			if (pageChanged != null) {
				pageChanged.run();
			}
		}
	}

	public static class ScrollPageStyle extends ScrollPaneStyle {
	}
}
