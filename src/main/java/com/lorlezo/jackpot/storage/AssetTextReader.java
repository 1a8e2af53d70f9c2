/*
 * Reads a whole asset file as text through the SettingsStore's AssetManager.
 */
package com.lorlezo.jackpot.storage;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import com.lorlezo.jackpot.crashreport.CrashReportException;

public class AssetTextReader {
    private SettingsStore store;

    public AssetTextReader(SettingsStore store) {
        this.store = store;
    }

    public String readText(String filename) throws CrashReportException {
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(store.getAssets().open(filename)));
            String line = reader.readLine();
            StringBuilder builder = new StringBuilder();
            while (line != null) {
                // readLine drops each line terminator and one "\n" is appended instead, so "\r\n"
                // files come back with "\n" endings and any non-empty file ends with "\n"; an
                // empty file gives "".
                builder.append(line + "\n");
                line = reader.readLine();
            }
            return builder.toString();
        } catch (IOException e) {
            // Open or read failures become CrashReportException; close failures are ignored.
            throw new CrashReportException(e);
        } finally {
            if (reader != null) {
                try { reader.close(); } catch (IOException e) { }
            }
        }
    }
}
