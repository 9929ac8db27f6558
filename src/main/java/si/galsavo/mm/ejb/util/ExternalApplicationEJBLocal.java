/*
 * Declares the local view of the external application bean: saving with validation, filtered
 * counting and paged listing that share one set of filters, and the OAuth steps of building the
 * authorization URL, handling the returned code and getting an access token.
 */
package si.galsavo.mm.ejb.util;

import java.util.LinkedHashMap;
import java.util.List;

import javax.ejb.Local;

import si.galsavo.mm.entities.ExternalApplication;
import si.galsavo.mm.enums.AuthProvider;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.exceptions.InternalNRException;
import si.galsavo.mm.exceptions.IrmException;
import si.galsavo.mm.utils.data.MarinaProxy;

@Local
public interface ExternalApplicationEJBLocal {
	
	void insertExternalApplication(MarinaProxy marinaProxy, ExternalApplication externalApplication);
	void updateExternalApplication(MarinaProxy marinaProxy, ExternalApplication externalApplication);
	/**
	 * Throws CheckException when validation fails, before anything is written.
	 */
	void checkAndInsertOrUpdateExternalApplication(MarinaProxy marinaProxy, ExternalApplication externalApplication) throws CheckException;
	
	Long getExternalApplicationFilterResultsCount(MarinaProxy marinaProxy, ExternalApplication externalApplicationFilterData);
	List<ExternalApplication> getExternalApplicationFilterResultList(MarinaProxy marinaProxy, int startIndex, int count,
			ExternalApplication externalApplicationFilterData, LinkedHashMap<String, Boolean> propSortStates);
	
	/**
	 * Returns null for providers that have no URL builder.
	 */
	String generateAuthorizationUrlForExternalApplication(MarinaProxy marinaProxy, ExternalApplication externalApplication) throws CheckException;
	void peformOperationsOnKnownAuthorizationCode(MarinaProxy marinaProxy, AuthProvider authProvider, String authorizationCode) throws IrmException;
	/**
	 * Returns null for providers other than Google and Microsoft; throws when the record or its
	 * refresh token is missing.
	 */
	String getAccessTokenForExternalApplication(Long idExternalApplication) throws InternalNRException;
}
