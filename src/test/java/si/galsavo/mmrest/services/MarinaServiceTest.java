/*
 * Calls MarinaService's read methods directly after seeding, through the injected EntityManager,
 * the tables each one reads, and unpacks each Response with entityList, which also requires status
 * 200. Named values such as settings and translations are looked up with value, which gives the
 * first entry of that name or null. The contact test first points the SMTP settings at a closed
 * local port and reloads them, then checks the stored enquiry and the refusal of a request without
 * a customer id.
 */
package si.galsavo.mmrest.services;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Locale;
import java.util.Optional;
import java.util.Objects;

import javax.ejb.EJB;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.ws.rs.core.Response;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

import si.galsavo.mm.api.common.data.ApiCommonResponse;
import si.galsavo.mm.api.common.data.FileApiData;
import si.galsavo.mm.api.common.data.LanguageData;
import si.galsavo.mm.api.common.data.Location;
import si.galsavo.mm.api.common.data.StringNameValueData;
import si.galsavo.mm.api.common.data.WebResourceData;
import si.galsavo.mm.entities.ContactEnquiry;
import si.galsavo.mm.entities.FileData;
import si.galsavo.mm.entities.Nnlocation;
import si.galsavo.mm.entities.Param;
import si.galsavo.mm.entities.PrevodData;
import si.galsavo.mm.entities.PrevodForme;
import si.galsavo.mm.entities.PrevodJeziki;
import si.galsavo.mm.entities.SNastavitve;
import si.galsavo.mm.entities.SNastavitvePK;
import si.galsavo.mm.ejb.SettingsEJBLocal;
import si.galsavo.mm.entities.WebResource;
import si.galsavo.mm.enums.SNastavitveNaziv;
import si.galsavo.mm.testsupport.EjbExtension;
import si.galsavo.mm.utils.data.ContactData;
import si.galsavo.mm.utils.data.MarinaProxy;

/**
 * The marina's own data as the REST API serves it: settings, languages, translations, locations, files
 * and web resources from the database, and a contact request that is stored.
 */
@ExtendWith(EjbExtension.class)
class MarinaServiceTest {

	@EJB
	private MarinaService marinaService;
	@EJB
	private SettingsEJBLocal settingsEJB;
	@PersistenceContext
	private EntityManager em;

	@Test
	void settingsAreTheMarinaSettingsAndTheHomeCurrency() {
		// Stored under filter and section MARINA, the setting appears in getSettings by its bare
		// name.
		saveSetting("RestApiTestSetting", "42");

		List<StringNameValueData> settings = entityList(marinaService.getSettings(), StringNameValueData.class);

		assertEquals("42", value(settings, "RestApiTestSetting"));
		Param param = em.createQuery("SELECT P FROM Param P", Param.class).getResultList().get(0);
		// The home currency is compared with the first Param row, so this needs at least one Param
		// row in the database.
		assertEquals(param.getDomacavaluta(), value(settings, "DOMACAVALUTA"));
	}

	@Test
	void languagesAreTheActiveOnesWithTheMarinaDefault() {
		// Three languages, one of them inactive, so getLanguages returns two.
		saveLanguage("ENG", "English", "Y");
		saveLanguage("SLO", "Slovenscina", "Y");
		saveLanguage("CRO", "Hrvatski", "N");
		saveSetting("DefaultMarinaLanguage", "SLO");

		List<LanguageData> languages = entityList(marinaService.getLanguages(), LanguageData.class);

		assertEquals(2, languages.size());
		// Languages come back with locale-style codes: SLO as sl_SI and ENG as en_GB.
		LanguageData slovene = languages.stream().filter(l -> l.getCode().equals("sl_SI")).findFirst().get();
		assertEquals("Slovenscina", slovene.getDescription());
		// Slovene is flagged as default because the DefaultMarinaLanguage setting is SLO; English
		// is not.
		assertTrue(slovene.isDefaultLanguage());
		assertFalse(languages.stream().filter(l -> l.getCode().equals("en_GB")).findFirst().get().isDefaultLanguage());
	}

