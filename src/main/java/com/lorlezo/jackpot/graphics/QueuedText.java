/*
 * An immutable record of one text draw, built when the text is queued and read at flush. Only the
 * bounds get a private copy.
 */
package com.lorlezo.jackpot.graphics;

/**
 * Text waiting for FontRenderer.flush. The bounds are copied, so a caller may reuse its Matrix for
 * the next text before the flush.
 */
public class QueuedText {
	public final int f;
	public final int colorIndex;
	public final String text;
	public final int fontSize;
	public final Matrix bounds;
	public final int horizontalAlign;
	public final int verticalAlign;
	public final float alpha;
	public final Matrix clip;

	public QueuedText(int f, int colorIndex, String text, int fontSize, Matrix bounds, int horizontalAlign, int verticalAlign, float alpha, Matrix clip) {
		this.f = f;
		this.colorIndex = colorIndex;
		this.text = text;
		this.fontSize = fontSize;
		this.bounds = new Matrix();
		this.bounds.x = bounds.x;
		this.bounds.y = bounds.y;
		this.bounds.width = bounds.width;
		this.bounds.height = bounds.height;
		this.horizontalAlign = horizontalAlign;
		this.verticalAlign = verticalAlign;
		this.alpha = alpha;
		// clip keeps the caller's reference, so changing that Matrix before the flush changes the
		// clip this text is drawn with.
		this.clip = clip;
	}
}
