/*
 * Feeds XPath suggestions to an Eclipse content assistant attached to either a text viewer or a
 * subject control. Both entry points take the document text from its start up to the caret and
 * pass it to the string overload. That overload trims the text and asks the CodeAssistEngine for
 * insertion or completion suggestions, as the insertion flag says. adaptProposals then turns each
 * Suggestion into a CompletionProposal with an icon chosen by its type.
 */
package com.ibm.xpath.ui.contentassist;

import com.ibm.xpath.XPathPlugin;
import com.ibm.xpath.codeassist.CodeAssistEngine;
import com.ibm.xpath.codeassist.Suggestion;
import com.ibm.xpath.evaluation.ExpressionContext;
import com.ibm.xpath.ui.XPathUIPlugin;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.eclipse.jface.contentassist.IContentAssistSubjectControl;
import org.eclipse.jface.contentassist.ISubjectControlContentAssistProcessor;
import org.eclipse.jface.text.BadLocationException;
import org.eclipse.jface.text.ITextViewer;
import org.eclipse.jface.text.contentassist.CompletionProposal;
import org.eclipse.jface.text.contentassist.ICompletionProposal;
import org.eclipse.jface.text.contentassist.IContentAssistProcessor;
import org.eclipse.jface.text.contentassist.IContextInformation;
import org.eclipse.jface.text.contentassist.IContextInformationValidator;
import org.eclipse.swt.graphics.Image;

/**
 * This is an implementation of subject control content assist processor for
 * XPath expressions.
 */

