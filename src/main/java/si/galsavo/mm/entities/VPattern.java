/*
 * JPA entity read from V_PATTERN through plain getters and setters. Because @Id sits on getId, the
 * persistence provider uses property access, so its column annotations go on the getters. The
 * class-level annotations drive a UI framework: the default table set shows type description,
 * pattern, description and internal description at positions 10 to 40, and the default form set
 * edits type and akt. The String constants name those properties for the annotations and for other
 * code.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

import si.galsavo.common.annotations.FormProperties;
import si.galsavo.common.annotations.FormPropertiesSet;
import si.galsavo.common.annotations.FormPropertiesSets;
import si.galsavo.common.annotations.TableProperties;
import si.galsavo.common.annotations.TablePropertiesSet;
import si.galsavo.common.annotations.TablePropertiesSets;
import si.galsavo.common.enums.FieldType;

@Entity
@Table(name="V_PATTERN")
@TablePropertiesSets(tablePropertiesSets={
		@TablePropertiesSet(id="default",
		tableProperties={
			@TableProperties(propertyId=VPattern.NNPATTERN_TYPE_OPIS, captionKey="TYPE_NS", position=10),
			@TableProperties(propertyId=VPattern.PATTERN, captionKey="PATTERN_NS", position=20),
			@TableProperties(propertyId=VPattern.OPIS, captionKey="DESCRIPTION_NS", position=30),
			@TableProperties(propertyId=VPattern.INTERNI_OPIS, captionKey="INTERNAL_DESCRIPTION", position=40)
	})
})
@FormPropertiesSets(formPropertiesSets={
		@FormPropertiesSet(id="default",
		formProperties={
				@FormProperties(propertyId=VPattern.TYPE, captionKey="TYPE_NS",
						fieldType=FieldType.COMBO_BOX, beanClass=NnpatternType.class, beanIdClass=String.class, beanPropertyId="sifra"),
				@FormProperties(propertyId=VPattern.AKT, captionKey="ACTIVE_A_1SM", 
						fieldType=FieldType.CHECK_BOX, checkBoxMapClass=String.class, checkBoxTrueAndFalseValue={"Y","N"})
	})
})
public class VPattern implements Serializable{

	private static final long serialVersionUID = 1L;
	
	// Each constant must equal the bean property name derived from its getter, because the
	// annotations look properties up by these strings; renaming a getter without its constant
	// breaks that binding.
	public static final String ID = "id";
	public static final String AKT = "akt";
	public static final String INTERNI_OPIS = "interniOpis";	
	public static final String NNPATTERN_TYPE_INTERNI_OPIS = "nnpatternTypeInterniOpis";
	public static final String NNPATTERN_TYPE_OPIS = "nnpatternTypeOpis";
	public static final String OPIS = "opis";
	public static final String PATTERN = "pattern";
	public static final String TYPE = "type";
	
	private Long id;
	private String akt;
	private String interniOpis;
	private String nnpatternTypeInterniOpis;
	private String nnpatternTypeOpis;
	private String opis;
	private String pattern;
	private String type;
	
    public VPattern() {
	}

    @Id
	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getAkt() {
		return akt;
	}

	public void setAkt(String akt) {
		this.akt = akt;
	}

	@Column(name="INTERNI_OPIS")
	public String getInterniOpis() {
		return interniOpis;
	}

	public void setInterniOpis(String interniOpis) {
		this.interniOpis = interniOpis;
	}

	@Column(name="NNPATTERN_TYPE_INTERNI_OPIS")
	public String getNnpatternTypeInterniOpis() {
		return nnpatternTypeInterniOpis;
	}

	public void setNnpatternTypeInterniOpis(String nnpatternTypeInterniOpis) {
		this.nnpatternTypeInterniOpis = nnpatternTypeInterniOpis;
	}

	@Column(name="NNPATTERN_TYPE_OPIS")
	public String getNnpatternTypeOpis() {
		return nnpatternTypeOpis;
	}

	public void setNnpatternTypeOpis(String nnpatternTypeOpis) {
		this.nnpatternTypeOpis = nnpatternTypeOpis;
	}

	public String getOpis() {
		return opis;
	}

	public void setOpis(String opis) {
		this.opis = opis;
	}

	public String getPattern() {
		return pattern;
	}

	public void setPattern(String pattern) {
		this.pattern = pattern;
	}

	// The escaped quotes make the provider emit TYPE as a quoted identifier, so the column name is
	// matched exactly and is not read as an SQL keyword.
	@Column(name="\"TYPE\"")
	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}


}
