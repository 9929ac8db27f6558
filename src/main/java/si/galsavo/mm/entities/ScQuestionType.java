/*
 * JPA entity for a question type in SC_QUESTIONTYPE, storing only a name. The kind of question
 * comes from the row's id and not its name: ids 1, 2 and 3 map to Text, RadioList and CheckList,
 * so those rows must keep those ids.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;

import javax.persistence.Entity;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Transient;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

import si.galsavo.common.annotations.FormProperties;
import si.galsavo.common.annotations.TableProperties;
import si.galsavo.common.enums.FieldType;
import si.galsavo.common.interfaces.ValueNameRetrievable;

@Entity
@Table(name = "SC_QUESTIONTYPE")
@NamedQueries({
	@NamedQuery(name = "ScQuestionType.findAll", 
	query = "SELECT q FROM ScQuestionType q ORDER BY q.name")
})
@SequenceGenerator(name="SC_GENERATOR", sequenceName="SC_QUESTIONTYPE_SEQ", allocationSize=1)
public class ScQuestionType extends ScBaseEntity implements Serializable, ValueNameRetrievable {
	
	private static final long serialVersionUID = 484361224411110445L;

	public static enum QuestionType {
		Text, RadioList, CheckList
	}
	
	// Fixed ids that hasValues and getType compare against getId.
	public static final Long TYPE_TEXT = 1L;
	public static final Long TYPE_RADIOLIST = 2L;
	public static final Long TYPE_CHECKLIST = 3L;
	
	public static final String ID = "id";
	public static final String NAME = "name";
	
	private String name;
	
	@Override
	@TableProperties(captionKey = "TYPE_NAME", position = 20, widthPoints = 250)
	@FormProperties(captionKey = "TYPE_NAME", fieldType = FieldType.TEXT_FIELD, widthPoints = 0)
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	
	// True only for the radio-list and check-list ids. A null id or the text id 1 gives false.
	@Transient
	public boolean hasValues() {
		if (getId() != null && (getId().equals(TYPE_CHECKLIST) || getId().equals(TYPE_RADIOLIST))) {
			return true;
		} else
			return false;
	}
	
	// Throws IllegalArgumentException for a null id or any id other than 1, 2 or 3, for example a
	// type saved with id 4.
	@Transient
	public QuestionType getType() {
		if (TYPE_TEXT.equals(getId())) {
			return QuestionType.Text;
		} else if (TYPE_CHECKLIST.equals(getId())) {
			return QuestionType.CheckList;
		} else if (TYPE_RADIOLIST.equals(getId())) {
			return QuestionType.RadioList;
		} else {
			throw new IllegalArgumentException();
		}
	}
	
	@Override
	@Transient
	public Object getValue() {
		return this;
	}
	
	@Transient
	@Override
	public String getInternalDesc() {
		return getName();
	}
	
	// Only the name is compared. Two types with the same name but different ids are equal, and so
	// are two types whose names are both null.
	@Override
	public boolean equals(Object obj) {
		if (obj == null) { return false; }
		if (obj == this) { return true; }
		if (obj.getClass() != getClass()) {
			return false;
		}
		ScQuestionType rhs = (ScQuestionType) obj;
		return new EqualsBuilder()
				.append(this.getName(), rhs.getName())
				.isEquals();
	}
	
	@Override
	public int hashCode() {
		return new HashCodeBuilder(17, 37)
				.append(getName())
				.toHashCode();
	}
}
