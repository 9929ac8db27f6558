/*
 * Holds one grouped posting row: text, saldkont id, value date, account, tax details, descriptive
 * strings and two summed amounts kept in separate columns, bzneseksitSum and dzneseksitSum. Each
 * constructor fills a different subset of fields for a different grouping and leaves the rest
 * null. The two constructors that take a single sum and a stran flag place it in one column and
 * zero the other, while the rest receive both sums as given. Apart from getIdSaldkont, which goes
 * through NumberUtils.zeroIfNull, getters return fields as stored.
 */
package si.galsavo.mm.utils.data;

import java.math.BigDecimal;
import java.util.Date;

import si.galsavo.common.utils.NumberUtils;
import si.galsavo.payment.utils.StringUtils;

public class KnjizbeGroupData {
	
	private String tekst;
	private Long idSaldkont;
	private Date datumv;
	private Long konto;
	private BigDecimal procentDavka;
	private String racunDataDavekOpis;
	private String kupciIme;
	private String kupciPriimek;
	private String sifkontOznaka;
	private String nnstomarOpis;
	private String artikliNaziv1;
	private String saldkontKomentar;
	private String vrstaKnj;
	private String razmejitev;
	
	/**
	 * Set only by the two constructors that take stran, or by setCtrl.
	 */
	private Long ctrl;
	
	private String stran;
	private String tipknj;
	private Long idmaster;
	private String pc;
	private Long idDavek;
	private String sifkontPc;
	
	/**
	 * The two column totals; only the stran constructors guarantee that one of them is zero, and
	 * the setters change each independently.
	 */
	private BigDecimal bzneseksitSum;
	private BigDecimal dzneseksitSum;
	
	/**
	 * Grouping that carries the customer's first and last name; konto, the tax fields, ctrl, stran
	 * and tipknj stay null.
	 */
	public KnjizbeGroupData(String tekst, Long idSaldkont, Date datumv, String kupciIme, String kupciPriimek,
							String sifkontOznaka, BigDecimal bzneseksitSum, BigDecimal dzneseksitSum) {
		super();
		this.tekst = tekst;
		this.idSaldkont = idSaldkont;
		this.datumv = datumv;
		this.kupciIme = kupciIme;
		this.kupciPriimek = kupciPriimek;
		this.sifkontOznaka = sifkontOznaka;
		this.bzneseksitSum = bzneseksitSum;
		this.dzneseksitSum = dzneseksitSum;
	}

	/**
	 * Grouping by account and tax percent with description texts; the customer name fields, ctrl
	 * and stran stay null.
	 */
	public KnjizbeGroupData(String tekst, Long idSaldkont, Date datumv, Long konto, BigDecimal procentDavka,
							String sifkontOznaka, String nnstomarOpis, String artikliNaziv1, String saldkontKomentar,
							BigDecimal bzneseksitSum, BigDecimal dzneseksitSum) {
		super();
		this.tekst = tekst;
		this.idSaldkont = idSaldkont;
		this.datumv = datumv;
		this.konto = konto;
		this.procentDavka = procentDavka;
		this.sifkontOznaka = sifkontOznaka;
		this.nnstomarOpis = nnstomarOpis;
		this.artikliNaziv1 = artikliNaziv1;
		this.saldkontKomentar = saldkontKomentar;
		this.bzneseksitSum = bzneseksitSum;
		this.dzneseksitSum = dzneseksitSum;
	}

	public KnjizbeGroupData(Long ctrl, String tekst, Long idSaldkont, Date datumv,
							Long konto, String sifkontOznaka, String saldkontKomentar,
							String stran, String razmejitev, String tipknj, BigDecimal zneseksitSum) {
		super();
		this.ctrl = ctrl;
		this.tekst = tekst;
		this.idSaldkont = idSaldkont;
		this.datumv = datumv;
		this.konto = konto;
		this.sifkontOznaka = sifkontOznaka;
		this.saldkontKomentar = saldkontKomentar;
		this.stran = stran;
		this.tipknj = tipknj;
		this.razmejitev = razmejitev;
		// Chooses the column from stran: with stran "B" and a sum of 120, b gets 120 and d gets 0;
		// any other stran, including "b" since equals is case-sensitive, gives b 0 and d 120.
		if(StringUtils.emptyIfNull(stran).equals("B")){
			this.bzneseksitSum = zneseksitSum;
			this.dzneseksitSum = BigDecimal.ZERO;
		}else {
			this.bzneseksitSum = BigDecimal.ZERO;
			this.dzneseksitSum = zneseksitSum;
		}
	}
	
