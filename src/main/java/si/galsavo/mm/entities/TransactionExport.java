/*
 * Persists one configured transaction export as a row of TRANSACTION_EXPORT and describes how its
 * editing form is built. JPA reads and writes the columns through the annotated getters. The
 * class-level form annotation lists which property each form field binds to: check boxes store Y
 * or N strings, and combo boxes store one property of the chosen bean. The string constants repeat
 * the property names so other code can refer to them. The nested enums turn the stored date-filter
 * and subtype codes into typed values and supply the option lists for the matching combo boxes.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Transient;

import si.galsavo.common.annotations.FormProperties;
import si.galsavo.common.annotations.FormPropertiesSet;
import si.galsavo.common.annotations.FormPropertiesSets;
import si.galsavo.common.data.NameValueData;
import si.galsavo.common.enums.FieldType;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.mm.utils.data.MarinaProxy;

/**
 * Each propertyId matches a field name below. A combo box keeps only the beanPropertyId value of
 * the chosen bean. For example, picking an Nnlocation stores its Long id in nnlocationId, and
 * picking a date filter option stores the NameValueData value, which is a DateFilterType code
 * string.
 */
@Entity
@Table(name = "TRANSACTION_EXPORT")
@FormPropertiesSets(formPropertiesSets = { @FormPropertiesSet(id = "default", formProperties = {
		@FormProperties(propertyId = "nnlocationId", captionKey = "MARINA_LOCATION",
				fieldType = FieldType.COMBO_BOX, beanClass = Nnlocation.class,
				beanIdClass = Long.class, beanPropertyId = "id"),
		@FormProperties(propertyId = "description", captionKey = "DESCRIPTION_NS",
				fieldType = FieldType.TEXT_FIELD),
		@FormProperties(propertyId = "internalDescription", captionKey = "INTERNAL_DESCRIPTION",
				fieldType = FieldType.TEXT_FIELD),
		@FormProperties(propertyId = "transactionType", captionKey = "TRANSACTION_TYPE",
				fieldType = FieldType.COMBO_BOX, beanClass = TransactionExportType.class,
				beanIdClass = String.class, beanPropertyId = "code"),
		@FormProperties(propertyId = "exportSubtype", captionKey = "SUBTYPE_NS",
				fieldType = FieldType.COMBO_BOX, beanClass = NameValueData.class,
				beanIdClass = Object.class, beanPropertyId = "value"),
		@FormProperties(propertyId = "dateFilter", captionKey = "DATE_FILTER",
				fieldType = FieldType.COMBO_BOX, beanClass = NameValueData.class,
				beanIdClass = Object.class, beanPropertyId = "value"),
		@FormProperties(propertyId = "exportFormat", captionKey = "EXPORT_FORMAT",
				fieldType = FieldType.COMBO_BOX, beanClass = TransactionExportFormat.class,
				beanIdClass = String.class, beanPropertyId = "code"),
		@FormProperties(propertyId = "exportFilename", captionKey = "EXPORT_FILENAME",
				fieldType = FieldType.TEXT_FIELD),
		@FormProperties(propertyId = "transactionRecordType", captionKey = "RECORD_TYPES",
				fieldType = FieldType.TEXT_FIELD),
		@FormProperties(propertyId = "userIdentificationNumber", captionKey = "USER_IDENTIFICATION_NUMBER",
				fieldType = FieldType.TEXT_FIELD),
		@FormProperties(propertyId = "idCards", captionKey = "PAYMENT_TYPE",
				fieldType = FieldType.COMBO_BOX, beanClass = Nncard.class,
				beanIdClass = String.class, beanPropertyId = "idCards"),
		@FormProperties(propertyId = "excludeNegativeTransactions", captionKey = "EXCLUDE_NEGATIVE_TRANSACTIONS",
				fieldType = FieldType.CHECK_BOX, checkBoxMapClass = String.class, checkBoxTrueAndFalseValue = { "Y", "N" }),
		@FormProperties(propertyId = "excludeCustPositiveBalance", captionKey = "EXCLUDE_CUSTOMERS_WITH_POSITIVE_BALANCE",
				fieldType = FieldType.CHECK_BOX, checkBoxMapClass = String.class, checkBoxTrueAndFalseValue = { "Y", "N" }),
		@FormProperties(propertyId = "ownerBankAccountDd", captionKey = "OWNER_BANK_ACCOUNT_MUST_BE_SET_FOR_DIRECT_DEBIT",
				fieldType = FieldType.CHECK_BOX, checkBoxMapClass = String.class, checkBoxTrueAndFalseValue = { "Y", "N" }),
		@FormProperties(propertyId = "markExportedOption", captionKey = "SHOW_MARK_AS_EXPORTED_OPTION",
				fieldType = FieldType.CHECK_BOX, checkBoxMapClass = String.class, checkBoxTrueAndFalseValue = { "Y", "N" }),
		@FormProperties(propertyId = "generateOppositeTransactions", captionKey = "GENERATE_AUTOMATIC_INVOICES_PAYMENTS",
				fieldType = FieldType.CHECK_BOX, checkBoxMapClass = String.class, checkBoxTrueAndFalseValue = { "Y", "N" }),
		@FormProperties(propertyId = "defaultExport", captionKey = "DEFAULT_NS",
				fieldType = FieldType.CHECK_BOX, checkBoxMapClass = String.class, checkBoxTrueAndFalseValue = { "Y", "N" }),
		@FormProperties(propertyId = "active", captionKey = "ACTIVE_A_1SM",
				fieldType = FieldType.CHECK_BOX, checkBoxMapClass = String.class, checkBoxTrueAndFalseValue = { "Y", "N" }),
		@FormProperties(propertyId = "balanceLine", captionKey = "TRANSACTION_EXPORT_BALANCE_LINE",
		fieldType = FieldType.CHECK_BOX, checkBoxMapClass = String.class, checkBoxTrueAndFalseValue = { "Y", "N" })
	}) })
