/*
 * Holds one process-wide Infinispan cache manager joined to a named cluster, and hands out caches
 * that all share one synchronous distributed configuration. initializeCacheManager must run first,
 * because the other methods read the static fields it sets; stopCache shuts the manager down.
 */
package si.galsavo.mm.util;

import org.infinispan.Cache;
import org.infinispan.configuration.cache.CacheMode;
import org.infinispan.configuration.cache.Configuration;
import org.infinispan.configuration.cache.ConfigurationBuilder;
import org.infinispan.configuration.global.GlobalConfiguration;
import org.infinispan.configuration.global.GlobalConfigurationBuilder;
import org.infinispan.manager.DefaultCacheManager;
import org.infinispan.manager.EmbeddedCacheManagerAdmin;

import si.galsavo.common.utils.StringUtils;

public class DistributedCache {

	private static final String DEFAULT_CLUSTER_NAME = "infinispan-cluster";
	private static DefaultCacheManager cacheManager;
	private static EmbeddedCacheManagerAdmin embeddedCacheManager;
	private static Configuration cacheConfiguration;

	private DistributedCache() {}

	public static void initializeCacheManager(String clusterName) {
		// A null or blank name falls back to the default, so nodes started without a name still
		// share one cluster name.
		String finalClusterName = StringUtils.isNotBlank(clusterName) ? clusterName : DEFAULT_CLUSTER_NAME;
		GlobalConfiguration globalConfig = GlobalConfigurationBuilder.defaultClusteredBuilder().transport().defaultTransport()
				.clusterName(finalClusterName).build();
		cacheManager = new DefaultCacheManager(globalConfig);
		embeddedCacheManager = cacheManager.administration();
		ConfigurationBuilder builder = new org.infinispan.configuration.cache.ConfigurationBuilder();
		// DIST_SYNC spreads entries across nodes, and each write waits for the owning nodes to
		// acknowledge it.
		builder.clustering().cacheMode(CacheMode.DIST_SYNC);
		cacheConfiguration = builder.build();
	}

	public static <K,V> Cache<K,V> getOrCreateCacheByName(String cacheName) {
		// Returns the cache with this name if it already exists; otherwise creates it with the
		// shared configuration.
		return embeddedCacheManager.getOrCreateCache(cacheName, cacheConfiguration);
	}

	public static void stopCache() {
		cacheManager.stop();
	}
}
