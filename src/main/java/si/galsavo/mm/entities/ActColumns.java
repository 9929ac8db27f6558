/*
 * JPA entity, with property access through its annotated getters, mapping each ACT_COLUMNS row to
 * one table name, column name and position; its single named query, found by its constant name,
 * lists one table's rows by ascending position.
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
 * Columns of a table as listed for the change log, in the order they are shown.
 */
@Entity
@Table(name = "ACT_COLUMNS")
@NamedQueries({
	// A null tableName matches no rows, since JPQL equality with null is never true; rows with
	// equal positions come back in no set order.
	@NamedQuery(name = ActColumns.QUERY_NAME_GET_BY_TABLE_NAME_SORTED, query = "SELECT A FROM ActColumns A WHERE A.tableName = :tableName ORDER BY A.position")
})
public class ActColumns implements Serializable {

	private static final long serialVersionUID = 1L;

	public static final String QUERY_NAME_GET_BY_TABLE_NAME_SORTED = "ActColumns.getByTableNameSorted";

	// These must match the getter property names, since JPA derives property names from the
	// getters.
	public static final String ID_ACT_COLUMNS = "idActColumns";
	public static final String TABLE_NAME = "tableName";
	public static final String COLUMN_NAME = "columnName";
	public static final String POSITION = "position";

	private Long idActColumns;
	private String tableName;
	private String columnName;
	private Integer position;

	public ActColumns() {
	}

	@Id
	@Column(name = "ID_ACT_COLUMNS")
	public Long getIdActColumns() {
		return idActColumns;
	}

	public void setIdActColumns(Long idActColumns) {
		this.idActColumns = idActColumns;
	}

	@Column(name = "TABLE_NAME")
	public String getTableName() {
		return tableName;
	}

	public void setTableName(String tableName) {
		this.tableName = tableName;
	}

	@Column(name = "COLUMN_NAME")
	public String getColumnName() {
		return columnName;
	}

	public void setColumnName(String columnName) {
		this.columnName = columnName;
	}

	// Quoted so the name reaches the database as a delimited identifier, which also makes it
	// case-sensitive there.
	@Column(name = "\"POSITION\"")
	public Integer getPosition() {
		return position;
	}

	public void setPosition(Integer position) {
		this.position = position;
	}
}
