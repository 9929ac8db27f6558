/*
 * Stores an uploaded file as one UPLOAD_DATA row: a caller-chosen string key, the file name, and
 * its bytes in a large-object column, with getFileData packing name and bytes together for
 * callers.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Lob;
import javax.persistence.Table;
import javax.persistence.Transient;

import si.galsavo.common.data.FileByteData;

@Entity
@Table(name = "UPLOAD_DATA")
public class UploadData implements Serializable {
	private static final long serialVersionUID = 1L;
	
	public static final String SIFRA = "sifra";
	public static final String IME_DATOTEKE = "imeDatoteke";
	public static final String DOKUMENT = "dokument";

	private String sifra;
	private String imeDatoteke;
	private byte[] dokument;

	/**
	 * There is no generator, so sifra must be set before persisting.
	 */
	@Id
	public String getSifra() {
		return sifra;
	}

	public void setSifra(String sifra) {
		this.sifra = sifra;
	}

	@Lob
	public byte[] getDokument() {
		return dokument;
	}

	public void setDokument(byte[] dokument) {
		this.dokument = dokument;
	}

	@Column(name = "IME_DATOTEKE")
	public String getImeDatoteke() {
		return imeDatoteke;
	}

	public void setImeDatoteke(String imeDatoteke) {
		this.imeDatoteke = imeDatoteke;
	}

	/**
	 * Builds a new FileByteData from the current fields on each call; Transient keeps it out of
	 * the mapping.
	 */
	@Transient
	public FileByteData getFileData() {
		return new FileByteData(imeDatoteke, dokument);
	}
}
