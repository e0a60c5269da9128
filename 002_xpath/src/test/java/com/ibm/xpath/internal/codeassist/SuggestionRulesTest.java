/*
 * Tests the rules the engine builds its suggestion lists from, each on its own: the relevance
 * table of SuggestionFilter, prefix filtering in CodeAssistEngineImpl and the replacement length
 * it sets, ordering by SuggestionComparator, and the XPath paths XPathHelper derives for DOM
 * nodes. The plug-in is started before any test.
 */
package com.ibm.xpath.internal.codeassist;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.ibm.xpath.XPathPlugin;
import com.ibm.xpath.codeassist.SuggestionFilter;

import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.xpath.XPathAPI;
import org.eclipse.core.runtime.Platform;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.ProcessingInstruction;

/**
 * The rules the suggestions rest on: relevance filter, ordering, prefix filtering and node paths.
 */
class SuggestionRulesTest {

	@BeforeAll
	static void startPlugin() {
		Platform.getPlugin(XPathPlugin.ID);
	}

	@Test
	void filterRelevance() {
		SuggestionFilter filter = new SuggestionFilter();
		// The relevance depends on the first argument and, for that value, on the category: xslt
		// and user rank just above the 15 of other categories. The same 15 comes back when no
		// category is passed.
		assertEquals(16, filter.getRelevance(4, "xslt"));
		assertEquals(17, filter.getRelevance(4, "user"));
		assertEquals(15, filter.getRelevance(4, "string"));
		assertEquals(15, filter.getRelevance(4));
		// Not every kind has a positive relevance, here -1 for 6 and 0 for 8; 35 is the largest in
		// the default table.
		assertEquals(-1, filter.getRelevance(6));
		assertEquals(0, filter.getRelevance(8));
		assertEquals(35, filter.getHighestRelevance());
		// After this call the lookup for string also returns 40, so an empty category affects it,
		// and the highest relevance rises to match.
		filter.setRelevance(4, "", 40);
		assertEquals(40, filter.getRelevance(4, "string"));
		assertEquals(40, filter.getHighestRelevance());
	}

	@Test
	void sortAndPrefixFilter() {
		SuggestionImpl contains = new SuggestionImpl("contains()", "contains", null, 4, 15);
		SuggestionImpl concat = new SuggestionImpl("concat()", "concat", null, 4, 15);
		SuggestionImpl comment = new SuggestionImpl("comment()", "comment", null, 3, 25);
		SuggestionImpl co = new SuggestionImpl("co", "co", null, 2, 30);
		SuggestionImpl child = new SuggestionImpl("child::", "child", null, 1, 20);
		SuggestionImpl total = new SuggestionImpl("$total", "total", null, 5, 10);
		List list = new ArrayList(List.of(contains, concat, comment, co, child, total));

		// The prefix CO matches regardless of case: co and child:: are dropped, while $total is
		// kept although its name does not start with co.
		List filtered = new CodeAssistEngineImpl().filterSuggestions(list, "CO");
		assertEquals(List.of(contains, concat, comment, total), filtered);
		// Matched suggestions get the prefix length, 2, as their replacement length; the variable
		// keeps 0.
		assertEquals(2, concat.getReplacementLength());
		assertEquals(0, total.getReplacementLength());

		// comment (relevance 25) comes before concat and contains (both 15, in alphabetical order)
		// and then $total (10).
		filtered.sort(new SuggestionComparator());
		assertEquals(List.of(comment, concat, contains, total), filtered);
	}

	@Test
	void nodePaths() throws Exception {
		Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
		Element a = (Element) document.appendChild(document.createElement("a"));
		a.appendChild(document.createElement("b"));
		Element b = (Element) a.appendChild(document.createElement("b"));
		b.setAttribute("id", "2");
		ProcessingInstruction pi = (ProcessingInstruction) a.appendChild(document.createProcessingInstruction("sort", "by id"));

		// With true, a position index is added where an earlier sibling has the same name: b is
		// the second b child of a, hence [2]. The false form has no index.
		assertEquals("/a/b[2]/@id", XPathHelper.getAbsolutePathToNode(b.getAttributeNode("id"), true));
		assertEquals("/a/b/@id", XPathHelper.getAbsolutePath(b.getAttributeNode("id"), false));
		// The path from a to b starts with a slash and keeps the index.
		assertEquals("/b[2]", XPathHelper.getRelativePath(a, b, true));
		// A processing instruction is addressed by its target, given as a literal.
		assertEquals("/a/processing-instruction('sort')", XPathHelper.getAbsolutePathToNode(pi, true));
		// Evaluating the index-free path with Xalan finds the processing instruction again, so the
		// generated form is usable XPath.
		assertEquals(pi, XPathAPI.selectSingleNode(document, XPathHelper.getAbsolutePath(pi, false)));
		// The slashes between the text before the offset and the inserted path are adjusted. After
		// a trailing slash the leading // is dropped, after a name a slash is added, and after a
		// blank the leading slash is dropped.
		assertEquals("c", XPathHelper.addSlashesForInsertion("/a/", "//c", 3));
		assertEquals("/c", XPathHelper.addSlashesForInsertion("/a/b", "c", 4));
		assertEquals("a/c", XPathHelper.addSlashesForInsertion(" ", "/a/c", 1));
	}
}
