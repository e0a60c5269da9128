package org.eclipse.core.runtime;

/**
 * Stands in for the Eclipse host: an element of an extension in a plugin.xml.
 */
public interface IConfigurationElement {
	/**
	 * Returns the value of the named attribute, a "%key" value translated through the plug-in's
	 * resource bundle, or null if the element has no such attribute.
	 */
	String getAttribute(String name);
}
