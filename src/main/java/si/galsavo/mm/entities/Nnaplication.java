/*
 * Maps an application record to a JPA entity keyed by sifra, with akt, opis and interniOpis as
 * further properties, and exposes the key, opis and interniOpis through ValueNameRetrievable. The
 * nested NnaplicationType enum resolves a short code to an application kind and classifies it as
 * portal or web.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Transient;

import si.galsavo.common.interfaces.ValueNameRetrievable;
import si.galsavo.common.utils.StringUtils;

@Entity
public class Nnaplication implements Serializable, ValueNameRetrievable {
	private static final long serialVersionUID = 1L;
	
	/**
	 * Each constant equals the Java property name of the field below it, not a column name.
	 */
	public static final String SIFRA = "sifra";
	public static final String AKT = "akt";
	public static final String INTERNI_OPIS = "interniOpis";
	public static final String OPIS = "opis";
	
	private String sifra;
	private String akt;
	private String interniOpis;
	private String opis;
	
	public enum NnaplicationType {
		UNKNOWN("UNKNOWN", "UNKNOWN"),
		SYSTEM("SYS", "SYSTEM"),
		MARINA_MASTER_WEB("MWE", "MarinaMasterWeb"),
		MARINA_MASTER_PORTAL("MPO", "MarinaMasterPortal"),
		MARINA_MASTER_WEB_MOBILE("MWM", "MarinaMasterWebMobile"),
		MARINA_MASTER_PORTAL_MOBILE("MPM", "myMarina");
		
		private final String code;
		private final String name;
		
		private NnaplicationType(String code, String name) {
			this.code = code;
			this.name = name;
		}
		
		public String getCode() {
			return code;
		}
		
		public String getName() {
			return name;
		}
		
		/**
		 * True only for MARINA_MASTER_PORTAL and MARINA_MASTER_PORTAL_MOBILE; SYSTEM and UNKNOWN
		 * are neither portal nor web.
		 */
		public boolean isPortal() {
			if(this == MARINA_MASTER_PORTAL || this == MARINA_MASTER_PORTAL_MOBILE) {
				return true;
			} else {
				return false;
			}
		}

		public boolean isWeb() {
			if(this == MARINA_MASTER_WEB || this == MARINA_MASTER_WEB_MOBILE) {
				return true;
			} else {
				return false;
			}
		}

		/**
		 * Returns the first constant, in declaration order, whose code matches via
		 * StringUtils.areTrimmedUpperStrEql, e.g. "MPM" gives MARINA_MASTER_PORTAL_MOBILE; an
		 * unmatched code yields UNKNOWN rather than null.
		 */
		public static NnaplicationType fromCode(String code) {
			for(NnaplicationType type : values()) {
				if(StringUtils.areTrimmedUpperStrEql(type.getCode(), code)) {
					return type;
				}
			}
			return UNKNOWN;
		}
	}
	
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
