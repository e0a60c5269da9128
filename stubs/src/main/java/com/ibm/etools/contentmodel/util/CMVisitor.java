package com.ibm.etools.contentmodel.util;

import com.ibm.etools.contentmodel.CMAttributeDeclaration;
import com.ibm.etools.contentmodel.CMDocument;
import com.ibm.etools.contentmodel.CMElementDeclaration;
import com.ibm.etools.contentmodel.CMGroup;
import com.ibm.etools.contentmodel.CMNode;

import java.util.Iterator;

/**
 * Replaces the IBM content model: walks a grammar from its global elements through their
 * attributes and content. It does not stop at recursive content; subclasses guard against that.
 */
public class CMVisitor {

	public void visitCMNode(CMNode node) {
		if (node != null) {
			switch (node.getNodeType()) {
				case CMNode.DOCUMENT :
					visitCMDocument((CMDocument) node);
					break;
				case CMNode.ELEMENT_DECLARATION :
					visitCMElementDeclaration((CMElementDeclaration) node);
					break;
				case CMNode.ATTRIBUTE_DECLARATION :
					visitCMAttributeDeclaration((CMAttributeDeclaration) node);
					break;
				case CMNode.GROUP :
					visitCMGroup((CMGroup) node);
					break;
			}
		}
	}

	public void visitCMDocument(CMDocument document) {
		visitAll(document.getElements().iterator());
	}

	public void visitCMElementDeclaration(CMElementDeclaration element) {
		visitAll(element.getAttributes().iterator());
		visitCMNode(element.getContent());
	}

	public void visitCMAttributeDeclaration(CMAttributeDeclaration attribute) {
	}

	public void visitCMGroup(CMGroup group) {
		visitAll(group.getChildNodes().iterator());
	}

	private void visitAll(Iterator nodes) {
		while (nodes.hasNext()) {
			visitCMNode((CMNode) nodes.next());
		}
	}
}
