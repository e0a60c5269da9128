/*
 * Builds a tree of XPathNode objects from an XPath string: createTokenList produces a flat token
 * list, and gatherTokens feeds each token to processToken with one token of lookahead.
 * processToken treats lastNode as the insertion point and uses bracketStack to return to an
 * enclosing node after a closing parenthesis or bracket. The fields hold one parse's state and are
 * cleared by each parse call. getEffectiveParentElementName climbs a finished tree to the name
 * test of an enclosing step.
 */
package com.ibm.xpath.syntax;

import com.ibm.xpath.internal.syntax.SimpleCharStream;
import com.ibm.xpath.internal.syntax.XPathTokenManager;

import java.io.StringReader;
import java.util.Iterator;
import java.util.List;
import java.util.Stack;

/**
 * XPath Parser
 */
public class Parser {

	Token nextToken = null;
	Token previous = null;
	Token token = null;
	XPathNode lastNode = null;
	/**
	 * Nodes to resume at after a closing token: LPAREN pushes the node before it, LBRACKET pushes
	 * its predicate node, and COMMA and OPERATOR only peek.
	 */
	Stack bracketStack = new Stack(); // Stack of XPathNode
	
	public Parser() {
	}
		
	public XPathNode parse(String xpath) {
		// reset must run first because it replaces bracketStack; the root is then pushed so
		// top-level commas and operators attach to it.
		reset();
		CompositeNode XPathModel = new CompositeNode(null,XPathNode.EXPRESSION_TYPE);
		bracketStack.push(XPathModel);
		List tokenList = createTokenList(xpath);
		gatherTokens(XPathModel, tokenList);
		return XPathModel;
	}
	
	public Token getLastToken() {
		return token;
	}
	
	public XPathNode getLastNode() {
		return lastNode;
	}
	
	public List createTokenList(String xpath) {
		StringReader reader = new StringReader(xpath);
		SimpleCharStream xcs = new SimpleCharStream(reader);
		XPathTokenManager xptm = new XPathTokenManager(xcs);
		return xptm.getTokenList();
	}
	
	private void reset() {
		nextToken = null;
		previous = null;
		token = null;
		lastNode = null;
		bracketStack = new Stack();
	}
	
	private void processToken(Token token) {
		XPathNode parent = lastNode;
		switch (token.getKind()) {
		case Token.LPAREN:
			if (parent != null) {
				token.setParent(parent);
				parent.getChildList().add(token);
			}
			// Remembers the node owning the parenthesis, such as a function node, so the matching
			// RPAREN returns to it.
			bracketStack.push(lastNode);
			CompositeNode lparenNode = new CompositeNode(lastNode, XPathNode.EXPRESSION_TYPE);
			lastNode = lparenNode;
			break;

		case Token.RBRACKET:
		case Token.RPAREN:
			if (!bracketStack.isEmpty()) {
				lastNode = (XPathNode) bracketStack.pop();
				parent = lastNode;
			}
			token.setParent(parent);
			parent.getChildList().add(token);
			break;

		case Token.LBRACKET:
			// a predicate directly following another predicate belongs to the same step
			if ((previous != null) && (previous.getKind() == Token.RBRACKET)
				&& (previous.getParent() != null)) {
				// In a[1][2] the previous ] sits in the first predicate, whose parent is the step,
				// so the second predicate becomes its sibling.
				lastNode = previous.getParent().getParent();
			}

			CompositeNode predicateNode = new CompositeNode(lastNode, XPathNode.PREDICATE_TYPE);
			lastNode = predicateNode;
			token.setParent(predicateNode);
			predicateNode.getChildList().add(token);
			
			bracketStack.push(lastNode);
			CompositeNode bracketNode = new CompositeNode(lastNode, XPathNode.EXPRESSION_TYPE);
			lastNode = bracketNode;
			break;

		case Token.COMMA:
			// For f(a,b) the peek yields the function node, so each argument gets its own
			// expression node under it.
			if (!bracketStack.isEmpty()) {
				lastNode = (XPathNode) bracketStack.peek();
				parent = lastNode;
			}

			if (parent != null) {
				token.setParent(parent);
				parent.getChildList().add(token);
			}
			CompositeNode argNode = new CompositeNode(parent, XPathNode.EXPRESSION_TYPE);
			lastNode = argNode;
			break;

		case Token.SLASH:
		case Token.SLASHSLASH:
			CompositeNode node = new CompositeNode(lastNode, XPathNode.STEP_TYPE);
			lastNode = node;
			token.setParent(node);
			node.getChildList().add(token);
			break;

		case Token.NAME_TEST:
			// When the name test is the last token, nextToken is that same token, so it is never
			// taken as a function name.
			if (nextToken.getKind() == Token.LPAREN) { // == function name
				CompositeNode fnode = new CompositeNode(lastNode, XPathNode.FUNCTION_TYPE);
				lastNode = fnode;
				parent = fnode;
			}
			token.setParent(parent);
			parent.getChildList().add(token);
			break;

		case Token.FUNCTION_NAME:
		case Token.NODE_TYPE:
			CompositeNode functionNode = new CompositeNode(lastNode, XPathNode.FUNCTION_TYPE);
			lastNode = functionNode;
			token.setParent(functionNode);
			functionNode.getChildList().add(token);
            break;

		case Token.OPERATOR:
			// The operator attaches to the innermost open node (the root at top level), and a new
			// expression node beside it receives the right operand.
			if (!bracketStack.isEmpty()) {
				lastNode = (XPathNode) bracketStack.peek();
				parent = lastNode;
			}

			if (parent != null) {
				token.setParent(parent);
				parent.getChildList().add(token);
			}
			CompositeNode newNode = new CompositeNode(lastNode, XPathNode.EXPRESSION_TYPE);
			lastNode = newNode;
			break;
		default:
			token.setParent(parent);
			parent.getChildList().add(token);
		}
	}

	

