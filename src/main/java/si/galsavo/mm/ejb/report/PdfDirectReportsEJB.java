/*
 * Stateless bean that produces PDF reports as bytes by handing a report's file, parameters, the
 * persistence context and a report path to the generator picked by the given report type.
 */
package si.galsavo.mm.ejb.report;

import java.util.List;

import javax.ejb.EJB;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import si.galsavo.common.data.NameValueData;
import si.galsavo.common.utils.Logger;
import si.galsavo.mm.entities.Porocila;
import si.galsavo.mm.entities.PorocilaPar;
import si.galsavo.mm.enums.PdfDirectReportType;
import si.galsavo.mm.exceptions.InternalException;
import si.galsavo.mm.utils.data.MarinaProxy;

@Stateless
public class PdfDirectReportsEJB implements PdfDirectReportsEJBLocal {

	@PersistenceContext
	private EntityManager em;

	@EJB
	private CrystalToolsEJBLocal crystalTools;

	@Override
	public List<NameValueData> getAvailablePdfDirectRptTypes() {
		// Delegates entirely to the enum, so the list reflects whatever types it exposes.
		return PdfDirectReportType.getAvailableTypes();
	}

	@Override
	public byte[] generateReport(MarinaProxy marinaProxy, Porocila report, List<PorocilaPar> reportParameters,
			PdfDirectReportType pdfDirectReportType) throws InternalException {
		try {
			// The generator comes from the chosen enum constant, so adding a report type needs no
			// change here.
			return pdfDirectReportType.getGenerator().genPdf(marinaProxy, report.getDatotekaPor(), reportParameters, em,
					crystalTools.getReportPath());
		} catch (Exception e) {
			Logger.log(e);
			// Any failure is logged, then rethrown as InternalException carrying the original
			// message, class and method name.
			throw new InternalException(e.getMessage(), getClass().getName(), "generateReport");
		}
	}

}
