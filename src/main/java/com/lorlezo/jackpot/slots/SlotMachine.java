/*
 * Runs the three-reel game on a per-tick update. pullHandle spins the reels and starts a thread
 * that fetches the result and assigns each reel's stop. Once the last reel has its stop and 30
 * ticks pass, the reels stop one by one, 30 ticks apart. The win then goes to the ticker and pays
 * out as falling coins before idle. The wallet from beginSession supplies the player id, so
 * beginSession must run before any spin.
 */
package com.lorlezo.jackpot.slots;

import com.lorlezo.jackpot.engine.GameContext;
import com.lorlezo.jackpot.game.Settings;
import com.lorlezo.jackpot.network.NetworkException;
import com.lorlezo.jackpot.util.RandomUtils;

import java.text.MessageFormat;

public class SlotMachine {

	private static final int IDLE = 0;
	private static final int SPIN_REQUESTED = 1;
	private static final int SPIN_START_DELAY = 30;
	private static final int STOP_REEL_1 = 2;
	private static final int STOP_REEL_2 = 3;
	private static final int STOP_REEL_3 = 4;
	private static final int PAYOUT = 5;
	private static final int STOP_REEL_DELAY = 30;

	/**
	 * Symbol kinds per reel position, indexing ReelSymbol's names, so kind 6 is seven. Each row
	 * has the 28 entries a Reel reads.
	 */
	private static final int[][] REEL_STRIPS = {
     //0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10 11 12 13 14 15 16 17 18 19 20 21 22 23 24 25 26 27
		{ 2, 1, 0, 5, 0, 2, 3, 0, 3, 0, 1, 5, 3, 0, 0, 1, 6, 1, 2, 4, 3, 1, 0, 4, 1, 2, 2, 4 },
		{ 5, 0, 4, 6, 0, 3, 0, 3, 2, 1, 2, 3, 2, 5, 4, 1, 4, 1, 1, 2, 3, 1, 1, 0, 2, 0, 0, 0 },
		{ 3, 1, 3, 0, 0, 5, 1, 2, 4, 2, 0, 6, 0, 1, 0, 0, 2, 0, 2, 5, 1, 4, 2, 4, 1, 3, 3, 1 }
		
	};
	
	private final GameContext context;
	public final Reel[] reels;
	public final CoinSprite[] coins;
	public final PlayButtonSprite playButton;
	public final HandleSprite handle;
	public final MessageTicker ticker;
	private Settings wallet;
	/**
	 * Written by the result thread and read by evaluateWin, in pounds.
	 */
	private volatile float win;
	private int phase;
	private int timer;
	private int flashTimer;
	/**
	 * coinsPending is the number of coins spawned per payout batch, and winCents the coins still
	 * to spawn, one per cent.
	 */
	private int coinsPending;
	private int winCents;
	private boolean muted;
	
	public SlotMachine(GameContext ctx) {
		context = ctx;
		context.setSlotMachine(this);
		reels = new Reel[3];
		for (int i = 0; i < 3; i++) {
			// Only the middle reel, index 1, moves upward.
			reels[i] = new Reel(Reel.REEL_X[i], REEL_STRIPS[i], i == 1, ctx);
		}
		// A fixed pool of 1000 inactive coins. spawnCoin reuses the first inactive one and does
		// nothing when all are active.
		coins = new CoinSprite[1000];
		for (int i = 0; i < 1000; i++) {
			coins[i] = new CoinSprite(ctx);
			coins[i].active = false;
		}
		playButton = new PlayButtonSprite(ctx);
		handle = new HandleSprite(ctx);
		ticker = new MessageTicker();
	}
	
	private void spawnCoin() {
		int n = -1;
		for (int i = 0; i < coins.length; i++) {
			if (!coins[i].active) {
				n = i;
				break;
			}
		}
		if (n != -1) {
			coins[n].posX = RandomUtils.randomInt(95, 351);
			coins[n].posY = RandomUtils.randomInt(465, 604);
			coins[n].scale = RandomUtils.randomInt(1, 360);
			coins[n].active = true;
		}
	}
	
	private void updateCoins() {
		for (CoinSprite s : coins) {
			s.animate();
		}
	}
	
	/**
	 * Fetches the result off the update thread. Elements 0 to 2 are stop indexes and element 3 is
	 * the win in cents, stored as pounds (250 becomes 2.5). On NetworkException the reels stop at
	 * indexes 0, 1 and 2 with no win.
	 */
	private void spinAsync() {
		new Thread() {
			@Override
			public void run() {
				try {
					int[] spin = context.getFontManager().getSpinResult(wallet.getPlayerId());
					for (int i = 0; i < 3; i++) {
						setReelStop(i, spin[i]);
					}
					win = spin[3];
					win /= 100;
				} catch (NetworkException x) {
					win = 0;
					setDefaultStops();
				}
			}
		}.start();
	}
	
	/**
	 * Element 0 is the spins and element 1 the funds. On failure the old values are kept.
	 */
	private void refreshWallet() {
		try {
			int[] status = context.getFontManager().getAccountStatus(wallet.getPlayerId());
			wallet.setSpins(status[0]);
			wallet.setFunds(status[1]);
			ticker.setSpinsLeft(wallet.getSpins());
		} catch (NetworkException x) {
			//Unable to refresh wallet
		}
	}
	
