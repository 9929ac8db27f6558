/*
 * Maps the ID table as a JPA entity whose rows hold one Long column per property, fetched by its
 * single named query. Mapping uses property access, so each getter and setter pair is a persisted
 * column and act is the identifier. No value here is generated or changed by logic: every field is
 * null until a loaded row or a caller sets it.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;

/**
 * getAll has no ORDER BY and no filter, so it returns every row in whatever order the database
 * chooses.
 */
@Entity
@NamedQueries(
	@NamedQuery(name = Ids.QUERY_NAME_GET_ALL, query = "SELECT i FROM Ids i")
)
@Table(name="ID")
public class Ids implements Serializable {

	/**
	 * Being fixed at 1, serialized copies from a build with a different set of fields still
	 * deserialize, with fields absent from the stream left null.
	 */
	private static final long serialVersionUID = 1L;

	public static final String QUERY_NAME_GET_ALL = "Ids.getAll";

	/**
	 * All fields are boxed Long, so a NULL column loads as null instead of failing on a primitive;
	 * callers must check for null before unboxing.
	 */
	private Long act;
	private Long calls;
	private Long cards;
	private Long dnevnik;
	private Long dogodki;
	private Long exchange;
	private Long idtz;
	private Long idtztuj;
	private Long izmene;
	private Long knjizbe;
	private Long kupci;
	private Long mDeNa;
	private Long mPogodbe;
	private Long mStoritve;
	private Long mVzorciPs;
	private Long menjalniListic;
	private Long nDnevnika;
	private Long nDottb;
	private Long nIzdatka;
	private Long nKnjizbe;
	private Long nKnjizbeold;
	private Long nPologa;
	private Long nPrenosgk;
	private Long nPrepisaPrijav;
	private Long nPrijave;
	private Long nPrijave1;
	private Long nZacstanja;
	private Long nZacstatb;
	private Long nteclist;
	private Long obracunKartic;
	private Long obrlist;
	private Long opomini;
	private Long osebe;
	private Long placila;
	private Long plovila;
	private Long prespr;
	private Long prikljucek;
	private Long racunako;
	private Long racunakoold;
	private Long racuni;
	private Long racuniKupcev;
	private Long racunpla;
	private Long racunplaold;
	private Long racunpos;
	private Long racunposold;
	private Long racunpre;
	private Long racunrac;
	private Long rezervac;
	private Long steclist;
	private Long storitve;
	private Long tabaki;
	private Long teclist;
	private Long zaprtja;
	private Long zetoni;
	private Long zimovanje;

	/**
	 * JPA needs this no-argument constructor to create instances for loaded rows.
	 */
	public Ids() {
		super();
	}

	@Id
	public Long getAct() {
		return act;
	}

	/**
	 * Under property access the provider writes loaded values through the setters, so every
	 * persisted getter needs its matching setter; dropping one breaks the mapping.
	 */
	public void setAct(Long act) {
		this.act = act;
	}

	public Long getCalls() {
		return calls;
	}

	public void setCalls(Long calls) {
		this.calls = calls;
	}

	public Long getCards() {
		return cards;
	}

	public void setCards(Long cards) {
		this.cards = cards;
	}

	public Long getDnevnik() {
		return dnevnik;
	}

	public void setDnevnik(Long dnevnik) {
		this.dnevnik = dnevnik;
	}

	public Long getDogodki() {
		return dogodki;
	}

	public void setDogodki(Long dogodki) {
		this.dogodki = dogodki;
	}

	public Long getExchange() {
		return exchange;
	}

	public void setExchange(Long exchange) {
		this.exchange = exchange;
	}

	public Long getIdtz() {
		return idtz;
	}

	public void setIdtz(Long idtz) {
		this.idtz = idtz;
	}

	public Long getIdtztuj() {
		return idtztuj;
	}

	public void setIdtztuj(Long idtztuj) {
		this.idtztuj = idtztuj;
	}

	public Long getIzmene() {
		return izmene;
	}

	public void setIzmene(Long izmene) {
		this.izmene = izmene;
	}

	public Long getKnjizbe() {
		return knjizbe;
	}

	public void setKnjizbe(Long knjizbe) {
		this.knjizbe = knjizbe;
	}

	public Long getKupci() {
		return kupci;
	}

