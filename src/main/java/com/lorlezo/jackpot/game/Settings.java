/*
 * Holds the player's settings and progress: email, sound, startup count, player id and name, stage
 * and substage, spins and funds. load fills part of it from a parsed XML element, and toXml
 * serialises a subset back as text. The setters for funds, player id, player name, stage and
 * spins, and the getters for funds, funds text, player id and stage, lock on the instance; the
 * other accessors do not.
 */
package com.lorlezo.jackpot.game;

import com.lorlezo.jackpot.util.SettingsXml;

import java.text.MessageFormat;

import org.w3c.dom.Element;

public class Settings {
	private String email;
	private boolean firstRun;
	private boolean hasEmail;
	private boolean playing;
	private boolean soundEnabled;
	private int emailWidth;
	private String playerId;
	private int stage;
	private int substage;
	private String playerName;
	private int startups;
	private int spins;
	private float funds;
	private String fundsText;
	private String nickname;
	
	/**
	 * Fields not set here start at Java defaults: zero spins and stage, not playing, null player id.
	 */
	public Settings() {
		fundsText = "0";
		firstRun = true;
		soundEnabled = true;
		email = "";
		startups = 1;
	}
	
	public String getEmail() {
		return email;
	}
	
	public int getEmailWidth() {
		return emailWidth;
	}
	
	public int getSubstage() {
		return substage;
	}

	public synchronized float getFunds() {
		return funds;
	}
	
	public synchronized String getFundsText() {
		return fundsText;
	}
	
	public String getNickname() {
		return nickname;
	}

	public synchronized String getPlayerId() {
		return playerId;
	}
	
	public synchronized int getStage() {
		return stage;
	}

	public int getSpins() {
		return spins;
	}
	
	public int getStartups() {
		return startups;
	}
	
	public boolean hasEmail() {
		return hasEmail;
	}
	
	public boolean isPlaying() {
		return playing;
	}
	
	public boolean isSoundEnabled() {
		return soundEnabled;
	}
	
	public void setEmail(String email) {
		this.email = email;
		// hasEmail is true only when the address contains '@'; a null email throws
		// NullPointerException here.
		if (email.contains("@")) {
			hasEmail = true;
		} else {
			hasEmail = false;
		}
	}
	
	public void setEmailWidth(int emailWidth) {
		this.emailWidth = emailWidth;
	}
	
	public void load(Element root) {
		firstRun = SettingsXml.readBoolean("first_run", root);
		soundEnabled = SettingsXml.readBoolean("sound_enabled", root);
		playerId = SettingsXml.readString("player_id", root);
		playerName = SettingsXml.readString("player_name", root);
		startups = SettingsXml.readInt("startups", root);
		// An empty stored id is treated as no id, so such a player starts at stage 0 like a new
		// one and toXml omits the id.
		if (playerId != null && playerId.length() == 0) {
			playerId = null;
		}
		stage = playerId == null ? 0 : 1;
		
		// Each load counts one more startup: a stored value of 3 becomes 4, and toXml then writes
		// 4.
		startups++;
	}

	// The amount is given in pence.
	public synchronized void setFunds(float funds) {
		// 1234 pence becomes 12.34 and the text £12.34; MessageFormat uses the default locale, so
		// the decimal separator can differ.
		this.funds = funds / 100.0f;
		fundsText = MessageFormat.format("\u00A3{0,number,0.00}", this.funds);
	}
	
	public void setPlaying(boolean playing) {
		this.playing = playing;
	}
	
	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public synchronized void setPlayerId(String playerId) {
		this.playerId = playerId;
	}
	
	public synchronized void setPlayerName(String playerName) {
		this.playerName = playerName;
	}
	
	public synchronized void setStage(int stage) {
		this.stage = stage;
		// Changing the stage alone always restarts at substage 0; setStageAndSubstage sets both.
		substage = 0;
	}
	
	public synchronized void setStageAndSubstage(int stage, int substage) {
		this.stage = stage;
		this.substage = substage;
	}

	public void setSoundEnabled(boolean soundEnabled) {
		this.soundEnabled = soundEnabled;
	}
	
	public synchronized void setSpins(int spins) {
		this.spins = spins;
	}
	
	/**
	 * Playing, spins, stage and funds are never written; the player name is written only with an
	 * id, and only when it is set.
	 */
	public String toXml() {
		StringBuilder sb = new StringBuilder();
		sb.append("<settings>");
		sb.append("<first_run>" + firstRun + "</first_run>");
		sb.append("<sound_enabled>" + soundEnabled + "</sound_enabled>");
		sb.append("<startups>");
		sb.append(startups);
		sb.append("</startups>");
		if (playerId != null) {
			sb.append("<player_id>" + escapeXml(playerId) + "</player_id>");
			if (playerName != null) {
				sb.append("<player_name>" + escapeXml(playerName) + "</player_name>");
			}
		}
		sb.append("</settings>");
		return sb.toString();
	}
	
	private static String escapeXml(String text) {
		if (text == null) {
			return null;
		}
		// Ampersands are replaced first so the entities added for < and > are not escaped again;
		// quotes are left as they are, which element text permits.
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
