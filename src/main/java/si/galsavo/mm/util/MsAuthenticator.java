/*
 * Obtains OAuth2 access tokens through the MSAL4J client credential grant. Callers take the shared
 * instance from getInstance, call init with client id, tenant id, secret and an optional scope,
 * then call createOAuth2AccessToken. The MSAL client is built lazily on the first token request
 * and reused after that. Failures are logged and rethrown as InternalNRException.
 */
package si.galsavo.mm.util;

import com.microsoft.aad.msal4j.ClientCredentialFactory;
import com.microsoft.aad.msal4j.ClientCredentialParameters;
import com.microsoft.aad.msal4j.ConfidentialClientApplication;
import com.microsoft.aad.msal4j.IAuthenticationResult;

import java.net.MalformedURLException;
import java.util.Collections;
import java.util.Objects;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutionException;

import si.galsavo.common.utils.Logger;
import si.galsavo.mm.exceptions.InternalNRException;

public class MsAuthenticator {

	/**
	 * Created lazily by getInstance, so every caller shares its credentials and its client.
	 */
	private static MsAuthenticator INSTANCE;

	/**
	 * Built once, from the credentials current at the first token request. A later init changes
	 * clientId, tenantId and clientSecret but not this client, while scope is read again on every
	 * request.
	 */
	private ConfidentialClientApplication app;
	private String clientId;
	private String tenantId;
	private String clientSecret;
	private MsScope scope;

	/**
	 * Resource base URLs. getScope appends .default to request the permissions already configured
	 * for the app on that resource.
	 */
	public static enum MsScope {
		GRAPH("https://graph.microsoft.com/"),
		OUTLOOK_OFFICE_365("https://outlook.office365.com/");

		private final String url;

		private MsScope(String url) {
			this.url = url;
		}

		public String getUrl() {
			return url;
		}
	}

	public void init(String clientId, String tenantId, String clientSecret) {
		init(clientId, tenantId, clientSecret, MsScope.GRAPH);
	}

	public void init(String clientId, String tenantId, String clientSecret, MsScope scope) {
		this.clientId = clientId;
		this.tenantId = tenantId;
		this.clientSecret = clientSecret;
		this.scope = scope;
	}

	/**
	 * Blocks until the token arrives. init must run first, because the client and the scope are
	 * built from the fields it sets.
	 */
	public String createOAuth2AccessToken() throws InternalNRException {
		try {
			buildConfidentialClientObject();
			IAuthenticationResult result = getAccessTokenByClientCredentialGrant();
			return result.accessToken();
		} catch (MalformedURLException | InterruptedException | ExecutionException e) {
			Logger.log(e);
			throw new InternalNRException(e.getMessage());
		}
	}

	/**
	 * Synchronized so that concurrent first calls create only one client. After that, the null
	 * check makes later calls do nothing.
	 */
	private synchronized void buildConfidentialClientObject() throws MalformedURLException {
		if (Objects.isNull(app)) {
			app = ConfidentialClientApplication
					.builder(clientId, ClientCredentialFactory.createFromSecret(clientSecret))
					.authority(getAuthorityUrl(tenantId))
					.build();
		}
	}

	/**
	 * The authority is the Microsoft login host followed by the tenant id and a trailing slash.
	 */
	private String getAuthorityUrl(String tenantId) {
		return new StringBuilder()
				.append("https://login.microsoftonline.com/")
				.append(tenantId)
				.append("/")
				.toString();
	}

	private IAuthenticationResult getAccessTokenByClientCredentialGrant() throws InterruptedException, ExecutionException {
		ClientCredentialParameters clientCredentialParam = ClientCredentialParameters
				.builder(Collections.singleton(getScope()))
				.build();

		CompletableFuture<IAuthenticationResult> future = app.acquireToken(clientCredentialParam);
		// get() waits for the asynchronous request. A failed request surfaces as
		// ExecutionException, which createOAuth2AccessToken logs and wraps.
		return future.get();
	}

	private String getScope() {
		return new StringBuilder()
				.append(scope.getUrl())
				.append(".default")
				.toString();
	}

	/**
	 * Synchronized lazy creation, so concurrent first calls still produce a single shared
	 * instance.
	 */
	public static synchronized MsAuthenticator getInstance() {
		if(INSTANCE == null) {
			INSTANCE = new MsAuthenticator();
		}

		return INSTANCE;
	}
}
