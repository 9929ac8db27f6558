/*
 * Manages food-and-beverage orders, their status codes and their order lines as a stateless EJB.
 * It validates and saves orders, syncs their lines with the database, and keeps per-line typings
 * that record how much quantity has already been sent to preparation locations. Saving an order
 * fills defaults, assigns a counter-based order number, may create a linked reservation, then
 * inserts, updates or deletes lines and books wasted lines as warehouse wastage traffic. Sending
 * an order prints tickets at the preparation locations of unsent items and then marks those
 * typings sent. Other calls build filtered, paged JPQL queries, prepare invoice payment data from
 * open lines, and move order and line statuses between open, invoiced, cancelled and deleted.
 */
package si.galsavo.mm.ejb.fb;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import javax.ejb.EJB;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.TypedQuery;

import si.galsavo.common.data.FileByteData;
import si.galsavo.common.enums.YesNoKey;
import si.galsavo.common.utils.DateUtils;
import si.galsavo.common.utils.NumberUtils;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.common.utils.Utils;
import si.galsavo.mm.ejb.SKljuciEJBLocal;
import si.galsavo.mm.ejb.SettingsEJBLocal;
import si.galsavo.mm.ejb.kupci.KupciEJBLocal;
import si.galsavo.mm.ejb.report.CrystalReportsEJBLocal;
import si.galsavo.mm.ejb.saldkont.InvoiceDataEJBLocal;
import si.galsavo.mm.ejb.saldkont.MoneyEJBLocal;
import si.galsavo.mm.ejb.saldkont.SaldkontEJBLocal;
import si.galsavo.mm.ejb.sifranti.PrintDeviceEJBLocal;
import si.galsavo.mm.ejb.util.UtilsEJBLocal;
import si.galsavo.mm.ejb.warehouse.WarehouseArticleEJBLocal;
import si.galsavo.mm.ejb.warehouse.WarehouseDocumentEJBLocal;
import si.galsavo.mm.ejb.warehouse.WarehouseMaterialGroupEJBLocal;
import si.galsavo.mm.ejb.warehouse.WarehouseTrafficEJBLocal;
import si.galsavo.mm.entities.FbLocation;
import si.galsavo.mm.entities.FbOrder;
import si.galsavo.mm.entities.FbOrderDetail;
import si.galsavo.mm.entities.FbOrderDetailTyping;
import si.galsavo.mm.entities.FbOrderStatus;
import si.galsavo.mm.entities.FbReservation;
import si.galsavo.mm.entities.MStoritve;
import si.galsavo.mm.entities.Nknjizba;
import si.galsavo.mm.entities.SArtikli;
import si.galsavo.mm.entities.SArtikliWarehouse;
import si.galsavo.mm.entities.SDokument;
import si.galsavo.mm.entities.SGrupe;
import si.galsavo.mm.entities.SPromet;
import si.galsavo.mm.entities.Saldkont;
import si.galsavo.mm.entities.VFbOrder;
import si.galsavo.mm.entities.VMoney;
import si.galsavo.mm.enums.SNastavitveNaziv;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.exceptions.IrmException;
import si.galsavo.mm.util.CommonUtils;
import si.galsavo.mm.util.QueryUtils;
import si.galsavo.mm.utils.data.MarinaProxy;
import si.galsavo.mm.utils.data.PaymentData;
import si.galsavo.mm.utils.data.PriceData;

/**
 * Holds no per-call state of its own; the injected beans and the entity manager are its only
 * fields, so each method works only from its arguments and the database.
 */
@Stateless
public class FbOrderEJB implements FbOrderEJBLocal {
	
	/**
	 * Used here only to build JPQL and named queries; orders, statuses, lines and typings are
	 * inserted, updated and deleted through utilsEJB instead.
	 */
	@PersistenceContext
	private EntityManager em;
	@EJB
	private UtilsEJBLocal utilsEJB;
	@EJB
	private SettingsEJBLocal settingsEJB;
	@EJB
	private SKljuciEJBLocal sKljuciEJB;
	@EJB
	private KupciEJBLocal kupciEJB;
	@EJB
	private WarehouseMaterialGroupEJBLocal warehouseMaterialGroupEJB;
	@EJB
	private WarehouseArticleEJBLocal warehouseArticleEJB;
	@EJB
	private WarehouseDocumentEJBLocal warehouseDocumentEJB;
	@EJB
	private WarehouseTrafficEJBLocal warehouseTrafficEJB;
	@EJB
	private FbLocationEJBLocal fbLocationEJB;
	@EJB
	private FbReservationEJBLocal fbReservationEJB;
	@EJB
	private SaldkontEJBLocal saldkontEJB;
	@EJB
	private InvoiceDataEJBLocal invoiceDataEJB;
	@EJB
	private PrintDeviceEJBLocal printDeviceEJB;
	@EJB
	private CrystalReportsEJBLocal crystalReportsEJB;
	@EJB
	private FbPriceListEJBLocal fbPriceListEJB;
	@EJB
	private MoneyEJBLocal moneyEJB;
	
	
	/********************************************************************************************************************************/
	/**************************************************** FbOrderStatus EJB *********************************************************/
	/********************************************************************************************************************************/
	
	@Override
	public void insertFbOrderStatus(MarinaProxy marinaProxy, FbOrderStatus fbOrderStatus) {
		// Defaults are applied before the insert, so a status saved without an active flag is
		// stored as active.
		setDefaultFbOrderStatusValues(marinaProxy, fbOrderStatus);
		utilsEJB.insertEntity(marinaProxy, fbOrderStatus);
		
	}

	/**
	 * Fills the flag only when it is blank, so an explicit "not active" value coming from the
	 * caller is kept.
	 */
	private void setDefaultFbOrderStatusValues(MarinaProxy marinaProxy, FbOrderStatus fbOrderStatus) {
		if(StringUtils.isBlank(fbOrderStatus.getActive())) {
			fbOrderStatus.setActive(YesNoKey.YES.engVal());
		}
	}

	@Override
	public void updateFbOrderStatus(MarinaProxy marinaProxy, FbOrderStatus fbOrderStatus) {
		utilsEJB.updateEntity(marinaProxy, fbOrderStatus);
		
	}

	/**
	 * Validation runs first, so a status without a description throws CheckException and nothing
	 * is written; isNewEntry then decides between insert and update.
	 */
	@Override
	public void checkAndInsertOrUpdateFbOrderStatus(MarinaProxy marinaProxy, FbOrderStatus fbOrderStatus) throws CheckException {
		checkFbOrderStatus(marinaProxy, fbOrderStatus);
		
		if(fbOrderStatus.isNewEntry()) {
			insertFbOrderStatus(marinaProxy, fbOrderStatus);
		} else {
			updateFbOrderStatus(marinaProxy, fbOrderStatus);
		}
	}

