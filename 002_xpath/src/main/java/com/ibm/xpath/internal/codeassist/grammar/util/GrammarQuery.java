/*
 * Collects XPath content-assist suggestions from grammars held in a private CMDocumentCache. One
 * constructor infers grammars from a source DOM document and loads them through an association
 * provider built on that cache. The other creates a single grammar from a namespace URI and stores
 * an optional element or type constraint. Each query method walks every cached grammar, gathering
 * declarations either with AvailableContentCMVisitor or from the top-level element map. It then
 * turns each attribute or element declaration into a suggestion, named through the shared
 * namespace table.
 */
package com.ibm.xpath.internal.codeassist.grammar.util;

import com.ibm.etools.contentmodel.CMDocument;
import com.ibm.etools.contentmodel.CMNamedNodeMap;
import com.ibm.etools.contentmodel.CMNode;
import com.ibm.etools.contentmodel.CMPlugin;
import com.ibm.etools.contentmodel.modelqueryimpl.InferredGrammarBuildingCMDocumentLoader;
import com.ibm.etools.contentmodel.modelqueryimpl.XMLAssociationProvider;
import com.ibm.etools.contentmodel.util.CMDocumentCache;
import com.ibm.etools.contentmodel.util.DOMNamespaceHelper;
import com.ibm.etools.contentmodel.util.NamespaceTable;
import com.ibm.xpath.codeassist.Suggestion;
import com.ibm.xpath.codeassist.SuggestionFilter;
import com.ibm.xpath.internal.codeassist.SuggestionImpl;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.w3c.dom.Document;

/** 
 * Returns content assist suggestions based on a grammar given a grammar URI and 
 * optional element and type constraints.
 */
public class GrammarQuery { 
	 
	private CMDocumentCache fCMDocumentCache = new CMDocumentCache(); 
	private String fConstraint; 
	/**
	 * Read only when fConstraint is non-null; the document-based constructor leaves both at their
	 * defaults, so root suggestions list every top-level element.
	 */
	private int fConstraintType = NO_CONSTRAINT; 
	/**
	 * Stays null when the document-based constructor receives a null sourceDoc.
	 */
	private NamespaceTable fNamespaceTable; 
 
	public static final int NO_CONSTRAINT = 0; 
	public static final int TYPE_CONSTRAINT = 1; 
	public static final int ELEMENT_CONSTRAINT = 2; 
	  
	/** 
	 * GrammarQuery constructor 
	 *  
	 * @param sourceDoc 
	 * @param baseURI 
	 * @param namespaceTable 
	 */ 
	public GrammarQuery(Document sourceDoc, String baseURI, NamespaceTable namespaceTable) { 
		// The provider is built around fCMDocumentCache, and the loader below works through this
		// provider's document manager, which ties the loaded grammars to the cache that the query
		// methods read.
		XMLAssociationProvider provider = new InternalXMLAssociationProvider(fCMDocumentCache, baseURI); 
		provider.getCMDocumentManager().setPropertyEnabled("autoLoad", false); 
 
		// build CMDocuments from sourceDoc 
		if (sourceDoc != null) { 
			if (namespaceTable != null) { 
				fNamespaceTable  = namespaceTable; 
			}  
			else { 
				fNamespaceTable = new NamespaceTable(sourceDoc); 
				// The root element is added only when present, so an empty document still gets a
				// table built from the document alone.
				if (sourceDoc.getDocumentElement() != null) 
					fNamespaceTable.addElement(sourceDoc.getDocumentElement()); 
			} 
			InferredGrammarBuildingCMDocumentLoader loader = new InferredGrammarBuildingCMDocumentLoader(sourceDoc, provider.getCMDocumentManager()); 
			loader.loadCMDocuments(); 
		} 
	} 
 
	 	 
	/** 
	 * GrammarQuery constructor 
	 *  
	 * @param targetNamespaceURI 
	 * @param elementConstraint 
	 * @param typeConstraint 
	 * @param namespaceTable 
	 */ 
	public GrammarQuery(String targetNamespaceURI, String elementConstraint, int typeConstraint, NamespaceTable namespaceTable) { 
		// elementConstraint is stored under either constraint kind; typeConstraint decides how
		// getRootContentSuggestions interprets it.
		fConstraint = elementConstraint; 
		fConstraintType = typeConstraint; 
		 
		// create CMDocument and add to internal cache 
		CMDocument cmDoc = CMPlugin.getInstance().createCMDocument(targetNamespaceURI, null); 
		String targetNamespace = (String) cmDoc.getProperty("http://com.ibm.etools/cm/properties/targetNamespaceURI"); 
		if (namespaceTable != null) { 
			fNamespaceTable  = namespaceTable; 
		}  
		else { 
			fNamespaceTable = new NamespaceTable(null); 
		}		 
		fCMDocumentCache.putCMDocument(targetNamespaceURI, cmDoc); 
	} 
 
 
	/**
	 * Elements are excluded here; targetNodeName may carry a prefix, which is stripped before
	 * matching.
	 */
	public List getAttributeContentSuggestions(String targetNodeName) { 
		return getContentSuggestions(true, false, targetNodeName); 
	} 
 
