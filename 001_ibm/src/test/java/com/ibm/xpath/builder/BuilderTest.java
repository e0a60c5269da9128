/*
 * Checks the builder's providers and events against a small catalog file that is written to a
 * temporary directory before each test. The tests cover the source tree's shape and filtering, the
 * node and number children of the result tree, the function categories of the reference list, and
 * the two-round notice of a chosen context node.
 */
package com.ibm.xpath.builder;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.xpath.XPathPlugin;
import com.ibm.xpath.builder.events.ContextChangedListener;
import com.ibm.xpath.builder.providers.ReferenceListItemProvider;
import com.ibm.xpath.builder.providers.ResultTreeItemProvider;
import com.ibm.xpath.builder.providers.SourceTreeItemProvider;
import com.ibm.xpath.evaluation.FunctionDefinition;
import com.ibm.xpath.evaluation.Result;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.Platform;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.w3c.dom.Node;

class BuilderTest
{
	@TempDir
	Path fDir;
	Builder fBuilder;

	@BeforeEach
	void createBuilder() throws Exception
	{
		// The plugin is looked up before XPathPlugin.getDefault() is used below.
		Platform.getPlugin("com.ibm.xpath");
		Path file = fDir.resolve("catalog.xml");
		// The whitespace text between elements is what the source tree must hide; the comment and
		// the two books give the root three shown children.
		Files.writeString(file, "<catalog>\n <!-- books -->\n <book id=\"b1\"><title>One</title></book>\n"
				+ " <book id=\"b2\"><title>Two</title></book>\n</catalog>\n");
		fBuilder = new Builder(XPathPlugin.getDefault().getDefaultFactory().createResource(file.toUri().toString()));
	}

	@Test
	void sourceTreeShowsTheDocument()
	{
		// 120 is what the plain tree of the Sources tab passes, 56 what a table tree passes.
		SourceTreeItemProvider provider = new SourceTreeItemProvider(120);
		Object[] top = provider.getElements(fBuilder.getExpressionContext().getInputSource());
		// The document's only child is the root element, so it is the first top-level item.
		assertEquals("catalog", provider.getText(top[0]));
		Object[] books = provider.getChildren(top[0]);
		// Item 0 is the comment, item 1 the first book and item 2 the second, because whitespace
		// text is skipped.
		assertEquals("books", provider.getText(books[0]));
		assertEquals("book", provider.getText(books[2]));
		Object[] book = provider.getChildren(books[2]);
		// The attribute comes before the title element.
		assertEquals("id=\"b2\"", provider.getText(book[0]));
		assertEquals("title", provider.getText(book[1]));
		assertEquals("Two", provider.getText(provider.getChildren(book[1])[0]));
		// This works because getChildren(books[2]) cached its children.
		assertEquals(books[2], provider.getParent(book[1]));
		// Without the ATTRIBUTE bit, only title remains.
		assertEquals(1, new SourceTreeItemProvider(56).getChildren(books[2]).length);
	}

	@Test
	void resultTreeShowsTheResultNodes() throws Exception
	{
		ResultTreeItemProvider provider = new ResultTreeItemProvider(120);
		Result nodes = (Result)XPathPlugin.createEvaluator().evaluateXPath("//title", fBuilder.getExpressionContext());
		Result count = (Result)XPathPlugin.createEvaluator().evaluateXPath("count(//book)", fBuilder.getExpressionContext());
		// The array itself is the input, and getElements returns it as is.
		Object[] results = provider.getElements(new Result[] {nodes, count});
		assertEquals("//title", provider.getText(results[0]));
		Object[] titles = provider.getChildren(results[0]);
		assertEquals(2, titles.length);
		assertEquals("One", ((Node)titles[0]).getTextContent());
		// count(//book) is the number 2, shown as its double string.
		assertArrayEquals(new Object[] {"2.0"}, provider.getChildren(results[1]));
	}

	@Test
	void referencesGiveTheFunctionsOfEachType()
	{
		ReferenceListItemProvider provider = new ReferenceListItemProvider();
		// Takes the first top-level item of the reference list and lists its children, the
		// categories.
		Object[] categories = provider.getChildren(provider.getElements(ReferenceListItemProvider.REFERENCE)[0]);
		assertEquals("Node set functions", provider.getText(categories[0]));
		// Each of the first five categories must give FunctionDefinitions whose parent can be
		// found again through the cache.
		for (int i = 0; i < 5; i++)
		{
			Object[] functions = provider.getChildren(categories[i]);
			assertTrue(functions.length > 0, (String)categories[i]);
			assertTrue(functions[0] instanceof FunctionDefinition);
			assertEquals(categories[i], provider.getParent(functions[0]));
		}
		// getChildren also accepts the category key; its third item is labeled with its arguments
		// and return type.
		assertEquals("count(node-set) - number", provider.getText(provider.getChildren("fn.node-set")[2]));
	}

	@Test
	void listenersHearAContextNodeAsItsPath() throws Exception
	{
		List heard = new ArrayList();
		// A plain Object is registered to check that objects which are not listeners are skipped.
		fBuilder.getEventManager().addListener(new Object());
		fBuilder.getEventManager().addListener(new ContextChangedListener() {
			public void contextPathChanged(Object messageTarget, Object newContextNode)
			{
				heard.add(newContextNode);
			}
			public void contextPathChanged(Object messageTarget, String contextPath)
			{
				heard.add(contextPath);
			}
		});
		Node book = (Node)((Result)XPathPlugin.createEvaluator().evaluateXPath("//book[2]", fBuilder.getExpressionContext())).getNodeSet().item(0);
		fBuilder.getEventManager().contextPathChanged(this, book);
		// The node comes first, then its absolute path, which carries the position of the second
		// book.
		assertEquals(List.of(book, "/catalog/book[2]"), heard);
	}
}
