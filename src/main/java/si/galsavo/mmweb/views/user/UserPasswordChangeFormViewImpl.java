/*
 * Window with the current, new and repeated password fields bound to an Nuser, one label per
 * password policy line under them, and the common buttons at the bottom. init must run first,
 * since setFieldInputRequiredById and setClosingEnabled use the form, field creator and button
 * layout it creates.
 */
package si.galsavo.mmweb.views.user;

import com.google.common.eventbus.EventBus;
import com.vaadin.data.fieldgroup.BeanFieldGroup;
import com.vaadin.ui.Label;

import java.util.List;

import si.galsavo.mm.entities.Nuser;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;
import si.galsavo.webcommon.enums.CommonButtonType;
import si.galsavo.webcommon.uiutils.common.CommonButtonsLayout;
import si.galsavo.webcommon.uiutils.common.FieldCreator;

public class UserPasswordChangeFormViewImpl extends BaseViewWindowImpl implements UserPasswordChangeFormView {

	private BeanFieldGroup<Nuser> nuserForm;
	private FieldCreator<Nuser> nuserFieldCreator;
	private CommonButtonsLayout commonButtonsLayout;

	public UserPasswordChangeFormViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, true);
	}

	@Override
	public void setViewCaption(String caption) {
		setCaption(caption);
	}

	@Override
	public void init(Nuser nuser, List<String> passwordPolicy) {
		nuserForm = getProxy().getWebUtilityManager().createFormForBean(Nuser.class, nuser);
		nuserFieldCreator = new FieldCreator<>(Nuser.class, nuserForm, null, getPresenterEventBus(), nuser, getProxy().getFieldCreatorProxyData());
		getLayout().addComponents(nuserFieldCreator.createComponentByPropertyID(Nuser.PLAIN_PASSWORD),
				nuserFieldCreator.createComponentByPropertyID(Nuser.NEW_PLAIN_PASSWORD),
				nuserFieldCreator.createComponentByPropertyID(Nuser.NEW_REPEATED_PLAIN_PASSWORD));
		// A null policy adds no labels; otherwise each rule string becomes its own label, in list
		// order.
		if (passwordPolicy != null) {
			for (String rule : passwordPolicy) {
				getLayout().addComponent(new Label(rule));
			}
		}
		// Kept in a field so that setClosingEnabled can reach the Cancel button later.
		commonButtonsLayout = new CommonButtonsLayout(getPresenterEventBus(), getProxy().getLocale());
		getLayout().addComponent(commonButtonsLayout);
	}

	@Override
	public void setFieldInputRequiredById(String id) {
		// The field is looked up by property id on the bound form and marked through the field
		// creator.
		nuserFieldCreator.setInputRequiredForField(nuserForm.getField(id));
	}

	@Override
	public void setClosingEnabled(boolean enabled) {
		setClosable(enabled);
		// Hiding Cancel together with the window's close control means only a successful Confirm,
		// after which the presenter closes the view, ends the form.
		commonButtonsLayout.getButtonBasedOnType(CommonButtonType.CANCEL).setVisible(enabled);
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
