/*
 * Looks up the builder's message strings and never throws for a missing key.
 */
package com.ibm.xpath.builder;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * The strings of the builder model, read from BuilderResources.properties.
 */
public class BuilderResources
{
	/**
	 * Loaded once, when the class initializes; if getBundle cannot find the bundle it throws then,
	 * and the class cannot be used.
	 */
	private static ResourceBundle fResourceBundle = ResourceBundle.getBundle("com.ibm.xpath.builder.BuilderResources");

	/**
	 * Returns the string for the key, or the key itself when the bundle does not hold it.
	 */
	public static String getString(String key)
	{
		try {
			return fResourceBundle.getString(key);
		} catch (MissingResourceException e) {
			return key;
		}
	}
}
