/*
 * Local EJB contract for building scaled SVG copies of a source file for PC, tablet and
 * smartphone, each paired with its own code, and for serving marina-state and shelf SVGs as
 * FileByteData sized to a view width. createSVGsBasedOnScaleFactors returns the written files, and
 * deleteAllSvgFiles takes a source file together with such an array.
 */
package si.galsavo.mm.ejb;

import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;

import javax.ejb.Local;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.TransformerException;

import org.xml.sax.SAXException;

import si.galsavo.common.data.FileByteData;
import si.galsavo.mm.exceptions.InternalException;

@Local
public interface SvgEJBLocal {

	/**
	 * Declares only InternalException, whereas the File[] variant below lets the I/O, parsing and
	 * transform exceptions reach the caller.
	 */
	void createAndWriteSVGsByScaleFactors(File svgFile, BigDecimal pcScale, BigDecimal tabletScale, BigDecimal smartphoneScale,
			String svgPcSifra, String svgTabletSifra, String svgSmartphoneSifra) throws InternalException;

	File[] createSVGsBasedOnScaleFactors(File svgFile, BigDecimal pcScale, BigDecimal tabletScale, BigDecimal smartphoneScale, String svgPcSifra,
			String svgTabletSifra, String svgSmartphoneSifra, String directory) throws IOException, SAXException, ParserConfigurationException, TransformerException;

	void deleteAllSvgFiles(File svgFile, File[] svgFiles);

	/**
	 * forPrint selects a print rendering of the marina state for the given location.
	 */
	FileByteData getMarinaStateSvgFileData(int viewWidth, Long locationId, boolean forPrint);

	FileByteData getShelfSvgFileData(int viewWidth, String pierCode);
}
