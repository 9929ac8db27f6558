/*
 * Builds the tax rate search window for TaxRateSearchPresenter. init binds a form to the shared
 * SDavek filter bean, lays out the opis, stopnja and akt fields and adds the search buttons below
 * them. addTaxRateTable then appends the lazy table last. The form and the table view stay in
 * fields for clearing and for getTaxRateTableView.
 */
package si.galsavo.mmweb.views.codelist;

import com.google.common.eventbus.EventBus;
import com.vaadin.data.fieldgroup.BeanFieldGroup;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Component;
import com.vaadin.ui.HorizontalLayout;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.SDavek;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;
import si.galsavo.webcommon.uiutils.common.FieldCreator;
import si.galsavo.webcommon.uiutils.search.SearchButtonsLayout;

/**
 * Window with the tax rate filter (description, rate, active), the search buttons and the table.
 */
public class TaxRateSearchViewImpl extends BaseViewWindowImpl implements TaxRateSearchView {

	/**
	 * Set by init; clearAllFormFields needs it to be set.
	 */
	private BeanFieldGroup<SDavek> sDavekFilterForm;
	private TaxRateTableViewImpl taxRateTableViewImpl;

	public TaxRateSearchViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, true);
	}

	@Override
	public void setViewCaption(String caption) {
		setCaption(caption);
	}

	@Override
	public void init(SDavek sDavekFilterData, Map<String, ListDataSource<?>> dataSourceMap) {
		// The form wraps the caller's bean, which the table presenter also receives.
		sDavekFilterForm = getProxy().getWebUtilityManager().createFormForBean(SDavek.class, sDavekFilterData);
		FieldCreator<SDavek> fieldCreator = new FieldCreator<>(SDavek.class, sDavekFilterForm, dataSourceMap, getPresenterEventBus(),
				sDavekFilterData, getProxy().getFieldCreatorProxyData());
		Component opisField = fieldCreator.createComponentByPropertyID("opis");
		Component stopnjaField = fieldCreator.createComponentByPropertyID("stopnja");
		Component aktField = fieldCreator.createComponentByPropertyID("akt");
		HorizontalLayout filterRow = new HorizontalLayout(opisField, stopnjaField, aktField);
		filterRow.setSpacing(true);
		// Only akt is aligned to the bottom left; opis and stopnja keep the layout's default
		// alignment.
		filterRow.setComponentAlignment(aktField, Alignment.BOTTOM_LEFT);
		getLayout().addComponent(getProxy().getWebUtilityManager()
				.getFullSizedWrapperAndAlignWithin(filterRow, Alignment.MIDDLE_LEFT, true, getProxy().getStyleGenerator()));
		getLayout().addComponent(new SearchButtonsLayout(getPresenterEventBus(), getProxy().getLocale()));
	}

	@Override
	public TaxRateTablePresenter addTaxRateTable(ProxyData proxy, SDavek sDavekFilterData) {
		// Each table gets its own bus for its view and presenter, and this window's presenter bus
		// is passed as the table presenter's global bus.
		EventBus localEventBus = new EventBus();
		taxRateTableViewImpl = new TaxRateTableViewImpl(localEventBus, getProxy());
		TaxRateTablePresenter taxRateTablePresenter = new TaxRateTablePresenter(getPresenterEventBus(), localEventBus, proxy,
				taxRateTableViewImpl, sDavekFilterData);
		// Added after the filter row and the search buttons, so it ends up at the bottom of the
		// window.
		getLayout().addComponent(taxRateTableViewImpl.getLazyCustomTable());
		return taxRateTablePresenter;
	}

	/**
	 * The active filter keeps its value.
	 */
	@Override
	public void clearAllFormFields() {
		// No search runs here; the emptied fields take effect at the next search click.
		sDavekFilterForm.getField("opis").setValue(null);
		sDavekFilterForm.getField("stopnja").setValue(null);
	}

	@Override
	public void showResultsOnSearch() {
	}

	public TaxRateTableViewImpl getTaxRateTableView() {
		return taxRateTableViewImpl;
	}
}
