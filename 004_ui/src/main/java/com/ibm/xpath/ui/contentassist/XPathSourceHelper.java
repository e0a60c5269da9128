package com.ibm.xpath.ui.contentassist;

import com.ibm.xpath.codeassist.SuggestionFilter;
import com.ibm.xpath.evaluation.Resource;

import org.w3c.dom.Attr;
import org.w3c.dom.Node;

/**
 * Helper that provides, for a node, the expression attribute, the context
 * path and a suggestion filter, and gives the input source.
 */
public interface XPathSourceHelper {

  /**
   * Each of the node queries answers for the node it is given.
   */
  public Attr getExpressionNode(Node node);

  public java.lang.String getContextPath(Node node);

  public SuggestionFilter getSuggestionFilter(Node n);

  /**
   * Unlike the node queries, the input source takes no node argument.
   */
  Resource getInputSource();

}
