/*
 * Stores the parameters of a user shortcut, one row per parameter linked by idUserShortcut, each
 * with a type code, an optional name and a value. The constructors fill one of three value columns
 * according to the Java type passed. Constructors without a Type default to DATA, Boolean values
 * are kept as text and Long or Integer values as BigDecimal, and the transient getters convert the
 * number back. The two named queries load the parameters of several shortcuts at once, or those of
 * one shortcut with one type code.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;
import java.math.BigDecimal;
import java.time.LocalDateTime;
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

import si.galsavo.common.utils.StringUtils;

@Entity
@Table(name = "USER_SHORTCUT_PARAM")
@NamedQueries(value = {
	@NamedQuery(name = UserShortcutParam.QUERY_NAME_GET_ALL_BY_ID_USER_SHORTCUT, 
			query = "SELECT U FROM UserShortcutParam U WHERE U.idUserShortcut IN :idUserShortcuts"),
	@NamedQuery(name = UserShortcutParam.QUERY_NAME_GET_ALL_BY_ID_USER_SHORTCUT_AND_TYPE, 
			query = "SELECT U FROM UserShortcutParam U WHERE U.idUserShortcut = :idUserShortcut AND U.type = :type")
})
public class UserShortcutParam implements Serializable {
	private static final long serialVersionUID = 1L;
	
	// Only the short code of a constant is stored in the TYPE column, so codes must stay unique
	// and unchanged once rows exist.
	public enum Type {
		
		UNKNOWN("UNKNOWN"),
		VIEW_ID("VID"),
		SUB_VIEW_ID("SID"),
		REPORT_ID("RID"),
		DATA("DAT");
		
		private final String code;
		
		private Type(String code) {
			this.code = code;
		}
		
		public String getCode() {
			return code;
		}
		
		/**
		 * Scans all constants and compares codes with the trimmed upper-case helper; when nothing
		 * matches it returns UNKNOWN instead of null, so an unrecognised stored code still yields
		 * a value.
		 */
		public static Type fromCode(String code) {
			for (Type type : values()) {
				if (StringUtils.areTrimmedUpperStrEql(type.getCode(), code)) {
					return type;
				}
			}
			return UNKNOWN;
		}
	}
	
	public static final String QUERY_NAME_GET_ALL_BY_ID_USER_SHORTCUT = "UserShortcutParam.getAllByIdUserShortcuts";
	public static final String QUERY_NAME_GET_ALL_BY_ID_USER_SHORTCUT_AND_TYPE = "UserShortcutParam.getAllByIdUserShortcutAndType";
	public static final String ID_USER_SHORTCUT_PARAM = "idUserShortcutParam";
	public static final String ID_USER_SHORTCUT = "idUserShortcut";
	public static final String NUMBER_VALUE = "numberValue";
	public static final String STRING_VALUE = "stringValue";
	public static final String DATE_VALUE = "dateValue";
	public static final String TYPE = "type";

	private Long idUserShortcutParam;
	private Long idUserShortcut;
	private BigDecimal numberValue;
	private String stringValue;
	private LocalDateTime dateValue;
	private String type;
	private String name;

	// JPA needs this no-argument constructor to build entities when it loads rows.
	public UserShortcutParam() {
		//default constructor
	}
	
	// The nulls are cast to String so the String overload is chosen; a bare null would match
	// several three-argument constructors and not compile.
	public UserShortcutParam(Type type) {
		this(type, (String) null, (String) null);
	}
	
	public UserShortcutParam(String name, String stringValue) {
		this(Type.DATA, name, stringValue);
	}
	
	// type must not be null, since its code is read at once; the same holds for every Type-taking
	// constructor below.
	public UserShortcutParam(Type type, String name, String stringValue) {
		this.type = type.getCode();
		this.name = name;
		this.stringValue = stringValue;
	}
	
	public UserShortcutParam(String name, Boolean booleanValue) {
		this(Type.DATA, name, booleanValue);
	}
	
	// The Boolean goes into the string column through the helper, so reading it back needs the
	// matching string conversion.
	public UserShortcutParam(Type type, String name, Boolean booleanValue) {
		this.type = type.getCode();
		this.name = name;
		this.stringValue = StringUtils.getStringFromBoolean(booleanValue);
	}
	
	public UserShortcutParam(String name, BigDecimal numberValue) {
		this(Type.DATA, name, numberValue);
	}

	public UserShortcutParam(Type type, String name, BigDecimal numberValue) {
		this.type = type.getCode();
		this.name = name;
		this.numberValue = numberValue;
	}

	public UserShortcutParam(String name, Long longValue) {
		this(Type.DATA, name, longValue);
	}

	// A null Long stays null instead of becoming zero; for example 42L is stored as the BigDecimal
	// 42.
	public UserShortcutParam(Type type, String name, Long longValue) {
		this.type = type.getCode();
		this.name = name;
		this.numberValue = Objects.nonNull(longValue) ? BigDecimal.valueOf(longValue) : null;
	}

	public UserShortcutParam(String name, Integer integerValue) {
		this(Type.DATA, name, integerValue);
	}

	public UserShortcutParam(Type type, String name, Integer integerValue) {
		this.type = type.getCode();
		this.name = name;
		this.numberValue = Objects.nonNull(integerValue) ? BigDecimal.valueOf(integerValue) : null;
	}

	public UserShortcutParam(String name, LocalDateTime dateValue) {
		this(Type.DATA, name, dateValue);
	}
	
	public UserShortcutParam(Type type, String name, LocalDateTime dateValue) {
		this.type = type.getCode();
		this.name = name;
		this.dateValue = dateValue;
	}

	@Id
	@SequenceGenerator(name = "USER_SHORTCUT_PARAM_IDUSERSHORTCUTPARAM_GENERATOR", 
		sequenceName = "USER_SHORTCUT_PARAM_SEQ", allocationSize = 1)
	@GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "USER_SHORTCUT_PARAM_IDUSERSHORTCUTPARAM_GENERATOR")
	@Column(name = "ID_USER_SHORTCUT_PARAM")
	public Long getIdUserShortcutParam() {
		return idUserShortcutParam;
	}

	public void setIdUserShortcutParam(Long idUserShortcutParam) {
		this.idUserShortcutParam = idUserShortcutParam;
	}

	@Column(name = "ID_USER_SHORTCUT")
	public Long getIdUserShortcut() {
		return idUserShortcut;
	}

	public void setIdUserShortcut(Long idUserShortcut) {
		this.idUserShortcut = idUserShortcut;
	}

	@Column(name = "NUMBER_VALUE")
	public BigDecimal getNumberValue() {
		return numberValue;
	}

	public void setNumberValue(BigDecimal numberValue) {
		this.numberValue = numberValue;
	}

	@Column(name = "STRING_VALUE")
	public String getStringValue() {
		return stringValue;
	}

	public void setStringValue(String stringValue) {
		this.stringValue = stringValue;
	}

	@Column(name = "DATE_VALUE")
	public LocalDateTime getDateValue() {
		return dateValue;
	}

	public void setDateValue(LocalDateTime dateValue) {
		this.dateValue = dateValue;
	}

	@Column(name = "TYPE")
	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	@Column(name = "NAME")
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
	
	// BigDecimal.longValue drops any fraction, so a stored 2.9 comes back as 2, and a value beyond
	// the long range loses its high-order bits.
	@Transient
	public Long getLongNumberValue() {
		return Objects.nonNull(numberValue) ? numberValue.longValue() : null;
	}
	
	// intValue drops the fraction the same way and wraps values outside the int range, so
	// 3000000000 does not come back unchanged.
	@Transient
	public Integer getIntegerNumberValue() {
		return Objects.nonNull(numberValue) ? numberValue.intValue() : null;
	}

	// Copies type, name and all three values but neither idUserShortcutParam nor idUserShortcut,
	// so the target keeps its own identity and owning shortcut; param must not be null.
	@Transient
	public void copyValuesFrom(UserShortcutParam param) {
		setType(param.getType());
		setName(param.getName());
		setNumberValue(param.getNumberValue());
		setStringValue(param.getStringValue());
		setDateValue(param.getDateValue());
	}
}
