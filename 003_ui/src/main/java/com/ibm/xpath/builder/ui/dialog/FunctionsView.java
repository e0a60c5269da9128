/*
 * Shows the function definitions of the builder's expression context in a two-column table, and
 * wires the actions that add or remove functions and insert one into the expression. createActions
 * registers the actions under string IDs, and fillContextMenu fetches them back by the same IDs,
 * so the two must stay in step. createViewer copies the definitions into an array once and hands
 * it to the table. FunctionViewContentProvider then serves as both content and label provider:
 * each row's first column comes from the inherited provider's text and its second from the
 * definition's description.
 */
package com.ibm.xpath.builder.ui.dialog;

import com.ibm.xpath.builder.providers.FunctionsListItemProvider;
import com.ibm.xpath.builder.ui.BuilderUIResources;
import com.ibm.xpath.builder.ui.XPathBuilderUIPlugin;
import com.ibm.xpath.builder.ui.actions.AddFunctionAction;
import com.ibm.xpath.builder.ui.actions.AddToExpressionAction;
import com.ibm.xpath.builder.ui.actions.RemoveFunctionAction;
import com.ibm.xpath.evaluation.FunctionDefinition;
import com.ibm.xpath.ui.XPathUIPlugin;

import java.util.List;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.viewers.ColumnWeightData;
import org.eclipse.jface.viewers.IContentProvider;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.TableLayout;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.TableColumn;

/**
 * Defines the functions view of the XPath Builder dialog. This view presents function 
 * definitions to the user as a table. Functions can be added or removed from the
 * table and the user can append one or more functions to the expression.
 */
public class FunctionsView extends AbstractBuilderView {
	
  // Table column properties
  public static final String[] COLUMN_PROPERTIES = new String[]{"name", "expression"};

  public FunctionsView(BuilderDialog dialog) {
  	super(dialog);
  }
  
  public void createViewerControl(Composite parent) {
  	super.createViewerControl(parent);
  }
  
  /**
   * Creates the actions associated with this view
   */
  protected void createActions() {
    super.createActions();

    IAction action = new AddToExpressionAction(this);
    setAction("com.ibm.xpath.builder.ui.AddToExpressionAction", action);
    // Created disabled, as is the remove action below; only the add-function action starts out
    // enabled.
    action.setEnabled(false);

    setAction("com.ibm.xpath.builder.ui.AddFunctionAction", new AddFunctionAction(this));

    action = new RemoveFunctionAction(this);
    setAction("com.ibm.xpath.builder.ui.RemoveFunctionAction", action);
    action.setEnabled(false);
  }

  /**
   * Creates the table viewer listing the function definitions.
   */
  protected Viewer createViewer(Composite parent) {
    FunctionViewContentProvider provider = new FunctionViewContentProvider(this);
    // SWT.SINGLE limits the table to one selected row, and FULL_SELECTION highlights the whole row
    // rather than only its first cell.
    TableViewer tableViewer = new TableViewer(parent, SWT.SINGLE | SWT.H_SCROLL | SWT.V_SCROLL | SWT.BORDER | SWT.HIDE_SELECTION | SWT.FULL_SELECTION);
    tableViewer.setContentProvider(provider);
    tableViewer.setLabelProvider(provider);
    tableViewer.getTable().setHeaderVisible(true);
    tableViewer.getTable().setLinesVisible(true);
    tableViewer.getTable().setToolTipText("tool tip text");

    // The column indices 0 and 1 must match the columnIndex cases in
    // FunctionViewContentProvider.getColumnText, or cells will show the wrong text.
    TableColumn column = new TableColumn(tableViewer.getTable(), SWT.LEFT, 0);
    column.setText(BuilderUIResources.getString("FunctionsView.signature_column"));
    column = new TableColumn(tableViewer.getTable(), SWT.LEFT, 1);
    column.setText(BuilderUIResources.getString("FunctionView.description_column"));

    TableLayout layout = new TableLayout();
    // Only the ratio of the two weights matters, and equal weights split the width evenly: a
    // 600-pixel table gives each column 300 pixels.
    ColumnWeightData signatureColumnData = new ColumnWeightData(500);
    ColumnWeightData descriptionColumnData = new ColumnWeightData(500);

    layout.addColumnData(signatureColumnData);
    layout.addColumnData(descriptionColumnData);

    tableViewer.getTable().setLayout(layout);
    // Column properties are matched to columns by index, so "name" belongs to column 0 and
    // "expression" to column 1.
    tableViewer.setColumnProperties(COLUMN_PROPERTIES);

    // toArray fills the pre-sized typed array, so an empty list gives an empty table. The table's
    // input is this array, not the live list, and inputChanged does nothing.
    List definitions = getModel().getExpressionContext().getFunctionDefinitions();
    FunctionDefinition[] definitionArray = new FunctionDefinition[definitions.size()];
    definitionArray = (FunctionDefinition[])definitions.toArray(definitionArray);
    tableViewer.setInput(definitionArray);
    return tableViewer;
  }

