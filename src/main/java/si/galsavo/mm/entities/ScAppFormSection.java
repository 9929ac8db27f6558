/*
 * Maps a numbered, named section of an application form to SC_APPFORMSEC. Each section must
 * reference exactly one ScAppForm, which is loaded eagerly. The count query reports how many
 * sections a form has. For ValueNameRetrievable the section returns itself as the value and its
 * name as both name and internal description.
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
@Table(name = "SC_APPFORMSEC")
@NamedQueries({
	@NamedQuery(name = "ScAppFormSection.countByAppForm", query = "SELECT COUNT(s) FROM ScAppFormSection s WHERE s.scAppForm = :scAppForm")})
@SequenceGenerator(name = ScBaseEntity.SC_GENERATOR, sequenceName = "SC_APPFORMSEC_SEQ", allocationSize = 1)
public class ScAppFormSection  extends ScBaseEntity implements Serializable, ValueNameRetrievable{

	private static final long serialVersionUID = -4626934081922166199L;

	public static final String ID = "id";
	public static final String APP_FORM = "scAppForm";
	
	public static final String NUM = "num";
	public static final String NAME = "name";
	
	private ScAppForm scAppForm;
	private Integer num;
	private String name;
	
	// optional = false and @NotNull mean a section cannot be saved or validated without its form.
	@ManyToOne(optional = false, fetch = FetchType.EAGER)
	@JoinColumn(name = "SC_APPFORM_ID")
	@NotNull
	public ScAppForm getScAppForm() {
		return scAppForm;
	}

	public void setScAppForm(ScAppForm scAppForm) {
		this.scAppForm = scAppForm;
	}

	// This getter is both the persistent name column and the interface display name. Renaming a
	// section therefore also changes what ScAppFormQuestion.getScSectionName returns.
	@Override
	@TableProperties(captionKey = "SECTION_NAME", position = 20, widthPoints = 300)
	@FormProperties(captionKey = "SECTION_NAME", fieldType = FieldType.TEXT_FIELD, widthPoints = 300)
	@NotNull
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
	
	@TableProperties(captionKey = "NUMBER_NS", position = 10, widthPoints = 80)
	@FormProperties(captionKey = "NUMBER_NS", fieldType = FieldType.TEXT_FIELD, inputType = InputType.NUMBER, widthPoints = 80)
	@NotNull
	public Integer getNum() {
		return num;
	}

	public void setNum(Integer num) {
		this.num = num;
	}

	// @Transient keeps these interface getters out of the property-access mapping.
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
	
	// Equality uses form, name and id but not num, so two sections that differ only in number
	// compare equal.
	@Override
	public boolean equals(final Object obj) {
		if (obj == null) { return false; }
		if (obj == this) { return true; }
		if (obj.getClass() != getClass()) {
			return false;
		}
		
		ScAppFormSection rhs = (ScAppFormSection) obj;
		return new EqualsBuilder()
				.append(getScAppForm(), rhs.getScAppForm())
				.append(getName(), rhs.getName())
				.append(getId(), rhs.getId())
				.isEquals();
	}

	// Hashes the same three values as equals. With all three null it gives 17·37³ = 861101.
	@Override
	public int hashCode() {
		return new HashCodeBuilder(17, 37)
				.append(getScAppForm())
				.append(getName())
				.append(getId())
				.toHashCode();
	}
}
