// Stand-in for the server database's FirebaseDatabase: one in-memory tree of maps and plain values.
package com.google.firebase.database;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;
import com.fasterxml.jackson.databind.introspect.AnnotatedMember;
import com.fasterxml.jackson.databind.introspect.JacksonAnnotationIntrospector;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class FirebaseDatabase {

    /**
     * Maps objects to and from trees of maps. Public getters and setters are properties; a private
     * field with a public getter but no setter is written through the field (Jackson's default
     * INFER_PROPERTY_MUTATORS). Whole numbers come back as Long, as the stored values are.
     */
    static final ObjectMapper MAPPER = new ObjectMapper()
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false)
            .configure(DeserializationFeature.USE_LONG_FOR_INTS, true)
            .configure(SerializationFeature.FAIL_ON_EMPTY_BEANS, false)
            .setDefaultPropertyInclusion(JsonInclude.Include.NON_NULL)
            .setAnnotationIntrospector(new JacksonAnnotationIntrospector() {
                @Override
                public boolean hasIgnoreMarker(AnnotatedMember member) {
                    // framework getters such as Parcelable.getStability() are not model properties
                    return member.getDeclaringClass().getName().startsWith("android.")
                            || super.hasIgnoreMarker(member);
                }
            });

    private static FirebaseDatabase instance;

    /** The whole database: null when empty, otherwise a Map (or a plain value set at the root). */
    private Object root;

    private FirebaseDatabase() {
    }

    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) {
            instance = new FirebaseDatabase();
        }
        return instance;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, List.of());
    }

    /** @return a deep copy of the node at the path, or null when it does not exist */
    synchronized Object read(List<String> path) {
        Object node = root;
        for (String key : path) {
            if (!(node instanceof Map)) {
                return null;
            }
            node = ((Map<?, ?>) node).get(key);
        }
        return toTree(node);
    }

    /** Replaces the node at the path with the value; null deletes it. */
    synchronized void write(List<String> path, Object value) {
        root = put(root, path, 0, toTree(value));
    }

    /** @return the node after storing value under path[index..]; empty maps become null */
    @SuppressWarnings("unchecked")
    private static Object put(Object node, List<String> path, int index, Object value) {
        if (index == path.size()) {
            return value;
        }
        if (!(node instanceof Map) && value == null) {
            return node;
        }
        Map<String, Object> map = node instanceof Map ? (Map<String, Object>) node : new LinkedHashMap<>();
        String key = path.get(index);
        Object child = put(map.get(key), path, index + 1, value);
        if (child == null) {
            map.remove(key);
        } else {
            map.put(key, child);
        }
        return map.isEmpty() ? null : map;
    }

    /**
     * Converts an object (POJO, Map, plain value) to a fresh tree of maps and plain values, with
     * null properties and empty maps left out.
     */
    static Object toTree(Object value) {
        if (value == null) {
            return null;
        }
        try {
            return prune(MAPPER.readValue(MAPPER.writeValueAsBytes(value), Object.class));
        } catch (IOException e) {
            throw new IllegalArgumentException("Cannot convert " + value.getClass().getName(), e);
        }
    }

    private static Object prune(Object value) {
        if (value instanceof Map) {
            Map<?, ?> map = (Map<?, ?>) value;
            map.values().removeIf(child -> prune(child) == null);
            return map.isEmpty() ? null : map;
        }
        return value;
    }
}
