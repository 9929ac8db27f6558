/*
 * Stores, searches and maintains vessel file records (DatotekePlovil) and the document bytes
 * attached to them. Filtered searches build a JPQL string in one helper and bind its parameters in
 * a second helper that repeats the same tests, and the count and page queries share both helpers.
 * Inserts fill default values, persist the row, then either move the bytes to the file system or
 * resize or zip them in the database, depending on a setting. Updates rewrite file-system copies
 * or rebuild the zip entry after a rename. Deletion only changes the status, and a batch job moves
 * stored bytes from the database to the file system.
 */
package si.galsavo.mm.ejb.plovila;

import java.io.File;
import java.time.LocalDate;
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
import si.galsavo.common.enums.YesNoKey;
import si.galsavo.common.utils.FileUtils;
import si.galsavo.common.utils.Logger;
import si.galsavo.common.utils.NumberUtils;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.common.utils.Utils;
import si.galsavo.mm.ejb.ActEJBLocal;
import si.galsavo.mm.ejb.SettingsEJBLocal;
import si.galsavo.mm.ejb.email.EmailTemplateCallerEJB;
import si.galsavo.mm.ejb.file.FileDataEJB;
import si.galsavo.mm.ejb.util.ImageEJBLocal;
import si.galsavo.mm.ejb.util.UtilsEJBLocal;
import si.galsavo.mm.entities.DatotekePlovil;
import si.galsavo.mm.entities.Nntippriloge;
import si.galsavo.mm.entities.VDatotekePlovil;
import si.galsavo.mm.enums.EmailTemplateType;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.exceptions.InternalNRException;
import si.galsavo.mm.exceptions.IrmException;
import si.galsavo.mm.util.DateParseUtils;
import si.galsavo.mm.util.FileCRUD;
import si.galsavo.mm.util.QueryUtils;
import si.galsavo.mm.utils.data.MarinaProxy;

/**
 * Stateless local bean, so it holds no per-caller state and every method works only on its
 * arguments, the database and the injected beans.
 */
@Stateless
@LocalBean
public class VesselFileEJB implements VesselFileEJBLocal {

	/**
	 * Used for every JPQL and named query, and for the persist and merge calls on vessel file
	 * rows.
	 */
	@PersistenceContext
	private EntityManager em;
	/**
	 * Supplies the database clock for dates and creation or change times, plus the lookups and
	 * updates of single entities.
	 */
	@EJB
	private UtilsEJBLocal utilsEJB;
	@EJB
	private ActEJBLocal actEJB;
	@EJB
	private ImageEJBLocal imageEJB;
	@EJB
	private SettingsEJBLocal settingsEJB;
	@EJB
	private EmailTemplateCallerEJB emailTemplateCallerEJB;
	@EJB
	private FileDataEJB fileDataEJB;
	@EJB
	private VesselFileTypeEJBLocal vesselFileTypeEJB;

	/**
	 * Builds the same WHERE clause as the list query with count set to true, so the number matches
	 * the rows the list returns for the same filter. The value comes back through
	 * QueryUtils.getSingleResultOrNull.
	 */
	@Override
	public Long getDatotekePlovilFilterResultsCount(MarinaProxy marinaProxy, VDatotekePlovil datotekePlovilFilterData){
		String queryStr = createQueryStringWithoutSortConditionForDatotekePlovil(datotekePlovilFilterData, true, marinaProxy.isMarinaMasterPortal());
		TypedQuery<Long> query = setParametersAndReturnQueryForDatotekePlovil(marinaProxy, Long.class, datotekePlovilFilterData, queryStr);
		return QueryUtils.getSingleResultOrNull(query);
	}

	/**
	 * Sorts on the D alias, with idDatotekePlovil passed as the fallback sort property. The sort
	 * text is appended after the filter clauses, so the builder must never end with anything
	 * except WHERE conditions.
	 */
	@Override
	public List<VDatotekePlovil> getDatotekePlovilFilterResultList(MarinaProxy marinaProxy, int startIndex, int count,
			VDatotekePlovil datotekePlovilFilterData, LinkedHashMap<String, Boolean> propSortStates){
		String sortCriteria = QueryUtils.createSortCriteria("D", "idDatotekePlovil", propSortStates);
		String queryStr = createQueryStringWithoutSortConditionForDatotekePlovil(
				datotekePlovilFilterData, false, marinaProxy.isMarinaMasterPortal()) + sortCriteria;
		TypedQuery<VDatotekePlovil> query = setParametersAndReturnQueryForDatotekePlovil(marinaProxy, VDatotekePlovil.class, datotekePlovilFilterData, queryStr);
		// Only the pair -1/-1 means "no paging". Any other pair pages the result, so startIndex 20
		// with count 10 returns rows 21 to 30. JPA rejects a negative first result, so mixing -1
		// with a real count fails.
		if(startIndex == -1 && count == -1){
			return query.getResultList();
		}
		return query.setFirstResult(startIndex).setMaxResults(count).getResultList();
	}

