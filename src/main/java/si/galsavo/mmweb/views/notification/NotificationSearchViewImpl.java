/*
 * Window implementation of the search view. It binds a form to the filter bean, lays out seven
 * filter fields in a grid above the search buttons, and appends a lazily loaded table. The table
 * view gets a new EventBus of its own, and its presenter also receives this window's presenter
 * bus. The FieldCreator and the SearchButtonsLayout are both given the presenter bus, the bus the
 * search presenter's value-change and button handlers are written for.
 */
package si.galsavo.mmweb.views.notification;

import com.google.common.eventbus.EventBus;
import com.vaadin.data.fieldgroup.BeanFieldGroup;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Component;
import com.vaadin.ui.GridLayout;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.VNotification;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;
import si.galsavo.webcommon.uiutils.common.FieldCreator;
import si.galsavo.webcommon.uiutils.search.SearchButtonsLayout;

public class NotificationSearchViewImpl extends BaseViewWindowImpl implements NotificationSearchView {

	private BeanFieldGroup<VNotification> notificationFilterForm;
	private FieldCreator<VNotification> notificationFilterFieldCreator;
	
	private GridLayout filterContent;
	private SearchButtonsLayout searchButtonsLayout;
	
	private NotificationTableViewImpl notificationTableViewImpl;

	public NotificationSearchViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, true, 890);
	}

	@Override
	public void setViewCaption(String caption) {
		this.setCaption(caption);
	}
	
	@Override
	public void init(VNotification notificationFilterData, Map<String, ListDataSource<?>> dataSourceMap) {
		initFormsAndFieldCreators(notificationFilterData, dataSourceMap);
		initLayout();
	}
	
	private void initFormsAndFieldCreators(VNotification notificationFilterData, Map<String, ListDataSource<?>> dataSourceMap) {
		// The form is bound to the filter bean passed in by the presenter, the same object the
		// table presenter queries with.
		notificationFilterForm = getProxy().getWebUtilityManager().createFormForBean(VNotification.class, notificationFilterData);
		notificationFilterFieldCreator = new FieldCreator<VNotification>(VNotification.class, notificationFilterForm, dataSourceMap, getPresenterEventBus(), notificationFilterData, getProxy().getFieldCreatorProxyData());
	}

	private void initLayout(){
		// Seven columns by two rows; addComponents fills cells left to right, so the seven fields
		// occupy the first row.
		filterContent = new GridLayout(7, 2);
		filterContent.setSpacing(true);
		
		// Property ids here must exist on VNotification; topicCode and status also need matching
		// entries in the data source map.
		Component dateCreatedFromField = notificationFilterFieldCreator.createComponentByPropertyID("dateCreatedFrom");
		dateCreatedFromField.setWidth(80f, Unit.POINTS);
		Component dateCreatedToField = notificationFilterFieldCreator.createComponentByPropertyID("dateCreatedTo");
		dateCreatedToField.setWidth(80f, Unit.POINTS);
		Component receiverField = notificationFilterFieldCreator.createComponentByPropertyID("receiver");
		Component topicCodeField = notificationFilterFieldCreator.createComponentByPropertyID("topicCode");
		Component titleField = notificationFilterFieldCreator.createComponentByPropertyID("title");
		Component contentField  = notificationFilterFieldCreator.createComponentByPropertyID("content");
		Component statusField  = notificationFilterFieldCreator.createComponentByPropertyID("status");
		statusField.setWidth(120f, Unit.POINTS);

		filterContent.addComponents(dateCreatedFromField, dateCreatedToField, receiverField, topicCodeField, titleField, contentField, statusField);
		
		// The filter grid is wrapped in a full-sized container and aligned middle-left before
		// being added above the search buttons.
		getLayout().addComponent(getProxy().getWebUtilityManager().getFullSizedWrapperAndAlignWithin(filterContent, Alignment.MIDDLE_LEFT, true, getProxy().getStyleGenerator()));
		searchButtonsLayout = new SearchButtonsLayout(getPresenterEventBus(), getProxy().getLocale());
		getLayout().addComponent(searchButtonsLayout);
	}

	@Override
	public NotificationTablePresenter addNotificationTable(ProxyData proxyData, Class<?> callerClass, VNotification notificationFilterData) {
		// A fresh bus is used for each table, so events posted by the table view reach only its
		// own presenter.
		EventBus localEventBus = new EventBus();
		notificationTableViewImpl = new NotificationTableViewImpl(localEventBus, getProxy());
		// The table presenter's global bus is this window's presenter bus, which lets table events
		// reach listeners on this window.
		NotificationTablePresenter notificationTablePresenter = new NotificationTablePresenter(getPresenterEventBus(), localEventBus, proxyData, notificationTableViewImpl, callerClass, notificationFilterData);
		// The table is added after the search buttons, so it comes last in the window layout.
		getLayout().addComponent(notificationTableViewImpl.getLazyCustomTable());
		return notificationTablePresenter;
	}
	
	@Override
	public void clearAllFormFields() {
		// The property ids must match those created in initLayout, because getField looks up the
		// field bound to each one.
		notificationFilterForm.getField("dateCreatedFrom").setValue(null);
		notificationFilterForm.getField("dateCreatedTo").setValue(null);
		notificationFilterForm.getField("receiver").setValue(null);
		notificationFilterForm.getField("topicCode").setValue(null);
		notificationFilterForm.getField("title").setValue(null);
		notificationFilterForm.getField("content").setValue(null);
		notificationFilterForm.getField("status").setValue(null);
	}
	
	@Override
	public void showResultsOnSearch() {
		
	}
	
	@Override
	public void setSearchButtonEnterKeyClickShortcut() {
		// The Enter shortcut is attached to the search button; removeSearchButtonClickShortcut
		// below removes it.
		searchButtonsLayout.getSearchButton().addEnterShortcutListener();
	}

	@Override
	public void removeSearchButtonClickShortcut() {
		searchButtonsLayout.getSearchButton().removeEnterShortcutListener();
	}

	public NotificationTableViewImpl getNotificationTableView() {
		return notificationTableViewImpl;
	}

}