public class TransactionExport implements Serializable {
	private static final long serialVersionUID = 1L;
	
	// Property-name keys; each equals the matching field name and form propertyId, so renaming a
	// field means changing its constant and annotation entry too.
	public static final String ID_TRANSACTION_EXPORT = "idTransactionExport";
	public static final String ACTIVE = "active";
	public static final String EXCLUDE_NEGATIVE_TRANSACTIONS = "excludeNegativeTransactions";
	public static final String EXCLUDE_CUST_POSITIVE_BALANCE = "excludeCustPositiveBalance";
	public static final String EXPORT_FILENAME = "exportFilename";
	public static final String EXPORT_FORMAT = "exportFormat";
	public static final String DESCRIPTION = "description";
	public static final String INTERNAL_DESCRIPTION = "internalDescription";
	public static final String NNLOCATION_ID = "nnlocationId";
	public static final String TRANSACTION_RECORD_TYPE = "transactionRecordType";
	public static final String TRANSACTION_TYPE = "transactionType";
	public static final String USER_IDENTIFICATION_NUMBER = "userIdentificationNumber";
	public static final String OWNER_BANK_ACCOUNT_DD = "ownerBankAccountDd";
	public static final String EXPORT_SUBTYPE = "exportSubtype";
	public static final String DEFAULT_EXPORT = "defaultExport";
	public static final String DATE_FILTER = "dateFilter";
	public static final String MARK_EXPORTED_OPTION = "markExportedOption";
	public static final String GENERATE_OPPOSITE_TRANSACTIONS = "generateOppositeTransactions";
	public static final String ID_CARDS = "idCards";
	public static final String BALANCE_LINE = "balanceLine";

	// Primary key; stays null until the provider assigns a sequence value on persist, which
	// isNewEntry relies on.
	private Long idTransactionExport;
	// This and the other flags the form edits as check boxes hold the strings Y or N rather than
	// booleans.
	private String active;
	private String excludeNegativeTransactions;
	private String excludeCustPositiveBalance;
	private String exportFilename;
	// Holds the code of the TransactionExportFormat chosen in the form.
	private String exportFormat;
	private String description;
	private String internalDescription;
	// Holds the id of the Nnlocation chosen in the form.
	private Long nnlocationId;
	private String transactionRecordType;
	// Holds a transaction export type code; getTransactionExportType resolves it to the enum.
	private String transactionType;
	private String userIdentificationNumber;
	private String ownerBankAccountDd;
	// Holds an ExportSubtype code such as SUB, which ExportSubtype.fromCode turns back into a
	// constant.
	private String exportSubtype;
	private String defaultExport;
	// Holds a DateFilterType code such as DAT, DTR or MDR.
	private String dateFilter;
	private String markExportedOption;
	private String generateOppositeTransactions;
	// Holds the idCards value of the Nncard chosen in the form.
	private String idCards;
	private String balanceLine;
	
	// No-argument constructor that JPA needs to instantiate loaded rows.
	public TransactionExport() {}