	/**
	 * Each filter field that is set adds one AND clause, and most of them carry a named parameter.
	 * The binder below must test exactly the same conditions: a clause without a bound parameter,
	 * or a bound parameter without a clause, makes the query fail.
	 */
	private String createQueryStringWithoutSortConditionForDatotekePlovil(VDatotekePlovil datotekePlovilFilterData, boolean count, boolean isPortal){
		StringBuilder queryBuilder = new StringBuilder();
		if(count){
			queryBuilder.append("SELECT COUNT(D) FROM VDatotekePlovil D ");
		}else{
			queryBuilder.append("SELECT D FROM VDatotekePlovil D ");
		}
		// A WHERE clause that always holds gives every later condition a place to start with AND,
		// whichever filters are present.
		queryBuilder.append("WHERE D.idDatotekePlovil IS NOT NULL ");
		if(Objects.nonNull(datotekePlovilFilterData.getNnlocationId())) {
			// With locationCanBeEmpty set, rows that have no location also match, so records
			// shared by all locations are kept.
			if(Utils.getPrimitiveFromBoolean(datotekePlovilFilterData.getLocationCanBeEmpty())) {
				queryBuilder.append("AND (D.nnlocationId IS NULL OR D.nnlocationId = :nnlocationId) ");
			}else {
				queryBuilder.append("AND D.nnlocationId = :nnlocationId ");
			}
		}
		// The creation-date range is half-open: from is inclusive, and to is exclusive once the
		// binder pushes it to the next midnight.
		if(Objects.nonNull(datotekePlovilFilterData.getDateCreatedFrom())){
			queryBuilder.append("AND D.datumKreiranja >= :dateCreatedFrom ");
		}
		if(Objects.nonNull(datotekePlovilFilterData.getDateCreatedTo())){
			queryBuilder.append("AND D.datumKreiranja < :dateCreatedTo ");
		}
		// Issue-date and expiry-date bounds are inclusive on both ends and are compared as plain
		// dates.
		if(Objects.nonNull(datotekePlovilFilterData.getIssueDateFrom())){
			queryBuilder.append("AND D.dateissue >= :issueDateFrom ");
		}
		if(Objects.nonNull(datotekePlovilFilterData.getIssueDateTo())){
			queryBuilder.append("AND D.dateissue <= :issueDateTo ");
		}
		if(Objects.nonNull(datotekePlovilFilterData.getExpiryDateFrom())){
			queryBuilder.append("AND D.expiryDate >= :expiryDateFrom ");
		}
		if(Objects.nonNull(datotekePlovilFilterData.getExpiryDateTo())){
			queryBuilder.append("AND D.expiryDate <= :expiryDateTo ");
		}
		if(datotekePlovilFilterData.getId() != null){
			queryBuilder.append("AND D.id = :id ");
		}
		if(Objects.nonNull(datotekePlovilFilterData.getIdPogodbe())){
			queryBuilder.append("AND D.idPogodbe = :idPogodbe ");
		}
		if(StringUtils.isNotBlank(datotekePlovilFilterData.getPlovilaIme())){
			queryBuilder.append("AND UPPER(D.plovilaIme) LIKE :plovilaIme ");
		}
		if(!StringUtils.isBlank(datotekePlovilFilterData.getDatoteka())){
			queryBuilder.append("AND UPPER(D.datoteka) LIKE :datoteka ");
		}
		if(!StringUtils.isBlank(datotekePlovilFilterData.getDocumenttype())){
			queryBuilder.append("AND D.documenttype = :documenttype ");
		}
		if(!StringUtils.isBlank(datotekePlovilFilterData.getNntipprilogeType())){
			queryBuilder.append("AND D.nntipprilogeType = :nntipprilogeType ");
		}
		if(datotekePlovilFilterData.getGrupa() != null){
			queryBuilder.append("AND D.grupa = :grupa ");
		}
		// With no status in the filter, only rows with status 0 or no status are returned. Any
		// other status code, such as the one set on deletion, only appears when it is asked for
		// explicitly.
		if(datotekePlovilFilterData.getStatus() != null){
			queryBuilder.append("AND D.status = :status ");
		}else {
			queryBuilder.append("AND (D.status = 0 OR D.status IS NULL) ");
		}
		if(!StringUtils.isBlank(datotekePlovilFilterData.getLatestByDocumenttype())) {
			queryBuilder.append("AND D.latestByDocumenttype = :latestByDocumenttype ");
		}
		// The valid filter only narrows the result. A value that reads as true keeps valid = 'Y'
		// rows, and anything else leaves validity unfiltered. The literal needs no parameter.
		if(StringUtils.getBoolFromEngStr(datotekePlovilFilterData.getValid())) {
			queryBuilder.append("AND D.valid = 'Y' ");
		}
		// Portal callers only see document types whose code table row has showInPortal = 'Y'. The
		// subquery has no parameter, so the binder has nothing to match here.
		if(isPortal) {
			queryBuilder.append("AND D.documenttype IN (SELECT N.sifra FROM Nntippriloge N WHERE N.showInPortal = 'Y') ");
		}
		return queryBuilder.toString();
	}