	/**
	 * Same as the previous constructor but without tipknj, which stays null; the column choice
	 * follows the same "B" rule.
	 */
	public KnjizbeGroupData(Long ctrl, String tekst, Long idSaldkont, Date datumv, Long konto, String sifkontOznaka,
										String saldkontKomentar, String stran, String razmejitev, BigDecimal zneseksitSum) {
		super();
		this.ctrl = ctrl;
		this.tekst = tekst;
		this.idSaldkont = idSaldkont;
		this.datumv = datumv;
		this.konto = konto;
		this.sifkontOznaka = sifkontOznaka;
		this.saldkontKomentar = saldkontKomentar;
		this.stran = stran;
		this.razmejitev = razmejitev;
		if(StringUtils.emptyIfNull(stran).equals("B")){
			this.bzneseksitSum = zneseksitSum;
			this.dzneseksitSum = BigDecimal.ZERO;
		}else {
			this.bzneseksitSum = BigDecimal.ZERO;
			this.dzneseksitSum = zneseksitSum;
		}
		
	}
	
	/**
	 * Parameter order differs from field order: idmaster and tipKnj come before datumv, and many
	 * neighbouring parameters are Strings, so swapped arguments still compile. ctrl, stran,
	 * idDavek and the customer names stay null.
	 */
	public KnjizbeGroupData(String tekst, Long idSaldkont, Long idmaster, String tipKnj, Date datumv, Long konto,
							String pc, String sifkontPc, BigDecimal procentDavka, String racunDataDavekOpis, String sifkontOznaka,
							String nnstomarOpis, String artikliNaziv1, String saldkontKomentar, String vrstaKnj,
							String razmejitev, BigDecimal bzneseksitSum, BigDecimal dzneseksitSum) {
		super();
		this.tekst = tekst;
		this.idSaldkont = idSaldkont;
		this.datumv = datumv;
		this.konto = konto;
		this.procentDavka = procentDavka;
		this.racunDataDavekOpis = racunDataDavekOpis;
		this.sifkontOznaka = sifkontOznaka;
		this.nnstomarOpis = nnstomarOpis;
		this.artikliNaziv1 = artikliNaziv1;
		this.saldkontKomentar = saldkontKomentar;
		this.bzneseksitSum = bzneseksitSum;
		this.dzneseksitSum = dzneseksitSum;
		this.vrstaKnj = vrstaKnj;
		this.tipknj = tipKnj;
		this.razmejitev = razmejitev;
		this.idmaster = idmaster;
		this.pc = pc;
		this.sifkontPc = sifkontPc;
	}
	
	
	/**
	 * Identical to the previous constructor except for idDavek, inserted between
	 * racunDataDavekOpis and sifkontOznaka.
	 */
	public KnjizbeGroupData(String tekst, Long idSaldkont, Long idmaster, String tipKnj, Date datumv, Long konto,
							String pc, String sifkontPc, BigDecimal procentDavka, String racunDataDavekOpis, Long idDavek, String sifkontOznaka,
							String nnstomarOpis, String artikliNaziv1, String saldkontKomentar, String vrstaKnj,
							String razmejitev, BigDecimal bzneseksitSum, BigDecimal dzneseksitSum) {
		super();
		this.tekst = tekst;
		this.idSaldkont = idSaldkont;
		this.datumv = datumv;
		this.konto = konto;
		this.procentDavka = procentDavka;
		this.racunDataDavekOpis = racunDataDavekOpis;
		this.sifkontOznaka = sifkontOznaka;
		this.nnstomarOpis = nnstomarOpis;
		this.artikliNaziv1 = artikliNaziv1;
		this.saldkontKomentar = saldkontKomentar;
		this.bzneseksitSum = bzneseksitSum;
		this.dzneseksitSum = dzneseksitSum;
		this.vrstaKnj = vrstaKnj;
		this.tipknj = tipKnj;
		this.razmejitev = razmejitev;
		this.idmaster = idmaster;
		this.pc = pc;
		this.sifkontPc = sifkontPc;
		this.idDavek = idDavek;
	}
	
