/*
 * Keeps the REST API client rows and turns their credentials into access tokens. Listing and
 * counting share one query builder and one parameter setter, so each filter condition added to the
 * query text has its parameter set under the same test. Saving checks the fields, makes a random
 * client id and secret when needed, then inserts or updates through the utils bean. A token is
 * issued only after the name and secret match an active client within its validity. Checking a
 * token verifies it with JwtUtils and then looks the client up again by the token's subject, all
 * against the database clock.
 */
package si.galsavo.mm.ejb.user;

import java.io.Serializable;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;

import javax.ejb.EJB;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.TypedQuery;

import si.galsavo.common.utils.StringUtils;
import si.galsavo.common.utils.Utils;
import si.galsavo.mm.ejb.util.UtilsEJBLocal;
import si.galsavo.mm.entities.RestApiClient;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.util.QueryUtils;
import si.galsavo.mm.utils.data.MarinaProxy;

/**
 * The clients of the REST API: each gets a client id and secret on saving, and trades its name and
 * secret for a JWT (whose subject is the client id) that is valid for an hour while the client is
 * active and within its validity.
 */
@Stateless
public class RestApiClientEJB implements RestApiClientEJBLocal {

	/**
	 * Lifetime of an issued token in seconds, 3600; it is added to the issue time for exp and also
	 * sent back as expiresIn.
	 */
	private static final long TOKEN_VALIDITY_SECONDS = 60L * 60;
	/**
	 * Added to validTo so a client stays usable through the whole valid-to day: a validTo at 0 ms
	 * allows use while now is below 86,400,000 ms.
	 */
	private static final long ONE_DAY_MILLIS = 24L * 60 * 60 * 1000;

	@PersistenceContext
	private EntityManager em;
	@EJB
	private UtilsEJBLocal utilsEJB;

	/**
	 * The answer to a granted token request.
	 */
	public static class TokenResponse implements Serializable {

		private static final long serialVersionUID = 1L;

		private String accessToken;
		private String tokenType;
		private Long expiresIn;

		public TokenResponse(String accessToken, String tokenType, Long expiresIn) {
			this.accessToken = accessToken;
			this.tokenType = tokenType;
			this.expiresIn = expiresIn;
		}

		public String getAccessToken() {
			return accessToken;
		}

		public String getTokenType() {
			return tokenType;
		}

		public Long getExpiresIn() {
			return expiresIn;
		}
	}

	@Override
	public Long getRestApiClientFilterResultsCount(MarinaProxy marinaProxy, RestApiClient restApiClientFilterData) {
		// Same WHERE text as the list but with COUNT(R), so the count matches the rows the list
		// can page through.
		String queryStr = createQueryStringWithoutSortCondition(restApiClientFilterData, true);
		return QueryUtils.getSingleResultOrNull(setParametersAndReturnQuery(marinaProxy, Long.class, restApiClientFilterData, queryStr));
	}

	@Override
	public List<RestApiClient> getRestApiClientFilterResultList(MarinaProxy marinaProxy, int startIndex, int count,
			RestApiClient restApiClientFilterData, LinkedHashMap<String, Boolean> propertiesSortStates) {
		// With no sort states given, the list falls back to client name with flag true; otherwise
		// the caller's map is used as is.
		LinkedHashMap<String, Boolean> sortStates = propertiesSortStates;
		if (Utils.isNullOrEmpty(sortStates)) {
			sortStates = new LinkedHashMap<>();
			sortStates.put(RestApiClient.CLIENT_NAME, true);
		}
		String queryStr = createQueryStringWithoutSortCondition(restApiClientFilterData, false)
				+ QueryUtils.createSortCriteria("R", RestApiClient.ID, sortStates);
		return QueryUtils.getResultList(setParametersAndReturnQuery(marinaProxy, RestApiClient.class, restApiClientFilterData, queryStr),
				startIndex, count);
	}

