/*
 * Builds the document window. init binds the header fields to the document and adds cancel and
 * confirm buttons. addWarehouseVariousTrafficTable later inserts the lines table between the
 * header and the buttons. The table runs on its own local bus, while its insert and edit buttons
 * use the presenter bus the document presenter listens on. init must come before every other
 * method, which use the form, field creator, grid or buttons it sets.
 */
package si.galsavo.mmweb.views.warehouse;

import com.google.common.eventbus.EventBus;
import com.vaadin.data.fieldgroup.BeanFieldGroup;
import com.vaadin.ui.GridLayout;
import com.vaadin.ui.HorizontalLayout;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.SRazniDok;
import si.galsavo.mm.entities.SRdPromet;
import si.galsavo.mm.entities.VSRdPromet;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.events.main.WarehouseEvents;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;
import si.galsavo.webcommon.enums.CommonButtonType;
import si.galsavo.webcommon.uiutils.button.EditButton;
import si.galsavo.webcommon.uiutils.button.InsertButton;
import si.galsavo.webcommon.uiutils.common.CommonButtonsLayout;
import si.galsavo.webcommon.uiutils.common.FieldCreator;

/**
 * Header fields in a grid, the lines table with insert and edit in its paging bar, and cancel and
 * confirm buttons.
 */
public class WarehouseVariousDocumentFormViewImpl extends BaseViewWindowImpl implements WarehouseVariousDocumentFormView {

	/**
	 * Form bound to the document; setFieldInputRequired looks fields up in it by property id.
	 */
	private BeanFieldGroup<SRazniDok> documentForm;
	private FieldCreator<SRazniDok> documentFieldCreator;
	/**
	 * Kept so the lines table can be placed right after it and so setFormEnabled can disable the
	 * whole header at once.
	 */
	private GridLayout headerGrid;
	private CommonButtonsLayout commonButtonsLayout;

	public WarehouseVariousDocumentFormViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, true, -1);
	}

	@Override
	public void setViewCaption(String caption) {
		setCaption(caption);
	}

	@Override
	public void init(SRazniDok document, Map<String, ListDataSource<?>> dataSourceMap) {
		documentForm = getProxy().getWebUtilityManager().createFormForBean(SRazniDok.class, document);
		documentFieldCreator = new FieldCreator<>(SRazniDok.class, documentForm, dataSourceMap, getPresenterEventBus(), document,
				getProxy().getFieldCreatorProxyData());
		// Three columns and two rows: stevilka, datum and partner fill row one across, and opomba
		// starts row two.
		headerGrid = new GridLayout(3, 2);
		headerGrid.setSpacing(true);
		headerGrid.addComponents(documentFieldCreator.createComponentByPropertyID("stevilka"),
				documentFieldCreator.createComponentByPropertyID("datum"),
				documentFieldCreator.createComponentByPropertyID("partner"),
				documentFieldCreator.createComponentByPropertyID("opomba"));
		// Cancel and confirm clicks go out on the presenter bus as the events the document
		// presenter handles.
		commonButtonsLayout = new CommonButtonsLayout(getPresenterEventBus(), getProxy().getLocale(), CommonButtonType.CANCEL, CommonButtonType.CONFIRM);
		getLayout().addComponents(headerGrid, commonButtonsLayout);
	}

	@Override
	public WarehouseVariousTrafficTablePresenter addWarehouseVariousTrafficTable(ProxyData proxyData, VSRdPromet trafficFilterData) {
		// A fresh bus links the table view and table presenter, while the presenter bus serves as
		// the table presenter's global bus.
		EventBus localEventBus = new EventBus();
		WarehouseVariousTrafficTableViewImpl trafficTableViewImpl = new WarehouseVariousTrafficTableViewImpl(localEventBus, getProxy());
		WarehouseVariousTrafficTablePresenter tablePresenter = new WarehouseVariousTrafficTablePresenter(getPresenterEventBus(), localEventBus, proxyData,
				trafficTableViewImpl, trafficFilterData);
		HorizontalLayout buttonsLayout = new HorizontalLayout(
				new InsertButton(getPresenterEventBus(), getProxy().getLocale(), new WarehouseEvents.InsertWarehouseVariousTrafficEvent()),
				new EditButton(getPresenterEventBus(), getProxy().getLocale(), new WarehouseEvents.EditWarehouseVariousTrafficEvent()));
		buttonsLayout.setSpacing(true);
		// Insert and edit sit before the page navigation in the table's paging bar.
		trafficTableViewImpl.getLazyCustomTable().getPageNavigationComponent().addComponentBeforeNavigation(buttonsLayout);
		// The index after the header puts the table above the buttons: with [headerGrid, buttons],
		// headerGrid is at 0, so the table goes to 1, giving [headerGrid, table, buttons].
		getLayout().addComponent(trafficTableViewImpl.getLazyCustomTable(), getLayout().getComponentIndex(headerGrid) + 1);
		return tablePresenter;
	}

	@Override
	public void setFieldInputRequired(String propertyId) {
		// Needs init to have run, as the field comes from documentForm.
		documentFieldCreator.setInputRequiredForField(documentForm.getField(propertyId));
	}

	@Override
	public void setFormEnabled(boolean enabled) {
		headerGrid.setEnabled(enabled);
		// Cancel is left alone, so a closed document can still be dismissed.
		commonButtonsLayout.getButtonBasedOnType(CommonButtonType.CONFIRM).setEnabled(enabled);
	}

	@Override
	public void showWarning(String warning) {
		// The warning is given the presenter bus, the notification is not.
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

	@Override
	public WarehouseVariousTrafficFormPresenter showWarehouseVariousTrafficFormView(SRdPromet traffic) {
		// Returns the traffic form presenter that the view shower creates for this bus and line.
		return getProxy().getViewShower().showWarehouseVariousTrafficFormView(getPresenterEventBus(), traffic);
	}
}
