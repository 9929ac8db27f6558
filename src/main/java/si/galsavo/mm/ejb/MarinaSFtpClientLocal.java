/*
 * Local EJB view for fetching bank feed files as named line lists.
 */
package si.galsavo.mm.ejb;

import java.util.List;

import javax.ejb.Local;

import si.galsavo.common.data.FileByteData;

@Local
public interface MarinaSFtpClientLocal {

	List<FileByteData> getFilesFromSFtpServer();
}
