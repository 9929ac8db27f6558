/*
 * Exports customer account transactions (saldkont payments or invoices) as ABA fixed-width, SEPA
 * XML or NAB comma-separated text, and manages the stored export configurations that drive those
 * exports. Configurations are validated, saved and searched through dynamically built JPQL that
 * shares one filter object between the count query and the id query. An export run validates its
 * parameters, loads matching transactions and wraps each in PaymentData. It then has the chosen
 * format writer build the text and set the exported flag on each transaction it wrote. Afterwards
 * it can stamp those transactions with export numbers and create closing payments for exported
 * invoices.
 */
package si.galsavo.mm.ejb.saldkont;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.stream.Collectors;

import javax.ejb.EJB;
import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.TypedQuery;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import si.galsavo.common.data.CurrencyRateData;
import si.galsavo.common.enums.Const;
import si.galsavo.common.enums.YesNoKey;
import si.galsavo.common.utils.DateUtils;
import si.galsavo.common.utils.FormatUtils;
import si.galsavo.common.utils.Logger;
import si.galsavo.common.utils.NumberUtils;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.common.utils.Utils;
import si.galsavo.mm.ejb.SettingsEJBLocal;
import si.galsavo.mm.ejb.kupci.KupciEJBLocal;
import si.galsavo.mm.ejb.kupci.OwnerAccountEJBLocal;
import si.galsavo.mm.ejb.kupci.OwnerBalanceEJBLocal;
import si.galsavo.mm.ejb.kupci.OwnerCreditCardEJBLocal;
import si.galsavo.mm.ejb.sifranti.CompanyEJBLocal;
import si.galsavo.mm.ejb.tecaj.TecajEJBLocal;
import si.galsavo.mm.ejb.util.UtilsEJBLocal;
import si.galsavo.mm.ejb.xml.XmlUtil;
import si.galsavo.mm.entities.Kupci;
import si.galsavo.mm.entities.Nknjizba;
import si.galsavo.mm.entities.Nncard;
import si.galsavo.mm.entities.Nndrzave;
import si.galsavo.mm.entities.Nnfirma;
import si.galsavo.mm.entities.Saldkont;
import si.galsavo.mm.entities.TransactionExport;
import si.galsavo.mm.entities.VKupciCreditCard;
import si.galsavo.mm.entities.VRacuniKupcev;
import si.galsavo.mm.entities.VSaldkont;
import si.galsavo.mm.entities.VTransactionExport;
import si.galsavo.mm.enums.SNastavitveNaziv;
import si.galsavo.mm.enums.SdkRnPlType;
import si.galsavo.mm.enums.SdkRnTipType;
import si.galsavo.mm.enums.Sequence;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.exceptions.IrmException;
import si.galsavo.mm.util.CommonUtils;
import si.galsavo.mm.util.QueryUtils;
import si.galsavo.mm.utils.data.MarinaProxy;
import si.galsavo.mm.utils.data.PaymentData;

@Stateless
@LocalBean
public class TransactionExportEJB implements TransactionExportEJBLocal {
	
	/**
	 * Used directly only for the second, object-loading query of the paged search; other
	 * persistence goes through utilsEJB.
	 */
	@PersistenceContext
	private EntityManager em;
	
	@EJB
	private UtilsEJBLocal utilsEJB;
	
	@EJB
	private SettingsEJBLocal settingsEJB;
	
	@EJB
	private SaldkontEJBLocal saldkontEJB;
	
	@EJB
	private KupciEJBLocal kupciEJB;
	
	@EJB
	private OwnerAccountEJBLocal ownerAccountEJB;

	@EJB
	private CompanyEJBLocal companyEJB;
	
	@EJB
	private OwnerCreditCardEJBLocal ownerCreditCardEJB;
	
	@EJB
	private TecajEJBLocal tecajEJB;
	
	/**
	 * Used only to turn a stored owner balance back into its original sign before the
	 * negative-balance filter in getSaldkontTransactionsForExport.
	 */
	@EJB
	private OwnerBalanceEJBLocal ownerBalanceEJB;

	@Override
	public void insertTransactionExport(MarinaProxy marinaProxy, TransactionExport transactionExport) {
		utilsEJB.insertEntity(marinaProxy, transactionExport);
	}

	@Override
	public void updateTransactionExport(MarinaProxy marinaProxy, TransactionExport transactionExport) {
		utilsEJB.updateEntity(marinaProxy, transactionExport);
	}
	
	/**
	 * The entity is validated first, so an invalid configuration is never inserted or updated;
	 * isNewEntry alone decides between insert and update.
	 */
	@Override
	public void checkAndInsertOrUpdateTransactionExport(MarinaProxy marinaProxy, TransactionExport transactionExport) throws CheckException {
		checkTransactionExport(marinaProxy, transactionExport);
		
		if (transactionExport.isNewEntry()) {
			insertTransactionExport(marinaProxy, transactionExport);
		} else {
			updateTransactionExport(marinaProxy, transactionExport);
		}
	}

