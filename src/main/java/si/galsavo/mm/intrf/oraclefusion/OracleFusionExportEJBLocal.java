package si.galsavo.mm.intrf.oraclefusion;

import javax.ejb.Local;

import si.galsavo.mm.intrf.data.ExportData;

/**
 * The export of records to the Oracle Fusion database; the answer is the export data as stored.
 */
@Local
public interface OracleFusionExportEJBLocal {

	ExportData insertRecordsToOracleFusionDatabase(ExportData exportData) throws Exception;
}
