/*
 * The constructor decides between insert and edit by whether the bean has an id_2, then shapes the
 * form from that, from the user's rights and from marina settings. Confirm hands the whole bean to
 * UsersEJB and keeps the window open with a warning when IrmException is thrown. The other buttons
 * open child windows whose results return as events on the presenter bus. Each of those handlers
 * stores its change at once and refreshes a button caption or the affected drop-down, so these
 * changes do not wait for confirm.
 */
package si.galsavo.mmweb.views.user;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.common.data.NameValueData;
import si.galsavo.mm.entities.DocumentFile;
import si.galsavo.mm.entities.Nnlocation;
import si.galsavo.mm.entities.Nnlokaci;
import si.galsavo.mm.entities.Nnobjekt;
import si.galsavo.mm.entities.NnwebPageTemplateType;
import si.galsavo.mm.entities.Nuser;
import si.galsavo.mm.entities.Nuserdep;
import si.galsavo.mm.entities.VNuser;
import si.galsavo.mm.entities.WebPageTemplate;
import si.galsavo.mm.entities.Workstation;
import si.galsavo.mm.enums.SNastavitveNaziv;
import si.galsavo.mm.exceptions.IrmException;
import si.galsavo.mm.utils.data.CommonParam;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.events.main.LocationEvents;
import si.galsavo.mmweb.events.main.SignatureEvents;
import si.galsavo.mmweb.events.main.UserEvents;
import si.galsavo.mmweb.events.main.WebPageTemplateEvents;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.webcommon.events.base.ButtonCancelClickedEvent;
import si.galsavo.webcommon.events.base.ButtonConfirmClickedEvent;

/**
 * The settings of one user (Nuser). UsersEJB checks and saves the user and rejects a missing user
 * name, name, password or (with the marina locations module) location, which the form marks. A
 * stored user draws or shows his signature and writes his e-mail
 * signature (a web page template), each stored at once; a power user also chooses his sub-users,
 * areas and departments and, with the marina locations module, his locations.
 */
public class UserFormPresenter extends BasePresenter {

	private UserFormView view;
	private Nuser nuser;
	private boolean insertOperation;