public class XPathContentAssistProcessor extends Object implements
    IContentAssistProcessor, ISubjectControlContentAssistProcessor {
  // The auto activation characters for completion proposal
  private char[] fAutoActivationChars = null;

  private boolean fComputeInsertions = false;

  private Object fInsertionObject = null;

  private ExpressionContext fExpressionContext = null;

  private CodeAssistEngine fCodeAssistEngine = null;

  private String fErrorMessage;

  /**
   * Uses a fresh expression context from the default factory of XPathPlugin; each processor gets
   * its own engine, so instances share no assist state.
   */
  public XPathContentAssistProcessor() {
    fExpressionContext = XPathPlugin.getDefault().getDefaultFactory()
        .createExpressionContext();

    fCodeAssistEngine = XPathPlugin.createCodeAssistEngine();
  }

  public XPathContentAssistProcessor(ExpressionContext expressionContext) {
    fExpressionContext = expressionContext;

    fCodeAssistEngine = XPathPlugin.createCodeAssistEngine();
  }

  public ICompletionProposal[] computeCompletionProposals(IContentAssistSubjectControl contentAssistSubjectControl,
                                                          int documentOffset) {
    // get the text before the offset
    String currentExpressionString = "";

    // If the offset lies outside the document, the exception is swallowed and the empty string is
    // kept, so the engine suggests for an empty expression instead of the call failing.
    try {
      currentExpressionString = contentAssistSubjectControl.getDocument()
          .get(0, documentOffset);
    } catch (BadLocationException ble) {
    }

    // The untrimmed offset is passed on because adaptProposals measures replacement ranges back
    // from it.
    return this
        .computeCompletionProposals(currentExpressionString, documentOffset);

  }

  public ICompletionProposal[] computeCompletionProposals(ITextViewer viewer,
                                                          int documentOffset) {
    // get the text before the offset
    String currentExpressionString = "";

    try {
      currentExpressionString = viewer.getDocument().get(0, documentOffset);
    } catch (BadLocationException ble) {
    }

    return this
        .computeCompletionProposals(currentExpressionString, documentOffset);

  }

  public IContextInformation[] computeContextInformation(ITextViewer viewer,
                                                         int documentOffset) {
    return new IContextInformation[0];
  }

  public char[] getCompletionProposalAutoActivationCharacters() {
    // A new array is built on each call; with auto activation enabled on the assistant, typing any
    // of these four characters opens proposals.
    return new char[] { '/', '[', '(', ',' };
  }

  public char[] getContextInformationAutoActivationCharacters() {
    return null;
  }

  public IContextInformationValidator getContextInformationValidator() {
    return null;
  }

  public String getErrorMessage() {
    return this.fErrorMessage;
  }

  public IContextInformation[] computeContextInformation(IContentAssistSubjectControl contentAssistSubjectControl,
                                                         int documentOffset) {
    return null;
  }

  public ICompletionProposal[] computeCompletionProposals(String currentExpression,
                                                          int documentOffset) {
    List suggestions = new ArrayList();

    if (fComputeInsertions) {

      // Insertion mode passes the trimmed text length as the position, e.g. "  /a/b " becomes
      // "/a/b" at position 4, so leading blanks make it differ from documentOffset.
      suggestions = fCodeAssistEngine
          .getInsertionSuggestions(currentExpression.trim(),
                fInsertionObject, fExpressionContext, currentExpression.trim().length());
    } else {

      suggestions = fCodeAssistEngine.getCompletionSuggestions(currentExpression
          .trim(), fExpressionContext);
    }

    // toArray with a Suggestion array throws ArrayStoreException if the engine's list holds any
    // other kind of object.
    return adaptProposals((Suggestion[]) suggestions
        .toArray(new Suggestion[suggestions.size()]), documentOffset);

  }

  /**
   * Orders proposals by display string, ignoring case; both arguments must be ICompletionProposal
   * or the casts throw.
   */
  private Comparator fProposalComparator = new Comparator() {
    public int compare(Object o1, Object o2) {

      return ((ICompletionProposal) o1).getDisplayString()
          .compareToIgnoreCase(((ICompletionProposal) o2).getDisplayString());
    }

  };

  public boolean isComputeInsertions() {
    return this.fComputeInsertions;
  }

  /**
   * The flag is read on each proposal request, so toggling it affects only later requests.
   */
  public void setComputeInsertions(boolean computeInsertions) {
    this.fComputeInsertions = computeInsertions;
  }

  public Object getInsertionObject() {
    return fInsertionObject;
  }

  public void setInsertionObject(Object insertionObject) {
    this.fInsertionObject = insertionObject;
  }

  public CodeAssistEngine getCodeAssistEngine() {
    return fCodeAssistEngine;
  }

  public ExpressionContext getExpressionContext() {
    return fExpressionContext;
  }

  public ICompletionProposal[] adaptProposals(Suggestion[] suggestions,
                                              int offset) {
    ICompletionProposal[] proposals = new ICompletionProposal[suggestions.length];

    for (int i = 0; i < suggestions.length; i++) {
      Suggestion s = suggestions[i];

      String completion = s.getCompletion();
      String displayString = s.getDisplayString();
      String addlProposalInfo = s.getAdditionalProposalInfo();

      // Replacement starts the suggestion's length back from the caret: with caret 10 and
      // replacement length 3, offsets 7 to 10 are replaced, overwriting the partly typed name.
      int replacementOffset = offset - s.getReplacementLength();
      int replacementLength = s.getReplacementLength();

      // Zero means no cursor position was given, so the caret lands after the whole completion,
      // e.g. position 7 for "child::"; the position is relative to the replacement offset.
      int cursorPosition = (s.getCursorPosition() != 0) ? s
          .getCursorPosition() : completion.length();

      Image image = null;

      String imagePath = null;

      // pick the icon from the suggestion type
      switch (s.getType()) {
      // Codes 1 to 5 and 7 select specific icons; 6 and any other value fall through to the
      // generic value icon.
      case 1:
        imagePath = XPathUIImages.AXIS_OBJ_ICON;
        break;

      case 2:
        imagePath = XPathUIImages.ELEMENT_OBJ_ICON;

        // Try if it is an attribute
        if (s.getCategory() != null && s.getCategory().equals("attribute")) {
          imagePath = XPathUIImages.ATTRIBUTE_OBJ_ICON;
        }
        break;

      case 3:
        imagePath = XPathUIImages.NODE_TEST_OBJ_ICON;
        break;

      case 5:
        imagePath = XPathUIImages.VARIABLE_OBJ_ICON;
        break;

      case 7:
        imagePath = XPathUIImages.ENV_VARIABLE_OBJ_ICON;
        break;

      case 4:
        imagePath = XPathUIImages.XPATH_FUNC_OBJ_ICON;
        break;

      default:
        imagePath = XPathUIImages.GENERIC_VALUE_OBJ_ICON;
      }

      // getImage caches by path in the plugin image registry and returns null on a malformed URL,
      // leaving the proposal without an icon.
      if (imagePath != null)
        image = XPathUIPlugin.getInstance().getImage(imagePath);

      // Negative cursor positions are clamped to 0, and no context information is attached.
      proposals[i] = new CompletionProposal(completion, replacementOffset,
          replacementLength, Math.max(0, cursorPosition), image, displayString,
          null, addlProposalInfo);

    }

    return proposals;
  }

}
