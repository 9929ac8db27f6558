/*
 * Builds the credit card window when init is called. It creates a BeanFieldGroup over the given
 * bean, then a FieldCreator that makes one component per property and reads list choices from the
 * data source map. The eight components go into a bordered grid. The button bar gets the presenter
 * bus, on which the presenter handles cancel and confirm. setFieldInputRequiredById looks fields
 * up in the field group, so it only works after init.
 */
package si.galsavo.mmweb.views.kupci;

import com.google.common.eventbus.EventBus;
import com.vaadin.data.fieldgroup.BeanFieldGroup;
import com.vaadin.ui.GridLayout;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.KupciCreditCard;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;
import si.galsavo.webcommon.uiutils.common.CommonButtonsLayout;
import si.galsavo.webcommon.uiutils.common.FieldCreator;

/**
 * Window form bound to a KupciCreditCard through a BeanFieldGroup, with the cancel and confirm buttons
 * below the fields.
 */
public class OwnerCreditCardFormViewImpl extends BaseViewWindowImpl implements OwnerCreditCardFormView {

	private BeanFieldGroup<KupciCreditCard> kupciCreditCardForm;

	public OwnerCreditCardFormViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, true, 500);
	}

	@Override
	public void init(KupciCreditCard kupciCreditCard, Map<String, ListDataSource<?>> dataSourceMap) {
		// Kept in a field because setFieldInputRequiredById looks fields up in it after init
		// returns.
		kupciCreditCardForm = getProxy().getWebUtilityManager().createFormForBean(KupciCreditCard.class, kupciCreditCard);
		FieldCreator<KupciCreditCard> kupciCreditCardFieldCreator = new FieldCreator<>(KupciCreditCard.class, kupciCreditCardForm, dataSourceMap, getPresenterEventBus(),
				kupciCreditCard, getProxy().getFieldCreatorProxyData());
		// A two-by-four grid gives eight cells for the eight components added below, which take
		// the cells in the order they are added.
		GridLayout contentGrid = getProxy().getWebUtilityManager().createGridLayoutWithBorder(2, 4, getProxy().getStyleGenerator());
		// Each id must be a KupciCreditCard property. idCards gets its choices from the data
		// source map entry under the same key, which the presenter fills with all Nncard entries.
		contentGrid.addComponent(kupciCreditCardFieldCreator.createComponentByPropertyID("idCards"));
		contentGrid.addComponent(kupciCreditCardFieldCreator.createComponentByPropertyID("cardOwner"));
		contentGrid.addComponent(kupciCreditCardFieldCreator.createComponentByPropertyID("cardNumber"));
		contentGrid.addComponent(kupciCreditCardFieldCreator.createComponentByPropertyID("cardExpire"));
		contentGrid.addComponent(kupciCreditCardFieldCreator.createComponentByPropertyID("secCode"));
		contentGrid.addComponent(kupciCreditCardFieldCreator.createComponentByPropertyID("comment"));
		contentGrid.addComponent(kupciCreditCardFieldCreator.createComponentByPropertyID("preferred"));
		contentGrid.addComponent(kupciCreditCardFieldCreator.createComponentByPropertyID("active"));
		getLayout().addComponents(contentGrid, new CommonButtonsLayout(getPresenterEventBus(), getProxy().getLocale()));
	}

	@Override
	public void setFieldInputRequiredById(String fieldId) {
		// Needs init to have run first, since the field group is created there. The id must be one
		// of the eight properties bound in init, or getField finds no field to mark.
		getProxy().getWebUtilityManager().markInputRequiredForComponent(kupciCreditCardForm.getField(fieldId));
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
