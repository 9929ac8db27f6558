package si.galsavo.common.utils;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import org.apache.commons.compress.archivers.ArchiveEntry;
import org.apache.commons.compress.archivers.ArchiveException;
import org.apache.commons.compress.archivers.ArchiveInputStream;
import org.apache.commons.compress.archivers.ArchiveStreamFactory;
import org.apache.commons.io.FilenameUtils;

import si.galsavo.common.data.CommonFileData;
import si.galsavo.common.data.FileByteData;
import si.galsavo.common.enums.FileType;

/**
 * Reading and writing files, zipping file data, and checking file extensions against a
 * FileType.
 */
public class FileUtils {

	private FileUtils() {
	}

	// Extensions ---------------------------------------------------------------------------------

	/**
	 * FileType.ALL takes any extension; the other types take their own extensions, in any case.
	 */
	public static boolean isFileExtensionOK(String extension, FileType fileType) {
		if (fileType == FileType.ALL) {
			return true;
		}
		return extension != null && Arrays.stream(fileType.getExtensions()).anyMatch(ext -> ext.equalsIgnoreCase(extension.trim()));
	}

	public static boolean isFileExtensionOK(File file, FileType fileType) {
		return file != null && isFileNameExtensionOK(file.getName(), fileType);
	}

	public static boolean isFileNameExtensionOK(String fileName, FileType fileType) {
		return fileName != null && isFileExtensionOK(FilenameUtils.getExtension(fileName), fileType);
	}

	/**
	 * Keeps the base name and extension of the given name and replaces characters that file
	 * systems do not accept with "_". Null for a blank name.
	 */
	public static String getValidFilenameWithExtensionFromSpecifiedFilenameWithExtension(String filename) {
		if (StringUtils.isBlank(filename)) {
			return null;
		}
		return FilenameUtils.getName(filename.trim()).replaceAll("[\\\\/:*?\"<>|\\p{Cntrl}]", "_");
	}

	public static boolean checkIfFileExists(String path) {
		return path != null && new File(path).isFile();
	}

	// Reading ------------------------------------------------------------------------------------

	public static byte[] convertFileToByteArray(File file) throws IOException {
		return Files.readAllBytes(file.toPath());
	}

	/**
	 * Null when the file is missing or cannot be read.
	 */
	public static byte[] convertFileToByteArrayWithoutException(File file) {
		try {
			return file == null ? null : convertFileToByteArray(file);
		} catch (IOException e) {
			Logger.log(e);
			return null;
		}
	}

	/**
	 * The file's text as UTF-8, or null when it cannot be read.
	 */
	public static String readContentFromFile(Path path) {
		try {
			return new String(Files.readAllBytes(path), StandardCharsets.UTF_8);
		} catch (IOException e) {
			Logger.log(e);
			return null;
		}
	}

	public static String readContentFromFile(String path) {
		return readContentFromFile(Paths.get(path));
	}

	/**
	 * Lines as UTF-8; bytes that are not UTF-8 are read as replacement characters. A file that
	 * cannot be read gives no lines.
	 */
	public static List<String> readAllLinesFromFile(File file) {
		String content = readContentFromFile(file.toPath());
		return content == null ? new ArrayList<>() : content.lines().collect(Collectors.toList());
	}

	public static List<String> readAllLinesFromBufferedReader(BufferedReader reader) throws IOException {
		List<String> lines = new ArrayList<>();
		for (String line = reader.readLine(); line != null; line = reader.readLine()) {
			lines.add(line);
		}
		return lines;
	}

	/**
	 * True when a file directly in the folder holds a line equal to lineString. A folder that
	 * cannot be read gives false.
	 */
	public static boolean doesAnyFileInFolderContainLineString(Path folder, String lineString) {
		try (Stream<Path> files = Files.list(folder)) {
			return files.filter(Files::isRegularFile).anyMatch(file -> readAllLinesFromFile(file.toFile()).contains(lineString));
		} catch (IOException e) {
			Logger.log(e);
			return false;
		}
	}

	// Writing ------------------------------------------------------------------------------------

	/**
	 * Writes into the folder, replacing a file of the same name. The folder is created when
	 * missing.
	 */
	public static void writeStringToFile(String content, String filename, String folderPath) throws IOException {
		writeBytes(Paths.get(folderPath, filename), StringUtils.emptyIfNull(content).getBytes(StandardCharsets.UTF_8), false);
	}

	/**
	 * Writes each line followed by a line break.
	 */
	public static void writeStringToFile(List<String> lines, String filename, String folderPath) throws IOException {
		writeStringToFile(lines.stream().map(line -> line + System.lineSeparator()).collect(Collectors.joining()), filename, folderPath);
	}

	/**
	 * Adds the content and a line break at the end of the file, creating it when missing.
	 */
	public static void appendStringToFile(String content, String filename, String folderPath) throws IOException {
		writeBytes(Paths.get(folderPath, filename), (StringUtils.emptyIfNull(content) + System.lineSeparator()).getBytes(StandardCharsets.UTF_8), true);
	}

