/*
 * Keeps a customer's membership data in step with what a caller submits: the sponsorship records
 * (proposer and seconder), the links to a corporate member, a partner and children, the membership
 * type, and a generated member id. The write methods compare the submitted state with the stored
 * rows. They insert a row when none exists, swap the linked id when one does, and delete the rows
 * when the submitted person has no id. Entities read through the shared persistence context are
 * managed, so setter calls on them reach the database at flush or commit without an explicit
 * update. Reads use named queries, or delegate to ownerContactPersonEJB and applicationFormEJB.
 */
package si.galsavo.mm.ejb.membership;

import java.time.LocalDate;
import java.time.Period;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import javax.ejb.EJB;
import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.TypedQuery;

import si.galsavo.common.enums.YesNoKey;
import si.galsavo.common.utils.NumberUtils;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.common.utils.Utils;
import si.galsavo.mm.ejb.contract.ContractEJBLocal;
import si.galsavo.mm.ejb.contract.ContractExtensionCallerEJBLocal;
import si.galsavo.mm.ejb.kupci.KupciEJBLocal;
import si.galsavo.mm.ejb.kupci.OwnerContactPersonEJBLocal;
import si.galsavo.mm.ejb.kupci.OwnerTypeEJBLocal;
import si.galsavo.mm.ejb.util.UtilsEJBLocal;
import si.galsavo.mm.entities.ApplicationForm;
import si.galsavo.mm.entities.KontOsbLastnik;
import si.galsavo.mm.entities.Kupci;
import si.galsavo.mm.entities.KupciVrsta;
import si.galsavo.mm.entities.MembSponsorship;
import si.galsavo.mm.entities.Nnvrskup;
import si.galsavo.mm.enums.KupciVrstaType;
import si.galsavo.mm.enums.NnatributiType;
import si.galsavo.mm.enums.NnmembstatusType;
import si.galsavo.mm.enums.NnodnosType;
import si.galsavo.mm.enums.NnsponsorType;
import si.galsavo.mm.exceptions.IrmException;
import si.galsavo.mm.util.QueryUtils;
import si.galsavo.mm.utils.data.MarinaProxy;

@Stateless
@LocalBean
public class MembershipEJB implements MembershipEJBLocal {
	
	@PersistenceContext
	private EntityManager em;
	
	@EJB
	UtilsEJBLocal utilsEJB;
	@EJB
	ContractEJBLocal contractEJB;
	@EJB
	ApplicationFormEJBLocal applicationFormEJB;
	@EJB
	KupciEJBLocal kupciEJB;
	@EJB
	OwnerContactPersonEJBLocal ownerContactPersonEJB;
	@EJB
	OwnerTypeEJBLocal ownerTypeEJB;
	@EJB
	ContractExtensionCallerEJBLocal contractExtensionCallerEJB;

	@Override
	public Long insertMembSponsorship(MarinaProxy marinaProxy, MembSponsorship membSponsorship) {
		utilsEJB.insertEntity(marinaProxy, membSponsorship);
		return membSponsorship.getId();
	}

	@Override
	public Long insertMembSponsorship(MarinaProxy marinaProxy, Long idKupca, Long idKupcaApplicant, String sifraSponzorstva, Integer nMonths, Integer nYears) {
		MembSponsorship proposerSponsorship = new MembSponsorship();
		proposerSponsorship.setIdKupca(idKupca);
		proposerSponsorship.setIdKupcaApplicant(idKupcaApplicant);
		proposerSponsorship.setSifraSponzorstva(sifraSponzorstva);
		proposerSponsorship.setDateSponsorship(utilsEJB.getCurrentDBLocalDate());
		proposerSponsorship.setNMonths(nMonths);
		proposerSponsorship.setNYears(nYears);
		proposerSponsorship.setAkt(YesNoKey.YES.engVal());
		return insertMembSponsorship(marinaProxy, proposerSponsorship);
	}
	
	
	@Override
	public Long countMembSponsorshipByIdKupcaAndDateSponsorship(Long idKupca, LocalDate minDateSponsorship) {
		TypedQuery<Long> query = em.createNamedQuery("MembSponsorship.countByIdKupcaAndDateSponsorship", Long.class);
		query.setParameter("idKupca", idKupca);
		query.setParameter("minDateSponsorship", minDateSponsorship);
		return NumberUtils.zeroIfNull(QueryUtils.getSingleResultOrNull(query));
	}
	
