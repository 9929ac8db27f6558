/*
 * Builds a window for filtering email templates. init creates a form bound to the filter bean and
 * a field creator over it, then lays out seven filter fields in one row above a bar of search
 * buttons. addEmailTemplateTable later adds a lazily loaded table with its own presenter below
 * them. Field and button events go to the presenter event bus, while the table view and its
 * presenter share a private bus. init must run before clearAllFormFields, setFieldEnabledById or
 * setFieldVisibleById, since those read the form that init creates.
 */
package si.galsavo.mmweb.views.email;

import com.google.common.eventbus.EventBus;
import com.vaadin.data.fieldgroup.BeanFieldGroup;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Component;
import com.vaadin.ui.HorizontalLayout;
import com.vaadin.ui.VerticalLayout;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.VEmailTemplate;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.uiutils.common.cellstylegenerator.EmailTemplateCellStyleGenerator;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;
import si.galsavo.webcommon.uiutils.common.FieldCreator;
import si.galsavo.webcommon.uiutils.search.SearchButtonsLayout;

public class EmailTemplateSearchViewImpl extends BaseViewWindowImpl implements EmailTemplateSearchView {
	
	private BeanFieldGroup<VEmailTemplate> emailTemplateFilterForm;
	private FieldCreator<VEmailTemplate> emailTemplateFilterFieldCreator;
	private SearchButtonsLayout searchButtonsLayout;
	private EmailTemplateTableViewImpl emailTemplateTableViewImpl;
	
	public EmailTemplateSearchViewImpl(EventBus eventBus, ProxyViewData proxy) {
		super(eventBus, proxy, true, 900);
	}

	@Override
	public void setViewCaption(String viewCaption) {
		setCaption(viewCaption);
	}

	@Override
	public void init(VEmailTemplate emailTemplateFilterData, Map<String, ListDataSource<?>> dataSourceMap) {
		initFormsAndFieldCreators(emailTemplateFilterData, dataSourceMap);
		initLayout();
	}
	
	/**
	 * The field creator is built over the same form and filter bean, so every component it creates
	 * edits emailTemplateFilterData through emailTemplateFilterForm. For that reason the form has
	 * to exist before the creator is made.
	 */
	private void initFormsAndFieldCreators(VEmailTemplate emailTemplateFilterData, Map<String, ListDataSource<?>> dataSourceMap) {
		emailTemplateFilterForm = getProxy().getWebUtilityManager().createFormForBean(VEmailTemplate.class, emailTemplateFilterData);
		emailTemplateFilterFieldCreator = new FieldCreator<VEmailTemplate>(VEmailTemplate.class, emailTemplateFilterForm, dataSourceMap, getPresenterEventBus(), emailTemplateFilterData, getProxy().getFieldCreatorProxyData());
	}

	private void initLayout() {
		VerticalLayout content = getProxy().getWebUtilityManager().createVerticalLayoutWithBorder(getProxy().getStyleGenerator());
		getLayout().addComponent(content);
		
		// Each string is a property ID that the field creator resolves on VEmailTemplate. Four of
		// the same IDs are looked up again with getField in clearAllFormFields, so a renamed
		// property must be changed in both places.
		Component nnlocationIdField = emailTemplateFilterFieldCreator.createComponentByPropertyID("nnlocationId");
		Component typeField = emailTemplateFilterFieldCreator.createComponentByPropertyID("type");
		Component nameField = emailTemplateFilterFieldCreator.createComponentByPropertyID("name");
		Component subjectField = emailTemplateFilterFieldCreator.createComponentByPropertyID("subject");
		Component contentField = emailTemplateFilterFieldCreator.createComponentByPropertyID("content");
		Component userSelectableField = emailTemplateFilterFieldCreator.createComponentByPropertyID("userSelectable");
		Component actField = emailTemplateFilterFieldCreator.createComponentByPropertyID("act");
		// Only name, subject, content and act get width 100; nnlocationId, type and userSelectable
		// keep the width the field creator gives them.
		getProxy().getWebUtilityManager().setWidthToComponents(100, nameField, subjectField, contentField, actField);

		HorizontalLayout filtersLayout = new HorizontalLayout();
		filtersLayout.setSpacing(true);
		filtersLayout.addComponents(nnlocationIdField, typeField, nameField, subjectField, contentField, userSelectableField, actField);
		// userSelectable and act are pinned to the bottom of the row instead of the layout's
		// default top-left slot, so they line up with the lower edge of the other fields.
		filtersLayout.setComponentAlignment(userSelectableField, Alignment.BOTTOM_LEFT);
		filtersLayout.setComponentAlignment(actField, Alignment.BOTTOM_LEFT);
		content.addComponent(filtersLayout);
		
		// The search buttons post to the same presenter event bus as the filter fields and take
		// the proxy's locale.
		searchButtonsLayout = new SearchButtonsLayout(getPresenterEventBus(), getProxy().getLocale());
		getLayout().addComponent(searchButtonsLayout);
	}
	
	/**
	 * A new EventBus joins only this table view and its presenter, so table events stay off the
	 * search view's bus. The presenter still gets the search view's presenter bus for wider
	 * events.
	 */
	@Override
	public EmailTemplateTablePresenter addEmailTemplateTable(ProxyData proxy, VEmailTemplate emailTemplateFilterData) {
		EventBus localEventBus = new EventBus();
		emailTemplateTableViewImpl = new EmailTemplateTableViewImpl(localEventBus, getProxy());
		EmailTemplateTablePresenter emailTemplateTablePresenter = 
				new EmailTemplateTablePresenter(getPresenterEventBus(), localEventBus, proxy, emailTemplateTableViewImpl, emailTemplateFilterData, 15);
		// The style generator is set on the inner table after the presenter is built. Because the
		// table is added to the layout last, it appears below the search buttons.
		emailTemplateTableViewImpl.getLazyCustomTable().getCustomTable().setCellStyleGenerator(new EmailTemplateCellStyleGenerator());
		getLayout().addComponent(emailTemplateTableViewImpl.getLazyCustomTable());
		return emailTemplateTablePresenter;
	}
	
	/**
	 * Only type, name, subject and content are reset; nnlocationId, userSelectable and act keep
	 * their current values.
	 */
	@Override
	public void clearAllFormFields() {
		emailTemplateFilterForm.getField("type").setValue(null);
		emailTemplateFilterForm.getField("name").setValue(null);
		emailTemplateFilterForm.getField("subject").setValue(null);
		emailTemplateFilterForm.getField("content").setValue(null);
	}
	
	@Override
	public void showResultsOnSearch() {}
	
	public EmailTemplateTableViewImpl getEmailTemplateTableView() {
		return emailTemplateTableViewImpl;
	}
	
	public SearchButtonsLayout getSearchButtonsLayout() {
		return searchButtonsLayout;
	}

	/**
	 * The id is a form property ID such as "name", resolved through the bound form rather than
	 * through the components built in initLayout.
	 */
	@Override
	public void setFieldEnabledById(String id, boolean value) {
		emailTemplateFilterForm.getField(id).setEnabled(value);
	}

	@Override
	public void setFieldVisibleById(String id, boolean value) {
		emailTemplateFilterForm.getField(id).setVisible(value);
	}
}
