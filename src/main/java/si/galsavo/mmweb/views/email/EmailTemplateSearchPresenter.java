/*
 * Builds the template search in a fixed order inside the constructor: caption, default filter
 * value, form with its combo box data, location field visibility, then the table, which is
 * searched at once. The filter bean is shared by reference between the form and the table
 * presenter. A search click therefore only moves the table to its first page and queries with
 * whatever the form has written into the bean. Clearing resets the form fields but does not search
 * again.
 */
package si.galsavo.mmweb.views.email;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.util.HashMap;
import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.common.enums.YesNoKey;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.mm.entities.Nnlocation;
import si.galsavo.mm.entities.NnemailTemplateType;
import si.galsavo.mm.entities.VEmailTemplate;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.webcommon.events.base.ButtonClearClickedEvent;
import si.galsavo.webcommon.events.base.ButtonSearchClickedEvent;

/**
 * Search of the email templates: the filter form and the table share one filter bean. Active
 * templates are shown by default; the location filter shows only with the locations module.
 */
public class EmailTemplateSearchPresenter extends BasePresenter {

	private EmailTemplateSearchView view;
	private VEmailTemplate emailTemplateFilterData;
	/**
	 * Created by the view in init and kept for the search handler and the getter.
	 */
	private EmailTemplateTablePresenter emailTemplateTablePresenter;

	public EmailTemplateSearchPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, EmailTemplateSearchView view,
			VEmailTemplate emailTemplateFilterData) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		this.emailTemplateFilterData = emailTemplateFilterData;
		init();
	}

	private void init() {
		view.setViewCaption(getProxy().getTranslation("EMAIL_TEMPLATE_NP"));
		// An act value that the caller has already set is kept; only a blank one is replaced.
		if (StringUtils.isBlank(emailTemplateFilterData.getAct())) {
			emailTemplateFilterData.setAct(YesNoKey.YES.engVal());
		}
		// Runs after the default is set, so the form shows it. It also creates the fields that the
		// visibility call below looks up by id.
		view.init(emailTemplateFilterData, getDataSourceMap());
		// The location field is hidden unless the settings report the locations module.
		view.setFieldVisibleById("nnlocationId", getEjbProxy().getSettings().isMarinaLocationsModule(false));
		emailTemplateTablePresenter = view.addEmailTemplateTable(getProxy(), emailTemplateFilterData);
		// The first search happens right away, so the table opens already filled.
		emailTemplateTablePresenter.goToFirstPageAndSearch();
	}

	private Map<String, ListDataSource<?>> getDataSourceMap() {
		Map<String, ListDataSource<?>> dataSourceMap = new HashMap<>();
		// Offers only the active locations of the current user.
		dataSourceMap.put("nnlocationId", new ListDataSource<>(getEjbProxy().getLocation().getActiveLocationsForUser(getProxy().getNuser()),
				Nnlocation.class));
		dataSourceMap.put("type", new ListDataSource<>(getEjbProxy().getSifranti().getAllEntries(NnemailTemplateType.class, "opis"),
				NnemailTemplateType.class));
		return dataSourceMap;
	}

	/**
	 * Moves to the first page before querying, so a narrower filter does not leave the table on a
	 * page past the new end.
	 */
	@Subscribe
	public void handleEvent(ButtonSearchClickedEvent event) {
		emailTemplateTablePresenter.goToFirstPageAndSearch();
		view.showResultsOnSearch();
	}

	@Subscribe
	public void handleEvent(ButtonClearClickedEvent event) {
		view.clearAllFormFields();
	}

	public EmailTemplateTablePresenter getEmailTemplateTablePresenter() {
		return emailTemplateTablePresenter;
	}

	public VEmailTemplate getEmailTemplateFilterData() {
		return emailTemplateFilterData;
	}
}
