/*
 * Vaadin window that implements the bookkeeping rule form. Nothing is built in the constructor.
 * init binds the rule to a BeanFieldGroup, makes a FieldCreator over it with the presenter's data
 * sources, then lays out a bordered grid of two columns and eight rows, followed by cancel, delete
 * and confirm buttons. Every by-id setter looks its field up in that same field group, so these
 * setters work only after init. The search links beside account and contraAccount carry their own
 * events on the presenter bus; the presenter opens the picker and writes the chosen code back
 * through setFieldValueById.
 */
package si.galsavo.mmweb.views.bookkeeping;

import com.google.common.eventbus.EventBus;
import com.vaadin.data.fieldgroup.BeanFieldGroup;
import com.vaadin.server.Sizeable;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Component;
import com.vaadin.ui.GridLayout;
import com.vaadin.ui.HorizontalLayout;
import com.vaadin.ui.TextField;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.BookkeepingRules;
import si.galsavo.mm.entities.Sifkont;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.events.main.AccountPlanEvents;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;
import si.galsavo.webcommon.enums.CommonButtonType;
import si.galsavo.webcommon.uiutils.button.SearchButton;
import si.galsavo.webcommon.uiutils.common.BasicComboBox;
import si.galsavo.webcommon.uiutils.common.CommonButtonsLayout;
import si.galsavo.webcommon.uiutils.common.FieldCreator;

public class BookkeepingRulesFormViewImpl extends BaseViewWindowImpl implements BookkeepingRulesFormView {
	
	/**
	 * Holds the bound fields by property id; every by-id setter reads from it.
	 */
	private BeanFieldGroup<BookkeepingRules> bookkeepingRulesForm;
	/**
	 * Builds field components by property id from the form, the data source map and the presenter
	 * bus.
	 */
	private FieldCreator<BookkeepingRules> bookkeepingRulesFieldCreator;
	private CommonButtonsLayout commonButtonsLayout; 
	private SearchButton accountSearchButton;
	private SearchButton contraAccountSearchButton;
	
