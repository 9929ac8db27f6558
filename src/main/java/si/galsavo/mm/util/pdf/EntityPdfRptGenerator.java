/*
 * Renders a one-page PDF from an XML layout file and entities loaded through JPA. genPdf stores
 * its arguments in fields that the private helpers read, then runs three steps in order.
 * getSettings loads and checks the layout. findEntities fetches the root entity by its id
 * parameter, plus child entities keyed from the root's properties. genReport draws every layout
 * item as text or as a line. Entities reach the drawing code in a map keyed by the entity names
 * the layout uses.
 */
package si.galsavo.mm.util.pdf;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.DecimalFormat;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import javax.persistence.EntityManager;
import javax.xml.bind.JAXBException;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.font.PDFont;
import org.apache.pdfbox.pdmodel.font.PDType0Font;
import org.apache.pdfbox.pdmodel.font.PDType1Font;

import si.galsavo.common.utils.Logger;
import si.galsavo.common.utils.Utils;
import si.galsavo.mm.entities.PorocilaPar;
import si.galsavo.mm.util.pdf.EntityPdfRptSettings.ChildEntity;
import si.galsavo.mm.util.pdf.EntityPdfRptSettings.Font;
import si.galsavo.mm.util.pdf.EntityPdfRptSettings.Text;
import si.galsavo.mm.utils.data.MarinaProxy;

public class EntityPdfRptGenerator extends PdfDirectRptGenerator {
		
	public static final String REPORT_FILENAME_EXTENSION = ".rptxml";
		
	/**
	 * These four fields are overwritten at the start of every genPdf call and read by the helpers,
	 * so they hold only the latest call's values.
	 */
	private EntityManager em;
	
	private String reportPath;
	
	private String reportName;
	
	private MarinaProxy marinaProxy;
	
	/**
	 * The settings come first because they supply the id parameter name and entity class names
	 * that findEntities needs; both results then feed genReport.
	 */
	@Override
	public byte[] genPdf(MarinaProxy marinaProxy, String reportName, List<PorocilaPar> reportParameters, EntityManager em, String reportPath) throws IOException, JAXBException, ClassNotFoundException {
		this.marinaProxy = marinaProxy;
		this.em = em;
		this.reportName = reportName;
		this.reportPath = reportPath;
		
		EntityPdfRptSettings settings = getSettings();				
		Map<String, Object> entities = findEntities(reportParameters, settings);
		return genReport(entities, settings);
	}

	private EntityPdfRptSettings getSettings() throws JAXBException, IOException {
		// Plain concatenation, so reportPath must end with a separator: "reports/" plus
		// "bill.rptxml" gives "reports/bill.rptxml".
		String filename = reportPath + reportName;
		File file = new File(filename);
		if (file.exists()) {
			EntityPdfRptSettings result;
			result = getSettingsFromFile(filename);
			// Both the root entity class and the id parameter name are required; a missing or
			// empty one fails with a translated message naming the file.
			if (result.getEntityClassName() == null || "".equals(result.getEntityClassName())) {
				throw new IllegalArgumentException(marinaProxy.getTranslation("ENTITY_RPT_INVALID_SETTINGS_ENTITY_NAME", filename));
			}
			if (result.getIdParamName() == null || "".equals(result.getIdParamName())) {
				throw new IllegalArgumentException(marinaProxy.getTranslation("ENTITY_RPT_INVALID_SETTINGS_IDPARAM_NAME", filename));
			}
			return result;
		} else {
			throw new IllegalArgumentException(marinaProxy.getTranslation("ENTITY_RPT_REPORT_NOT_FOUND", filename));
		}
	}

	private EntityPdfRptSettings getSettingsFromFile(String filename) throws JAXBException, IOException {
		String text = new String(Files.readAllBytes(Paths.get(filename)), StandardCharsets.UTF_8);
		return convertFromXml(text, EntityPdfRptSettings.class);
	}

