package com.ibm.xpath.codeassist;

import com.ibm.xpath.evaluation.ExpressionContext;

import java.util.List;

/**
 * Computes code assist suggestions for XPath expressions.
 */
public interface CodeAssistEngine {

	/**
	 * Returns the completion suggestions (Suggestion) for the end of the given partial expression.
	 * 
	 * @param xpathExpression the expression up to the cursor
	 * @param expressionContext the context giving the source, variables and functions
	 */
	List getCompletionSuggestions(String xpathExpression, ExpressionContext expressionContext);

	/**
	 * Returns the suggestions (Suggestion) for inserting the target (a node, function or variable)
	 * into the expression at the given position.
	 */
	List getInsertionSuggestions(String expressionString, Object target, ExpressionContext expressionContext, int insertionPosition);
}
