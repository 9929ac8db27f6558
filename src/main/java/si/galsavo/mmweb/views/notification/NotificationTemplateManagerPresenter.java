/*
 * Runs the notification template manager screen on top of the inherited search screen, adding
 * insert, edit and test actions, a checkbox column for picking several templates, and import and
 * export of templates. Events posted on the presenter bus reach the @Subscribe handlers, which
 * update the presenter's state and then ask the view to react. The single selected row drives edit
 * and test, while the checked list drives export. The checked list is the same instance the view's
 * checkbox column receives. After each change, setFieldsEnabledOrDisabled brings the buttons back
 * in line with that state.
 */
package si.galsavo.mmweb.views.notification;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import si.galsavo.common.data.FileByteData;
import si.galsavo.common.utils.NumberUtils;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.common.utils.Utils;
import si.galsavo.mm.entities.NotificationTemplate;
import si.galsavo.mm.entities.QueryDB;
import si.galsavo.mm.entities.VNotificationTemplate;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.exceptions.IrmException;
import si.galsavo.mm.utils.data.NotificationTemplateData;
import si.galsavo.mm.utils.data.QueryParameterData;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.events.main.NotificationTemplateEvents;
import si.galsavo.mmweb.events.main.QueryEvents;
import si.galsavo.webcommon.events.base.ColumnCheckBoxCheckedEvent;
import si.galsavo.webcommon.events.base.FileUploadedEvent;
import si.galsavo.webcommon.events.base.TableHeaderClickEvent;
import si.galsavo.webcommon.events.base.TableRightClickEvent;
import si.galsavo.webcommon.events.base.TableSelectionChangedEvent;

public class NotificationTemplateManagerPresenter extends NotificationTemplateSearchPresenter {

	/**
	 * Property id of the extra checkbox column, used both to add the column and to recognise
	 * clicks on its header.
	 */
	private static final String NOTIFICATION_TEMPLATE_COLUMN_ID = "notificationTemplateColumnId";

	private NotificationTemplateManagerView view;
	/**
	 * Set from TableSelectionChangedEvent and null when no template row is selected; edit, test
	 * and the form opener dereference it, and their buttons are enabled only while it is non-null.
	 */
	private VNotificationTemplate selectedNotificationTemplate;
	/**
	 * Templates ticked in the checkbox column, kept unique by id; this one instance is handed to
	 * the view's column, so it is only changed in place and never reassigned.
	 */
	private List<VNotificationTemplate> selectedNotificationTemplates;
	/**
	 * Starts false; each click on the checkbox column header flips it, and a successful import
	 * resets it to false.
	 */
	private boolean selectAll;
	
	public NotificationTemplateManagerPresenter(EventBus globalEventBus, EventBus presenterEventBus,
			ProxyData proxy, NotificationTemplateManagerView view, VNotificationTemplate notificationTemplateFilterData) {
		super(globalEventBus, presenterEventBus, proxy, view, notificationTemplateFilterData);
		this.view = view;
		// Created before init because addOrRemoveComponents passes this list to the view.
		this.selectedNotificationTemplates = new ArrayList<>();
		// Runs after the super constructor, so the table presenter already exists and has run its
		// first search.
		init();
	}
	
	private void init() {
		view.initView();
		addOrRemoveComponents();
		setFieldsEnabledOrDisabled();
	}
	
	private void addOrRemoveComponents() {
		view.addTableCheckBoxExtraColumn(NOTIFICATION_TEMPLATE_COLUMN_ID, selectedNotificationTemplates);
		// With selectAll false at startup, this only draws the empty-box header and clears the
		// still empty list.
		selectOrDeselectAllTemplates();
	}
	
	private void selectOrDeselectAllTemplates() {
		// The header shows a ticked box entity when everything is selected and an empty box entity
		// otherwise.
		view.setTableHeaderCaption(NOTIFICATION_TEMPLATE_COLUMN_ID, selectAll ? "&#x2611;" : "&#x2610;");
		if(selectAll) {
			selectAllNotificationTemplates();
		} else {
			// Deselecting also drops rows that were ticked one by one.
			selectedNotificationTemplates.clear();
		}
	}
	
	private void selectAllNotificationTemplates() {
		// Ids already in the list are skipped; for example, with id 5 ticked and results 5 and 6,
		// only 6 is added.
		for(VNotificationTemplate notificationTemplate : getNotificationTemplateTablePresenter().getAllResultList()) {
			if(getNotificationTemplateFromSelectedListById(notificationTemplate.getIdNotificationTemplate()) == null) {
				selectedNotificationTemplates.add(notificationTemplate);
			}
		}
	}
	
	/**
	 * Matches by id through NumberUtils.isEqualTo instead of by object identity, so a bean from a
	 * later search still finds its entry; returns null when no entry has that id.
	 */
	private VNotificationTemplate getNotificationTemplateFromSelectedListById(Long idNotificationTemplate) {
		for(VNotificationTemplate selectedNotificationTemplate : selectedNotificationTemplates) {
			if(NumberUtils.isEqualTo(selectedNotificationTemplate.getIdNotificationTemplate(), idNotificationTemplate)) {
				return selectedNotificationTemplate;
			}
		}
		return null;
	}
	
