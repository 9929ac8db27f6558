/*
 * At construction it fills the audience list from the back end, starts the tag list empty, and
 * binds both to a fresh sync data object. Choosing an audience then reloads the tag list from the
 * back end. On confirm, that object and the owner ids given at construction are sent. The window
 * closes only when nothing failed. Back-end errors while loading the lists are shown but do not
 * stop the form from opening.
 */
package si.galsavo.mmweb.views.kupci;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.common.data.NameValueData;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.exceptions.IrmException;
import si.galsavo.mm.util.CommonUtils;
import si.galsavo.mm.utils.data.MailChimpSyncContactsData;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.webcommon.events.base.ButtonCancelClickedEvent;
import si.galsavo.webcommon.events.base.ButtonConfirmClickedEvent;
import si.galsavo.webcommon.events.base.FormFieldValueChangedEvent;

/**
 * Sends the given owners to the chosen MailChimp audience through MailChimpEJB; the owners that
 * could not be sent are reported.
 */
public class MailChimpSyncContactsFormPresenter extends BasePresenter {

	private MailChimpSyncContactsFormView view;
	private List<Long> idKupciList;
	private MailChimpSyncContactsData syncContactsData = new MailChimpSyncContactsData();
	/**
	 * Set at the end of the constructor, so field-change events fired while the view builds and
	 * binds its fields are ignored.
	 */
	private boolean viewInitialized;

	public MailChimpSyncContactsFormPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy,
			MailChimpSyncContactsFormView view, List<Long> idKupciList) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		this.idKupciList = idKupciList;
		view.setViewCaption("MailChimp");
		view.init(syncContactsData, getDataSourceMap());
		view.setFieldInputRequiredById(MailChimpSyncContactsData.AUDIENCE_ID);
		viewInitialized = true;
	}

	private Map<String, ListDataSource<?>> getDataSourceMap() {
		// Called from the constructor before viewInitialized is set. A failed audience load leaves
		// an empty list, so the form still opens.
		Map<String, ListDataSource<?>> dataSourceMap = new HashMap<>();
		List<NameValueData> audiences = new ArrayList<>();
		try {
			audiences = getEjbProxy().getMailChimp().getAudiences();
		} catch (IrmException e) {
			view.showError(CommonUtils.getFirstNonEmptyExceptionMessage(e));
		}
		dataSourceMap.put(MailChimpSyncContactsData.AUDIENCE_ID, new ListDataSource<>(audiences, NameValueData.class));
		// The tag list starts empty until an audience is chosen.
		dataSourceMap.put(MailChimpSyncContactsData.TAG_NAME, new ListDataSource<>(new ArrayList<>(), NameValueData.class));
		return dataSourceMap;
	}

	/**
	 * The tags offered are those of the chosen audience.
	 */
	@Subscribe
	public void handleEvent(FormFieldValueChangedEvent event) {
		// Only changes of the audience field count, compared by areTrimmedStrEql.
		if (viewInitialized && StringUtils.areTrimmedStrEql(event.getPropertyID(), MailChimpSyncContactsData.AUDIENCE_ID)) {
			List<NameValueData> tags = new ArrayList<>();
			// A blank audience, such as after the field is cleared, empties the tag list without a
			// query; a failed query also leaves it empty.
			if (StringUtils.isNotBlank(syncContactsData.getAudienceId())) {
				try {
					tags = getEjbProxy().getMailChimp().getTags(syncContactsData.getAudienceId());
				} catch (IrmException e) {
					view.showError(CommonUtils.getFirstNonEmptyExceptionMessage(e));
				}
			}
			view.updateTagNameField(tags);
		}
	}

	@Subscribe
	public void handleEvent(ButtonCancelClickedEvent event) {
		view.closeView();
	}

	@Subscribe
	public void handleEvent(ButtonConfirmClickedEvent event) {
		try {
			// The keys of the returned map are shown one per line, the exception values are not
			// shown, and the window stays open. Example: two failures give a two-line warning.
			Map<String, Exception> failures = getEjbProxy().getMailChimp().syncContacts(getMarinaProxy(), syncContactsData, idKupciList);
			if (failures != null && !failures.isEmpty()) {
				view.showWarning(String.join("\n", failures.keySet()));
				return;
			}
		} catch (CheckException e) {
			// A CheckException shows its own message as a warning; any other IrmException shows
			// its first non-empty message as an error. Both keep the window open.
			view.showWarning(e.getMessage());
			return;
		} catch (IrmException e) {
			view.showError(CommonUtils.getFirstNonEmptyExceptionMessage(e));
			return;
		}
		// Reached only when the sync returned null or an empty map.
		view.showNotification(getProxy().getTranslation("OPERATION_COMPLETED"));
		view.closeView();
	}
}
