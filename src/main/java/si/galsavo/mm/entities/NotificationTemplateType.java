/*
 * Maps a NOTIFICATION_TEMPLATE_TYPE row keyed by its CODE string. Through ValueNameRetrievable,
 * list and combo code sees the code as the value and the description as both the name and the
 * internal description. The nested TemplateType enum turns a stored code into a constant through
 * fromCode.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Transient;

import si.galsavo.common.enums.YesNoKey;
import si.galsavo.common.interfaces.ValueNameRetrievable;
import si.galsavo.common.utils.StringUtils;

/**
 * A type of notification templates: the event it is sent on and the table its records come from.
 */
@Entity
@Table(name = "NOTIFICATION_TEMPLATE_TYPE")
public class NotificationTemplateType implements Serializable, ValueNameRetrievable {

	private static final long serialVersionUID = 1L;

	/**
	 * Property-name strings; each must equal the property name derived from its getter.
	 */
	public static final String CODE = "code";
	public static final String DESCRIPTION = "description";
	public static final String ACTIVE = "active";
	public static final String TABLE_NAME = "tableName";

	/**
	 * Each code is a stored CODE value; fromCode gives UNKNOWN when none matches, never null.
	 */
	public enum TemplateType {
		UNKNOWN("UNKNOWN"),
		BOAT_REVIEW_INSERT("BOAT_REVIEW_INSERT");

		private final String code;

		private TemplateType(String code) {
			this.code = code;
		}

		public String getCode() {
			return code;
		}

		/**
		 * Returns the first constant, in declaration order, whose code the StringUtils comparison
		 * accepts against the argument. A row whose CODE is the literal "UNKNOWN" also maps to
		 * UNKNOWN, the same constant returned when nothing matches.
		 */
		public static TemplateType fromCode(String code) {
			for (TemplateType type : TemplateType.values()) {
				if (StringUtils.areTrimmedUpperStrEql(type.getCode(), code)) {
					return type;
				}
			}
			return UNKNOWN;
		}
	}

	private String code;
	private String description;
	/**
	 * A new instance starts with active set from YesNoKey.YES, so a row inserted without a call to
	 * setActive stores that value rather than null.
	 */
	private String active = YesNoKey.YES.engVal();
	private String tableName;

	public NotificationTemplateType() {
	}

	@Id
	@Column(name = "CODE")
	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	@Column(name = "DESCRIPTION")
	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	@Column(name = "ACTIVE")
	public String getActive() {
		return active;
	}

	public void setActive(String active) {
		this.active = active;
	}

	@Column(name = "TABLE_NAME")
	public String getTableName() {
		return tableName;
	}

	public void setTableName(String tableName) {
		this.tableName = tableName;
	}

	@Override
	@Transient
	public Object getValue() {
		return code;
	}

	@Override
	@Transient
	public String getName() {
		return description;
	}

	@Override
	@Transient
	public String getInternalDesc() {
		return description;
	}
}
