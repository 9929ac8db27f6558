/*
 * Creates, searches, closes, reopens, reverses, edits and deletes saldkont records (Saldkont
 * entities and their VSaldkont view rows), working with many other beans through their local
 * interfaces. Searches build a JPQL string from a VSaldkont filter object and bind its parameters
 * in a second method that has to stay in step with the first. Creation first checks a PaymentData
 * form and then runs createAndInsertSaldkontTransactionDataFromPaymentData, which writes the
 * record and then a fixed chain of follow-up steps; several of those steps build another form and
 * call back into the checked creation. Two records are closed against each other by writing a
 * SaldkontZap row and moving porabljeno on both sides, and opening or cancelling reverses those
 * moves. The bean keeps no state of its own beyond injected beans and the container's persistence
 * context, so several steps call flush to push pending rows before later steps query them.
 */
package si.galsavo.mm.ejb.saldkont;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;

import javax.ejb.EJB;
import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import javax.enterprise.event.Event;
import javax.inject.Inject;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.TypedQuery;
import si.galsavo.common.utils.Logger;
import si.galsavo.common.utils.NumberUtils;
import si.galsavo.common.utils.Utils;
import si.galsavo.mm.ejb.ActEJBLocal;
import si.galsavo.mm.ejb.SKljuciEJBLocal;
import si.galsavo.mm.ejb.SettingsEJBLocal;
import si.galsavo.mm.ejb.api.sap.SapDataSenderEJBLocal;
import si.galsavo.mm.ejb.bookkeeping.BookkeepingCallerEJBLocal;
import si.galsavo.mm.ejb.bookkeeping.KnjizbaEJBLocal;
import si.galsavo.mm.ejb.carpark.CarParkEJBLocal;
import si.galsavo.mm.ejb.events.SapInvoiceSendEvent;
import si.galsavo.mm.ejb.fb.FbOrderEJBLocal;
import si.galsavo.mm.ejb.file.DocumentFileEJBLocal;
import si.galsavo.mm.ejb.kupci.KupciEJBLocal;
import si.galsavo.mm.ejb.kupci.OwnerAccountEJBLocal;
import si.galsavo.mm.ejb.kupci.OwnerBalanceEJBLocal;
import si.galsavo.mm.ejb.nav.ImportLinksEJBLocal;
import si.galsavo.mm.ejb.nav.data.NavInvoiceEvent;
import si.galsavo.mm.ejb.nnprivez.BerthSubleaseEJBLocal;
import si.galsavo.mm.ejb.operation.LongOperationEJBLocal;
import si.galsavo.mm.ejb.plovila.PlovilaEJBLocal;
import si.galsavo.mm.ejb.rezervac.ReservationCharterEJBLocal;
import si.galsavo.mm.ejb.saldkont.fiscalization.FiscalizationEJBLocal;
import si.galsavo.mm.ejb.service.ServiceTaxEJBLocal;
import si.galsavo.mm.ejb.service.ServicesEJBLocal;
import si.galsavo.mm.ejb.sifranti.CardEJBLocal;
import si.galsavo.mm.ejb.sifranti.CompanyEJBLocal;
import si.galsavo.mm.ejb.sifranti.CreditLimitEJBLocal;
import si.galsavo.mm.ejb.sifranti.CurrencyEJBLocal;
import si.galsavo.mm.ejb.sifranti.PaymentTypeEJBLocal;
import si.galsavo.mm.ejb.sifranti.SifrantiEJBLocal;
import si.galsavo.mm.ejb.statistics.StatisticsCallerEJBLocal;
import si.galsavo.mm.ejb.tecaj.TecajEJBLocal;
import si.galsavo.mm.ejb.util.BatchEJBLocal;
import si.galsavo.mm.ejb.util.PlusMarineTagReaderEJBLocal;
import si.galsavo.mm.ejb.util.UtilsEJBLocal;
import si.galsavo.mm.ejb.warehouse.WarehouseDocumentEJBLocal;
import si.galsavo.mm.ejb.warehouse.WarehouseEJBLocal;
import si.galsavo.mm.ejb.warehouse.WarehouseInvoiceEJBLocal;
import si.galsavo.mm.ejb.workorder.WorkOrderEJBLocal;
import si.galsavo.mm.entities.VSaldkont;
import si.galsavo.mm.util.QueryUtils;
import si.galsavo.mm.utils.data.MarinaProxy;
import java.util.Objects;
import si.galsavo.common.enums.YesNoKey;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.mm.enums.NnvrsracType;
import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.Date;
import java.util.LinkedList;
import java.util.Optional;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import si.galsavo.common.utils.DateUtils;
import si.galsavo.mm.entities.Saldkont;
import si.galsavo.mm.entities.VKupciBalance;
import si.galsavo.mm.enums.SNastavitveNaziv;
import java.util.ArrayList;
import java.util.Arrays;
import si.galsavo.mm.entities.Exchange;
import si.galsavo.mm.entities.MDeNa;
import si.galsavo.mm.entities.MStoritve;
import si.galsavo.mm.entities.Money;
import si.galsavo.mm.entities.Ncard;
import si.galsavo.mm.entities.Nknjizba;
import si.galsavo.mm.entities.Nncard;
import si.galsavo.mm.entities.NncardIssuer;
import si.galsavo.mm.entities.RacunData;
import si.galsavo.mm.entities.VRacuniKupcev;
import si.galsavo.mm.entities.VSObracun;
import si.galsavo.mm.enums.SKljuciIdkljuc;
import si.galsavo.mm.utils.data.PaymentData;
import java.util.HashMap;
import java.util.Map;
import si.galsavo.common.data.CurrencyRateData;
import si.galsavo.mm.entities.Kupci;
import si.galsavo.mm.entities.Nnklavzula;
import si.galsavo.mm.entities.Plovila;
import si.galsavo.mm.entities.RacuniKupcev;
import si.galsavo.mm.entities.BerthSublease;
import si.galsavo.mm.entities.Nnlocation;
import si.galsavo.mm.entities.RacunKlavz;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.exceptions.InternalNRException;
import si.galsavo.mm.exceptions.IrmException;
import si.galsavo.mm.util.CommonUtils;
import java.util.Iterator;
import si.galsavo.mm.entities.Batch;
import si.galsavo.mm.entities.LongOperation;
import si.galsavo.mm.entities.LongOperationType;
import si.galsavo.mm.entities.Ntipitrans;
import si.galsavo.mm.enums.FiscalizationType;
import si.galsavo.common.utils.CopyUtils;
import si.galsavo.mm.entities.SaldkontZap;
import si.galsavo.mm.utils.data.BrutoNetoTaxValue;
import java.util.HashSet;
import java.util.Set;
import si.galsavo.common.utils.FormatUtils;
import si.galsavo.mm.entities.FbLocation;
import si.galsavo.common.enums.RoundType;
import si.galsavo.mm.entities.DocumentFile;
import si.galsavo.mm.entities.SObracun;
import si.galsavo.mm.entities.SaldkontEdit;
import si.galsavo.mm.entities.SaldkontKupec;
import si.galsavo.mm.utils.data.SKljuciCounter;
import si.galsavo.mm.entities.VSaldkontZap;
import si.galsavo.mm.entities.VVoucher;
import si.galsavo.mm.enums.SNastavitveSekcija;
import si.galsavo.mm.enums.SdkRnTipType;
import java.math.RoundingMode;
import si.galsavo.common.messages.Translations;
import si.galsavo.mm.enums.ActSfact;
import si.galsavo.mm.enums.PaymentSystemReversalType;
import si.galsavo.mm.entities.Nknjizba.NknjizbaType;
import si.galsavo.mm.entities.Rezervacije;
import si.galsavo.mm.entities.SaldkontZapCan;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import si.galsavo.mm.entities.ImportLinks;
import si.galsavo.mm.enums.ExportCustomerType;
import si.galsavo.common.data.MobileParamData;
import si.galsavo.common.data.MobileRequestData;
import si.galsavo.common.enums.MobileRequest;
import si.galsavo.mm.enums.RightsPravica;
import si.galsavo.mm.entities.PaymentLink;
import si.galsavo.mm.entities.SaldkontData;
import si.galsavo.mm.entities.SaldkontFisc;
import si.galsavo.mm.enums.NnstatdnType;

@Stateless
@LocalBean
public class SaldkontEJB implements SaldkontEJBLocal {
	
	/**
	 * Container-managed persistence context that every query and entity change in this bean goes
	 * through.
	 */
	@PersistenceContext
	private EntityManager em;
	@EJB
	private UtilsEJBLocal utilsEJB;
	@EJB
	private KnjizbaEJBLocal knjizbaEJB;
	@EJB
	private SKljuciEJBLocal sKljuciEJB;
	@EJB
	private SettingsEJBLocal settingsEJB;
	@EJB
	private StatisticsCallerEJBLocal statisticsCallerEJB;
	@EJB
	private ServicesEJBLocal servicesEJB;
	@EJB
	private ServiceTaxEJBLocal serviceTaxEJB;
	@EJB
	private InvoiceDataEJBLocal invoiceDataEJB;
	@EJB
	private OwnerBalanceEJBLocal ownerInvoiceEJB;
	@EJB
	private ExchangeEJBLocal exchangeEJB;
	@EJB
	private MoneyEJBLocal moneyEJB;
	@EJB
	private PaymentSystemEJBLocal paymentSystemEJB;
	@EJB
	private DepositEJBLocal depositEJB;
	@EJB
	private BerthSubleaseEJBLocal berthSubleaseEJB;
	@EJB
	private WorkOrderEJBLocal workOrderEJB;
	@EJB
	private PaymentTypeEJBLocal paymentTypeEJB;
	@EJB
	private WarehouseInvoiceEJBLocal warehouseInvoiceEJB;
	@EJB
	private FiscalizationEJBLocal fiscalizationEJB;
	@EJB
	private OwnerAccountEJBLocal ownerAccountEJB;
	@EJB
	private PlovilaEJBLocal plovilaEJB;
	@EJB
	private KupciEJBLocal kupciEJB;
	@EJB
	private WarehouseEJBLocal warehouseEJB;
	@EJB
	private WarehouseDocumentEJBLocal warehouseDocumentEJB;
	@EJB
	private InvoiceScriptEJBLocal invoiceScriptEJB;
	@EJB
	private CarParkEJBLocal carParkEJB;
	@EJB
	private CompanyEJBLocal companyEJB;
	@EJB
	private CurrencyEJBLocal currencyEJB;
	@EJB
	private BatchEJBLocal batchEJB;
	@EJB
	private TecajEJBLocal tecajEJB;
	@EJB
	private SifrantiEJBLocal sifrantiEJB;
	@EJB
	private InvoiceBarcodeHelperEJBLocal invoiceBarcodeHelperEJB;
	@EJB
	private ReservationCharterEJBLocal reservationCharterEJB;
	@EJB
	private SaldkontReportEJBLocal saldkontReportEJB;
	@EJB
	private FbOrderEJBLocal fbOrderEJB;
	@EJB
	private ImportLinksEJBLocal importLinksEJB;
	@EJB
	private SapDataSenderEJBLocal sapDataSenderEJB;
	@EJB
	private CreditLimitEJBLocal creditLimitEJB;
	@EJB
	private CardEJBLocal cardEJB;
	@EJB
	private VoucherEJBLocal voucherEJB;
	@EJB
	private PaymentTransactionEJBLocal paymentTransactionEJB;
	@EJB
	private PlusMarineTagReaderEJBLocal plusMarineTagReaderEJB;
	@EJB
	private LongOperationEJBLocal longOperationEJB;
	@EJB
	private DocumentFileEJBLocal documentFileEJB;
	@EJB
	private ActEJBLocal actEJB;
	@EJB
	private BookkeepingCallerEJBLocal bookkeepingEJB;
	
	/**
	 * CDI event that sendInvoiceToExternalSystem fires with a record and its RacunData lines when
	 * the NAV_DATA_EXCHANGE setting is on.
	 */
	@Inject
	private Event<NavInvoiceEvent> invoiceInsertEvent;
	/**
	 * CDI event that sendInvoiceToExternalSystem fires for records whose type is in
	 * sapDataSenderEJB's record list, when the online exchange setting is on.
	 */
	@Inject
	private Event<SapInvoiceSendEvent> invoiceSendToSapEvent;

	/**
	 * Runs the count form of the filter query. A null count is read as zero, so the method returns
	 * true only for a positive count.
	 */
	@Override
	public boolean doesAnySaldkontExistsByFilterData(MarinaProxy marinaProxy, VSaldkont saldkontFilterData) {
		Long resultsCount = getSaldkontFilterResultsCount(marinaProxy, saldkontFilterData);
		if (NumberUtils.zeroIfNull(resultsCount) > 0) {
			return true;
		}
		return false;
	}	
	
	/**
	 * Uses the same WHERE text as the list search, but with SELECT COUNT and no ORDER BY, and
	 * binds the same parameters through the shared binder. Returns the single count, or whatever
	 * getSingleResultOrNull gives when there is none.
	 */
	@Override
	public Long getSaldkontFilterResultsCount(MarinaProxy marinaProxy, VSaldkont saldkontFilterData) {
		String queryStr = createQueryStringWithoutSortCondition(marinaProxy, saldkontFilterData, true);
		TypedQuery<Long> query = setParametersAndReturnQuery(marinaProxy, Long.class, saldkontFilterData, queryStr);	    
		return QueryUtils.getSingleResultOrNull(query);
	}
	
	/**
	 * Unpaged variant. Passing -1 as both start index and count makes the paged method fetch every
	 * row, and null sort states select the default order from getSaldkontSortCriteria.
	 */
	@Override
	public List<VSaldkont> getSaldkontFilterResultList(MarinaProxy marinaProxy, VSaldkont saldkontFilterData) {		
	    return getSaldkontFilterResultList(marinaProxy, -1, -1, saldkontFilterData, null);
	}

	/**
	 * Builds the query text, appends the ORDER BY, logs the final text, binds the filter values,
	 * runs the query and then fills calculated values on each row. Only the pair -1/-1 means
	 * unpaged. Any other pair goes to setFirstResult and setMaxResults unchanged.
	 */
	@Override
	public List<VSaldkont> getSaldkontFilterResultList(MarinaProxy marinaProxy, int startIndex, int count, VSaldkont saldkontFilterData, LinkedHashMap<String, Boolean> propSortStates) {
		String sortCriteria = getSaldkontSortCriteria(marinaProxy, "S", propSortStates);
		String queryStr = createQueryStringWithoutSortCondition(marinaProxy, saldkontFilterData, false) + sortCriteria;
		Logger.log(queryStr);
		TypedQuery<VSaldkont> query = setParametersAndReturnQuery(marinaProxy, VSaldkont.class, saldkontFilterData, queryStr);		
		List<VSaldkont> resultList;
		// The caller's filter object is changed here and then read again in
		// setCalculatedSaldkontValuesToResultList: only paged searches look up generated records
		// and mark rows closed by a pending transaction. The query text does not read this flag,
		// so setting it after the text is built only affects the post-processing.
		if (startIndex == -1 && count == -1) {
			saldkontFilterData.setAssignClosedByPendingTransactionStatus(false);
			resultList = query.getResultList();
		} else {
			saldkontFilterData.setAssignClosedByPendingTransactionStatus(true);
			resultList = query.setFirstResult(startIndex).setMaxResults(count).getResultList();
		}
		// An empty result returns Collections.emptyList, which cannot be modified, and skips all
		// post-processing.
		if (resultList.isEmpty()) {
			return Collections.emptyList();
		}
		setCalculatedSaldkontValuesToResultList(marinaProxy, saldkontFilterData, resultList);
		// The per-owner sums are taken after the calculated values are set, because they add up
		// the balance that assignBalanceToSaldkont computes for each row.
		if (Utils.getPrimitiveFromBoolean(saldkontFilterData.getSumByOwner())) {
			resultList = sumSaldkontResultListByOwner(marinaProxy, resultList);
		}
		return resultList;
	}


	/**
	 * Builds the JPQL query text for the saldkont search from the filter data,
	 * adding a clause for each filter that is set.
	 */
	private String createQueryStringWithoutSortCondition(MarinaProxy marinaProxy, VSaldkont saldkontFilterData, boolean count) {
		// The count form selects COUNT(S) and the list form selects whole rows. Both share the
		// WHERE text built below. Every named parameter added here must be bound in
		// setParametersAndReturnQuery under exactly the same condition, or the query fails on a
		// parameter that is unbound or unknown.
		StringBuilder queryBuilder = new StringBuilder();
		if(count){
			queryBuilder.append("SELECT COUNT(S) FROM VSaldkont S ");
		}else{
			queryBuilder.append("SELECT S FROM VSaldkont S ");
		}
		
		// editFilter is a prefix ending in OR that lets rows with a nonzero idSaldkontEdit
		// through, restricted to the filter's location when one is set. JPQL binds AND tighter
		// than OR, so the WHERE text reads as (edit condition) OR (id not null AND every later
		// clause), and a row matching the edit condition is returned whatever the later AND
		// clauses say.
		String editFilter = Objects.nonNull(saldkontFilterData.getSaldkontNnlocationId()) ? "(S.idSaldkontEdit <> 0 AND " +
				"S.saldkontNnlocationId = :saldkontNnlocationId) OR" : "S.idSaldkontEdit <> 0 OR";
		// The edit prefix is used only when the filter asks to show edit invoices.
		if(!saldkontFilterData.isShowEditInvoices()){
			editFilter = "";
		}
		
		// With a customer id the edit prefix is left out even when edit invoices are requested, so
		// every row has to pass the customer clause.
		if(Objects.isNull(saldkontFilterData.getSaldkontIdKupca())){
			queryBuilder.append(new StringBuilder("WHERE ").append(editFilter).append( " S.saldkontIdSaldkont IS NOT NULL ").toString());
		}else{
			queryBuilder.append("WHERE S.saldkontIdSaldkont IS NOT NULL ");
		}
		
		if(Objects.nonNull(saldkontFilterData.getSaldkontIdSaldkont())){
			queryBuilder.append("AND S.saldkontIdSaldkont = :saldkontIdSaldkont ");
		}
		if(Objects.nonNull(saldkontFilterData.getSaldkontIdKupca())) {
			queryBuilder.append("AND S.saldkontIdKupca = :saldkontIdKupca ");
		}
		// isDoNotFilterByVesselId lets a caller keep saldkontIdPlovila on the filter object
		// without it narrowing the search. idPlovilaFilter is a second vessel condition with its
		// own parameter, and it applies regardless of that flag.
		if(Objects.nonNull(saldkontFilterData.getSaldkontIdPlovila()) && !saldkontFilterData.isDoNotFilterByVesselId()) {
			queryBuilder.append("AND S.saldkontIdPlovila = :saldkontIdPlovila ");
		}
		if(Objects.nonNull(saldkontFilterData.getIdPlovilaFilter())){
			queryBuilder.append("AND S.saldkontIdPlovila = :idPlovilaFilter ");
		}
		if(Objects.nonNull(saldkontFilterData.getSaldkontIdFbOrder())){
			queryBuilder.append("AND S.saldkontIdFbOrder = :saldkontIdFbOrder ");
		}
		if(Objects.nonNull(saldkontFilterData.getSaldkontNcard())){
			queryBuilder.append("AND S.saldkontNcard = :saldkontNcard ");
		}
		// Text filters compare UPPER(column) with LIKE. The binder upper-cases the values with the
		// proxy locale and wraps most of them in % for a contains-match; kupciNKk and kupciIntCode
		// get only a trailing % and match by prefix, and saldkontSklic is compared with = exactly.
		if(StringUtils.isNotBlank(saldkontFilterData.getSaldkontNRacuna())){
			queryBuilder.append("AND UPPER(S.saldkontNRacuna) LIKE :saldkontNRacuna ");
		}
		if(StringUtils.isNotBlank(saldkontFilterData.getSaldkontNlistine())){
			queryBuilder.append("AND UPPER(S.saldkontNlistine) LIKE :saldkontNlistine ");
		}
		if(StringUtils.isNotBlank(saldkontFilterData.getSaldkontBlagajna())){
			// With a register filter, rows with no exchange id are kept whatever their register.
			// Only rows that have an exchange must match the register.
			queryBuilder.append("AND (S.saldkontIdExchange IS NULL OR S.saldkontBlagajna = :saldkontBlagajna) ");
		}
		if(StringUtils.isNotBlank(saldkontFilterData.getSaldkontKomentar())){
			queryBuilder.append("AND UPPER(S.saldkontKomentar) LIKE :saldkontKomentar ");
		}
		// The sklic match is exact on the upper-cased value, not a LIKE.
		if(StringUtils.isNotBlank(saldkontFilterData.getSaldkontSklic())){
			queryBuilder.append("AND UPPER(S.saldkontSklic) = :saldkontSklic ");
		}
		if(Objects.nonNull(saldkontFilterData.getSaldkontDatum())){
			queryBuilder.append("AND S.saldkontDatum = :saldkontDatum ");
		}
		// Date-from and date-to apply only when no invoice number is searched. The binder repeats
		// this blank-number condition for both parameters, so the two places must change together.
		if(Objects.nonNull(saldkontFilterData.getSaldkontDatumOd()) && StringUtils.isBlank(saldkontFilterData.getSaldkontNRacuna())){
			queryBuilder.append("AND S.saldkontDatum >= :saldkontDatumOd ");
		}
		if(Objects.nonNull(saldkontFilterData.getSaldkontDatumDo()) && StringUtils.isBlank(saldkontFilterData.getSaldkontNRacuna())){
			queryBuilder.append("AND S.saldkontDatum <= :saldkontDatumDo ");
		}
		if(Objects.nonNull(saldkontFilterData.getSaldkontDatumValutacijeOd())){
			queryBuilder.append("AND S.saldkontDatumValutacije >= :saldkontDatumValutacijeOd ");
		}
		if(Objects.nonNull(saldkontFilterData.getSaldkontDatumValutacijeDo())){
			queryBuilder.append("AND S.saldkontDatumValutacije <= :saldkontDatumValutacijeDo ");
		}
		if(Objects.nonNull(saldkontFilterData.getSaldkontIdBatch())){
			queryBuilder.append("AND S.saldkontIdBatch = :saldkontIdBatch ");
		}
		if(Objects.nonNull(saldkontFilterData.getSaldkontNnlocationId())){
			queryBuilder.append("AND S.saldkontNnlocationId = :saldkontNnlocationId ");
		}
		if(Objects.nonNull(saldkontFilterData.getSaldkontNnfirmaId())){
			queryBuilder.append("AND S.saldkontNnfirmaId = :saldkontNnfirmaId ");
		}
		if(StringUtils.isNotBlank(saldkontFilterData.getSaldkontSdkRnTip())){
			queryBuilder.append("AND S.saldkontSdkRnTip = :saldkontSdkRnTip ");
		}
		if(StringUtils.isNotBlank(saldkontFilterData.getSaldkontSdkRnPl())){
			queryBuilder.append("AND S.saldkontSdkRnPl = :saldkontSdkRnPl ");
		}
		if(Objects.nonNull(saldkontFilterData.getOutstanding())){
			queryBuilder.append("AND S.outstanding = :outstanding ");
		}
		// The amount is either compared exactly or, with filterZaPlaciloAmountAsString, turned
		// into text with CONCAT and matched by prefix. For example, an entered 12.5 is bound as
		// '12.5%', which matches stored text such as 12.50 or 12.55 but not 125.00. The exact text
		// form of the column comes from the database.
		if(Objects.nonNull(saldkontFilterData.getSaldkontZaPlacilo())){
			if(Utils.getPrimitiveFromBoolean(saldkontFilterData.getFilterZaPlaciloAmountAsString())){
				queryBuilder.append("AND CONCAT(S.saldkontZaPlacilo,'') LIKE :saldkontZaPlacilo ");
			}else{
				queryBuilder.append("AND S.saldkontZaPlacilo = :saldkontZaPlacilo ");
			}
		}
		// Flag-style filters, read as English yes/no strings through getBoolFromEngStr, add a
		// literal 'Y' comparison and need no bound parameter.
		if(StringUtils.getBoolFromEngStr(saldkontFilterData.getRecInvHasClosedIssuedInv())){
			queryBuilder.append("AND S.recInvHasClosedIssuedInv = 'Y' ");
		}
		if(StringUtils.isNotBlank(saldkontFilterData.getKupciNKk())){
			queryBuilder.append("AND UPPER(S.kupciNKk) LIKE :kupciNKk ");
		}
		if(StringUtils.isNotBlank(saldkontFilterData.getKupciIntCode())) {
			queryBuilder.append("AND UPPER(S.kupciIntCode) LIKE :kupciIntCode ");
		}
		if(StringUtils.isNotBlank(saldkontFilterData.getKupciVrsta())) {
			queryBuilder.append("AND S.kupciVrsta = :kupciVrsta ");
		}
		if(StringUtils.getBoolFromEngStr(saldkontFilterData.getKupciSendEmails())){
			queryBuilder.append("AND S.kupciSendEmails = 'Y' ");
		}
		if(StringUtils.isNotBlank(saldkontFilterData.getPlovilaIme())) {
			queryBuilder.append("AND UPPER(S.plovilaIme) LIKE :plovilaIme ");
		}
		if(StringUtils.isNotBlank(saldkontFilterData.getOwner())) {
			queryBuilder.append("AND UPPER(S.owner) LIKE :owner ");
		}
		// The include and exclude id lists are added only when not null or empty. The binder uses
		// the same check, so a list that is present but empty adds neither the clause nor the
		// parameter.
		if(Utils.isNotNullOrEmpty(saldkontFilterData.getSaldkontIds())) {
			queryBuilder.append("AND S.saldkontIdSaldkont IN :saldkontIds ");
		}
		if(Utils.isNotNullOrEmpty(saldkontFilterData.getSaldkontIdsExclude())) {
			queryBuilder.append("AND S.saldkontIdSaldkont NOT IN :saldkontIdsExclude ");
		}
		// A record type chosen in the filter takes precedence, then a list of invoice types, then
		// the single type.
		if(Objects.nonNull(saldkontFilterData.getNknjizba())){
			queryBuilder.append("AND S.saldkontVrstaRacuna IN (SELECT N.saldkont FROM Nknjizba N WHERE N.nknjizba = :nknjizba) ");
		}else if(!Utils.isNullOrEmpty(saldkontFilterData.getVrsteRacuna())){
			queryBuilder.append("AND S.saldkontVrstaRacuna IN :vrsteRacuna ");
		}else if(!StringUtils.isBlank(saldkontFilterData.getSaldkontVrstaRacuna())){
			queryBuilder.append("AND S.saldkontVrstaRacuna = :saldkontVrstaRacuna ");
		}
		// Keeps rows of owners who have no Saldkont with sdkRnTip 'I', sdkRnPl 'R', zaprto '0' and
		// no storno. The subquery is correlated on the owner id.
		if(Utils.getPrimitiveFromBoolean(saldkontFilterData.getOnlyOwnersWithNoOpenIssuedInvoice())){
			queryBuilder.append("AND NOT EXISTS (SELECT I FROM Saldkont I WHERE I.idKupca = S.saldkontIdKupca AND I.sdkRnTip = 'I' "
					+ "AND I.sdkRnPl = 'R' AND I.zaprto = '0' AND I.storno IS NULL) ");
		}
		if(Utils.getPrimitiveFromBoolean(saldkontFilterData.getExcludeReversedTransactions())){
			queryBuilder.append("AND S.saldkontStorno IS NULL ");
		}
		if(Utils.getPrimitiveFromBoolean(saldkontFilterData.getExcludeNegativeTransactions())){
			queryBuilder.append("AND S.saldkontZaPlacilo >= 0 ");
		}
		if(Utils.getPrimitiveFromBoolean(saldkontFilterData.getExcludeExportedTransactions())) {
			queryBuilder.append("AND S.saldkontTransactionExportNr IS NULL ");
		}
		if(Utils.getPrimitiveFromBoolean(saldkontFilterData.getExcludeDeposits())) {
			// COALESCE reads a null nknjizbaDeposit as 'N', so rows without a deposit flag count
			// as non-deposits in both the exclude and the deposits-only filter.
			queryBuilder.append("AND COALESCE(S.nknjizbaDeposit, 'N') <> 'Y' ");
		}
		if(Utils.getPrimitiveFromBoolean(saldkontFilterData.getFilterDeposits())) {
			queryBuilder.append("AND COALESCE(S.nknjizbaDeposit, 'N') = 'Y' ");
		}
		if(Utils.getPrimitiveFromBoolean(saldkontFilterData.getFilterPdfGenerated())) {
			queryBuilder.append("AND S.printDokIdPrintDok IS NOT NULL ");
		}
		if(Utils.getPrimitiveFromBoolean(saldkontFilterData.getFilterOnlyPrintable())) {
			queryBuilder.append("AND (S.kupciSendEmails IS NULL OR S.kupciSendEmails = 'N') ");
		}
		if(Utils.getPrimitiveFromBoolean(saldkontFilterData.getFilterCustomersWithCc())) {
			queryBuilder.append("AND S.saldkontIdKupca IN (SELECT C.idKupca FROM KupciCreditCard C WHERE C.active = 'Y') ");
		}
		if(Utils.getPrimitiveFromBoolean(saldkontFilterData.getFilterCustomersWithDd())) {
			queryBuilder.append("AND S.saldkontIdKupca IN (SELECT R.idLastnika FROM RacuniKupcev R WHERE R.directDebit = 'Y') ");
		}
		// Keeps only customers with neither an active KupciCreditCard row nor a RacuniKupcev
		// account with directDebit 'Y'. Both NOT IN subqueries must hold.
		if(Utils.getPrimitiveFromBoolean(saldkontFilterData.getFilterCustomersWithNoCcOrDd())) {
			queryBuilder.append("AND S.saldkontIdKupca NOT IN (SELECT C.idKupca FROM KupciCreditCard C WHERE C.active = 'Y') ");
			queryBuilder.append("AND S.saldkontIdKupca NOT IN (SELECT R.idLastnika FROM RacuniKupcev R WHERE R.directDebit = 'Y') ");
		}
		// invoiceForClosing and paymentForClosing use mirror sign rules. The first keeps sdkRnPl
		// 'R' with a non-negative amount or 'P' with a negative amount, and the second keeps the
		// opposite pairs, so a negative row of one kind is grouped with the other kind. The same
		// rule appears in the FIFO queries further down.
		if(Utils.getPrimitiveFromBoolean(saldkontFilterData.getInvoiceForClosing())){
			queryBuilder.append("AND ( (S.saldkontSdkRnPl = 'R' AND S.saldkontZaPlacilo >= 0) OR (S.saldkontSdkRnPl = 'P' AND S.saldkontZaPlacilo < 0) )");
		}
		if(Utils.getPrimitiveFromBoolean(saldkontFilterData.getPaymentForClosing())){
			queryBuilder.append("AND ( (S.saldkontSdkRnPl = 'P' AND S.saldkontZaPlacilo >= 0) OR " + "(S.saldkontSdkRnPl = 'R' AND S.saldkontZaPlacilo < 0) )");
		}
		// With filterInvoices, vrstaRacuna is limited to the PO_POSTI code, the BLAGAJNA code, or
		// both. Both codes are allowed when both show flags are set and also when neither is set.
		if(Utils.getPrimitiveFromBoolean(saldkontFilterData.getFilterInvoices())){
			if(saldkontFilterData.isShowPostInvoices() && !saldkontFilterData.isShowRegisterInvoices()){
				queryBuilder.append("AND S.saldkontVrstaRacuna = ").append(new StringBuilder("'").append(NnvrsracType.PO_POSTI.getCode()).append("' ").toString());
			}
			else if(!saldkontFilterData.isShowPostInvoices() && saldkontFilterData.isShowRegisterInvoices()){
				queryBuilder.append("AND S.saldkontVrstaRacuna = ").append(new StringBuilder("'").append(NnvrsracType.BLAGAJNA.getCode()).append("' ").toString());
			}
			else{
				queryBuilder.append("AND S.saldkontVrstaRacuna IN (").append(new StringBuilder("'").append(NnvrsracType.BLAGAJNA.getCode()).append("', ").toString());
				queryBuilder.append(new StringBuilder("'").append(NnvrsracType.PO_POSTI.getCode()).append("') ").toString());
			}
		}
		// Open means zaprto null or '0', and closed means exactly '1'. If both flags are set, both
		// clauses are added and no row can match.
		if(Utils.getPrimitiveFromBoolean(saldkontFilterData.getShowOpenDocuments())){
			queryBuilder.append("AND (S.saldkontZaprto IS NULL OR S.saldkontZaprto = '0') ");
		}
		if(Utils.getPrimitiveFromBoolean(saldkontFilterData.getShowClosedDocuments())){
			queryBuilder.append("AND S.saldkontZaprto = '1' ");
		}
		if(Utils.getPrimitiveFromBoolean(saldkontFilterData.getShowOnlyFbDocuments())) {
			queryBuilder.append("AND S.saldkontIdFbOrder IS NOT NULL ");
		}
		// The owner-notified filter compares upper-cased values. Asking for YesNoKey.NO's sloVal
		// also matches rows where the column is null.
		if(!StringUtils.isBlank(saldkontFilterData.getSaldkontLastnikObvescen())){
			if(StringUtils.areTrimmedUpperStrEql(saldkontFilterData.getSaldkontLastnikObvescen(), YesNoKey.NO.sloVal())){
				queryBuilder.append("AND (UPPER(S.saldkontLastnikObvescen) = :saldkontLastnikObvescen OR S.saldkontLastnikObvescen IS NULL) ");
			}else{
				queryBuilder.append("AND UPPER(S.saldkontLastnikObvescen) = :saldkontLastnikObvescen ");
			}
		}
		if(Objects.nonNull(saldkontFilterData.getMoneyIdVoucher())){
			queryBuilder.append("AND S.saldkontIdExchange IN (SELECT M.idMenjave FROM Money M WHERE M.idVoucher = :moneyIdVoucher) ");
		}
		// On the master portal, when the setting asks for published invoices only, rows must equal
		// printDokObjavi from the filter. The binder evaluates the same two conditions separately,
		// and both evaluations have to agree for the parameter to be bound.
		if(marinaProxy.isMarinaMasterPortal() && settingsEJB.isPortalShowOnlyPublishedInvoices(true)) {
			queryBuilder.append("AND S.printDokObjavi = :printDokObjavi ");
		}
		// Rows for the card and direct-debit run: open, unreversed, vrstaRacuna 'POS', and the
		// customer has either a preferred, active card row with a token or a preferred
		// RacuniKupcev account with directDebit and directDebitAuth both 'Y'.
		if(Utils.getPrimitiveFromBoolean(saldkontFilterData.getFilterCcAndDdProcess())){
			queryBuilder.append("AND (S.saldkontZaprto = '0' AND S.saldkontStorno IS NULL AND S.saldkontVrstaRacuna = 'POS' ");
			queryBuilder.append("AND (S.saldkontIdKupca IN (SELECT KCC.idKupca FROM KupciCreditCard KCC " + "WHERE KCC.idKupca = S.saldkontIdKupca "
					+ "AND KCC.idCreditCardToken IS NOT NULL AND KCC.preferred = 'Y' AND KCC.active = 'Y')) ");
			queryBuilder.append(" OR (S.saldkontIdKupca IN (SELECT RK.idLastnika FROM RacuniKupcev RK WHERE RK.idLastnika = S.saldkontIdKupca "
					+ "AND RK.directDebit = 'Y' AND RK.directDebitAuth = 'Y' AND RK.preferred = 'Y'))) ");
		}

		// The complement of the two customer conditions above. It does not add the open,
		// unreversed or 'POS' limits.
		if(Utils.getPrimitiveFromBoolean(saldkontFilterData.getNoCcOrDd())){
			queryBuilder.append("AND (S.saldkontIdKupca NOT IN (SELECT KCC.idKupca FROM KupciCreditCard KCC " + "WHERE KCC.idKupca = S.saldkontIdKupca "
					+ "AND KCC.idCreditCardToken IS NOT NULL AND KCC.preferred = 'Y' AND KCC.active = 'Y')) ");
			queryBuilder.append(" AND (S.saldkontIdKupca NOT IN (SELECT RK.idLastnika FROM RacuniKupcev RK WHERE RK.idLastnika = S.saldkontIdKupca "
					+ "AND RK.directDebit = 'Y' AND RK.directDebitAuth = 'Y' AND RK.preferred = 'Y')) ");
		}
		// Finds rows closed by any of the given idPlSaldkont values through SaldkontZap. The OR
		// variant is appended after all AND clauses, so under JPQL precedence those rows are
		// returned even when they fail the earlier clauses.
		if(Utils.isNotNullOrEmpty(saldkontFilterData.getSaldkontZapIdPlSaldkontList())) {
			if(saldkontFilterData.getIsOrSaldkontZapIdPlSaldkontList()) {
				queryBuilder.append("OR (S.saldkontIdSaldkont IN (SELECT SZ.idSaldkont FROM SaldkontZap SZ WHERE SZ.idPlSaldkont IN :saldkontZapIdPlSaldkontList)) ");
			}else {
				queryBuilder.append("AND S.saldkontIdSaldkont IN (SELECT SZ.idSaldkont FROM SaldkontZap SZ WHERE SZ.idPlSaldkont IN :saldkontZapIdPlSaldkontList) ");
			}
		}

		return queryBuilder.toString();
	}

	/**
	 * Binds every named parameter that createQueryStringWithoutSortCondition wrote into the text,
	 * using the same conditions. The generic target class lets the same binder serve both the Long
	 * count query and the VSaldkont list query.
	 */
	private <T> TypedQuery<T> setParametersAndReturnQuery(MarinaProxy marinaProxy, Class<T> targetClass, VSaldkont saldkontFilterData, String queryStr) {
		TypedQuery<T> query = em.createQuery(queryStr, targetClass);
		if (Objects.nonNull(saldkontFilterData.getSaldkontIdSaldkont())) {
			query.setParameter("saldkontIdSaldkont", saldkontFilterData.getSaldkontIdSaldkont());
		}
		if (Objects.nonNull(saldkontFilterData.getSaldkontIdKupca())) {
			query.setParameter("saldkontIdKupca", saldkontFilterData.getSaldkontIdKupca());
		}
		if (Objects.nonNull(saldkontFilterData.getSaldkontIdPlovila()) && !saldkontFilterData.isDoNotFilterByVesselId()) {
			query.setParameter("saldkontIdPlovila", saldkontFilterData.getSaldkontIdPlovila());
		}
		if (Objects.nonNull(saldkontFilterData.getIdPlovilaFilter())) {
			query.setParameter("idPlovilaFilter", saldkontFilterData.getIdPlovilaFilter());
		}
		if (Objects.nonNull(saldkontFilterData.getSaldkontIdFbOrder())) {
			query.setParameter("saldkontIdFbOrder", saldkontFilterData.getSaldkontIdFbOrder());
		}
		if (Objects.nonNull(saldkontFilterData.getSaldkontNcard())) {
			query.setParameter("saldkontNcard", saldkontFilterData.getSaldkontNcard());
		}
		if (StringUtils.isNotBlank(saldkontFilterData.getSaldkontNRacuna())) {
			// Contains-match values are trimmed, upper-cased with the proxy locale and wrapped in
			// %. For example, ' inv-12 ' is bound as '%INV-12%'.
			query.setParameter("saldkontNRacuna", new StringBuilder("%").append(StringUtils.trimAndSetToUpperCase(marinaProxy.getLocale(), saldkontFilterData.getSaldkontNRacuna())).append("%").toString());
		}
		if (StringUtils.isNotBlank(saldkontFilterData.getSaldkontNlistine())) {
			query.setParameter("saldkontNlistine", new StringBuilder("%").append(StringUtils.trimAndSetToUpperCase(marinaProxy.getLocale(), saldkontFilterData.getSaldkontNlistine())).append("%").toString());
		}
		if (StringUtils.isNotBlank(saldkontFilterData.getSaldkontBlagajna())) {
			query.setParameter("saldkontBlagajna", saldkontFilterData.getSaldkontBlagajna());
		}
		if (StringUtils.isNotBlank(saldkontFilterData.getSaldkontKomentar())) {
			query.setParameter("saldkontKomentar", new StringBuilder("%").append(StringUtils.trimAndSetToUpperCase(marinaProxy.getLocale(), saldkontFilterData.getSaldkontKomentar())).append("%").toString());
		}
		if (StringUtils.isNotBlank(saldkontFilterData.getSaldkontSklic())) {
			query.setParameter("saldkontSklic", StringUtils.trimAndSetToUpperCase(marinaProxy.getLocale(), saldkontFilterData.getSaldkontSklic()));
		}
		if (Objects.nonNull(saldkontFilterData.getSaldkontDatum())) {
			query.setParameter("saldkontDatum", saldkontFilterData.getSaldkontDatum());
		}
		// the date range is not applied when searching by invoice number
		if (Objects.nonNull(saldkontFilterData.getSaldkontDatumOd()) && StringUtils.isBlank(saldkontFilterData.getSaldkontNRacuna())) {
			query.setParameter("saldkontDatumOd", saldkontFilterData.getSaldkontDatumOd());
		}
		if (Objects.nonNull(saldkontFilterData.getSaldkontDatumDo()) && StringUtils.isBlank(saldkontFilterData.getSaldkontNRacuna())) {
			query.setParameter("saldkontDatumDo", saldkontFilterData.getSaldkontDatumDo());
		}
		if (Objects.nonNull(saldkontFilterData.getSaldkontDatumValutacijeOd())) {
			query.setParameter("saldkontDatumValutacijeOd", saldkontFilterData.getSaldkontDatumValutacijeOd());
		}
		if (Objects.nonNull(saldkontFilterData.getSaldkontDatumValutacijeDo())) {
			query.setParameter("saldkontDatumValutacijeDo", saldkontFilterData.getSaldkontDatumValutacijeDo());
		}
		if (Objects.nonNull(saldkontFilterData.getSaldkontIdBatch())) {
			query.setParameter("saldkontIdBatch", saldkontFilterData.getSaldkontIdBatch());
		}
		if (Objects.nonNull(saldkontFilterData.getSaldkontNnlocationId())) {
			query.setParameter("saldkontNnlocationId", saldkontFilterData.getSaldkontNnlocationId());
		}
		if (Objects.nonNull(saldkontFilterData.getSaldkontNnfirmaId())) {
			query.setParameter("saldkontNnfirmaId", saldkontFilterData.getSaldkontNnfirmaId());
		}
		if (StringUtils.isNotBlank(saldkontFilterData.getSaldkontSdkRnTip())) {
			query.setParameter("saldkontSdkRnTip", saldkontFilterData.getSaldkontSdkRnTip());
		}
		if (StringUtils.isNotBlank(saldkontFilterData.getSaldkontSdkRnPl())) {
			query.setParameter("saldkontSdkRnPl", saldkontFilterData.getSaldkontSdkRnPl());
		}
		if (Objects.nonNull(saldkontFilterData.getOutstanding())) {
			query.setParameter("outstanding", saldkontFilterData.getOutstanding());
		}
		if (Objects.nonNull(saldkontFilterData.getSaldkontZaPlacilo())) {
			if (Utils.getPrimitiveFromBoolean(saldkontFilterData.getFilterZaPlaciloAmountAsString())) {
				// For the text amount match, the plain string of the amount gets a trailing %, so
				// 12.5 is bound as '12.5%'. toPlainString avoids exponent notation such as 1E+2 in
				// that text.
				query.setParameter("saldkontZaPlacilo", new StringBuilder(String.valueOf(StringUtils.trimAndSetToUpperCase(marinaProxy.getLocale(), saldkontFilterData.getSaldkontZaPlacilo().toPlainString()))).append("%").toString());
			} else {
				query.setParameter("saldkontZaPlacilo", saldkontFilterData.getSaldkontZaPlacilo());
			}
		}
		if (StringUtils.isNotBlank(saldkontFilterData.getKupciNKk())) {
			// Owner name and internal code are prefix matches: only a trailing % is added, so 'ab'
			// is bound as 'AB%'.
			query.setParameter("kupciNKk", new StringBuilder(String.valueOf(StringUtils.trimAndSetToUpperCase(marinaProxy.getLocale(), saldkontFilterData.getKupciNKk()))).append("%").toString());
		}
		if (StringUtils.isNotBlank(saldkontFilterData.getKupciIntCode())) {
			query.setParameter("kupciIntCode", new StringBuilder(String.valueOf(StringUtils.trimAndSetToUpperCase(marinaProxy.getLocale(), saldkontFilterData.getKupciIntCode()))).append("%").toString());
		}
		if (StringUtils.isNotBlank(saldkontFilterData.getKupciVrsta())) {
			query.setParameter("kupciVrsta", saldkontFilterData.getKupciVrsta());
		}
		if (!StringUtils.isBlank(saldkontFilterData.getOwner())) {
			query.setParameter("owner", new StringBuilder("%").append(StringUtils.trimAndSetToUpperCase(marinaProxy.getLocale(), saldkontFilterData.getOwner())).append("%").toString());
		}
		if (StringUtils.isNotBlank(saldkontFilterData.getPlovilaIme())) {
			query.setParameter("plovilaIme", new StringBuilder("%").append(StringUtils.trimAndSetToUpperCase(marinaProxy.getLocale(), saldkontFilterData.getPlovilaIme())).append("%").toString());
		}
		if (Utils.isNotNullOrEmpty(saldkontFilterData.getSaldkontIds())) {
			query.setParameter("saldkontIds", saldkontFilterData.getSaldkontIds());
		}
		if (Utils.isNotNullOrEmpty(saldkontFilterData.getSaldkontIdsExclude())) {
			query.setParameter("saldkontIdsExclude", saldkontFilterData.getSaldkontIdsExclude());
		}
		if (Utils.isNotNullOrEmpty(saldkontFilterData.getSaldkontZapIdPlSaldkontList())) {
			query.setParameter("saldkontZapIdPlSaldkontList", saldkontFilterData.getSaldkontZapIdPlSaldkontList());
		}
		// A record type takes precedence, then a non-empty list of invoice types; the single type
		// is bound only when neither is given.
		if (Objects.nonNull(saldkontFilterData.getNknjizba())) {
			query.setParameter("nknjizba", saldkontFilterData.getNknjizba());
		} else if (!Utils.isNullOrEmpty(saldkontFilterData.getVrsteRacuna())) {
			query.setParameter("vrsteRacuna", saldkontFilterData.getVrsteRacuna());
		} else if (!StringUtils.isBlank(saldkontFilterData.getSaldkontVrstaRacuna())) {
			query.setParameter("saldkontVrstaRacuna", saldkontFilterData.getSaldkontVrstaRacuna());
		}
		if (!StringUtils.isBlank(saldkontFilterData.getSaldkontLastnikObvescen())) {
			query.setParameter("saldkontLastnikObvescen", StringUtils.trimAndSetToUpperCase(marinaProxy.getLocale(), saldkontFilterData.getSaldkontLastnikObvescen()));
		}
		if (Objects.nonNull(saldkontFilterData.getMoneyIdVoucher())) {
			query.setParameter("moneyIdVoucher", saldkontFilterData.getMoneyIdVoucher());
		}
		// This is the same portal condition as in the builder. If the two evaluations differ, the
		// query gets an unbound parameter or an unknown one.
		if (marinaProxy.isMarinaMasterPortal() && settingsEJB.isPortalShowOnlyPublishedInvoices(false)) {
			query.setParameter("printDokObjavi", saldkontFilterData.getPrintDokObjavi());
		}
		return query;
	}

	/**
	 * Fills values that the view does not store: status text, balance, optional owner balance, the
	 * closed-by-pending flag, payment type and payment date. Owner balances and generated records
	 * are loaded once for the whole list before the loop, so each row is matched in memory without
	 * a query of its own.
	 */
	private void setCalculatedSaldkontValuesToResultList(MarinaProxy marinaProxy, VSaldkont saldkontFilterData, 
			List<VSaldkont> saldkontList) {
		// The database date is read once, so every row that gets a payment date in this call gets
		// the same one.
		Date currentDate = utilsEJB.getCurrentDBDateWithoutTime();
		if (saldkontFilterData.isAssignOwnerBalance()) {
			assignOwnerBalancesToSaldkontResultList(marinaProxy, saldkontList);
		}
		List<Saldkont> parentGeneratedTransactions = null;
		// Loads every Saldkont whose idSaldkontGen is one of the ids on this page, in a single
		// query. The pending check for each row searches this list.
		if (saldkontFilterData.isAssignClosedByPendingTransactionStatus()) {
			List<Long> idSaldkontList = saldkontList.stream().map(s -> s.getSaldkontIdSaldkont()).collect(Collectors.toList());
			parentGeneratedTransactions = getSaldkontListByIdSaldkontGenList(idSaldkontList);
		}
		for (VSaldkont saldkont : saldkontList) {
			assignStatusToSaldkont(marinaProxy, saldkont);
			assignBalanceToSaldkont(marinaProxy, saldkontFilterData, saldkont);
			if (saldkontFilterData.isAssignClosedByPendingTransactionStatus()) {
				assignClosedByPendingTransactionStatusToSaldkont(marinaProxy, saldkont, parentGeneratedTransactions);
			}
			// Only rows that already carry idSaldkontIds get their payment type value replaced.
			if (saldkontFilterData.isAssignPaymentType() && Objects.nonNull(saldkont.getSaldkontIdCards())) {
				assignPaymentToSaldkont(marinaProxy, saldkont);
			}
			// An existing payment date on a row is kept. Only missing dates are filled.
			if (saldkontFilterData.isAssignPaymentDate() && Objects.isNull(saldkont.getPaymentDate())) {
				assignPaymentDateToSaldkont(marinaProxy, saldkont, currentDate);
			}
		}
	}

	/**
	 * Loads the balances of all distinct owners in one call, then attaches to each row the balance
	 * of its owner.
	 */
	private void assignOwnerBalancesToSaldkontResultList(MarinaProxy marinaProxy, List<VSaldkont> saldkontList) {
		List<VKupciBalance> ownerBalances = getOwnerBalanceListForSaldkontResultList(marinaProxy, saldkontList);
		for (VSaldkont saldkont : saldkontList) {
			assignOwnerBalanceToSaldkont(marinaProxy, saldkont, ownerBalances);
		}
	}

	/**
	 * Owner ids are taken distinct, without null or zero. With none left, no balance query is
	 * made. When the locations module is on, balances are limited to the proxy's location.
	 */
	private List<VKupciBalance> getOwnerBalanceListForSaldkontResultList(MarinaProxy marinaProxy, List<VSaldkont> resultList) {
		List<Long> idLastnikaList = getOwnerIdsFromSaldkontResultList(resultList);
		if (Utils.isNullOrEmpty(idLastnikaList)) {
			return Collections.emptyList();
		}
		VKupciBalance kupciBalanceFilterData = new VKupciBalance();
		kupciBalanceFilterData.setKupciIdList(idLastnikaList);
		kupciBalanceFilterData.setNnlocationId(settingsEJB.isMarinaLocationsModule(false) ? marinaProxy.getLocationId() : null);
		// The arguments -1, -1 and null sort states ask for all balance rows, unpaged.
		return ownerInvoiceEJB.getKupciBalanceFilterResultList(marinaProxy, -1, -1 , kupciBalanceFilterData, null);
	}

	/**
	 * A row without a matching balance, including a row with no owner, gets null.
	 */
	private void assignOwnerBalanceToSaldkont(MarinaProxy marinaProxy, VSaldkont saldkont, List<VKupciBalance> ownerBalances) {
		Optional<VKupciBalance> ownerBalanceOpt = ownerBalances.stream().filter(ob -> NumberUtils.isEqualTo(ob.getKupciId(), saldkont.getSaldkontIdKupca())).findFirst();
		saldkont.setOwnerBalance(ownerBalanceOpt.isPresent() ? ownerBalanceOpt.get() : null);
	}

	/**
	 * Builds an IN query on idSaldkontGen through QueryUtils and returns the generated records in
	 * one list.
	 */
	private List<Saldkont> getSaldkontListByIdSaldkontGenList(List<Long> idSaldkontGenList) {
		TypedQuery<Saldkont> query = QueryUtils.getFinalQueryForIdList(
				em, Saldkont.class, Saldkont.class.getName(), "S", "idSaldkontGen", idSaldkontGenList, null);
		return query.getResultList();
	}

	/**
	 * Status priority is reversed, then closed, then overdue (only for by-post transactions),
	 * otherwise outstanding. The text is looked up through the proxy's translations.
	 */
	private void assignStatusToSaldkont(MarinaProxy marinaProxy, VSaldkont saldkont) {
		if (saldkont.isReversed()) {
			saldkont.setStatus(marinaProxy.getTranslation("REVERSED_A_1ST"));
		} else if (saldkont.isClosed()) {
			saldkont.setStatus(marinaProxy.getTranslation("PAID_A_1ST"));
		} else if (saldkont.isOverdue() && saldkont.isInvoiceByPostTransaction()) {
			saldkont.setStatus(marinaProxy.getTranslation("OVERDUE_A_1ST"));
		} else {
			saldkont.setStatus(marinaProxy.getTranslation("OUTSTANDING"));
		}
	}

	/**
	 * The balance is saldkontZnesek minus saldkontPorabljeno. For example, 120.00 and 45.00 give
	 * 75.00.
	 */
	private void assignBalanceToSaldkont(MarinaProxy marinaProxy, VSaldkont saldkontFilterData, VSaldkont saldkont) {
		BigDecimal balance = NumberUtils.subtract(saldkont.getSaldkontZnesek(), saldkont.getSaldkontPorabljeno());
		saldkont.setBalance(balance);
		
		// With selectBasedOnOwnerBalance, a row is preselected only when its own balance is
		// positive and getOriginalOwnerBalance of the owner's regular balance plus this balance is
		// still positive. For example, if that value is -50, a balance of 75 is selected (sum 25)
		// and a balance of 40 is not (sum -10).
		if (saldkontFilterData.isSelectBasedOnOwnerBalance()) {
			saldkont.setSelected(NumberUtils.isBiggerThanZero(balance) 
					&& NumberUtils.isBiggerThanZero(NumberUtils.sum(ownerInvoiceEJB.getOriginalOwnerBalance(saldkont.getOwnerRegularBalance()), balance)));
		}
	}

	/**
	 * A row is marked when any record generated from it has a status code whose Saldkont.Status is
	 * pending. The flag is only ever set to true here, never cleared.
	 */
	private void assignClosedByPendingTransactionStatusToSaldkont(MarinaProxy marinaProxy, VSaldkont saldkont, List<Saldkont> parentGeneratedTransactions) {
		Predicate<Saldkont> saldkontGenPredicate = pgt -> NumberUtils.isEqualTo(pgt.getIdSaldkontGen(), saldkont.getSaldkontIdSaldkont());
		Predicate<Saldkont> pendingTransactionPredicate = pgt -> Saldkont.Status.fromCode(pgt.getStatus()).isPending();
		Predicate<Saldkont> saldkontGenAndPendingTransactionPredicate = saldkontGenPredicate.and(pendingTransactionPredicate);
		boolean isClosedByPendingTransaction = parentGeneratedTransactions.stream().anyMatch(saldkontGenAndPendingTransactionPredicate);
		if (isClosedByPendingTransaction) {
			saldkont.setClosedByPendingTransaction(isClosedByPendingTransaction);
		}
	}

	private void assignPaymentToSaldkont(MarinaProxy marinaProxy, VSaldkont saldkont) {
		saldkont.setSaldkontIdCards(getPaymentIdCardsFromSaldkont(saldkont));
	}

	/**
	 * When the row's mNnstomarSublease flag is yes and the service has its own sublease payment
	 * value, that value is used. Otherwise the DEFAULT_SUPPLIER_PAYMENT_TYPE setting is used.
	 */
	private String getPaymentIdCardsFromSaldkont(VSaldkont saldkont) {
		if (StringUtils.getBoolFromEngStr(saldkont.getmNnstomarSublease()) && StringUtils.isNotBlank(saldkont.getmStoritveSubleasePayment())) {
			return saldkont.getmStoritveSubleasePayment();
		} else {
			return settingsEJB.getMarinaMarinaStringSetting(SNastavitveNaziv.DEFAULT_SUPPLIER_PAYMENT_TYPE, false);
		}
	}

	/**
	 * When export files are created on payment creation, the payment date is today's database date
	 * passed through DateUtils.getCurrentDateOrFirstWorkingDayOnWeekend. Otherwise it is the row's
	 * maturity date.
	 */
	private void assignPaymentDateToSaldkont(MarinaProxy marinaProxy, VSaldkont saldkont, Date currentDate) {
		if (settingsEJB.isCreateExportFileOnPaymentCreation(false)) {
			LocalDate localDate = DateUtils.getCurrentDateOrFirstWorkingDayOnWeekend(DateUtils.convertDateToLocalDate(currentDate));
			saldkont.setPaymentDate(localDate);
		} else {
			saldkont.setPaymentDate(saldkont.getSaldkontDatumValutacije());
		}
	}

	/**
	 * Folds the rows into one row per owner, in the order owners first appear. The first row of
	 * each owner is reused as the sum row: selection, comment, invoice number and payment date are
	 * cleared, and znesek, porabljeno and balance are replaced by sums that count null as zero.
	 * For example, rows 100/40 and 50/0 give 150/40 with balance 110. Rows without an owner are
	 * dropped.
	 */
	private List<VSaldkont> sumSaldkontResultListByOwner(MarinaProxy marinaProxy, List<VSaldkont> saldkontList) {
		List<Long> orderedOwnerIdSet = getOwnerIdsFromSaldkontResultList(saldkontList);
		List<VSaldkont> newSaldkontList = new LinkedList<>();
		for (Long ownerId : orderedOwnerIdSet) {
			VSaldkont firstSaldkontForOwner = null;
				
			BigDecimal znesekSum = BigDecimal.ZERO;
			BigDecimal porabljenoSum = BigDecimal.ZERO;
			BigDecimal balanceSum = BigDecimal.ZERO;
			for (VSaldkont saldkont : saldkontList) {
				if (NumberUtils.isEqualTo(ownerId, saldkont.getSaldkontIdKupca())) {
					if (firstSaldkontForOwner == null) {
						firstSaldkontForOwner = saldkont;
					}
					znesekSum = znesekSum.add(NumberUtils.zeroIfNull(saldkont.getSaldkontZnesek()));
					porabljenoSum = porabljenoSum.add(NumberUtils.zeroIfNull(saldkont.getSaldkontPorabljeno()));
					balanceSum = balanceSum.add(NumberUtils.zeroIfNull(saldkont.getBalance()));
				}
			}
			if (firstSaldkontForOwner != null) {
				firstSaldkontForOwner.setSelected(null);
				firstSaldkontForOwner.setSaldkontKomentar(null);
				firstSaldkontForOwner.setSaldkontNRacuna(null);
				firstSaldkontForOwner.setPaymentDate(null);
				firstSaldkontForOwner.setSaldkontZnesek(znesekSum);
				firstSaldkontForOwner.setSaldkontPorabljeno(porabljenoSum);
				firstSaldkontForOwner.setBalance(balanceSum);
				newSaldkontList.add(firstSaldkontForOwner);
			}
		}
		return newSaldkontList;
	}

	/**
	 * Returns distinct owner ids in first-seen order, leaving out null and zero.
	 */
	private List<Long> getOwnerIdsFromSaldkontResultList(List<VSaldkont> saldkontList) {
		return saldkontList.stream()
				.map(s -> s.getSaldkontIdKupca())
				.filter(idLastnika -> NumberUtils.isNotEmptyOrZero(idLastnika))
				.distinct()
				.collect(Collectors.toList());
	}

	/**
	 * Without caller sort states, the default order is idSaldkontEdit, then first or last name
	 * depending on the ChangeFirstLastName setting, then owner id and date, each with the value
	 * true. saldkontIdSaldkont is passed to createSortCriteria as the id property.
	 */
	private String getSaldkontSortCriteria(MarinaProxy marinaProxy, String entityPrefix, LinkedHashMap<String, Boolean> propertiesSortStates) {
		if (Utils.isNullOrEmpty(propertiesSortStates)) {
			LinkedHashMap<String, Boolean> defaultPropSortStates = new LinkedHashMap<>();
			defaultPropSortStates.put("idSaldkontEdit", true);
			if (settingsEJB.getChangeFirstLastName(false)) {
				defaultPropSortStates.put("kupciIme", true);
			} else {
				defaultPropSortStates.put("kupciPriimek", true);
			}
			defaultPropSortStates.put("saldkontIdKupca", true);
			defaultPropSortStates.put("saldkontDatum", true);
			return QueryUtils.createSortCriteria(entityPrefix, "saldkontIdSaldkont", defaultPropSortStates);
		} else {
			return QueryUtils.createSortCriteria(entityPrefix, "saldkontIdSaldkont", propertiesSortStates);
			
		}
	}	

	/**
	 * Counts the money rows of the first exchange linked to the record. A record without an
	 * exchange gives 0.
	 */
	@Override
	public Long countMoneyByIdSaldkont(Long idSaldkont) {
		Exchange firstExchange = exchangeEJB.getFirstExchangeByIdSaldkont(idSaldkont);
		if (Objects.isNull(firstExchange)) {
			return 0L;
		}
		return moneyEJB.countMoneyByIdMenjave(firstExchange.getId());
	}

	/**
	 * Counts only money rows of the first exchange that have a payment response id. A record
	 * without an exchange gives 0.
	 */
	@Override
	public Long countMoneyWithFilledPaymentResponseIdByIdSaldkont(Long idSaldkont) {
		Exchange firstExchange = exchangeEJB.getFirstExchangeByIdSaldkont(idSaldkont);
		if (Objects.isNull(firstExchange)) {
			return 0L;
		}
		return moneyEJB.countMoneyWithFilledPaymentResponseIdByIdMenjave(firstExchange.getId());
	}

	/**
	 * Returns the first money row of the first exchange, or null when the record has no exchange.
	 */
	@Override
	public Money getFirstMoneyByIdSaldkont(Long idSaldkont) {
		Exchange firstExchange = exchangeEJB.getFirstExchangeByIdSaldkont(idSaldkont);
		if (firstExchange == null) {
			return null;
		}
		return moneyEJB.getFirstMoneyByIdMenjave(firstExchange.getId());
	}

	/**
	 * Follows the first money row to its Nncard and that card's issuer. Returns null as soon as
	 * any link is missing.
	 */
	@Override
	public NncardIssuer getFirstCardIssuerByIdSaldkont(Long idSaldkont) {
		Money firstMoney = getFirstMoneyByIdSaldkont(idSaldkont);
		if (Objects.isNull(firstMoney)) {
			return null;
		} else {
			Nncard nncard = utilsEJB.findEntity(Nncard.class, firstMoney.getIdCards());
			if (Objects.isNull(nncard)) {
				return null;
			}
			return utilsEJB.findEntity(NncardIssuer.class, nncard.getCardIssuer());
		}
	}

	@Override
	public Saldkont getSaldkontByNRacuna(String nRacuna) {
		TypedQuery<Saldkont> query = em.createNamedQuery("Saldkont.getAllByNRacuna", Saldkont.class);
		query.setParameter("nRacuna", nRacuna);
		return QueryUtils.getSingleResultOrNull(query);
	}

	@Override
	public Saldkont getSaldkontBySklic(String sklic) {
		TypedQuery<Saldkont> query = em.createNamedQuery("Saldkont.getAllBySklic", Saldkont.class);
		query.setParameter("sklic", sklic);
		return QueryUtils.getSingleResultOrNull(query);
	}

	/**
	 * A null hash is replaced by the empty string before it is bound.
	 */
	@Override
	public Saldkont getSaldkontByIdHash(String idHash) {
		TypedQuery<Saldkont> query = em.createNamedQuery("Saldkont.getAllByIdHash", Saldkont.class);
		query.setParameter("idHash", StringUtils.emptyIfNull(idHash));
		return QueryUtils.getSingleResultOrNull(query);
	}

	@Override
	public Saldkont getUnreversedSaldkontByIdStoritve(Long idStoritve) {
		TypedQuery<Saldkont> query = em.createNamedQuery("Saldkont.getAllUnreversedByIdStoritve", Saldkont.class);
		query.setParameter("idStoritve", idStoritve);
		return QueryUtils.getSingleResultOrNull(query);
	}

	@Override
	public List<Saldkont> getUnreversedSaldkontByIdSaldkontGenAndVrstaRacuna(Long idSaldkontGen, String vrstaRacuna) {
			TypedQuery<Saldkont> query = em.createNamedQuery("Saldkont.getAllUnreversedByIdSaldkontGenAndVrstaRacuna", Saldkont.class);
			query.setParameter("idSaldkontGen", idSaldkontGen);
			query.setParameter("vrstaRacuna", vrstaRacuna);
			return query.getResultList();
	}

	@Override
	public List<Saldkont> getSaldkontByIdSaldkontGenAndVrstaRacuna(Long idSaldkontGen, String vrstaRacuna) {
		TypedQuery<Saldkont> query = em.createNamedQuery("Saldkont.getAllByIdSaldkontGenAndVrstaRacuna", Saldkont.class);
		query.setParameter("idSaldkontGen", idSaldkontGen);
		query.setParameter("vrstaRacuna", vrstaRacuna);
		return query.getResultList();
	}

	/**
	 * Two paths. If the credit note's idSaldkontGen resolves to a record, the result is the record
	 * that one was generated from. Otherwise the credit note's stornonr is taken as the original
	 * invoice, and its last register payment is returned. Returns null when neither link resolves.
	 */
	@Override
	public Saldkont getOriginalPaymentForCreditNote(Long creditNoteIdSaldkont) {
		Saldkont creditNote = utilsEJB.findEntity(Saldkont.class, creditNoteIdSaldkont);
		if (Objects.isNull(creditNote)) {
			return null;
		}
		Saldkont deposit = utilsEJB.findEntity(Saldkont.class, creditNote.getIdSaldkontGen()); //dobropis na predplačilo
		if (Objects.nonNull(deposit)) {
			return utilsEJB.findEntity(Saldkont.class, deposit.getIdSaldkontGen());
		} else {
			Saldkont originalInvoice = utilsEJB.findEntity(Saldkont.class, creditNote.getStornonr()); //dobropis na normal invoice
			if (Objects.nonNull(originalInvoice)) {
				return getLastRegisterPaymentForInvoice(originalInvoice.getIdSaldkont());
			}
		}
		return null;
	}

	/**
	 * Fills missing ids and missing work order numbers on the to-be-invoiced details. Both steps
	 * change the detail objects in place.
	 */
	@Override
	public void setCalculatedValuesToPaymentData(PaymentData paymentData) {
		setIdsOnToBeInvoicedDataDetailsIfNeeded(paymentData);
		setWorkOrderNumbersOnPaymentDataDetailsIfNeeded(paymentData.getToBeInvoicedDataDetails());
    }

	/**
	 * Each detail without an id gets the current maximum id plus one, with a null maximum read as
	 * zero. The maximum is asked for again for each detail. For example, with existing ids 3 and
	 * 5, the first new detail gets 6.
	 */
	private void setIdsOnToBeInvoicedDataDetailsIfNeeded(PaymentData paymentData) {
    	for (PaymentData invoiceDataDetail : paymentData.getToBeInvoicedDataDetails()) {
    		if (Objects.isNull(invoiceDataDetail.getId())) {
    			invoiceDataDetail.setId(NumberUtils.zeroIfNull(paymentData.getMaxIdFromToBeInvoicedDataDetails()) + 1L);
    		}
    	}
	}

	/**
	 * Collects the work order ids of details that lack a number, loads those work orders in one
	 * call, and copies each work order's stevilka to every matching detail that still has no
	 * number. Returns early when nothing is missing.
	 */
	private void setWorkOrderNumbersOnPaymentDataDetailsIfNeeded(List<PaymentData> paymentDataDetails) {
		List<Long> idDnList = paymentDataDetails.stream()
				.filter(p -> StringUtils.isBlank(p.getWorkOrderNumber()))
				.filter(p -> Objects.nonNull(p.getIdDn()))
				.map(p -> p.getIdDn())
				.collect(Collectors.toList());
		
		if (Utils.isNullOrEmpty(idDnList)) {
			return;
		}
		List<MDeNa> workOrders = workOrderEJB.getWorkOrdersByIdList(idDnList);
		for (MDeNa workOrder : workOrders) {
			for (PaymentData invoiceDataDetail : paymentDataDetails) {
				if (StringUtils.isBlank(invoiceDataDetail.getWorkOrderNumber())
						&& NumberUtils.isEqualTo(workOrder.getIdDn(), invoiceDataDetail.getIdDn())) {
					invoiceDataDetail.setWorkOrderNumber(workOrder.getStevilka());
				}
			}
		}
	}

	/**
	 * A register invoice form is the general form builder called with the REGISTER record type.
	 */
	@Override
	public PaymentData getPaymentDataForRegisterInvoice(MarinaProxy marinaProxy, PaymentData paramData) {
		return getPaymentDataForForInvoice(marinaProxy, Nknjizba.NknjizbaType.REGISTER, paramData);
	}

	/**
	 * Builds a new form for an invoice. It copies the caller's ids, sets the record type and its
	 * Nknjizba id, uses the given card's serial number as the reference number, and uses today's
	 * database date as both date and original date. Register and income transfer types are marked
	 * closed and paid today. Other types get an owner-based maturity date and the company's
	 * default bank account.
	 */
	@Override
	public PaymentData getPaymentDataForForInvoice(MarinaProxy marinaProxy, Nknjizba.NknjizbaType recordType, PaymentData paramData) {
		PaymentData paymentData = new PaymentData();
		paymentData.setRecordType(recordType.getCode());
		paymentData.setNknjizba(knjizbaEJB.getNknjizbaIdBySaldkont(recordType.getCode()));
		paymentData.setIdPlovila(paramData.getIdPlovila());
		paymentData.setIdLastnika(paramData.getIdLastnika());
		paymentData.setIdPogodbe(paramData.getIdPogodbe());
		paymentData.setIdDn(paramData.getIdDn());
		paymentData.setIdRezervac(paramData.getIdRezervac());
		paymentData.setIdRezervacije(paramData.getIdRezervacije());
		paymentData.setNcard(paramData.getNcard());
		paymentData.setIdFbOrder(paramData.getIdFbOrder());
		paymentData.setFoodAndBeverage(paramData.isFoodAndBeverage());
		paymentData.setReferenceNumber(getReferenceNumberForSaldkont(paramData.getNcard()));
		paymentData.setIdSaldkontToClose(paramData.getIdSaldkontToClose());
		paymentData.setCreateReport(paramData.isCreateReport());
		
		// The partial-credit check runs on the new object after the copies above, so it sees the
		// record type and idSaldkontToClose already set. The closed record then becomes the
		// reversal number, and the whole and outstanding amounts come from the caller.
		if (paymentData.isPartialCreditNote()) {
			paymentData.setReversalNumber(paramData.getIdSaldkontToClose());
			paymentData.setWholeAmount(paramData.getWholeAmount());
			paymentData.setOutstandingAmount(paramData.getOutstandingAmount());
		}
		
		if (recordType.isRecordCredit()) {
			paymentData.setCounterId(
					getDocumentCounter(Nknjizba.NknjizbaType.RECORD_CREDIT.getCode(), SKljuciIdkljuc.DOBROPIS.getCode()));
			if (Objects.nonNull(paymentData.getIdSaldkontToClose())) {
				paymentData.setUseSavedCurrencyRate(true);
			}
		}
		
		Date dateNow = utilsEJB.getCurrentDBDateWithoutTime();
		paymentData.setDate(dateNow);
		paymentData.setOriginalDate(dateNow);
		
		if (recordType.isRegisterInvoiceOrIncomeTransfer()) {
			setPaymentDataValuesForRegisterInvoice(paymentData, dateNow);
		} else {
			setPaymentDataValuesForInvoiceByPostOrCreditNote(marinaProxy, paymentData, dateNow);
		}
		
		// Details are loaded only when the caller's form asks for them; otherwise the form has no
		// to-be-invoiced details.
		if (paramData.isAddServiceToBeInvoicedDataDetails()) {
			paymentData.setToBeInvoicedDataDetails(getInvoiceDataDetailsForInvoice(marinaProxy, paymentData));
		}
		
		return paymentData;
	}

	/**
	 * Returns null when no card id is given or no such card exists.
	 */
	private String getReferenceNumberForSaldkont(Long ncardId) {
		if (Objects.nonNull(ncardId)) {
			Ncard ncard = utilsEJB.findEntity(Ncard.class, ncardId);
			return Objects.nonNull(ncard) ? ncard.getSerialnumber() : null;
		}
		return null;
	}

	private void setPaymentDataValuesForRegisterInvoice(PaymentData paymentData, Date dateNow) {
		paymentData.setClosed(true);
		paymentData.setPaymentDate(dateNow);
	}

	/**
	 * The maturity date is the form date plus the owner's maturity days. The bank account is the
	 * company default one, or null when there is none.
	 */
	private void setPaymentDataValuesForInvoiceByPostOrCreditNote(MarinaProxy marinaProxy, PaymentData paymentData, Date dateNow) {
		Date maturityDate = getMaturityDateForSaldkontFromDate(dateNow, paymentData.getIdLastnika());
		paymentData.setMaturityDate(maturityDate);
		
		VRacuniKupcev companyDefaultBankAccount = ownerAccountEJB.getCompanyDefaultBankAccount(marinaProxy);
		paymentData.setIdRacuna(Objects.nonNull(companyDefaultBankAccount) ? companyDefaultBankAccount.getIdRacuna() : null);
	}

	/**
	 * A record credit that closes another record takes its lines from that record's RacunData and
	 * recalculates how much can still be credited on each line. Any other invoice takes the open
	 * services selected by getServiceFilterDataForInvoiceDataDetails.
	 */
	private List<PaymentData> getInvoiceDataDetailsForInvoice(MarinaProxy marinaProxy, PaymentData paymentData) {
		List<PaymentData> serviceInvoiceDetails = null;
		if (paymentData.getNknjizbaType().isRecordCredit() && Objects.nonNull(paymentData.getIdSaldkontToClose())) {
			//za kreditni račun: request iz nadrejenega računa
			List<RacunData> racunDataList = invoiceDataEJB.getRacunDataByIdSaldkont(paymentData.getIdSaldkontToClose());
			serviceInvoiceDetails = invoiceDataEJB.getInvoiceDataDetailsFromRacunDataList(paymentData, racunDataList);
			invoiceDataEJB.recalculateCreditNoteAvailableAmountsOnInvoiceDataDetails(paymentData, serviceInvoiceDetails);
		} else {
			serviceInvoiceDetails = invoiceDataEJB.getInvoiceDataDetailsFromServiceFilterData(marinaProxy, paymentData,
					getServiceFilterDataForInvoiceDataDetails(marinaProxy, paymentData));
		}
		
		return serviceInvoiceDetails;
	}

	/**
	 * Selects open SERVICE and CONTRACT services of the vessel when one is given, otherwise of the
	 * owner, limited to the proxy location when the locations module is on. With a vessel set, the
	 * owner id is not used, so the owner's services on other vessels are not included.
	 */
	private MStoritve getServiceFilterDataForInvoiceDataDetails(MarinaProxy marinaProxy, PaymentData paymentData) {
		MStoritve serviceFilterData = new MStoritve();
		serviceFilterData.setOpen(true);
		serviceFilterData.setVrstaList(Arrays.asList(MStoritve.Vrsta.SERVICE.getCode(), MStoritve.Vrsta.CONTRACT.getCode()));
		if (Objects.nonNull(paymentData.getIdPlovila())) {
			serviceFilterData.setIdPlovila(paymentData.getIdPlovila());
		} else {
			serviceFilterData.setIdLastnika(paymentData.getIdLastnika());
		}
		if (settingsEJB.isMarinaLocationsModule(false)) {
			serviceFilterData.setNnlocationId(marinaProxy.getLocationId());
		}
		return serviceFilterData;
	}

	/**
	 * For a reversal record, loads the record it reversed (its stornonr) and builds a new form of
	 * that record's type for the same owner, vessel, work order and card. The lines are the
	 * services left open by the reversal plus the store articles that were on the original.
	 * Returns null when either record is missing.
	 */
	@Override
	public PaymentData getPaymentDataForReinvoiceOnReversal(MarinaProxy marinaProxy, Long reversedSaldkontId) {
		Saldkont reversedInvoice = utilsEJB.findEntity(Saldkont.class, reversedSaldkontId);
		if (Objects.isNull(reversedInvoice)) {
			return null;
		}
		Saldkont originalInvoice = utilsEJB.findEntity(Saldkont.class, reversedInvoice.getStornonr());
		if (Objects.isNull(originalInvoice)) {
			return null;
		}
		
		PaymentData reinvoiceParamData = createCommonPaymentDataFromSaldkont(originalInvoice);
		PaymentData reinvoiceData = getPaymentDataForForInvoice(marinaProxy, 
				Nknjizba.NknjizbaType.fromCode(originalInvoice.getVrstaRacuna()), reinvoiceParamData);
		
		List<MStoritve> openServicesOnReversal = servicesEJB.getAllOpenServicesFromReversedSaldkont(reversedInvoice.getIdSaldkont());
		List<VSObracun> invoicedStoreArticles = warehouseInvoiceEJB.getSObracunViewListForSaldkont(originalInvoice.getIdSaldkont());
		
		List<PaymentData> invoiceDataDetails = new ArrayList<>();
		invoiceDataDetails.addAll(invoiceDataEJB.getInvoiceDataDetailsFromServiceList(reinvoiceData, openServicesOnReversal));
		invoiceDataDetails.addAll(invoiceDataEJB.getInvoiceDataDetailsFromInvoicedStoreArticles(marinaProxy, reinvoiceData, invoicedStoreArticles));
		reinvoiceData.setToBeInvoicedDataDetails(invoiceDataDetails);
		
		return reinvoiceData;
	}

	/**
	 * Works like the reinvoice form but for an existing invoice: it takes all services tied to the
	 * invoice, not only open ones, plus its store articles.
	 */
	@Override
	public PaymentData getPaymentDataForEditInvoice(MarinaProxy marinaProxy, Long saldkontId) {
		Saldkont originalInvoice = utilsEJB.findEntity(Saldkont.class, saldkontId);
		if (Objects.isNull(originalInvoice)) {
			return null;
		}
		
		PaymentData editInvoiceParamData = createCommonPaymentDataFromSaldkont(originalInvoice);
		PaymentData editInvoiceData = getPaymentDataForForInvoice(marinaProxy, 
				Nknjizba.NknjizbaType.fromCode(originalInvoice.getVrstaRacuna()), editInvoiceParamData);
		
		List<MStoritve> openServices = servicesEJB.getAllServicesForSaldkont(saldkontId);
		List<VSObracun> invoicedStoreArticles = warehouseInvoiceEJB.getSObracunViewListForSaldkont(saldkontId);
		
		List<PaymentData> invoiceDataDetails = new ArrayList<>();
		invoiceDataDetails.addAll(invoiceDataEJB.getInvoiceDataDetailsFromServiceList(editInvoiceData, openServices));
		invoiceDataDetails.addAll(invoiceDataEJB.getInvoiceDataDetailsFromInvoicedStoreArticles(marinaProxy, editInvoiceData, invoicedStoreArticles));
		editInvoiceData.setToBeInvoicedDataDetails(invoiceDataDetails);
		
		return editInvoiceData;
	}

	/**
	 * Edit payment form. The record type comes from the payment, the form is marked as an edit of
	 * this id, and the maturity date set by the form builder is removed.
	 */
	@Override
	public PaymentData getPaymentDataForEditPayment(MarinaProxy marinaProxy, Long saldkontId) {
		Saldkont originalPayment = utilsEJB.findEntity(Saldkont.class, saldkontId);
		if (Objects.isNull(originalPayment)) {
			return null;
		}
		
		PaymentData editPaymentParamData = createCommonPaymentDataFromSaldkont(originalPayment);
		PaymentData editPaymentData = getPaymentDataForForInvoice(marinaProxy, 
				Nknjizba.NknjizbaType.fromCode(originalPayment.getVrstaRacuna()), editPaymentParamData);
		editPaymentData.setIdSaldkont(saldkontId);
		editPaymentData.setEditPayment(true);
		editPaymentData.setMaturityDate(null);
		
		return editPaymentData;
	}

	/**
	 * Copies owner, vessel, work order and card from the record. When the record has register
	 * money, it also copies the first money row's id and payment type. Record type, date and
	 * amounts are left for the caller to set.
	 */
	@Override
	public PaymentData createCommonPaymentDataFromSaldkont(Saldkont saldkont) {
		PaymentData paymentData = new PaymentData();
		paymentData.setIdLastnika(saldkont.getIdKupca());
		paymentData.setIdPlovila(saldkont.getIdPlovila());
		paymentData.setIdDn(saldkont.getIdDn());
		paymentData.setNcard(saldkont.getNcard());
		
		Money firstMoneyForPayment = getFirstMoneyByIdSaldkont(saldkont.getIdSaldkont());
		if (Objects.nonNull(firstMoneyForPayment)) {
			paymentData.setIdMoneyOrg(firstMoneyForPayment.getIdMoney());
			paymentData.setIdCards(firstMoneyForPayment.getIdCards());
		}
		return paymentData;
	}

	/**
	 * Copies only identity fields: record type, Nknjizba, owner and vessel ids and names, work
	 * order and card. No amounts, dates or details are copied.
	 */
	@Override
	public PaymentData createCommonPaymentDataFromMainPaymentData(PaymentData mainPaymentData) {
		PaymentData paymentData = new PaymentData();
		paymentData.setRecordType(mainPaymentData.getRecordType());
		paymentData.setNknjizba(mainPaymentData.getNknjizba());
		paymentData.setIdLastnika(mainPaymentData.getIdLastnika());
		paymentData.setOwner(mainPaymentData.getOwner());
		paymentData.setIdPlovila(mainPaymentData.getIdPlovila());
		paymentData.setBoat(mainPaymentData.getBoat());
		paymentData.setIdDn(mainPaymentData.getIdDn());
		paymentData.setNcard(mainPaymentData.getNcard());
		return paymentData;
	}

	/**
	 * Groups the details into one form per owner (and vessel), then drops groups whose whole
	 * amount is below INVOICE_GENERATOR_MIN_INVOICE_AMOUNT when that setting exists. For example,
	 * a minimum of 10.00 removes a 9.99 group and keeps a 10.00 group.
	 */
	@Override
    public List<PaymentData> getInvoiceDataGroupsFromInvoiceDataDetailsForInvoiceGenerator(
    		MarinaProxy marinaProxy, List<PaymentData> invoiceDataDetails) {
		List<PaymentData> invoiceDataGroups = getInvoiceDataGroupsFromInvoiceDataDetails(marinaProxy, invoiceDataDetails);
		BigDecimal minInvoiceAmount = settingsEJB.getMarinaMarinaBigDecimalSetting(
				SNastavitveNaziv.INVOICE_GENERATOR_MIN_INVOICE_AMOUNT, false);
		
		if (Objects.nonNull(minInvoiceAmount)) {
			invoiceDataGroups.removeIf(idg -> NumberUtils.isSmallerThan(idg.getWholeAmount(), minInvoiceAmount));
		}
		return invoiceDataGroups;
	}

	/**
	 * Each detail joins the first group that matches its owner and vessel, or starts a new group
	 * with the next id counted from 0 and the current database date. Under
	 * AUTOMATIC_INVOICE_ONLY_BY_OWNER, new groups get no vessel and the predicate requires a null
	 * vessel, so all of an owner's details share one group. Every detail is marked selected.
	 */
	private List<PaymentData> getInvoiceDataGroupsFromInvoiceDataDetails(MarinaProxy marinaProxy, List<PaymentData> invoiceDataDetails) {
		Date currentDate = utilsEJB.getCurrentDBDate();
		List<PaymentData> invoiceDataGroups = new ArrayList<>();
		long idCounter = 0L;
		for (PaymentData invoiceDataDetail : invoiceDataDetails) {
			Predicate<PaymentData> invoiceDataGroupPredicate = getInvoiceDataGroupPredicateForOwnerAndBoat(
					invoiceDataDetail.getIdLastnika(), invoiceDataDetail.getIdPlovila());
			PaymentData invoiceDataGroup = invoiceDataGroups.stream().filter(invoiceDataGroupPredicate).findFirst().orElse(null);
			if(Objects.isNull(invoiceDataGroup)) {
				invoiceDataGroup = new PaymentData();
				invoiceDataGroup.setId(idCounter++);
				invoiceDataGroup.setIdLastnika(invoiceDataDetail.getIdLastnika());
				if(!settingsEJB.getMarinaMarinaBooleanSetting(SNastavitveNaziv.AUTOMATIC_INVOICE_ONLY_BY_OWNER)) {
					invoiceDataGroup.setIdPlovila(invoiceDataDetail.getIdPlovila());					
				}
				invoiceDataGroup.setDate(currentDate);
				invoiceDataGroups.add(invoiceDataGroup);
			}
			if(Objects.isNull(invoiceDataGroup.getToBeInvoicedDataDetails())) {
				invoiceDataGroup.setToBeInvoicedDataDetails(new LinkedList<>());
			}
			invoiceDataDetail.setSelected(true);
			invoiceDataGroup.getToBeInvoicedDataDetails().add(invoiceDataDetail);
		}
		setCalculatedValuesToInvoiceDataGroups(invoiceDataGroups);
		return invoiceDataGroups;
	}

	/**
	 * The owner always has to match. The vessel has to match only when the detail has one and
	 * grouping is not by owner only; otherwise the group must have no vessel. For example, owner 4
	 * with vessel 9 and owner 4 without a vessel end up in two groups. The setting is read once
	 * per detail.
	 */
	private Predicate<PaymentData> getInvoiceDataGroupPredicateForOwnerAndBoat(Long idLastnika, Long idPlovila) {
		Predicate<PaymentData> invoiceDataGroupPredicate = pd -> NumberUtils.isEqualTo(pd.getIdLastnika(), idLastnika);
		if(!Objects.isNull(idPlovila) && !settingsEJB.getMarinaMarinaBooleanSetting(SNastavitveNaziv.AUTOMATIC_INVOICE_ONLY_BY_OWNER)) {
			invoiceDataGroupPredicate = invoiceDataGroupPredicate.and(pd -> NumberUtils.isEqualTo(pd.getIdPlovila(), idPlovila));
		} else {
			invoiceDataGroupPredicate = invoiceDataGroupPredicate.and(pd -> Objects.isNull(pd.getIdPlovila()));
		}
		return invoiceDataGroupPredicate;
	}

	/**
	 * Loads all boats and owners of the groups in two list calls. Each group then gets the boat
	 * name, the owner and owner name, the owner's currency rates for the group date, and totals
	 * over all its details (the predicate accepts every detail).
	 */
	private void setCalculatedValuesToInvoiceDataGroups(List<PaymentData> invoiceDataGroups) {
		List<Plovila> boats = plovilaEJB.getAllVesselsByIdList(
				invoiceDataGroups.stream().filter(g -> Objects.nonNull(g.getIdPlovila())).map(g -> g.getIdPlovila()).distinct().collect(Collectors.toList()));
		List<Kupci> owners = kupciEJB.getAllKupciByIdList(
				invoiceDataGroups.stream().filter(g -> Objects.nonNull(g.getIdLastnika())).map(g -> g.getIdLastnika()).distinct().collect(Collectors.toList()), null);
		for(PaymentData invoiceDataGroup : invoiceDataGroups) {
			Plovila boat = boats.stream().filter(b -> NumberUtils.isEqualTo(b.getId_2(), invoiceDataGroup.getIdPlovila())).findFirst().orElse(null);
			invoiceDataGroup.setBoat(Objects.nonNull(boat) ? boat.getIme() : null);
			Kupci owner = owners.stream().filter(o -> NumberUtils.isEqualTo(o.getId_2(), invoiceDataGroup.getIdLastnika())).findFirst().orElse(null);
			invoiceDataGroup.setKupci(owner);
			invoiceDataGroup.setOwner(Objects.nonNull(owner) ? owner.getName() : null);
			CurrencyRateData currencyRateData = kupciEJB.getOwnerCurrencyRateData(owner, DateUtils.convertDateToLocalDate(invoiceDataGroup.getDate()));
			invoiceDataGroup.setCurrenciesAndRatesForInvoiceFromCurrencyRateData(currencyRateData);
			invoiceDataEJB.setTotalAmountsForPaymentDataFromItsToBeInvoicedDataDetails(invoiceDataGroup, p -> true);
		}
	}

	/**
	 * Returns the records in the order of the given ids. An id with no record gives a null entry
	 * at its position, and a repeated id gives the same record twice.
	 */
	@Override
	public List<Saldkont> getSaldkontListByIdSaldkontList(List<Long> idSaldkontList) {
		List<Saldkont> tempResultList = getSaldkontListByIdSaldkontListUnordered(idSaldkontList);
		Map<Long, Saldkont> tempMap = new HashMap<>();
		for(Saldkont saldkont : tempResultList) {
			tempMap.put(saldkont.getIdSaldkont(), saldkont);
		}
		
		// results follow the order of the given id list
		List<Saldkont> resultList = new ArrayList<>(tempResultList.size());
		for(Long idSaldkont : idSaldkontList) {
			Saldkont saldkont = tempMap.get(idSaldkont);
			resultList.add(saldkont);
		}
		return resultList;
	}

	/**
	 * A null or empty id list returns an immutable empty list without running a query.
	 */
	@Override
	public List<Saldkont> getSaldkontListByIdSaldkontListUnordered(List<Long> idSaldkontList) {
		if(Utils.isNullOrEmpty(idSaldkontList)) {
			return Collections.emptyList();
		}
		
		TypedQuery<Saldkont> query = QueryUtils.getFinalQueryForIdList(
				em, Saldkont.class, "S", "idSaldkont", idSaldkontList);
		
		return query.getResultList();
	}

	/**
	 * Same ordering rule for view rows. Here the empty case returns a new mutable list.
	 */
	@Override
	public List<VSaldkont> getSaldkontViewListByIdSaldkontList(List<Long> idSaldkontList) {
		if(Utils.isNullOrEmpty(idSaldkontList)) {
			return new ArrayList<>();
		}
		
		TypedQuery<VSaldkont> query = em.createNamedQuery(
				"VSaldkont.getAllByIdSaldkontList", VSaldkont.class);
		query.setParameter("idSaldkontList", idSaldkontList);
		List<VSaldkont> tempResultList = query.getResultList();
		
		Map<Long, VSaldkont> tempMap = new HashMap<>();
		for(VSaldkont saldkont : tempResultList) {
			tempMap.put(saldkont.getSaldkontIdSaldkont(), saldkont);
		}
		
		List<VSaldkont> resultList = new ArrayList<>(tempResultList.size());
		for(Long idSaldkont : idSaldkontList) {
			VSaldkont saldkont = tempMap.get(idSaldkont);
			resultList.add(saldkont);
		}
		return resultList;
	}

	/**
	 * Loads the entities for the view rows in view order, then copies each view row's calculated
	 * values (status, balance and the like) onto the entity with the same id.
	 */
	@Override
	public List<Saldkont> getSaldkontListBySaldkontViewList(List<VSaldkont> saldkontViewList) {
		if(Utils.isNullOrEmpty(saldkontViewList)) {
			return Collections.emptyList();
		}
		List<Long> idSaldkontList = saldkontViewList.stream().map(VSaldkont::getSaldkontIdSaldkont).collect(Collectors.toList());
		List<Saldkont> resultList = getSaldkontListByIdSaldkontList(idSaldkontList);
		for(Saldkont saldkont : resultList) {
			VSaldkont saldkontView = saldkontViewList.stream()
					.filter(vs -> NumberUtils.isEqualTo(vs.getSaldkontIdSaldkont(), saldkont.getIdSaldkont()))
					.findFirst().orElse(null);
			saldkont.setCalculatedValuesFromSaldkontView(saldkontView);
		}
		
		return resultList;
	}

	/**
	 * The LocalDate is converted to java.util.Date for the named query's date parameter.
	 */
	@Override
	public List<Saldkont> getOpenSaldkontListByVrstaRacunaWithOriginalDateBeforeDate(
			String vrstaRacuna, LocalDate date) {
		TypedQuery<Saldkont> query = em.createNamedQuery(
				"Saldkont.getAllOpenByVrstaRacunaAndOriginalDateBeforeDate", Saldkont.class);
		query.setParameter("vrstaRacuna", vrstaRacuna);
		query.setParameter("date", DateUtils.convertLocalDateToDate(date));
		return query.getResultList();
	}

	@Override
	public List<Saldkont> getUnreversedSaldkontListByIdPogodbeAndSdkRnPlAndVrstaRacuna( 
			Long idPogodbe, String sdkRnPl, String vrstaRacuna) {
		TypedQuery<Saldkont> query = em.createNamedQuery(
				"Saldkont.getAllUnreversedByIdPogodbeAndSdkRnPlAndVrstaRacuna", Saldkont.class);
		query.setParameter("idPogodbe", idPogodbe);
		query.setParameter("sdkRnPl", sdkRnPl);
		query.setParameter("vrstaRacuna", vrstaRacuna);
		return query.getResultList();
	}

	@Override
	public List<Saldkont> getUnreversedSaldkontListByIdDnAndSdkRnPlAndVrstaRacuna( 
			Long idDn, String sdkRnPl, String vrstaRacuna) {
		TypedQuery<Saldkont> query = em.createNamedQuery(
				"Saldkont.getAllUnreversedByIdDnAndSdkRnPlAndVrstaRacuna", Saldkont.class);
		query.setParameter("idDn", idDn);
		query.setParameter("sdkRnPl", sdkRnPl);
		query.setParameter("vrstaRacuna", vrstaRacuna);
		return query.getResultList();
	}

	@Override
	public List<Saldkont> getUnreversedSaldkontListByIdRezervacijeAndSdkRnPlAndVrstaRacuna( 
			Long idRezervacije, String sdkRnPl, String vrstaRacuna) {
		TypedQuery<Saldkont> query = em.createNamedQuery(
				"Saldkont.getAllUnreversedByIdRezervacijeAndSdkRnPlAndVrstaRacuna", Saldkont.class);
		query.setParameter("idRezervacije", idRezervacije);
		query.setParameter("sdkRnPl", sdkRnPl);
		query.setParameter("vrstaRacuna", vrstaRacuna);
		return query.getResultList();
	}

	@Override
	public List<Saldkont> getSaldkontTransactionsFromPaymentResponseByStatusCode(String statusCode) {
		TypedQuery<Saldkont> query = em.createNamedQuery(
				"Saldkont.getAllFromPaymentResponseByStatusCode", Saldkont.class);
		query.setParameter("statusCode", statusCode);
		return query.getResultList();
	}

	@Override
	public List<Saldkont> getSaldkontTransactionsFromPaymentResponseByInternalStatus(Integer internalStatus) {
		TypedQuery<Saldkont> query = em.createNamedQuery(
				"Saldkont.getAllFromPaymentResponseByInternalStatus", Saldkont.class);
		query.setParameter("internalStatus", internalStatus);
		return query.getResultList();
	}

	@Override
	public List<Saldkont> getSaldkontTransactionsByIdSaldkontGenList(List<Long> idSaldkontGenList) {
		TypedQuery<Saldkont> query = em.createNamedQuery(
				"Saldkont.getAllByIdSaldkontGenList", Saldkont.class);
		query.setParameter("idSaldkontGenList", idSaldkontGenList);
		return query.getResultList();
	}

	@Override
	public List<Saldkont> getSaldkontTransactionsByTransfernr(Long transfernr) {
		TypedQuery<Saldkont> query = em.createNamedQuery(
				"Saldkont.getAllByTransfernr", Saldkont.class);
		query.setParameter("transfernr", transfernr);
		return query.getResultList();
	}

	@Override
	public List<Saldkont> getSaldkontTransactionsByIdBatch(Long idBatch) {
		TypedQuery<Saldkont> query = em.createNamedQuery(
				"Saldkont.getAllByIdBatch", Saldkont.class);
		query.setParameter("idBatch", idBatch);
		return query.getResultList();
	}

	@Override
	public List<Saldkont> getSaldkontTransactionsByIdBatchAndVrstaRacunaList(Long idBatch, List<String> vrstaRacunaList) {
		TypedQuery<Saldkont> query = em.createNamedQuery(
				"Saldkont.getAllByIdBatchAndVrstaRacunaList", Saldkont.class);
		query.setParameter("idBatch", idBatch);
		query.setParameter("vrstaRacunaList", vrstaRacunaList);
		return query.getResultList();
	}

	@Override
	public List<Saldkont> getSaldkontTransactionsByIdBatchAndVrstaRacunaListWithoutPrintedDocuments(
			Long idBatch, List<String> vrstaRacunaList) {
		TypedQuery<Saldkont> query = em.createNamedQuery(
				"Saldkont.getAllByIdBatchAndVrstaRacunaListWithoutPrintDok", Saldkont.class);
		query.setParameter("idBatch", idBatch);
		query.setParameter("vrstaRacunaList", vrstaRacunaList);
		return query.getResultList();
	}

	@Override
	public List<Saldkont> getSaldkontTransactionsByIdParameterData(Long idParameterData) {
		TypedQuery<Saldkont> query = em.createNamedQuery(
				"Saldkont.getAllByIdParameterData", Saldkont.class);
		query.setParameter("idParameterData", idParameterData);
		return query.getResultList();
	}

	@Override
	public List<Saldkont> getOpenAndUnreversedSaldkontTransactionsByIdBatchAndVrstaRacunaList(
			Long idBatch, List<String> vrstaRacunaList) {
		TypedQuery<Saldkont> query = em.createNamedQuery(
				"Saldkont.getAllOpenUnreversedByIdBatchAndVrstaRacunaList", Saldkont.class);
		query.setParameter("idBatch", idBatch);
		query.setParameter("vrstaRacunaList", vrstaRacunaList);
		return query.getResultList();
	}

	@Override
	public List<Saldkont> getUnreversedSaldkontTransactionsByIdPogodbeAndVrstaRacunaList(
			Long idPogodbe, List<String> vrstaRacunaList) {
		TypedQuery<Saldkont> query = em.createNamedQuery(
				"Saldkont.getAllUnreversedByIdPogodbeAndVrstaRacunaList", Saldkont.class);
		query.setParameter("idPogodbe", idPogodbe);
		query.setParameter("vrstaRacunaList", vrstaRacunaList);
		return query.getResultList();
	}

	@Override
	public List<Saldkont> getClosedSaldkontTransactionsByIdPlSaldkontList(List<Long> idPlSaldkontList) {
		TypedQuery<Saldkont> query = em.createNamedQuery(
				"SaldkontZap.getSaldkontByIdPlSaldkontList", Saldkont.class);
		query.setParameter("idPlSaldkontList", idPlSaldkontList);
		return query.getResultList();
	}

	@Override
	public List<Saldkont> getByExtReference(String extReference) {
		return em.createNamedQuery("Saldkont.getByExtReference", Saldkont.class)
				.setParameter("extReference", extReference)
				.getResultList();
	}

	/**
	 * A proxy without a location id binds 0 as nnlocationId.
	 */
	@Override
	public List<Long> getOwnerIdsForNegativeBalance(MarinaProxy marinaProxy) {
		TypedQuery<Long> query = em.createNamedQuery(
				"VKupciBalance.getAllOwnerIdsForNegativeBalance", Long.class);
		query.setParameter("nnlocationId", NumberUtils.zeroIfNull(marinaProxy.getLocationId()));
		return query.getResultList();
	}

	/**
	 * The named query gets yesterday's database date as datumValutacijeDo, and the proxy's
	 * location id, or 0 when there is none.
	 */
	@Override
	public List<Long> getOwnerIdsForOverdueInvoices(MarinaProxy marinaProxy) {
		TypedQuery<Long> query = em.createNamedQuery(
				"Saldkont.getAllOwnerIdsForOverdueInvoices", Long.class);
		query.setParameter("datumValutacijeDo", 
				Utils.addDaysToCurrentDateAndReturnNewDate(utilsEJB.getCurrentDBDateWithoutTime(), -1));
		query.setParameter("nnlocationId", NumberUtils.zeroIfNull(marinaProxy.getLocationId()));
		return query.getResultList();
	}

	@Override
	public List<RacuniKupcev> getAllAccountNumbersForOwner(Long idLastnika) {
		TypedQuery<RacuniKupcev> query = em.createNamedQuery(
				"RacuniKupcev.getAllByIdLastnika", RacuniKupcev.class);
		query.setParameter("idLastnika", idLastnika);
		return query.getResultList();
	}

	/**
	 * Active Nnklavzula entries whose invoiceDefault equals YesNoKey.YES's English value, ordered
	 * by opis.
	 */
	@Override
	public List<Nnklavzula> getDefaultClausesForInvoiceByPost() {
		return sifrantiEJB.getAllActiveEntriesOrdered(Nnklavzula.class, "invoiceDefault", YesNoKey.YES.engVal(), "opis");
	}

	/**
	 * The same lookup on cashInvoiceDefault, for register invoices.
	 */
	@Override
	public List<Nnklavzula> getDefaultClausesForRegisterInvoice() {
		return sifrantiEJB.getAllActiveEntriesOrdered(Nnklavzula.class, "cashInvoiceDefault", YesNoKey.YES.engVal(), "opis");
	}

	/**
	 * Uses em.find with no null check, so the id must exist. The change is written through the
	 * managed entity when the persistence context is flushed.
	 */
	@Override
	public void markInvoiceAsReadByOwner(Long idSaldkont) {
		Saldkont saldkont = em.find(Saldkont.class, idSaldkont);
		saldkont.setLastnikObvescen(YesNoKey.YES.sloVal());
	}

	/**
	 * True when either the record type or the payment type reports isApplicableForRefund. A
	 * missing entity counts as not applicable, and since && binds tighter than ||, each null check
	 * guards only its own entity.
	 */
	@Override
	public boolean isSaldkontTransactionApplicableForRefundByPaymentData(PaymentData paymentData) {
		Nknjizba record = utilsEJB.findEntity(Nknjizba.class, paymentData.getNknjizba());
		Nncard payment = utilsEJB.findEntity(Nncard.class, paymentData.getIdCards());
		if(Objects.nonNull(record) && record.isApplicableForRefund() || Objects.nonNull(payment) && payment.isApplicableForRefund()) {
			return true;
		}
		return false;
	}

	/**
	 * True when at least one unreversed record generated from this one has PENDING status. A null
	 * count is read as zero.
	 */
	@Override
	public boolean hasSaldkontAnyUnreversedPendingTransactions(Long idSaldkont) {
		TypedQuery<Long> query = em.createNamedQuery("Saldkont.countNonReversedByIdSaldkontGenAndStatus", Long.class);
		query.setParameter("idSaldkontGen", idSaldkont);
		query.setParameter("status", Saldkont.Status.PENDING.getCode());
		if(NumberUtils.zeroIfNull(QueryUtils.getSingleResultOrNull(query)) > 0L) {
			return true;
		}
		return false;
	}

	/**
	 * True only when the count query returns exactly one. A count of zero or more than one gives
	 * false.
	 */
	@Override
	public boolean isSaldkontTransactionCreditCardCommission(Long idSaldkont){
		TypedQuery<Long> query = em.createNamedQuery("RacunData.countCcCommissionByIdSaldkont", Long.class);
		query.setParameter("idSaldkont", idSaldkont);
		if(QueryUtils.countResults(query).longValue() == 1L) {
			return true;
		}
		return false;
	}

	/**
	 * Only register invoices can be reported fully paid here. Any other record type, or a missing
	 * record, gives false.
	 */
	@Override
	public boolean isInvoiceFullyPaid(Long idSaldkont) {
		Saldkont saldkont = utilsEJB.findEntity(Saldkont.class, idSaldkont);
		if(Objects.isNull(saldkont)) {
			return false;
		}
		if(saldkont.isRegisterInvoiceTransaction()) {
			return isRegisterInvoiceFullyPaid(saldkont);
		}
		return false;
	}

	/**
	 * A register invoice counts as fully paid unless one of its money rows is a credit card type
	 * that should use a known payment system and whose payment there has not been performed. With
	 * no money rows it counts as paid.
	 */
	private boolean isRegisterInvoiceFullyPaid(Saldkont registerInvoice) {
		List<Money> payments = moneyEJB.getMoneyByIdMenjave(NumberUtils.zeroIfNull(registerInvoice.getIdExchange()));
		for(Money payment : payments) {
			Nncard paymentType = utilsEJB.findEntity(Nncard.class, payment.getIdCards());
			if(Objects.nonNull(paymentType) && paymentType.isCreditCard() && paymentType.shouldUsePaymentSystem() && 
					paymentType.getPaymentSystem().isKnown() && !moneyEJB.wasPaymentOnPaymentSystemPerformed(payment)) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Compensation is enabled only when both the issued and the received compensation record type
	 * settings hold a value.
	 */
	@Override
	public boolean isCompensationEnabled() {
		if(Objects.nonNull(settingsEJB.getMarinaMarinaLongSetting(SNastavitveNaziv.COMPENSATION_ISSUED_RECORD_TYPE, false))
				&& Objects.nonNull(settingsEJB.getMarinaMarinaLongSetting(SNastavitveNaziv.COMPENSATION_RECEIVED_RECORD_TYPE, false))) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Fills defaults, stamps creator and modifier with the proxy user (or CommonUtils' default)
	 * and the database time, persists the record, stores its clauses and adds it to income
	 * statistics.
	 */
	@Override
	public Long insertSaldkont(MarinaProxy marinaProxy, Saldkont saldkont) {
		setDefaultSaldkontValues(marinaProxy, saldkont);
		saldkont.setUserKreiranja(CommonUtils.getUserFromProxyOrDefault(marinaProxy));
		saldkont.setDatumKreiranja(utilsEJB.getCurrentDBDate());
		saldkont.setUserSpremembe(CommonUtils.getUserFromProxyOrDefault(marinaProxy));
		saldkont.setDatumSpremembe(utilsEJB.getCurrentDBDate());
		utilsEJB.insertEntity(marinaProxy, saldkont);
		
		// Clauses are written after the insert, because the RacunKlavz rows need the record's id.
		insertSaldkontClauses(marinaProxy, saldkont.getIdSaldkont(), saldkont.getClauses());
		
		statisticsCallerEJB.addInvoiceToIncome(marinaProxy, saldkont.getIdSaldkont());
		
		return saldkont.getIdSaldkont();
	}

	/**
	 * Hands records to outside systems through CDI events; fire() notifies the observers
	 * synchronously. The NAV event carries the RacunData lines and is fired only for by-post,
	 * register or credit note records while NAV_DATA_EXCHANGE is on. The other event is fired when
	 * online exchange is on and the record type is in sapDataSenderEJB's list.
	 */
	@Override
	public void sendInvoiceToExternalSystem(MarinaProxy marinaProxy, Saldkont saldkont) throws InternalNRException {
		if(settingsEJB.getMarinaMarinaBooleanSetting(SNastavitveNaziv.NAV_DATA_EXCHANGE, false)) {
			List<RacunData> lines = em.createNamedQuery("RacunData.getAllByIdSaldkont", RacunData.class)
					.setParameter("idSaldkont", saldkont.getIdSaldkont()).getResultList();
			if(saldkont.isInvoiceByPostOrRegisterInvoiceOrCreditNoteTransaction()) {
				invoiceInsertEvent.fire(new NavInvoiceEvent(saldkont, lines));
			}
		}
		if(settingsEJB.getMarinaMarinaBooleanSetting(SNastavitveNaziv.ONLINE_SAP_DATA_EXCHANGE, false) 
				&& sapDataSenderEJB.getSapRecordsList().contains(saldkont.getVrstaRacuna())) {
				invoiceSendToSapEvent.fire(new SapInvoiceSendEvent(marinaProxy, saldkont));
		}
	}

	/**
	 * Only fills fields that are still null or blank, so values set by the caller win. Order
	 * matters: datum is filled before datumOrg, datumPlacila and the maturity date, which are
	 * derived from it, and valutaRn is filled before valutaPl, which copies it. Rates default to
	 * 1, amounts and taxes to 0, and zaprto to YesNoKey.NO's numeric value.
	 */
	private void setDefaultSaldkontValues(MarinaProxy marinaProxy, Saldkont saldkont) {
		// The location comes from the proxy, or CommonUtils' default location id. When it does not
		// resolve, nnlocationId and nnFirmaId stay null.
		Nnlocation nnlocation = utilsEJB.findEntity(Nnlocation.class, CommonUtils.getLocationIdFromProxyOrDefault(marinaProxy));
		String homeCurrency = settingsEJB.getHomeCurrency(false);
		
		if(Objects.isNull(saldkont.getDatum())) {
			saldkont.setDatum(utilsEJB.getCurrentDBDateWithoutTime());
		}
		if(Objects.isNull(saldkont.getDatumOrg())) {
			saldkont.setDatumOrg(saldkont.getDatum());
		}
		if(Objects.isNull(saldkont.getDatumPlacila()) && saldkont.isPayment()) {
			saldkont.setDatumPlacila(saldkont.getDatum());
		}
		if(Objects.isNull(saldkont.getDatumValutacije()) && saldkont.isInvoiceByPostTransaction()) {
			saldkont.setDatumValutacije(getMaturityDateForSaldkontFromDate(saldkont.getDatum(), saldkont.getIdKupca()));
		}
		if(Objects.isNull(saldkont.getPorabljeno())) {
			saldkont.setPorabljeno(BigDecimal.ZERO);
		}
		if(Objects.isNull(saldkont.getDavekNaStoritve())) {
			saldkont.setDavekNaStoritve(BigDecimal.ZERO);
		}
		if(Objects.isNull(saldkont.getDavekNaMaterial())) {
			saldkont.setDavekNaMaterial(BigDecimal.ZERO);
		}
		if(Objects.isNull(saldkont.getPaymentTax())) {
			saldkont.setPaymentTax(YesNoKey.NO.engVal());
		}
		if(Objects.isNull(saldkont.getOtvoritev())) {
			saldkont.setOtvoritev(BigDecimal.ZERO);
		}
		if(Objects.isNull(saldkont.getKopija())) {
			saldkont.setKopija(0L);
		}
		if(StringUtils.isBlank(saldkont.getZaprto())) {
			saldkont.setZaprto(YesNoKey.NO.numVal());
		}
		if(Objects.isNull(saldkont.getIdKupcaOrg())) {
			saldkont.setIdKupcaOrg(saldkont.getIdKupca());
		}
		if(Objects.isNull(saldkont.getTecajPreracun())) {
			saldkont.setTecajPreracun(BigDecimal.ONE);
		}
		if(Objects.isNull(saldkont.getTecajValute())) {
			saldkont.setTecajValute(BigDecimal.ONE);
		}
		if(StringUtils.isBlank(saldkont.getValutaRn())) {
			saldkont.setValutaRn(homeCurrency);
		}
		if(StringUtils.isBlank(saldkont.getValutaPl())) {
			saldkont.setValutaPl(saldkont.getValutaRn());
		}
		if(Objects.isNull(saldkont.getNnlocationId())) {
			saldkont.setNnlocationId(Objects.isNull(nnlocation) ? null : nnlocation.getId_2());
		}
		if(Objects.isNull(saldkont.getNnFirmaId())) {
			saldkont.setNnFirmaId(Objects.isNull(nnlocation) ? null : nnlocation.getNnfirmaId());
		}
		if(StringUtils.isBlank(saldkont.getLokac())) {
			saldkont.setLokac(marinaProxy.getComputerLocation());
		}
		if(StringUtils.isBlank(saldkont.getBlagajna())) {
			saldkont.setBlagajna(marinaProxy.getCashRegisterNumberInString());
		}
		// A null clause list on a by-post or register invoice gets the default clauses for its
		// type. An empty list set by the caller is kept empty.
		if(Objects.isNull(saldkont.getClauses()) && saldkont.isInvoiceByPostOrRegisterInvoiceTransaction()) {
			List<Nnklavzula> clauses = saldkont.isInvoiceByPostTransaction() ? getDefaultClausesForInvoiceByPost() :
					getDefaultClausesForRegisterInvoice();
			saldkont.setClauses(clauses);
		}
	}

	/**
	 * Writes one RacunKlavz row per clause, keyed by the clause's sifra. A null or empty list
	 * writes nothing.
	 */
	private void insertSaldkontClauses(MarinaProxy marinaProxy, Long idSaldkont, List<Nnklavzula> clauses) {
		if(Utils.isNullOrEmpty(clauses)) {
			return;
		}
		for(Nnklavzula clause : clauses) {
			RacunKlavz racunKlavz = new RacunKlavz(idSaldkont, clause.getSifra());
			utilsEJB.insertEntity(marinaProxy, racunKlavz);
		}
	}

	/**
	 * Resolves each stored clause code to its Nnklavzula. Codes whose entry no longer exists are
	 * skipped.
	 */
	@Override
	public List<Nnklavzula> getInvoiceClauses(Long idSaldkont) {
		List<Nnklavzula> clauses = new ArrayList<>();
		
		List<RacunKlavz> clausesList = em.createNamedQuery("RacunKlavz.GetByIdSaldkont", RacunKlavz.class)
				.setParameter("idSaldkont", idSaldkont).getResultList();
		for(RacunKlavz item : clausesList) {
			Nnklavzula klavzula = utilsEJB.findEntity(Nnklavzula.class, item.getSifraKlav());
			if(Objects.nonNull(klavzula)) {
				clauses.add(klavzula);
			}
		}
		return clauses;
	}

	/**
	 * Makes the stored clauses equal to the given list: stored rows whose code is not in the list
	 * are removed, codes not yet stored are inserted, and kept rows are left untouched. Codes are
	 * compared with equals on sifra.
	 */
	@Override
	public void updateSaldkontClauses(MarinaProxy marinaProxy, Long idSaldkont, List<Nnklavzula> clauses) {
		List<RacunKlavz> clausesList = em.createNamedQuery("RacunKlavz.GetByIdSaldkont", RacunKlavz.class)
				.setParameter("idSaldkont", idSaldkont).getResultList();
		for(RacunKlavz item : clausesList) {
			boolean found = false;
			for(Nnklavzula klavzula : clauses) {
				if(klavzula.getSifra().equals(item.getSifraKlav())) {
					found = true;
					break;
				}
			}
			if(!found) {
				em.remove(item);
			}
		}
		
		// The check uses the stored list read before any insert, so a code that appears twice in
		// the given list and is not yet stored is inserted twice.
		for(Nnklavzula klavzula : clauses) {
			boolean found = false;
			for(RacunKlavz item : clausesList) {
				if(klavzula.getSifra().equals(item.getSifraKlav())) {
					found = true;
					break;
				}
			}
			if(!found) {
				RacunKlavz racunKlavz = new RacunKlavz(idSaldkont, klavzula.getSifra());
				utilsEJB.insertEntity(marinaProxy, racunKlavz);
			}
		}
	}

	/**
	 * Stamps the modifier and time, writes the entity and recomputes its income statistics. Every
	 * update through this method makes the statistics call.
	 */
	@Override
	public void updateSaldkont(MarinaProxy marinaProxy, Saldkont saldkont) {
		saldkont.setUserSpremembe(CommonUtils.getUserFromProxyOrDefault(marinaProxy));
		saldkont.setDatumSpremembe(utilsEJB.getCurrentDBDate());
		utilsEJB.updateEntity(marinaProxy, saldkont);
		
		statisticsCallerEJB.addInvoiceToIncome(marinaProxy, saldkont.getIdSaldkont());
	}

	/**
	 * Reads the stored version first so the check can compare the stored date with the new one,
	 * then runs the checks and writes the changes.
	 */
	@Override
	public void checkAndUpdateSaldkontAndDependentData(MarinaProxy marinaProxy, Saldkont saldkont) throws CheckException {
		Saldkont originalSaldkont = utilsEJB.findEntity(Saldkont.class, saldkont.getIdSaldkont());
		checkSaldkontAndDependentDataOnUpdate(marinaProxy, originalSaldkont, saldkont);
		updateSaldkontAndDependentData(marinaProxy, originalSaldkont, saldkont);
	}

	/**
	 * A date is required. Further checks run only when the day changes; the time of day is
	 * ignored.
	 */
	private void checkSaldkontAndDependentDataOnUpdate(MarinaProxy marinaProxy, Saldkont originalSaldkont, Saldkont saldkontToBeUpdated) throws CheckException {
		if(Objects.isNull(saldkontToBeUpdated.getDatum())) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("DATE_NS")));
		}
		if(!Utils.isEqualWithoutTimeInstance(originalSaldkont.getDatum(), saldkontToBeUpdated.getDatum())) {
			checkSaldkontOnDateChange(marinaProxy, saldkontToBeUpdated);
		}
	}

	/**
	 * A date change is refused when warehouse management is on and the invoice has material lines,
	 * when its exchange already has an nIzmene value, or when the new date falls in a finished
	 * book year or a concluded tax period (the knjizbaEJB checks throw).
	 */
	private void checkSaldkontOnDateChange(MarinaProxy marinaProxy, Saldkont saldkontToBeUpdated) throws CheckException {
		if(Utils.isNotNullOrEmpty(warehouseInvoiceEJB.getSObracunListForSaldkont(saldkontToBeUpdated.getIdSaldkont())) 
				&& settingsEJB.getMarinaMarinaBooleanSetting(SNastavitveNaziv.WAREHOUSE_MANAGEMENT)) {
			throw new CheckException(marinaProxy.getTranslation("DATE_CHANGE_IS_NOT_ALLOWED")
					+ " - " + marinaProxy.getTranslation("INVOICE_CONTAINS_MATERIAL"));
		}
		Exchange exchange = utilsEJB.findEntity(Exchange.class, saldkontToBeUpdated.getIdExchange());
		if(Objects.nonNull(exchange) && Objects.nonNull(exchange.getNIzmene())) {
			throw new CheckException(marinaProxy.getTranslation("CASH_REGISTER_TRANSACTION_IS_ALREADY_CLOSED"));
		}
		knjizbaEJB.checkBooksYearFinish(marinaProxy, saldkontToBeUpdated.getDatum());
		knjizbaEJB.checkTaxPeriodConclusion(marinaProxy, saldkontToBeUpdated.getDatum());
	}

	/**
	 * Dependent records are moved to the new date first, then the record itself is written.
	 */
	private void updateSaldkontAndDependentData(MarinaProxy marinaProxy, Saldkont originalSaldkont, Saldkont saldkontToBeUpdated) {
		if(!Utils.isEqualWithoutTimeInstance(originalSaldkont.getDatum(), saldkontToBeUpdated.getDatum())) {
			updateDateOnSaldkontDependentData(marinaProxy, saldkontToBeUpdated);
		}
		updateSaldkont(marinaProxy, saldkontToBeUpdated);
	}

	/**
	 * Moves the exchange date and the dates of open sublease records generated from this record.
	 */
	private void updateDateOnSaldkontDependentData(MarinaProxy marinaProxy, Saldkont saldkontToBeUpdated) {
		updateDateOnSaldkontExchange(marinaProxy, saldkontToBeUpdated.getIdExchange(), saldkontToBeUpdated.getDatum());
		updateDateOnSubleaseRecordsGeneratedFromSaldkont(marinaProxy, saldkontToBeUpdated.getIdSaldkont(), saldkontToBeUpdated.getDatum());
	}

	private void updateDateOnSaldkontExchange(MarinaProxy marinaProxy, Long idExchange, Date date) {
		Exchange exchange = utilsEJB.findEntity(Exchange.class, idExchange);
		if(Objects.nonNull(exchange)) {
			exchange.setDatum(date);
			exchangeEJB.updateExchange(marinaProxy, exchange);
		}
	}

	/**
	 * The split code comes from the record's location when that location sets one, otherwise from
	 * the global setting. Only a per-month split moves dates, and then only generated sublease
	 * records that are still fully open get the new date; partly or fully closed ones keep theirs.
	 */
	private void updateDateOnSubleaseRecordsGeneratedFromSaldkont(MarinaProxy marinaProxy, Long idSaldkont, Date date) {
		Saldkont saldkont = utilsEJB.findEntity(Saldkont.class, idSaldkont);
		Nnlocation location = Objects.isNull(saldkont.getNnlocationId()) ? null : utilsEJB.findEntity(Nnlocation.class, saldkont.getNnlocationId());
		String subleaseAmountSplitCode = !Objects.isNull(location) && !StringUtils.isBlank(location.getSubleaseAmountSplit()) ? 
				location.getSubleaseAmountSplit() : settingsEJB.getSubleaseAmountSplit(false);
		BerthSublease.AmountSplit amountSplit = BerthSublease.AmountSplit.fromCode(subleaseAmountSplitCode);
		if(!amountSplit.isSplitPerMonth()) {
			return;
		}
		List<Saldkont> saldkontTransactions = getSaldkontListByIdSaldkontGenList(Arrays.asList(idSaldkont));
		for(Saldkont saldkontTransaction : saldkontTransactions) {
			if(saldkontTransaction.isSubleaseTransaction() && saldkontTransaction.isFullyOpen()) {
				saldkontTransaction.setDatum(date);
				updateSaldkont(marinaProxy, saldkontTransaction);
			}
		}
	}

	/**
	 * For each invoice: sets the new date, runs the date-change checks, moves dependent data and
	 * saves. The first failing check throws and stops the loop at that invoice.
	 */
	@Override
	public void checkAndUpdateInvoicesDates(MarinaProxy marinaProxy, List<Long> idSaldkontList, LocalDate date) throws CheckException {
		List<Saldkont> invoices = getSaldkontListByIdSaldkontList(idSaldkontList);
		for(Saldkont invoice : invoices) {
			invoice.setDatum(DateUtils.convertLocalDateToDate(date));
			checkSaldkontOnDateChange(marinaProxy, invoice);
			updateDateOnSaldkontDependentData(marinaProxy, invoice);
			updateSaldkont(marinaProxy, invoice);
		}
	}

	/**
	 * Sets the maturity date on each listed invoice and saves it, with no checks.
	 */
	@Override
	public void checkAndUpdateInvoicesMaturityDates(MarinaProxy marinaProxy, List<Long> idSaldkontList, LocalDate maturityDate) throws CheckException {
		List<Saldkont> invoices = getSaldkontListByIdSaldkontList(idSaldkontList);
		for(Saldkont invoice : invoices) {
			invoice.setDatumValutacije(DateUtils.convertLocalDateToDate(maturityDate));
			updateSaldkont(marinaProxy, invoice);
		}
	}

	/**
	 * Checks the register input first. With a known owner, the full saldkont creation runs and the
	 * exchange it wrote is returned, after a flush sends the pending rows to the database. Without
	 * an owner, only an exchange with its money rows is written and no saldkont is created.
	 */
	@Override
	public Exchange checkAndCreateAndInsertRegisterFlowTransactionsFromPaymentData(MarinaProxy marinaProxy, PaymentData paymentData) throws IrmException {
		checkBeforeRegisterFlowTransactionsCreation(marinaProxy, paymentData);
		if(paymentData.isOwnerKnown()) {
			Saldkont saldkont = checkAndCreateAndInsertSaldkontTransactionDataFromPaymentData(marinaProxy, paymentData);
			em.flush();
			Exchange exchange = null;
			if(Objects.nonNull(saldkont.getIdExchange())) {
				exchange = utilsEJB.findEntity(Exchange.class, saldkont.getIdExchange());
			}
			return exchange;
		} else {
			return exchangeEJB.createAndInsertExchangeAndMoneysFromPaymentData(marinaProxy, paymentData);
		}
	}

	/**
	 * Register, payment type, date, transaction purpose and amount are required. An owner is also
	 * required when the purpose's jekupec flag is yes, and a currency when the payment type is
	 * foreign cash. The first missing value throws with a translated message.
	 */
	private void checkBeforeRegisterFlowTransactionsCreation(MarinaProxy marinaProxy, PaymentData paymentData) throws CheckException {
		if (StringUtils.isBlank(paymentData.getRegister())) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("REGISTER_NS")));
		}
		if (Objects.isNull(paymentData.getIdCards())) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("PAYMENT_NS")));
		}
		if (Objects.isNull(paymentData.getDate())) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("DATE_NS")));
		}
		Ntipitrans transactionPurpose = utilsEJB.findEntity(Ntipitrans.class, paymentData.getIdTransdet());
		if (Objects.isNull(transactionPurpose)) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("TRANSACTION_PURPOSE")));
		}
		if (!paymentData.isOwnerKnown() && StringUtils.getBoolFromEngStr(transactionPurpose.getJekupec())) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("OWNER_NS")));
		}
		if (Objects.isNull(paymentData.getWholeAmount())) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("AMOUNT_NP")));
		}
		Nncard paymentType = utilsEJB.findEntity(Nncard.class, paymentData.getIdCards());
		if (Objects.nonNull(paymentType) && paymentType.isForeignCash() && Objects.isNull(paymentData.getPaymentCurrency())) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("CURRENCY_NS")));
		}
	}

	/**
	 * Creates invoices for a list of forms under one batch. When no batch is given, a completed
	 * INVOICE batch is created. Every form gets the batch id, a shared vessel when one can be
	 * found, and the payer instead of the owner. Each new record id is appended to saldkontList,
	 * which is the caller's list when one is passed. Any exception is caught: its message is
	 * written to the long operation, and the batch id is still returned.
	 */
	@Override
	public Long checkAndCreateAndInsertSaldkontTransactionDataFromPaymentDataListInBatch(MarinaProxy marinaProxy, List<PaymentData> paymentDataList, 
			Long idBatch, List<Long> saldkontList) throws IrmException {
		if (Objects.isNull(idBatch)) {
			Batch batch = batchEJB.createAndInsertCompletedBatchByType(marinaProxy, Batch.BatchType.INVOICE);
			idBatch = batch.getIdBatch();
		}
		// The long operation is started, counted and stopped through the long-operation bean's
		// InNewTransaction methods. The finally block always stops it, whether or not the loop
		// fails.
		LongOperation longOperation = longOperationEJB.startLongOperationInNewTransaction(marinaProxy, LongOperationType.Type.INVOICE_GENERATOR_INVOICES, paymentDataList.size(), null);
		try {
			if (Objects.isNull(saldkontList)) {
				saldkontList = new ArrayList<>();
			}
			for (PaymentData paymentData : paymentDataList) {
				// A payer found for the owner replaces the owner id on the form and on every
				// to-be-invoiced detail.
				paymentData.setIdBatchToPaymentAndAllDetails(idBatch);
				if (Objects.isNull(paymentData.getIdPlovila())) {
					tryToSetIdPlovilaFroPaymentData(paymentData);
				}
				Kupci payer = null;
				if (Objects.nonNull(paymentData.getIdLastnika())) {
					payer = kupciEJB.getPayerForIdKupca(paymentData.getIdLastnika());
					if (Objects.nonNull(payer)) {
						paymentData.setIdLastnikaToPaymentDataAndToBeInvoicedDataDetails(payer.getId_2());
					}
				}
				Saldkont saldkont = checkAndCreateAndInsertSaldkontTransactionDataFromPaymentData(marinaProxy, paymentData);
				saldkontList.add(saldkont.getIdSaldkont());
				
				longOperationEJB.incrementExecutionCounterInNewTransaction(marinaProxy, longOperation);
			}
			// Fiscalization runs only after every record of the list has been created.
			tryToSendInvoicesToFiscalization(marinaProxy, saldkontList);
			return idBatch;
		} catch (Exception e) {
			e.printStackTrace();
			longOperationEJB.updateDescriptionInNewTransaction(marinaProxy, longOperation, e.getMessage());
		} finally {
			longOperationEJB.stopLongOperationInNewTransaction(marinaProxy, longOperation);
		}
		return idBatch;
	}

	/**
	 * Does nothing when fiscalization is off. The flush pushes the new records before they are
	 * read. A failure for one record is printed and the others still go.
	 */
	private void tryToSendInvoicesToFiscalization(MarinaProxy marinaProxy, List<Long> saldkontList) {
		if (!fiscalizationEJB.isFiscalizationEnabled()) {
			return;
		}
		em.flush();
		for (Long idSaldkont : saldkontList) {
			try {
				sendInvoiceAndClosingsToFiscalization(marinaProxy, idSaldkont);
			} catch (IrmException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Takes the vessel shared by all to-be-invoiced details that have one; details without a
	 * vessel are ignored. If two different vessels appear, the form keeps no vessel. For example,
	 * details with vessels 3, none, 3 give 3, while 3 and 8 give null.
	 */
	private void tryToSetIdPlovilaFroPaymentData(PaymentData paymentData) {
		if (Objects.nonNull(paymentData.getIdPlovila())) {
			return;
		}
		Long idPlovila = null;
		for (PaymentData pd : paymentData.getToBeInvoicedDataDetails()) {
			if (Objects.nonNull(pd.getIdPlovila())) {
				if (Objects.isNull(idPlovila)) {
					idPlovila = pd.getIdPlovila();
				} else if (!idPlovila.equals(pd.getIdPlovila())) {
					return;
				}
			}
		}
		paymentData.setIdPlovila(idPlovila);
	}

	/**
	 * Any overpayment record is created first. A payment cancellation then undoes the register
	 * payments of the form's idSaldkont and returns null; otherwise the normal checked creation
	 * runs.
	 */
	@Override
	public Saldkont checkAndCreateAndInsertSaldkontTransactionsDataFromPaymentData(MarinaProxy marinaProxy, PaymentData paymentData) throws IrmException {
		checkAndInsertOverpaymentDataFromPaymentDataIfNeeded(marinaProxy, paymentData);
		if (paymentData.isPaymentCancellation()) {
			cancelationOfRegisterPaymentsOnly(marinaProxy, paymentData.getIdSaldkont(), null, paymentData);
			return null;
		} else {
			return checkAndCreateAndInsertSaldkontTransactionDataFromPaymentData(marinaProxy, paymentData);
		}
	}

	/**
	 * Acts only when the form has a total price and exactly one payment detail, and
	 * GEN_ADV_PAYMENT_IF_PAYMENT_GREATER_THAN_INVOICE is on. When the payments (without commission
	 * and rounding, plus prepayments) exceed the total beyond the precision, the difference
	 * becomes the over amount: negative when the payment detail is refundable, positive otherwise.
	 * For example, a total of 100 and 130 paid gives 30 or -30. The invoice lines are recalculated
	 * from wholeAmount minus their over amount, and an advance record is created for the
	 * overpayment.
	 */
	private void checkAndInsertOverpaymentDataFromPaymentDataIfNeeded(MarinaProxy marinaProxy, PaymentData paymentData) throws IrmException {
		if (Objects.isNull(paymentData.getTotalPriceAbsoluteAmount()) || Utils.isNullOrEmpty(paymentData.getPaymentDataDetails())) {
			return;
		}
		if (paymentData.getPaymentDataDetails().size() <= 1) {
			if (settingsEJB.getMarinaMarinaBooleanSetting(SNastavitveNaziv.GEN_ADV_PAYMENT_IF_PAYMENT_GREATER_THAN_INVOICE, false)) {
				BigDecimal paymentsAbsoluteSumAmount = paymentData.getAbsoluteSumAmountWithoutCommisionAndRoundingFromPaymentsDataDetailsAndPrepayments();
				if (!CommonUtils.isSmallerThanOrEqualToWithPrecision(paymentsAbsoluteSumAmount, paymentData.getTotalPriceAbsoluteAmount())) {
					BigDecimal overpaymentAmount = paymentsAbsoluteSumAmount.subtract(paymentData.getTotalPriceAbsoluteAmount());
					if (isSaldkontTransactionApplicableForRefundByPaymentData(paymentData.getFirstPaymentDataDetail())) {
						paymentData.setOverAmountToPaymentAndAllDetails(NumberUtils.negate(overpaymentAmount));
					} else {
						paymentData.setOverAmountToPaymentAndAllDetails(overpaymentAmount);
					}
					if (Utils.isNotNullOrEmpty(paymentData.getInvoiceDataDetails())) {
						paymentData.getInvoiceDataDetails().forEach(p -> p.recalculateAllAmountsFromAmount(NumberUtils.subtract(p.getWholeAmount(), p.getOverAmount())));
					}
					checkAndInsertOverpaymentDataFromPaymentData(marinaProxy, paymentData);
				}
			}
		}
	}

	private void checkAndInsertOverpaymentDataFromPaymentData(MarinaProxy marinaProxy, PaymentData paymentData) throws IrmException {
		PaymentData overpaymentData = getOverpaymentDataFromPaymentData(paymentData);
		checkAndCreateAndInsertSaldkontTransactionDataFromPaymentData(marinaProxy, overpaymentData);
	}

	/**
	 * The overpayment record is ADVANCE_PAYMENT when the first payment detail's type is applicable
	 * for register, otherwise ADVANCE_TRANSFER. Its amount is the form's over amount, with no
	 * payment system call, and its currency rates come from the owner for the form date.
	 */
	private PaymentData getOverpaymentDataFromPaymentData(PaymentData paymentData) {
		PaymentData overpaymentData = new PaymentData();
		overpaymentData.setRecordType(getOverpaymentRecordTypeFromPaymentData(paymentData.getFirstPaymentDataDetail()));
		overpaymentData.setDate(paymentData.getDate());
		overpaymentData.setIdLastnika(paymentData.getIdLastnika());
		overpaymentData.setIdPlovila(paymentData.getIdPlovila());
		overpaymentData.setIdDn(paymentData.getIdDn());
		overpaymentData.setNcard(paymentData.getNcard());
		overpaymentData.setIdCards(paymentData.getFirstPaymentDataDetail().getIdCards());
		overpaymentData.setWholeAmount(paymentData.getOverAmount());
		overpaymentData.setWholeAmountDomestic(paymentData.getOverAmount());
		overpaymentData.setCurrencyRate(paymentData.getCurrencyRate());
		overpaymentData.setPaymentCurrency(paymentData.getPaymentCurrency());
		overpaymentData.setOverAmount(BigDecimal.ZERO);
		overpaymentData.setUsePaymentSystem(false);
		CurrencyRateData currencyRateData = kupciEJB.getOwnerCurrencyRateData(paymentData.getIdLastnika(), DateUtils.convertDateToLocalDate(overpaymentData.getDate()));
		overpaymentData.setCurrenciesAndRatesForPaymentFromCurrencyRateData(currencyRateData);
		// The single invoice and payment details are copied from the form after all its fields are
		// set, so they carry the same amounts and rates.
		overpaymentData.setInvoiceDataDetails(Arrays.asList(new PaymentData(overpaymentData)));
		overpaymentData.setPaymentDataDetails(Arrays.asList(new PaymentData(overpaymentData)));
		return overpaymentData;
	}

	private String getOverpaymentRecordTypeFromPaymentData(PaymentData paymentData) {
		Nncard nncard = utilsEJB.findEntity(Nncard.class, paymentData.getIdCards());
		if (Objects.nonNull(nncard) && nncard.isApplicableForRegister()) {
			return Nknjizba.NknjizbaType.ADVANCE_PAYMENT.getCode();
		} else {
			return Nknjizba.NknjizbaType.ADVANCE_TRANSFER.getCode();
		}
	}

	/**
	 * Every check runs before anything is written, then the full creation chain runs. The extra
	 * records built in this bean (commission invoices, overpayments, preauthorization
	 * counter-records and captures, minor adjustments, compensations, account transfers, refunds)
	 * also come through here, so they pass the same checks.
	 */
	@Override
	public Saldkont checkAndCreateAndInsertSaldkontTransactionDataFromPaymentData(MarinaProxy marinaProxy, PaymentData paymentData) throws IrmException {
		makeChecksBeforeSaldkontTransactionDataCreation(marinaProxy, paymentData);
		return createAndInsertSaldkontTransactionDataFromPaymentData(marinaProxy, paymentData);
	}

	/**
	 * Runs the common checks, then the owner check when an owner is set, then checks by record
	 * family. A record can fall into several families: a register invoice runs the
	 * invoice-or-credit-note group, the invoice group and the register group.
	 */
	private void makeChecksBeforeSaldkontTransactionDataCreation(MarinaProxy marinaProxy, PaymentData paymentData) throws CheckException {
		makeCommonChecksBeforeSaldkontTransactionDataCreation(marinaProxy, paymentData);
		if (Objects.nonNull(paymentData.getIdLastnika())) {
			makeChecksBeforeOwnerVesselSaldkontTransactionCreation(marinaProxy, paymentData);
		}
		if (paymentData.isRegisterInvoiceOrIncomeTransferOrInvoiceByPostOrCreditNote()) {
			makeChecksBeforeRegisterInvoiceOrInvoiceByPostOrCreditNote(marinaProxy, paymentData);
		}
		if (paymentData.isRegisterInvoiceOrIncomeTransferOrInvoiceByPost()) {
			makeChecksBeforeRegisterInvoiceOrInvoiceByPost(marinaProxy, paymentData);
		}
		if (paymentData.isRegisterInvoiceOrIncomeTransfer()) {
			makeChecksForRegisterInvoice(marinaProxy, paymentData);
		}
		if (paymentData.isInvoiceByPost()) {
			makeChecksForInvoiceByPost(marinaProxy, paymentData);
		}
	}

	/**
	 * Record type and amount are required, and the date must lie in an open tax period. Payment
	 * details are checked for commission services and get their vouchers resolved, which may lower
	 * their amounts. Store articles require the warehouse to be open on the date for each article.
	 */
	private void makeCommonChecksBeforeSaldkontTransactionDataCreation(MarinaProxy marinaProxy, PaymentData paymentData) throws CheckException {
		if (Objects.isNull(paymentData.getRecordType())) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("RECORD_TYPE")));
		}
		if (Objects.isNull(paymentData.getWholeAmount())) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("AMOUNT_NP")));
		}
		knjizbaEJB.checkTaxPeriodConclusion(marinaProxy, paymentData.getDate());
		if (Utils.isNotNullOrEmpty(paymentData.getPaymentDataDetails())) {
			makeChecksForPaymentDataDetails(marinaProxy, paymentData.getPaymentDataDetails());
			setVouchersOnPaymentDataDetailsIfNeeded(marinaProxy, paymentData);
		}
		if (paymentData.isAnyStoreArticlePresentOnInvoiceDataDetails()) {
			List<Long> idArtikelList = paymentData.getInvoiceDataDetails().stream().filter(idd -> idd.doesContainStoreArticle()).map(idd -> idd.getIdArtikel()).collect(Collectors.toList());
			warehouseEJB.checkWarehouseClosureOnDateForIssuesAndReceiptsByMaterialList(marinaProxy, DateUtils.convertDateToLocalDate(paymentData.getDate()), idArtikelList);
		}
	}

	private void makeChecksForPaymentDataDetails(MarinaProxy marinaProxy, List<PaymentData> paymentDataDetails) throws CheckException {
		for (PaymentData paymentData : paymentDataDetails) {
			checkCommisionServiceOnPaymentData(marinaProxy, paymentData);
		}
	}

	private void setVouchersOnPaymentDataDetailsIfNeeded(MarinaProxy marinaProxy, PaymentData paymentData) throws CheckException {
		// A payment type with a voucher type pays with the active, open voucher whose number is the
		// card number; the money row keeps it, which counts the payment as the voucher's used amount.
		// The voucher pays at most its open amount: a payment (with its single line) is lowered to it,
		// so the rest of what it closes stays open; on an invoice only the voucher's payment is lowered.
		for (PaymentData paymentDataDetail : paymentData.getPaymentDataDetails()) {
			Nncard nncard = StringUtils.isBlank(paymentDataDetail.getIdCards()) ? null : utilsEJB.findEntity(Nncard.class, paymentDataDetail.getIdCards());
			if (Objects.nonNull(nncard) && Objects.nonNull(nncard.getVoucherType()) && Objects.isNull(paymentDataDetail.getIdVoucher())) {
				// The voucher is looked up by the detail's card number and the payment type's main
				// voucher type, and the result is used directly, so the lookup has to return a
				// voucher.
				VVoucher voucher = voucherEJB.tryToGetActiveAndOpenVoucherByUniqueNumberAndMainType(marinaProxy, paymentDataDetail.getCardNumber(),
						nncard.getMainVoucherType());
				paymentDataDetail.setIdVoucher(voucher.getIdVoucher());
				// For example, a detail of 80.00 against a voucher with 50.00 open gives an excess
				// of 30.00, and the lowered amounts become 50.00.
				BigDecimal excess = NumberUtils.subtract(paymentDataDetail.getWholeAmount(), voucher.getOpenAmount());
				if (NumberUtils.isBiggerThanZero(excess)) {
					List<PaymentData> reduced = new ArrayList<>(Arrays.asList(paymentDataDetail));
					if (!paymentData.isRegisterInvoiceOrIncomeTransferOrInvoiceByPostOrCreditNote()) {
						reduced.add(paymentData);
						if (Objects.nonNull(paymentData.getInvoiceDataDetails()) && paymentData.getInvoiceDataDetails().size() == 1) {
							reduced.addAll(paymentData.getInvoiceDataDetails());
						}
					}
					reduced.forEach(p -> {
						p.setWholeAmount(NumberUtils.subtract(p.getWholeAmount(), excess));
						p.setWholeAmountDomestic(NumberUtils.subtract(p.getWholeAmountDomestic(), excess));
					});
				}
			}
		}
	}

	/**
	 * A payment detail with a nonzero commission and a payment type needs a type whose storitev is
	 * set. A payment type that does not exist is not checked here.
	 */
	private void checkCommisionServiceOnPaymentData(MarinaProxy marinaProxy, PaymentData paymentData) throws CheckException {
		if (NumberUtils.isNotEmptyOrZero(paymentData.getCommissionAmount()) && StringUtils.isNotBlank(paymentData.getIdCards())) {
			Nncard nncard = utilsEJB.findEntity(Nncard.class, paymentData.getIdCards());
			if (Objects.nonNull(nncard) && StringUtils.isBlank(nncard.getStoritev())) {
				throw new CheckException(marinaProxy.getTranslation("COMMISSION_SERVICE_NOT_SPECIFIED"));
			}
		}
	}

	private void makeChecksBeforeOwnerVesselSaldkontTransactionCreation(MarinaProxy marinaProxy, PaymentData paymentData) throws CheckException {
		Kupci kupci = utilsEJB.findEntity(Kupci.class, paymentData.getIdLastnika());
		if (Objects.isNull(kupci)) {
			throw new CheckException(marinaProxy.getTranslation("OWNER_DOES_NOT_EXIST"));
		}
	}

	/**
	 * On the master app a user is required, and with any fiscalization type other than NONE also a
	 * computer location. A date is always required. A line whose service is already closed is
	 * refused unless this is a partial credit note or an edit, and all lines must belong to a
	 * single payer.
	 */
	private void makeChecksBeforeRegisterInvoiceOrInvoiceByPostOrCreditNote(MarinaProxy marinaProxy, PaymentData paymentData) throws CheckException {
		if (marinaProxy.isMarinaMaster() && Objects.isNull(marinaProxy.getNuser())) {
			throw new CheckException(marinaProxy.getTranslation("USER_UNKNOWN"));
		}
		if (Objects.isNull(paymentData.getDate())) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("DATE_NS")));
		}
		FiscalizationType fiscalizationType = FiscalizationType.fromString(settingsEJB.getFiscalizationType(false));
		if (fiscalizationType != FiscalizationType.NONE && marinaProxy.isMarinaMaster() && Objects.isNull(marinaProxy.getComputerLocation())) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("COMPUTER_LOCATION")));
		}
		for (PaymentData invoiceDataDetail : paymentData.getInvoiceDataDetails()) {
			MStoritve service = utilsEJB.findEntity(MStoritve.class, invoiceDataDetail.getIdStoritve());
			if (Objects.nonNull(service) && service.isClosed() && !paymentData.isPartialCreditNote() && Objects.isNull(paymentData.getIdSaldkontEdit())) {
				throw new CheckException(marinaProxy.getTranslation("SERVICE_IS_ALREADY_INVOICED", StringUtils.emptyIfNull(service.getStoritev())));
			}
		}
		if (paymentData.isAnyOtherPayerPresentOnInvoiceDataDetails()) {
			throw new CheckException(marinaProxy.getTranslation("SERVICES_FOR_OTHER_PAYERS_MUST_BE_CHARGED_SEPARATELY_FOR_EACH_OWNER"));
		}
	}

	/**
	 * Zero amounts (within CommonUtils precision) and negative amounts are refused unless the
	 * matching setting allows them. skipNegativeAmountCheck, which the commission invoice form
	 * sets, bypasses only the negative check.
	 */
	private void makeChecksBeforeRegisterInvoiceOrInvoiceByPost(MarinaProxy marinaProxy, PaymentData paymentData) throws CheckException {
		if (!settingsEJB.getMarinaMarinaBooleanSetting(SNastavitveNaziv.ENABLE_ZERO_AMOUNT_INVOICE, false)) {
			if (CommonUtils.isEqualToWithPrecision(paymentData.getWholeAmount(), BigDecimal.ZERO)) {
				throw new CheckException(marinaProxy.getTranslation("INVOICE_WITH_ZERO_AMOUNT_IS_NOT_ALLOWED"));
			}
		}
		if (!settingsEJB.getMarinaMarinaBooleanSetting(SNastavitveNaziv.ENABLE_NEGATIVE_AMOUNT_INVOICE, false)) {
			if (!paymentData.isSkipNegativeAmountCheck() && NumberUtils.isNegative(paymentData.getWholeAmount())) {
				throw new CheckException(marinaProxy.getTranslation("INVOICE_WITH_NEGATIVE_AMOUNT_IS_NOT_ALLOWED"));
			}
		}
	}

	/**
	 * On the master app a register must come from the form or from the user's nBlagajne. Each
	 * payment detail with a nonzero amount then needs a payment type.
	 */
	private void makeChecksForRegisterInvoice(MarinaProxy marinaProxy, PaymentData paymentData) throws CheckException {
		if (marinaProxy.isMarinaMaster()) {
			if (StringUtils.isBlank(paymentData.getRegister()) && Objects.isNull(marinaProxy.getNuser().getnBlagajne())) {
				throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("REGISTER_NS")));
			}
		}
		if (Utils.isNotNullOrEmpty(paymentData.getPaymentDataDetails())) {
			makeChecksForPaymentDataDetailsForRegisterInvoice(marinaProxy, paymentData.getPaymentDataDetails());
		}
	}

/*
 * Stateless saldkont bean: creates and inserts invoices and payments from
 * payment data, runs the follow-up steps after a record is saved, and closes
 * related saldkont records.
 */

	@Override
	public Saldkont createAndInsertSaldkontTransactionDataFromPaymentData(MarinaProxy marinaProxy, PaymentData paymentData)
			throws IrmException, InternalNRException {
		// Order matters. Service and commission lines are added to the form before the record is
		// written, because the record's amounts and RacunData come from the form. When a register
		// form was changed to another record type, a by-post invoice is written first and becomes
		// the record this one closes, and the warehouse, RacunData and owner link steps are
		// skipped for this record.
		Saldkont saldkont = null;
		invoiceDataEJB.createAutoCreatedServiceFeeServicesAndAddItToToBeInvoicedPaymentDataIfNeeded(marinaProxy, paymentData, false);
		servicesEJB.createServicesFromPaymentData(marinaProxy, paymentData);
		generateCommissionServiceBeforeSaldkontTransactionProcessingIfNeeded(marinaProxy, paymentData);
		if (!paymentData.wasRegisterInvoiceOrIncomeTransferButChangedToAnotherRecord()) {
			warehouseDocumentEJB.insertWarehouseDocumentsAndTrafficForStoreArticles(marinaProxy, paymentData);
		}
		createAndInsertInvoiceByPostFromRegisterInvoiceThatWasChangedToAnotherRecordIfNeeded(marinaProxy, paymentData);
		saldkont = createAndInsertSaldkontFromPaymentData(marinaProxy, paymentData);
		// From here on the form and all its details carry the new record's id and document number,
		// and the later steps link to it through them.
		paymentData.setIdSaldkontToPaymentAndAllDetails(saldkont.getIdSaldkont());
		paymentData.setDocumentNumberToPaymentAndAllDetails(saldkont.getNRacuna());
		if (!paymentData.wasRegisterInvoiceOrIncomeTransferButChangedToAnotherRecord()) {
			List<RacunData> racunDataList = invoiceDataEJB.createAndInsertRacunDataFromPaymentData(marinaProxy, paymentData);
			saldkont.setRacunDataList(racunDataList);
			ownerInvoiceEJB.insertSaldkontKupec(marinaProxy, saldkont.getIdSaldkont(), saldkont.getIdKupca());
		}
		// The follow-up steps run in this order: bookkeeping rows, register exchange and money,
		// government input invoice, commission invoices, generated services, prepayments, closing
		// of idSaldkontToClose, deposits, vouchers, offer confirmation, marking invoiced items,
		// subleases, barcode, files and report.
		generateExtReference(marinaProxy, saldkont);
		knjizbaEJB.insertSaldkontKnjizbeFromBookkeepingDetails(marinaProxy, paymentData.getBookkeepingDetails());
		insertSaldkontRegisterDataFromPaymentDataIfNeeded(marinaProxy, saldkont, paymentData);
		generateGovermentInputInvoicesFromPaymentDataIfNeeded(marinaProxy, saldkont, paymentData);
		generateCommissionsFromPaymentDataIfNeeded(marinaProxy, saldkont, paymentData);
		generateServicesFromPaymentDataIfNeeded(marinaProxy, saldkont, paymentData);
		usePrepaymentsFromPaymentDataIfNeeded(marinaProxy, saldkont, paymentData);
		closeTransactionsFromPaymentDataIfNeeded(marinaProxy, saldkont, paymentData);
		generateDepositsFromPaymentDataIfNeeded(marinaProxy, saldkont, paymentData);
		generateVouchersFromPaymentDataIfNeeded(marinaProxy, saldkont, paymentData);
		confirmOfferIfNeeded(marinaProxy, saldkont);
		markServicesAndMaterialsAndWorkOrdersAsInvoicedFromPaymentDataIfNeeded(marinaProxy, saldkont, paymentData);
		createSubleasesFromPaymentDataIfNeeded(marinaProxy, saldkont, paymentData);
		invoiceBarcodeHelperEJB.genAndSavePaymentBarcode(marinaProxy, saldkont.getIdSaldkont());
		saveSaldkontAdditionalFiles(marinaProxy, saldkont, paymentData);
		createSaldkontReportIfNeeded(marinaProxy, saldkont, paymentData);
		sendInvoiceToExternalSystem(marinaProxy, saldkont);
		makeSaldkontActionAfterSaldkontCreate(marinaProxy, saldkont);
		// External events, online bookkeeping and payment system calls come last, after every
		// local record has been written.
		createPaymentSystemPaymentsIfNeeded(marinaProxy, saldkont, paymentData);
		return saldkont;
	}

	private void makeChecksForPaymentDataDetailsForRegisterInvoice(MarinaProxy marinaProxy, List<PaymentData> paymentDataDetails)
			throws CheckException {
		for (PaymentData paymentDataDetail : paymentDataDetails) {
			if (StringUtils.isBlank(paymentDataDetail.getIdCards())
					&& !CommonUtils.isEqualToWithPrecision(paymentDataDetail.getWholeAmount(), BigDecimal.ZERO)) {
				throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("PAYMENT_NS")));
			}
		}
	}

	/**
	 * By-post invoices need a maturity date. Under MONTE_NEGRO fiscalization the owner needs
	 * davcnaStevilka or maticnaStevilka, or else nDokumenta with vrstaDokumenta '1', '2' or empty.
	 */
	private void makeChecksForInvoiceByPost(MarinaProxy marinaProxy, PaymentData paymentData) throws CheckException {
		if (Objects.isNull(paymentData.getMaturityDate())) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("MATURITY_NS")));
		}
		FiscalizationType fiscalizationType = FiscalizationType.fromString(settingsEJB.getFiscalizationType(false));
		if (fiscalizationType == FiscalizationType.MONTE_NEGRO) {
			Kupci kupec = utilsEJB.findEntity(Kupci.class, paymentData.getIdLastnika());
			if (Objects.isNull(kupec.getDavcnaStevilka()) && Objects.isNull(kupec.getMaticnaStevilka()) && Objects.isNull(kupec.getNDokumenta())) {
				throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", "VAT, TAX, TIN, ID or PASS"));
			} else if (Objects.isNull(kupec.getDavcnaStevilka()) && Objects.isNull(kupec.getMaticnaStevilka())
					&& Objects.nonNull(kupec.getNDokumenta()) && Objects.nonNull(kupec.getVrstaDokumenta())
					&& !kupec.getVrstaDokumenta().equals("1") && !kupec.getVrstaDokumenta().equals("2")) {
				throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", "VAT, TAX, TIN, ID or PASS"));
			}
		}
	}

	/**
	 * Online bookkeeping runs only when both BOOKKEEPING_ON_WEB and BOOKKEEPING_ONLINE are on. Any
	 * exception from it is logged with the record id and number and is not rethrown.
	 */
	@Override
	public void makeSaldkontActionAfterSaldkontCreate(MarinaProxy marinaProxy, Saldkont saldkont) {
		if (settingsEJB.getMarinaMarinaBooleanSetting(SNastavitveNaziv.BOOKKEEPING_ON_WEB) && settingsEJB.getMarinaMarinaBooleanSetting(SNastavitveNaziv.BOOKKEEPING_ONLINE)) {
			try {
				bookkeepingEJB.generateSaldkontRecords(marinaProxy, saldkont.getIdSaldkont());
			} catch (Exception e) {
				Logger.log("Error in online bookkeeping: " + saldkont.getIdSaldkont() + " " + saldkont.getNRacuna() + ": " + e.getMessage());
			}
		}
	}

	/**
	 * Only for by-post records with an owner: stores the value from
	 * calculateCRNForOwnerAndIdSaldkont as extReference. The value is built from the record id, so
	 * this step runs after the insert.
	 */
	private void generateExtReference(MarinaProxy marinaProxy, Saldkont saldkont) {
		if (saldkont != null && Nknjizba.NknjizbaType.BY_POST == saldkont.getRecordType() && saldkont.getIdKupca() != null) {
			Kupci kupci = utilsEJB.findEntity(Kupci.class, saldkont.getIdKupca());
			if (kupci != null) {
				String extReference = kupciEJB.calculateCRNForOwnerAndIdSaldkont(marinaProxy, kupci, saldkont.getIdSaldkont());
				saldkont.setExtReference(extReference);
				em.persist(saldkont);
			}
		}
	}

	/**
	 * For register or income transfer forms with lines and payments. Each payment detail with a
	 * commission, whose type is applicable for a commission service, adds a commission service
	 * line unless a service with the same storitev code is already invoiced. The form's total and
	 * service tax grow by the service's rounded bruto and tax, so a total of 100.00 plus a bruto
	 * of 2.44 gives 102.44. The existing services are read once, before the loop.
	 */
	private void generateCommissionServiceBeforeSaldkontTransactionProcessingIfNeeded(MarinaProxy marinaProxy, PaymentData paymentData) {
		if (!paymentData.isRegisterInvoiceOrIncomeTransfer() || Utils.isNullOrEmpty(paymentData.getInvoiceDataDetails())
				|| Utils.isNullOrEmpty(paymentData.getPaymentDataDetails())) {
			return;
		}
		List<Long> idStoritveList = paymentData.getInvoiceDataDetails().stream().map(idd -> idd.getIdStoritve())
				.filter(idStoritve -> Objects.nonNull(idStoritve)).distinct().collect(Collectors.toList());
		List<MStoritve> servicesToInvoice = servicesEJB.getMStoritveListFromIdStoritveList(marinaProxy, idStoritveList);
		for (PaymentData paymentDataDetail : paymentData.getPaymentDataDetails()) {
			Nncard nncard = utilsEJB.findEntity(Nncard.class, paymentDataDetail.getIdCards());
			if (!Objects.isNull(nncard) && !NumberUtils.isEmptyOrZero(paymentDataDetail.getCommissionAmount())) {
				if (paymentTypeEJB.isPaymentTypeApplicableForCommissionServiceRecord(nncard)) {
					boolean commissionServiceAlreadyIncluded = servicesToInvoice.stream()
							.anyMatch(service -> StringUtils.areTrimmedStrEql(service.getStoritev(), nncard.getStoritev()));
					if (!commissionServiceAlreadyIncluded) {
						MStoritve commissionService = servicesEJB.createCommissionServiceFromPaymentData(marinaProxy, paymentDataDetail);
						paymentData.getInvoiceDataDetails().addAll(
								invoiceDataEJB.getInvoiceDataDetailsFromServiceList(paymentData, Arrays.asList(commissionService)));
						BrutoNetoTaxValue commissionServiceValue = servicesEJB.getRoundedServiceBrutoNetoAndTaxValue(commissionService,
								DateUtils.convertDateToLocalDate(paymentData.getDate()), false);
						paymentData.setTotalPrice(NumberUtils.sum(paymentData.getTotalPrice(), commissionServiceValue.getBruto()));
						paymentData.setServiceTaxAmount(NumberUtils.sum(paymentData.getServiceTaxAmount(), commissionServiceValue.getTax()));
					}
				}
			}
		}
	}

	/**
	 * When a register form was changed to another record type, a by-post or deposit invoice is
	 * created from the same lines first, and this record is set to close it.
	 */
	private void createAndInsertInvoiceByPostFromRegisterInvoiceThatWasChangedToAnotherRecordIfNeeded(MarinaProxy marinaProxy, PaymentData paymentData)
			throws IrmException {
		if (!paymentData.wasRegisterInvoiceOrIncomeTransferButChangedToAnotherRecord()) {
			return;
		}
		Saldkont invoiceByPost = createAndInsertInvoiceByPostFromPaymentData(marinaProxy, paymentData);
		paymentData.setIdSaldkontToClose(invoiceByPost.getIdSaldkont());
	}

	private Saldkont createAndInsertInvoiceByPostFromPaymentData(MarinaProxy marinaProxy, PaymentData paymentData) throws IrmException {
		PaymentData invoiceByPostData = getInvoiceByPostDataFromPaymentData(paymentData);
		Saldkont invoiceByPost = createAndInsertSaldkontTransactionDataFromPaymentData(marinaProxy, invoiceByPostData);
		return invoiceByPost;
	}

	/**
	 * The by-post form copies the date, ids, amounts and taxes, and a deep copy of the invoice
	 * lines, so later changes to the original lines do not reach it. wholeAmountDomestic is taken
	 * from totalPrice, and the type is DEPOSIT_INVOICE when the form was a deposit invoice.
	 */
	private PaymentData getInvoiceByPostDataFromPaymentData(PaymentData paymentData) {
		PaymentData invoiceByPostData = new PaymentData();
		if (paymentData.wasDepositInvoice()) {
			invoiceByPostData.setRecordType(Nknjizba.NknjizbaType.DEPOSIT_INVOICE.getCode());
		} else {
			invoiceByPostData.setRecordType(Nknjizba.NknjizbaType.BY_POST.getCode());
		}
		invoiceByPostData.setDate(paymentData.getDate());
		invoiceByPostData.setIdLastnika(paymentData.getIdLastnika());
		invoiceByPostData.setIdPlovila(paymentData.getIdPlovila());
		invoiceByPostData.setIdDn(paymentData.getIdDn());
		invoiceByPostData.setNcard(paymentData.getNcard());
		invoiceByPostData.setMaturityDate(getMaturityDateForSaldkontFromDate(paymentData.getDate(), paymentData.getIdLastnika()));
		invoiceByPostData.setTotalPrice(paymentData.getTotalPrice());
		invoiceByPostData.setWholeAmount(paymentData.getWholeAmount());
		invoiceByPostData.setWholeAmountDomestic(paymentData.getTotalPrice());
		invoiceByPostData.setServiceTaxAmount(paymentData.getServiceTaxAmount());
		invoiceByPostData.setMaterialTaxAmount(paymentData.getMaterialTaxAmount());		
		invoiceByPostData.setInvoiceDataDetails(CopyUtils.deepCopyList(paymentData.getInvoiceDataDetails(), PaymentData.class));
		return invoiceByPostData;
	}

	/**
	 * Register data (exchange and money rows) is written only when every payment detail allows it.
	 */
	private void insertSaldkontRegisterDataFromPaymentDataIfNeeded(MarinaProxy marinaProxy, Saldkont saldkont, PaymentData paymentData)
			throws IrmException {
		if (areAllPaymentDataDetailsApplicableForRegister(paymentData.getPaymentDataDetails())) {
			insertSaldkontRegisterDataFromPaymentData(marinaProxy, saldkont, paymentData);
		}
	}

	/**
	 * Returns false for a null or empty list. Otherwise every detail must not be marked
	 * skipRegister, and its payment type must be applicable for register.
	 */
	private boolean areAllPaymentDataDetailsApplicableForRegister(List<PaymentData> paymentDataDetails) {
		if (Utils.isNullOrEmpty(paymentDataDetails)) {
			return false;
		}
		for (PaymentData paymentDataDetail : paymentDataDetails) {
			if (paymentDataDetail.isSkipRegister() || !paymentTypeEJB.isPaymentTypeApplicableForRegister(paymentDataDetail.getIdCards())) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Writes the exchange, links it to the form, its details and the record, then writes the money
	 * rows. For register invoice or income transfer record types it also writes a SaldkontZap row
	 * from the form, and that row's absolute amount raises porabljeno for a positive zaPlacilo or
	 * lowers it otherwise, rounded in valutaRn. For example, a zaPlacilo of 50.00 closed for 50.00
	 * gives porabljeno 50.00.
	 */
	private void insertSaldkontRegisterDataFromPaymentData(MarinaProxy marinaProxy, Saldkont saldkont, PaymentData paymentData)
			throws IrmException {
		Exchange exchange = exchangeEJB.createAndInsertExchangeFromPaymentData(marinaProxy, paymentData);
		paymentData.setIdExchangeToPaymentAndAllDetails(exchange.getId());
		saldkont.setIdExchange(exchange.getId());
		utilsEJB.updateEntity(marinaProxy, saldkont);
		moneyEJB.createAndInsertMoneysFromPaymentData(marinaProxy, paymentData);
		Nknjizba record = knjizbaEJB.getNknjizbaFromPaymentData(paymentData);
		if (Objects.nonNull(record)
				&& Nknjizba.NknjizbaType.fromCode(record.getSaldkont()).isRegisterInvoiceOrIncomeTransfer()) {
			SaldkontZap zap = createAndInsertSaldkontZapFromPaymentData(marinaProxy, paymentData);
			if (Objects.nonNull(zap)) {
				if (NumberUtils.isBiggerThanZero(saldkont.getZaPlacilo())) {
					saldkont.setPorabljeno(currencyEJB.roundAmountForCurrency(saldkont.getValutaRn(),
							NumberUtils.zeroIfNull(saldkont.getPorabljeno()).add(zap.getZnesek().abs())));
				} else {
					saldkont.setPorabljeno(currencyEJB.roundAmountForCurrency(saldkont.getValutaRn(),
							NumberUtils.zeroIfNull(saldkont.getPorabljeno()).subtract(zap.getZnesek().abs())));
				}
			}
		}
	}

	/**
	 * Closes the record named by idSaldkontToClose with the new one. The amount is the form amount
	 * without payment-detail commissions, unless the other record has less left in absolute terms;
	 * then that record's final close amount is used. For example, a form of 120 against 100 left
	 * closes 100.
	 */
	private void closeTransactionsFromPaymentDataIfNeeded(MarinaProxy marinaProxy, Saldkont saldkont, PaymentData paymentData)
			throws IrmException {
		if (Objects.nonNull(paymentData.getIdSaldkontToClose())) {
			Saldkont saldkontToClose = utilsEJB.findEntity(Saldkont.class, paymentData.getIdSaldkontToClose());
			BigDecimal saldkontCloseAmount = paymentData.getAmountWithoutPaymentDetailsCommissions();
			BigDecimal closeAmount = NumberUtils.isSmallerThan(saldkontToClose.getAbsoluteFinalCloseAmount(),
					NumberUtils.absoluteValue(saldkontCloseAmount)) ? saldkontToClose.getFinalCloseAmount() : saldkontCloseAmount;
			closeOneSaldkontWithAnother(marinaProxy, paymentData.getIdSaldkontToClose(), saldkont.getIdSaldkont(), closeAmount);
		}
	}

	/**
	 * Only for by-post or register records with the NOT_PAYABLE_TAX option while
	 * GEN_GOVERNMENT_INPUT_INVOICE is on: creates the input invoice and stores the form's amount
	 * in davek8.
	 */
	private void generateGovermentInputInvoicesFromPaymentDataIfNeeded(MarinaProxy marinaProxy, Saldkont saldkont, PaymentData paymentData)
			throws IrmException {
		if(!saldkont.isInvoiceByPostOrRegisterInvoiceTransaction()) {
			return;
		}
		if (saldkont.doesContainOption(Saldkont.SaldkontOptionsType.NOT_PAYABLE_TAX)
				&& settingsEJB.getMarinaMarinaBooleanSetting(SNastavitveNaziv.GEN_GOVERNMENT_INPUT_INVOICE, false)) {
			createInputInvoiceForGovernmentTaxesFromInvoice(marinaProxy, saldkont.getIdSaldkont(),
					paymentData.getGovermentInputInvoiceAmount(), paymentData.getIdSaldkontEdit());
			saldkont.setDavek8(paymentData.getGovermentInputInvoiceAmount());
			em.merge(saldkont);
		}
	}

	/**
	 * The flush lets the deposit step read the new record and its closings. Register and deposit
	 * invoices generate deposits from themselves. Otherwise deposits come from the closed record
	 * when that record and this one qualify under
	 * areInvoiceAndPaymentTransactionsApplicableForDepositCreation.
	 */
	private void generateDepositsFromPaymentDataIfNeeded(MarinaProxy marinaProxy, Saldkont saldkont, PaymentData paymentData) {
		em.flush();
		if (saldkont.isRegisterInvoiceTransaction() || saldkont.getRecordType().isDepositInvoice()) {
			depositEJB.generateDeposits(marinaProxy, paymentData.getIdSaldkont(),
					paymentData.getIdSaldkont(), paymentData.getAmount(), paymentData.getDate());
		} else {
			Saldkont saldkontToClose = utilsEJB.findEntity(Saldkont.class, paymentData.getIdSaldkontToClose());
			if(areInvoiceAndPaymentTransactionsApplicableForDepositCreation(saldkontToClose, saldkont)) {
				depositEJB.generateDeposits(marinaProxy, paymentData.getIdSaldkontToClose(),
						paymentData.getIdSaldkont(), paymentData.getAmount(), paymentData.getDate());
			}
		}
	}


	/**
	 * Register invoices create vouchers from their own services. Otherwise vouchers come from the
	 * closed record's services, when it is a closed by-post invoice and this record counts as a
	 * payment.
	 */
	private void generateVouchersFromPaymentDataIfNeeded(MarinaProxy marinaProxy, Saldkont saldkont, PaymentData paymentData) {
		if (saldkont.isRegisterInvoiceTransaction()) {
			voucherEJB.createVouchersFromInvoiceServices(marinaProxy, paymentData.getIdSaldkont());
		} else {
			Saldkont saldkontToClose = utilsEJB.findEntity(Saldkont.class, paymentData.getIdSaldkontToClose());
			if (areInvoiceAndPaymentTransactionsApplicableForVoucherCreation(saldkontToClose, saldkont)) {
				voucherEJB.createVouchersFromInvoiceServices(marinaProxy, paymentData.getIdSaldkontToClose());
			}
		}		
	}	

	/**
	 * On a payment record that is not a preauthorization, each payment detail with a commission
	 * and a payment type gets its own by-post commission invoice, which is then closed against
	 * this payment for the invoice's full znesek.
	 */
	private void generateCommissionsFromPaymentDataIfNeeded(MarinaProxy marinaProxy, Saldkont saldkont, PaymentData paymentData) throws IrmException {
		if (Utils.isNullOrEmpty(paymentData.getPaymentDataDetails())) {
			return;
		}
		for (PaymentData paymentDataDetail : paymentData.getPaymentDataDetails()) {
			if (!NumberUtils.isEmptyOrZero(paymentDataDetail.getCommissionAmount()) && !StringUtils.isBlank(paymentDataDetail.getIdCards())
					&& saldkont.isPaymentAndNotPreauthorizationTransaction()) {
				Saldkont commissionInvoiceByPost = createCommisionInvoiceByPostFromPaymentData(marinaProxy, paymentDataDetail);
				closeOneSaldkontWithAnother(marinaProxy, saldkont.getIdSaldkont(), commissionInvoiceByPost.getIdSaldkont(), commissionInvoiceByPost.getZnesek());
			}
		}
	}

	private Saldkont createCommisionInvoiceByPostFromPaymentData(MarinaProxy marinaProxy, PaymentData paymentData) throws IrmException {
		MStoritve commissionService = servicesEJB.createCommissionServiceFromPaymentData(marinaProxy, paymentData);
		PaymentData commissionInvoiceData = getCommissionInvoiceByPostDataFromPaymentDataAndCommissionService(paymentData, commissionService);
		return checkAndCreateAndInsertSaldkontTransactionDataFromPaymentData(marinaProxy, commissionInvoiceData);
	}

	/**
	 * The amounts are first set from the commission amount, then replaced by the sums of the
	 * single service line once that line exists, so the invoice equals its line. The initial tax
	 * is the commission amount minus the service znesek. Currency rates come from the payment
	 * currency on the form date.
	 */
	private PaymentData getCommissionInvoiceByPostDataFromPaymentDataAndCommissionService(PaymentData paymentData, MStoritve commissionService) {
		PaymentData commissionInvoiceData = new PaymentData();
		commissionInvoiceData.setRecordType(Nknjizba.NknjizbaType.BY_POST.getCode());
		commissionInvoiceData.setDate(paymentData.getDate());
		commissionInvoiceData.setIdLastnika(paymentData.getIdLastnika());
		commissionInvoiceData.setIdPlovila(paymentData.getIdPlovila());
		commissionInvoiceData.setIdDn(paymentData.getIdDn());
		commissionInvoiceData.setNcard(paymentData.getNcard());
		commissionInvoiceData.setWholeAmount(paymentData.getCommissionAmount());
		commissionInvoiceData.setWholeAmountDomestic(paymentData.getCommissionAmount());
		commissionInvoiceData.setTotalPrice(paymentData.getCommissionAmount());
		commissionInvoiceData.setMaturityDate(getMaturityDateForSaldkontFromDate(paymentData.getDate(), paymentData.getIdLastnika()));
		commissionInvoiceData.setServiceTaxAmount(NumberUtils.subtract(paymentData.getCommissionAmount(), commissionService.getZnesek()));
		commissionInvoiceData.setSkipNegativeAmountCheck(true);
		
		CurrencyRateData currencyRateData = tecajEJB.getForeignCurrencyRateDataWithoutException(DateUtils.convertDateToLocalDate(paymentData.getDate()),
				paymentData.getPaymentCurrency());
		commissionInvoiceData.setCurrenciesAndRatesForInvoiceFromCurrencyRateData(currencyRateData);
		
		commissionInvoiceData.setInvoiceDataDetails(invoiceDataEJB.getInvoiceDataDetailsFromServiceList(commissionInvoiceData, Arrays.asList(commissionService)));
		commissionInvoiceData.setWholeAmount(commissionInvoiceData.getAmountSumForInvoiceDataDetails());
		commissionInvoiceData.setWholeAmountDomestic(commissionInvoiceData.getWholeAmount());
		commissionInvoiceData.setTotalPrice(commissionInvoiceData.getWholeAmount());
		commissionInvoiceData.setServiceTaxAmount(commissionInvoiceData.getTaxAmountSumForInvoiceDataDetails());	
		return commissionInvoiceData;
	}

	/**
	 * Only for income transfers of food and beverage or of a reservation. The invoiced lines,
	 * grouped by boat, owner, tax and discount, become new services with quantity 1 under the
	 * configured transfer service code, and a missing code throws.
	 */
	private void generateServicesFromPaymentDataIfNeeded(MarinaProxy marinaProxy, Saldkont saldkont, PaymentData paymentData) throws IrmException {
		boolean generateService = paymentData.isIncomeTransfer() && (paymentData.isFoodAndBeverage() || Objects.nonNull(paymentData.getIdRezervacije()));
		if (!generateService) {
			return;
		}
		String serviceCode = getServiceCodeForInvoiceTransferFromPaymentData(marinaProxy, paymentData);
		if (StringUtils.isBlank(serviceCode)) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("INCOME_TRANSFER_SERVICE")));
		}
		
		List<PaymentData> invoiceDetailsGrupedByTaxRates = invoiceDataEJB.groupPaymentDataDetailsByBoatAndOwnerAndTaxAndDiscount(marinaProxy, paymentData.getInvoiceDataDetails());
		for (PaymentData invoiceDataDetail : invoiceDetailsGrupedByTaxRates) {
			invoiceDataDetail.setIdSaldkontOrg(saldkont.getIdSaldkont());
			invoiceDataDetail.setServiceCode(serviceCode);
			invoiceDataDetail.setQuantity(BigDecimal.ONE);
			if (StringUtils.isBlank(invoiceDataDetail.getComment())) {
				String newComment = getServiceCommentForInvoiceTransferFromPaymentData(marinaProxy, saldkont, paymentData);
				invoiceDataDetail.setComment(newComment);
			}
			servicesEJB.createAndInsertServiceFromPaymentData(marinaProxy, invoiceDataDetail);
		}
	}

	/**
	 * The code comes from the proxy's FbLocation income transfer service for food and beverage, or
	 * from the CHARTER_INCOME_TRANSFER_SERVICE setting when there is a reservation. Otherwise it
	 * is null.
	 */
	private String getServiceCodeForInvoiceTransferFromPaymentData(MarinaProxy marinaProxy, PaymentData paymentData) {
		if (paymentData.isFoodAndBeverage()) {
			FbLocation fbLocation = utilsEJB.findEntity(FbLocation.class, marinaProxy.getFbLocationId());
			return Objects.nonNull(fbLocation) ? fbLocation.getIncomeTransferService() : null;
		} else if (Objects.nonNull(paymentData.getIdRezervacije())) {
			return settingsEJB.getMarinaMarinaStringSetting(SNastavitveNaziv.CHARTER_INCOME_TRANSFER_SERVICE);
		}
		return null;
	}

	/**
	 * For food and beverage the comment is the record date formatted with the proxy locale, then
	 * ', ', then the record number. Other forms get null, so their lines keep an empty comment.
	 */
	private String getServiceCommentForInvoiceTransferFromPaymentData(MarinaProxy marinaProxy, Saldkont saldkont, PaymentData paymentData) {
		if (paymentData.isFoodAndBeverage()) {
			return new StringBuilder(String.valueOf(FormatUtils.formatDateByLocale(saldkont.getDatum(), marinaProxy.getLocale())))
					.append(", ").append(saldkont.getNRacuna()).toString();			
		}
		return null;
	}

	/**
	 * Prepayments close the new record itself when it is an invoice, register, income transfer or
	 * deposit invoice. Otherwise they close idSaldkontToClose. Without either target nothing
	 * happens.
	 */
	private void usePrepaymentsFromPaymentDataIfNeeded(MarinaProxy marinaProxy, Saldkont saldkont, PaymentData paymentData) throws IrmException {
		if (Utils.isNullOrEmpty(paymentData.getPrepayments())) {
			return;
		}
		Long idSaldkontToClose = saldkont.isInvoiceByPostOrRegisterInvoiceOrIncomeTransferTransactionOrDepositInvoice() ? saldkont.getIdSaldkont() : paymentData.getIdSaldkontToClose();
		if (Objects.isNull(idSaldkontToClose)) {
			return;
		}
		for (PaymentData prepayment : paymentData.getPrepayments()) {
			usePrepaymentOnSaldkontToClose(marinaProxy, idSaldkontToClose, paymentData, prepayment);
		}
	}

	/**
	 * A preauthorization is not closed directly: it gets an opposite preauthorization plus a
	 * captured payment. Any other prepayment is closed with the target for its whole amount.
	 */
	private void usePrepaymentOnSaldkontToClose(MarinaProxy marinaProxy, Long idSaldkontToClose, PaymentData paymentData, PaymentData prepayment) throws IrmException {
		if (prepayment.isPreauthorization()) {
			createOppositePreauthorizationAndCloseEachOtherAndCreatePaymentFromPreauthorizationDataAndCloseSaldkont(marinaProxy, idSaldkontToClose, paymentData, prepayment);
		} else {
			closeOneSaldkontWithAnother(marinaProxy, idSaldkontToClose, prepayment.getIdSaldkont(), prepayment.getWholeAmount());
		}
	}

	private void createOppositePreauthorizationAndCloseEachOtherAndCreatePaymentFromPreauthorizationDataAndCloseSaldkont(MarinaProxy marinaProxy, Long idSaldkontToClose, PaymentData paymentData,
			PaymentData preauthorizationData) throws IrmException {
		createOppositePreauthorizationForPreauthorizationDataAndCloseEachOther(marinaProxy, paymentData, preauthorizationData);
		createPaymentFromPreauthorizationDataAndCloseSaldkont(marinaProxy, idSaldkontToClose, paymentData, preauthorizationData);
	}

	/**
	 * The opposite record carries the negative amount and is closed against the original
	 * preauthorization for the preauthorized amount.
	 */
	private void createOppositePreauthorizationForPreauthorizationDataAndCloseEachOther(MarinaProxy marinaProxy, PaymentData paymentData, PaymentData preauthorization) throws IrmException {
		Saldkont oppositePreauthorization = createOppositePreauthorizationFromPreauthorizationData(marinaProxy, paymentData, preauthorization);
		closeOneSaldkontWithAnother(marinaProxy, oppositePreauthorization.getIdSaldkont(), preauthorization.getIdSaldkont(), preauthorization.getWholeAmount());
	}

	private Saldkont createOppositePreauthorizationFromPreauthorizationData(MarinaProxy marinaProxy, PaymentData paymentData, PaymentData preauthorizationData) throws IrmException {
		PaymentData oppositePreauthorizationPaymentData = getPaymentDataForOppositePreauthorizationFromPreauthorizationData(paymentData, preauthorizationData);
		return checkAndCreateAndInsertSaldkontTransactionDataFromPaymentData(marinaProxy, oppositePreauthorizationPaymentData);
	}

	/**
	 * A PREAUTHORIZATION record of the negated amount, with no payment type and no payment system
	 * call, and rates from the preauthorization's currency on the form date. The invoice and
	 * payment details are single copies of it.
	 */
	private PaymentData getPaymentDataForOppositePreauthorizationFromPreauthorizationData(PaymentData paymentData, PaymentData preauthorizationData) {
		Saldkont preauthorization = utilsEJB.findEntity(Saldkont.class, preauthorizationData.getIdSaldkont());
		PaymentData oppositePreauthorizationData = createCommonPaymentDataFromSaldkont(preauthorization);
		oppositePreauthorizationData.setRecordType(Nknjizba.NknjizbaType.PREAUTHORIZATION.getCode());
		oppositePreauthorizationData.setDate(paymentData.getDate());
		oppositePreauthorizationData.setIdCards(null);
		oppositePreauthorizationData.setWholeAmount(NumberUtils.negate(preauthorizationData.getWholeAmount()));
		oppositePreauthorizationData.setUsePaymentSystem(false);
		
		CurrencyRateData currencyRateData = tecajEJB.getForeignCurrencyRateDataWithoutException(DateUtils.convertDateToLocalDate(paymentData.getDate()), preauthorization.getValutaRn());
		oppositePreauthorizationData.setCurrenciesAndRatesForPaymentFromCurrencyRateData(currencyRateData);
		
		oppositePreauthorizationData.setInvoiceDataDetails(Arrays.asList(new PaymentData(oppositePreauthorizationData)));
		oppositePreauthorizationData.setPaymentDataDetails(Arrays.asList(new PaymentData(oppositePreauthorizationData)));
		return oppositePreauthorizationData;
	}

	/**
	 * The capture payment is closed with the target for its zaPlacilo.
	 */
	private void createPaymentFromPreauthorizationDataAndCloseSaldkont(MarinaProxy marinaProxy, Long idSaldkontToClose, PaymentData paymentData, PaymentData preauthorizationData) throws IrmException {
		Saldkont payment = createPaymentFromPreauthorizationData(marinaProxy, paymentData, preauthorizationData);
		closeOneSaldkontWithAnother(marinaProxy, idSaldkontToClose, payment.getIdSaldkont(),payment.getZaPlacilo());
	}

	private Saldkont createPaymentFromPreauthorizationData(MarinaProxy marinaProxy, PaymentData paymentData, PaymentData preauthorizationData) throws IrmException {
		PaymentData preauthPaymentData = getPaymentDataFromPreauthorizationData(paymentData, preauthorizationData);
		return checkAndCreateAndInsertSaldkontTransactionDataFromPaymentData(marinaProxy, preauthPaymentData);
	}

	/**
	 * A PAYMENT record of the preauthorized amount, generated from the preauthorization through
	 * idSaldkontOrg, with performOnlyCapture and the payment system both on.
	 */
	private PaymentData getPaymentDataFromPreauthorizationData(PaymentData paymentData, PaymentData preauthorizationData) {
		Saldkont preauthorization = utilsEJB.findEntity(Saldkont.class, preauthorizationData.getIdSaldkont());
		PaymentData preauthPaymentData = createCommonPaymentDataFromSaldkont(preauthorization);
		preauthPaymentData.setRecordType(Nknjizba.NknjizbaType.PAYMENT.getCode());
		preauthPaymentData.setDate(paymentData.getDate());
		preauthPaymentData.setWholeAmount(preauthorizationData.getWholeAmount());
		preauthPaymentData.setIdSaldkontOrg(preauthorization.getIdSaldkont());
		preauthPaymentData.setPerformOnlyCapture(true);
		preauthPaymentData.setUsePaymentSystem(true);

		CurrencyRateData currencyRateData = tecajEJB.getForeignCurrencyRateDataWithoutException(DateUtils.convertDateToLocalDate(paymentData.getDate()), preauthorization.getValutaRn());
		preauthPaymentData.setCurrenciesAndRatesForPaymentFromCurrencyRateData(currencyRateData);
		
		preauthPaymentData.setInvoiceDataDetails(Arrays.asList(new PaymentData(preauthPaymentData)));
		preauthPaymentData.setPaymentDataDetails(Arrays.asList(new PaymentData(preauthPaymentData)));
		return preauthPaymentData;
	}

	/**
	 * For an advance payment or transfer tied to a work order of the offer type, marks that work
	 * order CONFIRMED.
	 */
	private void confirmOfferIfNeeded(MarinaProxy marinaProxy, Saldkont saldkont) {
		if (!saldkont.isAdvancePaymentOrTransferTransaction()) {
			return;
		}
		MDeNa mDeNa = utilsEJB.findEntity(MDeNa.class, saldkont.getIdDn());
		if (Objects.nonNull(mDeNa) && mDeNa.getWorkOrderType().isOffer()) {
			mDeNa.setConfirmed(MDeNa.ConfirmedType.CONFIRMED.getCode());
			workOrderEJB.updateMDeNa(marinaProxy, mDeNa);
		}		
	}

	/**
	 * Only for register, income transfer, by-post or standalone credit note forms. For each line:
	 * the F&B order detail, the material and the service chain are marked invoiced, charter
	 * reservations are marked invoiced and car parks are completed from the service.
	 */
	private void markServicesAndMaterialsAndWorkOrdersAsInvoicedFromPaymentDataIfNeeded(MarinaProxy marinaProxy, Saldkont saldkont, 
			PaymentData paymentData) throws CheckException {
		if (!paymentData.isRegisterInvoiceOrIncomeTransferInvoiceByPostOrStandaloneCreditNote()) {
			return;
		}
		Set<Long> idStoritveGenList = new HashSet<>();
		for (PaymentData invoiceDataDetail : paymentData.getInvoiceDataDetails()) {
			if (Objects.nonNull(invoiceDataDetail.getIdFbOrderDetail())) {
				fbOrderEJB.markFbOrderDetailAsInvoiced(marinaProxy, invoiceDataDetail.getIdFbOrderDetail(), saldkont.getIdSaldkont());
			}
			warehouseInvoiceEJB.markMaterialAsInvoiced(marinaProxy, invoiceDataDetail.getIdObracun(), saldkont.getNRacuna());
			
			MStoritve service = utilsEJB.findEntity(MStoritve.class, invoiceDataDetail.getIdStoritve());
			if (Objects.nonNull(service)) {
				if (Objects.nonNull(service.getIdStoritveGen())) {
					idStoritveGenList.add(service.getIdStoritveGen());
				}
				servicesEJB.markServiceChainAsInvoiced(marinaProxy, service, saldkont.getIdSaldkont(), saldkont.getNRacuna(), paymentData.getDate());
				reservationCharterEJB.markCharterReservationAsInvoicedFromService(marinaProxy, service);
				carParkEJB.completeCarparksFromService(marinaProxy, service);
			}
		}
		
		// The work order is marked from the set of invoiced service ids, plus each service's
		// idStoritveGen, and the set of invoiced material ids. The F&B order is then marked from
		// its products.
		Set<Long> invoicedServicesIdList = paymentData.getInvoiceDataDetails().stream().filter(detail -> Objects.nonNull(detail.getIdStoritve())).map(detail -> detail.getIdStoritve()).collect(Collectors.toSet());
		invoicedServicesIdList.addAll(idStoritveGenList);
		Set<Long> invoicedMaterialsIdList = paymentData.getInvoiceDataDetails().stream().filter(detail -> Objects.nonNull(detail.getIdObracun())).map(detail -> detail.getIdObracun()).collect(Collectors.toSet());
		workOrderEJB.markWorkOrderAsInvoicedBasedOnInvoicedServicesAndMaterials(marinaProxy, invoicedServicesIdList, invoicedMaterialsIdList,
				saldkont.getNRacuna(), DateUtils.convertDateToLocalDate(paymentData.getDate()));
		
		fbOrderEJB.markFbOrderAsInvoicedBasedOnInvoicedProducts(marinaProxy, paymentData.getIdFbOrder());
	}

	/**
	 * Only for register, by-post or credit note forms. The flush lets sublease creation read the
	 * new rows. Invoices and standalone credit notes create sublease received invoices for each
	 * line, and a partial credit note reverses the sublease share instead.
	 */
	private void createSubleasesFromPaymentDataIfNeeded(MarinaProxy marinaProxy, Saldkont saldkont, PaymentData paymentData) throws IrmException {
	    if (!paymentData.isRegisterInvoiceOrInvoiceByPostOrCreditNote()) {
	        return;
	    }
	    em.flush();
	    
	    if (paymentData.isRegisterInvoiceOrInvoiceByPostOrStandaloneCreditNote()) {
	        for (PaymentData invoiceDataDetail : paymentData.getInvoiceDataDetails()) {
	            berthSubleaseEJB.createSubleaseOwnerReceivedInvoicesFromSubleaseService(marinaProxy, invoiceDataDetail.getIdStoritve(), 
	                    paymentData.isStandaloneCreditNote());
	        }
	        
	    } else if (paymentData.isPartialCreditNote()) {
	        berthSubleaseEJB.createSubleaseReversalFromPartialCreditNote(marinaProxy, saldkont.getIdSaldkont(), 
	                paymentData.getIdSaldkontToClose(), paymentData);
	    }
	}

	/**
	 * Attached file bytes are stored as a DocumentFile under 'SALDKONT' and this record's id.
	 */
	private void saveSaldkontAdditionalFiles(MarinaProxy marinaProxy, Saldkont saldkont, PaymentData paymentData) throws CheckException {
		if (Objects.nonNull(paymentData.getFileByteData())) {
			DocumentFile documentFile = new DocumentFile("SALDKONT", saldkont.getIdSaldkont(), paymentData.getFileByteData());
			documentFileEJB.checkAndInsertOrUpdateDocumentFile(marinaProxy, documentFile);
		}
	}

	/**
	 * A report is made when the form asks for one or when the portal rule applies. The flush comes
	 * first so the report reads the rows just written.
	 */
	private void createSaldkontReportIfNeeded(MarinaProxy marinaProxy, Saldkont saldkont, PaymentData paymentData) throws IrmException {
		if (paymentData.isCreateReport() || shouldSaldkontReportBeCreated(marinaProxy, saldkont)) {
			em.flush();
			saldkontReportEJB.createAndSaveReportForSaldkont(marinaProxy, saldkont);
		}
	}

	/**
	 * The portal rule needs the master portal, a payment or advance payment record, and
	 * PORTAL_CREATE_PDF_FOR_PAYMENTS on.
	 */
	private boolean shouldSaldkontReportBeCreated(MarinaProxy marinaProxy, Saldkont saldkont) {
		if (marinaProxy.isMarinaMasterPortal() && (saldkont.isPaymentTransaction() || saldkont.isAdvancePaymentTransaction())
				&& settingsEJB.getMarinaMarinaBooleanSetting(SNastavitveNaziv.PORTAL_CREATE_PDF_FOR_PAYMENTS, false)) {
			return true;
		}
		return false;
	}

	/**
	 * When all payment details are register types, the money bean creates the payment system
	 * payments. Otherwise only the first payment detail is captured, made or refunded. A response
	 * id on the first detail is saved on the record.
	 */
	private void createPaymentSystemPaymentsIfNeeded(MarinaProxy marinaProxy, Saldkont saldkont, PaymentData paymentData) throws IrmException {
		Logger.log("SaldkontEJB.createPaymentSystemPaymentsIfNeeded");
		if (Utils.isNullOrEmpty(paymentData.getPaymentDataDetails())) {
			return;
		}
		if (areAllPaymentDataDetailsApplicableForRegister(paymentData.getPaymentDataDetails())) {
			moneyEJB.createPaymentSystemPaymentsIfNeeded(marinaProxy, paymentData);
		} else {
			paymentSystemEJB.captureOrMakeOrRefundPayment(marinaProxy, paymentData.getFirstPaymentDataDetail());
		}
		if (Objects.nonNull(paymentData.getFirstPaymentDataDetail().getPaymentResponseId())) {
			saldkont.setPaymentResponseId(paymentData.getFirstPaymentDataDetail().getPaymentResponseId());
			utilsEJB.updateEntity(marinaProxy, saldkont);
		}
	}

	/**
	 * Edits (an idSaldkontEdit, or editPayment true) update the existing record. Anything else is
	 * inserted, which fills defaults and writes clauses.
	 */
	@Override
	public Saldkont createAndInsertSaldkontFromPaymentData(MarinaProxy marinaProxy, PaymentData paymentData) {
		Saldkont saldkont = createSaldkontFromPaymentData(marinaProxy, paymentData);
		if (Objects.nonNull(paymentData.getIdSaldkontEdit()) || (Objects.nonNull(paymentData.getEditPayment())
				&& paymentData.getEditPayment())) {
			updateSaldkont(marinaProxy, saldkont);
		} else {
			insertSaldkont(marinaProxy, saldkont);
		}
		return saldkont;
	}

	private Saldkont createSaldkontFromPaymentData(MarinaProxy marinaProxy, PaymentData paymentData) {
		Nknjizba record = knjizbaEJB.getNknjizbaFromPaymentData(paymentData);
		String invoiceRoundType = settingsEJB.getMarinaMarinaStringSetting(SNastavitveNaziv.INVOICE_ROUNDING, false);
		SKljuciCounter counter = null;
		String sklic = null;
		// A counter value is drawn, and the sklic derived from it, only for new records without a
		// fixed document number. Drawing increments the counter, so edits keep their old number.
		if (Objects.isNull(paymentData.getIdSaldkontEdit()) && !paymentData.isUseFixedDocumentNumberInsteadOfCounter()) {
			counter = getInvoiceCounterByType(marinaProxy, record.getSaldkont(), paymentData.getDate(), paymentData.getCounterId());
			sklic = getSklicForInvoice(counter, paymentData.getIdLastnika());
		}
		// For record types that are not invoices, a sklic given on the form overrides the derived
		// one.
		if (Objects.nonNull(paymentData.getSklic()) && !Nknjizba.NknjizbaType.fromCode(record.getSaldkont()).isInvoice()) {
			sklic = paymentData.getSklic();
		}
		Date datumOrg = Objects.nonNull(paymentData.getOriginalDate()) ? paymentData.getOriginalDate() : paymentData.getDate();
		// Direct debit records start with PENDING status. All others start with no status.
		String status = record.isDirectDebit() ? Saldkont.Status.PENDING.getCode() : null;
		// Invoice-like records take totalPrice as znesek. Other records take the form amount.
		BigDecimal znesek = record.isInvoiceByPostOrRegisterInvoiceOrIncomeTransferOrDepositInvoice() ? paymentData.getTotalPrice()
				: paymentData.getAmount();
		BigDecimal znesekOrg = znesek;
		// By-post invoices are rounded by the INVOICE_ROUNDING type when the setting is set. The
		// difference is stored later as rounding: if 100.03 were rounded to 100.05, rounding would
		// be -0.02.
		if (Objects.nonNull(invoiceRoundType) && paymentData.isInvoiceByPost()) {
			RoundType roundType = RoundType.fromCode(invoiceRoundType);
			znesek = NumberUtils.roundByRoundType(roundType, znesek);
		}
		// protivrednost is znesek rounded in the home currency. When the invoice currency differs
		// from the home currency and a rate is given, it is znesek times that rate instead, so
		// 100.00 at 1.10 gives 110.00.
		BigDecimal protivrednost = Objects.nonNull(znesek) ? currencyEJB.roundAmountForHomeCurrency(znesek) : null;
		if (StringUtils.isNotBlank(paymentData.getInvoiceCurrency()) && Objects.nonNull(paymentData.getCurrencyRate())
				&& !StringUtils.areTrimmedUpperStrEql(settingsEJB.getHomeCurrency(false), paymentData.getInvoiceCurrency())) {
			protivrednost = currencyEJB.roundAmountForHomeCurrency(NumberUtils.multiply(znesek, paymentData.getCurrencyRate()));
		}
		// isPlacaUNaravi records start with porabljeno equal to znesek; all others start at zero.
		BigDecimal porabljeno = record.isPlacaUNaravi() ? znesek : BigDecimal.ZERO;
		PaymentData paymentDataFirstDetail = paymentData.getFirstPaymentDataDetail();
		Saldkont saldkont = null;
		// Edit branch. An idSaldkontEdit row points to the record being edited and is deactivated.
		// An edit payment reloads the payment, takes the new record type and drops its exchange
		// link. In both cases the old lines, owner links, clauses, exchange and closings are
		// deleted before the record is refilled.
		if (Objects.nonNull(paymentData.getIdSaldkontEdit()) || (Objects.nonNull(paymentData.getEditPayment())
				&& paymentData.getEditPayment())) {
			if (Objects.nonNull(paymentData.getIdSaldkontEdit())) {
				SaldkontEdit se = utilsEJB.findEntity(SaldkontEdit.class, paymentData.getIdSaldkontEdit());
				saldkont = utilsEJB.findEntity(Saldkont.class, se.getIdSaldkont());
				se.setAct(YesNoKey.NO.engVal());
				utilsEJB.updateEntity(marinaProxy, se);
			} else if (Objects.nonNull(paymentData.getEditPayment()) && paymentData.getEditPayment()) {
				saldkont = utilsEJB.findEntity(Saldkont.class, paymentData.getIdSaldkont());
				saldkont.setVrstaRacuna(record.getSaldkont());
				saldkont.setIdExchange(null);
			}
			deleteOldEditInvoiceData(marinaProxy, saldkont, paymentData);
		} else {
			// New record: ids come from the form, and the bank account comes from the first
			// payment detail when there is one.
			saldkont = new Saldkont();
			saldkont.setIdPlovila(paymentData.getIdPlovila());
			saldkont.setIdKupca(paymentData.getIdLastnika());
			saldkont.setIdSaldkontGen(paymentData.getIdSaldkontOrg());
			saldkont.setIdPogodbe(paymentData.getIdPogodbe());
			saldkont.setIdDn(paymentData.getIdDn());
			saldkont.setIdRacuna(Objects.nonNull(paymentDataFirstDetail) ? paymentDataFirstDetail.getIdRacuna()
					: paymentData.getIdRacuna());
			saldkont.setIdFbOrder(paymentData.getIdFbOrder());
			saldkont.setIdRezervac(paymentData.getIdRezervac());
			saldkont.setIdRezervacije(paymentData.getIdRezervacije());
			saldkont.setIdBatch(paymentData.getIdBatch());
			saldkont.setNcard(paymentData.getNcard());
			// Records with a card are marked not sent when the fob key system is available.
			if (Objects.nonNull(paymentData.getNcard()) && plusMarineTagReaderEJB.isPlusMarineFobKeySystemAvailable()) {
				saldkont.setSend(YesNoKey.NO.engVal());
			}
			// Number, counter value and counter name come from the drawn counter. With a fixed
			// number, the form's number and sklic are used and no counter value or name is stored.
			saldkont.setNRacuna(paymentData.isUseFixedDocumentNumberInsteadOfCounter() ? paymentData.getDocumentNumber()
					: counter.getCounterFormattedValue());
			saldkont.setNKnjizbe(paymentData.isUseFixedDocumentNumberInsteadOfCounter() ? null : counter.getCounterValue());
			saldkont.setCounter(paymentData.isUseFixedDocumentNumberInsteadOfCounter() ? null : counter.getCounter());
			saldkont.setSklic(paymentData.isUseFixedDocumentNumberInsteadOfCounter() ? paymentData.getSklic() : sklic);
			saldkont.setnListine(paymentData.getReferenceNumber());
			saldkont.setVrstaRacuna(record.getSaldkont());
			saldkont.setStornonr(paymentData.getReversalNumber());
			saldkont.setSdkRnTip(record.getSdkRnTip());
			saldkont.setSdkRnPl(record.getSdkRnPl());
			saldkont.setBlagajna(paymentData.getRegister());
			saldkont.setLokac(paymentData.getLocation());
			saldkont.setNnFirmaId(paymentData.getCompanyId());
			saldkont.setNnlocationId(paymentData.getLocationId());
			saldkont.setSubtype(paymentData.getSubtypeCode());
			saldkont.setOptions(paymentData.getOptions());
			saldkont.setPurchaseOrderNumber(paymentData.getPurchaseOrderNumber());
		}
		// These fields are set for both new and edited records, with dates truncated to the day.
		saldkont.setDatum(Utils.truncDate(paymentData.getDate()));
		saldkont.setDatumOrg(Utils.truncDate(datumOrg));
		saldkont.setIdCards(paymentData.getIdCards());
		saldkont.setDatumPlacila(Utils.truncDate(paymentData.getPaymentDate()));
		saldkont.setDatumValutacije(Utils.truncDate(paymentData.getMaturityDate()));
		saldkont.setValutaRn(paymentData.getInvoiceCurrency());
		saldkont.setValutaPl(StringUtils.isNotBlank(paymentData.getPaymentCurrency()) ? paymentData.getPaymentCurrency()
				: paymentData.getInvoiceCurrency());
		saldkont.setTecajValute(paymentData.getCurrencyRate());
		saldkont.setTecajPl(paymentData.getPaymentRate());
		saldkont.setTecajPreracun(Objects.nonNull(paymentData.getRecalculationRate()) ? paymentData.getRecalculationRate()
				: paymentData.getCurrencyRate());
		saldkont.setZaprto(paymentData.isClosed() ? YesNoKey.YES.numVal() : YesNoKey.NO.numVal());
		saldkont.setStatus(status);
		saldkont.setZnesek(znesek);
		// zaPlacilo is znesek rounded in the invoice currency.
		saldkont.setZaPlacilo(currencyEJB.roundAmountForCurrency(paymentData.getInvoiceCurrency(), znesek));
		saldkont.setProtivrednost(protivrednost);
		saldkont.setPorabljeno(porabljeno);
		saldkont.setDavekNaStoritve(paymentData.getServiceTaxAmount());
		saldkont.setDavekNaMaterial(paymentData.getMaterialTaxAmount());
		saldkont.setDavekAkont(paymentData.isAdvancePaymentOrTransfer() ? paymentData.getTaxAmount() : null);
		saldkont.setBrezDavka(Objects.nonNull(paymentData.getNoTax())
				? StringUtils.getStringFromBoolean(paymentData.getNoTax().booleanValue(), false) : null);
		saldkont.setPaymentTax(StringUtils.getStringFromBoolean(paymentData.getPaymentTax()));
		saldkont.setStoak(paymentData.getPurposeId());
		saldkont.setKomentar(paymentData.getComment());
		saldkont.setParagonSt(paymentData.getParagonSt());
		saldkont.setClauses(paymentData.getClauses());
		saldkont.setProfitCenter(paymentData.getProfitCenterCode());
		// Register and income transfer records store the summed rounding of their payment details,
		// and porabljeno starts at its negative, so a rounding of 0.02 gives porabljeno -0.02.
		if (paymentData.isRegisterInvoiceOrIncomeTransfer()) {
			saldkont.setRounding(paymentData.getRoundingValueSumForPaymentDataDetails());
			saldkont.setPorabljeno(saldkont.getRounding().negate());
		}
		// For rounded by-post invoices, rounding is the amount before rounding minus the rounded
		// amount.
		if (Objects.nonNull(invoiceRoundType) && paymentData.isInvoiceByPost()) {
			saldkont.setRounding(NumberUtils.subtract(znesekOrg, znesek));
		}
		return saldkont;
	}

	/**
	 * Positional builder used for reversal records. It sets every field from the arguments, rounds
	 * porabljeno in valutaRn with null read as zero, and inserts through insertSaldkont, so
	 * anything left null still gets its default.
	 */
	private Saldkont insertSaldkont(MarinaProxy marinaProxy, Long idPlovila, Long idKupca, Long ncard, Date datum, Date datumOrg,
			String blagajna, String lokac, String nRacuna, Long nKnjizbe, String nListine, String idCards, String sklic,
			Date datumValutacije, Date datumPlacila, String valutaRn, String valutaPl, BigDecimal tecajValute, BigDecimal davekNaMaterial,
			BigDecimal davekNaStoritve, String vrstaRacuna, String zaprto, String sdkRnTip, String sdkRnPl, BigDecimal tecajPreracun,
			BigDecimal znesek, BigDecimal zaPlacilo, BigDecimal porabljeno, BigDecimal protivrednost, String komentar, String counter,
			Long idFbOrder, String profitCenter) {
		Saldkont saldkont = new Saldkont();
		saldkont.setIdPlovila(idPlovila);
		saldkont.setIdKupca(idKupca);
		saldkont.setNcard(ncard);
		saldkont.setDatum(datum);
		saldkont.setDatumOrg(datumOrg);
		saldkont.setBlagajna(blagajna);
		saldkont.setLokac(lokac);
		saldkont.setNRacuna(nRacuna);
		saldkont.setNKnjizbe(nKnjizbe);
		saldkont.setnListine(nListine);
		saldkont.setIdCards(idCards);
		saldkont.setSklic(sklic);
		saldkont.setDatumValutacije(datumValutacije);
		saldkont.setDatumPlacila(datumPlacila);
		saldkont.setValutaRn(valutaRn);
		saldkont.setValutaPl(valutaPl);
		saldkont.setTecajValute(tecajValute);
		saldkont.setDavekNaMaterial(davekNaMaterial);
		saldkont.setDavekNaStoritve(davekNaStoritve);
		saldkont.setVrstaRacuna(vrstaRacuna);
		saldkont.setZaprto(zaprto);
		saldkont.setSdkRnTip(sdkRnTip);
		saldkont.setSdkRnPl(sdkRnPl);
		saldkont.setTecajPreracun(tecajPreracun);
		saldkont.setZnesek(znesek);
		saldkont.setZaPlacilo(zaPlacilo);
		saldkont.setPorabljeno(currencyEJB.roundAmountForCurrency(saldkont.getValutaRn(), NumberUtils.zeroIfNull(porabljeno)));
		saldkont.setProtivrednost(protivrednost);
		saldkont.setKomentar(komentar);
		saldkont.setCounter(counter);
		saldkont.setIdFbOrder(idFbOrder);
		saldkont.setProfitCenter(profitCenter);
		insertSaldkont(marinaProxy, saldkont);
		return saldkont;
	}

	/**
	 * Undoes everything tied to the record before an edit rewrites it, in this order: lines, owner
	 * links, clauses, exchanges with money, closings.
	 */
	private void deleteOldEditInvoiceData(MarinaProxy marinaProxy, Saldkont saldkont, PaymentData paymentData) {
		deleteEditInvoiceRacunData(marinaProxy, saldkont, paymentData);
		deleteEditInvoiceSaldkontKupec(saldkont);
		deleteEditInvoiceRacunKlavz(saldkont);
		deleteEditInvoiceExchange(saldkont);
		deleteEditInvoiceSaldkontZap(marinaProxy, saldkont);
	}

	/**
	 * For each RacunData line: its service is reopened with no number and zakljucen 0. A material
	 * line with the posSales flag and no delNalog cancels the POS sale; other material is
	 * reopened. The line is then deleted, and each change is flushed at once.
	 */
	private void deleteEditInvoiceRacunData(MarinaProxy marinaProxy, Saldkont saldkont, PaymentData paymentData) {
		List<RacunData> racunDataList = em.createNamedQuery("RacunData.getAllByIdSaldkont", RacunData.class)
				.setParameter("idSaldkont", saldkont.getIdSaldkont())
				.getResultList();
		for (RacunData rd : racunDataList) {
			if (Objects.nonNull(rd.getIdStoritve())) {
				MStoritve storitev = utilsEJB.findEntity(MStoritve.class, rd.getIdStoritve());
				if (Objects.nonNull(storitev)) {
					storitev.setNRacuna(null);
					storitev.setZakljucen(BigDecimal.ZERO);
					em.merge(storitev);
					em.flush();
				}
			} else if (Objects.nonNull(rd.getIdObracun())) {
				SObracun sObr = utilsEJB.findEntity(SObracun.class, rd.getIdObracun());
				if (Objects.nonNull(sObr) && StringUtils.getBoolFromEngStr(rd.getPosSales())
						&& NumberUtils.isEmptyOrZero(sObr.getDelNalog())) {
					warehouseDocumentEJB.cancelPosSale(marinaProxy, rd.getIdObracun(), DateUtils.convertDateToLocalDate(saldkont.getDatum()));
				} else if (Objects.nonNull(sObr)) {
					sObr.setZakljucen("0");
					em.merge(sObr);
					em.flush();
				}
			}
			em.remove(rd);
			em.flush();
		}
	}

	private void deleteEditInvoiceSaldkontKupec(Saldkont saldkont) {
		List<SaldkontKupec> saldkontKupecList = em
				.createNamedQuery("SaldkontKupec.getByIdSaldkont", SaldkontKupec.class)
				.setParameter("idSaldkont", saldkont.getIdSaldkont())
				.getResultList();
		for (SaldkontKupec sk : saldkontKupecList) {
			em.remove(sk);
			em.flush();
		}
	}

	private void deleteEditInvoiceRacunKlavz(Saldkont saldkont) {
		List<RacunKlavz> racunKlavzList = em.createNamedQuery("RacunKlavz.GetByIdSaldkont", RacunKlavz.class)
				.setParameter("idSaldkont", saldkont.getIdSaldkont())
				.getResultList();
		for (RacunKlavz rk : racunKlavzList) {
			em.remove(rk);
			em.flush();
		}
	}

	private void deleteEditInvoiceExchange(Saldkont saldkont) {
		List<Exchange> exchangeList = em
				.createNamedQuery("Exchange.getAllByIdSaldkont", Exchange.class)
				.setParameter("idSaldkont", saldkont.getIdSaldkont())
				.getResultList();
		for (Exchange mejsnja : exchangeList) {
			List<Money> moneyList = em
					.createNamedQuery("Money.getAllByIdMenjave", Money.class)
					.setParameter("idMenjave", mejsnja.getId())
					.getResultList();
			for (Money m : moneyList) {
				em.remove(m);
				em.flush();
			}
			em.remove(mejsnja);
			em.flush();
		}
	}

	/**
	 * The side the record is on follows the sign of zaPlacilo. When it is negative, closings are
	 * found by idPlSaldkont and each one's invoice is reopened with openInvoice. Otherwise
	 * closings are found by idSaldkont and each paying record is reopened with openPayment. Each
	 * closing row is then removed.
	 */
	private void deleteEditInvoiceSaldkontZap(MarinaProxy marinaProxy, Saldkont saldkont) {
		String queryName = "SaldkontZap.getByIdSaldkont";
		String parameterName = "idSaldkont";
		if(NumberUtils.isSmallerThanZero(saldkont.getZaPlacilo())) {
			queryName = "SaldkontZap.getByIdPlSaldkont";
			parameterName = "idPlSaldkont";
		}
		List<SaldkontZap> list = em.createNamedQuery(queryName, SaldkontZap.class).setParameter(parameterName, saldkont.getIdSaldkont()).getResultList();
		for(SaldkontZap data : list) {
			if(NumberUtils.isSmallerThanZero(saldkont.getZaPlacilo())) {
				openInvoice(marinaProxy, data.getIdSaldkont());
			}else {
				if(Objects.nonNull(data.getIdPlSaldkont())){
					openPayment(marinaProxy, data.getIdPlSaldkont());
				}
			}
    		em.remove(data);
    		em.flush();
    	}
	}

	/**
	 * Counts closing rows that match the filter. A null count is returned as zero.
	 */
	@Override
	public Long getSaldkontZapFilterResultsCount(MarinaProxy marinaProxy, VSaldkontZap saldkontZapFilterData) {
		String queryStr = createQueryStringWithoutSortConditionForSaldkontZap(marinaProxy, saldkontZapFilterData, true);
		TypedQuery<Long> query = setParametersAndReturnQueryForSaldkontZap(marinaProxy, Long.class, saldkontZapFilterData, queryStr);
		return NumberUtils.zeroIfNull(QueryUtils.getSingleResultOrNull(query));
	}

	/**
	 * Two-step paging. First the filtered, sorted, paged ids are read, then the full view rows for
	 * those ids. An empty page returns before the second query.
	 */
	@Override
	public List<VSaldkontZap> getSaldkontZapFilterResultList(MarinaProxy marinaProxy, int startIndex, int count, VSaldkontZap saldkontFiscFilterData,
			LinkedHashMap<String, Boolean> propSortStates) {
		String sortCriteria = getSaldkontZapSortCriteria(marinaProxy, "S", propSortStates);
		String queryIdStr = createQueryStringWithoutSortConditionForSaldkontZap(marinaProxy, saldkontFiscFilterData, false) + sortCriteria;
		
		TypedQuery<Long> queryId = setParametersAndReturnQueryForSaldkontZap(marinaProxy, Long.class, saldkontFiscFilterData, queryIdStr);
		
		List<Long> idList;
		if(startIndex == -1 && count == -1) {
			idList = queryId.getResultList();
		}else {
			idList = queryId.setFirstResult(startIndex).setMaxResults(count).getResultList();			
		}

		if(idList.isEmpty()) {
			return Collections.emptyList();
		}
		
		// The sort criteria are appended again so the second query returns the rows in page order.
		String queryObjectStr = " SELECT S FROM VSaldkontZap S WHERE S.idSaldkontZap IN :idList " + sortCriteria;
		TypedQuery<VSaldkontZap> queryObject = em.createQuery(queryObjectStr, VSaldkontZap.class);
		queryObject.setParameter("idList", idList);
		return queryObject.getResultList();
	}

	/**
	 * Follows the same rule as the saldkont builder: each named parameter added here must be bound
	 * in setParametersAndReturnQueryForSaldkontZap under the same condition. The unreversed and
	 * generated-by-batch flags add literal conditions with no parameter.
	 */
	private String createQueryStringWithoutSortConditionForSaldkontZap(MarinaProxy marinaProxy, VSaldkontZap saldkontZapFilterData,
			boolean count) {
		StringBuilder queryBuilder = new StringBuilder();
		if(count) {
			queryBuilder.append("SELECT COUNT(S) FROM VSaldkontZap S ");
		}else {
			queryBuilder.append("SELECT S.idSaldkontZap FROM VSaldkontZap S ");				
		}
		queryBuilder.append("WHERE S.idSaldkontZap IS NOT NULL ");
		
		if(Objects.nonNull(saldkontZapFilterData.getIdSaldkont())) {
				queryBuilder.append("AND S.idSaldkont = :idSaldkont ");
			}
		if(Objects.nonNull(saldkontZapFilterData.getIdPlSaldkont())) {
				queryBuilder.append("AND S.idPlSaldkont = :idPlSaldkont ");
			}
		if(Objects.nonNull(saldkontZapFilterData.getDatumSpremembeOd())) {
			queryBuilder.append("AND S.datumSpremembe >= :datumSpremembeOd ");			
		}
		if(Objects.nonNull(saldkontZapFilterData.getDatumSpremembeDo())) {
			queryBuilder.append("AND S.datumSpremembe <= :datumSpremembeDo ");			
		}
		if(!Utils.isNullOrEmpty(saldkontZapFilterData.getSaldkontPayVrsteRacuna())) {
			queryBuilder.append("AND S.saldkontPayVrstaRacuna IN :saldkontPayVrsteRacuna ");			
		}
		if(Utils.getPrimitiveFromBoolean(saldkontZapFilterData.getUnreversed())) {
			queryBuilder.append("AND S.saldkontPayStorno IS NULL ");			
		}
		if(StringUtils.isNotBlank(saldkontZapFilterData.getSaldkontInvVrstaRacuna())) {
			queryBuilder.append("AND S.saldkontInvVrstaRacuna = :saldkontInvVrstaRacuna ");			
		}
		if(Utils.getPrimitiveFromBoolean(saldkontZapFilterData.getSaldkontInvGeneratedByBatch())) {
			queryBuilder.append("AND S.saldkontInvIdBatch IS NOT NULL ");			
		}
		return queryBuilder.toString();
	}

	private <T> TypedQuery<T> setParametersAndReturnQueryForSaldkontZap(MarinaProxy marinaProxy, Class<T> targetClass, VSaldkontZap saldkontZapFilterData, String queryStr) {
		TypedQuery<T> query = em.createQuery(queryStr, targetClass);
		if(Objects.nonNull(saldkontZapFilterData.getIdSaldkont())) {
			query.setParameter("idSaldkont", saldkontZapFilterData.getIdSaldkont());
		}
		if(Objects.nonNull(saldkontZapFilterData.getIdPlSaldkont())) {
			query.setParameter("idPlSaldkont", saldkontZapFilterData.getIdPlSaldkont());
		}
		if(Objects.nonNull(saldkontZapFilterData.getDatumSpremembeOd())) {
			query.setParameter("datumSpremembeOd", saldkontZapFilterData.getDatumSpremembeOd());
		}
		if(Objects.nonNull(saldkontZapFilterData.getDatumSpremembeDo())) {
			query.setParameter("datumSpremembeDo", saldkontZapFilterData.getDatumSpremembeDo());
		}
		if(!Utils.isNullOrEmpty(saldkontZapFilterData.getSaldkontPayVrsteRacuna())) {
			query.setParameter("saldkontPayVrsteRacuna", saldkontZapFilterData.getSaldkontPayVrsteRacuna());
		}
		if(StringUtils.isNotBlank(saldkontZapFilterData.getSaldkontInvVrstaRacuna())) {
			query.setParameter("saldkontInvVrstaRacuna", saldkontZapFilterData.getSaldkontInvVrstaRacuna());
		}
		return query;
	}

	/**
	 * The default order is by datumSpremembe, and idSaldkontZap is passed as the id property.
	 */
	private String getSaldkontZapSortCriteria(MarinaProxy marinaProxy, String entityPrefix,
			LinkedHashMap<String, Boolean> propertiesSortStates) {
		if(Utils.isNullOrEmpty(propertiesSortStates)) {
			LinkedHashMap<String, Boolean> defaultPropSortStates = new LinkedHashMap<>();
			defaultPropSortStates.put("datumSpremembe", Boolean.TRUE);
			return QueryUtils.createSortCriteria(entityPrefix, "idSaldkontZap", defaultPropSortStates);				
		}
		return QueryUtils.createSortCriteria(entityPrefix, "idSaldkontZap", propertiesSortStates);
	}

	@Override
	public Long insertSaldkontZap(MarinaProxy marinaProxy, SaldkontZap saldkontZap) {
		setDefaultSaldkontZapValues(marinaProxy, saldkontZap);
		utilsEJB.insertEntity(marinaProxy, saldkontZap);
		return saldkontZap.getIdSaldkontZap();
	}

	/**
	 * Defaults for a closing: today's database date, the proxy user, and zero for both the rate
	 * and the tax amount.
	 */
	private void setDefaultSaldkontZapValues(MarinaProxy marinaProxy, SaldkontZap saldkontZap) {
		if(Objects.isNull(saldkontZap.getDatumSpremembe())) {
			saldkontZap.setDatumSpremembe(utilsEJB.getCurrentDBLocalDate());
		}
		if(Objects.isNull(saldkontZap.getUserSpremembe())) {
			saldkontZap.setUserSpremembe(CommonUtils.getUserFromProxyOrDefault(marinaProxy));
		}
		if(Objects.isNull(saldkontZap.getTecaj())) {
			saldkontZap.setTecaj(BigDecimal.ZERO);
		}
		if(Objects.isNull(saldkontZap.getZnesekDavka())) {
			saldkontZap.setZnesekDavka(BigDecimal.ZERO);
		}
	}

	private void updateSaldkontZap(MarinaProxy marinaProxy, SaldkontZap saldkontZap) {
		utilsEJB.updateEntity(marinaProxy, saldkontZap);
	}

	private void deleteSaldkontZap(MarinaProxy marinaProxy, SaldkontZap saldkontZap) {
		utilsEJB.deleteEntity(marinaProxy, saldkontZap);
	}

	/**
	 * Builds a closing from the arguments, converting the Date to a LocalDate, and inserts it with
	 * defaults.
	 */
	@Override
	public SaldkontZap insertSaldkontZap(MarinaProxy marinaProxy, Long idSaldkont, Long idPlSaldkont, Long idExchange,
			Date datumSpremembe, BigDecimal znesek, BigDecimal tecaj, BigDecimal znesekDavka) {
		SaldkontZap saldkontZap = new SaldkontZap();
		saldkontZap.setIdSaldkont(idSaldkont);
		saldkontZap.setIdPlSaldkont(idPlSaldkont);
		saldkontZap.setIdExchange(idExchange);
		saldkontZap.setDatumSpremembe(DateUtils.convertDateToLocalDate(datumSpremembe));
		saldkontZap.setZnesek(znesek);
		saldkontZap.setTecaj(tecaj);
		saldkontZap.setZnesekDavka(znesekDavka);
		insertSaldkontZap(marinaProxy, saldkontZap);
		return saldkontZap;
	}

	@Override
	public SaldkontZap createAndInsertSaldkontZapFromPaymentData(MarinaProxy marinaProxy, PaymentData paymentData) {
		SaldkontZap saldkontZap = createSaldkontZapFromPaymentData(marinaProxy, paymentData);
		insertSaldkontZap(marinaProxy, saldkontZap);
		return saldkontZap;
	}

	/**
	 * Copies the ids, the amount and the exchange from the form. Nothing is persisted here.
	 */
	public SaldkontZap createSaldkontZapFromPaymentData(MarinaProxy marinaProxy, PaymentData paymentData) {
		SaldkontZap saldkontZap = new SaldkontZap();
		saldkontZap.setIdSaldkont(paymentData.getIdSaldkont());
		saldkontZap.setIdPlSaldkont(paymentData.getIdPlSaldkont());
		saldkontZap.setZnesek(paymentData.getAmount());
		saldkontZap.setIdExchange(paymentData.getIdExchange());
		return saldkontZap;
	}

	/**
	 * Draws the counter and increments it.
	 */
	@Override
	public SKljuciCounter getInvoiceCounterByType(MarinaProxy marinaProxy, String vrstaRacuna, Date date, String forceCounter) {
		return getInvoiceCounterByType(marinaProxy, vrstaRacuna, date, forceCounter, true);
	}

	/**
	 * With FISCAL_USE_DEVICE_FROM_DOC_TYPE on, the device is the blagajna of the record type's
	 * Nknjizba. Otherwise it is null.
	 */
	private String getDocumentElectronicDevice(String vrstaRacuna) {
		String docElectronicDevice = null;
		if(settingsEJB.getMarinaMarinaBooleanSetting(SNastavitveNaziv.FISCAL_USE_DEVICE_FROM_DOC_TYPE)) {
			Nknjizba knjizba = knjizbaEJB.getNknjizbaBySaldkont(vrstaRacuna);
			if(Objects.nonNull(knjizba)) {
				docElectronicDevice = knjizba.getBlagajna();
			}
		}
		return docElectronicDevice;
	}

	/**
	 * Picks the counter name for the NnvrsracType, with a default key for each type, subject to
	 * forceCounter and to getDocumentCounter's codebook rule. The counter is read for the proxy
	 * location on the date, using database time when the date is null, and incrementCounter is
	 * passed to sKljuciEJB unchanged.
	 */
	@Override
	public SKljuciCounter getInvoiceCounterByType(MarinaProxy marinaProxy, String vrstaRacuna, Date date, String forceCounter, boolean incrementCounter) {
		NnvrsracType racType = NnvrsracType.fromCode(vrstaRacuna);
		if(Objects.isNull(date)) {
			date = utilsEJB.getCurrentDBDate();
		}
		
		switch (racType) {
			case BLAGAJNA:
				return sKljuciEJB.getLocationCounterOnDate(marinaProxy, getDocumentCounter(vrstaRacuna, SKljuciIdkljuc.RACUN.getCode(), forceCounter), date, incrementCounter, getDocumentElectronicDevice(vrstaRacuna));
			case PLACILO:
				return sKljuciEJB.getLocationCounterOnDate(marinaProxy, getDocumentCounter(vrstaRacuna, SKljuciIdkljuc.POTRDILOPLACILA.getCode(), forceCounter), date, incrementCounter, getDocumentElectronicDevice(vrstaRacuna));
			case VIRMAN:
				// VIRMAN uses the RACUN key while INVOICE_TRANSFER_USE_RAC_COUNTER is on,
				// otherwise the TRANSFER key. PO_POSTI uses RACUN when invoices share numbering,
				// otherwise RACUNPOPOSTI.
				if(settingsEJB.getMarinaMarinaBooleanSetting(SNastavitveNaziv.INVOICE_TRANSFER_USE_RAC_COUNTER)) {
					return sKljuciEJB.getLocationCounterOnDate(marinaProxy, getDocumentCounter(vrstaRacuna, SKljuciIdkljuc.RACUN.getCode(), forceCounter), date, incrementCounter, getDocumentElectronicDevice(vrstaRacuna));
				}else {
					return sKljuciEJB.getLocationCounterOnDate(marinaProxy, getDocumentCounter(vrstaRacuna, SKljuciIdkljuc.TRANSFER.getCode(), forceCounter), date, incrementCounter, getDocumentElectronicDevice(vrstaRacuna));					
				}
			case PO_POSTI:
				if(settingsEJB.isSameNumberingForInvoices(false)) {
					return sKljuciEJB.getLocationCounterOnDate(marinaProxy, getDocumentCounter(vrstaRacuna, SKljuciIdkljuc.RACUN.getCode(), forceCounter), date, incrementCounter, getDocumentElectronicDevice(vrstaRacuna));					
				} else {
					return sKljuciEJB.getLocationCounterOnDate(marinaProxy, getDocumentCounter(vrstaRacuna, SKljuciIdkljuc.RACUNPOPOSTI.getCode(), forceCounter), date, incrementCounter, getDocumentElectronicDevice(vrstaRacuna));					
				}
			default:
				return sKljuciEJB.getLocationCounterOnDate(marinaProxy, getDocumentCounter(vrstaRacuna, null, forceCounter), date, incrementCounter, getDocumentElectronicDevice(vrstaRacuna));
		}
	}

	@Override
	public SKljuciCounter getCounterBySaldkontAndDate(MarinaProxy marinaProxy, String saldkont, Date date) {
		return sKljuciEJB.getAndIncrementLocationCounterOnDate(marinaProxy,getDocumentCounter(saldkont, null), date, getDocumentElectronicDevice(saldkont));
	}

	/**
	 * Returns the Nknjizba counter for the record type, or the record type code itself when there
	 * is no Nknjizba or its counter is blank.
	 */
	private String getNKnjizbaCounter(String saldkont) {
		Nknjizba knjizba = knjizbaEJB.getNknjizbaBySaldkont(saldkont);
		if(Objects.isNull(knjizba) || StringUtils.isBlank(knjizba.getCounter())) {
			return saldkont;
		} else {
			return knjizba.getCounter();
		}
	}

	/**
	 * Without codebook numbering: the default key when given, otherwise the Nknjizba counter or
	 * the type code. With codebook numbering: the Nknjizba counter first, then the default key,
	 * then the type code. For example, with the counter 'X1' and the default 'RACUN', codebook
	 * mode gives 'X1' and the other mode gives 'RACUN'. In codebook mode the Nknjizba must exist.
	 */
	@Override
	public String getDocumentCounter(String vrstaRacuna, String defaultCounter) {
	  	if(!settingsEJB.getMarinaMarinaBooleanSetting(SNastavitveNaziv.NUMBER_DOCUMENTS_BY_CODEBOOK_COUNTER, true)) {
    		return StringUtils.isBlank(defaultCounter) ? getNKnjizbaCounter(vrstaRacuna) : defaultCounter;
    	}
    	
  	  	Nknjizba knjizba = knjizbaEJB.getNknjizbaBySaldkont(vrstaRacuna);
      	
      	String counter = knjizba.getCounter();
        		
    	if(StringUtils.isBlank(counter) && !StringUtils.isBlank(defaultCounter) ) {
    		return defaultCounter; 
    	} else if(StringUtils.isBlank(counter)) {
    		return vrstaRacuna;
    	}
    	
    	return counter;
	}

	/**
	 * A forced counter name takes precedence over every other source.
	 */
	@Override
	public String getDocumentCounter(String vrstaRacuna, String defaultCounter, String forceCounter) {
		if(!StringUtils.isBlank(forceCounter)) {
    		return forceCounter;
    	}
    	return getDocumentCounter(vrstaRacuna, defaultCounter);
	}

	/**
	 * Credit notes use the RECORD_CREDIT counter with the default 'DOBROPIS'. When loceniStorno is
	 * not YesNoKey.YES's sloVal, reversals use the type's counter with the default 'STORNORACUNA'.
	 * Otherwise the type's stornoCnt is used, or 'Storno' plus the type code when blank; if that
	 * equals the RACUN key, the record's lokac is appended under location numbering and its
	 * blagajna under per-register numbering. Every branch increments the counter.
	 */
	private SKljuciCounter getCounterStorno(MarinaProxy marinaProxy, String vrstaRacuna, Date date, boolean dobropis, Saldkont sald) {
	  	Nknjizba knjizba = knjizbaEJB.getNknjizbaBySaldkont(vrstaRacuna);
      	
      	String counter = knjizba.getStornoCnt();
        String addCounter = new String("");
     	
      	boolean loceniStorno = StringUtils.areTrimmedUpperStrEql(knjizba.getLoceniStorno(), YesNoKey.YES.sloVal());
    	
    	if(dobropis) {
    		return sKljuciEJB.getAndIncrementLocationCounterOnDate(marinaProxy, getDocumentCounter(Nknjizba.NknjizbaType.RECORD_CREDIT.getCode(), "DOBROPIS"), date, getDocumentElectronicDevice(vrstaRacuna));
    	}
    	
    	if(!loceniStorno) {
    		return sKljuciEJB.getAndIncrementLocationCounterOnDate(marinaProxy, getDocumentCounter(vrstaRacuna, "STORNORACUNA"), date, getDocumentElectronicDevice(vrstaRacuna));
    	}
    		
    	if(counter == null || counter.equals("")) {
       		counter = "Storno"+vrstaRacuna;
    	}	
    	
       	if(counter.equals(SKljuciIdkljuc.RACUN.getCode())) {
       		if(settingsEJB.getLocationNumbering(false)) {	
       			addCounter = sald.getLokac();	
       		}
       		if(settingsEJB.getCashRegisterSeparateNumbering(false)) {
       			return sKljuciEJB.getAndIncrementLocationCounterOnDate(marinaProxy, getDocumentCounter(vrstaRacuna, counter)+addCounter+StringUtils.emptyIfNull(sald.getBlagajna()), date, getDocumentElectronicDevice(vrstaRacuna));
       		}
       		return sKljuciEJB.getAndIncrementLocationCounterOnDate(marinaProxy, getDocumentCounter(vrstaRacuna, counter)+addCounter, date, getDocumentElectronicDevice(vrstaRacuna));
       	}
       	
		return sKljuciEJB.getAndIncrementLocationCounterOnDate(marinaProxy, getDocumentCounter(vrstaRacuna, counter), date, getDocumentElectronicDevice(vrstaRacuna));
	}

	/**
	 * The reference is the owner id, a dash, and only the digits of the formatted counter. For
	 * example, owner 42 and number 'R-7/0153' give '42-70153'. A null owner gives an empty first
	 * part, as in '-70153'.
	 */
	@Override
	public String getSklicForInvoice(SKljuciCounter counter, Long idLastnika) {
		String firstPart = StringUtils.emptyIfNull(StringUtils.getStringFromLong(idLastnika));
		String secondPart = StringUtils.emptyIfNull(counter.getCounterFormattedValue()).replaceAll("\\D+","");
		
		return firstPart + "-" +secondPart;
	}

	/**
	 * Adds the owner's maturity days to the date truncated to the day.
	 */
	@Override
	public Date getMaturityDateForSaldkontFromDate(Date date, Long idLastnika) {
		Integer maturityDays = getMaturityDaysForSaldkont(idLastnika);
		
		Date maturityDate = Utils.addDaysToCurrentDateAndReturnNewDate(Utils.truncDate(date), maturityDays);
		
		return maturityDate;
	}

	/**
	 * Uses the owner's own maturity when it is set and nonzero, otherwise the MATURITY setting in
	 * the AVTO_RACUNI section, which defaults to 0.
	 */
	private Integer getMaturityDaysForSaldkont(Long idLastnika) {
		Kupci kupci = utilsEJB.findEntity(Kupci.class, idLastnika);
		if(Objects.nonNull(kupci) && NumberUtils.isNotEmptyOrZero(kupci.getMaturity())) {
			return kupci.getMaturity();
		}
		return settingsEJB.getCustomNastavitevLong(
				"MARINA", SNastavitveSekcija.AVTO_RACUNI.getName(), SNastavitveNaziv.MATURITY.getName(), 0l).intValue();
	}

	@Override
	public BigDecimal getSumZnesekFromSaldkontZapBySaldkontAndPlSaldkontVrstaRacuna(Long idSaldkont, String plSaldkontVrstaRacuna) {
		TypedQuery<BigDecimal> query = em.createNamedQuery("SaldkontZap.getSumZnesekByIdSaldkontAndPlSaldkontVrstaRacuna", BigDecimal.class);
		query.setParameter("idSaldkont", idSaldkont);
		query.setParameter("plSaldkontVrstaRacuna", plSaldkontVrstaRacuna);
		return QueryUtils.getSingleResultOrNull(query);
	}

	@Override
	public SaldkontZap getSaldkontZapByIdSaldkontAndIdPlSaldkont(Long idSaldkont, Long idPlSaldkont) {
		TypedQuery<SaldkontZap> query = em.createNamedQuery("SaldkontZap.getByIdSaldkontAndIdPlSaldkont", SaldkontZap.class);
		query.setParameter("idSaldkont", idSaldkont);
		query.setParameter("idPlSaldkont", idPlSaldkont);
		return QueryUtils.getFirstResultOrNull(query);
	}

	@Override
	public SaldkontZap getSaldkontZapByIdSaldkontAndRExportNrNull(Long idSaldkont) {
		TypedQuery<SaldkontZap> query = em.createNamedQuery("SaldkontZap.getByIdSaldkontAndRExportNr", SaldkontZap.class);
		query.setParameter("idSaldkont", idSaldkont);
		return QueryUtils.getFirstResultOrNull(query);
	}

	/**
	 * Takes the first row of the named query, so which invoice counts as last depends on that
	 * query's order.
	 */
	@Override
	public Saldkont getLastInvoicePaidByPayment(Long idPlSaldkont) {
		List<Saldkont> invoices = getInvoicesPaidByPayment(idPlSaldkont);
		return Utils.isNotNullOrEmpty(invoices) ? invoices.get(0) : null;
	}

	private List<Saldkont> getInvoicesPaidByPayment(Long idPlSaldkont) {
		TypedQuery<Saldkont> query = em.createNamedQuery("Saldkont.getInvoicesByIdPlSaldkont", Saldkont.class);
		query.setParameter("idPlSaldkont", idPlSaldkont);
		return query.getResultList();
	}

	@Override
	public Saldkont getLastRegisterPaymentForInvoice(Long idSaldkont) {
		TypedQuery<Saldkont> query = em.createNamedQuery("Saldkont.getRegisterPaymentsByIdSaldkont", Saldkont.class);
		query.setParameter("idSaldkont", idSaldkont);
		return QueryUtils.getFirstResultOrNull(query);
	}

	/**
	 * Adds the amount to znesek, zaPlacilo and protivrednost, each rounded in the home currency. A
	 * register invoice also raises porabljeno and its first closing row by the same amount, so it
	 * stays fully used. A missing record does nothing.
	 */
	@Override
	public void increaseSaldkontValueByAmount(MarinaProxy marinaProxy, Long idSaldkont, BigDecimal amount) {
		Saldkont saldkont = utilsEJB.findEntity(Saldkont.class, idSaldkont);
		if (Objects.isNull(saldkont)) {
			return;
		}
		saldkont.setZnesek(currencyEJB.roundAmountForHomeCurrency(NumberUtils.sum(saldkont.getZnesek(), amount)));
		saldkont.setZaPlacilo(currencyEJB.roundAmountForHomeCurrency(NumberUtils.sum(saldkont.getZaPlacilo(), amount)));
		saldkont.setProtivrednost(currencyEJB.roundAmountForHomeCurrency(NumberUtils.sum(saldkont.getProtivrednost(), amount)));
		if (saldkont.isRegisterInvoiceTransaction()) {
			saldkont.setPorabljeno(currencyEJB.roundAmountForHomeCurrency(NumberUtils.sum(saldkont.getPorabljeno(), amount)));

			SaldkontZap saldkontZap = QueryUtils.getFirstResultOrNull(em.createNamedQuery("SaldkontZap.getByIdSaldkont", SaldkontZap.class)
					.setParameter("idSaldkont", idSaldkont));
			if (Objects.nonNull(saldkontZap)) {
				saldkontZap.setZnesek(currencyEJB.roundAmountForHomeCurrency(NumberUtils.sum(saldkontZap.getZnesek(), amount)));
			}
		}
		updateSaldkont(marinaProxy, saldkont);
	}

	/**
	 * Adds a commission service to an existing register invoice: creates the service, writes its
	 * RacunData on the invoice, marks it invoiced on the invoice date, and adds that line's tax to
	 * davekNaStoritve. No other amount on the invoice object is changed here.
	 */
	@Override
	public void createCommisionServiceAndAddItToRegisterInvoice(MarinaProxy marinaProxy, Saldkont registerInvoice, String idCards,
			BigDecimal commissionAmount) throws IrmException {
		PaymentData commissionPaymentData = getCommissionPaymentData(registerInvoice, idCards, commissionAmount);
		MStoritve commissionService = servicesEJB.createCommissionServiceFromPaymentData(marinaProxy, commissionPaymentData);
		List<RacunData> racunDataList = invoiceDataEJB.createAndInsertRacunDataFromServicesList(marinaProxy, registerInvoice.getIdSaldkont(),
				Arrays.asList(commissionService));
		servicesEJB.markServiceChainAsInvoiced(marinaProxy, commissionService, registerInvoice.getIdSaldkont(), registerInvoice.getNRacuna(),
				registerInvoice.getDatum());
		registerInvoice.setDavekNaStoritve(NumberUtils.sum(registerInvoice.getDavekNaStoritve(), racunDataList.get(0).getZnDavka()));
	}

	/**
	 * Base form taken from the record, with the current database date, the commission amount and
	 * the payment type.
	 */
	private PaymentData getCommissionPaymentData(Saldkont saldkont, String idCards, BigDecimal commissionAmount) {
		PaymentData commissionPaymentData = createCommonPaymentDataFromSaldkont(saldkont);
		commissionPaymentData.setDate(utilsEJB.getCurrentDBDate());
		commissionPaymentData.setCommissionAmount(commissionAmount);
		commissionPaymentData.setIdCards(idCards);
		return commissionPaymentData;
	}

	/**
	 * Creates a by-post commission invoice and closes it against the payment for the invoice's
	 * full znesek.
	 */
	@Override
	public void createCommisionInvoiceByPostForPayment(MarinaProxy marinaProxy, Saldkont payment, String idCards, BigDecimal commissionAmount)
			throws IrmException {
		PaymentData commissionPaymentData = getCommissionPaymentData(payment, idCards, commissionAmount);
		Saldkont commissionInvoiceByPost = createCommisionInvoiceByPostFromPaymentData(marinaProxy, commissionPaymentData);
		closeOneSaldkontWithAnother(marinaProxy, payment.getIdSaldkont(), commissionInvoiceByPost.getIdSaldkont(), commissionInvoiceByPost.getZnesek());
	}

	/**
	 * Loads the entities for the selected view rows, runs the checks, then offsets the two groups.
	 */
	@Override
	public void checkAndCloseIssuedInvoicesWithReceivedInvoices(MarinaProxy marinaProxy, List<VSaldkont> viewIssuedInvoices,
			List<VSaldkont> viewReceivedInvoices) throws IrmException {
		List<Saldkont> issuedInvoices = getSaldkontListBySaldkontViewList(viewIssuedInvoices);
		List<Saldkont> receivedInvoices = getSaldkontListBySaldkontViewList(viewReceivedInvoices);
		checkBeforeCloseIssuedInvoicesWithReceivedInvoices(marinaProxy, issuedInvoices, receivedInvoices);
		closeIssuedInvoicesWithReceivedInvoices(marinaProxy, issuedInvoices, receivedInvoices);
	}

	/**
	 * Needs compensation enabled and at least one record on each side; otherwise a translated
	 * CheckException is thrown.
	 */
	private void checkBeforeCloseIssuedInvoicesWithReceivedInvoices(MarinaProxy marinaProxy, List<Saldkont> issuedInvoices,
			List<Saldkont> receivedInvoices) throws CheckException {
		if (!isCompensationEnabled()) {
			throw new CheckException(marinaProxy.getTranslation("OPERATION_NOT_ALLOWED"));
		}
		if (Utils.isNullOrEmpty(issuedInvoices)) {
			throw new CheckException(marinaProxy.getTranslation("PLEASE_SELECT_AT_LEAST_ONE_RECORD") + " (" + marinaProxy.getTranslation("SELECTED_ISSUED_INVOICES") + ")");
		}
		if (Utils.isNullOrEmpty(receivedInvoices)) {
			throw new CheckException(marinaProxy.getTranslation("PLEASE_SELECT_AT_LEAST_ONE_RECORD") + " (" + marinaProxy.getTranslation("SELECTED_RECEIVED_INVOICES") + ")");
		}
	}

	/**
	 * The offset amount is the smaller of the two closeAmount sums, so issued 300 and received 250
	 * give 250. One issued and one received compensation of that amount are created for the first
	 * issued invoice's owner. Each invoice is then closed against its side's compensation, and
	 * each closing is capped at what is still open, so later invoices may stay partly open.
	 */
	private void closeIssuedInvoicesWithReceivedInvoices(MarinaProxy marinaProxy, List<Saldkont> issuedInvoices, List<Saldkont> receivedInvoices)
			throws IrmException {
		BigDecimal issuedInvoicesCloseAmountSum = issuedInvoices.stream().map(Saldkont::getCloseAmount).reduce(BigDecimal.ZERO, BigDecimal::add);
		BigDecimal receivedInvoicesCloseAmountSum = receivedInvoices.stream().map(Saldkont::getCloseAmount).reduce(BigDecimal.ZERO, BigDecimal::add);
		BigDecimal compensationAmount = NumberUtils.isSmallerThan(issuedInvoicesCloseAmountSum, receivedInvoicesCloseAmountSum) ? 
				issuedInvoicesCloseAmountSum : receivedInvoicesCloseAmountSum;
		Long idLastnika = issuedInvoices.get(0).getIdKupca();
		Saldkont issuedCompensation = createAndInsertCompensationWithAmount(marinaProxy, SdkRnTipType.ISSUED, idLastnika, compensationAmount);
		Saldkont receivedCompensation = createAndInsertCompensationWithAmount(marinaProxy, SdkRnTipType.RECEIVED, idLastnika, compensationAmount);
		for (Saldkont issuedInvoice : issuedInvoices) {
			closeInvoiceWithPayment(marinaProxy, issuedInvoice, issuedCompensation);
		}
		for (Saldkont receivedInvoice : receivedInvoices) {
			closeInvoiceWithPayment(marinaProxy, receivedInvoice, receivedCompensation);
		}
	}

	private Saldkont createAndInsertCompensationWithAmount(MarinaProxy marinaProxy, SdkRnTipType issuedReceivedType, Long idLastnika,
			BigDecimal amount) throws IrmException {
		Saldkont issuedCompensation = createCompensationWithAmount(marinaProxy, issuedReceivedType, idLastnika, amount);
		insertSaldkont(marinaProxy, issuedCompensation);
		return issuedCompensation;
	}

	private Saldkont createCompensationWithAmount(MarinaProxy marinaProxy, SdkRnTipType issuedReceivedType, Long idLastnika, BigDecimal amount)
			throws IrmException {
		PaymentData compensationData = getPaymentDataForCompensation(marinaProxy, issuedReceivedType, idLastnika, amount);
		return checkAndCreateAndInsertSaldkontTransactionDataFromPaymentData(marinaProxy, compensationData);
	}

	/**
	 * Compensation form: record type from the compensation settings, today's date, the owner, the
	 * amount, the owner's rates, and one invoice detail and one payment detail copied from the
	 * form.
	 */
	private PaymentData getPaymentDataForCompensation(MarinaProxy marinaProxy, SdkRnTipType issuedReceivedType, Long idLastnika,
			BigDecimal amount) {
		PaymentData paymentData = new PaymentData();
		paymentData.setRecordType(getRecordTypeForCompensationByIssuedReceivedType(issuedReceivedType));
		paymentData.setDate(utilsEJB.getCurrentDBDate());
		paymentData.setIdLastnika(idLastnika);
		paymentData.setWholeAmount(amount);
		
		CurrencyRateData currencyRateData = kupciEJB.getOwnerCurrencyRateData(paymentData.getIdLastnika(), 
				DateUtils.convertDateToLocalDate(paymentData.getDate()));
		paymentData.setCurrenciesAndRatesForPaymentFromCurrencyRateData(currencyRateData);

		PaymentData invoiceDataDetail = new PaymentData(paymentData);
		PaymentData paymentDataDetail = new PaymentData(paymentData);
		paymentData.setInvoiceDataDetails(Arrays.asList(invoiceDataDetail));
		paymentData.setPaymentDataDetails(Arrays.asList(paymentDataDetail));
		return paymentData;
	}

	/**
	 * Maps the issued or received side to its Nknjizba setting and returns that record's saldkont
	 * code, or null when the setting does not resolve.
	 */
	private String getRecordTypeForCompensationByIssuedReceivedType(SdkRnTipType issuedReceivedType) {
		Long nknjizba;
		if (issuedReceivedType == SdkRnTipType.ISSUED) {
			nknjizba = settingsEJB.getMarinaMarinaLongSetting(SNastavitveNaziv.COMPENSATION_ISSUED_RECORD_TYPE, false);
		} else {
			nknjizba = settingsEJB.getMarinaMarinaLongSetting(SNastavitveNaziv.COMPENSATION_RECEIVED_RECORD_TYPE, false);
		}
		Nknjizba record = utilsEJB.findEntity(Nknjizba.class, nknjizba);
		return Objects.nonNull(record) ? record.getSaldkont() : null;
	}

	/**
	 * Each invoice is closed against each payment in turn. Pairs where either side is already
	 * closed are skipped, and each step closes only what both still have open.
	 */
	@Override
	public void checkAndCloseInvoicesWithPayments(MarinaProxy marinaProxy, List<Saldkont> invoices, List<Saldkont> payments)
			throws IrmException {
		checkBeforeCloseInvoicesWithPayments(marinaProxy, invoices, payments);
		closeInvoicesWithPayments(marinaProxy, invoices, payments);
	}

	private void checkBeforeCloseInvoicesWithPayments(MarinaProxy marinaProxy, List<Saldkont> invoices, List<Saldkont> payments)
			throws CheckException {
		if (Utils.isNullOrEmpty(invoices)) {
			throw new CheckException(marinaProxy.getTranslation("PLEASE_SELECT_AT_LEAST_ONE_RECORD") + " (" + marinaProxy.getTranslation("SELECTED_INVOICES") + ")");
		}
		if (Utils.isNullOrEmpty(payments)) {
			throw new CheckException(marinaProxy.getTranslation("PLEASE_SELECT_AT_LEAST_ONE_RECORD") + " (" + marinaProxy.getTranslation("SELECTED_PAYMENTS") + ")");
		}
	}

	private void closeInvoicesWithPayments(MarinaProxy marinaProxy, List<Saldkont> invoices, List<Saldkont> payments) throws IrmException {
		for (Saldkont invoice : invoices) {
			for (Saldkont payment : payments) {
				closeInvoiceWithPayment(marinaProxy, invoice, payment);
			}
		}
	}

	/**
	 * Closes the pair for the largest possible amount.
	 */
	@Override
	public void closeInvoiceWithPayment(MarinaProxy marinaProxy, Saldkont invoice, Saldkont payment) throws IrmException {
		closeInvoiceWithPaymentAndAmount(marinaProxy, invoice, payment, null);
	}

	/**
	 * Caps the amount at the signed final close amount of whichever side has less left in absolute
	 * terms, and uses that cap when no amount is given. Afterwards, each side's in-memory
	 * closeAmount, when set, is reduced with its own sign: 100 with 30 closed gives 70, and -100
	 * gives -70.
	 */
	@Override
	public void closeInvoiceWithPaymentAndAmount(MarinaProxy marinaProxy, Saldkont invoice, Saldkont payment, BigDecimal closeAmount) throws IrmException {
		if (invoice.isClosed() || payment.isClosed()) {
			// Nothing to do unless both invoice and payment are still open
			return;
		}
		BigDecimal closingMaxAmount = NumberUtils.isSmallerThan(invoice.getAbsoluteFinalCloseAmount(), payment.getAbsoluteFinalCloseAmount()) ?
				invoice.getFinalCloseAmount() : payment.getFinalCloseAmount();
		if (Objects.isNull(closeAmount)) {
			closeAmount = closingMaxAmount;
		} else if (NumberUtils.isSmallerThan(closingMaxAmount, closeAmount)) {
			closeAmount = closingMaxAmount;
		}
		// The amount is rounded half up to 4 decimals. BigDecimal.equals also compares scale, so
		// zero is built at scale 4 too before the comparison, and a zero amount returns without
		// closing anything.
		closeAmount = closeAmount.setScale(4, BigDecimal.ROUND_HALF_UP);
		if (closeAmount.equals(BigDecimal.ZERO.setScale(4, BigDecimal.ROUND_HALF_UP))) {
			return;
		}

		if (payment.isPreauthorizationTransaction()) {
			closeInvoiceWithPreauthorizationPayment(marinaProxy, invoice, payment, closeAmount);
		} else {
			closeInvoiceWithPaymentWithAmount(marinaProxy, invoice, payment, closeAmount);
		}

		// These closeAmount values are in-memory working amounts on the passed objects and are not
		// written back here.
		if (Objects.nonNull(invoice.getCloseAmount())) {
			BigDecimal invoiceCloseAmountToSubtract = NumberUtils.isNegative(invoice.getCloseAmount()) ? closeAmount.abs().negate() : closeAmount.abs();
			invoice.setCloseAmount(NumberUtils.subtract(invoice.getCloseAmount(), invoiceCloseAmountToSubtract));
		}
		if (Objects.nonNull(payment.getCloseAmount())) {
			BigDecimal paymentCloseAmountToSubtract = NumberUtils.isNegative(payment.getCloseAmount()) ? closeAmount.abs().negate() : closeAmount.abs();
			payment.setCloseAmount(NumberUtils.subtract(payment.getCloseAmount(), paymentCloseAmountToSubtract));
		}
	}

	/**
	 * A preauthorization used as the payment: its share is turned into an opposite
	 * preauthorization plus a captured payment, and that payment then closes the invoice.
	 */
	private void closeInvoiceWithPreauthorizationPayment(MarinaProxy marinaProxy, Saldkont invoice, Saldkont payment, BigDecimal closeAmount) throws IrmException {
		PaymentData preauthorizationData = createPreauthorizationDataForPreauthorizationPayment(payment, closeAmount);
		createOppositePreauthorizationAndCloseEachOtherAndCreatePaymentFromPreauthorizationDataAndCloseSaldkont(
				marinaProxy, invoice.getIdSaldkont(), new PaymentData(), preauthorizationData);
	}

	private PaymentData createPreauthorizationDataForPreauthorizationPayment(Saldkont preauthorization, BigDecimal closeAmount) {
		PaymentData preauthorizationData = new PaymentData();
		preauthorizationData.setIdSaldkont(preauthorization.getIdSaldkont());
		preauthorizationData.setWholeAmount(closeAmount);
		return preauthorizationData;
	}

	private void closeInvoiceWithPaymentWithAmount(MarinaProxy marinaProxy, Saldkont invoice, Saldkont payment, BigDecimal closeAmount) throws IrmException {
		closeOneSaldkontWithAnother(marinaProxy, invoice.getIdSaldkont(), payment.getIdSaldkont(), closeAmount);
		generateAdditionalTransactionAfterInvoiceWithPaymentClosing(marinaProxy, invoice.getIdSaldkont(), payment.getIdSaldkont(), closeAmount);
	}

	/**
	 * Flushes and reloads both records so the checks see the new porabljeno and zaprto. A
	 * qualifying pair then generates deposits from the closed amount on the payment date, and
	 * vouchers from the invoice's services.
	 */
	private void generateAdditionalTransactionAfterInvoiceWithPaymentClosing(MarinaProxy marinaProxy, Long idSaldkont, Long idSaldkontPl,
			BigDecimal closeAmount) throws IrmException {
		em.flush();
		Saldkont invoice = utilsEJB.findEntity(Saldkont.class, idSaldkont);
		Saldkont payment = utilsEJB.findEntity(Saldkont.class, idSaldkontPl);
		if (areInvoiceAndPaymentTransactionsApplicableForDepositCreation(invoice, payment)) {
			depositEJB.generateDeposits(marinaProxy, invoice.getIdSaldkont(), payment.getIdSaldkont(), closeAmount, payment.getDatum());
		}
		if (areInvoiceAndPaymentTransactionsApplicableForVoucherCreation(invoice, payment)) {
			voucherEJB.createVouchersFromInvoiceServices(marinaProxy, invoice.getIdSaldkont());
		}
	}

	/**
	 * Deposits need a by-post or deposit invoice, and a payment (by type and amount) that is not a
	 * direct debit and whose type is not itself one of the deposit record types.
	 */
	private boolean areInvoiceAndPaymentTransactionsApplicableForDepositCreation(Saldkont invoice, Saldkont payment) {
		if (Objects.nonNull(invoice) && Objects.nonNull(payment)
				&& (invoice.isInvoiceByPostTransaction() || invoice.isDepositInvoiceTransaction())
				&& payment.isPaymentBasedOnTypeAndAmount() && !payment.isDirectDebitTransaction()
				&& !knjizbaEJB.getAllRecordTypeStringsForDeposits().contains(payment.getVrstaRacuna())) {
			return true;
		}
		return false;
	}

	/**
	 * Vouchers need a by-post invoice that is now closed, and a payment by type and amount.
	 */
	private boolean areInvoiceAndPaymentTransactionsApplicableForVoucherCreation(Saldkont invoice, Saldkont payment) {
		boolean closedInvoice = Objects.nonNull(invoice) && invoice.isInvoiceByPostTransaction() && invoice.isClosed();
		if (closedInvoice && Objects.nonNull(payment) && payment.isPaymentBasedOnTypeAndAmount()) {
			return true;
		}
		return false;
	}

	/**
	 * Loads both records by id and closes them. Which one is the invoice is decided from their
	 * types, not from the order of the arguments.
	 */
	@Override
	public void closeOneSaldkontWithAnother(MarinaProxy marinaProxy, Long idSaldkontToClose, Long idSaldkontToCloseWith, BigDecimal zapiraniZnesek) throws IrmException {
		Saldkont saldkontToClose = utilsEJB.findEntity(Saldkont.class, idSaldkontToClose);
		Saldkont saldkontToCloseWith = utilsEJB.findEntity(Saldkont.class, idSaldkontToCloseWith);
		closeOneSaldkontWithAnother(marinaProxy, saldkontToClose, saldkontToCloseWith, zapiraniZnesek);
	}

	/**
	 * Checks that one side is an invoice and the other a payment, and rounds the amount in the
	 * invoice currency. Advance tax is computed for AKONTACIJA or AKONTACIJSKI_RACUN payments. The
	 * closing row is written with its rate, the later of the two dates and an amount signed like
	 * the invoice, then both sides are closed for the amount and the follow-up operations run.
	 */
	private void closeOneSaldkontWithAnother(MarinaProxy marinaProxy, Saldkont saldkontToClose, Saldkont saldkontToCloseWith, BigDecimal zapiraniZnesek) throws IrmException {
		checkPaymentTypesBeforeClosing(marinaProxy, saldkontToClose, saldkontToCloseWith);
		Saldkont invoice = getInvoiceFromClosingTransactions(saldkontToClose, saldkontToCloseWith);
		Saldkont payment = getPaymentFromClosingTransactions(saldkontToClose, saldkontToCloseWith);

		zapiraniZnesek = currencyEJB.roundAmountForCurrency(invoice.getValutaRn(), zapiraniZnesek);
		BigDecimal znesekDavka = BigDecimal.ZERO;
		if (NnvrsracType.fromCode(payment.getVrstaRacuna()) == NnvrsracType.AKONTACIJA ||
				NnvrsracType.fromCode(payment.getVrstaRacuna()) == NnvrsracType.AKONTACIJSKI_RACUN) {
			znesekDavka = zapiranjeDavkaNaAkontaciji(payment, zapiraniZnesek);
		}
		BigDecimal saldkontZapTecaj = getSaldkontZapTecajFromTransactions(invoice, payment);
		Date saldkontZapDate = getSaldkontZapDateFromTransactions(invoice, payment);
		BigDecimal saldkontZapAmount = recalculateAmountForSaldkontZapFromInvoice(invoice, zapiraniZnesek);

		insertSaldkontZap(marinaProxy, invoice.getIdSaldkont(), payment.getIdSaldkont(), payment.getIdExchange(),
				saldkontZapDate, saldkontZapAmount, saldkontZapTecaj, znesekDavka);

		// Both sides take the payment's date as datumPlacila if they become fully closed.
		Date paymentDate = payment.getDatum();
		closeSaldkont(marinaProxy, invoice, zapiraniZnesek, paymentDate);
		closeSaldkont(marinaProxy, payment, zapiraniZnesek, paymentDate);
		performAdditionalOperationsAfterSaldkontClose(marinaProxy, invoice, payment);
	}

	/**
	 * Closes the owner's open invoices, oldest first, with the owner's open payments, oldest
	 * first. Each closing uses the smaller of the two outstanding amounts, rounded half up to 2
	 * decimals, and the same entity objects are passed on, so their outstanding amounts update as
	 * it goes. For example, invoice 100 with payments 60 and 70 closes 60 and then 40, leaving 30
	 * on the second payment. A null or zero owner id throws.
	 */
	@Override
	public void closeCustomersRecordsByFifo(MarinaProxy marinaProxy, Long idKupca) throws IrmException {
		if (Objects.isNull(idKupca) || idKupca.equals(0L)) {
			throw new IrmException("Internal error: Owners id is missing!");
		}
		List<Saldkont> invoices = getAllOpenInvoicesForFifoClose(marinaProxy, idKupca);
		List<Saldkont> payments = getAllOpenPaymentsForFifoClose(marinaProxy, idKupca);
		for (Saldkont invoice : invoices) {
			while (invoice.isOpen()) {
				boolean foundPayment = false;
				for (Saldkont payment : payments) {
					if (payment.isOpen()) {
						BigDecimal zapiraniZnesek = invoice.getOutstandingAmount().abs();
						if (NumberUtils.isBiggerThan(zapiraniZnesek, payment.getOutstandingAmount().abs())) {
							zapiraniZnesek = payment.getOutstandingAmount().abs();
						}
						zapiraniZnesek = zapiraniZnesek.setScale(2, RoundingMode.HALF_UP);
						if (!NumberUtils.isEqualToZero(zapiraniZnesek)) {
							closeOneSaldkontWithAnother(marinaProxy, invoice, payment, zapiraniZnesek);

							foundPayment = true;
						}
					}
				}
				if (!foundPayment) {
					break;
				}
			}
			// no payments left to close this invoice with, so later invoices stay open as well
			if (invoice.isOpen()) {
				return;
			}
		}
	}

	/**
	 * The FIFO closing of the owner's records at the given location.
	 */
	@Override
	public void closeCustomersRecordsByFifo(MarinaProxy marinaProxy, Long nnlocationId, Long idKupca) throws IrmException {
		// A new MarinaProxy built from the caller's proxy gets the location id, and the FIFO
		// queries read the location from it.
		MarinaProxy locationMarinaProxy = new MarinaProxy(marinaProxy);
		locationMarinaProxy.setLocationId(nnlocationId);
		closeCustomersRecordsByFifo(locationMarinaProxy, idKupca);
	}

	/**
	 * Offsets the owner's open issued invoices against the owner's open received invoices at the given
	 * location, oldest first, with a compensation record on each side.
	 */
	@Override
	public void closeCompensationRecordsByFifo(MarinaProxy marinaProxy, Long nnlocationId, Long idKupca) throws IrmException {
		// Both compensation settings must exist and the owner id must be set. The owner's open
		// records at the location are split by sdkRnTip into the ISSUED and RECEIVED codes, and
		// the offset runs only when both sides have at least one record.
		if (!isCompensationEnabled()) {
			throw new CheckException(marinaProxy.getTranslation("OPERATION_NOT_ALLOWED"));
		}
		if (Objects.isNull(idKupca) || idKupca.equals(0L)) {
			throw new IrmException("Internal error: Owners id is missing!");
		}
		MarinaProxy locationMarinaProxy = new MarinaProxy(marinaProxy);
		locationMarinaProxy.setLocationId(nnlocationId);
		List<Saldkont> invoices = getAllOpenInvoicesForFifoClose(locationMarinaProxy, idKupca);
		List<Saldkont> issuedInvoices = invoices.stream()
				.filter(i -> SdkRnTipType.ISSUED.getCode().equals(i.getSdkRnTip())).collect(Collectors.toList());
		List<Saldkont> receivedInvoices = invoices.stream()
				.filter(i -> SdkRnTipType.RECEIVED.getCode().equals(i.getSdkRnTip())).collect(Collectors.toList());
		if (Utils.isNotNullOrEmpty(issuedInvoices) && Utils.isNotNullOrEmpty(receivedInvoices)) {
			closeIssuedInvoicesWithReceivedInvoices(locationMarinaProxy, issuedInvoices, receivedInvoices);
		}
	}

	/**
	 * Runs the compensation offset owner by owner. The first failure stops the loop.
	 */
	@Override
	public void closeCompensationRecordsByFifoForLocation(MarinaProxy marinaProxy, List<Long> idKupciList, Long nnlocationId) throws IrmException {
		for (Long idKupca : idKupciList) {
			closeCompensationRecordsByFifo(marinaProxy, nnlocationId, idKupca);
		}
	}

	/**
	 * Moves the record to another marina location.
	 */
	@Override
	public void changeSaldkontLocation(MarinaProxy marinaProxy, Long idSaldkont, Long nnlocationId) throws IrmException {
		// A null id or a missing record throws INVOICE_DOES_NOT_EXIST. The update also stamps the
		// user and refreshes statistics.
		Saldkont saldkont = Objects.isNull(idSaldkont) ? null : utilsEJB.findEntity(Saldkont.class, idSaldkont);
		if (Objects.isNull(saldkont)) {
			throw new CheckException(marinaProxy.getTranslation("INVOICE_DOES_NOT_EXIST"));
		}
		saldkont.setNnlocationId(nnlocationId);
		updateSaldkont(marinaProxy, saldkont);
	}

	/**
	 * Open, unreversed records of the owner that count as invoices by sign ('R' positive or 'P'
	 * negative), at the proxy location when the locations module is on. Ordered by date with id as
	 * tie-break, which gives the FIFO order.
	 */
	public List<Saldkont> getAllOpenInvoicesForFifoClose(MarinaProxy marinaProxy, Long idKupca) {
		String queryString = "SELECT S FROM Saldkont S "
				+ "WHERE ((S.sdkRnPl = 'R' AND S.zaPlacilo > 0) OR (S.sdkRnPl = 'P' AND S.zaPlacilo < 0)) AND (S.zaprto IS NULL OR S.zaprto = '0') "
				+ "AND S.storno IS NULL AND S.idKupca = :idKupca ";
		if (settingsEJB.isMarinaLocationsModule(false)) {
			queryString += " AND (S.nnlocationId = :nnlocationId)";
		}
		queryString += " ORDER BY S.datum, S.idSaldkont";
		TypedQuery<Saldkont> invoiceQuery = em.createQuery(queryString, Saldkont.class);
		invoiceQuery.setParameter("idKupca", idKupca);
		if (settingsEJB.isMarinaLocationsModule(false)) {
			invoiceQuery.setParameter("nnlocationId", marinaProxy.getLocationId());
		}
		return invoiceQuery.getResultList();
	}

	/**
	 * Mirror sign rule for payments. The join with Nknjizba on vrstaRacuna lets
	 * EXCLUDE_DEPOSITS_FROM_CLOSING leave out deposit types. Because of the join, records whose
	 * type has no Nknjizba row never appear.
	 */
	public List<Saldkont> getAllOpenPaymentsForFifoClose(MarinaProxy marinaProxy, Long idKupca) {
		String queryString = "SELECT S FROM Saldkont S, Nknjizba K "
				+ "WHERE S.vrstaRacuna = K.saldkont AND ((S.sdkRnPl = 'P' AND S.zaPlacilo > 0) OR (S.sdkRnPl = 'R' AND S.zaPlacilo < 0)) "
				+ "AND (S.zaprto IS NULL OR S.zaprto = '0') AND S.storno IS NULL AND S.idKupca = :idKupca ";
		if (settingsEJB.isMarinaLocationsModule(false)) {
			queryString += " AND (S.nnlocationId = :nnlocationId)";
		}
		if (settingsEJB.getMarinaMarinaBooleanSetting(SNastavitveNaziv.EXCLUDE_DEPOSITS_FROM_CLOSING, false)) {
			queryString += " AND (COALESCE(K.deposit, 'N') <> 'Y')";
		}
		queryString += " ORDER BY S.datum, S.idSaldkont";
		TypedQuery<Saldkont> invoiceQuery = em.createQuery(queryString, Saldkont.class);
		invoiceQuery.setParameter("idKupca", idKupca);
		if (settingsEJB.isMarinaLocationsModule(false)) {
			invoiceQuery.setParameter("nnlocationId", marinaProxy.getLocationId());
		}
		return invoiceQuery.getResultList();
	}

	/**
	 * Unless both records share sdkRnPl and both have zero zaPlacilo, one of them must be an
	 * invoice by type and amount and the other a payment; otherwise INVOICE_PAYMENT_TYPE_MISMATCH
	 * is thrown.
	 */
	private void checkPaymentTypesBeforeClosing(MarinaProxy marinaProxy, Saldkont saldkontToClose, Saldkont saldkontToCloseWith) throws CheckException {
		if (areSaldkontToCloseAndSaldkontToCloseSameTypeWithZeroAmount(saldkontToClose, saldkontToCloseWith)) {
			return; //part 1 and 2 are same type and both amounts are zero
		}
		if (saldkontToClose.isInvoiceBasedOnTypeAndAmount()) { //part 1 is invoice type
			if (!saldkontToCloseWith.isPaymentBasedOnTypeAndAmount()) { //part 2 must be payment type
				throw new CheckException(marinaProxy.getTranslation("INVOICE_PAYMENT_TYPE_MISMATCH"));
			}
		} else { //part 1 not invoice type
			if (!saldkontToCloseWith.isInvoiceBasedOnTypeAndAmount()) { //part 2 must be invoice type
				throw new CheckException(Translations.get("INVOICE_PAYMENT_TYPE_MISMATCH"));
			}
		}
	}

	private boolean areSaldkontToCloseAndSaldkontToCloseSameTypeWithZeroAmount(Saldkont saldkontToClose, Saldkont saldkontToCloseWith) {
		if (StringUtils.areTrimmedStrEql(saldkontToClose.getSdkRnPl(), saldkontToCloseWith.getSdkRnPl()) &&
				NumberUtils.isEqualToZero(saldkontToClose.getZaPlacilo()) &&
				NumberUtils.isEqualToZero(saldkontToCloseWith.getZaPlacilo())) {
			return true;
		}
		return false;
	}

	/**
	 * For two same-type zero records the first argument is treated as the invoice. Otherwise
	 * whichever record is an invoice by type and amount is the invoice.
	 */
	private Saldkont getInvoiceFromClosingTransactions(Saldkont saldkontToClose, Saldkont saldkontToCloseWith) {
		if (areSaldkontToCloseAndSaldkontToCloseSameTypeWithZeroAmount(saldkontToClose, saldkontToCloseWith)) {
			return saldkontToClose;
		}
		if (saldkontToClose.isInvoiceBasedOnTypeAndAmount()) {
			return saldkontToClose;
		}
		return saldkontToCloseWith;
	}

	private Saldkont getPaymentFromClosingTransactions(Saldkont saldkontToClose, Saldkont saldkontToCloseWith) {
		if (areSaldkontToCloseAndSaldkontToCloseSameTypeWithZeroAmount(saldkontToClose, saldkontToCloseWith)) {
			return saldkontToCloseWith;
		}
		if (saldkontToClose.isInvoiceBasedOnTypeAndAmount()) {
			return saldkontToCloseWith;
		}
		return saldkontToClose;
	}

	/**
	 * The tax share of the closed part of an advance is davekAkont times the closed amount divided
	 * by zaPlacilo, capped at the advance tax not yet used (davekAkont minus davekNaStoritve), and
	 * it is added to davekNaStoritve. For example, davekAkont 22, zaPlacilo 122 and a closing of
	 * 61 give 11; if 15 was already used, only 7 is taken. A zero zaPlacilo gives 0.
	 */
	private BigDecimal zapiranjeDavkaNaAkontaciji(Saldkont akontacija, BigDecimal delezAkontacije) {
		BigDecimal davekNaAkontaciji = BigDecimal.ZERO;
		if (NumberUtils.isNotEmptyOrZero(akontacija.getZaPlacilo())) {
			davekNaAkontaciji = CommonUtils.divide(NumberUtils.multiply(akontacija.getDavekAkont(), delezAkontacije), akontacija.getZaPlacilo());
		}
		if (NumberUtils.isBiggerThan(davekNaAkontaciji, NumberUtils.zeroIfNull(akontacija.getDavekAkont()).subtract(NumberUtils.zeroIfNull(akontacija.getDavekNaStoritve())))) {
			davekNaAkontaciji = NumberUtils.zeroIfNull(akontacija.getDavekAkont()).subtract(NumberUtils.zeroIfNull(akontacija.getDavekNaStoritve()));
		}
		akontacija.setDavekNaStoritve(NumberUtils.zeroIfNull(akontacija.getDavekNaStoritve()).add(NumberUtils.zeroIfNull(davekNaAkontaciji)));
		return davekNaAkontaciji;
	}

	/**
	 * The closing rate is the payment's tecajValute. When
	 * getadvancePaymentCloseUseAdvancePaymentRate is off and the payment is not in the home
	 * currency, the invoice's tecajPreracun is used instead, falling back to its tecajValute when
	 * that is zero or null and getPreracunskiTecaj is off.
	 */
	private BigDecimal getSaldkontZapTecajFromTransactions(Saldkont invoice, Saldkont payment) {
		BigDecimal tecaj = payment.getTecajValute();
		if (!settingsEJB.getadvancePaymentCloseUseAdvancePaymentRate(true) && !StringUtils.areTrimmedStrEql(payment.getValutaRn(), settingsEJB.getHomeCurrency(false))) {
			tecaj = invoice.getTecajPreracun();
			if (NumberUtils.zeroIfNull(tecaj).compareTo(BigDecimal.ZERO) == 0 && !settingsEJB.getPreracunskiTecaj(false)) {
				tecaj = invoice.getTecajValute();
			}
		}
		return tecaj;
	}

	/**
	 * Returns the later of the two dates, compared by day.
	 */
	private Date getSaldkontZapDateFromTransactions(Saldkont invoice, Saldkont payment) {
		if (Utils.isAfterWithoutTimeInstance(invoice.getDatum(), payment.getDatum())) {
			return invoice.getDatum();
		}
		return payment.getDatum();
	}

	/**
	 * The closing amount takes the sign of the invoice's zaPlacilo: negative for a negative
	 * invoice, positive otherwise. Zero stays zero.
	 */
	private BigDecimal recalculateAmountForSaldkontZapFromInvoice(Saldkont invoice, BigDecimal amount) {
		boolean amountMustBeNegative = NumberUtils.isSmallerThanZero(invoice.getZaPlacilo());
		if (NumberUtils.isBiggerThanZero(amount) && amountMustBeNegative) {
			return amount.negate();
		}
		if (NumberUtils.isSmallerThanZero(amount) && !amountMustBeNegative) {
			return amount.negate();
		}
		return amount;
	}

	/**
	 * Adds the absolute closed amount to porabljeno when zaPlacilo is non-negative and subtracts
	 * it when zaPlacilo is negative, rounded in valutaRn. Income records mark their lines fully or
	 * partly paid.
	 */
	private void closeSaldkont(MarinaProxy marinaProxy, Saldkont saldkont, BigDecimal closeAmount, Date datumPlacila) {
		if (NumberUtils.isBiggerThanOrEqualTo(saldkont.getZaPlacilo(), BigDecimal.ZERO)) {
			saldkont.setPorabljeno(currencyEJB.roundAmountForCurrency(saldkont.getValutaRn(),
					NumberUtils.zeroIfNull(saldkont.getPorabljeno()).add(closeAmount.abs())));
		} else {
			saldkont.setPorabljeno(currencyEJB.roundAmountForCurrency(saldkont.getValutaRn(),
					NumberUtils.zeroIfNull(saldkont.getPorabljeno()).subtract(closeAmount.abs())));
		}

		// The record closes when zaPlacilo and porabljeno differ by less than 0.005, so 100.00
		// against 99.996 closes and against 99.99 does not.
		if (NumberUtils.isSmallerThan(NumberUtils.subtract(saldkont.getZaPlacilo(), saldkont.getPorabljeno()).abs(), new BigDecimal("0.005"))) {
			saldkont.setZaprto(YesNoKey.YES.numVal());
			if (Objects.nonNull(datumPlacila)) {
				saldkont.setDatumPlacila(datumPlacila);
			}
			if (saldkont.getRecordType().isIncomeRecord()) {
				invoiceDataEJB.updateInvoiceDataDetailsAsFullPaid(marinaProxy, saldkont.getIdSaldkont());
			}
		} else if (saldkont.getRecordType().isIncomeRecord()) {
			invoiceDataEJB.updateInvoiceDataDetailsAsPartialyPaid(marinaProxy, saldkont.getIdSaldkont(), closeAmount);
		}
		updateSaldkont(marinaProxy, saldkont);
	}

	private void performAdditionalOperationsAfterSaldkontClose(MarinaProxy marinaProxy, Saldkont invoice, Saldkont payment) throws IrmException {
		deactivateCardsAfterSaldkontClose(marinaProxy, invoice, payment);
		generateAdditionalTransactionsAfterSaldkontClose(marinaProxy, invoice, payment);
	}

	/**
	 * If the invoice side is a deposit record type with a card, that card is deactivated. Only
	 * when it is not does the payment side get the same check, so at most one card is handled.
	 */
	private void deactivateCardsAfterSaldkontClose(MarinaProxy marinaProxy, Saldkont invoice, Saldkont payment) throws IrmException {
		List<String> depositRecordTypes = knjizbaEJB.getAllRecordTypeStringsForDeposits();
		if (Objects.nonNull(invoice.getNcard()) && depositRecordTypes.contains(invoice.getVrstaRacuna())) {
			cardEJB.deactivateCardAfterDepositClosure(marinaProxy, invoice.getNcard());
		} else if (Objects.nonNull(payment.getNcard()) && depositRecordTypes.contains(payment.getVrstaRacuna())) {
			cardEJB.deactivateCardAfterDepositClosure(marinaProxy, payment.getNcard());
		}
	}

	/**
	 * With MINOR_ADJUSTMENTS_AUTO_GENERATION on and rounding money on the payment, a minor
	 * adjustment is made for whichever side is still open, checking the invoice first.
	 */
	private void generateAdditionalTransactionsAfterSaldkontClose(MarinaProxy marinaProxy, Saldkont invoice, Saldkont payment) throws IrmException {
		if (!settingsEJB.getMarinaMarinaBooleanSetting(SNastavitveNaziv.MINOR_ADJUSTMENTS_AUTO_GENERATION, false)) {
			return;
		}
		if (moneyEJB.countMoneyWithPaymentsWithRoundingByIdSaldkont(payment.getIdSaldkont()) > 0) {
			createMinorAdjustmentForInvoiceOrPayment(marinaProxy, invoice, payment);
		}
	}

	private void createMinorAdjustmentForInvoiceOrPayment(MarinaProxy marinaProxy, Saldkont invoice, Saldkont payment) throws IrmException {
		if (invoice.isOpen()) {
			createMinorAdjustment(marinaProxy, invoice);
		} else if (payment.isOpen()) {
			createMinorAdjustment(marinaProxy, payment);
		}
	}

	/**
	 * Builds the form for the given type, uses the services as both to-be-invoiced and invoice
	 * lines, and totals all of them. For income transfers with a payment type it adds one payment
	 * detail copied from the form. The normal checked creation then runs.
	 */
	@Override
	public Saldkont createInvoiceFromPaymentDataAndServices(MarinaProxy marinaProxy, PaymentData paramData, List<MStoritve> services) throws IrmException {
		PaymentData paymentData = getPaymentDataForForInvoice(marinaProxy, paramData.getNknjizbaType(), paramData);
		List<PaymentData> invoiceDataDetails = invoiceDataEJB.getInvoiceDataDetailsFromServiceList(paymentData, services);
		paymentData.setToBeInvoicedDataDetails(invoiceDataDetails);
		paymentData.setInvoiceDataDetails(invoiceDataDetails);
		invoiceDataEJB.setTotalAmountsForPaymentDataFromItsToBeInvoicedDataDetails(paymentData, p -> true);
		if (paramData.getNknjizbaType().isIncomeTransfer() && StringUtils.isNotBlank(paramData.getIdCards())) {
			paymentData.setIdCards(paramData.getIdCards());
			paymentData.setPaymentDataDetails(Arrays.asList(new PaymentData(paymentData)));
		}
		return checkAndCreateAndInsertSaldkontTransactionDataFromPaymentData(marinaProxy, paymentData);
	}

	/**
	 * A missing record does nothing.
	 */
	@Override
	public void openSaldkont(MarinaProxy marinaProxy, Long idSaldkont, BigDecimal amount) {
		Saldkont saldkont = utilsEJB.findEntity(Saldkont.class, idSaldkont);
		if (Objects.isNull(saldkont)) {
			return;
		}
		openSaldkont(marinaProxy, saldkont, amount);
	}

	/**
	 * Reopens a record by an amount. A null amount resets porabljeno to zero. Otherwise the
	 * absolute amount is taken off a positive porabljeno or added to one that is zero or negative,
	 * so 100 with 30 gives 70. Invoices lose datumPlacila, storno and stornonr are cleared, zaprto
	 * becomes no, and the change is saved with the CLOSURE_CANCEL action.
	 */
	private void openSaldkont(MarinaProxy marinaProxy, Saldkont saldkont, BigDecimal amount) {
		if (amount == null) {
			saldkont.setPorabljeno(BigDecimal.ZERO);
		} else if (NumberUtils.isBiggerThanZero(saldkont.getPorabljeno())) {
			saldkont.setPorabljeno(currencyEJB.roundAmountForCurrency(saldkont.getValutaRn(),
					NumberUtils.subtract(saldkont.getPorabljeno(), amount.abs())));
		} else {
			saldkont.setPorabljeno(currencyEJB.roundAmountForCurrency(saldkont.getValutaRn(),
					NumberUtils.sum(saldkont.getPorabljeno(), amount.abs())));
		}
		if (saldkont.isInvoiceBasedOnTypeAndAmount()) {
			saldkont.setDatumPlacila(null);
		}
		saldkont.setStorno(null);
		saldkont.setStornonr(null);
		saldkont.setZaprto(YesNoKey.NO.numVal());

		if (saldkont.isCreditNoteTransaction()) {
			openInvoiceDataList(saldkont.getIdSaldkont());
		}

		if (saldkont.getRecordType().isIncomeRecord()) {
			if (NumberUtils.isEmptyOrZero(saldkont.getPorabljeno())) {
				invoiceDataEJB.updateInvoiceDataDetailsAsUnPaid(marinaProxy, saldkont.getIdSaldkont());
			} else {
				invoiceDataEJB.reverseInvoiceDataDetailsAsPartialyPaid(marinaProxy, saldkont.getIdSaldkont(), amount);
			}
		}
		utilsEJB.updateEntityBySfAct(marinaProxy, saldkont, ActSfact.CLOSURE_CANCEL);
	}

	private void openInvoiceDataList(Long idSaldkont) {
		List<RacunData> invoiceDataList = invoiceDataEJB.getRacunDataByIdSaldkont(idSaldkont);
		for (RacunData invoiceData : invoiceDataList) {
			invoiceData.setIdRdStorno(null);
		}
	}

	/**
	 * Reopens every closing of the invoice: both records in each closing are reopened by the
	 * closing amount, and the closing row is deleted.
	 */
	@Override
	public void openInvoice(MarinaProxy marinaProxy, Long idSaldkont) {
		List<SaldkontZap> zapiranja = em.createNamedQuery("SaldkontZap.getByIdSaldkont", SaldkontZap.class)
				.setParameter("idSaldkont", idSaldkont)
				.getResultList();
		for (SaldkontZap zap : zapiranja) {
			Saldkont racun = utilsEJB.findEntity(Saldkont.class, zap.getIdSaldkont());
			openSaldkont(marinaProxy, racun, zap.getZnesek());
			if (zap.getIdPlSaldkont() != null) {
				Saldkont placilo = utilsEJB.findEntity(Saldkont.class, zap.getIdPlSaldkont());
				openSaldkont(marinaProxy, placilo, zap.getZnesek());
			}
			deleteSaldkontZap(marinaProxy, zap);
		}
	}

	/**
	 * Does the same for every closing where this record is the paying side.
	 */
	@Override
	public void openPayment(MarinaProxy marinaProxy, Long idSaldkont) {
		List<SaldkontZap> zapiranja = em.createNamedQuery("SaldkontZap.getByIdPlSaldkont", SaldkontZap.class)
				.setParameter("idPlSaldkont", idSaldkont)
				.getResultList();
		for (SaldkontZap zap : zapiranja) {
			Saldkont racun = utilsEJB.findEntity(Saldkont.class, zap.getIdSaldkont());
			openSaldkont(marinaProxy, racun, zap.getZnesek());
			if (zap.getIdPlSaldkont() != null) {
				Saldkont placilo = utilsEJB.findEntity(Saldkont.class, zap.getIdPlSaldkont());
				openSaldkont(marinaProxy, placilo, zap.getZnesek());
			}
			deleteSaldkontZap(marinaProxy, zap);
		}
	}

	/**
	 * Cancels the exchange through exchangeEJB, saves it, and returns the new cancelling exchange.
	 * Returns null when the exchange does not exist.
	 */
	private Exchange cancelExchangePayment(MarinaProxy marinaProxy, Long idExchange, Saldkont saldkont, Saldkont saldStorno, boolean markCanceled,
			PaymentSystemReversalType paymentSystemReversalType) throws IrmException {
		Exchange exchange = utilsEJB.findEntity(Exchange.class, idExchange);
		if (exchange != null) {
			Exchange canceled = exchangeEJB.cancelExchange(marinaProxy, exchange, saldkont, saldStorno, markCanceled, paymentSystemReversalType);
			utilsEJB.updateEntity(marinaProxy, exchange);
			return canceled;
		}
		return null;
	}

	/**
	 * Reverses one closing. porabljeno moves back by the absolute amount on the invoice and, when
	 * there is one, on the payment, and both are reopened. The invoice loses datumPlacila and any
	 * nonzero tax amount is taken off its davekNaStoritve. The closing row is then removed.
	 */
	private void cancelSaldkontClosing(MarinaProxy marinaProxy, SaldkontZap closing, BigDecimal amount, BigDecimal taxAmount) {
		Saldkont saldkont = utilsEJB.findEntity(Saldkont.class, closing.getIdSaldkont());
		if (NumberUtils.isBiggerThanOrEqualTo(saldkont.getZaPlacilo(), BigDecimal.ZERO)) {
			saldkont.setPorabljeno(currencyEJB.roundAmountForCurrency(saldkont.getValutaRn(), NumberUtils.zeroIfNull(saldkont.getPorabljeno()).subtract(amount.abs())));
		} else {
			saldkont.setPorabljeno(currencyEJB.roundAmountForCurrency(saldkont.getValutaRn(), NumberUtils.zeroIfNull(saldkont.getPorabljeno()).add(amount.abs())));
		}
		saldkont.setZaprto(YesNoKey.NO.numVal());
		saldkont.setDatumPlacila(null);
		if (taxAmount != null && taxAmount.compareTo(BigDecimal.ZERO) != 0) {
			saldkont.setDavekNaStoritve(NumberUtils.subtract(saldkont.getDavekNaStoritve(), taxAmount.abs()));
		}
		utilsEJB.updateEntityBySfAct(marinaProxy, saldkont, ActSfact.CLOSURE_CANCEL);
		if (closing.getIdPlSaldkont() != null) {
			Saldkont payment = utilsEJB.findEntity(Saldkont.class, closing.getIdPlSaldkont());
			if (NumberUtils.isBiggerThanOrEqualTo(payment.getZaPlacilo(), BigDecimal.ZERO)) {
				payment.setPorabljeno(currencyEJB.roundAmountForCurrency(payment.getValutaRn(), NumberUtils.zeroIfNull(payment.getPorabljeno()).subtract(amount.abs())));
			} else {
				payment.setPorabljeno(currencyEJB.roundAmountForCurrency(payment.getValutaRn(), NumberUtils.zeroIfNull(payment.getPorabljeno()).add(amount.abs())));
			}
			payment.setZaprto(YesNoKey.NO.numVal());
			utilsEJB.updateEntityBySfAct(marinaProxy, payment, ActSfact.CLOSURE_CANCEL);
		}
		em.remove(closing);
	}

	/**
	 * Keeps a history of the cancelled closing as two SaldkontZapCan rows: a copy of the original,
	 * and a counter-row dated today with the amount negated.
	 */
	private void createDeletedCloseRecords(MarinaProxy marinaProxy, SaldkontZap saldkontZap) {
		SaldkontZapCan saldkontZapCanOriginal = getOriginalSaldkontZapCanFromSaldkontZap(saldkontZap);
		insertSaldkontZapCan(marinaProxy, saldkontZapCanOriginal);
		SaldkontZapCan saldkontZapCanCurrent = getCurrentSaldkontZapCanFromSaldkontZap(saldkontZap);
		insertSaldkontZapCan(marinaProxy, saldkontZapCanCurrent);
	}

	private SaldkontZapCan getOriginalSaldkontZapCanFromSaldkontZap(SaldkontZap saldkontZap) {
		return new SaldkontZapCan(saldkontZap.getDatumSpremembe(), 
				saldkontZap.getIdExchange(), saldkontZap.getIdPlSaldkont(), saldkontZap.getIdSaldkont(), 
				saldkontZap.getrExportNr(), saldkontZap.getTecaj(), saldkontZap.getUserSpremembe(), 
				saldkontZap.getZnesek(), saldkontZap.getZnesekDavka());
	}

	private SaldkontZapCan getCurrentSaldkontZapCanFromSaldkontZap(SaldkontZap saldkontZap) {
		SaldkontZapCan saldkontZapCanCurrent = getOriginalSaldkontZapCanFromSaldkontZap(saldkontZap);
		saldkontZapCanCurrent.setDatumSpremembe(utilsEJB.getCurrentDBLocalDate());
		saldkontZapCanCurrent.setZnesek(saldkontZap.getZnesek().negate());
		return saldkontZapCanCurrent;
	}

	private void insertSaldkontZapCan(MarinaProxy marinaProxy, SaldkontZapCan saldkontZapCan) {
		utilsEJB.insertEntity(marinaProxy, saldkontZapCan);
	}

	/**
	 * Runs before a reversal. Direct debit records return at once. A record already reversed,
	 * other than by credit, may be reversed again only for the types 'POS', 'GOS' and 'KOS'. A
	 * storno 'R' with a negative zaPlacilo, or a storno 'S' with a positive one, is refused.
	 */
	private void openSaldkontForCancelation(MarinaProxy marinaProxy, Saldkont saldkont, Date date) throws IrmException {
		if(saldkont.getVrstaRacuna().equals(NknjizbaType.DIRECT_DEBIT.getCode())) {
			return;
		}
		if(saldkont.isReversedAndNotCredit() && !(saldkont.getVrstaRacuna().equals("POS") || saldkont.getVrstaRacuna().equals("GOS")
				|| saldkont.getVrstaRacuna().equals("KOS"))) {
			throw new CheckException(marinaProxy.getTranslation("CANCEL_OF_CANCELLATION_NOT_ALLOWED"));
		}

		if(StringUtils.emptyIfNull(saldkont.getStorno()).equals("R") && saldkont.getZaPlacilo().compareTo(BigDecimal.ZERO) == -1) {
			throw new CheckException(marinaProxy.getTranslation("CANCEL_OF_CANCELLATION_NOT_ALLOWED"));
		}
		if(StringUtils.emptyIfNull(saldkont.getStorno()).equals("S") && saldkont.getZaPlacilo().compareTo(BigDecimal.ZERO) == 1) {
			throw new CheckException(marinaProxy.getTranslation("CANCEL_OF_CANCELLATION_NOT_ALLOWED"));
		}
		
		List<SaldkontZap> closeList = null;
		if (saldkont.isInvoiceBasedOnTypeAndAmount()) {
			closeList = em.createNamedQuery("SaldkontZap.getByIdSaldkont", SaldkontZap.class)
							.setParameter("idSaldkont", saldkont.getIdSaldkont())
							.getResultList();
		} else {
			closeList = em.createNamedQuery("SaldkontZap.getByIdPlSaldkont", SaldkontZap.class)
							.setParameter("idPlSaldkont", saldkont.getIdSaldkont())
							.getResultList();
		}
		for (SaldkontZap zap : closeList) {
			// A closing with no paying record but a positive exchange id is kept. Every other
			// closing is cancelled, and on a payment, a closed invoice that is a card commission
			// is reversed as well.
			if (zap.getIdPlSaldkont() == null && zap.getIdExchange() != null && zap.getIdExchange() > 0) {
				continue;
			}
			
			cancelClosing(marinaProxy, zap.getIdSaldkontZap());
			
			if (!saldkont.isInvoiceBasedOnTypeAndAmount() && isSaldkontTransactionCreditCardCommission(zap.getIdSaldkont())) {
				cancelSaldkont(marinaProxy, zap.getIdSaldkont(), false, null, date, false, false, false);
			}
		}
	}

	/**
	 * Copies every clause code of one record to another.
	 */
	private void copyRacunKlavzForSaldkont(Long idSaldkontFrom, Long idSaldkontTo) {
		List<RacunKlavz> racunKlavz = em.createNamedQuery("RacunKlavz.GetByIdSaldkont", RacunKlavz.class)
				.setParameter("idSaldkont", idSaldkontFrom)
				.getResultList();
		if (racunKlavz == null) {
			return;
		}
		for (RacunKlavz klavzula : racunKlavz) {
			RacunKlavz novaKlavzula = new RacunKlavz();
			novaKlavzula.setIdSaldkont(idSaldkontTo);
			novaKlavzula.setSifraKlav(klavzula.getSifraKlav());
			em.persist(novaKlavzula);
		}
	}

	private void deleteIdSaldkontFromRezervacije(Long idSaldkont) {
		List<Rezervacije> rezervacije = em.createNamedQuery("Rezervacije.getAllByIdSaldkont", Rezervacije.class)
				.setParameter("idSaldkont", idSaldkont)
				.getResultList();
		if (rezervacije == null) {
			return;
		}
		for (Rezervacije rezervacija : rezervacije) {
			rezervacija.setIdSaldkont(null);
			em.merge(rezervacija);
		}
	}

	/**
	 * True only when the exchange belongs to a record of type ADVANCE_PAYMENT.
	 */
	private Boolean isPrepayment(Long idExchange) {
		Exchange exchange = em.find(Exchange.class, idExchange);
		
		if (exchange != null && exchange.getIdSaldkont() != null) {
			Saldkont saldkont = em.find(Saldkont.class, exchange.getIdSaldkont());
			
			if (saldkont != null) {
				return saldkont.getVrstaRacuna().equals(NknjizbaType.ADVANCE_PAYMENT.getCode());
			}
		}
		
		return false;
	}

	/**
	 * Part of a reversal. For REGISTER, TRANSFER_INCOME, BY_POST and INVOICE_FB, each closing paid
	 * straight through an exchange (no paying record) and not from an advance payment gets its
	 * exchange cancelled; a negated closing is written on the reversal record, which takes the new
	 * exchange. Closings by an ADVANCE_PAYMENT record get a negated copy, and all others are
	 * removed. For other types, the record's own exchange is cancelled and each closing with a
	 * paying record is undone with cancelSaldkontClosing.
	 */
	private void cancelationOfPayments(MarinaProxy marinaProxy, Long idSaldkont, Saldkont saldkont, Long idSaldkontCanceled,
			PaymentSystemReversalType paymentSystemReversalType) throws IrmException {
		if (saldkont == null) {
			saldkont = utilsEJB.findEntity(Saldkont.class, idSaldkont);
		}
		
		if (saldkont == null) {
			return;
		}
		
		Saldkont saldStorno = utilsEJB.findEntity(Saldkont.class, idSaldkontCanceled);
		
		if (saldStorno == null) {
			return;
		}		
		
		if (saldkont.getVrstaRacuna().equals(NknjizbaType.REGISTER.getCode()) ||
			saldkont.getVrstaRacuna().equals(NknjizbaType.TRANSFER_INCOME.getCode()) ||
			saldkont.getVrstaRacuna().equals(NknjizbaType.BY_POST.getCode()) ||
			saldkont.getVrstaRacuna().equals(NknjizbaType.INVOICE_FB.getCode())) {				
			List<SaldkontZap> closeList = em.createNamedQuery("SaldkontZap.getByIdSaldkont", SaldkontZap.class)
											 .setParameter("idSaldkont", idSaldkont)
											 .getResultList();
			
			for (SaldkontZap zap : closeList) {
				Saldkont payment = null;
				if (zap.getIdPlSaldkont() != null) {
					payment = utilsEJB.findEntity(Saldkont.class, zap.getIdPlSaldkont());
				}				
				
				if (((payment != null && payment.getStorno() == null) || (payment == null && zap.getIdExchange() != null)) &&
					payment == null && zap.getIdExchange() != null && zap.getIdPlSaldkont() == null && !isPrepayment(zap.getIdExchange())){									
					Exchange cancelExchange = cancelExchangePayment(marinaProxy, zap.getIdExchange(), saldkont, saldStorno, false, paymentSystemReversalType);				
					insertSaldkontZap(marinaProxy, idSaldkontCanceled, null, cancelExchange.getId(), utilsEJB.getCurrentDBDateWithoutTime(), 
									zap.getZnesek().negate(), BigDecimal.ZERO, zap.getZnesekDavka().negate());	
					saldStorno.setIdExchange(cancelExchange.getId());
					
					em.merge(saldStorno);
				}
				
				if (!Objects.isNull(payment) && (payment == null || StringUtils.emptyIfNull(payment.getVrstaRacuna()).equals(NknjizbaType.ADVANCE_PAYMENT.getCode()))) {
					insertSaldkontZap(marinaProxy, idSaldkontCanceled, zap.getIdPlSaldkont(), zap.getIdExchange(), utilsEJB.getCurrentDBDateWithoutTime(),
							zap.getZnesek().negate(), BigDecimal.ZERO, zap.getZnesekDavka().negate());					
				} else {
					em.remove(zap);
					em.flush(); 
				}								
			}			
		} else {
			List<SaldkontZap> closeList = em.createNamedQuery("SaldkontZap.getByIdPlSaldkont", SaldkontZap.class)
											 .setParameter("idPlSaldkont", idSaldkont)
											 .getResultList();
			
			if (saldkont.getIdExchange() != null) {				
				Exchange cancelExchange = cancelExchangePayment(marinaProxy, saldkont.getIdExchange(), saldkont, saldStorno, false, paymentSystemReversalType);
				saldStorno.setIdExchange(cancelExchange.getId());
				
				em.merge(saldStorno);
			}
			
			for (SaldkontZap zap : closeList) {
				if (zap.getIdPlSaldkont() != null) {
					cancelSaldkontClosing(marinaProxy, zap, zap.getZnesek(), NumberUtils.zeroIfNull(zap.getZnesekDavka()));
				}
			}		
		}		
	}

	/**
	 * Makes the same walk as the reversal, for cancelling register payments only. Exchanges are
	 * cancelled and marked, but no negated closings or reversal record are written, and closings
	 * by an ADVANCE_PAYMENT record are kept while the others are removed.
	 */
	@Override
	public void cancelationOfRegisterPaymentsOnly(MarinaProxy marinaProxy, Long idSaldkont, Saldkont saldkont, PaymentData paymentData) throws IrmException {
		if (saldkont == null) {
			saldkont = utilsEJB.findEntity(Saldkont.class, idSaldkont);
		}
		
		if (saldkont == null) {
			return;
		}				
		
		if (saldkont.getVrstaRacuna().equals(NknjizbaType.REGISTER.getCode()) ||
			saldkont.getVrstaRacuna().equals(NknjizbaType.TRANSFER_INCOME.getCode()) ||
			saldkont.getVrstaRacuna().equals(NknjizbaType.BY_POST.getCode()) ||
			saldkont.getVrstaRacuna().equals(NknjizbaType.INVOICE_FB.getCode())) {				
			List<SaldkontZap> closeList = em.createNamedQuery("SaldkontZap.getByIdSaldkont", SaldkontZap.class)
											 .setParameter("idSaldkont", idSaldkont)
											 .getResultList();
			
			for (SaldkontZap zap : closeList) {
				Saldkont payment = null;
				if (zap.getIdPlSaldkont() != null) {
					payment = utilsEJB.findEntity(Saldkont.class, zap.getIdPlSaldkont());
				}				
				
				if (((payment != null && payment.getStorno() == null) || (payment == null && zap.getIdExchange() != null)) &&
					payment == null && zap.getIdExchange() != null && zap.getIdPlSaldkont() == null && !isPrepayment(zap.getIdExchange())){									
					cancelExchangePayment(marinaProxy, zap.getIdExchange(), saldkont, null, true, null);	
				}
				
				if (!Objects.isNull(payment) && (payment == null || StringUtils.emptyIfNull(payment.getVrstaRacuna()).equals(NknjizbaType.ADVANCE_PAYMENT.getCode()))) {
					continue;
				} else {
					em.remove(zap);
					em.flush(); 
				}								
			}			
		} else {
			List<SaldkontZap> closeList = em.createNamedQuery("SaldkontZap.getByIdPlSaldkont", SaldkontZap.class)
											 .setParameter("idPlSaldkont", idSaldkont)
											 .getResultList();
			
			if (saldkont.getIdExchange() != null) {				
				cancelExchangePayment(marinaProxy, saldkont.getIdExchange(), saldkont, null, true, null);				
			}
			
			for (SaldkontZap zap : closeList) {
				if (zap.getIdPlSaldkont() != null) {
					cancelSaldkontClosing(marinaProxy, zap, zap.getZnesek(), NumberUtils.zeroIfNull(zap.getZnesekDavka()));
				}
			}		
		}
		
		// porabljeno is reset to zero, then the register data is written again from the new form
		// when its payment details allow it.
		saldkont.setPorabljeno(BigDecimal.ZERO);
		insertSaldkontRegisterDataFromPaymentDataIfNeeded(marinaProxy, saldkont, paymentData);
	}

	/**
	 * With a credit note, 'POS', 'RAC' and 'KOS' become RECORD_CREDIT and 'GOS' becomes
	 * RECORD_CREDIT_CATERING. Without a credit note, or for any other code, the type is kept.
	 */
	public String getVrstaRacunaForCancellation(String vrstaRacuna, boolean dobropis) {
		String newVrstaRacuna = vrstaRacuna;
		if (dobropis) {
			switch (vrstaRacuna) {
			case "POS":
				newVrstaRacuna = NknjizbaType.RECORD_CREDIT.getCode();
				break;
			case "RAC":
				newVrstaRacuna = NknjizbaType.RECORD_CREDIT.getCode();
				break;
			case "KOS":
				newVrstaRacuna = NknjizbaType.RECORD_CREDIT.getCode();
				break;
			case "GOS":
				newVrstaRacuna = NknjizbaType.RECORD_CREDIT_CATERING.getCode();
			default:
				break;
			}
		}
		return newVrstaRacuna;
	}

	/**
	 * Draws the next FISCALIZATION counter value on the date.
	 */
	private String getFiscalizationNumberingForInvoice(MarinaProxy marinaProxy, Date date) {
		SKljuciCounter counter = sKljuciEJB.getCounterOnDate(marinaProxy, SKljuciIdkljuc.FISCALIZATION.getCode(), date, true, null);
		return counter.getCounterFormattedValue();
	}

	@Override
	public boolean isSaldkontInvoiceFromRecordType(NknjizbaType nknjizbaType) {
		if (nknjizbaType == NknjizbaType.BY_POST || 
				nknjizbaType == NknjizbaType.REGISTER ||
				nknjizbaType == NknjizbaType.INVOICE_FB ||
				nknjizbaType == NknjizbaType.INVOICE_CREDIT_CARDS) {
			return true;
		}
		return false;
	}

	@Override
	public boolean hasInvoicePosSales(Long idSaldkont) {
		Long steviloPos = em.createNamedQuery("RacunData.getCountPosSalesByIdSaldkont", Long.class)
					  .setParameter("idSaldkont", idSaldkont)
					  .getSingleResult();
		if (Objects.nonNull(steviloPos) && steviloPos > 0) {
			return true;
		}
		return false;
	}

	/**
	 * Reverses each record with no comment, today's date and default service handling. The first
	 * failure stops the loop.
	 */
	@Override
	public void cancelSaldkontList(MarinaProxy marinaProxy, List<Saldkont> saldkontList, boolean dobropis) throws IrmException {
		for (Saldkont saldkont : saldkontList) {
			cancelSaldkont(marinaProxy, saldkont.getIdSaldkont(), dobropis, null, null, null);			
		}
	}

	/**
	 * Defaults: services are reopened and the F&B order is not.
	 */
	@Override
	public Long cancelSaldkont(MarinaProxy marinaProxy, Long idSaldkont, boolean dobropis, String comment, Date cancelDate, Boolean materialReturn) throws IrmException {
		return cancelSaldkont(marinaProxy, idSaldkont, dobropis, comment, cancelDate, materialReturn, true, false);
	} 

	/**
	 * Passes a null payment system reversal type.
	 */
	@Override
	public Long cancelSaldkont(MarinaProxy marinaProxy, Long idSaldkont, boolean dobropis, String comment, Date cancelDate,
			Boolean materialReturn, boolean openServices, boolean openFbOrder) throws IrmException {
		return cancelSaldkont(marinaProxy, idSaldkont, dobropis, comment, cancelDate, materialReturn, openServices, openFbOrder, null);
	}

	/**
	 * The reversal type chooses whether card payments are voided or refunded on the payment
	 * system; null leaves that to the payment system's own rule.
	 */
	@Override
	public Long cancelSaldkont(MarinaProxy marinaProxy, Long idSaldkont, boolean dobropis, String comment, Date cancelDate,
			Boolean materialReturn, boolean openServices, boolean openFbOrder, PaymentSystemReversalType paymentSystemReversalType) throws IrmException {
		// A missing record, or one already reversed other than by credit, returns null. Otherwise:
		// run checks, reopen the record's closings, reload it, create the reversal with negated
		// amounts, set storno codes on both, link the two, copy the owner link, clauses and
		// bookkeeping, cancel lines and payments, reopen imported payments and, on request, the
		// F&B order, then close the record against its reversal.
		Saldkont sald = utilsEJB.findEntity(Saldkont.class, idSaldkont);
		if(sald != null && !sald.isReversedAndNotCredit()) {

			Date date = Objects.nonNull(cancelDate) ? Utils.truncDate(cancelDate) : utilsEJB.getCurrentDBDateWithoutTime();

			performChecksBeforeSaldkontCancellation(marinaProxy, idSaldkont, date, sald.getVrstaRacuna(), dobropis);

			Long stornonr = sald.getStornonr();
			Nknjizba.NknjizbaType recordType = Nknjizba.NknjizbaType.fromCode(sald.getVrstaRacuna());

			// storno
			openSaldkontForCancelation(marinaProxy, sald, date);
			// The record is reloaded because reopening its closings changed porabljeno and zaprto
			// through other calls.
			sald = utilsEJB.findEntity(Saldkont.class, idSaldkont);
			Saldkont saldStorno = getReversalSaldkontFromSaldkont(marinaProxy, sald, dobropis, comment, date);

			if (dobropis) {
				sald.setStorno(Saldkont.Storno.CREDIT.getCode());
				saldStorno.setStorno(Saldkont.Storno.CREDIT.getCode());
			}
			else {
				sald.setStorno(Saldkont.Storno.INVOICE_REVERSAL.getCode());
				saldStorno.setStorno(Saldkont.Storno.DOCUMENT_REVERSAL.getCode());
			}

			// When this record itself reversed a credited record, that record loses its storno
			// marks and services are not reopened a second time.
			Saldkont storniranSald = utilsEJB.findEntity(Saldkont.class, stornonr);
			if (Objects.nonNull(storniranSald) && storniranSald.getReversalType().isCredit()) {
				storniranSald.setStorno(null);
				storniranSald.setDelnistorno(null);
				em.merge(storniranSald);

				openServices = false;
			}

			// Received records and credit note types never reopen services.
			if (sald.getSdkRnTip().equals(SdkRnTipType.RECEIVED.getCode()) || 
					recordType.equals(Nknjizba.NknjizbaType.RECORD_CREDIT)
					|| recordType.equals(Nknjizba.NknjizbaType.CREDIT_NOTE_CARDS)
					|| recordType.equals(Nknjizba.NknjizbaType.RECORD_CREDIT_CATERING)) {
				openServices = false;
			}

			saldStorno.setOptions(sald.getOptions());
			saldStorno.setStornonr(sald.getIdSaldkont());
			// With fiscalization enabled and all three FISKALIZACIJA settings on, invoice types
			// get their nListine from the FISCALIZATION counter. Otherwise nListine is the
			// reversal's own number.
			if (fiscalizationEJB.isFiscalizationEnabled() &&
					settingsEJB.getMarinaMarinaBooleanSetting(marinaProxy, SNastavitveNaziv.FISKALIZACIJA_STEVILCI_VSE, false) &&
					settingsEJB.getMarinaMarinaBooleanSetting(marinaProxy, SNastavitveNaziv.FISKALIZACIJA_POS, false) &&
					settingsEJB.getMarinaMarinaBooleanSetting(marinaProxy, SNastavitveNaziv.FISKALIZACIJA_ENOTNO_STEVILCENJE, false) &&
					isSaldkontInvoiceFromRecordType(recordType)) {

				saldStorno.setnListine(getFiscalizationNumberingForInvoice(marinaProxy, saldStorno.getDatum()));
			}
			else {
				saldStorno.setnListine(saldStorno.getNRacuna());
			}

			sald.setStornonr(saldStorno.getIdSaldkont());
			sald.setIdDn(null);

			em.merge(saldStorno);
			em.merge(sald);
			deleteIdSaldkontFromRezervacije(sald.getIdSaldkont());

			ownerInvoiceEJB.insertSaldkontKupec(marinaProxy, saldStorno.getIdSaldkont(), saldStorno.getIdKupca());
			copyRacunKlavzForSaldkont(idSaldkont, saldStorno.getIdSaldkont());
			knjizbaEJB.cancelSaldkontKnjizbe(marinaProxy, idSaldkont, saldStorno.getIdSaldkont());

			if (knjizbaEJB.getAllRecordTypeStringsForDeposits().contains(sald.getVrstaRacuna())) {
				depositEJB.reduceInvoiceDepositAmountsOnDepositReversal(marinaProxy, sald);
			}
			invoiceDataEJB.cancelRacunData(marinaProxy, idSaldkont, saldStorno.getIdSaldkont(), dobropis, openServices, materialReturn);
			cancelationOfPayments(marinaProxy, idSaldkont, sald, saldStorno.getIdSaldkont(), paymentSystemReversalType);

			paymentTransactionEJB.reopenImportedPaymentTransactionByIdSaldkont(marinaProxy, idSaldkont);

			if (openFbOrder && Objects.nonNull(sald.getIdFbOrder())) {
				fbOrderEJB.openInvoicedFbOrderAndDetails(marinaProxy, sald.getIdFbOrder());
			}

			em.flush();
			utilsEJB.updateEntityBySfAct(marinaProxy, sald, ActSfact.STORNO);
			utilsEJB.updateEntityBySfAct(marinaProxy, saldStorno, ActSfact.INSERT);

			// After closing with the reversal's zaPlacilo, porabljeno is forced to zaPlacilo and
			// zaprto to yes on both records, so they end exactly closed whatever rounding the
			// closing left.
			closeOneSaldkontWithAnother(marinaProxy, idSaldkont, saldStorno.getIdSaldkont(), saldStorno.getZaPlacilo());

			sald.setPorabljeno(sald.getZaPlacilo());
			sald.setZaprto(YesNoKey.YES.numVal());

			saldStorno.setPorabljeno(saldStorno.getZaPlacilo());
			saldStorno.setZaprto(YesNoKey.YES.numVal());

			em.merge(sald);
			em.merge(saldStorno);

			em.flush();
			sendInvoiceToExternalSystem(marinaProxy, saldStorno);
			return saldStorno.getIdSaldkont();
		}
		return null;
	}

	/**
	 * Refuses a reversal in a concluded tax period. When customers are exported as
	 * ExportCustomerType.SAP, a non-credit reversal is also refused for a record type in the send
	 * list whose link status is OK. A record with any unreversed pending generated records is
	 * refused too.
	 */
	private void performChecksBeforeSaldkontCancellation(MarinaProxy marinaProxy, Long idSaldkont, Date date, String vrstaRacuna, boolean dobropis) throws CheckException {
		knjizbaEJB.checkTaxPeriodConclusion(marinaProxy, date);
		if (ExportCustomerType.fromCode(settingsEJB.getExportCustomers(true)) == ExportCustomerType.SAP) {
			if (!dobropis) {
				List<String> recordTypes = sapDataSenderEJB.getSapRecordsList();
				for (String recordType: recordTypes) {
					if (vrstaRacuna.equals(recordType)) {
						ImportLinks importLinks = importLinksEJB.getByTableNameAndId(ImportLinks.LinkTableType.SALDKONT.getCode(), idSaldkont);
						if (Objects.nonNull(importLinks) && ImportLinks.LinkStatusType.fromString(importLinks.getStatus()) == ImportLinks.LinkStatusType.OK) {
							throw new CheckException(marinaProxy.getTranslation("REVERSAL_IS_NOT_ALLOWED") + " (Record is sent to SAP.)");
						}
					}
				}
			}
		}

		if (hasSaldkontAnyUnreversedPendingTransactions(idSaldkont)) {
			throw new CheckException(marinaProxy.getTranslation("REVERSAL_IS_NOT_ALLOWED") + " (" + StringUtils.toLowerCase(marinaProxy.getLocale(), marinaProxy.getTranslation("PENDING_TRANSACTIONS")) + ")");
		}
	}

	/**
	 * The reversal copies the ids, original date, register, currency and rates. znesek, zaPlacilo
	 * and protivrednost are negated; taxes and porabljeno are zero, zaprto is '1', and there is no
	 * sklic or maturity date. The type comes from getVrstaRacunaForCancellation and the number
	 * from getCounterStorno.
	 */
	private Saldkont getReversalSaldkontFromSaldkont(MarinaProxy marinaProxy, Saldkont sald, boolean dobropis, String comment, Date date) {
		SKljuciCounter counter = getCounterStorno(marinaProxy, getVrstaRacunaForCancellation(sald.getVrstaRacuna(), dobropis), date, dobropis, sald);
		return insertSaldkont(marinaProxy, sald.getIdPlovila(), sald.getIdKupca(), sald.getNcard(), date, sald.getDatumOrg(),
				sald.getBlagajna(), sald.getLokac(), counter.getCounterFormattedValue(), counter.getCounterValue(),
				null, sald.getIdCards(), null, null, null, sald.getValutaRn(), sald.getValutaPl(), sald.getTecajValute(), BigDecimal.ZERO, BigDecimal.ZERO,
				getVrstaRacunaForCancellation(sald.getVrstaRacuna(), dobropis), "1", sald.getSdkRnTip(), sald.getSdkRnPl(), sald.getTecajPreracun(),
				sald.getZnesek().negate(), sald.getZaPlacilo().negate(), BigDecimal.ZERO, sald.getProtivrednost().negate(), comment, counter.getCounter(),
				sald.getIdFbOrder(), sald.getProfitCenter());
	}

	/**
	 * Runs in its own transaction. An IrmException is logged and not rethrown.
	 */
	@TransactionAttribute(value=TransactionAttributeType.REQUIRES_NEW)
	@Override
	public void createMinorAdjustmentInNewTransaction(MarinaProxy marinaProxy, Saldkont saldkont) {
		try {
			createMinorAdjustment(marinaProxy, saldkont);
		} catch (IrmException e) {
			Logger.log(e);
		}
	}

	@Override
	public void createMinorAdjustment(MarinaProxy marinaProxy, Long idSaldkont) throws IrmException {
		Saldkont saldkont = utilsEJB.findEntity(Saldkont.class, idSaldkont);
		createMinorAdjustment(marinaProxy, saldkont);
	}

	private void createMinorAdjustment(MarinaProxy marinaProxy, Saldkont saldkont) throws IrmException {
		if (canMinorAdjustmentBeCreatedForSaldkont(marinaProxy, saldkont)) {
			createMinorAdjustmentTransactionFromSaldkont(marinaProxy, saldkont);
		}
	}

	/**
	 * Allowed for an existing, open, unreversed record that is not itself a minor adjustment, and
	 * whose absolute outstanding amount is at most MINOR_ADJUSTMENTS_MAX_AMOUNT. With a maximum of
	 * 0.05, an outstanding -0.03 qualifies and 0.06 does not.
	 */
	@Override
	public boolean canMinorAdjustmentBeCreatedForSaldkont(MarinaProxy marinaProxy, Saldkont saldkont) {
		if (!Objects.isNull(saldkont) && !(Nknjizba.NknjizbaType.fromCode(saldkont.getVrstaRacuna()).isMinorAdjustment())) {
			if (saldkont.isOpen() && saldkont.isNotReversed()) {
				BigDecimal adjustmentMaxAmount = settingsEJB.getMarinaBigDecimalSetting(marinaProxy, SNastavitveSekcija.SALDAKONTI, SNastavitveNaziv.MINOR_ADJUSTMENTS_MAX_AMOUNT, false);
				return NumberUtils.isSmallerThanOrEqualTo(saldkont.getOutstandingAmountAbsolute(), adjustmentMaxAmount);
			}
			return false;
		}
		return false;
	}

	private Saldkont createMinorAdjustmentTransactionFromSaldkont(MarinaProxy marinaProxy, Saldkont saldkont) throws IrmException {
		PaymentData minorAdjustmentData = createMinorAdjustmentDataForSaldkont(saldkont);
		return checkAndCreateAndInsertSaldkontTransactionDataFromPaymentData(marinaProxy, minorAdjustmentData);
	}

	/**
	 * BALANCE_DEBIT for invoices, otherwise BALANCE_CREDIT, with the IZRAVNAVA counter and the
	 * outstanding amount, and with no register and no payment system. It is generated from the
	 * record and closes it.
	 */
	private PaymentData createMinorAdjustmentDataForSaldkont(Saldkont saldkont) {
		PaymentData minorAdjustmentData = createCommonPaymentDataFromSaldkont(saldkont);
		minorAdjustmentData.setRecordType(saldkont.isInvoice() ? Nknjizba.NknjizbaType.BALANCE_DEBIT.getCode() : Nknjizba.NknjizbaType.BALANCE_CREDIT.getCode());
		minorAdjustmentData.setCounterId(SKljuciIdkljuc.IZRAVNAVA.getCode());
		minorAdjustmentData.setDate(utilsEJB.getCurrentDBDate());
		minorAdjustmentData.setWholeAmount(saldkont.getOutstandingAmount());
		minorAdjustmentData.setUsePaymentSystem(false);
		minorAdjustmentData.setSkipRegister(true);
		minorAdjustmentData.setIdSaldkontOrg(saldkont.getIdSaldkont());
		minorAdjustmentData.setIdSaldkontToClose(saldkont.getIdSaldkont());

		CurrencyRateData currencyRateData = tecajEJB.getForeignCurrencyRateDataWithoutException(DateUtils.convertDateToLocalDate(minorAdjustmentData.getDate()), saldkont.getValutaRn());
		minorAdjustmentData.setCurrenciesAndRatesForPaymentFromCurrencyRateData(currencyRateData);

		minorAdjustmentData.setInvoiceDataDetails(Arrays.asList(new PaymentData(minorAdjustmentData)));
		minorAdjustmentData.setPaymentDataDetails(Arrays.asList(new PaymentData(minorAdjustmentData)));
		return minorAdjustmentData;
	}

	/**
	 * Runs in its own transaction. An IrmException is logged and not rethrown.
	 */
	@TransactionAttribute(value=TransactionAttributeType.REQUIRES_NEW)
	@Override
	public void reversePreauthorizationInNewTransaction(MarinaProxy marinaProxy, Saldkont preauthorization) {
		try {
			reversePreauthorization(marinaProxy, preauthorization);
		} catch (IrmException e) {
			Logger.log(e);
		}
	}

	/**
	 * An unused preauthorization (porabljeno zero or null) is simply reversed. A partly used one
	 * gets an opposite preauthorization for what is still outstanding.
	 */
	private void reversePreauthorization(MarinaProxy marinaProxy, Saldkont preauthorization) throws IrmException {
		if (NumberUtils.isEmptyOrZero(preauthorization.getPorabljeno())) { // preavtorizacija sploh ni bila z nobeno karto uporabljena
			cancelSaldkont(marinaProxy, preauthorization.getIdSaldkont(), false, null, null, null);
		}
		else { // v primeru ko se je nekaj porabilo se naredi protipreavtorizacija
			PaymentData preauthorizationData = createPreauthorizationDataForPreauthorizationPayment(preauthorization, preauthorization.getOutstandingAmount());
			createOppositePreauthorizationForPreauthorizationDataAndCloseEachOther(marinaProxy, new PaymentData(), preauthorizationData);
		}
	}

	/**
	 * The invoices the direct debit paid are read first, because the reversal undoes its closings.
	 * The account transfer is created, the direct debit is reversed, those invoices are closed
	 * with the transfer, and a report is saved after a flush.
	 */
	@Override
	public void createAccountTransferFromDirectDebitAndCloseOriginalTransaction(MarinaProxy marinaProxy, Saldkont directDebitTransaction) throws IrmException {
		List<Saldkont> invoicesClosedByDd = getInvoicesPaidByPayment(directDebitTransaction.getIdSaldkont());
		Saldkont accountTransfer = createAccountTransferTransactionFromDirectDebitTransaction(marinaProxy, directDebitTransaction);
		cancelSaldkont(marinaProxy, directDebitTransaction.getIdSaldkont(), false, null, utilsEJB.getCurrentDBDate(), null);
		closeInvoicesWithPayments(marinaProxy, invoicesClosedByDd, Arrays.asList(accountTransfer));
		em.flush();
		saldkontReportEJB.createAndSaveReportForSaldkont(marinaProxy, accountTransfer);
	}

	private Saldkont createAccountTransferTransactionFromDirectDebitTransaction(MarinaProxy marinaProxy, Saldkont directDebitTransaction) throws IrmException {
		PaymentData accountTransferData = createAccountTransferDataFromDirectDebitTransaction(directDebitTransaction);
		return checkAndCreateAndInsertSaldkontTransactionDataFromPaymentData(marinaProxy, accountTransferData);
	}

	/**
	 * A TRANSFER of the direct debit's zaPlacilo, in the same batch, generated from it, with no
	 * payment system call.
	 */
	private PaymentData createAccountTransferDataFromDirectDebitTransaction(Saldkont directDebitTransaction) {
		PaymentData accountTransferData = createCommonPaymentDataFromSaldkont(directDebitTransaction);
		accountTransferData.setRecordType(Nknjizba.NknjizbaType.TRANSFER.getCode());
		accountTransferData.setIdSaldkontOrg(directDebitTransaction.getIdSaldkont());
		accountTransferData.setDate(utilsEJB.getCurrentDBDate());
		accountTransferData.setWholeAmount(directDebitTransaction.getZaPlacilo());
		accountTransferData.setUsePaymentSystem(false);
        accountTransferData.setIdBatch(directDebitTransaction.getIdBatch());

		CurrencyRateData currencyRateData = tecajEJB.getForeignCurrencyRateDataWithoutException(DateUtils.convertDateToLocalDate(accountTransferData.getDate()), directDebitTransaction.getValutaRn());
		accountTransferData.setCurrenciesAndRatesForPaymentFromCurrencyRateData(currencyRateData);

		accountTransferData.setInvoiceDataDetails(Arrays.asList(new PaymentData(accountTransferData)));
		accountTransferData.setPaymentDataDetails(Arrays.asList(new PaymentData(accountTransferData)));
		return accountTransferData;
	}

	/**
	 * PAYMENT form for the invoice's owner data, with the given card type, amount, commission and
	 * payment link. With closeInvoice set, it closes the invoice only if the invoice is still
	 * open. Rates are taken for the invoice currency.
	 */
	@Override
	public Saldkont createCreditCardPaymentForInvoice(MarinaProxy marinaProxy, Saldkont invoice, Nncard creditCard,
			BigDecimal amount, BigDecimal commissionAmount, Long idPaymentLink, boolean closeInvoice) throws IrmException {
		PaymentData creditCardPaymentData = createCreditCardPaymentDataForInvoice(invoice, creditCard, amount, commissionAmount, idPaymentLink, closeInvoice);
		return checkAndCreateAndInsertSaldkontTransactionDataFromPaymentData(marinaProxy, creditCardPaymentData);
	}

	private PaymentData createCreditCardPaymentDataForInvoice(Saldkont invoice, Nncard creditCard, BigDecimal amount, BigDecimal commissionAmount, Long idPaymentLink, boolean closeInvoice) {
		PaymentData invoicePaymentData = createCommonPaymentDataFromSaldkont(invoice);
		invoicePaymentData.setRecordType(Nknjizba.NknjizbaType.PAYMENT.getCode());
		invoicePaymentData.setIdCards(Objects.nonNull(creditCard) ? creditCard.getIdCards() : null);
		invoicePaymentData.setDate(utilsEJB.getCurrentDBDate());
		invoicePaymentData.setWholeAmount(amount);
		invoicePaymentData.setCommissionAmount(commissionAmount);
		invoicePaymentData.setIdPaymentLink(idPaymentLink);
		invoicePaymentData.setUsePaymentSystem(false);
		if (closeInvoice) {
			invoicePaymentData.setIdSaldkontToClose(invoice.isOpen() ? invoice.getIdSaldkont() : null);
		}

		CurrencyRateData currencyRateData = tecajEJB.getForeignCurrencyRateDataWithoutException(DateUtils.convertDateToLocalDate(invoicePaymentData.getDate()), invoice.getValutaRn());
		invoicePaymentData.setCurrenciesAndRatesForPaymentFromCurrencyRateData(currencyRateData);

		invoicePaymentData.setInvoiceDataDetails(Arrays.asList(new PaymentData(invoicePaymentData)));
		invoicePaymentData.setPaymentDataDetails(Arrays.asList(new PaymentData(invoicePaymentData)));
		return invoicePaymentData;
	}

	/**
	 * Refunds the open part of an advance as a RECORD_RETURN of the negated outstanding amount
	 * that closes the advance. The advance's first money row is used as the original, along with
	 * its payment type.
	 */
	@Override
	public void refundAdvancePaymentFull(MarinaProxy marinaProxy, Long idSaldkontAdvancePayment) throws IrmException {
		Saldkont advancePayment = utilsEJB.findEntity(Saldkont.class, idSaldkontAdvancePayment);
		if(advancePayment == null) {
			throw new CheckException(marinaProxy.getTranslation("OBJECT_NOT_FOUND", marinaProxy.getTranslation("ADVANCE_PAYMENT")));
		}
		PaymentData advancePaymentRefundData = getPaymentDataForAdvancePaymentFullRefund(advancePayment);
		checkAndCreateAndInsertSaldkontTransactionDataFromPaymentData(marinaProxy, advancePaymentRefundData);
	}

	private PaymentData getPaymentDataForAdvancePaymentFullRefund(Saldkont advancePayment) {
		PaymentData paymentData = new PaymentData();
		paymentData.setDate(utilsEJB.getCurrentDBDate());
		paymentData.setIdLastnika(advancePayment.getIdKupca());
		paymentData.setIdPlovila(advancePayment.getIdPlovila());
		paymentData.setIdDn(advancePayment.getIdDn());
		paymentData.setRecordType(Nknjizba.NknjizbaType.RECORD_RETURN.getCode());
		paymentData.setWholeAmount(NumberUtils.negate(advancePayment.getOutstandingAmount()));
		paymentData.setIdSaldkontToClose(advancePayment.getIdSaldkont());
		Money firstMoneyForAdvancePayment = getFirstMoneyByIdSaldkont(advancePayment.getIdSaldkont());
		if(Objects.nonNull(firstMoneyForAdvancePayment)) {
			paymentData.setIdMoneyOrg(firstMoneyForAdvancePayment.getIdMoney());
			paymentData.setIdCards(firstMoneyForAdvancePayment.getIdCards());
		}
		CurrencyRateData currencyRateData = tecajEJB.getForeignCurrencyRateDataWithoutException(
				DateUtils.convertDateToLocalDate(paymentData.getDate()), advancePayment.getValutaRn());
		paymentData.setCurrenciesAndRatesForPaymentFromCurrencyRateData(currencyRateData);
		PaymentData invoiceDataDetail = new PaymentData(paymentData);
		PaymentData paymentDataDetail = new PaymentData(paymentData);
		paymentData.setInvoiceDataDetails(Arrays.asList(invoiceDataDetail));
		paymentData.setPaymentDataDetails(Arrays.asList(paymentDataDetail));
		return paymentData;
	}

	/**
	 * Marks the invoice as credited by the credit note and closes the two for the credit note's
	 * outstanding amount. If either record is missing, OBJECT_NOT_FOUND is thrown.
	 */
	@Override
	public void writeOffCreditNote(MarinaProxy marinaProxy, Long idSaldkontCreditNote, Long idSaldkontInvoice)
			throws IrmException {
		Saldkont creditNote = utilsEJB.findEntity(Saldkont.class, idSaldkontCreditNote);
		if(creditNote == null) {
			throw new CheckException(marinaProxy.getTranslation("OBJECT_NOT_FOUND", marinaProxy.getTranslation("CREDIT_NOTE")));
		}
		Saldkont invoice = utilsEJB.findEntity(Saldkont.class, idSaldkontInvoice);
		if(invoice == null) {
			throw new CheckException(marinaProxy.getTranslation("OBJECT_NOT_FOUND", marinaProxy.getTranslation("INVOICE_NS")));
		}
		reverseInvoiceForCreditNote(marinaProxy, invoice, creditNote);
		closeOneSaldkontWithAnother(marinaProxy, invoice.getIdSaldkont(), creditNote.getIdSaldkont(), creditNote.getOutstandingAmount());
	}

	private void reverseInvoiceForCreditNote(MarinaProxy marinaProxy, Saldkont invoice, Saldkont creditNote) {
		invoice.setStorno(Saldkont.Storno.CREDIT.getCode());
		invoice.setStornonr(creditNote.getIdSaldkont());
		updateSaldkont(marinaProxy, invoice);		
	}

	/**
	 * Unlinks only advance payments and transfers from the work order. Other records keep their
	 * idDn.
	 */
	@Override
	public void removeAssociationsForWorkOrder(MarinaProxy marinaProxy, Long idDn) {
		List<Saldkont> saldkontList = getAllSaldkontListByIdDn(idDn);
		for(Saldkont saldkont : saldkontList) {
			if(saldkont.isAdvancePaymentOrTransferTransaction()) {
				saldkont.setIdDn(null);
				updateSaldkont(marinaProxy, saldkont);
			}
		}
	}

	private List<Saldkont> getAllSaldkontListByIdDn(Long idDn) {
		TypedQuery<Saldkont> query = em.createNamedQuery("Saldkont.getAllByIdDn", Saldkont.class);
		query.setParameter("idDn", idDn);
		return query.getResultList();
	}

	/**
	 * Moves every record of the work order to the new owner and vessel, and writes an owner link
	 * for each.
	 */
	@Override
	public void assignOwnerAndBoatToWorkOrderInvoices(MarinaProxy marinaProxy, Long idDn, Long idLastnika, Long idPlovila) {
		List<Saldkont> saldkontList = getAllSaldkontListByIdDn(idDn);
		for(Saldkont saldkont : saldkontList) {
			saldkont.setIdKupca(idLastnika);
			saldkont.setIdPlovila(idPlovila);
			updateSaldkont(marinaProxy, saldkont);
			ownerInvoiceEJB.insertSaldkontKupec(marinaProxy, saldkont.getIdSaldkont(), idLastnika);
		}
	}

	/**
	 * Builds a mobile print request: the text from the invoice script, the printer settings and
	 * the record id, plus the fiscal print code as QR content when there is one. The print is
	 * logged as a PRINT action.
	 */
	@Override
	public MobileRequestData createMobileRequestDataForInvoicePrint(MarinaProxy marinaProxy, Long idSaldkont)
			throws IrmException {
		String textInvoice = invoiceScriptEJB.getInvoiceFromMobileRacunSkripte(marinaProxy, idSaldkont);
		String qrCode = fiscalizationEJB.getPrintCodeForSaldkont(idSaldkont);
		List<MobileParamData> mobileParamList = new ArrayList<>();
		mobileParamList.add(new MobileParamData("printerBrand",
				settingsEJB.getMarinaMarinaStringSetting(SNastavitveNaziv.MOBILE_PRINTER_BRAND, false)));
		mobileParamList.add(new MobileParamData("printerPortSettings",
				settingsEJB.getMarinaMarinaStringSetting(SNastavitveNaziv.MOBILE_PRINTER_PORT_SETTINGS, false)));
		mobileParamList.add(new MobileParamData("id", idSaldkont));
		mobileParamList.add(new MobileParamData("textContent", textInvoice));
		if(!StringUtils.isBlank(qrCode)) {
			mobileParamList.add(new MobileParamData("QRCodeContent", qrCode));
		}
		MobileRequestData requestData = new MobileRequestData(MobileRequest.PRINT_CONTENT, mobileParamList);
		actEJB.writeTableAction(marinaProxy, ActSfact.PRINT, idSaldkont, "SALDKONT",
				marinaProxy.getTranslation("PRINT_V"));
		return requestData;
	}	

	/**
	 * Moving a closing date into a concluded book or tax period needs CHANGE_CLOSING_LOCKPERIOD. A
	 * missing closing does nothing.
	 */
	@Override
	public void changeClosingDate(MarinaProxy marinaProxy, Long idSaldkontZap, LocalDate newClosingDate) throws CheckException {
		SaldkontZap saldkontZap = utilsEJB.findEntity(SaldkontZap.class, idSaldkontZap);
		if(Objects.isNull(saldkontZap)) {
			return;
		}
		if(knjizbaEJB.isBookeepingOrTaxPeriodConcludedOnDate(marinaProxy, DateUtils.convertLocalDateToDate(newClosingDate))) {
			if(!marinaProxy.doesUserHaveRight(RightsPravica.CHANGE_CLOSING_LOCKPERIOD)) {
				throw new CheckException(marinaProxy.getTranslation("NO_RIGHTS"));
			}
		}
		saldkontZap.setDatumSpremembe(newClosingDate);
		updateSaldkontZap(marinaProxy, saldkontZap);
	}

	@Override
	public void cancelClosing(MarinaProxy marinaProxy, Long idSaldkontZap) throws IrmException {
		SaldkontZap saldkontZap = utilsEJB.findEntity(SaldkontZap.class, idSaldkontZap);
		if(Objects.isNull(saldkontZap)) {
			return;
		}
		cancelClosing(marinaProxy, saldkontZap);
	}

	/**
	 * Checks first, then reopens both sides by the closing amount, keeps the history rows, deletes
	 * the closing, and calls StornoServiceDeposit for the invoice with today's date.
	 */
	private void cancelClosing(MarinaProxy marinaProxy, SaldkontZap saldkontZap) throws IrmException {
		Saldkont invoice = utilsEJB.findEntity(Saldkont.class, saldkontZap.getIdSaldkont());
		Saldkont payment = utilsEJB.findEntity(Saldkont.class, saldkontZap.getIdPlSaldkont());
		
		performChecksBeforeClosingCancellation(marinaProxy, saldkontZap, invoice, payment);
		if(Objects.nonNull(invoice)) {
			openSaldkont(marinaProxy, invoice, saldkontZap.getZnesek());
		}
		if(Objects.nonNull(payment)) {
			openSaldkont(marinaProxy, payment, saldkontZap.getZnesek());
		}
		createDeletedCloseRecords(marinaProxy, saldkontZap);
		deleteSaldkontZap(marinaProxy, saldkontZap);
		depositEJB.StornoServiceDeposit(marinaProxy, saldkontZap.getIdSaldkont(), utilsEJB.getCurrentDBDateWithoutTime(), null, false);
	}

	private void performChecksBeforeClosingCancellation(MarinaProxy marinaProxy, SaldkontZap saldkontZap, Saldkont invoice, Saldkont payment)
			throws CheckException {
		performChecksBeforeClosingCancellationForReversalTransactions(marinaProxy, invoice);
		performChecksBeforeClosingCancellationForReversalTransactions(marinaProxy, payment);
		performChecksBeforeClosingForCashPayments(marinaProxy, saldkontZap);		
	}

	/**
	 * A reversed record may lose closings only when it is a credit note or a by-post, INVOICE_FB
	 * or credit card invoice. Invoice reversals and document reversals never may.
	 */
	private void performChecksBeforeClosingCancellationForReversalTransactions(MarinaProxy marinaProxy, Saldkont saldkont)
			throws CheckException {
		if(Objects.isNull(saldkont)) {
			return;
		}
		if(saldkont.isReversed()) {
			//reversed transactions are allowed only for credit notes and these invoice types
			if(!saldkont.isCredit()
					&& !saldkont.isInvoiceByPostTransaction()
					&& !saldkont.isInvoiceFbTransaction()
					&& !saldkont.isInvoiceCreditCardsTransaction()) {
				throw new CheckException(marinaProxy.getTranslation("CANCELLATION_OF_REVERSAL_CLOSURE_IS_NOT_ALLOWED"));
			}
		}
		if(saldkont.isInvoiceReversal()) {
			throw new CheckException(marinaProxy.getTranslation("CANCELLATION_OF_REVERSAL_CLOSURE_IS_NOT_ALLOWED"));
		}
		if(saldkont.isDocumentReversal()) {
			throw new CheckException(marinaProxy.getTranslation("CANCELLATION_OF_REVERSAL_CLOSURE_IS_NOT_ALLOWED"));
		}		
	}

	private void performChecksBeforeClosingForCashPayments(MarinaProxy marinaProxy, SaldkontZap saldkontZap)
			throws CheckException {
		if(Objects.isNull(saldkontZap.getIdPlSaldkont()) && Objects.nonNull(saldkontZap.getIdExchange())) {
			//cash payment
			throw new CheckException(marinaProxy.getTranslation("CANCEL_OF_CASH_PAYMENT_NOT_ALLOWED"));
		}		
	}

	private boolean checkExistsSaldkontOptions(String options, Saldkont.SaldkontOptionsType type) {
		if(Objects.nonNull(options) && options.contains(type.getCode())) {
			return true;
		}
		return false;
	}

	/**
	 * Runs the same checks as cancelClosing and reports whether they pass, without changing
	 * anything.
	 */
	@Override
	public boolean isCancelClosingPossible(MarinaProxy marinaProxy, Long idSaldkontZap) {
		SaldkontZap saldkontZap = utilsEJB.findEntity(SaldkontZap.class, idSaldkontZap);
		if(Objects.isNull(saldkontZap)) {
			return false;
		}
		Saldkont invoice = utilsEJB.findEntity(Saldkont.class, saldkontZap.getIdSaldkont());
		Saldkont payment = utilsEJB.findEntity(Saldkont.class, saldkontZap.getIdPlSaldkont());
		
		try {
			performChecksBeforeClosingCancellation(marinaProxy, saldkontZap, invoice, payment);
		} catch (CheckException e) {
			return false;
		}
		return true;
	}

	/**
	 * A user with CHANGE_CLOSING_LOCKPERIOD can always change the date. Without it, the change is
	 * possible only when neither the closing date nor the invoice date lies in a concluded period.
	 */
	@Override
	public boolean isChangeClosingPossible(MarinaProxy marinaProxy, Long idSaldkontZap) {
		SaldkontZap saldkontZap = utilsEJB.findEntity(SaldkontZap.class, idSaldkontZap);
		if(Objects.isNull(saldkontZap)) {
			return false;
		}
		Saldkont invoice = utilsEJB.findEntity(Saldkont.class, saldkontZap.getIdSaldkont());
		Date date = DateUtils.convertLocalDateToDate(saldkontZap.getDatumSpremembe());
		//check rights and period
		if(!marinaProxy.doesUserHaveRight(RightsPravica.CHANGE_CLOSING_LOCKPERIOD)) {
			if(knjizbaEJB.isBookeepingOrTaxPeriodConcludedOnDate(marinaProxy, date) 
					|| knjizbaEJB.isBookeepingOrTaxPeriodConcludedOnDate(marinaProxy, invoice.getDatum())) {
				//period is concluded
				return false;
			}
		}
		return true;
	}

	/**
	 * Creates, or on edit updates, the input invoice for the government tax of an invoice with the
	 * NOT_PAYABLE_TAX option, under the company's own owner id. The amount falls back to
	 * GOVERNMENT_INPUT_INVOICE_AMOUNT. A new one is refused when the invoice already has
	 * idSaldkontGen. It copies the origin, points to it through idSaldkontGen, gets nListine
	 * 'BOLO', the INPUT_INVOICE type with its sdkRnTip and sdkRnPl, rate 1 and a new number, and
	 * the origin then points back to it.
	 */
	@Override
	public void createInputInvoiceForGovernmentTaxesFromInvoice(MarinaProxy marinaProxy, Long idSaldkont, BigDecimal invoiceAmount, Long idSaldkontEdit) throws IrmException {
		if(!settingsEJB.getMarinaMarinaBooleanSetting(SNastavitveNaziv.GEN_GOVERNMENT_INPUT_INVOICE, false)) {
			return;
		}
		Long kupec = kupciEJB.getCompanyId(marinaProxy);
		Saldkont originInvoice = utilsEJB.findEntity(Saldkont.class, idSaldkont);
		if(Objects.isNull(originInvoice)) {
			throw new IrmException("Internal error: invoice not found " + idSaldkont + "!");
		}
		if(Objects.isNull(idSaldkontEdit) 
				&& Objects.nonNull(originInvoice.getIdSaldkontGen())) {
			throw new IrmException("Internal error: input invoice allready created " + originInvoice.getIdSaldkontGen() + "!");
		}
		if(!checkExistsSaldkontOptions(originInvoice.getOptions(), Saldkont.SaldkontOptionsType.NOT_PAYABLE_TAX)) {
			throw new IrmException("Internal error: invoice is not right type (NPT)!");
		}
		
		if(Objects.isNull(invoiceAmount)) {
			invoiceAmount =	settingsEJB.getMarinaMarinaBigDecimalSetting(SNastavitveNaziv.GOVERNMENT_INPUT_INVOICE_AMOUNT, false);
		}
		if(Objects.isNull(kupec) || Objects.isNull(originInvoice)) {
			throw new IrmException("Internal error: default owner for invoice is not set or can not find invoice " + idSaldkont.toString() + "!");
		}
		if(Objects.isNull(invoiceAmount)) {
			throw new IrmException("Internal error: government invoice amount is missing!");
		} 
		Nknjizba knjizba = knjizbaEJB.getNknjizbaBySaldkont(Nknjizba.NknjizbaType.INPUT_INVOICE.getCode());
		if(Objects.isNull(knjizba)) {
			throw new IrmException("Internal error: government invoice record type is missing(" + Nknjizba.NknjizbaType.INPUT_INVOICE.getCode() + ")!");
		}
		
		Saldkont inputInvoice = null;
		if(Objects.nonNull(idSaldkontEdit)) {
			inputInvoice = QueryUtils.getFirstResultOrNull(
					em.createNamedQuery("Saldkont.getSaldkontByVrstaAndGenAndKupec", Saldkont.class)
					.setParameter("idSaldkontGen", idSaldkont)
					.setParameter("vrstaRacuna", Nknjizba.NknjizbaType.INPUT_INVOICE.getCode())
					.setParameter("idKupca", kupec));
			if(Objects.isNull(inputInvoice)) {
				inputInvoice = new Saldkont(originInvoice);
				inputInvoice.setIdSaldkont(null);
			}
		} else {
			inputInvoice = new Saldkont(originInvoice);
			inputInvoice.setIdSaldkont(null);
		}
		inputInvoice.setIdSaldkontGen(idSaldkont);
		inputInvoice.setDatum(originInvoice.getDatum());
		inputInvoice.setnListine("BOLO");
		inputInvoice.setZaPlacilo(invoiceAmount);
		inputInvoice.setVrstaRacuna(Nknjizba.NknjizbaType.INPUT_INVOICE.getCode());
		inputInvoice.setIdKupca(kupec);
		inputInvoice.setIdKupcaOrg(kupec);
		inputInvoice.setIdPlovila(null);
		inputInvoice.setZnesek(invoiceAmount);
		inputInvoice.setPorabljeno(BigDecimal.ZERO);
		inputInvoice.setZaprto(YesNoKey.NO.numVal());
		inputInvoice.setOptions(null);
		inputInvoice.setTecajPreracun(BigDecimal.ONE);	
		inputInvoice.setProtivrednost(invoiceAmount);
		inputInvoice.setSdkRnTip(knjizba.getSdkRnTip());
		inputInvoice.setSdkRnPl(knjizba.getSdkRnPl());
		SKljuciCounter counter = getCounterBySaldkontAndDate(marinaProxy, Nknjizba.NknjizbaType.INPUT_INVOICE.getCode(), inputInvoice.getDatum());
		inputInvoice.setNRacuna(counter.getCounterFormattedValue());
		inputInvoice.setNKnjizbe(counter.getCounterValue());
		insertSaldkont(marinaProxy, inputInvoice);
		
		originInvoice.setIdSaldkontGen(inputInvoice.getIdSaldkont());
		em.merge(originInvoice);
	}

	/**
	 * Returns the amount of the input invoice linked to the invoice under the company's owner id,
	 * or zero when there is none.
	 */
	@Override
	public BigDecimal getInputInvoiceAmountForGovernmentTaxesFromInvoice(MarinaProxy marinaProxy, Long idSaldkont) {
		Saldkont inputInvoice = null;
		Long kupec = kupciEJB.getCompanyId(marinaProxy);
		
		inputInvoice = QueryUtils.getFirstResultOrNull(
				em.createNamedQuery("Saldkont.getSaldkontByVrstaAndGenAndKupec", Saldkont.class)
				.setParameter("idSaldkontGen", idSaldkont)
				.setParameter("vrstaRacuna", Nknjizba.NknjizbaType.INPUT_INVOICE.getCode())
				.setParameter("idKupca", kupec));
		if(Objects.nonNull(inputInvoice)) {
			return inputInvoice.getZaPlacilo();
		}
		return BigDecimal.ZERO;
	}

	/**
	 * Deletes the last record of its counter. Once the checks pass, it reopens closings where
	 * needed, reopens services and materials and deletes the lines, deletes exchanges with money,
	 * bookkeeping rows, SaldkontData and owner links, steps the counter back, and deletes the
	 * record.
	 */
	@Override
	public void deleteLastInvoice(MarinaProxy marinaProxy, Long idSaldkont) throws CheckException {
		Saldkont invoice = utilsEJB.findEntity(Saldkont.class, idSaldkont);
		if(Objects.isNull(invoice)){
			return;
		}
		if(!performChecksBeforeInvoiceDelete(marinaProxy, invoice)){
			return;
		}
		// Only a record with a storno mark other than INVOICE_REVERSAL unlinks the record named by
		// its stornonr and reopens the closings of both.
		if(Objects.nonNull(invoice.getStorno()) && !invoice.getStorno().equals(Saldkont.Storno.INVOICE_REVERSAL.getCode())){
			if(!Objects.isNull(invoice.getStornonr())){
				Saldkont cancelledSaldkont = utilsEJB.findEntity(Saldkont.class, invoice.getStornonr());
				cancelledSaldkont.setStorno(null);
				cancelledSaldkont.setStornonr(null);
				openCancelledDocument(marinaProxy, cancelledSaldkont.getIdSaldkont());
			}
			openCancelledDocument(marinaProxy, invoice.getIdSaldkont());
		}
		deleteAndOpenInvoicedRacunData(marinaProxy, invoice);
		
		deletePaymentsFromExchange(marinaProxy, invoice);
		knjizbaEJB.deleteSaldkontKnjizbeByIdSaldkont(marinaProxy, invoice.getIdSaldkont());
		deleteSaldkontData(marinaProxy, invoice);
		deleteSaldkontKupec(marinaProxy, invoice);

		// The counter is stepped back before the record is deleted, so the next record drawn
		// reuses this number.
		sKljuciEJB.getDecrementCounterOnDate(marinaProxy, invoice.getCounter(), invoice.getDatum(), null);
		utilsEJB.deleteEntity(marinaProxy, invoice);
	}

	/**
	 * Returns false instead of throwing when any check fails.
	 */
	@Override
	public boolean performChecksBeforeLastInvoiceDeleteAndReturnIfOk(MarinaProxy marinaProxy, Saldkont invoice) {
		try {
			performChecksBeforeInvoiceDelete(marinaProxy, invoice);
			return true;
		} catch (CheckException e) {
			return false;
		}
	}

	/**
	 * Needs DELETE_LAST_DOCUMENT, no payment system response or payment link, and open tax, book
	 * and year periods. It also needs a counter and an nKnjizbe equal to the counter's current
	 * value minus one, so with the counter at 58 only 57 can be deleted. Types that must be open
	 * need porabljeno zero unless reversed, and the record must have no INVOICE_REVERSAL mark, no
	 * export number and no fiscalization row.
	 */
	private boolean performChecksBeforeInvoiceDelete(MarinaProxy marinaProxy, Saldkont invoice) throws CheckException{
		if(!marinaProxy.doesUserHaveRight(RightsPravica.DELETE_LAST_DOCUMENT)){
			throw new CheckException(marinaProxy.getTranslation("NO_RIGHTS"));
		}
		if(Objects.nonNull(invoice.getPaymentResponseId())){
			throw new CheckException(marinaProxy.getTranslation("INVOICE_WAS_SENT_TO_PAYMENT_SYSTEM"));
		}
		if(checkIfInvoiceExistsInPaymentLink(invoice)) {
			throw new CheckException(marinaProxy.getTranslation("INVOICE_WAS_SENT_TO_PAYMENT_SYSTEM"));
		}		
		knjizbaEJB.checkTaxPeriodConclusion(marinaProxy, invoice.getDatum());
		knjizbaEJB.checkBookeepingPeriodConclusion(marinaProxy, invoice.getDatum());
		knjizbaEJB.checkBooksYearFinish(marinaProxy, invoice.getDatum());
		if(Objects.isNull(invoice.getCounter())){
			throw new CheckException("Internal error: record counter does not exist!");
		}
		SKljuciCounter counter = sKljuciEJB.getCounterOnDate(marinaProxy, invoice.getCounter(), invoice.getDatum(), false, null);
		if(Objects.isNull(invoice.getNKnjizbe())){
			throw new CheckException("Internal error: record sequence number is empty!");
		}
		else if(!invoice.getNKnjizbe().equals(counter.getCounterValue() - 1l)){
			throw new CheckException(marinaProxy.getTranslation("INVOCE_NUMBER_IS_NOT_LAST"));
		}
		if(checkIfInvoiceMustBeOpenForDelete(invoice)) {
			if(!(invoice.getPorabljeno().compareTo(BigDecimal.ZERO) == 0) && Objects.isNull(invoice.getStorno())){
				throw new CheckException(marinaProxy.getTranslation("INVOICE_MUST_BE_OPEN"));
			}
		}
		if(!Objects.isNull(invoice.getStorno()) && invoice.getStorno().equals(Saldkont.Storno.INVOICE_REVERSAL.getCode())){
			throw new CheckException(marinaProxy.getTranslation("DOCUMENT_WAS_CANCELLED"));
		}
		if(!Objects.isNull(invoice.getrExportNr())) {
			throw new CheckException(marinaProxy.getTranslation("INVOICE_WAS_ALLREADY_EXPORTED_TO_GENERAL_LEDGER"));
		}
		if(checkIfInvoiceWasSentToFiscalization(invoice)){
			throw new CheckException(marinaProxy.getTranslation("INVOICE_WAS_ALLREADY_SENT_TO_GOVERNMENT"));
		}
		return true;
	}

	/**
	 * The same checks as for delete, without the counter ones and with EDIT_INVOICE. Any storno
	 * mark is refused.
	 */
	@Override
	public boolean performChecksBeforeInvoiceEdit(MarinaProxy marinaProxy, Saldkont invoice) throws CheckException {
		if(!marinaProxy.doesUserHaveRight(RightsPravica.EDIT_INVOICE)){
			throw new CheckException(marinaProxy.getTranslation("NO_RIGHTS"));
		}
		if(Objects.nonNull(invoice.getPaymentResponseId())){
			throw new CheckException(marinaProxy.getTranslation("INVOICE_WAS_SENT_TO_PAYMENT_SYSTEM"));
		}
		if(checkIfInvoiceExistsInPaymentLink(invoice)) {
			throw new CheckException(marinaProxy.getTranslation("INVOICE_WAS_SENT_TO_PAYMENT_SYSTEM"));
		}
		knjizbaEJB.checkTaxPeriodConclusion(marinaProxy, invoice.getDatum());
		knjizbaEJB.checkBookeepingPeriodConclusion(marinaProxy, invoice.getDatum());
		knjizbaEJB.checkBooksYearFinish(marinaProxy, invoice.getDatum());
		if(checkIfInvoiceMustBeOpenForDelete(invoice)) {
			if(!(invoice.getPorabljeno().compareTo(BigDecimal.ZERO) == 0) && Objects.isNull(invoice.getStorno())){
				throw new CheckException(marinaProxy.getTranslation("INVOICE_MUST_BE_OPEN"));
			}
		}
		if(Objects.nonNull(invoice.getStorno())){
			throw new CheckException(marinaProxy.getTranslation("DOCUMENT_WAS_CANCELLED"));
		}
		if(!Objects.isNull(invoice.getrExportNr())) {
			throw new CheckException(marinaProxy.getTranslation("INVOICE_WAS_ALLREADY_EXPORTED_TO_GENERAL_LEDGER"));
		}
		if(checkIfInvoiceWasSentToFiscalization(invoice)){
			throw new CheckException(marinaProxy.getTranslation("INVOICE_WAS_ALLREADY_SENT_TO_GOVERNMENT"));
		}
		return true;
	}

	/**
	 * The same checks as for invoice edit, with EDIT_PAYMENT.
	 */
	@Override
	public boolean performChecksBeforePaymentEdit(MarinaProxy marinaProxy, Saldkont payment) throws CheckException {
		if(!marinaProxy.doesUserHaveRight(RightsPravica.EDIT_PAYMENT)){
			throw new CheckException(marinaProxy.getTranslation("NO_RIGHTS"));
		}
		if(Objects.nonNull(payment.getPaymentResponseId())){
			throw new CheckException(marinaProxy.getTranslation("INVOICE_WAS_SENT_TO_PAYMENT_SYSTEM"));
		}
		if(checkIfInvoiceExistsInPaymentLink(payment)) {
			throw new CheckException(marinaProxy.getTranslation("INVOICE_WAS_SENT_TO_PAYMENT_SYSTEM"));
		}
		knjizbaEJB.checkTaxPeriodConclusion(marinaProxy, payment.getDatum());
		knjizbaEJB.checkBookeepingPeriodConclusion(marinaProxy, payment.getDatum());
		knjizbaEJB.checkBooksYearFinish(marinaProxy, payment.getDatum());
		if(checkIfInvoiceMustBeOpenForDelete(payment)) {
			if(!(payment.getPorabljeno().compareTo(BigDecimal.ZERO) == 0) && Objects.isNull(payment.getStorno())){
				throw new CheckException(marinaProxy.getTranslation("INVOICE_MUST_BE_OPEN"));
			}
		}
		if(Objects.nonNull(payment.getStorno())){
			throw new CheckException(marinaProxy.getTranslation("DOCUMENT_WAS_CANCELLED"));
		}
		if(!Objects.isNull(payment.getrExportNr())) {
			throw new CheckException(marinaProxy.getTranslation("INVOICE_WAS_ALLREADY_EXPORTED_TO_GENERAL_LEDGER"));
		}
		if(checkIfInvoiceWasSentToFiscalization(payment)){
			throw new CheckException(marinaProxy.getTranslation("INVOICE_WAS_ALLREADY_SENT_TO_GOVERNMENT"));
		}
		return true;
	}

	/**
	 * Transfer needs TRANSFER_RECORD, and porabljeno zero for every type, unlike edit and delete.
	 */
	@Override
	public boolean performChecksBeforeRecordTransferToOwner(MarinaProxy marinaProxy, Saldkont invoice)
			throws CheckException {
		if(!marinaProxy.doesUserHaveRight(RightsPravica.TRANSFER_RECORD)){
			throw new CheckException(marinaProxy.getTranslation("NO_RIGHTS"));
		}
		if(Objects.nonNull(invoice.getPaymentResponseId())){
			throw new CheckException(marinaProxy.getTranslation("INVOICE_WAS_SENT_TO_PAYMENT_SYSTEM"));
		}
		if(checkIfInvoiceExistsInPaymentLink(invoice)) {
			throw new CheckException(marinaProxy.getTranslation("INVOICE_WAS_SENT_TO_PAYMENT_SYSTEM"));
		}
		knjizbaEJB.checkTaxPeriodConclusion(marinaProxy, invoice.getDatum());
		knjizbaEJB.checkBookeepingPeriodConclusion(marinaProxy, invoice.getDatum());
		knjizbaEJB.checkBooksYearFinish(marinaProxy, invoice.getDatum());
		if(!(invoice.getPorabljeno().compareTo(BigDecimal.ZERO) == 0) && Objects.isNull(invoice.getStorno())){
			throw new CheckException(marinaProxy.getTranslation("INVOICE_MUST_BE_OPEN"));
		}
		if(Objects.nonNull(invoice.getStorno())){
			throw new CheckException(marinaProxy.getTranslation("DOCUMENT_WAS_CANCELLED"));
		}
		if(!Objects.isNull(invoice.getrExportNr())) {
			throw new CheckException(marinaProxy.getTranslation("INVOICE_WAS_ALLREADY_EXPORTED_TO_GENERAL_LEDGER"));
		}
		if(checkIfInvoiceWasSentToFiscalization(invoice)){
			throw new CheckException(marinaProxy.getTranslation("INVOICE_WAS_ALLREADY_SENT_TO_GOVERNMENT"));
		}
		return true;
	}

	/**
	 * Reopens the record's closings, except that a REGISTER invoice side is left closed. Paying
	 * records are always reopened, and every closing row is deleted.
	 */
	private void openCancelledDocument(MarinaProxy marinaProxy, Long idSaldkont) {
		List<SaldkontZap> zapiranja = em.createNamedQuery("SaldkontZap.getByIdSaldkont", SaldkontZap.class)
				.setParameter("idSaldkont", idSaldkont).getResultList();
		for(SaldkontZap zap : zapiranja) {
			Saldkont racun = utilsEJB.findEntity(Saldkont.class, zap.getIdSaldkont());
			if(!racun.getVrstaRacuna().equals(Nknjizba.NknjizbaType.REGISTER.getCode())) {
				openSaldkont(marinaProxy, racun, zap.getZnesek());
			}
			if(zap.getIdPlSaldkont() != null) {
				Saldkont placilo = utilsEJB.findEntity(Saldkont.class, zap.getIdPlSaldkont());
				openSaldkont(marinaProxy, placilo, zap.getZnesek());
			}
			deleteSaldkontZap(marinaProxy, zap);
		}		
	}

	/**
	 * With a supported fiscalization type at enum positions 1 to 4, an existing SaldkontFisc row
	 * means the record was sent.
	 */
	private boolean checkIfInvoiceWasSentToFiscalization(Saldkont invoice) {
		FiscalizationType fiscType = FiscalizationType.fromString(settingsEJB.getFiscalizationType(false));
		if(fiscType == FiscalizationType.NONE){
			return false;
		}
		if(!fiscType.isSupported()){
			return false;
		}
		SaldkontFisc saldFisc = fiscalizationEJB.getSaldkontFiscByIdSaldkont(invoice.getIdSaldkont());
		// cases are positions in the declaration order of the enum constants
		switch (fiscType.ordinal()) {
		case 1:
		case 2:
		case 3:
		case 4:
			return !Objects.isNull(saldFisc);
		default:
			return false;
		}
	}

	private boolean checkIfInvoiceExistsInPaymentLink(Saldkont invoice) {
		List<PaymentLink> payments = em.createNamedQuery("PaymentLink.getByIdSaldkont", PaymentLink.class).setParameter("idSaldkont", invoice.getIdSaldkont()).getResultList();
		if(Objects.nonNull(payments) && payments.size() > 0) {
			return true;
		}
		return false;
	}

	private void deleteAndOpenInvoicedRacunData(MarinaProxy marinaProxy, Saldkont invoice) {
		existsInvoicedRacunData(invoice.getVrstaRacuna());
		List<RacunData> items = em.createNamedQuery("RacunData.getAllByIdSaldkont", RacunData.class).setParameter("idSaldkont", invoice.getIdSaldkont()).getResultList();
		for(RacunData item : items){
			if(Objects.nonNull(item.getIdStoritve())){
				MStoritve service = utilsEJB.findEntity(MStoritve.class, item.getIdStoritve());
				if(Objects.nonNull(service) && Objects.isNull(invoice.getStorno())){
					service.setNRacuna(null);
					service.setZakljucen(BigDecimal.ZERO);
					utilsEJB.updateEntity(marinaProxy, service);
					if(Objects.nonNull(service.getIdDn())){
						MDeNa dn = utilsEJB.findEntity(MDeNa.class, service.getIdDn());
						if(Objects.nonNull(dn)){
							NnstatdnType type = NnstatdnType.fromCode(dn.getStatus());
							if(type == NnstatdnType.INVOICED){
								dn.setStatus(NnstatdnType.CLOSED.toString());
								utilsEJB.updateEntity(marinaProxy, dn);
							}
						}
					}
				}
			}
			if(Objects.nonNull(item.getIdObracun()) && Objects.isNull(invoice.getStorno())){
				SObracun obracun = utilsEJB.findEntity(SObracun.class, item.getIdObracun());
				if(Objects.nonNull(obracun) && !NumberUtils.isEmptyOrZero(obracun.getDelNalog())){
					obracun.setZakljucen(new Long(0).toString());
					obracun.setnRacuna(null);
					utilsEJB.updateEntity(marinaProxy, obracun);
				}
				else if(Objects.nonNull(obracun) && NumberUtils.isEmptyOrZero(obracun.getDelNalog())){
					warehouseDocumentEJB.cancelPosSale(marinaProxy, obracun.getIdObracun(), DateUtils.convertDateToLocalDate(invoice.getDatum()));
				}
			}
			utilsEJB.deleteEntity(marinaProxy, item);
		}		
	}

	private boolean existsInvoicedRacunData(String vrstaRacuna){
		Nknjizba.NknjizbaType type = Nknjizba.NknjizbaType.fromCode(vrstaRacuna);
		// cases are positions in the declaration order of the enum constants
		switch(type.ordinal()){
		case 1:
		case 2:
		case 3:
		case 4:
			return true;
		default:
			return false;
		}
	}

	private void deleteSaldkontData(MarinaProxy marinaProxy, Saldkont invoice) {
		List<SaldkontData> items = em.createNamedQuery("SaldkontData.GetByIdSaldkont", SaldkontData.class).setParameter("idSaldkont", invoice.getIdSaldkont()).getResultList();
		for(SaldkontData item : items){
			em.remove(item);
		}
		
	}

	private void deleteSaldkontKupec(MarinaProxy marinaProxy, Saldkont invoice) {
		List<SaldkontKupec> items = em.createNamedQuery("SaldkontKupec.getByIdSaldkont", SaldkontKupec.class).setParameter("idSaldkont", invoice.getIdSaldkont()).getResultList();
		for(SaldkontKupec item : items){
			em.remove(item);
		}
		
	}

	private void deletePaymentsFromExchange(MarinaProxy marinaProxy, Saldkont invoice) {
		List<Exchange> items = em.createNamedQuery("Exchange.getAllByIdSaldkont", Exchange.class).setParameter("idSaldkont", invoice.getIdSaldkont()).getResultList();
		for(Exchange item : items){
			List<Money> moneyItems = em.createNamedQuery("Money.getAllByIdMenjave", Money.class).setParameter("idMenjave", item.getId()).getResultList();
			for(Money moneyItem : moneyItems){
				em.remove(moneyItem);
			}
			em.remove(item);
		}
		
	}

	private boolean checkIfInvoiceMustBeOpenForDelete(Saldkont invoice) {
		Nknjizba.NknjizbaType type = Nknjizba.NknjizbaType.fromCode(invoice.getVrstaRacuna());
		// cases are positions in the declaration order of the enum constants
		switch(type.ordinal()) {
		case 4:
			return false;
		default:
			return true;			
		}
	}

	private boolean checkIfSaldkontStornoOpenReinvoiceFormByVrstaRacuna(String vrstaRacuna){
		Nknjizba.NknjizbaType type = Nknjizba.NknjizbaType.fromCode(vrstaRacuna);
		if(type != Nknjizba.NknjizbaType.REGISTER && type != Nknjizba.NknjizbaType.BY_POST
				&& type != Nknjizba.NknjizbaType.INVOICE_FB && type != Nknjizba.NknjizbaType.INVOICE_CREDIT_CARDS){
			return false;
		}
		return true;
	}

	@Override
	public boolean checkIfSaldkontStornoOpenReinvoiceForm(Long idSaldkont){
		Saldkont saldkont = utilsEJB.findEntity(Saldkont.class, idSaldkont);
		return checkIfSaldkontStornoOpenReinvoiceFormByVrstaRacuna(saldkont.getVrstaRacuna());
	}

/*
 * Stateless bean handling saldkont records: fiscalization dispatch, export number
 * maintenance, owner transfer, sublease checks and cancellation of record lists.
 */

	@Override
	public Long sendInvoiceAndClosingsToFiscalization(MarinaProxy marinaProxy, Long idSaldkont) throws IrmException {
		// A missing id, a missing record or a type not applicable for fiscalization returns null.
		// Advance closings are sent before the invoice itself, and the id of the invoice's
		// SaldkontFisc is returned when one is created.
		if (Objects.isNull(idSaldkont)) {
			return null;
		}
		Saldkont saldkont = utilsEJB.findEntity(Saldkont.class, idSaldkont);
		if (Objects.isNull(saldkont)) {
			return null;
		}
		if (!fiscalizationEJB.isRecordTypeApplicableForFiscalization(saldkont.getVrstaRacuna())) {
			return null;
		}

		sendInvoiceClosingsToFiscalization(marinaProxy, saldkont);

		return callFiscalization(marinaProxy, idSaldkont, null, null);
	}

	/**
	 * Fiscalizes the advance payment and transfer closings of an invoice; does nothing for a record
	 * that does not exist or is not fiscalizable.
	 */
	@Override
	public void sendInvoiceClosingsToFiscalization(MarinaProxy marinaProxy, Long idSaldkont) throws IrmException {
		Saldkont saldkont = Objects.isNull(idSaldkont) ? null : utilsEJB.findEntity(Saldkont.class, idSaldkont);
		if (Objects.nonNull(saldkont) && fiscalizationEJB.isRecordTypeApplicableForFiscalization(saldkont.getVrstaRacuna())) {
			sendInvoiceClosingsToFiscalization(marinaProxy, saldkont);
		}
	}

	/**
	 * For invoices and register invoices: each closing whose paying record is an advance payment
	 * or transfer of a fiscalized type is sent with the invoice id, the payment id and the closed
	 * amount.
	 */
	private void sendInvoiceClosingsToFiscalization(MarinaProxy marinaProxy, Saldkont saldkont) throws IrmException {
		Long idSaldkont = saldkont.getIdSaldkont();
		Nknjizba.NknjizbaType invoiceType = Nknjizba.NknjizbaType.fromCode(saldkont.getVrstaRacuna());
		if (invoiceType.isInvoice() || invoiceType.isRegisterInvoice()) {
			List<SaldkontZap> closings = em.createNamedQuery("SaldkontZap.getPaymentsByIdSaldkont", SaldkontZap.class)
					.setParameter("idSaldkont", idSaldkont)
					.getResultList();
			for (SaldkontZap closing : closings) {
				Saldkont payment = utilsEJB.findEntity(Saldkont.class, closing.getIdPlSaldkont());
				Nknjizba.NknjizbaType type = Nknjizba.NknjizbaType.fromCode(payment.getVrstaRacuna());
				if (type.isAdvancePaymentOrTransfer() && fiscalizationEJB.isRecordTypeApplicableForFiscalization(payment.getVrstaRacuna())) {
					callFiscalization(marinaProxy, idSaldkont, payment.getIdSaldkont(), closing.getZnesek());
				}
			}
		}
	}

	/**
	 * The SaldkontFisc row is got or created only for types that auto-create it. The fiscalization
	 * server is called in every case, with null when no row was made. An IrmException is rethrown
	 * carrying only its message.
	 */
	private Long callFiscalization(MarinaProxy marinaProxy, Long idSaldkont, Long idPlSaldkont, BigDecimal amount) throws IrmException {
		SaldkontFisc saldkontFisc = null;
		FiscalizationType fiscType = fiscalizationEJB.getFiscalizationType();
		try {
			if (fiscType.isAutoCreateSaldkontFisc()) {
                saldkontFisc = fiscalizationEJB.getOrCreateSaldkontFisc(marinaProxy, idSaldkont, idPlSaldkont, amount);
			}
		} catch (IrmException e) {
			throw new IrmException(e.getMessage());
		}

		fiscalizationEJB.callFiscalizationServer(marinaProxy, saldkontFisc);

		return Objects.nonNull(saldkontFisc) ? saldkontFisc.getIdSaldkontFisc() : null;
	}

	/**
	 * Runs in its own transaction, so the export number stays stored even if the calling
	 * transaction rolls back. A number that is already set is kept.
	 */
	@Override
	@TransactionAttribute(TransactionAttributeType.REQUIRES_NEW)
	public void updateSaldkontExportNr(MarinaProxy marinaProxy, Long idSaldkont, Long rExportNr) {
		Saldkont saldkont = utilsEJB.findEntity(Saldkont.class, idSaldkont);
		if (Objects.nonNull(saldkont) && Objects.isNull(saldkont.getrExportNr())) {
			saldkont.setrExportNr(rExportNr);
			utilsEJB.updateEntity(marinaProxy, saldkont);
		}
	}

	@Override
	@TransactionAttribute(TransactionAttributeType.REQUIRES_NEW)
	public void updateSaldkontZapExportNr(MarinaProxy marinaProxy, Long idSaldkontZap, Long rExportNr) {
		SaldkontZap saldkontZap = utilsEJB.findEntity(SaldkontZap.class, idSaldkontZap);
		if (Objects.nonNull(saldkontZap) && Objects.isNull(saldkontZap.getrExportNr())) {
			saldkontZap.setrExportNr(rExportNr);
			utilsEJB.updateEntity(marinaProxy, saldkontZap);
		}
	}

	/**
	 * Clears the export number unconditionally, also in its own transaction.
	 */
	@Override
	@TransactionAttribute(TransactionAttributeType.REQUIRES_NEW)
	public void emptySaldkontExportNr(MarinaProxy marinaProxy, Long idSaldkont) {
		Saldkont saldkont = utilsEJB.findEntity(Saldkont.class, idSaldkont);
		if (Objects.nonNull(saldkont)) {
			saldkont.setrExportNr(null);
			utilsEJB.updateEntity(marinaProxy, saldkont);
		}
	}

	@Override
	@TransactionAttribute(TransactionAttributeType.REQUIRES_NEW)
	public void emptySaldkontZapExportNr(MarinaProxy marinaProxy, Long idSaldkontZap) {
		SaldkontZap saldkontZap = utilsEJB.findEntity(SaldkontZap.class, idSaldkontZap);
		if (Objects.nonNull(saldkontZap)) {
			saldkontZap.setrExportNr(null);
			utilsEJB.updateEntity(marinaProxy, saldkontZap);
		}
	}

	/**
	 * Refuses a transfer to the same owner. Otherwise the record, its owner link and its exchange
	 * are moved to the new owner.
	 */
	@Override
	public void transferRecordToOwner(MarinaProxy marinaProxy, Long idSaldkont, Long idKupca) throws CheckException {
		Saldkont saldkont = utilsEJB.findEntity(Saldkont.class, idSaldkont);
		if (saldkont.getIdKupca().equals(idKupca)) {
			throw new CheckException(marinaProxy.getTranslation("PLEASE_SELECT_OWNER"));
		}
		saldkont.setIdKupca(idKupca);
		ownerInvoiceEJB.updateSaldkontKupec(marinaProxy, saldkont.getIdSaldkont(), saldkont.getIdKupca());
		if (Objects.nonNull(saldkont.getIdExchange())) {
			exchangeEJB.updateExchangeWithNewOwner(marinaProxy, saldkont.getIdExchange(), idKupca);
		}
		utilsEJB.updateEntity(marinaProxy, saldkont);
	}

	/**
	 * Recalculation is allowed only when sublease records of the configured record type exist,
	 * none of them lies in a concluded period, and no unreversed one has porabljeno above zero.
	 */
	@Override
	public boolean checkRecalculateCreatedSublease(MarinaProxy marinaProxy, Long idSaldkont) {
		Long recordId = settingsEJB.getSubleaseOwnerReceivedInvoiceRecordType(false);
		Nknjizba recordType = utilsEJB.findEntity(Nknjizba.class, recordId);
		if (recordType == null) {
			return false;
		}
		List<Saldkont> subleaseList = getSaldkontByIdSaldkontGenAndVrstaRacuna(idSaldkont, recordType.getSaldkont());
		if (Utils.isNullOrEmpty(subleaseList)) {
			return false;
		}
		for (Saldkont saldkont : subleaseList) {
			if (knjizbaEJB.isBookeepingOrTaxPeriodConcludedOnDate(marinaProxy, saldkont.getDatum())){
				return false;
			}
		}
		List<Saldkont> subleaseList1 = getUnreversedSaldkontByIdSaldkontGenAndVrstaRacuna(idSaldkont, recordType.getSaldkont());
		for (Saldkont sublease : subleaseList1) {
			if (NumberUtils.isBiggerThanZero(sublease.getPorabljeno())) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Links the work order only to advance payments and transfers.
	 */
	@Override
	public void addAssociationForWorkOrder(MarinaProxy marinaProxy, Long idSaldkont, Long idDn) {
		Saldkont saldkont = utilsEJB.findEntity(Saldkont.class, idSaldkont);
		if (saldkont.isAdvancePaymentOrTransferTransaction()) {
			saldkont.setIdDn(idDn);
			updateSaldkont(marinaProxy, saldkont);
		}
	}

	/**
	 * Reverses each selected row with today's date, in a new transaction. Any exception is printed
	 * and rethrown as an IrmException with the same message.
	 */
	@Override
	@TransactionAttribute(TransactionAttributeType.REQUIRES_NEW)
	public void cancelSaldkontList(MarinaProxy marinaProxy, List<VSaldkont> selectedSaldkont, String comment) throws IrmException {
		try {
			for (VSaldkont vsaldkont : selectedSaldkont) {
				cancelSaldkont(marinaProxy, vsaldkont.getSaldkontIdSaldkont(), false, comment, utilsEJB.getCurrentDBDate(), false);
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw new IrmException(e.getMessage());
		}
	}

	/**
	 * Counts one more printed copy: a null kopija becomes 1, otherwise it is incremented. Returns
	 * false for a missing id or record.
	 */
	@Override
	@TransactionAttribute(TransactionAttributeType.REQUIRES_NEW)
	public boolean increaseSaldkontCopyCount(MarinaProxy marinaProxy, Long idSaldkont) {
		if (Objects.isNull(idSaldkont)) {
			return false;
		}
		Saldkont saldkont = utilsEJB.findEntity(Saldkont.class, idSaldkont);
		if (Objects.isNull(saldkont)) {
			return false;
		}

		if (Objects.isNull(saldkont.getKopija())) {
			saldkont.setKopija(1L);
		} else {
			saldkont.setKopija(saldkont.getKopija() + 1);
		}
		updateSaldkont(marinaProxy, saldkont);

		return true;
	}
}
