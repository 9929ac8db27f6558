/*
 * Stores external application records and runs an OAuth flow against them. Saves go through
 * checkAndInsertOrUpdateExternalApplication, which validates and then inserts or updates, stamping
 * creator or changer and the database time. Filtered listing and counting share one query builder
 * and one parameter binder, so both apply the same conditions. For Google, an authorization URL is
 * built from the client id, the returned code is exchanged for tokens whose refresh token is
 * saved, and later calls trade that refresh token for a fresh access token; Microsoft access
 * tokens come from the entity itself.
 */
package si.galsavo.mm.ejb.util;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Objects;

import javax.ejb.EJB;
import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.TypedQuery;

import si.galsavo.common.enums.YesNoKey;
import si.galsavo.common.utils.Logger;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.common.utils.Utils;
import si.galsavo.mm.ejb.SettingsEJBLocal;
import si.galsavo.mm.entities.ExternalApplication;
import si.galsavo.mm.enums.AuthProvider;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.exceptions.InternalNRException;
import si.galsavo.mm.exceptions.IrmException;
import si.galsavo.mm.util.CommonUtils;
import si.galsavo.mm.util.ConfigUtils;
import si.galsavo.mm.util.ConnectionUtils;
import si.galsavo.mm.util.JsonUtils;
import si.galsavo.mm.util.MsAuthenticator;
import si.galsavo.mm.util.QueryUtils;
import si.galsavo.mm.utils.data.ErrorData;
import si.galsavo.mm.utils.data.MarinaProxy;
import si.galsavo.mm.utils.data.OAuthCredentials;
import si.galsavo.mm.utils.data.OAuthToken;

@Stateless
@LocalBean
public class ExternalApplicationEJB implements ExternalApplicationEJBLocal {
	
	/**
	 * Runs the filter queries, the named provider lookup and the entity query creation.
	 */
	@PersistenceContext
	private EntityManager em;
	
	/**
	 * Supplies the database clock and the generic insert, update and find operations used by every
	 * write and lookup.
	 */
	@EJB
	private UtilsEJBLocal utilsEJB;
	/**
	 * Only used to read the global server address that the OAuth redirect URL is built from.
	 */
	@EJB
	private SettingsEJBLocal settingsEJB;

	@Override
	public void insertExternalApplication(MarinaProxy marinaProxy, ExternalApplication externalApplication) {
		// Defaults run before the creator stamp so a blank active flag is stored as YES on first
		// insert.
		setDefaultExternalApplicationValues(marinaProxy, externalApplication);
		externalApplication.setUserCreated(marinaProxy.getUser());
		externalApplication.setDateCreated(utilsEJB.getCurrentDBLocalDateTime());
		utilsEJB.insertEntity(marinaProxy, externalApplication);
	}
	
	private void setDefaultExternalApplicationValues(MarinaProxy marinaProxy, ExternalApplication externalApplication) {
		if(StringUtils.isBlank(externalApplication.getActive())) {
			externalApplication.setActive(YesNoKey.YES.engVal());
		}
	}
	
	@Override
	public void updateExternalApplication(MarinaProxy marinaProxy, ExternalApplication externalApplication) {
		// Unlike insert, the changer comes from a helper that falls back to a default user when
		// the proxy has none, so token saves from the OAuth callback can still be stamped.
		externalApplication.setUserChanged(CommonUtils.getUserFromProxyOrDefault(marinaProxy));
		externalApplication.setDateChanged(utilsEJB.getCurrentDBLocalDateTime());
		utilsEJB.updateEntity(marinaProxy, externalApplication);
	}
	
	@Override
	public void checkAndInsertOrUpdateExternalApplication(MarinaProxy marinaProxy, ExternalApplication externalApplication) throws CheckException {
		// Validation must come first; a CheckException stops both insert and update.
		checkExternalApplication(marinaProxy, externalApplication);
		if(externalApplication.isNewEntry()) {
			insertExternalApplication(marinaProxy, externalApplication);
		}else {
			updateExternalApplication(marinaProxy, externalApplication);
		}
	}
	
