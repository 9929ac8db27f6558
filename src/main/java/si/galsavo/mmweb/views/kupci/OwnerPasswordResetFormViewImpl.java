/*
 * Builds the reset window from top to bottom: a prompt, then the password and repeated password
 * fields bound to the owner's bean through a BeanFieldGroup, then one label per policy rule, then
 * the common buttons on the presenter bus. init must run before setFieldInputRequiredById, which
 * finds fields in the group that init makes.
 */
package si.galsavo.mmweb.views.kupci;

import com.google.common.eventbus.EventBus;
import com.vaadin.data.fieldgroup.BeanFieldGroup;
import com.vaadin.ui.Label;

import java.util.List;

import si.galsavo.mm.entities.Kupci;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;
import si.galsavo.webcommon.uiutils.common.CommonButtonsLayout;
import si.galsavo.webcommon.uiutils.common.FieldCreator;

/**
 * Window with the two password fields, the password rules and the cancel and confirm buttons.
 */
public class OwnerPasswordResetFormViewImpl extends BaseViewWindowImpl implements OwnerPasswordResetFormView {

	private BeanFieldGroup<Kupci> kupciForm;

	public OwnerPasswordResetFormViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, true, 400);
	}

	@Override
	public void init(Kupci kupci, List<String> passwordPolicy) {
		kupciForm = getProxy().getWebUtilityManager().createFormForBean(Kupci.class, kupci);
		// null is passed because this form has no list fields.
		FieldCreator<Kupci> fieldCreator = new FieldCreator<>(Kupci.class, kupciForm, null, getPresenterEventBus(), kupci,
				getProxy().getFieldCreatorProxyData());
		getLayout().addComponents(new Label(getProxy().getTranslation("PLEASE_SELECT_YOUR_NEW_PASSWORD")),
				fieldCreator.createComponentByPropertyID(Kupci.PASSWORD), fieldCreator.createComponentByPropertyID(Kupci.PASSWORD_REPEATED));
		// An empty policy list adds no rule labels, and the buttons follow the fields directly.
		for (String rule : passwordPolicy) {
			getLayout().addComponent(new Label(rule));
		}
		getLayout().addComponent(new CommonButtonsLayout(getPresenterEventBus(), getProxy().getLocale()));
	}

	@Override
	public void setFieldInputRequiredById(String fieldId) {
		getProxy().getWebUtilityManager().markInputRequiredForComponent(kupciForm.getField(fieldId));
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
	public void closeView() {
		close();
	}
}
