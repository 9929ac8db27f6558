/*
 * Vaadin window that implements the document form. init must run first, because it creates the
 * field group, field creator, header grid and button row that the setters read later; calling a
 * setter before init finds those fields null. addWarehouseTrafficTable builds a table view and
 * presenter pair on its own bus and places the table directly under the header grid. The finish,
 * insert and edit buttons post their events on the form's presenter bus.
 */
package si.galsavo.mmweb.views.warehouse;

import com.google.common.eventbus.EventBus;
import com.vaadin.data.fieldgroup.BeanFieldGroup;
import com.vaadin.ui.GridLayout;
import com.vaadin.ui.HorizontalLayout;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.SDokument;
import si.galsavo.mm.entities.SPromet;
import si.galsavo.mm.entities.VSPromet;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.events.main.WarehouseEvents;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;
import si.galsavo.webcommon.enums.CommonButtonType;
import si.galsavo.webcommon.uiutils.button.EditButton;
import si.galsavo.webcommon.uiutils.button.InsertButton;
import si.galsavo.webcommon.uiutils.button.NormalButton;
import si.galsavo.webcommon.uiutils.common.CommonButtonsLayout;
import si.galsavo.webcommon.uiutils.common.FieldCreator;

/**
 * Header fields in a grid, the lines table with insert and edit in its paging bar, and cancel,
 * finish and confirm buttons.
 */
public class WarehouseDocumentFormViewImpl extends BaseViewWindowImpl implements WarehouseDocumentFormView {

	private BeanFieldGroup<SDokument> documentForm;
	private FieldCreator<SDokument> documentFieldCreator;
	private GridLayout headerGrid;
	private CommonButtonsLayout commonButtonsLayout;
	private NormalButton finishButton;

	public WarehouseDocumentFormViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, true, -1);
	}

	@Override
	public void setViewCaption(String caption) {
		setCaption(caption);
	}

	@Override
	public void init(SDokument document, Map<String, ListDataSource<?>> dataSourceMap) {
		// The field group is created for this document instance, and every later field lookup by
		// property id goes through documentForm.
		documentForm = getProxy().getWebUtilityManager().createFormForBean(SDokument.class, document);
		documentFieldCreator = new FieldCreator<>(SDokument.class, documentForm, dataSourceMap, getPresenterEventBus(), document,
				getProxy().getFieldCreatorProxyData());
		// Seven components go into a 3 by 2 grid, filled left to right from the cursor; Vaadin
		// extends the grid by one row for the seventh, so the SDokument.ID_LOKACIJA_TO field sits
		// alone in a third row.
		headerGrid = new GridLayout(3, 2);
		headerGrid.setSpacing(true);
		headerGrid.addComponents(documentFieldCreator.createComponentByPropertyID("stevilka"),
				documentFieldCreator.createComponentByPropertyID("datum"),
				documentFieldCreator.createComponentByPropertyID("idLokacija"),
				documentFieldCreator.createComponentByPropertyID(SDokument.DOBAVITELJ),
				documentFieldCreator.createComponentByPropertyID("prejemnik"),
				documentFieldCreator.createComponentByPropertyID("opomba"),
				documentFieldCreator.createComponentByPropertyID(SDokument.ID_LOKACIJA_TO));
		// The finish button posts FinishWarehouseDocumentEvent on the presenter bus and is kept in
		// a field so setFinishButtonVisible can reach it.
		finishButton = new NormalButton(getPresenterEventBus(), getProxy().getTranslation("FINISH_V"), new WarehouseEvents.FinishWarehouseDocumentEvent());
		commonButtonsLayout = new CommonButtonsLayout(getPresenterEventBus(), getProxy().getLocale(), CommonButtonType.CANCEL, CommonButtonType.CONFIRM);
		// Placed right after cancel, so the row reads cancel, finish, confirm.
		commonButtonsLayout.addButtonAfterCommonButton(CommonButtonType.CANCEL, finishButton);
		// Only the header and the button row are added here; addWarehouseTrafficTable later puts
		// the lines table between them.
		getLayout().addComponents(headerGrid, commonButtonsLayout);
	}

	@Override
	public WarehouseTrafficTablePresenter addWarehouseTrafficTable(ProxyData proxyData, VSPromet trafficFilterData) {
		// The table view posts on this new bus, which the table presenter takes as its second bus,
		// while the form's presenter bus goes in as the first.
		EventBus localEventBus = new EventBus();
		WarehouseTrafficTableViewImpl trafficTableViewImpl = new WarehouseTrafficTableViewImpl(localEventBus, getProxy());
		WarehouseTrafficTablePresenter tablePresenter = new WarehouseTrafficTablePresenter(getPresenterEventBus(), localEventBus, proxyData,
				trafficTableViewImpl, trafficFilterData);
		HorizontalLayout buttonsLayout = new HorizontalLayout(
				new InsertButton(getPresenterEventBus(), getProxy().getLocale(), new WarehouseEvents.InsertWarehouseTrafficEvent()),
				new EditButton(getPresenterEventBus(), getProxy().getLocale(), new WarehouseEvents.EditWarehouseTrafficEvent()));
		buttonsLayout.setSpacing(true);
		// Insert and edit post on the form's presenter bus, not the table's local bus, so the
		// form's presenter receives these clicks.
		trafficTableViewImpl.getLazyCustomTable().getPageNavigationComponent().addComponentBeforeNavigation(buttonsLayout);
		// Inserts at the index after headerGrid; for example, with the header at index 0 and the
		// button row at 1, the table goes to index 1 and the button row moves to 2.
		getLayout().addComponent(trafficTableViewImpl.getLazyCustomTable(), getLayout().getComponentIndex(headerGrid) + 1);
		return tablePresenter;
	}

	@Override
	public void setFieldInputRequired(String propertyId) {
		// A call before init finds documentForm still null.
		documentFieldCreator.setInputRequiredForField(documentForm.getField(propertyId));
	}

	@Override
	public void setFormEnabled(boolean enabled) {
		// Disabling the grid disables every header field at once; confirm follows it, while cancel
		// and finish keep their state.
		headerGrid.setEnabled(enabled);
		commonButtonsLayout.getButtonBasedOnType(CommonButtonType.CONFIRM).setEnabled(enabled);
	}

	@Override
	public void setFieldVisible(String propertyId, boolean visible) {
		// Changes only the bound field found by property id, not its cell in the grid.
		documentForm.getField(propertyId).setVisible(visible);
	}

	@Override
	public void setFinishButtonVisible(boolean visible) {
		finishButton.setVisible(visible);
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

	@Override
	public IssueTrafficFormPresenter showIssueTrafficFormView(SPromet traffic) {
		return getProxy().getViewShower().showIssueTrafficFormView(getPresenterEventBus(), traffic);
	}
}
