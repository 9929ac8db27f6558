/*
 * Maps TABLE_COLUMN_SORT rows, each naming a column of a named table together with a descending
 * flag. The first named query returns a table's entries in ascending id order, the order in which
 * the sequence assigned the ids. The count query reports how many rows already hold a given
 * table/column pair before another is added.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import si.galsavo.common.annotations.FormProperties;
import si.galsavo.common.annotations.FormPropertiesSet;
import si.galsavo.common.annotations.FormPropertiesSets;
import si.galsavo.common.annotations.TableProperties;
import si.galsavo.common.annotations.TablePropertiesSet;
import si.galsavo.common.annotations.TablePropertiesSets;
import si.galsavo.common.data.NameValueData;
import si.galsavo.common.enums.FieldType;

@Entity
@Table(name = "TABLE_COLUMN_SORT")
@NamedQueries({
	@NamedQuery(name = TableColumnSort.QUERY_NAME_GET_ALL_BY_TABLE_NAME, 
		query = "SELECT T FROM TableColumnSort T WHERE T.tableName = :tableName ORDER BY T.id ASC"),
	@NamedQuery(name = TableColumnSort.QUERY_NAME_COUNT_BY_TABLE_NAME_AND_COLUMN_NAME,
		query = "SELECT COUNT(T) FROM TableColumnSort T WHERE T.tableName = :tableName AND T.columnName = :columnName")
})
@TablePropertiesSets(tablePropertiesSets = {
	@TablePropertiesSet(id = "default", tableProperties = {
		@TableProperties(propertyId = TableColumnSort.COLUMN_NAME, captionKey = "COLUMN_NS", position = 10)
})})
@FormPropertiesSets(formPropertiesSets = {
	@FormPropertiesSet(id = "default", formProperties = {
		@FormProperties(propertyId = TableColumnSort.TABLE_NAME, captionKey = "TABLE_NS", fieldType = FieldType.COMBO_BOX, beanClass = NameValueData.class, beanIdClass = Object.class, beanPropertyId = "value")
})})
public class TableColumnSort implements Serializable {

	private static final long serialVersionUID = 1L;

	public static final String QUERY_NAME_GET_ALL_BY_TABLE_NAME = "TableColumnSort.getAllByTableName";
	public static final String QUERY_NAME_COUNT_BY_TABLE_NAME_AND_COLUMN_NAME = "TableColumnSort.countByTableNameAndColumnName";
	// The table and form annotations address properties through these constants, so each value
	// must equal the property name of its getter.
	public static final String ID = "id";
	public static final String TABLE_NAME = "tableName";
	public static final String COLUMN_NAME = "columnName";
	public static final String DESCENDING = "descending";

	private Long id;
	// tableName is the only field in the form, while columnName is the only column in the table
	// view.
	private String tableName;
	private String columnName;
	private String descending;
	
	// allocationSize = 1 makes each insert take the next TABLE_COLUMN_SORT_SEQ value directly,
	// which keeps ids increasing in sequence order.
	@Id
	@SequenceGenerator(name = "TABLE_COLUMN_SORT_ID_GENERATOR", sequenceName = "TABLE_COLUMN_SORT_SEQ", allocationSize = 1)
	@GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "TABLE_COLUMN_SORT_ID_GENERATOR")
	@Column(name = "ID")
	public Long getId() {
		return id;
	}
	
	public void setId(Long id) {
		this.id = id;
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
	
	// This property has no @Column, but under property access it still maps to a column named by
	// JPA's default for the property. The flag is free text, so its meaning depends on what
	// callers write.
	public String getDescending() {
		return descending;
	}
	
	public void setDescending(String descending) {
		this.descending = descending;
	}

}
