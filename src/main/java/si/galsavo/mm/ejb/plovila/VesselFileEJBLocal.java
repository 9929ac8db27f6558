/*
 * Local business interface for files attached to vessels (DatotekePlovil). It declares filtered
 * counting and paging over the VDatotekePlovil view, and checked or plain insert and update. It
 * also covers creating a file from FileByteData with vessel, contract, document and attachment
 * type, and lookups by vessel, contract, group and document type. The remaining declarations cover
 * photo access, marking one or many files deleted, a missing-file check against Nntippriloge
 * types, and moving stored files from the database to the file system.
 */
package si.galsavo.mm.ejb.plovila;

import java.io.File;
import java.time.LocalDate;
import java.util.LinkedHashMap;
import java.util.List;

import javax.ejb.Local;

import si.galsavo.common.data.FileByteData;
import si.galsavo.mm.entities.DatotekePlovil;
import si.galsavo.mm.entities.Nntippriloge;
import si.galsavo.mm.entities.VDatotekePlovil;
import si.galsavo.mm.exceptions.IrmException;
import si.galsavo.mm.utils.data.MarinaProxy;

@Local
public interface VesselFileEJBLocal {
	
	Long getDatotekePlovilFilterResultsCount(MarinaProxy marinaProxy, VDatotekePlovil datotekePlovilFilterData);
	
	/**
	 * Takes the same startIndex, count and sort-map arguments as the other filter-list methods in
	 * this package.
	 */
	List<VDatotekePlovil> getDatotekePlovilFilterResultList(MarinaProxy marinaProxy,
			int startIndex, int count, VDatotekePlovil datotekePlovilFilterData, LinkedHashMap<String, Boolean> propSortStates);
	
	void insertDatotekePlovil(MarinaProxy marinaProxy, DatotekePlovil datotekePlovil);
	
	void updateDatotekePlovil(MarinaProxy marinaProxy, DatotekePlovil datotekePlovil);
	
	void setDefaultDatotekePlovilValues(MarinaProxy marinaProxy, DatotekePlovil datotekePlovil);
	
	void checkAndInsertOrUpdateDatotekePlovil(MarinaProxy marinaProxy, DatotekePlovil datotekePlovil) throws IrmException;
	
	void insertDatotekePlovilFromFileByteData(MarinaProxy marinaProxy, Long idPlovila, Long idPogodbe, Long idDokumenta,
			Nntippriloge.TipPrilogeType tipPrilogeType, FileByteData fileByteData, LocalDate date);
	

	void insertFileComment(MarinaProxy marinaProxy, DatotekePlovil datotekePlovil, File file, FileByteData fileByteData, String comment) throws IrmException;
	
	List<DatotekePlovil> getAllVesselFilesByIdAndGroup(Long id, Long idGroup);
	
	/**
	 * The type argument is any TipPrilogeType, whatever its parameter name says.
	 */
	List<DatotekePlovil> getAllVesselFilesForBoatsByDocumentType(List<Long> idsPlovil, Nntippriloge.TipPrilogeType tipPrilogeVesselContractInspection);
	
	List<DatotekePlovil> getAllVesselPhotos(Long idPlovila);
	
	FileByteData getLastBoatPhoto(Long idPlovila);
	
	DatotekePlovil getLastActiveBoatFileByIdPogodbeAndDocumentType(Long idPogodbe, Nntippriloge.TipPrilogeType tipPrilogeVesselContractInspection);
	
	DatotekePlovil getDatotekePlovilForDockWalk(MarinaProxy marinaProxy, Long idPlovila);
	
	Integer getLastZaporednaFromDatotekePlovilById(Long id);
	
	boolean doesAnyActiveValidFileExistForVessel(Long idPlovila);
	
	String getDocumentTypeCodeFromType(Nntippriloge.TipPrilogeType tipPrilogeType);
	
	/**
	 * Marking a file deleted is declared separately from any removal of the record, and may throw
	 * IrmException.
	 */
	void markVesselFileAsDeleted(MarinaProxy marinaProxy, Long idDatotekePlovil) throws IrmException;
	
	void markVesselFilesAsDeleted(MarinaProxy marinaProxy, List<Long> idsDatotekePlovil) throws IrmException;
	
	List<Nntippriloge> getMissingFilesForBoat(MarinaProxy marinaProxy, Long idPlovila);
	
	void transferAllVesselFilesFromDatabaseToFileSystem();
}
