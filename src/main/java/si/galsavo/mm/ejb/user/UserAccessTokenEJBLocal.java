/*
 * Local EJB contract for user access tokens: a paged filtered list with a matching total, a
 * check-and-save that can raise CheckException, and a lookup of a token from a JWT string.
 */
package si.galsavo.mm.ejb.user;

import java.util.LinkedHashMap;
import java.util.List;

import javax.ejb.Local;

import si.galsavo.mm.entities.NuserAccessToken;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.utils.data.MarinaProxy;

@Local
public interface UserAccessTokenEJBLocal {

	/**
	 * Paging total for the list method below, so both should get the same filter object.
	 */
	Long getUserAccessTokenFilterResultsCount(MarinaProxy marinaProxy, NuserAccessToken filterData);

	List<NuserAccessToken> getUserAccessTokenFilterResultList(MarinaProxy marinaProxy, int startIndex, int count, NuserAccessToken filterData,
			LinkedHashMap<String, Boolean> propSortStates);

	void checkAndInsertOrUpdateUserAccessToken(MarinaProxy marinaProxy, NuserAccessToken userAccessToken) throws CheckException;

	NuserAccessToken getUserAccessTokenFromJWT(MarinaProxy marinaProxy, String jwtToken);
}
