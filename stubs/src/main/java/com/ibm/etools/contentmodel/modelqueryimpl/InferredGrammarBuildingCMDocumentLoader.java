package com.ibm.etools.contentmodel.modelqueryimpl;

import com.ibm.etools.contentmodel.CMAttributeDeclaration;
import com.ibm.etools.contentmodel.CMDocument;
import com.ibm.etools.contentmodel.CMElementDeclaration;
import com.ibm.etools.contentmodel.CMGroup;

import java.util.HashMap;
import java.util.Map;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * Replaces the IBM content model: infers a grammar from a document, declaring each element with
 * the child elements and attributes it has there, and puts it into the manager's cache.
 */
public class InferredGrammarBuildingCMDocumentLoader {
	private Document fDocument;
	private CMDocumentManager fCMDocumentManager;
	/**
	 * One declaration per element name (namespace and local name), shared by all its occurrences.
	 */
	private Map fElements = new HashMap();

	public InferredGrammarBuildingCMDocumentLoader(Document document, CMDocumentManager manager) {
		fDocument = document;
		fCMDocumentManager = manager;
	}

	/**
	 * The inferred grammar's only global element is the document element.
	 */
	public void loadCMDocuments() {
		Element root = fDocument.getDocumentElement();
		if (root != null) {
			CMDocument cmDocument = new CMDocument(fDocument.getDocumentURI());
			cmDocument.getElements().setNamedItem(addElement(root));
			fCMDocumentManager.getCMDocumentCache().putCMDocument(fDocument.getDocumentURI(), cmDocument);
		}
	}

	private CMElementDeclaration addElement(Element element) {
		String name = element.getLocalName() != null ? element.getLocalName() : element.getNodeName();
		String key = element.getNamespaceURI() + " " + name;
		CMElementDeclaration declaration = (CMElementDeclaration) fElements.get(key);
		if (declaration == null) {
			declaration = new CMElementDeclaration(name, element.getNamespaceURI());
			declaration.setContent(new CMGroup());
			fElements.put(key, declaration);
		}
		NamedNodeMap attributes = element.getAttributes();
		for (int i = 0; i < attributes.getLength(); i++) {
			Attr attribute = (Attr) attributes.item(i);
			// namespace declarations are no attributes to XPath
			if (!attribute.getName().equals("xmlns") && !attribute.getName().startsWith("xmlns:")) {
				String attributeName = attribute.getLocalName() != null ? attribute.getLocalName() : attribute.getName();
				declaration.getAttributes().setNamedItem(new CMAttributeDeclaration(attributeName, attribute.getNamespaceURI()));
			}
		}
		for (Node child = element.getFirstChild(); child != null; child = child.getNextSibling()) {
			if (child instanceof Element) {
				CMElementDeclaration childDeclaration = addElement((Element) child);
				if (!declaration.getContent().getChildNodes().contains(childDeclaration))
					declaration.getContent().getChildNodes().add(childDeclaration);
			}
		}
		return declaration;
	}
}
