/*
 * Stores and serves three device-specific SVG renderings (PC, tablet, smartphone) of the main SVG
 * drawing attached to a location or a pier. The conversion method loads the main SVG bytes from
 * the FileData the location or pier points to, writes them into a fresh temporary directory, and
 * has the SVG bean produce three scaled copies. Those copies are merged into the existing
 * NnlocationSvgDoc rows matched by document type, or into new rows. When there is no main file,
 * the existing rows are removed instead. Reads select rows by SVG type plus location id or pier
 * code, and a location id wins when both are given.
 */
package si.galsavo.mm.ejb.location;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Objects;

import javax.ejb.EJB;
import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.TypedQuery;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.TransformerException;

import org.xml.sax.SAXException;

import si.galsavo.common.data.FileByteData;
import si.galsavo.common.utils.FileUtils;
import si.galsavo.common.utils.Logger;
import si.galsavo.common.utils.Utils;
import si.galsavo.mm.ejb.SettingsEJBLocal;
import si.galsavo.mm.ejb.SvgEJBLocal;
import si.galsavo.mm.ejb.file.FileDataEJBLocal;
import si.galsavo.mm.ejb.util.UtilsEJBLocal;
import si.galsavo.mm.entities.FileData;
import si.galsavo.mm.entities.Nnlocation;
import si.galsavo.mm.entities.NnlocationSvgDoc;
import si.galsavo.mm.entities.NnlocationSvgDoc.SvgType;
import si.galsavo.mm.entities.NnlocationSvgDocType.LocationSvgDocType;
import si.galsavo.mm.entities.Nnpomol;
import si.galsavo.mm.enums.UploadDataSifra;
import si.galsavo.mm.exceptions.InternalException;
import si.galsavo.mm.util.CommonUtils;
import si.galsavo.mm.utils.data.MarinaProxy;

@Stateless
@LocalBean
public class LocationSvgDocEJB implements LocationSvgDocEJBLocal {
	
	@PersistenceContext
	private EntityManager em;
	@EJB
	private UtilsEJBLocal utilsEJB;
	@EJB
    private SettingsEJBLocal settingsEJB;
	@EJB
	private FileDataEJBLocal fileDataEJB;
	@EJB
    private SvgEJBLocal svgEJB;

	/**
	 * The returned id is read from the entity after utilsEJB.insertEntity has run, so it is only
	 * set if that call assigns it.
	 */
	@Override
	public Long insertLocationSvgDoc(MarinaProxy marinaProxy, NnlocationSvgDoc nnlocationSvgDoc) {
		utilsEJB.insertEntity(marinaProxy, nnlocationSvgDoc);
		return nnlocationSvgDoc.getId();
	}
	
	@Override
	public void updateLocationSvgDoc(MarinaProxy marinaProxy, NnlocationSvgDoc nnlocationSvgDoc) {
		utilsEJB.updateEntity(marinaProxy, nnlocationSvgDoc);
	}
	
	/**
	 * The result holds the PC, tablet and smartphone files at indexes 0, 1 and 2. It is null when
	 * no rows match or when any one of the three types is missing. If several rows share a type,
	 * the first one in query order is used.
	 */
	@Override
	public FileByteData[] getAllSvgFilesBySvgTypeAndIds(SvgType svgType, Long nnlocationId, String pierCode) {
		List<NnlocationSvgDoc> nnlocationSvgDocs = getAllFilesBySvgTypeAndIds(svgType, nnlocationId, pierCode);
		if(Utils.isNullOrEmpty(nnlocationSvgDocs)) {
			return null;
		}
		NnlocationSvgDoc nnlocationSvgDocPC = getSvgDocByType(nnlocationSvgDocs, LocationSvgDocType.PC);
		NnlocationSvgDoc nnlocationSvgDocTablet = getSvgDocByType(nnlocationSvgDocs, LocationSvgDocType.TABLET);
		NnlocationSvgDoc nnlocationSvgDocPhone = getSvgDocByType(nnlocationSvgDocs, LocationSvgDocType.SMARTPHONE);
		if(nnlocationSvgDocPC != null && nnlocationSvgDocTablet != null && nnlocationSvgDocPhone != null) {
			FileByteData[] svgFiles = new FileByteData[3];
			svgFiles[0] = new FileByteData(nnlocationSvgDocPC.getFilename(), nnlocationSvgDocPC.getData());
			svgFiles[1] = new FileByteData(nnlocationSvgDocTablet.getFilename(), nnlocationSvgDocTablet.getData());
			svgFiles[2] = new FileByteData(nnlocationSvgDocPhone.getFilename(), nnlocationSvgDocPhone.getData());
			return svgFiles;
		}
		return null;
	}

