package com.ibm.xpath.builder.ui.dialog;

import com.ibm.xpath.builder.providers.ResultTreeItemProvider;
import com.ibm.xpath.builder.ui.BuilderUIResources;
import com.ibm.xpath.builder.ui.XPathBuilderUIPlugin;
import com.ibm.xpath.builder.ui.util.XMLTableTreeViewer;
import com.ibm.xpath.evaluation.Result;
import com.ibm.xpath.ui.XPathUIPlugin;

import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.viewers.IContentProvider;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;

/**
 * This view will contain a list of results selected by XPath expression via the Results tab action.
 * 
 */
public class ResultsTreeView extends DetailPaneView
{
  /**
   * Serves the results tree as both its label provider and its content provider. Icons are
   * resolved through the XPath UI plugin.
   */
  public static class ResultViewContentProvider extends ResultTreeItemProvider
      implements ILabelProvider, ITreeContentProvider, IContentProvider
  {
    final ResultsTreeView owner;

    public ResultViewContentProvider(ResultsTreeView view, boolean showAttributes)
    {
      // Passes 56 to the superclass when showAttributes is true, and 120 otherwise.
      super(showAttributes ? TEXT | COMMENT | PROCESSING_INSTRUCTION : TEXT | COMMENT | PROCESSING_INSTRUCTION | ATTRIBUTE);
      owner = view;
    }

    public Image getImage(Object element)
    {
      String imageName = getImageString(element);
      return XPathUIPlugin.getInstance().getImage(imageName);
    }

    /**
     * Listeners are not kept, and isLabelProperty always returns false, so property changes never
     * force a label refresh.
     */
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
      // Drops items cached for the previous input so the tree is rebuilt from the new one.
      clearCache();
    }

  }

  /**
   * @param xpathBuilder
   *          The dialog that owns this view
   */
  public ResultsTreeView(BuilderDialog xpathBuilder)
  {
    super(xpathBuilder);
  }

  /**
   * Create the viewers control
   */
  public void createViewerControl(Composite parent)
  {
    super.createViewerControl(parent);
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
    // showAttributes is fixed to false, so the provider gets 120 and a plain flat TreeViewer is
    // built; the XMLTableTreeViewer branch is not reached.
    ResultViewContentProvider provider = new ResultViewContentProvider(this, showAttributes);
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
    // The workspace root is only the starting input; initializeContent replaces it with the
    // evaluation result.
    viewer.setInput(ResourcesPlugin.getWorkspace().getRoot());
    viewer.expandAll();
    return viewer;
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
  }

  /**
   * @return The context ID for this viewer as used in the help system
   */
  protected String getHelpContextId()
  {
    return "com.ibm.xpath.builder.ui.ResultsTreeViewHelp";
  }

  /**
   * Initializes the viewer pane - a small area above the viewer with a label
   * and/or special buttons
   */
  protected void initializeViewerPane()
  {
    getViewerPane().setText(BuilderUIResources.getString("ResultsTreeView.title"));
    getViewerPane().setImage(
        XPathBuilderUIPlugin.getInstance().getImage("icons/full/cview16/result_view.gif"));
  }

  /**
   * Initialize the viewer with the contents of the model
   * 
   * @param input
   *          The object to set as input of the viewer
   */
  public void initializeContent(Object input)
  {
    showViewer();
    // A null result shows a message in place of the tree. Inputs that are not a Result are set as
    // they are.
    if (input == null)
    {
      showMessage(BuilderUIResources.getString("ResultsView.nullResult.message"));
    }
    else if (input instanceof Result)
    {
      Result result = (Result) input;
      // Wrapping the single result in an array makes the result itself the one root node, and
      // expanding to level 2 shows it with its direct children. The cast holds because
      // createMainViewer always returns a TreeViewer.
      getViewer().setInput(new Result[] { result });
      ((TreeViewer) getViewer()).expandToLevel(2);
    }
    else
      getViewer().setInput(input);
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
}
