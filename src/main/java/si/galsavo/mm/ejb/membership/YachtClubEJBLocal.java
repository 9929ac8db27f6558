/*
 * Local EJB contract for yacht-club discount rows: saving with validation, filtered paging and
 * counting, discount lookup for a service or article, membership checks and a random member draw.
 */
package si.galsavo.mm.ejb.membership;

import java.util.LinkedHashMap;
import java.util.List;

import javax.ejb.Local;

import si.galsavo.mm.entities.VYachtClub;
import si.galsavo.mm.entities.YachtClub;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.utils.data.MarinaProxy;

@Local
public interface YachtClubEJBLocal {

	void insertYachtClub(MarinaProxy marinaProxy, YachtClub yachtClub);
	void updateYachtClub(MarinaProxy marinaProxy, YachtClub yachtClub);
	/**
	 * Runs validation first and throws CheckException on failure; a null id inserts and any other
	 * id updates.
	 */
	void checkAndInsertOrUpdateYachtClub(MarinaProxy marinaProxy, YachtClub yachtClub) throws CheckException;
	
	Long getYachtClubFilterResultsCount(MarinaProxy marinaProxy, VYachtClub yachtClubFilterData);
	/**
	 * Passing -1 for both startIndex and count returns all rows.
	 */
	List<VYachtClub> getYachtClubFilterResultList(MarinaProxy marinaProxy, int startIndex, int count,
			VYachtClub yachtClubFilterData, LinkedHashMap<String, Boolean> propSortStates);
	
	
	YachtClub getYachtClubForServiceAndBoatAndOwner(String storitev, Long idPlovila, Long idLastnika);
	YachtClub getYachtClubForServiceAndBoatAndOwnerforTaxExempt(String storitev, Long idPlovila, Long idLastnika);
	YachtClub getYachtClubForArticleAndBoatAndOwner(Long idArtikel, Long idPlovila, Long idLastnika);
	boolean isYachtClubMember(Long idLastnika);
	boolean isYachtClubTaxExemptMember(Long idLastnika, String vrstaKupca);
	Long getRandomYachtClubMemberIdForDraw();
	
}
