/*
 * Provides the XPath 2 language reference used by code assist. The static getter builds an
 * XPath2LanguageReferenceImpl from the reference file on first use and caches it in a static
 * field. The instance override routes the inherited lookup to that shared object.
 */
package com.ibm.xpath2.internal.codeassist;

import com.ibm.xpath.codeassist.LanguageReference;
import com.ibm.xpath.internal.codeassist.LanguageReferenceImpl;
import com.ibm.xpath1.internal.codeassist.XPath1CodeAssistEngineImpl;

/**
 * Defines an Impl Class for supporting Proposal Building.
 */
public class XPath2CodeAssistEngineImpl extends XPath1CodeAssistEngineImpl {

   public static String LANGUAGE_REFERENCE_FILE = "platform:/plugin/com.ibm.xtt.xpath.core/xpath2-reference.xml";
   protected static LanguageReferenceImpl fLanguageReference;

   public static synchronized LanguageReference getXPath2LanguageReference() {
      // The reference is built only while the field is null, so later calls return the cached
      // object; the class-level lock keeps two concurrent first calls from both building one.
      if (fLanguageReference == null) {
         fLanguageReference = new XPath2LanguageReferenceImpl(LANGUAGE_REFERENCE_FILE);         
      }
      return fLanguageReference;
   }

   protected synchronized LanguageReference getLanguageReference() {
      return getXPath2LanguageReference();
   }

}
