/*
 * Local EJB view of the Netsuite sender: an asynchronous send by Saldkont id and the payload
 * builder it uses.
 */
package si.galsavo.mm.ejb.api.main;

import javax.ejb.Local;

import si.galsavo.mm.api.other.data.NetsuiteData;
import si.galsavo.mm.entities.Saldkont;
import si.galsavo.mm.utils.data.MarinaProxy;

@Local
public interface NetsuteApiEJBLocal {
		
	public void sendDataToNetsuite(MarinaProxy marinaProxy, Long idSaldkont);

	public NetsuiteData getNetsuiteDataForSaldkont(Saldkont record);
}
