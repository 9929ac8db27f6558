/*
 * JPA entity for the RFID_DIRECTION table, pairing each ORG_TEXT key with its MARINA_TEXT value
 * through getter-annotated property access.
 */
package si.galsavo.mm.entities;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

@Entity
@Table(name="RFID_DIRECTION")
public class RfidDirection {
	
	private String orgText;
	private String marinaText;
	
	/**
	 * The text itself is the primary key, so each ORG_TEXT maps to at most one MARINA_TEXT.
	 */
	@Id
	@Column(name="ORG_TEXT")
	public String getOrgText() {
		return orgText;
	}
	public void setOrgText(String orgText) {
		this.orgText = orgText;
	}
	@Column(name="MARINA_TEXT")
	public String getMarinaText() {
		return marinaText;
	}
	public void setMarinaText(String marinaText) {
		this.marinaText = marinaText;
	}
}
