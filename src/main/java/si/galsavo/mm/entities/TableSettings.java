/*
 * Persists per-user layout settings for one table shown in a window, with one row per field
 * holding its position, width and sort code. Rows are read through two named queries keyed by
 * username, window, table name and setting type; the second also narrows to one field name. Both
 * order the rows by field index, so callers get the stored column order directly. Setting and sort
 * kinds are stored as plain strings, and the nested enums turn those strings into typed values,
 * falling back to a default for any code they do not recognise.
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

import si.galsavo.common.utils.StringUtils;

@Entity
@Table(name = "TABLE_SETTINGS")
@NamedQueries({
	// All four parameters must be bound. A row whose settingType differs from the one bound is not
	// returned, so TABLE and INDEX rows for the same table stay apart.
	@NamedQuery(name = TableSettings.QUERY_NAME_GET_ALL_BY_USERNAME_AND_WINDOW_AND_TABLE_NAME_AND_SETTING_TYPE, 
			query = "SELECT t FROM TableSettings t " +
					"WHERE t.username = :username " +
					"AND t.window = :window " +
					"AND t.tablename = :tablename " +
					"AND t.settingType = :settingType " +
					"ORDER BY t.fieldindex"),
	@NamedQuery(name = TableSettings.QUERY_NAME_GET_COLUMN, 
			query = "SELECT t FROM TableSettings t " +
					"WHERE t.username = :username " +
					"AND t.window = :window " +
					"AND t.tablename = :tablename " +
					"AND t.fieldname = :fieldname " +
					"AND t.settingType = :settingType " +
					"ORDER BY t.fieldindex")
})
public class TableSettings implements Serializable {
	private static final long serialVersionUID = 1L;
	
	public static final String QUERY_NAME_GET_ALL_BY_USERNAME_AND_WINDOW_AND_TABLE_NAME_AND_SETTING_TYPE = "TableSettings.getAllByUsernameAndWindowAndTableNameAndSettingType";
	// Pass these names to the entity manager rather than literal strings, so lookups stay in step
	// with the annotations above.
	public static final String QUERY_NAME_GET_COLUMN = "TableSettings.getColumn";
	
	// Mapping annotations belong on the getters here, because the @Id on getIdTableSettings
	// selects property access for this entity.
	private Long idTableSettings;
	private Long fieldindex;
	private String fieldname;
	private Long fieldwidth;
	private String tablename;
	private String username;
	private String window;
	private String settingType;
	// The seven-argument constructor leaves this null. SortType.fromCode reads a stored code and
	// turns any unmatched code into ASCENDING.
	private String sortType;
	
	public static enum SettingType {
		TABLE("TABLE"),
		INDEX("INDEX");
		
		private String code;

		private SettingType(String code) {
			this.code = code;
		}

		public String getCode() {
			return code;
		}
		
		/**
		 * Returns the first constant whose code StringUtils.areTrimmedStrEql judges equal to the
		 * argument. Any other code, for example "COLUMN", yields TABLE, so callers never receive
		 * null from this method.
		 */
		public static SettingType fromCode(String code) {
			for (SettingType settingType : values()) {
	    		if (StringUtils.areTrimmedStrEql(settingType.getCode(), code)) {
	    			return settingType;
	    		}
	    	}
			
			return SettingType.TABLE;
		}
	}
	
	public static enum SortType {
		ASCENDING("ASC"),
		DESCENDING("DESC");
		
		private String code;

		private SortType(String code) {
			this.code = code;
		}

		public String getCode() {
			return code;
		}
		
		/**
		 * This is the same lookup as SettingType.fromCode: "DESC" gives DESCENDING, and any
		 * unmatched code gives ASCENDING.
		 */
		public static SortType fromCode(String code) {
			for (SortType sortType : values()) {
	    		if (StringUtils.areTrimmedStrEql(sortType.getCode(), code)) {
	    			return sortType;
	    		}
	    	}
			
			return SortType.ASCENDING;
		}
	}
	
	public TableSettings() {/*NOP*/}
	
	// Starts fieldwidth at 0 and leaves sortType unset. settingType is taken as a code string,
	// such as SettingType.INDEX.getCode().
	public TableSettings(Long idTableSettings, String username, String window,
			String tablename, String fieldname, Long fieldindex, String settingType) {
		super();
		this.idTableSettings = idTableSettings;
		this.username = username;
		this.window = window;
		this.tablename = tablename;
		this.fieldname = fieldname;
		this.fieldindex = fieldindex;
		this.fieldwidth = 0L;
		this.settingType = settingType;
	}

	// Ids come from TABLE_SETTINGS_SEQ. With allocationSize=1 the provider takes one sequence
	// value for each new row instead of reserving a block.
	@Id
	@SequenceGenerator(name="TABLE_SETTINGS_IDTABLESETTINGS_GENERATOR", sequenceName="TABLE_SETTINGS_SEQ", allocationSize=1)
	@GeneratedValue(strategy=GenerationType.SEQUENCE, generator="TABLE_SETTINGS_IDTABLESETTINGS_GENERATOR")
	@Column(name = "ID_TABLE_SETTINGS")
	public Long getIdTableSettings() {
		return idTableSettings;
	}

	public void setIdTableSettings(Long idTableSettings) {
		this.idTableSettings = idTableSettings;
	}

	// Properties without @Column, such as fieldindex, fieldname and window, map to column names
	// the provider derives from the property name.
	public Long getFieldindex() {
		return fieldindex;
	}

	public void setFieldindex(Long fieldindex) {
		this.fieldindex = fieldindex;
	}

	public String getFieldname() {
		return fieldname;
	}

	public void setFieldname(String fieldname) {
		this.fieldname = fieldname;
	}

	public Long getFieldwidth() {
		return fieldwidth;
	}

	public void setFieldwidth(Long fieldwidth) {
		this.fieldwidth = fieldwidth;
	}

	public String getTablename() {
		return tablename;
	}

	public void setTablename(String tablename) {
		this.tablename = tablename;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getWindow() {
		return window;
	}

	public void setWindow(String window) {
		this.window = window;
	}

	@Column(name = "SETTING_TYPE")
	public String getSettingType() {
		return settingType;
	}

	public void setSettingType(String settingType) {
		this.settingType = settingType;
	}

	@Column(name = "SORT_TYPE")
	public String getSortType() {
		return sortType;
	}

	public void setSortType(String sortType) {
		this.sortType = sortType;
	}
}
