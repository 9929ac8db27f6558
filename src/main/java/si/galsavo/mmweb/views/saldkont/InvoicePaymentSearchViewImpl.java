/*
 * Builds the invoice payment search window from a filter form bound to the caller's VSaldkont, a
 * grid of filter fields, the search and clear buttons, and a paged invoice table with its own
 * presenter. init must run before addInvoicesTable. The form fields, grid and buttons are appended
 * to the window layout first, and the table after them. The search buttons and the table presenter
 * are both given the presenter event bus.
 */
package si.galsavo.mmweb.views.saldkont;

import com.google.common.eventbus.EventBus;
import com.vaadin.data.fieldgroup.BeanFieldGroup;
import com.vaadin.server.Sizeable;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Component;
import com.vaadin.ui.GridLayout;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.VSaldkont;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;
import si.galsavo.webcommon.uiutils.common.FieldCreator;
import si.galsavo.webcommon.uiutils.search.SearchButtonsLayout;

public class InvoicePaymentSearchViewImpl extends BaseViewWindowImpl implements InvoicePaymentSearchView {

	/**
	 * Form bound to the filter bean. clearAllFormFields reads fields back out of it by property
	 * id.
	 */
	private BeanFieldGroup<VSaldkont> invoicesFilterForm;
	private FieldCreator<VSaldkont> invoicesFilterFieldCreator;
	private InvoiceTableViewImpl invoicesTableViewImpl;
	private SearchButtonsLayout searchButtonsLayout;

	public InvoicePaymentSearchViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, true);
	}

	@Override
	public void setViewCaption(String caption) {
		setCaption(caption);
	}

	@Override
	public void init(VSaldkont saldkontFilterData, Map<String, ListDataSource<?>> dataSourceMap) {
		initFormsAndFieldCreators(saldkontFilterData, dataSourceMap);
		initLayout();
	}

	/**
	 * The form must exist before the field creator, which takes it together with the data source
	 * map and the filter bean.
	 */
	private void initFormsAndFieldCreators(VSaldkont saldkontFilterData, Map<String, ListDataSource<?>> dataSourceMap) {
		invoicesFilterForm = getProxy().getWebUtilityManager().createFormForBean(VSaldkont.class, saldkontFilterData);
		invoicesFilterFieldCreator = new FieldCreator<>(VSaldkont.class, invoicesFilterForm, dataSourceMap, getPresenterEventBus(),
				saldkontFilterData, getProxy().getFieldCreatorProxyData());
	}

	/**
	 * Places seven filter fields on a 5x2 grid. Row 0 holds booking, date from, date to and owner
	 * in columns 0 to 3. Row 1 holds the other three fields in columns 0, 1 and 3, which leaves
	 * column 2 of row 1 and all of column 4 empty.
	 */
	private void initLayout() {
		GridLayout contentGrid = new GridLayout(5, 2);
		contentGrid.setSpacing(true);
		Component saldkontDatumOdField = invoicesFilterFieldCreator.createComponentByPropertyID("saldkontDatumOd");
		// Both date fields get a fixed width of 80 points instead of the field creator's default.
		saldkontDatumOdField.setWidth(80F, Sizeable.Unit.POINTS);
		Component saldkontDatumDoField = invoicesFilterFieldCreator.createComponentByPropertyID("saldkontDatumDo");
		saldkontDatumDoField.setWidth(80F, Sizeable.Unit.POINTS);
		Component ownerField = invoicesFilterFieldCreator.createComponentByPropertyID("owner");
		Component sumByOwnerField = invoicesFilterFieldCreator.createComponentByPropertyID("sumByOwner");
		Component recInvHasClosedIssuedInvField = invoicesFilterFieldCreator.createComponentByPropertyID("recInvHasClosedIssuedInv");
		Component nknjizbaField = invoicesFilterFieldCreator.createComponentByPropertyID("nknjizba");
		Component onlyOwnersWithNoOpenIssuedInvoiceField = invoicesFilterFieldCreator.createComponentByPropertyID("onlyOwnersWithNoOpenIssuedInvoice");
		int row = 0;
		contentGrid.addComponent(nknjizbaField, 0, row);
		contentGrid.addComponent(saldkontDatumOdField, 1, row);
		contentGrid.addComponent(saldkontDatumDoField, 2, row);
		contentGrid.addComponent(ownerField, 3, row);
		row++;
		contentGrid.addComponent(sumByOwnerField, 0, row);
		contentGrid.addComponent(recInvHasClosedIssuedInvField, 1, row);
		contentGrid.addComponent(onlyOwnersWithNoOpenIssuedInvoiceField, 3, row);
		// The three row-1 fields are aligned to the bottom left of their cells.
		contentGrid.setComponentAlignment(sumByOwnerField, Alignment.BOTTOM_LEFT);
		contentGrid.setComponentAlignment(recInvHasClosedIssuedInvField, Alignment.BOTTOM_LEFT);
		contentGrid.setComponentAlignment(onlyOwnersWithNoOpenIssuedInvoiceField, Alignment.BOTTOM_LEFT);
		// The grid is wrapped at full size and aligned middle left, then added to the window
		// layout ahead of the search buttons.
		getLayout().addComponent(getProxy().getWebUtilityManager()
				.getFullSizedWrapperAndAlignWithin(contentGrid, Alignment.MIDDLE_LEFT, true, getProxy().getStyleGenerator()));
		searchButtonsLayout = new SearchButtonsLayout(getPresenterEventBus(), getProxy().getLocale());
		getLayout().addComponent(searchButtonsLayout);
	}

	@Override
	public InvoiceTablePresenter addInvoicesTable(ProxyData proxyData, Class<?> callerClass, VSaldkont saldkontFilterData, Integer numberOfRows,
			String tablePropertySetId) {
		// A new event bus is created just for the table view, and the table presenter receives
		// both it and this window's presenter bus.
		EventBus localEventBus = new EventBus();
		invoicesTableViewImpl = new InvoiceTableViewImpl(localEventBus, getProxy());
		InvoiceTablePresenter invoicesTablePresenter = new InvoiceTablePresenter(getPresenterEventBus(), localEventBus, proxyData, invoicesTableViewImpl,
				callerClass, saldkontFilterData, numberOfRows, tablePropertySetId, true);
		// Appended after whatever the layout already holds, so it lands below the search buttons
		// when init ran first.
		getLayout().addComponent(invoicesTableViewImpl.getLazyCustomTable());
		return invoicesTablePresenter;
	}

	@Override
	public void clearAllFormFields() {
		// Only the two dates and the owner are reset. The booking field and the other three filter
		// fields keep their values.
		invoicesFilterForm.getField("saldkontDatumOd").setValue(null);
		invoicesFilterForm.getField("saldkontDatumDo").setValue(null);
		invoicesFilterForm.getField("owner").setValue(null);
	}

	@Override
	public void showResultsOnSearch() {
	}

	public InvoiceTableViewImpl getInvoicesTableView() {
		return invoicesTableViewImpl;
	}

	public SearchButtonsLayout getSearchButtonsLayout() {
		return searchButtonsLayout;
	}

}
