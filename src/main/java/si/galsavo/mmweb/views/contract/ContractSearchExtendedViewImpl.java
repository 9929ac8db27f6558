/*
 * Builds a search window for contracts. init lays out filter fields for a VPogodbe filter bean in
 * a grid, followed by the search buttons. addContractTable then appends a lazily paged table whose
 * presenter queries with the same filter bean. The remaining methods let a presenter reset, show,
 * hide, enable or fill single filter fields by property id, through the BeanFieldGroup kept from
 * init, so init must run before any of them. The window's presenter bus goes to the form fields,
 * the buttons and the table presenter, while the table view gets a bus of its own.
 */
package si.galsavo.mmweb.views.contract;

import com.google.common.eventbus.EventBus;
import com.vaadin.data.fieldgroup.BeanFieldGroup;
import com.vaadin.ui.AbstractField;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Component;
import com.vaadin.ui.GridLayout;

import java.util.List;
import java.util.Map;
import java.util.Objects;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.MNnkateg;
import si.galsavo.mm.entities.MNnstomar;
import si.galsavo.mm.entities.Nnpomol;
import si.galsavo.mm.entities.VPogodbe;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;
import si.galsavo.webcommon.uiutils.common.BasicComboBox;
import si.galsavo.webcommon.uiutils.common.FieldCreator;
import si.galsavo.webcommon.uiutils.search.SearchButtonsLayout;

/**
 * Window with the extended contract filter (period, contract, owner, boat, berth, sample and
 * approval filters), the search buttons and the contract table.
 */
public class ContractSearchExtendedViewImpl extends BaseViewWindowImpl implements ContractSearchExtendedView {

	/**
	 * Property ids in grid order. The grid fills row by row with six fields per row, so these 24
	 * ids fill the 6 by 4 grid exactly, and the seventh id, status, starts the second row.
	 */
	private static final String[] FILTER_FIELDS = {"nnlocationId", "datumZacetkaOd", "datumZacetkaDo", "predvideniDatumKoncaOd",
			"predvideniDatumKoncaDo", "nPogodbe", "status", "tipPogodbe", "kupciVrsta", "kupciKodaJezika", "kupciLoyaltyCode",
			"kupciLoyalty", "plovilaIme", "lastnikFilter", "nnprivezKategorija", "nnprivezObjekt", "nnprivezPrivez", "sampleServiceCode",
			"sampleTimeCategory", "samplePriceComparison", "listOnlyUnapproved", "listOnlyApproved", "listOnlyUnapprovedByUser",
			"listOnlyApprovedByUser"};
	/**
	 * Ids reset by clearAllFormFields. Besides the location and approval boxes, kupciLoyalty also
	 * keeps its value. Each id here must also appear in FILTER_FIELDS, because the reset calls
	 * setValue on the returned field with no null check.
	 */
	private static final String[] CLEARED_FIELDS = {"datumZacetkaOd", "datumZacetkaDo", "predvideniDatumKoncaOd", "predvideniDatumKoncaDo",
			"status", "tipPogodbe", "kupciVrsta", "kupciKodaJezika", "kupciLoyaltyCode", "plovilaIme", "lastnikFilter", "nnprivezKategorija",
			"nnprivezObjekt", "nnprivezPrivez", "nPogodbe", "sampleServiceCode", "sampleTimeCategory", "samplePriceComparison"};

	/**
	 * Created in init; every field accessor below reads its fields from this group.
	 */
	private BeanFieldGroup<VPogodbe> contractFilterForm;
	/**
	 * Null until addContractTable runs, and replaced each time it runs again.
	 */
	private ContractTableViewImpl contractTableViewImpl;