	public BookkeepingRulesFormViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		// No layout is built here; that waits for init, which needs the rule and its data sources.
		super(presenterEventBus, proxy, true, -1);
	}
	
	@Override
	public void setViewCaption(String caption) {
		setCaption(caption);		
	}

	@Override
	public void init(BookkeepingRules bookkeepingRules, Map<String, ListDataSource<?>> dataSourceMap) {
		initFormsAndFieldCreators(bookkeepingRules, dataSourceMap);
		initLayout();
	}
	
	private void initFormsAndFieldCreators(BookkeepingRules bookkeepingRules, Map<String, ListDataSource<?>> dataSourceMap) {
		// The field group must exist first, because the FieldCreator is handed it.
		bookkeepingRulesForm = getProxy().getWebUtilityManager().createFormForBean(BookkeepingRules.class, bookkeepingRules);
		bookkeepingRulesFieldCreator = new FieldCreator<>(BookkeepingRules.class, bookkeepingRulesForm, dataSourceMap, getPresenterEventBus(), bookkeepingRules, getProxy().getFieldCreatorProxyData());
	}

	private void initLayout() {
		// Two columns by eight rows, one row per value of row below: description 0, type 1,
		// dataCode 2, the two conditions 3, account 4, contra account 5, profit center 6, location
		// 7.
		GridLayout contentGrid = getProxy().getWebUtilityManager().createGridLayoutWithBorder(2, 8, getProxy().getStyleGenerator());
		
		Component descriptionField = bookkeepingRulesFieldCreator.createComponentByPropertyID("description");
		Component typeField = bookkeepingRulesFieldCreator.createComponentByPropertyID("type");
		Component dataCodeField = bookkeepingRulesFieldCreator.createComponentByPropertyID("dataCode");
		Component condition1Field = bookkeepingRulesFieldCreator.createComponentByPropertyID("condition1");
		Component condition2Field = bookkeepingRulesFieldCreator.createComponentByPropertyID("condition2");
		Component nnlocationIdField = bookkeepingRulesFieldCreator.createComponentByPropertyID("nnlocationId");
		Component profitCenterField = bookkeepingRulesFieldCreator.createComponentByPropertyID("profitCenter");
		int row = 0;
		// The four-argument addComponent spans columns 0 to 1 of one row, so the description field
		// takes the full width and is stretched to 100%.
		contentGrid.addComponent(descriptionField, 0, row, 1, row);
		descriptionField.setWidth(100, Sizeable.Unit.PERCENTAGE);
		row++;
		contentGrid.addComponent(typeField, 0, row, 1, row);
		typeField.setWidth(100, Sizeable.Unit.PERCENTAGE);
		row++;
		// dataCode sits alone in column 0, so column 1 of this row stays empty.
		contentGrid.addComponent(dataCodeField, 0, row);
		
		row++;
		contentGrid.addComponent(condition1Field, 0, row);
		// The two conditions share one row, one per column.
		contentGrid.addComponent(condition2Field, 1, row);
		
		row++;
		// Account and contra account each sit in column 0 as a group made of a field and a search
		// link.
		contentGrid.addComponent(getAccountLayout(), 0, row);
		row++;
		contentGrid.addComponent(getContraAccountLayout(), 0, row);
		row++;
		contentGrid.addComponent(profitCenterField, 0, row, 1, row);
		row++;
		// The location field is always placed; the presenter hides it after init when the location
		// module is off.
		contentGrid.addComponent(nnlocationIdField, 0, row, 1, row);
		
		// The buttons are listed as cancel, delete, confirm, and setButtonEnabled finds them again
		// by this type.
		commonButtonsLayout = new CommonButtonsLayout(getPresenterEventBus(), getProxy().getLocale(),
				new CommonButtonType[] {CommonButtonType.CANCEL, CommonButtonType.DELETE, CommonButtonType.CONFIRM});
		
		getLayout().addComponents(contentGrid, commonButtonsLayout);
	}
	
	private HorizontalLayout getAccountLayout() {
		HorizontalLayout accountLayout = new HorizontalLayout();
		accountLayout.setSpacing(true);
		
		Component accountNameField = bookkeepingRulesFieldCreator.createComponentByPropertyID("account");
		// A fixed 110-point width keeps the search link right beside the code field.
		accountNameField.setWidth(110, Sizeable.Unit.POINTS);
		accountLayout.addComponent(accountNameField);
		
		// The link is given ShowSearchAccountPlanManagerViewEvent, which tells the presenter that
		// account, not contraAccount, is the field to fill.
		accountSearchButton = getProxy().getWebUtilityManager().createSearchButtonLink(getPresenterEventBus(), new AccountPlanEvents.ShowSearchAccountPlanManagerViewEvent());
		accountLayout.addComponent(accountSearchButton);

		// Bottom alignment lines the link up with the lower edge of the captioned field beside it.
		accountLayout.setComponentAlignment(accountSearchButton, Alignment.BOTTOM_LEFT);
		
		return accountLayout;
	}

	private HorizontalLayout getContraAccountLayout() {
		HorizontalLayout accountLayout = new HorizontalLayout();
		accountLayout.setSpacing(true);
		
		// Mirrors getAccountLayout, but for contraAccount and the contra search event.
		Component accountNameField = bookkeepingRulesFieldCreator.createComponentByPropertyID("contraAccount");
		accountNameField.setWidth(110, Sizeable.Unit.POINTS);
		accountLayout.addComponent(accountNameField);
		
		contraAccountSearchButton = getProxy().getWebUtilityManager().createSearchButtonLink(getPresenterEventBus(), new AccountPlanEvents.ShowSearchContraAccountPlanManagerViewEvent());
		accountLayout.addComponent(contraAccountSearchButton);

		accountLayout.setComponentAlignment(contraAccountSearchButton, Alignment.BOTTOM_LEFT);
		
		return accountLayout;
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
	public void closeView() {
		close();
	}
	
	@Override
	public void setFieldInputRequredById(String id) {
		getProxy().getWebUtilityManager().markInputRequiredForComponent(bookkeepingRulesForm.getField(id));
	}
	
	@Override
	public void setFieldEnabledById(String id, boolean enabled) {
		bookkeepingRulesForm.getField(id).setEnabled(enabled);
	}
	
	@Override
	public void setFieldVisibleById(String id, boolean visible) {
		bookkeepingRulesForm.getField(id).setVisible(visible);
	}

	/**
	 * The field for id is cast to TextField, so only text field ids such as account and
	 * contraAccount work here; the string goes in through setConvertedValue.
	 */
	@Override
	public void setFieldValueById(String id, String value) {
		((TextField) bookkeepingRulesForm.getField(id)).setConvertedValue(value);
	}
	
	/**
	 * The field for id is cast to BasicComboBox, and the entry is picked by id through
	 * selectValueById.
	 */
	@Override
	public void setComboBoxFieldValueById(String id, Object value) {
		((BasicComboBox) bookkeepingRulesForm.getField(id)).selectValueById(value);
	}
	
	@Override
	public void setButtonEnabled(CommonButtonType commonButtonType, boolean enabled) {
		// Works only for the button types given to CommonButtonsLayout in initLayout.
		commonButtonsLayout.getButtonBasedOnType(commonButtonType).setEnabled(enabled);
	}
	
	@Override
	public void showAccountPlanManagerView(Sifkont sifkontFilterData) {
		getProxy().getViewShower().showAccountPlanManagerView(getPresenterEventBus(), sifkontFilterData);
	}

}
