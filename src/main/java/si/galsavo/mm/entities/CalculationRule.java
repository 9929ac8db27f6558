/*
 * A JPA entity for the CALCULATION_RULES table, keyed by a string sifra that the caller supplies.
 * Three text properties are stored as large objects, and stopnjaddv is kept as a BigDecimal so its
 * decimal value is not rounded through floating point. Properties without @Column (opis,
 * stopnjaddv, tip) map to columns named by the provider's default naming.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;
import java.math.BigDecimal;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Lob;
import javax.persistence.Table;

/**
 * The persistent class for the CALCULATION_RULES database table.
 * 
 */
@Entity
@Table(name="CALCULATION_RULES")
public class CalculationRule implements Serializable {
	private static final long serialVersionUID = 1L;
	
	/**
	 * These constants repeat the bean property names, so other code can name properties without
	 * string literals.
	 */
	public static final String SIFRA = "sifra";
	public static final String OPIS = "opis";
	public static final String SQL_LASTNIKI = "sqlLastniki";
	public static final String SQL_PLOVILA = "sqlPlovila";
	public static final String SQL_STORITVE = "sqlStoritve";
	public static final String STOPNJADDV = "stopnjaddv";
	public static final String TIP = "tip";

	private String sifra;
	private String opis;
	private String sqlLastniki;
	private String sqlPlovila;
	private String sqlStoritve;
	private BigDecimal stopnjaddv;
	private String tip;

	@Id
	public String getSifra() {
		return sifra;
	}

	public void setSifra(String sifra) {
		this.sifra = sifra;
	}


	public String getOpis() {
		return opis;
	}

	public void setOpis(String opis) {
		this.opis = opis;
	}

	@Lob
	@Column(name = "SQL_LASTNIKI")
	public String getSqlLastniki() {
		return sqlLastniki;
	}

	public void setSqlLastniki(String sqlLastniki) {
		this.sqlLastniki = sqlLastniki;
	}


	/**
	 * Stored the same way as sqlLastniki: a large-object column with an explicit name.
	 */
	@Lob
	@Column(name = "SQL_PLOVILA")
	public String getSqlPlovila() {
		return sqlPlovila;
	}

	public void setSqlPlovila(String sqlPlovila) {
		this.sqlPlovila = sqlPlovila;
	}

	/**
	 * Also a large-object column, named SQL_STORITVE.
	 */
	@Lob
	@Column(name = "SQL_STORITVE")
	public String getSqlStoritve() {
		return sqlStoritve;
	}

	public void setSqlStoritve(String sqlStoritve) {
		this.sqlStoritve = sqlStoritve;
	}

	public BigDecimal getStopnjaddv() {
		return stopnjaddv;
	}

	public void setStopnjaddv(BigDecimal stopnjaddv) {
		this.stopnjaddv = stopnjaddv;
	}


	public String getTip() {
		return tip;
	}

	public void setTip(String tip) {
		this.tip = tip;
	}
	
}
