/*
 * Declares nothing of its own; everything it has comes from Drawable.
 */
package com.lorlezo.jackpot.graphics;

public class Particle extends Drawable {
}
