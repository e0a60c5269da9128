package org.eclipse.ui.internal;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.preference.PreferenceManager;
import org.eclipse.jface.preference.PreferenceNode;

/**
 * Stands in for the Eclipse workbench: its preference manager holds the host's own page and the
 * pages that the plug-ins declare, each under its category.
 */
public class WorkbenchPlugin {
	/**
	 * The id of the host's own preference page, the category of the plug-ins' pages.
	 */
	private static final String HOST_PAGE_ID = "com.ibm.sse.editor.preferences";

	private static WorkbenchPlugin fInstance;

	private PreferenceManager fPreferenceManager;

	public static synchronized WorkbenchPlugin getDefault() {
		if (fInstance == null) {
			fInstance = new WorkbenchPlugin();
		}
		return fInstance;
	}

	/**
	 * Returns the preference manager; a page is created from its class when its node is first
	 * shown.
	 */
	public synchronized PreferenceManager getPreferenceManager() {
		if (fPreferenceManager == null) {
			fPreferenceManager = new PreferenceManager('/');
			fPreferenceManager.addToRoot(new PreferenceNode(HOST_PAGE_ID));
			IConfigurationElement[] pages = Platform.getPluginRegistry()
					.getConfigurationElementsFor("org.eclipse.ui.preferencePages");
			for (IConfigurationElement page : pages) {
				PreferenceNode node = new PreferenceNode(page.getAttribute("id"), page.getAttribute("name"), null,
						page.getAttribute("class"));
				String category = page.getAttribute("category");
				// as in the workbench, a page whose category is not found goes to the root
				if (category == null || !fPreferenceManager.addTo(category, node)) {
					fPreferenceManager.addToRoot(node);
				}
			}
		}
		return fPreferenceManager;
	}
}
