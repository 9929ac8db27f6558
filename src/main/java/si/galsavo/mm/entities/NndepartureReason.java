/*
 * JPA entity for the NNDEPARTURE_REASON codebook: a generated Long id, a description, an internal
 * description and an active flag. The table annotation lists opis and interniOpis as columns at
 * positions 10 and 20. The form adds the flag as a checkbox that maps checked and unchecked to the
 * Strings "Y" and "N". Through ValueNameRetrievable it exposes the id as the value, opis as the
 * name and interniOpis as the internal description.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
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

@Entity
@Table(name = "NNDEPARTURE_REASON")
@TablePropertiesSets(
		tablePropertiesSets = 
		{
			@TablePropertiesSet(
					id = "default", 
					tableProperties = {
						@TableProperties(propertyId = "opis", captionKey = "DESCRIPTION_NS", position = 10),
						@TableProperties(propertyId = "interniOpis", captionKey = "INTERNAL_DESCRIPTION", position = 20)})
		}
	)
@FormPropertiesSets(
		formPropertiesSets = {
				@FormPropertiesSet(
						id = "default", 
						formProperties = {
							@FormProperties(propertyId = "opis", captionKey = "DESCRIPTION_NS", fieldType = FieldType.TEXT_FIELD),
							@FormProperties(propertyId = "interniOpis", captionKey = "INTERNAL_DESCRIPTION", fieldType = FieldType.TEXT_FIELD),
							@FormProperties(propertyId = "akt", captionKey = "ACTIVE_A_1SM", fieldType = FieldType.CHECK_BOX, checkBoxMapClass = String.class, checkBoxTrueAndFalseValue = {
									"Y", "N" })})
		}
)
public class NndepartureReason implements Serializable, ValueNameRetrievable {
	private static final long serialVersionUID = 1L;
	
	public static final String ID = "id";
	public static final String AKT = "akt";
	public static final String INTERNI_OPIS = "interniOpis";
	public static final String OPIS = "opis";
	
	private Long id;
	private String akt;
	private String interniOpis;
	private String opis;
	
	public NndepartureReason() {
		//standard constructor
	}
	
	// The id comes from NNDEPARTURE_REASON_SEQ one value per insert. With no @Column here, the
	// column name defaults from the property name.
	@Id
    @SequenceGenerator(name = "NNDEPARTURE_REASON_ID_GENERATOR",
						sequenceName = "NNDEPARTURE_REASON_SEQ", allocationSize = 1)
	@GeneratedValue(strategy = GenerationType.SEQUENCE,
					generator = "NNDEPARTURE_REASON_ID_GENERATOR")
	public Long getId() {
		return id;
	}

	// @Transient keeps the provider from mapping a second id column. The method returns exactly
	// what getId returns, including null before persist.
	@Transient
	public Long getId_2() {
		return getId();
	}

	public void setId(Long id) {
		this.id = id;
	}

	// Under the form's checkbox mapping this holds "Y" or "N". With no @Column, it maps to a
	// column named after the property.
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
	
	public String getOpis() {
		return opis;
	}

	public void setOpis(String opis) {
		this.opis = opis;
	}
	
	// The value is the Long id, which is null for an unsaved reason.
	@Override
	@Transient
	public Object getValue() {
		return id;
	}

	@Override
	@Transient
	public String getName() {
		return opis;
	}

	@Override
	@Transient
	public String getInternalDesc() {
		return interniOpis;
	}

}
