/*
 * Maps rows of SC_APPFORM, each holding a name, an optional header and footer text, and scEventId;
 * the id comes from ScBaseEntity. The named query ScAppForm.findByEvent returns every form with a
 * given scEventId. Through ValueNameRetrievable the object serves as its own value and its name
 * serves as its description. Equality and hashing use name, scEventId and id together.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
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
import si.galsavo.common.interfaces.ValueNameRetrievable;

@Entity
@Table(name="SC_APPFORM")
@SequenceGenerator(name="SC_GENERATOR", sequenceName = "SC_APPFORM_SEQ", allocationSize = 1)
@NamedQueries({
	@NamedQuery(name = "ScAppForm.findByEvent", 
				query = "SELECT a FROM ScAppForm a WHERE a.scEventId = :scEventId")
})
public class ScAppForm extends ScBaseEntity implements Serializable, ValueNameRetrievable {

	private static final long serialVersionUID = -4626934081922166199L;
	
	public static final String ID = "id";
	public static final String NAME = "name";
	public static final String HEADER = "header";
	public static final String FOOTER = "footer";
	public static final String EVENT_ID = "scEventId";
	
	private String name;
	private String header;
	private String footer;
	private Long scEventId;
	
	public ScAppForm(){
		// required by JPA
	}
	
	// Copies name, header, footer and scEventId but not the id. A null argument throws
	// NullPointerException.
	public ScAppForm(ScAppForm scAppForm){
		this(scAppForm.getName(), scAppForm.getHeader(), scAppForm.getFooter(), scAppForm.getScEventId());
	}
	
	public ScAppForm(String name, String header, String footer, Long scEventId){
		this.name = name;
		this.header = header;
		this.footer = footer;
		this.scEventId = scEventId;
	}

	@Override
	@TableProperties(captionKey = "APP_FORM_NAME", position = 20, widthPoints = 250)
	@FormProperties(captionKey = "APP_FORM_NAME", fieldType = FieldType.TEXT_FIELD, widthPoints = 200)
	@NotNull
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
	
	@TableProperties(captionKey = "STC_APPFORM_HEADER", position = 40, widthPoints = 150)
	@FormProperties(captionKey = "STC_APPFORM_HEADER", fieldType = FieldType.TEXT_AREA, 
					widthPoints = 300, heightPoints = 100)
	public String getHeader() {
		return header;
	}
	
	public void setHeader(String header) {
		this.header = header;
	}

	@TableProperties(captionKey = "STC_APPFORM_FOOTER", position = 50, widthPoints = 150)
	@FormProperties(captionKey = "STC_APPFORM_FOOTER", fieldType = FieldType.TEXT_AREA, 
					widthPoints = 300, heightPoints = 100)
	public String getFooter() {
		return footer;
	}
	
	public void setFooter(String footer) {
		this.footer = footer;
	}
	
	@Column(name = "SC_EVENT_ID")
	public Long getScEventId() {
		return scEventId;
	}

	public void setScEventId(Long scEventId) {
		this.scEventId = scEventId;
	}

	// Only null and the empty string count as no header, so a header of one space returns true;
	// hasFooter applies the same rule.
	@Transient
	public boolean hasHeader() {
		if (header != null && !header.equals("")) {
			return true;
		} else {
			return false;
		}
	}

	@Transient
	public boolean hasFooter() {
		if (footer != null && !footer.equals("")) {
			return true;
		} else {
			return false;
		}
	}

	// Returns the form itself rather than its id, so ValueNameRetrievable consumers receive the
	// whole entity as the value.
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
	
	// The runtime classes must match exactly, so a subclass instance is never equal to a
	// ScAppForm. Forms with the same name and scEventId but different ids are unequal. Two forms
	// with null ids and the same name and scEventId are equal.
	@Override
	public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (obj == this) {
            return true;
        }
        if (obj.getClass() != getClass()) {
            return false;
        }
        ScAppForm rhs = (ScAppForm) obj;
        return new EqualsBuilder()
                      .append(this.getName(),rhs.getName())
                      .append(this.getScEventId(), rhs.getScEventId())
                      .append(this.getId(),rhs.getId())
                      .isEquals();
	}
	
	// Hashes the same three fields equals compares, so equal objects always hash alike. Changing
	// name, scEventId or id while the object is in a hash-based collection leaves it unreachable
	// there.
	@Override
	public int hashCode() {
		return new HashCodeBuilder(17,37)
				  .append(this.getName())
				  .append(this.getScEventId())
				  .append(this.getId())
				  .toHashCode();
	}
}
