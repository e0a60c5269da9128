package com.ibm.xtt.xpath.processors;

import com.ibm.xpath.evaluation.ExpressionContext;
import com.ibm.xpath.evaluation.Result;
import com.ibm.xpath.evaluation.XPathException;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.Platform;

/**
 * Registry to manage XPathProcessors configured in plugin.xml.
 */
public class XPathProcessorRegistry {

  private static XPathProcessorRegistry xPathProcessorRegistry;
  private final static String EXTENSION_ID = "xPathProcessor"; //$NON-NLS-1$
  private final static String PROCESSOR_ID = "processorId"; //$NON-NLS-1$
  private final static String PROCESSOR_LABEL = "processorLabel"; //$NON-NLS-1$
  private final static String VERSION_DEFAULT = "versionDefault"; //$NON-NLS-1$
  private final static String XPATH_PROCESSOR_DELEGATE = "xPathProcessorDelegate"; //$NON-NLS-1$
  private final static String XPATH_PROCESSOR = "xPathProcessor"; //$NON-NLS-1$
  /**
   * Static and shared by all callers. It is filled only by readRegistry.
   */
  private static HashMap<String, XPathProcessor> xPathProcessorDescriptorMap;

  /**
   * @return the singleton instance of the XPathProcessorRegistry
   */
  public static XPathProcessorRegistry getInstance() {
    // The registry is read once, on the first call. Extensions contributed after that are not
    // seen.
    if (xPathProcessorRegistry == null) {
      xPathProcessorRegistry = new XPathProcessorRegistry();
      readRegistry();
    }
    return xPathProcessorRegistry;
  }

  private static void readRegistry() {
    // Starts a fresh map each time the registry is read.
    xPathProcessorDescriptorMap = new HashMap<String, XPathProcessor>();
    IExtensionRegistry extensionRegistry = Platform.getExtensionRegistry();
    // Only contributions to the com.ibm.xtt.xpath.core xPathProcessor extension point are
    // considered.
    IConfigurationElement[] configurationElementArray = extensionRegistry
        .getConfigurationElementsFor("com.ibm.xtt.xpath.core", EXTENSION_ID); //$NON-NLS-1$
    for (IConfigurationElement configurationElement : configurationElementArray) {
      // Other child elements of the extension are ignored.
      if (XPATH_PROCESSOR.equals(configurationElement.getName())) {
        String processorId = configurationElement.getAttribute(PROCESSOR_ID);
        String processorLabel = configurationElement.getAttribute(PROCESSOR_LABEL);
        String versionDefault = configurationElement.getAttribute(VERSION_DEFAULT);
        IXPathProcessorDelegate xPathProcessorDelegate;
        try {
          // Loads the contributed delegate class. An object that is not an IXPathProcessorDelegate
          // is dropped without a message.
          Object object = configurationElement.createExecutableExtension(XPATH_PROCESSOR_DELEGATE);
          if (object instanceof IXPathProcessorDelegate) {
            xPathProcessorDelegate = (IXPathProcessorDelegate) object;
            XPathProcessor xPathProcessor = new XPathProcessor(processorId, processorLabel, versionDefault, xPathProcessorDelegate);
            // A later element with the same processorId replaces the earlier one.
            xPathProcessorDescriptorMap.put(processorId, xPathProcessor);
          }
        } catch (CoreException e) {
          // A delegate that cannot be created is reported on the console and skipped. The other
          // processors still load.
          e.printStackTrace();
        }
      }
    }
  }

  /**
   * Returns the live map, not a copy, so changes made by a caller affect every lookup.
   */
  public HashMap<String, XPathProcessor> getXpathProcessorDescriptionMap() {
    return xPathProcessorDescriptorMap;
  }

  /**
   * Descriptor pairing one contributed processor's attributes with its delegate. Evaluation is
   * forwarded unchanged.
   */
  public static class XPathProcessor {

    private String xPathProcessorId;
    private String xPathProcessorLabel;
    private String versionDefault;
    private IXPathProcessorDelegate xPathProcessorDelegate;

    /**
     * @param xPathProcessorId - id of the xPathProcessor extension point
     * @param xPathProcessorLabel
     * @param versionDefault
     * @param xPathProcessorDelegate
     */
    public XPathProcessor(String xPathProcessorId, String xPathProcessorLabel, String versionDefault,
        IXPathProcessorDelegate xPathProcessorDelegate) {
      this.xPathProcessorId = xPathProcessorId;
      this.xPathProcessorLabel = xPathProcessorLabel;
      this.versionDefault = versionDefault;
      this.xPathProcessorDelegate = xPathProcessorDelegate;
    }

    /**
     * @return - returns the xPathProcessorId
     */
    public String getXPathProcessorId() {
      return xPathProcessorId;
    }

    /**
     * @return - returns the XPathProcessorLabel
     */
    public String getXPathProcessorLabel() {
      return xPathProcessorLabel;
    }

    /**
     * @return - returns the versionDefault
     */
    public String getVersionDefault() {
      return versionDefault;
    }
    
    /**
     * @param xPathExpression - the xPath expression
     * @param expressionContext - the context in which the expression should be
     * evaluated.
     * @return  the result of the evaluation
     * @throws XPathException
     */
    public Result evaluateXPath(String xPathExpression, ExpressionContext expressionContext) throws XPathException{
      return xPathProcessorDelegate.evaluateXPath(xPathExpression, expressionContext);
    }
  }

  /**
   * @param processorId
   * @return - the XPathProcessor descriptor or null if no processor descriptor exists for the id
   */
  public XPathProcessor getXPathProcessor(String processorId) {
    // Returns null for an id that was never registered.
    return xPathProcessorDescriptorMap.get(processorId);
  }
  
  /**
   * @param version
   * @return - the XPathProcessor that is set as default for the version id
   */
  public XPathProcessor getDefaultXPathProcessorForVersion(String version) {
    // The version must not be null. HashMap order is unspecified, so if several processors declare
    // the same versionDefault, any one of them may be returned.
    Collection<XPathProcessor> xPathProcessors = xPathProcessorDescriptorMap.values();
    Iterator<XPathProcessor> iterator = xPathProcessors.iterator();
    while (iterator.hasNext()) {
      XPathProcessor xPathProcessor = iterator.next();
      if (version.equals(xPathProcessor.getVersionDefault())){
        return xPathProcessor;
      }
    }
    return null;
  }

  /**
   * @return - an array of all XpathProcessors, or a zero length array if no processors are available
   */
  public XPathProcessor[] getXPathProcessors(){
    Collection<XPathProcessor> xPathProcessorCollection = xPathProcessorDescriptorMap.values();
    // A new array each call, with length zero when nothing was registered.
    return xPathProcessorCollection.toArray(new XPathProcessor[xPathProcessorCollection.size()]);
  }
  
}
