/*
 * Checks XPathContentAssistProcessor against a shared context whose input source is order.xml from
 * the test class path. One test takes proposals from a real TextViewer and applies one. Another
 * checks how adaptProposals turns suggestions into icons, replaced ranges and cursor positions.
 * The last checks that insertion mode puts the path of the insertion object first.
 */
package com.ibm.xpath.ui.contentassist;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.ibm.xpath.XPathPlugin;
import com.ibm.xpath.codeassist.Suggestion;
import com.ibm.xpath.evaluation.ExpressionContext;
import com.ibm.xpath.evaluation.Factory;
import com.ibm.xpath.internal.codeassist.SuggestionImpl;
import com.ibm.xpath.ui.XPathUIPlugin;

import java.util.Arrays;

import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.text.Document;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.TextViewer;
import org.eclipse.jface.text.contentassist.ICompletionProposal;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class XPathContentAssistProcessorTest {

	static ExpressionContext context;

	@BeforeAll
	static void startPlugins() {
		Platform.getPlugin("com.ibm.xpath");
		Platform.getPlugin("com.ibm.xpath.ui");
		Factory factory = XPathPlugin.getDefault().getDefaultFactory();
		context = factory.createExpressionContext();
		context.setInputSource(factory.createResource(XPathContentAssistProcessorTest.class.getResource("/order.xml").toString()));
	}

	static Image image(String path) {
		return XPathUIPlugin.getInstance().getImage(path);
	}

	@Test
	void completesTheNameBeforeTheCaretInATextViewer() {
		Shell shell = new Shell(Display.getDefault());
		try {
			TextViewer viewer = new TextViewer(shell, SWT.SINGLE);
			IDocument document = new Document("/or");
			viewer.setDocument(document);
			ICompletionProposal order = Arrays.stream(new XPathContentAssistProcessor(context).computeCompletionProposals(viewer, 3))
					.filter(p -> p.getDisplayString().equals("order")).findFirst().get();
			assertSame(image(XPathUIImages.ELEMENT_OBJ_ICON), order.getImage());
			// Element icons are 16 pixels wide.
			assertEquals(16, order.getImage().getBounds().width);
			order.apply(document);
			assertEquals("/order", document.get());
		} finally {
			shell.dispose();
		}
	}

	@Test
	void proposalsTakeIconReplacedRangeAndCursorFromTheSuggestion() {
		Suggestion attribute = new SuggestionImpl("id", "@id", null, 2, 0);
		attribute.setCategory("attribute");
		attribute.setReplacementLength(1);
		Suggestion function = new SuggestionImpl("count()", "count", null, 4, 0);
		function.setCursorPosition(6);
		Suggestion operator = new SuggestionImpl(" and ", "and", null, 6, 0);
		ICompletionProposal[] proposals = new XPathContentAssistProcessor(context)
				.adaptProposals(new Suggestion[] { attribute, function, operator }, 9);

		assertSame(image(XPathUIImages.ATTRIBUTE_OBJ_ICON), proposals[0].getImage());
		assertSame(image(XPathUIImages.XPATH_FUNC_OBJ_ICON), proposals[1].getImage());
		assertSame(image(XPathUIImages.GENERIC_VALUE_OBJ_ICON), proposals[2].getImage());
		IDocument document = new Document("/order/@i");
		// Replacement length 1 takes the "i" before offset 9, so "id" goes in at 8 and the cursor
		// lands at 8 + 2 = 10.
		proposals[0].apply(document);
		assertEquals("/order/@id", document.get());
		assertEquals(10, proposals[0].getSelection(document).x);
		// Nothing is replaced, so the cursor position 6 counts from offset 9, giving 15.
		assertEquals(15, proposals[1].getSelection(document).x);
	}

	@Test
	void insertionModeOffersThePathOfTheInsertionObjectFirst() throws Exception {
		XPathContentAssistProcessor processor = new XPathContentAssistProcessor(context);
		processor.setComputeInsertions(true);
		// The insertion object is the first item element in order.xml.
		processor.setInsertionObject(((org.w3c.dom.Document) context.getInputSource().getModel())
				.getElementsByTagName("item").item(0));
		// For "/" at offset 1, the first proposal is that element's relative path.
		assertEquals("order/item", processor.computeCompletionProposals("/", 1)[0].getDisplayString());
	}
}
