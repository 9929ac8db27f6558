/*
 * Maps rows of V_TRANSACTION_EXPORT to a JPA entity whose mapped columns are all declared
 * updatable = false, so none of them appears in SQL UPDATE statements. The same class is the bean
 * behind an export list table and a form. The string constants are bean property names used by
 * those annotations. Transient getters turn the stored codes in transactionType, exportFormat and
 * dateFilter into enum values, and the date-required checks build on the date filter type. The
 * remaining transient fields hold run-time input that persistence never touches: dates, the
 * mark-exported choice, a batch id and selected invoice ids.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;
import java.time.LocalDate;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Transient;

import si.galsavo.common.annotations.FormProperties;
import si.galsavo.common.annotations.FormPropertiesSet;
import si.galsavo.common.annotations.FormPropertiesSets;
import si.galsavo.common.annotations.TableProperties;
import si.galsavo.common.annotations.TablePropertiesSet;
import si.galsavo.common.annotations.TablePropertiesSets;
import si.galsavo.common.enums.FieldType;
import si.galsavo.common.utils.NumberUtils;

/**
 * Combo boxes store the chosen bean's id property, and each id class matches its field here:
 * Nnlocation by its Long id, TransactionExportType and TransactionExportFormat by their String
 * code. Those two simple names resolve to types in this package. The two check boxes with a String
 * map class write "Y" or "N", while MARK_EXPORTED has no map class and binds to the Boolean
 * markExported.
 */
@Entity
@Table(name = "V_TRANSACTION_EXPORT")
@TablePropertiesSets(
		tablePropertiesSets = {
		@TablePropertiesSet(id = "default", tableProperties = {				
				@TableProperties(propertyId = VTransactionExport.DESCRIPTION, captionKey = "DESCRIPTION_NS", position = 10),
				@TableProperties(propertyId = VTransactionExport.TRANSACTION_TYPE_DESCRIPTION, captionKey = "TRANSACTION_TYPE", position = 20),
				@TableProperties(propertyId = VTransactionExport.EXPORT_FORMAT_DESCRIPTION, captionKey = "EXPORT_FORMAT", position = 30),
				@TableProperties(propertyId = VTransactionExport.EXPORT_FILENAME, captionKey = "EXPORT_FILENAME", position = 40),
				@TableProperties(propertyId = VTransactionExport.TRANSACTION_RECORD_TYPE, captionKey = "RECORD_TYPES", position = 50)
		})
		})

@FormPropertiesSets(
		formPropertiesSets = {
		@FormPropertiesSet(id = "default", formProperties = {
				@FormProperties(propertyId = VTransactionExport.NNLOCATION_ID, captionKey = "MARINA_LOCATION", fieldType = FieldType.COMBO_BOX, beanClass = Nnlocation.class, beanIdClass = Long.class, beanPropertyId = "id"),
				@FormProperties(propertyId = VTransactionExport.DESCRIPTION, captionKey = "DESCRIPTION_NS", fieldType = FieldType.TEXT_FIELD),
				@FormProperties(propertyId = VTransactionExport.TRANSACTION_TYPE, captionKey = "TRANSACTION_TYPE", fieldType = FieldType.COMBO_BOX, beanClass = TransactionExportType.class, beanIdClass = String.class, beanPropertyId = "code"),
				@FormProperties(propertyId = VTransactionExport.EXPORT_FORMAT, captionKey = "EXPORT_FORMAT", fieldType = FieldType.COMBO_BOX, beanClass = TransactionExportFormat.class, beanIdClass = String.class, beanPropertyId = "code"),
				@FormProperties(propertyId = VTransactionExport.GENERATE_OPPOSITE_TRANSACTIONS, captionKey = "GENERATE_AUTOMATIC_INVOICES_PAYMENTS", fieldType = FieldType.CHECK_BOX, checkBoxMapClass = String.class, checkBoxTrueAndFalseValue = {"Y", "N"}),
				@FormProperties(propertyId = VTransactionExport.ACTIVE, captionKey = "ACTIVE_A_1SM", fieldType = FieldType.CHECK_BOX, checkBoxMapClass = String.class, checkBoxTrueAndFalseValue = {"Y", "N"}),
				@FormProperties(propertyId = VTransactionExport.DATE, captionKey = "DATE_NS", fieldType = FieldType.DATE_FIELD),
				@FormProperties(propertyId = VTransactionExport.DATE_FROM, captionKey = "DATE_FROM", fieldType = FieldType.DATE_FIELD),
				@FormProperties(propertyId = VTransactionExport.DATE_TO, captionKey = "DATE_TO", fieldType = FieldType.DATE_FIELD),
				@FormProperties(propertyId = VTransactionExport.TRANSACTION_DATE, captionKey = "TRANSACTION_DATE", fieldType = FieldType.DATE_FIELD),
				@FormProperties(propertyId = VTransactionExport.MARK_EXPORTED, captionKey = "MARK_AS_EXPORTED", fieldType = FieldType.CHECK_BOX)
		})
		})
