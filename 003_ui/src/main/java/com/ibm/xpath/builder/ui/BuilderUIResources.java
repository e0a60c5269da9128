/*
 * Looks up the builder dialog's strings by key in a resource bundle, falling back to the key
 * itself, and formats a string with one argument.
 */
package com.ibm.xpath.builder.ui;

import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * The strings of the XPath Builder dialog, read from BuilderUIResources.properties.
 */
public class BuilderUIResources {

	/**
	 * Loaded once when the class initialises, so a missing bundle fails the class, not each
	 * lookup.
	 */
	private static final ResourceBundle fResourceBundle = ResourceBundle.getBundle("com.ibm.xpath.builder.ui.BuilderUIResources");

	private BuilderUIResources() {
	}

	/**
	 * Returns the string for the given key, or the key itself if it cannot be found.
	 */
	public static String getString(String key) {
		try {
			return fResourceBundle.getString(key);
		} catch (MissingResourceException e) {
			return key;
		}
	}

	/**
	 * Returns the string for the given key with {0} replaced by the argument.
	 */
	public static String getFormattedString(String key, Object arg) {
		// A missing key is formatted as the key itself, so the key comes back unchanged unless it
		// contains a placeholder.
		return MessageFormat.format(getString(key), new Object[] { arg });
	}
}
