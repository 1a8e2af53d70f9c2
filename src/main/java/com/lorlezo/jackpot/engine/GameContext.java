/*
 * Acts as the registry through which engine parts reach shared services. Services are wired in by
 * their setters after construction and read back through getters that hand out the stored
 * reference itself. No setter checks for null or for an earlier value, so a later call replaces
 * the service for every following getter call. Related services are not tied together here: each
 * keeps whatever collaborators it was constructed with, so keeping them consistent is up to the
 * code that wires them.
 */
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
 * Holds the shared services for one game. gameState and options are fixed at construction. Every
 * other member stays null until its setter is called.
 */
public class GameContext {
    private final GameState gameState;
    private final Settings options;
    private AssetTextReader textReader;
    private FontRenderer fontRenderer;
    private Translator translator;
    private NameIndex nameIndex;
    private LanguageData log;
    private SettingsStore settingsStore;
    private ServerApi fontManager;
    private AnimationLoader animationLoader;
    private SlotMachine slotMachine;
    private SoundPlayer soundPlayer;
    private TextureManager textures;
    private HitboxQueue touches;
    private AnimationLibrary animationLibrary;

    /**
     * Only gameState and options are required here. The remaining members are wired in afterwards
     * through the setters.
     */
    public GameContext(GameState gameState, Settings options) {
        this.gameState = gameState;
        this.options = options;
    }

    /**
     * The three on...Received handlers have empty bodies, so calling them changes no stored
     * service.
     */
    public void onEventReceived(GlWrapper data) {

    }

    public void onMessageReceived(TextureCache resource) {

    }

    public void onTapReceived(ObjectPools point) {

    }

    public FontRenderer getFontRenderer() {
        return fontRenderer;
    }

    public Translator getTranslator() {
        return translator;
    }

    public NameIndex getNameIndex() {
        return nameIndex;
    }

    public LanguageData getLog() {
        return log;
    }

    public SettingsStore getSettingsStore() {
        return settingsStore;
    }

    public GameState getGameState() {
        return gameState;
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

    public SlotMachine getSlotMachine() {
        return slotMachine;
    }

    public SoundPlayer getSoundPlayer() {
        return soundPlayer;
    }

    public TextureManager getTextures() {
        return textures;
    }

    public HitboxQueue getTouches() {
        return touches;
    }

    public AnimationLibrary getAnimationLibrary() {
        return animationLibrary;
    }

    /**
     * Each setter only assigns its field; passing null makes the matching getter return null
     * again.
     */
    public void setFontRenderer(FontRenderer fontRenderer) {
        this.fontRenderer = fontRenderer;
    }

    public void setTranslator(Translator translator) {
        this.translator = translator;
    }

    public void setNameIndex(NameIndex nameIndex) {
        this.nameIndex = nameIndex;
    }

    public void setLog(LanguageData log) {
        this.log = log;
    }

    /**
     * AssetTextReader keeps the SettingsStore it was constructed with, so replacing the store here
     * does not redirect its asset reads.
     */
    public void setSettingsStore(SettingsStore settingsStore) {
        this.settingsStore = settingsStore;
    }

    public void setFontManager(ServerApi fontManager) {
        this.fontManager = fontManager;
    }

    /**
     * The loader keeps the NameIndex and AssetTextReader from its own constructor, so a later
     * setNameIndex or setTextReader call does not change what it uses.
     */
    public void setAnimationLoader(AnimationLoader animationLoader) {
        this.animationLoader = animationLoader;
    }

    public void setTextReader(AssetTextReader textReader) {
        this.textReader = textReader;
    }

    public void setSlotMachine(SlotMachine slotMachine) {
        this.slotMachine = slotMachine;
    }

    public void setSoundPlayer(SoundPlayer soundPlayer) {
        this.soundPlayer = soundPlayer;
    }

    /**
     * A NameIndex keeps the TextureManager it was built with; replacing the one here does not
     * change where it loads regions.
     */
    public void setTextures(TextureManager textures) {
        this.textures = textures;
    }

    public void setTouches(HitboxQueue touches) {
        this.touches = touches;
    }

    public void setAnimationLibrary(AnimationLibrary animationLibrary) {
        this.animationLibrary = animationLibrary;
    }
}
