/*
 * Displays the variable definitions held in the builder model's expression context, together with
 * the actions that work on them. The nested provider serves as both content and label provider,
 * giving each definition a name and an expression. initializeContent copies the model's definition
 * list into an array and sets it as input of the plain tree viewer built by createMainViewer,
 * while createTableTreeViewer builds a two-column table tree over the same kind of array. Actions
 * are registered by id in createActions and looked up by those ids for the context menu.
 */
package com.ibm.xpath.builder.ui.dialog;

import com.ibm.xpath.builder.providers.VariablesListItemProvider;
import com.ibm.xpath.builder.ui.BuilderUIResources;
import com.ibm.xpath.builder.ui.XPathBuilderUIPlugin;
import com.ibm.xpath.builder.ui.actions.AddToExpressionAction;
import com.ibm.xpath.builder.ui.actions.AddVariableAction;
import com.ibm.xpath.builder.ui.actions.EvaluateXPathAction;
import com.ibm.xpath.builder.ui.actions.RemoveVariableAction;
import com.ibm.xpath.builder.ui.util.ComboViewerPane;
import com.ibm.xpath.builder.ui.util.ViewerPane;
import com.ibm.xpath.builder.ui.util.XMLTableTreeViewer;
import com.ibm.xpath.evaluation.VariableDefinition;

import java.util.List;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.viewers.ColumnWeightData;
import org.eclipse.jface.viewers.IContentProvider;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.TableLayout;
import org.eclipse.jface.viewers.TableTreeViewer;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.TableColumn;

/**
 * <code>VariablesView</code> displays the variable definitions of the expression context.
 * 
 */
