package com.ibm.xpath.builder.ui.dialog;

import com.ibm.xpath.builder.ui.BuilderUIResources;
import com.ibm.xpath.builder.ui.actions.ShowDetailPaneAction;
import com.ibm.xpath.builder.ui.actions.TextViewerOperationAction;
import com.ibm.xpath.ui.contentassist.XPathContentAssistProcessor;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IMenuListener;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.jface.text.Document;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.ITextOperationTarget;
import org.eclipse.jface.text.TextViewer;
import org.eclipse.jface.text.contentassist.ContentAssistant;
import org.eclipse.jface.text.contentassist.IContentAssistProcessor;
import org.eclipse.jface.text.contentassist.IContentAssistant;
import org.eclipse.jface.text.source.ISourceViewer;
import org.eclipse.jface.text.source.SourceViewer;
import org.eclipse.jface.text.source.SourceViewerConfiguration;
import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.ListenerList;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.texteditor.ITextEditorActionConstants;
import org.eclipse.ui.texteditor.IUpdate;

/**
 * DetailPaneView provides a details pane that opens on the right or bottom side of the viewer to show
 * what has been selected in the viewer. While the details pane is hidden, the viewer itself is
 * maximized in the sash form; while it is shown, changes in the viewer selection are reflected
 * in the details pane.
 *
 */
public abstract class DetailPaneView extends AbstractBuilderView implements IPropertyChangeListener
{
    /** main sash form */
    private SashForm fSashForm;

    /** Default size of sash */
    private static final int[] DEFAULT_SASH_WEIGHTS = new int[] { 6, 2 };

    /** Last size of sash weights */
    private int[] fLastSashWeights;

    /** Flag the first time a details pain has been toggled */
    private boolean fToggledDetailOnce;

    /** The viewer in the details pane */
    private ISourceViewer fDetailViewer;

    /** selection changed listener */
    private ISelectionChangedListener fDetailSelectionChangedListener;

    /**
     * Created with the view so it exists before any focus event; its underlying provider stays
     * null until the details viewer first gains focus.
     */
    private DetailPaneViewSelectionProvider fDetailSelectionProvider = new DetailPaneViewSelectionProvider();

    /**
     * Create a DetailPaneView
     * @param xpathBuilderDialog
     */
    public DetailPaneView(BuilderDialog xpathBuilderDialog)
    {
        super(xpathBuilderDialog);
    }

    /**
     * create the "main" viewer of this viewer
     * @param parent the parent composite
     * @return Viewer
     */
    protected abstract Viewer createMainViewer(Composite parent);

    /* (non-Javadoc)
     * @see com.ibm.xpath.builder.ui.dialog.AbstractBuilderView#createViewer(org.eclipse.swt.widgets.Composite)
     */
    protected Viewer createViewer(Composite parent)
    {
        // Add self as a property change listener
        getPreferenceStore().addPropertyChangeListener(this);
        // Registered with both sources: the preference store reports orientation changes and the
        // font registry reports changes to the details font.
        JFaceResources.getFontRegistry().addListener(this);

        // create sash form
        fSashForm = new SashForm(parent, SWT.NONE);
        // Must follow the sash creation, since it sets the orientation through getSashForm().
        setDetailPaneOrientation(getPreferenceStore().getString("DetailPane.orientation"));
        GridLayout layout;
        GridData data;
        layout = new GridLayout();
        layout.marginHeight = 0;
        layout.marginWidth = 1;
        fSashForm.setLayout(layout);
        data = new GridData(GridData.FILL_BOTH | GridData.GRAB_HORIZONTAL | GridData.GRAB_VERTICAL);
        fSashForm.setLayoutData(data);

        // create viewer in parent's main sash
        fViewer = createMainViewer(getSashForm());

        // create details viewer
        SourceViewer detailsViewer = new SourceViewer(getSashForm(), null, SWT.WRAP
                | SWT.H_SCROLL | SWT.V_SCROLL);
        // Stored before the actions are built, because createActions reads the details viewer
        // through getDetailViewer().
        setDetailViewer(detailsViewer);
        detailsViewer.setDocument(new Document());
        detailsViewer.getTextWidget().setFont(JFaceResources.getFont("com.ibm.xpath.builder.ui.DetailPaneFont"));
        detailsViewer.setEditable(false);

        // Relies on fViewer having been assigned above; getViewer() would not yet return the main
        // viewer otherwise.
        final Control mainViewerControl = getViewer().getControl();
        // The details pane starts hidden: the main viewer fills the whole sash until
        // toggleDetailPane(true) is called.
        getSashForm().setMaximizedControl(mainViewerControl);
        detailsViewer.getSelectionProvider().addSelectionChangedListener(getDetailSelectionChangedListener());

        detailsViewer.getControl().addFocusListener(new FocusAdapter(){

            public void focusGained(FocusEvent e)
            {
                // Routes the view's selection provider to the details viewer while it has focus,
                // so listeners see the focused viewer's selection.
                getDetailSelectionProvider().setUnderlyingSelectionProvider(getDetailViewer().getSelectionProvider());
                setFocusViewer((Viewer) getDetailViewer());
            }
        });

        createDetailContextMenu(detailsViewer.getTextWidget());
        return fViewer; // fViewer is the main viewer
    }

