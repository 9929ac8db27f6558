/*
 * Maps a note row tied to an idkupca, stored with a creation timestamp, a creating user, a 'Y'/'N'
 * validity flag, numeric type and subtype ids, and hidden and main-note flags. The three named
 * queries only return rows with veljavna = 'Y'. One lists notes of a given type, newest first. One
 * lists notes not marked hidden, with main notes grouped by a CASE sort key. One returns the
 * single note with the highest id. Table and form annotations decide which properties the UI
 * shows, in what order, and how checkbox strings map to booleans. idWebCall is carried on the
 * object but never persisted.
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
import javax.persistence.Transient;

import si.galsavo.common.annotations.FormProperties;
import si.galsavo.common.annotations.FormPropertiesSet;
import si.galsavo.common.annotations.FormPropertiesSets;
import si.galsavo.common.annotations.TableProperties;
import si.galsavo.common.annotations.TablePropertiesSet;
import si.galsavo.common.annotations.TablePropertiesSets;
import si.galsavo.common.enums.DateShowType;
import si.galsavo.common.enums.FieldType;

@Entity
@NamedQueries({
	// Only an exact 'Y' counts as valid, so null or 'N' rows are skipped. The newest
	// datumkreiranja comes first.
	@NamedQuery(name=Kupcibelezke.QUERY_NAME_GET_ALL_VALID_BY_ID_KUPCA_AND_TYPE,
				query = "SELECT K FROM Kupcibelezke K WHERE K.idkupca = :idkupca AND K.veljavna = 'Y' AND K.type = :type ORDER BY K.datumkreiranja DESC"
			),
	@NamedQuery(name=Kupcibelezke.QUERY_NAME_GET_ALL_VALID_AND_UNHIDDEN_BY_ID_KUPCA,
				query = "SELECT K FROM Kupcibelezke K WHERE K.idkupca = :idkupca AND K.veljavna = 'Y' AND (K.hidden IS NULL OR K.hidden = 'N') ORDER BY (CASE WHEN K.mainNote = 'Y' THEN 1 ELSE NULL END), K.datumkreiranja DESC"
			),
	@NamedQuery(name=Kupcibelezke.QUERY_NAME_GET_LAST_VALID_BY_ID_KUPCA,
				query = "SELECT K FROM Kupcibelezke K WHERE K.idKpbelezke = (SELECT MAX(K2.idKpbelezke) FROM Kupcibelezke K2 WHERE K2.idkupca = :idkupca AND K2.veljavna = 'Y')"
			)			
})
@TablePropertiesSets(
		tablePropertiesSets={
				@TablePropertiesSet(id="default", tableProperties={
						@TableProperties(propertyId=Kupcibelezke.USERKREIRANJA, captionKey="CREATED_BY", position=10),
						@TableProperties(propertyId=Kupcibelezke.DATUMKREIRANJA, captionKey="CREATED_ON", timeVisible=true, position=20),
						@TableProperties(propertyId=Kupcibelezke.BELEZKA, captionKey="NOTE_NS", position=30),
				})
		}
)
@FormPropertiesSets(
		formPropertiesSets={
				@FormPropertiesSet(id="default", formProperties={
						@FormProperties(propertyId=Kupcibelezke.DATUMKREIRANJA, captionKey="CREATED_ON", fieldType=FieldType.DATE_FIELD, dateShowType=DateShowType.DATE_AND_TIME),
						@FormProperties(propertyId=Kupcibelezke.BELEZKA, captionKey="NOTE_NS", fieldType=FieldType.TEXT_AREA, widthPoints=0),
						@FormProperties(propertyId=Kupcibelezke.VELJAVNA, captionKey="VALID_A_1SF", fieldType=FieldType.CHECK_BOX, checkBoxMapClass=String.class, checkBoxTrueAndFalseValue={"Y", "N"}),
						@FormProperties(propertyId=Kupcibelezke.TYPE, captionKey="TYPE_NS", fieldType=FieldType.COMBO_BOX, beanClass=NkupcibelezkeType.class, beanIdClass=Long.class, beanPropertyId="id"),
						@FormProperties(propertyId=Kupcibelezke.SUBTYPE, captionKey="SUBTYPE_NS", fieldType=FieldType.COMBO_BOX, beanClass=NkupcibelezkeSubtype.class, beanIdClass=Long.class, beanPropertyId="id"),
						@FormProperties(propertyId=Kupcibelezke.HIDDEN, captionKey="HIDE_FROM_MAIN_SCREEN", fieldType=FieldType.CHECK_BOX, checkBoxMapClass=String.class, checkBoxTrueAndFalseValue={"Y", "N"}),
						@FormProperties(propertyId=Kupcibelezke.MAIN_NOTE, captionKey="SHOW_AS_MAIN_NOTE", fieldType=FieldType.CHECK_BOX, checkBoxMapClass=String.class, checkBoxTrueAndFalseValue={"Y", "N"}),
				})
		}
)
public class Kupcibelezke implements Serializable {

    private static final long serialVersionUID = 1L;

	// The @NamedQuery annotations reference these names, so callers and annotations share one
	// string.
	public static final String QUERY_NAME_GET_ALL_VALID_BY_ID_KUPCA_AND_TYPE = "Kupcibelezke.getAllValidByIdKupcaAndType";
	public static final String QUERY_NAME_GET_ALL_VALID_AND_UNHIDDEN_BY_ID_KUPCA = "Kupcibelezke.getAllValidAndUnhiddenByIdKupca";
	public static final String QUERY_NAME_GET_LAST_VALID_BY_ID_KUPCA = "Kupcibelezke.getLastValidByIdKupca";
	
	public static final String ID_KPBELEZKE = "idKpbelezke";
	public static final String DATUMKREIRANJA = "datumkreiranja";
	public static final String IDKUPCA = "idkupca";
	public static final String BELEZKA = "belezka";
	public static final String USERKREIRANJA = "userkreiranja";
	public static final String VELJAVNA = "veljavna";
	public static final String TYPE = "type";
	public static final String SUBTYPE = "subtype";
	public static final String HIDDEN = "hidden";
	public static final String MAIN_NOTE = "mainNote";
	
	// This property id has no column behind it; it only names the @Transient getter below.
	public static final String ID_WEB_CALL = "idWebCall"; //Transient field
	
	private Long idKpbelezke;
	private LocalDateTime datumkreiranja;
	private Long idkupca;
	private String belezka;
	private String userkreiranja;
	private String veljavna;
	private Long type;
	private Long subtype;
	private String hidden;
	private String mainNote;
	// This is mapped to ID_SALDKONT, but it has no property-name constant and does not appear in
	// the table or form sets.
	private Long idSaldkont;
	
	// Transient fields
	private Long idWebCall;

	// allocationSize=1 draws each id straight from SEK_ID_KPBELEZKE one at a time.
	// QUERY_NAME_GET_LAST_VALID_BY_ID_KUPCA depends on those ids increasing.
	@Id
	@SequenceGenerator(name = "KUPCIBELEZKE_IDKPBELEZKE_GENERATOR", sequenceName = "SEK_ID_KPBELEZKE", allocationSize=1)
	@GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "KUPCIBELEZKE_IDKPBELEZKE_GENERATOR")
	@Column(name = "ID_KPBELEZKE")
	public Long getIdKpbelezke() {
		return idKpbelezke;
	}

	public void setIdKpbelezke(Long idKpbelezke) {
		this.idKpbelezke = idKpbelezke;
	}

	public String getBelezka() {
		return belezka;
	}

	public void setBelezka(String belezka) {
		this.belezka = belezka;
	}

	public LocalDateTime getDatumkreiranja() {
		return datumkreiranja;
	}

	public void setDatumkreiranja(LocalDateTime datumkreiranja) {
		this.datumkreiranja = datumkreiranja;
	}

	public Long getIdkupca() {
		return idkupca;
	}

	public void setIdkupca(Long idkupca) {
		this.idkupca = idkupca;
	}

	public String getUserkreiranja() {
		return userkreiranja;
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

	@Column(name = "HIDDEN")
	public String getHidden() {
		return hidden;
	}

	public void setHidden(String hidden) {
		this.hidden = hidden;
	}

	@Column(name = "MAIN_NOTE")
	public String getMainNote() {
		return mainNote;
	}

	public void setMainNote(String mainNote) {
		this.mainNote = mainNote;
	}

	@Column(name = "ID_SALDKONT")
	public Long getIdSaldkont() {
		return idSaldkont;
	}

	public void setIdSaldkont(Long idSaldkont) {
		this.idSaldkont = idSaldkont;
	}
	
	// @Transient on the getter keeps idWebCall out of inserts, updates and loads, so it is lost
	// when an entity is re-read from the database.
	@Transient
	public Long getIdWebCall() {
		return idWebCall;
	}
	
	public void setIdWebCall(Long idWebCall) {
		this.idWebCall = idWebCall;
	}

}
