/*
 * Maps each row of V_S_RD_PROMET to a JPA entity. Each row holds an article reference, a quantity,
 * a unit, a price, a tax rate, a discount, an exchange rate, an amount and a note, and the row is
 * keyed by ID_RD_PROMET. Because @Id sits on a getter, the provider uses property access, so the
 * @Column annotations on the getters, not the fields, define the mapping. Every mapped column is
 * updatable = false, so setter changes on a managed instance are left out of generated UPDATE
 * statements. The class-level TablePropertiesSet refers to eight of the String property-name
 * constants, with positions rising in steps of ten.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;
import java.math.BigDecimal;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

import si.galsavo.common.annotations.TableProperties;
import si.galsavo.common.annotations.TablePropertiesSet;
import si.galsavo.common.annotations.TablePropertiesSets;

/**
 * The persistent class for the V_S_RD_PROMET database table.
 * 
 */
@Entity
@Table(name = "V_S_RD_PROMET")
@TablePropertiesSets( 
		tablePropertiesSets = { 
			@TablePropertiesSet (id = "default", tableProperties = {
				@TableProperties(propertyId = VSRdPromet.ZAP_ST, captionKey = "NUMBER_NS", position = 10),
				@TableProperties(propertyId = VSRdPromet.S_ARTIKLI_NAZIV, captionKey = "CODE_NS", position = 20),
				@TableProperties(propertyId = VSRdPromet.S_ARTIKLI_NAZIV1, captionKey = "DESCRIPTION_NS", position = 30),
				@TableProperties(propertyId = VSRdPromet.KOLICINA, captionKey = "QUANTITY_NS", position = 40),
				@TableProperties(propertyId = VSRdPromet.ENOTA, captionKey = "UNIT_NS", position = 50),
				@TableProperties(propertyId = VSRdPromet.CENA, captionKey = "PRICE_NS", position = 60),
				@TableProperties(propertyId = VSRdPromet.DAV_STOPNJA, captionKey = "GST", position = 70),
				@TableProperties(propertyId = VSRdPromet.OPOMBA, captionKey = "COMMENT_NS", position = 80)
			})
		}
)
public class VSRdPromet implements Serializable {
	// Fixed, so the serialized form keeps the same version identifier across recompilation instead
	// of one computed from the class structure.
	private static final long serialVersionUID = 1L;
	
	// Each constant holds the exact bean property name of a getter/setter pair, so other code can
	// name a property such as "cena" without a literal string; renaming an accessor means changing
	// the matching constant too.
	public static final String ID_RD_PROMET = "idRdPromet";
	public static final String CENA = "cena";
	public static final String DAV_STOPNJA = "davStopnja";
	public static final String ENOTA = "enota";
	public static final String ID_ARTIKEL = "idArtikel";
	public static final String ID_DAVEK = "idDavek";
	public static final String ID_PROMET = "idPromet";
	public static final String ID_RAZNI_DOK = "idRazniDok";
	public static final String KOLICINA = "kolicina";
	public static final String NAZIV = "naziv";
	public static final String OPOMBA = "opomba";
	public static final String RABAT = "rabat";
	// The value starts with two capitals because JavaBeans introspection keeps a name like
	// "SArtikliNaziv", taken from getSArtikliNaziv, unchanged rather than lowercasing its first
	// letter; the field spelling sArtikliNaziv plays no part under property access.
	public static final String S_ARTIKLI_NAZIV = "SArtikliNaziv";
	public static final String S_ARTIKLI_NAZIV1 = "SArtikliNaziv1";
	public static final String S_ENOTE_NAZIV = "SEnoteNaziv";
	public static final String TECAJ = "tecaj";
	public static final String ZAP_ST = "zapSt";
	public static final String ZNESEK = "znesek";
	

	// Backing fields only: the provider reads and writes them through the annotated getters and
	// setters, so a field can be renamed as long as its accessors keep their names.
	private Long idRdPromet;
	private BigDecimal cena;
	private BigDecimal davStopnja;
	private String enota;
	private Long idArtikel;
	private Long idDavek;
	private Long idPromet;
	private Long idRazniDok;
	private BigDecimal kolicina;
	private String naziv;
	private String opomba;
	private BigDecimal rabat;
	private String sArtikliNaziv;
	private String sArtikliNaziv1;
	private String sEnoteNaziv;
	private BigDecimal tecaj;
	private Long zapSt;
	private BigDecimal znesek;

