/*
 * Declares the local EJB contract for owner files (DatotekeKupcev) and their type codes
 * (NndatotekeKupcevVrsta). It covers paged, sorted filter queries over the VDatotekeKupcev view,
 * inserting and updating records, and building records from raw byte data or DocumentFile lists.
 * It also has lookups of the latest file by owner, contract, project file, service or reservation,
 * counts of active files, marking files as deleted, listing missing file types for an owner, and
 * moving stored files from the database to the file system. Most methods take a MarinaProxy, while
 * the plain list and count queries take only ids.
 */
package si.galsavo.mm.ejb.kupci;

import java.util.LinkedHashMap;
import java.util.List;

import javax.ejb.Local;

import si.galsavo.common.data.FileByteData;
import si.galsavo.mm.entities.DatotekeKupcev;
import si.galsavo.mm.entities.DocumentFile;
import si.galsavo.mm.entities.NndatotekeKupcevVrsta;
import si.galsavo.mm.entities.VDatotekeKupcev;
import si.galsavo.mm.exceptions.IrmException;
import si.galsavo.mm.utils.data.MarinaProxy;

@Local
public interface OwnerFileEJBLocal {
	
	void setDefaultDatotekeKupcevFilterValues(MarinaProxy marinaProxy, VDatotekeKupcev filterData);
	Long getDatotekeKupcevFilterResultsCount(MarinaProxy marinaProxy, VDatotekeKupcev filterData);
	/**
	 * Paging works as in the other filter lists: startPosition and maxResult bound the rows, and
	 * sortFields keeps insertion order so the sort keys apply in the order they were added.
	 */
	List<VDatotekeKupcev> getDatotekeKupcevFilterResultList(MarinaProxy marinaProxy, int startPosition, int maxResult,
			VDatotekeKupcev filterData, LinkedHashMap<String, Boolean> sortFields);
	void insertDatotekeKupcev(MarinaProxy marinaProxy, DatotekeKupcev datotekeKupcev);
	void updateDatotekeKupcev(MarinaProxy marinaProxy, DatotekeKupcev datotekeKupcev);
	void setDefaultDatotekeKupcevValues(MarinaProxy marinaProxy, DatotekeKupcev datotekeKupcev);
	/**
	 * Only this method, insertOwnerFile and no others declare the checked IrmException, so callers
	 * of the plain insert and update methods have no checked failure to handle.
	 */
	void checkAndInsertOrUpdateDatotekeKupcev(MarinaProxy marinaProxy, DatotekeKupcev datotekeKupcev) throws IrmException;

	void insertOwnerFile(MarinaProxy marinaProxy, DatotekeKupcev datotekeKupcev) throws IrmException;
	DatotekeKupcev insertSignatureFromSignatureByteData(MarinaProxy marinaProxy, Long idKupca, Long idPogodbe, Long idDatekeProjekta,
			FileByteData signatureByteData);
	/**
	 * The file type is passed as the enum here, while the lookup methods below take the type as a
	 * String sifra code.
	 */
	DatotekeKupcev insertOwnerFileFromByteData(MarinaProxy marinaProxy, Long idKupca, Long idPogodbe, Long idDatekeProjekta, 
			NndatotekeKupcevVrsta.NndatotekeKupcevVrstaType vrstaType, FileByteData fileByteData);
	
	DatotekeKupcev getLastDatotekeKupcevByIdLastnikaAndVrsta(MarinaProxy marinaProxy, Long idKupca, String sifra);
	DatotekeKupcev getLastDatotekeKupcevByIdPogodbeAndVrsta(MarinaProxy marinaProxy, Long idPogodbe, String sifra);
	DatotekeKupcev getLastDatotekeKupcevByIdPogodbe(MarinaProxy marinaProxy, Long idPogodbe);
	DatotekeKupcev getLastDatotekeKupcevByIdDn(MarinaProxy marinaProxy, Long idDatekeProjekta);
	DatotekeKupcev getLastDatotekeKupcevByIdStoritve(MarinaProxy marinaProxy, Long idStoritveIzdelka);
	DatotekeKupcev getLastDatotekeKupcevByIdStoritveAndVrsta(MarinaProxy marinaProxy, Long idStoritveIzdelka, String sifra);
	DatotekeKupcev getLastDatotekeKupcevByIdDnAndVrsta(MarinaProxy marinaProxy, Long idDatekeProjekta, String sifra);
	DatotekeKupcev getLastDatotekeKupcevByIdRezervac(MarinaProxy marinaProxy, Long idRezervac);
	/**
	 * Returns every matching file as a list, unlike the single-result getLast variants above.
	 */
	List<DatotekeKupcev> getDatotekeKupcevByIdLastnikaAndVrsta(Long idKupca, String sifra);

	List<DatotekeKupcev> getDatotekeKupcevByIdRezervac(Long idRezervac);

	Long countActiveOwnerFilesByIdPogodbe(Long idPogodbe);

	Long countActiveOwnerFilesByIdDnAndType(Long idDatekeProjekta, NndatotekeKupcevVrsta.NndatotekeKupcevVrstaType dnFileType);

	Long countActiveOwnerFilesByIdStoritve(Long idStoritveIzdelka);

	Long countActiveOwnerFilesByIdRezervac(Long idRezervac);

	List<DatotekeKupcev> createOwnerFilesFromDocumentFiles(List<DocumentFile> documentFiles);

	void insertOwnerFiles(MarinaProxy marinaProxy, List<DatotekeKupcev> datotekeKupcevList);

	void markOwnerFileAsDeleted(MarinaProxy marinaProxy, Long idDatotekeKupca);

	void markOwnerFilesAsDeleted(MarinaProxy marinaProxy, List<Long> idDatotekeKupcaList);

	List<NndatotekeKupcevVrsta> getMissingFilesForOwner(MarinaProxy marinaProxy, Long idKupca);

	/**
	 * Takes no MarinaProxy or id, so the call is not limited to one marina or owner.
	 */
	void transferAllOwnerFilesFromDatabaseToFileSystem();

	Long countActiveOwnerFilesByIdDn(Long idDn);
}
