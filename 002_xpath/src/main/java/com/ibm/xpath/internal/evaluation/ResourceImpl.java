/*
 * Represents one loadable XML source: a URI, an integer type code and a model that is loaded on
 * first request. The URI constructor infers the type from the file extension. getModel then
 * chooses a loader from that type, building a content-model document for type 2 and a DOM for
 * anything else. It caches the result in fModel, so later calls return the same object. DOM
 * parsing sends external entity lookups through the nested catalog resolver.
 */
package com.ibm.xpath.internal.evaluation;

import com.ibm.etools.contentmodel.CMPlugin;
import com.ibm.etools.xmlutility.uri.IdResolverImpl;
import com.ibm.xpath.XPathPlugin;
import com.ibm.xpath.evaluation.Resource;
import com.ibm.xpath.evaluation.XPathException;

import java.io.IOException;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class ResourceImpl implements Resource{
	/**
	 * Suffixes are matched case-sensitively after a dot, so "a.xml" gives type 1 but "a.XML"
	 * matches neither list.
	 */
	protected static String[] XML_Extensions = new String[] {"xml", "xmi", "xsl"}; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	protected static String[] XSD_Extensions = new String[] {"xsd"}; //$NON-NLS-1$
	
	String fURI;
	/**
	 * Type code: 1 for XML documents, 2 for schemas, and 0 when no extension matched or the
	 * resource was built from a model.
	 */
	int fType;
	Object fModel;
	
	/**
	 * Constructor
	 */
	ResourceImpl(Object model){
		super();
		// The type stays 0 and the URI stays null, so getModel returns this object without loading
		// anything.
		fModel = model;
	}

	/**
	 * Constructor
	 */
	ResourceImpl(String uri){
		super();
		// uri must not be null, since endsWith is called on it.
		fURI = uri;
		boolean found = false;
		for(int i=0; i<XML_Extensions.length; i++){
			if(uri.endsWith("." + XML_Extensions[i])) //$NON-NLS-1$
			{
				fType = 1; // XML document
				found = true;
				break;
			}
		}
		// The schema list is checked only when no XML suffix matched; if neither list matches,
		// fType keeps its default 0, which getModel treats like XML.
		if(!found){
		    for(int i=0; i<XSD_Extensions.length; i++){
		        if(uri.endsWith("." + XSD_Extensions[i])) //$NON-NLS-1$
		        {
		            fType = 2; // XML schema
		            found = true;
		            break;
		        }
		    }		    
		}
	}
	
	/**
	 * Constructor with explicit type.
	 */
	ResourceImpl(String uri, int type){
		super();
		fURI = uri;
		fType = type;
	}

	/* (non-Javadoc)
	 * @see com.ibm.xpath.evaluation.Resource#getModel()
	 */
	public Object getModel() throws XPathException{
		if(fModel == null){
			try{
                // Only type 2 goes to the content-model loader; types 0, 1 and any other explicit
                // value are parsed as DOM.
                if(getType() == 2){
                    fModel = CMPlugin.getInstance().createCMDocument(fURI, null);
                }
                else{
                    fModel = createDOM( fURI );
                }
			}catch(Exception e){				
				throw new XPathException(XPathException.SOURCE_ERR, XPathPlugin.getString("Resource.loadingError") + " " + e.getMessage()); //$NON-NLS-1$ //$NON-NLS-2$
			}
		}
		return fModel;
	}
	
    /**
     * Parse the document namespace aware, resolving entities through the XML catalog.
     * If the root element declares a default namespace, the document is parsed
     * again without namespace awareness.
     */
    private Document createDOM(String uri) throws IOException, SAXException, ParserConfigurationException {         
        Document doc = null;
        
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(true);
        DocumentBuilder builder = factory.newDocumentBuilder();
        builder.setEntityResolver(new XMLCatalogEntityResolver(this, fURI));        
        doc = builder.parse(uri);    
        // When the root declares a default namespace, a second parse without namespace awareness
        // replaces the first, so nodes in the returned DOM report no namespace URI.
        if (isDefaultNamespace(doc)) {
            factory.setNamespaceAware(false);
            builder = factory.newDocumentBuilder();
            builder.setEntityResolver(new XMLCatalogEntityResolver(this, fURI));
            doc = builder.parse(new InputSource(uri));
        }
        return doc;
    }
	
    private boolean isDefaultNamespace(Document doc) {
        boolean defaultNamespace = false;
        Element docElt = doc.getDocumentElement();
        if (docElt != null) {
            NamedNodeMap attrs = docElt.getAttributes();
            // Only the first attribute in map order whose name starts with "xmlns" decides the
            // result: with xmlns:a before xmlns, the loop stops at xmlns:a and returns false.
            for (int i = 0; i < attrs.getLength(); i++) {
                String attrName = attrs.item(i).getNodeName();
                if (attrName.startsWith("xmlns")) { //$NON-NLS-1$
                    if (attrName.equals("xmlns")) { //$NON-NLS-1$
                        defaultNamespace = true;
                    }
                    break;
                }
            }
        }
        return defaultNamespace;
    }    

	/* (non-Javadoc)
	 * @see com.ibm.xpath.evaluation.Resource#getType()
	 */
	public int getType() {
		return fType;
	}
	
	/* (non-Javadoc)
	 * @see com.ibm.xpath.evaluation.Resource#getURI()
	 */
	public String getURI(){
		return fURI;
	}
    
    public static class XMLCatalogEntityResolver extends IdResolverImpl implements EntityResolver {
        final ResourceImpl owner;

        /* (non-Javadoc)
         * @see org.xml.sax.EntityResolver#resolveEntity(java.lang.String, java.lang.String)
         */
        public InputSource resolveEntity(String publicId, String systemId) throws SAXException, IOException {
            String resolvedURI = super.resolveId(publicId, systemId);
            // Returning null for a missing or empty resolution lets the SAX parser open the
            // systemId itself.
            if ( resolvedURI != null && !resolvedURI.equals("")) { //$NON-NLS-1$
                return new InputSource(resolvedURI);
            } else {
                return null;
            }
        }
        
        public XMLCatalogEntityResolver(ResourceImpl owner, String fullName) {
            super(fullName);
            this.owner = owner;
        }
    }
}
