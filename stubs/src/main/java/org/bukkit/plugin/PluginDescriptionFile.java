// Stand-in for Bukkit's PluginDescriptionFile: what a plug-in's plugin.yml says of it.
package org.bukkit.plugin;

import java.io.InputStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public class PluginDescriptionFile {
    private final Map<String, Object> yaml;

    @SuppressWarnings("unchecked")
    public PluginDescriptionFile(InputStream stream) {
        // Nothing is checked: a missing name, main or version shows up later as null, where Bukkit
        // throws InvalidDescriptionException.
        yaml = (Map<String, Object>) new Yaml().load(stream);
    }

    public PluginDescriptionFile(String pluginName, String pluginVersion, String mainClass) {
        yaml = new HashMap<String, Object>();
        yaml.put("name", pluginName);
        yaml.put("version", pluginVersion);
        yaml.put("main", mainClass);
    }

    public String getName() {
        return (String) yaml.get("name");
    }

    public String getMain() {
        return (String) yaml.get("main");
    }

    public String getVersion() {
        return String.valueOf(yaml.get("version"));
    }

    public String getWebsite() {
        return (String) yaml.get("website");
    }

    public String getPrefix() {
        return (String) yaml.get("prefix");
    }

    public List<String> getDepend() {
        return list("depend");
    }

    public List<String> getSoftDepend() {
        return list("softdepend");
    }

    public List<String> getLoadBefore() {
        return list("loadbefore");
    }

    @SuppressWarnings("unchecked")
    public Map<String, Object> getCommands() {
        Map<String, Object> commands = (Map<String, Object>) yaml.get("commands");
        return commands == null ? Collections.<String, Object>emptyMap() : commands;
    }

    @SuppressWarnings("unchecked")
    private List<String> list(String key) {
        List<String> value = (List<String>) yaml.get(key);
        return value == null ? Collections.<String>emptyList() : value;
    }
}
