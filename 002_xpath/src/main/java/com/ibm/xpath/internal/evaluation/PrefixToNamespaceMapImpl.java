package com.ibm.xpath.internal.evaluation;

import com.ibm.etools.contentmodel.util.NamespaceTable;
import com.ibm.xpath.evaluation.PrefixToNamespaceMap;

import org.apache.xml.utils.PrefixResolverDefault;
import org.w3c.dom.Node;

public class PrefixToNamespaceMapImpl extends PrefixResolverDefault implements PrefixToNamespaceMap {
    NamespaceTable fNamespaceTable;
    Node fContext;
    
    PrefixToNamespaceMapImpl(){
        // No node is given to the base resolver; getNamespaceForPrefix passes fContext explicitly
        // on every lookup instead.
        super(null);
        fNamespaceTable = new NamespaceTable(null);
    }
    
    public String get(String prefix){
        return getNamespaceForPrefix(prefix);
    }
    
    public void put(String prefix, String URI){
        fNamespaceTable.addNamespaceInfo(prefix, URI, "");
    }
    
    /**
     * Return the context for the NamespaceResolver
     *
     */
    public Node getContext(){
        return fContext;
    }
   
    /**
     * Set the context for the Namespace Resolver 
     *
     */
    public void setContext(Node context){
        fContext = context;
    }
    
    /** 
     * Return the namespace URI for the prefix as seen from the context node.
     * Note: falls back to the namespace table when the context does not declare it.
     *
     */
    public String getNamespaceForPrefix(String prefix){
        // Declarations in scope at the context node come first, and the table is used only when
        // they yield null, so put() cannot override a prefix the context node declares.
        String namespace = getNamespaceForPrefix(prefix, fContext) ;
        if(namespace == null && fNamespaceTable != null)
            namespace = fNamespaceTable.getURIForPrefix(prefix);
        return namespace;
    }
    
    public NamespaceTable getNamespaceTable(){
        return fNamespaceTable;
    }
    
    /**
     * Passing null turns off the table fallback, and put() then throws.
     */
    public void setNamespaceTable(NamespaceTable nst){
        fNamespaceTable = nst;
    }
}
