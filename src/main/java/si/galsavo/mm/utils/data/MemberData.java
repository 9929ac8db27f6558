/*
 * Groups the records gathered around one membership application. These are the ApplicationForm,
 * the member and a corporate member, and the member's company, partner and partner's company, each
 * with its own KupciCorrespondence list. It also holds children, a boat with its partners, and
 * proposer and seconder with their MembSponsorship records. It is a plain holder with one getter
 * and one setter per field and no logic. Every field starts null, and nothing checks that related
 * fields agree, such as a partner set without its correspondences.
 */
package si.galsavo.mm.utils.data;

import java.util.List;

import si.galsavo.mm.entities.ApplicationForm;
import si.galsavo.mm.entities.Kupci;
import si.galsavo.mm.entities.KupciCorrespondence;
import si.galsavo.mm.entities.MembCertificate;
import si.galsavo.mm.entities.MembClub;
import si.galsavo.mm.entities.MembSponsorship;
import si.galsavo.mm.entities.Plovila;

public class MemberData {
	
	/**
	 * Nothing here links the other fields to this form, so whoever fills the object decides which
	 * records go together.
	 */
	private ApplicationForm applicationForm;
	private Kupci member;
	/**
	 * A separate Kupci from member, and corporateMember and memberCompany are distinct fields that
	 * can be set on their own.
	 */
	private Kupci corporateMember;
	/**
	 * Lists are stored as given, so a getter returns the same list the setter received, and
	 * changes made through either reference show in both.
	 */
	private List<KupciCorrespondence> memberCorrespondences;
	private List<MembClub> memberClubs;
	private List<MembCertificate> memberCertificates;
	
	/**
	 * Company, partner and partner company each pair a Kupci with its own correspondence list, and
	 * the two halves of a pair are set separately.
	 */
	private Kupci memberCompany;
	private List<KupciCorrespondence> memberCompanyCorrespondences;
	
	private Kupci memberPartner;
	private List<KupciCorrespondence> memberPartnerCorrespondences;

	private Kupci memberPartnerCompany;
	private List<KupciCorrespondence> memberPartnerCompanyCorrespondences;
	
	/**
	 * Children are Kupci records too, and the list stays null until setMemberChildren is called.
	 */
	private List<Kupci> memberChildren;
	private Plovila memberBoat;
	/**
	 * Kept apart from memberPartner; this list goes with memberBoat.
	 */
	private List<Kupci> memberBoatPartners;
	
	/**
	 * Proposer and seconder each pair with a MembSponsorship field below, and either half of a
	 * pair can be null on its own.
	 */
	private Kupci proposer;
	private Kupci seconder;
	private MembSponsorship proposerSponsorship;
	private MembSponsorship seconderSponsorship;
	
	/**
	 * Leaves every field null; all values come in through the setters.
	 */
	public MemberData() {
		
	}

	public ApplicationForm getApplicationForm() {
		return applicationForm;
	}

	public void setApplicationForm(ApplicationForm applicationForm) {
		this.applicationForm = applicationForm;
	}

	public Kupci getMember() {
		return member;
	}

	public void setMember(Kupci member) {
		this.member = member;
	}

	public Kupci getCorporateMember() {
		return corporateMember;
	}

	public void setCorporateMember(Kupci corporateMember) {
		this.corporateMember = corporateMember;
	}

	public List<KupciCorrespondence> getMemberCorrespondences() {
		return memberCorrespondences;
	}

	public void setMemberCorrespondences(List<KupciCorrespondence> memberCorrespondences) {
		this.memberCorrespondences = memberCorrespondences;
	}

	public List<MembClub> getMemberClubs() {
		return memberClubs;
	}

	public void setMemberClubs(List<MembClub> memberClubs) {
		this.memberClubs = memberClubs;
	}

	public List<MembCertificate> getMemberCertificates() {
		return memberCertificates;
	}

	public void setMemberCertificates(List<MembCertificate> memberCertificates) {
		this.memberCertificates = memberCertificates;
	}

	public Kupci getMemberCompany() {
		return memberCompany;
	}

	public void setMemberCompany(Kupci memberCompany) {
		this.memberCompany = memberCompany;
	}

	public List<KupciCorrespondence> getMemberCompanyCorrespondences() {
		return memberCompanyCorrespondences;
	}

	public void setMemberCompanyCorrespondences(List<KupciCorrespondence> memberCompanyCorrespondences) {
		this.memberCompanyCorrespondences = memberCompanyCorrespondences;
	}

	public Kupci getMemberPartner() {
		return memberPartner;
	}

	public void setMemberPartner(Kupci memberPartner) {
		this.memberPartner = memberPartner;
	}

	public List<KupciCorrespondence> getMemberPartnerCorrespondences() {
		return memberPartnerCorrespondences;
	}

	public void setMemberPartnerCorrespondences(List<KupciCorrespondence> memberPartnerCorrespondences) {
		this.memberPartnerCorrespondences = memberPartnerCorrespondences;
	}

	public Kupci getMemberPartnerCompany() {
		return memberPartnerCompany;
	}

	public void setMemberPartnerCompany(Kupci memberPartnerCompany) {
		this.memberPartnerCompany = memberPartnerCompany;
	}

	public List<KupciCorrespondence> getMemberPartnerCompanyCorrespondences() {
		return memberPartnerCompanyCorrespondences;
	}

	public void setMemberPartnerCompanyCorrespondences(List<KupciCorrespondence> memberPartnerCompanyCorrespondences) {
		this.memberPartnerCompanyCorrespondences = memberPartnerCompanyCorrespondences;
	}

	public List<Kupci> getMemberChildren() {
		return memberChildren;
	}

	public void setMemberChildren(List<Kupci> memberChildren) {
		this.memberChildren = memberChildren;
	}

	public Plovila getMemberBoat() {
		return memberBoat;
	}

	public void setMemberBoat(Plovila memberBoat) {
		this.memberBoat = memberBoat;
	}

	public List<Kupci> getMemberBoatPartners() {
		return memberBoatPartners;
	}

	public void setMemberBoatPartners(List<Kupci> memberBoatPartners) {
		this.memberBoatPartners = memberBoatPartners;
	}

	public Kupci getProposer() {
		return proposer;
	}

	public void setProposer(Kupci proposer) {
		this.proposer = proposer;
	}

	public Kupci getSeconder() {
		return seconder;
	}

	public void setSeconder(Kupci seconder) {
		this.seconder = seconder;
	}

	public MembSponsorship getProposerSponsorship() {
		return proposerSponsorship;
	}

	public void setProposerSponsorship(MembSponsorship proposerSponsorship) {
		this.proposerSponsorship = proposerSponsorship;
	}

	public MembSponsorship getSeconderSponsorship() {
		return seconderSponsorship;
	}

	public void setSeconderSponsorship(MembSponsorship seconderSponsorship) {
		this.seconderSponsorship = seconderSponsorship;
	}
}
