package si.galsavo.webcommon.interfaces;

import java.util.List;

/**
 * A selection component whose items can be replaced, with an item selected afterwards.
 */
public interface ContainerUpdateable {
	
	<T> void updateContainer(List<T> dataList, T defaultSelectedItem);
}
