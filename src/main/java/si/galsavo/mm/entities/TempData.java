/*
 * JPA maps TEMP_DATA rows with an id and a single string column. One named query returns every
 * row, and the other returns the rows whose stringValue1 equals the bound parameter.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;

/**
 * Rows loaded into a scratch table for a one-time processing step.
 */
@Entity
@Table(name = "TEMP_DATA")
@NamedQueries({
	// The get-all query has no WHERE clause and no ordering, so row order depends on the database.
	@NamedQuery(name = TempData.QUERY_NAME_GET_ALL, query = "SELECT T FROM TempData T"),
	@NamedQuery(name = TempData.QUERY_NAME_GET_ALL_BY_STRING_VALUE1, query = "SELECT T FROM TempData T WHERE T.stringValue1 = :stringValue1")
})
public class TempData implements Serializable {

	private static final long serialVersionUID = 1L;

	public static final String QUERY_NAME_GET_ALL = "TempData.getAll";
	public static final String QUERY_NAME_GET_ALL_BY_STRING_VALUE1 = "TempData.getAllByStringValue1";

	public static final String ID_TEMP_DATA = "idTempData";
	public static final String STRING_VALUE1 = "stringValue1";

	private Long idTempData;
	private String stringValue1;

	public TempData() {
	}

	// The id has no generator, so it must be set before persist. Reusing an existing id on persist
	// makes the insert fail on the primary key.
	@Id
	@Column(name = "ID_TEMP_DATA")
	public Long getIdTempData() {
		return idTempData;
	}

	public void setIdTempData(Long idTempData) {
		this.idTempData = idTempData;
	}

	@Column(name = "STRING_VALUE1")
	public String getStringValue1() {
		return stringValue1;
	}

	public void setStringValue1(String stringValue1) {
		this.stringValue1 = stringValue1;
	}
}
