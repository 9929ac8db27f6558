/*
 * Builds the material tax rate search window in the order the presenter calls it. init binds a
 * form to the shared filter bean, puts the idArtikel and idDavek fields in one row and adds the
 * search buttons. addTaxRateMaterialTable then appends the lazy table. The form and the table view
 * are kept in fields for clearing and for getTaxRateMaterialTableView.
 */
package si.galsavo.mmweb.views.codelist;

import com.google.common.eventbus.EventBus;
import com.vaadin.data.fieldgroup.BeanFieldGroup;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Component;
import com.vaadin.ui.HorizontalLayout;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.SArtikliDavek;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;
import si.galsavo.webcommon.uiutils.common.FieldCreator;
import si.galsavo.webcommon.uiutils.search.SearchButtonsLayout;

/**
 * Window with the filter row, the search buttons and the result table, in that order.
 */
public class TaxRateMaterialSearchViewImpl extends BaseViewWindowImpl implements TaxRateMaterialSearchView {

	/**
	 * Set by init, and clearAllFormFields reads its fields, so init must run first.
	 */
	private BeanFieldGroup<SArtikliDavek> filterForm;
	private TaxRateMaterialTableViewImpl taxRateMaterialTableViewImpl;

	public TaxRateMaterialSearchViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, true);
	}

	@Override
	public void setViewCaption(String caption) {
		setCaption(caption);
	}

	@Override
	public void init(SArtikliDavek sArtikliDavekFilterData, Map<String, ListDataSource<?>> dataSourceMap) {
		// The form wraps the caller's bean, the same object that is later handed to the table
		// presenter.
		filterForm = getProxy().getWebUtilityManager().createFormForBean(SArtikliDavek.class, sArtikliDavekFilterData);
		FieldCreator<SArtikliDavek> fieldCreator = new FieldCreator<>(SArtikliDavek.class, filterForm, dataSourceMap, getPresenterEventBus(),
				sArtikliDavekFilterData, getProxy().getFieldCreatorProxyData());
		Component idArtikelField = fieldCreator.createComponentByPropertyID("idArtikel");
		Component idDavekField = fieldCreator.createComponentByPropertyID("idDavek");
		HorizontalLayout filterRow = new HorizontalLayout();
		filterRow.setSpacing(true);
		// Every field in the row sits at the bottom left of its slot.
		filterRow.setDefaultComponentAlignment(Alignment.BOTTOM_LEFT);
		filterRow.addComponents(idArtikelField, idDavekField);
		getLayout().addComponent(getProxy().getWebUtilityManager()
				.getFullSizedWrapperAndAlignWithin(filterRow, Alignment.MIDDLE_LEFT, true, getProxy().getStyleGenerator()));
		getLayout().addComponent(new SearchButtonsLayout(getPresenterEventBus(), getProxy().getLocale()));
	}

	@Override
	public TaxRateMaterialTablePresenter addTaxRateMaterialTable(ProxyData proxy, SArtikliDavek sArtikliDavekFilterData) {
		// Each table gets a fresh bus that its view and presenter talk on, while this window's
		// presenter bus becomes the table presenter's global bus.
		EventBus localEventBus = new EventBus();
		taxRateMaterialTableViewImpl = new TaxRateMaterialTableViewImpl(localEventBus, getProxy());
		TaxRateMaterialTablePresenter tablePresenter = new TaxRateMaterialTablePresenter(getPresenterEventBus(), localEventBus, proxy, taxRateMaterialTableViewImpl,
				sArtikliDavekFilterData);
		// Added after init's components, so the table shows below the search buttons.
		getLayout().addComponent(taxRateMaterialTableViewImpl.getLazyCustomTable());
		return tablePresenter;
	}

	@Override
	public void clearAllFormFields() {
		// Both filter fields are emptied; nothing is searched until the next search click.
		filterForm.getField("idArtikel").setValue(null);
		filterForm.getField("idDavek").setValue(null);
	}

	@Override
	public void showResultsOnSearch() {
	}

	public TaxRateMaterialTableViewImpl getTaxRateMaterialTableView() {
		return taxRateMaterialTableViewImpl;
	}
}
