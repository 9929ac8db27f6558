/*
 * Manages berth file records: filtered counting and paging over the VDatotekePrivezov view,
 * inserting and updating DatotekePrivezov rows, marking them deleted, and moving stored bytes out
 * of the database. The count and list methods share one JPQL builder and one parameter binder,
 * whose conditions must stay in step. Inserts and updates both pass through
 * tryToSaveBerthFileToFileSystemOrTransformFileDataIfNeeded. That method either writes the bytes
 * to the file store under the row id and clears them, or keeps them in the row as a resized image
 * or a zip. Writes stamp the MarinaProxy user and the database clock.
 */
package si.galsavo.mm.ejb.nnprivez;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Objects;

import javax.ejb.EJB;
import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.TypedQuery;

import org.apache.commons.io.FilenameUtils;

import si.galsavo.common.data.FileByteData;
import si.galsavo.common.enums.FileType;
import si.galsavo.common.enums.YesNoKey;
import si.galsavo.common.utils.FileUtils;
import si.galsavo.common.utils.Logger;
import si.galsavo.common.utils.NumberUtils;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.common.utils.Utils;
import si.galsavo.mm.ejb.ActEJBLocal;
import si.galsavo.mm.ejb.SettingsEJBLocal;
import si.galsavo.mm.ejb.util.ImageEJBLocal;
import si.galsavo.mm.ejb.util.UtilsEJBLocal;
import si.galsavo.mm.entities.DatotekePrivezov;
import si.galsavo.mm.entities.Nnprivez;
import si.galsavo.mm.entities.VDatotekePrivezov;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.exceptions.InternalNRException;
import si.galsavo.mm.exceptions.IrmException;
import si.galsavo.mm.util.FileCRUD;
import si.galsavo.mm.util.QueryUtils;
import si.galsavo.mm.utils.data.MarinaProxy;

@Stateless
@LocalBean
public class BerthFileEJB implements BerthFileEJBLocal {

	@PersistenceContext
	private EntityManager em;
	@EJB
	private UtilsEJBLocal utilsEJB;
	@EJB
	private ActEJBLocal actEJB;
	@EJB
	private ImageEJBLocal imageEJB;
	@EJB
	private SettingsEJBLocal settingsEJB;
	
	/**
	 * Builds the same filtered query as the list method but selects COUNT(D) with no ordering; the
	 * binder returns a TypedQuery<Long> from it.
	 */
	@Override
	public Long getDatotekePrivezovFilterResultsCount(MarinaProxy marinaProxy, VDatotekePrivezov datotekePrivezovFilterData) {
		String queryStr = createQueryStringWithoutSortConditionForDatotekePrivezov(datotekePrivezovFilterData, true);
		TypedQuery<Long> query = setParametersAndReturnQueryForDatotekePrivezov(marinaProxy, Long.class, datotekePrivezovFilterData, queryStr);
		return QueryUtils.getSingleResultOrNull(query);
	}
	
	/**
	 * Appends the ORDER BY text after the filter conditions, then lets QueryUtils apply
	 * startPosition and maxResult as the page window.
	 */
	@Override
	public List<VDatotekePrivezov> getDatotekePrivezovFilterResultList(MarinaProxy marinaProxy, int startPosition, int maxResult, VDatotekePrivezov datotekePrivezovFilterData, LinkedHashMap<String, Boolean> sortingCriteria) {
		String sortCriteria = getDatotekePrivezovSortCriteria(marinaProxy, "D", sortingCriteria);
		String queryStr = createQueryStringWithoutSortConditionForDatotekePrivezov(datotekePrivezovFilterData, false) + sortCriteria;
		TypedQuery<VDatotekePrivezov> query = setParametersAndReturnQueryForDatotekePrivezov(marinaProxy, VDatotekePrivezov.class, datotekePrivezovFilterData, queryStr);
		return QueryUtils.getResultList(query, startPosition, maxResult);
	}	
	
