package org.eclipse.ui.contentassist;

import org.eclipse.jface.contentassist.ComboContentAssistSubjectAdapter;
import org.eclipse.jface.contentassist.IContentAssistSubjectControl;
import org.eclipse.jface.contentassist.SubjectControlContentAssistant;
import org.eclipse.jface.contentassist.TextContentAssistSubjectAdapter;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Text;

/**
 * Stands in for the Eclipse host's content assist key binding: installs a content assistant on a
 * Text or Combo and opens its proposals on Ctrl+Space.
 */
public class ContentAssistHandler {
	private ContentAssistHandler(Control control, IContentAssistSubjectControl subject,
			final SubjectControlContentAssistant contentAssistant) {
		contentAssistant.install(subject);
		control.addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent e) {
				// Ctrl+Space is fixed here; the workbench handler uses the key the user bound to
				// content assist.
				if (e.keyCode == ' ' && (e.stateMask & SWT.MODIFIER_MASK) == SWT.CTRL) {
					e.doit = false;
					contentAssistant.showPossibleCompletions();
				}
			}
		});
	}

	public static ContentAssistHandler createHandlerForText(Text text, SubjectControlContentAssistant contentAssistant) {
		return new ContentAssistHandler(text, new TextContentAssistSubjectAdapter(text), contentAssistant);
	}

	public static ContentAssistHandler createHandlerForCombo(Combo combo, SubjectControlContentAssistant contentAssistant) {
		return new ContentAssistHandler(combo, new ComboContentAssistSubjectAdapter(combo), contentAssistant);
	}
}
