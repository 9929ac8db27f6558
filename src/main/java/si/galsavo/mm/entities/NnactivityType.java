/*
 * JPA entity for NNACTIVITY_TYPE rows, whose numeric key is drawn from a database sequence while
 * the string sifra is an ordinary column looked up through a named query. The class-level table
 * annotations describe a default grid showing opis before interniOpis. The form annotations
 * describe a default edit form that also has the auto-create day count and an active check box.
 * The property ids in these annotations come from the string constants, so they must match the
 * getter property names. The ActivityType enum resolves stored codes to constants, and the
 * ValueNameRetrievable methods expose the generated id, opis and interniOpis.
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
import javax.persistence.Transient;

import si.galsavo.common.annotations.FormProperties;
import si.galsavo.common.annotations.FormPropertiesSet;
import si.galsavo.common.annotations.FormPropertiesSets;
import si.galsavo.common.annotations.TableProperties;
import si.galsavo.common.annotations.TablePropertiesSet;
import si.galsavo.common.annotations.TablePropertiesSets;
import si.galsavo.common.enums.FieldType;
import si.galsavo.common.interfaces.ValueNameRetrievable;
import si.galsavo.common.utils.StringUtils;

@Entity
@Table(name = "NNACTIVITY_TYPE")
@TablePropertiesSets(tablePropertiesSets = { @TablePropertiesSet(id = "default", tableProperties = {
		@TableProperties(propertyId = NnactivityType.OPIS, captionKey = "DESCRIPTION_NS", position = 10),
		@TableProperties(propertyId = NnactivityType.INTERNI_OPIS, captionKey = "INTERNAL_DESCRIPTION", position = 20)
})})
@FormPropertiesSets(formPropertiesSets = { @FormPropertiesSet(id = "default", formProperties = {
		@FormProperties(propertyId = NnactivityType.OPIS,
				captionKey = "DESCRIPTION_NS", fieldType = FieldType.TEXT_FIELD),
		@FormProperties(propertyId = NnactivityType.INTERNI_OPIS,
				captionKey = "INTERNAL_DESCRIPTION", fieldType = FieldType.TEXT_FIELD),
		@FormProperties(propertyId = NnactivityType.AUTO_CREATE_NUM_DAYS,
				captionKey = "NUMBER_OF_DAYS_BEFORE_ACTIVITY_CREATION", fieldType = FieldType.TEXT_FIELD),
		@FormProperties(propertyId = NnactivityType.AKT, captionKey = "ACTIVE_A_1SM",
				fieldType = FieldType.CHECK_BOX, checkBoxMapClass = String.class, checkBoxTrueAndFalseValue = {"Y", "N"})
})})
@NamedQueries({
	// sifra is not the key and nothing here makes it unique, so this query can return several
	// rows; callers bind the parameter named sifra.
	@NamedQuery(name=NnactivityType.QUERY_NAME_GET_ALL_BY_SIFRA,
			query= "SELECT N FROM NnactivityType N WHERE N.sifra = :sifra")
})
public class NnactivityType implements Serializable, ValueNameRetrievable {
	
	private static final long serialVersionUID = 1L;
	
	public static final String QUERY_NAME_GET_ALL_BY_SIFRA = "NnactivityType.getAllBySifra";
	
	public static final String ID_NNACTIVITY_TYPE = "idNnactivityType";
	public static final String AKT = "akt";
	public static final String INTERNI_OPIS = "interniOpis";
	public static final String OPIS = "opis";
	public static final String SIFRA = "sifra";
	public static final String AUTO_CREATE_NUM_DAYS = "autoCreateNumDays";
	
	// fromString scans the constants in declaration order, so "BHC" returns BIRTHDAY_CARD. A code
	// matching nothing, such as "XYZ", gives UNKNOWN rather than null.
	public static enum ActivityType {
		UNKNOWN("UNKNOWN"),
		EMAIL("EML"),
		BIRTHDAY_CARD("BHC"),
		NO_FURTHER_ACTION("NFA");
		
		private final String code;
		
		ActivityType(String code){
			this.code = code;
		}
		
		public String getCode() {
			return code;
		}
		
		public static ActivityType fromString(String code) {
			for(ActivityType type : ActivityType.values()) {
				if (StringUtils.areTrimmedUpperStrEql(type.getCode(), code)) {
					return type;
				}
			}
			return UNKNOWN;
		}
	}
	
	private Long idNnactivityType;
	private String akt;
	private String interniOpis;
	private String opis;
	private String sifra;
	private Integer autoCreateNumDays;
	
	// With allocationSize = 1 the provider takes each new id straight from NNACTIVITY_TYPE_SEQ,
	// one sequence call per insert, with no block of ids reserved in memory. The id stays null
	// until the entity is persisted.
	@Id
	@SequenceGenerator(name = "NNACTIVITY_TYPE_ID_NNACTIVITY_TYPE_GENERATOR", sequenceName = "NNACTIVITY_TYPE_SEQ", allocationSize = 1)
	@GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "NNACTIVITY_TYPE_ID_NNACTIVITY_TYPE_GENERATOR")
	@Column(name = "ID_NNACTIVITY_TYPE")
	public Long getIdNnactivityType() {
		return idNnactivityType;
	}
	public void setIdNnactivityType(Long idNnactivityType) {
		this.idNnactivityType = idNnactivityType;
	}
	
	@Column(name = "AKT")
	public String getAkt() {
		return akt;
	}
	public void setAkt(String akt) {
		this.akt = akt;
	}
	
	@Column(name = "INTERNI_OPIS")
	public String getInterniOpis() {
		return interniOpis;
	}
	public void setInterniOpis(String interniOpis) {
		this.interniOpis = interniOpis;
	}
	
	@Column(name = "OPIS")
	public String getOpis() {
		return opis;
	}
	public void setOpis(String opis) {
		this.opis = opis;
	}
	
	@Column(name = "SIFRA")
	public String getSifra() {
		return sifra;
	}
	public void setSifra(String sifra) {
		this.sifra = sifra;
	}
	
	// Integer rather than int, so a row with no value in this column maps to null; the form edits
	// it as a text field.
	@Column(name = "AUTO_CREATE_NUM_DAYS")
	public Integer getAutoCreateNumDays() {
		return autoCreateNumDays;
	}
	public void setAutoCreateNumDays(Integer autoCreateNumDays) {
		this.autoCreateNumDays = autoCreateNumDays;
	}
	
	@Transient
	@Override
	public String getName() {
		return opis;
	}
	// Nnactivity uses its sifra as the value, but here the value is the generated id, so it is
	// null for an entity not yet persisted.
	@Transient
	@Override
	public Object getValue() {
		return idNnactivityType;
	}
	@Transient
	@Override
	public String getInternalDesc() {
		return interniOpis;
	}

}