	/**
	 * Each optional filter adds one named condition; every named parameter added here must be
	 * bound under the same test in setParametersAndReturnQueryForDatotekePrivezov, or the query
	 * fails with an unbound or unknown parameter.
	 */
	private String createQueryStringWithoutSortConditionForDatotekePrivezov(VDatotekePrivezov datotekePrivezovFilterData, boolean count) {
		StringBuilder queryBuilder = new StringBuilder();
		if(count) {
			queryBuilder.append("SELECT COUNT(D) FROM VDatotekePrivezov D ");
		} else {
			queryBuilder.append("SELECT D FROM VDatotekePrivezov D ");
		}
		// Always true for stored rows, so every later condition can start with AND.
		queryBuilder.append("WHERE D.idDatotekePrivezov IS NOT NULL ");
		if(Objects.nonNull(datotekePrivezovFilterData.getNnlocationId())) {
			queryBuilder.append("AND D.nnlocationId = :nnlocationId ");
		}
		if(Objects.nonNull(datotekePrivezovFilterData.getNnprivezObjekt())) {
			queryBuilder.append("AND D.nnprivezObjekt = :nnprivezObjekt ");
		}
		if(Objects.nonNull(datotekePrivezovFilterData.getNnprivezKategorija())) {
			queryBuilder.append("AND D.nnprivezKategorija = :nnprivezKategorija ");
		}
		if(datotekePrivezovFilterData.getIdPrivez() != null) {
			queryBuilder.append("AND D.idPrivez = :idPrivez ");
		}
		if(StringUtils.isNotBlank(datotekePrivezovFilterData.getNnprivezNPriveza())) {
			queryBuilder.append("AND UPPER(D.nnprivezNPriveza) LIKE :nnprivezNPriveza ");
		}
		if(datotekePrivezovFilterData.getDateFromFilter() != null) {
			queryBuilder.append("AND TRUNC(D.datumKreiranja) >= :dateFromFilter ");
		}
		if(datotekePrivezovFilterData.getDateToFilter() != null) {
			queryBuilder.append("AND TRUNC(D.datumKreiranja) <= :dateToFilter ");
		}
		if(!StringUtils.isBlank(datotekePrivezovFilterData.getImeDatoteke())) {
			queryBuilder.append("AND UPPER(D.imeDatoteke) LIKE :imeDatoteke ");
		}	
		if(datotekePrivezovFilterData.getStatus() != null) {
			queryBuilder.append("AND D.status = :status ");
		} else {
			// Without a status filter only status 0 or null rows are listed; this branch uses
			// literals and binds nothing.
			queryBuilder.append("AND (D.status = 0 OR D.status IS NULL) ");
		}
		// Only a true valid flag narrows the result; a false or blank value shows valid and
		// invalid rows alike, and the literal needs no parameter.
		if(StringUtils.getBoolFromEngStr(datotekePrivezovFilterData.getValid())) {
			queryBuilder.append("AND D.valid = 'Y' ");
		}
		return queryBuilder.toString();
	}

	/**
	 * Mirrors the builder's tests one for one and binds only the parameters it added.
	 */
	private <T> TypedQuery<T> setParametersAndReturnQueryForDatotekePrivezov(MarinaProxy marinaProxy,
			Class<T> targetClass, VDatotekePrivezov datotekePrivezovFilterData, String queryStr) {
		TypedQuery<T> query = em.createQuery(queryStr, targetClass);
		if(Objects.nonNull(datotekePrivezovFilterData.getNnlocationId())) {
			query.setParameter("nnlocationId", datotekePrivezovFilterData.getNnlocationId());
		}
		if(Objects.nonNull(datotekePrivezovFilterData.getNnprivezObjekt())) {
			query.setParameter("nnprivezObjekt", datotekePrivezovFilterData.getNnprivezObjekt());
		}
		if(Objects.nonNull(datotekePrivezovFilterData.getNnprivezKategorija())) {
			query.setParameter("nnprivezKategorija", datotekePrivezovFilterData.getNnprivezKategorija());
		}
		if(datotekePrivezovFilterData.getIdPrivez() != null) {
			query.setParameter("idPrivez", datotekePrivezovFilterData.getIdPrivez());
		}
		if(StringUtils.isNotBlank(datotekePrivezovFilterData.getNnprivezNPriveza())) {
			// Berth number is a prefix match: the input is trimmed and upper-cased with the user's
			// locale to compare with UPPER(column), e.g. " a1 " binds "A1%".
			query.setParameter("nnprivezNPriveza", StringUtils.trimAndSetToUpperCase(marinaProxy.getLocale(), datotekePrivezovFilterData.getNnprivezNPriveza()) + "%");
		}
		if(datotekePrivezovFilterData.getDateFromFilter() != null) {
			// The column is truncated to its day and compared with midnight of each bound, so both
			// dates are inclusive: a file created late on the to-date still matches.
			query.setParameter("dateFromFilter", datotekePrivezovFilterData.getDateFromFilter().atStartOfDay());
		}
		if(datotekePrivezovFilterData.getDateToFilter() != null) {
			query.setParameter("dateToFilter", datotekePrivezovFilterData.getDateToFilter().atStartOfDay());
		}
		if(!StringUtils.isBlank(datotekePrivezovFilterData.getImeDatoteke())) {
			// File name is a contains match, e.g. "plan" binds "%PLAN%".
			query.setParameter("imeDatoteke", "%" + StringUtils.trimAndSetToUpperCase(marinaProxy.getLocale(), datotekePrivezovFilterData.getImeDatoteke()) + "%");
		}
		if(datotekePrivezovFilterData.getStatus() != null) {
			query.setParameter("status", datotekePrivezovFilterData.getStatus());
		}
		return query;
	}
	