	public List getContentSuggestions(String targetNodeName) { 
		return getContentSuggestions(true, true, targetNodeName); 
	} 
 
	public List getRootContentSuggestions() { 
		ArrayList suggestions = new ArrayList(); 
 
		List cmDocuments = fCMDocumentCache.getCMDocuments(); 
 
		Iterator cmDocumentItr = cmDocuments.iterator(); 
		while (cmDocumentItr.hasNext()) { 
			CMDocument cmDoc = (CMDocument) cmDocumentItr.next(); 
			if (cmDoc != null) { 
				CMNamedNodeMap nodeMap = cmDoc.getElements(); 
				 
				if (fConstraint != null) { 
					if (fConstraintType == TYPE_CONSTRAINT) { 
						// A type constraint replaces the top-level element map with the map that
						// the document returns for the property "getElementForType#" plus the type
						// name.
						nodeMap = (CMNamedNodeMap)cmDoc.getProperty("getElementForType#" + fConstraint); 
					} 
					else if (fConstraintType == ELEMENT_CONSTRAINT) { 
						// An element constraint returns at once with that element's content across
						// all cached grammars, dropping anything gathered from earlier documents.
						// For example, "po:order" becomes the content of "order".
						return getContentSuggestions(fConstraint); 
					} 
				} 
				addSuggestions(suggestions,nodeMap.iterator()); 
			} 
		} 
		return suggestions; 
	} 
	  
	public List getAllContentSuggestions() { 
		// A null parent name makes the visitor gather every declaration it reaches.
		return getContentSuggestions(true, true, null); 
	} 
 
	private List getContentSuggestions(boolean includeAttributes, boolean includeElements, String parentElementName) { 
		ArrayList suggestions = new ArrayList(); 
		 
		// get list of applicable CMDocuments 
		List cmDocuments = fCMDocumentCache.getCMDocuments(); 
		 
		Iterator cmDocumentItr = cmDocuments.iterator(); 
		while (cmDocumentItr.hasNext()) { 
			CMDocument cmDoc = (CMDocument) cmDocumentItr.next(); 
			 
			if (cmDoc != null) { 
				String unqualifiedPName = null; 
				if (parentElementName != null) { 
					// Declarations are matched by their unprefixed node name, so "po:order" is
					// compared as "order".
					unqualifiedPName = DOMNamespaceHelper.getUnprefixedName(parentElementName); 
				} 
				// A fresh visitor for each document keeps its name maps from spanning documents,
				// so the same name found in two grammars yields two suggestions.
				AvailableContentCMVisitor visitor = new AvailableContentCMVisitor(unqualifiedPName); 
				visitor.visitCMDocument(cmDoc); 
				 
				if (includeAttributes) { 
					addSuggestions(suggestions, visitor.getAttributeDeclarations()); 
				} 
				if (includeElements) { 
					addSuggestions(suggestions, visitor.getElementDeclarations()); 
				} 
			} 
		} 
		return suggestions; 
	} 
 
	private void addSuggestions(List suggestions, Collection contents) { 
		addSuggestions(suggestions,contents.iterator()); 
	} 
 
	private void addSuggestions(List suggestions, Iterator contentsItr) {		 
 
		while (contentsItr.hasNext()) { 
			Suggestion proposal = createSuggestion((CMNode)contentsItr.next()); 
			// createSuggestion returns null for node types other than attribute and element
			// declarations, and these are skipped.
			if (proposal != null) 
				suggestions.add(proposal); 
		} 
	} 
	  
	private Suggestion createSuggestion(CMNode node) { 
		Suggestion suggestion = null; 
		String name = DOMNamespaceHelper.computeName(node, null, null, fNamespaceTable); 
 
		if (node.getNodeType() == CMNode.ATTRIBUTE_DECLARATION) {			 
			// Only the display text carries the "@"; the other two string arguments receive the
			// bare name, and relevance 2 is shared with elements.
			String displayText = "@"+name; 
			suggestion = new SuggestionImpl(displayText,name, 
																		name, 
																		2, 
																		SuggestionFilter.getDefaultRelevance(2)); 
			suggestion.setCategory("attribute"); 
		} 
		else if (node.getNodeType() == CMNode.ELEMENT_DECLARATION) {				 
			suggestion = new SuggestionImpl(name,name, 
																		name, 
																		2, 
																		SuggestionFilter.getDefaultRelevance(2)); 
		} 
		return suggestion; 
	} 
}
