/*
 * Manages warehouse inventories (stocktakes) and their per-article lines. Creating an inventory
 * validates it against the warehouse's earlier and open inventories, stores it, then seeds one
 * line per article with the computed book stock and a zero difference. Users later record
 * differences on the lines, and the paged filter queries list inventories and lines for display.
 * Finishing an inventory turns every non-zero difference into warehouse traffic under one new
 * closed issue document and marks the inventory closed. The refresh operation rewrites the stored
 * stock on lines whose computed stock has since changed.
 */
package si.galsavo.mm.ejb.warehouse;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Objects;
import java.util.function.Predicate;

import javax.ejb.EJB;
import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.TypedQuery;

import si.galsavo.common.enums.YesNoKey;
import si.galsavo.common.utils.FormatUtils;
import si.galsavo.common.utils.NumberUtils;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.common.utils.Utils;
import si.galsavo.mm.ejb.SettingsEJBLocal;
import si.galsavo.mm.ejb.util.UtilsEJBLocal;
import si.galsavo.mm.entities.SDokument;
import si.galsavo.mm.entities.SInvPromet;
import si.galsavo.mm.entities.SInventura;
import si.galsavo.mm.entities.SPromet;
import si.galsavo.mm.entities.VSInvPromet;
import si.galsavo.mm.entities.VSInventura;
import si.galsavo.mm.enums.SNastavitveNaziv;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.util.CommonUtils;
import si.galsavo.mm.util.QueryUtils;
import si.galsavo.mm.utils.data.ArticleStock;
import si.galsavo.mm.utils.data.MarinaProxy;

@Stateless
@LocalBean
public class WarehouseInventoryEJB implements WarehouseInventoryEJBLocal {

	/**
	 * Used for the named and dynamic JPQL queries below; entity inserts and updates go through
	 * utilsEJB instead.
	 */
	@PersistenceContext
	private EntityManager em;
	
	@EJB
	private UtilsEJBLocal utilsEJB;
	@EJB
	private SettingsEJBLocal settingsEJB;
	@EJB
	private WarehouseEJBLocal warehouseEJB;
	@EJB
	private WarehouseStockEJBLocal warehouseStockEJB;
	/**
	 * Used only to insert the issue document that finishInventory creates.
	 */
	@EJB
	private WarehouseDocumentEJBLocal warehouseDocumentEJB;
	/**
	 * Used only to insert the traffic rows that finishInventory creates.
	 */
	@EJB
	private WarehouseTrafficEJBLocal warehouseTrafficEJB;
	
	@Override
	public void insertSInventura(MarinaProxy marinaProxy, SInventura sInventura) {
		// Defaults are applied before the user and creation time are stamped, so only blank fields
		// get filled and any values the caller set are kept.
		setDefaultSInventuraValues(marinaProxy, sInventura);
		sInventura.setUporabnik(CommonUtils.getUserFromProxyOrDefault(marinaProxy));
		sInventura.setDtKreiranja(utilsEJB.getCurrentDBLocalDateTime());
		utilsEJB.insertEntity(marinaProxy, sInventura);
	}
	
	@Override
	public void setDefaultSInventuraValues(MarinaProxy marinaProxy, SInventura sInventura) {
		if(StringUtils.isBlank(sInventura.getIdLokacija())) {
			sInventura.setIdLokacija(marinaProxy.getWarehouseId());
		}
		if(Objects.isNull(sInventura.getDatum())) {
			sInventura.setDatum(utilsEJB.getCurrentDBLocalDateTime());
		}
		if(StringUtils.isBlank(sInventura.getStatus())) {
			sInventura.setStatus(SInventura.InventoryStatus.OPEN.getCode());
		}
	}

	@Override
	public void updateSInventura(MarinaProxy marinaProxy, SInventura sInventura) {
		// Unlike insertSInventura, this does not restamp the user or the creation time.
		utilsEJB.updateEntity(marinaProxy, sInventura);
	}

	@Override
	public void checkAndInsertOrUpdateSInventura(MarinaProxy marinaProxy, SInventura sInventura) throws CheckException {
		checkSInventura(marinaProxy, sInventura);
		// The new-or-existing decision rests entirely on the entity's isNewEntry flag.
		if(sInventura.isNewEntry()) {
			insertSInventura(marinaProxy, sInventura);
		} else {
			updateSInventura(marinaProxy, sInventura);
		}
	}
	
