/*
 * Builds the Vaadin email search window: a tab sheet of six status tabs, a grid of filter fields
 * bound to the VEmail bean, search buttons and the results table, appended to the window layout in
 * that call order. Tab changes and button clicks are posted as events on the presenter event bus
 * rather than handled here. The presenter drives the rest through the EmailSearchView calls, most
 * of which look fields up in the bean form by property id.
 */
package si.galsavo.mmweb.views.email;

import com.google.common.eventbus.EventBus;
import com.vaadin.data.fieldgroup.BeanFieldGroup;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Component;
import com.vaadin.ui.GridLayout;
import com.vaadin.ui.TabSheet;

import java.util.HashMap;
import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.VEmail;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;
import si.galsavo.webcommon.events.base.TabSelectionChangedEvent;
import si.galsavo.webcommon.uiutils.common.BasicCheckBox;
import si.galsavo.webcommon.uiutils.common.CustomCheckBox;
import si.galsavo.webcommon.uiutils.common.FieldCreator;
import si.galsavo.webcommon.uiutils.common.TabEmtpyComponent;
import si.galsavo.webcommon.uiutils.search.SearchButtonsLayout;

public class EmailSearchViewImpl extends BaseViewWindowImpl implements EmailSearchView {

	private BeanFieldGroup<VEmail> emailFilterForm;
	private FieldCreator<VEmail> emailFilterFieldCreator;

	private EmailTableViewImpl emailTableViewImpl;
	private TabSheet tabSheet;
	/**
	 * Maps each tab id to its marker component, so selectTabById can find a tab from a presenter
	 * id.
	 */
	private Map<String, Component> tabComponentMap;

	private GridLayout contentGrid;
	private CustomCheckBox showOnlyUnreadField;

