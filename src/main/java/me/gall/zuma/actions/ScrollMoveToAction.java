/*
 * Animates a ScrollPane's scroll position by a fixed offset over the action's duration. setActor
 * captures the pane's current scroll as the start point, and each update scrolls to that start
 * plus the offset times the interpolated percent, then lays the pane out. Both steps ignore actors
 * that are not a ScrollPane.
 */
package me.gall.zuma.actions;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.TemporalAction;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;

public class ScrollMoveToAction extends TemporalAction{

	
	float initX,initY;
	//相对于上一个X坐标移动的距离
	float moveToX;
	
	float moveToY;
	 
	boolean centerHorizontal;
	boolean centerVertical;
 
	public ScrollMoveToAction(float x,float y,boolean centerHorizontal,boolean centerVertical,float duration){
		super(duration);
		init(x,y,centerHorizontal,centerVertical);
	}
	public ScrollMoveToAction(float x,float y,boolean centerHorizontal,boolean centerVertical,float duration,Interpolation interpolation){
		super(duration,interpolation);
		init(x,y,centerHorizontal,centerVertical);
	}
	
	private void init(float x,float y,boolean centerHorizontal,boolean centerVertical){
		this.moveToX = x;
		this.moveToY = y;
		this.centerHorizontal = centerHorizontal;
		this.centerVertical = centerVertical;
	}

	@Override
	public void setActor(Actor actor) {
		super.setActor(actor);
 
		if (actor != null && actor instanceof ScrollPane) {
			ScrollPane scrollPane = (ScrollPane) actor;
			this.initX = scrollPane.getScrollX();
			// scrollTo takes y from the bottom; scrollY counts from the top.
			this.initY = scrollPane.getMaxY() - scrollPane.getScrollY();
		}
	}

	protected void update(float percent) {
		if (actor != null && actor instanceof ScrollPane) { 
			ScrollPane scrollPane = (ScrollPane) actor;
			// With initX 100, moveToX 200 and percent 0.5 the target x is 200; moveToY is added
			// upward in scrollTo's bottom-based y.
			scrollPane.scrollTo(this.initX + this.moveToX * percent, this.initY + this.moveToY * percent, scrollPane.getWidth(), scrollPane.getHeight(),centerHorizontal,centerVertical);
			scrollPane.layout();
		}
	}

}
