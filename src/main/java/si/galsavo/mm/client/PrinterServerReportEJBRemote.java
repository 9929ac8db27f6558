/*
 * Remote EJB contract for report work; the ReportInfoData returned by the first call is the type
 * that the export and print calls take as input.
 */
package si.galsavo.mm.client;

import javax.ejb.Remote;

import si.galsavo.mm.utils.data.ReportInfoData;

@Remote
public interface PrinterServerReportEJBRemote {

	public String echo(String echoString);

	public ReportInfoData getReportInfoDataFromCrystalReportsFile(String dbAlias, String dbUser, String reportFilePath, String reportFileName) throws Exception;

	/**
	 * The exported report comes back to the caller as a byte array.
	 */
	public byte[] generateFileFromCrystalReport(String reportFilePath, String exportTypeCode, ReportInfoData reportInfoData) throws Exception;

	public void printCrystalReportOnPrinterDevice(String reportFilePath, String printerAddress, ReportInfoData reportInfoData, String printerTypeCode) throws Exception;

}
