/*
 * Manages membership application forms for a member (Kupci). It reads forms by member and status,
 * validates and saves a whole member record with its related data, and moves forms between
 * membership statuses. A status change never edits a form in place: it inserts a copy carrying the
 * new status and points the member's form id at that copy. insertOrUpdateMemberData hands the
 * MemberData bundle to many collaborator beans in a fixed order, because later steps need the
 * member and boat ids produced by earlier saves. checkApplicationFormStatuses is the batch entry
 * point that moves due forms to absent status.
 */
package si.galsavo.mm.ejb.membership;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.List;

import javax.ejb.EJB;
import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.TypedQuery;

import si.galsavo.common.data.UserDecisions;
import si.galsavo.common.utils.Logger;
import si.galsavo.common.utils.NumberUtils;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.mm.ejb.kupci.KupciEJBLocal;
import si.galsavo.mm.ejb.kupci.OwnerActivityEJBLocal;
import si.galsavo.mm.ejb.kupci.OwnerBalanceEJBLocal;
import si.galsavo.mm.ejb.kupci.OwnerCertificateEJBLocal;
import si.galsavo.mm.ejb.kupci.OwnerClubEJBLocal;
import si.galsavo.mm.ejb.kupci.OwnerCorrespondenceEJBLocal;
import si.galsavo.mm.ejb.kupci.OwnerObligationEJBLocal;
import si.galsavo.mm.ejb.kupci.OwnerTypeEJBLocal;
import si.galsavo.mm.ejb.plovila.PlovilaEJBLocal;
import si.galsavo.mm.ejb.plovila.VesselContactPersonEJBLocal;
import si.galsavo.mm.ejb.util.UtilsEJBLocal;
import si.galsavo.mm.ejb.util.WebcallEJBLocal;
import si.galsavo.mm.entities.ApplicationForm;
import si.galsavo.mm.entities.KontOsbPlovila;
import si.galsavo.mm.entities.Kupci;
import si.galsavo.mm.entities.KupciVrsta;
import si.galsavo.mm.entities.Plovila;
import si.galsavo.mm.enums.NnmembstatusType;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.exceptions.IrmException;
import si.galsavo.mm.exceptions.UserInputRequiredException;
import si.galsavo.mm.util.CommonUtils;
import si.galsavo.mm.util.QueryUtils;
import si.galsavo.mm.utils.data.AppFormStatusChangeCheckData;
import si.galsavo.mm.utils.data.MarinaProxy;
import si.galsavo.mm.utils.data.MemberData;

/**
 * Stateless session bean: it holds no per-caller state, so every call gets all of its context from
 * its arguments, the injected entity manager and the injected collaborator beans.
 */
@Stateless
@LocalBean
public class ApplicationFormEJB implements ApplicationFormEJBLocal {
	
	@PersistenceContext
	private EntityManager em;
	@EJB
	UtilsEJBLocal utilsEJB;
	@EJB
	KupciEJBLocal kupciEJB;
	@EJB
	PlovilaEJBLocal plovilaEJB;
	@EJB
	VesselContactPersonEJBLocal vesselContactPersonEJB;
	@EJB
	MembershipEJBLocal membershipEJB;
	@EJB
	WebcallEJBLocal webcallEJB;
	@EJB
	OwnerCorrespondenceEJBLocal ownerCorrespondenceEJB;
	@EJB
	OwnerClubEJBLocal ownerClubEJB;
	@EJB
	OwnerCertificateEJBLocal ownerCertificateEJB;
	@EJB
	OwnerActivityEJBLocal ownerActivityEJB;
	@EJB
	OwnerObligationEJBLocal ownerObligationEJB;
	@EJB
	OwnerBalanceEJBLocal onwerInvoiceEJB;
	@EJB
	OwnerTypeEJBLocal ownerTypeEJB;

	@Override
	public List<ApplicationForm> getApplicationFormsByIdKupcaAndStatus(Long idKupca, String status) {
		// Both parameters are bound unchanged, so a null status is passed straight to the named
		// query.
		TypedQuery<ApplicationForm> query = em.createNamedQuery("ApplicationForm.getAllByIdKupcaAndStatus", ApplicationForm.class);
		query.setParameter("idKupca", idKupca);
		query.setParameter("status", status);
		return query.getResultList();
	}

