/*
 * Local EJB view for REST API clients. It offers a filtered count, and a paged listing sorted by a
 * map of property sort states. It also declares a checked insert or update that can throw
 * CheckException, a boolean validity test on a JWT string, and a token response for a client name
 * and secret.
 */
package si.galsavo.mm.ejb.user;

import java.util.LinkedHashMap;
import java.util.List;

import javax.ejb.Local;

import si.galsavo.mm.entities.RestApiClient;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.utils.data.MarinaProxy;

@Local
public interface RestApiClientEJBLocal {

	Long getRestApiClientFilterResultsCount(MarinaProxy marinaProxy, RestApiClient restApiClientFilterData);
	
	List<RestApiClient> getRestApiClientFilterResultList(MarinaProxy marinaProxy, int startIndex, int count, RestApiClient restApiClientFilterData, LinkedHashMap<String, Boolean> propertiesSortStates);
	
	void checkAndInsertOrUpdateRestApiClient(MarinaProxy marinaProxy, RestApiClient restApiClient) throws CheckException;

	boolean isValidJWT(String token);

	RestApiClientEJB.TokenResponse getJWTTokenForUserCredentials(String clientName, String clientSecret);


}
