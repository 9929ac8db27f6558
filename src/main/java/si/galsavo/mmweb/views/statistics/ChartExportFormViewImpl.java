/*
 * Renders the chart export dialog: a bordered grid with two number fields side by side, captioned
 * as width and height, over a confirm and cancel button bar. The fields are bound to the
 * NumberData bean given to init, so the presenter reads the user's values directly from that
 * object. Button clicks are delivered through the presenter event bus.
 */
package si.galsavo.mmweb.views.statistics;

import com.google.common.eventbus.EventBus;
import com.vaadin.data.fieldgroup.BeanFieldGroup;
import com.vaadin.ui.Component;
import com.vaadin.ui.GridLayout;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.common.data.NumberData;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;
import si.galsavo.webcommon.uiutils.common.CommonButtonsLayout;
import si.galsavo.webcommon.uiutils.common.FieldCreator;

public class ChartExportFormViewImpl extends BaseViewWindowImpl implements ChartExportFormView {

	private BeanFieldGroup<NumberData> chartExportForm;
	private FieldCreator<NumberData> chartExportFieldCreator;

	private CommonButtonsLayout commonButtonsLayout;

	public ChartExportFormViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, true, -1);
	}
	
	@Override
	public void setViewCaption(String caption) {
		setCaption(caption);
	}

	@Override
	public void init(NumberData numberData, Map<String, ListDataSource<?>> dataSourceMap) {
		// initLayout depends on the field creator created first.
		initFormsAndFieldCreators(numberData, dataSourceMap);
		initLayout();
	}
	
	private void initFormsAndFieldCreators(NumberData numberData, Map<String, ListDataSource<?>> dataSourceMap) {
		// Binding to the presenter's bean means edits land in number1 and number2, which the
		// presenter posts on confirm.
		chartExportForm = getProxy().getWebUtilityManager().createFormForBean(NumberData.class, numberData);
		chartExportFieldCreator = new FieldCreator<>(NumberData.class, chartExportForm, dataSourceMap, getPresenterEventBus(), numberData, getProxy().getFieldCreatorProxyData());
	}

	private void initLayout() {
		// Two columns by one row, matching the cells filled below at columns 0 and 1 of row 0.
		GridLayout contentGrid = getProxy().getWebUtilityManager().createGridLayoutWithBorder(2, 1, getProxy().getStyleGenerator());
		
		Component widthField = chartExportFieldCreator.createComponentByPropertyID("number1");
		// Replaces the default property caption, since the generic property name number1 is shown
		// to the user as width.
		widthField.setCaption(getProxy().getTranslation("WIDTH_NS"));
		Component heightField = chartExportFieldCreator.createComponentByPropertyID("number2");
		heightField.setCaption(getProxy().getTranslation("HEIGHT_NS"));
		
		int row = 0;
		contentGrid.addComponent(widthField, 0, row);
		contentGrid.addComponent(heightField, 1, row);
		
		// Posts confirm and cancel click events to the presenter bus, where the presenter
		// subscribes to both.
		commonButtonsLayout = new CommonButtonsLayout(getPresenterEventBus(), getProxy().getLocale());

		getLayout().addComponents(contentGrid, commonButtonsLayout);
	}

	@Override
	public void showWarning(String warning) {
		getProxy().getWindowManager().showWarning(getPresenterEventBus(), warning);
	}
	
	@Override
	public void showError(String error) {
		getProxy().getWindowManager().showError(getPresenterEventBus(), error);
	}
	
	@Override
	public void showNotification(String notification) {
		// Unlike warnings and errors, notifications do not pass the presenter event bus to the
		// window manager.
		getProxy().getWindowManager().showNotification(notification);
	}

	@Override
	public void closeView() {
		close();
	}
}
