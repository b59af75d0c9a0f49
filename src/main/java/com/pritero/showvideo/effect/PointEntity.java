/*
 * Mutable x/y pair; the fields are public, so the getters and setters are just another way to
 * reach the same two values.
 */
package com.pritero.showvideo.effect;

/**
 * 礼物动画的一个坐标点（x、y 为像素坐标）
 */
public class PointEntity {
	public float x;
	public float y;

	public float getX() {
		return x;
	}

	public void setX(float x) {
		this.x = x;
	}

	public float getY() {
		return y;
	}

	public void setY(float y) {
		this.y = y;
	}
}
