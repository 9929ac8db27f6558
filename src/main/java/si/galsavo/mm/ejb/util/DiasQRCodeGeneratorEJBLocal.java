/*
 * Local business interface for generating and saving a record's payment QR code.
 */
package si.galsavo.mm.ejb.util;

import javax.ejb.Local;

import si.galsavo.mm.utils.data.MarinaProxy;

@Local
public interface DiasQRCodeGeneratorEJBLocal {

	void genAndSave(MarinaProxy marinaProxy, Long idSaldkont, String creditorCode);
}
