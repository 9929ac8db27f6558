/*
 * Provides input checks shared by file stores, plus storage on local disk for files keyed by a
 * numeric id. A file is saved under main directory / lower-cased folder / thousand-wide id range /
 * "<id>.<extension>". Lookup and delete search that range directory for a file whose name before
 * the first dot equals the id. The main directory comes from a static settings field or, when that
 * is blank, from the server path plus "files".
 */
package si.galsavo.mm.util;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Objects;
import java.util.Optional;
import java.util.stream.Stream;

import org.apache.commons.io.FilenameUtils;

import si.galsavo.common.data.FileByteData;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.common.utils.Utils;
import si.galsavo.mm.ejb.SettingsEJB;
import si.galsavo.mm.exceptions.InternalNRException;

public abstract class BaseFileCRUD {

	/**
	 * Takes the part of the file name before the first dot: "40579.pdf" gives "40579" and
	 * "a.tar.gz" gives "a". Names without a dot, such as range directories, give null and so never
	 * match an id.
	 */
	private String getFileIdFromPath(Path path) {
		if(Objects.isNull(path.getFileName()) || !path.getFileName().toString().contains(".")) {
			return null;
		}
		String fileNameStr = path.getFileName().toString();
		return fileNameStr.substring(0, fileNameStr.indexOf("."));
	}

	protected void checkFolderNameInput(String folderName) throws InternalNRException {
		if (StringUtils.isBlank(folderName)) {
			throw new InternalNRException("Folder name must be specified");
		}
	}

	protected void checkFileIdInput(String fileId) throws InternalNRException {
		if (StringUtils.isBlank(fileId)) {
			throw new InternalNRException("File id must be specified");
		}
		// getFolderNameForFileById depends on this check, because it unboxes the extracted Long.
		if (Objects.isNull(StringUtils.extractLongFromString(fileId))) {
			throw new InternalNRException("File id must be number");
		}
	}

	protected void checkFileDataInput(FileByteData fileData) throws InternalNRException {
		if (Objects.isNull(fileData)) {
			throw new InternalNRException("File data must be specified");
		}
		checkFileIdInput(fileData.getId());
		if (StringUtils.isBlank(fileData.getFilename())) {
			throw new InternalNRException("File name must be specified");
		}
	}

	/**
	 * Wraps IOException in InternalNRException; returns null when the folder or file does not
	 * exist.
	 */
	protected FileByteData tryToGetFileByteDataByFileId(String folderName, String fileId) throws InternalNRException {
		FileByteData fileData = null;
		try {
			fileData = getFileByteDataByFileId(folderName, fileId);
		} catch (IOException e) {
			throw new InternalNRException(e.getMessage());
		}
		return fileData;
	}

	private FileByteData getFileByteDataByFileId(String folderName, String fileId) throws IOException {
		Path filePath = getPathToFileByFileId(folderName, fileId);
		return Objects.nonNull(filePath) ? new FileByteData(filePath.getFileName().toString(), Files.readAllBytes(filePath)) : null;
	}
	
	private Path getPathToFileByFileId(String folderName, String fileId) throws IOException {
		// Lower-cases the folder name exactly as saving does, so lookups find the file whatever
		// case the caller uses.
		Path fileFolderPath = Paths.get(getPathToMainFilesDirectory(), folderName.toLowerCase(), getFolderNameForFileById(fileId));
		if(Files.notExists(fileFolderPath)) {
			return null;
		}
		// A depth of 2 searches the range directory and one level below it; the id comparison is
		// trimmed and case-insensitive. The stream is closed explicitly because Files.find keeps
		// directory handles open.
		Stream<Path> pathStream = Files.find(fileFolderPath, 2, (path, attr) -> StringUtils.areTrimmedUpperStrEql(getFileIdFromPath(path), fileId));
		Optional<Path> filePathOpt = pathStream.findAny();
		pathStream.close();
		return filePathOpt.isPresent() ? filePathOpt.get() : null;
	}
	
	private String getPathToMainFilesDirectory() {
		// A non-blank static setting always takes precedence over the server-path default.
		String pathFromSettings = SettingsEJB.filesMainPathStatic;
		if(StringUtils.isNotBlank(pathFromSettings)) {
			return pathFromSettings;
		}
		return new StringBuilder(String.valueOf(Utils.getServerPath())).append(File.separator)
				.append("files").toString();
	}

	private String getFolderNameForFileById(String fileIdStr) {
		Long fileId = StringUtils.extractLongFromString(fileIdStr);
		long boundDivision = (fileId / 1000); //get 40 from 40579 file id
		long lowerBound = boundDivision * 1000; //get 40000
		long upperBound = (boundDivision + 1) * 1000; //get 41000
		return new StringBuilder(String.valueOf(lowerBound)).append("-").append(upperBound).toString(); //40000-41000
	}

	protected void tryToCreatePathToFileAndSaveIt(String folderName, FileByteData fileData) throws InternalNRException {
		try {
			 createPathToFileAndSaveIt(folderName, fileData);
		} catch (IOException e) {
			throw new InternalNRException(e.getMessage());
		}
		
	}

	private void createPathToFileAndSaveIt(String folderName, FileByteData fileData) throws IOException {
		//create path for file
		String fileFolderName = getFolderNameForFileById(fileData.getId());
		Path path = Paths.get(getPathToMainFilesDirectory(), folderName.toLowerCase(), fileFolderName);
		if(Files.notExists(path)) {
			path = Files.createDirectories(path);
		}
		// For id "40579" and file name "report.pdf", this writes "40579.pdf" inside "40000-41000".
		// A name without an extension gives "40579.", which getFileIdFromPath still reads as
		// "40579".
		path = path.resolve(new StringBuilder(String.valueOf(fileData.getId())).append(".").append(FilenameUtils.getExtension(fileData.getFilename())).toString());
		// With default options, Files.write creates the file or truncates an existing one of the
		// same name.
		Files.write(path, fileData.getFileData());
	}
	
	protected void tryToGetPathToFileAndDeleteIt(String folderName, String fileId) throws InternalNRException {
		try {
			getPathToFileAndDeleteIt(folderName, fileId);
		} catch (IOException e) {
			throw new InternalNRException(e.getMessage());
		}
	}
	
	private void getPathToFileAndDeleteIt(String folderName, String fileId) throws IOException {
		Path filePath = getPathToFileByFileId(folderName, fileId);
		if(Objects.nonNull(filePath)) {
			// Deletes only the first match that Files.find returns.
			Files.deleteIfExists(filePath);
		}
	}

}
