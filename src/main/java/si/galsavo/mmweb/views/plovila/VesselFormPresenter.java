package si.galsavo.mmweb.views.plovila;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.common.data.UserDecisions;
import si.galsavo.common.enums.OperationType;
import si.galsavo.common.enums.YesNoKey;
import si.galsavo.mm.entities.Plovila;
import si.galsavo.mm.entities.WebCall;
import si.galsavo.mm.exceptions.IrmException;
import si.galsavo.mm.exceptions.UserInputRequiredException;
import si.galsavo.mm.util.CommonUtils;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.events.main.VesselEvents;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.webcommon.events.base.ButtonCancelClickedEvent;
import si.galsavo.webcommon.events.base.ButtonConfirmClickedEvent;
import si.galsavo.webcommon.events.base.DialogButtonClickedEvent;

/**
 * Inserts or edits one vessel through the vessel EJB, which checks the required values (name when
 * the setting asks for it, flag, length). A failed check is shown as a warning and the form stays
 * open; a question of the check (same name and length) is asked, and the answer repeats the save.
 * Opened from a web call, the call's boat parameter names the vessel to edit (otherwise a new one
 * for the call's owner), and a save completes the web call with the vessel's id.
 */
public class VesselFormPresenter extends BasePresenter {

	private VesselFormView view;
	private Plovila plovila;
	private Plovila plovilaOriginal;
	private Long idWebCall;
	private boolean insertOperation;
	private UserDecisions userDecisions = new UserDecisions();

	public VesselFormPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, VesselFormView view, Long idWebCall) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		this.idWebCall = idWebCall;
		this.plovila = getPlovilaFromWebCall(idWebCall);
		init();
	}

	public VesselFormPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, VesselFormView view, Plovila plovila) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		this.plovila = plovila;
		init();
	}

	private Plovila getPlovilaFromWebCall(Long idWebCall) {
		Long idPlovila = Objects.isNull(idWebCall) ? null
				: getEjbProxy().getWebcall().getLongWebCallParameterForWebCallByStringValue2(idWebCall, WebCall.WebCallIdGroupType.BOAT.getCode());
		Plovila webCallPlovila = Objects.isNull(idPlovila) ? null : getEjbProxy().getUtils().findEntity(Plovila.class, idPlovila);
		if (Objects.isNull(webCallPlovila)) {
			webCallPlovila = new Plovila();
			if (Objects.nonNull(idWebCall)) {
				webCallPlovila.setIdLastnika(getEjbProxy().getWebcall().getLongWebCallParameterForWebCallByStringValue2(idWebCall,
						WebCall.WebCallIdGroupType.OWNER.getCode()));
			}
		}
		return webCallPlovila;
	}

	private void init() {
		insertOperation = Objects.isNull(plovila.getId());
		// The vessel as read, for the EJB's check that nobody else changed it meanwhile.
		plovilaOriginal = insertOperation ? null : getEjbProxy().getUtils().findEntity(Plovila.class, plovila.getId());
		view.setViewCaption(getProxy().getTranslation("VESSEL_NS") + " - " + getProxy().getTranslation(insertOperation ? "INSERT_V" : "EDIT_V"));
		if (insertOperation && Objects.isNull(plovila.getAct())) {
			plovila.setAct(YesNoKey.YES.engVal());
		}
		view.init(plovila, getDataSourceMap());
		if (Boolean.TRUE.equals(getEjbProxy().getSettings().isMandatoryBoatName(true))) {
			view.setFieldInputRequiredById("ime");
		}
		view.setFieldInputRequiredById("nzastava");
		view.setFieldInputRequiredById("dolzina");
	}

	private Map<String, ListDataSource<?>> getDataSourceMap() {
		Map<String, ListDataSource<?>> dataSourceMap = new HashMap<>();
		getEjbProxy().getPlovila().setListDataSourceValuesForBoat(getMarinaProxy(), dataSourceMap, false, null);
		return dataSourceMap;
	}

	@Subscribe
	public void handleEvent(ButtonCancelClickedEvent event) {
		view.closeView();
	}

	@Subscribe
	public void handleEvent(ButtonConfirmClickedEvent event) {
		doActionOnButtonConfirmClick();
	}

	private void doActionOnButtonConfirmClick() {
		try {
			getEjbProxy().getPlovila().checkAndInsertOrUpdatePlovila(getMarinaProxy(), plovila, plovilaOriginal, userDecisions,
					insertOperation ? OperationType.INSERT : OperationType.UPDATE, null);
		} catch (UserInputRequiredException e) {
			view.showQuestion(e.getKey(), e.getMessage());
			return;
		} catch (IrmException e) {
			view.showWarning(CommonUtils.getFirstNonEmptyExceptionMessage(e));
			return;
		}
		if (Objects.nonNull(idWebCall)) {
			getEjbProxy().getWebcall().fillFirstIdAndCompleteWebcall(idWebCall, String.valueOf(plovila.getId()));
		}
		view.showNotification(getProxy().getTranslation("SUCCESSFULLY_SAVED_TO_DB"));
		view.closeView();
		getGlobalEventBus().post(new VesselEvents.VesselWriteToDBSuccessEvent().setEntity(plovila).setInsert(insertOperation));
	}

	/**
	 * The answer to the check's question is recorded under its key, and the save is repeated
	 * unless the user cancelled.
	 */
	@Subscribe
	public void handleEvent(DialogButtonClickedEvent event) {
		if (Objects.isNull(event.getSenderID()) || Objects.isNull(event.getDialogButtonType())) {
			return;
		}
		if (event.getDialogButtonType().isYes()) {
			userDecisions.makeYesDecision(event.getSenderID());
			doActionOnButtonConfirmClick();
		} else if (event.getDialogButtonType().isNo()) {
			userDecisions.makeNoDecision(event.getSenderID());
		}
	}

	public Plovila getPlovila() {
		return plovila;
	}
}
