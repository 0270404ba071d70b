package com.valvilio.adsdk.network.model;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The mediation config: which adapter classes to try, in which order, and with which params.
 * Parsed from {"networks": [{"class_name": ..., "priority": ..., "params": {...}}, ...]}. The
 * networks are kept in ascending priority order, and each one's params are keyed by its priority
 * followed by its class name, as the mediators look them up.
 */
public class MediationResponse {

    private final List<String> classNames = new ArrayList<String>();
    private final List<Integer> priorities = new ArrayList<Integer>();
    private final Map<String, Map<String, String>> adParams = new HashMap<String, Map<String, String>>();

    public MediationResponse(JSONObject json) {
        List<JSONObject> networks = new ArrayList<JSONObject>();
        JSONArray array = json.optJSONArray("networks");
        for (int index = 0; array != null && index < array.length(); index++) {
            networks.add(array.optJSONObject(index));
        }
        Collections.sort(networks, new Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject first, JSONObject second) {
                return first.optInt("priority") - second.optInt("priority");
            }
        });
        for (JSONObject network : networks) {
            String className = network.optString("class_name");
            int priority = network.optInt("priority");
            Map<String, String> params = new HashMap<String, String>();
            JSONObject paramsJson = network.optJSONObject("params");
            if (paramsJson != null) {
                Iterator<String> keys = paramsJson.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    params.put(key, paramsJson.optString(key));
                }
            }
            classNames.add(className);
            priorities.add(priority);
            adParams.put(priority + className, params);
        }
    }

    public List<String> getClassNames() {
        return classNames;
    }

    public List<Integer> getPriorities() {
        return priorities;
    }

    public Map<String, Map<String, String>> getAdParams() {
        return adParams;
    }
}
