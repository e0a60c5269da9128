/*
 * Provides XPath 1.0 code assist in two forms: completion suggestions for a partial expression,
 * and a single path suggestion for inserting a DOM node into an expression at a cursor index. Both
 * entry points first store the builder context in fExpressionContext and then call
 * getCompletionNode. That method parses the context path and then the user's expression with one
 * shared parser, so the parser's last node and last token describe the expression afterwards.
 * Candidates come from inherited helpers, are filtered by a trailing name test and are then
 * sorted. The language reference is created on first lookup into a static field shared by all
 * instances.
 */
package com.ibm.xpath1.internal.codeassist;

import com.ibm.xpath.codeassist.LanguageReference;
import com.ibm.xpath.evaluation.ExpressionContext;
import com.ibm.xpath.internal.codeassist.CodeAssistEngineImpl;
import com.ibm.xpath.internal.codeassist.LanguageReferenceImpl;
import com.ibm.xpath.internal.codeassist.XPathHelper;
import com.ibm.xpath.syntax.Parser;
import com.ibm.xpath.syntax.Token;
import com.ibm.xpath.syntax.XPathNode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.w3c.dom.Node;

public class XPath1CodeAssistEngineImpl extends CodeAssistEngineImpl {
    /**
     * Read only when the reference is first created, so assigning another location after that has
     * no effect on the loaded reference.
     */
    public static String LANGUAGE_REFERENCE_FILE = "platform:/plugin/com.ibm.xtt.xpath.core/xpath-reference.xml";

    /**
     * Holds the state of the most recent parse: getCompletionNode parses twice, and callers read
     * getLastNode and getLastToken afterwards, which reflect only the last parse.
     */
    private Parser fParser = new Parser();

    /**
     * Shared by every instance of this class; it stays null until the first lookup creates it.
     */
    protected static LanguageReferenceImpl fLanguageReference;

    protected synchronized LanguageReference getLanguageReference() {
        return getXPath1LanguageReference();
    }

    /**
     * Static synchronized, so concurrent first calls lock the class and only one of them finds the
     * field null and creates the reference.
     */
    public static synchronized LanguageReference getXPath1LanguageReference() {
        if (fLanguageReference == null)
            fLanguageReference = new XPath1LanguageReferenceImpl(LANGUAGE_REFERENCE_FILE);
        return fLanguageReference;
    }

    public Parser getParser() {
        return fParser;
    }

    /**
     * Parses the expression against the builder context and picks candidates by node kind. It then
     * keeps only those matching a trailing partial name and falls back to the slash suggestion
     * when none survive.
     */
    public List getCompletionSuggestions(String xpath, ExpressionContext builderContext) {
        List resultCollector = new ArrayList();
        fExpressionContext = builderContext;

        XPathNode assistNode = getCompletionNode(xpath, builderContext);

        // Returns the empty list directly, without filtering and without the slash fallback.
        if (assistNode == null)
            return resultCollector;

        int compositeType = assistNode.getType();
        // A TOKEN_TYPE node that has a parent is dispatched on its parent's type. A root
        // TOKEN_TYPE node keeps its own type.
        if (assistNode.getType() == XPathNode.TOKEN_TYPE && assistNode.getParent() != null)
            compositeType = assistNode.getParent().getType();

        // Comes from the second parse in getCompletionNode, so it is the last token of the user's
        // expression, not of the context path.
        Token lastToken = getParser().getLastToken();

        // Depending on the type of node, we will offer different suggestions
        switch (compositeType) {
            // Inside a predicate or a function call only the slash operator is offered.
            case XPathNode.PREDICATE_TYPE:
            case XPathNode.FUNCTION_TYPE: {
                resultCollector.addAll(getSlashOperatorSuggestion());
                break;
            }

            case XPathNode.EXPRESSION_TYPE: {
                // Functions and variables are offered only when the node contains no axis; step
                // suggestions are added in either case.
                if (!containsAxis(assistNode)) {
                    resultCollector.addAll(getFunctionSuggestions());
                    resultCollector.addAll(getVariablesSuggestions());
                }

                resultCollector.addAll(suggestForStep(assistNode));

                break;
            }
            default: {
                // Directly after "." or ".." only a following slash is offered, so step, function
                // and variable suggestions are skipped.
                if (lastToken != null &&
                        (lastToken.getText().equals(".") || lastToken.getText().equals(".."))) {
                    // return only slash added suggestions
                    resultCollector.addAll(getSlashOperatorSuggestion());

                    break;
                }

                // An empty expression may start with anything, so functions and variables are
                // added next to the step suggestions.
                if (xpath.equals("")) {
                    resultCollector.addAll(getFunctionSuggestions());
                    resultCollector.addAll(getVariablesSuggestions());
                }

                resultCollector.addAll(suggestForStep(assistNode));

                break;
            }
        }

        String nameIdentifier = "";
        Token token = getParser().getLastToken();
        // Only a trailing token of kind NAME_TEST is used as a partial name to filter by. Otherwise
        // the filter text stays empty.
        if (token != null && token.getKind() == Token.NAME_TEST) {
            nameIdentifier = token.getText();
        }

        List filteredSuggestions = filterSuggestions(resultCollector, nameIdentifier);
        // Example: for input "zz" the filter text is "zz"; if no candidate matches it, the list
        // holds only the slash suggestion, which is added after filtering and so is never filtered
        // itself.
        if (filteredSuggestions.size() == 0) {
            filteredSuggestions.addAll(getSlashOperatorSuggestion());
        }

        return sortSuggestions(filteredSuggestions);
    }

