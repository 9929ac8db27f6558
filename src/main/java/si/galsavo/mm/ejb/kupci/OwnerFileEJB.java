/*
 * Manages customer file records (DatotekeKupcev): it searches them through the view
 * VDatotekeKupcev, inserts and updates them, looks up the latest file for a related record,
 * soft-deletes them and moves stored bytes to the file system. The search builds JPQL from the
 * filter fields in one method and binds the parameters in another, and both test each field the
 * same way. Inserts and updates pass through a storage step. That step writes non-signature bytes
 * to the file system under the record's ID when the setting allows. Otherwise it keeps them in the
 * database, resizing images and zipping other files.
 */
package si.galsavo.mm.ejb.kupci;

import java.io.File;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import javax.ejb.EJB;
import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.TypedQuery;

import org.apache.commons.io.FilenameUtils;

import si.galsavo.common.data.FileByteData;
import si.galsavo.common.enums.FileType;
import si.galsavo.common.enums.ImageExtension;
import si.galsavo.common.enums.YesNoKey;
import si.galsavo.common.utils.FileUtils;
import si.galsavo.common.utils.ImageUtils;
import si.galsavo.common.utils.Logger;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.common.utils.Utils;
import si.galsavo.mm.ejb.ActEJBLocal;
import si.galsavo.mm.ejb.SettingsEJBLocal;
import si.galsavo.mm.ejb.util.ImageEJBLocal;
import si.galsavo.mm.ejb.util.UtilsEJBLocal;
import si.galsavo.mm.entities.DatotekeKupcev;
import si.galsavo.mm.entities.DatotekeKupcev.DatotekeKupcevStatusType;
import si.galsavo.mm.entities.DocumentFile;
import si.galsavo.mm.entities.DocumentFile.IdType;
import si.galsavo.mm.entities.DocumentFile.Type;
import si.galsavo.mm.entities.MDeNa;
import si.galsavo.mm.entities.MPogodbe;
import si.galsavo.mm.entities.MStoritve;
import si.galsavo.mm.entities.NcardCameraUser;
import si.galsavo.mm.entities.NndatotekeKupcevVrsta;
import si.galsavo.mm.entities.NndatotekeKupcevVrsta.NndatotekeKupcevVrstaType;
import si.galsavo.mm.entities.VDatotekeKupcev;
import si.galsavo.mm.enums.SNastavitveNaziv;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.exceptions.InternalNRException;
import si.galsavo.mm.exceptions.IrmException;
import si.galsavo.mm.util.DateParseUtils;
import si.galsavo.mm.util.FileCRUD;
import si.galsavo.mm.util.QueryUtils;
import si.galsavo.mm.utils.data.MarinaProxy;

/**
 * Stateless bean with no per-client state. Every method works through the injected entity manager
 * and the helper beans below.
 */
@Stateless
@LocalBean
public class OwnerFileEJB implements OwnerFileEJBLocal {

	/**
	 * Used for dynamic and named queries, persist on insert and merge during the bulk transfer.
	 */
	@PersistenceContext
	private EntityManager em;

	/**
	 * Supplies the database's current date and time, loads entities by ID and saves changed
	 * entities.
	 */
	@EJB
	private UtilsEJBLocal utilsEJB;
	@EJB
	private ActEJBLocal actEJB;
	@EJB
	private ImageEJBLocal imageEJB;
	@EJB
	private SettingsEJBLocal settingsEJB;
	/**
	 * Supplies the file types that the missing-file check walks through.
	 */
	@EJB
	private OwnerFileTypeEJBLocal ownerFileTypeEJB;
	
	/**
	 * Shares the query builder and parameter binder with the list method, so with the same filter
	 * the count matches the number of rows the list can page through.
	 */
	@Override
	public Long getDatotekeKupcevFilterResultsCount(MarinaProxy marinaProxy, VDatotekeKupcev datotekeKupcevFilterData) {
		String queryStr = createQueryStringWithoutSortConditionForDatotekeKupcev(datotekeKupcevFilterData, true, marinaProxy.isMarinaMasterPortal());
		TypedQuery<Long> query = setParametersAndReturnQueryForDatotekeKupcev(marinaProxy, Long.class, datotekeKupcevFilterData, queryStr);
		return QueryUtils.getSingleResultOrNull(query);
	}
	
	@Override
	public List<VDatotekeKupcev> getDatotekeKupcevFilterResultList(MarinaProxy marinaProxy, int startIndex, int count, VDatotekeKupcev datotekeKupcevFilterData,
			LinkedHashMap<String, Boolean> propSortStates) {
		// The alias "D" passed here has to match the alias the builder uses, because the sort
		// clause is appended straight after its WHERE conditions.
		String sortCriteria = QueryUtils.createSortCriteria("D", "idDatotekeKupcev", propSortStates);
		String queryIdStr = createQueryStringWithoutSortConditionForDatotekeKupcev(datotekeKupcevFilterData, false, marinaProxy.isMarinaMasterPortal()) + sortCriteria;
		TypedQuery<VDatotekeKupcev> query = setParametersAndReturnQueryForDatotekeKupcev(marinaProxy, VDatotekeKupcev.class, datotekeKupcevFilterData, queryIdStr);
		// The pair -1/-1 means no paging and returns every match. Any other pair pages the result,
		// e.g. startIndex 20 with count 10 returns the 21st to 30th rows.
		if(startIndex == -1 && count == -1){
			return query.getResultList();
		}else{
			return query.setFirstResult(startIndex).setMaxResults(count).getResultList();
		}
	}
	
