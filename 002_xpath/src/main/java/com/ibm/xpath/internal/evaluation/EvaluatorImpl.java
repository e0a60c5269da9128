package com.ibm.xpath.internal.evaluation;

import com.ibm.xpath.XPathPlugin;
import com.ibm.xpath.evaluation.Evaluator;
import com.ibm.xpath.evaluation.ExpressionContext;
import com.ibm.xpath.evaluation.VariableDefinition;
import com.ibm.xpath.evaluation.XPathException;

import java.util.Vector;

import javax.xml.transform.TransformerException;

import org.apache.xml.utils.PrefixResolver;
import org.apache.xml.utils.QName;
import org.apache.xpath.VariableStack;
import org.apache.xpath.XPath;
import org.apache.xpath.XPathContext;
import org.apache.xpath.objects.XObject;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * A simple implementation of <code>Evaluator</code> using the XPath 1.0 evaluation
 * engine available via the <code>org.apache.xpath.XPath</code> API.
 */
public class EvaluatorImpl implements Evaluator {

	/**
	 * Evaluate the expression string, returning the result as an object.
	 * 
	 * @param expression the XPath expression
	 * @param context the evaluation context
	 * @exception XPathException is thrown is anything goes wrong
	 */
	public Object evaluateXPath(String expression, ExpressionContext context) throws XPathException {
		Object result = null;
		/* Must have an evaluation context */
		if (context == null)
			throw new XPathException(XPathException.EVALUATION_ERR, XPathPlugin.getString("Evaluator.contextNotSetError"));

		try {
			// Trimming comes before the checks below, so "  " also falls back to the context path
			// and "/a/b/ " ends as "/a/b". A lone "/" keeps its slash, because only strings longer
			// than one character are cut.
			String xpathToEvaluate = expression.trim();

			/* If the expression is an empty string, use the current context path */
			if (xpathToEvaluate.equals("") && (context != null))
				xpathToEvaluate = context.getContextPath();
			
			/* Trim a trailing slash if present */
			if (xpathToEvaluate.length() > 1 && xpathToEvaluate.endsWith("/"))
				xpathToEvaluate = xpathToEvaluate.substring(0, xpathToEvaluate.length() - 1);
			
			/* Must have a source document to evaluate an expression */
			if (context.getInputSource() == null)
				throw new XPathException(XPathException.INVALID_EXPRESSION_ERR, XPathPlugin.getString("Evaluator.sourceNotSetError"));

			/* Get the DOM document for the source */
			Document doc = (Document) context.getInputSource().getModel();
			// Prefixes resolve from the source's document element, so the map must be pointed
			// there before it serves as the resolver below.
			context.getPrefixToNamespaceMap().setContext(doc.getDocumentElement());

			// Each variable is bound at its index in the context's variable list.
			VariableStack varStack = getVariablesInContext(context);

			XPathContext xpathContext = new XPathContext();
			xpathContext.setVarStack(varStack);

			// The prefix map must also implement PrefixResolver; otherwise the generic catch
			// reports an invalid expression.
			PrefixResolver prefixResolver = (PrefixResolver)context.getPrefixToNamespaceMap();
		
			XPath xpath = new XPath(xpathToEvaluate, null, prefixResolver, XPath.SELECT);
			// Each variable reference is bound to the slot of its definition in the variable stack.
			Vector variableNames = new Vector();
			for (int j = 0; j < context.getVariableDefinitions().size(); j++)
				variableNames.add(new QName(((VariableDefinition)context.getVariableDefinitions().get(j)).getName()));
			xpath.fixupVariables(variableNames, 0);
			
			// Use the first context node as the actual node for evaluation
			NodeList contextNodes = ((ExpressionContextImpl)context).getContextNode();
			if (contextNodes.getLength() == 0)
				return null;
			// Only the first node selected by the context path is used.
			Node contextNode = contextNodes.item(0);
			// Registers the node with the context's DTM manager before execute; the returned
			// handle is not needed here.
			xpathContext.getDTMHandleFromNode(contextNode);
			XObject xobj =  xpath.execute(xpathContext, contextNode, prefixResolver);
			result = new ResultImpl(xpathToEvaluate, (short) 0, xobj, xpathContext);  
		} catch (TransformerException e) {
			throw new XPathException(XPathException.EVALUATION_ERR, e.getMessageAndLocation());
		}
		catch (XPathException e) {
			// Rethrown unchanged so the specific codes above are not rewrapped by the catch-all
			// below.
			throw e;
		}
		catch (Exception e) {
			// Any other failure, such as a null expression or a model that is not a Document,
			// reports an invalid expression without the cause.
			throw new XPathException(XPathException.INVALID_EXPRESSION_ERR, XPathPlugin.getString("Evaluator.invalidExpressionError"));
		}
		return result;
	}
	
	/**
	 * Set the variable with the variables in the expression context
	 * 
	 * @param context The expression context that contains the variables
	 *
	 * @return a VariableStack object with all the variables used in the expression.
	 *
	 */
	private VariableStack getVariablesInContext(ExpressionContext context) {
		// Definition j goes to local slot j, e.g. the third one to slot 2. A null result leaves its
		// slot unset, and later variables keep their own index.
		VariableStack varStack = new VariableStack();
		
		if (context.getVariableDefinitions().size() > 0) {
			for (int j = 0; j < context.getVariableDefinitions().size(); j++) {
				VariableDefinition var = (VariableDefinition)context.getVariableDefinitions().get(j);
				if (var.getResult() != null) {
					if (var.getResult() instanceof ResultImpl) {
						varStack.setLocalVariable(j, ((ResultImpl)var.getResult()).getXObject());
					}
				}
			}		
			return varStack;
		} else {
			return varStack;
		}		
	}

	/**
	 * A non-null expression is returned trimmed. A null one yields the context path, which must be
	 * non-empty and start with "/", with any trailing slash removed, e.g. "/a/b/" gives "/a/b".
	 */
	public String getEvaluationExpression(String expression, ExpressionContext context) throws XPathException {
		String evalExpr = ""; //$NON-NLS-1$

		if (context == null)
			throw new XPathException(XPathException.EVALUATION_ERR, XPathPlugin.getString("Evaluator.contextNotSetError"));
			
		if (expression != null)
			return expression.trim();
		
		String basePath = ""; //$NON-NLS-1$
		if (!evalExpr.startsWith("/")) {
			if (context.getContextPath() == null || context.getContextPath().equals(""))
				throw new XPathException(XPathException.EVALUATION_ERR, XPathPlugin.getString("Evaluator.contextNotSetError"));
			else if (!context.getContextPath().startsWith("/"))
				throw new XPathException(XPathException.EVALUATION_ERR, XPathPlugin.getString("Evaluator.contextIsNodeAbsolutePathError"));
			else
				basePath = context.getContextPath();
				if (!basePath.endsWith("/"))
					basePath = basePath + "/"; //$NON-NLS-1$
		} 
		evalExpr = basePath + evalExpr;
		/* Trim a trailing slash if present */
		if (evalExpr.length() > 1 && evalExpr.endsWith("/"))
			evalExpr = evalExpr.substring(0, evalExpr.length() - 1);
		return evalExpr;
	}
}
