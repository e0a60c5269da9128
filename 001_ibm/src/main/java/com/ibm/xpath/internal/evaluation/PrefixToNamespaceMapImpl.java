package com.ibm.xpath.internal.evaluation;

import com.ibm.xpath.evaluation.PrefixToNamespaceMap;

import org.apache.xml.utils.PrefixResolverDefault;
import org.eclipse.wst.xml.core.internal.contentmodel.util.NamespaceTable;
import org.w3c.dom.Node;

/**
 * PrefixToNamespaceMap implementation serving two purposes:
 * 1. holds prefix-to-namespace bindings AND
 * 2. resolves prefixes against an XPath context node and those bindings
 * For the second purpose implements a PrefixResolver
 * 
 */
public class PrefixToNamespaceMapImpl extends PrefixResolverDefault implements PrefixToNamespaceMap {

	NamespaceTable fNamespaceTable;
	Node fContext;

	/**
	 * The resolver has no fixed node here. Each lookup uses whatever fContext is at that moment.
	 */
	PrefixToNamespaceMapImpl() { 
		super(null);
		fNamespaceTable = new NamespaceTable(null);
	}
	
	/* (non-Javadoc)
	 * @see com.ibm.xpath.evaluation.PrefixToNamespaceMap#get(String)
	 */
	public String get(String prefixName) {
		return getNamespaceForPrefix(prefixName);
	}
	
	/* (non-Javadoc)
	 * @see com.ibm.xpath.evaluation.PrefixToNamespaceMap#put(String, String)
	 */
	public void put(String prefixName, String namespace) {
		// Bindings added here are consulted only when the context node does not resolve the
		// prefix.
		fNamespaceTable.addNamespaceInfo(prefixName, namespace, "");
	}
	
	/* (non-Javadoc)
	 * @see com.ibm.xpath.evaluation.PrefixToNamespaceMap#getContext()
	 */
	public Node getContext() {
		return fContext;
	}
	
	/* (non-Javadoc)
	 * @see com.ibm.xpath.evaluation.PrefixToNamespaceMap#setContext(Node)
	 */
	public void setContext(Node node) {
		fContext = node;
	}
	
	/**
	 * Declarations in scope at the context node win over the table. The table is used only when
	 * that lookup returns null. A null table skips the fallback here, but getPrefixForURI then
	 * fails.
	 */
	public String getNamespaceForPrefix(String prefix) {
		String result = getNamespaceForPrefix(prefix, fContext);
		if ((result == null) && (fNamespaceTable != null)) {
			result = fNamespaceTable.getURIForPrefix(prefix);
		}
		return result;
	}
	
	public NamespaceTable getNamespaceTable() {
		return fNamespaceTable;
	}
	
	public void setNamespaceTable(NamespaceTable namespaceTable) {
		fNamespaceTable = namespaceTable;			
	}

	public String getPrefixForURI(String uri) {
		return fNamespaceTable.getPrefixForURI(uri);
	}
}
