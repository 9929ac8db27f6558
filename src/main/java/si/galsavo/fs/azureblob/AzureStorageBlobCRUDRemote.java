/*
 * Declares the remote business interface that clients use to read, write and delete named files in
 * blob storage. Each storage call takes the account, key and container itself, and any failure
 * arrives as the checked module exception.
 */
package si.galsavo.fs.azureblob;

import javax.ejb.Remote;

/**
 * Callers in other JVMs reach the bean through this view, so arguments and results are passed by
 * value.
 */
@Remote
public interface AzureStorageBlobCRUDRemote {

    String getVersion();

    void init(String accountName, String key, String containerName) throws FileStorageModuleExceptionNR;

    void deleteBlob(String accountName, String containerName, String accountKey, String fileName) throws FileStorageModuleExceptionNR;

    BlobData getFileByteDataFromBlob(String storageAccount, String storageKey, String storageContainer, String storageDirectory, String fileName) throws FileStorageModuleExceptionNR;

    void writeFileToBlob(String storageAccount, String storageKey, String storageContainer, String storageDirectory, String fileName, String fileAlias, String type,
            String contentType, byte[] fileInBytes) throws FileStorageModuleExceptionNR;

}
