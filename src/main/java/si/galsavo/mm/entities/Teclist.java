/*
 * JPA maps each row of TECLIST through the getter annotations, and ids come from TECLIST_SEQ. The
 * first named query returns the id of the most recent list of a type dated strictly before a given
 * date. The second counts the lists that share one date and type. The FormPropertiesSets and
 * TablePropertiesSets annotations each declare a "default" set covering datum, ntecaj, ura and
 * minuta, naming each by the constants below; the table set also gives each property a position
 * from 10 to 40. dateFrom and dateTo have no column.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;
import java.time.LocalDate;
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
 * An exchange rate list of one type (ntecaj) for one date; its rates are TECAJ rows with its id.
 */
@Entity
@Table(name = "TECLIST")
@NamedQueries({
	// Suppose type A has lists on days 1, 3 and 5, and day 3 has ids 10 and 11. With datum = day
	// 5, the subquery picks day 3, the latest date before 5, and MAX returns 11. The strict <
	// means a list on the given date itself is never chosen. If no earlier list exists, the
	// subquery yields null, no row matches, and MAX returns null.
	@NamedQuery(name = Teclist.QUERY_NAME_GET_LAST_TECLIST_ID_BY_DATUM_AND_NTECAJ, query = "SELECT MAX(T.idTecajneListe) FROM Teclist T WHERE T.ntecaj = :ntecaj AND T.datum = (SELECT MAX(T2.datum) FROM Teclist T2 WHERE T2.ntecaj = :ntecaj AND T2.datum < :datum)"),
	@NamedQuery(name = Teclist.QUERY_NAME_COUNT_ALL_BY_DATUM_AND_NTECAJ, query = "SELECT COUNT(T) FROM Teclist T WHERE T.datum = :datum AND T.ntecaj = :ntecaj")
})
@FormPropertiesSets(formPropertiesSets = {
		@FormPropertiesSet(id = "default", formProperties = {
				@FormProperties(propertyId = Teclist.DATUM, captionKey = "DATE_NS", fieldType = FieldType.DATE_FIELD),
				@FormProperties(propertyId = Teclist.NTECAJ, captionKey = "TYPE_NS", fieldType = FieldType.TEXT_FIELD),
				@FormProperties(propertyId = Teclist.URA, captionKey = "HOUR_NS", fieldType = FieldType.TEXT_FIELD),
				@FormProperties(propertyId = Teclist.MINUTA, captionKey = "MINUTE_NS", fieldType = FieldType.TEXT_FIELD)})})
@TablePropertiesSets(tablePropertiesSets = {
		@TablePropertiesSet(id = "default", tableProperties = {
				@TableProperties(propertyId = Teclist.DATUM, captionKey = "DATE_NS", position = 10),
				@TableProperties(propertyId = Teclist.NTECAJ, captionKey = "TYPE_NS", position = 20),
				@TableProperties(propertyId = Teclist.URA, captionKey = "HOUR_NS", position = 30),
				@TableProperties(propertyId = Teclist.MINUTA, captionKey = "MINUTE_NS", position = 40)})})
public class Teclist implements Serializable {

	private static final long serialVersionUID = 1L;

	// Callers pass these names to createNamedQuery, so they must match the @NamedQuery
	// declarations above.
	public static final String QUERY_NAME_GET_LAST_TECLIST_ID_BY_DATUM_AND_NTECAJ = "Teclist.getLastTeclistIdByDatumAndNtecaj";
	public static final String QUERY_NAME_COUNT_ALL_BY_DATUM_AND_NTECAJ = "Teclist.countAllByDatumAndNtecaj";