	/**
	 * Creates the typed query and binds one parameter for each clause the builder added, using the
	 * same null and blank tests.
	 */
	private <T> TypedQuery<T> setParametersAndReturnQueryForDatotekePlovil(MarinaProxy marinaProxy, Class<T> targetClass, VDatotekePlovil datotekePlovilFilterData, String queryStr){
		TypedQuery<T> query = em.createQuery(queryStr, targetClass);
		if(Objects.nonNull(datotekePlovilFilterData.getNnlocationId())) {
			query.setParameter("nnlocationId", datotekePlovilFilterData.getNnlocationId());
		}
		if(Objects.nonNull(datotekePlovilFilterData.getDateCreatedFrom())){
			// The from date becomes midnight at the start of that day, so a filter of 2024-03-01
			// matches rows created at 00:00 or later on that day.
			query.setParameter("dateCreatedFrom", datotekePlovilFilterData.getDateCreatedFrom().atStartOfDay());
		}
		if(Objects.nonNull(datotekePlovilFilterData.getDateCreatedTo())){
			// The To date is taken at the start of the next day, so with "<" every row created on
			// the To day is included.
			query.setParameter("dateCreatedTo", datotekePlovilFilterData.getDateCreatedTo().plusDays(1).atStartOfDay());
		}
		if(Objects.nonNull(datotekePlovilFilterData.getIssueDateFrom())){
			query.setParameter("issueDateFrom", datotekePlovilFilterData.getIssueDateFrom());
		}
		if(Objects.nonNull(datotekePlovilFilterData.getIssueDateTo())){
			query.setParameter("issueDateTo", datotekePlovilFilterData.getIssueDateTo());
		}
		if(Objects.nonNull(datotekePlovilFilterData.getExpiryDateFrom())){
			query.setParameter("expiryDateFrom", datotekePlovilFilterData.getExpiryDateFrom());
		}
		if(Objects.nonNull(datotekePlovilFilterData.getExpiryDateTo())){
			query.setParameter("expiryDateTo", datotekePlovilFilterData.getExpiryDateTo());
		}
		if(datotekePlovilFilterData.getId() != null){
			query.setParameter("id", datotekePlovilFilterData.getId());
		}
		if(Objects.nonNull(datotekePlovilFilterData.getIdPogodbe())){
			query.setParameter("idPogodbe", datotekePlovilFilterData.getIdPogodbe());
		}
		if(StringUtils.isNotBlank(datotekePlovilFilterData.getPlovilaIme())){
			// The vessel name is a prefix match: input " ab " is trimmed and upper-cased with the
			// caller's locale to "AB%", and then compared against UPPER(plovilaIme).
			query.setParameter("plovilaIme", StringUtils.trimAndSetToUpperCase(marinaProxy.getLocale(), datotekePlovilFilterData.getPlovilaIme()) + "%");
		}
		if(!StringUtils.isBlank(datotekePlovilFilterData.getDatoteka())){
			// The file name is a substring match, so input "report" becomes "%REPORT%".
			query.setParameter("datoteka", "%" + StringUtils.trimAndSetToUpperCase(marinaProxy.getLocale(), datotekePlovilFilterData.getDatoteka()) + "%");
		}
		if(!StringUtils.isBlank(datotekePlovilFilterData.getDocumenttype())){
			query.setParameter("documenttype", datotekePlovilFilterData.getDocumenttype());
		}
		if(!StringUtils.isBlank(datotekePlovilFilterData.getNntipprilogeType())){
			query.setParameter("nntipprilogeType", datotekePlovilFilterData.getNntipprilogeType());
		}
		if(datotekePlovilFilterData.getGrupa() != null){
			query.setParameter("grupa", datotekePlovilFilterData.getGrupa());
		}
		if(datotekePlovilFilterData.getStatus() != null){
			query.setParameter("status", datotekePlovilFilterData.getStatus());
		}
		if(!StringUtils.isBlank(datotekePlovilFilterData.getLatestByDocumenttype())) {
			query.setParameter("latestByDocumenttype", datotekePlovilFilterData.getLatestByDocumenttype());
		}
		return query;
	}

