/*
 * Maps a PRINT_MODULE_TYPE row, keyed by its code, and exposes code, description and internal
 * description through ValueNameRetrievable as value, name and internal description. The nested
 * Type enum is a fixed catalogue. It links each short type code to the table a report reads and to
 * a brace-wrapped TABLE.KEY filter prefix. Type.fromCode resolves stored codes into that
 * catalogue, falling back to UNKNOWN.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Transient;

import si.galsavo.common.interfaces.ValueNameRetrievable;
import si.galsavo.common.utils.StringUtils;

@Entity
@Table(name = "PRINT_MODULE_TYPE")
public class PrintModuleType implements Serializable, ValueNameRetrievable {
	private static final long serialVersionUID = 1L;

	/**
	 * Property-name constants. PrintModuli's form definition uses CODE as the bean id property of
	 * its type combo box.
	 */
	public static final String CODE = "code";
	public static final String DESCRIPTION = "description";
	public static final String INTERNAL_DESCRIPTION = "internalDescription";

	private String code;
	private String description;
	private String internalDescription;

	@Id
	public String getCode() {
		return code;
	}
	public void setCode(String code) {
		this.code = code;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	@Column(name = "INTERNAL_DESCRIPTION")
	public String getInternalDescription() {
		return internalDescription;
	}
	public void setInternalDescription(String internalDescription) {
		this.internalDescription = internalDescription;
	}

	@Transient
	@Override
	public Object getValue() {
		return code;
	}
	@Transient
	@Override
	public String getName() {
		return description;
	}
	@Transient
	@Override
	public String getInternalDesc() {
		return internalDescription;
	}

	/**
	 * Each constant pairs a type code with its table and a filter prefix ending in '='.
	 */
	public enum Type {

		/**
		 * Fallback for unmatched codes; its null table and filter are what
		 * PrintModuli.getFinalFilter and getFinalTableName return for an unrecognised non-blank
		 * type.
		 */
		UNKNOWN("UNKNOWN", null, null),
		BOAT("BOA", "PLOVILA", "{PLOVILA.ID}="),
		OWNER("OWN", "KUPCI", "{KUPCI.ID}="),
		STATEMENT_OF_ACCOUNT("SOA", "SALDKONT", "{SALDKONT.ID_SALDKONT}="),
		SERVICE("SER", "M_STORITVE", "{M_STORITVE.ID_STORITVE}="),
		WORK_ORDER("WOR", "M_DE_NA", "{M_DE_NA.ID_DN}="),
		CONTRACT("CON", "M_POGODBE", "{M_POGODBE.ID_POGODBE}="),
		CRANE_PLAN("CRP", "NAJAVE", "{NAJAVE.ID}="),
		RESERVATION("RES", "REZERVAC", "{REZERVAC.ID}="),
		WAITLIST("WAI", "WAITLIST", "{WAITLIST.ID_WAITLIST}="),
		CHARTER_BOOKING("CHB", "REZERVACIJE", "{REZERVACIJE.ID_REZERVACIJE}="),
		FB_ORDER("FBO", "FB_ORDER", "{FB_ORDER.ID_FB_ORDER}="),
		QUESTIONNAIRE_ANSWER_MASTER("QST", "QUESTIONNAIRE_ANSWER_MASTER", "{QUESTIONNAIRE_ANSWER_MASTER.ID}=");

		private final String code;
		private final String tableName;
		private final String filter;

		private Type(String code, String tableName, String filter) {
			this.code = code;
			this.tableName = tableName;
			this.filter = filter;
		}

		public String getCode() {
			return code;
		}
		public String getTableName() {
			return tableName;
		}
		public String getFilter() {
			return filter;
		}

		/**
		 * Scans in declaration order and returns the first constant whose code
		 * StringUtils.areTrimmedUpperStrEql accepts. Codes here are distinct, so at most one fits,
		 * and an unmatched code such as "XYZ" gives UNKNOWN, never null.
		 */
		public static Type fromCode(String code) {
			for (Type type : Type.values()) {
				if (StringUtils.areTrimmedUpperStrEql(type.getCode(), code)) {
					return type;
				}
			}
			return UNKNOWN;
		}

	}

}
