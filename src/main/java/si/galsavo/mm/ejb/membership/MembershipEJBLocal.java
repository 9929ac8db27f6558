/*
 * Local EJB view of MembershipEJB, through which other beans in the same application reach the
 * membership operations: sponsorship records, partner, child and corporate-member links,
 * membership-type changes and membership checks.
 */
package si.galsavo.mm.ejb.membership;

import java.time.LocalDate;
import java.util.List;

import javax.ejb.Local;

import si.galsavo.mm.entities.Kupci;
import si.galsavo.mm.entities.MembSponsorship;
import si.galsavo.mm.exceptions.IrmException;
import si.galsavo.mm.utils.data.MarinaProxy;

@Local
public interface MembershipEJBLocal {
	
	Long insertMembSponsorship(MarinaProxy marinaProxy, MembSponsorship membSponsorship);

	Long insertMembSponsorship(MarinaProxy marinaProxy, Long idKupca, Long idKupcaApplicant, String sifraSponzorstva, Integer nMonths, Integer nYears);
	
	Long countMembSponsorshipByIdKupcaAndDateSponsorship(Long idKupca, LocalDate minDateSponsorship);
	
	/**
	 * Leaves the given applicant's sponsorships out of the count; an empty result is returned as
	 * 0.
	 */
	Long countMembSponsorshipByIdKupcaAndDateSponsorshipExcludeIdKupcaApplicant(Long idKupca, LocalDate minDateSponsorship, Long idKupcaAplicantExclude);

	void insertOrUpdateMemberCorporateMember(MarinaProxy marinaProxy, Long idKupca, Kupci corporateMember);
	
	void insertOrUpdateMemberPartner(MarinaProxy marinaProxy, Long idKupca, Kupci memberPartner);
	
	/**
	 * When the flag is set, children whose age in years is above 15 get a membership card on their
	 * link.
	 */
	void insertOrUpdateMemberChildren(MarinaProxy marinaProxy, Long idKupca, List<Kupci> memberChildren, 
			boolean doChildrenOverNYearsHaveMembCard);
	
	void insertOrUpdateProposerSponsorship(MarinaProxy marinaProxy, Long idKupca, Kupci proposer, MembSponsorship proposerSponsorship);
	
	void insertOrUpdateSeconderSponsorship(MarinaProxy marinaProxy, Long idKupca, Kupci seconder, MembSponsorship seconderSponsorship);
	
	List<MembSponsorship> getActiveMembSponsorshipByIdKupcaApplicantAndSifraSponzorstva(Long idKupcaApplicant, String sifraSponzorstva);
	
	/**
	 * True only when the member has an active application form whose status changed at least two
	 * whole years ago, whose type allows sponsoring, and fewer than two sponsorships in the past
	 * year, not counting the excluded applicant.
	 */
	boolean doesMemberMeetAllRequirementsForProposerOrSeconder(MarinaProxy marinaProxy, Long idKupca, Long idKupcaApplicantExclude);
	
	List<Kupci> getCorporateMembers(Long idOsebe);
	
	List<Kupci> getMemberPartners(Long idKupca);
	
	List<Kupci> getMemberChildren(Long idKupca);
	
	List<Kupci> getMemberProposers(Long idKupca);
	
	List<Kupci> getMemberSeconders(Long idKupca);
	
	/**
	 * Does nothing for an empty id, a blank type or an unchanged type.
	 */
	void changeMembershipType(MarinaProxy marinaProxy, Long idKupca, String newMemberType) throws IrmException;
	
	void deactivateActiveYachtClubMembershipType(MarinaProxy marinaProxy, Long idKupca) throws IrmException;
	
	/**
	 * Sets a member id only when the customer exists and has none yet.
	 */
	void generateIdMemberForMember(Long idKupca);
	
	boolean isMember(Long idKupca);
	
	boolean isYCMember(Long idKupca);
	
}