	/**
	 * The row is persisted before the file step because the file-system path uses
	 * getIdDatotekePlovil as the file id, so the id must already be set. Later changes to the
	 * reference or the bytes are written on flush, because the entity is managed by then.
	 */
	@Override
	public void insertDatotekePlovil(MarinaProxy marinaProxy, DatotekePlovil datotekePlovil){
		setDefaultDatotekePlovilValues(marinaProxy, datotekePlovil);
		datotekePlovil.setUserKreiranja(marinaProxy.getUser());
		datotekePlovil.setDatumKreiranja(utilsEJB.getCurrentDBLocalDateTime());
		em.persist(datotekePlovil);
		tryToSaveVesselFileToFileSystemOrTransformFileDataIfNeeded(datotekePlovil, true);
		// The inserted row is passed to actEJB.writeTableInsert only after its bytes have been
		// moved or transformed.
		actEJB.writeTableInsert(marinaProxy, datotekePlovil);
	}

	/**
	 * With no bytes there is nothing to store, resize or rename, so both the insert and update
	 * paths stop here.
	 */
	private void tryToSaveVesselFileToFileSystemOrTransformFileDataIfNeeded(DatotekePlovil datotekePlovil, boolean insert) {
		if(Utils.isNullOrEmpty(datotekePlovil.getDokument())) {
			return;
		}
		tryToSaveVesselFileToFileSystemOrTransformFileData(datotekePlovil, insert);
	}

	/**
	 * On insert, the file-system setting picks where the bytes go. On update, a record that
	 * already has a file reference has its current bytes written again under its id. Otherwise the
	 * zip entry is rebuilt only after a rename, and bytes sent with an unchanged name are kept as
	 * given.
	 */
	private void tryToSaveVesselFileToFileSystemOrTransformFileData(DatotekePlovil datotekePlovil, boolean insert) {
		if(insert) {
			if(settingsEJB.isUseFileSystemForFiles(false)) {
				saveVesselFileToFileSystem(datotekePlovil);
			}else {
				saveVesselFileToDatabase(datotekePlovil);
			}
		}else {
			if(StringUtils.isNotBlank(datotekePlovil.getFileReference())) {
				saveVesselFileToFileSystem(datotekePlovil);
			}else if(wasVesselFileNameChanged(datotekePlovil)) {
				updateVesselFileInDatabaseOnFilenameChange(datotekePlovil);
			}
		}
	}

	private void saveVesselFileToFileSystem(DatotekePlovil datotekePlovil) {
		// Zipped bytes are reduced to their first entry, while bytes that cannot be unzipped are
		// kept as they are. The file is stored under the DATOTEKE_PLOVIL folder with the record id
		// as its name.
		FileByteData fileData = FileUtils.unzipByteDataAndReturnFirstFileOrUnzippedFileOnFail(datotekePlovil.getDatoteka(), datotekePlovil.getDokument());
		fileData.setId(datotekePlovil.getIdDatotekePlovil().toString());
		try {
			FileCRUD.saveFile("DATOTEKE_PLOVIL", fileData);
			// The reference and the cleared bytes are set only after a successful save. If the
			// save throws, the error is logged and the record keeps its bytes in the database, as
			// they were handed in.
			datotekePlovil.setFileReference(datotekePlovil.getIdDatotekePlovil().toString());
			datotekePlovil.setDokument(null);
		} catch (InternalNRException e) {
			Logger.log(e);
		}
	}

	/**
	 * A missing view row counts as a change. Otherwise the names are compared after trimming and
	 * upper-casing, so "a.pdf" and " A.PDF " count as the same name.
	 */
	private boolean wasVesselFileNameChanged(DatotekePlovil datotekePlovil) {
		VDatotekePlovil originalVesselFile = utilsEJB.findEntity(VDatotekePlovil.class, datotekePlovil.getIdDatotekePlovil());
		if(Objects.isNull(originalVesselFile) || !StringUtils.areTrimmedUpperStrEql(originalVesselFile.getDatoteka(), datotekePlovil.getDatoteka())) {
			return true;
		}
		return false;
	}

	/**
	 * Images are stored resized through imageEJB, using tip as the format. All other types are
	 * zipped with the file name as the entry name, which is why a rename has to rebuild the zip.
	 */
	private void saveVesselFileToDatabase(DatotekePlovil datotekePlovil) {
		if (FileUtils.isFileExtensionOK(datotekePlovil.getTip(), FileType.IMAGE)) {
			byte[] resizedData = imageEJB.resizeImageByteData(datotekePlovil.getDokument(), datotekePlovil.getTip());
			datotekePlovil.setDokument(resizedData);
		}else {
			byte[] zippedData = FileUtils.zipFileByteData(new FileByteData(datotekePlovil.getDatoteka(), datotekePlovil.getDokument()));
			datotekePlovil.setDokument(zippedData);
		}
	}

	private void updateVesselFileInDatabaseOnFilenameChange(DatotekePlovil datotekePlovil) {
		// Images are stored as plain resized bytes with no entry name inside, so a rename leaves
		// them untouched.
		if (FileUtils.isFileExtensionOK(datotekePlovil.getTip(), FileType.IMAGE)) {
			return;
		}

		// Non-image files are stored zipped, so the zip entry is rebuilt under the new name
		FileByteData fileByteData = new FileByteData(datotekePlovil.getDatoteka(), datotekePlovil.getDokument());
		// The stored bytes are unzipped first, so the new zip holds the raw file under the new
		// name and not a zip nested inside another zip.
		fileByteData = fileByteData.getFileDataUnzipped();
		fileByteData.setFilename(datotekePlovil.getDatoteka());
		datotekePlovil.setDokument(FileUtils.zipFileByteData(fileByteData));
	}

