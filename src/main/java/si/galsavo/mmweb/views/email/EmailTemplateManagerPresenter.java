/*
 * Runs the email template manager screen on top of the inherited search presenter. It handles
 * events from the presenter bus and answers them by calling the view. It keeps two kinds of
 * selection. One is the single table row that the edit, timer and test actions work on. The other
 * is a list of checked templates used for export, which is shared with the view's checkbox column.
 * Testing takes two steps when the template's first tag names an active query that has active
 * parameters: the parameter form opens first, and its QueryParameterInsertedEvent then opens the
 * tester.
 */
package si.galsavo.mmweb.views.email;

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
import si.galsavo.mm.entities.EmailTemplate;
import si.galsavo.mm.entities.QueryDB;
import si.galsavo.mm.entities.VEmailTemplate;
import si.galsavo.mm.enums.RightsPravica;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.exceptions.IrmException;
import si.galsavo.mm.utils.data.EmailTemplateData;
import si.galsavo.mm.utils.data.QueryParameterData;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.events.main.EmailTemplateEvents;
import si.galsavo.mmweb.events.main.QueryEvents;
import si.galsavo.webcommon.events.base.ColumnCheckBoxCheckedEvent;
import si.galsavo.webcommon.events.base.FileUploadedEvent;
import si.galsavo.webcommon.events.base.TableHeaderClickEvent;
import si.galsavo.webcommon.events.base.TableRightClickEvent;
import si.galsavo.webcommon.events.base.TableSelectionChangedEvent;

public class EmailTemplateManagerPresenter extends EmailTemplateSearchPresenter {

	/**
	 * Property id of the extra checkbox column. Creating the column, setting its header caption
	 * and filtering header clicks all use this value, so they must stay the same.
	 */
	private static final String EMAIL_TEMPLATE_COLUMN_ID = "emailTemplateColumnId";

	private EmailTemplateManagerView view;
	/**
	 * Table row currently selected. It is null when nothing is selected or the selected bean is
	 * not a template. The edit, timer and test handlers read it, and their buttons are enabled
	 * only while it is non-null.
	 */
	private VEmailTemplate selectedEmailTemplate;
	/**
	 * Checked templates, unique by id. The same instance is handed to the view's checkbox column,
	 * so it must exist before init runs and is only changed in place, never replaced.
	 */
	private List<VEmailTemplate> selectedEmailTemplates;

	/**
	 * Toggled by clicks on the checkbox column header. It starts false, so the checked list starts
	 * empty and the header shows an empty box.
	 */
	private boolean selectAll;

