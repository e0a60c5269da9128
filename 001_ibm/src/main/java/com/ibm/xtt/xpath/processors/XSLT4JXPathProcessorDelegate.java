/*
 * Evaluates an XPath expression with the Apache XPath engine against the DOM model of the
 * context's input source. The context's variable definitions are copied into a VariableStack held
 * by a fresh XPathContext. The expression is compiled for selection, with the context's prefix map
 * acting as the resolver, and run on the first context node. The resulting XObject is wrapped in
 * an XSLT4JResult with TYPE_ANY so that its type is inferred.
 */
package com.ibm.xtt.xpath.processors;

import com.ibm.xpath.evaluation.ExpressionContext;
import com.ibm.xpath.evaluation.PrefixToNamespaceMap;
import com.ibm.xpath.evaluation.Result;
import com.ibm.xpath.evaluation.VariableDefinition;
import com.ibm.xpath.evaluation.XPathException;
import com.ibm.xpath.internal.evaluation.ExpressionContextImpl;

import org.apache.xml.utils.PrefixResolver;
import org.apache.xpath.VariableStack;
import org.apache.xpath.objects.XObject;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class XSLT4JXPathProcessorDelegate implements IXPathProcessorDelegate{
	/* (non-Javadoc)
	 * @see com.ibm.xtt.xpath.processors.IXPathProcessorDelegate#evaluateXPath(java.lang.String, com.ibm.xpath.evaluation.ExpressionContext)
	 */
	public Result evaluateXPath(String pathExpression,
			ExpressionContext expressionContext) throws XPathException {
	    Result returnValue = null;	
		// The input source model must be a DOM Document, or this cast throws ClassCastException.
		Document contextNode = (Document)expressionContext.getInputSource().getModel();
		PrefixToNamespaceMap resolver = expressionContext.getPrefixToNamespaceMap();
		resolver.setContext(contextNode.getDocumentElement());
		
		//Add variables so we can use them in the evaluation
		VariableStack vars = this.getVariablesInContext(expressionContext);
		
		//Evaluation context holding the variables
		org.apache.xpath.XPathContext support = new org.apache.xpath.XPathContext();
		support.setVarStack(vars);
		
		// Both casts require the context to be an ExpressionContextImpl whose prefix map is also
		// an Apache PrefixResolver.
		PrefixResolver prefixResolver = (PrefixResolver) expressionContext.getPrefixToNamespaceMap();
		ExpressionContextImpl context = (ExpressionContextImpl) expressionContext;
		NodeList itemSet = context.getContextNode();
		// Only the first context node is evaluated
		int i = 0;
		// An empty context node list means nothing is evaluated, and null is returned instead of a
		// Result.
		if (i < itemSet.getLength()){
			Node contextItem = itemSet.item(i);
			try {
				org.apache.xpath.XPath xPathEvaluator = new org.apache.xpath.XPath(pathExpression, null, prefixResolver, org.apache.xpath.XPath.SELECT);
				org.apache.xpath.objects.XObject xobj = xPathEvaluator.execute(support, contextItem, prefixResolver);
				
				//Create the result
				returnValue = new XSLT4JResult(pathExpression,Result.TYPE_ANY, xobj, support);
			} catch (javax.xml.transform.TransformerException e) {
				// Compilation and execution failures both surface as EVALUATION_ERR with the
				// engine's message and location text.
				throw new XPathException(XPathException.EVALUATION_ERR, e.getMessageAndLocation());
			}
		}
		return returnValue;		
	}
	

	private VariableStack getVariablesInContext(ExpressionContext builderContext){
		VariableStack returnValue = new VariableStack();
		int stackSize = builderContext.getVariableDefinitions().size();
		for (int i=0; i< stackSize; i++){
			VariableDefinition varDef = (VariableDefinition)builderContext.getVariableDefinitions().get(i);
			if (varDef.getResult() != null){
				if (varDef.getResult() instanceof XObject){
					// Each definition goes in the local slot matching its list index, so the third
					// definition is slot 2. Definitions whose result is null or not an XObject are
					// skipped, leaving that slot unset.
					returnValue.setLocalVariable(i, (XObject)varDef.getResult());
				}
			}
		}
		return returnValue;
	}
}