	private byte[] genReport(Map<String, Object> entities, EntityPdfRptSettings settings) throws IOException {
		try (PDDocument pdf = new PDDocument()) {
			// Page size is given in millimetres: 210 by 297 mm becomes about 595 by 842 points.
			PDRectangle rect = new PDRectangle(settings.getWidth() * POINTS_PER_MM, settings.getHeight() * POINTS_PER_MM);
			PDPage page = new PDPage(rect);
			pdf.addPage(page);
			
			Map<String, PDFont> fonts = getFonts(pdf, settings.getFonts());

		    try (PDPageContentStream content = new PDPageContentStream(pdf, page)) {	    	
		    	// Items are drawn in list order. One with a line thickness becomes a line and its
		    	// text settings are ignored; any other item is written as text. PDF coordinates
		    	// start at the bottom-left corner, so Y grows upward.
		    	for (Text text : settings.getTexts()) {
		    		float x = text.getX() * POINTS_PER_MM;
		    		float y = text.getY() * POINTS_PER_MM;
		    		if (text.getLineThickness() != null) {
		    			drawLine(content, text, x, y);
		    		} else {
		    			writeText(entities, fonts, content, text, x, y);
		    		}
		    	}
		    }
		    
		    // The content stream is already closed at this point, as saving requires, and the
		    // finished document is returned as bytes.
		    try (ByteArrayOutputStream baoStream = new ByteArrayOutputStream()) {
		    	pdf.save(baoStream);
		    	return baoStream.toByteArray();
		    }
		}
	}

	private void writeText(Map<String, Object> entities, Map<String, PDFont> fonts, PDPageContentStream content, Text text, float x, float y) throws IOException {
		// A font name that is unknown or failed to load falls back to the built-in Times Roman.
		PDFont font = fonts.get(text.getFontName());
		if (font == null) {
			font = PDType1Font.TIMES_ROMAN;
		}
		Object propertyValue = getPropertyValue(entities, text);
		
	    content.beginText(); 
	    content.setFont(font, text.getFontSize());
	    
	    // Glyph widths are in thousandths of the font size. A width of 5000 at size 10 gives 50
	    // points, so Right moves x back by 50 and Center by 25. Left or no alignment keeps x as
	    // the left edge.
	    float textWidth = font.getStringWidth(propertyValue.toString()) / 1000 * text.getFontSize();
	    if (TextAlignment.Right.equals(text.getAlignment())) {
	    	x -= textWidth;
	    } else if (TextAlignment.Center.equals(text.getAlignment())) {
	    	x -= (textWidth / 2);
	    } 
	    
	    content.newLineAtOffset(x, y); 
	    content.showText(propertyValue.toString()); 
	    content.endText(); 
	}

	/**
	 * Coordinates are converted from millimetres, but the thickness is passed on unconverted, so
	 * it is read in points.
	 */
	private void drawLine(PDPageContentStream content, Text text, float x, float y) throws IOException {
		content.moveTo(x, y);
		content.setLineWidth(text.getLineThickness());
		    
		float endX = text.getEndX() * POINTS_PER_MM;
		float endY = text.getEndY() * POINTS_PER_MM;	
		    
		content.lineTo(endX, endY);
		content.stroke();
	}

	/**
	 * A fixed string in the layout wins. Otherwise the named entity's property is read and
	 * formatted. A null value prints as "(null)", and an entity missing from the map prints a
	 * placeholder such as "(boat.name)".
	 */
	private Object getPropertyValue(Map<String, Object> entities, Text text) {
		Object propertyValue = text.getString();
		if (propertyValue == null) {
			Object entity = entities.get(text.getEntityName());
			if (entity != null) {
				propertyValue = Optional.ofNullable(formatValue(Utils.getPropertyValueFromObject(entity, text.getPropertyName()), text)).orElse("(null)");
			} else {
				propertyValue = "(" + text.getEntityName() + "." + text.getPropertyName() + ")";
			}
		}
		return propertyValue;
	}
		
