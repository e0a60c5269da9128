/*
 * Opens a modal dialog with one row for each resource in the model's resource cache. Each row is
 * labeled by the model's resource list provider, and the current input source is preselected. A
 * Browse button lets the user pick a file whose name matches the factory's filters; the file is
 * turned into a resource, cached, and selected in the rebuilt list. On OK, the selected row index
 * is mapped through a parallel array to its resource, and a SetContextResourceAction applies that
 * resource.
 */
package com.ibm.xpath.builder.ui.actions;

import com.ibm.xpath.XPathPlugin;
import com.ibm.xpath.builder.SimpleProvider;
import com.ibm.xpath.builder.ui.BuilderUIResources;
import com.ibm.xpath.builder.ui.dialog.AbstractBuilderView;
import com.ibm.xpath.evaluation.Factory;
import com.ibm.xpath.evaluation.Resource;
import com.ibm.xpath.ui.XPathUIPlugin;

import java.util.Arrays;
import java.util.Collection;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.List;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.help.WorkbenchHelp;

/**
 * Opens the list of all cached resources; the one chosen becomes the evaluation input. A file
 * chosen through Browse is added to the cache and to the list.
 */
public class ResourceListAction extends AbstractBuilderAction
{
	/**
	 * These constants are used to identify the context ID of this action.
	 */
	public static final String ID = "com.ibm.xpath.builder.ui.ResourceListAction";
	public static final String HELP_CONTEXT_ID = ID + "Help";

	public ResourceListAction(AbstractBuilderView view)
	{
		super(BuilderUIResources.getString("ResourceListAction.name"), view);
		setToolTipText(BuilderUIResources.getString("ResourceListAction.tooltip"));
		WorkbenchHelp.setHelp(this, HELP_CONTEXT_ID);
	}
	protected void performAction()
	{
		ResourceListDialog dialog = new ResourceListDialog(getShell());
		// Cancel, or OK with no row selected, leaves the input source as it is.
		if (dialog.open() == Window.OK && dialog.getResource() != null)
			new SetContextResourceAction(getView(), dialog.getResource()).run();
	}

	/**
	 * Dialog listing the resources of the model's resource cache.
	 */
	class ResourceListDialog extends Dialog
	{
		/**
		 * Rows of fList and entries of fResources share indices; fillList rebuilds both in one
		 * pass, so okPressed can map a row index directly to its resource.
		 */
		private List fList;
		private Resource[] fResources;
		/**
		 * Stays null until OK is pressed with a row selected.
		 */
		private Resource fResource;

		ResourceListDialog(Shell shell)
		{
			super(shell);
		}
		protected void configureShell(Shell shell)
		{
			super.configureShell(shell);
			shell.setText(BuilderUIResources.getString("ResourceListAction.title"));
		}
		protected Control createDialogArea(Composite parent)
		{
			Composite composite = (Composite)super.createDialogArea(parent);
			// With SWT.SINGLE, getSelectionIndex returns either one row or -1.
			fList = new List(composite, SWT.SINGLE | SWT.BORDER | SWT.V_SCROLL | SWT.H_SCROLL);
			GridData data = new GridData(GridData.FILL_BOTH);
			// Initial size hints in pixels for the list's grid cell.
			data.heightHint = 200;
			data.widthHint = 400;
			fList.setLayoutData(data);
			Button browseButton = new Button(composite, SWT.PUSH);
			browseButton.setText(BuilderUIResources.getString("ResourceListAction.browse"));
			browseButton.addSelectionListener(new SelectionAdapter()
			{
				public void widgetSelected(SelectionEvent e)
				{
					browse();
				}
			});
			// The list is filled after it is created and before the dialog is shown, so the
			// current input source is already selected when the dialog opens.
			fillList();
			return composite;
		}
		/**
		 * Shows the cached resources, selecting the current input source.
		 */
		void fillList()
		{
			Collection resources = getModel().getResourceCache().getResources();
			// The array captures the cache's iteration order at fill time; rows and entries stay
			// aligned only because both come from this loop.
			fResources = (Resource[])resources.toArray(new Resource[resources.size()]);
			SimpleProvider provider = getModel().getResourceListProvider();
			fList.removeAll();
			for (int i = 0; i < fResources.length; i++)
			{
				fList.add(provider.getText(fResources[i]));
				// The comparison uses equals, so a resource that equals the input source is
				// selected even if it is a different instance.
				if (fResources[i].equals(getModel().getExpressionContext().getInputSource()))
					fList.select(i);
			}
		}
		/**
		 * Adds a file, filtered by the names the factory accepts as input sources, to the cache.
		 */
		void browse()
		{
			Factory factory = XPathPlugin.getDefault().getDefaultFactory();
			// The filters come from the factory, so the chooser offers only the names that the
			// factory accepts as input sources.
			String path = XPathUIPlugin.chooseFile(getShell(), factory.getResourceNameFilters(), null);
			// A null path means no file was chosen, and nothing changes.
			if (path != null)
			{
				Resource resource = factory.createResource(path);
				// The resource is added to the cache before the list is refilled, so it appears in
				// the rebuilt rows.
				getModel().getResourceCache().add(resource);
				fillList();
				// indexOf relies on equals; if the cache does not contain the resource, the result
				// is -1, SWT ignores that index, and no row is selected.
				fList.select(Arrays.asList(fResources).indexOf(resource));
			}
		}
		protected void okPressed()
		{
			int index = fList.getSelectionIndex();
			// With -1, fResource stays null, and performAction then skips the change.
			if (index != -1)
				fResource = fResources[index];
			// fResource is set before the superclass closes the dialog with the OK code, so the
			// caller can read it after open returns.
			super.okPressed();
		}
		Resource getResource()
		{
			return fResource;
		}
	}
}