	// Primary key, with no generator declared, so its value comes from the loaded row or must be
	// set by the caller before persisting.
	@Id
	@Column(name = "ID_RD_PROMET", updatable = false)
	public Long getIdRdPromet() {
		return idRdPromet;
	}

	public void setIdRdPromet(Long idRdPromet) {
		this.idRdPromet = idRdPromet;
	}

	// With updatable = false, here and on every other column, a changed price on a managed
	// instance is not written back on flush.
	@Column(name = "CENA", updatable = false)
	public BigDecimal getCena() {
		return cena;
	}

	public void setCena(BigDecimal cena) {
		this.cena = cena;
	}

	@Column(name = "DAV_STOPNJA", updatable = false)
	public BigDecimal getDavStopnja() {
		return davStopnja;
	}

	public void setDavStopnja(BigDecimal davStopnja) {
		this.davStopnja = davStopnja;
	}

	@Column(name = "ENOTA", updatable = false)
	public String getEnota() {
		return enota;
	}

	public void setEnota(String enota) {
		this.enota = enota;
	}

	@Column(name = "ID_ARTIKEL", updatable = false)
	public Long getIdArtikel() {
		return idArtikel;
	}

	public void setIdArtikel(Long idArtikel) {
		this.idArtikel = idArtikel;
	}

	@Column(name = "ID_DAVEK", updatable = false)
	public Long getIdDavek() {
		return idDavek;
	}

	public void setIdDavek(Long idDavek) {
		this.idDavek = idDavek;
	}

	@Column(name = "ID_PROMET", updatable = false)
	public Long getIdPromet() {
		return idPromet;
	}

	public void setIdPromet(Long idPromet) {
		this.idPromet = idPromet;
	}

	@Column(name = "ID_RAZNI_DOK", updatable = false)
	public Long getIdRazniDok() {
		return idRazniDok;
	}

	public void setIdRazniDok(Long idRazniDok) {
		this.idRazniDok = idRazniDok;
	}

	@Column(name = "KOLICINA", updatable = false)
	public BigDecimal getKolicina() {
		return kolicina;
	}

	public void setKolicina(BigDecimal kolicina) {
		this.kolicina = kolicina;
	}

	@Column(name = "NAZIV", updatable = false)
	public String getNaziv() {
		return naziv;
	}

	public void setNaziv(String naziv) {
		this.naziv = naziv;
	}

	@Column(name = "OPOMBA", updatable = false)
	public String getOpomba() {
		return opomba;
	}

	public void setOpomba(String opomba) {
		this.opomba = opomba;
	}

	@Column(name = "RABAT", updatable = false)
	public BigDecimal getRabat() {
		return rabat;
	}

	public void setRabat(BigDecimal rabat) {
		this.rabat = rabat;
	}

	@Column(name = "S_ARTIKLI_NAZIV", updatable = false)
	public String getSArtikliNaziv() {
		return sArtikliNaziv;
	}

	public void setSArtikliNaziv(String sArtikliNaziv) {
		this.sArtikliNaziv = sArtikliNaziv;
	}
	
	// Mapped to its own column S_ARTIKLI_NAZIV1, separate from S_ARTIKLI_NAZIV; the default table
	// set places this one at position 30 and the other at 20.
	@Column(name = "S_ARTIKLI_NAZIV1", updatable = false)
	public String getSArtikliNaziv1() {
		return sArtikliNaziv1;
	}

	public void setSArtikliNaziv1(String sArtikliNaziv1) {
		this.sArtikliNaziv1 = sArtikliNaziv1;
	}

	@Column(name = "S_ENOTE_NAZIV", updatable = false)
	public String getSEnoteNaziv() {
		return sEnoteNaziv;
	}

	public void setSEnoteNaziv(String sEnoteNaziv) {
		this.sEnoteNaziv = sEnoteNaziv;
	}

	@Column(name = "TECAJ", updatable = false)
	public BigDecimal getTecaj() {
		return tecaj;
	}

	public void setTecaj(BigDecimal tecaj) {
		this.tecaj = tecaj;
	}

	@Column(name = "ZAP_ST", updatable = false)
	public Long getZapSt() {
		return zapSt;
	}

	public void setZapSt(Long zapSt) {
		this.zapSt = zapSt;
	}

	@Column(name = "ZNESEK", updatable = false)
	public BigDecimal getZnesek() {
		return znesek;
	}

	public void setZnesek(BigDecimal znesek) {
		this.znesek = znesek;
	}
	
}
