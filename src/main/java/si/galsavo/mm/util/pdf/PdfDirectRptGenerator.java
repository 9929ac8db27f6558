/*
 * Base for generators that build a PDF directly from report parameters. It supplies
 * millimetre-to-point conversion and JAXB unmarshalling of layout XML.
 */
package si.galsavo.mm.util.pdf;

import java.io.IOException;
import java.io.StringReader;
import java.util.List;

import javax.persistence.EntityManager;
import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;

import si.galsavo.mm.entities.PorocilaPar;
import si.galsavo.mm.utils.data.MarinaProxy;

public abstract class PdfDirectRptGenerator {
	
	/**
	 * 72 points per inch divided by 25.4 mm per inch, so 10 mm becomes about 28.35 points.
	 */
	protected static final float POINTS_PER_MM = 2.8346457F;
	
	@SuppressWarnings("unused")
	protected static final float POINTS_PER_INCH = 72;

	public abstract byte[] genPdf(MarinaProxy marinaProxy, String reportName, List<PorocilaPar> reportParameters, EntityManager em, String reportPath) throws IOException, JAXBException, ClassNotFoundException;
	
	protected <T> T convertFromXml(String xml, Class<T> xmlClass) throws JAXBException {
		// Null or blank text yields null instead of an unmarshalling error.
		if (xml != null && !"".equals(xml.trim())) {
			JAXBContext context = JAXBContext.newInstance(xmlClass);
			return (T) context.createUnmarshaller().unmarshal(new StringReader(xml));			
		} else {
			return null;
		}
	}
}