	/**
	 * A number format takes precedence over a date format. A number goes through toString into
	 * BigDecimal, so 1234.5 with "#,##0.00" prints 1,234.50 in an English locale. A date format
	 * applies only to LocalDateTime and LocalDate. Any failure is logged and the raw value is
	 * returned.
	 */
	private Object formatValue(Object value, Text text) {
		if (value != null) {
			if (text.getNumberFormat() != null && !"".equals(text.getNumberFormat())) {
				try {
					BigDecimal number = new BigDecimal(value.toString());
					DecimalFormat format = new DecimalFormat(text.getNumberFormat());
					return format.format(number);
				} catch (Exception e) {
					Logger.log("formatValue number: " + value.toString());
					Logger.log(e);
				}
			} else if (text.getDateTimeFormat() != null && !"".equals(text.getDateTimeFormat())) {
				try {
					if (LocalDateTime.class.isAssignableFrom(value.getClass())) {
						LocalDateTime dateTime = (LocalDateTime) value;
						return dateTime.format(DateTimeFormatter.ofPattern(text.getDateTimeFormat()));
					} else if (LocalDate.class.isAssignableFrom(value.getClass())) {
						LocalDate date = (LocalDate) value;
						return date.format(DateTimeFormatter.ofPattern(text.getDateTimeFormat()));
					}
				} catch (Exception e) {
					Logger.log("formatValue date: " + value.toString());
					Logger.log(e);
				}
			}
		}
		return value;
	}

	/**
	 * Each layout font is loaded into this document and keyed by its name; a later font with the
	 * same name replaces an earlier one.
	 */
	private Map<String, PDFont> getFonts(PDDocument pdf, List<Font> fonts) throws IOException {
		Map<String, PDFont> result = new HashMap<>();
		if (fonts != null && fonts.size() > 0) {
			for (Font font : fonts) {
				PDFont pdFont = getFont(pdf, font.getLocation(), font.getType());
				if (pdFont != null) {
					result.put(font.getName(), pdFont);
				}
			}
		}
		return result;
	}

	/**
	 * The font's own glyphs limit which characters showText accepts. A null type throws.
	 */
	private PDFont getFont(PDDocument pdf, String fontLocation, FontType fontType) throws IOException {
		PDFont font = null;
		if (FontType.Resource.equals(fontType)) {
			// Class.getResourceAsStream resolves the location relative to this class's package
			// unless it starts with a slash.
			font = PDType0Font.load(pdf, this.getClass().getResourceAsStream(fontLocation));
		} else if (FontType.File.equals(fontType)) {
			try (FileInputStream fis = new FileInputStream(new File(fontLocation))) {
				font = PDType0Font.load(pdf, fis);
			}	
		} else {
			throw new IllegalArgumentException(fontLocation);
		}
		return font;
	}

	/**
	 * The root entity is stored under its layout name even when it was not found; child lookups
	 * are then skipped.
	 */
	private Map<String, Object> findEntities(List<PorocilaPar> reportParameters, EntityPdfRptSettings settings) throws ClassNotFoundException {
		Map<String, Object> result = new HashMap<>();
		Object rootEntity = findEntity(reportParameters, settings);
		result.put(settings.getEntityName(), rootEntity);
		findChildEntities(settings.getChildEntities(), rootEntity, result);
		return result;
	}	
	
	private void findChildEntities(List<ChildEntity> childEntities, Object rootEntity, Map<String, Object> entities) throws ClassNotFoundException {
		if (rootEntity != null && childEntities != null && childEntities.size() > 0) {
			for (ChildEntity childEntity : childEntities) {
				// Each child's primary key is read from a property of the root entity, never from
				// another child. A null key or a failed find leaves that child out of the map, so
				// its texts print placeholders.
				Object key = Utils.getPropertyValueFromObject(rootEntity, childEntity.getParentPropertyName());
				if (key != null) {
					Object entity = em.find(Class.forName(childEntity.getEntityClass()), key);
					if (entity != null) {
						entities.put(childEntity.getEntityName(), entity);
					}
				}
			}
		}
	}

	private Object findEntity(List<PorocilaPar> reportParameters, EntityPdfRptSettings settings) throws ClassNotFoundException {
		// The first parameter whose field name matches and whose value is not null is used; if
		// there is none, the root entity is null.
		for (PorocilaPar reportParameter : reportParameters) {
			if (settings.getIdParamName().equals(reportParameter.getPolje())) {
				Object id = reportParameter.getParameterValue();
				if (id != null) {
					return em.find(Class.forName(settings.getEntityClassName()), id);
				}
			}
		}
		return null;
	}
}
