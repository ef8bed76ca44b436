/*
 * Both directions work by reflection. fill walks the public fields, including inherited ones,
 * skips static and final fields, and converts each present value with read. read recurses into
 * fill for nested objects and into itself for list items. toJson instead walks the declared fields
 * of any visibility, from the runtime class up to but not including Object, and writes only the
 * fields that carry JsonKey. Reflection access failures surface as IllegalStateException.
 */
package cn.bd.aide.lib.json;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Fills an object's public fields from a JSONObject, and turns an object's JsonKey fields into
 * one. A field without JsonKey is read under its own name; a missing key leaves the field as is.
 */
public class JsonMapper {

    public static void fill(Object target, JSONObject json) {
        for (Field field : target.getClass().getFields()) {
            int modifiers = field.getModifiers();
            if (Modifier.isStatic(modifiers) || Modifier.isFinal(modifiers)) {
                continue;
            }
            String key = keyOf(field);
            // isNull is true both for an absent key and for a JSON null, so an explicit null also
            // leaves the field untouched.
            if (json.isNull(key)) {
                continue;
            }
            try {
                Object value = read(json.opt(key), field.getType(), field.getGenericType());
                // A null here means read could not convert the value; the field keeps its value,
                // and a primitive field is never set to null.
                if (value != null) {
                    field.set(target, value);
                }
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    public static JSONObject toJson(Object source) {
        JSONObject json = new JSONObject();
        for (Class<?> c = source.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                JsonKey jsonKey = field.getAnnotation(JsonKey.class);
                // Subclass fields are visited first, so when a superclass field uses the same key
                // the subclass value wins and the later one is skipped.
                if (jsonKey == null || json.has(jsonKey.name())) {
                    continue;
                }
                try {
                    field.setAccessible(true);
                    Object value = field.get(source);
                    // Only String[] is wrapped in a JSONArray; any other value is handed to put
                    // unchanged.
                    if (value instanceof String[]) {
                        value = new JSONArray(Arrays.asList((String[]) value));
                    }
                    // A null field value writes no key, because JSONObject.put with a null value
                    // removes the name.
                    json.put(jsonKey.name(), value);
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                } catch (JSONException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        return json;
    }

    private static String keyOf(Field field) {
        JsonKey jsonKey = field.getAnnotation(JsonKey.class);
        return jsonKey != null ? jsonKey.name() : field.getName();
    }

    /**
     * Converts one raw JSON value to the field's type, or returns null when it cannot. The value
     * is never null or JSONObject.NULL here, because both callers check isNull first.
     */
    private static Object read(Object value, Class<?> type, Type genericType) throws IllegalAccessException {
        if (type == String.class) {
            // Any value becomes text: the number 12 gives "12", and a nested object gives its JSON
            // text.
            return value.toString();
        } else if (type == int.class || type == Integer.class) {
            Long number = toLong(value);
            // intValue keeps only the low 32 bits, so large values wrap: 3000000000 becomes
            // -1294967296.
            return number != null ? Integer.valueOf(number.intValue()) : null;
        } else if (type == long.class || type == Long.class) {
            return toLong(value);
        } else if (type == boolean.class || type == Boolean.class) {
            if (value instanceof Boolean) {
                return value;
            }
            String text = value.toString();
            // This never returns null: "TRUE" or "1" give true, and anything else, for example
            // "yes" or "0", sets false rather than leaving the field.
            return "true".equalsIgnoreCase(text) || "1".equals(text);
        } else if (type == String[].class) {
            if (!(value instanceof JSONArray)) {
                return null;
            }
            JSONArray array = (JSONArray) value;
            String[] result = new String[array.length()];
            for (int i = 0; i < array.length(); i++) {
                // Each element is stored as its text, and JSON null elements stay null in the
                // array.
                result[i] = array.isNull(i) ? null : array.opt(i).toString();
            }
            return result;
        } else if (List.class.isAssignableFrom(type)) {
            if (!(value instanceof JSONArray) || !(genericType instanceof ParameterizedType)) {
                return null;
            }
            // Only the first type argument is used, and it must be a plain class: List<String>
            // works, while List<List<String>> or a wildcard yields null.
            Type itemType = ((ParameterizedType) genericType).getActualTypeArguments()[0];
            if (!(itemType instanceof Class)) {
                return null;
            }
            JSONArray array = (JSONArray) value;
            List<Object> result = new ArrayList<Object>();
            for (int i = 0; i < array.length(); i++) {
                // Items that are null or fail to convert are dropped, so the list can be shorter
                // than the JSON array.
                Object item = array.isNull(i) ? null : read(array.opt(i), (Class<?>) itemType, itemType);
                if (item != null) {
                    result.add(item);
                }
            }
            return result;
        } else if (value instanceof JSONObject && !type.isPrimitive()) {
            try {
                Object nested = type.newInstance();
                fill(nested, (JSONObject) value);
                return nested;
            } catch (InstantiationException e) {
                throw new IllegalStateException(e);
            }
        }
        // Every other combination returns null and leaves the field unchanged, for example a
        // double field, or an object field given an array.
        return null;
    }

    // A number, or a text holding one; null (field left as is) otherwise
    private static Long toLong(Object value) {
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        try {
            // Text is parsed as a double and then truncated toward zero: "12.9" gives 12 and
            // "-3.5" gives -3.
            return (long) Double.parseDouble(value.toString());
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
