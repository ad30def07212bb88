/*
 * Holds, for each user session, values keyed first by class name and then by field name.
 */
package obvatia.x.controller;

import jakarta.enterprise.context.SessionScoped;
import jakarta.inject.Named;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

@Named
@SessionScoped
public class SessionParam implements Serializable {

    private Map<String, Map<String, Object>> settingsMap = new HashMap<>(); // < class name , < field name , value>>

    public Map<String, Object> getSettingsMap(String className) {
        return settingsMap.get(className);
    }

    /**
     * Creates the inner map the first time a class is used; later calls add to or overwrite a
     * field in that same map.
     */
    public void setSettingsMap(String className, String fieldName, Object value) {
        Map<String, Object> map = settingsMap.get(className);
        if (map == null) {
            map = new HashMap<>();
        }
        map.put(fieldName, value);
        settingsMap.put(className, map);
    }

    /**
     * Replaces the whole map for the class, which discards any fields stored for it before.
     */
    public void setSettingsMap(String className, Map<String, Object> map) {
        settingsMap.put(className, map);
    }
}
