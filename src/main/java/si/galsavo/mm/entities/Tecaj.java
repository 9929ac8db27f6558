/*
 * Persists dated rate records. Each record is tied to an idTecajneListe group and carries an
 * nvaluta, an ntecaj kind, a unit enota and a value tecaj. One named query finds the latest datum
 * not after a given date for one ntecaj. The others fetch rows by group, by group and nvaluta, or
 * by nvaluta, ntecaj and exact datum, so a caller can resolve the newest applicable record for a
 * date in two steps. Two annotation sets lay the entity out as a table and as an edit form. The
 * opis and sifra values are transient and held only in memory.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;
import java.math.BigDecimal;
import java.time.LocalDate;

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
import si.galsavo.common.data.NameValueData;
import si.galsavo.common.enums.FieldType;

@Entity
@NamedQueries({
	// Gives the most recent datum on or before :datum for the given ntecaj, across every nvaluta.
	// For example, rows on the 1st and 5th and a request for the 3rd give the 1st. When no row
	// qualifies, MAX yields null, so the caller receives a null date.
	@NamedQuery(name = Tecaj.QUERY_NAME_GET_MAX_DATUM_BY_NTECAJ_AND_DATUM, 
			query = "SELECT MAX(T.datum) FROM Tecaj T " +
					"WHERE T.ntecaj = :ntecaj " +
					"AND T.datum <= :datum"),
	@NamedQuery(name = Tecaj.QUERY_NAME_GET_BY_ID_TECAJNE_LISTE, 
			query = "SELECT T FROM Tecaj T " +
					"WHERE T.idTecajneListe = :idTecajneListe"),
	@NamedQuery(name = Tecaj.QUERY_NAME_GET_BY_ID_TECAJNE_LISTE_AND_NVALUTA, 
			query = "SELECT T FROM Tecaj T " +
					"WHERE T.idTecajneListe = :idTecajneListe " +
					"AND T.nvaluta = :nvaluta"),
	@NamedQuery(name = Tecaj.QUERY_NAME_GET_ALL_BY_NVALUTA_NTECAJ_AND_DATUM, 
			query = "SELECT T FROM Tecaj T " +
					"WHERE T.nvaluta = :nvaluta " +
					"AND T.ntecaj = :ntecaj " +
					"AND T.datum = :datum")
})
@TablePropertiesSets(tablePropertiesSets = {
		@TablePropertiesSet(id = "default", tableProperties = {
				@TableProperties(propertyId = Tecaj.NVALUTA, captionKey = "CURRENCY_NS", position = 10),
				@TableProperties(propertyId = Tecaj.SIFRA, captionKey = "CODE_NS", position = 20),
				@TableProperties(propertyId = Tecaj.OPIS, captionKey = "DESCRIPTION_NS", position = 30),
				@TableProperties(propertyId = Tecaj.ENOTA, captionKey = "UNIT_NS", position = 40),
				@TableProperties(propertyId = Tecaj.TECAJ, captionKey = "RATE_NS", position = 50, formatPrecisely = true)})})
@FormPropertiesSets(formPropertiesSets = {
		@FormPropertiesSet(id = "default", formProperties = {
				@FormProperties(propertyId = Tecaj.SIFRA, captionKey = "CURRENCY_NS", fieldType = FieldType.COMBO_BOX, 
						beanClass = Nnvalute.class, beanIdClass = String.class, beanPropertyId = "sifra"),
				@FormProperties(propertyId = Tecaj.NVALUTA, captionKey = "CODE_NS", fieldType = FieldType.TEXT_FIELD),
				@FormProperties(propertyId = Tecaj.NTECAJ, captionKey = "TYPE_NS", fieldType = FieldType.COMBO_BOX, 
						beanClass = NameValueData.class, beanIdClass = Object.class, beanPropertyId = "value"),
				@FormProperties(propertyId = Tecaj.ENOTA, captionKey = "UNIT_NS", fieldType = FieldType.TEXT_FIELD),
				@FormProperties(propertyId = Tecaj.TECAJ, captionKey = "RATE_NS", fieldType = FieldType.TEXT_FIELD, formatPrecisely = true)})})
public class Tecaj implements Serializable {
	private static final long serialVersionUID = 1L;
	
	public static final String QUERY_NAME_GET_MAX_DATUM_BY_NTECAJ_AND_DATUM = "Tecaj.getMaxDatumByNtecajAndDatum";
	public static final String QUERY_NAME_GET_BY_ID_TECAJNE_LISTE = "Tecaj.getByIdTecajneListe";
	public static final String QUERY_NAME_GET_BY_ID_TECAJNE_LISTE_AND_NVALUTA = "Tecaj.getByIdTecajneListeAndNvaluta";
	// Matches datum exactly, unlike the MAX query. A date returned by that query can be passed
	// here to load the rows for that day.
	public static final String QUERY_NAME_GET_ALL_BY_NVALUTA_NTECAJ_AND_DATUM = "Tecaj.getAllByNvalutaNtecajAndDatum";
	
	// Each constant must equal the property name of its getter, because the annotations bind by
	// these ids. The default table lists nvaluta, sifra, opis, enota and tecaj at positions 10
	// through 50, and formats tecaj precisely. The form edits sifra through a combo box of
	// Nnvalute beans keyed by sifra, and edits ntecaj through a combo box of NameValueData beans
	// keyed by value.
	public static final String ID_TECAJ = "idTecaj";
	public static final String ID_TECAJNE_LISTE = "idTecajneListe";
	public static final String DATUM = "datum";
	public static final String NTECAJ = "ntecaj";
	public static final String NVALUTA = "nvaluta";
	public static final String ENOTA = "enota";
	public static final String ID = "id";
	public static final String MINUTA = "minuta";
	public static final String TECAJ = "tecaj";
	public static final String URA = "ura";
	public static final String OPIS = "opis";
	public static final String SIFRA = "sifra";
	
	private Long idTecaj;
	private Long idTecajneListe;
	private LocalDate datum;
	private String ntecaj;
	private String nvaluta;
	private BigDecimal enota;
	// A BigDecimal column named id, separate from the primary key idTecaj.
	private BigDecimal id;
	private BigDecimal minuta;
	private BigDecimal tecaj;
	private BigDecimal ura;
	// Because of the @Transient getters, opis and sifra are neither loaded nor saved. The table
	// and form still show them, so any value displayed comes from code that sets them in memory.
	private String opis;
	private String sifra;
	
	public Tecaj() {/*NOP*/}
	
	// Copies every persistent property, including the idTecaj key, but not opis or sifra, which
	// start null in the copy. The BigDecimal and LocalDate values are immutable, so sharing them
	// with the source is harmless. A null argument throws NullPointerException on the first getter
	// call.
	public Tecaj(Tecaj tecaj) {
		this.idTecaj = tecaj.getIdTecaj();
		this.idTecajneListe = tecaj.getIdTecajneListe();
		this.datum = tecaj.getDatum();
		this.ntecaj = tecaj.getNtecaj();
		this.nvaluta = tecaj.getNvaluta();
		this.enota = tecaj.getEnota();
		this.id = tecaj.getId();
		this.minuta = tecaj.getMinuta();
		this.tecaj = tecaj.getTecaj();
		this.ura = tecaj.getUra();
	}
	
	// Keys come from TECAJ_SEQ, one value per new row, because allocationSize=1.
	@Id
	@SequenceGenerator(name="TECAJ_ID_TECAJ_GENERATOR", sequenceName="TECAJ_SEQ", allocationSize=1)
	@GeneratedValue(strategy=GenerationType.SEQUENCE, generator="TECAJ_ID_TECAJ_GENERATOR")
	@Column(name = "ID_TECAJ")
	public Long getIdTecaj() {
		return idTecaj;
	}

	public void setIdTecaj(Long idTecaj) {
		this.idTecaj = idTecaj;
	}

	// Properties without @Column, such as datum, enota, ntecaj and tecaj, map to column names
	// derived from the property name.
	public LocalDate getDatum() {
		return datum;
	}

	public void setDatum(LocalDate datum) {
		this.datum = datum;
	}

	public BigDecimal getEnota() {
		return enota;
	}

	public void setEnota(BigDecimal enota) {
		this.enota = enota;
	}

	public BigDecimal getId() {
		return id;
	}

	public void setId(BigDecimal id) {
		this.id = id;
	}

	@Column(name = "ID_TECAJNE_LISTE")
	public Long getIdTecajneListe() {
		return idTecajneListe;
	}

	public void setIdTecajneListe(Long idTecajneListe) {
		this.idTecajneListe = idTecajneListe;
	}

	public BigDecimal getMinuta() {
		return minuta;
	}

	public void setMinuta(BigDecimal minuta) {
		this.minuta = minuta;
	}

	public String getNtecaj() {
		return ntecaj;
	}

	public void setNtecaj(String ntecaj) {
		this.ntecaj = ntecaj;
	}

	public String getNvaluta() {
		return nvaluta;
	}

	public void setNvaluta(String nvaluta) {
		this.nvaluta = nvaluta;
	}

	public BigDecimal getTecaj() {
		return tecaj;
	}

	public void setTecaj(BigDecimal tecaj) {
		this.tecaj = tecaj;
	}

	public BigDecimal getUra() {
		return ura;
	}

	public void setUra(BigDecimal ura) {
		this.ura = ura;
	}

	// The @Transient goes on the getter because the @Id on getIdTecaj gives this entity property
	// access; on that basis opis is left out of the mapping.
	@Transient
	public String getOpis() {
		return opis;
	}

	public void setOpis(String opis) {
		this.opis = opis;
	}

	@Transient
	public String getSifra() {
		return sifra;
	}

	public void setSifra(String sifra) {
		this.sifra = sifra;
	}
}
