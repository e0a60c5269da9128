package com.ibm.xtt.xpath.processors;

import com.ibm.xpath.evaluation.ExpressionContext;
import com.ibm.xpath.evaluation.Result;
import com.ibm.xpath.evaluation.XPathException;

/**
 * The interface for any class that provides the evaluate xPath functionality
 *
 */
public interface IXPathProcessorDelegate {

	/**
	 * @param xPathExpression - the xPath expression
	 * @param expressionContext - the context in which the expression should be
	 * evaluated.
	 * @return  the result of the evaluation
	 * @throws XPathException
	 */
    public Result evaluateXPath(String xPathExpression, ExpressionContext expressionContext) throws XPathException;

}
