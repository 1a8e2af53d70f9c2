/*
 * Runs the slot machine screen. Each frame, update takes one drained touch, routes it by the
 * current state and the board's muted flag, and drives the SlotMachine. render draws the reels,
 * ticker, machine body, coins, buttons and funds, then any dimmed panel on top. The two methods
 * share state through reelBoard's muted flag, the state field and the settings object: update
 * changes them and render reads them to choose the panel. onEnter restarts the fade tween and sets
 * attract; until the tween finishes, update only advances it, and advanceFade then switches to
 * play. Platform requests go out as message codes through AppGlobals.handler.
 */
package com.lorlezo.jackpot.render;

import android.os.Message;

import com.lorlezo.jackpot.AppGlobals;
import com.lorlezo.jackpot.collision.Collision;
import com.lorlezo.jackpot.collision.HitTester;
import com.lorlezo.jackpot.engine.GameContext;
import com.lorlezo.jackpot.engine.NameIndex;
import com.lorlezo.jackpot.graphics.Matrix;
import com.lorlezo.jackpot.graphics.Overlay;
import com.lorlezo.jackpot.graphics.Quad;
import com.lorlezo.jackpot.graphics.SpriteBatch;
import com.lorlezo.jackpot.graphics.Tween;
import com.lorlezo.jackpot.hitbox.Hitbox;
import com.lorlezo.jackpot.slots.AnimatedSprite;
import com.lorlezo.jackpot.slots.MessageTicker;
import com.lorlezo.jackpot.slots.Reel;
import com.lorlezo.jackpot.slots.SlotMachine;
import com.lorlezo.jackpot.ui.Actor;
import com.lorlezo.jackpot.ui.DrawCommand;

import javax.microedition.khronos.opengles.GL10;

public class MachineScreen extends Scene {
	/**
	 * Screen states. The email and signing-in states also set reelBoard muted, so update checks
	 * them before its muted branch, which then handles only the settings panel.
	 */
	private static final int STATE_ATTRACT = 0;
	private static final int STATE_PLAY    = 1;
	private static final int STATE_EMAIL    = 3;
	private static final int STATE_SIGNING_IN = 4;

	private final NameIndex      imageCache;
	private final SlotMachine    reelBoard;
	private final Quad         machineImage;
	private final Quad         digitalDisplayImage;
	private final Quad         coinChuteImage;
	private final Quad         fundsDisplayImage;
	private final Quad         settingsPanelImage;
	private final Quad         emailPanelImage;
	private final Quad[] largeGlyphImages, smallGlyphImages;
	private final Quad[] throbberImages;
	private final DrawCommand settingsButton;
	private final DrawCommand highscoresButton;
	private final DrawCommand claimButton;
	private final DrawCommand soundButton;
	private final DrawCommand rateButton;
	private final DrawCommand backButton;
	private final DrawCommand quitButton;
	private final DrawCommand okButton;
	private final Matrix       emailFieldBounds;
	/**
	 * Left x of the email text. update scrolls it while the text is too wide for the panel, and
	 * render draws the email there.
	 */
	private       int emailFieldX;
	/**
	 * Set when message 9 is sent after a spin. On the next update where the board is muted, this
	 * unmutes it and clears the flag before any panel input runs.
	 */
	private boolean resetPending;
	/**
	 * throbberFrame indexes throbberImages. frameCountdown counts the updates left until the next
	 * frame.
	 */
	private int state, throbberFrame, frameCountdown;