	/**
	 * At least one of nnlocationId or pierCode must be non-null, because the query is only created
	 * in those two branches. When both are given, only the location id is used.
	 */
	private List<NnlocationSvgDoc> getAllFilesBySvgTypeAndIds(SvgType svgType, Long nnlocationId, String pierCode) {
		TypedQuery<NnlocationSvgDoc> query = null;
		if(Objects.nonNull(nnlocationId)) {
			query = em.createNamedQuery("NnlocationSvgDoc.getAllBySvgTypeAndNnlocationId", NnlocationSvgDoc.class);
			query.setParameter("nnlocationId", nnlocationId);
		} else if(Objects.nonNull(pierCode)) {
			query = em.createNamedQuery("NnlocationSvgDoc.getAllBySvgTypeAndPierCode", NnlocationSvgDoc.class);
			query.setParameter("pierCode", pierCode);			
		}
		// Both named queries take the same svgType parameter, so it is bound after the branch
		// rather than in each one.
		query.setParameter("svgType", svgType.getCode());
		return query.getResultList();
	}
	
	/**
	 * A linear scan that decodes each row's stored type code and compares it with the wanted enum
	 * constant. It returns the first match, or null when no row has that type.
	 */
	private NnlocationSvgDoc getSvgDocByType(List<NnlocationSvgDoc> nnlocationSvgDocs, LocationSvgDocType type) {
		for(NnlocationSvgDoc locationSvgDoc : nnlocationSvgDocs) {
			if(LocationSvgDocType.fromCode(locationSvgDoc.getType()) == type) {
				return locationSvgDoc;
			}
		}
		return null;
	}
	
	/**
	 * The existing rows are fetched first so they can either be reused as merge targets or deleted
	 * when the main file is gone.
	 */
	@Override
	public void convertMainSvgDocOnObjectWriteAndInsertOrUpdateConversions(SvgType svgType, Long nnlocationId,
			String pierCode) throws InternalException {
		List<NnlocationSvgDoc> nnlocationSvgDocs = getAllFilesBySvgTypeAndIds(svgType, nnlocationId, pierCode);
		FileData fileData = getFileDataFromIds(nnlocationId, pierCode);
		// Without a main SVG, the old renderings are removed so that stale device versions are not
		// served by the read methods.
		if(fileData == null) {
			deleteLocationSvgDocs(nnlocationSvgDocs);
			return;
		}
		File mainSvgFile = null;
		File[] convertedSvgs = null;
		try {
			FileByteData dataUnzipped = fileData.getDataUnzipped();
			// A unique directory per call keeps concurrent conversions from overwriting each
			// other's files, which share the stored file name.
			String temporaryDirectoryPath = CommonUtils.getUniqueTemporaryDirectoryPath();
			mainSvgFile = FileUtils.convertByteArrayToFile(dataUnzipped.getFileData(), temporaryDirectoryPath + fileData.getFileName());
			// Each code is an upload constant name followed by the location id, or otherwise the
			// pier code. For example, a marina-state type with location id 42 gives
			// MARINA_SVG_PC42 here.
			String svgPcSifra = getSvgPcSifra(svgType, nnlocationId, pierCode);
			String svgTabletSifra = getSvgTabletSifra(svgType, nnlocationId, pierCode);
			String svgSmartphoneSifra = getSvgSmartphoneSifra(svgType, nnlocationId, pierCode);
			// The returned array is consumed by index as 0 = PC, 1 = tablet, 2 = smartphone,
			// matching the order of the three codes passed in.
			convertedSvgs = svgEJB.createSVGsBasedOnScaleFactors(mainSvgFile, null, null, null, svgPcSifra, svgTabletSifra, svgSmartphoneSifra, temporaryDirectoryPath);
			insertOrUpdateNnlocationSvgDocs(nnlocationSvgDocs, svgType, nnlocationId, pierCode, convertedSvgs);
		} catch (IOException | SAXException | ParserConfigurationException | TransformerException e) {
			Logger.log(e);
			throw new InternalException("INTERNAL_ERROR_HAS_OCCURED");
		} finally {
			// Temporary files are removed after their bytes have been read into the entities, or when the conversion fails.
			if(mainSvgFile != null) {
				svgEJB.deleteAllSvgFiles(mainSvgFile, convertedSvgs != null ? convertedSvgs : new File[0]);
			}
		}
	}

