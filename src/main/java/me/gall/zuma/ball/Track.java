/*
 * Maps a distance along a fixed track to a screen position and heading. The track runs up the left
 * side at x 41, around a quarter circle of radius 35, across the top at y 601, around another
 * quarter circle, then down the right side at x 921.
 */
package me.gall.zuma.ball;

import com.badlogic.gdx.math.MathUtils;

/**
 * 路径和线
 * 
 */
public class Track {
	public static final int TRACK_ONE = 0;
	public static final int TRACK_TWO = 1;
	public static final int TRACK_THREE = 2;
	public static final int TRACK_FOUR = 3;
	public static final int TRACK_FIVE = 4;

	public static final float CORNER_RADIUS = 35f;

	public static final float PATH_LEFT_X = 41f;
	public static final float PATH_LEFT_HEIGHT = 566f;
	public static final float PATH_TOP_X = 76f;
	public static final float PATH_TOP_Y = 601f;
	public static final float PATH_RIGHT_TOP = 566f;
	public static final float PATH_TOP_WIDTH = 810f;
	public static final float PATH_RIGHT_X = 921f;
	public static final float PATH_RIGHT_HEIGHT = 566f;
	/**
	 * Quarter-circle arc length, about 54.98, so the cumulative PATHS boundaries fall near 566,
	 * 620.98, 1430.98, 1485.96 and 2051.96.
	 */
	public static final float PATH_CORNER = 0.5f * MathUtils.PI * Track.CORNER_RADIUS;
	// 各段路径结束处的累计长度
	public static final float[] PATHS = new float[] { Track.PATH_LEFT_HEIGHT,
			Track.PATH_LEFT_HEIGHT + Track.PATH_CORNER,
			Track.PATH_LEFT_HEIGHT + Track.PATH_CORNER
					+ Track.PATH_TOP_WIDTH,
			Track.PATH_LEFT_HEIGHT + Track.PATH_CORNER + Track.PATH_TOP_WIDTH
					+ Track.PATH_CORNER,
			Track.PATH_LEFT_HEIGHT + Track.PATH_CORNER + Track.PATH_TOP_WIDTH
					+ Track.PATH_CORNER + Track.PATH_RIGHT_HEIGHT };

	public static class Point {
		/**
		 * d is the direction of travel in degrees: 90 going up, 0 going right, -90 going down.
		 */
		public float x, y, d;

		public Point set(float x, float y, float d) {
			this.x = x;
			this.y = y;
			this.d = d;
			return this;
		}
	}

	private final Point point = new Point();

	/**
	 * Returns the same Point on every call, so callers must copy it before calling again.
	 * Distances past the end keep descending below y 0. At the end of the first corner theta is
	 * pi/2, giving x 76, y 601 and d 0, which matches the start of the top segment.
	 */
	public Point pointAt(float s) {
		if (s < PATHS[0]) {
			point.set(Track.PATH_LEFT_X, s, 90f);
		} else if (s < PATHS[1]) {
			float theta = (s - PATHS[0]) / CORNER_RADIUS;
			point.set(Track.PATH_TOP_X - CORNER_RADIUS * MathUtils.cos(theta),
					PATH_LEFT_HEIGHT + CORNER_RADIUS * MathUtils.sin(theta), 90f - 180f * theta
							/ MathUtils.PI);
		} else if (s < PATHS[2]) {
			point.set(Track.PATH_TOP_X + s - PATHS[1], PATH_TOP_Y, 0f);
		} else if (s < PATHS[3]) {
			float theta = (s - PATHS[2]) / CORNER_RADIUS;
			point.set(Track.PATH_RIGHT_X - (CORNER_RADIUS - CORNER_RADIUS * MathUtils.sin(theta)),
					PATH_RIGHT_TOP + CORNER_RADIUS * MathUtils.cos(theta), -180f * theta
							/ MathUtils.PI);
		} else {
			point.set(PATH_RIGHT_X, PATH_RIGHT_TOP - (s - PATHS[3]), -90f);
		}
		return point;
	}

	/**
	 * Uses the same boundaries as pointAt and gives 0 to 4 for the five segments.
	 */
	public static int getTrackValue(float offset) {
		int trackValue = 0;
		if (offset < PATHS[0]) {
			trackValue = TRACK_ONE;
		} else if (offset < PATHS[1]) {
			trackValue = TRACK_TWO;
		} else if (offset < PATHS[2]) {
			trackValue = TRACK_THREE;
		} else if (offset < PATHS[3]) {
			trackValue = TRACK_FOUR;
		} else {
			trackValue = TRACK_FIVE;
		}

		return trackValue;
	}

}