	public MachineScreen(GameContext engine, SpriteBatch spriteBatch, float width, float height) {
		super(engine, spriteBatch, width, height, true);
		
		imageCache = engine.getNameIndex();
		
		reelBoard = new SlotMachine(engine);
		// The session is given the scene's settings, which update and render later read for funds,
		// stage, email and sound.
		reelBoard.beginSession(settings);
		
		machineImage = textures.load("gfx/machine/machine.png", true);
		digitalDisplayImage = textures.load("gfx/machine/digital_display.png", true);
		coinChuteImage = textures.load("gfx/machine/coin_chute.png", true);
		fundsDisplayImage = textures.load("gfx/small_display/funds_display.png", true);
		
		settingsPanelImage = textures.load("gfx/ui/settings_panel.png", true);
		emailPanelImage = textures.load("gfx/ui/email_panel.png", true);
				
		// There are 255 glyph slots. Slot i holds the image for character code i + 32, so both
		// text drawers subtract 32 from each character.
		largeGlyphImages = new Quad[0xFF];
		for (int i = 0; i < largeGlyphImages.length; i++) {
			largeGlyphImages[i] = textures.load("gfx/display/" + i + ".png", true);
		}
		
		smallGlyphImages = new Quad[0xFF];
		for (int i = 0; i < smallGlyphImages.length; i++) {
			smallGlyphImages[i] = textures.load("gfx/small_display/" + i + ".png", true);
		}
		
		// Frames are loaded as ...throbber00 to ...throbber07.
		throbberImages = new Quad[8];
		for (int i = 0; i < throbberImages.length; i++) {
			throbberImages[i] = textures.load("gfx/ui/large_progress_throbber0" + i + ".png", true);
		}
		
		settingsButton = new DrawCommand("gfx/machine/settings_button.png", textures);
		settingsButton.x = 65;
		settingsButton.y = 491;
		
		highscoresButton = new DrawCommand("gfx/machine/highscores_button.png", textures);
		highscoresButton.x = 195;
		highscoresButton.y = 491;

		claimButton = new DrawCommand("gfx/ui/claim_button.png", "gfx/ui/claim_button_disabled.png", textures);
		claimButton.x = 143;
		claimButton.y = 512;
		
		soundButton = new DrawCommand("gfx/ui/sound_on_button.png", "gfx/ui/sound_off_button.png", textures);
		soundButton.x = 68;
		soundButton.y = 204;
		
		rateButton = new DrawCommand("gfx/ui/rate_button.png", textures);
		rateButton.x = 68;
		rateButton.y = 284;

		backButton = new DrawCommand("gfx/ui/back_button.png", textures);
		backButton.x = 68;
		backButton.y = 364;

		quitButton = new DrawCommand("gfx/ui/quit_button.png", textures);
		quitButton.x = 68;
		quitButton.y = 524;

		okButton = new DrawCommand("gfx/ui/ok_button.png", textures);
		okButton.x = 143;
		okButton.y = 511;
		
		// Unlike the button positions, these bounds are multiplied by the screen's width and
		// height factors. For example, x becomes 70 * width. They are passed to the email text
		// draw in render.
		emailFieldBounds = new Matrix();
		emailFieldBounds.x = (int)(70 * width);
		emailFieldBounds.y = (int)(324 * height);
		emailFieldBounds.width = (int)(339 * width);
		emailFieldBounds.height = (int)(70 * height);
	}
	
	/**
	 * leftToRight true draws left to right from x. false treats x as the right edge and draws from
	 * the last character backwards, so the text is right-aligned. Each glyph is 18 units wide.
	 */
	private void drawSmallText(String text, int x, int y, boolean leftToRight) {
		if (leftToRight) {
			for (int i = 0; i < text.length(); i++) {
				int index = text.charAt(i) - 32; // glyph images start at the space character
				if (index >= 0 && index < smallGlyphImages.length && smallGlyphImages[index] != null) spriteBatch.draw(smallGlyphImages[index], x, y);
				x += 18;
			}
		} else {
			for (int i = text.length() - 1; i >= 0; i--) {
				int index = text.charAt(i) - 32;
				if (index >= 0 && index < smallGlyphImages.length && smallGlyphImages[index] != null) spriteBatch.draw(smallGlyphImages[index], x, y);
				x -= 18;
			}
		}
	}
	