public class VTransactionExport implements Serializable {

	private static final long serialVersionUID = 1L;
	
	public static final String ID_TRANSACTION_EXPORT = "idTransactionExport";
	public static final String ACTIVE = "active";
	public static final String DESCRIPTION = "description";
	public static final String EXCLUDE_NEGATIVE_TRANSACTIONS = "excludeNegativeTransactions";
	public static final String EXCLUDE_CUST_POSITIVE_BALANCE = "excludeCustPositiveBalance";
	public static final String EXPORT_FILENAME = "exportFilename";
	public static final String EXPORT_FORMAT = "exportFormat";
	public static final String EXPORT_FORMAT_DESCRIPTION = "exportFormatDescription";
	public static final String INTERNAL_DESCRIPTION = "internalDescription";
	public static final String NNLOCATION_ID = "nnlocationId";
	public static final String TRANSACTION_RECORD_TYPE = "transactionRecordType";
	public static final String TRANSACTION_TYPE = "transactionType";
	public static final String TRANSACTION_TYPE_DESCRIPTION = "transactionTypeDescription";	
	public static final String USER_IDENTIFICATION_NUMBER = "userIdentificationNumber";
	public static final String OWNER_BANK_ACCOUNT_DD = "ownerBankAccountDd";
	public static final String EXPORT_SUBTYPE = "exportSubtype";
	public static final String DEFAULT_EXPORT = "defaultExport";
	public static final String DATE_FILTER = "dateFilter";
	public static final String MARK_EXPORTED_OPTION = "markExportedOption";
	public static final String GENERATE_OPPOSITE_TRANSACTIONS = "generateOppositeTransactions";
	public static final String ID_CARDS = "idCards";
	public static final String BALANCE_LINE = "balanceLine";
	
	// Property names of transient inputs filled from the form; none of them has a column.
	public static final String DATE = "date";
	public static final String DATE_FROM = "dateFrom";
	public static final String DATE_TO = "dateTo";
	public static final String TRANSACTION_DATE = "transactionDate";
	public static final String MARK_EXPORTED = "markExported";
	
	// Property name of the transient batch id that isInvoiceBatchExport reads.
	public static final String SALDKONT_ID_BATCH = "saldkontIdBatch";
	
	private Long idTransactionExport;
	private String active;
	private String description;
	private String excludeNegativeTransactions;
	private String excludeCustPositiveBalance;
	private String exportFilename;
	private String exportFormat;
	private String exportFormatDescription;
	private String internalDescription;
	private Long nnlocationId;
	private String transactionRecordType;
	private String transactionType;
	private String transactionTypeDescription;
	private String userIdentificationNumber;
	private String ownerBankAccountDd;
	private String exportSubtype;
	private String defaultExport;
	private String dateFilter;
	private String markExportedOption;
	private String generateOppositeTransactions;
	private String idCards;
	private String balanceLine;
	
	// Boolean wrappers, so a value never set reads as null rather than false, and callers must
	// allow for that. Only the setters fill them; the mapping does not.
	private Boolean locationCanBeEmpty;
	private Boolean exportSubtypeMustBeEmpty;
	
	private LocalDate date;
	private LocalDate dateFrom;
	private LocalDate dateTo;
	private LocalDate transactionDate;
	private Boolean markExported;
	
	private Long idTransactionExportExclude;
	
	private Long saldkontIdBatch;
	// The field name differs from its accessors, so bean introspection sees the property as
	// selectedInvoiceIds, taken from the accessor names.
	private List<Long> selectedInvoicesIds;

	public VTransactionExport() {
	}

	// With @Id on the getter, JPA uses property access, so every getter not marked @Transient is
	// mapped. The updatable = false flag, repeated on every column, leaves all of them out of
	// UPDATE statements.
	@Id
	@Column(name = "ID_TRANSACTION_EXPORT", updatable = false)
	public Long getIdTransactionExport() {
		return idTransactionExport;
	}

	public void setIdTransactionExport(Long idTransactionExport) {
		this.idTransactionExport = idTransactionExport;
	}

	// Holds the "Y" or "N" written by the ACTIVE check box. generateOppositeTransactions receives
	// the same pair from its own check box.
	@Column(name = "ACTIVE", updatable = false)
	public String getActive() {
		return active;
	}

	public void setActive(String active) {
		this.active = active;
	}

	@Column(name = "DESCRIPTION", updatable = false)
	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	@Column(name = "EXCLUDE_NEGATIVE_TRANSACTIONS", updatable = false)
	public String getExcludeNegativeTransactions() {
		return excludeNegativeTransactions;
	}

