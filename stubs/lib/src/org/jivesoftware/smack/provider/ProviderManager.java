// Stand-in for Smack 3.x org.jivesoftware.smack.provider.ProviderManager, written for this project.
package org.jivesoftware.smack.provider;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * IQ providers keyed by the child element's name and namespace.
 */
public class ProviderManager {
	private static final ProviderManager instance = new ProviderManager();
	private final Map<String, IQProvider> iqProviders = new ConcurrentHashMap<String, IQProvider>();

	public static ProviderManager getInstance() {
		return instance;
	}

	public void addIQProvider(String elementName, String namespace, IQProvider provider) {
		iqProviders.put(elementName + "#" + namespace, provider);
	}

	public IQProvider getIQProvider(String elementName, String namespace) {
		return iqProviders.get(elementName + "#" + namespace);
	}
}
