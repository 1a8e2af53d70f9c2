/*
 * A Drawable subtype that adds no fields or methods.
 */
package com.lorlezo.jackpot.graphics;

public class Sprite extends Drawable {
}
