/*
 * Turns one uploaded SVG into three device variants and stores them, and picks which stored SVG to
 * serve for a given view width. createAndWriteSVGsByScaleFactors parses the file, moves the
 * drawable children of its first g element into a new g with id viewport, and writes the same DOM
 * three times, changing only that group's scale transform between writes. The three files' bytes
 * are then merged as UploadData records keyed by the given codes, and the source and generated
 * files are deleted. The read methods map a view width to a smartphone, tablet or PC code,
 * preferring location- or pier-specific documents when one applies.
 */
package si.galsavo.mm.ejb;

import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javax.ejb.EJB;
import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

import si.galsavo.common.data.FileByteData;
import si.galsavo.common.utils.FileUtils;
import si.galsavo.common.utils.Logger;
import si.galsavo.mm.ejb.location.LocationSvgDocEJBLocal;
import si.galsavo.mm.ejb.util.UploadEJBLocal;
import si.galsavo.mm.entities.NnlocationSvgDoc;
import si.galsavo.mm.entities.UploadData;
import si.galsavo.mm.enums.Config;
import si.galsavo.mm.enums.UploadDataSifra;
import si.galsavo.mm.exceptions.InternalException;

@Stateless
@LocalBean
public class SvgEJB implements SvgEJBLocal {

	@PersistenceContext
	private EntityManager em;
	
	@EJB
	private UploadEJBLocal uploadEJB;
	@EJB
	private LocationSvgDocEJBLocal locationSvgDocEJB;
	
	@Override
	public void createAndWriteSVGsByScaleFactors(File svgFile, BigDecimal pcScale, BigDecimal tabletScale, BigDecimal smartphoneScale,
			String svgPcSifra, String svgTabletSifra, String svgSmartphoneSifra) throws InternalException {
		try {
			// The generated files are named code plus .svg inside a directory resolved against the
			// process working directory, so a code already written there is overwritten.
			File[] svgFiles = createSVGsBasedOnScaleFactors(svgFile, pcScale, tabletScale, smartphoneScale, svgPcSifra, svgTabletSifra, svgSmartphoneSifra, "../uploads_persist/");
			// The array order pc, tablet, smartphone produced above must match the order of the
			// codes passed here.
			writeSvgFiles(svgFiles, svgPcSifra, svgTabletSifra, svgSmartphoneSifra);
			// Deletion runs only after the bytes have been read into the entities; on any
			// exception the files remain on disk.
			deleteAllSvgFiles(svgFile, svgFiles);
		} catch (IOException | SAXException | ParserConfigurationException | TransformerException e) {
			Logger.log(e);
			// The cause is only logged; the thrown InternalException carries an empty message and
			// no chained cause.
			throw new InternalException("");
		}
	}
	
	@Override
	public File[] createSVGsBasedOnScaleFactors(File svgFile, BigDecimal pcScale, BigDecimal tabletScale, BigDecimal smartphoneScale, String svgPcSifra,
			String svgTabletSifra, String svgSmartphoneSifra, String directory) throws IOException, SAXException, ParserConfigurationException, TransformerException {
		DocumentBuilderFactory docFactory = DocumentBuilderFactory.newInstance();
		// do not resolve external entities or DTDs from the uploaded file
		docFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
		docFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		docFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		DocumentBuilder docBuilder = docFactory.newDocumentBuilder();
		Document doc = docBuilder.parse(svgFile);
		// Both lookups return null when no svg root or no g child exists.
		Node rootNode = getSVGRootNode(doc);
		Node gRootNode = getGRootNode(rootNode);
		// The matches are gathered into a list first because a NodeList is live, and removing
		// nodes while walking it would shift the indices.
		List<Node> svgDataChilds = getAllSvgDataChilds(gRootNode);
		Element gRootNew = doc.createElement("g");
		gRootNew.setAttribute("id", "viewport");
        for (Node child : svgDataChilds) {
        		gRootNew.appendChild(gRootNode.removeChild(child));
        }
        // The new group goes after the svg root's existing children, and any child of the old g
        // that was not moved is discarded along with it.
        rootNode.appendChild(gRootNew);
        rootNode.removeChild(gRootNode);
        File[] svgFiles = new File[3];
        // A null scale falls back to the Config default; BigDecimal text is used as is, so a scale
        // of 0.75 yields transform="scale(0.75)".
        pcScale = pcScale == null ? Config.SVG_PC_SCALE : pcScale;
        // Each write serializes the shared DOM, so the transform must be set immediately before
        // the matching getFileFromXML call.
        gRootNew.setAttribute("transform", "scale(" + pcScale + ")");
        svgFiles[0] = getFileFromXML(doc, directory + svgPcSifra + ".svg");
        tabletScale = tabletScale == null ? Config.SVG_TABLET_SCALE : tabletScale;
        gRootNew.setAttribute("transform", "scale(" + tabletScale + ")");
        svgFiles[1] = getFileFromXML(doc, directory + svgTabletSifra + ".svg");
        smartphoneScale = smartphoneScale == null ? Config.SVG_SMARTPHONE_SCALE : smartphoneScale;
        gRootNew.setAttribute("transform", "scale(" + smartphoneScale + ")");
        svgFiles[2] = getFileFromXML(doc, directory + svgSmartphoneSifra + ".svg");
        return svgFiles;
	}
	
