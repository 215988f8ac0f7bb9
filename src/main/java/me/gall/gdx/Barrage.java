/*
 * Disposable contract to start, stop and send text, optionally inside a rectangle.
 */
package me.gall.gdx;

import com.badlogic.gdx.utils.Disposable;

public interface Barrage extends Disposable {
	void start();

	void start(int x, int y, int width, int height);

	void stop();

	void send(String content);

	void send(String content, int x, boolean disposable);
}
