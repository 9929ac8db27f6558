/*
 * Keeps face-recognition access-control cameras in step with the database and reads data back from
 * them. Owners and card users are written to each chosen active camera as a user record plus a
 * face image, and card sync first deletes camera users whose card or user record no longer
 * qualifies. Access events are pulled from the cameras into HikEvent rows, and the weekly plan is
 * read and written. Each camera call builds a fresh ConnectionHelper from the camera's URL and
 * credentials plus settings read on that call. Camera users are tied back to records only through
 * the employee number: "MM" plus an owner id, or "MM", a card number, "ID" and a card-user id.
 */
package si.galsavo.mm.ejb.hikvision;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.logging.Level;
import java.util.stream.Collectors;

import javax.ejb.Asynchronous;
import javax.ejb.EJB;
import javax.ejb.Stateless;
import javax.imageio.ImageIO;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.TypedQuery;
import javax.xml.bind.JAXBException;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.http.client.ClientProtocolException;
import org.xml.sax.SAXException;

import si.galsavo.common.data.FileByteData;
import si.galsavo.common.data.NameValueData;
import si.galsavo.common.enums.LogSeverity;
import si.galsavo.common.enums.YesNoKey;
import si.galsavo.common.utils.FormatUtils;
import si.galsavo.common.utils.ImageUtils;
import si.galsavo.common.utils.Logger;
import si.galsavo.common.utils.NumberUtils;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.common.utils.Utils;
import si.galsavo.mm.ejb.SettingsEJBLocal;
import si.galsavo.mm.ejb.kupci.OwnerFileEJBLocal;
import si.galsavo.mm.ejb.operation.LongOperationEJBLocal;
import si.galsavo.mm.ejb.util.UtilsEJBLocal;
import si.galsavo.mm.entities.DatotekeKupcev;
import si.galsavo.mm.entities.HikCamera;
import si.galsavo.mm.entities.HikEvent;
import si.galsavo.mm.entities.HikMajorEventType;
import si.galsavo.mm.entities.HikMinorEventType;
import si.galsavo.mm.entities.HikUser;
import si.galsavo.mm.entities.Kupci;
import si.galsavo.mm.entities.LongOperation;
import si.galsavo.mm.entities.LongOperationDetail;
import si.galsavo.mm.entities.LongOperationType;
import si.galsavo.mm.entities.Ncard;
import si.galsavo.mm.entities.NcardCamera;
import si.galsavo.mm.entities.NcardCameraUser;
import si.galsavo.mm.entities.NndatotekeKupcevVrsta;
import si.galsavo.mm.entities.Nnspol;
import si.galsavo.mm.entities.VCameraSync;
import si.galsavo.mm.entities.VHikEvent;
import si.galsavo.mm.entities.VNcardCamera;
import si.galsavo.mm.enums.SNastavitveNaziv;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.exceptions.IrmException;
import si.galsavo.mm.util.CommonUtils;
import si.galsavo.mm.util.QueryUtils;
import si.galsavo.mm.util.hikvision.AccessControlCapabilities;
import si.galsavo.mm.util.hikvision.AccessControlUserInfo;
import si.galsavo.mm.util.hikvision.CameraSchedule;
import si.galsavo.mm.util.hikvision.ConnectionHelper;
import si.galsavo.mm.util.hikvision.DelFaceRecord;
import si.galsavo.mm.util.hikvision.DeviceInfo;
import si.galsavo.mm.util.hikvision.EventSearchCond;
import si.galsavo.mm.util.hikvision.EventSearchResult;
import si.galsavo.mm.util.hikvision.FaceDataRecord;
import si.galsavo.mm.util.hikvision.FaceLibraries;
import si.galsavo.mm.util.hikvision.HIKResponseError;
import si.galsavo.mm.util.hikvision.HikFirmwareSpecific;
import si.galsavo.mm.util.hikvision.UserInfoSearchCond;
import si.galsavo.mm.util.hikvision.UserInfoSearchResult;
import si.galsavo.mm.util.hikvision.WeekPlanCapabilities;
import si.galsavo.mm.util.hikvision.WeekPlanConfig;
import si.galsavo.mm.util.hikvision.WeekPlanData;
import si.galsavo.mm.utils.data.HikvisionAccessControlSettingsData;
import si.galsavo.mm.utils.data.MarinaProxy;

/**
 * Instances keep no per-call state in fields; only the container-injected EntityManager and beans
 * are shared, and each setting is read again by every call that needs it.
 */
@Stateless
public class HikvisionAccessControlEJB implements HikvisionAccessControlEJBLocal {
	
	/**
	 * Outcomes of PhotoValidator.getValid, which tests them in the order OverLimit, UnderLimit,
	 * Empty, then OK.
	 */
	public enum PhotoValidationResult {
		OK,
		UnderLimit,
		OverLimit,
		Empty
	}
	
	/**
	 * Judges a photo's byte length against limits given in kilobytes and multiplied by 1024;
	 * getValid unboxes both limits, so neither may be null. validatePhoto builds it from the
	 * HIKVISION_MAX_IMAGE_SIZE_KB and HIKVISION_MIN_IMAGE_SIZE_KB settings.
	 */
	public static class PhotoValidator {
		private Integer minPhotoSize;
		private Integer maxPhotoSize;
		private Integer photoSize;
		
		public PhotoValidator(Integer minPhotoSize, Integer maxPhotoSize, byte[] photo) {
			this.minPhotoSize = minPhotoSize;
			this.maxPhotoSize = maxPhotoSize;
			// A missing photo is measured as zero bytes, so getValid never sees null.
			this.photoSize = photo != null ? photo.length : 0;
		}
		
		/**
		 * The first failing test wins: with max 200 and min 20, a 250,000-byte photo is OverLimit
		 * (over 204,800), a 10,000-byte photo is UnderLimit (under 20,480), and a zero-byte photo
		 * is also UnderLimit, so Empty is reached only for a zero-byte photo under a minimum of
		 * zero or less.
		 */
		public PhotoValidationResult getValid() {
			if (this.photoSize > this.maxPhotoSize * 1024) {
				return PhotoValidationResult.OverLimit;
			}
			if (this.photoSize < this.minPhotoSize * 1024) {
				return PhotoValidationResult.UnderLimit;
			}
		
			if (this.photoSize == 0) {
				return PhotoValidationResult.Empty;
			}
			
			return PhotoValidationResult.OK;
		}

		public Integer getMinPhotoSize() {
			return minPhotoSize;
		}

		public Integer getMaxPhotoSize() {
			return maxPhotoSize;
		}
	}
	
	// Decodes employee numbers in the form MM<ncard>ID<idNcardCameraUser>
	private static class EmployeeNoDecoder {
		/**
		 * Card number from the part before the separator; set only when decoding succeeds,
		 * otherwise null.
		 */
		private Long ncard; 
		/**
		 * Card-user id from the part after the separator; null unless decoding succeeds.
		 */
		private Long idNcardCameraUser;
		/**
		 * True only when both parts parsed to non-zero numbers; callers check it before using the
		 * getters, which return null otherwise.
		 */
		private boolean valid = false;
		
		public EmployeeNoDecoder(String employeeNo) {
			this.valid = false;
			decode(employeeNo);
		}
		
		/**
		 * Example: "MM42ID7" loses the prefix to become "42ID7", the separator sits at index 2,
		 * "42" and "7" give 42 and 7, and the result is valid. An owner number such as "MM15" has
		 * no separator and stays invalid, as does "MMID7", whose card part is empty.
		 */
		private void decode(String employeeNo) {
			if (employeeNo != null && employeeNo.startsWith(HIKVISION_EMPLOYEE_NO_PREFIX)) {
				String data = employeeNo.substring(HIKVISION_EMPLOYEE_NO_PREFIX.length());
				int separatorIndex = data.indexOf(HIKVISION_EMPLOYEE_NO_ID_SEPARATOR);
				// indexOf finds the first "ID"; requiring an index above zero rejects an empty
				// card part.
				if (separatorIndex > 0) {
					String cardIdStr = data.substring(0, separatorIndex);
					String userIdStr = data.substring(separatorIndex + HIKVISION_EMPLOYEE_NO_ID_SEPARATOR.length(), data.length());
					long cardId = NumberUtils.getLongFromStringOrZero(cardIdStr);
					long userId = NumberUtils.getLongFromStringOrZero(userIdStr);
					// A zero on either side, from getLongFromStringOrZero, leaves the decoder
					// invalid and both ids null.
					if (cardId != 0 && userId != 0) {
						this.ncard = cardId;
						this.idNcardCameraUser = userId;
						this.valid = true;
					}
				}
			}
		}

		public Long getNcard() {
			return ncard;
		}

		public Long getIdNcardCameraUser() {
			return idNcardCameraUser;
		}

		public boolean isValid() {
			return valid;
		}
	}
	
	/**
	 * Log level handed to every ConnectionHelper this class creates.
	 */
	private static final Level DEBUG_LEVEL = Level.FINE;
	/**
	 * Separator between card number and card-user id in card-user employee numbers; it also ends
	 * the card prefix used to filter camera users by card.
	 */
	private static final String HIKVISION_EMPLOYEE_NO_ID_SEPARATOR = "ID";
	/**
	 * Prefix on every employee number this class writes; numbers without it are never decoded as
	 * card users.
	 */
	private static final String HIKVISION_EMPLOYEE_NO_PREFIX = "MM";
	/**
	 * Zone-less pattern used both to format user validity times sent to the camera and to parse
	 * them back in getDateTime.
	 */
	private static final String HIKVISION_DATE_TIME_FORMAT = "yyyy-MM-dd'T'HH:mm:ss";
	/**
	 * Sentinel id meaning every active access-control camera; getSyncCameraList offers it first,
	 * and getActiveAccessControlCamerasList and loadUserInfoFromCamera skip their single-camera
	 * path for it.
	 */
	private static final Long CAMERA_ID_ALL_CAMERAS = -1L;
	/**
	 * User type sent when a HikUser has none, and given to every newly created owner user and
	 * every card-built user.
	 */
	private static final String DEFAULT_USER_TYPE = "normal";		
	/**
	 * Plan number read by getCameraSchedule and written by saveScheduleForCamera.
	 */
	private static final int DEFAULT_CAMERA_SCHEDULE_PLAN_ID = 1;
	/**
	 * Earliest start time for date-based event searches, used on a full refresh or when the camera
	 * has no stored events yet.
	 */
	private static final LocalDateTime MIN_CAMERA_DT = LocalDateTime.of(2000, 1, 1, 1, 0, 0);

	@PersistenceContext
	private EntityManager em;
	
	@EJB
	private SettingsEJBLocal settingsEJB;
	
	@EJB
	private UtilsEJBLocal utilsEJB;
	
	@EJB
	private OwnerFileEJBLocal ownerFileEJB;
	
	@EJB
	private LongOperationEJBLocal longOperationEJB;
	
	/**
	 * Feature switch read from settings on every call.
	 */
	@Override
	public boolean hasHikvisionAccessControl() {
		return settingsEJB.getMarinaMarinaBooleanSetting(SNastavitveNaziv.HIKVISION_ACCESS_CONTROL);
	}

