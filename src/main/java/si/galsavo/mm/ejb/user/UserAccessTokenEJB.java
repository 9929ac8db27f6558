/*
 * Stores link tokens for a user and an application code, each row holding a signed JWT and a
 * validity period. Saving checks the fields, builds a new JWT from the row when needed, then
 * inserts or updates it through the utils bean. Resolving a link first lets JwtUtils verify the
 * signature and exp. It then finds the active row holding exactly that token text and compares the
 * database time with the row's dates. Listing and counting share one query builder and one
 * parameter setter, whose conditions must stay paired by name.
 */
package si.galsavo.mm.ejb.user;

import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import javax.ejb.EJB;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.TypedQuery;

import si.galsavo.common.utils.StringUtils;
import si.galsavo.common.utils.Utils;
import si.galsavo.mm.ejb.util.UtilsEJBLocal;
import si.galsavo.mm.entities.NuserAccessToken;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.util.QueryUtils;
import si.galsavo.mm.utils.data.MarinaProxy;

/**
 * Access tokens that let a user open the web application by a link (URL parameter of the user access
 * token): each token is a signed JWT for the user and application, valid from validFrom to validTo while
 * the row is active.
 */
@Stateless
public class UserAccessTokenEJB implements UserAccessTokenEJBLocal {

	/**
	 * One day in seconds, since the JWT time claims are in seconds.
	 */
	private static final long ONE_DAY_SECONDS = 24L * 60 * 60;

	@PersistenceContext
	private EntityManager em;
	@EJB
	private UtilsEJBLocal utilsEJB;

	@Override
	public Long getUserAccessTokenFilterResultsCount(MarinaProxy marinaProxy, NuserAccessToken filterData) {
		String queryStr = createQueryStringWithoutSortCondition(filterData, true);
		return QueryUtils.getSingleResultOrNull(setParametersAndReturnQuery(Long.class, filterData, queryStr));
	}

	@Override
	public List<NuserAccessToken> getUserAccessTokenFilterResultList(MarinaProxy marinaProxy, int startIndex, int count,
			NuserAccessToken filterData, LinkedHashMap<String, Boolean> propSortStates) {
		// The sort text is appended after the shared WHERE conditions; the count query gets none.
		String queryStr = createQueryStringWithoutSortCondition(filterData, false) + getSortCriteria(propSortStates);
		return QueryUtils.getResultList(setParametersAndReturnQuery(NuserAccessToken.class, filterData, queryStr), startIndex, count);
	}

	private String createQueryStringWithoutSortCondition(NuserAccessToken filterData, boolean count) {
		StringBuilder queryBuilder = new StringBuilder(count ? "SELECT COUNT(N) FROM NuserAccessToken N " : "SELECT N FROM NuserAccessToken N ");
		queryBuilder.append("WHERE N.id IS NOT NULL ");
		// Exact match on the user name, not a prefix search.
		if (StringUtils.isNotBlank(filterData.getNuser())) {
			queryBuilder.append("AND N.nuser = :nuser ");
		}
		if (StringUtils.isNotBlank(filterData.getAppCode())) {
			queryBuilder.append("AND N.appCode = :appCode ");
		}
		// A token is listed when its validity overlaps the filtered period.
		if (Objects.nonNull(filterData.getValidFrom())) {
			// Overlap test: a filter of 10 to 20 matches a token valid 15 to 40 but not one valid
			// 21 to 40.
			queryBuilder.append("AND N.validTo >= :validFrom ");
		}
		if (Objects.nonNull(filterData.getValidTo())) {
			queryBuilder.append("AND N.validFrom <= :validTo ");
		}
		if (StringUtils.getBoolFromEngStr(filterData.getActive())) {
			queryBuilder.append("AND N.active = 'Y' ");
		}
		return queryBuilder.toString();
	}

