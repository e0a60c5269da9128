package com.ibm.xpath;

import com.ibm.xpath.codeassist.CodeAssistEngine;
import com.ibm.xpath.codeassist.LanguageReference;
import com.ibm.xpath.evaluation.Evaluator;
import com.ibm.xpath.evaluation.Factory;
import com.ibm.xpath.internal.codeassist.CodeAssistEngineImpl;
import com.ibm.xpath.internal.codeassist.LanguageReferenceImpl;
import com.ibm.xpath.internal.evaluation.EvaluatorImpl;
import com.ibm.xpath.internal.evaluation.FactoryImpl;

import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import org.eclipse.core.runtime.IPluginDescriptor;
import org.eclipse.core.runtime.Plugin;

/**
 * Plugin class for Eclipse support of XPath.
 */
public class XPathPlugin extends Plugin
{
    private static XPathPlugin fPlugin;


    private ResourceBundle    fResourceBundle;
    private LanguageReferenceImpl   fLanguageReference;
    private Factory fFactory;

    /**
     * ID for xpath plugin.
     */
    public static final   String                ID                         = "com.ibm.xpath";
    /**
     * Default language reference resource.
     */
    public static String LANGUAGE_REFERENCE_FILE = "xpath-reference.xml";

    /**
     * Constructor for XPathPlugin.
     *
     * @param descriptor
     */
    public XPathPlugin(IPluginDescriptor descriptor)
    {
        super(descriptor);
        // Stores this instance so that the static getDefault and getString calls can reach it.
        fPlugin = this;
        try {
            fResourceBundle = descriptor.getResourceBundle();
        }
        catch (MissingResourceException exc) {
            // The plugin still works without a bundle; getString then returns each key unchanged.
            fResourceBundle = null;
        }
    }

    /**
     * Returns the created plugin.
     * 
     * @return the XPath plugin.
     */
    public static XPathPlugin getDefault() {
        return fPlugin;
    }

    /**
     * Returns the localized string for the given key.
     * <p>
     * This may be used to specify a default value to use when a string is not found. Without this 
     * method, a missing key would prevent the user from seeing any of the data
     * </p>
     * 
     * @param key
     * 
     * @return the localized string.
     */
    public static String getString(String key) {
        // Requires the plugin to have been constructed first, because the bundle is reached
        // through getDefault().
        ResourceBundle bundle= XPathPlugin.getDefault().getResourceBundle();
        try {
            // A missing bundle or a missing key yields the key itself, so callers always get some
            // displayable text.
            return (bundle != null) ? bundle.getString(key) : key;
        } catch (MissingResourceException e) {
            return key;
        }
    }

    /**
     * Returns the resource bundle for the plugin.
     * 
     * @return The resource bundle for the plugin.
     */
    public ResourceBundle getResourceBundle() {
        return fResourceBundle;
    }

    /**
     * Returns the localized string for the given key formated with the given
     * parameters object.
     * <p>
     * This may be used to specify a default value to use when a string is not found. Without this 
     * method, a missing key would prevent the user from seeing any of the data
     * </p>
     * 
     * @param key
     * @param parameters
     * 
     * @return the localized string.
     */
    public static String getString(String key, Object parameters) {
        // The single parameters object fills placeholder {0}. For a missing key, the key itself is
        // used as the pattern.
        return MessageFormat.format(getString(key),parameters);
    }

    /**
     * Returns the localized string for the given key formated with the given array of
     * parameters.
     * <p>
     * This may be used to specify a default value to use when a string is not found. Without this 
     * method, a missing key would prevent the user from seeing any of the data
     * </p>
     * 
     * @param key
     * @param parameters
     * 
     * @return the localized string.
     */
    public static String getString(String key, Object[] parameters) {
        // Element i of the array fills placeholder {i}; for example {"a","b"} turns "{0} of {1}"
        // into "a of b".
        return MessageFormat.format(getString(key),parameters);
    }

    public LanguageReference getLanguageReference() {

        // Built from LANGUAGE_REFERENCE_FILE on the first call and reused afterwards. Later
        // changes to that static field do not affect a reference that already exists.
        if (fLanguageReference == null) {
            fLanguageReference = new LanguageReferenceImpl(LANGUAGE_REFERENCE_FILE);
        }        
        return fLanguageReference;
    }


    public Factory getDefaultFactory() {
        // Created on the first call; every later call returns the same factory.
        if (fFactory == null) {
            fFactory = new FactoryImpl();
        }
        
        return fFactory;
    }

    /**
     * Unlike the language reference and the factory, a new engine is returned on every call.
     */
    public static CodeAssistEngine createCodeAssistEngine() {
        return new CodeAssistEngineImpl();
    }

    public static Evaluator createEvaluator() {
        return new EvaluatorImpl();
    }
    
    
}
