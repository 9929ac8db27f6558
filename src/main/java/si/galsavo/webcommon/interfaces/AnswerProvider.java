package si.galsavo.webcommon.interfaces;

/**
 * A questionnaire input whose answer is read and written as text.
 */
public interface AnswerProvider {
	
	String getAnswer();
	
	void setAnswer(String answer);
}