	@Test
	void translationsCarryTheTagsOfMasterResourceAndOfOldFormTexts() {
		Long masterResource = saveForm("MARINA", "MASTER_RESOURCE");
		Long ownerForm = saveForm("MARINA", "PodrobnoLastnik");
		saveText(masterResource, "ENG", "REST_API_TEST_TAG", "Rest text");
		// "Label38" of the old owner form is the tag GSM (TransKeyMap).
		saveText(ownerForm, "ENG", "Label38", "Mobile");
		saveText(ownerForm, "SLO", "Label38", "Mobilni");

		// Asking for en_GB gives the ENG texts only: the master-resource tag under its own name
		// and the old form's Label38 under GSM, so the Slovene text is not among the two entries.
		List<StringNameValueData> translations = entityList(marinaService.getTranslations("en_GB"), StringNameValueData.class);

		assertEquals("Rest text", value(translations, "REST_API_TEST_TAG"));
		assertEquals("Mobile", value(translations, "GSM"));
		assertEquals(2, translations.size());
	}

	@Test
	void locationsAreTheActiveOnesAndOneIsFoundById() {
		Nnlocation active = saveLocation("RT1", "Rest marina", "Y");
		Nnlocation inactive = saveLocation("RT2", "Closed marina", "N");

		List<Location> locations = entityList(marinaService.getLocations(), Location.class);
		// Reads a single location by id; the inactive one is only checked to be absent from the
		// list.
		Response found = marinaService.getLocation(active.getId());

		assertTrue(locations.stream().anyMatch(l -> l.getLocationId().equals(active.getId()) && l.getName().equals("Rest marina")));
		assertFalse(locations.stream().anyMatch(l -> l.getLocationId().equals(inactive.getId())));
		assertEquals("RT1", ((Location) found.getEntity()).getCode());
		// An id that matches no location gives 404 rather than an empty body.
		assertEquals(Response.Status.NOT_FOUND.getStatusCode(), marinaService.getLocation(-1L).getStatus());
	}

	@Test
	void filesAreTheActiveOnesOfTheLocationOrOfNone() {
		Nnlocation location = saveLocation("RT1", "Rest marina", "Y");
		Nnlocation other = saveLocation("RT2", "Other marina", "Y");
		// Four files: an active one of the location, an active one of no location, an active one
		// of another location, and an inactive one of the location.
		FileData ofLocation = saveFile("price-list", location.getId(), "Y");
		FileData ofNone = saveFile("rules", null, "Y");
		saveFile("other", other.getId(), "Y");
		saveFile("old", location.getId(), "N");

		// Asked for the location and type "REST", the service returns only the active files of
		// that location and those of no location, so two.
		List<FileApiData> files = entityList(marinaService.getMarinaFiles(location.getId(), "REST"), FileApiData.class);

		assertEquals(2, files.size());
		FileApiData priceList = files.stream().filter(f -> f.getFileId().equals(ofLocation.getIdFileData())).findFirst().get();
		// The file name is the stored name, a dot and the extension: "price-list" and "txt" give
		// "price-list.txt".
		assertEquals("price-list.txt", priceList.getFileName());
		assertEquals("cHJpY2UtbGlzdA==", priceList.getBase64());
		assertTrue(files.stream().anyMatch(f -> f.getFileId().equals(ofNone.getIdFileData())));
	}

	@Test
	void webResourcesAreTheActiveOnesInSortOrder() {
		saveWebResource("WR2", "Weather", "2", "Y");
		saveWebResource("WR1", "Webcam", "1", "Y");
		// WR3 is inactive and left out; the sort values "1" and "2" put Webcam before Weather, the
		// reverse of the save order.
		saveWebResource("WR3", "Old page", "0", "N");

		List<WebResourceData> webResources = entityList(marinaService.getWebResources(null, null, false), WebResourceData.class);

		assertEquals(2, webResources.size());
		assertEquals("Webcam", webResources.get(0).getName());
		// The URL is the one saveWebResource built from the fixed prefix and the id.
		assertEquals("https://example.org/WR2", webResources.get(1).getUrl());
	}

