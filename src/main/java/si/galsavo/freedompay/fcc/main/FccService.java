/*
 * Sends one POSRequest and returns its POSResponse, passing any failure on as an exception.
 */
package si.galsavo.freedompay.fcc.main;

import si.galsavo.freedompay.fcc.data.POSRequest;
import si.galsavo.freedompay.fcc.data.POSResponse;

public interface FccService {

	public POSResponse submit(POSRequest posRequest) throws Exception;
}
