/*
 * JPA entity for the NNPOMOL_SVG table, with one row per string key sifra. Each row holds
 * BigDecimal values for an X and Y translation, a rotation in degrees, and the two size values
 * dolzina and sirina. The string constants let callers name these bean properties and the
 * bulk-delete query without hard-coding literals.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;
import java.math.BigDecimal;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;

@Entity
@Table(name = "NNPOMOL_SVG")
@NamedQueries({
	// Bulk JPQL delete that clears the whole table in one statement. It is looked up by the
	// QUERY_NAME_REMOVE_ALL name below, so the two strings must stay equal.
	@NamedQuery(name = NnpomolSvg.QUERY_NAME_REMOVE_ALL, query = "DELETE FROM NnpomolSvg"),
})
public class NnpomolSvg implements Serializable {

	private static final long serialVersionUID = 1L;
	
	public static final String QUERY_NAME_REMOVE_ALL = "NnpomolSvg.removeAll";
	
	// Each constant equals the name of the bean property it refers to, so renaming a getter or
	// setter means updating its constant as well.
	public static final String SIFRA = "sifra";	
	public static final String TRANS_X = "transX";
	public static final String TRANS_Y = "transY";
	public static final String ROT_DEGREES = "rotDegrees";
	public static final String DOLZINA = "dolzina";
	public static final String SIRINA = "sirina";
	
	private String sifra;
	private BigDecimal transX;
	private BigDecimal transY;
	private BigDecimal rotDegrees;
	private BigDecimal dolzina;
	private BigDecimal sirina;
	
	// Mapping annotations sit on the getters, so JPA uses property access. Because getDolzina and
	// getSirina carry no @Column, they map to default column names derived from their property
	// names.
	@Id
	public String getSifra() {
		return sifra;
	}
	public void setSifra(String sifra) {
		this.sifra = sifra;
	}
	@Column(name = "TRANS_X")
	public BigDecimal getTransX() {
		return transX;
	}
	public void setTransX(BigDecimal transX) {
		this.transX = transX;
	}
	@Column(name = "TRANS_Y")
	public BigDecimal getTransY() {
		return transY;
	}
	public void setTransY(BigDecimal transY) {
		this.transY = transY;
	}
	@Column(name = "ROT_DEGREES")
	public BigDecimal getRotDegrees() {
		return rotDegrees;
	}
	public void setRotDegrees(BigDecimal rotDegrees) {
		this.rotDegrees = rotDegrees;
	}
	public BigDecimal getDolzina() {
		return dolzina;
	}
	public void setDolzina(BigDecimal dolzina) {
		this.dolzina = dolzina;
	}
	public BigDecimal getSirina() {
		return sirina;
	}
	public void setSirina(BigDecimal sirina) {
		this.sirina = sirina;
	}
}