	// Mapping annotations sit on getters, so JPA uses property access and goes through these
	// accessors. An allocationSize of 1 makes each insert take exactly one value from
	// TRANSACTION_EXPORT_SEQ.
	@Id
	@SequenceGenerator(name = "TRANSACTION_EXPORT_IDTRANSACTIONEXPORT_GENERATOR", sequenceName = "TRANSACTION_EXPORT_SEQ", allocationSize = 1)
	@GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "TRANSACTION_EXPORT_IDTRANSACTIONEXPORT_GENERATOR")
	@Column(name = "ID_TRANSACTION_EXPORT")
	public Long getIdTransactionExport() {
		return idTransactionExport;
	}

	public void setIdTransactionExport(Long idTransactionExport) {
		this.idTransactionExport = idTransactionExport;
	}

	@Column(name = "ACTIVE")
	public String getActive() {
		return active;
	}

	public void setActive(String active) {
		this.active = active;
	}

	@Column(name = "EXCLUDE_NEGATIVE_TRANSACTIONS")
	public String getExcludeNegativeTransactions() {
		return excludeNegativeTransactions;
	}

	public void setExcludeNegativeTransactions(String excludeNegativeTransactions) {
		this.excludeNegativeTransactions = excludeNegativeTransactions;
	}

	@Column(name = "EXCLUDE_CUST_POSITIVE_BALANCE")
	public String getExcludeCustPositiveBalance() {
		return excludeCustPositiveBalance;
	}

	public void setExcludeCustPositiveBalance(String excludeCustPositiveBalance) {
		this.excludeCustPositiveBalance = excludeCustPositiveBalance;
	}

	@Column(name = "EXPORT_FILENAME")
	public String getExportFilename() {
		return exportFilename;
	}

	public void setExportFilename(String exportFilename) {
		this.exportFilename = exportFilename;
	}

	@Column(name = "EXPORT_FORMAT")
	public String getExportFormat() {
		return exportFormat;
	}

	public void setExportFormat(String exportFormat) {
		this.exportFormat = exportFormat;
	}

	@Column(name = "DESCRIPTION")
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

	@Column(name = "NNLOCATION_ID")
	public Long getNnlocationId() {
		return nnlocationId;
	}

	public void setNnlocationId(Long nnlocationId) {
		this.nnlocationId = nnlocationId;
	}

	@Column(name = "TRANSACTION_RECORD_TYPE")
	public String getTransactionRecordType() {
		return transactionRecordType;
	}

	public void setTransactionRecordType(String transactionRecordType) {
		this.transactionRecordType = transactionRecordType;
	}

	@Column(name = "TRANSACTION_TYPE")
	public String getTransactionType() {
		return transactionType;
	}

	public void setTransactionType(String transactionType) {
		this.transactionType = transactionType;
	}

	@Column(name = "USER_IDENTIFICATION_NUMBER")
	public String getUserIdentificationNumber() {
		return userIdentificationNumber;
	}

	public void setUserIdentificationNumber(String userIdentificationNumber) {
		this.userIdentificationNumber = userIdentificationNumber;
	}

	@Column(name = "OWNER_BANK_ACCOUNT_DD")
	public String getOwnerBankAccountDd() {
		return ownerBankAccountDd;
	}

	public void setOwnerBankAccountDd(String ownerBankAccountDd) {
		this.ownerBankAccountDd = ownerBankAccountDd;
	}

	@Column(name = "EXPORT_SUBTYPE")
	public String getExportSubtype() {
		return exportSubtype;
	}

	public void setExportSubtype(String exportSubtype) {
		this.exportSubtype = exportSubtype;
	}

	@Column(name = "DEFAULT_EXPORT")
	public String getDefaultExport() {
		return defaultExport;
	}

	public void setDefaultExport(String defaultExport) {
		this.defaultExport = defaultExport;
	}

	@Column(name = "DATE_FILTER")
	public String getDateFilter() {
		return dateFilter;
	}

	public void setDateFilter(String dateFilter) {
		this.dateFilter = dateFilter;
	}

	@Column(name = "MARK_EXPORTED_OPTION")
	public String getMarkExportedOption() {
		return markExportedOption;
	}

	public void setMarkExportedOption(String markExportedOption) {
		this.markExportedOption = markExportedOption;
	}

	@Column(name = "GENERATE_OPPOSITE_TRANSACTIONS")
	public String getGenerateOppositeTransactions() {
		return generateOppositeTransactions;
	}

	public void setGenerateOppositeTransactions(String generateOppositeTransactions) {
		this.generateOppositeTransactions = generateOppositeTransactions;
	}

	@Column(name = "ID_CARDS")
	public String getIdCards() {
		return idCards;
	}

	public void setIdCards(String idCards) {
		this.idCards = idCards;
	}

	@Column(name = "BALANCE_LINE")
	public String getBalanceLine() {
		return balanceLine;
	}

	public void setBalanceLine(String balanceLine) {
		this.balanceLine = balanceLine;
	}
	
	// Transient keeps this derived getter out of the column mapping. The enum is named in full
	// because the unqualified TransactionExportType in the form annotation resolves to the
	// same-package class used as the combo box bean.
	@Transient
	public si.galsavo.mm.enums.TransactionExportType getTransactionExportType() {
		return si.galsavo.mm.enums.TransactionExportType.fromCode(transactionType);
	}
	
	// True only before the entity gets its generated id, for example on a freshly constructed
	// instance the form is still filling in.
	@Transient
	public boolean isNewEntry() {
		return Objects.isNull(idTransactionExport);
	}
	
	// Typed view of the dateFilter column codes. UNKNOWN is the fallback for any code that matches
	// no constant.
	public enum DateFilterType {
		UNKNOWN("UNKNOWN"),
		DATE("DAT"),
		DATE_RANGE("DTR"),
		MATURITY_DATE_RANGE("MDR");

		private final String code;
		
		private DateFilterType(String code) {
			this.code = code;
		}

		public String getCode() {
			return code;
		}
		
		public boolean isUnknown() {
			if(this == UNKNOWN) {
				return true;
			}
			return false;
		}

		public boolean isDate() {
			if(this == DATE) {
				return true;
			}
			return false;
		}
		
		public boolean isDateRange() {
			if(this == DATE_RANGE) {
				return true;
			}
			return false;
		}
		
		public boolean isMaturityDateRange() {
			if(this == MATURITY_DATE_RANGE) {
				return true;
			}
			return false;
		}
		
		/**
		 * Only DATE counts as single, and only DATE_RANGE and MATURITY_DATE_RANGE count as ranges,
		 * so UNKNOWN answers false to both.
		 */
		public boolean isSingle() {
			return isDate();
		}
		
		public boolean isRange() {
			return isDateRange() || isMaturityDateRange();
		}

		/**
		 * Scans the constants in declaration order and compares the given code with each
		 * constant's code through StringUtils.areTrimmedStrEql. The first match wins, and no match
		 * yields UNKNOWN rather than null. For example, MDR gives MATURITY_DATE_RANGE, and UNKNOWN
		 * gives UNKNOWN.
		 */
		public static DateFilterType fromCode(String code){
			for(DateFilterType type : values()) {
				if(StringUtils.areTrimmedStrEql(code, type.getCode())) {
					return type;
				}
			}
			
			return UNKNOWN;
		}
		
		/**
		 * Builds the dateFilter combo box options in a fixed order, with the translated caption as
		 * name and the code as value. UNKNOWN is left out, so the form can never store it.
		 */
		public static List<NameValueData> getAvailableTypes(MarinaProxy marinaProxy) {
			List<NameValueData> availableTypes = new ArrayList<>();
			availableTypes.add(new NameValueData(marinaProxy.getTranslation("DATE_NS"), DATE.getCode()));
			availableTypes.add(new NameValueData(marinaProxy.getTranslation("DATE_RANGE"), DATE_RANGE.getCode()));
			availableTypes.add(new NameValueData(marinaProxy.getTranslation("MATURITY_DATE_RANGE"), MATURITY_DATE_RANGE.getCode()));
			return availableTypes;
		}
	}
	
	// Typed view of the exportSubtype column, with the same lookup and UNKNOWN fallback rules as
	// DateFilterType.
	public enum ExportSubtype {
		UNKNOWN("UNKNOWN"),
		SUBLEASE("SUB");

		private final String code;
		
		private ExportSubtype(String code) {
			this.code = code;
		}

		public String getCode() {
			return code;
		}
		
		public boolean isUnknown() {
			if(this == UNKNOWN) {
				return true;
			}
			return false;
		}

		public boolean isSublease() {
			if(this == SUBLEASE) {
				return true;
			}
			return false;
		}

		public static ExportSubtype fromCode(String code){
			for(ExportSubtype type : values()) {
				if(StringUtils.areTrimmedStrEql(code, type.getCode())) {
					return type;
				}
			}
			
			return UNKNOWN;
		}
		
		/**
		 * Offers only SUBLEASE, so the combo box has a single option and UNKNOWN is never
		 * selectable.
		 */
		public static List<NameValueData> getAvailableTypes(MarinaProxy marinaProxy) {
			List<NameValueData> availableTypes = new ArrayList<>();
			availableTypes.add(new NameValueData(marinaProxy.getTranslation("SUBLEASE_NS"), SUBLEASE.getCode()));
			return availableTypes;
		}
	}
	
	// Placeholder tokens delimited by percent signs.
	public enum TransactionExportTag {
		EXPORT_DATE("%EXPORT_DATE%"),
		EXPORT_DATE_YMD_HNS("%EXPORT_DATE_YMD_HNS%");

		private final String code;
		
		private TransactionExportTag(String code) {
			this.code = code;
		}

		public String getCode() {
			return code;
		}

		/**
		 * Uses each tag's token as both display name and value, untranslated, in declaration
		 * order.
		 */
		public static List<NameValueData> getAvailableTypes() {
			List<NameValueData> types = new ArrayList<>();
			for(TransactionExportTag tag : values()) {
				types.add(new NameValueData(tag.getCode(), tag.getCode()));
			}
			return types;
		}
	}
	
}
