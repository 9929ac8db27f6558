/*
 * Keeps one uploaded document per enum code in the database and gives it back either as raw bytes
 * with its file name or as a file written to disk. An upload is read fully into the entity and
 * merged, with the entity keyed by the code's name. A second upload under the same code therefore
 * replaces the first rather than adding a row. Reading back looks the entity up by that same name.
 */
package si.galsavo.mm.ejb.util;

import java.io.File;
import java.io.IOException;

import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.apache.commons.io.FilenameUtils;

import si.galsavo.common.data.FileByteData;
import si.galsavo.common.utils.FileUtils;
import si.galsavo.common.utils.Logger;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.mm.entities.UploadData;
import si.galsavo.mm.enums.UploadDataSifra;
import si.galsavo.mm.exceptions.InternalException;
import si.galsavo.mm.exceptions.IrmException;

@Stateless
@LocalBean
public class UploadEJB implements UploadEJBLocal {

	@PersistenceContext
	private EntityManager em;	
	
	/**
	 * The source file is deleted only after a successful write; if reading it fails, the exception
	 * leaves it on disk.
	 */
	@Override
	public void writeUploadedFileToDatabase(UploadDataSifra uploadDataSifra, File uploadedFile) 
			throws IrmException {
		//read uploaded file and write it to database as UploadData
		writeUploadData(uploadDataSifra, uploadedFile);
		//remove the uploaded file from server
		uploadedFile.delete();
	}
	
	/**
	 * Merge inserts a new row or overwrites the document stored under the same code, because the
	 * code name is the key.
	 */
	private void writeUploadData(UploadDataSifra uploadDataSifra, File logo) throws IrmException {
		UploadData uploadData = new UploadData();
		uploadData.setSifra(uploadDataSifra.name());
		uploadData.setImeDatoteke(logo.getName());
		try {
			uploadData.setDokument(FileUtils.convertFileToByteArray(logo));
			em.merge(uploadData);
		} catch (IOException e) {
			Logger.log(e);
			throw new InternalException("");
		}
	}
	
	/**
	 * Writes the bytes under a path relative to the working directory, named after the code and
	 * the stored file's extension. For example, a stored name report.pdf gives
	 * ../uploads_persist/<code>.pdf, and a name without an extension gives <code>.unknown. A write
	 * error returns null, the same result as when nothing is stored.
	 */
	@Override
	public File getUploadedFileBySifra(UploadDataSifra uploadDataSifra) {
		UploadData uploadData = em.find(UploadData.class, uploadDataSifra.name());
		if (uploadData != null && uploadData.getDokument() != null) {
			try {
				String extension = FilenameUtils.getExtension(uploadData.getImeDatoteke());
				if (StringUtils.isBlank(extension)) {
					extension = "unknown";
				}
				return FileUtils.convertByteArrayToFile(uploadData.getDokument(), 
						new StringBuilder("../uploads_persist/").append(uploadDataSifra.name()).append(".").append(extension).toString());
			} catch (IOException e) {
				Logger.log(e);
				return null;
			}
		} else {
			return null;
		}
	}

	/**
	 * The stored document with its file name; null when nothing is stored for the code.
	 */
	@Override
	public FileByteData getUploadedFileDataBySifra(UploadDataSifra uploadDataSifra) {
		// Unlike getUploadedFileBySifra, nothing is written to disk here.
		UploadData uploadData = em.find(UploadData.class, uploadDataSifra.name());
		if (uploadData == null || uploadData.getDokument() == null) {
			return null;
		}
		return new FileByteData(uploadData.getImeDatoteke(), uploadData.getDokument());
	}

}
