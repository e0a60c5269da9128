/*
 * Serves as a catalogue of XPath functions, operators, axis specifiers, node tests and other
 * symbols read from an XML reference file bundled with the com.ibm.xpath plugin. The constructor
 * finds that file through the plugin registry and parses it once into fDocument. Every query
 * method then scans that shared DOM by tag name and turns matching elements into definition
 * objects. Functions and operators are also filtered on their type attribute, and getFunctions and
 * getOperators pick the filter from a type string. When the file cannot be found or parsed,
 * fDocument stays null and every query returns an empty list.
 */
package com.ibm.xpath.internal.codeassist;

import com.ibm.xpath.XPathPlugin;
import com.ibm.xpath.codeassist.LanguageReference;
import com.ibm.xpath.evaluation.FragmentDefinition;
import com.ibm.xpath.evaluation.FunctionDefinition;
import com.ibm.xpath.internal.evaluation.FragmentDefinitionImpl;

import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.eclipse.core.runtime.IPluginDescriptor;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;
import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class LanguageReferenceImpl implements LanguageReference {
	/**
	 * Element and attribute names looked up in the reference file; matching is by exact,
	 * case-sensitive string equality.
	 */
	private static String REFERENCE = "reference";
	private static String FUNCTION = "function";
	private static String SYNTAX = "syntax";
	private static String OPERATOR = "operator";
	private static String AXIS_SPECIFIER = "axis-specifier";
	private static String NODE_TEST = "node-test";
	private static String SYMBOL = "symbol";
	private static String NAME = "name";
	private static String TYPE = "type";
	private static String DESCRIPTION = "description";
	private static String RETURN = "return";
	
	private static String ARGUMENT = "arg";
	
	/**
	 * Values of the type attribute that select a category, and also the strings accepted by
	 * getFunctions and getOperators.
	 */
	private static String NODE_SET = "node-set";
	private static String BOOLEAN = "boolean";
	private static String STRING = "string";
	private static String NUMBER = "number";
	private static String XSLT = "xslt";
	private static String USER = "user";
	
	/**
	 * Parsed reference file shared by all queries; it is null when loading failed, which each
	 * query checks before touching it.
	 */
	Document fDocument;

	/**
	 * The path is looked up relative to the com.ibm.xpath plugin through IPluginDescriptor.find.
	 */
	public LanguageReferenceImpl(String path) {
		super();
		try {
			IPluginDescriptor desc = Platform.getPluginRegistry().getPluginDescriptor("com.ibm.xpath");
			// Without the plugin descriptor there is nothing to search, so construction ends with
			// fDocument left null.
			if (desc == null) {
				return;
			}
			URL url = null;
			url = desc.find(new Path(path));
			if (url != null) {
				// Platform.resolve turns the plugin-relative URL from find into one the parser can
				// open; a null from find skips both this step and parsing.
				url = Platform.resolve(url);
			}
			if (url != null) {
				fDocument = createDOM (url.getPath());
			}
			
		} catch (IOException e) {
			// Parse and I/O failures are only printed, so construction never throws and the
			// instance simply answers with empty lists.
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		}		
	}
	/**
	 * Builds a namespace-aware DOM from the given path, which DocumentBuilder.parse treats as a
	 * URI string.
	 */
	Document createDOM(String path)
		  throws IOException, SAXException, ParserConfigurationException {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setNamespaceAware(true);
		// do not resolve external entities
		factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
		// Both entity features must be set before newDocumentBuilder, because the builder takes
		// its settings from the factory when it is created.
		factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		return factory.newDocumentBuilder().parse(path);
	}
    /**
     * Collects every function element, at any depth and in document order, whose type attribute is
     * exactly node-set; elements without a type are skipped. The other get*Functions methods
     * follow the same pattern with their own type value.
     */
    List getNodeSetFunctions() { 
    	
    	List list = new ArrayList();
		if (fDocument == null) {
			return list;
		}
		NodeList nodeList = fDocument.getElementsByTagName(FUNCTION);
		for (int i = 0; i < nodeList.getLength(); i++) {
			Node node = nodeList.item(i);
			Node attrNode = node.getAttributes().getNamedItem(TYPE);
			if (attrNode != null) {
				if (attrNode.getNodeValue().equals(NODE_SET)) {
					FunctionDefinition def = createFunctionDefinition (node);
					// The category is set here rather than in createFunctionDefinition, so it
					// always equals the type value matched just above.
					def.setCategory("node-set");
					list.add(def);
				}
			}
		}
		return list;
	}
	
	List getBooleanFunctions() {
		List list = new ArrayList();
		if (fDocument == null) {
			return list;
		}
		NodeList nodeList = fDocument.getElementsByTagName(FUNCTION);
		for (int i = 0; i < nodeList.getLength(); i++) {
			Node node = nodeList.item(i);
			Node attrNode = node.getAttributes().getNamedItem(TYPE);
			if (attrNode != null) {
				if (attrNode.getNodeValue().equals(BOOLEAN)) {
					FunctionDefinition def = createFunctionDefinition (node);
					def.setCategory("boolean");
					list.add(def);
				}
			}
		}
		return list;		
	}
	List getStringFunctions() {
		List list = new ArrayList();
		if (fDocument == null) {
			return list;
		}
		NodeList nodeList = fDocument.getElementsByTagName(FUNCTION);
		for (int i = 0; i < nodeList.getLength(); i++) {
			Node node = nodeList.item(i);
			Node attrNode = node.getAttributes().getNamedItem(TYPE);
			if (attrNode != null) {
				if (attrNode.getNodeValue().equals(STRING)) {
					FunctionDefinition def = createFunctionDefinition (node);
					def.setCategory("string");
					list.add(def);
				}
			}
		}
		return list;				
	}
	List getNumberFunctions() {
		List list = new ArrayList();
		if (fDocument == null) {
			return list;
		}
		NodeList nodeList = fDocument.getElementsByTagName(FUNCTION);
		for (int i = 0; i < nodeList.getLength(); i++) {
			Node node = nodeList.item(i);
			Node attrNode = node.getAttributes().getNamedItem(TYPE);
			if (attrNode != null) {
				if (attrNode.getNodeValue().equals(NUMBER)) {
					FunctionDefinition def = createFunctionDefinition (node);
					def.setCategory("number");
					list.add(def);
				}
			}
		}
		return list;						
	}
	List getXSLTFunctions() {
		List list = new ArrayList();
		if (fDocument == null) {
			return list;
		}
		NodeList nodeList = fDocument.getElementsByTagName(FUNCTION);
		for (int i = 0; i < nodeList.getLength(); i++) {
			Node node = nodeList.item(i);
			Node attrNode = node.getAttributes().getNamedItem(TYPE);
			if (attrNode != null) {
				if (attrNode.getNodeValue().equals(XSLT)) {
					FunctionDefinition def = createFunctionDefinition (node);
					def.setCategory("xslt");
					list.add(def);
				}
			}
		}
		return list;								
	}
    /**
     * Builds operator fragments from operator elements whose type is node-set. An element also
     * needs a name attribute to be included, while description is optional. The boolean and number
     * variants differ only in the type value and category.
     */
    List getNodeSetOperators() { 
    	
    	List list = new ArrayList();
		if (fDocument == null) {
			return list;
		}
		NodeList nodeList = fDocument.getElementsByTagName(OPERATOR);
		for (int i = 0; i < nodeList.getLength(); i++) {
			Node node = nodeList.item(i);
			NamedNodeMap nameNodeMap = node.getAttributes();
			Node typeNode = nameNodeMap.getNamedItem(TYPE);
			if (typeNode != null) {
				if (typeNode.getNodeValue().equals(NODE_SET)) {
					Node name = nameNodeMap.getNamedItem(NAME);
					if (name != null) {
						FragmentDefinition def = new FragmentDefinitionImpl (6, name.getNodeValue());
						def.setCategory("node-set");
						Node desc = nameNodeMap.getNamedItem(DESCRIPTION);
						if (desc != null) {
							def.setDescription(desc.getNodeValue());
						}
						list.add(def);
					}
				}
			}
		}
		return list;						
	}
	List getBooleanOperators() {
		List list = new ArrayList();
		if (fDocument == null) {
			return list;
		}
		NodeList nodeList = fDocument.getElementsByTagName(OPERATOR);
		for (int i = 0; i < nodeList.getLength(); i++) {
			Node node = nodeList.item(i);
			NamedNodeMap nameNodeMap = node.getAttributes();
			Node typeNode = nameNodeMap.getNamedItem(TYPE);
			if (typeNode != null) {
				if (typeNode.getNodeValue().equals(BOOLEAN)) {
					Node name = nameNodeMap.getNamedItem(NAME);
					if (name != null) {
						FragmentDefinition def = new FragmentDefinitionImpl (6, name.getNodeValue());
						def.setCategory("boolean");
						Node desc = nameNodeMap.getNamedItem(DESCRIPTION);
						if (desc != null) {
							def.setDescription(desc.getNodeValue());
						}
						list.add(def);
					}
				}
			}
		}
		return list;						
	}
	List getNumberOperators() {
		List list = new ArrayList();
		if (fDocument == null) {
			return list;
		}
		NodeList nodeList = fDocument.getElementsByTagName(OPERATOR);
		for (int i = 0; i < nodeList.getLength(); i++) {
			Node node = nodeList.item(i);
			NamedNodeMap nameNodeMap = node.getAttributes();
			Node typeNode = nameNodeMap.getNamedItem(TYPE);
			if (typeNode != null) {
				if (typeNode.getNodeValue().equals(NUMBER)) {
					Node name = nameNodeMap.getNamedItem(NAME);
					if (name != null) {
						FragmentDefinition def = new FragmentDefinitionImpl (6, name.getNodeValue());
						def.setCategory("number");
						Node desc = nameNodeMap.getNamedItem(DESCRIPTION);
						if (desc != null) {
							def.setDescription(desc.getNodeValue());
						}						
						list.add(def);
					}
				}
			}
		}
		return list;						
	}
	
	/**
	 * Turns one function element into a FunctionDefinition made by the plugin's default factory,
	 * copying the name, return and description attributes and collecting argument types from its
	 * arg children. Returns null for a null node, a node not named function, or one lacking a name
	 * attribute.
	 */
	FunctionDefinition createFunctionDefinition(Node node) {
		if (node == null) {
			return null;
		}
		NamedNodeMap nameNodeMap = node.getAttributes();
		if (node.getNodeName().equals(FUNCTION)) {
			Node name = nameNodeMap.getNamedItem(NAME);
			if (name != null) {
				FunctionDefinition def = XPathPlugin.getDefault().getDefaultFactory().createFunctionDefinition(name.getNodeValue());
				Node returnType = nameNodeMap.getNamedItem(RETURN);
				if (returnType != null) {
					def.setReturn(returnType.getNodeValue());
				}
				Node desc = nameNodeMap.getNamedItem(DESCRIPTION);
				if (desc != null) {
					def.setDescription(desc.getNodeValue());
				}							
				// getChildNodes lists only direct children, so arg elements nested deeper are not
				// counted.
				NodeList argList = node.getChildNodes();
				String [] args = null;
				List argTypes = new ArrayList();
				for (int i = 0; i < argList.getLength(); i++) {
					Node argNode = argList.item(i);
					// The element check skips whitespace text and comments between arg elements.
					if (argNode.getNodeType() == Node.ELEMENT_NODE) {
						if (argNode.getNodeName().equals(ARGUMENT)) {
							// Reusing nameNodeMap here is only possible because the function's own
							// attributes were all read above.
							nameNodeMap = argNode.getAttributes();
							Node argType = nameNodeMap.getNamedItem(TYPE);
							// An arg without a type is dropped, so for a function with children
							// arg type="string", a bare arg, and arg type="number" the result is
							// {"string", "number"}, in document order.
							if (argType != null) {
								argTypes.add(argType.getNodeValue());
							}
						}
					}
				}
				// A function with no typed args gets an empty array rather than null.
				args = (String[]) argTypes.toArray(new String[argTypes.size()]);
				def.setArgs(args);
				return def;
			}
		}		
		return null;
	}
	
	/**
	 * Returns a fragment for every symbol element that has a name, with no type filter and no
	 * category; order follows the document.
	 */
	public List getOtherSymbols() {
		List list = new ArrayList();
		if (fDocument == null) {
			return list;
		}
		NodeList nodeList = fDocument.getElementsByTagName(SYMBOL);
		for (int i = 0; i < nodeList.getLength(); i++) {
			Node node = nodeList.item(i);
			NamedNodeMap nameNodeMap = node.getAttributes();
				Node name = nameNodeMap.getNamedItem(NAME);
				if (name != null) {
					FragmentDefinition def = new FragmentDefinitionImpl (6, name.getNodeValue());
					Node desc = nameNodeMap.getNamedItem(DESCRIPTION);
					if (desc != null) {
						def.setDescription(desc.getNodeValue());
					}
					list.add(def);
				}
			}
		
		return list;						
	}

	/**
	 * Same scan as getOtherSymbols but over axis-specifier elements, built with a different first
	 * constructor argument.
	 */
	public List getAxisSpecifiers() {
		List list = new ArrayList();
		if (fDocument == null) {
			return list;
		}
		NodeList nodeList = fDocument.getElementsByTagName(AXIS_SPECIFIER);
		for (int i = 0; i < nodeList.getLength(); i++) {
			Node node = nodeList.item(i);
			NamedNodeMap nameNodeMap = node.getAttributes();
				Node name = nameNodeMap.getNamedItem(NAME);
				if (name != null) {
					FragmentDefinition def = new FragmentDefinitionImpl (1, name.getNodeValue());
					Node desc = nameNodeMap.getNamedItem(DESCRIPTION);
					if (desc != null) {
						def.setDescription(desc.getNodeValue());
					}
					list.add(def);
				}
			}
		
		return list;				
	}

	/**
	 * Same scan as getOtherSymbols but over node-test elements, again with its own first
	 * constructor argument.
	 */
	public List getNodeTests() {
		List list = new ArrayList();
		if (fDocument == null) {
			return list;
		}
		NodeList nodeList = fDocument.getElementsByTagName(NODE_TEST);
		for (int i = 0; i < nodeList.getLength(); i++) {
			Node node = nodeList.item(i);
			NamedNodeMap nameNodeMap = node.getAttributes();
				Node name = nameNodeMap.getNamedItem(NAME);
				if (name != null) {
					FragmentDefinition def = new FragmentDefinitionImpl (3, name.getNodeValue());
					Node desc = nameNodeMap.getNamedItem(DESCRIPTION);
					if (desc != null) {
						def.setDescription(desc.getNodeValue());
					}
					list.add(def);
				}
			}
		
		return list;						
	}
	
	// reference type should be node-set, boolean, string, number or xslt
	public List getFunctions (String referenceType) {
		// A null type gives a fresh empty list instead of throwing; any unrecognised value, such
		// as user, falls through to the empty list at the end.
		if (referenceType == null) {
			return new ArrayList();
		} else if (referenceType.equals(NODE_SET)) {
			return getNodeSetFunctions();
		} else if (referenceType.equals(BOOLEAN)) {
			return getBooleanFunctions();
		} else if (referenceType.equals(STRING)) {
			return getStringFunctions();
		} else if (referenceType.equals(NUMBER)) {
			return getNumberFunctions();
		} else if (referenceType.equals(XSLT)) {
			return getXSLTFunctions();
		}
		return new ArrayList();
		
	}
	/**
	 * Only node-set, boolean and number select operators; string, xslt and any other value yield
	 * an empty list.
	 */
	public List getOperators (String referenceType) {
		if (referenceType == null) {
			return new ArrayList();
		} else if (referenceType.equals(NODE_SET)) {
			return getNodeSetOperators();
		} else if (referenceType.equals(BOOLEAN)) {
			return getBooleanOperators();
		} else if (referenceType.equals(NUMBER)) {
			return getNumberOperators();
		}
		return new ArrayList();
		
	}
}
