/*
 * JPA entity for the BOOKKEEPING_TEMPLATES table, where each row is one configured template line:
 * a record type, an account, a debit or credit side, an amount type, an optional condition and a
 * sort order. The two named queries load all templates for a record type, or only those that also
 * match a condition, and both order the rows by sort. The table and form annotations refer to
 * properties through the string constants, and a generic grid and editor build their columns and
 * fields from them. getCodebookFields gives per-field flags to a codebook editor in the same order
 * as the table positions. The transient predicates classify a template by parsing bookkeepingType
 * through BookkeepingType.fromCode and amountType through AmountType.fromCode, then checking
 * literal markers in vrstaKnjType and account.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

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
import si.galsavo.mm.enums.AmountType;
import si.galsavo.mm.utils.data.CodebookField;

/**
 * Both queries sort by b.sort, so callers receive templates in that order. The condition query
 * uses plain equality, so under SQL null semantics a row whose RECORD_CONDITION is null never
 * matches it, even when null is passed as the parameter.
 */
@NamedQueries({
	@NamedQuery(name = BookkeepingTemplates.QUERY_NAME_GET_ALL_BY_RECORD_TYPE, 
			query = "SELECT b FROM BookkeepingTemplates b where b.recordType = :recordType ORDER BY b.sort"),
	@NamedQuery(name = BookkeepingTemplates.QUERY_NAME_GET_ALL_BY_RECORD_TYPE_AND_CONDITION, 
			query = "SELECT b FROM BookkeepingTemplates b where b.recordType = :recordType AND b.recordCondition = :recordCondition ORDER BY b.sort")
})
@Entity
@Table(name="BOOKKEEPING_TEMPLATES")
@TablePropertiesSets(tablePropertiesSets={
	@TablePropertiesSet(id = "default",
	        tableProperties = { 
	        	@TableProperties(propertyId=BookkeepingTemplates.ID_BOOKKEEPING_TEMPLATE, captionKey="ID_NS", position=10, visible=false),
	        	@TableProperties(propertyId=BookkeepingTemplates.BOOKKEEPING_TYPE, captionKey="TYPE_NS", position=20),
	        	@TableProperties(propertyId=BookkeepingTemplates.RECORD_TYPE, captionKey="RECORD_TYPE", position=30),
	        	@TableProperties(propertyId=BookkeepingTemplates.ACCOUNT, captionKey="ACCOUNT_NS", captionKey1="CODE_NS", position=40),
	            @TableProperties(propertyId=BookkeepingTemplates.RECORD_SIDE, captionKey="DEBIT_NS", captionKey1="CREDIT_NS", position=50),
	            @TableProperties(propertyId=BookkeepingTemplates.AMOUNT_TYPE, captionKey="AMOUNT_NS", captionKey1="TYPE_NS", position=60),
	            @TableProperties(propertyId=BookkeepingTemplates.RECORD_CONDITION, captionKey="CONDITION_NS", position=70),
	            @TableProperties(propertyId=BookkeepingTemplates.TIPKNJ_TYPE, captionKey="BOOKKEEPING_NS", captionKey1="MARK_V", position=80),
	            @TableProperties(propertyId=BookkeepingTemplates.VRSTAKNJ_TYPE, captionKey="TYPE_OF_RECORD", position=90),
	            @TableProperties(propertyId=BookkeepingTemplates.SORT, captionKey="SORT_NS", position=100),
	})
})
@FormPropertiesSets(formPropertiesSets={
		@FormPropertiesSet(id = "default",
	        formProperties = {
	        		@FormProperties(propertyId=BookkeepingTemplates.ID_BOOKKEEPING_TEMPLATE, captionKey="ID_NS", fieldType=FieldType.TEXT_FIELD),
	        		@FormProperties(propertyId=BookkeepingTemplates.BOOKKEEPING_TYPE, captionKey="TYPE_NS", fieldType=FieldType.COMBO_BOX, beanClass=NameValueData.class, beanIdClass=String.class, beanPropertyId="value"),
		        	@FormProperties(propertyId=BookkeepingTemplates.RECORD_TYPE, captionKey="RECORD_TYPE", fieldType=FieldType.COMBO_BOX, beanClass=Nknjizba.class, beanIdClass=String.class, beanPropertyId="saldkont"),
		        	@FormProperties(propertyId=BookkeepingTemplates.ACCOUNT, captionKey="ACCOUNT_NS", captionKey1="CODE_NS", fieldType=FieldType.TEXT_FIELD),
		        	@FormProperties(propertyId=BookkeepingTemplates.RECORD_SIDE, captionKey="DEBIT_NS", captionKey1="CREDIT_NS", fieldType=FieldType.COMBO_BOX, beanClass=NameValueData.class, beanIdClass=String.class, beanPropertyId="value"),
		        	@FormProperties(propertyId=BookkeepingTemplates.AMOUNT_TYPE, captionKey="AMOUNT_NS", captionKey1="TYPE_NS", fieldType=FieldType.COMBO_BOX, beanClass=NameValueData.class, beanIdClass=String.class, beanPropertyId="value"),
		        	@FormProperties(propertyId=BookkeepingTemplates.RECORD_CONDITION, captionKey="CONDITION_NS", fieldType=FieldType.COMBO_BOX, beanClass=NameValueData.class, beanIdClass=String.class, beanPropertyId="value"),
		        	@FormProperties(propertyId=BookkeepingTemplates.TIPKNJ_TYPE, captionKey="BOOKKEEPING_NS", captionKey1="MARK_V", fieldType=FieldType.TEXT_FIELD),
		        	@FormProperties(propertyId=BookkeepingTemplates.VRSTAKNJ_TYPE, captionKey="TYPE_OF_RECORD", fieldType=FieldType.COMBO_BOX, beanClass=NameValueData.class, beanIdClass=String.class, beanPropertyId="value"),
		        	@FormProperties(propertyId=BookkeepingTemplates.SORT, captionKey="SORT_NS", fieldType=FieldType.TEXT_FIELD),
	        })
})
public class BookkeepingTemplates implements Serializable {

