/*
 * Keeps loaded resources in a map keyed by each resource's URI, so adding a second resource with
 * the same URI replaces the first. Resources are added and removed by their URI. load creates a
 * resource through the plugin's default factory and forces its model to load, but it does not put
 * that resource into the set.
 */
package com.ibm.xpath.internal.evaluation;

import com.ibm.xpath.XPathPlugin;
import com.ibm.xpath.evaluation.Resource;
import com.ibm.xpath.evaluation.ResourceSet;
import com.ibm.xpath.evaluation.XPathException;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class ResourceSetImpl implements ResourceSet{	
	Map fResources;
	
	/**
	 * Constructor
	 */
	public ResourceSetImpl(){
		super();
		fResources = new HashMap();
	}
	
    /* (non-Javadoc)
     * @see com.ibm.xpath.evaluation.ResourceSet#clear()
     */
    public void clear(){
    	fResources.clear();
    }
    
	/* (non-Javadoc)
	 * @see com.ibm.xpath.evaluation.ResourceSet#get(java.lang.String)
	 */
	public Resource get(String URI){
		return (Resource) fResources.get(URI);// key is URI that was used to load the resource.
	}
	
	/* (non-Javadoc)
	 * @see com.ibm.xpath.evaluation.ResourceSet#getResources()
	 */
	public Collection getResources(){
		// The returned collection is the map's live view, so later add, remove or clear calls show
		// through it.
		return fResources.values();
	}
	
	/* (non-Javadoc)
	 * @see com.ibm.xpath.evaluation.ResourceSet#add(com.ibm.xpath.evaluation.Resource)
	 */
	public void add(Resource resource) {
		// Null resources are ignored; resources built from a model have a null URI and all share
		// the single null key.
		if(resource != null)
			fResources.put(resource.getURI(), resource);
	}

	/* (non-Javadoc)
	 * @see com.ibm.xpath.evaluation.ResourceSet#remove(com.ibm.xpath.evaluation.Resource)
	 */
	public void remove(Resource resource) {
		// resource must not be null, since its URI is read before the lookup.
		fResources.remove(resource.getURI());
	}

	/* (non-Javadoc)
	 * @see com.ibm.xpath.evaluation.ResourceSet#load(java.lang.String, int)
	 */
	public Resource load(String uri, int type) throws XPathException {		
		Resource resource = XPathPlugin.getDefault().getDefaultFactory().createResource(uri, type);
		try{
			// Loading here makes a bad URI fail during load with the wrapped XPathException rather
			// than on first use of the model.
			resource.getModel();
		} catch (XPathException e) {
			throw e;
		}
		return resource;				
	}
}
