/*
 * Shows the marina state in a maximized window. init adds a row with the period filter fields and
 * a search button, and then the SVG plan if a file is given. addMarinaComponentJS then appends the
 * map component, which draws berths and vessels from JSON placed in its shared state. All of these
 * add to the one content layout, so components stack in the order of the calls. drawBerths and
 * drawVessels need addMarinaComponentJS to have run first. The remaining methods forward to the
 * window manager and the view shower, passing the presenter event bus.
 */
package si.galsavo.mmweb.views.marina;

import com.google.common.eventbus.EventBus;
import com.vaadin.data.fieldgroup.BeanFieldGroup;
import com.vaadin.server.Page;
import com.vaadin.server.Resource;
import com.vaadin.server.StreamResource;
import com.vaadin.shared.ui.window.WindowMode;
import com.vaadin.ui.Embedded;
import com.vaadin.ui.HorizontalLayout;
import com.vaadin.ui.VerticalLayout;

import java.util.HashMap;
import java.util.Objects;

import si.galsavo.common.data.FileByteData;
import si.galsavo.mm.entities.Nnprivez;
import si.galsavo.mm.utils.data.MarinaStateFilterBindData;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.js.marina.MarinaComponentJS;
import si.galsavo.mmweb.js.marina.MarinaConfigJS;
import si.galsavo.mmweb.js.marina.MarinaStateJS;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;
import si.galsavo.webcommon.uiutils.button.SearchButton;
import si.galsavo.webcommon.uiutils.common.FieldCreator;
import si.galsavo.webcommon.utils.base.FileByteStreamSource;

/**
 * Maximized window: the period filter on top, the marina SVG below it and the map component that
 * draws the berths and vessels over it.
 */
public class MarinaStateViewImpl extends BaseViewWindowImpl implements MarinaStateView {

	/**
	 * Single vertical layout that init and addMarinaComponentJS append to; the order of those
	 * calls is the order on screen.
	 */
	private VerticalLayout content;
	/**
	 * Stays null until addMarinaComponentJS runs, so the draw methods depend on that call.
	 */
	private MarinaComponentJS marinaComponentJS;

	public MarinaStateViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, true);
		// The window fills the browser rather than taking a fixed width.
		setWindowMode(WindowMode.MAXIMIZED);
		content = new VerticalLayout();
		content.setSizeFull();
		setContent(content);
	}

	@Override
	public void init(FileByteData svgFileData, MarinaStateFilterBindData filterData) {
		BeanFieldGroup<MarinaStateFilterBindData> filterForm = getProxy().getWebUtilityManager()
				.createFormForBean(MarinaStateFilterBindData.class, filterData);
		FieldCreator<MarinaStateFilterBindData> filterFieldCreator = new FieldCreator<>(MarinaStateFilterBindData.class, filterForm,
				new HashMap<>(), getPresenterEventBus(), filterData, getProxy().getFieldCreatorProxyData());
		HorizontalLayout filterLayout = new HorizontalLayout();
		filterLayout.setSpacing(true);
		filterLayout.setMargin(true);
		// The three fields are bound to filterData through filterForm, and the search button posts
		// to the presenter event bus, where the presenter reads the filter.
		filterLayout.addComponents(filterFieldCreator.createComponentByPropertyID(MarinaStateFilterBindData.DATE_FROM),
				filterFieldCreator.createComponentByPropertyID(MarinaStateFilterBindData.DATE_TO),
				filterFieldCreator.createComponentByPropertyID(MarinaStateFilterBindData.SHOW_ONLY_PRESENT),
				new SearchButton(getPresenterEventBus(), getProxy().getLocale()));
		content.addComponent(filterLayout);

		// Without an SVG file only the filter row is added, and the map component later sits
		// directly under it.
		if (Objects.nonNull(svgFileData)) {
			Resource resource = new StreamResource(new FileByteStreamSource(svgFileData.getFileData()), svgFileData.getFilename());
			Embedded embeddedSvg = new Embedded(null, resource);
			// The fixed id names the SVG element in the page so it can be found by that id.
			embeddedSvg.setId("svgelementid");
			embeddedSvg.setMimeType("image/svg+xml");
			embeddedSvg.setSizeFull();
			content.addComponent(embeddedSvg);
			// Against the map component's ratio of 1, spare height is split 100 to 1. For example,
			// 1010 spare pixels give about 1000 to the SVG and 10 to the component.
			content.setExpandRatio(embeddedSvg, 100.0f);
		}
	}

	@Override
	public void addMarinaComponentJS(MarinaConfigJS marinaConfig, MarinaStateJS marinaState) {
		// Each call builds a new component and points the field at it.
		marinaComponentJS = new MarinaComponentJS(getPresenterEventBus());
		marinaComponentJS.setConfigAndState(marinaConfig, marinaState);
		content.addComponent(marinaComponentJS);
		content.setExpandRatio(marinaComponentJS, 1.0f);
	}

	/**
	 * The map redraws from its shared state, so new data is drawn once it is set there.
	 */
	@Override
	public void drawBerths(String berthsDataJson) {
		// Throws a NullPointerException if addMarinaComponentJS has not been called yet.
		marinaComponentJS.getState().setBerthsDataJson(berthsDataJson);
	}

	@Override
	public void drawVessels(String vesselsDataJson) {
		marinaComponentJS.getState().setVesselsDataJson(vesselsDataJson);
	}

	@Override
	public int getViewWidth() {
		// This is the browser window's width, not this Vaadin window's. Page.getCurrent() is only
		// available on a thread serving a UI request.
		return Page.getCurrent().getBrowserWindowWidth();
	}

	@Override
	public void setViewClosable(boolean closable) {
		setClosable(closable);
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
	public void showBerthClickOptionsView(Class<?> callerClass, Nnprivez nnprivez) {
		getProxy().getViewShower().showBerthClickOptionsView(getPresenterEventBus(), callerClass, nnprivez);
	}

	public MarinaComponentJS getMarinaComponentJS() {
		return marinaComponentJS;
	}
}
