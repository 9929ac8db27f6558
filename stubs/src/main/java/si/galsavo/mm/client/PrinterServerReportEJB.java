/*
 * Stand-in for the report bean of the separate printer-server program (a Crystal Reports engine), which
 * the marina back end looks up at java:jboss/exported/PrinterServerReportEJB. The report engine is not
 * rebuilt: deployed with the program, this bean reads no report file and runs no report query. A
 * generated report is a one-page PDF naming the report and listing its filters and values; a printed
 * report is that PDF written to a spool folder on this machine's disk, under the directory of the
 * system property "printerserver.stub.dir" (default: the server's data directory, or the temp
 * directory, plus "printerserver").
 */
package si.galsavo.mm.client;

import java.io.ByteArrayOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.ejb.EJB;
import javax.ejb.Stateless;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.font.PDType1Font;

import si.galsavo.common.utils.Logger;
import si.galsavo.mm.utils.data.ReportInfoData;

@Stateless(name = "PrinterServerReportEJB")
@EJB(name = "java:jboss/exported/PrinterServerReportEJB", beanInterface = PrinterServerReportEJBRemote.class, beanName = "PrinterServerReportEJB")
public class PrinterServerReportEJB implements PrinterServerReportEJBRemote, PrinterServerReportEJBLocal {

	@Override
	public String echo(String echoString) {
		return echoString;
	}

	/**
	 * Named after what the caller passes: the database connection, the report name, the report file
	 * and the date format.
	 */
	@Override
	public ReportInfoData getReportInfoDataFromCrystalReportsFile(String dbConnection, String reportName, String reportFileName, String dateFormat)
			throws Exception {
		ReportInfoData reportInfoData = new ReportInfoData();
		reportInfoData.setReportName(reportName);
		reportInfoData.setReportFileName(reportFileName);
		reportInfoData.setDateFormat(dateFormat);
		return reportInfoData;
	}

	/**
	 * Named after what the caller passes: the database connection, the report file and the report data.
	 */
	@Override
	public byte[] generateFileFromCrystalReport(String dbConnection, String reportFileName, ReportInfoData reportInfoData) throws Exception {
		List<String> lines = new ArrayList<>();
		lines.add("Report: " + reportInfoData.getReportName());
		lines.add("File: " + reportFileName);
		lines.add("Selection: " + reportInfoData.getUserSelectionFormula());
		for (String userFilter : reportInfoData.getUserFilters()) {
			lines.add("Filter: " + userFilter);
		}
		for (Map.Entry<String, String> value : reportInfoData.getReportValues().entrySet()) {
			lines.add(value.getKey() + ": " + value.getValue());
		}
		return createPdf(lines);
	}

	@Override
	public void printCrystalReportOnPrinterDevice(String reportFilePath, String printerAddress, ReportInfoData reportInfoData, String printerTypeCode)
			throws Exception {
		byte[] pdf = generateFileFromCrystalReport(null, reportFilePath, reportInfoData);
		String defaultRoot = System.getProperty("jboss.server.data.dir", System.getProperty("java.io.tmpdir"));
		Path spool = Paths.get(System.getProperty("printerserver.stub.dir", Paths.get(defaultRoot, "printerserver").toString()),
				String.valueOf(printerAddress).replaceAll("[^A-Za-z0-9._-]", "_"));
		Files.createDirectories(spool);
		Path printed = Files.write(spool.resolve(System.currentTimeMillis() + ".pdf"), pdf);
		Logger.log("Printer server stand-in: report " + reportInfoData.getReportName() + " printed to " + printed);
	}

	private byte[] createPdf(List<String> lines) throws Exception {
		try (PDDocument document = new PDDocument(); ByteArrayOutputStream out = new ByteArrayOutputStream()) {
			PDPage page = new PDPage();
			document.addPage(page);
			try (PDPageContentStream content = new PDPageContentStream(document, page)) {
				content.beginText();
				content.setFont(PDType1Font.HELVETICA, 10);
				content.setLeading(14f);
				content.newLineAtOffset(50, 740);
				for (String line : lines) {
					content.showText(line.replaceAll("[^\\x20-\\x7E]", "?"));
					content.newLine();
				}
				content.endText();
			}
			document.save(out);
			return out.toByteArray();
		}
	}
}
