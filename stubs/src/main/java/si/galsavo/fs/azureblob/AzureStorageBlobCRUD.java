/*
 * Stand-in for the Azure blob storage bean of the separate file-storage program, which the marina
 * back end looks up at java:jboss/exported/AzureStorageBlobCRUD. Deployed with the program, it keeps
 * each blob as a file on this machine's disk: under the directory of the system property
 * "azureblob.stub.dir" (default: the server's data directory, or the temp directory, plus
 * "azureblob"), in a folder per account and container. No Azure service is called.
 */
package si.galsavo.fs.azureblob;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import javax.ejb.EJB;
import javax.ejb.Stateless;

import si.galsavo.common.utils.Logger;

/**
 * Each write stores the bytes at the blob name resolved inside the container folder, using an
 * empty array when the bytes are null. When an alias is given, it goes in a sibling file with
 * ".name" appended, and a read returns it as the file name in place of the one passed. A delete
 * removes both files. A blob name that resolves outside the container folder, or to the folder
 * itself, is rejected.
 */
@Stateless(name = "AzureStorageBlobCRUDStub")
@EJB(name = "java:jboss/exported/AzureStorageBlobCRUD", beanInterface = AzureStorageBlobCRUDRemote.class, beanName = "AzureStorageBlobCRUDStub")
public class AzureStorageBlobCRUD implements AzureStorageBlobCRUDRemote {

	private static final String ALIAS_SUFFIX = ".name";

	@Override
	public String getVersion() {
		return "local-disk stand-in 1.0";
	}

	@Override
	public void init(String accountName, String key, String containerName) throws FileStorageModuleExceptionNR {
		try {
			Files.createDirectories(getContainerDir(accountName, containerName));
		} catch (IOException e) {
			throw new FileStorageModuleExceptionNR(e.getMessage(), "AzureStorageBlobCRUD", "init");
		}
	}

	/**
	 * The caller passes the container as the third argument, as it does to the other methods.
	 */
	@Override
	public void deleteBlob(String accountName, String containerName, String accountKey, String fileName) throws FileStorageModuleExceptionNR {
		try {
			Path blob = getBlobPath(accountName, accountKey, fileName);
			Files.deleteIfExists(blob);
			Files.deleteIfExists(getAliasPath(blob));
		} catch (IOException e) {
			throw new FileStorageModuleExceptionNR(e.getMessage(), "AzureStorageBlobCRUD", "deleteBlob");
		}
	}

	@Override
	public BlobData getFileByteDataFromBlob(String storageAccount, String storageKey, String storageContainer, String storageDirectory, String fileName)
			throws FileStorageModuleExceptionNR {
		Path blob = getBlobPath(storageAccount, storageContainer, storageDirectory);
		if (!Files.isRegularFile(blob)) {
			throw new FileStorageModuleExceptionNR("Blob not found: " + storageDirectory, "AzureStorageBlobCRUD", "getFileByteDataFromBlob");
		}
		try {
			Path alias = getAliasPath(blob);
			String name = Files.isRegularFile(alias) ? new String(Files.readAllBytes(alias), StandardCharsets.UTF_8) : fileName;
			return new BlobData(name, Files.readAllBytes(blob));
		} catch (IOException e) {
			throw new FileStorageModuleExceptionNR(e.getMessage(), "AzureStorageBlobCRUD", "getFileByteDataFromBlob");
		}
	}

	@Override
	public void writeFileToBlob(String storageAccount, String storageKey, String storageContainer, String storageDirectory, String fileName,
			String fileAlias, String type, String contentType, byte[] fileInBytes) throws FileStorageModuleExceptionNR {
		Path blob = getBlobPath(storageAccount, storageContainer, storageDirectory);
		try {
			Files.createDirectories(blob.getParent());
			Files.write(blob, fileInBytes == null ? new byte[0] : fileInBytes);
			if (fileAlias != null) {
				Files.write(getAliasPath(blob), fileAlias.getBytes(StandardCharsets.UTF_8));
			}
			Logger.log("AzureStorageBlobCRUD stand-in stored " + blob);
		} catch (IOException e) {
			throw new FileStorageModuleExceptionNR(e.getMessage(), "AzureStorageBlobCRUD", "writeFileToBlob");
		}
	}

	private Path getContainerDir(String accountName, String containerName) {
		String defaultRoot = System.getProperty("jboss.server.data.dir", System.getProperty("java.io.tmpdir"));
		Path root = Paths.get(System.getProperty("azureblob.stub.dir", Paths.get(defaultRoot, "azureblob").toString()));
		return root.resolve(safeName(accountName)).resolve(safeName(containerName));
	}

	private Path getBlobPath(String accountName, String containerName, String blobName) throws FileStorageModuleExceptionNR {
		Path containerDir = getContainerDir(accountName, containerName).normalize();
		Path blob = containerDir.resolve(String.valueOf(blobName)).normalize();
		if (!blob.startsWith(containerDir) || blob.equals(containerDir)) {
			throw new FileStorageModuleExceptionNR("Invalid blob name: " + blobName, "AzureStorageBlobCRUD", "getBlobPath");
		}
		return blob;
	}

	private Path getAliasPath(Path blob) {
		return blob.resolveSibling(blob.getFileName() + ALIAS_SUFFIX);
	}

	private String safeName(String name) {
		return String.valueOf(name).replaceAll("[^A-Za-z0-9._-]", "_");
	}
}
