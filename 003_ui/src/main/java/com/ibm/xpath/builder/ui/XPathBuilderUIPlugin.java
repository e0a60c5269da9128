/*
 * The builder UI plug-in, constructed by the platform, which caches itself statically and serves
 * images from files under its install location. Each image path is registered once as a descriptor
 * in the plug-in's image registry, which then creates the image and hands out the same one on
 * later calls.
 */
package com.ibm.xpath.builder.ui;

import java.net.MalformedURLException;
import java.net.URL;

import org.eclipse.core.runtime.IPluginDescriptor;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.ImageRegistry;
import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.plugin.AbstractUIPlugin;

/**
 * The main plugin class for the XPath Builder ui plugin.
 */
public class XPathBuilderUIPlugin extends AbstractUIPlugin {

	/**
	 * The unique ID of the XPath Builder ui plugin.
	 */
	public static final String PLUGIN_ID = "com.ibm.xpath.builder.ui";

	/**
	 * The singleton instance.
	 */
	private static XPathBuilderUIPlugin fInstance;

	/**
	 * Creates the plugin and caches its default instance.
	 */
	public XPathBuilderUIPlugin(IPluginDescriptor descriptor) {
		super(descriptor);
		// The static field is set in the constructor, so getInstance returns the most recently
		// created plug-in.
		fInstance = this;
	}

	/**
	 * Returns the instance of this plugin, or null before the platform has created it.
	 */
	public static XPathBuilderUIPlugin getInstance() {
		return fInstance;
	}

	/**
	 * Returns the specified image from a standard location; the image registry keeps it by path.
	 */
	public Image getImage(String imagePath) {
		// Registers the descriptor on the first call; the registry creates the image from it.
		getImageDescriptor(imagePath);
		return getImageRegistry().get(imagePath);
	}

	/**
	 * Returns the specified image descriptor, the path taken relative to the plugin install URL.
	 */
	public ImageDescriptor getImageDescriptor(String imagePath) {
		ImageRegistry imageRegistry = getImageRegistry();
		if (imageRegistry.getDescriptor(imagePath) == null) {
			try {
				// The install URL is read through the platform's plug-in object for PLUGIN_ID, and
				// the image path is resolved relative to it.
				URL url = Platform.getPlugin(PLUGIN_ID).getDescriptor().getInstallURL();
				imageRegistry.put(imagePath, ImageDescriptor.createFromURL(new URL(url, imagePath)));
			} catch (MalformedURLException e) {
				// On a malformed URL nothing is registered, so getImage then gets null from the
				// registry for that path.
				e.printStackTrace();
				return null;
			}
		}
		return imageRegistry.getDescriptor(imagePath);
	}
}