	private static final long serialVersionUID = 1L;
	// These names are used both in the @NamedQuery annotations and by callers of createNamedQuery,
	// so renaming a value changes the lookup key that every caller depends on.
	public static final String QUERY_NAME_GET_ALL_BY_RECORD_TYPE = "BookkeepingTemplates.getAllByRecordType";
	public static final String QUERY_NAME_GET_ALL_BY_RECORD_TYPE_AND_CONDITION = "BookkeepingTemplates.getAllByRecordTypeAndCondition";
	
	// Each constant must equal the bean property name derived from its getter, because the
	// annotations and CodebookField find properties by these strings. A mismatch breaks the column
	// or field binding without any compile-time error.
	public static final String ID_BOOKKEEPING_TEMPLATE = "idBookkeepingTemplate";
	public static final String ACCOUNT = "account";
	public static final String AMOUNT_TYPE = "amountType";
	public static final String BOOKKEEPING_TYPE = "bookkeepingType";
	public static final String RECORD_CONDITION = "recordCondition";
	public static final String RECORD_SIDE = "recordSide";
	public static final String RECORD_TYPE = "recordType";
	public static final String RECORD_VALUE = "recordValue";
	public static final String TIPKNJ_TYPE = "tipKnjType";
	public static final String VRSTAKNJ_TYPE = "vrstaKnjType";
	public static final String SORT = "sort";
	
	// Access is property-based because @Id sits on a getter, so the column mappings are read from
	// the getters and these fields carry no mapping of their own.
	private Long idBookkeepingTemplate;
	private String account;
	private String amountType;
	private String bookkeepingType;
	private String recordCondition;
	private String recordSide;
	private String recordType;
	private String recordValue;
	private String tipKnjType;
	private String vrstaKnjType;
	private Long sort;
	
