/*
 * Maps rows of the PRIVEZIBELEZKE table to a JPA entity holding a text note with its creator,
 * creation time and two Y/N flags, linked to a record through idPrivez. Beside the persistence
 * mapping, the class-level annotations describe how notes are listed in a table and edited in a
 * form. Those annotations name each property through the String constants declared in the class.
 * One named query returns the notes for one idPrivez that are both valid and not hidden, newest
 * first.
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
 * The persistent class for the PRIVEZIBELEZKE database table.
 * 
 */
@Entity
@Table(name="PRIVEZIBELEZKE")
@NamedQueries({
	// A note is returned only when veljavna is exactly 'Y' and hidden is null or 'N'. For example,
	// a note with veljavna 'Y' and hidden null is listed, while one with hidden 'Y' or veljavna
	// 'N' is left out. The caller binds :idPrivez.
	@NamedQuery(name=Privezibelezke.QUERY_NAME_GET_ALL_VALID_AND_UNHIDDEN_BY_ID_PRIVEZ,
	query="SELECT P FROM Privezibelezke P WHERE P.idPrivez = :idPrivez"
			+ " AND P.veljavna = 'Y' AND (P.hidden IS NULL OR P.hidden = 'N') ORDER BY P.datumkreiranja DESC")
})
@TablePropertiesSets(tablePropertiesSets={
	@TablePropertiesSet(id="default", tableProperties={
			@TableProperties(propertyId=Privezibelezke.USERKREIRANJA, captionKey="CREATED_BY", position=10),
			@TableProperties(propertyId=Privezibelezke.DATUMKREIRANJA, captionKey="CREATED_ON", timeVisible=true, position=20),
			@TableProperties(propertyId=Privezibelezke.BELEZKA, captionKey="NOTE_NS", position=30),
			@TableProperties(propertyId=Privezibelezke.VELJAVNA, captionKey="VALID_A_1SF", position=40),
		}),
})
@FormPropertiesSets(formPropertiesSets={
		@FormPropertiesSet(id="default", formProperties={
				@FormProperties(propertyId=Privezibelezke.BELEZKA, captionKey="NOTE_NS", fieldType=FieldType.TEXT_AREA, widthPoints=0),
				@FormProperties(propertyId=Privezibelezke.HIDDEN, captionKey="HIDE_FROM_MAIN_SCREEN", fieldType=FieldType.CHECK_BOX, checkBoxMapClass=String.class,
					checkBoxTrueAndFalseValue={"Y", "N"}),
				@FormProperties(propertyId=Privezibelezke.VELJAVNA, captionKey="VALID_A_1SF", fieldType=FieldType.CHECK_BOX, checkBoxMapClass=String.class, 
					checkBoxTrueAndFalseValue={"Y", "N"}),
			})
})
public class Privezibelezke implements Serializable {
	private static final long serialVersionUID = 1L;
	public static final String QUERY_NAME_GET_ALL_VALID_AND_UNHIDDEN_BY_ID_PRIVEZ = "Privezibelezke.getAllValidAndUnhiddenByIPrivez";
	// The table and form annotations name properties through these strings, so each one must stay
	// equal to the property name derived from its getter; for example, getDatumkreiranja gives
	// datumkreiranja.
	public static final String ID_PRBELEZKE = "idPrbelezke";
	public static final String ID_PRIVEZ = "idPrivez";
	public static final String DATUMKREIRANJA = "datumkreiranja";
	public static final String USERKREIRANJA = "userkreiranja";
	public static final String BELEZKA = "belezka";
	public static final String VELJAVNA = "veljavna";
	public static final String HIDDEN = "hidden";
	public static final String ID_WEB_CALL = "idWebCall";
	
	private Long idPrbelezke;
	private Long idPrivez;
	private LocalDateTime datumkreiranja;
	private String userkreiranja;
	private String belezka;
	// The form check box writes 'Y' or 'N' here, and the named query treats any value other than
	// 'Y' as not valid.
	private String veljavna;
	// The named query treats null the same as 'N', so a note whose flag was never set still
	// appears.
	private String hidden;
	private Long idWebCall;

	public Privezibelezke() {
	}
	
    // allocationSize = 1 takes one value from SEK_ID_PRBELEZKE per insert. Placing @Id on this
    // getter means the mapping is read from the getters.
    @Id
    @SequenceGenerator(name = "PRIVEZIBELEZKE_IDPRBELEZKE_GENERATOR", sequenceName = "SEK_ID_PRBELEZKE", allocationSize = 1)
    @GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "PRIVEZIBELEZKE_IDPRBELEZKE_GENERATOR")
	@Column(name="ID_PRBELEZKE")
	public Long getIdPrbelezke() {
		return this.idPrbelezke;
	}

	public void setIdPrbelezke(Long idPrbelezke) {
		this.idPrbelezke = idPrbelezke;
	}

	public String getBelezka() {
		return this.belezka;
	}

	public void setBelezka(String belezka) {
		this.belezka = belezka;
	}

	public LocalDateTime getDatumkreiranja() {
		return this.datumkreiranja;
	}

	public void setDatumkreiranja(LocalDateTime datumkreiranja) {
		this.datumkreiranja = datumkreiranja;
	}

	@Column(name="ID_PRIVEZ")
	public Long getIdPrivez() {
		return this.idPrivez;
	}

	public void setIdPrivez(Long idPrivez) {
		this.idPrivez = idPrivez;
	}

	public String getUserkreiranja() {
		return this.userkreiranja;
	}

	public void setUserkreiranja(String userkreiranja) {
		this.userkreiranja = userkreiranja;
	}

	public String getVeljavna() {
		return veljavna;
	}

	public void setVeljavna(String veljavna) {
		this.veljavna = veljavna;
	}

	@Column(name="HIDDEN")
	public String getHidden() {
		return hidden;
	}

	public void setHidden(String hidden) {
		this.hidden = hidden;
	}
	
	// @Transient keeps idWebCall out of the table, so JPA never loads or saves it. It still
	// travels with the object under Java serialization, because the field itself is not marked
	// transient.
	@Transient
	public Long getIdWebCall() {
		return idWebCall;
	}

	public void setIdWebCall(Long idWebCall) {
		this.idWebCall = idWebCall;
	}

}
