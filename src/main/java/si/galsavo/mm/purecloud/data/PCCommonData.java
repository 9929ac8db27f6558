package si.galsavo.mm.purecloud.data;

/**
 * Connection data of the PureCloud organisation, sent with each call to the PureCloud bean.
 */
public class PCCommonData implements java.io.Serializable {

	private String clientId;
	private String clientSecret;
	private String apiHost;

	private static final long serialVersionUID = 1L;

	public String getClientId() {
		return clientId;
	}

	public void setClientId(String clientId) {
		this.clientId = clientId;
	}

	public String getClientSecret() {
		return clientSecret;
	}

	public void setClientSecret(String clientSecret) {
		this.clientSecret = clientSecret;
	}

	public String getApiHost() {
		return apiHost;
	}

	public void setApiHost(String apiHost) {
		this.apiHost = apiHost;
	}
}
