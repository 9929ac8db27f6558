/*
 * Lays out the charter booking form over the presenter's Rezervacije and passes the presenter's
 * output calls to the proxy's window manager and web utilities. init first builds the fixed fields
 * and locks them, then builds the editable payment and comment fields. It then adds the cancel and
 * confirm buttons on the presenter bus. Unlike the filter view, it keeps no reference to its field
 * group after init.
 */
package si.galsavo.mmportal.views.charter;

import com.google.common.eventbus.EventBus;
import com.vaadin.data.fieldgroup.BeanFieldGroup;
import com.vaadin.ui.Component;
import com.vaadin.ui.FormLayout;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.Rezervacije;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;
import si.galsavo.webcommon.uiutils.common.CommonButtonsLayout;
import si.galsavo.webcommon.uiutils.common.FieldCreator;

/**
 * Window with the booking's boat, owner and period, which the search fixed and are read only, the
 * payment fields and the comment, and the cancel and confirm buttons.
 */
public class CharterBookingFormViewImpl extends BaseViewWindowImpl implements CharterBookingFormView {

	/**
	 * These values are set by the search and by the presenter's constructor. They are shown but
	 * cannot be edited.
	 */
	private static final String[] READ_ONLY_PROPERTY_IDS = { Rezervacije.BOAT, Rezervacije.OWNER, Rezervacije.DATUM_OD, Rezervacije.DATUM_DO };
	/**
	 * Editable fields. ID_CARDS and ID_KUPCI_CC take their choices from the presenter's data
	 * source map under the same keys.
	 */
	private static final String[] PROPERTY_IDS = { Rezervacije.ID_CARDS, Rezervacije.ID_KUPCI_CC, Rezervacije.OPIS };

	public CharterBookingFormViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, true, 400);
	}

	@Override
	public void init(Rezervacije charterReservation, Map<String, ListDataSource<?>> dataSourceMap) {
		BeanFieldGroup<Rezervacije> charterReservationForm = getProxy().getWebUtilityManager().createFormForBean(Rezervacije.class,
				charterReservation);
		FieldCreator<Rezervacije> fieldCreator = new FieldCreator<>(Rezervacije.class, charterReservationForm, dataSourceMap,
				getPresenterEventBus(), charterReservation, getProxy().getFieldCreatorProxyData());
		FormLayout formLayout = new FormLayout();
		for (String propertyId : READ_ONLY_PROPERTY_IDS) {
			Component field = fieldCreator.createComponentByPropertyID(propertyId);
			// Read-only is set on each built component, so the values stay visible but the user
			// cannot change them.
			field.setReadOnly(true);
			formLayout.addComponent(field);
		}
		for (String propertyId : PROPERTY_IDS) {
			formLayout.addComponent(fieldCreator.createComponentByPropertyID(propertyId));
		}
		// The button layout is given the presenter bus, where the presenter handles cancel by
		// closing and confirm by saving.
		getLayout().addComponents(formLayout, new CommonButtonsLayout(getPresenterEventBus(), getProxy().getLocale()));
	}

	@Override
	public void showWarning(String warning) {
		getProxy().getWindowManager().showWarning(getPresenterEventBus(), warning);
	}

	@Override
	public void showNotification(String notification) {
		getProxy().getWindowManager().showNotification(notification);
	}

	@Override
	public void redirectToUrl(String url) {
		// The presenter calls this after closing the window, to move to the payment link's URL.
		getProxy().getWebUtilityManager().redirectToUrl(url);
	}

	@Override
	public void replaceCurrentPageWithNewHtmlContent(String pageContent) {
		// Used when the payment link carries HTML content instead of a URL.
		getProxy().getWebUtilityManager().replaceCurrentPageWithNewHtmlContent(pageContent);
	}

	@Override
	public void closeView() {
		close();
	}
}
