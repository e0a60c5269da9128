package com.ibm.xpath.ui;

import java.net.MalformedURLException;
import java.net.URL;
import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPluginDescriptor;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.ImageRegistry;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.plugin.AbstractUIPlugin;

/**
 * The main plugin class for the xpath ui plugin.
 */
public class XPathUIPlugin extends AbstractUIPlugin {
  
  /**
   * The unique ID of XPath UI plugin.
   */
  public static final String PLUGIN_ID = "com.ibm.xpath.ui";
  
  /**
   * The singleton instance.
   */
  private static XPathUIPlugin instance;
  
  /**
   * The plugin resources bundle.
   */
  private ResourceBundle resourceBundle;
  
  /**
   * Creates the plugin and caches its default instance.
   */
  public XPathUIPlugin(IPluginDescriptor descriptor) {

    // Assigning the instance in the constructor lets the static helpers reach the plugin. Until
    // the platform constructs it, getInstance returns null.
    super(descriptor);
    instance = this;

    try {
      // A missing bundle is stored as null. The getString helpers then return keys unchanged
      // instead of failing.
      resourceBundle = descriptor.getResourceBundle();
    } catch (MissingResourceException e) {
      resourceBundle = null;
    }

  }

  /**
   * @see org.eclipse.core.runtime.Plugin#startup()
   */
  @Override
  public void startup() throws CoreException {
  }

  /**
   * Returns the instance of this plugin.
   * 
   * @return the instance of this plugin
   */
  public static XPathUIPlugin getInstance() {
    // Returns the most recently constructed plugin, or null before the constructor has run.
    return instance;
  }

  /**
   * Returns the string for the given key in the resource bundle, or the key
   * itself if it cannot be found.
   * 
   * @param key the resource name
   * @return the string
   */
  public static String getString(String key) {
    // Returns the key itself both when no bundle was loaded and when the key is absent, so a
    // missing translation shows the raw key instead of throwing.
    ResourceBundle bundle = XPathUIPlugin.getInstance().getResourceBundle();
    if (bundle == null) {
      return key;
    }
    try {
      return bundle.getString(key);
    } catch (MissingResourceException e) {
      return key;
    }
  }

  /**
   * Returns the formatted message for the given key in the resource bundle.
   * 
   * @param key the resource name
   * @param arg1 the message argument
   * @return the string with arg1 substituted.
   */
  public static String getString(String key, Object arg1) {
    // The bundle text is a MessageFormat pattern. For example, "Open {0}" with arg1 "a.xml" gives
    // "Open a.xml". Single quotes in the text must be doubled to appear literally.
    return MessageFormat.format(XPathUIPlugin.getString(key), arg1);
  }

  /**
   * Returns the formatted message for the given key in the resource bundle.
   * 
   * @param key the resource name
   * @param arg1 the first message argument
   * @param arg2 the second message argument
   * @return the string with arg1 and arg2 substituted.
   */
  public static String getString(String key, Object arg1, Object arg2) {
    return MessageFormat.format(XPathUIPlugin.getString(key), arg1, arg2);
  }

  /**
   * Returns the specified image from a standard location.
   */
  public Image getImage(String imagePath) {

    // Images are cached in the registry keyed by the path string, so each path is loaded once and
    // later calls return the same Image.
    ImageRegistry imageRegistry = getImageRegistry();

    if (imageRegistry.get(imagePath) != null) {
      return imageRegistry.get(imagePath);
    } else {

      try {
        URL url = Platform.getPlugin(PLUGIN_ID).getDescriptor()
            .getInstallURL();
        // The path is resolved against the plugin install URL, for example
        // "icons/full/obj16/axis.gif". When the URL is malformed, nothing is cached, so the next
        // call tries again.
        URL imageUrl = new URL(url, imagePath);
        ImageDescriptor imageDesc = ImageDescriptor.createFromURL(imageUrl);
        imageRegistry.put(imagePath, imageDesc);
      } catch (MalformedURLException mue) {
        mue.printStackTrace();
        return null;
      }

      return imageRegistry.get(imagePath);

    }

  }

  /**
   * Returns the specified image descriptor from a standard location.
   */
  public ImageDescriptor getImageDescriptor(String imagePath) {

    // This shares the path-keyed cache with getImage, so a path loaded by either method is reused
    // by the other.
    ImageRegistry imageRegistry = getImageRegistry();

    if (imageRegistry.get(imagePath) != null) {
      return imageRegistry.getDescriptor(imagePath);
    } else {

      try {
        URL url = Platform.getPlugin(PLUGIN_ID).getDescriptor()
            .getInstallURL();
        URL imageUrl = new URL(url, imagePath);
        ImageDescriptor imageDesc = ImageDescriptor.createFromURL(imageUrl);
        imageRegistry.put(imagePath, imageDesc);
      } catch (MalformedURLException mue) {
        mue.printStackTrace();
        return null;
      }

      return imageRegistry.getDescriptor(imagePath);

    }

  }

  /**
   * Returns the plugin's resource bundle.
   */
  public ResourceBundle getResourceBundle() {
    return resourceBundle;
  }

  /**
   * Shows a file selector to select an input source
   */
  public static String chooseFile(Shell shell,
                                  String[] filterExtensions,
                                  String initialDir) {

    // SWT.SINGLE allows one file to be chosen. open() returns null when the dialog is cancelled,
    // and that null is passed back to the caller.
    FileDialog fd = new FileDialog(shell, SWT.SINGLE);

    fd.setText(XPathUIPlugin
        .getString("ResourceSelectionDialog.selectInputSourceForXPathText"));

    // When initialDir is null, the dialog keeps its default starting folder.
    if (initialDir != null) {
      fd.setFilterPath(initialDir);
    }

    fd.setFilterExtensions(filterExtensions);

    return fd.open();

  }

}
