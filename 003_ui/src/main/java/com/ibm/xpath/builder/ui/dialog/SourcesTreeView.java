/*
 * Shows the input resource of the builder's expression context as a browsable tree and keeps the
 * related actions in step with it. The constructor registers the view with the event manager as a
 * context-change listener. initializeContent hands the model's input resource to the viewer, whose
 * content provider reports the new source to the event manager and then shows either the tree or a
 * no-resource message. A double-click runs the add-to-expression action on the clicked node, and
 * tree items found by path are collected in a list that the private helpers paint with highlight
 * or default colours.
 */
package com.ibm.xpath.builder.ui.dialog;

import com.ibm.xpath.builder.events.ContextChangedListener;
import com.ibm.xpath.builder.providers.SourceTreeItemProvider;
import com.ibm.xpath.builder.ui.BuilderUIResources;
import com.ibm.xpath.builder.ui.XPathBuilderUIPlugin;
import com.ibm.xpath.builder.ui.actions.AddToExpressionAction;
import com.ibm.xpath.builder.ui.actions.ResourceListDropDownAction;
import com.ibm.xpath.builder.ui.actions.SetContextAction;
import com.ibm.xpath.builder.ui.util.XMLTableTreeViewer;
import com.ibm.xpath.evaluation.Resource;
import com.ibm.xpath.ui.XPathUIPlugin;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IContentProvider;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;

/**
 * This class provides a browsable XML Source Tree view for the input XML document.
 * 
 */
public class SourcesTreeView extends DetailPaneView implements ContextChangedListener
{
  /**
   * The colours are fetched from Display.getCurrent() when the class loads, so the class must
   * first be loaded on the SWT user-interface thread, where getCurrent() is not null; system
   * colours belong to the display and are not disposed here.
   */
  public static final Color CONTEXT_BACKGR_COLOR = Display.getCurrent().getSystemColor(SWT.COLOR_YELLOW);

  public static final Color CONTEXT_FOREG_COLOR = Display.getCurrent().getSystemColor(
      SWT.COLOR_BLACK);

  /**
   * Unlike the context colours these are not final; resetContextTreeItems reads them to give items
   * back their normal list look.
   */
  public static Color DEFAULT_BACKGR_COLOR = Display.getCurrent().getSystemColor(
      SWT.COLOR_LIST_BACKGROUND);

  public static Color DEFUALT_FOREG_COLOR = Display.getCurrent().getSystemColor(
      SWT.COLOR_LIST_FOREGROUND);

  /**
   * Single item set and read only through setContextTreeItem and getContextTreeItem; it is
   * separate from the list below.
   */
  TreeItem fContextTreeItem;

  /**
   * TreeItem entries recorded by updateContextNodeTreeItem, painted by updateTreeItems and cleared
   * by resetContextTreeItems.
   */
  List fContextTreeItems = new ArrayList();

  /**
   * @param xpathBuilder
   *          The dialog that owns this view
   */
  public SourcesTreeView(BuilderDialog xpathBuilder)
  {
    super(xpathBuilder);
    getEventManager().addListener(this);
  }

  /**
   * Create the viewers control
   */
  public void createViewerControl(Composite parent)
  {
    super.createViewerControl(parent);
  }

  protected void createActions()
  {
    super.createActions();
    // The resource list action is registered under the RemoveVariableAction id, and
    // configureToolBar looks it up by that same id, so the two must be changed together.
    IAction resourceListAction = new ResourceListDropDownAction(this);
    super.setAction("com.ibm.xpath.builder.ui.RemoveVariableAction", resourceListAction);
    resourceListAction.setEnabled(true);
    // Add-to-expression and set-context start disabled; inputChanged disables them again whenever
    // the viewer loses its resource.
    IAction addAction = new AddToExpressionAction(this);
    super.setAction("com.ibm.xpath.builder.ui.AddToExpressionAction", addAction);
    addAction.setEnabled(false);
    IAction setContext = new SetContextAction(this);
    super.setAction("com.ibm.xpath.builder.ui.SetContextAction", setContext);
    setContext.setEnabled(false);
  }

