/*
 * Walks the sign-in path of SignInTest but prints instead of asserting: the first play tap starts
 * registration, the name is entered and the result fed back, then frames run until stage and phase
 * leave 0. Spin 1 needs no tap because a successful sign-up pulls the handle; spins 2 and 3 tap
 * play.
 */
package com.lorlezo.jackpot;

import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.lorlezo.jackpot.game.Settings;
import com.lorlezo.jackpot.slots.SlotMachine;
import com.lorlezo.registration.RegisterActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/**
 * The start (see the README): launches the game under Robolectric, registers through the play
 * button, spins three times and prints what the screen shows. Not part of the tests.
 */
@RunWith(RobolectricTestRunner.class)
public class StartJackpot {
	@Test
	public void start() {
		Device device = new Device();
		device.play();
		Settings options = device.engine().getOptions();
		SlotMachine board = device.board();
		System.out.println("Ticker: " + board.ticker.text);

		device.tap(327, 491);
		System.out.println("Play tapped: Signing in...");
		Device.idle();
		// The registration is the next activity started for a result, there once idle has run the
		// tap's message.
		ShadowActivity.IntentForResult registration = shadowOf(device.activity).getNextStartedActivityForResult();
		RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class, registration.intent).setup().get();
		((EditText)register.findViewById(R.id.player_name)).setText("Player One");
		register.findViewById(R.id.register_button).performClick();
		shadowOf(device.activity).receiveResult(registration.intent, shadowOf(register).getResultCode(), shadowOf(register).getResultIntent());
		device.frameUntil(() -> options.getStage() != 0 && board.getPhase() != 0);
		System.out.println("Registered as Player One (" + options.getPlayerId() + "), stage " + options.getStage());

		for (int spin = 1; spin <= 3; spin++) {
			if (spin > 1) {
				device.tap(327, 491);
			}
			System.out.println("Spin " + spin + ": " + board.ticker.text);
			// Waiting for 0 too covers a spin that never reaches the payout phase 5.
			device.frameUntil(() -> board.getPhase() == 5 || board.getPhase() == 0);
			System.out.println("Reels stop at " + board.reels[0].getStopIndex() + ", " + board.reels[1].getStopIndex() + ", " + board.reels[2].getStopIndex() + ": " + board.ticker.text);
			device.frameUntil(() -> board.getPhase() == 0);
			System.out.println("Spins left " + options.getSpins() + ", CASH " + options.getFundsText());
		}
	}
}
