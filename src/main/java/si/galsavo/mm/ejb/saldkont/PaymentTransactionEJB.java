/*
 * Stateless bean that brings incoming bank payments into the system as PaymentTransaction rows and
 * later turns them into Saldkont payments. An import picks a parser by the format set for the
 * company or the marina. The parser builds unsaved transactions, then one Batch is created for the
 * file, owner, invoice and record-type defaults are filled, and each row is inserted, OPEN unless
 * it already has a status. Payment generation creates a Saldkont through saldkontEJB, stores its
 * id on the transaction, closes invoices and adds PaymentTransactionSaldkont link rows, whose
 * summed amounts decide when a transaction becomes COMPLETED. Reopening deletes those links and
 * sets OPEN again, and the search methods build a JPQL filter whose clauses and parameters must
 * stay in step.
 */
package si.galsavo.mm.ejb.saldkont;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import javax.ejb.EJB;
import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.TypedQuery;

import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;

import si.galsavo.common.data.FileByteData;
import si.galsavo.common.enums.Const;
import si.galsavo.common.enums.FileType;
import si.galsavo.common.enums.LogSeverity;
import si.galsavo.common.enums.YesNoKey;
import si.galsavo.common.utils.DateUtils;
import si.galsavo.common.utils.FileUtils;
import si.galsavo.common.utils.Logger;
import si.galsavo.common.utils.NumberUtils;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.common.utils.Utils;
import si.galsavo.mm.ejb.ActEJBLocal;
import si.galsavo.mm.ejb.MarinaSFtpClientLocal;
import si.galsavo.mm.ejb.SettingsEJBLocal;
import si.galsavo.mm.ejb.bookkeeping.KnjizbaEJBLocal;
import si.galsavo.mm.ejb.kupci.OwnerAccountEJBLocal;
import si.galsavo.mm.ejb.sifranti.CompanyEJBLocal;
import si.galsavo.mm.ejb.sifranti.PaymentTypeEJBLocal;
import si.galsavo.mm.ejb.util.BatchEJBLocal;
import si.galsavo.mm.ejb.util.UtilsEJBLocal;
import si.galsavo.mm.ejb.xml.PaymentsImportXmlEJB;
import si.galsavo.mm.entities.Batch;
import si.galsavo.mm.entities.Kupci;
import si.galsavo.mm.entities.Nknjizba;
import si.galsavo.mm.entities.Nknjizba.NknjizbaType;
import si.galsavo.mm.entities.Nncard;
import si.galsavo.mm.entities.Nnfirma;
import si.galsavo.mm.entities.PaymentTransaction;
import si.galsavo.mm.entities.PaymentTransactionSaldkont;
import si.galsavo.mm.entities.PaymentsLocationAccount;
import si.galsavo.mm.entities.PlatniInstrumenti;
import si.galsavo.mm.entities.PlatniInstrumenti.CreditCardType;
import si.galsavo.mm.entities.PlatniInstrumenti.MoneyType;
import si.galsavo.mm.entities.RacuniKupcev;
import si.galsavo.mm.entities.Saldkont;
import si.galsavo.mm.entities.VPaymentTransaction;
import si.galsavo.mm.entities.VSaldkont;
import si.galsavo.mm.enums.ActSfact;
import si.galsavo.mm.enums.PaymentImportFormat;
import si.galsavo.mm.enums.SNastavitveNaziv;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.exceptions.InternalException;
import si.galsavo.mm.exceptions.InternalNRException;
import si.galsavo.mm.exceptions.IrmException;
import si.galsavo.mm.util.BpayTransactionsFileHandler;
import si.galsavo.mm.util.BpayTransactionsFileHandler.BpayTransaction;
import si.galsavo.mm.util.CodaUtils;
import si.galsavo.mm.util.CommonUtils;
import si.galsavo.mm.util.ConfigUtils;
import si.galsavo.mm.util.EftTransactionsFileHandler;
import si.galsavo.mm.util.EftTransactionsFileHandler.EftTransaction;
import si.galsavo.mm.util.QueryUtils;
import si.galsavo.mm.utils.data.CodaParamData;
import si.galsavo.mm.utils.data.MarinaProxy;
import si.galsavo.mm.utils.data.PaymentData;
import si.galsavo.mm.utils.data.SepaPaymentData;

@Stateless
@LocalBean
public class PaymentTransactionEJB implements PaymentTransactionEJBLocal {
	
	/**
	 * Used directly for named queries and built JPQL; inserts, updates, deletes and lookups by id
	 * go through utilsEJB instead.
	 */
	@PersistenceContext
	private EntityManager em;
	
	@EJB
	private UtilsEJBLocal utilsEJB;
	@EJB
	private SaldkontEJBLocal saldkontEJB;
	@EJB
	private KnjizbaEJBLocal knjizbaEJB;
	@EJB
	private SettingsEJBLocal settingsEJB;
	@EJB
	private PaymentsImportXmlEJB paymentImportXmlEJB;
	@EJB
	private OwnerAccountEJBLocal ownerAccountEJB;
	@EJB
	private BatchEJBLocal batchEJB;
	@EJB
	private CompanyEJBLocal companyEJB;
	/**
	 * Source of the FTP-format files; each FileByteData carries a file name and its content as a
	 * list of text lines.
	 */
	@EJB
	private MarinaSFtpClientLocal ftpClientEJB;
	@EJB
	private ActEJBLocal actEJB;
	@EJB
	private PaymentTypeEJBLocal paymentTypeEJB;
	@EJB
	private SaldkontReportEJBLocal saldkontReportEJB;

	/**
	 * Defaults are filled before the insert. The returned id is read from the entity after
	 * utilsEJB.insertEntity, so it is whatever value the insert left on it.
	 */
	@Override
	public Long insertPaymentTransaction(MarinaProxy marinaProxy, PaymentTransaction paymentTransaction) {
		setDefaultPaymentTransactionValues(marinaProxy, paymentTransaction);
		utilsEJB.insertEntity(marinaProxy, paymentTransaction);
		return paymentTransaction.getId();
	}
	
	/**
	 * Only null fields are filled, so a location or status set by a parser or caller is kept. The
	 * location comes from CommonUtils, which takes it from the proxy or falls back to a default.
	 */
	private void setDefaultPaymentTransactionValues(MarinaProxy marinaProxy, PaymentTransaction paymentTransaction) {
		if (Objects.isNull(paymentTransaction.getNnlocationId())) {
			paymentTransaction.setNnlocationId(CommonUtils.getLocationIdFromProxyOrDefault(marinaProxy));
		}
		if (Objects.isNull(paymentTransaction.getStatus())) {
			paymentTransaction.setStatus(PaymentTransaction.Status.OPEN.getCode());
		}
	}

	@Override
	public void updatePaymentTransaction(MarinaProxy marinaProxy, PaymentTransaction paymentTransaction) {
		utilsEJB.updateEntity(marinaProxy, paymentTransaction);
	}

	/**
	 * Finds the batch of the given transaction and marks as DELETED each transaction of that batch
	 * that is still OPEN and has an empty or zero applied amount. Rows with applied amounts or
	 * other statuses are left as they are. An id with no transaction does nothing.
	 */
	@Override
	public void markAllFromFilePaymentTransactionAsDeleted(MarinaProxy marinaProxy, VPaymentTransaction vpayment) {
		PaymentTransaction payment = utilsEJB.findEntity(PaymentTransaction.class, vpayment.getId());
		if(Objects.nonNull(payment)) {
			List<PaymentTransaction> paymentTransactions = em.createNamedQuery("PaymentTransaction.getByIdBatch", PaymentTransaction.class)
					.setParameter("idBatch", payment.getIdBatch())
					.getResultList();
			for(PaymentTransaction transaction : paymentTransactions) {
				// The applied amount is read from VPaymentTransaction, so each batch member is
				// looked up again by id; a member with no VPaymentTransaction row is skipped.
				VPaymentTransaction vtransaction = utilsEJB.findEntity(VPaymentTransaction.class, transaction.getId());
				if(Objects.nonNull(vtransaction)) {
					if(NumberUtils.isEmptyOrZero(vtransaction.getAppliedAmount())  //za brisano vrednost bi morala biti enaka 0
							 && PaymentTransaction.Status.fromCode(transaction.getStatus()).isOpen()) {
						
						markPaymentTransactionAsDeleted(marinaProxy, transaction.getId());
					}
				}
			}
		}		
	}

	@Override
	public void markPaymentTransactionAsDeleted(MarinaProxy marinaProxy, Long id) {
		markPaymentTransactionWithStatus(marinaProxy, id, PaymentTransaction.Status.DELETED);
	}
	
	/**
	 * Shared by the four mark methods. An id with no row returns quietly instead of raising, so
	 * callers get no signal that nothing changed.
	 */
	private void markPaymentTransactionWithStatus(MarinaProxy marinaProxy, Long id, PaymentTransaction.Status status) {
		PaymentTransaction paymentTransaction = utilsEJB.findEntity(PaymentTransaction.class, id);
		if (Objects.isNull(paymentTransaction)) {
			return;
		}
		paymentTransaction.setStatus(status.getCode());
		updatePaymentTransaction(marinaProxy, paymentTransaction);
	}

	@Override
	public void markPaymentTransactionAsUncompleted(MarinaProxy marinaProxy, Long id) {
		markPaymentTransactionWithStatus(marinaProxy, id, PaymentTransaction.Status.UNCOMPLETED);		
	}

	@Override
	public void markPaymentTransactionAsCompleted(MarinaProxy marinaProxy, Long id) {
		markPaymentTransactionWithStatus(marinaProxy, id, PaymentTransaction.Status.COMPLETED);		
	}
	
	@Override
	public void markPaymentTransactionAsOpen(MarinaProxy marinaProxy, Long id) {
		markPaymentTransactionWithStatus(marinaProxy, id, PaymentTransaction.Status.OPEN);		
	}

	/**
	 * Links each given Saldkont, then totals zaPlacilo over all links, earlier ones included. The
	 * status becomes COMPLETED once that total reaches the amount within CommonUtils precision:
	 * links of 60 and 40 against 100 complete it, while 60 alone leaves the status unchanged. This
	 * method never lowers a status. The owner is set only when it is still empty. The id must name
	 * an existing transaction.
	 */
	@Override
	public void assignActualTransactionsToPaymentTransaction(MarinaProxy marinaProxy, Long id, List<Saldkont> internalTransactions, boolean newInternalTransaction) throws CheckException {
		PaymentTransaction paymentTransaction = utilsEJB.findEntity(PaymentTransaction.class, id);
		// The flag is stored as the YES or NO engVal text, not as a boolean.
		paymentTransaction.setNewInternalTransaction(newInternalTransaction ? YesNoKey.YES.engVal() : YesNoKey.NO.engVal());
		
		insertPaymentTransactionSaldkontFromExternalAndInternalTransactions(marinaProxy, paymentTransaction, internalTransactions);
		
		// The links are read back after the inserts, so links made by earlier calls also count
		// toward the applied amount.
		List<Saldkont> appliedInternalTransactions = getSaldkontListForPaymentTransaction(id);
		BigDecimal appliedAmount = appliedInternalTransactions.stream()
				.map(s -> NumberUtils.zeroIfNull(s.getZaPlacilo()))
				.reduce(BigDecimal.ZERO, BigDecimal::add);
		if(CommonUtils.isBiggerThanOrEqualToWithPrecision(appliedAmount, paymentTransaction.getAmount())) {
			paymentTransaction.setStatus(PaymentTransaction.Status.COMPLETED.getCode());
		}
		
		if(Objects.isNull(paymentTransaction.getIdLastnika())) {
			Long idLastnika = getOwnerIdForPaymentTransactionFromInternalTransactions(internalTransactions, newInternalTransaction);
			paymentTransaction.setIdLastnika(idLastnika);
		}
		
		updatePaymentTransaction(marinaProxy, paymentTransaction);
		
	}

	/**
	 * Stops with CheckException at the first Saldkont already linked to this transaction. Links
	 * for earlier items of the same list have already been inserted by then.
	 */
	private void insertPaymentTransactionSaldkontFromExternalAndInternalTransactions(MarinaProxy marinaProxy, PaymentTransaction paymentTransaction, List<Saldkont> internalTransactions) throws CheckException {
		for(Saldkont internalTransaction : internalTransactions) {
			List<PaymentTransactionSaldkont> allreadyAssigned = em.createNamedQuery("PaymentTransactionSaldkont.getByIdPaymentTransactionAndIdSaldkont", PaymentTransactionSaldkont.class)
					.setParameter("idPaymentTransaction", paymentTransaction.getId())
					.setParameter("idSaldkont", internalTransaction.getIdSaldkont())
					.getResultList();
			if(Objects.nonNull(allreadyAssigned) && allreadyAssigned.size() > 0) {
				throw new CheckException(marinaProxy.getTranslation("TRANSACTION_ALREADY_PROCESSED"));
			}
			
			insertPaymentTransactionSaldkont(marinaProxy, new PaymentTransactionSaldkont(paymentTransaction.getId(), internalTransaction.getIdSaldkont()));
		}
	}
	
	private void insertPaymentTransactionSaldkont(MarinaProxy marinaProxy, PaymentTransactionSaldkont paymentTransactionSaldkont) {
		utilsEJB.insertEntity(marinaProxy, paymentTransactionSaldkont);
	}
	
	private void deletePaymentTransactionSaldkont(MarinaProxy marinaProxy, PaymentTransactionSaldkont paymentTransactionSaldkont) {
		utilsEJB.deleteEntity(marinaProxy, paymentTransactionSaldkont);
	}