	public String getTekst() {
		return tekst;
	}

	public void setTekst(String tekst) {
		this.tekst = tekst;
	}

	public Long getIdSaldkont() {
		// The only getter that passes its field through a helper instead of returning it as
		// stored.
		return NumberUtils.zeroIfNull(idSaldkont);
	}

	public void setIdSaldkont(Long idSaldkont) {
		this.idSaldkont = idSaldkont;
	}

	public Date getDatumv() {
		return datumv;
	}

	public void setDatumv(Date datumv) {
		this.datumv = datumv;
	}

	public Long getKonto() {
		return konto;
	}

	public void setKonto(Long konto) {
		this.konto = konto;
	}

	public BigDecimal getProcentDavka() {
		return procentDavka;
	}

	public void setProcentDavka(BigDecimal procentDavka) {
		this.procentDavka = procentDavka;
	}

	public String getRacunDataDavekOpis() {
		return racunDataDavekOpis;
	}

	public void setRacunDataDavekOpis(String racunDataDavekOpis) {
		this.racunDataDavekOpis = racunDataDavekOpis;
	}

	public String getKupciIme() {
		return kupciIme;
	}

	public void setKupciIme(String kupciIme) {
		this.kupciIme = kupciIme;
	}

	public String getKupciPriimek() {
		return kupciPriimek;
	}

	public void setKupciPriimek(String kupciPriimek) {
		this.kupciPriimek = kupciPriimek;
	}

	public String getSifkontOznaka() {
		return sifkontOznaka;
	}

	public void setSifkontOznaka(String sifkontOznaka) {
		this.sifkontOznaka = sifkontOznaka;
	}

	public String getNnstomarOpis() {
		return nnstomarOpis;
	}

	public void setNnstomarOpis(String nnstomarOpis) {
		this.nnstomarOpis = nnstomarOpis;
	}

	public String getArtikliNaziv1() {
		return artikliNaziv1;
	}

	public void setArtikliNaziv1(String artikliNaziv1) {
		this.artikliNaziv1 = artikliNaziv1;
	}

	public String getSaldkontKomentar() {
		return saldkontKomentar;
	}

	public void setSaldkontKomentar(String saldkontKomentar) {
		this.saldkontKomentar = saldkontKomentar;
	}

	public String getVrstaKnj() {
		return vrstaKnj;
	}

	public void setVrstaKnj(String vrstaKnj) {
		this.vrstaKnj = vrstaKnj;
	}


	public String getRazmejitev() {
		return razmejitev;
	}

	public void setRazmejitev(String razmejitev) {
		this.razmejitev = razmejitev;
	}

	public Long getCtrl() {
		return ctrl;
	}

	public void setCtrl(Long ctrl) {
		this.ctrl = ctrl;
	}

	public String getStran() {
		return stran;
	}

	/**
	 * Changing stran after construction does not move the sums between columns; they keep the
	 * split made by the constructor.
	 */
	public void setStran(String stran) {
		this.stran = stran;
	}

	public BigDecimal getBzneseksitSum() {
		return bzneseksitSum;
	}

	public void setBzneseksitSum(BigDecimal bzneseksitSum) {
		this.bzneseksitSum = bzneseksitSum;
	}

	public BigDecimal getDzneseksitSum() {
		return dzneseksitSum;
	}

	public void setDzneseksitSum(BigDecimal dzneseksitSum) {
		this.dzneseksitSum = dzneseksitSum;
	}

	public String getTipknj() {
		return tipknj;
	}

	public void setTipknj(String tipknj) {
		this.tipknj = tipknj;
	}

	public Long getIdmaster() {
		return idmaster;
	}

	public void setIdmaster(Long idmaster) {
		this.idmaster = idmaster;
	}

	public String getPc() {
		return pc;
	}

	public void setPc(String pc) {
		this.pc = pc;
	}

	
	public Long getIdDavek() {
		return idDavek;
	}

	/**
	 * Only the constructor taking idDavek or this setter assigns it.
	 */
	public void setIdDavek(Long idDavek) {
		this.idDavek = idDavek;
	}

	public String getSifkontPc() {
		return sifkontPc;
	}

	/**
	 * Set only by the two longest constructors alongside pc, or by this setter.
	 */
	public void setSifkontPc(String sifkontPc) {
		this.sifkontPc = sifkontPc;
	}
	
}
