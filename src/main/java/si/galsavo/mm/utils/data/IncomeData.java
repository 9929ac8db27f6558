/*
 * Holds one income record: the identifiers it relates to, its date, gross and net amounts, the tax
 * value and optional Saldkont and RacunData references. Net amounts for the full and berth parts
 * are derived from the matching gross amounts with CommonUtils.getNetPriceFromGrossPrice and
 * davek. The gross setters compute them eagerly, and the net getters compute them lazily when no
 * net value is stored. The eager path reads davek at call time, so setDavek has to run before the
 * gross setters, and changing davek later leaves stored net amounts as they were.
 */
package si.galsavo.mm.utils.data;

import java.math.BigDecimal;
import java.util.Date;
import java.util.Objects;

import si.galsavo.common.utils.NumberUtils;
import si.galsavo.mm.entities.RacunData;
import si.galsavo.mm.entities.Saldkont;
import si.galsavo.mm.util.CommonUtils;

public class IncomeData {
	private Long idStoritveIncome;
	private Long idStoritve;
	private Long idPogodbe;
	private Long idVps;
	private Long idObracuna;
	private Long idPrivez;
	private Long idLastnik;
	private Long idPlovila;
	private Long idRezervacije;
	private Date datum;
	private BigDecimal znesek;
	private BigDecimal bruto;
	private BigDecimal brutoFull;
	private BigDecimal brutoBerth;
	private String storitev;
	private Long idRacunData;
	private Long idBerthOwnerType;
	private String berthSublease;
	
	/**
	 * Entity references set only through their setters; no constructor assigns them, so an object
	 * made with the copy constructor starts with both null.
	 */
	private Saldkont saldkont;
	private RacunData racunData;
	
	/**
	 * Net counterparts of brutoFull and brutoBerth; they are stored either by the gross setters or
	 * directly by their own setters, and whichever ran last wins.
	 */
	private BigDecimal znesekFull;
	private BigDecimal znesekBerth;
	private BigDecimal davek;
	
	/**
	 * Every constructor sets this to ONE, the copy constructor included, so only
	 * setIncomeBerthFactor can give it another value.
	 */
	private BigDecimal incomeBerthFactor;
	private BigDecimal subleaseOwnerPercentage;
	
	private Long nnlocationId;
	
	public IncomeData() {
		incomeBerthFactor = BigDecimal.ONE;
	}
	
	/**
	 * Copies fields directly rather than through setters, so no net amount is recomputed;
	 * BigDecimal, String and Long values are immutable, but the Date reference is shared with the
	 * source, so mutating one object's date changes the other's.
	 */
	public IncomeData(IncomeData incomeData) {
		this.idStoritveIncome = incomeData.getIdStoritveIncome();
		this.idStoritve = incomeData.getIdStoritve();
		this.idPogodbe = incomeData.getIdPogodbe();
		this.idVps = incomeData.getIdVps();
		this.idObracuna = incomeData.getIdObracuna();
		this.idPrivez = incomeData.getIdPrivez();
		this.idLastnik = incomeData.getIdLastnik();
		this.idPlovila = incomeData.getIdPlovila();
		this.idRezervacije = incomeData.getIdRezervacije();
		this.datum = incomeData.getDatum();
		this.znesek = incomeData.getZnesek();
		this.bruto = incomeData.getBruto();
		this.brutoFull = incomeData.getBrutoFull();
		this.brutoBerth = incomeData.getBrutoBerth();
		this.storitev = incomeData.getStoritev();
		this.idRacunData = incomeData.getIdRacunData();
		this.idBerthOwnerType = incomeData.getIdBerthOwnerType();
		this.berthSublease = incomeData.getBerthSublease();
		this.znesekFull = incomeData.getZnesekFull();
		this.znesekBerth = incomeData.getZnesekBerth();
		this.davek = incomeData.getDavek();
		this.incomeBerthFactor = BigDecimal.ONE;
		this.subleaseOwnerPercentage = incomeData.getSubleaseOwnerPercentage();
		this.nnlocationId = incomeData.getNnlocationId();
	}
	
	/**
	 * Fills only idStoritve, idVps and idRacunData; every other field except the berth factor
	 * stays null until set.
	 */
	public IncomeData(Long idStoritve, Long idVps, Long idRacunData) {
		this.idStoritve = idStoritve;
		this.idVps = idVps;
		this.idRacunData = idRacunData;
		
		incomeBerthFactor = BigDecimal.ONE;
	}
	
