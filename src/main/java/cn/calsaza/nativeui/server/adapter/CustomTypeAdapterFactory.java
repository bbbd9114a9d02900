/*
 * Gson factory for the number and switch fields of the reply models: the server may send a number
 * as a JSON number, as a numeric string, as "" or as null, and a switch as true/false or 1/0.
 * Numbers that can't be read become 0, switches false. Every other type is left to Gson.
 */
package cn.calsaza.nativeui.server.adapter;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * Gson calls create for each type it needs. It answers only for int, long, double, float and
 * boolean, primitive or boxed, and returns null for every other type, so Gson falls back to its
 * own adapter.
 */
public class CustomTypeAdapterFactory implements TypeAdapterFactory {

    @Override
    @SuppressWarnings("unchecked")
    public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
        Class<? super T> raw = type.getRawType();
        if (raw == int.class || raw == Integer.class) {
            // raw.isPrimitive() decides what a missing value becomes: 0 for a primitive field,
            // null for a boxed one.
            return (TypeAdapter<T>) new NumberAdapter(raw.isPrimitive(), 'i');
        }
        if (raw == long.class || raw == Long.class) {
            return (TypeAdapter<T>) new NumberAdapter(raw.isPrimitive(), 'l');
        }
        if (raw == double.class || raw == Double.class) {
            return (TypeAdapter<T>) new NumberAdapter(raw.isPrimitive(), 'd');
        }
        if (raw == float.class || raw == Float.class) {
            return (TypeAdapter<T>) new NumberAdapter(raw.isPrimitive(), 'f');
        }
        if (raw == boolean.class || raw == Boolean.class) {
            return (TypeAdapter<T>) new BooleanAdapter(raw.isPrimitive());
        }
        return null;
    }

    /**
     * Narrows a parsed double to the field's type by casting, so 3.9 becomes 3 for 'i' and 'l';
     * 'd' keeps the double.
     */
    private static Number convert(double value, char kind) {
        switch (kind) {
            case 'i':
                return (int) value;
            case 'l':
                return (long) value;
            case 'f':
                return (float) value;
            default:
                return value;
        }
    }

    private static final class NumberAdapter extends TypeAdapter<Number> {
        private final boolean primitive;
        private final char kind;

        NumberAdapter(boolean primitive, char kind) {
            this.primitive = primitive;
            this.kind = kind;
        }

        @Override
        public void write(JsonWriter out, Number value) throws IOException {
            out.value(value);
        }

        @Override
        public Number read(JsonReader in) throws IOException {
            JsonToken token = in.peek();
            String text;
            // Every token is first reduced to text: null stays null, true/false become "1"/"0",
            // and numbers and strings go through nextString. An object or array here makes
            // nextString throw.
            if (token == JsonToken.NULL) {
                in.nextNull();
                text = null;
            } else if (token == JsonToken.BOOLEAN) {
                text = in.nextBoolean() ? "1" : "0";
            } else {
                text = in.nextString().trim();
            }
            // null, "" and blank text such as " " (empty after trim) give 0 for primitives and
            // null for boxed fields.
            if (text == null || text.isEmpty()) {
                return primitive ? convert(0, kind) : null;
            }
            try {
                // Integer kinds try an exact long parse first, so "42" gives 42. Past int range,
                // the (int) cast wraps: 4294967297 becomes 1.
                if (kind == 'l' || kind == 'i') {
                    long l = Long.parseLong(text);
                    return kind == 'i' ? (Number) (int) l : (Number) l;
                }
                return convert(Double.parseDouble(text), kind);
            } catch (NumberFormatException e) {
                // Text that a long can't read, e.g. "3.7" or "1e3", is retried as a double and
                // cast, giving 3 and 1000 for an int. Text that no parse accepts, e.g. "abc",
                // gives 0, even for a boxed field.
                try {
                    return convert(Double.parseDouble(text), kind);
                } catch (NumberFormatException e2) {
                    return convert(0, kind);
                }
            }
        }
    }

    private static final class BooleanAdapter extends TypeAdapter<Boolean> {
        private final boolean primitive;

        BooleanAdapter(boolean primitive) {
            this.primitive = primitive;
        }

        @Override
        public void write(JsonWriter out, Boolean value) throws IOException {
            out.value(value);
        }

        @Override
        public Boolean read(JsonReader in) throws IOException {
            JsonToken token = in.peek();
            if (token == JsonToken.NULL) {
                in.nextNull();
                // A null boolean becomes false only for primitive fields; Boolean fields keep
                // null.
                return primitive ? Boolean.FALSE : null;
            }
            if (token == JsonToken.BOOLEAN) {
                return in.nextBoolean();
            }
            // Any other token is read as text: "1" and "true" in any letter case give true, while
            // "0", "yes" and the number 2 all give false.
            String text = in.nextString().trim();
            return "1".equals(text) || "true".equalsIgnoreCase(text);
        }
    }
}
