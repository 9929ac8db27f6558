package si.galsavo.common.interfaces;

import si.galsavo.common.data.FileByteData;

/**
 * Implemented by records that hold a file.
 */
public interface FileDataRetrievable {

	FileByteData getFileData();
}
