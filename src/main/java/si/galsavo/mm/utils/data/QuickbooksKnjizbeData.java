/*
 * Holds one summed booking row built through a sixteen-argument constructor and decides from it
 * whether the row counts as a transaction and which amount it carries. isTrnsTransaction pairs the
 * type decoded from sdkRnPl with one of the two sums, while getAmount picks between the same two
 * sums without looking at the type. accountPlanDescription is the only field left out of the
 * constructor and stays null until its setter is called.
 */
package si.galsavo.mm.utils.data;

import java.math.BigDecimal;
import java.util.Date;

import si.galsavo.common.utils.NumberUtils;
import si.galsavo.mm.enums.SdkRnPlType;

public class QuickbooksKnjizbeData {
	
	private Long idSaldkont;
	private String nRacuna;
	private String sdkRnPl;
	private Long konto;
	private String tipknj;
	private String vrstaRacuna;
	private String idCards;
	private Date datumv;
	private String sifkontNaziv;
	private String sifkontDelovnaGrupa;
	private String sifkontVendor;
	private String recordDescription;
	private String razmejitev;
	private Integer predznak;
	private BigDecimal sumBZnesekSit;
	private BigDecimal sumDZnesekSit;

	/**
	 * Not set by the constructor, so it reads as null until setAccountPlanDescription is called.
	 */
	private String accountPlanDescription;

	/**
	 * Arguments follow the field order; predznak and the two sums are stored as given, with no
	 * check between them.
	 */
	public QuickbooksKnjizbeData(Long idSaldkont, String nRacuna, String sdkRnPl, Long konto, String tipknj,
			String vrstaRacuna, String idCards, Date datumv, String sifkontNaziv, String sifkontDelovnaGrupa,
			String sifkontVendor, String recordDescription, String razmejitev, Integer predznak,
			BigDecimal sumBZnesekSit, BigDecimal sumDZnesekSit) {
		super();
		this.idSaldkont = idSaldkont;
		this.nRacuna = nRacuna;
		this.sdkRnPl = sdkRnPl;
		this.konto = konto;
		this.tipknj = tipknj;
		this.vrstaRacuna = vrstaRacuna;
		this.idCards = idCards;
		this.datumv = datumv;
		this.sifkontNaziv = sifkontNaziv;
		this.sifkontDelovnaGrupa = sifkontDelovnaGrupa;
		this.sifkontVendor = sifkontVendor;
		this.recordDescription = recordDescription;
		this.razmejitev = razmejitev;
		this.predznak = predznak;
		this.sumBZnesekSit = sumBZnesekSit;
		this.sumDZnesekSit = sumDZnesekSit;
	}
	
	public Long getIdSaldkont() {
		return idSaldkont;
	}
	public void setIdSaldkont(Long idSaldkont) {
		this.idSaldkont = idSaldkont;
	}
	public String getnRacuna() {
		return nRacuna;
	}
	public void setnRacuna(String nRacuna) {
		this.nRacuna = nRacuna;
	}
	public String getSdkRnPl() {
		return sdkRnPl;
	}
	public void setSdkRnPl(String sdkRnPl) {
		this.sdkRnPl = sdkRnPl;
	}
	public Long getKonto() {
		return konto;
	}
	public void setKonto(Long konto) {
		this.konto = konto;
	}
	public String getTipknj() {
		return tipknj;
	}
	public void setTipknj(String tipknj) {
		this.tipknj = tipknj;
	}
	public Date getDatumv() {
		return datumv;
	}
	public void setDatumv(Date datumv) {
		this.datumv = datumv;
	}
	public String getSifkontNaziv() {
		return sifkontNaziv;
	}
	public void setSifkontNaziv(String sifkontNaziv) {
		this.sifkontNaziv = sifkontNaziv;
	}
	
	public String getSifkontDelovnaGrupa() {
		return sifkontDelovnaGrupa;
	}
	public void setSifkontDelovnaGrupa(String sifkontDelovnaGrupa) {
		this.sifkontDelovnaGrupa = sifkontDelovnaGrupa;
	}

	public String getSifkontVendor() {
		return sifkontVendor;
	}

	public void setSifkontVendor(String sifkontVendor) {
		this.sifkontVendor = sifkontVendor;
	}

	public String getRecordDescription() {
		return recordDescription;
	}
	public void setRecordDescription(String recordDescription) {
		this.recordDescription = recordDescription;
	}
	public BigDecimal getSumBZnesekSit() {
		return sumBZnesekSit;
	}
	public void setSumBZnesekSit(BigDecimal sumBZnesekSit) {
		this.sumBZnesekSit = sumBZnesekSit;
	}

	public BigDecimal getSumDZnesekSit() {
		return sumDZnesekSit;
	}
	public void setSumDZnesekSit(BigDecimal sumDZnesekSit) {
		this.sumDZnesekSit = sumDZnesekSit;
	}

	public String getAccountPlanDescription() {
		return accountPlanDescription;
	}
	public void setAccountPlanDescription(String accountPlanDescription) {
		this.accountPlanDescription = accountPlanDescription;
	}

	/**
	 * The INVOICE type is matched only with sumBZnesekSit and the PAYMENT type only with
	 * sumDZnesekSit, each passed through NumberUtils.absoluteValue before the isBiggerThanZero
	 * test. So an invoice row whose sum sits only in sumDZnesekSit gives false, and a code that
	 * decodes to neither type also gives false.
	 */
	public boolean isTrnsTransaction() {
		boolean trnsByInvoice = SdkRnPlType.fromCode(sdkRnPl) == SdkRnPlType.INVOICE
				&& NumberUtils.isBiggerThanZero(NumberUtils.absoluteValue(sumBZnesekSit));
		boolean trnsByPayment = SdkRnPlType.fromCode(sdkRnPl) == SdkRnPlType.PAYMENT
				&& NumberUtils.isBiggerThanZero(NumberUtils.absoluteValue(sumDZnesekSit));
		if(trnsByInvoice || trnsByPayment) {
			return true;
		}
		return false;
	}

	/**
	 * Checks sumBZnesekSit first, so when both sums pass NumberUtils.isNotEmptyOrZero the first
	 * one wins. With 120 and 80 the result is 120; when the first fails that test and the second
	 * is 80 the result is 80; when neither passes the result is BigDecimal.ZERO rather than null.
	 * The stored sign is kept.
	 */
	public BigDecimal getAmount() {
		if(NumberUtils.isNotEmptyOrZero(sumBZnesekSit)) {
			return sumBZnesekSit;
		}else if(NumberUtils.isNotEmptyOrZero(sumDZnesekSit)) {
			return sumDZnesekSit;
		}
		return BigDecimal.ZERO;
	}

	/**
	 * Returns recordDescription, the same value getRecordDescription gives.
	 */
	public String getMemo() {
		return recordDescription;
	}

	public String getVrstaRacuna() {
		return vrstaRacuna;
	}

	public void setVrstaRacuna(String vrstaRacuna) {
		this.vrstaRacuna = vrstaRacuna;
	}

	public String getRazmejitev() {
		return razmejitev;
	}

	public void setRazmejitev(String razmejitev) {
		this.razmejitev = razmejitev;
	}

	public Integer getPredznak() {
		return predznak;
	}

	public void setPredznak(Integer predznak) {
		this.predznak = predznak;
	}

	public String getIdCards() {
		return idCards;
	}

	public void setIdCards(String idCards) {
		this.idCards = idCards;
	}
	
}
