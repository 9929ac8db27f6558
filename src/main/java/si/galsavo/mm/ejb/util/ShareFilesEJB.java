/*
 * Stores files shared between servers as ShareFiles rows and tracks, per server name, which
 * version of each row a server has written to its own disk. Writers call the
 * checkAndInsertOrUpdateShareFiles overloads, which do nothing while the SHARE_FILES_WITH_SERVERS
 * setting is off. Otherwise a new row is inserted and then its bytes are processed, while an
 * existing row has its bytes processed before the update. Readers call checkShareFilesCopy, which
 * compares the row's change date with the ShareFilesCopy for this server. On a mismatch it writes
 * the file into the report or deployments directory and records the copy.
 */
package si.galsavo.mm.ejb.util;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Objects;

import javax.ejb.EJB;
import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.apache.commons.io.FilenameUtils;

import si.galsavo.common.data.FileByteData;
import si.galsavo.common.enums.FileType;
import si.galsavo.common.utils.FileUtils;
import si.galsavo.common.utils.Logger;
import si.galsavo.common.utils.Utils;
import si.galsavo.mm.ejb.ActEJBLocal;
import si.galsavo.mm.ejb.SettingsEJBLocal;
import si.galsavo.mm.ejb.email.EmailTemplateCallerEJB;
import si.galsavo.mm.ejb.file.FileDataEJB;
import si.galsavo.mm.entities.ShareFiles;
import si.galsavo.mm.entities.ShareFiles.FileShareType;
import si.galsavo.mm.entities.ShareFilesCopy;
import si.galsavo.mm.enums.SNastavitveNaziv;
import si.galsavo.mm.exceptions.InternalNRException;
import si.galsavo.mm.exceptions.IrmException;
import si.galsavo.mm.util.FileCRUD;
import si.galsavo.mm.util.QueryUtils;
import si.galsavo.mm.utils.data.MarinaProxy;

@Stateless
@LocalBean
public class ShareFilesEJB implements ShareFilesEJBLocal {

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
	@EJB
	private EmailTemplateCallerEJB emailTemplateCallerEJB;
	@EJB
	private FileDataEJB fileDataEJB;


	/**
	 * Inserts first so the row exists before its data is processed, because the file system path
	 * names the file and its reference after the row's id.
	 */
	public void insertShareFiles(MarinaProxy marinaProxy, ShareFiles shareFiles) {
		utilsEJB.insertEntity(marinaProxy, shareFiles);
		tryToSaveShareFilesToFileSystemOrTransformFileDataIfNeeded(shareFiles, true);
	}

	/**
	 * Processes the data before updating, so the persisted row carries either the transformed data
	 * or, after a file system save, a cleared data field plus a file reference.
	 */
	public void updateShareFiles(MarinaProxy marinaProxy, ShareFiles shareFiles) {
		tryToSaveShareFilesToFileSystemOrTransformFileDataIfNeeded(shareFiles, false);
		utilsEJB.updateEntity(marinaProxy, shareFiles);
	}
	
	@Override
	public void checkAndInsertOrUpdateShareFiles(MarinaProxy marinaProxy, ShareFiles shareFiles) {
		if(!settingsEJB.getMarinaMarinaBooleanSetting(SNastavitveNaziv.SHARE_FILES_WITH_SERVERS)) {
			return;
		}

		if(shareFiles.isNewEntry()) {
			insertShareFiles(marinaProxy, shareFiles);
		} else {
			updateShareFiles(marinaProxy, shareFiles);
		}
	}
	
	@Override
	public void checkAndInsertOrUpdateShareFiles(MarinaProxy marinaProxy, String fileType, String filename, byte[] filedata, Long idPorocila) {
		if(!settingsEJB.getMarinaMarinaBooleanSetting(SNastavitveNaziv.SHARE_FILES_WITH_SERVERS)) {
			return;
		}
		
		// Strips any directory part, so a path ending in report.pdf is stored and looked up as
		// report.pdf only.
		filename = FilenameUtils.getName(filename);
		ShareFiles shareFiles = getShareFiles(fileType, filename, idPorocila);
		if(Objects.isNull(shareFiles)) {
			// New rows take the passed fileType, or REPORT when none is given.
			shareFiles = new ShareFiles();
			shareFiles.setIdPorocila(idPorocila);
			shareFiles.setFilename(filename);
			shareFiles.setFileType(Objects.nonNull(fileType) ? fileType : FileShareType.REPORT.getCode());
		}

		shareFiles.setFiledata(filedata);
		shareFiles.setDateChange(utilsEJB.getCurrentDBLocalDateTime());
		shareFiles.setUserChange(marinaProxy.getUser());
		this.checkAndInsertOrUpdateShareFiles(marinaProxy, shareFiles);
	}
	