	/**
	 * Checks the owner id and employee number the caller filled in, loads the owner, and then
	 * syncs this very user object, so its camera choice, validity times and door rights are what
	 * reach the cameras.
	 */
	@Override
	public void syncUser(HikUser user, MarinaProxy marinaProxy) throws IrmException {
		if (user == null) {
			throw new IllegalArgumentException();
		}
		if (user.getKupciId() == null) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("OWNER_NS")));
		}
		if (StringUtils.isBlank(user.getEmployeeNo())) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("HIKVISION_EMPLOYEE_ID")));
		}
		Kupci owner = utilsEJB.findEntity(Kupci.class, user.getKupciId());
		if (owner == null) {
			throw new CheckException(marinaProxy.getTranslation("OWNER_DOES_NOT_EXIST") + " (" + user.getKupciId() + ")");
		}
		internalSync(user, owner, marinaProxy);
	}
	
	/**
	 * Passing no user makes internalSync load the owner's existing HikUser or build a new one.
	 */
	@Override
	public void sync(Kupci kupci, MarinaProxy marinaProxy) throws IrmException {
		internalSync(null, kupci, marinaProxy);
	}
	
	//dejanski sinhro (enostavn ali shranitev uporabnika)
	private void internalSync(HikUser hikUser, Kupci kupci, MarinaProxy marinaProxy) throws IrmException {
		// A null or unsaved owner raises IllegalArgumentException rather than a translated
		// CheckException. Steps run in order: photo check, user resolution, camera list, one
		// syncCamera per camera, then saving the user; the first camera failure throws, so the
		// user row is saved only after every camera succeeded.
		if (kupci == null || kupci.isNewEntry()) {
			throw new IllegalArgumentException();
		}
		
		// Loading and checking the photo first means a missing, wrongly typed or wrongly sized
		// image stops the sync before any camera is contacted.
		FileByteData lastOwnerMainImageFile = getOwnerImage(kupci, marinaProxy);
		
		hikUser = hikUser != null ? hikUser : getOrCreateHikUser(kupci, marinaProxy);
		
		// The user's cameraId picks one camera; null or -1 picks all active access-control
		// cameras, and an empty result stops the sync with a translated error.
		List<HikCamera> cameras = getActiveAccessControlCamerasList(hikUser.getCameraId());
		if (cameras.size() == 0) {
			throw new CheckException(marinaProxy.getTranslation("ERROR_HIKVISION_NO_ACTIVE_ACCESS_CONTROL_CAMERAS"));
		}
		
		for (HikCamera camera : cameras) {
			syncCamera(camera, kupci, lastOwnerMainImageFile, hikUser, marinaProxy);
		}

		// An existing user is merged into the persistence context first; persist then makes a new
		// user managed and has no effect on the already managed merged instance.
		if (!hikUser.isNew()) {
			hikUser = em.merge(hikUser);
		}
		
		em.persist(hikUser);
	}

	/**
	 * For a specific id it runs HikCamera.getActiveByAccessControlById; for null or the -1
	 * sentinel it runs HikCamera.getAllActiveByAccessControl instead.
	 */
	private List<HikCamera> getActiveAccessControlCamerasList(Long cameraId) {
		if (cameraId != null && cameraId.compareTo(CAMERA_ID_ALL_CAMERAS) != 0) {
			return em.createNamedQuery("HikCamera.getActiveByAccessControlById", HikCamera.class).setParameter("id", cameraId).getResultList();
		} else {
			return em.createNamedQuery("HikCamera.getAllActiveByAccessControl", HikCamera.class).getResultList();
		}
	}

	/**
	 * Reuses the HikUser found for the owner or builds an unsaved one with the default type, time
	 * limit on, no password and the owner's employee number; either way the name is copied from
	 * the owner again, and the caller decides whether to persist.
	 */
	@Override
	public HikUser getOrCreateHikUser(Kupci owner, MarinaProxy marinaProxy) {
		HikUser result = null;
		
		List<HikUser> list = em.createNamedQuery("HikUser.findByKupciId", HikUser.class).setParameter("kupciId", owner.getId()).getResultList();
		if (list.size() == 0) {
			//novi employee v bazi M2
			result = new HikUser();
			result.setKupciId(owner.getId());
			result.setEmployeeNo(getHikEmployeeNoForOwner(owner));
			result.setPassword(null);
			result.setUserType(DEFAULT_USER_TYPE);
			result.setTimeLimit(true);
		} else {
			// When several rows exist for the same owner, only the first returned is used.
			result = list.get(0);
		}
		result.setName(owner.getName());
		
		return result;
	}

	/**
	 * Example: owner id 15 gives "MM15". Having no "ID" part, such numbers never decode in
	 * EmployeeNoDecoder, so card cleanup leaves owner users on the cameras.
	 */
	@Override
	public String getHikEmployeeNoForOwner(Kupci owner) {
		return HIKVISION_EMPLOYEE_NO_PREFIX + owner.getId().toString();
	}

	/**
	 * Takes the owner's latest portrait file and returns its bytes only after three checks in
	 * order: data present and non-empty, file name ending in a supported extension, and size
	 * inside the kilobyte limits; each failure throws a translated CheckException.
	 */
	private FileByteData getOwnerImage(Kupci kupci, MarinaProxy marinaProxy) throws CheckException {
		DatotekeKupcev lastOwnerMainImageFile = ownerFileEJB.getLastDatotekeKupcevByIdLastnikaAndVrsta(marinaProxy, 
				kupci.getId(), NndatotekeKupcevVrsta.NndatotekeKupcevVrstaType.PORTRET.getCode());
		FileByteData ownerImageFileByteData = lastOwnerMainImageFile != null ? lastOwnerMainImageFile.getFileData() : null;
		
		if (lastOwnerMainImageFile == null || 
				ownerImageFileByteData == null || 
				ownerImageFileByteData.getFileData() == null || 
				ownerImageFileByteData.getFileData().length == 0) {
			throw new CheckException(marinaProxy.getTranslation("ERROR_HIKVISION_NO_USER_IMAGE"));
		} else {
			// The type test looks only at the stored file name, not at the image bytes.
			if (!imageTypeValid(lastOwnerMainImageFile.getImeDatoteke())) {
				String validExtensions = settingsEJB.getMarinaMarinaStringSetting(SNastavitveNaziv.HIKVISION_SUPPORTED_IMAGE_FORMATS);
				throw new CheckException(marinaProxy.getTranslation("ERROR_HIKVISION_INVALID_IMAGE_TYPE", validExtensions));
			}
			
			checkImageSize(marinaProxy, ownerImageFileByteData, kupci.getPriimekAndIme());
			
			return ownerImageFileByteData;
		}
	}

	/**
	 * Both limits come from required settings in kilobytes, and the maximum is checked before the
	 * minimum. Example: with max 200, a 250,000-byte file fails because 250,000 > 204,800. A blank
	 * user text selects the message without a name; otherwise the "2" message variant names the
	 * user.
	 */
	private void checkImageSize(MarinaProxy marinaProxy, FileByteData ownerImageFileByteData, String user) throws CheckException {
		//check max allowed file size
		Integer maxImageSizeKb = settingsEJB.getMarinaMarinaIntegerSetting(SNastavitveNaziv.HIKVISION_MAX_IMAGE_SIZE_KB, true);
		Logger.log("Owner image size: " + ownerImageFileByteData.getFileData().length);
		if (ownerImageFileByteData.getFileData().length > maxImageSizeKb * 1024) {
			if ("".equals(StringUtils.emptyIfNull(user).trim())) {
				throw new CheckException(marinaProxy.getTranslation("ERROR_HIKVISION_INVALID_IMAGE_SIZE", String.valueOf(maxImageSizeKb)));
			} else {
				throw new CheckException(marinaProxy.getTranslation("ERROR_HIKVISION_INVALID_IMAGE_SIZE2", String.valueOf(maxImageSizeKb), user));
			}
		}
		//check min allowed file size
		Integer minImageSizeKb = settingsEJB.getMarinaMarinaIntegerSetting(SNastavitveNaziv.HIKVISION_MIN_IMAGE_SIZE_KB, true);
		// The lower bound is read only after the upper one passed; with min 20, a 15,000-byte file
		// fails since 15,000 < 20,480.
		if (ownerImageFileByteData.getFileData().length < minImageSizeKb * 1024) {
			if ("".equals(StringUtils.emptyIfNull(user).trim())) {
				throw new CheckException(marinaProxy.getTranslation("ERROR_HIKVISION_INVALID_IMAGE_MIN_SIZE", String.valueOf(minImageSizeKb)));
			} else {
				throw new CheckException(marinaProxy.getTranslation("ERROR_HIKVISION_INVALID_IMAGE_MIN_SIZE2", String.valueOf(minImageSizeKb), user));
			}
		}		
	}

	/**
	 * The setting is a semicolon-separated list of endings, compared case-insensitively as plain
	 * suffixes. Example: with "jpg;png", "Portrait.JPG" becomes "portrait.jpg", ends with "jpg"
	 * and passes, while "face.gif" matches none and fails. A blank name always fails.
	 */
	private boolean imageTypeValid(String imageFilename) {
		if (!StringUtils.isBlank(imageFilename)) {
			imageFilename = imageFilename.toLowerCase();
			String supportedFormats = settingsEJB.getMarinaMarinaStringSetting(SNastavitveNaziv.HIKVISION_SUPPORTED_IMAGE_FORMATS).toLowerCase();
			String[] validExtensions = supportedFormats.split(";");
			for (String extension : validExtensions) {
				if (imageFilename.endsWith(extension)) {
					return true; //valid extension found
				}
			}
			return false; //filename doesn't have valid extension
		} else {
			return false;
		}
	}

	/**
	 * Uses the same WHERE clause and parameter binding as getNcardCamerasFilterResults, so a paged
	 * list and its total agree.
	 */
	@Override
	public Long getNcardCamerasFilterResultsCount(MarinaProxy marinaProxy, VNcardCamera filterData) {
		String queryStr = createQueryStringWithoutSortConditionForNcardCamera(filterData, true);
		TypedQuery<Long> query = setParametersAndReturnQueryForNcardCamera(marinaProxy, Long.class, filterData, queryStr);
		return QueryUtils.getSingleResultOrNull(query);
	}

	/**
	 * The sort clause is appended after the WHERE clause; paging is left to
	 * QueryUtils.getResultList with startIndex and count.
	 */
	@Override
	public List<VNcardCamera> getNcardCamerasFilterResults(MarinaProxy marinaProxy, VNcardCamera filterData, 
			LinkedHashMap<String, Boolean> propSortStates, int startIndex, int count) {
		String sortCriteria = getNcardCameraSortCriteria(marinaProxy, "C", propSortStates);
		String queryStr = createQueryStringWithoutSortConditionForNcardCamera(filterData, false) + ' ' + sortCriteria;
		TypedQuery<VNcardCamera> query = setParametersAndReturnQueryForNcardCamera(marinaProxy, VNcardCamera.class, filterData, queryStr);
		return QueryUtils.getResultList(query, startIndex, count);
	}
	
	/**
	 * Binds exactly the parameters that createQueryStringWithoutSortConditionForNcardCamera writes
	 * into the query; both test the same conditions, and changing one without the other makes JPA
	 * reject the query for an unknown or unbound parameter.
	 */
	private <T> TypedQuery<T> setParametersAndReturnQueryForNcardCamera(MarinaProxy marinaProxy, Class<T> targetClass, 
			VNcardCamera filterData, String queryStr) {
		TypedQuery<T> query = em.createQuery(queryStr, targetClass);
		if (filterData.getNcard() != null) {
			query.setParameter("ncard", filterData.getNcard());
		}
		
		if (!StringUtils.isBlank(filterData.getCameraName())) {
			// The name is trimmed and uppercased in the caller's locale and given a trailing "%",
			// a case-insensitive prefix match: "gate" finds "Gate 1" but not "Main gate".
			query.setParameter("cameraName", StringUtils.trimAndSetToUpperCase(marinaProxy.getLocale(), filterData.getCameraName()) + "%");
		}
		
		return query;
	}
	
	/**
	 * With no sort state the list is ordered by cameraName with flag true; either map goes to
	 * QueryUtils.createSortCriteria together with the idNcardCamera property.
	 */
	private String getNcardCameraSortCriteria(MarinaProxy marinaProxy, String entityPrefix, LinkedHashMap<String, Boolean> propertiesSortStates) {
		if (Utils.isNullOrEmpty(propertiesSortStates)) {
			LinkedHashMap<String, Boolean> defaultPropSortStates = new LinkedHashMap<>();
			defaultPropSortStates.put("cameraName", true);
			return QueryUtils.createSortCriteria(entityPrefix, "idNcardCamera", defaultPropSortStates);
		} else {
			return QueryUtils.createSortCriteria(entityPrefix, "idNcardCamera", propertiesSortStates);
		}
	}
	
	/**
	 * A missing card number does not mean any card: it adds "C.ncard IS NULL", so only rows
	 * without a card are selected.
	 */
	private String createQueryStringWithoutSortConditionForNcardCamera(VNcardCamera filterData, boolean count) {
		StringBuilder queryBuilder = new StringBuilder();
		if (count) {
			queryBuilder.append("SELECT COUNT(C) FROM VNcardCamera C ");
		} else {
			queryBuilder.append("SELECT C FROM VNcardCamera C ");
		}
		queryBuilder.append("WHERE C.id IS NOT NULL ");
		if (filterData.getNcard() == null) {
			queryBuilder.append("AND C.ncard IS NULL ");
		} else {
			queryBuilder.append("AND C.ncard = :ncard ");
		}
		if (!StringUtils.isBlank(filterData.getCameraName())) {
			queryBuilder.append("AND UPPER(C.cameraName) LIKE :cameraName ");
		}
		
		return queryBuilder.toString();
	}

	/**
	 * Shares the WHERE clause and binding with getCamerasFilterResults, so the count matches the
	 * paged list.
	 */
	@Override
	public Long getCamerasFilterResultsCount(MarinaProxy marinaProxy, HikCamera filterData) {
		String queryStr = createQueryStringWithoutSortConditionForCamera(filterData, true);
		TypedQuery<Long> query = setParametersAndReturnQueryForCamera(marinaProxy, Long.class, filterData, queryStr);
		return QueryUtils.getSingleResultOrNull(query);
	}

	/**
	 * Builds the filtered camera query, adds the sort clause and lets QueryUtils.getResultList
	 * apply paging.
	 */
	@Override
	public List<HikCamera> getCamerasFilterResults(MarinaProxy marinaProxy, HikCamera filterData, 
			LinkedHashMap<String, Boolean> propSortStates, int startIndex, int count) {
		String sortCriteria = getCameraSortCriteria(marinaProxy, "C", propSortStates);
		String queryStr = createQueryStringWithoutSortConditionForCamera(filterData, false) + ' ' + sortCriteria;
		TypedQuery<HikCamera> query = setParametersAndReturnQueryForCamera(marinaProxy, HikCamera.class, filterData, queryStr);
		return QueryUtils.getResultList(query, startIndex, count);
	}
	
	/**
	 * With no sort state the cameras are ordered by name with flag true; the id property is passed
	 * along with either map.
	 */
	private String getCameraSortCriteria(MarinaProxy marinaProxy, String entityPrefix, LinkedHashMap<String, Boolean> propertiesSortStates) {
		if (Utils.isNullOrEmpty(propertiesSortStates)) {
			LinkedHashMap<String, Boolean> defaultPropSortStates = new LinkedHashMap<>();
			defaultPropSortStates.put("name", true);
			return QueryUtils.createSortCriteria(entityPrefix, "id", defaultPropSortStates);
		} else {
			return QueryUtils.createSortCriteria(entityPrefix, "id", propertiesSortStates);
		}
	}
	
	/**
	 * Binds "name" exactly when the builder added the name condition; the act and accessControl
	 * conditions are literals and need no parameters.
	 */
	private <T> TypedQuery<T> setParametersAndReturnQueryForCamera(MarinaProxy marinaProxy, Class<T> targetClass, 
			HikCamera filterData, String queryStr) {
		TypedQuery<T> query = em.createQuery(queryStr, targetClass);
		if (!StringUtils.isBlank(filterData.getName())) {
			query.setParameter("name", 
					 StringUtils.trimAndSetToUpperCase(marinaProxy.getLocale(), filterData.getName()) + "%");
		}
		return query;
	}
	
	/**
	 * The name filter is a case-insensitive prefix match. The act and accessControl conditions are
	 * added when StringUtils.getBoolFromStr, given true as its second argument, judges the filter
	 * value true; getAllActiveCameras sets both to YES to keep only active access-control cameras.
	 */
	private String createQueryStringWithoutSortConditionForCamera(HikCamera filterData, boolean count) {
		StringBuilder queryBuilder = new StringBuilder();
		if (count) {
			queryBuilder.append("SELECT COUNT(C) FROM HikCamera C ");
		} else {
			queryBuilder.append("SELECT C FROM HikCamera C ");
		}
		queryBuilder.append("WHERE C.id IS NOT NULL ");
		if (!StringUtils.isBlank(filterData.getName())) {
			queryBuilder.append("AND UPPER(C.name) LIKE :name ");
		}
		if (StringUtils.getBoolFromStr(filterData.getAct(), true)) {
			queryBuilder.append("AND C.act = 'Y' ");
		}
		if (StringUtils.getBoolFromStr(filterData.getAccessControl(), true)) {
			queryBuilder.append("AND C.accessControl = 'Y' ");
		}
		
		return queryBuilder.toString();
	}

	/**
	 * A camera error reply keeps its HIKResponseError message; any other failure is wrapped with
	 * its own message.
	 */
	@Override
	public AccessControlCapabilities getAccessControlCapabilities(HikvisionAccessControlSettingsData settings) throws IrmException {
		try {
			ConnectionHelper connectionHelper = getConnectionHelper(settings);
			return connectionHelper.getAccessControlCapabilities();
		} catch (HIKResponseError e) {
			throw new IrmException(e.getErrorMessage(), e);
		} catch (Exception e) {
			throw new IrmException(e.getMessage(), e);
		}
	}

	/**
	 * Both the user-info and face-library capabilities must be present; the CheckException for a
	 * missing one is caught by the same catch block and rewrapped as an IrmException with the same
	 * message.
	 */
	@Override
	public void testAccessControlSettings(HikvisionAccessControlSettingsData settings, MarinaProxy marinaProxy) throws IrmException {
		try {
			ConnectionHelper connectionHelper = getConnectionHelper(settings);
			AccessControlCapabilities caps = connectionHelper.getAccessControlCapabilities();
			if (!caps.getSupportsUserInfo()) {
				throw new CheckException(marinaProxy.getTranslation("ERROR_HIKVISION_NO_USER_INFO_CAPABILITY"));
			}
			if (!caps.getSupportsFDLib()) {
				throw new CheckException(marinaProxy.getTranslation("ERROR_HIKVISION_NO_FDLIB_CAPABILITY"));
			}
		} catch (Exception e) {
			throw new IrmException(e.getMessage(), e);
		}
	}

	/**
	 * Reads device information with the given settings, which need not belong to a saved camera;
	 * every failure becomes an IrmException.
	 */
	@Override
	public DeviceInfo getCameraDeviceInfo(HikvisionAccessControlSettingsData settings, MarinaProxy marinaProxy) throws IrmException {
		try {
			ConnectionHelper connectionHelper = getConnectionHelper(settings);
			return connectionHelper.getDeviceInfo();
		} catch (Exception e) {
			throw new IrmException(e.getMessage(), e);
		} 
	}

	/**
	 * A new helper is built for every call; the TLS and connection-reuse flags come from required
	 * settings read each time, so changing them affects the next camera call.
	 */
	private ConnectionHelper getConnectionHelper(HikvisionAccessControlSettingsData settings) throws Exception {
		return new ConnectionHelper(settings.getBaseUrl(), settings.getUsername(), settings.getPassword(),
				settingsEJB.getMarinaMarinaBooleanSetting(SNastavitveNaziv.HIKVISION_CAMERA_ENABLE_TLS, true),
				settingsEJB.getMarinaMarinaBooleanSetting(SNastavitveNaziv.HIKVISION_CAMERA_NO_HTTP_CONNECTION_REUSE, true),
				DEBUG_LEVEL);
	}
	
	/**
	 * Copies the stored camera's connection data into a settings object so both overloads share
	 * one construction path.
	 */
	private ConnectionHelper getConnectionHelper(HikCamera camera) throws Exception {
		return getConnectionHelper(new HikvisionAccessControlSettingsData(camera));
	}

	/**
	 * After validation, missing accessControl and act flags default to YES, so a new camera is
	 * active and used for access control; an entity without id is inserted, otherwise updated.
	 */
	@Override
	public void checkAndInsertOrUpdateCamera(MarinaProxy marinaProxy, HikCamera camera) throws CheckException {
		validateCamera(marinaProxy, camera);
		if (camera.getAccessControl() == null) {
			camera.setAccessControl(YesNoKey.YES.engVal());
		}
		if (camera.getAct() == null) {
			camera.setAct(YesNoKey.YES.engVal());
		}
		if (camera.getId() == null) {
			utilsEJB.insertEntity(marinaProxy, camera);
		} else {
			utilsEJB.updateEntity(marinaProxy, camera);
		}
	}

	/**
	 * Checks required fields, then that no other camera has the same name or base URL; the first
	 * failed check throws, so one message is reported at a time.
	 */
	private void validateCamera(MarinaProxy marinaProxy, HikCamera camera) throws CheckException {
		if (camera == null) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("CAMERA_NS")));
		}
		if (StringUtils.isBlank(camera.getName())) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("CAMERA_NAME")));
		}
		if (StringUtils.isBlank(camera.getBaseUrl())) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("BASE_URL")));
		}
		if (StringUtils.isBlank(camera.getUsername())) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("USERNAME_NS")));
		}
		if (cameraExists(camera.getId(), camera.getName())) {
			throw new CheckException(marinaProxy.getTranslation("HIKVISION_CAMERA_NAME_DUPLICATE", camera.getName()));
		}
		if (cameraUrlExists(camera.getId(), camera.getBaseUrl())) {
			throw new CheckException(marinaProxy.getTranslation("HIKVISION_CAMERA_URL_DUPLICATE", camera.getBaseUrl()));
		}
	}

	/**
	 * Passes the camera's id, or 0 for a camera not yet saved, with the base URL to the named
	 * query; any row returned counts as a duplicate.
	 */
	private boolean cameraUrlExists(Long id, String baseUrl) {
		List<HikCamera> list = em.createNamedQuery("HikCamera.getAllByBaseUrl", HikCamera.class).setParameter("id", id == null ? 0L : id).
				setParameter("baseUrl", baseUrl).getResultList();

		if (list.size() > 0) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Same pattern as cameraUrlExists, matching on name instead of base URL.
	 */
	private boolean cameraExists(Long id, String name) {
		List<HikCamera> list = em.createNamedQuery("HikCamera.getAllByName", HikCamera.class).setParameter("id", id == null ? 0L : id).
				setParameter("name", name).getResultList();

		if (list.size() > 0) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * Firmware details are read first because addOrUpdateUser needs them to choose how the door
	 * number is written. The user record goes in before the face image, whose record carries the
	 * same employee number. Any failure, including a CheckException, is rewrapped as IrmException.
	 */
	private void syncCamera(HikCamera camera, Kupci kupci, FileByteData ownerImageFile, HikUser hikUser, MarinaProxy marinaProxy) throws IrmException {
		try {
			ConnectionHelper connectionHelper = getConnectionHelper(camera);
			
			HikFirmwareSpecific fwSpec = getFirmwareSpecific(connectionHelper);
			//1. Add or update user
			addOrUpdateUser(hikUser, fwSpec, kupci.getName(), kupci.getSpol(), connectionHelper);
			
			//2. Add user image to face library
			syncUserImage(camera, ownerImageFile, hikUser, marinaProxy, connectionHelper);
		} catch (Exception e) {
			throw new IrmException(e.getMessage(), e);
		}
	}

	private void syncUserImage(HikCamera camera, FileByteData ownerImageFile, HikUser hikUser, MarinaProxy marinaProxy, ConnectionHelper connectionHelper) throws Exception, CheckException {
		//Find face library
		String faceLibType = "blackFD";
		FaceLibraries.FDLib fdLib = getFaceLibrary(faceLibType, connectionHelper);
		if (fdLib == null) {
			//Library not found
			throw new CheckException(marinaProxy.getTranslation("ERROR_HIKVISION_FACE_LIBRARY_MISSING", faceLibType, camera.getName()));
		}
		addOrUpdateFaceImage(fdLib, hikUser, ownerImageFile, connectionHelper);
	}

	/**
	 * Deletes any face record with the employee number before adding the new one, so repeated
	 * syncs replace the image rather than adding records. Whether the upload request is also
	 * written to a file comes from a setting.
	 */
	private void addOrUpdateFaceImage(FaceLibraries.FDLib fdLib, HikUser hikUser, FileByteData ownerImageFile, ConnectionHelper connectionHelper) throws Exception {
		deleteExistingFaceImage(fdLib, hikUser.getEmployeeNo(), connectionHelper);
		
		FaceDataRecord fdr = new FaceDataRecord();		
		fdr.faceLibId = fdLib.fDID;
		fdr.faceLibType = fdLib.faceLibType;
		fdr.employeeNo = hikUser.getEmployeeNo();
		
		String response = connectionHelper.addFaceDataRecord(fdr, ownerImageFile.getFileData(), ownerImageFile.getFilename(), 
				settingsEJB.getMarinaMarinaBooleanSetting(SNastavitveNaziv.HIKVISION_CAMERA_PHOTO_UPLOAD_SAVE_REQUEST_TO_FILE, true));
		Logger.log(LogSeverity.INFO, response);
	}

	/**
	 * Builds a delete request with one FPID equal to the employee number; the camera's reply is
	 * only logged.
	 */
	private void deleteExistingFaceImage(FaceLibraries.FDLib fdLib, String employeeNo, ConnectionHelper connectionHelper) throws Exception {
		DelFaceRecord dfr = new DelFaceRecord();
		dfr.fpids = new ArrayList<>();
		DelFaceRecord.FPID fpid = new DelFaceRecord.FPID();
		fpid.value = employeeNo;
		dfr.fpids.add(fpid);
		String response = connectionHelper.deleteFaceRecord(fdLib.fDID, fdLib.faceLibType, dfr);
		Logger.log(LogSeverity.INFO, response);
	}
	
	/**
	 * Returns the first library whose type equals the requested one; libraries without a type are
	 * skipped, and null means none matched.
	 */
	private FaceLibraries.FDLib getFaceLibrary(String facelibType, ConnectionHelper connectionHelper) throws Exception {
		FaceLibraries faceLibs = connectionHelper.getFaceLibraries();
		for (FaceLibraries.FDLib lib : faceLibs.fDLib) {
			if (lib.faceLibType != null && lib.faceLibType.equals(facelibType)) {
				return lib;
			}
		}
		return null;
	}	
	
	/**
	 * Builds one user record and sends it through connectionHelper.addOrUpdateUser with addUser
	 * true, so the same call serves new and existing users. Face is the only verify mode, and
	 * local UI, double-lock and close-delay rights are off.
	 */
	private void addOrUpdateUser(HikUser hikUser, HikFirmwareSpecific fwSpec, String name, String spol, ConnectionHelper connectionHelper)
			throws ClientProtocolException, IOException, JAXBException, HIKResponseError, ParserConfigurationException, SAXException, KeyManagementException,
			UnsupportedOperationException, NoSuchAlgorithmException, KeyStoreException {

		AccessControlUserInfo acUserInfo = new AccessControlUserInfo();
		AccessControlUserInfo.UserInfo userInfo = new AccessControlUserInfo.UserInfo();
		userInfo.employeeNo = hikUser.getEmployeeNo();
		userInfo.deleteUser = false;
		userInfo.name = name;
		userInfo.userType = hikUser.getUserType() != null ? hikUser.getUserType() : DEFAULT_USER_TYPE;
		userInfo.closeDelayEnabled = false;
		userInfo.valid = new AccessControlUserInfo.Valid();
		userInfo.valid.enable = hikUser.getTimeLimit();
		LocalDateTime now = LocalDateTime.now();
		// Missing validity times default to now and to 24 hours later, formatted without a zone
		// and sent with timeType "local"; card users get their card's start and end date-times
		// instead.
		userInfo.valid.beginTime = DateTimeFormatter.ofPattern(HIKVISION_DATE_TIME_FORMAT).format(hikUser.getBeginTime() != null ? hikUser.getBeginTime() : now);
		userInfo.valid.endTime = DateTimeFormatter.ofPattern(HIKVISION_DATE_TIME_FORMAT).format(hikUser.getEndTime() != null ? hikUser.getEndTime() : now.plusDays(1));
		userInfo.valid.timeType = "local";
		userInfo.maxOpenDoorTime = 0;
		userInfo.floorNumber = hikUser.getFloorNumber();
		userInfo.roomNumber = hikUser.getRoomNumber();
		userInfo.doubleLockRight = false;
		userInfo.localUIRight = false;
		userInfo.userVerifyMode = "face";
		userInfo.checkUser = false;
		userInfo.addUser = true;
		userInfo.gender = getGender(spol);
		// A null group is sent as an empty string.
		userInfo.belongGroup = hikUser.getBelongGroup() != null ? hikUser.getBelongGroup() : "";  
		userInfo.doorRight = hikUser.getDoorRight();
		// A door right adds one right plan for door 1 with plan template "1"; firmware decides
		// whether the door number goes as the string "1" (RightPlan1) or the number 1
		// (RightPlan2). Without a door right no plan is sent.
		if (userInfo.doorRight != null) {
			//Add rights
			List<AccessControlUserInfo.AbstractRightPlan> rightPlan = new ArrayList<>();
			AccessControlUserInfo.AbstractRightPlan plan = null;
			if (fwSpec.isCameraDoorNoAsString()) {
				plan = new AccessControlUserInfo.RightPlan1();
				((AccessControlUserInfo.RightPlan1)plan).doorNo = "1";
			} else {
				plan = new AccessControlUserInfo.RightPlan2();
				((AccessControlUserInfo.RightPlan2)plan).doorNo = 1;				
			}
			plan.planTemplateNo = "1";
			rightPlan.add(plan);
			userInfo.rightPlan = rightPlan;
		}
		acUserInfo.userInfo = userInfo;
		
		String addUserResult = connectionHelper.addOrUpdateUser(acUserInfo);
		Logger.log(addUserResult);
	}
	
	/**
	 * Maps the stored gender code to the camera's words; any other value, including the empty
	 * string passed for card users, gives "unknown".
	 */
	private String getGender(String spol) {
		if (Nnspol.Gender.Male.code().equals(spol)) {
			return "male";
		} else if (Nnspol.Gender.Female.code().equals(spol)) {
			return "female";
		} else {
			return "unknown";
		}
	}	

	/**
	 * The first entry is the -1 choice labelled as all cameras in the caller's language; the rest
	 * are the active access-control cameras in name order, each using the camera id as both key
	 * and value.
	 */
	@Override
	public List<NameValueData> getSyncCameraList(MarinaProxy marinaProxy) {
		List<NameValueData> result = new ArrayList<>();
		List<HikCamera> cameras = getAllActiveCameras(marinaProxy);
		result.add(new NameValueData(CAMERA_ID_ALL_CAMERAS, marinaProxy.getTranslation("ALL_P") + " " +
				marinaProxy.getTranslation("CAMERA_NP").toLowerCase(), CAMERA_ID_ALL_CAMERAS));
		for (HikCamera camera : cameras) {
			result.add(new NameValueData(camera.getId(), camera.getName(), camera.getId()));
		}
		return result;
	}

	/**
	 * Reads a user's current settings back from one camera and copies them onto the given object;
	 * nothing is saved. With no user, no camera or the -1 choice the object is returned untouched,
	 * as it is when the camera has no user with that employee number.
	 */
	@Override
	public HikUser loadUserInfoFromCamera(HikUser user, MarinaProxy marinaProxy) throws IrmException {
		if (user != null && user.getCameraId() != null && CAMERA_ID_ALL_CAMERAS.compareTo(user.getCameraId()) != 0) {
			HikCamera camera = utilsEJB.findEntity(HikCamera.class, user.getCameraId());
			if (camera == null) {
				throw new CheckException(marinaProxy.getTranslation("ERROR_HIKVISION_CAMERA_NOT_FOUND", user.getCameraId().toString()));
			} else {
				try {
					ConnectionHelper connectionHelper = getConnectionHelper(camera);
					
					UserInfoSearchResult.UserInfo userInfo = findUser(user.getEmployeeNo(), connectionHelper);
					if (userInfo != null) {
						user.setTimeLimit(userInfo.valid.enable);
						user.setBeginTime(getDateTime(userInfo.valid.beginTime, userInfo.valid.timeType));
						user.setEndTime(getDateTime(userInfo.valid.endTime, userInfo.valid.timeType));
						user.setFloorNumber(userInfo.floorNumber);
						user.setRoomNumber(userInfo.roomNumber);
						user.setUserType(userInfo.userType);
						user.setBelongGroup(userInfo.belongGroup);
						user.setDoorRight(userInfo.doorRight);
					}
				} catch (Exception e) {
					throw new IrmException(e.getMessage(), e);
				}
			}
		}
		return user;
	}

	//FIXME: Spremeniti na API response format in uporabi drug format za parsati
	private LocalDateTime getDateTime(String timeString, String timeType) {
		// The timeType argument is not used; a blank value gives null, otherwise the text is
		// parsed with HIKVISION_DATE_TIME_FORMAT.
		if (!StringUtils.isBlank(timeString)) {
			DateTimeFormatter formatter = DateTimeFormatter.ofPattern(HIKVISION_DATE_TIME_FORMAT);
            return LocalDateTime.parse(timeString, formatter);
		}
		return null;
	}

	/**
	 * Searches one employee number with a random search id, result position 0 and at most 10
	 * results, and returns the first match, or null when the camera reports no matches.
	 */
	private UserInfoSearchResult.UserInfo findUser(String employeeNo, ConnectionHelper connectionHelper) throws Exception {
		UserInfoSearchCond search = new UserInfoSearchCond();
		search.searchCond = new UserInfoSearchCond.SearchCond();
		search.searchCond.searchId = String.valueOf((new SecureRandom()).nextInt());
		search.searchCond.searchResultPosition = 0;
		search.searchCond.maxResults = 10;
		search.searchCond.employeeNoList = new ArrayList<>();
		search.searchCond.employeeNoList.add(new UserInfoSearchCond.EmployeeNo(employeeNo));
		
		UserInfoSearchResult searchResult = connectionHelper.findUser(search);
		if (searchResult.userInfoSearch.numOfMatches > 0) {
			return searchResult.userInfoSearch.userInfo.get(0);
		}
		return null;
	}

	/**
	 * Fixed list of the three user types offered, each using the same text as id, label and value.
	 */
	@Override
	public List<NameValueData> getUserTypes(MarinaProxy marinaProxy) {
		List<NameValueData> result = new ArrayList<>();
		result.add(new NameValueData("visitor", "visitor", "visitor"));
		result.add(new NameValueData("normal", "normal", "normal"));
		result.add(new NameValueData("blacklist", "blacklist", "blacklist"));
		return result;
	}	
	
	/*NCARD_CAMERA_USER*/
	@Override
	public List<NameValueData> getOwnerPhotoList(MarinaProxy marinaProxy, Long idLastnika) {
		// Lists the owner's portrait files that hold data, labelled by file name and time; each
		// file's data object is dereferenced, so it must not be null.
		List<NameValueData> result = new ArrayList<>();
		List<DatotekeKupcev> photos = ownerFileEJB.getDatotekeKupcevByIdLastnikaAndVrsta(idLastnika, NndatotekeKupcevVrsta.NndatotekeKupcevVrstaType.PORTRET.getCode());
		for (DatotekeKupcev photo : photos) {
			FileByteData fileByteData = photo.getFileData();
			if (fileByteData.getFileData() != null && fileByteData.getFileData().length > 0) {
				result.add(new NameValueData(photo.getIdDatotekeKupcev(), getPhotoDescription(photo, marinaProxy.getLocale()), 
						photo.getIdDatotekeKupcev()));
			}
		}
		return result;
	}

	/**
	 * Uses the change time when present, else the creation time; with neither, only the file name
	 * is shown, e.g. "portrait.jpg" with no bracketed time.
	 */
	private String getPhotoDescription(DatotekeKupcev photo, Locale locale) {
		LocalDateTime dt = photo.getDatumSpremembe() != null ? photo.getDatumSpremembe() : photo.getDatumKreiranja(); 
		return photo.getImeDatoteke() + (dt != null ? " (" + FormatUtils.
				formatLocalDateTimeWithShortStyleByLocale(dt, locale) + ")" : "");
	}	
	
	/**
	 * True when the card has any NcardCameraUser or NcardCamera rows; both counts must be zero for
	 * false.
	 */
	@Override
	public boolean hasCardChildData(Long ncard) {
		if (getRecordCount("NcardCameraUser.countByNcard", ncard).compareTo(0L) <= 0
		&&	getRecordCount("NcardCamera.countByNcard", ncard).compareTo(0L) <= 0) {
			return false;
		} else {
			return true;
		}
	}
	
	/**
	 * A null count from the query is read as zero.
	 */
	private Long getRecordCount(String queryName, Long ncard) {
		TypedQuery<Long> query = em.createNamedQuery(queryName, Long.class);
		query.setParameter("ncard", ncard);
		return NumberUtils.zeroIfNull(QueryUtils.getSingleResultOrNull(query));
	}
	
	/**
	 * Pages through every user on the camera with one search id and a page size from settings.
	 * Example: page size 100 and 250 users give pages at positions 0, 100 and 200 returning 100,
	 * 100 and 50, and the loop stops once 250 are fetched.
	 */
	private List<UserInfoSearchResult.UserInfo> findAllCameraUsers(ConnectionHelper connectionHelper) throws Exception {
		ArrayList<UserInfoSearchResult.UserInfo> result = new ArrayList<>();
		int totalFetched = 0;
		int totalMatches = 0;
		int numOfMatches = 0;
		UserInfoSearchCond search = new UserInfoSearchCond();
		search.searchCond = new UserInfoSearchCond.SearchCond();
		search.searchCond.searchId = String.valueOf((new SecureRandom()).nextInt());
		search.searchCond.searchResultPosition = totalFetched;
		Integer maxResults = settingsEJB.getMarinaMarinaIntegerSetting(SNastavitveNaziv.HIKVISION_MAX_SEARCH_RESULTS);
		// A missing page size, or one outside 1 to 1000, is replaced by the setting's default
		// value.
		if (maxResults == null || maxResults < 1 || maxResults > 1000) {
			maxResults = (Integer) SNastavitveNaziv.HIKVISION_MAX_SEARCH_RESULTS.getDefaultValue();
		}
		Logger.log("searchCond.maxResults: " + maxResults);
		search.searchCond.maxResults = maxResults;
		
		do {
			UserInfoSearchResult searchResult = connectionHelper.findUser(search);
			numOfMatches = searchResult.userInfoSearch.numOfMatches;
			totalMatches = searchResult.userInfoSearch.totalMatches;
			for (int i = 0; i < numOfMatches; i++) {
				result.add(searchResult.userInfoSearch.userInfo.get(i));
			}
			// An empty page also ends the loop, so a camera whose totalMatches stays above what it
			// returns cannot keep it running.
			totalFetched += numOfMatches;
			search.searchCond.searchResultPosition = totalFetched;
			
		} while (totalFetched < totalMatches && numOfMatches > 0);
		
		return result;
	}
	
	/**
	 * Sets both flags to YES so the builder adds the act and accessControl conditions, sorts by
	 * name, and passes -1 for start and count to the paging helper.
	 */
	@Override
	public List<HikCamera> getAllActiveCameras(MarinaProxy marinaProxy) {
		HikCamera filterData = new HikCamera();
		filterData.setAccessControl(YesNoKey.YES.engVal());
		filterData.setAct(YesNoKey.YES.engVal());
		
		LinkedHashMap<String, Boolean> propSortStates = new LinkedHashMap<>();
		propSortStates.put("name", true);
		
		return getCamerasFilterResults(marinaProxy, filterData, propSortStates, -1, -1);
	}

	/**
	 * Maps each active access-control camera to the users read from it. A card filter keeps users
	 * whose employee number starts with "MM", the card number and "ID"; the separator in the
	 * prefix keeps card 42 from matching card 420, since "MM420ID1" does not start with "MM42ID".
	 */
	private HashMap<HikCamera, List<UserInfoSearchResult.UserInfo>> getAllActiveCamerasAndUsers(MarinaProxy marinaProxy, Long ncard) throws Exception {
		HashMap<HikCamera, List<UserInfoSearchResult.UserInfo>> result = new HashMap<>();
		
		List<HikCamera> cameras = getAllActiveCameras(marinaProxy);
		Logger.log("getAllActiveCamerasAndUsers: " + cameras.size());
		for (HikCamera camera : cameras) {
			ConnectionHelper connectionHelper = getConnectionHelper(camera);
			List<UserInfoSearchResult.UserInfo> users = findAllCameraUsers(connectionHelper);

			// when a card is given, keep only the users of that card
			if (ncard != null) {
				String prefix = getEmployeeNoCardPrefix(ncard);
				users = users.stream().filter(userInfo -> userInfo.employeeNo.startsWith(prefix)).collect(Collectors.toList());
			}
			Logger.log("getAllActiveCamerasAndUsers: camera " + camera.getBaseUrl() + ", users: " + users.size());
			result.put(camera, users);
		}
		
		return result;
	}

	/**
	 * A camera user is kept only if the card and card-user rows exist, the card is linked to this
	 * camera, the card status is ACTIVE, veljaDo is after yesterday, the user is active and a
	 * photo id is set. Example: veljaDo today passes, veljaDo yesterday fails. Any false result
	 * leads to deletion by the caller.
	 */
	private boolean cardAndUserValid(EmployeeNoDecoder employeeNoDecoder, HikCamera camera) {
		//1. check if Ncard exists
		Ncard card = utilsEJB.findEntity(Ncard.class, employeeNoDecoder.getNcard());
		if (card != null) {
			//2. check if NcardCameraUser exists
			NcardCameraUser user = utilsEJB.findEntity(NcardCameraUser.class, employeeNoDecoder.getIdNcardCameraUser());
			if (user != null) {
				//3. check if camera for card is in NCARD_CAMERA
				if (isCameraAllowedForCard(camera, card)) {
					//check if valid
					if (Ncard.Status.ACTIVE.getCode().equals(card.getStatus()) &&
							(LocalDate.now().plusDays(-1L)).isBefore(card.getVeljaDo()) &&
							YesNoKey.YES.engVal().equals(user.getAct()) && user.getIdDatotekeKupcev() != null) {
						//ok
						return true;
					} else {
						return false;
					}
				} else {
					return false;
				}
			} else {
				return false;
			}
		} else {
			return false;
		}
	}

	/**
	 * True when at least one NcardCamera row links the card to the camera.
	 */
	private boolean isCameraAllowedForCard(HikCamera camera, Ncard card) {
		TypedQuery<NcardCamera> query = em.createNamedQuery("NcardCamera.getByNcardAndCameraId", NcardCamera.class).
				setParameter("ncard", card.getNcard()).setParameter("hikCameraId", camera.getId());
		if (query.getResultList().size() > 0) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Deletes from one camera the users whose employee number decodes as a card user, passes the
	 * id filter and fails cardAndUserValid. Undecodable numbers, such as owner numbers, and users
	 * filtered out by id are only logged and kept.
	 */
	private void removeRedundantUsersFromCamera(MarinaProxy marinaProxy, HikCamera camera, 
				List<UserInfoSearchResult.UserInfo> users, Long idNcardCameraUser) throws Exception {
		Integer delay = getDelayFromSettings(SNastavitveNaziv.HIKVISION_CAMERA_DELAY_MS);
		Logger.log("removeRedundantUsersFromCamera count: " + users.size() + ", delay: " + delay + ", user ID: " + idNcardCameraUser);
		ConnectionHelper connectionHelper = getConnectionHelper(camera);
		for (UserInfoSearchResult.UserInfo user : users) {
			Logger.log("removeRedundantUsersFromCamera: " + user.employeeNo);
			EmployeeNoDecoder employeeNoDecoder = new EmployeeNoDecoder(user.employeeNo);
			if (employeeNoDecoder.isValid()) {
				Logger.log("removeRedundantUsersFromCamera valid: " + user.employeeNo);
				//when param is set, remove only for this userId
				if (cameraUserFilterOK(employeeNoDecoder.getIdNcardCameraUser(), idNcardCameraUser)) {
					if (!cardAndUserValid(employeeNoDecoder, camera)) {
						Logger.log("removeRedundantUsersFromCamera valid and removed: " + user.employeeNo);
						connectionHelper.deleteUserAndData(user.employeeNo);
						
						// The pause follows each deletion only, not each kept user, and uses the
						// capped camera delay setting.
						delayIfNeeded(delay);						
					} else {
						Logger.log("removeRedundantUsersFromCamera valid and active: " + user.employeeNo);
					}
				} else {
					Logger.log("removeRedundantUsersFromCamera user filtered, only updating user : " + idNcardCameraUser);
				}
			} else {
				Logger.log("removeRedundantUsersFromCamera invalid: " + user.employeeNo);
			}
		}
	}

	/**
	 * Sleeps the given milliseconds only when positive; the argument must not be null.
	 */
	private void delayIfNeeded(Integer delay) {
		if (delay > 0) {
			try {
				Thread.sleep(delay);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Returns 0 for a missing or non-positive setting and 1000 for any value above 10000. Example:
	 * 500 stays 500, 15000 becomes 1000.
	 */
	private Integer getDelayFromSettings(SNastavitveNaziv setting) {
		Integer delay = settingsEJB.getMarinaMarinaIntegerSetting(setting, true);
		delay = delay != null && delay > 0 ? delay : 0;
		delay = delay > 10000 ? (delay = 1000) : delay;
		return delay;
	}

	/**
	 * Visits cameras in HashMap order, which is unspecified.
	 */
	private void removeRedundantUsersFromCameras(MarinaProxy marinaProxy, HashMap<HikCamera, List<UserInfoSearchResult.UserInfo>> cameraUsers, Long idNcardCameraUser) throws Exception {
		for (HikCamera camera : cameraUsers.keySet()) {
			removeRedundantUsersFromCamera(marinaProxy, camera, cameraUsers.get(camera), idNcardCameraUser);
		}
	}
	
	/**
	 * A null card number syncs every card.
	 */
	@Override
	public void syncAllCardData(MarinaProxy marinaProxy) throws Exception {
		syncCardData(marinaProxy, null);
	}
	
	/**
	 * Removal runs before adding, so users that no longer qualify are deleted before current ones
	 * are written. A null or 0 card-user id covers all users of the selection. Any failure is
	 * logged and rethrown as IrmException with an empty message and the cause.
	 */
	@Override
	public void syncCardDataForUser(MarinaProxy marinaProxy, Long ncard, Long idNcardCameraUser) throws Exception {
		try {
			//Get all cameras and check if any users need to be removed
			HashMap<HikCamera, List<UserInfoSearchResult.UserInfo>> cameraUsers = getAllActiveCamerasAndUsers(marinaProxy, ncard);
			removeRedundantUsersFromCameras(marinaProxy, cameraUsers, idNcardCameraUser);

			//Get a list of cameras and users we should sync
			HashMap<HikCamera, List<NcardCameraUser>> cardCameraUsers = getActiveCardCameraUserList(marinaProxy, ncard, idNcardCameraUser);
			addOrUpdateCameraUsers(cardCameraUsers, marinaProxy);
		} catch (Exception e) {
			Logger.log(e);
			throw new IrmException("", e);
		}
	}	
	
	/**
	 * Syncs all card users of one card, or of every card when ncard is null.
	 */
	@Override
	public void syncCardData(MarinaProxy marinaProxy, Long ncard) throws Exception {
		syncCardDataForUser(marinaProxy, ncard, null);
	}

	/**
	 * Writes each camera's card users in turn. Cards are cached by number across all cameras,
	 * users whose card no longer exists are skipped, and firmware details are fetched at most once
	 * per camera, when its first user with a card is reached. The pause after each photo uses the
	 * photo-upload delay setting.
	 */
	private void addOrUpdateCameraUsers(HashMap<HikCamera, List<NcardCameraUser>> cardCameraUsers, MarinaProxy marinaProxy) throws Exception {
		//sync data
		Integer delay = getDelayFromSettings(SNastavitveNaziv.HIKVISION_CAMERA_PHOTO_UPLOAD_DELAY_MS);
		HashMap<Long, Ncard> cardCache = new HashMap<>();
		for (HikCamera camera : cardCameraUsers.keySet()) {
			ConnectionHelper connectionHelper = getConnectionHelper(camera);
			HikFirmwareSpecific fwSpec = null;
			List<NcardCameraUser> cameraUsers = cardCameraUsers.get(camera);
			for (NcardCameraUser cameraUser : cameraUsers) {
				Ncard card = cardCache.get(cameraUser.getNcard());
				if (card == null) {
					card = utilsEJB.findEntity(Ncard.class, cameraUser.getNcard());
					if (card != null) {
						cardCache.put(card.getNcard(), card);
					}
				}
				if (card != null) {
					if (fwSpec == null) {
						fwSpec = getFirmwareSpecific(connectionHelper);
					}
					addUserToCamera(camera, cameraUser, card, connectionHelper, fwSpec, marinaProxy, delay);
				}
			}
		}
	}

	/**
	 * Wraps the firmware version the device reports; each camera is asked separately because the
	 * value belongs to that device.
	 */
	private HikFirmwareSpecific getFirmwareSpecific(ConnectionHelper connectionHelper) throws Exception {
		DeviceInfo deviceInfo = connectionHelper.getDeviceInfo();
		return new HikFirmwareSpecific(deviceInfo.firmwareVersion);
	}

	/**
	 * Builds a transient HikUser from the card-user row with the card's start and end as validity,
	 * door right "1" and no group, writes it to the camera, stores the employee number on the row,
	 * and uploads the photo if one exists. A photo outside the size limits throws and stops the
	 * whole sync run.
	 */
	private void addUserToCamera(HikCamera camera, NcardCameraUser cameraUser, Ncard card, ConnectionHelper connectionHelper,
			HikFirmwareSpecific fwSpec, MarinaProxy marinaProxy, Integer delay) throws Exception {
		HikUser user = new HikUser();
		user.setEmployeeNo(getEmployeeNoFromCameraUser(cameraUser));
		
		user.setUserType(DEFAULT_USER_TYPE);
		user.setTimeLimit(true);
		user.setBeginTime(card.getStartDateTime());
		user.setEndTime(card.getEndDateTime());
		user.setFloorNumber(0);
		user.setRoomNumber(0);
		user.setBelongGroup(null);
		user.setDoorRight("1");
		addOrUpdateUser(user, fwSpec, cameraUser.getName(), /*Unknown*/ "", connectionHelper);	

		//Update employee no to ID (ID may be null and will be set so we need to save it to database
		cameraUser.setCameraUserId(user.getEmployeeNo());
		// Persisting here saves the employee number the camera now uses on the card-user row.
		em.persist(cameraUser);
		
		//add image, if present
		DatotekeKupcev userImage = utilsEJB.findEntity(DatotekeKupcev.class, cameraUser.getIdDatotekeKupcev());
		// A missing file row or empty data only logs a warning; the user then stays on the camera
		// without a face image.
		FileByteData imageFileData = userImage != null ? userImage.getFileData() : null;
		if (userImage != null && imageFileData.getFileData() != null && imageFileData.getFileData().length > 0) {
			
			// Example: name "Guest" and employee number "MM42ID7" give "Guest (MM42ID7)" for the
			// size error message.
			String userText = cameraUser.getName() + ("".equals(StringUtils.emptyIfNull(cameraUser.getCameraUserId()).trim()) ? "" : " (" + 
					cameraUser.getCameraUserId() + ")");
			
			//Check size
			checkImageSize(marinaProxy, imageFileData, userText); 
			
			syncUserImage(camera, imageFileData, user, marinaProxy, connectionHelper);
			if (delay > 0) {
				Logger.log("addUserToCamera, delay: " + delay);
			}
			delayIfNeeded(delay);
		} else {
			Logger.log(LogSeverity.WARNING, "No photo for NCARD_CAMERA_USER ID = " + cameraUser.getIdNcardCameraUser());
		}
	}

	/**
	 * Example: card 42 and card-user id 7 give "MM42ID7", which EmployeeNoDecoder turns back into
	 * 42 and 7.
	 */
	private String getEmployeeNoFromCameraUser(NcardCameraUser cameraUser) {
		return HIKVISION_EMPLOYEE_NO_PREFIX + cameraUser.getNcard() + HIKVISION_EMPLOYEE_NO_ID_SEPARATOR + cameraUser.getIdNcardCameraUser();
	}

	/**
	 * Example: card 42 gives "MM42ID", the start shared by all employee numbers of that card.
	 */
	private String getEmployeeNoCardPrefix(Long ncard) {
		return HIKVISION_EMPLOYEE_NO_PREFIX + ncard + HIKVISION_EMPLOYEE_NO_ID_SEPARATOR;
	}
	
	/**
	 * Groups the sync rows for today's date by camera, using one named query for all cards and
	 * another for a single card. Rows whose camera or card-user no longer exists, whose user fails
	 * the id filter or that have no photo id are left out, so cameras with no remaining users are
	 * absent from the map.
	 */
	private HashMap<HikCamera, List<NcardCameraUser>> getActiveCardCameraUserList(MarinaProxy marinaProxy, Long ncard, Long idNcardCameraUser) {
		HashMap<HikCamera, List<NcardCameraUser>> result = new HashMap<>();
		boolean hasCardFilter = ncard != null;
		
		TypedQuery<VCameraSync> query = em.createNamedQuery(hasCardFilter ? "VCameraSync.getSyncListForCard" : "VCameraSync.getSyncList", VCameraSync.class);
		query = query.setParameter("veljaDo", LocalDate.now());
		if (hasCardFilter) {
			query = query.setParameter("ncard", ncard);
		}
		List<VCameraSync> syncList = query.getResultList();
		HashMap<Long, HikCamera> cameraCache = new HashMap<>();
		
		for (VCameraSync syncItem : syncList) {
			HikCamera camera = cameraCache.get(syncItem.getHikCameraId());
			if (camera == null) {
				camera = utilsEJB.findEntity(HikCamera.class, syncItem.getHikCameraId());
			}
			if (camera != null) {
				NcardCameraUser cameraUser = utilsEJB.findEntity(NcardCameraUser.class, syncItem.getIdNcardCameraUser());
				if (cameraUser != null && cameraUserFilterOK(cameraUser.getIdNcardCameraUser(), idNcardCameraUser)) {
					if (cameraUser.getIdDatotekeKupcev() != null) {
						if (!result.containsKey(camera)) {
							result.put(camera, new ArrayList<NcardCameraUser>());
						}
						result.get(camera).add(cameraUser);
					}
				}
			}
		}
		
		return result;
	}
	
	/**
	 * A null or 0 required id lets every user pass; otherwise only an equal id does. Example:
	 * required 7 passes user 7 and rejects user 8.
	 */
	private boolean cameraUserFilterOK (Long idNcardCameraUser, Long idNcardCameraUserRequired) {
		if(idNcardCameraUserRequired != null && 
				idNcardCameraUserRequired.compareTo(0L) != 0 && 
				idNcardCameraUserRequired.compareTo(idNcardCameraUser) != 0) {
			return false;
		}
		return true;
	}
	
	/**
	 * Replaces the card's selected camera ids with those of linked cameras marked active, using
	 * the default sort and -1 for start and count.
	 */
	@Override
	public void initSelectedCameras(MarinaProxy marinaProxy, NcardCamera cardCamera) {
		cardCamera.getHikCameras().clear();
		VNcardCamera filter = new VNcardCamera();
		filter.setNcard(cardCamera.getNcard());
		List<VNcardCamera> cardCameras = getNcardCamerasFilterResults(marinaProxy, filter, new LinkedHashMap<>(), -1, -1);
		for (VNcardCamera camera : cardCameras) {
			if (YesNoKey.YES.engVal().equals(camera.getCameraActive())) {
				cardCamera.getHikCameras().add(camera.getHikCameraId());
			}
		}
	}
	
	/**
	 * A null or 0 id, a missing file row or missing data all give a null photo, which
	 * PhotoValidator measures as 0 bytes; both limits come from required settings.
	 */
	@Override
	public PhotoValidator validatePhoto(Long idDatotekeKupcev) {
		byte[] image = null;
		if (idDatotekeKupcev != null && idDatotekeKupcev.compareTo(0L) != 0) {
			DatotekeKupcev userImage = utilsEJB.findEntity(DatotekeKupcev.class, idDatotekeKupcev);
			FileByteData imageFileData = userImage != null ? userImage.getFileData() : null;
			image = imageFileData != null ? imageFileData.getFileData() :  null;
		}
		
		Integer maxImageSizeKb = settingsEJB.getMarinaMarinaIntegerSetting(SNastavitveNaziv.HIKVISION_MAX_IMAGE_SIZE_KB, true);
		Integer minImageSizeKb = settingsEJB.getMarinaMarinaIntegerSetting(SNastavitveNaziv.HIKVISION_MIN_IMAGE_SIZE_KB, true);

		return new PhotoValidator(minImageSizeKb, maxImageSizeKb, image);
	}
	
	/**
	 * Returns the original bytes when already within the maximum, scaled JPEG bytes when scaling
	 * succeeds, and null when there is no photo or no allowed size fits; scaling errors become
	 * IrmException. Nothing is saved here.
	 */
	@Override
	public byte[] tryToResizePhotoToMaxSize(MarinaProxy marinaProxy, NcardCameraUser cameraUser) throws IrmException {
		byte[] image = getPhoto(cameraUser.getIdDatotekeKupcev());
		if (image != null) {
			Integer maxImageSizeKb = settingsEJB.getMarinaMarinaIntegerSetting(SNastavitveNaziv.HIKVISION_MAX_IMAGE_SIZE_KB, true);
			try {
				return tryScaleToSize(image, maxImageSizeKb);
			} catch (Exception e) {
				Logger.log(e);
				throw new IrmException(e.getMessage(), e);
			}
		}
		return null;
	}
	
	/**
	 * Null for a null or 0 id, a missing file row or missing data.
	 */
	private byte[] getPhoto(Long idDatotekeKupcev) {
		byte[] image = null;
		if (idDatotekeKupcev != null && idDatotekeKupcev.compareTo(0L) != 0) {
			DatotekeKupcev userImage = utilsEJB.findEntity(DatotekeKupcev.class, idDatotekeKupcev);
			FileByteData imageFileData = userImage != null ? userImage.getFileData() : null;
			image = imageFileData != null ? imageFileData.getFileData() :  null;
		}
		return image;
	}

	/**
	 * Phase 1 shrinks from the original by growing steps until the JPEG encoding fits; phase 2
	 * then grows the fitting size in steps until it no longer fits and keeps the last fitting
	 * image. Example: 1000x800, step 10, max 200 KB: 900x720, then 800x640 and so on; if 700x560
	 * fits, phase 2 tries 770x616 and 847x677, and if 847x677 is too big, 770x616 is returned.
	 */
	private byte[] tryScaleToSize(byte[] imageBytes, Integer maxSize) throws Exception {
		if (imageBytes != null && imageBytes.length > maxSize * 1024) {
			final int MIN_HEIGHT_WIDTH = settingsEJB.getMarinaMarinaIntegerSetting(SNastavitveNaziv.HIKVISION_CAMERA_PHOTO_MIN_HEIGHT_WIDTH, true);
			final int STEP_PERCENT = settingsEJB.getMarinaMarinaIntegerSetting(SNastavitveNaziv.HIKVISION_CAMERA_PHOTO_SCALE_DOWN_STEP_PERCENT, true);
			
			Logger.log("MIN_HEIGHT_WIDTH: " + MIN_HEIGHT_WIDTH + ", STEP_PERCENT: " + STEP_PERCENT);
			BufferedImage image = ImageIO.read(new ByteArrayInputStream(imageBytes));
			
			//current image height and width
			int height = image.getHeight();
			int width = image.getWidth();
			
			Logger.log("Scaling image to " + maxSize + "kb, image resolution (w/h): " + width + "/" + height + ", current size (bytes): " + imageBytes.length);
			
			int percent = STEP_PERCENT;
			// Dimensions are truncated to whole pixels; with step 10, 1000 becomes 900 and 801
			// becomes 720 (720.9 truncated).
			int scaledHeight = new Double(height * (1.0 - percent / 100.0)).intValue();
			int scaledWidth = new Double(width * (1.0 - percent / 100.0)).intValue();
			
			//reduce size in steps until resulting file size is below requested (maxSize requested size in kb) threshold 
			BufferedImage resizedImage = null;
			// Stops without a result once the step total reaches 100 percent or either side would
			// drop under the minimum size setting; the method then logs and returns null.
			while (percent < 100 && scaledHeight >= MIN_HEIGHT_WIDTH && scaledWidth >= MIN_HEIGHT_WIDTH) {
				//resize the image. Typical results: 1st 90%, 2nd 80%, 3rd 70%....
				resizedImage = ImageUtils.resizeImageByWidthAndHeight(image, scaledWidth, scaledHeight);
				int sizeBytes = getJpegImageSize(resizedImage);
				Logger.log("Phase 1 scaled image resolution (w/h): " + scaledWidth + "/" + scaledHeight + ", size (bytes): " + sizeBytes);
				if (sizeBytes > maxSize * 1024) {
					//too big, try next round 
					percent += STEP_PERCENT;
					// Phase 1 sizes are always taken from the original dimensions, so step n is
					// (100 - n times step) percent of them.
					scaledHeight = new Double(height * (1.0 - percent / 100.0)).intValue();
					scaledWidth = new Double(width * (1.0 - percent / 100.0)).intValue();
				} else {
					//scaled enough, break the loop to save file
					//phase 2: go up if scaled size is under valid
					BufferedImage lastOkImage = resizedImage;
					// Phase 2 grows from the current size, each step multiplying by (1 +
					// step/100), so sizes compound rather than return to the original.
					while (sizeBytes <= maxSize * 1024) {
						lastOkImage = resizedImage;
						
						scaledHeight = new Double(scaledHeight * (1.0 + STEP_PERCENT / 100.0)).intValue();
						scaledWidth = new Double(scaledWidth * (1.0 + STEP_PERCENT / 100.0)).intValue();
						resizedImage = ImageUtils.resizeImageByWidthAndHeight(image, scaledWidth, scaledHeight);
						sizeBytes = getJpegImageSize(resizedImage);
						Logger.log("Phase 2 scaled image resolution (w/h): " + scaledWidth + "/" + scaledHeight + ", size (bytes): " + sizeBytes);
					}
					// The result is always encoded as JPEG, whatever the input format.
					try (ByteArrayOutputStream baos = new ByteArrayOutputStream())
			        {
			            ImageIO.write(lastOkImage, "jpg", baos);
			            return baos.toByteArray();
			        }
				}
			}
			Logger.log("Unable to scale image to " + maxSize + "kb");
			return null;
		} else {
			return imageBytes;
		}
	}
	
	/**
	 * Measures an image by encoding it as JPEG in memory; this is the size the limits are compared
	 * against.
	 */
	private int getJpegImageSize(BufferedImage image) throws Exception {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		ImageIO.write(image, "jpg", bos);
		return bos.size();
	}
	/*END NCARD_CAMERA_USER*/

	/*BEGIN - HIK_EVENT*/
	@Asynchronous
	@Override
	public void refreshCameraAccessLogAsync(MarinaProxy marinaProxy, Long hikCameraId, boolean fullRefresh) throws IrmException {
		// Returns at once if a refresh of this type is already running. Otherwise the
		// long-operation record counts the cameras, each camera's first error or exception becomes
		// an ERROR detail, the counter rises once per camera even after failures, and the
		// operation is stopped in finally. Each of these steps uses longOperationEJB's
		// InNewTransaction methods.
		if (isCameraAccessLogRefreshRunning(marinaProxy)) {
			return;
		}
		List<String> errorList = new ArrayList<>();
		List<HikCamera> cameras = getActiveAccessControlCamerasList(hikCameraId);
		LongOperation longOperation = longOperationEJB.startLongOperationInNewTransaction(marinaProxy, LongOperationType.Type.HIKVISION_ACCESS_LOG, cameras.size(), null);
		try {
			for (HikCamera camera : cameras) {
				// Cleared for every camera so a detail reports only that camera's own error.
				errorList.clear();
				try {
					refreshSingleCameraAccessLog(marinaProxy, camera, fullRefresh, errorList);
					if (errorList.size() > 0) {
						longOperationEJB.createAndInsertLongOperationDetailInNewTransaction(marinaProxy, longOperation.getIdLongOperation(), camera.getId(),
								"HIK_CAMERA", LongOperationDetail.Status.ERROR, "Camera error (" + camera.getName() + "): " + errorList.get(0));
					}
				} catch (Exception e) {
					longOperationEJB.createAndInsertLongOperationDetailInNewTransaction(marinaProxy, longOperation.getIdLongOperation(), camera.getId(),
							"HIK_CAMERA", LongOperationDetail.Status.ERROR, "Camera exception (" + camera.getName() + "): " + e.getMessage());
				}
				longOperationEJB.incrementExecutionCounterInNewTransaction(marinaProxy, longOperation);
			}
		} finally {
			longOperationEJB.stopLongOperationInNewTransaction(marinaProxy, longOperation);
		}
	}
	
	/**
	 * True while any HIKVISION_ACCESS_LOG long operation is in progress, whoever started it.
	 */
	@Override
	public boolean isCameraAccessLogRefreshRunning(MarinaProxy marinaProxy) {
		return longOperationEJB.isAnyLongOperationForBatchInProgress(marinaProxy, LongOperationType.Type.HIKVISION_ACCESS_LOG, null);
	}
	
	/**
	 * Synchronous variant without progress records; fetch errors come back as messages, while
	 * exceptions thrown while saving propagate to the caller.
	 */
	@Override
	public List<String> refreshCameraAccessLog(MarinaProxy marinaProxy, Long hikCameraId, boolean fullRefresh) throws IrmException {
		List<String> errorList = new ArrayList<>();
		List<HikCamera> cameras = getActiveAccessControlCamerasList(hikCameraId);
		for (HikCamera camera : cameras) {
			refreshSingleCameraAccessLog(marinaProxy, camera, fullRefresh, errorList);
		}
		return errorList;
	}

	/**
	 * A failed fetch returns null and adds to errorList, so nothing is saved for that camera. An
	 * incremental refresh saves in insert-only mode.
	 */
	private void refreshSingleCameraAccessLog(MarinaProxy marinaProxy, HikCamera camera, boolean fullRefresh, List<String> errorList) {
		List<EventSearchResult.EventInfo> events = getEventsFromCamera(marinaProxy, camera, fullRefresh, errorList);
		if (events != null && events.size() > 0) {
			saveCameraEvents(marinaProxy, camera, events, !fullRefresh);
		}
	}
	
	/**
	 * Existing rows are looked up on a full refresh or when syncing by date; incremental
	 * serial-number sync inserts every event without lookup, since only numbers above the highest
	 * stored one were requested. Unknown major/minor pairs are stored as UNKNOWN_EVENT. Each event
	 * is inserted or updated on its own through utilsEJB.
	 */
	private void saveCameraEvents(MarinaProxy marinaProxy, HikCamera camera, List<EventSearchResult.EventInfo> events, boolean insertOnly) {
		boolean syncByDt = settingsEJB.getMarinaMarinaBooleanSetting(SNastavitveNaziv.HIKVISION_CAMERA_SYNC_LOG_BY_DT, true);
		for (EventSearchResult.EventInfo event : events) {
			HikEvent hikEvent = null;
			boolean insertMode = false;
			// In date mode every event is looked up, even on an incremental refresh, because the
			// search restarts at the latest stored time and can return events already saved.
			if (!insertOnly || syncByDt) {
				hikEvent = findExistingEventByCameraIdAndSerialNo(camera.getId(), event.serialNo, event.time, syncByDt);
			}
			if (hikEvent == null) {
				hikEvent = new HikEvent();
				insertMode = true;
			}
			hikEvent.setHikCameraId(camera.getId());
			HikMinorEventType minorEventType = getMinorEventTypeId(event.major, event.minor);
			hikEvent.setHikMinorEventTypeId(minorEventType != null ? minorEventType.getId() : HikMinorEventType.UNKNOWN_EVENT);
			hikEvent.setDt(getEventDt(event.time));
			hikEvent.setCardType(event.cardType);
			hikEvent.setName(event.name);
			hikEvent.setCardReaderNo(event.cardReaderNo);
			hikEvent.setDoorNo(event.doorNo);
			hikEvent.setEmployeeNoStr(event.employeeNoString);
			hikEvent.setZoneType(event.type);
			hikEvent.setSerialNo(event.serialNo);
			hikEvent.setUserType(event.userType);
			hikEvent.setCurrentVerifyMode(event.currentVerifyMode);
			hikEvent.setMask(event.mask);
			hikEvent.setNetUser(event.netUser);
			hikEvent.setRemoteHostAddr(event.remoteHostAddr);
			hikEvent.setCardNo(event.cardNo);
			hikEvent.setAttendanceStatus(event.attendanceStatus);
			if (insertMode) {
				utilsEJB.insertEntity(marinaProxy, hikEvent);
			} else {
				utilsEJB.updateEntity(marinaProxy, hikEvent);
			}
		}
	}
	
	/**
	 * With syncByDt a match needs camera, serial number and event time; otherwise camera and
	 * serial number alone. The first row found is used.
	 */
	private HikEvent findExistingEventByCameraIdAndSerialNo(Long cameraId, Integer serialNo, String time, boolean syncByDt) {
		List<HikEvent> resultList;
		if (syncByDt) {
			LocalDateTime dt = getEventDt(time);
			resultList = em.createNamedQuery("HikEvent.getBySerialNoAndDtAndCameraId", HikEvent.class)
					.setParameter("hikCameraId", cameraId)
					.setParameter("serialNo", serialNo)
					.setParameter("dt", dt)
					.getResultList();
		} else {
			resultList = em.createNamedQuery("HikEvent.getBySerialNoAndCameraId", HikEvent.class)
					.setParameter("hikCameraId", cameraId)
					.setParameter("serialNo", serialNo)
					.getResultList();
		}

		return resultList.size() > 0 ? resultList.get(0) : null;
	}

	/**
	 * ISO_OFFSET_DATE_TIME needs an offset in the text, but only the local date and time are kept:
	 * a time written as 10:00:00+02:00 is stored as 10:00, not converted.
	 */
	private LocalDateTime getEventDt(String time) {
		return LocalDateTime.parse(time, DateTimeFormatter.ISO_OFFSET_DATE_TIME);
	}

	/**
	 * Returns null when the major type is unknown or no minor row matches the pair;
	 * saveCameraEvents then stores UNKNOWN_EVENT.
	 */
	private HikMinorEventType getMinorEventTypeId(int major, int minor) {
		HikMajorEventType majorEvent = utilsEJB.findEntity(HikMajorEventType.class, Long.valueOf(major));
		if (majorEvent != null) {
			List<HikMinorEventType> minorEvents = em.createNamedQuery("HikMinorEventType.getByMajorAndMinor", HikMinorEventType.class)
			.setParameter("hikMajorEventTypeId", Long.valueOf(major))
			.setParameter("minEvId", Long.valueOf(minor))
			.getResultList();
			if (minorEvents.size() > 0) {
				return minorEvents.get(0);
			}
		}
		return null;
	}

	/**
	 * Asks for all major and minor types without pictures, newest first, under a random search id.
	 * A serial number sets the range from it up to Integer.MAX_VALUE; a start time is converted to
	 * an offset date-time in the server's default zone. Either, both or neither may be set.
	 */
	private EventSearchCond getEventSearchCondByCriteria(Integer startSerialNo, LocalDateTime startDt) {
		EventSearchCond esc = new EventSearchCond();
		esc.acsEventCond = new EventSearchCond.AcsEventCond();
		Random random = new Random();
		String searchId = "search_" + random.nextLong();
		esc.acsEventCond.searchID = searchId;
		esc.acsEventCond.searchResultPosition = 0;
		esc.acsEventCond.major = 0; 
		esc.acsEventCond.minor = 0;
		esc.acsEventCond.picEnable = false;
		esc.acsEventCond.timeReverseOrder = true;
		if (startSerialNo != null) {
			esc.acsEventCond.beginSerialNo = startSerialNo;
			esc.acsEventCond.endSerialNo = Integer.MAX_VALUE;
		}
		if (startDt != null) {
			esc.acsEventCond.startTime = DateTimeFormatter.ISO_OFFSET_DATE_TIME.format(startDt.atZone(ZoneId.systemDefault()).toOffsetDateTime());
		}
		return esc;
	}

	/**
	 * Date mode (HIKVISION_CAMERA_SYNC_LOG_BY_DT) starts at MIN_CAMERA_DT on a full refresh,
	 * otherwise at the latest stored event time, or MIN_CAMERA_DT when none is stored. Serial mode
	 * starts at 1 on a full refresh, otherwise one above the highest stored number, e.g. 1,205
	 * after 1,204, or 1 for an empty table. Any failure is logged, added to errorList with the
	 * camera name and turned into null.
	 */
	private List<EventSearchResult.EventInfo> getEventsFromCamera(MarinaProxy marinaProxy, HikCamera camera, boolean fullRefresh, List<String> errorList) {
		try {
			Integer startSerialNo = null;
			LocalDateTime startDt = null;
			if (settingsEJB.getMarinaMarinaBooleanSetting(SNastavitveNaziv.HIKVISION_CAMERA_SYNC_LOG_BY_DT, true)) {
				if (fullRefresh) {
					startDt = MIN_CAMERA_DT;
				} else {
					startDt = getLastCameraDt(marinaProxy, camera);
					if (startDt == null) {
						startDt = MIN_CAMERA_DT;
					}
				}
			} else {
				startSerialNo = fullRefresh ? 1 : getLastCameraSerialNo(marinaProxy, camera) + 1;
			}
			ConnectionHelper connectionHelper = getConnectionHelper(camera);
			EventSearchCond esc = getEventSearchCondByCriteria(startSerialNo, startDt);
			return connectionHelper.findAllEvents(esc);
		} catch (Exception e) {
			Logger.log(LogSeverity.ERROR, "getEventsFromCamera");
			Logger.log(LogSeverity.ERROR, e.getMessage());
			Logger.log(e);
			errorList.add(camera.getName() + ": " + CommonUtils.getFirstNonEmptyExceptionMessage(e));
			return null;
		}
	}

	/**
	 * Latest stored event time for the camera, or null when it has none.
	 */
	private LocalDateTime getLastCameraDt(MarinaProxy marinaProxy, HikCamera camera) {
		LocalDateTime dt = em.createNamedQuery("HikEvent.getMaxDtByCameraId", LocalDateTime.class).setParameter("hikCameraId", camera.getId()).getSingleResult();
		return dt != null ? dt : null;
	}
	
	/**
	 * Highest stored serial number for the camera, or 0 when none, so the next search starts at 1.
	 */
	private Integer getLastCameraSerialNo(MarinaProxy marinaProxy, HikCamera camera) {
		Integer serialNo = em.createNamedQuery("HikEvent.getMaxSerialNoByCameraId", Integer.class).setParameter("hikCameraId", camera.getId()).getSingleResult();
		return serialNo != null ? serialNo : 0;
	}

	/**
	 * Uses the same builder and binder as getEventFilterResults, so the total matches the list.
	 */
	@Override
	public Long getEventFilterResultsCount(MarinaProxy marinaProxy, HikEvent filterData) {
		String queryStr = createQueryStringWithoutSortConditionForEvent(filterData, true);
		TypedQuery<Long> query = setParametersAndReturnQueryForEvent(marinaProxy, Long.class, filterData, queryStr);
		return QueryUtils.getSingleResultOrNull(query);
	}

	/**
	 * The count also queries VHikEvent, so filters apply to the same view rows the list shows.
	 */
	@Override
	public List<VHikEvent> getEventFilterResults(MarinaProxy marinaProxy, HikEvent filterData, 
			LinkedHashMap<String, Boolean> propSortStates, int startIndex, int count) {
		String sortCriteria = getEventSortCriteria(marinaProxy, "E", propSortStates);
		String queryStr = createQueryStringWithoutSortConditionForEvent(filterData, false) + ' ' + sortCriteria;
		TypedQuery<VHikEvent> query = setParametersAndReturnQueryForEvent(marinaProxy, VHikEvent.class, filterData, queryStr);
		return QueryUtils.getResultList(query, startIndex, count);
	}
	
	/**
	 * A null or zero camera or minor type id means no filter, while the major type filters
	 * whenever it is not null, so 0 is a real major value here. Name and employee number are
	 * case-insensitive prefix matches, and both date bounds are inclusive.
	 */
	private String createQueryStringWithoutSortConditionForEvent(HikEvent filterData, boolean count) {
		StringBuilder queryBuilder = new StringBuilder();
		if (count) {
			queryBuilder.append("SELECT COUNT(E) FROM VHikEvent E ");
		} else {
			queryBuilder.append("SELECT E FROM VHikEvent E ");
		}
		queryBuilder.append("WHERE E.id IS NOT NULL ");
		if (!NumberUtils.isEmptyOrZero(filterData.getHikCameraId())) {
			queryBuilder.append("AND E.hikCameraId = :hikCameraId ");
		}
		if (!NumberUtils.isEmptyOrZero(filterData.getHikMinorEventTypeId())) {
			queryBuilder.append("AND E.hikMinorEventTypeId = :hikMinorEventTypeId ");
		}
		if (filterData.getHikMajorEventTypeId() != null) {
			queryBuilder.append("AND E.hikMajorEventTypeId = :hikMajorEventTypeId ");
		}
		if (!StringUtils.isBlank(filterData.getEmployeeNoStr())) {
			queryBuilder.append("AND UPPER(E.employeeNoStr) LIKE :employeeNoStr ");
		}
		if (filterData.getDateTimeFrom() != null) {
			queryBuilder.append("AND E.dt >= :dateTimeFrom ");
		}
		if (filterData.getDateTimeTo() != null) {
			queryBuilder.append("AND E.dt <= :dateTimeTo ");
		}
		if (!StringUtils.isBlank(filterData.getName())) {
			queryBuilder.append("AND UPPER(E.name) LIKE :name ");
		}
		if (!NumberUtils.isEmptyOrZero(filterData.getHikCameraId())) {
			queryBuilder.append("AND E.hikCameraId = :hikCameraId ");
		}

		return queryBuilder.toString();
	}

	/**
	 * Binds the same parameters under the same conditions as
	 * createQueryStringWithoutSortConditionForEvent; any mismatch makes JPA reject the query.
	 */
	private <T> TypedQuery<T> setParametersAndReturnQueryForEvent(MarinaProxy marinaProxy, Class<T> targetClass, 
			HikEvent filterData, String queryStr) {
		TypedQuery<T> query = em.createQuery(queryStr, targetClass);
		if (!NumberUtils.isEmptyOrZero(filterData.getHikCameraId())) {
			query.setParameter("hikCameraId", filterData.getHikCameraId());
		}
		if (!NumberUtils.isEmptyOrZero(filterData.getHikMinorEventTypeId())) {
			query.setParameter("hikMinorEventTypeId", filterData.getHikMinorEventTypeId());
		}
		if (filterData.getHikMajorEventTypeId() != null) {
			query.setParameter("hikMajorEventTypeId", filterData.getHikMajorEventTypeId());
		}
		if (!StringUtils.isBlank(filterData.getEmployeeNoStr())) {
			// Uppercased with toUpperCase() in the server's default locale, unlike the camera name
			// filters, which use the caller's locale.
			query.setParameter("employeeNoStr", filterData.getEmployeeNoStr().toUpperCase() + "%");
		}
		if (filterData.getDateTimeFrom() != null) {
			query.setParameter("dateTimeFrom", filterData.getDateTimeFrom());
		}
		if (filterData.getDateTimeTo() != null) {
			query.setParameter("dateTimeTo", filterData.getDateTimeTo());
		}
		if (!StringUtils.isBlank(filterData.getName())) {
			query.setParameter("name", filterData.getName().toUpperCase() + "%");
		}
		if (!NumberUtils.isEmptyOrZero(filterData.getHikCameraId())) {
			query.setParameter("hikCameraId", filterData.getHikCameraId());
		}
		return query;
	}
	
	/**
	 * Defaults to sorting by dt with flag false; the id property is passed along with either map.
	 */
	private String getEventSortCriteria(MarinaProxy marinaProxy, String entityPrefix, LinkedHashMap<String, Boolean> propertiesSortStates) {
		if (Utils.isNullOrEmpty(propertiesSortStates)) {
			LinkedHashMap<String, Boolean> defaultPropSortStates = new LinkedHashMap<>();
			defaultPropSortStates.put("dt", false);
			return QueryUtils.createSortCriteria(entityPrefix, "id", defaultPropSortStates);
		} else {
			return QueryUtils.createSortCriteria(entityPrefix, "id", propertiesSortStates);
		}
	}
	/*END - HIK_EVENT*/
	
	/*BEGIN CAMERA_SCHEDULE*/
	@Override
	public CameraSchedule getCameraSchedule(MarinaProxy marinaProxy, Long hikCameraId) throws IrmException {
		// Reads the camera's week-plan capabilities and plan 1 in two calls and returns them
		// together; a missing camera gives a translated error, and other failures are wrapped.
		HikCamera camera = utilsEJB.findEntity(HikCamera.class, hikCameraId);
		if (camera == null) {
			throw new IrmException(marinaProxy.getTranslation("ERROR_HIKVISION_CAMERA_NOT_FOUND", (hikCameraId != null ? hikCameraId.toString() : "")));
		} else {
			try {
				ConnectionHelper connectionHelper = getConnectionHelper(camera);
				WeekPlanCapabilities caps = connectionHelper.getWeekPlanCapabilities();
				WeekPlanConfig config = connectionHelper.getWeekPlanConfig(DEFAULT_CAMERA_SCHEDULE_PLAN_ID);
				return new CameraSchedule(caps, config);
			} catch (Exception e) {
				throw new IrmException(e.getMessage(), e);
			}
		}
	}

	/**
	 * Converts the edited data into one config and writes it to plan 1 over a fresh connection;
	 * any failure becomes IrmException.
	 */
	@Override
	public void saveScheduleForCamera(MarinaProxy marinaProxy, HikCamera camera,
			Map<String, List<WeekPlanData>> weekPlanData) throws IrmException {
		try {
			WeekPlanConfig wpc = convertWeekPlanDataToWeekPlanConfig(weekPlanData);
			ConnectionHelper connectionHelper = getConnectionHelper(camera);
			connectionHelper.setWeekPlanConfig(DEFAULT_CAMERA_SCHEDULE_PLAN_ID, wpc);
		} catch (Exception e) {
			throw new IrmException(e.getMessage(), e);
		}
	}

	/**
	 * Each map key is a day, and each of its entries becomes one WeekPlanCfg with that day, the
	 * entry's id and a time segment; the plan itself is always enabled. Days follow the map's own
	 * iteration order.
	 */
	private WeekPlanConfig convertWeekPlanDataToWeekPlanConfig(Map<String, List<WeekPlanData>> weekPlanData) {
		WeekPlanConfig wpc = new WeekPlanConfig();
		wpc.userRightWeekPlanCfg = new WeekPlanConfig.UserRightWeekPlanCfg();
		wpc.userRightWeekPlanCfg.enable = true;
		wpc.userRightWeekPlanCfg.weekPlanCfg = new ArrayList<>(); 
		//pretvaranje v objekte
		DateTimeFormatter formatter = DateTimeFormatter.ofPattern("HH:mm:ss");
		for (String day : weekPlanData.keySet()) {
			List<WeekPlanData> values = weekPlanData.get(day);
			for (WeekPlanData wpd : values) {
				// Missing times become "00:00:00", and a segment is enabled unless both ends are
				// midnight: begin 08:00 with no end gives "08:00:00" to "00:00:00" and is enabled,
				// while two missing times give a disabled segment.
				String beginTime = wpd.getBeginTime() != null ? formatter.format(wpd.getBeginTime()) : "00:00:00";
				String endTime = wpd.getEndTime() != null ? formatter.format(wpd.getEndTime()) : "00:00:00";
						
				WeekPlanConfig.WeekPlanCfg config = new WeekPlanConfig.WeekPlanCfg();
				config.id = wpd.getId();
				config.week = day;
				config.enable = !"00:00:00".equals(beginTime) || !"00:00:00".equals(endTime); 
				config.timeSegment = new WeekPlanConfig.TimeSegment();
				config.timeSegment.beginTime = beginTime;
				config.timeSegment.endTime = endTime;

				wpc.userRightWeekPlanCfg.weekPlanCfg.add(config);
			}
		}
		return wpc;
	}
	/*END CAMERA_SCHEDULE*/
}