	private void setFieldsEnabledOrDisabled() {
		// Insert is always possible, edit and test need one selected row, and export needs at
		// least one ticked template.
		view.setInsertNotificationTemplateButtonEnabled(true);
		view.setEditNotificationTemplateButtonEnabled(Objects.nonNull(selectedNotificationTemplate));
		view.setTestNotificationTemplateButtonEnabled(Objects.nonNull(selectedNotificationTemplate));
		view.setExportNotificationTemplatesButtonEnabled(!Utils.isNullOrEmpty(selectedNotificationTemplates));
	}
	
	@Subscribe
	public void handleEvent(NotificationTemplateEvents.InsertNotificationTemplateEvent event) {
		// An empty entity opens the same form in insert mode.
		view.showNotificationTemplateFormView(new NotificationTemplate());
	}
	
	@Subscribe
	public void handleEvent(NotificationTemplateEvents.EditNotificationTemplateEvent event) {
		showNotificationTemplateFormViewFromSelectedObject();
	}
	
	private void showNotificationTemplateFormViewFromSelectedObject() {
		// Loads the full entity by id instead of using the table row; requires
		// selectedNotificationTemplate to be non-null.
		NotificationTemplate notificationTemplate = getEjbProxy().getUtils().findEntity(NotificationTemplate.class, 
				selectedNotificationTemplate.getIdNotificationTemplate());
		view.showNotificationTemplateFormView(notificationTemplate);
	}
	
	@Subscribe
	public void handleEvent(NotificationTemplateEvents.NotificationTemplateWriteToDBSuccessEvent event) {
		// Returns to the first page and searches again so a saved template shows up in the table.
		getNotificationTemplateTablePresenter().goToFirstPageAndSearch();
	}
	
	@Subscribe
	public void handleEvent(NotificationTemplateEvents.TestNotificationTemplateEvent event) {
		// A blank template text skips the lookup and leaves mainQuery null, which leads straight
		// to the tester.
		QueryDB mainQuery = StringUtils.isNotBlank(selectedNotificationTemplate.getTemplateValue()) ? 
				getQueryFromTemplateValue(selectedNotificationTemplate.getTemplateValue()) : null; 
		// If the template's query has active parameters, the parameter form opens first, and its
		// QueryParameterInsertedEvent later opens the tester; otherwise the tester opens at once
		// without parameters.
		if(mainQuery != null && getEjbProxy().getQueryParameter().countActiveQueryParameteryByIdQuery(mainQuery.getIdQuery()) > 0) {
			view.showQueryParameterInsertFormView(mainQuery.getIdQuery());					
		} else {
			showNotificationTemplateTesterProxyView(null);	
		}
	}
	
	private QueryDB getQueryFromTemplateValue(String templateValue) {
		// Only the first tag found in the template text names the query; with no tags there is no
		// query.
		List<String> templateTags = getEjbProxy().getTemplateManager().getTagsForTemplate(templateValue);
		if(Utils.isNullOrEmpty(templateTags)) {
			return null;
		}
		return getEjbProxy().getQueryDB().getActiveQueryByName(templateTags.get(0));
	}
	
	private void showNotificationTemplateTesterProxyView(List<QueryParameterData> parameters) {
		// Parameters are null when the tester opens without the parameter form.
		NotificationTemplateData notificationTemplateData = new NotificationTemplateData(
				selectedNotificationTemplate.getIdNotificationTemplate(), parameters);
		view.showNotificationTemplateTesterProxyView(notificationTemplateData);
	}
	
	@Subscribe
	public void handleEvent(QueryEvents.QueryParameterInsertedEvent event) {
		// The single inserted parameter is wrapped in a fixed-size one-element list.
		showNotificationTemplateTesterProxyView(Arrays.asList(event.getQueryParameter()));
	}
	
/**
 * 	Begin handle table events
 */
	@Subscribe
	public void handleEvent(TableSelectionChangedEvent event) {
		// Accepted only when the event's target class is VNotificationTemplate or a supertype of
		// it; any other selection, or an empty one, clears the current selection.
		if(event.getSelectedBean() != null && event.getTargetClass().isAssignableFrom(VNotificationTemplate.class)) {
			selectedNotificationTemplate = (VNotificationTemplate) event.getSelectedBean();
		} else {
			selectedNotificationTemplate = null;
		}
		// Buttons are updated first, and then selecting a row opens its edit form straight away.
		setFieldsEnabledOrDisabled();
		if(selectedNotificationTemplate != null) {
			showNotificationTemplateFormViewFromSelectedObject();
		}
	}
/**
 * 	End handle table events
 */

/**
 * 	Begin handle checkbox events
 */ 
	@Subscribe
	public void handleEvent(TableHeaderClickEvent event) {
		// Only clicks on the checkbox column header, compared after trimming, toggle select-all;
		// other headers are ignored here.
		if(StringUtils.areTrimmedStrEql((String) event.getPropertyId(), NOTIFICATION_TEMPLATE_COLUMN_ID)) {
			doActionOnSelectedColumnClick();
		}
	}
	
