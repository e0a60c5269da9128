/*
 * Loads an XPath source lazily, either as a DOM document or as a content model, or wraps a model
 * handed in directly. The type is either set explicitly or guessed from the URI extension.
 * getModel parses on its first call and caches the result in fModel.
 */
package com.ibm.xpath.internal.evaluation;

import com.ibm.xpath.Messages;
import com.ibm.xpath.evaluation.Resource;
import com.ibm.xpath.evaluation.XPathException;

import java.io.IOException;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.eclipse.wst.common.uriresolver.internal.provisional.URIResolverPlugin;
import org.eclipse.wst.xml.core.internal.contentmodel.ContentModelManager;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * ResourceImpl
 * 
 */
public class ResourceImpl implements Resource {

	/**
	 * Null until getModel succeeds, unless it was given to the constructor; once set, it is
	 * returned unchanged.
	 */
	Object fModel;
	int fType;
	String fURI;
	
	protected static String[] XML_Extensions = {"xml", "xmi", "xsl"};
	protected static String[] XSD_Extensions = {"xsd"};
	
	ResourceImpl(Object model) {
		fModel = model;
	}
	
	ResourceImpl(String URI) {
		fURI = URI;
		boolean found = false;
		
		// guess type based on extension from URI
		for (int i=0; i<XML_Extensions.length; i++) {
			// Matching is case-sensitive, so ".XML" matches neither list and fType stays 0, which
			// getModel parses as a DOM just like type 1.
			if (URI.endsWith("."+XML_Extensions[i])) {
				fType = 1;
				found = true;
				break;
			}
		}
		if (!found) {
			for (int i=0; i<XSD_Extensions.length; i++) {
				if (URI.endsWith("."+XSD_Extensions[i])) {
					fType = 2;
					found = true;
					break;
				}
			}
		}
	}

	ResourceImpl(String URI, int type) {
		fURI = URI;
		fType = type;
	}
	
	/* (non-Javadoc)
	 * @see com.ibm.xpath.evaluation.Resource#getModel()
	 */
	public Object getModel() throws XPathException {
		if (fModel == null) {
			try {
				// Any exception from either path becomes an XPathException with SOURCE_ERR and the
				// cause's message. fModel then stays null, so a later call tries again.
				if (getType() == 2) {
					fModel = ContentModelManager.getInstance().createCMDocument(fURI, null);
				}
				else {
					fModel = createDOM(fURI);							
				}
			} catch (Exception e) {
				throw new XPathException(
						XPathException.SOURCE_ERR,
						Messages.Resource_loadingError+" "+e.getMessage());
			}
		}
		return fModel;
	}
	
	private Document createDOM(String xmlFileURI)  throws IOException, SAXException, ParserConfigurationException {
		DocumentBuilderFactory dfactory = DocumentBuilderFactory.newInstance();
		dfactory.setNamespaceAware(true);
		// External entities, XInclude and entity-reference expansion are turned off, and other
		// lookups go through the catalog resolver with the resource URI as base.
		dfactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
		dfactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		dfactory.setXIncludeAware(false);
		dfactory.setExpandEntityReferences(false);
		DocumentBuilder docBuilder = dfactory.newDocumentBuilder();
		docBuilder.setEntityResolver(new XMLCatalogEntityResolver(fURI));
		Document dom = docBuilder.parse(xmlFileURI);
		// if there is a default namespace we want an unnamespace-aware DOM
		if (isDefaultNamespace(dom)) {
			// Reusing the same factory means the second parse keeps the entity and XInclude
			// settings.
			dfactory.setNamespaceAware(false);
			docBuilder = dfactory.newDocumentBuilder();
			docBuilder.setEntityResolver(new XMLCatalogEntityResolver(fURI));
			dom = docBuilder.parse(new InputSource(xmlFileURI));
		} 
		return dom;
	}

	private boolean isDefaultNamespace(Document doc)
	{
	    boolean isDefaultNamespace = false;
	    Element rootElement = doc.getDocumentElement();
		if(rootElement != null){
		    NamedNodeMap attrs = rootElement.getAttributes();
		    for(int i =0; i<attrs.getLength(); i++)
		    {
		    	Node n = attrs.item(i);
		    	String attrname = n.getNodeName();
		    	// Only the first attribute, in NamedNodeMap order, whose name starts with "xmlns"
		    	// is checked. If that is a prefixed declaration such as xmlns:p, the result is
		    	// false even when a plain xmlns follows.
		    	if(attrname.startsWith( "xmlns" ))
		    	{
		    		if(attrname.equals("xmlns"))
			    		isDefaultNamespace = true;
		    		break;
		    	}
		    }		    	
		}		
	    return isDefaultNamespace;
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
	public String getURI() {
		return fURI;
	}

	/**
	 * XMLCatalogEntityResolver
	 *
	 */
   public class XMLCatalogEntityResolver implements EntityResolver
   {
   	String base;

   	public InputSource resolveEntity(String publicId, String systemId) 
   		throws SAXException, IOException 
   	{
           // Returning null when the catalog gives null or an empty id lets the parser fall back
           // to its default resolution.
           String id = URIResolverPlugin.createResolver().resolve(base,publicId,systemId);
           
           // prevent entity resolution with null system path
           if (id != null && !id.equals(""))
               return new InputSource(id);
           else return null;
       }

        public XMLCatalogEntityResolver(String resourceLocation) {
            // sets the base for the catalog or relative path resolution
            base = resourceLocation;
        }
   }
    //end inner class XMLCatalogEntityResolver

}
