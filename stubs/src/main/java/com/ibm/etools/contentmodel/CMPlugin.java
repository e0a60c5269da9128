package com.ibm.etools.contentmodel;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.xerces.impl.xs.SchemaGrammar;
import org.apache.xerces.impl.xs.XMLSchemaLoader;
import org.apache.xerces.xni.parser.XMLInputSource;
import org.apache.xerces.xs.XSAttributeDeclaration;
import org.apache.xerces.xs.XSAttributeUse;
import org.apache.xerces.xs.XSComplexTypeDefinition;
import org.apache.xerces.xs.XSConstants;
import org.apache.xerces.xs.XSElementDeclaration;
import org.apache.xerces.xs.XSModelGroup;
import org.apache.xerces.xs.XSNamedMap;
import org.apache.xerces.xs.XSObjectList;
import org.apache.xerces.xs.XSParticle;
import org.apache.xerces.xs.XSTerm;

/**
 * Replaces the IBM content model: loads an XML schema through Xerces into a CMDocument.
 */
public class CMPlugin {
	private static CMPlugin fInstance = new CMPlugin();

	public static CMPlugin getInstance() {
		return fInstance;
	}

	/**
	 * Loads the XML schema at uri (a URL or a file path). The document holds the schema's global
	 * elements; its properties give the target namespace and, under "getElementForType#" plus a
	 * global type name, the elements of that type.
	 *
	 * @param type the grammar kind; only XML schemas are read
	 */
	public CMDocument createCMDocument(String uri, String type) {
		SchemaGrammar grammar;
		try {
			grammar = (SchemaGrammar) new XMLSchemaLoader().loadGrammar(new XMLInputSource(null, uri, null));
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		// Xerces reports a schema it cannot read and gives no grammar
		if (grammar == null)
			throw new IllegalArgumentException("Failed to read schema document " + uri);
		CMDocument document = new CMDocument(uri);
		document.setProperty(CMDocument.TARGET_NAMESPACE_URI, grammar.getSchemaNamespace());

		Map elements = new HashMap();
		XSNamedMap globals = grammar.getComponents(XSConstants.ELEMENT_DECLARATION);
		for (int i = 0; i < globals.getLength(); i++) {
			document.getElements().setNamedItem(createElement((XSElementDeclaration) globals.item(i), elements));
		}
		XSNamedMap types = grammar.getComponents(XSConstants.TYPE_DEFINITION);
		for (int i = 0; i < types.getLength(); i++) {
			document.setProperty("getElementForType#" + types.item(i).getName(), new CMNamedNodeMap());
		}
		for (Iterator itr = elements.entrySet().iterator(); itr.hasNext();) {
			Map.Entry entry = (Map.Entry) itr.next();
			String typeName = ((XSElementDeclaration) entry.getKey()).getTypeDefinition().getName();
			CMNamedNodeMap ofType = (CMNamedNodeMap) document.getProperty("getElementForType#" + typeName);
			if (ofType != null)
				ofType.setNamedItem((CMNode) entry.getValue());
		}
		return document;
	}

	/**
	 * Each schema declaration gets one CMElementDeclaration, kept in elements, so recursive
	 * content refers back to the same node.
	 */
	private CMElementDeclaration createElement(XSElementDeclaration xsElement, Map elements) {
		CMElementDeclaration element = (CMElementDeclaration) elements.get(xsElement);
		if (element == null) {
			element = new CMElementDeclaration(xsElement.getName(), xsElement.getNamespace());
			elements.put(xsElement, element);
			if (xsElement.getTypeDefinition() instanceof XSComplexTypeDefinition) {
				XSComplexTypeDefinition xsType = (XSComplexTypeDefinition) xsElement.getTypeDefinition();
				XSObjectList uses = xsType.getAttributeUses();
				for (int i = 0; i < uses.getLength(); i++) {
					XSAttributeDeclaration xsAttribute = ((XSAttributeUse) uses.item(i)).getAttrDeclaration();
					element.getAttributes().setNamedItem(new CMAttributeDeclaration(xsAttribute.getName(), xsAttribute.getNamespace()));
				}
				if (xsType.getParticle() != null)
					element.setContent(createGroup((XSModelGroup) xsType.getParticle().getTerm(), elements));
			}
		}
		return element;
	}

	private CMGroup createGroup(XSModelGroup xsGroup, Map elements) {
		CMGroup group = new CMGroup();
		XSObjectList particles = xsGroup.getParticles();
		for (int i = 0; i < particles.getLength(); i++) {
			XSTerm term = ((XSParticle) particles.item(i)).getTerm();
			if (term instanceof XSElementDeclaration)
				group.getChildNodes().add(createElement((XSElementDeclaration) term, elements));
			else if (term instanceof XSModelGroup)
				group.getChildNodes().add(createGroup((XSModelGroup) term, elements));
		}
		return group;
	}
}
