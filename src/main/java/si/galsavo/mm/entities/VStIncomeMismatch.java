/*
 * Maps each row of V_ST_INCOME_MISMATCH to an entity keyed by ID_RACUN_DATA, and its findAll named
 * query loads every row. Because @Id sits on a getter, JPA uses property access for the whole
 * class. Mapping annotations therefore belong on getters, and getters without @Column map to
 * columns by the provider's default naming.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;
import java.math.BigDecimal;
import java.time.LocalDate;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.NamedQuery;
import javax.persistence.Table;

@Entity
@Table(name = "V_ST_INCOME_MISMATCH")
@NamedQuery(name = "VStIncomeMismatch.findAll", query = "SELECT v FROM VStIncomeMismatch v")
public class VStIncomeMismatch implements Serializable {
	private static final long serialVersionUID = 1L;
	private BigDecimal amount;
	private LocalDate datum;
	private BigDecimal difference;
	private Long idRacunData;
	private String nRacuna;
	private BigDecimal znesek;

	public VStIncomeMismatch() {
	}

	/**
	 * ID_RACUN_DATA has to be unique per row, because rows that share an id resolve to one entity
	 * instance in a persistence context.
	 */
	@Id
	@Column(name = "ID_RACUN_DATA")
	public Long getIdRacunData() {
		return this.idRacunData;
	}

	public void setIdRacunData(Long idRacunData) {
		this.idRacunData = idRacunData;
	}

	public BigDecimal getAmount() {
		return amount;
	}

	public void setAmount(BigDecimal amount) {
		this.amount = amount;
	}

	public LocalDate getDatum() {
		return datum;
	}

	public void setDatum(LocalDate datum) {
		this.datum = datum;
	}

	public BigDecimal getDifference() {
		return difference;
	}

	public void setDifference(BigDecimal difference) {
		this.difference = difference;
	}

	@Column(name = "N_RACUNA")
	public String getNRacuna() {
		return this.nRacuna;
	}

	public void setNRacuna(String nRacuna) {
		this.nRacuna = nRacuna;
	}

	public BigDecimal getZnesek() {
		return this.znesek;
	}

	public void setZnesek(BigDecimal znesek) {
		this.znesek = znesek;
	}

}
