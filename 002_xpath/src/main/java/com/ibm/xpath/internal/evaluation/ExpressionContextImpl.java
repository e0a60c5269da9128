package com.ibm.xpath.internal.evaluation;

import com.ibm.etools.contentmodel.CMDocument;
import com.ibm.etools.contentmodel.util.NamespaceTable;
import com.ibm.xpath.XPathPlugin;
import com.ibm.xpath.evaluation.ExpressionContext;
import com.ibm.xpath.evaluation.PrefixToNamespaceMap;
import com.ibm.xpath.evaluation.Resource;
import com.ibm.xpath.evaluation.XPathException;

import java.util.ArrayList;
import java.util.List;

import javax.xml.transform.TransformerException;

import org.apache.xpath.XPathAPI;
import org.eclipse.xsd.XSDElementDeclaration;
import org.eclipse.xsd.XSDSchema;
import org.eclipse.xsd.XSDTypeDefinition;
import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

/**
 * API for the context within which an XPath expression will be evaluated.
 *
 */
public class ExpressionContextImpl implements ExpressionContext {

	/**
	 * Order matters: EvaluatorImpl binds each variable at its index in this list.
	 */
	List fVariables = new ArrayList();
	List fUserFunctions = new ArrayList();
	/**
	 * The default "/" evaluates from the document root.
	 */
	String fContextPath = "/"; //$NON-NLS-1$
	Resource fInputSource;
	List fFragments = new ArrayList();
	PrefixToNamespaceMap fPrefixToNamespaceMap = new PrefixToNamespaceMapImpl();

	/**
	 * This constructor is package-private; FactoryImpl.createExpressionContext creates instances.
	 */
	ExpressionContextImpl() {
	}
	/**
	 * Get the XPath context path
	 * 
	 * @see ExpressionContext#getContextPath
	 */
	public String getContextPath() {
		return fContextPath;
	}
	/**
	 * Get the list of function definitions (FunctionDefinition)
	 * 
	 * @see ExpressionContext#getFunctionDefinitions
	 */
	public List getFunctionDefinitions() {
		return fUserFunctions;
	}
	/**
	 * Get the source for the expression
	 * 
	 * @see ExpressionContext#getInputSource
	 */
	public Resource getInputSource() {
		return fInputSource;
	}

	/**
	 * Get the map used for prefix to namespace mapping.
	 * 
	 * @return the PrefixToNamespaceMap that is used for prefix to namespace mapping.
	 */
	public PrefixToNamespaceMap getPrefixToNamespaceMap() {
		return fPrefixToNamespaceMap;
	}

	/**
	 * Get the list of variable definitions
	 * 
	 * @see ExpressionContext#getVariableDefinitions
	 */
	public List getVariableDefinitions() {
		return fVariables;
	}
	/**
	 * Get the list of FragmentDefinition objects
	 * 
	 * @see ExpressionContext#getFragmentDefinitions
	 */
	public List getFragmentDefinitions() {
		return fFragments;
	}
	
	/**
	 * Returns every node matched by the context path and never an empty list, because no match
	 * throws SOURCE_ERR. A null or empty path selects every node of the document, the document
	 * node first.
	 */
	public NodeList getContextNode() throws XPathException {
		Resource xmlResource = getInputSource();
		
		if (xmlResource == null)
			throw new XPathException(XPathException.SOURCE_ERR, XPathPlugin.getString("ExpressionContextImpl.noSourceDocumentError"));
		
		Object sourceDoc = xmlResource.getModel();
		if (sourceDoc instanceof Document) {
			Document doc = (Document) sourceDoc;
			String context = getContextPath();
			try {
				if (context == null || context.equals(""))
					context = "/descendant-or-self::node()"; //$NON-NLS-1$						
				
				// Trailing slashes are stripped one at a time, but "/" and "//" are kept whole,
				// e.g. "/a/b//" becomes "/a/b".
				while (context.endsWith("/")) {
					if (context.equals("/") || context.equals("//"))
						break;
					
					context = context.substring(0, context.length() - 1);
				}
				
				// Selection starts at the document node, so a relative path is resolved from the
				// root.
				NodeList contextNodeList  = XPathAPI.selectNodeList(doc, context);
				if (contextNodeList != null && contextNodeList.getLength() > 0) 
					return contextNodeList;
				else {
					throw new XPathException(XPathException.SOURCE_ERR, XPathPlugin.getString("ExpressionContextImpl.contextPathNotEvaluateError"));
				}
			} 	catch (TransformerException e) {
				throw new XPathException(XPathException.EVALUATION_ERR, e.getMessageAndLocation());
			}
		}
		else
			throw new XPathException(XPathException.SOURCE_ERR, XPathPlugin.getString("ExpressionContextImpl.resourceModelError"));
	}

	/**
	 * Set the "context" for the evaluation of an XPath expression. By default, the XPath context path is "/". It specifies the context for the evaluation of expressions and 
	 * may be used during content assist processing.
	 * 
	 * @param contextPath 	  the context path string pattern
	 */
	public void setContextPath(String contextPath) {
		fContextPath = contextPath;
	}

	/**
	 * Set the source for the evaluation of an XPath expression
	 * 
	 * @param resource 	  the input resource
	 */
	public void setInputSource(Resource resource) {
		this.fInputSource = resource;
		// Every new source, including null, replaces the prefix map's namespace table. The cast
		// requires fPrefixToNamespaceMap to still be a PrefixToNamespaceMapImpl.
		NamespaceTable nsTable = getNamespaceTable(resource);
		if (nsTable != null) 
			((PrefixToNamespaceMapImpl)fPrefixToNamespaceMap).setNamespaceTable(nsTable);
	}
	
	
	
	/**
	 * A Document contributes the declarations in scope at its root element. Schema, type and
	 * element models use the root of their schema document. Other models get a table built without
	 * a document. This never returns null.
	 */
	protected NamespaceTable getNamespaceTable(Resource resource) {
		NamespaceTable table = new NamespaceTable(null);
		if (resource != null) {
			try {
				Object model = resource.getModel();
				if (model instanceof Document) {
					Document document = (Document)model;
					table = new NamespaceTable(document);	
					table.addElementLineage(document.getDocumentElement());
				} else if (model instanceof CMDocument) {
					// nothing to add for a CMDocument model
				} else if (model instanceof XSDSchema) {
					table.addElementLineage(((XSDSchema)model).getDocument().getDocumentElement());
				} else if (model instanceof XSDTypeDefinition) {
					table.addElementLineage(((XSDTypeDefinition)model).getSchema().getDocument().getDocumentElement());
				} else if (model instanceof XSDElementDeclaration) {
					table.addElementLineage(((XSDElementDeclaration)model).getSchema().getDocument().getDocumentElement());
				}
			} catch (XPathException e) {
				// The error is printed, and the table built so far is still returned.
				e.printStackTrace();
			}
		}
		return table;
	}
	
	/**
	 * An absolute path is returned unchanged. A relative one is joined to the current path with a
	 * single slash, e.g. "/a" or "/a/" plus "b" gives "/a/b".
	 */
	public String getEffectivePath(String contextPath) {

		String effectivePath = null;
		String currentContextPath = getContextPath();
		if (contextPath.startsWith("/")) {
			effectivePath = contextPath;
		} else {
			String separator = (currentContextPath.endsWith("/")) ? "" : "/"; //$NON-NLS-1$ //$NON-NLS-2$
			effectivePath = currentContextPath + separator + contextPath;
		}
		return effectivePath;
	}
}
