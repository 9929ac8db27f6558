/*
 * Local EJB contract for an owner's membership obligations: two insert overloads that return the
 * new id, a lookup of active rows by owner, and a sync against a set of codes.
 */
package si.galsavo.mm.ejb.kupci;

import java.util.LinkedHashSet;
import java.util.List;

import javax.ejb.Local;

import si.galsavo.mm.entities.MembObligation;
import si.galsavo.mm.utils.data.MarinaProxy;

@Local
public interface OwnerObligationEJBLocal {
	
	Long insertMembObligation(MarinaProxy marinaProxy, MembObligation membObligation);
	Long insertMembObligation(MarinaProxy marinaProxy, Long idKupca, String sifraObveznosti);
	List<MembObligation> getActiveMembObligationsByIdKupca(Long idKupca);
	void insertOrUpdateMembershipObligations(MarinaProxy marinaProxy, Long idKupca, LinkedHashSet<String> membershipObligationsSet);
}
