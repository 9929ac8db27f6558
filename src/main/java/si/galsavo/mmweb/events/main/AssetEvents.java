/*
 * Two nested classes bind the shared write-success base, to Asset and AssetRental. The category
 * and type write events do not, so they carry no entity type, and every remaining class is an
 * empty marker known by its type.
 */
package si.galsavo.mmweb.events.main;

import si.galsavo.mm.entities.Asset;
import si.galsavo.mm.entities.AssetRental;
import si.galsavo.webcommon.events.base.MainEvents;

/**
 * Groups the Asset events; only the nested classes are created.
 */
public abstract class AssetEvents {

	/**
	 * Unlike the asset and rental write events, this one extends nothing.
	 */
	public static class AssetCategoryWriteToDBSuccessEvent {}

	public static class AssetRentalWriteToDBSuccessEvent extends MainEvents.WriteToDbSucessEvent<AssetRental> {}

	public static class AssetTypeWriteToDBSuccessEvent {}

	public static class AssetWriteToDBSuccessEvent extends MainEvents.WriteToDbSucessEvent<Asset> {}

	public static class DeleteAssetRentalEvent {}

	public static class EditAssetEvent {}

	public static class EditAssetRentalEvent {}

	public static class InsertAssetRentalEvent {}

	public static class ShowAssetCategoryManagerViewEvent {}

	public static class ShowAssetManagerViewEvent {}

	public static class ShowAssetRentalManagerViewEvent {}

	public static class ShowAssetSearchViewEvent {}

	public static class ShowAssetTypeManagerViewEvent {}
}
