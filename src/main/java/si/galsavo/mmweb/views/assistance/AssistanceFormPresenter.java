/*
 * Drives the create-or-edit form of one Assistance bean, which the view binds and this presenter
 * saves in place. The constructor decides insert or edit from a null id, fills defaults into a new
 * bean, then hands the bean and its combo data to the view. After that, events on the presenter
 * bus rewrite the comment, open the service and file pickers, and save or close. The field-change
 * handler does nothing until init has finished.
 */
package si.galsavo.mmweb.views.assistance;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.common.enums.YesNoKey;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.common.utils.Utils;
import si.galsavo.mm.entities.Assistance;
import si.galsavo.mm.entities.AssistanceStatus;
import si.galsavo.mm.entities.DocumentFile;
import si.galsavo.mm.entities.MNnstomar;
import si.galsavo.mm.entities.Nnassistance;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.events.main.DocumentFileEvents;
import si.galsavo.mmweb.events.main.ServiceEvents;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.webcommon.events.base.ButtonCancelClickedEvent;
import si.galsavo.webcommon.events.base.ButtonConfirmClickedEvent;
import si.galsavo.webcommon.events.base.FormFieldValueChangedEvent;
import si.galsavo.webcommon.events.base.RefreshViewEvent;

/**
 * Form for one assistance, saved through AssistanceEJB. A new assistance gets the EJB's defaults
 * (next full hour, boat type, open status); services and files are offered once it is saved.
 */
public class AssistanceFormPresenter extends BasePresenter {

	private AssistanceFormView view;
	private Assistance assistance;
	/**
	 * True when the bean has no id yet; it is fixed for the life of the form and decides caption,
	 * defaults and which buttons show.
	 */
	private boolean insertOperation;
	/**
	 * Set only after init returns, so any field-change event fired while the view is still being
	 * filled is ignored and cannot overwrite the comment.
	 */
	private boolean viewInitialized;

	public AssistanceFormPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, AssistanceFormView view,
			Assistance assistance) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		this.assistance = assistance;
		this.insertOperation = Objects.isNull(assistance.getId());
		init();
		viewInitialized = true;
	}

	private void init() {
		view.setViewCaption(getProxy().getTranslation("ASSISTANCE_NS") + " - "
				+ getProxy().getTranslation(insertOperation ? "INSERT_V" : "EDIT_V"));
		// Defaults are applied only to a new bean, and before the view binds it, so the fields
		// open already showing them.
		if (insertOperation) {
			getEjbProxy().getAssistance().setDefaultAssistanceValues(getMarinaProxy(), assistance);
		}
		view.init(assistance, getDataSourceMap());
		view.setFieldInputRequiredById("assistanceDate");
		view.setFieldInputRequiredById("assistanceType");
		// Services and files stay hidden on insert, because the file filter built below needs the
		// assistance id, which a new bean does not have yet.
		view.setInsertServiceButtonVisible(!insertOperation);
		view.setShowFilesButtonVisible(!insertOperation);
	}

	private Map<String, ListDataSource<?>> getDataSourceMap() {
		// Keys are the form's property ids, so the view can attach each list to its field: types
		// come from Nnassistance entries with akt set to YES, ordered by opis, and statuses from
		// AssistanceStatus by active and description.
		Map<String, ListDataSource<?>> dataSourceMap = new HashMap<>();
		dataSourceMap.put("assistanceType", new ListDataSource<>(getEjbProxy().getSifranti().getAllActiveEntriesOrdered(Nnassistance.class,
				"akt", YesNoKey.YES.engVal(), false, "opis", true), Nnassistance.class));
		dataSourceMap.put("status", new ListDataSource<>(getEjbProxy().getSifranti().getAllActiveEntriesOrdered(AssistanceStatus.class,
				"active", "description"), AssistanceStatus.class));
		return dataSourceMap;
	}

	/**
	 * A new type rebuilds the comment from the type's template, as the owner's request shows it.
	 */
	@Subscribe
	public void handleEvent(FormFieldValueChangedEvent event) {
		if (!viewInitialized) {
			return;
		}
		// Only the assistanceType field triggers this; the EJB builds the text from the bound
		// bean, and the result replaces the whole comment field.
		if (StringUtils.areTrimmedStrEql(event.getPropertyID(), "assistanceType")) {
			view.setAssistanceCommentFieldValue(getEjbProxy().getAssistance().generateOwnerAssistanceString(getMarinaProxy(), assistance));
		}
	}

	@Subscribe
	public void handleEvent(ServiceEvents.ShowServiceCodeSelectionViewEvent event) {
		MNnstomar serviceCodeFilterData = new MNnstomar();
		// The filter's akt is set to the English value of YES, so the selection view starts
		// filtered on that value.
		serviceCodeFilterData.setAkt(YesNoKey.YES.engVal());
		view.showServiceCodeSelectionView(serviceCodeFilterData);
	}

	/**
	 * The chosen services are added to the comment, one line each, as the crane form does with its
	 * instructions.
	 */
	@Subscribe
	public void handleEvent(ServiceEvents.ServiceCodeSelectionSuccessEvent event) {
		// A null or empty selection leaves the comment untouched.
		if (Utils.isNullOrEmpty(event.getSelectedServiceCodes())) {
			return;
		}
		// Starts from the bean's current comment, with null read as empty. Example: comment "Tow"
		// and codes with opis A and B give "Tow", then a line with the SERVICE_NS translation and
		// ": A", then the same for B, joined by newlines. An empty comment gets no leading
		// newline.
		StringBuilder comment = new StringBuilder(StringUtils.emptyIfNull(assistance.getAssistanceComment()));
		for (MNnstomar serviceCode : event.getSelectedServiceCodes()) {
			if (comment.length() > 0) {
				comment.append("\n");
			}
			comment.append(getProxy().getTranslation("SERVICE_NS")).append(": ").append(serviceCode.getOpis());
		}
		view.setAssistanceCommentFieldValue(comment.toString());
	}

	@Subscribe
	public void handleEvent(DocumentFileEvents.ShowDocumentFileManagerViewEvent event) {
		DocumentFile documentFile = new DocumentFile();
		// Files are linked by the table name ASSISTANCE and this assistance's id, so this works
		// only for a saved bean.
		documentFile.setTablename("ASSISTANCE");
		documentFile.setIdMaster(assistance.getId());
		view.showDocumentFileManagerView(documentFile);
	}

	@Subscribe
	public void handleEvent(ButtonCancelClickedEvent event) {
		view.closeView();
	}

	@Subscribe
	public void handleEvent(ButtonConfirmClickedEvent event) {
		try {
			// Check and save happen in one call; a CheckException keeps the form open, shows its
			// message as a warning and skips the steps below.
			getEjbProxy().getAssistance().checkAndInsertOrUpdateAssistance(getMarinaProxy(), assistance);
			view.showNotification(getProxy().getTranslation("SUCCESSFULLY_SAVED_TO_DB"));
			view.closeView();
			// Posted after the close, so that listeners on the global bus can reload their data.
			getGlobalEventBus().post(new RefreshViewEvent());
		} catch (CheckException e) {
			view.showWarning(e.getMessage());
		}
	}
}