	@Override
	public Long countMembSponsorshipByIdKupcaAndDateSponsorshipExcludeIdKupcaApplicant(Long idKupca, LocalDate minDateSponsorship, Long idKupcaAplicantExclude) {
		TypedQuery<Long> query = em.createNamedQuery("MembSponsorship.countByIdKupcaAndDateSponsorshipExcludeIdKupcaApplicant", Long.class);
		query.setParameter("idKupca", idKupca);
		query.setParameter("minDateSponsorship", minDateSponsorship);
		query.setParameter("idKupcaAplicantExclude", idKupcaAplicantExclude);
		return NumberUtils.zeroIfNull(QueryUtils.getSingleResultOrNull(query));
	}

	@Override
	public void insertOrUpdateMemberCorporateMember(MarinaProxy marinaProxy, Long idKupca, Kupci corporateMember) {
		if (NumberUtils.isEmptyOrZero(corporateMember.getId_2())) {
			List<KontOsbLastnik> corporateMemberConnections = ownerContactPersonEJB.getKontOsbLastnikByIdOsebeAndOdnos(idKupca, NnodnosType.NOMINEE.getCode());
			utilsEJB.deleteEntities(marinaProxy, corporateMemberConnections);
		} else {
			List<KontOsbLastnik> corporateMemberConnections = ownerContactPersonEJB.getKontOsbLastnikByIdOsebeAndOdnos(idKupca, NnodnosType.NOMINEE.getCode());
			if (Utils.isNullOrEmpty(corporateMemberConnections)) {
				ownerContactPersonEJB.insertKontOsbLastnik(
						marinaProxy, corporateMember.getId_2(), idKupca, NnodnosType.NOMINEE.getCode(), YesNoKey.YES.engVal(), YesNoKey.YES.engVal(), YesNoKey.YES.engVal(), null);
			} else {
				KontOsbLastnik corporateMemberConnection = corporateMemberConnections.get(0);
				KontOsbLastnik corporateMemberConnectionCopy = new KontOsbLastnik(corporateMemberConnection);
				corporateMemberConnectionCopy.setIdLastnika(corporateMember.getId_2());
				// The old row is removed and a copy with the new owner id is inserted; the copy
				// constructor supplies all other values.
				em.remove(corporateMemberConnection);
				ownerContactPersonEJB.insertKontOsbLastnik(marinaProxy, corporateMemberConnectionCopy);
			}
		}
	}

	@Override
	public void insertOrUpdateMemberPartner(MarinaProxy marinaProxy, Long idKupca, Kupci memberPartner) {
		if (NumberUtils.isEmptyOrZero(memberPartner.getId_2())) {
			if (StringUtils.isBlank(memberPartner.getPriimek())) {
				List<KontOsbLastnik> partnerConnections = ownerContactPersonEJB.getKontOsbLastnikByIdLastnikaAndOdnos(idKupca, NnodnosType.PARTNER.getCode());
				utilsEJB.deleteEntities(marinaProxy, partnerConnections);
			} else {
				kupciEJB.insertKupci(marinaProxy, memberPartner);
				// Reads memberPartner.getId_2(), so it depends on insertKupci having set the id on
				// that object.
				ownerContactPersonEJB.insertKontOsbLastnik(
						marinaProxy, idKupca, memberPartner.getId_2(), NnodnosType.PARTNER.getCode(), YesNoKey.YES.engVal(), YesNoKey.NO.engVal(),
						YesNoKey.YES.engVal(), null);
			}
		} else {
			List<KontOsbLastnik> partnerConnections = ownerContactPersonEJB.getKontOsbLastnikByIdLastnikaAndOdnos(idKupca, NnodnosType.PARTNER.getCode());
			if (Utils.isNullOrEmpty(partnerConnections)) {
				ownerContactPersonEJB.insertKontOsbLastnik(
						marinaProxy, idKupca, memberPartner.getId_2(), NnodnosType.PARTNER.getCode(), YesNoKey.YES.engVal(), YesNoKey.NO.engVal(), YesNoKey.YES.engVal(), null);
			} else {
				KontOsbLastnik partnerConnection = partnerConnections.get(0);
				KontOsbLastnik partnerConnectionCopy = new KontOsbLastnik(partnerConnection);
				partnerConnectionCopy.setIdOsebe(memberPartner.getId_2());
				em.remove(partnerConnection);
				// Persists the copy directly on em, where the corporate-member path goes through
				// ownerContactPersonEJB.
				em.persist(partnerConnectionCopy);
			}
			kupciEJB.updateKupci(marinaProxy, memberPartner);
		}
	}