	/**
	 * Every condition that adds a named parameter here has a matching setParameter in the binder
	 * under the same null or blank test. If the two drift apart, the query fails on an unbound or
	 * unknown parameter.
	 */
	private String createQueryStringWithoutSortConditionForDatotekeKupcev(VDatotekeKupcev datotekeKupcevFilterData, boolean count, boolean isPortal) {
		StringBuilder queryBuilder = new StringBuilder();
		
		if(count) queryBuilder.append("SELECT COUNT(D) FROM VDatotekeKupcev D ");
		else queryBuilder.append("SELECT D FROM VDatotekeKupcev D ");
		
		// This condition matches every row, so each optional filter below can start with AND no
		// matter which filters come before it.
		queryBuilder.append("WHERE D.idDatotekeKupcev IS NOT NULL ");
		if(Objects.nonNull(datotekeKupcevFilterData.getNnlocationId())){
			// With locationCanBeEmpty set, rows with no location are returned next to those of the
			// requested location.
			if(Utils.getPrimitiveFromBoolean(datotekeKupcevFilterData.getLocationCanBeEmpty())){
				queryBuilder.append("AND (D.nnlocationId IS NULL OR D.nnlocationId = :nnlocationId) ");
			}else{
				queryBuilder.append("AND D.nnlocationId = :nnlocationId ");
			}
		}
		if(Objects.nonNull(datotekeKupcevFilterData.getDateCreatedFrom())) queryBuilder.append("AND D.datumKreiranja >= :dateCreatedFrom ");
		// The strict less-than pairs with the binder's next-day midnight bound, so the To day is
		// included in full.
		if(Objects.nonNull(datotekeKupcevFilterData.getDateCreatedTo())) queryBuilder.append("AND D.datumKreiranja < :dateCreatedTo ");
		if(Objects.nonNull(datotekeKupcevFilterData.getIssueDateFrom())) queryBuilder.append("AND D.issueDate >= :issueDateFrom ");
		if(Objects.nonNull(datotekeKupcevFilterData.getIssueDateTo())) queryBuilder.append("AND D.issueDate <= :issueDateTo ");
		if(Objects.nonNull(datotekeKupcevFilterData.getExpiryDateFrom())) queryBuilder.append("AND D.expiryDate >= :expiryDateFrom ");
		if(Objects.nonNull(datotekeKupcevFilterData.getExpiryDateTo())) queryBuilder.append("AND D.expiryDate <= :expiryDateTo ");
		if(Objects.nonNull(datotekeKupcevFilterData.getIdKupca())) queryBuilder.append("AND D.idKupca = :idKupca ");
		if(Objects.nonNull(datotekeKupcevFilterData.getIdPogodbe())) queryBuilder.append("AND D.idPogodbe = :idPogodbe ");
		if(Objects.nonNull(datotekeKupcevFilterData.getIdDn())) queryBuilder.append("AND D.idDn = :idDn ");
		if(Objects.nonNull(datotekeKupcevFilterData.getIdStoritve())) queryBuilder.append("AND D.idStoritve = :idStoritve ");
		if(Objects.nonNull(datotekeKupcevFilterData.getIdRezervac())) queryBuilder.append("AND D.idRezervac = :idRezervac ");
		// The column is upper-cased, and the binder upper-cases the value and wraps it in % signs,
		// so this is a case-insensitive substring match.
		if(StringUtils.isNotBlank(datotekeKupcevFilterData.getOwner())) queryBuilder.append("AND UPPER(D.owner) LIKE :owner ");
		if(!StringUtils.isBlank(datotekeKupcevFilterData.getImeDatoteke())) queryBuilder.append("AND UPPER(D.imeDatoteke) LIKE :imeDatoteke ");
		if(!StringUtils.isBlank(datotekeKupcevFilterData.getVrsta())) queryBuilder.append("AND D.vrsta = :vrsta ");
		// When no status is asked for, only rows with status 0 or no status are returned. Rows
		// with other codes, such as -1 which the queries below treat as deleted, appear only when
		// the filter names that status.
		if(Objects.nonNull(datotekeKupcevFilterData.getStatus())) queryBuilder.append("AND D.status = :status ");
		else queryBuilder.append("AND (D.status = 0 OR D.status IS NULL) ");
		// The valid flag only narrows the search. When it does not read as true, valid and invalid
		// rows are both returned.
		if(StringUtils.getBoolFromEngStr(datotekeKupcevFilterData.getValid())) queryBuilder.append("AND D.valid = 'Y' ");
		// Portal users see only rows whose type is flagged showInPortal in the type table.
		if(isPortal) queryBuilder.append("AND D.vrsta IN (SELECT N.sifra FROM NndatotekeKupcevVrsta N WHERE N.showInPortal = 'Y') ");
			
		return queryBuilder.toString();
	}
	
	/**
	 * Generic so that the same binding serves both the Long count query and the VDatotekeKupcev
	 * list query.
	 */
	private <T> TypedQuery<T> setParametersAndReturnQueryForDatotekeKupcev(MarinaProxy marinaProxy, 
			Class<T> targetClass, VDatotekeKupcev datotekeKupcevFilterData, String queryStr) {
		TypedQuery<T> query = em.createQuery(queryStr, targetClass);
		
		if(Objects.nonNull(datotekeKupcevFilterData.getNnlocationId())) query.setParameter("nnlocationId", datotekeKupcevFilterData.getNnlocationId());
		// The From bound becomes midnight of the given day and the To bound midnight of the next
		// day, so a To date of day D includes records created later on D.
		if(Objects.nonNull(datotekeKupcevFilterData.getDateCreatedFrom())) query.setParameter("dateCreatedFrom", datotekeKupcevFilterData.getDateCreatedFrom().atStartOfDay());
		if(Objects.nonNull(datotekeKupcevFilterData.getDateCreatedTo())) query.setParameter("dateCreatedTo", datotekeKupcevFilterData.getDateCreatedTo().plusDays(1).atStartOfDay());
		// Issue and expiry bounds are bound unchanged, and both ends are inclusive through the >=
		// and <= in the builder. Only the creation date gets the next-day shift.
		if(Objects.nonNull(datotekeKupcevFilterData.getIssueDateFrom())) query.setParameter("issueDateFrom", datotekeKupcevFilterData.getIssueDateFrom());
		if(Objects.nonNull(datotekeKupcevFilterData.getIssueDateTo())) query.setParameter("issueDateTo", datotekeKupcevFilterData.getIssueDateTo());
		if(Objects.nonNull(datotekeKupcevFilterData.getExpiryDateFrom())) query.setParameter("expiryDateFrom", datotekeKupcevFilterData.getExpiryDateFrom());
		if(Objects.nonNull(datotekeKupcevFilterData.getExpiryDateTo())) query.setParameter("expiryDateTo", datotekeKupcevFilterData.getExpiryDateTo());
		if(Objects.nonNull(datotekeKupcevFilterData.getIdKupca())) query.setParameter("idKupca", datotekeKupcevFilterData.getIdKupca());
		if(Objects.nonNull(datotekeKupcevFilterData.getIdPogodbe())) query.setParameter("idPogodbe", datotekeKupcevFilterData.getIdPogodbe());
		if(Objects.nonNull(datotekeKupcevFilterData.getIdDn())) query.setParameter("idDn", datotekeKupcevFilterData.getIdDn());
		if(Objects.nonNull(datotekeKupcevFilterData.getIdStoritve())) query.setParameter("idStoritve", datotekeKupcevFilterData.getIdStoritve());
		if(Objects.nonNull(datotekeKupcevFilterData.getIdRezervac())) query.setParameter("idRezervac", datotekeKupcevFilterData.getIdRezervac());
		// The value is trimmed and upper-cased with the user's locale and wrapped in wildcards,
		// e.g. " abc " becomes "%ABC%".
		if(StringUtils.isNotBlank(datotekeKupcevFilterData.getOwner())) query.setParameter("owner", "%" + StringUtils.trimAndSetToUpperCase(marinaProxy.getLocale(), datotekeKupcevFilterData.getOwner()) + "%");
		if(!StringUtils.isBlank(datotekeKupcevFilterData.getImeDatoteke())) query.setParameter("imeDatoteke", "%" + StringUtils.trimAndSetToUpperCase(marinaProxy.getLocale(), datotekeKupcevFilterData.getImeDatoteke()) + "%");
		if(!StringUtils.isBlank(datotekeKupcevFilterData.getVrsta())) query.setParameter("vrsta", datotekeKupcevFilterData.getVrsta());
		// The default status clause uses literals, so no parameter is bound when the status is
		// null.
		if(Objects.nonNull(datotekeKupcevFilterData.getStatus())) query.setParameter("status", datotekeKupcevFilterData.getStatus());
		
		return query;
	}

