/*
 * Drives the dialog that adds or edits one report parameter (PorocilaPar). The constructor loads
 * the owning report, reads metadata from its report file, and hands the bean and a map of option
 * lists to the view, which builds its fields by the same property ids. Cancel closes the window;
 * delete and confirm call the report service and, on success, post
 * ReportParameterWriteToDBSuccessEvent with the bean on the global bus. After init, field-change
 * events copy derived values into the "privzeto" and "polje" text fields.
 */
package si.galsavo.mmweb.views.report;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.common.data.NameValueData;
import si.galsavo.common.utils.Logger;
import si.galsavo.mm.entities.Porocila;
import si.galsavo.mm.entities.PorocilaPar;
import si.galsavo.mm.enums.ReportTag;
import si.galsavo.mm.utils.data.ReportInfoData;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.events.main.ReportEvents;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.webcommon.events.base.ButtonCancelClickedEvent;
import si.galsavo.webcommon.events.base.ButtonConfirmClickedEvent;
import si.galsavo.webcommon.events.base.ButtonDeleteClickedEvent;
import si.galsavo.webcommon.events.base.FormFieldValueChangedEvent;

public class ReportParameterFormPresenter extends BasePresenter {

	private ReportParameterFormView view;
	private PorocilaPar porocilaPar;
	/**
	 * Owning report, null when the parameter has no report id; its file feeds the field-name list.
	 */
	private Porocila porocila;

	/**
	 * True when idParametra is still null; only the caption uses it, while the view picks its
	 * buttons from isNewEntry.
	 */
	private boolean insertOperation;
	/**
	 * Set as the last step of init, so change events posted while the form is being built are
	 * ignored.
	 */
	private boolean viewInitialized = false;

	/**
	 * Stays null when the report has no file or reading the file fails.
	 */
	private ReportInfoData reportInfoData;

