/*
 * Lays out the invoice script search window. init binds the filter bean to a field group and
 * builds the code and type description fields in one row, then the search buttons;
 * addInvoiceScriptTable appends the table afterwards, so the order of calls gives the order on
 * screen. The table gets its own new event bus, and the table presenter takes the window's
 * presenter bus as its global one.
 */
package si.galsavo.mmweb.views.saldkont;

import com.google.common.eventbus.EventBus;
import com.vaadin.data.fieldgroup.BeanFieldGroup;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Component;
import com.vaadin.ui.HorizontalLayout;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.VRacunSkripte;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;
import si.galsavo.webcommon.uiutils.common.FieldCreator;
import si.galsavo.webcommon.uiutils.search.SearchButtonsLayout;

/**
 * Window with the filter row, the search buttons and the invoice script table, in that order.
 */
public class InvoiceScriptSearchViewImpl extends BaseViewWindowImpl implements InvoiceScriptSearchView {

	/**
	 * Set by init; clearAllFormFields reads it.
	 */
	private BeanFieldGroup<VRacunSkripte> filterForm;
	/**
	 * Kept for getInvoiceScriptTableView; null until addInvoiceScriptTable runs.
	 */
	private InvoiceScriptTableViewImpl invoiceScriptTableViewImpl;

	public InvoiceScriptSearchViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, true);
	}

	@Override
	public void setViewCaption(String caption) {
		setCaption(caption);
	}

	@Override
	public void init(VRacunSkripte racunSkripteFilterData, Map<String, ListDataSource<?>> dataSourceMap) {
		filterForm = getProxy().getWebUtilityManager().createFormForBean(VRacunSkripte.class, racunSkripteFilterData);
		FieldCreator<VRacunSkripte> fieldCreator = new FieldCreator<>(VRacunSkripte.class, filterForm, dataSourceMap, getPresenterEventBus(),
				racunSkripteFilterData, getProxy().getFieldCreatorProxyData());
		Component sifraField = fieldCreator.createComponentByPropertyID("sifra");
		Component typeOpisField = fieldCreator.createComponentByPropertyID("typeOpis");
		HorizontalLayout filterRow = new HorizontalLayout();
		filterRow.setSpacing(true);
		// Bottom alignment keeps fields of different heights level at their lower edges.
		filterRow.setDefaultComponentAlignment(Alignment.BOTTOM_LEFT);
		filterRow.addComponents(sifraField, typeOpisField);
		getLayout().addComponent(getProxy().getWebUtilityManager()
				.getFullSizedWrapperAndAlignWithin(filterRow, Alignment.MIDDLE_LEFT, true, getProxy().getStyleGenerator()));
		getLayout().addComponent(new SearchButtonsLayout(getPresenterEventBus(), getProxy().getLocale()));
	}

	@Override
	public InvoiceScriptTablePresenter addInvoiceScriptTable(ProxyData proxy, VRacunSkripte racunSkripteFilterData) {
		// A fresh bus for this table only, so the table view and its presenter talk without
		// passing through the window's bus.
		EventBus localEventBus = new EventBus();
		invoiceScriptTableViewImpl = new InvoiceScriptTableViewImpl(localEventBus, getProxy());
		// The window's presenter bus goes in as the table presenter's global bus, and the new
		// local bus as its own.
		InvoiceScriptTablePresenter tablePresenter = new InvoiceScriptTablePresenter(getPresenterEventBus(), localEventBus, proxy,
				invoiceScriptTableViewImpl, racunSkripteFilterData);
		// Appended after the search buttons, so init must run first for the table to sit below the
		// filter.
		getLayout().addComponent(invoiceScriptTableViewImpl.getLazyCustomTable());
		return tablePresenter;
	}

	@Override
	public void clearAllFormFields() {
		// Null empties each filter field; these ids match the two fields init created.
		filterForm.getField("sifra").setValue(null);
		filterForm.getField("typeOpis").setValue(null);
	}

	public InvoiceScriptTableViewImpl getInvoiceScriptTableView() {
		return invoiceScriptTableViewImpl;
	}
}
