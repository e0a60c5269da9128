/*
 * Wraps a Text or Combo in a composite and attaches XPath content assist driven by an
 * ExpressionContext. The constructor only sets a grid layout; initialize must be called afterwards
 * to create or adopt the input control, build the processor and register a content assistant
 * through ContentAssistHandler. The getters return what initialize stored and are null before it
 * runs.
 */
package com.ibm.xpath.ui.controls;

import com.ibm.xpath.evaluation.ExpressionContext;
import com.ibm.xpath.ui.contentassist.XPathContentAssistProcessor;

import org.eclipse.jface.contentassist.SubjectControlContentAssistant;
import org.eclipse.jface.text.DefaultInformationControl;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.IInformationControl;
import org.eclipse.jface.text.IInformationControlCreator;
import org.eclipse.jface.text.contentassist.IContentAssistant;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.contentassist.ContentAssistHandler;

/**
 * Content assist control.
 * 
 */
public class ContentAssistControl extends Composite {
		
	protected XPathContentAssistProcessor fProcessor;
	protected ExpressionContext fExpressionContext;
	protected Control fControl;

	/**
	 * Constructor
	 * @param parent
	 * @param style
	 */
	public ContentAssistControl(Composite parent, int style) {
		super(parent, style);
		GridLayout gl = new GridLayout();
		setLayout(gl);
	}
	
	/**
	 * Initialize control
	 * @param context
	 */
	public void initialize(ExpressionContext context) {
		initialize(null, context);
	}
	
	/**
	 * Initialize control
	 * @param control
	 * @param context
	 */
	public void initialize(Control control, ExpressionContext context) {
		// Without a given control, a single-line text field is created
		if (control == null) {
			// The field is a child of this composite and stretches across the width of its
			// single-column grid layout.
			Text text = new Text(this, SWT.BORDER | SWT.SINGLE);
			GridData gd = new GridData(GridData.FILL_HORIZONTAL);
			text.setLayoutData(gd);
			control = text;
		}

		// These are stored before the type check, so an unsupported control is still kept and
		// returned by getControl, with a processor, though no assistant is attached.
		fControl = control;
		fExpressionContext = context;

		fProcessor = new XPathContentAssistProcessor(context);
		SubjectControlContentAssistant contentAssistant = new SubjectControlContentAssistant();
		contentAssistant.setContentAssistProcessor(fProcessor, IDocument.DEFAULT_CONTENT_TYPE);
			
		if (control instanceof Text) {
			ContentAssistHandler.createHandlerForText((Text)control, contentAssistant); 
		} else if (control instanceof Combo) {
			ContentAssistHandler.createHandlerForCombo((Combo)control, contentAssistant);
		} else {
			// Controls other than Text or Combo get no handler, and the assistant settings below
			// are skipped.
			return;
		}		
		
		// Lets the processor's activation characters open proposals without an explicit request.
		contentAssistant.enableAutoActivation(true);
		contentAssistant.setContextInformationPopupOrientation(IContentAssistant.CONTEXT_INFO_ABOVE);
		// Extra information for proposals appears in a plain DefaultInformationControl, created
		// for the given parent shell.
		contentAssistant.setInformationControlCreator(
			new IInformationControlCreator() {
				public IInformationControl createInformationControl(Shell parent) {
					return new DefaultInformationControl(parent);
				}
			});
	}

	public ExpressionContext getExpressionContext() {
		return fExpressionContext;
	}

	public Control getControl() {
		return fControl;
	}

	public XPathContentAssistProcessor getProcessor() {
		return fProcessor;
	}

}
