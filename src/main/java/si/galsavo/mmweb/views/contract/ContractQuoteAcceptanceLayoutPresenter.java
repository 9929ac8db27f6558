/*
 * Runs the page where a marina customer accepts a contract quote. The constructor first fills a
 * ContractQuoteAcceptanceData with the owner, the owner's preferred contact and the boat. It then
 * stops early if the contract is no longer open or a quote, or if the owner has already signed it;
 * otherwise it loads an HTML page template, reads per-field properties from the template's
 * data-attributes and hands the content, the contract samples and the list data sources to the
 * view. After that it works only through event-bus handlers: form changes recalculate the gross
 * and net total of the selected samples plus the chosen service templates, uploads attach boat
 * documents, and the accept event validates initials and required fields, saves, and redirects to
 * a signature URL. The fields samples, serviceTemplates, amperages and tagFieldPropertyMap are
 * filled during init and read by the handlers, so the handlers rely on init having reached the
 * view setup.
 */
package si.galsavo.mmweb.views.contract;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.io.ByteArrayInputStream;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

import si.galsavo.common.data.FileByteData;
import si.galsavo.common.data.ListDataSource;
import si.galsavo.common.enums.Const;
import si.galsavo.common.enums.URLParam;
import si.galsavo.common.enums.YesNoKey;
import si.galsavo.common.utils.NumberUtils;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.common.utils.Utils;
import si.galsavo.mm.entities.DatotekeKupcev;
import si.galsavo.mm.entities.DatotekePlovil;
import si.galsavo.mm.entities.FormFieldProperty;
import si.galsavo.mm.entities.KontOsbLastnik;
import si.galsavo.mm.entities.Kupci;
import si.galsavo.mm.entities.MPogodbe;
import si.galsavo.mm.entities.MVzorciPs;
import si.galsavo.mm.entities.NnAmperage;
import si.galsavo.mm.entities.NndatotekeKupcevVrsta;
import si.galsavo.mm.entities.Nntippriloge;
import si.galsavo.mm.entities.NnwebPageTemplateType;
import si.galsavo.mm.entities.Plovila;
import si.galsavo.mm.entities.ServiceGroupTemplate;
import si.galsavo.mm.entities.ServiceTemplate;
import si.galsavo.mm.entities.VKontOsbLastnik;
import si.galsavo.mm.entities.VMVzorciPs;
import si.galsavo.mm.entities.VServiceTemplate;
import si.galsavo.mm.entities.WebPageTemplate;
import si.galsavo.mm.enums.HtmlDataAttribute;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.exceptions.IrmException;
import si.galsavo.mm.utils.data.BrutoNetoTaxValue;
import si.galsavo.mm.utils.data.ContractQuoteAcceptanceData;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.events.main.ContractEvents;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.webcommon.events.base.FileUploadedEvent;
import si.galsavo.webcommon.events.base.FormFieldValueChangedEvent;
import si.galsavo.webcommon.events.base.HtmlEvents;
import si.galsavo.webcommon.events.base.WindowFocusedEvent;
import si.galsavo.webcommon.utils.base.WebUtilityManager;

public class ContractQuoteAcceptanceLayoutPresenter extends BasePresenter {

	private ContractQuoteAcceptanceLayoutView view;
	/**
	 * Explicit template to render; when null, the template is looked up by the
	 * CONTRACT_QUOTE_ACCEPTANCE type instead.
	 */
	private Long idWebPageTemplate;
	/**
	 * Passed to the already-signed check and to the signature URL; the owner entity itself is
	 * loaded from contract.getIdLastnika().
	 */
	private Long idLastnika;
	private MPogodbe contract;
	
	private WebPageTemplate webPageTemplate;
	/**
	 * HTML resolved with the contract id as query parameter; it is parsed by Jsoup for field
	 * properties and streamed to the view.
	 */
	private String webPageContent;
	/**
	 * Filled by getDataSourceMap; getSelectedPower uses it to turn the chosen powerSimple id back
	 * into a description.
	 */
	private List<NnAmperage> amperages;
	private List<VMVzorciPs> samples;
	/**
	 * All active service templates for the location, filled by getDataSourceMap; the price
	 * recalculation searches it for the water template.
	 */
	private List<VServiceTemplate> serviceTemplates;
	private ContractQuoteAcceptanceData contractQuoteAcceptanceData;
	/**
	 * Keyed by the "location" attribute of each data-element in the page; drives field visibility,
	 * enabled state and required checks.
	 */
	private Map<String, FormFieldProperty> tagFieldPropertyMap;
	/**
	 * Kept from the accept event so that the later, asynchronous ElementValueEvent path still
	 * redirects with the same card-token choice.
	 */
	private boolean requestCcToken;
	/**
	 * Stays false for the whole constructor, so value-change events raised while the view is being
	 * built are ignored; it is set to true even when init returned early.
	 */
	private boolean viewInitialized;	
	
	/**
	 * Upload component ids compared against FileUploadedEvent ids to decide which boat document an
	 * upload replaces.
	 */
	public static final String BOAT_INSURANCE_UPLOAD_ID = "BOAT_INSURANCE_UPLOAD_ID";
	public static final String BOAT_LICENSE_UPLOAD_ID = "BOAT_LICENSE_UPLOAD_ID";
	
