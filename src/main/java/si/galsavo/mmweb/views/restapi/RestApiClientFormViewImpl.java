/*
 * Vaadin window for the REST API client form. init binds the entity into a BeanFieldGroup and
 * builds one component per property through FieldCreator. It lays them out in a two-column grid,
 * followed by the shared confirm/cancel button bar on the presenter event bus. The field setters
 * look fields up in the field group by property id, except resetCredentials visibility, which goes
 * through the component kept from layout. Message and question methods delegate to the window
 * manager with the presenter bus.
 */
package si.galsavo.mmweb.views.restapi;

import com.google.common.eventbus.EventBus;
import com.vaadin.data.fieldgroup.BeanFieldGroup;
import com.vaadin.server.Sizeable;
import com.vaadin.ui.Component;
import com.vaadin.ui.GridLayout;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.RestApiClient;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;
import si.galsavo.webcommon.enums.CommonButtonType;
import si.galsavo.webcommon.uiutils.common.CommonButtonsLayout;
import si.galsavo.webcommon.uiutils.common.CustomCheckBox;
import si.galsavo.webcommon.uiutils.common.FieldCreator;

public class RestApiClientFormViewImpl extends BaseViewWindowImpl implements RestApiClientFormView {

	private BeanFieldGroup<RestApiClient> form;
	private FieldCreator<RestApiClient> fieldCreator;
	private CommonButtonsLayout commonButtonsLayout;

	/**
	 * Kept so setFieldVisibleById can reach this checkbox directly; it is assigned in initLayout
	 * and is null until init runs.
	 */
	private CustomCheckBox resetCredentialsField;

	public RestApiClientFormViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, true, -1);
	}

	@Override
	public void setViewCaption(String caption) {
		setCaption(caption);
	}

	@Override
	public void init(RestApiClient restApiClient, Map<String, ListDataSource<?>> dataSourceMap) {
		// Order matters: initLayout uses fieldCreator, which initFormsAndFieldCreators creates.
		initFormsAndFieldCreators(restApiClient, dataSourceMap);
		initLayout();
	}

	private void initFormsAndFieldCreators(RestApiClient restApiClient, Map<String, ListDataSource<?>> dataSourceMap) {
		// form and fieldCreator are used by every field setter below, so those setters need init
		// to have run first.
		form = getProxy().getWebUtilityManager().createFormForBean(RestApiClient.class, restApiClient);
		// FieldCreator gets the field group, the list-source map and the entity, so fields such as
		// appCode can draw their options from the map.
		fieldCreator = new FieldCreator<>(RestApiClient.class, form, dataSourceMap,
				getPresenterEventBus(), restApiClient, getProxy().getFieldCreatorProxyData());
	}

	private void initLayout() {
		// Two columns by seven rows, one row for each of the seven placements below (rows 0
		// through 6).
		GridLayout contentGrid = getProxy().getWebUtilityManager().createGridLayoutWithBorder(2, 7, getProxy().getStyleGenerator());

		Component clientNameField = fieldCreator.createComponentByPropertyID("clientName");
		clientNameField.setWidth(100, Sizeable.Unit.PERCENTAGE);
		Component appField = fieldCreator.createComponentByPropertyID("appCode");
		appField.setWidth(100, Sizeable.Unit.PERCENTAGE);
		Component validFromField = fieldCreator.createComponentByPropertyID("validFrom");
		Component validToField = fieldCreator.createComponentByPropertyID("validTo");
		Component clientIdField = fieldCreator.createComponentByPropertyID("clientId");
		clientIdField.setWidth(100, Sizeable.Unit.PERCENTAGE);
		Component clientSecretField = fieldCreator.createComponentByPropertyID("clientSecret");
		clientSecretField.setWidth(100, Sizeable.Unit.PERCENTAGE);
		Component activeField = fieldCreator.createComponentByPropertyID("active");
		// The cast expects the field creator to return a CustomCheckBox for this property; any
		// other component type throws ClassCastException.
		resetCredentialsField = (CustomCheckBox) fieldCreator.createComponentByPropertyID("resetCredentials");

		int row = 0;
		// Spans column 0 to column 1 of this row, so with 100 percent width the field covers both
		// columns.
		contentGrid.addComponent(clientNameField, 0, row, 1, row);
		row++;
		contentGrid.addComponent(appField, 0, row, 1, row);
		row++;
		// validFrom and validTo share row 2, one per column, and keep their default widths.
		contentGrid.addComponent(validFromField, 0, row);
		contentGrid.addComponent(validToField, 1, row);
		row++;
		contentGrid.addComponent(clientIdField, 0, row, 1, row);
		row++;
		contentGrid.addComponent(clientSecretField, 0, row, 1, row);
		row++;
		// active and resetCredentials each take only column 0 of their own row.
		contentGrid.addComponent(activeField, 0, row);
		row++;
		contentGrid.addComponent(resetCredentialsField, 0, row);

		// Built with the presenter bus, which carries the confirm and cancel events the form
		// presenter subscribes to.
		commonButtonsLayout = new CommonButtonsLayout(getPresenterEventBus(), getProxy().getLocale());
		getLayout().addComponents(contentGrid, commonButtonsLayout);
	}

	@Override
	public void setFieldInputRequiredById(String propertyId) {
		getProxy().getWebUtilityManager().markInputRequiredForComponent(form.getField(propertyId));
	}

	@Override
	public void setFieldEnabledById(String id, boolean enabled) {
		form.getField(id).setEnabled(enabled);
	}

	@Override
	public void setFieldVisibleById(String id, boolean visible) {
		// resetCredentials goes through the stored component; every other id is looked up in the
		// field group.
		if("resetCredentials".equals(id)) {
			resetCredentialsField.setVisible(visible);
		} else {
			form.getField(id).setVisible(visible);
		}
	}

	@Override
	public void setFieldReadOnlyById(String id, boolean readOnly) {
		form.getField(id).setReadOnly(readOnly);
	}

	@Override
	public void setConfirmButtonEnabled(boolean enabled) {
		commonButtonsLayout.getButtonBasedOnType(CommonButtonType.CONFIRM).setEnabled(enabled);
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
		getProxy().getWindowManager().showNotification(notification);
	}

	@Override
	public void showQuestion(String senderId, String question) {
		// The presenter bus is passed so the answer, tagged with senderId, can reach the
		// presenter's DialogButtonClickedEvent handler.
		getProxy().getWindowManager().showQuestion(getPresenterEventBus(), senderId, question);
	}

	@Override
	public void closeView() {
		close();
	}

}
