/*
 * Three constructors lead into one. The web-call one looks up the named owner or makes a new one,
 * and the owner one passes the given bean. Both end in the private constructor, which chooses
 * insert or edit from the id and runs init. Confirm runs the check, the optional password hashing
 * and the insert or update in one try. A question's answer is added to userDecisions and reruns
 * the same confirm path, so answers pile up across retries. On success it completes any web call,
 * closes and posts two events on the global bus.
 */
package si.galsavo.mmweb.views.kupci;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.common.data.UserDecisions;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.mm.entities.Kupci;
import si.galsavo.mm.entities.Nndrzave;
import si.galsavo.mm.entities.Nntaxpayer;
import si.galsavo.mm.entities.Nntitle;
import si.galsavo.mm.entities.Nnvalute;
import si.galsavo.mm.entities.Nnvrskup;
import si.galsavo.mm.entities.PrevodJeziki;
import si.galsavo.mm.entities.WebCall;
import si.galsavo.mm.exceptions.IrmException;
import si.galsavo.mm.exceptions.UserInputRequiredException;
import si.galsavo.mm.util.CommonUtils;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.events.main.OwnerEvents;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.webcommon.events.base.ButtonCancelClickedEvent;
import si.galsavo.webcommon.events.base.ButtonConfirmClickedEvent;
import si.galsavo.webcommon.events.base.DialogButtonClickedEvent;

/**
 * Presenter for inserting or editing one owner. An owner without an id is inserted. The owner is
 * checked by KupciEJB.doCheckKupci before it is written; a check that needs the user's answer is
 * asked as a question and the save is repeated with the answer.
 */
public class OwnerFormPresenter extends BasePresenter {

	private OwnerFormView view;
	private Kupci kupci;
	/**
	 * Fixed at construction from the id. The id that a successful insert sets does not change it.
	 */
	private boolean insertOperation;
	private Long idWebCall;
	/**
	 * Answers collected in this window and passed to every check run.
	 */
	private UserDecisions userDecisions = new UserDecisions();