	/**
	 * A non-null idPorocila selects the report query, and fileType is then ignored. Either way
	 * only the first match is used, and null means no row.
	 */
	private ShareFiles getShareFiles(String fileType, String filename, Long idPorocila) {
		if (Objects.nonNull(idPorocila)) {
			return QueryUtils.getFirstResultOrNull(
					em.createNamedQuery("ShareFiles.getByIdPorocilaAndFileName", ShareFiles.class)
					.setParameter("idPorocila", idPorocila)
					.setParameter("filename", filename));
		}
		return QueryUtils.getFirstResultOrNull(
				em.createNamedQuery("ShareFiles.getByFilenameAndFileType", ShareFiles.class)
				.setParameter("fileType", fileType)
				.setParameter("filename", filename));
	}
	
	
	private void tryToSaveShareFilesToFileSystemOrTransformFileDataIfNeeded(ShareFiles shareFiles, boolean insert) {
		// Null or empty data is neither stored nor transformed, so such rows are persisted as they
		// are.
		if(Utils.isNullOrEmpty(shareFiles.getFiledata())) {
			return;
		}
		tryToSaveShareFilesToFileSystemOrTransformFileData(shareFiles, insert);
	}
	
	private void tryToSaveShareFilesToFileSystemOrTransformFileData(ShareFiles shareFiles, boolean insert) {
		// On insert the setting picks file system or database storage. On update, a row with an id
		// goes to the file system, and the filename-change branch runs only when
		// wasShareFilesNameChanged reports a change.
		if(insert) {
			if(settingsEJB.isUseFileSystemForFiles(false)) {
				saveShareFilesToFileSystem(shareFiles);
			} else {
				saveShareFilesToDatabase(shareFiles);
			}
		} else {
			if(Objects.nonNull(shareFiles.getIdShareFiles())) {
				saveShareFilesToFileSystem(shareFiles);
			} else if(this.wasShareFilesNameChanged(shareFiles)) {
				updateShareFilesInDatabaseOnFilenameChange(shareFiles);
			}
		}
	}
	
	private void saveShareFilesToFileSystem(ShareFiles shareFiles) {
		// Unzips the stored bytes and keeps the first entry, or keeps the bytes as they are when
		// unzipping fails. The file is then saved in the SHARE_FILES area under the row's id as
		// its name.
		FileByteData fileData = FileUtils.unzipByteDataAndReturnFirstFileOrUnzippedFileOnFail(shareFiles.getFilename(), shareFiles.getFiledata());
		fileData.setId(shareFiles.getIdShareFiles().toString());
		try {
			FileCRUD.saveFile("SHARE_FILES", fileData);
			shareFiles.setFileReference(shareFiles.getIdShareFiles().toString());
			// Data is cleared only after a successful save, so the row then holds just the
			// reference. On InternalNRException the error is logged and the data stays on the row.
			shareFiles.setFiledata(null);
		} catch (InternalNRException e) {
			Logger.log(e);
		}
	}
	
	private boolean wasShareFilesNameChanged(ShareFiles shareFilesUpdate) {
		return false;
	}
	
	private void saveShareFilesToDatabase(ShareFiles shareFiles) {
		// Image data is resized and kept unzipped, and any other data is zipped under its file
		// name. updateShareFilesInDatabaseOnFilenameChange relies on this split.
		if(FileUtils.isFileExtensionOK(FilenameUtils.getExtension(shareFiles.getFilename()), FileType.IMAGE)) {
			byte[] resizedData = imageEJB.resizeImageByteData(shareFiles.getFiledata(), FilenameUtils.getExtension(shareFiles.getFilename()));
			shareFiles.setFiledata(resizedData);
		} else {
			byte[] zippedData = FileUtils.zipFileByteData(new FileByteData(shareFiles.getFilename(), shareFiles.getFiledata()));
			shareFiles.setFiledata(zippedData);
		}
	}
	
	private void updateShareFilesInDatabaseOnFilenameChange(ShareFiles shareFiles) {
		if(FileUtils.isFileExtensionOK(FilenameUtils.getExtension(shareFiles.getFilename()), FileType.IMAGE)) {
			// image is not in zip format
		} else {
			// Unzips the stored data, renames the entry to the current filename and zips it again,
			// so the entry name matches the row.
			FileByteData fileByteData = new FileByteData(shareFiles.getFilename(), shareFiles.getFiledata());
			fileByteData = fileByteData.getFileDataUnzipped();
			fileByteData.setFilename(shareFiles.getFilename());
			shareFiles.setFiledata(FileUtils.zipFileByteData(fileByteData));
		}
	}
	
