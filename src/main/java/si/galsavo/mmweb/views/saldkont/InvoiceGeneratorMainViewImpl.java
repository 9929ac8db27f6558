/*
 * Implements the invoice-generator window as a resizable window holding one TabSheet, into which
 * presenters add up to five sub-views. Each add method creates a new EventBus for its sub-view and
 * builds the presenter with both that bus and this window's presenter bus. It then adds the
 * sub-view layout as a non-closable tab and stores the layout in tabMap under a fixed string id.
 * The same ids drive the tab lookup methods and are posted in a SelectedTabEvent whenever the
 * selected tab changes. init() must run before any add or tab method, because it creates tabMap
 * and the TabSheet.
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
	 * Maps a tab id such as "invoiceGeneratorPreviewViewId" to the layout component added as that
	 * tab; getTabById and selectTabById resolve ids only through this map.
	 */
	private Map<String, Component> tabMap;
	/**
	 * Each sub-view field stays null until its add method runs; sendTabChangeEventForComponent
	 * checks for null, while the date-sync methods require the views to exist.
	 */
	private InvoiceGeneratorSampleSelectionViewImpl invoiceGeneratorSampleSelectionViewImpl;
	private InvoiceGeneratorWorkOrderServiceSelectionViewImpl invoiceGeneratorWorkOrderServiceSelectionViewImpl;
	private InvoiceGeneratorServiceSelectionViewImpl invoiceGeneratorServiceSelectionViewImpl;
	private InvoiceGeneratorPreviewViewImpl invoiceGeneratorPreviewViewImpl;
	private InvoiceGeneratorResultsViewImpl invoiceGeneratorResultsViewImpl;

	public InvoiceGeneratorMainViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, true, 1000);
		// Removing the margin lets the TabSheet fill the window.
		getLayout().setMargin(false);
		setResizable(true);
		addContextClickListener();
	}

	@Override
	public void setViewCaption(String caption) {
		setCaption(caption);
	}

	@Override
	public void init() {
		// Both tabMap and the TabSheet are created here rather than at declaration, so add methods
		// and id lookups called before init() fail with a NullPointerException.
		tabMap = new HashMap<>();
		initLayout();
	}

	private void initLayout() {
		tabSheet = new TabSheet();
		// The listener field is set by its initializer, which runs before the constructor body, so
		// it is already assigned when registered here.
		tabSheet.addSelectedTabChangeListener(selectedTabChangeListener);
		getLayout().addComponent(tabSheet);
	}

	/**
	 * Receives changes made by the user as well as those made through selectTabById, and forwards
	 * the newly selected component.
	 */
	TabSheet.SelectedTabChangeListener selectedTabChangeListener = new TabSheet.SelectedTabChangeListener() {
		@Override
		public void selectedTabChange(TabSheet.SelectedTabChangeEvent event) {
			sendTabChangeEventForComponent(event.getTabSheet().getSelectedTab());
		}
	};

	/**
	 * Turns the selected component back into a tab id by comparing it with each added sub-view's
	 * layout, then posts that id on the presenter bus. A null component, or one that matches no
	 * sub-view, posts nothing. Example: selecting the preview tab posts
	 * SelectedTabEvent("invoiceGeneratorPreviewViewId"), the same key under which that layout sits
	 * in tabMap.
	 */
	private void sendTabChangeEventForComponent(Component component) {
		if(Objects.isNull(component)) {
			return;
		}
		// The null checks skip sub-views that were never added, since a window need not contain
		// all five tabs.
		if(Objects.nonNull(invoiceGeneratorSampleSelectionViewImpl) && component.equals(invoiceGeneratorSampleSelectionViewImpl.getLayout())) {
			getPresenterEventBus().post(new SelectedTabEvent("invoiceGeneratorSampleSelectionViewId"));
		} else if(Objects.nonNull(invoiceGeneratorWorkOrderServiceSelectionViewImpl) && component.equals(invoiceGeneratorWorkOrderServiceSelectionViewImpl.getLayout())) {
			getPresenterEventBus().post(new SelectedTabEvent("invoiceGeneratorWorkOrderServiceSelectionViewId"));
		} else if(Objects.nonNull(invoiceGeneratorServiceSelectionViewImpl) && component.equals(invoiceGeneratorServiceSelectionViewImpl.getLayout())) {
			getPresenterEventBus().post(new SelectedTabEvent("invoiceGeneratorServiceSelectionViewId"));
		} else if(Objects.nonNull(invoiceGeneratorPreviewViewImpl) && component.equals(invoiceGeneratorPreviewViewImpl.getLayout())) {
			getPresenterEventBus().post(new SelectedTabEvent("invoiceGeneratorPreviewViewId"));
		} else if(Objects.nonNull(invoiceGeneratorResultsViewImpl) && component.equals(invoiceGeneratorResultsViewImpl.getLayout())) {
			getPresenterEventBus().post(new SelectedTabEvent("invoiceGeneratorResultsViewId"));
		}
	}

	@Override
	public void closeView() {
		close();
	}

	@Override
	public void showWarning(String warning) {
		// Warnings and errors go through the window manager along with the presenter bus;
		// showNotification is the only message method that passes no bus.
		getProxy().getWindowManager().showWarning(getPresenterEventBus(), warning);
	}

	@Override
	public void showWarning(String warning, String senderId) {
		getProxy().getWindowManager().showWarning(getPresenterEventBus(), warning, senderId);
	}

	@Override
	public void showError(String error) {
		getProxy().getWindowManager().showError(getPresenterEventBus(), error);
	}

	@Override
	public void showNotification(String notification) {
		getProxy().getWindowManager().showNotification(notification);
	}

	@Override
	public InvoiceGeneratorSampleSelectionPresenter addInvoiceGeneratorSampleSelectionView(ProxyData proxyData, VMVzorciPs sampleFilterData) {
		// The sub-view posts on its own new bus, and its presenter receives both that bus and the
		// window's presenter bus, which keeps the two channels separate.
		EventBus localEventBus = new EventBus();
		invoiceGeneratorSampleSelectionViewImpl = new InvoiceGeneratorSampleSelectionViewImpl(localEventBus, getProxy());
		InvoiceGeneratorSampleSelectionPresenter presenter = new InvoiceGeneratorSampleSelectionPresenter(getPresenterEventBus(), localEventBus, proxyData, invoiceGeneratorSampleSelectionViewImpl, sampleFilterData);
		// The caption is a translation key resolved by the proxy. setClosable(false) stops the
		// user from closing the tab, which keeps its tabMap entry pointing at a live tab.
		tabSheet.addTab(invoiceGeneratorSampleSelectionViewImpl.getLayout(), getProxy().getTranslation("BILLING_RULE_NP")).setClosable(false);
		// This key must match the id posted for this layout in sendTabChangeEventForComponent,
		// otherwise tab events and id lookups would disagree.
		tabMap.put("invoiceGeneratorSampleSelectionViewId", invoiceGeneratorSampleSelectionViewImpl.getLayout());
		return presenter;
	}

	@Override
	public InvoiceGeneratorWorkOrderServiceSelectionPresenter addInvoiceGeneratorWorkOrderServiceSelectionView(ProxyData proxyData, VStoritve serviceFilterData) {
		EventBus localEventBus = new EventBus();
		invoiceGeneratorWorkOrderServiceSelectionViewImpl = new InvoiceGeneratorWorkOrderServiceSelectionViewImpl(localEventBus, getProxy());
		InvoiceGeneratorWorkOrderServiceSelectionPresenter presenter = new InvoiceGeneratorWorkOrderServiceSelectionPresenter(getPresenterEventBus(), localEventBus, proxyData, invoiceGeneratorWorkOrderServiceSelectionViewImpl, serviceFilterData);
		tabSheet.addTab(invoiceGeneratorWorkOrderServiceSelectionViewImpl.getLayout(), getProxy().getTranslation("WORK_ORDERS")).setClosable(false);
		tabMap.put("invoiceGeneratorWorkOrderServiceSelectionViewId", invoiceGeneratorWorkOrderServiceSelectionViewImpl.getLayout());
		return presenter;
	}

	@Override
	public InvoiceGeneratorServiceSelectionPresenter addInvoiceGeneratorServiceSelectionView(ProxyData proxyData, VStoritve serviceFilterData) {
		EventBus localEventBus = new EventBus();
		invoiceGeneratorServiceSelectionViewImpl = new InvoiceGeneratorServiceSelectionViewImpl(localEventBus, getProxy());
		InvoiceGeneratorServiceSelectionPresenter presenter = new InvoiceGeneratorServiceSelectionPresenter(getPresenterEventBus(), localEventBus, proxyData, invoiceGeneratorServiceSelectionViewImpl, serviceFilterData);
		tabSheet.addTab(invoiceGeneratorServiceSelectionViewImpl.getLayout(), getProxy().getTranslation("OPEN_SERVICES")).setClosable(false);
		tabMap.put("invoiceGeneratorServiceSelectionViewId", invoiceGeneratorServiceSelectionViewImpl.getLayout());
		return presenter;
	}

	@Override
	public InvoiceGeneratorPreviewPresenter addInvoiceGeneratorPreviewView(ProxyData proxyData) {
		EventBus localEventBus = new EventBus();
		invoiceGeneratorPreviewViewImpl = new InvoiceGeneratorPreviewViewImpl(localEventBus, getProxy());
		// The preview presenter is the only one built without a filter entity.
		InvoiceGeneratorPreviewPresenter presenter = new InvoiceGeneratorPreviewPresenter(getPresenterEventBus(), localEventBus, proxyData, invoiceGeneratorPreviewViewImpl);
		tabSheet.addTab(invoiceGeneratorPreviewViewImpl.getLayout(), getProxy().getTranslation("PREVIEW_NS")).setClosable(false);
		tabMap.put("invoiceGeneratorPreviewViewId", invoiceGeneratorPreviewViewImpl.getLayout());
		return presenter;
	}

	@Override
	public InvoiceGeneratorResultsPresenter addInvoiceGeneratorResultsView(ProxyData proxyData, VSaldkont saldkontFilterData) {
		EventBus localEventBus = new EventBus();
		invoiceGeneratorResultsViewImpl = new InvoiceGeneratorResultsViewImpl(localEventBus, getProxy());
		InvoiceGeneratorResultsPresenter presenter = new InvoiceGeneratorResultsPresenter(getPresenterEventBus(), localEventBus, proxyData, invoiceGeneratorResultsViewImpl, saldkontFilterData);
		tabSheet.addTab(invoiceGeneratorResultsViewImpl.getLayout(), getProxy().getTranslation("INVOICE_NP")).setClosable(false);
		tabMap.put("invoiceGeneratorResultsViewId", invoiceGeneratorResultsViewImpl.getLayout());
		return presenter;
	}

	@Override
	public void setTabVisibleById(String id, boolean visible) {
		// Ids with no tabMap entry resolve to no tab and are silently ignored.
		TabSheet.Tab tab = getTabById(id);
		if(Objects.nonNull(tab)) {
			tab.setVisible(visible);
		}
	}

	/**
	 * Returns null for an unknown id; otherwise asks the TabSheet for the Tab that wraps the
	 * stored component.
	 */
	private TabSheet.Tab getTabById(String id) {
		Component component = tabMap.get(id);
		return Objects.nonNull(component) ? tabSheet.getTab(component) : null;
	}

	@Override
	public boolean isTabVisibleById(String id) {
		TabSheet.Tab tab = getTabById(id);
		// A missing tab counts as not visible.
		return Objects.nonNull(tab) ? tab.isVisible() : false;
	}

	@Override
	public void selectTabById(String id) {
		Component component = tabMap.get(id);
		if(Objects.nonNull(component)) {
			// Changing the selection fires selectedTabChangeListener, so a SelectedTabEvent with
			// the matching id follows.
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
		// The getters return Date while the setters take LocalDate, so the helpers convert each
		// bound through DateUtils.
		Date dateFrom = invoiceGeneratorSampleSelectionViewImpl.getDateFromFilterFieldValue();
		Date dateTo = invoiceGeneratorSampleSelectionViewImpl.getDateToFilterFieldValue();
		syncServiceSelectionDates(dateFrom, dateTo);
		syncWorkOrderDates(dateFrom, dateTo);
	}

	/**
	 * Each helper writes both bounds into one target view. Every sync method calls only the two
	 * helpers for the other tabs, so the source tab is never written back to.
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
		// Here the work-order tab is the source, and the sample and service tabs receive its
		// range.
		Date dateFrom = invoiceGeneratorWorkOrderServiceSelectionViewImpl.getDateFromFilterFieldValue();
		Date dateTo = invoiceGeneratorWorkOrderServiceSelectionViewImpl.getDateToFilterFieldValue();
		syncSamplesSelectionDates(dateFrom, dateTo);
		syncServiceSelectionDates(dateFrom, dateTo);
	}

	@Override
	public void syncDatesToServiceSelection() {
		// Here the service tab is the source, and the sample and work-order tabs receive its
		// range.
		Date dateFrom = invoiceGeneratorServiceSelectionViewImpl.getDateFromFilterFieldValue();
		Date dateTo = invoiceGeneratorServiceSelectionViewImpl.getDateToFilterFieldValue();
		syncSamplesSelectionDates(dateFrom, dateTo);
		syncWorkOrderDates(dateFrom, dateTo);
	}
}
