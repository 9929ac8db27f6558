/*
 * The constructor loads the member and his last application, or new empty ones, before init builds
 * the view, so the view binds the same objects that confirm later saves. On confirm the member's
 * id chooses the save path: with no id, the whole MemberData goes to insertOrUpdateMemberData;
 * otherwise the member and the application are checked and written separately. A
 * UserInputRequiredException becomes a question, and its answer is recorded in userDecisions,
 * where it stays for every later save attempt. After a successful save the view is closed and
 * KupciWriteToDBSuccessEvent carries the member.
 */
package si.galsavo.mmweb.views.membership;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Objects;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.common.data.UserDecisions;
import si.galsavo.mm.entities.ApplicationForm;
import si.galsavo.mm.entities.Kupci;
import si.galsavo.mm.entities.KupciCorrespondence;
import si.galsavo.mm.entities.MembSponsorship;
import si.galsavo.mm.entities.Nndrzave;
import si.galsavo.mm.entities.Nnvrskup;
import si.galsavo.mm.entities.Plovila;
import si.galsavo.mm.entities.WebCall;
import si.galsavo.mm.enums.NnvrscorrType;
import si.galsavo.mm.exceptions.IrmException;
import si.galsavo.mm.exceptions.UserInputRequiredException;
import si.galsavo.mm.util.CommonUtils;
import si.galsavo.mm.utils.data.MemberData;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.events.main.OwnerEvents;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.webcommon.events.base.ButtonCancelClickedEvent;
import si.galsavo.webcommon.events.base.ButtonConfirmClickedEvent;
import si.galsavo.webcommon.events.base.DialogButtonClickedEvent;

/**
 * A yacht club membership application. The application EJB requires the membership type and the
 * applicant's surname. A new applicant is saved with the application through the EJB's member
 * data save (which also records the membership type); for a known member (the owner of a web
 * call) the member and the application are checked and updated on their own, so his partner,
 * children and other links stay as they are. Opened from a web call, the call is completed with
 * the member's and the application's ids.
 */
public class ApplicationFormPresenter extends BasePresenter {

	private ApplicationFormView view;
	private Kupci member;
	private ApplicationForm applicationForm;
	/**
	 * Null when the form is opened without a web call; then no member is looked up and no call is
	 * completed here.
	 */
	private Long idWebCall;
	private boolean editable;
	/**
	 * Answers are kept for the life of the presenter, so a question answered once is not asked
	 * again on a retried save.
	 */
	private UserDecisions userDecisions = new UserDecisions();

