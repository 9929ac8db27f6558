package si.galsavo.common.interfaces;

/**
 * Implemented by records that can be linked to the questionnaire answers it was created from.
 */
public interface QuestionnaireAnswerMasterIDSettable {

	void setIdQuestionnaireAnswerMaster(Long idQuestionnaireAnswerMaster);
}