	/**
	 * Fills the defaults, stamps the creator and the database time, and persists. Only after that
	 * does it run the storage step, because the file-system path names the file after
	 * getIdDatotekeKupcev() and so needs the ID that persist assigns. Later changes to the managed
	 * entity are written when it is flushed.
	 */
	@Override
	public void insertDatotekeKupcev(MarinaProxy marinaProxy, DatotekeKupcev datotekeKupcev) {
		setDefaultDatotekeKupcevValues(marinaProxy, datotekeKupcev);
		datotekeKupcev.setUserKreiranja(marinaProxy.getUser());
		datotekeKupcev.setDatumKreiranja(utilsEJB.getCurrentDBLocalDateTime());
		
		em.persist(datotekeKupcev);
		// A failed file-system save is only logged inside this step, so the insert and the audit
		// entry below still go ahead, with the bytes kept in the database.
		tryToSaveOwnerFileToFileSystemOrTransformFileDataIfNeeded(datotekeKupcev, true);
		
		actEJB.writeTableInsert(marinaProxy, datotekeKupcev);
	}
	
	/**
	 * Rows without bytes skip storage, e.g. an update that changes only metadata, or a record kept
	 * on the file system whose bytes were already cleared.
	 */
	private void tryToSaveOwnerFileToFileSystemOrTransformFileDataIfNeeded(DatotekeKupcev datotekeKupcev, boolean insert) {
		if(Utils.isNullOrEmpty(datotekeKupcev.getDatoteka())) {
			return;
		}
		
		tryToSaveOwnerFileToFileSystemOrTransformFileData(datotekeKupcev, insert);
	}

	/**
	 * On insert, signatures always stay in the database, whatever the setting says. On update, a
	 * non-blank fileReference means the record lives on the file system, so the new bytes
	 * overwrite that file. Otherwise the database copy is rebuilt only when the name changed.
	 */
	private void tryToSaveOwnerFileToFileSystemOrTransformFileData(DatotekeKupcev datotekeKupcev, boolean insert) {
		if(insert) {
			if(settingsEJB.isUseFileSystemForFiles(false)
					&& !datotekeKupcev.getDocumentType().isSignature()) {
				saveOwnerFileToFileSystem(datotekeKupcev);
			} else {
				saveOwnerFileToDatabase(datotekeKupcev);
			}
		} else {
			if(StringUtils.isNotBlank(datotekeKupcev.getFileReference())) {
				saveOwnerFileToFileSystem(datotekeKupcev);
			} else if(wasOwnerFileNameChanged(datotekeKupcev)) {
				updateOwnerFileInDatabaseOnFilenameChange(datotekeKupcev);
			}
		}
	}

	private void saveOwnerFileToFileSystem(DatotekeKupcev datotekeKupcev) {
		// Stored bytes can be a zip, since saveOwnerFileToDatabase zips non-image files, so the
		// helper unpacks them before the plain file is written.
		FileByteData fileData = FileUtils.unzipByteDataAndReturnFirstFileOrUnzippedFileOnFail(datotekeKupcev.getImeDatoteke(), datotekeKupcev.getDatoteka());
		// The record's primary key serves as the file's ID and then as fileReference, which is
		// what links the row to the file.
		fileData.setId(datotekeKupcev.getIdDatotekeKupcev().toString());
			
		try {
			FileCRUD.saveFile("DATOTEKE_KUPCEV", fileData);
		} catch (InternalNRException e) {
			Logger.log(e);
			return;
		}
			
		// The bytes are cleared only after a successful save, so the row never ends up with
		// neither bytes nor a reference.
		datotekeKupcev.setFileReference(datotekeKupcev.getIdDatotekeKupcev().toString());
		datotekeKupcev.setDatoteka(null);
	}
	
	private boolean wasOwnerFileNameChanged(DatotekeKupcev datotekeKupcev) {
		// Reads the stored name through the separate view entity, so the comparison is with the
		// database value and not with the edited DatotekeKupcev.
		VDatotekeKupcev originalOwnerFile = utilsEJB.findEntity(VDatotekeKupcev.class, datotekeKupcev.getIdDatotekeKupcev());
		
		// A missing original counts as a change. Names are trimmed and compared without regard to
		// case, so " a.pdf" and "A.PDF" count as the same name.
		if(Objects.isNull(originalOwnerFile)
				|| !StringUtils.areTrimmedUpperStrEql(originalOwnerFile.getImeDatoteke(), datotekeKupcev.getImeDatoteke())) {
			return true;
		}
		
		return false;
	}

