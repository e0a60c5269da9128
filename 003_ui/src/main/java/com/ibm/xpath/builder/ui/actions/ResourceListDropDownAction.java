/*
 * Builds a drop-down menu from the resources in the view model's resource cache, so the user can
 * switch the input source from a toolbar button. Each time the menu opens, getMenu throws away the
 * previous menu and builds a new one. It lists the first few resources through addEntries, checks
 * the entry equal to the current input source, and adds an overflow ResourceListAction when more
 * resources exist. Pressing the button itself runs performAction, which opens the resource list
 * directly.
 */
package com.ibm.xpath.builder.ui.actions;

import com.ibm.xpath.builder.ui.BuilderUIResources;
import com.ibm.xpath.builder.ui.XPathBuilderUIPlugin;
import com.ibm.xpath.builder.ui.dialog.AbstractBuilderView;
import com.ibm.xpath.builder.ui.dialog.SourcesTreeView;
import com.ibm.xpath.evaluation.Resource;

import java.util.Collection;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.ActionContributionItem;
import org.eclipse.jface.action.IMenuCreator;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.ui.help.WorkbenchHelp;

public class ResourceListDropDownAction extends AbstractBuilderAction implements IMenuCreator
{
	/**
	 * These constants are used to identify the context ID of this action.
	 */
	public static final String ID = "com.ibm.xpath.builder.ui.ResourceListDropDownAction";
	public static final String HELP_CONTEXT_ID = ID + "Help";
	/**
	 * The largest number of cached resources listed directly as entries; any further ones are
	 * reached only through the overflow entry.
	 */
	public static final int RESULTS_IN_DROP_DOWN = 10;

	/**
	 * The menu built by the last getMenu(Control) call; this action owns it and disposes it on
	 * rebuild or in dispose.
	 */
	private Menu fMenu;
	
	public ResourceListDropDownAction(AbstractBuilderView view) 
	{
		super(BuilderUIResources.getString("ResourceListDropDownAction.name"), view);
		
		setImageDescriptor(XPathBuilderUIPlugin.getInstance().getImageDescriptor("icons/full/ctool16/history_list.gif"));
		setToolTipText(BuilderUIResources.getString("ResourceListDropDownAction.tooltip"));
			
		WorkbenchHelp.setHelp(this, HELP_CONTEXT_ID);
		
		// Registering itself as the menu creator makes the action a drop-down whose menu comes
		// from getMenu.
		setMenuCreator(this);
	}
	public void dispose()
	{
		super.dispose();
		if (fMenu != null)
		{
			fMenu.dispose();
			fMenu = null;
		}
	}
	/**
	 * @see IMenuCreator#getMenu(Menu)
	 */
	public Menu getMenu(Menu menu)
	{
		// Returns no cascading submenu, so this action offers its list only as a drop-down under a
		// control.
		return null;
	}
	
	/**
	 * @see IMenuCreator#getMenu(Control)
	 */
	public Menu getMenu(Control parent)
	{
		// Results drop down, show the first X results in the cache.
		if (fMenu != null)
			fMenu.dispose();
		// The menu is rebuilt on every opening, so it always reflects the cache's current
		// contents.
		fMenu = new Menu(parent);
		
		Collection resources = getView().getModel().getResourceCache().getResources();
		// The collection's iteration order decides which resources land among the first ten.
		Resource[] allResources = (Resource[])resources.toArray(new Resource[resources.size()]);
		// True when a listed entry matches the current input source; the overflow check below
		// depends on it.
		boolean checked = addEntries(fMenu, allResources);
		
		// With 13 cached resources, entries 0 to 9 are listed and the separator and overflow entry
		// follow; with exactly 10 there is no overflow entry.
		if (allResources.length > RESULTS_IN_DROP_DOWN)
		{
			new MenuItem(fMenu, SWT.SEPARATOR);
			Action action = new ResourceListAction(getView());
			// The overflow entry is checked when the current input source is one of the resources
			// that only it lists.
			action.setChecked(!checked && resources.contains(getView().getModel().getExpressionContext().getInputSource()));
			addActionToMenu(fMenu, action);
		}
		return fMenu;
	}
	/**
	 * Adds the list of resources to the drop down
	 */
	private boolean addEntries(Menu menu, Resource[] resources)
	{
		// Caps the loop so fewer than ten resources produce exactly that many entries.
		int num = Math.min(resources.length, RESULTS_IN_DROP_DOWN);
		boolean checked = false;
		for (int i = 0; i < num; i++)
		{
			Action action = new SetContextResourceAction(getView(), resources[i]);
			action.setChecked(resources[i].equals(getView().getModel().getExpressionContext().getInputSource()));
			checked = checked || action.isChecked();
			addActionToMenu(menu, action);
		}
		return checked;
	}
	
	protected void addActionToMenu(Menu parent, Action action)
	{
		ActionContributionItem item = new ActionContributionItem(action);
		// An index of -1 appends the item at the end, keeping the cache order.
		item.fill(parent, -1);
	}
	/**
	 * Opens the resource list dialog
	 */
	public void performAction()
	{
		new ResourceListAction((SourcesTreeView)getView()).run();
	}
}