	public void setKupci(Long kupci) {
		this.kupci = kupci;
	}

	@Column(name = "M_DE_NA")
	public Long getMDeNa() {
		return mDeNa;
	}

	public void setMDeNa(Long mDeNa) {
		this.mDeNa = mDeNa;
	}

	@Column(name = "M_POGODBE")
	public Long getMPogodbe() {
		return mPogodbe;
	}

	public void setMPogodbe(Long mPogodbe) {
		this.mPogodbe = mPogodbe;
	}

	@Column(name = "M_STORITVE")
	public Long getMStoritve() {
		return mStoritve;
	}

	public void setMStoritve(Long mStoritve) {
		this.mStoritve = mStoritve;
	}

	@Column(name = "M_VZORCI_PS")
	public Long getMVzorciPs() {
		return mVzorciPs;
	}

	public void setMVzorciPs(Long mVzorciPs) {
		this.mVzorciPs = mVzorciPs;
	}

	@Column(name = "MENJALNI_LISTIC")
	public Long getMenjalniListic() {
		return menjalniListic;
	}

	public void setMenjalniListic(Long menjalniListic) {
		this.menjalniListic = menjalniListic;
	}

	/**
	 * The N_ group all carry explicit names, e.g. getNDnevnika maps to N_DNEVNIKA.
	 */
	@Column(name = "N_DNEVNIKA")
	public Long getNDnevnika() {
		return nDnevnika;
	}

	public void setNDnevnika(Long nDnevnika) {
		this.nDnevnika = nDnevnika;
	}

	@Column(name = "N_DOTTB")
	public Long getNDottb() {
		return nDottb;
	}

	public void setNDottb(Long nDottb) {
		this.nDottb = nDottb;
	}

	@Column(name = "N_IZDATKA")
	public Long getNIzdatka() {
		return nIzdatka;
	}

	public void setNIzdatka(Long nIzdatka) {
		this.nIzdatka = nIzdatka;
	}

	@Column(name = "N_KNJIZBE")
	public Long getNKnjizbe() {
		return nKnjizbe;
	}

	public void setNKnjizbe(Long nKnjizbe) {
		this.nKnjizbe = nKnjizbe;
	}

	@Column(name = "N_KNJIZBEOLD")
	public Long getNKnjizbeold() {
		return nKnjizbeold;
	}

	public void setNKnjizbeold(Long nKnjizbeold) {
		this.nKnjizbeold = nKnjizbeold;
	}

	@Column(name = "N_POLOGA")
	public Long getNPologa() {
		return nPologa;
	}

	public void setNPologa(Long nPologa) {
		this.nPologa = nPologa;
	}

	@Column(name = "N_PRENOSGK")
	public Long getNPrenosgk() {
		return nPrenosgk;
	}

	public void setNPrenosgk(Long nPrenosgk) {
		this.nPrenosgk = nPrenosgk;
	}

	@Column(name = "N_PREPISA_PRIJAV")
	public Long getNPrepisaPrijav() {
		return nPrepisaPrijav;
	}

	public void setNPrepisaPrijav(Long nPrepisaPrijav) {
		this.nPrepisaPrijav = nPrepisaPrijav;
	}

	@Column(name = "N_PRIJAVE")
	public Long getNPrijave() {
		return nPrijave;
	}

	public void setNPrijave(Long nPrijave) {
		this.nPrijave = nPrijave;
	}

	@Column(name = "N_PRIJAVE1")
	public Long getNPrijave1() {
		return nPrijave1;
	}

	public void setNPrijave1(Long nPrijave1) {
		this.nPrijave1 = nPrijave1;
	}

	@Column(name = "N_ZACSTANJA")
	public Long getNZacstanja() {
		return nZacstanja;
	}

	public void setNZacstanja(Long nZacstanja) {
		this.nZacstanja = nZacstanja;
	}

	@Column(name = "N_ZACSTATB")
	public Long getNZacstatb() {
		return nZacstatb;
	}

	public void setNZacstatb(Long nZacstatb) {
		this.nZacstatb = nZacstatb;
	}

	public Long getNteclist() {
		return nteclist;
	}

	public void setNteclist(Long nteclist) {
		this.nteclist = nteclist;
	}

	@Column(name = "OBRACUN_KARTIC")
	public Long getObracunKartic() {
		return obracunKartic;
	}

