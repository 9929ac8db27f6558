package si.galsavo.merchantwarrior.data.request;

/**
 * Return and notify URLs of a request, both covered by the URL hash, and the middleware URL of the
 * hosted forms.
 */
public class MWNotifyData {

	private String returnURL;
	private String notifyURL;
	private String middlewareURL;

	public MWNotifyData() {
		
	}

	public MWNotifyData(String returnURL, String notifyURL, String middlewareURL) {
		this.returnURL = returnURL;
		this.notifyURL = notifyURL;
		this.middlewareURL = middlewareURL;
	}

	public String getReturnURL() {
		return returnURL;
	}

	public void setReturnURL(String returnURL) {
		this.returnURL = returnURL;
	}

	public String getNotifyURL() {
		return notifyURL;
	}

	public void setNotifyURL(String notifyURL) {
		this.notifyURL = notifyURL;
	}

	public String getMiddlewareURL() {
		return middlewareURL;
	}

	public void setMiddlewareURL(String middlewareURL) {
		this.middlewareURL = middlewareURL;
	}

}
