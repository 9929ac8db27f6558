/*
 * Maps one parameter table to a JPA entity that uses property access, with one string or integer
 * property per column and domacavaluta as the identifier. The named query loads every row, and
 * callers then read settings through the getters. Most properties use the default column mapping.
 * Properties whose column name has underscores, or is a reserved word, carry an explicit @Column
 * on the getter. The nested enum turns a stored country code into a constant through fromCode and
 * falls back to UNKNOWN when no code matches.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;

import si.galsavo.common.data.NameValueData;
import si.galsavo.common.utils.StringUtils;

@Entity
@NamedQueries({
	// The query has no WHERE clause, so it returns one Param per row in the table. Run through
	// getResultList, it yields an empty list when the table has no rows.
	@NamedQuery(name = Param.QUERY_NAME_GET_ALL, query = "SELECT p FROM Param p")
})
@SuppressWarnings("unused")
public class Param implements Serializable  {

	// The serial version is explicit, so adding or removing properties does not change a computed
	// value and break deserialization of instances serialized earlier.
	private static final long serialVersionUID = 1L;

	// Callers pass this name to the entity manager to run the query declared above. The annotation
	// reads the same constant, so the two cannot drift apart.
	public static final String QUERY_NAME_GET_ALL = "Param.getAll";
	
	// These fields are only storage: the provider reads and writes them through the public getters
	// and setters. A getter that transformed its value would therefore change what gets stored.
	private String avanstecaj;
	private String cashopenenable;
	private String dbtCenmar;
	private String dbtDena;
	private String dbtDnevnik;
	private String dbtKnjizbe;
	private String dbtKupci;
	private String dbtRacuni;
	private String dbtSaldo;
	private String dbtStomar;
	private String dbtStoser;
	private String dbtTecaj;
	private String dbtTeclist;
	private String detKnjizbe;
	private String detKupci;
	private String detRacuni;
	private String detStomar;
	private String detStomarzur;
	private String detTecaj;
	private String domacadrzava;
	private String domacavaluta;
	private String domacemesto;
	private String drzava;
	private String emailenable;
	private String firma;
	private String language;
	private String placilotecaj;
	private String popostitecaj;
	private String predracuntecaj;
	private String printer1;
	private String printer2;
	// The Integer wrappers here and below let a NULL column load as null rather than failing on
	// unboxing. Callers must null-check them before doing arithmetic.
	private Integer racuncopies;
	private String racuntecaj;
	private String racunvaluta;
	private String servisenable;
	private String sftDrzave;
	private String sftFirma;
	private String sftKat;
	private String sftKnjizbe;
	private String sftKnjizbr;
	private String sftKonskl;
	private String sftKonti;
	private String sftMaplok;
	private String sftMfdict;
	private String sftMrdict;
	private String sftMsrcdict;
	private String sftObjekti;
	private String sftPfdict;
	private String sftPrdict;
	private String sftProcen;
	private String sftPsrcdict;
	private String sftSmeri;
	private String sftStolpci;
	private String sftStomar;
	private String sftTecaji;
	private String sftTipi;
	private String sftTitle;
	private String sftValute;
	private String sftVrsrac;
	private String sftVrsteknjizb;
	private String sftVrstekupcev;
	private String stevilolicenc;
	private String storitevmatkonsimarina;
	private String storitvetecaj;
	private String tujavaluta;
	private Integer exchangecopies;
	private Integer maxknjizbastolpec;
	private Integer nblagajn;
	// testProd, idObrata and idObrata2 are declared last but are mapped like every other property,
	// through their getters at the end of the class.
	private String testProd;
	private String idObrata;
	private String idObrata2;
	
	// Each constant keeps the exact string that fromCode compares against, and that string is not
	// always the constant's own name.
	public static enum HomeCountryType {
		UNKNOWN("UNKNOWN"),
		SLOVENIJA("SLOVENIJA"),
		/**
		 * Here the code differs from the name: fromCode("HRVAŠKA") yields CROATIA.
		 * fromCode("CROATIA") is compared only against the codes and so falls through to UNKNOWN.
		 */
		CROATIA("HRVAŠKA");
		
		private final String code;
		
		private HomeCountryType(String code) {
			this.code = code;
		}
		
		public String getCode() {
			return code;
		}
		
		/**
		 * Identity comparison is enough because enum constants are singletons. UNKNOWN and CROATIA
		 * both give false.
		 */
		public boolean isSlovenia() {
			if(this == SLOVENIJA) {
				return true;
			}
			return false;
		}
		
		/**
		 * Only CROATIA gives true, so a code that fell back to UNKNOWN counts as neither Slovenia
		 * nor Croatia.
		 */
		public boolean isCroatia() {
			if(this == CROATIA) {
				return true;
			}
			return false;
		}
		
		public static List<NameValueData> getAvailableTypes(Locale locale) {
			return new ArrayList<>();
		}
		
		/**
		 * Scans values() in declaration order and returns the first constant whose code
		 * StringUtils.areTrimmedStrEql reports equal. The input "UNKNOWN" matches the first
		 * constant, which gives the same result as no match. The method ends with UNKNOWN, so it
		 * never returns null.
		 */
		public static HomeCountryType fromCode(String code) {
			for(HomeCountryType type : values()) {
				if(StringUtils.areTrimmedStrEql(type.getCode(), code)) {
					return type;
				}
			}
			return UNKNOWN;
		}
	}
	
	
	
	
	
	// A getter without @Column, like this one, maps to the column name the JPA default derives
	// from the property name, here avanstecaj.
	public String getAvanstecaj() {
		return avanstecaj;
	}
	
	public void setAvanstecaj(String avanstecaj) {
		this.avanstecaj = avanstecaj;
	}
	
	public String getCashopenenable() {
		return cashopenenable;
	}
	
	public void setCashopenenable(String cashopenenable) {
		this.cashopenenable = cashopenenable;
	}
	
	// An explicit name is needed because the column uses an underscore that the camel-case
	// property name lacks. Without it, the default would look for a column named after dbtCenmar
	// instead of DBT_CENMAR. Every @Column getter in this class follows the same pattern.
	@Column(name = "DBT_CENMAR")
	public String getDbtCenmar() {
		return dbtCenmar;
	}
	
	public void setDbtCenmar(String dbtCenmar) {
		this.dbtCenmar = dbtCenmar;
	}
	
	@Column(name = "DBT_DENA")
	public String getDbtDena() {
		return dbtDena;
	}
	
	public void setDbtDena(String dbtDena) {
		this.dbtDena = dbtDena;
	}
	
	@Column(name = "DBT_DNEVNIK")
	public String getDbtDnevnik() {
		return dbtDnevnik;
	}
	
	public void setDbtDnevnik(String dbtDnevnik) {
		this.dbtDnevnik = dbtDnevnik;
	}
	
	@Column(name = "DBT_KNJIZBE")
	public String getDbtKnjizbe() {
		return dbtKnjizbe;
	}
	
	public void setDbtKnjizbe(String dbtKnjizbe) {
		this.dbtKnjizbe = dbtKnjizbe;
	}
	
	@Column(name = "DBT_KUPCI")
	public String getDbtKupci() {
		return dbtKupci;
	}
	
	public void setDbtKupci(String dbtKupci) {
		this.dbtKupci = dbtKupci;
	}
	
	@Column(name = "DBT_RACUNI")
	public String getDbtRacuni() {
		return dbtRacuni;
	}
	
	public void setDbtRacuni(String dbtRacuni) {
		this.dbtRacuni = dbtRacuni;
	}
	
	@Column(name = "DBT_SALDO")
	public String getDbtSaldo() {
		return dbtSaldo;
	}
	
	public void setDbtSaldo(String dbtSaldo) {
		this.dbtSaldo = dbtSaldo;
	}
	
	@Column(name = "DBT_STOMAR")
	public String getDbtStomar() {
		return dbtStomar;
	}
	
	public void setDbtStomar(String dbtStomar) {
		this.dbtStomar = dbtStomar;
	}
	
	@Column(name = "DBT_STOSER")
	public String getDbtStoser() {
		return dbtStoser;
	}
	
	public void setDbtStoser(String dbtStoser) {
		this.dbtStoser = dbtStoser;
	}
	
	@Column(name = "DBT_TECAJ")
	public String getDbtTecaj() {
		return dbtTecaj;
	}
	
	public void setDbtTecaj(String dbtTecaj) {
		this.dbtTecaj = dbtTecaj;
	}
	
	@Column(name = "DBT_TECLIST")
	public String getDbtTeclist() {
		return dbtTeclist;
	}
	
	public void setDbtTeclist(String dbtTeclist) {
		this.dbtTeclist = dbtTeclist;
	}
	
	// The det properties follow the same explicit-name rule as the dbt group above. A new column
	// of this style needs its own @Column on the getter, not on the field.
	@Column(name = "DET_KNJIZBE")
	public String getDetKnjizbe() {
		return detKnjizbe;
	}
	
	public void setDetKnjizbe(String detKnjizbe) {
		this.detKnjizbe = detKnjizbe;
	}
	
	@Column(name = "DET_KUPCI")
	public String getDetKupci() {
		return detKupci;
	}
	
	public void setDetKupci(String detKupci) {
		this.detKupci = detKupci;
	}
	
	@Column(name = "DET_RACUNI")
	public String getDetRacuni() {
		return detRacuni;
	}
	
	public void setDetRacuni(String detRacuni) {
		this.detRacuni = detRacuni;
	}
	
	@Column(name = "DET_STOMAR")
	public String getDetStomar() {
		return detStomar;
	}
	
	public void setDetStomar(String detStomar) {
		this.detStomar = detStomar;
	}
	
	@Column(name = "DET_STOMARZUR")
	public String getDetStomarzur() {
		return detStomarzur;
	}
	
	public void setDetStomarzur(String detStomarzur) {
		this.detStomarzur = detStomarzur;
	}
	
	@Column(name = "DET_TECAJ")
	public String getDetTecaj() {
		return detTecaj;
	}
	
	public void setDetTecaj(String detTecaj) {
		this.detTecaj = detTecaj;
	}
	
	public String getDomacadrzava() {
		return domacadrzava;
	}
	
	public void setDomacadrzava(String domacadrzava) {
		this.domacadrzava = domacadrzava;
	}
	
	// The persistence context keys each loaded row by this value, so two rows with the same
	// domacavaluta would collapse into one managed instance.
	@Id
	public String getDomacavaluta() {
		return domacavaluta;
	}
	
	// JPA does not allow changing the identifier of a managed instance, so call this only on new
	// or detached objects.
	public void setDomacavaluta(String domacavaluta) {
		this.domacavaluta = domacavaluta;
	}
	
	public String getDomacemesto() {
		return domacemesto;
	}
	
	public void setDomacemesto(String domacemesto) {
		this.domacemesto = domacemesto;
	}
	
	public String getDrzava() {
		return drzava;
	}
	
	public void setDrzava(String drzava) {
		this.drzava = drzava;
	}
	
	public String getEmailenable() {
		return emailenable;
	}
	
	public void setEmailenable(String emailenable) {
		this.emailenable = emailenable;
	}
	
	public Integer getExchangecopies() {
		return exchangecopies;
	}
	
	public void setExchangecopies(Integer exchangecopies) {
		this.exchangecopies = exchangecopies;
	}
	
	public String getFirma() {
		return firma;
	}
	
	public void setFirma(String firma) {
		this.firma = firma;
	}
	
	// The escaped quotes make the provider emit a delimited identifier. The database then receives
	// LANGUAGE exactly as written, case included, rather than a bare word that SQL could read as a
	// keyword.
	@Column(name = "\"LANGUAGE\"")
	public String getLanguage() {
		return language;
	}
	
	public void setLanguage(String language) {
		this.language = language;
	}
	
	public Integer getMaxknjizbastolpec() {
		return maxknjizbastolpec;
	}
	
	public void setMaxknjizbastolpec(Integer maxknjizbastolpec) {
		this.maxknjizbastolpec = maxknjizbastolpec;
	}
	
	public Integer getNblagajn() {
		return nblagajn;
	}
	
	public void setNblagajn(Integer nblagajn) {
		this.nblagajn = nblagajn;
	}
	
	public String getPlacilotecaj() {
		return placilotecaj;
	}
	
	public void setPlacilotecaj(String placilotecaj) {
		this.placilotecaj = placilotecaj;
	}
	
	public String getPopostitecaj() {
		return popostitecaj;
	}
	
	public void setPopostitecaj(String popostitecaj) {
		this.popostitecaj = popostitecaj;
	}
	
	public String getPredracuntecaj() {
		return predracuntecaj;
	}
	
	public void setPredracuntecaj(String predracuntecaj) {
		this.predracuntecaj = predracuntecaj;
	}
	
	public String getPrinter1() {
		return printer1;
	}
	
	public void setPrinter1(String printer1) {
		this.printer1 = printer1;
	}
	
	public String getPrinter2() {
		return printer2;
	}
	
	public void setPrinter2(String printer2) {
		this.printer2 = printer2;
	}
	
	// Returns null when the column is NULL. Assigning the result straight to an int would throw
	// NullPointerException on unboxing.
	public Integer getRacuncopies() {
		return racuncopies;
	}
	
	public void setRacuncopies(Integer racuncopies) {
		this.racuncopies = racuncopies;
	}
	
	public String getRacuntecaj() {
		return racuntecaj;
	}
	
	public void setRacuntecaj(String racuntecaj) {
		this.racuntecaj = racuntecaj;
	}
	
	public String getRacunvaluta() {
		return racunvaluta;
	}
	
	public void setRacunvaluta(String racunvaluta) {
		this.racunvaluta = racunvaluta;
	}
	
	public String getServisenable() {
		return servisenable;
	}
	
	public void setServisenable(String servisenable) {
		this.servisenable = servisenable;
	}
	
	// The sft group, from here to getSftVrstekupcev, again needs explicit underscore column names.
	// Renaming a property without keeping its @Column would point it at a different column.
	@Column(name = "SFT_DRZAVE")
	public String getSftDrzave() {
		return sftDrzave;
	}
	
	public void setSftDrzave(String sftDrzave) {
		this.sftDrzave = sftDrzave;
	}
	
	@Column(name = "SFT_FIRMA")
	public String getSftFirma() {
		return sftFirma;
	}
	
	public void setSftFirma(String sftFirma) {
		this.sftFirma = sftFirma;
	}
	
	@Column(name = "SFT_KAT")
	public String getSftKat() {
		return sftKat;
	}
	
	public void setSftKat(String sftKat) {
		this.sftKat = sftKat;
	}
	
	@Column(name = "SFT_KNJIZBE")
	public String getSftKnjizbe() {
		return sftKnjizbe;
	}
	
	public void setSftKnjizbe(String sftKnjizbe) {
		this.sftKnjizbe = sftKnjizbe;
	}
	
	@Column(name = "SFT_KNJIZBR")
	public String getSftKnjizbr() {
		return sftKnjizbr;
	}
	
	public void setSftKnjizbr(String sftKnjizbr) {
		this.sftKnjizbr = sftKnjizbr;
	}
	
	@Column(name = "SFT_KONSKL")
	public String getSftKonskl() {
		return sftKonskl;
	}
	
	public void setSftKonskl(String sftKonskl) {
		this.sftKonskl = sftKonskl;
	}
	
	@Column(name = "SFT_KONTI")
	public String getSftKonti() {
		return sftKonti;
	}
	
	public void setSftKonti(String sftKonti) {
		this.sftKonti = sftKonti;
	}
	
	@Column(name = "SFT_MAPLOK")
	public String getSftMaplok() {
		return sftMaplok;
	}
	
	public void setSftMaplok(String sftMaplok) {
		this.sftMaplok = sftMaplok;
	}
	
	@Column(name = "SFT_MFDICT")
	public String getSftMfdict() {
		return sftMfdict;
	}
	
	public void setSftMfdict(String sftMfdict) {
		this.sftMfdict = sftMfdict;
	}
	
	@Column(name = "SFT_MRDICT")
	public String getSftMrdict() {
		return sftMrdict;
	}
	
	public void setSftMrdict(String sftMrdict) {
		this.sftMrdict = sftMrdict;
	}
	
	@Column(name = "SFT_MSRCDICT")
	public String getSftMsrcdict() {
		return sftMsrcdict;
	}
	
	public void setSftMsrcdict(String sftMsrcdict) {
		this.sftMsrcdict = sftMsrcdict;
	}
	
	@Column(name = "SFT_OBJEKTI")
	public String getSftObjekti() {
		return sftObjekti;
	}
	
	public void setSftObjekti(String sftObjekti) {
		this.sftObjekti = sftObjekti;
	}
	
	@Column(name = "SFT_PFDICT")
	public String getSftPfdict() {
		return sftPfdict;
	}
	
	public void setSftPfdict(String sftPfdict) {
		this.sftPfdict = sftPfdict;
	}
	
	@Column(name = "SFT_PRDICT")
	public String getSftPrdict() {
		return sftPrdict;
	}
	
	public void setSftPrdict(String sftPrdict) {
		this.sftPrdict = sftPrdict;
	}
	
	@Column(name = "SFT_PROCEN")
	public String getSftProcen() {
		return sftProcen;
	}
	
	public void setSftProcen(String sftProcen) {
		this.sftProcen = sftProcen;
	}
	
	@Column(name = "SFT_PSRCDICT")
	public String getSftPsrcdict() {
		return sftPsrcdict;
	}
	
	public void setSftPsrcdict(String sftPsrcdict) {
		this.sftPsrcdict = sftPsrcdict;
	}
	
	@Column(name = "SFT_SMERI")
	public String getSftSmeri() {
		return sftSmeri;
	}
	
	public void setSftSmeri(String sftSmeri) {
		this.sftSmeri = sftSmeri;
	}
	
	@Column(name = "SFT_STOLPCI")
	public String getSftStolpci() {
		return sftStolpci;
	}
	
	public void setSftStolpci(String sftStolpci) {
		this.sftStolpci = sftStolpci;
	}
	
	@Column(name = "SFT_STOMAR")
	public String getSftStomar() {
		return sftStomar;
	}
	
	public void setSftStomar(String sftStomar) {
		this.sftStomar = sftStomar;
	}
	
	@Column(name = "SFT_TECAJI")
	public String getSftTecaji() {
		return sftTecaji;
	}
	
	public void setSftTecaji(String sftTecaji) {
		this.sftTecaji = sftTecaji;
	}
	
	@Column(name = "SFT_TIPI")
	public String getSftTipi() {
		return sftTipi;
	}
	
	public void setSftTipi(String sftTipi) {
		this.sftTipi = sftTipi;
	}
	
	@Column(name = "SFT_TITLE")
	public String getSftTitle() {
		return sftTitle;
	}
	
	public void setSftTitle(String sftTitle) {
		this.sftTitle = sftTitle;
	}
	
	@Column(name = "SFT_VALUTE")
	public String getSftValute() {
		return sftValute;
	}
	
	public void setSftValute(String sftValute) {
		this.sftValute = sftValute;
	}
	
	@Column(name = "SFT_VRSRAC")
	public String getSftVrsrac() {
		return sftVrsrac;
	}
	
	public void setSftVrsrac(String sftVrsrac) {
		this.sftVrsrac = sftVrsrac;
	}
	
	@Column(name = "SFT_VRSTEKNJIZB")
	public String getSftVrsteknjizb() {
		return sftVrsteknjizb;
	}
	
	public void setSftVrsteknjizb(String sftVrsteknjizb) {
		this.sftVrsteknjizb = sftVrsteknjizb;
	}
	
	@Column(name = "SFT_VRSTEKUPCEV")
	public String getSftVrstekupcev() {
		return sftVrstekupcev;
	}
	
	public void setSftVrstekupcev(String sftVrstekupcev) {
		this.sftVrstekupcev = sftVrstekupcev;
	}
	
	public String getStevilolicenc() {
		return stevilolicenc;
	}
	
	public void setStevilolicenc(String stevilolicenc) {
		this.stevilolicenc = stevilolicenc;
	}
	
	public String getStoritevmatkonsimarina() {
		return storitevmatkonsimarina;
	}
	
	public void setStoritevmatkonsimarina(String storitevmatkonsimarina) {
		this.storitevmatkonsimarina = storitevmatkonsimarina;
	}
	
	public String getStoritvetecaj() {
		return storitvetecaj;
	}
	
	public void setStoritvetecaj(String storitvetecaj) {
		this.storitvetecaj = storitvetecaj;
	}
	
	public String getTujavaluta() {
		return tujavaluta;
	}
	
	public void setTujavaluta(String tujavaluta) {
		this.tujavaluta = tujavaluta;
	}

	// Without this annotation, the testProd property would map to a column named after the
	// property, with no underscore, rather than TEST_PROD.
	@Column(name = "TEST_PROD")
	public String getTestProd() {
		return testProd;
	}

	public void setTestProd(String testProd) {
		this.testProd = testProd;
	}

	// idObrata and idObrata2 carry no @Column, so their columns are the default names taken from
	// the property names.
	public String getIdObrata() {
		return idObrata;
	}

	public void setIdObrata(String idObrata) {
		this.idObrata = idObrata;
	}

	public String getIdObrata2() {
		return idObrata2;
	}

	public void setIdObrata2(String idObrata2) {
		this.idObrata2 = idObrata2;
	}
	
}