public class VariablesView extends DetailPaneView
{
  public static class VariablesViewContentProvider extends VariablesListItemProvider
      implements ILabelProvider, ITableLabelProvider, ITreeContentProvider, IContentProvider
  {
    final VariablesView owner;

    public VariablesViewContentProvider(VariablesView view, boolean showAttributes)
    {
      // Same flag mapping as the other providers: false, which both viewer builders pass, includes
      // ATTRIBUTE.
      super(showAttributes ? TEXT | COMMENT | PROCESSING_INSTRUCTION : TEXT | COMMENT | PROCESSING_INSTRUCTION | ATTRIBUTE);
      owner = view;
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

    public Image getColumnImage(Object element, int columnIndex)
    {
      return null;
    }

    /**
     * Column 0 gives getText of the element and column 1 its expression; any other index, and a
     * null element, give the empty string. Column 1 assumes the element is a VariableDefinition.
     */
    public String getColumnText(Object element, int columnIndex)
    {
      String result = ""; //$NON-NLS-1$
      if (element == null)
        return result;
      final int COLUMN_NAME = 0;
      final int COLUMN_EXPRESSION = 1;
      switch (columnIndex)
      {
      case COLUMN_NAME:
        result = getText(element);
        break;
      case COLUMN_EXPRESSION:
        result = ((VariableDefinition) element).getExpression();
        break;
      default:
      }
      return result;
    }

    public void inputChanged(Viewer viewer, Object oldInput, Object newInput)
    {
    }

    public Image getImage(Object element)
    {
      String imageName = getImageString(element);
      // Images come from this builder plugin's registry, keyed by the provider's image string for
      // the element.
      return XPathBuilderUIPlugin.getInstance().getImage(imageName);
    }

  }

  /**
   * Property names in column order, name at index 0 and expression at index 1, matching the
   * indexes used by getColumnText and the columns built in createTableTreeViewer.
   */
  public static final String[] COLUMN_PROPERTIES = { "name", //$NON-NLS-1$
      "expression" //$NON-NLS-1$
  };

  /**
   * @param xpathBuilder
   *          The dialog object that provides the context for this viewer
   */
  public VariablesView(BuilderDialog xpathBuilder)
  {
    super(xpathBuilder);
  }

  protected void createActions()
  {
    super.createActions();
    // Evaluate and add-variable keep their enabled state as constructed, while add-to-expression
    // and remove start disabled.
    IAction action = new EvaluateXPathAction(this);
    super.setAction("com.ibm.xpath.builder.ui.EvaluateXPathAction", action);

    action = new AddToExpressionAction(this);
    super.setAction("com.ibm.xpath.builder.ui.AddToExpressionAction", action);
    action.setEnabled(false);

    action = new AddVariableAction(this);
    super.setAction("com.ibm.xpath.builder.ui.AddVariableAction", action);

    action = new RemoveVariableAction(this);
    super.setAction("com.ibm.xpath.builder.ui.RemoveVariableAction", action);
    action.setEnabled(false);
  }

  private void initializeActions(TableViewer viewer)
  {
  }

  protected Viewer createTableTreeViewer(Composite parent)
  {
    final boolean showAttributes = false;
    VariablesViewContentProvider provider = new VariablesViewContentProvider(this,
        showAttributes);
    // SINGLE limits selection to one row, and FULL_SELECTION highlights the whole row across both
    // columns.
    TableTreeViewer viewer = new TableTreeViewer(parent, SWT.FULL_SELECTION | SWT.HIDE_SELECTION | SWT.BORDER | SWT.V_SCROLL | SWT.H_SCROLL | SWT.SINGLE);
    viewer.setContentProvider(provider);
    viewer.setLabelProvider(provider);
    viewer.getTableTree().getTable().setHeaderVisible(true);
    viewer.getTableTree().getTable().setLinesVisible(false);
    // Columns are inserted at explicit indexes 0 and 1, which must line up with COLUMN_NAME and
    // COLUMN_EXPRESSION in getColumnText.
    TableColumn column = new TableColumn(viewer.getTableTree().getTable(), SWT.LEFT, 0);
    column.setText(BuilderUIResources.getString("VariablesView.name_column")); //$NON-NLS-1$
    column = new TableColumn(viewer.getTableTree().getTable(), SWT.LEFT, 1);
    column.setText(BuilderUIResources.getString("VariablesView.expression_column")); //$NON-NLS-1$

    TableLayout layout = new TableLayout();
    // Equal weights of 500 split the table width evenly, for example 200 pixels each in a
    // 400-pixel table.
    ColumnWeightData nameColumnData = new ColumnWeightData(500);
    ColumnWeightData expressionColumnData = new ColumnWeightData(500);
    layout.addColumnData(nameColumnData);
    layout.addColumnData(expressionColumnData);
    viewer.getTableTree().getTable().setLayout(layout);
    viewer.setColumnProperties(COLUMN_PROPERTIES);

    List definitions = getModel().getExpressionContext().getVariableDefinitions();
    // toArray copies the list into a new array, so definitions added to or removed from the model
    // later are not seen until the input is set again.
    VariableDefinition[] array = (VariableDefinition[]) definitions.toArray(new VariableDefinition[definitions.size()]);
    viewer.setInput(array);
    return viewer;
  }

  /**
   * Fill in toolbar
   */
  protected void configureToolBar(IToolBarManager toolbar)
  {
    super.configureToolBar(toolbar);
  }

  /**
   * Fill in context menu
   * 
   * @param menu
   *          The menu manager for filling the menu
   */
  protected void fillContextMenu(IMenuManager menu)
  {
    // Evaluation and add-to-expression come first, then a separator, then add and remove variable.
    menu.add(getAction("com.ibm.xpath.builder.ui.EvaluateXPathAction"));
    menu.add(getAction("com.ibm.xpath.builder.ui.AddToExpressionAction"));
    menu.add(new Separator());
    menu.add(getAction("com.ibm.xpath.builder.ui.AddVariableAction"));
    menu.add(getAction("com.ibm.xpath.builder.ui.RemoveVariableAction"));
  }

  /**
   * @return The context ID for this viewer as used in the help system
   */
  protected String getHelpContextId()
  {
    return null;
  }

  /**
   * Initializes the viewer pane - a small area above the viewer with a label
   * and/or special buttons
   */
  protected void initializeViewerPane()
  {
    getViewerPane().setText(BuilderUIResources.getString("VariablesView.title"));
    getViewerPane().setImage(
        XPathBuilderUIPlugin.getInstance().getImage("icons/full/cview16/reference_view.gif"));
  }

  public void dispose()
  {
    super.dispose();
  }

  /**
   * Construct the main viewer depending on document type
   * 
   * @see com.ibm.xpath.builder.ui.dialog.DetailPaneView#createMainViewer(org.eclipse.swt.widgets.Composite)
   * @param parent
   *          The parent container
   * @return Viewer The main viewer control
   */
  protected Viewer createMainViewer(Composite parent)
  {
    final boolean showAttributes = false;
    VariablesViewContentProvider provider = new VariablesViewContentProvider(this,
        showAttributes);
    TreeViewer viewer = null;
    // showAttributes is a constant false, so the flat TreeViewer branch is the one taken.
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
    // No input is set here; initializeContent supplies it.
    viewer.expandAll();
    return viewer;
  }

  public void initializeContent()
  {
    // Same snapshot as in createTableTreeViewer: an empty list gives an empty array and an empty
    // viewer, and calling this again picks up later changes to the list.
    List definitions = getModel().getExpressionContext().getVariableDefinitions();
    VariableDefinition[] array = (VariableDefinition[]) definitions.toArray(new VariableDefinition[definitions.size()]);
    getViewer().setInput(array);
  }

  // Overridden to always have the combo.
  protected ViewerPane createViewerPane(Composite parent)
  {
    // A ComboViewerPane built with SWT.FLAT takes the place of the pane the superclass would
    // create.
    return new ComboViewerPane(parent, SWT.FLAT);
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
