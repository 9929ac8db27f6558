/*
 * Builds the SMS filter window. A VSms bean is bound to a BeanFieldGroup, and a FieldCreator makes
 * each filter component by property id. The filters go in a five by two grid, followed by the
 * search button bar and then the results table. init must run before the add filter methods,
 * addSmsTable and the other setters, because they use the grid, form and layout it creates. The
 * table gets a new EventBus of its own, while its presenter also receives this window's presenter
 * bus.
 */
package si.galsavo.mmweb.views.sms;

import com.google.common.eventbus.EventBus;
import com.vaadin.data.fieldgroup.BeanFieldGroup;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Component;
import com.vaadin.ui.GridLayout;

import java.util.Map;
import java.util.Objects;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.VSms;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;
import si.galsavo.webcommon.uiutils.common.FieldCreator;
import si.galsavo.webcommon.uiutils.search.SearchButtonsLayout;

public class SmsSearchViewImpl extends BaseViewWindowImpl implements SmsSearchView {

	private BeanFieldGroup<VSms> smsFilterForm;
	private FieldCreator<VSms> smsFilterFieldCreator;
	
	private GridLayout filterContent;
	private SearchButtonsLayout searchButtonsLayout;
	
	private SmsTableViewImpl smsTableViewImpl;
	
	/**
	 * Kept so setNnlocationIdVisible can show or hide it later.
	 */
	private Component nnlocationIdField;
	
	public SmsSearchViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, true);
	}

	@Override
	public void setViewCaption(String caption) {
		setCaption(caption);		
	}

	@Override
	public void init(VSms smsFilterData, Map<String, ListDataSource<?>> dataSourceMap) {
		initFormsAndFieldCreators(smsFilterData, dataSourceMap);
		initLayout();
	}
	
	private void initFormsAndFieldCreators(VSms smsFilterData, Map<String, ListDataSource<?>> dataSourceMap) {
		smsFilterForm = getProxy().getWebUtilityManager().createFormForBean(VSms.class, smsFilterData);
		smsFilterFieldCreator = new FieldCreator<>(VSms.class, smsFilterForm, dataSourceMap, getPresenterEventBus(),
				smsFilterData, getProxy().getFieldCreatorProxyData());
	}

	private void initLayout() {
		// Ten cells: the seven base filters fill row 0 (location, both dates, receiver, content)
		// and the start of row 1 (status, template). The three optional filters take the last
		// three cells.
		filterContent = new GridLayout(5, 2);
		filterContent.setSpacing(true);
		
		nnlocationIdField = smsFilterFieldCreator.createComponentByPropertyID("nnlocationId");
		
		Component dateCreatedFromField = smsFilterFieldCreator.createComponentByPropertyID("dateCreatedFrom");
		Component dateCreatedToField = smsFilterFieldCreator.createComponentByPropertyID("dateCreatedTo");

		Component receiverField = smsFilterFieldCreator.createComponentByPropertyID("receiver");
		Component contentField = smsFilterFieldCreator.createComponentByPropertyID("content");
		
		Component statusField = smsFilterFieldCreator.createComponentByPropertyID("status");
		
		Component idSmsTemplateField = smsFilterFieldCreator.createComponentByPropertyID("idSmsTemplate");
		
		// addComponents places components in order at the grid's next free cell, so this order
		// sets their positions.
		filterContent.addComponents(nnlocationIdField, dateCreatedFromField, dateCreatedToField, receiverField,
				contentField, statusField, idSmsTemplateField);
		
		getLayout().addComponent(getProxy().getWebUtilityManager().getFullSizedWrapperAndAlignWithin(filterContent, Alignment.MIDDLE_LEFT, true,
				getProxy().getStyleGenerator()));
		
		searchButtonsLayout = new SearchButtonsLayout(getPresenterEventBus(), getProxy().getLocale());
		getLayout().addComponent(searchButtonsLayout);	
	}

	@Override
	public void addBoatNameFilter() {
		Component boatNameField = smsFilterFieldCreator.createComponentByPropertyID("boatName");
		filterContent.addComponent(boatNameField);
	}
	
	@Override
	public void addKupciManagerFilter() {
		Component kupciManagerField = smsFilterFieldCreator.createComponentByPropertyID("kupciManager");
		filterContent.addComponent(kupciManagerField);
	}

	@Override
	public void addKupciVrstaFilter() {
		Component kupciVrstaField = smsFilterFieldCreator.createComponentByPropertyID("kupciVrsta");
		filterContent.addComponent(kupciVrstaField);
	}

	@Override
	public SmsTablePresenter addSmsTable(ProxyData proxyData, Class<?> callerClass, VSms smsFilterData) {
		// Each table gets a fresh bus for its own view events.
		EventBus localEventBus = new EventBus();
		smsTableViewImpl = new SmsTableViewImpl(localEventBus, getProxy());
		// The presenter's constructor initialises the table view, so the table is set up before it
		// is added below the filters.
		SmsTablePresenter smsTablePresenter = new SmsTablePresenter(getPresenterEventBus(), localEventBus, proxyData, smsTableViewImpl, callerClass, smsFilterData);
		getLayout().addComponent(smsTableViewImpl.getLazyCustomTable());
		return smsTablePresenter;
	}

	@Override
	public void clearAllFormFields() {
		// Clears each bound filter field. Boat, manager and type are checked for null because they
		// exist only when the presenter added them.
		smsFilterForm.getField("nnlocationId").setValue(null);
		smsFilterForm.getField("dateCreatedFrom").setValue(null);
		smsFilterForm.getField("dateCreatedTo").setValue(null);
		smsFilterForm.getField("receiver").setValue(null);
		smsFilterForm.getField("content").setValue(null);
		smsFilterForm.getField("status").setValue(null);
		smsFilterForm.getField("idSmsTemplate").setValue(null);
		if (Objects.nonNull(smsFilterForm.getField("boatName"))) {
			smsFilterForm.getField("boatName").setValue(null);
		}
		if (Objects.nonNull(smsFilterForm.getField("kupciManager"))) {
			smsFilterForm.getField("kupciManager").setValue(null);
		}
		if (Objects.nonNull(smsFilterForm.getField("kupciVrsta"))) {
			smsFilterForm.getField("kupciVrsta").setValue(null);
		}
	}
	
	@Override
	public void showResultsOnSearch() {
		//Nothing to be done here.
	}
	
	@Override
	public void setNnlocationIdVisible(boolean visible) {
		// Needs init to have run; nnlocationIdField is null until then.
		nnlocationIdField.setVisible(visible);
	}

	@Override
	public void setSearchButtonEnterKeyClickShortcut() {
		// The add and remove methods toggle Enter as a shortcut for Search.
		searchButtonsLayout.getSearchButton().addEnterShortcutListener();
	}

	@Override
	public void removeSearchButtonClickShortcut() {
		searchButtonsLayout.getSearchButton().removeEnterShortcutListener();
	}

	public SmsTableViewImpl getSmsTableView() {
		return smsTableViewImpl;
	}
}
