/*
 * Maps M_STORITVE_DAVEK rows, each one tax line of a service: the service id, tax id, rate, kind,
 * taxable base and tax amount. The field-setting constructor fills in the tax amount from the base
 * and rate when none is given. The no-argument constructor required by JPA leaves every field
 * null. A named query loads all tax lines of one service through the :idStoritve parameter.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Objects;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import si.galsavo.common.utils.NumberUtils;

/**
 * The persistent class for the M_STORITVE_DAVEK database table.
 * 
 */
@Entity
@Table(name = "M_STORITVE_DAVEK")
@NamedQueries(value = {
		@NamedQuery(name = MStoritveDavek.QUERY_NAME_GET_ALL_BY_ID_STORITVE, query = "SELECT M FROM MStoritveDavek M WHERE M.idStoritve = :idStoritve") 
})
public class MStoritveDavek implements Serializable {
	private static final long serialVersionUID = 1L;
	
	public static final String QUERY_NAME_GET_ALL_BY_ID_STORITVE =  "MStoritveDavek.getAllByIdStoritve";
	
	// Property-name constants; ID_STORITVE_DAVEK names the property idMStoritveDavek, matching
	// getIdMStoritveDavek.
	public static final String ID_STORITVE_DAVEK = "idMStoritveDavek";
	public static final String ID_STORITVE = "idStoritve";
	public static final String STOPNJA = "stopnja";
	public static final String VRSTA = "vrsta";
	public static final String ZNESEK_DAVKA = "znesekDavka";
	public static final String ZNESEK_OSNOVE = "znesekOsnove";
	public static final String ID_DAVEK = "idDavek";

	private Long idMStoritveDavek;

	private Long idStoritve;

	private BigDecimal stopnja;
	
	private String vrsta;
	
	private BigDecimal znesekDavka;
	
	private BigDecimal znesekOsnove;
	
	private Long idDavek;

	
	public MStoritveDavek() {
	}
	
	// Arguments come in the order service id, tax id, rate, base, tax amount, kind, which differs
	// from the field order, so positional calls must follow this signature.
	public MStoritveDavek(Long idStoritve, Long idDavek, BigDecimal stopnja, BigDecimal osnova, BigDecimal znesekDavka, String vrsta) {
		this.idStoritve = idStoritve;
		this.idDavek = idDavek;
		this.stopnja = stopnja;
		this.vrsta = vrsta;
		
		this.znesekOsnove = osnova;
		
		// Only a null tax amount is derived, by NumberUtils.getValueByPercentage(osnova, stopnja);
		// a given amount, zero included, is kept as is, so passing 0 with base 100 and rate 22
		// stores 0, not a computed value.
		if(Objects.isNull(znesekDavka)) {
			znesekDavka = NumberUtils.getValueByPercentage(osnova, stopnja);
		}
		
		this.znesekDavka = znesekDavka;
	}

	@Id
	@SequenceGenerator(name = "M_STORITVE_DAVEK_IDMSTORITVEDAVEK_GENERATOR", sequenceName = "M_STORITVE_DAVEK_SEQ", allocationSize = 1)
	@GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "M_STORITVE_DAVEK_IDMSTORITVEDAVEK_GENERATOR")
	@Column(name = "ID_M_STORITVE_DAVEK")
	public Long getIdMStoritveDavek() {
		return idMStoritveDavek;
	}

	public void setIdMStoritveDavek(Long idMStoritveDavek) {
		this.idMStoritveDavek = idMStoritveDavek;
	}
	
	@Column(name="ID_STORITVE")
	public Long getIdStoritve() {
		return idStoritve;
	}

	public void setIdStoritve(Long idStoritve) {
		this.idStoritve = idStoritve;
	}

	// stopnja and vrsta have no @Column, so they map to columns named after the properties.
	public BigDecimal getStopnja() {
		return stopnja;
	}

	public void setStopnja(BigDecimal stopnja) {
		this.stopnja = stopnja;
	}

	public String getVrsta() {
		return vrsta;
	}

	public void setVrsta(String vrsta) {
		this.vrsta = vrsta;
	}

	@Column(name="ZNESEK_DAVKA")
	public BigDecimal getZnesekDavka() {
		return znesekDavka;
	}

	public void setZnesekDavka(BigDecimal znesekDavka) {
		this.znesekDavka = znesekDavka;
	}

	@Column(name="ZNESEK_OSNOVE")
	public BigDecimal getZnesekOsnove() {
		return znesekOsnove;
	}

	public void setZnesekOsnove(BigDecimal znesekOsnove) {
		this.znesekOsnove = znesekOsnove;
	}

	@Column(name = "ID_DAVEK")
	public Long getIdDavek() {
		return idDavek;
	}

	public void setIdDavek(Long idDavek) {
		this.idDavek = idDavek;
	}
}
