/*
 * Builds the price list picker: an option group with one tick per price list, a row with the copy
 * options bound to the caller's parameter bean, and the buttons. The presenter reads the ticks
 * back through getSelectedPriceLists on confirm and closes the window through closeView.
 */
package si.galsavo.mmweb.views.price;

import com.google.common.eventbus.EventBus;
import com.vaadin.data.fieldgroup.BeanFieldGroup;
import com.vaadin.ui.HorizontalLayout;
import com.vaadin.ui.OptionGroup;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

import si.galsavo.mm.entities.MPriceList;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;
import si.galsavo.webcommon.uiutils.common.CommonButtonsLayout;
import si.galsavo.webcommon.uiutils.common.FieldCreator;

/**
 * Window with one tick box per price list, the copy options below, and the cancel and confirm
 * buttons.
 */
public class MPriceListSelectionTableViewImpl extends BaseViewWindowImpl implements MPriceListSelectionTableView {

	/**
	 * Null until init runs.
	 */
	private OptionGroup priceListsOptionGroup;

	public MPriceListSelectionTableViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, true, 400);
	}

	@Override
	public void init(List<MPriceList> priceLists, MPriceList mPriceListParamData) {
		priceListsOptionGroup = new OptionGroup();
		// Multi-select makes the group's value a collection, which getSelectedPriceLists relies
		// on.
		priceListsOptionGroup.setMultiSelect(true);
		for (MPriceList priceList : priceLists) {
			// The entity itself is the item id, so the selected values come back as price lists.
			priceListsOptionGroup.addItem(priceList);
			priceListsOptionGroup.setItemCaption(priceList, priceList.getDescription());
			// With selectAll set, every price list starts ticked.
			if (mPriceListParamData.isSelectAll()) {
				priceListsOptionGroup.select(priceList);
			}
		}
		// Bound to the caller's bean, so edits to allServices and multiplyPercentage land where
		// the caller reads them.
		BeanFieldGroup<MPriceList> paramForm = getProxy().getWebUtilityManager().createFormForBean(MPriceList.class, mPriceListParamData);
		FieldCreator<MPriceList> fieldCreator = new FieldCreator<>(MPriceList.class, paramForm, new HashMap<>(), getPresenterEventBus(),
				mPriceListParamData, getProxy().getFieldCreatorProxyData());
		HorizontalLayout optionsLayout = new HorizontalLayout(fieldCreator.createComponentByPropertyID("allServices"),
				fieldCreator.createComponentByPropertyID("multiplyPercentage"));
		optionsLayout.setSpacing(true);
		getLayout().addComponents(priceListsOptionGroup, optionsLayout, new CommonButtonsLayout(getPresenterEventBus(), getProxy().getLocale()));
	}

	@Override
	public List<MPriceList> getSelectedPriceLists() {
		List<MPriceList> selected = new ArrayList<>();
		// Casts each selected item id back to a price list; with none ticked the list is empty and
		// the presenter refuses it.
		for (Object itemId : (Collection<?>) priceListsOptionGroup.getValue()) {
			selected.add((MPriceList) itemId);
		}
		return selected;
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
