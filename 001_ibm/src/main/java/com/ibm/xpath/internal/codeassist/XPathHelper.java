/*
 * Builds XPath location strings for DOM nodes and splices path text for code assist.
 * getPathSegment maps one node to its step, and getParentRelativePath adds a [n] predicate for
 * elements and comments when asked. getRelativePath walks up from the target through parents, or
 * owner elements for attributes, and joins those steps with "/". getAbsolutePathToNode builds the
 * same kind of path recursively from the ancestors, while getPathSegments and
 * addSlashesForInsertion work on strings alone; no state is kept.
 */
package com.ibm.xpath.internal.codeassist;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;

import org.w3c.dom.Attr;
import org.w3c.dom.Comment;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.ProcessingInstruction;

/**
 * XPathHelper
 * 
 */
public class XPathHelper {

	/**
	 * Names come from getNodeName, so prefixes are kept. Text and CDATA both become text(), and
	 * any node type not listed becomes node().
	 */
	public static String getPathSegment(Node node) {
		String segment = null;
		switch (node.getNodeType()) {
			case Node.ELEMENT_NODE :
				Element element = (Element) node;
				segment = element.getNodeName();
				break;
			case Node.ATTRIBUTE_NODE :
				Attr attribute = (Attr) node;
				segment = "@"+attribute.getNodeName();
				break;
			case Node.CDATA_SECTION_NODE:
			case Node.TEXT_NODE :
				segment = "text()";
				break;
			case Node.PROCESSING_INSTRUCTION_NODE :
				ProcessingInstruction pi = (ProcessingInstruction) node;
				segment = "processing-instruction('"+pi.getTarget()+"')";
				break;
			case Node.COMMENT_NODE :
				segment = "comment()";
				break;
			case Node.DOCUMENT_NODE :
				segment = "/";
				break;
			default :
				// UNKNOWN
				segment = "node()";
		}
		return segment;
	}

	public static String getAbsolutePath(Node target, boolean doIndexing) {
		return getRelativePath(target.getOwnerDocument(), target, doIndexing);
	}

	public static String getRelativePath(
		Node ancestor,
		Node target,
		boolean doIndexing) {
		List segments = new ArrayList();
		
		// Steps are inserted at the front because the walk runs upwards. It stops at the ancestor
		// or at a node with no parent or owner, and a target equal to the ancestor yields "".
		for (Node n=target; n!=null && n!=ancestor; n=getParentOrOwner(n)) {
			segments.add(0, getParentRelativePath(n, doIndexing));
		}
		StringBuffer sb = new StringBuffer();
		for (Iterator i = segments.iterator(); i.hasNext();) {
			String segment = (String) i.next();
			sb.append("/");
			sb.append(segment);
		}
		return sb.toString();
	}

	/**
	 * Only elements and comments get a predicate, and only when their position is not -1; the
	 * second of three sibling b elements gives "b[2]".
	 */
	public static String getParentRelativePath(Node target, boolean doIndexing) {
		String path = getPathSegment(target);

		int position = -1;
		if (doIndexing) {
			if (target.getNodeType()==Node.ELEMENT_NODE) {
				position = calculatePosition((Element) target);
			}
			else if (target.getNodeType()==Node.COMMENT_NODE) {
				position = calculatePosition((Comment) target);				
			}
			if (position != -1) {
				path += "[" + position + "]";
			}
		}
		return path;
	}
	
	/**
	 * StringTokenizer skips empty tokens, so "/a//b/" gives {"a","b"}, and "" or "/" gives an
	 * empty array.
	 */
	public static String[] getPathSegments(String simpleXPath) {
		ArrayList list = new ArrayList();
		StringTokenizer st = new StringTokenizer(simpleXPath, "/");
		while (st.hasMoreTokens()) {
			list.add(st.nextToken());
		}
		String[] strings = new String[list.size()];
		list.toArray(strings);
		return strings;
	}

