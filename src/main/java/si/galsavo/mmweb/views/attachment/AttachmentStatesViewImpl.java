/*
 * Maximized window whose vertical content holds, in the order they are added, the filter form, the
 * embedded marina SVG and the JavaScript map component. The presenter builds it in steps: the
 * filter form presenter on its own bus, then init with the SVG bytes, then addMarinaComponentJS.
 * After that, drawBerths and drawBerthInfos push new JSON into the component's shared state. Each
 * focus of the window posts an AttachmentsStateViewFocusEvent on the presenter bus and leaves the
 * response to the presenter.
 */
package si.galsavo.mmweb.views.attachment;

import com.google.common.eventbus.EventBus;
import com.vaadin.event.FieldEvents;
import com.vaadin.server.Page;
import com.vaadin.server.Resource;
import com.vaadin.server.StreamResource;
import com.vaadin.shared.ui.window.WindowMode;
import com.vaadin.ui.Embedded;
import com.vaadin.ui.VerticalLayout;

import java.util.Objects;

import si.galsavo.common.data.FileByteData;
import si.galsavo.mm.entities.VNnpriklj;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.events.main.AttachmentEvents;
import si.galsavo.mmweb.js.marina.MarinaComponentJS;
import si.galsavo.mmweb.js.marina.MarinaConfigJS;
import si.galsavo.mmweb.js.marina.MarinaStateJS;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;
import si.galsavo.webcommon.utils.base.FileByteStreamSource;

/**
 * Maximized window: the filter form on top, the marina SVG below it and the map component that
 * draws the berths and their meter states. The map component is added on the first focus.
 */
public class AttachmentStatesViewImpl extends BaseViewWindowImpl implements AttachmentStatesView {

	private VerticalLayout content;
	/**
	 * Null until addMarinaComponentJS runs; both draw methods need it to be set.
	 */
	private MarinaComponentJS marinaComponentJS;

	public AttachmentStatesViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, true);
		setWindowMode(WindowMode.MAXIMIZED);
		// Immediate mode sends the focus event to the server at once instead of with the next
		// request.
		setImmediate(true);
		// focusListener is set by a field initializer, and those run before this constructor body,
		// so it is not null here.
		addFocusListener(focusListener);
		content = new VerticalLayout();
		content.setSizeFull();
		setContent(content);
	}

	private FieldEvents.FocusListener focusListener = new FieldEvents.FocusListener() {
		@Override
		public void focus(FieldEvents.FocusEvent event) {
			getPresenterEventBus().post(new AttachmentEvents.AttachmentsStateViewFocusEvent());
		}
	};

	@Override
	public void setViewCaption(String caption) {
		setCaption(caption);
	}

	@Override
	public AttachmentStatesFilterFormPresenter addAttachmentStatesFilterFormView(ProxyData proxy) {
		// The filter form gets a new local bus, with this window's presenter bus as its global
		// bus, so what it posts globally reaches this window's presenter.
		EventBus localEventBus = new EventBus();
		AttachmentStatesFilterFormViewImpl filterFormViewImpl = new AttachmentStatesFilterFormViewImpl(localEventBus, getProxy());
		AttachmentStatesFilterFormPresenter filterFormPresenter = new AttachmentStatesFilterFormPresenter(getPresenterEventBus(),
				localEventBus, proxy, filterFormViewImpl);
		content.addComponent(filterFormViewImpl);
		return filterFormPresenter;
	}

	@Override
	public void init(FileByteData svgFileData) {
		if (Objects.isNull(svgFileData)) {
			return;
		}
		Resource resource = new StreamResource(new FileByteStreamSource(svgFileData.getFileData()), svgFileData.getFilename());
		Embedded embeddedSvg = new Embedded(null, resource);
		embeddedSvg.setId("svgelementid");
		embeddedSvg.setMimeType("image/svg+xml");
		embeddedSvg.setSizeFull();
		content.addComponent(embeddedSvg);
		// With ratio 100 here and 1 for the map component, spare height is split 100:101 and
		// 1:101, so the SVG takes almost all of it.
		content.setExpandRatio(embeddedSvg, 100.0f);
	}

	@Override
	public void addMarinaComponentJS(MarinaConfigJS marinaConfig, MarinaStateJS marinaState) {
		// The config and the first berth data are copied into the shared state before the
		// component is added, so its first render already has them.
		marinaComponentJS = new MarinaComponentJS(getPresenterEventBus());
		marinaComponentJS.getState().setCaller(marinaConfig.getCaller());
		marinaComponentJS.getState().setSvgConfig(marinaConfig.getSvgConfig());
		marinaComponentJS.getState().setCommonDrawConfig(marinaConfig.getCommonDrawConfig());
		marinaComponentJS.getState().setBerthDrawConfig(marinaConfig.getBerthDrawConfig());
		marinaComponentJS.getState().setBerthInfoDrawConfig(marinaConfig.getBerthInfoDrawConfig());
		marinaComponentJS.getState().setBerthsDataJson(marinaState.getBerthsDataJson());
		marinaComponentJS.getState().setBerthInfoDataJson(marinaState.getBerthInfoDataJson());
		content.addComponent(marinaComponentJS);
		content.setExpandRatio(marinaComponentJS, 1.0f);
	}

	/**
	 * The map redraws from its shared state, so new data is drawn once it is set there.
	 */
	@Override
	public void drawBerths(String berthsDataJson) {
		marinaComponentJS.getState().setBerthsDataJson(berthsDataJson);
	}

	@Override
	public void drawBerthInfos(String berthInfoDataJson) {
		marinaComponentJS.getState().setBerthInfoDataJson(berthInfoDataJson);
	}

	@Override
	public int getViewWidth() {
		// Reads the browser window width from the current Page, so it must run in a thread that is
		// handling a UI request.
		return Page.getCurrent().getBrowserWindowWidth();
	}

	@Override
	public void showWarning(String warning) {
		getProxy().getWindowManager().showWarning(getPresenterEventBus(), warning);
	}

	@Override
	public void showNotification(String notification) {
		getProxy().getWindowManager().showNotification(notification);
	}

	/**
	 * The meters of the clicked berth open in the meter manager.
	 */
	@Override
	public void showAttachmentManagerView(VNnpriklj nnprikljFilterData) {
		getProxy().getViewShower().showWorkAttachmentManagerView(getPresenterEventBus(), nnprikljFilterData, null);
	}
}