	@Test
	void contactRequestIsStoredAndOneWithoutCustomerIsRefused() {
		ContactData contactData = new ContactData();
		contactData.setIdKupca(7L);
		contactData.setName("Ana Novak");
		contactData.setEmail("ana@example.org");
		contactData.setSubject("Rest API enquiry");
		contactData.setText("Is there a free berth?");
		// The mail to the marina goes to a closed port on this machine.
		MarinaProxy marinaProxy = new MarinaProxy("ADMIN", Locale.UK);
		settingsEJB.setMarinaMarinaSetting(marinaProxy, SNastavitveNaziv.EMAIL_SMTP_HOST, "127.0.0.1");
		settingsEJB.setMarinaMarinaSetting(marinaProxy, SNastavitveNaziv.EMAIL_SMTP_PORT, "9");
		settingsEJB.setMarinaMarinaSetting(marinaProxy, SNastavitveNaziv.EMAIL_SMTP_AUTH, "0");
		// Reloads the settings so contactUs uses the SMTP host, port and auth values just written.
		settingsEJB.loadSettings();

		// The request succeeds even though the mail cannot be delivered to the closed port.
		assertEquals(Response.Status.OK.getStatusCode(), marinaService.contactUs(contactData).getStatus());

		// Found by its subject; getSingleResult throws when no row, or more than one, matches.
		ContactEnquiry enquiry = em.createQuery("SELECT C FROM ContactEnquiry C WHERE C.subject = 'Rest API enquiry'", ContactEnquiry.class)
				.getSingleResult();
		// The customer id of the request is stored as idLastnika, here 7.
		assertEquals(7L, enquiry.getIdLastnika());
		assertEquals("Is there a free berth?", enquiry.getComment());

		// The same request without a customer id is refused with 400 naming customerId.
		contactData.setIdKupca(null);
		Response refused = marinaService.contactUs(contactData);
		assertEquals(Response.Status.BAD_REQUEST.getStatusCode(), refused.getStatus());
		assertTrue(((ApiCommonResponse) refused.getEntity()).getMessage().contains("customerId"));
	}

	@SuppressWarnings("unchecked")
	private static <T> List<T> entityList(Response response, Class<T> type) {
		assertEquals(Response.Status.OK.getStatusCode(), response.getStatus());
		return (List<T>) response.getEntity();
	}

	private static String value(List<StringNameValueData> data, String name) {
		// Objects.equals lets entries with a null name be skipped without a NullPointerException.
		return data.stream().filter(d -> Objects.equals(d.getName(), name)).map(StringNameValueData::getValue).findFirst().orElse(null);
	}

	private void saveSetting(String name, String value) {
		SNastavitvePK id = new SNastavitvePK();
		id.setFilter("MARINA");
		id.setSekcija("MARINA");
		id.setNaziv(name);
		SNastavitve setting = new SNastavitve();
		setting.setId(id);
		setting.setVrednost(value);
		em.persist(setting);
	}

	private void saveLanguage(String code, String description, String active) {
		// Starts from the stored language with this code if there is one, and merge then updates
		// it, or inserts a new row when there is none.
		PrevodJeziki language = Optional.ofNullable(em.find(PrevodJeziki.class, code)).orElseGet(PrevodJeziki::new);
		language.setKodaJezika(code);
		language.setOpis(description);
		language.setActive(active);
		em.merge(language);
	}

	private Long saveForm(String programName, String formName) {
		PrevodForme form = new PrevodForme();
		form.setProgramname(programName);
		form.setFormname(formName);
		em.persist(form);
		// The returned id is the one the translation texts saved with saveText point to.
		return form.getIdPrevoda();
	}

	private void saveText(Long idPrevoda, String language, String name, String text) {
		PrevodData data = new PrevodData();
		data.setIdPrevoda(idPrevoda);
		data.setKodaJezika(language);
		data.setName(name);
		data.setTransltext(text);
		em.persist(data);
	}

	private Nnlocation saveLocation(String code, String name, String active) {
		Nnlocation location = new Nnlocation();
		location.setSifra(code);
		location.setOpis(name);
		location.setAkt(active);
		em.persist(location);
		return location;
	}

	private FileData saveFile(String name, Long locationId, String active) {
		FileData file = new FileData();
		file.setFileId(name);
		file.setName(name);
		file.setExtension("txt");
		file.setType("REST");
		file.setNnlocationId(locationId);
		file.setAct(active);
		// The content is the name's bytes in the platform default charset.
		file.setData(name.getBytes());
		em.persist(file);
		return file;
	}

	private void saveWebResource(String id, String name, String sort, String active) {
		WebResource webResource = new WebResource();
		webResource.setId(id);
		webResource.setName(name);
		webResource.setUrl("https://example.org/" + id);
		webResource.setSort(sort);
		webResource.setAct(active);
		em.persist(webResource);
		// The web resources are read through their view, which a query does not flush for.
		em.flush();
	}
}