	public ContractSearchExtendedViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, true);
	}

	@Override
	public void setViewCaption(String caption) {
		setCaption(caption);
	}

	@Override
	public void init(VPogodbe pogodbeFilterData, Map<String, ListDataSource<?>> dataSourceMap) {
		contractFilterForm = getProxy().getWebUtilityManager().createFormForBean(VPogodbe.class, pogodbeFilterData);
		FieldCreator<VPogodbe> fieldCreator = new FieldCreator<>(VPogodbe.class, contractFilterForm, dataSourceMap, getPresenterEventBus(),
				pogodbeFilterData, getProxy().getFieldCreatorProxyData());
		GridLayout filterContent = new GridLayout(6, 4);
		filterContent.setSpacing(true);
		for (String fieldId : FILTER_FIELDS) {
			Component field = fieldCreator.createComponentByPropertyID(fieldId);
			filterContent.addComponent(field);
			// Bottom alignment lines up fields of different heights along the lower edge of each
			// grid row.
			filterContent.setComponentAlignment(field, Alignment.BOTTOM_LEFT);
		}
		// The filter wrapper is added first and the buttons second, so the table that
		// addContractTable adds later sits below both.
		getLayout().addComponent(getProxy().getWebUtilityManager()
				.getFullSizedWrapperAndAlignWithin(filterContent, Alignment.MIDDLE_LEFT, true, getProxy().getStyleGenerator()));
		getLayout().addComponent(new SearchButtonsLayout(getPresenterEventBus(), getProxy().getLocale()));
	}

	@Override
	public ContractTablePresenter addContractTable(ProxyData proxy, VPogodbe pogodbeFilterData) {
		// A fresh bus for each table links only this table view with its presenter. The presenter
		// also gets the window's bus as its global bus.
		EventBus localEventBus = new EventBus();
		contractTableViewImpl = new ContractTableViewImpl(localEventBus, getProxy());
		ContractTablePresenter contractTablePresenter = new ContractTablePresenter(getPresenterEventBus(), localEventBus, proxy,
				contractTableViewImpl, pogodbeFilterData);
		getLayout().addComponent(contractTableViewImpl.getLazyCustomTable());
		return contractTablePresenter;
	}

	/**
	 * The location and the approval check boxes keep their values.
	 */
	@Override
	public void clearAllFormFields() {
		for (String fieldId : CLEARED_FIELDS) {
			contractFilterForm.getField(fieldId).setValue(null);
		}
	}

	@Override
	public void showResultsOnSearch() {
	}

	@Override
	public void setFieldVisibleById(String fieldId, boolean visible) {
		// Ids that have no field are ignored here, while the fixed-name visibility setters below
		// call their field directly.
		if (Objects.nonNull(contractFilterForm.getField(fieldId))) {
			contractFilterForm.getField(fieldId).setVisible(visible);
		}
	}

	@Override
	public void setFieldEnabledById(String fieldId, boolean enabled) {
		if (Objects.nonNull(contractFilterForm.getField(fieldId))) {
			contractFilterForm.getField(fieldId).setEnabled(enabled);
		}
	}

	/**
	 * setConvertedValue runs the Boolean through the field's converter before setting it, so the
	 * field for this id must be an AbstractField created in init.
	 */
	@Override
	public void setCheckboxValueById(String fieldId, Boolean value) {
		((AbstractField<?>) contractFilterForm.getField(fieldId)).setConvertedValue(value);
	}

	/**
	 * This setter and the other combo box value and data source setters cast to BasicComboBox, so
	 * FieldCreator must have made a BasicComboBox for sampleServiceCode, sampleTimeCategory and
	 * nnprivezKategorija.
	 */
	@Override
	public void setSampleServiceCodeFieldValue(String value) {
		((BasicComboBox) contractFilterForm.getField("sampleServiceCode")).selectValueById(value);
	}

	@Override
	public void setSampleTimeCategoryFieldValue(String value) {
		((BasicComboBox) contractFilterForm.getField("sampleTimeCategory")).selectValueById(value);
	}

	@Override
	public void setNnprivezKategorijaFieldValue(String value) {
		((BasicComboBox) contractFilterForm.getField("nnprivezKategorija")).selectValueById(value);
	}

	@Override
	public void setSampleServiceCodeDataSource(List<MNnstomar> dataSource) {
		((BasicComboBox) contractFilterForm.getField("sampleServiceCode")).setContainerFromDataSourceList(dataSource, MNnstomar.class,
				String.class, "sifra");
	}

	@Override
	public void setSampleTimeCategoryFieldDataSource(List<MNnkateg> dataSource) {
		((BasicComboBox) contractFilterForm.getField("sampleTimeCategory")).setContainerFromDataSourceList(dataSource, MNnkateg.class,
				String.class, "sifra");
	}

	@Override
	public void setNnprivezKategorijaFieldDataSource(List<Nnpomol> dataSource) {
		((BasicComboBox) contractFilterForm.getField("nnprivezKategorija")).setContainerFromDataSourceList(dataSource, Nnpomol.class,
				String.class, "sifra");
	}

	@Override
	public void setKupciLoyaltyFieldVisible(boolean visible) {
		contractFilterForm.getField("kupciLoyalty").setVisible(visible);
	}

	@Override
	public void setListOnlyUnapprovedByUserFieldVisible(boolean visible) {
		contractFilterForm.getField("listOnlyUnapprovedByUser").setVisible(visible);
	}

	@Override
	public void setListOnlyApprovedByUserFieldVisible(boolean visible) {
		contractFilterForm.getField("listOnlyApprovedByUser").setVisible(visible);
	}

	/**
	 * Returns null until addContractTable has run.
	 */
	public ContractTableViewImpl getContractTableView() {
		return contractTableViewImpl;
	}
}