	/**
	 * With no sorting given, a single datumKreiranja entry flagged false is used;
	 * idDatotekePrivezov is passed to createSortCriteria in both cases.
	 */
	private String getDatotekePrivezovSortCriteria(MarinaProxy marinaProxy, String tableAlias, LinkedHashMap<String, Boolean> sortingCriteria) {
		if(Utils.isNullOrEmpty(sortingCriteria)) {
			LinkedHashMap<String, Boolean> propSortStates = new LinkedHashMap<>();
			propSortStates.put("datumKreiranja", false);
			return QueryUtils.createSortCriteria(tableAlias, "idDatotekePrivezov", propSortStates);
		}
		return QueryUtils.createSortCriteria(tableAlias, "idDatotekePrivezov", sortingCriteria);
	}
	
	@Override
	public void insertDatotekePrivezov(MarinaProxy marinaProxy, DatotekePrivezov datotekePrivezovEntity) {
		setDefaultDatotekePrivezovValues(datotekePrivezovEntity);
		datotekePrivezovEntity.setUserKreiranja(marinaProxy.getUser());
		datotekePrivezovEntity.setDatumKreiranja(utilsEJB.getCurrentDBLocalDateTime());
		// Persist comes before the file handling because saveBerthFileToFileSystem names the
		// stored file by getIdDatotekePrivezov().toString(); a null id there would throw
		// NullPointerException.
		em.persist(datotekePrivezovEntity);
		tryToSaveBerthFileToFileSystemOrTransformFileDataIfNeeded(datotekePrivezovEntity, true);
		actEJB.writeTableInsert(marinaProxy, datotekePrivezovEntity);
	}
	
	private void tryToSaveBerthFileToFileSystemOrTransformFileDataIfNeeded(DatotekePrivezov datotekePrivezovEntity, boolean insert) {
		// A row with null or empty bytes has nothing to store or reshape, so it is left unchanged.
		if(Utils.isNullOrEmpty(datotekePrivezovEntity.getDatoteka())) {
			return;
		}
		tryToSaveBerthFileToFileSystemOrTransformFileData(datotekePrivezovEntity, insert);
	}
	
	private void tryToSaveBerthFileToFileSystemOrTransformFileData(DatotekePrivezov datotekePrivezovEntity, boolean insert) {
		if(insert) {
			// On insert the setting picks the target: file store, or reshaped bytes kept in the
			// row.
			if(settingsEJB.isUseFileSystemForFiles(false)) {
				saveBerthFileToFileSystem(datotekePrivezovEntity);
			} else {
				saveBerthFileToDatabase(datotekePrivezovEntity);
			}
		} else {
			// On update a non-blank fileReference sends the bytes to the file store again;
			// otherwise bytes kept in the database are only reshaped when the name changed.
			if(StringUtils.isNotBlank(datotekePrivezovEntity.getFileReference())) {
				saveBerthFileToFileSystem(datotekePrivezovEntity);
			} else if(wasBerthFileNameChanged(datotekePrivezovEntity)) {
				updateBerthFileInDatabaseOnFilenameChange(datotekePrivezovEntity);
			}
		}
	}
	
