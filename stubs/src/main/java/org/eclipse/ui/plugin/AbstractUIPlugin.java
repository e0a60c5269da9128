package org.eclipse.ui.plugin;

import org.eclipse.core.runtime.IPluginDescriptor;
import org.eclipse.core.runtime.Plugin;
import org.eclipse.jface.dialogs.DialogSettings;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.PreferenceStore;
import org.eclipse.jface.resource.ImageRegistry;
import org.eclipse.swt.widgets.Display;

/**
 * Stands in for the Eclipse host: a plug-in with a user interface, holding its image registry,
 * preference store and dialog settings (in memory, for the run of the program).
 */
public abstract class AbstractUIPlugin extends Plugin {
	private ImageRegistry fImageRegistry;
	private IPreferenceStore fPreferenceStore;
	private IDialogSettings fDialogSettings;

	public AbstractUIPlugin(IPluginDescriptor descriptor) {
		super(descriptor);
	}

	public ImageRegistry getImageRegistry() {
		if (fImageRegistry == null) {
			fImageRegistry = new ImageRegistry(Display.getDefault());
		}
		return fImageRegistry;
	}

	public IPreferenceStore getPreferenceStore() {
		if (fPreferenceStore == null) {
			// Starts empty; Eclipse loads the stored preferences from the plug-in's state
			// location.
			fPreferenceStore = new PreferenceStore() {
				public void save() {
					// kept in memory for the run of the program
				}
			};
		}
		return fPreferenceStore;
	}

	public IDialogSettings getDialogSettings() {
		if (fDialogSettings == null) {
			// Starts empty; Eclipse loads the saved dialog settings.
			fDialogSettings = new DialogSettings("Workbench");
		}
		return fDialogSettings;
	}
}
