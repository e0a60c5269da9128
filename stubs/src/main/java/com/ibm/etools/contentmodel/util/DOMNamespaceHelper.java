package com.ibm.etools.contentmodel.util;

import com.ibm.etools.contentmodel.CMNode;

import org.w3c.dom.Node;

/**
 * Replaces the IBM content model: qualified names for grammar nodes.
 */
public class DOMNamespaceHelper {

	/**
	 * "p:item" gives "item"; a name without prefix is returned as is.
	 */
	public static String getUnprefixedName(String name) {
		return name.substring(name.indexOf(':') + 1);
	}

	/**
	 * The node's name, prefixed with prefix or, when that is null, with the prefix the table maps
	 * to the node's namespace. A node without namespace, or whose namespace has no or the empty
	 * prefix, keeps its plain name.
	 *
	 * @param parent the node the name is meant for; not consulted
	 */
	public static String computeName(CMNode node, Node parent, String prefix, NamespaceTable namespaceTable) {
		String name = node.getNodeName();
		if (prefix == null && node.getNamespaceURI() != null)
			prefix = namespaceTable.getPrefixForURI(node.getNamespaceURI());
		if (prefix != null && prefix.length() > 0)
			name = prefix + ":" + name;
		return name;
	}
}
