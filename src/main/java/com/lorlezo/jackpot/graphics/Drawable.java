/*
 * Abstract base type with no fields or methods of its own.
 */
package com.lorlezo.jackpot.graphics;

public abstract class Drawable {
}
