/*
 * Supplies rows to the lazy warehouse article table through the backend filter query for one
 * VSArtikli filter bean, which it keeps for its whole lifetime. The constructor sets up the table
 * and removes restricted columns. After that, getNumberOfResults and getResultList answer the
 * table's count and page requests, and both are capped by the filter's maximum record count. Every
 * list fetched here passes through the price rounding in setCalculatedFields.
 */
package si.galsavo.mmweb.views.warehouse;

import com.google.common.eventbus.EventBus;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Objects;

import si.galsavo.common.enums.RoundType;
import si.galsavo.common.utils.NumberUtils;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.mm.entities.VSArtikli;
import si.galsavo.mm.enums.RightsPravica;
import si.galsavo.mm.enums.SNastavitveNaziv;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.search.LazyPresenter;

public class WarehouseArticleTablePresenter extends LazyPresenter<VSArtikli>{

	private WarehouseArticleTableView view;
	private VSArtikli artikliFilterData;
	
	public WarehouseArticleTablePresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, WarehouseArticleTableView view, VSArtikli artikliFilterData) {
		super(globalEventBus, presenterEventBus, proxy, view, VSArtikli.class);
		this.view = view;
		this.artikliFilterData = artikliFilterData;
		// initView runs first so the columns exist when addOrRemoveColumns removes one.
		view.initView(VSArtikli.class, "idArtikel", getNumberOrRows(), getTablePropertySetId());
		addOrRemoveColumns();
		view.addTableCellStyleGenerator();
	}

	private Integer getNumberOrRows() {
		// The PC version passes null as the row count; any other version gets a fixed 5 rows.
		return getProxy().isPcVersion() ? null : 5;
	}
	
	private String getTablePropertySetId() {
		return "default";
	}

	private void addOrRemoveColumns() {
		if(!getProxy().doesUserHaveRight(RightsPravica.PURCHASE_PRICE)) {
			// Users without the purchase price right never see the cenaSkl column.
			view.removeColumn("cenaSkl");
		}
	}

	@Override
	public Long getNumberOfResults() {
		Long total = getEjbProxy().getWarehouseArticle().getSArtikliFilterResultsCount(getMarinaProxy(), artikliFilterData);
		// The count is the backend total capped by the maximum when both are set: a total of 250
		// with a maximum of 100 gives 100, while a null maximum returns the total unchanged, even
		// if it is null.
		return Objects.nonNull(artikliFilterData.getMaxNumOfRecords()) && Objects.nonNull(total) ? Long.valueOf(Math.min(total.longValue(), artikliFilterData.getMaxNumOfRecords().longValue())) : total;
	}

	@Override
	public List<VSArtikli> getResultList(int startIndex, int count, LinkedHashMap<String, Boolean> userPropSortStates) {
		// When the filter has a maximum number of records, the requested page is cut at that maximum.
		// For example, max 100 and count 50 fetch 50 rows from startIndex 0 and 50 from startIndex 50.
		Integer numOfResults = Objects.nonNull(artikliFilterData.getMaxNumOfRecords()) ? Math.max(0, Math.min(count, artikliFilterData.getMaxNumOfRecords().intValue() - startIndex)) : count;
		// Math.max clamps pages past the maximum to zero rows: with a maximum of 100 and
		// startIndex 120, the limit is 100 - 120 = -20, which becomes 0.
		List<VSArtikli> resultList = getEjbProxy().getWarehouseArticle().getSArtikliFilterResultList(getMarinaProxy(), startIndex, numOfResults, artikliFilterData, userPropSortStates);
		setColumnsVisibilityAfterKnownResults(resultList);
		return setCalculatedFields(resultList);
	}

	private void setColumnsVisibilityAfterKnownResults(List<VSArtikli> resultList) {
		// allMatch is true for an empty list, so an empty page also hides the stock column.
		boolean allReceipts = resultList.stream().allMatch(a -> StringUtils.getBoolFromEngStr(a.getRecipe()));
		view.setColumnVisible("stock", !allReceipts);
		// The fbGroups column follows the filter's food and beverage flag, not the fetched rows.
		view.setColumnVisible("fbGroups", artikliFilterData.isFoodAndBeverage());
	}

	private List<VSArtikli> setCalculatedFields(List<VSArtikli> artikli) {
		// Rounding changes the fetched entities in place, and the same list is returned in both
		// branches.
		if(getEjbProxy().getSettings().getMarinaMarinaBooleanSetting(SNastavitveNaziv.SHOW_ROUNDED_MATERIAL_PRICES)) {
			for (VSArtikli artikel : artikli) {
				artikel.setCenaSkl(NumberUtils.roundByRoundType(RoundType.TWO_DECIMAL_PLACES, artikel.getCenaSkl()));
				artikel.setCenaMp(NumberUtils.roundByRoundType(RoundType.TWO_DECIMAL_PLACES, artikel.getCenaMp()));
				artikel.setCenazddv(NumberUtils.roundByRoundType(RoundType.TWO_DECIMAL_PLACES, artikel.getCenazddv()));
			}
			return artikli;
		}
		return artikli;
	}
	
	public List<VSArtikli> getAllResultList(){
		// Fetches with -1 for start and count and no sort states; the maximum-record cap and the
		// column updates from getResultList are not applied here.
		return setCalculatedFields(getEjbProxy().getWarehouseArticle().getSArtikliFilterResultList(getMarinaProxy(), -1, -1, artikliFilterData, null));
	}
}
