/*
 * Network loading overlay shown by begain, drawn each frame, removed by end.
 */
package me.gall.gdx.sgt;

import com.badlogic.gdx.graphics.g2d.Batch;

public interface NetLoadingUI{
	void begain ();// 显示一个网络加载界面

	void render (Batch batch,float delta); // 绘制

	void end (); // 移除网路加载界面
}