	private void checkFbOrderStatus(MarinaProxy marinaProxy, FbOrderStatus fbOrderStatus) throws CheckException {
		if(StringUtils.isBlank(fbOrderStatus.getDescription())) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("DESCRIPTION_NS")));
		}
	}
	
	/**
	 * Shares the WHERE builder and parameter binder with the list query, so the count a pager
	 * shows is taken under the same filters as the rows it pages through.
	 */
	@Override
	public Long getFbOrderStatusFilterResultsCount(MarinaProxy marinaProxy, FbOrderStatus fbOrderStatusFilterData) {
		String queryStr = createQueryStringWithoutSortConditionForFbOrderStatus(fbOrderStatusFilterData, true);
		TypedQuery<Long> query = setParametersAndReturnQueryForFbOrderStatus(marinaProxy, Long.class, fbOrderStatusFilterData, queryStr);
		return QueryUtils.getSingleResultOrNull(query);
	}

	/**
	 * Passing -1 for both startIndex and count returns every matching row; any other pair pages
	 * the sorted result, e.g. startIndex 20 and count 10 return rows 21 to 30.
	 */
	@Override
	public List<FbOrderStatus> getFbOrderStatusFilterResultList(MarinaProxy marinaProxy, int startIndex, int count,
			FbOrderStatus fbOrderStatusFilterData, LinkedHashMap<String, Boolean> propSortStates) {
		String sortCriteria = getFbOrderStatusSortCriteria(marinaProxy, "F", propSortStates);
		StringBuilder queryIdStr = new StringBuilder(createQueryStringWithoutSortConditionForFbOrderStatus(fbOrderStatusFilterData, false));
		queryIdStr.append(sortCriteria);
		
		TypedQuery<FbOrderStatus> query = setParametersAndReturnQueryForFbOrderStatus(
				marinaProxy, FbOrderStatus.class, fbOrderStatusFilterData, queryIdStr.toString());
		if(startIndex == -1 && count == -1) {
			return query.getResultList();
		} else {
			return query.setFirstResult(startIndex).setMaxResults(count).getResultList();
		}
	}

	/**
	 * The always-true id condition lets every optional filter begin with AND. The description is a
	 * case-insensitive prefix match, and the active clause is added only when the filter's flag
	 * reads as true, so a blank or false flag lists inactive statuses as well.
	 */
	private String createQueryStringWithoutSortConditionForFbOrderStatus(FbOrderStatus fbOrderStatusFilterData, boolean count) {
		StringBuilder queryBuilder = new StringBuilder();
		if(count) {
			queryBuilder.append("SELECT COUNT(F) ");
			queryBuilder.append("FROM FbOrderStatus F ");
		} else {
			queryBuilder.append("SELECT F FROM FbOrderStatus F ");
		}
		queryBuilder.append("WHERE F.idFbOrderStatus IS NOT NULL ");
		
		if(StringUtils.isNotBlank(fbOrderStatusFilterData.getDescription())) {
			queryBuilder.append("AND UPPER(F.description) LIKE :description ");
		}
		if(StringUtils.getBoolFromEngStr(fbOrderStatusFilterData.getActive())) {
			queryBuilder.append("AND F.active = 'Y' ");
		}
		return queryBuilder.toString();
	}
	
	/**
	 * Must bind exactly the parameters the builder added, under the same conditions, or the query
	 * fails on a missing or unknown parameter. The description is trimmed, upper-cased with the
	 * user's locale and given a trailing %, so "bar " becomes "BAR%".
	 */
	private <T> TypedQuery<T> setParametersAndReturnQueryForFbOrderStatus(MarinaProxy marinaProxy, Class<T> targetClass,
			FbOrderStatus fbOrderStatusFilterData, String queryStr) {
		TypedQuery<T> query = em.createQuery(queryStr, targetClass);
		if(StringUtils.isNotBlank(fbOrderStatusFilterData.getDescription())) {
			query.setParameter("description", StringUtils.trimAndSetToUpperCase(marinaProxy.getLocale(), fbOrderStatusFilterData.getDescription()) + "%");
		}
		return query;
	}

	/**
	 * Without caller sort states the list falls back to description with the flag true; the entity
	 * prefix and id property are handed to QueryUtils together with whichever map is used.
	 */
	private String getFbOrderStatusSortCriteria(MarinaProxy marinaProxy, String entityPrefix, LinkedHashMap<String, Boolean> propertiesSortStates) {
		if(Utils.isNullOrEmpty(propertiesSortStates)) {
			LinkedHashMap<String, Boolean> defaultPropSortStates = new LinkedHashMap<>();
			defaultPropSortStates.put("description", true);
			return QueryUtils.createSortCriteria(entityPrefix, "idFbOrderStatus", defaultPropSortStates);
		} else {
			return QueryUtils.createSortCriteria(entityPrefix, "idFbOrderStatus", propertiesSortStates);
		}
	}
	
	/********************************************************************************************************************************/
	/***************************************************** FbOrder EJB **************************************************************/
	/********************************************************************************************************************************/
	
	@Override
	public void checkAndInsertOrUpdateFbOrder(MarinaProxy marinaProxy, FbOrder fbOrder) throws IrmException {
		// Fields are checked before anything is written. Lines are synced only when the order
		// carries a line list: a null list leaves stored lines untouched, while an empty list
		// makes the sync delete every stored line of the order.
		checkFbOrder(marinaProxy, fbOrder);
		
		// Captured before the order is persisted, so the branch below still knows the order was
		// new after the insert has run.
		boolean newEntry = fbOrder.isNewEntry();
		if(newEntry) {
			insertFbOrder(marinaProxy, fbOrder);
		} else {
			updateFbOrder(marinaProxy, fbOrder);
		}
		if(Objects.nonNull(fbOrder.getOrderDetails())) {
			if(newEntry) {
				// Lines of a new order cannot carry their parent id yet; they are stamped with the
				// id the insert produced before they are saved.
				fbOrder.getOrderDetails().forEach(od -> od.setIdFbOrder(fbOrder.getIdFbOrder()));
			}
			insertOrUpdateFbOrderDetails(marinaProxy, fbOrder.getIdFbOrder(), fbOrder.getOrderDetails());
			
			// The wastage pass runs only when at least one incoming line has a non-blank waste
			// value; it then re-reads every line of the order from the database.
			if(fbOrder.getOrderDetails().stream().anyMatch(od -> StringUtils.isNotBlank(od.getWaste()))) {
				insertOrUpdateWastageTrafficFromFbOrderDetails(marinaProxy, fbOrder);
			}
		}
	}
	
	/**
	 * Fails on the first missing value in this order: number, table (either its id or a free table
	 * name), status, start date, end date. Because insert runs after this check, callers fill
	 * these beforehand, for example through the public setDefaultFbOrderValues.
	 */
	private void checkFbOrder(MarinaProxy marinaProxy, FbOrder fbOrder) throws CheckException {
		if(StringUtils.isBlank(fbOrder.getOrderNumber())) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("ORDER_NUMBER")));
		}
		if(Objects.isNull(fbOrder.getIdFbTable()) && StringUtils.isBlank(fbOrder.getTableName())) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("FB_TABLE_NS")));
		}
		if(Objects.isNull(fbOrder.getIdStatus())) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("STATUS_NS")));
		}
		if(Objects.isNull(fbOrder.getDateFrom())) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("DATE_FROM")));
		}
		if(Objects.isNull(fbOrder.getDateTo())) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("DATE_TO")));
		}
	}
	
	/**
	 * Whatever number passed validation is overwritten here with a counter value taken with
	 * updateCounter true. The reservation is created before the insert so its id is saved with the
	 * order in the same insert; the returned id is the one the insert set on the entity.
	 */
	@Override
	public Long insertFbOrder(MarinaProxy marinaProxy, FbOrder fbOrder) {
		setDefaultFbOrderValues(marinaProxy, fbOrder);
		fbOrder.setOrderNumber(getOrderNumber(marinaProxy, fbOrder, true));
		fbOrder.setUserCreated(CommonUtils.getUserFromProxyOrDefault(marinaProxy));
		fbOrder.setDateCreated(utilsEJB.getCurrentDBLocalDateTime());
		
		createAndInsertFbReservationFromOrderIfNeeded(marinaProxy, fbOrder);
		
		utilsEJB.insertEntity(marinaProxy, fbOrder);
		return fbOrder.getIdFbOrder();
	}

	/**
	 * A reservation is made only when the order has none yet, its location exists, and that
	 * location's createReservationFromOrder flag reads as true.
	 */
	private void createAndInsertFbReservationFromOrderIfNeeded(MarinaProxy marinaProxy, FbOrder fbOrder) {
		FbLocation fbLocation = utilsEJB.findEntity(FbLocation.class, fbOrder.getIdFbLocation());
		if(Objects.isNull(fbOrder.getIdFbReservation()) && Objects.nonNull(fbLocation) && StringUtils.getBoolFromEngStr(fbLocation.getCreateReservationFromOrder())) {
			createAndInsertFbReservationFromOrder(marinaProxy, fbOrder);
		}
	}

	private void createAndInsertFbReservationFromOrder(MarinaProxy marinaProxy, FbOrder fbOrder) {
		FbReservation reservation = createFbReservationFromOrder(marinaProxy, fbOrder);
		fbReservationEJB.insertFbReservation(marinaProxy, reservation);
		
		fbOrder.setIdFbReservation(reservation.getIdFbReservation());
	}

	/**
	 * Copies table, customer and the time window from the order and flags the reservation as
	 * created from an order, which is what later allows deleteFbReservationFromOrderIfNeeded to
	 * remove it.
	 */
	private FbReservation createFbReservationFromOrder(MarinaProxy marinaProxy, FbOrder fbOrder) {
		FbReservation reservation = new FbReservation();
		reservation.setIdFbTable(fbOrder.getIdFbTable());
		reservation.setIdLastnika(fbOrder.getIdLastnika());
		reservation.setDateFrom(fbOrder.getDateFrom());
		reservation.setDateTo(fbOrder.getDateTo());
		reservation.setCreatedFromOrder(YesNoKey.YES.engVal());
		return reservation;
	}

	/**
	 * Step order matters: the location is resolved first so table and profit center can be taken
	 * from it, dateFrom is set before dateTo and before the order number, which is taken on
	 * dateFrom's date. Example: dateFrom 12:00 with a slot setting of 90 minutes gives dateTo
	 * 13:30.
	 */
	@Override
	public void setDefaultFbOrderValues(MarinaProxy marinaProxy, FbOrder fbOrder) {
		if(Objects.isNull(fbOrder.getIdFbLocation())) {
			fbOrder.setIdFbLocation(marinaProxy.getFbLocationId());
		}
		FbLocation location = null;
		if (Objects.nonNull(fbOrder.getIdFbLocation())) {
			location = utilsEJB.findEntity(FbLocation.class, fbOrder.getIdFbLocation());
		}
		if(Objects.isNull(fbOrder.getIdFbTable())) {
			fbOrder.setIdFbTable(Objects.nonNull(location) ? location.getIdFbTable() : null);
		}
		if(Objects.isNull(fbOrder.getDateFrom())) {
			fbOrder.setDateFrom(utilsEJB.getCurrentDBLocalDateTime());
		}
		if(Objects.isNull(fbOrder.getDateTo())) {
			fbOrder.setDateTo(fbOrder.getDateFrom().plusMinutes(settingsEJB.getMarinaMarinaIntegerSetting(SNastavitveNaziv.FB_DEFAULT_TIME_SLOT, false)));
		}
		if(Objects.isNull(fbOrder.getIdStatus())) {
			fbOrder.setIdStatus(FbOrderStatus.Status.OPEN.getCode());
		}
		// Taken with updateCounter false, so the counter is not advanced here; insertFbOrder later
		// takes the number that advances it.
		if(StringUtils.isBlank(fbOrder.getOrderNumber())) {
			fbOrder.setOrderNumber(getOrderNumber(marinaProxy, fbOrder, false));
		}
		// Orders without a customer are assigned the POS customer from kupciEJB.
		if(Objects.isNull(fbOrder.getIdLastnika())) {
			fbOrder.setIdLastnika(kupciEJB.getPosCustomerId(marinaProxy));
		}
		if(Objects.isNull(fbOrder.getProfitCenter())) {
			fbOrder.setProfitCenter(Objects.nonNull(location) ? location.getProfitCenter() : null);
		}
	}

	/**
	 * The counter id comes from a setting and the counter is read for the order's dateFrom, so
	 * numbering follows the order's date rather than today's.
	 */
	private String getOrderNumber(MarinaProxy marinaProxy, FbOrder mDeNa, boolean updateCounter) {
		String counterId = settingsEJB.getMarinaMarinaStringSetting(SNastavitveNaziv.FB_ORDER_NUMBER_COUNTER, false);
		return sKljuciEJB.getCounterOnDate(marinaProxy, counterId, DateUtils.convertLocalDateTimeToDate(mDeNa.getDateFrom()), updateCounter, null).getCounterFormattedValue();
	}

	@Override
	public void updateFbOrder(MarinaProxy marinaProxy, FbOrder fbOrder) {
		utilsEJB.updateEntity(marinaProxy, fbOrder);
	}
	
	/**
	 * Syncs in three passes against the lines stored before any change: incoming ids not stored
	 * are inserted, stored ids are updated, and stored lines missing from the incoming list are
	 * deleted with their typings. Example: stored {10, 11}, incoming {11, 0} inserts 0 under a new
	 * id, updates 11 and deletes 10.
	 */
	private void insertOrUpdateFbOrderDetails(MarinaProxy marinaProxy, Long idFbOrder, List<FbOrderDetail> fbOrderDetails) {
		List<FbOrderDetail> existingOrderDetails = getAllOrderDetailsForOrder(idFbOrder);
			
		for(FbOrderDetail orderDetail : fbOrderDetails) {
			if(existingOrderDetails.stream().noneMatch(ed -> NumberUtils.isEqualTo(ed.getIdFbOrderDetail(), orderDetail.getIdFbOrderDetail()))) {
				insertFbOrderDetailAndTyping(marinaProxy, orderDetail);
			}
		}
		// existingOrderDetails was read before the insert pass, so lines just inserted above are
		// not found here and are not updated a second time.
		for(FbOrderDetail orderDetail : fbOrderDetails) {
			if(existingOrderDetails.stream().anyMatch(ed -> NumberUtils.isEqualTo(ed.getIdFbOrderDetail(), orderDetail.getIdFbOrderDetail()))) {
				updateFbOrderDetailAndTyping(marinaProxy, orderDetail);
			}
		}
		// Deletion is driven by absence from the incoming list, so the caller must send every line
		// it wants to keep.
		for(FbOrderDetail existingOrderDetail : existingOrderDetails) {
			if(fbOrderDetails.stream().noneMatch(od -> NumberUtils.isEqualTo(od.getIdFbOrderDetail(), existingOrderDetail.getIdFbOrderDetail()))) {
				deleteFbOrderDetailAndTypings(marinaProxy, existingOrderDetail);
			}
		}
	}
	
	/**
	 * The detail is inserted first because the typing references its new id; a new line gets one
	 * unsent typing for its whole quantity, e.g. quantity 3 gives a typing of 3 not yet sent.
	 */
	private void insertFbOrderDetailAndTyping(MarinaProxy marinaProxy, FbOrderDetail fbOrderDetail) {
		insertFbOrderDetail(marinaProxy, fbOrderDetail);
		
		insertFbOrderDetailTyping(marinaProxy, new FbOrderDetailTyping(fbOrderDetail.getIdFbOrderDetail(), fbOrderDetail.getQuantity()));
	}
	
	/**
	 * The id is cleared before the insert so temporary ids, such as the 0, 1, 2 given to reinvoice
	 * copies, are never used as keys.
	 */
	private void insertFbOrderDetail(MarinaProxy marinaProxy, FbOrderDetail fbOrderDetail) {
		setDefaultFbOrderDetailValues(marinaProxy, fbOrderDetail);
		fbOrderDetail.setIdFbOrderDetail(null);
		utilsEJB.insertEntity(marinaProxy, fbOrderDetail);
	}
	
	/**
	 * A line without quantity counts as one unit and a line without status starts as open.
	 */
	private void setDefaultFbOrderDetailValues(MarinaProxy marinaProxy, FbOrderDetail fbOrderDetail) {
		if(Objects.isNull(fbOrderDetail.getQuantity())) {
			fbOrderDetail.setQuantity(BigDecimal.ONE);
		}
		if(Objects.isNull(fbOrderDetail.getIdStatus())) {
			fbOrderDetail.setIdStatus(FbOrderStatus.Status.OPEN.getCode());
		}
	}
	
	private void insertFbOrderDetailTyping(MarinaProxy marinaProxy, FbOrderDetailTyping fbOrderDetailTyping) {
		setDefaultFbOrderDetailTypingValues(fbOrderDetailTyping);
		utilsEJB.insertEntity(marinaProxy, fbOrderDetailTyping);
	}
	
	private void setDefaultFbOrderDetailTypingValues(FbOrderDetailTyping fbOrderDetailTyping) {
		if(Objects.isNull(fbOrderDetailTyping.getSent())) {
			fbOrderDetailTyping.setSent(YesNoKey.NO.engVal());
		}
	}

	/**
	 * Keeps the typings summing to the line's quantity. Example: quantity 5 with typings sent 3
	 * and unsent 1 gives sum 4 and difference 1, so the unsent typing becomes 1 + 1 = 2. If every
	 * typing was already sent, the difference goes into a new typing, which is negative when the
	 * quantity was lowered below what was sent.
	 */
	private void updateFbOrderDetailAndTyping(MarinaProxy marinaProxy, FbOrderDetail fbOrderDetail) {
		updateFbOrderDetail(marinaProxy, fbOrderDetail);
			
		List<FbOrderDetailTyping> typings = getTypingsForOrderDetailId(fbOrderDetail.getIdFbOrderDetail());
		BigDecimal quantitySum = getQuantitySumFromOrderDetailTypings(typings);
		if(!NumberUtils.isEqualTo(fbOrderDetail.getQuantity(), quantitySum)) {
			BigDecimal quantityDifference = NumberUtils.subtract(fbOrderDetail.getQuantity(), quantitySum);
			// Only the first unsent typing is changed; it is set to the sum of all unsent
			// quantities plus the difference.
			FbOrderDetailTyping notSentTyping = typings.stream().filter(t -> !t.wasAlreadySent()).findFirst().orElse(null);
			if(Objects.isNull(notSentTyping)) {
				insertFbOrderDetailTyping(marinaProxy, new FbOrderDetailTyping(fbOrderDetail.getIdFbOrderDetail(), quantityDifference));
			} else {
				BigDecimal notSentQuantity = getNotSentQuantitySumFromOrderDetailTypings(typings);
				notSentTyping.setQuantity(NumberUtils.sum(notSentQuantity, quantityDifference));
				updateFbOrderDetailTyping(marinaProxy, notSentTyping);
			}
		}
	}
	
	private void updateFbOrderDetailTyping(MarinaProxy marinaProxy, FbOrderDetailTyping fbOrderDetailTyping) {
		utilsEJB.updateEntity(marinaProxy, fbOrderDetailTyping);
	}
	
	private void updateFbOrderDetail(MarinaProxy marinaProxy, FbOrderDetail fbOrderDetail) {
		utilsEJB.updateEntity(marinaProxy, fbOrderDetail);
	}
	
	private List<FbOrderDetailTyping> getTypingsForOrderDetailId(Long idFbOrderDetail) {
		TypedQuery<FbOrderDetailTyping> query = em.createNamedQuery("FbOrderDetailTyping.getAllByIdFbOrderDetail", FbOrderDetailTyping.class);
		query.setParameter("idFbOrderDetail", idFbOrderDetail);
		return query.getResultList();
	}
	
	/**
	 * Sums every typing, sent or not; an empty list gives zero, so a line with no typings gets one
	 * for its full quantity.
	 */
	private BigDecimal getQuantitySumFromOrderDetailTypings(List<FbOrderDetailTyping> orderDetailTypings) {
		return orderDetailTypings.stream().map(odt -> odt.getQuantity()).reduce(BigDecimal.ZERO, BigDecimal::add);
	}
	
	private BigDecimal getNotSentQuantitySumFromOrderDetailTypings(List<FbOrderDetailTyping> orderDetailTypings) {
		return orderDetailTypings.stream().filter(odt -> !odt.wasAlreadySent()).map(odt -> odt.getQuantity()).reduce(BigDecimal.ZERO, BigDecimal::add);
	}
	
	/**
	 * Typings are removed before the line itself so none is left pointing at a deleted line.
	 */
	private void deleteFbOrderDetailAndTypings(MarinaProxy marinaProxy, FbOrderDetail fbOrderDetail) {
		List<FbOrderDetailTyping> typings = getTypingsForOrderDetailId(fbOrderDetail.getIdFbOrderDetail());
		utilsEJB.deleteEntities(marinaProxy, typings);
		
		deleteFbOrderDetail(marinaProxy, fbOrderDetail);
	}
	
	private void deleteFbOrderDetail(MarinaProxy marinaProxy, FbOrderDetail fbOrderDetail) {
		utilsEJB.deleteEntity(marinaProxy, fbOrderDetail);
	}
	
	/**
	 * Flushes first so the named query below sees the lines inserted and updated earlier in the
	 * same call.
	 */
	private void insertOrUpdateWastageTrafficFromFbOrderDetails(MarinaProxy marinaProxy, FbOrder fbOrder) {
		utilsEJB.flush();
		List<FbOrderDetail> orderDetails = getAllOrderDetailsForOrder(fbOrder.getIdFbOrder());
		for(FbOrderDetail orderDetail : orderDetails) {
			if(StringUtils.isNotBlank(orderDetail.getWaste())) {
				insertOrUpdateWastageTrafficFromFbOrderDetail(marinaProxy, fbOrder, orderDetail);
			}
		}
	}
	
	/**
	 * A line with a waste value but not marked wasted has its wastage traffic removed; a wasted
	 * line gets traffic only when it has none yet, so saving the same order again does not book
	 * the wastage twice.
	 */
	private void insertOrUpdateWastageTrafficFromFbOrderDetail(MarinaProxy marinaProxy, FbOrder fbOrder, FbOrderDetail fbOrderDetail) {
		List<SPromet> trafficList = warehouseTrafficEJB.getAllWarehouseTrafficForFbOrderDetail(fbOrderDetail.getIdFbOrderDetail());
		
		if(!fbOrderDetail.isWasted()) {
			for(SPromet traffic : trafficList) {
				warehouseTrafficEJB.deleteSPromet(marinaProxy, traffic.getIdPromet());
			}
		} else if(Utils.isNullOrEmpty(trafficList)) {
			insertWarehouseTrafficDataFromFbOrderDetail(marinaProxy, fbOrder, fbOrderDetail);
		}
	}
	
	/**
	 * A recipe product books one traffic row per recipe component, each with the component
	 * quantity times the line quantity, e.g. 0.2 per portion times 3 portions gives 0.6; any other
	 * product books a single row priced from the line itself.
	 */
	private void insertWarehouseTrafficDataFromFbOrderDetail(MarinaProxy marinaProxy, FbOrder fbOrder, FbOrderDetail fbOrderDetail) {
		SArtikli product = utilsEJB.findEntity(SArtikli.class, fbOrderDetail.getIdArtikel());
		if(StringUtils.getBoolFromEngStr(product.getRecipe())) {
			List<SArtikliWarehouse> recipeArticles = warehouseArticleEJB.getWarehouseArticlesByIdArtikel(product.getIdArtikel());
			for(SArtikliWarehouse recipeArticle : recipeArticles) {
				SPromet traffic = createWarehouseTrafficDataFromArticle(marinaProxy, fbOrder.getDateFrom().toLocalDate(), fbOrderDetail.getIdFbOrderDetail(), recipeArticle.getIdArtikelDetail());
				setWarehouseQuantityPriceDataFromRecipeArticle(marinaProxy, fbOrder, traffic, recipeArticle.getIdArtikelDetail(), NumberUtils.multiply(recipeArticle.getQuantity(), fbOrderDetail.getQuantity()));
				
				warehouseTrafficEJB.insertSPromet(marinaProxy, traffic);
			}
		} else {
			SPromet traffic = createWarehouseTrafficDataFromArticle(marinaProxy, fbOrder.getDateFrom().toLocalDate(), fbOrderDetail.getIdFbOrderDetail(), fbOrderDetail.getIdArtikel());
			setWarehouseQuantityPriceDataFromFbOrderDetail(marinaProxy, traffic, fbOrderDetail);
			traffic.setIdFbOrderDetail(fbOrderDetail.getIdFbOrderDetail());
			
			warehouseTrafficEJB.insertSPromet(marinaProxy, traffic);
		}
		
	}
	
	/**
	 * The warehouse comes from the user's current location, and the wastage issue document is one
	 * per warehouse and order date, reused or added by addOrReturnClosedIssue; unit, name and tax
	 * data are copied from the product.
	 */
	private SPromet createWarehouseTrafficDataFromArticle(MarinaProxy marinaProxy, LocalDate documentDate, Long idFbOrderDetail, Long idArtikel) {
		String warehouseId = fbLocationEJB.getWarehouseIdFromCurrentFbLocation(marinaProxy);
		SDokument wastageIssue = warehouseDocumentEJB.addOrReturnClosedIssue(marinaProxy, warehouseId, documentDate, SDokument.IssueType.WASTAGE);
		SArtikli product = utilsEJB.findEntity(SArtikli.class, idArtikel);
		
		SPromet promet = new SPromet();
		promet.setIdDokument(wastageIssue.getIdDokument());
		promet.setIdArtikel(idArtikel);
		promet.setIdEnota(product.getIdEnota());
		promet.setNaziv(product.getNaziv1());
		promet.setIdDavek(product.getIdDavek());
		promet.setDavStopnja(product.getDavStopnja());
		promet.setIdFbOrderDetail(idFbOrderDetail);
		
		return promet;
	}
	
	/**
	 * The gross unit price is total over quantity, zero when the quantity is empty or zero, then
	 * turned net with the product's tax rate. Example: total 12 for quantity 3 gives a gross unit
	 * price of 4; the amount field keeps the line total of 12.
	 */
	private void setWarehouseQuantityPriceDataFromFbOrderDetail(MarinaProxy marinaProxy, SPromet promet, FbOrderDetail orderDetail) {
		BigDecimal pricePerUnit = NumberUtils.isEmptyOrZero(orderDetail.getQuantity()) ? BigDecimal.ZERO : CommonUtils.divide(orderDetail.getTotalPrice(), orderDetail.getQuantity());
		BigDecimal netUnitAmount = CommonUtils.getNetPriceFromGrossPrice(pricePerUnit, promet.getDavStopnja());
		
		promet.setKolicina(orderDetail.getQuantity());
		promet.setCena(netUnitAmount);
		promet.setZnesek(orderDetail.getTotalPrice());
	}
	
	/**
	 * Looks the component up in the price list on the order's start time for the order's customer;
	 * without a price the unit price is zero. Only quantity and net unit price are set here.
	 */
	private void setWarehouseQuantityPriceDataFromRecipeArticle(MarinaProxy marinaProxy, FbOrder fbOrder, SPromet promet, Long idArtikel, BigDecimal quantity) {
		PriceData priceData = fbPriceListEJB.getPriceForProduct(marinaProxy, fbOrder.getDateFrom(), idArtikel, fbOrder.getIdLastnika());
		BigDecimal grossUnitAmount = Objects.nonNull(priceData) ? priceData.getBrutoDomaca() : BigDecimal.ZERO;
		BigDecimal netUnitAmount = CommonUtils.getNetPriceFromGrossPrice(grossUnitAmount, promet.getDavStopnja());
		
		promet.setKolicina(quantity);
		promet.setCena(netUnitAmount);
	}

	/**
	 * An id that finds no order is ignored.
	 */
	@Override
	public void markFbOrderAsDeleted(MarinaProxy marinaProxy, Long idFbOrder) {
		FbOrder fbOrder = utilsEJB.findEntity(FbOrder.class, idFbOrder);
		markFbOrderAsDeleted(marinaProxy, fbOrder);
	}
	
	/**
	 * Returns early for a missing or already deleted order, so repeated calls neither rewrite it
	 * nor touch its reservation again.
	 */
	private void markFbOrderAsDeleted(MarinaProxy marinaProxy, FbOrder fbOrder) {
		if(Objects.isNull(fbOrder) || fbOrder.getOrderStatus().isDeleted()) {
			return;
		}
		fbOrder.setIdStatus(FbOrderStatus.Status.DELETED.getCode());
		utilsEJB.updateEntity(marinaProxy, fbOrder);
		
		deleteFbReservationFromOrderIfNeeded(marinaProxy, fbOrder);
	}

	/**
	 * Only a reservation created from an order is deleted, and only when the count of active
	 * orders on it is zero or less; this order's status was changed before the count is taken.
	 */
	private void deleteFbReservationFromOrderIfNeeded(MarinaProxy marinaProxy, FbOrder fbOrder) {
		FbReservation reservation = utilsEJB.findEntity(FbReservation.class, fbOrder.getIdFbReservation());
		if(Objects.nonNull(reservation) && StringUtils.getBoolFromEngStr(reservation.getCreatedFromOrder()) && countAllActiveFbOrdersForReservation(fbOrder.getIdFbReservation()) <= 0) {
			fbReservationEJB.markFbReservationAsDeleted(marinaProxy, reservation);
		}
	}
	
	/**
	 * A null count from the query is treated as zero.
	 */
	private Long countAllActiveFbOrdersForReservation(Long idFbReservation) {
		TypedQuery<Long> query = em.createNamedQuery("FbOrder.countAllActiveByIdFbReservation", Long.class);
		query.setParameter("idFbReservation", idFbReservation);
		return NumberUtils.zeroIfNull(QueryUtils.getFirstResultOrNull(query));
	}

	@Override
	public Long getFbOrderFilterResultsCount(MarinaProxy marinaProxy, VFbOrder fbOrderFilterData) {
		String queryStr = createQueryStringWithoutSortConditionForFbOrder(fbOrderFilterData, true);
		TypedQuery<Long> query = setParametersAndReturnQueryForFbOrder(marinaProxy, Long.class, fbOrderFilterData, queryStr);
		return QueryUtils.getSingleResultOrNull(query);
	}

	/**
	 * Only paged calls fill saldkont numbers and total paid; with -1 for both startIndex and count
	 * the view rows come back without these calculated values.
	 */
	@Override
	public List<VFbOrder> getFbOrderFilterResultList(MarinaProxy marinaProxy, int startIndex, int count,
			VFbOrder fbOrderFilterData, LinkedHashMap<String, Boolean> propSortStates) {
		String sortCriteria = getFbOrderSortCriteria(marinaProxy, "V", propSortStates);
		StringBuilder queryIdStr = new StringBuilder(createQueryStringWithoutSortConditionForFbOrder(fbOrderFilterData, false));
		queryIdStr.append(sortCriteria);
		
		TypedQuery<VFbOrder> query = setParametersAndReturnQueryForFbOrder(marinaProxy, VFbOrder.class, fbOrderFilterData, queryIdStr.toString());
		List<VFbOrder> resultList;
		if(startIndex == -1 && count == -1) {
			resultList = query.getResultList();
		} else {
			resultList = query.setFirstResult(startIndex).setMaxResults(count).getResultList();
			setCalculatedValuesToFbOrderResults(resultList);
		}
		return resultList;
	}
	
	/**
	 * The date filters select orders whose window overlaps the filter range: an order from 09:00
	 * to 11:00 matches a filter from 10:00 to 12:00 because 11:00 >= 10:00 and 09:00 <= 12:00.
	 */
	private String createQueryStringWithoutSortConditionForFbOrder(VFbOrder fbOrderFilterData, boolean count) {
		StringBuilder queryBuilder = new StringBuilder();
		if(count) {
			queryBuilder.append("SELECT COUNT(V) ");
			queryBuilder.append("FROM VFbOrder V ");
		} else {
			queryBuilder.append("SELECT V FROM VFbOrder V ");
		}
		queryBuilder.append("WHERE V.idFbOrder IS NOT NULL ");
		
		if(Objects.nonNull(fbOrderFilterData.getDateFromFilter())) {
			queryBuilder.append("AND V.dateTo >= :dateFromFilter ");
		}
		if(Objects.nonNull(fbOrderFilterData.getDateToFilter())) {
			queryBuilder.append("AND V.dateFrom <= :dateToFilter ");
		}
		if(Objects.nonNull(fbOrderFilterData.getIdFbLocation())) {
			queryBuilder.append("AND V.idFbLocation = :idFbLocation ");
		}
		if(Objects.nonNull(fbOrderFilterData.getIdFbTable())) {
			queryBuilder.append("AND V.idFbTable = :idFbTable ");
		}
		if(Objects.nonNull(fbOrderFilterData.getIdStatus())) {
			queryBuilder.append("AND V.idStatus = :idStatus ");
		}
		if(Objects.nonNull(fbOrderFilterData.getIdFbReservation())) {
			queryBuilder.append("AND V.idFbReservation = :idFbReservation ");
		}
		if(StringUtils.isNotBlank(fbOrderFilterData.getOrderNumber())) {
			queryBuilder.append("AND UPPER(V.orderNumber) LIKE :orderNumber ");
		}
		if(StringUtils.isNotBlank(fbOrderFilterData.getTableDescription())) {
			queryBuilder.append("AND UPPER(V.tableDescription) LIKE :tableDescription ");
		}
		if(StringUtils.isNotBlank(fbOrderFilterData.getOwner())) {
			queryBuilder.append("AND UPPER(V.owner) LIKE :owner ");
		}
		if(StringUtils.isNotBlank(fbOrderFilterData.getKupciYachtClubId())) {
			queryBuilder.append("AND V.kupciYachtClubId = :kupciYachtClubId ");
		}
		if(StringUtils.isNotBlank(fbOrderFilterData.getUserCreated())) {
			queryBuilder.append("AND V.userCreated = :userCreated ");
		}
		if(StringUtils.isNotBlank(fbOrderFilterData.getProfitCenter())) {
			queryBuilder.append("AND V.profitCenter = :profitCenter ");
		}
		// Each NOT IN clause is added only for a non-empty list.
		if(Utils.isNotNullOrEmpty(fbOrderFilterData.getIdFbOrderExcludeList())) {
			queryBuilder.append("AND V.idFbOrder NOT IN :idFbOrderExcludeLIst ");
		}
		if(Utils.isNotNullOrEmpty(fbOrderFilterData.getIdStatusExcludeList())) {
			queryBuilder.append("AND V.idStatus NOT IN :idStatusExcludeLIst ");
		}
		if(StringUtils.isNotBlank(fbOrderFilterData.getDocumentNumber())) {
			// Matches orders that have any saldkont whose document number starts with the entered
			// text.
			queryBuilder.append("AND V.idFbOrder IN (SELECT S.idFbOrder FROM Saldkont S WHERE UPPER(S.NRacuna) LIKE :documentNumber) ");
		}
		
		// The two reservation clauses exclude each other. The first keeps orders without a
		// reservation or whose reservation came from an order; the second also keeps orders from
		// other reservations when they start on the current database day, using the TRUNC and
		// SYSDATE database functions.
		if(Utils.getPrimitiveFromBoolean(fbOrderFilterData.getExcludeOrdersFromReservations())) {
			queryBuilder.append("AND (V.idFbReservation IS NULL OR (V.idFbReservation IS NOT NULL AND V.reservationCreatedFromOrder = 'Y')) ");
		} else if(Utils.getPrimitiveFromBoolean(fbOrderFilterData.getFilterOrdersFromReservationsForToday())) {
			queryBuilder.append("AND (V.idFbReservation IS NULL OR (V.idFbReservation IS NOT NULL AND (V.reservationCreatedFromOrder = 'Y' OR TRUNC(V.dateFrom) = TRUNC(SYSDATE)))) ");
		}
		return queryBuilder.toString();
	}
	
	/**
	 * Binding must mirror the builder's conditions one for one. Order and document numbers become
	 * prefix patterns, table description and owner become contains patterns such as "%MARIN%", the
	 * yacht club id is trimmed and matched exactly, and user and profit center are bound as given.
	 */
	private <T> TypedQuery<T> setParametersAndReturnQueryForFbOrder(MarinaProxy marinaProxy, Class<T> targetClass,
			VFbOrder fbOrderFilterData, String queryStr) {
		TypedQuery<T> query = em.createQuery(queryStr, targetClass);
		if(Objects.nonNull(fbOrderFilterData.getDateFromFilter())) {
			query.setParameter("dateFromFilter", fbOrderFilterData.getDateFromFilter());
		}
		if(Objects.nonNull(fbOrderFilterData.getDateToFilter())) {
			query.setParameter("dateToFilter", fbOrderFilterData.getDateToFilter());
		}
		if(Objects.nonNull(fbOrderFilterData.getIdFbLocation())) {
			query.setParameter("idFbLocation", fbOrderFilterData.getIdFbLocation());
		}
		if(Objects.nonNull(fbOrderFilterData.getIdFbTable())) {
			query.setParameter("idFbTable", fbOrderFilterData.getIdFbTable());
		}
		if(Objects.nonNull(fbOrderFilterData.getIdStatus())) {
			query.setParameter("idStatus", fbOrderFilterData.getIdStatus());
		}
		if(Objects.nonNull(fbOrderFilterData.getIdFbReservation())) {
			query.setParameter("idFbReservation", fbOrderFilterData.getIdFbReservation());
		}
		if(StringUtils.isNotBlank(fbOrderFilterData.getOrderNumber())) {
			query.setParameter("orderNumber", StringUtils.trimAndSetToUpperCase(marinaProxy.getLocale(), fbOrderFilterData.getOrderNumber()) + "%");
		}
		if(StringUtils.isNotBlank(fbOrderFilterData.getTableDescription())) {
			query.setParameter("tableDescription", "%" + StringUtils.trimAndSetToUpperCase(marinaProxy.getLocale(), fbOrderFilterData.getTableDescription()) + "%");
		}
		if(StringUtils.isNotBlank(fbOrderFilterData.getOwner())) {
			query.setParameter("owner", "%" + StringUtils.trimAndSetToUpperCase(marinaProxy.getLocale(), fbOrderFilterData.getOwner()) + "%");
		}
		if(StringUtils.isNotBlank(fbOrderFilterData.getKupciYachtClubId())) {
			query.setParameter("kupciYachtClubId", fbOrderFilterData.getKupciYachtClubId().trim());
		}
		if(StringUtils.isNotBlank(fbOrderFilterData.getUserCreated())) {
			query.setParameter("userCreated", fbOrderFilterData.getUserCreated());
		}
		if(StringUtils.isNotBlank(fbOrderFilterData.getProfitCenter())) {
			query.setParameter("profitCenter", fbOrderFilterData.getProfitCenter());
		}
		if(Utils.isNotNullOrEmpty(fbOrderFilterData.getIdFbOrderExcludeList())) {
			query.setParameter("idFbOrderExcludeLIst", fbOrderFilterData.getIdFbOrderExcludeList());
		}
		if(Utils.isNotNullOrEmpty(fbOrderFilterData.getIdStatusExcludeList())) {
			query.setParameter("idStatusExcludeLIst", fbOrderFilterData.getIdStatusExcludeList());
		}
		if(StringUtils.isNotBlank(fbOrderFilterData.getDocumentNumber())) {
			query.setParameter("documentNumber", StringUtils.trimAndSetToUpperCase(marinaProxy.getLocale(), fbOrderFilterData.getDocumentNumber()) + "%");
		}
		return query;
	}
	
	/**
	 * Without caller sort states the list falls back to dateFrom with the flag false.
	 */
	private String getFbOrderSortCriteria(MarinaProxy marinaProxy, String entityPrefix, LinkedHashMap<String, Boolean> propertiesSortStates) {
		if(Utils.isNullOrEmpty(propertiesSortStates)) {
			LinkedHashMap<String, Boolean> defaultPropSortStates = new LinkedHashMap<>();
			defaultPropSortStates.put("dateFrom", false);
			return QueryUtils.createSortCriteria(entityPrefix, "idFbOrder", defaultPropSortStates);
		} else {
			return QueryUtils.createSortCriteria(entityPrefix, "idFbOrder", propertiesSortStates);
		}
	}
	
	/**
	 * Loads saldkonts for every order on the page in one query and their payments in one more,
	 * then matches both to each order in memory instead of querying per row.
	 */
	private void setCalculatedValuesToFbOrderResults(List<VFbOrder> results) {
		if(Utils.isNullOrEmpty(results)) {
			return;
		}
		List<Long> idFbOrderList = results.stream().map(fo -> fo.getIdFbOrder()).collect(Collectors.toList());
		List<Saldkont> saldkonts = getSaldkontsForFbOrders(idFbOrderList);
		List<VMoney> payments = moneyEJB.getViewMoneyByIdSaldkontList(saldkonts.stream().map(s -> s.getIdSaldkont()).collect(Collectors.toList()));
		
		for(VFbOrder order : results) {
			List<Saldkont> orderSaldkonts = saldkonts.stream().filter(s -> NumberUtils.isEqualTo(s.getIdFbOrder(), order.getIdFbOrder())).collect(Collectors.toList());
			// Non-blank document numbers are joined with ", ", e.g. "R1, R2"; an order without
			// them gets an empty string.
			String saldkontNumbers = orderSaldkonts.stream().filter(s -> StringUtils.isNotBlank(s.getNRacuna())).map(s -> s.getNRacuna()).collect(Collectors.joining(", "));
			order.setSaldkontNumbers(saldkontNumbers);
			
			// Payments are tied to an order through its saldkonts' idExchange matching the
			// payment's idMenjave; totalPaid is the sum of their amounts, zero when none match.
			List<Long> idExchangeList = orderSaldkonts.stream().filter(s -> Objects.nonNull(s.getIdExchange())).map(s -> s.getIdExchange()).collect(Collectors.toList());
			List<VMoney> orderPayments = payments.stream().filter(m -> idExchangeList.contains(m.getIdMenjave())).collect(Collectors.toList());
			BigDecimal totalPaid = orderPayments.stream().map(m -> m.getZnesek()).reduce(BigDecimal.ZERO, BigDecimal::add);
			order.setTotalPaid(totalPaid);
		}
	}
	
	private List<Saldkont> getSaldkontsForFbOrders(List<Long> idFbOrderList) {
		TypedQuery<Saldkont> query = em.createNamedQuery("Saldkont.getAllByIdFbOrderList", Saldkont.class);
		query.setParameter("idFbOrderList", idFbOrderList);
		return query.getResultList();
	}

	@Override
	public List<FbOrder> getOpenOrdersForTable(Long idFbTable) {
		TypedQuery<FbOrder> query = em.createNamedQuery("FbOrder.getAllForTableByStatus", FbOrder.class);
		query.setParameter("idFbTable", idFbTable);
		query.setParameter("idStatus", FbOrderStatus.Status.OPEN.getCode());
		return query.getResultList();
	}
	
	/**
	 * Returns the first unreversed saldkont of the order, or null when there is none.
	 */
	@Override
	public Saldkont getSaldkontForFbOrder(Long idFbOrder) {
		TypedQuery<Saldkont> query = em.createNamedQuery("Saldkont.getAllUnreversedByIdFbOrder", Saldkont.class);
		query.setParameter("idFbOrder", idFbOrder);
		return QueryUtils.getFirstResultOrNull(query);
	}
	
	@Override
	public Saldkont getLastSaldkontForFbByTypeAndFbLocation(Nknjizba.NknjizbaType type, Long idFbLocation) {
		TypedQuery<Saldkont> query = em.createNamedQuery("Saldkont.getLastByTypeAndFbLocation", Saldkont.class);
		query.setParameter("vrstaRacuna", type.getCode());
		query.setParameter("idFbLocation", idFbLocation);
		// QueryUtils turns an empty result into null.
		return QueryUtils.getSingleResultOrNull(query);
	}

	/**
	 * Fills only filter fields the caller left null, so explicit choices survive.
	 */
	@Override
	public void setDefaultFbOrderFilterDataForOpenOrders(VFbOrder orderFilterData, MarinaProxy marinaProxy) {
		FbLocation fbLocation = utilsEJB.findEntity(FbLocation.class, marinaProxy.getFbLocationId());
		// Orders are limited to the user's location only while the setting that shows all orders
		// regardless of area is off.
		if(Objects.isNull(orderFilterData.getIdFbLocation()) && isFilterByAreaPresent()) {
			orderFilterData.setIdFbLocation(marinaProxy.getFbLocationId());
		}
		if(Objects.isNull(orderFilterData.getIdStatus())) {
			orderFilterData.setIdStatus(FbOrderStatus.Status.OPEN.getCode());
		}
		if(Objects.isNull(orderFilterData.getIdStatusExcludeList())) {
			orderFilterData.setIdStatusExcludeList(Arrays.asList(FbOrderStatus.Status.DELETED.getCode()));
		}
		// A location that shows orders from reservations leaves that exclusion false and turns on
		// the today filter instead, so reservation orders appear only for the current day.
		if(Objects.isNull(orderFilterData.getExcludeOrdersFromReservations())) {
			orderFilterData.setExcludeOrdersFromReservations(!StringUtils.getBoolFromEngStr(fbLocation.getShowOrderFromReservation()));
			if(!orderFilterData.getExcludeOrdersFromReservations()) {
				orderFilterData.setFilterOrdersFromReservationsForToday(true);
			}
		}
	}

	private boolean isFilterByAreaPresent() {
		return !settingsEJB.getMarinaMarinaBooleanSetting(SNastavitveNaziv.FB_SHOW_ALL_ORDERS_REGARDLESS_OF_AREA);
	}

	/**
	 * Builds an unsaved copy of the order and its lines for a new invoice; nothing is written
	 * here, and a missing original gives null.
	 */
	@Override
	public FbOrder createFbOrderCopyForReinvoice(MarinaProxy marinaProxy, Long idFbOrder) {
		FbOrder originalOrder = utilsEJB.findEntity(FbOrder.class, idFbOrder);
		if(Objects.isNull(originalOrder)) {
			return null;
		}
		FbOrder orderCopy = createFbOrderCopy(marinaProxy, originalOrder);
		List<FbOrderDetail> orderDetailsCopy = createOrderDetailsCopy(originalOrder.getIdFbOrder());
		setCalculatedValuesForOrderDetails(marinaProxy, orderCopy, orderDetailsCopy);
		orderCopy.setOrderDetails(orderDetailsCopy);
		
		return orderCopy;
	}
	
	/**
	 * Status, number and dates are cleared so the defaults assign an open status, the current
	 * database time, a slot-length end time and a preview number; other copied fields stay unless
	 * they are null.
	 */
	private FbOrder createFbOrderCopy(MarinaProxy marinaProxy, FbOrder originalOrder) {
		FbOrder orderCopy = new FbOrder(originalOrder);
		orderCopy.setIdStatus(null);
		orderCopy.setOrderNumber(null);
		orderCopy.setDateFrom(null);
		orderCopy.setDateTo(null);
		setDefaultFbOrderValues(marinaProxy, orderCopy);
		
		return orderCopy;
	}

	/**
	 * Copies get temporary ids 0, 1, 2 so they can be told apart before saving, which is where
	 * insertFbOrderDetail clears them; the parent link is cleared, status is reset to open, and
	 * the waste value and traffic link are cleared so copies are not wasted.
	 */
	private List<FbOrderDetail> createOrderDetailsCopy(Long originalIdFbOrder) {
		List<FbOrderDetail> originalOrderDetails = getAllOrderDetailsForOrder(originalIdFbOrder);
		List<FbOrderDetail> orderDetailsCopy = new ArrayList<>(originalOrderDetails.size());

		long manualId = 0L;
		for(FbOrderDetail orderDetail : originalOrderDetails) {
			FbOrderDetail orderDetailCopy = new FbOrderDetail(orderDetail);
			orderDetailCopy.setIdFbOrderDetail(manualId++);
			orderDetailCopy.setIdFbOrder(null);
			orderDetailCopy.setIdStatus(FbOrderStatus.Status.OPEN.getCode());
			orderDetailCopy.setWaste(null);
			orderDetailCopy.setIdPromet(null);
			
			orderDetailsCopy.add(orderDetailCopy);
		}
		return orderDetailsCopy;
	}

	/**
	 * Sets the order to cancelled and then cancels every unreversed saldkont of it, each dated on
	 * the order's start date.
	 */
	@Override
	public void reverseFbOrder(MarinaProxy marinaProxy, Long idFbOrder) throws IrmException {
		FbOrder order = utilsEJB.findEntity(FbOrder.class, idFbOrder);
		order.setIdStatus(FbOrderStatus.Status.CANCELLED.getCode());
		updateFbOrder(marinaProxy, order);
		
		cancelOrderTransactions(marinaProxy, order);
	}
	
	private void cancelOrderTransactions(MarinaProxy marinaProxy, FbOrder order) throws IrmException {
		List<Saldkont> orderTransactions = em.createNamedQuery("Saldkont.getAllUnreversedByIdFbOrder", Saldkont.class)
				.setParameter("idFbOrder", order.getIdFbOrder())
				.getResultList();
		
		for(Saldkont orderTransaction : orderTransactions) {
			saldkontEJB.cancelSaldkont(marinaProxy, orderTransaction.getIdSaldkont(), false, null, DateUtils.convertLocalDateToDate(order.getLocalDateFrom()), true);
		}
	}

	/**
	 * A call finding no lines from the not-wasted query does nothing. Typings are loaded once,
	 * used to choose where to print, and only then marked sent, after every location has been
	 * printed.
	 */
	@Override
	public void sendFbOrder(MarinaProxy marinaProxy, Long idFbOrder) throws IrmException {
		List<FbOrderDetail> fbOrderDetails = getAllNotWastedOrderDetailsForOrder(idFbOrder);
		if(Utils.isNullOrEmpty(fbOrderDetails)) {
			return;
		}
		
		List<FbOrderDetailTyping> orderDetailsTypings = getTypingsForOrderDetails(fbOrderDetails);
		sendOrderToLocations(marinaProxy, idFbOrder, fbOrderDetails, orderDetailsTypings);
		markAllOrderDetailsTypingsAsSent(marinaProxy, orderDetailsTypings);
	}

	/**
	 * Lines without a stored id are skipped; when none remain, an empty list is returned without
	 * querying.
	 */
	private List<FbOrderDetailTyping> getTypingsForOrderDetails(List<FbOrderDetail> fbOrderDetails) {
		List<Long> idFbOrderDetailList = fbOrderDetails.stream().filter(od -> !od.isNewEntry()).map(od -> od.getIdFbOrderDetail()).collect(Collectors.toList());
		return getTypingsForOrderDetailIds(idFbOrderDetailList);
	}

	private List<FbOrderDetailTyping> getTypingsForOrderDetailIds(List<Long> idFbOrderDetailList) {
		if(Utils.isNullOrEmpty(idFbOrderDetailList)) {
			return Collections.emptyList();
		}
		TypedQuery<FbOrderDetailTyping> query = em.createNamedQuery("FbOrderDetailTyping.getAllByIdFbOrderDetailList", FbOrderDetailTyping.class);
		query.setParameter("idFbOrderDetailList", idFbOrderDetailList);
		return query.getResultList();
	}

	private void sendOrderToLocations(MarinaProxy marinaProxy, Long idFbOrder, List<FbOrderDetail> fbOrderDetails, List<FbOrderDetailTyping> orderDetailsTypings) throws IrmException {
		List<FbLocation> orderPreparationLocations = getFbLocationsForOrderPreparationFromOrderDetails(fbOrderDetails, orderDetailsTypings);
		for(FbLocation orderPreparationLocation : orderPreparationLocations) {
			createAndPrintOrderForFbLocation(marinaProxy, orderPreparationLocation, idFbOrder);
		}
	}

	/**
	 * Only articles of lines with at least one unsent typing are considered, so a line with no
	 * typings at all counts as sent; their material groups give the preparation locations, and
	 * groups without one are ignored.
	 */
	private List<FbLocation> getFbLocationsForOrderPreparationFromOrderDetails(List<FbOrderDetail> fbOrderDetails, List<FbOrderDetailTyping> orderDetailsTypings) {
		Predicate<FbOrderDetail> productNotSentPredicate = fod -> wasFbOrderDetailNotSentYet(fod.getIdFbOrderDetail(), orderDetailsTypings);
		List<Long> idArtikelList = fbOrderDetails.stream().filter(productNotSentPredicate).map(fd -> fd.getIdArtikel()).collect(Collectors.toList());
		List<SGrupe> productGroups = warehouseMaterialGroupEJB.getMaterialGroupsForArticleList(idArtikelList);
		List<Long> idFbLocationPrepareList = productGroups.stream().filter(pg -> Objects.nonNull(pg.getIdFbLocationPrepare())).map(pg -> pg.getIdFbLocationPrepare()).collect(Collectors.toList());
		return fbLocationEJB.getFbLocationsByIdList(idFbLocationPrepareList);
	}

	/**
	 * Prints only when the location has order printing enabled, using the location's order device
	 * and module; the date is the order's creation date, or null when the order is not found.
	 */
	private void createAndPrintOrderForFbLocation(MarinaProxy marinaProxy, FbLocation fbLocation, Long idFbOrder) throws IrmException {
		if(fbLocation.isOrderPrintEnabled()) {
			LocalDate orderDate = null;
			FbOrder fbOrder = utilsEJB.findEntity(FbOrder.class, idFbOrder);
			if(Objects.nonNull(fbOrder)) {
				orderDate = fbOrder.getDateCreated().toLocalDate();
			}
			printDeviceEJB.createAndPrintDocumentFromPrintModuleId(marinaProxy, fbLocation.getIdPrintDeviceOrder(), fbLocation.getIdPrintModuleOrder(), idFbOrder, orderDate, "FB_ORDER");
		}
	}

	private boolean wasFbOrderDetailNotSentYet(Long idFbOrderDetail, List<FbOrderDetailTyping> orderDetailsTypings) {
		Predicate<FbOrderDetailTyping> detailNotSentPredicate = fdt -> NumberUtils.isEqualTo(fdt.getIdFbOrderDetail(), idFbOrderDetail) && !fdt.wasAlreadySent();
		return orderDetailsTypings.stream().anyMatch(detailNotSentPredicate);
	}

	/**
	 * Only unsent typings are updated, so typings sent earlier are left as they are.
	 */
	private void markAllOrderDetailsTypingsAsSent(MarinaProxy marinaProxy, List<FbOrderDetailTyping> orderDetailsTypings) {
		for(FbOrderDetailTyping orderDetailTyping : orderDetailsTypings) {
			if(!orderDetailTyping.wasAlreadySent()) {
				orderDetailTyping.setSent(YesNoKey.YES.engVal());
				updateFbOrderDetailTyping(marinaProxy, orderDetailTyping);
			}
		}
	}

	private List<FbOrderDetail> getAllOrderDetailsForOrder(Long idFbOrder) {
		TypedQuery<FbOrderDetail> query = em.createNamedQuery("FbOrderDetail.getAllByIdFbOrder", FbOrderDetail.class);
		query.setParameter("idFbOrder", idFbOrder);
		return query.getResultList();
	}
	
	private List<FbOrderDetail> getAllNotWastedOrderDetailsForOrder(Long idFbOrder) {
		TypedQuery<FbOrderDetail> query = em.createNamedQuery("FbOrderDetail.getAllNotWastedByIdFbOrder", FbOrderDetail.class);
		query.setParameter("idFbOrder", idFbOrder);
		return query.getResultList();
	}
	
	/**
	 * Returns null when the order has no lines from the not-wasted query and throws CheckException
	 * when the location or its order print module is missing.
	 */
	@Override
	public FileByteData createReportForFbOrderOnLocation(MarinaProxy marinaProxy, Long idFbOrder, Long idFbLocation) throws IrmException {
		List<FbOrderDetail> fbOrderDetails = getAllNotWastedOrderDetailsForOrder(idFbOrder);
		if(Utils.isNullOrEmpty(fbOrderDetails)) {
			return null;
		}
		FbLocation fbLocation = utilsEJB.findEntity(FbLocation.class, idFbLocation);
		if(Objects.isNull(fbLocation) || StringUtils.isBlank(fbLocation.getIdPrintModuleOrder())) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("PRINT_MODULE")));
		}
		LocalDate orderDate = null;
		FbOrder fbOrder = utilsEJB.findEntity(FbOrder.class, idFbOrder);
		if(Objects.nonNull(fbOrder)) {
			orderDate = fbOrder.getDateCreated().toLocalDate();
		}
		return crystalReportsEJB.generateReportForPrintModuleById(marinaProxy, fbLocation.getIdPrintModuleOrder(), idFbOrder, orderDate, "FB_ORDER");
	}

	@Override
	public List<FbOrderDetail> getAllOrderDetailsWithCalculatedValuesForOrder(MarinaProxy marinaProxy, Long idFbOrder) {
		FbOrder fbOrder = utilsEJB.findEntity(FbOrder.class, idFbOrder);
		return getAllOrderDetailsWithCalculatedValuesForOrder(marinaProxy, fbOrder);
	}

	@Override
	public List<FbOrderDetail> getAllOrderDetailsWithCalculatedValuesForOrder(MarinaProxy marinaProxy, FbOrder fbOrder) {
		List<FbOrderDetail> orderDetails = getAllOrderDetailsForOrder(fbOrder.getIdFbOrder());
		setCalculatedValuesForOrderDetails(marinaProxy, fbOrder, orderDetails);
		return orderDetails;
	}

	/**
	 * A line is editable only while its order is open or in wastage; product names and sent
	 * quantities are then filled for every line.
	 */
	@Override
	public void setCalculatedValuesForOrderDetails(MarinaProxy marinaProxy, FbOrder fbOrder, List<FbOrderDetail> fbOrderDetails) {
		fbOrderDetails.stream().forEach(od -> od.setCanBeEdited(fbOrder.isOpenOrWastage()));
		setProductValuesToFbOrderDetailResultList(fbOrderDetails);
		
		setQuantitySentToFbOrderDetailResultList(fbOrderDetails);
	}

	/**
	 * Fetches all products in one lookup; a line whose product is not found gets a null name.
	 */
	private void setProductValuesToFbOrderDetailResultList(List<FbOrderDetail> orderDetails) {
		List<Long> idProductList = orderDetails.stream().map(od -> od.getIdArtikel()).collect(Collectors.toList());
		List<SArtikli> products = warehouseArticleEJB.getAllArticlesByIdArtikelList(idProductList);
		for(FbOrderDetail orderDetail : orderDetails) {
			SArtikli product = products.stream().filter(p -> NumberUtils.isEqualTo(p.getIdArtikel(), orderDetail.getIdArtikel())).findFirst().orElse(null);
			orderDetail.setProductName(Objects.nonNull(product) ? product.getNaziv1() : null);
		}
	}

	/**
	 * Lines without a stored id keep their value untouched. Sent quantity sums only sent typings,
	 * e.g. sent 2 and 1 with 1 unsent gives 3; a line with no typings gets null rather than zero.
	 */
	private void setQuantitySentToFbOrderDetailResultList(List<FbOrderDetail> fbOrderDetails) {
		List<FbOrderDetailTyping> orderDetailsTypings = getTypingsForOrderDetails(fbOrderDetails);
		for(FbOrderDetail fbOrderDetail : fbOrderDetails) {
			if(fbOrderDetail.isNewEntry()) {
				continue;
			}
			List<FbOrderDetailTyping> orderDetailTypings = orderDetailsTypings.stream().filter(odt -> NumberUtils.isEqualTo(odt.getIdFbOrderDetail(), fbOrderDetail.getIdFbOrderDetail())).collect(Collectors.toList());
			BigDecimal quantitySent = Utils.isNotNullOrEmpty(orderDetailTypings) ? getQuantitySentFromOrderDetailTypings(orderDetailTypings) : null;
			fbOrderDetail.setQuantitySent(quantitySent);
		}
	}

	private BigDecimal getQuantitySentFromOrderDetailTypings(List<FbOrderDetailTyping> orderDetailTypings) {
		return orderDetailTypings.stream().filter(odt -> odt.wasAlreadySent()).map(odt -> odt.getQuantity()).reduce(BigDecimal.ZERO, BigDecimal::add);
	}
	
	/**
	 * Returns null when the order is missing. The register number is set only when location
	 * registers are enabled, and the lines come from open order lines plus, when asked, open
	 * services of the order.
	 */
	@Override
	public PaymentData getPaymentDataForForFbOrderInvoice(MarinaProxy marinaProxy, Nknjizba.NknjizbaType recordType, Long idFbOrder, boolean addServices) {
		FbOrder fbOrder = utilsEJB.findEntity(FbOrder.class, idFbOrder);
		if(Objects.isNull(fbOrder)) {
			return null;
		}
		PaymentData paymentData = saldkontEJB.getPaymentDataForForInvoice(marinaProxy, recordType, getPaymentParamDataFromFbOrder(fbOrder));
		paymentData.setProfitCenterCode(fbOrder.getProfitCenter());
		Integer registerNr = getFbOrderRegisterNr(marinaProxy, idFbOrder);
		if(Objects.nonNull(registerNr)) {
			paymentData.setRegister(registerNr.toString());
		}
		// For invoices sent by post with the setting on, the due date is the last day of the
		// current database month, e.g. any day of a 30-day month gives its 30th.
		if(recordType.isInvoiceByPost() && settingsEJB.getMarinaMarinaBooleanSetting(SNastavitveNaziv.FB_INVOICE_DUE_DATE_LAST_DAY_OF_MONTH)) {
			paymentData.setMaturityDate(DateUtils.convertLocalDateToDate(utilsEJB.getCurrentDBLocalDate().with(TemporalAdjusters.lastDayOfMonth())));
		}
		List<PaymentData> toBeInvoicedDataDetails = getToBeInvoicedDataDetailsFromFbOrder(marinaProxy, paymentData, idFbOrder, addServices);
		paymentData.setToBeInvoicedDataDetails(toBeInvoicedDataDetails);
		
		return paymentData;
	}
	
	/**
	 * Order lines come first and services after; all are then numbered 1, 2, 3 across both lists
	 * so ids stay unique.
	 */
	private List<PaymentData> getToBeInvoicedDataDetailsFromFbOrder(MarinaProxy marinaProxy, PaymentData paymentData, Long idFbOrder, boolean addServices) {
		List<PaymentData> invoiceDataDetailsFromFbOrderDetails = getToBeInvoicedDataDetailsFromFbOrderDetails(paymentData, idFbOrder);
		List<PaymentData> invoiceDataDetailsFromFbServices = addServices ? getToBeInvoicedDataDetailsFromFbServices(marinaProxy, paymentData, idFbOrder) : Collections.emptyList();
		
		List<PaymentData> toBeInvoicedDataDetails = new LinkedList<>();
		toBeInvoicedDataDetails.addAll(invoiceDataDetailsFromFbOrderDetails);
		toBeInvoicedDataDetails.addAll(invoiceDataDetailsFromFbServices);
		
		long idCounter = 1L;
		for(PaymentData invoiceDataDetail : toBeInvoicedDataDetails) {
			invoiceDataDetail.setId(idCounter++);
		}
		return toBeInvoicedDataDetails;
	}
	
	/**
	 * Lines that are not open, such as those already invoiced, are left out.
	 */
	private List<PaymentData> getToBeInvoicedDataDetailsFromFbOrderDetails(PaymentData paymentData, Long idFbOrder) {
		List<FbOrderDetail> fbOrderDetails = getAllNotWastedOrderDetailsForOrder(idFbOrder);
		List<PaymentData> invoiceDataDetails = new ArrayList<>(fbOrderDetails.size());
		for(FbOrderDetail fbOrderDetail : fbOrderDetails) {
			if(!fbOrderDetail.getOrderDetailStatus().isOpen()) {
				continue;
			}
			PaymentData invoiceDataDetail = getInvoiceDataDetailFromInvoicePaymentDataAndFbOrderDetail(paymentData, fbOrderDetail);
			invoiceDataDetails.add(invoiceDataDetail);
		}
		return invoiceDataDetails;
	}
	
	/**
	 * Services are filtered to open entries of the service kind that belong to this order and its
	 * customer.
	 */
	private List<PaymentData> getToBeInvoicedDataDetailsFromFbServices(MarinaProxy marinaProxy, PaymentData paymentData, Long idFbOrder) {
		MStoritve serviceFilterData = new MStoritve();
		serviceFilterData.setOpen(true);
		serviceFilterData.setVrstaList(Arrays.asList(MStoritve.Vrsta.SERVICE.getCode()));
		serviceFilterData.setIdFbOrder(idFbOrder);
		serviceFilterData.setIdLastnika(paymentData.getIdLastnika());
		return invoiceDataEJB.getInvoiceDataDetailsFromServiceFilterData(marinaProxy, paymentData, serviceFilterData);
	}

	/**
	 * Each line is preselected and copies customer and record data from the invoice header, and
	 * product, tax and voucher data from the article; the original tax rate, tax id and amount
	 * start equal to the current ones.
	 */
	private PaymentData getInvoiceDataDetailFromInvoicePaymentDataAndFbOrderDetail(PaymentData invoicePaymentData, FbOrderDetail fbOrderDetail) {
		SArtikli product = utilsEJB.findEntity(SArtikli.class, fbOrderDetail.getIdArtikel());
		PaymentData invoiceDataDetail = new PaymentData();
		invoiceDataDetail.setSelected(true);
		invoiceDataDetail.setIdFbOrderDetail(fbOrderDetail.getIdFbOrderDetail());
		invoiceDataDetail.setStore(true);
		invoiceDataDetail.setFoodAndBeverage(true);
		
		invoiceDataDetail.setRecordType(invoicePaymentData.getRecordType());
		invoiceDataDetail.setNknjizba(invoicePaymentData.getNknjizba());
		invoiceDataDetail.setIdPlovila(invoicePaymentData.getIdPlovila());
		invoiceDataDetail.setIdLastnika(invoicePaymentData.getIdLastnika());
		invoiceDataDetail.setIdArtikel(product.getIdArtikel());
		invoiceDataDetail.setIdEnota(product.getIdEnota());
		invoiceDataDetail.setDescription(product.getNaziv1());
		invoiceDataDetail.setTaxRate(product.getDavStopnja());
		invoiceDataDetail.setOriginalTaxRate(invoiceDataDetail.getTaxRate());
		invoiceDataDetail.setIdDavek(product.getIdDavek());
		invoiceDataDetail.setOriginalIdDavek(invoiceDataDetail.getIdDavek());
		invoiceDataDetail.setIdVoucherType(product.getIdVoucherType());
		invoiceDataDetail.setCardNumber(fbOrderDetail.getCardNumber());
		invoiceDataDetail.setQuantity(fbOrderDetail.getQuantity());
		invoiceDataDetail.setPrice(fbOrderDetail.getUnitPrice());
		invoiceDataDetail.setUnitAmount(invoiceDataDetail.getPrice());
		invoiceDataDetail.setDiscount(fbOrderDetail.getDiscount());
		invoiceDataDetail.setWholeAmount(fbOrderDetail.getTotalPrice());
		invoiceDataDetail.setOriginalAmount(invoiceDataDetail.getWholeAmount());
		
		// The order of these calculations matters: each reads values set above it, e.g. the net
		// price is derived from the net amount, which must be set first.
		invoiceDataDetail.setUnitNetAmount(invoiceDataDetail.calculateUnitNetAmountFromWholeAmountAndQuantity());
		invoiceDataDetail.setUnitNetAmountExact(invoiceDataDetail.calculateUnitNetAmountFromUnitAmount());
		invoiceDataDetail.setNetAmount(invoiceDataDetail.calculateNetAmountFromWholeAmount());
		invoiceDataDetail.setNetPrice(invoiceDataDetail.calculateNetPriceFromNetAmount());
		invoiceDataDetail.setTaxAmount(invoiceDataDetail.calculateTaxAmount());
		
		return invoiceDataDetail;
	}

	/**
	 * Carries only the F&B flag, order id and customer, which is enough for the invoice and
	 * pricing beans to know the source.
	 */
	@Override
	public PaymentData getPaymentParamDataFromFbOrder(FbOrder fbOrder) {
		PaymentData paramData = new PaymentData();
		paramData.setFoodAndBeverage(true);
		paramData.setIdFbOrder(fbOrder.getIdFbOrder());
		paramData.setIdLastnika(fbOrder.getIdLastnika());
		
		return paramData;
	}

	/**
	 * Builds an unsaved line priced by invoiceDataEJB for the given quantity, taking unit price,
	 * discount and total from the returned data, then fills its display values.
	 */
	@Override
	public FbOrderDetail getOrderDetailFromOrderAndProduct(MarinaProxy marinaProxy, FbOrder fbOrder, Long idArtikel, BigDecimal quantity) {
		PaymentData orderParamData = getPaymentParamDataFromFbOrder(fbOrder);
		SArtikli article = utilsEJB.findEntity(SArtikli.class, idArtikel);
		
		PaymentData orderDetailData = invoiceDataEJB.getInvoiceDataDetailForStoreArticle(marinaProxy, orderParamData, article, quantity);
		
		FbOrderDetail fbOrderDetail = new FbOrderDetail(fbOrder.getIdFbOrder(), idArtikel, quantity);
		fbOrderDetail.setIdStatus(FbOrderStatus.Status.OPEN.getCode());
		fbOrderDetail.setUnitPrice(orderDetailData.getUnitAmount());
		fbOrderDetail.setDiscount(orderDetailData.getDiscount());
		fbOrderDetail.setTotalPrice(orderDetailData.getWholeAmount());
		fbOrderDetail.setIdVoucherType(article.getIdVoucherType());
		setCalculatedValuesForOrderDetails(marinaProxy, fbOrder, Arrays.asList(fbOrderDetail));
		
		return fbOrderDetail;
	}

	/**
	 * Reopens invoiced lines whose saldkont is not fully paid; the order itself is reopened if any
	 * line is open afterwards.
	 */
	@Override
	public void openInvoicedFbOrderAndDetails(MarinaProxy marinaProxy, Long idFbOrder) {
		List<FbOrderDetail> fbOrderDetails = getAllNotWastedOrderDetailsForOrder(idFbOrder);
		for(FbOrderDetail fbOrderDetail : fbOrderDetails) {
			if (fbOrderDetail.getOrderStatus().isInvoiced() && !saldkontEJB.isInvoiceFullyPaid(fbOrderDetail.getIdSaldkont())) {
				fbOrderDetail.setIdStatus(FbOrderStatus.Status.OPEN.getCode());
				updateFbOrderDetail(marinaProxy, fbOrderDetail);
			}
		}
		if(fbOrderDetails.stream().anyMatch(fod -> fod.getOrderDetailStatus().isOpen())) {
			markFbOrderAsOpen(marinaProxy, idFbOrder);
		}
	}

	private void markFbOrderAsOpen(MarinaProxy marinaProxy, Long idFbOrder) {
		FbOrder fbOrder = utilsEJB.findEntity(FbOrder.class, idFbOrder);
		if(Objects.nonNull(fbOrder)) {
			fbOrder.setIdStatus(FbOrderStatus.Status.OPEN.getCode());
			updateFbOrder(marinaProxy, fbOrder);
		}
	}
	
	/**
	 * allMatch is true for an empty list, so an order with no lines from the not-wasted query is
	 * also marked invoiced.
	 */
	@Override
	public void markFbOrderAsInvoicedBasedOnInvoicedProducts(MarinaProxy marinaProxy, Long idFbOrder) {
		List<FbOrderDetail> fbOrderDetails = getAllNotWastedOrderDetailsForOrder(idFbOrder);
		boolean allDetailsInvoiced = fbOrderDetails.stream().allMatch(fod -> fod.getOrderDetailStatus().isInvoiced());
		if(allDetailsInvoiced) {
			markFbOrderAsInvoiced(marinaProxy, idFbOrder);
		}
	}
	
	private void markFbOrderAsInvoiced(MarinaProxy marinaProxy, Long idFbOrder) {
		FbOrder fbOrder = utilsEJB.findEntity(FbOrder.class, idFbOrder);
		if(Objects.nonNull(fbOrder)) {
			fbOrder.setIdStatus(FbOrderStatus.Status.INVOICED.getCode());
			updateFbOrder(marinaProxy, fbOrder);
		}
	}

	/**
	 * An id that finds no line is ignored; otherwise the line is set to invoiced and linked to the
	 * saldkont that billed it.
	 */
	@Override
	public void markFbOrderDetailAsInvoiced(MarinaProxy marinaProxy, Long idFbOrderDetail, Long idSaldkont) {
		FbOrderDetail fbOrderDetail = utilsEJB.findEntity(FbOrderDetail.class, idFbOrderDetail);
		if(Objects.nonNull(fbOrderDetail)) {
			fbOrderDetail.setIdStatus(FbOrderStatus.Status.INVOICED.getCode());
			fbOrderDetail.setIdSaldkont(idSaldkont);
			updateFbOrderDetail(marinaProxy, fbOrderDetail);
		}
	}

	/**
	 * Returns the register of the order's location only while the setting to use registers from
	 * locations is on, and null otherwise or when order or location is missing.
	 */
	@Override
	public Integer getFbOrderRegisterNr(MarinaProxy marinaProxy, Long idFbOrder) {
		if(settingsEJB.getMarinaMarinaBooleanSetting(SNastavitveNaziv.FB_USE_REGISTER_FROM_LOCATION)) {
			FbOrder fbOrder = utilsEJB.findEntity(FbOrder.class, idFbOrder);
			if(Objects.nonNull(fbOrder)) {
				FbLocation fbLocation = utilsEJB.findEntity(FbLocation.class, fbOrder.getIdFbLocation());
				if(Objects.nonNull(fbLocation)) {
					return fbLocation.getRegisterNr();
				}
			}
		}
		return null;
	}

	/**
	 * Unlike getFbOrderRegisterNr, it does not check the setting and returns null only for a null
	 * id or a missing location.
	 */
	@Override
	public Integer getFbLocationRegisterNr(MarinaProxy marinaProxy, Long idFbLocation) {
		if(Objects.nonNull(idFbLocation)) {
			FbLocation fbLocation = utilsEJB.findEntity(FbLocation.class, idFbLocation);
			if(Objects.nonNull(fbLocation)) {
				return fbLocation.getRegisterNr();
			}
		}
		return null;
	}
}
