/*
 * Drives the window for creating or viewing a notification. The constructor decides insert versus
 * edit once, from whether the notification has an id. It then fills defaults, builds the template
 * and topic choices, and sets which fields are required, enabled and visible. After that, events
 * on the presenter bus take over: picking a template hands off to the template tester, and confirm
 * validates, inserts and sends the notification, then posts a success event on the global bus. The
 * owner id list (idKupciList) is shared state: the receiver default, the field rules, the owner
 * selection and the send call all read it, and the owner-selection result replaces it.
 */
package si.galsavo.mmweb.views.notification;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.common.enums.YesNoKey;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.common.utils.Utils;
import si.galsavo.mm.entities.Nntopic;
import si.galsavo.mm.entities.Notification;
import si.galsavo.mm.entities.NotificationStatus;
import si.galsavo.mm.entities.VKupci;
import si.galsavo.mm.entities.VNotificationTemplate;
import si.galsavo.mm.exceptions.NotificationException;
import si.galsavo.mm.utils.data.NotificationTemplateData;
import si.galsavo.mm.utils.data.QueryParameterData;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.events.main.NotificationEvents;
import si.galsavo.mmweb.events.main.OwnerEvents;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.webcommon.events.base.ButtonCancelClickedEvent;
import si.galsavo.webcommon.events.base.ButtonConfirmClickedEvent;
import si.galsavo.webcommon.events.base.FormFieldValueChangedEvent;

public class NotificationFormPresenter extends BasePresenter{

	private NotificationFormView view;
	private Notification notification;
	/**
	 * Fixed at construction. It drives the caption, the defaults, which fields are editable,
	 * whether confirm is visible, and clearing the template id on confirm.
	 */
	private boolean insertOperation;
	/**
	 * Stays false until init has finished, so field-change events delivered during construction
	 * are ignored.
	 */
	private boolean viewInitialized;
	/**
	 * May be null or empty, meaning no owners were preselected; the send call on confirm receives
	 * it as it stands.
	 */
	private List<Long> idKupciList;
	
