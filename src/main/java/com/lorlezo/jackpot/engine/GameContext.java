package com.lorlezo.jackpot.engine;

import com.lorlezo.jackpot.game.GameState;
import com.lorlezo.jackpot.game.Settings;
import com.lorlezo.jackpot.storage.AssetTextReader;
import com.lorlezo.jackpot.storage.SettingsStore;
import com.lorlezo.jackpot.graphics.AnimationLibrary;
import com.lorlezo.jackpot.graphics.FontRenderer;
import com.lorlezo.jackpot.graphics.GlWrapper;
import com.lorlezo.jackpot.graphics.ObjectPools;
import com.lorlezo.jackpot.graphics.TextureManager;
import com.lorlezo.jackpot.hitbox.HitboxQueue;
import com.lorlezo.jackpot.util.LanguageData;
import com.lorlezo.jackpot.util.Translator;
import com.lorlezo.jackpot.network.ServerApi;
import com.lorlezo.jackpot.slots.SlotMachine;

/**
 * Holds the shared services for one game. platform and options are fixed at construction. Every
 * other member stays null until its setter is called.
 */
public class GameContext {
    private final GameState platform;
    private final Settings options;
    private AssetTextReader textReader;
    private FontRenderer spriteFactory;
    private Translator timer;
    private NameIndex nameIndex;
    private LanguageData preferences;
    private SettingsStore settingsStore;
    private ServerApi fontManager;
    private AnimationLoader animationLoader;
    private SlotMachine renderer;
    private SoundPlayer soundPlayer;
    private TextureManager input;
    private HitboxQueue screen;
    private AnimationLibrary levelData;

    /**
     * Only platform and options are required here. The remaining members are wired in afterwards
     * through the setters.
     */
    public GameContext(GameState platform, Settings options) {
        this.platform = platform;
        this.options = options;
    }

    /**
     * The event is accepted and ignored. No state changes.
     */
    public void onEventReceived(GlWrapper data) {

    }

    public void onMessageReceived(TextureCache resource) {

    }

    public void onTapReceived(ObjectPools point) {

    }

    /**
     * Each getter returns what the matching setter last stored, or null if it was never called.
     * Nothing is created on demand.
     */
    public FontRenderer getSpriteFactory() {
        return spriteFactory;
    }

    public Translator getTimer() {
        return timer;
    }

    public NameIndex getNameIndex() {
        return nameIndex;
    }

    public LanguageData getPreferences() {
        return preferences;
    }

    public SettingsStore getSettingsStore() {
        return settingsStore;
    }

    public GameState getPlatform() {
        return platform;
    }

    public ServerApi getFontManager() {
        return fontManager;
    }

    public AnimationLoader getAnimationLoader() {
        return animationLoader;
    }

    public AssetTextReader getTextReader() {
        return textReader;
    }

    public Settings getOptions() {
        return options;
    }

    public SlotMachine getRenderer() {
        return renderer;
    }

    public SoundPlayer getSoundPlayer() {
        return soundPlayer;
    }

    public TextureManager getInput() {
        return input;
    }

    public HitboxQueue getScreen() {
        return screen;
    }

    public AnimationLibrary getLevelData() {
        return levelData;
    }

    /**
     * Setters replace the reference without checks and accept null. Objects that fetched the old
     * instance earlier keep using it.
     */
    public void setSpriteFactory(FontRenderer spriteFactory) {
        this.spriteFactory = spriteFactory;
    }

    public void setTimer(Translator timer) {
        this.timer = timer;
    }

    public void setNameIndex(NameIndex nameIndex) {
        this.nameIndex = nameIndex;
    }

    public void setPreferences(LanguageData preferences) {
        this.preferences = preferences;
    }

    public void setSettingsStore(SettingsStore settingsStore) {
        this.settingsStore = settingsStore;
    }

    public void setFontManager(ServerApi fontManager) {
        this.fontManager = fontManager;
    }

    public void setAnimationLoader(AnimationLoader animationLoader) {
        this.animationLoader = animationLoader;
    }

    public void setTextReader(AssetTextReader textReader) {
        this.textReader = textReader;
    }

    public void setRenderer(SlotMachine renderer) {
        this.renderer = renderer;
    }

    public void setSoundPlayer(SoundPlayer soundPlayer) {
        this.soundPlayer = soundPlayer;
    }

    public void setInput(TextureManager input) {
        this.input = input;
    }

    public void setScreen(HitboxQueue screen) {
        this.screen = screen;
    }

    public void setLevelData(AnimationLibrary levelData) {
        this.levelData = levelData;
    }
}
