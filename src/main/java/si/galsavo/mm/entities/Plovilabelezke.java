/*
 * Maps PLOVILABELEZKE rows, each tied to a record through idplovila and also carrying idPrivez and
 * idRezervac, and describes how the rows are listed and edited. The list shows the creator, the
 * creation time and the belezka text, in that order. The form edits the text, a type and a subtype
 * picked by Long id, and two Y/N flags. The first named query keeps only rows flagged valid and
 * not hidden, newest first. idWebCall travels with the object but is never stored.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;
import java.time.LocalDateTime;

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

/**
 * The table and form annotations name their properties through the constants below, so a renamed
 * getter needs only its constant updated. userkreiranja and datumkreiranja appear in the list but
 * not on the form, so the form does not edit them. The list's three columns are ordered by
 * positions 10, 20 and 30.
 */
@Entity
@Table(name = "PLOVILABELEZKE")
@NamedQueries({ 
		// A row passes only if veljavna is exactly "Y", so null or "N" drops it, and if hidden is
		// null or "N", so rows never given a hidden flag still appear. Example: two valid,
		// unhidden rows created at 09:00 and 10:00 come back with the 10:00 row first.
		@NamedQuery(name = Plovilabelezke.QUERY_NAME_GET_ALL_VALID_AND_UNHIDDEN_BY_ID_PLOVILA, 
				query = "SELECT P FROM Plovilabelezke P WHERE P.idplovila = :idplovila AND P.veljavna = 'Y' AND (P.hidden IS NULL OR P.hidden = 'N') ORDER BY P.datumkreiranja DESC"),
		@NamedQuery(name = Plovilabelezke.QUERY_NAME_GET_ALL_BY_ID_REZERVAC, 
				query = "SELECT P FROM Plovilabelezke P WHERE P.idRezervac = :idRezervac")
		})
@TablePropertiesSets(tablePropertiesSets = { 
		@TablePropertiesSet(id = "default", tableProperties = { 
				@TableProperties(propertyId = Plovilabelezke.USERKREIRANJA, captionKey = "CREATED_BY", position = 10),
				@TableProperties(propertyId = Plovilabelezke.DATUMKREIRANJA, captionKey = "CREATED_ON", timeVisible = true, position = 20),
				@TableProperties(propertyId = Plovilabelezke.BELEZKA, captionKey = "NOTE_NS", position = 30)
				}) })
@FormPropertiesSets(formPropertiesSets = { 
		@FormPropertiesSet(id = "default", formProperties = { 
				@FormProperties(propertyId = Plovilabelezke.BELEZKA, captionKey = "NOTE_NS", fieldType = FieldType.TEXT_AREA, widthPoints = 0),
				@FormProperties(propertyId = Plovilabelezke.TYPE, captionKey = "TYPE_NS", fieldType = FieldType.COMBO_BOX,
						beanClass = NplovilabelezkeType.class, beanIdClass = Long.class, beanPropertyId = "id"),
				@FormProperties(propertyId = Plovilabelezke.SUBTYPE, captionKey = "SUBTYPE_NS", fieldType = FieldType.COMBO_BOX,
						beanClass = NplovilabelezkeSubtype.class, beanIdClass = Long.class, beanPropertyId = "id"),
				@FormProperties(propertyId = Plovilabelezke.VELJAVNA, captionKey = "VALID_A_1SF", fieldType = FieldType.CHECK_BOX, checkBoxMapClass = String.class,
						checkBoxTrueAndFalseValue = { "Y", "N" }),
				@FormProperties(propertyId = Plovilabelezke.HIDDEN, captionKey = "HIDE_FROM_MAIN_SCREEN", fieldType = FieldType.CHECK_BOX, checkBoxMapClass = String.class,
						checkBoxTrueAndFalseValue = { "Y", "N" })
				}) })
public class Plovilabelezke implements Serializable {
	private static final long serialVersionUID = 1L;
	
	// Both @NamedQuery names above come from these constants.
	public static final String QUERY_NAME_GET_ALL_VALID_AND_UNHIDDEN_BY_ID_PLOVILA = "Plovilabelezke.getAllValidAndUnhiddenByIdplovila";
	public static final String QUERY_NAME_GET_ALL_BY_ID_REZERVAC = "Plovilabelezke.getAllByIdRezervac";
	
