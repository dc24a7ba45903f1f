/*
 * Stand-in for the client's config manager: a config interface answers the scene's "config KEY VALUE"
 * lines, read at each call, and its own default otherwise.
 */
package net.runelite.client.config;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;

import net.runelite.api.Client;

public class ConfigManager {
    private final Client client;

    public ConfigManager(Client client) {
        this.client = client;
    }

    public <T extends Config> T getConfig(Class<T> type) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (proxy, method, args) -> {
            ConfigItem item = method.getAnnotation(ConfigItem.class);
            String value = item == null ? null : client.config.get(item.keyName());
            if (value == null) {
                return InvocationHandler.invokeDefault(proxy, method, args);
            }
            Class<?> kind = method.getReturnType();
            // Only boolean and int are converted here, unlike RuneLite, which converts more types.
            return kind == boolean.class ? Boolean.valueOf(value) : kind == int.class ? Integer.valueOf(value) : value;
        }));
    }
}
