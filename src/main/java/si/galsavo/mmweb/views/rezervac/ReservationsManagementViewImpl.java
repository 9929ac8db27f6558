/*
 * Builds the reservation-management window as a passive view for its presenter. init binds a
 * VReservation filter bean to a field group, lays out ten filter fields in two rows, and adds the
 * search buttons. addReservationManagementTable then appends the table, which has its own
 * presenter. Other windows open through the view shower on the proxy, always with the presenter
 * event bus passed to the constructor. init must run before clearAllFormFields or
 * setFieldVisibleById, since both read the field group that init creates.
 */
package si.galsavo.mmweb.views.rezervac;

import com.google.common.eventbus.EventBus;
import com.vaadin.data.fieldgroup.BeanFieldGroup;
import com.vaadin.ui.HorizontalLayout;
import com.vaadin.ui.VerticalLayout;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.UserShortcut;
import si.galsavo.mm.entities.VReservation;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;
import si.galsavo.webcommon.uiutils.common.FieldCreator;
import si.galsavo.webcommon.uiutils.search.SearchButtonsLayout;

/**
 * Window with the reservation filter (two rows), the search buttons and the reservation table.
 */
public class ReservationsManagementViewImpl extends BaseViewWindowImpl implements ReservationsManagementView {

	/**
	 * Field group bound to the filter bean passed to init; it is null until init runs.
	 */
	private BeanFieldGroup<VReservation> reservationFilterForm;
	/**
	 * Created in init from the field group, the data sources and the presenter event bus; it turns
	 * property IDs into filter components.
	 */
	private FieldCreator<VReservation> reservationFilterFieldCreator;
	/**
	 * Set by addReservationManagementTable; the table component added to the layout comes from
	 * this view.
	 */
	private ReservationManagementTableViewImpl reservationManagementTableViewImpl;

	public ReservationsManagementViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, true, -1);
		// Context-click handling is set up in the constructor, so it does not depend on init
		// having run.
		addContextClickListener();
	}

	@Override
	public void setViewCaption(String caption) {
		setCaption(caption);
	}

	@Override
	public void init(VReservation reservationFilterData, Map<String, ListDataSource<?>> dataSourceMap) {
		// Binding the filter bean here creates the group that clearAllFormFields and
		// setFieldVisibleById later work on.
		reservationFilterForm = getProxy().getWebUtilityManager().createFormForBean(VReservation.class, reservationFilterData);
		reservationFilterFieldCreator = new FieldCreator<>(VReservation.class, reservationFilterForm, dataSourceMap, getPresenterEventBus(),
				reservationFilterData, getProxy().getFieldCreatorProxyData());
		VerticalLayout content = getProxy().getWebUtilityManager().createVerticalLayoutWithBorder(getProxy().getStyleGenerator());
		// The first row holds the location filter, REZERVAC_PRIVEZ_OBJEKT, PRIVEZ and the
		// DATE_FROM to DATE_TO range; the second row holds ID_REZERVAC, owner, PLOVILO,
		// STATUS_REZERVAC and TIP_REZERVAC.
		HorizontalLayout firstRow = new HorizontalLayout(reservationFilterFieldCreator.createComponentByPropertyID(VReservation.LOCATION_FILTER),
				reservationFilterFieldCreator.createComponentByPropertyID(VReservation.REZERVAC_PRIVEZ_OBJEKT),
				reservationFilterFieldCreator.createComponentByPropertyID(VReservation.PRIVEZ),
				reservationFilterFieldCreator.createComponentByPropertyID(VReservation.DATE_FROM),
				reservationFilterFieldCreator.createComponentByPropertyID(VReservation.DATE_TO));
		firstRow.setSpacing(true);
		HorizontalLayout secondRow = new HorizontalLayout(reservationFilterFieldCreator.createComponentByPropertyID(VReservation.ID_REZERVAC),
				reservationFilterFieldCreator.createComponentByPropertyID(VReservation.OWNER),
				reservationFilterFieldCreator.createComponentByPropertyID(VReservation.PLOVILO),
				reservationFilterFieldCreator.createComponentByPropertyID(VReservation.STATUS_REZERVAC),
				reservationFilterFieldCreator.createComponentByPropertyID(VReservation.TIP_REZERVAC));
		secondRow.setSpacing(true);
		content.addComponents(firstRow, secondRow);
		// The search buttons are given the presenter event bus, not a bus of their own; the table
		// comes later, below them, from addReservationManagementTable.
		getLayout().addComponents(content, new SearchButtonsLayout(getPresenterEventBus(), getProxy().getLocale()));
	}

	@Override
	public ReservationManagementTablePresenter addReservationManagementTable(ProxyData proxyData, VReservation reservationFilterData) {
		// A separate bus for the table view and its presenter; the presenter also receives the
		// window's presenter bus, so it is connected to both.
		EventBus localEventBus = new EventBus();
		reservationManagementTableViewImpl = new ReservationManagementTableViewImpl(localEventBus, getProxy());
		ReservationManagementTablePresenter tablePresenter = new ReservationManagementTablePresenter(getPresenterEventBus(), localEventBus,
				proxyData, reservationManagementTableViewImpl, reservationFilterData);
		// Placed below the filter content and search buttons that init added.
		getLayout().addComponent(reservationManagementTableViewImpl.getLazyCustomTable());
		return tablePresenter;
	}

	@Override
	public void clearAllFormFields() {
		// Every field of the filter group is set to null, hidden fields included.
		reservationFilterForm.getFields().forEach(field -> field.setValue(null));
	}

	@Override
	public void closeView() {
		close();
	}

	@Override
	public void setFieldVisibleById(String id, boolean visible) {
		// The ID must be one bound in the filter group; getField returns null for any other ID,
		// and this line then throws.
		reservationFilterForm.getField(id).setVisible(visible);
	}

	@Override
	public void showReservationManagementOptionsView(VReservation reservation) {
		// The presenter bus is passed on, so the options window reports to the same presenter as
		// this window.
		getProxy().getViewShower().showReservationManagementOptionsView(getPresenterEventBus(), reservation);
	}

	@Override
	public void showContextClickOptionsView() {
		getProxy().getViewShower().showContextClickOptionsView(getPresenterEventBus());
	}

	@Override
	public void showUserShortcutFormView(UserShortcut userShortcut) {
		getProxy().getViewShower().showUserShortcutFormView(getPresenterEventBus(), userShortcut);
	}
}
