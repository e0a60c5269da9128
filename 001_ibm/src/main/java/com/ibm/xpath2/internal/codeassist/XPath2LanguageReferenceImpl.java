/*
 * Builds lists of code-assist function definitions from the parsed language reference document,
 * keeping only the FUNCTION elements whose TYPE attribute equals a given category. The
 * one-argument form passes a null prefix to the two-argument form. The two-argument form hands
 * each match and the prefix to the inherited createFunctionDefinition, then stamps the category on
 * the result.
 */
package com.ibm.xpath2.internal.codeassist;

import com.ibm.xpath.evaluation.FunctionDefinition;
import com.ibm.xpath.internal.codeassist.LanguageReferenceImpl;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * A reference implementation for the language definition.
 * 
 */
public class XPath2LanguageReferenceImpl extends LanguageReferenceImpl {
   
   public XPath2LanguageReferenceImpl(String urlspec) {
      super(urlspec);
   }

   public List<FunctionDefinition> getFunctions(String category) {
      return getFunctions(category, null);
   }

   public List<FunctionDefinition> getFunctions(String category, String prefix) {
      // A null category or an unloaded document yields a new empty, modifiable list rather than
      // null.
      if (category == null)
         return new ArrayList<FunctionDefinition>(); // TODO return unmodifiable
                                    // empty list
      List<FunctionDefinition> result = new ArrayList<FunctionDefinition>();
      if (fDocument == null)
         return result;
      NodeList nodes = fDocument.getElementsByTagName(FUNCTION);
      for (int i = 0; i < nodes.getLength(); i++) {
         Node node = nodes.item(i);
         NamedNodeMap attributes = node.getAttributes();
         Node typeAttr = attributes.getNamedItem(TYPE);
         // Elements without the TYPE attribute are skipped, and the match is exact and
         // case-sensitive.
         if ((typeAttr != null) && typeAttr.getNodeValue().equals(category)) {
            FunctionDefinition fn = createFunctionDefinition(node, prefix);
            fn.setCategory(category);
            result.add(fn);
         }
      }
      return result;
   }
}