  /**
   * Add toolbar buttons for this view.
   * 
   * @param tbm the toolbar manager
   */
  protected void configureToolBar(IToolBarManager tbm) {
    super.configureToolBar(tbm);
  }
  
  /**
   * Fills the context menu of this view.
   */
  protected void fillContextMenu(IMenuManager menu) {
    // getAction must return the actions registered in createActions, so these ID strings have to
    // match those exactly.
    menu.add(getAction("com.ibm.xpath.builder.ui.AddToExpressionAction"));
    menu.add(new Separator());
  	menu.add(getAction("com.ibm.xpath.builder.ui.AddFunctionAction"));
  	menu.add(getAction("com.ibm.xpath.builder.ui.RemoveFunctionAction"));
  }
  
  /**
   * Get the help context ID for this view.
   * 
   * @return the help context ID
   */
  protected String getHelpContextId() {
    // Returning null means this view supplies no help context ID.
    return null;
  }

  /**
   * Initialize the title image and text for this view.
   */
  protected void initializeViewerPane() {
    getViewerPane().setText(BuilderUIResources.getString("FunctionsView.title"));
    // The title uses the same icon path as ReferencesView.
    getViewerPane().setImage(XPathBuilderUIPlugin.getInstance().getImage("icons/full/cview16/reference_view.gif"));
  }  

  /**
   * Cleanup.
   */
  public void dispose() {
    super.dispose();
  }
  
  /**
   * @see org.eclipse.ui.IWorkbenchPart#setFocus()
   */
  public void setFocus() {
  }
  
  /**
   * Content and label provider for the functions table.
   */
  public static class FunctionViewContentProvider 
    extends FunctionsListItemProvider 
    implements ILabelProvider, ITableLabelProvider, ITreeContentProvider, IContentProvider 
  {
    /**
     * Back-reference to the owning view, fixed at construction.
     */
    final FunctionsView view;

    public FunctionViewContentProvider(FunctionsView aView) {
      super();
      view = aView;
    }
    
    /**
     * @see org.eclipse.jface.viewers.ILabelProvider#addListener(org.eclipse.jface.viewers.ILabelProviderListener)
     */
    public void addListener(ILabelProviderListener listener) {
    }
  
    /**
     * @see org.eclipse.jface.viewers.ILabelProvider#isLabelProperty(java.lang.Object,java.lang.String)
     */
    public boolean isLabelProperty(Object element, String property) {
      // Returning false tells the viewer that no property change ever requires a label update.
      return false;
    }
  
    /**
     * @see org.eclipse.jface.viewers.ILabelProvider#removeListener(org.eclipse.jface.viewers.ILabelProviderListener)
     */
    public void removeListener(ILabelProviderListener listener) {
    }
    
    /**
     * @see org.eclipse.jface.viewers.ILabelProvider#getImage(java.lang.Object)
     */
    public Image getImage(Object element) {
      // The inherited provider maps the element to an image key, which the XPathUIPlugin image
      // registry then resolves.
      String key = getImageString(element);
      return XPathUIPlugin.getInstance().getImage(key);
    }
    
    /**
     * 
     * @see org.eclipse.jface.viewers.ITableLabelProvider#getColumnImage(java.lang.Object,int)
     */
    public Image getColumnImage(Object element, int columnIndex) {
      // The table draws its cells through this method, so no row shows an icon. getImage above is
      // reached only through the plain ILabelProvider interface.
      return null;
    }
    /**
     * 
     * @see org.eclipse.jface.viewers.ITableLabelProvider#getColumnText(java.lang.Object,int)
     */
    public String getColumnText(Object element, int columnIndex) {
      // A null element yields an empty string in every column.
      String result = "";
      if (element == null)
        return result;
      // For a FunctionDefinition, column 0 gets the inherited getText label and column 1 its
      // description. Any other element gets the label in column 0 and an empty string in column 1.
      // An index other than 0 or 1 also yields an empty string.
      switch (columnIndex) {
        case 0 : 
          result = getText(element);
          break;
        case 1 :
          if (element instanceof FunctionDefinition)
            result = ((FunctionDefinition)element).getDescription();
          break;
        default : 
          break;
      }
      return result;
    }

    /**
     * @see org.eclipse.jface.viewers.IContentProvider#inputChanged(org.eclipse.jface.viewers.Viewer, java.lang.Object, java.lang.Object)
     */
    public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
    }
  }
}
