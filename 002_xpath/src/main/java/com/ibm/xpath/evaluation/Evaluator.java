package com.ibm.xpath.evaluation;

/**
 * Evaluates XPath expressions within an expression context.
 */
public interface Evaluator {

	/**
	 * Evaluate the expression string, returning the result as an object.
	 * 
	 * @param expression the XPath expression
	 * @param context the evaluation context
	 * @exception XPathException is thrown is anything goes wrong
	 */
	Object evaluateXPath(String expression, ExpressionContext context) throws XPathException;

	/**
	 * Returns the expression that is evaluated for the given expression and context.
	 * 
	 * @param expression the XPath expression, or null for the context path
	 * @param context the evaluation context
	 * @exception XPathException is thrown when the context path cannot be used
	 */
	String getEvaluationExpression(String expression, ExpressionContext context) throws XPathException;
}