	/**
	 * Checks run in a fixed order and the first failure throws, so the user sees one missing field
	 * at a time. The payment-type check applies only to invoice exports that generate opposite
	 * transactions, because those need an Nncard id to create payments. The default check counts
	 * other active default configurations of the same type, so saving a second default fails while
	 * re-saving the current default passes.
	 */
	public void checkTransactionExport(MarinaProxy marinaProxy, TransactionExport transactionExport) throws CheckException {
		if (StringUtils.isBlank(transactionExport.getTransactionType())) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", 
					marinaProxy.getTranslation("TRANSACTION_TYPE")));
		}
		if (StringUtils.isBlank(transactionExport.getDateFilter())) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", 
					marinaProxy.getTranslation("DATE_FILTER")));
		}
		if (StringUtils.isBlank(transactionExport.getDescription())) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED",
					marinaProxy.getTranslation("DESCRIPTION_NS")));
		}
		if (StringUtils.isBlank(transactionExport.getExportFormat())) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", 
					marinaProxy.getTranslation("EXPORT_FORMAT")));
		}
		if (StringUtils.isBlank(transactionExport.getIdCards())
				&& transactionExport.getTransactionExportType().isInvoices() 
				&& StringUtils.getBoolFromEngStr(transactionExport.getGenerateOppositeTransactions())) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", 
					marinaProxy.getTranslation("PAYMENT_TYPE")));
		}
		// A new entry has a null id, which zeroIfNull turns into 0, so the exclusion condition
		// still gets a value and no row is skipped by it unless a row has id 0.
		if (StringUtils.getBoolFromEngStr(transactionExport.getDefaultExport())
				&& countActiveAndDefaultTransactionExportsByType(marinaProxy, transactionExport.getTransactionType(),
						NumberUtils.zeroIfNull(transactionExport.getIdTransactionExport())) > 0) {
			throw new CheckException(marinaProxy.getTranslation("ONLY_ONE_TRANSACTION_TYPE_CAN_BE_MARKED_AS_DEFAULT"));
		}
	}
	
	/**
	 * Builds a filter that matches active, default configurations of one transaction type at the
	 * caller's location, excluding the given id. When the location is known, rows with no location
	 * also match, so a location-less default conflicts with a location-specific one.
	 */
	private Long countActiveAndDefaultTransactionExportsByType(MarinaProxy marinaProxy, String transactionType, Long idTransactionExportExclude) {
		VTransactionExport filterData = new VTransactionExport();
		filterData.setTransactionType(transactionType);
		filterData.setIdTransactionExportExclude(idTransactionExportExclude);
		filterData.setNnlocationId(marinaProxy.getLocationId());
		filterData.setLocationCanBeEmpty(marinaProxy.isLocationKnown() ? true : null);
		filterData.setDefaultExport(YesNoKey.YES.engVal());
		filterData.setActive(YesNoKey.YES.engVal());
		
		return NumberUtils.zeroIfNull(getTransactionExportFilterResultsCount(marinaProxy, filterData));
	}

	/**
	 * Uses the same WHERE clause as the list query, with COUNT in place of the id projection, so
	 * counts and pages always agree for one filter object.
	 */
	@Override
	public Long getTransactionExportFilterResultsCount(MarinaProxy marinaProxy, VTransactionExport transactionExportFilterData) {
		String queryStr = createQueryStringWithoutSortConditionForTransactionExport(transactionExportFilterData, true);
		TypedQuery<Long> query = setParametersAndReturnQueryForTransactionExport(marinaProxy, Long.class,
				transactionExportFilterData, queryStr);
		
		return QueryUtils.getSingleResultOrNull(query);
	}

	
	/**
	 * Works in two steps: the first query pages over ids only, and the second loads the view rows
	 * for those ids. The sort criteria are appended to both queries because the IN clause in the
	 * second query does not keep the order of idList. Passing -1 for both startIndex and count
	 * loads every id. Any other combination is passed straight to setFirstResult and
	 * setMaxResults.
	 */
	@Override
	public List<VTransactionExport> getTransactionExportFilterResultList(MarinaProxy marinaProxy, int startIndex,
			int count, VTransactionExport transactionExportFilterData, LinkedHashMap<String, Boolean> propSortStates) {
		
		String sortCriteria = getTransactionExportSortCriteria(marinaProxy, "T", propSortStates);
		String queryIdStr = createQueryStringWithoutSortConditionForTransactionExport(transactionExportFilterData, false) + sortCriteria;

		TypedQuery<Long> queryId = setParametersAndReturnQueryForTransactionExport(marinaProxy, Long.class,
				transactionExportFilterData, queryIdStr);
		List<Long> idList;
		if (startIndex == -1 && count == -1) {
			idList = queryId.getResultList();
		} else {
			idList = queryId.setFirstResult(startIndex).setMaxResults(count).getResultList();
		}
		// Returning early avoids running the second query with an empty IN list.
		if (idList.isEmpty()) {
			return Collections.emptyList();
		}

		String queryObjectStr = " SELECT T FROM VTransactionExport T WHERE T.idTransactionExport IN :idList " + sortCriteria;
		TypedQuery<VTransactionExport> queryObject = em.createQuery(queryObjectStr, VTransactionExport.class);
		queryObject.setParameter("idList", idList);

		return queryObject.getResultList();
	}
	
	/**
	 * Builds the JPQL text, adding a condition only for each filter value that is set. The names
	 * of the added parameters must match those bound in
	 * setParametersAndReturnQueryForTransactionExport, which checks the same conditions. The
	 * defaultExport and active conditions use literal 'Y' and bind no parameter. "IS NOT NULL" on
	 * the id gives every optional clause a leading AND to attach to.
	 */
	private String createQueryStringWithoutSortConditionForTransactionExport(VTransactionExport transactionExportFilterData, boolean count) {
		StringBuilder queryBuilder = new StringBuilder();
		if (count) {
			queryBuilder.append("SELECT COUNT(T) FROM VTransactionExport T ");
		} else {
			queryBuilder.append("SELECT T.idTransactionExport FROM VTransactionExport T ");
		}
		queryBuilder.append("WHERE T.idTransactionExport IS NOT NULL ");

		if (Objects.nonNull(transactionExportFilterData.getNnlocationId())) {
			if (Utils.getPrimitiveFromBoolean(transactionExportFilterData.getLocationCanBeEmpty())) {
				queryBuilder.append("AND (T.nnlocationId IS NULL OR T.nnlocationId = :nnlocationId) ");
			} else {
				queryBuilder.append("AND T.nnlocationId = :nnlocationId ");
			}
		}
		if (Objects.nonNull(transactionExportFilterData.getIdTransactionExportExclude())) {
			queryBuilder.append("AND T.idTransactionExport <> :idTransactionExportExclude ");
		}
		if (StringUtils.isNotBlank(transactionExportFilterData.getDescription())) {
			queryBuilder.append("AND UPPER(T.description) LIKE :description ");
		}
		if (StringUtils.isNotBlank(transactionExportFilterData.getTransactionType())) {
			queryBuilder.append("AND T.transactionType = :transactionType ");
		}
		if (StringUtils.isNotBlank(transactionExportFilterData.getExportSubtype())) {
			queryBuilder.append("AND T.exportSubtype = :exportSubtype ");
		}
		// exportSubtypeMustBeEmpty and a non-blank exportSubtype can both be set; the query then
		// asks for a value that is also null and returns nothing.
		if (Utils.getPrimitiveFromBoolean(transactionExportFilterData.getExportSubtypeMustBeEmpty())) {
			queryBuilder.append("AND T.exportSubtype IS NULL ");
		}
		if (StringUtils.isNotBlank(transactionExportFilterData.getExportFormat())) {
			queryBuilder.append("AND T.exportFormat = :exportFormat ");
		}
		if (StringUtils.getBoolFromEngStr(transactionExportFilterData.getDefaultExport())) {
			queryBuilder.append("AND T.defaultExport = 'Y' ");
		}
		if (StringUtils.getBoolFromEngStr(transactionExportFilterData.getActive())) {
			queryBuilder.append("AND T.active = 'Y' ");
		}
		
		return queryBuilder.toString();
	}
	
	/**
	 * Binds exactly the parameters whose clauses
	 * createQueryStringWithoutSortConditionForTransactionExport added; each condition here must
	 * stay in step with the one there, or JPA rejects the query for an unbound or unknown
	 * parameter.
	 */
	private <T> TypedQuery<T> setParametersAndReturnQueryForTransactionExport(MarinaProxy marinaProxy, Class<T> targetClass,
			VTransactionExport transactionExportFilterData, String queryStr) {
		TypedQuery<T> query = em.createQuery(queryStr, targetClass);
		
		if (Objects.nonNull(transactionExportFilterData.getNnlocationId())) {
			query.setParameter("nnlocationId", transactionExportFilterData.getNnlocationId());
		}
		if (Objects.nonNull(transactionExportFilterData.getIdTransactionExportExclude())) {
			query.setParameter("idTransactionExportExclude", transactionExportFilterData.getIdTransactionExportExclude());
		}
		// The description is trimmed, upper-cased in the user's locale and suffixed with %, so it
		// matches as a prefix against UPPER(description); for example "rent" becomes "RENT%".
		if (StringUtils.isNotBlank(transactionExportFilterData.getDescription())) {
			query.setParameter("description", StringUtils.trimAndSetToUpperCase(
					marinaProxy.getLocale(), transactionExportFilterData.getDescription()) + "%");
		}
		if (StringUtils.isNotBlank(transactionExportFilterData.getTransactionType())) {
			query.setParameter("transactionType", transactionExportFilterData.getTransactionType());
		}
		if (StringUtils.isNotBlank(transactionExportFilterData.getExportSubtype())) {
			query.setParameter("exportSubtype", transactionExportFilterData.getExportSubtype());
		}
		if (StringUtils.isNotBlank(transactionExportFilterData.getExportFormat())) {
			query.setParameter("exportFormat", transactionExportFilterData.getExportFormat());
		}
		
		return query;
	}
	
	/**
	 * Without caller sort states the list is sorted by description ascending; the id column is
	 * always passed as well, presumably as a tiebreaker that keeps paging stable.
	 */
	private String getTransactionExportSortCriteria(MarinaProxy marinaProxy, String entityPrefix, LinkedHashMap<String, Boolean> propertiesSortStates) {
		if (Utils.isNullOrEmpty(propertiesSortStates)) {
			LinkedHashMap<String, Boolean> defaultPropSortStates = new LinkedHashMap<>();
			defaultPropSortStates.put("description", true);
			
			return QueryUtils.createSortCriteria(entityPrefix, "idTransactionExport", defaultPropSortStates);
		}
		
		return QueryUtils.createSortCriteria(entityPrefix, "idTransactionExport", propertiesSortStates);
	}
	
	/**
	 * Passes -1, -1 to load every match and null sort states to fall back to the default
	 * description order.
	 */
	@Override
	public List<VTransactionExport> getAllTransactionExportFilterResultListByDefaultOrder(MarinaProxy marinaProxy, VTransactionExport transactionExportFilterData) {
		return getTransactionExportFilterResultList(marinaProxy, -1, -1, transactionExportFilterData, null);
	}
	
	/**
	 * The file name defaults to "export", has its date tag replaced, and gets the format's
	 * extension only if it does not already end with it. For example, with extension "aba",
	 * "pay.aba" is kept and "export" becomes "export.aba".
	 */
	@Override
	public String getExportFileNameWithExtensionFromTransactionExport(MarinaProxy marinaProxy, VTransactionExport transactionExport) {
		String exportFilename = StringUtils.isBlank(transactionExport.getExportFilename()) ? "export" : transactionExport.getExportFilename();
		exportFilename = replaceTagsOnTransactionExportString(marinaProxy, exportFilename);
		if (exportFilename.endsWith("." + transactionExport.getTransactionExportFormat().getFileExtension())) {
			return exportFilename;
		} else {
			return exportFilename + "." + transactionExport.getTransactionExportFormat().getFileExtension();
		}
	}
	
	/**
	 * Only the export-date tag is supported; it is replaced with the current database date
	 * formatted for the user's locale.
	 */
	private String replaceTagsOnTransactionExportString(MarinaProxy marinaProxy, String transactionExportString) {
		String exportString = new String(transactionExportString);
		if (exportString.contains(TransactionExport.TransactionExportTag.EXPORT_DATE.getCode())) {
			exportString = StringUtils.replaceStringWithDate(
					exportString, TransactionExport.TransactionExportTag.EXPORT_DATE.getCode(), utilsEJB.getCurrentDBDate(), marinaProxy.getLocale());
		}
		
		return exportString;
	}
	
	/**
	 * Runs the whole export: validates the parameters, loads the transactions, and returns null
	 * when none match. It then writes the text in the configured format, optionally stamps the
	 * written transactions and optionally creates opposite payments. The stamping runs before the
	 * opposite transactions are created, and both use the exported flag that the format writer
	 * set. An unknown format leaves the export string null and flags nothing, so neither later
	 * step touches any transaction.
	 */
	@Override
	public String generateExportStringForTransactions(MarinaProxy marinaProxy, VTransactionExport transactionExportParam) throws IrmException {
		checkTransactionExportParametersBeforeExport(marinaProxy, transactionExportParam);
		
		List<PaymentData> transactionsForExport = getUnifiedTransactionsForExport(marinaProxy, transactionExportParam);
		if (Utils.isNullOrEmpty(transactionsForExport)) {
			return null;
		}
		
		String exportString;
		switch (transactionExportParam.getTransactionExportFormat()) {
			case ABA:
				exportString = generateExportStringForTransactionsInAbaFormat(marinaProxy, transactionExportParam, transactionsForExport);
				break;
			case SEPA:
				exportString = generateExportStringForTransactionsInSepaFormat(marinaProxy, transactionsForExport);
				break;
			case NAB: 
				exportString = generateExportStringForTransactionsInNabFormat(marinaProxy, transactionsForExport);
				break;
			default: exportString = null;		
		}
		if (Utils.getPrimitiveFromBoolean(transactionExportParam.getMarkExported())) {
			// Only transactions the format actually wrote get an export number here.
			markTransactionsAsExported(marinaProxy, transactionsForExport.stream()
					.filter(PaymentData::isExported).collect(Collectors.toList()));	
		}
		// Needs the transaction date that checkTransactionExportParametersBeforeExport made
		// mandatory for this case.
		if (StringUtils.getBoolFromEngStr(transactionExportParam.getGenerateOppositeTransactions())) {
			generateOppositeTransactionsFromExportedTransactions(marinaProxy, transactionExportParam, transactionsForExport);
		}
		
		return exportString;
	}

	/**
	 * Which dates are required depends on the configuration's date filter type; the transaction
	 * date is required only when opposite transactions will be generated.
	 */
	private void checkTransactionExportParametersBeforeExport(MarinaProxy marinaProxy, VTransactionExport transactionExportParam) throws CheckException {
		if (transactionExportParam.isDateRequired() && Objects.isNull(transactionExportParam.getDate())) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", 
					marinaProxy.getTranslation("DATE_NS")));
		}
		if (transactionExportParam.isDateFromRequired() && Objects.isNull(transactionExportParam.getDateFrom())) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", 
					marinaProxy.getTranslation("DATE_FROM")));
		}
		if (transactionExportParam.isDateToRequired() && Objects.isNull(transactionExportParam.getDateTo())) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", 
					marinaProxy.getTranslation("DATE_TO")));
		}
		if (StringUtils.getBoolFromEngStr(transactionExportParam.getGenerateOppositeTransactions())
				&& Objects.isNull(transactionExportParam.getTransactionDate())) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", 
					marinaProxy.getTranslation("TRANSACTION_DATE")));
		}
	}
	
	/**
	 * Only invoice and payment export types read data; any other type yields an empty list, which
	 * the caller turns into a null export string.
	 */
	private List<PaymentData> getUnifiedTransactionsForExport(MarinaProxy marinaProxy, VTransactionExport transactionExportParam) {
		if (!transactionExportParam.getTransactionExportType().isInvoices() 
				&& !transactionExportParam.getTransactionExportType().isPayments()) {
			return Collections.emptyList();
		}
		List<VSaldkont> saldkontTransactions = getSaldkontTransactionsForExport(marinaProxy, transactionExportParam);
		
		return getUnifiedTransactionsFromSaldkontTransactions(saldkontTransactions);
	}
	
	/**
	 * Loads every matching saldkont row with no paging, sorted by owner name, owner id and date.
	 */
	private List<VSaldkont> getSaldkontTransactionsForExport(MarinaProxy marinaProxy, VTransactionExport transactionExportParam) {
		VSaldkont saldkontFilterData = getSaldkontFilterDataForSaldkontTransactions(marinaProxy, transactionExportParam);
		LinkedHashMap<String, Boolean> saldkontPropSortStates = getSaldkontPropSortStatesForSaldkontTransactions(marinaProxy, transactionExportParam);
		
		List<VSaldkont> saldkontTransactions = saldkontEJB.getSaldkontFilterResultList(marinaProxy, -1, -1, saldkontFilterData, saldkontPropSortStates);
		if (StringUtils.getBoolFromEngStr(transactionExportParam.getExcludeCustPositiveBalance())) {
			// keep only transactions of owners whose balance is negative
			return saldkontTransactions.stream()
					.filter(st -> Objects.nonNull(st.getOwnerBalance())
							&& !CommonUtils.isBiggerThanOrEqualToWithPrecision(
									ownerBalanceEJB.getOriginalOwnerBalance(st.getOwnerBalance().getBalance()), BigDecimal.ZERO))
					.collect(Collectors.toList());
		}
		
		return saldkontTransactions;
	}
	
	/**
	 * Already exported and reversed transactions are always excluded, so a transaction stamped by
	 * markTransactionsAsExported is not picked up by a later run. Record types come from a
	 * comma-separated setting, with each entry trimmed. Location filtering applies only when the
	 * user has a location and the locations module is active. Invoice exports also require open
	 * documents.
	 */
	private VSaldkont getSaldkontFilterDataForSaldkontTransactions(MarinaProxy marinaProxy, VTransactionExport transactionExportParam) {
		VSaldkont saldkontFilterData = new VSaldkont();
		saldkontFilterData.setAssignOwnerBalance(true);
		saldkontFilterData.setExcludeExportedTransactions(true);
		saldkontFilterData.setExcludeReversedTransactions(true);
		saldkontFilterData.setExcludeNegativeTransactions(StringUtils.getBoolFromEngStr(transactionExportParam.getExcludeNegativeTransactions()));
		saldkontFilterData.setVrsteRacuna(StringUtils.getListWithTrimmedStringsFromCSVString(transactionExportParam.getTransactionRecordType()));
		if (Objects.nonNull(marinaProxy.getLocationId()) && settingsEJB.isMarinaLocationsModule(false)) {
			saldkontFilterData.setSaldkontNnlocationId(marinaProxy.getLocationId());
		}
		if (transactionExportParam.getTransactionExportType().isPayments()) {
			saldkontFilterData.setSaldkontSdkRnPl(SdkRnPlType.PAYMENT.getCode());
		} else if (transactionExportParam.getTransactionExportType().isInvoices()) {
			saldkontFilterData.setSaldkontSdkRnPl(SdkRnPlType.INVOICE.getCode());
			saldkontFilterData.setShowOpenDocuments(true);
		}
		// Exactly one date mode applies: a single date, a document date range, or a maturity date
		// range; the range modes share the dateFrom and dateTo parameters.
		if (transactionExportParam.getDateFilterType().isDate()) {
			saldkontFilterData.setSaldkontDatum(transactionExportParam.getDate());
		} else if (transactionExportParam.getDateFilterType().isDateRange()) {
			saldkontFilterData.setSaldkontDatumOd(transactionExportParam.getDateFrom());
			saldkontFilterData.setSaldkontDatumDo(transactionExportParam.getDateTo());
		} else if (transactionExportParam.getDateFilterType().isMaturityDateRange()) {
			saldkontFilterData.setSaldkontDatumValutacijeOd(transactionExportParam.getDateFrom());
			saldkontFilterData.setSaldkontDatumValutacijeDo(transactionExportParam.getDateTo());
		}
		
		return saldkontFilterData;
	}
	
	/**
	 * Sorting by owner keeps each owner's lines together in the output files; it returns null for
	 * other export types, but those never reach this point through
	 * getUnifiedTransactionsForExport.
	 */
	private LinkedHashMap<String, Boolean> getSaldkontPropSortStatesForSaldkontTransactions(MarinaProxy marinaProxy, VTransactionExport transactionExportParam) {
		if (!transactionExportParam.getTransactionExportType().isPayments() && !transactionExportParam.getTransactionExportType().isInvoices()) {
			return null;
		}
		LinkedHashMap<String, Boolean> saldkontPropStates = new LinkedHashMap<>();
		saldkontPropStates.put("kupciIme", true);
		saldkontPropStates.put("saldkontIdKupca", true);
		saldkontPropStates.put("saldkontDatum", true);
		
		return saldkontPropStates;
	}

	/**
	 * Wraps each saldkont row in PaymentData, the shape every format writer and the post-export
	 * steps work with; order is kept.
	 */
	private List<PaymentData> getUnifiedTransactionsFromSaldkontTransactions(List<VSaldkont> saldkontTransactions) {
		List<PaymentData> unifiedTransactions = new ArrayList<>(saldkontTransactions.size());
		for (VSaldkont saldkontTransaction : saldkontTransactions) {
			PaymentData paymentData = new PaymentData(saldkontTransaction);
			unifiedTransactions.add(paymentData);
		}
		
		return unifiedTransactions;
	}
	
	/**
	 * Each transaction gets its own number from the sequence, so one run produces several numbers
	 * rather than one batch number; an id with no saldkont entity is skipped.
	 */
	private void markTransactionsAsExported(MarinaProxy marinaProxy, List<PaymentData> transactionsForExport) {
		for (PaymentData transaction : transactionsForExport) {
			Saldkont saldkont = utilsEJB.findEntity(Saldkont.class, transaction.getIdSaldkont());	
			markSaldkontTransactionAsExported(marinaProxy, saldkont);
		}
	}
	
	private void markSaldkontTransactionAsExported(MarinaProxy marinaProxy, Saldkont saldkont) {
		if (Objects.isNull(saldkont)) {
			return;
		}
		Long exportNumber = utilsEJB.getNextSequenceValue(Sequence.TRANSACTION_EXPORT_NR);
		saldkont.setTransactionExportNr(exportNumber);
		saldkontEJB.updateSaldkont(marinaProxy, saldkont);
	}
	
	/**
	 * Only transactions that the format writer flagged as exported and that are invoices get a
	 * closing payment, so an invoice skipped for lack of a bank account or card stays open.
	 */
	private void generateOppositeTransactionsFromExportedTransactions(
			MarinaProxy marinaProxy, VTransactionExport transactionExportParam,
			List<PaymentData> transactionsForExport) throws IrmException {
		for (PaymentData transaction : transactionsForExport) {
			if (!transaction.isExported() || !transaction.isInvoiceTransaction()) {
				continue;
			}
			createPaymentSaldkontTransactionDataFromInvoiceData(marinaProxy, transactionExportParam, transaction);
		}
	}
	
	private void createPaymentSaldkontTransactionDataFromInvoiceData(MarinaProxy marinaProxy, 
			VTransactionExport transactionExportParam, PaymentData invoiceData) throws IrmException {
		PaymentData paymentData = createPaymentDataForInvoicePayment( 
				marinaProxy, invoiceData, transactionExportParam.getTransactionDate(), transactionExportParam.getIdCards()); 
		saldkontEJB.checkAndCreateAndInsertSaldkontTransactionDataFromPaymentData(marinaProxy, paymentData);
	}
	
	/**
	 * The record type comes from the chosen payment type's saldkont code, falling back to the
	 * plain payment code when the payment type is missing or has none. The payment closes the
	 * invoice's outstanding amount on the export's transaction date, and the rate used is the one
	 * for the invoice currency on that date. The invoice and payment detail lists each hold one
	 * copy of the payment itself, taken after rates are set, so the copies carry the same
	 * currencies and rates.
	 */
	private PaymentData createPaymentDataForInvoicePayment(MarinaProxy marinaProxy, 
			PaymentData invoiceData, LocalDate date, String idCards) {
		Nncard paymentType = utilsEJB.findEntity(Nncard.class, idCards);
		String recordType = Objects.nonNull(paymentType) && StringUtils.isNotBlank(paymentType.getSaldkont()) ?
				paymentType.getSaldkont() : Nknjizba.NknjizbaType.PAYMENT.getCode();
		
		PaymentData paymentData = new PaymentData();
		paymentData.setRecordType(recordType);
		paymentData.setIdLastnika(invoiceData.getIdLastnika());
		paymentData.setIdPlovila(invoiceData.getIdPlovila());
		paymentData.setIdDn(invoiceData.getIdDn());
		paymentData.setNcard(invoiceData.getNcard());
		paymentData.setIdCards(idCards);
		paymentData.setDate(DateUtils.convertLocalDateToDate(date));
		paymentData.setWholeAmount(invoiceData.getOutstandingAmount());
		paymentData.setIdSaldkontToClose(invoiceData.getIdSaldkont());
		paymentData.setUsePaymentSystem(false);
		paymentData.setCreateReport(true);
		CurrencyRateData currencyRateData = tecajEJB.getForeignCurrencyRateDataWithoutException(
				DateUtils.convertDateToLocalDate(paymentData.getDate()), invoiceData.getInvoiceCurrency());
		paymentData.setCurrenciesAndRatesForPaymentFromCurrencyRateData(currencyRateData);
		paymentData.setInvoiceDataDetails(Arrays.asList(new PaymentData(paymentData)));
		paymentData.setPaymentDataDetails(Arrays.asList(new PaymentData(paymentData)));
		
		return paymentData;
	}
	
	/**
	 * Writes a header line, one detail line per transaction that has an owner bank account, and a
	 * trailer line. Invoice exports also add a balancing line for the company account.
	 * Transactions without an account are skipped and stay unflagged, so they are neither stamped
	 * nor closed. The running sum and count cover only written lines. For example, an invoice
	 * export with two written lines of 100.00 and 50.00 produces a balancing line of 150.00 and a
	 * trailer count of 3.
	 */
	private String generateExportStringForTransactionsInAbaFormat(MarinaProxy marinaProxy, 
			VTransactionExport transactionExportParam, List<PaymentData> transactionsForExport) throws CheckException {
		Kupci company = getAndCheckCompany(marinaProxy);
		VRacuniKupcev companyBankAccount = getAndCheckCompanyDefaultBankAccount(marinaProxy, company);
		
		StringBuilder abaStringBuilder = new StringBuilder();
		abaStringBuilder.append(getHeaderLineForAba(marinaProxy, transactionExportParam, company, companyBankAccount)).append(Const.LINE_SEPARATOR);
		BigDecimal amountSum = BigDecimal.ZERO;
		int numTransactions = 0;
		for (PaymentData transaction : transactionsForExport) {
			Kupci owner = utilsEJB.findEntity(Kupci.class, transaction.getIdLastnika());
			VRacuniKupcev ownerBankAccount = getBankAccountForOwnerFromTransactionParameters(marinaProxy, transactionExportParam, transaction);
			if (Objects.isNull(ownerBankAccount)) {
				continue;
			}
			
			String transactionLine = getTransactionLineForAba(marinaProxy, transactionExportParam, company, 
					companyBankAccount, owner, ownerBankAccount, transaction);
			abaStringBuilder.append(transactionLine).append(Const.LINE_SEPARATOR);
			amountSum = amountSum.add(getAmountFromTransactionForAba(transactionExportParam, transaction));
			numTransactions++;
			transaction.setExported(true);
		}
		if (transactionExportParam.getTransactionExportType().isInvoices()) {
			// balancing line for the company account counts as a transaction too
			numTransactions++;
			abaStringBuilder.append(getPaymentLineSumForAbaFile(marinaProxy, transactionExportParam, 
					company, companyBankAccount, amountSum)).append(Const.LINE_SEPARATOR);
		}
		abaStringBuilder.append(getLastLineForAbaFile(transactionExportParam, amountSum, numTransactions)).append(Const.LINE_SEPARATOR);
		
		return abaStringBuilder.toString();
	}
	
	/**
	 * The company is read as a customer record; its ime and priimek must both be present because
	 * the lines print them.
	 */
	private Kupci getAndCheckCompany(MarinaProxy marinaProxy) throws CheckException {
		Kupci company = getCompany(marinaProxy);
		checkCompany(marinaProxy, company);
		
		return company;
	}
	
	private Kupci getCompany(MarinaProxy marinaProxy) {
		return kupciEJB.getCompany(marinaProxy);
	}
	
	private void checkCompany(MarinaProxy marinaProxy, Kupci company) throws CheckException {
		if (Objects.isNull(company) 
				|| StringUtils.isBlank(company.getIme())
				|| StringUtils.isBlank(company.getPriimek())) {
			throw new CheckException(marinaProxy.getTranslation("INSUFFICIENT_COMPANY_DATA"));
		}
	}
	
	/**
	 * Both the bank code and the account number must be present because every detail and balancing
	 * line prints them.
	 */
	private VRacuniKupcev getAndCheckCompanyDefaultBankAccount(MarinaProxy marinaProxy, Kupci company) throws CheckException {
		VRacuniKupcev companyBankAccount = getCompanyDefaultBankAccount(marinaProxy, company);
		checkCompanyDefaultBankAccount(marinaProxy, companyBankAccount);
		
		return companyBankAccount;
	}
	
	private VRacuniKupcev getCompanyDefaultBankAccount(MarinaProxy marinaProxy, Kupci company) {
		return ownerAccountEJB.getCompanyDefaultBankAccount(marinaProxy, company);
	}
	
	private void checkCompanyDefaultBankAccount(MarinaProxy marinaProxy, VRacuniKupcev companyBankAccount) throws CheckException {
		if (Objects.isNull(companyBankAccount) 
				|| StringUtils.isBlank(companyBankAccount.getBanka())
				|| StringUtils.isBlank(companyBankAccount.getStRacuna())) {
			throw new CheckException(marinaProxy.getTranslation("INSUFFICIENT_COMPANY_DATA"));
		}
	}
	
	/**
	 * Builds the fixed-width header line from fields of 18, 2, 10, 26, 6, 12 and 6 characters
	 * followed by 40 spaces. rightPad only pads and does not shorten, so only the company name,
	 * which is cut with left, is guaranteed to keep its width. The processing date is the export
	 * date when one is given and otherwise the current database date, printed as ddMMyy.
	 */
	private String getHeaderLineForAba(MarinaProxy marinaProxy,
			VTransactionExport transactionExportParam, Kupci company,
			VRacuniKupcev companyBankAccount) {
		StringBuilder lineBuilder = new StringBuilder();
		lineBuilder.append(org.apache.commons.lang3.StringUtils.rightPad("0", 18));
		lineBuilder.append(org.apache.commons.lang3.StringUtils.rightPad("01", 2));
		lineBuilder.append(org.apache.commons.lang3.StringUtils.rightPad(StringUtils.emptyIfNull(companyBankAccount.getBankAbbreviation()), 10));
		lineBuilder.append(org.apache.commons.lang3.StringUtils.rightPad(org.apache.commons.lang3.StringUtils.left(
				StringUtils.toUpperCase(marinaProxy.getLocale(), company.getPriimek()), 26), 26));
		lineBuilder.append(org.apache.commons.lang3.StringUtils.rightPad(StringUtils.emptyIfNull(transactionExportParam.getUserIdentificationNumber()), 6));
		String entriesDescription = transactionExportParam.getTransactionExportType().isPayments() ? "PAYMENT DATA" : "INVOICES";
		lineBuilder.append(org.apache.commons.lang3.StringUtils.rightPad(entriesDescription, 12));
		LocalDate processingDate = Objects.nonNull(transactionExportParam.getDate()) ? 
				transactionExportParam.getDate() : utilsEJB.getCurrentDBLocalDate();
		lineBuilder.append(FormatUtils.formatLocalDateByPattern(processingDate, "ddMMyy"));
		lineBuilder.append(org.apache.commons.lang3.StringUtils.rightPad("", 40));		
		
		return lineBuilder.toString();
	}
	
	/**
	 * For sublease subtypes it tries the owner's sublease account first; if that finds nothing, or
	 * for any other subtype, it falls back to the owner's preferred account. When the
	 * configuration asks for it, that account must also allow direct debit. Returns null when
	 * neither lookup finds an account.
	 */
	public VRacuniKupcev getBankAccountForOwnerFromTransactionParameters(MarinaProxy marinaProxy, 
			VTransactionExport transactionExportParam, PaymentData transaction) {
		VRacuniKupcev ownerBankAccount = null;
		
		if (TransactionExport.ExportSubtype.fromCode(transactionExportParam.getExportSubtype()).isSublease()) {
			VRacuniKupcev racuniKupcevSubleaseFilterData = getSubleaseBankAccountFilterDataFromTransactionParameters(marinaProxy, transaction);
			ownerBankAccount = getBankAccountForOwnerFromRacuniKupcevFilterData(marinaProxy, racuniKupcevSubleaseFilterData);
		}
		if (Objects.isNull(ownerBankAccount)) {
			VRacuniKupcev racuniKupcevCommonFilterData = getCommonBankAccountFilterDataFromTransactionParameters(marinaProxy, transactionExportParam, transaction);
			ownerBankAccount = getBankAccountForOwnerFromRacuniKupcevFilterData(marinaProxy, racuniKupcevCommonFilterData);
		}
		
		return ownerBankAccount;
	}
	
	private VRacuniKupcev getSubleaseBankAccountFilterDataFromTransactionParameters(MarinaProxy marinaProxy, PaymentData transaction) {
		VRacuniKupcev racuniKupcevFilterData = new VRacuniKupcev();
		racuniKupcevFilterData.setIdLastnika(transaction.getIdLastnika());
		racuniKupcevFilterData.setSublease(YesNoKey.YES.engVal());
		
		return racuniKupcevFilterData;
	}
	
	private VRacuniKupcev getCommonBankAccountFilterDataFromTransactionParameters(MarinaProxy marinaProxy, 
			VTransactionExport transactionExportParam, PaymentData transaction) {
		VRacuniKupcev racuniKupcevFilterData = new VRacuniKupcev();
		racuniKupcevFilterData.setIdLastnika(transaction.getIdLastnika());
		racuniKupcevFilterData.setPreferred(YesNoKey.YES.engVal());
		if (StringUtils.getBoolFromEngStr(transactionExportParam.getOwnerBankAccountDd())) {
			racuniKupcevFilterData.setDirectDebit(YesNoKey.YES.engVal());
		}
		
		return racuniKupcevFilterData;
	}
	
	/**
	 * Fetches at most two accounts sorted by id ascending and returns the first, so with several
	 * matches the account with the lowest id wins.
	 */
	private VRacuniKupcev getBankAccountForOwnerFromRacuniKupcevFilterData(MarinaProxy marinaProxy, VRacuniKupcev racuniKupcevFilterData) {
		LinkedHashMap<String, Boolean> propSortStates = new LinkedHashMap<>();
		propSortStates.put("idRacuna", true);
		List<VRacuniKupcev> ownerAccounts = ownerAccountEJB.getRacuniKupcevFilterResultList(
				marinaProxy, 0, 2, racuniKupcevFilterData, propSortStates);
		
		return Utils.isNullOrEmpty(ownerAccounts) ? null : ownerAccounts.get(0);
	}
	
	/**
	 * Builds the fixed-width detail line: record "1", bank code (7, left-aligned), account (9,
	 * right-aligned), a space, a two-character transaction code, amount (10 digits) and
	 * upper-cased owner name (32). These are followed by the reference (18), company bank code (7)
	 * and account (9), company name (16) and eight zeros. Payments print the owner's intCode as
	 * the reference and invoices print id_2. The code is "50" for payments and "13" for invoices.
	 */
	private String getTransactionLineForAba(MarinaProxy marinaProxy, 
			VTransactionExport transactionExportParam, Kupci company,
			VRacuniKupcev companyBankAccount, Kupci owner,
			VRacuniKupcev ownerBankAccount, PaymentData transaction) {
		StringBuilder lineBuilder = new StringBuilder();
		lineBuilder.append("1");
		lineBuilder.append(org.apache.commons.lang3.StringUtils.rightPad(
				org.apache.commons.lang3.StringUtils.left(StringUtils.emptyIfNull(ownerBankAccount.getBanka()), 7), 7));
		lineBuilder.append(org.apache.commons.lang3.StringUtils.leftPad(
				org.apache.commons.lang3.StringUtils.left(StringUtils.emptyIfNull(ownerBankAccount.getStRacuna()), 9), 9));
		lineBuilder.append(" ");
		lineBuilder.append(transactionExportParam.getTransactionExportType().isPayments() ? "50" : "13");
		lineBuilder.append(formatDecimalNumberForAbaFile(getAmountFromTransactionForAba(transactionExportParam, transaction)));
		String nameSurname = StringUtils.toUpperCase(marinaProxy.getLocale(), owner.getIme()) + " " 
				+ StringUtils.toUpperCase(marinaProxy.getLocale(), owner.getPriimek());
		lineBuilder.append(org.apache.commons.lang3.StringUtils.rightPad(org.apache.commons.lang3.StringUtils.left(nameSurname, 32), 32));
		String lodgementReference = transactionExportParam.getTransactionExportType().isPayments() ?
				owner.getIntCode() : owner.getId_2().toString();
		lineBuilder.append(org.apache.commons.lang3.StringUtils.rightPad(
				org.apache.commons.lang3.StringUtils.left(StringUtils.emptyIfNull(lodgementReference), 18), 18));
		lineBuilder.append(org.apache.commons.lang3.StringUtils.rightPad(
				org.apache.commons.lang3.StringUtils.left(StringUtils.emptyIfNull(companyBankAccount.getBanka()), 7), 7));
		lineBuilder.append(org.apache.commons.lang3.StringUtils.leftPad(
				org.apache.commons.lang3.StringUtils.left(StringUtils.emptyIfNull(companyBankAccount.getStRacuna()), 9), 9));
		lineBuilder.append(org.apache.commons.lang3.StringUtils.rightPad(
				org.apache.commons.lang3.StringUtils.left(StringUtils.emptyIfNull(company.getPriimek()), 16), 16));
		lineBuilder.append("00000000");
		
		return lineBuilder.toString();
	}
	
	/**
	 * Payments use their amount, negated when the distributed type is issued; invoices use the
	 * outstanding amount. The same value goes into the detail line and the running sum.
	 */
	private BigDecimal getAmountFromTransactionForAba(VTransactionExport transactionExportParam, PaymentData transaction) {
		if (transactionExportParam.getTransactionExportType().isPayments()) {
			return getAmountFromPaymentTransactionForAba(transaction);
		}
		
		return getAmountFromInvoiceTransactionForAbaFile(transaction);
	}
	
	private BigDecimal getAmountFromPaymentTransactionForAba(PaymentData transaction) {
		if (SdkRnTipType.fromCode(transaction.getDistributedType()).isIssued()) {
			return NumberUtils.negate(transaction.getAmount());
		}
		
		return transaction.getAmount();
	}
	
	private BigDecimal getAmountFromInvoiceTransactionForAbaFile(PaymentData transaction) {
		return transaction.getOutstandingAmount();
	}
	
	/**
	 * Formats with at least eight integer digits and two decimals in US notation, then drops the
	 * dot; for example 1234.5 becomes "00001234.50" and then "0000123450". A null amount prints as
	 * zeros.
	 */
	private String formatDecimalNumberForAbaFile(BigDecimal number) {
		String numberFomatted = FormatUtils.formatNumberByPatternAndLocale(
				NumberUtils.zeroIfNull(number), "00000000.00", Locale.US);
		
		return numberFomatted.replace(".", "");
	}
	
	/**
	 * The balancing line mirrors a detail line but always uses code "50" and the company's own
	 * account on both sides, with the company's id_2 as reference. Its amount is the sum of all
	 * written invoice lines.
	 */
	private String getPaymentLineSumForAbaFile(MarinaProxy marinaProxy,
			VTransactionExport transactionExportParam, Kupci company,
			VRacuniKupcev companyBankAccount, BigDecimal amountSum) {
		String amountSumFormatted = formatDecimalNumberForAbaFile(amountSum);
		
		StringBuilder lineBuilder = new StringBuilder();
		lineBuilder.append("1");
		lineBuilder.append(org.apache.commons.lang3.StringUtils.rightPad(
				StringUtils.emptyIfNull(companyBankAccount.getBanka()), 7));
		lineBuilder.append(org.apache.commons.lang3.StringUtils.leftPad(
				StringUtils.emptyIfNull(companyBankAccount.getStRacuna()), 9));
		lineBuilder.append(" ");
		lineBuilder.append("50");
		lineBuilder.append(amountSumFormatted);
		String nameSurname = StringUtils.toUpperCase(marinaProxy.getLocale(), company.getIme()) + " " 
				+ StringUtils.toUpperCase(marinaProxy.getLocale(), company.getPriimek());
		lineBuilder.append(org.apache.commons.lang3.StringUtils.rightPad(org.apache.commons.lang3.StringUtils.left(nameSurname, 32), 32));
		lineBuilder.append(org.apache.commons.lang3.StringUtils.rightPad(StringUtils.emptyIfNull(company.getId_2().toString()), 18));
		lineBuilder.append(org.apache.commons.lang3.StringUtils.rightPad(
				StringUtils.emptyIfNull(companyBankAccount.getBanka()), 7));
		lineBuilder.append(org.apache.commons.lang3.StringUtils.leftPad(
				StringUtils.emptyIfNull(companyBankAccount.getStRacuna()), 9));
		lineBuilder.append(org.apache.commons.lang3.StringUtils.rightPad(
				org.apache.commons.lang3.StringUtils.left(StringUtils.emptyIfNull(company.getPriimek()), 16), 16));
		lineBuilder.append("00000000");
		
		return lineBuilder.toString();
	}

	/**
	 * The trailer starts with "7" and "999-999" padded to 19, then three 10-digit amount fields.
	 * Payments fill the first two with the sum and leave the third as zeros, while invoices leave
	 * the first as zeros and fill the other two. The third field is padded to 34 characters, and
	 * the line ends with the six-digit count and 40 spaces.
	 */
	private String getLastLineForAbaFile(VTransactionExport transactionExportParam, BigDecimal amountSum, int numberOfTransactions) {
		StringBuilder lineBuilder = new StringBuilder();
		lineBuilder.append("7");
		lineBuilder.append(org.apache.commons.lang3.StringUtils.rightPad("999-999", 19));
		
		String amountSumFormatted = formatDecimalNumberForAbaFile(amountSum);
		if (transactionExportParam.getTransactionExportType().isPayments()) {
			lineBuilder.append(amountSumFormatted);
			lineBuilder.append(amountSumFormatted);
			lineBuilder.append(org.apache.commons.lang3.StringUtils.rightPad("0000000000", 34));
		} else {
			lineBuilder.append("0000000000");
			lineBuilder.append(amountSumFormatted);
			lineBuilder.append(org.apache.commons.lang3.StringUtils.rightPad(amountSumFormatted, 34));
		}
		lineBuilder.append(formatWholeNumberForAbaFile(numberOfTransactions));
		lineBuilder.append(org.apache.commons.lang3.StringUtils.rightPad("", 40));
		
		return lineBuilder.toString();
	}
	
	/**
	 * Pads to six digits; for example 3 becomes "000003".
	 */
	private String formatWholeNumberForAbaFile(Integer number) {
		return FormatUtils.formatNumberByPatternAndLocale(
				NumberUtils.zeroIfNull(number), "000000", Locale.US);
	}

	/**
	 * Builds a pain.001.001.03 credit-transfer document. It has one group header whose count is
	 * the number of payments and whose control sum is the sum of their amounts, with nulls counted
	 * as zero. It then adds one PmtInf block per payment, numbered from 1. A failed XML document
	 * setup is logged and returns null. A failing check on the company or any customer throws and
	 * aborts the whole file, so no payment is flagged in that case.
	 */
	@Override
	public String generateExportStringForTransactionsInSepaFormat(MarinaProxy marinaProxy, 
			List<PaymentData> transactions) throws CheckException {
		String xmlString = null;
		if (Utils.isNullOrEmpty(transactions)) {
			return null;
		}
		Document doc = null;
		
		BigDecimal skupaj = BigDecimal.ZERO;
		for (PaymentData data : transactions) {
			skupaj = skupaj.add(NumberUtils.zeroIfNull(data.getAmount()));
		}
		
		Nnfirma firma = companyEJB.getCompany(marinaProxy.getLocationId());
		if (Objects.isNull(firma)) {
			throw new CheckException("Internal error: company data not found!");
		}
		
		try {
			doc = XmlUtil.createEmptyDocument();
		} catch (ParserConfigurationException e) {
			Logger.log("Internal error XmlUtil.createEmptyDocument: " + e.getMessage());
			return xmlString;
		}
		
		Element root = XmlUtil.getRootElement(doc, "", "Document");
		String country = settingsEJB.getDefaultCountry(false);
		// One configured default country gets a different namespace and no schema location; every
		// other country uses the generic namespace with the local xsd reference.
		if (country.equals("HRVA\u0160KA")) {			
			root.setAttribute("xmlns", "urn:iso:std:iso:20022:tech:xsd:scthr:pain.001.001.03");
			root.setAttribute("xmlns:xsi", "http://www.w3.org/2001/XMLSchema-instance");
		} else {
			root.setAttribute("xmlns", "urn:iso:std:iso:20022:tech:xsd:pain.001.001.03");
			root.setAttribute("xmlns:xsi", "http://www.w3.org/2001/XMLSchema-instance");
			root.setAttribute("xsi:schemaLocation", "urn:iso:std:iso:20022:tech:xsd:pain.001.001.03 ./pain.001.001.03.xsd");
		}
		
		Element cstmrCdtTrfInitn = XmlUtil.createChild(doc, root, null, "CstmrCdtTrfInitn");
		Element grpHdr = XmlUtil.createChild(doc, cstmrCdtTrfInitn, null, "GrpHdr");
		// The message id and creation time both come from the current time, so two exports in the
		// same instant could share an id.
		XmlUtil.createChild(doc, grpHdr, null, "MsgId", XmlUtil.getDateTimeString(new Date()) + "/1");
		XmlUtil.createChild(doc, grpHdr, null, "CreDtTm", XmlUtil.getDateTimeString(new Date()));
		XmlUtil.createChild(doc, grpHdr, null, "NbOfTxs", new Long(transactions.size()).toString());
		XmlUtil.createChild(doc, grpHdr, null, "CtrlSum", XmlUtil.formatNumber(skupaj));
		
		Element initgPty = XmlUtil.createChild(doc, grpHdr, null, "InitgPty");
		XmlUtil.createChild(doc, initgPty, null, "Nm", firma.getFirma());
		Element id = XmlUtil.createChild(doc, initgPty, null, "Id");
		Element orgId = XmlUtil.createChild(doc, id, null, "OrgId");
		Element othr = XmlUtil.createChild(doc, orgId, null, "Othr");
		XmlUtil.createChild(doc, othr, null, "Id", Utils.getVatNumberWithoutCountryCode(firma.getDavcnaStevilka()));
		Element schmeNm = XmlUtil.createChild(doc, othr, null, "SchmeNm");
		XmlUtil.createChild(doc, schmeNm, null, "Cd", "TXID");
		
		int sequenceNr = 1;
		for (PaymentData payment : transactions) {
			genSepaPayment(marinaProxy, doc, cstmrCdtTrfInitn, payment, sequenceNr, firma, country);
			sequenceNr++;
			payment.setExported(true);
		}

		xmlString = XmlUtil.getStringFromDocument(doc);
		return xmlString;
	}
	
	/**
	 * Falls back to the current date and time when the payment or its date is missing.
	 */
	private Date getPaymentDate(PaymentData payment) {
		Date datum = null;
		if (!Objects.isNull(payment) && !Objects.isNull(payment.getDate())) {
			datum = payment.getDate();
		} else {
			datum = new Date();
		}
		return datum;
	}
	
	/**
	 * Each message names the company and the first missing field; the checks cover address, city,
	 * account number and BIC in that order.
	 */
	private void performChecksOnFirma(MarinaProxy marinaProxy, Nnfirma firma) throws CheckException {
		if (StringUtils.isBlank(firma.getNaslov())) {
			throw new CheckException(marinaProxy.getTranslation("RECORDS_ACCOUNT_DATA_IS_MISSING") + ": "
							+ firma.getFirma() + "(" + marinaProxy.getTranslation("ADDRESS_NS") + ")");
		}
		if (StringUtils.isBlank(firma.getMesto())) {
			throw new CheckException(marinaProxy.getTranslation("RECORDS_ACCOUNT_DATA_IS_MISSING") + ": "
							+ firma.getFirma() + "(" + marinaProxy.getTranslation("CITY_NS") + ")");
		}
		if (StringUtils.isBlank(firma.getTolarskiZiroRacun())) {
			throw new CheckException(marinaProxy.getTranslation("RECORDS_ACCOUNT_DATA_IS_MISSING") + ": "
							+ firma.getFirma() + "(" + marinaProxy.getTranslation("ACCOUNT_NUMBER") + ")");
		}
		if (StringUtils.isBlank(firma.getBic())) {
			throw new CheckException(marinaProxy.getTranslation("RECORDS_ACCOUNT_DATA_IS_MISSING") + ": "
							+ firma.getFirma() + "(BIC)");
		}
	}

	/**
	 * Same order of checks as for the company, applied to the customer and the account picked for
	 * them.
	 */
	private void performChecksOnKupec(MarinaProxy marinaProxy, Kupci kupec, VRacuniKupcev racun) throws CheckException {
		if (StringUtils.isBlank(kupec.getNaslov())) {
			throw new CheckException(marinaProxy.getTranslation("RECORDS_ACCOUNT_DATA_IS_MISSING") + ": "
							+ kupec.getPriimek() + " " + kupec.getIme() + "(" + marinaProxy.getTranslation("ADDRESS_NS") + ")");
		}
		if (StringUtils.isBlank(kupec.getMesto())) {
			throw new CheckException(marinaProxy.getTranslation("RECORDS_ACCOUNT_DATA_IS_MISSING") + ": "
							+ kupec.getPriimek() + " " + kupec.getIme() + "(" + marinaProxy.getTranslation("CITY_NS") + ")");
		}
		if (StringUtils.isBlank(racun.getStRacuna())) {
			throw new CheckException(marinaProxy.getTranslation("RECORDS_ACCOUNT_DATA_IS_MISSING") + ": "
							+ kupec.getPriimek() + " " + kupec.getIme() + "(" + marinaProxy.getTranslation("ACCOUNT_NUMBER") + ")");
		}
		if (StringUtils.isBlank(racun.getBic())) {
			throw new CheckException(marinaProxy.getTranslation("RECORDS_ACCOUNT_DATA_IS_MISSING") + ": "
							+ kupec.getPriimek() + " " + kupec.getIme() + "(BIC)");
		}
	}
	
	/**
	 * Company checks repeat for each payment. The creditor is the customer of the last invoice
	 * this payment paid, not the payment's own owner, and the creditor account is that customer's
	 * first preferred account. The block holds one transaction whose amount is the payment amount.
	 * Its currency is fixed for the special country and is the home currency for all others. The
	 * same reference is used for EndToEndId and the structured creditor reference.
	 */
	private int genSepaPayment(MarinaProxy marinaProxy, Document doc, Element cstmrCdtTrfInitn, PaymentData payment, 
			int sequenceNr, Nnfirma firma, String country) throws CheckException {
		performChecksOnFirma(marinaProxy, firma);
		Saldkont invoice = saldkontEJB.getLastInvoicePaidByPayment(payment.getIdSaldkont());
		if (Objects.isNull(invoice)) {
			throw new CheckException(marinaProxy.getTranslation("INVOICE_DOES_NOT_EXIST") + "("
				+ payment.getIdSaldkont() + ";" + payment.getIdLastnika() + ")");
		}
		Kupci kupec = utilsEJB.findEntity(Kupci.class, invoice.getIdKupca());
		VRacuniKupcev racun = ownerAccountEJB.getFirstPreferredAccountForOwner(marinaProxy, invoice.getIdKupca());
		if (Objects.isNull(racun)) {
			throw new CheckException(marinaProxy.getTranslation("RECORDS_ACCOUNT_DATA_IS_MISSING") + ": "
					+ kupec.getPriimek() + " " + kupec.getIme());
		}		
		performChecksOnKupec(marinaProxy, kupec, racun);
		// The debtor's country label comes from the default country setting, with the same default
		// used as a fallback when that code is not found.
		String oznaka = getOznakaDrzaveFromSifraDrzave(settingsEJB.getDefaultCountryCode(true));

		Element pmtInf = XmlUtil.createChild(doc, cstmrCdtTrfInitn, null, "PmtInf");

		XmlUtil.createChild(doc, pmtInf, null, "PmtInfId", StringUtils.getLeadingZeroFormatedLongValue(new Long(sequenceNr), 4));
		XmlUtil.createChild(doc, pmtInf, null, "PmtMtd", "TRF");
		XmlUtil.createChild(doc, pmtInf, null, "NbOfTxs", "1");
		XmlUtil.createChild(doc, pmtInf, null, "CtrlSum", XmlUtil.formatNumber(payment.getAmount()));

		Element pmtTpInf = XmlUtil.createChild(doc, pmtInf, null, "PmtTpInf");
		XmlUtil.createChild(doc, pmtTpInf, null, "InstrPrty", "NORM");
		Element scvLvl = XmlUtil.createChild(doc, pmtTpInf, null, "SvcLvl");
		XmlUtil.createChild(doc, scvLvl, null, "Cd", "SEPA");
		Element lclInstrm = XmlUtil.createChild(doc, pmtTpInf, null, "LclInstrm");
		XmlUtil.createChild(doc, lclInstrm, null, "Prtry", "SEPA");

		XmlUtil.createChild(doc, pmtInf, null, "ReqdExctnDt", XmlUtil.getDateString(getPaymentDate(payment)));

		Element dbtr = XmlUtil.createChild(doc, pmtInf, null, "Dbtr");
		XmlUtil.createChild(doc, dbtr, null, "Nm", firma.getFirma());
		Element pstlAdr = XmlUtil.createChild(doc, dbtr, null, "PstlAdr");
		XmlUtil.createChild(doc, pstlAdr, null, "Ctry", StringUtils.emptyIfNull(oznaka));
		XmlUtil.createChild(doc, pstlAdr, null, "AdrLine", StringUtils.emptyIfNull(firma.getNaslov()));
		XmlUtil.createChild(doc, pstlAdr, null, "AdrLine",
			StringUtils.emptyIfNull(firma.getPosta()) + " " + StringUtils.emptyIfNull(firma.getMesto()));
		Element dbtrId = XmlUtil.createChild(doc, dbtr, null, "Id");
		Element dbtrOrgId = XmlUtil.createChild(doc, dbtrId, null, "OrgId");
		Element dbtrOthr = XmlUtil.createChild(doc, dbtrOrgId, null, "Othr");
		XmlUtil.createChild(doc, dbtrOthr, null, "Id", firma.getDavcnaStevilka());
		Element dbtrSchmeNm = XmlUtil.createChild(doc, dbtrOthr, null, "SchmeNm");
		XmlUtil.createChild(doc, dbtrSchmeNm, null, "Cd", "TXID");

		Element dbtrAcct = XmlUtil.createChild(doc, pmtInf, null, "DbtrAcct");
		Element dbtrAcctId = XmlUtil.createChild(doc, dbtrAcct, null, "Id");
		XmlUtil.createChild(doc, dbtrAcctId, null, "IBAN", firma.getTolarskiZiroRacun());

		Element dbtrAgt = XmlUtil.createChild(doc, pmtInf, null, "DbtrAgt");
		Element finInstnId = XmlUtil.createChild(doc, dbtrAgt, null, "FinInstnId");
		XmlUtil.createChild(doc, finInstnId, null, "BIC", firma.getBic());

		Element cdtTrfTxInf = XmlUtil.createChild(doc, pmtInf, null, "CdtTrfTxInf");

		Element pmtId = XmlUtil.createChild(doc, cdtTrfTxInf, null, "PmtId");
		XmlUtil.createChild(doc, pmtId, null, "InstrId", StringUtils.getLeadingZeroFormatedLongValue(new Long(sequenceNr), 4));
		XmlUtil.createChild(doc, pmtId, null, "EndToEndId", getPaymentRefernceFromSaldkont(invoice, oznaka));

		Element amt = XmlUtil.createChild(doc, cdtTrfTxInf, null, "Amt");
		Element instdAmt = XmlUtil.createChild(doc, amt, null, "InstdAmt", XmlUtil.formatNumber(payment.getAmount()));
		if (country.equals("HRVA\u0160KA")) {			
			instdAmt.setAttribute("Ccy", "HRK");
		} else {
			instdAmt.setAttribute("Ccy", settingsEJB.getHomeCurrency(false));
		}

		XmlUtil.createChild(doc, cdtTrfTxInf, null, "ChrgBr", "SLEV");

		Element cdtrAgt = XmlUtil.createChild(doc, cdtTrfTxInf, null, "CdtrAgt");
		Element finInstnId1 = XmlUtil.createChild(doc, cdtrAgt, null, "FinInstnId");
		XmlUtil.createChild(doc, finInstnId1, null, "BIC", Objects.nonNull(racun) ? StringUtils.emptyIfNull(racun.getBic()) : "");

		Element cdtr = XmlUtil.createChild(doc, cdtTrfTxInf, null, "Cdtr");
		XmlUtil.createChild(doc, cdtr, null, "Nm", new String(
			kupec.getName() + " " + StringUtils.emptyIfNull(kupec.getIme())).trim());
		Element pstlAdr1 = XmlUtil.createChild(doc, cdtr, null, "PstlAdr");
		XmlUtil.createChild(doc, pstlAdr1, null, "Ctry", getOznakaDrzaveFromSifraDrzave(kupec.getNdrzava()));
		if (Objects.nonNull(kupec.getNaslov())) {
			XmlUtil.createChild(doc, pstlAdr1, null, "AdrLine", kupec.getNaslov());
		}
		
		XmlUtil.createChild(doc, pstlAdr1, null, "AdrLine",
				StringUtils.emptyIfNull(kupec.getPosta()) + " " + StringUtils.emptyIfNull(kupec.getMesto()));
		Element cdtrAcct = XmlUtil.createChild(doc, cdtTrfTxInf, null, "CdtrAcct");
		Element cdtrAcctId = XmlUtil.createChild(doc, cdtrAcct, null, "Id");
		XmlUtil.createChild(doc, cdtrAcctId, null, "IBAN", racun.getStRacuna());

		Element purp = XmlUtil.createChild(doc, cdtTrfTxInf, null, "Purp");
		XmlUtil.createChild(doc, purp, null, "Cd", "SUPP");

		Element rmtInf = XmlUtil.createChild(doc, cdtTrfTxInf, null, "RmtInf");
		Element strd = XmlUtil.createChild(doc, rmtInf, null, "Strd");
		Element cdtrRefInf = XmlUtil.createChild(doc, strd, null, "CdtrRefInf");
		Element tp = XmlUtil.createChild(doc, cdtrRefInf, null, "Tp");
		Element cdOrPrtry = XmlUtil.createChild(doc, tp, null, "CdOrPrtry");
		XmlUtil.createChild(doc, cdOrPrtry, null, "Cd", "SCOR");
		XmlUtil.createChild(doc, cdtrRefInf, null, "Ref", getPaymentRefernceFromSaldkont(invoice, oznaka));
		XmlUtil.createChild(doc, strd, null, "AddtlRmtInf",
			settingsEJB.getMarinaMarinaStringSetting(SNastavitveNaziv.SEPA_INVOICE_PAYMENT_DESCRIPTION, false));

		sequenceNr = sequenceNr++;
		return sequenceNr;
	}
	
	/**
	 * Looks up the country by code and falls back to the default country; returns null when
	 * neither exists, which callers print as an empty string where they wrap it.
	 */
	private String getOznakaDrzaveFromSifraDrzave(String countryCode) {
		Nndrzave drzava = utilsEJB.findEntity(Nndrzave.class, countryCode);
		if (Objects.isNull(drzava)) {
			drzava = utilsEJB.findEntity(Nndrzave.class, settingsEJB.getDefaultCountryCode(true));
		}		
		return Objects.isNull(drzava) ? null : drzava.getOznaka();
	}

	/**
	 * A missing invoice reference gives the country label plus "99"; otherwise the label, "00" and
	 * the reference are joined. For example, label "SI" and reference "123" give "SI00123".
	 */
	private String getPaymentRefernceFromSaldkont(Saldkont invoice, String oznaka) {
		String paymentReference = null;
		if (Objects.isNull(invoice.getSklic())) {
			paymentReference = StringUtils.emptyIfNull(oznaka) + "99";
		} else {
			paymentReference = StringUtils.emptyIfNull(oznaka) + "00" + StringUtils.emptyIfNull(invoice.getSklic());
		}
		return paymentReference;
	}
	
	/**
	 * Writes one comma-separated line per transaction whose owner has a preferred card for the
	 * transaction's boat; transactions without a card are skipped and stay unflagged. There is no
	 * header or trailer.
	 */
	private String generateExportStringForTransactionsInNabFormat(MarinaProxy marinaProxy, 
			List<PaymentData> transactionsForExport) throws CheckException {
		StringBuilder nabStringBuilder = new StringBuilder();
		for (PaymentData transaction : transactionsForExport) {
			Kupci owner = utilsEJB.findEntity(Kupci.class, transaction.getIdLastnika());
			VKupciCreditCard ownerCreditCard = getOwnerCreditCardFromTransactionParameters(marinaProxy, transaction);
			if (Objects.isNull(ownerCreditCard)) {
				continue;
			}
			
			String transactionLine = getTransactionLineForNab(marinaProxy, owner, ownerCreditCard, transaction);
			nabStringBuilder.append(transactionLine).append(Const.LINE_SEPARATOR);
			transaction.setExported(true);
		}
		
		return nabStringBuilder.toString();
	}
	
	/**
	 * Passes null as the last lookup argument; the card is chosen by owner and boat only.
	 */
	public VKupciCreditCard getOwnerCreditCardFromTransactionParameters(MarinaProxy marinaProxy, PaymentData transaction) {
		return ownerCreditCardEJB.getFirstPreferredCreditCardForOwnerAndBoat(
				marinaProxy, transaction.getIdLastnika(), transaction.getIdPlovila(), null);
	}
	
	/**
	 * Fields in order: document number (max 20), constants "CC", "T" and "PAY", cardholder (max
	 * 25), card number with whitespace removed (max 16), expiry with slashes removed, invoice
	 * currency and outstanding amount. Two extra commas then leave empty trailing fields. The
	 * card's owner name is used when set and the customer's name otherwise. For example, expiry
	 * "12/25" becomes "1225".
	 */
	private String getTransactionLineForNab(MarinaProxy marinaProxy, Kupci owner, 
			VKupciCreditCard ownerCreditCard, PaymentData transaction) {
		StringBuilder lineBuilder = new StringBuilder();
		lineBuilder.append(org.apache.commons.lang3.StringUtils.left(StringUtils.emptyIfNull(transaction.getDocumentNumber()), 20)).append(",");
		lineBuilder.append("CC").append(",");
		lineBuilder.append("T").append(",");
		lineBuilder.append("PAY").append(",");
		String cardholderName = StringUtils.isNotBlank(ownerCreditCard.getCardOwner()) ? ownerCreditCard.getCardOwner() : owner.getName();
		lineBuilder.append(org.apache.commons.lang3.StringUtils.left(StringUtils.emptyIfNull(cardholderName), 25)).append(",");
		String cardNumber = StringUtils.removeAllWhitespacesFromString(ownerCreditCard.getCardNumber());
		lineBuilder.append(org.apache.commons.lang3.StringUtils.left(StringUtils.emptyIfNull(cardNumber), 16)).append(",");
		lineBuilder.append(StringUtils.emptyIfNull(ownerCreditCard.getCardExpire()).replaceAll("/", "")).append(",");
		lineBuilder.append(StringUtils.emptyIfNull(transaction.getInvoiceCurrency())).append(",");
		lineBuilder.append(formatDecimalNumberForNab(transaction.getOutstandingAmount())).append(",");
		lineBuilder.append(",");
		lineBuilder.append(",");
		
		return lineBuilder.toString();
	}
	
	/**
	 * Two decimals in US notation with the dot dropped, so the amount is in hundredths; for
	 * example 12.5 becomes "12.50" and then "1250", and null becomes "000".
	 */
	private String formatDecimalNumberForNab(BigDecimal number) {
		String numberFomatted = FormatUtils.formatNumberByPatternAndLocale(NumberUtils.zeroIfNull(number), "0.00", Locale.US);
		
		return numberFomatted.replace(".", "");
	}
}
