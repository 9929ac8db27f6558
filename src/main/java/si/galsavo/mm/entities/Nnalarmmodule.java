/*
 * JPA entity keyed by the string sfmodule, holding a description and an internal description, with
 * an enum that turns a module code into a constant. No @Table is given, so the table name defaults
 * to the entity name.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;

import si.galsavo.common.utils.StringUtils;

@Entity
public class Nnalarmmodule implements Serializable{

	private static final long serialVersionUID = 1L;

	public static final String SFMODULE = "sfmodule";
	public static final String INTERNI_OPIS = "interniOpis";
	public static final String OPIS = "opis";

	public static enum AlarmModuleType {
		
		UNKNOWN("UNKNOWN"), 
		MARINA_MASTER("MM"), 
		BERTH_SENSORS("BS"), 
		RFID("RF"), 
		VESSEL_CHECK("WC"), 
		ANDROID_DEVICE("AD"), 
		PORTAL("PO");

		private final String code;

		AlarmModuleType(String code) {
			this.code = code;
		}

		public String getCode() {
			return code;
		}

		/**
		 * Matches through areTrimmedStrEql, not the upper-case variant the other lookups use. "RF"
		 * resolves to RFID, and an unmatched code gives UNKNOWN instead of null.
		 */
		public static AlarmModuleType fromCode(String code) {
			for (AlarmModuleType type : AlarmModuleType.values()) {
				if (StringUtils.areTrimmedStrEql(type.getCode(), code)) {
					return type;
				}
			}
			return UNKNOWN;
		}
	}

	private String sfmodule;
	private String interniOpis;
	private String opis;

	@Id
	public String getSfmodule() {
		return sfmodule;
	}

	public void setSfmodule(String sfmodule) {
		this.sfmodule = sfmodule;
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

}
