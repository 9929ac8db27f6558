/*
 * Drives the email search window: it fills defaults into a shared VEmail filter bean, has the view
 * build the form and results table around that bean, then picks a starting tab and runs the first
 * search. Each tab stands for a status group, and choosing one rewrites the status fields of the
 * same filter object and searches again from page one. The table presenter is handed that same
 * filter instance, and the search calls here pass no other criteria. Init order matters: the
 * unread checkbox and the table must exist before visibility is set or a search is started.
 */
package si.galsavo.mmweb.views.email;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.common.enums.YesNoKey;
import si.galsavo.common.utils.NumberUtils;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.mm.entities.NnemailStatus;
import si.galsavo.mm.entities.NnemailStatus.EmailStatus;
import si.galsavo.mm.entities.NnemailStatus.EmailStatusGroup;
import si.galsavo.mm.entities.Nnlocation;
import si.galsavo.mm.entities.VEmail;
import si.galsavo.mm.enums.RightsPravica;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.webcommon.events.base.ButtonClearClickedEvent;
import si.galsavo.webcommon.events.base.ButtonSearchClickedEvent;
import si.galsavo.webcommon.events.base.TabSelectionChangedEvent;

public class EmailSearchPresenter extends BasePresenter {

	/**
	 * Tab ids are shared with the view, which tags each tab component with one, and tab change
	 * events carry them back to handleEvent.
	 */
	public static final String RECEIVED_EMAIL_TAB_ID = "receivedEmailTabId";
	public static final String SENT_EMAIL_TAB_ID = "sentEmailTabId";
	public static final String ERROR_EMAIL_TAB_ID = "errorSentEmailTabId";
	public static final String NOT_YET_SENT_EMAIL_TAB_ID = "notYetSentEmailTabId";
	public static final String DRAFT_EMAIL_TAB_ID = "draftEmailTabId";
	public static final String PRINTED_EMAIL_TAB_ID = "printedEmailTabId";

	private EmailSearchView view;
	/**
	 * This is the single filter bean for the window: the form is bound to it, the table presenter
	 * receives it, and tab handling rewrites its status fields in place.
	 */
	private VEmail emailFilterData;
	private EmailTablePresenter emailTablePresenter;

