/*
 * JPA entity for the REST_DATA_SET table. Each row describes a named resource by its view name,
 * query text, params string, include-null string and data-service key id. Two named queries either
 * list all rows sorted by resourceName or select rows with an exact resourceName. reportQuery and
 * its parameter list are @Transient on their getters, so they exist only on the in-memory object:
 * they start null, the provider neither writes nor reads them, and they must be filled through
 * their setters after loading.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Transient;

/**
 * The find query compares resourceName with equality, so matching is exact and case-sensitive as
 * far as the database collation allows, and it returns a list because nothing here enforces one
 * row per name.
 */
@Entity
@Table(name = "REST_DATA_SET")
@NamedQueries({ @NamedQuery(name = RestDataSet.QUERY_NAME_GET_ALL, query = "SELECT R FROM RestDataSet R ORDER BY R.resourceName ASC"),
        @NamedQuery(name = RestDataSet.QUERY_NAME_FIND_BY_RESOURCE_NAME, query = "SELECT R FROM RestDataSet R WHERE R.resourceName = :resourceName")
})
public class RestDataSet implements Serializable {

	private static final long serialVersionUID = 1L;

	// These are the names passed to createNamedQuery, and the annotations use the same constants.
	public static final String QUERY_NAME_GET_ALL = "RestDataSet.getAll";
	public static final String QUERY_NAME_FIND_BY_RESOURCE_NAME = "RestDataSet.findByResourceName";
	
	// These hold Java property names, not column names; DATA_SERVICE_KEY_ID is "dataServiceKeyId",
	// while its column is DATA_SVC_KEY_ID.
	public static final String ID = "id";
	public static final String RESOURCE_NAME = "resourceName";
	public static final String DESCRIPTION = "description";
	public static final String VIEW_NAME = "viewName";
	public static final String QUERY_TEXT = "queryText";
	public static final String PARAMS = "params";
	public static final String INCLUDE_NULL_VALUES = "includeNullValues";
	public static final String DATA_SERVICE_KEY_ID = "dataServiceKeyId";
	
	public static final String REPORT_QUERY = "reportQuery";
	public static final String REPORT_QUERY_PARAMETERS = "reportQueryParameters";
	
	// Null until persist assigns a value from REST_DATA_SET_SEQ.
	private Long id;
	private String resourceName;
	private String description;
	private String viewName;
	private String queryText;
	private String params;
	private String includeNullValues;
	private Long dataServiceKeyId;
	
	// These are not mapped to columns; an entity loaded from the database or reloaded through a
	// query always has them null again.
	private QueryDB reportQuery = null;
	private List<String> reportQueryParameters = null;
	
	@Id
	@SequenceGenerator(name = "REST_DATA_SET_ID_GENERATOR", sequenceName = "REST_DATA_SET_SEQ", allocationSize = 1)
	@GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "REST_DATA_SET_ID_GENERATOR")
	@Column(name = "REST_DATA_SET_ID")
	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}
	
	@Column(name = "RESOURCE_NAME")
	public String getResourceName() {
		return resourceName;
	}

	public void setResourceName(String resourceName) {
		this.resourceName = resourceName;
	}

	// With no @Column, this property maps to a column named after the property.
	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	@Column(name = "VIEW_NAME")
	public String getViewName() {
		return viewName;
	}

	public void setViewName(String viewName) {
		this.viewName = viewName;
	}

	@Column(name = "QUERY_TEXT")
	public String getQueryText() {
		return queryText;
	}

	public void setQueryText(String queryText) {
		this.queryText = queryText;
	}
	
	@Column(name = "PARAMS")
	public String getParams() {
		return params;
	}

	public void setParams(String params) {
		this.params = params;
	}
	
	@Column(name = "INCLUDE_NULL_VALUES")
	public String getIncludeNullValues() {
		return includeNullValues;
	}

	public void setIncludeNullValues(String includeNullValues) {
		this.includeNullValues = includeNullValues;
	}

	@Column(name = "DATA_SVC_KEY_ID")
	public Long getDataServiceKeyId() {
		return dataServiceKeyId;
	}

	public void setDataServiceKeyId(Long dataServiceKeyId) {
		this.dataServiceKeyId = dataServiceKeyId;
	}
	
	// @Transient must be on the getter, not the field, because property access applies here; on
	// the field the provider would ignore it and try to map a reportQuery column.
	@Transient
	public QueryDB getReportQuery() {
		return reportQuery;
	}

	public void setReportQuery(QueryDB reportQuery) {
		this.reportQuery = reportQuery;
	}

	@Transient
	public List<String> getReportQueryParameters() {
		return reportQueryParameters;
	}

	public void setReportQueryParameters(List<String> reportQueryParameters) {
		this.reportQueryParameters = reportQueryParameters;
	}
	
}