	public EmailSearchViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, true, 865);
		// The tab sheet is built in the constructor, before the presenter calls init, so it comes
		// before the form grid in the layout.
		addTabSheet();
	}

	@Override
	public void setViewCaption(String caption) {
		this.setCaption(caption);
	}

	private void addTabSheet() {
		tabComponentMap = new HashMap<>();
		tabSheet = new TabSheet();
		// Each tab holds only an empty component carrying its id, since the results table lives
		// outside the tab sheet. The first tab added, received, is the one selected at start.
		Component receivedEmailTab = new TabEmtpyComponent(EmailSearchPresenter.RECEIVED_EMAIL_TAB_ID);
		tabComponentMap.put(EmailSearchPresenter.RECEIVED_EMAIL_TAB_ID, receivedEmailTab);
		tabSheet.addTab(receivedEmailTab, getProxy().getTranslation("RECEIVED_EMAILS")).setClosable(false);
		Component sentEmailTab = new TabEmtpyComponent(EmailSearchPresenter.SENT_EMAIL_TAB_ID);
		tabComponentMap.put(EmailSearchPresenter.SENT_EMAIL_TAB_ID, sentEmailTab);
		tabSheet.addTab(sentEmailTab, getProxy().getTranslation("SENT_EMAILS")).setClosable(false);
		Component errorEmailTab = new TabEmtpyComponent(EmailSearchPresenter.ERROR_EMAIL_TAB_ID);
		tabComponentMap.put(EmailSearchPresenter.ERROR_EMAIL_TAB_ID, errorEmailTab);
		tabSheet.addTab(errorEmailTab, getProxy().getTranslation("NOT_SENT_EMAILS")).setClosable(false);
		Component notYetSentEmailTab = new TabEmtpyComponent(EmailSearchPresenter.NOT_YET_SENT_EMAIL_TAB_ID);
		tabComponentMap.put(EmailSearchPresenter.NOT_YET_SENT_EMAIL_TAB_ID, notYetSentEmailTab);
		tabSheet.addTab(notYetSentEmailTab, getProxy().getTranslation("NOT_YET_SENT_EMAILS")).setClosable(false);
		Component draftTab = new TabEmtpyComponent(EmailSearchPresenter.DRAFT_EMAIL_TAB_ID);
		tabComponentMap.put(EmailSearchPresenter.DRAFT_EMAIL_TAB_ID, draftTab);
		tabSheet.addTab(draftTab, getProxy().getTranslation("DRAFT_NP")).setClosable(false);
		Component printedEmailTab = new TabEmtpyComponent(EmailSearchPresenter.PRINTED_EMAIL_TAB_ID);
		tabComponentMap.put(EmailSearchPresenter.PRINTED_EMAIL_TAB_ID, printedEmailTab);
		tabSheet.addTab(printedEmailTab, getProxy().getTranslation("PRINTED_EMAILS")).setClosable(false);
		
		// The listener is registered after all tabs are added, so the automatic selection of the
		// first tab during building posts no event.
		tabSheet.addSelectedTabChangeListener(selectedTabChangeListener);
		
		getLayout().addComponent(tabSheet);
	}

	private TabSheet.SelectedTabChangeListener selectedTabChangeListener = new TabSheet.SelectedTabChangeListener() {
		public void selectedTabChange(TabSheet.SelectedTabChangeEvent event) {
			// This guards against a sheet with no selection, and the cast holds because every tab
			// added above is a TabEmtpyComponent.
			if (event.getTabSheet().getSelectedTab() != null) {
				TabEmtpyComponent tabComponent = (TabEmtpyComponent)(event.getTabSheet().getSelectedTab());
				getPresenterEventBus().post(new TabSelectionChangedEvent(tabComponent.getId()));
			}
		}
	};
	
	@Override
	public void init(VEmail emailFilterData, Map<String, ListDataSource<?>> dataSourceMap) {
		initFormsAndFieldCreators(emailFilterData, dataSourceMap);
		initLayout();
	}

	private void initFormsAndFieldCreators(VEmail emailFilterData, Map<String, ListDataSource<?>> dataSourceMap) {
		// The form is bound to the presenter's filter instance, and the field creator takes the
		// data source map keyed by property id.
		emailFilterForm = getProxy().getWebUtilityManager().createFormForBean(VEmail.class, emailFilterData);
		emailFilterFieldCreator = new FieldCreator<>(VEmail.class, emailFilterForm, dataSourceMap, getPresenterEventBus(), emailFilterData, getProxy().getFieldCreatorProxyData());
	}

	private void initLayout() {
		// The grid is six columns by two rows, and addFieldById and addShowOnlyUnreadField fill
		// its cells in call order.
		contentGrid = new GridLayout(6, 2);
		contentGrid.setSpacing(true);
		getLayout().addComponent(getProxy().getWebUtilityManager()
				.getFullSizedWrapperAndAlignWithin(contentGrid, Alignment.MIDDLE_LEFT, true, getProxy().getStyleGenerator()));
		// The buttons post their click events on the presenter bus, where the presenter's search
		// and clear handlers subscribe.
		getLayout().addComponent(new SearchButtonsLayout(getPresenterEventBus(), getProxy().getLocale()));
	}

	@Override
	public EmailTablePresenter addEmailTable(ProxyData proxyData, VEmail emailFilterData) {
		// The table gets its own event bus, the presenter bus is passed as well, and it receives
		// the same filter instance the form is bound to.
		EventBus localEventBus = new EventBus();
		emailTableViewImpl = new EmailTableViewImpl(localEventBus, getProxy());
		EmailTablePresenter emailTablePresenter = new EmailTablePresenter(getPresenterEventBus(), localEventBus, proxyData, emailTableViewImpl, emailFilterData);
		getLayout().addComponent(emailTableViewImpl.getLazyCustomTable());
		return emailTablePresenter;
	}

	public EmailTableViewImpl getEmailTableView() {
		return emailTableViewImpl;
	}

	@Override
	public void clearAllFormFields() {
		// Only these six fields are reset; nnlocationId, notConnectedToCustomer and showOnlyUnread
		// keep their values.
		emailFilterForm.getField("datumKreiranjaOd").setValue(null);
		emailFilterForm.getField("datumKreiranjaDo").setValue(null);
		emailFilterForm.getField("posiljatelj").setValue(null);
		emailFilterForm.getField("prejemnik").setValue(null);
		emailFilterForm.getField("zadeva").setValue(null);
		emailFilterForm.getField("tekst").setValue(null);
	}

	@Override
	public void showResultsOnSearch() {}

	@Override
	public void selectTabById(String id) {
		// Selecting a tab other than the current one fires selectedTabChangeListener, and through
		// it the presenter's tab handler.
		tabSheet.setSelectedTab(tabComponentMap.get(id));
	}

	@Override
	public void addFieldById(String id) {
		Component field = emailFilterFieldCreator.createComponentByPropertyID(id);
		// Each created field goes into the next free grid cell and is aligned to the bottom left.
		contentGrid.addComponent(field);
		contentGrid.setComponentAlignment(field, Alignment.BOTTOM_LEFT);
	}

	@Override
	public void addShowOnlyUnreadField() {
		// The checkbox is kept in a field so its visibility can be toggled, and the cast requires
		// the field creator to build this property as a CustomCheckBox.
		showOnlyUnreadField = (CustomCheckBox) emailFilterFieldCreator.createComponentByPropertyID("showOnlyUnread");
		contentGrid.addComponent(showOnlyUnreadField);
		contentGrid.setComponentAlignment(showOnlyUnreadField, Alignment.BOTTOM_LEFT);
	}

	@Override
	public void setFieldEnabledById(String id, boolean enabled) {
		emailFilterForm.getField(id).setEnabled(enabled);
	}

	@Override
	public void setFieldVisibleById(String id, boolean visible) {
		emailFilterForm.getField(id).setVisible(visible);
	}

	@Override
	public void setShowOnlyUnreadFieldVisible(boolean visible) {
		// This must follow addShowOnlyUnreadField, which sets the field.
		showOnlyUnreadField.setVisible(visible);
	}

	@Override
	public void setCheckboxConvertedValueById(String id, Boolean value) {
		((BasicCheckBox) emailFilterForm.getField(id)).setValue(value);
	}

}