	public void setExcludeNegativeTransactions(String excludeNegativeTransactions) {
		this.excludeNegativeTransactions = excludeNegativeTransactions;
	}

	@Column(name = "EXCLUDE_CUST_POSITIVE_BALANCE", updatable = false)
	public String getExcludeCustPositiveBalance() {
		return excludeCustPositiveBalance;
	}


	public void setExcludeCustPositiveBalance(String excludeCustPositiveBalance) {
		this.excludeCustPositiveBalance = excludeCustPositiveBalance;
	}	
	
	@Column(name = "EXPORT_FILENAME", updatable = false)
	public String getExportFilename() {
		return exportFilename;
	}

	public void setExportFilename(String exportFilename) {
		this.exportFilename = exportFilename;
	}

	@Column(name = "EXPORT_FORMAT", updatable = false)
	public String getExportFormat() {
		return exportFormat;
	}

	public void setExportFormat(String exportFormat) {
		this.exportFormat = exportFormat;
	}

	@Column(name = "EXPORT_FORMAT_DESCRIPTION", updatable = false)
	public String getExportFormatDescription() {
		return exportFormatDescription;
	}

	public void setExportFormatDescription(String exportFormatDescription) {
		this.exportFormatDescription = exportFormatDescription;
	}

	@Column(name = "INTERNAL_DESCRIPTION", updatable = false)
	public String getInternalDescription() {
		return internalDescription;
	}

	public void setInternalDescription(String internalDescription) {
		this.internalDescription = internalDescription;
	}

	@Column(name = "NNLOCATION_ID", updatable = false)
	public Long getNnlocationId() {
		return nnlocationId;
	}

	public void setNnlocationId(Long nnlocationId) {
		this.nnlocationId = nnlocationId;
	}

	@Column(name = "TRANSACTION_RECORD_TYPE", updatable = false)
	public String getTransactionRecordType() {
		return transactionRecordType;
	}

	public void setTransactionRecordType(String transactionRecordType) {
		this.transactionRecordType = transactionRecordType;
	}

	@Column(name = "TRANSACTION_TYPE", updatable = false)
	public String getTransactionType() {
		return transactionType;
	}

	public void setTransactionType(String transactionType) {
		this.transactionType = transactionType;
	}
	
	@Column(name = "TRANSACTION_TYPE_DESCRIPTION", updatable = false)
	public String getTransactionTypeDescription() {
		return transactionTypeDescription;
	}

	public void setTransactionTypeDescription(String transactionTypeDescription) {
		this.transactionTypeDescription = transactionTypeDescription;
	}

	@Column(name = "USER_IDENTIFICATION_NUMBER", updatable = false)
	public String getUserIdentificationNumber() {
		return userIdentificationNumber;
	}


	public void setUserIdentificationNumber(String userIdentificationNumber) {
		this.userIdentificationNumber = userIdentificationNumber;
	}

	@Column(name = "OWNER_BANK_ACCOUNT_DD", updatable = false)
	public String getOwnerBankAccountDd() {
		return ownerBankAccountDd;
	}

	public void setOwnerBankAccountDd(String ownerBankAccountDd) {
		this.ownerBankAccountDd = ownerBankAccountDd;
	}

	@Column(name = "EXPORT_SUBTYPE", updatable = false)
	public String getExportSubtype() {
		return exportSubtype;
	}

	public void setExportSubtype(String exportSubtype) {
		this.exportSubtype = exportSubtype;
	}

	@Column(name = "DEFAULT_EXPORT", updatable = false)
	public String getDefaultExport() {
		return defaultExport;
	}

	public void setDefaultExport(String defaultExport) {
		this.defaultExport = defaultExport;
	}
	
	@Column(name = "DATE_FILTER", updatable = false)
	public String getDateFilter() {
		return dateFilter;
	}
	
	public void setDateFilter(String dateFilter) {
		this.dateFilter = dateFilter;
	}
	
	@Column(name = "MARK_EXPORTED_OPTION", updatable = false)
	public String getMarkExportedOption() {
		return markExportedOption;
	}
	
	public void setMarkExportedOption(String markExportedOption) {
		this.markExportedOption = markExportedOption;
	}

	@Column(name = "GENERATE_OPPOSITE_TRANSACTIONS", updatable = false)
	public String getGenerateOppositeTransactions() {
		return generateOppositeTransactions;
	}

	public void setGenerateOppositeTransactions(String generateOppositeTransactions) {
		this.generateOppositeTransactions = generateOppositeTransactions;
	}

	@Column(name = "ID_CARDS", updatable = false)
	public String getIdCards() {
		return idCards;
	}

	public void setIdCards(String idCards) {
		this.idCards = idCards;
	}

	@Column(name = "BALANCE_LINE", updatable = false)
	public String getBalanceLine() {
		return balanceLine;
	}