	public NotificationFormPresenter(EventBus globalEventBus, EventBus presenterEventBus,
			ProxyData proxy, NotificationFormView view, Notification notification,
			List<Long> idKupciList) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		this.notification = notification;
		this.idKupciList = idKupciList;
		this.insertOperation = notification.getIdNotification() == null;
		// init runs before viewInitialized is set, so value changes fired while the fields are
		// being built do not trigger the template hand-off.
		init();
		this.viewInitialized = true;
	}

	/**
	 * Order matters: defaults go into the bean before view.init binds it, so the form shows them,
	 * and the required, enabled and visibility calls need the fields that view.init creates.
	 */
	private void init() {
		view.setViewCaption(getViewCaption());
		setDefaultValues();
		view.init(notification, getDataSourceMap());
		setRequiredFields();
		setFieldsEnabledOrDisabled();
		setFieldsVisibility();
	}
	
	/**
	 * For example, an insert gives the translation of NOTIFICATION_NS, then " - ", then the
	 * translation of INSERT_V.
	 */
	private String getViewCaption() {
		String caption = getProxy().getTranslation("NOTIFICATION_NS") + " - ";
		if(insertOperation) {
			caption += getProxy().getTranslation("INSERT_V");
		} else {
			caption += getProxy().getTranslation("EDIT_V");
		}
		
		return caption;
	}
	
	/**
	 * Only inserts get defaults, and an existing status or non-blank receiver is kept. With
	 * exactly one owner, the receiver becomes that owner's device registration token. With several
	 * owners it becomes the translated AUTOMATICALLY_CREATED text, and with a null or empty list
	 * it is left untouched.
	 */
	private void setDefaultValues() {
		if(!insertOperation) {
			return;
		}
		if(notification.getStatus() == null) {
			notification.setStatus(NotificationStatus.Status.NOT_SENT.getCode());
		}
		if(!Utils.isNullOrEmpty(idKupciList) && StringUtils.isBlank(notification.getReceiver())) {
			if(idKupciList.size() == 1) {
				String regToken = getEjbProxy().getOwnerDevice().getCustomerDeviceRegistrationToken(idKupciList.get(0));
				notification.setReceiver(regToken);
			} else {
				notification.setReceiver(getProxy().getTranslation("AUTOMATICALLY_CREATED"));
			}
		}
	}
	
	/**
	 * Keys are Notification property ids, so the field creator can attach each list to the field
	 * of the same name.
	 */
	private Map<String, ListDataSource<?>> getDataSourceMap() {
		Map<String, ListDataSource<?>> dataSourceMap = new HashMap<>();
		dataSourceMap.put("idNotificationTemplate", new ListDataSource<>(getNotificationTemplates(), VNotificationTemplate.class));
		dataSourceMap.put("topicCode", new ListDataSource<>(getEjbProxy().getSifranti().getAllEntries(Nntopic.class, "opis"), Nntopic.class));
		return dataSourceMap;
	}
	
	private List<VNotificationTemplate> getNotificationTemplates() {
		List<VNotificationTemplate> notificationTemplates = getEjbProxy().getNotificationTemplate().getNotificationTemplateFilterResultList(getMarinaProxy(), -1, -1, getNotificationTemplateFilterData(), null);
		// A template with a non-blank templateValue is dropped only when no owners are
		// preselected. For example, with an empty idKupciList such a template is removed while one
		// with a blank value stays; with any owners, every returned template is kept.
		Predicate<VNotificationTemplate> knownQueryButUndefinedOwners = t -> (StringUtils.isNotBlank(t.getTemplateValue()) && Utils.isNullOrEmpty(idKupciList)); 
		return notificationTemplates.stream().filter(knownQueryButUndefinedOwners.negate()).collect(Collectors.toList());
	}
	
	/**
	 * The filter narrows templates to the current location and to those that are both
	 * user-selectable and active.
	 */
	private VNotificationTemplate getNotificationTemplateFilterData() {
		VNotificationTemplate notificationTemplateFilterData = new VNotificationTemplate();
		notificationTemplateFilterData.setNnlocationId(getProxy().getLocationId());
		notificationTemplateFilterData.setUserSelectable(YesNoKey.YES.engVal());
		notificationTemplateFilterData.setActive(YesNoKey.YES.engVal());
		return notificationTemplateFilterData;
	}

	private void setRequiredFields() {
		view.setFieldInputRequiredById("title");
		view.setFieldInputRequiredById("content");
	}

	/**
	 * The recipients button needs between 1 and 1000 owners: 1001 owners, or none, disable it.
	 * Topic and receiver are editable only when inserting without preselected owners, because in
	 * that case no receiver was derived from owners.
	 */
	private void setFieldsEnabledOrDisabled() {
		view.setShowRecipientsButtonEnabled(!Utils.isNullOrEmpty(idKupciList) && idKupciList.size() <= 1000);
		view.setFieldEnabledById("idNotificationTemplate", insertOperation);
		view.setFieldEnabledById("topicCode", insertOperation &&  Utils.isNullOrEmpty(idKupciList));
		view.setFieldEnabledById("receiver", insertOperation &&  Utils.isNullOrEmpty(idKupciList));
		view.setFieldEnabledById("title", insertOperation);
		view.setFieldEnabledById("content", insertOperation);
	}

	/**
	 * Only an insert can be confirmed; an existing notification is shown with every editable field
	 * disabled.
	 */
	private void setFieldsVisibility() {
		view.setConfirmButtonVisible(insertOperation);
	}
	
	@Subscribe
	public void handleEvent(FormFieldValueChangedEvent event) {
		if(!viewInitialized) {
			return;
		}

		if(StringUtils.areTrimmedStrEql(event.getPropertyID(), "idNotificationTemplate")) {
			doActionOnIdNotificationTemplateChange();
		}
	}
	
	/**
	 * The template id is read from the bound notification; clearing the selection does nothing. A
	 * single owner is passed as a Long, several as the whole list, and with no owners no PARAM is
	 * added. This form closes before the tester opens.
	 */
	private void doActionOnIdNotificationTemplateChange() {
		if(Objects.isNull(notification.getIdNotificationTemplate())) {
			return;
		}

		view.closeView();
		List<QueryParameterData> parameters = new ArrayList<>();
		if(!Utils.isNullOrEmpty(idKupciList)) {
			parameters.add(new QueryParameterData("PARAM", idKupciList.size() == 1 ? idKupciList.get(0) : idKupciList));
		}
		NotificationTemplateData notificationTemplateData = new NotificationTemplateData(notification.getIdNotificationTemplate(), parameters);
		view.showNotificationTemplateTesterProxyView(notificationTemplateData);
	}
	
	@Subscribe
	public void handleEvent(ButtonCancelClickedEvent event) {
		view.closeView();
	}

	@Subscribe
	public void handleEvent(ButtonConfirmClickedEvent event) {
		doActionOnButtonConfirmClick();
	}

	/**
	 * On insert the template id is cleared before validation, so only the typed fields are checked
	 * and sent. A NotificationException from the check or the send is shown as a warning and
	 * leaves the form open. The success event is posted last, after the form has closed.
	 */
	private void doActionOnButtonConfirmClick() {
		try {
			if(insertOperation) {
				notification.setIdNotificationTemplate(null);
			}
			getEjbProxy().getNotification().checkNotification(getMarinaProxy(), notification);
			getEjbProxy().getNotification().insertAndSendNotificationMessage(getProxy().getMarinaProxy(), notification, idKupciList);
			view.showNotification(getProxy().getTranslation("SUCCESSFULLY_SAVED_TO_DB"));
			view.closeView();
			getGlobalEventBus().post(new NotificationEvents.NotificationWriteToDBSuccessEvent().setEntity(notification));
		} catch (NotificationException e) {
			view.showWarning(e.getMessage());
		}
	}
	
	/**
	 * The filter's id list is the current owner ids. The view gets an empty list when there are
	 * none, otherwise null.
	 */
	@Subscribe
	public void handleEvent(OwnerEvents.ShowOwnerSelectionViewEvent event) {
		VKupci kupciFilterData = new VKupci();
		kupciFilterData.setIdList(idKupciList);
		view.showOwnerSelectionView(kupciFilterData, Utils.isNullOrEmpty(idKupciList) ? new ArrayList<>() : null);
	}
	
	/**
	 * Only the list is replaced; the receiver and field states set at construction are not
	 * recomputed.
	 */
	@Subscribe
	public void handleEvent(OwnerEvents.OwnersSelectionSuccessEvent event) {
		idKupciList = event.getIdKupciList();
	}
}
