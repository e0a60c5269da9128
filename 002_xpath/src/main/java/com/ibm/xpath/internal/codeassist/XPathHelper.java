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
 * Helper class that contains a set of XPath utility methods.
 */
public class XPathHelper {
	
	
	/**
	 * Returns an XPath segment that represents the given node.
	 * i.e., for element with name 'foo', returns 'foo'.
	 */
	public static String getPathSegment(Node node) {
		String path = null;
		switch (node.getNodeType()) {
		// Attributes get a leading "@". Text and CDATA both map to text(), since XPath has no
		// separate CDATA node.
		case Node.ATTRIBUTE_NODE:
			Attr attr = (Attr)node;
			path = new StringBuffer("@").append(attr.getNodeName()).toString(); //$NON-NLS-1$
			break;
		case Node.CDATA_SECTION_NODE:
		case Node.TEXT_NODE:
			path = "text()"; //$NON-NLS-1$
			break;
		case Node.COMMENT_NODE:
			path = "comment()"; //$NON-NLS-1$
			break;
		case Node.DOCUMENT_NODE:
			path = "/"; //$NON-NLS-1$
			break;
		case Node.ELEMENT_NODE:
			path = ((Element)node).getNodeName();
			break;
		case Node.PROCESSING_INSTRUCTION_NODE:
			ProcessingInstruction pi = (ProcessingInstruction)node;
			path = new StringBuffer("processing-instruction('").append(pi.getTarget()).append("')").toString(); //$NON-NLS-1$ //$NON-NLS-2$
			break;
		default:
			path = "node()"; //$NON-NLS-1$
		}
		return path;
	}
	
	/**
	 * Returns an absolute XPath to the given node.
	 * @param node from which to calculate the path.
	 * @param considerPositions flag specifying if node positions should be included in the calculation.
	 *   i.e., foo[2] for the second 'foo' node.
	 * @return String path to the given node.
	 */
	public static String getAbsolutePath(Node node, boolean considerPositions) {
		return getRelativePath(node.getOwnerDocument(), node, considerPositions);
	}
	
	/**
	 * Returns an XPath relative to the given root node.
	 * @param root to start calculating the path from.
	 * @param node from which to calculate the path.
	 * @param considerPositions flag specifying if node positions should be included in the calculation.
	 *   i.e., foo[2] for the second 'foo' node.
	 * @return String path to the given node.
	 */
	public static String getRelativePath(Node root, Node node, boolean considerPositions) {
		// create list of segments by climbing up the tree
		List segments = new ArrayList();
		// Stops at root, which is not itself included, and a node equal to root gives "". If root
		// is never met, climbing continues to the topmost ancestor. Example: b under a under the
		// document gives "/a/b".
		Node current = node;
		while (current != null && current != root) {
			segments.add(0, getParentRelativePath(current, considerPositions));
			// use the owner element when at an attribute since its parent is null
			current = getParentOrOwner(current); 
		}
		// turn segments into an XPath
		StringBuffer rtn = new StringBuffer();
		for (Iterator iter = segments.iterator(); iter.hasNext();) {
			String segment = (String)iter.next();
			rtn.append("/").append(segment);
		}
		return rtn.toString();
	}
	
	/**
	 * Returns a segment of an XPath that represents the given node within its parent.
	 * If considerPositions, the segment includes the position in the parent.
	 */
	public static String getParentRelativePath(Node node, boolean considerPositions) {
		String path = getPathSegment(node);
		int position = -1;
		if (considerPositions) {
			// Only elements and comments get a position; other nodes keep the bare segment.
			if (node.getNodeType() == Node.ELEMENT_NODE) {
				position = calculatePosition((Element)node);
			} else if (node.getNodeType() == Node.COMMENT_NODE) {
				position = calculatePosition((Comment)node);
			}
			if (position != -1) {
				path = new StringBuffer(path).append("[").append(position).append("]").toString(); //$NON-NLS-1$ //$NON-NLS-2$
			}
		}
		return path;
	}
	
	/**
	 * Returns the given path as an array of segments
	 * @param path to separate.
	 * @return String[] the array of segments.
	 */
	public static String[] getPathSegments(String path) {
		ArrayList list = new ArrayList();
		// StringTokenizer drops empty tokens, so "/a/b", "//a/b" and "a/b/" all give {"a","b"},
		// and "" gives an empty array.
		StringTokenizer tokenizer = new StringTokenizer(path,"/"); //$NON-NLS-1$
		while (tokenizer.hasMoreTokens())
			list.add(tokenizer.nextToken());
		String[] segments = new String[list.size()];
		list.toArray(segments);
		return segments;	
	}
	
