package com.ibm.xpath.evaluation;

import java.util.List;

/**
 * API for the context within which an XPath expression will be evaluated.
 */
public interface ExpressionContext {

	/**
	 * Get the XPath context path
	 */
	String getContextPath();

	/**
	 * Set the "context" for the evaluation of an XPath expression.
	 * 
	 * @param contextPath the context path string pattern
	 */
	void setContextPath(String contextPath);

	/**
	 * Get the source for the expression
	 */
	Resource getInputSource();

	/**
	 * Set the source for the evaluation of an XPath expression
	 * 
	 * @param resource the input resource
	 */
	void setInputSource(Resource resource);

	/**
	 * Get the list of function definitions (FunctionDefinition)
	 */
	List getFunctionDefinitions();

	/**
	 * Get the list of variable definitions (VariableDefinition)
	 */
	List getVariableDefinitions();

	/**
	 * Get the list of FragmentDefinition objects
	 */
	List getFragmentDefinitions();

	/**
	 * Get the map used for prefix to namespace mapping.
	 */
	PrefixToNamespaceMap getPrefixToNamespaceMap();

	/**
	 * Returns the given path made absolute against the current context path.
	 * 
	 * @param contextPath an absolute or relative path
	 */
	String getEffectivePath(String contextPath);
}