    /**
     * Create details context menu
     * @param detailControl
     */
    protected void createDetailContextMenu(Control detailControl){
        // Add context menu to details pane
        MenuManager menuManager = new MenuManager("#PopUp"); //$NON-NLS-1$
        // The menu is emptied before each show, so fillDetailContextMenu rebuilds it every time it
        // opens.
        menuManager.setRemoveAllWhenShown(true);
        menuManager.addMenuListener(new IMenuListener() {
            public void menuAboutToShow(IMenuManager manager) {
                fillDetailContextMenu(manager);
            }
        });
        detailControl.setMenu(menuManager.createContextMenu(detailControl));
        if (getSite() != null)
            getSite().registerContextMenu(menuManager, getViewer());
        addContextMenuManager(menuManager);
    }

    /**
     * Fill details context menu
     * @param manager
     */
    protected void fillDetailContextMenu(IMenuManager manager){
        // Set up content assist
        manager.add(getAction(CONTENT_ASSIST_ACTION));
        manager.add(new Separator());

        manager.add(getAction(CUT_ACTION));
        manager.add(getAction(COPY_ACTION));
        manager.add(getAction(PASTE_ACTION));
        manager.add(getAction(SELECT_ALL_ACTION));
        manager.add(new Separator("TOGGLE_VIEW"));
        manager.add(getAction("com.ibm.xpath.builder.ui.ShowDetailPaneAction"));

    }

    /**
     * Give focus to the viewer which last had focus
     */
    public void setFocus(){
        // Nothing gets focus until some viewer has been recorded through setFocusViewer.
        if(getFocusViewer() != null)
            getFocusViewer().getControl().setFocus();
    }

    /**
     * Factory method to create a content assist action applicable to the viewer
     *
     * @param targetViewer
     * @return TextViewerOperationAction
     */
    protected TextViewerOperationAction createContentAssistAction(TextViewer targetViewer){

        // Set up content assist
        TextViewerOperationAction action = new TextViewerOperationAction(targetViewer,ISourceViewer.CONTENTASSIST_PROPOSALS);
        // Binds the action to the standard content assist command so that command's key binding
        // triggers it.
        action.setActionDefinitionId("org.eclipse.ui.edit.text.contentAssist.proposals");
        action.setText(BuilderUIResources.getString("DetailPaneView.contentAssist")); //$NON-NLS-1$
        return action;
    }

