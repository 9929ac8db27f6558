/*
 * Maps one row of the POROCILA_RPT table to a serializable JPA entity with a Long key, one more
 * Long column and four String columns. Because @Id sits on a getter, the provider uses property
 * access: it reads and writes state through each getter/setter pair, and each getter's @Column
 * names its column.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

@Entity
@Table(name = "POROCILA_RPT")
public class PorocilaRpt implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * These constants repeat the Java property names, not the column names, so renaming a
	 * getter/setter pair means updating its constant too.
	 */
	public static final String ID_POROCILA_RPT = "idPorocilaRpt";
	public static final String DATOTEKA_POR = "datotekaPor";
	public static final String ID_POROCILA = "idPorocila";
	public static final String INTERNI_OPIS = "interniOpis";
	public static final String NASLOV_POR = "naslovPor";
	public static final String OPIS_POROCILA = "opisPorocila";	

	private Long idPorocilaRpt;
	private String datotekaPor;
    private Long idPorocila;
    private String interniOpis;
    private String naslovPor;
    private String opisPorocila;	

	@Id
	@Column(name = "ID_POROCILA_RPT")
	public Long getIdPorocilaRpt() {
		return idPorocilaRpt;
	}

	public void setIdPorocilaRpt(Long idPorocilaRpt) {
		this.idPorocilaRpt = idPorocilaRpt;
	}

	@Column(name = "DATOTEKA_POR")
	public String getDatotekaPor() {
		return datotekaPor;
	}

	public void setDatotekaPor(String datotekaPor) {
		this.datotekaPor = datotekaPor;
	}

	/**
	 * Mapped as a plain Long column with no relationship annotation, so no related entity is
	 * loaded through it.
	 */
	@Column(name = "ID_POROCILA")
	public Long getIdPorocila() {
		return idPorocila;
	}

	public void setIdPorocila(Long idPorocila) {
		this.idPorocila = idPorocila;
	}
	
	@Column(name = "INTERNI_OPIS")
	public String getInterniOpis() {
		return interniOpis;
	}

	public void setInterniOpis(String interniOpis) {
		this.interniOpis = interniOpis;
	}
	
	@Column(name = "NASLOV_POR")
	public String getNaslovPor() {
		return naslovPor;
	}

	public void setNaslovPor(String naslovPor) {
		this.naslovPor = naslovPor;
	}

	@Column(name = "OPIS_POROCILA")
	public String getOpisPorocila() {
		return opisPorocila;
	}

	public void setOpisPorocila(String opisPorocila) {
		this.opisPorocila = opisPorocila;
	}
}
