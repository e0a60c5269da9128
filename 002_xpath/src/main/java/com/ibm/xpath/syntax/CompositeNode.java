package com.ibm.xpath.syntax;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

/**
 * Composite nodes are the non-Token nodes (e.g. STEP, PREDICATE)
 */
public class CompositeNode extends XPathNode {
	/**
	 * Constructor
	 * @param parent the parent XPathNode
	 * @param type  the type of the Composite node
	 */
	public CompositeNode(XPathNode parent, int type) {
		// The parent is recorded even when it is null or a Token, but only a CompositeNode parent
		// gets this node added to its child list.
		super(parent, type);
		if (parent != null && parent instanceof CompositeNode)
			((CompositeNode) parent).getChildList().add(this);
	}

    public List getChildList() {
		return childList;
	}

	protected List childList = new ArrayList();
	/**
	 * Method printString.
	 * @return String
	 */
	public String printString() {
		// Joins the children's text in list order with no separators, so the output is the token
		// texts written back to back.
		StringBuffer result = new StringBuffer("");
		ListIterator it = getChildList().listIterator();
		while(it.hasNext()) {
			XPathNode child = (XPathNode) it.next();
			result.append(child.printString());
		}
		return result.toString();
	}

}