    /* (non-Javadoc)
     * @see com.ibm.xpath.builder.ui.dialog.AbstractBuilderView#createActions()
     */
    protected void createActions(){

        // Create toggle action
        setAction("com.ibm.xpath.builder.ui.ShowDetailPaneAction", new ShowDetailPaneAction(this));

        TextViewer viewer = (TextViewer)getDetailViewer();

        // Set up content assist
        setAction(CONTENT_ASSIST_ACTION, createContentAssistAction(viewer));

        TextViewerOperationAction action = null;
        // create an Action for each of operations supported by the viewer
        action = new TextViewerOperationAction(viewer,ITextOperationTarget.SELECT_ALL);
        setAction(SELECT_ALL_ACTION, action);

        //copy
        action = new TextViewerOperationAction(viewer,ITextOperationTarget.COPY);
        setAction(COPY_ACTION, action);

        //cut
        action = new TextViewerOperationAction(viewer,ITextOperationTarget.CUT);
        setAction(CUT_ACTION, action);

        //paste
        action = new TextViewerOperationAction(viewer,ITextOperationTarget.PASTE);
        setAction(PASTE_ACTION, action);

        // Add actions that need to update with selection change events
        fSelectionActions.add(COPY_ACTION);
        // Only copy, cut and paste are refreshed on selection changes; select all and content
        // assist are not.
        fSelectionActions.add(CUT_ACTION);
        fSelectionActions.add(PASTE_ACTION);
    }

    /**
     * Configure this viewer's tool bar contribution
     *
     * @param menu
     */
    protected void configureToolBar(IToolBarManager menu){}

    /** The viewer which last had focus */
    protected Viewer fFocusViewer = null;

    /**
     * Remember last focused viewer
     * @param viewer
     */
    protected void setFocusViewer(Viewer viewer){
        fFocusViewer = viewer;
    }

    /**
     * get the last focused viewer
     * @return viewer
     */
    protected Viewer getFocusViewer(){
        return fFocusViewer;
    }

    /** action ids which are dependent on selection */
    private List fSelectionActions = new ArrayList(3);

    protected DetailPaneViewSelectionProvider getDetailSelectionProvider(){
        return fDetailSelectionProvider;
    }

    // Selection provider of this view.  We need to provide our own
    // in order to hide changes in focus between the viewer and the details pane
    class DetailPaneViewSelectionProvider implements ISelectionProvider{

        /** The selection provider for the currently focused viewer */
        private ISelectionProvider fUnderlyingSelectionProvider;

        /* (non-Javadoc)
         * @see org.eclipse.jface.viewers.ISelectionProvider#addSelectionChangedListener(org.eclipse.jface.viewers.ISelectionChangedListener)
         */
        private ListenerList fListeners = new ListenerList();
        public void addSelectionChangedListener(ISelectionChangedListener listener){
            fListeners.add(listener);
        }

        /* (non-Javadoc)
         * @see org.eclipse.jface.viewers.ISelectionProvider#getSelection()
         */
        public ISelection getSelection(){
            return getUnderlyingSelectionProvider().getSelection();
        }

        /* (non-Javadoc)
         * @see org.eclipse.jface.viewers.ISelectionProvider#removeSelectionChangedListener(org.eclipse.jface.viewers.ISelectionChangedListener)
         */
        public void removeSelectionChangedListener(ISelectionChangedListener listener){
            fListeners.remove(listener);
        }

        /* (non-Javadoc)
         * @see org.eclipse.jface.viewers.ISelectionProvider#setSelection(org.eclipse.jface.viewers.ISelection)
         */
        public void setSelection(ISelection selection){
            getUnderlyingSelectionProvider().setSelection(selection);
        }

        /**
         * Gets the underlying selection provider
         *
         * @return underlying source of selection changed notifications
         */
        protected ISelectionProvider getUnderlyingSelectionProvider(){
            return fUnderlyingSelectionProvider;
        }

        /**
         * Sets the underlying selection provider
         *
         * @param selectionProvider - underlying source of selection changed notifications
         */
        protected void setUnderlyingSelectionProvider(ISelectionProvider selectionProvider){

            fUnderlyingSelectionProvider = selectionProvider;
        }

        /**
         * Fire a selection change event
         *
         * @param event to fire
         */
        protected void fireSelectionChanged(SelectionChangedEvent event){

            // Listeners are read as an array up front, so one may be removed while the event is
            // being fired.
            Object[] listeners = fListeners.getListeners();
            for (int i=0; i< listeners.length;i++){
                 ((ISelectionChangedListener)listeners[i]).selectionChanged(event);
            }
        }
    }

