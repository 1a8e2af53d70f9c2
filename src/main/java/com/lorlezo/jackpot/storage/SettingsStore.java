/*
 * Persists the settings XML, appends the text log under one directory, and hands out the
 * AssetManager that other readers use. setDirectory must be called before loading, saving or
 * flushing, since it fixes both file paths, and setAssets supplies the manager. I/O and parse
 * errors inside these steps are caught and logged or printed, not thrown.
 */
package com.lorlezo.jackpot.storage;

import android.content.res.AssetManager;

import com.lorlezo.jackpot.game.Settings;
import com.lorlezo.jackpot.util.LanguageData;
import com.lorlezo.jackpot.util.SettingsXml;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class SettingsStore {
    private final LanguageData logger;
    private AssetManager assets;
    private File settingsFile;
    private File logFile;

    public SettingsStore(LanguageData logger) {
        this.logger = logger;
    }

    private Element readDocument(File loadFile) {
        // File.length is also 0 for a missing file, so a missing or empty settings file gives null
        // without logging.
        if (loadFile.length() == 0) {
            return null;
        }

        Element result = null;

        BufferedReader reader = null;
        StringBuilder builder = new StringBuilder();
        try {
            reader = new BufferedReader(new FileReader(loadFile));
            String line = reader.readLine();
            while (line != null) {
                // Lines are joined with no separator, so text split across lines runs together
                // before parsing.
                builder.append(line);
                line = reader.readLine();
            }

            reader.close();
            reader = null;
            Document document = SettingsXml.parse(builder.toString());
            result = document.getDocumentElement();
        } catch (Exception e) {
            logger.logMessage("Failed to load file");
            logger.logException(e);
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) { }
            }
        }

        return result;
    }

    public AssetManager getAssets() {
        return assets;
    }

    public Element loadSettings() {
        return readDocument(settingsFile);
    }

    public void saveSettings(Settings options) {
        String data = options.toXml();
        BufferedWriter writer = null;
        try {
            // Parsing first means XML that fails to parse throws before the FileWriter opens, so
            // the existing file is not truncated.
            SettingsXml.parse(data);
            // FileWriter without append replaces the whole file.
            writer = new BufferedWriter(new FileWriter(settingsFile));
            writer.write(data);
            writer.flush();
            writer.close();
            writer = null;
        } catch (Exception e) {
            logger.logException(e);
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException e) { }
            }
        }
    }

    public void setAssets(AssetManager assets) {
        this.assets = assets;
    }

    public void setDirectory(File pathToStore) {
        settingsFile = new File(pathToStore, "settings.xml");
        logFile = new File(pathToStore, "log.txt");
    }

    public void flushLog() {
        // An empty log skips opening the file altogether.
        if (logger.getLog().length() == 0) {
            return;
        }
        BufferedWriter writer = null;
        try {
            // Opened in append mode, so each flush adds to the file's earlier text.
            writer = new BufferedWriter(new FileWriter(logFile, true));
            writer.write(logger.getLog());
            // The log is cleared only after close returned, once the text is in the file. If write or
            // close throws, the text stays for the next flush.
            writer.close();
            writer = null;
            logger.clearLog();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException e) { }
            }
        }
    }
}