	public Long getIdStoritveIncome() {
		return idStoritveIncome;
	}
	public void setIdStoritveIncome(Long idStoritveIncome) {
		this.idStoritveIncome = idStoritveIncome;
	}
	public Long getIdStoritve() {
		return idStoritve;
	}
	public void setIdStoritve(Long idStoritve) {
		this.idStoritve = idStoritve;
	}
	public Long getIdPogodbe() {
		return idPogodbe;
	}
	public void setIdPogodbe(Long idPogodbe) {
		this.idPogodbe = idPogodbe;
	}
	public Long getIdVps() {
		return idVps;
	}
	public void setIdVps(Long idVps) {
		this.idVps = idVps;
	}
	public Long getIdObracuna() {
		return idObracuna;
	}
	public void setIdObracuna(Long idObracuna) {
		this.idObracuna = idObracuna;
	}
	public Long getIdPrivez() {
		return idPrivez;
	}
	public void setIdPrivez(Long idPrivez) {
		this.idPrivez = idPrivez;
	}
	public Long getIdLastnik() {
		return idLastnik;
	}
	public void setIdLastnik(Long idLastnik) {
		this.idLastnik = idLastnik;
	}
	public Long getIdPlovila() {
		return idPlovila;
	}
	public void setIdPlovila(Long idPlovila) {
		this.idPlovila = idPlovila;
	}
	public Long getIdRezervacije() {
		return idRezervacije;
	}
	public void setIdRezervacije(Long idRezervacije) {
		this.idRezervacije = idRezervacije;
	}
	public Date getDatum() {
		return datum;
	}
	public void setDatum(Date datum) {
		this.datum = datum;
	}
	public BigDecimal getZnesek() {
		return znesek;
	}
	public void setZnesek(BigDecimal znesek) {
		this.znesek = znesek;
	}
	public BigDecimal getBruto() {
		return bruto;
	}
	public void setBruto(BigDecimal bruto) {
		this.bruto = bruto;
	}
	public BigDecimal getBrutoFull() {
		return brutoFull;
	}
	public void setBrutoFull(BigDecimal brutoFull) {
		this.brutoFull = brutoFull;
		// A null gross is treated as zero before conversion, so znesekFull then holds the net
		// price of zero; the conversion uses davek as it is now, and if davek is set after this
		// call the stored net value is not refreshed.
		znesekFull = CommonUtils.getNetPriceFromGrossPrice(NumberUtils.zeroIfNull(brutoFull), davek);
	}
	public BigDecimal getBrutoBerth() {
		return brutoBerth;
	}
	public void setBrutoBerth(BigDecimal brutoBerth) {
		this.brutoBerth = brutoBerth;
		// Same rule as setBrutoFull for the berth part: zero for a null gross, and davek read at
		// this moment.
		znesekBerth = CommonUtils.getNetPriceFromGrossPrice(NumberUtils.zeroIfNull(brutoBerth), davek);
	}
	public String getStoritev() {
		return storitev;
	}
	public void setStoritev(String storitev) {
		this.storitev = storitev;
	}
	public Long getIdRacunData() {
		return idRacunData;
	}
	public void setIdRacunData(Long idRacunData) {
		this.idRacunData = idRacunData;
	}
	public Long getIdBerthOwnerType() {
		return idBerthOwnerType;
	}
	public void setIdBerthOwnerType(Long idBerthOwnerType) {
		this.idBerthOwnerType = idBerthOwnerType;
	}
	public String getBerthSublease() {
		return berthSublease;
	}
	public void setBerthSublease(String berthSublease) {
		this.berthSublease = berthSublease;
	}
	public BigDecimal getZnesekFull() {
		// Only reached when no net value is stored, such as after setZnesekFull(null); the value
		// is recomputed from brutoFull and the current davek on each call and is not cached.
		if(Objects.isNull(znesekFull)) {
			return CommonUtils.getNetPriceFromGrossPrice(NumberUtils.zeroIfNull(brutoFull), davek);
		}
		return znesekFull;
	}
	public void setZnesekFull(BigDecimal znesekFull) {
		this.znesekFull = znesekFull;
	}
	public BigDecimal getZnesekBerth() {
		// Same fallback as getZnesekFull, computed from brutoBerth without storing the result.
		if(Objects.isNull(znesekBerth)) {
			return CommonUtils.getNetPriceFromGrossPrice(NumberUtils.zeroIfNull(brutoBerth), davek);
		}
		return znesekBerth;
	}
	public void setZnesekBerth(BigDecimal znesekBerth) {
		this.znesekBerth = znesekBerth;
	}

	public BigDecimal getDavek() {
		return davek;
	}

	/**
	 * Does not touch znesekFull or znesekBerth; call it before setBrutoFull and setBrutoBerth so
	 * their conversions see this value.
	 */
	public void setDavek(BigDecimal davek) {
		this.davek = davek;
	}

	public BigDecimal getIncomeBerthFactor() {
		return incomeBerthFactor;
	}

	public void setIncomeBerthFactor(BigDecimal incomeBerthFactor) {
		this.incomeBerthFactor = incomeBerthFactor;
	}

	public BigDecimal getSubleaseOwnerPercentage() {
		return subleaseOwnerPercentage;
	}

	public void setSubleaseOwnerPercentage(BigDecimal subleaseOwnerPercentage) {
		this.subleaseOwnerPercentage = subleaseOwnerPercentage;
	}

	public Long getNnlocationId() {
		return nnlocationId;
	}

	public void setNnlocationId(Long nnlocationId) {
		this.nnlocationId = nnlocationId;
	}

	public Saldkont getSaldkont() {
		return saldkont;
	}

	public void setSaldkont(Saldkont saldkont) {
		this.saldkont = saldkont;
	}

	public RacunData getRacunData() {
		return racunData;
	}

	public void setRacunData(RacunData racunData) {
		this.racunData = racunData;
	}
	
}
