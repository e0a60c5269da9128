package com.ibm.xpath.evaluation;

import com.ibm.etools.contentmodel.util.NamespaceTable;

import org.w3c.dom.Node;

/**
 * This map is used to resolve XML namespace prefixes to the namespaces they
 * are mapped to.
 */
public interface PrefixToNamespaceMap {
	
	/**
	 * Return the namespace for the prefix
	 * @param prefix The prefix for this namespace
	 * @return The namespace for the prefix, return null if
	 * this prefix is not mapped to a namespace.
	 */
	String get(String prefix);
	
	/**
	 * Put an entry in the namespace map for a prefix<->namespace mapping
	 * @param prefix The prefix that is mapped to a particular namespace
	 * @param namespace A namespace
	 */
	void put(String prefix, String namespace);
	
	/**
	 * Return the namespace for this prefix.
	 * @param prefix A prefix that is used to lookup a namespace mapping
	 * @param contextNode The context for the namespace mapping.
	 * @return The namespace associated with the prefix or null if
	 * it cannot be found.
	 */
	String getNamespaceForPrefix(String prefix, Node contextNode);

	/**
	 * Return the context node for this namespace map.
	 * @return  return the context node
	 */
	Node getContext();
	
	/**
	 * Set the context node for this namespace map.
	 * @param contextNode The context node for this namespace map.
	 */
	void setContext(Node contextNode);

	/**
	 * Gives the mappings as a NamespaceTable from the content-model utilities. The interface sets
	 * no rule on a null result, or on whether the table follows the current context node.
	 */
	NamespaceTable getNamespaceTable();
}
