/*
 * Sends form-encoded POST requests to a set of server scripts and turns each reply into an XML DOM
 * document. Every public call builds a parameter string, hands it to the shared post method, and
 * reads integer fields from the returned elements. Text values such as names and emails are
 * URL-encoded first, while player and device ids are appended as given. post is synchronized, so
 * requests on one instance run one at a time, and any failure inside it surfaces as
 * NetworkException.
 */
package com.lorlezo.jackpot.network;

import com.lorlezo.jackpot.util.SettingsXml;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class ServerApi {
	/**
	 * Built once at class load by reversing the literal. Endpoint names such as a.php are appended
	 * directly, so the trailing slash is required. The system property jackpot.server replaces the
	 * address, to point the game at a local stand-in.
	 */
	private static final String baseUrl = System.getProperty("jackpot.server", new StringBuilder("ku.oc.seitilaerlellarap.revresemag//:sptth").reverse().toString()) + "/jackpot/";
	
	public ServerApi () {
	}

	/**
	 * Turns the checked exception from the charset overload into NetworkException, so callers
	 * handle a single exception type.
	 */
	private String urlEncode (String value) throws NetworkException {
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (Exception e) {
			throw new NetworkException(e);
		}
	}
	
	/**
	 * Appends url to baseUrl, writes parameters as the request body and parses the whole reply as
	 * XML. Every exception, including a timeout after 10 seconds of connecting or of reading,
	 * becomes a NetworkException that keeps only the original message text.
	 */
	private synchronized Document post (String url, String parameters) throws NetworkException {
		try {			
	        URL page = new URL(baseUrl + url);

	        HttpURLConnection conn;
			
	        conn = (HttpURLConnection) page.openConnection();
	        conn.setConnectTimeout(10000);
	        conn.setReadTimeout(10000);
	        
	        conn.setDoOutput(true);

	        conn.setDoInput(true);
	        
	        // Redirects are not followed, so the request stays on the computed address.
	        conn.setInstanceFollowRedirects(false);
	        conn.setRequestMethod("POST");
	        conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
	        conn.setRequestProperty("charset", "utf-8");
	        // The length is counted from default-charset bytes while writeBytes sends one byte per
	        // char, so the two agree for ASCII bodies such as URL-encoded text.
	        conn.setRequestProperty("Content-Length", Integer.toString(parameters.getBytes().length));
	        conn.setUseCaches(false);
	        
	        DataOutputStream wr = new DataOutputStream(conn.getOutputStream());
	        wr.writeBytes(parameters);
			wr.flush();
			wr.close();

			//Get Response
	        BufferedReader in = new BufferedReader(new InputStreamReader(conn.getInputStream()));
	        String line;
	        StringBuilder builder = new StringBuilder();
	        // Lines are joined with no separator, so line breaks in the reply are gone before
	        // parsing.
	        line = in.readLine();
	        while (line != null) {
	            builder.append(line);
	            line = in.readLine();
	        }
	        in.close();
	        
	        return SettingsXml.parse(builder.toString());
		} catch (Exception e) {
			throw new NetworkException(e.getMessage());
		}
	}
	
	/**
	 * Registers a player with the name and account URL-encoded and playerId sent raw. The integer
	 * read as result from the reply root must be 0; any other value throws.
	 */
	public void signUp (String playerId, String playerName, String account) throws NetworkException {
		playerName = urlEncode(playerName);
		
		String call = "a=" + playerId;
		call += "&b=" + playerName;
		call += "&c=" + urlEncode(account);
		
		Document response = post("a.php", call);
		Element root = response.getDocumentElement();
		int result = SettingsXml.readInt("result", root);
		
		if (result != 0) {
			throw new NetworkException("Sign up failed");
		}
	}

	/**
	 * The reply is parsed but not inspected, so only transport or parse failures throw here.
	 */
	public void registerEmail (String playerId, String email) throws NetworkException {
		email = urlEncode(email);
		
		String call = "a=" + playerId;
		call += "&b=" + email;
		
		post("f.php", call);
	}
	
	/**
	 * Returns result_1 to result_4 from the spin_result element, in that order at indexes 0 to 3.
	 */
	public int[] getSpinResult (String playerId) throws NetworkException {
		String call = "a=" + playerId;

		Document response = post("b.php", call);
		Element root = response.getDocumentElement();
		
		int[] result = new int[4];
		
		Element sub = SettingsXml.findElement("spin_result", root);
		
		result[0] = SettingsXml.readInt("result_1", sub);
		result[1] = SettingsXml.readInt("result_2", sub);
		result[2] = SettingsXml.readInt("result_3", sub);
		result[3] = SettingsXml.readInt("result_4", sub);
		
		return result;
	}
	
	/**
	 * Returns spins at index 0 and funds at index 1, both read from the reply root.
	 */
	public int[] getAccountStatus (String playerId) throws NetworkException {
		String call = "a=" + playerId;

		Document response = post("d.php", call);
		Element root = response.getDocumentElement();
		
		int[] result = new int[2];
		
		result[0] = SettingsXml.readInt("spins", root);
		result[1] = SettingsXml.readInt("funds", root);
		
		return result;
	}
	
	/**
	 * Unlike the other calls this catches NetworkException and returns 0, so a failed request
	 * looks the same as a reply of 0.
	 */
	public int getOnlineCount (String deviceId) {
		String call = "a=" + deviceId;

		Document response;
		try {
			response = post("g.php", call);
			Element root = response.getDocumentElement();
			
			return SettingsXml.readInt("online", root);
		} catch (NetworkException e) {
			return 0;
		}
	}
}