	@Override
	public void insertOrUpdateMemberChildren(MarinaProxy marinaProxy, Long idKupca, List<Kupci> memberChildren, boolean doChildrenOverNYearsHaveMembCard) {
		List<KontOsbLastnik> childConnections = ownerContactPersonEJB.getKontOsbLastnikByIdLastnikaAndOdnos(idKupca, NnodnosType.CHILD.getCode());
		
		for (Kupci child : memberChildren) {
			if (NumberUtils.isEmptyOrZero(child.getId_2())) {
				if (StringUtils.isBlank(child.getPriimek())) {
					continue;
				}
				kupciEJB.insertKupci(marinaProxy, child);
				ownerContactPersonEJB.insertKontOsbLastnik(marinaProxy, idKupca, child.getId_2(), NnodnosType.CHILD.getCode(),
						YesNoKey.YES.engVal(), YesNoKey.NO.engVal(), getMembCardStringValueForChild(doChildrenOverNYearsHaveMembCard, child), null);
				// The record was just inserted, so the updateKupci call at the end of the loop is
				// skipped.
				continue;
			} else if (ownerContactPersonEJB.doesKupciKontOsbLastnikContainsIdOsebe(childConnections, child.getId_2())) {
				for (KontOsbLastnik childConnection : childConnections) {
					if (NumberUtils.isEqualTo(childConnection.getIdOsebe(), child.getId_2())) {
						// The connection is a managed entity, so the new card flag is saved
						// without an update call.
						childConnection.setHasMembCard(getMembCardStringValueForChild(doChildrenOverNYearsHaveMembCard, child));
					}
				}
			} else {
				ownerContactPersonEJB.insertKontOsbLastnik(marinaProxy, idKupca, child.getId_2(), NnodnosType.CHILD.getCode(),
						YesNoKey.YES.engVal(), YesNoKey.NO.engVal(), getMembCardStringValueForChild(doChildrenOverNYearsHaveMembCard, child), null);
			}
			// Reached by both branches that handle existing children, so edits to the child's own
			// record are saved.
			kupciEJB.updateKupci(marinaProxy, child);
		}

		// Walks only the links read before the loop, so links inserted above are never removed
		// here. Newly created children also carry their new id in memberChildren, so they would
		// match anyway.
		for (KontOsbLastnik childConnection : childConnections) {
			if (!doesKupciListContainsId(memberChildren, childConnection.getIdOsebe())) {
				em.remove(childConnection);
			}
		}
	}
	
