/*
 * Prints a one-page membership card as PDF bytes for a single customer. genPdf stores the entity
 * manager, report name and path in fields, then getSettings reads an XML layout from that path or
 * builds a built-in one. findKupec loads the customer from the {KUPCI.ID} parameter, and genReport
 * draws each configured property of that customer in one font. The helpers read the fields genPdf
 * sets, so genPdf must run first, and concurrent calls on one instance would overwrite each
 * other's state.
 */
package si.galsavo.mm.util.pdf;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import javax.persistence.EntityManager;
import javax.xml.bind.JAXBException;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.font.PDFont;
import org.apache.pdfbox.pdmodel.font.PDType0Font;

import si.galsavo.common.utils.Utils;
import si.galsavo.mm.entities.PorocilaPar;
import si.galsavo.mm.entities.VKupci;
import si.galsavo.mm.util.pdf.MembershipCardPdfSettings.Text;
import si.galsavo.mm.utils.data.MarinaProxy;

/**
 * Prints a one-page membership card for the customer given by the {KUPCI.ID} parameter.
 */
public class MembershipCardPdfRptGenerator extends PdfDirectRptGenerator {
	
	/**
	 * Matched against each parameter's field name exactly, braces included.
	 */
	private static final String KUPCI_ID_PARAM = "{KUPCI.ID}";
	
	private static final String FONT_CALIBRI_RESOURCE_PATH = "/si/galsavo/mm/util/pdf/calibri.ttf";
	
	private EntityManager em;
	
	private String reportPath;
	
	private String reportName;

	@Override
	public byte[] genPdf(MarinaProxy marinaProxy, String reportName, List<PorocilaPar> reportParameters, EntityManager em, String reportPath) throws IOException, JAXBException {
		this.em = em;
		// An empty name defaults to MembershipCardPdf.xml under reportPath.
		this.reportName = (reportName == null || "".equals(reportName)) ? "MembershipCardPdf.xml" : reportName;
		this.reportPath = reportPath;
		
		MembershipCardPdfSettings settings = getSettings();		
		VKupci kupec = findKupec(reportParameters);
		if (kupec != null) {
			return genReport(kupec, settings);
		}
		// No customer means no PDF; callers receive null.
		return null;
	}

	/**
	 * A missing file falls back to the built-in layout instead of throwing.
	 */
	private MembershipCardPdfSettings getSettings() throws JAXBException, IOException {
		// The path is a plain concatenation, so reportPath must end with a separator.
		String filename = reportPath + reportName;
		File file = new File(filename);
		if (file.exists()) {
			return getSettingsFromFile(filename);
		} else {
			return getDefaultSettings();
		}
	}

	private MembershipCardPdfSettings getSettingsFromFile(String filename) throws JAXBException, IOException {
		String text = new String(Files.readAllBytes(Paths.get(filename)), StandardCharsets.UTF_8);
		return convertFromXml(text, MembershipCardPdfSettings.class);
	}

	private MembershipCardPdfSettings getDefaultSettings() {
		MembershipCardPdfSettings result = new MembershipCardPdfSettings();
		
		// 86 × 54 mm is close to the standard bank-card size.
		result.setWidth(86);
		// Width and height are in millimetres and are scaled by POINTS_PER_MM in genReport, so 54
		// mm becomes about 153.1 points.
		result.setHeight(54);
		result.setFont(FONT_CALIBRI_RESOURCE_PATH);
		result.setFontType(FontType.Resource);
		
		List<Text> texts = new ArrayList<>();
		// The string names a VKupci property that genReport reads by name for each card.
		texts.add(new Text(20, 34, 12, "ImePriimek"));
		texts.add(new Text(20, 16, 10, "VrstaOpis"));
		result.setTexts(texts);
		
		return result;
	}

	private byte[] genReport(VKupci kupec, MembershipCardPdfSettings settings) throws IOException {
		try (PDDocument pdf = new PDDocument()) {
			PDRectangle rect = new PDRectangle(settings.getWidth() * POINTS_PER_MM, settings.getHeight() * POINTS_PER_MM);
			PDPage page = new PDPage(rect);
			pdf.addPage(page);
		
			// A single font serves every text and is loaded into this document once.
			PDFont font = getFont(pdf, settings.getFont(), settings.getFontType());

		    // The content stream must be closed before save, so all drawing stays inside this
		    // block.
		    try (PDPageContentStream content = new PDPageContentStream(pdf, page)) {	    	
		    	for (Text text : settings.getTexts()) {
		    		content.beginText(); 
			        content.setFont(font, text.getFontSize());
			        // Text positions are used as points, not converted from millimetres like the
			        // page size.
			        content.newLineAtOffset(text.getX(), text.getY()); 
			        // A null property value prints as "(null)" instead of failing in showText.
			        Object propertyValue = Utils.getPropertyValueFromObject(kupec, text.getPropertyName());
			        content.showText(propertyValue == null ? "(null)" : propertyValue.toString()); 
			        content.endText(); 
		    	}
		    }
		    
		    // The document is saved to memory only after the content stream has closed, and the
		    // bytes are returned to the caller.
		    try (ByteArrayOutputStream baoStream = new ByteArrayOutputStream()) {
		    	pdf.save(baoStream);
		    	return baoStream.toByteArray();
		    }
		}
	}

	private PDFont getFont(PDDocument pdf, String fontLocation, FontType fontType) throws IOException {
		PDFont font = null;
		if (FontType.Resource.equals(fontType)) {
			// The font's own glyphs limit which characters showText accepts.
			font = PDType0Font.load(pdf, this.getClass().getResourceAsStream(fontLocation));
		} else if (FontType.File.equals(fontType)) {
			try (FileInputStream fis = new FileInputStream(new File(fontLocation))) {
				font = PDType0Font.load(pdf, fis);
			}	
		} else {
				// A null or unrecognised font type throws, with the font location as the message.
				throw new IllegalArgumentException(fontLocation);
		}
		return font;
	}

	private VKupci findKupec(List<PorocilaPar> reportParameters) {
		// A matching parameter with a null value does not stop the loop, so a later match can
		// still supply the id. If no row is found, genPdf returns null.
		for (PorocilaPar reportParameter : reportParameters) {
			if (KUPCI_ID_PARAM.equals(reportParameter.getPolje())) {
				// A parameter value that is not a Long throws ClassCastException.
				Long id = (Long) reportParameter.getParameterValue();
				if (id != null) {
					return em.find(VKupci.class, id);
				}
			}
		}
		return null;
	}
}
