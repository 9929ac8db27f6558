/*
 * Presenter for a form that collects one report's parameter values, then generates the report and
 * shows, downloads or emails it. The constructor loads the report's parameter definitions, and
 * init builds one input per parameter, or a from/to pair for a range check, picking a text field,
 * date field, combo box or option group from the data source mapping, data type and check type.
 * The shared reportParameters list carries state between steps: component ids used to find fields
 * again, default and entered values, and option counts. Event bus handlers reload dependent combo
 * boxes on value change, and generate the report on confirm or on an email request.
 */
package si.galsavo.mmweb.views.report;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import si.galsavo.common.data.FileByteData;
import si.galsavo.common.data.ListDataSource;
import si.galsavo.common.data.NameValueData;
import si.galsavo.common.enums.DateShowType;
import si.galsavo.common.enums.FieldType;
import si.galsavo.common.enums.FileType;
import si.galsavo.common.enums.OrientationType;
import si.galsavo.common.utils.FileUtils;
import si.galsavo.common.utils.Logger;
import si.galsavo.common.utils.NumberUtils;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.mm.entities.Email;
import si.galsavo.mm.entities.EmailsAttach;
import si.galsavo.mm.entities.Porocila;
import si.galsavo.mm.entities.PorocilaPar;
import si.galsavo.mm.entities.PrevodJeziki;
import si.galsavo.mm.entities.UserShortcut;
import si.galsavo.mm.entities.UserShortcutParam;
import si.galsavo.mm.enums.ActSfact;
import si.galsavo.mm.enums.MarinaViewType;
import si.galsavo.mm.enums.RightsPravica;
import si.galsavo.mm.exceptions.InternalException;
import si.galsavo.mm.utils.data.EmailTemplateData;
import si.galsavo.mm.utils.data.QueryParameterData;
import si.galsavo.mm.utils.data.ReportInfoData;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.events.main.ReportEvents;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.webcommon.events.base.ButtonCancelClickedEvent;
import si.galsavo.webcommon.events.base.ButtonConfirmClickedEvent;
import si.galsavo.webcommon.events.base.ContextClickEvents;
import si.galsavo.webcommon.events.base.FormFieldValueChangedEvent;
import si.galsavo.webcommon.utils.base.FormFieldProperty;

public class ReportGenerateFormPresenter extends BasePresenter {
	
	/**
	 * Appended to a parameter's base id to name the lower and upper field of a range, e.g. id 12
	 * gives "12_FROM" and "12_TO"; they also pick the FROM_PR or TO_PR caption suffix.
	 */
	private static final String FROM_POSTFIX = "_FROM";
	private static final String TO_POSTFIX = "_TO";
		
	private ReportGenerateFormView view;
	private Porocila report;
	/**
	 * Loaded once in the constructor and mutated throughout: defaults, component ids, option
	 * counts and form values are all written onto these entries, and the same list is passed back
	 * to the report service for lookups and generation.
	 */
	private List<PorocilaPar> reportParameters;