	private void checkExternalApplication(MarinaProxy marinaProxy, ExternalApplication externalApplication) throws CheckException {
		// Only a null name is rejected, so an empty string passes this check.
		if(Objects.isNull(externalApplication.getApplicationName())){
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("APPLICATION_NAME")));
		}
	}
	
	@Override
	public Long getExternalApplicationFilterResultsCount(MarinaProxy marinaProxy,
			ExternalApplication externalApplicationFilterData) {
		// Same builder as the list query with count set to true, so the count matches the filtered
		// list before paging.
		String queryStr = createQueryStringWithoutSortConditionForExternalApplication(externalApplicationFilterData, true);
		TypedQuery<Long> query = setParametersAndReturnQueryForExternalApplication(marinaProxy, Long.class, externalApplicationFilterData, queryStr);
		return QueryUtils.getSingleResultOrNull(query);
	}

	@Override
	public List<ExternalApplication> getExternalApplicationFilterResultList(MarinaProxy marinaProxy, int startIndex,
			int count, ExternalApplication externalApplicationFilterData, LinkedHashMap<String, Boolean> propSortStates) {
		// The prefix "E" has to match the alias used in the query string built below.
		String sortCriteria = getExternalApplicationSortCriteria(marinaProxy, "E", propSortStates);
		String queryIdStr = createQueryStringWithoutSortConditionForExternalApplication(externalApplicationFilterData, false) + sortCriteria;		
		TypedQuery<ExternalApplication> query = setParametersAndReturnQueryForExternalApplication(marinaProxy, ExternalApplication.class, externalApplicationFilterData, queryIdStr);
		return QueryUtils.getResultList(query, startIndex, count);
	}
	
	/**
	 * The always-true condition on the id lets every optional filter start with AND regardless of
	 * which ones are present.
	 */
	private String createQueryStringWithoutSortConditionForExternalApplication(ExternalApplication externalApplicationFilterData, boolean count) {
		StringBuilder queryBuilder = new StringBuilder();
		if(count){
			queryBuilder.append("SELECT COUNT(E) FROM ExternalApplication E ");
		}else{
			queryBuilder.append("SELECT E FROM ExternalApplication E ");
		}		
		queryBuilder.append("WHERE E.idExternalApplication IS NOT NULL ");
		if(StringUtils.isNotBlank(externalApplicationFilterData.getApplicationName())){
			queryBuilder.append("AND UPPER(E.applicationName) LIKE :applicationName ");
		}
		if(StringUtils.isNotBlank(externalApplicationFilterData.getClientId())){
			queryBuilder.append("AND UPPER(E.clientId) LIKE :clientId ");
		}
		if(StringUtils.isNotBlank(externalApplicationFilterData.getTenantId())){
			queryBuilder.append("AND UPPER(E.tenantId) LIKE :tenantId ");
		}
		// Active has no parameter; when the filter says yes only active rows are returned,
		// otherwise active and inactive rows are both included.
		if(StringUtils.getBoolFromEngStr(externalApplicationFilterData.getActive())){
			queryBuilder.append("AND E.active = 'Y' ");
		}
		return queryBuilder.toString();
	}
	
	/**
	 * Each parameter is bound under the same isNotBlank test that added its placeholder, so the
	 * two methods must change together or the query fails on a missing or unknown parameter.
	 */
	private <T> TypedQuery<T> setParametersAndReturnQueryForExternalApplication(MarinaProxy marinaProxy, Class<T> targetClass,
			ExternalApplication externalApplicationFilterData, String queryStr) {
		TypedQuery<T> query = em.createQuery(queryStr, targetClass);
		if(StringUtils.isNotBlank(externalApplicationFilterData.getApplicationName())){
			// Matching is a case-insensitive substring match: a filter of " abc" becomes "%ABC%"
			// against the upper-cased column.
			query.setParameter("applicationName", "%" + 
								StringUtils.trimAndSetToUpperCase(marinaProxy.getLocale(),
								externalApplicationFilterData.getApplicationName()) + "%");
		}
		if(StringUtils.isNotBlank(externalApplicationFilterData.getClientId())){
			query.setParameter("clientId", "%" + 
							   StringUtils.trimAndSetToUpperCase(marinaProxy.getLocale(),
							   externalApplicationFilterData.getClientId()) + "%");
		}
		if(StringUtils.isNotBlank(externalApplicationFilterData.getTenantId())){
			query.setParameter("tenantId", "%" + 
							   StringUtils.trimAndSetToUpperCase(marinaProxy.getLocale(),
							   externalApplicationFilterData.getTenantId()) + "%");
		}
		return query;
	}
	
	private String getExternalApplicationSortCriteria(MarinaProxy marinaProxy,
			String entityPrefix, LinkedHashMap<String, Boolean> propertiesSortStates) {
		// With no sort states given, ordering falls back to dateCreated with the flag false; both
		// branches also pass the id property to the sort helper.
		if(Utils.isNullOrEmpty(propertiesSortStates)){
			LinkedHashMap<String, Boolean> defaultPropSortStates = new LinkedHashMap<>();
			defaultPropSortStates.put("dateCreated", false);
			return QueryUtils.createSortCriteria(entityPrefix, "idExternalApplication", defaultPropSortStates);
		}
		return QueryUtils.createSortCriteria(entityPrefix, "idExternalApplication", propertiesSortStates);
	}
	
	@Override
	public String generateAuthorizationUrlForExternalApplication(MarinaProxy marinaProxy, ExternalApplication externalApplication) throws CheckException {
		String authorizationUrl = null;
		// Only Google gets a URL; every other provider returns null.
		if(externalApplication.getAuthProviderType().isGoogle()) {
			authorizationUrl = checkAndGenerateAuthorizationUrlForGoogle(marinaProxy, externalApplication);
		}
		return authorizationUrl;
	}
	
	private String checkAndGenerateAuthorizationUrlForGoogle(MarinaProxy marinaProxy, ExternalApplication externalApplication) throws CheckException {
		if(StringUtils.isBlank(externalApplication.getClientId())) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("CLIENT_ID")));
		}
		// The secret is required here although only the client id goes into the URL, because the
		// later code exchange needs it.
		if(StringUtils.isBlank(externalApplication.getClientSecret())) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("CLIENT_SECRET")));
		}
		
		String authUrl = generateAuthorizationUrlForGoogle(marinaProxy, externalApplication.getClientId());
		Logger.log(authUrl);
		return authUrl;
	}
	
	private String generateAuthorizationUrlForGoogle(MarinaProxy marinaProxy, String clientId) {
		StringBuilder urlBuilder = new StringBuilder();
		// The base address comes from configuration with the public Google endpoint as fallback;
		// the parameters are appended without encoding.
		urlBuilder.append(ConfigUtils.getProperty("google.accounts.auth.url", "https://accounts.google.com/o/oauth2/auth")).append("?");
		urlBuilder.append("client_id=").append(clientId).append("&");
		urlBuilder.append("redirect_uri=").append(getRedirectUrlForAuthProvider(AuthProvider.GOOGLE)).append("&");
		urlBuilder.append("scope=").append(getSupportedScopesForAuthProvider(AuthProvider.GOOGLE)).append("&");
		urlBuilder.append("response_type=code").append("&");
		// Under the OAuth rules of that service, offline access together with a forced consent
		// prompt is what makes the token response carry a refresh token.
		urlBuilder.append("access_type=offline").append("&");
		urlBuilder.append("prompt=consent");
		return urlBuilder.toString();
	}
	
	private String getRedirectUrlForAuthProvider(AuthProvider authProvider) {
		// The same redirect address is rebuilt during the code exchange, and the token endpoint
		// requires it to equal the one in the authorization URL.
		String globalServerAddress = settingsEJB.getGlobalApplicationServerAddress(false);
		String portalAddress = CommonUtils.getURLAddressForWebApplicationPath(globalServerAddress, "portal");
		if(authProvider.isGoogle()) {
			return portalAddress + "?action=authorization";
		}
		return null;
	}
	
	private String getSupportedScopesForAuthProvider(AuthProvider authProvider) {
		if(authProvider.isGoogle()) {
			return "https://mail.google.com/";
		}
		return null;
	}
	
	@Override
	public void peformOperationsOnKnownAuthorizationCode(MarinaProxy marinaProxy, 
			AuthProvider authProvider, String authorizationCode) throws IrmException {
		
		// A null or unknown provider and a blank code both fail before any database lookup.
		if(Objects.isNull(authProvider) || authProvider.isUnknown()) {
			throw new IrmException(marinaProxy.getTranslation("OBJECT_NOT_FOUND", marinaProxy.getTranslation("PROVIDER_NS")));
		}
		if(StringUtils.isBlank(authorizationCode)) {
			throw new IrmException(marinaProxy.getTranslation("OBJECT_NOT_FOUND", marinaProxy.getTranslation("CODE_NS")));
		}
		// Providers are matched by code through a named query for active records; when several
		// match, the first row in query order is used.
		ExternalApplication externalApp = getFirstExternalApplicationByAuthProvider(authProvider.getCode());
		if(Objects.isNull(externalApp)) {
			throw new IrmException(marinaProxy.getTranslation("OBJECT_NOT_FOUND", marinaProxy.getTranslation("EXTERNAL_APPLICATION_NS")));
		}
		// Providers other than Google pass the checks above and then do nothing.
		if(authProvider.isGoogle()) {
			exchangeGoogleAuthCodeForTokensAndSaveThem(marinaProxy, externalApp, authorizationCode);
		}
	}
	
	private ExternalApplication getFirstExternalApplicationByAuthProvider(String authProvider) {
		List<ExternalApplication> externalApps = getAllExternalApplicationsByAuthProvider(authProvider);
		return Utils.isNotNullOrEmpty(externalApps) ? externalApps.get(0) : null;
	}
	
	private List<ExternalApplication> getAllExternalApplicationsByAuthProvider(String authProvider) {
		TypedQuery<ExternalApplication> query = em.createNamedQuery("ExternalApplication.getAllActiveByAuthProvider", ExternalApplication.class);
		query.setParameter("authProvider", authProvider);
		return query.getResultList();
	}
	
	private void exchangeGoogleAuthCodeForTokensAndSaveThem(MarinaProxy marinaProxy,
			ExternalApplication externalApp, String authorizationCode) throws IrmException {
		try {
			// Only the refresh token is kept; the access token from this response is dropped and
			// later fetched again on demand.
			OAuthToken authToken = getOAuthTokenFromGoogleAuthorizationCode(externalApp, authorizationCode);
			externalApp.setRefreshToken(authToken.getRefreshToken());
			updateExternalApplication(marinaProxy, externalApp);
			
		}catch(Exception e) {
			// Any failure, including a provider error or a failed update, is rethrown with only
			// its message.
			throw new IrmException(e.getMessage());
		}
	}
	
	private OAuthToken getOAuthTokenFromGoogleAuthorizationCode(ExternalApplication externalApp, String authorizationCode) throws IrmException {
		OAuthCredentials authCredentials = new OAuthCredentials(externalApp.getClientId(), externalApp.getClientSecret());
		authCredentials.setCode(authorizationCode);
		// The authorization_code grant must carry the same redirect address that was used to
		// obtain the code.
		authCredentials.setGrantType("authorization_code");
		authCredentials.setRedirectUri(getRedirectUrlForAuthProvider(AuthProvider.GOOGLE));
		return tryToSendGoogleAuthCredentialsJsonRequestAndGetAuthTokenResponse(authCredentials);
	}
	
	private String getGoogleApiTokenAuthUrl() {
		return ConfigUtils.getProperty("google.api.auth.url", "https://oauth2.googleapis.com") + "/token";
	}
	
	private OAuthToken tryToSendGoogleAuthCredentialsJsonRequestAndGetAuthTokenResponse(OAuthCredentials authCredentials) 
																		throws InternalNRException {
		// Collapses network, JSON and provider errors into one InternalNRException that keeps only
		// the message.
		try {
			return sendGoogleAuthCredentialsJsonRequestAndGetAuthTokenResponse(authCredentials);
			
		}catch(Exception e) {
			throw new InternalNRException(e.getMessage());
		}
	}
	
	private OAuthToken sendGoogleAuthCredentialsJsonRequestAndGetAuthTokenResponse(OAuthCredentials authCredentials) throws Exception {
		String jsonRequest = JsonUtils.getJsonStringFromObject(authCredentials);
		String jsonResponse = ConnectionUtils.sendJsonRequestAndReadReponse(getGoogleApiTokenAuthUrl(), "POST", null, jsonRequest, null);
		// The response is parsed twice: first as an error body, then, if no error field is set, as
		// a token.
		ErrorData error = JsonUtils.getObjectFromJsonString(ErrorData.class, jsonResponse);
		if(Objects.nonNull(error) && StringUtils.isNotBlank(error.getError())) {
			// The provider's description is preferred as the message; the bare error code is used
			// when no description is given.
			throw new Exception(StringUtils.isNotBlank(error.getDescription()) ? error.getDescription() : error.getError());
		}
		return JsonUtils.getObjectFromJsonString(OAuthToken.class, jsonResponse);
	}
	
	@Override
	public String getAccessTokenForExternalApplication(Long idExternalApplication) throws InternalNRException {
		// A missing id fails at once; a found record with an unsupported provider yields null.
		ExternalApplication externalApplication = utilsEJB.findEntity(ExternalApplication.class, idExternalApplication);
		if(Objects.isNull(externalApplication)) {
			throw new InternalNRException("External application not found");
		}
		AuthProvider authProvider = externalApplication.getAuthProviderType();
		if(authProvider.isGoogle()) {
			// Each Google call sends a refresh request, so the access token is never cached here.
			return getOAuthAccessTokenFromGoogleExternalApp(externalApplication);
		}else if(authProvider.isMicrosoft()) {
			// Microsoft tokens are produced by the entity itself for the Outlook scope, without
			// the token endpoint used for Google.
			return externalApplication.getOAuth2AccessToken(MsAuthenticator.MsScope.OUTLOOK_OFFICE_365);
		}
		return null;
	}
	
	private String getOAuthAccessTokenFromGoogleExternalApp(ExternalApplication externalApp) throws InternalNRException {
		// Without a saved refresh token the authorization step never completed, so no access token
		// can be requested.
		if(StringUtils.isBlank(externalApp.getRefreshToken())) {
			throw new InternalNRException("Refresh token not found");
		}
		OAuthCredentials authCredentials = new OAuthCredentials(externalApp.getClientId(), externalApp.getClientSecret());
		authCredentials.setRefreshToken(externalApp.getRefreshToken());
		// The refresh grant sends no redirect address, unlike the code exchange.
		authCredentials.setGrantType("refresh_token");
		OAuthToken authToken = tryToSendGoogleAuthCredentialsJsonRequestAndGetAuthTokenResponse(authCredentials);
		return authToken.getAccessToken();
	}
	
}