	// Property names that match the getters. IDPLOVILA holds the lower-case idplovila, which the
	// first named query also uses as written.
	public static final String ID_PLBELEZKE = "idPlbelezke";
	public static final String IDPLOVILA = "idplovila";
	public static final String ID_PRIVEZ = "idPrivez";
	public static final String DATUMKREIRANJA = "datumkreiranja";
	public static final String USERKREIRANJA = "userkreiranja";
	public static final String BELEZKA = "belezka";
	public static final String VELJAVNA = "veljavna";
	public static final String TYPE = "type";
	public static final String SUBTYPE = "subtype";
	public static final String HIDDEN = "hidden";
	public static final String ID_REZERVAC = "idRezervac";
	public static final String ID_WEB_CALL = "idWebCall";
	
	private Long idPlbelezke;
	private Long idplovila;
	private Long idPrivez;
	private LocalDateTime datumkreiranja;
	private String userkreiranja;
	private String belezka;
	private String veljavna;
	private Long type;
	private Long subtype;
	private String hidden;
	private Long idRezervac;
	private Long idWebCall;
	
	// allocationSize 1 draws one SEK_ID_PLBELEZKE value per insert, and that value is stored in
	// column ID_PLBELEZKE.
	@Id
	@SequenceGenerator(name = "PLOVILABELEZKE_IDPLBELEZKE_GENERATOR", sequenceName = "SEK_ID_PLBELEZKE", allocationSize = 1)
	@GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "PLOVILABELEZKE_IDPLBELEZKE_GENERATOR")
	@Column(name = "ID_PLBELEZKE")
	public Long getIdPlbelezke() {
		return idPlbelezke;
	}

	public void setIdPlbelezke(Long idPlbelezke) {
		this.idPlbelezke = idPlbelezke;
	}
	
	// This getter has no @Column, so belezka maps to a column named after the property by default.
	public String getBelezka() {
		return belezka;
	}

	public void setBelezka(String belezka) {
		this.belezka = belezka;
	}

	@Column(name = "DATUMKREIRANJA")
	public LocalDateTime getDatumkreiranja() {
		return datumkreiranja;
	}

	public void setDatumkreiranja(LocalDateTime datumkreiranja) {
		this.datumkreiranja = datumkreiranja;
	}

	@Column(name = "IDPLOVILA")
	public Long getIdplovila() {
		return idplovila;
	}

	public void setIdplovila(Long idplovila) {
		this.idplovila = idplovila;
	}
	
	@Column(name = "ID_PRIVEZ")
	public Long getIdPrivez() {
		return idPrivez;
	}

	public void setIdPrivez(Long idPrivez) {
		this.idPrivez = idPrivez;
	}

	@Column(name = "USERKREIRANJA")
	public String getUserkreiranja() {
		return userkreiranja;
	}

	public void setUserkreiranja(String userkreiranja) {
		this.userkreiranja = userkreiranja;
	}

	// Only "Y" counts as valid in the first named query.
	@Column(name = "VELJAVNA")
	public String getVeljavna() {
		return veljavna;
	}

	public void setVeljavna(String veljavna) {
		this.veljavna = veljavna;
	}
	
	@Column(name = "TYPE")
	public Long getType() {
		return type;
	}

	public void setType(Long type) {
		this.type = type;
	}

	@Column(name = "SUBTYPE")
	public Long getSubtype() {
		return subtype;
	}

	public void setSubtype(Long subtype) {
		this.subtype = subtype;
	}

	// The form maps this check box to "Y" and "N", while the first named query also treats null as
	// not hidden.
	@Column(name = "HIDDEN")
	public String getHidden() {
		return hidden;
	}

	public void setHidden(String hidden) {
		this.hidden = hidden;
	}
	
	@Column(name = "ID_REZERVAC")
	public Long getIdRezervac() {
		return idRezervac;
	}

	public void setIdRezervac(Long idRezervac) {
		this.idRezervac = idRezervac;
	}

	// @Transient keeps idWebCall out of inserts, updates and loads, so an instance read back from
	// the database has it null until code sets it.
	@Transient
	public Long getIdWebCall() {
		return idWebCall;
	}

	public void setIdWebCall(Long idWebCall) {
		this.idWebCall = idWebCall;
	}
}
