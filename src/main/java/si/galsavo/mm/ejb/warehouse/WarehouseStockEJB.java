/*
 * Keeps per-warehouse article stock rows (SZaloge) and guards them against going negative.
 * checkStockForWarehouseArticle tests a signed quantity change against current stock and throws
 * CheckException with a translated message. Recipe articles are first expanded into their
 * component articles. updateStockForWarehouseArticle adds the same signed change to the existing
 * row, or inserts a new row when none exists. It runs no check of its own, so the check has to be
 * called separately. New rows get their warehouse and location defaults from the MarinaProxy
 * before being stored through UtilsEJB.
 */
package si.galsavo.mm.ejb.warehouse;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.List;
import java.util.Objects;

import javax.ejb.EJB;
import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.TypedQuery;

import si.galsavo.common.utils.FormatUtils;
import si.galsavo.common.utils.NumberUtils;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.mm.ejb.SettingsEJBLocal;
import si.galsavo.mm.ejb.util.UtilsEJBLocal;
import si.galsavo.mm.entities.SArtikli;
import si.galsavo.mm.entities.SArtikliWarehouse;
import si.galsavo.mm.entities.SZaloge;
import si.galsavo.mm.enums.SNastavitveNaziv;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.util.QueryUtils;
import si.galsavo.mm.utils.data.ArticleStock;
import si.galsavo.mm.utils.data.MarinaProxy;

@Stateless
@LocalBean
public class WarehouseStockEJB implements WarehouseStockEJBLocal {

	@PersistenceContext
	private EntityManager em;
	
	@EJB
	private UtilsEJBLocal utilsEJB;
	@EJB
	private SettingsEJBLocal settingsEJB;
	@EJB
	private WarehouseArticleEJBLocal warehouseArticleEJB;
	
	@Override
	public Long insertSZaloge(MarinaProxy marinaProxy, SZaloge sZaloge) {
		// Defaults are filled in before the insert, so rows built by insertStockArticleQuantity,
		// which never set a location, still receive one when the settings call for it.
		setDefaultSZalogeValues(marinaProxy, sZaloge);
		utilsEJB.insertEntity(marinaProxy, sZaloge);
		// Returns the article id of the row, not any generated key.
		return sZaloge.getIdArtikel();
	}

	private void setDefaultSZalogeValues(MarinaProxy marinaProxy, SZaloge sZaloge) {
		// Only a blank warehouse id is replaced; a given one is kept.
		if(StringUtils.isBlank(sZaloge.getIdLokacija())) {			
			sZaloge.setIdLokacija(marinaProxy.getWarehouseId());			
		}
		// The location is filled only when none is set and the settings say the warehouse is kept
		// by locations.
		if(Objects.isNull(sZaloge.getNnlocationId())
				&& settingsEJB.isWarehouseByLocations(false)) {
			sZaloge.setNnlocationId(marinaProxy.getLocationId());
		}
	}
	
	@Override
	public void updateSZaloge(MarinaProxy marinaProxy, SZaloge sZaloge) {
		utilsEJB.updateEntity(marinaProxy, sZaloge);
	}

	@Override
	public List<SZaloge> getSZalogeByIdLokacija(String idLokacija) {
		TypedQuery<SZaloge> query = em.createNamedQuery("SZaloge.getAllByIdLokacija", SZaloge.class);
		query.setParameter("idLokacija", idLokacija);
		return query.getResultList();
	}
	
	@Override
	public List<SZaloge> getSZalogeByIdLokacijaAndIdArtikelList(String idLokacija, List<Long> idArtikelList) {
		TypedQuery<SZaloge> query = em.createNamedQuery("SZaloge.getAllByIdLokacijaAndIdArtikelList", SZaloge.class);
		query.setParameter("idLokacija", idLokacija);
		query.setParameter("idArtikelList", idArtikelList);
		return query.getResultList();
	}