	public ReportGenerateFormPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy,
			ReportGenerateFormView view, Porocila report) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		this.report = report;
		// Parameters must be loaded before init, because defaults, field building and data source
		// lookups all iterate this list.
		this.reportParameters = getEjbProxy().getReport().getAllReportParameters(report.getIdPorocila());
		init();
	}
	
	private void init() {
		view.setViewCaption(getViewCaption());
		setDefaultFieldValues();
		// Defaults are applied before the view is initialised and before the parameter fields are
		// added, so every field is created already holding its default value.
		view.init(report, getDataSourceMap());
		addOrReplaceComponents();
		setFieldsVisibleValues();
		view.setReportDescriptionSize(report.getReportDescription());
	}
	
	private String getViewCaption() {
		// English users get the internal description and others the report title; a blank result
		// falls back to the REPORT_NS translation.
		String caption = getProxy().isEnglishLanguage() ? report.getInterniOpis() : report.getNaslovPor();
		return StringUtils.isNotBlank(caption) ? caption : getProxy().getTranslation("REPORT_NS");
	}
	
	private void setDefaultFieldValues() {
		if (StringUtils.isBlank(report.getDocumentExportType())) {
			// A report with no export type set starts on PDF, so the export type selector always
			// has a value.
			report.setDocumentExportType(ReportInfoData.ExportType.PDF.getCode());
		}
		// The report service fills default values into the parameter entries;
		// getReportParameterValue later reads them when each field is built.
		getEjbProxy().getReport().setDefaultValuesToReportParameters(getMarinaProxy(), report, reportParameters);
	}
	
	private void setFieldsVisibleValues() {
		view.setReportDescriptionVisible(Objects.nonNull(report.getReportDescription()));
	}
	
	public Map<String, ListDataSource<?>> getDataSourceMap() {
		Map<String, ListDataSource<?>> dataSourceMap = new HashMap<String, ListDataSource<?>>();
		// The keys "language" and "documentExportType" name the data sources the view looks up for
		// these two selectors; the export types offered depend on whether the report is a direct
		// PDF report.
		dataSourceMap.put("language", new ListDataSource<>(getEjbProxy().getSifranti().getAllEntries(PrevodJeziki.class, "opis"), PrevodJeziki.class));
		dataSourceMap.put("documentExportType", new ListDataSource<>(getEjbProxy().getCrystalTools()
				.getAvailableExportTypes(report.isPdfDirectReportType()), NameValueData.class));
		return dataSourceMap;
	}
	
	private void addOrReplaceComponents() {
		addComponentsForReportParameters();
		if(getProxy().isPcVersion()) {
			view.addVerticalSpacing(7);
		}
	}
	
	private void addComponentsForReportParameters() {
		for(PorocilaPar reportParameter : reportParameters) {
			addComponentForReportParameter(reportParameter);
		}		
	}
	
	private void addComponentForReportParameter(PorocilaPar reportParameter) {
		// Parameters with a data source mapping get a selectable list of values; all others get
		// free input typed by their data type.
		if(reportParameter.doesNotHaveAnyDataSourceMapping()) {
			addFieldsForReportParameterBasedOnDataType(reportParameter);
		} else {
			addComboBoxesForReportParameter(reportParameter);
		}
	}

	private void addFieldsForReportParameterBasedOnDataType(PorocilaPar reportParameter) {
		PorocilaPar.TipPodatka dataType = reportParameter.getDataType();
		switch (dataType) {
		case STRING:
			addTextFieldsForReportParameter(reportParameter, String.class);
			break;
		case DATE:
			addDateFieldsForReportParameter(reportParameter, LocalDate.class);
			break;
		case DATETIME:
			addDateFieldsForReportParameter(reportParameter, LocalDateTime.class);
			break;
		case NUMBER:
			addTextFieldsForReportParameter(reportParameter, Long.class);
			break;
		case DECIMAL_NUMBER:
			addTextFieldsForReportParameter(reportParameter, BigDecimal.class);
			break;
		// Data types not listed here get no field, so such a parameter has nothing to read back
		// later.
		default:	
			break;
		}
	}
	
	private void addTextFieldsForReportParameter(PorocilaPar reportParameter, Class<?> returnType) {
		PorocilaPar.ParamCheckType checkType = reportParameter.getCheckType();
		// Called without a postfix, this stores the base id as the parameter's componentId even
		// when a from/to pair is built.
		String id = getComponentIdFromReportParameterAndIdPostfix(reportParameter);
		if (checkType.isNotBetween()) {
			addTextFieldForReportParameter(reportParameter, returnType, id);
		} else {
			// On the PC version a range starts on a fresh empty row before its from/to pair is
			// added.
			if(getProxy().isPcVersion()) {
				view.addEmptyRow();
			}
			addTextFieldForReportParameter(reportParameter, returnType, id, FROM_POSTFIX);
			addTextFieldForReportParameter(reportParameter, returnType, id, TO_POSTFIX);
		}
	}

	private void addTextFieldForReportParameter(PorocilaPar reportParameter, Class<?> returnType, String id) {
		addTextFieldForReportParameter(reportParameter, returnType, id, null);
	}
	
	private void addTextFieldForReportParameter(PorocilaPar reportParameter, Class<?> returnType, String id, String idPostfix) {
		FormFieldProperty textFieldProperty = new FormFieldProperty();
		textFieldProperty.setPropertyID("idParametra");
		textFieldProperty.setCaption(getFieldCaptionFromReportParameterAndIdPostfix(reportParameter, idPostfix));
		textFieldProperty.setFieldType(FieldType.TEXT_FIELD);
		textFieldProperty.setReturnType(returnType);
		// The parameter's vidno integer decides whether the field is shown.
		textFieldProperty.setVisible(NumberUtils.getBoolFromInteger(reportParameter.getVidno()));
		// The item id is the base id without postfix, so a change in either half of a range
		// reports the same id to handleEvent.
		textFieldProperty.setItemID(id);
		Object reportParameterValue = getReportParameterValue(reportParameter, idPostfix);
		// The view's component id carries the postfix, e.g. "12_FROM"; the last argument is true
		// only for range halves on the PC version.
		view.addTextField(id + StringUtils.emptyIfNull(idPostfix), textFieldProperty, reportParameterValue, 
				StringUtils.isNotBlank(idPostfix) && getProxy().isPcVersion());
	}
	
	private String getFieldCaptionFromReportParameterAndIdPostfix(PorocilaPar reportParameter, String idPostfix) {
		// Caption is the locale description, empty if missing; range halves get the lowercased
		// FROM_PR or TO_PR translation in parentheses appended.
		String caption = StringUtils.emptyIfNull(reportParameter.getDescriptionByLocale(getProxy().getLocale()));
		if(StringUtils.isNotBlank(idPostfix)) {
			String fromTo = StringUtils.areTrimmedStrEql(idPostfix, FROM_POSTFIX) ? getProxy().getTranslation("FROM_PR")
					: getProxy().getTranslation("TO_PR");
			caption += " (" + fromTo.toLowerCase() + ")";
		}
		return caption;
	}
	
	private String getComponentIdFromReportParameterAndIdPostfix(PorocilaPar reportParameter) {
		return getComponentIdFromReportParameterAndIdPostfix(reportParameter, null);
	}
	
	/**
	 * Side effect: the built id is stored on the parameter, and handleEvent matches change events
	 * against these stored ids. TO_POSTFIX goes to componentIdTo, null goes to componentId, and
	 * FROM_POSTFIX stores nothing. For idParametra 12 this gives "12" and "12_TO".
	 */
	private String getComponentIdFromReportParameterAndIdPostfix(PorocilaPar reportParameter, String idPostfix) {
		String id = reportParameter.getIdParametra().toString() + StringUtils.emptyIfNull(idPostfix);
		if(Objects.nonNull(idPostfix) && idPostfix.equals(TO_POSTFIX)) {
			reportParameter.setComponentIdTo(id);
		} else if (!FROM_POSTFIX.equals(idPostfix)) {
			reportParameter.setComponentId(id);
		}
		return id;		
	}
	
	/**
	 * A blank postfix reads the single value, FROM and TO read the matching range bound; any other
	 * postfix yields null.
	 */
	private Object getReportParameterValue(PorocilaPar reportParameter, String idPostfix) {
		if(StringUtils.isBlank(idPostfix)) {
			return transformReportParameterValueIfNeeded(reportParameter, reportParameter.getParameterValue());
		}
		if(StringUtils.areTrimmedStrEql(idPostfix, FROM_POSTFIX)) {
			return transformReportParameterValueIfNeeded(reportParameter, reportParameter.getParameterValueFrom());
		}
		if(StringUtils.areTrimmedStrEql(idPostfix, TO_POSTFIX)) {
			return transformReportParameterValueIfNeeded(reportParameter, reportParameter.getParameterValueTo());
		}
		return null;
	}
	
	private Object transformReportParameterValueIfNeeded(PorocilaPar reportParameter, Object value) {
		if(reportParameter.hasAnyDataSourceMapping()) {
			// Mapped parameters are shown in combo boxes and option groups whose bean class is
			// NameValueData keyed by "value", so the raw value is wrapped with an empty name to be
			// selectable there.
			return new NameValueData("", value);
		}
		return value;
	}
	
	private void addDateFieldsForReportParameter(PorocilaPar reportParameter, Class<?> returnType) {
		PorocilaPar.ParamCheckType checkType = reportParameter.getCheckType();
		String id = getComponentIdFromReportParameterAndIdPostfix(reportParameter);
		if (!checkType.isBetween()) {
			addDateFieldForReportParameter(reportParameter, returnType, id);
		} else {
			if(getProxy().isPcVersion()) {
				view.addEmptyRow();
			}
			addDateFieldForReportParameter(reportParameter, returnType, id, FROM_POSTFIX);
			addDateFieldForReportParameter(reportParameter, returnType, id, TO_POSTFIX);
		}
	}

	private void addDateFieldForReportParameter(PorocilaPar reportParameter, Class<?> returnType, String id) {
		addDateFieldForReportParameter(reportParameter, returnType, id, null);
	}
	
	private void addDateFieldForReportParameter(PorocilaPar reportParameter, Class<?> returnType, String id, String idPostfix) {
		FormFieldProperty dateFieldProperty = new FormFieldProperty();
		dateFieldProperty.setPropertyID("idParametra");
		dateFieldProperty.setCaption(getFieldCaptionFromReportParameterAndIdPostfix(reportParameter, idPostfix));
		dateFieldProperty.setFieldType(FieldType.DATE_FIELD);
		dateFieldProperty.setReturnType(returnType);
		dateFieldProperty.setVisible(NumberUtils.getBoolFromInteger(reportParameter.getVidno()));
		// LocalDateTime fields show date and time; LocalDate fields show the date only.
		dateFieldProperty.setDateShowType(returnType.isAssignableFrom(LocalDateTime.class) ? DateShowType.DATE_AND_TIME : DateShowType.DATE);
		Object reportParameterValue = getReportParameterValue(reportParameter, idPostfix);
		view.addDateField(id + StringUtils.emptyIfNull(idPostfix), dateFieldProperty, reportParameterValue,
				StringUtils.isNotBlank(idPostfix) && getProxy().isPcVersion());
	}
	
	
	private void addComboBoxesForReportParameter(PorocilaPar reportParameter) {
		PorocilaPar.ParamCheckType checkType = reportParameter.getCheckType();
		String id = getComponentIdFromReportParameterAndIdPostfix(reportParameter);
		if (!checkType.isBetween()) {
			addComboBoxForReportParameter(reportParameter, id);
		} else {
			if(getProxy().isPcVersion()) {
				view.addEmptyRow();
			}
			addComboBoxForReportParameter(reportParameter, id, FROM_POSTFIX);
			addComboBoxForReportParameter(reportParameter, id, TO_POSTFIX);
		}
	}

	private void addComboBoxForReportParameter(PorocilaPar reportParameter, String id) {
		addComboBoxForReportParameter(reportParameter, id, null);
	}
	
	private void addComboBoxForReportParameter(PorocilaPar reportParameter, String id, String idPostfix) {
		FormFieldProperty comboBoxProperty = getComboBoxFieldProperty(reportParameter, id, idPostfix);
		// The data source is loaded before the view call below, because loading it stores the
		// option count that addOptionGroup reads through getSize.
		Map<String, ListDataSource<?>> dataSourceMap = getDataSourceMapForComboBox(reportParameter, idPostfix);
		Object reportParameterValue = getReportParameterValue(reportParameter, idPostfix);
		boolean nullSelectionAllowed = true;
		// Null selection is allowed by default; when the parameter's null selection check is set,
		// it is allowed only for users holding REPORT_FILTER_NULL_SELECTION.
		if(StringUtils.getBoolFromEngStr(reportParameter.getNullSelectionCheck())) {
			nullSelectionAllowed = getProxy().doesUserHaveRight(RightsPravica.REPORT_FILTER_NULL_SELECTION);
		}
		// A one-of check becomes a multiselect option group, every other check a single-value
		// combo box.
		if(reportParameter.getCheckType().isOneOf()) {
			view.addOptionGroup(id + StringUtils.emptyIfNull(idPostfix), comboBoxProperty, dataSourceMap,
					comboBoxProperty.getBeanClass(), reportParameterValue, nullSelectionAllowed, 
					StringUtils.isNotBlank(idPostfix) && getProxy().isPcVersion(), reportParameter.getSize());
		} else {
			view.addComboBox(id + StringUtils.emptyIfNull(idPostfix), comboBoxProperty, dataSourceMap,
					comboBoxProperty.getBeanClass(), reportParameterValue, nullSelectionAllowed,
					StringUtils.isNotBlank(idPostfix) && getProxy().isPcVersion());
		}	
	}
	
	private FormFieldProperty getComboBoxFieldProperty(PorocilaPar reportParameter, String id, String idPostfix) {
		FormFieldProperty comboBoxProperty = new FormFieldProperty();	
		comboBoxProperty.setCaption(getFieldCaptionFromReportParameterAndIdPostfix(reportParameter, idPostfix));
		if(reportParameter.getCheckType().isOneOf()) {
			comboBoxProperty.setFieldType(FieldType.OPTION_GROUP);
			// The property id "values" or "value" must match the data source key chosen in
			// getDataSourceMapForComboBox, otherwise the field finds no items.
			comboBoxProperty.setPropertyID("values");
			comboBoxProperty.setOrientationType(OrientationType.VERTICAL);
			comboBoxProperty.setMultiselectable(true);
		} else {
			comboBoxProperty.setFieldType(FieldType.COMBO_BOX);
			comboBoxProperty.setPropertyID("value");
		}
		comboBoxProperty.setVisible(NumberUtils.getBoolFromInteger(reportParameter.getVidno()));
		comboBoxProperty.setBeanClass(NameValueData.class);
		comboBoxProperty.setBeanIdClass(Object.class);
		comboBoxProperty.setBeanPropertyId("value");
		comboBoxProperty.setItemID(id);
		return comboBoxProperty;
	}
	
	private <T> Map<String, ListDataSource<?>> getDataSourceMapForComboBox(PorocilaPar reportParameter, String idPostfix) {
		Map<String, ListDataSource<?>> dataSourceMap = new HashMap<String, ListDataSource<?>>();
		// The full parameter list is passed so the lookup can take other parameters' current
		// values into account; a range asks for the same options once per half.
		List<NameValueData> parameterNameValues = getEjbProxy().getReport().getNameValuesFromDataSourceMappingForReportParameter(
				getMarinaProxy(), report, reportParameter, reportParameters);
		// The option count is stored on the parameter and later passed to addOptionGroup as its
		// size.
		reportParameter.setSize(parameterNameValues.size());
		String idDataSource = "value";
		if(reportParameter.getCheckType().isOneOf()) {
			idDataSource = "values";
		}
		dataSourceMap.put(idDataSource, new ListDataSource<>(parameterNameValues, NameValueData.class));
		return dataSourceMap;
	}	
	
	@Subscribe
	public void handleEvent(FormFieldValueChangedEvent event) {
		// Without an item id, the property id is compared instead.
		String id = Objects.nonNull(event.getItemID()) ? event.getItemID().toString() : event.getPropertyID();
		
		for (PorocilaPar reportParameter : reportParameters) {
			if (reportParameter.getComponentId().equals(id) || StringUtils.emptyIfNull(reportParameter.getComponentIdTo()).equals(id)) {
				// The new value is written onto the parameter before dependents are reloaded, so
				// the reload below sees it in reportParameters.
				readFormReportParameterValue(reportParameter);
				if (StringUtils.isNotBlank(reportParameter.getNazivPrg())) {
					tryToFilterComboBoxFields(reportParameter);
				}
			}
		}
	}

	public void tryToFilterComboBoxFields(PorocilaPar reportParameter) {
		for (PorocilaPar parameter : reportParameters) {
			// A dependent parameter lists the names it depends on between pipes, e.g. filter
			// "|MARINA|BERTH|" reloads when the parameter named MARINA changes.
			if (parameter.hasAnyDataSourceMapping() && StringUtils.emptyIfNull(parameter.getFilter()).contains("|" + reportParameter.getNazivPrg() + "|")) {
				List<NameValueData> values = getEjbProxy().getReport()
						.getNameValuesFromDataSourceMappingForReportParameter(getMarinaProxy(), report, parameter, reportParameters);
				// The current selection is read before the items are replaced so it can be checked
				// against the new options.
				Object value = view.getComboBoxValueById(parameter.getComponentId(), false);
				view.updateComboBoxFieldData(parameter.getComponentId(), values);
				
				if (Objects.nonNull(value)) {
					boolean found = false;
					for (NameValueData data : values) {
						// Values are compared by their string form, so a selection whose value
						// reappears in the new list is kept; otherwise the field is cleared below.
						if (data.getValue().toString().equals(value.toString())) {
							found = true;
							break;
						}
					}
					
					if (!found) {
						view.setComboBoxValueById(parameter.getComponentId(), null);
					}
				}
				
			}
		}
	}
	
	@Subscribe
	public void handleEvent(ContextClickEvents.ComponentContextClickEvent event) {
		view.showContextClickOptionsView();
	}
	
	@Subscribe
	public void handleEvent(ContextClickEvents.CreateShortcutEvent event) {
		UserShortcut userShortcut = getEjbProxy().getUserShortcut().createUserShortcutWithParametersForMarinaView(getMarinaProxy(),
				MarinaViewType.REPORT_GENERATE_FORM_VIEW, getViewCaption());
		UserShortcutParam reportIdParam = new UserShortcutParam(UserShortcutParam.Type.REPORT_ID);
		// The shortcut stores the report id as a numeric parameter, which is enough to reopen this
		// form for the same report.
		reportIdParam.setNumberValue(BigDecimal.valueOf(report.getIdPorocila()));
		userShortcut.getUserShortcutParameters().add(reportIdParam);		
		view.showUserShortcutFormView(userShortcut);
	}
	
	@Subscribe
	public void handleEvent(ButtonCancelClickedEvent event) {
		view.closeView();
	}
	
	@Subscribe
	public void handleEvent(ButtonConfirmClickedEvent event) {
		doActionOnPreviewReportClick();
	}
	
	private void doActionOnPreviewReportClick() {
		try {
			FileByteData reportFileByteData = readAllParameterValuesAndGenerateReport();	
			// Files with a PDF extension are shown in the viewer; every other export type is
			// offered as a download.
			if (FileUtils.isFileNameExtensionOK(reportFileByteData.getFilename(), FileType.PDF)) {
				view.showFileShowView(reportFileByteData);
			} else {
				view.showFileDownloadView(reportFileByteData);
			}
		} catch (InternalException e) {
			// A failed generation is logged and shown as an error while the form stays open.
			Logger.log(e);
			view.showError(e.getMessage());
		}
	}
	
	private FileByteData readAllParameterValuesAndGenerateReport() throws InternalException {
		// Form values are read first so that both the action log entry and the generated report
		// use what the user entered; if logging throws, no report is generated.
		readAllFormReportParameterValues();
		getEjbProxy().getAct().writeTableAction(getMarinaProxy(), ActSfact.PRINT, report.getIdPorocila(),
				"POROCILA", getAllReportParametersWithValuesForAct(report));
		return getEjbProxy().getCrystalReports().generateReportFromReportData(getMarinaProxy(), report, reportParameters, false);
	}
	
	private void readAllFormReportParameterValues() {
		for(PorocilaPar reportParameter : reportParameters) {
			readFormReportParameterValue(reportParameter);
		}
	}
	
	private void readFormReportParameterValue(PorocilaPar reportParameter) {
		// One-of takes precedence: such a parameter fills only its value list, even if it could
		// also count as a range.
		if(reportParameter.getCheckType().isOneOf()) {
			reportParameter.setParameterValueList(getFormReportParameterValueListFromOptionGroup(reportParameter, null));
		} else {
			if(reportParameter.getCheckType().isBetween()) {
				reportParameter.setParameterValueFrom(getFormReportParameterValue(reportParameter, FROM_POSTFIX));
				reportParameter.setParameterValueTo(getFormReportParameterValue(reportParameter, TO_POSTFIX));
			} else {
				reportParameter.setParameterValue(getFormReportParameterValue(reportParameter));
			}
		}		
	}
	
	/**
	 * Builds a summary like "Sales;Ports: A, B;Amount: 10-;Code: X;": one-of entries always
	 * appear, skipping null items, ranges always appear with missing bounds left empty, and single
	 * values appear only when not null.
	 */
	private String getAllReportParametersWithValuesForAct(Porocila report) {
		StringBuilder sb = new StringBuilder();
		sb.append(report.getNaslovPor() + ";");
		for(PorocilaPar reportParameter : reportParameters) {
			
			if(reportParameter.getCheckType().isOneOf()) {
				String values = "";
				for (Object object : reportParameter.getParameterValueList()) {
					
					try {
						if (Objects.nonNull(object)) {
							values = StringUtils.isBlank(values) ? object.toString() : values + ", " + object.toString();
						}
					} catch (Exception e) {
						// A failure while formatting one item is logged and that item skipped, so
						// the rest of the summary is still built.
						Logger.log(e.getMessage());
					}
				}
				
				sb.append(reportParameter.getNaslovPar() + ": " + values + ";");
			}
			else if (!reportParameter.getCheckType().isBetween()) {
				if(Objects.nonNull(reportParameter.getParameterValue())) {
					sb.append(reportParameter.getNaslovPar() + ": " + reportParameter.getParameterValue().toString() + ";");
				}
			} else {
				String valueFrom =  Objects.isNull(reportParameter.getParameterValueFrom()) ? "" :reportParameter.getParameterValueFrom().toString();
				String valueTo = Objects.isNull(reportParameter.getParameterValueTo()) ? "" : reportParameter.getParameterValueTo().toString();
				sb.append(reportParameter.getNaslovPar() + ": " + valueFrom + "-" + valueTo+ ";");
			}
		}
		return sb.toString();
	}	
	
	private Object getFormReportParameterValue(PorocilaPar reportParameter) {
		return getFormReportParameterValue(reportParameter, null);
	}
	
	private Object getFormReportParameterValue(PorocilaPar reportParameter, String idPostfix) {
		if(reportParameter.doesNotHaveAnyDataSourceMapping()) {
			return getFormReportParameterValueBasedOnDataType(reportParameter, idPostfix);
		}
		return getFormReportParameterValueFromComboBox(reportParameter, idPostfix);
	}
	
	private Object getFormReportParameterValueBasedOnDataType(PorocilaPar reportParameter, String idPostfix) {
		// For the TO postfix this lookup also records componentIdTo on the parameter, as described
		// for the id builder.
		String componentId = getComponentIdFromReportParameterAndIdPostfix(reportParameter, idPostfix);
		PorocilaPar.TipPodatka dataType = reportParameter.getDataType();
		switch (dataType) {
		case STRING:
			String strValue = (String) view.getTextFieldValueById(componentId, false);
			// An empty text value becomes null, so an untouched text parameter reaches the report
			// as no value.
			return StringUtils.nullIfEmpty(strValue);
		case DATE:
		case DATETIME:
			return view.getDateFieldValueById(componentId, true);
		case NUMBER:
			// The casts match the return types the fields were built with: Long for NUMBER and
			// BigDecimal for DECIMAL_NUMBER.
			return (Long) view.getTextFieldValueById(componentId, true);
		case DECIMAL_NUMBER:
			return (BigDecimal) view.getTextFieldValueById(componentId, true);
		default:
			return null;
		}		
	}
	
	private Object getFormReportParameterValueFromComboBox(PorocilaPar reportParameter, String idPostfix) {
		String componentId = getComponentIdFromReportParameterAndIdPostfix(reportParameter, idPostfix);
		return view.getComboBoxValueById(componentId, false);
	}
	
	private List<Object> getFormReportParameterValueListFromOptionGroup(PorocilaPar reportParameter, String idPostfix) {
		// Option groups are never split into from/to halves, so the only caller passes a null
		// postfix and the base id is used.
		String componentId = getComponentIdFromReportParameterAndIdPostfix(reportParameter, idPostfix);
		return view.getOptionGroupValuesById(componentId, false);
	}
	
	@Subscribe
	public void handleEvent(ReportEvents.SendReportByEmailEvent event) {
		// Reports tied to an email template go through the template tester; all others open a
		// plain email form.
		if(Objects.nonNull(report.getIdEmailTemplate())) {
			tryToGenerateReportAndShowEmailTemplateTesterView();
		} else {
			tryToGenerateReportAndShowEmailFormView();
		}
	}
	
	private void tryToGenerateReportAndShowEmailTemplateTesterView() {
		try {
			FileByteData reportFileByteData = readAllParameterValuesAndGenerateReport();	
			// The form is closed only after generation succeeds; on failure it stays open and
			// shows the error.
			view.closeView();
			showTemplateTesterViewForReport(reportFileByteData);
		} catch (InternalException e) {
			view.showError(e.getMessage());
		}	
	}
	
	private void showTemplateTesterViewForReport(FileByteData reportFileByteData) {
		EmailTemplateData emailTemplateData = new EmailTemplateData();
		emailTemplateData.setIdEmailTemplate(report.getIdEmailTemplate());
		if(Objects.nonNull(report.getReferenceId())) {
			// The report's reference id, when set, is passed to the template as the query
			// parameter named PARAM.
			QueryParameterData mainParameter = new QueryParameterData("PARAM", report.getReferenceId());
			emailTemplateData.setParameters(Arrays.asList(mainParameter));
		}
		// The generated report replaces any attachments the template defines, rather than being
		// added to them.
		emailTemplateData.setOverwriteTemplateAttachments(true);
		emailTemplateData.setAttachments(Arrays.asList(reportFileByteData));
		view.showEmailTemplateTesterProxyView(emailTemplateData);
	}

	private void tryToGenerateReportAndShowEmailFormView() {
		try {
			FileByteData reportFileByteData = readAllParameterValuesAndGenerateReport();	
			view.closeView();
			showEmailFormViewForReport(reportFileByteData);
		} catch (InternalException e) {
			view.showError(e.getMessage());
		}		
	}
	
	private void showEmailFormViewForReport(FileByteData reportFileByteData) {
		List<EmailsAttach> emailAttachList = new ArrayList<>();
		// The generated file becomes the single attachment of a new, empty email; its bytes and
		// file name are taken as produced.
		EmailsAttach emailAttachment = new EmailsAttach(1L, reportFileByteData.getFileData(),
				reportFileByteData.getFilename());
		emailAttachList.add(emailAttachment);
		view.showEmailFormView(new Email(), emailAttachList, null);
	}
	
}