	/**
	 * Unzips the bytes, keeping the first entry, or uses them as they are if unzipping fails, and
	 * saves them in the DATOTEKE_PRIVEZOV store under the row id.
	 */
	private void saveBerthFileToFileSystem(DatotekePrivezov datotekePrivezovEntity) {
		FileByteData fileData = FileUtils.unzipByteDataAndReturnFirstFileOrUnzippedFileOnFail(datotekePrivezovEntity.getImeDatoteke(), datotekePrivezovEntity.getDatoteka());
		fileData.setId(datotekePrivezovEntity.getIdDatotekePrivezov().toString());
		try {
			FileCRUD.saveFile("DATOTEKE_PRIVEZOV", fileData);
			// Only after a successful save does the row point to the store and drop its bytes; on
			// InternalNRException the error is logged and datoteka and fileReference stay as they
			// were.
			datotekePrivezovEntity.setFileReference(datotekePrivezovEntity.getIdDatotekePrivezov().toString());
			datotekePrivezovEntity.setDatoteka(null);
		} catch (InternalNRException e) {
			Logger.log(e);
		}
	}
	
	/**
	 * Compares with the row read through the VDatotekePrivezov view; a missing row counts as
	 * changed.
	 */
	private boolean wasBerthFileNameChanged(DatotekePrivezov datotekePrivezovEntity) {
		VDatotekePrivezov originalBerthFile = utilsEJB.findEntity(VDatotekePrivezov.class, datotekePrivezovEntity.getIdDatotekePrivezov());
		// Names are compared trimmed and upper-cased, so " plan.pdf" and "PLAN.PDF" count as
		// unchanged.
		if(!Objects.isNull(originalBerthFile) && StringUtils.areTrimmedUpperStrEql(originalBerthFile.getImeDatoteke(), datotekePrivezovEntity.getImeDatoteke())) {
			return false;
		}
		return true;
	}
	
	private void saveBerthFileToDatabase(DatotekePrivezov datotekePrivezovEntity) {
		// Images are stored resized and unzipped; any other type is stored as a zip whose entry
		// carries imeDatoteke.
		if(FileUtils.isFileExtensionOK(datotekePrivezovEntity.getKoncnica(), FileType.IMAGE)) {
			byte[] resizedData = imageEJB.resizeImageByteData(datotekePrivezovEntity.getDatoteka(), datotekePrivezovEntity.getKoncnica());
			datotekePrivezovEntity.setDatoteka(resizedData);
		} else {
			byte[] zippedData = FileUtils.zipFileByteData(new FileByteData(datotekePrivezovEntity.getImeDatoteke(), datotekePrivezovEntity.getDatoteka()));
			datotekePrivezovEntity.setDatoteka(zippedData);
        }
	}
	
	/**
	 * Image bytes are kept unzipped, so a rename needs no change to them.
	 */
	private void updateBerthFileInDatabaseOnFilenameChange(DatotekePrivezov datotekePrivezovEntity) {
		if(FileUtils.isFileExtensionOK(datotekePrivezovEntity.getKoncnica(), FileType.IMAGE)) {
			return;
		} else {
			FileByteData fileByteData = new FileByteData(datotekePrivezovEntity.getImeDatoteke(), datotekePrivezovEntity.getDatoteka());
			// Non-image bytes are unzipped, given the new imeDatoteke and zipped again, so the
			// stored entry name follows the rename.
			fileByteData = fileByteData.getFileDataUnzipped();
			fileByteData.setFilename(datotekePrivezovEntity.getImeDatoteke());
			datotekePrivezovEntity.setDatoteka(FileUtils.zipFileByteData(fileByteData));
		}
	}
	
	@Override
	public void updateDatotekePrivezov(MarinaProxy marinaProxy, DatotekePrivezov datotekePrivezovEntity) {
		// Audit fields and file handling run before updateEntity, so the stored row gets both the
		// new stamps and the reshaped or cleared bytes.
		datotekePrivezovEntity.setUserSpremembe(marinaProxy.getUser());
		datotekePrivezovEntity.setDatumSpremembe(utilsEJB.getCurrentDBLocalDateTime());
		tryToSaveBerthFileToFileSystemOrTransformFileDataIfNeeded(datotekePrivezovEntity, false);
		utilsEJB.updateEntity(marinaProxy, datotekePrivezovEntity);
	}
	
