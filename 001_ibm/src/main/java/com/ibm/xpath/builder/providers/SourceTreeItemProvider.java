/*
 * Turns a loaded DOM into tree items. getElements loads the Resource's model and starts at the
 * Document's children; getChildren lists a node's attributes (when the ATTRIBUTE bit is set)
 * before its shown child nodes; getText and getImageString label each node by its type. Every
 * getChildren result is cached through TreeItemProvider, so getParent can find a node's parent
 * again.
 */
package com.ibm.xpath.builder.providers;

import com.ibm.xpath.evaluation.Resource;
import com.ibm.xpath.evaluation.XPathException;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * Shows the DOM of an input source Resource as a tree. Elements are always shown; the other node
 * kinds are shown as their bits are set in the filter given to the constructor: the views pass 120
 * (all of them) for a plain tree, 56 (all but attributes) for a tree with attribute columns.
 */
public class SourceTreeItemProvider extends TreeItemProvider
{
	/**
	 * The bits add up: TEXT + COMMENT + PROCESSING_INSTRUCTION + ATTRIBUTE is 8 + 16 + 32 + 64 =
	 * 120.
	 */
	public static final int TEXT = 8;
	public static final int COMMENT = 16;
	public static final int PROCESSING_INSTRUCTION = 32;
	/**
	 * Attributes as children of their element, for viewers that have no attribute columns.
	 */
	public static final int ATTRIBUTE = 64;

	protected int fFilter;

	public SourceTreeItemProvider(int filter)
	{
		fFilter = filter;
	}

	public void dispose()
	{
	}

	/**
	 * The top level of a Resource is the children of its document. A resource that cannot be
	 * loaded shows its error message.
	 */
	public Object[] getElements(Object element)
	{
		if (element instanceof Resource)
		{
			try {
				Object model = ((Resource)element).getModel();
				// A model that is not a Document, such as a schema's content model, gives an empty
				// tree.
				if (model instanceof Document)
					return getChildren(model);
			} catch (XPathException e) {
				return new Object[] {e.getMessage()};
			}
		}
		return new Object[0];
	}

	public Object[] getChildren(Object element)
	{
		List children = new ArrayList();
		// Attribute nodes, and objects that are not Nodes such as an error message, get no
		// children, but the empty array is still cached.
		if (element instanceof Node && ((Node)element).getNodeType() != Node.ATTRIBUTE_NODE)
		{
			Node node = (Node)element;
			// The DOM returns null attributes for every node but an element, so only elements list
			// attributes.
			NamedNodeMap attributes = node.getAttributes();
			if (attributes != null && (fFilter & ATTRIBUTE) != 0)
				for (int i = 0; i < attributes.getLength(); i++)
					children.add(attributes.item(i));
			// Child nodes follow the attributes in document order; with filter 120, <book
			// id="b2"><title/></book> gives id="b2" and then title.
			for (Node child = node.getFirstChild(); child != null; child = child.getNextSibling())
				if (isShown(child))
					children.add(child);
		}
		Object[] result = children.toArray();
		cache(element, result);
		return result;
	}

	/**
	 * Text that is only white space is not shown.
	 */
	protected boolean isShown(Node node)
	{
		switch (node.getNodeType())
		{
			case Node.ELEMENT_NODE: return true;
			case Node.TEXT_NODE:
			// CDATA sections share the TEXT bit with text nodes.
			case Node.CDATA_SECTION_NODE: return (fFilter & TEXT) != 0 && node.getNodeValue().trim().length() > 0;
			case Node.COMMENT_NODE: return (fFilter & COMMENT) != 0;
			case Node.PROCESSING_INSTRUCTION_NODE: return (fFilter & PROCESSING_INSTRUCTION) != 0;
		}
		// Entity references and any other node kind fall through to hidden.
		return false;
	}

	public String getText(Object object)
	{
		if (object instanceof Node)
		{
			Node node = (Node)object;
			switch (node.getNodeType())
			{
				case Node.ATTRIBUTE_NODE: return node.getNodeName() + "=\"" + node.getNodeValue() + "\"";
				case Node.TEXT_NODE:
				case Node.CDATA_SECTION_NODE:
				// Values are trimmed, so the comment <!-- books --> reads "books".
				case Node.COMMENT_NODE: return node.getNodeValue().trim();
				// A processing instruction shows as its target, a space and its data.
				case Node.PROCESSING_INSTRUCTION_NODE: return node.getNodeName() + " " + node.getNodeValue();
			}
			return node.getNodeName();
		}
		return String.valueOf(object);
	}

	public String getImageString(Object object)
	{
		if (object instanceof Node)
		{
			switch (((Node)object).getNodeType())
			{
				case Node.ELEMENT_NODE: return "icons/full/obj16/element.gif";
				case Node.ATTRIBUTE_NODE: return "icons/full/obj16/attribute.gif";
				case Node.TEXT_NODE: return "icons/full/obj16/txtext.gif";
				case Node.CDATA_SECTION_NODE: return "icons/full/obj16/cdatasection.gif";
				case Node.COMMENT_NODE: return "icons/full/obj16/comment.gif";
				case Node.PROCESSING_INSTRUCTION_NODE: return "icons/full/obj16/processinginstruction.gif";
			}
			// Other node kinds, such as a Document or DocumentFragment, get the generic value
			// icon.
			return "icons/full/obj16/genericvalue_obj.gif";
		}
		// Any object that is not a node gets the error icon; ResultTreeItemProvider gives Strings
		// another icon before this is reached.
		return "icons/full/obj16/error_obj.gif";
	}
}
