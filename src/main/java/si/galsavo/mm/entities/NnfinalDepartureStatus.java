/*
 * Maps a row of the NNFINAL_DEPARTURE_STATUS lookup table, keyed by a numeric code, to an entity
 * with an active flag, an internal description and a display description. The ValueNameRetrievable
 * getters expose the key, the display text and the internal text without adding columns. The
 * nested enum turns a raw numeric code into a named status.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Transient;

import si.galsavo.common.interfaces.ValueNameRetrievable;
import si.galsavo.common.utils.NumberUtils;

@Entity
@Table(name = "NNFINAL_DEPARTURE_STATUS")
public class NnfinalDepartureStatus implements Serializable, ValueNameRetrievable {

	private static final long serialVersionUID = 1L;
	
	public static final String SIFRA = "sifra";
	public static final String AKT = "akt";
	public static final String INTERNI_OPIS = "interniOpis";
	public static final String OPIS = "opis";
	
	private Long sifra;
	private String akt;
	private String interniOpis;
	private String opis;
	
	public enum FinalDepartureStatus {
		UNKNOWN(-10L),
		COMPLETED(1L),
		UNCOMPLETED(0L),
		ERROR(-1L),
		CANCELLED(-2L);
		
		private final Long code;
		
		private FinalDepartureStatus(Long code) {
			this.code = code;
		}
		public Long getCode() {
			return code;
		}
		
		/**
		 * Scans the constants in declaration order and returns the first whose code matches, so -2
		 * yields CANCELLED, while a code with no match, such as 5, falls back to UNKNOWN.
		 */
		public static FinalDepartureStatus fromCode(Long code) {
			for(FinalDepartureStatus type : values()) {
				if(NumberUtils.isEqualTo(code, type.getCode())) {
					return type;
				}
			}
			return UNKNOWN;
		}
	}
	
	@Id
	public Long getSifra() {
		return sifra;
	}
	
	public void setSifra(Long sifra) {
		this.sifra = sifra;
	}
	
	public String getAkt() {
		return akt;
	}
	public void setAkt(String akt) {
		this.akt = akt;
	}
	
	@Column(name = "INTERNI_OPIS")
	public String getInterniOpis() {
		return interniOpis;
	}
	public void setInterniOpis(String interniOpis) {
		this.interniOpis = interniOpis;
	}
	
	public String getOpis() {
		return opis;
	}
	public void setOpis(String opis) {
		this.opis = opis;
	}
	
	@Override
	@Transient
	public Object getValue() {
		return sifra;
	}
	
	@Override
	@Transient
	public String getName() {
		return opis;
	}
	
	@Override
	@Transient
	public String getInternalDesc() {
		return interniOpis;
	}
}