	/**
	 * The owner of the first list item is the candidate, so the list must not be empty. For new
	 * internal transactions the ids are payment ids, and the check runs on the closed Saldkont
	 * rows found for them. Otherwise it runs on the list itself. The candidate is returned only if
	 * every checked row has that owner, else null.
	 */
	private Long getOwnerIdForPaymentTransactionFromInternalTransactions(List<Saldkont> internalTransactions, boolean newInternalTransaction) {
		Long idLastnika = internalTransactions.get(0).getIdKupca();
		if(newInternalTransaction) {
			List<Long> idPlSaldkontList = internalTransactions.stream()
					.map(s -> s.getIdSaldkont())
					.collect(Collectors.toList());
			List<Saldkont> invoices = saldkontEJB.getClosedSaldkontTransactionsByIdPlSaldkontList(idPlSaldkontList);
			if(isOnlyOneOwnerPresentInSaldkontList(invoices, idLastnika)) {
				return idLastnika;
			}
		} else {
			if(isOnlyOneOwnerPresentInSaldkontList(internalTransactions, idLastnika)) {
				return idLastnika;
			}
		}
		return null;
	}
	
	/**
	 * allMatch on an empty list is true, so with no rows to check the candidate owner is accepted.
	 */
	private boolean isOnlyOneOwnerPresentInSaldkontList(List<Saldkont> saldkontList, Long idLastnika) {
		return saldkontList.stream().allMatch(s -> NumberUtils.isEqualTo(s.getIdKupca(), idLastnika));
	}

	@Override
	public List<Long> getIdSaldkontListForPaymentTransaction(Long idPaymentTransaction) {
		TypedQuery<Long> query = em.createNamedQuery("PaymentTransactionSaldkont.getIdSaldkontListByIdPaymentTransaction", Long.class);
		query.setParameter("idPaymentTransaction", idPaymentTransaction);
		return query.getResultList();
	}
	
	/**
	 * Returns the linked Saldkont rows themselves; assignActualTransactionsToPaymentTransaction
	 * sums their zaPlacilo to decide completion.
	 */
	@Override
	public List<Saldkont> getSaldkontListForPaymentTransaction(Long idPaymentTransaction) {
		TypedQuery<Saldkont> query = em.createNamedQuery("PaymentTransactionSaldkont.getSaldkontListByIdPaymentTransaction", Saldkont.class);
		query.setParameter("idPaymentTransaction", idPaymentTransaction);
		return query.getResultList();
	}

	/**
	 * Uses the same filter text with COUNT and no ORDER BY, so the total matches the rows the list
	 * query pages through.
	 */
	@Override
	public Long getPaymentTransactionFilterResultsCount(MarinaProxy marinaProxy, VPaymentTransaction paymentTransactionFilterData) {
		String queryStr = createQueryStringWithoutSortConditionForPaymentTransaction(paymentTransactionFilterData, true);
		TypedQuery<Long> query = setParametersAndReturnQueryForPaymentTransaction(marinaProxy, Long.class, paymentTransactionFilterData, queryStr);
		return QueryUtils.getSingleResultOrNull(query);
	}

	/**
	 * startIndex and count both -1 load every row; any other pair goes to setFirstResult and
	 * setMaxResults. After loading, rows ready for payment generation are preselected.
	 */
	@Override
	public List<VPaymentTransaction> getPaymentTransactionFilterResultList(MarinaProxy marinaProxy, int startIndex, int count, VPaymentTransaction paymentTransactionFilterData,
			LinkedHashMap<String, Boolean> propSortStates) {
		// The prefix "P" must match the alias used in the query text built next, because the sort
		// text is appended to it.
		String sortCriteria = getPaymentTransactionSortCriteria(marinaProxy, "P", propSortStates);
		String queryStr = createQueryStringWithoutSortConditionForPaymentTransaction(paymentTransactionFilterData, false) + sortCriteria;
		TypedQuery<VPaymentTransaction> query = setParametersAndReturnQueryForPaymentTransaction(marinaProxy, VPaymentTransaction.class, paymentTransactionFilterData, queryStr);
		List<VPaymentTransaction> resultList;
		if (startIndex == -1 && count == -1) {
			resultList = query.getResultList();
		} else {
			resultList = query.setFirstResult(startIndex).setMaxResults(count).getResultList();
		}
		setCalulatedValuesToPaymentTransactionResultList(resultList);
		return resultList;
	}
	
	/**
	 * Only sets selected to true; a row that is not ready keeps whatever selected value it already
	 * had.
	 */
	private void setCalulatedValuesToPaymentTransactionResultList(List<VPaymentTransaction> resultList) {
		for(VPaymentTransaction paymentTransaction : resultList) {
			if(isPaymentTransactionReadyForPaymentGeneration(paymentTransaction)) {
				paymentTransaction.setSelected(true);
			}
		}
	}
	
	/**
	 * With USE_SIMPLIFIED_BANK_FEED on, a row also needs a known owner. With it off, the readiness
	 * flag alone decides.
	 */
	private boolean isPaymentTransactionReadyForPaymentGeneration(VPaymentTransaction paymentGeneration) {
		if (settingsEJB.getMarinaMarinaBooleanSetting(SNastavitveNaziv.USE_SIMPLIFIED_BANK_FEED, false)) {
			if(paymentGeneration.isReadyForPaymentGeneration() && paymentGeneration.isOwnerKnown()) {
				return true;
			}
		} else {
			if(paymentGeneration.isReadyForPaymentGeneration()) {
				return true;
			}
		}
		
		return false;
	}
	
	/**
	 * Each clause here is added under the same null or blank test that
	 * setParametersAndReturnQueryForPaymentTransaction uses to bind its parameter. Adding a filter
	 * means changing both methods, or the query gets an unbound or unknown parameter. "P.id IS NOT
	 * NULL" lets every later clause start with AND.
	 */
	private String createQueryStringWithoutSortConditionForPaymentTransaction(VPaymentTransaction paymentTransactionFilterData, boolean count) {
		StringBuilder queryBuilder = new StringBuilder();
		if (count) {
			queryBuilder.append("SELECT COUNT(P) FROM VPaymentTransaction P ");
		} else {
			queryBuilder.append("SELECT P FROM VPaymentTransaction P ");
		}
		queryBuilder.append("WHERE P.id IS NOT NULL ");
		if (Objects.nonNull(paymentTransactionFilterData.getTransactionDateFrom())) {
			queryBuilder.append("AND P.transactionDate >= :transactionDateFrom ");
		}
		if (Objects.nonNull(paymentTransactionFilterData.getTransactionDateTo())) {
			queryBuilder.append("AND P.transactionDate <= :transactionDateTo ");
		}
		if (Objects.nonNull(paymentTransactionFilterData.getNnlocationId())) {
			queryBuilder.append("AND P.nnlocationId = :nnlocationId ");
		}
		if (Objects.nonNull(paymentTransactionFilterData.getIdCards())) {
			queryBuilder.append("AND P.idCards = :idcards ");
		}
		if (Objects.nonNull(paymentTransactionFilterData.getPaymentNknjizba())) {
			queryBuilder.append("AND P.paymentNknjizba = :paymentnknjizba ");
		}
		if (Objects.nonNull(paymentTransactionFilterData.getStatus())) {
			// A status code that maps to the open-and-completed option matches OPEN rows and also
			// COMPLETED rows whose saldkontPaymentZaPlacilo is still above
			// saldkontPaymentPorabljeno. Any other code matches exactly.
			if (PaymentTransaction.Status.fromCode(paymentTransactionFilterData.getStatus()).isOpenAndCompleted()) {
				queryBuilder.append("AND ((P.status = :statusOpen)"
						+ " OR (P.status = :statusComplete AND P.saldkontPaymentZaPlacilo > P.saldkontPaymentPorabljeno)) ");
			} else {
				queryBuilder.append("AND P.status = :status ");
			}
		}
			
		if (Objects.nonNull(paymentTransactionFilterData.getAmount())) {
			// With the string flag set, the amount is compared as text against a prefix pattern,
			// so an entered 12.5 matches amounts the database renders as 12.50 or 12.57 but not
			// 125.00.
			if (Utils.getPrimitiveFromBoolean(paymentTransactionFilterData.getFilterAmountAsString())) {
				queryBuilder.append("AND CONCAT(P.amount,'') LIKE :amount ");
			} else {
				queryBuilder.append("AND P.amount = :amount ");
			}
		}
		// Owner, invoice number and reference are matched case-insensitively as substrings: the
		// column is upper-cased in JPQL and the parameter is upper-cased and wrapped in % below.
		if (StringUtils.isNotBlank(paymentTransactionFilterData.getOwner())) {
			queryBuilder.append("AND UPPER(P.owner) LIKE :owner ");
		}
		if (StringUtils.isNotBlank(paymentTransactionFilterData.getInvoiceNumber())) {
			queryBuilder.append("AND UPPER(P.invoiceNumber) LIKE :invoiceNumber ");
		}
		if (StringUtils.isNotBlank(paymentTransactionFilterData.getReference())) {
			queryBuilder.append("AND UPPER(P.reference) LIKE :reference ");
		}
		
		// A null showOutstanding is treated as false. When true, only rows with unused payment
		// balance remain.
		if(Objects.nonNull(paymentTransactionFilterData.getShowOutstanding()) && paymentTransactionFilterData.getShowOutstanding()) {
			queryBuilder.append("AND P.saldkontPaymentZaPlacilo > P.saldkontPaymentPorabljeno ");
		}

		return queryBuilder.toString();
	}
	
	private <T> TypedQuery<T> setParametersAndReturnQueryForPaymentTransaction(MarinaProxy marinaProxy, Class<T> targetClass, VPaymentTransaction paymentTransactionFilterData, String queryStr) {
		TypedQuery<T> query = em.createQuery(queryStr, targetClass);
		if (Objects.nonNull(paymentTransactionFilterData.getTransactionDateFrom())) {
			query.setParameter("transactionDateFrom", paymentTransactionFilterData.getTransactionDateFrom());
		}
		if (Objects.nonNull(paymentTransactionFilterData.getTransactionDateTo())) {
			query.setParameter("transactionDateTo", paymentTransactionFilterData.getTransactionDateTo());
		}
		if (Objects.nonNull(paymentTransactionFilterData.getNnlocationId())) {
			query.setParameter("nnlocationId", paymentTransactionFilterData.getNnlocationId());
		}
		if (Objects.nonNull(paymentTransactionFilterData.getIdCards())) {
			query.setParameter("idcards", paymentTransactionFilterData.getIdCards());
		}
		if (Objects.nonNull(paymentTransactionFilterData.getPaymentNknjizba())) {
			query.setParameter("paymentnknjizba", paymentTransactionFilterData.getPaymentNknjizba());
		}		
		// Must mirror the status branch of the query text: the open-and-completed case binds
		// statusOpen and statusComplete, every other case binds status.
		if (Objects.nonNull(paymentTransactionFilterData.getStatus())) {
			if (PaymentTransaction.Status.fromCode(paymentTransactionFilterData.getStatus()).isOpenAndCompleted()) {
				query.setParameter("statusOpen", PaymentTransaction.Status.OPEN.getCode());
				query.setParameter("statusComplete", PaymentTransaction.Status.COMPLETED.getCode());
			} else {
				query.setParameter("status", paymentTransactionFilterData.getStatus());
			}
		}
			
		if (Objects.nonNull(paymentTransactionFilterData.getAmount())) {
			if (Utils.getPrimitiveFromBoolean(paymentTransactionFilterData.getFilterAmountAsString())) {
				// toPlainString keeps exponent notation out of the LIKE pattern, and only a
				// trailing % is added, so this is a prefix match, unlike the owner, invoice and
				// reference filters.
				query.setParameter("amount", StringUtils.trimAndSetToUpperCase(marinaProxy.getLocale(), paymentTransactionFilterData.getAmount().toPlainString()) + "%");
			} else {
				query.setParameter("amount", paymentTransactionFilterData.getAmount());
			}
		}
		if (StringUtils.isNotBlank(paymentTransactionFilterData.getOwner())) {
			query.setParameter("owner", "%" + StringUtils.trimAndSetToUpperCase(marinaProxy.getLocale(), paymentTransactionFilterData.getOwner()) + "%");
		}
		if (StringUtils.isNotBlank(paymentTransactionFilterData.getInvoiceNumber())) {
			query.setParameter("invoiceNumber", "%" + StringUtils.trimAndSetToUpperCase(marinaProxy.getLocale(), paymentTransactionFilterData.getInvoiceNumber()) + "%");
		}
		if (StringUtils.isNotBlank(paymentTransactionFilterData.getReference())) {
			query.setParameter("reference", "%" + StringUtils.trimAndSetToUpperCase(marinaProxy.getLocale(), paymentTransactionFilterData.getReference()) + "%");
		}
		
		return query;
	}
	
	/**
	 * Without sort states, a map holding only transactionDate mapped to false is used. QueryUtils
	 * turns the map and the "id" key into the ORDER BY text appended after the filter.
	 */
	private String getPaymentTransactionSortCriteria(MarinaProxy marinaProxy, String entityPrefix, LinkedHashMap<String, Boolean> propertiesSortStates) {
		if (Utils.isNullOrEmpty(propertiesSortStates)) {
			LinkedHashMap<String, Boolean> defaultPropSortStates = new LinkedHashMap<>();
			defaultPropSortStates.put("transactionDate", false);
			return QueryUtils.createSortCriteria(entityPrefix, "id", defaultPropSortStates);
		}
		return QueryUtils.createSortCriteria(entityPrefix, "id", propertiesSortStates);
	}

