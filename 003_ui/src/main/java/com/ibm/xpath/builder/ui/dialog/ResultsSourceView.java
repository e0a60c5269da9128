package com.ibm.xpath.builder.ui.dialog;

import com.ibm.xpath.builder.BuilderResources;
import com.ibm.xpath.builder.ui.BuilderUIResources;
import com.ibm.xpath.builder.ui.XPathBuilderUIPlugin;
import com.ibm.xpath.builder.ui.actions.TextViewerOperationAction;
import com.ibm.xpath.evaluation.Result;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.eclipse.jface.action.IMenuListener;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.jface.text.Document;
import org.eclipse.jface.text.ITextOperationTarget;
import org.eclipse.jface.text.TextViewer;
import org.eclipse.jface.text.source.ISourceViewer;
import org.eclipse.jface.text.source.SourceViewer;
import org.eclipse.jface.text.source.SourceViewerConfiguration;
import org.eclipse.jface.util.ListenerList;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.texteditor.ITextEditorActionConstants;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * This class defines the view of XPath results of the Builder Dialog.
 * It shows expression results (members of the Result class) as text.
 */
public class ResultsSourceView 
  extends DetailPaneView
{

  // Used to append action IDs to use with text viewers
  public static final String COPY_ACTION = ITextEditorActionConstants.COPY+".ResultsSourceView";
  /**
   * The view-name suffix keeps these IDs separate from the standard text editor action IDs they
   * are built from.
   */
  public static final String SELECT_ALL_ACTION = ITextEditorActionConstants.SELECT_ALL+".ResultsSourceView";

  private SourceViewerConfiguration fSourceViewerConfiguration;

  // List of IDs
  private List fTextSelectionActions= new ArrayList();

  /**
   * getSelection and setSelection on this provider delegate to the underlying provider, so one
   * must be set before they are called.
   */
  private TextViewSelectionProvider fTextSelectionProvider= new TextViewSelectionProvider();
  private ISelectionChangedListener fTextSelectionChangedListener;

  public ResultsSourceView(BuilderDialog dialog) {
    super(dialog);
    // The listener is added here and removed in dispose; the two calls must stay paired.
    getEventManager().addListener(this); // Listen to events within the preference store
  }

  /**
   * Creates actions for this view
   */
  protected void createActions() {
    super.createActions();

    // Create actions used by the text viewer
    TextViewerOperationAction action;
    // The cast requires the main viewer to exist already and to be the SourceViewer built in
    // createMainViewer.
    TextViewer viewer = (TextViewer)getViewer();

    action = new TextViewerOperationAction(viewer, ITextOperationTarget.SELECT_ALL);
    setAction(SELECT_ALL_ACTION, action);

    action = new TextViewerOperationAction(viewer, ITextOperationTarget.COPY);
    setAction(COPY_ACTION, action);
  }

  /**
   * Configures the source viewer, creating a default configuration if needed.
   */
  protected void configureSourceViewer() {
    // A default configuration is created only when none has been set, so an existing one is kept.
    if (fSourceViewerConfiguration == null) {
      fSourceViewerConfiguration = new SourceViewerConfiguration();
    }
    getTextViewer().configure(fSourceViewerConfiguration);
  }

  /**
   * Called when this view receives a property change event from the preference
   * store. The appropriate action will be generated depending on the property.
   * 
   * @param event the event generated for the property change
   */
  public void propertyChange(PropertyChangeEvent event) {
    super.propertyChange(event);
    // Only the edit pane font property is handled here, and it updates the main viewer, which
    // uses that font.
    if (event.getProperty().equals("com.ibm.xpath.builder.ui.EditPaneFont")) {
      getTextViewer().getTextWidget().setFont(JFaceResources.getFont("com.ibm.xpath.builder.ui.EditPaneFont"));
    }
  }

  /**
   * Get the viewer for this view as a source viewer.
   * 
   * @return the viewer.
   */
  public ISourceViewer getTextViewer() {
    return (ISourceViewer)getViewer();
  }

  /**
   * Creates the viewer for this view
   * 
   * @param parent parent composite
   */ 
  protected Viewer createViewer(Composite parent) {

    // Create the main viewer
    Viewer mainViewer = super.createViewer(parent);
    // The detail pane is read-only.
    getDetailViewer().setEditable(false);
    return mainViewer;
  }

  /**
   * 
   * @param parent
   * @return the viewer created
   */
  protected Viewer createMainViewer(Composite parent) {
    // Configure the edit pane viewer for error messages
    SourceViewer viewer = new SourceViewer(parent, null, SWT.V_SCROLL | SWT.H_SCROLL);
    fViewer = viewer;

    // Set a default document
    String contents = ""; //$NON-NLS-1$
    // Starting with an empty document means getDocument() is non-null before any result arrives,
    // which initializeContent depends on.
    Document doc = new Document(contents);
    viewer.setDocument(doc);

    // Set the font for the text viewer
    viewer.getTextWidget().setFont(JFaceResources.getFont("com.ibm.xpath.builder.ui.EditPaneFont"));
    viewer.setEditable(false);
    // Track selection changes in the text viewer
    viewer.getSelectionProvider().addSelectionChangedListener(getTextSelectionChangedListener());
    getTextSelectionProvider().setUnderlyingSelectionProvider(viewer.getSelectionProvider());
    viewer.getControl().addFocusListener(
        new FocusAdapter() {
        public void focusGained(FocusEvent e) {
          // On focus, the detail selection provider is pointed at this text viewer so selection
          // requests go to the text that has focus.
          getDetailSelectionProvider().setUnderlyingSelectionProvider(getTextViewer().getSelectionProvider());
          setFocusViewer(getViewer());
        }
    });
    createContextMenu(viewer.getTextWidget());
    return fViewer;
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
   * Adds the context menus for this view
   */
  protected void addMenuListener(MenuManager menuMgr) {
  	// The menu is filled again each time it is about to show, so the copy and select-all entries
  	// match the current state.
  	menuMgr.addMenuListener(new IMenuListener() {
  		public void menuAboutToShow(IMenuManager menu) {
  			fillContextMenu(menu);
  		}
  	});
  }
  
	/**
	 * Fills the context menu with the copy and select all actions.
	 */
  protected void fillContextMenu(IMenuManager menu) {
    menu.add(getAction(COPY_ACTION));
    menu.add(getAction(SELECT_ALL_ACTION));
  }

  /**
   * Get the help context ID for this view.
   * 
   * @return the help context ID
   */
  protected String getHelpContextId() {
    return "com.ibm.xpath.builder.ui.ResultsSourceViewHelp";
  }

  /**
   * Initialize the title image and text for this view.
   */
  protected void initializeViewerPane() {
    getViewerPane().setText(BuilderUIResources.getString("ResultsSourceView.title"));
    getViewerPane().setImage(XPathBuilderUIPlugin.getInstance().getImage("icons/full/cview16/result_view.gif"));
  }
  
	/**
	 * Not implemented by this view.
	 */
  protected void populateDetailPaneFromSelection(IStructuredSelection selection) {
  }

  /** 
   * 
   * @return the source viewer configuration used by this view
   */
  public SourceViewerConfiguration getSourceViewerConfiguration() {
    return fSourceViewerConfiguration;
  }

  /**
   * 
   * @return the event listener for the text viewer
   */
  protected ISelectionChangedListener getTextSelectionChangedListener() {
    if (fTextSelectionChangedListener == null) {
      fTextSelectionChangedListener= new ISelectionChangedListener() {
        public void selectionChanged(SelectionChangedEvent event) {
          // Only events from the current underlying provider are passed on; after that, the
          // actions that depend on the selection are refreshed.
          if (event.getSelectionProvider().equals(getTextSelectionProvider().getUnderlyingSelectionProvider())) {
            getDetailSelectionProvider().fireSelectionChanged(event);
            updateSelectionDependentActions();  
          }
        }
      };  
    }
    return fTextSelectionChangedListener;
  }

  /**
   * Updates any actions that need to be controlled by the text viewer
   */
  protected void updateSelectionDependentActions() {
    // Every entry must be a String action ID, because of the cast below.
    Iterator iterator= fTextSelectionActions.iterator();
    while (iterator.hasNext()) {
      updateAction((String)iterator.next());
    }
  }

  /**
   * Returns the TextViewSelectionProvider used by this view
   * 
   * @return TextViewSelectionProvider
   */
  public TextViewSelectionProvider getTextSelectionProvider() {
    return fTextSelectionProvider;
  }

  /**
   * Provides select providers used by the text viewer
   */
  class TextViewSelectionProvider implements ISelectionProvider {
    
    private ListenerList fListeners= new ListenerList();
    private ISelectionProvider fUnderlyingSelectionProvider;
    
    /* (non-Javadoc)
     * @see org.eclipse.jface.viewers.ISelectionProvider#addSelectionChangedListener(org.eclipse.jface.viewers.ISelectionChangedListener)
     */
    public void addSelectionChangedListener(ISelectionChangedListener listener) {
      fListeners.add(listener);
    }

    /* (non-Javadoc)
     * @see org.eclipse.jface.viewers.ISelectionProvider#getSelection()
     */
    public ISelection getSelection() {
      return getUnderlyingSelectionProvider().getSelection();
    }

    /* (non-Javadoc)
     * @see org.eclipse.jface.viewers.ISelectionProvider#removeSelectionChangedListener(org.eclipse.jface.viewers.ISelectionChangedListener)
     */
    public void removeSelectionChangedListener(ISelectionChangedListener listener) {
      fListeners.remove(listener);
    }

    /* (non-Javadoc)
     * @see org.eclipse.jface.viewers.ISelectionProvider#setSelection(org.eclipse.jface.viewers.ISelection)
     */
    public void setSelection(ISelection selection) {
      getUnderlyingSelectionProvider().setSelection(selection);
    }

    /**
     * @return the underlying ISelectionProvider used for the viewer
     */
    protected ISelectionProvider getUnderlyingSelectionProvider() {
      return fUnderlyingSelectionProvider;
    }

    /**
     * Sets the underlying <code>ISelectionProvider</code>
     * 
     * @param selectionProvider the selectionProvider to use
     */
    protected void setUnderlyingSelectionProvider(ISelectionProvider selectionProvider) {
      fUnderlyingSelectionProvider= selectionProvider;
    }
    
    /**
     * Notified by the containing class (<code>ResultsSourceView</code>)
     * when the selection has changed
     * 
     * @param event the event generated for the change
     */
    protected void fireSelectionChanged(SelectionChangedEvent event) {
      // Listeners are copied into an array before notification, so a listener can add or remove
      // listeners without disturbing this loop.
      Object[] listeners= fListeners.getListeners();
      for (int i= 0; i < listeners.length; ++i) {
        ISelectionChangedListener listener= (ISelectionChangedListener)listeners[i];
        listener.selectionChanged(event);
      }
    }
  }
  
  /**
   * Initialize this view (nothing).
   */
  public void initializeContent() {
    // Nothing to do 
  }

  /**
   * Show the contents of a <code>Result</code> object, or the message
   * of an exception if a result could not be generated.
   * 
   * @param input a Result to view or an error of some kind
   */
  public void initializeContent(Object input) {

    showViewer();
    // Show a message if the content is null
    if (input == null) {
      // After this message, neither branch below matches null, so nothing overwrites it.
      showMessage(BuilderUIResources.getString("ResultsView.nullResult.message"));
    }

    if (input instanceof Exception) {
      showMessage(((Exception)input).getMessage());
    }
    else
    if (input instanceof Result) {
      Result result = (Result)input;
      try {
	      // Each type code is read with its matching getter; a tree fragment and any code other
	      // than 1, 2 or 3 are shown as the nodes they hold.
	      switch (result.getResultType()) {
	        case 1 :
	          getTextViewer().getDocument().set(String.valueOf(result.getBooleanValue()));
	          break;
	        case 2 :
	          // String.valueOf on a double shows whole numbers with a decimal, e.g. 3 as "3.0".
	          getTextViewer().getDocument().set(String.valueOf(result.getNumberValue()));
	          break;
	        case 3 :
	          getTextViewer().getDocument().set(result.getStringValue());
	          break;
	        case 5 :
	        default :
	          NodeList nodes = result.getResultType() == 5 ? result.getTreeFragment().getChildNodes() : result.getNodeSet();
	          
	          // Since the text view cannot show nodes, use a transformer
	          Transformer transformer = TransformerFactory.newInstance().newTransformer();
            // Without this, every serialized node would begin with its own XML declaration.
            transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
            
	          StringBuffer text = new StringBuffer();
	          for(int i = 0; i < nodes.getLength(); i++){
	            Node node = nodes.item(i);
              // Each node gets a fresh stream, so the bytes of one node are decoded on their own.
              ByteArrayOutputStream bytes = new ByteArrayOutputStream();
	            transformer.transform(new DOMSource(node), new StreamResult(bytes));
              // The bytes are decoded with the encoding the transformer wrote, and the platform
              // default is used if that name is not supported.
              String encoding = transformer.getOutputProperty(OutputKeys.ENCODING);
              try {
                text.append(bytes.toString(encoding)); 
              } catch (UnsupportedEncodingException e) {
                text.append(bytes.toString());
              }
              // Each node is followed by a newline, so a set of two nodes yields two lines.
              text.append("\n");
	          }
	          getTextViewer().getDocument().set(text.toString());
	          break;
	      }
      }
      catch(Exception e) {
        // Any exception in any branch replaces the output with one generic message, and the
        // exception text is discarded.
        showMessage(BuilderResources.getString("Error.ResultTreeItemProvider.xpathResultError"));
      }
    }
  }

  /**
   * Dispose of data structures, remove property change
   * listeners.
   */
  public void dispose() {
    super.dispose();
    // The listener is removed after the base dispose, pairing with the add in the constructor.
    getEventManager().removeListener(this);
  }
}