	private <T> TypedQuery<T> setParametersAndReturnQuery(Class<T> targetClass, NuserAccessToken filterData, String queryStr) {
		TypedQuery<T> query = em.createQuery(queryStr, targetClass);
		if (StringUtils.isNotBlank(filterData.getNuser())) {
			query.setParameter("nuser", filterData.getNuser());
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

	private String getSortCriteria(LinkedHashMap<String, Boolean> propSortStates) {
		if (Utils.isNullOrEmpty(propSortStates)) {
			LinkedHashMap<String, Boolean> defaultPropSortStates = new LinkedHashMap<>();
			// Without sort states the list is ordered by valid-to with flag false.
			defaultPropSortStates.put(NuserAccessToken.VALID_TO, false);
			return QueryUtils.createSortCriteria("N", NuserAccessToken.ID, defaultPropSortStates);
		}
		return QueryUtils.createSortCriteria("N", NuserAccessToken.ID, propSortStates);
	}

	/**
	 * A new token, or one whose reset is ticked, gets a new JWT; saving an existing token otherwise
	 * keeps its JWT.
	 */
	@Override
	public void checkAndInsertOrUpdateUserAccessToken(MarinaProxy marinaProxy, NuserAccessToken userAccessToken) throws CheckException {
		checkUserAccessToken(marinaProxy, userAccessToken);
		// A row saved without a reset keeps its old JWT, whose exp came from the valid-to at the
		// time the JWT was made; getUserAccessTokenFromJWT checks both that exp and the row's
		// current dates.
		if (userAccessToken.isNew() || userAccessToken.getResetToken() || StringUtils.isBlank(userAccessToken.getToken())) {
			userAccessToken.setToken(createToken(userAccessToken));
		}
		if (userAccessToken.isNew()) {
			utilsEJB.insertEntity(marinaProxy, userAccessToken);
		} else {
			utilsEJB.updateEntity(marinaProxy, userAccessToken);
		}
		// Cleared after saving so a second save of the same object does not issue another JWT.
		userAccessToken.setResetToken(false);
	}

	private void checkUserAccessToken(MarinaProxy marinaProxy, NuserAccessToken userAccessToken) throws CheckException {
		if (StringUtils.isBlank(userAccessToken.getNuser())) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("USERNAME_NS")));
		}
		if (StringUtils.isBlank(userAccessToken.getAppCode())) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("APPLICATION_NS")));
		}
		if (Objects.isNull(userAccessToken.getValidFrom())) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("VALID_FROM")));
		}
		if (Objects.isNull(userAccessToken.getValidTo())) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("VALID_TO")));
		}
		if (userAccessToken.getValidTo().before(userAccessToken.getValidFrom())) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_LOWER_THAN_ANOTHER_VALUE",
					marinaProxy.getTranslation("VALID_FROM"), marinaProxy.getTranslation("VALID_TO")));
		}
	}

	private String createToken(NuserAccessToken userAccessToken) {
		Map<String, Object> claims = new LinkedHashMap<>();
		claims.put("sub", userAccessToken.getNuser());
		claims.put("app", userAccessToken.getAppCode());
		// nbf is in seconds; JwtUtils.getValidClaims does not read it, and
		// getUserAccessTokenFromJWT compares validFrom on the row instead.
		claims.put("nbf", userAccessToken.getValidFrom().getTime() / 1000);
		// The valid-to day counts whole.
		claims.put("exp", userAccessToken.getValidTo().getTime() / 1000 + ONE_DAY_SECONDS);
		// iat takes the database time; with validTo at 0 s, the exp above is 86,400.
		claims.put("iat", utilsEJB.getCurrentDBDate().getTime() / 1000);
		// The returned text is stored on the row and the lookup matches it exactly, so after a
		// reset with a new iat the old link finds no row.
		return JwtUtils.createToken(claims);
	}

	/**
	 * The stored token that equals the given JWT, when its signature is right, it is active and the
	 * current time is within its validity (the valid-to day included); else null.
	 */
	@Override
	public NuserAccessToken getUserAccessTokenFromJWT(MarinaProxy marinaProxy, String jwtToken) {
		Date now = utilsEJB.getCurrentDBDate();
		// A null, malformed, wrongly signed or expired token stops here, so the trim below never
		// sees null.
		if (Objects.isNull(JwtUtils.getValidClaims(jwtToken, now.getTime()))) {
			return null;
		}
		NuserAccessToken userAccessToken = QueryUtils.getFirstResultOrNull(
				em.createQuery("SELECT N FROM NuserAccessToken N WHERE N.token = :token AND N.active = 'Y'", NuserAccessToken.class)
						.setParameter("token", jwtToken.trim()));
		// The current time goes through Utils.truncDate before the comparison with validTo, in
		// line with the exp that runs one day past validTo. A token whose validFrom is still ahead
		// is refused even though its signature and exp hold.
		if (Objects.isNull(userAccessToken) || now.before(userAccessToken.getValidFrom()) || Utils.truncDate(now).after(userAccessToken.getValidTo())) {
			return null;
		}
		return userAccessToken;
	}
}