	// @Transient is required because with property access JPA would otherwise treat this getter as
	// a persistent "codebookFields" property. A new list is built on every call. The boolean
	// arguments are positional flags whose meaning is defined by CodebookField, and only the ID
	// entry uses the five-argument constructor.
	@Transient
	public List<CodebookField> getCodebookFields() {
		List<CodebookField> fields = new ArrayList<>();
    	fields.add(new CodebookField(BookkeepingTemplates.ID_BOOKKEEPING_TEMPLATE, true, false, true, false));
    	fields.add(new CodebookField(BookkeepingTemplates.RECORD_TYPE, false, true, true));
    	fields.add(new CodebookField(BookkeepingTemplates.ACCOUNT, false, false, true));
    	fields.add(new CodebookField(BookkeepingTemplates.BOOKKEEPING_TYPE, false, true, true));
    	fields.add(new CodebookField(BookkeepingTemplates.RECORD_SIDE, false, false, true));
    	fields.add(new CodebookField(BookkeepingTemplates.AMOUNT_TYPE, false, false, true));
    	fields.add(new CodebookField(BookkeepingTemplates.RECORD_CONDITION, false, false, false));
    	fields.add(new CodebookField(BookkeepingTemplates.TIPKNJ_TYPE, false, false, true));
    	fields.add(new CodebookField(BookkeepingTemplates.VRSTAKNJ_TYPE, false, false, false));
    	fields.add(new CodebookField(BookkeepingTemplates.SORT, false, false, false));
		return fields;
	}

