package org.eclipse.core.runtime;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Stands in for the Eclipse host: finds the plug-ins by the plugin.xml files on the class path and,
 * as the platform does, creates and starts each one the first time it is asked for.
 */
public final class Platform {
	private static Registry fRegistry;

	private Platform() {
	}

	public static synchronized IPluginRegistry getPluginRegistry() {
		if (fRegistry == null) {
			fRegistry = new Registry();
		}
		return fRegistry;
	}

	/**
	 * Returns the plug-in with the given id, or null if there is none. On the first call the
	 * plug-ins that it imports are started, then its class is created with its descriptor and
	 * started.
	 */
	public static synchronized Plugin getPlugin(String id) {
		Descriptor descriptor = (Descriptor) getPluginRegistry().getPluginDescriptor(id);
		if (descriptor == null) {
			return null;
		}
		if (descriptor.fPlugin == null) {
			for (String required : descriptor.fRequires) {
				getPlugin(required);
			}
			try {
				descriptor.fPlugin = (Plugin) Class.forName(descriptor.fClassName, true, Platform.class.getClassLoader())
						.getConstructor(IPluginDescriptor.class).newInstance(descriptor);
				descriptor.fPlugin.startup();
			} catch (ReflectiveOperationException | CoreException e) {
				throw new IllegalStateException("Plug-in " + id + " could not be started", e);
			}
		}
		return descriptor.fPlugin;
	}

	/**
	 * Returns a file: URL for the given URL of a file in a plug-in; a file inside a jar is copied
	 * out first.
	 */
	public static URL resolve(URL url) throws IOException {
		if (url.getProtocol().equals("file")) {
			return url;
		}
		String path = url.getPath();
		File file = File.createTempFile("plugin", "-" + path.substring(path.lastIndexOf('/') + 1));
		file.deleteOnExit();
		try (InputStream in = url.openStream()) {
			Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
		}
		return file.toURI().toURL();
	}

	/**
	 * Returns null: the stand-in host runs without debug options.
	 */
	public static String getDebugOption(String option) {
		return null;
	}

	private static class Registry implements IPluginRegistry {
		private final Map<String, Descriptor> fDescriptors = new LinkedHashMap<>();

		Registry() {
			try {
				DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
				Enumeration<URL> manifests = Platform.class.getClassLoader().getResources("plugin.xml");
				while (manifests.hasMoreElements()) {
					URL manifest = manifests.nextElement();
					Element plugin;
					try (InputStream in = manifest.openStream()) {
						plugin = builder.parse(in).getDocumentElement();
					}
					String location = manifest.toString();
					Descriptor descriptor = new Descriptor(new URL(location.substring(0, location.lastIndexOf('/') + 1)),
							plugin.getAttribute("class"));
					NodeList imports = plugin.getElementsByTagName("import");
					for (int i = 0; i < imports.getLength(); i++) {
						descriptor.fRequires.add(((Element) imports.item(i)).getAttribute("plugin"));
					}
					NodeList extensions = plugin.getElementsByTagName("extension");
					for (int i = 0; i < extensions.getLength(); i++) {
						descriptor.fExtensions.add((Element) extensions.item(i));
					}
					fDescriptors.put(plugin.getAttribute("id"), descriptor);
				}
			} catch (IOException | ParserConfigurationException | SAXException e) {
				throw new IllegalStateException("The plugin.xml files could not be read", e);
			}
		}

		public IPluginDescriptor getPluginDescriptor(String id) {
			return fDescriptors.get(id);
		}

		public IConfigurationElement[] getConfigurationElementsFor(String extensionPointId) {
			List<IConfigurationElement> elements = new ArrayList<>();
			for (Descriptor descriptor : fDescriptors.values()) {
				for (Element extension : descriptor.fExtensions) {
					if (extension.getAttribute("point").equals(extensionPointId)) {
						for (Node child = extension.getFirstChild(); child != null; child = child.getNextSibling()) {
							if (child instanceof Element) {
								Element element = (Element) child;
								elements.add(name -> element.hasAttribute(name)
										? descriptor.getResourceString(element.getAttribute(name)) : null);
							}
						}
					}
				}
			}
			return elements.toArray(new IConfigurationElement[0]);
		}
	}

	private static class Descriptor implements IPluginDescriptor {
		private final URL fInstallURL;
		private final String fClassName;
		private final List<String> fRequires = new ArrayList<>();
		private final List<Element> fExtensions = new ArrayList<>();
		private Plugin fPlugin;
		private ResourceBundle fResourceBundle;

		Descriptor(URL installURL, String className) {
			fInstallURL = installURL;
			fClassName = className;
		}

		public synchronized ResourceBundle getResourceBundle() throws MissingResourceException {
			if (fResourceBundle == null) {
				fResourceBundle = ResourceBundle.getBundle("plugin", Locale.getDefault(),
						new URLClassLoader(new URL[] { fInstallURL }, null));
			}
			return fResourceBundle;
		}

		public URL getInstallURL() {
			return fInstallURL;
		}

		public URL find(IPath path) {
			try {
				// The path is taken as it stands here, while Eclipse's find also expands $nl$,
				// $os$ and $ws$ segments and searches the plug-in's fragments.
				URL url = new URL(fInstallURL, path.toString());
				url.openStream().close();
				return url;
			} catch (IOException e) {
				return null;
			}
		}

		/**
		 * Returns a plugin.xml value, a "%key" value looked up in the resource bundle; the value
		 * itself when there is no such key.
		 */
		String getResourceString(String value) {
			if (!value.startsWith("%")) {
				return value;
			}
			try {
				// Everything after "%" is the key here, while Eclipse reads "%key default" as a
				// key followed by a default value and returns that default when the key is
				// missing.
				return getResourceBundle().getString(value.substring(1));
			} catch (MissingResourceException e) {
				return value;
			}
		}
	}
}
