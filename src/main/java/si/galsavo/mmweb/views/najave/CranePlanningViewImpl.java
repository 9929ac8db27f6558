/*
 * Maximized window that holds the crane planning screen: a filter form and then a timeline are
 * appended to one vertical layout. The constructor adds a context-click listener, maximizes the
 * window and registers the timeline stylesheet before anything else can be added. Most other
 * methods hand a request to the proxy's window manager, utility manager or view shower, passing
 * this window's presenter event bus where the call takes one.
 */
package si.galsavo.mmweb.views.najave;

import com.google.common.eventbus.EventBus;
import com.vaadin.event.ContextClickEvent;
import com.vaadin.server.Page;
import com.vaadin.server.Sizeable;
import com.vaadin.server.ThemeResource;
import com.vaadin.shared.ui.window.WindowMode;
import com.vaadin.ui.CustomLayout;
import com.vaadin.ui.VerticalLayout;

import si.galsavo.mm.entities.Najave;
import si.galsavo.mm.entities.Rezervac;
import si.galsavo.mm.entities.UserShortcut;
import si.galsavo.mm.entities.VNajave;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.js.timeline.ExportConfig;
import si.galsavo.mmweb.js.timeline.TimelineComponentJS;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;

public class CranePlanningViewImpl extends BaseViewWindowImpl implements CranePlanningView {

	/**
	 * Created in initView and appended to by both add methods, so children appear in the order
	 * those methods are called; neither may run before initView.
	 */
	private VerticalLayout content;

	public CranePlanningViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, true);
		addContextClickListener();
		initView();
	}

	@Override
	public void setViewCaption(String viewCaption) {
		setCaption(viewCaption);
	}

	private void initView() {
		this.setSizeFull();
		this.setWindowMode(WindowMode.MAXIMIZED);
		// The scheduler stylesheet is added to the current Page rather than to this window, so it
		// applies to the whole browser page; Page.getCurrent() needs a thread bound to an active
		// UI request.
		ThemeResource res = new ThemeResource("timeline/dhtmlxscheduler_terrace.css");
		Page.getCurrent().getStyles().add(res);

		content = new VerticalLayout();

		setContent(content);
	}

	@Override
	public CraneFilterFormPresenter addCraneFilterFormView(ProxyData proxyData, VNajave najaveFilterData) {
		// The filter form view gets a new bus of its own, while its presenter gets both that bus
		// and this window's presenter bus.
		EventBus filterFormEventBus = new EventBus();
		CraneFilterFormViewImpl craneFilterFormViewImpl = new CraneFilterFormViewImpl(filterFormEventBus, getProxy());
		CraneFilterFormPresenter craneFilterFormPresenter =
				new CraneFilterFormPresenter(getPresenterEventBus(), filterFormEventBus, proxyData,
						craneFilterFormViewImpl, najaveFilterData);

		// Only the form view is placed in the layout; the caller keeps the returned presenter as
		// its handle.
		content.addComponent(craneFilterFormViewImpl);

		return craneFilterFormPresenter;
	}

	@Override
	public void addTimelineView(TimelineComponentJS timelineComponentJS, String layoutName) {
		// layoutName names a theme custom layout template; the timeline goes inside it and the
		// wrapper's height is fixed at 550 points.
		CustomLayout l = new CustomLayout(layoutName);
		l.setHeight(550, Sizeable.Unit.POINTS);
		l.addComponent(timelineComponentJS);
		l.addContextClickListener(new com.vaadin.event.ContextClickEvent.ContextClickListener() {
			@Override
			public void contextClick(ContextClickEvent event) {
			}
		});

		content.addComponent(l);
		// The timeline is initialised only after its wrapping layout has been placed in content.
		timelineComponentJS.initTimeline();
	}

	@Override
	public int getViewWidth() {
		// Read from the current Page, so this is the browser window width in pixels, not the size
		// set on this component.
		return Page.getCurrent().getBrowserWindowWidth();
	}

	@Override
	public boolean isViewAttached() {
		return super.isAttached();
	}

	@Override
	public void showWarning(String warningStr) {
		// Warnings take the presenter bus, while the info notifications below take only the text
		// and, in one variant, a delay passed through unchanged.
		getProxy().getWindowManager().showWarning(getPresenterEventBus(), warningStr);
	}

	@Override
	public void showNotification(String strNotification) {
		getProxy().getWindowManager().showInfoNotification(strNotification);
	}

	@Override
	public void showNotificationWithDelay(String strNotification, int delayMsec) {
		getProxy().getWindowManager().showInfoNotification(strNotification, delayMsec);
	}

	@Override
	public void showTrayNotification(String strNotification) {
		getProxy().getWindowManager().showNotification(strNotification);
	}

	@Override
	public void closeView() {
		super.close();
	}

	@Override
	public void sendEventWithDelay(Object eventToSend, int delayMsec) {
		// The event is posted later on this window's presenter bus; delayMsec is handed over
		// unchanged.
		getProxy().getWebUtilityManager().sendEventWithDelay(getPresenterEventBus(), eventToSend, delayMsec);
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
	public void showCraneClickOptionsView(VNajave najave) {
		getProxy().getViewShower().showCraneClickOptionsView(getPresenterEventBus(), najave);
	}

	@Override
	public void showCraneFormView(Najave najave) {
		// Unlike the other show methods, a fixed false is passed along with the entity.
		getProxy().getViewShower().showCraneFormView(getPresenterEventBus(), najave, false);
	}

	@Override
	public void showCranePlanningLegendView(VNajave najaveFilterData) {
		getProxy().getViewShower().showCranePlanningLegendView(getPresenterEventBus(), najaveFilterData);
	}

	@Override
	public void showTimelineExportFormView(ExportConfig exportConfig) {
		getProxy().getViewShower().showTimelineExportFormView(getPresenterEventBus(), exportConfig);
	}

	@Override
	public void showCranePlanningView(VNajave najaveFilterData, VNajave najaveParamData) {
		getProxy().getViewShower().showCranePlanningView(getPresenterEventBus(), najaveFilterData, najaveParamData);
	}

	@Override
	public void showCraneManagerView(VNajave najaveFilterData) {
		getProxy().getViewShower().showCraneManagerView(getPresenterEventBus(), najaveFilterData);
	}

	@Override
	public void showCranePlanningCreateOptionsView() {
		getProxy().getViewShower().showCranePlanningCreateOptionsView(getPresenterEventBus());
	}

	@Override
	public void showReservationFormView(Rezervac rezervac) {
		getProxy().getViewShower().showReservationFormView(getPresenterEventBus(), rezervac);
	}
}
