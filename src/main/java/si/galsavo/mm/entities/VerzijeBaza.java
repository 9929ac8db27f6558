/*
 * Maps rows of VERZIJE_BAZA through property access and declares one named query that returns the
 * largest verNr stored.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;
import java.math.BigDecimal;
import java.time.LocalDateTime;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;

@Entity
@Table(name = "VERZIJE_BAZA")
@NamedQueries({
	// The query text is built from the VER_NR constant, so it stays valid only while that constant
	// equals the property name of getVerNr; on an empty table MAX yields null rather than zero.
	@NamedQuery(name = VerzijeBaza.QUERY_NAME_GET_MAX_VER_NR, query = "SELECT MAX(N." + VerzijeBaza.VER_NR + ") FROM VerzijeBaza N")
	})
public class VerzijeBaza implements Serializable {

	private static final long serialVersionUID = 1L;
	
	public static final String QUERY_NAME_GET_MAX_VER_NR = "VerzijeBaza.getMaxVerNr";

	public static final String ID = "id";
	public static final String DT_VPIS = "dtVpis";
	public static final String VER_NR = "verNr";
	public static final String OPIS = "opis";
	public static final String VERZIJA = "verzija";
	public static final String FILENAME = "filename";
	
	private Long id;
	private LocalDateTime dtVpis;
	private BigDecimal verNr;
	private String opis;
	private String verzija;
	private String filename;
	
	// JPA needs this no-argument constructor to create instances when it loads rows.
	public VerzijeBaza() {
		
	}

	// There is no generated-value strategy, so the id must be set before the entity is persisted.
	@Id
	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	@Column(name = "DT_VPIS")
	public LocalDateTime getDtVpis() {
		return dtVpis;
	}

	public void setDtVpis(LocalDateTime dtVpis) {
		this.dtVpis = dtVpis;
	}

	// Without @Column, opis, verzija and filename still map to columns, named by the provider's
	// default naming.
	public String getOpis() {
		return opis;
	}

	public void setOpis(String opis) {
		this.opis = opis;
	}

	@Column(name = "VER_NR")
	public BigDecimal getVerNr() {
		return verNr;
	}

	public void setVerNr(BigDecimal verNr) {
		this.verNr = verNr;
	}

	public String getVerzija() {
		return verzija;
	}

	public void setVerzija(String verzija) {
		this.verzija = verzija;
	}

	public String getFilename() {
		return filename;
	}

	public void setFilename(String filename) {
		this.filename = filename;
	}
	
	
}
