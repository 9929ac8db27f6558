/*
 * Hosts the invoice generator as a resizable window whose tab sheet holds up to five child views:
 * sample selection, work-order service selection, open service selection, preview and results.
 * Each add method builds a child view and its presenter around a fresh local event bus. It then
 * adds the child's layout as a non-closable tab and records that layout in tabMap under a string
 * id, so presenters can later show, hide, select or query tabs by id. Tab selection changes become
 * SelectedTabEvent posts on this window's presenter bus. The sync methods copy the date filter
 * range from one selection view into the other two.
 */
package si.galsavo.mmweb.views.saldkont;

import com.google.common.eventbus.EventBus;
import com.vaadin.ui.Component;
import com.vaadin.ui.TabSheet;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import si.galsavo.common.utils.DateUtils;
import si.galsavo.mm.entities.BatchPrint;
import si.galsavo.mm.entities.UserShortcut;
import si.galsavo.mm.entities.VMVzorciPs;
import si.galsavo.mm.entities.VSaldkont;
import si.galsavo.mm.entities.VStoritve;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.events.main.SelectedTabEvent;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;

public class InvoiceGeneratorMainViewImpl extends BaseViewWindowImpl implements InvoiceGeneratorMainView {
	
	private TabSheet tabSheet;
	/**
	 * Maps a tab id such as "invoiceGeneratorPreviewViewId" to the child layout used as that tab's
	 * component. A second put with the same id replaces the earlier entry, so id lookups then
	 * reach only the latest layout.
	 */
	private Map<String, Component> tabMap;
	
	/**
	 * Each child view field stays null until its add method runs. The tab-change handler checks
	 * these fields for null, but the sync methods dereference them directly.
	 */
	private InvoiceGeneratorSampleSelectionViewImpl invoiceGeneratorSampleSelectionViewImpl;
	private InvoiceGeneratorWorkOrderServiceSelectionViewImpl invoiceGeneratorWorkOrderServiceSelectionViewImpl;
	private InvoiceGeneratorServiceSelectionViewImpl invoiceGeneratorServiceSelectionViewImpl;
	private InvoiceGeneratorPreviewViewImpl invoiceGeneratorPreviewViewImpl;
	private InvoiceGeneratorResultsViewImpl invoiceGeneratorResultsViewImpl;

	public InvoiceGeneratorMainViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, true, 1050);
		getLayout().setMargin(false);
		setResizable(true);
		addContextClickListener();
	}
	
	@Override
	public void setViewCaption(String caption) {
		setCaption(caption);
	}
	
	/**
	 * Must run before any add method, since it creates tabMap and the tab sheet that those methods
	 * write into.
	 */
	@Override
	public void init() {
		tabMap = new HashMap<>();
		initLayout();
	}
	
	private void initLayout() {
		tabSheet = new TabSheet();
		// The listener is registered before any tab exists, so selection changes among all later
		// added tabs are reported.
		tabSheet.addSelectedTabChangeListener(selectedTabChangeListener);
		getLayout().addComponent(tabSheet);
	}
	
	/**
	 * Created as a field initializer, so it already exists by the time init registers it with the
	 * sheet.
	 */
	TabSheet.SelectedTabChangeListener selectedTabChangeListener = new TabSheet.SelectedTabChangeListener() {
		
		@Override
		public void selectedTabChange(TabSheet.SelectedTabChangeEvent event) {
			sendTabChangeEventForComponent(event.getTabSheet().getSelectedTab());			
		}
	};
	
	/**
	 * Finds which child owns the selected component by comparing it with each child's layout, then
	 * posts the matching id. These are the same strings used as tabMap keys. A null selection, or
	 * a component that equals none of the tested layouts, posts nothing.
	 */
	private void sendTabChangeEventForComponent(Component component) {
		if(Objects.isNull(component)) {
			return;
		}
		if(Objects.nonNull(invoiceGeneratorSampleSelectionViewImpl)
				&& component.equals(invoiceGeneratorSampleSelectionViewImpl.getLayout())) {
			getPresenterEventBus().post(new SelectedTabEvent("invoiceGeneratorSampleSelectionViewId"));
		} else if(Objects.nonNull(invoiceGeneratorServiceSelectionViewImpl)
				&& component.equals(invoiceGeneratorServiceSelectionViewImpl.getLayout())) {
			getPresenterEventBus().post(new SelectedTabEvent("invoiceGeneratorServiceSelectionViewId"));
		} else if(Objects.nonNull(invoiceGeneratorPreviewViewImpl)
				&& component.equals(invoiceGeneratorPreviewViewImpl.getLayout())) {
			getPresenterEventBus().post(new SelectedTabEvent("invoiceGeneratorPreviewViewId"));
		} else if(Objects.nonNull(invoiceGeneratorResultsViewImpl)
				&& component.equals(invoiceGeneratorResultsViewImpl.getLayout())) {
			getPresenterEventBus().post(new SelectedTabEvent("invoiceGeneratorResultsViewId"));
		}
	}
	
	@Override
	public void closeView() {
		close();
	}

	@Override
	public void showWarning(String message) {
		getProxy().getWindowManager().showWarning(getPresenterEventBus(), message);		
	}
	
	@Override
	public void showWarning(String message, String senderId) {
		getProxy().getWindowManager().showWarning(getPresenterEventBus(), message, senderId);	
	}
	
	@Override
	public void showError(String message) {
		getProxy().getWindowManager().showError(getPresenterEventBus(), message);	
	}

	@Override
	public void showNotification(String message) {
		getProxy().getWindowManager().showNotification(message);
	}
	
	/**
	 * The child view and its presenter share a new local event bus, and the presenter also
	 * receives this window's presenter bus. The tab caption comes from a translation key, and the
	 * tab cannot be closed. Calling this twice replaces the field and the map entry, but the first
	 * tab stays in the sheet.
	 */
	@Override
	public InvoiceGeneratorSampleSelectionPresenter addInvoiceGeneratorSampleSelectionView(ProxyData proxyData, VMVzorciPs sampleFilterData) {
		EventBus localEventBus = new EventBus();
		invoiceGeneratorSampleSelectionViewImpl = new InvoiceGeneratorSampleSelectionViewImpl(localEventBus, getProxy());
		InvoiceGeneratorSampleSelectionPresenter presenter = new InvoiceGeneratorSampleSelectionPresenter(getPresenterEventBus(),
				localEventBus, proxyData, invoiceGeneratorSampleSelectionViewImpl, sampleFilterData);
		tabSheet.addTab(invoiceGeneratorSampleSelectionViewImpl.getLayout(), getProxy().getTranslation("BILLING_RULE_NP")).setClosable(false);
		tabMap.put("invoiceGeneratorSampleSelectionViewId", invoiceGeneratorSampleSelectionViewImpl.getLayout());
		return presenter;
	}
	
	/**
	 * Follows the same pattern, registered under "invoiceGeneratorWorkOrderServiceSelectionViewId"
	 * and captioned from "WORK_ORDERS". The VStoritve bean is handed on to the presenter.
	 */
	@Override
	public InvoiceGeneratorWorkOrderServiceSelectionPresenter addInvoiceGeneratorWorkOrderServiceSelectionView(ProxyData proxyData, VStoritve vStoritve) {
		EventBus localEventBus = new EventBus();
		invoiceGeneratorWorkOrderServiceSelectionViewImpl = new InvoiceGeneratorWorkOrderServiceSelectionViewImpl(localEventBus, getProxy());
		InvoiceGeneratorWorkOrderServiceSelectionPresenter presenter = new InvoiceGeneratorWorkOrderServiceSelectionPresenter(getPresenterEventBus(),
				localEventBus, proxyData, invoiceGeneratorWorkOrderServiceSelectionViewImpl, vStoritve);
		tabSheet.addTab(invoiceGeneratorWorkOrderServiceSelectionViewImpl.getLayout(), getProxy().getTranslation("WORK_ORDERS")).setClosable(false);
		tabMap.put("invoiceGeneratorWorkOrderServiceSelectionViewId",
				invoiceGeneratorWorkOrderServiceSelectionViewImpl.getLayout());
		return presenter;
	}

	@Override
	public InvoiceGeneratorServiceSelectionPresenter addInvoiceGeneratorServiceSelectionView(ProxyData proxyData, VStoritve vStoritve) {
		EventBus localEventBus = new EventBus();
		invoiceGeneratorServiceSelectionViewImpl = new InvoiceGeneratorServiceSelectionViewImpl(localEventBus, getProxy());
		InvoiceGeneratorServiceSelectionPresenter presenter = new InvoiceGeneratorServiceSelectionPresenter(getPresenterEventBus(),
				localEventBus, proxyData, invoiceGeneratorServiceSelectionViewImpl, vStoritve);
		tabSheet.addTab(invoiceGeneratorServiceSelectionViewImpl.getLayout(), getProxy().getTranslation("OPEN_SERVICES")).setClosable(false);
		tabMap.put("invoiceGeneratorServiceSelectionViewId", invoiceGeneratorServiceSelectionViewImpl.getLayout());
		return presenter;
	}

	@Override
	public InvoiceGeneratorPreviewPresenter addInvoiceGeneratorPreviewView(ProxyData proxyData) {
		EventBus localEventBus = new EventBus();
		invoiceGeneratorPreviewViewImpl = new InvoiceGeneratorPreviewViewImpl(localEventBus, getProxy());
		InvoiceGeneratorPreviewPresenter presenter = new InvoiceGeneratorPreviewPresenter(getPresenterEventBus(),
				localEventBus, proxyData, invoiceGeneratorPreviewViewImpl);
		tabSheet.addTab(invoiceGeneratorPreviewViewImpl.getLayout(), getProxy().getTranslation("PREVIEW_NS")).setClosable(false);
		tabMap.put("invoiceGeneratorPreviewViewId", invoiceGeneratorPreviewViewImpl.getLayout());
		return presenter;
	}

	@Override
	public InvoiceGeneratorResultsPresenter addInvoiceGeneratorResultsView(ProxyData proxyData, VSaldkont vSaldkont) {
		EventBus localEventBus = new EventBus();
		invoiceGeneratorResultsViewImpl = new InvoiceGeneratorResultsViewImpl(localEventBus, getProxy());
		InvoiceGeneratorResultsPresenter presenter = new InvoiceGeneratorResultsPresenter(getPresenterEventBus(),
				localEventBus, proxyData, invoiceGeneratorResultsViewImpl, vSaldkont);
		tabSheet.addTab(invoiceGeneratorResultsViewImpl.getLayout(), getProxy().getTranslation("INVOICE_NP")).setClosable(false);
		tabMap.put("invoiceGeneratorResultsViewId", invoiceGeneratorResultsViewImpl.getLayout());
		return presenter;
	}

	/**
	 * An unknown id is ignored, so hiding or showing a tab that was never added does nothing.
	 */
	@Override
	public void setTabVisibleById(String id, boolean visible) {
		TabSheet.Tab tab = getTabById(id);
		if(Objects.nonNull(tab)) {
			tab.setVisible(visible);
		}
	}
	
	/**
	 * Returns null when the id has no entry in tabMap; otherwise asks the sheet for the Tab
	 * wrapping that layout.
	 */
	private TabSheet.Tab getTabById(String id) {
		Component component = tabMap.get(id);
		return Objects.nonNull(component) ? tabSheet.getTab(component) : null;
	}

	@Override
	public boolean isTabVisibleById(String id) {
		TabSheet.Tab tab = getTabById(id);
		return Objects.nonNull(tab) ? tab.isVisible() : false;
	}

	@Override
	public void selectTabById(String id) {
		Component component = tabMap.get(id);
		if(Objects.nonNull(component)) {
			tabSheet.setSelectedTab(component);
		}
	}

	@Override
	public void showContextClickOptionsView() {
		getProxy().getViewShower().showContextClickOptionsView(getPresenterEventBus());
	}

	@Override
	public void showUserShortcutFormView(UserShortcut userShortcut) {
		getProxy().getViewShower().showUserShortcutFormView(getPresenterEventBus(), userShortcut);
	}

	@Override
	public void showBatchPrintFormView(BatchPrint batchPrint) {
		getProxy().getViewShower().showBatchPrintFormView(getPresenterEventBus(), batchPrint);
	}

	@Override
	public void syncDatesToSamplesSelection() {
		Date dateFrom = invoiceGeneratorSampleSelectionViewImpl.getDateFromFilterFieldValue();
		Date dateTo = invoiceGeneratorSampleSelectionViewImpl.getDateToFilterFieldValue();
		syncServiceSelectionDates(dateFrom, dateTo);
		syncWorkOrderDates(dateFrom, dateTo);
	}

	/**
	 * Converts each java.util.Date to LocalDate through DateUtils before setting the target view's
	 * from and to filter fields. The other two sync helpers work the same way.
	 */
	private void syncSamplesSelectionDates(Date dateFrom, Date dateTo) {
		invoiceGeneratorSampleSelectionViewImpl.setDateFromFilterFieldValue(DateUtils.convertDateToLocalDate(dateFrom));
		invoiceGeneratorSampleSelectionViewImpl.setDateToFilterFieldValue(DateUtils.convertDateToLocalDate(dateTo));
	}
	
	private void syncWorkOrderDates(Date dateFrom, Date dateTo) {
		invoiceGeneratorWorkOrderServiceSelectionViewImpl.setDateFromFilterFieldValue(DateUtils.convertDateToLocalDate(dateFrom));
		invoiceGeneratorWorkOrderServiceSelectionViewImpl.setDateToFilterFieldValue(DateUtils.convertDateToLocalDate(dateTo));
	}
	
	private void syncServiceSelectionDates(Date dateFrom, Date dateTo) {
		invoiceGeneratorServiceSelectionViewImpl.setDateFromFilterFieldValue(DateUtils.convertDateToLocalDate(dateFrom));
		invoiceGeneratorServiceSelectionViewImpl.setDateToFilterFieldValue(DateUtils.convertDateToLocalDate(dateTo));
	}

	@Override
	public void syncDatesToWorkOrderServicesSelection() {
		Date dateFrom = invoiceGeneratorWorkOrderServiceSelectionViewImpl.getDateFromFilterFieldValue();
		Date dateTo = invoiceGeneratorWorkOrderServiceSelectionViewImpl.getDateToFilterFieldValue();
		syncSamplesSelectionDates(dateFrom, dateTo);
		syncServiceSelectionDates(dateFrom, dateTo);
	}
	
	@Override
	public void syncDatesToServiceSelection() {
		Date dateFrom = invoiceGeneratorServiceSelectionViewImpl.getDateFromFilterFieldValue();
		Date dateTo = invoiceGeneratorServiceSelectionViewImpl.getDateToFilterFieldValue();
		syncSamplesSelectionDates(dateFrom, dateTo);
		syncWorkOrderDates(dateFrom, dateTo);
	}
}
