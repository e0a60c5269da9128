/*
 * Shows function and fragment references as a tree next to a detail pane that displays the
 * description of the selected item. The nested ReferencesViewContentProvider supplies both the
 * tree structure and the labels, and reaches the builder model to list user functions. A selection
 * change flows through selectionChanged into populateDetailPaneFromSelection. A double-click hands
 * the selection to the add-to-expression action and runs it only if the action accepts it. The
 * tree has no content until initializeContent sets its root input.
 */
package com.ibm.xpath.builder.ui.dialog;

import com.ibm.xpath.XPathPlugin;
import com.ibm.xpath.builder.Builder;
import com.ibm.xpath.builder.providers.ReferenceListItemProvider;
import com.ibm.xpath.builder.ui.BuilderUIResources;
import com.ibm.xpath.builder.ui.XPathBuilderUIPlugin;
import com.ibm.xpath.builder.ui.actions.AddToExpressionAction;
import com.ibm.xpath.evaluation.FragmentDefinition;
import com.ibm.xpath.evaluation.FunctionDefinition;
import com.ibm.xpath.ui.XPathUIPlugin;

import java.util.List;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IContentProvider;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;

/**
 * Defines the view for function and fragment references. 
 */
public class ReferencesView extends DetailPaneView implements ISelectionChangedListener {
    
  public static final String SHOW_DETAIL_ACTION = "com.ibm.xpath.builder.ui.ShowDetailPaneAction.ReferencesView";

  public ReferencesView(BuilderDialog dialog) {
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

    // Set the default on the detail toggle action so that it is checked when created
    IAction action = getAction("com.ibm.xpath.builder.ui.ShowDetailPaneAction");
    // The superclass may not have registered the toggle, hence the null check. The preference key
    // is derived from the action itself, so the stored on/off state is read back under that same
    // key.
    if (action != null) {
      String prefName = generatePreferenceKey(action);
      getPreferenceStore().setDefault(prefName, true);
    }
    // Unlike in FunctionsView, this action is left enabled when created.
    action = new AddToExpressionAction(this);
    setAction("com.ibm.xpath.builder.ui.AddToExpressionAction", action);
  }

  protected Viewer createMainViewer(Composite parent) {
  	// The model is kept so getUserFunctions can list user functions, and that method returns an
  	// empty array if the model is null.
  	ReferencesViewContentProvider provider = new ReferencesViewContentProvider(this, getModel());
    TreeViewer treeViewer = new TreeViewer(parent, SWT.FLAT);
    treeViewer.setLabelProvider(provider);
    treeViewer.setContentProvider(provider);
    // This view listens for tree selection changes so that the detail pane follows the selected
    // node.
    treeViewer.addSelectionChangedListener(this);
    treeViewer.expandToLevel(2);
    treeViewer.addDoubleClickListener(new IDoubleClickListener() {
      public void doubleClick(DoubleClickEvent doubleClickEvent) {
        // updateSelection both hands the double-clicked selection to the action and reports
        // whether the action can use it. run is called only when it returns true, so a rejected
        // node does nothing on double-click.
        AddToExpressionAction action = (AddToExpressionAction)getAction("com.ibm.xpath.builder.ui.AddToExpressionAction");
        IStructuredSelection selection = (IStructuredSelection)doubleClickEvent.getSelection();
        boolean valid = action.updateSelection(selection);
        if (valid)
          action.run();
      }
    });

    return treeViewer;
  }
  
	/**
	 * Set the input for the viewer.
	 */
	public void initializeContent() {
		// REFERENCE is the root object that the provider expands into the tree, and this call must
		// come after the viewer has been created.
		getViewer().setInput(ReferencesViewContentProvider.REFERENCE);

		getAction(SHOW_DETAIL_ACTION);
	}
  
  /**
   * Add toolbar buttons for this view.
   * 
   * @param tbm the toolbar manager
   */
  protected void configureToolBar(IToolBarManager tbm) {
    // The named separator opens a toolbar group. super.configureToolBar is not called here, so the
    // detail-pane toggle is the only item added, and only if it was registered.
    tbm.add(new Separator("TOGGLE_VIEW"));
    
    IAction action = getAction("com.ibm.xpath.builder.ui.ShowDetailPaneAction");
    if (action != null) {
      tbm.add(action);
    }
  }
  