	@Override
	public List<ArticleStock> getArticleStockForWarehouseInDateRange(String idLokacija, LocalDate dateFrom,
			LocalDate dateTo) {
		TypedQuery<ArticleStock> query = em.createNamedQuery("SZaloge.getAllArticleStockByIdLokacijaAndDataRange", ArticleStock.class);
		query.setParameter("idLokacija", idLokacija);
		query.setParameter("dateFrom", dateFrom);
		query.setParameter("dateTo", dateTo);
		return query.getResultList();
	}
	
	/**
	 * With allMaterials, every article in use that is kept on stock in the warehouse (or in no
	 * particular one) is listed, also those without a stock row.
	 */
	@Override
	public List<ArticleStock> getArticleStockForWarehouseInDateRange(String idLokacija, LocalDate dateFrom, LocalDate dateTo,
			Boolean allMaterials) {
		// A null allMaterials counts as false and falls back to the narrower query that lists only
		// articles with stock rows.
		if (!Boolean.TRUE.equals(allMaterials)) {
			return getArticleStockForWarehouseInDateRange(idLokacija, dateFrom, dateTo);
		}
		TypedQuery<ArticleStock> query = em.createNamedQuery(SZaloge.QUERY_NAME_GET_ALL_ARTICLE_STOCK_FOR_ALL_MATERIALS_BY_ID_LOKACIJA_AND_DATE_RANGE,
				ArticleStock.class);
		query.setParameter("idLokacija", idLokacija);
		query.setParameter("dateFrom", dateFrom);
		query.setParameter("dateTo", dateTo);
		return query.getResultList();
	}

	@Override
	public void checkStockForWarehouseArticle(MarinaProxy marinaProxy, String idLokacija, Long idArtikel, BigDecimal kolicina) throws CheckException {
		SArtikli article = utilsEJB.findEntity(SArtikli.class, idArtikel);
		// An unknown article id passes without any check.
		if(Objects.isNull(article)) { return; }
		
		// Recipe articles hold no stock of their own here, so each component is checked instead.
		if(StringUtils.getBoolFromEngStr(article.getRecipe())) { //check each article that is calculated for this article
			checkStockForWarehouseArticleRecipe(marinaProxy, idLokacija, article, kolicina);
		} else {
			checkStockForRegularWarehouseArticle(marinaProxy, idLokacija, article, kolicina);
		}
	}

	private void checkStockForWarehouseArticleRecipe(MarinaProxy marinaProxy, String idLokacija, SArtikli articleRecipe, BigDecimal kolicina) throws CheckException {
		List<SArtikliWarehouse> articleWarehouses = warehouseArticleEJB.getWarehouseArticlesByIdArtikel(articleRecipe.getIdArtikel());
		for (SArtikliWarehouse articleWarehouse : articleWarehouses) {
			SArtikli article = utilsEJB.findEntity(SArtikli.class, articleWarehouse.getIdArtikelDetail());
			// Component demand is its per-unit quantity times the change. For example, 0.2 per
			// unit with kolicina -5 gives -1 to check against that component's stock.
			checkStockForRegularWarehouseArticle(marinaProxy, idLokacija, article
					, NumberUtils.multiply(articleWarehouse.getQuantity(), kolicina));
		}		
	}

	private void checkStockForRegularWarehouseArticle(MarinaProxy marinaProxy, String idLokacija, SArtikli article, BigDecimal kolicina) throws CheckException {
		// Articles not flagged as kept on stock are never checked.
		if(!StringUtils.getBoolFromEngStr(article.getStocks())) { 
			return; 
		}
		// The warehouse's own ALLOW_NEGATIVE_STOCKS setting, or its default when unset, turns the
		// whole check off.
		if(settingsEJB.getCustomNastavitevBoolean("MARINA", idLokacija, SNastavitveNaziv.ALLOW_NEGATIVE_STOCKS.getName()
				, (Boolean) SNastavitveNaziv.ALLOW_NEGATIVE_STOCKS.getDefaultValue())) {
			return;
		}
		
		SZaloge stock = getSZalogeByIdLokacijaAndIdArtikel(idLokacija, article.getIdArtikel());
		// A missing row or a null quantity counts as zero stock.
		BigDecimal stockQuantity = Objects.nonNull(stock) ? NumberUtils.zeroIfNull(stock.getKolicina()) : BigDecimal.ZERO;
		// kolicina is signed, where negative means an issue. For example, stock 3 with kolicina -5
		// gives -2, which throws, and the message shows current stock 3 and inserted quantity 5,
		// since the absolute value is reported.
		BigDecimal quantityAfterCompletion = stockQuantity.add(NumberUtils.zeroIfNull(kolicina));
		if(NumberUtils.isSmallerThanZero(quantityAfterCompletion)) {
			String message = getMessageForNegativeStock(marinaProxy, article, stockQuantity, NumberUtils.absoluteValue(kolicina));
			throw new CheckException(message);
		}
	}