	/**
	 * Called only while the tween is unfinished. The step that finishes it moves attract to play;
	 * other states are left as they are.
	 */
	private void advanceFade() {
		Tween t = gameState.getEffect();
		t.advance();
		if (t.isFinished()) {
			if (state == STATE_ATTRACT) {
				state = STATE_PLAY;
			}
		}
	}
	
	@Override
	public void update() {
		// The touch is drained before the early returns below, so touches made during the fade, a
		// pause or an open dialog are dropped, not queued.
		Hitbox touch = engine.getTouches().drain();
		Actor pointer = new Actor(touch.x, touch.y, touch.disabled);
		
		Tween t = gameState.getEffect();
		if (!t.isFinished()) {
			advanceFade();
			return;
		}
		
		if (gameState.isPaused()) return;
		
		if (gameState.isDialogRequested()) {
			gameState.setDialogRequested(false);
			gameState.setDialogOpen(true);
			AppGlobals.handler.sendEmptyMessage(11);
		}
		
		if (gameState.isDialogOpen()) return;

		// The else-if chain runs at most one branch per update. The order is: pending reset,
		// email, signing in, settings panel, then normal play.
		if (reelBoard.isMuted() && resetPending) {
			resetPending = false;
			reelBoard.setMuted(false);
		} else if (state == STATE_EMAIL) {
			// Touches are handled only in input mode 0. Tapping the 339x70 field at (70, 406) with
			// a 5x5 pointer box switches to mode 1, resets the scroll to 70 and sends message 10
			// with "0".
			if (gameState.getInputMode() == 0) {
				if (Collision.intersects(70, 406, 339, 70, pointer.x, pointer.y, 5, 5)) {
					gameState.setInputMode(1);
					emailFieldX = 70;
					Message msg = Message.obtain(AppGlobals.handler, 10, "0");
					AppGlobals.handler.sendMessage(msg);
				}

				// Claiming needs a non-empty email. It registers the email and returns to play.
				if (HitTester.hitsButton(claimButton, pointer) && !settings.getEmail().isEmpty()) {
					reelBoard.claim();
					reelBoard.setMuted(false);
					state = STATE_PLAY;
				}
				
				if (gameState.consumeBackPress()) {
					reelBoard.setMuted(false);
					state = STATE_PLAY;
				}
				
				if (settings.getEmailWidth() >= emailPanelImage.width) {
					// While the email text is at least as wide as the panel, it scrolls left one
					// pixel per update. Once its right end passes x 70 it restarts at 410. With
					// getEmailWidth() 400 and a start of 70, the wrap happens after 401 updates,
					// when emailFieldX is -331.
					if (--emailFieldX + settings.getEmailWidth() < 70) emailFieldX = 410;
				} else emailFieldX = 70;
				
				// This only picks the enabled or disabled image. The claim itself checks that
				// getEmail() is not empty.
				claimButton.disabled = !settings.hasEmail();
			}
		} else if (state == STATE_SIGNING_IN) {
			if (settings.getStage() == 0) {
				// The countdown is reset to 4, so the throbber advances once every 5 updates. The
				// 8 frames cycle every 40 updates. The first update after entry advances at once,
				// because the countdown starts at 0.
				if (--frameCountdown < 0) {
					throbberFrame++;
					if (throbberFrame >= throbberImages.length) {
						throbberFrame = 0;
					}
					frameCountdown = 4;
				}
			} else if (settings.getStage() == 2) {
				// In stage 2, either the back key or OK closes the failure panel and returns to
				// play.
				if (gameState.consumeBackPress() || HitTester.hitsButton(okButton, pointer)) {
					reelBoard.setMuted(false);
					state = STATE_PLAY;
				}
			} else if (settings.getStage() == 1) {
				// In stage 1, the pending spin runs without a tap: the panel closes and the handle
				// is pulled.
				reelBoard.setMuted(false);
				reelBoard.pullHandle();
				state = STATE_PLAY;
			}
		} else if (reelBoard.isMuted()) {
			// Settings panel input. Sound toggles the setting and pauses or resumes the sound
			// player to match. Rate sends message 4, back or Back unmutes, and quit sends message
			// -1.
			if (HitTester.hitsButton(soundButton, pointer)) {
				settings.setSoundEnabled(!settings.isSoundEnabled());
				if (!settings.isSoundEnabled()) {
					engine.getSoundPlayer().pause();
				} else {
					engine.getSoundPlayer().resume();
				}
			} else if (HitTester.hitsButton(rateButton, pointer)) {
				AppGlobals.handler.sendEmptyMessage(4);
			} else if (gameState.consumeBackPress() || HitTester.hitsButton(backButton, pointer)) {
				reelBoard.setMuted(false);
			} else if (HitTester.hitsButton(quitButton, pointer)) {
				AppGlobals.handler.sendEmptyMessage(-1);
			}
		} else {
			// Muting the board alone opens the settings panel, because the state stays play.
			if (gameState.consumeBackPress() || HitTester.hitsButton(settingsButton, pointer)) {
				reelBoard.setMuted(true);
			} else if (settings.getFunds() >= 20 && HitTester.hitsButton(highscoresButton, pointer)) {
				reelBoard.setMuted(true);
				state = STATE_EMAIL;
			} else {
				// The play button works only in phase 0. If the stage is not 1, it enters
				// signing-in and sends message 6; otherwise it pulls the handle at once.
				if (reelBoard.getPhase() == 0) {
					AnimatedSprite playBtn = reelBoard.playButton;
					if (HitTester.hitsActor(playBtn.posX, playBtn.posY, playBtn.width, playBtn.height, pointer)) {
						if (settings.getStage() != 1) {
							state = STATE_SIGNING_IN;
							reelBoard.setMuted(true);
							AppGlobals.handler.sendEmptyMessage(6);
						} else {
							reelBoard.pullHandle();
						}
					}
				}
				
				// Read before reelBoard.update(), so that a change from phase 4 or 5 to phase 0
				// within this update can be detected below.
				boolean playing = reelBoard.getPhase() == 4 || reelBoard.getPhase() == 5;
				
				reelBoard.update();
				
				// every fifth finished spin may show a prompt
				if (playing && reelBoard.getPhase() == 0) {
					// isPromptShown limits this to one prompt. For example, 10 spins qualifies and
					// 12 does not.
					if (!gameState.isPromptShown() && settings.getSpins() % 5 == 0) {
						gameState.setPromptShown(true);
						AppGlobals.handler.sendEmptyMessage(9);
						resetPending = true;
					}
				}
			}
		}
	}

