/*
 * Reads function definitions from the XPath 1.0 reference document that the superclass loads, and
 * serves them by category. getFunctions maps a category name to a lookup. For "node-set" and
 * "number" the lookup scans every FUNCTION element whose TYPE attribute matches and tags each
 * result with that category. "boolean", "string" and "xslt" use inherited lookups. A null or
 * unknown category yields a new empty list.
 */
package com.ibm.xpath1.internal.codeassist;

import com.ibm.xpath.evaluation.FunctionDefinition;
import com.ibm.xpath.internal.codeassist.LanguageReferenceImpl;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class XPath1LanguageReferenceImpl extends LanguageReferenceImpl {
    public XPath1LanguageReferenceImpl(String urlspec) {
        super(urlspec);
    }

    /**
     * Rescans every FUNCTION element on each call and builds fresh definitions; a missing document
     * gives an empty list, and elements without a TYPE attribute are skipped.
     */
    List getNodeSetFunctions() {
        List result = new ArrayList();

        if (fDocument == null)
            return result;

        NodeList nodes = fDocument.getElementsByTagName(FUNCTION);

        for (int i = 0; i < nodes.getLength(); i++) {
            Node node = nodes.item(i);
            NamedNodeMap attributes = node.getAttributes();
            Node typeAttr = attributes.getNamedItem(TYPE);

            if (typeAttr != null && typeAttr.getNodeValue().equals(NODE_SET)) {
                FunctionDefinition fn = createFunctionDefinition(node);
                fn.setCategory("node-set");
                result.add(fn);
            }
        }

        return result;
    }

    public List getFunctions(String category) {
        return getFunctions(category, null);
    }

    /* (non-Javadoc)
     * @see com.ibm.xpath.codeassist.LanguageReference#getFunctions(java.lang.String, java.lang.String)
     */
    public List getFunctions(
        String category,
        @SuppressWarnings("unused") String prefix) {
        if (category == null)
            return new ArrayList();

        if (category.equals("node-set"))
            return getNodeSetFunctions();
        if (category.equals("boolean"))
            return getBooleanFunctions();
        if (category.equals("string"))
            return getStringFunctions();
        if (category.equals("number"))
            return getNumberFunctions();
        if (category.equals("xslt"))
            return getXSLTFunctions();

        return new ArrayList();
    }

    /**
     * Uses the same scan as getNodeSetFunctions, but keeps NUMBER-typed elements and tags them
     * "number".
     */
    protected List getNumberFunctions() {
        List result = new ArrayList();

        if (fDocument == null)
            return result;

        NodeList nodes = fDocument.getElementsByTagName(FUNCTION);

        for (int i = 0; i < nodes.getLength(); i++) {
            Node node = nodes.item(i);
            NamedNodeMap attributes = node.getAttributes();
            Node typeAttr = attributes.getNamedItem(TYPE);

            if (typeAttr != null && typeAttr.getNodeValue().equals(NUMBER)) {
                FunctionDefinition fn = createFunctionDefinition(node);
                fn.setCategory("number");
                result.add(fn);
            }
        }

        return result;
    }

}
