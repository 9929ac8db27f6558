/*
 * Holds the attachment states filter criteria in one VNnpriklj bean. The constructor fills in
 * defaults and hands the bean and the combo box data sources to the view, which binds its fields
 * to it. Once construction is done, any field change posts RefreshAttachmentsStateEvent(false) on
 * the global bus. A refresh event raised on the presenter bus by the view's button is relayed to
 * the global bus after closeView. The viewInitialized flag is what keeps change events raised
 * during setup from triggering refreshes.
 */
package si.galsavo.mmweb.views.attachment;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.common.data.NameValueData;
import si.galsavo.common.enums.YesNoKey;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.mm.entities.NnAmperage;
import si.galsavo.mm.entities.NnAmperageType;
import si.galsavo.mm.entities.Npriklj;
import si.galsavo.mm.entities.VNnpriklj;
import si.galsavo.mm.enums.SNastavitveNaziv;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.events.main.AttachmentEvents;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.webcommon.events.base.FormFieldValueChangedEvent;

public class AttachmentStatesFilterFormPresenter extends BasePresenter {

	private AttachmentStatesFilterFormView view;
	private VNnpriklj attachmentStatesFilterData;
	/**
	 * This stays false until init() has returned, so value change events raised while the view
	 * builds and fills its bound fields are ignored.
	 */
	private boolean viewInitialized;

	public AttachmentStatesFilterFormPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy,
			AttachmentStatesFilterFormView view) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		this.attachmentStatesFilterData = new VNnpriklj();
		init();
		this.viewInitialized = true;
	}

	private void init() {
		view.setViewCaption(getProxy().getTranslation("SEARCH_NS"));
		setDefaultFieldValues();
		view.init(attachmentStatesFilterData, getDataSourceMap());
		setFieldsVisiblity();
	}
	
	/**
	 * Each default applies only when the property is blank or null. On an empty bean this gives
	 * the electricity type, the occupied flag from the marina setting, hardware state false and
	 * active set to the YES value.
	 */
	private void setDefaultFieldValues() {
		if (StringUtils.isBlank(attachmentStatesFilterData.getOznakaFilter())) {
			attachmentStatesFilterData.setOznakaFilter(Npriklj.NprikljType.ELECTRICITY.getCode());
		}
		if (Objects.isNull(attachmentStatesFilterData.getOccupied())) {
			attachmentStatesFilterData.setOccupied(getEjbProxy().getSettings().getMarinaMarinaBooleanSetting(SNastavitveNaziv.SHOW_ONLY_OCCUPIED_METERS_ON_GRAPHICAL_VIEW));
		}
		if (Objects.isNull(attachmentStatesFilterData.getHardwareState())) {
			attachmentStatesFilterData.setHardwareState(false);
		}
		if (Objects.isNull(attachmentStatesFilterData.getActive())) {
			attachmentStatesFilterData.setActive(YesNoKey.YES.engVal());
		}
	}
	
	/**
	 * The keys must match the bean property ids the view creates fields for, or those combo boxes
	 * get no options.
	 */
	private Map<String, ListDataSource<?>> getDataSourceMap() {
		Map<String, ListDataSource<?>> dataSourceMap = new HashMap<>();
		dataSourceMap.put("oznakaFilter",
				new ListDataSource<>(Npriklj.NprikljType.getAvailableTypes(getMarinaProxy().getLocale()), NameValueData.class));
		dataSourceMap.put("amperage",
				new ListDataSource<>(getEjbProxy().getSifranti().getAllAmperages(getProxy().getLocationId()), NnAmperage.class));
		dataSourceMap.put("idAmperageType",
				new ListDataSource<>(getEjbProxy().getSifranti().getAllEntries(NnAmperageType.class, "description", true), NnAmperageType.class));
		return dataSourceMap;
	}
	
	private void setFieldsVisiblity() {
		view.setHardwareStateFieldVisible(getEjbProxy().getAttachments().isOnlineMeteringSystem());
	}

	@Subscribe
	public void handleEvent(FormFieldValueChangedEvent event) {
		if (!viewInitialized) {
			return;
		}
		
		// The type field gets extra handling, but the refresh below is posted for every field
		// change, including this one.
		if (StringUtils.areTrimmedStrEql(event.getPropertyID(), "oznakaFilter")) {
			doActionOnOznakaFilterFieldChange();
		}
		sendEventForLocalAttachmentStatesRefresh();
	}

	private void doActionOnOznakaFilterFieldChange() {
		Npriklj.NprikljType nprikljType = Npriklj.NprikljType.fromCode(attachmentStatesFilterData.getOznakaFilter());
		// Switching the type to water clears both amperage combo boxes before the refresh is
		// posted.
		if (nprikljType.isWater()) {
			view.setComboboxFieldValueById("amperage", null);
			view.setComboboxFieldValueById("idAmperageType", null);
		}
	}
	
	private void sendEventForLocalAttachmentStatesRefresh() {
		// false marks a refresh triggered by a field change. The view's refresh button carries
		// true instead.
		getGlobalEventBus().post(new AttachmentEvents.RefreshAttachmentsStateEvent(false));
	}

	@Subscribe
	public void handleEvent(AttachmentEvents.RefreshAttachmentsStateEvent event) {
		// The same event instance is re-posted on the global bus, so its flag from the button
		// reaches the other listeners unchanged.
		view.closeView();
		getGlobalEventBus().post(event);
	}
	
	public AttachmentStatesFilterFormView getView() {
		return view;
	}

	/**
	 * Returns the same bean instance that was handed to the view's form.
	 */
	public VNnpriklj getAttachmentStatesFilterData() {
		return attachmentStatesFilterData;
	}

}