	/**
	 * Opened by a web call: the owner that the call names, else a new owner, whose id completes
	 * the web call once saved.
	 */
	public OwnerFormPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, OwnerFormView view, Long idWebCall) {
		this(globalEventBus, presenterEventBus, proxy, view, getKupciFromWebCall(proxy, idWebCall), idWebCall);
	}

	private static Kupci getKupciFromWebCall(ProxyData proxy, Long idWebCall) {
		// Each step tolerates null. No call id, no owner id on the call or no owner with that id
		// all yield a new empty Kupci, which is then inserted.
		Long idKupca = Objects.isNull(idWebCall) ? null
				: proxy.getEjbProxy().getWebcall().getLongWebCallParameterForWebCallByStringValue2(idWebCall, WebCall.WebCallIdGroupType.OWNER.getCode());
		Kupci webCallKupci = Objects.isNull(idKupca) ? null : proxy.getEjbProxy().getUtils().findEntity(Kupci.class, idKupca);
		return Objects.isNull(webCallKupci) ? new Kupci() : webCallKupci;
	}

	public OwnerFormPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, OwnerFormView view, Kupci kupci) {
		this(globalEventBus, presenterEventBus, proxy, view, kupci, null);
	}

	private OwnerFormPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, OwnerFormView view, Kupci kupci,
			Long idWebCall) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		this.kupci = kupci;
		this.idWebCall = idWebCall;
		// A null id means insert. A Kupci loaded by id 42, for example, is edited.
		this.insertOperation = Objects.isNull(kupci.getId());
		init();
	}

	private void init() {
		view.setViewCaption(getViewCaption());
		if (insertOperation) {
			// Defaults are set only for new owners, and before view.init so the fields show them.
			getEjbProxy().getKupci().setDefaultOwnerValues(kupci);
		}
		view.init(kupci, getDataSourceMap());
		// Runs after view.init, since it marks fields that the view has built.
		setRequiredFields();
	}

	private String getViewCaption() {
		return getProxy().getTranslation("OWNER_NP") + " - " + getProxy().getTranslation(insertOperation ? "INSERT_V" : "EDIT_V");
	}

	private Map<String, ListDataSource<?>> getDataSourceMap() {
		Map<String, ListDataSource<?>> dataSourceMap = new HashMap<>();
		// Keys are Kupci property constants, matching the form fields that show each list.
		dataSourceMap.put(Kupci.NTITLE, new ListDataSource<>(getEjbProxy().getSifranti().getAllEntries(Nntitle.class, "opis"), Nntitle.class));
		dataSourceMap.put(Kupci.VRSTA, new ListDataSource<>(getEjbProxy().getSifranti().getAllEntries(Nnvrskup.class, "opis"), Nnvrskup.class));
		dataSourceMap.put(Kupci.NDRZAVA, new ListDataSource<>(getEjbProxy().getSifranti().getAllEntries(Nndrzave.class, "opis"), Nndrzave.class));
		dataSourceMap.put(Kupci.VALUTA_PLACILA, new ListDataSource<>(getEjbProxy().getSifranti().getAllEntries(Nnvalute.class), Nnvalute.class));
		dataSourceMap.put(Kupci.DAVCNI_ZAVEZANEC, new ListDataSource<>(getEjbProxy().getSifranti().getAllEntries(Nntaxpayer.class, "opis"),
				Nntaxpayer.class));
		dataSourceMap.put(Kupci.KODA_JEZIKA, new ListDataSource<>(getEjbProxy().getSifranti().getAllEntries(PrevodJeziki.class), PrevodJeziki.class));
		return dataSourceMap;
	}

	/**
	 * The fields KupciEJB requires; the surname only where the settings make it mandatory.
	 */
	private void setRequiredFields() {
		// Boolean.TRUE.equals treats a null setting as not mandatory.
		if (Boolean.TRUE.equals(getEjbProxy().getSettings().isMandatoryOwnerSurname(false))) {
			view.setFieldInputRequiredById(Kupci.PRIIMEK);
		}
		view.setFieldInputRequiredById(Kupci.NDRZAVA);
		view.setFieldInputRequiredById(Kupci.VALUTA_PLACILA);
	}

	public void selectTabByOwnerDataType(String ownerDataType) {
		view.selectTab(ownerDataType);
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
			// For an edit, the stored owner is read again so the check gets it next to the edited
			// bean. On insert this is null.
			Kupci kupciOriginal = insertOperation ? null : getEjbProxy().getUtils().findEntity(Kupci.class, kupci.getId());
			getEjbProxy().getKupci().doCheckKupci(getMarinaProxy(), kupci, kupciOriginal, userDecisions, !insertOperation, null);
			// A password is validated and hashed only when one was typed.
			if (StringUtils.isNotBlank(kupci.getPassword())) {
				getEjbProxy().getOwnerCredential().validateInputOnNewPassword(getMarinaProxy(), kupci.getPassword(), kupci.getPasswordRepeated());
				getEjbProxy().getOwnerCredential().generateHashedPasswordForKupci(getMarinaProxy(), kupci, kupci.getPassword());
			}
			if (insertOperation) {
				// The new id is stored on the bean, so the web call and the success events carry
				// it.
				kupci.setId(getEjbProxy().getKupci().insertKupci(getMarinaProxy(), kupci));
			} else {
				getEjbProxy().getKupci().updateKupci(getMarinaProxy(), kupci);
			}
		} catch (UserInputRequiredException e) {
			// The check's key goes to the question dialog. The answer handler records decisions
			// under the dialog's sender id.
			view.showQuestion(e.getKey(), e.getMessage());
			return;
		} catch (IrmException e) {
			view.showWarning(CommonUtils.getFirstNonEmptyExceptionMessage(e));
			return;
		}
		// Only in a window opened by a web call; the owner id is sent as text.
		if (Objects.nonNull(idWebCall)) {
			getEjbProxy().getWebcall().fillFirstIdAndCompleteWebcall(idWebCall, String.valueOf(kupci.getId()));
		}
		view.showNotification(getProxy().getTranslation("SUCCESSFULLY_SAVED_TO_DB"));
		// The events are posted after the close, and they carry the saved owner with its id.
		view.closeView();
		getGlobalEventBus().post(new OwnerEvents.KupciWriteToDBSuccessEvent(kupci, false));
		getGlobalEventBus().post(new OwnerEvents.EditKupciSuccessEvent());
	}

	/**
	 * The answer to a check's question is recorded under the check's key, and the save is
	 * repeated unless the user cancelled.
	 */
	@Subscribe
	public void handleEvent(DialogButtonClickedEvent event) {
		// Dialog events without a sender or a button type are ignored. A button that is neither
		// yes nor no leaves the decisions as they are and does nothing.
		if (Objects.isNull(event.getSenderID()) || Objects.isNull(event.getDialogButtonType())) {
			return;
		}
		if (event.getDialogButtonType().isYes()) {
			userDecisions.makeYesDecision(event.getSenderID());
			doActionOnButtonConfirmClick();
		} else if (event.getDialogButtonType().isNo()) {
			userDecisions.makeNoDecision(event.getSenderID());
			doActionOnButtonConfirmClick();
		}
	}

	public Kupci getKupci() {
		return kupci;
	}
}