	// The form and table annotations refer to properties by these constants, so each must equal
	// the property name of its getter.
	public static final String ID_TECAJNE_LISTE = "idTecajneListe";
	public static final String DATUM = "datum";
	public static final String NTECAJ = "ntecaj";
	public static final String URA = "ura";
	public static final String MINUTA = "minuta";
	public static final String AUTO_CREATE = "autoCreate";
	public static final String DATUM_KREIRANJA = "datumKreiranja";
	public static final String USER_KREIRANJA = "userKreiranja";
	public static final String DATUM_SPREMEMBE = "datumSpremembe";
	public static final String USER_SPREMEMBE = "userSpremembe";
	public static final String DATE_FROM = "dateFrom";
	public static final String DATE_TO = "dateTo";

	private Long idTecajneListe;
	private LocalDate datum;
	private String ntecaj;
	// ura and minuta are nullable Integers, and the form shows both as text fields.
	private Integer ura;
	private Integer minuta;
	private String autoCreate;
	private LocalDateTime datumKreiranja;
	private String userKreiranja;
	private LocalDateTime datumSpremembe;
	private String userSpremembe;
	private LocalDate dateFrom;
	private LocalDate dateTo;

	// JPA needs a no-argument constructor to create instances when it loads rows.
	public Teclist() {
	}

	// allocationSize 1 makes each insert take the next TECLIST_SEQ value directly, and the id
	// stays null until persist.
	@Id
	@SequenceGenerator(name = "TECLIST_IDTECAJNELISTE_GENERATOR", sequenceName = "TECLIST_SEQ", allocationSize = 1)
	@GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "TECLIST_IDTECAJNELISTE_GENERATOR")
	@Column(name = "ID_TECAJNE_LISTE")
	public Long getIdTecajneListe() {
		return idTecajneListe;
	}

	public void setIdTecajneListe(Long idTecajneListe) {
		this.idTecajneListe = idTecajneListe;
	}

	@Column(name = "DATUM")
	public LocalDate getDatum() {
		return datum;
	}

	public void setDatum(LocalDate datum) {
		this.datum = datum;
	}

	@Column(name = "NTECAJ")
	public String getNtecaj() {
		return ntecaj;
	}

	public void setNtecaj(String ntecaj) {
		this.ntecaj = ntecaj;
	}

	@Column(name = "URA")
	public Integer getUra() {
		return ura;
	}

	public void setUra(Integer ura) {
		this.ura = ura;
	}

	@Column(name = "MINUTA")
	public Integer getMinuta() {
		return minuta;
	}

	public void setMinuta(Integer minuta) {
		this.minuta = minuta;
	}

	@Column(name = "AUTO_CREATE")
	public String getAutoCreate() {
		return autoCreate;
	}

	public void setAutoCreate(String autoCreate) {
		this.autoCreate = autoCreate;
	}

	@Column(name = "DATUM_KREIRANJA")
	public LocalDateTime getDatumKreiranja() {
		return datumKreiranja;
	}

	public void setDatumKreiranja(LocalDateTime datumKreiranja) {
		this.datumKreiranja = datumKreiranja;
	}

	@Column(name = "USER_KREIRANJA")
	public String getUserKreiranja() {
		return userKreiranja;
	}

	public void setUserKreiranja(String userKreiranja) {
		this.userKreiranja = userKreiranja;
	}

	@Column(name = "DATUM_SPREMEMBE")
	public LocalDateTime getDatumSpremembe() {
		return datumSpremembe;
	}

	public void setDatumSpremembe(LocalDateTime datumSpremembe) {
		this.datumSpremembe = datumSpremembe;
	}

	@Column(name = "USER_SPREMEMBE")
	public String getUserSpremembe() {
		return userSpremembe;
	}

	public void setUserSpremembe(String userSpremembe) {
		this.userSpremembe = userSpremembe;
	}

	@Transient
	public LocalDate getDateFrom() {
		return dateFrom;
	}

	public void setDateFrom(LocalDate dateFrom) {
		this.dateFrom = dateFrom;
	}

	@Transient
	public LocalDate getDateTo() {
		return dateTo;
	}

	public void setDateTo(LocalDate dateTo) {
		this.dateTo = dateTo;
	}
}
