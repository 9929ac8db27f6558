/*
 * Persists a per-user shortcut row in USER_SHORTCUT and declares, through the table and form
 * annotations, which properties are shown and edited and how. Columns are mapped through the
 * annotated getters, so every getter marked @Transient carries data that is not stored with the
 * row, such as the view id, the parameter list and the department selection. The typed helper
 * getters search the attached UserShortcutParam list for DATA parameters by name and convert the
 * stored string, number or date value, returning null when nothing matches. The two named queries
 * find the highest sort value among one user's shortcuts of one type, for the web or the mobile
 * app.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;
import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.List;
import java.util.Objects;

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

import si.galsavo.common.annotations.FormProperties;
import si.galsavo.common.annotations.FormPropertiesSet;
import si.galsavo.common.annotations.FormPropertiesSets;
import si.galsavo.common.annotations.TableProperties;
import si.galsavo.common.annotations.TablePropertiesSet;
import si.galsavo.common.annotations.TablePropertiesSets;
import si.galsavo.common.data.NameValueData;
import si.galsavo.common.enums.FieldType;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.common.utils.Utils;

@Entity
@Table(name = "USER_SHORTCUT")
@NamedQueries({
	// Each query takes MAX(sort) only over rows flagged 'Y' for its app; under JPQL rules the
	// aggregate is null when no row matches, so a caller deriving the next sort value must handle
	// null.
	@NamedQuery(name = UserShortcut.QUERY_NAME_GET_LAST_SORT_BY_USER_AND_TYPE_FOR_WEB_APP,
			query = "SELECT MAX(U.sort) FROM UserShortcut U WHERE U.nuser = :nuser AND U.type = :type AND U.webApp = 'Y'"),
	@NamedQuery(name = UserShortcut.QUERY_NAME_GET_LAST_SORT_BY_USER_AND_TYPE_FOR_MOBILE_APP,
			query = "SELECT MAX(U.sort) FROM UserShortcut U WHERE U.nuser = :nuser AND U.type = :type AND U.mobileApp = 'Y'")
})
@TablePropertiesSets(
	tablePropertiesSets = @TablePropertiesSet(
		id = "default",
		tableProperties = {
			@TableProperties(propertyId = UserShortcut.NAME, captionKey = "NAME_NS", position = 10),
			@TableProperties(propertyId = UserShortcut.SORT, captionKey = "SORT_NS", position = 20),
			@TableProperties(propertyId = UserShortcut.WEB_APP, captionKey = "WEB_APPLICATION", booleanString = true, position = 30),
			@TableProperties(propertyId = UserShortcut.MOBILE_APP, captionKey = "MOBILE_APPLICATION", booleanString = true, position = 40)
}))
@FormPropertiesSets(
	formPropertiesSets = @FormPropertiesSet(
		id = "default",
		formProperties = {
			@FormProperties(propertyId = UserShortcut.NAME, captionKey = "NAME_NS", fieldType = FieldType.TEXT_FIELD),
			@FormProperties(propertyId = UserShortcut.SORT, captionKey = "SORT_NS", fieldType = FieldType.TEXT_FIELD),
			@FormProperties(propertyId = UserShortcut.COLOR, captionKey = "COLOR_NS", fieldType = FieldType.COLOR_FIELD),
			@FormProperties(propertyId = UserShortcut.WEB_APP, captionKey = "WEB_APPLICATION",
					fieldType = FieldType.CHECK_BOX, checkBoxMapClass = String.class, checkBoxTrueAndFalseValue = { "Y", "N" }),
			@FormProperties(propertyId = UserShortcut.MOBILE_APP, captionKey = "MOBILE_APPLICATION",
					fieldType = FieldType.CHECK_BOX, checkBoxMapClass = String.class, checkBoxTrueAndFalseValue = { "Y", "N" }),
			@FormProperties(propertyId = UserShortcut.VIEW_ID, captionKey = "VIEW_NS",
					fieldType = FieldType.COMBO_BOX, beanClass = NameValueData.class, beanIdClass = Object.class, beanPropertyId = "value"),
			@FormProperties(propertyId = UserShortcut.DEPARTMENT, captionKey = "DEPARTMENT_NS",
					fieldType = FieldType.COMBO_BOX, beanClass = Ndepartment.class, beanIdClass = String.class, beanPropertyId = "sifra")
}))
public class UserShortcut implements Serializable {

	/**
	 * Serial Version UID
	 */
	private static final long serialVersionUID = 1L;

	// Query names are kept as constants so the annotations above and the code that runs the
	// queries share one string.
	public static final String QUERY_NAME_GET_LAST_SORT_BY_USER_AND_TYPE_FOR_WEB_APP = "UserShortcut.getLastSortByUserAndTypeForWebApp";
	public static final String QUERY_NAME_GET_LAST_SORT_BY_USER_AND_TYPE_FOR_MOBILE_APP = "UserShortcut.getLastSortByUserAndTypeForMobileApp";

	// These equal the bean property names derived from the getters below and are used as
	// propertyId in the table and form annotations.
	public static final String ID_USER_SHORTCUT = "idUserShortcut";
	public static final String DATE_CREATED = "dateCreated";
	public static final String NAME = "name";
	public static final String NUSER = "nuser";
	public static final String TYPE = "type";
	public static final String SORT = "sort";
	public static final String WEB_APP = "webApp";
	public static final String MOBILE_APP = "mobileApp";
	public static final String COLOR = "color";
	public static final String VIEW_ID = "viewId";
	public static final String DEPARTMENT = "department";

	// Maps the raw code stored in the type column to a constant.
	public static enum Type {
		UNKNOWN("UNKNOWN"),
		OPEN_VIEW("OPV");

		private final String code;

		private Type(String code) {
			this.code = code;
		}

		public String getCode() {
			return code;
		}

		public boolean isOpenView() {
			if (this == Type.OPEN_VIEW) {
				return true;
			}
			return false;
		}

		/**
		 * Returns the first constant whose code matches under StringUtils.areTrimmedUpperStrEql,
		 * and UNKNOWN when none does, so the result is never null.
		 */
		public static Type fromCode(String code) {
			for (Type type : Type.values()) {
				if (StringUtils.areTrimmedUpperStrEql(type.getCode(), code)) {
					return type;
				}
			}
			return Type.UNKNOWN;
		}
	}

	private Long idUserShortcut;
	private LocalDateTime dateCreated;
	private String name;
	private String nuser;
	// Holds the raw type code; getUserShortcutType converts it to the enum.
	private String type;
	private Integer sort;
	// webApp and mobileApp hold "Y" or "N", the values the form check boxes map to; the named
	// queries count only rows with 'Y'.
	private String webApp;
	private String mobileApp;
	private String color;
	private Long viewId;
	private List<UserShortcutParam> userShortcutParameters;
	private String department;
	private List<Ndepartment> departments;
	private Boolean filterByDepartments;

	// With @Id on a getter JPA uses property access, so the mapping follows the getters;
	// allocationSize 1 takes one sequence value per insert.
	@Id
	@SequenceGenerator(name = "USER_SHORTCUT_IDUSERSHORTCUT_GENERATOR", sequenceName = "USER_SHORTCUT_SEQ", allocationSize = 1)
	@GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "USER_SHORTCUT_IDUSERSHORTCUT_GENERATOR")
	@Column(name = "ID_USER_SHORTCUT")
	public Long getIdUserShortcut() {
		return idUserShortcut;
	}

	public void setIdUserShortcut(Long idUserShortcut) {
		this.idUserShortcut = idUserShortcut;
	}

	@Column(name = "DATE_CREATED")
	public LocalDateTime getDateCreated() {
		return dateCreated;
	}

	public void setDateCreated(LocalDateTime dateCreated) {
		this.dateCreated = dateCreated;
	}

	// Without @Column, name and nuser map to columns with the default name.
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getNuser() {
		return nuser;
	}

	public void setNuser(String nuser) {
		this.nuser = nuser;
	}

	// The quoted name makes the database treat TYPE as a delimited identifier; SORT below is
	// quoted the same way.
	@Column(name = "\"TYPE\"")
	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	@Column(name = "\"SORT\"")
	public Integer getSort() {
		return sort;
	}

	public void setSort(Integer sort) {
		this.sort = sort;
	}

	@Column(name = "WEB_APP")
	public String getWebApp() {
		return webApp;
	}

	public void setWebApp(String webApp) {
		this.webApp = webApp;
	}

	@Column(name = "MOBILE_APP")
	public String getMobileApp() {
		return mobileApp;
	}

	public void setMobileApp(String mobileApp) {
		this.mobileApp = mobileApp;
	}

	@Column(name = "COLOR")
	public String getColor() {
		return color;
	}

	public void setColor(String color) {
		this.color = color;
	}

	// This and the following @Transient properties are not stored in USER_SHORTCUT and stay null
	// unless set through their setters.
	@Transient
	public Long getViewId() {
		return viewId;
	}

	public void setViewId(Long viewId) {
		this.viewId = viewId;
	}

	@Transient
	public List<UserShortcutParam> getUserShortcutParameters() {
		return userShortcutParameters;
	}

	public void setUserShortcutParameters(List<UserShortcutParam> userShortcutParameters) {
		this.userShortcutParameters = userShortcutParameters;
	}

	@Transient
	public String getDepartment() {
		return department;
	}

	public void setDepartment(String department) {
		this.department = department;
	}

	@Transient
	public List<Ndepartment> getDepartments() {
		return departments;
	}

	public void setDepartments(List<Ndepartment> departments) {
		this.departments = departments;
	}

	@Transient
	public Boolean getFilterByDepartments() {
		return filterByDepartments;
	}

	public void setFilterByDepartments(Boolean filterByDepartments) {
		this.filterByDepartments = filterByDepartments;
	}

	@Transient
	public UserShortcutParam getUserShortcutParameterByType(UserShortcutParam.Type type) {
		return Utils.isNullOrEmpty(userShortcutParameters) ? null :
			userShortcutParameters.stream()
			.filter(p -> StringUtils.areTrimmedStrEql(p.getType(), type.getCode()))
			.findFirst()
			.orElse(null);
	}

	@Transient
	public UserShortcutParam getUserShortcutParameterByTypeAndName(UserShortcutParam.Type type, String name) {
		return Utils.isNullOrEmpty(userShortcutParameters) ? null :
			userShortcutParameters.stream()
			.filter(p -> StringUtils.areTrimmedStrEql(p.getType(), type.getCode()))
			.filter(p -> StringUtils.areTrimmedStrEql(p.getName(), name))
			.findFirst()
			.orElse(null);
	}

	@Transient
	public Boolean getUserShorcutBooleanDataParameterByName(String name) {
		UserShortcutParam dataParam = getUserShortcutParameterByTypeAndName(UserShortcutParam.Type.DATA, name);
		return Objects.nonNull(dataParam) ? Boolean.valueOf(StringUtils.getBoolFromEngStr(dataParam.getStringValue())) : null;
	}

	@Transient
	public String getUserShorcutStringDataParameterByName(String name) {
		UserShortcutParam dataParam = getUserShortcutParameterByTypeAndName(UserShortcutParam.Type.DATA, name);
		return Objects.nonNull(dataParam) ? dataParam.getStringValue() : null;
	}

	@Transient
	public BigDecimal getUserShorcutNumberDataParameterByName(String name) {
		UserShortcutParam dataParam = getUserShortcutParameterByTypeAndName(UserShortcutParam.Type.DATA, name);
		return Objects.nonNull(dataParam) ? dataParam.getNumberValue() : null;
	}

	@Transient
	public Long getUserShorcutLongNumberDataParameterByName(String name) {
		BigDecimal numberData = getUserShorcutNumberDataParameterByName(name);
		return Objects.nonNull(numberData) ? Long.valueOf(numberData.longValue()) : null;
	}

	@Transient
	public Integer getUserShorcutIntegerNumberDataParameterByName(String name) {
		BigDecimal numberData = getUserShorcutNumberDataParameterByName(name);
		return Objects.nonNull(numberData) ? Integer.valueOf(numberData.intValue()) : null;
	}

	@Transient
	public LocalDateTime getUserShorcutLocalDateTimeDataParameterByName(String name) {
		UserShortcutParam dataParam = getUserShortcutParameterByTypeAndName(UserShortcutParam.Type.DATA, name);
		return Objects.nonNull(dataParam) ? dataParam.getDateValue() : null;
	}

	@Transient
	public LocalDate getUserShorcutLocalDateDataParameterByName(String name) {
		LocalDateTime dateData = getUserShorcutLocalDateTimeDataParameterByName(name);
		return Objects.nonNull(dateData) ? dateData.toLocalDate() : null;
	}

	@Transient
	public Type getUserShortcutType() {
		return Type.fromCode(type);
	}

	@Transient
	public boolean isNewEntry() {
		return Objects.isNull(idUserShortcut);
	}

	@Transient
	public String getStyleNameFromColor() {
		if (StringUtils.isBlank(color)) {
			return color;
		}
		return color.replaceAll(" ", "").replaceAll(",", "-");
	}
}