	/**
	 * Validation runs first, so an invalid row is neither inserted nor updated. A null id means a
	 * new row, which also gets the location and status defaults.
	 */
	@Override
	public void checkAndInsertOrUpdatePaymentTransaction(MarinaProxy marinaProxy, PaymentTransaction paymentTransaction) throws CheckException {
		checkPaymentTransaction(marinaProxy, paymentTransaction);
		if (Objects.isNull(paymentTransaction.getId())) {
			insertPaymentTransaction(marinaProxy, paymentTransaction);
		} else {
			updatePaymentTransaction(marinaProxy, paymentTransaction);
		}
	}

	/**
	 * Only the transaction date and the amount are required. Messages are translated through the
	 * proxy, with the field label inserted into VALUE_MUST_BE_INSERTED.
	 */
	public void checkPaymentTransaction(MarinaProxy marinaProxy, PaymentTransaction paymentTransaction) throws CheckException {
		if (Objects.isNull(paymentTransaction.getTransactionDate())) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("TRANSACTION_DATE")));
		}
		if (Objects.isNull(paymentTransaction.getAmount())) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("AMOUNT_NP")));
		}
	}

	/**
	 * An unknown format is rejected. The FTP format ignores the given file, pulls its files from
	 * SFTP and throws any collected errors. Every other format needs a file. A null or empty parse
	 * result creates no batch.
	 */
	@Override
	public void importPaymentTransactionDataFromFile(MarinaProxy marinaProxy, File file) throws IrmException {
		PaymentImportFormat paymentImportFormat = getPaymentImportFormat(marinaProxy);
		if(paymentImportFormat.isUnknown()) {
			throw new CheckException(marinaProxy.getTranslation("INAPPROPRIATE_SETTINGS_FOR_REQUIRED_ACTION"));
		} else if (paymentImportFormat.isCbaFtp()) {
			importMissingBPAYandEFTTransactions(marinaProxy, true);
			return;
		} else if (Objects.isNull(file) && !paymentImportFormat.isCbaFtp()) {
			throw new CheckException(marinaProxy.getTranslation("FILE_NOT_SPECIFIED"));
		}
		List<PaymentTransaction> paymentTransactions = tryToGetPaymentTransactionsFromFileOrList(marinaProxy, file, null, paymentImportFormat);
		if (Utils.isNotNullOrEmpty(paymentTransactions)) {
			importPaymentTransactions(marinaProxy, file.getName(), paymentTransactions);
		}
	}
	
	/**
	 * Imports a list the caller has already built, under the given file name. A null or empty list
	 * creates no batch.
	 */
	@Override
	public void importAndCommitPaymentTransactions(MarinaProxy marinaProxy, String paymentFileName, List<PaymentTransaction> paymentTransactionList) {
		if (Utils.isNotNullOrEmpty(paymentTransactionList)) {
			importPaymentTransactions(marinaProxy, paymentFileName, paymentTransactionList);
		}
	}

	/**
	 * Imports the bank's BPAY and transaction (EFT) files on the SFTP server that have not been
	 * imported yet; the errors are thrown when asked, else logged.
	 */
	@Override
	public void importMissingBPAYandEFTTransactions(MarinaProxy marinaProxy, boolean throwExceptionOnError) throws IrmException {
		String errors = importAutoPaymentTransactionData(marinaProxy);
		if (StringUtils.isNotBlank(errors)) {
			if (throwExceptionOnError) {
				throw new IrmException(errors);
			}
			Logger.log(errors);
		}
	}

	/**
	 * A transaction that already has its payment cannot get another one.
	 */
	@Override
	public void checkIfPaymentWasAllreadyCreated(MarinaProxy marinaProxy, VPaymentTransaction vPaymentTransaction) throws CheckException {
		PaymentTransaction paymentTransaction = utilsEJB.findEntity(PaymentTransaction.class, vPaymentTransaction.getId());
		if (Objects.nonNull(paymentTransaction) && Objects.nonNull(paymentTransaction.getIdSaldkontPay())) {
			Saldkont payment = utilsEJB.findEntity(Saldkont.class, paymentTransaction.getIdSaldkontPay());
			// The payment's NRacuna is added in brackets when its Saldkont row can still be found;
			// otherwise only the translated text is used.
			throw new CheckException(marinaProxy.getTranslation("PAYMENT_ALREADY_CREATED")
					+ (Objects.nonNull(payment) ? " (" + payment.getNRacuna() + ")" : ""));
		}
	}

	/**
	 * One batch per call, and its id is stamped on every transaction of the list;
	 * markAllFromFilePaymentTransactionAsDeleted later finds the file's rows through that id.
	 */
	private void importPaymentTransactions(MarinaProxy marinaProxy, String fileName, List<PaymentTransaction> paymentTransactions) {
		Batch batch = createAndInsertBatchForPaymentTransactionImport(marinaProxy, fileName);		
		setAdditionalValuesAndInsertPaymentTransactions(marinaProxy, batch, paymentTransactions);
	}
	
	/*
	 * CBA FTP importPaymentTransactionDataFromFile
	 */
	@Override
	public String importAutoPaymentTransactionData(MarinaProxy marinaProxy) throws IrmException {
		PaymentImportFormat paymentImportFormat = getPaymentImportFormat(marinaProxy);
		StringBuilder stringBuilder = new StringBuilder();
		String errors = null;
		boolean isError = false;
		
		// Only the FTP format reads from SFTP. For any other format nothing happens and null is
		// returned.
		if (paymentImportFormat.isCbaFtp()) {
			List<FileByteData> files = ftpClientEJB.getFilesFromSFtpServer();
			for(FileByteData file : files) {
				// A file is skipped when a BANK_FEED batch with its name already exists, so
				// repeated runs do not import the same file twice.
				if(!batchEJB.doesAnyBatchExistByFileNameAndType(file.getFilename(), Batch.BatchType.BANK_FEED.getCode())) {
					try {
						// The batch is inserted before parsing, so a file that parses to null or
						// to no rows, such as an excluded or unrecognised one, still gets a batch
						// and is skipped on later runs.
						Batch batch = createAndInsertBatchForPaymentTransactionImport(marinaProxy, file.getFilename());
						List<PaymentTransaction> paymentTransactions = tryToGetPaymentTransactionsFromFileOrList(marinaProxy, null, file, paymentImportFormat);
						if (Utils.isNotNullOrEmpty(paymentTransactions)) {
							setAdditionalValuesAndInsertPaymentTransactions(marinaProxy, batch, paymentTransactions);
						}
					} catch (InternalNRException e) {
						stringBuilder.append(e.getMessage() + Const.LINE_SEPARATOR);
						isError = true;
					}
				}
			}
		
			// Stays null when no file failed; otherwise it holds one line per failed file.
			if(isError) errors = stringBuilder.toString();
		}
		
		return errors;
	}

	@Override
	public PaymentImportFormat getPaymentImportFormat(MarinaProxy marinaProxy) {
		Nnfirma company = companyEJB.getCompany(marinaProxy.getLocationId());
		if(Objects.nonNull(company) && StringUtils.isNotBlank(company.getPaymentImportFormat())) {
			return PaymentImportFormat.fromCode(company.getPaymentImportFormat());
		} else {
			return PaymentImportFormat.fromCode(settingsEJB.getMarinaMarinaStringSetting(SNastavitveNaziv.PAYMENT_IMPORT_FORMAT, false));
		}
	}
	
	/**
	 * The batch is created already marked complete and typed BANK_FEED, the type the
	 * duplicate-file check in importAutoPaymentTransactionData looks for.
	 */
	private Batch createAndInsertBatchForPaymentTransactionImport(MarinaProxy marinaProxy, String fileName) {
		Batch batch = new Batch();
		batch.setVrsta(Batch.BatchType.BANK_FEED.getCode());
		batch.setComplete(YesNoKey.YES.engVal());
		batch.setFileName(fileName);
		batchEJB.insertBatch(marinaProxy, batch);
		return batch;
	}

	/**
	 * File formats read the File argument, while the FTP format reads fileData. A format with no
	 * branch here returns null, which callers treat as nothing to import.
	 */
	private List<PaymentTransaction> tryToGetPaymentTransactionsFromFileOrList(MarinaProxy marinaProxy, File file, FileByteData fileData, PaymentImportFormat paymentImportFormat) throws IrmException {
		if (paymentImportFormat.isCoda()) {
			return tryToGetPaymentTransactionsFromCodaFile(marinaProxy, file);
		} else if (paymentImportFormat.isAbacus()) {
			return tryToGetPaymentTransactionsFromAbacusFile(marinaProxy, file);
		} else if (paymentImportFormat.isSepa()) {
			return tryToGetPaymentTransactionsFromSepaFile(marinaProxy, file);
		} else if (paymentImportFormat.isCba()) {
			return tryToGetPaymentTransactionsFromCbaFile(marinaProxy, file);
		} else if (paymentImportFormat.isCbaFtp()) {
			return tryToGetPaymentTransactionsFromCbaFtpFile(marinaProxy, fileData);
		} else if (paymentImportFormat.isUscoCsv()) {
			return tryToGetPaymentTransactionsFromUscoFile(marinaProxy, file);
		} else if (paymentImportFormat.isFirstAbuDhabiBank()) {
			return tryToGetPaymentTransactionsFromFirstAbuDhabiBankFile(marinaProxy, file);
		}
		return null;
	}

	private List<PaymentTransaction> tryToGetPaymentTransactionsFromCodaFile(MarinaProxy marinaProxy, File file) throws CheckException {
		if (FileUtils.isFileExtensionOK(file, FileType.CODA)) {
			return getPaymentTransactionsFromCodaFile(marinaProxy, file);
		} else {
			throw new CheckException(marinaProxy.getTranslation("WRONG_FILE_TYPE"));
		}
	}
	
	/**
	 * The CODA_IMPORT_USE_ENTRY_DATE_FOR_TRANSACTION_DATE setting decides whether CodaUtils uses
	 * the entry date as the transaction date.
	 */
	private List<PaymentTransaction> getPaymentTransactionsFromCodaFile(MarinaProxy marinaProxy, File codaFile) {
		CodaParamData codaParam = new CodaParamData(codaFile);
		codaParam.setTransactionEntryDate(settingsEJB.getMarinaMarinaBooleanSetting(SNastavitveNaziv.CODA_IMPORT_USE_ENTRY_DATE_FOR_TRANSACTION_DATE, false));
		return CodaUtils.getPaymentTransactionsFromCodaFile(codaParam);
	}

		
	private List<PaymentTransaction> tryToGetPaymentTransactionsFromAbacusFile(MarinaProxy marinaProxy, File file) throws IrmException {
		if (FileUtils.isFileExtensionOK(file, FileType.SPREADSHEET)) {
			return getPaymentTransactionsFromAbacusFile(marinaProxy, file);
		} else {
			throw new CheckException(marinaProxy.getTranslation("WRONG_FILE_TYPE"));
		}
	}
	
	private List<PaymentTransaction> getPaymentTransactionsFromAbacusFile(MarinaProxy marinaProxy, File abacusFile) throws InternalException {
		return readPaymentTransactionsFromAbacusExcelFile(abacusFile);
	}
	
	/**
	 * Reads only the first sheet. Row 0 and rows whose first cell holds no date are skipped.
	 * Columns used: 0 date, 3 text, 4 amount, 6 invoice number. An IOException is logged and
	 * rethrown as InternalException with its message.
	 */
	private List<PaymentTransaction> readPaymentTransactionsFromAbacusExcelFile(File abacusFile) throws InternalException {
		try {
			List<PaymentTransaction> paymentTransactions = new LinkedList<>();
			// try-with-resources closes the workbook even when a row fails to convert.
			try(Workbook workbook = WorkbookFactory.create(abacusFile)) {
				Sheet sheet = workbook.getSheetAt(0);
				for(Row row : sheet) {
					if((row.getRowNum() != 0) && (!Objects.isNull(row.getCell(0).getDateCellValue()))) {
						PaymentTransaction paymentTransaction = createPaymentTransactionFromAbacusExcelRow(row);
						if(Objects.nonNull(paymentTransaction)) {
							paymentTransactions.add(paymentTransaction);
						}
					}
				}
			}
			return paymentTransactions;
		} catch (IOException e) {
			Logger.log(e);
			throw new InternalException(e.getMessage());
		}
	}
	
	private PaymentTransaction createPaymentTransactionFromAbacusExcelRow(Row row) {
		PaymentTransaction paymentTransaction = new PaymentTransaction();
		paymentTransaction.setTransactionDate(DateUtils.convertDateToLocalDate(row.getCell(0).getDateCellValue()));
		paymentTransaction.setTransactionMessage(getTransactionMessageFromAbacusExcelRow(row));
		// BigDecimal.valueOf goes through the double's text form, so a cell holding 12.5 becomes
		// exactly 12.5, not a long binary fraction.
		paymentTransaction.setAmount(BigDecimal.valueOf(row.getCell(4).getNumericCellValue()));
		paymentTransaction.setInvoiceNumber(StringUtils.emptyIfNull(row.getCell(6).getStringCellValue()).trim());
		return paymentTransaction;
	}
	
	/**
	 * Column 3 is appended after " - " only when column 6 is non-blank. "INV12" and "Rent" give
	 * "INV12 - Rent"; with a blank column 6 the result is that blank value alone.
	 */
	private String getTransactionMessageFromAbacusExcelRow(Row row) {
		String transactionMessage = StringUtils.emptyIfNull(row.getCell(6).getStringCellValue());
		if(StringUtils.isNotBlank(row.getCell(3).getStringCellValue())) {
			transactionMessage += StringUtils.isBlank(transactionMessage) ? "" : " - " + row.getCell(3).getStringCellValue();
		}
		return transactionMessage;
	}
	
	/**
	 * A wrong extension raises CheckException. Any failure while reading or parsing becomes an
	 * IrmException that carries only the original message.
	 */
	private List<PaymentTransaction> tryToGetPaymentTransactionsFromSepaFile(MarinaProxy marinaProxy, File file) throws IrmException {
		if (FileUtils.isFileExtensionOK(file, FileType.XML)) {
			try {
				return getPaymentTransactionsFromSepaFile(marinaProxy, file);
			} catch (Exception e) {
				throw new IrmException(e.getMessage());
			}
		} else {
			throw new CheckException(marinaProxy.getTranslation("WRONG_FILE_TYPE"));
		}
	}
	
	/**
	 * The whole file is read as UTF-8 and parsed by PaymentsImportXmlEJB. Only credit entries
	 * become transactions; other entries are dropped. The statement account is resolved to a
	 * company account id through ownerAccountEJB.
	 */
	private List<PaymentTransaction> getPaymentTransactionsFromSepaFile(MarinaProxy marinaProxy, File sepaFile) throws Exception {
		String xmlContent = new String(Files.readAllBytes(sepaFile.toPath()), StandardCharsets.UTF_8);
		List<SepaPaymentData> sepaPayments = paymentImportXmlEJB.importPayments(xmlContent);
		List<PaymentTransaction> paymentTransactions = new ArrayList<>(sepaPayments.size());
		for (SepaPaymentData sepaPayment : sepaPayments) {
			if (sepaPayment.getPaymentType().isCredit()) {
				PaymentTransaction paymentTransaction = getPaymentTransactionFromSepaPaymentData(sepaPayment);
				paymentTransaction.setIdAccount(ownerAccountEJB.getAccountIdForCompany(marinaProxy, paymentTransaction.getStatementAccount()));
				paymentTransactions.add(paymentTransaction);
			}
		}
		return paymentTransactions;
	}

	/**
	 * The statement account fills both accountTo and statementAccount. The payer's account number
	 * goes to accountFrom, which the owner lookup during import later uses.
	 */
	private PaymentTransaction getPaymentTransactionFromSepaPaymentData(SepaPaymentData sepaPaymentData) {
		PaymentTransaction paymentTransaction = new PaymentTransaction();
		paymentTransaction.setTransactionDate(sepaPaymentData.getDate());
		paymentTransaction.setAccountTo(sepaPaymentData.getStatementAccount());
		paymentTransaction.setAccountFrom(sepaPaymentData.getAccountNumber());
		paymentTransaction.setAmount(sepaPaymentData.getAmount());
		paymentTransaction.setBic(sepaPaymentData.getBic());
		paymentTransaction.setReference(sepaPaymentData.getPaymentNumber());
		paymentTransaction.setTransactionMessage(sepaPaymentData.getDescription());
		paymentTransaction.setName(sepaPaymentData.getName());
		paymentTransaction.setAddress(sepaPaymentData.getAddress());
		paymentTransaction.setCity(sepaPaymentData.getCity());
		paymentTransaction.setCountryCode(sepaPaymentData.getCountry());
		paymentTransaction.setStatementNr(sepaPaymentData.getStatementNumber());
		paymentTransaction.setStatementAccount(sepaPaymentData.getStatementAccount());
		return paymentTransaction;
	}

	private List<PaymentTransaction> tryToGetPaymentTransactionsFromCbaFile(MarinaProxy marinaProxy, File file) {
		List<PaymentTransaction> paymentTransactions = new ArrayList<>();
		List<String> cbaLines = FileUtils.readAllLinesFromFile(file);
		int i = 0;
		for (String line : cbaLines) {
			if (i != 0) {
				// The pattern splits only at commas followed by an even number of quotes, so
				// a,"b,c",d gives three fields with the quotes kept on the middle one. Limit -1
				// keeps trailing empty fields.
				String[] data = line.split(",(?=(?:[^\"]*\"[^\"]*\")*[^\"]*$)", -1); //za spostd pravilno ločevanje, ki lahko v opisu dransakcije vsebuje ločilo
				String extDescription = null;
				if (data.length > 6) {
					extDescription = StringUtils.emptyIfNull(data[6]);
				}

				if (!StringUtils.isBlank(data[4])) {
					PaymentTransaction payment = new PaymentTransaction();
					payment.setTransactionDate(LocalDate.parse(data[0], DateTimeFormatter.ofPattern("d/MM/yyyy")));
					payment.setTransactionMessage(StringUtils.emptyIfNull(data[1]));
					payment.setCurrencyCode(data[2]);
					// The amount text must be a plain decimal; anything else makes the BigDecimal
					// constructor throw and stops the whole file.
					payment.setAmount(new BigDecimal(data[4]));
					payment.setNnlocationId(marinaProxy.getLocationId());
					payment.setComment(extDescription);
					paymentTransactions.add(payment);
					Logger.log("Imported transaction: " + line);
				} else {
					if (!StringUtils.isBlank(data[3])) {
						Logger.log("Skipped output transaction: " + line);
					}
				}	
			}	
			i++;
		}
		
		return paymentTransactions;
	}
	
	/**
	 * The type is the upper-cased first four characters of the name, so a name needs at least four
	 * characters. Names starting with a non-blank entry of the comma-separated
	 * cba.file.exclude.list property return null, compared case-sensitively as given. Only BTRS
	 * and BPAY are parsed; other types return null.
	 */
	private List<PaymentTransaction> tryToGetPaymentTransactionsFromCbaFtpFile(MarinaProxy marinaProxy, FileByteData fileData) throws IrmException {
		String filename = fileData.getFilename();
		String fileType = filename.toUpperCase().substring(0, 4);
		String fileExludeListProperty = ConfigUtils.getProperty("cba.file.exclude.list", "");
		List<String> fileExludeList = Arrays.asList(fileExludeListProperty.split(","));
		
//		Skip files whose name starts with an excluded prefix
		if (fileExludeList.stream().anyMatch(f -> StringUtils.isNotBlank(f) && StringUtils.emptyIfNull(filename).startsWith(f))) {
			return null;
		}
		
		if (fileType.equals("BTRS")) {
			return tryToGetPaymentTransactionsFromBtrsFile(marinaProxy, fileData);
		} else if (fileType.equals("BPAY")) {
			return tryToGetPaymentTransactionsFromBpayFile(marinaProxy, fileData);
		}
		
		return null;
	}
	
	/**
	 * Two passes over the same lines. The first reads header records: 01 gives the date in field
	 * 3, 02 gives a date in field 4 when present and the currency in field 6, and 03 gives the
	 * account in field 1. A later record of a kind overwrites an earlier one. With no 03 record
	 * the file yields null. The second pass turns record 16 lines into transactions.
	 */
	private List<PaymentTransaction> tryToGetPaymentTransactionsFromBtrsFile(MarinaProxy marinaProxy, FileByteData fileData) throws IrmException {
		List<PaymentTransaction> paymentTransactions = new ArrayList<>();
		List<String> cbaLines = fileData.getReaderData();
		
		// A copy goes to a unique temporary directory. A failure there is only logged and does not
		// stop the import.
		try {
			FileUtils.writeStringToFile(fileData.getReaderData(), fileData.getFilename(), CommonUtils.getUniqueTemporaryDirectoryPath());
		} catch (Exception e) {
			Logger.log("tryToGetPaymentTransactionsFromBtrsFile writeFileByteDataToFile " + fileData.getFilename() + ": " + e.getMessage());
		}
		
		// The full content is recorded as an IMPORT action before any parsing, so even files that
		// later yield nothing are recorded.
		writeActActionForImport(marinaProxy, fileData.getFilename(), cbaLines);		
		
		String[] excludeList = settingsEJB.getMarinaMarinaStringArraySetting(marinaProxy, SNastavitveNaziv.PAYMENT_TRANSACTION_EXCLUDE_DESC, false);
		
		String createDate = null;
		String accountNumber = null;
		String currencyCode = null;
		Long locationId = null;
		boolean isLine03 = false;
		// The PAYMENT Nknjizba is fetched once per file and passed to applyPaymentType for card,
		// cash and cheque types.
		Nknjizba paymentNknjizba = knjizbaEJB.getNknjizbaBySaldkont(NknjizbaType.PAYMENT.getCode());
	
		for (String line : cbaLines) {
			String[] data = line.split(",(?=(?:[^\"]*\"[^\"]*\")*[^\"]*$)", -1); //za spostd pravilno ločevanje, ki lahko v opisu dransakcije vsebuje ločilo
			
			if (data[0].equals("01")) {
				createDate = data[3];
			} else if (data[0].equals("02")) {
				if (!StringUtils.isBlank(data[4])) {
					createDate = data[4];
				}
				currencyCode = data[6];
			} else if (data[0].equals("03")) {
				accountNumber = data[1];
				isLine03 = true;
			}
		}
		
		if (!isLine03) {
			return null;
		} else {
			
			if(Objects.isNull(accountNumber)) {
				throw new InternalNRException("Internal error: accountNumber in imported CBA file not found (" + fileData.getFilename() + ")!");
			}
			
			//locationId skrbi, da se plačila upisujejo na pravo marino
			if(settingsEJB.isMarinaLocationsModule(false)) {
				// With the locations module on, the account must map to a location, else the whole
				// file fails with InternalNRException, which importAutoPaymentTransactionData
				// collects per file. With the module off, locationId stays null.
				locationId = getNnlocationIdFromAccount(accountNumber);
				
				if(Objects.isNull(locationId)) {
					throw new InternalNRException("Internal error: locationId for imported CBA file not found ( account: " + accountNumber + " in file " + fileData.getFilename() + ")!");
				}
			}
			
			for (String line : cbaLines) {
				String[] data = line.split(",", -1);
				if (data[0].equals("16")) {
					
					// Record 16 fields: 1 type, 2 amount, 4 bank reference, 5 customer reference,
					// 6 description. Types not in the configured credit list and descriptions on
					// the exclude list are skipped.
					String transactionType = data[1];
					
					if (!isCreditTransaction(transactionType)) continue;
										
					// The raw field is divided by Const.ONE_HUNDRED, so "12345" becomes 123.45.
					BigDecimal amount = new BigDecimal(data[2]).divide(Const.ONE_HUNDRED);
					String bankReference = data[4];
					String customerReference = data[5];
					String extDescription = data[6];
					
					if(doesTransactionNeedsToBeExcluded(excludeList, extDescription)) continue;

					PaymentTransaction payment = new PaymentTransaction();
					payment.setAccountTo(accountNumber);
					// Uses the last date seen in the header pass, taken from 02 when present, else
					// from 01. If neither is present or valid the parse throws and the file fails.
					payment.setTransactionDate(LocalDate.parse(createDate, DateTimeFormatter.ofPattern("yyMMdd")));
					payment.setTransactionMessage(StringUtils.emptyIfNull(bankReference));
					payment.setReference(customerReference);
					payment.setCurrencyCode(currencyCode);
					payment.setAmount(amount);
					payment.setNnlocationId(locationId);
					// The comment keeps the description and the type code joined by a space, since
					// no other field stores the type.
					payment.setComment(extDescription + " " + transactionType);

					// The payment type is chosen from the type code and description, then applied
					// to set the record type and idCards.
					Nncard paymentType = getRecordAndPaymentTypeBasedOnCode(transactionType, extDescription, payment);
					applyPaymentType(paymentNknjizba, payment, paymentType);

					paymentTransactions.add(payment);
					
				}	
			}	
			
			return paymentTransactions;
		}
	}

	/**
	 * Bank transfers get the TRANSFER record and their card id, but only when that Nknjizba
	 * exists. Card, cash and cheque types get the passed PAYMENT record. GENERATE_RECORD types get
	 * the Nknjizba of their own saldkont code. Any non-transfer, non-null type sets idCards. A
	 * null type changes nothing.
	 */
	private void applyPaymentType(Nknjizba paymentNknjizba, PaymentTransaction payment, Nncard paymentType) {
		if (isBankTransfer(paymentType)) {
			Nknjizba knjizba = knjizbaEJB.getNknjizbaBySaldkont(NknjizbaType.TRANSFER.getCode());
			if (Objects.nonNull(knjizba)) {
				payment.setPaymentNknjizba(knjizba.getNknjizba());
				payment.setIdCards(paymentType.getIdCards());
			}
		} else if (Objects.nonNull(paymentType)) {
			if (isCreditCard(paymentType) || isCashOrCheque(paymentType)) {
				if (Objects.nonNull(paymentNknjizba)) {
					payment.setPaymentNknjizba(paymentNknjizba.getNknjizba());
				}
			} else if (paymentType.getVrstaDenarja().equals(MoneyType.GENERATE_RECORD.getCode())) {
				Nknjizba knjizba = knjizbaEJB.getNknjizbaBySaldkont(paymentType.getSaldkont());
				if (Objects.nonNull(knjizba)) {
					payment.setPaymentNknjizba(knjizba.getNknjizba());
				}
			}
			payment.setIdCards(paymentType.getIdCards());
		}
	}
	
	/**
	 * Case-insensitive substring test. A null description counts as empty, blank entries are
	 * ignored, and a null or empty list excludes nothing. An entry "Fee" excludes "monthly FEE
	 * charge".
	 */
	private boolean doesTransactionNeedsToBeExcluded(String[] excludeList, String description) {
		boolean exclude = false;
		if (Utils.isNullOrEmpty(excludeList)) {
			return exclude;
		}
		
		for (String excludeItem : excludeList) {
			if (StringUtils.isNotBlank(excludeItem) && StringUtils.emptyIfNull(description).toLowerCase().contains(excludeItem.toLowerCase())) {
				return true;
			}
		}
		
		return exclude;
	}
	
	/**
	 * Same header pass as BTRS, except that record 02 gives a separate payment date. Only record
	 * 30 lines of type 399 or 699 are imported, and 699 amounts are made negative. Unlike BTRS, a
	 * missing location only logs and discards the file by returning null.
	 */
	private List<PaymentTransaction> tryToGetPaymentTransactionsFromBpayFile(MarinaProxy marinaProxy, FileByteData fileData) throws IrmException {
		List<PaymentTransaction> paymentTransactions = new ArrayList<>();
		List<String> cbaLines = fileData.getReaderData();
		
		try {
			FileUtils.writeStringToFile(fileData.getReaderData(), fileData.getFilename(), CommonUtils.getUniqueTemporaryDirectoryPath());
		} catch (Exception e) {
			Logger.log("tryToGetPaymentTransactionsFromBpayFile writeFileByteDataToFile " + fileData.getFilename() + ": " + e.getMessage());
		}
		
		writeActActionForImport(marinaProxy, fileData.getFilename(), cbaLines);
		
		String[] excludeList = settingsEJB.getMarinaMarinaStringArraySetting(marinaProxy, SNastavitveNaziv.PAYMENT_TRANSACTION_EXCLUDE_DESC, false);
		
		String createDate = null;
		String paymentDate = null;
		String accountNumber = null;
		String currencyCode = null;
		Long locationId = null;
		boolean isLine03 = false;
		// The active Nncard with the "bpay" ext description is required; without it the whole file
		// fails with InternalNRException.
		Nncard paymentType = getBpayPaymentType();
		if(Objects.isNull(paymentType)) {
			throw new InternalNRException("Internal error: BPAY payment type not foud!");
		}
		
		Nknjizba paymentNknjizba = null;
		// One record type for the whole file from that Nncard's money type: GENERATE_RECORD uses
		// its own saldkont code, ACCOUNT_TRANSFER uses TRANSFER, anything else uses PAYMENT.
		if (paymentType.getVrstaDenarja().equals(PlatniInstrumenti.MoneyType.GENERATE_RECORD.getCode())) {
			paymentNknjizba = knjizbaEJB.getNknjizbaBySaldkont(paymentType.getSaldkont());
		}
		else if (paymentType.getVrstaDenarja().equals(PlatniInstrumenti.MoneyType.ACCOUNT_TRANSFER.getCode())) {
			paymentNknjizba = knjizbaEJB.getNknjizbaBySaldkont(NknjizbaType.TRANSFER.getCode());
		}
		else {
			paymentNknjizba = knjizbaEJB.getNknjizbaBySaldkont(NknjizbaType.PAYMENT.getCode());
		}
		
		for (String line : cbaLines) {
			String[] data = line.split(",(?=(?:[^\"]*\"[^\"]*\")*[^\"]*$)", -1); //za spostd pravilno ločevanje, ki lahko v opisu dransakcije vsebuje ločilo
			
			if (data[0].equals("01")) {
				createDate = data[3];
			}
			else if (data[0].equals("02")) {
				paymentDate = data[4];
				currencyCode = data[6];
			}
			else if (data[0].equals("03")) {
				accountNumber = data[1];
				isLine03 = true;
			}
		}
		
		if (!isLine03) {
			return null;
		} else {
			
			if(Objects.isNull(accountNumber)) {
				throw new InternalNRException("Internal error: accountNumber in imported CBA file not found (" + fileData.getFilename() + ")!");
			}
			
			//locationId skrbi, da se plačila upisujejo na pravo marino
			if(settingsEJB.isMarinaLocationsModule(false)) {
				locationId = getNnlocationIdFromAccount(accountNumber);
				
			if(Objects.isNull(locationId)) {
					Logger.log("LocationId for imported CBA file not found ( account: " + accountNumber + " in file " + fileData.getFilename() + ")! File discarded.");
					return null;
				}
			}
			
			// A blank currency from record 02 defaults to AUD.
			if (StringUtils.isBlank(currencyCode)) currencyCode = "AUD";
			
			for (String line : cbaLines) {
				String[] data = line.split(",", -1);
				if (data[0].equals("30")) {

					String transactionType = data[1];
					// Types other than 399 and 699 are skipped before any field beyond 2 is read.
					if (!transactionType.equals("399") && !transactionType.equals("699")) continue;
					
					BigDecimal amount = new BigDecimal(data[2]).divide(Const.ONE_HUNDRED);
					if (transactionType.equals("699")) {
						// abs().negate() makes the amount negative whatever sign the file gives,
						// so "2500" or "-2500" with type 699 both become -25.
						amount = amount.abs().negate();
					}
					// Record 30 fields: 2 amount, 4 customer reference, 5 bank reference, 14
					// description, 15 name. The two reference fields sit in the opposite order to
					// record 16 in BTRS.
					String bankReference = data[5];
					String customerReference = data[4];
					String extDescription = data[14];
					// The Kupci lookup by customer reference runs before the exclusion test, so it
					// also runs for rows that are then skipped.
					Kupci kupec = getKupecFromCustomerReference(customerReference);
					
					if(doesTransactionNeedsToBeExcluded(excludeList, extDescription)) continue;

					PaymentTransaction payment = new PaymentTransaction();
					payment.setAccountTo(accountNumber);
					// The 02 payment date is tried first. When it is missing or cannot be parsed,
					// the 01 creation date is used, and if that fails too the exception ends the
					// file.
					try {
						payment.setTransactionDate(LocalDate.parse(paymentDate, DateTimeFormatter.ofPattern("yyyyMMdd")));
					} catch (Exception e) {
						payment.setTransactionDate(LocalDate.parse(createDate, DateTimeFormatter.ofPattern("yyyyMMdd")));
					}
					
					payment.setTransactionMessage(StringUtils.emptyIfNull(bankReference));

					payment.setReference(customerReference);
					payment.setCurrencyCode(currencyCode);
					payment.setAmount(amount);
					payment.setNnlocationId(locationId);
					payment.setComment(extDescription + " " + transactionType);
					
					if (Objects.nonNull(paymentNknjizba)) {
						payment.setPaymentNknjizba(paymentNknjizba.getNknjizba());	
					}
					payment.setIdCards(paymentType.getIdCards());
					
					// A matched Kupci supplies name, address, city, country and idLastnika (from
					// getId_2). Without a match only the name from field 15 is set, and owner
					// lookup by account during import finds nothing since accountFrom is empty.
					if(Objects.nonNull(kupec)) {
						payment.setName(kupec.getName());
						payment.setAddress(kupec.getNaslovInMesto());
						payment.setIdLastnika(kupec.getId_2());
						payment.setCity(kupec.getMesto());
						payment.setCountryCode(kupec.getNdrzava());
					} else {
						payment.setName(data[15]);
					}

					paymentTransactions.add(payment);
				}
			}
			
			return paymentTransactions;
		}
	}

    /**
     * A blank reference gives null. When several Kupci share the NKk, the first in query order is
     * used. Any query error is logged and also gives null.
     */
    private Kupci getKupecFromCustomerReference(String customerReference) {
    	
    	if (StringUtils.isBlank(customerReference)) return null;
    	
    	try {
    		List<Kupci> kupci = em.createNamedQuery("Kupci.getAllByNKk", Kupci.class)
			.setParameter("nkk", customerReference)
			.getResultList();
    		
    		if(!Utils.isNotNullOrEmpty(kupci)) return null;
    		
    		return kupci.get(0);
    		
    	} catch (Exception e) {
    		Logger.log("Internal error: " + e.getMessage());
    		
    		return null;
    	}


	}
	
	/**
	 * Returns the first active Nncard whose ext description equals "bpay" ignoring case, or null
	 * when none does.
	 */
	private Nncard getBpayPaymentType() {
		List<Nncard> paymentsList = em.createNamedQuery("Nncard.getAllActive", Nncard.class).getResultList();
		Nncard nncardSelected = null;
		for(Nncard item : paymentsList) {		
			
			if(StringUtils.emptyIfNull(item.getExtDescription()).toLowerCase().equals("bpay")) {
				nncardSelected = item;
				break;			
			}
		}
		return nncardSelected;

	}
    
	/**
	 * Walks active Nncard rows whose ext code list holds the transaction type. Cash and cheque
	 * types match descriptions starting "cash" or "chq" to internal descriptions "cash" or
	 * "cheque". Card types match "pos" descriptions to "eftpos". A row that is neither card nor
	 * cash type is taken at once. The first such match ends the search; with no match the result
	 * is null.
	 */
	private Nncard getRecordAndPaymentTypeBasedOnCode(String code, String description, PaymentTransaction payment) {
		List<Nncard> paymentsList = em.createNamedQuery("Nncard.getAllActive", Nncard.class).getResultList();

		Nncard nncardSelected = null;

		for(Nncard item : paymentsList) {
			
			if (!doesPaymentTypeContainsPaymentCode(code, item.getExtCode())) continue;
			
			// The description checks take its first 4 or 3 characters, lower-cased. Each check
			// runs only after its type test passes, and a description shorter than that does not
			// start with the prefix.
			if (isCashOrCheque(item) && (description.toLowerCase().startsWith("cash")) && (item.getInterniOpis().toLowerCase().equals("cash"))) {
				nncardSelected = item;
				break;		

			} else if (isCashOrCheque(item) && (description.toLowerCase().startsWith("chq")) && (item.getInterniOpis().toLowerCase().equals("cheque"))) {
				nncardSelected = item;
				break;				

			} else if (isCreditCard(item) && (description.toLowerCase().startsWith("pos")) && (item.getInterniOpis().toLowerCase().equals("eftpos"))) {
				nncardSelected = item;
				break;				

			} else if (isCreditCard(item) && !description.toLowerCase().startsWith("pos")) {
				
				// The card number is the second "|"-separated field of the description. A null
				// number maps to UNKNOWN, which falls to the default branch and selects nothing.
				String creditCardNumber = getCreditCardNumber(description);		
				CreditCardType cardType = getCreditCardTypeBasedOnCreditCardNumber(creditCardNumber);
				
				switch (cardType) {
					case MASTERCARD:
						if (Objects.isNull(item.getUsePaymentSystem()) && item.getInternalDesc().toLowerCase().contains("mastercard")) {
							nncardSelected = item;
						}
				    case VISA:
				    	if (Objects.isNull(item.getUsePaymentSystem()) && item.getInternalDesc().toLowerCase().contains("visa")) {
							nncardSelected = item;
							
						}	    
					case AMERICAN_EXPRESS:
						if (Objects.isNull(item.getUsePaymentSystem()) && (item.getInternalDesc().toLowerCase().contains("amex") || item.getInternalDesc().toLowerCase().contains("amercian"))) {
							nncardSelected = item;
						}
					case DINERS_CLUB:
						if (Objects.isNull(item.getUsePaymentSystem()) && item.getInternalDesc().toLowerCase().contains("diners")) {
							nncardSelected = item;
						}
					case DISCOVER:
						if (Objects.isNull(item.getUsePaymentSystem()) && item.getInternalDesc().toLowerCase().contains("discover")) {
							nncardSelected = item;
						}					
					case JCB:
						if (Objects.isNull(item.getUsePaymentSystem()) && item.getInternalDesc().toLowerCase().contains("jcb")) {
							nncardSelected = item;
						}					
					default:
						break;
				}				

			} else if (!isCashOrCheque(item) && !isCreditCard(item)) {
				nncardSelected = item;
				break;	
			}
		}

		return nncardSelected;
	}
	
    /**
     * extCode is a comma-separated list compared element by element. extCode "399,699" holds "399"
     * but not "39". Spaces are not trimmed, so "399, 699" does not hold "699".
     */
    private boolean doesPaymentTypeContainsPaymentCode(String code, String extCode) {
        if (StringUtils.isBlank(code) || StringUtils.isBlank(extCode)) {
        	return false;
        }

        List<String> paymentCodes = Arrays.asList(extCode.split(","));

        if (Objects.nonNull(code) && paymentCodes.contains(code)) {
        	return true;
        }
        
        return false;
    }
	
    /**
     * True for ACCOUNT_TRANSFER, and for GENERATE_RECORD only when its saldkont code is TRANSFER;
     * && binds before ||, so the saldkont test applies to the second case only. A null gives
     * false.
     */
    private boolean isBankTransfer(Nncard cards) {
        if (Objects.nonNull(cards) && ((cards.getVrstaDenarja().equals(MoneyType.ACCOUNT_TRANSFER.getCode())) ||
           (cards.getVrstaDenarja().equals(MoneyType.GENERATE_RECORD.getCode())) && cards.getSaldkont().equals(NknjizbaType.TRANSFER.getCode()))) {
        	return true;
        }
        
        return false;
    }
    
    /**
     * Cards that have a UsePaymentSystem value do not count here, so they fall into the other
     * branches of the callers.
     */
    private boolean isCreditCard(Nncard cards) {
        if (Objects.nonNull(cards) && cards.getVrstaDenarja().equals(MoneyType.CREDIT_CARD.getCode()) && Objects.isNull(cards.getUsePaymentSystem())) {
        	return true;
        }
        
        return false;
    }
    
    /**
     * True for domestic cash, foreign cash or cheque money types; a null gives false.
     */
    private boolean isCashOrCheque(Nncard cards) {
        if (Objects.nonNull(cards) && (cards.getVrstaDenarja().equals(MoneyType.DOMESTIC_CASH.getCode()) ||
        	cards.getVrstaDenarja().equals(MoneyType.FOREIGN_CASH.getCode()) ||
        	cards.getVrstaDenarja().equals(MoneyType.CHEQUE.getCode()))) {
        	return true;
        }
        
        return false;
    }
    
	/**
	 * "abc|4000|def" gives "4000"; text without a second field gives null. An exception, such as a
	 * null description, is printed and also gives null.
	 */
	private String getCreditCardNumber(String description) {
		try {
			String[] data = description.split("\\|");
			
			if(data.length >= 2 && Objects.nonNull(data[1])) {
				return data[1];
			} else {
				return null;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
	
	/**
	 * Prefixes are tested in order: 4 VISA, 5 MASTERCARD, 34 or 37 AMERICAN_EXPRESS, 300 to 305 or
	 * 36 or 38 DINERS_CLUB, 65 or 6011 DISCOVER, 35 or 2131 or 1800 JCB. A null gives UNKNOWN. A
	 * number shorter than the prefix being tested makes subSequence throw, so "6" fails at the
	 * two-character test.
	 */
	private CreditCardType getCreditCardTypeBasedOnCreditCardNumber(String creditCardNumber) {
		if (Objects.isNull(creditCardNumber)) return CreditCardType.UNKNOWN;
				
		if (creditCardNumber.subSequence(0, 1).equals("4")) {
			return CreditCardType.VISA;
		} else if (creditCardNumber.subSequence(0, 1).equals("5")) {
			return CreditCardType.MASTERCARD;
		} else if (java.util.Arrays.asList("34", "37").contains(creditCardNumber.subSequence(0, 2))) {
			return CreditCardType.AMERICAN_EXPRESS;
		} else if (java.util.Arrays.asList("300", "301", "302", "303", "304", "305").contains(creditCardNumber.subSequence(0, 3)) ||
				java.util.Arrays.asList("36", "38").contains(creditCardNumber.subSequence(0, 2))) {
			return CreditCardType.DINERS_CLUB;
		} else if (creditCardNumber.subSequence(0, 2).equals("65") || creditCardNumber.subSequence(0, 4).equals("6011")) {
			    return CreditCardType.DISCOVER;
		} else if (creditCardNumber.subSequence(0, 2).equals("35") ||
				java.util.Arrays.asList("2131", "1800").contains(creditCardNumber.subSequence(0, 4))) {
				    return CreditCardType.JCB;
		}
		
		return CreditCardType.UNKNOWN;
	}
	
	private List<PaymentTransaction> tryToGetPaymentTransactionsFromUscoFile(MarinaProxy marinaProxy, File file) throws IrmException {
		return tryToGetPaymentTransactionsFromUsco(marinaProxy, file);
	}
	
	/**
	 * Every line is a transaction candidate, with no header skip. Fields: 0 account, 1 date as
	 * dd-MMM-yyyy in US locale, 2 message, 5 amount. The currency is the home currency and the
	 * record type is always TRANSFER, so that Nknjizba must exist.
	 */
	private List<PaymentTransaction> tryToGetPaymentTransactionsFromUsco(MarinaProxy marinaProxy, File file) {
		
		List<PaymentTransaction> paymentTransactions = new ArrayList<>();

		List<String> uscoLines = FileUtils.readAllLinesFromFile(file);

		writeActActionForImport(marinaProxy, file.getName(), uscoLines);
		
		String createDate = null;
		String accountNumber = null;
		// All rows get the proxy's location; no account-to-location mapping is used for this
		// format.
		Long locationId = marinaProxy.getLocationId();

		for (String line : uscoLines) {
			String[] data = line.split(",", -1); 
			accountNumber = data[0];
			
			// Quotes are removed before the type filter and before the fixed character offsets, so
			// the offsets count characters of the unquoted text.
			String bankReference = StringUtils.emptyIfNull(data[2]).replaceAll("\"", "");

			if (isUscoTransactionTypeOkForImport(marinaProxy, bankReference)) {	//import samo določenih transacij
				PaymentTransaction payment = new PaymentTransaction();
				payment.setAccountTo(accountNumber);
				
				createDate = data[1];
				payment.setTransactionDate(LocalDate.parse(createDate, DateTimeFormatter.ofPattern("dd-MMM-yyyy", Locale.US)));

				BigDecimal amount = new BigDecimal(data[5]);
				payment.setTransactionMessage(StringUtils.emptyIfNull(bankReference));
				
				String customer = tryToGetCustomerFromTransferComment(bankReference);
				payment.setName(customer);
				payment.setIdLastnika(tryToFindCustomerIdFromName(customer));
				// The reference is characters 43 to 57 of the message, trimmed, or null when
				// empty, so accepted messages need at least 58 characters.
				payment.setReference(StringUtils.nullIfEmpty(StringUtils.emptyIfNull(bankReference).substring(43, 58).trim()));
				payment.setCurrencyCode(settingsEJB.getHomeCurrency(false));
				payment.setAmount(amount);
				payment.setNnlocationId(locationId);
				
				Nknjizba knjizba = knjizbaEJB.getNknjizbaBySaldkont(NknjizbaType.TRANSFER.getCode());
				payment.setPaymentNknjizba(knjizba.getNknjizba());
				
				paymentTransactions.add(payment);
			}		
		}

		return paymentTransactions;
	}
	
	private List<PaymentTransaction> tryToGetPaymentTransactionsFromFirstAbuDhabiBankFile(MarinaProxy marinaProxy, File file) {
		List<PaymentTransaction> paymentTransactions = new ArrayList<>();
		
		String[] excludeList = settingsEJB.getMarinaMarinaStringArraySetting(marinaProxy, SNastavitveNaziv.PAYMENT_TRANSACTION_EXCLUDE_DESC, false);
		Nknjizba paymentNknjizba = knjizbaEJB.getNknjizbaBySaldkont(NknjizbaType.PAYMENT.getCode());

		List<String> lines = FileUtils.readAllLinesFromFile(file);
		
		int i = 0;
		for (String line : lines) {
			if (i != 0) {
				String[] data = StringUtils.getStringArrayWithTrimmedStringsFromCSVStringWhereValuesContainingCommas(line); //za spostd pravilno ločevanje, ki lahko v opisu dransakcije vsebuje ločilo
				//ni prazna vrstica in vsa polja so prisotna (ne importa zadnje vsote)	
				if (data.length > 7) {
					Logger.log(Arrays.toString(data));
					Logger.log(new Long(data.length).toString());
					
					String transactionDate = data[0];
					String paymentDate = data[1];
					String narrative = data[2];
					
					if(doesTransactionNeedsToBeExcluded(excludeList, narrative)) continue;
					
					String bankReference = data[3];
					String channelReference = data[4];
					// Thousands separators are removed before parsing, so "1,250.00" becomes
					// 1250.00. compareTo is used so that "0.00" also counts as zero.
					String credit = data[6].replace(",", "");
					if (new BigDecimal(credit).compareTo(BigDecimal.ZERO) == 0) continue;
					
					PaymentTransaction payment = new PaymentTransaction();
					payment.setTransactionDate(LocalDate.parse(transactionDate, DateTimeFormatter.ofPattern("dd-MM-yyyy")));
					payment.setPaymentDate(LocalDate.parse(paymentDate, DateTimeFormatter.ofPattern("dd-MM-yyyy")));
					payment.setTransactionMessage(StringUtils.emptyIfNull(narrative));
					payment.setCurrencyCode(settingsEJB.getHomeCurrency(false));
					payment.setAmount(new BigDecimal(credit));
					payment.setNnlocationId(marinaProxy.getLocationId());
					payment.setReference(bankReference);
					payment.setComment(channelReference);
					
					Nncard paymentType = getIdCardsFromAbuDhabiBankReference(bankReference);
					
					// Same record-type and idCards rules as applyPaymentType, repeated here with
					// the PAYMENT Nknjizba fetched once per file.
					if (isBankTransfer(paymentType)) {
						Nknjizba knjizba = knjizbaEJB.getNknjizbaBySaldkont(NknjizbaType.TRANSFER.getCode());
						if (Objects.nonNull(knjizba)) {
							payment.setPaymentNknjizba(knjizba.getNknjizba());
							payment.setIdCards(paymentType.getIdCards());
						}
					} else if (Objects.nonNull(paymentType)) {
						if (isCreditCard(paymentType) || isCashOrCheque(paymentType)) {
							if (Objects.nonNull(paymentNknjizba)) {
								payment.setPaymentNknjizba(paymentNknjizba.getNknjizba());
							}
						} else if (paymentType.getVrstaDenarja().equals(MoneyType.GENERATE_RECORD.getCode())) {
							Nknjizba knjizba = knjizbaEJB.getNknjizbaBySaldkont(paymentType.getSaldkont());
							if (Objects.nonNull(knjizba)) {
								payment.setPaymentNknjizba(knjizba.getNknjizba());
							}
						}
						payment.setIdCards(paymentType.getIdCards());
					}
					
					paymentTransactions.add(payment);
				}
			}
			i++;
		}		
		return paymentTransactions;
	}
	
	/**
	 * Collects letters up to the first non-letter, so "ABC123" gives "ABC". A reference that
	 * starts with a digit gives a blank code and null without any lookup.
	 */
	private Nncard getIdCardsFromAbuDhabiBankReference(String bankReference) {
		String code = "";
		for (int i = 0; i < bankReference.length(); i++) {
			if (Character.isLetter(bankReference.charAt(i))) {
				code += bankReference.charAt(i);
			} else {
				break;
			}
		}
		
		Nncard cards = null;
		if (StringUtils.isBlank(code)) return cards;
		cards = paymentTypeEJB.getNncardByExtCode(code);
		
		return cards;
	}
	
	private boolean isUscoTransactionTypeOkForImport(MarinaProxy marinaProxy, String transactionMessage) {
		// only mobile deposits and incoming e-transfers are imported
		if (transactionMessage.contains("Mobile Deposit") || transactionMessage.contains("Incoming eTransfer")) {
			return true;	
		} else {
			return false;
		}		
	}
	
	private String tryToGetCustomerFromTransferComment(String comment) {
		if(StringUtils.isBlank(comment)) return null;
		
		// customer name is taken from characters 64-86 of the comment
		String customer = StringUtils.nullIfEmpty(StringUtils.emptyIfNull(comment).substring(64,86).trim());
		
		return customer;
	}
	
	/**
	 * Splits the name on single spaces, and each part must equal, ignoring case, either the
	 * surname or the first name of the same Kupci row. Only a single matching row yields its id;
	 * none or several give null. Consecutive spaces produce an empty part, which must then match
	 * an empty name.
	 */
	private Long tryToFindCustomerIdFromName(String customer) {
		if(StringUtils.isBlank(customer)) return null;
		
		String[] names = customer.split(" ", -1);
		StringBuilder queryStr = new StringBuilder();
		queryStr.append("select K.id from Kupci K WHERE K.id IS NOT NULL ");
		
		for(int i = 0; i < names.length; i++) {
			// Each part gets its own numbered parameter, name0, name1 and so on, bound in the loop
			// below with the same index.
			queryStr.append(" and (lower(K.priimek) = :name" + i + " or lower(K.ime) = :name" + i + ")");
		}
		
		TypedQuery<Long> query = em.createQuery(queryStr.toString(), Long.class);
		for(int i = 0; i < names.length; i++) {
			query.setParameter("name" + i, names[i].toLowerCase());
		}
		List<Long> kupciIds = query.getResultList();
		if(kupciIds.size() == 1) {
			return kupciIds.get(0);
		}
		return null;
	}
	
	/**
	 * Records the file name and the full content joined by line separators as one IMPORT action,
	 * with the proxy's application and user and today's date. The map holds the data as key and
	 * the label as value.
	 */
	private void writeActActionForImport(MarinaProxy marinaProxy, String fileName, List<String> lines) {
		Map<String, String> actionCnt = new HashMap<>();
		actionCnt.put(fileName, "FileName");
		actionCnt.put(String.join(Const.LINE_SEPARATOR, lines), "FileContent");
		actEJB.writeActionInTransaction(ActSfact.IMPORT, CommonUtils.getApplicationCodeFromProxyOrDefault(marinaProxy), 
				CommonUtils.getUserFromProxyOrDefault(marinaProxy), LocalDate.now().toString(), 
				"IMPORT", actionCnt);	
	}
	
	/**
	 * Returns the location of the first PaymentsLocationAccount with this account number, or null
	 * when there is none.
	 */
	private Long getNnlocationIdFromAccount(String accountNumber) {		
		PaymentsLocationAccount pla = QueryUtils.getFirstResultOrNull(em.createNamedQuery("PaymentsLocationAccount.getByAccountNumber", PaymentsLocationAccount.class)
				.setParameter("accountNumber", accountNumber));
		
		if(Objects.nonNull(pla)) {
			return pla.getNnlocationId();
		}
		return null;
	}
	
    /**
     * When the cba.transactions.list property is blank, a built-in code list is stored into the
     * configuration and read back, so later calls find it set. The type must equal a list element
     * exactly.
     */
    private boolean isCreditTransaction(String transactionType) {
		String creditTransactionsString = ConfigUtils.getProperty("cba.transactions.list", "");
		
		if(StringUtils.isBlank(creditTransactionsString)) {
			ConfigUtils.setProperty("cba.transactions.list", "115,165,171,174,175,187,201,206,208,215,237,242,244,252,255,257,275,349,354,357,398,399,925,926,931,939,940,941,942,943,944,945,946,947,948,949,956");
			creditTransactionsString = ConfigUtils.getProperty("cba.transactions.list", "");
		}
		
    	List<String> creditTransactions = Arrays.asList(creditTransactionsString.split(","));
       
    	if (Objects.nonNull(transactionType) && creditTransactions.contains(transactionType)) {
    		return true;
    	} 
    	
        return false;
    }
   
	/**
	 * Order per transaction: invoice match when the simplified feed is on, then batch id, then
	 * owner from the sender account if still unknown, then the default record type if none, then
	 * the insert. An owner taken from the invoice therefore takes precedence over the account
	 * lookup.
	 */
	private void setAdditionalValuesAndInsertPaymentTransactions(MarinaProxy marinaProxy, Batch batch, List<PaymentTransaction> paymentTransactions) {
		for (PaymentTransaction paymentTransaction : paymentTransactions) {
			
			if (settingsEJB.getMarinaMarinaBooleanSetting(SNastavitveNaziv.USE_SIMPLIFIED_BANK_FEED, false)) {
				tryToConnectPaymentTransactionWithOpenInvoice(paymentTransaction);
			}
			paymentTransaction.setIdBatch(batch.getIdBatch());
			tryToAssignPaymentTransactionOwner(paymentTransaction);
			assignDefaultPaymentTransactionRecordType(paymentTransaction);
			insertPaymentTransaction(marinaProxy, paymentTransaction);
		}
	}
	
	/**
	 * Looks up by invoice number first, then by reference through getSaldkontBySklic. The link and
	 * owner are set only when the found Saldkont is both open and an invoice.
	 */
	private void tryToConnectPaymentTransactionWithOpenInvoice(PaymentTransaction paymentTransaction) {
		Saldkont invoice = null;
		
		if (StringUtils.isNotBlank(paymentTransaction.getInvoiceNumber())) {
			invoice = saldkontEJB.getSaldkontByNRacuna(paymentTransaction.getInvoiceNumber());
		}
		if (Objects.isNull(invoice) && StringUtils.isNotBlank(paymentTransaction.getReference())) {
			invoice = saldkontEJB.getSaldkontBySklic(paymentTransaction.getReference());
		}
		if (Objects.nonNull(invoice) && invoice.isOpen() && invoice.isInvoice()) {
			paymentTransaction.setIdSaldkontInv(invoice.getIdSaldkont());
			paymentTransaction.setIdLastnika(invoice.getIdKupca());
		}
	}
	
	/**
	 * An owner already set by the parser or the invoice match is kept. Otherwise it comes from the
	 * RacuniKupcev row of accountFrom, and no matching row leaves it null.
	 */
	private void tryToAssignPaymentTransactionOwner(PaymentTransaction paymentTransaction) {
		if (Objects.nonNull(paymentTransaction.getIdLastnika())) {
			return;
		}
		
		if (StringUtils.isNotBlank(paymentTransaction.getAccountFrom())) {
			RacuniKupcev ownerAccount = ownerAccountEJB.getAccountByAccountNumber(paymentTransaction.getAccountFrom());
			paymentTransaction.setIdLastnika(Objects.nonNull(ownerAccount) ? ownerAccount.getIdLastnika() : null);
		}
	}
	
	/**
	 * A record type set by the parser is kept. With the simplified feed, negative amounts get
	 * REPAYMENT and zero or positive ones get TRANSFER. Otherwise the
	 * DEFAULT_PAYMENT_IMPORT_RECORD setting is used.
	 */
	private void assignDefaultPaymentTransactionRecordType(PaymentTransaction paymentTransaction) {
		if (Objects.nonNull(paymentTransaction.getPaymentNknjizba())) {
			return;
		}
		
		if (settingsEJB.getMarinaMarinaBooleanSetting(SNastavitveNaziv.USE_SIMPLIFIED_BANK_FEED, false)) {
			assignDefaultPaymentTransactionRecordTypeForSimplifiedBankFeed(paymentTransaction);
		} else {
			paymentTransaction.setPaymentNknjizba(settingsEJB.getMarinaMarinaLongSetting(SNastavitveNaziv.DEFAULT_PAYMENT_IMPORT_RECORD, false));
		}
	}

	private void assignDefaultPaymentTransactionRecordTypeForSimplifiedBankFeed(PaymentTransaction paymentTransaction) {
		Nknjizba recordType = null;
		if (NumberUtils.isSmallerThanZero(paymentTransaction.getAmount())) {
			recordType = knjizbaEJB.getNknjizbaBySaldkont(NknjizbaType.REPAYMENT.getCode());
		} else {
			recordType = knjizbaEJB.getNknjizbaBySaldkont(NknjizbaType.TRANSFER.getCode());
		}
		paymentTransaction.setPaymentNknjizba(recordType == null ? null : recordType.getNknjizba());
	}

	@Override
	public void createActualPaymentFromPaymentTransactionForSelectedInternalTransactions(MarinaProxy marinaProxy, VPaymentTransaction paymentTransaction,
			List<VSaldkont> selectedInternalTransactions, BigDecimal customAmount) throws IrmException {
		// Returns quietly when the transaction is null, not ready, or nothing is selected; nothing
		// is created in those cases.
		if(Objects.isNull(paymentTransaction) || isPaymentTransactionReadyForPaymentGeneration(paymentTransaction) == false || Utils.isNullOrEmpty(selectedInternalTransactions)) {
			return;
		}
		
		// Every selected Saldkont is checked before anything is created, so one already linked
		// stops the call before a payment exists.
		for(VSaldkont vsaldkont : selectedInternalTransactions) {
			List<PaymentTransactionSaldkont> allreadyAssigned = em.createNamedQuery("PaymentTransactionSaldkont.getByIdPaymentTransactionAndIdSaldkont", PaymentTransactionSaldkont.class)
					.setParameter("idPaymentTransaction", paymentTransaction.getId())
					.setParameter("idSaldkont", vsaldkont.getSaldkontIdSaldkont())
					.getResultList();
			if(!Utils.isNullOrEmpty(allreadyAssigned)) {
				throw new IrmException(marinaProxy.getTranslation("TRANSACTION_ALREADY_PROCESSED"));
			}
		}
		
		List<Saldkont> invoices = saldkontEJB.getSaldkontListBySaldkontViewList(selectedInternalTransactions);
		// The payment covers the outstanding amount of the transaction, and its location and owner
		// are taken from the first selected invoice.
		BigDecimal amount = paymentTransaction.getOutstandingAmount();
		
		Saldkont payment = createPaymentFromPaymentTransaction(marinaProxy, paymentTransaction, invoices.get(0).getNnlocationId(), invoices.get(0).getIdKupca(), amount);
		List<Saldkont> payments = Arrays.asList(payment);
		
		// The invoices are closed against the new payment before it is linked; the link then
		// counts toward completion of the transaction.
		saldkontEJB.checkAndCloseInvoicesWithPayments(marinaProxy, invoices, payments);
		
		assignActualTransactionsToPaymentTransaction(marinaProxy, paymentTransaction.getId(), payments, true);
	}
	
	/**
	 * Creates the Saldkont from PaymentData, then stores its id as idSaldkontPay on the
	 * transaction, which checkIfPaymentWasAllreadyCreated reports later.
	 */
	private Saldkont createPaymentFromPaymentTransaction(MarinaProxy marinaProxy, VPaymentTransaction paymentTransaction, Long nnlocationId, Long idLastnika, BigDecimal amount) throws IrmException {
		PaymentData paymentData = createPaymentDataFromPaymentTransaction(paymentTransaction, nnlocationId, idLastnika, amount);
		Saldkont payment = saldkontEJB.checkAndCreateAndInsertSaldkontTransactionDataFromPaymentData(marinaProxy, paymentData);
		
		updatePaymentTransactionWithIdSaldkont(marinaProxy, paymentTransaction.getId(), payment.getIdSaldkont());
		
		return payment;
	}

	@Override
	public void updatePaymentTransactionWithIdSaldkont(MarinaProxy marinaProxy, Long idPaymentTransaction, Long idSaldkont) {
		PaymentTransaction pTransaction = utilsEJB.findEntity(PaymentTransaction.class, idPaymentTransaction);
		if (Objects.nonNull(pTransaction)) {
			pTransaction.setIdSaldkontPay(idSaldkont);
			updatePaymentTransaction(marinaProxy, pTransaction);
		}
	}
	
	/**
	 * The record type starts as the transaction's Nknjizba saldkont code. When a card id is set,
	 * the Nncard decides instead: ACCOUNT_TRANSFER gives TRANSFER, GENERATE_RECORD gives its own
	 * saldkont code, anything else gives PAYMENT. A card id with no Nncard raises IrmException.
	 */
	private PaymentData createPaymentDataFromPaymentTransaction(VPaymentTransaction paymentTransaction, Long nnlocationId, Long idLastnika, BigDecimal amount) throws IrmException {
		PaymentData paymentData = new PaymentData();
		paymentData.setLocationId(nnlocationId);
		paymentData.setIdLastnika(idLastnika);
		paymentData.setNknjizba(paymentTransaction.getPaymentNknjizba());
		paymentData.setRecordType(paymentTransaction.getPaymentNknjizbaSaldkont());
		
		if (Objects.nonNull(paymentTransaction.getIdCards())) {
			Nncard ncard = utilsEJB.findEntity(Nncard.class, paymentTransaction.getIdCards());
			if (Objects.isNull(ncard)) {
				throw new IrmException("Internal error: payment not found!");
			}
			String recordType = NknjizbaType.PAYMENT.getCode();
			if (ncard.getVrstaDenarja().equals(MoneyType.ACCOUNT_TRANSFER.getCode())) {
				recordType = NknjizbaType.TRANSFER.getCode();
			} else if (ncard.getVrstaDenarja().equals(MoneyType.GENERATE_RECORD.getCode())) {
				recordType = ncard.getSaldkont();
			}
			paymentData.setRecordType(recordType);
		}
		
		paymentData.setDate(DateUtils.convertLocalDateToDate(paymentTransaction.getTransactionDate()));
		paymentData.setWholeAmount(amount);
		paymentData.setComment(paymentTransaction.getComment());
		paymentData.setUsePaymentSystem(false);
		paymentData.setIdRacuna(paymentTransaction.getIdAccount());
		paymentData.setReferenceNumber(paymentTransaction.getStatementNr());
		paymentData.setPaymentCurrency(paymentTransaction.getCurrencyCode());
		paymentData.setInvoiceCurrency(paymentTransaction.getCurrencyCode());
		
		// Each detail list gets one copy built from the fully filled object, so these lines must
		// stay after every setter above.
		paymentData.setInvoiceDataDetails(Arrays.asList(new PaymentData(paymentData)));
		paymentData.setPaymentDataDetails(Arrays.asList(new PaymentData(paymentData)));
		
		return paymentData;
	}
	
	/**
	 * Requires a record type or card, an owner, a date and an amount. The payment uses the
	 * transaction's own location, owner and outstanding amount, then is linked so the status can
	 * reach COMPLETED.
	 */
	@Override
	public void createStandalonePaymentFromPaymentTransaction(MarinaProxy marinaProxy, VPaymentTransaction paymentTransaction) throws IrmException {
		performChecksBeforeStandalonePaymentCreationForPaymentTransaction(marinaProxy, paymentTransaction);
		Saldkont payment = createPaymentFromPaymentTransaction(marinaProxy, paymentTransaction, paymentTransaction.getNnlocationId(), paymentTransaction.getIdLastnika(), paymentTransaction.getOutstandingAmount());

		assignActualTransactionsToPaymentTransaction(marinaProxy, paymentTransaction.getId(), Arrays.asList(payment), true);
	}
	
	private void performChecksBeforeStandalonePaymentCreationForPaymentTransaction(MarinaProxy marinaProxy, VPaymentTransaction paymentTransaction) throws CheckException {
		if (Objects.isNull(paymentTransaction.getPaymentNknjizbaSaldkont()) && Objects.isNull(paymentTransaction.getIdCards())) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("RECORD_TYPE")));
		}
		if (Objects.isNull(paymentTransaction.getIdLastnika())) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("OWNER_NS")));
		}
		if (Objects.isNull(paymentTransaction.getTransactionDate())) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("TRANSACTION_DATE")));
		}
		if (Objects.isNull(paymentTransaction.getAmount())) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("AMOUNT_NP")));
		}
	}

	@Override
	public void createActualPaymentsFromPaymentTransactionsSimplified(MarinaProxy marinaProxy, List<VPaymentTransaction> paymentTransactions) throws IrmException {
		internalCreateActualPaymentsFromPaymentTransactionsSimplified(marinaProxy, paymentTransactions, false);		
	}
	
	/**
	 * Rows that are not ready are skipped. Each remaining row gets a payment for its full amount,
	 * with the location of the linked invoice or null. The invoice is closed when present, and the
	 * transaction gets the payment id and COMPLETED directly. The link row is added only when
	 * asked: the public simplified call passes false, the BPAY notification import passes true.
	 */
	private void internalCreateActualPaymentsFromPaymentTransactionsSimplified(MarinaProxy marinaProxy, List<VPaymentTransaction> paymentTransactions, boolean createPaymentTransactionSaldkont) throws IrmException {
		for(VPaymentTransaction paymentTransaction : paymentTransactions) {
			if(isPaymentTransactionReadyForPaymentGeneration(paymentTransaction) == false) {
				continue;
			}
			
			Saldkont invoice = utilsEJB.findEntity(Saldkont.class, paymentTransaction.getIdSaldkontInv());
			Saldkont payment = createPaymentFromPaymentTransaction(marinaProxy, paymentTransaction, 
					Objects.nonNull(invoice) ? invoice.getNnlocationId() : null, 
					paymentTransaction.getIdLastnika(), paymentTransaction.getAmount());
			
			if (Objects.nonNull(invoice)) {
				saldkontEJB.closeInvoiceWithPayment(marinaProxy, invoice, payment);
			}
			
			PaymentTransaction paymentTransactionObj = utilsEJB.findEntity(PaymentTransaction.class, paymentTransaction.getId());
			paymentTransactionObj.setIdSaldkontPay(payment.getIdSaldkont());
			paymentTransactionObj.setStatus(PaymentTransaction.Status.COMPLETED.getCode());
			updatePaymentTransaction(marinaProxy, paymentTransactionObj);
			
			if (createPaymentTransactionSaldkont) {
				insertPaymentTransactionSaldkont(marinaProxy, new PaymentTransactionSaldkont(paymentTransaction.getId(), payment.getIdSaldkont()));
			}
		}
	}
	
	/**
	 * Cancels every linked Saldkont using the current database date, read again for each row, and
	 * the translated PAYMENT_TRANSACTIONS text. The link rows themselves are left in place here.
	 */
	@Override
	public void reversePaymentTransactionsSaldkonts(MarinaProxy marinaProxy, Long idPaymentTransaction) throws IrmException {
		List<Saldkont> saldkonts = em.createNamedQuery("PaymentTransactionSaldkont.getSaldkontListByIdPaymentTransaction", Saldkont.class)
				.setParameter("idPaymentTransaction", idPaymentTransaction)
				.getResultList();
		for (Saldkont saldkont : saldkonts) {
			Date datum = utilsEJB.getCurrentDBDate();
			saldkontEJB.cancelSaldkont(marinaProxy, saldkont.getIdSaldkont(), false, marinaProxy.getTranslation("PAYMENT_TRANSACTIONS"), datum, false);
		}
	}

	/**
	 * Each transaction linked to this Saldkont is set to OPEN and its link is deleted.
	 * idSaldkontPay and the Saldkont itself stay as they are.
	 */
	@Override
	public void reopenImportedPaymentTransactionByIdSaldkont(MarinaProxy marinaProxy, Long idSaldkont) {
		List<PaymentTransactionSaldkont> transactions = em.createNamedQuery("PaymentTransactionSaldkont.getByIdSaldkont", PaymentTransactionSaldkont.class)
				.setParameter("idSaldkont", idSaldkont)
				.getResultList();
		
		for (PaymentTransactionSaldkont transaction : transactions) {
			markPaymentTransactionAsOpen(marinaProxy, transaction.getIdPaymentTransaction());
			deletePaymentTransactionSaldkont(marinaProxy, transaction);
		}
	}
	
	/**
	 * Same as the reopen by Saldkont, but starting from one transaction, so all its links are
	 * removed and it is set to OPEN.
	 */
	@Override
	public void reopenImportedPaymentTransactionByIdPaymentTransaction(MarinaProxy marinaProxy, Long idPaymentTransaction) {
		List<PaymentTransactionSaldkont> transactions = em.createNamedQuery("PaymentTransactionSaldkont.getByIdPaymentTransaction", PaymentTransactionSaldkont.class)
				.setParameter("idPaymentTransaction", idPaymentTransaction)
				.getResultList();
		
		for (PaymentTransactionSaldkont transaction : transactions) {
			markPaymentTransactionAsOpen(marinaProxy, transaction.getIdPaymentTransaction());
			deletePaymentTransactionSaldkont(marinaProxy, transaction);
		}
	}
	
	/**
	 * Parses plain CSV bytes instead of a zip stream. Any failure, parse errors included, is
	 * wrapped in IrmException named after the method.
	 */
	@Override
	public void importTestPaymentTransactionDataFromMerchantWarriorBPayNotificationFile(MarinaProxy marinaProxy, byte[] csv) throws IrmException {
		Nknjizba paymentNknjizba = knjizbaEJB.getNknjizbaBySaldkont(NknjizbaType.PAYMENT.getCode());
		
		BpayTransactionsFileHandler transHandler = new BpayTransactionsFileHandler();
		try {
			List<BpayTransaction> transactions = transHandler.parse(csv);
			processBpayPaymentTransactions(marinaProxy, paymentNknjizba, transactions);
		} catch (Exception e) {
			throw new IrmException("importTestPaymentTransactionDataFromMerchantWarriorBPayNotificationFile", e);
		}
	}
	
	@Override
	public void importPaymentTransactionDataFromMerchantWarriorBPayNotificationFile(MarinaProxy marinaProxy, InputStream zipStream) throws IrmException {

		Nknjizba paymentNknjizba = knjizbaEJB.getNknjizbaBySaldkont(NknjizbaType.PAYMENT.getCode());

		BpayTransactionsFileHandler transHandler = new BpayTransactionsFileHandler();
		try {
			List<BpayTransaction> transactions = transHandler.decompressAndParse(zipStream);
			processBpayPaymentTransactions(marinaProxy, paymentNknjizba, transactions);
		} catch (Exception e) {
			throw new IrmException("importPaymentTransactionDataFromMerchantWarriorBPayNotificationFile", e);
		}
	}

	/**
	 * A transaction is skipped with a warning when its CRN is blank or does not find exactly one
	 * Saldkont by ext reference; one that fails the CRN check in importBPayPayment is dropped. The
	 * rest are imported together as one batch named "bpay.csv", then payments and reports are
	 * produced for them.
	 */
	private void processBpayPaymentTransactions(MarinaProxy marinaProxy, Nknjizba paymentNknjizba, List<BpayTransaction> transactions) {
		
		List<PaymentTransaction> paymentTransactions = new ArrayList<>();
		
		for (BpayTransaction transaction : transactions) {
			if (transaction.crn == null || "".equals(transaction.crn.trim())) {
				Logger.log(LogSeverity.WARNING, "BPAY CRN empty for transaction " + transaction.transactionId);
				continue;
			}
			
			List<Saldkont> invoiceList = saldkontEJB.getByExtReference(transaction.crn);
			if (invoiceList.size() != 1) {
				Logger.log(LogSeverity.WARNING, "BPAY CRN " + transaction.crn + ", records found: " + invoiceList.size());
				continue;
			}
			
			PaymentTransaction paymentTransaction = importBPayPayment(transaction, invoiceList.get(0), paymentNknjizba);
			if (paymentTransaction != null) {
				// A transaction matching an existing one by invoice and reference is still
				// imported, but without its invoice link, and a warning is logged.
				if (paymentTransactionExists(paymentTransaction.getIdSaldkontInv(), paymentTransaction.getReference()))
				{
					paymentTransaction.setIdSaldkontInv(null);
					paymentTransactions.add(paymentTransaction);
					Logger.log(LogSeverity.WARNING, "BPAY CRN " + transaction.crn + ", transaction already imported.");
				}
				else
					paymentTransactions.add(paymentTransaction);
			}
		}
		if (paymentTransactions.size() > 0)	
		{
			importPaymentTransactions(marinaProxy, "bpay.csv", paymentTransactions);
			// Flush writes the new rows so the VPaymentTransaction lookups by id during payment
			// generation can find them.
			em.flush();
			generatePaymentsForMerchantWarriorBPayTransactions(marinaProxy, paymentTransactions);
		}
	}

	private boolean paymentTransactionExists(Long idSaldkontInv, String reference) {
		List<PaymentTransaction> existing = em.createNamedQuery("PaymentTransaction.getByIdSaldkontInvAndReference", PaymentTransaction.class)
				.setParameter("idSaldkontInv", idSaldkontInv)
				.setParameter("reference", reference)
				.getResultList();
		if (existing.size() > 0)
			return true;
		return false;
	}

	/**
	 * Collects the VPaymentTransaction rows of the inserted transactions. Errors from payment
	 * generation are logged, not thrown, and reports are still attempted for the same list.
	 */
	private void generatePaymentsForMerchantWarriorBPayTransactions(MarinaProxy marinaProxy, List<PaymentTransaction> paymentTransactions) {
		List<VPaymentTransaction> vptList = new ArrayList<>();
		
		for (PaymentTransaction pt : paymentTransactions) {
			if (pt.getId() != null) {
				VPaymentTransaction vpt = utilsEJB.findEntity(VPaymentTransaction.class, pt.getId());
				if (vpt != null)
					vptList.add(vpt);
			}
		}
		try {
			internalCreateActualPaymentsFromPaymentTransactionsSimplified(marinaProxy, vptList, true);
		} catch (IrmException e) {
			Logger.log(e);
		}
		
		createAndSaveReportsForBpayPaymentTransactions(marinaProxy, paymentTransactions);
		
	}

	private void createAndSaveReportsForBpayPaymentTransactions(MarinaProxy marinaProxy, List<PaymentTransaction> paymentTransactions) {
		// Flush first so that changes from payment generation reach the database before the
		// Saldkont rows are read for the reports.
		em.flush();
		for (PaymentTransaction pt : paymentTransactions) {
			// Only transactions with a non-zero payment id get a report. A failing report is
			// logged and the loop goes on.
			if (pt.getIdSaldkontPay() != null && pt.getIdSaldkontPay().compareTo(0L) != 0) {
				Saldkont saldkont = utilsEJB.findEntity(Saldkont.class, pt.getIdSaldkontPay());
				if (saldkont != null) {
					try {
						saldkontReportEJB.createAndSaveReportForSaldkont(marinaProxy, saldkont);
					} catch (Exception e) {
						Logger.log(e);
					}
				}
			}
		}
	}

	private PaymentTransaction importBPayPayment(BpayTransaction transaction, Saldkont saldkont, Nknjizba paymentNknjizba) {
		// Drops the last character of the CRN and requires the rest to end with the Saldkont id:
		// for id 1234, CRN "000012347" becomes "00001234", which ends with "1234" and passes.
		String crn = transaction.crn.substring(0, transaction.crn.length() - 1);
//		CRN without its last character must end with idSaldkont
		if (crn.endsWith(saldkont.getIdSaldkont().toString())) {

			PaymentTransaction paymentTransaction = new PaymentTransaction();
			
			paymentTransaction.setIdSaldkontInv(saldkont.getIdSaldkont());
			paymentTransaction.setIdLastnika(saldkont.getIdKupca());
			paymentTransaction.setNnlocationId(saldkont.getNnlocationId());
		
			if (Objects.nonNull(paymentNknjizba)) {
				paymentTransaction.setPaymentNknjizba(paymentNknjizba.getNknjizba());
			}

			paymentTransaction.setTransactionDate(transaction.settledDate);
			paymentTransaction.setAmount(transaction.amount);
			paymentTransaction.setReference(transaction.crn);
			paymentTransaction.setTransactionMessage(transaction.transactionId);
			paymentTransaction.setCurrencyCode(transaction.currency);
			paymentTransaction.setComment(transaction.transactionId);
			
			if(paymentTransaction.getIdLastnika() != null) {
				// When the Kupci row exists, it supplies name, address, city and country, and
				// idLastnika is replaced by its getId_2 value.
				Kupci kupec = utilsEJB.findEntity(Kupci.class, paymentTransaction.getIdLastnika());
	        	
	        	if(Objects.nonNull(kupec)) {
	        		paymentTransaction.setName(kupec.getName());
	        		paymentTransaction.setAddress(kupec.getNaslovInMesto());
	        		paymentTransaction.setIdLastnika(kupec.getId_2());
	        		paymentTransaction.setCity(kupec.getMesto());
	        		paymentTransaction.setCountryCode(kupec.getNdrzava());
	        	}
			}
			

			
			
			// The optional BPAY_MW_PAYMENT_TYPE setting holds an Nncard id. When it is set,
			// applyPaymentType may replace the PAYMENT record and sets idCards; if the lookup
			// yields null, nothing changes.
			String idCards = settingsEJB.getMarinaMarinaStringSetting(SNastavitveNaziv.BPAY_MW_PAYMENT_TYPE);
			if (StringUtils.isNotBlank(idCards)) {
				Nncard paymentType = utilsEJB.findEntity(Nncard.class, idCards);
				applyPaymentType(paymentNknjizba, paymentTransaction, paymentType);
			}
			return paymentTransaction;
		} else {
			Logger.log(LogSeverity.WARNING, "BPAY CRN idSaldkont check failed for CRN " + transaction.crn + ", idSaldkont " + saldkont.getIdSaldkont());
			return null;
		}
	}
	
	@Override
	public void importPaymentTransactionDataFromMerchantWarriorEftNotificationFile(MarinaProxy marinaProxy, InputStream zipStream) throws IrmException {
		EftTransactionsFileHandler transHandler = new EftTransactionsFileHandler();
		try {
			handlePaymentTransactionDataFromMerchantWarriorEFTNotificationFile(marinaProxy, transHandler.decompressAndParse(zipStream));
		} catch (Exception e) {
			throw new IrmException("importPaymentTransactionDataFromMerchantWarriorEFTNotificationFile", e);
		}
	}
	
	@Override
	public void importTestPaymentTransactionDataFromMerchantWarriorEftNotificationFile(MarinaProxy marinaProxy, byte[] csv) throws IrmException {
		EftTransactionsFileHandler transHandler = new EftTransactionsFileHandler();
		try {
			handlePaymentTransactionDataFromMerchantWarriorEFTNotificationFile(marinaProxy, transHandler.parse(csv));
		} catch (Exception e) {
			throw new IrmException("importTestPaymentTransactionDataFromMerchantWarriorEFTNotificationFile", e);
		}
	}
	
    private void handlePaymentTransactionDataFromMerchantWarriorEFTNotificationFile(MarinaProxy marinaProxy, List<EftTransaction> transactions) throws IrmException {
    	Nknjizba paymentNknjizba = knjizbaEJB.getNknjizbaBySaldkont(NknjizbaType.PAYMENT.getCode());
		try {
			processEftPaymentTransactions(marinaProxy, paymentNknjizba, transactions);
		} catch (Exception e) {
			throw new IrmException("handlePaymentTransactionDataFromMerchantWarriorEFTNotificationFile", e);
		}
	}

	private void processEftPaymentTransactions(MarinaProxy marinaProxy, Nknjizba paymentNknjizba, List<EftTransaction> transactions) {
		for (EftTransaction transaction : transactions) {
			System.out.println(transaction);
		}
	}

}
