/*
 * Maps each row of V_STORITVE_VALUE to an entity keyed by ID_STORITVE that holds four BigDecimal
 * amounts, and its findAll named query loads every row. Each amount is bound to its column by an
 * explicit @Column on its getter, since the @Id getter puts the class in property access.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;
import java.math.BigDecimal;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.NamedQuery;
import javax.persistence.Table;

/**
 * The persistent class for the V_STORITVE_VALUE database table.
 * 
 */
@Entity
@Table(name = "V_STORITVE_VALUE")
@NamedQuery(name = "VStoritveValue.findAll", query = "SELECT v FROM VStoritveValue v")
public class VStoritveValue implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * BigDecimal keeps decimal column values at their exact scale, so sums and comparisons do not
	 * pick up floating point rounding.
	 */
	private BigDecimal brutoDomacaVrednost;
	private BigDecimal brutoVrednostRacun;
	private Long idStoritve;
	private BigDecimal netoDomacaVrednost;
	private BigDecimal netoVrednostRacun;

	public VStoritveValue() {
	}

	/**
	 * ID_STORITVE is the only key, so every row must carry a distinct value for the entity to stay
	 * one per row.
	 */
	@Id
	@Column(name = "ID_STORITVE")
	public Long getIdStoritve() {
		return this.idStoritve;
	}

	public void setIdStoritve(Long idStoritve) {
		this.idStoritve = idStoritve;
	}

	/**
	 * Without this annotation the provider would derive the column name from the property name,
	 * which could differ from BRUTO_DOMACA_VREDNOST.
	 */
	@Column(name = "BRUTO_DOMACA_VREDNOST")
	public BigDecimal getBrutoDomacaVrednost() {
		return this.brutoDomacaVrednost;
	}

	public void setBrutoDomacaVrednost(BigDecimal brutoDomacaVrednost) {
		this.brutoDomacaVrednost = brutoDomacaVrednost;
	}

	@Column(name = "BRUTO_VREDNOST_RACUN")
	public BigDecimal getBrutoVrednostRacun() {
		return this.brutoVrednostRacun;
	}

	public void setBrutoVrednostRacun(BigDecimal brutoVrednostRacun) {
		this.brutoVrednostRacun = brutoVrednostRacun;
	}

	@Column(name = "NETO_DOMACA_VREDNOST")
	public BigDecimal getNetoDomacaVrednost() {
		return this.netoDomacaVrednost;
	}

	public void setNetoDomacaVrednost(BigDecimal netoDomacaVrednost) {
		this.netoDomacaVrednost = netoDomacaVrednost;
	}

	@Column(name = "NETO_VREDNOST_RACUN")
	public BigDecimal getNetoVrednostRacun() {
		return this.netoVrednostRacun;
	}

	public void setNetoVrednostRacun(BigDecimal netoVrednostRacun) {
		this.netoVrednostRacun = netoVrednostRacun;
	}

}