	/**
	 * Fills status with CREATED and valid with YES only when they are empty, leaving caller-set
	 * values alone.
	 */
	@Override
	public void setDefaultDatotekePrivezovValues(DatotekePrivezov datotekePrivezovEntity) {
		if(datotekePrivezovEntity.getStatus() == null) {
			datotekePrivezovEntity.setStatus(DatotekePrivezov.DatotekePrivezovStatusType.CREATED.getCode());
		}
		if(StringUtils.isBlank(datotekePrivezovEntity.getValid())) {
			datotekePrivezovEntity.setValid(YesNoKey.YES.engVal());
		}
	}
	
	@Override
	public void checkAndInsertOrUpdateDatotekePrivezov(MarinaProxy marinaProxy, DatotekePrivezov datotekePrivezovEntity) throws IrmException {
		checkDatotekePrivezov(marinaProxy, datotekePrivezovEntity);
		// A null id means a new row. insertBerthFile reads getDatotekaFile, or without it the
		// bytes already in datoteka under the name in imeDatoteke.
		if(datotekePrivezovEntity.getIdDatotekePrivezov() == null) {
			insertBerthFile(marinaProxy, datotekePrivezovEntity);
		} else {
			updateDatotekePrivezov(marinaProxy, datotekePrivezovEntity);
		}
	}
	
