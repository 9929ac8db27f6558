/*
 * Writes a card layout XML into a temporary folder, pointing it at a TrueType font bundled with
 * PDFBox. The membership-card generator then renders the customer it finds through a stub
 * EntityManager. The PDF is read back with PDFTextStripper to check that the first and last name
 * come out as one line of text, including the letter with a caron, which the chosen font must
 * cover.
 */
package si.galsavo.mm.util.pdf;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;

import javax.persistence.EntityManager;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.text.PDFTextStripper;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import si.galsavo.mm.entities.PorocilaPar;
import si.galsavo.mm.entities.VKupci;
import si.galsavo.mm.enums.PdfDirectReportType;

/** A direct PDF report, the membership card of a customer whose name holds a c with caron. */
class MembershipCardPdfRptGeneratorTest {

	@TempDir
	Path reportPath;

	@Test
	void cardShowsTheCustomersName() throws Exception {
		Files.write(reportPath.resolve("card.xml"), ("<membershipCardPdfSettings><width>86</width><height>54</height>"
				+ "<font>/org/apache/pdfbox/resources/ttf/LiberationSans-Regular.ttf</font><fontType>resource</fontType>"
				+ "<text><x>20</x><y>34</y><fontSize>12</fontSize><propertyName>imePriimek</propertyName></text>"
				+ "</membershipCardPdfSettings>").getBytes(StandardCharsets.UTF_8));
		VKupci kupec = new VKupci();
		kupec.setIme("Ana");
		kupec.setPriimek("Čadež");
		// A dynamic proxy stands in for the EntityManager: only a find whose second argument is 7
		// returns the customer, and every other call returns null.
		EntityManager em = (EntityManager) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { EntityManager.class },
				(proxy, method, args) -> "find".equals(method.getName()) && Long.valueOf(7).equals(args[1]) ? kupec : null);
		PorocilaPar customerId = new PorocilaPar();
		// The report parameter binds the {KUPCI.ID} field to 7, the same id the stub answers to.
		customerId.setPolje("{KUPCI.ID}");
		customerId.setParameterValue(7L);

		byte[] pdf = PdfDirectReportType.MEMBERSHIP_CARD.getGenerator().genPdf(null, "card.xml", Arrays.asList(customerId), em,
				reportPath + File.separator);

		try (PDDocument document = PDDocument.load(pdf)) {
			// The expected text joins the first and last name with a single space.
			assertEquals("Ana Čadež", new PDFTextStripper().getText(document).trim());
		}
	}
}