	/**
	 * Takes the contract and owner id from the caller and runs the whole page setup synchronously.
	 */
	public ContractQuoteAcceptanceLayoutPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, 
			ContractQuoteAcceptanceLayoutView view, Long idWebPageTemplate, Long idLastnika, MPogodbe contract) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		this.idWebPageTemplate = idWebPageTemplate;
		this.idLastnika = idLastnika;
		this.contract = contract;
		// Must come before init, because setBoatFiles writes into the boat and getDataSourceMap
		// reads the owner from this object.
		this.contractQuoteAcceptanceData = createContractQuoteAcceptanceData(contract);
		init();
		viewInitialized = true;
	}
	
	/**
	 * Missing owner, contact or boat entities are replaced by empty new instances, so later
	 * getOwner(), getOwnerContact() and getBoat() calls get an object rather than null.
	 */
	private ContractQuoteAcceptanceData createContractQuoteAcceptanceData(MPogodbe contract) {
		ContractQuoteAcceptanceData contractQuoteAcceptanceData = new ContractQuoteAcceptanceData();
		contractQuoteAcceptanceData.setIdPogodbe(contract.getIdPogodbe());
		Kupci owner = getEjbProxy().getUtils().findEntity(Kupci.class, contract.getIdLastnika());
		contractQuoteAcceptanceData.setOwner((owner != null ? owner : new Kupci()));
				
		// Only the first preferred contact person is used; its idOsebe is then loaded as a Kupci
		// so the contact can be edited with the same field set as the owner.
		VKontOsbLastnik ownerContactPerson = getEjbProxy().getOwnerContactPerson().getFirstPreferredContactPersonForOwner(
				getMarinaProxy(), contract.getIdLastnika());
		Kupci ownerContact = Objects.nonNull(ownerContactPerson) ? 
				getEjbProxy().getUtils().findEntity(Kupci.class, ownerContactPerson.getIdOsebe()) : null;
		contractQuoteAcceptanceData.setOwnerContact(Objects.nonNull(ownerContact) ? ownerContact : new Kupci());
		
		Plovila boat = getEjbProxy().getUtils().findEntity(Plovila.class, contract.getIdPlovila());
		contractQuoteAcceptanceData.setBoat((boat != null ? boat : new Plovila()));
		
		return contractQuoteAcceptanceData;
	}
	
	private void init() {
		// A contract that is neither open nor a quote shows the expired page and leaves every
		// later field unset.
		if(!contract.isOpen() && !contract.isQuote()) {
			showContractExpiredInformation(contract);
			return;
		}
		// A contract the owner has already signed shows the signed-information page and is not
		// offered for acceptance again.
		if(getEjbProxy().getContract().isContractAlreadySignedByOwner(getMarinaProxy(), idLastnika, contract)) {
			showContractAlreadySignedInformation(contract);
			return;
		}
		
		webPageTemplate = getWebPageTemplateForContractQuoteAcceptance();
		// Without a template nothing is shown and no view setup happens.
		if(Objects.isNull(webPageTemplate)) {
			return;
		}
		webPageContent = getEjbProxy().getWebPageTemplate()
				.getWebPageContentFromTemplateWithQueryParameter(getMarinaProxy(), webPageTemplate, contract.getIdPogodbe());
		// Samples must be loaded before setCalculatedValuesBeforeViewInit, because
		// setServiceTemplates derives the preselected services from them.
		samples = getContractSamples();
		tagFieldPropertyMap = getFormFieldPropertyMap();
		setCalculatedValuesBeforeViewInit();
		
		// getBytes() without a charset uses the platform default encoding; getDataSourceMap,
		// evaluated here as an argument, also fills the amperages and serviceTemplates fields as a
		// side effect.
		view.init(webPageTemplate.getCss(), (new ByteArrayInputStream(webPageContent.getBytes())), contract, samples,
				contractQuoteAcceptanceData, StringUtils.getBoolFromEngStr(
						webPageTemplate.getNativeComponent()), StringUtils.getBoolFromEngStr(webPageTemplate.getRemoveAppCss()), 
						getDataSourceMap());
		
		// Runs after view.init because it sets captions on upload buttons and runs page
		// JavaScript, both of which need the built view.
		setCalculatedValuesAfterViewInit();
		setFieldsProperties();
	}
	
	/**
	 * Prefers the explicitly passed template id; otherwise asks for the template registered for
	 * the quote-acceptance type.
	 */
	private WebPageTemplate getWebPageTemplateForContractQuoteAcceptance() {
		if(Objects.nonNull(idWebPageTemplate)) {
			return getEjbProxy().getUtils().findEntity(WebPageTemplate.class, idWebPageTemplate);
		}
		
		return getEjbProxy().getWebPageTemplate().getWebPageTemplateByType(
				getMarinaProxy(), NnwebPageTemplateType.WebPageTemplateType.CONTRACT_QUOTE_ACCEPTANCE);
	} 
	
	/**
	 * Renders the expired-contract template for this contract; blank content falls back to a
	 * translated warning message.
	 */
	private void showContractExpiredInformation(MPogodbe contract) {
		String pageContent = getEjbProxy().getWebPageTemplate().getWebPageContentFromTemplateByTypeAndQueryParameter(getMarinaProxy(), 
				NnwebPageTemplateType.WebPageTemplateType.CONTRACT_EXPIRED_INFO, contract.getIdPogodbe());
		
		if(StringUtils.isNotBlank(pageContent)) {
			view.showPageContent(pageContent);			
		} else {
			view.showWarning(getProxy().getTranslation("CONTRACT_IS_EXPIRED_OR_CANCELLED"));
		}		
	}
	
	/**
	 * Same pattern as the expired case, using the already-signed template and its own translated
	 * fallback.
	 */
	private void showContractAlreadySignedInformation(MPogodbe contract) {
		String pageContent = getEjbProxy().getWebPageTemplate().getWebPageContentFromTemplateByTypeAndQueryParameter(getMarinaProxy(), 
				NnwebPageTemplateType.WebPageTemplateType.CONTRACT_ALREADY_SIGNED_INFO, contract.getIdPogodbe());
		
		if(StringUtils.isNotBlank(pageContent)) {
			view.showPageContent(pageContent);			
		} else {
			view.showWarning(getProxy().getTranslation("CONTRACT_WAS_ALREADY_SIGNED"));
		}		
	}

	/**
	 * Loads the contract's unreversed samples with calculated prices and marks every one as
	 * selected, so the first total covers them all until the user deselects some.
	 */
	private List<VMVzorciPs> getContractSamples() {
		VMVzorciPs sampleFilterData = new VMVzorciPs();
		sampleFilterData.setIdPogodbe(contract.getIdPogodbe());
		sampleFilterData.setUnreversed(true);
		sampleFilterData.setCalculatePrices(true);
		List<VMVzorciPs> samples = getEjbProxy().getSample().getMVzorciPsResultList(getMarinaProxy(), -1, -1, sampleFilterData, null);
		samples.stream().forEach(s -> s.setSelected(true));
		return samples;
	}
	
	/**
	 * Builds the named option lists the view binds to form fields: owner and boat lists come from
	 * the EJB helpers, "powerSimple" holds amperages, and "power", "parking" and "dockBoxRental"
	 * hold templates of the matching group type. Example: templates of groups POWER, PARKING and
	 * WATER put the POWER and PARKING ones into lists, while the WATER one appears in no list but
	 * stays in serviceTemplates for the water price.
	 */
	public Map<String,ListDataSource<?>> getDataSourceMap() {
		Map<String,ListDataSource<?>> dataSourceMap = new HashMap<>();
		
		getEjbProxy().getKupci().setListDataSourceValuesForOwner(getMarinaProxy(), contractQuoteAcceptanceData.getOwner(), dataSourceMap, false, null);
		getEjbProxy().getPlovila().setListDataSourceValuesForBoat(getMarinaProxy(), dataSourceMap, false, null);
		
		amperages = getEjbProxy().getSifranti().getAllAmperages(getProxy().getLocationId());
		dataSourceMap.put("powerSimple", new ListDataSource<NnAmperage>(amperages, NnAmperage.class));
		
		serviceTemplates = getServiceTemplatesByGroupType(null);
		List<VServiceTemplate> powerServiceTemplates = serviceTemplates.stream()
				.filter(s -> NumberUtils.isEqualTo(s.getGroupType(), ServiceGroupTemplate.Type.POWER.getCode())).collect(Collectors.toList());
		List<VServiceTemplate> parkingServiceTemplates = serviceTemplates.stream()
				.filter(s -> NumberUtils.isEqualTo(s.getGroupType(), ServiceGroupTemplate.Type.PARKING.getCode())).collect(Collectors.toList());
		List<VServiceTemplate> dockBoxRentalServiceTemplates = serviceTemplates.stream()
				.filter(s -> NumberUtils.isEqualTo(s.getGroupType(), ServiceGroupTemplate.Type.DOCK_BOX_RENTAL.getCode())).collect(Collectors.toList());
		
		dataSourceMap.put("power", new ListDataSource<VServiceTemplate>(powerServiceTemplates, VServiceTemplate.class));
		dataSourceMap.put("parking", new ListDataSource<VServiceTemplate>(parkingServiceTemplates, VServiceTemplate.class));
		dataSourceMap.put("dockBoxRental", new ListDataSource<VServiceTemplate>(dockBoxRentalServiceTemplates, VServiceTemplate.class));
		
		return dataSourceMap;
	}
	
	/**
	 * A null groupType leaves the group filter unset, so templates of every group type are
	 * returned; the filter also restricts results to the current location (allowing an empty
	 * location), to active templates, to active groups and to group template selection set to yes.
	 */
	private List<VServiceTemplate> getServiceTemplatesByGroupType(ServiceGroupTemplate.Type groupType) {
		VServiceTemplate serviceTemplateFilterData = new VServiceTemplate();
        serviceTemplateFilterData.setNnlocationId(getProxy().getLocationId());
        serviceTemplateFilterData.setLocationCanBeEmpty(true);
        serviceTemplateFilterData.setStatus(ServiceTemplate.Status.ACTIVE.getCode());
        serviceTemplateFilterData.setGroupType(Objects.nonNull(groupType) ? groupType.getCode() : null);
        serviceTemplateFilterData.setGroupTemplateSelection(YesNoKey.YES.engVal());
        serviceTemplateFilterData.setGroupStatus(ServiceGroupTemplate.Status.ACTIVE.getCode());

        return getEjbProxy().getServiceTemplate().getServiceTemplateFilterResultList(getMarinaProxy(), -1, -1, serviceTemplateFilterData, null);
	}
	
	/**
	 * Routes each tag to a form class by testing four tag sets in order, and the first match wins:
	 * owner tags, owner tags prefixed with "contact_" (applied to the contact form
	 * KontOsbLastnik), boat tags, then acceptance-data tags. Keys that match none are ignored.
	 */
	private void setFieldsProperties() {
		for (Map.Entry<String, FormFieldProperty> entry : tagFieldPropertyMap.entrySet()) {
	        if (Stream.of(Kupci.WebPageTag.values()).anyMatch(t -> StringUtils.areTrimmedStrEql(t.getName(), entry.getKey()))) {
	        	setFieldProperties(Kupci.class, Kupci.WebPageTag.fromName(entry.getKey()).getFieldName(), entry.getValue());
	        	continue;
	        } 
	        if (Stream.of(Kupci.WebPageTag.values()).anyMatch(
	        		t -> StringUtils.areTrimmedStrEql(new StringBuilder("contact_").append(t.getName()).toString(), entry.getKey()))) {
	        	// Takes everything after the first underscore, which is the one ending the
	        	// "contact_" prefix, so tag names that contain underscores themselves stay intact.
	        	String tagName = entry.getKey().substring(entry.getKey().indexOf("_") + 1);
	        	setFieldProperties(KontOsbLastnik.class, Kupci.WebPageTag.fromName(tagName).getFieldName(), entry.getValue());
	        	continue;
	        } 
	        if (Stream.of(Plovila.WebPageTag.values()).anyMatch(t -> StringUtils.areTrimmedStrEql(t.getName(), entry.getKey()))) {
	        	setFieldProperties(Plovila.class, Plovila.WebPageTag.fromName(entry.getKey()).getFieldName(), entry.getValue());
	        	continue;
	        }  
	        if (Stream.of(ContractQuoteAcceptanceData.WebPageTag.values()).anyMatch(t -> StringUtils.areTrimmedStrEql(t.getName(), entry.getKey()))) {
	        	setFieldProperties(ContractQuoteAcceptanceData.class, ContractQuoteAcceptanceData.WebPageTag.fromName(entry.getKey()).getFieldName(), entry.getValue());
	        	continue;
	        } 
	    }
	}
	
	/**
	 * "[^data-]" is the Jsoup selector for elements having any attribute whose name starts with
	 * "data-". Elements without a "location" attribute are skipped, and when two elements share a
	 * location the later one overwrites the earlier. Property values are stored as raw attribute
	 * strings.
	 */
	private Map<String, FormFieldProperty> getFormFieldPropertyMap() {
		Map<String, FormFieldProperty> tagFieldPropertyMap = new HashMap<>();
		Document document = Jsoup.parse(webPageContent);
    	Elements dataElements = document.select("[^data-]");
    	for (Element dataElement : dataElements) { 
    		String tagName = dataElement.attr("location");
    		if(StringUtils.isBlank(tagName)) {
    			continue;
    		}
    		FormFieldProperty fieldProperty = new FormFieldProperty(); 
    		fieldProperty.setCaption(dataElement.attr(HtmlDataAttribute.FIELD_CAPTION.getName()));
			fieldProperty.setVisible(dataElement.attr(HtmlDataAttribute.FIELD_VISIBLE.getName()));
			fieldProperty.setEnabled(dataElement.attr(HtmlDataAttribute.FIELD_ENABLED.getName()));
    		fieldProperty.setRequired(dataElement.attr(HtmlDataAttribute.FIELD_REQUIRED.getName()));
    		fieldProperty.setRequiredMessage(dataElement.attr(HtmlDataAttribute.FIELD_REQUIRED_MESSAGE.getName()));
    		fieldProperty.setReadableByClient(dataElement.attr(HtmlDataAttribute.FIELD_READABLE_BY_CLIENT.getName()));
    		tagFieldPropertyMap.put(tagName, fieldProperty);
    	} 
		
    	return tagFieldPropertyMap;
	}  
 
	/**
	 * Boolean.valueOf yields true only for "true" in any letter case, so any other non-blank value
	 * such as "yes" disables or hides the field; a blank value leaves the view's default
	 * untouched.
	 */
	private void setFieldProperties(Class<?> formClass, String fieldName, FormFieldProperty formFieldProperty) {
		if(Objects.isNull(fieldName) || Objects.isNull(formFieldProperty)) {
			return; 
		}
		if(StringUtils.isNotBlank(formFieldProperty.getEnabled())) {
			view.setFieldEnabledById(formClass, fieldName, Boolean.valueOf(formFieldProperty.getEnabled()));
		}
		if(StringUtils.isNotBlank(formFieldProperty.getVisible())) {
			view.setFieldVisibleById(formClass, fieldName, Boolean.valueOf(formFieldProperty.getVisible()));
		}
	}
	
	/**
	 * Must run before view.init, since the view receives contractQuoteAcceptanceData already
	 * holding the template id, the preselected services and the boat files.
	 */
	private void setCalculatedValuesBeforeViewInit() {
		contractQuoteAcceptanceData.setIdWebPageTemplate(webPageTemplate.getIdWebPageTemplate());
		setServiceTemplates();
		setBoatFiles();
	}
	
	/**
	 * Preselects the service fields from the contract's samples: for each group type the first
	 * matching template among the samples' template ids becomes the selection, while water is only
	 * a yes flag. Example: samples referring to template 5 of group POWER and template 9 of group
	 * PARKING give power=5 and parking=9 and leave dockBoxRental and water unchanged.
	 */
	private void setServiceTemplates() {
		List<Long> serviceTemplateIds = samples.stream().filter(s -> Objects.nonNull(s.getIdServiceTemplate())).map(s -> s.getIdServiceTemplate()).collect(Collectors.toList());
		List<VServiceTemplate> serviceTemplates = getEjbProxy().getUtils().getAllEntriesForEntityByIds(VServiceTemplate.class, "id", serviceTemplateIds);
		VServiceTemplate powerServiceTemplate = serviceTemplates.stream()
				.filter(s -> NumberUtils.isEqualTo(s.getGroupType(), ServiceGroupTemplate.Type.POWER.getCode())).findFirst().orElse(null);
		if(Objects.nonNull(powerServiceTemplate)) {
			contractQuoteAcceptanceData.setPower(powerServiceTemplate.getId());
		}
		VServiceTemplate parkingServiceTemplate = serviceTemplates.stream()
				.filter(s -> NumberUtils.isEqualTo(s.getGroupType(), ServiceGroupTemplate.Type.PARKING.getCode())).findFirst().orElse(null);
		if(Objects.nonNull(parkingServiceTemplate)) {
			contractQuoteAcceptanceData.setParking(parkingServiceTemplate.getId());
		}
		VServiceTemplate dockBoxRentalTemplate = serviceTemplates.stream()
				.filter(s -> NumberUtils.isEqualTo(s.getGroupType(), ServiceGroupTemplate.Type.DOCK_BOX_RENTAL.getCode())).findFirst().orElse(null);
		if(Objects.nonNull(dockBoxRentalTemplate)) {
			contractQuoteAcceptanceData.setDockBoxRental(dockBoxRentalTemplate.getId());
		}
		VServiceTemplate waterServiceTemplate = serviceTemplates.stream()
				.filter(s -> NumberUtils.isEqualTo(s.getGroupType(), ServiceGroupTemplate.Type.WATER.getCode())).findFirst().orElse(null);
		if(Objects.nonNull(waterServiceTemplate)) {
			contractQuoteAcceptanceData.setWater(true);
		}
	}
	
	/**
	 * For insurance the boat file linked to the contract is used first, and an owner file of
	 * insurance kind is the fallback; the license comes only from boat files.
	 */
	private void setBoatFiles() {
		DatotekePlovil boatInsuranceFile = getEjbProxy().getVesselFile().getLastActiveBoatFileByIdPogodbeAndDocumentType(contract.getIdPogodbe(), 
				Nntippriloge.TipPrilogeType.INSURANCE);
		if(Objects.nonNull(boatInsuranceFile)) {
			contractQuoteAcceptanceData.getBoat().setBoatInsuranceFileData(boatInsuranceFile.getFileData());
		} else {
			DatotekeKupcev boatInsuranceFileFromOwner = getEjbProxy().getOwnerFile().getLastDatotekeKupcevByIdPogodbeAndVrsta(
					getMarinaProxy(), contract.getIdPogodbe(), NndatotekeKupcevVrsta.NndatotekeKupcevVrstaType.INSURANCE.getCode());
			if(Objects.nonNull(boatInsuranceFileFromOwner)) {
				contractQuoteAcceptanceData.getBoat().setBoatInsuranceFileData(boatInsuranceFileFromOwner.getFileData());
			}
		}
		DatotekePlovil boatLicenseFile = getEjbProxy().getVesselFile().getLastActiveBoatFileByIdPogodbeAndDocumentType(contract.getIdPogodbe(), 
				Nntippriloge.TipPrilogeType.LICENSE);
		if(Objects.nonNull(boatLicenseFile)) {
			contractQuoteAcceptanceData.getBoat().setBoatLicenseFileData(boatLicenseFile.getFileData());
		}
	}
	
	/**
	 * Shows existing document filenames on the upload buttons; the initial total includes only the
	 * samples, because the preselected service templates already exist as samples.
	 */
	private void setCalculatedValuesAfterViewInit() {
		if(Objects.nonNull(contractQuoteAcceptanceData.getBoat().getBoatInsuranceFileData())) {
			view.setBoatInsuranceUploadButtonCaption(contractQuoteAcceptanceData.getBoat().getBoatInsuranceFileData().getFilename());
		}
		if(Objects.nonNull(contractQuoteAcceptanceData.getBoat().getBoatLicenseFileData())) {
			view.setBoatLicenseUploadButtonCaption(contractQuoteAcceptanceData.getBoat().getBoatLicenseFileData().getFilename());
		}
		if(Utils.isNotNullOrEmpty(samples)) {
			recalculatePricesForSelectedSamples();
		}
	}
	
	/**
	 * Injects the template's external scripts before its inline script, so inline code can use
	 * them; this repeats on every focus event. It then triggers onSamplesTotalChange so page
	 * script reacts to the totals.
	 */
	@Subscribe
	public void handleEvent(WindowFocusedEvent event) {
		if(Objects.nonNull(webPageTemplate)) {
			if(StringUtils.isNotBlank(webPageTemplate.getJsExternal())) {
				view.addJsFromExternalResources(webPageTemplate.getJsExternal());
			}
			if(StringUtils.isNotBlank(webPageTemplate.getJs())) {
				view.addJs(webPageTemplate.getJs());
			}
		}
		if(Utils.isNotNullOrEmpty(samples)) {
			view.executeJavascript("onSamplesTotalChange();");
		}
	}
	
	/**
	 * The page reports how many initials placeholders it contains; a null count is treated as
	 * zero, and each field is prefilled with the contract's initials or an empty string.
	 */
	@Subscribe
	public void handleEvent(HtmlEvents.ElementsCountEvent event) {
		view.createInitialTextFields(NumberUtils.zeroIfNull(event.getCount()).intValue(), 
				StringUtils.emptyIfNull(contract.getInitials()));
	}
	
	/**
	 * Answer to the browser read requested by readBrowserValueIfNeeded; the comment is stored only
	 * when the id matches the comment tag, and check-and-save then runs in every case.
	 */
	@Subscribe
	public void handleEvent(HtmlEvents.ElementValueEvent event) {
		if(StringUtils.areTrimmedStrEql(event.getId(), ContractQuoteAcceptanceData.WebPageTag.COMMENT.getName())) {
			contractQuoteAcceptanceData.setComment(event.getValue());
		}
		checkInputAndSaveData();
	}
	
	/**
	 * Sample-row events react only to the "selected" property; for every other target the property
	 * name alone selects the action, whatever class it belongs to.
	 */
	@Subscribe
	public void handleEvent(FormFieldValueChangedEvent event) {
		if(!viewInitialized) {
			return;
		}
		// isAssignableFrom(VMVzorciPs.class) is true when the target class is VMVzorciPs itself or
		// one of its supertypes.
		if(Objects.nonNull(event.getTargetClass()) && event.getTargetClass().isAssignableFrom(VMVzorciPs.class)) {
			if(StringUtils.areTrimmedStrEql(event.getPropertyID(), "selected")) {
				doActionOnSampleSelectedFieldValueChange();
			}
		} else if(StringUtils.areTrimmedStrEql(event.getPropertyID(), "loyalty")) {
			doActionOnLoyaltyFieldValueChange();
		} else if(StringUtils.areTrimmedStrEql(event.getPropertyID(), "sendText")) {
			doActionOnSendTextFieldValueChange();
		} else if(StringUtils.areTrimmedStrEql(event.getPropertyID(), "loyaltyOptOut")) {
			doActionOnLoyaltyOptOutFieldValueChange();
		} else if(StringUtils.areTrimmedStrEql(event.getPropertyID(), "power")) {
			doActionOnPowerFieldValueChange();
		} else if(StringUtils.areTrimmedStrEql(event.getPropertyID(), "parking")) {
			doActionOnParkingFieldValueChange();
		} else if(StringUtils.areTrimmedStrEql(event.getPropertyID(), "dockBoxRental")) {
			doActionOnDockBoxRentalFieldValueChange();
		} else if(StringUtils.areTrimmedStrEql(event.getPropertyID(), "water")) {
			doActionOnWaterFieldValueChange();
		}
	}
	
	private void doActionOnSampleSelectedFieldValueChange() {
		recalculatePricesForSelectedSamplesAndServiceTemplates();
	}
	
	/**
	 * Used at start-up, when only the samples are counted; user changes go through the variant
	 * that adds service templates.
	 */
	private void recalculatePricesForSelectedSamples() {
		BrutoNetoTaxValue brutoNetoValue = getBrutoNetoValueFromSelectedSamples();
		setSamplesGrossAndNetPrice(brutoNetoValue.getBruto(), brutoNetoValue.getNeto());
	}
	
	/**
	 * Writes both totals into the page's text fields and then lets the page script react to the
	 * new values.
	 */
	private void setSamplesGrossAndNetPrice(BigDecimal grossPrice, BigDecimal netPrice) {
		view.setTextFieldConvertedValueByIdForQuote("samplesGrossPrice", grossPrice);
		view.setTextFieldConvertedValueByIdForQuote("samplesNetPrice", netPrice);
		view.executeJavascript("onSamplesTotalChange();");
	}
	
	/**
	 * Only selected samples count, and a null amount counts as zero. Example: selected samples
	 * with gross 100 and 50.5 plus an unselected one with gross 30 give a gross total of 150.5.
	 */
	private BrutoNetoTaxValue getBrutoNetoValueFromSelectedSamples() {
		BigDecimal samplesGrossPrice = samples.stream()
				.filter(s -> Utils.getPrimitiveFromBoolean(s.getSelected()))
	    		.map(s -> NumberUtils.zeroIfNull(s.getBrutoDomacaVrednost())).reduce(BigDecimal.ZERO, BigDecimal::add);
		BigDecimal samplesNetPrice = samples.stream()
				.filter(s -> Utils.getPrimitiveFromBoolean(s.getSelected()))
	    		.map(s -> NumberUtils.zeroIfNull(s.getNeto())).reduce(BigDecimal.ZERO, BigDecimal::add);
		return new BrutoNetoTaxValue(samplesGrossPrice, samplesNetPrice);
	}
	
	/**
	 * Adds the service template totals to the sample totals. Example: sample gross 150.5 plus
	 * template gross 40 shows 190.5 in samplesGrossPrice.
	 */
	private void recalculatePricesForSelectedSamplesAndServiceTemplates() {
		BrutoNetoTaxValue samplesBrutoNetoValue = getBrutoNetoValueFromSelectedSamples();
		BrutoNetoTaxValue serviceTemplatesBrutoNetoValue = getBrutoNetValueFromSelectedServiceTemplates();
		BigDecimal grossPriceSum = NumberUtils.sum(samplesBrutoNetoValue.getBruto(), serviceTemplatesBrutoNetoValue.getBruto());
		BigDecimal netPriceSum = NumberUtils.sum(samplesBrutoNetoValue.getNeto(), serviceTemplatesBrutoNetoValue.getNeto());
		setSamplesGrossAndNetPrice(grossPriceSum, netPriceSum);
	}
	
	/**
	 * The set removes duplicate ids, and null is removed afterwards because an empty power,
	 * parking or dock-box choice adds null. Water uses the first WATER template in
	 * serviceTemplates, the same list getDataSourceMap filled.
	 */
	private BrutoNetoTaxValue getBrutoNetValueFromSelectedServiceTemplates() {
		Set<Long> serviceTemplateIds = new HashSet<>();
		serviceTemplateIds.add(contractQuoteAcceptanceData.getPower());
		serviceTemplateIds.add(contractQuoteAcceptanceData.getParking());
		serviceTemplateIds.add(contractQuoteAcceptanceData.getDockBoxRental());
		if(Utils.getPrimitiveFromBoolean(contractQuoteAcceptanceData.getWater())) {
			VServiceTemplate waterServiceTemplate = serviceTemplates.stream()
					.filter(s -> NumberUtils.isEqualTo(s.getGroupType(), ServiceGroupTemplate.Type.WATER.getCode())).findFirst().orElse(null);
			if(Objects.nonNull(waterServiceTemplate)) {
				serviceTemplateIds.add(waterServiceTemplate.getId());
			}
		}
		serviceTemplateIds.remove(null);
		return getBrutoNetValueFromServiceTemplateIds(serviceTemplateIds);
	}
	
	/**
	 * An empty id set returns zeros without calling the backend. Otherwise temporary samples are
	 * built from the templates using the contract's parameters and their unit prices are summed;
	 * on IrmException the error is shown and zeros are returned, so the total falls back to the
	 * samples alone.
	 */
	private BrutoNetoTaxValue getBrutoNetValueFromServiceTemplateIds(Set<Long> serviceTemplateIds) {
		BrutoNetoTaxValue brutoNetoValue = new BrutoNetoTaxValue(BigDecimal.ZERO, BigDecimal.ZERO);
		if(serviceTemplateIds.isEmpty()) {
			return brutoNetoValue;
		}
		MVzorciPs sampleTemplateParam = getEjbProxy().getSample().getSampleParamForTemplateFromContract(contract);
		try {
			List<MVzorciPs> samples = getEjbProxy().getSample().createSamplesFromTemplates(getMarinaProxy(), new ArrayList<>(serviceTemplateIds), sampleTemplateParam, false);
			BigDecimal samplesGrossPrice = samples.stream()
		    		.map(s -> NumberUtils.zeroIfNull(s.getBrutoCena())).reduce(BigDecimal.ZERO, BigDecimal::add);
			BigDecimal samplesNetPrice = samples.stream()
		    		.map(s -> NumberUtils.zeroIfNull(s.getNetoCena())).reduce(BigDecimal.ZERO, BigDecimal::add);
			return new BrutoNetoTaxValue(samplesGrossPrice, samplesNetPrice);
		} catch (IrmException e) {
			e.printStackTrace();
			view.showError(e.getMessage());
			return brutoNetoValue;
		}
	}
	
	/**
	 * Choosing loyalty clears the opt-out checkbox.
	 */
	private void doActionOnLoyaltyFieldValueChange() {
		if(StringUtils.getBoolFromEngStr(contractQuoteAcceptanceData.getOwner().getLoyalty())) {
			view.setCheckboxConvertedValueByIdForOwner("loyaltyOptOut", YesNoKey.NO.engVal());
		}
	}
	
	/**
	 * Accepting text messages also clears the opt-out checkbox.
	 */
	private void doActionOnSendTextFieldValueChange() {
		if(StringUtils.getBoolFromEngStr(contractQuoteAcceptanceData.getOwner().getSendText())) {
			view.setCheckboxConvertedValueByIdForOwner("loyaltyOptOut", YesNoKey.NO.engVal());
		}
	}
	
	/**
	 * Opting out clears both loyalty and sendText, so opt-out and these two choices are never
	 * shown checked together.
	 */
	private void doActionOnLoyaltyOptOutFieldValueChange() {
		if(StringUtils.getBoolFromEngStr(contractQuoteAcceptanceData.getOwner().getLoyaltyOptOut())) {
			view.setCheckboxConvertedValueByIdForOwner("loyalty", YesNoKey.NO.engVal());
			view.setCheckboxConvertedValueByIdForOwner("sendText", YesNoKey.NO.engVal());
		}
	}
	
	private void doActionOnPowerFieldValueChange() {
		recalculatePricesForSelectedSamplesAndServiceTemplates();
	}
	
	private void doActionOnParkingFieldValueChange() {
		recalculatePricesForSelectedSamplesAndServiceTemplates();
	}
	
	private void doActionOnDockBoxRentalFieldValueChange() {
		recalculatePricesForSelectedSamplesAndServiceTemplates();
	}
	
	private void doActionOnWaterFieldValueChange() {
		recalculatePricesForSelectedSamplesAndServiceTemplates();
	}
	
	/**
	 * Marks the uploaded file as a new entry, then stores it on the boat as insurance or license
	 * according to the upload id; other ids change nothing, although the file is still marked.
	 */
	@Subscribe
	public void handleEvent(FileUploadedEvent event) {
		FileByteData fileByteData = event.getFileByteDataFromFile();
		if(Objects.nonNull(fileByteData)) {
			fileByteData.setNewEntry(true);
		}
		if(StringUtils.areTrimmedStrEql(event.getId(), BOAT_INSURANCE_UPLOAD_ID)) {
			contractQuoteAcceptanceData.getBoat().setBoatInsuranceFileData(fileByteData);
			view.setBoatInsuranceUploadButtonCaption(event.getFile().getName());
		} else if(StringUtils.areTrimmedStrEql(event.getId(), BOAT_LICENSE_UPLOAD_ID)) {
			contractQuoteAcceptanceData.getBoat().setBoatLicenseFileData(fileByteData);
			view.setBoatLicenseUploadButtonCaption(event.getFile().getName());
		}
	}
	
	/**
	 * When the comment has to be read from the browser, a read request is sent and saving
	 * continues later in the ElementValueEvent handler; otherwise the data is checked and saved
	 * right away.
	 */
	@Subscribe
	public void handleEvent(ContractEvents.ContractQuoteAcceptEvent event) {
		this.requestCcToken = event.isRequestCcToken();
		if(readBrowserValueIfNeeded()) {
			return;
		}
		checkInputAndSaveData();
	}
	
	/**
	 * The redirect happens only when both validation and saving succeed; validation failures show
	 * a warning, and backend failures show an error.
	 */
	private void checkInputAndSaveData() {
		try {
			checkInput();
			saveData();
			redirectToContractSignature(requestCcToken);
		} catch(CheckException e) {
			view.showWarning(e.getMessage());
		} catch (IrmException e) {
			view.showError(e.getMessage());
		}
	}
	
	/**
	 * Every initials field must be non-blank and equal to the first one after trimming and
	 * upper-casing. Example: "ab" and " AB " pass, while "AB" and "AC" fail with
	 * ALL_INITIALS_MUST_MATCH.
	 */
	private void checkInput() throws CheckException {
		List<String> initials = view.getInitials();
		if(Utils.isNotNullOrEmpty(initials)) {
			if(initials.stream().anyMatch(i -> StringUtils.isBlank(i))) {
				throw new CheckException(getProxy().getTranslation("PLEASE_TYPE_YOUR_INITIALS_ON_ALL_REQUIRED_PLACES"));
			}
			String firstInitial = initials.get(0);
			if(!initials.stream().allMatch(i -> StringUtils.areTrimmedUpperStrEql(i, firstInitial))) {
				throw new CheckException(getProxy().getTranslation("ALL_INITIALS_MUST_MATCH"));
			}
		}
		checkInputFromFormFieldProperties();
	}
	
	/**
	 * Uses the same tag routing as setFieldsProperties but checks values on the owner, the owner
	 * contact, the boat and the acceptance data. The first failing field throws, and because the
	 * map is a HashMap, which message appears first does not follow page order.
	 */
	private void checkInputFromFormFieldProperties() throws CheckException {
		for (Map.Entry<String, FormFieldProperty> entry : tagFieldPropertyMap.entrySet()) {
	        if (Stream.of(Kupci.WebPageTag.values()).anyMatch(t -> StringUtils.areTrimmedStrEql(t.getName(), entry.getKey()))) {
	        	checkObjectDataInput(contractQuoteAcceptanceData.getOwner(), Kupci.WebPageTag.fromName(entry.getKey()).getFieldName(), entry.getValue());
	        	continue;
	        } 
	        if (Stream.of(Kupci.WebPageTag.values()).anyMatch(
	        		t -> StringUtils.areTrimmedStrEql(new StringBuilder("contact_").append(t.getName()).toString(), entry.getKey()))) {
	        	String tagName = entry.getKey().substring(entry.getKey().indexOf("_") + 1);
	        	checkObjectDataInput(contractQuoteAcceptanceData.getOwnerContact(), Kupci.WebPageTag.fromName(tagName).getFieldName(), entry.getValue());
	        	continue;
	        } 
	        if (Stream.of(Plovila.WebPageTag.values()).anyMatch(t -> StringUtils.areTrimmedStrEql(t.getName(), entry.getKey()))) {
	        	checkObjectDataInput(contractQuoteAcceptanceData.getBoat(), Plovila.WebPageTag.fromName(entry.getKey()).getFieldName(), entry.getValue());
	        	continue;
	        } 
	        if (Stream.of(ContractQuoteAcceptanceData.WebPageTag.values()).anyMatch(t -> StringUtils.areTrimmedStrEql(t.getName(), entry.getKey()))) {
	        	checkObjectDataInput(contractQuoteAcceptanceData, ContractQuoteAcceptanceData.WebPageTag.fromName(entry.getKey()).getFieldName(), entry.getValue());
	        	continue;
	        } 
	    }
	}
	
	/**
	 * A field is required only when its required attribute is "true" in any case. Its value is
	 * read by property name; null or a blank string fails, with the template's custom message if
	 * one is given, otherwise a translated message built from the caption.
	 */
	private void checkObjectDataInput(Object object, String fieldName, FormFieldProperty formFieldProperty) throws CheckException {
		if(Objects.isNull(fieldName) || Objects.isNull(formFieldProperty)) {
			return; 
		}
		if(StringUtils.isNotBlank(formFieldProperty.getRequired()) && Boolean.valueOf(StringUtils.emptyIfNull(formFieldProperty.getRequired()))) {
			Object value = Utils.getPropertyValueFromObject(object, fieldName);
			if(Objects.isNull(value) || (value instanceof String && StringUtils.isBlank((String)value))) {
				if(StringUtils.isNotBlank(formFieldProperty.getRequiredMessage())) {
					throw new CheckException(formFieldProperty.getRequiredMessage());
				}
				throw new CheckException(getProxy().getTranslation("VALUE_MUST_BE_INSERTED", formFieldProperty.getCaption()));
			}
		}
	}
	
	/**
	 * When the comment field is marked readable by client, its value is requested from the
	 * textarea inside the div with location='comment', and true tells the caller to wait for that
	 * answer.
	 */
	private boolean readBrowserValueIfNeeded() {
		FormFieldProperty commentFieldProperty = tagFieldPropertyMap.get(ContractQuoteAcceptanceData.WebPageTag.COMMENT.getName());
		if(Objects.nonNull(commentFieldProperty) && Boolean.valueOf(StringUtils.emptyIfNull(commentFieldProperty.getReadableByClient()))) {
			view.getBrowserElementValueByQuerySelector(ContractQuoteAcceptanceData.WebPageTag.COMMENT.getName(),
					"div[location='comment'] > textarea");
			return true;
		}
		return false;
	}
	
	/**
	 * Derived values must be set before the backend save, which receives the whole acceptance
	 * object.
	 */
	private void saveData() throws IrmException {
		setCalculatedValuesBeforeSave();
		getEjbProxy().getContract().saveContractQuoteAcceptanceData(getMarinaProxy(), contractQuoteAcceptanceData);
	}
	
	/**
	 * Initials are stored once, trimmed and upper-cased from the first field, which checkInput
	 * already compared against the rest. The service template list is rebuilt on each save, so
	 * repeated accept attempts do not pile up ids; water uses the first template from a fresh
	 * WATER query.
	 */
	private void setCalculatedValuesBeforeSave() {
		contractQuoteAcceptanceData.setGeneratedComment(createContractGeneratedCommentFromInput());
		List<String> initials = view.getInitials();
		if(Utils.isNotNullOrEmpty(initials)) {
			contractQuoteAcceptanceData.setInitials(initials.get(0).trim().toUpperCase());
		}
		
		List<Long> unselectedSampleIds = samples.stream()
				.filter(s -> !Utils.getPrimitiveFromBoolean(s.getSelected()))
				.map(s -> s.getIdVps()).collect(Collectors.toList());
		contractQuoteAcceptanceData.setUnselectedSampleIds(unselectedSampleIds); 
		contractQuoteAcceptanceData.setServiceTemplateIds(new ArrayList<>());
		if(Objects.nonNull(contractQuoteAcceptanceData.getPower())) {
			contractQuoteAcceptanceData.getServiceTemplateIds().add(contractQuoteAcceptanceData.getPower());
		}
		if(Objects.nonNull(contractQuoteAcceptanceData.getParking())) {
			contractQuoteAcceptanceData.getServiceTemplateIds().add(contractQuoteAcceptanceData.getParking());
		}
		if(Objects.nonNull(contractQuoteAcceptanceData.getDockBoxRental())) {
			contractQuoteAcceptanceData.getServiceTemplateIds().add(contractQuoteAcceptanceData.getDockBoxRental());
		}
		if(Utils.getPrimitiveFromBoolean(contractQuoteAcceptanceData.getWater())) {
			List<VServiceTemplate> waterTemplates = getServiceTemplatesByGroupType(ServiceGroupTemplate.Type.WATER);
			if(Utils.isNotNullOrEmpty(waterTemplates)) {
				contractQuoteAcceptanceData.getServiceTemplateIds().add(waterTemplates.get(0).getId());
			}
		}
	}

	/**
	 * Builds "label: value" lines for power and water, each ended by Const.LINE_SEPARATOR, and
	 * returns an empty string when neither was chosen.
	 */
	private String createContractGeneratedCommentFromInput() {
		StringBuilder commentBuilder = new StringBuilder(); 
		NnAmperage selectedPower = getSelectedPower();
		if(Objects.nonNull(selectedPower)) {
			commentBuilder.append(getProxy().getTranslation("POWER_NS")).append(": ")
				.append(selectedPower.getOpis()).append(Const.LINE_SEPARATOR);
		}
		if(Objects.nonNull(contractQuoteAcceptanceData.getWaterSimple())) {
			String waterDecision = contractQuoteAcceptanceData.getWaterSimple() ? getProxy().getTranslation("YES_AD") :
				getProxy().getTranslation("NO_AD");
			commentBuilder.append(getProxy().getTranslation("WATER_NS")).append(": ")
				.append(waterDecision).append(Const.LINE_SEPARATOR);
		}
		return commentBuilder.toString();
	}
	
	/**
	 * Matches the powerSimple id against the loaded amperages; it returns null when none matches
	 * or no power was chosen.
	 */
	private NnAmperage getSelectedPower() {
		return amperages.stream()
				.filter(a -> NumberUtils.isEqualTo(a.getId(), contractQuoteAcceptanceData.getPowerSimple()))
				.findFirst().orElse(null);
	}
	
	/**
	 * Forwards the optional signature-contact email template id from the current page's query
	 * parameters (null when absent) and sends the browser to the signature URL built by the
	 * backend.
	 */
	private void redirectToContractSignature(boolean requestCcToken) {
		Map<String, String> urlParams = WebUtilityManager.getInstance().getQueryURLParametersFromCurrentPage();
		String signatureContactEmailTemplateId = Objects.nonNull(urlParams) ? 
				urlParams.get(URLParam.SIGNATURE_CONTACT_EMAIL_TEMPLATE_ID.getName()) : null;
		
		String url = getEjbProxy().getContract().createUrlAddressForContractSignature(getMarinaProxy(), contract, 
				idLastnika, requestCcToken, signatureContactEmailTemplateId);
		view.redirectToUrl(url);
	}
}
