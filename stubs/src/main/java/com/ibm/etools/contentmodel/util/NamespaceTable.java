package com.ibm.etools.contentmodel.util;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * Replaces the IBM content model: prefix to namespace URI mappings, taken from the xmlns
 * attributes of elements or added one by one. The default namespace has the prefix "".
 */
public class NamespaceTable {
	private Map fURIForPrefix = new LinkedHashMap();

	/**
	 * @param document the document whose elements are added; nothing is read from it here
	 */
	public NamespaceTable(Document document) {
	}

	/**
	 * Adds the namespace declarations of element, replacing earlier mappings of the same prefix.
	 */
	public void addElement(Element element) {
		NamedNodeMap attributes = element.getAttributes();
		for (int i = 0; i < attributes.getLength(); i++) {
			Node attribute = attributes.item(i);
			String name = attribute.getNodeName();
			if (name.equals("xmlns"))
				addNamespaceInfo("", attribute.getNodeValue(), null);
			else if (name.startsWith("xmlns:"))
				addNamespaceInfo(name.substring(6), attribute.getNodeValue(), null);
		}
	}

	/**
	 * Adds the declarations in scope at element: those of its ancestors, then its own.
	 */
	public void addElementLineage(Element element) {
		if (element.getParentNode() instanceof Element)
			addElementLineage((Element) element.getParentNode());
		addElement(element);
	}

	/**
	 * @param location the grammar location for the namespace; not kept
	 */
	public void addNamespaceInfo(String prefix, String uri, String location) {
		fURIForPrefix.put(prefix, uri);
	}

	public String getURIForPrefix(String prefix) {
		return (String) fURIForPrefix.get(prefix);
	}

	/**
	 * The first prefix mapped to uri, or null.
	 */
	public String getPrefixForURI(String uri) {
		for (Iterator itr = fURIForPrefix.entrySet().iterator(); itr.hasNext();) {
			Map.Entry entry = (Map.Entry) itr.next();
			if (uri.equals(entry.getValue()))
				return (String) entry.getKey();
		}
		return null;
	}
}
