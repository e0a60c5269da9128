/*
 * A grid-layout field-editor page with a single radio group, which reads and writes the plug-in's
 * preference store under "DetailPane.orientation".
 */
package com.ibm.xpath.builder.ui.preferences;

import com.ibm.xpath.builder.ui.BuilderUIResources;
import com.ibm.xpath.builder.ui.XPathBuilderUIPlugin;

import org.eclipse.jface.preference.FieldEditorPreferencePage;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.RadioGroupFieldEditor;

/**
 * Preference page of the XPath Builder, opened by the Settings action: the preferences of the
 * plug-in's store that the builder views read.
 */
public class BuilderPreferencePage extends FieldEditorPreferencePage
{
	public BuilderPreferencePage()
	{
		super(GRID);
		setDescription(BuilderUIResources.getString("BuilderPreferencePage.description"));
	}
	/**
	 * The views lay out their detail pane from "DetailPane.orientation".
	 */
	protected void createFieldEditors()
	{
		// One column of radios; each row pairs a label with the value stored, so choosing Right
		// stores "DetailPane.orientation.right". The final true frames the radios in a group.
		addField(new RadioGroupFieldEditor("DetailPane.orientation",
			BuilderUIResources.getString("BuilderPreferencePage.detailPaneOrientation"), 1,
			new String[][] {
				{ BuilderUIResources.getString("BuilderPreferencePage.underneath"), "DetailPane.orientation.underneath" },
				{ BuilderUIResources.getString("BuilderPreferencePage.right"), "DetailPane.orientation.right" } },
			getFieldEditorParent(), true));
	}
	/**
	 * Points the field editors at the plug-in's store, so the values they load and save are the
	 * ones that store holds.
	 */
	protected IPreferenceStore doGetPreferenceStore()
	{
		return XPathBuilderUIPlugin.getInstance().getPreferenceStore();
	}
}
