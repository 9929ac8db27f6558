/*
 * Maps each row of the V_S_RAZNI_DOK view or table to a read-only JPA entity whose columns are all
 * marked not updatable. Mapping annotations sit on the getters, so the entity uses property
 * access. The string constants name the bean properties, and the class-level TablePropertiesSets
 * annotation uses four of them to describe a default table layout. isClosed derives a flag from
 * the stored status code through SRazniDok.Status and is not persisted.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;
import java.time.LocalDate;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Transient;

import si.galsavo.common.annotations.TableProperties;
import si.galsavo.common.annotations.TablePropertiesSet;
import si.galsavo.common.annotations.TablePropertiesSets;

/**
 * The "default" set orders its four columns by position, from 10 to 40. Each propertyId refers to
 * a constant below, so renaming a property means changing its constant too, or the layout stops
 * matching.
 */
@Entity
@Table(name = "V_S_RAZNI_DOK")
@TablePropertiesSets(
		tablePropertiesSets = { 
				@TablePropertiesSet(id = "default", tableProperties = {
						@TableProperties(propertyId = VSRazniDok.DATUM, captionKey = "DATE_NS", position = 10),
						@TableProperties(propertyId = VSRazniDok.STEVILKA, captionKey = "DOCUMENT_NUMBER", position = 20),
						@TableProperties(propertyId = VSRazniDok.OWNER, captionKey = "OWNER_NS", position = 30),
						@TableProperties(propertyId = VSRazniDok.OPOMBA, captionKey = "NOTE_NS", position = 40)})
		})
public class VSRazniDok implements Serializable {
	
	private static final long serialVersionUID = 1L;
	
	// Each constant holds the bean property name of the matching getter, so code can refer to
	// properties by string. M_DE_NA_STEVILKA is "MDeNaStevilka" and not "mDeNaStevilka". The
	// getter getMDeNaStevilka starts with two capitals, and the JavaBeans naming rule keeps such a
	// name as written.
	public static final String ID_RAZNI_DOK = "idRazniDok";
	public static final String DATUM = "datum";
	public static final String ID_DN = "idDn";
	public static final String KUPCI_IME = "kupciIme";
	public static final String KUPCI_PRIIMEK = "kupciPriimek";
	public static final String M_DE_NA_STEVILKA = "MDeNaStevilka";
	public static final String NGRUPA = "ngrupa";
	public static final String NNGRUSTO_OPIS = "nngrustoOpis";
	public static final String NOGA = "noga";
	public static final String OPOMBA = "opomba";
	public static final String PARTNER = "partner";
	public static final String PLOVILA_IME = "plovilaIme";
	public static final String PLOVILO = "plovilo";
	public static final String ST_DOKUMENTA = "stDokumenta";
	public static final String STEVILKA = "stevilka";
	public static final String TIP = "tip";
	public static final String STATUS = "status";
	public static final String OWNER = "owner";
	
	// These fields carry no annotations. Because @Id is on a getter, JPA reads and writes state
	// through the getters and setters, so any new mapping annotation must also go on a getter.
	private Long idRazniDok;
	private LocalDate datum;
	private Long idDn;
	private String kupciIme;
	private String kupciPriimek;
	private String mDeNaStevilka;
	private String ngrupa;
	private String nngrustoOpis;
	private String noga;
	private String opomba;
	private Long partner;
	private String plovilaIme;
	private Long plovilo;
	private String stDokumenta;
	private String stevilka;
	private String tip;
	private String status;
	private String owner;
	
	// There is no generator annotation, so the identifier comes from the loaded row or from
	// setIdRazniDok. It cannot be changed in an update.
	@Id
	@Column(name = "ID_RAZNI_DOK", updatable = false)
	public Long getIdRazniDok() {
		return idRazniDok;
	}
	
	public void setIdRazniDok(Long idRazniDok) {
		this.idRazniDok = idRazniDok;
	}
	