  public static class SourceTreeViewContentProvider extends SourceTreeItemProvider
      implements ILabelProvider, ITreeContentProvider, IContentProvider
  {
    final SourcesTreeView owner;

    public SourceTreeViewContentProvider(SourcesTreeView view, boolean showAttributes)
    {
      // The flag set includes ATTRIBUTE when showAttributes is false, which is the value
      // createMainViewer passes; passing true drops ATTRIBUTE.
      super(showAttributes ? TEXT | COMMENT | PROCESSING_INSTRUCTION : TEXT | COMMENT | PROCESSING_INSTRUCTION | ATTRIBUTE);
      owner = view;
    }

    public Image getImage(Object element)
    {
      String imageName = getImageString(element);
      return XPathUIPlugin.getInstance().getImage(imageName);
    }

    public void addListener(ILabelProviderListener listener)
    {
    }

    public boolean isLabelProperty(Object element, String property)
    {
      return false;
    }

    public void removeListener(ILabelProviderListener listener)
    {
    }

    public void inputChanged(Viewer viewer, Object oldInput, Object newInput)
    {
      // Any input that is not a Resource, including null, is treated as no resource, and the event
      // manager is then told the source is null.
      Resource input = null;
      if (newInput instanceof Resource)
        input = (Resource) newInput;
      owner.getEventManager().inputSourceChanged(input);
      if (input == null)
      {
        // Without an input resource, the add-to-expression and set-context actions are disabled.
        String[] ids = { "com.ibm.xpath.builder.ui.AddToExpressionAction",
            "com.ibm.xpath.builder.ui.SetContextAction" };
        for (int index = 0; index < ids.length; index++)
        {
          String id = ids[index];
          IAction action = owner.getAction(id);
          if (action != null)
            action.setEnabled(false);
        }
        owner.showMessage(BuilderUIResources.getString("SourceTreeView.noResource.message"));
      }
      else
      {
        owner.showViewer();
        owner.updateContextNode();
      }
    }
  }

  /**
   * Construct the main viewer depending on document type setting
   * 
   * @see com.ibm.xpath.builder.ui.dialog.DetailPaneView#createMainViewer(org.eclipse.swt.widgets.Composite)
   * 
   * @param parent
   *          The parent container of the viewer
   * @return The viewer constructed as a side effect
   */
  protected Viewer createMainViewer(Composite parent)
  {
    XPathBuilderUIPlugin.getInstance().getPreferenceStore();

    boolean showAttributes = false;
    SourceTreeViewContentProvider provider = new SourceTreeViewContentProvider(this,
        showAttributes);
    TreeViewer viewer = null;
    if (showAttributes)
    {
      viewer = new XMLTableTreeViewer(parent);
    }
    else
    {
      viewer = new TreeViewer(parent, SWT.FLAT);
    }
    viewer.setLabelProvider(provider);
    viewer.setContentProvider(provider);
    // Newly set input appears expanded two levels deep without a separate expand call.
    viewer.setAutoExpandLevel(2);
    viewer.addDoubleClickListener(new IDoubleClickListener(){
      public void doubleClick(DoubleClickEvent evt)
      {
        // Double-click reuses the add-to-expression action: updateSelection decides from the
        // clicked selection whether the action applies, and run is called only when it returns
        // true.
        AddToExpressionAction addAction = (AddToExpressionAction) getAction("com.ibm.xpath.builder.ui.AddToExpressionAction");
        IStructuredSelection selection = (IStructuredSelection) evt.getSelection();
        if (addAction.updateSelection(selection))
          addAction.run();
      }
    });
    return viewer;
  }

  /**
   * Fill in toolbar menu
   * 
   * @see com.ibm.xpath.builder.ui.dialog.AbstractBuilderTreeView#configureToolBar(org.eclipse.jface.action.IToolBarManager)
   * 
   * @param toolbar
   *          The manager for filling the toolbar
   */
  protected void configureToolBar(IToolBarManager toolbar)
  {
    // The resource list drop-down is placed ahead of the toolbar entries the superclass adds.
    toolbar.add(getAction("com.ibm.xpath.builder.ui.RemoveVariableAction"));
    super.configureToolBar(toolbar);
  }

  /**
   * Fill in context menu
   * 
   * @see com.ibm.xpath.builder.ui.dialog.AbstractBuilderTreeView#fillContextMenu(org.eclipse.jface.action.IMenuManager)
   * 
   * @param menu
   *          The menu manager for filling the menu
   */
  protected void fillContextMenu(IMenuManager menu)
  {
    menu.add(getAction("com.ibm.xpath.builder.ui.AddToExpressionAction"));
    menu.add(getAction("com.ibm.xpath.builder.ui.SetContextAction"));
  }

  /**
   * @return The context ID for this viewer as used in the help system
   */
  protected String getHelpContextId()
  {
    return "com.ibm.xpath.builder.ui.SourcesTreeViewHelp";
  }

  /**
   * Initializes the viewer pane - a small area above the viewer with a label
   * and/or special buttons
   */
  protected void initializeViewerPane()
  {
    getViewerPane().setText(BuilderUIResources.getString("SourcesTreeView.title"));
    getViewerPane().setImage(
        XPathBuilderUIPlugin.getInstance().getImage("icons/full/cview16/source_view.gif"));
  }

  /**
   * Initialize the viewer with the input source of the model
   */
  public void initializeContent()
  {
    // A null input makes the content provider disable the node actions and show the no-resource
    // message instead of the tree.
    Resource input = getModel().getExpressionContext().getInputSource();
    getViewer().setInput(input);
  }