	public EmailTemplateManagerPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, EmailTemplateManagerView view,
			VEmailTemplate emailTemplateFilterData) {
		super(globalEventBus, presenterEventBus, proxy, view, emailTemplateFilterData);
		this.view = view;
		this.selectedEmailTemplates = new ArrayList<>();
		init();
	}

	/**
	 * initView must run first, because it creates the buttons that the enable and visibility
	 * setters use next.
	 */
	private void init() {
		view.initView();
		addOrRemoveComponents();
		setFieldsEnabledOrDisabled();
		setFieldsVisibility();
	}

	private void addOrRemoveComponents() {
		view.addTableCheckBoxExtraColumn(EMAIL_TEMPLATE_COLUMN_ID, selectedEmailTemplates);
		selectOrDeselectAllTemplates();
	}

	/**
	 * The header shows a checked-box or empty-box character reference to match the flag. True adds
	 * every row of the current result list. False clears the whole list, including rows that were
	 * checked one by one.
	 */
	private void selectOrDeselectAllTemplates() {
		view.setTableHeaderCaption(EMAIL_TEMPLATE_COLUMN_ID, selectAll ? "&#x2611;" : "&#x2610;");
		if(selectAll) {
			selectAllTemplates();
		} else {
			selectedEmailTemplates.clear();
		}
	}

	private void selectAllTemplates() {
		// Only rows whose id is not already in the list are appended, so there are no duplicates.
		// For example, with {4} checked and results 3, 4, 5, the list becomes 4, 3, 5.
		for(VEmailTemplate emailTemplate : getEmailTemplateTablePresenter().getAllResultList()) {
			if(getEmailTemplateFromSelectedListById(emailTemplate.getIdEmailTemplate()) == null) {
				selectedEmailTemplates.add(emailTemplate);
			}
		}
	}

	/**
	 * Linear scan comparing ids with NumberUtils.isEqualTo. It returns the list's own instance, so
	 * a later remove works even when an event carries a different object for the same row. Returns
	 * null when no entry matches.
	 */
	private VEmailTemplate getEmailTemplateFromSelectedListById(Long idEmailTemplate) {
		for(VEmailTemplate selectedEmailtemplate : selectedEmailTemplates) {
			if(NumberUtils.isEqualTo(selectedEmailtemplate.getIdEmailTemplate(), idEmailTemplate)) {
				return selectedEmailtemplate;
			}
		}
		return null;
	}

	/**
	 * The single-row actions need a selected row, and export needs at least one checked template.
	 * Insert is always enabled.
	 */
	private void setFieldsEnabledOrDisabled() {
		view.setInsertEmailTemplateButtonEnabled(true);
		view.setEditEmailTemplateButtonEnabled(selectedEmailTemplate != null);
		view.setEditEmailTemplateTimersButtonEnabled(selectedEmailTemplate != null);
		view.setTestEmailTemplateButtonEnabled(selectedEmailTemplate != null);
		view.setExportEmailTemplatesButtonEnabled(!Utils.isNullOrEmpty(selectedEmailTemplates));
	}

	private void setFieldsVisibility() {
		// The timers button shows only when both conditions hold: isMarinaMaster and the TIMERS
		// right.
		view.setEditEmailTemplateTimersButtonVisible(getProxy().isMarinaMaster() && getProxy().doesUserHaveRight(RightsPravica.TIMERS));
	}

	@Subscribe
	public void handleEvent(EmailTemplateEvents.InsertEmailTemplateEvent event) {
		view.showEmailTemplateFormView(new EmailTemplate());
	}

	@Subscribe
	public void handleEvent(EmailTemplateEvents.EditEmailTemplateEvent event) {
		showEmailTemplateFormViewFromSelectedEmailTemplate();
	}

	/**
	 * Loads the full entity by the row's id instead of passing the table row on to the form.
	 */
	private void showEmailTemplateFormViewFromSelectedEmailTemplate() {
		EmailTemplate emailTemplate = getEjbProxy().getUtils().findEntity(EmailTemplate.class, selectedEmailTemplate.getIdEmailTemplate());
		view.showEmailTemplateFormView(emailTemplate);
	}

	@Subscribe
	public void handleEvent(EmailTemplateEvents.ShowEmailTemplateTimerViewEvent event) {
		view.showEmailTemplateTimerView(selectedEmailTemplate.getIdEmailTemplate());
	}

	@Subscribe
	public void handleEvent(EmailTemplateEvents.ShowEmailAttachmentsDataShowerViewEvent event) {
		// A blank template value gives no query. Otherwise the query is looked up from the first
		// tag. If it exists and has more than zero active parameters, the parameter form is shown.
		// In every other case the tester opens at once with null parameters.
		QueryDB mainQuery = StringUtils.isNotBlank(selectedEmailTemplate.getTemplateValue()) ? getQueryFromTemplateValue(selectedEmailTemplate.getTemplateValue()) : null;
		
		if(Objects.nonNull(mainQuery) && getEjbProxy().getQueryParameter().countActiveQueryParameteryByIdQuery(mainQuery.getIdQuery()) > 0L) {
			view.showQueryParameterInsertFormView(mainQuery.getIdQuery());
		} else {
			showEmailTemplateTesterProxyView(null);
		}
	}

	private QueryDB getQueryFromTemplateValue(String templateValue) {
		// Only the first tag is used. A null or empty tag list gives null.
		List<String> templateTags = getEjbProxy().getTemplateManager().getTagsForTemplate(templateValue);
		if(Utils.isNullOrEmpty(templateTags)) {
			return null;
		} else {
			return getEjbProxy().getQueryDB().getActiveQueryByName(templateTags.get(0));
		}
	}

	private void showEmailTemplateTesterProxyView(List<QueryParameterData> parameters) {
		EmailTemplateData emailTemplateData = new EmailTemplateData(selectedEmailTemplate.getIdEmailTemplate(), parameters);
		view.showEmailTemplateTesterProxyView(emailTemplateData);
	}

	@Subscribe
	public void handleEvent(QueryEvents.QueryParameterInsertedEvent event) {
		// The single inserted parameter is wrapped in a one-element list for the tester.
		showEmailTemplateTesterProxyView(Arrays.asList(event.getQueryParameter()));
	}

	@Subscribe
	public void handleEvent(EmailTemplateEvents.EmailTemplateWriteToDBSuccessEvent event) {
		// Searches again so the table shows the saved template.
		getEmailTemplateTablePresenter().search();
	}

	@Subscribe
	public void handleEvent(TableSelectionChangedEvent event) {
		// An empty selection, or a bean that is not a template, clears the selection, which
		// disables the single-row buttons.
		if(event.getSelectedBean() != null && event.getTargetClass().isAssignableFrom(VEmailTemplate.class)) {
			selectedEmailTemplate = (VEmailTemplate) event.getSelectedBean();
		} else {
			selectedEmailTemplate = null;
		}
		setFieldsEnabledOrDisabled();
		// Selecting a row also opens its form at once, after the buttons have been updated.
		if(Objects.nonNull(selectedEmailTemplate)) {
			showEmailTemplateFormViewFromSelectedEmailTemplate();
		}
	}

	@Subscribe
	public void handleEvent(TableRightClickEvent event) {
		if(event.getSelectedBean() != null && event.getTargetClass().isAssignableFrom(VEmailTemplate.class)) {
			VEmailTemplate emailTemplate = (VEmailTemplate) event.getSelectedBean();
			view.showEmailTemplateQuickOptionsView(emailTemplate);
		}
	}

	@Subscribe
	public void handleEvent(TableHeaderClickEvent event) {
		// The property id is cast to String. Clicks on any other header are ignored.
		if(StringUtils.areTrimmedStrEql((String) event.getPropertyId(), EMAIL_TEMPLATE_COLUMN_ID)) {
			doActionOnSelectedColumnClick();
		}
	}

	private void doActionOnSelectedColumnClick() {
		selectAll = !selectAll;
		selectOrDeselectAllTemplatesAndRefresh();
	}

	/**
	 * The list and caption are updated first. The search then redraws the table so the checkbox
	 * column matches the list. The export button state is refreshed last.
	 */
	private void selectOrDeselectAllTemplatesAndRefresh() {
		selectOrDeselectAllTemplates();
		getEmailTemplateTablePresenter().search();
		setFieldsEnabledOrDisabled();
	}

	@Subscribe
	public void handleEvent(ColumnCheckBoxCheckedEvent event) {
		if (event.getBean() == null || !event.getBean().getClass().isAssignableFrom(VEmailTemplate.class)) {
			return;
		}
		VEmailTemplate emailTemplate = (VEmailTemplate) event.getBean();
		// Checking adds a template only once per id. Unchecking removes the matching list entry;
		// if there is none, remove(null) leaves the list unchanged.
		if (event.isChecked()) {
			if (getEmailTemplateFromSelectedListById(emailTemplate.getIdEmailTemplate()) == null) {
				selectedEmailTemplates.add(emailTemplate);
			}
		} else {
			VEmailTemplate emailTemplateToRemove = getEmailTemplateFromSelectedListById(emailTemplate.getIdEmailTemplate());
			selectedEmailTemplates.remove(emailTemplateToRemove);
		}
		setFieldsEnabledOrDisabled();
	}

	@Subscribe
	public void handleEvent(EmailTemplateEvents.ExportEmailTemplatesEvent event) {
		try {
			// Ids are exported in list order. The resulting bytes are offered through the question
			// dialog as EMAIL_TEMPLATE_EXPORT.ser. A CheckException shows a warning and an
			// IrmException shows an error, and nothing is offered.
			byte[] byteExportData = getEjbProxy().getEmailTemplate().getEmailTemplateTransferDataFromIdEmailTemplateList(getMarinaProxy(), getIdEmailTemplateListFromSelectedTemplates());
			view.showQuestion(null, getProxy().getTranslation("ARE_YOU_SURE_YOU_WANT_TO_DO_THIS_ACTION"), new FileByteData(
					"EMAIL_TEMPLATE_EXPORT.ser", byteExportData));
		} catch (CheckException e) {
			view.showWarning(e.getMessage());
		} catch (IrmException e) {
			view.showError(e.getMessage());
		}
	}

	/**
	 * Collects ids in selection order. For example, checking 7 and then 3 gives [7, 3].
	 */
	private List<Long> getIdEmailTemplateListFromSelectedTemplates() {
		List<Long> idEmailTemplateList = new ArrayList<>();
		for (VEmailTemplate emailTemplate : selectedEmailTemplates) {
			idEmailTemplateList.add(emailTemplate.getIdEmailTemplate());
		}
		return idEmailTemplateList;
	}

	@Subscribe
	public void handleEvent(FileUploadedEvent event) {
		try {
			// After a successful import it reapplies the current select-all flag, refreshes the
			// table and notifies the user. On failure only the warning or error is shown.
			getEjbProxy().getEmailTemplate().writeEmailTemplateTransferDataInFileToDatabase(getMarinaProxy(), event.getFile());
			selectOrDeselectAllTemplatesAndRefresh();
			view.showNotification(getProxy().getTranslation("OPERATION_COMPLETED"));
		} catch (CheckException e) {
			view.showWarning(e.getMessage());
		} catch (IrmException e) {
			view.showError(e.getMessage());
		}
	}

}
