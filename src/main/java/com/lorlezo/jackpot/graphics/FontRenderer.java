/*
 * Loads bitmap-font glyphs from an XML atlas description into per-font, per-size maps and draws
 * text through a SpriteBatch as one textured quad per glyph. Callers queue text with a box,
 * alignment, alpha and optional clip; flush lays each one out line by line, draws it and empties
 * the queue. load must run before flush or stringWidth, since it creates the maps and the shared
 * quad. Size 20 picks the small maps, 40 the large ones, any other size the default ones.
 */
package com.lorlezo.jackpot.graphics;

import com.lorlezo.jackpot.storage.SettingsStore;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class FontRenderer {
	private final SpriteBatch renderer;
	private Quad quad;
	private Map<Integer, Glyph>[] fontMapsSmall;
	private Map<Integer, Glyph>[] fontMapsDefault;
	private Map<Integer, Glyph>[] fontMapsLarge;
	private Map<Integer, Glyph>[] fontMapsExtra;
	/**
	 * Fixed room for 60 pending texts; requests beyond that are dropped until the next flush.
	 */
	private final QueuedText[] queue;
	private int queued;
	private int maxQueued;
	
	public FontRenderer(SpriteBatch renderer) {
		this.renderer = renderer;
		queue = new QueuedText[60];
	}
	
	/**
	 * Draws one line starting at (x, y), advancing x by each glyph's width; characters without a
	 * glyph are skipped and take no space. Colour index 1 gives red, 2 green, anything else white.
	 */
	private void drawText(int f, int colorIndex, String str, int fontSize, int x, int y, float alpha) {
		Map<Integer, Glyph> fontMap = fontMapsDefault[f];
		switch (fontSize) {
		case 20:
			fontMap = fontMapsSmall[f];
			break;
		case 40:
			fontMap = fontMapsLarge[f];
			break;
		}
		
		float r = 255;
		float g = 255;
		float b = 255;
		
		switch (colorIndex) {
		case 1:
			r = 220f;
			g = 0f;
			b = 0f;
			break;
		case 2:
			r = 0f;
			g = 220f;
			b = 0f;
			break;
		}
		
		for (int c = 0; c < str.length(); c++) {
			char ch = str.charAt(c);
			Glyph glyph = fontMap.get((int)ch);
			if (glyph != null) {
				// The quad is shared, so glyph, alpha and colour are set again before every draw.
				quad.setGlyph(glyph);
				renderer.setAlpha(alpha);
				renderer.setColor(r, g, b, 1f);				
				renderer.draw(quad, x, y);
				x += glyph.width;
			}
		}		
	}
	
	public void queueText(int f, int colorIndex, String str, int fontSize, Matrix bounds, int horizontalAlign, int verticalAlign, float alpha, Matrix clip) {
		if (queued >= queue.length) return;
		queue[queued++] = new QueuedText(f, colorIndex, str, fontSize, bounds, horizontalAlign, verticalAlign, alpha, clip);
		
		if (queued > maxQueued) {
			maxQueued = queued;
		}
	}
	
	public void flush() {
		int maxWidth = 0;
		
		for (int i = 0; i < queued; i++) {
			if (queue[i] == null) continue;
			if (queue[i].text == null) continue;
			
			Matrix clip = queue[i].clip;
			
			if (clip != null) {
				renderer.setClip(clip.x, clip.y, clip.width, clip.height);
			}
			
			int fontSize = queue[i].fontSize;
			// split drops trailing empty strings, so "a\n" gives one line, while an empty text
			// still gives one empty line.
			String[] lines = queue[i].text.split("\n");
			
			Map<Integer, Glyph> fontMap = fontMapsDefault[queue[i].f];
			switch (fontSize) {
			case 20:
				fontMap = fontMapsSmall[queue[i].f];
				break;
			case 40:
				fontMap = fontMapsLarge[queue[i].f];
				break;
			}
			
			// The space glyph supplies the line height.
			Glyph space = fontMap.get(32);
			// Each font and size in use needs a glyph for character 32, or the height lookups
			// below fail.
			int y = queue[i].bounds.y;

			// Alignment 0 starts 5 pixels below the box top, 1 centres the lines, and any other
			// value ends 5 pixels above the box bottom: with y 100, height 60 and two 20-pixel
			// lines, the first line starts at 105, 110 or 115.
			if (queue[i].verticalAlign == 0) {
				y += 5;
			} else if (queue[i].verticalAlign == 1) {
				int boxHeight = space.height * lines.length;
				y = queue[i].bounds.y + (queue[i].bounds.height - boxHeight) / 2;
			} else {
				int boxHeight = space.height * lines.length;
				y = queue[i].bounds.y + queue[i].bounds.height - boxHeight - 5;
			}
			
			int colorIndex = queue[i].colorIndex;
			
			for (String line : lines) {
				int width = 0;
				for (int c = 0; c < line.length(); c++) {
					char ch = line.charAt(c);
					Glyph glyph = fontMap.get((int)ch);
					if (glyph != null) {
						width += glyph.width;
						if (width > maxWidth) {
							maxWidth = width;
						}
					}
				}
				
				// Horizontally, 0 is left with a 5-pixel inset, 2 is right with the same inset,
				// and anything else centres: a 50-pixel line in a box at x 0 with width 200 starts
				// at 5, 145 or 75.
				int x = queue[i].horizontalAlign == 0 ? queue[i].bounds.x + 5 : 
						queue[i].horizontalAlign == 2 ? queue[i].bounds.x + queue[i].bounds.width - width - 5 :
						queue[i].bounds.x + (queue[i].bounds.width - width) / 2;
				drawText(queue[i].f, colorIndex, line, fontSize, x, y, queue[i].alpha);
				y += space.height;
			}
			
			queue[i] = null;
			
			if (clip != null) {
				// Reset per entry so that one entry's clip never carries over to the next.
				renderer.resetClip();
			}
		}
		
		queued = 0;
	}
	
	/**
	 * Sums the widths of the glyphs found in the chosen map and adds 5 pixels per side, the same
	 * inset flush uses for left or right alignment: glyphs 8 and 8 wide give 26.
	 */
	public int stringWidth(int f, String str, int fontSize) {
		int inset = 5;
		Map<Integer, Glyph> fontMap = fontMapsDefault[f];
		switch (fontSize) {
		case 20:
			fontMap = fontMapsSmall[f];
			break;
		case 40:
			fontMap = fontMapsLarge[f];
			break;
		}
		
		int width = 0;
		for (int c = 0; c < str.length(); c++) {
			char ch = str.charAt(c);
			Glyph glyph = fontMap.get((int)ch);
			if (glyph != null) {
				width += glyph.width;
			}
		}

		width += inset * 2;
		
		return width;
	}	

	@SuppressWarnings("unchecked")
	public void load(GlWrapper gl, SettingsStore ss) throws IOException, ParserConfigurationException, SAXException {
		// Generic arrays cannot be created directly, so raw HashMap arrays are made and the
		// unchecked warning is suppressed.
		fontMapsSmall = new HashMap[5];
		fontMapsDefault = new HashMap[5];
		fontMapsLarge = new HashMap[5];
		fontMapsExtra = new HashMap[5];
		
		for (int fi = 0; fi < 5; fi++) {
			fontMapsSmall[fi] = new HashMap<Integer, Glyph>();
			fontMapsDefault[fi] = new HashMap<Integer, Glyph>();
			fontMapsLarge[fi] = new HashMap<Integer, Glyph>();
			fontMapsExtra[fi] = new HashMap<Integer, Glyph>();
		}
		
		quad = new Quad();
		
		DocumentBuilder dBuilder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
		// Each texture element describes one glyph: font index, atlas number, character code,
		// size, pixel width and height, and texture coordinates. Font indices outside 0 to 4 fail,
		// since each size has five maps.
		NodeList list = dBuilder.parse(ss.getAssets().open("gfx/font_atlas_coords.xml")).getElementsByTagName("texture");
		
		// Atlas number to loaded texture id, so each atlas image is loaded once.
		Map<Integer, Integer> atlasTextures = new HashMap<Integer, Integer>();
		
		for (int li = 0; li < list.getLength(); li++) {
			Element node = (Element)list.item(li);
			Element id = (Element)node.getElementsByTagName("id").item(0);
			Element atlasId = (Element)node.getElementsByTagName("atlasID").item(0);
			Element c = (Element)node.getElementsByTagName("character").item(0);
			Element size = (Element)node.getElementsByTagName("size").item(0);
			Element x = (Element)node.getElementsByTagName("x").item(0);
			Element y = (Element)node.getElementsByTagName("y").item(0);
			Element w = (Element)node.getElementsByTagName("w").item(0);
			Element h = (Element)node.getElementsByTagName("h").item(0);
			Element coordX1 = (Element)node.getElementsByTagName("coordX1").item(0);
			Element coordY1 = (Element)node.getElementsByTagName("coordY1").item(0);
			Element coordX2 = (Element)node.getElementsByTagName("coordX2").item(0);
			Element coordY2 = (Element)node.getElementsByTagName("coordY2").item(0);
			
			int ifont = Integer.parseInt(id.getTextContent());
			int chr = Integer.parseInt(c.getTextContent());
			int fs = Integer.parseInt(size.getTextContent());
			int atlas = Integer.parseInt(atlasId.getTextContent());
			int xp = Integer.parseInt(x.getTextContent());
			int yp = Integer.parseInt(y.getTextContent());
			int wp = Integer.parseInt(w.getTextContent());
			int hp = Integer.parseInt(h.getTextContent());
			float cx1 = Float.parseFloat(coordX1.getTextContent());
			float cy1 = Float.parseFloat(coordY1.getTextContent());
			float cx2 = Float.parseFloat(coordX2.getTextContent());
			float cy2 = Float.parseFloat(coordY2.getTextContent());
			
			Glyph glyph = new Glyph();
			glyph.width = wp;
			glyph.height = hp;
			glyph.u1 = cx1;
			glyph.v1 = cy1;
			glyph.u2 = cx2;
			glyph.v2 = cy2;
			
			if (atlasTextures.containsKey(atlas)) {
				glyph.pageId = atlasTextures.get(atlas);
			} else {
				int textureId = gl.loadTexture(ss.getAssets().open("gfx/font_atlas_" + atlas + ".png"), false);
				atlasTextures.put(atlas, textureId);
				glyph.pageId = textureId;
			}
			
			// A glyph with the same font, size and character as an earlier one replaces it.
			switch (fs) {
			case 20:
				fontMapsSmall[ifont].put(chr, glyph);
				break;
			case 40:
				fontMapsLarge[ifont].put(chr, glyph);
				break;
			default:
				fontMapsDefault[ifont].put(chr, glyph);
				break;
			}
			
			// Progress is the fraction of elements done before this one, so it runs from 0 to just
			// under 1, followed by an explicit 1.0.
			reportProgress((double)li / (double)list.getLength());
		}
		
		reportProgress(1.0);
	}

	public static synchronized void reportProgress(double progress) {
	}
}