	@Override
	public void render(GL10 g) {
		g.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);
		g.glLoadIdentity();
		// Scaling by the width and height factors lets all draw positions below stay in 480x800
		// layout units.
		g.glScalef(width, height, 0);
		
		spriteBatch.begin();
		spriteBatch.setOffset(0, 0);
		
		for (Reel r : reelBoard.reels) {
			for (AnimatedSprite sym : r.getSymbols()) {
				// Symbols at y 800 or more are below the layout height and are skipped.
				if (sym.posY < 800) {
					int index = sym.getFrameImage();
					Quad img = imageCache.regionAt(index);
					spriteBatch.draw(img, sym.posX, sym.posY);
				}
			}
		}
				
		spriteBatch.draw(digitalDisplayImage, 72, 232);
		
		MessageTicker ticker = reelBoard.ticker;
		String msg = ticker.text;
		int px = ticker.textX;
		// Ticker glyphs are 30 units apart, starting at ticker.textX. Characters with no glyph
		// still take their slot.
		for (int i = 0; i < msg.length(); i++) {
			int index = msg.charAt(i) - 32;
			if (index >= 0 && index < largeGlyphImages.length) {
				if (largeGlyphImages[index] != null) {
					spriteBatch.draw(largeGlyphImages[index], px, 232);
				}
			}
			px += 30;
		}
				
		// The machine body is drawn after the reels and ticker, so it covers them.
		spriteBatch.draw(machineImage, 0, 0);
		
