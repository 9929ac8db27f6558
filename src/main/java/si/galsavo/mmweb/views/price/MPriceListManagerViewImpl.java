/*
 * Builds the price list window in two steps that the presenter calls in order: addMPriceListTable
 * appends the lazy table with its own presenter, and initForm appends the one-row form and the
 * insert and confirm buttons below it. The form is first bound to a throwaway bean and later
 * rebound by setFormDataSource to the price list the presenter is editing. Warnings and
 * notifications go through the window manager.
 */
package si.galsavo.mmweb.views.price;

import com.google.common.eventbus.EventBus;
import com.vaadin.data.fieldgroup.BeanFieldGroup;
import com.vaadin.ui.GridLayout;

import java.util.HashMap;

import si.galsavo.mm.entities.MPriceList;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;
import si.galsavo.webcommon.enums.CommonButtonType;
import si.galsavo.webcommon.uiutils.common.CommonButtonsLayout;
import si.galsavo.webcommon.uiutils.common.FieldCreator;

/**
 * Window with the price lists' table, the form of one price list below it, and the insert and
 * confirm buttons.
 */
public class MPriceListManagerViewImpl extends BaseViewWindowImpl implements MPriceListManagerView {

	/**
	 * One form column per id, in this order.
	 */
	private static final String[] FORM_PROPERTY_IDS = new String[] { "description", "fromDate", "toDate", "act" };

	/**
	 * Null until initForm runs, so setFormDataSource and setFieldInputRequiredById need initForm
	 * first.
	 */
	private BeanFieldGroup<MPriceList> mPriceListForm;

	public MPriceListManagerViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, true, 600);
	}

	@Override
	public MPriceListTablePresenter addMPriceListTable(ProxyData proxyData, MPriceList mPriceListFilterData) {
		// The table gets its own bus, kept apart from this window's presenter bus.
		EventBus localEventBus = new EventBus();
		MPriceListTableViewImpl tableViewImpl = new MPriceListTableViewImpl(localEventBus, getProxy());
		MPriceListTablePresenter tablePresenter = new MPriceListTablePresenter(getPresenterEventBus(), localEventBus, proxyData, tableViewImpl,
				mPriceListFilterData);
		getLayout().addComponent(tableViewImpl.getLazyCustomTable());
		return tablePresenter;
	}

	@Override
	public void initForm() {
		// The empty bean only builds the fields; the presenter then binds its own price list.
		MPriceList emptyPriceList = new MPriceList();
		mPriceListForm = getProxy().getWebUtilityManager().createFormForBean(MPriceList.class, emptyPriceList);
		// An empty map, because none of these fields gets a list of choices here.
		FieldCreator<MPriceList> fieldCreator = new FieldCreator<>(MPriceList.class, mPriceListForm, new HashMap<>(), getPresenterEventBus(),
				emptyPriceList, getProxy().getFieldCreatorProxyData());
		// Columns equal the id count (four) with one row, so all fields sit side by side.
		GridLayout formGrid = getProxy().getWebUtilityManager().createGridLayoutWithBorder(FORM_PROPERTY_IDS.length, 1,
				getProxy().getStyleGenerator());
		for (String propertyId : FORM_PROPERTY_IDS) {
			formGrid.addComponent(fieldCreator.createComponentByPropertyID(propertyId));
		}
		getLayout().addComponents(formGrid,
				new CommonButtonsLayout(getPresenterEventBus(), getProxy().getLocale(), CommonButtonType.INSERT, CommonButtonType.CONFIRM));
	}

	@Override
	public void setFormDataSource(MPriceList mPriceList) {
		// Rebinding swaps the bean the fields edit; confirm in the presenter reads that bean.
		mPriceListForm.setItemDataSource(mPriceList);
	}

	@Override
	public void setFieldInputRequiredById(String fieldId) {
		getProxy().getWebUtilityManager().markInputRequiredForComponent(mPriceListForm.getField(fieldId));
	}

	@Override
	public void showNotification(String notification) {
		getProxy().getWindowManager().showNotification(notification);
	}

	@Override
	public void showWarning(String warning) {
		getProxy().getWindowManager().showWarning(getPresenterEventBus(), warning);
	}
}