	public ApplicationFormPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, ApplicationFormView view,
			boolean editable) {
		this(globalEventBus, presenterEventBus, proxy, view, null, editable);
	}

	public ApplicationFormPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, ApplicationFormView view,
			Long idWebCall, boolean editable) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		this.idWebCall = idWebCall;
		this.editable = editable;
		loadMemberAndApplication();
		init();
	}

	private void loadMemberAndApplication() {
		// The web call's owner parameter holds the member's id. Without a web call, or without
		// that parameter, idKupca stays null.
		Long idKupca = Objects.isNull(idWebCall) ? null
				: getEjbProxy().getWebcall().getLongWebCallParameterForWebCallByStringValue2(idWebCall, WebCall.WebCallIdGroupType.OWNER.getCode());
		// If there is no id, or findEntity gives null for it, a new member is created below.
		Kupci knownMember = Objects.isNull(idKupca) ? null : getEjbProxy().getUtils().findEntity(Kupci.class, idKupca);
		if (Objects.isNull(knownMember)) {
			member = new Kupci();
			// A new member starts with the owner defaults from the EJB before the view shows him.
			getEjbProxy().getKupci().setDefaultOwnerValues(member);
		} else {
			member = knownMember;
		}
		// Only a member with an id can have earlier applications. A known member's last
		// application is edited in place, and a fresh one is created only when none is found.
		ApplicationForm lastApplication = Objects.isNull(member.getId()) ? null
				: getEjbProxy().getApplicationForm().getLastApplicationFormByIdKupca(member.getId());
		applicationForm = Objects.isNull(lastApplication) ? new ApplicationForm() : lastApplication;
	}

	private void init() {
		view.setViewCaption(getProxy().getTranslation("APPLICATION_FORM"));
		view.init(member, applicationForm, getDataSourceMap());
		view.setApplicationFieldInputRequiredById(ApplicationForm.MEMBER_TYPE);
		view.setMemberFieldInputRequiredById(Kupci.PRIIMEK);
		// This comes last because setEditable works on the forms and the confirm button that
		// view.init creates.
		view.setEditable(editable);
	}

	private Map<String, ListDataSource<?>> getDataSourceMap() {
		Map<String, ListDataSource<?>> dataSourceMap = new HashMap<>();
		// The keys are the property ids of the fields that take pick lists. The view hands this
		// one map to both of its field creators.
		dataSourceMap.put(ApplicationForm.MEMBER_TYPE, new ListDataSource<>(getEjbProxy().getSifranti().getAllEntries(Nnvrskup.class, "opis"),
				Nnvrskup.class));
		dataSourceMap.put(Kupci.NDRZAVA, new ListDataSource<>(getEjbProxy().getSifranti().getAllEntries(Nndrzave.class, "opis"), Nndrzave.class));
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
			// The id tells the two paths apart; only a member loaded from the database has one.
			if (Objects.isNull(member.getId())) {
				getEjbProxy().getApplicationForm().insertOrUpdateMemberData(getMarinaProxy(), userDecisions, getNewMemberData(), false, idWebCall);
			} else {
				updateKnownMemberAndApplication();
			}
		} catch (UserInputRequiredException e) {
			// The exception's key becomes the question's sender id, which comes back in
			// DialogButtonClickedEvent and is stored in userDecisions.
			view.showQuestion(e.getKey(), e.getMessage());
			return;
		} catch (IrmException e) {
			// Any other IrmException shows its first non-empty message, and the form stays open
			// for correction.
			view.showWarning(CommonUtils.getFirstNonEmptyExceptionMessage(e));
			return;
		}
		view.showNotification(getProxy().getTranslation("SUCCESSFULLY_SAVED_TO_DB"));
		view.closeView();
		getGlobalEventBus().post(new OwnerEvents.KupciWriteToDBSuccessEvent(member));
	}

	/**
	 * A new applicant has no partner, children, boat, clubs, certificates or sponsors yet. The
	 * e-mail typed for him is his preferred personal e-mail correspondence, from which the EJB
	 * rebuilds his e-mail.
	 */
	private MemberData getNewMemberData() {
		MemberData memberData = new MemberData();
		memberData.setMember(member);
		memberData.setApplicationForm(applicationForm);
		// Every part the applicant does not yet have is an empty entity or an empty list rather
		// than null.
		memberData.setCorporateMember(new Kupci());
		KupciCorrespondence personalEmail = new KupciCorrespondence();
		personalEmail.setVrstaCorr(NnvrscorrType.PERSONAL_EMAIL.getCode());
		personalEmail.setNaslov(member.getEmail());
		// The preferred set holds exactly one code, the personal e-mail, to match the single
		// correspondence added below.
		applicationForm.setPreferredEmailAddresses(new LinkedHashSet<>(Arrays.asList(NnvrscorrType.PERSONAL_EMAIL.getCode())));
		memberData.setMemberCorrespondences(new ArrayList<>(Arrays.asList(personalEmail)));
		memberData.setMemberClubs(new ArrayList<>());
		memberData.setMemberCertificates(new ArrayList<>());
		memberData.setMemberCompany(new Kupci());
		memberData.setMemberCompanyCorrespondences(new ArrayList<>());
		memberData.setMemberPartner(new Kupci());
		memberData.setMemberPartnerCorrespondences(new ArrayList<>());
		memberData.setMemberPartnerCompany(new Kupci());
		memberData.setMemberPartnerCompanyCorrespondences(new ArrayList<>());
		memberData.setMemberChildren(new ArrayList<>());
		memberData.setMemberBoat(new Plovila());
		memberData.setMemberBoatPartners(new ArrayList<>());
		memberData.setProposer(new Kupci());
		memberData.setSeconder(new Kupci());
		memberData.setProposerSponsorship(new MembSponsorship());
		memberData.setSeconderSponsorship(new MembSponsorship());
		return memberData;
	}

	private void updateKnownMemberAndApplication() throws IrmException {
		// Both checks come before any write in this method, so a check that throws leaves nothing
		// inserted or updated by this save.
		getEjbProxy().getApplicationForm().checkApplicationFormStartData(getMarinaProxy(), applicationForm);
		getEjbProxy().getApplicationForm().checkMemberPersonalData(getMarinaProxy(), member);
		if (Objects.isNull(applicationForm.getId())) {
			// A known member with no earlier application gets a new one tied to his id and dated
			// with the database's current time.
			applicationForm.setIdKupca(member.getId());
			applicationForm.setDateReceived(getEjbProxy().getUtils().getCurrentDBLocalDateTime());
			getEjbProxy().getApplicationForm().insertApplicationForm(getMarinaProxy(), applicationForm);
		} else {
			getEjbProxy().getApplicationForm().updateApplicationForm(getMarinaProxy(), applicationForm);
		}
		// The member is linked to whatever id applicationForm holds after the insert or update,
		// and is written after it.
		member.setIdAppForm(applicationForm.getId());
		getEjbProxy().getKupci().updateKupci(getMarinaProxy(), member);
		if (Objects.nonNull(idWebCall)) {
			// The ids are passed as strings. The new-member path does not come here; it passes
			// idWebCall to insertOrUpdateMemberData instead.
			getEjbProxy().getWebcall().fillFirstAndSecondIdAndCompleteWebcall(idWebCall, String.valueOf(member.getId()),
					String.valueOf(applicationForm.getId()));
		}
	}

	/**
	 * The answer to a check's question is recorded under its key. A yes repeats the save; a no
	 * leaves the form open to be changed.
	 */
	@Subscribe
	public void handleEvent(DialogButtonClickedEvent event) {
		// Answers that lack a sender id or a button type are ignored.
		if (Objects.isNull(event.getSenderID()) || Objects.isNull(event.getDialogButtonType())) {
			return;
		}
		// A button type that is neither yes nor no records nothing.
		if (event.getDialogButtonType().isYes()) {
			userDecisions.makeYesDecision(event.getSenderID());
			doActionOnButtonConfirmClick();
		} else if (event.getDialogButtonType().isNo()) {
			userDecisions.makeNoDecision(event.getSenderID());
		}
	}

	public ApplicationForm getApplicationForm() {
		return applicationForm;
	}
}
