/*
 * Builds the account form window for one bookkeeping rule. init binds the given PravilaKnjizenja
 * to a BeanFieldGroup, creates the konto and pkonto fields side by side in a bordered grid, and
 * adds the common confirm and cancel buttons on the presenter bus, where the presenter's handlers
 * listen. init must run first, because the form field stays null until then.
 */
package si.galsavo.mmweb.views.codelist;

import com.google.common.eventbus.EventBus;
import com.vaadin.data.fieldgroup.BeanFieldGroup;
import com.vaadin.ui.GridLayout;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.PravilaKnjizenja;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;
import si.galsavo.webcommon.uiutils.common.CommonButtonsLayout;
import si.galsavo.webcommon.uiutils.common.FieldCreator;

/**
 * Window form: the fields in two columns and the confirm buttons below them.
 */
public class PaymentTypeAccountFormViewImpl extends BaseViewWindowImpl implements PaymentTypeAccountFormView {

	/**
	 * Null until init.
	 */
	private BeanFieldGroup<PravilaKnjizenja> form;

	public PaymentTypeAccountFormViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, true, -1);
	}

	@Override
	public void setViewCaption(String caption) {
		setCaption(caption);
	}

	@Override
	public void init(PravilaKnjizenja pravilaKnjizenja, Map<String, ListDataSource<?>> dataSourceMap) {
		// Bound to the same instance the presenter saves on confirm.
		form = getProxy().getWebUtilityManager().createFormForBean(PravilaKnjizenja.class, pravilaKnjizenja);
		FieldCreator<PravilaKnjizenja> fieldCreator = new FieldCreator<>(PravilaKnjizenja.class, form, dataSourceMap, getPresenterEventBus(), pravilaKnjizenja,
				getProxy().getFieldCreatorProxyData());
		// Two columns and one row: room for exactly the two account fields, at (0,0) and (1,0).
		GridLayout contentGrid = getProxy().getWebUtilityManager().createGridLayoutWithBorder(2, 1, getProxy().getStyleGenerator());
		contentGrid.addComponent(fieldCreator.createComponentByPropertyID("konto"), 0, 0);
		contentGrid.addComponent(fieldCreator.createComponentByPropertyID("pkonto"), 1, 0);
		// The buttons post on the presenter bus, where the presenter's confirm and cancel handlers
		// subscribe.
		getLayout().addComponents(contentGrid, new CommonButtonsLayout(getPresenterEventBus(), getProxy().getLocale()));
	}

	@Override
	public void showNotification(String notification) {
		getProxy().getWindowManager().showNotification(notification);
	}

	@Override
	public void closeView() {
		// Closes this window; the presenter calls it after a save and on cancel.
		close();
	}

}
