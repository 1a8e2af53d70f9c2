/*
 * Plain mutable data, copied field by field wherever it must outlive a caller's later changes.
 */
package com.lorlezo.jackpot.graphics;

/**
 * A rectangle: bounds for text, or a clip.
 */
public class Matrix {
	public int x, y;
	public int width, height;
}
