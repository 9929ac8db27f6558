/*
 * A Vaadin window that implements the external application form. init binds the entity to a bean
 * field group, creates one component per property through a field creator, and lays them out in a
 * bordered grid above the common buttons. The authorize button carries its event for the presenter
 * bus. The other methods let the presenter show messages, close the window, open a URL and change
 * fields by property id. init must run before any field or button setter, because the form and the
 * button are created there.
 */
package si.galsavo.mmweb.views.externalapp;

import com.google.common.eventbus.EventBus;
import com.vaadin.data.fieldgroup.BeanFieldGroup;
import com.vaadin.server.Sizeable;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Component;
import com.vaadin.ui.GridLayout;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.ExternalApplication;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.events.main.ExternalApplicationEvents;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;
import si.galsavo.webcommon.uiutils.button.ControlButton;
import si.galsavo.webcommon.uiutils.common.CommonButtonsLayout;
import si.galsavo.webcommon.uiutils.common.FieldCreator;

public class ExternalApplicationFormViewImpl extends BaseViewWindowImpl implements ExternalApplicationFormView {

	/**
	 * Bound to the entity passed to init; the by-id setters look their fields up in it.
	 */
	private BeanFieldGroup<ExternalApplication> externalApplicationForm;
	private FieldCreator<ExternalApplication> externalApplicationFieldCreator;
	
	private ControlButton authorizeButton;
	private CommonButtonsLayout commonButtonsLayout;
	
	public ExternalApplicationFormViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, true, -1);
	}

	@Override
	public void setViewCaption(String caption) {
		setCaption(caption);
	}
	
	@Override
	public void init(ExternalApplication externalApplication, Map<String, ListDataSource<?>> dataSourceMap) {
		initFormsAndFieldCreators(externalApplication, dataSourceMap);
		initLayout();
	}
	
	private void initFormsAndFieldCreators(ExternalApplication externalApplication,
			Map<String, ListDataSource<?>> dataSourceMap) {
		// The field group has to exist before the field creator, which receives it in order to
		// bind each component it creates.
		externalApplicationForm = getProxy().getWebUtilityManager().createFormForBean(ExternalApplication.class, externalApplication);
		externalApplicationFieldCreator = new FieldCreator<>(ExternalApplication.class, externalApplicationForm, 
				dataSourceMap, getPresenterEventBus(), externalApplication, getProxy().getFieldCreatorProxyData());
	}
	
	private void initLayout() {
		// Two columns and seven rows: rows 0 to 5 hold the provider field and five text fields,
		// and row 6 holds the active field and the authorize button.
		GridLayout contentGrid = getProxy().getWebUtilityManager().createGridLayoutWithBorder(2, 7, getProxy().getStyleGenerator());
		
		Component authProviderField = externalApplicationFieldCreator.createComponentByPropertyID("authProvider");
		
		Component applicationNameField = externalApplicationFieldCreator.createComponentByPropertyID("applicationName");
		// Text fields get a fixed width of 270 points; the provider and active fields keep their
		// default width.
		applicationNameField.setWidth(270F, Sizeable.Unit.POINTS);
		
		Component clientIdField = externalApplicationFieldCreator.createComponentByPropertyID("clientId");
		clientIdField.setWidth(270F, Sizeable.Unit.POINTS);
		
		Component tenantIdField = externalApplicationFieldCreator.createComponentByPropertyID("tenantId");
		tenantIdField.setWidth(270F, Sizeable.Unit.POINTS);
		
		Component clientSecretField = externalApplicationFieldCreator.createComponentByPropertyID("clientSecret");
		clientSecretField.setWidth(270F, Sizeable.Unit.POINTS);
		
		Component refreshTokenField = externalApplicationFieldCreator.createComponentByPropertyID("refreshToken");
		refreshTokenField.setWidth(270F, Sizeable.Unit.POINTS);
		
		Component activeField = externalApplicationFieldCreator.createComponentByPropertyID("active");
		
		// The button carries an ExternalApplicationAuthorizeEvent for the presenter bus, and the
		// form presenter subscribes to that event.
		authorizeButton = new ControlButton(getPresenterEventBus(), getProxy().getTranslation("AUTHORIZE_V"), new ExternalApplicationEvents.ExternalApplicationAuthorizeEvent());
		authorizeButton.setWidth(130F, Sizeable.Unit.POINTS);
		
		
		int row = 0;
		contentGrid.addComponent(authProviderField, 0, row);
		row++;
		// Each field from application name to refresh token spans both columns, from column 0 to
		// column 1 of its row.
		contentGrid.addComponent(applicationNameField, 0, row, 1, row);
		row++;
		contentGrid.addComponent(clientIdField, 0, row, 1, row);
		row++;
		contentGrid.addComponent(tenantIdField, 0, row, 1, row);
		row++;
		contentGrid.addComponent(clientSecretField, 0, row, 1, row);
		row++;
		contentGrid.addComponent(refreshTokenField, 0, row, 1, row);
		row++;
		// Here row is 6, the last grid row. The active field sits in column 0 and is aligned to
		// the bottom so it lines up with the button beside it.
		contentGrid.addComponent(activeField, 0, row);
		contentGrid.addComponent(authorizeButton, 1, row);
		contentGrid.setComponentAlignment(activeField, Alignment.BOTTOM_LEFT);
		
		commonButtonsLayout = new CommonButtonsLayout(getPresenterEventBus(), getProxy().getLocale());
		
		getLayout().addComponents(contentGrid, commonButtonsLayout);
	}
	
	@Override
	public void showWarning(String warning) {
		// Warnings and errors go through the window manager together with the presenter bus, while
		// notifications are shown without the bus.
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
	public void openUrlInNewTab(String url) {
		getProxy().getWebUtilityManager().openPageInNewTab(url);
	}

	@Override
	public void setFieldInputRequiredById(String id) {
		// Vaadin's getField returns null for an id with no bound field, so these by-id setters
		// need an id that is bound in the form.
		getProxy().getWebUtilityManager().markInputRequiredForComponent(externalApplicationForm.getField(id));
	}

	@Override
	public void setFieldEnabledById(String id, boolean enabled) {
		externalApplicationForm.getField(id).setEnabled(enabled);
	}

	@Override
	public void setFieldVisibleById(String id, boolean visible) {
		externalApplicationForm.getField(id).setVisible(visible);
	}

	@Override
	public void setAuthorizeButtonVisible(boolean visible) {
		authorizeButton.setVisible(visible);
	}
}
