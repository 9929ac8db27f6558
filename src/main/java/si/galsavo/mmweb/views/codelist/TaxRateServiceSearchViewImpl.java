/*
 * Builds the service tax rate search window in the order the presenter calls it. init binds a form
 * to the shared filter bean, puts the storitev and idDavek fields in one row and adds the search
 * buttons. addTaxRateServiceTable then appends the lazy table. The form and the table view are
 * kept in fields for clearing and for getTaxRateServiceTableView.
 */
package si.galsavo.mmweb.views.codelist;

import com.google.common.eventbus.EventBus;
import com.vaadin.data.fieldgroup.BeanFieldGroup;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Component;
import com.vaadin.ui.HorizontalLayout;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.MNnstomarDavek;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;
import si.galsavo.webcommon.uiutils.common.FieldCreator;
import si.galsavo.webcommon.uiutils.search.SearchButtonsLayout;

/**
 * Window with the filter row, the search buttons and the result table, in that order.
 */
public class TaxRateServiceSearchViewImpl extends BaseViewWindowImpl implements TaxRateServiceSearchView {

	/**
	 * Set by init, and clearAllFormFields reads its fields, so init must run first.
	 */
	private BeanFieldGroup<MNnstomarDavek> filterForm;
	private TaxRateServiceTableViewImpl taxRateServiceTableViewImpl;

	public TaxRateServiceSearchViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, true);
	}

	@Override
	public void setViewCaption(String caption) {
		setCaption(caption);
	}

	@Override
	public void init(MNnstomarDavek mNnstomarDavekFilterData, Map<String, ListDataSource<?>> dataSourceMap) {
		// The form wraps the caller's bean, the same object that is later handed to the table
		// presenter.
		filterForm = getProxy().getWebUtilityManager().createFormForBean(MNnstomarDavek.class, mNnstomarDavekFilterData);
		FieldCreator<MNnstomarDavek> fieldCreator = new FieldCreator<>(MNnstomarDavek.class, filterForm, dataSourceMap, getPresenterEventBus(),
				mNnstomarDavekFilterData, getProxy().getFieldCreatorProxyData());
		Component storitevField = fieldCreator.createComponentByPropertyID("storitev");
		Component idDavekField = fieldCreator.createComponentByPropertyID("idDavek");
		HorizontalLayout filterRow = new HorizontalLayout();
		filterRow.setSpacing(true);
		// Every field in the row sits at the bottom left of its slot.
		filterRow.setDefaultComponentAlignment(Alignment.BOTTOM_LEFT);
		filterRow.addComponents(storitevField, idDavekField);
		getLayout().addComponent(getProxy().getWebUtilityManager()
				.getFullSizedWrapperAndAlignWithin(filterRow, Alignment.MIDDLE_LEFT, true, getProxy().getStyleGenerator()));
		getLayout().addComponent(new SearchButtonsLayout(getPresenterEventBus(), getProxy().getLocale()));
	}

	@Override
	public TaxRateServiceTablePresenter addTaxRateServiceTable(ProxyData proxy, MNnstomarDavek mNnstomarDavekFilterData) {
		// Each table gets a fresh bus that its view and presenter talk on, while this window's
		// presenter bus becomes the table presenter's global bus.
		EventBus localEventBus = new EventBus();
		taxRateServiceTableViewImpl = new TaxRateServiceTableViewImpl(localEventBus, getProxy());
		TaxRateServiceTablePresenter tablePresenter = new TaxRateServiceTablePresenter(getPresenterEventBus(), localEventBus, proxy, taxRateServiceTableViewImpl,
				mNnstomarDavekFilterData);
		// Added after init's components, so the table shows below the search buttons.
		getLayout().addComponent(taxRateServiceTableViewImpl.getLazyCustomTable());
		return tablePresenter;
	}

	@Override
	public void clearAllFormFields() {
		// Both filter fields are emptied; nothing is searched until the next search click.
		filterForm.getField("storitev").setValue(null);
		filterForm.getField("idDavek").setValue(null);
	}

	@Override
	public void showResultsOnSearch() {
	}

	public TaxRateServiceTableViewImpl getTaxRateServiceTableView() {
		return taxRateServiceTableViewImpl;
	}
}
