/*
 * JPA entity for a row of text fields keyed by a Long id, with one named query that selects all
 * rows sharing an npismo value. With no @Table, the table name defaults to the entity name, and
 * each property maps to a column of the same default name.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;

@Entity
@NamedQueries(
		@NamedQuery(name = Faksi.QUERY_NAME_GET_ALL_BY_NPISMO, query = "SELECT F FROM Faksi F WHERE F.npismo = :npismo")
)
public class Faksi implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Pass this to createNamedQuery to run the query declared above.
	 */
	public static final String QUERY_NAME_GET_ALL_BY_NPISMO = "Faksi.getAllByNpismo";

	public static final String ID = "id";
	public static final String DOKUMENT = "dokument";
	public static final String NPISMO = "npismo";
	public static final String OPIS = "opis";
	public static final String PARAMETRI = "parametri";
	public static final String VPRASANJE = "vprasanje";
	public static final String VZOREC = "vzorec";


	private Long id;
	private String dokument;
	private String npismo;
	private String opis;
	private String parametri;
	private String vprasanje;
	private String vzorec;


	
	/**
	 * JPA needs a no-argument constructor to create instances when loading rows.
	 */
	public Faksi() {
		super();
	}
	
	
	/**
	 * No generator is declared here, so the id must be set before persisting.
	 */
	@Id
	public Long getId() {
		return id;
	}
	public void setId(Long id) {
		this.id = id;
	}

	/**
	 * Unannotated getters are still persistent under property access.
	 */
	public String getDokument() {
		return dokument;
	}
	public void setDokument(String dokument) {
		this.dokument = dokument;
	}

     public String getNpismo() {
		return npismo;
	}
	public void setNpismo(String npismo) {
		this.npismo = npismo;
	}
	
     public String getOpis() {
		return opis;
	}
	public void setOpis(String opis) {
		this.opis = opis;
	}
	
     public String getParametri() {
		return parametri;
	}
	public void setParametri(String parametri) {
		this.parametri = parametri;
	}

    public String getVprasanje() {
		return vprasanje;
	}
	public void setVprasanje(String vprasanje) {
		this.vprasanje = vprasanje;
	}
	
    public String getVzorec() {
		return vzorec;
	}
	public void setVzorec(String vzorec) {
		this.vzorec = vzorec;
	}

}
