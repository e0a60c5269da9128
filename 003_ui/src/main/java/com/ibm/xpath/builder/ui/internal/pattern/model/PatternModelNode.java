/*
 * Wraps a DOM node and its subtree as a tree for display. Each wrapper builds its children on
 * first request: first the node's attributes, then its element children; text and other node kinds
 * never appear. Every wrapper made below a root shares that root in fPatternModel, and
 * setTarget/getTarget hold the chosen target on whichever wrapper they are called on. getPath and
 * toString render the wrapped node through XPathHelper.
 */
package com.ibm.xpath.builder.ui.internal.pattern.model;

import com.ibm.xpath.internal.codeassist.XPathHelper;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * A node of the pattern model, standing for a node of the source document: its children are the
 * attributes and child elements of that node. The root node is the pattern model itself and holds
 * the target node.
 */
public class PatternModelNode
{
	private Node fNode;
	/**
	 * The root wrapper: the public constructor makes a node its own root, and getChildren passes
	 * its own fPatternModel to every child, so all nodes of one tree share one root.
	 */
	private PatternModelNode fPatternModel;
	private PatternModelNode fTarget;
	/**
	 * Null until getChildren first runs; the array is then reused, so later changes to the DOM are
	 * not seen.
	 */
	private PatternModelNode[] fChildren;

	/**
	 * Creates the pattern model for the given source node.
	 */
	public PatternModelNode(Node node)
	{
		this(node, null);
	}
	private PatternModelNode(Node node, PatternModelNode patternModel)
	{
		fNode = node;
		fPatternModel = (patternModel == null) ? this : patternModel;
	}
	public PatternModelNode getPatternModel()
	{
		return fPatternModel;
	}
	public PatternModelNode getTarget()
	{
		return fTarget;
	}
	public void setTarget(PatternModelNode target)
	{
		fTarget = target;
	}
	/**
	 * Returns the nodes for the attributes and the child elements, built on the first call.
	 */
	public PatternModelNode[] getChildren()
	{
		if (fChildren == null)
		{
			List children = new ArrayList();
			NamedNodeMap attributes = fNode.getAttributes();
			// DOM gives null attributes for anything but an element, so a document root gets only
			// its element children.
			for (int i = 0; attributes != null && i < attributes.getLength(); i++)
				children.add(new PatternModelNode(attributes.item(i), fPatternModel));
			for (Node child = fNode.getFirstChild(); child != null; child = child.getNextSibling())
			{
				// Text, comment and processing-instruction children are skipped.
				if (child.getNodeType() == Node.ELEMENT_NODE)
					children.add(new PatternModelNode(child, fPatternModel));
			}
			fChildren = (PatternModelNode[])children.toArray(new PatternModelNode[children.size()]);
		}
		return fChildren;
	}
	/**
	 * Returns the absolute path of the source node, without positions.
	 */
	public String getPath()
	{
		return XPathHelper.getAbsolutePathToNode(fNode, false);
	}
	public String toString()
	{
		// The tree viewer's default label text comes from toString, so rows read as path segments
		// such as "a" or "b".
		return XPathHelper.getPathSegment(fNode);
	}
}