	public static void writeFileByteDataToFile(FileByteData fileByteData, String folderPath) throws IOException {
		writeBytes(Paths.get(folderPath, fileByteData.getFilename()), fileByteData.getFileData(), false);
	}

	private static void writeBytes(Path path, byte[] data, boolean append) throws IOException {
		if (path.getParent() != null) {
			Files.createDirectories(path.getParent());
		}
		Files.write(path, data, StandardOpenOption.CREATE, append ? StandardOpenOption.APPEND : StandardOpenOption.TRUNCATE_EXISTING,
				StandardOpenOption.WRITE);
	}

	public static File convertByteArrayToFile(byte[] data, String filePath) throws IOException {
		Path path = Paths.get(filePath);
		writeBytes(path, data, false);
		return path.toFile();
	}

	/**
	 * Null when the file cannot be written.
	 */
	public static File convertByteArrayToFileWithoutException(byte[] data, String filePath) {
		try {
			return convertByteArrayToFile(data, filePath);
		} catch (IOException | RuntimeException e) {
			Logger.log(e);
			return null;
		}
	}

	// Base64 -------------------------------------------------------------------------------------

	/**
	 * The content may carry a data URL prefix such as "data:image/png;base64,"; only the part
	 * after the last comma is decoded.
	 */
	public static FileByteData getFileDataFromBase64StringAndFileName(String base64, String fileName) {
		return new FileByteData(fileName, Base64.decode(base64.substring(base64.lastIndexOf(',') + 1)));
	}

	/**
	 * The file is named after the reference number, for example "1234.png" for PNG.
	 */
	public static FileByteData getSignatureFileDataFromBase64StringAndFileExtension(String referenceNumber, String base64, String extension) {
		return getFileDataFromBase64StringAndFileName(base64, referenceNumber + "." + extension.toLowerCase());
	}

	// Zip ----------------------------------------------------------------------------------------

	public static byte[] zipFileByteData(FileByteData fileByteData) {
		return zipFileByteDataList(Arrays.asList(fileByteData));
	}

	/**
	 * One zip entry per file, under its file name. The zip is built in memory; two files of the
	 * same name fail with an UncheckedIOException.
	 */
	public static byte[] zipFileByteDataList(List<FileByteData> fileByteDataList) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try (ZipOutputStream zip = new ZipOutputStream(out)) {
			for (FileByteData fileByteData : fileByteDataList) {
				zip.putNextEntry(new ZipEntry(fileByteData.getFilename()));
				zip.write(fileByteData.getFileData());
				zip.closeEntry();
			}
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		return out.toByteArray();
	}

	/**
	 * The first entry of the zipped data, named as in the archive. Null when the data holds no
	 * zip entry or cannot be read.
	 */
	public static FileByteData unzipByteDataAndReturnFirstFile(byte[] zippedData) {
		try (ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(zippedData))) {
			ZipEntry entry = zip.getNextEntry();
			return entry == null ? null : new FileByteData(entry.getName(), zip.readAllBytes());
		} catch (IOException e) {
			Logger.log(e.getMessage());
			return null;
		}
	}

	/**
	 * The first entry of the zipped data under the given name. Data that is no zip archive is
	 * returned as it is, under the same name. Null for null data.
	 */
	public static FileByteData unzipByteDataAndReturnFirstFileOrUnzippedFileOnFail(String filename, byte[] data) {
		if (data == null) {
			return null;
		}
		FileByteData unzipped = unzipByteDataAndReturnFirstFile(data);
		if (unzipped == null) {
			return new FileByteData(filename, data);
		}
		unzipped.setFilename(filename);
		return unzipped;
	}

	/**
	 * Unpacks the archive into tempPath/uniqueFolderName/extractFolderName and returns its files;
	 * the folders are removed again at the end. The extension names the archive format, such as zip, jar or
	 * tar.
	 */
	public static List<CommonFileData> extractArchiveFileInByteArrayAndReturnCommonFileDataForExtractedFiles(String tempPath,
			String uniqueFolderName, String extractFolderName, byte[] archiveData, String archiveExtension) throws IOException {
		Path uniqueFolder = Paths.get(tempPath, uniqueFolderName);
		Path extractFolder = uniqueFolder.resolve(extractFolderName);
		List<CommonFileData> extractedFiles = new ArrayList<>();
		try (InputStream in = new ByteArrayInputStream(archiveData);
				ArchiveInputStream archive = new ArchiveStreamFactory().createArchiveInputStream(archiveExtension.toLowerCase(), in)) {
			for (ArchiveEntry entry = archive.getNextEntry(); entry != null; entry = archive.getNextEntry()) {
				Path target = extractFolder.resolve(entry.getName()).normalize();
				if (entry.isDirectory() || !target.startsWith(extractFolder)) {
					continue;
				}
				byte[] content = archive.readAllBytes();
				writeBytes(target, content, false);
				extractedFiles.add(new CommonFileData(target.getFileName().toString(), content));
			}
		} catch (ArchiveException e) {
			throw new IOException(e);
		} finally {
			org.apache.commons.io.FileUtils.deleteQuietly(uniqueFolder.toFile());
		}
		return extractedFiles;
	}
}
