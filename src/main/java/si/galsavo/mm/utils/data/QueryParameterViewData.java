/*
 * Holds one row for a table of query parameters as a mutable bean. Its class-level annotation
 * picks and orders the columns of a "default" table set, and its string constants name the
 * properties so the annotation and other code can refer to them without spelling out the field
 * names. The annotation refers only to constants, so a property gets a column in the set only
 * where its constant is listed there.
 */
package si.galsavo.mm.utils.data;

import java.time.LocalDateTime;

import si.galsavo.common.annotations.TableProperties;
import si.galsavo.common.annotations.TablePropertiesSet;
import si.galsavo.common.annotations.TablePropertiesSets;

/**
 * The "default" set lists six properties at positions 10 to 60. Four of them (both dates and both
 * users) carry visible = false, and only the two date columns set timeVisible = true.
 * ID_QUERY_PARAMETER, ID_QUERY, TYPE and ACT are not listed, so this set gives them no column.
 */
@TablePropertiesSets(tablePropertiesSets = {
		@TablePropertiesSet(id = "default", tableProperties = {
				@TableProperties(propertyId = QueryParameterViewData.NAME, captionKey = "PARAMETER_NAME",
						position = 10),
				@TableProperties(propertyId = QueryParameterViewData.NNPARAMETER_OPIS, captionKey = "TYPE_NS",
						position = 20),
				@TableProperties(propertyId = QueryParameterViewData.DATE_CREATED, captionKey = "CREATED_ON",
						timeVisible = true, visible = false, position = 30),
				@TableProperties(propertyId = QueryParameterViewData.USER_CREATED, captionKey = "CREATED_BY",
						visible = false, position = 40),
				@TableProperties(propertyId = QueryParameterViewData.DATE_CHANGED, captionKey = "CHANGED_ON",
						timeVisible = true, visible = false, position = 50),
				@TableProperties(propertyId = QueryParameterViewData.USER_CHANGED, captionKey = "CHANGED_BY",
						visible = false, position = 60) })
})
public class QueryParameterViewData {
	
	// Each constant's value equals the name of the field with the same role, for example NAME is
	// "name" for the field name; renaming a field without also changing its constant leaves the
	// two apart.
	public static final String ID_QUERY_PARAMETER = "idQueryParameter";
	public static final String ID_QUERY = "idQuery";
	public static final String NAME = "name";
	public static final String TYPE = "type";
	public static final String DATE_CHANGED = "dateChanged";
	public static final String DATE_CREATED = "dateCreated";
	public static final String USER_CHANGED = "userChanged";
	public static final String USER_CREATED = "userCreated";
	public static final String ACT = "act";
	public static final String NNPARAMETER_OPIS = "nnparameterOpis";
	
	private Long idQueryParameter;
	private Long idQuery;
	private String name;
	private String type;
	private LocalDateTime dateChanged;
	private LocalDateTime dateCreated;
	private String userChanged;
	private String userCreated;
	private String act;
	private String nnparameterOpis;
	
	// Leaves every field null, to be filled through the setters.
	public QueryParameterViewData() {
	}
	
	// Arguments follow the field order, with dateChanged before dateCreated and userChanged before
	// userCreated. Each pair shares a type, so a caller passing the created values first would
	// swap the two pairs without any compile error.
	public QueryParameterViewData(Long idQueryParameter, Long idQuery, String name, String type, LocalDateTime dateChanged,
			LocalDateTime dateCreated, String userChanged, String userCreated, String act, String nnparameterOpis) {
		super();
		this.idQueryParameter = idQueryParameter;
		this.idQuery = idQuery;
		this.name = name;
		this.type = type;
		this.dateChanged = dateChanged;
		this.dateCreated = dateCreated;
		this.userChanged = userChanged;
		this.userCreated = userCreated;
		this.act = act;
		this.nnparameterOpis = nnparameterOpis;
	}

	public Long getIdQueryParameter() {
		return idQueryParameter;
	}

	public void setIdQueryParameter(Long idQueryParameter) {
		this.idQueryParameter = idQueryParameter;
	}

	public Long getIdQuery() {
		return idQuery;
	}

	public void setIdQuery(Long idQuery) {
		this.idQuery = idQuery;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public LocalDateTime getDateChanged() {
		return dateChanged;
	}

	public void setDateChanged(LocalDateTime dateChanged) {
		this.dateChanged = dateChanged;
	}

	public LocalDateTime getDateCreated() {
		return dateCreated;
	}

	public void setDateCreated(LocalDateTime dateCreated) {
		this.dateCreated = dateCreated;
	}

	public String getUserChanged() {
		return userChanged;
	}

	public void setUserChanged(String userChanged) {
		this.userChanged = userChanged;
	}

	public String getUserCreated() {
		return userCreated;
	}

	public void setUserCreated(String userCreated) {
		this.userCreated = userCreated;
	}

	public String getAct() {
		return act;
	}

	public void setAct(String act) {
		this.act = act;
	}

	public String getNnparameterOpis() {
		return nnparameterOpis;
	}

	public void setNnparameterOpis(String nnparameterOpis) {
		this.nnparameterOpis = nnparameterOpis;
	}

}
