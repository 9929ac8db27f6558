/*
 * Maps a PREVOD row keyed by the composite PrevodPK, with three text columns stored under their
 * default names.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;

import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;

@Entity
@Table(name = "PREVOD")
public class Prevod implements Serializable {
	private static final long serialVersionUID = 1L;
	
	private PrevodPK id;
	private String prevedeno;
	private String prevod;
	private String pomen;
	
	/**
	 * JPA needs this no-argument constructor to create the instances it loads.
	 */
	public Prevod() {
		
	}

	@EmbeddedId
	public PrevodPK getId() {
		return id;
	}
	public void setId(PrevodPK id) {
		this.id = id;
	}

	public String getPrevedeno() {
		return prevedeno;
	}
	public void setPrevedeno(String prevedeno) {
		this.prevedeno = prevedeno;
	}

	public String getPrevod() {
		return prevod;
	}
	public void setPrevod(String prevod) {
		this.prevod = prevod;
	}

	public String getPomen() {
		return pomen;
	}
	public void setPomen(String pomen) {
		this.pomen = pomen;
	}

	
}