	/**
	 * The location is looked up first, and the pier by code is tried only when no location is
	 * found. The method returns null when neither entity exists.
	 */
	private FileData getFileDataFromIds(Long nnlocationId, String pierCode) {
		Nnlocation location = utilsEJB.findEntity(Nnlocation.class, nnlocationId);
		if(Objects.nonNull(location)) {
			return utilsEJB.findEntity(FileData.class, location.getIdSvgData());
		} else {
			Nnpomol pier = utilsEJB.findEntity(Nnpomol.class, pierCode);
			if(Objects.nonNull(pier)) {
				return utilsEJB.findEntity(FileData.class, pier.getIdSvgData());
			}
		}
		return null;
	}

	/**
	 * The prefix is chosen from the SVG type. If the type is neither marina state nor shelf, name
	 * stays null and Java concatenation renders it as the text null in front of the suffix.
	 */
	private String getSvgPcSifra(SvgType svgType, Long nnlocationId, String pierCode) {
		String name = null;
		if(svgType.isMarinaState()) {
			name = UploadDataSifra.MARINA_SVG_PC.name();
		} else if(svgType.isShelf()) {
			name = UploadDataSifra.SHELF_SVG_PC.name();
		}
		return name + (Objects.nonNull(nnlocationId) ? nnlocationId : pierCode);
	}
	
	/**
	 * Same scheme as the PC code, using the tablet upload constants.
	 */
	private String getSvgTabletSifra(SvgType svgType, Long nnlocationId, String pierCode) {
		String name = null;
		if(svgType.isMarinaState()) {
			name = UploadDataSifra.MARINA_SVG_TABLET.name();
		} else if(svgType.isShelf()) {
			name = UploadDataSifra.SHELF_SVG_TABLET.name();
		}
		return name + (Objects.nonNull(nnlocationId) ? nnlocationId : pierCode);
	}
	
	/**
	 * Same scheme as the PC code, using the smartphone upload constants.
	 */
	private String getSvgSmartphoneSifra(SvgType svgType, Long nnlocationId, String pierCode) {
		String name = null;
		if(svgType.isMarinaState()) {
			name = UploadDataSifra.MARINA_SVG_SMARTPHONE.name();
		} else if(svgType.isShelf()) {
			name = UploadDataSifra.SHELF_SVG_SMARTPHONE.name();
		}
		return name + (Objects.nonNull(nnlocationId) ? nnlocationId : pierCode);
	}
	
	/**
	 * A null or empty list removes nothing. Otherwise every row found for the type and ids is
	 * removed.
	 */
	private void deleteLocationSvgDocs(List<NnlocationSvgDoc> nnlocationSvgDocs) {
		if(Utils.isNullOrEmpty(nnlocationSvgDocs)) {
			return;
		}
		for(NnlocationSvgDoc locationSvgDoc : nnlocationSvgDocs) {
			em.remove(locationSvgDoc);
		}
	}
	