    public static class XPathSourceViewerConfiguration extends SourceViewerConfiguration
    {
        ContentAssistant fContentAssistant;
        final DetailPaneView detailPaneView;
        public XPathSourceViewerConfiguration(DetailPaneView xpathDetailPane){
            super();
            detailPaneView = xpathDetailPane;
            fContentAssistant = null;
        }

        /**
         * Get the content assist processor
         * @return IContentAssistProcessor
         */
        public IContentAssistProcessor getContentAssistantProcessor(){
            // A new processor is built on each call, bound to the model's expression context at
            // that moment.
            return new XPathContentAssistProcessor(detailPaneView.getModel().getExpressionContext());
        }

        /**
         * Get the content assistant
         * @return IContentAssist
         */
        public IContentAssistant getContentAssistant(ISourceViewer viewer){
            // The assistant is built once and reused, so it keeps the processor created on the
            // first call.
            if (fContentAssistant == null){
                fContentAssistant = new XPathContentAssistant(detailPaneView);
                fContentAssistant.setContentAssistProcessor(getContentAssistantProcessor(), IDocument.DEFAULT_CONTENT_TYPE);
                fContentAssistant.enableAutoActivation(true);
                fContentAssistant.setContextInformationPopupOrientation(IContentAssistant.CONTEXT_INFO_ABOVE);
                fContentAssistant.setInformationControlCreator(getInformationControlCreator(viewer));

            }
            return fContentAssistant;
        }
    }

    public static class XPathContentAssistant extends ContentAssistant
    {
        final DetailPaneView detailPaneView;
        public XPathContentAssistant(DetailPaneView xpathDetailPane){
            super();
            detailPaneView = xpathDetailPane;
        }

        /**
         * Public override that only delegates, so holders of an XPathContentAssistant can call
         * hide directly.
         */
        public void hide()
        {
            super.hide();
        }
    }


    /**
     * Set the sash orientation from the orientation preference;
     * underneath or an empty preference puts the detail pane below the viewer
     */
    protected void setDetailPaneOrientation(String orientationPreference)
    {
        // HORIZONTAL puts the two panes side by side; VERTICAL stacks the details pane below the
        // viewer.
        int orientation = SWT.HORIZONTAL; // default
        if (orientationPreference
                .equals("DetailPane.orientation.underneath")
                || orientationPreference
                .equals(""))
        {
            orientation = SWT.VERTICAL;
        }
        getSashForm().setOrientation(orientation);
    }

    /**
     * toggle the visibility of the detail pane
     * @param on - show the detail pane if true
     */
    public void toggleDetailPane(boolean on) {
        if (on) {
            // restore sash weights and populate
            getSashForm().setMaximizedControl(null);
            // With the default weights {6, 2} the main viewer gets 6/8 = 75% of the sash and the
            // details pane 25%.
            getSashForm().setWeights(getLastSashWeights());
            // Populates only if the show action is already checked, so callers must set that state
            // before calling with true.
            populateDetailPane();
            fToggledDetailOnce = true;
        } else { // hide sub sash form
            // Weights are saved only after the pane has been shown once; before that the defaults
            // are kept.
            if (fToggledDetailOnce) {
                // Saving the current split lets the next show restore the size the user left.
                setLastSashWeights(getSashForm().getWeights());
            }
            getSashForm().setMaximizedControl(getViewer().getControl());
        }
    }

    /** toggle the word wrap of the detail pane */
    public void toggleDetailPaneWordWrap(boolean on){
        fDetailViewer.getTextWidget().setWordWrap(on);
    }

    /**
     * If the detail pane is visible, populate it from the
     * current selection in the viewer
     */
    public void populateDetailPane(){
        if(isDetailPaneVisible()){
            // The main viewer's selection must be an IStructuredSelection, or this cast fails.
            populateDetailPaneFromSelection((IStructuredSelection)getViewer().getSelection());
        }
    }

    /**
     * Is the detail pane visible
     * @return boolean
     */
    protected boolean isDetailPaneVisible(){
        IAction action = getAction("com.ibm.xpath.builder.ui.ShowDetailPaneAction");
        // Reports hidden until createActions has registered the show action.
        return ((action != null) && (action.isChecked()));
    }

