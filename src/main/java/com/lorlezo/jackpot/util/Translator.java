/*
 * Loads one language's table once, when constructed. translate looks each text up in that table
 * and falls back to the text itself.
 */
package com.lorlezo.jackpot.util;

import com.lorlezo.jackpot.crashreport.CrashReportException;
import com.lorlezo.jackpot.storage.AssetTextReader;

import java.util.HashMap;
import java.util.Map;

/**
 * Translates English texts through the asset lang/<language>.txt, whose lines are
 * "English text=translation". A text with no translation, or a locale with no asset, stays English.
 */
public class Translator {
	private final Map<String, String> texts = new HashMap<>();

	public Translator(String locale, AssetTextReader reader) {
		if (locale == null) {
			return;
		}
		// "fr_FR" reads lang/fr.txt.
		String language = locale.split("_")[0];
		try {
			for (String line : reader.readText("lang/" + language + ".txt").split("\n")) {
				// Only the first '=' splits a line, so a translation may contain '=' but an
				// English text cannot. A later duplicate line replaces the earlier one.
				int split = line.indexOf('=');
				// Lines with no '=' or with an empty key are skipped.
				if (split > 0) {
					texts.put(line.substring(0, split), line.substring(split + 1));
				}
			}
		} catch (CrashReportException e) {
			// No translation for this language
		}
	}

	public String translate(String text) {
		String translated = texts.get(text);
		return translated == null ? text : translated;
	}
}
