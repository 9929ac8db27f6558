/*
 * Maps each row of V_QUESTIONNAIRE_SECTION to a read-only JPA entity that holds a questionnaire id
 * and name, a section id and name, and a sort value. The TablePropertiesSets annotation declares a
 * "default" column set that shows the questionnaire name, section name and sort at positions 10,
 * 20 and 30. It refers to those properties through the string constants below. Every column is
 * marked updatable = false, so the provider leaves them out of any UPDATE it generates.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

import si.galsavo.common.annotations.TableProperties;
import si.galsavo.common.annotations.TablePropertiesSet;
import si.galsavo.common.annotations.TablePropertiesSets;

@Entity
@Table(name = "V_QUESTIONNAIRE_SECTION")
@TablePropertiesSets(tablePropertiesSets = {
		@TablePropertiesSet(id = "default", tableProperties = {
				@TableProperties(propertyId = VQuestionnaireSection.QUESTIONNAIRE_NAME, captionKey = "QUESTIONNAIRE_NS", position = 10),
				@TableProperties(propertyId = VQuestionnaireSection.SECTION_NAME, captionKey = "SECTION_NS", position = 20),
				@TableProperties(propertyId = VQuestionnaireSection.SORT, captionKey = "SORT_NS", position = 30)
		})
})
public class VQuestionnaireSection implements Serializable {

	private static final long serialVersionUID = 1L;

	// These constants must equal the bean property names derived from the getters (getSectionName
	// gives "sectionName"), because the annotations look properties up by these strings.
	public static final String ID = "id";
	public static final String ID_QUESTIONNAIRE = "idQuestionnaire";
	public static final String ID_SECTION = "idSection";
	public static final String QUESTIONNAIRE_NAME = "questionnaireName";
	public static final String SECTION_NAME = "sectionName";
	public static final String SORT = "sort";

	private Long id;
	private Long idQuestionnaire;
	private Long idSection;
	private String questionnaireName;
	private String sectionName;
	private Integer sort;

	// Placing @Id on a getter selects property access for the whole class, so every mapping
	// annotation has to stay on the getters; annotations on fields would be ignored.
	@Id
	@Column(name = "ID", updatable = false)
	public Long getId() {
		return id;
	}
	public void setId(Long id) {
		this.id = id;
	}

	@Column(name = "ID_QUESTIONNAIRE", updatable = false)
	public Long getIdQuestionnaire() {
		return idQuestionnaire;
	}
	public void setIdQuestionnaire(Long idQuestionnaire) {
		this.idQuestionnaire = idQuestionnaire;
	}

	@Column(name = "ID_SECTION", updatable = false)
	public Long getIdSection() {
		return idSection;
	}
	public void setIdSection(Long idSection) {
		this.idSection = idSection;
	}

	@Column(name = "QUESTIONNAIRE_NAME", updatable = false)
	public String getQuestionnaireName() {
		return questionnaireName;
	}
	public void setQuestionnaireName(String questionnaireName) {
		this.questionnaireName = questionnaireName;
	}

	@Column(name = "SECTION_NAME", updatable = false)
	public String getSectionName() {
		return sectionName;
	}
	public void setSectionName(String sectionName) {
		this.sectionName = sectionName;
	}

	// The escaped quotes make the provider emit "SORT" as a delimited identifier, so the database
	// takes the name literally, in its exact case, rather than as a word of SQL.
	@Column(name = "\"SORT\"", updatable = false)
	public Integer getSort() {
		return sort;
	}
	public void setSort(Integer sort) {
		this.sort = sort;
	}

}
