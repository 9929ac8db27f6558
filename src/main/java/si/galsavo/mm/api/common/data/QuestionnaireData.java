package si.galsavo.mm.api.common.data;

/**
 * A questionnaire, as the REST API returns it, with its name in the caller's language.
 */
public class QuestionnaireData {

	private Long questionnaireId;
	private String code;
	private String name;

	public Long getQuestionnaireId() {
		return questionnaireId;
	}

	public void setQuestionnaireId(Long questionnaireId) {
		this.questionnaireId = questionnaireId;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
