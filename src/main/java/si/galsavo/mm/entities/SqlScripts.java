/*
 * Maps each SQL_SCRIPTS row, keyed by a string code, to a JPA entity and describes its list and
 * edit views. The list shows the description and code. The form also edits the file name and
 * active flag, plus two transient fields, sqlQuery and queryName, which live only on the object
 * and are never stored. One named query loads every row.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;
import javax.persistence.Transient;

import si.galsavo.common.annotations.FormProperties;
import si.galsavo.common.annotations.FormPropertiesSet;
import si.galsavo.common.annotations.FormPropertiesSets;
import si.galsavo.common.annotations.TableProperties;
import si.galsavo.common.annotations.TablePropertiesSet;
import si.galsavo.common.annotations.TablePropertiesSets;
import si.galsavo.common.enums.FieldType;

/**
 * Table positions 10 and 30 put the description column before the code column.
 */
@Entity
@Table(name = "SQL_SCRIPTS")
@NamedQueries({
	// Callers must use this exact name string, which differs from the class name.
	@NamedQuery(name = "SqlScript.findAll", query = "SELECT s FROM SqlScripts s")
})
@TablePropertiesSets(tablePropertiesSets = {
		@TablePropertiesSet(id="default",
		tableProperties = {
				@TableProperties(propertyId = SqlScripts.NAZIV, 
					captionKey = "DESCRIPTION_NS", 
					position = 10),
				@TableProperties(propertyId = SqlScripts.SIFRA, 
					captionKey = "CODE_NS", 
					position = 30)
			})
})
@FormPropertiesSets(formPropertiesSets = {
		@FormPropertiesSet(id="default",
			formProperties = {
				@FormProperties(propertyId = SqlScripts.SIFRA, 
						captionKey = "CODE_NS", 
						fieldType = FieldType.TEXT_FIELD),
				@FormProperties(propertyId = SqlScripts.NAZIV, 
						captionKey = "DESCRIPTION_NS", 
						fieldType = FieldType.TEXT_FIELD),
				@FormProperties(propertyId = SqlScripts.FILENAME, 
						captionKey = "FILE_NAME", 
						fieldType = FieldType.TEXT_FIELD),
				@FormProperties(propertyId = SqlScripts.QUERY_NAME, 
						captionKey = "QUERY_NAME", 
						fieldType = FieldType.TEXT_FIELD),
				@FormProperties(propertyId = SqlScripts.SQL_QUERY, 
						captionKey = "SQL", 
						fieldType = FieldType.TEXT_AREA),
				@FormProperties(propertyId = SqlScripts.ACTIVE, captionKey = "ACTIVE_A_1SM", fieldType = FieldType.CHECK_BOX, checkBoxMapClass = String.class, checkBoxTrueAndFalseValue = {"Y", "N"})
			})
})
public class SqlScripts implements Serializable {
	private static final long serialVersionUID = 1L;
	
	public static final String SIFRA = "sifra";
	public static final String NAZIV = "naziv";
	public static final String FILENAME = "filename";
	// ID_QUERY appears in neither the table nor the form annotations, so idQuery is not shown or
	// edited there.
	public static final String ID_QUERY = "idQuery";
	public static final String SQL_QUERY = "sqlQuery";
	public static final String QUERY_NAME = "queryName";
	public static final String ACTIVE = "active";

	private String sifra;
	private String filename;
	private String naziv;
	private Long idQuery;
	private String sqlQuery;
	private String queryName;
	private String active;

	// The key is a string with no generator, so sifra must be set before persisting.
	@Id
	public String getSifra() {
		return sifra;
	}

	public void setSifra(String sifra) {
		this.sifra = sifra;
	}

	// With no @Column, this maps to the default column named after the property. The same applies
	// to naziv.
	public String getFilename() {
		return filename;
	}

	public void setFilename(String filename) {
		this.filename = filename;
	}

	public String getNaziv() {
		return naziv;
	}

	public void setNaziv(String naziv) {
		this.naziv = naziv;
	}

	@Column(name = "ID_QUERY")
	public Long getIdQuery() {
		return idQuery;
	}

	public void setIdQuery(Long idQuery) {
		this.idQuery = idQuery;
	}
	
	// Not mapped to any column, so a value typed into the SQL form field is lost when the entity
	// is reloaded from the database.
	@Transient
	public String getSqlQuery() {
		return sqlQuery;
	}

	public void setSqlQuery(String sqlQuery) {
		this.sqlQuery = sqlQuery;
	}

	// Transient like sqlQuery, so the query name entered on the form is not written to the
	// database.
	@Transient
	public String getQueryName() {
		return queryName;
	}

	public void setQueryName(String queryName) {
		this.queryName = queryName;
	}

	// The check box writes 'Y' or 'N' here, but the findAll query does not filter on it and
	// returns inactive scripts as well.
	@Column(name = "ACTIVE")
	public String getActive() {
		return active;
	}

	public void setActive(String active) {
		this.active = active;
	}
}
