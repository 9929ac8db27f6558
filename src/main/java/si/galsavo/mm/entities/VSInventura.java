/*
 * Maps each row of V_S_INVENTURA to a bean for the shared grid and form framework. The "default"
 * table set lists six columns by position, and the "default" form set offers a warehouse combo and
 * a status combo. Most columns are updatable = false, but finishDate and comment carry no such
 * flag, so a merge writes them. Two transient getters supply display values: statusTranslation
 * stays null unless the caller fills it before the grid shows it, and getInventoryStatus turns the
 * raw status code into SInventura.InventoryStatus on each call.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;
import java.time.LocalDate;
import java.time.LocalDateTime;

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
import si.galsavo.common.data.NameValueData;
import si.galsavo.common.enums.FieldType;

/**
 * The persistent class for the V_S_INVENTURA database view.
 */
@Entity
@Table(name = "V_S_INVENTURA")
@TablePropertiesSets(tablePropertiesSets = {
		@TablePropertiesSet(id = "default", 
			tableProperties = {
					@TableProperties(propertyId = VSInventura.DATUM, captionKey = "DATE_NS", timeVisible = true, position = 10),
					@TableProperties(propertyId = VSInventura.STATUS_TRANSLATION, captionKey = "STATUS_NS", position = 20),
					@TableProperties(propertyId = VSInventura.UPORABNIK, captionKey = "CREATED_BY", position = 30),
					@TableProperties(propertyId = VSInventura.DT_KREIRANJA, captionKey = "CREATED_ON", timeVisible = true, position = 40),
					@TableProperties(propertyId = VSInventura.COMMENT, captionKey = "DESCRIPTION_NS", position = 50),
					@TableProperties(propertyId = VSInventura.FINISH_DATE, captionKey = "FINISHED_DATE", position = 60),
          }
		)
})
@FormPropertiesSets(formPropertiesSets = { 
		@FormPropertiesSet(id = "default", 
			formProperties = {
					@FormProperties(propertyId = VSInventura.ID_LOKACIJA, captionKey = "WAREHOUSE_NS", fieldType = FieldType.COMBO_BOX, beanClass = SLokacije.class, beanIdClass = String.class, 
						beanPropertyId = "idLokacija"),
					@FormProperties(propertyId = VSInventura.STATUS, captionKey = "STATUS_NS", fieldType = FieldType.COMBO_BOX, beanClass = NameValueData.class, beanIdClass = Object.class,
							beanPropertyId = "value"),
			}
    )
})
public class VSInventura implements Serializable {

	private static final long serialVersionUID = 1L;
	
	// Property-id constants used by the annotations. LOKACIJE_NAZIV has no entry in either set.
	// STATUS_TRANSLATION names a transient property, so the grid's status column reads the
	// translated text rather than the stored code.
	public static final String ID_INVENTURA = "idInventura";
	public static final String DATUM = "datum";
	public static final String DT_KREIRANJA = "dtKreiranja";
	public static final String ID_LOKACIJA = "idLokacija";
	public static final String LOKACIJE_NAZIV = "lokacijeNaziv";
	public static final String STATUS = "status";
	public static final String UPORABNIK = "uporabnik";
	public static final String FINISH_DATE = "finishDate";
	public static final String COMMENT = "comment";
	public static final String STATUS_TRANSLATION = "statusTranslation";

	private Long idInventura;
	private LocalDateTime datum;
	private LocalDateTime dtKreiranja;
	private String idLokacija;
	private String lokacijeNaziv;
	private String status;
	private String uporabnik;
	// LocalDate, unlike the LocalDateTime of datum and dtKreiranja, so there is no time part to
	// show and its grid entry omits timeVisible.
	private LocalDate finishDate;
	private String comment;
	private String statusTranslation;

	@Id
	@Column(name = "ID_INVENTURA", updatable = false)
	public Long getIdInventura() {
		return this.idInventura;
	}
	
	public void setIdInventura(Long idInventura) {
		this.idInventura = idInventura;
	}

	@Column(name = "DATUM", updatable = false)
	public LocalDateTime getDatum() {
		return this.datum;
	}
	
	public void setDatum(LocalDateTime datum) {
		this.datum = datum;
	}

	@Column(name = "DT_KREIRANJA", updatable = false)
	public LocalDateTime getDtKreiranja() {
		return this.dtKreiranja;
	}
	
	public void setDtKreiranja(LocalDateTime dtKreiranja) {
		this.dtKreiranja = dtKreiranja;
	}

	@Column(name = "ID_LOKACIJA", updatable = false)
	public String getIdLokacija() {
		return this.idLokacija;
	}
	
	public void setIdLokacija(String idLokacija) {
		this.idLokacija = idLokacija;
	}

	@Column(name = "LOKACIJE_NAZIV", updatable = false)
	public String getLokacijeNaziv() {
		return lokacijeNaziv;
	}

	public void setLokacijeNaziv(String lokacijeNaziv) {
		this.lokacijeNaziv = lokacijeNaziv;
	}

	@Column(name = "STATUS", updatable = false)
	public String getStatus() {
		return this.status;
	}
	
	public void setStatus(String status) {
		this.status = status;
	}

	@Column(name = "UPORABNIK", updatable = false)
	public String getUporabnik() {
		return this.uporabnik;
	}
	
	public void setUporabnik(String uporabnik) {
		this.uporabnik = uporabnik;
	}

	// Has no updatable = false, so changes made through setFinishDate are included when JPA
	// updates the row.
	@Column(name = "FINISH_DATE")
	public LocalDate getFinishDate() {
		return finishDate;
	}

	public void setFinishDate(LocalDate finishDate) {
		this.finishDate = finishDate;
	}

	// The column name is wrapped in double quotes so the provider emits a delimited identifier.
	// COMMENT is a reserved word in several SQL dialects, and a quoted name also matches case
	// exactly, so the column must be named in upper case.
	@Column(name="\"COMMENT\"")
	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	// Transient and never derived from status here. It stays null until a caller sets it, and the
	// grid's status column shows that value.
	@Transient
	public String getStatusTranslation() {
		return statusTranslation;
	}

	public void setStatusTranslation(String statusTranslation) {
		this.statusTranslation = statusTranslation;
	}
	
	// Transient, so JPA does not map it. Each call passes the stored status string to
	// SInventura.InventoryStatus.fromCode and keeps no cached result.
	@Transient
	public SInventura.InventoryStatus getInventoryStatus() {
		return SInventura.InventoryStatus.fromCode(status);
	}
}