	private void doActionOnSelectedColumnClick() {
		selectAll = !selectAll;
		selectOrDeselectAllTemplatesAndRefresh();
	}
	
	private void selectOrDeselectAllTemplatesAndRefresh() {
		// The list is changed before the search, so the redrawn checkbox column reflects it, and
		// the buttons are updated last.
		selectOrDeselectAllTemplates();
		getNotificationTemplateTablePresenter().search();
		setFieldsEnabledOrDisabled();
	}
	
	@Subscribe
	public void handleEvent(ColumnCheckBoxCheckedEvent event) {
		// Ignores events without a bean or whose bean class is not VNotificationTemplate or a
		// supertype of it.
		if(event.getBean() == null || !event.getBean().getClass().isAssignableFrom(VNotificationTemplate.class)) {
			return;
		}
		
		VNotificationTemplate notificationTemplate = (VNotificationTemplate) event.getBean();
		if(event.isChecked()) {
			// Adds only when the id is not already present, so ids stay unique.
			if(getNotificationTemplateFromSelectedListById(notificationTemplate.getIdNotificationTemplate()) == null) {
				selectedNotificationTemplates.add(notificationTemplate);
			}
		} else {
			// The stored entry is found by id, so it is removed even when the event carries a
			// different bean instance.
			VNotificationTemplate templateToRemove = getNotificationTemplateFromSelectedListById(notificationTemplate.getIdNotificationTemplate());
			selectedNotificationTemplates.remove(templateToRemove);
		}
		setFieldsEnabledOrDisabled();
	}
/**
 * 	End handle checkbox events
 */
	
	@Subscribe
	public void handleEvent(NotificationTemplateEvents.ExportNotificationTemplatesEvent event) {
		try {
			// Sends the ticked templates' ids, in list order, for conversion into a byte array; a
			// CheckException is shown as a warning and an IrmException as an error.
			byte[] byteExportData = getEjbProxy().getNotificationTemplate().
					getNotificationTemplateTransferDataFromIdList(getMarinaProxy(), getIdTemplateListFromSelectedTemplates());
			// The exported bytes go with the confirmation question as a file named
			// NOTIFICATION_TEMPLATE_EXPORT.ser.
			view.showQuestion(null, getProxy().getTranslation("ARE_YOU_SURE_YOU_WANT_TO_DO_THIS_ACTION"), 
					new FileByteData("NOTIFICATION_TEMPLATE_EXPORT.ser", byteExportData));
		} catch(CheckException e) {
			view.showWarning(e.getMessage());
		} catch (IrmException e) {
			view.showError(e.getMessage());
		}
	}
	
	private List<Long> getIdTemplateListFromSelectedTemplates() {
		List<Long> idTemplateList = new ArrayList<>();
		for(VNotificationTemplate notificationTemplate : selectedNotificationTemplates) {
			idTemplateList.add(notificationTemplate.getIdNotificationTemplate());
		}
		return idTemplateList;
	}
	
	@Subscribe
	public void handleEvent(FileUploadedEvent event) {
		try {
			// Stores the templates from the uploaded file; only on success are the ticks cleared,
			// the table searched again and a notice shown, while a failure leaves the selection as
			// it was.
			getEjbProxy().getNotificationTemplate().
					writeNotificationTemplateTransferDataInFileToDatabase(getMarinaProxy(), event.getFile());
			selectAll = false;
			selectOrDeselectAllTemplatesAndRefresh();
			view.showNotification(getProxy().getTranslation("OPERATION_COMPLETED"));
		} catch(CheckException e) {
			view.showWarning(e.getMessage());
		} catch (IrmException e) {
			view.showError(e.getMessage());
		}
	}
	
	@Subscribe
	public void handleEvent(TableRightClickEvent event) {
		// Uses the same class check as row selection, then opens the quick options for the fully
		// loaded entity under the same caption the search screen uses.
		if(event.getSelectedBean() != null && event.getTargetClass().isAssignableFrom(VNotificationTemplate.class)) {
			VNotificationTemplate vNotificationTemplate = (VNotificationTemplate) event.getSelectedBean();
			NotificationTemplate notificationTemplate = getEjbProxy().getUtils().findEntity(NotificationTemplate.class, 
					vNotificationTemplate.getIdNotificationTemplate());
			view.showCodebookQuickOptionsView(
					new StringBuilder(String.valueOf(getProxy().getTranslation("TEMPLATE_NP"))).append(" - ")
							.append(getProxy().getTranslation("NOTIFICATION_NS")).toString(),
					notificationTemplate);
		}
	}
}
