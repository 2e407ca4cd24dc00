// Stand-in for the game client's config manager (not to be had here): settings by key, read through a config proxy.
package net.runelite.client.config;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

public class ConfigManager
{
    private final Map<String, String> values = new HashMap<>();

    public void setConfiguration(String key, String value)
    {
        values.put(key, value);
    }

    // Each @ConfigItem method answers the value set for its key, else the interface's default
    @SuppressWarnings({"unchecked", "rawtypes"})
    public <T extends Config> T getConfig(Class<T> type)
    {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) ->
        {
            ConfigItem item = method.getAnnotation(ConfigItem.class);
            if (item == null)
            {
                return method.invoke(values, args);
            }
            String value = values.get(item.keyName());
            Class<?> returns = method.getReturnType();
            if (value == null)
            {
                return InvocationHandler.invokeDefault(proxy, method, args);
            }
            if (returns.isEnum())
            {
                return Enum.valueOf((Class) returns, value);
            }
            if (returns == boolean.class)
            {
                return Boolean.parseBoolean(value);
            }
            return returns == int.class ? (Object) Integer.parseInt(value) : value;
        });
    }
}