	@Override
	public ApplicationForm getLastApplicationFormByIdKupca(Long idKupca) {
		TypedQuery<ApplicationForm> query = em.createNamedQuery("ApplicationForm.getLastByIdKupca", ApplicationForm.class);
		query.setParameter("idKupca", idKupca);		
		// When the named query finds no row, the caller gets null;
		// getLastActiveApplicationFormByIdKupca depends on this.
		return QueryUtils.getSingleResultOrNull(query);
	}

	@Override
	public ApplicationForm getLastActiveApplicationFormByIdKupca(MarinaProxy marinaProxy, Long idKupca) throws CheckException {
		ApplicationForm applicationForm = getLastApplicationFormByIdKupca(idKupca);
		// Only the member's last form is tested, so an older active form does not count if a newer
		// form has any other status.
		if(applicationForm != null && NnmembstatusType.fromCode(applicationForm.getStatus()) == NnmembstatusType.ACTIVE) {
			return applicationForm;
		}else {
			// The message is built from the translation key with the member id as text.
			throw new CheckException(marinaProxy.getTranslation("ACTIVE_APPLICATION_FORM_FOR_MEMBER_NOT_FOUND", StringUtils.getStringFromLong(idKupca)));
		}
	}

	@Override
	public ApplicationForm getLastActiveApplicationFormByIdKupcaOrNullIfNone(MarinaProxy marinaProxy, Long idKupca) {
		ApplicationForm applicationForm = null;
		// This turns the CheckException of the strict variant into a null result, for callers that
		// treat "no active form" as a normal case.
		try {
			applicationForm = getLastActiveApplicationFormByIdKupca(marinaProxy, idKupca);
		}catch(CheckException e) {
			applicationForm = null;
		}
		return applicationForm;
	}

	@Override
	public Long insertApplicationForm(MarinaProxy marinaProxy, ApplicationForm applicationForm) {
		// The creation time comes from utilsEJB's database time, and the user from the proxy or a
		// default when no proxy user is available.
		applicationForm.setDateCreated(utilsEJB.getCurrentDBLocalDateTime());
		applicationForm.setUserCreated(CommonUtils.getUserFromProxyOrDefault(marinaProxy));
		utilsEJB.insertEntity(marinaProxy, applicationForm);
		// Returns whatever id the form holds after insertEntity; changeApplicationFormStatus
		// stores this value on the member as its current form.
		return applicationForm.getId();
	}
	
	@Override
	public void updateApplicationForm(MarinaProxy marinaProxy, ApplicationForm applicationForm) {
		// Only the change stamps are touched here; creation data, member id and received date keep
		// the values the entity already has.
		applicationForm.setDateChanged(utilsEJB.getCurrentDBLocalDateTime());
		applicationForm.setUserChanged(CommonUtils.getUserFromProxyOrDefault(marinaProxy));
		utilsEJB.updateEntity(marinaProxy, applicationForm);		
	}