	public void insertShareFilesCopy(MarinaProxy marinaProxy, ShareFilesCopy shareFilesCopy) {
		utilsEJB.insertEntity(marinaProxy, shareFilesCopy);
	}

	public void updateShareFilesCopy(MarinaProxy marinaProxy, ShareFilesCopy shareFilesCopy) {
		utilsEJB.updateEntity(marinaProxy, shareFilesCopy);
	}
	
	@Override
	public void checkAndInsertOrUpdateShareFilesCopy(MarinaProxy marinaProxy, ShareFilesCopy shareFilesCopy) {
		// Unlike the ShareFiles methods, this runs whatever the sharing setting is.
		if(shareFilesCopy.isNewEntry()) {
			insertShareFilesCopy(marinaProxy, shareFilesCopy);
		} else {
			updateShareFilesCopy(marinaProxy, shareFilesCopy);
		}
	}
	@Override
	public void checkShareFilesCopy(MarinaProxy marinaProxy, String fileType, String filename, Long idPorocila) throws IrmException {
		if(!settingsEJB.getMarinaMarinaBooleanSetting(SNastavitveNaziv.SHARE_FILES_WITH_SERVERS)) {
			return;
		}
		// The filename is used as passed here, without stripping a directory part as the writer
		// overload does.
		ShareFiles shareFiles = getShareFiles(fileType, filename, idPorocila);
		if(Objects.nonNull(shareFiles)) {
			// Read before the check so that an existing copy row is updated rather than
			// duplicated.
			ShareFilesCopy shareFilesCopy = getShareFilesCopy(shareFiles);
			if(!this.checkShareFilesCopy(marinaProxy, shareFiles)) {
				// The file is written to disk before the copy row is stored. If the write throws
				// IrmException, no copy is recorded and the next call tries again.
				saveShareFilesToServer(shareFiles);
				if(Objects.isNull(shareFilesCopy)) {
					shareFilesCopy = new ShareFilesCopy();
					shareFilesCopy.setComputerName(Utils.getServerName());
					shareFilesCopy.setIdShareFiles(shareFiles.getIdShareFiles());
				}
				// The copy takes the row's change date, which is the value the equality check
				// compares next time.
				shareFilesCopy.setDateChange(shareFiles.getDateChange());
				checkAndInsertOrUpdateShareFilesCopy(marinaProxy, shareFilesCopy);
			}
		}
	}
	
	public boolean checkShareFilesCopy(MarinaProxy marinaProxy, ShareFiles shareFiles) {
		// A row without an id counts as not copied.
		if(Objects.isNull(shareFiles) || Objects.isNull(shareFiles.getIdShareFiles())) {
			return false;
		}
		ShareFilesCopy shareFilesCopy = getShareFilesCopy(shareFiles);
		// Counts as current only when this server's copy has exactly the same change date; an
		// older or a newer date both count as stale.
		if(Objects.nonNull(shareFilesCopy) && shareFilesCopy.getDateChange().equals(shareFiles.getDateChange())) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * Keyed by row id and the name of the server running this code, so each server keeps its own
	 * copy record.
	 */
	private ShareFilesCopy getShareFilesCopy(ShareFiles shareFiles) {
		return QueryUtils.getFirstResultOrNull(
				em.createNamedQuery("ShareFilesCopy.getByIdShareFilesAndComputerName", ShareFilesCopy.class)
				.setParameter("idShareFiles", shareFiles.getIdShareFiles())
				.setParameter("computerName", Utils.getServerName()));
	}
	
	private void saveShareFilesToServer(ShareFiles shareFiles) throws IrmException {
		if(Objects.isNull(shareFiles.getFileData())) {
			return;
		}
		// DEPLOYMENTS goes to the deployments path, and REPORT and any other type go to the report
		// path.
		FileShareType type = FileShareType.fromCode(shareFiles.getFileType());
		String directory;
		switch (type) {
		case REPORT:
			directory = Utils.getReportPath();
			break;
		case DEPLOYMENTS:
			directory = Utils.getDeploymentsPath();
			break;
		default:
			directory = Utils.getReportPath();
			break;
		}
		FileByteData fileByteData = shareFiles.getFileData();
		if(Objects.nonNull(fileByteData)) {
			Path path = Paths.get(directory);
			try {
				// Creates the directory tree on first use. The file is written under its own file
				// name and replaces any existing file.
				if (Files.notExists(path)) {
					path = Files.createDirectories(path);
				}
				path = path.resolve(fileByteData.getFilename());
				Files.write(path, fileByteData.getFileData());
			} catch (IOException e) {
				// I/O failures are rethrown as IrmException carrying only the message.
				throw new IrmException(e.getMessage());
			} 
		}
	}
	
}