	/**
	 * Builds the message from the translation key, the article's naziv1, naziv in brackets only if
	 * not blank, then the current stock and the quantity, both formatted for the user's locale.
	 */
	private String getMessageForNegativeStock(MarinaProxy marinaProxy, SArtikli article, BigDecimal currentStock, BigDecimal quantity) {
		StringBuilder messageBuilder = new StringBuilder();
		messageBuilder.append(marinaProxy.getTranslation("THERE_IS_NO_AVAILABLE_STOCK")).append(" - ");
		messageBuilder.append(StringUtils.emptyIfNull(article.getNaziv1()));
		if(StringUtils.isNotBlank(article.getNaziv())) {
			messageBuilder.append(" (").append(article.getNaziv()).append(")");
		}
		messageBuilder.append(", ");
		messageBuilder.append(marinaProxy.getTranslation("CURRENT_STOCK", 
				FormatUtils.formatNumberByLocale(currentStock, marinaProxy.getLocale()))).append(", ");
		messageBuilder.append(marinaProxy.getTranslation("INSERTED_QUANTITY", 
				FormatUtils.formatNumberByLocale(quantity, marinaProxy.getLocale())));
		
		return messageBuilder.toString();
	}
	
	@Override
	public void updateStockForWarehouseArticle(MarinaProxy marinaProxy, String idLokacija, Long idArtikel, BigDecimal kolicina) {
		// No stock check is done here; a negative result is stored as it comes.
		insertOrUpdateStockArticleQuantity(marinaProxy, idLokacija, idArtikel, kolicina);
	}

	private void insertOrUpdateStockArticleQuantity(MarinaProxy marinaProxy, String idLokacija, Long idArtikel, BigDecimal kolicina) {
		SZaloge stock = getSZalogeByIdLokacijaAndIdArtikel(idLokacija, idArtikel);
		if(Objects.nonNull(stock)) {
			updateStockQuantity(marinaProxy, stock, kolicina); 
		} else {
			insertStockArticleQuantity(marinaProxy, idLokacija, idArtikel, kolicina); 
		}
	}

	@Override
	public SZaloge getSZalogeByIdLokacijaAndIdArtikel(String idLokacija, Long idArtikel) {
		TypedQuery<SZaloge> query = em.createNamedQuery("SZaloge.getAllByIdLokacijaAndIdArtikel", SZaloge.class);
		query.setParameter("idLokacija", idLokacija);
		query.setParameter("idArtikel", idArtikel);
		// Should there be more than one row for the pair, only the first is used, and null means
		// no row exists.
		return QueryUtils.getFirstResultOrNull(query);
	}

	private void updateStockQuantity(MarinaProxy marinaProxy, SZaloge sZaloge, BigDecimal kolicina) {
		// A null quantity on either side counts as zero, so stock 4 with kolicina -1 becomes 3.
		sZaloge.setKolicina(NumberUtils.zeroIfNull(sZaloge.getKolicina()).add(NumberUtils.zeroIfNull(kolicina)));
		updateSZaloge(marinaProxy, sZaloge);
	}

	private void insertStockArticleQuantity(MarinaProxy marinaProxy, String idLokacija, Long idArtikel, BigDecimal kolicina) {
		SZaloge sZaloge = new SZaloge();
		sZaloge.setIdLokacija(idLokacija);
		sZaloge.setIdArtikel(idArtikel);
		// The quantity is stored as given, so a first issue creates a row with negative stock.
		sZaloge.setKolicina(kolicina);
		insertSZaloge(marinaProxy, sZaloge);
	}	
}
