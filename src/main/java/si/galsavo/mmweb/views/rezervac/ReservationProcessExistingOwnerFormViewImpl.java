/*
 * Builds the sign-in window for an existing owner. init binds the given Kupci to a bean form,
 * creates the user name and password fields from it, and adds the common buttons. The fields and
 * the buttons get the presenter bus, where the presenter reacts to cancel and confirm.
 */
package si.galsavo.mmweb.views.rezervac;

import com.google.common.eventbus.EventBus;
import com.vaadin.data.fieldgroup.BeanFieldGroup;

import si.galsavo.mm.entities.Kupci;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;
import si.galsavo.webcommon.uiutils.common.CommonButtonsLayout;
import si.galsavo.webcommon.uiutils.common.FieldCreator;

/**
 * Window with the user name and password fields and the cancel and confirm buttons.
 */
public class ReservationProcessExistingOwnerFormViewImpl extends BaseViewWindowImpl implements ReservationProcessExistingOwnerFormView {

	public ReservationProcessExistingOwnerFormViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, true, 400);
	}

	@Override
	public void init(Kupci kupci) {
		// The form is bound to the Kupci passed in, which is the same object the presenter reads
		// the user name and password from when it calls login.
		BeanFieldGroup<Kupci> kupciForm = getProxy().getWebUtilityManager().createFormForBean(Kupci.class, kupci);
		FieldCreator<Kupci> fieldCreator = new FieldCreator<>(Kupci.class, kupciForm, null, getPresenterEventBus(), kupci,
				getProxy().getFieldCreatorProxyData());
		// The buttons layout gets the presenter bus, where the presenter listens for the cancel
		// and confirm clicks.
		getLayout().addComponents(fieldCreator.createComponentByPropertyID(Kupci.UPORABNISKO_IME),
				fieldCreator.createComponentByPropertyID(Kupci.PASSWORD), new CommonButtonsLayout(getPresenterEventBus(), getProxy().getLocale()));
	}

	@Override
	public void showWarning(String warning) {
		getProxy().getWindowManager().showWarning(getPresenterEventBus(), warning);
	}

	@Override
	public void closeView() {
		close();
	}
}
