/*
 * Window for the work order manager. init lays the filter fields, bound to the filter bean, into a
 * grid and adds the search and clear buttons. addWorkOrderTable then appends a paged table
 * carrying insert and edit buttons. init has to run before clearAllFormFields and
 * setFieldVisibleById, because both read the form that init creates. The table gets its own
 * EventBus for talking to its view, while its presenter and the insert and edit buttons post to
 * this window's presenter bus.
 */
package si.galsavo.mmweb.views.workorder;

import com.google.common.eventbus.EventBus;
import com.vaadin.data.fieldgroup.BeanFieldGroup;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Field;
import com.vaadin.ui.GridLayout;
import com.vaadin.ui.HorizontalLayout;

import java.util.Map;
import java.util.Objects;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.MDeNa;
import si.galsavo.mm.entities.VMDeNa;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.events.main.WorkOrderEvents;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;
import si.galsavo.webcommon.uiutils.button.EditButton;
import si.galsavo.webcommon.uiutils.button.InsertButton;
import si.galsavo.webcommon.uiutils.common.FieldCreator;
import si.galsavo.webcommon.uiutils.search.SearchButtonsLayout;

public class WorkOrderManagerViewImpl extends BaseViewWindowImpl implements WorkOrderManagerView {

	/**
	 * Filter fields in display order. The same list drives clearAllFormFields, so a property added
	 * here is also cleared.
	 */
	private static final String[] FILTER_PROPERTY_IDS = { VMDeNa.NNLOCATION_ID, VMDeNa.STEVILKA, VMDeNa.STATUS, VMDeNa.DATUM_DN_FROM,
			VMDeNa.DATUM_DN_TO, VMDeNa.KUPCI_PRIIMEK, VMDeNa.KUPCI_IME, VMDeNa.PLOVILA_IME, VMDeNa.PROFITNI_CENTER };

	private BeanFieldGroup<VMDeNa> mDeNaFilterForm;
	private FieldCreator<VMDeNa> mDeNaFilterFieldCreator;

	public WorkOrderManagerViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, true, 1000);
	}

	@Override
	public void init(VMDeNa mDeNaFilterData, Map<String, ListDataSource<?>> dataSourceMap) {
		mDeNaFilterForm = getProxy().getWebUtilityManager().createFormForBean(VMDeNa.class, mDeNaFilterData);
		mDeNaFilterFieldCreator = new FieldCreator<>(VMDeNa.class, mDeNaFilterForm, dataSourceMap, getPresenterEventBus(), mDeNaFilterData,
				getProxy().getFieldCreatorProxyData());
		// Five columns by two rows: the nine filters fill the first row with five fields and the
		// second with four, left to right.
		GridLayout filterContent = new GridLayout(5, 2);
		filterContent.setSpacing(true);
		for (String propertyId : FILTER_PROPERTY_IDS) {
			filterContent.addComponent(mDeNaFilterFieldCreator.createComponentByPropertyID(propertyId));
		}
		getLayout().addComponent(getProxy().getWebUtilityManager().getFullSizedWrapperAndAlignWithin(filterContent, Alignment.MIDDLE_LEFT, true,
				getProxy().getStyleGenerator()));
		getLayout().addComponent(new SearchButtonsLayout(getPresenterEventBus(), getProxy().getLocale()));
	}

	@Override
	public WorkOrderTablePresenter addWorkOrderTable(ProxyData proxy, VMDeNa mDeNaFilterData, String propertySetId) {
		EventBus localEventBus = new EventBus();
		WorkOrderTableViewImpl workOrderTableViewImpl = new WorkOrderTableViewImpl(localEventBus, getProxy());
		// Fifteen rows per page; the caller's propertySetId is passed through to the table view.
		WorkOrderTablePresenter presenter = new WorkOrderTablePresenter(getPresenterEventBus(), localEventBus, proxy, workOrderTableViewImpl,
				mDeNaFilterData, 15, propertySetId);
		HorizontalLayout buttonsLayout = new HorizontalLayout(
				new InsertButton(getPresenterEventBus(), getProxy().getLocale(), new WorkOrderEvents.CreateWorkOrderEvent()),
				new EditButton(getPresenterEventBus(), getProxy().getLocale(), new WorkOrderEvents.EditWorkOrderEvent()));
		buttonsLayout.setSpacing(true);
		// The insert and edit buttons sit in the table's navigation bar, ahead of the page
		// controls.
		workOrderTableViewImpl.getLazyCustomTable().getPageNavigationComponent().addComponentBeforeNavigation(buttonsLayout);
		getLayout().addComponent(workOrderTableViewImpl.getLazyCustomTable());
		return presenter;
	}

	@Override
	public void clearAllFormFields() {
		for (String propertyId : FILTER_PROPERTY_IDS) {
			Field<?> field = mDeNaFilterForm.getField(propertyId);
			// The location filter keeps its value on clear, and properties with no bound field are
			// skipped.
			if (Objects.nonNull(field) && !VMDeNa.NNLOCATION_ID.equals(propertyId)) {
				field.setValue(null);
			}
		}
	}

	@Override
	public void setFieldVisibleById(String id, boolean visible) {
		Field<?> field = mDeNaFilterForm.getField(id);
		if (Objects.nonNull(field)) {
			field.setVisible(visible);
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

	@Override
	public WorkOrderFormPresenter showWorkOrderFormView(MDeNa mDeNa) {
		return getProxy().getViewShower().showWorkOrderFormView(getPresenterEventBus(), mDeNa);
	}
}