	private String createQueryStringWithoutSortCondition(RestApiClient filterData, boolean count) {
		StringBuilder queryBuilder = new StringBuilder(count ? "SELECT COUNT(R) FROM RestApiClient R " : "SELECT R FROM RestApiClient R ");
		queryBuilder.append("WHERE R.id IS NOT NULL ");
		if (StringUtils.isNotBlank(filterData.getClientName())) {
			// Prefix match on the upper-cased name; the parameter gets its trailing % in
			// setParametersAndReturnQuery.
			queryBuilder.append("AND UPPER(R.clientName) LIKE :clientName ");
		}
		if (StringUtils.isNotBlank(filterData.getAppCode())) {
			queryBuilder.append("AND R.appCode = :appCode ");
		}
		// A client is listed when its validity overlaps the filtered period.
		if (Objects.nonNull(filterData.getValidFrom())) {
			// For example, a filter of 10 to 20 lists a client valid 5 to 12, since 12 >= 10 and 5
			// <= 20, but not one valid 21 to 30.
			queryBuilder.append("AND R.validTo >= :validFrom ");
		}
		if (Objects.nonNull(filterData.getValidTo())) {
			queryBuilder.append("AND R.validFrom <= :validTo ");
		}
		// Only a true active flag narrows the list; otherwise active and inactive clients both
		// appear. This condition needs no parameter.
		if (StringUtils.getBoolFromEngStr(filterData.getActive())) {
			queryBuilder.append("AND R.active = 'Y' ");
		}
		return queryBuilder.toString();
	}

	private <T> TypedQuery<T> setParametersAndReturnQuery(MarinaProxy marinaProxy, Class<T> targetClass, RestApiClient filterData, String queryStr) {
		TypedQuery<T> query = em.createQuery(queryStr, targetClass);
		if (StringUtils.isNotBlank(filterData.getClientName())) {
			// Trimmed and upper-cased with the caller's locale, then % is appended: a filter of "
			// ab" becomes AB% and matches Abc.
			query.setParameter("clientName", StringUtils.trimAndSetToUpperCase(marinaProxy.getLocale(), filterData.getClientName()) + "%");
		}
		if (StringUtils.isNotBlank(filterData.getAppCode())) {
			query.setParameter("appCode", filterData.getAppCode());
		}
		if (Objects.nonNull(filterData.getValidFrom())) {
			query.setParameter("validFrom", filterData.getValidFrom());
		}
		if (Objects.nonNull(filterData.getValidTo())) {
			query.setParameter("validTo", filterData.getValidTo());
		}
		return query;
	}

	/**
	 * A new client, or one whose reset is ticked, gets a new client id and secret.
	 */
	@Override
	public void checkAndInsertOrUpdateRestApiClient(MarinaProxy marinaProxy, RestApiClient restApiClient) throws CheckException {
		checkRestApiClient(marinaProxy, restApiClient);
		// The last test covers a stored row that has no client id yet. A new client id also ends
		// tokens already issued, since isValidJWT looks the client up by the token subject.
		if (restApiClient.isNew() || Boolean.TRUE.equals(restApiClient.getResetCredentials()) || StringUtils.isBlank(restApiClient.getClientId())) {
			byte[] secret = new byte[32];
			// 32 random bytes give a URL-safe Base64 secret of 43 characters without padding.
			new SecureRandom().nextBytes(secret);
			restApiClient.setClientId(UUID.randomUUID().toString());
			restApiClient.setClientSecret(Base64.getUrlEncoder().withoutPadding().encodeToString(secret));
		}
		if (restApiClient.isNew()) {
			utilsEJB.insertEntity(marinaProxy, restApiClient);
		} else {
			utilsEJB.updateEntity(marinaProxy, restApiClient);
		}
		// Cleared after saving so that saving the same object again keeps the credentials.
		restApiClient.setResetCredentials(false);
	}

