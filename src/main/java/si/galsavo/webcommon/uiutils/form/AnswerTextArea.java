/*
 * Provides a multi-line text area as an answer source, passing its string value unchanged through
 * getAnswer and setAnswer.
 */
package si.galsavo.webcommon.uiutils.form;

import com.vaadin.ui.TextArea;

import si.galsavo.webcommon.interfaces.AnswerProvider;

public class AnswerTextArea extends TextArea implements AnswerProvider {

	private static final long serialVersionUID = -8544042997893665400L;

	@Override
	public String getAnswer() {
		return getValue();
	}

	@Override
	public void setAnswer(String answer) {
		setValue(answer);
	}
}
