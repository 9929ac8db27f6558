/*
 * Links a section to a questionnaire in QUESTIONNAIRE_SECTION and gives the link a sort position.
 * The named queries read the highest sort used in one questionnaire, the Section entities of a
 * questionnaire ordered by that sort, and the link rows for one questionnaire or a list of them.
 * The FormPropertiesSets annotation describes a "default" form for editing a link.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import si.galsavo.common.annotations.FormProperties;
import si.galsavo.common.annotations.FormPropertiesSet;
import si.galsavo.common.annotations.FormPropertiesSets;
import si.galsavo.common.enums.FieldType;

@Entity
@Table(name = "QUESTIONNAIRE_SECTION")
@NamedQueries({
		// MAX over no matching rows yields null, so a questionnaire with no sections returns null
		// rather than 0. The sections query joins on idSection equal to the Section id and orders
		// by sort ascending. Sections sharing a sort value come back in no guaranteed order among
		// themselves.
		@NamedQuery(name = QuestionnaireSection.QUERY_NAME_GET_MAX_SORT_BY_ID_QUESTIONNAIRE, query = "SELECT MAX(Q.sort) FROM QuestionnaireSection Q WHERE Q.idQuestionnaire = :idQuestionnaire"),
		@NamedQuery(name = QuestionnaireSection.QUERY_NAME_GET_SECTIONS_BY_ID_QUESTIONNAIRE, query = "SELECT S FROM Section S, QuestionnaireSection Q "
				+ "WHERE Q.idSection = S.id AND Q.idQuestionnaire = :idQuestionnaire ORDER BY Q.sort ASC"),
		@NamedQuery(name = QuestionnaireSection.QUERY_NAME_GET_BY_ID_QUESTIONNAIRE, query = "SELECT Q FROM QuestionnaireSection Q "
				+ "WHERE Q.idQuestionnaire = :idQuestionnaire"),
		@NamedQuery(name = QuestionnaireSection.QUERY_NAME_GET_BY_ID_QUESTIONNAIRE_LIST, query = "SELECT Q FROM QuestionnaireSection Q "
				+ "WHERE Q.idQuestionnaire IN :idQuestionnaireList") })
@FormPropertiesSets(formPropertiesSets = {
		@FormPropertiesSet(id = "default", formProperties = {
				@FormProperties(propertyId = QuestionnaireSection.ID_SECTION, captionKey = "SECTION_NS", fieldType = FieldType.COMBO_BOX, beanClass = Section.class, beanIdClass = Long.class, beanPropertyId = "id"),
				@FormProperties(propertyId = QuestionnaireSection.SORT, captionKey = "SORT_NS", fieldType = FieldType.TEXT_FIELD)
		}) })
public class QuestionnaireSection implements Serializable {

	// The four QUERY_NAME constants must match the names used in @NamedQuery above, because
	// callers look queries up by these strings.
	private static final long serialVersionUID = 1L;
	
	public static final String QUERY_NAME_GET_MAX_SORT_BY_ID_QUESTIONNAIRE = "QuestionnaireSection.getMaxSortByIdQuestionnaire";
	public static final String QUERY_NAME_GET_SECTIONS_BY_ID_QUESTIONNAIRE = "QuestionnaireSection.getSectionsByIdQuestionnaire";
	public static final String QUERY_NAME_GET_BY_ID_QUESTIONNAIRE = "QuestionnaireSection.getByIdQuestionnaire";
	public static final String QUERY_NAME_GET_BY_ID_QUESTIONNAIRE_LIST = "QuestionnaireSection.getByIdQuestionnaireList";

	// Each constant equals the bean property name of its getter. ID_SECTION and SORT are also used
	// as form property ids.
	public static final String ID = "id";
	public static final String ID_QUESTIONNAIRE = "idQuestionnaire";
	public static final String ID_SECTION = "idSection";
	public static final String SORT = "sort";

	private Long id;
	private Long idQuestionnaire;
	private Long idSection;
	private Integer sort;

	// With allocationSize 1, each insert takes exactly one value from QUESTIONNAIRE_SECTION_SEQ.
	@Id
	@SequenceGenerator(name = "QUESTIONNAIRE_SECTION_ID_GENERATOR", sequenceName = "QUESTIONNAIRE_SECTION_SEQ", allocationSize = 1)
	@GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "QUESTIONNAIRE_SECTION_ID_GENERATOR")
	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	@Column(name = "ID_QUESTIONNAIRE")
	public Long getIdQuestionnaire() {
		return idQuestionnaire;
	}

	public void setIdQuestionnaire(Long idQuestionnaire) {
		this.idQuestionnaire = idQuestionnaire;
	}

	@Column(name = "ID_SECTION")
	public Long getIdSection() {
		return idSection;
	}

	public void setIdSection(Long idSection) {
		this.idSection = idSection;
	}

	// The escaped quotes make SORT a delimited identifier, so the database matches the column name
	// exactly as written, including its case.
	@Column(name = "\"SORT\"")
	public Integer getSort() {
		return sort;
	}

	public void setSort(Integer sort) {
		this.sort = sort;
	}
}