	private void checkRestApiClient(MarinaProxy marinaProxy, RestApiClient restApiClient) throws CheckException {
		if (StringUtils.isBlank(restApiClient.getClientName())) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("CLIENT_NAME")));
		}
		if (StringUtils.isBlank(restApiClient.getAppCode())) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("APPLICATION_NS")));
		}
		if (Objects.isNull(restApiClient.getValidFrom())) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("VALID_FROM")));
		}
		if (Objects.isNull(restApiClient.getValidTo())) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("VALID_TO")));
		}
		if (restApiClient.getValidTo().before(restApiClient.getValidFrom())) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_LOWER_THAN_ANOTHER_VALUE",
					marinaProxy.getTranslation("VALID_FROM"), marinaProxy.getTranslation("VALID_TO")));
		}
	}

	/**
	 * A token whose signature is right, that has not expired and whose client is still usable.
	 */
	@Override
	public boolean isValidJWT(String token) {
		// The database time is used both for expiry and for the client's validity, so both follow
		// the database clock.
		Date now = utilsEJB.getCurrentDBDate();
		Map<String, Object> claims = JwtUtils.getValidClaims(token, now.getTime());
		// The subject must be a string because it is the client id used in the lookup.
		if (Objects.isNull(claims) || !(claims.get("sub") instanceof String)) {
			return false;
		}
		return Objects.nonNull(getUsableClient(RestApiClient.CLIENT_ID, (String) claims.get("sub"), now));
	}

	/**
	 * A JWT for the client with this client name and secret; null when they do not match a usable client.
	 */
	@Override
	public TokenResponse getJWTTokenForUserCredentials(String clientName, String clientSecret) {
		Date now = utilsEJB.getCurrentDBDate();
		RestApiClient restApiClient = getUsableClient(RestApiClient.CLIENT_NAME, clientName, now);
		// Each null and a mismatched secret end in the same null answer. MessageDigest.isEqual
		// compares the UTF-8 bytes without stopping at the first difference.
		if (Objects.isNull(restApiClient) || Objects.isNull(clientSecret) || Objects.isNull(restApiClient.getClientSecret())
				|| !MessageDigest.isEqual(clientSecret.getBytes(StandardCharsets.UTF_8), restApiClient.getClientSecret().getBytes(StandardCharsets.UTF_8))) {
			return null;
		}
		Map<String, Object> claims = new LinkedHashMap<>();
		claims.put("sub", restApiClient.getClientId());
		claims.put("app", restApiClient.getAppCode());
		// Times are in seconds: with now at 5,000,000 ms, iat is 5,000 and exp is 8,600.
		claims.put("iat", now.getTime() / 1000);
		claims.put("exp", now.getTime() / 1000 + TOKEN_VALIDITY_SECONDS);
		return new TokenResponse(JwtUtils.createToken(claims), "Bearer", TOKEN_VALIDITY_SECONDS);
	}

	/**
	 * The active client with this client id or client name (property) whose validity (the valid-to day
	 * included) holds now.
	 */
	private RestApiClient getUsableClient(String property, String value, Date now) {
		if (StringUtils.isBlank(value)) {
			return null;
		}
		// The property is written into the query text, so it must be a RestApiClient field name
		// such as the CLIENT_ID and CLIENT_NAME constants; the value goes in as a parameter.
		// Inactive rows are never returned.
		RestApiClient restApiClient = QueryUtils.getFirstResultOrNull(
				em.createQuery("SELECT R FROM RestApiClient R WHERE R." + property + " = :value AND R.active = 'Y'", RestApiClient.class)
						.setParameter("value", value));
		// A client missing either date is refused; validFrom is inclusive and the end is validTo
		// plus one day, exclusive.
		if (Objects.isNull(restApiClient) || Objects.isNull(restApiClient.getValidFrom()) || Objects.isNull(restApiClient.getValidTo())
				|| now.before(restApiClient.getValidFrom()) || !now.before(new Date(restApiClient.getValidTo().getTime() + ONE_DAY_MILLIS))) {
			return null;
		}
		return restApiClient;
	}
}
