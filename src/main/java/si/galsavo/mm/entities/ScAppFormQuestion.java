/*
 * Places a ScQuestion into a section of an application form at a given number, stored in
 * SC_APPFORMQ. A question reaches its form only through its section, which is why the count
 * queries navigate scAppFormSection.scAppForm. The getters carry @FormProperties and
 * @TableProperties metadata for edit forms and table columns. The transient getters flatten the
 * related section and question names into plain strings. For ValueNameRetrievable it returns
 * itself as the value and the question's name as both name and internal description.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;

import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Transient;
import javax.validation.constraints.NotNull;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

import si.galsavo.common.annotations.FormProperties;
import si.galsavo.common.annotations.TableProperties;
import si.galsavo.common.enums.FieldType;
import si.galsavo.common.enums.InputType;
import si.galsavo.common.interfaces.ValueNameRetrievable;

@Entity
@Table(name = "SC_APPFORMQ")
@NamedQueries({
	// countByAppFormAndSection filters on both the form and the section. findBySection returns
	// every question row attached to the given section.
	@NamedQuery(name = "ScAppFormQuestion.countByAppForm", query = "SELECT COUNT(q) FROM ScAppFormQuestion q WHERE q.scAppFormSection.scAppForm = :scAppForm"),
	@NamedQuery(name = "ScAppFormQuestion.countByAppFormAndSection", query = "SELECT COUNT(q) FROM ScAppFormQuestion q WHERE q.scAppFormSection.scAppForm = :scAppForm AND q.scAppFormSection = :scAppFormSection"),
	@NamedQuery(name = "ScAppFormQuestion.findBySection", query = "SELECT q FROM ScAppFormQuestion q WHERE q.scAppFormSection = :scAppFormSection")})
@SequenceGenerator(name = ScBaseEntity.SC_GENERATOR, sequenceName = "SC_APPFORMQ_SEQ", allocationSize = 1)
public class ScAppFormQuestion  extends ScBaseEntity implements Serializable, ValueNameRetrievable{

	private static final long serialVersionUID = -4626934081922166199L;

	public static final String ID = "id";
	
	public static final String APP_FORM_SECTION = "scAppFormSection";
	public static final String QUESTION = "scQuestion";
	public static final String NUM = "num";
	public static final String QUESTION_NAME = "scQuestionName";
	public static final String SECTION_NAME = "scSectionName";
	public static final String APP_FORM = "scAppForm";
	
	// Nested property path through the section relation, used for sorting by section name.
	public static final String APP_FORM_SECTION_NAME_SORT = "scAppFormSection.name";
	
	private ScAppFormSection scAppFormSection;
	private ScQuestion scQuestion;
	private Integer num;
	
	// Both relations are required in the mapping and marked @NotNull for bean validation. They
	// load eagerly with the row, and the transient name getters then read them.
	@ManyToOne(optional = false, fetch = FetchType.EAGER)
	@JoinColumn(name = "SC_APPFORMSEC_ID")
	@NotNull
	@FormProperties(captionKey = "STC_APPFORM_SECTION", fieldType = FieldType.COMBO_BOX, beanClass = ScAppFormSection.class, useBeanItemContainer = true, widthPoints = 300)
	public ScAppFormSection getScAppFormSection() {
		return scAppFormSection;
	}

	public void setScAppFormSection(ScAppFormSection scAppFormSection) {
		this.scAppFormSection = scAppFormSection;
	}
	
	@ManyToOne(optional = false, fetch = FetchType.EAGER)
	@JoinColumn(name = "SC_QUESTION_ID")
	@NotNull
	@FormProperties(captionKey = "QUESTION_NS", fieldType = FieldType.COMBO_BOX, beanClass = ScQuestion.class, useBeanItemContainer = true, widthPoints = 300)
	public ScQuestion getScQuestion() {
		return scQuestion;
	}
	
	// @Transient is needed because the @Id on the base getter puts the entity in property access,
	// where every getter would otherwise be mapped as a column. Returns an empty string when no
	// section is set.
	@Transient
	@TableProperties(captionKey = "STC_APPFORM_SECTION", position = 10, widthPoints = 300)
	public String getScSectionName() {
		return getScAppFormSection() != null ? getScAppFormSection().getName() : "";
	}
	
	@Transient
	@TableProperties(captionKey = "QUESTION_NS", position = 30, widthPoints = 300)
	public String getScQuestionName() {
		return getScQuestion() != null ? getScQuestion().getName() : "";
	}

	public void setScQuestion(ScQuestion scQuestion) {
		this.scQuestion = scQuestion;
	}
	
	@TableProperties(captionKey = "NUMBER_NS", position = 20, widthPoints = 80)
	@FormProperties(captionKey = "NUMBER_NS", fieldType = FieldType.TEXT_FIELD, inputType = InputType.NUMBER, widthPoints = 80)
	@NotNull
	public Integer getNum() {
		return num;
	}

	public void setNum(Integer num) {
		this.num = num;
	}

	// Requires the question, its question type and that type's value to be non-null. It is true
	// only when the type equals QuestionType.Text.
	@Transient
	public boolean isTextQuestion() {
		return getScQuestion().getScQuestionType().getType().equals(ScQuestionType.QuestionType.Text);
	}
	
	// The display name is the linked question's name, or an empty string when no question is set.
	@Override
	@Transient
	public String getName() {
		return getScQuestionName();
	}

	@Override
	@Transient
	public Object getValue() {
		return this;
	}

	@Override
	@Transient
	public String getInternalDesc() {
		return getName();
	}
	
	// Compares section, question, number and id. The section and question comparisons delegate to
	// those entities' own equals, so ScAppFormSection's rules carry into this comparison.
	@Override
	public boolean equals(final Object obj) {
		if (obj == null) { return false; }
		if (obj == this) { return true; }
		if (obj.getClass() != getClass()) {
			return false;
		}
		
		ScAppFormQuestion rhs = (ScAppFormQuestion) obj;
		return new EqualsBuilder()
				.append(getScAppFormSection(), rhs.getScAppFormSection())
				.append(getScQuestion(), rhs.getScQuestion())
				.append(getNum(), rhs.getNum())
				.append(getId(), rhs.getId())
				.isEquals();
	}

	// Hashes the same four values as equals, starting from 17 and multiplying by 37 per value.
	@Override
	public int hashCode() {
		return new HashCodeBuilder(17, 37)
				.append(getScAppFormSection())
				.append(getScQuestion())
				.append(getNum())
				.append(getId())
				.toHashCode();
	}

}