	public EmailSearchPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy,
			EmailSearchView view, VEmail emailFilterData) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		this.emailFilterData = emailFilterData;
		init();
	}

	private void init() {
		view.setViewCaption(getViewCaption());
		// Defaults go in before view.init binds the form, so the fields open showing them.
		setDefaultFilterValues();
		view.init(emailFilterData, getDataSourceMap());
		addOrReplaceComponents();
		setFieldsEnabledOrDisabled();
		setFieldsVisibility();
		selectProperTab();
	}

	public String getViewCaption() {
		return getProxy().getTranslation("EMAIL_NP");
	}

	/**
	 * Only empty values get defaults, so a filter passed in pre-filled keeps its choices;
	 * statusExclude is the exception and is always forced to DELETED. With no group given RECEIVED
	 * is used, so a fresh filter ends with status RECEIVED_OK, systemGenerated false and no status
	 * list.
	 */
	private void setDefaultFilterValues() {
	    if (Objects.isNull(emailFilterData.getNnlocationId())
	    		&& getEjbProxy().getSettings().isMarinaLocationsModule(false)) {
	        emailFilterData.setNnlocationId(getMarinaProxy().getLocationId());
	    }
	    if (Objects.isNull(emailFilterData.getLocationCanBeEmpty())) {
	        emailFilterData.setLocationCanBeEmpty(true);
	    }
	    if(Objects.isNull(emailFilterData.getExcludeConfidential())) {
	        // Users without the confidential right default to excluding confidential emails, and
	        // users with it default to seeing them.
	        emailFilterData.setExcludeConfidential(!getMarinaProxy().doesUserHaveRight(RightsPravica.CONFIDENTIAL_EMAILS));
	    }
	    if(emailFilterData.getStatusGroup() == null) {
	        emailFilterData.setStatusGroup(EmailStatusGroup.RECEIVED.getCode());
	    }
	    emailFilterData.setStatusExclude(EmailStatus.DELETED.getCode());
		EmailStatusGroup statusGroup = EmailStatusGroup.fromCode(emailFilterData.getStatusGroup());
		switch (statusGroup) {
			case ERROR:
				setFilterValuesForErrorEmails(emailFilterData);
				break;
			case NOT_YET_SENT:
				setFilterValuesForNotYetSentEmails();
				break;
			case SENT:
				setFilterValuesForSentEmails();
				break;
			case RECEIVED:
				setFilterValuesForReceivedEmails();
				break;
			case DRAFT:
				setFilterValuesForDrafts();
				break;
			case PRINTED:
				setFilterValuesForPrintedEmails();
				break;
			// Any other group falls back to the sent filter values.
			default:
				setFilterValuesForSentEmails();
				break;
		}
	}

	/**
	 * Each group method sets all three of status, systemGenerated and statusList, clearing the
	 * ones it does not use, so switching tabs never leaves a previous group's criterion behind.
	 */
	private void setFilterValuesForReceivedEmails() {
	    emailFilterData.setStatus(EmailStatus.RECEIVED_OK.getCode());
	    emailFilterData.setSystemGenerated(false);
	    emailFilterData.setStatusList(null);
	}

	private void setFilterValuesForSentEmails() {
	    emailFilterData.setStatus(null);
	    emailFilterData.setSystemGenerated(null);
	    emailFilterData.setStatusList(Arrays.asList(EmailStatus.SENT_OK.getCode()));
	}

	/**
	 * It takes the bean as a parameter, unlike its siblings, so isAnyErrorEmailPresent can apply
	 * it to a separate VEmail.
	 */
	private void setFilterValuesForErrorEmails(VEmail emailFilterData) {
	    emailFilterData.setStatus(null);
	    emailFilterData.setSystemGenerated(null);
	    emailFilterData.setStatusList(Arrays.asList(EmailStatus.ERROR.getCode()));
	}

	/**
	 * Not yet sent is limited to system-generated mails with status NOT_SENT.
	 */
	private void setFilterValuesForNotYetSentEmails() {
	    emailFilterData.setStatus(null);
	    emailFilterData.setSystemGenerated(true);
	    emailFilterData.setStatusList(Arrays.asList(EmailStatus.NOT_SENT.getCode()));
	}
	
	private void setFilterValuesForDrafts() {
	    emailFilterData.setStatus(EmailStatus.DRAFT.getCode());
	    emailFilterData.setSystemGenerated(null);
	    emailFilterData.setStatusList(null);
	}

	private void setFilterValuesForPrintedEmails() {
	    emailFilterData.setStatus(EmailStatus.PRINTED.getCode());
	    emailFilterData.setSystemGenerated(null);
	    emailFilterData.setStatusList(null);
	}

	/**
	 * The keys are the bean property ids the view's field creator receives: locations active for
	 * the current user, and email status entries filtered on akt equal to the YES value.
	 */
	public Map<String, ListDataSource<?>> getDataSourceMap() {
		Map<String, ListDataSource<?>> dataSourceMap = new HashMap<>();
		dataSourceMap.put("nnlocationId",
					new ListDataSource<>(getEjbProxy().getLocation().getActiveLocationsForUser(getProxy().getNuser()), Nnlocation.class));
		dataSourceMap.put("status",
					new ListDataSource<>(getProxy().getEjbProxy().getSifranti()
							.getAllActiveEntries(NnemailStatus.class, "akt", YesNoKey.YES.engVal(), false), NnemailStatus.class));
		return dataSourceMap;
	}

	private void addOrReplaceComponents() {
		addFields();
		// The returned table presenter is kept so tab changes and the search button can restart
		// its search.
		emailTablePresenter = view.addEmailTable(getProxy(), emailFilterData);
	}

	private void addFields() {
		// The location field exists only with the marina locations module on, and
		// setFieldsEnabledOrDisabled checks the same setting before touching it. With it on, nine
		// components are added to the 6 by 2 grid's twelve cells.
		if(getEjbProxy().getSettings().isMarinaLocationsModule(false)) {
			view.addFieldById("nnlocationId");
		}
		view.addFieldById("datumKreiranjaOd");
		view.addFieldById("datumKreiranjaDo");
		view.addFieldById("posiljatelj");
		view.addFieldById("prejemnik");
		view.addFieldById("zadeva");
		view.addFieldById("tekst");
		view.addFieldById("notConnectedToCustomer");
		view.addShowOnlyUnreadField();
	}

	private void setFieldsEnabledOrDisabled() {
		if(getEjbProxy().getSettings().isMarinaLocationsModule(false)) {
			// Location is editable only for users with the switch-location right, so other users
			// cannot change the location shown.
			view.setFieldEnabledById("nnlocationId", getProxy().doesUserHaveRight(RightsPravica.SWITCH_LOCATION));
		}
	}

	/**
	 * The checkbox is shown only while status equals RECEIVED_OK, which only the received group
	 * sets; addShowOnlyUnreadField must have run first.
	 */
	private void setFieldsVisibility() {
		view.setShowOnlyUnreadFieldVisible(NumberUtils.isEqualTo(
				emailFilterData.getStatus(), EmailStatus.RECEIVED_OK.getCode()));
	}

	/**
	 * The tab of the filter's status group is selected. The TabSheet already shows the first
	 * (received) tab, so selecting it again fires no change event and the search is run here.
	 * Switching to the error tab fires the tab event, whose handler searches.
	 */
	private void selectProperTab() {
		if (getProxy().isPcVersion()) {
		    // Open the error tab first when there are emails that failed to send
		    if(emailFilterData.getEmailStatusGroup().isError() || isAnyErrorEmailPresent()) {
				// No search is run here. Example: a filter in RECEIVED with three failed mails
				// gets a count of 3, the error tab opens, and its handler switches the filter to
				// ERROR and searches.
				view.selectTabById(ERROR_EMAIL_TAB_ID);
		    } else {
				view.selectTabById(getTabIdForStatusGroup(emailFilterData.getEmailStatusGroup()));
				emailTablePresenter.goToFirstPageAndSearch();
		    }
		} else {
			// Outside the PC version no tab is selected, and the search runs with the group set by
			// the defaults.
			emailTablePresenter.goToFirstPageAndSearch();
		}
	}

	/**
	 * ERROR has no case because selectProperTab handles it before calling this; SENT and any other
	 * group get the sent tab.
	 */
	private String getTabIdForStatusGroup(EmailStatusGroup statusGroup) {
		switch (statusGroup) {
			case RECEIVED:
				return RECEIVED_EMAIL_TAB_ID;
			case NOT_YET_SENT:
				return NOT_YET_SENT_EMAIL_TAB_ID;
			case DRAFT:
				return DRAFT_EMAIL_TAB_ID;
			case PRINTED:
				return PRINTED_EMAIL_TAB_ID;
			default:
				return SENT_EMAIL_TAB_ID;
		}
	}

	/**
	 * It counts error mails under the current criteria but with the error group, using a new
	 * VEmail built from the filter. The local name shadows the field, so the window's filter keeps
	 * its own group and status values.
	 */
	private boolean isAnyErrorEmailPresent() {
        VEmail emailFilterData = new VEmail(this.emailFilterData);
        emailFilterData.setStatusGroup(EmailStatusGroup.ERROR.getCode());
        setFilterValuesForErrorEmails(emailFilterData);
        
        if(getProxy().getEjbProxy().getEmails().getEmailFilterResultsCount(getMarinaProxy(), emailFilterData) > 0) {
            return true;
        }
        return false;
	}

	@Subscribe
	public void handleEvent(TabSelectionChangedEvent event) {
		if(StringUtils.areTrimmedStrEql(event.getId(), RECEIVED_EMAIL_TAB_ID)) {
			emailFilterData.setStatusGroup(EmailStatusGroup.RECEIVED.getCode());
			setFilterValuesForReceivedEmails();
		} else if(StringUtils.areTrimmedStrEql(event.getId(), SENT_EMAIL_TAB_ID)) {
			emailFilterData.setStatusGroup(EmailStatusGroup.SENT.getCode());
			setFilterValuesForSentEmails();
		} else if(StringUtils.areTrimmedStrEql(event.getId(), ERROR_EMAIL_TAB_ID)) {
			emailFilterData.setStatusGroup(EmailStatusGroup.ERROR.getCode());
			setFilterValuesForErrorEmails(emailFilterData);
		} else if(StringUtils.areTrimmedStrEql(event.getId(), NOT_YET_SENT_EMAIL_TAB_ID)) {
			emailFilterData.setStatusGroup(EmailStatusGroup.NOT_YET_SENT.getCode());
			setFilterValuesForNotYetSentEmails();
		} else if(StringUtils.areTrimmedStrEql(event.getId(), DRAFT_EMAIL_TAB_ID)) {
			emailFilterData.setStatusGroup(EmailStatusGroup.DRAFT.getCode());
			setFilterValuesForDrafts();
		} else if(StringUtils.areTrimmedStrEql(event.getId(), PRINTED_EMAIL_TAB_ID)) {
			emailFilterData.setStatusGroup(EmailStatusGroup.PRINTED.getCode());
			setFilterValuesForPrintedEmails();
		}
		// Every other tab hides the unread checkbox, so it is reset to false here rather than left
		// ticked where it cannot be unticked.
		if (!StringUtils.areTrimmedStrEql(event.getId(), RECEIVED_EMAIL_TAB_ID)) {
			view.setCheckboxConvertedValueById("showOnlyUnread", false);
		}
		setFieldsVisibility();
		emailTablePresenter.goToFirstPageAndSearch();
	}

    @Subscribe
    public void handleEvent(ButtonSearchClickedEvent event) {
    	// The button always restarts from page one with the filter as it stands.
    	emailTablePresenter.goToFirstPageAndSearch();
    	view.showResultsOnSearch();
    }

    @Subscribe
    public void handleEvent(ButtonClearClickedEvent event) {
    	// Clearing does not search, so results stay until the next search or tab change.
    	view.clearAllFormFields();
    }

	public EmailTablePresenter getEmailTablePresenter() {
		return emailTablePresenter;
	}

	public VEmail getEmailFilterData() {
		return emailFilterData;
	}

}
