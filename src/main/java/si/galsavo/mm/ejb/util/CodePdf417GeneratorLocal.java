/*
 * Local contract for generating and storing Croatian payment barcodes, with one method per source
 * record type.
 */
package si.galsavo.mm.ejb.util;

import javax.ejb.Local;

import si.galsavo.mm.utils.data.MarinaProxy;

@Local
public interface CodePdf417GeneratorLocal {

	void genAndSavePdf417PaymentForCroatia(MarinaProxy marinaProxy, Long idSaldkont);

	void genAndSavePdf417PaymentForCroatiaDn(MarinaProxy marinaProxy, Long idDn);

}
