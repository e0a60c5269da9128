/*
 * Tree node that keeps an ordered list of child nodes. Constructing a node whose parent is
 * composite appends it to that parent's list, and printString joins the children's printed text in
 * list order.
 */
package com.ibm.xpath.syntax;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

public class CompositeNode extends XPathNode {

	protected List childList = new ArrayList();
	

	public CompositeNode(XPathNode parent, int type) {
		super(parent, type);
		if (parent != null && parent instanceof CompositeNode) {
			((CompositeNode)parent).getChildList().add(this);
		}
	}


	public List getChildList() {
		return childList; 
	}

			
	public String printString() {
		StringBuffer result = new StringBuffer("");
		ListIterator iter = getChildList().listIterator();
		while (iter.hasNext()) {
			XPathNode aNode = (XPathNode)iter.next();	
			result.append(aNode.printString());	
		}
		return result.toString();
	}
}