	/**
	 * Both checks report the same translated "value must be inserted" message for the file field.
	 */
	private void checkDatotekePrivezov(MarinaProxy marinaProxy, DatotekePrivezov datotekePrivezovEntity) throws CheckException {
		// A new entry needs a source: either a File or bytes already in datoteka.
		if(datotekePrivezovEntity.isNewEntry() && Objects.isNull(datotekePrivezovEntity.getDatotekaFile()) && Objects.isNull(datotekePrivezovEntity.getDatoteka())) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("FILE_NS")));
		}
		// Every entry, new or existing, needs a file name before saving.
		if(StringUtils.isBlank(datotekePrivezovEntity.getImeDatoteke())) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("FILE_NS")));
		}
	}
	
	/**
	 * Reads the name and extension from the File when one is given, otherwise from imeDatoteke,
	 * and loads the File's bytes into datoteka.
	 */
	@Override
	public void insertBerthFile(MarinaProxy marinaProxy, DatotekePrivezov datotekePrivezovEntity) throws IrmException {
		File file = datotekePrivezovEntity.getDatotekaFile();
		String fileName = Objects.nonNull(file) ? file.getName() : datotekePrivezovEntity.getImeDatoteke();
		// FilenameUtils takes the text after the last dot, or an empty string when there is none.
		String fileExtension = FilenameUtils.getExtension(fileName);
		if(Objects.nonNull(file)) {
			datotekePrivezovEntity.setDatoteka(FileUtils.convertFileToByteArrayWithoutException(file));
		}
		// koncnica holds the extension upper-cased with the user's locale; it later decides
		// whether the bytes are treated as an image.
		datotekePrivezovEntity.setKoncnica(StringUtils.toUpperCase(marinaProxy.getLocale(), fileExtension));
		if(datotekePrivezovEntity.isUseBerthAsFileName()) {
			datotekePrivezovEntity.setImeDatoteke(getFileNameFromBerth(datotekePrivezovEntity.getIdPrivez(), fileExtension));
		}
		// If the berth-based name came back null, the source file name is used instead.
		if(StringUtils.isBlank(datotekePrivezovEntity.getImeDatoteke())) {
			datotekePrivezovEntity.setImeDatoteke(fileName);
		}
		insertDatotekePrivezov(marinaProxy, datotekePrivezovEntity);
	}
	
	/**
	 * Builds a name from the berth number with slashes replaced, e.g. berth "A/12" with 2 counted
	 * files and extension "pdf" gives "A_12-3.pdf"; a missing berth or blank number returns null.
	 */
	private String getFileNameFromBerth(Long idPrivez, String fileExtension) {
		Nnprivez berth = utilsEJB.findEntity(Nnprivez.class, idPrivez);
		if(Objects.isNull(berth) || StringUtils.isBlank(berth.getNPriveza())) {
			return null;
		}
		Long sequenceNumber = countBerthFiles(idPrivez) + 1;
		return berth.getNPriveza().replace("/", "_") + "-" + sequenceNumber + "." + fileExtension;
	}
	
	/**
	 * A null count from the named query becomes zero, so a berth's first file gets sequence 1.
	 */
	private Long countBerthFiles(Long idPrivez) {
		TypedQuery<Long> query = em.createNamedQuery("DatotekePrivezov.countAllByIdPrivez", Long.class);
		query.setParameter("idPrivez", idPrivez);
		return NumberUtils.zeroIfNull(QueryUtils.getSingleResultOrNull(query));
	}
	
	/**
	 * Deleting only sets the DELETED status and goes through updateDatotekePrivezov, so audit
	 * stamps and file handling run too; an unknown id is ignored.
	 */
	@Override
	public void markBerthFileAsDeleted(MarinaProxy marinaProxy, Long idDatotekePrivezov) {
		DatotekePrivezov datotekePrivezovEntity = utilsEJB.findEntity(DatotekePrivezov.class, idDatotekePrivezov);
		if(datotekePrivezovEntity == null) {
			return;
		}
		datotekePrivezovEntity.setStatus(DatotekePrivezov.DatotekePrivezovStatusType.DELETED.getCode());
		updateDatotekePrivezov(marinaProxy, datotekePrivezovEntity);
	}
	
	/**
	 * A null or empty list does nothing; each id is handled on its own, and ids that no longer
	 * exist are skipped.
	 */
	@Override
	public void markBerthFilesAsDeleted(MarinaProxy marinaProxy, List<Long> idDatotekePrivezovList) {
		if(Utils.isNullOrEmpty(idDatotekePrivezovList)) {
			return;
		}
		for(Long idDatotekePrivezov : idDatotekePrivezovList) {
			markBerthFileAsDeleted(marinaProxy, idDatotekePrivezov);
		}
	}
	
	/**
	 * Each call loads at most 1000 rows from the named query, with no ordering set.
	 */
	@Override
	public void transferAllBerthFilesFromDatabaseToFileSystem() {
		List<DatotekePrivezov> datotekePrivezov = em.createNamedQuery("DatotekePrivezov.getAllByNonNullDatoteka", DatotekePrivezov.class)
				.setFirstResult(0).setMaxResults(1000).getResultList();
		for(DatotekePrivezov datotekaPriveza : datotekePrivezov) {
			FileByteData existingFileData = getExistingBerthFileData(datotekaPriveza);
			// A failed save is logged and that row is left as it was, so the loop goes on with the
			// next row.
			try {
				saveExistingBerthFileDataToFileSystemAndUpdateBerthFile(existingFileData, datotekaPriveza);
			} catch (InternalNRException e) {
				Logger.log(e);
			}
		}
	}
	
	/**
	 * Unzips the stored bytes, keeping the first entry or the raw bytes on failure, and tags them
	 * with the row id, as saveBerthFileToFileSystem does.
	 */
	private FileByteData getExistingBerthFileData(DatotekePrivezov datotekaPriveza) {
		FileByteData existingFileData = FileUtils.unzipByteDataAndReturnFirstFileOrUnzippedFileOnFail(datotekaPriveza.getImeDatoteke(), datotekaPriveza.getDatoteka());
		existingFileData.setId(datotekaPriveza.getIdDatotekePrivezov().toString());
		return existingFileData;
	}
	
	/**
	 * The store write comes first; if it throws, the row is neither changed nor merged.
	 */
	private void saveExistingBerthFileDataToFileSystemAndUpdateBerthFile(FileByteData existingFileData, DatotekePrivezov datotekaPriveza) throws InternalNRException {
		FileCRUD.saveFile("DATOTEKE_PRIVEZOV", existingFileData);
		datotekaPriveza.setFileReference(datotekaPriveza.getIdDatotekePrivezov().toString());
		datotekaPriveza.setDatoteka(null);
		em.merge(datotekaPriveza);
	}
}