	public void setObracunKartic(Long obracunKartic) {
		this.obracunKartic = obracunKartic;
	}

	/**
	 * From here only RACUNI_KUPCEV carries an explicit column name; the other properties use the
	 * default.
	 */
	public Long getObrlist() {
		return obrlist;
	}

	public void setObrlist(Long obrlist) {
		this.obrlist = obrlist;
	}

	public Long getOpomini() {
		return opomini;
	}

	public void setOpomini(Long opomini) {
		this.opomini = opomini;
	}

	public Long getOsebe() {
		return osebe;
	}

	public void setOsebe(Long osebe) {
		this.osebe = osebe;
	}

	public Long getPlacila() {
		return placila;
	}

	public void setPlacila(Long placila) {
		this.placila = placila;
	}

	public Long getPlovila() {
		return plovila;
	}

	public void setPlovila(Long plovila) {
		this.plovila = plovila;
	}

	public Long getPrespr() {
		return prespr;
	}

	public void setPrespr(Long prespr) {
		this.prespr = prespr;
	}

	public Long getPrikljucek() {
		return prikljucek;
	}

	public void setPrikljucek(Long prikljucek) {
		this.prikljucek = prikljucek;
	}

	/**
	 * racunako and racunakoold are separate properties with separate columns; nothing here copies
	 * one into the other, and the same holds for the racunpla and racunpos pairs.
	 */
	public Long getRacunako() {
		return racunako;
	}

	public void setRacunako(Long racunako) {
		this.racunako = racunako;
	}

	public Long getRacunakoold() {
		return racunakoold;
	}

	public void setRacunakoold(Long racunakoold) {
		this.racunakoold = racunakoold;
	}

	public Long getRacuni() {
		return racuni;
	}

	public void setRacuni(Long racuni) {
		this.racuni = racuni;
	}

	/**
	 * RACUNI_KUPCEV is a column of its own, separate from the racuni column above.
	 */
	@Column(name = "RACUNI_KUPCEV")
	public Long getRacuniKupcev() {
		return racuniKupcev;
	}

	public void setRacuniKupcev(Long racuniKupcev) {
		this.racuniKupcev = racuniKupcev;
	}

	public Long getRacunpla() {
		return racunpla;
	}

	public void setRacunpla(Long racunpla) {
		this.racunpla = racunpla;
	}

	public Long getRacunplaold() {
		return racunplaold;
	}

	public void setRacunplaold(Long racunplaold) {
		this.racunplaold = racunplaold;
	}

	public Long getRacunpos() {
		return racunpos;
	}

	public void setRacunpos(Long racunpos) {
		this.racunpos = racunpos;
	}

	public Long getRacunposold() {
		return racunposold;
	}

	public void setRacunposold(Long racunposold) {
		this.racunposold = racunposold;
	}

	public Long getRacunpre() {
		return racunpre;
	}

	public void setRacunpre(Long racunpre) {
		this.racunpre = racunpre;
	}

	public Long getRacunrac() {
		return racunrac;
	}

	public void setRacunrac(Long racunrac) {
		this.racunrac = racunrac;
	}

	public Long getRezervac() {
		return rezervac;
	}

	public void setRezervac(Long rezervac) {
		this.rezervac = rezervac;
	}

	public Long getSteclist() {
		return steclist;
	}

	public void setSteclist(Long steclist) {
		this.steclist = steclist;
	}

	public Long getStoritve() {
		return storitve;
	}

	public void setStoritve(Long storitve) {
		this.storitve = storitve;
	}

	public Long getTabaki() {
		return tabaki;
	}

	public void setTabaki(Long tabaki) {
		this.tabaki = tabaki;
	}

	public Long getTeclist() {
		return teclist;
	}

	public void setTeclist(Long teclist) {
		this.teclist = teclist;
	}

	public Long getZaprtja() {
		return zaprtja;
	}

	public void setZaprtja(Long zaprtja) {
		this.zaprtja = zaprtja;
	}

	public Long getZetoni() {
		return zetoni;
	}

	public void setZetoni(Long zetoni) {
		this.zetoni = zetoni;
	}

	public Long getZimovanje() {
		return zimovanje;
	}

	public void setZimovanje(Long zimovanje) {
		this.zimovanje = zimovanje;
	}
}
