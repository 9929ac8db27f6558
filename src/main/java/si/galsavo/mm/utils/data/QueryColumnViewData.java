/*
 * Holds one column definition of a stored query for a table view: its ids, name, description,
 * type, position, audit stamps, an act value and a data-type description text. The class
 * annotation declares a single default column set. In it, the four audit columns are declared with
 * visible = false and the two date columns with timeVisible = true. Rows can be built empty and
 * filled through setters, or built in one step through the all-argument constructor.
 */
package si.galsavo.mm.utils.data;

import java.time.LocalDateTime;

import si.galsavo.common.annotations.TableProperties;
import si.galsavo.common.annotations.TablePropertiesSet;
import si.galsavo.common.annotations.TablePropertiesSets;

/**
 * The TYPE_NS caption is bound to nndatatypeOpis, not to the type field; type, the two ids and act
 * have constants but no column. DESCRIPTION sits at 15, between the name at 10 and the type at 20.
 */
@TablePropertiesSets(tablePropertiesSets = {
		@TablePropertiesSet(id = "default", tableProperties = {			
				@TableProperties(propertyId = QueryColumnViewData.NAME, captionKey = "COLUMN_NAME", position = 10),
				@TableProperties(propertyId = QueryColumnViewData.DESCRIPTION, captionKey = "DESCRIPTION_NS", position = 15),
				@TableProperties(propertyId = QueryColumnViewData.NNDATATYPE_OPIS, captionKey = "TYPE_NS", position = 20),
				@TableProperties(propertyId = QueryColumnViewData.POSITION, captionKey = "POSITION_NS", position = 30),
				@TableProperties(propertyId = QueryColumnViewData.DATE_CREATED, captionKey = "CREATED_ON", position = 40, timeVisible = true,
						visible = false),
				@TableProperties(propertyId = QueryColumnViewData.USER_CREATED, captionKey = "CREATED_BY", position = 50, visible = false),
				@TableProperties(propertyId = QueryColumnViewData.DATE_CHANGED, captionKey = "CHANGED_ON", position = 60, timeVisible = true,
						visible = false),
				@TableProperties(propertyId = QueryColumnViewData.USER_CHANGED, captionKey = "CHANGED_BY", position = 70, visible = false)
		})
})
public class QueryColumnViewData {

	// Constants are property ids and must keep the same text as the field they name, so that the
	// column set's references and the bean's getters agree.
	public static final String ID_QUERY_COLUMN = "idQueryColumn";
	public static final String ID_QUERY = "idQuery";
	public static final String NAME = "name";
	public static final String DESCRIPTION = "description";
	public static final String TYPE = "type";
	public static final String POSITION = "position";
	public static final String DATE_CHANGED = "dateChanged";
	public static final String DATE_CREATED = "dateCreated";
	public static final String USER_CHANGED = "userChanged";
	public static final String USER_CREATED = "userCreated";
	public static final String ACT = "act";
	public static final String NNDATATYPE_OPIS = "nndatatypeOpis";
	
	private Long idQueryColumn;
	private Long idQuery;
	private String name;
	private String description;
	private String type;
	// Data held for the query column itself, separate from the display position values in the
	// annotation above. It is a boxed Integer, so it may be null, and unboxing a null throws
	// NullPointerException.
	private Integer position;
	private LocalDateTime dateChanged;
	private LocalDateTime dateCreated;
	private String userChanged;
	private String userCreated;
	private String act;
	private String nndatatypeOpis;

	// No-argument constructor for code that creates an empty row and fills it with setters.
	public QueryColumnViewData() { }
	
	// Argument order follows the fields: the changed date comes before the created date, and the
	// changed user before the created user. Both pairs share a type, so a positional caller that
	// swaps them compiles fine and silently stores the audit stamps the wrong way round.
	public QueryColumnViewData(Long idQueryColumn, Long idQuery, String name, String description, String type,
			Integer position, LocalDateTime dateChanged, LocalDateTime dateCreated, String userChanged, String userCreated,
			String act, String nndatatypeOpis) {
		this.idQueryColumn = idQueryColumn;
		this.idQuery = idQuery;
		this.name = name;
		this.description = description;
		this.type = type;
		this.position = position;
		this.dateChanged = dateChanged;
		this.dateCreated = dateCreated;
		this.userChanged = userChanged;
		this.userCreated = userCreated;
		this.act = act;
		this.nndatatypeOpis = nndatatypeOpis;
	}

	public Long getIdQueryColumn() {
		return idQueryColumn;
	}

	public void setIdQueryColumn(Long idQueryColumn) {
		this.idQueryColumn = idQueryColumn;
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

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public Integer getPosition() {
		return position;
	}

	public void setPosition(Integer position) {
		this.position = position;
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

	public String getNndatatypeOpis() {
		return nndatatypeOpis;
	}

	public void setNndatatypeOpis(String nndatatypeOpis) {
		this.nndatatypeOpis = nndatatypeOpis;
	}
}
