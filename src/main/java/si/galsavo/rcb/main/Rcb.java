/*
 * Single entry point that hands an RcbRequest to RcbUtils.getResponseFromRequest and returns its
 * response or RcbException.
 */
package si.galsavo.rcb.main;

import si.galsavo.rcb.data.RcbException;
import si.galsavo.rcb.data.RcbRequest;
import si.galsavo.rcb.data.RcbResponse;

public class Rcb {

	public static RcbResponse getRcbResponseFromRequest(RcbRequest request) throws RcbException {
		return RcbUtils.getResponseFromRequest(request);
	}
	
}