	private void saveOwnerFileToDatabase(DatotekeKupcev datotekeKupcev) {
		// Images are resized instead of zipped. Every other file is zipped with its name recorded
		// inside the archive.
		if(FileUtils.isFileExtensionOK(datotekeKupcev.getKoncnica(), FileType.IMAGE)) {
			// Example: an 800 KB original that resizes to 900 KB is stored as the original when
			// the setting is on, and as the 900 KB version when it is off. A 300 KB result is
			// stored in both cases.
			byte[] resizedData = imageEJB.resizeImageByteData(datotekeKupcev.getDatoteka(), datotekeKupcev.getKoncnica());
			// The original is kept when the resized data is larger or equal and the setting
			// is on.
			if(resizedData.length >= datotekeKupcev.getDatoteka().length 
					&& settingsEJB.getMarinaMarinaBooleanSetting(SNastavitveNaziv.NO_IMAGE_RESIZE_IF_RESIZED_LARGER_OR_EQUAL)) {
				// keep the original image data
			} else {
				datotekeKupcev.setDatoteka(resizedData);
			}
		} else {
			byte[] zippedData = FileUtils.zipFileByteData(new FileByteData(datotekeKupcev.getImeDatoteke(), datotekeKupcev.getDatoteka()));
			datotekeKupcev.setDatoteka(zippedData);
		}
	}

	/**
	 * Images carry no archive entry name, so there is nothing to rename. Other files are unzipped,
	 * the entry is renamed to the new record name and the data is zipped again, so that the name
	 * inside the archive follows the record.
	 */
	private void updateOwnerFileInDatabaseOnFilenameChange(DatotekeKupcev datotekeKupcev) {
		if(FileUtils.isFileExtensionOK(datotekeKupcev.getKoncnica(), FileType.IMAGE)) {
			return;
		}
			
		FileByteData fileByteData = new FileByteData(datotekeKupcev.getImeDatoteke(), datotekeKupcev.getDatoteka());
			
		fileByteData = fileByteData.getFileDataUnzipped();
		fileByteData.setFilename(datotekeKupcev.getImeDatoteke());
			
		datotekeKupcev.setDatoteka(FileUtils.zipFileByteData(fileByteData));
	}

	/**
	 * The storage step runs before updateEntity, so a cleared byte array or a new fileReference
	 * set during that step is saved along with the modification stamp.
	 */
	@Override
	public void updateDatotekeKupcev(MarinaProxy marinaProxy, DatotekeKupcev datotekeKupcev) {
		datotekeKupcev.setUserSpremembe(marinaProxy.getUser());
		datotekeKupcev.setDatumSpremembe(utilsEJB.getCurrentDBLocalDateTime());
		
		tryToSaveOwnerFileToFileSystemOrTransformFileDataIfNeeded(datotekeKupcev, false);
		
		utilsEJB.updateEntity(marinaProxy, datotekeKupcev);
	}

	/**
	 * Fills only fields that are empty, so values the caller set are kept. The location default
	 * also needs isAssignDefaultLocation, and without it the location stays null.
	 */
	@Override
	public void setDefaultDatotekeKupcevValues(MarinaProxy marinaProxy, DatotekeKupcev datotekeKupcev) {
		if(Objects.isNull(datotekeKupcev.getNnlocationId())
				&& datotekeKupcev.isAssignDefaultLocation()) {
			datotekeKupcev.setNnlocationId(marinaProxy.getLocationId());
		}
		if(datotekeKupcev.getStatus() == null) {
			datotekeKupcev.setStatus(DatotekeKupcevStatusType.CREATED.getCode());
		}
		if(StringUtils.isBlank(datotekeKupcev.getValid())) {
			datotekeKupcev.setValid(YesNoKey.YES.engVal());
		}
		// The extension comes from the name only when none was given, e.g. "report.pdf" gives
		// "PDF" and a name without a dot gives an empty string.
		if(StringUtils.isBlank(datotekeKupcev.getKoncnica()) && StringUtils.isNotBlank(datotekeKupcev.getImeDatoteke())) {
			datotekeKupcev.setKoncnica(StringUtils.emptyIfNull(FilenameUtils.getExtension(datotekeKupcev.getImeDatoteke())).toUpperCase());
		}
		if(Objects.isNull(datotekeKupcev.getIssueDate())) {
			datotekeKupcev.setIssueDate(utilsEJB.getCurrentDBLocalDate());
		}
		if(StringUtils.isBlank(datotekeKupcev.getVrsta())) {
			datotekeKupcev.setVrsta(NndatotekeKupcevVrstaType.OTHER.getCode());
		}
	}

	/**
	 * Validation throws before anything is written. A null ID chooses insert, and any other ID
	 * chooses update.
	 */
	@Override
	public void checkAndInsertOrUpdateDatotekeKupcev(MarinaProxy marinaProxy, DatotekeKupcev datotekeKupcev) throws IrmException {
		checkDatotekeKupcev(marinaProxy, datotekeKupcev);
		
		if(datotekeKupcev.getIdDatotekeKupcev() == null) {
			insertDatotekeKupcev(marinaProxy, datotekeKupcev);
		}else{
			updateDatotekeKupcev(marinaProxy, datotekeKupcev);
		}
	}
	
