/*
 * Maps each row of V_SUBLEASE_SERVICE to an entity keyed by ID_SALDKONT, and defines one named
 * query that loads the rows for a given ID_STORITVE. Callers look the query up through
 * QUERY_NAME_GET_ALL_BY_ID_STORITVE and bind the idStoritve parameter before running it. The
 * string constants hold the entity's property names for places that name an attribute by text. The
 * @Id getter puts the class in property access, so annotations go on getters.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;
import java.math.BigDecimal;
import java.time.LocalDate;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;

/**
 * The persistent class for the V_SUBLEASE_SERVICE database table.
 * 
 */
@Entity
@Table(name = "V_SUBLEASE_SERVICE")
@NamedQueries({
	// The idStoritve parameter must be set before execution, and ordering by the id column gives a
	// stable ascending order even when other fields repeat.
	@NamedQuery(name = "VSubleaseService.getAllByIdStoritve", query = "SELECT v FROM VSubleaseService v WHERE v.idStoritve = :idStoritve ORDER BY v.idSaldkont")
})
public class VSubleaseService implements Serializable {
	private static final long serialVersionUID = 1L;
	
	// This value must equal the name in @NamedQuery above, because a createNamedQuery call with a
	// name that does not match fails at run time.
	public static final String QUERY_NAME_GET_ALL_BY_ID_STORITVE = "VSubleaseService.getAllByIdStoritve";

	// Each value must equal the property name that its getter defines, so renaming a getter
	// without changing its constant breaks any lookup by that text.
	public static final String DATUM = "datum";
	public static final String ID_SALDKONT = "idSaldkont";
	public static final String ID_STORITVE = "idStoritve";
	public static final String N_RACUNA = "nRacuna";
	public static final String PORABLJENO = "porabljeno";
	public static final String SDK_RN_PL = "sdkRnPl";
	public static final String VRSTA_RACUNA = "vrstaRacuna";
	public static final String ZA_PLACILO = "zaPlacilo";
	public static final String ZAPRTO = "zaprto";
	
	private LocalDate datum;
	private Long idSaldkont;
	private Long idStoritve;
	private String nRacuna;
	private BigDecimal porabljeno;
	private String sdkRnPl;
	private String vrstaRacuna;
	private BigDecimal zaPlacilo;
	private String zaprto;

	public VSubleaseService() {
		//Needed for JPA
	}

	public LocalDate getDatum() {
		return this.datum;
	}

	public void setDatum(LocalDate datum) {
		this.datum = datum;
	}

	// Keying on ID_SALDKONT allows many rows to share one ID_STORITVE, which is why the named
	// query returns a list.
	@Id
	@Column(name = "ID_SALDKONT")
	public Long getIdSaldkont() {
		return this.idSaldkont;
	}

	public void setIdSaldkont(Long idSaldkont) {
		this.idSaldkont = idSaldkont;
	}

	@Column(name = "ID_STORITVE")
	public Long getIdStoritve() {
		return this.idStoritve;
	}

	public void setIdStoritve(Long idStoritve) {
		this.idStoritve = idStoritve;
	}

	@Column(name = "N_RACUNA")
	public String getNRacuna() {
		return this.nRacuna;
	}

	public void setNRacuna(String nRacuna) {
		this.nRacuna = nRacuna;
	}

	// porabljeno, datum and zaprto have no @Column, so they map by default naming.
	public BigDecimal getPorabljeno() {
		return this.porabljeno;
	}

	public void setPorabljeno(BigDecimal porabljeno) {
		this.porabljeno = porabljeno;
	}

	@Column(name = "SDK_RN_PL")
	public String getSdkRnPl() {
		return this.sdkRnPl;
	}

	public void setSdkRnPl(String sdkRnPl) {
		this.sdkRnPl = sdkRnPl;
	}

	@Column(name = "VRSTA_RACUNA")
	public String getVrstaRacuna() {
		return this.vrstaRacuna;
	}

	public void setVrstaRacuna(String vrstaRacuna) {
		this.vrstaRacuna = vrstaRacuna;
	}

	@Column(name = "ZA_PLACILO")
	public BigDecimal getZaPlacilo() {
		return this.zaPlacilo;
	}

	public void setZaPlacilo(BigDecimal zaPlacilo) {
		this.zaPlacilo = zaPlacilo;
	}

	public String getZaprto() {
		return this.zaprto;
	}

	public void setZaprto(String zaprto) {
		this.zaprto = zaprto;
	}

}
