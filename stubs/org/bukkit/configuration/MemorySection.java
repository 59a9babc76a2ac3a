// Stand-in for the Bukkit server API, not the Minecraft server: written for this plug-in's runs and tests.
package org.bukkit.configuration;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A section over a map as SnakeYAML reads it: paths are dotted, and a nested map is a section.
 */
public class MemorySection implements ConfigurationSection {

    protected final Map<String, Object> map;

    public MemorySection(Map<String, Object> map) {
        this.map = map;
    }

    public Object get(String path) {
        Object value = map;
        for (String key : path.split("\\.")) {
            if (!(value instanceof Map)) {
                return null;
            }
            // Nested sections stay raw maps here, where Bukkit's get returns a section.
            value = ((Map<?, ?>) value).get(key);
        }
        return value;
    }

    @SuppressWarnings("unchecked")
    public void set(String path, Object value) {
        String[] keys = path.split("\\.");
        Map<String, Object> section = map;
        for (int i = 0; i < keys.length - 1; i++) {
            section = (Map<String, Object>) section.computeIfAbsent(keys[i], key -> new LinkedHashMap<>());
        }
        // A null value stays as a key here; Bukkit's set removes the key.
        section.put(keys[keys.length - 1], value);
    }

    public boolean contains(String path) {
        return get(path) != null;
    }

    public boolean isConfigurationSection(String path) {
        return get(path) instanceof Map;
    }

    @Override
    public Set<String> getKeys(boolean deep) {
        Set<String> keys = new LinkedHashSet<>();
        addKeys(keys, map, "", deep);
        return keys;
    }

    private static void addKeys(Set<String> keys, Map<?, ?> section, String prefix, boolean deep) {
        for (Map.Entry<?, ?> entry : section.entrySet()) {
            keys.add(prefix + entry.getKey());
            if (deep && entry.getValue() instanceof Map) {
                addKeys(keys, (Map<?, ?>) entry.getValue(), prefix + entry.getKey() + ".", true);
            }
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public ConfigurationSection getConfigurationSection(String path) {
        Object value = get(path);
        return value instanceof Map ? new MemorySection((Map<String, Object>) value) : null;
    }

    @Override
    public String getString(String path) {
        Object value = get(path);
        return value == null ? null : value.toString();
    }

    @Override
    public int getInt(String path) {
        Object value = get(path);
        // Numeric strings give 0 here; Bukkit parses them.
        return value instanceof Number ? ((Number) value).intValue() : 0;
    }

    @Override
    public double getDouble(String path) {
        Object value = get(path);
        return value instanceof Number ? ((Number) value).doubleValue() : 0;
    }

    @Override
    public boolean getBoolean(String path) {
        return Boolean.TRUE.equals(get(path));
    }

    @Override
    public List<String> getStringList(String path) {
        List<String> list = new ArrayList<>();
        Object value = get(path);
        if (value instanceof List) {
            for (Object element : (List<?>) value) {
                // Every element is kept, null included; Bukkit keeps only strings and primitive
                // wrappers.
                list.add(String.valueOf(element));
            }
        }
        return list;
    }
}
