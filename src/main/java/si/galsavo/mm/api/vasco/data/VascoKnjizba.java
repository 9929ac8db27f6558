/*
 * Describes one record for JSON exchange through Jackson, with 32 properties: seven Integers,
 * thirteen Strings, three LocalDateTime values, four BigDecimal amounts, a Boolean, a nested
 * VascoPartner and three nested VascoDdv objects. Every getter is marked NON_NULL, so the written
 * object contains only properties that hold a value, and the nested VascoDdv objects apply the
 * same rule inside themselves. Date properties use the project's LocalDateTimeSerializer and
 * LocalDateTimeDeserializer. The only constructor takes all 32 values by position, in field order,
 * and there is no no-argument form.
 */
package si.galsavo.mm.api.vasco.data;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;

import java.math.BigDecimal;
import java.time.LocalDateTime;

import si.galsavo.mm.utils.LocalDateTimeDeserializer;
import si.galsavo.mm.utils.LocalDateTimeSerializer;

/**
 * Incoming keys with no matching property are skipped rather than causing an error.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class VascoKnjizba {

	private Integer simbol;
	private String dokument;
	private LocalDateTime datumKnjizenja;
	/**
	 * Month and year are kept as two separate Integers; nothing here checks their range or that
	 * both are set together.
	 */
	private Integer obracunskoObdobjeMesec;
	private Integer obracunskoObdobjeLeto;
	private LocalDateTime datumDokumenta;
	private String opisDokumenta;
	private String konto;
	private VascoPartner partner;
	/**
	 * Three fields of the same Integer type; as constructor arguments 10 to 12 they compile in any
	 * order, so callers must keep their positions straight.
	 */
	private Integer sm;
	private Integer sm2;
	private Integer sm3;
	private String veza;
	private LocalDateTime rokPlacila;
	/**
	 * Both debet and kredit may hold a value at once; nothing in this class balances them or
	 * excludes one of them. A value of 0 is still written, and only null drops the key.
	 */
	private BigDecimal debet;
	private BigDecimal kredit;
	/**
	 * sifraValute, valutaDebet and valutaKredit are stored independently of debet and kredit;
	 * nothing here derives one pair from the other.
	 */
	private Integer sifraValute;
	private BigDecimal valutaDebet;
	private BigDecimal valutaKredit;
	/**
	 * Three independent VascoDdv slots; any mix of them may be null, and only the non-null ones
	 * appear in the JSON, each as a nested object.
	 */
	private VascoDdv ir;
	private VascoDdv pr;
	private VascoDdv vem;
	/**
	 * A Boolean wrapper, so it has three states: null leaves the key out, while false is written
	 * as false.
	 */
	private Boolean otvoritev;
	/**
	 * Nine String fields, prosto01 to prosto08 and prostoD1, which take constructor positions 24
	 * to 32; each one is optional in output.
	 */
	private String prosto01;
	private String prosto02;
	private String prosto03;
	private String prosto04;
	private String prosto05;
	private String prosto06;
	private String prosto07;
	private String prosto08;
	private String prostoD1;
	
    /**
     * Every call must list all 32 values, with null passed for each property that should be absent
     * from the JSON. Neighbouring parameters of the same type still compile when swapped, such as
     * the month and year pair, or debet and kredit at positions 15 and 16.
     */
    public VascoKnjizba(Integer simbol, String dokument,
			LocalDateTime datumKnjizenja, Integer obracunskoObdobjeMesec,
			Integer obracunskoObdobjeLeto, LocalDateTime datumDokumenta,
			String opisDokumenta, String konto, VascoPartner partner,
			Integer sm, Integer sm2, Integer sm3, String veza,
			LocalDateTime rokPlacila, BigDecimal debet, BigDecimal kredit,
			Integer sifraValute, BigDecimal valutaDebet,
			BigDecimal valutaKredit, VascoDdv ir, VascoDdv pr, VascoDdv vem,
			Boolean otvoritev, String prosto01, String prosto02,
			String prosto03, String prosto04, String prosto05,
			String prosto06, String prosto07, String prosto08,
			String prostoD1) {
		super();
		this.simbol = simbol;
		this.dokument = dokument;
		this.datumKnjizenja = datumKnjizenja;
		this.obracunskoObdobjeMesec = obracunskoObdobjeMesec;
		this.obracunskoObdobjeLeto = obracunskoObdobjeLeto;
		this.datumDokumenta = datumDokumenta;
		this.opisDokumenta = opisDokumenta;
		this.konto = konto;
		this.partner = partner;
		this.sm = sm;
		this.sm2 = sm2;
		this.sm3 = sm3;
		this.veza = veza;
		this.rokPlacila = rokPlacila;
		this.debet = debet;
		this.kredit = kredit;
		this.sifraValute = sifraValute;
		this.valutaDebet = valutaDebet;
		this.valutaKredit = valutaKredit;
		this.ir = ir;
		this.pr = pr;
		this.vem = vem;
		this.otvoritev = otvoritev;
		this.prosto01 = prosto01;
		this.prosto02 = prosto02;
		this.prosto03 = prosto03;
		this.prosto04 = prosto04;
		this.prosto05 = prosto05;
		this.prosto06 = prosto06;
		this.prosto07 = prosto07;
		this.prosto08 = prosto08;
		this.prostoD1 = prostoD1;
	}

    /**
     * Fixes the key to simbol regardless of the getter name.
     */
    @JsonInclude(JsonInclude.Include.NON_NULL)
    @JsonProperty("simbol")
	public Integer getSimbol() {
		return simbol;
	}

	public void setSimbol(Integer simbol) {
		this.simbol = simbol;
	}

	@JsonInclude(JsonInclude.Include.NON_NULL)
	public String getDokument() {
		return dokument;
	}

	public void setDokument(String dokument) {
		this.dokument = dokument;
	}

	/**
	 * Jackson merges getter annotations into the property, so this serializer pair controls both
	 * output and input of the date.
	 */
	@JsonInclude(JsonInclude.Include.NON_NULL)
	@JsonSerialize(using = LocalDateTimeSerializer.class)
	@JsonDeserialize(using = LocalDateTimeDeserializer.class)
	public LocalDateTime getDatumKnjizenja() {
		return datumKnjizenja;
	}

	public void setDatumKnjizenja(LocalDateTime datumKnjizenja) {
		this.datumKnjizenja = datumKnjizenja;
	}

	@JsonInclude(JsonInclude.Include.NON_NULL)
	public Integer getObracunskoObdobjeMesec() {
		return obracunskoObdobjeMesec;
	}

	public void setObracunskoObdobjeMesec(Integer obracunskoObdobjeMesec) {
		this.obracunskoObdobjeMesec = obracunskoObdobjeMesec;
	}

	@JsonInclude(JsonInclude.Include.NON_NULL)
	public Integer getObracunskoObdobjeLeto() {
		return obracunskoObdobjeLeto;
	}

	public void setObracunskoObdobjeLeto(Integer obracunskoObdobjeLeto) {
		this.obracunskoObdobjeLeto = obracunskoObdobjeLeto;
	}

	@JsonInclude(JsonInclude.Include.NON_NULL)
	@JsonSerialize(using = LocalDateTimeSerializer.class)
	@JsonDeserialize(using = LocalDateTimeDeserializer.class)
	public LocalDateTime getDatumDokumenta() {
		return datumDokumenta;
	}

	public void setDatumDokumenta(LocalDateTime datumDokumenta) {
		this.datumDokumenta = datumDokumenta;
	}

	@JsonInclude(JsonInclude.Include.NON_NULL)
	public String getOpisDokumenta() {
		return opisDokumenta;
	}

	public void setOpisDokumenta(String opisDokumenta) {
		this.opisDokumenta = opisDokumenta;
	}

	@JsonInclude(JsonInclude.Include.NON_NULL)
	public String getKonto() {
		return konto;
	}

	public void setKonto(String konto) {
		this.konto = konto;
	}

	/**
	 * Holds the same reference that was passed in, so later changes to that VascoPartner object
	 * show up when this record is written.
	 */
	@JsonInclude(JsonInclude.Include.NON_NULL)
    public VascoPartner getPartner() {
		return partner;
	}

	public void setPartner(VascoPartner partner) {
		this.partner = partner;
	}

	@JsonInclude(JsonInclude.Include.NON_NULL)
	public Integer getSm() {
		return sm;
	}

	public void setSm(Integer sm) {
		this.sm = sm;
	}

	@JsonInclude(JsonInclude.Include.NON_NULL)
	public Integer getSm2() {
		return sm2;
	}

	public void setSm2(Integer sm2) {
		this.sm2 = sm2;
	}

	@JsonInclude(JsonInclude.Include.NON_NULL)
	public Integer getSm3() {
		return sm3;
	}

	public void setSm3(Integer sm3) {
		this.sm3 = sm3;
	}

	@JsonInclude(JsonInclude.Include.NON_NULL)
	public String getVeza() {
		return veza;
	}

	public void setVeza(String veza) {
		this.veza = veza;
	}

	/**
	 * The third date property, handled the same way as datumKnjizenja and datumDokumenta.
	 */
	@JsonInclude(JsonInclude.Include.NON_NULL)
	@JsonSerialize(using = LocalDateTimeSerializer.class)
	@JsonDeserialize(using = LocalDateTimeDeserializer.class)
	public LocalDateTime getRokPlacila() {
		return rokPlacila;
	}

	public void setRokPlacila(LocalDateTime rokPlacila) {
		this.rokPlacila = rokPlacila;
	}

	@JsonInclude(JsonInclude.Include.NON_NULL)
	public BigDecimal getDebet() {
		return debet;
	}

	public void setDebet(BigDecimal debet) {
		this.debet = debet;
	}

	@JsonInclude(JsonInclude.Include.NON_NULL)
	public BigDecimal getKredit() {
		return kredit;
	}

	public void setKredit(BigDecimal kredit) {
		this.kredit = kredit;
	}

	@JsonInclude(JsonInclude.Include.NON_NULL)
	public Integer getSifraValute() {
		return sifraValute;
	}

	public void setSifraValute(Integer sifraValute) {
		this.sifraValute = sifraValute;
	}

	@JsonInclude(JsonInclude.Include.NON_NULL)
	public BigDecimal getValutaDebet() {
		return valutaDebet;
	}

	public void setValutaDebet(BigDecimal valutaDebet) {
		this.valutaDebet = valutaDebet;
	}
	
	@JsonInclude(JsonInclude.Include.NON_NULL)
	public BigDecimal getValutaKredit() {
		return valutaKredit;
	}

	public void setValutaKredit(BigDecimal valutaKredit) {
		this.valutaKredit = valutaKredit;
	}

	/**
	 * When set, ir is written under VascoDdv's own NON_NULL rules; an ir whose fields are all null
	 * is still written as an empty object {}, not omitted.
	 */
	@JsonInclude(JsonInclude.Include.NON_NULL)
	public VascoDdv getIr() {
		return ir;
	}

	public void setIr(VascoDdv ir) {
		this.ir = ir;
	}

	@JsonInclude(JsonInclude.Include.NON_NULL)
	public VascoDdv getPr() {
		return pr;
	}

	public void setPr(VascoDdv pr) {
		this.pr = pr;
	}

	@JsonInclude(JsonInclude.Include.NON_NULL)
	public VascoDdv getVem() {
		return vem;
	}

	public void setVem(VascoDdv vem) {
		this.vem = vem;
	}

	@JsonInclude(JsonInclude.Include.NON_NULL)
	public Boolean getOtvoritev() {
		return otvoritev;
	}

	public void setOtvoritev(Boolean otvoritev) {
		this.otvoritev = otvoritev;
	}

	@JsonInclude(JsonInclude.Include.NON_NULL)
	public String getProsto01() {
		return prosto01;
	}

	public void setProsto01(String prosto01) {
		this.prosto01 = prosto01;
	}

	@JsonInclude(JsonInclude.Include.NON_NULL)
	public String getProsto02() {
		return prosto02;
	}

	public void setProsto02(String prosto02) {
		this.prosto02 = prosto02;
	}

	@JsonInclude(JsonInclude.Include.NON_NULL)
	public String getProsto03() {
		return prosto03;
	}

	public void setProsto03(String prosto03) {
		this.prosto03 = prosto03;
	}

	@JsonInclude(JsonInclude.Include.NON_NULL)
	public String getProsto04() {
		return prosto04;
	}

	public void setProsto04(String prosto04) {
		this.prosto04 = prosto04;
	}

	@JsonInclude(JsonInclude.Include.NON_NULL)
	public String getProsto05() {
		return prosto05;
	}

	public void setProsto05(String prosto05) {
		this.prosto05 = prosto05;
	}

	@JsonInclude(JsonInclude.Include.NON_NULL)
	public String getProsto06() {
		return prosto06;
	}

	public void setProsto06(String prosto06) {
		this.prosto06 = prosto06;
	}

	@JsonInclude(JsonInclude.Include.NON_NULL)
	public String getProsto07() {
		return prosto07;
	}

	public void setProsto07(String prosto07) {
		this.prosto07 = prosto07;
	}

	@JsonInclude(JsonInclude.Include.NON_NULL)
	public String getProsto08() {
		return prosto08;
	}

	public void setProsto08(String prosto08) {
		this.prosto08 = prosto08;
	}

	/**
	 * The last property; its constructor argument is the 32nd and final parameter.
	 */
	@JsonInclude(JsonInclude.Include.NON_NULL)
	public String getProstoD1() {
		return prostoD1;
	}

	public void setProstoD1(String prostoD1) {
		this.prostoD1 = prostoD1;
	}
	
}