    /** property change event */
    public void propertyChange(PropertyChangeEvent event) {
        String property = event.getProperty();
        // Orientation is reread from the store rather than from the event's new value.
        if (property.equals("DetailPane.orientation"))
            setDetailPaneOrientation(getPreferenceStore().getString("DetailPane.orientation"));
        else if (property.equals("com.ibm.xpath.builder.ui.DetailPaneFont")){
            getDetailViewer().getTextWidget().setFont(JFaceResources.getFont("com.ibm.xpath.builder.ui.DetailPaneFont"));
        }
    }

    /**
     * Stop listening to the preference store and the font registry.
     */
    public void dispose() {
        super.dispose();
        getPreferenceStore().removePropertyChangeListener(this);
        JFaceResources.getFontRegistry().removeListener(this);
    }

    private void setDetailViewer(ISourceViewer viewer) {
        fDetailViewer = viewer;
    }

    protected ISourceViewer getDetailViewer() {
        return fDetailViewer;
    }

    protected SashForm getSashForm() {
        return fSashForm;
    }

    protected Control getDefaultControl(){
        return getSashForm();
    }

    protected ISelectionChangedListener getDetailSelectionChangedListener(){
        if (fDetailSelectionChangedListener == null){
            fDetailSelectionChangedListener = new ISelectionChangedListener(){
                public void selectionChanged(SelectionChangedEvent event)
                {
                    // Only events from the provider currently under focus are forwarded, so the
                    // unfocused viewer cannot change the reported selection.
                    if (event.getSelectionProvider().equals(getDetailSelectionProvider().getUnderlyingSelectionProvider()))
                    {
                        getDetailSelectionProvider().fireSelectionChanged(event);
                        updateSelectionDependentActions();
                    }
                }
            };

        }
        return fDetailSelectionChangedListener;
    }

    protected void updateSelectionDependentActions(){
        // Update actions
        Iterator iter = fSelectionActions.iterator();
        while (iter.hasNext())
            updateAction((String) iter.next());

    }
    /**
     * Update the identified action
     * @param actionId
     */
    protected void updateAction(String actionId)
    {
        IAction action = getAction(actionId);
        // Unregistered ids give null here and are skipped, as are actions that do not implement
        // IUpdate.
        if (action instanceof IUpdate)
            ((IUpdate) action).update();
    }


     /**
     * populate the detail pane from the current selection in the viewer
     * @param selection - the current selection in the viewer
     */
    protected abstract void populateDetailPaneFromSelection(IStructuredSelection selection);

    protected int[] getLastSashWeights() {
        // The shared default array is handed out until the first hide saves real weights.
        if (fLastSashWeights == null) { // first time through, set to default
            fLastSashWeights = DEFAULT_SASH_WEIGHTS;
        }
        return fLastSashWeights;
    }

    protected void setLastSashWeights(int[] weights) {
        fLastSashWeights = weights;
    }

    /**
     * Each id carries the ".DetailPaneView" suffix so it stays distinct from action ids with the
     * same base name.
     */
    public static final String CONTENT_ASSIST_ACTION = "conentAssist"+".DetailPaneView"; //$NON-NLS-1$ //$NON-NLS-2$
    public static final String UNDO_ACTION = ITextEditorActionConstants.UNDO +".DetailPaneView"; //$NON-NLS-1$
    public static final String REDO_ACTION = ITextEditorActionConstants.REDO +".DetailPaneView"; //$NON-NLS-1$
    public static final String CUT_ACTION = ITextEditorActionConstants.CUT +".DetailPaneView"; //$NON-NLS-1$

    public static final String COPY_ACTION =ITextEditorActionConstants.COPY+".DetailPaneView"; //$NON-NLS-1$
    public static final String PASTE_ACTION = ITextEditorActionConstants.PASTE+".DetailPaneView"; //$NON-NLS-1$
    public static final String SELECT_ALL_ACTION = ITextEditorActionConstants.SELECT_ALL+".DetailPaneView"; //$NON-NLS-1$

}