	public ReportParameterFormPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy,
			ReportParameterFormView view, PorocilaPar porocilaPar) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;

		this.porocilaPar = porocilaPar;
		this.porocila = Objects.isNull(porocilaPar.getIdPorocila()) ? null :
				getEjbProxy().getUtils().findEntity(Porocila.class, porocilaPar.getIdPorocila());
		this.insertOperation = porocilaPar.getIdParametra() == null;
		init();
	}

	/**
	 * Order matters: reportInfoData must be loaded before getDataSourceMap builds the field-name
	 * list, and view.init must create the bean form before setRequiredFields looks up naslovPar.
	 */
	private void init() {
		view.setViewCaption(getViewCaption());
		setDefaultValues();
		view.init(porocilaPar, getDataSourceMap());
		setRequiredFields();
		setFieldsEnabledOrDisabled();
		setFieldsVisibility();
		setCalculatedValues();
		viewInitialized = true;
	}

	/**
	 * If REPORT_NS, PARAMETER_NS and INSERT_V translate to A, B and C, an insert caption reads "A
	 * B - C".
	 */
	private String getViewCaption() {
		String caption = new StringBuilder().append(getProxy().getTranslation("REPORT_NS")).append(" ").append(
				getProxy().getTranslation("PARAMETER_NS")).append(" - ").toString();
		if (insertOperation) {
			caption += getProxy().getTranslation("INSERT_V");
		} else {
			caption += getProxy().getTranslation("EDIT_V");
		}
		return caption;
	}

	/**
	 * Failures are only logged, so the form still opens with reportInfoData left null.
	 */
	private void setDefaultValues() {
		if (Objects.nonNull(porocila) && Objects.nonNull(porocila.getDatotekaPor())) {
			try {
				reportInfoData = getEjbProxy().getCrystalReports().
						getReportDataFromRptFile(getMarinaProxy(), porocila.getNaslovPor(), porocila.getDatotekaPor(), porocila.getOpisPorocila());
			} catch (Exception e) {
				Logger.error(getClass().getName(), e.getMessage());
			}
		}
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	private Map<String, ListDataSource<?>> getDataSourceMap() {
		Map<String, ListDataSource<?>> dataSourceMap = new HashMap<>();
		dataSourceMap.put("fieldNames", new ListDataSource(getEjbProxy().getCrystalReports()
				.getFieldsListByType(porocilaPar.getTipPar(), reportInfoData), NameValueData.class));
		dataSourceMap.put("preveri", new ListDataSource(PorocilaPar.ParamCheckType.getAvailableTypes(getProxy().getLocale()), NameValueData.class));
		dataSourceMap.put("tipPodatka", new ListDataSource(PorocilaPar.TipPodatka.getAvailableTypes(getProxy().getLocale()), NameValueData.class));
		dataSourceMap.put("tipkljuc", new ListDataSource(PorocilaPar.TipKljuc.getAvailableTypes(getProxy().getLocale()), NameValueData.class));
		dataSourceMap.put("tipopis", new ListDataSource(PorocilaPar.TipKljuc.getAvailableTypes(getProxy().getLocale()), NameValueData.class));
		dataSourceMap.put("source", new ListDataSource(PorocilaPar.DataSourceType.getAvailableTypes(getProxy().getLocale()), NameValueData.class));
		dataSourceMap.put("defaultValue", new ListDataSource(ReportTag.getAvailableTypes(getProxy().getLocale()), NameValueData.class));
		return dataSourceMap;
	}

	private void setRequiredFields() {
		view.setNaslovParFieldInputRequired();
	}

	private void setFieldsEnabledOrDisabled() {
	}

	private void setFieldsVisibility() {
	}

	private void setCalculatedValues() {
	}

	@Subscribe
	public void handleEvent(ButtonCancelClickedEvent event) {
		view.closeView();
	}

	@Subscribe
	public void handleEvent(ButtonDeleteClickedEvent event) {
		// Any exception leaves the window open and shows its message as a warning.
		try {
			getEjbProxy().getReport().deletePorocilaPar(getProxy().getMarinaProxy(), porocilaPar);
			view.showNotification(getProxy().getTranslation("SUCCESSFULLY_SAVED_TO_DB"));
			getGlobalEventBus().post(new ReportEvents.ReportParameterWriteToDBSuccessEvent().setEntity(porocilaPar));
			view.closeView();
		} catch (Exception e) {
			view.showWarning(e.getMessage());
		}
	}

	@Subscribe
	public void handleEvent(ButtonConfirmClickedEvent event) {
		doActionOnButtonConfirmClick();
	}

	/**
	 * The service checks the bean and then inserts or updates it; here the window closes before
	 * the success event is posted.
	 */
	private void doActionOnButtonConfirmClick() {
		try {
			getEjbProxy().getReport().checkAndInsertOrUpdatePorocilaPar(getProxy().getMarinaProxy(), porocilaPar);
			view.showNotification(getProxy().getTranslation("SUCCESSFULLY_SAVED_TO_DB"));
			view.closeView();
			getGlobalEventBus().post(new ReportEvents.ReportParameterWriteToDBSuccessEvent().setEntity(porocilaPar));
		} catch (Exception e) {
			view.showWarning(e.getMessage());
		}
	}

	@Subscribe
	private void handleEvent(FormFieldValueChangedEvent event) {
		// Both branches read from porocilaPar, not from the event, so they rely on the bound field
		// having already updated the bean; "polje" is recomputed from the parameter type and the
		// selected field names.
		if (viewInitialized) {
			if (event.getPropertyID().equals("defaultValue")) {
				view.setFieldValueById("privzeto", porocilaPar.getDefaultValue());
			} else if (event.getPropertyID().equals("fieldNames")) {
				view.setFieldValueById("polje", getEjbProxy().getCrystalReports().getParameterValueByType(porocilaPar.getTipPar(), porocilaPar.getFieldNames()));
			}
		}
	}
}
