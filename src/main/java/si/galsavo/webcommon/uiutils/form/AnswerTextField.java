/*
 * Provides a single-line text field as an answer source, passing its string value unchanged
 * through getAnswer and setAnswer.
 */
package si.galsavo.webcommon.uiutils.form;

import com.vaadin.ui.TextField;

import si.galsavo.webcommon.interfaces.AnswerProvider;

public class AnswerTextField extends TextField implements AnswerProvider {

	private static final long serialVersionUID = 6921700127394788067L;

	@Override
	public String getAnswer() {
		return getValue();
	}

	@Override
	public void setAnswer(String answer) {
		setValue(answer);
	}
}
