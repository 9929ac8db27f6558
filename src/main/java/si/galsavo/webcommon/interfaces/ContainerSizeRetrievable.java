package si.galsavo.webcommon.interfaces;

/**
 * A selection component that tells how many items its container holds.
 */
public interface ContainerSizeRetrievable {
	
	int getContainerSize();
}
