/*
 * Maps rows of the M_DE_NA_DATA table to a JPA entity that is read and written through its getters
 * and setters, because the @Id annotation sits on a getter. Rows are grouped by idDn and numbered
 * within a group by zapSt. The named queries fetch a group's highest zapSt, the whole group in
 * zapSt order, or the group filtered by idStoritve, idPromet or idRdPromet. Callers reach those
 * queries and the property names through the public String constants, so each string is written
 * once.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;
import java.math.BigDecimal;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

/**
 * The persistent class for the M_DE_NA_DATA database table.
 * 
 */
@Entity
@Table(name = "M_DE_NA_DATA")
@NamedQueries({ 
	// MAX over no matching rows yields null, so a caller deriving the next zapSt for an idDn with
	// no rows gets null rather than zero; rows with zapSt 1 and 3 give 3.
	@NamedQuery(name = MDeNaData.QUERY_NAME_GET_MAX_ZAP_ST_BY_ID_DN,
			query = "SELECT MAX(M.zapSt) FROM MDeNaData M WHERE M.idDn = :idDn"),
	
	@NamedQuery(name = MDeNaData.QUERY_NAME_GET_ALL_BY_ID_DN, 
			query = "SELECT M FROM MDeNaData M WHERE M.idDn = :idDn"
					+ " ORDER BY M.zapSt"),

	@NamedQuery(name = MDeNaData.QUERY_NAME_ALL_BY_ID_DN_AND_ID_STORITVE,
			query = "SELECT M FROM MDeNaData M WHERE M.idDn = :idDn"
					+ " AND M.idStoritve = :idStoritve"),
	
	@NamedQuery(name = MDeNaData.QUERY_NAME_ALL_BY_ID_DN_AND_ID_PROMET,
			query = "SELECT M FROM MDeNaData M WHERE M.idDn = :idDn"
					+ " AND M.idPromet = :idPromet"),
	
	@NamedQuery(name = MDeNaData.QUERY_NAME_ALL_BY_ID_DN_AND_ID_RD_PROMET,
			query = "SELECT M FROM MDeNaData M WHERE M.idDn = :idDn"
					+ " AND M.idRdPromet = :idRdPromet")
	
})
public class MDeNaData implements Serializable {
	
	private static final long serialVersionUID = 1L;
	
	// The annotations above use these constants as their name attributes, so changing a value
	// renames the query for every caller that passes it to createNamedQuery.
	public static final String QUERY_NAME_GET_MAX_ZAP_ST_BY_ID_DN = "MDeNaData.getMaxZapStByIdDn";
	public static final String QUERY_NAME_GET_ALL_BY_ID_DN = "MDeNaData.getAllByIdDn";
	public static final String QUERY_NAME_ALL_BY_ID_DN_AND_ID_STORITVE = "MDeNaData.getAllByIdDnAndIdStoritve";
	public static final String QUERY_NAME_ALL_BY_ID_DN_AND_ID_PROMET = "MDeNaData.getAllByIdDnAndIdPromet";
	public static final String QUERY_NAME_ALL_BY_ID_DN_AND_ID_RD_PROMET = "MDeNaData.getAllByIdDnAndIdRdPromet";
	
	// Each value equals a property name, which JPQL paths and criteria lookups use, rather than
	// the upper-case column name. Renaming a property without updating its constant breaks those
	// lookups.
	public static final String ID_DN_DATA = "idDnData";
	public static final String DAV_STOPNJA = "davStopnja";
	public static final String ID_DN = "idDn";
	public static final String ID_PROMET = "idPromet";
	public static final String ID_RD_PROMET = "idRdPromet";
	public static final String ID_STORITVE = "idStoritve";
	public static final String NETO = "neto";
	public static final String ZAP_ST = "zapSt";
	public static final String ZNESEK = "znesek";
	
	
	private Long idDnData;
	private BigDecimal davStopnja;
	private Long idDn;
	private Long idPromet;
	private Long idRdPromet;
	private Long idStoritve;
	private BigDecimal neto;
	private Long zapSt;
	private BigDecimal znesek;

	// JPA needs this no-argument constructor to create the objects for the rows it loads.
	public MDeNaData() {
	}

	// With allocationSize 1 the provider takes one value from M_DE_NA_DATA_SEQ for each new row
	// instead of reserving a block. The id stays null until the entity is persisted.
	@Id
	@SequenceGenerator(name = "M_DE_NA_DATA_IDDNDATA_GENERATOR", sequenceName = "M_DE_NA_DATA_SEQ", allocationSize = 1)
	@GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "M_DE_NA_DATA_IDDNDATA_GENERATOR")
	@Column(name = "ID_DN_DATA")
	public Long getIdDnData() {
		return this.idDnData;
	}

	public void setIdDnData(Long idDnData) {
		this.idDnData = idDnData;
	}

	@Column(name="DAV_STOPNJA")
	public BigDecimal getDavStopnja() {
		return this.davStopnja;
	}

	public void setDavStopnja(BigDecimal davStopnja) {
		this.davStopnja = davStopnja;
	}

	@Column(name="ID_DN")
	public Long getIdDn() {
		return this.idDn;
	}

	public void setIdDn(Long idDn) {
		this.idDn = idDn;
	}

	@Column(name="ID_PROMET")
	public Long getIdPromet() {
		return this.idPromet;
	}

	public void setIdPromet(Long idPromet) {
		this.idPromet = idPromet;
	}

	@Column(name="ID_RD_PROMET")
	public Long getIdRdPromet() {
		return this.idRdPromet;
	}

	public void setIdRdPromet(Long idRdPromet) {
		this.idRdPromet = idRdPromet;
	}

	@Column(name="ID_STORITVE")
	public Long getIdStoritve() {
		return this.idStoritve;
	}

	public void setIdStoritve(Long idStoritve) {
		this.idStoritve = idStoritve;
	}

	// Neither neto nor znesek has a @Column, so each maps to a column with the default name taken
	// from its property.
	public BigDecimal getNeto() {
		return this.neto;
	}

	public void setNeto(BigDecimal neto) {
		this.neto = neto;
	}

	@Column(name="ZAP_ST")
	public Long getZapSt() {
		return this.zapSt;
	}

	public void setZapSt(Long zapSt) {
		this.zapSt = zapSt;
	}

	public BigDecimal getZnesek() {
		return this.znesek;
	}

	public void setZnesek(BigDecimal znesek) {
		this.znesek = znesek;
	}
	
}
