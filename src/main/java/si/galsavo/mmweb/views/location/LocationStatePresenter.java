/*
 * Shows a marina location map. At construction it picks an SVG file to match the view width and
 * gives it to the view. On the first focus event it assembles the configuration for a JavaScript
 * map component. This configuration covers pan, zoom, blink timing, line and point colours, and
 * location label styling. Together with the current locations serialized to JSON, it is added to
 * the view once. Zoom sensitivity, fast zoom scale and label font size come from the settings
 * service, while the other values are fixed here.
 */
package si.galsavo.mmweb.views.location;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.math.BigDecimal;
import java.util.List;

import si.galsavo.common.data.FileByteData;
import si.galsavo.mm.enums.Config;
import si.galsavo.mm.enums.SNastavitveNaziv;
import si.galsavo.mm.enums.UploadDataSifra;
import si.galsavo.mm.utils.data.NnlocationSvgData;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.enums.SVGCallerType;
import si.galsavo.mmweb.events.main.LocationEvents;
import si.galsavo.mmweb.js.marina.CommonDrawConfig;
import si.galsavo.mmweb.js.marina.MarinaConfigJS;
import si.galsavo.mmweb.js.marina.MarinaLocationDrawConfig;
import si.galsavo.mmweb.js.marina.MarinaStateJS;
import si.galsavo.mmweb.js.marina.SVGConfig;
import si.galsavo.mmweb.views.base.BasePresenter;

public class LocationStatePresenter extends BasePresenter {
	
	private LocationStateView view;
	
	/**
	 * Starts false and becomes true after the first focus event, so later focus events do not add
	 * the component again.
	 */
	private boolean firstViewFocus = false;
	
	public LocationStatePresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy,	LocationStateView view) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		
		view.setViewCaption(proxy.getTranslation("MARINA_LOCATIONS"));
		init();
	}

	private void init() {
		// The width is read once at construction, so resizing afterwards does not switch the SVG
		// file.
		view.init(getSvgFileBasedOnViewDimensions());
	}
	
	private FileByteData getSvgFileBasedOnViewDimensions() {
		// There are three width bands: below the handset limit uses the smartphone file, from the
		// handset limit up to the tablet limit uses the tablet file, and anything wider uses the
		// PC file.
		if(view.getViewWidth() < Config.WIDTH_LIMIT_TO_TREAT_VIEW_AS_HANDSET) {				
			return getEjbProxy().getUpload().getUploadedFileDataBySifra(UploadDataSifra.MARINA_LOCATION_SVG_SMARTPHONE);
		}
		else if(view.getViewWidth() >= Config.WIDTH_LIMIT_TO_TREAT_VIEW_AS_HANDSET && view.getViewWidth() < Config.WIDTH_LIMIT_TO_TREAT_VIEW_AS_TABLET) {
			return getEjbProxy().getUpload().getUploadedFileDataBySifra(UploadDataSifra.MARINA_LOCATION_SVG_TABLET);					
		} 
		else {
			return getEjbProxy().getUpload().getUploadedFileDataBySifra(UploadDataSifra.MARINA_LOCATION_SVG_PC);	
		}
	}
	
	@Subscribe
	public void handleEvent(LocationEvents.LocationStateViewFocusEvent event) {
		if(!firstViewFocus) {
			// The component is added only on the first focus after construction. The configuration
			// and location data are fetched at that moment.
			view.addMarinaComponentJS(getMarinaConfig(), getRegularMarinaStateJS());
		}
		
		firstViewFocus = true;
	}
	
	private MarinaConfigJS getMarinaConfig() {
		MarinaConfigJS marinaConfig = new MarinaConfigJS();	
		marinaConfig.setCaller(SVGCallerType.MARINA_LOCATION_GENERATION);
		marinaConfig.setSvgConfig(getSVGConfig());
		marinaConfig.setCommonDrawConfig(getCommonDrawConfig());
		marinaConfig.setMarinaLocationDrawConfig(getMarinaLocationDrawConfig());
		
		return marinaConfig;
	}
	
	private MarinaStateJS getRegularMarinaStateJS() {
		MarinaStateJS marinaState = new MarinaStateJS();
		marinaState.setMarinaLocationsDataJson(getMarinaLocationsDataJson());
		
		return marinaState;
	}
	
	private SVGConfig getSVGConfig() {
		SVGConfig svgConfig = new SVGConfig();
		svgConfig.setPanEnabled(true);
		svgConfig.setZoomEnabled(true);
		svgConfig.setEnableTouchSupport(true);
		
		// Sensitivity comes from the settings service, while the search zoom scale and blink
		// timings below are fixed values.
		svgConfig.setZoomSensitivity(getEjbProxy().getSettings().getMarinaMarinaBigDecimalSetting(SNastavitveNaziv.SVG_ZOOM_SENSITIVITY, false));
		svgConfig.setZoomScaleOnSearch(new BigDecimal("12"));
		svgConfig.setBlinkInterval(500);
		svgConfig.setBlinkDuration(3000);
		svgConfig.setFastZoomScale(getEjbProxy().getSettings().getSvgFastZoomScale(false));
		
		return svgConfig;
	}
	
	private CommonDrawConfig getCommonDrawConfig() {
		CommonDrawConfig commonDrawConfig = new CommonDrawConfig();
		// Points and lines use radius and width 1, with points in black and lines in red.
		commonDrawConfig.setPointRadius(BigDecimal.ONE);
		commonDrawConfig.setPointColor("#000000");
		commonDrawConfig.setLineWidth(BigDecimal.ONE);
		commonDrawConfig.setLineColor("#FF0000");
		
		return commonDrawConfig;
	}
	
	private MarinaLocationDrawConfig getMarinaLocationDrawConfig() {
		MarinaLocationDrawConfig marinaLocationDrawConfig = new MarinaLocationDrawConfig();
		// The offset is fixed, but the label font size comes from settings. Labels are black and
		// selections are white.
		marinaLocationDrawConfig.setLocationMarkOffset(new BigDecimal("0.5"));
		marinaLocationDrawConfig.setLocationMarkFontSize(getEjbProxy().getSettings().getSvgFontSizeMarinaLocations(true));
		marinaLocationDrawConfig.setLocationMarkColor("#000000");
		marinaLocationDrawConfig.setLocationSelectColor("#FFFFFF");
		marinaLocationDrawConfig.setLocationMarkFontFamily("Monospace");
				
		return marinaLocationDrawConfig;
	}
	
	private String getMarinaLocationsDataJson() {
		// Null is passed when the proxy has no Nuser; otherwise the user's Nuser value is passed
		// to the location SVG service.
		List<NnlocationSvgData> nnlocationSvgDataList = getProxy().getEjbProxy().getLocationSvg().getNnlocationSvgDataList(
																getProxy().getNuser() == null ? null : getProxy().getNuser().getNuser());
		// Gson with default settings leaves out null fields, so the JSON omits them.
		Gson gson = new GsonBuilder().create();
		return gson.toJson(nnlocationSvgDataList);
	}

	public LocationStateView getView() {
		return view;
	}

}
