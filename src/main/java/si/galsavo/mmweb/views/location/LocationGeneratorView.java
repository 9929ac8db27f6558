/*
 * Declares what the location generator presenter needs from its map view. That covers setup from
 * an SVG file and the generation data, drawing on the map from JSON strings, and enabling or
 * showing the toolbar buttons. It also covers messages and a yes/no dialog, and opening the click
 * options, location search and position tuner windows. The last two return their presenters so
 * that the caller can keep working with them.
 */
package si.galsavo.mmweb.views.location;

import java.math.BigDecimal;

import si.galsavo.common.data.FileByteData;
import si.galsavo.mm.entities.Nnlocation;
import si.galsavo.mm.utils.data.NnlocationSvgData;
import si.galsavo.mmweb.data.NnlocationGenerateData;
import si.galsavo.mmweb.data.PositionTuneBindData;
import si.galsavo.mmweb.js.marina.MarinaConfigJS;
import si.galsavo.mmweb.js.marina.MarinaStateJS;
import si.galsavo.mmweb.views.base.BaseView;
import si.galsavo.mmweb.views.marina.PositionTunerPresenter;

/**
 * The marina map on which marina locations are placed, between two chosen points, and tuned.
 */
public interface LocationGeneratorView extends BaseView {

	void init(FileByteData svgFileData, NnlocationGenerateData nnlocationGenerateData);

	void addMarinaComponentJS(MarinaConfigJS marinaConfig, MarinaStateJS marinaState);

	int getViewWidth();

	void drawLocations(String marinaLocationsDataJson);

	void drawPoint(String mapPointJson);

	void drawLine(String mapPointsJson);

	void setPositionTuneState(String positionTuneDataJson);

	void setInsertNewLocationButtonEnabled(boolean enabled);

	void setResetRatioButtonEnabled(boolean enabled);

	void setResetRatioButtonVisible(boolean visible);

	void setPictureUnitMeterRatioValue(BigDecimal pictureUnitMeterRatio);

	void showMessage(String message);

	void showNotification(String notification);

	void showWarning(String warning);

	void showYesNoDialog(String question);

	/**
	 * LocationClickOptionsPresenter shows the tune and delete buttons only when
	 * callerClass.isAssignableFrom(LocationGeneratorPresenter.class) holds.
	 */
	void showLocationClickOptionsView(Class<?> callerClass);

	/**
	 * Returns the search window's presenter so that the caller can reach its table and filter.
	 */
	LocationSearchPresenter showLocationSearchView(Nnlocation locationFilterData);

	PositionTunerPresenter showPositionTunerView(PositionTuneBindData positionTuneBindData, NnlocationSvgData nnlocationSvgData);
}
