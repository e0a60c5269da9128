package com.ibm.xpath.internal.codeassist.grammar.util;

import com.ibm.etools.contentmodel.CMElementDeclaration;
import com.ibm.etools.contentmodel.CMGroup;
import com.ibm.etools.contentmodel.util.CMVisitor;

import java.util.Stack;

/**
 * A Cycle detecting visitor for CMDocument.
 */
public class CycleDetectingCMVistor extends CMVisitor {


	/**
	 * the stack of currently visiting element declarations.
	 */
	protected Stack visitedCMElementDeclarationStack = new Stack();
	/**
	 * the stack of currently visiting group declarations.
	 */
	protected Stack visitedCMGroupDeclarationStack = new Stack();

	
	/** 
	 * 
	 * Visit descendents of CMElementDeclaration if it is not listed on 
	 * the visitedCMElementDeclarationStack.
	 * @param element the node to visit
	 */
	public void visitCMElementDeclaration(CMElementDeclaration element) {

		// A declaration already on the stack is its own ancestor, so skipping it stops recursive
		// content models from looping. Popping afterwards keeps only the current ancestor path, so
		// a declaration can still be visited on a sibling branch.
		if (!visitedCMElementDeclarationStack.contains(element)) {
			visitedCMElementDeclarationStack.push(element);
			super.visitCMElementDeclaration(element);
			visitedCMElementDeclarationStack.pop();
		}
	}
	
	/** 
	 * 
	 * Visit descendents of CMGroup if it is not listed on 
	 * the visitedCMGroupDeclarationStack.
	 * @param group the node to visit
	 */
	public void visitCMGroup(CMGroup group) {
		
		// This is the same ancestor-path guard, applied to groups.
		if (!visitedCMGroupDeclarationStack.contains(group)) {
			visitedCMGroupDeclarationStack.push(group);
			super.visitCMGroup(group);
			visitedCMGroupDeclarationStack.pop();
		}
	}
	
}
