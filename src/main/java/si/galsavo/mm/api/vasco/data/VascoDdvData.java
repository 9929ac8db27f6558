/*
 * Holds one entry of the list in VascoDdv: two Integer values, three BigDecimal values, a
 * LocalDateTime and two Long values, mapped to JSON by Jackson under the same rules as its parent.
 * Null fields are dropped from output, unknown incoming keys are skipped, and the date is handled
 * by the project's serializer pair.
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

@JsonIgnoreProperties(ignoreUnknown = true)
public class VascoDdvData {

	private Integer sifraVrsteDDVKnjige;
	private Integer sifraDDV;
	private BigDecimal osnova;
	private BigDecimal znesek;
	private BigDecimal procent;
	private LocalDateTime datumZaDDV;
	private Long sifraPartnerjaDDV;
	private Long tipDobave;
	
	/**
	 * Argument order differs from field order: procent comes seventh, after sifraPartnerjaDDV, and
	 * tipDobave comes eighth. Because osnova, znesek and procent share the BigDecimal type, and
	 * sifraPartnerjaDDV and tipDobave share Long, swapped arguments still compile, so callers must
	 * match this list exactly.
	 */
	public VascoDdvData(Integer sifraVrsteDDVKnjige, Integer sifraDDV,
			BigDecimal osnova, BigDecimal znesek, LocalDateTime datumZaDDV,
			Long sifraPartnerjaDDV, BigDecimal procent, Long tipDobave) {
		super();
		this.sifraVrsteDDVKnjige = sifraVrsteDDVKnjige;
		this.sifraDDV = sifraDDV;
		this.osnova = osnova;
		this.znesek = znesek;
		this.procent = procent;
		this.datumZaDDV = datumZaDDV;
		this.sifraPartnerjaDDV = sifraPartnerjaDDV;
		this.tipDobave = tipDobave;
	}
	
	/**
	 * Fixes the key to sifraVrsteDDVKnjige regardless of the getter name.
	 */
	@JsonInclude(JsonInclude.Include.NON_NULL)
	@JsonProperty("sifraVrsteDDVKnjige")
	public Integer getSifraVrsteDDVKnjige() {
		return sifraVrsteDDVKnjige;
	}

	public void setSifraVrsteDDVKnjige(Integer sifraVrsteDDVKnjige) {
		this.sifraVrsteDDVKnjige = sifraVrsteDDVKnjige;
	}

	@JsonInclude(JsonInclude.Include.NON_NULL)
    public Integer getSifraDDV() {
		return sifraDDV;
	}

	public void setSifraDDV(Integer sifraDDV) {
		this.sifraDDV = sifraDDV;
	}

	@JsonInclude(JsonInclude.Include.NON_NULL)
    public BigDecimal getOsnova() {
		return osnova;
	}

	public void setOsnova(BigDecimal osnova) {
		this.osnova = osnova;
	}

	/**
	 * A zero amount is still written as a number; only null removes the znesek key from the JSON.
	 */
	@JsonInclude(JsonInclude.Include.NON_NULL)
	public BigDecimal getZnesek() {
		return znesek;
	}

	public void setZnesek(BigDecimal znesek) {
		this.znesek = znesek;
	}

	@JsonInclude(JsonInclude.Include.NON_NULL)
	public BigDecimal getProcent() {
		return procent;
	}

	public void setProcent(BigDecimal procent) {
		this.procent = procent;
	}

	/**
	 * This entry's own date, separate from the datumZaDDV on the enclosing VascoDdv; nothing here
	 * copies one into the other.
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
    public Long getSifraPartnerjaDDV() {
		return sifraPartnerjaDDV;
	}

	public void setSifraPartnerjaDDV(Long sifraPartnerjaDDV) {
		this.sifraPartnerjaDDV = sifraPartnerjaDDV;
	}

	@JsonInclude(JsonInclude.Include.NON_NULL)
	public Long getTipDobave() {
		return tipDobave;
	}

	public void setTipDobave(Long tipDobave) {
		this.tipDobave = tipDobave;
	}
	
}
