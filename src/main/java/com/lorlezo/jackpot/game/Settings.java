package com.lorlezo.jackpot.game;

import com.lorlezo.jackpot.util.SettingsXml;

import java.text.MessageFormat;

import org.w3c.dom.Element;

public class Settings {
	private String email;
	private boolean firstRun;
	private boolean hasEmail;
	private boolean musicOn;
	private boolean soundEnabled;
	private int maxLevel;
	private String playerId;
	private int stage;
	private int substage;
	private String playerName;
	private int startups;
	private int score;
	private float donation;
	private String donationText;
	private String nickname;
	
	/**
	 * Fields not set here start at Java defaults: zero score and stage, music off, null player id.
	 */
	public Settings() {
		donationText = "0";
		firstRun = true;
		soundEnabled = true;
		email = "";
		startups = 1;
	}
	
	public String getEmail() {
		return email;
	}
	
	public int getMaxLevel() {
		return maxLevel;
	}
	
	public int getSubstage() {
		return substage;
	}

	public synchronized float getDonation() {
		return donation;
	}
	
	public synchronized String getDonationText() {
		return donationText;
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

	public int getScore() {
		return score;
	}
	
	public int getStartups() {
		return startups;
	}
	
	public boolean hasEmail() {
		return hasEmail;
	}
	
	public boolean isMusicOn() {
		return musicOn;
	}
	
	public boolean isSoundEnabled() {
		return soundEnabled;
	}
	
	public void setEmail(String email) {
		this.email = email;
		// Only an "@" is checked; a null email is stored and then throws, leaving hasEmail as it
		// was.
		if (email.contains("@")) {
			hasEmail = true;
		} else {
			hasEmail = false;
		}
	}
	
	public void setMaxLevel(int maxLevel) {
		this.maxLevel = maxLevel;
	}
	
	public void load(Element root) {
		firstRun = SettingsXml.readBoolean("first_run", root);
		soundEnabled = SettingsXml.readBoolean("sound_enabled", root);
		playerId = SettingsXml.readString("player_id", root);
		playerName = SettingsXml.readString("player_name", root);
		startups = SettingsXml.readInt("startups", root);
		// An empty stored id counts as no id, which also keeps the player fields out of toXml.
		if (playerId != null && playerId.length() == 0) {
			playerId = null;
		}
		// Stage is 1 when an id was stored, otherwise 0.
		stage = playerId == null ? 0 : 1;
		
		// The count is raised after reading, so the next save includes this run.
		startups++;
	}

	// The amount is given in pence.
	public synchronized void setDonation(float donation) {
		// 250 pence becomes 2.5 and shows as £2.50; the decimal separator follows the default
		// locale.
		this.donation = donation / 100.0f;
		donationText = MessageFormat.format("\u00A3{0,number,0.00}", this.donation);
	}
	
	public void setMusicOn(boolean musicOn) {
		this.musicOn = musicOn;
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
		// Changing the stage always resets the substage to 0.
		substage = 0;
	}
	
	public synchronized void setStageAndSubstage(int stage, int substage) {
		this.stage = stage;
		this.substage = substage;
	}

	public void setSoundEnabled(boolean soundEnabled) {
		this.soundEnabled = soundEnabled;
	}
	
	public synchronized void setScore(int score) {
		this.score = score;
	}
	
	/**
	 * Music, score, stage and donation are never written; the player name is written only with an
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
		// The ampersand is replaced first so the entities added next are not escaped twice.
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
