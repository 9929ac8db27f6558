package si.galsavo.mmweb.views.marina;

import com.google.common.eventbus.EventBus;
import com.vaadin.data.fieldgroup.BeanFieldGroup;
import com.vaadin.server.Page;
import com.vaadin.server.StreamResource;
import com.vaadin.shared.ui.window.WindowMode;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Component;
import com.vaadin.ui.Embedded;
import com.vaadin.ui.HorizontalLayout;
import com.vaadin.ui.Notification;
import com.vaadin.ui.VerticalLayout;

import java.math.BigDecimal;
import java.util.Objects;

import si.galsavo.common.data.FileByteData;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.js.marina.MarinaComponentJS;
import si.galsavo.mmweb.js.marina.MarinaConfigJS;
import si.galsavo.mmweb.js.marina.MarinaStateJS;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;
import si.galsavo.webcommon.uiutils.common.FieldCreator;
import si.galsavo.webcommon.utils.base.FileByteStreamSource;

/**
 * Base of the maximized windows on which objects are placed on the marina map: a bar of fields and
 * buttons on top, the map (the SVG picture, element "svgelementid") below it and the map component
 * that draws the objects over it. The window posts the given event when it is shown and each time
 * it gets the focus; on the event's first arrival the presenter adds the component.
 */
public abstract class BaseMarinaMapViewImpl extends BaseViewWindowImpl {

	private static final String PICTURE_UNIT_METER_RATIO = "pictureUnitMeterRatio";

	private VerticalLayout content;
	private Embedded svgMap;
	private MarinaComponentJS marinaComponentJS;
	private Object focusEvent;

	protected BaseMarinaMapViewImpl(EventBus presenterEventBus, ProxyViewData proxy, Object focusEvent) {
		super(presenterEventBus, proxy, true);
		setWindowMode(WindowMode.MAXIMIZED);
		setImmediate(true);
		content = new VerticalLayout();
		content.setSizeFull();
		setContent(content);
		this.focusEvent = focusEvent;
		addFocusListener(event -> getPresenterEventBus().post(focusEvent));
	}

	@Override
	public void attach() {
		super.attach();
		getPresenterEventBus().post(focusEvent);
	}

	public void setViewCaption(String caption) {
		setCaption(caption);
	}

	/**
	 * Puts the bar above the map: the first fields, then the buttons, lined up with the fields'
	 * inputs.
	 */
	protected void addToolbar(int numberOfFields, Component... components) {
		HorizontalLayout toolbar = new HorizontalLayout(components);
		toolbar.setSpacing(true);
		toolbar.setMargin(true);
		for (int i = numberOfFields; i < components.length; i++) {
			toolbar.setComponentAlignment(components[i], Alignment.BOTTOM_LEFT);
		}
		content.addComponentAsFirst(toolbar);
	}

	/**
	 * The form's field of the ratio of picture units to metres, which the program fills.
	 */
	protected Component createRatioField(FieldCreator<?> fieldCreator) {
		Component ratioField = fieldCreator.createDisabledComponentByPropertyID(PICTURE_UNIT_METER_RATIO);
		ratioField.setCaption(getProxy().getTranslation("PICTURE_UNIT_METER_RATIO"));
		return ratioField;
	}

	@SuppressWarnings("unchecked")
	protected void setPictureUnitMeterRatioValue(BeanFieldGroup<?> form, BigDecimal pictureUnitMeterRatio) {
		form.getItemDataSource().getItemProperty(PICTURE_UNIT_METER_RATIO).setValue(pictureUnitMeterRatio);
	}

	/**
	 * Puts the map in place of the one shown; without a file the place stays empty.
	 */
	protected void setSvgMap(FileByteData svgFileData) {
		if (Objects.nonNull(svgMap)) {
			content.removeComponent(svgMap);
			svgMap = null;
		}
		if (Objects.isNull(svgFileData)) {
			return;
		}
		svgMap = new Embedded(null, new StreamResource(new FileByteStreamSource(svgFileData.getFileData()), svgFileData.getFilename()));
		svgMap.setId("svgelementid");
		svgMap.setMimeType("image/svg+xml");
		svgMap.setSizeFull();
		content.addComponent(svgMap, Math.min(1, content.getComponentCount()));
		content.setExpandRatio(svgMap, 100.0f);
	}

	public void addMarinaComponentJS(MarinaConfigJS marinaConfig, MarinaStateJS marinaState) {
		if (Objects.nonNull(marinaComponentJS)) {
			content.removeComponent(marinaComponentJS);
		}
		marinaComponentJS = new MarinaComponentJS(getPresenterEventBus());
		marinaComponentJS.setConfigAndState(marinaConfig, marinaState);
		content.addComponent(marinaComponentJS);
		content.setExpandRatio(marinaComponentJS, 1.0f);
	}

	/**
	 * A new map with its objects, drawn by a new component.
	 */
	public void replaceCurrentSvgWithNewSvg(MarinaConfigJS marinaConfig, MarinaStateJS marinaState, FileByteData svgFileData) {
		setSvgMap(svgFileData);
		addMarinaComponentJS(marinaConfig, marinaState);
	}

	protected MarinaComponentJS getMarinaComponentJS() {
		return marinaComponentJS;
	}

	public void drawPoint(String mapPointJson) {
		marinaComponentJS.drawPoint(mapPointJson);
	}

	public void drawLine(String mapPointsJson) {
		marinaComponentJS.drawLine(mapPointsJson);
	}

	public void setPositionTuneState(String positionTuneDataJson) {
		marinaComponentJS.setPositionTuneState(positionTuneDataJson);
	}

	public int getViewWidth() {
		return Page.getCurrent().getBrowserWindowWidth();
	}

	public void showMessage(String message) {
		Notification.show(message, Notification.Type.HUMANIZED_MESSAGE);
	}

	public void showNotification(String notification) {
		getProxy().getWindowManager().showNotification(notification);
	}

	public void showWarning(String warning) {
		getProxy().getWindowManager().showWarning(getPresenterEventBus(), warning);
	}

	public void closeView() {
		close();
	}
}