	/**
	 * Linear scan comparing each Id_2 through NumberUtils.isEqualTo; returns false for an empty
	 * list.
	 */
	private boolean doesKupciListContainsId(List<Kupci> kupciList, Long id) {
		for (Kupci kupec : kupciList) {
			if (NumberUtils.isEqualTo(kupec.getId_2(), id)) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Returns YES only when the flag is on, a birth date is known and the year count against the
	 * database date is above 15. A count of 16 gives YES; a count of 15 gives null, not NO.
	 */
	private String getMembCardStringValueForChild(boolean doChildrenOverNYearsHaveMembCard, Kupci child) {
		if (doChildrenOverNYearsHaveMembCard && child.getDatumRojstva() != null) {
			if (Utils.getNumOfYearsBetweenDates(child.getDatumRojstva(), utilsEJB.getCurrentDBDateWithoutTime()) > 15) {
				return YesNoKey.YES.engVal();
			}
		}
		return null;
	}

	@Override
	public void insertOrUpdateProposerSponsorship(MarinaProxy marinaProxy, Long idKupca, Kupci proposer, MembSponsorship proposerSponsorship) {
		List<MembSponsorship> proposerSponsorships = getActiveMembSponsorshipByIdKupcaApplicantAndSifraSponzorstva(idKupca, NnsponsorType.PROPOSER.getCode());
		if (NumberUtils.isEmptyOrZero(proposer.getId_2())) {
			if (!Utils.isNullOrEmpty(proposerSponsorships)) {
				utilsEJB.deleteEntities(marinaProxy, proposerSponsorships);
			}
			return;
		}

		if (Utils.isNullOrEmpty(proposerSponsorships)) {
			insertMembSponsorship(marinaProxy, proposer.getId_2(), idKupca, NnsponsorType.PROPOSER.getCode(), proposerSponsorship.getNMonths(), proposerSponsorship.getNYears());
		} else {
			MembSponsorship existingProposerSponsorship = proposerSponsorships.get(0);
			existingProposerSponsorship.setIdKupca(proposer.getId_2());
			existingProposerSponsorship.setNMonths(proposerSponsorship.getNMonths());
			existingProposerSponsorship.setNYears(proposerSponsorship.getNYears());
		}
	}

	@Override
	public void insertOrUpdateSeconderSponsorship(MarinaProxy marinaProxy, Long idKupca, Kupci seconder, MembSponsorship seconderSponsorship) {
		List<MembSponsorship> seconderSponsorships = getActiveMembSponsorshipByIdKupcaApplicantAndSifraSponzorstva(idKupca, NnsponsorType.SECONDER.getCode());
		if (NumberUtils.isEmptyOrZero(seconder.getId_2())) {
			if (!Utils.isNullOrEmpty(seconderSponsorships)) {
				utilsEJB.deleteEntities(marinaProxy, seconderSponsorships);
			}
			return;
		}

		if (Utils.isNullOrEmpty(seconderSponsorships)) {
			insertMembSponsorship(marinaProxy, seconder.getId_2(), idKupca, NnsponsorType.SECONDER.getCode(), seconderSponsorship.getNMonths(), seconderSponsorship.getNYears());
		} else {
			MembSponsorship existingSeconderSponsorship = seconderSponsorships.get(0);
			existingSeconderSponsorship.setIdKupca(seconder.getId_2());
			existingSeconderSponsorship.setNMonths(seconderSponsorship.getNMonths());
			existingSeconderSponsorship.setNYears(seconderSponsorship.getNYears());
		}
	}

	@Override
	public List<MembSponsorship> getActiveMembSponsorshipByIdKupcaApplicantAndSifraSponzorstva(Long idKupcaApplicant, String sifraSponzorstva) {
		TypedQuery<MembSponsorship> query = em.createNamedQuery("MembSponsorship.getAllActiveByIdKupcaApplicantAndSifraSponzorstva", MembSponsorship.class);
		query.setParameter("idKupcaApplicant", idKupcaApplicant);
		query.setParameter("sifraSponzorstva", sifraSponzorstva);
		return query.getResultList();
	}

	@Override
	public boolean doesMemberMeetAllRequirementsForProposerOrSeconder(MarinaProxy marinaProxy, Long idKupca, Long idKupcaApplicantExclude) {
		ApplicationForm applicationForm = applicationFormEJB.getLastActiveApplicationFormByIdKupcaOrNullIfNone(marinaProxy, idKupca);
		if (applicationForm == null) {
			// No active application form -> false
			return false;
		}
		LocalDate currentDate = utilsEJB.getCurrentDBLocalDate();
		// A null status date fails the check. Period.between counts only whole years, so a gap of
		// one year and eleven months gives 1 and fails.
		if (Objects.isNull(applicationForm.getDateStatusChanged()) || 
				Period.between(applicationForm.getDateStatusChanged().toLocalDate(), currentDate).getYears() < 2) {
			// a. Membership Requirements for Proposer or Seconder a. Membership of candidate < 2 years -> false
			return false;
		}
		
		// a. Membership Requirements for Proposer or Seconder b. Candidate is not a full member -> false
		if (!ownerTypeEJB.getValidBooleanAttributeValueBySifraAtributAndSifraVrskup(
				NnatributiType.CAN_BE_PROPOSER_SECONDER.getCode(), applicationForm.getMemberType())) {
			return false;
		}
		
		// The one-year window is measured back from the database date. With two counted
		// sponsorships the member is refused; with one the member passes.
		LocalDate previousYear = currentDate.minusYears(1);
		// a. Membership Requirements for Proposer or Seconder c. Proposer or Seconder of candidate in previous year >= 2 times 
		// -> false (when counted excluding applicant of newly added proposer or seconder)
		if (countMembSponsorshipByIdKupcaAndDateSponsorshipExcludeIdKupcaApplicant(idKupca, previousYear, idKupcaApplicantExclude) >= 2) {
			return false;
		}
		
		return true;
	}

	@Override
	public List<Kupci> getCorporateMembers(Long idOsebe) {
		return ownerContactPersonEJB.getContactPersonsByIdOsebeAndOdnosList(idOsebe, 
				Arrays.asList(NnodnosType.NOMINEE.getCode()));
	}
	
	@Override
	public List<Kupci> getMemberPartners(Long idKupca) {
		// Partners and children are looked up by idLastnika, the direction in which their links
		// are written.
		return ownerContactPersonEJB.getContactPersonsByIdLastnikaAndOdnos(idKupca, NnodnosType.PARTNER.getCode());
	}
	
	@Override
	public List<Kupci> getMemberChildren(Long idKupca) {
		return ownerContactPersonEJB.getContactPersonsByIdLastnikaAndOdnos(idKupca, NnodnosType.CHILD.getCode());
	}
	
	@Override
	public List<Kupci> getMemberProposers(Long idKupca) {
		// Proposers and seconders come from the sponsorship records, not from KontOsbLastnik
		// links.
		return ownerContactPersonEJB.getOwnerSponsorsBySifraSponzorstva(idKupca, NnsponsorType.PROPOSER.getCode());
	}
	
	@Override
	public List<Kupci> getMemberSeconders(Long idKupca) {
		return ownerContactPersonEJB.getOwnerSponsorsBySifraSponzorstva(idKupca, NnsponsorType.SECONDER.getCode());
	}
	
	@Override
	public void changeMembershipType(MarinaProxy marinaProxy, Long idKupca, String newMemberType) throws IrmException {
		if (NumberUtils.isEmptyOrZero(idKupca) || StringUtils.isBlank(newMemberType)) {
			return;
		}
		
		ApplicationForm oldApplicationForm = applicationFormEJB.getLastActiveApplicationFormByIdKupca(marinaProxy, idKupca);
		if (StringUtils.areTrimmedUpperStrEql(oldApplicationForm.getMemberType(), newMemberType)) {
			return;
		}
		
		ApplicationForm newApplicationForm = applicationFormEJB.createCopyOfApplicationFormOnMemberTypeChange(
				marinaProxy, oldApplicationForm, newMemberType, NnmembstatusType.ACTIVE.getCode());
		
		// Has to run before the new form is inserted, because it looks up the last active form to
		// find the old type to delete.
		deactivateActiveYachtClubMembershipType(marinaProxy, idKupca);
		
		applicationFormEJB.insertApplicationForm(marinaProxy, newApplicationForm);
		
		Kupci member = em.find(Kupci.class, idKupca);
		member.setVrsta(newMemberType);
		// Set only after insertApplicationForm, so the id of the new form is available.
		member.setIdAppForm(newApplicationForm.getId());
		
		kupciEJB.updateKupci(marinaProxy, member);
		// Adds the KupciVrsta row for the new type through the call that checks whether it already
		// exists.
		ownerTypeEJB.insertKupciVrstaWithExistanceCheck(marinaProxy, new KupciVrsta(member.getId_2(), member.getVrsta()));
		// Pushes the pending removals, inserts and updates to the database now, so any database
		// error shows up within this call.
		em.flush();
	}
	
	@Override
	public void deactivateActiveYachtClubMembershipType(MarinaProxy marinaProxy, Long idKupca) throws IrmException {
		Kupci member = em.find(Kupci.class, idKupca);
		if (member == null) {
			return;
		}
		
		ApplicationForm applicationForm = applicationFormEJB.getLastActiveApplicationFormByIdKupca(marinaProxy, idKupca);
		ownerTypeEJB.deleteKupciVrstaByIdKupcaAndVrsta(idKupca, applicationForm.getMemberType());
		
		member.setVrsta(null);
		member.setIdAppForm(null);
	}
	
	@Override
	public void generateIdMemberForMember(Long idKupca) {
		Kupci member = utilsEJB.findEntity(Kupci.class, idKupca);
		// An id is assigned only once: a member that already has one keeps it.
		if (member == null || member.getIdMember() != null) {
			return;
		}
		
		// The prefix is the upper-cased first letter of the surname, or X when the surname is
		// blank.
		char firstCharInSurname = StringUtils.isBlank(member.getPriimek()) ? 'X' : Character.toUpperCase(member.getPriimek().charAt(0));
		member.setIdMember(getLastIdMemberForChar(firstCharInSurname));
	}

	private String getLastIdMemberForChar(char firstChar) {
		// Asks for at most one member, passing the patterns firstChar-% and %-99%, and treats the
		// first row returned as the latest id.
		List<Kupci> membersWithSameFirstIdMemberChar = kupciEJB.getAllByIdMemberOrdered(firstChar + "-%", "%-99%", 1);
		Kupci lastMemberWithSameFirstIdMemberChar = Utils.isNullOrEmpty(membersWithSameFirstIdMemberChar) ? null : membersWithSameFirstIdMemberChar.get(0);
		
		Integer idMemberNum = null;
		
		if (lastMemberWithSameFirstIdMemberChar == null) {
			idMemberNum = 0;
		} else {
			// Takes the text after the first hyphen. For example, B-041 gives 41, and the result
			// is B-042. When no row is found the result is B-001.
			String idMemberStrNum = lastMemberWithSameFirstIdMemberChar.getIdMember().substring(
					lastMemberWithSameFirstIdMemberChar.getIdMember().indexOf("-") + 1);
			idMemberNum = NumberUtils.zeroIfNull(StringUtils.extractIntegerFromString(idMemberStrNum));
			if (idMemberNum == 989) {
				// Traced: a last number of 989 becomes 999, so the result is B-1000. %03d only
				// pads and never cuts, so four digits are kept.
				idMemberNum = 999;
			}
		}

		return firstChar + "-" + String.format("%03d", (idMemberNum + 1));
	}
	
	@Override
	public boolean isMember(Long idKupca) {
		// True when the VYcMember count for the customer is above zero; a null count counts as
		// zero.
		TypedQuery<Long> query = em.createNamedQuery("VYcMember.countByIdKupca", Long.class);
		query.setParameter("idKupca", idKupca);
		if (NumberUtils.zeroIfNull(QueryUtils.getSingleResultOrNull(query)) > 0) {
			return true;
		}
		return false;
	}
	
	@Override
	public boolean isYCMember(Long idKupca) {
		boolean result = false;
		Kupci owner = utilsEJB.findEntity(Kupci.class, idKupca);
		if (owner != null && !"".equals(StringUtils.emptyIfNull(owner.getVrsta()))) {
			Nnvrskup skup = utilsEJB.findEntity(Nnvrskup.class, owner.getVrsta());
			if(skup != null && YesNoKey.YES.engVal().equals(skup.getActive()) && 
					KupciVrstaType.YACHT_CLUB.getCode().equals(skup.getVrsta())) {
				result = true;
			}
		}
		if(!result) {
			TypedQuery<Long> query = em.createNamedQuery("Nnvrskup.countYCByIdKupca", Long.class);
			query.setParameter("idKupca", idKupca);
			result = NumberUtils.zeroIfNull(QueryUtils.getSingleResultOrNull(query)) > 0;
		}
		return result;
	}
	
}