    /**
     * Builds one suggestion for inserting the DOM node at index, using only the text before index.
     * Index must lie between 0 and xpath.length(), or substring throws.
     */
    protected List getNodeInsertionSuggestions(
        String xpath,
        Node node,
        ExpressionContext builderContext,
        int index) {
        List result = Collections.EMPTY_LIST;

        String expression = xpath.substring(0, index);

        String completion = null;

        fExpressionContext = builderContext;
        XPathNode assistNode = getCompletionNode(expression, builderContext);

        String ancestorName = getParser().getEffectiveParentElementName(assistNode);
        Node matchingAncestor = null;
        if (ancestorName != null) {
            // The search starts at the node's parent or owner, so the node itself never counts as
            // its own ancestor.
            Node n = XPathHelper.getParentOrOwner(node);
            while (n != null) {
                if (n.getNodeName().equals(ancestorName)) {
                    matchingAncestor = n;
                    break;
                }

                n = XPathHelper.getParentOrOwner(n);
            }
        }

        // A matching ancestor yields a path relative to it. Without one, an empty or "/" prefix
        // yields the absolute path and any other prefix yields only the node's own segment.
        if (matchingAncestor != null) {
            completion = XPathHelper.getRelativePath(matchingAncestor, node, false);
        } else {
            if (expression.trim().length() > 0) {
                if (expression.trim().equals("/")) {
                    completion = XPathHelper.getAbsolutePath(node, false);
                } else {
                    completion = XPathHelper.getPathSegment(node);
                }
            } else {
                completion = XPathHelper.getAbsolutePath(node, false);
            }
        }

        result = new ArrayList();
        completion = XPathHelper.addSlashesForInsertion(expression, completion, index);

        // The same completion string serves as both the display text and the inserted text.
        result.add(newSuggestion(completion, completion, "", 2, 0));

        return result;
    }

    /**
     * Parses the context path, or "/" without a context, only to capture its last node. The second
     * parse then replaces the parser state with that of the expression.
     */
    protected XPathNode getCompletionNode(String xpath, ExpressionContext context) {
        XPathNode contextNode = null;

        if (context != null) {
            getParser().parse(context.getContextPath());
        } else {
            getParser().parse("/");
        }
        contextNode = getParser().getLastNode();

        getParser().parse(xpath);

        // if the type of the parsed tree is a token
        // then the given expression is a token, so
        // set it's parent to the context node so it's
        // scope can be determined.
        XPathNode completionNode = getParser().getLastNode();
        // Only a parentless root gets the context node as parent, so scope lookups that start from
        // a lone token continue into the context path.
        if (completionNode.getParent() == null)
            completionNode.setParent(contextNode);

        // Returns the same node as completionNode, because no parse happens in between.
        return getParser().getLastNode();
    }

    protected String getEffectiveParentElementName(XPathNode assistNode) {
        return getParser().getEffectiveParentElementName(assistNode);
    }

}
