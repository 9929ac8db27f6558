/*
 * Lays out the owner picker window. init binds a form to the caller's filter bean and adds the
 * filter row and the search buttons; addOwnerTable then adds a lazy owner table with an extra
 * check box column and a confirm button. The table runs on its own new event bus. Its presenter,
 * the check box column and the buttons are given this view's presenter bus, where
 * OwnerSelectionPresenter's handlers listen. init must run before clearAllFormFields, which reads
 * the form that init creates.
 */
package si.galsavo.mmweb.views.kupci;

import com.google.common.eventbus.EventBus;
import com.vaadin.data.fieldgroup.BeanFieldGroup;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.HorizontalLayout;

import java.util.List;
import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.VKupci;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.uiutils.common.cellstylegenerator.CheckBoxColumnGenerator;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;
import si.galsavo.webcommon.uiutils.button.ConfirmButton;
import si.galsavo.webcommon.uiutils.common.FieldCreator;
import si.galsavo.webcommon.uiutils.search.SearchButtonsLayout;
import si.galsavo.webcommon.utils.base.TableExtraColumn;

/**
 * Window with the owner filter, the search buttons, the owner table with its check box column and
 * the confirm button before the page navigation.
 */
public class OwnerSelectionViewImpl extends BaseViewWindowImpl implements OwnerSelectionView {

	/**
	 * Id of the extra check box column added to the owner table.
	 */
	public static final String SELECTED_COLUMN_ID = "selectedOwnerColumnId";

	/**
	 * This order is the left-to-right order of the filter fields. clearAllFormFields clears these
	 * same ids, so each one must have a field created in init.
	 */
	private static final String[] FILTER_PROPERTY_IDS = new String[] { "priimek", "ime", "mesto", "vrsta", "ndrzava" };

	private BeanFieldGroup<VKupci> kupciFilterForm;

	public OwnerSelectionViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, true, 900);
	}

	@Override
	public void init(VKupci kupciFilterData, Map<String, ListDataSource<?>> dataSourceMap) {
		kupciFilterForm = getProxy().getWebUtilityManager().createFormForBean(VKupci.class, kupciFilterData);
		FieldCreator<VKupci> fieldCreator = new FieldCreator<>(VKupci.class, kupciFilterForm, dataSourceMap, getPresenterEventBus(),
				kupciFilterData, getProxy().getFieldCreatorProxyData());
		HorizontalLayout filterLayout = new HorizontalLayout();
		filterLayout.setSpacing(true);
		for (String propertyId : FILTER_PROPERTY_IDS) {
			filterLayout.addComponent(fieldCreator.createComponentByPropertyID(propertyId));
		}
		getLayout().addComponents(getProxy().getWebUtilityManager().getFullSizedWrapperAndAlignWithin(filterLayout, Alignment.MIDDLE_LEFT,
				true, getProxy().getStyleGenerator()), new SearchButtonsLayout(getPresenterEventBus(), getProxy().getLocale()));
	}

	/**
	 * The check box column shows an owner checked when its id is in the selected list.
	 */
	@Override
	public OwnerTableExtendedPresenter addOwnerTable(ProxyData proxyData, VKupci kupciFilterData, List<Long> selectedIdKupciList) {
		// A fresh bus per table keeps the table view's own events apart from this window's
		// presenter bus.
		EventBus localEventBus = new EventBus();
		OwnerTableExtendedViewImpl tableViewImpl = new OwnerTableExtendedViewImpl(localEventBus, getProxy());
		OwnerTableExtendedPresenter tablePresenter = new OwnerTableExtendedPresenter(getPresenterEventBus(), localEventBus, proxyData,
				tableViewImpl, kupciFilterData);
		tableViewImpl.getLazyCustomTable().getCustomTable().addExtraColumns(new TableExtraColumn(SELECTED_COLUMN_ID,
				new CheckBoxColumnGenerator<>(getPresenterEventBus(), selectedIdKupciList, true)));
		tableViewImpl.getLazyCustomTable().getPageNavigationComponent()
				.addComponentBeforeNavigation(new ConfirmButton(getPresenterEventBus(), getProxy().getLocale()));
		getLayout().addComponent(tableViewImpl.getLazyCustomTable());
		return tablePresenter;
	}

	@Override
	public void clearAllFormFields() {
		for (String propertyId : FILTER_PROPERTY_IDS) {
			// Setting null on each bound field empties the filter before the presenter's next
			// search.
			kupciFilterForm.getField(propertyId).setValue(null);
		}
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