	private void setDefaultStops() {
		for (int i = 0; i < 3; i++) {
			setReelStop(i, i);
		}
	}
	
	private void setReelStop(int n, int stop) {
		// A -1 stop falls back to the reel's own index, so once a result arrives no stop stays at
		// -1. n also selects that reel's spin sound.
		reels[n].startSpin(stop == -1 ? n : stop, n);
	}
	
	private void evaluateWin() {
		if (win == 0) {
			returnToIdle();
			return;
		}
		int stop1 = REEL_STRIPS[0][reels[0].getStopIndex()];
		int stop2 = REEL_STRIPS[1][reels[1].getStopIndex()];
		int stop3 = REEL_STRIPS[2][reels[2].getStopIndex()];
		boolean jackpot = false;
		// A jackpot needs the seven kind on all three reels. Any other nonzero win shows the
		// amount, so 2.5 appears as £2.50!.
		if (stop1 == 6 && stop1 == stop2 && stop2 == stop3) {
			jackpot = true;
		} 
		String jpText = (jackpot ? "JACKPOT!" : MessageFormat.format("£{0,number,0.00}!", win));
		ticker.setText(jpText);
		coinsPending = 3;
		// A win of 2.5 gives 250 cents, paid in batches of 3 every 10 ticks. That takes 84 batches
		// and leaves winCents at -2.
		winCents = (int)(win * 100);
		timer = 10;
		flashTimer = 0;
		phase = PAYOUT;
	}
	
	/**
	 * A failure to register the email is ignored, and the wallet is refreshed either way.
	 */
	public void claim() {
		try {
			context.getFontManager().registerEmail(wallet.getPlayerId(), wallet.getEmail());
		} catch (NetworkException x) {
		}
		refreshWallet();
	}
	
	public void update() {
		for (Reel r : reels) {
			r.update();
		}
		ticker.scroll();
		playButton.advanceFrame();
		handle.advanceFrame();
		switch (phase) {
		case SPIN_REQUESTED:
			// Waits for the result thread. startSpin(-1) cleared the stop index and only
			// setReelStop sets it again, so the 30-tick countdown starts only after the last reel
			// has its stop.
			if (reels[2].getStopIndex() != -1) {
				if (--timer <= 0) {
					handle.setAnimation("default");
					reels[0].beginStopping();
					timer = STOP_REEL_DELAY;
					phase = STOP_REEL_1;
				}
			}
			break;
		case STOP_REEL_1:
			// Each later reel starts stopping 30 ticks after the previous one has come to rest.
			if (reels[0].getState() == 0) {
				if (--timer <= 0) {
					reels[1].beginStopping();
					timer = STOP_REEL_DELAY;
					phase = STOP_REEL_2;
				}
			}
			break;
		case STOP_REEL_2:
			if (reels[1].getState() == 0) {
				if (--timer <= 0) {
					reels[2].beginStopping();
					timer = STOP_REEL_DELAY;
					phase = STOP_REEL_3;
				}
			}
			break;
		case STOP_REEL_3:
			if (reels[2].getState() == 0) {
				if (--timer <= 0) {
					//Evaluate the win
					evaluateWin();
				}
			}
			break;
		case PAYOUT:
			if (--flashTimer <= 0) {
				RandomUtils.randomInt(6);
				flashTimer = 15;
			}
			updateCoins();
			// timer drops every tick in this phase. By the time the last coins pass y 800 it has
			// usually run out, so idle follows at once.
			timer--;
			if (winCents <= 0) {
				boolean idle = true;
				for (CoinSprite s : coins) {
					if (s.active) {
						idle = false;
						break;
					}
				}
				if (idle) {
					if (--timer <= 0) {
						returnToIdle();
					}
				}
			} else if (timer <= 0) {
				context.getSoundPlayer().playSound("sound/coin.ogg");
				for (int i = 0; i < coinsPending; i++) {
					spawnCoin();
					winCents--;
				}
				timer = 10;
			}
			break;
		}
	}
	
	public int getPhase() {
		return phase;
	}
	
	public boolean isMuted() {
		return muted;
	}
	
	/**
	 * Muting pauses the sound player; unmuting only clears the flag.
	 */
	public void setMuted(boolean muted) {
		this.muted = muted;
		if (muted) {
			context.getSoundPlayer().pause();
		}
	}
	
	public void beginSession(Settings wallet) {
		this.wallet = wallet;
		this.wallet.setPlaying(true);
		returnToIdle();
	}
	
	public void pullHandle() {
		phase = SPIN_REQUESTED;
		timer = SPIN_START_DELAY;
		playButton.setAnimation("off");
		handle.setAnimation("pull");
		ticker.showSpinMessage();
		ticker.setSpinsLeft(wallet.getSpins());
		for (int i = 0; i < 3; i++) {
			// -1 marks the stop as not yet known until spinAsync supplies the real stops.
			reels[i].startSpin(-1, i);
		}
		spinAsync();
	}
	
	/**
	 * The ticker picks its message before the refresh, so a spins message uses the previous count.
	 * The button uses the refreshed spins.
	 */
	public void returnToIdle() {
		ticker.pickRandomMessage();
		refreshWallet();
		playButton.setAnimation(wallet.getSpins() > 0 ? "default" : "off");
		phase = IDLE;
	}
	
}
