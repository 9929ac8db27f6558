/*
 * Builds the sign-up window on one Kupci bean. Its field creator lays out six fields, followed by
 * one label per password policy line and the common buttons last. The bean form is kept so the
 * presenter can mark fields required by id after init.
 */
package si.galsavo.mmweb.views.kupci;

import com.google.common.eventbus.EventBus;
import com.vaadin.data.fieldgroup.BeanFieldGroup;
import com.vaadin.ui.Label;

import java.util.List;
import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.Kupci;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;
import si.galsavo.webcommon.uiutils.common.CommonButtonsLayout;
import si.galsavo.webcommon.uiutils.common.FieldCreator;

/**
 * Window with the new owner's fields, his user name and password, the password rules and the cancel
 * and confirm buttons.
 */
public class SignUpFormViewImpl extends BaseViewWindowImpl implements SignUpFormView {

	/**
	 * Set in init; setFieldInputRequiredById reads it, so marking must follow init.
	 */
	private BeanFieldGroup<Kupci> kupciForm;

	public SignUpFormViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, true, 400);
	}

	@Override
	public void init(Kupci kupci, Map<String, ListDataSource<?>> dataSourceMap, List<String> passwordPolicy) {
		kupciForm = getProxy().getWebUtilityManager().createFormForBean(Kupci.class, kupci);
		FieldCreator<Kupci> fieldCreator = new FieldCreator<>(Kupci.class, kupciForm, dataSourceMap, getPresenterEventBus(), kupci,
				getProxy().getFieldCreatorProxyData());
		// These six ids are the only bound fields; any id marked required must be among them.
		getLayout().addComponents(fieldCreator.createComponentByPropertyID(Kupci.IME), fieldCreator.createComponentByPropertyID(Kupci.PRIIMEK),
				fieldCreator.createComponentByPropertyID(Kupci.EMAIL), fieldCreator.createComponentByPropertyID(Kupci.UPORABNISKO_IME),
				fieldCreator.createComponentByPropertyID(Kupci.PASSWORD), fieldCreator.createComponentByPropertyID(Kupci.PASSWORD_REPEATED));
		// One label per rule, in list order; an empty policy adds none.
		for (String rule : passwordPolicy) {
			getLayout().addComponent(new Label(rule));
		}
		// Added last, so the buttons stand under the rules.
		getLayout().addComponent(new CommonButtonsLayout(getPresenterEventBus(), getProxy().getLocale()));
	}

	@Override
	public void setFieldInputRequiredById(String fieldId) {
		// Looks the field up in the bean form by property id and lets the utility manager mark it.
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
