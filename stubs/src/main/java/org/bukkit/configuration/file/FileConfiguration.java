// Stand-in for Bukkit's FileConfiguration (YamlConfiguration): flat keys read from a YAML file over the defaults of the plug-in's own config.yml.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class FileConfiguration {
    private final Map<String, Object> values = new LinkedHashMap<String, Object>();
    private final Map<String, Object> defaults = new LinkedHashMap<String, Object>();
    private boolean copyDefaults;

    public void load(File file, URL defaultsResource) throws IOException {
        if (defaultsResource != null) {
            read(defaultsResource.openStream(), defaults);
        }
        if (file.isFile()) {
            read(new FileInputStream(file), values);
        }
    }

    @SuppressWarnings("unchecked")
    private static void read(InputStream in, Map<String, Object> into) throws IOException {
        try (InputStream stream = in) {
            // A top level that is not a map throws ClassCastException here, where Bukkit throws
            // InvalidConfigurationException.
            Map<String, Object> map = (Map<String, Object>) new Yaml().load(stream);
            if (map != null) {
                into.putAll(map);
            }
        }
    }

    public void save(File file) throws IOException {
        Map<String, Object> out = new LinkedHashMap<String, Object>();
        if (copyDefaults) {
            out.putAll(defaults);
        }
        out.putAll(values);
        DumperOptions options = new DumperOptions();
        options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        file.getParentFile().mkdirs();
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8)) {
            new Yaml(options).dump(out, writer);
        }
    }

    public FileConfiguration options() {
        return this;
    }

    public FileConfiguration copyDefaults(boolean value) {
        copyDefaults = value;
        return this;
    }

    public void set(String path, Object value) {
        if (value == null) {
            values.remove(path);
        } else {
            values.put(path, value);
        }
    }

    public boolean contains(String path) {
        return values.containsKey(path) || defaults.containsKey(path);
    }

    public boolean isSet(String path) {
        return values.containsKey(path) || copyDefaults && defaults.containsKey(path);
    }

    // The value when it is of the type asked for, else the default when that is, else null.
    private Object get(String path, Class<?> type) {
        // A dotted path such as "a.b" is looked up as one whole key, not inside the map under "a"
        // as Bukkit does.
        Object value = values.get(path);
        if (type.isInstance(value)) {
            return value;
        }
        value = defaults.get(path);
        return type.isInstance(value) ? value : null;
    }

    public String getString(String path) {
        Object value = get(path, Object.class);
        return value == null ? null : value.toString();
    }

    public int getInt(String path) {
        Number value = (Number) get(path, Number.class);
        return value == null ? 0 : value.intValue();
    }

    public boolean getBoolean(String path) {
        return Boolean.TRUE.equals(get(path, Boolean.class));
    }

    public List<?> getList(String path) {
        return (List<?>) get(path, List.class);
    }

    public List<String> getStringList(String path) {
        List<String> result = new ArrayList<String>();
        List<?> list = getList(path);
        if (list != null) {
            for (Object value : list) {
                result.add(String.valueOf(value));
            }
        }
        return result;
    }
}