	public UserFormPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, UserFormView view, Nuser nuser) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		// A null user means a new, empty one.
		this.nuser = Objects.isNull(nuser) ? new Nuser() : nuser;
		// No id_2 means the user is not stored yet, so the form is in insert mode. The flag is
		// fixed for the life of the form.
		this.insertOperation = Objects.isNull(this.nuser.getId_2());
		init();
	}

	private void init() {
		// The caption is the USER_NS text, a dash, then INSERT_V or EDIT_V.
		view.setViewCaption(getProxy().getTranslation("USER_NS") + " - "
				+ getProxy().getTranslation(insertOperation ? "INSERT_V" : "EDIT_V"));
		view.init(nuser, getDataSourceMap());
		view.setNuserFieldInputRequired();
		view.setUserFieldInputRequired();
		if (insertOperation) {
			// Only a new user must have a password; on edit the field is left optional in the
			// form.
			view.setPlainPasswordFieldInputRequired();
		}
		// UsersEJB.checkUser wants a current location where the marina locations module is on.
		if (getEjbProxy().getSettings().isMarinaLocationsModule(false)) {
			view.setCurrentNnlocationIdFieldInputRequired();
		}
		// Only power users see the management fields and buttons set below.
		boolean userManagement = getProxy().isPowerUser();
		// The user name can be typed only on insert. Once the user is stored, it is the key for
		// lookups such as findEntity(Nuser.class, ...) in the handlers below.
		view.setFieldEnabledById(Nuser.NUSER, insertOperation);
		view.setNotSentEmailsLogFieldVisible(userManagement);
		view.setMainApproverFieldVisible(userManagement);
		view.setAktFieldVisible(userManagement);
		view.setRequireMfaFieldVisible(getEjbProxy().getSettings().getMarinaMarinaBooleanSetting(SNastavitveNaziv.ENABLE_MFA));
		// The signature buttons need a stored user, because their handlers save against that user
		// at once.
		view.setUserSignatureButtonVisible(!insertOperation);
		view.setEmailSignatureButtonVisible(!insertOperation);
		// The subusers button needs edit mode, a power user and the ENABLE_SUBUSERS setting, all
		// three together.
		view.setSubusersButtonVisible(!insertOperation && userManagement
				&& getEjbProxy().getSettings().getMarinaMarinaBooleanSetting(SNastavitveNaziv.ENABLE_SUBUSERS));
		view.setUserLocationsButtonVisible(!insertOperation && userManagement && getEjbProxy().getSettings().isMarinaLocationsModule(false));
		// The areas button needs only edit mode and a power user.
		view.setUserAreasButtonVisible(!insertOperation && userManagement);
		setSignatureButtonCaptions();
		// This must run last, once every visibility flag has been set.
		view.rearrangeFieldsBasedOnVisibility();
	}

	private void setSignatureButtonCaptions() {
		String signature = getProxy().getTranslation("SIGNATURE_NS");
		// The caption is the SIGNATURE_NS text, a dash, then ADD_V while no signature id is linked
		// and SHOW_V once one is. It is rebuilt after each signature change.
		view.setUserSignatureButtonCaption(signature + " - " + getProxy().getTranslation(Objects.isNull(nuser.getIdSignature()) ? "ADD_V" : "SHOW_V"));
		view.setEmailSignatureButtonCaption(getProxy().getTranslation("EMAIL_NS") + " - " + signature + " - "
				+ getProxy().getTranslation(Objects.isNull(nuser.getIdTemplateEmailSignature()) ? "ADD_V" : "EDIT_V"));
	}

	/**
	 * Choice lists for the drop-down fields, keyed by the bean property they feed. The location,
	 * area and first-view lists depend on this user, and the workstation list on the marina.
	 */
	private Map<String, ListDataSource<?>> getDataSourceMap() {
		Map<String, ListDataSource<?>> dataSourceMap = new HashMap<>();
		dataSourceMap.put(Nuser.CURRENT_NNLOCATION_ID, new ListDataSource<>(getEjbProxy().getLocation().getActiveLocationsForUser(nuser),
				Nnlocation.class));
		dataSourceMap.put(Nuser.COMPUTER_LOCATION, new ListDataSource<>(getEjbProxy().getSifranti().getAllEntries(Nnlokaci.class, "naziv"),
				Nnlokaci.class));
		dataSourceMap.put(Nuser.AREA_CODE, new ListDataSource<>(getEjbProxy().getBerthLocation().getAreasForUser(nuser, true), Nnobjekt.class));
		dataSourceMap.put(Nuser.ID_WORKSTATION, new ListDataSource<>(getEjbProxy().getWorkstation().getAllActiveWorkstations(getMarinaProxy()),
				Workstation.class));
		dataSourceMap.put(Nuser.FIRST_VIEW, new ListDataSource<>(getEjbProxy().getUsers().getAvailableMarinaViewSelectionsForUser(
				getMarinaProxy(), nuser), NameValueData.class));
		return dataSourceMap;
	}

	@Subscribe
	public void handleEvent(ButtonConfirmClickedEvent event) {
		try {
			// Checks and then inserts or updates in one call. On IrmException the window stays
			// open and the message is shown so the user can correct the form.
			getEjbProxy().getUsers().checkAndInsertOrUpdateUser(getMarinaProxy(), nuser);
		} catch (IrmException e) {
			view.showWarning(e.getMessage());
			return;
		}
		view.showNotification(getProxy().getTranslation("SUCCESSFULLY_SAVED_TO_DB"));
		view.closeView();
	}

	@Subscribe
	public void handleEvent(ButtonCancelClickedEvent event) {
		view.closeView();
	}

	@Subscribe
	public void handleEvent(UserEvents.ShowUserSignatureEvent event) {
		// When no stored signature is found, the signature form opens so one can be drawn and
		// saved for this user; otherwise the stored file is shown.
		DocumentFile signature = getEjbProxy().getUtils().findEntity(DocumentFile.class, nuser.getIdSignature());
		if (Objects.isNull(signature)) {
			// The user name serves as both the user and the reference number of the new signature.
			view.showSignatureFormView(new CommonParam.Builder().setNuser(nuser.getNuser()).setReferenceNumber(nuser.getNuser())
					.setSave(true).build());
		} else {
			view.showFileShowView(signature.getFileData());
		}
	}

	/**
	 * DocumentFileEJB has stored the signature on the user; the form's user takes it too, so a
	 * later confirm keeps it.
	 */
	@Subscribe
	public void handleEvent(SignatureEvents.SignatureWriteSuccessEvent event) {
		nuser.setIdSignature(event.getIdSignature());
		setSignatureButtonCaptions();
	}

	@Subscribe
	public void handleEvent(UserEvents.ShowEmailSignatureEvent event) {
		WebPageTemplate emailSignature = getEjbProxy().getUtils().findEntity(WebPageTemplate.class, nuser.getIdTemplateEmailSignature());
		if (Objects.isNull(emailSignature)) {
			// A blank EMAIL_SIGNATURE template named from the EMAIL_NS and SIGNATURE_NS texts and
			// the user name. It is not stored here; only the template form saves it.
			emailSignature = new WebPageTemplate();
			emailSignature.setType(NnwebPageTemplateType.WebPageTemplateType.EMAIL_SIGNATURE.getCode());
			emailSignature.setContent("");
			emailSignature.setName(getProxy().getTranslation("EMAIL_NS") + " - " + getProxy().getTranslation("SIGNATURE_NS") + " - " + nuser.getNuser());
		}
		view.showWebPageTemplateFormView(emailSignature);
	}

	/**
	 * A new e-mail signature is linked to the stored user at once, as the signature is.
	 */
	@Subscribe
	public void handleEvent(WebPageTemplateEvents.WebPageTemplateWriteToDBSuccessEvent event) {
		Long idTemplate = event.getEntity().getIdWebPageTemplate();
		// Only a new template id is linked. Saving the template that is already linked leaves the
		// user as it is.
		if (!Objects.equals(idTemplate, nuser.getIdTemplateEmailSignature())) {
			nuser.setIdTemplateEmailSignature(idTemplate);
			// The stored user is reloaded and only the template id is set on it, so other unsaved
			// edits in the form are not written here.
			Nuser storedUser = getEjbProxy().getUtils().findEntity(Nuser.class, nuser.getNuser());
			storedUser.setIdTemplateEmailSignature(idTemplate);
			getEjbProxy().getUsers().updateNuser(getMarinaProxy(), storedUser);
			setSignatureButtonCaptions();
		}
	}

	@Subscribe
	public void handleEvent(UserEvents.ShowSubuserManagerViewEvent event) {
		view.showSubuserManagerView(nuser, null);
	}

	@Subscribe
	public void handleEvent(UserEvents.ShowUserLocationViewEvent event) {
		view.showUserLocationView(nuser);
	}

	/**
	 * The ticked locations are stored as the user's at once, and his current location is chosen
	 * from them.
	 */
	@Subscribe
	public void handleEvent(LocationEvents.SelectedLocationIdsEvent event) {
		// Each id is loaded as an Nnlocation entity, in the order received.
		List<Nnlocation> locations = event.getLocationIds().stream()
				.map(id -> getEjbProxy().getUtils().findEntity(Nnlocation.class, id)).collect(Collectors.toList());
		getEjbProxy().getLocation().insertOrUpdateLocationsForUser(getMarinaProxy(), nuser, locations);
		// The current-location drop-down is refilled from the stored data, so it offers only the
		// user's active locations.
		view.updateCurrentNnlocationIdFieldData(getEjbProxy().getLocation().getActiveLocationsForUser(nuser));
	}

	@Subscribe
	public void handleEvent(UserEvents.ShowUserAreaViewEvent event) {
		view.showUserAreaView(nuser);
	}

	@Subscribe
	public void handleEvent(UserEvents.ShowUserDepartmentViewEvent event) {
		// A fresh Nuserdep carries only the user name, and the VNuser used for the caption is
		// loaded by the same name.
		Nuserdep nuserdep = new Nuserdep();
		nuserdep.setNuser(nuser.getNuser());
		view.showUserDepartmentView(nuserdep, getEjbProxy().getUtils().findEntity(VNuser.class, nuser.getNuser()));
	}

	/**
	 * The ticked areas are stored as the user's at once; with none he keeps all areas.
	 */
	@Subscribe
	public void handleEvent(UserEvents.SelectedUserAreasEvent event) {
		getEjbProxy().getBerthLocation().insertOrUpdateAreasForUser(getMarinaProxy(), nuser, event.getAreas());
		// The area drop-down is refilled with the same query that first built it.
		view.updateAreaCodeFieldData(getEjbProxy().getBerthLocation().getAreasForUser(nuser, true));
	}
}
