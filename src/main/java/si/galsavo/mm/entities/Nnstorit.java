/*
 * Maps a JPA entity keyed by a string sifra that has no generator, so the caller must set the key
 * before persisting. Its properties are plain strings and BigDecimal amounts. Several come in
 * pairs whose second column carries a _DEM suffix, and there are seven numbered PROFITNI_CENTER
 * columns. Only the ValueNameRetrievable methods add behaviour: they expose the key as the value
 * and opis as both the name and the internal description.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;
import java.math.BigDecimal;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Transient;

import si.galsavo.common.interfaces.ValueNameRetrievable;

@Entity
public class Nnstorit implements Serializable, ValueNameRetrievable {

	private static final long serialVersionUID = 1L;

	/**
	 * Field order here does not affect the mapping; under property access the columns come from
	 * the getters below.
	 */
	private String sifra;
	private String em;
	private String kontoDem;
	private String kontoSit;
	private String ngrupa;
	private String nobjekt;
	private String opis;
	private String opisAnglija;
	private String opisFrancija;
	private String opisItalija;
	private String opisNemcija;
	private String planiranjeDvigala;
	private BigDecimal cenaDem;
	private BigDecimal cenaSit;
	private BigDecimal dnevna;
	private BigDecimal dnevnaDem;
	private BigDecimal do3Dni;
	private BigDecimal do3DniDem;
	private BigDecimal mesecna;
	private BigDecimal mesecnaDem;
	private BigDecimal profitniCenter1;
	private BigDecimal profitniCenter2;
	private BigDecimal profitniCenter3;
	private BigDecimal profitniCenter4;
	private BigDecimal profitniCenter5;
	private BigDecimal profitniCenter6;
	private BigDecimal profitniCenter7;

	/**
	 * JPA needs a no-argument constructor to create entities when it loads rows. Removing it while
	 * adding another constructor would break loading.
	 */
	public Nnstorit() {
	}


	@Id
	public String getSifra() {
		return this.sifra;
	}

	public void setSifra(String sifra) {
		this.sifra = sifra;
	}

	@Column(name="CENA_DEM")
	public BigDecimal getCenaDem() {
		return this.cenaDem;
	}

	public void setCenaDem(BigDecimal cenaDem) {
		this.cenaDem = cenaDem;
	}

	@Column(name="CENA_SIT")
	public BigDecimal getCenaSit() {
		return this.cenaSit;
	}

	public void setCenaSit(BigDecimal cenaSit) {
		this.cenaSit = cenaSit;
	}

	public BigDecimal getDnevna() {
		return this.dnevna;
	}

	public void setDnevna(BigDecimal dnevna) {
		this.dnevna = dnevna;
	}

	@Column(name="DNEVNA_DEM")
	public BigDecimal getDnevnaDem() {
		return this.dnevnaDem;
	}

	public void setDnevnaDem(BigDecimal dnevnaDem) {
		this.dnevnaDem = dnevnaDem;
	}

	@Column(name="DO_3_DNI")
	public BigDecimal getDo3Dni() {
		return this.do3Dni;
	}

	public void setDo3Dni(BigDecimal do3Dni) {
		this.do3Dni = do3Dni;
	}

	@Column(name="DO_3_DNI_DEM")
	public BigDecimal getDo3DniDem() {
		return this.do3DniDem;
	}

	public void setDo3DniDem(BigDecimal do3DniDem) {
		this.do3DniDem = do3DniDem;
	}

	public String getEm() {
		return this.em;
	}

	public void setEm(String em) {
		this.em = em;
	}

	@Column(name="KONTO_DEM")
	public String getKontoDem() {
		return this.kontoDem;
	}

	public void setKontoDem(String kontoDem) {
		this.kontoDem = kontoDem;
	}

	@Column(name="KONTO_SIT")
	public String getKontoSit() {
		return this.kontoSit;
	}

	public void setKontoSit(String kontoSit) {
		this.kontoSit = kontoSit;
	}

	public BigDecimal getMesecna() {
		return this.mesecna;
	}

	public void setMesecna(BigDecimal mesecna) {
		this.mesecna = mesecna;
	}

	@Column(name="MESECNA_DEM")
	public BigDecimal getMesecnaDem() {
		return this.mesecnaDem;
	}

	public void setMesecnaDem(BigDecimal mesecnaDem) {
		this.mesecnaDem = mesecnaDem;
	}

	/**
	 * ngrupa and nobjekt are plain strings with no mapped relation, so this entity brings no join
	 * or integrity check for them.
	 */
	public String getNgrupa() {
		return this.ngrupa;
	}

	public void setNgrupa(String ngrupa) {
		this.ngrupa = ngrupa;
	}

	public String getNobjekt() {
		return this.nobjekt;
	}

	public void setNobjekt(String nobjekt) {
		this.nobjekt = nobjekt;
	}

	public String getOpis() {
		return this.opis;
	}

	public void setOpis(String opis) {
		this.opis = opis;
	}

	@Column(name="OPIS_ANGLIJA")
	public String getOpisAnglija() {
		return this.opisAnglija;
	}

	public void setOpisAnglija(String opisAnglija) {
		this.opisAnglija = opisAnglija;
	}

	@Column(name="OPIS_FRANCIJA")
	public String getOpisFrancija() {
		return this.opisFrancija;
	}

	public void setOpisFrancija(String opisFrancija) {
		this.opisFrancija = opisFrancija;
	}

	@Column(name="OPIS_ITALIJA")
	public String getOpisItalija() {
		return this.opisItalija;
	}

	public void setOpisItalija(String opisItalija) {
		this.opisItalija = opisItalija;
	}

	@Column(name="OPIS_NEMCIJA")
	public String getOpisNemcija() {
		return this.opisNemcija;
	}

	public void setOpisNemcija(String opisNemcija) {
		this.opisNemcija = opisNemcija;
	}

	@Column(name="PLANIRANJE_DVIGALA")
	public String getPlaniranjeDvigala() {
		return this.planiranjeDvigala;
	}

	public void setPlaniranjeDvigala(String planiranjeDvigala) {
		this.planiranjeDvigala = planiranjeDvigala;
	}

	/**
	 * These are seven separate numbered columns rather than a collection; an eighth would need a
	 * new field, getter, setter and column.
	 */
	@Column(name="PROFITNI_CENTER_1")
	public BigDecimal getProfitniCenter1() {
		return this.profitniCenter1;
	}

	public void setProfitniCenter1(BigDecimal profitniCenter1) {
		this.profitniCenter1 = profitniCenter1;
	}

	@Column(name="PROFITNI_CENTER_2")
	public BigDecimal getProfitniCenter2() {
		return this.profitniCenter2;
	}

	public void setProfitniCenter2(BigDecimal profitniCenter2) {
		this.profitniCenter2 = profitniCenter2;
	}

	@Column(name="PROFITNI_CENTER_3")
	public BigDecimal getProfitniCenter3() {
		return this.profitniCenter3;
	}

	public void setProfitniCenter3(BigDecimal profitniCenter3) {
		this.profitniCenter3 = profitniCenter3;
	}

	@Column(name="PROFITNI_CENTER_4")
	public BigDecimal getProfitniCenter4() {
		return this.profitniCenter4;
	}

	public void setProfitniCenter4(BigDecimal profitniCenter4) {
		this.profitniCenter4 = profitniCenter4;
	}

	@Column(name="PROFITNI_CENTER_5")
	public BigDecimal getProfitniCenter5() {
		return this.profitniCenter5;
	}

	public void setProfitniCenter5(BigDecimal profitniCenter5) {
		this.profitniCenter5 = profitniCenter5;
	}

	@Column(name="PROFITNI_CENTER_6")
	public BigDecimal getProfitniCenter6() {
		return this.profitniCenter6;
	}

	public void setProfitniCenter6(BigDecimal profitniCenter6) {
		this.profitniCenter6 = profitniCenter6;
	}

	@Column(name="PROFITNI_CENTER_7")
	public BigDecimal getProfitniCenter7() {
		return this.profitniCenter7;
	}

	public void setProfitniCenter7(BigDecimal profitniCenter7) {
		this.profitniCenter7 = profitniCenter7;
	}

	@Transient
	@Override
	public Object getValue() {
		return sifra;
	}

	@Transient
	@Override
	public String getName() {
		return opis;
	}
	
	/**
	 * There is no internal description column here, so this returns opis, the same value as
	 * getName.
	 */
	@Transient
	@Override
	public String getInternalDesc() {
		return opis;
	}

}