	/**
	 * Throws a translated CheckException on the first rule that fails. Warehouse, date and status
	 * must be set. The date must not be earlier than the latest inventory of the same warehouse,
	 * and it must not be later than the latest OPEN inventory of that warehouse unless that open
	 * inventory is this same record. Equal date-times pass both comparisons, since isBefore and
	 * isAfter are strict.
	 */
	private void checkSInventura(MarinaProxy marinaProxy, SInventura sInventura) throws CheckException {
		if(StringUtils.isBlank(sInventura.getIdLokacija())) {
			throw new CheckException(
					marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", 
							marinaProxy.getTranslation("WAREHOUSE_NS")));
		}
		if(Objects.isNull(sInventura.getDatum())) {
			throw new CheckException(
					marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED",
							marinaProxy.getTranslation("DATE_NS")));
		}
		if(StringUtils.isBlank(sInventura.getStatus())) {
			throw new CheckException(
					marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED",
							marinaProxy.getTranslation("STATUS_NS")));
		}
		// When this is an update, the latest inventory may be the record itself; its own stored
		// date is then the lower bound.
		SInventura lastInventory = getLastInventoryForWarehouse(sInventura.getIdLokacija());
		if(Objects.nonNull(lastInventory) && Objects.nonNull(lastInventory.getDatum()) 
				&& sInventura.getDatum().isBefore(lastInventory.getDatum())) {
			throw new CheckException(
					marinaProxy.getTranslation("VALUE_MUST_BE_EQUAL_OR_HIGHER_THAN_ANOTHER_VALUE",
							marinaProxy.getTranslation("DATE_NS"),
							FormatUtils.formatLocalDateTimeWithShortStyleByLocale(
									lastInventory.getDatum(), marinaProxy.getLocale())));
		}
		// Example: an open inventory dated at 08:00 blocks a new one dated at 09:00, but a new one
		// dated at 07:00 or 08:00 passes this rule (and must still pass the one above).
		SInventura lastOpenInventory = getLastInventoryForWarehouseByStatus(sInventura.getIdLokacija(), SInventura.InventoryStatus.OPEN.getCode());
		if(Objects.nonNull(lastOpenInventory) && Objects.nonNull(lastOpenInventory.getDatum()) 
				&& !Objects.equals(lastOpenInventory.getIdInventura(), sInventura.getIdInventura())
				&& sInventura.getDatum().isAfter(lastOpenInventory.getDatum())) {
			throw new CheckException(
					marinaProxy.getTranslation("OPEN_INVENTORIES_EXIST_ON_DATE_PLEASE_FINISH_THEM",
							FormatUtils.formatLocalDateTimeWithShortStyleByLocale(
									lastOpenInventory.getDatum(), marinaProxy.getLocale())));
		}
	}

	/**
	 * Takes the first row of the named query, or null when it returns none; which row counts as
	 * last depends on that query's ordering.
	 */
	private SInventura getLastInventoryForWarehouse(String idLokacija) {
		TypedQuery<SInventura> query = em.createNamedQuery("SInventura.getLastByIdLokacija", SInventura.class);
		query.setParameter("idLokacija", idLokacija);
		return QueryUtils.getFirstResultOrNull(query);
	}

	private SInventura getLastInventoryForWarehouseByStatus(String idLokacija, String status) {
		TypedQuery<SInventura> query = em.createNamedQuery("SInventura.getLastByIdLokacijaAndStatus", SInventura.class);
		query.setParameter("idLokacija", idLokacija);
		query.setParameter("status", status);
		return QueryUtils.getFirstResultOrNull(query);
	}
		
	@Override
	public void checkAndInsertInventory(MarinaProxy marinaProxy, SInventura sInventura) throws CheckException {
		checkAndInsertOrUpdateSInventura(marinaProxy, sInventura);
		insertInventoryTrafficFromStock(marinaProxy, sInventura);
	}
	
	private void insertInventoryTrafficFromStock(MarinaProxy marinaProxy, SInventura sInventura) {
		// Book stock is computed up to the inventory's calendar day; the time part of its date is
		// dropped.
		List<ArticleStock> stock = getArticleStockListForInventory(marinaProxy, sInventura, sInventura.getDatum().toLocalDate());
		for(ArticleStock articleStock : stock) {
			createAndInsertInventoryTrafficFromArticleStock(marinaProxy, sInventura, articleStock);
		}
	}

	private List<ArticleStock> getArticleStockListForInventory(MarinaProxy marinaProxy, SInventura sInventura, LocalDate dateTo) {
		// The stock range runs from the warehouse's start date, and a marina setting decides
		// whether all materials get lines or only those the stock query returns by default.
		LocalDate dateFrom = warehouseEJB.getWarehouseStartDate(marinaProxy, sInventura.getIdLokacija());
		return warehouseStockEJB.getArticleStockForWarehouseInDateRange(
				sInventura.getIdLokacija(), dateFrom, dateTo,
				settingsEJB.getMarinaMarinaBooleanSetting(SNastavitveNaziv.CREATE_INVENTORY_FOR_ALL_MATERIALS));
	}
	
	private void createAndInsertInventoryTrafficFromArticleStock(MarinaProxy marinaProxy, SInventura sInventura, ArticleStock articleStock) {
		SInvPromet inventoryTraffic = new SInvPromet();
		inventoryTraffic.setIdInventura(sInventura.getIdInventura());
		inventoryTraffic.setIdArtikel(articleStock.getIdArtikel());
		inventoryTraffic.setIdEnota(articleStock.getIdEnota());
		inventoryTraffic.setZaloga(articleStock.getStock());
		// Quantity holds the counted difference and starts at zero, so a line that is never edited
		// adds nothing when the inventory is finished.
		inventoryTraffic.setKolicina(BigDecimal.ZERO);
		insertSInvPromet(marinaProxy, inventoryTraffic);
	}
	
	@Override
	public Long getSInventuraFilterResultsCount(MarinaProxy marinaProxy, VSInventura inventuraFilterData) {
		// The COUNT and the row query are built by the same builder and bound by the same binder,
		// so paging totals always match the listed rows.
		String queryStr = createQueryStringWithoutSortConditionForSInventura(inventuraFilterData, true);
		TypedQuery<Long> query = setParametersAndReturnQueryForSInventura(marinaProxy, Long.class, inventuraFilterData, queryStr);
		return QueryUtils.getSingleResultOrNull(query);
	}

	@Override
	public List<VSInventura> getSInventuraFilterResultList(MarinaProxy marinaProxy, int startIndex, int count,
			VSInventura inventuraFilterData, LinkedHashMap<String, Boolean> propSortStates) {
		// Sort criteria are appended after the WHERE clause; the count query skips them since
		// ordering does not affect COUNT.
		String sortCriteria = getSInventuraSortCriteria(marinaProxy, "V", propSortStates);
		String queryIdStr = createQueryStringWithoutSortConditionForSInventura(inventuraFilterData, false) + sortCriteria;
		TypedQuery<VSInventura> query = setParametersAndReturnQueryForSInventura(marinaProxy, VSInventura.class, inventuraFilterData, queryIdStr);
		List<VSInventura> resultList = QueryUtils.getResultList(query, startIndex, count);
		// The status translation is filled only on the returned page, after paging, so it costs
		// one lookup per displayed row.
		setCalculatedSInventuraValuesForResults(marinaProxy, resultList);
		return resultList;
	}

	private void setCalculatedSInventuraValuesForResults(MarinaProxy marinaProxy, List<VSInventura> resultList) {
		for(VSInventura inventory : resultList) {
			// getInventoryStatus on the view row maps the stored status code to an enum whose
			// translation key is then resolved in the user's language.
			inventory.setStatusTranslation(marinaProxy.getTranslation(inventory.getInventoryStatus().getTransKey()));
		}
	}
	
	/**
	 * The always-true idInventura IS NOT NULL condition lets every optional filter start with AND.
	 * Any filter added here needs the matching setParameter in
	 * setParametersAndReturnQueryForSInventura, because JPA rejects a named parameter that is
	 * bound but absent from the query, and also one left unbound.
	 */
	private String createQueryStringWithoutSortConditionForSInventura(VSInventura inventuraFilterData, boolean count) {
		StringBuilder queryBuilder = new StringBuilder();
		if(count) {
			queryBuilder.append("SELECT COUNT(V) FROM VSInventura V ");
		} else {
			queryBuilder.append("SELECT V FROM VSInventura V ");
		}
		queryBuilder.append("WHERE V.idInventura IS NOT NULL ");
		
		if(StringUtils.isNotBlank(inventuraFilterData.getIdLokacija())) {
			queryBuilder.append("AND V.idLokacija = :idLokacija ");
		}
		if(StringUtils.isNotBlank(inventuraFilterData.getStatus())) {
			queryBuilder.append("AND V.status = :status ");
		}
		return queryBuilder.toString();
	}
	
	private <T> TypedQuery<T> setParametersAndReturnQueryForSInventura(MarinaProxy marinaProxy, Class<T> targetClass,
			VSInventura inventuraFilterData, String queryStr) {
		TypedQuery<T> query = em.createQuery(queryStr, targetClass);
		// These blank checks must stay identical to the ones in the query builder so that each
		// bound parameter exists in the JPQL.
		if(StringUtils.isNotBlank(inventuraFilterData.getIdLokacija())) {
			query.setParameter("idLokacija", inventuraFilterData.getIdLokacija());
		}
		if(StringUtils.isNotBlank(inventuraFilterData.getStatus())) {
			query.setParameter("status", inventuraFilterData.getStatus());
		}
		return query;
	}
	
	private String getSInventuraSortCriteria(MarinaProxy marinaProxy, String entityPrefix, LinkedHashMap<String, Boolean> propertiesSortStates) {
		// With no sort chosen, the default orders by datum, with false passed as its sort flag;
		// idInventura is always passed to the criteria builder alongside the chosen properties.
		if(Utils.isNullOrEmpty(propertiesSortStates)) {
			LinkedHashMap<String, Boolean> defaultPropSortStates = new LinkedHashMap<>();
			defaultPropSortStates.put("datum", false);
			return QueryUtils.createSortCriteria(entityPrefix, "idInventura", defaultPropSortStates);
		} else {
			return QueryUtils.createSortCriteria(entityPrefix, "idInventura", propertiesSortStates);
		}
	}
	
	@Override
	public void refreshInventoryStock(MarinaProxy marinaProxy, Long idInventura) {
		SInventura inventory = utilsEJB.findEntity(SInventura.class, idInventura);
		if(Objects.isNull(inventory)) return;
		List<SInvPromet> inventoryTrafficList = getAllWarehouseInventoryTrafficByIdInventory(idInventura);
		List<ArticleStock> stock = getArticleStockListForInventory(marinaProxy, inventory, utilsEJB.getCurrentDBLocalDate());
		for(ArticleStock articleStock : stock) {
			// The line list is already limited to this inventory, so the match effectively goes by
			// article id; findFirst picks one line if an article has several.
			Predicate<SInvPromet> inventoryMaterialPredicate = s -> NumberUtils.isEqualTo(s.getIdInventura(), idInventura)
					&& NumberUtils.isEqualTo(s.getIdArtikel(), articleStock.getIdArtikel());
			SInvPromet invPromet = inventoryTrafficList.stream().filter(inventoryMaterialPredicate).findFirst().orElse(null);
			updateInventoryTrafficStock(marinaProxy, invPromet, articleStock.getStock());
		}
	}
	
	private void updateInventoryTrafficStock(MarinaProxy marinaProxy, SInvPromet invPromet, BigDecimal newStock) {
		// A missing line or an unchanged stock value causes no write, so stockRefreshed is set
		// only on lines whose stock actually moved.
		if(Objects.isNull(invPromet) || NumberUtils.isEqualTo(invPromet.getZaloga(), newStock)) {
			return;
		}		
		invPromet.setZaloga(newStock);
		invPromet.setStockRefreshed(YesNoKey.YES.engVal());
		updateSInvPromet(marinaProxy, invPromet);
	}
	
	/**
	 * Returns null when the inventory is already closed. Returns null and leaves the inventory open
	 * when the id is unknown or no line has a non-zero difference. Otherwise it creates one closed
	 * issue document and one warehouse traffic row per non-zero line.
	 */
	@Override
	public SDokument finishInventory(MarinaProxy marinaProxy, Long idInventura) {
		SInventura inventory = utilsEJB.findEntity(SInventura.class, idInventura);
		if(Objects.isNull(inventory)) return null;
		if(Objects.equals(inventory.getStatus(), SInventura.InventoryStatus.CLOSED.getCode())) return null;
		// Lines are loaded once and the same list decides whether anything changed and drives the
		// traffic creation below.
		List<SInvPromet> inventoryTrafficList = getAllWarehouseInventoryTrafficByIdInventory(idInventura);
		// isNotEmptyOrZero treats both null and zero quantities as no change, so lines never
		// edited from their seeded zero are ignored here and in the loop below.
		boolean anyInventoryChange = inventoryTrafficList.stream().anyMatch(p -> NumberUtils.isNotEmptyOrZero(p.getKolicina()));
		if(!anyInventoryChange) return null;
		// The document is inserted first so that its id can be stored on the inventory and on
		// every traffic row.
		SDokument inventoryIssue = createAndInsertClosedWarehouseIssueDocumentForInventory(marinaProxy, inventory);
		if(Objects.nonNull(inventoryIssue) && Objects.nonNull(inventoryIssue.getIdDokument())) {
			inventory.setIdDokument(inventoryIssue.getIdDokument());
		}
		// The status and finish date are written in the same update that links the document.
		inventory.setStatus(SInventura.InventoryStatus.CLOSED.getCode());
		inventory.setFinishDate(utilsEJB.getCurrentDBLocalDate());
		updateSInventura(marinaProxy, inventory);
		
		//create and insert warehouse traffic for each inventory traffic
		for(SInvPromet inventoryTraffic : inventoryTrafficList) {
			// Example: lines with differences -2, 0 and null yield exactly one traffic row, with
			// quantity -2.
			if(NumberUtils.isNotEmptyOrZero(inventoryTraffic.getKolicina())) {
				createAndInsertWarehouseTrafficForInventoryTraffic(marinaProxy, inventoryIssue.getIdDokument(), inventoryTraffic);
			}
		}
		return inventoryIssue;
	}
	
	private SDokument createAndInsertClosedWarehouseIssueDocumentForInventory(MarinaProxy marinaProxy, SInventura inventory) {
		SDokument issue = createClosedWarehouseIssueDocumentForInventory(marinaProxy, inventory);
		warehouseDocumentEJB.insertSDokument(marinaProxy, issue);
		return issue;
	}
	
	private SDokument createClosedWarehouseIssueDocumentForInventory(MarinaProxy marinaProxy, SInventura inventory) {
		SDokument issue = new SDokument();
		issue.setIdLokacija(inventory.getIdLokacija());
	 	// The document takes only the calendar day of the inventory date; a null date is passed
	 	// through as null.
	 	issue.setDatum(Objects.nonNull(inventory.getDatum()) ? inventory.getDatum().toLocalDate() : null);
		issue.setTip(SDokument.Tip.ISSUE.getCode());
		issue.setStatus(SDokument.Status.CLOSED.getCode());
		// Marks the document as coming from an inventory; the remark text is stored literally, not
		// translated.
		issue.setInventura(1);
		issue.setOpomba("Inventory");
		return issue;
	}

	private SPromet createAndInsertWarehouseTrafficForInventoryTraffic(MarinaProxy marinaProxy, Long idDokument, SInvPromet inventoryTraffic) {
		SPromet traffic = createWarehouseTrafficForInventoryTraffic(marinaProxy, idDokument, inventoryTraffic);
		warehouseTrafficEJB.insertSPromet(marinaProxy, traffic);
		return traffic;
	}

	/**
	 * The line's difference becomes the traffic quantity unchanged; its sign is not adjusted for
	 * the issue document type, and the stock value is not copied.
	 */
	private SPromet createWarehouseTrafficForInventoryTraffic(MarinaProxy marinaProxy, Long idDokument, SInvPromet inventoryTraffic) {
		SPromet traffic = new SPromet();
		traffic.setIdDokument(idDokument);
		traffic.setIdArtikel(inventoryTraffic.getIdArtikel());
		traffic.setKolicina(inventoryTraffic.getKolicina());
		traffic.setKomentar(inventoryTraffic.getUserComment());
		return traffic;
	}
	
	/**
	 * Returns a plain list rather than null, so callers can stream it directly; it is empty when
	 * the inventory has no lines.
	 */
	private List<SInvPromet> getAllWarehouseInventoryTrafficByIdInventory(Long idInventura) {
		TypedQuery<SInvPromet> query = em.createNamedQuery("SInvPromet.getAllByIdInventura", SInvPromet.class);
		query.setParameter("idInventura", idInventura);
		return query.getResultList();
	}
	
	@Override
	public void insertSInvPromet(MarinaProxy marinaProxy, SInvPromet sInvPromet) {
		// Every new line is stamped with the proxy's user, or the default user when the proxy
		// provides none, and with the database's current time.
		sInvPromet.setUporabnik(CommonUtils.getUserFromProxyOrDefault(marinaProxy));
		sInvPromet.setDtVnosa(utilsEJB.getCurrentDBLocalDateTime());
		utilsEJB.insertEntity(marinaProxy, sInvPromet);
	}

	@Override
	public void updateSInvPromet(MarinaProxy marinaProxy, SInvPromet sInvPromet) {
		utilsEJB.updateEntity(marinaProxy, sInvPromet);
	}
	
	@Override
	public void updateSInvPrometFromViewPromet(MarinaProxy marinaProxy, VSInvPromet invViewPromet, boolean setUpdated) {
		SInvPromet invPromet = utilsEJB.findEntity(SInvPromet.class, invViewPromet.getIdInvPromet());
		// The view's inventoryDifference is stored in kolicina, the field finishInventory later
		// turns into traffic quantity.
		invPromet.setKolicina(invViewPromet.getInventoryDifference());
		invPromet.setCompleted(invViewPromet.getCompleted());
		invPromet.setUserComment(invViewPromet.getUserComment());
		if(setUpdated) {
			invPromet.setUpdated(YesNoKey.YES.engVal());
		}
		updateSInvPromet(marinaProxy, invPromet);
	}

	@Override
	public Long getSInvPrometFilterResultsCount(MarinaProxy marinaProxy, VSInvPromet invPrometFilterData) {
		// Same pattern as the inventory list: one builder and one binder serve both the COUNT and
		// the paged row query.
		String queryStr = createQueryStringWithoutSortConditionForSInvPromet(invPrometFilterData, true);
		TypedQuery<Long> query = setParametersAndReturnQueryForSInvPromet(marinaProxy, Long.class, invPrometFilterData, queryStr);
		return QueryUtils.getSingleResultOrNull(query);
	}

	@Override
	public List<VSInvPromet> getSInvPrometFilterResultList(MarinaProxy marinaProxy, int startIndex, int count,
			VSInvPromet invPrometFilterData, LinkedHashMap<String, Boolean> propSortStates) {
		String sortCriteria = getSInvPrometSortCriteria(marinaProxy, "V", propSortStates);
		String queryIdStr = createQueryStringWithoutSortConditionForSInvPromet(invPrometFilterData, false) + sortCriteria;
		TypedQuery<VSInvPromet> query = setParametersAndReturnQueryForSInvPromet(marinaProxy, VSInvPromet.class, invPrometFilterData, queryIdStr);
		List<VSInvPromet> resultList = QueryUtils.getResultList(query, startIndex, count);
		setCalculatedSInvPrometValuesForResults(marinaProxy, resultList);
		return resultList;
	}

	/**
	 * Name filters are case-insensitive prefix matches: both the column and the bound value are
	 * upper-cased, and the value gets a trailing percent sign. Every optional filter must be
	 * mirrored in setParametersAndReturnQueryForSInvPromet.
	 */
	private String createQueryStringWithoutSortConditionForSInvPromet(VSInvPromet invPrometFilterData, boolean count) {
		StringBuilder queryBuilder = new StringBuilder();
		if(count) {
			queryBuilder.append("SELECT COUNT(V) FROM VSInvPromet V ");
		} else {
			queryBuilder.append("SELECT V FROM VSInvPromet V ");
		}
		queryBuilder.append("WHERE V.idInvPromet IS NOT NULL ");
		if(Objects.nonNull(invPrometFilterData.getIdInventura())) {
			queryBuilder.append("AND V.idInventura = :idInventura ");
		}
		if(StringUtils.isNotBlank(invPrometFilterData.getsGrupeIdGrupa())) {
			queryBuilder.append("AND V.sGrupeIdGrupa = :sGrupeIdGrupa ");
		}
		if(StringUtils.isNotBlank(invPrometFilterData.getsArtikliNaziv())) {
			queryBuilder.append("AND UPPER(V.sArtikliNaziv) LIKE :sArtikliNaziv ");
		}
		if(StringUtils.isNotBlank(invPrometFilterData.getsArtikliNaziv1())) {
			queryBuilder.append("AND UPPER(V.sArtikliNaziv1) LIKE :sArtikliNaziv1 ");
		}
		if(StringUtils.isNotBlank(invPrometFilterData.getsArtikliBarKoda())) {
			// The barcode matches either the article's own barcode or any supplier barcode for
			// that article; one named parameter serves both places.
			queryBuilder.append("AND (V.sArtikliBarKoda = :sArtikliBarKoda ");
			queryBuilder.append("OR V.idArtikel IN ("
					+ "SELECT MS.idMaterial FROM MaterialSupplier MS "
					+ "WHERE MS.barCode = :sArtikliBarKoda)) ");
		}
		if(StringUtils.isNotBlank(invPrometFilterData.getsArtikliLokacija())) {
			queryBuilder.append("AND V.sArtikliLokacija = :sArtikliLokacija ");
		}
		// There is no show-all mode: a true filter lists only completed lines, anything else lists
		// only lines whose completed value is null or N.
		if(StringUtils.getBoolFromEngStr(invPrometFilterData.getCompletedFilter())) {
			queryBuilder.append("AND V.completed = 'Y' ");
		} else {
			queryBuilder.append("AND (V.completed IS NULL OR V.completed = 'N') ");
		}
		return queryBuilder.toString();
	}
	
	private <T> TypedQuery<T> setParametersAndReturnQueryForSInvPromet(MarinaProxy marinaProxy, Class<T> targetClass,
			VSInvPromet invPrometFilterData, String queryStr) {
		TypedQuery<T> query = em.createQuery(queryStr, targetClass);
		if(Objects.nonNull(invPrometFilterData.getIdInventura())) {
			query.setParameter("idInventura", invPrometFilterData.getIdInventura());
		}
		if(StringUtils.isNotBlank(invPrometFilterData.getsGrupeIdGrupa())) {
			query.setParameter("sGrupeIdGrupa", invPrometFilterData.getsGrupeIdGrupa());
		}
		if(StringUtils.isNotBlank(invPrometFilterData.getsArtikliNaziv())) {
			// Trimming and upper-casing use the user's locale so the value matches UPPER on the
			// column; for example "  bolt " becomes "BOLT%".
			query.setParameter("sArtikliNaziv", StringUtils.trimAndSetToUpperCase(
					marinaProxy.getLocale(), invPrometFilterData.getsArtikliNaziv()) + "%");
		}
		if(StringUtils.isNotBlank(invPrometFilterData.getsArtikliNaziv1())) {
			query.setParameter("sArtikliNaziv1", StringUtils.trimAndSetToUpperCase(
					marinaProxy.getLocale(), invPrometFilterData.getsArtikliNaziv1()) + "%");
		}
		if(StringUtils.isNotBlank(invPrometFilterData.getsArtikliBarKoda())) {
			query.setParameter("sArtikliBarKoda", invPrometFilterData.getsArtikliBarKoda());
		}
		if(StringUtils.isNotBlank(invPrometFilterData.getsArtikliLokacija())) {
			query.setParameter("sArtikliLokacija", invPrometFilterData.getsArtikliLokacija());
		}
		return query;
	}
	
	private String getSInvPrometSortCriteria(MarinaProxy marinaProxy, String entityPrefix, LinkedHashMap<String, Boolean> propertiesSortStates) {
		if(Utils.isNullOrEmpty(propertiesSortStates)) {
			LinkedHashMap<String, Boolean> defaultPropSortStates = new LinkedHashMap<>();
			// With no sort chosen, lines are ordered by sGrupeNaziv, with true passed as its sort
			// flag.
			defaultPropSortStates.put("sGrupeNaziv", true);
			return QueryUtils.createSortCriteria(entityPrefix, "idInvPromet", defaultPropSortStates);
		} else {
			return QueryUtils.createSortCriteria(entityPrefix, "idInvPromet", propertiesSortStates);
		}
	}
	
	private void setCalculatedSInvPrometValuesForResults(MarinaProxy marinaProxy, List<VSInvPromet> resultList) {
		for(VSInvPromet inventoryTraffic : resultList) {
			// The counted amount equals book stock minus the recorded difference; for example,
			// stock 10 with a difference of 2 gives 8. It is set on the view rows only and is
			// never persisted.
			BigDecimal inventoryAmount = NumberUtils.subtract(inventoryTraffic.getZaloga(), inventoryTraffic.getKolicina());
			inventoryTraffic.setInventoryAmount(inventoryAmount);
		}
	}

	@Override
	public LocalDate getLastStocktakeDateForArticle(Long idArtikel) {
		// The named query yields a single date or null; the result is typed as LocalDate, so the
		// query must select a date value.
		TypedQuery<LocalDate> query = em.createNamedQuery("SInvPromet.getLastInventoryFinishDateByIdArtikel", LocalDate.class);
		query.setParameter("idArtikel", idArtikel);
		return QueryUtils.getSingleResultOrNull(query);
	}
	
}
