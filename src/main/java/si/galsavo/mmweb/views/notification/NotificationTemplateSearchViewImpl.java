/*
 * Builds a search window for notification templates with a row of filter fields, search buttons
 * and a lazily loaded result table. init must run first: it creates a form bound to the caller's
 * filter bean and a field creator over that form, then lays out the fields.
 * addNotificationTemplateTable then builds the table view and its presenter around the same filter
 * object and places the table under the buttons. The clear, enable and visibility methods all
 * reach the fields through the form that init creates.
 */
package si.galsavo.mmweb.views.notification;

import com.google.common.eventbus.EventBus;
import com.vaadin.data.fieldgroup.BeanFieldGroup;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Component;
import com.vaadin.ui.HorizontalLayout;
import com.vaadin.ui.VerticalLayout;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.VNotificationTemplate;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;
import si.galsavo.webcommon.uiutils.common.FieldCreator;
import si.galsavo.webcommon.uiutils.search.SearchButtonsLayout;

public class NotificationTemplateSearchViewImpl extends BaseViewWindowImpl implements NotificationTemplateSearchView {

	private BeanFieldGroup<VNotificationTemplate> notificationTemplateFilterForm;
	private FieldCreator<VNotificationTemplate> notificationTemplateFilterFieldCreator;
	private SearchButtonsLayout searchButtonsLayout;
	private NotificationTemplateTableViewImpl notificationTemplateTableViewImpl;
	
	public NotificationTemplateSearchViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, true, 1000);
	}

	@Override
	public void setViewCaption(String caption) {
		setCaption(caption);
	}
	
	@Override
	public void init(VNotificationTemplate notificationTemplateFilterData, Map<String, ListDataSource<?>> dataSourceMap) {
		// The form and field creator must exist before initLayout, because every filter component
		// there is created through the field creator.
		initFormsAndFieldCreators(notificationTemplateFilterData, dataSourceMap);
		initLayout();
	}
	
	private void initFormsAndFieldCreators(VNotificationTemplate notificationTemplateFilterData, Map<String, ListDataSource<?>> dataSourceMap) {
		// The same filter bean is given to the field creator and later passed to the table
		// presenter, so the form and the table queries work on one object.
		notificationTemplateFilterForm = getProxy().getWebUtilityManager().createFormForBean(VNotificationTemplate.class, notificationTemplateFilterData);
		notificationTemplateFilterFieldCreator = new FieldCreator<>(VNotificationTemplate.class, notificationTemplateFilterForm,
				dataSourceMap, getPresenterEventBus(), notificationTemplateFilterData, getProxy().getFieldCreatorProxyData());
	}
	
	private void initLayout() {
		VerticalLayout content = getProxy().getWebUtilityManager().createVerticalLayoutWithBorder(getProxy().getStyleGenerator());
		getLayout().addComponent(content);

		// Each component is built from a property id of VNotificationTemplate. These ids are the
		// same ones clearAllFormFields and the by-id setters look up in the form.
		Component nnlocationIdField = notificationTemplateFilterFieldCreator.createComponentByPropertyID("nnlocationId");
		Component typeField = notificationTemplateFilterFieldCreator.createComponentByPropertyID("type");
		Component idTimerDataField = notificationTemplateFilterFieldCreator.createComponentByPropertyID("idTimerData");
		Component nameField = notificationTemplateFilterFieldCreator.createComponentByPropertyID("name");
		Component receiverField = notificationTemplateFilterFieldCreator.createComponentByPropertyID("receiver");
		Component contentField = notificationTemplateFilterFieldCreator.createComponentByPropertyID("content");
		Component activeField = notificationTemplateFilterFieldCreator.createComponentByPropertyID("active");
		// The active field gets a fixed narrow width and is bottom-aligned within the row, unlike
		// the other filters.
		activeField.setWidth(100, Unit.POINTS);
		
		HorizontalLayout filtersLayout = new HorizontalLayout();
		filtersLayout.setSpacing(true);
		filtersLayout.addComponents(nnlocationIdField, typeField, idTimerDataField, nameField, receiverField, contentField, activeField);
		filtersLayout.setComponentAlignment(activeField, Alignment.BOTTOM_LEFT);
		content.addComponent(filtersLayout);

		// The buttons post on the presenter bus. They go into the window layout, not the bordered
		// box, so they appear below the filter row.
		searchButtonsLayout = new SearchButtonsLayout(getPresenterEventBus(), getProxy().getLocale());
		getLayout().addComponent(searchButtonsLayout);
	}
	
	@Override
	public NotificationTemplateTablePresenter addNotificationTemplateTable(ProxyData proxyData, VNotificationTemplate notificationTemplateFilterData) {
		// The table view and its presenter talk over this new bus. The search view's own bus is
		// given to the presenter as its global bus.
		EventBus localEventBus = new EventBus();
		notificationTemplateTableViewImpl = new NotificationTemplateTableViewImpl(localEventBus, getProxy());
		NotificationTemplateTablePresenter smsTemplateTablePresenter = new NotificationTemplateTablePresenter(
				getPresenterEventBus(), localEventBus, proxyData, notificationTemplateTableViewImpl, notificationTemplateFilterData);
		
		// The table is appended after the search buttons. A second call adds another table and
		// overwrites the stored table view reference.
		getLayout().addComponent(notificationTemplateTableViewImpl.getLazyCustomTable());
		return smsTemplateTablePresenter;
	}
	
	public NotificationTemplateTableViewImpl getSmsTemplateTableView() {
		return notificationTemplateTableViewImpl;
	}
	
	public SearchButtonsLayout getSearchButtonsLayout() {
		return searchButtonsLayout;
	}

	@Override
	public void clearAllFormFields() {
		// Only five filters are reset here. The nnlocationId and active fields keep their current
		// values.
		notificationTemplateFilterForm.getField("type").setValue(null);
		notificationTemplateFilterForm.getField("idTimerData").setValue(null);
		notificationTemplateFilterForm.getField("name").setValue(null);
		notificationTemplateFilterForm.getField("receiver").setValue(null);
		notificationTemplateFilterForm.getField("content").setValue(null);
	}
	
	@Override
	public void showResultsOnSearch() {
		//not used
	}

	@Override
	public void setFieldEnabledById(String id, boolean enabled) {
		// The id is a property id of the filter bean, as used in initLayout.
		notificationTemplateFilterForm.getField(id).setEnabled(enabled);
	}
	
	@Override
	public void setFieldVisibleById(String id, boolean visible) {
		notificationTemplateFilterForm.getField(id).setVisible(visible);
	}

}