	@Override
	public void checkApplicationFormStartData(MarinaProxy marinaProxy, ApplicationForm applicationForm) throws CheckException {
		// Member type is the only field required to start a form; a null, empty or blank value is
		// rejected.
		if(StringUtils.isBlank(applicationForm.getMemberType())){
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("MEMBERSHIP_NS")));
		}
	}
	
	@Override
	public void checkMemberPersonalData(MarinaProxy marinaProxy, Kupci member) throws CheckException {
		// Surname is the only personal field enforced here.
		if(StringUtils.isBlank(member.getPriimek())){
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("SURNAME_NS")));
		}
	}

	@Override
	public void checkMemberProposer(MarinaProxy marinaProxy, UserDecisions userDecisions, Long idKupca, Long idKupcaApplicant) 
			throws UserInputRequiredException {
		// Once the user has answered yes to the "PROPOSER" question, the requirement check is
		// skipped entirely, so a resubmission carrying that decision passes.
		if(!userDecisions.isYesDecision("PROPOSER")){
			// A null applicant id (a member not yet saved) is sent as zero.
			if(!membershipEJB.doesMemberMeetAllRequirementsForProposerOrSeconder(marinaProxy, idKupca, NumberUtils.zeroIfNull(idKupcaApplicant))){
				String message = marinaProxy.getTranslation("SOMETHING_DOES_NOT_MEET_ALL_REQUIREMENTS", marinaProxy.getTranslation("PROPOSER"));
				message += (" " + marinaProxy.getTranslation("DO_YOU_WANT_TO_CONTINUE"));
				// The exception carries the decision key, so the caller can ask "do you want to
				// continue" and send the request again with a yes for that key.
				throw new UserInputRequiredException("PROPOSER", message);
			}
		}
	}

	@Override
	public void checkMemberSeconder(MarinaProxy marinaProxy, UserDecisions userDecisions, Long idKupca, Long idKupcaApplicant) 
			throws UserInputRequiredException {
		// Same flow as checkMemberProposer, but keyed on "SECONDER".
		if(!userDecisions.isYesDecision("SECONDER")){
			if(!membershipEJB.doesMemberMeetAllRequirementsForProposerOrSeconder(marinaProxy, idKupca, NumberUtils.zeroIfNull(idKupcaApplicant))){
				String message = marinaProxy.getTranslation("SOMETHING_DOES_NOT_MEET_ALL_REQUIREMENTS", marinaProxy.getTranslation("SECONDER"));
				message += (" " + marinaProxy.getTranslation("DO_YOU_WANT_TO_CONTINUE"));
				throw new UserInputRequiredException("SECONDER", message);
			}
		}		
	}
	
	@Override
	public void insertOrUpdateMemberData(MarinaProxy marinaProxy, UserDecisions userDecisions,
			MemberData memberData, boolean changeMemberType) throws IrmException {
		// All validations run before any write below, so a failed check or an unanswered question
		// leaves nothing saved by this call.
		checkApplicationFormStartData(marinaProxy, memberData.getApplicationForm());
		checkMemberPersonalData(marinaProxy, memberData.getMember());
		// The proposer and seconder are checked only when one was chosen, meaning the id is
		// neither null nor zero.
		if(!NumberUtils.isEmptyOrZero(memberData.getProposer().getId_2())) {
			checkMemberProposer(marinaProxy, userDecisions, memberData.getProposer().getId_2(), memberData.getMember().getId_2());
		}
		if(!NumberUtils.isEmptyOrZero(memberData.getSeconder().getId_2())) {
			checkMemberSeconder(marinaProxy, userDecisions, memberData.getSeconder().getId_2(), memberData.getMember().getId_2());
		}		
		if(changeMemberType) {
			// On a member type change, the current yacht club membership type is deactivated first
			// and then the form's type is added as a KupciVrsta record.
			membershipEJB.deactivateActiveYachtClubMembershipType(marinaProxy, memberData.getMember().getId_2());
			ownerTypeEJB.insertKupciVrstaWithExistanceCheck(marinaProxy, new KupciVrsta(memberData.getMember().getId_2(), memberData.getApplicationForm().getMemberType()));
		}
		// The form's member type is copied onto the member before saving, so insertOrUpdateMember
		// records the matching KupciVrsta.
		memberData.getMember().setVrsta(memberData.getApplicationForm().getMemberType());
		// Preferred mail and email flags are set on the in-memory correspondence list before that
		// list is saved after the member.
		ownerCorrespondenceEJB.setPreferredMailAddressFromCorrespondences(memberData.getApplicationForm().getPreferredMailAddress(), memberData.getMemberCorrespondences());
		ownerCorrespondenceEJB.setPreferredEmailAddressesFromCorrespondences(memberData.getApplicationForm().getPreferredEmailAddresses(), memberData.getMemberCorrespondences());
		// Every dependent save below uses memberData.getMember().getId_2(), so the member has to
		// be saved first.
		insertOrUpdateMember(marinaProxy, memberData.getMember());
		ownerCorrespondenceEJB.insertOrUpdateKupciCorrespondences(marinaProxy, memberData.getMember().getId_2(), memberData.getMemberCorrespondences());
		membershipEJB.insertOrUpdateMemberCorporateMember(marinaProxy, memberData.getMember().getId_2(), memberData.getCorporateMember());
		membershipEJB.insertOrUpdateMemberPartner(marinaProxy, memberData.getMember().getId_2(), memberData.getMemberPartner());
		// Partner correspondences are keyed by the partner's id, so they are saved only after the
		// partner itself was saved.
		ownerCorrespondenceEJB.insertOrUpdateKupciCorrespondences(marinaProxy, memberData.getMemberPartner().getId_2(), memberData.getMemberPartnerCorrespondences());
		membershipEJB.insertOrUpdateMemberChildren(marinaProxy, memberData.getMember().getId_2(), memberData.getMemberChildren(), StringUtils.getBoolFromStr(memberData.getApplicationForm().getChildrenSigningRights(), true));
		ownerActivityEJB.insertOrUpdateMemberActivitiesMail(marinaProxy, memberData.getMember().getId_2(), memberData.getApplicationForm().getActivitiesMail());
		// Club and certificate selections from the form are first applied to their lists, then
		// saved for the member.
		ownerClubEJB.setBoatClubMembershipFromSelection(memberData.getApplicationForm().getBoatClubMembership(), memberData.getMemberClubs());
		ownerClubEJB.insertOrUpdateMembClubs(marinaProxy, memberData.getMember().getId_2(), memberData.getMemberClubs());
		ownerCertificateEJB.setRegularCertificateOwnershipFromSelection(memberData.getApplicationForm().getRegularMembCertificates(), memberData.getMemberCertificates());
		ownerCertificateEJB.insertOrUpdateMembCertificates(marinaProxy, memberData.getMember().getId_2(), memberData.getMemberCertificates());
		// The boat is saved before its partners, which use the boat's id; when an unnamed new boat
		// is skipped, the partner step is skipped too.
		insertOrUpdateMemberBoat(marinaProxy, memberData.getMember().getId_2(), memberData.getMemberBoat());
		insertOrUpdateMemberBoatPartners(marinaProxy, memberData.getMemberBoat().getId_2(), memberData.getMember().getId_2(), memberData.getMemberBoatPartners());
		ownerObligationEJB.insertOrUpdateMembershipObligations(marinaProxy, memberData.getMember().getId_2(), memberData.getApplicationForm().getMembershipObligations());
		membershipEJB.insertOrUpdateProposerSponsorship(marinaProxy, memberData.getMember().getId_2(), memberData.getProposer(), memberData.getProposerSponsorship());
		membershipEJB.insertOrUpdateSeconderSponsorship(marinaProxy, memberData.getMember().getId_2(), memberData.getSeconder(), memberData.getSeconderSponsorship());
		// The form is saved near the end and gets the member id when it is new.
		insertOrUpdateApplicationForm(marinaProxy, memberData.getMember().getId_2(), memberData.getApplicationForm());
		// The member's email is rebuilt from the correspondences that were just saved.
		memberData.getMember().setEmail(ownerCorrespondenceEJB.getPreferredEmailsForOwnerInOneString(memberData.getMember().getId_2()));
		// The member can point to its form only after the form has been inserted and has an id;
		// the final merge writes this and the email.
		memberData.getMember().setIdAppForm(memberData.getApplicationForm().getId());
		em.merge(memberData.getMember());		
	}
	
	@Override
	public void insertOrUpdateMemberData(MarinaProxy marinaProxy, UserDecisions userDecisions,MemberData memberData, 
			boolean deactivateCurrentMemberType, Long idWebCall) throws IrmException {
		insertOrUpdateMemberData(marinaProxy, userDecisions, memberData, deactivateCurrentMemberType);
		// The web call is completed only when an id was given and the save above has not thrown;
		// the member id and form id are passed as strings.
		if(!NumberUtils.isEmptyOrZero(idWebCall)) {
			webcallEJB.fillFirstAndSecondIdAndCompleteWebcall(idWebCall, 
					StringUtils.getStringFromLong(memberData.getMember().getId_2()), 
					StringUtils.getStringFromLong(memberData.getApplicationForm().getId()));
		}
	}

	private void insertOrUpdateApplicationForm(MarinaProxy marinaProxy, Long idKupca, ApplicationForm applicationForm) {
		// A null or zero id means a new form: it gets the member id and the received time. An
		// existing form keeps both and only gets update stamps.
		if(NumberUtils.isEmptyOrZero(applicationForm.getId())) {
			applicationForm.setIdKupca(idKupca);
			applicationForm.setDateReceived(utilsEJB.getCurrentDBLocalDateTime());
			insertApplicationForm(marinaProxy, applicationForm);
		}else {
			updateApplicationForm(marinaProxy, applicationForm);
		}		
	}

	private void insertOrUpdateMember(MarinaProxy marinaProxy, Kupci member) {
		if(NumberUtils.isEmptyOrZero(member.getId_2())) {
			kupciEJB.insertKupci(marinaProxy, member);
			// Both branches make sure a KupciVrsta exists for the member's current type, relying
			// on the existence check to avoid a duplicate.
			ownerTypeEJB.insertKupciVrstaWithExistanceCheck(marinaProxy, new KupciVrsta(member.getId_2(), member.getVrsta()));
		}else {
			kupciEJB.updateKupci(marinaProxy, member);
			ownerTypeEJB.insertKupciVrstaWithExistanceCheck(marinaProxy, new KupciVrsta(member.getId_2(), member.getVrsta()));
		}		
	}

	private void insertOrUpdateMemberBoat(MarinaProxy marinaProxy, Long idKupca, Plovila memberBoat) {
		if(NumberUtils.isEmptyOrZero(memberBoat.getId_2())) {
			// A new boat with a blank name is not created at all; an existing boat is updated
			// whatever its name.
			if(StringUtils.isBlank(memberBoat.getIme())) {
				return;
			}
			memberBoat.setIdLastnika(idKupca);
			plovilaEJB.insertPlovila(marinaProxy, memberBoat);
		}else {
			plovilaEJB.updatePlovila(marinaProxy, memberBoat);
		}		
	}

	private void insertOrUpdateMemberBoatPartners(MarinaProxy marinaProxy, Long idPlovila, Long idKupca, List<Kupci> memberBoatPartners) {
		// Without a boat id there is nothing to attach partners to.
		if(NumberUtils.isEmptyOrZero(idPlovila)) {
			return;
		}
		List<KontOsbPlovila> vesselOwners = vesselContactPersonEJB.getAllKontOsbPlovilaByIdPlovila(idPlovila);
		// Contact persons are replaced, not merged: every existing link for the boat is deleted,
		// then one link is inserted for each partner with a non-zero id. An empty list therefore
		// removes all links.
		utilsEJB.deleteEntities(marinaProxy, vesselOwners);
		for(Kupci memberBoatPartner : memberBoatPartners) {
			if(!NumberUtils.isEmptyOrZero(memberBoatPartner.getId_2())) {
				vesselContactPersonEJB.insertKontOsbPlovilaByIdPlovilaAndIdOsebe(marinaProxy, idPlovila, memberBoatPartner.getId_2());
			}
		}
	}
	
	@Override
	public void changeApplicationFormStatus(MarinaProxy marinaProxy, Long idAppForm, String status, AppFormStatusChangeCheckData checkData) 
			throws CheckException {
		// Both the form and its member must exist; each missing one gives a translated "object not
		// found" CheckException.
		ApplicationForm applicationForm = em.find(ApplicationForm.class, idAppForm);
		if(applicationForm == null) {
			throw new CheckException(CommonUtils.getTranslationFromProxyOrDefault(marinaProxy, "OBJECT_NOT_FOUND", 
					CommonUtils.getTranslationFromProxyOrDefault(marinaProxy, "APPLICATION_FORM")));
		}			
		Kupci member = em.find(Kupci.class, applicationForm.getIdKupca());
		if(member == null) {
			throw new CheckException(CommonUtils.getTranslationFromProxyOrDefault(marinaProxy, "OBJECT_NOT_FOUND", 
					CommonUtils.getTranslationFromProxyOrDefault(marinaProxy, "MEMBER_NS")));
		}
		// The original form stays as it is; the copy with the new status is inserted as a new row
		// and becomes the member's current form.
		ApplicationForm newApplicationForm = createCopyOfApplicationFormOnStatusChange(marinaProxy, applicationForm, status);
		Long newIdAppForm = insertApplicationForm(marinaProxy, newApplicationForm);
		member.setIdAppForm(newIdAppForm);
		NnmembstatusType oldMemberStatusType = NnmembstatusType.fromCode(applicationForm.getStatus());
		NnmembstatusType newMemberStatusType = NnmembstatusType.fromCode(status);
		// The yacht club membership start date is set only on the move from WAITING to ACTIVE, so
		// re-activating from another status keeps the old start date.
		if(oldMemberStatusType == NnmembstatusType.WAITING && newMemberStatusType == NnmembstatusType.ACTIVE) {//waiting to active
			member.setStartYcMembership(utilsEJB.getCurrentDBLocalDate());
		}
		kupciEJB.updateKupci(marinaProxy, member);
		// When a member becomes ACTIVE, the type record is ensured and the member id is generated.
		if(newMemberStatusType == NnmembstatusType.ACTIVE) {
			ownerTypeEJB.insertKupciVrstaWithExistanceCheck(marinaProxy, new KupciVrsta(member.getId_2(), member.getVrsta()));
			membershipEJB.generateIdMemberForMember(member.getId_2());
		}
		// This check runs after the copy has been inserted and the member updated. It applies only
		// to ABSENT, only when checkData asks for the boat check, and only when at least one
		// vessel is counted in the marina for the owner.
		if(newMemberStatusType == NnmembstatusType.ABSENT && checkData.isCheckBoat() && plovilaEJB.countVesselsCurrentlyInMarinaForOwner(applicationForm.getIdKupca()) > 0) {
			throw new CheckException(CommonUtils.getTranslationFromProxyOrDefault(marinaProxy, "OWNER_HAS_BOAT"));
		}
	}

	@Override
	public ApplicationForm createCopyOfApplicationFormOnStatusChange(MarinaProxy marinaProxy, ApplicationForm applicationFormOriginal, String newStatus) {
		LocalDateTime currentDate = utilsEJB.getCurrentDBLocalDateTime();
		// The copy constructor carries over the original's data. Clearing the id makes the later
		// insert create a new row.
		ApplicationForm newApplicationForm = new ApplicationForm(applicationFormOriginal);
		newApplicationForm.setId(null);
		newApplicationForm.setStatus(newStatus);
		newApplicationForm.setDateStatusChanged(currentDate);
		NnmembstatusType newMemberStatusType = NnmembstatusType.fromCode(newStatus);
		// The approve/reject time is set only for ACTIVE or REJECTED; other statuses keep the
		// original's value. All stamps share one currentDate, so they match exactly.
		if(newMemberStatusType == NnmembstatusType.ACTIVE || newMemberStatusType == NnmembstatusType.REJECTED) {
			newApplicationForm.setDateApproveReject(currentDate);
		}
		newApplicationForm.setDateChanged(currentDate);
		newApplicationForm.setUserChanged(CommonUtils.getUserFromProxyOrDefault(marinaProxy));
		return newApplicationForm;
	}

	@Override
	public ApplicationForm createCopyOfApplicationFormOnMemberTypeChange(MarinaProxy marinaProxy,
			ApplicationForm applicationFormOriginal, String newMemberType, String newStatus) {
		LocalDateTime currentDate = utilsEJB.getCurrentDBLocalDateTime();
		// Nothing is persisted here; the caller inserts the returned copy.
		ApplicationForm newApplicationForm = new ApplicationForm(applicationFormOriginal);
		newApplicationForm.setId(null);
		newApplicationForm.setMemberType(newMemberType);
		newApplicationForm.setStatus(newStatus);
		// Unlike a status change, the received and approve/reject times are both reset to now,
		// whatever the new status is.
		newApplicationForm.setDateReceived(currentDate);
		newApplicationForm.setDateApproveReject(currentDate);
		newApplicationForm.setDateChanged(currentDate);
		newApplicationForm.setUserChanged(CommonUtils.getUserFromProxyOrDefault(marinaProxy));
		return newApplicationForm;
	}

	@Override
	public void checkApplicationFormStatuses(MarinaProxy marinaProxy) {
		AppFormStatusChangeCheckData appFormStatusChangeCheckData = new AppFormStatusChangeCheckData();
		// The batch skips the boat check, so forms move to ABSENT even when the owner still has a
		// vessel in the marina.
		appFormStatusChangeCheckData.setCheckBoat(false);
		List<ApplicationForm> aboutToBeAbsentAppForms = getAppFormsAboutToBeAbsentBeforeDate(utilsEJB.getCurrentDBLocalDate());
		for(ApplicationForm aboutToBeAbsentAppForm : aboutToBeAbsentAppForms) {
			// Each form is changed on its own; a CheckException is logged and the loop moves on,
			// so one bad form does not stop the rest.
			try {
				changeApplicationFormStatus(marinaProxy, aboutToBeAbsentAppForm.getId(), NnmembstatusType.ABSENT.getCode(), appFormStatusChangeCheckData);
			} catch (CheckException e) {
				Logger.log(e.getMessage());
			}
		}		
	}

	@Override
	public List<ApplicationForm> getAppFormsAboutToBeAbsentBeforeDate(LocalDate date) {
		TypedQuery<ApplicationForm> query = em.createNamedQuery("ApplicationForm.getAllAboutToBeAbsentOnDate", ApplicationForm.class);
		// The LocalDate is widened to that day at 00:00, and the absent status code is passed to
		// the query as a parameter.
		query.setParameter("date", date.atStartOfDay());
		query.setParameter("absentStatusCode", NnmembstatusType.ABSENT.getCode());
		return query.getResultList();
	}
	
}