	/**
	 * Return an absolute Xpath to the selected node.
	 */
	public static String getAbsolutePathToNode(Node targetNode, boolean considerPositions) {
		// Builds the path recursively from the parent's path. Only elements get a position
		// predicate here: attribute id on the second of two b elements under a gives
		// "/a/b[2]/@id".
		if (targetNode == null)
			return ""; //$NON-NLS-1$
		else if (targetNode.getNodeType() == Node.DOCUMENT_NODE)
			return "/"; //$NON-NLS-1$
		
		String name = targetNode.getNodeName();
		StringBuffer buffer = new StringBuffer();
		switch (targetNode.getNodeType()) {
		case Node.ATTRIBUTE_NODE:
			Attr attr = (Attr) targetNode;
			Element ownerElement = attr.getOwnerElement();
			if (ownerElement != null) {
				buffer.append(getParentPathPrefix(ownerElement, considerPositions));
			}
			
			buffer.append("@"); //$NON-NLS-1$
			buffer.append(attr.getNodeName());
			break;
		case Node.CDATA_SECTION_NODE:
		case Node.TEXT_NODE:
            Node parent = targetNode.getParentNode();
            if (parent != null) {
                buffer.append(getParentPathPrefix(parent, considerPositions));
            }
            
            buffer.append("text()"); //$NON-NLS-1$
            break;
		case Node.COMMENT_NODE:
			Node aParent = targetNode.getParentNode();
            if (aParent != null) {
                buffer.append(getParentPathPrefix(aParent, considerPositions));
            }
            
            buffer.append("comment()"); //$NON-NLS-1$
            break;
		case Node.DOCUMENT_NODE:
			buffer.append("/"); //$NON-NLS-1$
			break;
		case Node.ELEMENT_NODE:
			Element element = (Element) targetNode;
			// parent is declared in the text case and reused here and in the later cases, since
			// the whole switch shares one scope.
			parent = element.getParentNode();
			if (parent != null) {
				buffer.append(getParentPathPrefix(parent, considerPositions));
			}
			buffer.append(element.getNodeName());
			
			if (considerPositions) {
				int position = calculatePosition(element);
				if (position > -1) {
					buffer.append("[");
					buffer.append(position);
					buffer.append("]");
				}	
			}
			break;
		case Node.PROCESSING_INSTRUCTION_NODE:
			parent = targetNode.getParentNode();
			if (parent != null) {
				buffer.append(getParentPathPrefix(parent, considerPositions));
			}
			ProcessingInstruction pi = (ProcessingInstruction) targetNode;
			buffer.append("processing-instruction('");
			buffer.append(pi.getTarget());
			buffer.append("')");
			break;
		default:
			parent = targetNode.getParentNode();
			if (parent != null) {
				buffer.append(getParentPathPrefix(parent, considerPositions));
			}
			
			buffer.append("node()"); //$NON-NLS-1$
		}
		return buffer.toString();
	}
	
	/**
	 * Returns the absolute path of the given parent, ending with a separator.
	 */
	private static String getParentPathPrefix(Node parent, boolean considerPositions) {
		String path = getAbsolutePathToNode(parent, considerPositions);
		// A document parent already yields "/", so its child becomes "/a" rather than "//a", while
		// "/a" becomes "/a/".
		return path.endsWith("/") ? path : path + "/"; //$NON-NLS-1$ //$NON-NLS-2$
	}
	
	/**
	 * Helper method to determine position of "element" in the parent item in model
	 * The position is required by the XPATH to disambiguate
	 * i.e. /parent/child[2] instead of just /parent/child
	 * @param element - element used to determine the position
	 * @return int - position number (1 based number) or -1 if no duplicates found
	 */	
	private static int calculatePosition(Element element) {
		Node parent = element.getParentNode();
		int count = 0;
		int idx = 0;
		// Counts same-named element siblings and records this element's 1-based rank among them.
		// Example: of three b siblings, the second yields 2, while a single b yields -1, so no
		// predicate is written. The element must have a parent.
		for (Node child = parent.getFirstChild(); child != null; child = child.getNextSibling()) {
			if (child.getNodeType() == Node.ELEMENT_NODE && child.getNodeName().equals(element.getNodeName())) {
				count++;
				if (element == child) {
					idx = count;
				}
			}
		}
		return (count > 1) ? idx : -1;
	}
	/**
	 * Helper method to determine position of "comment" in the list of comments
	 * i.e. /parent/comment()[2] instead of just /parent/comment()[1]
	 * @param comment - comment used to determine the position
	 * @return int - position number (1 base number) or -1 if not found.
	 */	
	private static int calculatePosition(Comment comment) {
		Node parent = comment.getParentNode();
		NodeList children = parent.getChildNodes();
		// Starts at 1 and grows for every other comment with identical text, so the result is 1
		// plus the number of earlier comments with that text; the second "x" comment gives 2.
		// Unlike elements, a unique comment still gets 1.
		int count = 1;
		int position = -1;
		for (int i = 0; i < children.getLength(); i++) {
			Node child = children.item(i);
			if (child.getNodeType() == Node.COMMENT_NODE && child.getNodeValue().equals(comment.getNodeValue())) {
				if (comment == child) {
					position = count;
				} else {
					count++;
				}
			}
		}
		return position;
	}
	
	/**
	 * Method to determine the separator required for 
	 * Insertion at the supplied source position.
	 * @param location The current location (XPath)
	 * @param suggestion The selected suggestion.
	 * @param cursorPosn The current position of the cursor.
	 * @return String with the text to be inserted. The insertion 
	 * 	string may vary depending upon the location of the insertion
	 *  and the string that is being inserted.	
	 */
	public static String addSlashesForInsertion (String location, String suggestion, int cursorPosn) {
		// All leading slashes are stripped first. One is then put back unless the location is
		// blank or the text before the cursor ends in "/" or "[". Example: location "/a/b", cursor
		// 4, suggestion "//c" gives "/c"; location "/a/", cursor 3 gives "c". cursorPosn must not
		// be negative, and a value past the end uses the whole location.
		while (suggestion.startsWith("/"))
		{
			suggestion = suggestion.substring(1); 
		}
		if (location.trim().length() > 0) {
			String front = (location.length() > cursorPosn) ? location.substring(0, cursorPosn) : location;
			if (!front.endsWith("/") && !front.endsWith("[") && !suggestion.startsWith("/"))
				suggestion = "/" + suggestion;
		}
		return suggestion;
	}
	/**
	 * Returns the parent for the node.
	 * For attributes, return the owner element of the attribute.
	 */
	public static Node getParentOrOwner(Node node) {
		// A DOM attribute has no parent node, so its owner element stands in for it. A detached
		// attribute yields null.
		return (node.getNodeType() == Node.ATTRIBUTE_NODE) ? ((Attr)node).getOwnerElement(): node.getParentNode();
	}
}
