/*
 * Builds the price change plan window: a bordered grid of the plan's six values, all disabled,
 * then the one editable change-date field, then the cancel and confirm buttons. The form is bound
 * to the presenter's plan bean, so the date the user enters is written to the bean that confirm
 * reads.
 */
package si.galsavo.mmweb.views.price;

import com.google.common.eventbus.EventBus;
import com.vaadin.data.fieldgroup.BeanFieldGroup;
import com.vaadin.ui.GridLayout;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.PriceListPlan;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;
import si.galsavo.webcommon.uiutils.common.CommonButtonsLayout;
import si.galsavo.webcommon.uiutils.common.FieldCreator;

/**
 * Window with the plan's values locked, the change date below them, and the cancel and confirm
 * buttons.
 */
public class PriceListUpdateViewImpl extends BaseViewWindowImpl implements PriceListUpdateView {

	/**
	 * These plan values are shown but can't be edited here.
	 */
	private static final String[] PLAN_PROPERTY_IDS = new String[] { PriceListPlan.NNLOCATION_ID, PriceListPlan.RATE, PriceListPlan.PERCENTAGE,
			PriceListPlan.ROUNDING, PriceListPlan.UPDATE_PLAN_PRICES, PriceListPlan.UPDATE_MANUAL_SAMPLE_PRICES };

	/**
	 * Set in init; setFieldInputRequiredById needs init first.
	 */
	private BeanFieldGroup<PriceListPlan> priceListPlanForm;

	public PriceListUpdateViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, true, 500);
	}

	@Override
	public void init(PriceListPlan priceListPlan, Map<String, ListDataSource<?>> dataSourceMap) {
		priceListPlanForm = getProxy().getWebUtilityManager().createFormForBean(PriceListPlan.class, priceListPlan);
		FieldCreator<PriceListPlan> fieldCreator = new FieldCreator<>(PriceListPlan.class, priceListPlanForm, dataSourceMap,
				getPresenterEventBus(), priceListPlan, getProxy().getFieldCreatorProxyData());
		// Two columns, with rows rounded up for an odd count: six ids give (6+1)/2 = 3 rows, and
		// five would also give 3.
		GridLayout planGrid = getProxy().getWebUtilityManager().createGridLayoutWithBorder(2, (PLAN_PROPERTY_IDS.length + 1) / 2,
				getProxy().getStyleGenerator());
		for (String propertyId : PLAN_PROPERTY_IDS) {
			planGrid.addComponent(fieldCreator.createDisabledComponentByPropertyID(propertyId));
		}
		// The change date is created enabled, so it is the only field the user can change.
		getLayout().addComponents(planGrid, fieldCreator.createComponentByPropertyID(PriceListPlan.PRICE_LIST_CHANGE_DATE),
				new CommonButtonsLayout(getPresenterEventBus(), getProxy().getLocale()));
	}

	@Override
	public void setFieldInputRequiredById(String fieldId) {
		getProxy().getWebUtilityManager().markInputRequiredForComponent(priceListPlanForm.getField(fieldId));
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
		// Closes this window; the presenter calls it on cancel and after a successful confirm.
		close();
	}
}
