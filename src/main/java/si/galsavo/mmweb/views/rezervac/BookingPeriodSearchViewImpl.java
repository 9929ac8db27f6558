/*
 * Builds the window in a fixed order. init creates the form and field creator for the filter bean,
 * then lays out a bordered row of five filter fields and the search buttons. addBookingPeriodTable
 * later appends the lazy table below them, on its own event bus, with this window's presenter bus
 * as the table presenter's global bus. clearAllFormFields needs init to have run.
 */
package si.galsavo.mmweb.views.rezervac;

import com.google.common.eventbus.EventBus;
import com.vaadin.data.fieldgroup.BeanFieldGroup;
import com.vaadin.ui.Component;
import com.vaadin.ui.HorizontalLayout;
import com.vaadin.ui.VerticalLayout;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.VBookingPeriod;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;
import si.galsavo.webcommon.uiutils.common.FieldCreator;
import si.galsavo.webcommon.uiutils.search.SearchButtonsLayout;

/**
 * Search window for booking periods: filter fields bound to one VBookingPeriod bean, the search
 * buttons, and the result table added by addBookingPeriodTable.
 */
public class BookingPeriodSearchViewImpl extends BaseViewWindowImpl implements BookingPeriodSearchView {

	private BeanFieldGroup<VBookingPeriod> bookingPeriodFilterForm;
	/**
	 * Created in init and read by initLayout, which therefore runs only after it.
	 */
	private FieldCreator<VBookingPeriod> bookingPeriodFilterFieldCreator;
	private BookingPeriodTableViewImpl bookingPeriodTableViewImpl;

	public BookingPeriodSearchViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, true, -1);
	}

	@Override
	public void setViewCaption(String caption) {
		setCaption(caption);
	}

	@Override
	public void init(VBookingPeriod bookingPeriodFilterData, Map<String, ListDataSource<?>> dataSourceMap) {
		// The form and the field creator share the filter bean; the data source map supplies
		// choices by property id, such as nnlocationId.
		bookingPeriodFilterForm = getProxy().getWebUtilityManager().createFormForBean(VBookingPeriod.class, bookingPeriodFilterData);
		bookingPeriodFilterFieldCreator = new FieldCreator<>(VBookingPeriod.class, bookingPeriodFilterForm, dataSourceMap,
				getPresenterEventBus(), bookingPeriodFilterData, getProxy().getFieldCreatorProxyData());
		initLayout();
	}

	private void initLayout() {
		VerticalLayout content = getProxy().getWebUtilityManager().createVerticalLayoutWithBorder(getProxy().getStyleGenerator());
		getLayout().addComponent(content);

		// These property ids must match the filter bean's properties, and nnlocationId also the
		// presenter's data source key.
		Component nnlocationIdField = bookingPeriodFilterFieldCreator.createComponentByPropertyID("nnlocationId");
		Component dockCodeField = bookingPeriodFilterFieldCreator.createComponentByPropertyID("dockCode");
		Component berthDescriptionField = bookingPeriodFilterFieldCreator.createComponentByPropertyID("berthDescription");
		Component dateFromFilterField = bookingPeriodFilterFieldCreator.createComponentByPropertyID("dateFromFilter");
		Component dateToFilterField = bookingPeriodFilterFieldCreator.createComponentByPropertyID("dateToFilter");

		// All five filters share one row: location, dock, berth, date from, date to.
		HorizontalLayout rowLayout = new HorizontalLayout();
		rowLayout.setSpacing(true);
		rowLayout.addComponents(nnlocationIdField, dockCodeField, berthDescriptionField, dateFromFilterField, dateToFilterField);
		content.addComponent(rowLayout);

		// The buttons sit outside the bordered box, below the filter row.
		getLayout().addComponent(new SearchButtonsLayout(getPresenterEventBus(), getProxy().getLocale()));
	}

	@Override
	public BookingPeriodTablePresenter addBookingPeriodTable(ProxyData proxyData, VBookingPeriod bookingPeriodFilterData) {
		// A fresh bus that only this table's view and presenter share.
		EventBus localEventBus = new EventBus();
		bookingPeriodTableViewImpl = new BookingPeriodTableViewImpl(localEventBus, getProxy());
		BookingPeriodTablePresenter bookingPeriodTablePresenter = new BookingPeriodTablePresenter(getPresenterEventBus(), localEventBus,
				proxyData, bookingPeriodTableViewImpl, bookingPeriodFilterData);
		// Added after the buttons, so the table sits at the bottom of the window.
		getLayout().addComponent(bookingPeriodTableViewImpl.getLazyCustomTable());
		return bookingPeriodTablePresenter;
	}

	/**
	 * Null until addBookingPeriodTable has been called.
	 */
	public BookingPeriodTableViewImpl getBookingPeriodTableView() {
		return bookingPeriodTableViewImpl;
	}

	@Override
	public void clearAllFormFields() {
		// Resets every field the form holds, both date filters included, rather than a fixed list
		// of property ids.
		bookingPeriodFilterForm.getFields().forEach(field -> field.setValue(null));
	}

	@Override
	public void closeView() {
		close();
	}
}