	// Like every column here, DATUM is updatable=false. Calling a setter changes only the object
	// in memory, and the new value is left out of any UPDATE when the entity is flushed.
	@Column(name = "DATUM", updatable = false)
	public LocalDate getDatum() {
		return datum;
	}
	
	public void setDatum(LocalDate datum) {
		this.datum = datum;
	}

	@Column(name = "ID_DN", updatable = false)
	public Long getIdDn() {
		return idDn;
	}
	
	public void setIdDn(Long idDn) {
		this.idDn = idDn;
	}
	
	@Column(name = "KUPCI_IME", updatable = false)
	public String getKupciIme() {
		return kupciIme;
	}
	
	public void setKupciIme(String kupciIme) {
		this.kupciIme = kupciIme;
	}
	
	@Column(name = "KUPCI_PRIIMEK", updatable = false)
	public String getKupciPriimek() {
		return kupciPriimek;
	}
	
	public void setKupciPriimek(String kupciPriimek) {
		this.kupciPriimek = kupciPriimek;
	}
	
	@Column(name = "M_DE_NA_STEVILKA", updatable = false)
	public String getMDeNaStevilka() {
		return mDeNaStevilka;
	}
	
	public void setMDeNaStevilka(String mDeNaStevilka) {
		this.mDeNaStevilka = mDeNaStevilka;
	}
	
	@Column(name = "NGRUPA", updatable = false)
	public String getNgrupa() {
		return ngrupa;
	}
	
	public void setNgrupa(String ngrupa) {
		this.ngrupa = ngrupa;
	}
	
	@Column(name = "NNGRUSTO_OPIS", updatable = false)
	public String getNngrustoOpis() {
		return nngrustoOpis;
	}
	
	public void setNngrustoOpis(String nngrustoOpis) {
		this.nngrustoOpis = nngrustoOpis;
	}
	
	@Column(name = "NOGA", updatable = false)
	public String getNoga() {
		return noga;
	}
	
	public void setNoga(String noga) {
		this.noga = noga;
	}
	
	@Column(name = "OPOMBA", updatable = false)
	public String getOpomba() {
		return opomba;
	}
	
	public void setOpomba(String opomba) {
		this.opomba = opomba;
	}
	
	@Column(name = "PARTNER", updatable = false)
	public Long getPartner() {
		return partner;
	}
	
	public void setPartner(Long partner) {
		this.partner = partner;
	}
	
	@Column(name = "PLOVILA_IME", updatable = false)
	public String getPlovilaIme() {
		return plovilaIme;
	}
	
	public void setPlovilaIme(String plovilaIme) {
		this.plovilaIme = plovilaIme;
	}
	
	@Column(name = "PLOVILO", updatable = false)
	public Long getPlovilo() {
		return plovilo;
	}
	
	public void setPlovilo(Long plovilo) {
		this.plovilo = plovilo;
	}
	
	@Column(name = "ST_DOKUMENTA", updatable = false)
	public String getStDokumenta() {
		return stDokumenta;
	}
	
	public void setStDokumenta(String stDokumenta) {
		this.stDokumenta = stDokumenta;
	}
	
	@Column(name = "STEVILKA", updatable = false)
	public String getStevilka() {
		return stevilka;
	}
	
	public void setStevilka(String stevilka) {
		this.stevilka = stevilka;
	}
	
	@Column(name = "TIP", updatable = false)
	public String getTip() {
		return tip;
	}
	
	public void setTip(String tip) {
		this.tip = tip;
	}
	
	@Column(name = "STATUS", updatable = false)
	public String getStatus() {
		return status;
	}
	
	public void setStatus(String status) {
		this.status = status;
	}
	
	@Column(name = "OWNER", updatable = false)
	public String getOwner() {
		return owner;
	}
	
	public void setOwner(String owner) {
		this.owner = owner;
	}
	
	// @Transient is needed because, under property access, a public is-getter would otherwise be
	// treated as a persistent property and mapped to a column. The result is worked out from the
	// status code on every call and is not cached.
	@Transient
	public boolean isClosed() {
		return SRazniDok.Status.fromCode(status).isClosed();
	}
}
