/*
 * JPA entity for the NNPATTERN_TYPE table, keyed by a string sifra, whose ValueNameRetrievable
 * methods return sifra, opis and interniOpis. The nested PatternType enum maps stored codes to
 * constants and falls back to UNKNOWN for any code it does not recognise.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Transient;

import si.galsavo.common.interfaces.ValueNameRetrievable;
import si.galsavo.common.utils.StringUtils;

@Entity
@Table(name = "NNPATTERN_TYPE")
public class NnpatternType implements Serializable, ValueNameRetrievable {
	private static final long serialVersionUID = 1L;
	public static final String SIFRA = "sifra";
	public static final String INTERNI_OPIS = "interniOpis";
	public static final String OPIS = "opis";
	public static final String AKT = "akt";

	private String sifra;
	private String akt;
	private String interniOpis;
	private String opis;

	@Id
	public String getSifra() {
		return sifra;
	}

	public void setSifra(String sifra) {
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

	@Transient
	@Override
	public String getName() {
		return opis;
	}

	@Transient
	@Override
	public Object getValue() {
		return sifra;
	}

	@Transient
	@Override
	public String getInternalDesc() {
		return interniOpis;
	}
	
	/**
	 * Each constant carries the code it is stored and compared under.
	 */
	public enum PatternType {
		UNKNOWN("UNKNOWN"), 
		DATE("DAT"),
		TIME("TIM");
		
		private final String code;
		
		PatternType(String code) {
			this.code = code;
		}
		
		public String getCode() {
			return code;
		}
		
		/**
		 * The loop checks constants in declaration order and returns the first one whose code
		 * passes StringUtils.areTrimmedStrEql. For example, fromCode("TIM") returns TIME.
		 */
		public static PatternType fromCode(String code) {
			for (PatternType type : values()) {
				if (StringUtils.areTrimmedStrEql(type.getCode(), code)) {
					return type;
				}
			}
			// Any unmatched code yields UNKNOWN rather than null, so callers can switch on the
			// result directly.
			return UNKNOWN;
		}
	}
	
}
