/*
 * Stand-in for the connection to the Oracle Fusion database, a system outside the program that can't be had here.
 * Deployed with the program, it reaches no such system: every call fails with "not connected",
 * which InterfaceRest answers as an error.
 */
package si.galsavo.mm.intrf.oraclefusion;

import javax.ejb.Stateless;

import si.galsavo.mm.intrf.data.ExportData;

@Stateless
public class OracleFusionExportEJB implements OracleFusionExportEJBLocal {

	@Override
	public ExportData insertRecordsToOracleFusionDatabase(ExportData exportData) throws Exception {
		throw new Exception("Oracle Fusion is not connected");
	}
}