	// With allocationSize = 1, each insert takes the next value from BOOKKEEPING_TEMPLATES_SEQ,
	// and the id stays null until the entity is persisted.
	@Id
	@SequenceGenerator(name = "BOOKKEEPING_TEMPLATES_IDBOOKKEEPINGTEMPLATE_GENERATOR", sequenceName = "BOOKKEEPING_TEMPLATES_SEQ", allocationSize = 1)
	@GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "BOOKKEEPING_TEMPLATES_IDBOOKKEEPINGTEMPLATE_GENERATOR")
	@Column(name="ID_BOOKKEEPING_TEMPLATE")
	public Long getIdBookkeepingTemplate() {
		return idBookkeepingTemplate;
	}
	public void setIdBookkeepingTemplate(Long idBookkeepingTemplate) {
		this.idBookkeepingTemplate = idBookkeepingTemplate;
	}
	
	// Without @Column, this property maps to the JPA default column name derived from "account".
	public String getAccount() {
		return account;
	}
	public void setAccount(String account) {
		this.account = account;
	}
	
	@Column(name="AMOUNT_TYPE")
	public String getAmountType() {
		return amountType;
	}
	public void setAmountType(String amountType) {
		this.amountType = amountType;
	}
	
	@Column(name="BOOKKEEPING_TYPE")
	public String getBookkeepingType() {
		return bookkeepingType;
	}
	public void setBookkeepingType(String bookkeepingType) {
		this.bookkeepingType = bookkeepingType;
	}
	
	@Column(name="RECORD_CONDITION")
	public String getRecordCondition() {
		return recordCondition;
	}
	public void setRecordCondition(String recordCondition) {
		this.recordCondition = recordCondition;
	}
	
	@Column(name="RECORD_SIDE")
	public String getRecordSide() {
		return recordSide;
	}
	public void setRecordSide(String recordSide) {
		this.recordSide = recordSide;
	}
	
	@Column(name="RECORD_TYPE")
	public String getRecordType() {
		return recordType;
	}
	public void setRecordType(String recordType) {
		this.recordType = recordType;
	}
	
	@Column(name="RECORD_VALUE")
	public String getRecordValue() {
		return recordValue;
	}
	public void setRecordValue(String recordValue) {
		this.recordValue = recordValue;
	}
	
	@Column(name="TIPKNJ_TYPE")
	public String getTipKnjType() {
		return tipKnjType;
	}
	public void setTipKnjType(String tipKnjType) {
		this.tipKnjType = tipKnjType;
	}
	
	@Column(name="VRSTAKNJ_TYPE")
	public String getVrstaKnjType() {
		return vrstaKnjType;
	}
	public void setVrstaKnjType(String vrstaKnjType) {
		this.vrstaKnjType = vrstaKnjType;
	}
	
	@Column(name="SORT")
	public Long getSort() {
		return sort;
	}
	public void setSort(Long sort) {
		this.sort = sort;
	}
	
	// Returns true only when all three tests hold: bookkeepingType parses to DETAIL, AmountType
	// reports detail-neto, and vrstaKnjType equals "OSNOVA" exactly. A null vrstaKnjType becomes
	// "" and so yields false. Because String.equals is case-sensitive, the value "osnova" yields
	// false even if the other two tests pass.
	@Transient
	public boolean isDetailOsnova() {
		if (BookkeepingType.fromCode(bookkeepingType).isDetail() 
				&& AmountType.fromCode(amountType).isDetailNeto()
				&& StringUtils.emptyIfNull(vrstaKnjType).equals("OSNOVA")) {
			return true;
		}
		return false;
	}
	
	// Follows the same pattern as isDetailOsnova but requires the detail-tax amount type and the
	// exact literal "DDV". For example, DETAIL with a tax amount type and vrstaKnjType "OSNOVA"
	// returns false here and is handled by isDetailOsnova instead.
	@Transient
	public boolean isDetailTax() {
		if (BookkeepingType.fromCode(bookkeepingType).isDetail() 
				&& AmountType.fromCode(amountType).isDetailTax()
				&& StringUtils.emptyIfNull(vrstaKnjType).equals("DDV")) {
			return true;
		}
		return false;
	}
	
	// Null becomes "" and so gives false. Only the exact upper-case "AUTO" marks the account as
	// automatic.
	@Transient
	public boolean isAutoAccount() {
		return StringUtils.emptyIfNull(account).equals("AUTO");
	}
	
	// Each constant's code is the same as its name, and the code is what gets stored in
	// BOOKKEEPING_TYPE. Changing a code would stop existing rows from matching that constant.
	public enum BookkeepingType {
		UNKNOWN("UNKNOWN"), 
		RECORD("RECORD"),
		DETAIL("DETAIL"),
		PAYMENT("PAYMENT"),
		PREPAYMENT("PREPAYMENT"),
		ACCOUNT("ACCOUNT");
	
		private final String code;
		
		private BookkeepingType(String code) {
			this.code = code;
		}
		
		public String getCode() {
			return code;
		}
		
		public boolean isRecord() {
			if(this == RECORD) {
				return true;
			}
			return false;
		}
		
		public boolean isDetail() {
			if(this == DETAIL) {
				return true;
			}
			return false;
		}
		
		public boolean isPayment() {
			if(this == PAYMENT) {
				return true;
			}
			return false;
		}
		
		public boolean isPrePayment() {
			if(this == PREPAYMENT) {
				return true;
			}
			return false;
		}
		
		/**
		 * Scans values() in declaration order and returns the first match. When nothing matches,
		 * it returns UNKNOWN rather than null, so callers such as isDetailOsnova can call
		 * isDetail() directly on the result.
		 */
		public static BookkeepingType fromCode(String code) {
			for (BookkeepingType type : values()) {
				if(StringUtils.areTrimmedUpperStrEql(type.getCode(), code)) {
					return type;
				}
			}
			return UNKNOWN;
		}
		
		/**
		 * Supplies the options for the BOOKKEEPING_TYPE combo box. UNKNOWN is left out so it
		 * cannot be selected. The entries are built from constant names and codes, and the locale
		 * argument does not affect them.
		 */
		public static List<NameValueData> getAvailableTypes(Locale locale) {
			List<NameValueData> availableTypes = new ArrayList<>();
			availableTypes.add(new NameValueData(RECORD.name(), RECORD.getCode()));
			availableTypes.add(new NameValueData(DETAIL.name(), DETAIL.getCode()));
			availableTypes.add(new NameValueData(PAYMENT.name(), PAYMENT.getCode()));
			availableTypes.add(new NameValueData(PREPAYMENT.name(), PREPAYMENT.getCode()));
			availableTypes.add(new NameValueData(ACCOUNT.name(), ACCOUNT.getCode()));
			return availableTypes;
		}
	}
}