	private Node getSVGRootNode(Document doc) {
		NodeList nodeList = doc.getChildNodes();
		for(int i=0; i < nodeList.getLength(); i++) {
			// Only a direct child of the Document is checked, and the name match ignores case.
			if(nodeList.item(i).getNodeType() == Node.ELEMENT_NODE && nodeList.item(i).getNodeName().equalsIgnoreCase("svg")) {
				return nodeList.item(i);
			}
		}
		return null;
	}
	
	private Node getGRootNode(Node svgRootNode) {
		NodeList nodeList = svgRootNode.getChildNodes();
		for(int i=0; i < nodeList.getLength(); i++) {
			// No node-type check is needed here because text and comment nodes are named #text and
			// #comment, which never equal g.
			if(nodeList.item(i).getNodeName().equalsIgnoreCase("g")) {
				return nodeList.item(i);
			}
		}
		return null;
	}
	
	private List<Node> getAllSvgDataChilds(Node rootNode) {
		List<Node> svgDataChilds = new ArrayList<>();
		NodeList allChildNodes = rootNode.getChildNodes();
		for(int i=0; i < allChildNodes.getLength(); i++) {
			Node child = allChildNodes.item(i);
			// Names are compared by lowercase prefix rather than exact equality, and child nodes
			// that do not match stay with the old group.
			if(child.getNodeName().toLowerCase().startsWith("rect")
					|| child.getNodeName().toLowerCase().startsWith("path")
					|| child.getNodeName().toLowerCase().startsWith("text")
					|| child.getNodeName().toLowerCase().startsWith("circle")
					|| child.getNodeName().toLowerCase().startsWith("ellipse")
					|| child.getNodeName().toLowerCase().startsWith("line")
					|| child.getNodeName().toLowerCase().startsWith("polygon")
					|| child.getNodeName().toLowerCase().startsWith("polyline")
					|| child.getNodeName().toLowerCase().startsWith("g")
					|| child.getNodeName().toLowerCase().startsWith("image")) {
				svgDataChilds.add(child);
			}
		}
		return svgDataChilds;
	}
	
	private File getFileFromXML(Document document, String filePath) throws IOException, TransformerException {
		File svgFile = new File(filePath);
        // write the content into xml file
		TransformerFactory transformerFactory = TransformerFactory.newInstance();
		Transformer transformer = transformerFactory.newTransformer();
		DOMSource source = new DOMSource(document);
		StreamResult result =  new StreamResult(svgFile);
		// A default Transformer performs an identity copy, serializing the whole document as XML
		// into the file.
		transformer.transform(source, result);
		return svgFile;
	}
	
