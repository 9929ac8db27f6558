/*
 * Vaadin window for editing one event situation. Unlike the quick-options window, the constructor
 * builds nothing. The presenter must call init with the entity and the option lists. init binds
 * the entity into a BeanFieldGroup and creates a FieldCreator over the same bean. It then lays out
 * seven fields in a one-column grid above the shared confirm and cancel buttons. The
 * required-field setters read fields from the bound group, so they work only after init.
 */
package si.galsavo.mmweb.views.dogodki;

import com.google.common.eventbus.EventBus;
import com.vaadin.data.fieldgroup.BeanFieldGroup;
import com.vaadin.server.Sizeable;
import com.vaadin.ui.Component;
import com.vaadin.ui.GridLayout;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.EventSituation;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;
import si.galsavo.webcommon.uiutils.common.CommonButtonsLayout;
import si.galsavo.webcommon.uiutils.common.FieldCreator;

public class EventSituationFormViewImpl extends BaseViewWindowImpl implements EventSituationFormView {

	/**
	 * Holds the entity's field bindings; the required-field setters look up fields here by
	 * property id.
	 */
	private BeanFieldGroup<EventSituation> eventSituationForm;
	
	/**
	 * Builds each field component by property id from the entity class, the bound form and the
	 * option lists.
	 */
	private FieldCreator<EventSituation> eventSituationFieldCreator;
	
	private CommonButtonsLayout commonButtonsLayout;
	
	public EventSituationFormViewImpl(EventBus presenterEventBus,
			ProxyViewData proxy) {
		super(presenterEventBus, proxy, true, -1);
	}

	@Override
	public void setViewCaption(String caption) {
		setCaption(caption);		//NOSONAR
	}
	
	@Override
	public void init(EventSituation eventSituation, Map<String, ListDataSource<?>> dataSourceMap) {
		initFormsAndFieldCreators(eventSituation, dataSourceMap);
		initLayout();
	}
	
	private void initFormsAndFieldCreators(EventSituation eventSituation, Map<String, ListDataSource<?>> dataSourceMap) {
		// The form must be created first, because the field creator below is built on top of it.
		eventSituationForm = getProxy().getWebUtilityManager().createFormForBean(EventSituation.class, eventSituation);
		eventSituationFieldCreator = new FieldCreator<>(EventSituation.class, eventSituationForm, dataSourceMap, getPresenterEventBus(),
				eventSituation, getProxy().getFieldCreatorProxyData());
	}
	
	private void initLayout() {
		// One column and seven rows, one row for each field added below.
		GridLayout contentGrid = getProxy().getWebUtilityManager().createGridLayoutWithBorder(1, 7, getProxy().getStyleGenerator());
		
		Component eventField = eventSituationFieldCreator.createComponentByPropertyID("event");
		Component situationField = eventSituationFieldCreator.createComponentByPropertyID("situation");
		Component alarmCheckCodeField = eventSituationFieldCreator.createComponentByPropertyID("alarmCheckCode");
		Component alarmField = eventSituationFieldCreator.createComponentByPropertyID("alarm");
		Component blockExecutionField = eventSituationFieldCreator.createComponentByPropertyID("blockExecution");
		// Only blockExecution and preventExecution get a fixed 200-point width; the other fields
		// keep the width the field creator gives them.
		blockExecutionField.setWidth(200f, Sizeable.Unit.POINTS);
		Component preventExecutionField = eventSituationFieldCreator.createComponentByPropertyID("preventExecution");
		preventExecutionField.setWidth(200f, Sizeable.Unit.POINTS);
		Component actField = eventSituationFieldCreator.createComponentByPropertyID("act");
		
		// Row indexes run from 0 to 6, matching the seven rows requested above, so adding a field
		// also means raising that row count.
		int row = 0;
		contentGrid.addComponent(eventField, 0, row);
		++row;
		contentGrid.addComponent(situationField, 0, row);
		++row;
		contentGrid.addComponent(alarmCheckCodeField, 0, row);
		++row;
		contentGrid.addComponent(alarmField, 0, row);
		++row;
		contentGrid.addComponent(blockExecutionField, 0, row);
		++row;
		contentGrid.addComponent(preventExecutionField, 0, row);
		++row;
		contentGrid.addComponent(actField, 0, row);
		
		// The buttons share the presenter bus, where the presenter subscribes to the confirm and
		// cancel click events.
		commonButtonsLayout = new CommonButtonsLayout(getPresenterEventBus(), getProxy().getLocale());
		
		getLayout().addComponents(contentGrid, commonButtonsLayout);
	}

	@Override
	public void showWarning(String warning) {
		// Warnings and errors go through the window manager together with the presenter bus, while
		// notifications pass only the text.
		getProxy().getWindowManager().showWarning(getPresenterEventBus(), warning);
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
	public void closeView() {
		close();
	}

	@Override
	public void setEventFieldInputRequired() {
		// eventSituationForm is assigned in init, so this must not be called before init.
		getProxy().getWebUtilityManager().markInputRequiredForComponent(eventSituationForm.getField("event"));
	}

	@Override
	public void setSituationFieldInputRequired() {
		getProxy().getWebUtilityManager().markInputRequiredForComponent(eventSituationForm.getField("situation"));
	}
}