	/**
	 * The change user and change time are stamped before the file step, and the entity is saved
	 * through utilsEJB.updateEntity afterwards, so the update carries both the stamps and any
	 * moved or rebuilt bytes.
	 */
	@Override
	public void updateDatotekePlovil(MarinaProxy marinaProxy, DatotekePlovil datotekePlovil){
		datotekePlovil.setUserSpremembe(marinaProxy.getUser());
		datotekePlovil.setDatumSpremembe(utilsEJB.getCurrentDBLocalDateTime());
		tryToSaveVesselFileToFileSystemOrTransformFileDataIfNeeded(datotekePlovil, false);
		utilsEJB.updateEntity(marinaProxy, datotekePlovil);
	}

	/**
	 * Only fills fields that are null or blank, so values the caller set are kept. Dates come from
	 * the database clock rather than the server's. The location is copied from the caller only
	 * when the record asks for it.
	 */
	@Override
	public void setDefaultDatotekePlovilValues(MarinaProxy marinaProxy, DatotekePlovil datotekePlovil){
		LocalDate dateNow = utilsEJB.getCurrentDBLocalDate();
		if(Objects.isNull(datotekePlovil.getNnlocationId()) && datotekePlovil.isAssignDefaultLocation()) {
			datotekePlovil.setNnlocationId(marinaProxy.getLocationId());
		}
		if(StringUtils.isBlank(datotekePlovil.getAvtor())){
			datotekePlovil.setAvtor(marinaProxy.getUser());
		}
		if(Objects.isNull(datotekePlovil.getDatum())){
			datotekePlovil.setDatum(dateNow);
		}
		if(StringUtils.isBlank(datotekePlovil.getIssuer())){
			datotekePlovil.setIssuer(marinaProxy.getUser());
		}
		if(Objects.isNull(datotekePlovil.getDateissue())){
			datotekePlovil.setDateissue(dateNow);
		}
		if(Objects.isNull(datotekePlovil.getStatus())){
			datotekePlovil.setStatus(DatotekePlovil.DatotekePlovilStatusType.CREATED.getCode());
		}
		if(StringUtils.isBlank(datotekePlovil.getValid())){
			datotekePlovil.setValid(YesNoKey.YES.engVal());
		}
		// The sequence number is the vessel's highest one plus one, so a vessel whose last file is
		// 4 gets 5. Without a vessel id, the sequence stays empty.
		if(Objects.isNull(datotekePlovil.getZaporedna()) && Objects.nonNull(datotekePlovil.getId())){
			datotekePlovil.setZaporedna(getLastZaporednaFromDatotekePlovilById(datotekePlovil.getId()) + 1);
		}
	}

	/**
	 * New entries do not persist the object that was passed in. insertFileComment builds a fresh
	 * record from its file source and metadata, while existing entries are updated in place.
	 */
	@Override
	public void checkAndInsertOrUpdateDatotekePlovil(MarinaProxy marinaProxy, DatotekePlovil datotekePlovil) throws IrmException {
		checkDatotekePlovil(marinaProxy, datotekePlovil);
		if(datotekePlovil.isNewEntry()){
			insertFileComment(marinaProxy, datotekePlovil, datotekePlovil.getDokumentFile(), datotekePlovil.getFileByteData(), datotekePlovil.getDatoteka());
		}else{
			updateDatotekePlovil(marinaProxy, datotekePlovil);
		}
	}