	private void checkDatotekeKupcev(MarinaProxy marinaProxy, DatotekeKupcev datotekeKupcev) throws CheckException {
		// Only new entries must carry bytes. The check is for null only, so an empty array passes,
		// and the storage step then skips it.
		if(datotekeKupcev.isNewEntry() && Objects.isNull(datotekeKupcev.getDatoteka())) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("FILE_NS")));
		}
		if(StringUtils.isBlank(datotekeKupcev.getVrsta())) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("TYPE_NS")));
		}
		// A blank name reports the same missing-file message as missing bytes.
		if(StringUtils.isBlank(datotekeKupcev.getImeDatoteke())) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("FILE_NS")));
		}
	}

	/**
	 * Reads the bytes and the upper-cased extension from the attached File and keeps any name the
	 * caller already set. It calls insertDatotekeKupcev directly, without checkDatotekeKupcev.
	 */
	@Override
	public void insertOwnerFile(MarinaProxy marinaProxy, DatotekeKupcev datotekeKupcev) throws IrmException {
		File file = datotekeKupcev.getDatotekaFile();
		String extension = FilenameUtils.getExtension(file.getName());
		
		datotekeKupcev.setDatoteka(FileUtils.convertFileToByteArrayWithoutException(file));
		// Because the extension is set here, the defaults step does not derive it again from the
		// name.
		datotekeKupcev.setKoncnica(StringUtils.toUpperCase(marinaProxy.getLocale(), extension));
		if(StringUtils.isBlank(datotekeKupcev.getImeDatoteke())) {
			datotekeKupcev.setImeDatoteke(file.getName());
		}
		
		insertDatotekeKupcev(marinaProxy, datotekeKupcev);
	}

	/**
	 * Builds a signature record linked to the given location, owner and contract. Because its type
	 * is signature, the insert path keeps the bytes in the database.
	 */
	@Override
	public DatotekeKupcev insertSignatureFromSignatureByteData(MarinaProxy marinaProxy, Long nnlocationId, Long idKupca, Long idPogodbe,
			FileByteData signatureByteData) {
		DatotekeKupcev datotekeKupcev = new DatotekeKupcev();
		datotekeKupcev.setNnlocationId(nnlocationId);
		datotekeKupcev.setIdKupca(idKupca);
		datotekeKupcev.setIdPogodbe(idPogodbe);
		datotekeKupcev.setVrsta(NndatotekeKupcevVrstaType.SIGNATURE.getCode());
		datotekeKupcev.setImeDatoteke(signatureByteData.getFilename());
		
		String fileExtension = FilenameUtils.getExtension(signatureByteData.getFilename());
		
		datotekeKupcev.setKoncnica(StringUtils.toUpperCase(marinaProxy.getLocale(), fileExtension));
		datotekeKupcev.setDatoteka(signatureByteData.getFileData());
		
		// The extension is compared trimmed and without regard to case, so "png" and "PNG" both
		// get their transparency removed before storage.
		if(StringUtils.areTrimmedUpperStrEql(fileExtension, ImageExtension.PNG.getExt())) {
			datotekeKupcev.setDatoteka(ImageUtils.removeImageByteDataTransparency(datotekeKupcev.getDatoteka(), fileExtension));
		}
		
		insertDatotekeKupcev(marinaProxy, datotekeKupcev);
		return datotekeKupcev;
	}
	
	/**
	 * Works like the signature insert but for any type. Here PNG transparency is removed for every
	 * type, while the document-file conversion removes it only for signatures.
	 */
	@Override
	public DatotekeKupcev insertOwnerFileFromByteData(MarinaProxy marinaProxy, Long nnlocationId, Long idKupca, Long idPogodbe, NndatotekeKupcevVrstaType type,
			FileByteData byteData) {
		DatotekeKupcev datotekeKupcev = new DatotekeKupcev();
		datotekeKupcev.setNnlocationId(nnlocationId);
		datotekeKupcev.setIdKupca(idKupca);
		datotekeKupcev.setIdPogodbe(idPogodbe);
		datotekeKupcev.setVrsta(type.getCode());
		datotekeKupcev.setImeDatoteke(byteData.getFilename());
		
		String fileExtension = FilenameUtils.getExtension(byteData.getFilename());
		
		datotekeKupcev.setKoncnica(StringUtils.toUpperCase(marinaProxy.getLocale(), fileExtension));
		datotekeKupcev.setDatoteka(byteData.getFileData());
		
		if(StringUtils.areTrimmedUpperStrEql(fileExtension, ImageExtension.PNG.getExt())) {
			datotekeKupcev.setDatoteka(ImageUtils.removeImageByteDataTransparency(datotekeKupcev.getDatoteka(), fileExtension));
		}
		
		insertDatotekeKupcev(marinaProxy, datotekeKupcev);
		return datotekeKupcev;
	}

	/**
	 * The named query decides which row counts as last. The type code is trimmed and upper-cased
	 * with the user's locale before binding.
	 */
	@Override
	public DatotekeKupcev getLastDatotekeKupcevByIdLastnikaAndVrsta(MarinaProxy marinaProxy, Long idLastnika, String vrsta) {
    	TypedQuery<DatotekeKupcev> query = em.createNamedQuery("DatotekeKupcev.getLastByIdKupcaAndVrsta", DatotekeKupcev.class);
    	query.setParameter("idKupca", idLastnika);
    	query.setParameter("vrsta", StringUtils.trimAndSetToUpperCase(marinaProxy.getLocale(), vrsta));
    	return QueryUtils.getSingleResultOrNull(query);
	}

	@Override
	public DatotekeKupcev getLastDatotekeKupcevByIdPogodbeAndVrsta(MarinaProxy marinaProxy, Long idPogodbe, String vrsta) {
    	TypedQuery<DatotekeKupcev> query = em.createNamedQuery("DatotekeKupcev.getLastByIdPogodbeAndVrsta", DatotekeKupcev.class);
    	query.setParameter("idPogodbe", idPogodbe);
    	query.setParameter("vrsta", StringUtils.trimAndSetToUpperCase(marinaProxy.getLocale(), vrsta));
    	return QueryUtils.getSingleResultOrNull(query);
	}

	@Override
	public DatotekeKupcev getLastDatotekeKupcevByIdPogodbe(MarinaProxy marinaProxy, Long idPogodbe) {
    	TypedQuery<DatotekeKupcev> query = em.createNamedQuery("DatotekeKupcev.getLastByIdPogodbe", DatotekeKupcev.class);
    	query.setParameter("idPogodbe", idPogodbe);
    	return QueryUtils.getSingleResultOrNull(query);
	}
	
	@Override
	public DatotekeKupcev getLastDatotekeKupcevByIdDn(MarinaProxy marinaProxy, Long idDn) {
    	TypedQuery<DatotekeKupcev> query = em.createNamedQuery("DatotekeKupcev.getLastByIdDn", DatotekeKupcev.class);
    	query.setParameter("idDn", idDn);
    	return QueryUtils.getSingleResultOrNull(query);
	}
	
	@Override
	public DatotekeKupcev getLastDatotekeKupcevByIdStoritve(MarinaProxy marinaProxy, Long idStoritve) {
    	TypedQuery<DatotekeKupcev> query = em.createNamedQuery("DatotekeKupcev.getLastByIdStoritve", DatotekeKupcev.class);
    	query.setParameter("idStoritve", idStoritve);
    	return QueryUtils.getSingleResultOrNull(query);
	}
	
	/**
	 * Unlike the other lookups by type, this one binds the code unchanged, so callers must pass it
	 * exactly as it is stored.
	 */
	@Override
	public DatotekeKupcev getLastDatotekeKupcevByIdDnAndVrsta(MarinaProxy marinaProxy, Long idDn, String vrsta) {
    	TypedQuery<DatotekeKupcev> query = em.createNamedQuery("DatotekeKupcev.getLastByDnAndVrsta", DatotekeKupcev.class);
    	query.setParameter("idDn", idDn);
    	query.setParameter("vrsta", vrsta);
    	return QueryUtils.getSingleResultOrNull(query);
	}

	@Override
	public List<DatotekeKupcev> getDatotekeKupcevByIdLastnikaAndVrsta(Long idLastnika, String vrsta) {
		TypedQuery<DatotekeKupcev> query = em.createNamedQuery("DatotekeKupcev.getByIdKupcaAndVrsta", DatotekeKupcev.class);
		query.setParameter("idKupca", idLastnika);
    	// Upper-cases with a null locale, since this method gets no MarinaProxy to take a locale
    	// from.
    	query.setParameter("vrsta", StringUtils.trimAndSetToUpperCase(null, vrsta));
    	return query.getResultList();
	}

	/**
	 * The newest file of the service of the given type.
	 */
	@Override
	public DatotekeKupcev getLastDatotekeKupcevByIdStoritveAndVrsta(MarinaProxy marinaProxy, Long idStoritve, String vrsta) {
		// Ordered by descending ID, so the first row is the one with the highest ID. Rows with
		// status -1 are left out.
		return QueryUtils.getFirstResultOrNull(em.createQuery("SELECT D FROM DatotekeKupcev D WHERE D.idStoritve = :idStoritve "
				+ "AND UPPER(D.vrsta) = :vrsta AND D.status <> -1 ORDER BY D.idDatotekeKupcev DESC", DatotekeKupcev.class)
				.setParameter("idStoritve", idStoritve).setParameter("vrsta", StringUtils.trimAndSetToUpperCase(null, vrsta)));
	}

	@Override
	public DatotekeKupcev getLastDatotekeKupcevByIdRezervac(MarinaProxy marinaProxy, Long idRezervac) {
		// The list is already in descending ID order, so its first element is the newest file. An
		// empty list gives null.
		List<DatotekeKupcev> files = getDatotekeKupcevByIdRezervac(idRezervac);
		return Utils.isNullOrEmpty(files) ? null : files.get(0);
	}

	/**
	 * The reservation's files that are not deleted, newest first.
	 */
	@Override
	public List<DatotekeKupcev> getDatotekeKupcevByIdRezervac(Long idRezervac) {
		return em.createQuery("SELECT D FROM DatotekeKupcev D WHERE D.idRezervac = :idRezervac AND D.status <> -1 "
				+ "ORDER BY D.idDatotekeKupcev DESC", DatotekeKupcev.class).setParameter("idRezervac", idRezervac).getResultList();
	}

	@Override
	public Long countActiveOwnerFilesByIdDnAndType(Long idDn, NndatotekeKupcevVrstaType dnFileType) {
		// Counts only valid, non-deleted files. The code is upper-cased to match UPPER(D.vrsta).
		return em.createQuery("SELECT COUNT(D) FROM DatotekeKupcev D WHERE D.idDn = :idDn AND UPPER(D.vrsta) = :vrsta "
				+ "AND D.status <> -1 AND D.valid = 'Y'", Long.class)
				.setParameter("idDn", idDn).setParameter("vrsta", dnFileType.getCode().toUpperCase()).getSingleResult();
	}

	/**
	 * Only valid files; with the locations module, those of the user's location and those without
	 * one.
	 */
	@Override
	public void setDefaultDatotekeKupcevFilterValues(MarinaProxy marinaProxy, VDatotekeKupcev filterData) {
		if (StringUtils.isBlank(filterData.getValid())) {
			filterData.setValid(YesNoKey.YES.engVal());
		}
		// The location default applies only when the filter has no location and the locations
		// module is on.
		if (Objects.isNull(filterData.getNnlocationId()) && settingsEJB.isMarinaLocationsModule(false)) {
			filterData.setNnlocationId(marinaProxy.getLocationId());
			filterData.setLocationCanBeEmpty(true);
		}
	}

	/**
	 * The definition of "active" lives in the named query. The four counts below differ only in
	 * which link they filter on.
	 */
	@Override
	public Long countActiveOwnerFilesByIdPogodbe(Long idPogodbe) {
		TypedQuery<Long> query = em.createNamedQuery("DatotekeKupcev.countActiveByIdPogodbe", Long.class);
    	query.setParameter("idPogodbe", idPogodbe);
    	return QueryUtils.countResults(query);
	}

	@Override
	public Long countActiveOwnerFilesByIdDn(Long idDn) {
		TypedQuery<Long> query = em.createNamedQuery("DatotekeKupcev.countActiveByIdDn", Long.class);
    	query.setParameter("idDn", idDn);
    	return QueryUtils.countResults(query);
	}

	@Override
	public Long countActiveOwnerFilesByIdStoritve(Long idStoritve) {
		TypedQuery<Long> query = em.createNamedQuery("DatotekeKupcev.countActiveByIdStoritve", Long.class);
    	query.setParameter("idStoritve", idStoritve);
    	return QueryUtils.countResults(query);
	}

	@Override
	public Long countActiveOwnerFilesByIdRezervac(Long idRezervac) {
		TypedQuery<Long> query = em.createNamedQuery("DatotekeKupcev.countActiveByIdRezervac", Long.class);
    	query.setParameter("idRezervac", idRezervac);
    	return QueryUtils.countResults(query);
	}

	/**
	 * Returns null, not an empty list, when there are no documents. The records it builds are not
	 * persisted and carry no owner or contract link, so the caller must set those before passing
	 * them to insertOwnerFiles.
	 */
	@Override
	public List<DatotekeKupcev> createOwnerFilesFromDocumentFiles(List<DocumentFile> documentFiles) {
		if(Utils.isNullOrEmpty(documentFiles)) {
			return null;
		}
		
		List<DatotekeKupcev> ownerFiles = new ArrayList<>(documentFiles.size());
		for (DocumentFile documentFile : documentFiles) {
			if(documentFile.isApplicableForOwner()) {
				ownerFiles.add(getOwnerFileFromDocumentFile(documentFile));
			}
		}
		return ownerFiles;
	}

	/**
	 * Copies the name, the bytes and an upper-cased extension from the document. PNG transparency
	 * is removed only when the mapped type is signature.
	 */
	private DatotekeKupcev getOwnerFileFromDocumentFile(DocumentFile documentFile) {
		FileByteData fileByteData = documentFile.getFileData();
		NndatotekeKupcevVrstaType ownerFileType = getOwnerFileTypeFromDocumentFile(documentFile);
		
		DatotekeKupcev datotekeKupcev = new DatotekeKupcev();
		datotekeKupcev.setVrsta(ownerFileType.getCode());
		datotekeKupcev.setImeDatoteke(fileByteData.getFilename());
		
		String fileExtension = FilenameUtils.getExtension(fileByteData.getFilename());
		
		datotekeKupcev.setKoncnica(StringUtils.toUpperCase(null, fileExtension));
		datotekeKupcev.setDatoteka(fileByteData.getFileData());
		
		if(ownerFileType.isSignature() && StringUtils.areTrimmedUpperStrEql(fileExtension, ImageExtension.PNG.getExt())) {
			datotekeKupcev.setDatoteka(ImageUtils.removeImageByteDataTransparency(datotekeKupcev.getDatoteka(), fileExtension));
		}
		
		return datotekeKupcev;
	}
	
	/**
	 * A document of type signature maps to SIGNATURE before its ID type is checked. An ID type of
	 * OWNER_COVID_CERT maps to COVID, and every other or unknown code maps to OTHER.
	 */
	private NndatotekeKupcevVrstaType getOwnerFileTypeFromDocumentFile(DocumentFile documentFile) {
		Type documentFileType = DocumentFile.Type.fromCode(documentFile.getType());
		if(Objects.nonNull(documentFileType)) {
			if(documentFileType == Type.SIGNATURE) {
				return NndatotekeKupcevVrstaType.SIGNATURE;
			}
		}
		IdType documentFileIdType = DocumentFile.IdType.fromCode(documentFile.getId_2());
		if(Objects.nonNull(documentFileIdType)) {
			if(documentFileIdType == IdType.OWNER_COVID_CERT) {
				return NndatotekeKupcevVrstaType.COVID;
			}
		}
		return NndatotekeKupcevVrstaType.OTHER;
	}

	/**
	 * Inserts each record without validation. The list must not be null.
	 */
	@Override
	public void insertOwnerFiles(MarinaProxy marinaProxy, List<DatotekeKupcev> ownerFiles) {
		for (DatotekeKupcev ownerFile : ownerFiles) {
			insertDatotekeKupcev(marinaProxy, ownerFile);
		}
	}

	/**
	 * A soft delete. An unknown ID is ignored. References to the file are cleared from contracts,
	 * work orders, services and camera users before the status becomes deleted. Because the name
	 * is unchanged, the update's storage step leaves database bytes as they are.
	 */
	@Override
	public void markOwnerFileAsDeleted(MarinaProxy marinaProxy, Long idDatotekeKupcev) {
		DatotekeKupcev datotekeKupcev = utilsEJB.findEntity(DatotekeKupcev.class, idDatotekeKupcev);
		if(datotekeKupcev == null) {
			return;
		}
		
		removeMPogodbeSignatureFileReference(marinaProxy, datotekeKupcev.getIdKupca(), idDatotekeKupcev);
		removeMDeNaSignatureFileReference(marinaProxy, datotekeKupcev.getIdKupca(), idDatotekeKupcev);
		removeMStoritveSignatureFileReference(marinaProxy, datotekeKupcev.getIdKupca(), idDatotekeKupcev);
		removeNcardCameraUserFileReference(marinaProxy, idDatotekeKupcev);
		
		datotekeKupcev.setStatus(DatotekeKupcevStatusType.DELETED.getCode());
		updateDatotekeKupcev(marinaProxy, datotekeKupcev);
	}
	
	/**
	 * Matches on both the owner and the signature ID, so only that owner's contracts lose the
	 * reference. Each contract is saved through updateEntity.
	 */
	private void removeMPogodbeSignatureFileReference(MarinaProxy marinaProxy, Long idLastnika, Long idOwnerSignature) {
    	List<MPogodbe> contracts = em.createNamedQuery("MPogodbe.getAllByIdLastnikaAndIdOwnerSignature", MPogodbe.class)
    			.setParameter("idLastnika", idLastnika)
    			.setParameter("idOwnerSignature", idOwnerSignature)
    			.getResultList();
    	for (MPogodbe contract : contracts) {
    		contract.setIdOwnerSignature(null);
    		utilsEJB.updateEntity(marinaProxy, contract);
		}
	}
	
	private void removeMDeNaSignatureFileReference(MarinaProxy marinaProxy, Long idLastnika, Long idOwnerSignature) {
    	List<MDeNa> workOrders = em.createNamedQuery("MDeNa.getAllByIdLastnikaAndIdOwnerSignature", MDeNa.class)
    			.setParameter("idLastnika", idLastnika)
    			.setParameter("idOwnerSignature", idOwnerSignature)
    			.getResultList();
    	for (MDeNa workOrder : workOrders) {
    		workOrder.setIdOwnerSignature(null);
    		utilsEJB.updateEntity(marinaProxy, workOrder);
		}
	}
	
	private void removeMStoritveSignatureFileReference(MarinaProxy marinaProxy, Long idLastnika, Long idOwnerSignature) {
    	List<MStoritve> services = em.createNamedQuery("MStoritve.getAllByIdLastnikaAndIdOwnerSignature", MStoritve.class)
    			.setParameter("idLastnika", idLastnika)
    			.setParameter("idOwnerSignature", idOwnerSignature)
    			.getResultList();
    	for (MStoritve service : services) {
    		service.setIdOwnerSignature(null);
    		utilsEJB.updateEntity(marinaProxy, service);
		}
	}
	
	/**
	 * Camera users are matched only by the file ID, with no owner condition.
	 */
	private void removeNcardCameraUserFileReference(MarinaProxy marinaProxy, Long idPhoto) {
    	List<NcardCameraUser> cameraUsers = em.createNamedQuery("NcardCameraUser.getByIdDatotekeKupcev", NcardCameraUser.class)
    			.setParameter("idDatotekeKupcev", idPhoto)
    			.getResultList();
    	for (NcardCameraUser cameraUser : cameraUsers) {
    		cameraUser.setIdDatotekeKupcev(null);
    		utilsEJB.updateEntity(marinaProxy, cameraUser);
		}
	}

	@Override
	public void markOwnerFilesAsDeleted(MarinaProxy marinaProxy, List<Long> idDatotekeKupcevList) {
		// A null or empty list does nothing. Otherwise each ID goes through the single-file delete
		// in list order.
		if(Utils.isNullOrEmpty(idDatotekeKupcevList)) {
			return;
		}
		
		for (Long idDatotekeKupcev : idDatotekeKupcevList) {
			markOwnerFileAsDeleted(marinaProxy, idDatotekeKupcev);
		}
	}

	/**
	 * Returns the file types for which the owner has no matching file. It returns an empty list
	 * when no types are set up for the check.
	 */
	@Override
	public List<NndatotekeKupcevVrsta> getMissingFilesForOwner(MarinaProxy marinaProxy, Long idLastnika) {
		List<NndatotekeKupcevVrsta> fileTypes = ownerFileTypeEJB.getAllActiveOwnerFileTypesForMissingFileCheck();
		if(Utils.isNullOrEmpty(fileTypes)) {
			return Collections.emptyList();
		} else {
			return fileTypes.stream().filter(f -> isAnyOwnerFileMissingByType(marinaProxy, idLastnika, f)).collect(Collectors.toList());
		}
	}

	/**
	 * Runs the shared count query with a filter for this owner and type. The type's optional
	 * date-from and date-to texts are parsed against the database's current date into a
	 * creation-date window.
	 */
	private boolean isAnyOwnerFileMissingByType(MarinaProxy marinaProxy, Long idLastnika, NndatotekeKupcevVrsta fileType) {
		VDatotekeKupcev datotekeKupcevFilterData = new VDatotekeKupcev();
		datotekeKupcevFilterData.setIdKupca(idLastnika);
		datotekeKupcevFilterData.setVrsta(fileType.getSifra());
		LocalDate currentDate = utilsEJB.getCurrentDBLocalDate();
		if(StringUtils.isNotBlank(fileType.getMissingFileCheckDateFrom())) {
			datotekeKupcevFilterData.setDateCreatedFrom(DateParseUtils.parseDate(currentDate, fileType.getMissingFileCheckDateFrom()));
		}
		if(StringUtils.isNotBlank(fileType.getMissingFileCheckDateTo())) {
			datotekeKupcevFilterData.setDateCreatedTo(DateParseUtils.parseDate(currentDate, fileType.getMissingFileCheckDateTo()));
		}
		
		// A count of zero means the owner has no matching file in the window, so the type is
		// reported as missing.
		if(getDatotekeKupcevFilterResultsCount(marinaProxy, datotekeKupcevFilterData) == 0) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * Each call handles at most 1000 non-signature rows. A row saved successfully is merged with a
	 * reference and null bytes, so if the named query picks only rows that still hold bytes,
	 * repeated calls work through the rest.
	 */
	@Override
	public void transferAllOwnerFilesFromDatabaseToFileSystem() {
		List<DatotekeKupcev> datotekeKupcev = getAllOwnerFilesForFileTransfer();
		
		for (DatotekeKupcev datotekaKupca : datotekeKupcev) {
			FileByteData existingFileData = getExistingOwnerFileData(datotekaKupca);
			
			try {
				saveExistingOwnerFileDataToFileSystemAndUpdateOwnerFile(existingFileData, datotekaKupca);
			} catch (InternalNRException e) {
				Logger.log(e);
			}
		}
	}
	
	private List<DatotekeKupcev> getAllOwnerFilesForFileTransfer() {
		TypedQuery<DatotekeKupcev> query = em.createNamedQuery("DatotekeKupcev.getAllByNonNullDatotekaAndVrstaListExclude", DatotekeKupcev.class);
		query.setParameter("vrstaListExclude", Arrays.asList(NndatotekeKupcevVrstaType.SIGNATURE.getCode()));
		// Always takes the first 1000 rows of the named query's result.
		return query.setFirstResult(0).setMaxResults(1000).getResultList();
	}

	private FileByteData getExistingOwnerFileData(DatotekeKupcev datotekaKupca) {
		FileByteData existingFileData = FileUtils.unzipByteDataAndReturnFirstFileOrUnzippedFileOnFail(datotekaKupca.getImeDatoteke(), datotekaKupca.getDatoteka());
		existingFileData.setId(datotekaKupca.getIdDatotekeKupcev().toString());
		return existingFileData;
	}

	/**
	 * The file is written first. The reference and the byte column change only when saveFile does
	 * not throw, so a failure keeps the bytes in the database.
	 */
	private void saveExistingOwnerFileDataToFileSystemAndUpdateOwnerFile(FileByteData existingFileData, DatotekeKupcev datotekaKupca) throws InternalNRException {
		FileCRUD.saveFile("DATOTEKE_KUPCEV", existingFileData);
		datotekaKupca.setFileReference(datotekaKupca.getIdDatotekeKupcev().toString());
		datotekaKupca.setDatoteka(null);
		// Merged into the persistence context, and the change is written when it flushes or
		// commits.
		em.merge(datotekaKupca);
	}
	
}
