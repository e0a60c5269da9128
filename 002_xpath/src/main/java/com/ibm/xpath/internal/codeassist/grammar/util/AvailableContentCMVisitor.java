/*
 * Walks a content-model document and gathers element and attribute declarations into two maps
 * keyed by node name, keeping the first declaration seen for each name. With no target name every
 * declaration reached is gathered; with one, only those met while the innermost element
 * declaration on the parent class's visiting stack has that name. The parent class also keeps
 * recursion from re-entering a declaration already on that stack.
 */
package com.ibm.xpath.internal.codeassist.grammar.util;

import com.ibm.etools.contentmodel.CMAttributeDeclaration;
import com.ibm.etools.contentmodel.CMElementDeclaration;
import com.ibm.etools.contentmodel.CMNode;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * A cycle free visitor which will visit elements and attributes. 
 * Cycle handling comes from extending CycleDetectingCMVistor.
 */
public class AvailableContentCMVisitor extends CycleDetectingCMVistor {

	protected HashMap elementMap = new HashMap();
	protected HashMap attributeMap = new HashMap();
	protected String targetName =null;
	


	public AvailableContentCMVisitor() {
		super();
	}
	/**
	 * Constructor for AvailableContentCMVisitor.
	 */
	public AvailableContentCMVisitor(String targetElementName) {
		super();
		this.targetName = targetElementName;

	}

	public void visitCMElementDeclaration(CMElementDeclaration ed) {
		
		// Collecting before calling super matters: super pushes ed onto the stack, so ed is tested
		// against its enclosing element rather than against itself.
		collect(elementMap,ed);		
			
		super.visitCMElementDeclaration(ed);
	}
	public void visitCMAttributeDeclaration(CMAttributeDeclaration ad) {
		collect(attributeMap, ad);

	}

	protected void collect(Map collection, CMNode node) {
		boolean shouldCollect = true;
		if (targetName != null) {
			shouldCollect = false;
			if (!this.visitedCMElementDeclarationStack.isEmpty()) {
				CMElementDeclaration top =
					(CMElementDeclaration) visitedCMElementDeclarationStack.peek();
				if (top != null) {
					if (targetName.equals(top.getNodeName()))
						shouldCollect = true;
				}
			}
		}
		if (shouldCollect) {
			String key = node.getNodeName();
			if (collection.get(key) == null) {
				collection.put(key, node);
			}
		}
	}
	
	public Collection getAttributeDeclarations() {
		return attributeMap.values();
	}
	public Collection getElementDeclarations() {
		return elementMap.values();
	}
}
