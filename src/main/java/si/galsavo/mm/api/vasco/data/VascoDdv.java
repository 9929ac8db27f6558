/*
 * Groups a list of VascoDdvData entries with three LocalDateTime values, a BigDecimal, two
 * Strings, two Long and two Integer values, for exchange as JSON through Jackson. Every getter is
 * marked NON_NULL, so a null field is left out of the written object rather than sent as null.
 * Each LocalDateTime goes through the project's LocalDateTimeSerializer and
 * LocalDateTimeDeserializer. The constructor fills eight fields; drzava, popravekDDVMesec and
 * popravekDDVLeto change only through their setters, so until then they are null and missing from
 * output.
 */
package si.galsavo.mm.api.vasco.data;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;

import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.util.List;

import si.galsavo.mm.utils.LocalDateTimeDeserializer;
import si.galsavo.mm.utils.LocalDateTimeSerializer;

/**
 * Keys in incoming JSON that match no property here are skipped instead of failing the read.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class VascoDdv {

	/**
	 * Written as a JSON array of nested objects; an empty list is still written as [], and only a
	 * null list drops the ddv key.
	 */
	private List<VascoDdvData> ddv;
    private LocalDateTime datumZaDDV;
    private BigDecimal vrednostECL;
    private String stevilkaECL;
    private LocalDateTime datumECL;
    private Long sifraPartnerjaDDV;
    private LocalDateTime datumPrejema;
    private String carinskiPostopek;
    private Long drzava;
    private Integer popravekDDVMesec;
    private Integer popravekDDVLeto;
    
    /**
     * Stores the given list reference as is, with no copy, so later changes the caller makes to
     * that list appear in this object and in its JSON.
     */
    public VascoDdv(List<VascoDdvData> ddv, LocalDateTime datumZaDDV,
			BigDecimal vrednostECL, String stevilkaECL,
			LocalDateTime datumECL, Long sifraPartnerjaDDV,
			LocalDateTime datumPrejema, String carinskiPostopek) {
		super();
		this.ddv = ddv;
		this.datumZaDDV = datumZaDDV;
		this.vrednostECL = vrednostECL;
		this.stevilkaECL = stevilkaECL;
		this.datumECL = datumECL;
		this.sifraPartnerjaDDV = sifraPartnerjaDDV;
		this.datumPrejema = datumPrejema;
		this.carinskiPostopek = carinskiPostopek;
	}

	/**
	 * Fixes the JSON key to ddv, so renaming this getter will not change the name on the wire.
	 */
	@JsonInclude(JsonInclude.Include.NON_NULL)
    @JsonProperty("ddv")
	public List<VascoDdvData> getDdv() {
		return ddv;
	}

	public void setDdv(List<VascoDdvData> ddv) {
		this.ddv = ddv;
	}

	/**
	 * Jackson applies getter annotations to the whole property, so this serializer pair governs
	 * both writing and reading this date.
	 */
	@JsonInclude(JsonInclude.Include.NON_NULL)
	@JsonSerialize(using = LocalDateTimeSerializer.class)
	@JsonDeserialize(using = LocalDateTimeDeserializer.class)
	public LocalDateTime getDatumZaDDV() {
		return datumZaDDV;
	}

	public void setDatumZaDDV(LocalDateTime datumZaDDV) {
		this.datumZaDDV = datumZaDDV;
	}

	@JsonInclude(JsonInclude.Include.NON_NULL)
	public BigDecimal getVrednostECL() {
		return vrednostECL;
	}

	public void setVrednostECL(BigDecimal vrednostECL) {
		this.vrednostECL = vrednostECL;
	}

	@JsonInclude(JsonInclude.Include.NON_NULL)
	public String getStevilkaECL() {
		return stevilkaECL;
	}

	public void setStevilkaECL(String stevilkaECL) {
		this.stevilkaECL = stevilkaECL;
	}

	@JsonInclude(JsonInclude.Include.NON_NULL)
	@JsonSerialize(using = LocalDateTimeSerializer.class)
	@JsonDeserialize(using = LocalDateTimeDeserializer.class)
	public LocalDateTime getDatumECL() {
		return datumECL;
	}

	public void setDatumECL(LocalDateTime datumECL) {
		this.datumECL = datumECL;
	}

	@JsonInclude(JsonInclude.Include.NON_NULL)
	public Long getSifraPartnerjaDDV() {
		return sifraPartnerjaDDV;
	}

	public void setSifraPartnerjaDDV(Long sifraPartnerjaDDV) {
		this.sifraPartnerjaDDV = sifraPartnerjaDDV;
	}

	@JsonInclude(JsonInclude.Include.NON_NULL)
	@JsonSerialize(using = LocalDateTimeSerializer.class)
	@JsonDeserialize(using = LocalDateTimeDeserializer.class)
	public LocalDateTime getDatumPrejema() {
		return datumPrejema;
	}

	public void setDatumPrejema(LocalDateTime datumPrejema) {
		this.datumPrejema = datumPrejema;
	}

	@JsonInclude(JsonInclude.Include.NON_NULL)
	public String getCarinskiPostopek() {
		return carinskiPostopek;
	}

	public void setCarinskiPostopek(String carinskiPostopek) {
		this.carinskiPostopek = carinskiPostopek;
	}

	/**
	 * Not filled by the constructor; the key appears in output only once setDrzava has been given
	 * a non-null value.
	 */
	@JsonInclude(JsonInclude.Include.NON_NULL)
	public Long getDrzava() {
		return drzava;
	}

	public void setDrzava(Long drzava) {
		this.drzava = drzava;
	}

	/**
	 * Month and year are separate Integers with no range or pairing check here, so one can be
	 * written while the other is null.
	 */
	@JsonInclude(JsonInclude.Include.NON_NULL)
	public Integer getPopravekDDVMesec() {
		return popravekDDVMesec;
	}

	public void setPopravekDDVMesec(Integer popravekDDVMesec) {
		this.popravekDDVMesec = popravekDDVMesec;
	}

	@JsonInclude(JsonInclude.Include.NON_NULL)
	public Integer getPopravekDDVLeto() {
		return popravekDDVLeto;
	}

	public void setPopravekDDVLeto(Integer popravekDDVLeto) {
		this.popravekDDVLeto = popravekDDVLeto;
	}
    
}
