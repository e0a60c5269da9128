/*
 * Opens a preference dialog that shows only the builder's own preference page. performAction finds
 * that page in the workbench preference tree, first locating the parent node and then the builder
 * page beneath it. It places that one node under the root of a new PreferenceManager, so the
 * dialog lists no other pages.
 */
package com.ibm.xpath.builder.ui.actions;

import com.ibm.xpath.builder.ui.BuilderUIResources;
import com.ibm.xpath.builder.ui.XPathBuilderUIPlugin;
import com.ibm.xpath.builder.ui.dialog.AbstractBuilderView;

import org.eclipse.jface.preference.IPreferenceNode;
import org.eclipse.jface.preference.PreferenceDialog;
import org.eclipse.jface.preference.PreferenceManager;
import org.eclipse.ui.help.WorkbenchHelp;
import org.eclipse.ui.internal.WorkbenchPlugin;

public class SettingsAction extends AbstractBuilderAction 
{
	/**
	 * These constants are used to identify the context ID of this action.
	 */
	public static final String ID = "com.ibm.xpath.builder.ui.SettingsAction";
	public static final String HELP_CONTEXT_ID = ID + "Help";
		
	public SettingsAction(AbstractBuilderView view) 
	{
		super(BuilderUIResources.getString("SettingsAction.name"), view);
		
		setImageDescriptor(XPathBuilderUIPlugin.getInstance().getImageDescriptor("icons/full/ctool16/preferences.gif"));
		setToolTipText(BuilderUIResources.getString("SettingsAction.tooltip"));
			
		WorkbenchHelp.setHelp(this, HELP_CONTEXT_ID);
	}
	protected void performAction()
	{
	
		PreferenceManager workbenchManager = WorkbenchPlugin.getDefault().getPreferenceManager();		
		
		// A separate manager is used so the dialog's tree holds just the node added below.
		PreferenceManager preferenceManager = new PreferenceManager();
		if (workbenchManager != null) {
			IPreferenceNode parent = workbenchManager.find("com.ibm.sse.editor.preferences");
			if (parent != null) {
				IPreferenceNode node = parent.findSubNode("com.ibm.xpath.builder.ui.preferences.BuilderPreferencePage");
				// If the parent exists but lacks the builder page, no dialog opens and the action
				// stays enabled.
				if (node != null) {
					preferenceManager.addToRoot(node);
			        PreferenceDialog dialog = new PreferenceDialog(getShell(), preferenceManager);
			        dialog.open();
				}
			} 
			else {
                // Without the parent preference node, the action disables itself and the view
                // refreshes its controls. When workbenchManager is null, nothing happens.
                setEnabled(false);
                getView().updateObjects();
			}
		}
	}
}
