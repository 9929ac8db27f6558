/*
 * JPA entity for NN_NOWORKTIME: each row has a sequence id, a LocalDate day that may be null, and
 * four Integer fields, workfrom, workto, lunchfrom and lunchto, stored as given. Two named queries
 * fetch either the rows with no day or the rows for one given day. It does not implement
 * ValueNameRetrievable.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;
import java.time.LocalDate;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

@Entity
@Table(name = "NN_NOWORKTIME")
@NamedQueries({
		// Uses IS NULL because "= :day" bound to null matches nothing under SQL null rules.
		@NamedQuery(name = NnNoworktime.QUERY_NAME_GET_ALL_BY_NULL_DAY, query = "SELECT N FROM NnNoworktime N WHERE N."
				+ NnNoworktime.DAY + " IS NULL"),
		@NamedQuery(name = NnNoworktime.QUERY_NAME_GET_ALL_BY_DAY, query = "SELECT N FROM NnNoworktime N WHERE N."
				+ NnNoworktime.DAY + " = :day") })
public class NnNoworktime implements Serializable {

	private static final long serialVersionUID = 1L;

	public static final String QUERY_NAME_GET_ALL_BY_NULL_DAY = "NnNoworktime.getAllByNullDay";
	public static final String QUERY_NAME_GET_ALL_BY_DAY = "NnNoworktime.getAllByDay";

	public static final String ID_NN_NOWORKTIME = "idNnNoworktime";
	public static final String DAY = "day";
	public static final String WORKFROM = "workfrom";
	public static final String WORKTO = "workto";
	public static final String LUNCHFROM = "lunchfrom";
	public static final String LUNCHTO = "lunchto";

	private Long idNnNoworktime;
	private LocalDate day;
	// The Integer fields are boxed, so any of them can be null; nothing here checks their range or
	// that a from value is below its to value.
	private Integer workfrom;
	private Integer workto;
	private Integer lunchfrom;
	private Integer lunchto;

	// The sequence assigns the id on persist with allocationSize 1, one sequence value per row.
	@Id
	@SequenceGenerator(name = "NN_NOWORKTIME_IDNNNOWORKTIME_GENERATOR", sequenceName = "NN_NOWORKTIME_SEQ", allocationSize = 1)
	@GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "NN_NOWORKTIME_IDNNNOWORKTIME_GENERATOR")
	@Column(name = "ID_NN_NOWORKTIME")
	public Long getIdNnNoworktime() {
		return this.idNnNoworktime;
	}

	public void setIdNnNoworktime(Long idNnNoworktime) {
		this.idNnNoworktime = idNnNoworktime;
	}

	// The column name is quoted, so it is passed to the database as a delimited identifier.
	@Column(name = "\"DAY\"")
	public LocalDate getDay() {
		return this.day;
	}

	public void setDay(LocalDate day) {
		this.day = day;
	}

	public Integer getWorkfrom() {
		return this.workfrom;
	}

	public void setWorkfrom(Integer workfrom) {
		this.workfrom = workfrom;
	}

	public Integer getWorkto() {
		return this.workto;
	}

	public void setWorkto(Integer workto) {
		this.workto = workto;
	}

	public Integer getLunchfrom() {
		return this.lunchfrom;
	}

	public void setLunchfrom(Integer lunchfrom) {
		this.lunchfrom = lunchfrom;
	}

	public Integer getLunchto() {
		return this.lunchto;
	}

	public void setLunchto(Integer lunchto) {
		this.lunchto = lunchto;
	}

}