		for (AnimatedSprite c : reelBoard.coins) {
			if (c.active) {
				int index = c.getFrameImage();
				Quad r = imageCache.regionAt(index);
				spriteBatch.draw(r, c.posX, c.posY);
			}
		}
		
		spriteBatch.draw(coinChuteImage, 95, 465);
		
		drawSprite(settingsButton);
		if (settings.getFunds() >= 20) {
			drawSprite(highscoresButton);
		}

		int index = reelBoard.playButton.getFrameImage();
		Quad r = imageCache.regionAt(index);
		spriteBatch.draw(r, reelBoard.playButton.posX, reelBoard.playButton.posY);

		index = reelBoard.handle.getFrameImage();
		r = imageCache.regionAt(index);
		spriteBatch.draw(r, reelBoard.handle.posX, reelBoard.handle.posY);
		
		spriteBatch.draw(fundsDisplayImage, 151, 5);
		
		drawSmallText("CASH:", 158, 21, true);
		// Right-aligned at 338. For "125", '5' is drawn at 338, '2' at 320 and '1' at 302.
		drawSmallText(settings.getFundsText(), 338, 21, false);
		
		if (reelBoard.isMuted()) {
			// A 66% black layer covers the whole screen before any panel is drawn.
			Overlay.fillRect(0, 0, 480, 800, 0.0f, 0.0f, 0.0f, 0.66f, spriteBatch);
		}
		
		if (state == STATE_SIGNING_IN) {
			spriteBatch.draw(settingsPanelImage, 61, 197);
			
			if (settings.getStage() == 0) {
				matrix.x = 65;
				matrix.y = 201;
				matrix.width = settingsPanelImage.width;
				matrix.height = settingsPanelImage.height;
				textRenderer.queueText(0, 0, "Signing in...", 40, matrix, 1, 0, 0, null);
				
				spriteBatch.draw(throbberImages[throbberFrame], 205, 365);
			} else if (settings.getStage() == 2) {
				String text = "Failed to sign in.";
				if (settings.getSubstage() != 0) {
					// A nonzero substage is added to the failure text as an error code.
					text += "\n Error code " + settings.getSubstage();
				}
				matrix.x = 65;
				matrix.y = 201;
				matrix.width = settingsPanelImage.width;
				matrix.height = settingsPanelImage.height;
				textRenderer.queueText(0, 0, text, 40, matrix, 1, 0, 0, null);

				drawSprite(okButton);
			}
			
		} else if (state == STATE_EMAIL) {
			spriteBatch.draw(settingsPanelImage, 61, 197);
			
			spriteBatch.draw(emailPanelImage, 69, 405);
			
			matrix.x = 65;
			matrix.y = 201;
			matrix.width = 349;
			matrix.height = 204;
			
			textRenderer.queueText(0, 0, "To claim your £20\nenter your email\naddress below", 30, matrix, 1, 0, 0, null);
			
			matrix.x = emailFieldX;
			matrix.y = 406;
			matrix.width = 339;
			matrix.height = 70;
						
			// The alignment argument is 0 while the text is at least as wide as the panel, which
			// is the same test that makes update scroll emailFieldX.
			textRenderer.queueText(0, 0, settings.getEmail(), 20, matrix, settings.getEmailWidth() >= emailPanelImage.width ? 0 : 1, 1, 0, emailFieldBounds);
			
			drawSprite(claimButton);
		} else if (reelBoard.isMuted()) {
			spriteBatch.draw(settingsPanelImage, 61, 197);
			
			// The sound image follows the current setting, not the button's disabled flag.
			spriteBatch.draw(settings.isSoundEnabled() ? soundButton.image : soundButton.disabledImage, soundButton.x, soundButton.y);
			drawSprite(rateButton);
			drawSprite(backButton);
			drawSprite(quitButton);
		}
	}

	@Override
	public void onEnter() {
		// Each entry starts in attract. advanceFade switches to play once the tween finishes.
		gameState.restartEffect();
		this.state = STATE_ATTRACT;
	}
}