  protected void updateContextNode()
  {
    // Highlighting of the context node is not done.
  }

  /**
   * Restores default colours on each recorded item that is not null and not disposed, then empties
   * the list so later highlights start fresh.
   */
  private void resetContextTreeItems()
  {
    Iterator itr = fContextTreeItems.iterator();
    while (itr.hasNext())
    {
      TreeItem item = (TreeItem) itr.next();
      if (item != null && !item.isDisposed())
      {
        item.setBackground(DEFAULT_BACKGR_COLOR);
        item.setForeground(DEFUALT_FOREG_COLOR);
      }
    }
    fContextTreeItems.clear();
  }

  /**
   * A null path returns at once. Top-level items are compared directly and otherwise their
   * subtrees are searched depth-first, so the first match in that order wins; with no match
   * nothing is recorded or revealed, though the tree stays expanded.
   */
  public void updateContextNodeTreeItem(Object path)
  {
    if (path == null)
      return;
    TreeViewer viewer = (TreeViewer) getViewer();
    // expandAll makes the viewer create TreeItem widgets for every node, so the search below can
    // reach nodes that were collapsed.
    viewer.expandAll();
    Tree tree = viewer.getTree();
    TreeItem contextTreeItem = null;
    TreeItem[] itemArray = tree.getItems();
    for (int index = 0; index < itemArray.length; index++)
    {
      contextTreeItem = itemArray[index];
      if (contextTreeItem.getData().equals(path))
      {
        break;
      }
      // When no top-level item matches, the last recurseTreeItem call returns null, so
      // contextTreeItem is null after the loop unless a match was found.
      contextTreeItem = recurseTreeItem(contextTreeItem, path);
      if (contextTreeItem != null)
        break;
    }
    if (contextTreeItem != null)
    {
      // The list is not cleared first, so repeated calls keep adding entries until
      // resetContextTreeItems runs; reveal then scrolls the element for path into view.
      fContextTreeItems.add(contextTreeItem);
      viewer.expandToLevel(2);
      viewer.reveal(path);
    }
  }

  /**
   * Pre-order depth-first search of an item's children; a child with null data is never matched
   * but its subtree is still searched. Returns the first item whose data equals path, or null. The
   * parameter is reused as the loop variable.
   */
  private TreeItem recurseTreeItem(TreeItem contextTreeItem, Object path)
  {
    TreeItem match = null;
    TreeItem itemArray[] = contextTreeItem.getItems();
    for (int index = 0; index < itemArray.length; index++)
    {
      contextTreeItem = itemArray[index];
      Object data = contextTreeItem.getData();
      if (data == null || !data.equals(path))
      {
        match = recurseTreeItem(contextTreeItem, path);
        if (match != null)
          break;
        continue;
      }
      match = contextTreeItem;
      break;
    }
    return match;
  }

  /**
   * Paints highlight colours on each recorded item still alive; unlike resetContextTreeItems it
   * keeps the list.
   */
  private void updateTreeItems()
  {
    Iterator itr = fContextTreeItems.iterator();
    while (itr.hasNext())
    {
      TreeItem item = (TreeItem) itr.next();
      if (item != null && !item.isDisposed())
      {
        item.setBackground(CONTEXT_BACKGR_COLOR);
        item.setForeground(CONTEXT_FOREG_COLOR);
      }
    }
  }

  public TreeItem getContextTreeItem()
  {
    return fContextTreeItem;
  }

  public void setContextTreeItem(TreeItem contextTreeItem)
  {
    fContextTreeItem = contextTreeItem;
  }

  /**
   * Populate the model from this viewers selection
   * 
   * @param selection
   *          This viewers selection
   */
  protected void populateDetailPaneFromSelection(IStructuredSelection selection)
  {
  }

  /**
   * Object overload of the listener callback; it leaves the model and the viewer unchanged.
   */
  public void contextPathChanged(Object messageTarget, Object newContextNode)
  {
  }

  /**
   * The path is stored in the expression context before it is checked, so an empty or relative
   * path is still kept. A null or empty path reports the not-set error, a path not starting
   * with "/" reports the not-absolute error, and an absolute path clears the error message.
   */
  public void contextPathChanged(Object messageTarget, String contextPath)
  {
    // For example "item" is stored and then flagged as not absolute, while "/root/item" is stored
    // and clears any error.
    getModel().getExpressionContext().setContextPath(contextPath);
    updateContextNode();
    if (contextPath == null || contextPath.equals(""))
    {
      getDialog().setErrorMessage(BuilderUIResources.getString("Builder.contextPathNotSetError"));
    }else {
    	if (!contextPath.startsWith("/")) {
    	      getDialog().setErrorMessage(BuilderUIResources.getString("Builder.contextPathNotAbsoluteError"));    		
    	} else {
    	      getDialog().setErrorMessage(null);
    	}
    }
  }
}