	/**
	 * Each file becomes an UploadData holding its code, file name and full byte content, and is
	 * handed to em.merge within the bean's transaction.
	 */
	private void writeSvgFiles(File[] svgFiles, String svgPcSifra, String svgTabletSifra, String svgSmartphoneSifra) throws IOException {
		UploadData svgDataPC = new UploadData();
		svgDataPC.setSifra(svgPcSifra);
		svgDataPC.setImeDatoteke(svgFiles[0].getName());
		svgDataPC.setDokument(FileUtils.convertFileToByteArray(svgFiles[0]));
		em.merge(svgDataPC);
		
		UploadData svgDataTablet = new UploadData();
		svgDataTablet.setSifra(svgTabletSifra);
		svgDataTablet.setImeDatoteke(svgFiles[1].getName());
		svgDataTablet.setDokument(FileUtils.convertFileToByteArray(svgFiles[1]));
		em.merge(svgDataTablet);
		
		UploadData svgDataSmartphone = new UploadData();
		svgDataSmartphone.setSifra(svgSmartphoneSifra);
		svgDataSmartphone.setImeDatoteke(svgFiles[2].getName());
		svgDataSmartphone.setDokument(FileUtils.convertFileToByteArray(svgFiles[2]));
		em.merge(svgDataSmartphone);
	}
	
	@Override
	public void deleteAllSvgFiles(File svgFile, File[] svgFiles) {
		//Delete all svg files from filesystem
		svgFile.delete();
		// The boolean results of delete are ignored, so a file that cannot be removed goes
		// unreported.
		for(File file : svgFiles) { file.delete(); }
	}
	
	@Override
	public FileByteData getMarinaStateSvgFileData(int viewWidth, Long locationId, boolean forPrint) {
		if(locationId == null) {
			return getMarinaStateSvgFileDataWithoutLocation(viewWidth, forPrint);
		}
		// With a location, the choice is delegated by width and MARINA_STATE type, and the pier
		// code is passed as null.
		return locationSvgDocEJB.getSvgFileDataBySvgTypeAndIds(viewWidth, NnlocationSvgDoc.SvgType.MARINA_STATE, locationId, null);
	}
	
	private FileByteData getMarinaStateSvgFileDataWithoutLocation(int viewWidth, boolean forPrint) {
		// Width bands are below 600 smartphone, 600 to 1199 tablet, and 1200 or more PC; for
		// example, 800 picks tablet and 1200 picks PC.
		if(viewWidth < 600) {
			return forPrint ? uploadEJB.getUploadedFileDataBySifra(UploadDataSifra.MARINA_PRINT_SVG_SMARTPHONE) : uploadEJB.getUploadedFileDataBySifra(UploadDataSifra.MARINA_SVG_SMARTPHONE);
		} else if(viewWidth >= 600 && viewWidth < 1200) {
			return forPrint ? uploadEJB.getUploadedFileDataBySifra(UploadDataSifra.MARINA_PRINT_SVG_TABLET) : uploadEJB.getUploadedFileDataBySifra(UploadDataSifra.MARINA_SVG_TABLET);
		}
		return forPrint ? uploadEJB.getUploadedFileDataBySifra(UploadDataSifra.MARINA_PRINT_SVG_PC) : uploadEJB.getUploadedFileDataBySifra(UploadDataSifra.MARINA_SVG_PC);
	}
	
	@Override
	public FileByteData getShelfSvgFileData(int viewWidth, String pierCode) {
		//Pier specific data
		FileByteData pierSpecificData = locationSvgDocEJB.getSvgFileDataBySvgTypeAndIds(viewWidth, NnlocationSvgDoc.SvgType.SHELF, null, pierCode);
		if(Objects.nonNull(pierSpecificData)) {
			return pierSpecificData;
		}
		//Global data
		return getGlobalShelfSvgFileData(viewWidth);
	}
	
	/**
	 * This uses the same width bands as the marina lookup, without a print variant.
	 */
	private FileByteData getGlobalShelfSvgFileData(int viewWidth) {
		if(viewWidth < 600) {
			return uploadEJB.getUploadedFileDataBySifra(UploadDataSifra.SHELF_SVG_SMARTPHONE);
		} else if(viewWidth >= 600 && viewWidth < 1200) {
			return uploadEJB.getUploadedFileDataBySifra(UploadDataSifra.SHELF_SVG_TABLET);
		}
		return uploadEJB.getUploadedFileDataBySifra(UploadDataSifra.SHELF_SVG_PC);
	}
	
}