	public void setBalanceLine(String balanceLine) {
		this.balanceLine = balanceLine;
	}
	
	// The fully qualified name selects the enums type, because the simple name
	// TransactionExportType here resolves to the entities-package class used as a form bean class.
	// The stored code is converted on every call, and results for null or unknown codes depend
	// entirely on fromCode.
	@Transient
	public si.galsavo.mm.enums.TransactionExportType getTransactionExportType() {
		return si.galsavo.mm.enums.TransactionExportType.fromCode(transactionType);
	}

	// Same pattern as above: the stored exportFormat code is passed through fromCode of the
	// enums-package type on each call, bypassing the same-named entities class used by the form.
	@Transient
	public si.galsavo.mm.enums.TransactionExportFormat getTransactionExportFormat() {
		return si.galsavo.mm.enums.TransactionExportFormat.fromCode(exportFormat);
	}	
	
	// Derived from the stored dateFilter code on each call. The three checks below call a method
	// on this result directly, so a null return from fromCode would make them throw a
	// NullPointerException.
	@Transient
	public TransactionExport.DateFilterType getDateFilterType() {
		return TransactionExport.DateFilterType.fromCode(dateFilter);
	}
	
	// A single-date filter requires the date field. A range filter requires both dateFrom and
	// dateTo, which is why the next two checks both delegate to isRange.
	@Transient
	public boolean isDateRequired() {
		return getDateFilterType().isSingle();
	}

	@Transient
	public boolean isDateFromRequired() {
		return getDateFilterType().isRange();
	}

	@Transient
	public boolean isDateToRequired() {
		return getDateFilterType().isRange();
	}

	// Without @Transient on these accessors, property access would try to map them to columns.
	// That covers both derived getters and input-only values.
	@Transient
	public Boolean getLocationCanBeEmpty() {
		return locationCanBeEmpty;
	}

	public void setLocationCanBeEmpty(Boolean locationCanBeEmpty) {
		this.locationCanBeEmpty = locationCanBeEmpty;
	}
	
	@Transient
	public Boolean getExportSubtypeMustBeEmpty() {
		return exportSubtypeMustBeEmpty;
	}

	public void setExportSubtypeMustBeEmpty(Boolean exportSubtypeMustBeEmpty) {
		this.exportSubtypeMustBeEmpty = exportSubtypeMustBeEmpty;
	}

	// The date field serves a single-date filter, and dateFrom and dateTo serve a range.
	// transactionDate has its own form field, separate from the filter type.
	@Transient
	public LocalDate getDate() {
		return date;
	}
	
	public void setDate(LocalDate date) {
		this.date = date;
	}

	@Transient
	public LocalDate getDateFrom() {
		return dateFrom;
	}

	public void setDateFrom(LocalDate dateFrom) {
		this.dateFrom = dateFrom;
	}

	@Transient
	public LocalDate getDateTo() {
		return dateTo;
	}

	public void setDateTo(LocalDate dateTo) {
		this.dateTo = dateTo;
	}

	@Transient
	public LocalDate getTransactionDate() {
		return transactionDate;
	}

	public void setTransactionDate(LocalDate transactionDate) {
		this.transactionDate = transactionDate;
	}

	// A Boolean wrapper that matches the plain check box in the form, unlike the stored "Y"/"N"
	// string flags.
	@Transient
	public Boolean getMarkExported() {
		return markExported;
	}

	public void setMarkExported(Boolean markExported) {
		this.markExported = markExported;
	}

	@Transient
	public Long getIdTransactionExportExclude() {
		return idTransactionExportExclude;
	}

	public void setIdTransactionExportExclude(Long idTransactionExportExclude) {
		this.idTransactionExportExclude = idTransactionExportExclude;
	}

	// Set by the caller, never loaded from the table. isInvoiceBatchExport depends only on this
	// value.
	@Transient
	public Long getSaldkontIdBatch() {
		return saldkontIdBatch;
	}

	public void setSaldkontIdBatch(Long saldkontIdBatch) {
		this.saldkontIdBatch = saldkontIdBatch;
	}
	
	// Delegates to NumberUtils.isNotEmptyOrZero on saldkontIdBatch, so the answer comes only from
	// the transient batch id a caller has set, never from stored columns.
	@Transient
	public boolean isInvoiceBatchExport() {
		return NumberUtils.isNotEmptyOrZero(saldkontIdBatch);
	}

	// The list reference is returned exactly as it was stored by the setter, so any change a
	// caller makes to that list is visible here too.
	@Transient
	public List<Long> getSelectedInvoiceIds() {
		return selectedInvoicesIds;
	}

	public void setSelectedInvoiceIds(List<Long> selectedInvoicesIds) {
		this.selectedInvoicesIds = selectedInvoicesIds;
	}
	
}
