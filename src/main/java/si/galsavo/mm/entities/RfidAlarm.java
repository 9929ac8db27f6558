/*
 * JPA entity for rows of RFID_ALARM, keyed by the string sifra and carrying an internal and a
 * plain description.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

@Entity
@Table(name = "RFID_ALARM")
public class RfidAlarm implements Serializable {

	private static final long serialVersionUID = 1L;
	
	private String sifra;
	private String interniOpis;
	private String opis;
	
	@Id
	public String getSifra() {
		return sifra;
	}
	public void setSifra(String sifra) {
		this.sifra = sifra;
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
