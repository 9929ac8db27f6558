/*
 * Local EJB view for storing shared files and writing them to the current server's disk. The file
 * upsert and copy check do nothing while sharing between servers is disabled.
 */
package si.galsavo.mm.ejb.util;

import javax.ejb.Local;

import si.galsavo.mm.entities.ShareFiles;
import si.galsavo.mm.entities.ShareFilesCopy;
import si.galsavo.mm.exceptions.IrmException;
import si.galsavo.mm.utils.data.MarinaProxy;

@Local
public interface ShareFilesEJBLocal {

	void checkAndInsertOrUpdateShareFiles(MarinaProxy marinaProxy, ShareFiles shareFiles);

	void checkAndInsertOrUpdateShareFiles(MarinaProxy marinaProxy, String fileType, String filename, byte[] filedata, Long idPorocila);
	
	void checkAndInsertOrUpdateShareFilesCopy(MarinaProxy marinaProxy, ShareFilesCopy shareFilesCopy);

	/**
	 * Throws IrmException when writing the file to this server's directory fails.
	 */
	void checkShareFilesCopy(MarinaProxy marinaProxy, String fileType, String fileName, Long idPorocila) throws IrmException;

}