	private void checkDatotekePlovil(MarinaProxy marinaProxy, DatotekePlovil datotekePlovil) throws CheckException {
		// A new entry needs at least one byte source: a File, a FileByteData or raw document
		// bytes. The error message is built from the caller's translations.
		if(datotekePlovil.isNewEntry() && Objects.isNull(datotekePlovil.getDokumentFile()) && Objects.isNull(datotekePlovil.getFileByteData()) && Objects.isNull(datotekePlovil.getDokument())) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("FILE_NS")));
		}
	}

	/**
	 * Builds and inserts a record from uploaded bytes. tip is the upper-cased extension, so
	 * "scan.pdf" gives "PDF" and a name with no extension gives an empty string. The document type
	 * becomes the code found for the enum value, or null when no code row exists.
	 */
	@Override
	public void insertDatotekePlovilFromFileByteData(MarinaProxy marinaProxy, Long nnlocationId, Long idPlovila, Long idPogodbe, Nntippriloge.TipPrilogeType documentType, FileByteData fileByteData, LocalDate expiryDate){
		DatotekePlovil datotekePlovil = new DatotekePlovil();
		datotekePlovil.setNnlocationId(nnlocationId);
		datotekePlovil.setId(idPlovila);
		datotekePlovil.setIdPogodbe(idPogodbe);
		datotekePlovil.setDokument(fileByteData.getFileData());
		datotekePlovil.setDatoteka(fileByteData.getFilename());
		datotekePlovil.setTip(FilenameUtils.getExtension(fileByteData.getFilename()).toUpperCase());
		datotekePlovil.setDocumenttype(getDocumentTypeCodeFromType(documentType));
		datotekePlovil.setExpiryDate(expiryDate);
		insertDatotekePlovil(marinaProxy, datotekePlovil);
	}

	/**
	 * The bytes come from fileByteData first, then from file. When both are null, they come from
	 * vesselFile's own name and bytes. vesselFile only supplies metadata and is never persisted
	 * itself; a new record copies its metadata and is inserted instead.
	 */
	@Override
	public void insertFileComment(MarinaProxy marinaProxy, DatotekePlovil vesselFile, File file, FileByteData fileByteData, String newBaseFileName) throws IrmException {
		if(Objects.isNull(fileByteData) && Objects.isNull(file)) {
			fileByteData = new FileByteData(vesselFile.getDatoteka(), vesselFile.getDokument());
		}
		String filename = Objects.nonNull(fileByteData) ? fileByteData.getFilename() : file.getName();
		String extension = FilenameUtils.getExtension(filename);
		// The sequence is computed here and set on the new record, so
		// setDefaultDatotekePlovilValues sees it is filled and does not count it again.
		Integer lastZaporednaIncByOne = getLastZaporednaFromDatotekePlovilById(vesselFile.getId()) + 1;
		String datoteka = new String(filename);
		// A base name renames the file with the sequence number: base "Insurance", sequence 3 and
		// extension "pdf" give "Insurance-3.pdf". A blank base name keeps the original file name.
		if(!StringUtils.isBlank(newBaseFileName)) {
			datoteka = new StringBuilder(newBaseFileName).append("-").append(lastZaporednaIncByOne).append(".").append(extension).toString();
		}
		DatotekePlovil datotekePlovil = new DatotekePlovil();
		datotekePlovil.setZaporedna(lastZaporednaIncByOne);
		datotekePlovil.setDatoteka(datoteka);
		datotekePlovil.setDokument(Objects.nonNull(fileByteData) ? fileByteData.getFileData() : FileUtils.convertFileToByteArrayWithoutException(file));
		datotekePlovil.setTip(extension.toUpperCase());
		datotekePlovil.setId(vesselFile.getId());
		datotekePlovil.setGrupa(vesselFile.getGrupa());
		datotekePlovil.setKomentar(vesselFile.getKomentar());
		datotekePlovil.setDocumenttype(vesselFile.getDocumenttype());
		datotekePlovil.setIssuer(vesselFile.getIssuer());
		datotekePlovil.setDateissue(vesselFile.getDateissue());
		datotekePlovil.setExpiryDate(vesselFile.getExpiryDate());
		datotekePlovil.setValid(vesselFile.getValid());
		insertDatotekePlovil(marinaProxy, datotekePlovil);
		// The e-mail is queued with the new record's id, which is only available after
		// insertDatotekePlovil has persisted it. This happens only for the portal and only when
		// the upload setting is on.
		if(marinaProxy.isMarinaMasterPortal() && settingsEJB.isPortalSendEmailOnFileUpload(true)) {
			emailTemplateCallerEJB.insertEmailsToSendOnUserExecution(marinaProxy, EmailTemplateType.PORTAL_UPLOAD_DOCUMENT.getCode(), datotekePlovil.getIdDatotekePlovil());
		}
	}

	@Override
	public List<DatotekePlovil> getAllVesselFilesByIdAndGroup(Long id, Long grupa) {
		TypedQuery<DatotekePlovil> query =
				em.createNamedQuery("DatotekePlovil.getAllByIdAndGrupaOrderedByZaporedna", DatotekePlovil.class);
		query.setParameter("id", id);
		// A null group is treated as group 0, so callers without a group get the files of group 0
		// and not the files of every group.
		query.setParameter("grupa", grupa == null ? 0L : grupa);
		return query.getResultList();
	}

	@Override
	public List<DatotekePlovil> getAllVesselFilesForBoatsByDocumentType(List<Long> idPlovilaList, Nntippriloge.TipPrilogeType documentType) {
		TypedQuery<DatotekePlovil> query = em.createNamedQuery("DatotekePlovil.getAllActiveValidByDocumentTypeTypeAndIdPlovilaList", DatotekePlovil.class);
		query.setParameter("idPlovilaList", idPlovilaList);
		query.setParameter("documentTypeType", documentType.getCode());
		return query.getResultList();
	}

	@Override
	public List<DatotekePlovil> getAllVesselPhotos(Long idPlovila) {
		TypedQuery<DatotekePlovil> query =
				em.createNamedQuery("DatotekePlovil.getBoatPhotoByIdPlovilaAndActive", DatotekePlovil.class);
		query.setParameter("vesselId", idPlovila);
		return query.getResultList();
	}

	/**
	 * Returns the data of the first row from getAllVesselPhotos, or null when the vessel has no
	 * photos. Which photo is first depends on the named query's ordering.
	 */
	@Override
	public FileByteData getLastBoatPhoto(Long idPlovila) {
		FileByteData boatPhotoData = null;
		List<DatotekePlovil> photoList = getAllVesselPhotos(idPlovila);
		if(Utils.isNotNullOrEmpty(photoList)) {
			DatotekePlovil photo = photoList.get(0);
			boatPhotoData = photo.getFileData();
		}
		return boatPhotoData;
	}

	@Override
	public DatotekePlovil getLastActiveBoatFileByIdPogodbeAndDocumentType(Long idPogodbe, Nntippriloge.TipPrilogeType documentType) {
		TypedQuery<DatotekePlovil> query =
				em.createNamedQuery("DatotekePlovil.getAllActiveAndValidByDocumentTypeAndIdPogodbe", DatotekePlovil.class);
		query.setParameter("idPogodbe", idPogodbe);
		query.setParameter("documentTypeType", documentType.getCode());
		// Returns the first matching row, or null when the contract has no file of that type.
		return QueryUtils.getFirstResultOrNull(query);
	}

	/**
	 * Builds an unsaved template for a dock-walk file: vessel id, the dock-walk group from the
	 * settings, the DOCKWALK type code, and the current user and date as the issuer and issue
	 * date. Nothing is persisted here.
	 */
	@Override
	public DatotekePlovil getDatotekePlovilForDockWalk(MarinaProxy marinaProxy, Long idPlovila) {
		DatotekePlovil datotekePlovil = new DatotekePlovil();
		datotekePlovil.setId(idPlovila);
		datotekePlovil.setGrupa(settingsEJB.getDockwalkFileGroup(true));
		datotekePlovil.setDocumenttype(Nntippriloge.TipPrilogeType.DOCKWALK.getCode());
		datotekePlovil.setIssuer(marinaProxy.getUser());
		datotekePlovil.setDateissue(utilsEJB.getCurrentDBLocalDate());
		return datotekePlovil;
	}

	@Override
	public Integer getLastZaporednaFromDatotekePlovilById(Long idPlovila) {
		try {
			// Reads only the first row of the getLastBySequence query, whose sequence number is
			// taken as the highest one. A vessel with no files gives 0, so its first file gets
			// number 1.
			TypedQuery<DatotekePlovil> query = em.createNamedQuery("DatotekePlovil.getLastBySequence", DatotekePlovil.class).setFirstResult(0).setMaxResults(1);
			query.setParameter("vesselId", idPlovila);
			List<DatotekePlovil> resultList = query.getResultList();
			return resultList.isEmpty() ? 0 : resultList.get(0).getZaporedna();
		} catch (Exception e) {
			return QueryUtils.getSingleResultOrNull(em.createNamedQuery("DatotekePlovil.getMaxId", Integer.class)
					.setParameter("vesselId", idPlovila));
		}
	}

	@Override
	public boolean doesAnyActiveValidFileExistForVessel(Long idPlovila) {
		TypedQuery<Long> query = em.createNamedQuery("DatotekePlovil.countAllActiveValidByIdPlovila", Long.class);
		query.setParameter("idPlovila", idPlovila);
		// A null count is treated as zero, so the method returns true only when at least one
		// matching row is counted.
		if(NumberUtils.zeroIfNull(QueryUtils.getSingleResultOrNull(query)) > 0L) {
			return true;
		}
		return false;
	}

	/**
	 * Turns an attachment-type enum into the code used in documenttype by reading the single code
	 * table row for that type. Returns null when no row matches.
	 */
	@Override
	public String getDocumentTypeCodeFromType(Nntippriloge.TipPrilogeType documentType) {
		TypedQuery<Nntippriloge> query = em.createNamedQuery("Nntippriloge.getAllByType", Nntippriloge.class);
		query.setParameter("type", documentType.getCode());
		Nntippriloge tipPriloge = QueryUtils.getSingleResultOrNull(query);
		return Objects.nonNull(tipPriloge) ? tipPriloge.getSifra() : null;
	}

	/**
	 * A soft delete: only the status changes, and the change goes through updateDatotekePlovil, so
	 * the change user and time are stamped and the file step runs. An id with no record is
	 * ignored.
	 */
	@Override
	public void markVesselFileAsDeleted(MarinaProxy marinaProxy, Long idDatotekePlovil) throws IrmException {
		DatotekePlovil datotekePlovil = utilsEJB.findEntity(DatotekePlovil.class, idDatotekePlovil);
		if(datotekePlovil == null) {
			return;
		}
		datotekePlovil.setStatus(DatotekePlovil.DatotekePlovilStatusType.DELETED.getCode());
		updateDatotekePlovil(marinaProxy, datotekePlovil);
	}

	@Override
	public void markVesselFilesAsDeleted(MarinaProxy marinaProxy, List<Long> idDatotekePlovilList) throws IrmException {
		// A null or empty list does nothing. Each id is then marked through its own lookup and
		// update.
		if(Utils.isNullOrEmpty(idDatotekePlovilList)) {
			return;
		}
		for(Long idDatotekePlovil : idDatotekePlovilList) {
			markVesselFileAsDeleted(marinaProxy, idDatotekePlovil);
		}
	}

	/**
	 * Returns the file types checked for missing files for which the vessel has no matching row.
	 * An empty list means either no types are checked or nothing is missing.
	 */
	@Override
	public List<Nntippriloge> getMissingFilesForBoat(MarinaProxy marinaProxy, Long idPlovila) {
		List<Nntippriloge> fileTypes = vesselFileTypeEJB.getAllActiveBoatFileTypesForMissingFileCheck();
		if(Utils.isNullOrEmpty(fileTypes)) {
			return Collections.emptyList();
		}

		return fileTypes.stream()
				.filter(f -> isAnyBoatFileMissingByType(marinaProxy, idPlovila, f))
				.collect(Collectors.toList());
	}

	/**
	 * Counts through the same filter as the search screens. Because status is left null, only rows
	 * with status 0 or no status count, so files marked with another status are still reported as
	 * missing.
	 */
	private boolean isAnyBoatFileMissingByType(MarinaProxy marinaProxy, Long idPlovila, Nntippriloge fileType) {
		VDatotekePlovil datotekePlovilFilterData = new VDatotekePlovil();
		datotekePlovilFilterData.setId(idPlovila);
		datotekePlovilFilterData.setDocumenttype(fileType.getSifra());
		LocalDate currentDate = utilsEJB.getCurrentDBLocalDate();
		// The type's from and to texts are read relative to the current database date by
		// DateParseUtils.parseDate. Since the to date becomes the next midnight in the binder, the
		// whole to day is included.
		if(StringUtils.isNotBlank(fileType.getMissingFileCheckDateFrom())) {
			datotekePlovilFilterData.setDateCreatedFrom(DateParseUtils.parseDate(currentDate, fileType.getMissingFileCheckDateFrom()));
		}
		if(StringUtils.isNotBlank(fileType.getMissingFileCheckDateTo())) {
			datotekePlovilFilterData.setDateCreatedTo(DateParseUtils.parseDate(currentDate, fileType.getMissingFileCheckDateTo()));
		}
		if(getDatotekePlovilFilterResultsCount(marinaProxy, datotekePlovilFilterData) == 0L) {
			return true;
		}
		return false;
	}

	/**
	 * Handles at most 1000 rows of the named query per call. Each moved row loses its bytes, so
	 * calling again reaches the rows that are left. A row whose save fails is logged and stays as
	 * it was.
	 */
	@Override
	public void transferAllVesselFilesFromDatabaseToFileSystem() {
		List<DatotekePlovil> datotekePlovil = em.createNamedQuery("DatotekePlovil.getAllByNonNullDokument", DatotekePlovil.class)
				.setFirstResult(0).setMaxResults(1000).getResultList();
		for(DatotekePlovil datotekaPlovila: datotekePlovil) {
			FileByteData existingFileData = getExistingVesselFileData(datotekaPlovila);
			try {
				saveExistingVesselFileDataToFileSystemAndUpdateVesselFile(existingFileData, datotekaPlovila);
			}catch(InternalNRException e) {
				Logger.log(e);
			}
		}
	}

	private FileByteData getExistingVesselFileData(DatotekePlovil datotekaPlovila) {
		// Zipped bytes give their first entry and other bytes are kept as they are. The record id
		// becomes the file id, so the stored file and fileReference point to the same name.
		FileByteData existingFileData = 
				FileUtils.unzipByteDataAndReturnFirstFileOrUnzippedFileOnFail(datotekaPlovila.getDatoteka(), datotekaPlovila.getDokument());
		existingFileData.setId(datotekaPlovila.getIdDatotekePlovil().toString());
		return existingFileData;
	}

	/**
	 * The save runs first; if it throws, the record is not changed or merged. After a successful
	 * save, the bytes are cleared and the reference is merged back into the database.
	 */
	private void saveExistingVesselFileDataToFileSystemAndUpdateVesselFile(FileByteData existingFileData, DatotekePlovil datotekaPlovila) throws InternalNRException {
		FileCRUD.saveFile("DATOTEKE_PLOVIL", existingFileData);
		datotekaPlovila.setFileReference(datotekaPlovila.getIdDatotekePlovil().toString());
		datotekaPlovila.setDokument(null);
		em.merge(datotekaPlovila);
	}
}
