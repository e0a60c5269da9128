package org.eclipse.core.runtime;

/**
 * Stands in for the Eclipse host: the plug-ins whose plugin.xml is on the class path.
 */
public interface IPluginRegistry {
	/**
	 * Returns the descriptor of the plug-in with the given id, or null if there is none.
	 */
	IPluginDescriptor getPluginDescriptor(String id);

	/**
	 * Returns the elements of all extensions to the given extension point.
	 */
	IConfigurationElement[] getConfigurationElementsFor(String extensionPointId);
}
