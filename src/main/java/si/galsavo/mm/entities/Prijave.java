/*
 * Holds one registration row keyed by idZapisa. It carries reference ids, od and doo dates, entry
 * data, licence strings, a guest status code and creating and changing users. The default form
 * edits surname, first name, date of birth, citizenship, city of birth, licences, guest status,
 * the od and doo dates and a boat name. Persistence uses property access through the getters, and
 * getters without @Column still map by default names; no @Table is given, so the table name comes
 * from the entity name. Two named queries count rows per idOsebe, one matched on an od date and
 * one on an idRezervacije. Personal details, boat name and the odjava flag are transient: set on
 * the instance, never stored.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;
import java.time.LocalDate;
import java.util.Objects;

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
import si.galsavo.common.enums.FieldType;

@Entity
@NamedQueries({
	// The first query returns a Long count of rows for one idOsebe whose od equals the given date
	// exactly; a count above zero means that idOsebe already has a row starting that day. The
	// second counts rows for one idOsebe and one idRezervacije.
	@NamedQuery(name = Prijave.QUERY_NAME_COUNT_BY_ID_OSEBE_AND_OD, query = "SELECT COUNT(p) FROM Prijave p WHERE p.idOsebe = :idOsebe AND p.od = :od"),
	@NamedQuery(name = Prijave.QUERY_NAME_COUNT_BY_ID_OSEBE_AND_ID_REZERVACIJE, query = "SELECT COUNT(p) FROM Prijave p WHERE p.idOsebe = :idOsebe "
			+ "AND p.idRezervacije = :idRezervacije")
})
@FormPropertiesSets(formPropertiesSets = {
		@FormPropertiesSet(id = "default", formProperties = {
				@FormProperties(propertyId = Prijave.PRIIMEK, captionKey = "SURNAME_NS", fieldType = FieldType.TEXT_FIELD),
				@FormProperties(propertyId = Prijave.IME, captionKey = "FIRST_NAME", fieldType = FieldType.TEXT_FIELD),
				@FormProperties(propertyId = Prijave.DATUM_ROJSTVA, captionKey = "DATE_OF_BIRTH", fieldType = FieldType.DATE_FIELD),
				@FormProperties(propertyId = Prijave.DRZAVA, captionKey = "CITIZENSHIP_NS", fieldType = FieldType.TEXT_FIELD),
				@FormProperties(propertyId = Prijave.MESTO_ROJSTVA, captionKey = "CITY_OF_BIRTH", fieldType = FieldType.TEXT_FIELD),
				@FormProperties(propertyId = Prijave.LICENCA_VHS, captionKey = "LICENSE_VHS", fieldType = FieldType.TEXT_FIELD),
				@FormProperties(propertyId = Prijave.LICENCA_SKIPER, captionKey = "LICENSE_SKIPPER", fieldType = FieldType.TEXT_FIELD),
				@FormProperties(propertyId = Prijave.STATUS_GOSTA, captionKey = "GUEST_STATUS", fieldType = FieldType.COMBO_BOX,
						beanClass = Nstagos.class, beanIdClass = String.class, beanPropertyId = "sifra"),
				@FormProperties(propertyId = Prijave.OD, captionKey = "DATE_FROM", fieldType = FieldType.DATE_FIELD),
				@FormProperties(propertyId = Prijave.DO, captionKey = "DATE_TO", fieldType = FieldType.DATE_FIELD),
				@FormProperties(propertyId = Prijave.IME_PLOVILA, captionKey = "BOAT_NAME", fieldType = FieldType.TEXT_FIELD)
		})
})
public class Prijave implements Serializable {

	private static final long serialVersionUID = 1L;
	
	// Names under which the two count queries above are registered; callers look them up by these
	// strings.
	public static final String QUERY_NAME_COUNT_BY_ID_OSEBE_AND_OD = "Prijave.countByIdOsebeAndOd";
	public static final String QUERY_NAME_COUNT_BY_ID_OSEBE_AND_ID_REZERVACIJE = "Prijave.countByIdOsebeAndIdRezervacije";
	
	// Property names used as form propertyId values; each must match the property name of its
	// getter.
	public static final String PRIIMEK = "priimek";
	public static final String IME = "ime";
	public static final String DATUM_ROJSTVA = "datumRojstva";
	public static final String DRZAVA = "drzava";
	public static final String MESTO_ROJSTVA = "mestoRojstva";
	public static final String LICENCA_VHS = "licencaVhs";
	public static final String LICENCA_SKIPER = "licencaSkiper";
	public static final String STATUS_GOSTA = "statusGosta";
	public static final String OD = "od";
	// The value is "doo", not "do", because do is a Java keyword. The property is therefore doo
	// (getDoo/setDoo), and the constant must match it.
	public static final String DO = "doo";
	
	// These match the idOsebe and idRezervacije properties that the count queries filter on.
	public static final String ID_OSEBE = "idOsebe";
	public static final String ID_REZERVACIJE = "idRezervacije";
	public static final String IME_PLOVILA = "imePlovila";
	
	// Primary key, mapped to ID_PRIJAVE. It is distinct from the separate id field below.
	private Long idZapisa;
	private String casOdjave;
	private String casPrijave;
	private LocalDate datumKreiranja;
	private LocalDate datumSpremembe;
	private LocalDate datumVhodaVDrzavo;
	private LocalDate doo;
	// Separate from the key idZapisa; getId has no annotation, so it maps by default to a column
	// named after the property.
	private Long id;
	private Long idLastnika;
	private Long idOsebe;
	private Long idPlovila;
	private Long idRezervac;
	private Long idRezervacije;
	private Long idtz;
	private String komentar;
	private String krajVhodaVDrzavo;
	private String licencaSkiper;
	private String licencaVhs;
	private LocalDate od;
	// The form fills it from the chosen Nstagos bean's sifra, bound as a String id.
	private String statusGosta;
	private String tipObjekta;
	private String userKreiranja;
	private String userSpremembe;
	private String vrstaGosta;
	
	private String priimek;
	private String ime;
	private LocalDate datumRojstva;
	private String drzava;
	private String mestoRojstva;
	private String imePlovila;
	private boolean odjava = false;
	
	// Ids come from PRIJAVE_SEQ with allocationSize 1, one sequence value per new row. Until one
	// is assigned, idZapisa stays null, which isNewEntry reports.
	@Id
	@Column(name="ID_PRIJAVE")
	@SequenceGenerator(name="PRIJAVE_ID_GENERATOR", sequenceName="PRIJAVE_SEQ", allocationSize = 1)
    @GeneratedValue(strategy=GenerationType.SEQUENCE, generator="PRIJAVE_ID_GENERATOR")
	public Long getIdZapisa() {
		return this.idZapisa;
	}
	public void setIdZapisa(Long idZapisa) {
		this.idZapisa = idZapisa;
	}
	public Long getId() {
		return id;
	}
	public void setId(Long id) {
		this.id = id;
	}
	
	// The check-in and check-out times are kept as plain strings, so the entity enforces no time
	// format on them.
	@Column(name="CAS_ODJAVE")
	public String getCasOdjave() {
		return this.casOdjave;
	}
	public void setCasOdjave(String casOdjave) {
		this.casOdjave = casOdjave;
	}

	@Column(name="CAS_PRIJAVE")
	public String getCasPrijave() {
		return this.casPrijave;
	}
	public void setCasPrijave(String casPrijave) {
		this.casPrijave = casPrijave;
	}

	@Column(name="DATUM_KREIRANJA")
	public LocalDate getDatumKreiranja() {
		return this.datumKreiranja;
	}
	public void setDatumKreiranja(LocalDate datumKreiranja) {
		this.datumKreiranja = datumKreiranja;
	}

	@Column(name="DATUM_SPREMEMBE")
	public LocalDate getDatumSpremembe() {
		return this.datumSpremembe;
	}
	public void setDatumSpremembe(LocalDate datumSpremembe) {
		this.datumSpremembe = datumSpremembe;
	}

	@Column(name="DATUM_VHODA_V_DRZAVO")
	public LocalDate getDatumVhodaVDrzavo() {
		return this.datumVhodaVDrzavo;
	}
	public void setDatumVhodaVDrzavo(LocalDate datumVhodaVDrzavo) {
		this.datumVhodaVDrzavo = datumVhodaVDrzavo;
	}

	// End date, edited under the DATE_TO caption. It has no @Column, so it maps by default from
	// its property name.
	public LocalDate getDoo() {
		return this.doo;
	}
	public void setDoo(LocalDate doo) {
		this.doo = doo;
	}

	@Column(name="ID_LASTNIKA")
	public Long getIdLastnika() {
		return this.idLastnika;
	}
	public void setIdLastnika(Long idLastnika) {
		this.idLastnika = idLastnika;
	}

	@Column(name="ID_OSEBE")
	public Long getIdOsebe() {
		return this.idOsebe;
	}
	public void setIdOsebe(Long idOsebe) {
		this.idOsebe = idOsebe;
	}

	@Column(name="ID_PLOVILA")
	public Long getIdPlovila() {
		return this.idPlovila;
	}
	public void setIdPlovila(Long idPlovila) {
		this.idPlovila = idPlovila;
	}

	@Column(name="ID_REZERVAC")
	public Long getIdRezervac() {
		return this.idRezervac;
	}
	public void setIdRezervac(Long idRezervac) {
		this.idRezervac = idRezervac;
	}

	@Column(name="ID_REZERVACIJE")
	public Long getIdRezervacije() {
		return this.idRezervacije;
	}
	public void setIdRezervacije(Long idRezervacije) {
		this.idRezervacije = idRezervacije;
	}
	// getIdtz and getKomentar have no @Column and map by default from their property names.
	public Long getIdtz() {
		return idtz;
	}
	public void setIdtz(Long idtz) {
		this.idtz = idtz;
	}
	public String getKomentar() {
		return this.komentar;
	}
	public void setKomentar(String komentar) {
		this.komentar = komentar;
	}

	@Column(name="KRAJ_VHODA_V_DRZAVO")
	public String getKrajVhodaVDrzavo() {
		return this.krajVhodaVDrzavo;
	}
	public void setKrajVhodaVDrzavo(String krajVhodaVDrzavo) {
		this.krajVhodaVDrzavo = krajVhodaVDrzavo;
	}

	@Column(name="LICENCA_SKIPER")
	public String getLicencaSkiper() {
		return this.licencaSkiper;
	}
	public void setLicencaSkiper(String licencaSkiper) {
		this.licencaSkiper = licencaSkiper;
	}

	@Column(name="LICENCA_VHS")
	public String getLicencaVhs() {
		return this.licencaVhs;
	}
	public void setLicencaVhs(String licencaVhs) {
		this.licencaVhs = licencaVhs;
	}

	// Start date, edited under DATE_FROM. The od count query compares it by equality, so rows for
	// the same idOsebe on other days are not counted.
	public LocalDate getOd() {
		return this.od;
	}
	public void setOd(LocalDate od) {
		this.od = od;
	}

	@Column(name="STATUS_GOSTA")
	public String getStatusGosta() {
		return this.statusGosta;
	}
	public void setStatusGosta(String statusGosta) {
		this.statusGosta = statusGosta;
	}

	@Column(name="TIP_OBJEKTA")
	public String getTipObjekta() {
		return this.tipObjekta;
	}
	public void setTipObjekta(String tipObjekta) {
		this.tipObjekta = tipObjekta;
	}

	@Column(name="USER_KREIRANJA")
	public String getUserKreiranja() {
		return this.userKreiranja;
	}
	public void setUserKreiranja(String userKreiranja) {
		this.userKreiranja = userKreiranja;
	}

	@Column(name="USER_SPREMEMBE")
	public String getUserSpremembe() {
		return this.userSpremembe;
	}
	public void setUserSpremembe(String userSpremembe) {
		this.userSpremembe = userSpremembe;
	}

	@Column(name="VRSTA_GOSTA")
	public String getVrstaGosta() {
		return this.vrstaGosta;
	}
	public void setVrstaGosta(String vrstaGosta) {
		this.vrstaGosta = vrstaGosta;
	}
	
	// True while idZapisa is null, meaning the instance has not yet been persisted or loaded. It
	// is marked transient so the provider does not treat newEntry as a mapped property.
	@Transient
	public boolean isNewEntry() {
		return Objects.isNull(idZapisa);
	}
	
	// Transient, like the name, birth and boat-name getters that follow. These values are never
	// read from or written to the table, so on a loaded entity they stay null until other code
	// sets them, while the form still edits them.
	@Transient
	public String getPriimek() {
		return priimek;
	}
	public void setPriimek(String priimek) {
		this.priimek = priimek;
	}
	
	@Transient
	public String getIme() {
		return ime;
	}
	public void setIme(String ime) {
		this.ime = ime;
	}
	
	@Transient
	public LocalDate getDatumRojstva() {
		return datumRojstva;
	}
	public void setDatumRojstva(LocalDate datumRojstva) {
		this.datumRojstva = datumRojstva;
	}
	
	@Transient
	public String getDrzava() {
		return drzava;
	}
	public void setDrzava(String drzava) {
		this.drzava = drzava;
	}
	
	@Transient
	public String getMestoRojstva() {
		return mestoRojstva;
	}
	public void setMestoRojstva(String mestoRojstva) {
		this.mestoRojstva = mestoRojstva;
	}
	
	// Transient check-out flag. Every new instance starts with false, and the value is never
	// stored, so a reloaded row always reports false.
	@Transient
	public boolean isOdjava() {
		return odjava;
	}
	public void setOdjava(boolean odjava) {
		this.odjava = odjava;
	}
	
	@Transient
	public String getImePlovila() {
		return imePlovila;
	}
	public void setImePlovila(String imePlovila) {
		this.imePlovila = imePlovila;
	}
}
