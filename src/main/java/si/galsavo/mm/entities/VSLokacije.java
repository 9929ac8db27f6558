/*
 * Maps each row of V_S_LOKACIJE to a bean for the shared grid and form framework. The "default"
 * table set shows the code, name, internal description, central name and start date. The "default"
 * form set offers name, internal description and a combo keyed by a Long id. Every mapped column
 * carries updatable = false, and three transient properties hold screen-only options that no
 * column backs.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;
import java.time.LocalDate;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Transient;

import si.galsavo.common.annotations.FormProperties;
import si.galsavo.common.annotations.FormPropertiesSet;
import si.galsavo.common.annotations.FormPropertiesSets;
import si.galsavo.common.annotations.TableProperties;
import si.galsavo.common.annotations.TablePropertiesSet;
import si.galsavo.common.annotations.TablePropertiesSets;
import si.galsavo.common.enums.FieldType;

/**
 * The persistent class for the V_S_LOKACIJE database view.
 */
@Entity
@Table(name="V_S_LOKACIJE")
@TablePropertiesSets(tablePropertiesSets = { 
		@TablePropertiesSet(id = "default", 
			tableProperties = {
					@TableProperties(propertyId = VSLokacije.ID_LOKACIJA, captionKey = "CODE_NS", position = 10),
					@TableProperties(propertyId = VSLokacije.NAZIV, captionKey = "DESCRIPTION_NS", position = 20), 
					@TableProperties(propertyId = VSLokacije.INTERNI_OPIS, captionKey = "INTERNAL_DESCRIPTION", position = 30),
					@TableProperties(propertyId = VSLokacije.CENTRAL_NAZIV, captionKey = "CENTRAL_WAREHOUSE", position = 40),
					@TableProperties(propertyId = VSLokacije.START_DATE, captionKey = "START_DATE", position = 50)
			}
		)
})
@FormPropertiesSets(formPropertiesSets = { 
	    @FormPropertiesSet(id = "default", 
	    	formProperties = {
					@FormProperties(propertyId = VSLokacije.NAZIV, captionKey = "DESCRIPTION_NS", fieldType = FieldType.TEXT_FIELD),
					@FormProperties(propertyId = VSLokacije.INTERNI_OPIS, captionKey = "INTERNAL_DESCRIPTION", fieldType = FieldType.TEXT_FIELD),
					@FormProperties(propertyId = VSLokacije.NNLOCATION_ID, captionKey = "MARINA_LOCATION", fieldType = FieldType.COMBO_BOX,
							beanClass = Nnlocation.class, beanIdClass = Long.class, beanPropertyId = "id")
	    			}
	    		)
})
public class VSLokacije implements Serializable {
	private static final long serialVersionUID = 1L;
	
	// Property-id constants for the annotations. ID_CENTRAL, CENTRAL and SELECTABLE are not
	// referenced by either annotation set.
	public static final String ID_LOKACIJA = "idLokacija";
	public static final String CENTRAL_NAZIV = "centralNaziv";
	public static final String ID_CENTRAL = "idCentral";
	public static final String INTERNI_OPIS = "interniOpis";
	public static final String NAZIV = "naziv";
	public static final String NNLOCATION_ID = "nnlocationId";
	public static final String CENTRAL = "central";
	public static final String SELECTABLE = "selectable";
	public static final String START_DATE = "startDate";
	
	private String idLokacija;
	private String centralNaziv;
	private String idCentral;
	private String interniOpis;
	private String naziv;
	private Long nnlocationId;
	private String central;
	private String selectable;
	private LocalDate startDate;
	
	//not in db
	private Boolean locationCanBeEmpty;
	// Transient like locationCanBeEmpty; both start as null, so code reading them must handle the
	// unset case.
	private String idLokacijaExclude;
	// Defaults to true, so a new instance, including one JPA builds from a row, reports selection
	// as enabled until setLocationSelectionEnabled(false) is called.
	private boolean locationSelectionEnabled = true;

	// Explicit public no-argument constructor, which JPA needs to instantiate the entity when
	// reading rows. Adding another constructor without keeping this one would break loading.
	public VSLokacije() {
	}

	// @Id on the getter puts the entity on property access, so JPA maps through these getters and
	// ignores any mapping annotation placed on a field.
	@Id
	@Column(name = "ID_LOKACIJA", updatable = false)
	public String getIdLokacija() {
		return this.idLokacija;
	}

	public void setIdLokacija(String idLokacija) {
		this.idLokacija = idLokacija;
	}

	@Column(name = "CENTRAL_NAZIV", updatable = false)
	public String getCentralNaziv() {
		return this.centralNaziv;
	}

	public void setCentralNaziv(String centralNaziv) {
		this.centralNaziv = centralNaziv;
	}

	@Column(name = "ID_CENTRAL", updatable = false)
	public String getIdCentral() {
		return this.idCentral;
	}

	public void setIdCentral(String idCentral) {
		this.idCentral = idCentral;
	}

	@Column(name = "INTERNI_OPIS", updatable = false)
	public String getInterniOpis() {
		return this.interniOpis;
	}

	public void setInterniOpis(String interniOpis) {
		this.interniOpis = interniOpis;
	}

	// No name is given, so the column name defaults to the property name naziv.
	@Column(updatable = false)
	public String getNaziv() {
		return this.naziv;
	}

	public void setNaziv(String naziv) {
		this.naziv = naziv;
	}

	@Column(name = "NNLOCATION_ID", updatable = false)
	public Long getNnlocationId() {
		return nnlocationId;
	}

	public void setNnlocationId(Long nnlocationId) {
		this.nnlocationId = nnlocationId;
	}

	@Column(name = "CENTRAL", updatable = false)
	public String getCentral() {
		return central;
	}

	public void setCentral(String central) {
		this.central = central;
	}

	@Column(name = "SELECTABLE", updatable = false)
	public String getSelectable() {
		return selectable;
	}

	public void setSelectable(String selectable) {
		this.selectable = selectable;
	}

	@Column(name = "START_DATE", updatable = false)
	public LocalDate getStartDate() {
		return startDate;
	}

	public void setStartDate(LocalDate startDate) {
		this.startDate = startDate;
	}

	// Uses get rather than is because JavaBeans recognizes the is prefix only for primitive
	// boolean; with a Boolean, an isLocationCanBeEmpty getter would not be found as the property
	// reader. A null value means the option was never set.
	@Transient
	public Boolean getLocationCanBeEmpty() {
		return locationCanBeEmpty;
	}

	public void setLocationCanBeEmpty(Boolean locationCanBeEmpty) {
		this.locationCanBeEmpty = locationCanBeEmpty;
	}

	@Transient
	public String getIdLokacijaExclude() {
		return idLokacijaExclude;
	}

	public void setIdLokacijaExclude(String idLokacijaExclude) {
		this.idLokacijaExclude = idLokacijaExclude;
	}
	
	// Primitive boolean, so the is prefix yields the property name locationSelectionEnabled. It is
	// transient, so loading a row never overwrites its default of true.
	@Transient
	public boolean isLocationSelectionEnabled() {
		return this.locationSelectionEnabled;
	}

	public void setLocationSelectionEnabled(boolean locationSelectionEnabled) {
		this.locationSelectionEnabled = locationSelectionEnabled;
	}

}