	/**
	 * A null node yields "" and the document node yields "/". Every other node first builds its
	 * parent's path (its owner element for attributes), then a "/" unless that path ends with one,
	 * and then appends its own step.
	 */
	public static String getAbsolutePathToNode(
		Node node,
		boolean doIndexing) {
		String absolutePathToNode = "";
		if (node == null) {
			return absolutePathToNode;
		}
		if(node.getNodeType() == Node.DOCUMENT_NODE){
			return "/";
		}
		node.getNodeName();
		StringBuffer sb = new StringBuffer();
		switch (node.getNodeType()) {
			case Node.ELEMENT_NODE :
				Element element = (Element) node;
				Node parent = element.getParentNode();
				if (parent != null) {
					sb.append(
						getAbsolutePathToNode(
							parent,
							doIndexing));
					// The document's path is already "/", so this check keeps a root element as
					// "/a" rather than "//a"; the same test follows each recursive call below.
					sb.append(sb.charAt(sb.length() - 1) == '/' ? "" : "/");
				}
				sb.append(element.getNodeName());
				if (doIndexing) {
					int position = calculatePosition(element);
					if (position > -1) {
						sb.append("[");
						sb.append(position);
						sb.append("]");
					}
				}
				break;
			case Node.ATTRIBUTE_NODE :
				Attr attribute = (Attr) node;
				Element owner = attribute.getOwnerElement();
				if (owner != null) {
					sb.append(
						getAbsolutePathToNode(
							owner,
							doIndexing));
					sb.append(sb.charAt(sb.length() - 1) == '/' ? "" : "/");
				}
				sb.append("@");
				sb.append(attribute.getNodeName());
				break;
			case Node.TEXT_NODE :
			case Node.CDATA_SECTION_NODE :
				parent = node.getParentNode();
				if (parent != null) {
					sb.append(
						getAbsolutePathToNode(
							parent,
							doIndexing));
					sb.append(sb.charAt(sb.length() - 1) == '/' ? "" : "/");
				}
				sb.append("text()");
				break;
			case Node.PROCESSING_INSTRUCTION_NODE :
				parent = node.getParentNode();
				if (parent != null) {
					sb.append(
						getAbsolutePathToNode(
							parent,
							doIndexing));
					sb.append(sb.charAt(sb.length() - 1) == '/' ? "" : "/");
				}
				ProcessingInstruction pi = (ProcessingInstruction) node;
				sb.append("processing-instruction('");
				sb.append(pi.getTarget());
				sb.append("')");
				break;
			case Node.COMMENT_NODE :
				parent = node.getParentNode();
				if (parent != null) {
					sb.append(
						getAbsolutePathToNode(
							parent,
							doIndexing));
					sb.append(sb.charAt(sb.length() - 1) == '/' ? "" : "/");
				}
				sb.append("comment()");
				break;
			case Node.DOCUMENT_NODE :
				sb.append("/");
				break;
			default :
				// UNKNOWN
				parent = node.getParentNode();
				if (parent != null) {
					sb.append(
						getAbsolutePathToNode(
							parent,
							doIndexing));
					sb.append(sb.charAt(sb.length() - 1) == '/' ? "" : "/");
				}
				sb.append("node()");
		}
		absolutePathToNode = sb.toString();
		return absolutePathToNode;
	}

	/**
	 * Counts siblings with the target's node name and records where the target falls. It returns
	 * -1 when the name is unique, so no predicate is written, and the target must have a parent.
	 */
	private static int calculatePosition(Element target) {
		Node parent = target.getParentNode();
		Node n = parent.getFirstChild();
		int index = 0;
		int count = 0;
		while (n != null) {
			if (n.getNodeType() == Node.ELEMENT_NODE
				&& n.getNodeName().equals(target.getNodeName())) {
				count++;
				if (target == n) {
					index = count;
				}
			}
			n = n.getNextSibling();
		}
		return (count > 1) ? index : -1;
	}

	/**
	 * The position is one plus the number of earlier sibling comments with identical text, so a
	 * lone comment still gets 1. The target must have a parent.
	 */
	private static int calculatePosition(Comment target) {
		Node parent = target.getParentNode();
		NodeList nodeList = parent.getChildNodes();
		int count = 1, result = -1;
		for(int i=0; i<nodeList.getLength(); i++){
		    Node n = nodeList.item(i);
			if (n.getNodeType() == Node.COMMENT_NODE
					&& n.getNodeValue().equals(target.getNodeValue())) {
					if (target == n) {
						result = count;
					}else{
					    count++;		    	   
					}
			}
		}
		return result;
	}

    /**
     * Leading slashes are stripped, then a "/" is prefixed for a non-blank path unless the text
     * before index ends with "/" or "[". For example, path "/a/b" with insertion "//c" and index 4
     * gives "/c", while "/a/" gives "c".
     */
    public static String addSlashesForInsertion(String path, String insertion, int index) {

	    //strip leading /'s from insertion
	    while (insertion.startsWith("/")) {
	    	insertion = insertion.substring(1);
	    }

	    // 	add a '/' in the front if needed
	    if (path.trim().length() > 0) {
	    	String pre = (path.length() > index) ? path.substring(0,index) : path;
	    	if (!pre.endsWith("/") && !pre.endsWith("[") && !insertion.startsWith("/")) {
	    		insertion = "/"+insertion;
	    	}
	    }
		return insertion;
	}
	/**
	 * Attributes have no DOM parent, so the owner element is the next node up.
	 */
	public static Node getParentOrOwner(Node node) {
		return (node.getNodeType() == Node.ATTRIBUTE_NODE) ? ((Attr) node).getOwnerElement() : node.getParentNode();
	}

}
