/*
 * Resolves grammar locations against the base URI given at construction. resolveGrammarURI ignores
 * its Document argument and passes the stored base URI, together with the public and system ids,
 * to an IdResolverImpl that is created once per provider.
 */
package com.ibm.xpath.internal.codeassist.grammar.util;

import com.ibm.etools.contentmodel.modelqueryimpl.XMLAssociationProvider;
import com.ibm.etools.contentmodel.util.CMDocumentCache;
import com.ibm.etools.xmlutility.uri.IdResolver;
import com.ibm.etools.xmlutility.uri.IdResolverImpl;

import org.w3c.dom.Document;

/**
 * An extension to XMLAssociationProvider that resolves grammar URIs 
 * against a given base URI.  
 */
public class InternalXMLAssociationProvider extends XMLAssociationProvider {

	protected IdResolver idResolver;
	protected String baseURI;

	public InternalXMLAssociationProvider(CMDocumentCache cache, String base) {
		super(cache);
		idResolver = new IdResolverImpl(null);
		this.baseURI = base;
	}

	protected String resolveGrammarURI(Document document, String publicId, String systemId) {
		return idResolver.resolveId(baseURI,publicId, systemId);
	}
}
