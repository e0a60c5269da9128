/*
 * Represents one cached resource as a menu entry and makes it the input when chosen. The
 * constructor takes the entry's label from the resource's display name, cut back to its last path
 * segment, and takes its icon from the same provider. Running the action stores the resource in
 * the expression context and hands it to the viewer.
 */
package com.ibm.xpath.builder.ui.actions;

import com.ibm.xpath.builder.SimpleProvider;
import com.ibm.xpath.builder.ui.BuilderUIResources;
import com.ibm.xpath.builder.ui.XPathBuilderUIPlugin;
import com.ibm.xpath.builder.ui.dialog.AbstractBuilderView;
import com.ibm.xpath.evaluation.Resource;

import org.eclipse.ui.help.WorkbenchHelp;

public class SetContextResourceAction extends AbstractBuilderAction 
{
	/**
	 * These constants are used to identify the context ID of this action.
	 */
	public static final String ID = "com.ibm.xpath.builder.ui.SetContextResourceAction";
	public static final String HELP_CONTEXT_ID = ID + "Help";
	
	private Resource fResource;

	public SetContextResourceAction(AbstractBuilderView view, Resource resource) 
	{
		super(BuilderUIResources.getString("SetContextResourceAction.name"), view);
		fResource = resource;
		
		SimpleProvider provider = getView().getModel().getResourceListProvider();
		String resourceName = provider.getText(resource);
		// A backslash wins; a forward slash is looked for only when no backslash exists. For
		// a/b/c.xml the label becomes c.xml.
		int lastIndex = resourceName.lastIndexOf("\\");
		if (lastIndex == -1)
			lastIndex = resourceName.lastIndexOf("/");
		// A separator at position 0 is kept, so /c.xml stays unchanged.
		if (lastIndex > 0)
			resourceName = resourceName.substring(lastIndex + 1, resourceName.length());
		String icon = provider.getImageString(resource);
		
		setText(resourceName);
		setImageDescriptor(XPathBuilderUIPlugin.getInstance().getImageDescriptor(icon));
		setDescription(BuilderUIResources.getFormattedString("SetContextResourceAction.description", resourceName));
		setToolTipText(BuilderUIResources.getFormattedString("SetContextResourceAction.tooltip", resourceName));
			
		WorkbenchHelp.setHelp(this, HELP_CONTEXT_ID);
	}
	public void performAction()
	{
		// ResourceListDropDownAction compares entries against this input source to decide which
		// one is checked.
		getModel().getExpressionContext().setInputSource(fResource);
		getViewer().setInput(fResource);
	}
}
