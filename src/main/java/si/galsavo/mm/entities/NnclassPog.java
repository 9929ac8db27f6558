/*
 * JPA entity for the NNCLASS_POG table, holding a class code per year together with a registration
 * prefix and a running counter. The named query loads every row of one year, and the string
 * constants name the bean properties that the table, form and codebook descriptions refer to. Two
 * transient methods join the registration prefix with the counter, either as stored or lowered by
 * one.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Transient;

import si.galsavo.common.annotations.FormProperties;
import si.galsavo.common.annotations.FormPropertiesSet;
import si.galsavo.common.annotations.FormPropertiesSets;
import si.galsavo.common.annotations.TableProperties;
import si.galsavo.common.annotations.TablePropertiesSet;
import si.galsavo.common.annotations.TablePropertiesSets;
import si.galsavo.common.enums.FieldType;
import si.galsavo.common.utils.NumberUtils;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.mm.utils.data.CodebookField;

@Entity
@Table(name="NNCLASS_POG")
@NamedQueries({
	// The :year parameter is compared with the Integer year property, so it must be bound with an
	// Integer value.
	@NamedQuery(name=NnclassPog.QUERY_NAME_GET_ALL_BY_YEAR, query="SELECT NP FROM NnclassPog NP WHERE NP.year = :year"),
})
@TablePropertiesSets(tablePropertiesSets = {
		@TablePropertiesSet(id="default", tableProperties = {
				@TableProperties(propertyId=NnclassPog.ID_CLASS, captionKey="CODE_NS", position=10),
				@TableProperties(propertyId=NnclassPog.KLASS_, captionKey="CLASS_NS", position=20),
				@TableProperties(propertyId=NnclassPog.COUNTER, captionKey="COUNTER_NS", position=30),
				@TableProperties(propertyId=NnclassPog.REGISTRATION, captionKey="REGISTRATION_NS", position=40),
				@TableProperties(propertyId=NnclassPog.YEAR, captionKey="YEAR_NS", position=50),
				}),		
})
@FormPropertiesSets(formPropertiesSets = {
		@FormPropertiesSet(id="default", formProperties= {
				@FormProperties(propertyId=NnclassPog.ID_CLASS, captionKey="ID_NS", fieldType=FieldType.TEXT_FIELD),
				@FormProperties(propertyId=NnclassPog.KLASS_, captionKey="CLASS_NS", fieldType=FieldType.TEXT_FIELD),
				@FormProperties(propertyId=NnclassPog.COUNTER, captionKey="COUNTER_NS", fieldType=FieldType.TEXT_FIELD),
				@FormProperties(propertyId=NnclassPog.REGISTRATION, captionKey="REGISTRATION_NS", fieldType=FieldType.TEXT_FIELD),
				@FormProperties(propertyId=NnclassPog.YEAR, captionKey="YEAR_NS", fieldType=FieldType.TEXT_FIELD),
		})
})
public class NnclassPog implements Serializable {

	private static final long serialVersionUID = 1L;
	
	// Callers pass this name to the entity manager, so it must match the name in the NamedQuery
	// annotation above.
	public static final String QUERY_NAME_GET_ALL_BY_YEAR = "NnclassPog.getAllByYear";
	
	// These constants must equal the bean property names derived from the getters, because the
	// layout annotations and codebook fields find properties only by these strings.
	public static final String ID_CLASS = "idClass";
	public static final String KLASS_ = "klass";
	public static final String COUNTER = "counter";
	public static final String REGISTRATION = "registration";
	public static final String YEAR = "year";

    private Long idClass;
    private String klass;
    private Long counter;
    private String registration;
    private Integer year;
    
	@Transient
	public List<CodebookField> getCodebookFields() {
		// The list order (id, year, class, registration, counter) differs from the table layout
		// positions, and registration is the only entry whose second flag is false.
		List<CodebookField> fields = new ArrayList<>();
		fields.add(new CodebookField(ID_CLASS, false, true, false));
		fields.add(new CodebookField(YEAR, false, true, false));
		fields.add(new CodebookField(KLASS_, false, true, false));
		fields.add(new CodebookField(REGISTRATION, false, false, false));
		fields.add(new CodebookField(COUNTER, false, true, false));
		return fields;
	}

    // Mapping annotations sit on getters, so JPA uses property access. An allocationSize of 1
    // makes each insert draw exactly one value from NNCLASS_POG_SEQ.
    @Id
    @SequenceGenerator(name="NNCLASS_POG_IDCLASS_GENERATOR", sequenceName="NNCLASS_POG_SEQ", allocationSize=1)
	@GeneratedValue(strategy=GenerationType.SEQUENCE, generator="NNCLASS_POG_IDCLASS_GENERATOR")
	@Column(name="ID_CLASS")
	public Long getIdClass() {
		return this.idClass;
	}

	public void setIdClass(Long idClass) {
		this.idClass = idClass;
	}

	// The Java property is klass but the column is CLASS, so queries must use klass while SQL uses
	// CLASS.
	@Column(name="CLASS")
	public String getKlass() {
		return this.klass;
	}

	public void setKlass(String klass) {
		this.klass = klass;
	}

	// Counter and registration have no @Column, so they map to columns with the default names
	// taken from the property names.
	public Long getCounter() {
		return this.counter;
	}

	public void setCounter(Long counter) {
		this.counter = counter;
	}

	public String getRegistration() {
		return this.registration;
	}

	public void setRegistration(String registration) {
		this.registration = registration;
	}

	@Column(name="YEAR")
	public Integer getYear() {
		return this.year;
	}

	public void setYear(Integer year) {
		this.year = year;
	}
	
	// A null registration contributes nothing to the prefix, so only the counter text remains. For
	// example, registration "AB" with counter 5 yields "AB5".
	@Transient
	public String getRegistrationNumberWithCurrentCounterValue() {
        return new StringBuilder(StringUtils.emptyIfNull(registration))
        		.append(StringUtils.getStringFromLong(counter)).toString();
	}
	
	// The counter passes through NumberUtils.zeroIfNull before the subtraction, so the Long
	// arithmetic never unboxes a null. Registration "AB" with counter 5 yields "AB4".
	@Transient
	public String getRegistrationNumberWithDecreasedCounterValueByOne() {
        return new StringBuilder(StringUtils.emptyIfNull(registration))
        		.append(StringUtils.getStringFromLong(NumberUtils.zeroIfNull(counter) - 1)).toString();
	}

}