	/**
	 * For each of the three types, the existing row of that type is reused, or a new row is
	 * created. All its fields are then overwritten, and em.merge either updates the row or inserts
	 * the new one. svgDocs must hold at least three files in PC, tablet, smartphone order.
	 */
	private void insertOrUpdateNnlocationSvgDocs(List<NnlocationSvgDoc> nnlocationSvgDocs, SvgType svgType, Long nnlocationId, String pierCode, File[] svgDocs) throws IOException {
		NnlocationSvgDoc nnlocationSvgDocPC = getSvgDocByType(nnlocationSvgDocs, LocationSvgDocType.PC);
		if(nnlocationSvgDocPC == null) {
			nnlocationSvgDocPC = new NnlocationSvgDoc();
		}
		nnlocationSvgDocPC.setSvgType(svgType.getCode());
		nnlocationSvgDocPC.setNnlocationId(nnlocationId);
		nnlocationSvgDocPC.setPierCode(pierCode);
		nnlocationSvgDocPC.setData(FileUtils.convertFileToByteArray(svgDocs[0]));
		nnlocationSvgDocPC.setType(LocationSvgDocType.PC.getCode());
		nnlocationSvgDocPC.setFilename(svgDocs[0].getName());
		em.merge(nnlocationSvgDocPC);
		NnlocationSvgDoc nnlocationSvgDocTablet = getSvgDocByType(nnlocationSvgDocs, LocationSvgDocType.TABLET);
		if(nnlocationSvgDocTablet == null) {
			nnlocationSvgDocTablet = new NnlocationSvgDoc();
		}
		nnlocationSvgDocTablet.setSvgType(svgType.getCode());
		nnlocationSvgDocTablet.setNnlocationId(nnlocationId);
		nnlocationSvgDocTablet.setPierCode(pierCode);
		nnlocationSvgDocTablet.setData(FileUtils.convertFileToByteArray(svgDocs[1]));
		nnlocationSvgDocTablet.setType(LocationSvgDocType.TABLET.getCode());
		nnlocationSvgDocTablet.setFilename(svgDocs[1].getName());
		em.merge(nnlocationSvgDocTablet);
		NnlocationSvgDoc nnlocationSvgDocPhone = getSvgDocByType(nnlocationSvgDocs, LocationSvgDocType.SMARTPHONE);
		if(nnlocationSvgDocPhone == null) {
			nnlocationSvgDocPhone = new NnlocationSvgDoc();
		}
		nnlocationSvgDocPhone.setSvgType(svgType.getCode());
		nnlocationSvgDocPhone.setNnlocationId(nnlocationId);
		nnlocationSvgDocPhone.setPierCode(pierCode);
		nnlocationSvgDocPhone.setData(FileUtils.convertFileToByteArray(svgDocs[2]));
		nnlocationSvgDocPhone.setType(LocationSvgDocType.SMARTPHONE.getCode());
		nnlocationSvgDocPhone.setFilename(svgDocs[2].getName());
		em.merge(nnlocationSvgDocPhone);
	}

	/**
	 * The view width picks one file from the three-file set, and the method returns null when that
	 * set is incomplete.
	 */
	@Override
	public FileByteData getSvgFileDataBySvgTypeAndIds(int viewWidth, SvgType svgType, Long nnlocationId, String pierCode) {
		FileByteData[] svgFiles = getAllSvgFilesBySvgTypeAndIds(svgType, nnlocationId, pierCode);
		if(svgFiles == null) {
			return null;
		}
		// For example, width 599 gives the smartphone file, 600 and 1199 give the tablet file, and
		// 1200 or more gives the PC file.
		if(viewWidth < 600) { //mobile
			return svgFiles[2];
		} else if(viewWidth >= 600 && viewWidth < 1200) { //tablet
			return svgFiles[1];
		} else { //PC
			return svgFiles[0];
		}
	}
}
