package org.eclipse.core.runtime;

import java.net.URL;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Stands in for the Eclipse host: what the platform knows of a plug-in from its plugin.xml.
 */
public interface IPluginDescriptor {
	/**
	 * Returns the bundle of the plugin.properties files beside the plugin.xml.
	 */
	ResourceBundle getResourceBundle() throws MissingResourceException;

	/**
	 * Returns the URL of the folder that holds the plugin.xml.
	 */
	URL getInstallURL();

	/**
	 * Returns the URL of the file at the given path inside the plug-in, or null if there is none.
	 */
	URL find(IPath path);
}
