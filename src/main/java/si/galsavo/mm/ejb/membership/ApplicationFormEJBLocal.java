/*
 * Local EJB view of the application form operations that ApplicationFormEJB implements. Callers
 * use it to read forms, save a full member record, run validations and change statuses.
 */
package si.galsavo.mm.ejb.membership;

import java.time.LocalDate;
import java.util.List;

import javax.ejb.Local;

import si.galsavo.common.data.UserDecisions;
import si.galsavo.mm.entities.ApplicationForm;
import si.galsavo.mm.entities.Kupci;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.exceptions.IrmException;
import si.galsavo.mm.exceptions.UserInputRequiredException;
import si.galsavo.mm.utils.data.AppFormStatusChangeCheckData;
import si.galsavo.mm.utils.data.MarinaProxy;
import si.galsavo.mm.utils.data.MemberData;

@Local
public interface ApplicationFormEJBLocal {

	List<ApplicationForm> getApplicationFormsByIdKupcaAndStatus(Long idKupca, String status);

	ApplicationForm getLastApplicationFormByIdKupca(Long idKupca);
	
	/**
	 * Throws CheckException when the member's last form is missing or not active.
	 */
	ApplicationForm getLastActiveApplicationFormByIdKupca(MarinaProxy marinaProxy, Long idKupca) throws CheckException;

	/**
	 * Same lookup as above, but returns null instead of throwing.
	 */
	ApplicationForm getLastActiveApplicationFormByIdKupcaOrNullIfNone(MarinaProxy marinaProxy, Long idKupca);
	
	Long insertApplicationForm(MarinaProxy marinaProxy, ApplicationForm applicationForm);

	void updateApplicationForm(MarinaProxy marinaProxy, ApplicationForm applicationForm);

	void checkApplicationFormStartData(MarinaProxy marinaProxy, ApplicationForm applicationForm) throws CheckException;
	
	void checkMemberPersonalData(MarinaProxy marinaProxy, Kupci member) throws CheckException;

	/**
	 * Throws UserInputRequiredException keyed "PROPOSER" until the user confirms to continue; the
	 * seconder check below does the same with "SECONDER".
	 */
	void checkMemberProposer(MarinaProxy marinaProxy, UserDecisions userDecisions, Long idKupca, Long idKupcaApplicant) throws UserInputRequiredException;

	void checkMemberSeconder(MarinaProxy marinaProxy, UserDecisions userDecisions, Long idKupca, Long idKupcaApplicant) throws UserInputRequiredException;

	/**
	 * The flag makes the current yacht club membership type be deactivated and replaced by the
	 * form's member type.
	 */
	void insertOrUpdateMemberData(MarinaProxy marinaProxy, UserDecisions userDecisions, MemberData memberData, boolean changeMemberType) throws IrmException;

	/**
	 * After the save, also completes the given web call with the member and form ids, when the
	 * call id is neither null nor zero.
	 */
	void insertOrUpdateMemberData(MarinaProxy marinaProxy, UserDecisions userDecisions,	MemberData memberData, boolean deactivateCurrentMemberType, Long idWebCall) throws IrmException;
	
	/**
	 * Inserts a copy of the form with the new status rather than updating the form in place.
	 */
	void changeApplicationFormStatus(MarinaProxy marinaProxy, Long idAppForm, String status, AppFormStatusChangeCheckData checkData) throws CheckException;

	ApplicationForm createCopyOfApplicationFormOnStatusChange(MarinaProxy marinaProxy, ApplicationForm applicationFormOriginal, String newStatus);
	
	ApplicationForm createCopyOfApplicationFormOnMemberTypeChange(MarinaProxy marinaProxy, ApplicationForm applicationFormOriginal, String newMemberType, String newStatus);

	void checkApplicationFormStatuses(MarinaProxy marinaProxy);

	/**
	 * Returns forms that the named query selects for the given day taken at 00:00.
	 */
	List<ApplicationForm> getAppFormsAboutToBeAbsentBeforeDate(LocalDate date);

}
