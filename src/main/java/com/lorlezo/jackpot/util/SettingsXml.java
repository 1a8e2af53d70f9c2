/*
 * Parses an XML string into a DOM Document, then reads values by element name from anywhere below
 * a parent element. The typed readers are all built on readString.
 */
package com.lorlezo.jackpot.util;

import java.io.IOException;
import java.io.StringReader;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Reads the settings file and the server's replies: values are the texts of named elements.
 */
public class SettingsXml {
	public static Document parse(String xml) throws ParserConfigurationException, SAXException, IOException {
		return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new StringReader(xml)));
	}

	/**
	 * The first element with this name below parent, or null.
	 */
	public static Element findElement(String name, Element parent) {
		// getElementsByTagName searches all descendants in document order, not just direct
		// children; item(0) is null when nothing matches.
		return (Element)parent.getElementsByTagName(name).item(0);
	}

	/**
	 * Null when there is no such element.
	 */
	public static String readString(String name, Element parent) {
		Element element = findElement(name, parent);
		// getTextContent joins the text of every node inside the element.
		return element == null ? null : element.getTextContent();
	}

	public static boolean readBoolean(String name, Element parent) {
		// A missing element gives null, which parseBoolean reads as false.
		return Boolean.parseBoolean(readString(name, parent));
	}

	public static int readInt(String name, Element parent) {
		// A missing element gives null, and parseInt(null) throws NumberFormatException.
		return Integer.parseInt(readString(name, parent));
	}
}
