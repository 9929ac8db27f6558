/*
 * Local view of the section bean, grouping operations on sections, section questions and
 * per-section defaults. Callers reach every filtered list and count, the save-with-check methods
 * and the copying of defaults between questionnaire sections through these methods.
 */
package si.galsavo.mm.ejb.questionnaire;

import java.util.LinkedHashMap;
import java.util.List;

import javax.ejb.Local;

import si.galsavo.mm.entities.Question;
import si.galsavo.mm.entities.Section;
import si.galsavo.mm.entities.SectionQuestion;
import si.galsavo.mm.entities.SectionQuestionDefault;
import si.galsavo.mm.entities.VSectionQuestion;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.exceptions.UserInputRequiredException;
import si.galsavo.mm.utils.data.MarinaProxy;

@Local
public interface SectionEJBLocal {
	
	Long insertSection(MarinaProxy marinaProxy, Section section);
	void updateSection(MarinaProxy marinaProxy, Section section);

	Long getSectionFilterResultsCount(MarinaProxy marinaProxy, Section sectionFilterData);
	/**
	 * A startIndex and count of -1 each return all matching rows; the sort map may be null or
	 * empty to use the default order.
	 */
	List<Section> getSectionFilterResultList(MarinaProxy marinaProxy, int startIndex,
			int count, Section sectionFilterData, LinkedHashMap<String, Boolean> propSortStates);
	void checkAndInsertOrUpdateSection(MarinaProxy marinaProxy,
			Section section) throws CheckException;
	
	Long insertSectionQuestion(MarinaProxy marinaProxy, SectionQuestion sectionQuestion);
	/**
	 * Fills blank enabled, visible and portal flags and a missing sort position;
	 * insertSectionQuestion also calls it, so callers need it only to fill a question before it is
	 * inserted.
	 */
	void setDefaultSectionQuestionValues(MarinaProxy marinaProxy, SectionQuestion sectionQuestion);
	void updateSectionQuestion(MarinaProxy marinaProxy, SectionQuestion sectionQuestion);
	void deleteSectionQuestion(MarinaProxy marinaProxy, Long id);

	Long insertSectionQuestionDefault(MarinaProxy marinaProxy, SectionQuestionDefault sectionQuestionDefault);
	void deleteSectionQuestionDefault(MarinaProxy marinaProxy, Long id);
	
	void deleteSectionQuestionsByIdQuestionnaireAndIdSection(MarinaProxy marinaProxy, Long idQuestionnaire, Long idSection);
	List<SectionQuestion> getAllSectionQuestionsByIdQuestionnaireAndIdSection(Long idQuestionnaire, Long idSection);
	List<SectionQuestion> getAllSectionQuestionsByIdQuestionnaire(Long idQuestionnaire);
	List<SectionQuestion> getAllSectionQuestionsByIdQuestionnaireAndQuestionType(Long idQuestionnaire, Question.QuestionType questionType);
	List<Question> getAllNonRepeatableQuestionsByIdQuestionnaire(Long idQuestionnaire);
	List<Question> getAllRepeatableQuestionsByIdQuestionnaire(Long idQuestionnaire);
	Integer getMaxSortForSectionQuestionsByIdQuestionnaireAndIdSection(Long idQuestionnaire, Long idSection);
	
	Long getSectionQuestionFilterResultsCount(MarinaProxy marinaProxy, VSectionQuestion sectionQuestionFilterData);
	List<VSectionQuestion> getSectionQuestionFilterResultList(MarinaProxy marinaProxy, int startIndex,
			int count, VSectionQuestion sectionQuestionFilterData, LinkedHashMap<String, Boolean> propSortStates);
	void checkAndInsertOrUpdateSectionQuestion(MarinaProxy marinaProxy, SectionQuestion sectionQuestion) throws CheckException;
	
	/**
	 * Throws when the question already appears elsewhere in the same questionnaire, whatever the
	 * section.
	 */
	void checkDuplicateSectionQuestion(MarinaProxy marinaProxy, SectionQuestion sectionQuestion) throws UserInputRequiredException;
	
	List<VSectionQuestion> getSectionQuestionListForQuestionnaire(MarinaProxy marinaProxy, Long idQuestionnaire);
	/**
	 * Replaces the section's defaults with copies of that questionnaire section's questions.
	 */
	void insertDefaultSectionQuestionsFromQuestionnaireSection(MarinaProxy marinaProxy, Long idQuestionnaire, Long idSection);
	/**
	 * Copies the section's defaults into the given questionnaire as new section questions; does
	 * nothing when there are none.
	 */
	void insertDefaultSectionQuestionsForQuestionnaireAndSection(MarinaProxy marinaProxy, Long idQuestionnaire, Long idSection);

}
