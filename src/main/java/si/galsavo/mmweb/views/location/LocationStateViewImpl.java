/*
 * Shows a maximized window whose full-size vertical layout holds an SVG map and a JavaScript
 * marina component, and forwards the presenter's display requests. The constructor builds the
 * empty layout. init adds the SVG, and addMarinaComponentJS adds the component beneath it.
 * drawLocations then pushes new location JSON into that component. Focus events, warnings and
 * dialogs go out on the presenter event bus.
 */
package si.galsavo.mmweb.views.location;

import com.google.common.eventbus.EventBus;
import com.vaadin.event.FieldEvents;
import com.vaadin.server.Page;
import com.vaadin.server.Resource;
import com.vaadin.server.StreamResource;
import com.vaadin.shared.ui.window.WindowMode;
import com.vaadin.ui.Embedded;
import com.vaadin.ui.Notification;
import com.vaadin.ui.VerticalLayout;

import si.galsavo.common.data.FileByteData;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.events.main.LocationEvents;
import si.galsavo.mmweb.js.marina.MarinaComponentJS;
import si.galsavo.mmweb.js.marina.MarinaConfigJS;
import si.galsavo.mmweb.js.marina.MarinaStateJS;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;
import si.galsavo.webcommon.enums.DialogType;
import si.galsavo.webcommon.enums.Severity;
import si.galsavo.webcommon.utils.base.FileByteStreamSource;

public class LocationStateViewImpl extends BaseViewWindowImpl implements LocationStateView {
	
	private MarinaComponentJS marinaComponentJS;
	
	private VerticalLayout content;
	
	private Embedded currentSvg;
	
	public LocationStateViewImpl(EventBus bus, ProxyViewData proxy) {
		super(bus, proxy, true);
		setWindowMode(WindowMode.MAXIMIZED);
		setImmediate(true);
		// The focusListener field initializer has already run before the constructor body, so the
		// listener registered here is not null.
		addFocusListener(focusListener);
		initLayout();
	}
	
	private FieldEvents.FocusListener focusListener = new FieldEvents.FocusListener() {
		@Override
		public void focus(FieldEvents.FocusEvent event) {
			getPresenterEventBus().post(new LocationEvents.LocationStateViewFocusEvent());
		}
	};
	
	@Override
	public void setViewCaption(String caption) {
		setCaption(caption);
	}

	@Override
	public void init(FileByteData marinaLocationsSvgMap) {
		addSvgMap(marinaLocationsSvgMap);
	}
	
	private void initLayout() {
		content = new VerticalLayout();
		content.setSizeFull();
		setContent(content);
	}
	
	/**
	 * The expand ratio 100 against the component's 1 gives the SVG 100 of 101 parts of the spare
	 * height.
	 */
	private void addSvgMap(FileByteData svgMap) {
		currentSvg = getEmbeddedSvg(svgMap);
		
		content.addComponent(currentSvg);
		content.setExpandRatio(currentSvg, 100.0f);
	}
	
	private Embedded getEmbeddedSvg(FileByteData marinaSvgMap) {
		// The map bytes are served through a stream resource named after the file's own filename.
		Resource res = new StreamResource(new FileByteStreamSource(marinaSvgMap.getFileData()), marinaSvgMap.getFilename());
		Embedded embeddedSVG = new Embedded(null, res);
		embeddedSVG.setId("svgelementid");
		embeddedSVG.setMimeType("image/svg+xml");
		embeddedSVG.setSizeFull();
		return embeddedSVG;
	}
	
	@Override
	public void addMarinaComponentJS(MarinaConfigJS marinaConfig, MarinaStateJS marinaState) {
		// Each call builds a new component from the presenter bus. It copies every config part and
		// the initial location JSON into its shared state before the component is added to the
		// layout.
		marinaComponentJS = new MarinaComponentJS(getPresenterEventBus());
		marinaComponentJS.getState().setCaller(marinaConfig.getCaller());
		marinaComponentJS.getState().setSvgConfig(marinaConfig.getSvgConfig());
		marinaComponentJS.getState().setCommonDrawConfig(marinaConfig.getCommonDrawConfig());
		marinaComponentJS.getState().setMarinaLocationDrawConfig(marinaConfig.getMarinaLocationDrawConfig());
		marinaComponentJS.getState().setMarinaLocationsDataJson(marinaState.getMarinaLocationsDataJson());
		content.addComponent(marinaComponentJS);
		content.setExpandRatio(marinaComponentJS, 1.0f);
	}
	
	@Override
	public int getViewWidth() {
		// This is the width of the browser window of the current page, not of this window
		// component.
		return Page.getCurrent().getBrowserWindowWidth();
	}

	@Override
	public void showWarning(String warning) {
		// Warnings and yes/no dialogs get the presenter bus, while notifications and plain
		// messages do not.
		getProxy().getWindowManager().showWarning(getPresenterEventBus(), warning);
	}

	@Override
	public void showMessage(String message) {
		Notification.show(message, Notification.Type.HUMANIZED_MESSAGE);
	}

	@Override
	public void showNotification(String notification) {
		getProxy().getWindowManager().showNotification(notification);		
	}

	@Override
	public void showYesNoDialog(String message) {
		getProxy().getWindowManager().showDialog(getPresenterEventBus(), DialogType.YES_NO, Severity.WARNING, message);
	}

	@Override
	public void closeView() {
		close();
	}

	@Override
	public void drawLocations(String locationsData) {
		// This requires addMarinaComponentJS to have run first. It replaces the JSON in the shared
		// state and then asks the component to redraw all locations.
		marinaComponentJS.getState().setMarinaLocationsDataJson(locationsData);
		marinaComponentJS.drawAllMarinaLocations();
	}
}