	/**
	 * Fills the context menu of this view.
	 */
  protected void fillContextMenu(IMenuManager menu) {
    menu.add(getAction("com.ibm.xpath.builder.ui.AddToExpressionAction"));
  }
  
  /**
   * Get the help context ID for this view.
   * 
   * @return the help context ID
   */
  protected String getHelpContextId() {
    // Help is looked up under this ID.
    return "com.ibm.xpath.builder.ui.ReferencesViewHelp";
  }

  /**
   * Initialize the title image and text for this view.
   */
  public void initializeViewerPane() {
    getViewerPane().setText(BuilderUIResources.getString("ReferencesView.title"));
    getViewerPane().setImage(XPathBuilderUIPlugin.getInstance().getImage("icons/full/cview16/reference_view.gif"));
  }
  
  /**
   * Content and label provider for the references tree viewer.
   */
  public static class ReferencesViewContentProvider 
    extends ReferenceListItemProvider 
    implements ILabelProvider, ITreeContentProvider, IContentProvider 
  {
    final ReferencesView view;
    
    /**
     * Handle to the <b>Builder</b>.
     */
    Builder fModel;
    
    public ReferencesViewContentProvider(ReferencesView aView, Builder model) {
      super();
      view = aView;
      fModel = model;
    }
    
    /**
     * @see org.eclipse.jface.viewers.ILabelProvider#getImage(java.lang.Object)
     */
    public Image getImage(Object element) {
      String key = getImageString(element);
      return XPathUIPlugin.getInstance().getImage(key);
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
      // Returning false means no property change triggers a label update in the tree.
      return false;
    }
  
    /**
     * @see org.eclipse.jface.viewers.ILabelProvider#removeListener(org.eclipse.jface.viewers.ILabelProviderListener)
     */
    public void removeListener(ILabelProviderListener listener) {
    }

    /**
     * @see org.eclipse.jface.viewers.IContentProvider#inputChanged(org.eclipse.jface.viewers.Viewer, java.lang.Object, java.lang.Object)
     */
    public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
    }
    
    /**
     * A new array is built on each call, following the order of the expression context's list. It
     * is empty when no model was passed in.
     */
    public FunctionDefinition[] getUserFunctions() {
      if (fModel == null)
        return new FunctionDefinition[]{ };
      List userFunctions = fModel.getExpressionContext().getFunctionDefinitions();
      FunctionDefinition[] definitions = new FunctionDefinition[userFunctions.size()];
      return (FunctionDefinition[])userFunctions.toArray(definitions);
    }
  }
    
  /**
   * Cleanup.
   */
  public void dispose() {
    super.dispose();
  }
  
	/**
	 * Shows the description of the selected function or fragment in the detail pane.
	 */
	protected void populateDetailPaneFromSelection(IStructuredSelection selection) {
		// Only the first selected element is used. A null or empty selection, or an element that
		// is neither a function nor a fragment, leaves the detail text unchanged.
		if (selection != null) {
			Object selectedObject = selection.getFirstElement();
			if (selectedObject != null)
			{
				if (selectedObject instanceof FunctionDefinition) {
					FunctionDefinition function = (FunctionDefinition)selectedObject;
					// The description is passed through XPathPlugin.getString, and the result
					// replaces the whole detail document.
					getDetailViewer().getDocument().set(XPathPlugin.getString(function.getDescription()));
				}
				else if (selectedObject instanceof FragmentDefinition) {
					FragmentDefinition fragment = (FragmentDefinition)selectedObject;
					getDetailViewer().getDocument().set(XPathPlugin.getString(fragment.getDescription()));					
				}
			}
		}
	}
	
	/**
	 * If the selection in the tree changed, update the detail pane.
	 * 
	 * @see ISelectionChangedListener#selectionChanged(SelectionChangedEvent)
	 */
	public void selectionChanged(SelectionChangedEvent event) {
		// The view reacts only to events whose source is a tree viewer, and it reads the selection
		// from its own viewer rather than from the event.
		if (event.getSource() instanceof TreeViewer) {
			ISelection selection = getViewer().getSelection();
			if (selection instanceof IStructuredSelection)
			  populateDetailPaneFromSelection((IStructuredSelection)selection);
		}
	}
}