	protected void gatherTokens(XPathNode parent, List tokens) {
		lastNode = parent;
		Iterator iterator = tokens.iterator();
		while (iterator.hasNext()) {
			// token trails nextToken by one, so after reset the first pass processes nothing and
			// the last token is handled after the loop; with [a, /, b], a and / are processed
			// inside and b below.
			token = nextToken;
			nextToken = (Token) iterator.next();
			if (token != null)
				processToken(token);
			previous = token;
		}
		token = nextToken;
		if (token != null){
			processToken(token);
		}
	}


	/**
	 * Walks up from node's parent; in a step or expression ancestor the first NAME_TEST child ends
	 * the walk with its text, while ".." tokens met on the way are counted.
	 */
	public String getEffectiveParentElementName(XPathNode node) {
		String effectiveParentName = null;
		if (node == null)
			return null;
		int dotDotCount = 0;
		XPathNode parentNode = node.getParent();
		while (parentNode != null) {

			if (parentNode.getType() == XPathNode.TOKEN_TYPE) {
				effectiveParentName = ((Token) parentNode).getText();
			} else if (
				parentNode.getType() == XPathNode.STEP_TYPE
					|| parentNode.getType() == XPathNode.EXPRESSION_TYPE) {
				boolean foundParentOfParent = false;
				Iterator childList = parentNode.getChildList().iterator();
				while (childList.hasNext()) {
					XPathNode child = (XPathNode) childList.next();
					if (child.getType() == XPathNode.TOKEN_TYPE) {
						Token childToken = (Token) child;
						if (childToken.getKind()
							== Token.NAME_TEST) {
							effectiveParentName = childToken.getText();
							foundParentOfParent = true;
							break;
						} else if(childToken.getText().equals("..")) {
							dotDotCount++;
						} 
					}

				}
				if (foundParentOfParent)
					break;
			}

			parentNode = parentNode.getParent();
		}
		// Each counted ".." moves the search up one more level: the loop climbs count minus one
		// parents and the recursive call starts above that, so one ".." restarts just above where
		// the name was found.
		if (dotDotCount > 0) {
			for (int i = 1; i < dotDotCount; i++) {
				if (parentNode != null) {
					parentNode = parentNode.getParent();
				}
			}
			effectiveParentName = getEffectiveParentElementName(parentNode);
		}

		return effectiveParentName;
	}

}
