/*
 * Builds the crane booking search window for its presenter. init binds a form to the filter bean,
 * puts one field per listed property in a left-aligned row and adds the search buttons. addTable
 * then appends a lazy table that works on the same bean. init must run before clearAllFormFields,
 * which reads the form that init creates, and before addTable so that the table sits below the
 * buttons.
 */
package si.galsavo.mmweb.views.najave;

import com.google.common.eventbus.EventBus;
import com.vaadin.data.fieldgroup.BeanFieldGroup;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.HorizontalLayout;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.VNajave;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;
import si.galsavo.webcommon.uiutils.common.FieldCreator;
import si.galsavo.webcommon.uiutils.search.SearchButtonsLayout;

/**
 * Window stacking the filter row, the search buttons and the table, in that order.
 */
public class CraneManagerViewImpl extends BaseViewWindowImpl implements CraneManagerView {

	/**
	 * These are the filter bean's properties shown as fields, in display order. init creates a
	 * field for each one and clearAllFormFields resets each one, so any id added here must be a
	 * property of VNajave.
	 */
	private static final String[] FILTER_PROPERTY_IDS = new String[] { "nnlocationId", "imePlovila", "lastnik" };

	private BeanFieldGroup<VNajave> filterForm;
	private CraneTableViewImpl tableViewImpl;

	public CraneManagerViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, true, 900);
	}

	@Override
	public void init(VNajave najaveFilterData, Map<String, ListDataSource<?>> dataSourceMap) {
		filterForm = getProxy().getWebUtilityManager().createFormForBean(VNajave.class, najaveFilterData);
		FieldCreator<VNajave> filterFieldCreator = new FieldCreator<>(VNajave.class, filterForm, dataSourceMap, getPresenterEventBus(),
				najaveFilterData, getProxy().getFieldCreatorProxyData());
		HorizontalLayout filterContent = new HorizontalLayout();
		filterContent.setSpacing(true);
		for (String propertyId : FILTER_PROPERTY_IDS) {
			filterContent.addComponent(filterFieldCreator.createComponentByPropertyID(propertyId));
		}
		getLayout().addComponent(getProxy().getWebUtilityManager().getFullSizedWrapperAndAlignWithin(filterContent, Alignment.MIDDLE_LEFT,
				true, getProxy().getStyleGenerator()));
		getLayout().addComponent(new SearchButtonsLayout(getPresenterEventBus(), getProxy().getLocale()));
	}

	@Override
	public CraneTablePresenter addTable(ProxyData proxyData, VNajave najaveFilterData) {
		// The table gets a bus of its own, so its view events reach only its own presenter. That
		// presenter receives this window's bus as its global bus.
		EventBus localEventBus = new EventBus();
		tableViewImpl = new CraneTableViewImpl(localEventBus, getProxy());
		CraneTablePresenter tablePresenter = new CraneTablePresenter(getPresenterEventBus(), localEventBus, proxyData, tableViewImpl,
				najaveFilterData);
		getLayout().addComponent(tableViewImpl.getLazyCustomTable());
		return tablePresenter;
	}

	@Override
	public void clearAllFormFields() {
		for (String propertyId : FILTER_PROPERTY_IDS) {
			// FieldGroup.getField returns null for an id with no bound field, so every listed id
			// must have been bound by init or this line throws.
			filterForm.getField(propertyId).setValue(null);
		}
	}

	@Override
	public void closeView() {
		close();
	}

	public CraneTableViewImpl getTableView() {
		return tableViewImpl;
	}
}
