/*
 * Public entry point that passes a request straight to ApcopayUtils, which POSTs it and parses the
 * JSON reply.
 */
package si.galsavo.apcopay.main;

import si.galsavo.apcopay.data.APException;
import si.galsavo.apcopay.data.APRequestData;
import si.galsavo.apcopay.data.APResponseData;

public class Apcopay {

	public static APResponseData getAPResponseFromRequest(APRequestData request) throws APException {
		return ApcopayUtils.getResponseFromRequest(request);
	}

}
