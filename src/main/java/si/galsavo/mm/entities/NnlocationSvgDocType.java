/*
 * Maps a lookup row of NNLOCATION_SVG_DOC_TYPE, keyed by the string sifra, with an akt value and
 * two descriptions. Through ValueNameRetrievable, getValue returns sifra, getName returns opis and
 * getInternalDesc returns interniOpis; all three are @Transient, so they add no columns. The
 * nested LocationSvgDocType enum maps short codes to constants on its own.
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
@Table(name = "NNLOCATION_SVG_DOC_TYPE")
public class NnlocationSvgDocType implements Serializable, ValueNameRetrievable {
	private static final long serialVersionUID = 1L;
	public static final String SIFRA = "sifra";
	public static final String AKT = "akt";
	public static final String INTERNI_OPIS = "interniOpis";
	public static final String OPIS = "opis";

	public enum LocationSvgDocType {
		UNKNOWN("X"), 
		PC("COM"),
		TABLET("TAB"),
		SMARTPHONE("SMA");

		private final String code;
		
		LocationSvgDocType(String code) {
			this.code = code;
		}
		
		public String getCode() {
			return code;
		}
		
		/**
		 * Returns the first constant whose code StringUtils.areTrimmedStrEql matches, or UNKNOWN
		 * otherwise; since UNKNOWN's own code is X, an input of X also yields UNKNOWN.
		 */
		public static LocationSvgDocType fromCode(String code) {
			for(LocationSvgDocType type : LocationSvgDocType.values()) {
				if(StringUtils.areTrimmedStrEql(type.getCode(), code)) {
					return type;
				}
			}
			return UNKNOWN;
		}
	}

	private String sifra;
	private String akt;
	private String interniOpis;
	private String opis;

	public NnlocationSvgDocType() {
		super();
	}

	/**
	 * sifra has no generator, so the caller must set it before persisting.
	 */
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
