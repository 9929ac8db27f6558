/*
 * Public entry point that hands a request straight to VistaMoneyUtils and returns its parsed
 * response or throws VMException.
 */
package si.galsavo.vistamoney.main;

import si.galsavo.vistamoney.data.VMException;
import si.galsavo.vistamoney.data.VMRequestData;
import si.galsavo.vistamoney.data.VMResponseData;

public class VistaMoney {
	
	public static VMResponseData getVistaMoneyResponseFromRequest(VMRequestData request) throws VMException{
		return VistaMoneyUtils.getResponseFromRequest(request);
	}
}
